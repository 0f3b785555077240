package com.syberia.models;

/**
 * One entry of the recent searches list of the outlet search screen, kept as JSON in the session.
 * type 1 is a searched location (id 0); any other type is an outlet, with its id and location.
 */
public class SearchSuggestionList {
    int id;
    int type;
    String name;
    String location;
    String locationName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
