package com.syberia.models;

/**
 * An outlet that gave the user an early spin, kept as JSON in the session until its crown pass is
 * shown.
 */
public class TableEarlyOutlets {
    int id;

    public int getId() {
        return id;
    }
}
