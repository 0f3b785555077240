/*
 * Issues the registration and device HTTP calls. The constructor takes the parameter and header
 * maps, and execute picks an endpoint and method for the integer code. It fills user or phone
 * values into the URL and passes the URL, the full parameter map, the headers, HIGH priority, the
 * class tag and the callback to NetworkHelper.stringRequest. Two cases also write a Content-Type
 * entry into the caller's header map before sending, so that map must not be null and must accept
 * puts.
 */
package com.syberia.apis;

import com.android.volley.Request;
import com.syberia.helpers.NetworkHelper;
import com.syberia.interfaces.NetworkInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom Actions Base on Api types
 */
public class RegistrationApis {
    /**
     * Codes start at 1, as in the other API classes, so a code only means something to this
     * class's execute. An unknown code falls through the switch and sends nothing.
     */
    public static final int REGISTRATION_PHONE_NO = 1;
    public static final int OTP = 2;
    public static final int CHECK_REFFERER = 3;
    public static final int VERIFY_REFFER = 4;
    public static final int ADD_DEVICE_INFO = 5;
    public static final int ADD_FB_INFO = 6;
    public static final int UPDATE_GCM = 7;
    public static final int SKIP_REGISTRATION = 8;
    public static final int UPDATE_GCM_REGISTRATION = 9;
    public static final int TERMS_CONDITIONS = 10;

    private final String TAG = RegistrationApis.class.getSimpleName();
    private static final String REGISTRATION_PHONE_NO_URL = "https://api.service.example/api/users";
    private static final String OTP_URL = "https://api.service.example/api/users/[userId]/otp";
    private static final String CHECK_REFFERER_URL = "https://api.service.example/api/users/phone-no/[phoneNo]";
    private static final String VERIFY_REFFER_URL = "https://api.service.example/api/referrer";
    private static final String ADD_DEVICE_INFO_URL = "https://api.service.example/api/devices";
    private static final String ADD_FB_INFO_URL = "https://api.service.example/api/devices/[userId]/fb-login";
    private static final String UPDATE_GCM_URL = "https://api.service.example/api/users/[userId]/gcm";
    private static final String SKIP_REGISTRATION_URL = "https://api.service.example/api/users/guest/";
    private static final String TERMS_CONDITIONS_STATUS_URL = "https://api.service.example/api/get/term-and-cond-status";

    NetworkHelper networkHelper = new NetworkHelper();
    NetworkInterface callback;
    Map<String, String> params = new HashMap<>();
    Map<String, String> headers;
    int type;

    public RegistrationApis(Map<String, String> params, Map<String, String> headers) {
        this.params = params;
        this.headers = headers;
    }

    public void execute(int type, NetworkInterface callback) {
        this.type = type;
        this.callback = callback;
        // url starts empty. Each case that uses it assigns it first, and the fixed-endpoint cases
        // pass their constant directly.
        String url = "";
        switch (type) {
            case REGISTRATION_PHONE_NO:
                networkHelper.stringRequest("Register Phone", Request.Method.POST,  REGISTRATION_PHONE_NO_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case OTP:
                // For example, userId "42" gives users/42/otp. A missing userId makes replace
                // throw NullPointerException, which is not caught here.
                url = OTP_URL.replace("[userId]", params.get("userId"));
                // This writes into the caller's header map itself, so the form Content-Type stays
                // there for any later request made with that map.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                networkHelper.stringRequest("Register OTP", Request.Method.PUT,  url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case CHECK_REFFERER:
                url = CHECK_REFFERER_URL.replace("[phoneNo]", params.get("phoneNo"));
                networkHelper.stringRequest("Check Referrar", Request.Method.GET,  url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case VERIFY_REFFER:
                networkHelper.stringRequest("Verify Referrar", Request.Method.POST,  VERIFY_REFFER_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case ADD_DEVICE_INFO:
                networkHelper.stringRequest("User Device Info", Request.Method.POST,  ADD_DEVICE_INFO_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case ADD_FB_INFO:
                try {
                    // Unlike the OTP and GCM cases, a failure here, such as replace throwing on a
                    // missing userId, is caught and printed. execute then returns without sending
                    // and without an exception.
                    url = ADD_FB_INFO_URL.replace("[userId]", params.get("userId"));
                    networkHelper.stringRequest("User FB data", Request.Method.PUT,  url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case UPDATE_GCM:
                url = UPDATE_GCM_URL.replace("[userId]", params.get("userId"));
                // This makes the same in-place header change as the OTP case, so the caller's map
                // keeps the entry afterwards.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                networkHelper.stringRequest("Update GCM", Request.Method.PUT,  url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case UPDATE_GCM_REGISTRATION:
                // Targets the same device endpoint as ADD_DEVICE_INFO, but with PUT instead of
                // POST.
                networkHelper.stringRequest("Update GCM Registration", Request.Method.PUT,  ADD_DEVICE_INFO_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case SKIP_REGISTRATION:
                // Plain concatenation, so registrationStatusId "7" gives users/guest/7 and a
                // missing key gives users/guest/null rather than an exception.
                url = SKIP_REGISTRATION_URL + params.get("registrationStatusId");
                networkHelper.stringRequest("Guest User Login", Request.Method.GET,  url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case TERMS_CONDITIONS:
                // phone_no goes into the query string while the full parameter map is still handed
                // to the helper. For example, phone_no "555" gives
                // term-and-cond-status?phone_no=555, sent with POST.
                url = TERMS_CONDITIONS_STATUS_URL + "?phone_no=" + params.get("phone_no");
                networkHelper.stringRequest("Terms and Conditions", Request.Method.POST,  url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
        }
    }
}
