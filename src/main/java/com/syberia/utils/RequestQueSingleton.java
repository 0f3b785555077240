package com.syberia.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the app. Every request, through NetworkHelper or added
 * directly (the bill uploads), goes on this queue.
 */
public class RequestQueSingleton {

    private static RequestQueSingleton instance;

    private final RequestQueue requestQueue;

    private RequestQueSingleton(Context context) {
        requestQueue = newRequestQueue(context.getApplicationContext());
    }

    /**
     * The instance keeps the application context of the first caller, so any context may be
     * passed.
     */
    public static synchronized RequestQueSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueSingleton(context);
        }
        return instance;
    }

    /**
     * The shared queue.
     */
    public RequestQueue getInstance() {
        return requestQueue;
    }

    /**
     * The single place where the app's queue is made, and with it the HTTP stack every request
     * goes through.
     */
    private static RequestQueue newRequestQueue(Context appContext) {
        return Volley.newRequestQueue(appContext);
    }
}
