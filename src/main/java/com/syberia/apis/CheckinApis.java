/*
 * Sends check-in, pass, tagged-friend and feedback requests, chosen by an int type code, through
 * NetworkHelper.stringRequest. The constructor takes the params and headers maps; execute picks
 * the URL for the code, fills placeholders from params, and passes the method code, maps, high
 * priority, tag and callback along. Several types send null instead of params, so for them params
 * only supply URL pieces. One type writes a Content-Type entry into the caller's headers map, and
 * that entry stays for any later request that shares the map. An unknown code sends nothing.
 */
package com.syberia.apis;

import com.android.volley.Request;
import com.syberia.helpers.NetworkHelper;
import com.syberia.interfaces.NetworkInterface;

import java.util.HashMap;
import java.util.Map;

public class CheckinApis {

    private final String TAG = CheckinApis.class.getSimpleName();

    NetworkInterface callback;

    NetworkHelper networkHelper = new NetworkHelper();
    Map<String, String> params = new HashMap<>();
    Map<String, String> headers;


    /**
     * Type codes run from 1 to 14; SET_CROWNPASS_FEEDBACK has no URL of its own and reuses the
     * feedback-details URL.
     */
    public static final int DO_CHEKIN = 1;
    private static final String DO_CHECKIN_URL = "https://nodeserver.example/api/crownpasses";

    public static final int CHECKIN_STATUS = 2;
    /**
     * Bracketed placeholders in these URLs are replaced in execute with params entries of the same
     * name.
     */
    private static final String CHECKIN_STATUS_URL = "https://nodeserver.example/api/v1/p/outlet-checkin-status/[outletId]";

    public static final int CROWNPASS_DATA = 3;
    private static final String CROWNPASS_DATA_URL = "https://nodeserver.example/api/v1/p/crownpasses-data/[crownpassId]";

    public static final int TAGGED_FRIENDS = 4;
    /**
     * Uses a String.format slot filled from "outlet_id", not "outletId"; outlet_id "7" gives
     * "...tagged-friends?outletId=7", and a missing key prints as "outletId=null".
     */
    private static final String TAGGED_FRIENDS_URL = "https://nodeserver.example/api/v1/p/tagged-friends?outletId=%1$s";

    public static final int CROWNPASS_CANCEL = 5;
    private static final String CROWNPASS_CANCEL_URL = "https://nodeserver.example/api/v1/p/crownpasses/reject/[crownpassId]";

    public static final int TAGGED_FRIEND_INFO = 6;
    private static final String TAGGED_FRIEND_INFO_URL = "https://nodeserver.example/api/v1/p/tagged-friends/outlet/[outletId]/phone-no/[phoneNo]";

    public static final int PENDING_PASSES = 7;
    private static final String PENDDING_PASSES_URL = "https://nodeserver.example/api/crownpasses/pending";

    public static final int TAGGED_PASSES = 8;
    private static final String TAGGED_PASSES_URL = "https://nodeserver.example/api/crownpasses/tagged";

    public static final int TAGGED_CHECKIN = 9;
    private static final String TAGGED_CHECKIN_URL = "https://nodeserver.example/api/v1/p/crownpasses/[crownpassId]/tagged";

    public static final int CROWNPASS_FEEDBACK_DETAILS = 10;
    private static final String CROWNPASS_FEEDBACK_DETAILS_URL = "https://nodeserver.example/api/v1/p/crownpasses/[crownpassId]/feedback";

    public static final int SET_CROWNPASS_FEEDBACK = 11;

    public static final int GET_FEEDBACK_METADATA = 12;
    private static final String GET_FEEDBACK_METADATA_URL = "https://nodeserver.example/api/v1/p/feedback-meta-data";

    public static final int POST_FEEDBACK_DATA = 13;
    private static final String POST_FEEDBACK_DATA_URL = "https://nodeserver.example/api/v1/p/feedback-data";

    public static final int POST_OUTLET_FEEDBACK = 14;
    private static final String POST_OUTLET_FEEDBACK_URL = "https://nodeserver.example/api/crownpasses/feedback";

