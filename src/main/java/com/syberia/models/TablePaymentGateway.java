/*
 * Holds three int fields (paytm, payu, shmartwallet). Each has a getter and a setter that stores
 * the value unchanged, and an unset field reads 0.
 */
package com.syberia.models;

public class TablePaymentGateway {

    int paytm;

    public int getPayu() {
        return payu;
    }

    public int getPaytm() {
        return paytm;
    }

    int payu;

    int shmartwallet;

    public int getShmartwallet() {
        return shmartwallet;
    }

    public void setPaytm(int paytm) {
        this.paytm = paytm;
    }

    public void setPayu(int payu) {
        this.payu = payu;
    }

    public void setShmartwallet(int shmartwallet) {
        this.shmartwallet = shmartwallet;
    }
}
