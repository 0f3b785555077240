/*
 * Gathers one event's data in one object: identity and state numbers, two timers, text, and the
 * boxes each screen reads. These boxes are the state list, rules, calendar, prizes, sponsors,
 * slider, redeem, congrats and lost data, and the new-card model. Getters return the stored
 * references, so a caller that changes a returned list or object changes this TambolaData too. The
 * nested types are non-static inner classes, so creating one needs an enclosing instance, as in
 * data.new GameStatus(). The fields activeTimer and liveTimer can each be read through two getter
 * names.
 */
package com.syberia.models.TambolaModels;

import com.syberia.models.ApiGameArena;

import java.util.ArrayList;
import java.util.List;

public class TambolaData {


    /**
     * setState swaps in a whole new list; there is no method here to add a single entry.
     */
    List<TambolaState> state;
    /**
     * Has no setter, so only package code or reflection fills it; its type is declared in
     * ApiGameArena.
     */
    ApiGameArena.EligibilityCard eligibilityCard;
    TambolaRuleBox rule;
    TambolaHomeBox calenderBox;
    TableNewCardModel newCardModel;

    public List<TambolaState> getState() {
        return state;
    }

    public TambolaHomeBox getCalenderBox() {
        return calenderBox;
    }

    public void setCalenderBox(TambolaHomeBox calenderBox) {
        this.calenderBox = calenderBox;
    }

    public int getEventDisplayId() {
        return eventDisplayId;
    }

    public void setEventDisplayId(int eventDisplayId) {
        this.eventDisplayId = eventDisplayId;
    }

    int eventDisplayId;

    /**
     * activeTimer is read by both getActiveTimer and getActiveIn and written only through
     * setActiveIn. A change made through one name is seen through the other.
     */
    public long getActiveTimer() {
        return activeTimer;
    }

    long activeTimer;

    /**
     * tambolaInterval has no setter and keeps its default of 0 unless package code or reflection
     * assigns it.
     */
    public long getTambolaInterval() {
        return tambolaInterval;
    }

    /**
     * liveTimer is read by both getLiveTimer and getLiveIn and written only through setLiveIn, so
     * the two getters always return the same value.
     */
    public long getLiveTimer() {
        return liveTimer;
    }


    long tambolaInterval;
    long liveTimer;
    /**
     * This is the event-level fbId. TableTopScoreCard declares its own fbId, and its getFbId reads
     * that field, not this one.
     */
    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    String fbId;

    public int getEventState() {
        return eventState;
    }

    public void setEventState(int eventState) {
        this.eventState = eventState;
    }

    int eventState;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    String eventName;

    public String getEventStartText() {
        return eventStartText;
    }

    String eventStartText;

    public int getEventId() {
        return eventId;
    }

    int eventId;


    GameStatus gameStatus;
    TambolaCombinationBox prize;
    List<TambolaSponserModel> sponsorsData;
    TableSlderData sliderData;
    /**
     * Starts as an empty list, so getPillar never returns null unless package code or reflection
     * replaces the list. Because there is no setter, the contents change only through the list
     * that getPillar returns.
     */
    List<List<Integer>> pillar = new ArrayList<>();
    /**
     * Like pillar, this starts empty and has no setter. Callers fill it through the list that
     * getPracticeArray returns.
     */
    List<List<Integer>> practiceArray = new ArrayList<>();

    public String getKnowMoreUrl() {
        return knowMoreUrl;
    }

    String knowMoreUrl;
    /**
     * Defaults to 0 until setUserState is called.
     */
    int userState;

    public TambolaCombinationBox getPrize() {
        return prize;
    }

    public void setPrize(TambolaCombinationBox prize) {
        this.prize = prize;
    }

    public Redeem getRedeem() {
        return redeem;
    }

    public TableTambolaCongratsData getCongratsData() {
        return congratsData;
    }

    Redeem redeem;

    public ApiGameArena.EligibilityCard getEligibilityCard() {
        return eligibilityCard;
    }

    public int getUserAllowed() {
        return userAllowed;
    }

    public void setUserAllowed(int userAllowed) {
        this.userAllowed = userAllowed;
    }

    int userAllowed;

    public int getUserState() {
        return userState;
    }

    /**
     * lostData and congratsData share the type TableTambolaCongratsData but are separate fields,
     * with separate getters and no setters.
     */
    TableTambolaCongratsData lostData;

    public GameStatus getGameStatus() {
        return gameStatus;
    }


    //new Card Model Getters
    public TableNewCardModel getNewCardModel() {
        return newCardModel;
    }

    public TableTambolaCongratsData getLostData() {
        return lostData;
    }


    public long getActiveIn() {
        return activeTimer;
    }

    public void setActiveIn(long activeTimer) {
        this.activeTimer = activeTimer;
    }

    TableTambolaCongratsData congratsData;

    public List<TambolaSponserModel> getSponsorsData() {
        return sponsorsData;
    }

    public TableSlderData getSliderData() {
        return sliderData;
    }

    public TambolaRuleBox getRule() {
        return rule;
    }


    public String getTotalPrizesWorth() {
        return totalPrizesWorth;
    }

    public void setTotalPrizesWorth(String totalPrizesWorth) {
        this.totalPrizesWorth = totalPrizesWorth;
    }

    public long getLiveIn() {
        return liveTimer;
    }

    public void setLiveIn(long liveTimer) {
        this.liveTimer = liveTimer;
    }

    String totalPrizesWorth;
    public List<List<Integer>> getPillar() {
        return pillar;
    }

    public List<List<Integer>> getPracticeArray() {
        return practiceArray;
    }
    public void setRule(TambolaRuleBox rule) {
        this.rule = rule;
    }
    public void setState(List<TambolaState> state) {
        this.state = state;
    }
    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setEventStartText(String eventStartText) {
        this.eventStartText = eventStartText;
    }

