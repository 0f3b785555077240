/*
 * Groups a titled list of ClubDetails with an int show value; both ClubDetails and
 * ClubDetailsModelNew embed it.
 */
package com.syberia.crownit_prime.models;

import java.util.List;

public class EligibleClubsModel {
    List<ClubDetails> clubs;
    int show;
    String title;

    public List<ClubDetails> getClubs() {
        return clubs;
    }

    public int getShow() {
        return show;
    }

    public String getTitle() {
        return title;
    }
}
