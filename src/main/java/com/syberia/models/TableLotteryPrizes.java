/*
 * Holds one lottery prize entry and exposes it only through getters: account figures, an id, a won
 * flag, a prize count, a details object, a winner list and the winning numbers. prizeDetails and
 * winners start as fresh empty objects, so their getters return non-null unless the fields are
 * reassigned. winningLottery has no default and starts null.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only holder: the fields are package-private with no setters, so only code in
 * com.syberia.models can assign them.
 */
public class TableLotteryPrizes {

    int accountId;

    int accountRequired;

    int id;

    int isUserWon;

    int prizeCount;

    public int getAccountId() {
        return accountId;
    }

    public int getAccountRequired() {
        return accountRequired;
    }

    public int getId() {
        return id;
    }

    public int getIsUserWon() {
        return isUserWon;
    }

    public int getPrizeCount() {
        return prizeCount;
    }

    public TableLotteryPrizeDetails getPrizeDetails() {
        return prizeDetails;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes this prize's winners.
     */
    public List<TableLotteryWinner> getWinners() {
        return winners;
    }

    /**
     * Returns the array itself, so writing into it changes this object's data; it is null until
     * assigned.
     */
    public int[] getWinningLottery() {
        return winningLottery;
    }

    TableLotteryPrizeDetails prizeDetails = new TableLotteryPrizeDetails();

    List<TableLotteryWinner> winners = new ArrayList<>();

    int[] winningLottery;
}
