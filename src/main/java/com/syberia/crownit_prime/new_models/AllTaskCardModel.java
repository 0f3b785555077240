/*
 * Card pointing to all tasks in ClubDetailsModelNew: a text, a button label, a TablePromotions
 * deep link and an int show value, all null or 0 until assigned.
 */
package com.syberia.crownit_prime.new_models;

import com.syberia.models.TablePromotions;

public class AllTaskCardModel {
    String btnText;
    TablePromotions deepLink;
    int show;
    String text;

    public String getBtnText() {
        return btnText;
    }

    public TablePromotions getDeepLink() {
        return deepLink;
    }

    public int getShow() {
        return show;
    }

    public String getText() {
        return text;
    }
}
