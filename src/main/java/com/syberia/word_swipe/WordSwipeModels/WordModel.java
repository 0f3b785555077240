package com.syberia.word_swipe.WordSwipeModels;

/**
 * A letter tile of the word swipe board or a word made from tiles: its text, its points, and in the
 * game summary status 1 for a word the player found.
 */
public class WordModel {
    String word;
    int score;
    int status;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getStatus() {
        return status;
    }
}
