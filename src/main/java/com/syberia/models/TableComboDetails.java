/*
 * Holds a combo's title and description as plain strings.
 */
package com.syberia.models;

public class TableComboDetails {
    String title;
    String description;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
