/*
 * Read-only record of one perk earning: an id, title, description, image, status code and status
 * text, two date strings, an expiry text and a user voucher id held as a String.
 */
package com.syberia.models;

public class UserPerkEarnings {

    String dateText;
    /**
     * Both dateText and datetime are plain strings, and the class does no parsing or conversion
     * between them.
     */
    String datetime;
    String description;
    String expiryText;
    int id;
    String image;
    int status;
    String statusText;
    String title;
    String userVoucherId;

    public String getDateText() {
        return dateText;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getDescription() {
        return description;
    }

    public String getExpiryText() {
        return expiryText;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getTitle() {
        return title;
    }

    public String getUserVoucherId() {
        return userVoucherId;
    }
}