    int type;

    public CheckinApis(Map<String, String> params, Map<String, String> headers) {
        this.params = params;
        this.headers = headers;
    }

    public void execute(int type, NetworkInterface callback) {

        this.type = type;
        this.callback = callback;

        // There is no default branch, so an unknown type sends nothing.
        switch (type) {

            case DO_CHEKIN:
                networkHelper.stringRequest("Do-Checkin", 0x01, DO_CHECKIN_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case CHECKIN_STATUS:
                // These GET cases send null params, so the map only fills the URL, and a missing
                // key makes replace throw before any request is made.
                String checkin_url = CHECKIN_STATUS_URL.replace("[outletId]", params.get("outletId"));
                networkHelper.stringRequest("Checkin-Status", 0x00, checkin_url, null, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case CROWNPASS_DATA:
                String pass_url = CROWNPASS_DATA_URL.replace("[crownpassId]", params.get("crownpassId"));
                networkHelper.stringRequest("Pass-Details", 0x00, pass_url, null, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case TAGGED_FRIENDS:
                String frind_url = String.format(TAGGED_FRIENDS_URL, params.get("outlet_id"));
                networkHelper.stringRequest("Tagged-Friends", 0x00, frind_url, null, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case CROWNPASS_CANCEL:
                String cancel_pass_url = CROWNPASS_CANCEL_URL.replace("[crownpassId]", params.get("crownpassId"));
                // Sent with 0x01 but null params, so the pass id travels only in the path.
                networkHelper.stringRequest("Pass-Cancel", 0x01, cancel_pass_url, null, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case TAGGED_FRIEND_INFO:
                // Both placeholders are filled in turn; a missing outletId or phoneNo throws
                // before any request is made.
                String tag_friend_info_url = TAGGED_FRIEND_INFO_URL.replace("[outletId]", params.get("outletId"))
                        .replace("[phoneNo]", params.get("phoneNo"));
                networkHelper.stringRequest("Tagged-Friend-Info", 0x00, tag_friend_info_url, null, headers, Request.Priority.HIGH, false, TAG, callback);
                break;


            case PENDING_PASSES:
                networkHelper.stringRequest("Pending-Passes", 0x00, PENDDING_PASSES_URL, null, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case TAGGED_PASSES:
                networkHelper.stringRequest("Tagged-Pass", 0x00, TAGGED_PASSES_URL, null, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case TAGGED_CHECKIN:
                String tagged_checkin_url = TAGGED_CHECKIN_URL.replace("[crownpassId]", params.get("crownpassId"));
                // Writes into the caller's headers map, which must be non-null and mutable; 0x02
                // is the value of Volley's Request.Method.PUT.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                networkHelper.stringRequest("Tagged-Checkin", 0x02, tagged_checkin_url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;


            case CROWNPASS_FEEDBACK_DETAILS:
                String feedback_detail_url = CROWNPASS_FEEDBACK_DETAILS_URL.replace("[crownpassId]", params.get("crownpassId"));
                // Unlike the other GET cases, this one passes params as well as using them in the
                // URL.
                networkHelper.stringRequest("Feedback-Options", 0x00, feedback_detail_url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;


            case SET_CROWNPASS_FEEDBACK:
                // Uses the same URL as the details case but sends 0x01 with params, so the two
                // differ only in method code and request name.
                String give_feedback_url = CROWNPASS_FEEDBACK_DETAILS_URL.replace("[crownpassId]", params.get("crownpassId"));
                networkHelper.stringRequest("Give-Feedback", 0x01, give_feedback_url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;


            case GET_FEEDBACK_METADATA:

                networkHelper.stringRequest("Checkin-FeedbackData", 0x00, GET_FEEDBACK_METADATA_URL, null, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case POST_FEEDBACK_DATA:
                networkHelper.stringRequest("Checkin-Feedback", 0x01, POST_FEEDBACK_DATA_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;


            case POST_OUTLET_FEEDBACK:
                networkHelper.stringRequest("Post-Outlet-Feedback", 0x01, POST_OUTLET_FEEDBACK_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;


        }


    }
}
