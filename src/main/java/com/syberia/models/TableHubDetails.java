package com.syberia.models;

/**
 * A hub (a place with participating outlets) the user is near: its id, the property and locality
 * names for the reminder text, and time, the minutes to wait before reminding again.
 */
public class TableHubDetails {
    int id;
    String propertyName;
    String localityName;
    int time;

    public int getId() {
        return id;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getLocalityName() {
        return localityName;
    }

    public int getTime() {
        return time;
    }
}
