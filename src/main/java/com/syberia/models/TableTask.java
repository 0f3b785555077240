/*
 * Describes one task: display fields (name, icon, weight, colours), action fields (action,
 * actionContent, nextScreen), a status and a list of lottery prizes. Only the two colour strings
 * have setters.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Class containing information of a task
 */
public class TableTask {
    String nextScreen;
    String action;
    String actionContent;
    String taskIcon;
    String taskName;
    String weight;
    int status;
    String solidColor;
    String fadedColor;
    /**
     * Starts as an empty list, so getPrizeDetails returns an empty list rather than null until the
     * field is reassigned. The getter hands back this same list, so a caller's edits change the
     * task.
     */
    List<TableLotteryPrizeDetails> prizeDetails = new ArrayList<>();

    public String getAction() {
        return action;
    }

    public String getActionContent() {
        return actionContent;
    }

    public String getFadedColor() {
        return fadedColor;
    }

    public String getNextScreen() {
        return nextScreen;
    }

    public List<TableLotteryPrizeDetails> getPrizeDetails() {
        return prizeDetails;
    }

    public String getSolidColor() {
        return solidColor;
    }

    public int getStatus() {
        return status;
    }

    public String getTaskIcon() {
        return taskIcon;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getWeight() {
        return weight;
    }

    public void setFadedColor(String fadedColor) {
        this.fadedColor = fadedColor;
    }

    public void setSolidColor(String solidColor) {
        this.solidColor = solidColor;
    }
}
