package com.syberia.utils;

import android.util.Log;

/**
 * Lifetimes of the API responses kept in the local response cache, and the log of that cache.
 */
public class StaticApiTags {

    /**
     * How long the home promotions response stays fresh, in milliseconds.
     */
    public static final long HOME_PROMOTION_TIME = 60L * 60L * 1000L;

    /**
     * How long the profile progress response stays fresh, in milliseconds.
     */
    public static final long PROFILE_PROGRESS_TIME = 15L * 60L * 1000L;

    private static final String TAG = "ApiCache";

    /**
     * Logs a cache step (insert, hit, expiry, delete) of the given url or tag. Only outside the
     * live environment, so production logs stay clean.
     */
    public static void logApiCacheFlow(String url, String message) {
        if (!Urls.LIVE_ENVIRONMENT) {
            Log.d(TAG, url + " : " + message);
        }
    }
}
