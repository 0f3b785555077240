/*
 * Holds payment text strings, a know-more URL and two int flags, nodalPayment and paymentAllowed.
 * All are private with no setters, so only this class or reflection can assign them, and unset
 * ints read as 0.
 */
package com.syberia.models;

public class TablePaymentData {

    private String crownsPaymentText;
    private String paymentText;
    public String getCrownsPaymentText() { return crownsPaymentText; }
    public String getPaymentText() {
        return paymentText;
    }
    private String crownsVoucherPaymentText;

    public String getCrownsVoucherPaymentText() {
        return crownsVoucherPaymentText;
    }

    private int nodalPayment;
    private String knowMoreUrl;

    public int getNodalPayment() {
        return nodalPayment;
    }

    public String getKnowMoreUrl() {
        return knowMoreUrl;
    }

    public int getPaymentAllowed() {
        return paymentAllowed;
    }

    private int paymentAllowed;

}
