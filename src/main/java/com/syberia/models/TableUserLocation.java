package com.syberia.models;

/**
 * Holds a locality and city pair; both stay null until same-package code sets them.
 */
public class TableUserLocation {
    String locality;
    String city;

    public String getCity() {
        return city;
    }

    public String getLocality() {
        return locality;
    }
}
