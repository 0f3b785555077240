/*
 * Pairs an FAQ title with the URL of its content.
 */
package com.syberia.models;

public class TableFaqData {
    String title;
    String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
