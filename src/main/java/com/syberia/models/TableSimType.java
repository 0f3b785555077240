/*
 * Mutable holder for one SIM type's name, offer text, crowns, lottery count and threshold, each
 * with an unchecked getter and setter.
 */
package com.syberia.models;

public class TableSimType {
    int crowns;
    int lotteryCount;
    String offerText;
    String simName;
    /**
     * threshold, crowns and lotteryCount are plain ints; this class neither compares them nor
     * applies the threshold itself.
     */
    int threshold;

    public int getCrowns() {
        return crowns;
    }

    public int getLotteryCount() {
        return lotteryCount;
    }

    public String getOfferText() {
        return offerText;
    }

    public String getSimName() {
        return simName;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setCrowns(int crowns) {
        this.crowns = crowns;
    }

    public void setLotteryCount(int lotteryCount) {
        this.lotteryCount = lotteryCount;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    public void setSimName(String simName) {
        this.simName = simName;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}
