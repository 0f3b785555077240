/*
 * A location name with display text about its outlets; both are read-only.
 */
package com.syberia.models;

public class TableLocations{
    String location,outletCountText;

    public String getLocation() {
        return location;
    }

    public String getOutletCountText() {
        return outletCountText;
    }
}
