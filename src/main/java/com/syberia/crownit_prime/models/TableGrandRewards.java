/*
 * Groups grand rewards: a list of RewardsModel, int completed and month counts, a title, a
 * description and an int show value.
 */
package com.syberia.crownit_prime.models;

import java.util.ArrayList;
import java.util.List;

public class TableGrandRewards {
    int completed;
    String description;
    int monthCount;
    /**
     * Starts as an empty ArrayList, so getRewards returns an empty list rather than null unless
     * the field is replaced.
     */
    List<RewardsModel> rewards = new ArrayList<>();
    int show;
    String title;

    public int getCompleted() {
        return completed;
    }

    public String getDescription() {
        return description;
    }

    public int getMonthCount() {
        return monthCount;
    }

    public List<RewardsModel> getRewards() {
        return rewards;
    }

    public int getShow() {
        return show;
    }

    public String getTitle() {
        return title;
    }
}
