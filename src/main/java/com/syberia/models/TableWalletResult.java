/*
 * Holds a status, a message and a phone with getters only; unlike TableWalletRegisterResponce, it
 * does not extend BaseModel.
 */
package com.syberia.models;

public class TableWalletResult {
    int status;
    String message;
    String phone;

    public String getMessage() {
        return message;
    }

    public String getPhone() {
        return phone;
    }

    public int getStatus() {
        return status;
    }
}
