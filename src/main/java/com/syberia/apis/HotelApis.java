/*
 * Builds and sends hotel booking and transaction requests. execute takes one of ten int codes and
 * builds the URL, either with String.format positional arguments or by replacing a bracketed token
 * with a param. It picks GET, POST or PUT and forwards the constructor's params and headers, HIGH
 * priority and the callback to NetworkHelper.stringRequest. The transactions case first checks
 * user_id and returns without a request when it is unusable. Codes outside 1 to 10 send nothing.
 */
package com.syberia.apis;

import com.android.volley.Request;
import com.syberia.helpers.NetworkHelper;
import com.syberia.interfaces.NetworkInterface;

import java.util.HashMap;
import java.util.Map;

public class HotelApis {
    private final String TAG = HotelApis.class.getSimpleName();
    /**
     * Each code is paired with the URL declared after it. The %1$s and %2$s slots are filled by
     * String.format in execute, and the bracketed tokens by String.replace.
     */
    public final static int CITY_WISE_HOTEL_LIST = 1;
    private final static String CITY_WISE_HOTEL_LIST_URL = "https://api.service.example/api/v1/p/hotels/cities";
    public final static int CITY_SPECIFIC_HOTEL_LIST = 2;
    private final static String CITY_SPECIFIC_HOTEL_LIST_URL = "https://api.service.example/api/v1/p/hotels/availablity";
    public final static int HOTEL_DETAILS = 3;
    private static final String HOTEL_DETAILS_URL = "https://api.service.example/api/v1/p/outlets/hotels/%1$s?requestId=%2$s";
    public final static int HOTEL_BOOKING_SUMMARY = 4;
    private static final String HOTEL_BOOKING_SUMMARY_URL = "https://api.service.example/api/v1/p/outlets/hotels/%1$s/booking-summary?requestId=%2$s";
    public final static int HOTEL_ROOM_BLOCK = 5;
    private static final String HOTEL_ROOM_BLOCK_URL = "https://api.service.example/api/v1/p/outlets/hotels/%1$s/block-room?requestId=%2$s";
    public final static int HOTEL_BOOKING = 6;
    private static final String HOTEL_BOOKING_URL = "https://api.service.example/api/v1/p/outlets/hotels/[outlet id]/bookings";
    public final static int HOTEL_BOOKING_LIST = 7;
    private static final String HOTEL_BOOKING_LIST_URL = "https://api.service.example/api/v1/p/outlets/hotels/bookings";
    public final static int HOTEL_BOOKING_LIST_ITEM = 8;
    private static final String HOTEL_BOOKING_LIST_ITEM_URL = "https://api.service.example/api/v1/p/outlets/hotels/bookings/[booking id]";
    public final static int HOTEL_BOOKING_CANCEL = 9;
    private static final String HOTEL_BOOKING_CANCEL_URL = "https://api.service.example/api/v1/p/outlets/hotels/bookings/[booking id]/cancel";
    public final static int TRANSACTIONS_LIST = 10;
    private static final String TRANSACTIONS_LIST_URL = "https://api.service.example/api/v1/p/users/%1$s/transactions?page_no=%2$s";

    NetworkHelper networkHelper = new NetworkHelper();
    Map<String, String> params = new HashMap<>();
    Map<String, String> headers;
    int type;
    NetworkInterface callback;

    /**
     * params and headers are kept by reference and read on each execute call.
     */
    public HotelApis(Map<String, String> params, Map<String, String> headers) {
        this.params = new HashMap<>();
        this.params = params;
        this.headers = headers;
    }

    /**
     * The parameter type is final only within this method; the field of the same name is set from
     * it.
     */
    public void execute(final int type, NetworkInterface callback) {
        this.type = type;
        this.callback = callback;
        switch (type) {
            case CITY_WISE_HOTEL_LIST:
                networkHelper.stringRequest("Hotel-Cities", Request.Method.GET, CITY_WISE_HOTEL_LIST_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case CITY_SPECIFIC_HOTEL_LIST:
                // Posts the city search, with its criteria carried in params.
                networkHelper.stringRequest("City-Hotels", Request.Method.POST, CITY_SPECIFIC_HOTEL_LIST_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case HOTEL_DETAILS:
                // String.format puts outlet_id into the path and requestId into the query, so
                // outlet_id 42 and requestId r9 give hotels/42?requestId=r9. A missing key formats
                // as null rather than throwing.
                String hotelDetailsUrl = String.format(HOTEL_DETAILS_URL, params.get("outlet_id"), params.get("requestId"));
                networkHelper.stringRequest("Hotel-Details", Request.Method.GET, hotelDetailsUrl, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case HOTEL_BOOKING_SUMMARY:
                String bookingSummaryUrl = String.format(HOTEL_BOOKING_SUMMARY_URL, params.get("outlet_id"), params.get("requestId"));
                networkHelper.stringRequest("Booking-Summary(Hotel)", Request.Method.GET, bookingSummaryUrl, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case HOTEL_ROOM_BLOCK:
                // Built the same way as hotel details, but aimed at the block-room path and sent
                // as GET.
                String roomBlockUrl = String.format(HOTEL_ROOM_BLOCK_URL, params.get("outlet_id"), params.get("requestId"));
                networkHelper.stringRequest("Hotel-Room Block", Request.Method.GET, roomBlockUrl, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case HOTEL_BOOKING:
                // Reads outletId, unlike the format-based cases, which read outlet_id. If the key
                // is absent, String.replace receives null and throws NullPointerException.
                String bookingUrl = HOTEL_BOOKING_URL.replace("[outlet id]", params.get("outletId"));
                networkHelper.stringRequest("Hotel-Booking", Request.Method.POST, bookingUrl, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case HOTEL_BOOKING_LIST:
                networkHelper.stringRequest("Purchase-History", Request.Method.GET, HOTEL_BOOKING_LIST_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case HOTEL_BOOKING_LIST_ITEM:
                // The token is replaced by bookingId, so bookingId 88 gives bookings/88. A missing
                // key makes replace throw.
                String bookingListItemUrl = HOTEL_BOOKING_LIST_ITEM_URL.replace("[booking id]", params.get("bookingId"));
                networkHelper.stringRequest("Booking-Summary", Request.Method.GET, bookingListItemUrl, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case HOTEL_BOOKING_CANCEL:
                // Same bookingId substitution with /cancel appended, sent as PUT.
                String bookingCancelUrl = HOTEL_BOOKING_CANCEL_URL.replace("[booking id]", params.get("bookingId"));
                networkHelper.stringRequest("Cancel-Booking", Request.Method.PUT, bookingCancelUrl, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case TRANSACTIONS_LIST:
                // Returns with no request and no callback call when user_id is null, empty or the
                // text null in any letter case, since each would otherwise be formatted into the
                // path. The null test comes first so that equalsIgnoreCase is never called on
                // null.
                if (params.get("user_id") == null || params.get("user_id").equalsIgnoreCase("") || params
                        .get("user_id").equalsIgnoreCase("null")) {
                    return;
                }
                // user_id fills the path and page_no the query, so user 7 and page 2 give
                // users/7/transactions?page_no=2. A missing page_no formats as null.
                String getTransactionsListUrl = String.format(TRANSACTIONS_LIST_URL, params.get("user_id"), params.get("page_no"));
                networkHelper.stringRequest("Purchase-History", Request.Method.GET, getTransactionsListUrl, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
        }
    }
}
