package com.syberia.models;

/**
 * The common part of a reply of the cab service: a status ("Failure" when the call failed), an
 * error code such as AUTH_TOKEN_BELONGS_TO_ANOTHER_PARTNER, and a message for the user.
 */
public class Ola_default_responce {
    String status;
    String code;
    String message;

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
