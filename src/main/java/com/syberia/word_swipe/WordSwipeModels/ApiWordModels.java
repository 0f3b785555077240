/*
 * Holds GetWordGameStart, a BaseModel response whose eventData starts as an empty
 * TableStartWordGame and can be replaced through its setter.
 */
package com.syberia.word_swipe.WordSwipeModels;

import com.syberia.models.BaseModel;

public class ApiWordModels {
    public class GetWordGameStart extends BaseModel{
        TableStartWordGame eventData = new TableStartWordGame();

        public TableStartWordGame getEventData() {
            return eventData;
        }

        public void setEventData(TableStartWordGame eventData) {
            this.eventData = eventData;
        }
    }

}
