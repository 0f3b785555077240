/*
 * Pairs a title with a list of TableOffer that starts empty. setOffers stores the caller's list
 * itself, so passing null makes getOffers return null.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TablePackages
{
    public List<TableOffer> getOffers() {
        return offers;
    }

    private List<TableOffer> offers=new ArrayList<>();

    public String getTitle() {
        return title;
    }

    private String title;

    public void setOffers(List<TableOffer> offers) {
        this.offers = offers;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
