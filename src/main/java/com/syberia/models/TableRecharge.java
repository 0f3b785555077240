/*
 * Mutable model gathering what a recharge needs: account or phone number, amount, operator and
 * region, service type, SIM type, type and redeem option. Every field has an unchecked getter and
 * setter. All fields start null, unlike TableRecentRecharge, whose nested objects are created up
 * front.
 */
package com.syberia.models;

public class TableRecharge {
    String accountNo;
    /**
     * amount is a String, so any numeric parsing or range check happens outside this class.
     */
    String amount;
    /**
     * operator and region both use TableTopUps, and getOperator and getRegion return null until
     * their setters run.
     */
    TableTopUps operator;
    String phoneNo;
    String redeemOptionId;
    TableTopUps region;
    TableOperatorLandLineServiceType serviceType;
    String simType;
    String type;

    public String getAccountNo() {
        return accountNo;
    }

    public String getAmount() {
        return amount;
    }

    public TableTopUps getOperator() {
        return operator;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getRedeemOptionId() {
        return redeemOptionId;
    }

    public TableTopUps getRegion() {
        return region;
    }

    public TableOperatorLandLineServiceType getServiceType() {
        return serviceType;
    }

    public String getSimType() {
        return simType;
    }

    public String getType() {
        return type;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOperator(TableTopUps operator) {
        this.operator = operator;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setRedeemOptionId(String redeemOptionId) {
        this.redeemOptionId = redeemOptionId;
    }

    public void setRegion(TableTopUps region) {
        this.region = region;
    }

    public void setServiceType(TableOperatorLandLineServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public void setSimType(String simType) {
        this.simType = simType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
