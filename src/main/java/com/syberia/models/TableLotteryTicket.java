/*
 * Mutable record for one lottery ticket, with a getter and a setter for every field: its number,
 * claim and bonus flags, status, type, images, messages, a validity integer and a nested prize.
 * The no-argument constructor gives the ticket an empty TableLotteryPrizes, so getLotteryPrize
 * starts non-null. The six-argument constructor fills only a subset of fields and leaves the rest
 * at Java defaults of 0 or null.
 */
package com.syberia.models;

public class TableLotteryTicket {

    String bannerImage;

    String categoryImage;
    int id;

    String image;

    String infoMessage;

    int isBonusTicket;

    int isClaimed;
    TableLotteryPrizes lotteryPrize;
    String lotteryNo;

  public int getValidIn() {
    return validIn;
  }

  int validIn;

  public String getBannerImage() {
    return bannerImage;
  }

  public String getCategoryImage() {
    return categoryImage;
  }

  public int getId() {
    return id;
  }

  public String getImage() {
    return image;
  }

  public String getInfoMessage() {
    return infoMessage;
  }

  public int getIsBonusTicket() {
    return isBonusTicket;
  }

  public int getIsClaimed() {
    return isClaimed;
  }

  public String getLotteryNo() {
    return lotteryNo;
  }

  public TableLotteryPrizes getLotteryPrize() {
    return lotteryPrize;
  }

  public int getStatus() {
    return status;
  }

  public String getTransDisplayName() {
    return transDisplayName;
  }

  public int getType() {
    return type;
  }

  /**
   * vaTag is a boxed Boolean, so it can be null, which is also its default, and unboxing a null
   * into a boolean throws NullPointerException.
   */
  public Boolean getVaTag() {
    return vaTag;
  }

  public void setBannerImage(String bannerImage) {
    this.bannerImage = bannerImage;
  }

  public void setCategoryImage(String categoryImage) {
    this.categoryImage = categoryImage;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setInfoMessage(String infoMessage) {
    this.infoMessage = infoMessage;
  }

  public void setIsBonusTicket(int isBonusTicket) {
    this.isBonusTicket = isBonusTicket;
  }

  public void setIsClaimed(int isClaimed) {
    this.isClaimed = isClaimed;
  }

  public void setLotteryNo(String lotteryNo) {
    this.lotteryNo = lotteryNo;
  }

  public void setLotteryPrize(TableLotteryPrizes lotteryPrize) {
    this.lotteryPrize = lotteryPrize;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setTransDisplayName(String transDisplayName) {
    this.transDisplayName = transDisplayName;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setVaTag(Boolean vaTag) {
    this.vaTag = vaTag;
  }

  public void setValidIn(int validIn) {
    this.validIn = validIn;
  }

  int status;

    String transDisplayName;

    int type;

    Boolean vaTag;

    public TableLotteryTicket() {
        this.lotteryPrize = new TableLotteryPrizes();

    }

    /**
     * Sets lotteryNo, isClaimed, status, id, vaTag and lotteryPrize; the images, messages, type,
     * isBonusTicket, validIn and transDisplayName stay at 0 or null.
     */
    public TableLotteryTicket(String lotteryNo, int isClaimed, int status, int id, Boolean vaTag, TableLotteryPrizes lotteryPrize){
        this.lotteryPrize = new TableLotteryPrizes();
        this.lotteryNo = lotteryNo;
        this.isClaimed = isClaimed;
        this.status = status;
        this.id = id;
        this.vaTag = vaTag;
        // The passed prize replaces the empty one built two lines up, so passing null leaves
        // lotteryPrize null despite that default.
        this.lotteryPrize = lotteryPrize;

    }
}
