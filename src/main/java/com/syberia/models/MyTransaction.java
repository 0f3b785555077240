/*
 * Holds one transaction entry with amount, category, date texts, status and type fields, all
 * package-private with getters only.
 */
package com.syberia.models;

public class MyTransaction {
        /**
         * billAmount is an int, so amounts are whole numbers that read 0 when never set; status is
         * an int code, and statusText carries its text separately.
         */
        int billAmount,categoryId;
    /**
     * dateText and datetime are two separate Strings, and nothing here derives one from the other.
     */
    String dateText,datetime;
    String description;
    int id;
    int showDetails;
    int status;
    String statusText;
    String subType;
    String title;
    String type;

    public int getBillAmount() {
        return billAmount;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getDateText() {
        return dateText;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getShowDetails() {
        return showDetails;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getSubType() {
        return subType;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
