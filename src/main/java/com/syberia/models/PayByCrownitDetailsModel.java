/*
 * Holds payment settings for a location: its type, the integer flags isSpinAllowed and
 * checkinAllowed, and percentage lower and upper limits. It also holds a payByCrowns value, offer
 * details, perk and lottery counts, a check-in flow name and a multiplier. Only the multiplier has
 * a setter; every other field is private with a getter alone.
 */
package com.syberia.models;

public class PayByCrownitDetailsModel {
    private String locationType;
    private int isSpinAllowed;
    private int pctUpperLimit;
    private int pctLowerLimit;
    private int payByCrowns;
    private TableOutlets.OfferDetails offerDetails;
    private int perkCount;
    private int lotteryCount;

    /**
     * Returns 0.0 until setMultiplier stores a value.
     */
    public double getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(double multiplier) {
        this.multiplier = multiplier;
    }

    private double multiplier;
    private int checkinAllowed;
    private String checkinFlow;




    public int getCheckinAllowed() {
        return checkinAllowed;
    }

    public String getCheckinFlow() {
        return checkinFlow;
    }

    public int getIsSpinAllowed() {
        return isSpinAllowed;
    }

    public String getLocationType() {
        return locationType;
    }

    public int getLotteryCount() {
        return lotteryCount;
    }

    public TableOutlets.OfferDetails getOfferDetails() {
        return offerDetails;
    }

    public int getPayByCrowns() {
        return payByCrowns;
    }

    public int getPctLowerLimit() {
        return pctLowerLimit;
    }

    public int getPctUpperLimit() {
        return pctUpperLimit;
    }

    public int getPerkCount() {
        return perkCount;
    }
}
