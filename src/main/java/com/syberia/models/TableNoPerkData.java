package com.syberia.models;

/**
 * What the rewards tab shows when the user has no perks: a title, a picture, a button text and the
 * url the button opens.
 */
public class TableNoPerkData {
    String title;
    String image;
    String btnText;
    String url;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getUrl() {
        return url;
    }
}
