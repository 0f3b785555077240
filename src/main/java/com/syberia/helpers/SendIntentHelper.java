/*
 * Routes a string destination key to a screen of the app. sendIntentTo builds an Intent for the
 * key and starts it at once from the given context. For a few keys it instead hands the work to
 * CheckinHelper, CrownPassDataFlowHelper or OutletDetailFlowHelper, and it takes ids from the
 * bundle's "action_content" and "action_content_extra" entries. sendPushIntent builds an Intent
 * for the same keys but returns it unstarted, taking ids from the "action" and "actionContent"
 * entries. Both methods write some StaticData fields as side effects and read SessionManager's
 * prime-tab setting to choose a tab index or a target class; a key with no matching case ends on
 * Home with "item" 0.
 */
package com.syberia.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syberia.crownit.ChoosePerkFormListActivity;
import com.syberia.crownit.CrownPassActivity;
import com.syberia.crownit.DisplayNotificationsActivity;
import com.syberia.crownit.EventListingActivity;
import com.syberia.crownit.FriendsActivity;
import com.syberia.crownit.FriendsContributionActivity;
import com.syberia.crownit.GameArenaActivity;
import com.syberia.crownit.GemsDetailsActivity;
import com.syberia.crownit.HelpActivity;
import com.syberia.crownit.HomeActivity;
import com.syberia.crownit.HotelBookingHistory;
import com.syberia.crownit.HotelCityWiseListActivity;
import com.syberia.crownit.HotelsCitySpecificListActivity;
import com.syberia.crownit.InviteActivity;
import com.syberia.crownit.JoinTambolaActivity;
import com.syberia.crownit.LevelUpActivity;
import com.syberia.crownit.LotteryActivity;
import com.syberia.crownit.LotteryHistoryActivity;
import com.syberia.crownit.MyVoucherandCoupon_Detail_Activity;
import com.syberia.crownit.MyWishlistActivity;
import com.syberia.crownit.MyvoucherAndCoupons_Activity;
import com.syberia.crownit.OutletListActivity;
import com.syberia.crownit.PerkDeckActivity;
import com.syberia.crownit.ProfileActivityMaterial;
import com.syberia.crownit.PromoCodeActivity;
import com.syberia.crownit.PurchaseSummaryActivity;
import com.syberia.crownit.QuickCheckinCameraActivity;
import com.syberia.crownit.RechargeActivity;
import com.syberia.crownit.RedeemActivitynew;
import com.syberia.crownit.RedeemDetailsActivity;
import com.syberia.crownit.RedemptionDetailsActivity;
import com.syberia.crownit.RewardHistoryActivity;
import com.syberia.crownit.RunningCampaignDetailsActivity;
import com.syberia.crownit.SendQueryActivity;
import com.syberia.crownit.TambolaPastWinnersActivity;
import com.syberia.crownit.WalletActivity;
import com.syberia.crownit.WebActionActivity;
import com.syberia.flappy_rush.FlappyPastWinnersActivity;
import com.syberia.flappy_rush.JoinFlappyActivity;
import com.syberia.pacman.JoinPacManActivity;
import com.syberia.pacman.PacManPastWinnersActivity;
import com.syberia.quizup.JoinQuizActivity;
import com.syberia.quizup.QuizUpPastWinnersActivity;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.word_swipe.JoinWordSwipeActivity;
import com.syberia.word_swipe.WordSwipePastWinnersActivity;

