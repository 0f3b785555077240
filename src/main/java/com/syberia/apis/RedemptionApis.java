/*
 * Issues the redemption HTTP calls. execute maps an integer code to an endpoint and method, fills
 * any bracketed token in the URL from the constructor's parameter map, and calls
 * NetworkHelper.stringRequest. That call gets the URL, the full parameter map, the headers, HIGH
 * priority, the class tag and the callback. An unknown code matches no case and sends nothing.
 */
package com.syberia.apis;

import com.android.volley.Request;
import com.syberia.helpers.NetworkHelper;
import com.syberia.interfaces.NetworkInterface;

import java.util.HashMap;
import java.util.Map;

public class RedemptionApis {
    public static final int GET_REDEEM_OPTIONS = 1;
    public static final int GET_REDEEM_HISTORY = 2;
    public static final int DO_REDEEM = 3;
    public static final int GET_REDEEM_OPTION_DETAILS = 4;
    public static final int GET_REDEEM_HISTORY_DETAILS = 5;
    private final String TAG = RedemptionApis.class.getSimpleName();

    public static final String GET_REDEEM_OPTIONS_URL = "https://api.service.example/api/redeem-options";
    public static final String GET_REDEEM_OPTIONS_DETAIL_URL = "https://api.service.example/api/redeem-options/[redeemId]";
    /**
     * The bracketed parts of these templates are literal tokens that execute replaces with
     * parameter values.
     */
    public static final String GET_REDEEM_HISTORY_URL = "https://api.service.example/api/redemptions?page_no=[page_no]";
    public static final String GET_REDEEM_HISTORY_DETAILS_URL = "https://api.service.example/api/redemptions/[redeemptionId]";
    public static final String DO_REDEEM_URL = "https://api.service.example/api/v1/p/redemptions";

    NetworkHelper networkHelper = new NetworkHelper();
    NetworkInterface callback;
    Map<String, String> params = new HashMap<>();
    Map<String, String> headers;
    int type;

    public RedemptionApis(Map<String, String> params, Map<String, String> headers) {
        this.params = params;
        this.headers = headers;
    }

    public void execute(int type, NetworkInterface callback) {
        this.type = type;
        this.callback = callback;
        switch (type) {
            case GET_REDEEM_OPTIONS:
                networkHelper.stringRequest("Redeem Options", Request.Method.GET,  GET_REDEEM_OPTIONS_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case GET_REDEEM_HISTORY:
                // For example, page_no "1" gives redemptions?page_no=1. A missing page_no key
                // makes replace throw NullPointerException, so no request is sent and the
                // exception leaves execute.
                String get_redeem_history_url = GET_REDEEM_HISTORY_URL.replace("[page_no]", params.get("page_no"));
                networkHelper.stringRequest("Redemption History", Request.Method.GET,  get_redeem_history_url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case DO_REDEEM:
                // Posts to a fixed endpoint, so all redemption data travels in the parameter map.
                networkHelper.stringRequest("Redeem Crowns", Request.Method.POST,  DO_REDEEM_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case GET_REDEEM_OPTION_DETAILS:
                // For example, redeemId "8" gives redeem-options/8. A missing key throws
                // NullPointerException from replace.
                String getRedeemOptionUrl = GET_REDEEM_OPTIONS_DETAIL_URL.replace("[redeemId]", params.get("redeemId"));
                networkHelper.stringRequest("Redeem Details", Request.Method.GET,  getRedeemOptionUrl, params,
                        headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case GET_REDEEM_HISTORY_DETAILS:
                // The [redeemptionId] token is filled from the "redeemId" parameter, the same key
                // the option-details case reads. Callers therefore set redeemId for both lookups;
                // for example, "8" gives redemptions/8.
                String getRedeemHistoryDetailsUrl = GET_REDEEM_HISTORY_DETAILS_URL.replace("[redeemptionId]", params.get("redeemId"));
                networkHelper.stringRequest("Redeem Summary", Request.Method.GET,  getRedeemHistoryDetailsUrl, params,
                        headers, Request.Priority.HIGH, false, TAG, callback);
                break;
        }
    }
}
