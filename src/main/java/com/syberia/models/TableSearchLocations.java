package com.syberia.models;

/**
 * A locality that outlets can be searched in, as the server lists it and as table_search_locations
 * keeps it: its place id, name, city, coordinates as text, outlet count, locality id and the date
 * the row was stored.
 */
public class TableSearchLocations {
    int id;
    String name;
    String cityName;
    String latitude;
    String longitude;
    int outletCount;
    int locationId;
    String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getOutletCount() {
        return outletCount;
    }

    public void setOutletCount(int outletCount) {
        this.outletCount = outletCount;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
