package com.syberia.models;

/**
 * Carries a wallet balance and an isUserRegistered flag, both ints with getters only.
 */
public class TableWalletDetails {
    int balance;
    int isUserRegistered;

    public int getBalance() {
        return balance;
    }

    public int getIsUserRegistered() {
        return isUserRegistered;
    }
}
