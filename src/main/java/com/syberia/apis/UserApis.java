/*
 * Maps integer request codes to endpoints of a rewards backend and sends each call through
 * NetworkHelper. A caller builds an instance with a parameter map and a header map, then calls
 * execute with one of the public int codes and a NetworkInterface. execute picks the URL template
 * for that code and fills its placeholders from params or headers. It then passes the label, HTTP
 * method, URL, params, headers, priority, a boolean flag, TAG and the callback to
 * NetworkHelper.stringRequest. The same two maps serve every execute call on an instance, so keys
 * needed by different codes can live side by side.
 */
package com.syberia.apis;

import com.android.volley.Request;
import com.syberia.helpers.NetworkHelper;
import com.syberia.interfaces.NetworkInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no network logic of its own: an instance is a pair of maps plus a dispatcher. The public
 * constants are the only values execute acts on; 1 and 3 through 58 are assigned, and 2 is not.
 */
public class UserApis {


    /**
     * Each public code is paired with the private template just below it. The code selects a case
     * in execute and the template supplies the URL. Bracketed tokens are filled with
     * String.replace, which is case-sensitive, so a token and its replace call must match letter
     * for letter.
     */
    public static final int REFERRAL_DATA = 1;
    private static final String REFERRAL_URL = "https://api.rewards.example/api/v1/p/referrals-data";

    public static final int USER_DETAILS = 3;
    /**
     * The [user_id] token here is filled from the "Username" header, not from params, and only
     * when that header is present.
     */
    private static final String USER_DETAILS_URL = "https://api.rewards.example/api/users/[user_id]";

    public static final int FRIENDS_IMAGES = 4;
    /**
     * [outletId] comes from params key "outletId".
     */
    private static final String FRIENDS_IMAGES_URL = "https://api.rewards.example/api/outlets/[outletId]/friends-visited";

    public static final int FRIENDS_CONTRIBUTION = 5;
    private static final String FRIENDS_CONTRIBUTION_URL = "https://api.rewards.example/api/referrals";

    public static final int USER_CONTACTS = 6;
    private static final String USER_CONTACTS_URL = "https://api.rewards.example/api/v1/p/contacts";

    public static final int USER_ACCOUNTS = 7;
    /**
     * Filled from params key "user_id", with an underscore, while the account-details templates
     * below read "userid".
     */
    private static final String USER_ACCOUNTS_URL = "https://api.rewards.example/api/v1/p/users/[user_id]/accounts";

    public static final int MY_EARNING = 8;
    private static final String MyLearning_LIST_URL = "https://api.rewards.example/api/v1/p/crownpasses/approved-rejected";

    public static final int ADD_ACCOUNTS_LIST = 9;
    private static final String ADD_ACCOUNTS_LIST_URL = "https://api.rewards.example/api/accounts";

    public static final int GET_ACCOUNT_DETAILS = 10;
    /**
     * Same template text as POST_ACCOUNT_DATA_URL; the two codes differ in HTTP method and in how
     * execute handles missing ids.
     */
    private static final String GET_ACCOUNT_DETAILS_URL = "https://api.rewards.example/api/v1/p/users/[user_id]/accounts/[account_id]";

    public static final int POST_ACCOUNT_DATA = 11;
    private static final String POST_ACCOUNT_DATA_URL = "https://api.rewards.example/api/v1/p/users/[user_id]/accounts/[account_id]";

    public static final int USER_EXTRA_SETTINGS = 12;
    private static final String USER_EXTRA_SETTINGS_URL = "https://api.rewards.example/api/v1/p/users/[user_id]/settings";

    public static final int SAVE_USER_PROFILE = 13;
    private static final String SAVE_USER_PROFILE_URL = "https://api.rewards.example/api/v1/p/users/[user_id]/profile";

    public static final int USER_REFERRER = 14;
    private static final String USER_REFERRER_URL = "https://api.rewards.example/api/v1/p/referrer";

    public static final int NOTIFICATION_COUNT = 15;
    private static final String NOTIFICATION_COUNT_URL = "https://api.rewards.example/api/notifications/count";

    public static final int APP_RATING = 16;
    private static final String APP_RATING_URL = "https://api.rewards.example/api/v1/p/users/[user_id]/rating";

