/*
 * Read-only description of a card tied to a booking, carrying display text, limits, status and the
 * outlet it belongs to. Every scalar field is private with a getter only and no constructor sets
 * them, so values can only arrive by reflection. Of all the fields, only outletDetails is
 * package-private, and it is pre-initialised.
 */
package com.syberia.models;

public class TableGoldCard{
    /**
     * Unset strings such as bannerImage read null, so callers should check them before loading or
     * showing them.
     */
    private String bannerImage;

    public String getBannerImage() {
        return bannerImage;
    }

    public int getBookedCardId() {
        return bookedCardId;
    }

    public int getBookingId() {
        return bookingId;
    }

    public String getCode() {
        return code;
    }

    public int getCountLimit() {
        return countLimit;
    }

    public String getDescription() {
        return description;
    }

    public String getHowToRedeem() {
        return howToRedeem;
    }

    public int getId() {
        return id;
    }

    public String getInfoGraphic() {
        return infoGraphic;
    }

    public String getInfoMessage() {
        return infoMessage;
    }

    public String getName() {
        return name;
    }

    public TableOutlets getOutletDetails() {
        return outletDetails;
    }

    public int getPct() {
        return pct;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public String getValidTill() {
        return validTill;
    }

    private int bookedCardId;
    private int bookingId;
    private String code;
    private int countLimit;
    private String description;
    private String howToRedeem;
    private int id;
    private String infoGraphic;
    private String infoMessage;
    private String name;
    /**
     * Starts as an empty TableOutlets, so getOutletDetails returns an object even when no outlet
     * data was filled in, unless the field is overwritten with null.
     */
    TableOutlets outletDetails = new TableOutlets();

    private int pct;
    private int price;
    private int status;
    private String statusText;
    private String termsAndConditions;
    private String validTill;
}
