/*
 * Records one win entry for a user: status and reason, outlet and spin details, check-in data, and
 * bonus figures such as early_bonus and extra_user_pct. Only status and userWin have setters, so
 * those are the two fields that code outside the package can change after creation.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableUserWinning {
    int status;
    String crownCode;
    int checkinAllowed;
    int id;
    String reason;
    String checkinSince;
    TableOutlets outletDetails;
    TableSpin spinDetails;
    String checkinDate;
    int userWin;
    int isPending;
    /**
     * Nested lists of ProgressSteps; it starts as an empty outer list, and the getter returns this
     * same outer list.
     */
    List<List<ProgressSteps>> outletCheckInSteps = new ArrayList<>();
    private int lottery_count;
    int isProcess;
    /**
     * These private fields, like lottery_count, have no setters. Nothing in this class assigns
     * them, so they keep their defaults of 0 or null unless written reflectively.
     */
    private int early_bonus;
    private int missed_extra_user_win;
    private int extra_user_win;
    private int extra_user_pct;
    private String missed_time;


    public int getCheckinAllowed() {
        return checkinAllowed;
    }

    public String getCheckinDate() {
        return checkinDate;
    }

    public String getCheckinSince() {
        return checkinSince;
    }

    public String getCrownCode() {
        return crownCode;
    }

    public int getEarly_bonus() {
        return early_bonus;
    }

    public int getExtra_user_pct() {
        return extra_user_pct;
    }

    public int getExtra_user_win() {
        return extra_user_win;
    }

    public int getId() {
        return id;
    }

    public int getIsPending() {
        return isPending;
    }

    public int getIsProcess() {
        return isProcess;
    }

    public int getLottery_count() {
        return lottery_count;
    }

    public int getMissed_extra_user_win() {
        return missed_extra_user_win;
    }

    public String getMissed_time() {
        return missed_time;
    }

    public List<List<ProgressSteps>> getOutletCheckInSteps() {
        return outletCheckInSteps;
    }

    public TableOutlets getOutletDetails() {
        return outletDetails;
    }

    public String getReason() {
        return reason;
    }

    public TableSpin getSpinDetails() {
        return spinDetails;
    }

    public int getStatus() {
        return status;
    }

    public int getUserWin() {
        return userWin;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserWin(int userWin) {
        this.userWin = userWin;
    }
}
