/*
 * Issues the registration, device and account-selection HTTP calls. execute picks an endpoint and
 * method for the integer code, fills user, device or phone values from the constructor's parameter
 * map into the URL, and calls NetworkHelper.stringRequest. That call gets the URL, the full
 * parameter map, the headers, HIGH priority, the class tag and the callback. The OTP and GCM cases
 * first put a form Content-Type into the caller's header map, so that map must be non-null and
 * modifiable. No case catches exceptions, so failures while building a URL leave execute.
 */
package com.syberia.apis;

import com.android.volley.Request;
import com.syberia.helpers.NetworkHelper;
import com.syberia.interfaces.NetworkInterface;

import java.util.HashMap;
import java.util.Map;

public class RegistrationApisNew {
    /**
     * These numbers overlap with RegistrationApis codes, and 10 is handled differently there, so
     * pass codes from this class only to this class's execute. An unknown code sends nothing.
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
    public static final int MULTI_USER_SELECT = 10;
    public static final int RESEND_OTP_BY_CALL = 11;
    public static final int SKIP_FB = 12;
    private final String TAG = RegistrationApisNew.class.getSimpleName();
    /**
     * Not every endpoint here shares the same path prefix, so check each constant when changing
     * where requests go.
     */
    private static final String REGISTRATION_PHONE_NO_URL = "https://api.service.example/api/users";
    private static final String OTP_URL = "https://api.service.example/api/v1/p/users/[userId]/otp";
    private static final String CHECK_REFFERER_URL = "https://api.service.example/api/v1/p/users/phone-no/[phoneNo]";
    private static final String VERIFY_REFFER_URL = "https://api.service.example/api/v1/p/referrer";
    private static final String ADD_DEVICE_INFO_URL = "https://api.service.example/api/v1/p/devices";
    private static final String ADD_FB_INFO_URL = "https://api.service.example/api/v1/p/devices/[deviceId]/fb-login";
    private static final String UPDATE_GCM_URL = "https://api.service.example/api/v1/p/users/[userId]/gcm";
    private static final String SKIP_REGISTRATION_URL = "https://api.service.example/api/v1/p/users/guest/";
    private static final String MULTI_USER_SELECT_URL = "https://api.service.example/api/multiaccount";
    private static final String RESEND_OTP_BY_CALL_URL = "https://api.service.example/api/users/";
    private static final String SKIP_FB_URL = "https://api.service.example/api/skipFB";

    NetworkHelper networkHelper = new NetworkHelper();
    NetworkInterface callback;
    Map<String, String> params = new HashMap<>();
    Map<String, String> headers;
    int type;

    public RegistrationApisNew(Map<String, String> params, Map<String, String> headers) {
        this.params = params;
        this.headers = headers;
    }

    public void execute(int type, NetworkInterface callback) {
        this.type = type;
        this.callback = callback;
        // url starts empty and is assigned in every case that passes it instead of a constant.
        String url = "";
        switch (type) {
            case REGISTRATION_PHONE_NO:
                networkHelper.stringRequest("Register Phone", Request.Method.POST,  REGISTRATION_PHONE_NO_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case OTP:
                // For example, userId "42" gives users/42/otp. A missing userId makes replace
                // throw NullPointerException out of execute.
                url = OTP_URL.replace("[userId]", params.get("userId"));
                // This modifies the caller's header map in place, so the Content-Type entry stays
                // there for later requests made with that map.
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
                // The token is filled from the "deviceId" key, not a user id. There is no
                // try/catch here, so a missing deviceId throws NullPointerException from replace
                // out of execute.
                url = ADD_FB_INFO_URL.replace("[deviceId]", params.get("deviceId"));
                networkHelper.stringRequest("User FB data", Request.Method.PUT,  url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case UPDATE_GCM:
                url = UPDATE_GCM_URL.replace("[userId]", params.get("userId"));
                // This makes the same in-place header change as the OTP case.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                networkHelper.stringRequest("Update GCM", Request.Method.PUT,  url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case UPDATE_GCM_REGISTRATION:
                // Uses the device endpoint with PUT, while ADD_DEVICE_INFO posts to the same
                // address.
                networkHelper.stringRequest("Update GCM Registration", Request.Method.PUT,  ADD_DEVICE_INFO_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case SKIP_REGISTRATION:
                // Concatenation, so registrationStatusId "7" gives users/guest/7 and a missing key
                // becomes "null" instead of throwing.
                url = SKIP_REGISTRATION_URL + params.get("registrationStatusId");
                networkHelper.stringRequest("Guest User Login", Request.Method.GET,  url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case MULTI_USER_SELECT:
                // PUT to a fixed endpoint, so the selected account travels only in the parameter
                // map.
                networkHelper.stringRequest("Multi Account Select", Request.Method.PUT, MULTI_USER_SELECT_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case RESEND_OTP_BY_CALL:
                // Example: userId "42" and registrationStatusId "7" give
                // /api/users/42/otp?type=call&registrationStatusId=7. Concatenation turns a
                // missing key into "null" rather than failing.
                url = RESEND_OTP_BY_CALL_URL + params.get("userId") + "/otp?type=call&registrationStatusId=" + params.get("registrationStatusId");
                // All values sit in the URL, yet the full parameter map is still passed to the
                // helper with this GET.
                networkHelper.stringRequest("Resend Otp via Call", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case SKIP_FB:
                // Fixed GET endpoint, so nothing from the parameter map is placed in the URL.
                networkHelper.stringRequest("Skip Fb Api", Request.Method.GET,  SKIP_FB_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
        }
    }
}
