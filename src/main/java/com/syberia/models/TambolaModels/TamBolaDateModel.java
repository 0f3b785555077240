/*
 * Holds four strings for one date entry, and the constructor is the only place they are set.
 */
package com.syberia.models.TambolaModels;

public class TamBolaDateModel {
    private String date;
    private String month;
    private String id;
    private String text;

    /**
     * Argument order is date, month, id, text; all four are strings, so swapped arguments still
     * compile.
     */
    public TamBolaDateModel(String date, String month, String id, String text) {
        this.date = date;
        this.month = month;
        this.id = id;
        this.text = text;
    }

    public String getDate() {
        return this.date;
    }

    public String getId() {
        return this.id;
    }

    public String getMonth() {
        return this.month;
    }

    public String getText() {
        return this.text;
    }
}
