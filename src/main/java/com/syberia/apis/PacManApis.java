/*
 * Builds and sends requests for a game with game_type=1: fetching its home data, joining, posting
 * a score, and listing winners and playing friends page by page. The caller sets params and
 * headers in the constructor, then calls execute with a code and a callback. Each case picks a URL
 * and method, fills page and event tokens from params, and calls NetworkHelper.stringRequest at
 * HIGH priority.
 */
package com.syberia.apis;

import com.android.volley.Request;
import com.syberia.helpers.NetworkHelper;
import com.syberia.interfaces.NetworkInterface;

import java.util.HashMap;
import java.util.Map;

public class PacManApis {

    private String TAG = PacManApis.class.getSimpleName();

    //network helper class
    NetworkHelper networkHelper = new NetworkHelper();

    //paramter map
    Map<String, String> params = new HashMap<>();
    Map<String, String> headers;
    NetworkInterface callback;


    /**
     * {PAGE_NO} and {eventId} are filled with String.replace, so a missing key in params throws
     * NullPointerException.
     */
    public static String GET_PAC_MAN_GAME_URL = "https://api.rewards.example/api/games/home?game_type=1";
    public static String START_PAC_MAN_GAME_URL = "https://api.rewards.example/api/games/join?game_type=1";
    public static String GET_PAC_MAN_PLAYING_FRIENDS_URL = "https://api.rewards.example/api/games/friends?game_type=1&pageNo={PAGE_NO}";
    public static String GET_PAC_MAN_WINNERS_URl = "https://api.rewards.example/api/games/winners/{eventId}?game_type=1&pageNo={PAGE_NO}";
    public static String SCORE_UPDATE_URL = "https://api.rewards.example/api/games/score?game_type=1";


    public static final int GET_PAC_MAN_GAME = 1;
    public static final int START_PAC_MAN_GAME = 2;
    public static final int GET_PAC_MAN_WINNERS = 3;
    public static final int GET_PAC_MAN_PLAYING_FRIENDS = 4;
    public static final int SCORE_UPDATE = 5;


    int type;

    public PacManApis(Map<String, String> params, Map<String, String> headers) {
        this.params = params;
        this.headers = headers;
    }

    /**
     * Codes 1 to 5 each map to one request; any other value sends nothing.
     */
    public void execute(int type, NetworkInterface callback) {
        this.type = type;
        this.callback = callback;
        switch (type) {
            // Cases have no braces and so share one scope, which is why each local has its own
            // name (tag_string_req1 to 4, url1).
            case GET_PAC_MAN_GAME:
                String tag_string_req = "Get Pacman";
                networkHelper.stringRequest(tag_string_req, Request.Method.GET, GET_PAC_MAN_GAME_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case START_PAC_MAN_GAME:
                String tag_string_req1 = "Start Pacman";
                networkHelper.stringRequest(tag_string_req1, Request.Method.POST, START_PAC_MAN_GAME_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case GET_PAC_MAN_WINNERS:

                // Example: eventId "9" and pageNo "1" give .../winners/9?game_type=1&pageNo=1.
                String url = GET_PAC_MAN_WINNERS_URl.replace("{eventId}", params.get("eventId"));
                url = url.replace("{PAGE_NO}", params.get("pageNo"));
                String tag_string_req2 = "PacMan Winners";
                networkHelper.stringRequest(tag_string_req2, Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;


            case GET_PAC_MAN_PLAYING_FRIENDS:
                String url1 = GET_PAC_MAN_PLAYING_FRIENDS_URL.replace("{PAGE_NO}", params.get("pageNo"));
                String tag_string_req3 = "PacMan Players";
                // This list is fetched with POST, sending params in the request while the page
                // number is also in the URL.
                networkHelper.stringRequest(tag_string_req3, Request.Method.POST, url1, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case SCORE_UPDATE:
                String tag_string_req4 = "Pacman Score Update";
                networkHelper.stringRequest(tag_string_req4, Request.Method.POST, SCORE_UPDATE_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

        }
    }
}
