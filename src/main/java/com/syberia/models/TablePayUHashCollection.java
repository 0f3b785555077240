/*
 * Holds a transaction id, several hash strings named by their fields, and two mobile-SDK strings.
 * All of them are package-private with getters only, so they stay null unless code in
 * com.syberia.models or reflection assigns them.
 */
package com.syberia.models;

public class TablePayUHashCollection {
    String paymentHash;
    String saveUserCardHash;
    String getUserCardHash;
    String merchantCodesHash;
    String editUserCardHash;
    String deleteHash;

    public String getDeleteHash() {
        return deleteHash;
    }

    public String getDetailsForMobileSdk() {
        return detailsForMobileSdk;
    }

    public String getEditUserCardHash() {
        return editUserCardHash;
    }

    /**
     * The getter is named getGetUserCardHash because the field itself is getUserCardHash; it only
     * returns the stored string.
     */
    public String getGetUserCardHash() {
        return getUserCardHash;
    }

    public String getMerchantCodesHash() {
        return merchantCodesHash;
    }

    public String getMobileSdk() {
        return mobileSdk;
    }

    public String getPaymentHash() {
        return paymentHash;
    }

    public String getSaveUserCardHash() {
        return saveUserCardHash;
    }

    public String getTxnid() {
        return txnid;
    }

    String mobileSdk;

    String detailsForMobileSdk;
    String txnid;
}
