/*
 * Records one win. It joins the TambolaCombination that was won and the winning TableUsers entry
 * with its own title, description, image, prize id and ticket id. Only isNew can be changed from
 * outside the package.
 */
package com.syberia.models.TambolaModels;

import com.syberia.models.TableUsers;

public class WinnersModel {
    public TambolaCombination getPrizeDetails() {
        return prizeDetails;
    }
    public TableUsers getUserDetails() {
        return userDetails;
    }
    TambolaCombination prizeDetails;
    TableUsers userDetails;
    String description;
    String image;
    String title;
    String prizeId;
    int ticketId;

    public String getDescription() {
        return description;
    }
    public String getImage() {
        return image;
    }
    public String getTitle() {
        return title;
    }
    public String getPrizeId() {
        return prizeId;
    }
    public int getTicketId() {
        return ticketId;
    }

    /**
     * Defaults to false and is changed only through setNew, the single setter in this class.
     */
    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {

        this.isNew = isNew;
    }

    boolean isNew;
}
