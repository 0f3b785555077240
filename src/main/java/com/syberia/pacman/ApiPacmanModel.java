/*
 * Plain data holders for a game payload. startPackmanGame extends BaseModel and bundles three
 * separate records: an event record, a sponsor pop-up record and a quit record. Every record keeps
 * package-private fields behind accessors and holds no logic. All four are non-static inner
 * classes, so creating one directly in code needs an enclosing ApiPacmanModel instance.
 * PacManDataHelper.setUpSponsorPopUpFlow reads the sponsor pop-up record to build its dialog.
 */
package com.syberia.pacman;

import com.syberia.models.BaseModel;
import com.syberia.models.TablePromotions;

public class ApiPacmanModel {
        /**
         * There are no setters, so outside the package these fields can only be filled by
         * field-level reflection. setUpSponsorPopUpFlow parses getImage as a URI for the banner
         * and checks getDeepLink to decide what a tap does.
         */
        public class pacmanSponsorPopUp {
            /**
             * Held as a TablePromotions object rather than a URL string. When it is null, tapping
             * the sponsor image only closes the dialog and logs nothing.
             */
            TablePromotions deepLink;
            String description;
            String image;
            int showOnBackPress;
            int showOnSummary;
            String submitButton;
            String title;

            public TablePromotions getDeepLink() {
                return this.deepLink;
            }

            public String getDescription() {
                return this.description;
            }

            public String getImage() {
                return this.image;
            }

            public int getShowOnBackPress() {
                return this.showOnBackPress;
            }

            public int getShowOnSummary() {
                return this.showOnSummary;
            }

            public String getSubmitButton() {
                return this.submitButton;
            }

            public String getTitle() {
                return this.title;
            }
        }

        /**
         * A mutable holder with a getter and a setter for each of its five strings, so callers can
         * fill or override any of them.
         */
        public class pacManQuitData {
            String home;
            String image;
            String no;
            String text;
            String yes;

            public String getHome() {
                return this.home;
            }

            public String getImage() {
                return this.image;
            }

            public String getNo() {
                return this.no;
            }

            public String getText() {
                return this.text;
            }

            public String getYes() {
                return this.yes;
            }

            public void setHome(String home) {
                this.home = home;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setNo(String no) {
                this.no = no;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setYes(String yes) {
                this.yes = yes;
            }
        }

        /**
         * Every int field reads 0 until it is set, so a partly filled record returns zeros rather
         * than failing.
         */
        public class pacManEventData {
            int currentScore;
            String gameUrl;
            int gmId;
            int id;
            int remainingLifecount;
            int sponsor;
            int totalLifecount;

            public int getCurrentScore() {
                return this.currentScore;
            }

            public String getGameUrl() {
                return this.gameUrl;
            }

            public int getGmId() {
                return this.gmId;
            }

            public int getId() {
                return this.id;
            }

            public int getRemainingLifecount() {
                return this.remainingLifecount;
            }

            public int getSponsor() {
                return this.sponsor;
            }

            public int getTotalLifecount() {
                return this.totalLifecount;
            }

            public void setCurrentScore(int currentScore) {
                this.currentScore = currentScore;
            }

            public void setGameUrl(String gameUrl) {
                this.gameUrl = gameUrl;
            }

            public void setGmId(int gmId) {
                this.gmId = gmId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setRemainingLifecount(int remainingLifecount) {
                this.remainingLifecount = remainingLifecount;
            }

            public void setSponsor(int sponsor) {
                this.sponsor = sponsor;
            }

            public void setTotalLifecount(int totalLifecount) {
                this.totalLifecount = totalLifecount;
            }
        }

        /**
         * Aggregates the three records. popup has a getter but no setter, unlike eventData and
         * quitData, so it can only be assigned by package code or by reflection.
         */
        public class startPackmanGame extends BaseModel {
            pacManEventData eventData;
            pacmanSponsorPopUp popup;
            pacManQuitData quitData;

            public pacManEventData getEventData(){
                return this.eventData;
            }
            public pacmanSponsorPopUp getPopup() {
                return this.popup;
            }
            public pacManQuitData getQuitData() {
                return this.quitData;
            }

            public void setEventData(pacManEventData eventData) {
                this.eventData = eventData;
            }

            public void setQuitData(pacManQuitData quitData) {
                this.quitData = quitData;
            }
        }
}
