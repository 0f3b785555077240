/*
 * Holds on and off label texts plus an int showToggle flag that reads 0 when never set, with
 * getters only.
 */
package com.syberia.models;

public class ListingToggleDetails {
    String offText,onText;
    int showToggle;

    public String getOffText() {
        return offText;
    }

    public String getOnText() {
        return onText;
    }

    public int getShowToggle() {
        return showToggle;
    }
}
