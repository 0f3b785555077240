/*
 * Sends Flappy game requests through NetworkHelper. The constructor stores caller-owned params and
 * headers maps. execute maps an int code to a URL and HTTP method and fills page and id values
 * from params. It then hands everything, with HIGH priority and the callback, to stringRequest.
 * Codes outside 1 to 4 send nothing.
 */
package com.syberia.apis;

import com.android.volley.Request;
import com.syberia.helpers.NetworkHelper;
import com.syberia.interfaces.NetworkInterface;

import java.util.HashMap;
import java.util.Map;

public class FlappyApis {

    public static final int GET_FLAPPY = 1;
    public static final int FRIENDS_FLAPPY = 2;
    public static final int FLAPPY_PAST_WINNERS = 3;
    public static final int SAVE_FLAPPY_PRACTICE = 4;

    /**
     * These URLs are public static and not final, so any code can reassign them and change where
     * every instance sends its requests.
     */
    public static String GET_FLAPPY_URL = "https://api.service.example/api/getFlappyBird";
    public static String FLAPPY_PAST_WINNERS_URL = "https://api.service.example/api/flappy/winners";
    public static String FRIENDS_FLAPPY_URL = "https://api.service.example/api/flappy/friends?";
    public static String SAVE_FLAPPY_PRACTICE_URL = "https://api.service.example/api/saveFlappyPractice";
    private String TAG = FlappyApis.class.getSimpleName();
    Map<String, String> params = new HashMap<>();
    Map<String, String> headers;
    NetworkHelper networkHelper = new NetworkHelper();
    int type;
    NetworkInterface callback;


    /**
     * params and headers are held by reference and reused by every execute call on this instance.
     */
    public FlappyApis(Map<String, String> params, Map<String, String> headers) {
        this.params = new HashMap<>();
        this.params = params;
        this.headers = headers;
    }

    public void execute(int type, NetworkInterface callback) {

        this.type = type;
        this.callback = callback;
        switch (type) {

            case GET_FLAPPY:
                networkHelper.stringRequest("Get Flappy",
                        Request.Method.GET,
                        GET_FLAPPY_URL,
                        params,
                        headers,
                        Request.Priority.HIGH,
                        false
                        , TAG, callback);
                break;

            case FRIENDS_FLAPPY:
                // The base URL already ends in ?, so pageNo 2 yields ?pageNo=2. A missing pageNo
                // yields pageNo=null.
                String friendsUrl = FRIENDS_FLAPPY_URL + "pageNo=" + params.get("pageNo");
                networkHelper.stringRequest("Flappy Friends",
                        Request.Method.GET,
                        friendsUrl,
                        params,
                        headers,
                        Request.Priority.HIGH,
                        false
                        , TAG, callback);
                break;

            case FLAPPY_PAST_WINNERS:
                // Any exception while building or issuing this request is caught and printed, and
                // this method then reports nothing to the callback. The other cases have no such
                // guard.
                try {
                    // flappyID becomes a path segment and pageNo a query value, so flappyID 5 and
                    // pageNo 1 give winners/5?pageNo=1. A missing key becomes the text null.
                    String pastWinnersUrl = FLAPPY_PAST_WINNERS_URL + "/" + params.get("flappyID") + "?pageNo=" + params.get("pageNo");
                    networkHelper.stringRequest("Flappy Past Winners",
                            Request.Method.GET,
                            pastWinnersUrl,
                            params,
                            headers,
                            Request.Priority.HIGH,
                            false
                            , TAG, callback);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            // POST to a fixed URL; the practice data goes only in params.
            case SAVE_FLAPPY_PRACTICE:
                networkHelper.stringRequest("Flappy Practice Save",
                        Request.Method.POST,
                        SAVE_FLAPPY_PRACTICE_URL,
                        params,
                        headers,
                        Request.Priority.HIGH,
                        false
                        , TAG, callback);
                break;
        }
    }
}
