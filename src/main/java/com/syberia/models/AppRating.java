/*
 * Holds a title and a description string, both null until set, and has getters only.
 */
package com.syberia.models;

public class AppRating {
    String description,title;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

}
