// Stand-in for the PayU India SDK (com.payu.india), which no registry here serves. Only the
// members the app calls are present.
package com.payu.india.Model;

import java.io.Serializable;

/**
 * The hashes the app's server computed for one payment; they travel to the payment screen as an
 * intent extra.
 */
public class PayuHashes implements Serializable {

    private String paymentHash;
    private String paymentRelatedDetailsForMobileSdkHash;
    private String vasForMobileSdkHash;
    private String deleteCardHash;
    private String storedCardsHash;
    private String editCardHash;
    private String saveCardHash;

    public String getPaymentHash() {
        return paymentHash;
    }

    public void setPaymentHash(String paymentHash) {
        this.paymentHash = paymentHash;
    }

    public void setPaymentRelatedDetailsForMobileSdkHash(String hash) {
        this.paymentRelatedDetailsForMobileSdkHash = hash;
    }

    public void setVasForMobileSdkHash(String hash) {
        this.vasForMobileSdkHash = hash;
    }

    public void setDeleteCardHash(String hash) {
        this.deleteCardHash = hash;
    }

    public void setStoredCardsHash(String hash) {
        this.storedCardsHash = hash;
    }

    public void setEditCardHash(String hash) {
        this.editCardHash = hash;
    }

    public void setSaveCardHash(String hash) {
        this.saveCardHash = hash;
    }
}
