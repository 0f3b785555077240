/*
 * Aggregates a gems view tagged by int month and year: text fields, an info URL, user and total
 * gem counts, and two nested cards, TableGemEarningsCard and TableGemsRewardCard. Every field is
 * read through getters only; unset objects stay null and unset ints stay 0.
 */
package com.syberia.models.GemsModels;

public class TableGemsDetails {
    String description;
    TableGemEarningsCard gemEarningsCard;
    String infoUrl;
    /**
     * month and year are plain ints, and monthTitle is stored on its own, so no field here is
     * derived from another.
     */
    int month, year;
    String monthTitle;
    TableGemsRewardCard rewardCard;
    String title;
    int totalGems;
    int userGems;

    public String getDescription() {
        return description;
    }

    public TableGemEarningsCard getGemEarningsCard() {
        return gemEarningsCard;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public int getMonth() {
        return month;
    }

    public String getMonthTitle() {
        return monthTitle;
    }

    public TableGemsRewardCard getRewardCard() {
        return rewardCard;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalGems() {
        return totalGems;
    }

    public int getUserGems() {
        return userGems;
    }

    public int getYear() {
        return year;
    }
}
