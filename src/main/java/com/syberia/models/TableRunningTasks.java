/*
 * Getter-only model of a running task group: name, description, expiry text, status, completed and
 * total task counts, prizes and the task list.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableRunningTasks {
    String description, expiryDateText;
    int id;
    String name;
    /**
     * prizes has no initializer and stays null until filled, while tasks starts as an empty list.
     */
    List<TableLotteryPrizeDetails> prizes;
    int status, taskCompleted, totalTask;
    List<TableTasking> tasks = new ArrayList<>();
    /**
     * validTill is an int here, unlike the long validTill in TablePromotions.
     */
    int validTill;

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

    public List<TableLotteryPrizeDetails> getPrizes() {
        return prizes;
    }

    public int getStatus() {
        return status;
    }

    public int getTaskCompleted() {
        return taskCompleted;
    }

    public List<TableTasking> getTasks() {
        return tasks;
    }

    public int getTotalTask() {
        return totalTask;
    }

    public int getValidTill() {
        return validTill;
    }
}
