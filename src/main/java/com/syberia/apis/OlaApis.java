/*
 * Builds and sends cab requests for ride categories, fare estimates, bookings, cancel reasons,
 * cancellations, ride tracking and coupon checks, plus a cancel call to the rewards backend. As
 * with the other API classes, the caller passes params and headers to the constructor, then calls
 * execute with an int code and a callback. GET cases put their data in the URL through
 * String.format and call NetworkHelper.stringRequest. Booking and cancelling build a JSONObject
 * body, add a JSON Content-Type to the caller's headers map and call jsonObjectRequest. A failure
 * while building a body is printed, and no request goes out.
 */
package com.syberia.apis;

import com.android.volley.Request;
import com.syberia.helpers.NetworkHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.utils.Urls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OlaApis {

    private final String TAG = OlaApis.class.getSimpleName();

    //network helper class
    NetworkHelper networkHelper = new NetworkHelper();

    //paramter map
    Map<String, String> params = new HashMap<>();
    Map<String, String> headers;
    NetworkInterface callback;
    int type;

    /**
     * Filled by String.format in argument order. The first template takes longitude before
     * latitude, while the single-estimate template takes latitude first.
     */
    private static final String OLA_RIDE_ESTIMATE_URL = "https://devapi.olacabs.com/v1/products?pickup_lng=%s&pickup_lat=%s";
    private static final String OLA_SINGLE_ESTIMATE_URL = "https://devapi.olacabs.com/v1/products?pickup_lat=%s&pickup_lng=%s&drop_lat=%s&drop_lng=%s&category=%s";
    private static final String OLA_RIDE_CANCEL_OPTIONS = "https://devapi.olacabs.com/v1/bookings/cancel/reasons";
    private static final String OLA_CANCEL_RIDE_URL = "https://devapi.olacabs.com/v1/bookings/cancel";
    private static final String OLA_TRACK_RIDE_URL = "https://devapi.olacabs.com/v1/bookings/track_ride?booking_id=%s";
    private static final String OLA_PROMO_CODE_URL = "https://devapi.olacabs.com/v1/coupons/validate?coupon_code=%s&category=%s";
    private static final String OLA_RIDE_BOOKING1 = "https://devapi.olacabs.com/v1/bookings/create";
    public static String CROWNIT_CANCEL_CAB_URL = "https://api.rewards.example/api/v1/p/cancelCab";


    public static final int OLA_RIDE_CATEGORY = 1;
    public static final int OLA_RIDE_BOOK = 2;
    public static final int OLA_RIDE_CANCEL_OPTION = 3;
    public static final int OLA_CANCEL_RIDE = 4;
    public static final int OLA_TRACK_RIDE = 5;
    public static final int OLA_PROMO_CODE = 6;
    public static final int OLA_RIDE_ESTIMATE = 7;
    public static final int CROWNIT_CANCEL_RIDE = 8;


    /**
     * Keeps both maps by reference; the two JSON cases write into headers, so the change is
     * visible to the caller.
     */
    public OlaApis(Map<String, String> params, Map<String, String> headers) {
        this.params = params;
        this.headers = headers;
    }

    public void execute(int type, NetworkInterface callback) {
        this.type = type;
        this.callback = callback;
        switch (type) {
            // Sends booking_id and reason as a JSON body, not as form params.
            case OLA_CANCEL_RIDE: {
                try {
                    JSONObject js = new JSONObject();
                    js.put("booking_id", params.get("booking_id"));
                    js.put("reason", params.get("reason"));
                    // This stays in the caller's headers map, so later requests made with the same
                    // map also carry it.
                    headers.put("Content-Type", "application/json");
                    // jsonObjectRequest takes no tag and puts headers last, unlike stringRequest.
                    networkHelper.jsonObjectRequest(Request.Method.POST, OLA_CANCEL_RIDE_URL, js, Request.Priority.HIGH, false, TAG, callback, headers);

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
            break;
            case OLA_RIDE_ESTIMATE: {
                // Latitude comes before longitude here, matching OLA_SINGLE_ESTIMATE_URL.
                String estimate_url = String.format(OLA_SINGLE_ESTIMATE_URL, params.get("pickup_lat"), params.get("pickup_lng"), params.get("drop_lat"), params.get("drop_lng"), params.get("category"));
                String tag_string_req = "OlA_Category_Details";
                networkHelper.stringRequest(tag_string_req, Request.Method.GET, estimate_url, params, headers, Request.Priority.HIGH, false, TAG, callback);
            }
            break;

            case OLA_PROMO_CODE: {
                String promo_code_url = String.format(OLA_PROMO_CODE_URL, params.get("coupon_code"), params.get("category"));
                String tag_string_req = "OlA_promo_code";
                // params is null because coupon_code and category already travel in the query
                // string.
                networkHelper.stringRequest(tag_string_req, Request.Method.GET, promo_code_url, null, headers, Request.Priority.HIGH, false, TAG, callback);
            }
            break;
            case OLA_TRACK_RIDE: {

                // The template has one %s, so only booking_id is used; String.format ignores the
                // extra pickup_lat argument.
                String track_url = String.format(OLA_TRACK_RIDE_URL, params.get("booking_id"), params.get("pickup_lat"));
                String tag_string_req = "OlA_Category_Details";
                networkHelper.stringRequest(tag_string_req, Request.Method.GET, track_url, params, headers, Request.Priority.HIGH, false, TAG, callback);
            }
            break;

            case OLA_RIDE_CANCEL_OPTION: {
                String tag_string_req = "OlA_Caancel_option";
                networkHelper.stringRequest(tag_string_req, Request.Method.GET, OLA_RIDE_CANCEL_OPTIONS, null, headers, Request.Priority.HIGH, false, TAG, callback);

            }
            break;
            case OLA_RIDE_BOOK: {
                try {
                    JSONObject obj = new JSONObject();
                    // Urls.LIVE_ENVIORMENT chooses between a body built from params and one with
                    // fixed pickup values and a sedan category.
                    if (Urls.LIVE_ENVIORMENT) {

                        // Coordinates go out as JSON numbers. A missing key makes parseDouble
                        // throw NullPointerException, which only the outer catch handles, so the
                        // booking is not sent.
                        obj.put("pickup_lat", Double.parseDouble(params.get("pickup_lat")));
                        obj.put("pickup_lng", Double.parseDouble(params.get("pickup_lng")));
                        // category must be present, or this throws and the booking is not sent.
                        // Every category except share (in any letter case) takes this branch.
                        if (!params.get("category").equalsIgnoreCase("share")) {
                            obj.put("pickup_mode", params.get("pickup_mode"));
                            obj.put("category", params.get("category"));
                            double drop_lat = 0;
                            double drop_lng = 0;
                            // Only NumberFormatException is caught, and each coordinate keeps 0 if
                            // its parse fails. Example: drop_lat "12.9" and drop_lng "" leave
                            // drop_lng at 0, so neither drop key is sent.
                            try {
                                drop_lat = Double.parseDouble(params.get("drop_lat"));
                                drop_lng = Double.parseDouble(params.get("drop_lng"));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // drop location is only sent when both coordinates are set
                            if (drop_lat != 0 && drop_lng != 0) {
                                obj.put("drop_lat", Double.parseDouble(params.get("drop_lat")));
                                obj.put("drop_lng", Double.parseDouble(params.get("drop_lng")));
                            }
                        } else {
                            // Share rides need drop coordinates and a seat count. None of these
                            // parses has its own catch, so any bad value ends the whole booking in
                            // the outer catch.
                            obj.put("drop_lat", Double.parseDouble(params.get("drop_lat")));
                            obj.put("drop_lng", Double.parseDouble(params.get("drop_lng")));
                            obj.put("pickup_mode", params.get("pickup_mode"));
                            obj.put("category", params.get("category"));
                            obj.put("seats", Integer.parseInt(params.get("seats")));
                        }
                    } else {
                        // Outside live, fixed pickup strings and category replace the caller's
                        // values; only pickup_mode and coupon_code still come from params.
                        obj.put("pickup_lat", "12.950072");
                        obj.put("pickup_lng", "77.642684");
                        obj.put("pickup_mode", params.get("pickup_mode"));
                        obj.put("category", "sedan");
                    }
                    // Left out when no promo was applied: a null value removes the key.
                    obj.put("coupon_code", params.get("coupon_code"));
                    headers.put("Content-Type", "application/json");
                    networkHelper.jsonObjectRequest(Request.Method.POST, OLA_RIDE_BOOKING1, obj, Request.Priority.HIGH, false, TAG, callback, headers);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;

            case OLA_RIDE_CATEGORY: {
                // Arguments are longitude then latitude, matching this template.
                String category_url = String.format(OLA_RIDE_ESTIMATE_URL, params.get("pickup_lng"), params.get("pickup_lat"));
                String tag_string_req = "OlA_Category_Details";
                networkHelper.stringRequest(tag_string_req, Request.Method.GET, category_url, params, headers, Request.Priority.HIGH, false, TAG, callback);
            }
            break;

            case CROWNIT_CANCEL_RIDE:{
                String tag_string_req = "CrownitCancelCab";
                // Unlike the other cases, this posts params to the rewards backend rather than the
                // cab API.
                networkHelper.stringRequest(tag_string_req, Request.Method.POST, CROWNIT_CANCEL_CAB_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
            }
                break;


        }


    }


}
