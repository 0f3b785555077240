/*
 * Read-only coupon entry: id, name, type, description, image, price, a free flag, button texts,
 * saving texts, a combo details object and a list of extra outlet info items. Only extraInfo has a
 * default, an empty list; comboDetails and the strings start null and the ints start at 0.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableOutletCoupons {


  String btnText;


  TableComboDetails comboDetails;


  String description;

  int free;

  String getCouponBtnText;

  int id;

  String image;

  /**
   * getExtraInfo returns this live list, so changes made through it alter the coupon.
   */
  List<TableOutletInfo> extraInfo = new ArrayList<>();

  String name;

  int price;

  String savingDescText;

  String savingText;

  String type;

  public String getBtnText() {
    return btnText;
  }

  public TableComboDetails getComboDetails() {
    return comboDetails;
  }

  public String getDescription() {
    return description;
  }

  public List<TableOutletInfo> getExtraInfo() {
    return extraInfo;
  }

  public int getFree() {
    return free;
  }

  public String getGetCouponBtnText() {
    return getCouponBtnText;
  }

  public int getId() {
    return id;
  }

  public String getImage() {
    return image;
  }


  public String getName() {
    return name;
  }

  public int getPrice() {
    return price;
  }

  public String getSavingDescText() {
    return savingDescText;
  }

  public String getSavingText() {
    return savingText;
  }

  public String getType() {
    return type;
  }



}
