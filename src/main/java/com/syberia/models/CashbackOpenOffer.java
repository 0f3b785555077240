/*
 * Holds button text and an int showOpenOffer flag that reads 0 when never set.
 */
package com.syberia.models;

public class CashbackOpenOffer {
    String btnText;
    int showOpenOffer;

    public String getBtnText() {
        return btnText;
    }

    public int getShowOpenOffer() {
        return showOpenOffer;
    }
}
