/*
 * Builds and sends HTTP requests for offers, outlet spins, lotteries, cards, nudges and savings
 * through NetworkHelper.stringRequest. The caller builds the object with a params map and a
 * headers map, then calls execute with one of the int codes below and a callback. execute picks
 * the URL and HTTP method for that code, fills path tokens or query text from params, and passes
 * the maps and callback to the helper at HIGH priority. Both maps are the caller's own objects,
 * and one case removes a key from params. A code with no matching case sends nothing.
 */
package com.syberia.apis;

import com.android.volley.Request;
import com.syberia.helpers.NetworkHelper;
import com.syberia.interfaces.NetworkInterface;

import java.util.HashMap;
import java.util.Map;

public class OffersApis {

    /**
     * Passed as the tag argument on every request this class sends, so they all carry the class's
     * simple name.
     */
    private final String TAG = OffersApis.class.getSimpleName();

    //network helper class
    NetworkHelper networkHelper = new NetworkHelper();

    //paramter map
    Map<String, String> params = new HashMap<>();
    /**
     * Kept by reference from the constructor; the EPAY_BALANCE case reads the user id from its
     * Username entry instead of from params.
     */
    Map<String, String> headers;
    NetworkInterface callback;

    /**
     * Templates use three placeholder styles: bracketed tokens such as [outlet_id] and braced ones
     * such as {userId} are filled with String.replace, and %s or %1$s slots with String.format, so
     * each case must use the method that matches its template.
     */
    private static final String PROMO_CODE_URL = "https://api.rewards.example/api/v1/p/offers";
    private static final String OUTLET_OFFERS_URL = "https://api.rewards.example/api/v1/p/outlets/[outlet_id]/offers";
    private static final String OUTLET_SPINS_URL = "https://api.rewards.example/api/v1/p/users/[user_id]/outlets/[outlet_id]/spins";
    private static final String LOTTERY_URL = "https://api.rewards.example/api/lotteries?lotteryStatus=%1$s";
    private static final String LOTTERY_FRIENDS_URL = "https://api.rewards.example/api/lotteries/%1$s/participants?lotteryStatus=%2$s&pageNo=%3$s";
    private static final String LOTTERY_CLAIM_URL = "https://api.rewards.example/api/lotteries/claim";
    private static final String LOTTERY_WINNERS_URL = "https://api.rewards.example/api/lotteries/[lottery_Id]/winners?pageNo=%s";
    private static final String CARD_URL = "https://api.rewards.example/api/v1/p/cards";
    private static final String GET_FRIEND_WINNING_URL = "https://api.rewards.example/api/lotteries/prize-winners";
    private static final String USE_GVIP_CARD_URL = "https://api.rewards.example/api/v1/p/cards";
    private static final String EPAY_BALANCE_URL = "https://api.rewards.example/api/users/{userId}/payment-options?outletId=";
    private static final String SEND_NUDGE_URL = "https://api.rewards.example/api/v1/p/send-nudge";
    private static final String GET_USER_NUDGE_URL = "https://api.rewards.example/api/nudge";
    private static final String LOTTERY_WINNERS_CONGRATES_URL = "https://api.rewards.example/api/congratulate-friend";
    private static final String LOTTERY_WINNERS_SAY_THANKS_URL = "https://api.rewards.example/api/lotteries/acknowledge";
    private static final String SAVING_URL = "https://api.rewards.example/api/saving";


    /**
     * Request codes for execute; each selects one switch case. The values are not contiguous
     * (there is no 15), but they must stay distinct for the switch to compile.
     */
    public static final int PROMO_CODE=1;
    public static final int OUTLET_OFFERS=2;
    public static final int OUTLET_SPINS=3;
    public static final int LOTTERY=4;
    public static final int LOTTERY_FRIENDS=5;
    public static final int LOTTERY_CLAIM=6;
    public static final int LOTTERY_WINNERS=7;
    public static final int GOLD_CARD=8;
    public static final int USE_GVIP_CARD=9;
    public static final int GET_FRIEND_WINNING=10;
    public static final int EPAY_BALANCE=16;
    public static final int GET_USER_NUDGE=13;
    public static final int SEND_NUDGE=14;
    public static final int LOTTERY_WINNERS_CONGRATES=11;
    public static final int LOTTERY_WINNERS_SAY_THANKS=12;
    public static final int SAVING=17;

    int type;

    /**
     * Stores both maps as given, replacing the empty map from the field initializer, so params
     * always refers to the caller's map and must hold the keys the chosen case reads before
     * execute runs.
     */
    public OffersApis(Map<String, String> params, Map<String, String> headers) {
        this.params = params;
        this.headers = headers;
    }

