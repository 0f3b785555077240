/*
 * Read-only set of offer values: integer counts for lotteries and perks, integer check-in and show
 * values, and strings for the check-in flow and location type.
 */
package com.syberia.models;

public class TicketOpenOffer {
    private int checkinAllowed;
    private String checkinFlow;
    private String locationType;
    private int lotteryCount;
    private int perkCount;
    /**
     * Held as an int, not a boolean, and the class gives no meaning to any particular value.
     */
    private int showOpenOffer;

    public int getCheckinAllowed() {
        return this.checkinAllowed;
    }

    public String getCheckinFlow() {
        return this.checkinFlow;
    }

    public String getLocationType() {
        return this.locationType;
    }

    public int getLotteryCount() {
        return this.lotteryCount;
    }

    public int getPerkCount() {
        return this.perkCount;
    }

    public int getShowOpenOffer() {
        return this.showOpenOffer;
    }

}
