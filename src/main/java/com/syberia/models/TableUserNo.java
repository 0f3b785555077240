package com.syberia.models;

/**
 * A friend picked on the nagging screen to be sent a free SMS, by phone number; the list of them
 * goes to the server as the contacts of TableFreeSMS.
 */
public class TableUserNo {
    String phoneNo;

    public TableUserNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
