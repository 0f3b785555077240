// Stand-in for the PayU payment parameter helper (com.payu.paymentparamhelper), which no
// registry here serves. Only the members the app calls are present.
package com.payu.paymentparamhelper;

import java.io.Serializable;

/**
 * The details of one PayU payment (merchant key, amount, customer, return addresses, hash); they
 * travel to the payment screen as an intent extra.
 */
public class PaymentParams implements Serializable {

    /**
     * Holds one payment's details as plain strings: each setter only stores its value with no
     * check, and nothing reads the fields back except toString, which lists every field on one
     * line, an unset one as null.
     */
    private String key;
    private String amount;
    private String productInfo;
    private String firstName;
    private String email;
    private String txnId;
    private String surl;
    private String furl;
    private String udf1;
    private String udf2;
    private String udf3;
    private String udf4;
    private String udf5;
    private String userCredentials;
    private String hash;

    public void setKey(String key) {
        this.key = key;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public void setUdf1(String udf1) {
        this.udf1 = udf1;
    }

    public void setUdf2(String udf2) {
        this.udf2 = udf2;
    }

    public void setUdf3(String udf3) {
        this.udf3 = udf3;
    }

    public void setUdf4(String udf4) {
        this.udf4 = udf4;
    }

    public void setUdf5(String udf5) {
        this.udf5 = udf5;
    }

    public void setUserCredentials(String userCredentials) {
        this.userCredentials = userCredentials;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    @Override
    public String toString() {
        return "PaymentParams{key=" + key + ", txnId=" + txnId + ", amount=" + amount
                + ", productInfo=" + productInfo + ", firstName=" + firstName + ", email=" + email
                + ", surl=" + surl + ", furl=" + furl + ", udf1=" + udf1 + ", udf2=" + udf2
                + ", udf3=" + udf3 + ", udf4=" + udf4 + ", udf5=" + udf5
                + ", userCredentials=" + userCredentials + ", hash=" + hash + "}";
    }
}
