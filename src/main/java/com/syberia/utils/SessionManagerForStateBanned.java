package com.syberia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the user is in a state where the app offers no service. It is kept in a
 * preference file of its own, apart from SessionManager's, so that clearing the session leaves it.
 */
public class SessionManagerForStateBanned {

    private static final String PREF_NAME = "state_banned_pref";
    private static final String KEY_IS_STATE_BANNED = "is_state_banned";

    private final SharedPreferences pref;

    public SessionManagerForStateBanned(Context context) {
        pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setIsStateBanned(boolean isStateBanned) {
        pref.edit().putBoolean(KEY_IS_STATE_BANNED, isStateBanned).apply();
    }
}
