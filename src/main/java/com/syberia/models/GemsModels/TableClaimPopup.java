/*
 * Holds four strings for a claim popup (title, description, and the ok and cancel button labels),
 * exposed through getters only.
 */
package com.syberia.models.GemsModels;

public class TableClaimPopup {
    String cancelBtnText;
    String description;
    String okBtnText;
    String title;

    public String getCancelBtnText() {
        return cancelBtnText;
    }

    public String getDescription() {
        return description;
    }

    public String getOkBtnText() {
        return okBtnText;
    }

    public String getTitle() {
        return title;
    }
}
