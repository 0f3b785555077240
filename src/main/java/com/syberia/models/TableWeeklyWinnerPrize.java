/*
 * Groups an integer id, a list of winner records and one prize details object, exposed through
 * getters only, with no setters.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableWeeklyWinnerPrize {

    int id;
    /**
     * The list starts empty and the details start as a new object, so both getters return non-null
     * values unless these fields are replaced.
     */
    List<TableLotteryWinner> winners = new ArrayList<>();
    TableLotteryPrizeDetails prizeDetails = new TableLotteryPrizeDetails();

    public int getId() {
        return id;
    }

    public TableLotteryPrizeDetails getPrizeDetails() {
        return prizeDetails;
    }

    public List<TableLotteryWinner> getWinners() {
        return winners;
    }
}
