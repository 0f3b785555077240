/*
 * Holds a popup's title, subtitle, two button labels, image, an integer show flag, a
 * TablePromotions deep link and a force flag.
 */
package com.syberia.models;

public class PopupModel  {

    String tiltle;
    String Subtitle;
    String botton1;
    String button2;
    String image;
    int show;
    TablePromotions deepLink;
    boolean force;

    public String getButton1() {
        return botton1;
    }

    public String getButton2() {
        return button2;
    }

    public TablePromotions getDeepLink() {
        return deepLink;
    }

    public boolean getForce() {
        return force;
    }

    /**
     * Returns the image field under the name getImageUrl.
     */
    public String getImageUrl() {
        return image;
    }

    public int getShow() {
        return show;
    }

    public String getSubtitle() {
        return Subtitle;
    }

    /**
     * Returns the field tiltle.
     */
    public String getTitle() {
        return tiltle;
    }
}
