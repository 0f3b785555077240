package com.syberia.models.TambolaModels;

import com.syberia.models.TablePromotions;

/**
 * The card shown when a game is over: show is 1 when it is to be shown; image, title, subtitle, a
 * button text and the deeplink the button opens.
 */
public class GameOverCard {
    int show;
    String image;
    String title;
    String subtitle;
    String buttonText;
    TablePromotions deeplink;

    public int getShow() {
        return show;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public TablePromotions getDeeplink() {
        return deeplink;
    }
}
