/*
 * Model of one redemption, holding amounts, status, message, date, phone number and its vouchers,
 * exposed through getters only. The cards list starts empty, and getCards returns that same list.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableRedemption {
    /**
     * amount, convenienceCharge and totalAmount are separate ints; nothing here computes one from
     * the others or checks that they agree.
     */
    int amount, convenienceCharge;
    String datetime;
    int id;
    String message;
    int showDetails;
    int status;
    int totalAmount;
    String userPhoneNo;
    List<TableVoucher> cards = new ArrayList<>();


    public int getAmount() {
        return amount;
    }

    public List<TableVoucher> getCards() {
        return cards;
    }

    public int getConvenienceCharge() {
        return convenienceCharge;
    }

    public String getDatetime() {
        return datetime;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int getShowDetails() {
        return showDetails;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public String getUserPhoneNo() {
        return userPhoneNo;
    }
}
