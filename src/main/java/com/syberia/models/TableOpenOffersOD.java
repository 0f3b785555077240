/*
 * Groups display texts per offer kind: bill upload, pay, spin, spin-pay and ticket, each a
 * TableOfferODText, plus an e-pay entry of type TableEPay. None of these fields has a default or a
 * setter, so every getter returns null until assigned.
 */
package com.syberia.models;

public class TableOpenOffersOD {
  TableOfferODText billUpload;

  private TableEPay ePay;

  private TableOfferODText pay;

  TableOfferODText spin;

  TableOfferODText spinPay;

  TableOfferODText ticket;

  public TableOfferODText getBillUpload() {
    return billUpload;
  }

  public TableOfferODText getPay() {
    return pay;
  }

  public TableOfferODText getSpin() {
    return spin;
  }

  public TableOfferODText getSpinPay() {
    return spinPay;
  }

  public TableOfferODText getTicket() {
    return ticket;
  }

  public TableEPay getePay() {return ePay;}
}
