/*
 * Getter-only holder for an add-outlet prompt: button and prompt texts, a checkin outlet id kept
 * as a String, and an int showAddBtn flag that defaults to 0.
 */
package com.syberia.models;

public class TableShowAddOutlet {
    String addBtnText, checkinOutletId,addOutletText;
    int showAddBtn;

    public String getAddBtnText() {
        return addBtnText;
    }

    public String getAddOutletText() {
        return addOutletText;
    }

    public String getCheckinOutletId() {
        return checkinOutletId;
    }

    public int getShowAddBtn() {
        return showAddBtn;
    }
}
