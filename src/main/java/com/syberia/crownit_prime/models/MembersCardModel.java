/*
 * Card data for member clubs inside ClubDetails: a title, club title, description, badge text, an
 * int show value and a list of clubs.
 */
package com.syberia.crownit_prime.models;

import java.util.List;

public class MembersCardModel {
    String badgeText;
    String clubTitle;
    /**
     * Unlike EligibleClubsModel, this clubs list holds TaskModel entries, not ClubDetails.
     */
    List<TaskModel> clubs;
    String description;
    int show;
    String title;

    public String getBadgeText() {
        return badgeText;
    }

    public String getClubTitle() {
        return clubTitle;
    }

    public List<TaskModel> getClubs() {
        return clubs;
    }

    public String getDescription() {
        return description;
    }

    public int getShow() {
        return show;
    }

    public String getTitle() {
        return title;
    }
}
