/*
 * Texts for a popup returned by both SaveResponse and ApplyForClubModel: a title, a description,
 * info and invite texts, and labels for an OK button and a cancel button. All of them are null
 * until assigned.
 */
package com.syberia.crownit_prime.models;

public class PrimePopUpModel {
    String cancelBtnText;
    String description;
    String infoText;
    String inviteText;
    String okBtnText;
    String title;

    public String getCancelBtnText() {
        return cancelBtnText;
    }

    public String getDescription() {
        return description;
    }

    public String getInfoText() {
        return infoText;
    }

    public String getInviteText() {
        return inviteText;
    }

    public String getOkBtnText() {
        return okBtnText;
    }

    public String getTitle() {
        return title;
    }
}
