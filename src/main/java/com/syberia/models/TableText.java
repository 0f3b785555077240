package com.syberia.models;

/**
 * An id with a count: an offer id with how many were picked, or an emoji id with how often it was
 * used.
 */
public class TableText {
    int id;
    int count;

    public TableText(int id, int count) {
        this.id = id;
        this.count = count;
    }

    public int getId() {
        return id;
    }
}