public class SendIntentHelper {
    /**
     * Values are compared by exact, case-sensitive String equality in both switch statements, so a
     * caller must pass the constant's text, not its field name. For example, KEY_RAPID_RUSH
     * matches only "RUSH_HOUR" and KEY_LEVEL_UP matches only "LEVELS".
     */
    public static final String KEY_HOME_SCREEN = "HOME";
    public static final String KEY_RBL_CARD = "RBL_CARD";
    public static final String KEY_FRIENDS_ON_CROWNIT = "FRIENDS";
    public static final String KEY_RECHARGE_SCREEN = "RECHARGE";
    public static final String KEY_REWARDS = "REWARDS";
    public static final String KEY_PEPSI_OUTLET = "PEPSI";
    public static final String KEY_LANDLINE = "LANDLINE";
    public static final String KEY_WEB_VIEW = "WEB_VIEW";
    public static final String KEY_PROFILE = "PROFILE";
    public static final String KEY_PERKS = "PERKS";
    public static final String KEY_EVENTS = "EVENTS";
    public static final String KEY_TAMBOLA = "TAMBOLA";
    public static final String KEY_SCRATCH_CARD = "SCRATCH_CARD";
    public static final String KEY_NEAR_ME = "NEAR_ME";
    public static final String KEY_INVITE = "INVITE";
    public static final String KEY_REFERRALS = "REFERRALS";
    public static final String KEY_FULL_SCREEN = "FULL_SCREEN";
    public static final String KEY_MY_VOUCHERS_COUPONS = "MY_VOUCHERS";
    public static final String KEY_PERK_TAB = "PERK_TAB";
    public static final String KEY_WORD_SWIPE = "WORD_SWIPE";
    public static final String KEY_PACMAN = "PACMAN";
    public static final String KEY_FLAPPY_RUSH = "FLAPPY_RUSH";
    public static final String KEY_RAPID_RUSH = "RUSH_HOUR";
    public static final String KEY_OLA_CAB = "OLA";
    public static final String KEY_VOUCHER_DETAILS = "VOUCHER_DETAILS";
    public static final String KEY_LOTTERY_WINNERS = "LOTTERY_WINNER";
    /**
     * This value uses a hyphen while KEY_TAMBOLA_WINNERS_EXTRA uses an underscore. Both are listed
     * under one case body in each method, so "TAMBOLA-WINNERS" and "TAMBOLA_WINNERS" reach the
     * same winners screen.
     */
    public static final String KEY_TAMBOLA_WINNERS = "TAMBOLA-WINNERS";
    public static final String KEY_PACMAN_WINNERS = "PACMAN_WINNERS";
    public static final String KEY_FLAPPY_WINNERS = "FLAPPY_WINNERS";
    public static final String KEY_WORD_SWIPE_WINNERS = "WORD_SWIPE_WINNERS";
    public static final String KEY_RAPID_RUSH_WINNERS = "RUSH_HOUR_WINNERS";
    public static final String KEY_TAMBOLA_WINNERS_EXTRA = "TAMBOLA_WINNERS";
    public static final String KEY_PROMO = "PROMO";
    public static final String KEY_CROWNPASS = "CROWNPASS";
    public static final String KEY_CROWNPASS_EXTRA = "CROWNPASS_EXTRA";
    public static final String KEY_NOTIFICATIONS = "NOTIFICATIONS";
    public static final String KEY_REDEMPTIONS = "REDEMPTIONS";
    public static final String KEY_LEVEL_UP = "LEVELS";
    public static final String KEY_LOTTERIES = "LOTTERIES";
    public static final String KEY_ARENA = "ARENA";
    public static final String KEY_CATEGORIES = "CATEGORIES";
    public static final String KEY_HOTEL_CITIES = "HOTEL_CITIES";
    public static final String KEY_CITY_HOTELS = "CITY_HOTELS";
    public static final String KEY_OYO_HOTELS = "OYO_HOTELS";
    public static final String KEY_BOOKINGS = "BOOKINGS";
    public static final String KEY_OUTLETS = "OUTLETS";
    public static final String KEY_CAMPAIGN_DETAILS = "CAMPAIGN_DETAILS";
    public static final String KEY_OUTLET_DETAILS = "OUTLET_DETAILS";
    public static final String KEY_GOLD_VOUCHER = "GOLD_VOUCHER";
    public static final String KEY_REDEEM_OPTIONS = "REDEEM_OPTIONS";
    public static final String KEY_CROWNIT_WALLET = "CROWNIT_WALLET";
    public static final String KEY_DTH = "DTH";
    public static final String KEY_CAMERA_CHECKIN = "CAMERA_CHECKIN";
    public static final String KEY_REDEMPTION_DETAILS = "REDEEM_DETAILS";
    public static final String KEY_BOOKING_DETAILS = "BOOKING_DETAILS";
    public static final String KEY_REDEMPTION_OPTION_DETAILS = "REDEMPTION_OPTION_DETAILS";
    public static final String KEY_QUERIES = "QUERIES";
    public static final String KEY_SUPPORT = "SUPPORT";
    /**
     * The hyphen is part of the matched text, here and in KEY_PERK_WISHLIST. "PERK_DECK" with an
     * underscore matches no case and goes to the default Home page.
     */
    public static final String KEY_PERK_DECK = "PERK-DECK";
    public static final String KEY_GEM_DETAIL = "GEM_DETAIL";
    public static final String KEY_PERK_WISHLIST = "PERK-WISHLIST";
    public static final String KEY_CAMERA = "CAMERA";
    public static final String KEY_EARNINGS = "EARNINGS";
    public static final String KEY_BROWSER = "BROWSER";
    /**
     * These two values are lower case, unlike the others, so "ALL_FRIENDS" in upper case matches
     * no case and ends on the default Home page. Both open FriendsActivity, on tab 1 and tab 0
     * respectively.
     */
    public static final String KEY_ALL_FRIENDS = "all_friends";
    public static final String KEY_FRIENDS_ACTIVITY = "friends_activity";
    public static final String KEY_USER_ACTVITY = "USER_ACTIVITY";
    public static final String KEY_FLAPPY_PRACTICE = "FLAPPY_PRACTICE";
    public static final String KEY_CROWNIT_PRIME_HOME = "CROWNIT_PRIME";
    public static final String KEY_CROWNIT_PRIME_CLUB_DETAIL = "PRIME_CLUB_DETAIL";
    public static final String KEY_FBLOGIN = "FBLOGIN";

    /**
     * Set by getInstance on its first call. The class has no instance fields, so a call behaves
     * the same whichever instance it goes through; the shared state it touches lives in StaticData
     * and SessionManager.
     */
    private static SendIntentHelper sendIntentHelper;

    /**
     * Returns the stored instance, creating it only while the field is still null; later calls
     * return that same object.
     */
    public static SendIntentHelper getInstance() {
        if (sendIntentHelper == null)
            sendIntentHelper = new SendIntentHelper();

        return sendIntentHelper;
    }

