/*
 * Results of a past lottery round: winner lists split into friend, fof and other groups, own
 * congratulation and stealing entries, the prize, the user's prize, share entries, and steal
 * timing and rules. All lists start empty, while lotteryPrize, user_prize and stealDetails start
 * null. Only the two steal timing values have setters; everything else is read-only here.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableLotteryPastDetails{

    List<TableShareModel> share = new ArrayList<>();

    /**
     * Winners are kept in separate lists per group; allWinnersCount is stored on its own, not
     * computed from these lists.
     */
    List<TableLotteryWinner> friendWinners = new ArrayList<>();
    List<TableLotteryWinner> fofWinners = new ArrayList<>();
    List<TableLotteryWinner> otherWinners = new ArrayList<>();
    /**
     * ownCongrates and myStealings share the TableOwnCongrats type.
     */
    List<TableOwnCongrats> ownCongrates = new ArrayList<>();
    List<TableOwnCongrats> myStealings = new ArrayList<>();

    public List<TableLotteryWinner> getFofWinners() {
        return fofWinners;
    }

    public List<TableLotteryWinner> getFriendWinners() {
        return friendWinners;
    }

    String stealRestrictionText;

    public TableLotteryPrizes getLotteryPrize() {
        return lotteryPrize;
    }

    TableLotteryPrizes lotteryPrize;

    public TableUserPrize getUser_prize() {
        return user_prize;
    }

    TableUserPrize user_prize;

    public String getDisplayId() {
        return displayId;
    }

    /**
     * displayId is a string kept apart from the numeric id.
     */
    String displayId;

    public int getId() {
        return id;
    }

    private int id;

    public int getAllWinnersCount() {
        return allWinnersCount;
    }

    private int allWinnersCount;

    public long getStealActivatesIn() {
        return stealActivatesIn;
    }

    public long getStealDeactivatesAfter() {
        return stealDeactivatesAfter;
    }

    public boolean isStealAllowed() {
        return stealAllowed;
    }

    boolean stealAllowed;

    public TableStealDetails getStealDetails() {
        return stealDetails;
    }

    private TableStealDetails stealDetails;
    /**
     * The steal timing values are longs stored exactly as given; this class fixes no unit for
     * them.
     */
    private long stealActivatesIn,stealDeactivatesAfter;

    public List<TableShareModel> getShare() {
        return share;
    }

    public List<TableLotteryWinner> getOtherWinners() {
        return otherWinners;
    }

    public List<TableOwnCongrats> getOwnCongrates() {
        return ownCongrates;
    }

    public List<TableOwnCongrats> getMyStealings() {
        return myStealings;
    }

    public String getStealRestrictionText() {
        return stealRestrictionText;
    }

    public void setStealActivatesIn(long stealActivatesIn) {
        this.stealActivatesIn = stealActivatesIn;
    }

    public void setStealDeactivatesAfter(long stealDeactivatesAfter) {
        this.stealDeactivatesAfter = stealDeactivatesAfter;
    }
}
