/*
 * Read-only hotel listing: identity, location, pricing, ratings, offer text, banner images and
 * amenity groups. The banner list and the amenities start non-null, but the boxed coordinates and
 * the strings stay null until assigned. Fields are package-private with no setters, so values can
 * only be set from this package or reflectively.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableHotel{
    List<TableHotelInfo> bannerImages = new ArrayList<>();
    int cost;
    int id;
    int lotteryCount;
    String category;
    String image;
    String location;
    /**
     * Latitude and longitude are boxed Double and can be null, so unboxing them straight into a
     * double throws NullPointerException.
     */
    Double latitude;
    Double longitude;
    String outletOffer;
    String showOutletOffer;
    int MRP;
    int outletMaxCrowns;
    int userPctOff;
    String recommendationText;
    String address;
    /**
     * The ratings are float and default to 0 when absent, which cannot be told apart from a real
     * zero rating.
     */
    float rating;
    String cityName;
    String name;
    String needToKnow;
    String categoryName;
    float tripadvisorRating;
    String tripadvisorRatingIcon;
    /**
     * Pre-built empty amenities, so getAmenities yields lists to iterate even without data.
     */
    TableHotelAmeneties amenities = new TableHotelAmeneties();

    public String getAddress() {
        return address;
    }

    public TableHotelAmeneties getAmenities() {
        return amenities;
    }

    public List<TableHotelInfo> getBannerImages() {
        return bannerImages;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * getCity and getCityName both return cityName; there is no separate city field.
     */
    public String getCity() {
        return cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCost() {
        return cost;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public Double getLongitude() {
        return longitude;
    }

    public int getLotteryCount() {
        return lotteryCount;
    }

    public int getMRP() {
        return MRP;
    }

    public String getName() {
        return name;
    }

    public String getNeedToKnow() {
        return needToKnow;
    }

    public int getOutletMaxCrowns() {
        return outletMaxCrowns;
    }

    public String getOutletOffer() {
        return outletOffer;
    }

    public float getRating() {
        return rating;
    }

    public String getRecommendationText() {
        return recommendationText;
    }

    public String getShowOutletOffer() {
        return showOutletOffer;
    }

    public float getTripadvisorRating() {
        return tripadvisorRating;
    }

    public String getTripadvisorRatingIcon() {
        return tripadvisorRatingIcon;
    }

    public int getUserPctOff() {
        return userPctOff;
    }
}
