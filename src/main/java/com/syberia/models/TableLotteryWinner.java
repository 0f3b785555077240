/*
 * Mutable record for one lottery winner: the ticket number, claim and winner flags, a category
 * name, prize, outlet and user details, and steal and share flags. prizeDetails, stealDetails,
 * outletDetails and userDetails all start as fresh empty objects. Their getters therefore return
 * non-null until a setter passes null, and stealDetails has no setter at all.
 */
package com.syberia.models;

public class TableLotteryWinner {

    /**
     * categoryName is private with no setter and nothing here assigns it, so getCategoryName
     * returns null unless the field is filled by other means.
     */
    private String categoryName;

    int isClaimed;

    /**
     * Starts at -1 rather than 0, so a winner whose flag was never set reports -1, which is
     * distinct from an explicit 0.
     */
    private int isCongratulated = -1;

    int isWinner;

    String lottery_no;

    TableLotteryPrizeDetails prizeDetails = new TableLotteryPrizeDetails();

    private TableStealDetails stealDetails =  new TableStealDetails();

    /**
     * stealActive is an int while stealIssue is a boolean; each has its own getter and setter and
     * neither affects the other.
     */
    private int stealActive;

    private boolean stealIssue;

    private boolean isShare;

    public String getCategoryName() {
        return categoryName;
    }

    public TableOutlets getOutletDetails() {
        return outletDetails;
    }

    public TableLotteryPrizeDetails getPrizeDetails() {
        return prizeDetails;
    }

    public void setOutletDetails(TableOutlets outletDetails) {
        this.outletDetails = outletDetails;
    }

    public void setPrizeDetails(TableLotteryPrizeDetails prizeDetails) {
        this.prizeDetails = prizeDetails;
    }

    TableOutlets outletDetails = new TableOutlets();

    public int getIsClaimed() {
        return isClaimed;
    }

    public TableStealDetails getStealDetails() {
        return stealDetails;
    }

    public int getStealActive() {
        return stealActive;
    }

    public void setStealActive(int stealActive) {
        this.stealActive = stealActive;
    }

    public int getIsWinner() {
        return isWinner;
    }

    public String getLottery_no() {
        return lottery_no;
    }

    public TableUsers getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(TableUsers userDetails) {
        this.userDetails = userDetails;
    }

    public void setIsClaimed(int isClaimed) {
        this.isClaimed = isClaimed;
    }

    public void setIsWinner(int isWinner) {
        this.isWinner = isWinner;
    }

    public boolean isStealIssue() {
        return stealIssue;
    }

    public void setStealIssue(boolean stealIssue) {
        this.stealIssue = stealIssue;
    }

    public int getIsCongratulated() {
        return isCongratulated;
    }

    public void setIsCongratulated(int isCongratulated) {
        this.isCongratulated = isCongratulated;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    TableUsers userDetails = new TableUsers();

}
