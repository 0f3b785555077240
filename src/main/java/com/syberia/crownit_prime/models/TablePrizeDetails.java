/*
 * Holds a prize image and name; TaskModelNew.ClubPrizeDetailsNew has the same two fields.
 */
package com.syberia.crownit_prime.models;

public class TablePrizeDetails {
    String image;
    String name;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
