/*
 * Adds a status, a message and a wallet balance to what BaseModel supplies. The balance is a
 * String, so numeric use needs parsing.
 */
package com.syberia.models;

public class TableWalletOtpVerifyModel extends BaseModel{
    int status;
    String message;
    String WALLETBALANCE;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public String getWALLETBALANCE() {
        return WALLETBALANCE;
    }
}
