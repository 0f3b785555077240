/*
 * Issues the recharge HTTP calls. execute maps an integer code to an endpoint and method and
 * builds the URL from entries of the parameter map given to the constructor. It then passes the
 * URL, the full parameter map, the headers, HIGH priority, the class tag and the callback to
 * NetworkHelper.stringRequest. One template uses String.format positional slots, and two use
 * bracketed tokens replaced by String.replace.
 */
package com.syberia.apis;

import com.android.volley.Request;
import com.syberia.helpers.NetworkHelper;
import com.syberia.interfaces.NetworkInterface;

import java.util.HashMap;
import java.util.Map;

public class RechargeApis {
    public static final int GET_OPERATORS_REGIONS = 1;
    public static final int GET_PLANS = 2;
    public static final int GET_ADHOC_REGION_OPERATOR = 3;
    public static final int TALKTIME_CROWNS = 4;
    public static final int GET_LANDLINE_AMOUNT = 5;

    private final String TAG = RechargeApis.class.getSimpleName();
    private static final String GET_OPERATORS_REGIONS_URL = "https://api.service.example/api/recharge-operators";
    private static final String GET_PLANS_URL = "https://api.service.example/api/v1/p/recharge-plans?operatorId=%1$s&regionId=%2$s";
    /**
     * The bracketed tokens in these templates are literal text that execute swaps with
     * String.replace, and each appears once.
     */
    private static final String GET_ADHOC_REGION_OPERATOR_URL = "https://api.service.example/api/v1/p/operator-details/[mobile_no]";
    private static final String GET_LANDLINE_AMOUNT_URL = "https://api.service.example/api/v1/p/recharge/bill" +
            "?phoneNo=[phone_no]&accountNo=[account_no]&operatorId=[operator_id]";
    private static final String TALKTIME_CROWNS_URL = "https://api.service.example/api/v1/p/recharge";

    NetworkHelper networkHelper = new NetworkHelper();
    NetworkInterface callback;
    Map<String, String> params = new HashMap<>();
    Map<String, String> headers;
    int type;

    public RechargeApis(Map<String, String> params, Map<String, String> headers) {
        this.params = params;
        this.headers = headers;
    }

    public void execute(int type, NetworkInterface callback) {
        this.type = type;
        this.callback = callback;
        // There is no default branch, so an unknown code sends no request.
        switch (type) {
            case GET_OPERATORS_REGIONS:
                networkHelper.stringRequest("Recharge-Oprators/Regions", Request.Method.GET,  GET_OPERATORS_REGIONS_URL,
                        params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case GET_PLANS:
                // Example: operatorId "5" and regionId "9" give
                // recharge-plans?operatorId=5&regionId=9. A missing key is formatted as "null".
                String get_plans_url = String.format(GET_PLANS_URL, params.get("operatorId"), params.get("regionId"));
                networkHelper.stringRequest("Recharge-Plans", Request.Method.GET,  get_plans_url,
                        params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case GET_ADHOC_REGION_OPERATOR:
                // String.replace throws NullPointerException when the replacement is null, so a
                // missing mobileNo key ends execute with that exception before any request is
                // made.
                String adhoc_url = GET_ADHOC_REGION_OPERATOR_URL.replace("[mobile_no]", params.get("mobileNo"));
                networkHelper.stringRequest("ADHOC-Oprators/Regions", Request.Method.GET,  adhoc_url,
                        params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case GET_LANDLINE_AMOUNT:
                // All three replacements run before the request is sent. For example, phoneNo
                // "0111", accountNo "A9" and operatorId "3" give
                // bill?phoneNo=0111&accountNo=A9&operatorId=3. If any of these keys is missing,
                // replace throws NullPointerException, which is not caught here.
                String get_landline_bill_url = GET_LANDLINE_AMOUNT_URL.replace("[phone_no]", params.get("phoneNo"))
                        .replace("[account_no]", params.get("accountNo"))
                        .replace("[operator_id]", params.get("operatorId"));

                // serviceType is optional and is appended only when present. With serviceType "2"
                // the example above ends in &serviceType=2; without it the query stops at
                // operatorId.
                if (params.get("serviceType") != null) {
                    get_landline_bill_url += "&serviceType=" + params.get("serviceType");
                }
                networkHelper.stringRequest("Landline Bill Amount", Request.Method.GET,  get_landline_bill_url,
                        params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case TALKTIME_CROWNS:
                // Posts to the fixed recharge endpoint, and the parameter map goes to the helper
                // unchanged.
                networkHelper.stringRequest("Redeem Crowns(Bill)", Request.Method.POST,  TALKTIME_CROWNS_URL,
                        params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
        }
    }

}
