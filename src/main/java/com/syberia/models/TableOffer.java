/*
 * Mutable offer entry: id, name, description, image, category, counts and limits, price, MRP, a
 * percentage, a type from the nested OfferType enum, and a list of key/value descriptions. Every
 * field except isView and keyValueDesc has a setter. isHeader marks an entry as a header.
 * isPricepdatedWithDiscountPct starts false.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableOffer {


  private String categoryName;

  private int count;

  private int defaultOffer;

  private String description;

  private int id;

  private String image;

  private boolean isHeader;

  private String isView;

  private boolean isPricepdatedWithDiscountPct= false;

  /**
   * pct, MRP and price are independent ints and no code here derives one from another: setting
   * price 80 with MRP 100 leaves pct at whatever value it last had.
   */
  private int pct;

    private int lotteryCount;

    private int MRP;

  /**
   * minOfferCountLimit, offerCountLimit and offerCountInterval are stored as given; the class does
   * not compare the minimum with the limit or check the interval's sign.
   */
  public int getMinOfferCountLimit() {
    return minOfferCountLimit;
  }

  private int minOfferCountLimit;

    private String name;

    private int offerCountInterval;

    private int offerCountLimit;

    private int price;

  /**
   * type has no default, so getType returns null until setType is called, and a switch on that
   * null enum throws NullPointerException.
   */
  private TableOffer.OfferType type;
  /**
   * Starts empty and has no setter, so the list can change only through the one getKeyValueDesc
   * returns.
   */
  private List<TableKeyValueDesc> keyValueDesc = new ArrayList<>();

  public String getCategoryName() {
    return categoryName;
  }

  public int getCount() {
    return count;
  }

  public int getDefaultOffer() {
    return defaultOffer;
  }

  public String getDescription() {
    return description;
  }

  public int getId() {
    return id;
  }

  public String getImage() {
    return image;
  }

  public String getIsView() {
    return isView;
  }

  public List<TableKeyValueDesc> getKeyValueDesc() {
    return keyValueDesc;
  }

  public int getLotteryCount() {
    return lotteryCount;
  }

  public int getMRP() {
    return MRP;
  }

  public String getName() {
    return name;
  }

  public int getOfferCountInterval() {
    return offerCountInterval;
  }

  public int getOfferCountLimit() {
    return offerCountLimit;
  }

  public int getPct() {
    return pct;
  }

  public int getPrice() {
    return price;
  }

  public OfferType getType() {
    return type;
  }

  public boolean isHeader() {
    return isHeader;
  }

  public boolean isPricepdatedWithDiscountPct() {
    return isPricepdatedWithDiscountPct;
  }

  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setDefaultOffer(int defaultOffer) {
    this.defaultOffer = defaultOffer;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setIsHeader(boolean isHeader) {
    this.isHeader = isHeader;
  }

  public void setLotteryCount(int lotteryCount) {
    this.lotteryCount = lotteryCount;
  }

  public void setMRP(int MRP) {
    this.MRP = MRP;
  }

  public void setMinOfferCountLimit(int minOfferCountLimit) {
    this.minOfferCountLimit = minOfferCountLimit;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOfferCountInterval(int offerCountInterval) {
    this.offerCountInterval = offerCountInterval;
  }

  public void setOfferCountLimit(int offerCountLimit) {
    this.offerCountLimit = offerCountLimit;
  }

  public void setPct(int pct) {
    this.pct = pct;
  }

  public void setPrice(int price) {
    this.price = price;
  }

  public void setPricepdatedWithDiscountPct(boolean pricepdatedWithDiscountPct) {
    isPricepdatedWithDiscountPct = pricepdatedWithDiscountPct;
  }

  public void setType(OfferType type) {
    this.type = type;
  }

  /**
   * The three constants are lowercase, so valueOf("voucher") succeeds while valueOf("VOUCHER")
   * throws IllegalArgumentException.
   */
  public enum OfferType {
    offer,
    voucher,
    card
  }
}
