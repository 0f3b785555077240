package com.syberia.models;

/**
 * Recent winners of the games, for the winners cards of the home screen.
 */
public class APiHomeGameWinners {

    /**
     * One winner: the game type ("tambola", "quiz" ...) and title, the date, the winner's Facebook
     * id and name, and the prize picture.
     */
    public class TableWinners {
        String type;
        String title;
        String date;
        String fbId;
        String fbName;
        String prizeImage;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getFbId() {
            return fbId;
        }

        public String getFbName() {
            return fbName;
        }

        public String getPrizeImage() {
            return prizeImage;
        }
    }
}
