/*
 * Extends BaseModel with a status, a message and a phone, the same three fields TableWalletResult
 * holds without a base class.
 */
package com.syberia.models;

public class TableWalletRegisterResponce extends BaseModel{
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
