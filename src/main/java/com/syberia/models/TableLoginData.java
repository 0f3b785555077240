/*
 * A set of display cards for various screens, each a Tabledata with title, description, image,
 * button text, target screen and a showCard flag. fbLogin is a list that starts empty. Every other
 * card is a single object with no initialiser that stays null until assigned, so each getter
 * result needs a null check.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableLoginData{
    List<Tabledata> fbLogin = new ArrayList<>();
    Tabledata loginCard;
    Tabledata pastWinnerYou;
    Tabledata pastWinnerFriends;
    Tabledata pacmanJoin;
    Tabledata flappyJoin;
    Tabledata tambolaJoin;
    Tabledata wordRushJoin;
    Tabledata quizJoin;
    Tabledata friendsActivity;
    Tabledata profile;
    Tabledata invite;


   /**
    * Non-static inner class, so instances need an enclosing TableLoginData; showCard is an int
    * rather than a boolean and reads 0 when unset.
    */
   public class Tabledata{
       public String getButtonText() {
           return buttonText;
       }

       public String getDescription() {
           return description;
       }

       public String getImage() {
           return image;
       }

       public String getScreen() {
           return screen;
       }

       public int getShowCard() {
           return showCard;
       }

       public String getTitle() {
           return title;
       }

       String buttonText;
       String description;
       String image;
       String screen;
       int showCard;
       String title;
    }

    public List<Tabledata> getFbLogin() {
        return fbLogin;
    }

    public Tabledata getFlappyJoin() {
        return flappyJoin;
    }

    public Tabledata getFriendsActivity() {
        return friendsActivity;
    }

    /**
     * getGameJoin returns the pacmanJoin field; no getter is named after pacmanJoin itself.
     */
    public Tabledata getGameJoin() {
        return pacmanJoin;
    }

    public Tabledata getInvite() {
        return invite;
    }

    public Tabledata getLoginCard() {
        return loginCard;
    }

    public Tabledata getPastWinnerFriends() {
        return pastWinnerFriends;
    }

    public Tabledata getPastWinnerYou() {
        return pastWinnerYou;
    }

    public Tabledata getProfile() {
        return profile;
    }

    public Tabledata getQuizJoin() {
        return quizJoin;
    }

    public Tabledata getTambolaJoin() {
        return tambolaJoin;
    }

    public Tabledata getWordRushJoin() {
        return wordRushJoin;
    }
}
