package com.syberia.models;

/**
 * A piece of outlet information: an image (imageUrl) of the outlet's photos, menu or banners, or a
 * titled text (name as key, title and HTML value). mode is 1 while a text section is shown
 * expanded.
 */
public class TableOutletInfo {
    String name;
    String title;
    String value;
    String imageUrl;
    int mode;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