    public static final int APP_VERSION = 17;
    /**
     * Served from a separate host as a static JSON file with no placeholders; execute sends it
     * with a null parameter map.
     */
    private static final String APP_VERSION_URL = "https://version.rewards.example/version_code.json";

    public static final int FB_BASIC_DATA = 18;
    private static final String FB_BASIC_DATA_URL = "https://api.rewards.example/api/v1/p/users/[user_id]/fb-data";

    public static final int CHANGE_PRIMARY_NO = 19;
    private static final String CHANGE_PRIMARY_NO_URL = "https://api.rewards.example/api/v1/p/users/[user_id]/primary-number";

    public static final int CHANGE_PRIMARY_NO_OTP = 20;
    private static final String CHANGE_PRIMARY_NO_OTP_URL = "https://api.rewards.example/api/v1/p/users/[user_id]/primary-number/otp";

    public static final int USER_CITY = 21;
    private static final String USER_CITY_URL = "https://api.rewards.example/api/v1/p/users/[user_id]/city";

    public static final int USER_LOCATION = 22;
    private static final String USER_LOCATION_URL = "https://api.rewards.example/api/v1/p/users/[user_id]/location";

    public static final int NAGGING_SCREEN = 23;
    private static final String NAGGING_SCREEN_URL = "https://api.rewards.example/api/v1/p/invite-friends";

    public static final int FILTER_DIALOG = 24;
    private static final String FILTER_URL = "https://api.rewards.example/api/v1/p/category-filters";

    public static final int USER_PROGRESS = 25;
    /**
     * Ends with a slash because execute appends the "Username" header value directly, e.g. "abc"
     * yields ".../profile-progress/abc".
     */
    private static final String USER_PROGRESS_URL = "https://api.rewards.example/api/profile-progress/";

    public static final int USER_NEXT_SCREEN = 26;
    private static final String USER_NEXT_SCREEN_URL = "https://api.rewards.example/api/next-screen";

    public static final int RUNNING_CAMPAIGHN_DETAILS = 27;
    private static final String RUNNING_CAMPAIGHN_DETAILS_URL = "https://api.rewards.example/api/v1/p/campaigns/[campaignId]";

    public static final int PROFILE_PROGRESS = 28;
    private static final String PROFILE_PROGRESS_URL = "https://api.rewards.example/api/profile-progress/[user_Id]?fbId=[fb_id]";

    public static final int USER_REWARDS = 29;
    /**
     * Both query values are substituted as given; execute may append "&filter=..." after them.
     */
    private static final String USER_REWARDS_URL = "https://api.rewards.example/api/earnings?page_no=[page_no]&type=[type]";

    public static final int GEO_ADDRESS = 30;
    /**
     * Latitude and longitude go into [LAT] and [LOG] as strings, so callers choose their number
     * format.
     */
    private static final String GEO_ADDRESS_URL = "https://api.rewards.example/api/v1/p/user/geo-location?latitude=[LAT]&longitude=[LOG]";

    public static final int PUSH_TRACK = 31;
    private static final String PUSH_TRACK_URL = "https://api.rewards.example/api/v2/notification/push";

    public static final int SHOW_VOUCHER_CODE = 32;
    private static final String SHOW_VOUCHER_CODE_URL = "https://api.rewards.example/api/voucher/allocate";

    public static final int VERIFY_OTP = 33;
    private static final String VERIFY_OTP_URL = "https://api.rewards.example/api/v2/otp/verify/[user_id]";

    public static final int SEND_OTP = 34;
    private static final String SEND_OTP_URL = "https://api.rewards.example/api/v2/otp/generate/[user_id]";

    public static final int RBL_STATUS = 35;
    private static final String RBL_STATUS_URL = "https://api.rewards.example/api/rbl/status";

    public static final int RBL_SUBMIT = 36;
    private static final String RBL_SUBMIT_URL = "https://api.rewards.example/api/rbl/register";

    public static final int RBL_TRANSCTN_PAGINATN = 37;
    /**
     * Page index and page size both come from params as strings, e.g. pageNo "0" and noOfItems
     * "20" give "?page=0&size=20".
     */
    private static final String RBL_TRANSCTN_PAGINATN_URL = "https://api.rewards.example/api/rbl/transactions?page=[pageNo]&size=[noOfItems]";

