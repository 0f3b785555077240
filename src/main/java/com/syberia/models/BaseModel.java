/*
 * Carries the fields shared by the response models that extend it: an error message and three int
 * flags, each null or 0 until set and read through getters only.
 */
package com.syberia.models;

public class BaseModel {

    String errorMessage;
    int responseCode;
    int responseFlag;
    int sessionExpired;


    public String getErrorMessage() {
        return errorMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public int getResponseFlag() {
        return responseFlag;
    }

    public int getSessionExpired() {
        return sessionExpired;
    }
}
