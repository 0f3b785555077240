/*
 * Read-only value object describing a card: text fields, numeric limits and a status code with its
 * display text. There are no setters and the fields are package-private, so only code in this
 * package or reflective mapping can assign them. Unassigned ints read 0 and unassigned strings
 * read null.
 */
package com.syberia.models;

public class TableGVIPCard{
    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public String getType() {
        return type;
    }

    public String getValidIn() {
        return validIn;
    }

    public String getValidTill() {
        return validTill;
    }

    public int getBooking_id() {
        return booking_id;
    }

    public int getId() {
        return id;
    }

    public int getIncrementValue() {
        return incrementValue;
    }

    public int getOfferCountLimit() {
        return offerCountLimit;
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

    /**
     * booking_id keeps an underscore unlike the other fields, so any name-based mapping has to
     * match this exact spelling.
     */
    int booking_id;
    String code;
    String description;
    int id;
    int incrementValue;
    String name;
    int offerCountLimit;
    int pct;
    int price;
    int status;
    String statusText;
    String termsAndConditions;
    String type;
    String validIn;
    String validTill;
}
