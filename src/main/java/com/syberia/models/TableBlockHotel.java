/*
 * Holds a hotel block record: id, status, a flag requiring all guest details, a flag for changed
 * details and the text describing that change.
 */
package com.syberia.models;

public class TableBlockHotel {
    int id;
    int status;
    int requireAllGuestDetails;
    int isDetailsChanged;
    String detailsChangedText;

    public String getDetailsChangedText() {
        return detailsChangedText;
    }

    public int getId() {
        return id;
    }

    public int getIsDetailsChanged() {
        return isDetailsChanged;
    }

    public int getRequireAllGuestDetails() {
        return requireAllGuestDetails;
    }

    public int getStatus() {
        return status;
    }
}
