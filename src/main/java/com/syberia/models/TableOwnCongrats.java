/*
 * Holds strings about a prize (name, image, banner image, category), two stole-from strings, an
 * int acknowledged value and a TableUsers built at construction. Setters exist for acknowledged,
 * prizeImage, prizeName and both stole-from fields, but not for prizeBannerImage or categoryName,
 * so only this class or reflection can assign those two.
 */
package com.syberia.models;

public class TableOwnCongrats {

    private int acknowledged;

    public int getAcknowledged() {
        return acknowledged;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getPrizeBannerImage() {
        return prizeBannerImage;
    }

    public String getPrizeImage() {
        return prizeImage;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getStoleFromFbId() {
        return stoleFromFbId;
    }

    public String getStoleFromName() {
        return stoleFromName;
    }

    private String categoryName;
    private String prizeBannerImage;
    private String prizeImage;
    private String prizeName;
    private String stoleFromFbId;
    private String stoleFromName;


    /**
     * This field is created eagerly, so getUserDetails returns non-null on a fresh instance.
     */
    TableUsers userDetails = new TableUsers();

    public TableUsers getUserDetails() {
        return userDetails;
    }

    /**
     * The setter stores any int as given; the class puts no range on acknowledged.
     */
    public void setAcknowledged(int acknowledged) {
        this.acknowledged = acknowledged;
    }

    public void setPrizeImage(String prizeImage) {
        this.prizeImage = prizeImage;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setStoleFromFbId(String stoleFromFbId) {
        this.stoleFromFbId = stoleFromFbId;
    }

    public void setStoleFromName(String stoleFromName) {
        this.stoleFromName = stoleFromName;
    }
}
