/*
 * Data holder for a word game as it starts: answers, current score, a matrix of words, encrypted
 * input, extra strings, an id, time left and quit information. Every field has a getter. All
 * except quit have a setter, each storing the given value or reference directly.
 */
package com.syberia.word_swipe.WordSwipeModels;

import com.syberia.models.TambolaModels.TableTambolaQuit;

import java.util.ArrayList;
import java.util.List;

public class TableStartWordGame {
    /**
     * Starts as an empty list, so getAnswers returns non-null until setAnswers is called with
     * null. matrix, myData, encryptedInput, qmId and quit start null.
     */
    List<WordModel> answers = new ArrayList<>();
    int currentScore;
    String encryptedInput;
    List<WordModel> matrix;
    String[] myData;
    String qmId;
    long timeLeft;
    /**
     * There is no setter for quit, so it stays null unless code in this package assigns the field
     * directly.
     */
    TableTambolaQuit quit;

    public TableStartWordGame() {
    }

    public List<WordModel> getAnswers() {
        return answers;
    }

    public int getCurrentScore() {
        return this.currentScore;
    }

    public String getEncryptedInput() {
        return this.encryptedInput;
    }

    public List<WordModel> getMatrix() {
        return this.matrix;
    }

    public String[] getMyData() {
        return this.myData;
    }

    public String getQmId() {
        return this.qmId;
    }

    public TableTambolaQuit getQuit() {
        return this.quit;
    }

    public long getTimeLeft() {
        return this.timeLeft;
    }

    /**
     * The list reference is stored, not copied, so later changes to the caller's list show through
     * getAnswers; the same holds for setMatrix and setMyData.
     */
    public void setAnswers(List<WordModel> answers) {
        this.answers = answers;
    }

    public void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;
    }

    public void setEncryptedInput(String encryptedInput) {
        this.encryptedInput = encryptedInput;
    }

    public void setMatrix(List<WordModel> matrix) {
        this.matrix = matrix;
    }

    public void setMyData(String[] myData) {
        this.myData = myData;
    }

    public void setQmId(String qmId) {
        this.qmId = qmId;
    }

    public void setTimeLeft(long timeLeft) {
        this.timeLeft = timeLeft;
    }
}
