package com.syberia.flappy_rush;

import android.content.Context;

import com.syberia.utils.SessionManager;

/**
 * Keeps the player's best practice score of the flappy game.
 */
public class ScoreManager {

    /**
     * Stores pScore as the best practice score when it beats the stored one.
     */
    public static void SetBestScore(Context pContext, int pScore) {
        SessionManager sessionManager = SessionManager.getInstance(pContext);
        if (pScore > sessionManager.getFlappyPracticeScore()) {
            sessionManager.setFlappyPracticeScore(pScore);
        }
    }
}
