/*
 * Models a past-winners response. The top-level object holds one TableWinnerDetails, which holds
 * lists of past entries, share items and top winners, plus a TableFlappyTabs with you, friends and
 * all lists of TableWinnerData. Each TableWinnerData carries a TableWinningPrize and a list of
 * TableAtempts. Every nested class is a non-static inner class, so creating one needs an
 * ApiFlappyPastWinners instance. Lists start empty, while details, empty, tab and prize start
 * null.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class ApiFlappyPastWinners extends BaseModel {

    /**
     * No initializer, so getDetails returns null until assigned; check it before reading any
     * nested list.
     */
    TableWinnerDetails details;

    public TableWinnerDetails getDetails() {
        return details;
    }

    public class TableWinnerDetails {
        String allCount;

        String displayId;
        TableEmpty empty;
        String header;
        String id;

        /**
         * pastFlappy, pastWord, pastGame and pastQuiz share the element type TablePastFlappy, so
         * the same reading code works for each of them.
         */
        List<TablePastFlappy> pastFlappy = new ArrayList<>();
        List<TablePastFlappy> pastWord = new ArrayList<>();
        List<TableShareModel> share = new ArrayList<>();
        TableFlappyTabs tab;
        List<TablePastFlappy> pastGame = new ArrayList<>();
        List<TablePastFlappy> pastQuiz = new ArrayList<>();
        List<TableWinnerData> topWinner = new ArrayList<>();

        public String getAllCount() {
            return allCount;
        }

        public String getDisplayId() {
            return displayId;
        }

        public TableEmpty getEmpty() {
            return empty;
        }

        public String getHeader() {
            return header;
        }

        public String getId() {
            return id;
        }

        public List<TablePastFlappy> getPastFlappy() {
            return pastFlappy;
        }

        public List<TablePastFlappy> getPastGame() {
            return pastGame;
        }

        public List<TablePastFlappy> getPastQuiz() {
            return pastQuiz;
        }

        public List<TablePastFlappy> getPastWord() {
            return pastWord;
        }

        public List<TableShareModel> getShare() {
            return share;
        }

        public TableFlappyTabs getTab() {
            return tab;
        }

        public List<TableWinnerData> getTopWinner() {
            return topWinner;
        }
    }

    /**
     * Its three Strings share their names with the three lists in TableFlappyTabs (all, friends,
     * you), though the code itself does not link them.
     */
    public class TableEmpty {
        String all;
        String friends;
        String you;

        public String getAll() {
            return all;
        }

        public String getFriends() {
            return friends;
        }

        public String getYou() {
            return you;
        }
    }

    public class TableFlappyTabs {

        List<TableWinnerData> you = new ArrayList<>();
        List<TableWinnerData> friends = new ArrayList<>();
        List<TableWinnerData> all = new ArrayList<>();

        public List<TableWinnerData> getAll() {
            return all;
        }

        public List<TableWinnerData> getFriends() {
            return friends;
        }

        public List<TableWinnerData> getYou() {
            return you;
        }
    }

    /**
     * date is a String, so ordering entries by it compares text, not time values.
     */
    public class TablePastFlappy {
        String date;
        String id;
        String text;

        public String getDate() {
            return date;
        }

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * rank, score, time and life are Strings, so sorting by them as numbers needs parsing first;
     * compared as text, "10" sorts before "9".
     */
    public class TableWinnerData {

        String fbId;
        String fbName;
        String life;
        TableWinningPrize prize;
        String rank;
        String score;
        String time;

        /**
         * Starts empty, so getAttempts is non-null even while prize is still null.
         */
        List<TableAtempts> attempts = new ArrayList<>();

        public List<TableAtempts> getAttempts() {
            return attempts;
        }

        public String getFbId() {
            return fbId;
        }

        public String getFbName() {
            return fbName;
        }

        public String getLife() {
            return life;
        }

        public TableWinningPrize getPrize() {
            return prize;
        }

        public String getRank() {
            return rank;
        }

        public String getScore() {
            return score;
        }

        public String getTime() {
            return time;
        }
    }

    public class TableWinningPrize {

        String banner;
        String image;
        String name;
        String value;

        public String getBanner() {
            return banner;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * showSummary is the only int here and is 0 when unassigned; the other three fields are null
     * until set.
     */
    public class TableAtempts {
        String description;
        String qmId;
        int showSummary;
        String title;

        public String getDescription() {
            return description;
        }

        public String getQmId() {
            return qmId;
        }

        public int getShowSummary() {
            return showSummary;
        }

        public String getTitle() {
            return title;
        }
    }
}
