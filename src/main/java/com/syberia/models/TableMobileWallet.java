/*
 * Holds a mobile wallet entry: name, key, caption, icon, status, a balance and two string lists.
 * values starts as an empty list, while regfields has no default and stays null until assigned.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableMobileWallet {

  public List<String> getRegfields() {
    return regfields;
  }

  public List<String> getValues() {
    return values;
  }

  public String getName() {
    return name;
  }

  public int getStatus() {
    return status;
  }

  /**
   * Reads the field named WALLETBALANCE; the getter name and the field name differ.
   */
  public double getBalance() {
    return WALLETBALANCE;
  }

  public String getCaption() {
    return caption;
  }

  public String getIconImage() {
    return iconImage;
  }

  public String getKey() {
    return key;
  }

  double WALLETBALANCE;

  String caption;

  String iconImage;

  String key;

  String name;

  List<String> regfields;

  int status;

  List<String> values = new ArrayList<>();
}
