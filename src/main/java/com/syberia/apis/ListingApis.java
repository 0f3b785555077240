/*
 * Builds and dispatches one of many REST calls, chosen by an integer mode code. A caller
 * constructs an instance with a parameter map and a header map, then calls execute with a mode
 * constant and a NetworkInterface callback. execute picks the endpoint and HTTP verb, fills path
 * or query placeholders from the parameter map, and passes everything, including the callback, to
 * NetworkHelper.stringRequest. The same parameter map both supplies URL values and is handed on as
 * the request params for nearly every mode, so the keys a mode reads must be in it before execute
 * runs. execute returns nothing; any response handling is left to the callback it passes through.
 */
package com.syberia.apis;

import com.android.volley.Request;
import com.syberia.helpers.NetworkHelper;
import com.syberia.interfaces.NetworkInterface;

import java.util.HashMap;
import java.util.Map;

public class ListingApis {
    /**
     * Simple class name, handed to every request as its tag argument.
     */
    private final String TAG = ListingApis.class.getSimpleName();
    /**
     * Endpoint templates: bracketed tokens such as [outlet_id] are literal markers that execute
     * swaps for a parameter value with String.replace, while the events URL instead uses
     * positional %1$s and %2$s slots filled by String.format.
     */
    private static final String MARKETING_GROUPS_URL = "https://nodeserver.rewards.example/api/marketing-groups";
    private static final String SMART_MESSAGE_URL = "https://nodeserver.rewards.example/api/smart-messages";
    private static final String FRIENDS_FEEDBACK_URL = "https://nodeserver.rewards.example/api/outlets/[outlet_id]/friends-feedback";
    private static final String OUTLET_LIST_URL = "https://nodeserver.rewards.example/api/outlets";
    private static final String BONANZA_WINERS_URL = "https://nodeserver.rewards.example/api/v1/p/bonanza";
    private static final String BONANZA_CLAIM_URL = "https://nodeserver.rewards.example/api/v1/p/bonanza/claim";
    private static final String BONANZA_WEEKSTART_LIST_URL = "https://nodeserver.rewards.example/api/v1/p/bonanza/[weekStart]";
    private static final String NOTIFICATIONS_LIST_URL = "https://nodeserver.rewards.example/api/v1/p/notifications";
    private static final String EVENTS_LISTING_URL = "https://nodeserver.rewards.example/api/v1/p/events?latitude=%1$s&longitude=%2$s";
    private static final String OUTLET_DETAIL_URL = "https://nodeserver.rewards.example/api/v1/p/outlets/[outlet_id]";
    private static final String OUTLET_DETAIL_URL_FAST = "https://nodeserver.rewards.example/api/v1/p/outlets/[outlet_id]?checkinFlow=fast";
    private static final String OUTLET_DETAIL_URL_FAST_CASHBACK = "https://nodeserver.rewards.example/api/v1/p/outlets/[outlet_id]?checkinFlow=fastCashback";
    private static final String OUTLET_EVENTS_URL = "https://nodeserver.rewards.example/api/v1/p/outlets/[outlet_id]/events";
    private static final String SEARCH_LOCATION_LIST_URL = "https://nodeserver.rewards.example/api/locations";
    private static final String RECOMMENDED_OUTLET_URL = "https://nodeserver.rewards.example/api/v1/p/outlets/recommended";
    private static final String SEARCH_OUTLET_URL = "https://nodeserver.rewards.example/api/v1/p/outlets/search";
    private static final String FEATURED_OUTLETS_URL = "https://nodeserver.rewards.example/api/v1/p/outlets/featured";
    private static final String PROMOTIONS_HOME_LIST_URL = "https://nodeserver.rewards.example/api/promotions?type=[type]";
    /**
     * Mode codes accepted by execute. They are scattered through the class out of numeric order
     * but cover each value from 1 to 43 exactly once; switch case labels must be distinct, so a
     * new mode has to take an unused number such as 44.
     */
    public static final int MARKETING_GROUPS = 1;
    public static final int BONANZA_WINNERS = 5;
    public static final int BONANZA_CLAIM = 15;
    public static final int BONANZA_WEEKSTART_LIST = 6;
    public static final int SMART_MESSAGES = 3;
    public static final int FRIENDS_FEEDBACK = 4;
    public static final int OUTLET_LIST = 2;
    public static final int NOTIFICATION_LIST = 7;
    public static final int EVENTS_LISTING = 8;
    public static final int SEARCH_LOCATION_LIST = 9;
    public static final int RECOMMENDED_OUTLET = 10;
    public static final int SEARCH_OUTLET = 11;
    public static final int OUTLET_EVENTS = 12;
    public static final int FEATURED_OUTLETS = 13;
    public static final int OUTLETS_DETAIL = 14;
    public static final int OUTLETS_DETAILFAST = 29;
    public static final int OUTLETS_DETAILFAST_CASHBACK = 30;
    public static final int PROMOTIONS_HOME_LIST = 16;
    /**
     * Holds the last voucher-detail URL built by execute. Other modes build into a local variable,
     * but this one is kept on the instance and overwritten on each such call.
     */
    private String VC_DetailUrl;
    /**
     * These empty defaults are replaced by the constructor's arguments, because field initializers
     * run before the constructor body.
     */
    Map<String, String> params = new HashMap<>();
    Map<String, String> headers = new HashMap<>();
    /**
     * One helper per instance; every mode sends its request through its stringRequest.
     */
    NetworkHelper networkHelper = new NetworkHelper();
    /**
     * type and callback record the mode and callback of the latest execute call; each call
     * overwrites both.
     */
    int type;
    NetworkInterface callback;
    private static final String UPDATE_OUTLET_LIST_WITH_FILTER_URL = "https://nodeserver.rewards.example/api/filtered-outlets";
    public static final int UPDATE_OUTLET_WITH_FILTER_LIST = 17;
    private static final String VOUCHER_COUPONS_LIST_URL = "https://nodeserver.rewards.example/api/vouchers";
    public static final int VOUCHER_COUPONS_LIST = 18;
    public static final int VOUCHER_COUPONS_DETAIL_LIST = 19;
    public static final int VOUCHER_COUPONS_DETAIL_LIST_PAYMENT = 26;
    public static final int UPDATE_USED_STATUS_VOUCHER_COUPONS = 20;
    private static final String LOAD_TIPS_URL = "https://nodeserver.rewards.example/api/system-settings";
    public static final int LOAD_TIPS = 22;
    //for friends activity
    private static final String UserFriendsActivities_URL = "https://nodeserver.rewards.example/api/friends-activity/[user_id]";
    public static final int UserFriendsActivities = 21;
    //Purchases apis
    private static final String PURCHASES_ITEM_DETAIL_URL = "https://nodeserver.rewards.example/api/purchases/[purchase_id]";
    private static final String PURCHASES_ITEM_AVAIL_URL = "https://nodeserver.rewards.example/api/v1/p/purchases/[avail_id]";
    public static final int PURCHASES_ITEM_DETAIL = 23;
    public static final int PURCHASES_ITEM_AVAIL = 24;
    public static final int WELCOME_CARD = 25;
    private static final String WELCOME_CARD_URL = "https://nodeserver.rewards.example/api/v1/p/welcome-card-details";
    private static final String PARTICIPATING_CHECK_URL = "https://nodeserver.rewards.example/api/outlet/[outletId]/participating";
    public static final int PARTICIPATING_CHECK = 27;
    private static final String MARKETING_GROUPS_QUICK_URL = "https://nodeserver.rewards.example/api/marketing-groups?checkinFlow=fast";
    public static final int MARKETING_GROUPS_QUICK = 28;
    private static final String MARKETING_GROUPS_QUICK_NBA_URL = "https://nodeserver.rewards.example/api/marketing-groups?checkinFlow=nba";
    public static final int MARKETING_GROUPS_QUICK_NBA = 31;
    private static final String OUTLET_COUPONS_URL = "https://nodeserver.rewards.example/api/outlet/[outletId]/coupons";
    public static final int OUTLET_COUPONS = 32;
    private static final String PERK_DECK_URL = "https://nodeserver.rewards.example/api/perk-deck";
    public static final int PERK_DECK = 33;
    private static final String PERK_DECK_SEEN_URL = "https://nodeserver.rewards.example/api/perk-deck/seen";
    public static final int PERK_DECK_SEEN = 34;
    private static final String ALL_FRIENDS_LIST_URL = "https://nodeserver.rewards.example/api/friends?pageNo=[pageNo]";
    public static final int ALL_FRIENDS_LIST = 35;
    private static final String INVITE_CLUBS_LIST_URL = "https://nodeserver.rewards.example/api/invite/campaigns";
    public static final int INVITE_CLUBS_LIST = 36;
    private static final String INVITE_CLUBS_CLAIM_URL = "https://nodeserver.rewards.example/api/campaigns/claim";
    public static final int INVITE_CLUBS_CLAIM = 37;
    private static final String INVITE_CLUBS_FRIENDS_URL = "https://nodeserver.rewards.example/api/invite/campaigns/[clubId]/friends";
    public static final int INVITE_CLUBS_FRIENDS = 38;
     private static final String BROWSING_HISTORY_URL = "https://nodeserver.rewards.example/api/browsing-history";
     public static final int BROWSING_HISTORY = 39;
    private static final String ADD_OUTLET_NEW_URL = "https://nodeserver.rewards.example/api/crownpasses/[crownpassId]/add-outlet";
    public static final int ADD_OUTLET_NEW = 40;
    private static final String USER_JOURNEY_URL = "https://nodeserver.rewards.example/api/user/journey";
    public static final int USER_JOURNEY =41 ;
    private static final String USER_INSTALLED_APPS_URL = "https://nodeserver.rewards.example/api/apps";
    public static final int INSTALLD_APPS = 42;
    private static final String PENDING_SCRATCH_URL="https://nodeserver.rewards.example/api/pending-scratch";
    public static final int PENDING_SCRATCH=43;
    /**
     * Keeps the given maps by reference rather than copying them, so changes the caller makes
     * before execute show up in the request. A null params map makes any mode that reads a key
     * throw NullPointerException.
     */
    public ListingApis(Map<String, String> params, Map<String, String> headers) {
        super();
        this.params = params;
        this.headers = headers;
    }

