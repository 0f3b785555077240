/*
 * Home-screen lottery settings: toggle details, an intermediate landing promotion and a flag for
 * showing it. Both objects start null, and there are no setters.
 */
package com.syberia.models;

public class TableLotteryHome{
    TablePromotions intermediateLanding;

    public TableToggleDetails getToggleDetails() {
        return toggleDetails;
    }

    TableToggleDetails toggleDetails;

    public boolean isShowIntermediate() {
        return showIntermediate;
    }

    boolean showIntermediate;

    public TablePromotions getIntermediateLanding() {
        return intermediateLanding;
    }
}
