/*
 * Result data holding scores, rank, leaderboard text, a topScorer TableUsers and two TableBuyGame
 * offers, buyGame and freeGame. Most fields have setters, but completed and freeGame can only be
 * read here.
 */
package com.syberia.models.RapidRushModels;

import com.syberia.models.TableUsers;

public class TableQuizCompleted {
    int bestScore;
    TableBuyGame buyGame;
    int completed;
    String desc;
    TableBuyGame freeGame;
    String leaderBorderTxt;
    /**
     * rank is a String, not an int, so any numeric use needs parsing.
     */
    String rank;
    int score;
    String title;
    TableUsers topScorer;

    /**
     * getBestScore and getBestSocre both return bestScore, and the only setter for it is
     * setBestSocre.
     */
    public int getBestScore() {
        return bestScore;
    }

    public int getBestSocre() {
        return bestScore;
    }

    public TableBuyGame getBuyGame() {
        return buyGame;
    }

    public int getCompleted() {
        return completed;
    }

    public String getDesc() {
        return desc;
    }

    public TableBuyGame getFreeGame() {
        return freeGame;
    }

    public String getLeaderBorderTxt() {
        return leaderBorderTxt;
    }

    public String getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public TableUsers getTopScorer() {
        return topScorer;
    }

    public void setBestSocre(int bestScore) {
        this.bestScore = bestScore;
    }

    /**
     * Despite the parameter name gameColumn, this stores into buyGame; freeGame has no setter.
     */
    public void setBuyGame(TableBuyGame gameColumn) {
        this.buyGame = gameColumn;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLeaderBorderTxt(String leaderBorderTxt) {
        this.leaderBorderTxt = leaderBorderTxt;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopScorer(TableUsers tableUser) {
        this.topScorer = tableUser;
    }
}
