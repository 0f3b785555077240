/*
 * Holds display texts for an e-pay offer: title, deal text, active deal text and button text, all
 * read-only.
 */
package com.syberia.models;

public class TableEPay {
    private String title;
    private String dealText;
    private String activeDealText;
    private String btnText;

    public String getActiveDealText() {
        return activeDealText;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getDealText() {
        return dealText;
    }

    public String getTitle() {
        return title;
    }
}
