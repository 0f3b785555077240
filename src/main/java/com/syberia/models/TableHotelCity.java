package com.syberia.models;

/**
 * A city offered for hotel bookings (and in the card application form): its id, name, picture and
 * how many hotels it has.
 */
public class TableHotelCity {
    int id;
    String name;
    String image;
    int outletCount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getOutletCount() {
        return outletCount;
    }
}
