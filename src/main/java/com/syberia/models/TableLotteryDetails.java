/*
 * State of one lottery round as shown to the user: tickets, prizes, puzzle, bonus ticket, timing
 * values, status and text, plus a band, a card and share entries. The collections, the puzzle and
 * the bonus ticket start non-null, while the band link, the card and the strings start null. Many
 * fields have setters as well as getters, so the object can be built or updated field by field.
 * Some, such as bandButton, poachText and the visibility flags, have getters only.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableLotteryDetails{

    /**
     * Both lists start empty; setTickets and setLotteryPrizes swap in the caller's list rather
     * than copying it.
     */
    List<TableLotteryTicket> tickets = new ArrayList<>();
    List<TableLotteryPrizes> lotteryPrizes = new ArrayList<>();
    public int getId() {
        return id;
    }

    public int getLiveDiff() {
        return liveDiff;
    }

    public long getLiveIn() {
        return liveIn;
    }

    public int getLiveSince() {
        return liveSince;
    }

    public List<TableLotteryTicket> getTickets() {
        return tickets;
    }

    public List<TableLotteryPrizes> getLotteryPrizes() {
        return lotteryPrizes;
    }

    public TableLotteryPuzzle getLotteryPuzzle() {
        return lotteryPuzzle;
    }

    /**
     * The puzzle starts as an empty TableLotteryPuzzle, so getLotteryPuzzle returns an object
     * unless setLotteryPuzzle is given null.
     */
    TableLotteryPuzzle lotteryPuzzle = new TableLotteryPuzzle();
    long liveIn;
    private int id;
    private int lotteryStatus;
    int liveSince;
    /**
     * liveDiff, nextPrizeInterval and showNoTicketMessage are private ints that read 0 until set;
     * showNoTicketMessage is an int flag rather than a boolean.
     */
    private int liveDiff,nextPrizeInterval,showNoTicketMessage;
    /**
     * lotteryDigitSpinInterval, lotteryDate and totalPrizesWorth are package-private with setters;
     * totalPrizesWorth is text, not a number.
     */
    int lotteryDigitSpinInterval;
    String lotteryDate;
    String totalPrizesWorth;
    private String bandText,lotteryStatusText,poachText;

    public Tablecard getCard() {
        return card;
    }

    public TablePromotions getBandDeepLink() {
        return bandDeepLink;
    }

    public String getBandText() {
        return bandText;
    }

    public String getBandButton() {
        return bandButton;
    }

    /**
     * bandDeepLink and card have no initialiser or setter, so getBandDeepLink and getCard return
     * null unless the fields are set reflectively.
     */
    private TablePromotions bandDeepLink;
    private String bandButton;
    private Tablecard card;


    public String getLotteryDate() {
        return lotteryDate;
    }

    public int getClaimTimeLeft() {
        return claimTimeLeft;
    }

    public int getIsDeltaResponse() {
        return isDeltaResponse;
    }

    public int getLiveInDelta() {
        return liveInDelta;
    }

    /**
     * claimTimeLeft, liveInDelta and isDeltaResponse are ints; isDeltaResponse is a numeric flag
     * that reads 0 when not set.
     */
    private int claimTimeLeft,liveInDelta,isDeltaResponse;

    public boolean isPoachVisible() {
        return isPoachVisible;
    }

    public boolean isBandVisible() {
        return isBandVisible;
    }

    public List<TableShareModel> getShare() {
        return share;
    }

    public int getLotteryStatus() {
        return lotteryStatus;
    }

    public String getLotteryStatusText() {
        return lotteryStatusText;
    }

    private List<TableShareModel> share = new ArrayList<>();
    /**
     * isPoachVisible and isBandVisible are private with getters only, default to false and cannot
     * be changed through any setter here.
     */
    private boolean isPoachVisible,isBandVisible;

    public int getNextPrizeInterval() {
        return nextPrizeInterval;
    }

    public void setNextPrizeInterval(int nextPrizeInterval) {
        this.nextPrizeInterval = nextPrizeInterval;
    }

    private String noTicketMessage;
    /**
     * Starts as an empty TableBonusTicket; setBonusTicket can replace it, including with null.
     */
    TableBonusTicket bonusTicket = new TableBonusTicket();

    public int getShowNoTicketMessage() {
        return showNoTicketMessage;
    }

    public void setShowNoTicketMessage(int showNoTicketMessage) {
        this.showNoTicketMessage = showNoTicketMessage;
    }

    public TableBonusTicket getBonusTicket() {
        return bonusTicket;
    }

    public String getPoachText() {
        return poachText;
    }

    public String getNoTicketMessage() {
        return noTicketMessage;
    }

    public int getLotteryDigitSpinInterval() {
        return lotteryDigitSpinInterval;
    }

    public String getTotalPrizesWorth() {
        return totalPrizesWorth;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLiveDiff(int liveDiff) {
        this.liveDiff = liveDiff;
    }

    public void setLiveSince(int liveSince) {
        this.liveSince = liveSince;
    }

    public void setTickets(List<TableLotteryTicket> tickets) {
        this.tickets = tickets;
    }

    public void setLotteryPrizes(List<TableLotteryPrizes> lotteryPrizes) {
        this.lotteryPrizes = lotteryPrizes;
    }

    public void setLotteryPuzzle(TableLotteryPuzzle lotteryPuzzle) {
        this.lotteryPuzzle = lotteryPuzzle;
    }

    /**
     * Takes an int and widens it into the long liveIn field, so this setter cannot store values
     * beyond the int range, such as 3000000000.
     */
    public void setLiveIn(int liveIn) {
        this.liveIn = liveIn;
    }

    public void setBonusTicket(TableBonusTicket bonusTicket) {
        this.bonusTicket = bonusTicket;
    }

    public void setClaimText(String claimText) {
        this.claimText = claimText;
    }

    public void setClaimTimeLeft(int claimTimeLeft) {
        this.claimTimeLeft = claimTimeLeft;
    }

    public void setIsDeltaResponse(int isDeltaResponse) {
        this.isDeltaResponse = isDeltaResponse;
    }

    public void setLiveInDelta(int liveInDelta) {
        this.liveInDelta = liveInDelta;
    }

    public void setLotteryDate(String lotteryDate) {
        this.lotteryDate = lotteryDate;
    }

    public void setLotteryDigitSpinInterval(int lotteryDigitSpinInterval) {
        this.lotteryDigitSpinInterval = lotteryDigitSpinInterval;
    }

    public void setLotteryStatus(int lotteryStatus) {
        this.lotteryStatus = lotteryStatus;
    }

    public void setLotteryStatusText(String lotteryStatusText) {
        this.lotteryStatusText = lotteryStatusText;
    }

    public void setNoTicketMessage(String noTicketMessage) {
        this.noTicketMessage = noTicketMessage;
    }

    public void setTotalPrizesWorth(String totalPrizesWorth) {
        this.totalPrizesWorth = totalPrizesWorth;
    }

    private String claimText;
}
