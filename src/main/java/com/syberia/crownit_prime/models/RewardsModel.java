/*
 * Describes one reward: texts, an image, a name, an int button status, a claim count and id, an
 * int show value and a per-month progress list. Unlike the other models, it has setters for image
 * and name, so those two can be overwritten after the object is filled. TableGrandRewards and
 * ClubDetails hold lists of these.
 */
package com.syberia.crownit_prime.models;

import java.util.ArrayList;
import java.util.List;

public class RewardsModel {
    int btnStatus;
    /**
     * Spelled btntext with a lowercase t, unlike btnText elsewhere, and getBtntext follows that
     * spelling.
     */
    String btntext;
    int claimCount;
    String claimId;
    String claimText;
    String description;
    String image;
    String name;
    /**
     * Initialized to an empty ArrayList, so getProgress returns an empty list, not null, unless
     * the field is replaced.
     */
    List<TableYourProgress> progress = new ArrayList<>();
    int show;
    String title;

    public int getBtnStatus() {
        return btnStatus;
    }

    public String getBtntext() {
        return btntext;
    }

    public int getClaimCount() {
        return claimCount;
    }

    public String getClaimId() {
        return claimId;
    }

    public String getClaimText() {
        return claimText;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public List<TableYourProgress> getProgress() {
        return progress;
    }

    public int getShow() {
        return show;
    }

    public String getTitle() {
        return title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Non-static inner class holding one month label with an int status; creating one requires an
     * enclosing RewardsModel.
     */
    public class TableYourProgress{
        String month;
        int status;

        public String getMonth() {
            return month;
        }

        public int getStatus() {
            return status;
        }
    }
}
