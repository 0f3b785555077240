/*
 * Issues club-related HTTP calls through NetworkHelper. A caller builds the object with a params
 * map and a headers map, then calls execute with one of the int type codes and a NetworkInterface
 * callback. execute picks the URL and HTTP method for that code and fills any path or query value
 * from params. It then passes the same params and headers, HIGH priority and the callback to
 * NetworkHelper.stringRequest. Every call to execute reuses the maps given at construction.
 */
package com.syberia.apis;

import com.android.volley.Request;
import com.syberia.helpers.NetworkHelper;
import com.syberia.interfaces.NetworkInterface;

import java.util.HashMap;
import java.util.Map;

public class ClubApis {

    /**
     * Request codes accepted by execute. Values 1 to 6 are each matched by one switch case, and
     * any other value makes execute send nothing.
     */
    public static final int CLUB_HOME_DATA = 2;
    public static final int CLUB_DETAILS = 1;
    public static final int CLUB_APPLY_API = 3;
    public static final int CLUB_ANSWER_SAVE_API = 4;
    public static final int CLUB_FRIENDS = 5;
    public static final int CLUB_PRIME_NEW = 6;


    /**
     * The details and friends URLs carry a [club_d] token that execute swaps for the club_d param.
     * The prime URL ends in an open screen= query that execute completes.
     */
    public String CLUB_HOME_DATA_URL = "https://api.service.example/api/clubs";
    public String CLUB_DETAILS_URL = "https://api.service.example/api/clubs/[club_d]";
    public String CLUB_APPLY_URL = "https://api.service.example/api/clubs/apply";
    public String CLUB_ANSWER_SAVE_URL = "https://api.service.example/api/clubs/answers/save";
    public String CLUB_FRIENDS_URL = "https://api.service.example/api/clubs/friends/[club_d]";
    public String PRIME_CLUB_NEW_URL = "https://api.service.example/api/clubs?screen=";

    private String TAG = ClubApis.class.getSimpleName();
    Map<String, String> params = new HashMap<>();
    Map<String, String> headers;
    NetworkHelper networkHelper = new NetworkHelper();
    int type;
    NetworkInterface callback;


    /**
     * Keeps the caller's params and headers maps by reference, so changes the caller makes to them
     * before execute are seen by the request.
     */
    public ClubApis(Map<String, String> params, Map<String, String> headers) {
        this.params = new HashMap<>();
        this.params = params;
        this.headers = headers;
    }

    public void execute(int type, NetworkInterface callback) {

        // Records the type and callback in fields before dispatching. An unmatched type falls out
        // of the switch without any request or callback call.
        this.type = type;
        this.callback = callback;
        switch (type) {

            case CLUB_HOME_DATA:
                networkHelper.stringRequest("CLub Home Data",
                        Request.Method.GET,
                        CLUB_HOME_DATA_URL,
                        params,
                        headers,
                        Request.Priority.HIGH,
                        false
                        , TAG, callback);
                break;
            case CLUB_DETAILS:
                String url = CLUB_DETAILS_URL;

                // Without a club_d key the URL keeps the literal [club_d] token. The check also
                // keeps null away from String.replace, which would throw on it. Example: club_d 17
                // gives a path ending in clubs/17.
                if (params.containsKey("club_d")) {
                    url = CLUB_DETAILS_URL.replace("[club_d]", params.get("club_d"));
                }
                networkHelper.stringRequest("CLub Details",
                        Request.Method.GET,
                        url,
                        params,
                        headers,
                        Request.Priority.HIGH,
                        false
                        , TAG, callback);
                break;
            // Apply and answer-save are POSTs to fixed URLs; all of their input travels in params.
            case CLUB_APPLY_API:
                networkHelper.stringRequest("CLub Apply",
                        Request.Method.POST,
                        CLUB_APPLY_URL,
                        params,
                        headers,
                        Request.Priority.HIGH,
                        false
                        , TAG, callback);
                break;
            case CLUB_ANSWER_SAVE_API:
                networkHelper.stringRequest("CLub Save Answer",
                        Request.Method.POST,
                        CLUB_ANSWER_SAVE_URL,
                        params,
                        headers,
                        Request.Priority.HIGH,
                        false
                        , TAG, callback);
                break;


            case CLUB_FRIENDS:
                String url1 = CLUB_FRIENDS_URL;

                // Uses the same token substitution as the details case, here giving a path ending
                // in friends/17 for club_d 17.
                if (params.containsKey("club_d")) {
                    url1 = CLUB_FRIENDS_URL.replace("[club_d]", params.get("club_d"));
                }
                networkHelper.stringRequest("CLub Friends",
                        Request.Method.GET,
                        url1,
                        params,
                        headers,
                        Request.Priority.HIGH,
                        false
                        , TAG, callback);
                break;

            case CLUB_PRIME_NEW:
                // The screen param is appended after screen= with no encoding, so screen home
                // gives ?screen=home. A missing key appends the text null through string
                // concatenation.
                String url2 = PRIME_CLUB_NEW_URL + params.get("screen");
                networkHelper.stringRequest("Prime New Data",
                        Request.Method.GET,
                        url2,
                        params,
                        headers,
                        Request.Priority.HIGH,
                        false
                        , TAG, callback);
                break;
        }
    }
}
