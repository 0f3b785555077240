/*
 * A help entry whose toString yields its text, so list displays show that text.
 */
package com.syberia.models;

public class TableHelp {
    int categoryId,id;
    String text;

    public int getCategoryId() {
        return categoryId;
    }

    public int getId() {
        return id;
    }

    public String toString(){
        return text;
    }
}
