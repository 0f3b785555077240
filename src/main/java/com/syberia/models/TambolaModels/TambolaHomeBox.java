/*
 * Holds the calendar box: a showCalender int, a list of CalanderModel dates, and button and mini
 * texts. No field has a setter, and getDateArray returns the stored list itself.
 */
package com.syberia.models.TambolaModels;

import java.util.List;

public class TambolaHomeBox {

    int showCalender;
    List<CalanderModel> dateArray;

    public String getBtnText() {
        return btnText;
    }

    String btnText;
    String miniText;

    public int getShowCalender() {
        return showCalender;
    }

    public List<CalanderModel> getDateArray() {
        return dateArray;
    }

    public String getMiniText() {
        return miniText;
    }

}
