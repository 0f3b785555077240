/*
 * Groups tasks under one tasking record: its own action fields, button text, status, counts and
 * expiry data sit beside a list of TableTask entries and a single TableLotteryPrizeDetails. Every
 * field is package-private with only a getter, so values come from same-package assignment or
 * reflection.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Class containing information of a tasking
 */
public class TableTasking {
    int id;
    int show_btn;
    String nextScreen;
    /**
     * Holds a single prize object, unlike TableTask, which keeps a list; it stays null until
     * assigned.
     */
    TableLotteryPrizeDetails prizeDetails;
    String action;
    String actionContent;
    String button_text;
    String taskName;
    String description;
    String completedOn;
    int status;
    int taskCompleted;
    String expiryDateText;
    int validTill;
    int totalTask;
    String name;
    /**
     * Initialised to an empty list, and getTasks returns this same list, not a copy.
     */
    List<TableTask> tasks = new ArrayList<>();

    public String getAction() {
        return action;
    }

    public String getActionContent() {
        return actionContent;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getCompletedOn() {
        return completedOn;
    }

    public String getDescription() {
        return description;
    }

    public String getExpiryDateText() {
        return expiryDateText;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNextScreen() {
        return nextScreen;
    }

    public TableLotteryPrizeDetails getPrizeDetails() {
        return prizeDetails;
    }

    public int getShow_btn() {
        return show_btn;
    }

    public int getStatus() {
        return status;
    }

    public int getTaskCompleted() {
        return taskCompleted;
    }

    public String getTaskName() {
        return taskName;
    }

    public List<TableTask> getTasks() {
        return tasks;
    }

    public int getTotalTask() {
        return totalTask;
    }

    public int getValidTill() {
        return validTill;
    }
}
