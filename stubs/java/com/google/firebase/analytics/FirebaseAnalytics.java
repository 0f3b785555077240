// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry
// here serves. Only the members the app calls are present; nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Takes the app's analytics events and user id and writes them to the debug log instead of
 * sending them, so the analytics calls keep running without the Firebase service.
 */
public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private String userId;

    private FirebaseAnalytics() {
    }

    /** One instance per process, as with the real service. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Writes the event and its parameters, tagged with the current user id, to the log. */
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder(name).append(" user=").append(userId);
        if (params != null) {
            for (String key : params.keySet()) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.d(TAG, text.toString());
    }

    /** Remembers the id that later events are tagged with; null clears it. */
    public void setUserId(String id) {
        userId = id;
    }
}
