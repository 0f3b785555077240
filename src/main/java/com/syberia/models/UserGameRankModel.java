/*
 * Serializable row describing a user's standing in one game: an icon, a title, button text, a
 * promotion deep link, rank text and an integer status. A constructor sets all six fields, and
 * setters can change any of them later.
 */
package com.syberia.models;

import java.io.Serializable;

/**
 * Java serialization also writes deepLink, so a non-null TablePromotions value must itself be
 * serializable, or writing the object throws NotSerializableException.
 */
public class UserGameRankModel implements Serializable {
    String gameIcon;
    String gameTitle;
    String buttonText;
    TablePromotions deepLink;
    String userRank;
    int gameStatus;

    /**
     * Takes its arguments in field order and stores each as given, with no null checks.
     */
    public UserGameRankModel(String gameIcon, String gameTitle, String buttonText, TablePromotions deepLink, String userRank, int gameStatus) {
        this.gameIcon = gameIcon;
        this.gameTitle = gameTitle;
        this.buttonText = buttonText;
        this.deepLink = deepLink;
        this.userRank = userRank;
        this.gameStatus = gameStatus;
    }

    public String getButtonText() {
        return buttonText;
    }

    public TablePromotions getDeepLink() {
        return deepLink;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public String getGameTitle() {
        return gameTitle;
    }

    /**
     * The rank is a String, so a rank of 3 is held and returned as the text "3".
     */
    public String getUserRank() {
        return userRank;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDeepLink(TablePromotions deepLink) {
        this.deepLink = deepLink;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    public void setGameTitle(String gameTitle) {
        this.gameTitle = gameTitle;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }
}
