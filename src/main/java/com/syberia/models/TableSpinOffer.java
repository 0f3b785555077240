/*
 * Holds one spin offer's settings as plain values: an id, a pct, status and showOffer flags,
 * validIn and offerInterval numbers, plus a description and early bonus text, each read through a
 * getter.
 */
package com.syberia.models;

public class TableSpinOffer {
    int id;
    int pct;
    int status;
    int validIn;
    String description;
    int isBonusApplicable;
    /**
     * Private with no setter, so nothing in this class assigns it, and it stays null unless
     * written reflectively; the other fields are package-private, so same-package code can set
     * them.
     */
    private String earlybonustext;
    int showOffer;
    int offerInterval;

    public String getDescription() {
        return description;
    }

    public String getEarlybonustext() {
        return earlybonustext;
    }

    public int getId() {
        return id;
    }

    public int getIsBonusApplicable() {
        return isBonusApplicable;
    }

    public int getOfferInterval() {
        return offerInterval;
    }

    public int getPct() {
        return pct;
    }

    public int getShowOffer() {
        return showOffer;
    }

    public int getStatus() {
        return status;
    }

    public int getValidIn() {
        return validIn;
    }
}
