/*
 * Holds a title, help text and an int show flag that reads 0 when never set, with getters only.
 */
package com.syberia.models;

public class CaptionDetails {
    String helpText;
    int show;
    String title;

    public String getHelpText() {
        return helpText;
    }

    public int getShow() {
        return show;
    }

    public String getTitle() {
        return title;
    }
}