    /**
     * Each case ends in exactly one stringRequest call. A key missing from params breaks
     * differently by case: String.replace with a null value throws NullPointerException, while
     * String.format writes the text null into the URL.
     */
    public void execute(int type, NetworkInterface callback) {
        this.type = type;
        this.callback = callback;
        switch (type) {
            case PROMO_CODE: {
                String tag_string_req = "Promo-Code";
                networkHelper.stringRequest(tag_string_req, Request.Method.POST, PROMO_CODE_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
            }
            break;


            case OUTLET_OFFERS: {
                String tag_string_req = "";
                // Example: id "42" gives .../outlets/42/offers.
                String post_link = OUTLET_OFFERS_URL.replace("[outlet_id]", params.get("id"));

                // The id is already in the path, so it is dropped before params are sent. This
                // edits the caller's map, so a second execute of OUTLET_OFFERS with the same map
                // finds no id and replace throws.
                params.remove("id");
                networkHelper.stringRequest(tag_string_req, Request.Method.GET, post_link, params, headers, Request.Priority.HIGH, false, TAG, callback);
            }
            break;

            case OUTLET_SPINS: {

                String tag_string_req = "Outlet Spin";

                // Example: outletId "42" and userId "7" give .../users/7/outlets/42/spins; both
                // keys stay in params and are sent as well.
                String spins_url = OUTLET_SPINS_URL.replace("[outlet_id]", params.get("outletId"));
                spins_url = spins_url.replace("[user_id]", params.get("userId"));

                networkHelper.stringRequest(tag_string_req, Request.Method.POST, spins_url, params, headers, Request.Priority.HIGH, false, TAG, callback);

            }
            break;


            case LOTTERY: {

                // delta_id fills the lotteryStatus slot; without it the URL ends in
                // lotteryStatus=null.
                String lottery_url = String.format(LOTTERY_URL, params.get("delta_id"));
                String tag_string_req = "Rush Details";


                if (params.containsKey("rush_type")) {
                    lottery_url += "&rush_type=" + params.get("rush_type");
                }
                // Only the presence of source is checked; whatever its value, source=home is
                // appended.
                if (params.containsKey("source")) {
                    lottery_url += "&source=home";
                }

                networkHelper.stringRequest(tag_string_req, Request.Method.GET, lottery_url, params, headers, Request.Priority.HIGH, false, TAG, callback);

            }
            break;

            case LOTTERY_FRIENDS: {

                // The numbered slots take lotteryId for the path, delta_id for lotteryStatus and
                // pageNo for the page, in that order.
                String friends_url = String.format(LOTTERY_FRIENDS_URL, params.get("lotteryId"), params.get("delta_id"), params.get("pageNo"));


                String tag_string_req = "Rush Friends";
                if (params.containsKey("rush_type")) {
                    friends_url += "&rush_type=" + params.get("rush_type");
                }
                networkHelper.stringRequest(tag_string_req, Request.Method.GET, friends_url, params, headers, Request.Priority.HIGH, false, TAG, callback);

            }
            break;

            case LOTTERY_CLAIM: {
                String tag_string_req = "Rush Claim";

                String claim_url = LOTTERY_CLAIM_URL;
                // The claim URL has no query string yet, so rush_type starts one with ? rather
                // than the & the other cases append with.
                if (params.containsKey("rush_type")) {
                    claim_url += "?rush_type=" + params.get("rush_type");
                }
                networkHelper.stringRequest(tag_string_req, Request.Method.PUT, claim_url, params, headers, Request.Priority.HIGH, false, TAG, callback);
            }
            break;

            case LOTTERY_WINNERS: {
                String tag_string_req = "Rush Winners";

                // rush_type is appended before String.format runs, so the %s page slot is filled
                // last. Example: lotteryId "5", rush_type "x", pageNo "2" give
                // .../lotteries/5/winners?pageNo=2&rush_type=x.
                String url = LOTTERY_WINNERS_URL.replace("[lottery_Id]", params.get("lotteryId"));
                if (params.containsKey("rush_type")) {
                    url += "&rush_type=" + params.get("rush_type");
                }
                String winners_url = String.format(url, params.get("pageNo"));

                networkHelper.stringRequest(tag_string_req, Request.Method.GET, winners_url, params, headers, Request.Priority.HIGH, false, TAG, callback);
            }
            break;


            case GOLD_CARD: {

                String tag_string_req = "";

                networkHelper.stringRequest(tag_string_req, Request.Method.GET, CARD_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
            }
            break;


            case USE_GVIP_CARD: {

                String tag_string_req = "";

                networkHelper.stringRequest(tag_string_req, Request.Method.PUT, USE_GVIP_CARD_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
            }
            break;

            case GET_FRIEND_WINNING: {
                String tag_string_req = "Rush Winners(HOME)";
                networkHelper.stringRequest(tag_string_req, Request.Method.GET, GET_FRIEND_WINNING_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
            }
            break;
            case EPAY_BALANCE: {
                String tag_string_req = "Epay Balance";
                // The user id comes from the Username header rather than params, and outletId is
                // appended after the template's trailing outletId=. Example: Username "7" and
                // outletId "42" give .../users/7/payment-options?outletId=42.
                String url = EPAY_BALANCE_URL.replace("{userId}", headers.get("Username"));
                url = url + params.get("outletId");
                networkHelper.stringRequest(tag_string_req, Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
            }
            break;
            case LOTTERY_WINNERS_CONGRATES: {
                String tag_string_req = "Rush Congrats";
                networkHelper.stringRequest(tag_string_req, Request.Method.POST, LOTTERY_WINNERS_CONGRATES_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
            }
            break;
            case LOTTERY_WINNERS_SAY_THANKS: {
                String tag_string_req = "Rush Congrats";
                networkHelper.stringRequest(tag_string_req, Request.Method.POST, LOTTERY_WINNERS_SAY_THANKS_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
            }
            break;
            case GET_USER_NUDGE: {
                String tag_string_req = "Get Nudge (Home)";
                networkHelper.stringRequest(tag_string_req, Request.Method.GET, GET_USER_NUDGE_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
            }
            break;
            case SEND_NUDGE: {
                String tag_string_req = "Send Nudge";
                networkHelper.stringRequest(tag_string_req, Request.Method.POST, SEND_NUDGE_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
            }
            break;

            case SAVING: {
                String tag_string_req = "Saving card data";
                networkHelper.stringRequest(tag_string_req, Request.Method.GET, SAVING_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
            }
            break;
        }
    }


}