    public void setSliderData(TableSlderData sliderData) {
        this.sliderData = sliderData;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }

    /**
     * Holds live game counters. Because it is an inner class, each instance is tied to the
     * TambolaData that created it.
     */
    public class GameStatus {
        int lifeLeft;
         long timeLeft;
        int topScore;

        public int getLifeLeft() {
            return lifeLeft;
        }

        public int getOnlineCount() {
            return onlineCount;
        }

        /**
         * Starts at 1 rather than 0, so a GameStatus built without a count reports one player
         * online.
         */
        int onlineCount = 1;

        public long getTimeLeft() {
            return timeLeft;
        }

        public int getTopScore() {
            return topScore;
        }

        public int getYourMaxScore() {
            return yourMaxScore;
        }

        int yourMaxScore;

        public void setLifeLeft(int lifeLeft) {
            this.lifeLeft = lifeLeft;
        }

        public void setOnlineCount(int onlineCount) {
            this.onlineCount = onlineCount;
        }

        public void setTimeLeft( long timeLeft) {
            this.timeLeft = timeLeft;
        }

        public void setTopScore(int topScore) {
            this.topScore = topScore;
        }

        public void setYourMaxScore(int yourMaxScore) {
            this.yourMaxScore = yourMaxScore;
        }
    }


    /**
     * Pairs each section with an int value beside it: game_ended with game_ended_view, and
     * top_score with top_score_view. Nothing in this class reads those ints, and no field has a
     * setter.
     */
    public class TableNewCardModel{
        TableGameEnd game_ended;
        int game_ended_view;
        TableTopScore top_score;
        int top_score_view;

        public TableGameEnd getGame_ended() {
            return game_ended;
        }

        public int getGame_ended_view() {
            return game_ended_view;
        }

        public TableTopScore getTop_score() {
            return top_score;
        }

        public int getTop_score_view() {
            return top_score_view;
        }

        public String getTotalPlayerCount() {
            return totalPlayerCount;
        }

        String totalPlayerCount;
    }
    /**
     * Groups the user's score card, the top score card and the play-again card. All three are set
     * only from this package or by reflection.
     */
    public class TableTopScore{
        TableTopScoreCard user_score_card;
        TableTopScoreCard top_score_card;
        TablePlayAgainCard play_agin_card;

        public TableTopScoreCard getUser_score_card() {
            return user_score_card;
        }

        public TableTopScoreCard getTop_score_card() {
            return top_score_card;
        }

        public TablePlayAgainCard getPlay_agin_card() {
            return play_agin_card;
        }

    }
    /**
     * Two read-only strings for the game-ended section.
     */
    public class TableGameEnd{
        String boxText;
        String firstHeading;

        public String getBoxText() {
            return boxText;
        }

        public String getFirstHeading() {
            return firstHeading;
        }
    }
    /**
     * Shared shape for both the user card and the top card in TableTopScore. rank and score are
     * strings, while userRank is an int.
     */
    public class TableTopScoreCard{
        int show;
        String fbName;
        String miniText;

        /**
         * Returns this card's own fbId field, which hides the outer TambolaData.fbId.
         */
        public String getFbId() {
            return fbId;
        }

        public String getFbName() {
            return fbName;
        }

        public String getMiniText() {
            return miniText;
        }

        public String getRank() {
            return rank;
        }

        public String getScore() {
            return score;
        }

        public int getShow() {
            return show;
        }

        public String getText() {
            return text;
        }

        public int getUserRank() {
            return userRank;
        }

        String rank;
        String score;
        String fbId;
        String text;
        int userRank;



    }

    /**
     * show and showPaytm are plain ints; this class gives their values no meaning. The amounts are
     * ints, and the button texts come in a plain form and a paytm form.
     */
    public class TablePlayAgainCard{
        int show;
        String btnText;
        String miniText;
        String redeemText;
        String btnTextPaytm;
        int paytmAmount;
        int crownAmount;
        int showPaytm;

        public String getBtnText() {
            return btnText;
        }

        public String getBtnTextPaytm() {
            return btnTextPaytm;
        }

        public int getCrownAmount() {
            return crownAmount;
        }

        public String getMiniText() {
            return miniText;
        }

        public int getPaytmAmount() {
            return paytmAmount;
        }

        public String getRedeemText() {
            return redeemText;
        }

        public int getShow() {
            return show;
        }

        public int getShowPaytm() {
            return showPaytm;
        }
    }
    /**
     * Combines crown and paytm amounts with a Screen that holds the texts to display; all fields
     * are read-only from outside the package.
     */
    public class Redeem{
        int totalCrowns;
        int paytmShow;
        int crownAmount;
        int paytmAmount;
        Screen screen;

        public int getCrownAmount() {
            return crownAmount;
        }

        public int getPaytmAmount() {
            return paytmAmount;
        }

        public int getPaytmShow() {
            return paytmShow;
        }

        public Screen getScreen() {
            return screen;
        }

        public int getTotalCrowns() {
            return totalCrowns;
        }
    }
    /**
     * Five display strings with getters only, reached through Redeem.getScreen.
     */
    public class Screen {
        String header;
        String subText2;
        String subText1;
        String buttonTxt;
        String paytmButtonTxt;

        public String getButtonTxt() {
            return buttonTxt;
        }

        public String getHeader() {
            return header;
        }

        public String getPaytmButtonTxt() {
            return paytmButtonTxt;
        }

        public String getSubText1() {
            return subText1;
        }

        public String getSubText2() {
            return subText2;
        }
    }


}
