package com.syberia.models;

/**
 * A titled HTML section of an offer's details. mode "1" shows it expanded, "0" collapsed.
 */
public class TableKeyValueDesc {
    String title;
    String value;
    String mode;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
