/*
 * Keeps the app's user, login, location, game and feature settings in one preferences file named
 * by PREF_NAME. Callers reach it through the single instance that getInstance creates on first
 * use. The constructor opens that file as an encrypted store keyed from the Android Keystore, and
 * falls back to ordinary private preferences under the same name if the key or store can't be set
 * up. Most getters read one key through pref and return a fixed default when it is absent; most
 * setters stage values on the one static editor and call apply, which updates memory at once and
 * writes the file later. Structured values travel as Gson JSON strings, and login state is set by
 * createLoginSession or setLoggedIn and wiped, with everything else, by logoutUser.
 */
package com.syberia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.syberia.ExtraUtils.AppModel;
import com.syberia.ExtraUtils.BackgroundAppModel;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableLotteryHome;
import com.syberia.models.TablePromotions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * A Manager class to manage the app session/login.
 */
public class SessionManager {
    /**
     * Public key names that code outside this class can use with pref or getEditor directly; each
     * value is the literal key in the file, so editing one string leaves data saved under the old
     * key out of reach of the new one.
     */
    public static final String SESSION_KEY_USER_CITY_NAME = "new_user_city_name";
    public static final String SESSION_KEY_USER_CITY_ID = "new_user_city_id";
    public static final String SESSION_KEY_IS_NEW_USER = "new_is_new_user";
    public static final String SESSION_KEY_USER_ALTERNATE_EMAIL = "new_user_alternate_email";
    public static final String SESSION_KEY_USER_PHONE_TYPE = "new_user_phone_type";
    public static final String SESSION_KEY_USER_PHONE_OPERATOR = "new_user_phone_operator";
    public static final String APP_VERSION = "appVersion";
    public static final String IS_PERK_DECK_INSTR_SHOWN = "is_p_d_i_shown";
    public static final String IS_REFERRAL_CONFIRMED = "IsReferralConfirmed";
    public static final String KEY_CURRENT_LOTTERY_ID = "LOTTERY_ID";
    public static final String KEY_FACEBOOK_PERMISSIONS = "FB_PERMISSIONS";
    public static final String KEY_FACEBOOK_SKIP = "FB_SKIP";
    public static final String KEY_FBID = "fbId";
    public static final String KEY_FOCUS_OUTLET = "focus_outlet";
    public static final String KEY_GAME_ATTEMPTS_LEFT = "GAME_ATTEMPTS";
    public static final String KEY_HUB_DATA = "hub_data";
    public static final String KEY_HUB_LOG = "hub_log";
    public static final String KEY_HUB_SETTINGS = "hub_settings";
    public static final String KEY_IS_GAME_WON = "GAME_WON";
    public static final String KEY_IS_LEVEL_UP = "isLevelUp";
    public static final String KEY_IS_MULTI_USER = "multi_user";
    public static final String KEY_IS_MULTI_USER_RESPONSE = "multi_user_response";
    public static final String KEY_LAST_USER_LAT = "last_lat";
    public static final String KEY_LAST_USER_LON = "last_lon";
    public static final String KEY_LOGIN_SKIP = "LOGIN_SKIP";
    public static final String KEY_LOST_TICKET_ID = "TICKET_ID";
    public static final String KEY_LOTTERY_RESULT = "LOTTERY_RESULT";
    public static final String KEY_MAC_ADDRESS = "MAC_ADD";
    public static final String KEY_OLADROPLOCATION = "ola_drop_location";
    public static final String KEY_REGISTRATION_STATUS_ID = "reg_status_id";
    public static final String KEY_SAVING_CARD_SHOWN_LOTTERY_ID = "saving_card_shown_lottery_id";
    public static final String KEY_SCREENSHOT_POSITION = "screenshot_position";
    public static final String KEY_SIGNUPDATE = "signUpDate";
    public static final String KEY_SKIP_FB_REGISTRTAION = "new_fb_skip_button_show";
    public static final String KEY_TAMBOLA_SAVED_GAME = "saved_tambola_game";
    public static final String KEY_USER_CURRENT_LOCATION = "location";
    public static final String KEY_USER_CURRENT_LOCATION_LATITUDE = "locationLat";
    public static final String KEY_USER_CURRENT_LOCATION_LONGITUDE = "locationLong";
    public static final String KEY_USER_ID_TEMP = "user_id_temp";
    public static final String REG_ID = "registration_id";
    public static final String USER_HOME_CITY = "user_home_city";
    public static final String USER_HOME_LOCALITY = "user_home_locality";
    public static final String USER_WORK_CITY = "user_work_city";
    public static final String USER_WORK_LOCALITY = "user_work_locality";
    /**
     * Private key names; several are also spelled inline in their methods, such as
     * "app_notification_count", "home_data", "checkincard_data" and "share_details", so changing a
     * constant's text here alone doesn't change where those methods read and write.
     */
    private static final String APP_NOTIFICATION_COUNT = "app_notification_count";
    private static final String FIRST_TIME_PROMO_DIALOG = "first_dialog";
    private static final String GCM_UPDATED = "gcm_updated";
    private static final String HOME_CACHE_DATA = "home_data";
    private static final String KEY_CHECKINCARD_DATA = "checkincard_data";
    private static final String KEY_FAST_CHECKINCARD_DATA = "fast_checkincard_data";
    private static String KEY_HOME_ORDERING = "home_ordering";
    private static final String KEY_IS_USER_REFFERAL_AVAILABLE = "is_user_referral_available";
    private static final String KEY_LOTTERY_HOME_DETAILS = "LotteryHome";
    private static final String KEY_SHARE_DETAILS = "share_details";
    private static final String KEY_USER_CROWNIT_VOUCHER_AMOUNT = "crownitvoucheramount";
    private static final String KEY_USER_CROWNIT_VOUCHER_EXPIRY = "crownitvoucherexpiry";
    /**
     * These public static key names are not final, so any code can reassign one, and every later
     * call to its getter and setter then uses the new key for the rest of the process.
     */
    public static String MVP_CHECKIN_STATUS = "mvp_checkin_status";
    public static String MVP_FEEDBACK = "mvpfeedback";
    public static String MVP_FEEDBACK_TYPE = "mvpfeedback_type";
    public static String Device_ID = "deviceId";
    public static String OUTLETID = "outletid";
    public static String OUTLETNAME = "outletname";
    public static String USERWINNING_ID = "userwinning_id";
    public static String HomeLottery_Tutorial = "homelotterytutorial";
    public static String Lottery_Tutorial = "lotterytutorial";
    public static String KEY_SESSIONID = "sessionId";
    public static String KEY_USERNAME = "userName";
    public static String KEY_FBEMAIL = "fbEmail";
    public static String KEY_DOB = "userDateOfBirth";
    public static String KEY_MOBILENUMBER = "mobileNumber";
    public static String KEY_USERID = "userId";
    public static String KEY_SIMTYPE = "simType";
    public static String KEY_USERCIRCLE = "userCircle";
    public static String KEY_OPERATOR = "operator";
    /**
     * class instance
     */
    private static SessionManager instance;
    public static String KEY_LIST_OF_EARLY_SPIN_OUTLETS = "early_outlets";
    public static String KEY_OPERATOR_JSON = "key_operator_json";
    public static String KEY_CROWNIT_FRIENDS = "crownitFriends";
    public static String KEY_LOAD_TIPS_JSON = "LOAD_TIPS";
    public String KEY_EARLY_OUTLET_ID;
    String KEY_LOCATION_LIST_UPDATE_TIME = "location_list_update_time";
    /**
     * Held only in this object's memory and never written to pref, so it reads false again in each
     * new process, and logoutUser's clear leaves it as it was.
     */
    boolean isForgroundServiceRunning = false;
    boolean appTrackEnabled = false;
    boolean onBoardingImageCompleted = false;
    boolean onBoardingSurveyCompleted = false;
    String KEY_ON_BOARDING_IMAGE = "key_on_baording_image";
    String KEY_ON_BOARDING_SURVEY = "key_on_boarding_survey";
    String KEY_ON_BOARDING_IMAGE_SHOWN = "key_on_baording_image_shown";
    String KEY_ON_BOARDING_SURVEY_SHOWN = "key_on_boarding_survey_shown";
    String KEY_APP_TRACK_ENABLED = "key_app_tracked_enabled";
    String KEY_APP_OTP = "key_app_otp";
    String KEY_MY_ACTIVITY_COUCH = "my_activity_couch";
    String KEY_WORD_GAME_TUTORIAL_SHOWN = "word_game_tuts";
    String KEY_FLAPPY_GAME_SCORE = "flappy_game_score";
    String KEY_FLAPPY_PRACTICE_SCORE = "flappy_practice_score";
    String KEY_FLAPPY_EVENT_ID = "flappy_event_id";
    String KEY_FLAPPY_GAME_MAX_LIFE = "flappy_max_life";
    String KEY_FLAPPY_GAME_MAX_TIME = "flappy_max_time";
    String KEY_FLAPPY_LIFE_COUNTER = "flappy_life_counter";
    String KEY_CITY_SET_BY_USER = "city_set_by_user";
    String KEY_DUMMY_USER_LOGIN_ID = "";
    String KEY_DUMMY_USER_SESSION_ID = "";
    String KEY_GUEST_USER_ONBOARDING_IMAGE_DATA = "guest_onboarding_image";
    String KEY_GUEST_USER_ONBOARDING_SURVEY_DATA = "guest_onboarding_survey";
    String KEY_TEST_GAME_OVER = "test_game_over";
    String KEY_WEBVIEW_RECEIVE_DATA = "receive_data_webview";
    String KEY_TAMBOLA_VIBRATION_ON = "tambola_vibration_on";
    String KEY_RUSH_VIBRATION_ON = "rush_vibration_on";
    String KEY_IS_BEEWISE_OFF = "beewise_off";
    String KEY_IS_ADDMOB_OFF = "addMob_off";
    String KEY_LOCAL_TAMBOLA_PUSH_FRIDAY = "local_tambola_push_friday";
    String KEY_LOCAL_TAMBOLA_PUSH_ACTIVE = "local_tambola_push_active";
    String KEY_LOCAL_TAMBOLA_PUSH_MESSAGE = "local_tambola_push_message";
    /**
     * SharedPreferences.Editor to address the data to SharedPreferences
     */
    private static SharedPreferences.Editor editor;
    /**
     * context of the current state of the interface
     */
    private static Context context;
    private static SessionManager sessionManager;
    /**
     * App_shared_preferences name
     **/
    private static final String PREF_NAME = "CrownitGlobal";
    private static SharedPreferences sharedPreferences;
    /**
     * Instance key names; unlike the static ones above, they are reached through the object
     * getInstance returns, and createLoginSession sets IS_USER and IS_PROFILECOMPLETE on each
     * login.
     */
    public final String KEY_OLADROP_LAT = "ola_drop_lat";
    public final String KEY_OLADROP_LNG = "ola_drop_lng";
    public final String IS_USER = "isUser";
    public final String IS_PROFILECOMPLETE = "isProfile";

    public final String KEY_MOBILENUMBER_OLD = "mobileNumberOld";
    public final String KEY_NEWUSER = "newuser";
    public final String KEY_OTP = "otp";
    public final String KEY_SMSOTP = "smsOtp";
    public final String KEY_SMSOTPRECEIVE = "smsOtpReceive";
    public final String KEY_REFERRER = "referrer";
    public final String KEY_ORGANISATION_REFERRER = "referrer";
    public final String KEY_UTM_CAMPAIGN = "campaign";
    public final String KEY_UTM_MEDIUM = "medium";
    public final String KEY_UTM_SOURCE = "source";
    public final String KEY_UTM_CONTENT = "content";
    public final String KEY_APP_INVITATION_URL = "app_invitation_url";
    public final String KEY_IS_EMAIL_COMPLETE = "isEmail";
    public final String KEY_FBEMAIL_ALTERNATE = "fbEmailAlternate";
    public final String KEY_CONTACT_LIST_PHONE_BOOK = "contactListPhoneBook";
    public final String KEY_INVITE_FRIEND_ON_HOME_SCREEN = "inviteFriendOnHomeScreen";
    public final String KEY_USER_BUSINESS_TRANSACTIONS = "business_transactions";
    public final String KEY_USER_REVENUE_TRANSACTIONS = "revenue_transactions";
    public final String KEY_USER_ENGAGEMENT_TRANSACTIONS = "engagement_transactions";
    public final String KEY_LIST_OF_LIFETTIME_PHONE_NO = "listOfLifetimePhoneNo";
    public final String KEY_LAST_USER_ACC = "last_acc";
    public final String KEY_GET_FOCUS_OUTLET_ID = "get_focus_outlet_id";
    public final String KEY_GET_FOCUS_OUTLET_COUNT = "get_focus_outlet_count";
    /**
     * Same text as the literal that getUserSessionData reads, so setUserSessionData and
     * getUserSessionData meet on one key.
     */
    public final String sessionUserDataKey = "userData";
    public final String KEY_USER_CURRENT_CITY = "city";
    public final String KEY_USER_CURRENT_CITY_LONGITUDE = "cityLong";
    public final String KEY_USER_CURRENT_CITY_LATITUDE = "cityLat";
    public final String KEY_USER_AB_GROUP = "user_ab_group";
    public final String KEY_USER_LOCATION_MODE_AUTO = "locationMode";
    public final String KEY_HIDE_MY_VISITS = "hideMyVisits";
    public final String KEY_GIVE_CRONWNS_TO_PARENT = "giveCrownsToParent";
    public final String KEY_USER_PARENT_NAME = "userParentName";
    public final String KEY_USER_PARENT_FBID = "userParentFbId";
    public final String KEY_IS_USER_HAVING_REFERRER = "isUserHavingReferrer";
    public final String KEY_RESET_FACEBOOK_BASIC_INFO = "resetFbBasicInfo";
    public final String KEY_USER_ADMIN_STATUS = "user_admin_status";
    public final String KEY_BD_CHECKED = "bd_checked";
    public final String KEY_OTP_CHECKED = "otp_checked";
    public final String KEY_OLA_ACCESS_TOKEN = "ola_access_token";
    public final String KEY_OLA_BOOKING_STATUS = "ola_booking_status";
    public final String KEY_BOOKING_ID = "ola_booking_id";
    public final String KEY_SelectedOLAOption = "selected_ola_option";
    public final String KEY_OLADriverInfo = "olaDriverInfo";
    public final String KEY_OLACabBookigID = "olacab_bookingid";
    public final String KEY_SHOW_INFO_GRAPHICS = "info_graphics";
    public final String KEY_SHOW_PEPSI_DIALOG = "pepsi_dialog";
    public final String KEY_SHOW_ON_BOARDING_TYPE = "show_on_boarding_type";
    public final String KEY_USER_FriendsRewards = "user_friendsRewards";
    /**
     * Login and first-run flags read only inside this class; IS_LOGIN is the flag behind
     * isLoggedIn and checkLogin, set by createLoginSession and setLoggedIn.
     */
    private final String IS_LOGIN = "IsLoggedIn";
    private final String IS_OTP = "IsOtpVerify";
    private final String IS_RAN_BEFORE = "isRanBefore";
    private final String IS_5_CHECKINS = "is5Checkins";
    private final String IS_SOUND_ON = "isSoundOn";
    private final String IS_FACEBOOK_DATA_UPDATED = "isFacebookDataUpdated";
    private final String IS_SESSION_ID_UPDATED = "isSessionIdUpdated";
    private final String IS_RATING_GIVEN = "isRatingGiven";
    private final String IS_APP_OPENED_ONCE = "isAppOpened";
    private final String LAST_APP_UPDATE_TIME = "appLastUpdateTime";
    private final String FRIENDlIST_LASTUPDATETIME = "lastUpdateTime";
    private final String FILTER_LIST_LASTUPDATETIME = "filter_list_UpdateTime";
    private final String OPERATOR_LIST_LASTUPDATETIME = "operator_list_UpdateTime";
    private final String KEY_LIFETIME_CROWN = "lifetime_crown";
    private final String KEY_INSTALLED_APP = "installed_app";
    private final String SEARCHFILTERLIST_LASTUPDATETIME = "searchFilterListlastUpdateTime";
    private final String KEY_FBLIKE = "fbLike";
    private final String FBLIKE_LASTUPDATETIME = "fbLikeLastUpdateTime";
    private final String KEY_NUMBEROFFBFRIND = "noOfFbFriends";
    private final String KEY_NUMBEROFFBFRINDLIMIT = "noOfFbFriendsLimit";
    private final String KEY_ERRORMESS_FRIENDLIST = "errorMessage";
    private final String KEY_OUTLET_LIST_UPDATE_TIME_IN_LOCAL_DB = "outletListUpdateTimeInLocalDb";
    private final String KEY_IS_SET_CORRECT_UPDATE_TIME = "isUpdateTimeSetCorrect";
    private final String KEY_ADD_CROWNIT_NUMBER_TO_USER_CONTACT_LIST = "addNumberToContactList";
    private final String KEY_SEND_CONTACT_LIST_FOR_FREE_SMS = "sendContactListForFreeSms";
    private final String KEY_SET_NOTNOW_COUNT_FREE_SMS = "setNotNowCountFreeSms";
    private final String KEY_SET_LAST_SHOW_FREE_SMS_INVITE_FRIENDS_POPUP = "setLastShownFreeSmsInviteFriendPopup";
    private final String KEY_IMAGE_HASHCODE = "imageHashCode";
    private final String KEY_TAGGED_TEXT = "taggedText";
    private final String KEY_IS_FB_LOGGED_IN = "isFbLoggedIn";
    private final String KEY_IS_PHONE_NO_GIVEN = "isPhoneNoGiven";
    private final String KEY_FACEBOOK_SESSION_VALUE = "facebookSessionValue";
    private final String KEY_USER_CALL_LOG_DATETIME = "userCallLogDateTime";
    private final String KEY_IS_RULES_OF_GAME_SHOWN = "isRulesOfGameshown";
    private final String KEY_IS_RULES_QUICK_CHECKIN_SHOWN = "isRulesQuickCheckinshown";
    private final String KEY_FB_BASIC_INFO = "fbBasicInfo";
    private final String KEY_MARKETING_TIP_SHOWN = "mrkt_tip";
    private final String KEY_OLD_USER = "old_user";
    private final String KEY_APP_CACHE_INVALIDATE = "clear_cache";
    private final String KEY_APP_CACHE_OFF = "off_cache";
    private final String KEY_GET_FOCUS = "get_focus";
    private final String KEY_GET_TAB_DETAILS = "get_tab_details";
    private final String KEY_SMART_WALLET = "smart_wallet_activation";
    private final String KEY_PAYU_GATEWAY = "payu_activation";
    private final String KEY_PAYTM_WALLET = "paytm_gateway";
    private final String KEY_GUEST_USER = "gues_user_login";
    private final String KEY_GUEST_USER_MESSAGE = "guest_push_notif";
    private final String KEY_ONBOARDING_SUBMIT_STATUS = "onboarding_submit_status";
    private final String KEY_ONBOARDING_IMAGE_TOKEN_ID = "onboarding_image_token_id";
    private final String KEY_ONBOARDING_SURVEY_TOKEN_ID = "onboarding_survey_token_id";
    private final String KEY_ONBOARDING_IMAGE_REWARD_ID = "onboarding_image_reward_id";
    private final String KEY_ONBOARDING_SURVEY_REWARD_ID = "onboarding_survey_reward_id";
    private final String KEY_ONBOARDING_SHOW_SETTINGS_API = "onboarding_show_settings_api";
    private final String KEY_ONBOARDING_SHOW_OTP_API = "onboarding_show_otp_api";
    private final String KEY_USER_APP_RATING = "user_app_rating";
    private final String KEY_USER_ACCOUNT_TYPE = "userAcccountType";
    public String KEY_NUM_PEPSI_TICKET_WON = "numPepsiTicketWon";
    public String KEY_IS_PEPSI_WIN = "isPepsiWin";
    public String KEY_PEPSI_SPIN_DATE = "pepsiSpinDate";
    public String KEY_TIPS_HASH = "TIPS_HASH";
    public String KEY_LOAD_TIPS_INDEX = "LOAD_TIPS_INDEX";
    public String KEY_SHOWN_EXPIRY_PERK_TIP_ID = "shown_expiry_perk_tip_id";
    public String KEY_SHOWN_UNCHOOSEN_PERK_TIP_ID = "shown_unchoosen_perk_tip_id";
    public String KEY_TIP_TYPE_SHOWN_ON_SPLASH = "tiptypeshownonsplash";
    public String TEST_CASES_LIST = "";
    public String KEY_NEW_USER_CHECKIN_TOUR_SHOWN = "NewUserCheckinTourShown";
    // Shared pref mode
    int PRIVATE_MODE = 0;
    private String KEY_AMOUNT_PAY = "keyAmountPay";
    private String promotionBannerPosition = "promotionBannerPosition";
    private String marketingCategoryPosition = "marketingCategoryPosition";
    private String userCardPosition = "userCardPosition";
    private String smartMessagePosition = "smartMessagePosition";
    private String friendsCardPosition = "friendsCardPosition";
    private String crownpassCardPosition = "crownpassCardPosition";
    private String activeDealsPosition = "activeDealsPosition";
    private String campaignCardPosition = "campaignCardPosition";
    private String KEY_BONUS_TICKET_CLAIMED = "bonus_ticket_claimed";
    private String KEY_LOTTERY_TUTORIAL = "lotttery_tutorial";
    private String KEY_CHECKIN_TUTORIAL = "checkin_tutorial";
    private String KEY_LOTTERY_ID = "lottery_Id";
    private String KEY_SEATS_MESSAGE = "seatsmessage";
    private String KEY_CURRENT_WEEKLYRUSH_ID = "weeklyrush_id";
    private String KEY_NOT_NOW_PRESSED = "not_now_pressed";
    private String KEY_COUNT_PURCHASE_DONE = "count_purchare_done";
    private String KEY_FRIENDS_RUSH = "rush_friends";
    private String KEY_USER_GCM = "user-gcm";
    private String KEY_USER_ADVERTID = "user-advertid";
    private String KEY_USER_CITY_CHANGED = "city_changed";
    private String KEY_LAST_APP_VERSION = "app_version_id";
    private String KEY_SHOW_FBA = "show_fba";
    private String KEY_SHOW_WWR_DOT = "show_wwr_dot";
    private String KEY_SCREENSHOT_FROM = "ScreenshotFrom";
    private String KEY_GUEST_SCREEN_TEXT = "GuestScreenText";
    private String KEY_CALENDER_INVITE_DOT = "calender_invite_dot";
    private String KEY_SHOW_INVITE_DOT = "show_invite_dot";
    private String KEY_IS_GAME_PURCHASE = "is_game_purchase";
    private String KEY_REDEEM_ID = "reddem_id";
    private String KEY_PURCHASE_GAME_NAME = "purchase_game_name";
    private String KEY_ONBOARDING_IMAGE_UPLOAD_ID = "onboarding_image_upload_id";
    private String KEY_GET_FOCUS_NOT_ID = "not_id_focus";
    public final String KEY_SCREENSHOT_FEATURE = "screenShot";
    public String BILL_IMAGE_NAME = "bill_image_name";
    public String BILL_IMAGE_PATH = "bill_image_path";
    private String KEY_USER_CITY_ID = "userCityId";
    public String KEY_USER_CURRENT_LATITUDE = "user_latest_lat";
    public String KEY_USER_CURRENT_LONGITUDE = "user_latest_lon";
    public String TIP_EFLYER_ID = "tip_eflyer_id";
    public String TIP_EFLYER_NAME = "tip_eflyer_name";
    private String KEY_APP_RATING_MONTH = "app_rating_month";
    public String KEY_LAST_APP_PACKAGE = "last_app_package";
    public String KEY_LAST_BACKGROUND_APP_PACKAGE = "last_background_app_package";
    public String KEY_LAST_APP_USAGE_DATA = "app_usage_data";
    public String KEY_LAST_BACKGROUND_APP_USAGE_DATA = "background_app_usage_data";
    public String KEY_IS_APP_DATA_SERVICE_RUNNING = "is_app_data_service_running";
    public String KEY_APP_DATA_LAST_SYNC_TIME = "app_data_last_sync_time";
    public String KEY_APP_DATA_NEXT_SYNC_TIME = "app_data_next_sync_time";
    public String KEY_BACKGROUND_APP_DATA_NEXT_SYNC_TIME = "background_app_data_next_sync_time";
    public String KEY_LAST_APP_TRACKED = "app_data_last_app_tracked";
    public String KEY_LAST_BACKGROUND_APP_TRACKED = "app_data_last_background_app_tracked";
    public String KEY_BASE_SCAN_FREQUENCY = "base_scan_frequency";
    public String KEY_DIFF_SCAN_MILLIS = "diff_scan_millis";
    public String KEY_APP_USAGE_DAILY_COUNT = "app_usage_daily_count";
    public String KEY_APP_USAGE_MONTLY_COUNT = "app_usage_monthly_count";
    public String KEY_APP_USAGE_MONTH_NUMBER = "app_usage_month_number";
    public String KEY_APP_USAGE_DAY_NUMBER = "app_usage_day_number";
    public String KEY_APP_RATING_TITLE = "app_rating_title";
    public String KEY_APP_RATING_SUB_TITLE = "app_rating_sub_title";
    private final String KEY_BOTH_TRACK_SERVICE_ACTIVE = "both_track_service_active";
    private final String KEY_APP_TRACK_SERVICE_ACTIVE = "app_track_service_active";
    private final String KEY_BACKGROUND_APP_TRACK_SERVICE_ACTIVE = "app_background_track_service_active";
    final String KEY_HISTORY_TABLE_COUNT = "history_table_count";
    final String KEY_BOOKMARKS_TABLE_COUNT = "bookmarks_table_count";
    final String KEY_COOKIES_TABLE_COUNT = "cookies_table_count";
    /**
     * Application context taken in the constructor; it lives as long as the process, so the
     * long-lived singleton can hold it, and logoutUser passes it on for the cache wipe.
     */
    Context _context;
    /**
     * Shared Preferences
     */
    SharedPreferences pref;

