/*
 * Sends the Tambola game requests to the server: a caller builds an instance with its parameter
 * and header maps, then calls execute with one of the type codes below and a callback. execute
 * picks the URL and HTTP method for that code, appends query values from the params where needed,
 * and passes everything to NetworkHelper.stringRequest, which receives the callback. Every request
 * goes out at high priority with the boolean flag false.
 */
package com.syberia.apis;

import com.android.volley.Request;
import com.syberia.helpers.NetworkHelper;
import com.syberia.interfaces.NetworkInterface;

import java.util.HashMap;
import java.util.Map;

public class TambolaApis {
    /**
     * These URL fields are static and not final, so assigning one changes it for every instance in
     * the process.
     */
    public static String GET_TAMBOLA_URL = "https://nodeserver.example/api/getTambola", NEXT_NUMBER_URL = "https://nodeserver.example/api/tambola/nextNumber",
            PRIZE_CLAIM_URL = "https://nodeserver.example/api/tambola/claim",
            FRIENDS_TAMBOLA_URL = "https://nodeserver.example/api/tambola/friends?",
            TAMBOLA_PAST_WINNERS_URL = "https://nodeserver.example/api/tambola/winners",
            START_TAMBOLA_URL = "https://nodeserver.example/api/startTambola";
    /**
     * Codes accepted by execute; the same numbers mean different requests in the other API
     * classes, so a code is only meaningful with this class.
     */
    public static final int GET_TAMBOLA = 1, START_TAMBOLA = 2, FRIENDS_TAMBOLA = 3, GET_NEXT_NUMBER = 4,
            PRIZE_CLAIM = 5, TAMBOLA_PAST_WINNERS = 6;

    private String TAG = TambolaApis.class.getSimpleName();

    NetworkHelper networkHelper = new NetworkHelper();

    /**
     * The empty map here is always replaced by the constructor's argument.
     */
    Map<String, String> params = new HashMap<>();
    Map<String, String> headers;
    int type;
    NetworkInterface callback;

    /**
     * Both maps are stored by reference, so changes the caller makes to them before execute are
     * seen by the request.
     */
    public TambolaApis(Map<String, String> params, Map<String, String> headers) {
        this.params = params;
        this.headers = headers;
    }

    /**
     * Stores type and callback, then issues exactly one request for a known code; an unknown code
     * matches no case and sends nothing.
     */
    public void execute(int type, NetworkInterface callback) {
        this.type = type;
        this.callback = callback;
        switch (type) {
            case GET_TAMBOLA:
                String getTambola = GET_TAMBOLA_URL;
                networkHelper.stringRequest("Get Tambola", Request.Method.GET, getTambola, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case FRIENDS_TAMBOLA:
                String tambolaFriends = FRIENDS_TAMBOLA_URL;
                // Builds the query by plain concatenation, e.g. pageNo "2" gives
                // ".../tambola/friends?pageNo=2"; a missing key puts the text "null" in the URL.
                tambolaFriends = tambolaFriends + "pageNo" + "=" + params.get("pageNo");
                networkHelper.stringRequest("Start Tambola", Request.Method.GET, tambolaFriends, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case START_TAMBOLA:
                String startTambola = START_TAMBOLA_URL;
                networkHelper.stringRequest("Start Tambola", Request.Method.POST, startTambola, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case GET_NEXT_NUMBER:
                String nextNumber = NEXT_NUMBER_URL;
                networkHelper.stringRequest("Tambola Next Number", Request.Method.POST, nextNumber, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case PRIZE_CLAIM:
                String prizeClaim = PRIZE_CLAIM_URL;
                networkHelper.stringRequest("Tambola CLaim Prize", Request.Method.POST, prizeClaim, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case TAMBOLA_PAST_WINNERS:
                // Any exception raised while building this URL or sending is printed and
                // swallowed, so execute returns normally.
                try {
                    // tambolaID becomes a path segment, e.g. tambolaID "5" and pageNo "1" give
                    // ".../tambola/winners/5?pageNo=1".
                    String pastWinner = TAMBOLA_PAST_WINNERS_URL + "/" + params.get("tambolaID") + "?pageNo=" + params.get("pageNo");
                    networkHelper.stringRequest("Tambola Past Winners", Request.Method.GET, pastWinner, params, headers, Request.Priority.HIGH, false, TAG, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


}
