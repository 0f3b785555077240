/*
 * Sends one of several booking and payment requests, chosen by an int type code, through
 * NetworkHelper.stringRequest. The constructor takes the params and headers maps, and execute
 * picks the URL constant for the code, fills in the outlet id where the URL needs one, and passes
 * the maps, high priority, the tag and the callback along. One object can run execute more than
 * once, always with the maps it was built with. An unknown code sends nothing.
 */
package com.syberia.apis;

import com.android.volley.Request;
import com.syberia.helpers.NetworkHelper;
import com.syberia.interfaces.NetworkInterface;

import java.util.HashMap;
import java.util.Map;

public class BookingApis {

    NetworkInterface callback;
    NetworkHelper networkHelper = new NetworkHelper();
    /**
     * Starts as an empty map but the constructor replaces it; execute reads outletId from it for
     * the two outlet-based types.
     */
    Map<String, String> params = new HashMap<>();
    Map<String, String> headers;
    private String TAG = BookingApis.class.getSimpleName();

    /**
     * Type codes for execute, each followed by its URL; there is no code 6.
     */
    public static final int FITNESS_BOOKING = 1;

    /**
     * execute swaps the "[outlet id]" placeholder for the params entry outletId.
     */
    public static String FITNESS_BOOKING_URL = "https://nodeserver.example/api/v1/p/outlets/[outlet id]/bookings";

    public static final int GVIP_CARD_BOOKING = 2;

    public static String GVIP_CARD_BOOKING_URL = "https://nodeserver.example/api/v1/p/cards";

    public static final int BOOKING_TRACING = 3;

    public static String BOOKING_TRACING_URL = "https://nodeserver.example/api/v1/p/bookings";

    public static final int PAYU_HASH = 4;

    public static String PAYU_HASH_URL = "https://nodeserver.example/api/v1/p/payment-hash";

    public static final int MOBILE_WALLET_LIST = 5;

    /**
     * Ends with "outletId=" so execute appends the id directly; outletId "12" gives
     * "...balance?outletId=12".
     */
    public static String MOBILE_WALLET_LIST_URL = "https://nodeserver.example/api/wallets/all/balance?outletId=";

    public static final int GAME_PURCHASE = 7;

    public static String GAME_PURCHASE_URL = "https://insight.example/site/playGame";


    int type;


    public BookingApis(Map<String, String> params, Map<String, String> headers) {
        this.params = params;
        this.headers = headers;
    }

    /**
     * type and callback are stored in fields, but the request below is built from the passed
     * values directly.
     */
    public void execute(int type, NetworkInterface callBack) {
        this.type = type;
        this.callback = callBack;

        switch (type) {

            case FITNESS_BOOKING:
                // String.replace throws NullPointerException on a null replacement, so params must
                // hold outletId for this type.
                String complete_url = FITNESS_BOOKING_URL.replace("[outlet id]", params.get("outletId"));
                networkHelper.stringRequest("Booking-Deals", 0x01, complete_url, params, headers, Request.Priority.HIGH, false, TAG, callBack);
                break;

            case GVIP_CARD_BOOKING:
                networkHelper.stringRequest("Booking-GVIP", 0x01, GVIP_CARD_BOOKING_URL, params, headers, Request.Priority.HIGH, false, TAG, callBack);
                break;


            case BOOKING_TRACING:
                networkHelper.stringRequest("BookingTrackId", 0x01, BOOKING_TRACING_URL, params, headers, Request.Priority.HIGH, false, TAG, callBack);
                break;

            case PAYU_HASH:
                networkHelper.stringRequest("PayU-Hash", 0x01, PAYU_HASH_URL, params, headers, Request.Priority.HIGH, false, TAG, callBack);
                break;

            case MOBILE_WALLET_LIST:
                // Concatenation turns a missing outletId into the text "null" rather than
                // throwing, unlike the replace above.
                String final_url = MOBILE_WALLET_LIST_URL + params.get("outletId");
                // Only this request passes 0x00, the value of Volley's Request.Method.GET; the
                // others pass 0x01, the value of POST.
                networkHelper.stringRequest("Mobile Wallet List", 0x00, final_url, params, headers, Request.Priority.HIGH, false, TAG, callBack);
                break;

            case GAME_PURCHASE:
                networkHelper.stringRequest("Game Purchase", 0x01, GAME_PURCHASE_URL, params, headers, Request.Priority.HIGH, false, TAG, callBack);
                break;


            // Any other code sends nothing and never reaches the callback.
            default:
                break;
        }
    }
}
