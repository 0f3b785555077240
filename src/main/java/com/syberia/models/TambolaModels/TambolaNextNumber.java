/*
 * Carries one update of a number-calling round: the board numbers, the playing count, the event
 * state, the live-since time, the full-house value and the prizes claimed so far as WinnersModel
 * entries.
 */
package com.syberia.models.TambolaModels;

import java.util.List;

public class TambolaNextNumber {
    /**
     * Returns the stored array itself, so writes to it change this object.
     */
    public int[] getBoard() {
        return board;
    }

    int[] board;
    int fullHouseClaimed;

    public int getPlayingCount() {
        return playingCount;
    }

    int playingCount;

    public int getEventState() {
        return eventState;
    }

    public long getLiveSince() {
        return liveSince;
    }

    int eventState;
    long liveSince;

    /**
     * Reads the field prizesClaimed even though the getter is named getPrizeDetails.
     */
    public List<WinnersModel> getPrizeDetails() {
        return prizesClaimed;
    }

    List<WinnersModel> prizesClaimed;

    public int getFullHouseClaimed() {
        return fullHouseClaimed;
    }

}
