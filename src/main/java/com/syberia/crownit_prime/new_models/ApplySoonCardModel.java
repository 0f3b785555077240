/*
 * Small card used by ClubDetailsModelNew: a text and an int show value.
 */
package com.syberia.crownit_prime.new_models;

public class ApplySoonCardModel {
    int show;
    String text;

    public int getShow() {
        return show;
    }

    public String getText() {
        return text;
    }
}