    public static final int PERK_CHOOSE_OPTION_LIST = 38;
    private static final String PERK_CHOOSE_OPTION_LIST_URL = "https://api.rewards.example/api/perks/[userPerkId]/options";

    public static final int PERK_OPTION_STATUS_UPDATE = 39;
    /**
     * No tokens; the trailing slash lets execute append "perkOptionId/status" by concatenation.
     */
    private static final String PERK_OPTION_STATUS_UPDATE_URL = "https://api.rewards.example/api/perks/status/";

    public static final int MEDAL_CARD = 40;
    private static final String MEDAL_CARD_DATA_URL = "https://api.rewards.example/api/medal-card";

    public static final int CALL_API = 41;
    private static final String CALL_API_URL = "https://api.rewards.example/api/outlet/call-logs";

    public static final int SURVEY_API = 42;
    private static final String SURVEY_API_URL = "https://api.rewards.example/api/survey";

    public static final int SUBMIT_SURVEY = 43;
    private static final String SUBMIT_SURVEY_URL = "https://api.rewards.example/api/survey/smart/answer";

    public static final int PERK_WISHLIST = 44;
    private static final String PERK_WISHLIST_URL = "https://api.rewards.example/api/perk-wishlist";

    /**
     * Has no URL of its own; execute builds it from PERK_WISHLIST_URL plus two path segments.
     */
    public static final int PERK_REMOVE = 45;

    public static final int GAME_ARENA = 46;
    private static final String GAME_ARENA_URL = "https://api.rewards.example/api/gaming-arena";

    public static final int GAME_ARENA_HOMECARD = 47;
    private static final String GAME_ARENA_HOMECARD_URL = "https://api.rewards.example/api/gaming-arena-card";

    public static final int CLUB_HOMECARD = 48;
    private static final String CLUB_HOMECARD_URL = "https://api.rewards.example/api/clubCard";

    public static final int GAME_WINNERS = 49;
    private static final String GAME_WINNERS_URL = "https://api.rewards.example/api/games/winners";

    public static final int GET_GEMS_MONTHLY_DATA = 50;
    /**
     * Ends with "month=" so the month value can be appended directly, followed by "&year=" and the
     * year.
     */
    private static final String GET_GEMS_MONTHLY_DATA_URL = "https://api.rewards.example/api/gems?month=";

    public static final int CLAIM_GEMS_REWARDS = 51;
    private static final String CLAIM_GEMS_REWARDS_URL = "https://api.rewards.example/api/gems/claim";

    public static final int QUESTIONS_SURVEY = 52;
    private static final String QUESTIONS_SURVEY_URL = "https://api.rewards.example/api/survey/smart/question";

    public static final int SCRATCH_API = 53;
    private static final String SCRATCH_API_URL = "https://api.rewards.example/api/scratch";

    public static final int CLAIM_SCRATCH_API = 54;
    private static final String CLAIM_SCRATCH_API_URL = "https://api.rewards.example/api/scratch/claim";

    public static final int VALIDATE_RESPOSNE = 55;
    private static final String VALIDATE_RESPOSNE_URL = "https://api.rewards.example/api/validateResponse";

    public static final int SEND_PUSH_NOTIFICATION_STATUS = 56;
    private static final String SEND_PUSH_NOTIFICATION_STATUS_URL = "https://api.rewards.example/api/misc/datalog";

    public static final int TERMS_AND_CON_POPUP = 57;
    private static final String TERMS_AND_CON_POPUP_URL = "https://api.rewards.example/api/popup-details";

    public static final int CLICK_PUSH_TRACK = 58;
    private static final String CLICK_PUSH_TRACK_URL = "https://api.rewards.example/api/save/push-logs";



