/*
 * Read-only bundle of display texts: a title, button text, deal and active-deal texts, and an
 * e-pay offer text. TableOpenOffersOD holds several of these bundles.
 */
package com.syberia.models;

public class TableOfferODText {
  public String getActiveDealText() {
    return activeDealText;
  }

  public String getBtnText() {
    return btnText;
  }

  public String getDealText() {
    return dealText;
  }

  public String getTitle() {
    return title;
  }

  String activeDealText;

  String btnText;

  String dealText;

  String title;

  private String ePayOfferText;

  public String getePayOfferText() {
    return ePayOfferText;
  }
}
