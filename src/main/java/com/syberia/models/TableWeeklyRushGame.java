/*
 * Holds one game setup: prize and image strings, a line of text, the winning box number, account,
 * ticket and lottery ids, and a life count. All values come in through the single constructor and
 * there are no setters, so an instance stays as built unless same-package code writes its fields.
 */
package com.syberia.models;

public class TableWeeklyRushGame {
    String prizeImage;
    String prizeName;
    String gameImage;
    String line1;
    String objImage;
    int winningBoxNo;
    int isAccount;
    int accountId;
    int ticketId;
    int lotteryId;
    int  noOfLives;

    /**
     * The parameter order differs from the field order: isAccount comes first and objImage last.
     * Neighbouring parameters share types (four Strings after isAccount, five ints from
     * winningBoxNo to noOfLives), so a swap still compiles; passing ticketId where accountId
     * belongs silently stores the two ids crosswise.
     */
    public TableWeeklyRushGame(int isAccount, String prizeImage, String prizeName, String gameImage, String line1, int winningBoxNo,
                               int accountId, int ticketId, int lotteryId, int noOfLives, String objImage){
        this.prizeImage=prizeImage;
        this.prizeName=prizeName;
        this.gameImage=gameImage;
        this.line1=line1;
        this.winningBoxNo=winningBoxNo;
        this.objImage=objImage;
        this.accountId = accountId;
        this.ticketId = ticketId;
        this.lotteryId = lotteryId;
        this.noOfLives = noOfLives;
        this.isAccount = isAccount;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getGameImage() {
        return gameImage;
    }

    public int getIsAccount() {
        return isAccount;
    }

    public String getLine1() {
        return line1;
    }

    public int getLotteryId() {
        return lotteryId;
    }

    public int getNoOfLives() {
        return noOfLives;
    }

    public String getObjImage() {
        return objImage;
    }

    public String getPrizeImage() {
        return prizeImage;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public int getTicketId() {
        return ticketId;
    }

    public int getWinningBoxNo() {
        return winningBoxNo;
    }
}
