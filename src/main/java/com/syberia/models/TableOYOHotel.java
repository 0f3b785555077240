/*
 * Read-only holder of a hotel count, an image and an integer position, with getters only.
 */
package com.syberia.models;

public class TableOYOHotel {
    int hotelCount;
    String image;
    int position;

    public int getHotelCount() {
        return hotelCount;
    }

    public String getImage() {
        return image;
    }

    public int getPosition() {
        return position;
    }
}
