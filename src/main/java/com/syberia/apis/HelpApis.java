/*
 * Dispatches help, tutorial and banned-state requests. execute takes an int code and picks a fixed
 * URL and HTTP method. It then forwards the constructor's params and headers, HIGH priority and
 * the callback to NetworkHelper.stringRequest. Only the checkin tutorials case reads a param
 * itself; the rest send params as given. Unknown codes do nothing.
 */
package com.syberia.apis;

import com.android.volley.Request;
import com.syberia.helpers.NetworkHelper;
import com.syberia.interfaces.NetworkInterface;

import java.util.HashMap;
import java.util.Map;

public class HelpApis {
    private static final String TAG = HelpApis.class.getSimpleName();

    /**
     * These URLs are private, so callers can select one only through the int codes below.
     */
    private final static String QUERY_CATEGORIES_URL = "https://api.service.example/api/v1/p/query-categories";
    private static final String POST_CATEGORIES_FORM_URL = "https://api.service.example/api/v1/p/queries";
    private static final String CHECKIN_TUTORIALS_URL = "https://api.service.example/api/v1/p/tutorial-details?tutorial_type=tutorial";
    private static final String LOTTERY_TUTORIALS_URL = "https://api.service.example/api/lottery/tutorial";
    private static final String BANNED_STATE_UPDATE_URL = "https://api.service.example/api/banned-state/update";


    /**
     * Each code matches one case in execute. POST_QUERY_FORM and BANNED_STATE_UPDATE are sent as
     * POST, the other three as GET.
     */
    public static final int QUERY_CATEGORIES = 1;
    public static final int POST_QUERY_FORM = 2;
    public static final int CHECKIN_TUTORIALS = 3;
    public static final int LOTTERY_TUTORIALS = 4;
    public static final int BANNED_STATE_UPDATE = 5;


    Map<String, String> params = new HashMap<>();
    Map<String, String> headers;
    NetworkHelper networkHelper = new NetworkHelper();
    int type;
    NetworkInterface callback;

    /**
     * Stores both maps by reference, so later edits by the caller affect the next execute.
     */
    public HelpApis(Map<String, String> params, Map<String, String> headers) {
        this.params = new HashMap<>();
        this.params = params;
        this.headers = headers;
    }

    public void execute(int type, NetworkInterface callback) {
        this.type = type;
        this.callback = callback;
        switch (type) {
            case QUERY_CATEGORIES:
                networkHelper.stringRequest("Query-Categories", Request.Method.GET, QUERY_CATEGORIES_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case POST_QUERY_FORM:
                networkHelper.stringRequest("Submit-Query-Form", Request.Method.POST, POST_CATEGORIES_FORM_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case CHECKIN_TUTORIALS:
                // The type param is appended verbatim after the URL's existing query string, with
                // no separator. A missing key appends the text null.
                String getCategoryTutorialsUrl = CHECKIN_TUTORIALS_URL + params.get("type");
                networkHelper.stringRequest("User Tutorials", Request.Method.GET, getCategoryTutorialsUrl, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case LOTTERY_TUTORIALS:
                // Uses the same label string as the checkin case, so only the URL tells the two
                // requests apart.
                networkHelper.stringRequest("User Tutorials", Request.Method.GET, LOTTERY_TUTORIALS_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case BANNED_STATE_UPDATE:
                // POST whose body values come only from params.
                networkHelper.stringRequest("Banned State update", Request.Method.POST, BANNED_STATE_UPDATE_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

        }
    }
}
