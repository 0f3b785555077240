package com.syberia.models;

/**
 * One choice inside an outlet listing filter (a cuisine, a budget range ...). selected is 1 when
 * the user ticked it; value is the text sent to the listing request and shown in labels.
 */
public class OptionModel {
    int id;
    String value;
    int selected;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
