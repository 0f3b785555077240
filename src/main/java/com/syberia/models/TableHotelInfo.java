package com.syberia.models;

/**
 * A named picture of a hotel: an amenity (name, icon and availability type) or a banner image
 * (imageUrl).
 */
public class TableHotelInfo {
    String name;
    String image;
    String imageUrl;
    int availability;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getAvailability() {
        return availability;
    }
}
