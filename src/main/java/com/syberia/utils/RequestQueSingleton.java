package com.syberia.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.util.Arrays;
import java.util.List;

/**
 * Holds the one Volley request queue of the app. Every request, through NetworkHelper or added
 * directly (the bill uploads), goes on this queue.
 */
public class RequestQueSingleton {

    /**
     * The hosts of the app's own backend, and of the Ola partner API that the cab screens call,
     * which the crownit.backend setting replaces.
     */
    private static final List<String> API_HOSTS = Arrays.asList("api.rewards.example", "nodeserver.rewards.example",
            "api.service.example", "nodeserver.example", "feedback.rewards.example", "version.rewards.example",
            "payments.example", "files.app.example", "insight.example", "devapi.olacabs.com");

    /**
     * The host of the flappy game's socket.io server.
     */
    private static final String GAME_SOCKET_HOST = "ws.gameserver.example";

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
     * goes through. When the system property crownit.backend holds a base URL (e.g.
     * http://127.0.0.1:8080, the backend stand-in), requests to the app's API hosts go to that
     * base instead, keeping path and query; without it the app keeps its own addresses.
     */
    private static RequestQueue newRequestQueue(Context appContext) {
        final String backend = System.getProperty("crownit.backend");
        if (backend == null || backend.isEmpty()) {
            return Volley.newRequestQueue(appContext);
        }
        return Volley.newRequestQueue(appContext, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return backendUrl(originalUrl);
            }
        }));
    }

    /**
     * The address to use for one of the app's URLs. With the crownit.backend setting, a URL on an
     * API host goes to that base, and one on the game socket's host to the base in the property
     * crownit.backend.socket (the flappy game's socket.io stand-in), keeping path and query;
     * without the setting the URL stays as it is.
     */
    public static String backendUrl(String originalUrl) {
        String backend = System.getProperty("crownit.backend");
        if (backend == null || backend.isEmpty()) {
            return originalUrl;
        }
        // scheme, "", host, then path and query
        String[] parts = originalUrl.split("/", 4);
        String base = parts.length < 3 ? null : API_HOSTS.contains(parts[2]) ? backend
                : GAME_SOCKET_HOST.equals(parts[2]) ? System.getProperty("crownit.backend.socket") : null;
        return base == null ? originalUrl : base + originalUrl.substring(parts[0].length() + 2 + parts[2].length());
    }
}
