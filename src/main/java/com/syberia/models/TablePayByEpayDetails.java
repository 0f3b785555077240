/*
 * Holds an int flag, an info message, a credits string and a PopupDataModel created at
 * construction. It has getters only, so unset values read 0 or null.
 */
package com.syberia.models;

public class TablePayByEpayDetails {
    private int payByEpay;
    private String infoMessage;

    public PopupDataModel getPopupData() {
        return popupData;
    }

    PopupDataModel popupData = new PopupDataModel();

    public int getPayByEpay() {
        return payByEpay;
    }

    public String getInfoMessage() {
        return infoMessage;
    }

    public String getCredits() {
        return credits;
    }

    private String credits;
}
