package com.syberia.models.TambolaModels;

import com.syberia.models.TablePromotions;

/**
 * The card shown when a game is over: image, title, subtitle, a button text and the deeplink the
 * button opens.
 */
public class GameOverCard {
    String image;
    String title;
    String subtitle;
    String buttonText;
    TablePromotions deeplink;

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