    /**
     * Starts the screen for intentType and returns nothing. A null intentType throws
     * NullPointerException, as any switch on a null String does. The KEY_CATEGORIES,
     * KEY_CROWNIT_PRIME_HOME, KEY_CROWNIT_PRIME_CLUB_DETAIL, KEY_RBL_CARD, KEY_INVITE and
     * KEY_OLA_CAB cases cast context to Activity and throw ClassCastException for any other
     * context. Cases that read the bundle need it non-null; only the lotteries and vouchers cases
     * test it first. Exceptions not caught inside a case, such as a failed parseInt, leave this
     * method and nothing is started.
     */
    public void sendIntentTo(Context context, String intentType, Bundle bundle) {
        Intent intent;
        switch (intentType) {
            case KEY_HOME_SCREEN:
                intent = new Intent(context, HomeActivity.class);
                // NEW_TASK lets the start work from a context that is not an Activity. CLEAR_TOP
                // closes any activities above an existing HomeActivity in the task, so Home ends
                // up on top without the screens that had been opened over it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Written before startActivity so the flag is already true when Home starts. The
                // same write appears in the user activity, FB login and scratch card cases.
                StaticData.isHomeRefresh = true;
                // The bundle extras are copied first and "item" is set second, so a caller's own
                // "item" entry is overwritten and this case opens page 0.
                intent.putExtras(bundle);
                intent.putExtra("item", 0);
                context.startActivity(intent);
                break;

            case KEY_PERKS:
                intent = new Intent(context, ChoosePerkFormListActivity.class);
                // Only the perk id is passed on and the rest of the bundle is dropped. A bundle
                // without "action_content" passes null as userPerkId.
                intent.putExtra("userPerkId", bundle.getString("action_content"));
                context.startActivity(intent);
                break;

            case KEY_CATEGORIES:
                intent = new Intent(context, HomeActivity.class);
                // This is the same page-0 Home as KEY_HOME_SCREEN, but with no launch flags and no
                // refresh flag.
                intent.putExtras(bundle);
                intent.putExtra("item", 0);
                // When the calling activity is the root of its task, it is finished so it does not
                // stay under the new Home. finish only schedules the close, so the startActivity
                // below still runs from it. A caller that is not the root stays on the back stack.
                if (((Activity) context).isTaskRoot())
                    ((Activity) context).finish();
                context.startActivity(intent);
                break;

            case KEY_LEVEL_UP:
                intent = new Intent(context, LevelUpActivity.class);
                context.startActivity(intent);
                break;

            case KEY_NEAR_ME:
                intent = new Intent(context, HomeActivity.class);
                intent.putExtras(bundle);
                // Opens page 1 of Home. The bundle is copied first, so "item" is forced to 1.
                intent.putExtra("item", 1);
                context.startActivity(intent);
                break;

            case KEY_USER_ACTVITY:
                intent = new Intent(context, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                StaticData.isHomeRefresh = true;
                intent.putExtras(bundle);
                // The page index depends on the stored prime-tab setting: with it on, "item" is 2,
                // and with it off, 1. The push path makes the same choice for this key.
                if (SessionManager.getInstance(context).getPrimeTab())
                    intent.putExtra("item", 2);
                else
                    intent.putExtra("item", 1);
                context.startActivity(intent);
                break;

            case KEY_FBLOGIN:
                intent = new Intent(context, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                StaticData.isHomeRefresh = true;
                intent.putExtras(bundle);
                // Sets "fblogin" to 0 but no "item", so the page comes from the bundle's own
                // "item" entry, if there is one.
                intent.putExtra("fblogin", 0);
                context.startActivity(intent);
                break;

            case KEY_CROWNIT_PRIME_HOME:
                intent = new Intent(context, HomeActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("item", 1);
                if (((Activity) context).isTaskRoot())
                    ((Activity) context).finish();
                context.startActivity(intent);
                break;

            case KEY_CROWNIT_PRIME_CLUB_DETAIL:
                intent = new Intent(context, HomeActivity.class);
                // The club id is handed over through the static StaticData.primeClubId rather than
                // as an extra, and the bundle is not copied into this intent. It is stored before
                // startActivity so it is in place when Home starts.
                StaticData.primeClubId = bundle.getString("action_content");
                intent.putExtra("item", 1);
                if (((Activity) context).isTaskRoot())
                    ((Activity) context).finish();
                context.startActivity(intent);
                break;

            case KEY_RBL_CARD:
                intent = new Intent(context, HomeActivity.class);
                intent.putExtras(bundle);
                // Adds "rbl" 1 without setting "item", so, as in the FB login case, the page comes
                // from the bundle if it has one.
                intent.putExtra("rbl", 1);
                if (((Activity) context).isTaskRoot())
                    ((Activity) context).finish();
                context.startActivity(intent);
                break;

            case KEY_MY_VOUCHERS_COUPONS:
                intent = new Intent(context, MyvoucherAndCoupons_Activity.class);
                // The tab is forwarded only when the bundle holds a non-null "action_content".
                if (bundle != null && bundle.getString("action_content") != null)
                    intent.putExtra("tab", bundle.getString("action_content"));
                context.startActivity(intent);
                break;

            case KEY_REDEMPTIONS:
                // The order here is reversed from the Home cases: "tab" is set first and the
                // bundle copied after, so a "tab" entry in the bundle wins. A bundle holding tab 0
                // would open the bookings tab even for this key.
                intent = new Intent(context, HotelBookingHistory.class);
                intent.putExtra("tab", 1);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;

            case KEY_BOOKINGS:
                // Bookings and redemptions share HotelBookingHistory and differ only in the
                // default tab, 0 here and 1 above.
                intent = new Intent(context, HotelBookingHistory.class);
                intent.putExtra("tab", 0);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;

            case KEY_CROWNIT_WALLET:
                context.startActivity(new Intent(context, WalletActivity.class));
                break;

            case KEY_WEB_VIEW:
                intent = new Intent(context, WebActionActivity.class);
                // NEW_TASK is added so this start also works from a non-Activity context. Only
                // "action_content" is forwarded, not the rest of the bundle.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("action_content", bundle.getString("action_content"));
                context.startActivity(intent);
                break;

            case KEY_PROMO:
                intent = new Intent(context, PromoCodeActivity.class);
                // Copies the whole bundle unchanged. The hotel cities, notifications, redeem
                // options, queries, support, profile, referrals and events cases open their
                // screens the same way.
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;

            case KEY_SCRATCH_CARD:
                intent = new Intent(context, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                StaticData.isHomeRefresh = true;
                intent.putExtras(bundle);
                // Uses the same flags and refresh flag as the home case but sets "nearMe" instead
                // of "item", so the page comes from the bundle, if present.
                intent.putExtra("nearMe", 1);
                context.startActivity(intent);
                break;

            case KEY_TAMBOLA:
                intent = new Intent(context, JoinTambolaActivity.class);
                // Records the entry point as "Banner" for starts through this method; the push
                // path records "Other".
                intent.putExtra("previousEvent","Banner");
                context.startActivity(intent);
                break;

            case KEY_LOTTERIES:
                intent = new Intent(context, LotteryActivity.class);
                // The try guards parseInt: "3" gives rush_type 3, while "abc" throws
                // NumberFormatException, which is printed, and the screen opens with no rush_type.
                // A null bundle, or a null or empty value, also skips the extra.
                try {
                    if (bundle != null) {
                        if (bundle.containsKey("action_content") && bundle.getString("action_content") != null && !bundle.getString("action_content").isEmpty()) {
                            intent.putExtra("rush_type", Integer.parseInt(bundle.getString("action_content")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so the lottery screen is started whether or not rush_type
                // could be set.
                context.startActivity(intent);
                break;

            case KEY_WORD_SWIPE:
                context.startActivity(new Intent(context, JoinWordSwipeActivity.class));
                break;

            case KEY_ARENA:
                context.startActivity(new Intent(context, GameArenaActivity.class));
                break;

            case KEY_PACMAN:
                context.startActivity(new Intent(context, JoinPacManActivity.class));
                break;

            case KEY_FLAPPY_RUSH:
                context.startActivity(new Intent(context, JoinFlappyActivity.class));
                break;

            case KEY_FLAPPY_PRACTICE:
                intent = new Intent(context, JoinFlappyActivity.class);
                intent.putExtra("isPractice", 1);
                context.startActivity(intent);
                break;

            case KEY_RAPID_RUSH:
                context.startActivity(new Intent(context, JoinQuizActivity.class));
                break;

            case KEY_RECHARGE_SCREEN:
                intent = new Intent(context, RechargeActivity.class);
                // Recharge, DTH and landline all open RechargeActivity and differ only in this
                // fixed outletId int; the bundle is not used.
                intent.putExtra("outletId", 26460);
                context.startActivity(intent);
                break;

            case KEY_DTH:
                intent = new Intent(context, RechargeActivity.class);
                intent.putExtra("outletId", 28871);
                context.startActivity(intent);
                break;

            case KEY_LANDLINE:
                intent = new Intent(context, RechargeActivity.class);
                intent.putExtra("outletId", 28870);
                context.startActivity(intent);
                break;

            case KEY_OUTLETS:
                intent = new Intent(context, OutletListActivity.class);
                // The whole bundle is copied first, then category, categoryName and case are set
                // after it, so these three hold the values set here. "case" is the String "1", not
                // an int, so a reader must fetch it as a String.
                intent.putExtras(bundle);
                intent.putExtra("category", bundle.getString("action_content"));
                intent.putExtra("categoryName", bundle.getString("action_content_extra"));
                intent.putExtra("case", "1");
                context.startActivity(intent);
                break;

            case KEY_HOTEL_CITIES:
                intent = new Intent(context, HotelCityWiseListActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;

            case KEY_CITY_HOTELS:
                intent = new Intent(context, HotelsCitySpecificListActivity.class);
                // The hotel list reads cityID as an int, as the push path and the OYO case put it.
                intent.putExtra("cityID", Integer.parseInt(bundle.getString("action_content")));
                context.startActivity(intent);
                break;

            case KEY_OYO_HOTELS:
                intent = new Intent(context, HotelsCitySpecificListActivity.class);
                // As in the city hotels case, parseInt is not caught. The isOYO flag is a static
                // String set to "true" and is not reset in this class.
                intent.putExtra("cityID", Integer.parseInt(bundle.getString("action_content")));
                StaticData.isOYO = "true";
                context.startActivity(intent);
                break;

            case KEY_NOTIFICATIONS:
                intent = new Intent(context, DisplayNotificationsActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;

            case KEY_CAMERA:
                context.startActivity(new Intent(context, QuickCheckinCameraActivity.class));
                break;

            case KEY_REDEEM_OPTIONS:
                intent = new Intent(context, RedeemActivitynew.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;

            case KEY_LOTTERY_WINNERS:
                intent = new Intent(context, LotteryHistoryActivity.class);
                // The lottery id stays a String, here and in the push path.
                intent.putExtra("lotteryId", bundle.getString("action_content"));
                context.startActivity(intent);
                break;

            case KEY_ALL_FRIENDS:
                // The try wraps the whole case, so a null bundle or a failed start is printed and
                // swallowed, and the caller is not told. The friends list goes in as
                // crownitFriends, on tab 1.
                try {
                    intent = new Intent(context, FriendsActivity.class);
                    intent.putExtra("tab", 1);
                    intent.putExtra("crownitFriends", bundle.getString("action_content"));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case KEY_FRIENDS_ACTIVITY:
                try {
                    // Reads nothing from the bundle, so this case works even with a null bundle.
                    intent = new Intent(context, FriendsActivity.class);
                    intent.putExtra("tab", 0);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case KEY_OUTLET_DETAILS:
                // Read outside the try, so a null bundle throws here and leaves the method; only
                // the parse and the CheckinHelper construction are guarded. The new object is not
                // kept: constructing it is all this case does, and no activity is started from
                // here.
                String outletId = bundle.getString("action_content");
                try {
                    new CheckinHelper(context, Integer.parseInt(outletId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case KEY_REDEMPTION_OPTION_DETAILS:
                intent = new Intent(context, RedeemDetailsActivity.class);
                // redeemId stays a String here, while the redemption details case below passes it
                // as an int, so the two target screens receive different types under the same key.
                intent.putExtra("redeemId", bundle.getString("action_content"));
                intent.putExtra("redeemType", bundle.getString("action_content_extra"));
                context.startActivity(intent);
                break;

            case KEY_REDEMPTION_DETAILS:
                try {
                    intent = new Intent(context, RedemptionDetailsActivity.class);
                    // A non-numeric or missing id is caught and printed, and nothing is started.
                    intent.putExtra("redeemId", Integer.parseInt(bundle.getString("action_content")));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case KEY_BOOKING_DETAILS:
                intent = new Intent(context, PurchaseSummaryActivity.class);
                // Each of the three entries is copied only when present, so an absent one stays
                // unset rather than becoming 0 or null. bookingId and status are read with getInt,
                // so they must be stored as ints; getInt gives 0 for a value of another type.
                if (bundle.containsKey("bookingId"))
                    intent.putExtra("bookingId", bundle.getInt("bookingId"));
                if (bundle.containsKey("status"))
                    intent.putExtra("status", bundle.getInt("status"));
                if (bundle.containsKey("statusText"))
                    intent.putExtra("statusText", bundle.getString("statusText"));
                intent.putExtra("from", 1000);
                context.startActivity(intent);
                break;

            case KEY_BROWSER:
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    String url = bundle.getString("action_content");
                    // The placeholder "{$user_id}" is replaced literally, since String.replace
                    // does not use regular expressions; "...?u={$user_id}" with user id 42 becomes
                    // "...?u=42". If the replacement throws, for a null url or a null user id, the
                    // error is printed and url keeps its prior value.
                    try {
                        url = url.replace("{$user_id}", SessionManager.getInstance(context).getUserId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // appCity is added only when the URI's authority contains "crownit" and a city
                    // is known. The separator depends on whether a query already exists: "/offers"
                    // becomes "/offers?appCity=" plus the city, while "/offers?x=1" becomes
                    // "/offers?x=1&appCity=" plus the city. A URI without an authority yields null
                    // here, and the resulting NullPointerException is caught below, so nothing
                    // opens.
                    if (Uri.parse(url).getAuthority().contains("crownit") && StaticData.updatedCity != null) {
                        if (url.contains("?")) {
                            url = url + "&appCity=" + StaticData.updatedCity;
                        } else {
                            url = url + "?appCity=" + StaticData.updatedCity;
                        }
                    }
                    // ACTION_VIEW lets the system pick an app for the URI. If none can handle it,
                    // startActivity throws ActivityNotFoundException, which the outer catch
                    // prints.
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // This key is a literal with no constant. ACTION_DIAL opens the dialer with the number
            // filled in and does not place the call. A missing number becomes "tel:null" through
            // string concatenation, and any exception here is dropped without being printed.
            case "PHONE_CALL":
                try {
                    String phone = bundle.getString("action_content");
                    String uri = "tel:" + phone;
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                }
                break;

            case KEY_QUERIES:
                intent = new Intent(context, SendQueryActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;

            case KEY_SUPPORT:
                intent = new Intent(context, HelpActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;

            case KEY_PERK_DECK:
                context.startActivity(new Intent(context, PerkDeckActivity.class));
                break;

            case KEY_PERK_WISHLIST:
                context.startActivity(new Intent(context, MyWishlistActivity.class));
                break;
            case KEY_PERK_TAB:
                intent = new Intent(context, HomeActivity.class);
                // The bundle is copied before "item" is set, so a bundle "item" entry is replaced
                // by 2.
                intent.putExtras(bundle);
                // The redeem page is the third page with or without the prime tab.
                intent.putExtra("item", 2);
                context.startActivity(intent);
                break;

            case KEY_INVITE:
                // With the prime tab on, InviteActivity opens; otherwise Home opens. Both get the
                // bundle and "item" 3, and in both the caller is finished when it is the task
                // root, which needs context to be an Activity.
                if(SessionManager.getInstance(context).getPrimeTab())
                    intent = new Intent(context, InviteActivity.class);
                else
                    intent = new Intent(context, HomeActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("item", 3);
                if (((Activity) context).isTaskRoot())
                    ((Activity) context).finish();
                context.startActivity(intent);
                break;

            case KEY_PROFILE:
                intent = new Intent(context, ProfileActivityMaterial.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;

            case KEY_CAMPAIGN_DETAILS:
                intent = new Intent(context, RunningCampaignDetailsActivity.class);
                // campId must parse as an int. A missing or non-numeric value throws
                // NumberFormatException out of this method, since no try surrounds it.
                intent.putExtra("campId", Integer.parseInt(bundle.getString("action_content")));
                context.startActivity(intent);
                break;

            case KEY_VOUCHER_DETAILS:
                intent = new Intent(context, MyVoucherandCoupon_Detail_Activity.class);
                // "id" and "voucherId" come from the two content entries and the title is fixed;
                // the bundle itself is not copied.
                intent.putExtra("id", bundle.getString("action_content"));
                intent.putExtra("voucherId", bundle.getString("action_content_extra"));
                intent.putExtra("title", "Voucher Details");
                context.startActivity(intent);
                break;

            case KEY_CAMERA_CHECKIN:
                // Unlike the outlet details case, this parse is not in a try, so a bad id leaves
                // the method. The added true argument is the only difference in the CheckinHelper
                // call, and the object is not kept.
                new CheckinHelper(context, Integer.parseInt(bundle.getString("action_content")), true);
                break;

            case KEY_PACMAN_WINNERS:
                context.startActivity(new Intent(context, PacManPastWinnersActivity.class));
                break;

            case KEY_FLAPPY_WINNERS:
                context.startActivity(new Intent(context, FlappyPastWinnersActivity.class));
                break;

            case KEY_WORD_SWIPE_WINNERS:
                context.startActivity(new Intent(context, WordSwipePastWinnersActivity.class));
                break;

            case KEY_RAPID_RUSH_WINNERS:
                context.startActivity(new Intent(context, QuizUpPastWinnersActivity.class));
                break;

            case KEY_TAMBOLA_WINNERS_EXTRA:
            case KEY_TAMBOLA_WINNERS:
                intent = new Intent(context, TambolaPastWinnersActivity.class);
                intent.putExtra("previousScreen", "Deeplink");
                // tambolaID is passed as a String here, while the push path parses it to an int
                // under the same key.
                intent.putExtra("tambolaID", bundle.getString("action_content"));
                context.startActivity(intent);
                break;

            case KEY_REWARDS:
                context.startActivity(new Intent(context, RewardHistoryActivity.class));
                break;

            case KEY_REFERRALS:
                intent = new Intent(context, FriendsContributionActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;

            case KEY_CROWNPASS:
                // Starts nothing itself: the content is given to CrownPassDataFlowHelper, whose
                // constructor does the work. The push path instead opens CrownPassActivity
                // directly with the content.
                new CrownPassDataFlowHelper(context, bundle.getString("action_content"));
                break;

            case KEY_CROWNPASS_EXTRA:
                intent = new Intent(context, CrownPassActivity.class);
                intent.putExtra("CrownpassDetails", bundle.getString("action_content"));
                context.startActivity(intent);
                break;

            case KEY_EVENTS:
                intent = new Intent(context, EventListingActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;

            case KEY_GEM_DETAIL:
                context.startActivity(new Intent(context, GemsDetailsActivity.class));
                break;

            case KEY_OLA_CAB:
                // Casts context to Activity, so this case needs an Activity caller. The empty
                // String and false are fixed arguments.
                new OutletDetailFlowHelper(bundle.getString("action_content"), (Activity) context, "", false);
                break;

            default:
                // Any key without a case, including an unknown one, opens Home with the bundle
                // copied first, so "item" ends up 0.
                intent = new Intent(context, HomeActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("item", 0);
                context.startActivity(intent);
        }
    }

    //Sending Push Intent
    public Intent sendPushIntent(String intentType, Context context, Bundle bundle) {
        // Builds the intent for a push notification and returns it without starting it; the caller
        // decides how to launch it. Most cases set no flags. Unlike sendIntentTo, the ids here
        // come from the "action" key, not from "action_content".
        Intent intent;
        // Both keys are read before the switch, so bundle must be non-null for every push type.
        String action = bundle.getString("action");
        // Reads the camel-case key "actionContent", not the "action_content" that sendIntentTo
        // reads. It is used only by the redemption option details and voucher details cases, as
        // their second value.
        String actionContent = bundle.getString("actionContent");
        switch (intentType) {
            // Unlike the home case in sendIntentTo, no flags are added, the refresh flag is not
            // set and the bundle is not copied.
            case SendIntentHelper.KEY_HOME_SCREEN:
                intent = new Intent(context, HomeActivity.class);
                intent.putExtra("item", 0);
                return intent;

            case SendIntentHelper.KEY_PROMO:
                return new Intent(context, PromoCodeActivity.class);

            case SendIntentHelper.KEY_NEAR_ME:
                intent = new Intent(context, HomeActivity.class);
                intent.putExtra("item", 1);
                return intent;

            case SendIntentHelper.KEY_WORD_SWIPE:
                return new Intent(context, JoinWordSwipeActivity.class);

            case SendIntentHelper.KEY_PACMAN:
                return new Intent(context, JoinPacManActivity.class);

            case SendIntentHelper.KEY_FLAPPY_RUSH:
                return new Intent(context, JoinFlappyActivity.class);

            case SendIntentHelper.KEY_CROWNIT_PRIME_HOME:
                intent = new Intent(context, HomeActivity.class);
                // The bundle is copied first and "item" is set after it, but nothing is finished
                // here, even for an Activity context.
                intent.putExtras(bundle);
                intent.putExtra("item", 1);
                return intent;

            case SendIntentHelper.KEY_CROWNIT_PRIME_CLUB_DETAIL:
                intent = new Intent(context, HomeActivity.class);
                // The static club id is written as soon as the intent is built, even if that
                // intent is never started.
                StaticData.primeClubId = action;
                intent.putExtra("item", 1);
                return intent;

            case SendIntentHelper.KEY_FLAPPY_PRACTICE:
                intent = new Intent(context, JoinFlappyActivity.class);
                intent.putExtra("isPractice", 1);
                return intent;

            case SendIntentHelper.KEY_RAPID_RUSH:
                return new Intent(context, JoinQuizActivity.class);

            case SendIntentHelper.KEY_RECHARGE_SCREEN:
                intent = new Intent(context, RechargeActivity.class);
                intent.putExtra("outletId", 26460);
                return intent;

            case SendIntentHelper.KEY_DTH:
                intent = new Intent(context, RechargeActivity.class);
                intent.putExtra("outletId", 28871);
                return intent;

            case SendIntentHelper.KEY_LANDLINE:
                intent = new Intent(context, RechargeActivity.class);
                intent.putExtra("outletId", 28870);
                return intent;

            case SendIntentHelper.KEY_OUTLETS:
                intent = new Intent(context, OutletListActivity.class);
                // Only the category is set; there is no categoryName, and the bundle is not
                // copied.
                intent.putExtra("category", action);
                intent.putExtra("case", "1");
                return intent;

            case SendIntentHelper.KEY_CROWNIT_WALLET:
                return new Intent(context, WalletActivity.class);

            case SendIntentHelper.KEY_HOTEL_CITIES:
                return new Intent(context, HotelCityWiseListActivity.class);

            case SendIntentHelper.KEY_CITY_HOTELS:
                intent = new Intent(context, HotelsCitySpecificListActivity.class);
                // A null or non-numeric action throws NumberFormatException out of this method, as
                // in the OYO, campaign details and winners cases.
                intent.putExtra("cityID", Integer.parseInt(action));
                return intent;

            case SendIntentHelper.KEY_OYO_HOTELS:
                intent = new Intent(context, HotelsCitySpecificListActivity.class);
                intent.putExtra("cityID", Integer.parseInt(action));
                // isOYO becomes "true" when the intent is built, not when it is opened.
                StaticData.isOYO = "true";
                return intent;

            case SendIntentHelper.KEY_LEVEL_UP:
                return new Intent(context, LevelUpActivity.class);

            case SendIntentHelper.KEY_BOOKINGS:
                intent = new Intent(context, HotelBookingHistory.class);
                intent.putExtra("tab", 0);
                return intent;

            case SendIntentHelper.KEY_REDEMPTIONS:
                intent = new Intent(context, HotelBookingHistory.class);
                intent.putExtra("tab", 1);
                return intent;

            case SendIntentHelper.KEY_ARENA:
                return new Intent(context, GameArenaActivity.class);

            case SendIntentHelper.KEY_CATEGORIES:
                intent = new Intent(context, HomeActivity.class);
                intent.putExtra("item", 0);
                return intent;

            case SendIntentHelper.KEY_MY_VOUCHERS_COUPONS:
                intent = new Intent(context, MyvoucherAndCoupons_Activity.class);
                // Concatenating with "" turns a null action into the text "null", so "tab" is
                // never null on this path, whereas sendIntentTo skips the extra instead.
                intent.putExtra("tab", "" + action);
                return intent;

            case SendIntentHelper.KEY_REDEMPTION_DETAILS:
                intent = new Intent(context, RedemptionDetailsActivity.class);
                // redeemId is an int here and a String in the option details case below, matching
                // the types used in sendIntentTo.
                intent.putExtra("redeemId", Integer.parseInt(action));
                return intent;

            case SendIntentHelper.KEY_REDEMPTION_OPTION_DETAILS:
                intent = new Intent(context, RedeemDetailsActivity.class);
                intent.putExtra("redeemId", action);
                intent.putExtra("redeemType", actionContent);
                return intent;

            case SendIntentHelper.KEY_REDEEM_OPTIONS:
                intent = new Intent(context, RedeemActivitynew.class);
                intent.putExtras(bundle);
                return intent;

            case SendIntentHelper.KEY_PROFILE:
                return new Intent(context, ProfileActivityMaterial.class);

            case SendIntentHelper.KEY_WEB_VIEW:
                intent = new Intent(context, WebActionActivity.class);
                // The action value is stored under "action_content", the key that sendIntentTo
                // also gives the web screen. No NEW_TASK flag is added here.
                intent.putExtra("action_content", action);
                return intent;

            case SendIntentHelper.KEY_INVITE:
                // Makes the same class choice as sendIntentTo, but the bundle is not copied and no
                // activity is finished.
                if(SessionManager.getInstance(context).getPrimeTab())
                    intent = new Intent(context, InviteActivity.class);
                else
                    intent = new Intent(context, HomeActivity.class);
                intent.putExtra("item", 3);
                return intent;

            case SendIntentHelper.KEY_REFERRALS:
                return new Intent(context, FriendsContributionActivity.class);

            case SendIntentHelper.KEY_PERKS:
                intent = new Intent(context, ChoosePerkFormListActivity.class);
                intent.putExtra("userPerkId", action);
                return intent;

            case SendIntentHelper.KEY_CROWNPASS:
                // Both CrownPass keys build the same intent here, with the action as
                // CrownpassDetails. sendIntentTo instead sends KEY_CROWNPASS through
                // CrownPassDataFlowHelper.
                intent = new Intent(context, CrownPassActivity.class);
                intent.putExtra("CrownpassDetails", action);
                return intent;

            case SendIntentHelper.KEY_CROWNPASS_EXTRA:
                intent = new Intent(context, CrownPassActivity.class);
                intent.putExtra("CrownpassDetails", action);
                return intent;

            case SendIntentHelper.KEY_EVENTS:
                return new Intent(context, EventListingActivity.class);

            case SendIntentHelper.KEY_TAMBOLA:
                intent = new Intent(context, JoinTambolaActivity.class);
                // Records the entry point as "Other", where sendIntentTo records "Banner".
                intent.putExtra("previousEvent","Other");
                return intent;

            case SendIntentHelper.KEY_SCRATCH_CARD:
                intent = new Intent(context, HomeActivity.class);
                intent.putExtra("nearMe", 1);
                return intent;

            case SendIntentHelper.KEY_LOTTERIES:
                intent = new Intent(context, LotteryActivity.class);
                try {
                    if (action != null) {
                        if (!action.isEmpty()) {
                            // rush_type is stored as a parsed int, as in sendIntentTo, because the
                            // lottery screen reads it as one. A non-numeric value is caught below.
                            intent.putExtra("rush_type", Integer.parseInt(action));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return intent;

            case SendIntentHelper.KEY_USER_ACTVITY:
                intent = new Intent(context, HomeActivity.class);
                // This is the only case in this method that adds launch flags and sets
                // isHomeRefresh, and the flag is set when the intent is built.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                StaticData.isHomeRefresh = true;
                intent.putExtras(bundle);
                if (SessionManager.getInstance(context).getPrimeTab())
                    intent.putExtra("item", 2);
                else
                    intent.putExtra("item", 1);
                return intent;

            case SendIntentHelper.KEY_BROWSER:
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    try {
                        // Unlike sendIntentTo, no appCity parameter is appended here. If the
                        // replacement throws, action keeps its prior value and is parsed as is.
                        action = action.replace("{$user_id}", SessionManager.getInstance(context).getUserId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.setData(Uri.parse(action));
                    return intent;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This break is reached only when building the browser intent throws. Control then
                // leaves the switch and the method returns the first Home tab intent at the end,
                // not a browser intent.
                break;

            case SendIntentHelper.KEY_GEM_DETAIL:
                return new Intent(context, GemsDetailsActivity.class);

            case SendIntentHelper.KEY_VOUCHER_DETAILS:
                intent = new Intent(context, MyVoucherandCoupon_Detail_Activity.class);
                intent.putExtra("id", action);
                intent.putExtra("voucherId", actionContent);
                intent.putExtra("title", "Voucher Details");
                return intent;

            case SendIntentHelper.KEY_RBL_CARD:
                intent = new Intent(context, HomeActivity.class);
                intent.putExtras(bundle);
                // Sets "rbl" 1 and no "item", so the page comes from the copied bundle, if it has
                // one.
                intent.putExtra("rbl", 1);
                // An activity caller is finished at build time, before the returned intent is ever
                // started; the push services build it from themselves.
                if (context instanceof Activity && ((Activity) context).isTaskRoot())
                    ((Activity) context).finish();
                return intent;

            case SendIntentHelper.KEY_CAMPAIGN_DETAILS:
                intent = new Intent(context, RunningCampaignDetailsActivity.class);
                // A null or non-numeric action throws NumberFormatException out of this method.
                intent.putExtra("campId", Integer.parseInt(action));
                return intent;

            case SendIntentHelper.KEY_PERK_TAB:
                intent = new Intent(context, HomeActivity.class);
                // The redeem page is the third page with or without the prime tab.
                intent.putExtra("item", 2);
                return intent;

            case SendIntentHelper.KEY_PERK_DECK:
                return new Intent(context, PerkDeckActivity.class);

            case SendIntentHelper.KEY_PERK_WISHLIST:
                return new Intent(context, MyWishlistActivity.class);

            case SendIntentHelper.KEY_SUPPORT:
                return new Intent(context, HelpActivity.class);

            case SendIntentHelper.KEY_NOTIFICATIONS:
                return new Intent(context, DisplayNotificationsActivity.class);

            case SendIntentHelper.KEY_CAMERA:
                return new Intent(context, QuickCheckinCameraActivity.class);

            case SendIntentHelper.KEY_TAMBOLA_WINNERS_EXTRA:
            case SendIntentHelper.KEY_TAMBOLA_WINNERS:
                intent = new Intent(context, TambolaPastWinnersActivity.class);
                intent.putExtra("previousScreen", "Deeplink");
                // Parsed to an int here, unlike the String in sendIntentTo. A null or non-numeric
                // action throws NumberFormatException out of the method.
                intent.putExtra("tambolaID", Integer.parseInt(action));
                return intent;

            case SendIntentHelper.KEY_LOTTERY_WINNERS:
                intent = new Intent(context, LotteryHistoryActivity.class);
                intent.putExtra("lotteryId", action);
                return intent;

            case SendIntentHelper.KEY_FLAPPY_WINNERS:
                return new Intent(context, FlappyPastWinnersActivity.class);

            case SendIntentHelper.KEY_PACMAN_WINNERS:
                return new Intent(context, PacManPastWinnersActivity.class);

            case SendIntentHelper.KEY_WORD_SWIPE_WINNERS:
                return new Intent(context, WordSwipePastWinnersActivity.class);

            case SendIntentHelper.KEY_RAPID_RUSH_WINNERS:
                return new Intent(context, QuizUpPastWinnersActivity.class);

            case SendIntentHelper.KEY_REWARDS:
                return new Intent(context, RewardHistoryActivity.class);

            default:
                // An unknown key returns the first Home page, "item" 0, with no bundle copied.
                intent = new Intent(context, HomeActivity.class);
                intent.putExtra("item", 0);
                return intent;
        }
        intent = new Intent(context, HomeActivity.class);
        intent.putExtra("item", 0);
        return intent;
    }

}
