/*
 * Wraps one ArenaCardDetails, which holds two day counts, texts, an image and a list of
 * UserGameRankModel. Every field is read through a getter only.
 */
package com.syberia.models;

import java.util.List;

public class ApiGameArenaHome extends BaseModel {

    ArenaCardDetails details;

    public ArenaCardDetails getDetails() {
        return details;
    }

    public class ArenaCardDetails {
        int days;
        String image;
        String playedToday;
        String text;
        String title;
        int totalDays;
        /**
         * Unlike most lists in these models it has no initializer, so getUserGameRanks returns
         * null until assigned.
         */
        List<UserGameRankModel> userGameRanks;

        public int getDays() {
            return days;
        }

        public String getImage() {
            return image;
        }

        public String getPlayedToday() {
            return playedToday;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public int getTotalDays() {
            return totalDays;
        }

        public List<UserGameRankModel> getUserGameRanks() {
            return userGameRanks;
        }
    }
}