    /**
     * Simple class name, passed to every stringRequest call as its tag argument.
     */
    private final String TAG = UserApis.class.getSimpleName();
    /**
     * Overwritten on each execute call, so it always holds the code of the most recent request.
     */
    int type;
    /**
     * One helper per instance, created with the instance and used for every request it sends.
     */
    NetworkHelper networkHelper = new NetworkHelper();
    /**
     * The initializer's empty map is always replaced by the constructor's argument, since that is
     * the only constructor.
     */
    Map<String, String> params = new HashMap<String, String>();
    /**
     * Passed to every request; several cases also read "Username" or "userId" from it to build the
     * URL.
     */
    Map<String, String> headers;
    /**
     * Like type, reassigned on every execute call; each request also receives the callback
     * directly as an argument.
     */
    NetworkInterface callback;

    /**
     * Stores both maps by reference, so later changes the caller makes to them show up in requests
     * sent afterwards. Many cases call params.get or headers.get, so a null map makes those cases
     * throw NullPointerException.
     */
    public UserApis(Map<String, String> params, Map<String, String> headers) {
        this.params = params;
        this.headers = headers;
    }

    /**
     * Sends at most one request per call. The response, or failure, reaches the caller only
     * through the callback handed to NetworkHelper. Placeholder values go into URLs unchanged, so
     * callers pass them already URL-safe.
     */
    public void execute(int type, NetworkInterface callback) {
        String url;
        this.type = type;
        this.callback = callback;

        // There is no default branch: a code outside the constants matches no case, so nothing is
        // sent and the callback is never passed on.
        switch (type) {
            case REFERRAL_DATA:
                networkHelper.stringRequest("User Referrals", Request.Method.GET, REFERRAL_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case USER_DETAILS:
                // The only case that checks its inputs first. Without a "Username" header it sends
                // nothing, so the caller's callback is never handed to the helper.
                if (headers != null && headers.get("Username") != null) {
                    url = USER_DETAILS_URL.replace("[user_id]", headers.get("Username"));
                    networkHelper.stringRequest("User Details", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);

                }
                break;

            case FRIENDS_IMAGES:
                // String.replace throws NullPointerException when the replacement is null, so
                // params must hold "outletId" before this code is executed.
                url = FRIENDS_IMAGES_URL.replace("[outletId]", params.get("outletId"));
                networkHelper.stringRequest("Outlet Friends Visits", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case FRIENDS_CONTRIBUTION:
                networkHelper.stringRequest("Friends Contributions", Request.Method.GET, FRIENDS_CONTRIBUTION_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case USER_CONTACTS:
                networkHelper.stringRequest("Free SMS", Request.Method.POST, USER_CONTACTS_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case USER_ACCOUNTS:
                // Requires params key "user_id"; the whole params map is also forwarded with the
                // request.
                url = USER_ACCOUNTS_URL.replace("[user_id]", params.get("user_id"));
                networkHelper.stringRequest("User Accounts", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case MY_EARNING:
                // Passes an empty label; the request otherwise follows the same pattern as the
                // plain GET cases.
                networkHelper.stringRequest("", Request.Method.GET, MyLearning_LIST_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case ADD_ACCOUNTS_LIST:
                networkHelper.stringRequest("Add Accounts List", Request.Method.GET, ADD_ACCOUNTS_LIST_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            // Braces give userid and accountid their own scope, so the names do not clash with
            // other cases.
            case GET_ACCOUNT_DETAILS: {
                String userid = params.get("userid");
                String accountid = params.get("accountid");
                // A missing id becomes an empty string instead of failing, leaving an empty path
                // segment. For example, userid "42" with no accountid yields a URL ending in
                // "/users/42/accounts/".
                if (accountid == null) {
                    accountid = "";
                }
                if (userid == null) {
                    userid = "";
                }
                url = GET_ACCOUNT_DETAILS_URL.replace("[user_id]", userid).replace("[account_id]", accountid);
                networkHelper.stringRequest("Account Details", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            }
            case POST_ACCOUNT_DATA:
                // Reads the same "userid" and "accountid" keys as the case above but without the
                // empty-string fallback, so both keys must be present.
                url = POST_ACCOUNT_DATA_URL.
                        replace("[user_id]", params.get("userid")).
                        replace("[account_id]", params.get("accountid"));
                networkHelper.stringRequest("Add Account Data", Request.Method.POST, url, params, headers, Request.Priority.HIGH, false, TAG, callback);

                break;

            case USER_EXTRA_SETTINGS:

                // Any exception thrown while building the URL or inside stringRequest is printed
                // and swallowed. A missing "userid" therefore ends execute quietly, with no
                // request and no exception for the caller.
                try {
                    url = USER_EXTRA_SETTINGS_URL.replace("[user_id]", params.get("userid"));
                    networkHelper.stringRequest("User Settings", Request.Method.PUT, url, params, headers, Request.Priority.HIGH, false, TAG, callback);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case SAVE_USER_PROFILE:
                // Same "userid" key and PUT method as the settings case, but outside a try block,
                // so a missing key propagates as NullPointerException.
                url = SAVE_USER_PROFILE_URL.replace("[user_id]", params.get("userid"));
                networkHelper.stringRequest("Update User Settings", Request.Method.PUT, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case USER_REFERRER:
                // Passes null instead of params, so nothing in the parameter map is forwarded for
                // this request.
                networkHelper.stringRequest("Referrar Data", Request.Method.GET, USER_REFERRER_URL, null, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case NOTIFICATION_COUNT:
                networkHelper.stringRequest("Notifications Count", Request.Method.GET, NOTIFICATION_COUNT_URL, null, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case APP_RATING:
                // These header-based cases use headers.get("Username") without the null check done
                // for USER_DETAILS, so the header must be set.
                url = APP_RATING_URL.replace("[user_id]", headers.get("Username"));
                networkHelper.stringRequest("App Rating", Request.Method.PUT, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case APP_VERSION:
                networkHelper.stringRequest("Check App-Update", Request.Method.GET, APP_VERSION_URL, null, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case FB_BASIC_DATA:
                url = FB_BASIC_DATA_URL.replace("[user_id]", headers.get("Username"));
                networkHelper.stringRequest("FB Data Update", Request.Method.PUT, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case CHANGE_PRIMARY_NO:
                url = CHANGE_PRIMARY_NO_URL.replace("[user_id]", headers.get("Username"));
                networkHelper.stringRequest("Primary No", Request.Method.PUT, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case CHANGE_PRIMARY_NO_OTP:
                url = CHANGE_PRIMARY_NO_OTP_URL.replace("[user_id]", headers.get("Username"));
                networkHelper.stringRequest("Primary No OTP", Request.Method.PUT, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case USER_CITY:
                url = USER_CITY_URL.replace("[user_id]", headers.get("Username"));
                networkHelper.stringRequest("Change City", Request.Method.PUT, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case USER_LOCATION:
                // Reads the "userId" header rather than "Username", so callers of this code must
                // set that header key.
                url = USER_LOCATION_URL.replace("[user_id]", headers.get("userId"));
                networkHelper.stringRequest("", Request.Method.PUT, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case NAGGING_SCREEN:
                // From here on several cases pass true for the boolean argument, while earlier
                // ones pass false; its effect is decided inside NetworkHelper.stringRequest.
                networkHelper.stringRequest("Nagging Screen", Request.Method.GET, NAGGING_SCREEN_URL, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;

            case FILTER_DIALOG:
                networkHelper.stringRequest("Outlet Filters", Request.Method.GET, FILTER_URL, null, headers, Request.Priority.HIGH, true, TAG, callback);
                break;

            case USER_PROGRESS:
                // Concatenation, not replace: a missing "Username" header appends the text "null"
                // instead of throwing.
                networkHelper.stringRequest("User ProgressBar", Request.Method.GET, USER_PROGRESS_URL + headers.get("Username"), null, headers, Request.Priority.HIGH, true, TAG, callback);
                break;

            case USER_NEXT_SCREEN:
                // Requires "tutorialVersion" in params; only a value equal to "1", ignoring case,
                // adds "?tutorialVersion=1". Because params is passed as null, the query string is
                // the only way the value reaches the server.
                if (params.get("tutorialVersion").equalsIgnoreCase("1"))
                    networkHelper.stringRequest("On-Demand Screen", Request.Method.GET, USER_NEXT_SCREEN_URL+"?tutorialVersion=1", null, headers, Request.Priority.HIGH, true, TAG, callback);
                else
                    networkHelper.stringRequest("On-Demand Screen", Request.Method.GET, USER_NEXT_SCREEN_URL, null, headers, Request.Priority.HIGH, true, TAG, callback);
                break;

            case RUNNING_CAMPAIGHN_DETAILS:
                // The campaign id is read from params key "id" and put into the path; params
                // itself is not sent.
                url = RUNNING_CAMPAIGHN_DETAILS_URL.replace("[campaignId]", params.get("id"));
                networkHelper.stringRequest("Campaign Details", Request.Method.GET, url, null, headers, Request.Priority.HIGH, true, TAG, callback);
                break;

            case PROFILE_PROGRESS:
                // Two chained replacements fill "[user_Id]" from "userId" and "[fb_id]" from
                // "fbId". Both keys are required.
                url = PROFILE_PROGRESS_URL.replace("[user_Id]", params.get("userId"));
                url = url.replace("[fb_id]", params.get("fbId"));
                networkHelper.stringRequest("User Profile", Request.Method.GET, url, null, headers, Request.Priority.HIGH, true, TAG, callback);
                break;

            case USER_REWARDS:
                // For example, page_no "2" and type "all" give "earnings?page_no=2&type=all"
                // before any filter is added.
                url = USER_REWARDS_URL.replace("[page_no]", params.get("page_no"));
                url = url.replace("[type]", params.get("type"));
                // The filter is appended only when the key exists. A key mapped to null still
                // passes containsKey, and concatenation then appends "&filter=null".
                if (params.containsKey("filter")) {
                    url = url + "&filter=" + params.get("filter");
                }
                networkHelper.stringRequest("User Rewards", Request.Method.GET, url, null, headers, Request.Priority.HIGH, true, TAG, callback);
                break;

            case GEO_ADDRESS:
                // Both "latitude" and "longitude" must be present; the values are inserted in the
                // order given, without reformatting.
                url = GEO_ADDRESS_URL.replace("[LAT]", params.get("latitude"));
                url = url.replace("[LOG]", params.get("longitude"));
                networkHelper.stringRequest("GEO Address", Request.Method.GET, url, null, headers, Request.Priority.HIGH, true, TAG, callback);
                break;
            case PUSH_TRACK:
                networkHelper.stringRequest("Push Track", Request.Method.POST, PUSH_TRACK_URL, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;

            case SHOW_VOUCHER_CODE:
                // The voucher map id is appended as a path segment, e.g. "/7" for userVoucherMapId
                // "7", and the full params map is still posted as well.
                networkHelper.stringRequest("Show Voucher Code", Request.Method.POST, SHOW_VOUCHER_CODE_URL + "/" + params.get("userVoucherMapId"), params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case VERIFY_OTP:
                // Both OTP cases take the user id from params key "userId", not from the headers
                // used by other user-scoped cases.
                url = VERIFY_OTP_URL.replace("[user_id]", params.get("userId"));
                networkHelper.stringRequest("Verfy OTP", Request.Method.POST, url, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;

            case SEND_OTP:
                url = SEND_OTP_URL.replace("[user_id]", params.get("userId"));
                networkHelper.stringRequest("SEND OTP", Request.Method.POST, url, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;

            case RBL_STATUS:
                networkHelper.stringRequest("RBL Status", Request.Method.POST, RBL_STATUS_URL, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;

            case RBL_SUBMIT:
                networkHelper.stringRequest("RBL Submit", Request.Method.POST, RBL_SUBMIT_URL, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;

            case RBL_TRANSCTN_PAGINATN:
                // Both tokens must be filled, or replace throws; params are forwarded too, so the
                // page values travel in the URL and in the map.
                url = RBL_TRANSCTN_PAGINATN_URL.
                        replace("[pageNo]", params.get("pageNo")).
                        replace("[noOfItems]", params.get("noOfItems"));
                networkHelper.stringRequest("RBL Transaction Pagination", Request.Method.GET, url, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;

            case PERK_CHOOSE_OPTION_LIST:
                url = PERK_CHOOSE_OPTION_LIST_URL.replace("[userPerkId]", params.get("userPerkId"));
                networkHelper.stringRequest("Perk Options List", Request.Method.GET, url, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;

            case PERK_OPTION_STATUS_UPDATE:
                // Built by concatenation, e.g. perkOptionId "15" and status "1" give
                // ".../perks/status/15/1". A missing key yields a literal "null" segment instead
                // of an exception.
                url = PERK_OPTION_STATUS_UPDATE_URL + params.get("perkOptionId") + "/" + params.get("status");
                networkHelper.stringRequest("Perk Options Status Update", Request.Method.GET, url, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;

            case MEDAL_CARD:
                networkHelper.stringRequest("User Medal Card", Request.Method.GET, MEDAL_CARD_DATA_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case CALL_API:
                networkHelper.stringRequest("Outlet Call", Request.Method.POST, CALL_API_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case SURVEY_API:
                networkHelper.stringRequest("Survey api call", Request.Method.GET, SURVEY_API_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case SUBMIT_SURVEY:
                // Posts to a literal address on the feedback host rather than to a template
                // constant, so changing SUBMIT_SURVEY_URL does not affect this request.
                networkHelper.stringRequest("Submit Survey", Request.Method.POST, "https://feedback.rewards.example/api/survey/smart/answer", params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case PERK_WISHLIST:
                networkHelper.stringRequest("Perk Wish list", Request.Method.GET, PERK_WISHLIST_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case PERK_REMOVE:
                // Reuses the wishlist base with "/roId/status" appended and switches to PUT. For
                // example, roId "9" and status "0" give "perk-wishlist/9/0".
                url = PERK_WISHLIST_URL + "/" + params.get("roId") + "/" + params.get("status");
                networkHelper.stringRequest("Perk Wish list", Request.Method.PUT, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case GAME_ARENA:
                networkHelper.stringRequest("Game Arena", Request.Method.GET, GAME_ARENA_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case GAME_ARENA_HOMECARD:
                networkHelper.stringRequest("Game Arena Home Card", Request.Method.GET, GAME_ARENA_HOMECARD_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case CLUB_HOMECARD:
                networkHelper.stringRequest("Club Home Card", Request.Method.GET, CLUB_HOMECARD_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case GAME_WINNERS:
                networkHelper.stringRequest("GAME_WINNERS", Request.Method.GET, GAME_WINNERS_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case GET_GEMS_MONTHLY_DATA:
                // For month "7" this produces "gems?month=7&year=" followed by the "year" value.
                // Missing keys appear as the text "null".
                url = GET_GEMS_MONTHLY_DATA_URL + params.get("month") + "&" + "year" + "=" + params.get("year");
                networkHelper.stringRequest("GEM MONTHLY DATA", Request.Method.GET, url, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case CLAIM_GEMS_REWARDS:
                networkHelper.stringRequest("Claim Gems", Request.Method.POST, CLAIM_GEMS_REWARDS_URL, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;

            case QUESTIONS_SURVEY:
                // Like SUBMIT_SURVEY, this request uses a literal feedback-host address instead of
                // its template constant.
                networkHelper.stringRequest("Survey Questions", Request.Method.POST, "https://feedback.rewards.example/api/survey/smart/question", params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;

            case SCRATCH_API:
                networkHelper.stringRequest("Scratch API", Request.Method.POST, SCRATCH_API_URL, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;

            case CLAIM_SCRATCH_API:
                // Shares the label "Scratch API" with SCRATCH_API, so only the URL tells the two
                // requests apart.
                networkHelper.stringRequest("Scratch API", Request.Method.POST, CLAIM_SCRATCH_API_URL, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;

            case VALIDATE_RESPOSNE:
                // Labelled "Submit Survey" like SUBMIT_SURVEY, but posts to a different literal
                // address on the feedback host.
                networkHelper.stringRequest("Submit Survey", Request.Method.POST,
                        "https://feedback.rewards.example/validateResponse", params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case SEND_PUSH_NOTIFICATION_STATUS:
                networkHelper.stringRequest("Notification Active Status", Request.Method.POST, SEND_PUSH_NOTIFICATION_STATUS_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;

            case TERMS_AND_CON_POPUP:
                networkHelper.stringRequest("Terms and Con PopUp", Request.Method.GET, TERMS_AND_CON_POPUP_URL, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;

            case CLICK_PUSH_TRACK:
                // Posts the params map as-is; the caller supplies every field the push-log
                // endpoint needs.
                networkHelper.stringRequest("Click Push Track", Request.Method.POST, CLICK_PUSH_TRACK_URL, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;
        }
    }
}
