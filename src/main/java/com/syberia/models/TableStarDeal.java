package com.syberia.models;

/**
 * Pairs a deal title and its showDeal string with the TableOutlets record it refers to; all three
 * have getters only.
 */
public class TableStarDeal {
    String title;
    String showDeal;
    TableOutlets outletDetails;

    public TableOutlets getOutletDetails() {
        return outletDetails;
    }

    public String getShowDeal() {
        return showDeal;
    }

    public String getTitle() {
        return title;
    }
}
