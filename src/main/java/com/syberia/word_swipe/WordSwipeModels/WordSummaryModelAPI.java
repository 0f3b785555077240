/*
 * Data classes for a word game summary. WordSummaryModel is a BaseModel with easy and hard word
 * lists and counts, overall totals, score, rank, best score, title, share entries, and nested
 * BuyGameModel and TopScorer objects. All three classes have getters only, so their fields change
 * only through code that writes them directly. They are inner, non-static classes, so each
 * instance needs an enclosing WordSummaryModelAPI.
 */
package com.syberia.word_swipe.WordSwipeModels;

import com.syberia.models.BaseModel;
import com.syberia.models.TableShareModel;

import java.util.ArrayList;
import java.util.List;

public class WordSummaryModelAPI {
    public class WordSummaryModel extends BaseModel{
        /**
         * buyGame and topScorer start as empty objects and the three lists as empty lists, so
         * their getters return non-null unless the fields are reassigned. matrix, title and
         * bestScore start null, and the ints start at zero.
         */
        BuyGameModel buyGame = new BuyGameModel();
        int easyAnswered;
        int easyTotal;
        List<WordModel> easyWords = new ArrayList<>();
        int hardAnswered;
        int hardTotal;
        List<WordModel> hardWords = new ArrayList<>();
        String matrix;
        int rank;
        /**
         * bestScore is held as a String, while score is an int.
         */
        String bestScore;
        int score;
        /**
         * Unlike the other fields, share is private, so only code inside WordSummaryModelAPI can
         * reassign it.
         */
        private List<TableShareModel> share = new ArrayList<>();
        String title;
        TopScorer topScorer = new TopScorer();
        int totalWords;
        int totalWordsAnswered;

        public WordSummaryModel() {
        }

        public String getBestScore() {
            return this.bestScore;
        }

        public BuyGameModel getBuyGame() {
            return this.buyGame;
        }

        public int getEasyAnswered() {
            return this.easyAnswered;
        }

        public int getEasyTotal() {
            return this.easyTotal;
        }

        public List<WordModel> getEasyWords() {
            return this.easyWords;
        }

        public int getHardAnswered() {
            return this.hardAnswered;
        }

        public int getHardTotal() {
            return this.hardTotal;
        }

        public List<WordModel> getHardWords() {
            return this.hardWords;
        }

        public String getMatrix() {
            return this.matrix;
        }

        public int getRank() {
            return this.rank;
        }

        public int getScore() {
            return this.score;
        }

        public List<TableShareModel> getShare() {
            return this.share;
        }

        public String getTitle() {
            return this.title;
        }

        public TopScorer getTopScorer() {
            return this.topScorer;
        }

        public int getTotalWords() {
            return this.totalWords;
        }

        public int getTotalWordsAnswered() {
            return this.totalWordsAnswered;
        }
    }

    /**
     * Fields start null or zero and have no setters, so a fresh instance, like the one
     * WordSummaryModel creates, reports empty text and zero crowns until its fields are written
     * directly.
     */
    public class BuyGameModel {
        String btnText;
        int crowns;
        int show;
        String title;

        public BuyGameModel() {
        }

        public String getBtnText() {
            return this.btnText;
        }

        public int getCrowns() {
            return this.crowns;
        }

        public int getShow() {
            return this.show;
        }

        public String getTitle() {
            return this.title;
        }
    }

    public class TopScorer {
        /**
         * Zero until written directly, since TopScorer has no setter.
         */
        int score;

        public TopScorer() {
        }

        public int getScore() {
            return this.score;
        }
    }
}
