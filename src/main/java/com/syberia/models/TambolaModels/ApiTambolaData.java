/*
 * Groups tambola response shapes as non-static inner BaseModel subclasses, so building one in code
 * needs an ApiTambolaData instance. GetTambolaData carries five TambolaData fields named per game
 * plus share entries, a ticket popup and a game-over card. JoinTambolaGame carries user tickets, a
 * playing count, quit text, two TableTambolaBogus texts and its own TambolaData. GetNextNumber
 * wraps one TambolaNextNumber. TambolaData is shared by the first two shapes, so changing it
 * affects both.
 */
package com.syberia.models.TambolaModels;

import com.syberia.models.BaseModel;
import com.syberia.models.TableShareModel;

import java.util.ArrayList;
import java.util.List;

public class ApiTambolaData {

    public class GetTambolaData extends BaseModel {
        /**
         * These five fields share the TambolaData type; each getter and setter maps to exactly one
         * of them, and getWordSwipeData also reads wordData.
         */
        TambolaData flappyData, gameData, quizData, tambolaData, wordData;
        /**
         * share is private and starts empty, unlike the package-private fields around it, but
         * setShare stores whatever list it is given, null included.
         */
        private List<TableShareModel> share = new ArrayList<>();
        TambolaTicketPopUp ticketPopupData;
        GameOverCard gameOverCard;

        public TambolaData getFlappyData() {
            return flappyData;
        }

        public TambolaData getGameData() {
            return gameData;
        }

        public GameOverCard getGameOverCard() {
            return gameOverCard;
        }

        public TambolaData getQuizData() {
            return quizData;
        }

        public List<TableShareModel> getShare() {
            return share;
        }

        public TambolaData getTambolaData() {
            return tambolaData;
        }

        public TambolaTicketPopUp getTicketPopupData() {
            return ticketPopupData;
        }

        public TambolaData getWordData() {
            return wordData;
        }

        /**
         * A second accessor for wordData, so getWordData and getWordSwipeData always return the
         * same object.
         */
        public TambolaData getWordSwipeData() {
            return wordData;
        }

        public void setFlappyData(TambolaData flappyData) {
            this.flappyData = flappyData;
        }

        public void setGameData(TambolaData gameData) {
            this.gameData = gameData;
        }

        public void setGameOverCard(GameOverCard gameOverCard) {
            this.gameOverCard = gameOverCard;
        }

        public void setQuizData(TambolaData quizData) {
            this.quizData = quizData;
        }

        public void setShare(List<TableShareModel> share) {
            this.share = share;
        }

        public void setTambolaData(TambolaData tambolaData) {
            this.tambolaData = tambolaData;
        }

        public void setTicketPopupData(TambolaTicketPopUp tambolaTicketPopUp) {
            this.ticketPopupData = tambolaTicketPopUp;
        }

        public void setWordData(TambolaData wordData) {
            this.wordData = wordData;
        }
    }

    public class JoinTambolaGame extends BaseModel {
        /**
         * bogus and lockedPrize share the TableTambolaBogus type, so each is a heading and
         * description pair.
         */
        TableTambolaBogus bogus;
        TableTambolaBogus lockedPrize;
        int playingCount;
        TableTambolaQuit quit;
        TambolaData tambolaData;
        /**
         * Unlike share, userTickets has no initializer, so it stays null until set.
         */
        List<TambolaTicket> userTickets;
        private List<TableShareModel> share = new ArrayList<>();

        public TableTambolaBogus getBogus() {
            return bogus;
        }

        public TableTambolaBogus getLockedPrize() {
            return lockedPrize;
        }

        public int getPlayingCount() {
            return playingCount;
        }

        public TableTambolaQuit getQuit() {
            return quit;
        }

        public List<TableShareModel> getShare() {
            return share;
        }

        public TambolaData getTambolaData() {
            return tambolaData;
        }

        public List<TambolaTicket> getUserTickets() {
            return userTickets;
        }

        /**
         * Only playingCount, tambolaData and userTickets have setters in this class; the other
         * fields are read-only here.
         */
        public void setPlayingCount(int playingCount) {
            this.playingCount = playingCount;
        }

        public void setTambolaData(TambolaData tambolaData) {
            this.tambolaData = tambolaData;
        }

        public void setUserTickets(List<TambolaTicket> userTickets) {
            this.userTickets = userTickets;
        }
    }

    public class GetNextNumber extends BaseModel {
        TambolaNextNumber nextData;

        public TambolaNextNumber getNextData() {
            return nextData;
        }
    }
}
