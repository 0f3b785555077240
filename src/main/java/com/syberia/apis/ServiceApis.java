package com.syberia.apis;

import com.android.volley.Request;
import com.syberia.helpers.NetworkHelper;
import com.syberia.interfaces.NetworkInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests made by background work: the upload of the user's Facebook friend list, and the
 * impression hit of a promotion banner. execute sends one request chosen by code; a code with no
 * case sends nothing.
 */
public class ServiceApis {
    private static final String TAG = ServiceApis.class.getSimpleName();

    private static final String FB_FRIENDS_URL = "https://api.rewards.example/api/v1/p/fb-friends";

    /**
     * Posts the "fbFriendsData" param, the friend list as JSON.
     */
    public static final int FB_FRIENDS = 3;
    /**
     * Gets the banner's impression URL, given in the "url" param. The answer is not used, so the
     * callback may be null.
     */
    public static final int BANNER_IMPRESSION = 4;

    Map<String, String> params = new HashMap<>();
    Map<String, String> headers;
    NetworkHelper networkHelper = new NetworkHelper();

    /**
     * The maps are kept by reference; NetworkHelper writes the auth and session headers into
     * headers, so it must be non-null and mutable.
     */
    public ServiceApis(Map<String, String> params, Map<String, String> headers) {
        this.params = params;
        this.headers = headers;
    }

    public void execute(int type, NetworkInterface callback) {
        switch (type) {
            case FB_FRIENDS:
                networkHelper.stringRequest("FB Friends Upload", Request.Method.POST, FB_FRIENDS_URL, params, headers, Request.Priority.LOW, false, TAG, callback);
                break;
            case BANNER_IMPRESSION:
                networkHelper.stringRequest("Banner Impression", Request.Method.GET, params.get("url"), null, headers, Request.Priority.LOW, false, TAG, callback);
                break;
        }
    }
}
