/*
 * Holds one earnings entry: id, title, description, date and time texts, status with its text,
 * type, lottery count, a userWin value, prize details, and check-in progress as a list of step
 * lists. Counts and flags here are strings. Only the step lists start non-null.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableEarnings {
    private String id;
    private String title;
    private String description;
    private String datetime;
    private String dateText;
    private String status;
    private String statusText;
    private String type;
    private String lotteryCount;
    private String userWin;
    private TableLotteryPrizeDetails prizeDetails;
    /**
     * Each inner list is one group of ProgressSteps. The outer list starts empty, not null.
     */
    private List<List<ProgressSteps>> outletCheckInSteps = new ArrayList<>();

    public String getDateText() {
        return dateText;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getLotteryCount() {
        return lotteryCount;
    }

    public List<List<ProgressSteps>> getOutletCheckInSteps() {
        return outletCheckInSteps;
    }

    public TableLotteryPrizeDetails getPrizeDetails() {
        return prizeDetails;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUserWin() {
        return userWin;
    }
}
