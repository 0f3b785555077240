/*
 * Writes debug-level messages to the Android log under a caller-supplied tag; the other methods do
 * nothing.
 */
package com.syberia.utils;

import android.util.Log;

public class LogThis {

    public void LogThis(){

    }

    public void flow(String data){ }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
