/*
 * Settings for the photo-ID step carried by ApplyForClubModel: an outlet id, photo and video
 * titles, video info text, two int button values and an int video length.
 */
package com.syberia.crownit_prime.models;

public class PhotoIdDetailModel {
    String outletId;
    String photoIdTitle;
    int showImageBtn;
    int showVideoBtn;
    String videoInfoText;
    /**
     * A plain int with no unit recorded here; it is 0 when unassigned.
     */
    int videoLength;
    String videoTitle;

    public String getOutletId() {
        return outletId;
    }

    public String getPhotoIdTitle() {
        return photoIdTitle;
    }

    public int getShowImageBtn() {
        return showImageBtn;
    }

    public int getShowVideoBtn() {
        return showVideoBtn;
    }

    public String getVideoInfoText() {
        return videoInfoText;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public String getVideoTitle() {
        return videoTitle;
    }
}
