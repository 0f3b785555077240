package com.syberia.helpers;

import android.telephony.PhoneStateListener;

import com.syberia.quizup.QuizGameActivity;

/**
 * Passes phone call state changes to the running quiz, which ends itself when a call is taken.
 */
public class PhoneListener extends PhoneStateListener {

    private final QuizGameActivity quizGameActivity;

    public PhoneListener(QuizGameActivity quizGameActivity) {
        this.quizGameActivity = quizGameActivity;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);
        quizGameActivity.callState(state);
    }
}
