/*
 * Groups an outlet's offers by kind: single TableOutlets.Offer entries for crown, flatpct, pct and
 * ticket, and a list of voucher offers. The four single offers start null. voucher starts as an
 * empty list that getVoucher returns directly, so callers can change it in place.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableOutletOffers {
    private TableOutlets.Offer crown;

    private TableOutlets.Offer flatpct;

    private TableOutlets.Offer pct;

    private TableOutlets.Offer ticket;

    private List<TableOutlets.Offer> voucher = new ArrayList<>();


    public TableOutlets.Offer getCrown() {
      return crown;
    }

  public TableOutlets.Offer getFlatpct() {
      return flatpct;
    }

    public TableOutlets.Offer getPct() {
        return pct;
    }

    public TableOutlets.Offer getTicket() {
      return ticket;
    }


    public List<TableOutlets.Offer> getVoucher() {
        return voucher;
    }



}