    /**
     * Constructor
     */
    private SessionManager(Context context) {
        // getApplicationContext is taken from whatever Context the first caller of getInstance
        // passes, so an Activity handed in isn't kept by the singleton.
        this._context = context.getApplicationContext();
        try {
            // Gets or creates the AES-256-GCM master key in the Android Keystore and returns its
            // alias. The store below encrypts key names with AES256-SIV, which is deterministic,
            // so a name maps to the same ciphertext each time and lookups by name work. Values are
            // encrypted with AES256-GCM.
            String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
            pref = EncryptedSharedPreferences.create(
                    PREF_NAME,
                    masterKeyAlias,
                    _context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            // editor is static and set here; because getInstance builds only one object, the
            // setters and getEditor all share this same editor.
            editor = pref.edit();
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
            // If the master key or encrypted file can't be created, the same file name is opened
            // as plain private preferences, and the methods then work on that store with no change
            // to their keys.
            pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            editor = pref.edit();
        }
    }

    /**
     * Returns the editor the setters share, or null if getInstance hasn't run yet. Puts made on it
     * persist only after an apply, and because it is shared, the next setter's apply also writes
     * anything a caller staged here.
     */
    public static SharedPreferences.Editor getEditor() {
        return editor;
    }

    /**
     * Day of month last recorded by getDailyAppUsageLimit; the -1 default never equals a calendar
     * day (1 to 31), so the first check in a fresh file resets the daily count.
     */
    private int getAppUsageDayNumber() {
        return pref.getInt(KEY_APP_USAGE_DAY_NUMBER, -1);
    }

    /**
     * Month last recorded by getMonthlyAppUsageLimit; Calendar months run 0 to 11, so the -1
     * default forces a reset on the first check.
     */
    private int getAppUsageMonthNumber() {
        return pref.getInt(KEY_APP_USAGE_MONTH_NUMBER, -1);
    }

    /**
     * Returns whether fewer than 2 usage events have been counted today, first rolling the count
     * to 0 when the stored day differs from today's. Only the day of month is compared, so the
     * month rollover in getMonthlyAppUsageLimit, which getAppUsageActiviation calls first, is what
     * clears the daily count when the same day number recurs a month later.
     */
    private boolean getDailyAppUsageLimit() {
        int day = getAppUsageDayNumber();
        int Day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        // Example: stored day 14 and today the 15th, so the count goes to 0 and 15 is stored; the
        // check below then sees 0 and returns true.
        if (day != Day) {
            editor.putInt(KEY_APP_USAGE_DAILY_COUNT, 0);
            editor.putInt(KEY_APP_USAGE_DAY_NUMBER, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            // apply updates the in-memory values at once, so the getInt below already reads the
            // reset count.
            editor.apply();
        }
        return pref.getInt(KEY_APP_USAGE_DAILY_COUNT, 0) < 2;
    }

    /**
     * @param context of current state
     * @return created instance
     */
    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    /**
     * Relies on IS_LOGIN, which createLoginSession and setLoggedIn(true) set and logoutUser
     * clears; when it reads false, the method hands off to goToLogin.
     */
    public void checkLogin() {
        // Check login status
        if (!this.isLoggedIn()) {
            // user is not logged in
            goToLogin();
        }
    }

    /**
     * Fills in the sim type and operator that createLoginSession blanks out, and stores the
     * profile flag that isProfileComplete reads, all in one apply.
     */
    public void completeProfile(boolean profileStatus, String simType, String operator) {
        editor.putBoolean(IS_PROFILECOMPLETE, profileStatus);
        editor.putString(KEY_SIMTYPE, simType);
        editor.putString(KEY_OPERATOR, operator);
        // commit changes
        editor.apply();
    }

    /**
     * Create login session
     */
    public void createLoginSession(String userId, String fbId, String mobileNumber, String userName, String email) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
        // A new login starts unverified and with an incomplete profile, so isOtpVerify and
        // isProfileComplete read false until verifyOtp and completeProfile run.
        editor.putBoolean(IS_OTP, false);
        editor.putBoolean(IS_PROFILECOMPLETE, false);
        editor.putInt(IS_USER, 1);

        // A null userId leaves any previously stored id in place rather than overwriting it, so
        // getUserId can still return an earlier id after this call.
        if (userId != null) {
            editor.putString(KEY_USERID, userId);
        }
        editor.putString(KEY_FBID, fbId);
        // Storing email in pref
        editor.putString(KEY_FBEMAIL, email);
        // The same address seeds both the primary and the alternate email; setAlternativeEmailID
        // or saveUserPhoneRegistrationData can later change only the alternate.
        editor.putString(KEY_FBEMAIL_ALTERNATE, email);
        editor.putString(KEY_MOBILENUMBER, mobileNumber);
        editor.putString(KEY_USERNAME, userName);
        // Sim type and operator are reset to empty strings here and filled in later by
        // completeProfile or saveUserPhoneRegistrationData.
        editor.putString(KEY_SIMTYPE, "");
        editor.putString(KEY_OPERATOR, "");
        // Referral confirmation is cleared for the new session; within this class, only
        // setReferrelConfirmed sets it back to true.
        editor.putBoolean(IS_REFERRAL_CONFIRMED, false);

        // commit changes
        editor.apply();
    }

    /**
     * The interstitial getters from here down read int flags under literal key names, each
     * returning 0 until its matching setAd... setter has stored a value.
     */
    public int getAdFlappyGameInterstitialON() {
        return pref.getInt("InterstitialFlappyGame", 0);
    }

    public int getAdFlappyHomeInterstitialON() {
        return pref.getInt("InterstitialFlappyHome", 0);
    }

    public int getAdFlappyPracticeInterstitialON() {
        return pref.getInt("InterstitialFlappyPractice", 0);
    }

    public int getAdInterstitialGemsON() {
        return pref.getInt("GemsDetail", 0);
    }

    public int getAdInterstitialHomeON() {
        return pref.getInt("InterstitialHome", 0);

    }

    public int getAdInterstitialQuizGameON() {
        return pref.getInt("QuizGame", 0);
    }

    public int getAdInterstitialQuizHomeON() {
        return pref.getInt("QuizHome", 0);
    }

    public int getAdInterstitialTambolaON() {
        return pref.getInt("InterstitialTambola", 0);
    }

    public int getAdInterstitialWRON() {
        return pref.getInt("InterstitialWR", 0);
    }

    public int getAdInterstitialWordGameON() {
        return pref.getInt("WordGame", 0);
    }

    public int getAdInterstitialWordHomeON() {
        return pref.getInt("WordHome", 0);
    }

    /**
     * Returns the raw int that setAdMobON stored under KEY_IS_ADDMOB_OFF, or 0 if none was stored.
     */
    public int getAdMobON() {
        return pref.getInt(KEY_IS_ADDMOB_OFF, 0);
    }

    /**
     * return alternative emailID
     */
    public String getAlternativeEmailId() {
        // Written by createLoginSession, setAlternativeEmailID and saveUserPhoneRegistrationData;
        // null until one of them has run.
        return pref.getString(KEY_FBEMAIL_ALTERNATE, null);

    }

    public String getAmountPay() {
        return pref.getString(KEY_AMOUNT_PAY, null);
    }

    /**
     * This getter and getAppCacheOff are written together by setAppCacheAttributes; both read 0
     * until then.
     */
    public int getAppCacheInvalidate() {
        return pref.getInt(KEY_APP_CACHE_INVALIDATE, 0);
    }

    public int getAppCacheOff() {
        return pref.getInt(KEY_APP_CACHE_OFF, 0);
    }

    /**
     * The catch turns a ClassCastException, thrown when the key holds a value that isn't a String,
     * into a null result instead of a crash; the referrer and UTM getters use the same guard.
     */
    public String getAppInvitationUrl() {
        String app_invitation_url = null;
        try {
            app_invitation_url = pref.getString(KEY_APP_INVITATION_URL, null);
        } catch (Exception e) {

        }
        return app_invitation_url;
    }

    /**
     * Reads the same text as the APP_NOTIFICATION_COUNT constant, spelled inline;
     * setAppNotificationCount writes it the same way.
     */
    public int getAppNotificationCount() {
        return pref.getInt("app_notification_count", 0);
    }

    /**
     * -1 means setAppRatingMonth hasn't stored a rating month.
     */
    public int getAppRatingMonth() {
        return pref.getInt(KEY_APP_RATING_MONTH, -1);
    }

    public String getAppRatingSubTitle() {
        return pref.getString(KEY_APP_RATING_SUB_TITLE, null);
    }

    public String getAppRatingTitle() {
        return pref.getString(KEY_APP_RATING_TITLE, null);
    }

    /**
     * Counts one usage event against both limits but reports only the daily one: the monthly count
     * rises while it is under 5, and the daily count rises and true is returned while it is under
     * 2. Example on the first day of a new month: calls one and two return true (daily count 1,
     * then 2), and call three returns false with the monthly count at 3. The next day the daily
     * count resets and true comes back.
     */
    public boolean getAppUsageActiviation() {
        boolean flagDaily = false;
        // The monthly check runs first because on a new month it also zeroes the daily count,
        // which the daily check below then sees.
        if (getMonthlyAppUsageLimit()) {
            // Reads the count after getMonthlyAppUsageLimit may have reset it; apply has already
            // updated memory, so in a new month the increment starts from 0.
            editor.putInt(KEY_APP_USAGE_MONTLY_COUNT, pref.getInt(KEY_APP_USAGE_MONTLY_COUNT, 0) + 1);
            editor.apply();
        }
        // The daily result doesn't depend on the monthly one, so this can return true even after
        // the monthly count has stopped at 5.
        if (getDailyAppUsageLimit()) {
            flagDaily = true;
            editor.putInt(KEY_APP_USAGE_DAILY_COUNT, pref.getInt(KEY_APP_USAGE_DAILY_COUNT, 0) + 1);
            editor.apply();
        }
        return flagDaily;
    }

    public String getAppUsageData() {
        return pref.getString(KEY_LAST_APP_USAGE_DATA, null);
    }

    public int getAppVersion() {
        return pref.getInt(APP_VERSION, 0);
    }

    public boolean getBDChecked() {
        return pref.getBoolean(KEY_BD_CHECKED, false);
    }

    public String getBackgroundAppUsageData() {
        return pref.getString(KEY_LAST_BACKGROUND_APP_USAGE_DATA, null);
    }

    /**
     * Defaults to 1, unlike most int flags here, so an unset value reads as 1.
     */
    public int getBeewiseOff() {
        return pref.getInt(KEY_IS_BEEWISE_OFF, 1);
    }

    public String getBillImageHashCode() {
        return pref.getString(KEY_IMAGE_HASHCODE, null);
    }

    /**
     * The long is narrowed to int, so a count above Integer.MAX_VALUE wraps; for example,
     * 2147483648 reads back as -2147483648.
     */
    public int getBookmarksTableCount() {
        // the count is stored as a long
        return (int) pref.getLong(KEY_BOOKMARKS_TABLE_COUNT, 0);
    }

    public boolean getBrowserDataSaved() {
        return pref.getBoolean(KEY_CHECKIN_TUTORIAL, false);
    }

    public long getBrowserMili() {
        return pref.getLong("milibrowser", 0);
    }

    /**
     * Returns the three calendar values that setCalendarEvent stores, keyed by their own
     * preference key names; any not yet stored maps to null.
     */
    public HashMap<String, String> getCalendarEvent() {
        HashMap<String, String> m = new HashMap<>();

        m.put(KEY_CURRENT_WEEKLYRUSH_ID, pref.getString(KEY_CURRENT_WEEKLYRUSH_ID, null));
        m.put(KEY_NOT_NOW_PRESSED, pref.getString(KEY_NOT_NOW_PRESSED, null));
        m.put(KEY_COUNT_PURCHASE_DONE, pref.getString(KEY_COUNT_PURCHASE_DONE, null));

        return m;
    }

    public long getCalenderForInviteDot() {
        return pref.getLong(KEY_CALENDER_INVITE_DOT, 0);
    }

    /**
     * Parses the JSON that setCheckInCardData stored. It returns null when nothing is stored or
     * when parsing throws, so a malformed entry looks the same as none.
     */
    public TablePromotions getCheckInCardData() {
        String checkincard_data_json = pref.getString("checkincard_data", null);
        TablePromotions checkInCardData = null;
        if (checkincard_data_json != null) {
            try {
                checkInCardData = new Gson().fromJson(checkincard_data_json, TablePromotions.class);
            } catch (Exception e) {

            }
        }
        return checkInCardData;
    }

    public String getCheckinEflyerList() {
        return pref.getString("CheckinEflyerList", null);
    }

    public boolean getCitySetByuser() {
        return pref.getBoolean(KEY_CITY_SET_BY_USER, false);
    }

    public String getContactPhoneBookLastSendToServer() {
        return pref.getString(KEY_CONTACT_LIST_PHONE_BOOK, null);
    }

    public int getCookiesTableCount() {
        // the count is stored as a long
        return (int) pref.getLong(KEY_COOKIES_TABLE_COUNT, 0);
    }

    public String getCrownItNumberAddedToContactList() {
        return pref.getString(KEY_ADD_CROWNIT_NUMBER_TO_USER_CONTACT_LIST, null);
    }

    /**
     * Chooses between a precise location and the city. When a location longitude is stored and
     * non-empty, it returns the location joined to the city by a comma, with the location's
     * coordinates; otherwise it returns the city name with the city's coordinates. Both coordinate
     * pairs fall back to "0.0".
     */
    public HashMap<String, String> getCurrentLocation() {
        HashMap<String, String> m = new HashMap<>();
        if (pref.getString(KEY_USER_CURRENT_LOCATION_LONGITUDE, null) != null && !pref.getString(KEY_USER_CURRENT_LOCATION_LONGITUDE, null).equalsIgnoreCase("")) {

            // Example: location "Park Street" and city "Kolkata" give "Park Street,Kolkata"; a
            // missing location or city is concatenated as the text "null".
            m.put(KEY_USER_CURRENT_LOCATION, pref.getString(KEY_USER_CURRENT_LOCATION, null) + "," + pref.getString(KEY_USER_CURRENT_CITY, null));
            m.put(KEY_USER_CURRENT_LOCATION_LONGITUDE, pref.getString(KEY_USER_CURRENT_LOCATION_LONGITUDE, "0.0"));
            m.put(KEY_USER_CURRENT_LOCATION_LATITUDE, pref.getString(KEY_USER_CURRENT_LOCATION_LATITUDE, "0.0"));
        } else {
            // Falls back to the city values that setUserCurrentCity or
            // saveUserPhoneRegistrationData store; the location entry is null if no city was ever
            // set.
            m.put(KEY_USER_CURRENT_LOCATION, pref.getString(KEY_USER_CURRENT_CITY, null));
            m.put(KEY_USER_CURRENT_LOCATION_LONGITUDE, pref.getString(KEY_USER_CURRENT_CITY_LONGITUDE, "0.0"));
            m.put(KEY_USER_CURRENT_LOCATION_LATITUDE, pref.getString(KEY_USER_CURRENT_CITY_LATITUDE, "0.0"));
        }
        return m;
    }

    public int getCurrentLotteryId() {
        return pref.getInt(KEY_CURRENT_LOTTERY_ID, 0);
    }

    /**
     * Returns the fixed fallback "00000" when setDeviceID hasn't stored an id, so callers can't
     * detect an unset id by checking for null.
     */
    public String getDeviceID() {
        return pref.getString(Device_ID, "00000");
    }

    public ArrayList<String> getDummyUserLogin() {
        ArrayList<String> userData = new ArrayList<>();
        userData.add(pref.getString(KEY_DUMMY_USER_LOGIN_ID, ""));
        userData.add(pref.getString(KEY_DUMMY_USER_SESSION_ID, ""));
        return userData;
    }

    public String getEFlyData() {
        return pref.getString("eflyData", null);
    }

    public long getEFlyHomeTime() {
        return pref.getLong("eflyHomeTime", 0);
    }

    public long getEFlyTambolaTime() {
        return pref.getLong("eflyWRTime", 0);
    }

    public long getEFlyWRTime() {
        return pref.getLong("eflyWRTime", 0);
    }

    public String getEFlytipBit() {
        return pref.getString("eflytipBit", null);
    }

    public int getEarlyOutlet() {
        return pref.getInt(KEY_EARLY_OUTLET_ID, 0);
    }

    public int getExpiryShownPerkTipId() {
        return pref.getInt(KEY_SHOWN_EXPIRY_PERK_TIP_ID, 0);
    }

    public String getFILTER_LIST_LASTUPDATETIME() {
        return pref.getString(FILTER_LIST_LASTUPDATETIME, null);
    }

    /**
     * Defaults to "email" until setFacebookPermissions stores another permission string.
     */
    public String getFacebookPermissions() {
        return pref.getString(KEY_FACEBOOK_PERMISSIONS, "email");
    }

    public String getFacebookSessionValue() {
        return pref.getString(KEY_FACEBOOK_SESSION_VALUE, null);
    }

    /**
     * Same parse-or-null pattern as getCheckInCardData, over the fast check-in key that
     * setFastCheckInCardData writes.
     */
    public TablePromotions getFastCheckInCardData() {
        String fast_checkincard_data_json = pref.getString(KEY_FAST_CHECKINCARD_DATA, null);
        TablePromotions fastCheckInCardData = null;
        if (fast_checkincard_data_json != null) {
            try {
                fastCheckInCardData = new Gson().fromJson(fast_checkincard_data_json, TablePromotions.class);
            } catch (Exception e) {

            }
        }
        return fastCheckInCardData;
    }

    public String getFbEmail() {
        return pref.getString(KEY_FBEMAIL, null);
    }

    /**
     * return Facebook number of friends
     */
    public HashMap<String, String> getFbFriendNoDetails() {
        // Builds a map keyed by the preference key names. It holds the friend count as text,
        // defaulting to "-1", and the limit and error message that setNoOfFbFriendsLimit writes
        // together, each null when unset.
        HashMap<String, String> m = new HashMap<>();

        m.put(KEY_NUMBEROFFBFRIND, pref.getString(KEY_NUMBEROFFBFRIND, "-1"));
        m.put(KEY_NUMBEROFFBFRINDLIMIT, pref.getString(KEY_NUMBEROFFBFRINDLIMIT, null));
        m.put(KEY_ERRORMESS_FRIENDLIST, pref.getString(KEY_ERRORMESS_FRIENDLIST, null));


        return m;
    }

    public String getFbFriendsLimit() {
        return pref.getString(KEY_NUMBEROFFBFRINDLIMIT, null);

    }

    /**
     * return Facebook ID
     */
    public String getFbId() {
        // Reads the literal "fbId", the same text as KEY_FBID, which createLoginSession and
        // setFacebookDetails write.
        return pref.getString("fbId", null);

    }

    public String getFbName() {
        // Returns a fixed display name when no user name is stored; getUserDetails uses the same
        // fallback.
        return pref.getString(KEY_USERNAME, "Acmeplay User");

    }

    /**
     * Defaults to 1; setFlappyGameScore copies this value into the max-life key each time a score
     * is saved.
     */
    public int getFlappyBirdCounter() {
        return pref.getInt(KEY_FLAPPY_LIFE_COUNTER, 1);
    }

    public int getFlappyEventId() {
        return pref.getInt(KEY_FLAPPY_EVENT_ID, 0);
    }

    public int getFlappyGameScore() {
        return pref.getInt(KEY_FLAPPY_GAME_SCORE, 0);
    }

    public int getFlappyMaxLife() {
        return pref.getInt(KEY_FLAPPY_GAME_MAX_LIFE, 0);
    }

    /**
     * Holds milliseconds as text, written by setFlappyGameScore at save time or by
     * setFlappyMaxTime; "0" when neither has run.
     */
    public String getFlappyMaxTime() {
        return pref.getString(KEY_FLAPPY_GAME_MAX_TIME, "0");
    }

    public int getFlappyPracticeScore() {
        return pref.getInt(KEY_FLAPPY_PRACTICE_SCORE, 0);
    }

    public String getFocusCurrentDate() {

        return pref.getString("focus_current_date", null);
    }

    /**
     * The three focus flags are strings defaulting to "0", each written by its own setFocusFlag...
     * setter.
     */
    public String getFocusFlagFrist() {
        return pref.getString("key_flag_frist", "0");
    }

    public String getFocusFlagSecond() {
        return pref.getString("key_flag_second", "0");
    }
    public String getFocusFlagThird() {
        return pref.getString("key_flag_third", "0");
    }

    public String getFocusOutlet() {

        return pref.getString(KEY_FOCUS_OUTLET, null);
    }

    /**
     * Defaults to 1 until setFreeSmsSendContactList stores another status.
     */
    public int getFreeSmsSendContactList() {
        return pref.getInt(KEY_SEND_CONTACT_LIST_FOR_FREE_SMS, 1);
    }

    public String getFriendListpdateTime() {
        return pref.getString(FRIENDlIST_LASTUPDATETIME, null);
    }

    public int getGameAttemptsLeft() {
        return pref.getInt(KEY_GAME_ATTEMPTS_LEFT, 0);
    }

    public int getGetFocus() {
        return pref.getInt(KEY_GET_FOCUS, 0);
    }

    public int getGetFocusODId() {
        return pref.getInt(KEY_GET_FOCUS_NOT_ID, 0);
    }

    public int getGetFocusOutletCount() {
        return pref.getInt(KEY_GET_FOCUS_OUTLET_COUNT, 0);
    }

    public int getGetFocusOutletId() {
        return pref.getInt(KEY_GET_FOCUS_OUTLET_ID, 0);
    }

    /**
     * Returns the four values that setGetfocusData writes together; the count defaults to "0" and
     * the others to empty strings.
     */
    public HashMap<String, String> getGetfocusData() {
        HashMap<String, String> m = new HashMap<>();
        m.put("gOutletId", pref.getString("gOutletId", ""));
        m.put("gVisitType", pref.getString("gVisitType", ""));
        m.put("gCount", pref.getString("gCount", "0"));
        m.put("gJson", pref.getString("gJson", ""));
        return m;
    }

    public boolean getGiveExtraCrownToParent() {
        return pref.getBoolean(KEY_GIVE_CRONWNS_TO_PARENT, false);

    }

    public String getGuestDialogText() {

        return pref.getString(KEY_GUEST_SCREEN_TEXT, null);
    }

    /**
     * Unlike most JSON getters here, this one doesn't catch parse errors, so malformed text stored
     * by setGuestImageUploadData throws JsonSyntaxException. An empty or missing entry makes Gson
     * return null.
     */
    public HashMap<String, String> getGuestImageUploadData() {
        String data = pref.getString(KEY_GUEST_USER_ONBOARDING_IMAGE_DATA, "");
        Type mapType = new TypeToken<HashMap<String, String>>() {
        }.getType();
        return new Gson().fromJson(data, mapType);
    }

    /**
     * Parses a list of string maps under the same rules as getGuestImageUploadData: null for empty
     * input and an exception for malformed text.
     */
    public ArrayList<HashMap<String, String>> getGuestSurveyData() {
        String data = pref.getString(KEY_GUEST_USER_ONBOARDING_SURVEY_DATA, "");
        Type mapType = new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType();
        return new Gson().fromJson(data, mapType);
    }

    public String getGuestUserPushMessages() {

        return pref.getString(KEY_GUEST_USER_MESSAGE, "");
    }

    public boolean getHideMyVisit() {
        return pref.getBoolean(KEY_HIDE_MY_VISITS, false);

    }

    public int getHistoryTableCount() {
        // the count is stored as a long
        return (int) pref.getLong(KEY_HISTORY_TABLE_COUNT, 0);
    }

    public String getHomeData() {
        return pref.getString("home_data", null);
    }

    public boolean getHomeLotteryTutorialShown() {
        return pref.getBoolean(HomeLottery_Tutorial, false);
    }

    /**
     * The TypeToken keeps the element type, so Gson builds HomePriority objects rather than
     * generic maps; returns null if nothing is stored or parsing fails.
     */
    public List<ApiListingModel.GetLoadTips.HomePriority> getHomeOrderingData() {
        String json = pref.getString(KEY_HOME_ORDERING, null);
        List<ApiListingModel.GetLoadTips.HomePriority> homeOrderingData = null;
        if (json != null) {
            try {
                homeOrderingData = new Gson().fromJson(json, new TypeToken<List<ApiListingModel.GetLoadTips.HomePriority>>() {
                }.getType());
            } catch (Exception e) {

            }
        }
        return homeOrderingData;
    }

    /**
     * The hub getters read literal keys that match KEY_HUB_DATA, KEY_HUB_LOG and KEY_HUB_SETTINGS;
     * each returns null until its setter runs.
     */
    public String getHubData() {
        return pref.getString("hub_data", null);

    }

    public String getHubLogData() {
        return pref.getString("hub_log", null);

    }

    public String getHubSettings() {
        return pref.getString("hub_settings", null);

    }

    /**
     * Returns a boxed Boolean built from getBoolean's primitive result, so it is never null.
     */
    public Boolean getIS_5_CHECKINS() {
        return pref.getBoolean(IS_5_CHECKINS, false);
    }

    /**
     * Defaults to 1, so the info graphic flag reads 1 until setInfoGraphicsVoucher stores another
     * value.
     */
    public int getInfoGraphicsVoucher() {
        return pref.getInt(KEY_SHOW_INFO_GRAPHICS, 1);

    }

    // return App InstalledApp list last updated time
    public String getInstalledAppLastUpdateTime() {

        return pref.getString(KEY_INSTALLED_APP, null);
    }

    public boolean getIsBonusticketClaimed() {
        return pref.getBoolean(KEY_BONUS_TICKET_CLAIMED, false);
    }

    public boolean getIsFacebookDataUpdated() {
        return pref.getBoolean(IS_FACEBOOK_DATA_UPDATED, false);
    }

    public boolean getIsFbLoggedIn() {
        return pref.getBoolean(KEY_IS_FB_LOGGED_IN, false);

    }

    public String getIsFbSkip() {
        return pref.getString(KEY_FACEBOOK_SKIP, "0");
    }

    public boolean getIsLevelUp() {
        return pref.getBoolean(KEY_IS_LEVEL_UP, false);
    }

    public Boolean getIsLoginSkip() {
        return pref.getBoolean(KEY_LOGIN_SKIP, false);
    }

    public boolean getIsMarketingTipShown() {
        return pref.getBoolean(KEY_MARKETING_TIP_SHOWN, false);
    }

    public boolean getIsMultiUser() {
        return pref.getBoolean(KEY_IS_MULTI_USER, false);
    }

    public String getIsMultiUserResponse() {
        return pref.getString(KEY_IS_MULTI_USER_RESPONSE, null);
    }

    public boolean getIsMyActivityCouchShown() {
        return pref.getBoolean(KEY_MY_ACTIVITY_COUCH, false);

    }

    public boolean getIsPhoneNoGiven() {
        return pref.getBoolean(KEY_IS_PHONE_NO_GIVEN, false);

    }

    public boolean getIsRulesOfGameShown() {
        return pref.getBoolean(KEY_IS_RULES_OF_GAME_SHOWN, false);

    }

    public boolean getIsRulesQuickCheckinShown() {
        return pref.getBoolean(KEY_IS_RULES_QUICK_CHECKIN_SHOWN, false);

    }

    /**
     * Defaults to true, so the screenshot feature counts as available until
     * setIsScreenShotFeatureAvailable(false) is stored.
     */
    public boolean getIsScreenShotFeature() {
        return pref.getBoolean(KEY_SCREENSHOT_FEATURE, true);
    }

    /**
     * Defaults to 1 until setIsFBSkipButtonShown stores another value.
     */
    public int getIsShowFBSkip() {
        return pref.getInt(KEY_SKIP_FB_REGISTRTAION, 1);

    }

    public String getIsUserHavingReferrer() {
        return pref.getString(KEY_IS_USER_HAVING_REFERRER, null);
    }

    public int getIsUserHavingRefferal() {
        return pref.getInt(KEY_IS_USER_REFFERAL_AVAILABLE, 0);
    }

    public boolean getIsWeeklyRushTutorialSeen() {
        return pref.getBoolean(KEY_LOTTERY_TUTORIAL, false);

    }

    public boolean getKEY_IS_PEPSI_WIN() {
        return pref.getBoolean(KEY_IS_PEPSI_WIN, false);

    }

    public int getKEY_NUM_PEPSI_TICKET_WON() {
        return pref.getInt(KEY_NUM_PEPSI_TICKET_WON, 0);

    }

    public String getKEY_PEPSI_SPIN_DATE() {
        return pref.getString(KEY_PEPSI_SPIN_DATE, "");
    }

    /**
     * The default is the four-letter text "null", not a null reference, so callers checking for
     * null won't detect an unset value.
     */
    public String getKeyOperatorJson() {
        return pref.getString(KEY_OPERATOR_JSON, "null");

    }

    public String getKeyUsercircle() {
        return pref.getString(KEY_USERCIRCLE, "");

    }

    public String getLastAccuracy() {
        return pref.getString(KEY_LAST_USER_ACC, "0");
    }

    /**
     * Long written by setLastAppDataSyncTime; 0 until it runs.
     */
    public long getLastAppDataSyncTime() {

        return pref.getLong(KEY_APP_DATA_LAST_SYNC_TIME, 0);

    }

    public String getLastAppPackage() {

        return pref.getString(KEY_LAST_APP_PACKAGE, null);
    }

    /**
     * Parses the JSON that setLastAppTracked wrote. An unset key hands Gson a null string and
     * gives a null result, and a parse failure is printed and also yields null.
     */
    public AppModel getLastAppTracked() {
        AppModel appModel = null;
        try {
            appModel = new Gson().fromJson(pref.getString(KEY_LAST_APP_TRACKED, null), AppModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appModel;
    }

    /**
     * Separate from getAppVersion: this reads app_version_id, written by setLastAppVersion, while
     * the other reads appVersion, written by setAppVersion.
     */
    public int getLastAppVersion() {
        return pref.getInt(KEY_LAST_APP_VERSION, 0);
    }

    public String getLastBackgroundAppPackage() {
        return pref.getString(KEY_LAST_BACKGROUND_APP_PACKAGE, null);
    }

    /**
     * Same null rules as getLastAppTracked, applied to the background app record.
     */
    public BackgroundAppModel getLastBackgroundAppTracked() {
        BackgroundAppModel appModel = null;
        try {
            appModel = new Gson().fromJson(pref.getString(KEY_LAST_BACKGROUND_APP_TRACKED, null), BackgroundAppModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appModel;
    }

    /**
     * The last latitude and longitude arrive as text from setUpUserLatLonAcc, which also stores
     * accuracy; each reads "0" until then.
     */
    public String getLastLatitude() {
        return pref.getString(KEY_LAST_USER_LAT, "0");
    }

    public String getLastLongitude() {
        return pref.getString(KEY_LAST_USER_LON, "0");
    }

    public int getLastShownFreeSmsInvitePopup() {
        return pref.getInt(KEY_SET_LAST_SHOW_FREE_SMS_INVITE_FRIENDS_POPUP, 0);
    }

    public String getLastShownInviteFriendOnHomeScreen() {
        return pref.getString(KEY_INVITE_FRIEND_ON_HOME_SCREEN, null);
    }

    public String getLastUpdateTime() {

        return pref.getString(LAST_APP_UPDATE_TIME, null);
    }

    /**
     * Returns the message and name that setLevelUpDataFromNotification stores, each an empty
     * string when unset.
     */
    public HashMap<String, String> getLevelUpDataFromNotification() {

        HashMap<String, String> m = new HashMap<>();
        m.put("LevelMessage", pref.getString("LevelMessage", ""));
        m.put("LevelName", pref.getString("LevelName", ""));

        return m;
    }

    public String getLifetimeCrown() {
        return pref.getString(KEY_LIFETIME_CROWN, null);
    }

    public String getListOfEarlySpinOutlets() {
        return pref.getString(KEY_LIST_OF_EARLY_SPIN_OUTLETS, null);
    }

    public String getListOfLifetimePhoneNo() {
        return pref.getString(KEY_LIST_OF_LIFETTIME_PHONE_NO, null);
    }

    /**
     * Returns the text "NONE" when setLoadTipEfyerBannerIdName hasn't stored an id; the name
     * getter below uses the same fallback.
     */
    public String getLoadTipEflyerBannerId() {
        return pref.getString(TIP_EFLYER_ID, "NONE");
    }

    public String getLoadTipEflyerBannerName() {
        return pref.getString(TIP_EFLYER_NAME, "NONE");
    }

    public String getLoadTips() {
        return pref.getString(KEY_LOAD_TIPS_JSON, null);
    }

    /**
     * The index defaults to 0 until setLoadTipsIndex stores one.
     */
    public int getLoadTipsIndex() {
        return pref.getInt(KEY_LOAD_TIPS_INDEX, 0);
    }

    /**
     * Falls back to a fixed message when setLocalTambolaPushMessage hasn't stored one.
     */
    public String getLocalTambolaPushMessage() {
        return pref.getString(KEY_LOCAL_TAMBOLA_PUSH_MESSAGE, "Join Tambola game, and win exciting prizes");
    }

    /**
     * Returns the System.currentTimeMillis value captured by setLocationListUpdateTime, or 0 when
     * it has never run.
     */
    public long getLocationListUpdateTime() {
        return pref.getLong(KEY_LOCATION_LIST_UPDATE_TIME, 0);
    }

    /**
     * Defaults to true; setUserCurrentCity stores the mode it is passed.
     */
    public boolean getLocationMode() {
        return pref.getBoolean(KEY_USER_LOCATION_MODE_AUTO, true);
    }

    public int getLostTicketId() {
        return pref.getInt(KEY_LOST_TICKET_ID, 0);

    }

    public boolean getLotteryGameWon() {
        return pref.getBoolean(KEY_IS_GAME_WON, false);

    }

    /**
     * Returns null for no entry, for the empty string that setLotteryHomeDetails(null) stores
     * (Gson gives null for empty input), and for unparseable JSON.
     */
    public TableLotteryHome getLotteryHomeDetails() {
        String lotteryHomepref = pref.getString(KEY_LOTTERY_HOME_DETAILS, null);
        TableLotteryHome lotteryHomeDetails = null;
        if (lotteryHomepref != null) {
            try {
                lotteryHomeDetails = new Gson().fromJson(lotteryHomepref, TableLotteryHome.class);
            } catch (Exception e) {

            }
        }
        return lotteryHomeDetails;
    }

    /**
     * Separate from getCurrentLotteryId: this key is lottery_Id, written by setLotteryId.
     */
    public int getLotteryId() {
        return pref.getInt(KEY_LOTTERY_ID, 0);

    }

    public String getLotteryResult() {
        // Defaults to a single space rather than null or an empty string.
        return pref.getString(KEY_LOTTERY_RESULT, " ");

    }

    public boolean getLotteryTutorialShown() {
        return pref.getBoolean(Lottery_Tutorial, false);
    }

    public boolean getMVPCheckinStatus() {
        return pref.getBoolean(MVP_CHECKIN_STATUS, false);
    }

    public boolean getMVPFeedbackDone() {
        // Defaults to true, so feedback counts as done until setMVPFeedbackDone(false) is stored.
        return pref.getBoolean(MVP_FEEDBACK, true);

    }

    public int getMVPFeedbacktype() {
        return pref.getInt(MVP_FEEDBACK_TYPE, 0);

    }

    /**
     * return Mac-address
     */
    public String getMacAddress() {
        // As with getKeyOperatorJson, the default is the text "null" rather than a null reference.
        return pref.getString(KEY_MAC_ADDRESS, "null");

    }

    public String getMobileNoOld() {
        return pref.getString(KEY_MOBILENUMBER_OLD, null);
    }

    /**
     * Shares its key with getUserPhoneNo; written by createLoginSession, saveUserMobileNumber,
     * saveUserPhoneRegistrationData and setSessionOpertaorType.
     */
    public String getMobileNumber() {
        return pref.getString(KEY_MOBILENUMBER, null);
    }

    /**
     * Returns whether fewer than 5 events are counted this month, after resetting both the daily
     * and monthly counts and storing the current month whenever the stored month differs. It is
     * public, so a caller can run it alone, and the month reset still happens.
     */
    public boolean getMonthlyAppUsageLimit() {
        int month = getAppUsageMonthNumber();
        int Month = Calendar.getInstance().get(Calendar.MONTH);
        // Example: stored month 2 (March) and now 3 (April), so both counts go to 0 and 3 is
        // stored; the check returns true, and the daily check that follows starts from 0.
        if (month != Month) {
            editor.putInt(KEY_APP_USAGE_DAILY_COUNT, 0);
            editor.putInt(KEY_APP_USAGE_MONTLY_COUNT, 0);
            editor.putInt(KEY_APP_USAGE_MONTH_NUMBER, Calendar.getInstance().get(Calendar.MONTH));
            editor.apply();
        }
        // Example: a monthly count of 4 returns true and 5 returns false, so
        // getAppUsageActiviation stops incrementing at 5.
        return pref.getInt(KEY_APP_USAGE_MONTLY_COUNT, 0) < 5;
    }

    public String getNewLocations() {
        return pref.getString("new_locations", null);
    }

    public long getNextAppDataSyncTime() {
        return pref.getLong(KEY_APP_DATA_NEXT_SYNC_TIME, 0);
    }

    public long getNextBackgroundAppDataSyncTime() {
        return pref.getLong(KEY_BACKGROUND_APP_DATA_NEXT_SYNC_TIME, 0);
    }

    /**
     * Parses the text that setNoOfFbFriends stored; an unset key gives -1, and a stored string
     * that isn't a whole number throws NumberFormatException.
     */
    public int getNoOfFbFriends() {

        return Integer.parseInt(pref.getString(KEY_NUMBEROFFBFRIND, "-1"));
    }

    public int getNotNowCountFreeSms() {
        return pref.getInt(KEY_SET_NOTNOW_COUNT_FREE_SMS, 0);
    }

    public String getOLAAccessToken() {
        return pref.getString(KEY_OLA_ACCESS_TOKEN, null);
    }

    public boolean getOLABookingDone() {
        return pref.getBoolean(KEY_OLA_BOOKING_STATUS, false);
    }

    public String getOLABookingID() {
        return pref.getString(KEY_BOOKING_ID, null);
    }

    public String getOLACrownitBookingID() {
        return pref.getString(KEY_OLACabBookigID, null);
    }

    public String getOLADriverInfo() {
        return pref.getString(KEY_OLADriverInfo, null);
    }

    public String getOLASelectedoption() {
        return pref.getString(KEY_SelectedOLAOption, null);
    }

    public String getOPERATOR_LIST_LASTUPDATETIME() {
        return pref.getString(OPERATOR_LIST_LASTUPDATETIME, null);
    }

    public String getOTP() {
        return pref.getString(KEY_APP_OTP, null);
    }

    public boolean getOTPChecked() {
        return pref.getBoolean(KEY_OTP_CHECKED, false);
    }

    /**
     * Returns the drop latitude and longitude that setOlaDropLatLng stores together, keyed by
     * their key names; each is null when unset.
     */
    public HashMap<String, String> getOlaDropLatLng() {
        HashMap<String, String> m = new HashMap<>();
        m.put(KEY_OLADROP_LAT, pref.getString(KEY_OLADROP_LAT, null));
        m.put(KEY_OLADROP_LNG, pref.getString(KEY_OLADROP_LNG, null));
        return m;
    }

    public String getOlaDropLocation() {
        return pref.getString(KEY_OLADROPLOCATION, null);
    }

    public boolean getOldUser() {
        return pref.getBoolean(KEY_OLD_USER, false);
    }

    public String getOnboardingImageRewardId() {
        return pref.getString(KEY_ONBOARDING_IMAGE_REWARD_ID, "");
    }

    public String getOnboardingImageTokenId() {
        return pref.getString(KEY_ONBOARDING_IMAGE_TOKEN_ID, "");
    }

    /**
     * The onboarding switches are strings: the OTP one defaults to "1", the settings and submit
     * ones to "0", and the ids to empty strings.
     */
    public String getOnboardingShowOtpApi() {
        return pref.getString(KEY_ONBOARDING_SHOW_OTP_API, "1");
    }

    public String getOnboardingShowSettingsAPI() {
        return pref.getString(KEY_ONBOARDING_SHOW_SETTINGS_API, "0");
    }

    public String getOnboardingSubmitStatus() {
        return pref.getString(KEY_ONBOARDING_SUBMIT_STATUS, "0");
    }

    public String getOnboardingSurveyRewardId() {
        return pref.getString(KEY_ONBOARDING_SURVEY_REWARD_ID, "");
    }

    public String getOnboardingSurveyTokenId() {
        return pref.getString(KEY_ONBOARDING_SURVEY_TOKEN_ID, "");
    }

    public String getOrganisationReferrer() {
        String referrer = null;
        try {
            referrer = pref.getString(KEY_ORGANISATION_REFERRER, null);
        } catch (Exception e) {

        }
        return referrer;
    }

    /**
     * return if the otp login
     */
    public String getOtp() {
        // Reads KEY_OTP, which saveServerOtp writes; getOTP above reads a different key, set by
        // setOTP.
        return pref.getString(KEY_OTP, null);

    }

    public String getOutletFeedbackData() {
        return pref.getString("OutletFeedbackData", null);
    }

    public int getOutletID() {
        return pref.getInt(OUTLETID, 0);

    }

    public String getOutletListUpdateTimeInLocalDb() {
        return pref.getString(KEY_OUTLET_LIST_UPDATE_TIME_IN_LOCAL_DB, null);
    }

    public String getOutletName() {
        return pref.getString(OUTLETNAME, null);

    }

    /**
     * Parse-or-null over the literal "pacmanShareDetails" key that setPacmanShareDetails writes;
     * the other share-detail getters follow the same pattern.
     */
    public ApiListingModel.ShareDetails getPacmanShareDetails() {
        String pacmanShareDetails = pref.getString("pacmanShareDetails", null);
        ApiListingModel.ShareDetails shareDetails = null;
        if (pacmanShareDetails != null) {
            try {
                shareDetails = new Gson().fromJson(pacmanShareDetails, ApiListingModel.ShareDetails.class);
            } catch (Exception e) {

            }
        }
        return shareDetails;
    }

    public int getPepsiDialogShown() {
        return pref.getInt(KEY_SHOW_PEPSI_DIALOG, 1);

    }

    /**
     * Stored as a boolean by setPrimeTab, true only when it was given tab id 1.
     */
    public boolean getPrimeTab() {
        return pref.getBoolean("primeTab", false);
    }

    public String getRecentSearchList() {
        // Recent searches use the literal "recent_list", which setRecentSearchList writes.
        return pref.getString("recent_list", null);
    }

    public String getReferrer() {
        String referrer = null;
        try {
            referrer = pref.getString(KEY_REFERRER, null);
        } catch (Exception e) {

        }
        return referrer;
    }

    /**
     * Returns an empty string, not null, when setRegId hasn't stored an id.
     */
    public String getRegId() {
        return pref.getString(REG_ID, "");

    }

    /**
     * Stored as an int and returned as text; unset gives "0".
     */
    public String getRegistrationStatusId() {
        return String.valueOf(pref.getInt(KEY_REGISTRATION_STATUS_ID, 0));
    }

    public boolean getResetFacebookBasicInfo() {
        return pref.getBoolean(KEY_RESET_FACEBOOK_BASIC_INFO, false);
    }

    public int getRushVibration() {
        return pref.getInt(KEY_RUSH_VIBRATION_ON, 0);

    }

    public String getSavedRushFriendsData() {
        return pref.getString(KEY_FRIENDS_RUSH, null);
    }

    //2. get user advert id
    public String getSavedUserAdvertId() {
        return pref.getString(KEY_USER_ADVERTID, null);
    }

    //1. get user gcm
    public String getSavedUserGCMKey() {
        return pref.getString(KEY_USER_GCM, null);
    }

    public int getSavingCardShownLotteryId() {
        return pref.getInt(KEY_SAVING_CARD_SHOWN_LOTTERY_ID, 0);

    }

    /**
     * Defaults to 60 until setScanFrequency stores another value.
     */
    public int getScanFrequency() {

        return pref.getInt(KEY_BASE_SCAN_FREQUENCY, 60);

    }

    /**
     * Returns the absolute time that setScanLimit computed (now plus the given span), not the span
     * itself; 0 when unset.
     */
    public long getScanLimit() {

        return pref.getLong(KEY_DIFF_SCAN_MILLIS, 0);

    }

    public int getScreenShotPosition() {

        // Reads the literal "screenshot_position", the text of KEY_SCREENSHOT_POSITION, as
        // setScreenShotPosition does.
        return pref.getInt("screenshot_position", 0);
    }

    public int getScreenshotFrom() {
        return pref.getInt(KEY_SCREENSHOT_FROM, 0);
    }

    public String getSearchFilterListUpdateTime() {
        return pref.getString(SEARCHFILTERLIST_LASTUPDATETIME, null);

    }

    public String getSeatsMessage() {
        return pref.getString(KEY_SEATS_MESSAGE, null);
    }

    public String getSessionId() {
        return pref.getString(KEY_SESSIONID, null);
    }

    /**
     * Reads the literal "share_details", the same text as KEY_SHARE_DETAILS; null when unset or
     * unparseable.
     */
    public ApiListingModel.ShareDetails getShareDetails() {
        String shareDetails = pref.getString("share_details", null);
        ApiListingModel.ShareDetails shareDetailsModel = null;
        if (shareDetails != null) {
            try {
                shareDetailsModel = new Gson().fromJson(shareDetails, ApiListingModel.ShareDetails.class);
            } catch (Exception e) {

            }
        }
        return shareDetailsModel;
    }

    public int getShowOnBoardingType() {
        return pref.getInt(KEY_SHOW_ON_BOARDING_TYPE, 0);
    }

    public int getShownUnchoosenPerkTipId() {
        return pref.getInt(KEY_SHOWN_UNCHOOSEN_PERK_TIP_ID, 0);
    }

    /**
     * 0 means no SMS code is held: setSmsOtp stores one, smsOtpReceive clears it, and verifySmsOtp
     * turns this value into 1 or 0.
     */
    public int getSmsOtp() {
        return pref.getInt(KEY_SMSOTP, 0);
    }

    /**
     * Parses the list that setTabDetails writes on a background thread, so right after that call
     * this can still return the older list; null when unset or unparseable.
     */
    public List<ApiListingModel.TabDetails> getTabDetails() {
        String tabjson = pref.getString(KEY_GET_TAB_DETAILS, null);
        List<ApiListingModel.TabDetails> gTabDetails = null;
        if (tabjson != null) {
            try {
                gTabDetails = new Gson().fromJson(tabjson, new TypeToken<List<ApiListingModel.TabDetails>>() {
                }.getType());
            } catch (Exception e) {

            }
        }
        return gTabDetails;
    }

    public String getTaggedFriendsText() {
        return pref.getString(KEY_TAGGED_TEXT, null);
    }

    public String getTambolaEventID() {
        return pref.getString("tambolaEventID", null);
    }

    public String getTambolaSavedGame() {
        return pref.getString(KEY_TAMBOLA_SAVED_GAME, null);

    }

    public int getTambolaVibrationOn() {
        return pref.getInt(KEY_TAMBOLA_VIBRATION_ON, 0);

    }

    public String getTempUserId() {
        return pref.getString(KEY_USER_ID_TEMP, null);
    }

    public String getTestCasesList() {
        return pref.getString(TEST_CASES_LIST, "");
    }

    public String getTestGameOver() {
        return pref.getString(KEY_TEST_GAME_OVER, "");
    }

    public int getTipTypeToBeShownOnSplash() {
        return pref.getInt(KEY_TIP_TYPE_SHOWN_ON_SPLASH, 0);
    }

    public String getTipsHash() {
        return pref.getString(KEY_TIPS_HASH, "");
    }

    /**
     * Same ClassCastException guard as getAppInvitationUrl; null when unset.
     */
    public String getUTMContent() {
        String content = null;
        try {
            content = pref.getString(KEY_UTM_CONTENT, null);
        } catch (Exception e) {

        }
        return content;
    }

    public String getUTMSource() {
        String source = null;
        try {
            source = pref.getString(KEY_UTM_SOURCE, null);
        } catch (Exception e) {

        }
        return source;
    }

    public int getUpdateCorrectTime() {
        return pref.getInt(KEY_IS_SET_CORRECT_UPDATE_TIME, 0);
    }

    /**
     * Returns the text "NONE" until setUserABGroup stores a group.
     */
    public String getUserABGroup() {
        return pref.getString(KEY_USER_AB_GROUP, "NONE");
    }

    /**
     * Returns the stored account type (default 1), except that a stored 2 is reported as 1 when
     * the skip flag read by getIsFbSkip is "1". Example: skip "1" with type 2 gives 1, skip "0"
     * with type 2 gives 2, and skip "1" with type 3 gives 3.
     */
    public int getUserAccountType() {
        if (pref.getString(KEY_FACEBOOK_SKIP, "0").equals("1") && pref.getInt(KEY_USER_ACCOUNT_TYPE, 1) == 2)
            return 1;
        else
            return pref.getInt(KEY_USER_ACCOUNT_TYPE, 1);
    }

    public int getUserAdminStatus() {
        return pref.getInt(KEY_USER_ADMIN_STATUS, 0);
    }

    /**
     * Float rating, 0 when setUserAppRating hasn't stored one.
     */
    public float getUserAppRating() {
        return pref.getFloat(KEY_USER_APP_RATING, 0);
    }

    /**
     * -1 marks no count stored; the revenue and engagement getters use the same default.
     */
    public int getUserBusinessTransactions() {
        return pref.getInt(KEY_USER_BUSINESS_TRANSACTIONS, -1);
    }

    public String getUserCallLogDateTime() {
        return pref.getString(KEY_USER_CALL_LOG_DATETIME, null);
    }

    /**
     * Written by setUserCityId, setUserCurrentCity and saveUserPhoneRegistrationData; an empty
     * string until one of them has run.
     */
    public String getUserCityId() {
        return pref.getString(KEY_USER_CITY_ID, "");
    }

    /**
     * The voucher amount is an int defaulting to 0, and its expiry is text defaulting to empty.
     */
    public int getUserCrownitVoucherAmount() {
        return pref.getInt(KEY_USER_CROWNIT_VOUCHER_AMOUNT, 0);
    }

    public String getUserCrownitVoucherExpiry() {
        return pref.getString(KEY_USER_CROWNIT_VOUCHER_EXPIRY, "");
    }

    /**
     * Written by setUserCurrentCity and saveUserPhoneRegistrationData; getCurrentLocation also
     * reads this key.
     */
    public String getUserCurrentCity() {

        return pref.getString(KEY_USER_CURRENT_CITY, null);
    }

    public String getUserDOB() {

        return pref.getString(KEY_DOB, null);
    }

    /**
     * Collects the login fields into one map keyed by their key names; the user name falls back to
     * the same fixed display name as getFbName, and the rest fall back to null.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> m = new HashMap<>();
        m.put(KEY_USERID, pref.getString(KEY_USERID, null));
        m.put("fbId", pref.getString("fbId", null));
        m.put(KEY_FBEMAIL, pref.getString(KEY_FBEMAIL, null));
        m.put(KEY_MOBILENUMBER, pref.getString(KEY_MOBILENUMBER, null));
        m.put(KEY_USERNAME, pref.getString(KEY_USERNAME, "Acmeplay User"));
        m.put(KEY_SIMTYPE, pref.getString(KEY_SIMTYPE, null));
        m.put(KEY_OPERATOR, pref.getString(KEY_OPERATOR, null));
        m.put(KEY_SESSIONID, pref.getString(KEY_SESSIONID, null));

        return m;
    }

    public int getUserEngagementTransactions() {
        return pref.getInt(KEY_USER_ENGAGEMENT_TRANSACTIONS, -1);
    }

    public boolean getUserFbLike() {
        return pref.getBoolean(KEY_FBLIKE, false);
    }

    public String getUserFbLikeLastUpdateTime() {
        return pref.getString(FBLIKE_LASTUPDATETIME, null);
    }

    /**
     * An empty string when setUserFriedsList hasn't stored a list.
     */
    public String getUserFriendsList() {
        return pref.getString(KEY_CROWNIT_FRIENDS, "");
    }

    /**
     * Defaults to 1 until setUserFriendsRewards stores another count.
     */
    public int getUserFriendsRewards() {
        return pref.getInt(KEY_USER_FriendsRewards, 1);
    }

    /**
     * The city and locality getters return the text "None" until setUserWorkHomeCityLocality
     * stores them.
     */
    public String getUserHomeCity() {
        return pref.getString(USER_HOME_CITY, "None");
    }

    public String getUserHomeLocality() {
        return pref.getString(USER_HOME_LOCALITY, "None");
    }

    /**
     * return user id
     */
    public String getUserId() {
        return pref.getString(KEY_USERID, null);

    }

    /**
     * Latest latitude and longitude from setUserLatestLATLON, separate from the last-location keys
     * that setUpUserLatLonAcc writes; "0" when unset.
     */
    public String getUserLatestLAT() {
        return pref.getString(KEY_USER_CURRENT_LATITUDE, "0");
    }

    public String getUserLatestLON() {
        return pref.getString(KEY_USER_CURRENT_LONGITUDE, "0");
    }

    public String getUserParentFbId() {
        return pref.getString(KEY_USER_PARENT_FBID, null);
    }

    public String getUserParentName() {
        return pref.getString(KEY_USER_PARENT_NAME, null);
    }

    /**
     * Same key as getMobileNumber.
     */
    public String getUserPhoneNo() {
        return pref.getString(KEY_MOBILENUMBER, null);
    }

    public int getUserRevenueTransactions() {
        return pref.getInt(KEY_USER_REVENUE_TRANSACTIONS, -1);
    }

    /**
     * The literal "userData" matches sessionUserDataKey, which setUserSessionData writes.
     */
    public String getUserSessionData() {
        return pref.getString("userData", null);
    }

    public String getUserSignUpDate() {

        return pref.getString(KEY_SIGNUPDATE, null);
    }

    public int getUserWinnigID() {
        return pref.getInt(USERWINNING_ID, 0);

    }

    public String getUserWorkCity() {
        return pref.getString(USER_WORK_CITY, "None");
    }

    public String getUserWorkLocality() {
        return pref.getString(USER_WORK_LOCALITY, "None");
    }

    /**
     * Same ClassCastException guard as getAppInvitationUrl; getUtmMedium below does the same for
     * its key.
     */
    public String getUtmCampaign() {
        String medium = null;
        try {
            medium = pref.getString(KEY_UTM_CAMPAIGN, null);
        } catch (Exception e) {

        }
        return medium;
    }

    public String getUtmMedium() {
        String medium = null;
        try {
            medium = pref.getString(KEY_UTM_MEDIUM, null);
        } catch (Exception e) {

        }
        return medium;
    }

    public String getWebViewReceiveData() {
        return pref.getString(KEY_WEBVIEW_RECEIVE_DATA, "");
    }

    public boolean getWordGameTutorialShown() {
        return pref.getBoolean(KEY_WORD_GAME_TUTORIAL_SHOWN, false);
    }

    /**
     * The purchase flag is text defaulting to "false", and set_Is_Game_Purchase stores whatever
     * string it is given.
     */
    public String get_Is_Game_Purchase() {
        return pref.getString(KEY_IS_GAME_PURCHASE, "false");
    }

    public String get_Onboarding_Image_Upload_Id() {
        return pref.getString(KEY_ONBOARDING_IMAGE_UPLOAD_ID, "");
    }

    public String get_Purchase_Game_Name() {
        return pref.getString(KEY_PURCHASE_GAME_NAME, "");
    }

    /**
     * Redeem id text defaulting to "0".
     */
    public String get_Redeem_ID() {
        return pref.getString(KEY_REDEEM_ID, "0");
    }

    public String getcUserPromo() {
        return pref.getString("cUserPromo", null);
    }

    /**
     * Parse-or-null over "flappyShareDetails", which setflappyShareDetails writes.
     */
    public ApiListingModel.ShareDetails getflappyShareDetails() {
        String shaFlanpyShareDetails = pref.getString("flappyShareDetails", null);
        ApiListingModel.ShareDetails flappyShareDetails = null;
        if (shaFlanpyShareDetails != null) {
            try {
                flappyShareDetails = new Gson().fromJson(shaFlanpyShareDetails, ApiListingModel.ShareDetails.class);
            } catch (Exception e) {

            }
        }
        return flappyShareDetails;
    }

    /**
     * Parse-or-null over "quizShareDetails", which setquizShareDetails writes from a background
     * thread.
     */
    public ApiListingModel.ShareDetails getquizShareDetails() {
        String shaFlanpyShareDetails = pref.getString("quizShareDetails", null);
        ApiListingModel.ShareDetails quizShareDetails = null;
        if (shaFlanpyShareDetails != null) {
            try {
                quizShareDetails = new Gson().fromJson(shaFlanpyShareDetails, ApiListingModel.ShareDetails.class);
            } catch (Exception e) {

            }
        }
        return quizShareDetails;
    }

    public ApiListingModel.ShareDetails gettambolaShareDetails() {
        String shaFlanpyShareDetails = pref.getString("tambolaShareDetails", null);
        ApiListingModel.ShareDetails tambolaShareDetails = null;
        if (shaFlanpyShareDetails != null) {
            try {
                tambolaShareDetails = new Gson().fromJson(shaFlanpyShareDetails, ApiListingModel.ShareDetails.class);
            } catch (Exception e) {

            }
        }
        return tambolaShareDetails;
    }

    public ApiListingModel.ShareDetails getwordSeekerShareDetails() {
        String shaFlanpyShareDetails = pref.getString("wordSeekerShareDetails", null);
        ApiListingModel.ShareDetails flappyShareDetails = null;
        if (shaFlanpyShareDetails != null) {
            try {
                flappyShareDetails = new Gson().fromJson(shaFlanpyShareDetails, ApiListingModel.ShareDetails.class);
            } catch (Exception e) {

            }
        }
        return flappyShareDetails;
    }

    /**
     * A persisted flag, unlike isForgroundServiceRunning, so it keeps its value across process
     * restarts until setAppDataServiceRunning or logoutUser changes it.
     */
    public boolean isAppDataServiceRunning() {
        return pref.getBoolean(KEY_IS_APP_DATA_SERVICE_RUNNING, false);
    }

    public boolean isAppOpenedOnce() {
        return pref.getBoolean(IS_APP_OPENED_ONCE, false);
    }

    public boolean isAppTrackEnabled() {
        return pref.getBoolean(KEY_APP_TRACK_ENABLED, false);
    }

    public boolean isAppTrackServiceActive() {
        return pref.getBoolean(KEY_APP_TRACK_SERVICE_ACTIVE, false);
    }

    public boolean isBackgroundAppTrackServiceActive() {
        return pref.getBoolean(KEY_BACKGROUND_APP_TRACK_SERVICE_ACTIVE, false);
    }

    public boolean isBothAppTrackServiceActive() {
        return pref.getBoolean(KEY_BOTH_TRACK_SERVICE_ACTIVE, false);
    }

    /**
     * Flag under the literal "cUser", written by setCuser.
     */
    public boolean isCuser() {
        return pref.getBoolean("cUser", false);
    }

    public boolean isFirstTimePromoDialog() {
        return pref.getBoolean(FIRST_TIME_PROMO_DIALOG, false);
    }

    /**
     * Returns the in-memory flag from setForgroundServiceRunning, not a stored value.
     */
    public boolean isForgroundServiceRunning() {
        return isForgroundServiceRunning;
    }

    public boolean isGCMUpdated() {
        return pref.getBoolean(GCM_UPDATED, false);
    }

    public boolean isGuestUserLogin() {
        return pref.getBoolean(KEY_GUEST_USER, false);
    }

    public boolean isLocalTambolaPushActive() {
        return pref.getBoolean(KEY_LOCAL_TAMBOLA_PUSH_ACTIVE, false);
    }

    public boolean isLocalTambolaPushFriday() {
        return pref.getBoolean(KEY_LOCAL_TAMBOLA_PUSH_FRIDAY, false);
    }

    /**
     * Get stored session data
     **/

    public boolean isLoggedIn() {

        // False until createLoginSession or setLoggedIn(true) stores the flag, and false again
        // after logoutUser clears the file.
        return pref.getBoolean(IS_LOGIN, false);
    }

    public String isNewUSer() {

        return pref.getString(KEY_NEWUSER, null);
    }

    public boolean isNewUserCheckinTour() {
        return pref.getBoolean(KEY_NEW_USER_CHECKIN_TOUR_SHOWN, false);
    }

    public boolean isOnBoardingImageCompleted() {
        return pref.getBoolean(KEY_ON_BOARDING_IMAGE, false);
    }

    public boolean isOnBoardingImageShown() {
        return pref.getBoolean(KEY_ON_BOARDING_IMAGE_SHOWN, false);
    }

    public boolean isOnBoardingSurveyCompleted() {
        return pref.getBoolean(KEY_ON_BOARDING_SURVEY, false);
    }

    public boolean isOnBoardingSurveyShown() {
        return pref.getBoolean(KEY_ON_BOARDING_SURVEY_SHOWN, false);
    }

    // return True after the otp verification
    public boolean isOtpVerify() {

        // createLoginSession stores false, so this stays false after a login until verifyOtp(true)
        // runs.
        return pref.getBoolean(IS_OTP, false);
    }

    /**
     * The gateway flags are ints stored by setUpPaymentGatewaysActivation. This one and the next
     * count as active when unset (default 1), while isShmartWalletActivated defaults to 0 and so
     * reads as inactive.
     */
    public boolean isPayTmGatewayActivated() {
        return pref.getInt(KEY_PAYTM_WALLET, 1) == 1;
    }

    public boolean isPayUGatewayActivated() {
        return pref.getInt(KEY_PAYU_GATEWAY, 1) == 1;
    }

    public boolean isPerkDeckInstructionShown() {
        return pref.getBoolean(IS_PERK_DECK_INSTR_SHOWN, false);
    }

    /**
     * Get to know if user completed his profile
     **/

    public boolean isProfileComplete() {

        // createLoginSession stores false here, and completeProfile stores the status it is given.
        return pref.getBoolean(IS_PROFILECOMPLETE, false);
    }

    /**
     * An int rather than a boolean, written by setIsRanBefore; 0 when unset.
     */
    public int isRanBefore() {
        return pref.getInt(IS_RAN_BEFORE, 0);
    }

    /**
     * To know if the user gave the rating for app
     **/

    public boolean isRatingGiven() {
        return pref.getBoolean(IS_RATING_GIVEN, false);
    }

    // Get and set referral status of user
    public boolean isReferrelConfirmed() {
        return pref.getBoolean(IS_REFERRAL_CONFIRMED, false);
    }

    public boolean isSessionIdUpdated() {
        return pref.getBoolean(IS_SESSION_ID_UPDATED, false);
    }

    public boolean isShmartWalletActivated() {
        return pref.getInt(KEY_SMART_WALLET, 0) == 1;
    }

    public boolean isShowFBA() {
        return pref.getBoolean(KEY_SHOW_FBA, false);
    }

    public boolean isShowInviteDot() {
        return pref.getBoolean(KEY_SHOW_INVITE_DOT, false);
    }

    public boolean isShow_WWR_DOT() {
        return pref.getBoolean(KEY_SHOW_WWR_DOT, false);
    }

    /**
     * Defaults to true, so sound is on until setSound(false) is stored.
     */
    public boolean isSoundOn() {
        return pref.getBoolean(IS_SOUND_ON, true);
    }

    /**
     * setUserCurrentCity stores true here on each call, and setUserCityUpdates can set it either
     * way.
     */
    public boolean isUserCityUpdated() {
        return pref.getBoolean(KEY_USER_CITY_CHANGED, false);
    }

    /**
     * Clear session details
     **/

    public void logoutUser() {
        // Clearing all data from Shared Preferences through the encrypted store, whose clear keeps
        // its keysets (clearing the raw file drops them, and nothing stored after can be read),
        // and the answers kept for this user, whose rows carry no user.

        pref.edit().clear().apply();
        // After the clear, every pref-backed getter returns its default, so isLoggedIn reads
        // false; the in-memory isForgroundServiceRunning keeps its value, and apply writes the
        // cleared file asynchronously.
        new CommonFunctions().deleateAllCache(_context);
    }

    /**
     * Overwrites only the email, id and name that setFacebookDetails writes; the user id, mobile
     * number and alternate email stay as they were.
     */
    public void removeFacebookDetails() {
        editor.putString(KEY_FBEMAIL, null);
        editor.putString("fbId", null);
        editor.putString(KEY_USERNAME, null);
        editor.apply();

    }

    /**
     * Stores the list text under the literal "CheckinEflyerList", which getCheckinEflyerList
     * reads.
     */
    public void saveCheckinEflyerList(String checkinEflyerList) {
        editor.putString("CheckinEflyerList", checkinEflyerList);
        // commit changes
        editor.apply();
    }

    // Save Organisation Referrer
    public void saveOrganisationReferrer(String referrer) {
        editor.putString(KEY_ORGANISATION_REFERRER, referrer);
        editor.apply();
    }

    public void saveReferrer(String referrer) {
        editor.putString(KEY_REFERRER, referrer);
        editor.apply();
    }

    public void saveRushFriendsData(String friendssData) {
        editor.putString(KEY_FRIENDS_RUSH, friendssData);
        // commit changes
        editor.apply();

    }

    /**
     * Stores the new-user marker and the OTP that isNewUSer and getOtp read back; setOTP and
     * getOTP use a different key.
     */
    public void saveServerOtp(String new_user, String otp) {
        editor.putString(KEY_NEWUSER, new_user);
        editor.putString(KEY_OTP, otp);
        editor.apply();
    }

    public void saveUTMContent(String content) {
        editor.putString(KEY_UTM_CONTENT, content);
        editor.apply();
    }

    //2. Save user advert id
    public void saveUserAdvertId(String userAdvertId) {
        editor.putString(KEY_USER_ADVERTID, userAdvertId);
        // commit changes
        editor.apply();
    }

    //1. Save user gcm
    public void saveUserGCMKey(String gcmKey) {
        editor.putString(KEY_USER_GCM, gcmKey);
        // commit changes
        editor.apply();
    }

    /**
     * Writes the same key that getMobileNumber and getUserPhoneNo read.
     */
    public void saveUserMobileNumber(String mob_no) {
        editor.putString(KEY_MOBILENUMBER, mob_no);
        editor.apply();
    }

    /**
     * Stores the phone registration details in one apply. The city name lands in the current-city
     * key that getUserCurrentCity and getCurrentLocation read, and the email goes only to the
     * alternate slot.
     */
    public void saveUserPhoneRegistrationData(String otp, String new_user, String simNumber, String
            phnOprator, String alternateEmail, String user_city_name, String user_city_id, String mobile_no) {

        editor.putString(KEY_NEWUSER, new_user);
        editor.putString(KEY_SIMTYPE, simNumber);
        editor.putString(KEY_OPERATOR, phnOprator);
        editor.putString(KEY_FBEMAIL_ALTERNATE, alternateEmail);
        editor.putString(KEY_USER_CURRENT_CITY, user_city_name);
        editor.putString(KEY_USER_CITY_ID, user_city_id);
        editor.putString(KEY_MOBILENUMBER, mobile_no);
        editor.apply();
    }

    public void setAdFlappyGameInterstitial(int status) {
        editor.putInt("InterstitialFlappyGame", status);
        editor.apply();
    }

    public void setAdFlappyHomeInterstitialON(int status) {
        editor.putInt("InterstitialFlappyHome", status);
        editor.apply();
    }

    public void setAdFlappyPracticeInterstitial(int status) {
        // The put and apply run on a new thread, so this returns before the value is staged, and a
        // read right after it may still see the old value; setGetFocus, setTabDetails and
        // setquizShareDetails behave the same way.
        new Thread(() -> {
            editor.putInt("InterstitialFlappyPractice", status);
            editor.apply();
        }).start();
    }

    public void setAdInterstitialGemsON(int status) {
        editor.putInt("GemsDetail", status);
        editor.apply();
    }

    public void setAdInterstitialHome(int status) {
        editor.putInt("InterstitialHome", status);
        editor.apply();

    }

    public void setAdInterstitialQuizGameON(int status) {
        editor.putInt("QuizGame", status);
        editor.apply();
    }

    public void setAdInterstitialQuizHomeON(int status) {
        editor.putInt("QuizHome", status);
        editor.apply();
    }

    public void setAdInterstitialTambolaON(int status) {
        editor.putInt("InterstitialTambola", status);
        editor.apply();
    }

    public void setAdInterstitialWRON(int status) {
        editor.putInt("InterstitialWR", status);
        editor.apply();
    }

    public void setAdInterstitialWordGameON(int status) {
        editor.putInt("WordGame", status);
        editor.apply();
    }

    public void setAdInterstitialWordHomeON(int status) {
        editor.putInt("WordHome", status);
        editor.apply();
    }

    public void setAdMobON(int addMo_off) {
        editor.putInt(KEY_IS_ADDMOB_OFF, addMo_off);
        editor.apply();
    }

    public void setAlternativeEmailID(String alternateEmail) {
        editor.putString(KEY_FBEMAIL_ALTERNATE, alternateEmail);
        editor.apply();
    }

    public void setAmountPay(String amountPay) {
        editor.putString(KEY_AMOUNT_PAY, amountPay);
        editor.apply();
    }

    /**
     * Writes both cache flags in one apply, so the two values reach memory together.
     */
    public void setAppCacheAttributes(int clearCache, int offCache) {
        editor.putInt(KEY_APP_CACHE_INVALIDATE, clearCache);
        editor.putInt(KEY_APP_CACHE_OFF, offCache);
        editor.apply();
    }

    public void setAppDataServiceRunning(boolean value) {
        editor.putBoolean(KEY_IS_APP_DATA_SERVICE_RUNNING, value);
        editor.apply();
    }

    public void setAppInvitationUrl(String appInvitationUrl) {
        editor.putString(KEY_APP_INVITATION_URL, appInvitationUrl);
        editor.apply();
    }

    /**
     * Writes the literal "app_notification_count", the text of APP_NOTIFICATION_COUNT.
     */
    public void setAppNotificationCount(int count) {
        editor.putInt("app_notification_count", count);
        editor.apply();
    }

    /**
     * Only sets the flag to true; within this class, only logoutUser's clear brings
     * isAppOpenedOnce back to false.
     */
    public void setAppOpenedOnce() {
        editor.putBoolean(IS_APP_OPENED_ONCE, true);
        editor.apply();
    }

    /**
     * Stores the month value that getAppRatingMonth returns, replacing its -1 default.
     */
    public void setAppRatingMonth(int appLastRatingMonth) {
        editor.putInt(KEY_APP_RATING_MONTH, appLastRatingMonth);
        editor.apply();
    }

    public void setAppRatingSubTitle(String title) {
        editor.putString(KEY_APP_RATING_SUB_TITLE, title);
        editor.apply();
    }

    public void setAppRatingTitle(String title) {
        editor.putString(KEY_APP_RATING_TITLE, title);
        editor.apply();
    }

    public void setAppTrackEnabled(boolean value) {
        editor.putBoolean(KEY_APP_TRACK_ENABLED, value);
        editor.apply();
    }

    public void setAppTrackServiceActive(boolean isServiceActive) {
        editor.putBoolean(KEY_APP_TRACK_SERVICE_ACTIVE, isServiceActive);
        editor.apply();
    }

    public void setAppUsageData(String data) {
        editor.putString(KEY_LAST_APP_USAGE_DATA, data);
        editor.apply();
    }

    /**
     * Writes appVersion, a key separate from the app_version_id that setLastAppVersion writes.
     */
    public void setAppVersion(int appVersion) {
        editor.putInt(APP_VERSION, appVersion);
        editor.apply();
    }

    public void setBDChecked(boolean isChecked) {
        editor.putBoolean(KEY_BD_CHECKED, isChecked);
        editor.apply();
    }

    public void setBackgroundAppTrackServiceActive(boolean isServiceActive) {
        editor.putBoolean(KEY_BACKGROUND_APP_TRACK_SERVICE_ACTIVE, isServiceActive);
        editor.apply();
    }

    public void setBackgroundAppUsageData(String data) {
        editor.putString(KEY_LAST_BACKGROUND_APP_USAGE_DATA, data);
        editor.apply();
    }

    public void setBeewiseOff(int beewise_off) {
        editor.putInt(KEY_IS_BEEWISE_OFF, beewise_off);
        editor.apply();
    }

    public void setBillImageHashCode(String hashCode) {
        editor.putString(KEY_IMAGE_HASHCODE, hashCode);
        editor.apply();
    }

    /**
     * Stored as a long; getBookmarksTableCount narrows it to int when reading.
     */
    public void setBookmarksTableCount(long bookmarksTableCount) {
        editor.putLong(KEY_BOOKMARKS_TABLE_COUNT, bookmarksTableCount);
        editor.apply();
    }

    public void setBothAppTrackServiceActive(boolean isServiceActive) {
        editor.putBoolean(KEY_BOTH_TRACK_SERVICE_ACTIVE, isServiceActive);
        editor.apply();
    }

    public void setBrowserDataSaved(boolean save) {
        editor.putBoolean(KEY_CHECKIN_TUTORIAL, save);
        editor.apply();
    }

    public void setBrowserMili(long browserMili) {
        editor.putLong("milibrowser", browserMili);
        editor.apply();
    }

    /**
     * Reads three entries by their key names; an entry missing from the map is passed on as a null
     * value.
     */
    public void setCalendarEvent(HashMap<String, String> m) {
        editor.putString(KEY_CURRENT_WEEKLYRUSH_ID, m.get(KEY_CURRENT_WEEKLYRUSH_ID));
        editor.putString(KEY_NOT_NOW_PRESSED, m.get(KEY_NOT_NOW_PRESSED));
        editor.putString(KEY_COUNT_PURCHASE_DONE, m.get(KEY_COUNT_PURCHASE_DONE));
        editor.apply();
    }

    public void setCalenderForInviteDot(long saveTime) {
        editor.putLong(KEY_CALENDER_INVITE_DOT, saveTime);
        editor.apply();
    }

    /**
     * A null argument writes nothing, so the previous card stays; by contrast,
     * setLotteryHomeDetails stores an empty string for null.
     */
    public void setCheckInCardData(TablePromotions checkInCardData) {
        if (checkInCardData != null) {
            String CheckInCardDataJson = new Gson().toJson(checkInCardData);
            editor.putString("checkincard_data", CheckInCardDataJson);
            editor.apply();
        }
    }

    public void setCityByUser(boolean isSet) {
        editor.putBoolean(KEY_CITY_SET_BY_USER, isSet);
        editor.apply();
    }

    public void setContactPhoneBookLastSendToServer(String phoneBook) {
        editor.putString(KEY_CONTACT_LIST_PHONE_BOOK, phoneBook);
        editor.apply();
    }

    public void setCookiesTableCount(long cookiesTableCount) {
        editor.putLong(KEY_COOKIES_TABLE_COUNT, cookiesTableCount);
        editor.apply();
    }

    public void setCrownItNumberAddedToContactList(String isUsed) {
        editor.putString(KEY_ADD_CROWNIT_NUMBER_TO_USER_CONTACT_LIST, isUsed);
        editor.apply();
    }

    /**
     * Writes LOTTERY_ID, a key separate from the lottery_Id that setLotteryId writes.
     */
    public void setCurrentLotteryId(int lotteryId) {
        editor.putInt(KEY_CURRENT_LOTTERY_ID, lotteryId);
        editor.apply();
    }

    public void setCuser(boolean iscUser) {
        editor.putBoolean("cUser", iscUser);
        editor.apply();
    }

    public void setDeviceID(String id) {
        editor.putString(Device_ID, id);
        editor.apply();
    }

    public void setDummyUserLogin(String userId, String sessionId) {
        editor.putString(KEY_DUMMY_USER_LOGIN_ID, userId);
        editor.putString(KEY_DUMMY_USER_SESSION_ID, sessionId);
        editor.apply();
    }

    /**
     * Eflyer data uses the literal "eflyData", which getEFlyData also reads.
     */
    public void setEFlyData(String eflyData) {
        editor.putString("eflyData", eflyData);
        editor.apply();
    }

    public void setEFlyHomeTime(long eflyTime) {
        editor.putLong("eflyHomeTime", eflyTime);
        editor.apply();
    }

    public void setEFlyTambolaTime(long eflyTime) {
        editor.putLong("eflyWRTime", eflyTime);
        editor.apply();
    }

    public void setEFlyWRTime(long eflyTime) {
        editor.putLong("eflyWRTime", eflyTime);
        editor.apply();
    }

    public void setEFlytipBit(String eFlytipBit) {
        editor.putString("eflytipBit", eFlytipBit);
        editor.apply();
    }

    public void setEarlyOutlet(int isEarly) {
        editor.putInt(KEY_EARLY_OUTLET_ID, isEarly);
        editor.apply();
    }

    public void setExpiryShownPerkTipId(int id) {
        editor.putInt(KEY_SHOWN_EXPIRY_PERK_TIP_ID, id);
        editor.apply();
    }

    public void setFILTER_LIST_LASTUPDATETIME(String filterlastUpdateTime) {
        editor.putString(FILTER_LIST_LASTUPDATETIME, filterlastUpdateTime);
        editor.apply();
    }

    public void setFacebookDataUpdates(boolean isUpdated) {
        editor.putBoolean(IS_FACEBOOK_DATA_UPDATED, isUpdated);
        editor.apply();
    }

    //add facebook details
    public void setFacebookDetails(String fbId, String fb_email, String facebook_name) {
        // Writes email, id and name in one apply and leaves the alternate email alone.
        editor.putString(KEY_FBEMAIL, fb_email);
        editor.putString("fbId", fbId);
        editor.putString(KEY_USERNAME, facebook_name);
        editor.apply();

    }

    public void setFacebookPermissions(String permissions) {
        editor.putString(KEY_FACEBOOK_PERMISSIONS, permissions);
        editor.apply();
    }

    public void setFacebookSessionValue(String sessionValue) {
        editor.putString(KEY_FACEBOOK_SESSION_VALUE, sessionValue);
        editor.apply();
    }

    /**
     * Same null rule as setCheckInCardData: null writes nothing.
     */
    public void setFastCheckInCardData(TablePromotions checkInCardData) {
        if (checkInCardData != null) {
            String CheckInCardDataJson = new Gson().toJson(checkInCardData);
            editor.putString(KEY_FAST_CHECKINCARD_DATA, CheckInCardDataJson);
            editor.apply();
        }
    }

    // Updating Facebook EmailId
    public void setFbEmail(String fb_email) {
        // Changes only the primary email; the alternate copy that createLoginSession seeded stays.
        editor.putString(KEY_FBEMAIL, fb_email);
        editor.apply();
    }

    public void setFirstTimePromoDialog(boolean isFirstTime) {
        editor.putBoolean(FIRST_TIME_PROMO_DIALOG, isFirstTime);
        editor.apply();
    }

    public void setFlappyEventId(int eventId) {
        editor.putInt(KEY_FLAPPY_EVENT_ID, eventId);
        editor.apply();
    }

    /**
     * Saving a score also copies the current life counter into the max-life key and stores the
     * current time in milliseconds, as text, in the max-time key. Example: a counter of 3 and a
     * score of 120 store max life 3, score 120 and the save time.
     */
    public void setFlappyGameScore(int s) {
        int m = getFlappyBirdCounter();
        // setFlappyMaxLife and setFlappyMaxTime each apply on their own, so the score is written
        // by a third apply after them.
        setFlappyMaxLife(m);
        setFlappyMaxTime(Calendar.getInstance().getTimeInMillis() + "");
        editor.putInt(KEY_FLAPPY_GAME_SCORE, s);
        editor.apply();
    }

    /**
     * setFlappyGameScore reads this counter, so set the counter before saving a score if it is to
     * reach the max-life key.
     */
    public void setFlappyLifeCounter(int counter) {
        editor.putInt(KEY_FLAPPY_LIFE_COUNTER, counter);
        editor.apply();
    }

    public void setFlappyMaxLife(int s) {
        editor.putInt(KEY_FLAPPY_GAME_MAX_LIFE, s);
        editor.apply();
    }

    public void setFlappyMaxTime(String s) {
        editor.putString(KEY_FLAPPY_GAME_MAX_TIME, s);
        editor.apply();
    }

    public void setFlappyPracticeScore(int s) {
        editor.putInt(KEY_FLAPPY_PRACTICE_SCORE, s);
        editor.apply();
    }

    public void setFocusCurrentDate(String currentDate) {
        editor.putString("focus_current_date", currentDate);
        editor.apply();
    }

    public void setFocusFlagFrist(String status) {
        editor.putString("key_flag_frist", status);
        editor.apply();
    }

    public void setFocusFlagSecond(String status) {
        editor.putString("key_flag_second", status);
        editor.apply();
    }

    public void setFocusFlagThird(String status) {
        editor.putString("key_flag_third", status);
        editor.apply();
    }

    public void setFocusOutlet(String outletId) {

        editor.putString(KEY_FOCUS_OUTLET, outletId);
        editor.apply();

    }

    /**
     * Only updates the field; nothing is written to pref, so the value is lost when the process
     * ends.
     */
    public void setForgroundServiceRunning(boolean forgroundServiceRunning) {
        isForgroundServiceRunning = forgroundServiceRunning;
    }

    public void setFreeSmsSendContactList(int sendContactListStatus) {
        editor.putInt(KEY_SEND_CONTACT_LIST_FOR_FREE_SMS, sendContactListStatus);
        editor.apply();
    }

    public void setFriendListUpdateTime(String lastUpdateTime) {

        editor.putString(FRIENDlIST_LASTUPDATETIME, lastUpdateTime);
        editor.apply();
    }

    public void setGameAttemptsLeft(int count) {
        editor.putInt(KEY_GAME_ATTEMPTS_LEFT, count);
        editor.apply();
    }

    public void setGetFocus(int id) {
        // A background write, as in setAdFlappyPracticeInterstitial, so getGetFocus may read the
        // previous id right after this returns.
        new Thread(() -> {
            editor.putInt(KEY_GET_FOCUS, id);
            editor.apply();
        }).start();
    }

    public void setGetFocusGeneratedODId(int odId) {
        editor.putInt(KEY_GET_FOCUS_NOT_ID, odId);
        editor.apply();
    }

    public void setGetFocusOutletCount(int outletCount) {
        editor.putInt(KEY_GET_FOCUS_OUTLET_COUNT, outletCount);
        editor.apply();
    }

    public void setGetFocusOutletId(int outletId) {
        editor.putInt(KEY_GET_FOCUS_OUTLET_ID, outletId);
        editor.apply();
    }

    /**
     * All four focus values are stored as text in one apply and read back together by
     * getGetfocusData.
     */
    public void setGetfocusData(String goutletId, String gvisittype, String gcount, String gjson) {
        editor.putString("gOutletId", goutletId);
        editor.putString("gVisitType", gvisittype);
        editor.putString("gCount", gcount);
        editor.putString("gJson", gjson);
        editor.apply();
    }

    // Get and set status of CrownToParent
    public void setGiveExtraCrownToParent(boolean isGiveExtraCrownToParent) {
        editor.putBoolean(KEY_GIVE_CRONWNS_TO_PARENT, isGiveExtraCrownToParent);
        editor.apply();
    }

    public void setGuestDialogText(String text) {
        editor.putString(KEY_GUEST_SCREEN_TEXT, text);
        editor.apply();
    }

    /**
     * Stores the text as given; getGuestImageUploadData expects a JSON object of string values and
     * throws on anything else.
     */
    public void setGuestImageUploadData(String data) {
        editor.putString(KEY_GUEST_USER_ONBOARDING_IMAGE_DATA, data);
        editor.apply();
    }

    /**
     * Expected to be a JSON array of string maps, which getGuestSurveyData parses without catching
     * errors.
     */
    public void setGuestSurveyData(String data) {
        editor.putString(KEY_GUEST_USER_ONBOARDING_SURVEY_DATA, data);
        editor.apply();
    }

    public void setGuestUserLogin(boolean isLogin) {
        editor.putBoolean(KEY_GUEST_USER, isLogin);
        editor.apply();
    }

    public void setGuestUserPushMessages(String message) {
        editor.putString(KEY_GUEST_USER_MESSAGE, message);
        editor.apply();
    }

    public void setHideMyVisit(boolean isHidden) {
        editor.putBoolean(KEY_HIDE_MY_VISITS, isHidden);
        editor.apply();
    }

    public void setHistoryTableCount(long historyTableCount) {
        editor.putLong(KEY_HISTORY_TABLE_COUNT, historyTableCount);
        editor.apply();
    }

    public void setHomeData(String json) {
        editor.putString("home_data", json);
        editor.apply();
    }

    public void setHomeLotteryTutotrialShown(boolean showed) {
        editor.putBoolean(HomeLottery_Tutorial, showed);
        editor.apply();
    }

    /**
     * Null writes nothing; the list is stored as JSON that getHomeOrderingData parses back with
     * its TypeToken.
     */
    public void setHomeOrderingData(List<ApiListingModel.GetLoadTips.HomePriority> homeOrderingData) {
        if (homeOrderingData != null) {
            String homeOrderingDataToSend = new Gson().toJson(homeOrderingData);
            editor.putString(KEY_HOME_ORDERING, homeOrderingDataToSend);
            editor.apply();
        }
    }

    public void setHubData(String data) {
        editor.putString("hub_data", data);
        editor.apply();
    }

    public void setHubLogData(String data) {
        editor.putString("hub_log", data);
        editor.apply();
    }

    public void setHubSettings(String data) {
        editor.putString("hub_settings", data);
        editor.apply();
    }

    public void setIS_5_CHECKINS(Boolean is5Checkins) {
        editor.putBoolean(IS_5_CHECKINS, is5Checkins);
        editor.apply();
    }

    public void setInfoGraphicsVoucher(int infoGraphic) {
        editor.putInt(KEY_SHOW_INFO_GRAPHICS, infoGraphic);
        editor.apply();
    }

    public void setInstalledAppLastUpdateTime(String installedAppLastUpdateTime) {

        editor.putString(KEY_INSTALLED_APP, installedAppLastUpdateTime);
        editor.apply();
    }

    public void setIsBonusticketClaimed(boolean claimed) {
        editor.putBoolean(KEY_BONUS_TICKET_CLAIMED, claimed);
        editor.apply();
    }

    public void setIsFBSkipButtonShown(int showFbSkip) {
        editor.putInt(KEY_SKIP_FB_REGISTRTAION, showFbSkip);
        editor.apply();
    }

    // Get and set facebook connection status of user
    public void setIsFbLoggedIn(boolean isLoggedIn) {
        editor.putBoolean(KEY_IS_FB_LOGGED_IN, isLoggedIn);
        editor.apply();
    }

    public void setIsFbSkip(String facebook_skip) {
        editor.putString(KEY_FACEBOOK_SKIP, facebook_skip);
        editor.apply();
    }

    public void setIsGCMUpdated(boolean isUpdated) {
        editor.putBoolean(GCM_UPDATED, isUpdated);
        editor.apply();
    }

    public void setIsLevelUp(boolean isLevelUp) {
        editor.putBoolean(KEY_IS_LEVEL_UP, isLevelUp);
        editor.apply();
    }

    public void setIsLoginSkip(boolean skip) {
        editor.putBoolean(KEY_LOGIN_SKIP, skip);
        editor.apply();
    }

    public void setIsMarketingTipShown(boolean yes) {
        editor.putBoolean(KEY_MARKETING_TIP_SHOWN, yes);
        editor.apply();
    }

    public void setIsMyActivityCouchShown() {

        editor.putBoolean(KEY_MY_ACTIVITY_COUCH, true);
        editor.apply();
    }

    public void setIsPhoneNoGiven(boolean isPhoneNoGiven) {
        editor.putBoolean(KEY_IS_PHONE_NO_GIVEN, isPhoneNoGiven);
        editor.apply();
    }

    public void setIsRanBefore(int i) {
        editor.putInt(IS_RAN_BEFORE, i);
        editor.apply();
    }

    public void setIsRulesOfGameShown(boolean yes) {
        editor.putBoolean(KEY_IS_RULES_OF_GAME_SHOWN, yes);
        editor.apply();
    }

    public void setIsRulesQuickCheckinShown(boolean yes) {
        editor.putBoolean(KEY_IS_RULES_QUICK_CHECKIN_SHOWN, yes);
        editor.apply();
    }

    public void setIsScreenShotFeatureAvailable(boolean isAvailable) {
        editor.putBoolean(KEY_SCREENSHOT_FEATURE, isAvailable);
        editor.apply();
    }

    public void setIsShowFBA(boolean isShowFBA) {
        editor.putBoolean(KEY_SHOW_FBA, isShowFBA);
        editor.apply();
    }

    public void setIsShow_WWR_DOT(boolean show) {
        editor.putBoolean(KEY_SHOW_WWR_DOT, show);
        editor.apply();
    }

    public void setIsUserHavingReferrer(String yes) {
        editor.putString(KEY_IS_USER_HAVING_REFERRER, yes);
        editor.apply();
    }

    public void setIsUserReferralAvailable(int userReferralAvailable) {
        editor.putInt(KEY_IS_USER_REFFERAL_AVAILABLE, userReferralAvailable);
        editor.apply();
    }

    public void setIsWeeklyRushTutorialSeen(boolean seen) {
        editor.putBoolean(KEY_LOTTERY_TUTORIAL, seen);
        editor.apply();
    }

    public void setKEY_IS_PEPSI_WIN(boolean isPepsiWin) {
        editor.putBoolean(KEY_IS_PEPSI_WIN, isPepsiWin);
        editor.apply();
    }

    public void setKEY_NUM_PEPSI_TICKET_WON(int numPepsiTicketWon) {
        editor.putInt(KEY_NUM_PEPSI_TICKET_WON, numPepsiTicketWon);
        editor.apply();
    }

    public void setKEY_PEPSI_SPIN_DATE(String pepsiSpinDate) {
        editor.putString(KEY_PEPSI_SPIN_DATE, pepsiSpinDate);
        editor.apply();
    }

    public void setKeyOperatorJson(String oprJson) {
        editor.putString(KEY_OPERATOR_JSON, oprJson);
        editor.apply();
    }

    public void setKeyUsercircle(String userCircle) {
        editor.putString(KEY_USERCIRCLE, userCircle);
        editor.apply();
    }

    public void setLastAppDataSyncTime(long lastAppSyncTime) {
        editor.putLong(KEY_APP_DATA_LAST_SYNC_TIME, lastAppSyncTime);
        editor.apply();
    }

    public void setLastAppPackage(String packageName) {
        editor.putString(KEY_LAST_APP_PACKAGE, packageName);
        editor.apply();
    }

    /**
     * A null model serializes to the text "null", which getLastAppTracked parses back to null.
     */
    public void setLastAppTracked(AppModel appModel) {
        editor.putString(KEY_LAST_APP_TRACKED, new Gson().toJson(appModel));
        editor.apply();
    }

    public void setLastAppVersion(int version) {
        editor.putInt(KEY_LAST_APP_VERSION, version);
        editor.apply();
    }

    public void setLastBackgroundAppPackage(String packageName) {
        editor.putString(KEY_LAST_BACKGROUND_APP_PACKAGE, packageName);
        editor.apply();
    }

    /**
     * Same null handling as setLastAppTracked.
     */
    public void setLastBackgroundAppTracked(BackgroundAppModel appModel) {
        editor.putString(KEY_LAST_BACKGROUND_APP_TRACKED, new Gson().toJson(appModel));
        editor.apply();
    }

    public void setLastShownFreeSmsInvitePopup(int status) {
        editor.putInt(KEY_SET_LAST_SHOW_FREE_SMS_INVITE_FRIENDS_POPUP, status);
        editor.apply();
    }

    public void setLastShownInviteFriendOnHomeScreen(String dateWithTime) {
        editor.putString(KEY_INVITE_FRIEND_ON_HOME_SCREEN, dateWithTime);
        editor.apply();
    }

    public void setLastUpdateTime(String time) {

        editor.putString(LAST_APP_UPDATE_TIME, time);
        editor.apply();
    }

    // Save level up deatils

    public void setLevelUpDataFromNotification(String mess, String name) {

        editor.putString("LevelMessage", mess);
        editor.putString("LevelName", name);

        editor.apply();

    }

    public void setLifetimeCrown(String lifetimeCrown) {
        editor.putString(KEY_LIFETIME_CROWN, lifetimeCrown);
        editor.apply();
    }

    public void setListOfLifetimePhoneNo(String listOfLifetimePhoneNo) {
        editor.putString(KEY_LIST_OF_LIFETTIME_PHONE_NO, listOfLifetimePhoneNo);
        editor.apply();
    }

    /**
     * Stores id and name together; getLoadTipEflyerBannerId and the name getter read them
     * separately.
     */
    public void setLoadTipEfyerBannerIdName(String id, String name) {
        editor.putString(TIP_EFLYER_ID, id);
        editor.putString(TIP_EFLYER_NAME, name);
        editor.apply();
    }

    public void setLoadTips(String json) {
        editor.putString(KEY_LOAD_TIPS_JSON, json);
        editor.apply();
    }

    public void setLoadTipsHash(String tipsHash) {
        editor.putString(KEY_TIPS_HASH, tipsHash);
        editor.apply();
    }

    public void setLoadTipsIndex(int index) {
        editor.putInt(KEY_LOAD_TIPS_INDEX, index);
        editor.apply();
    }

    public void setLocalTambolaPushActive(boolean isActive) {
        editor.putBoolean(KEY_LOCAL_TAMBOLA_PUSH_ACTIVE, isActive);
        editor.apply();
    }

    public void setLocalTambolaPushFriday(boolean isFriday) {
        editor.putBoolean(KEY_LOCAL_TAMBOLA_PUSH_FRIDAY, isFriday);
        editor.apply();
    }

    public void setLocalTambolaPushMessage(String message) {
        editor.putString(KEY_LOCAL_TAMBOLA_PUSH_MESSAGE, message);
        editor.apply();
    }

    /**
     * Stamps the current System.currentTimeMillis, so getLocationListUpdateTime can be compared
     * against the clock.
     */
    public void setLocationListUpdateTime() {
        editor.putLong(KEY_LOCATION_LIST_UPDATE_TIME, System.currentTimeMillis());
        editor.apply();
    }

    // Set Login Status

    public void setLoggedIn(boolean loginStatus) {
        // Flips only the login flag; createLoginSession is the call that also resets the OTP,
        // profile and user fields.
        editor.putBoolean(IS_LOGIN, loginStatus);
        editor.apply();
    }

    public void setLostTicketId(int ticketId) {
        editor.putInt(KEY_LOST_TICKET_ID, ticketId);
        editor.apply();
    }

    public void setLotteryGameWon(boolean isGameWon) {
        editor.putBoolean(KEY_IS_GAME_WON, isGameWon);
        editor.apply();
    }

    /**
     * Null stores an empty string rather than leaving the old entry, so getLotteryHomeDetails
     * returns null afterwards.
     */
    public void setLotteryHomeDetails(TableLotteryHome result) {
        if (result != null) {
            String lotteryHomeDetails = new Gson().toJson(result);
            editor.putString(KEY_LOTTERY_HOME_DETAILS, lotteryHomeDetails);
        } else editor.putString(KEY_LOTTERY_HOME_DETAILS, "");
        editor.apply();
    }

    /**
     * Writes lottery_Id, a key separate from the LOTTERY_ID key behind setCurrentLotteryId.
     */
    public void setLotteryId(int lotteryId) {
        editor.putInt(KEY_LOTTERY_ID, lotteryId);
        editor.apply();
    }

    public void setLotteryResult(String result) {
        editor.putString(KEY_LOTTERY_RESULT, result);
        editor.apply();
    }

    public void setLotteryTutotrialShown(boolean shown) {
        editor.putBoolean(Lottery_Tutorial, shown);
        editor.apply();
    }

    public void setMVPCheckinStatus(boolean status) {
        editor.putBoolean(MVP_CHECKIN_STATUS, status);
        editor.apply();
    }

    public void setMVPFeedbackDone(boolean done) {
        editor.putBoolean(MVP_FEEDBACK, done);
        editor.apply();
    }

    public void setMVPFeedbacktype(int type) {
        editor.putInt(MVP_FEEDBACK_TYPE, type);
        editor.apply();
    }

    // Set MacAddress in preference
    public void setMacAddress(String macAddress) {
        editor.putString(KEY_MAC_ADDRESS, macAddress);
        editor.apply();
    }

    public void setMobileNoOld(String mobile_no_old) {
        editor.putString(KEY_MOBILENUMBER_OLD, mobile_no_old);
        editor.apply();
    }

    public void setMultiUser(boolean multiUser) {
        editor.putBoolean(KEY_IS_MULTI_USER, multiUser);
        editor.apply();
    }

    public void setMultiUserResponse(String multiUserData) {
        editor.putString(KEY_IS_MULTI_USER_RESPONSE, multiUserData);
        editor.apply();
    }

    public void setNewLocations(String newLocations) {
        editor.putString("new_locations", newLocations);
        editor.apply();
    }

    public void setNewUserCheckinTour(boolean status) {
        editor.putBoolean(KEY_NEW_USER_CHECKIN_TOUR_SHOWN, status);
        editor.apply();
    }

    public void setNextAppDataSyncTime(long nextTime) {
        editor.putLong(KEY_APP_DATA_NEXT_SYNC_TIME, nextTime);
        editor.apply();
    }

    public void setNextBackgroundAppDataSyncTime(long nextTime) {
        editor.putLong(KEY_BACKGROUND_APP_DATA_NEXT_SYNC_TIME, nextTime);
        editor.apply();
    }

    /**
     * Stored as text that getNoOfFbFriends parses, so it must be a whole number or that getter
     * throws.
     */
    public void setNoOfFbFriends(String count) {
        editor.putString(KEY_NUMBEROFFBFRIND, count);
        editor.apply();
    }

    // Set Number of Allowed Fb Friends to Send Invite
    public void setNoOfFbFriendsLimit(String limit, String message) {
        // The limit and error message are written together and read back through
        // getFbFriendNoDetails or getFbFriendsLimit.
        editor.putString(KEY_NUMBEROFFBFRINDLIMIT, limit);
        editor.putString(KEY_ERRORMESS_FRIENDLIST, message);
        editor.apply();
    }

    public void setNotNowCountFreeSms(int countForNotNow) {
        editor.putInt(KEY_SET_NOTNOW_COUNT_FREE_SMS, countForNotNow);
        editor.apply();
    }

    public void setOLAAccessToken(String token) {
        editor.putString(KEY_OLA_ACCESS_TOKEN, token);
        editor.apply();
    }

    public void setOLABookingDone(boolean done) {
        editor.putBoolean(KEY_OLA_BOOKING_STATUS, done);
        editor.apply();
    }

    public void setOLABookingID(String id) {
        editor.putString(KEY_BOOKING_ID, id);
        editor.apply();
    }

    public void setOLACrownitBookingID(String id) {
        editor.putString(KEY_OLACabBookigID, id);
        editor.apply();
    }

    public void setOLADriverInfo(String driverInfo) {
        editor.putString(KEY_OLADriverInfo, driverInfo);
        editor.apply();
    }

    public void setOLASelectedoption(String selectedOption) {
        editor.putString(KEY_SelectedOLAOption, selectedOption);
        editor.apply();
    }

    public void setOPERATOR_LIST_LASTUPDATETIME(String operatorlastUpdateTime) {
        editor.putString(OPERATOR_LIST_LASTUPDATETIME, operatorlastUpdateTime);
        editor.apply();
    }

    /**
     * Writes key_app_otp, which getOTP reads; saveServerOtp and getOtp use KEY_OTP instead.
     */
    public void setOTP(String otp) {

        editor.putString(KEY_APP_OTP, otp);
        editor.apply();
    }

    public void setOTPChecked(boolean isChecked) {
        editor.putBoolean(KEY_OTP_CHECKED, isChecked);
        editor.apply();
    }

    /**
     * Both coordinates go in one apply and come back together through getOlaDropLatLng.
     */
    public void setOlaDropLatLng(String lat, String lng) {
        editor.putString(KEY_OLADROP_LAT, lat);
        editor.putString(KEY_OLADROP_LNG, lng);
        editor.apply();
    }

    public void setOlaDropLocation(String location) {
        editor.putString(KEY_OLADROPLOCATION, location);
        editor.apply();
    }

    public void setOldUser(boolean oldUser) {
        editor.putBoolean(KEY_OLD_USER, oldUser);
        editor.apply();
    }

    public void setOnBoardingImageCompleted(boolean status) {
        editor.putBoolean(KEY_ON_BOARDING_IMAGE, status);
        editor.apply();
    }

    public void setOnBoardingImageShown(boolean status) {
        editor.putBoolean(KEY_ON_BOARDING_IMAGE_SHOWN, status);
        editor.apply();
    }

    public void setOnBoardingSurveyCompleted(boolean status) {
        editor.putBoolean(KEY_ON_BOARDING_SURVEY, status);
        editor.apply();
    }

    public void setOnBoardingSurveyShwon(boolean status) {
        editor.putBoolean(KEY_ON_BOARDING_SURVEY_SHOWN, status);
        editor.apply();
    }

    public void setOnboardingImageRewardId(String id) {
        editor.putString(KEY_ONBOARDING_IMAGE_REWARD_ID, id);
        editor.apply();
    }

    public void setOnboardingImageTokenId(String id) {
        editor.putString(KEY_ONBOARDING_IMAGE_TOKEN_ID, id);
        editor.apply();
    }

    public void setOnboardingShowOtpApi(String show) {
        editor.putString(KEY_ONBOARDING_SHOW_OTP_API, show);
        editor.apply();
    }

    public void setOnboardingShowSettingsAPI(String show) {
        editor.putString(KEY_ONBOARDING_SHOW_SETTINGS_API, show);
        editor.apply();
    }

    public void setOnboardingSubmitStatus(String status) {
        editor.putString(KEY_ONBOARDING_SUBMIT_STATUS, status);
        editor.apply();
    }

    public void setOnboardingSurveyRewardId(String id) {
        editor.putString(KEY_ONBOARDING_SURVEY_REWARD_ID, id);
        editor.apply();
    }

    public void setOnboardingSurveyTokenId(String id) {
        editor.putString(KEY_ONBOARDING_SURVEY_TOKEN_ID, id);
        editor.apply();
    }

    public void setOutletFeedbackData(String data) {
        editor.putString("OutletFeedbackData", data);
        editor.apply();
    }

    public void setOutletID(int outletId) {
        editor.putInt(OUTLETID, outletId);
        editor.apply();
    }

    public void setOutletListUpdateTimeInLocalDb(String updateTime) {
        editor.putString(KEY_OUTLET_LIST_UPDATE_TIME_IN_LOCAL_DB, updateTime);
        editor.apply();
    }

    public void setOutletName(String outletName) {
        editor.putString(OUTLETNAME, outletName);
        editor.apply();
    }

    public void setPacmanShareDetails(ApiListingModel.ShareDetails shareDetails) {
        if (shareDetails != null) {
            String PacmanShareDetailsToSend = new Gson().toJson(shareDetails);
            editor.putString("pacmanShareDetails", PacmanShareDetailsToSend);
            editor.apply();
        }
    }

    public void setPerkDeckInstructionShown(boolean isShown) {
        editor.putBoolean(IS_PERK_DECK_INSTR_SHOWN, isShown);
        editor.apply();
    }

    /**
     * Stored as a boolean: tab id 1 gives true and any other id gives false, so passing 2 stores
     * false.
     */
    public void setPrimeTab(int tabId) {
        editor.putBoolean("primeTab", (tabId == 1));
        editor.apply();
    }

    /**
     * Only sets the flag to true; within this class, logoutUser's clear is what returns
     * isRatingGiven to false.
     */
    public void setRatingGiven() {
        editor.putBoolean(IS_RATING_GIVEN, true);
        editor.apply();
    }

    public void setRecentSearchList(String recent_list) {
        editor.putString("recent_list", recent_list);
        editor.apply();
    }

    /**
     * Sets the flag that createLoginSession clears, so after a new login this must be called again
     * before isReferrelConfirmed reads true.
     */
    public void setReferrelConfirmed() {
        editor.putBoolean(IS_REFERRAL_CONFIRMED, true);
        editor.apply();
    }

    // Save reg id in preference

    public void setRegId(String reg_id) {
        editor.putString(REG_ID, reg_id);
        // commit changes
        editor.apply();

    }

    /**
     * Stored as an int, which getRegistrationStatusId returns as text.
     */
    public void setRegistrationStatusId(int registrationStatusId) {
        editor.putInt(KEY_REGISTRATION_STATUS_ID, registrationStatusId);
        editor.apply();

    }

    public void setResetFacebookBasicInfo(boolean isFbSession1Invalidate) {
        editor.putBoolean(KEY_RESET_FACEBOOK_BASIC_INFO, isFbSession1Invalidate);
        editor.apply();
    }

    public void setRushVibration(int vibration) {
        editor.putInt(KEY_RUSH_VIBRATION_ON, vibration);
        editor.apply();
    }

    public void setSavingCardShownLotteryId(int lotteryId) {
        editor.putInt(KEY_SAVING_CARD_SHOWN_LOTTERY_ID, lotteryId);
        editor.apply();
    }

    /**
     * Replaces the default of 60 that getScanFrequency returns when unset.
     */
    public void setScanFrequency(int inMillis) {
        editor.putInt(KEY_BASE_SCAN_FREQUENCY, inMillis);
        editor.apply();
    }

    /**
     * Stores an absolute deadline: the span added to the current time. Example: a span of 60000 at
     * time 1000000 stores 1060000, which getScanLimit then returns.
     */
    public void setScanLimit(long inMillis) {
        long expiry = inMillis + System.currentTimeMillis();
        editor.putLong(KEY_DIFF_SCAN_MILLIS, expiry);
        editor.apply();
    }

    public void setScreenShotPosition(int position) {
        editor.putInt("screenshot_position", position);
        editor.apply();
    }

    public void setScreenshotFrom(int screenshotFrom) {
        editor.putInt(KEY_SCREENSHOT_FROM, screenshotFrom);
        editor.apply();
    }

    public void setSearchFilterListUpdateTime(String searchFilterlastUpdateTime) {
        editor.putString(SEARCHFILTERLIST_LASTUPDATETIME, searchFilterlastUpdateTime);
        editor.apply();
    }

    public void setSeatsMessage(String seatsMessage) {
        editor.putString(KEY_SEATS_MESSAGE, seatsMessage);
        editor.apply();
    }

    /**
     * Also sets the flag that isSessionIdUpdated reads, so callers can tell an id has been stored.
     */
    public void setSessionId(String sessionId) {
        editor.putString(KEY_SESSIONID, sessionId);
        editor.putBoolean(IS_SESSION_ID_UPDATED, true);
        editor.apply();
    }

    /**
     * Stores a session id and mobile number and sets sim type and operator to null; unlike
     * setSessionId, it doesn't set the session-updated flag.
     */
    public void setSessionOpertaorType(String sessionId, String msisdn) {

        editor.putString(KEY_SESSIONID, sessionId);
        editor.putString(KEY_SIMTYPE, null);
        editor.putString(KEY_OPERATOR, null);
        editor.putString(KEY_MOBILENUMBER, msisdn);

        editor.apply();

    }

    public void setShareDetails(ApiListingModel.ShareDetails shareDetails) {
        if (shareDetails != null) {
            String shareDetailsToSend = new Gson().toJson(shareDetails);
            editor.putString("share_details", shareDetailsToSend);
            editor.apply();
        }
    }

    public void setShowInviteDot(boolean isDotRequired) {
        editor.putBoolean(KEY_SHOW_INVITE_DOT, isDotRequired);
        editor.apply();
    }

    public void setShowOnBoardingType(int type) {
        editor.putInt(KEY_SHOW_ON_BOARDING_TYPE, type);
        editor.apply();
    }

    public void setShowPepsiDialog(int pepsiDialogShown) {
        editor.putInt(KEY_SHOW_PEPSI_DIALOG, pepsiDialogShown);
        editor.apply();
    }

    public void setShownUnchoosenPerkTipId(int id) {
        editor.putInt(KEY_SHOWN_UNCHOOSEN_PERK_TIP_ID, id);
        editor.apply();
    }

    /**
     * Stores the code and marks it received in one apply; verifySmsOtp then returns 1 for any
     * non-zero code.
     */
    public void setSmsOtp(int smsOtp) {
        editor.putInt(KEY_SMSOTP, smsOtp);
        editor.putInt(KEY_SMSOTPRECEIVE, 1);
        editor.apply();
    }

    public void setSound(boolean isOn) {
        editor.putBoolean(IS_SOUND_ON, isOn);
        editor.apply();
    }

    public void setTabDetails(List<ApiListingModel.TabDetails> tabDetails) {
        // Runs on a new thread, and null writes nothing; getTabDetails may return the earlier list
        // until the thread has applied.
        new Thread(() -> {
            if (tabDetails != null) {
                String tabDetailsToSend = new Gson().toJson(tabDetails);
                editor.putString(KEY_GET_TAB_DETAILS, tabDetailsToSend);
                editor.apply();
            }
        }).start();
    }

    public void setTaggedFriendsText(String text) {
        editor.putString(KEY_TAGGED_TEXT, text);
        editor.apply();
    }

    public void setTambolaEventID(String eventID) {
        editor.putString("tambolaEventID", eventID);
        editor.apply();
    }

    public void setTambolaSavedGame(String game) {
        editor.putString(KEY_TAMBOLA_SAVED_GAME, game);
        editor.apply();
    }

    public void setTambolaVibration(int vibration) {
        editor.putInt(KEY_TAMBOLA_VIBRATION_ON, vibration);
        editor.apply();
    }

    public void setTempUserId(String userId) {
        editor.putString(KEY_USER_ID_TEMP, userId);
        editor.apply();
    }

    public void setTestCasesList(String caseList) {
        editor.putString(TEST_CASES_LIST, caseList);
        editor.apply();
    }

    public void setTestGameOver(String s) {
        editor.putString(KEY_TEST_GAME_OVER, s);
        editor.apply();
    }

    public void setTipTypeToBeShownOnSplash(int type) {
        editor.putInt(KEY_TIP_TYPE_SHOWN_ON_SPLASH, type);
        editor.apply();
    }

    /**
     * All three gateway flags are written in one apply, and a value of 1 is what each
     * is...Activated check treats as active.
     */
    public void setUpPaymentGatewaysActivation(int shmartWalletAct, int payuAct, int paytmAct) {

        editor.putInt(KEY_SMART_WALLET, shmartWalletAct);
        editor.putInt(KEY_PAYU_GATEWAY, payuAct);
        editor.putInt(KEY_PAYTM_WALLET, paytmAct);
        editor.apply();
    }

    /**
     * Latitude, longitude and accuracy are stored as text in one apply and read by
     * getLastLatitude, getLastLongitude and getLastAccuracy.
     */
    public void setUpUserLatLonAcc(String latitude, String longitude, String accuaracy) {

        editor.putString(KEY_LAST_USER_LAT, latitude);
        editor.putString(KEY_LAST_USER_LON, longitude);
        editor.putString(KEY_LAST_USER_ACC, accuaracy);
        editor.apply();
    }

    /**
     * Stores 1, so getUpdateCorrectTime moves off its 0 default.
     */
    public void setUpdateCorrectTime() {
        editor.putInt(KEY_IS_SET_CORRECT_UPDATE_TIME, 1);
        editor.apply();
    }

    public void setUserABGroup(String abGroup) {
        editor.putString(KEY_USER_AB_GROUP, abGroup);
        editor.apply();
    }

    /**
     * The value stored here is what getUserAccountType returns, except that 2 reads as 1 while the
     * skip flag is "1".
     */
    public void setUserAccountType(int type) {
        editor.putInt(KEY_USER_ACCOUNT_TYPE, type);
        editor.apply();
    }

    public void setUserAdminStatus(int status) {
        editor.putInt(KEY_USER_ADMIN_STATUS, status);
        editor.apply();
    }

    public void setUserAppRating(float rating) {
        editor.putFloat(KEY_USER_APP_RATING, rating);
        editor.apply();
    }

    public void setUserBusinessTransactions(int count) {
        editor.putInt(KEY_USER_BUSINESS_TRANSACTIONS, count);
        editor.apply();
    }

    public void setUserCallLogDateTime(String dateTime) {
        editor.putString(KEY_USER_CALL_LOG_DATETIME, dateTime);
        editor.apply();
    }

    public void setUserCityId(String id) {
        editor.putString(KEY_USER_CITY_ID, id);
        editor.apply();
    }

    public void setUserCityUpdates(boolean isUpdated) {
        editor.putBoolean(KEY_USER_CITY_CHANGED, isUpdated);
        editor.apply();
    }

    public void setUserCrownitVoucherAmount(int ammount) {
        editor.putInt(KEY_USER_CROWNIT_VOUCHER_AMOUNT, ammount);
        editor.apply();
    }

    public void setUserCrownitVoucherExpiry(String date) {
        editor.putString(KEY_USER_CROWNIT_VOUCHER_EXPIRY, date);
        editor.apply();
    }

    /**
     * Stores the city and the precise location together, then marks the city as changed.
     * getCurrentLocation prefers the location coordinates when llon is non-empty and falls back to
     * the city pair otherwise.
     */
    public void setUserCurrentCity(String city, String lat, String lon, String location, String llat, String llon, boolean mode, String id) {

        editor.putString(KEY_USER_CURRENT_CITY, city);
        editor.putString(KEY_USER_CITY_ID, id);
        editor.putString(KEY_USER_CURRENT_LOCATION, location);
        editor.putBoolean(KEY_USER_LOCATION_MODE_AUTO, mode);

        editor.putString(KEY_USER_CURRENT_CITY_LATITUDE, lat);
        editor.putString(KEY_USER_CURRENT_CITY_LONGITUDE, lon);
        editor.putString(KEY_USER_CURRENT_LOCATION_LATITUDE, llat);
        editor.putString(KEY_USER_CURRENT_LOCATION_LONGITUDE, llon);
        // Set on each call, so isUserCityUpdated reports a change until setUserCityUpdates(false)
        // clears it.
        editor.putBoolean(KEY_USER_CITY_CHANGED, true);
        editor.apply();
    }

    public void setUserDOB(String dob) {
        editor.putString(KEY_DOB, dob);
        editor.apply();
    }

    public void setUserEngagementTransactions(int count) {
        editor.putInt(KEY_USER_ENGAGEMENT_TRANSACTIONS, count);
        editor.apply();
    }

    public void setUserFbLike() {
        editor.putBoolean(KEY_FBLIKE, true);
        editor.apply();
    }

    public void setUserFbLikeLastUpdateTime(String fbLikelastUpdateTime) {
        editor.putString(FBLIKE_LASTUPDATETIME, fbLikelastUpdateTime);
        editor.apply();
    }

    public void setUserFriedsList(String friendList) {
        editor.putString(KEY_CROWNIT_FRIENDS, friendList);
        editor.apply();
    }

    public void setUserFriendsRewards(int rewardCrown) {
        editor.putInt(KEY_USER_FriendsRewards, rewardCrown);
        editor.apply();
    }

    /**
     * Writes unconditionally, unlike createLoginSession, which skips a null id.
     */
    public void setUserId(String userId) {
        editor.putString(KEY_USERID, userId);
        editor.apply();
    }

    /**
     * Separate from the last-location keys that setUpUserLatLonAcc writes.
     */
    public void setUserLatestLATLON(String lat, String lon) {
        editor.putString(KEY_USER_CURRENT_LATITUDE, lat);
        editor.putString(KEY_USER_CURRENT_LONGITUDE, lon);
        editor.apply();
    }

    // Updating Facebook name of the user
    public void setUserName(String username) {
        editor.putString(KEY_USERNAME, username);
        editor.apply();
    }

    public void setUserParentName(String parentName, String parentFbId) {
        editor.putString(KEY_USER_PARENT_NAME, parentName);
        editor.putString(KEY_USER_PARENT_FBID, parentFbId);
        editor.apply();
    }

    public void setUserRevenueTransactions(int count) {
        editor.putInt(KEY_USER_REVENUE_TRANSACTIONS, count);
        editor.apply();
    }

    /**
     * Writes through sessionUserDataKey, the same text that getUserSessionData reads inline.
     */
    public void setUserSessionData(String userSessionData) {
        editor.putString(sessionUserDataKey, userSessionData);
        editor.apply();
    }

    // Update the signup Date of User
    public void setUserSignUpDate(String date) {
        editor.putString(KEY_SIGNUPDATE, date);
        editor.apply();
    }

    public void setUserWinnigID(int userWinningID) {
        editor.putInt(USERWINNING_ID, userWinningID);
        editor.apply();
    }

    /**
     * Arguments come work city first, then home city, then work and home localities; the puts
     * below pair each argument with its own key regardless of that order.
     */
    public void setUserWorkHomeCityLocality(String workCity, String homeCity, String workLocality, String homeLocality) {
        editor.putString(USER_HOME_CITY, homeCity);
        editor.putString(USER_WORK_CITY, workCity);

        editor.putString(USER_HOME_LOCALITY, homeLocality);
        editor.putString(USER_WORK_LOCALITY, workLocality);
        editor.apply();
    }

    public void setUtmCampaign(String campaign) {
        editor.putString(KEY_UTM_CAMPAIGN, campaign);
        editor.apply();
    }

    public void setUtmMedium(String medium) {
        editor.putString(KEY_UTM_MEDIUM, medium);
        editor.apply();
    }

    public void setUtmSource(String source) {
        editor.putString(KEY_UTM_SOURCE, source);
        editor.apply();
    }

    public void setWebViewReceiveData(String json) {
        editor.putString(KEY_WEBVIEW_RECEIVE_DATA, json);
        editor.apply();
    }

    /**
     * Sets the tutorial flag to true; no method here sets it back except logoutUser's clear.
     */
    public void setWordGameTutorialShown() {
        editor.putBoolean(KEY_WORD_GAME_TUTORIAL_SHOWN, true);
        editor.apply();
    }

    public void set_Is_Game_Purchase(String i) {
        editor.putString(KEY_IS_GAME_PURCHASE, i);
        editor.apply();
    }

    public void set_Onboarding_Image_Upload_Id(String id) {
        editor.putString(KEY_ONBOARDING_IMAGE_UPLOAD_ID, id);
        editor.apply();
    }

    public void set_Purchase_Game_Name(String s) {
        editor.putString(KEY_PURCHASE_GAME_NAME, s);
        editor.apply();
    }

    public void set_Redeem_ID(String id) {
        editor.putString(KEY_REDEEM_ID, id);
        editor.apply();
    }

    /**
     * The promo text goes under the literal "cUserPromo", which getcUserPromo reads.
     */
    public void setcUserPromo(String promo) {
        editor.putString("cUserPromo", promo);
        editor.apply();

    }

    public void setflappyShareDetails(ApiListingModel.ShareDetails shareFlappyShareDetails) {
        if (shareFlappyShareDetails != null) {
            String flappyShareDetailsToSend = new Gson().toJson(shareFlappyShareDetails);
            editor.putString("flappyShareDetails", flappyShareDetailsToSend);
            editor.apply();
        }
    }

    public void setquizShareDetails(ApiListingModel.ShareDetails shareQuizShareDetails) {
        // A background write with a null guard, so getquizShareDetails may return the previous
        // details until the thread applies.
        new Thread(() -> {
            if (shareQuizShareDetails != null) {
                String flappyShareDetailsToSend = new Gson().toJson(shareQuizShareDetails);
                editor.putString("quizShareDetails", flappyShareDetailsToSend);
                editor.apply();
            }
        }).start();
    }

    public void settambolaShareDetails(ApiListingModel.ShareDetails tambolaShareDetails) {
        if (tambolaShareDetails != null) {
            String tambolaShareDetailsToSend = new Gson().toJson(tambolaShareDetails);
            editor.putString("tambolaShareDetails", tambolaShareDetailsToSend);
            editor.apply();
        }
    }

    public void setwordSeekerShareDetails(ApiListingModel.ShareDetails wordShareDetails) {
        if (wordShareDetails != null) {
            String wordShareDetailsToDend = new Gson().toJson(wordShareDetails);
            editor.putString("wordSeekerShareDetails", wordShareDetailsToDend);
            editor.apply();
        }
    }

    /**
     * Clears both the stored code and the received marker, so verifySmsOtp returns 0 afterwards.
     */
    public void smsOtpReceive() {
        editor.putInt(KEY_SMSOTPRECEIVE, 0);
        editor.putInt(KEY_SMSOTP, 0);
        editor.apply();
    }

    public void updateListOfEarlySpinOutlets(String earlyOutlets) {
        editor.putString(KEY_LIST_OF_EARLY_SPIN_OUTLETS, earlyOutlets);
        editor.apply();
    }

    /**
     * Stores the verification result that isOtpVerify reads; createLoginSession stores false for
     * each new login.
     */
    public void verifyOtp(boolean login) {
        editor.putBoolean(IS_OTP, login);
        editor.apply();
    }

    // check the SmsOtp is given
    public int verifySmsOtp() {
        // Turns the stored code into 1 when any non-zero code is held and 0 otherwise; for
        // example, 4821 gives 1, and after smsOtpReceive the result is 0.
        int otp = getSmsOtp();
        return otp != 0 ? 1 : 0;
    }

    private void goToLogin() {
    }
}
