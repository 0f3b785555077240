/*
 * Turns app interactions into analytics events: each public post method packs its arguments into a
 * string map under a fixed or caller-given event name and hands it to the private postEvent.
 * postEvent adds the previous counted event and the whole seconds since the last event. It
 * replaces null, blank or "null" values with "None" and merges the shared commonAttributes. Only
 * when a context is given and Urls.LIVE_ENVIRONMENT is set does it log the result to the Facebook
 * AppEventsLogger and to FirebaseAnalytics. The instance method initialize fills the static
 * sessionManager and commonAttributes from the session, package info, device build, traffic
 * counters and the launch intent's utm parameters, so events posted before it runs carry no common
 * attributes and no session UserId. The previous-event state lives in StaticData.lastEvent and
 * StaticData.lastEventTime, which other code can also read.
 */
package com.syberia.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.facebook.appevents.AppEventsLogger;
import com.syberia.crownit.HomeActivity;
import com.syberia.models.TableRevenue;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.Urls;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class LocalyticsHelper {
    public static int TYPE_MOBILE = 2;
    /**
     * Has no initializer, so it holds the int default 0 until some caller assigns it; TYPE_MOBILE
     * and TYPE_WIFI are likewise public and assignable, not final.
     */
    public static int TYPE_NOT_CONNECTED;
    public static int TYPE_WIFI = 1;
    /**
     * Holds the AppEventsLogger created by the most recent live send in postEvent; a new logger is
     * made for every event, so this field only keeps the last one.
     */
    static AppEventsLogger logger;
    /**
     * Facebook event parameters, replaced by a fresh Bundle at the start of every postEvent call
     * so no key from an earlier event carries over into the next one.
     */
    static Bundle fbParams;
    /**
     * Firebase counterpart of fbParams, also rebuilt on each postEvent call; unlike fbParams it
     * also receives the session UserId stamp near the end of postEvent.
     */
    static Bundle firebaseParams;

    /**
     * The five utm fields are written by getQueryParamFromIntent and read by initialize, which
     * copies them into commonAttributes under the Mktg keys and writes "None" for any that are
     * null.
     */
    static private String utm_source;
    static private String utm_medium;
    static private String utm_campaign;
    static private String utm_content;
    static private String utm_term;
    /**
     * Set by initialize and read by postEvent to stamp UserId on the Firebase bundle; until
     * initialize has run it is null and that stamp is skipped.
     */
    static private SessionManager sessionManager;

    /**
     * Attributes attached to every event by postEvent; only initialize writes to it, overwriting
     * keys on each call, so values reflect the most recent initialization, while keys that a later
     * call does not write keep their older value.
     */
    private static HashMap<String, String> commonAttributes = new HashMap<>();
    /**
     * Attribute key constants: what is sent is the string value, not the field name, and several
     * differ, e.g. AppInvite sends "Invite Source clicked", getStartedClick sends "Dismiss By",
     * UserLocation sends "Location" and SortItem sends "Sort".
     */
    private static String NetConnection = "NetConnection";
    private static String AppVersion = "AppVersion";
    private static String UserCity = "UserCity";
    private static String BannerName = "BannerName";
    private static String BannerId = "BannerId";
    private static String PreviousEvent = "PreviousEvent";
    private static String NoOfResultsFetched = "NoOfResultsFetched";
    private static String SmartMsgName = "SmartMsgName";
    private static String SearchTerm = "SearchTerm";
    private static String Status = "Status";
    private static String PromoCode = "PromoCode";
    private static String OutletId = "OutletId";
    private static String OutletName = "OutletName";
    private static String CategoryName = "CategoryName";
    private static String PercentageAgeCrownClaimed = "PercentageAgeCrownClaimed";
    private static String NoOfFriendsTagged = "NoOfFriendsTagged";
    private static String NoOfCitiesFetched = "NoOfCitiesFetched";
    private static String CityName = "CityName";
    private static String NoOfHotelsFetched = "NoOfHotelsFetched";
    private static String CheckOutDate = "CheckOutDate";
    private static String CheckInDate = "CheckInDate";
    private static String NoOfNights = "NoOfNights";
    private static String NoOfAdults = "NoOfAdults";
    private static String NoOfChildren = "NoOfChildren";
    private static String HotelId = "HotelId";
    private static String CityId = "CityId";
    private static String HotleName = "HotleName";
    private static String HotelRating = "HotelRating";
    private static String AdvancePurchase = "AdvancePurchase";
    private static String NoOfRooms = "NoOfRooms";
    private static String NoOfGuests = "NoOfGuests";
    private static String PaymentFailureReason = "PaymentFailureReason";
    private static String TimeContinueAndPay = "TimeContinueAndPay";
    private static String UserId = "UserId";
    private static String SessionId = "SessionId";
    private static String DeviceId = "DeviceId";
    private static String DeviceOs = "DeviceOs";
    private static String DeviceModel = "DeviceModel";
    private static String NewCity = "NewCity";
    private static String SpinType = "SpinType";
    private static String SpinCount = "SpinCount";
    private static String SpinValueAchieved = "SpinValueAchieved";
    private static String NoOfTickets = "NoOfTickets";
    private static String CurrentLotteryStatus = "CurrentLotteryStatus";
    private static String TimeSinceLastLottery = "TimeSinceLastLottery";
    private static String RankOfItem = "RankOfItem";
    private static String NotificationName = "NotificationName";
    private static String NotificationId = "NotificationId";
    private static String ExitScreen = "ExitScreen";
    private static String AppInvite = "Invite Source clicked";
    private static String NotificationType = "NotificationType";
    private static String CurrentCity = "CurrentCity";
    private static String HotelPriceRange = "HotelPriceRange";
    private static String MktgSource = "Mktg Source";
    private static String MktgMedium = "Mktg Medium";
    private static String MktgCampaign = "Mktg Campaign";
    private static String MktgContent = "Mktg Content";
    private static String MktgTerm = "Mktg Term";
    private static String RedeemOptionName = "RedeemOptionName";
    private static String RedeemOptionType = "RedeemOptionType";
    private static String VoucherQuantity = "VoucherQuantity";
    private static String VoucherAmount = "VoucherAmount";
    private static String RedeemCategoryName = "RedeemCategoryName";
    private static String PriceRange = "PriceRange";
    private static String AmountValue = "Amount Value";
    private static String Iclicked = "I Cliked";
    private static String DontShowClick = "Dont Show Clicked";
    private static String BuyOrCancel = "Buy Or Cancel";
    private static String OptionSelected = "Option Selected";
    private static String WalletSelected = "Wallet Selected";
    private static String TotalAmount = "Total Amount";
    /**
     * Counts app-open posts made by initialize; being static, it persists for the life of the
     * process, so a later initialize call does not post "App Open" a second time.
     */
    private static int open_Flag = 0;
    private static String getStartedClick = "Dismiss By";
    private static String UserLocation = "Location";
    private static String SortItem = "Sort";
    private static String FilterCategories = "Filter Categories";
    private static String Cuisine = "Cuisine";
    private static String Type = "Type";
    private static String CostForTwo = "Cost For Two";
    private static String Budget = "Budget";
    private static String Gender = "Gender";
    private static String QuickFilters = "QuickFilters";
    private static String Service = "Service";
    private static String Features = "Features";
    private static String ExitType = "ExitType";
    private static String DismissType = "Dismiss Type";
    private static String NoofFriendsInvited = "No Of Friends Invited";
    private static String ScreenName = "Screen Name";
    private static String RedeemptionId = "Redemption Id";
    private static String BannerType = "Banner Type";
    private static String UserSignUpDate = "UserSignUpDate";
    private static String UserSignUpMonth = "UserSignUpMonth";
    private static String ParentCategoryName = "ParentCategoryName";
    private static String OutletType = "OutletType";

    /**
     * Per-instance scratch values gathered by initialize and then copied into the static
     * commonAttributes; none of them is read anywhere outside initialize.
     */
    String appVersion;
    String deviceId;
    String deviceModel;
    String deviceOs;
    String netConnection;
    String sessionId;
    String userCity;
    String userId;
    String userSignUpDate;
    String userSignUpMonth;


    /**
     * Answers get 1-based keys in list order, so ["Yes", "No"] becomes "Answer 1"="Yes" and
     * "Answer 2"="No"; a null list throws in size(), which is caught, logged to CrashlyticsHelper,
     * and no event is posted.
     */
    public static void postQandAEvent(Context con, String Id, String Name, List<String> answers, String designType) {
        try {
            HashMap<String, String> map = new HashMap<>();

            for (int i = 0; i < answers.size(); i++) {
                map.put("Answer " + (i + 1), answers.get(i));
            }
            // The question keys are added after the answers; no answer key can clash with them
            // because every answer key starts with "Answer ".
            map.put("Question Id", Id);
            map.put("Question Name", Name);
            map.put("Design Type", designType);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Q&A submit", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }


    /**
     * Firebase receives this as "Friends_Activity_Card" because getEventName turns each space into
     * an underscore, while the Facebook logger keeps the spaced name.
     */
    public static void postFriendsActivityCardEvent(String totalCount, String type, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Total count of friends", totalCount);
            map.put("Type", type);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Friends Activity Card", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Posts an empty map, so the event carries only the "PreviousEvent" and "Time since lastEvent"
     * keys and the common attributes that postEvent adds.
     */
    public static void postFriendsEarningsEvent(Context con) {
        HashMap<String, String> map = new HashMap<>();

        // Set Multiple Attribute Value for the Event
        postEvent(con, "Friends Earnings", map);
    }

    /**
     * A null totalCount or userType is stored as null and sent as "None" by postEvent; the catch
     * only guards map building, since postEvent handles its own runtime failures.
     */
    public static void postFriendsOnUserCardEvent(String totalCount, String userType, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Total count of friends", totalCount);
            map.put("User type", userType);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Friends on user card", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Uses the same "User type" key as postFriendsOnUserCardEvent and
     * postLifeTimeTicketsUserCardEvent, so all three card events report that value under one
     * attribute name.
     */
    public static void postLifeTimeCrownsUserCardEvent(String userType, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("User type", userType);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Lifetime crowns user card", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Same single-key payload as the lifetime crowns card; only the event name differs.
     */
    public static void postLifeTimeTicketsUserCardEvent(String userType, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("User type", userType);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Lifetime tickets user card", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postOnBoardingExitEvent(String screenExit, String exitType, String type) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Screen Exit", screenExit);
            map.put("Exit Type", exitType);
            map.put("Type", type);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * bannerId + "" turns a null id into the text "null", which postEvent then reports as "None"
     * because it compares the trimmed value to "null" ignoring case.
     */
    public static void postEflyerFullScreenEvent(String bannerId, String bannerName, String screen, String categoryId, String outletId, String outletName, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Banner id", bannerId + "");
            map.put("Banner name", bannerName);
            map.put("Screen", screen);
            map.put("Category Id", categoryId);
            map.put("Outlet_id", outletId);
            map.put("Outlet name", outletName);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Eflyer Fullscreen", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Because the event name contains "Eflyer", postEvent does not record it as
     * StaticData.lastEvent, although it still resets StaticData.lastEventTime to the current time.
     */
    public static void postEflyerCloseEvent(String bannerId, String bannerName, String screen, String categoryId, String outletId, String outletName, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Banner id", bannerId + "");
            map.put("Banner name", bannerName);
            map.put("Screen", screen);
            map.put("Category Id", categoryId);
            map.put("Outlet_id", outletId);
            map.put("Outlet name", outletName);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Eflyer Close", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Uses the same six keys as the fullscreen and close events; its name also contains "Eflyer",
     * so it is kept out of the previous-event chain too.
     */
    public static void postEflyerCTAEvent(String bannerId, String bannerName, String screen, String categoryId, String outletId, String outletName, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Banner id", bannerId + "");
            map.put("Banner name", bannerName);
            map.put("Screen", screen);
            map.put("Category Id", categoryId);
            map.put("Outlet_id", outletId);
            map.put("Outlet name", outletName);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Eflyer CTA", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Two-key flyer event; since "Eflyer Splash" contains "Eflyer", the event that follows still
     * reports whatever came before it: if lastEvent was "Side Drawer", the next event's
     * PreviousEvent is still "Side Drawer".
     */
    public static void postSplashEflyerEvent(String bannerId, String bannerName, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Banner id", bannerId + "");
            map.put("Banner name", bannerName);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Eflyer Splash", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * No try block is used here; building an empty HashMap does not throw, and postEvent catches
     * its own runtime exceptions.
     */
    public static void post5FriendNaggingViewEvent(Context con) {
        HashMap<String, String> map = new HashMap<>();

        // Set Multiple Attribute Value for the Event
        postEvent(con, "5 Friend Nagging View", map);
    }

    /**
     * The key sent is the value of NoofFriendsInvited, "No Of Friends Invited", not the field
     * name; the count is passed through as the caller's text.
     */
    public static void post5FriendNaggingInviteEvent(String numberOfFriendsInvited, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(NoofFriendsInvited, numberOfFriendsInvited);

            postEvent(con, "5 Friend Nagging Invite", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * A failure here is only printed; unlike most post methods it is not forwarded to
     * CrashlyticsHelper.
     */
    public static void postRewardsEvent(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Rewards", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Firebase receives this as "Gaming_Arena"; with an empty map, only the automatic
     * previous-event, timing and common attributes go out.
     */
    public static void postGameArenaEvent(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Gaming Arena", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * status is stored under the literal key "Status", the same text as the Status constant used
     * by the promo and booking events, so all of them share one attribute name.
     */
    public static void postGameArenaElements(String gameName, String status, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Game Name", gameName);
            map.put("Status", status);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Gaming Arena Elements", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postMyEarningsEvent() {
    }

    public static void postWeeklyRushTourEvent() {
    }

    /**
     * Posts an empty payload plus postEvent's automatic attributes; Firebase receives
     * "Game_Arena_Side_Drawer".
     */
    public static void postGameArenaEventSideDrawer(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Game Arena Side Drawer", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postAppRatingEvent() {
    }

    public static void postNearMeEvent() {
    }

    /**
     * Posts an empty payload; a null context is accepted, and postEvent then skips its logger step
     * while still updating the previous-event bookkeeping.
     */
    public static void postRechargePlansEvent(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Recharge Plans", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * daysLeft is passed through unchanged; postEvent trims only for its checks, so a value such
     * as " 3" is sent with its leading space.
     */
    public static void postGameCard(Context con, String daysLeft) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Days left", daysLeft);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Game card", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Uses the same "Game Name" key as postGameArenaElements and the WR share events.
     */
    public static void postWinnerCard(Context con, String gameName) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Game Name", gameName);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Winners card", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Month and count are both strings chosen by the caller; an empty string for either one is
     * sent as "None".
     */
    public static void postGemsHome(Context con, String month, String gemsCount) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Month", month);
            map.put("Gems Count", gemsCount);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Gems Home", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The entry point is sent under "Entered From"; a null value becomes "None".
     */
    public static void postGemsPage(Context con, String enteredFrom) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Entered From", enteredFrom);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Gems Page", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Firebase receives this as "Gems_TnC".
     */
    public static void postGemsTnC(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Gems TnC", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The tab name is sent under "Tab"; a blank tab name becomes "None" in postEvent.
     */
    public static void postActivityRewards(Context con, String tab) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Tab", tab);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Activity and Rewards", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);

        }
    }

    /**
     * Exceptions here are only printed; "Rush Type" is the same key used by the other weekly rush
     * events in this class.
     */
    public static void postPastwinnersWREvent(String rushType, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Rush Type", rushType);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Past winners WR", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Four caller-supplied strings; nothing here checks that tiersCompleted is at most totalTiers,
     * so any pair of values is sent as given.
     */
    public static void postMissionsEvent(String tiersCompleted, String totalTiers, String totalRewards, String Name, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Tiers completed", tiersCompleted);
            map.put("Total tiers", totalTiers);
            map.put("Total Rewards", totalRewards);
            map.put("Mission Name", Name);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Missions", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Shares "Total Rewards" and "Mission Name" with postMissionsEvent, so tier events and mission
     * events carry matching mission keys.
     */
    public static void postTiersEvent(String TierName, String TierStatus, String totalRewards, String mName, String ctaText, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Tier Name", TierName);
            map.put("Tier Status", TierStatus);
            map.put("Total Rewards", totalRewards);
            map.put("Mission Name", mName);
            map.put("CTA Text", ctaText);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Tiers", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postClaimPopUp(Context con, String month, String count) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Count of unlock ", month);
            map.put("Tier", count);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Claim pop up", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postClaimGem(Context con, String month, String count) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Count of unlock ", month);
            map.put("Tier", count);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Claim Gem", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Firebase receives this as "Change_month_Gems"; the single value goes out under "Type".
     */
    public static void postChangeMonthGems(Context con, String month) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", month);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Change month Gems", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Each value is prefixed with "", so a null becomes the text "null", which postEvent then
     * reports as "None".
     */
    public static void postEarnMedalHomeEvent(String month, String medalEarn, String numberOfBillsUploded, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Month", "" + month);
            map.put("Medal", "" + medalEarn);
            map.put("Bills uploaded", "" + numberOfBillsUploded);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Earn Medal Home", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Same "" + value pattern as the medal home event; an empty perks value and a null one both
     * end up as "None".
     */
    public static void postSavingsHomeEvent(String month, String numberOfPerks, String savingsAmount, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Month", "" + month);
            map.put("Perks", "" + numberOfPerks);
            map.put("Savings amount", "" + savingsAmount);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Savings Home", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Progress counts arrive as text; postEvent keeps "0" as "0", since only blank or "null"
     * values are replaced.
     */
    public static void postProgressBarEvent(String tasksCompleted, String totalNoOfTasks, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Tasks completed", tasksCompleted);
            map.put("Total no of tasks", totalNoOfTasks);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Progress Bar", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The total is sent under "Total no. of tasks", spelled with a period, while
     * postProgressBarEvent uses "Total no of tasks"; the two events therefore report that value
     * under separate keys.
     */
    public static void postProgressBarTasksEvent(String taskName, String tasksCompleted, String totalNoOfTasks, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Task Name", taskName);
            map.put("Tasks completed", tasksCompleted);
            map.put("Total no. of tasks", totalNoOfTasks);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Progress Bar tasks", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * No try block; PoachNumber goes under "Won this week" and numberOfPerks under "Rush Type".
     */
    public static void postPoachEducationBandEvent(String PoachNumber, String numberOfPerks, Context con) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Won this week", PoachNumber);
        map.put("Rush Type", numberOfPerks);

        // Set Multiple Attribute Value for the Event
        postEvent(con, "Poach Education Band", map);
    }

    /**
     * The name "Survey card " ends with a space: trimmed it still contains a space, so
     * getEventName rewrites the untrimmed name and Firebase receives "Survey_card_".
     */
    public static void postNewSurveyCard(Context con, String id, String name) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Survey id", id);
            map.put("Name", name);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Survey card ", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * StaticData.gameName is read at call time, so the event reports whichever game was last
     * stored there, not a value passed by the caller.
     */
    public static void postWRShareEvent(String screen, String actionType, String rushType, Context con) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Screen", screen);
        map.put("actionType", actionType);
        map.put("Rush Type", rushType);
        map.put("Game Name", StaticData.gameName);
        // Set Multiple Attribute Value for the Event
        postEvent(con, "WR Share", map);
    }

    /**
     * Failures here are only printed, not forwarded to CrashlyticsHelper.
     */
    public static void postWRToggleEvent(String type, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", type);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "WR Toggle", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three prize values with no try block; any that is null or blank is sent as "None".
     */
    public static void postStealPrizeEvent(String friendUserId, String prizeStolen, String wonThisWeek, Context con) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Won this week", wonThisWeek);
        map.put("Friend UserId", friendUserId);
        map.put("Prize Stolen", prizeStolen);

        // Set Multiple Attribute Value for the Event
        postEvent(con, "Steal Prize", map);
    }

    /**
     * Shares "Won this week" and "Prize Stolen" with postStealPrizeEvent; "Type" carries the
     * caller's type value.
     */
    public static void postStealPrizeStatusPopupEvent(String type, String prizeStolen, String wonThisWeek, Context con) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Won this week", wonThisWeek);
        map.put("Type", type);
        map.put("Prize Stolen", prizeStolen);

        // Set Multiple Attribute Value for the Event
        postEvent(con, "Steal Prize Status Popup", map);
    }

    /**
     * type + "" maps a null type to "null", which postEvent then sends as "None".
     */
    public static void postSavingpopUpExitMethodEvent(String type, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", type + "");

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Saving pop up exit method", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Keys are sent exactly as written, including "Critera name" beside "Criteria id" and
     * "Criteria total count".
     */
    public static void postClaimPrizeEvent(String critariaName, String critariaId, String critariaTotalNumber, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Critera name", critariaName);
            map.put("Criteria id", critariaId);
            map.put("Criteria total count", critariaTotalNumber);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Claim prize", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Single "Type" attribute; Firebase receives "Claim_prize_response".
     */
    public static void postClaimPrizeResponseEvent(String type, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", type);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Claim prize response", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    public static void postUploadBillButtonEvent(String id, String outletId, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("perk id ", "" + Type);
            map.put("id", id + "");
            map.put("outlet id", outletId);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "upload bill pic", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * ticket_id is sent unchanged under "Ticket id".
     */
    public static void postClaimTapEvent(String ticket_id, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Ticket id", ticket_id);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Claim tap", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * amount_saved is concatenated with "", so a null becomes "null" and then "None".
     */
    public static void postSavingsPopUpEvent(String amount_saved, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Amount saved", "" + amount_saved);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Savings pop up", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Firebase receives "Playing_Screen"; any of the three values left null or blank is sent as
     * "None".
     */
    public static void postPlayingScreenEvent(String stateOfTambola, String noOfTickets, String eventId, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("State of Tambola", stateOfTambola);
            map.put("No. of tickets", noOfTickets);
            map.put("Event id", eventId);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Playing Screen", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Same two game-state keys as postPlayingScreenEvent, without the event id.
     */
    public static void postViewAllNumEvent(String stateOfTambola, String noOfTickets, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("State of Tambola", stateOfTambola);
            map.put("No. of tickets", noOfTickets);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "View all num", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * The parameter named Type hides the static key field Type, so map.put("Type", Type) stores
     * the caller's value under the literal key "Type".
     */
    public static void postFriendWinningAnimationEvent(String friendCount, String Type, String rushType, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Total no. of friends winning", friendCount);
            map.put("Type", Type);
            map.put("Rush Type", rushType);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Friend Winning Animation", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * woninclaim is sent under "Won/Loss"; the slash stays in the key because only event names are
     * rewritten.
     */
    public static void postClaimGameEvent(String woninclaim, String rushType, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Won/Loss", woninclaim);
            map.put("Rush Type", rushType);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Claim Game", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * "Claim" has no space, so getEventName returns it unchanged and both loggers receive the same
     * name.
     */
    public static void postClaimEvent(String prizeWon, String rushType, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Prize won", prizeWon);
            map.put("Rush Type", rushType);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Claim", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The caller chooses the event name; a null name throws at the first equalsIgnoreCase check
     * inside postEvent, which catches it, prints it and sends nothing.
     */
    public static void postTambolaWinnersEvent(String enterFrom, Context con, String eventName) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Entered from", enterFrom);
            // Set Multiple Attribute Value for the Event
            postEvent(con, eventName, map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Empty payload; Firebase receives "Tambola_know_more".
     */
    public static void postTambolaKnowMoreEvent(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Tambola know more", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Empty payload; Firebase receives "Tambola_upload_bill".
     */
    public static void postTambolaUploadBillEvent(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Tambola upload bill", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Empty payload; Firebase receives "Tambola_join_now".
     */
    public static void postTambolaJoinNowEvent(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Tambola join now", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * The "Screen" and "Screen attribute" pair is shared with the signup, skip, OTP and
     * phone-number events, so all of them report the same two keys.
     */
    public static void postFLoginClickEvent(String screen, String screen_attribute, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Screen", screen);
            map.put("Screen attribute", screen_attribute);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "F-Login Click", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Same two keys as postFLoginClickEvent; Firebase receives "Signup_Click".
     */
    public static void postSignupClickEvent(String screen, String screen_attribute, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Screen", screen);
            map.put("Screen attribute", screen_attribute);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Signup Click", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Adds a "Text" key on top of the shared screen pair.
     */
    public static void postSkipFacebookEvent(String screen, String screen_attribute, String text, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Screen", screen);
            map.put("Screen attribute", screen_attribute);
            map.put("Text", text);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Skip Facebook", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Same screen pair as the login and signup click events; Firebase receives "Skip_Signup".
     */
    public static void postSkipSignupEvent(String screen, String screen_attribute, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Screen", screen);
            map.put("Screen attribute", screen_attribute);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Skip Signup", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * prev is sent under "Previous event", a separate key from the automatic "PreviousEvent" that
     * postEvent fills from StaticData.lastEvent.
     */
    public static void postTambolaEvent(String prev, String currentTambolaStatus, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Previous event", prev);
            map.put("Current tambola status", currentTambolaStatus);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Tambola", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Five profile values passed as text, so their formatting is decided by the caller.
     */
    public static void postViewCompleteProfileEvent(String crownsOfFriend, String ticketsOfFriends, String totalFriendsCount, String progressLevelName, String gender, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Crowns Of Friend", crownsOfFriend);
            map.put("Tickets Of Friend", ticketsOfFriends);
            map.put("Total Friends Count", totalFriendsCount);
            map.put("Progress Level Name", progressLevelName);
            map.put("Gender", gender);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "View complete profile", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Same five keys as postViewCompleteProfileEvent under a different event name.
     */
    public static void postViewFriendsInfoEvent(String crownsOfFriend, String ticketsOfFriends, String totalFriendsCount, String progressLevelName, String gender, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Crowns Of Friend", crownsOfFriend);
            map.put("Tickets Of Friend", ticketsOfFriends);
            map.put("Total Friends Count", totalFriendsCount);
            map.put("Progress Level Name", progressLevelName);
            map.put("Gender", gender);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "View Friends info", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; this event does update StaticData.lastEvent, so the next event reports "Side
     * Drawer" as its PreviousEvent.
     */
    public static void postSideDrawerEvent(Context con) {
        HashMap<String, String> map = new HashMap<>();

        // Set Multiple Attribute Value for the Event
        postEvent(con, "Side Drawer", map);
    }

    /**
     * imageCount is sent under "Image Count", the same key used by postAddPhoto.
     */
    public static void postDeletePhoto(Context con, String imageCount) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Image Count", imageCount);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Delete Photo", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Mirror of postDeletePhoto, posted under "Add Photo".
     */
    public static void postAddPhoto(Context con, String imageCount) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Image Count", imageCount);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Add Photo", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The literal keys "OutletId" and "OutletName" are the same strings as the OutletId and
     * OutletName constants; there is no try block.
     */
    public static void postViewImagesEvent(String outletId, String outletName, Context con) {
        HashMap<String, String> map = new HashMap<>();
        map.put("OutletId", outletId);
        map.put("OutletName", outletName);

        // Set Multiple Attribute Value for the Event
        postEvent(con, "View Images", map);
    }

    /**
     * Empty payload posted as "Sort"; the chosen option is posted separately by
     * postSortValueEvent.
     */
    public static void postSortEvent(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Sort", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The option is sent under "Option Selected", the same text as the OptionSelected constant.
     */
    public static void postSortValueEvent(String optionSelected, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Option Selected", optionSelected);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Sort Value", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postCategoryStripEvent(String type) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", type);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Keys come from the constants, e.g. CityName sends "CityName", NoOfNights sends "NoOfNights"
     * and AdvancePurchase sends "AdvancePurchase".
     */
    public static void postCheckInCheckOutEvent(String cityName, String checkInDate, String checkOutDate, String noOfNightsBooked, String advancePurchaseDays, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(CityName, cityName);
            map.put(CheckInDate, checkInDate);
            map.put(CheckOutDate, checkOutDate);
            map.put(NoOfNights, noOfNightsBooked);
            map.put(AdvancePurchase, advancePurchaseDays);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Check in-Check out", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Room and guest counts are sent as given; a zero count "0" stays "0" since postEvent replaces
     * only blank or "null" values.
     */
    public static void postNoOfGuestsEvent(String noOfRoombooked, String noOfAdults, String noOfChildren, String cityName, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(NoOfRooms, noOfRoombooked);
            map.put(NoOfAdults, noOfAdults);
            map.put(NoOfChildren, noOfChildren);
            map.put(CityName, cityName);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "No of guests", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Firebase receives "Hotel_Listing_page"; the fetched count is whatever text the caller built.
     */
    public static void postHotelListingPageEvent(String cityName, String noOfHotelsFetched, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(CityName, cityName);
            map.put(NoOfHotelsFetched, noOfHotelsFetched);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Hotel Listing page", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Ten keys taken from constants; the hotel name goes under HotleName, whose value is
     * "HotleName", spelled exactly as the field.
     */
    public static void postHotelDetailsPageEvent(String hotelId, String cityId, String cityName, String hotelName, String hoteRating, String noOfNightsBooked, String advancePurchaseDays, String noOfRoombooked, String noOfGuest, String hotelPriceRange, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(HotelId, hotelId);
            map.put(CityId, cityId);
            map.put(CityName, cityName);
            map.put(HotleName, hotelName);
            map.put(HotelRating, hoteRating);
            map.put(NoOfNights, noOfNightsBooked);
            map.put(AdvancePurchase, advancePurchaseDays);
            map.put(NoOfRooms, noOfRoombooked);
            map.put(NoOfGuests, noOfGuest);
            map.put(HotelPriceRange, hotelPriceRange);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Hotel Details", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * A single count under "NoOfCitiesFetched".
     */
    public static void postHotelCitiesPageEvent(String noOfCitiesFetched, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(NoOfCitiesFetched, noOfCitiesFetched);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Hotel Cities Page", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * No try block; any of the three values may be null and is then sent as "None".
     */
    public static void postViewVouchersAffiliateEvent(String outletId, String outletName, String noOfUnusedVouchers, Context con) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Count of unused vouchers", noOfUnusedVouchers);
        map.put("OutletId", outletId);
        map.put("OutletName", outletName);

        // Set Multiple Attribute Value for the Event
        postEvent(con, "View Vouchers (affiliate)", map);
    }

    /**
     * Mixes the OutletId constant with literal keys such as "Crown %"; parameter keys keep their
     * spaces and symbols, since getEventName applies only to event names.
     */
    public static void postActiveDealEvent(String outletId, String percentageCrownsMatch, String tickets, String timeLeft, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put("Crown %", percentageCrownsMatch);
            map.put("Tickets", tickets);
            map.put("Time to expire", timeLeft);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Active Deal", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload posted as "Help".
     */
    public static void postHelpEvent(Context con) {
        HashMap<String, String> map = new HashMap<>();
        // Set Multiple Attribute Value for the Event
        postEvent(con, "Help", map);
    }

    /**
     * type goes under BannerType, whose value is "Banner Type"; postBannerImpressionsEvent uses
     * the same three keys.
     */
    public static void postBannerEvent(String bannerName, String bannerId, String type, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(BannerName, bannerName);
            map.put(BannerId, bannerId);
            map.put(BannerType, type);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Banner", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Like postActiveDealEvent, but with "Minutes Since Bill Upload" in place of "Time to expire".
     */
    public static void postPendingPassEvent(String outletId, String percentageCrownsMatch, String tickets, String billUploadTime, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put("Crown %", percentageCrownsMatch);
            map.put("Tickets", tickets);
            map.put("Minutes Since Bill Upload", billUploadTime);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Pending pass", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The amount is sent under "Amount Value", the value of AmountValue.
     */
    public static void postAddAmountEvent(String amount, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(AmountValue, amount);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Add Amount", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * No try block; the card type is sent under the Type constant's value "Type".
     */
    public static void postWeeklyRushCardEvent(String type, Context con) {
        HashMap<String, String> map = new HashMap<>();
        map.put(Type, type);
        // Set Multiple Attribute Value for the Event
        postEvent(con, "Weekly Rush Card", map);
    }

    /**
     * Ticket count and status use the NoOfTickets and CurrentLotteryStatus keys; "WeeklyRush" has
     * no space, so Firebase receives it unchanged.
     */
    public static void postWeeklyRushEvent(String numberOfTickets, String currentWeeklyRushStatus, String rushType, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(NoOfTickets, numberOfTickets);
            map.put(CurrentLotteryStatus, currentWeeklyRushStatus);
            map.put("Rush Type", rushType);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "WeeklyRush", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Eleven values; packagePrice goes under the literal "Cost", while the others use constant
     * keys.
     */
    public static void postBookingSummaryEvent(String cityName, String hotelName, String packageName, String noOfGuest, String checkin, String checkout, String priceRange, String packageAvailType, String parentCategoryName, String packagePrice, String freeMeals, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(CityName, cityName);
            map.put(OutletName, hotelName);
            map.put(CategoryName, packageName);
            map.put(NoOfGuests, noOfGuest);
            map.put(CheckInDate, checkin);
            map.put(CheckOutDate, checkout);
            map.put(PriceRange, priceRange);
            map.put(Type, packageAvailType);
            map.put("Cost", packagePrice);
            map.put(ParentCategoryName, parentCategoryName);
            map.put(OutletType, freeMeals);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Booking Summary", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Uses the same constant keys as postBookingSummaryEvent and postBookingStatusEvent for
     * outlet, category and parent category.
     */
    public static void postPaymentsPageEvent(String outletId, String hotelName, String packageName, String packageCategoryName, String freeMeals, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, hotelName);
            map.put(CategoryName, packageName);
            map.put(ParentCategoryName, packageCategoryName);
            map.put(OutletType, freeMeals);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Payments page", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Payment status uses the Status key "Status"; the failure reason and the continue-and-pay
     * time use their own constants.
     */
    public static void postBookingStatusEvent(String outletId, String hotelName, String paymentStatus, String paymentFailureReason, String timeContinueandPayClicked, String packageCategoryName, String packageName, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, hotelName);
            map.put(Status, paymentStatus);
            map.put(PaymentFailureReason, paymentFailureReason);
            map.put(ParentCategoryName, packageCategoryName);
            map.put(CategoryName, packageName);
            map.put(TimeContinueAndPay, timeContinueandPayClicked);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Booking Status", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The single value is sent under Type.
     */
    public static void postMyTransactionsEvent(String vouchersValue, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(Type, vouchersValue);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "My Transactions", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Sent under OptionSelected, whose value is "Option Selected".
     */
    public static void postVoucherCardEvent(String addEraseCardButton, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OptionSelected, addEraseCardButton);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Voucher Card", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Sent under BuyOrCancel, whose value is "Buy Or Cancel".
     */
    public static void postVoucherTandCExitEvent(String exitButton, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(BuyOrCancel, exitButton);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Voucher T&C Exit", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Three values under Iclicked ("I Cliked"), DontShowClick ("Dont Show Clicked") and
     * getStartedClick ("Dismiss By").
     */
    public static void postVoucherInfoGraphicExitEvent(String iClicked, String dontShowClick, String getStarted, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(Iclicked, iClicked);
            map.put(DontShowClick, dontShowClick);
            map.put(getStartedClick, getStarted);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Voucher InfoGraphic Exit", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Voucher name, value and status use literal keys; "Status" is the same text as the Status
     * constant.
     */
    public static void postVoucherDetails(Context con, String voucherName, String voucherValue, String status) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Voucher Name", voucherName);
            map.put("Voucher Value", voucherValue);
            map.put("Status", status);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Voucher Details", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Shares the RedeemOptionName key with postRedeemOptionBuyEvent and
     * postRedemptionSummaryEvent.
     */
    public static void postRedeemOptionDetailsEvent(String optionName, String categoryName, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(RedeemOptionName, optionName);
            map.put(RedeemCategoryName, categoryName);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Redeem Option Details", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Quantity and amount are passed as text under VoucherQuantity and VoucherAmount.
     */
    public static void postRedeemOptionBuyEvent(String optionName, String optionType, String noOfVouchers, String vouchersValue, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(RedeemOptionName, optionName);
            map.put(RedeemOptionType, optionType);
            map.put(VoucherQuantity, noOfVouchers);
            map.put(VoucherAmount, vouchersValue);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Redeem Option Buy", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * A single category under RedeemCategoryName.
     */
    public static void postRedeemCategoryEvent(String categoryName, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(RedeemCategoryName, categoryName);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Redeem Category", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Pickup and drop locations are sent as given text; the spaced keys stay as written because
     * only event names are rewritten.
     */
    public static void postOlaBookNowEvent(String pickUpLocation, String dropLocation, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Pickup Location", pickUpLocation);
            map.put("Drop Location", dropLocation);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Ola Book Now", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The caller's tracking value is sent under "Request Type".
     */
    public static void postOlaBookingResponseEvent(String trackingEvents, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Request Type", trackingEvents);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Ola Booking Response", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * A single location under "Location", the same text as the UserLocation constant.
     */
    public static void postOLADropLocationEvent(String dropLocation, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Location", dropLocation);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "OLA Drop Location", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload with no try block.
     */
    public static void postOlaCallButtonEvent(Context con) {
        HashMap<String, String> map = new HashMap<>();
        // Set Multiple Attribute Value for the Event
        postEvent(con, "OLA Call Button", map);
    }

    /**
     * The seat count is sent as text under "Seat Count".
     */
    public static void postOLASeatSelectionEvent(String seatCount, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Seat Count", seatCount);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "OLA Seat Selection", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload with no try block.
     */
    public static void postOlaLoginEvent(Context con) {
        HashMap<String, String> map = new HashMap<>();

        // Set Multiple Attribute Value for the Event
        postEvent(con, "Ola Login", map);
    }

    /**
     * The error text is sent under Type.
     */
    public static void postOlaLocationErrorEvent(String error, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(Type, error);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Ola Location Error", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "OTP_via_call".
     */
    public static void postOTPviacall(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();

            // Set Multiple Attribute Value for the Event
            postEvent(con, "OTP via call", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * "ExitType" and "AutoDetect" plus the shared screen pair; "ExitType" matches the ExitType
     * constant's value.
     */
    public static void postOTPExitEvent(String exitMethod, String autoDetect, String screen, String screen_attribute, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("ExitType", exitMethod);
            map.put("AutoDetect", autoDetect);
            map.put("Screen", screen);
            map.put("Screen attribute", screen_attribute);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "OTP Exit", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Five ride values; the estimate key names a fixed 5 Km distance, but the value is whatever
     * text the caller passes.
     */
    public static void postOlaCabEvent(String surge, String pickUp, String type, String eta, String estimatedPrice, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Surge", surge);
            map.put("PickUp Location", pickUp);
            map.put("Type", type);
            map.put("Eta", eta);
            map.put("Estimated Fair For 5 Km", estimatedPrice);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Ola Cab Selection", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload with no try block.
     */
    public static void postOlaCancelBookingEvent(Context con) {
        HashMap<String, String> map = new HashMap<>();

        // Set Multiple Attribute Value for the Event
        postEvent(con, "OLA Cancel Booking", map);
    }

    /**
     * Fare totals arrive as text; a blank value becomes "None".
     */
    public static void postOlaRideSummaryEvent(String totalFare, String payableByCash, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Total Fare", totalFare);
            map.put("Payable ByCash", payableByCash);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "OLA ride summary", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * A single "Type" attribute.
     */
    public static void postOlaRateCardEvent(String location, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", location);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Ola Rate Card", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * A single "Level Name" attribute.
     */
    public static void postLevelUpMessagingEvent(String levelName, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Level Name", levelName);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Level Up messaging", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postBannerImpressionsEvent(String bannerName, String bannerId, String type, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // A null bannerName is written as "None" directly, the same text postEvent would
            // substitute; a blank name is still left for postEvent to replace.
            if (bannerName != null) {
                map.put(BannerName, bannerName);
            } else {
                map.put(BannerName, "None");
            }
            map.put(BannerId, bannerId);
            map.put(BannerType, type);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Banner Impressions", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The count goes under NoOfResultsFetched, whose value is "NoOfResultsFetched".
     */
    public static void postOutletListingEvent(String noOfHotelsFetched, String categoryName, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(NoOfResultsFetched, noOfHotelsFetched);
            map.put(CategoryName, categoryName);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Outlet Listing", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload with no try block.
     */
    public static void postAvailNowEvent(Context con) {
        HashMap<String, String> map = new HashMap<>();
        // Set Multiple Attribute Value for the Event
        postEvent(con, "Avail now", map);
    }

    /**
     * Uses lower camel literal keys such as "outletId", which differ from the "OutletId" constant
     * value, so these values arrive under separate keys.
     */
    public static void postFilterPackageEvent(String outletTypeValue, String outletId, String outletName, String categoryName, String packageCategoryName, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("outletId", outletId);
            map.put("outletName", outletName);
            map.put("categoryName", categoryName);
            map.put("genderType", outletTypeValue);
            map.put(ParentCategoryName, packageCategoryName);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Filter Package", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postSearchPackageEvent(String searchKeyword, String outletId, String outletName, String categoryName, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(CategoryName, searchKeyword);
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
            map.put(ParentCategoryName, categoryName);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Search Package", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Four keys from the same constant set as postPaymentsPageEvent.
     */
    public static void postViewPackageDetailsEvent(String outletId, String outletName, String categoryName, String packageCategoryName, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
            map.put(CategoryName, categoryName);
            map.put(ParentCategoryName, packageCategoryName);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "View Package details", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The screen goes under ExitScreen, whose value is "ExitScreen".
     */
    public static void postSmartMsgEvent(String smartMsgName, String screen, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(SmartMsgName, smartMsgName);
            map.put(ExitScreen, screen);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Smart Msg", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * A single "Type" value.
     */
    public static void postViewButtonEvent(String screen, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", screen);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "View button", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The value is sent under Type.
     */
    public static void postMyVouchersAndCouponsEvent(String vouchersValue, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(Type, vouchersValue);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "My vouchers and coupons", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postOutletDetailsEvent(String distance, String outletId, String outletName, String categoryName, String packageCategoryName, String paymentModes, String serviceType, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
            map.put(CategoryName, categoryName);
            map.put(ParentCategoryName, packageCategoryName);
            // StaticData.checkinType is read at call time, so the event reports the check-in type
            // last stored there.
            map.put("Checkin Type", StaticData.checkinType);
            map.put("Is Partcipating", serviceType);
            map.put("IsPay", paymentModes);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Outlet Details", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "App_Track_Permission".
     */
    public static void postAppTrackPermissionGiven(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(con, "App Track Permission", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "App_Track_Close".
     */
    public static void postAppTrackClose(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(con, "App Track Close", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "App_Track_screen".
     */
    public static void postAppTrackScreenShown(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(con, "App Track screen", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Rank and page number arrive as text; rank goes under RankOfItem and the phrase under
     * SearchTerm.
     */
    public static void postSearchEvent(String rank, String searchKeyPhrase, String pageNo, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(RankOfItem, rank);
            map.put(SearchTerm, searchKeyPhrase);
            map.put("PageNo", pageNo);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Search", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Three club values under literal keys.
     */
    public static void postClubDetails(Context con, String userClubMemberId, String clubMembershipName, String clubMembershipStatus) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Club Id", userClubMemberId);
            map.put("Club Name", clubMembershipName);
            map.put("User status", clubMembershipStatus);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Club Details", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Failures here are printed but not forwarded to CrashlyticsHelper.
     */
    public static void payViaWalletEvent(String cateryName, String walletValue, String outletId, String packageCategoryName, String outletName, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("CategoryName", cateryName);
            map.put("Option Selected", walletValue);
            map.put("Outletid", outletId);
            map.put("ParentCategoryName", packageCategoryName);
            map.put("Total Amount", outletName);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Pay via Wallet", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * status is sent under Type.
     */
    public static void postPrimeUploadID(Context con, String status) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(Type, status);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Cronwit Prime Upload Id", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Club name and id under literal keys.
     */
    public static void postClubApplyNow(Context con, String clubId, String clubName) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Club Name", clubName);
            map.put("Club Id", clubId);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Crownit Prime Apply Now", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Six perk values; failures are printed only.
     */
    public static void perkRedirectionEvent(String perkOptionId, String perkOptionName, String perkOptionType, String availFormat, String actionType, String content, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Perk Option Id", perkOptionId);
            map.put("Perk Option Name", perkOptionName);
            map.put("Perk Option Type", perkOptionType);
            map.put("Avail format", availFormat);
            map.put("Action Type", actionType);
            map.put("Action Content", content);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Perk Redirection", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "Perk Id", "Perk Name" and "Perk Status" match the keys of postPerkOptionTapEvent.
     */
    public static void postCodeDidNotWorkEvent(String perkId, String perkName, String perkStatus, String perkOptionType, String availFormat, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Perk Id", perkId);
            map.put("Perk Name", perkName);
            map.put("Perk Status", perkStatus);
            map.put("Perk Option Type", perkOptionType);
            map.put("Avail format", availFormat);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Code Did Not Work", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Firebase receives "Copy_Code".
     */
    public static void postCopyCodeEvent(String perkId, String perkName, String perkOptionType, String type, String availFormat, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Perk Id", perkId);
            map.put("Perk Name", perkName);
            map.put("Perk Option Type", perkOptionType);
            map.put("Type", type);
            map.put("Avail format", availFormat);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Copy Code", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Firebase keeps the slash, "Mark_Used/Unused", because getEventName changes spaces only.
     */
    public static void postMarkUsedUnusedEvent(String perkId, String perkName, String perkOptionType, String type, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Perk Id", perkId);
            map.put("Perk Name", perkName);
            map.put("Perk Option Type", perkOptionType);
            map.put("Type", type);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Mark Used/Unused", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three perk keys; failures are printed only.
     */
    public static void postPerkOptionTapEvent(String perkId, String perkName, String perkStatus, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Perk Id", perkId);
            map.put("Perk Name", perkName);
            map.put("Perk Status", perkStatus);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Perk Option Tap", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single "Filter Type" value.
     */
    public static void postPerkFilterApplyEvent(String filterType, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Filter Type", filterType);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Perk Filter Apply", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Firebase receives "Perk_-_Get_This": both spaces around the dash become underscores.
     */
    public static void postPerkGetThisEvent(String perkId, String perkName, String perkOptionType, String onTapOf, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Perk Id", perkId);
            map.put("Perk Name", perkName);
            map.put("Perk Option Type", perkOptionType);
            map.put("On tap of", onTapOf);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Perk - Get This", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty payload; failures are printed only.
     */
    public static void postPerkScreenEvent(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Perk Screen", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The outlet keys come from constants, and checkType goes under CategoryName.
     */
    public static void postCrownPassHelplineEvent(String outletId, String outletName, String checkType, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
            map.put(CategoryName, checkType);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Crown Pass Helpline", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postCrownPassFeedbackEvent(String likeOrDisLike, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletName, likeOrDisLike);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Crown Pass Feedback", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postMapClickEvent(String outletId, String outletName, String crownTagText, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
            map.put(CategoryName, crownTagText);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Map Click", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Screen type plus three perk keys; failures are printed only.
     */
    public static void postPerkDetailsEvent(String type, String perkId, String perkName, String perkStatus, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Screen Type", type);
            map.put("Perk Id", perkId);
            map.put("Perk Name", perkName);
            map.put("Perk Status", perkStatus);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Perk Details", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Outlet id and name under constant keys.
     */
    public static void postCancelPassEvent(String outletId, String outletName, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Cancel Pass", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Same two keys as postCancelPassEvent.
     */
    public static void postPendingCrownPassEvent(String outletId, String outletName, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Pending Crown Pass", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postTutorialCheckinListingPageEvent() {
        HashMap<String, String> map = new HashMap<>();
    }

    public static void postTutorialCheckinSpinEvent(String outletId, String outletName, String spinOutcome) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
            map.put(SpinValueAchieved, spinOutcome);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postTutorialCheckinCashbackEvent(String outletId, String outletName) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postTutorialCheckinCameraEvent(String outletId, String outletName) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postTutorialCheckinViewRedemptionOptionsEvent(String outletId, String outletName) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postTutorialCheckinCloseCrownpassEvent(String outletId, String outletName) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postTutorialCheckinDetailsPageEvent(String outletId, String outletName) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The id goes under RedeemptionId, whose value is "Redemption Id".
     */
    public static void postRedemptionSummaryEvent(String redeptionId, String optionName, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(RedeemptionId, redeptionId);
            map.put(RedeemOptionName, optionName);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Redemption Summary", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postScreenExitEvent(String screenName, Activity ac) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(ScreenName, screenName);
            // Set Multiple Attribute Value for the Event
            postEvent(ac, "Screen Exit", map);
            // Only when this activity is the root of its task is HomeActivity started;
            // isHomeRefresh is set before startActivity, so it is already true when the new
            // activity starts; a null activity throws here and is caught and logged.
            if (ac.isTaskRoot()) {
                Intent intent = new Intent(ac, HomeActivity.class);
                StaticData.isHomeRefresh = true;
                ac.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The caller supplies the event name, and the payload is empty.
     */
    public static void postExpRedInEvent(String eventName, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(context, eventName, map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * A single "Type" value.
     */
    public static void postShareOn(Context con, String type) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", type);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Share on", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Reads StaticData.gameName at call time, like the other WR share events.
     */
    public static void postWRShareOnEvent(String fbShare, String moments, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Type", fbShare);
        map.put("Id", moments);
        map.put("Game Name", StaticData.gameName);

        // Set Multiple Attribute Value for the Event
        postEvent(context, "WR Share On", map);
    }

    /**
     * Also reads StaticData.gameName at call time; no try block.
     */
    public static void postWRSharePopUpEvent(String type, String id, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Type", type);
        map.put("Id", id);
        map.put("Game Name", StaticData.gameName);
        // Set Multiple Attribute Value for the Event
        postEvent(context, "WR Share Pop-Up", map);
    }

    /**
     * A single "Type" value; Firebase receives "Widget".
     */
    public static void postWidgetEvent(String type, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", type);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Widget", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The referral count goes under "Referrals", the same key used by the invite TnC and friends
     * activity events.
     */
    public static void postInviteClaimPrize(Context con, String numberOfReferrals) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Referrals", numberOfReferrals);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Invite Claim Prize", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Same "Referrals" key as postInviteClaimPrize.
     */
    public static void postInviteTnC(Context con, String numberOfReferrals) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Referrals", numberOfReferrals);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Invite TnC", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Same "Referrals" key as the other invite events.
     */
    public static void postInviteFriendsActivity(Context con, String numberOfReferrals) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Referrals", numberOfReferrals);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Invite Friends activity", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload with no try block.
     */
    public static void postEpayLaterCardEvent(Context context) {
        HashMap<String, String> map = new HashMap<>();
        // Set Multiple Attribute Value for the Event
        postEvent(context, "Epay Later Card", map);
    }

    /**
     * The action is sent under "Type".
     */
    public static void postEpayConfirmationPopupEvent(String action, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Type", action);
        // Set Multiple Attribute Value for the Event
        postEvent(context, "Epay Confirmation Popup", map);
    }

    /**
     * The amount is sent as text under "Amount Due".
     */
    public static void postEpayPayNowEvent(String amount, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Amount Due", amount);
        // Set Multiple Attribute Value for the Event
        postEvent(context, "Epay PayNow", map);
    }

    /**
     * The validity flag is sent under "Valid/Invalid".
     */
    public static void postPromoOnPurchaseSummaryEvent(String validInvalid, String categoryName, String packageCategoryName, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Valid/Invalid", validInvalid);
            map.put("categoryName", categoryName);
            map.put(ParentCategoryName, packageCategoryName);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Promo on Purchase Summary", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The entry source is sent under "Source".
     */
    public static void postWSLeaderboard(Context con, String enteredFrom) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Source", enteredFrom);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "WS Leaderboard", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload with no try block.
     */
    public static void postRBLTransactionsEvent(Context context) {
        HashMap<String, String> map = new HashMap<>();
        // Set Multiple Attribute Value for the Event
        postEvent(context, "RBL Transactions", map);
    }

    /**
     * The value is sent under "Type".
     */
    public static void postReferralConfirmationEvent(String numberOfReferrals, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", numberOfReferrals);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Referral Confirmation", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The value is sent under "Type", like postReferralConfirmationEvent.
     */
    public static void postReferralScreenEvent(String numberOfReferrals, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", numberOfReferrals);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Referral Screen", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The answer is sent under "Source".
     */
    public static void postMiniSurvey(Context con, String answer) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Source", answer);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "MiniSurvey", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; failures are printed only.
     */
    public static void postRblApplicationEvent(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(con, "RBL Form Submission", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty payload; Firebase receives "Scratch_Card_Activity".
     */
    public static void postScratchCardEvent(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Scratch Card Activity", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "Scratch_Card_Survey".
     */
    public static void postScratchCardSurveyButtonEvent(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Scratch Card Survey", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * "Referral UserId" and "Crowns on Nudge" are shared with postNudgeSendMessagePopupEvent.
     */
    public static void postNudgeFriendEvent(String referredUserId, String referredDate, String crownAmount, String numberOfCorrectAnswers, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Referral UserId", referredUserId);
            map.put("Referred Date", referredDate);
            map.put("Crowns on Nudge", crownAmount);
            map.put("Total Referrals", numberOfCorrectAnswers);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Nudge friend", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The screen title is sent under "Screen Type".
     */
    public static void postResurrectedUserScreenEvent(String screenTitle, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Screen Type", screenTitle);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Resurrected User Screen", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "RF_know_more".
     */
    public static void postRFKnowMoreEvent(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(con, "RF know more", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Empty payload with no try block.
     */
    public static void postCongratulateThemEvent(Context con) {
        HashMap<String, String> map = new HashMap<>();
        // Set Multiple Attribute Value for the Event
        postEvent(con, "Congratulate them", map);
    }

    /**
     * Six perk keys; postPerkDeckEvent sends the same six plus "Source".
     */
    public static void postPerkDeckItemEvent(String perkOptionId, String perkOptionName, String perkOptionType, String outletId, String outletName, String GAPerk, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Perk Option Id", perkOptionId);
            map.put("Perk Option Name", perkOptionName);
            map.put("Perk Option Type", perkOptionType);
            map.put("Outlet Id", outletId);
            map.put("Outlet Name", outletName);
            map.put("Type", GAPerk);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Perks Deck Item", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Adds "Source" to the perk deck item keys.
     */
    public static void postPerkDeckEvent(String perkType, String perkOptionId, String perkOptionName, String perkOptionType, String outletId, String outletName, String GAPerk, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Source", perkType);
            map.put("Perk Option Id", perkOptionId);
            map.put("Perk Option Name", perkOptionName);
            map.put("Perk Option Type", perkOptionType);
            map.put("Outlet Id", outletId);
            map.put("Outlet Name", outletName);
            map.put("Type", GAPerk);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Perks Deck", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Same five perk keys without "Type".
     */
    public static void postPerkWishlistItemEvent(String perkOptionId, String perkOptionName, String perkOptionType, String outletId, String outletName, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Perk Option Id", perkOptionId);
            map.put("Perk Option Name", perkOptionName);
            map.put("Perk Option Type", perkOptionType);
            map.put("Outlet Id", outletId);
            map.put("Outlet Name", outletName);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Perks Wishlist Item", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Same six perk keys as the deck item event.
     */
    public static void postPerkAddToWishlistEvent(String perkOptionId, String perkOptionName, String perkOptionType, String outletId, String outletName, String GAPerk, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Perk Option Id", perkOptionId);
            map.put("Perk Option Name", perkOptionName);
            map.put("Perk Option Type", perkOptionType);
            map.put("Outlet Id", outletId);
            map.put("Outlet Name", outletName);
            map.put("Type", GAPerk);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Perks Add To Wishlist", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Same six perk keys as the add-to-wishlist event.
     */
    public static void postPerkWishlistRemoveEvent(String perkOptionId, String perkOptionName, String perkOptionType, String outletId, String outletName, String GAPerk, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Perk Option Id", perkOptionId);
            map.put("Perk Option Name", perkOptionName);
            map.put("Perk Option Type", perkOptionType);
            map.put("Outlet Id", outletId);
            map.put("Outlet Name", outletName);
            map.put("Type", GAPerk);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Perks Wishlist Remove", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Only the source is sent.
     */
    public static void postPerkWishlistEvent(String perkType, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Source", perkType);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Perks Wishlist", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Five popup values under literal keys.
     */
    public static void postNudgeSendMessagePopupEvent(String exitType, String messageSent, String referredUserId, String referredDate, String crownAmount, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Exit Type", exitType);
            map.put("Text Edit", messageSent);
            map.put("Referral UserId", referredUserId);
            map.put("Reffered Date", referredDate);
            map.put("Crowns on Nudge", crownAmount);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Nudge Send message Popup", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The date is sent as given text under "Nudged Date".
     */
    public static void postNudgeMessageReceivedEvent(String nudgedDate, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Nudged Date", nudgedDate);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Nudge Message Received", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Both city names and the response type go under literal lower camel keys.
     */
    public static void postWrongCityPopUpEvent(String oldCityName, String newCityName, String type, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("selectedCity", oldCityName);
            map.put("detectedCity", newCityName);
            map.put("resposeType", type);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Wrong City Pop-Up", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload with no try block.
     */
    public static void postBillImageViewEvent(Context con) {
        HashMap<String, String> map = new HashMap<>();

        // Set Multiple Attribute Value for the Event
        postEvent(con, "View Bill Image", map);
    }

    /**
     * Same CityName and NoOfHotelsFetched keys as postHotelListingPageEvent.
     */
    public static void postOyoListingPageEvent(String cityName, String noOfHotelsFetched, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(CityName, cityName);
            map.put(NoOfHotelsFetched, noOfHotelsFetched);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Oyo Listing page", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "Retry_Screenshot".
     */
    public static void postRetryScreenShot(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Retry Screenshot", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Posts "Cancel Screenshot", while postCancelScreenShot posts "Close Screenshot".
     */
    public static void postCancelScreenShotProcess(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Cancel Screenshot", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Firebase receives "Capture_Screenshot".
     */
    public static void postCaptureScreenShot(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Capture Screenshot", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The event name is "Close Screenshot".
     */
    public static void postCancelScreenShot(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Close Screenshot", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The choice goes under "Permission Given", the same key as postScanScreenPermission.
     */
    public static void postScreenShotPermissionOption(String type, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Permission Given", type);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Screenshot Permission", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Four values; "Screen" and "Screen attribute" match the login event keys.
     */
    public static void postChoosePhoneNoScreenEvent(String screenType, String itemClick, String screenName, String action, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Screen Type", screenType);
            map.put("Screen", itemClick);
            map.put("Screen attribute", screenName);
            map.put("User selected", action);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Choose Phone No Screen", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Four values under literal keys.
     */
    public static void postPhoneNumberConfirmationPopUp(String screenName, String screen, String itemClick, String action, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", screenName);
            map.put("Screen Type", screen);
            map.put("Screen", itemClick);
            map.put("User Selected", action);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Choose Phone No Confirmation Popup", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * A single "Type" value.
     */
    public static void postCategoryArrowEvent(String screen, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", screen);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Category Arrow", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload with no try block.
     */
    public static void postBuyVoucherBannerTapEvent(Context con) {
        HashMap<String, String> map = new HashMap<>();
        // Set Multiple Attribute Value for the Event
        postEvent(con, "BuyVoucher Banner Tap", map);
    }

    /**
     * Empty payload with no try block.
     */
    public static void blockedStatePopUp(Context context) {
        HashMap<String, String> map = new HashMap<>();
        // Set Multiple Attribute Value for the Event
        postEvent(context, "Blocked state pop up", map);
    }

    /**
     * The source is sent under "Source".
     */
    public static void postCorporateCodePopup(Context context, String source) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Source", source);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Corporate Code Popup", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Same "Source" key as postCorporateCodePopup.
     */
    public static void postCorporateCodeSuccess(Context context, String source) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Source", source);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Corporate Code Success", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * No try block; the CTA text and landing screen are sent as "Text" and "Landing Screen".
     */
    public static void postQuickCheckinEvent(String CTA, String landingType, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Text", CTA);
        map.put("Landing Screen", landingType);
        // Set Multiple Attribute Value for the Event
        postEvent(context, "Quick Checkin", map);
    }

    /**
     * Empty payload with no try block.
     */
    public static void postWalletEvent(Context context) {
        HashMap<String, String> map = new HashMap<>();
        // Set Multiple Attribute Value for the Event
        postEvent(context, "Wallet", map);
    }

    /**
     * Nine values, including coordinates and accuracy as text; nothing here parses them, so their
     * formatting is up to the caller.
     */
    public static void postCashBackErrorEvent(String outletName, String outletId, String latitude, String longitude, String location, String distance, String errorType, String wifiState, String accuracy, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletName, outletName);
            map.put(OutletId, outletId);
            map.put("Latitude", latitude);
            map.put("Longitude", longitude);
            map.put("Location", location);
            map.put("Distance", distance);
            map.put("ErrorType", errorType);
            map.put("wifiState", wifiState);
            map.put("accuracy", accuracy);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "CashBack Error", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postWifiPermissionPopupEvent(String type) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(ExitType, type);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Three values under literal keys.
     */
    public static void postCheckinFeedbackEvent(String outlet_id, String outlet_name, String action, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Outlet_id", outlet_id);
            map.put("Outlet Name", outlet_name);
            map.put("Action", action);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Checkin Feedback", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload with no try block.
     */
    public static void postSayThanksEvent(Context con) {
        HashMap<String, String> map = new HashMap<>();
        // Set Multiple Attribute Value for the Event
        postEvent(con, "Say thanks", map);
    }

    /**
     * The outlet keys here are literal "Outlet Id" and "Outlet Name", with spaces, unlike the
     * OutletId constant value.
     */
    public static void postMaxCheckinLimitPopupEvent(String outletId, String outlet, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Outlet Id", outletId);
            map.put("Outlet Name", outlet);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Max Checkin Limit Popup", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload with no try block.
     */
    public static void postSayCongratulateEvent(Context con) {
        HashMap<String, String> map = new HashMap<>();
        // Set Multiple Attribute Value for the Event
        postEvent(con, "Say Congratulate", map);
    }

    /**
     * Firebase receives "Events".
     */
    public static void postEventsEvent(Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Events", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Same "Permission Given" key as the screenshot permission event.
     */
    public static void postScanScreenPermission(String type, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Permission Given", type);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Scan Screen Permission", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postCashBackCTAEvent(String outletId, String outletName, String categoryName, String percentageCrownsClaimed, String outletType, String wifiState, String parentCategoryName, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
            map.put(CategoryName, categoryName);
            map.put(PercentageAgeCrownClaimed, percentageCrownsClaimed);
            map.put(ParentCategoryName, parentCategoryName);
            // StaticData.checkinType is read at call time.
            map.put("CHeckin Type", StaticData.checkinType);
            map.put("Type", outletType);
            map.put("Wifi State", wifiState);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Cash Back CTA", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Two outlet keys with no try block.
     */
    public static void postViewMenuEvent(String outletId, String outletName, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(OutletId, outletId);
        map.put(OutletName, outletName);

        // Set Multiple Attribute Value for the Event
        postEvent(context, "View Menu", map);
    }

    /**
     * The tagged-friend count goes under NoOfFriendsTagged.
     */
    public static void postTagAndSplitEvent(String categoryName, String outletId, String outletName, String numberOfTaggedFriends, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(CategoryName, categoryName);
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
            map.put(NoOfFriendsTagged, numberOfTaggedFriends);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Tag and Split", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postGuestDetailsPageEvent(String outletId, String outletName, String categoryName, String packageCategoryName, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
            map.put(ParentCategoryName, categoryName);
            map.put(CategoryName, packageCategoryName);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Guest Details Page", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Failures are printed only; "FBA" has no space and is sent unchanged.
     */
    public static void postFBAEvent(Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(context, "FBA", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The caller picks the event name; a null name fails inside postEvent, which catches it, and
     * nothing is sent.
     */
    public static void postMrktGrpEvent(String eventName, String city, String radioButton, String enteredFrom, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", city);
            map.put("Group", radioButton);
            map.put("Entered from", enteredFrom);
            // Set Multiple Attribute Value for the Event
            postEvent(con, eventName, map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Sent under AppInvite, whose value is "Invite Source clicked".
     */
    public static void postInviteSourceEvent(String attribute, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(AppInvite, attribute);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Invite Source", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * perkName + "" turns a null into "null", reported as "None".
     */
    public static void postPerkComboDetailPopUp(String popUpType, String perkId, String perkName, String outlet_id, String outletName, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Source", popUpType);
            map.put("Perk Id", perkId);
            map.put("Perk Name", perkName + "");
            map.put("Outlet id", outlet_id);
            map.put("Outlet Name", outletName);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Perk combo detail", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Excluded from StaticData.lastEvent in postEvent, so scrolling does not replace the previous
     * event reported by the next tap.
     */
    public static void postVerticalScrollEvent(String noOfCardScroll, String count, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Card No", noOfCardScroll);
            map.put("NoOfCards", count);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Vertical Scroll", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload with no try block.
     */
    public static void postStarOutletCardEvent(Context context) {
        HashMap<String, String> map = new HashMap<>();
        // Set Multiple Attribute Value for the Event
        postEvent(context, "Star outlet card", map);
    }

    /**
     * Posts "Capture Image" with the caller's type.
     */
    public static void postSubmitImage(String type, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", type);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Capture Image", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "Tell_outlet_crown_pass".
     */
    public static void postTellOutletCrownPass(Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Tell outlet crown pass", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The name " Add package" begins with a space, so getEventName gives Firebase "_Add_package",
     * while the Facebook name keeps the leading space.
     */
    public static void postAddPackageEvent(String outletId, String outletName, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(OutletId, outletId);
        map.put(OutletName, outletName);

        // Set Multiple Attribute Value for the Event
        postEvent(context, " Add package", map);
    }

    /**
     * "Add outlet " ends with a space, giving Firebase "Add_outlet_".
     */
    public static void postAddOutlet(String name, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("outlet name", name);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Add outlet ", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Two outlet keys under constants.
     */
    public static void postPhotoUploadEvent(String outletId, String outletName, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Photo Upload", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }

    }

    /**
     * Empty payload; Firebase receives "Snck_Home".
     */
    public static void postSnackHome(Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Snck Home", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "Snck_Join_Now".
     */
    public static void postSnackJoinNow(Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Snck Join Now", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The page is sent under "Page".
     */
    public static void postSnackPlayAgain(Context context, String from) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Page", from);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Snck Play again", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "Snck_Game_over_page".
     */
    public static void postSnackGameOver(Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Snck Game over page", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The source screen is sent under "From".
     */
    public static void postSnackLeaderBoard(Context context, String from) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("From", from);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Snck Leaderboard", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);

        }
    }

    /**
     * "From" and "Type" values.
     */
    public static void postSnackSponsorPopUpClick(Context context, String from, String type) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("From", from);
            map.put("Type", type);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Snck Sponsor pop up click", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);

        }
    }

    /**
     * The category is sent under CategoryName.
     */
    public static void postFilterIconClickEvent(String categoryName, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(CategoryName, categoryName);

            // Set Multiple Attribute Value for the Event
            postEvent(con, "Filter Icon Click", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Twelve filter values, each under its constant, e.g. sort under SortItem ("Sort") and
     * location under UserLocation ("Location").
     */
    public static void postFilterApplyEvent(String categoryName, String location, String sort, String filterCategories, String cuisine, String type, String costForTwo, String budget, String gender, String quickFilters, String service, String features, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(CategoryName, categoryName);
            map.put(UserLocation, location);
            map.put(SortItem, sort);
            map.put(FilterCategories, filterCategories);
            map.put(Cuisine, cuisine);
            map.put(Type, type);
            map.put(CostForTwo, costForTwo);
            map.put(Budget, budget);
            map.put(Gender, gender);
            map.put(QuickFilters, quickFilters);
            map.put(Service, service);
            map.put(Features, features);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Filter Apply", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Sent under DismissType, whose value is "Dismiss Type".
     */
    public static void postFilterDismissEvent(String dismiss, Context con) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(DismissType, dismiss);
            // Set Multiple Attribute Value for the Event
            postEvent(con, "Filter Dismiss", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Rank uses the literal "RankOfOutlet", not the RankOfItem constant used by search.
     */
    public static void postHorizontalGroupEvent(String catName, String outletId, String outletName, String rank, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("RankOfOutlet", rank);
            map.put(CategoryName, catName);
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
            // Set Multiple Attribute Value for the Event
            postEvent(context, "Horizontal group", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }

    }

    /**
     * Six offer values under literal keys; Firebase receives "OD_-_Coupon_Tap".
     */
    public static void OD_CouponTap(String outletId, String outletName, String redeemAmount, String voucherType, String offerText, String totalCrowns, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Outlet Id", outletId);
            map.put("Outlet Name", outletName);
            map.put("Redeem Amount", redeemAmount);
            map.put("Voucher Type", voucherType);
            map.put("Offer Text", offerText);
            map.put("Total Crowns", totalCrowns);
            postEvent(context, "OD - Coupon Tap", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Same six keys; Firebase receives "OD_-_Get_Coupon".
     */
    public static void OD_GetCoupon(String outletId, String outletName, String redeemAmount, String voucherType, String offerText, String totalCrowns, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Outlet Id", outletId);
            map.put("Outlet Name", outletName);
            map.put("Redeem Amount", redeemAmount);
            map.put("Voucher Type", voucherType);
            map.put("Offer Text", offerText);
            map.put("Total Crowns", totalCrowns);
            postEvent(context, "OD - Get Coupon", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Maps the detector's code to a label: 0 gives "No Internet", 1 "Wifi", 2 to 4 "2G" to "4G", 5
     * keeps "Unknown", and any other code returns null. An exception from the detector leaves
     * "Unknown".
     */
    public static String getConnectivityStatusString(Context context) {
        String status = "Unknown";
        try {
            switch (ConnectionDetector.getInstance(context).connectionTypeName(context)) {
                case 0:
                    status = "No Internet";
                    break;
                case 1:
                    status = "Wifi";
                    break;
                case 2:
                    status = "2G";
                    break;
                case 3:
                    status = "3G";
                    break;
                case 4:
                    status = "4G";
                    break;
                case 5:
                    // stays "Unknown"
                    break;
                default:
                    status = null;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    // Firebase event names cannot contain spaces
    private static String getEventName(String eventName) {
        // Only the untrimmed name is rewritten: "Survey card " gives "Survey_card_", and "Claim"
        // comes back unchanged. A name whose only spaces are at its ends, such as " Help", trims
        // to no space and is returned as is.
        return eventName.trim().contains(" ") ? eventName.replace(" ", "_") : eventName;
    }

    public static void getQueryParamFromIntent(Intent intent) {
        try {
            // A null intent or data URI throws inside the try, which sets all five fields to
            // "None"; an absent parameter leaves its field null, and initialize later writes
            // "None" for it.
            Uri data = intent.getData();
            utm_source = data.getQueryParameter("utm_source");
            utm_medium = data.getQueryParameter("utm_medium");
            utm_campaign = data.getQueryParameter("utm_campaign");
            utm_content = data.getQueryParameter("utm_content");
            utm_term = data.getQueryParameter("utm_term");
        } catch (Exception e) {
            utm_source = "None";
            utm_medium = "None";
            utm_campaign = "None";
            utm_content = "None";
            utm_term = "None";
        }
    }

    public static void postAPIresponseEvent(String nameTag, String responseTime, String status, String requestType, String responseByteSize, long receivedBytes, long transmittedBytes) {
        try {
            // responseTime is parsed as a long: "60000" posts and "60001" returns early, and a
            // non-numeric value throws NumberFormatException, which is caught and logged, so
            // nothing is posted.
            if (Long.parseLong(responseTime) > 60000L) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("Name Tag", nameTag);
            map.put("Response Time", responseTime);
            map.put("Status", status);
            map.put("Request Type", requestType);
            map.put("Response ByteSize", responseByteSize);
            map.put("Received Bytes", "" + receivedBytes);
            map.put("Transmitted Bytes", "" + transmittedBytes);
            // With a null context, postEvent skips its logger step, but its
            // StaticData.lastEventTime update still runs.
            postEvent(null, "API Response", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Also called once per process by initialize, after commonAttributes is filled.
     */
    public static void postAppOpenEvent(Context context) {
        postEvent(context, "App Open", new HashMap<>());
    }

    /**
     * The rating count is passed as text under "Rating Count".
     */
    public static void postAppRating(Context context, String screen, String ratingCount) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Screen", screen);
            map.put("Rating Count", ratingCount);
            postEvent(context, "Rating", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Scores are passed as text; "Top Score" and "Your Best" are shared with the buy-lives exit
     * and tap-to-go events.
     */
    public static void postBRBuymorelives(Context context, String topScore, String yourBest) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Top Score", topScore);
            map.put("Your Best", yourBest);
            postEvent(context, "Buy more lives", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Adds "Source" to the two score keys.
     */
    public static void postBRBuymorelivesExit(Context context, String source, String topScore, String yourBest) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Source", source);
            map.put("Top Score", topScore);
            map.put("Your Best", yourBest);
            postEvent(context, "Buy Lives Exit", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "BR_Friends_Playing".
     */
    public static void postBRFriendsPlaying(Context context) {
        try {
            postEvent(context, "BR Friends Playing", new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "BR_Home".
     */
    public static void postBRHome(Context context) {
        try {
            postEvent(context, "BR Home", new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The source is sent under "Source".
     */
    public static void postBRLeaderboard(Context context, String source) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Source", source);
            postEvent(context, "BR Leaderboard", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "BR_MMO".
     */
    public static void postBRMMO(Context context) {
        try {
            postEvent(context, "BR MMO", new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Same "Source" key as postBRLeaderboard.
     */
    public static void postBRPlayAgain(Context context, String source) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Source", source);
            postEvent(context, "BR Play Again", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The source comes first in the parameter list here, unlike the neighboring BR methods.
     */
    public static void postBRPractice(String source, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Source", source);
            postEvent(context, "BR Practice", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The type plus both score keys; the event name is "Tap to Go".
     */
    public static void postBRTaptoGo(Context context, String type, String topScore, String yourBest) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", type);
            map.put("Top Score", topScore);
            map.put("Your Best", yourBest);
            postEvent(context, "Tap to Go", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "BR_upload_bill".
     */
    public static void postBRUploadBill(Context context) {
        try {
            postEvent(context, "BR upload bill", new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "BR_Winner_Popup".
     */
    public static void postBRWinnerPopUp(Context context) {
        try {
            postEvent(context, "BR Winner Popup", new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postBeewiseEvent(Context context) {
        try {
            postEvent(context, "Beewise Event", new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * A single "Type" value.
     */
    public static void postBillPicOptionSelected(String type, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", type);
            postEvent(context, "Bill Pic Option Selected", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postBuymorelivesPaytm(Context context, String gameName, String screen, String type) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("GameName", gameName);
            postEvent(context, "Buy More Lives Paytm", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The event name is built from screen, so each screen value yields a separate event; screen
     * "Home" gives a Firebase name ending in "_Home".
     */
    public static void postBuymorelivesPaytmScreen(Context context, String gameName, String screen, String type) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("GameName", gameName);
            postEvent(context, "Buy More Lives Paytm " + screen, map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Both screen and type are appended with single spaces, which become underscores for Firebase;
     * screen "Home" and type "Pay" end the name with "_Home_Pay".
     */
    public static void postBuymorelivesPaytmType(Context context, String gameName, String screen, String type) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("GameName", gameName);
            postEvent(context, "Buy More Lives Paytm " + screen + " " + type, map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Four values under constant keys.
     */
    public static void postCPayBillDetailsExitEvent(String outletId, String outletName, String categoryName, String type, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
            map.put(CategoryName, categoryName);
            map.put(Type, type);
            postEvent(context, "CPay Bill Details Exit", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postCPayPaymentMode1Event(String outletId, String outletName, String categoryName, String type) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
            map.put(CategoryName, categoryName);
            map.put(Type, type);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Five values; outletType goes under OutletType.
     */
    public static void postCameraEvent(String categoryName, String outletName, String outletId, String parentCategoryName, String outletType, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(CategoryName, categoryName);
            map.put(OutletName, outletName);
            map.put(OutletId, outletId);
            map.put(ParentCategoryName, parentCategoryName);
            map.put(OutletType, outletType);
            postEvent(context, "Camera", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The new city is sent under NewCity.
     */
    public static void postCitySelectEvent(String newCity, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(NewCity, newCity);
            postEvent(context, "City Select", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The category keys use lowercase "Category name", the same as postSelectCategory.
     */
    public static void postCompleteCheckIn(String categoryName, String categoryId, String outletId, String outletName, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Category name", categoryName);
            map.put("Category id", categoryId);
            map.put("outlet id", outletId);
            map.put("outlet name", outletName);
            postEvent(context, "Complete Check-in", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload with a try block.
     */
    public static void postCrownirPrimeHome(Context context) {
        try {
            postEvent(context, "Crownit Prime Home", new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The stars are passed as text under "Stars".
     */
    public static void postCrownitPayFeedbackEvent(String exitType, String type, String stars, String outletId, String outletName, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Exit Type", exitType);
            map.put("Type", type);
            map.put("Stars", stars);
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
            postEvent(context, "Crownit Pay Feedback", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Payment mode and amount use literal keys; outlet and category use constants.
     */
    public static void postCrownitPayModeSelectionEvent(String paymentMode, String amountEntered, String outletId, String outletName, String categoryName, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Payment Mode", paymentMode);
            map.put("Amount Entered", amountEntered);
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
            map.put(CategoryName, categoryName);
            postEvent(context, "Crownit Pay Mode Selection", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "Crownit_Voucher".
     */
    public static void postCrownitVoucherEvent(Context context) {
        try {
            postEvent(context, "Crownit Voucher", new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    private static void postEvent(Context context, String eventName, HashMap<String, String> map) {
        // Both bundles are replaced on every call, so keys from an earlier event never reach this
        // one.
        fbParams = new Bundle();
        firebaseParams = new Bundle();
        try {
            // The caller's map is changed in place: PreviousEvent and "Time since lastEvent" are
            // added to it and overwrite keys of the same name.
            String lastEvent = StaticData.lastEvent;
            long secondsSinceLastEvent;
            if (lastEvent != null && !lastEvent.equals("")) {
                map.put(PreviousEvent, StaticData.lastEvent);
                long now = Calendar.getInstance().getTimeInMillis();
                // Whole seconds since the last posted event, truncated by integer division: a gap
                // of 7,900 ms gives 7.
                secondsSinceLastEvent = (now - StaticData.lastEventTime) / 1000L;
                StaticData.lastEventTime = now;
            } else {
                // With no previous event, the clock starts now and the elapsed value is 0.
                map.put(PreviousEvent, "None");
                StaticData.lastEventTime = Calendar.getInstance().getTimeInMillis();
                secondsSinceLastEvent = 0L;
            }
            map.put("Time since lastEvent", "" + secondsSinceLastEvent);
            // Background / impression events do not count as the user's previous event
            if (!eventName.equalsIgnoreCase("API Response") && !eventName.equalsIgnoreCase("Banner Impressions")
                    && !eventName.equalsIgnoreCase("Vertical Scroll")
                    && !eventName.equalsIgnoreCase("Third Party Ad") && !eventName.contains("Eflyer")) {
                // Only counted events become the next PreviousEvent; the excluded ones above have
                // still moved StaticData.lastEventTime, so the next elapsed value is measured from
                // them.
                StaticData.lastEvent = eventName;
            }
            HashMap<String, String> attributes = new HashMap<>();
            for (String key : map.keySet()) {
                String value = map.get(key);
                // Values are checked trimmed but stored untrimmed; null, blank and any casing of
                // "null" become "None", so every key still appears in the bundles.
                if (value != null && !value.trim().equalsIgnoreCase("") && !value.trim().equalsIgnoreCase("null")) {
                    attributes.put(key, value);
                    // Bundles are filled only in the live environment; otherwise they stay empty
                    // and the send step below is skipped too.
                    if (Urls.LIVE_ENVIRONMENT) {
                        fbParams.putString(key, value);
                        firebaseParams.putString(key, value);
                    }
                    continue;
                }
                attributes.put(key, "None");
                if (Urls.LIVE_ENVIRONMENT) {
                    fbParams.putString(key, "None");
                    firebaseParams.putString(key, "None");
                }
            }
            // Common attributes are merged after the event's own keys, so on a name clash
            // putString leaves the common value in the bundle.
            for (String key : commonAttributes.keySet()) {
                String value = commonAttributes.get(key);
                if (value != null && !value.trim().equalsIgnoreCase("") && !value.trim().equalsIgnoreCase("null")) {
                    attributes.put(key, value);
                    try {
                        if (Urls.LIVE_ENVIRONMENT) {
                            fbParams.putString(key, value);
                            firebaseParams.putString(key, value);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    try {
                        if (Urls.LIVE_ENVIRONMENT) {
                            fbParams.putString(key, "None");
                            firebaseParams.putString(key, "None");
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    attributes.put(key, "None");
                }
            }
            try {
                // UserId is stamped only on the Firebase bundle, replacing the common UserId key;
                // before initialize sets sessionManager, this step is skipped.
                SessionManager manager = LocalyticsHelper.sessionManager;
                if (manager != null) {
                    String currentUserId = manager.getUserId();
                    if (currentUserId != null && !currentUserId.trim().isEmpty()) {
                        firebaseParams.putString("UserId", currentUserId);
                    } else {
                        firebaseParams.putString("UserId", "None");
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                // Sending needs both a context and the live flag. Facebook gets the raw name and
                // Firebase the underscored one; a throw from the Facebook call skips the Firebase
                // call, and either failure is logged to CrashlyticsHelper.
                if (context != null && Urls.LIVE_ENVIRONMENT) {
                    (logger = AppEventsLogger.newLogger(context)).logEvent(eventName, fbParams);
                    FirebaseAnalytics.getInstance(context).logEvent(getEventName(eventName), firebaseParams);
                }
            } catch (Exception e1) {
                CrashlyticsHelper.logExcption(e1);
                e1.printStackTrace();
            }
        } catch (RuntimeException e) {
            // Only runtime exceptions reach here and are printed; none of them propagate to
            // callers.
            e.printStackTrace();
        }
    }

    /**
     * Welcome and star card values under literal keys.
     */
    public static void postExploreEvent(String welcomeCard, String starCard, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("WelcomeCard", welcomeCard);
            map.put("StarCard", starCard);
            postEvent(context, "Explore", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Failures are printed only; Firebase receives "Express_Check-in_button".
     */
    public static void postExpressCheckInButton(String type, String categoryId, String categoryName, String rank, String checkinDone, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", type);
            map.put("CategoryId", categoryId);
            map.put("CategoryName", categoryName);
            map.put("Rank", rank);
            map.put("CheckinDone", checkinDone);
            postEvent(context, "Express Check-in button", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty payload with no try block.
     */
    public static void postExpressCheckInPhotoUpload(Context context) {
        postEvent(context, "Express Checkin photo upload", new HashMap<>());
    }

    /**
     * No try block; the literal keys equal the OutletId, OutletName and CategoryName constant
     * values.
     */
    public static void postExpressCheckinCashBack(String outletId, String outletName, String categoryName, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("OutletId", outletId);
        map.put("OutletName", outletName);
        map.put("CategoryName", categoryName);
        postEvent(context, "Express Checkin Cashback", map);
    }

    /**
     * Game and screen under literal keys.
     */
    public static void postFloatingShare(Context context, String game, String screen) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Game", game);
            map.put("Screen", screen);
            postEvent(context, "Floating share", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Game name and title under literal keys.
     */
    public static void postGameOverCardClick(Context context, String gameName, String title) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("GameName", gameName);
            map.put("Title", title);
            postEvent(context, "Game Over Card", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Each value is prefixed with "", so a null becomes "null" and is then reported as "None".
     */
    public static void postGetFocusDebugEvent(String outletId, String outletName, String visitType, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("outletID", "" + outletId);
            map.put("outletName", "" + outletName);
            map.put("visitType", "" + visitType);
            postEvent(context, "Get Focus Debug", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Two outlet keys with no try block.
     */
    public static void postGetFocusPushEvent(String outletId, String outletName, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(OutletId, outletId);
        map.put(OutletName, outletName);
        postEvent(context, "GetFocus Push", map);
    }

    /**
     * The type is sent under NotificationType.
     */
    public static void postNotificationsEvent(String notificationType, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(NotificationType, notificationType);
            postEvent(context, "Notifications", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postODPopUpEvent(String outletId, String outletName, String dealType, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("DealType", dealType);
        map.put(OutletId, outletId);
        map.put(OutletName, outletName);
        // StaticData.checkinType is read at call time.
        map.put("Checkin Type", StaticData.checkinType);
        postEvent(context, "OD PopUp", map);
    }

    public static void postOfferTileEvent(String type, String outletId, String outletName, String categoryName) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("outletId", outletId);
            map.put("outletName", outletName);
            map.put("categoryName", categoryName);
            map.put("Type", type);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Three outlet values under constants.
     */
    public static void postOutletShareEvent(String outletId, String outletName, String categoryName, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
            map.put(CategoryName, categoryName);
            postEvent(context, "Outlet Share", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Nine payment values; accountStatus and offerText use literal keys, the rest use constants
     * except "Outlet_id".
     */
    public static void postPaymentOptionsEvent(String optionSelected, String walletSelected, String totalAmount, String parentCategoryName, String categoryName, String outletType, String accountStatus, String offerText, String outletId, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OptionSelected, optionSelected);
            map.put(WalletSelected, walletSelected);
            map.put(TotalAmount, totalAmount);
            map.put(ParentCategoryName, parentCategoryName);
            map.put(CategoryName, categoryName);
            map.put(OutletType, outletType);
            map.put("Account Status", accountStatus);
            map.put("Offer Text", offerText);
            map.put("Outlet_id", outletId);
            postEvent(context, "Payment Options Selected", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postPaytmImpression(Context context, String gameName, String screen, String type) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("GameName", gameName);
            postEvent(context, "Paytm Impression", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The screen value is appended to the event name, creating one event name per screen.
     */
    public static void postPaytmImpressionScreen(Context context, String gameName, String screen, String type) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("GameName", gameName);
            postEvent(context, "Paytm Impression " + screen, map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Screen and type are both appended with single spaces; Firebase sees them joined by
     * underscores.
     */
    public static void postPaytmImpressionType(Context context, String gameName, String screen, String type) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("GameName", gameName);
            postEvent(context, "Paytm Impression " + screen + " " + type, map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Failures are printed only.
     */
    public static void postPerkConfimationEvent(String perkId, String perkName, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Perk Id", perkId);
            map.put("Perk Name", perkName);
            postEvent(context, "Perk Confirmation", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both values are prefixed with "", so a null is sent as "None".
     */
    public static void postPerkReminderSplashEvent(String type, String id, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", "" + type);
            map.put("id", "" + id);
            postEvent(context, "Perk reminder splash", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * The permission type and whether it was allowed, both as text.
     */
    public static void postPermissionsEvent(String permissionType, String allowed, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("PermissionType", permissionType);
            map.put("Allowed", allowed);
            postEvent(context, "Permissions", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The key "type" is lowercase here, unlike the "Type" used elsewhere.
     */
    public static void postPhonCalledEvent(String outletId, String outletName, String categoryName, String type, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
            map.put(CategoryName, categoryName);
            map.put("type", type);
            postEvent(context, "Phone Call", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload with no try block.
     */
    public static void postPhonebillTapEvent(Context context) {
        postEvent(context, "Phone bill", new HashMap<>());
    }

    /**
     * Two values with no try block.
     */
    public static void postPlayingthisweekEvent(String friendsCount, String type, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("FriendsCount", friendsCount);
        map.put("Type", type);
        postEvent(context, "Playing this week", map);
    }

    /**
     * Promo code and status under PromoCode and Status.
     */
    public static void postPromoCodeEvent(String promoCode, String status, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(PromoCode, promoCode);
            map.put(Status, status);
            postEvent(context, "Promo Code", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * A single "Type" value with no try block.
     */
    public static void postPullDownRefreshEvent(String type, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Type", type);
        postEvent(context, "PullDown Refresh", map);
    }

    /**
     * Same four keys as postPushNotificationsEvent; only the event name differs.
     */
    public static void postPushNotificationsClickEvent(String notificationName, String notificationId, String exitScreen, String type, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(NotificationName, notificationName);
            map.put(NotificationId, notificationId);
            map.put(ExitScreen, exitScreen);
            map.put(Type, type);
            postEvent(context, "Push Notifications Click", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * NotificationName, NotificationId, ExitScreen and Type keys.
     */
    public static void postPushNotificationsEvent(String notificationName, String notificationId, String exitScreen, String type, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(NotificationName, notificationName);
            map.put(NotificationId, notificationId);
            map.put(ExitScreen, exitScreen);
            map.put(Type, type);
            postEvent(context, "Push Notifications", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "RF_Friends_Playing".
     */
    public static void postRFFriendsPlaying(Context context) {
        try {
            postEvent(context, "RF Friends Playing", new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "RF_Home".
     */
    public static void postRFHome(Context context) {
        try {
            postEvent(context, "RF Home", new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The source is sent under "Source".
     */
    public static void postRFLeaderboard(Context context, String source) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Source", source);
            postEvent(context, "RF Leaderboard", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * A single "Type" value.
     */
    public static void postRFMMO(Context context, String type) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", type);
            postEvent(context, "RF MMO", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Same "Source" key as postRFLeaderboard.
     */
    public static void postRFPlayAgain(Context context, String source) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Source", source);
            postEvent(context, "RF Play Again", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "RF_Score_Screen".
     */
    public static void postRFScoreScreen(Context context) {
        try {
            postEvent(context, "RF Score Screen", new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "RF_upload_bill".
     */
    public static void postRFUploadBill(Context context) {
        try {
            postEvent(context, "RF upload bill", new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The status goes under Status, with no try block.
     */
    public static void postRblStatusEvent(String status, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(Status, status);
        postEvent(context, "Rbl Status", map);
    }

    /**
     * Empty payload; Firebase receives "Rush_Ticket_Tap".
     */
    public static void postRushTicketTapEvent(Context context) {
        try {
            postEvent(context, "Rush Ticket Tap", new HashMap<>());
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Category name, id and type.
     */
    public static void postSelectCategory(String categoryName, String categoryId, String type, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Category name", categoryName);
            map.put("Category id", categoryId);
            map.put("Type", type);
            postEvent(context, "Select Category", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The shared screen pair.
     */
    public static void postSendOTPEvent(String screen, String screenAttribute, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Screen", screen);
            map.put("Screen attribute", screenAttribute);
            postEvent(context, "Send OTP", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Failures are printed only.
     */
    public static void postShareExitEvent(String id, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Id", id);
            postEvent(context, "Share Exit", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Game, type and share type.
     */
    public static void postSharePopUp(Context context, String game, String type, String shareType) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Game", game);
            map.put("Type", type);
            map.put("Share type", shareType);
            postEvent(context, "Share pop up", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Type plus two outlet keys.
     */
    public static void postShopNowRedirectionEvent(String type, String outletId, String outletName, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(Type, type);
            map.put(OutletId, outletId);
            map.put(OutletName, outletName);
            postEvent(context, "Shop Now Redirection", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postShowMeHowEvent(String cardType, String tutorialType, String rewardWon) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Card Type", cardType);
            map.put("Tutorial Type", tutorialType);
            map.put("Reward Won", rewardWon);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Spin values under SpinType, SpinCount and SpinValueAchieved.
     */
    public static void postSpinEvent(String spinType, String spinCount, String spinValueAchieved, String outletName, String outletId, String categoryName, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(SpinType, spinType);
            map.put(SpinCount, spinCount);
            map.put(SpinValueAchieved, spinValueAchieved);
            map.put(OutletName, outletName);
            map.put(OutletId, outletId);
            map.put(CategoryName, categoryName);
            postEvent(context, "Spin", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static void postStarDealEvent(String npOutletName, String npOutletId, String pOutletName, String pOutletId, String npCrowns, String npTickets, String pCrowns, String pTickets, String diffCrowns, String diffTickets, String distance) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("npOutletName", npOutletName);
            map.put("npOutletId", npOutletId);
            map.put("pOutletName", pOutletName);
            map.put("pOutletId", pOutletId);
            map.put("npCrowns", npCrowns);
            map.put("pCrowns", pCrowns);
            map.put("npTickets", npTickets);
            map.put("pTickets", pTickets);
            map.put("diffCrowns", diffCrowns);
            map.put("diffTickets", diffTickets);
            map.put("distance", distance);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Excluded from StaticData.lastEvent, so an ad display does not become the next event's
     * PreviousEvent.
     */
    public static void postThirdPartyAdEvent(String adType, String screen, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Ad Type", adType);
            map.put("Screen", screen);
            postEvent(context, "Third Party Ad", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Two texts and a category, with no try block.
     */
    public static void postToggleOutletListingEvent(String leftText, String rightText, String categoryName, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Left Text", leftText);
        map.put("Right Text", rightText);
        map.put(CategoryName, categoryName);
        postEvent(context, "Toggle Outlet Listing", map);
    }

    /**
     * Empty payload; Firebase receives "Upload_Bill_Game_arena".
     */
    public static void postUploadBillGameArena(Context context) {
        try {
            postEvent(context, "Upload Bill Game arena", new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload with no try block.
     */
    public static void postUserDetailsEvent(Context context) {
        postEvent(context, "User Details", new HashMap<>());
    }

    /**
     * Posts under "Redeem", with no try block.
     */
    public static void postUserRedeemEvent(Context context) {
        postEvent(context, "Redeem", new HashMap<>());
    }

    public static void postViewAllPackagesEvent(String outletId, String outletName, String categoryName, String entryType, String parentCategoryName) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("outletId", outletId);
            map.put("outletName", outletName);
            map.put("categoryName", categoryName);
            map.put("entryType", entryType);
            map.put(ParentCategoryName, parentCategoryName);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The rush type is sent with no try block.
     */
    public static void postWREducationBandEvent(String rushType, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Rush Type", rushType);
        postEvent(context, "WR Education Band", map);
    }

    /**
     * "Eflyer WR " contains "Eflyer", so it is kept out of the previous-event chain; Firebase
     * receives "Eflyer_WR_".
     */
    public static void postWREflyerEvent(String bannerId, String bannerName, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Banner id", "" + bannerId);
            map.put("Banner name", bannerName);
            postEvent(context, "Eflyer WR ", map);
        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Empty payload; Firebase receives "WS_Home".
     */
    public static void postWSHome(Context context) {
        try {
            postEvent(context, "WS Home", new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * A single "Type" value.
     */
    public static void postWSJoinNow(Context context, String type) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Type", type);
            postEvent(context, "WS Join Now", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The source is sent under "Source".
     */
    public static void postWSPlayAgain(Context context, String source) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Source", source);
            postEvent(context, "WS Play again", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "WS_Refresh_Board".
     */
    public static void postWSRefreshBoard(Context context) {
        try {
            postEvent(context, "WS Refresh Board", new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "WS_Score_screen".
     */
    public static void postWSScoreScreen(Context context) {
        try {
            postEvent(context, "WS Score screen", new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload; Firebase receives "WS_upload_bill".
     */
    public static void postWSUploadBill(Context context) {
        try {
            postEvent(context, "WS upload bill", new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The exit type is sent under ExitType.
     */
    public static void postWeeklyRushCalenderEvent(String exitType, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(ExitType, exitType);
            postEvent(context, "Weekly rush calender", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload with no try block.
     */
    public static void postWeeklyRushTutorialClaimEvent(Context context) {
        postEvent(context, "Weekly rush tutorial Claim", new HashMap<>());
    }

    /**
     * The type is sent under Type.
     */
    public static void postWeeklyRushTutorialClaimGameEvent(String type, Context context) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(Type, type);
            postEvent(context, "Weekly rush tutorial Claim Game", map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Empty payload with no try block.
     */
    public static void postWeeklyRushTutorialStartsEvent(Context context) {
        postEvent(context, "Weekly rush tutorial Starts", new HashMap<>());
    }

    /**
     * Empty payload with no try block.
     */
    public static void postWeeklyRushTutorialViewPastWinnersEvent(Context context) {
        postEvent(context, "Weekly rush tutorial View PastWinners", new HashMap<>());
    }

    /**
     * Fills sessionManager, the instance scratch fields and commonAttributes, which postEvent
     * attaches to every event, then posts "App Open" once per process and sets StaticData's
     * initialized flag. It must run before any event that should carry common attributes or a
     * Firebase UserId. Calling it again overwrites the common values with fresh ones.
     */
    public void initialize(Context context, Intent intent) {
        // Set first, because the lookups below and postEvent's UserId stamp both read it.
        sessionManager = SessionManager.getInstance(context);
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                // versionName may be null; it is then stored as "None" further down.
                appVersion = packageInfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        userId = sessionManager.getUserId();
        sessionId = sessionManager.getSessionId();
        deviceId = sessionManager.getDeviceID();
        deviceOs = Build.VERSION.RELEASE;
        // Manufacturer and model joined by a colon.
        deviceModel = Build.MANUFACTURER + ":" + Build.MODEL;
        netConnection = getConnectivityStatusString(context);
        userCity = sessionManager.getUserCurrentCity();
        try {
            // Device-wide byte totals, read once here, so every later event repeats these figures
            // until initialize runs again.
            long totalRxBytes = TrafficStats.getTotalRxBytes();
            long totalTxBytes = TrafficStats.getTotalTxBytes();
            commonAttributes.put("RX bytes", "" + totalRxBytes);
            commonAttributes.put("TX bytes", "" + totalTxBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 means no value: such a count is left out of commonAttributes, and a value from an
        // earlier initialize call stays.
        if (sessionManager.getUserRevenueTransactions() != -1) {
            commonAttributes.put("Revenue Txn", "" + sessionManager.getUserRevenueTransactions());
        }
        if (sessionManager.getUserBusinessTransactions() != -1) {
            commonAttributes.put("Business Txn", "" + sessionManager.getUserBusinessTransactions());
        }
        if (sessionManager.getUserEngagementTransactions() != -1) {
            commonAttributes.put("Engagement Txn", "" + sessionManager.getUserEngagementTransactions());
        }
        Calendar calendar = Calendar.getInstance();
        try {
            // Day, month and year without zero padding; Calendar.MONTH is zero-based, hence the
            // +1, so day 5 of the third month gives "5-3-" followed by the year.
            commonAttributes.put("Date", calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (sessionManager.getUserSignUpDate() != null
                    && !sessionManager.getUserSignUpDate().trim().equalsIgnoreCase("")) {
                userSignUpDate = sessionManager.getUserSignUpDate();
                // The month value is the second and third dash-separated parts joined by "-"; a
                // date with fewer than three parts throws ArrayIndexOutOfBoundsException, caught
                // below, and both fields become "None".
                String[] dateParts = userSignUpDate.split("-");
                userSignUpMonth = dateParts[1] + "-" + dateParts[2];
            } else {
                userSignUpDate = "None";
                userSignUpMonth = "None";
            }
        } catch (Exception e) {
            e.printStackTrace();
            userSignUpDate = "None";
            userSignUpMonth = "None";
        }
        // Reads the utm fields from the launch intent before the code below copies them into
        // commonAttributes.
        getQueryParamFromIntent(intent);
        try {
            // ANDROID_ID is read from Settings.Secure.
            commonAttributes.put("Client-UUID", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // These session values may be null; HashMap accepts null, and postEvent later sends
            // them as "None".
            commonAttributes.put("Home City", sessionManager.getUserHomeCity());
            commonAttributes.put("Home Locality", sessionManager.getUserHomeLocality());
            commonAttributes.put("Work City", sessionManager.getUserWorkCity());
            commonAttributes.put("Work Locality", sessionManager.getUserWorkLocality());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each utm field that is null, whether absent from the URI or never read, is stored as
        // "None".
        if (utm_source != null) {
            commonAttributes.put(MktgSource, utm_source);
        } else {
            commonAttributes.put(MktgSource, "None");
        }
        if (utm_medium != null) {
            commonAttributes.put(MktgMedium, utm_medium);
        } else {
            commonAttributes.put(MktgMedium, "None");
        }
        if (utm_campaign != null) {
            commonAttributes.put(MktgCampaign, utm_campaign);
        } else {
            commonAttributes.put(MktgCampaign, "None");
        }
        if (utm_content != null) {
            commonAttributes.put(MktgContent, utm_content);
        } else {
            commonAttributes.put(MktgContent, "None");
        }
        if (utm_term != null) {
            commonAttributes.put(MktgTerm, utm_term);
        } else {
            commonAttributes.put(MktgTerm, "None");
        }
        // Only a non-empty user id is also registered with FirebaseAnalytics as the user id.
        if (userId != null && !userId.equalsIgnoreCase("")) {
            FirebaseAnalytics.getInstance(context).setUserId(userId);
            commonAttributes.put(UserId, userId);
        } else {
            commonAttributes.put(UserId, "None");
        }
        // Null identifiers are stored as "None"; unlike userId, an empty string is kept here and
        // only becomes "None" when postEvent checks it.
        if (sessionId != null) {
            commonAttributes.put(SessionId, sessionId);
        } else {
            commonAttributes.put(SessionId, "None");
        }
        if (deviceId != null) {
            commonAttributes.put(DeviceId, deviceId);
        } else {
            commonAttributes.put(DeviceId, "None");
        }
        if (deviceOs != null) {
            commonAttributes.put(DeviceOs, deviceOs);
        } else {
            commonAttributes.put(DeviceOs, "None");
        }
        if (deviceModel != null) {
            commonAttributes.put(DeviceModel, deviceModel);
        } else {
            commonAttributes.put(DeviceModel, "None");
        }
        if (appVersion != null) {
            commonAttributes.put(AppVersion, appVersion);
        } else {
            commonAttributes.put(AppVersion, "None");
        }
        try {
            // netConnection is null for a connection code outside 0 to 5; the put still succeeds,
            // and postEvent reports "None".
            commonAttributes.put(NetConnection, netConnection);
        } catch (Exception e) {
            commonAttributes.put(NetConnection, "None");
            e.printStackTrace();
        }
        try {
            commonAttributes.put(UserCity, userCity);
        } catch (Exception e) {
            commonAttributes.put(UserCity, "None");
            e.printStackTrace();
        }
        try {
            commonAttributes.put(UserSignUpDate, userSignUpDate);
        } catch (Exception e) {
            commonAttributes.put(UserSignUpDate, "None");
            e.printStackTrace();
        }
        try {
            commonAttributes.put(UserSignUpMonth, userSignUpMonth);
        } catch (Exception e) {
            commonAttributes.put(UserSignUpMonth, "None");
            e.printStackTrace();
        }
        // The app-open event is sent only once per process
        if (open_Flag == 0) {
            // Posted after commonAttributes is complete, so the app-open event carries every
            // common attribute.
            postAppOpenEvent(context);
            open_Flag++;
        }
        // Set last, after every common attribute has been stored.
        StaticData.isLocalyticsDataInitialized = true;
    }

    private static void setUpEventsInFabricAnswers(String eventName, HashMap<String, String> map) {
    }

    private static void setUpRevenueEvent(int type, TableRevenue revenue) {
    }
}
