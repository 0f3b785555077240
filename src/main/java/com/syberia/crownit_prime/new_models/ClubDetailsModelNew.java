/*
 * Newer club summary, wrapped by ApiClubDataModel.PrimeClubNew: a title, date text, an all-tasks
 * card, an apply-soon card and two club lists. Every field stays null until assigned.
 */
package com.syberia.crownit_prime.new_models;

import com.syberia.crownit_prime.models.EligibleClubsModel;

public class ClubDetailsModelNew {

    AllTaskCardModel allTaskCard;
    ApplySoonCardModel applySoonCard;
    String dateText;
    EligibleClubsModel eligibleClubs;
    /**
     * Reuses EligibleClubsModel for member clubs, so both lists hold ClubDetails. In ClubDetails,
     * by contrast, memberClubs is a MembersCardModel.
     */
    EligibleClubsModel memberClubs;
    String title;

    public AllTaskCardModel getAllTaskCard() {
        return allTaskCard;
    }

    public ApplySoonCardModel getApplySoonCard() {
        return applySoonCard;
    }

    public String getDateText() {
        return dateText;
    }

    public EligibleClubsModel getEligibleClubs() {
        return eligibleClubs;
    }

    public EligibleClubsModel getMemberClubs() {
        return memberClubs;
    }

    public String getTitle() {
        return title;
    }
}
