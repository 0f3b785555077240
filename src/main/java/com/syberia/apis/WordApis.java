/*
 * Sends the Word Seeker game requests: starting a game, joining, fetching a summary, listing past
 * winners, submitting a word and listing friends. A caller constructs it with parameter and header
 * maps and calls execute with a type code and callback; execute chooses the URL and method, fills
 * path or query values from params for three of the codes, and forwards to
 * NetworkHelper.stringRequest at high priority with the flag false. Unlike the other API classes,
 * the URLs here are instance fields, so changing one affects only that instance.
 */
package com.syberia.apis;

import com.android.volley.Request;
import com.syberia.helpers.NetworkHelper;
import com.syberia.interfaces.NetworkInterface;

import java.util.HashMap;
import java.util.Map;

public class WordApis {
    /**
     * Type codes for execute; the numbers overlap with other API classes and mean different
     * requests there.
     */
    public static final int GET_START_WORD_GAME_DATA = 1;
    public static final int GET_WORD_JOIN_DATA = 2;
    public static final int GET_WORD_SUMMARY_DATA = 3;
    public static final int WORD_PAST_WINNERS = 4;
    public static final int SAVE_WORD = 5;
    public static final int FRIENDS_WORD = 6;

    private String TAG = WordApis.class.getSimpleName();
    /**
     * Instance fields, not static: each WordApis holds its own copy of every URL.
     */
    public String GET_START_WORD_GAME_DATA_URL = "https://nodeserver.example/api/startWordSeeker";
    public String GET_WORD_JOIN_DATA_URL = "https://nodeserver.example/api/getWordSeeker";
    /**
     * "[qmId]" is a placeholder that execute swaps for params' qmId.
     */
    public String GET_WORD_SUMMARY_DATA_URL = "https://nodeserver.example/api/wordseeker/[qmId]/summary";
    public String GET_WORD_PAST_WINNER_DATA_URL = "https://nodeserver.example/api/wordseeker/winners/";
    public String SAVE_WORD_URL = "https://nodeserver.example/api/wordseeker/submit";
    public String FRIENDS_WORD_URL = "https://nodeserver.example/api/wordSeeker/getFriends?";


    NetworkHelper networkHelper = new NetworkHelper();

    /**
     * Replaced by the constructor's map in every instance.
     */
    Map<String, String> params = new HashMap<>();
    Map<String, String> headers;
    int type;
    NetworkInterface callback;

    /**
     * Stores the caller's map references, so the maps are read as they stand when execute runs.
     */
    public WordApis(Map<String, String> params, Map<String, String> headers) {
        this.params = params;
        this.headers = headers;
    }

    /**
     * Sets type and callback, then sends one request; unknown codes fall through the switch
     * without sending anything.
     */
    public void execute(int type, NetworkInterface callback) {
        this.type = type;
        this.callback = callback;
        switch (type) {
            case GET_START_WORD_GAME_DATA:
                networkHelper.stringRequest("Start Word Seeker", Request.Method.POST, GET_START_WORD_GAME_DATA_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case GET_WORD_JOIN_DATA:
                networkHelper.stringRequest("Join Word Seeker", Request.Method.GET, GET_WORD_JOIN_DATA_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case GET_WORD_SUMMARY_DATA:
                String getWordSummaryDataUrl = GET_WORD_SUMMARY_DATA_URL;
                // Without a qmId key the literal "[qmId]" stays in the URL; with qmId "42" the URL
                // becomes ".../wordseeker/42/summary".
                if (params.containsKey("qmId")) {
                    getWordSummaryDataUrl = GET_WORD_SUMMARY_DATA_URL.replace("[qmId]", params.get("qmId"));
                }
                networkHelper.stringRequest("Summary Word Seeker", Request.Method.GET, getWordSummaryDataUrl, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case WORD_PAST_WINNERS:
                // Exceptions while building or sending are printed and swallowed, so execute
                // returns normally.
                try {
                    // The base already ends in "/", so wordSwipeID "7" and pageNo "1" give
                    // ".../winners/7?pageNo=1"; a missing key yields "null" in the URL.
                    String wordPastWinnerUrl = GET_WORD_PAST_WINNER_DATA_URL + params.get("wordSwipeID") + "?pageNo=" + params.get("pageNo");
                    networkHelper.stringRequest("Word Past Winners", Request.Method.GET, wordPastWinnerUrl, params, headers, Request.Priority.HIGH, false, TAG, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SAVE_WORD:
                networkHelper.stringRequest("Save Word", Request.Method.POST, SAVE_WORD_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case FRIENDS_WORD:
                String friendsUrl = FRIENDS_WORD_URL;
                // pageNo goes in the query string even though this request is sent as POST, e.g.
                // ".../getFriends?pageNo=3".
                friendsUrl = friendsUrl + "pageNo" + "=" + params.get("pageNo");
                networkHelper.stringRequest("Word Friends", Request.Method.POST, friendsUrl, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
        }
    }


}
