/*
 * Models the game arena response. The top-level object holds one TableArenaDetails with texts, a
 * list of TableGames from TambolaModels and an EligibilityCard. Both classes here are inner
 * classes, so each needs an ApiGameArena instance to be created.
 */
package com.syberia.models;

import com.syberia.models.TambolaModels.TableGames;

import java.util.ArrayList;
import java.util.List;

public class ApiGameArena extends BaseModel {

    TableArenaDetails arenaDetails;

    public TableArenaDetails getArenaDetails() {
        return arenaDetails;
    }

    public class TableArenaDetails {

        String description;
        /**
         * Public as well as exposed through a getter, so code can read or replace it either way;
         * rushTitle is likewise public and also has a setter.
         */
        public  EligibilityCard eligibilityCard;
        public String rushTitle;
        String title;
        List<TableGames> games = new ArrayList<>();

        public String getDescription() {
            return description;
        }

        public EligibilityCard getEligibilityCard() {
            return eligibilityCard;
        }

        public List<TableGames> getGames() {
            return games;
        }

        public String getRushTitle() {
            return rushTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setRushTitle(String rushTitle) {
            this.rushTitle = rushTitle;
        }
    }

    public class EligibilityCard {

        int daysLeft;
        int show;
        int totalDays;
        String dayText;
        String description;
        TablePromotions deepLink;
        /**
         * A String, not an int or a flag, while daysLeft and totalDays are ints.
         */
        String showExactDays;
        String title;
        String bestScoreText;

        /**
         * Getter names here differ from the fields they return: getAvailableDays returns daysLeft,
         * getAvailableExactDays returns showExactDays, getGamesTitle returns dayText,
         * getHeadSubTitle returns description and getHeadTitle returns title. Renaming a field
         * therefore means checking the getter that reads it.
         */
        public int getAvailableDays() {
            return daysLeft;
        }

        public String getAvailableExactDays() {
            return showExactDays;
        }

        public String getBestScoreText() {
            return bestScoreText;
        }

        public TablePromotions getDeepLink() {
            return deepLink;
        }

        public String getGamesTitle() {
            return dayText;
        }

        public String getHeadSubTitle() {
            return description;
        }

        public String getHeadTitle() {
            return title;
        }

        public int getShow() {
            return show;
        }

        public int getTotalDays() {
            return totalDays;
        }

    }
}
