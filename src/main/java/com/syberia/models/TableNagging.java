/*
 * Holds pop-up data: a text, a show flag, a source-screen integer and a redeem id. It also keeps
 * friends and referrals lists of users and two referral earnings values. Every field has a getter
 * and a setter.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableNagging {

    /**
     * friends and referrals start as empty lists, but their setters accept any list, including
     * null, and the getters then return that value.
     */
    List<TableUsers> friends = new ArrayList<>();

    int fromScreen;

    String popUpText;

    int redeemId;

    /**
     * referralCrownsEarned is a String and referralEarning an int; nothing in this class converts
     * between them or keeps them consistent.
     */
    private String referralCrownsEarned;

    private int referralEarning;

    List<TableUsers> referrals = new ArrayList<>();

    int showPopUp;

    public List<TableUsers> getFriends() {
        return friends;
    }

    public int getFromScreen() {
        return fromScreen;
    }

    public String getPopUpText() {
        return popUpText;
    }

    public int getRedeemId() {
        return redeemId;
    }

    public List<TableUsers> getReferrals() {
        return referrals;
    }

    public int getShowPopUp() {
        return showPopUp;
    }

    public void setFriends(List<TableUsers> friends) {
        this.friends = friends;
    }

    public void setFromScreen(int fromScreen) {
        this.fromScreen = fromScreen;
    }

    public void setPopUpText(String popUpText) {
        this.popUpText = popUpText;
    }

    public void setRedeemId(int redeemId) {
        this.redeemId = redeemId;
    }

    public String getReferralCrownsEarned() {
        return referralCrownsEarned;
    }

    public void setReferralCrownsEarned(String referralCrownsEarned) {
        this.referralCrownsEarned = referralCrownsEarned;
    }

    public void setReferrals(List<TableUsers> referrals) {
        this.referrals = referrals;
    }

    public void setShowPopUp(int showPopUp) {
        this.showPopUp = showPopUp;
    }

    public int getReferralEarning() {
        return referralEarning;
    }

    public void setReferralEarning(int referralEarning) {
        this.referralEarning = referralEarning;
    }
}