    /**
     * Sends at most one request for apiMode. A code that matches no case falls out of the switch
     * with nothing sent and the callback never handed on. The UserFriendsActivities,
     * PURCHASES_ITEM_DETAIL and PURCHASES_ITEM_AVAIL modes also return early, sending nothing,
     * when their id is missing.
     */
    public void execute(int apiMode, NetworkInterface callback) {
        this.type = apiMode;
        this.callback = callback;
        String url;
        switch (apiMode) {
            // Fixed-URL modes like this one pass the params map straight through. The eighth
            // argument is false for every mode except the two bonanza GET listings.
            case WELCOME_CARD:
                networkHelper.stringRequest("Welcome card (Home)", Request.Method.GET, WELCOME_CARD_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case MARKETING_GROUPS:

                networkHelper.stringRequest("Home-Categories", Request.Method.GET, MARKETING_GROUPS_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);

                break;
            case SMART_MESSAGES:

                networkHelper.stringRequest("Smart-Message", Request.Method.GET, SMART_MESSAGE_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);

                break;
            case FRIENDS_FEEDBACK:
                // This mode reads the key outlet_id, whereas other outlet modes read outletId or
                // outletid. String.replace throws NullPointerException when the key is absent,
                // because the replacement value would be null.
                url = FRIENDS_FEEDBACK_URL.replace("[outlet_id]", params.get("outlet_id"));
                networkHelper.stringRequest("Friends-Outlet-Feedback", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case OUTLET_LIST:

                networkHelper.stringRequest("Outlet-List", Request.Method.POST, OUTLET_LIST_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case BONANZA_WINNERS:
                // Sent with an empty label and a true eighth argument; the weekStart listing below
                // uses both as well.
                networkHelper.stringRequest("", Request.Method.GET, BONANZA_WINERS_URL, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;
            case BONANZA_WEEKSTART_LIST:
                // weekStart must be present; for example, weekStart "w1" yields a path ending in
                // bonanza/w1.
                url = BONANZA_WEEKSTART_LIST_URL.replace("[weekStart]", params.get("weekStart"));
                networkHelper.stringRequest("", Request.Method.GET, url, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;
            case BONANZA_CLAIM:
                // The only mode that passes null in place of the params map; the headers are still
                // sent.
                networkHelper.stringRequest("", Request.Method.PUT, BONANZA_CLAIM_URL, null, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case NOTIFICATION_LIST:

                networkHelper.stringRequest("Notifications List", Request.Method.GET, NOTIFICATIONS_LIST_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case EVENTS_LISTING:

                // With latitude "12.9" and longitude "77.6", the two slots give
                // ...events?latitude=12.9&longitude=77.6. String.format writes a missing key as
                // the text null rather than throwing.
                url = String.format(EVENTS_LISTING_URL, params.get("latitude"), params.get("longitude"));
                networkHelper.stringRequest("Events List", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case SEARCH_LOCATION_LIST:

                networkHelper.stringRequest("Rewards-City List", Request.Method.GET, SEARCH_LOCATION_LIST_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case RECOMMENDED_OUTLET:

                networkHelper.stringRequest("Recommended Outlets", Request.Method.POST, RECOMMENDED_OUTLET_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);

                break;
            case SEARCH_OUTLET:

                networkHelper.stringRequest("Search Outlet", Request.Method.POST, SEARCH_OUTLET_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case OUTLET_EVENTS:
                // Reads the lowercase key outletid, not outletId, which the detail modes use.
                url = OUTLET_EVENTS_URL.replace("[outlet_id]", params.get("outletid"));
                networkHelper.stringRequest("Outlet Events", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case FEATURED_OUTLETS:
                // Sent with an empty label.
                networkHelper.stringRequest("", Request.Method.POST, FEATURED_OUTLETS_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case PROMOTIONS_HOME_LIST:
                // The template already carries ?type=, so any later query part has to be joined
                // with &. The type key must be present, or replace throws.
                url = PROMOTIONS_HOME_LIST_URL.replace("[type]", params.get("type"));
                // outletId is appended only when its key is present and its value non-empty. For
                // example, type "home" with outletId "42" gives
                // ...promotions?type=home&outlet_id=42, while outletId "" leaves
                // ...promotions?type=home. The map key is outletId, but the query name sent is
                // outlet_id.
                if (params.containsKey("outletId") && params.get("outletId").length() > 0) {
                    url += "&outlet_id=" + params.get("outletId");
                }
                networkHelper.stringRequest("PromoBanner-Home", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case OUTLETS_DETAIL:

                // The three outlet-detail modes share this shape and label; they differ only in
                // the checkinFlow query fixed in their templates, none here, fast or fastCashback.
                url = OUTLET_DETAIL_URL.replace("[outlet_id]", params.get("outletId"));
                networkHelper.stringRequest("Outlet Details", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case OUTLETS_DETAILFAST:

                url = OUTLET_DETAIL_URL_FAST.replace("[outlet_id]", params.get("outletId"));
                networkHelper.stringRequest("Outlet Details", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case OUTLETS_DETAILFAST_CASHBACK:

                url = OUTLET_DETAIL_URL_FAST_CASHBACK.replace("[outlet_id]", params.get("outletId"));
                networkHelper.stringRequest("Outlet Details", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case UPDATE_OUTLET_WITH_FILTER_LIST:

                networkHelper.stringRequest("Outlet List Filter", Request.Method.POST, UPDATE_OUTLET_LIST_WITH_FILTER_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case VOUCHER_COUPONS_LIST:

                networkHelper.stringRequest("My Vouchers List", Request.Method.GET, VOUCHER_COUPONS_LIST_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case VOUCHER_COUPONS_DETAIL_LIST:
                // The presence of the type key, not its value, picks the URL. VoucherCouponId "9",
                // type "used" and voucherId "3" give .../vouchers/9?type=used&voucherId=3; without
                // type the result is .../vouchers/9?voucherId=3. Values are concatenated as-is, so
                // a missing VoucherCouponId or voucherId appears as the text null.
                if (params.containsKey("type")) {
                    VC_DetailUrl = "https://nodeserver.rewards.example/api/vouchers/" + params.get("VoucherCouponId") + "?type=" + params.get("type") + "&voucherId=" + params.get("voucherId");
                } else
                    VC_DetailUrl = "https://nodeserver.rewards.example/api/vouchers/" + params.get("VoucherCouponId") + "?voucherId=" + params.get("voucherId");

                networkHelper.stringRequest("Voucher Details", Request.Method.GET, VC_DetailUrl, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case VOUCHER_COUPONS_DETAIL_LIST_PAYMENT:

                // The query type is always unUsed here, whatever the params hold. userOfferId is
                // added only when its key exists: VoucherCouponId "9", outletId "42" and
                // userOfferId "5" give .../vouchers/9?type=unUsed&outletId=42&userOfferId=5.
                url = "https://nodeserver.rewards.example/api/vouchers/" + params.get("VoucherCouponId");
                if (params.containsKey("userOfferId"))
                    url = url + "?type=unUsed" + "&outletId=" + params.get("outletId") + "&userOfferId=" + params.get("userOfferId");
                else
                    url = url + "?type=unUsed" + "&outletId=" + params.get("outletId");
                networkHelper.stringRequest("Voucher Details", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);

                break;
            case UPDATE_USED_STATUS_VOUCHER_COUPONS:

                // Uses the same path that VOUCHER_COUPONS_LIST fetches with GET; only the PUT verb
                // and the params passed tell the two apart.
                networkHelper.stringRequest("Update Voucher Status", Request.Method.PUT, VOUCHER_COUPONS_LIST_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case UserFriendsActivities:
                // A user_id that is null, empty or the literal text null in any letter case
                // returns before any request is made, so the callback is never passed to
                // NetworkHelper.
                if (params.get("user_id") == null || params.get("user_id").equalsIgnoreCase("") || params.get("user_id").equalsIgnoreCase("null")) {
                    return;
                }
                // Only reached once user_id passes the guard above, so this replace cannot receive
                // null.
                url = UserFriendsActivities_URL.replace("[user_id]", params.get("user_id"));
                networkHelper.stringRequest("Friends Card(Home)", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case LOAD_TIPS:
                networkHelper.stringRequest("Load Tips", Request.Method.POST, LOAD_TIPS_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case PURCHASES_ITEM_DETAIL:
                // Same early-return guard, applied to purchase_id.
                if (params.get("purchase_id") == null || params.get("purchase_id").equalsIgnoreCase("") || params.get("purchase_id").equalsIgnoreCase("null")) {
                    return;
                }
                // perk is read without a null check, so it must be present once purchase_id
                // passes. purchase_id "p7" with perk "1" gives .../purchases/p7?type=perks; any
                // other perk value gives the bare .../purchases/p7.
                if (params.get("perk").equalsIgnoreCase("1")) {
                    url = PURCHASES_ITEM_DETAIL_URL.replace("[purchase_id]", params.get("purchase_id")) + "?type=perks";
                } else {
                    url = PURCHASES_ITEM_DETAIL_URL.replace("[purchase_id]", params.get("purchase_id"));
                }

                networkHelper.stringRequest("Purchase item detail", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case PURCHASES_ITEM_AVAIL:
                // Same early-return guard for avail_id. Once it passes, the request is a PUT with
                // the id placed in the path.
                if (params.get("avail_id") == null || params.get("avail_id").equalsIgnoreCase("") || params.get("avail_id").equalsIgnoreCase("null")) {
                    return;
                }

                url = PURCHASES_ITEM_AVAIL_URL.replace("[avail_id]", params.get("avail_id"));
                networkHelper.stringRequest("Purchase item avail", Request.Method.PUT, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case PARTICIPATING_CHECK:
                // outletId must be present for the replace; the same key feeds OUTLET_COUPONS
                // below.
                url = PARTICIPATING_CHECK_URL.replace("[outletId]", params.get("outletId"));
                networkHelper.stringRequest("Welcome card (Home)", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case MARKETING_GROUPS_QUICK:

                // Same endpoint as MARKETING_GROUPS plus checkinFlow=fast. The NBA mode below uses
                // checkinFlow=nba with its own label.
                networkHelper.stringRequest("Home-Categories", Request.Method.GET, MARKETING_GROUPS_QUICK_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);

                break;
            case MARKETING_GROUPS_QUICK_NBA:

                networkHelper.stringRequest("Home-Categories-Nba", Request.Method.GET, MARKETING_GROUPS_QUICK_NBA_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case OUTLET_COUPONS:

                url = OUTLET_COUPONS_URL.replace("[outletId]", params.get("outletId"));
                networkHelper.stringRequest("Welcome card (Home)", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case PERK_DECK:
                // Any from key, whatever its value, even empty, switches to the source=home
                // variant of the perk deck URL.
                String pDeckUrl = PERK_DECK_URL;
                if (params.containsKey("from")) {
                    pDeckUrl = "https://nodeserver.rewards.example/api/perk-deck?source=home";
                }
                networkHelper.stringRequest("Perk Deck", Request.Method.GET, pDeckUrl, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case PERK_DECK_SEEN:
                // POST to the seen path with the params map; it reuses the Perk Deck label.
                networkHelper.stringRequest("Perk Deck", Request.Method.POST, PERK_DECK_SEEN_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case ALL_FRIENDS_LIST:
                // pageNo is substituted as text, so pageNo "2" gives ...friends?pageNo=2. An
                // absent key makes String.replace throw.
                url = ALL_FRIENDS_LIST_URL.replace("[pageNo]", params.get("pageNo"));
                networkHelper.stringRequest("all friends list", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case INVITE_CLUBS_LIST:

                networkHelper.stringRequest("Invite Clubs List", Request.Method.GET, INVITE_CLUBS_LIST_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case INVITE_CLUBS_CLAIM:
                networkHelper.stringRequest("Invite Club Claim", Request.Method.POST, INVITE_CLUBS_CLAIM_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case INVITE_CLUBS_FRIENDS:
                // clubId must be present; clubId "c1" yields .../campaigns/c1/friends.
                url = INVITE_CLUBS_FRIENDS_URL.replace("[clubId]", params.get("clubId"));
                networkHelper.stringRequest("Invite Clubs List", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case BROWSING_HISTORY:
                networkHelper.stringRequest("Browsing History", Request.Method.POST, BROWSING_HISTORY_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case ADD_OUTLET_NEW:
                // The template token is [crownpassId], but the key read is crownPassId with a
                // capital P; the two must stay as they are for the substitution to work.
                url = ADD_OUTLET_NEW_URL.replace("[crownpassId]", params.get("crownPassId"));
                networkHelper.stringRequest("Browsing History", Request.Method.POST, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case USER_JOURNEY:
                // Plain concatenation: type "all" and pageNo "1" give
                // .../user/journey?type=all&pageNo=1, and absent keys become the text null instead
                // of throwing.
                url = USER_JOURNEY_URL + "?type=" + params.get("type") + "&pageNo=" + params.get("pageNo");
                networkHelper.stringRequest("USER_JOURNEY", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case INSTALLD_APPS:
                // POSTs the params map to a fixed URL; the pending-scratch mode below does the
                // same with its own URL.
                networkHelper.stringRequest("Installed Applications", Request.Method.POST, USER_INSTALLED_APPS_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case PENDING_SCRATCH:
                networkHelper.stringRequest("PENDING SCRATCH", Request.Method.POST, PENDING_SCRATCH_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
        }

    }

}
