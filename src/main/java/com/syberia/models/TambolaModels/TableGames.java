package com.syberia.models.TambolaModels;

import com.syberia.models.TablePromotions;

/**
 * A card of the game arena: a game (type "game") with its title, description, live status, icon,
 * banner and deeplink. gameCardType and gameCardTitle are set on the device to order the cards and
 * head the rush section.
 */
public class TableGames {
    String type;
    String title;
    String description;
    String status;
    String image;
    String bgImage;
    TablePromotions deepLink;
    int gameCardType;
    String gameCardTitle;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }

    public String getBgImage() {
        return bgImage;
    }

    public TablePromotions getDeepLink() {
        return deepLink;
    }

    public int getGameCardType() {
        return gameCardType;
    }

    public void setGameCardType(int gameCardType) {
        this.gameCardType = gameCardType;
    }

    public String getGameCardTitle() {
        return gameCardTitle;
    }

    public void setGameCardTitle(String gameCardTitle) {
        this.gameCardTitle = gameCardTitle;
    }
}
