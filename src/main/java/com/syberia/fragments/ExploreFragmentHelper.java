/*
 * Collects the network and cache work behind the explore screen, so the fragment keeps mostly the
 * UI side. The loaders check connectivity first. They either hand a cached response straight to
 * the fragment or start an API call whose callback lives on the fragment. The exception is the
 * settings call: its callback here parses the response and copies flags, tips and home-card
 * ordering into the session and StaticData, then returns control through fragment.checkGuestUser.
 * The progress dialog for that call is kept in a field between the request and its callback. Other
 * methods read values that callback stored, such as the fast check-in card, or build survey answer
 * JSON.
 */
package com.syberia.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syberia.apis.ListingApis;
import com.syberia.apis.UserApis;
import com.syberia.crownit.R;
import com.syberia.db.DatabaseCRUD;
import com.syberia.db.DatabaseModel;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiSurveyQues;
import com.syberia.models.ApiUserModel;
import com.syberia.models.TableCheckInFriends;
import com.syberia.models.TablePromotions;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.SessionManagerForStateBanned;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles helper methods and api calling for
 * ExploreFragmentRewamp.java
 */
public class ExploreFragmentHelper {

    /**
     * Used for database, cache, header and session access, including inside callBackSettingsAPI;
     * getSettingsAPI takes its own context argument for its connectivity check and dialog, which
     * need not be this one.
     */
    private Context context;
    private ExploreFragmentRewamp fragment;
    private SessionManager sessionManager;
    /**
     * Shared between getSettingsAPI, which creates and shows it, and callBackSettingsAPI, which
     * dismisses it; it stays null until getSettingsAPI has run while online, which the callback's
     * null check allows for.
     */
    private ProgressDialog mProgress;

    /**
     * The fragment is held so responses and cached values can be delivered to its methods and
     * fields; the session manager is fetched once here and reused by every method.
     */
    public ExploreFragmentHelper(Context context, ExploreFragmentRewamp fragment) {
        this.context = context;
        this.fragment = fragment;
        sessionManager = SessionManager.getInstance(context);
    }

    /**
     * Adds the stored cities from the local database to the given list, retrying once on failure.
     */
    public void checkUserCity(List<DatabaseModel.SearchLocations> searchLocations_list) {
        // A fresh DatabaseCRUD is opened per call, and the finally block closes it whether the
        // reads succeed or throw.
        DatabaseCRUD db = new DatabaseCRUD(context);
        try {
            // Appends to the caller's list without clearing it, so a list passed in twice holds
            // the cities twice; getLocationofCity stops at the first match, so duplicates don't
            // change its result.
            searchLocations_list.addAll(db.get_city());
        } catch (Exception e) {
            // If this second read throws as well, the exception leaves the method after the
            // finally block has run.
            searchLocations_list.addAll(db.get_city());
        } finally {
            try {
                // Closing is checked with isOpen and any error from it is only printed, so it
                // cannot replace an exception thrown by the reads.
                if (db.isOpen()) {
                    db.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Method to call Api for fetching Home Promotions data
     */
    public void getHomePromotions() {
        // Online, a cached response is used when present and the API is called only on a miss;
        // offline, only the cache is read, with the last argument false instead of true.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            DatabaseModel.ApiResponseModel apiNewsFeedModel = new CommonFunctions().getcachedApiData(context, "HOME_PRMT", "N/A", true);
            if (apiNewsFeedModel == null) {
                Map<String, String> mMap = new HashMap<>();
                mMap.put("type", "home");
                ListingApis mListingApis = new ListingApis(mMap, new GetHeadersHelper(context).getApiHeaders());
                // On this path the banner is built by the fragment's callBackHomePromotions when
                // the response arrives, not by this class.
                mListingApis.execute(ListingApis.PROMOTIONS_HOME_LIST, fragment.callBackHomePromotions);
            } else {
                // On a cache hit no request is made; the cached string goes to the same banner
                // setup the fragment uses.
                fragment.setUpHomePromotionalBanner(apiNewsFeedModel.getValue());
            }
        } else {
            try {
                DatabaseModel.ApiResponseModel apiNewsFeedModel = new CommonFunctions().getcachedApiData(context, "HOME_PRMT", "N/A", false);
                // With no cached value while offline, nothing is shown or hidden, so the banner
                // keeps its previous state.
                if (apiNewsFeedModel != null) {
                    fragment.setUpHomePromotionalBanner(apiNewsFeedModel.getValue());
                }
            } catch (Exception e) {
                try {
                    // Hiding the banner has its own try so that a failure there doesn't stop the
                    // original exception from being printed and logged below.
                    fragment.homePromotionMainView.setVisibility(View.GONE);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
                CrashlyticsHelper.logExcption(e);
            }
        }
    }

    /**
     * Method to get latitude and longitude of a city
     */
    public Location getLocationofCity(List<DatabaseModel.SearchLocations> searchLocations_list) {

        // Starts at 0.0, 0.0 under provider name "default"; that is what the caller gets when the
        // list is empty or no stored city matches the session's current city.
        Location location = new Location("default");
        location.setLatitude(0.0);
        location.setLongitude(0.0);

        // The list is filled first, so the caller's list also holds the stored cities after this
        // call.
        checkUserCity(searchLocations_list);
        try {
            String cityy_check = sessionManager.getUserCurrentCity();
            for (DatabaseModel.SearchLocations sr : searchLocations_list) {
                // Matching ignores case and the first match wins. Example: current city "pune"
                // matches a stored "Pune" with latitude "18.52" and longitude "73.85", giving a
                // location of 18.52, 73.85.
                if (sr.getKEY_LOCATION_NAME().equalsIgnoreCase(cityy_check)) {
                    // Coordinates are stored as strings; if the latitude parses but the longitude
                    // doesn't, the catch returns the new latitude with longitude 0.0, and a null
                    // city name also lands in the catch.
                    location.setLatitude(Double.parseDouble(sr.getKEY_LATITUDE()));
                    location.setLongitude(Double.parseDouble(sr.getKEY_LONGITUDE()));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }

    /**
     * This method is used to get Settings Api Data.
     */
    public void getSettingsAPI(LinearLayout tabLayout, RelativeLayout relativeLayout_dots, Context context, String app_version) {
        // Offline, the method does nothing: no dialog, no request and no callback, so
        // checkGuestUser is not reached through this path.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // Tab views are cleared before the request; hiding the dots view has its own try so a
            // failure there doesn't stop the request.
            if (tabLayout.getChildCount() > 0) {
                tabLayout.removeAllViews();
            }
            try {
                relativeLayout_dots.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Kept in the field so callBackSettingsAPI can dismiss it when the response arrives.
            mProgress = new ProgressDialog(context);
            mProgress.setMessage("Please wait.");
            mProgress.show();
            HashMap<String, String> mParamMap = new HashMap<String, String>();
            // The stored tips hash is sent with the request; the callback then decides from the
            // response whether to reset the local tip state.
            mParamMap.put("hash", sessionManager.getTipsHash());
            // getAppVersionCode returns the text "null" when the version can't be read, and that
            // text is sent as "0"; app_version itself must not be null, since equals is called on
            // it.
            if (!app_version.equals("null")) {
                mParamMap.put("app_version", app_version);
            } else {
                mParamMap.put("app_version", "0");
            }
            mParamMap.put("platform", "android");
            mParamMap.toString();
            ListingApis mUserApis = new ListingApis(mParamMap, new GetHeadersHelper(context).getApiHeaders());
            // The response is handled by callBackSettingsAPI below.
            mUserApis.execute(ListingApis.LOAD_TIPS, callBackSettingsAPI);
        }
    }

    /**
     * Callback for the Settings Api response.
     */
    NetworkInterface callBackSettingsAPI = new NetworkInterface() {

        // A null response, a parse failure or a response code other than 1 all end in
        // fragment.checkGuestUser. An expired session logs the user out and returns, so neither
        // checkGuestUser nor the banned-state check runs. On response code 1, the session and
        // StaticData are filled before checkGuestUser, so the fragment can read the new values.
        @Override
        public void callback(String settingAPIresponse) {
            // Dismissed first on every path, including null and failing responses; the null check
            // covers a callback when getSettingsAPI never created the dialog.
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }
            if (settingAPIresponse == null) {
                fragment.checkGuestUser();
            } else {
                try {
                    Gson gson = new Gson();
                    // Gson maps the JSON onto GetLoadTips; a malformed body throws and lands in
                    // the outer catch, which still calls checkGuestUser.
                    ApiListingModel.GetLoadTips apiLoadTips = gson.fromJson(settingAPIresponse, ApiListingModel.GetLoadTips.class);
                    if (apiLoadTips.getSessionExpired() == 1) {
                        sessionManager.logoutUser();
                        return;
                    } else if (apiLoadTips.getResponseCode() == 1) {
                        // The ad and vibration flags share one try, so a failing setter skips the
                        // rest of this block but not the steps after it.
                        try {
                            sessionManager.setAdFlappyPracticeInterstitial(apiLoadTips.getShowFlappyPracticeAdInterstitial());
                            sessionManager.setAdFlappyGameInterstitial(apiLoadTips.getShowFlappyGameAdInterstitial());
                            sessionManager.setAdFlappyHomeInterstitialON(apiLoadTips.getShowFlappyHomeAdInterstitial());
                            sessionManager.setAdMobON(apiLoadTips.getShowAddMob());
                            sessionManager.setAdInterstitialHome(apiLoadTips.getShowHomeAdInterstitial());
                            sessionManager.setAdInterstitialTambolaON(apiLoadTips.getShowTambolaAdInterstitial());
                            sessionManager.setAdInterstitialWRON(apiLoadTips.getShowWRAdInterstitial());
                            sessionManager.setAdInterstitialQuizHomeON(apiLoadTips.getShowQuizHomeAdInterstitial());
                            sessionManager.setAdInterstitialQuizGameON(apiLoadTips.getShowQuizGameAdInterstitial());
                            sessionManager.setAdInterstitialWordHomeON(apiLoadTips.getShowWordHomeAdInterstitial());
                            sessionManager.setAdInterstitialWordGameON(apiLoadTips.getShowWordGameAdInterstitial());
                            sessionManager.setBeewiseOff(apiLoadTips.getBeewiseSDKOff());
                            sessionManager.setRushVibration(apiLoadTips.getRushVibration());
                            sessionManager.setTambolaVibration(apiLoadTips.getTambolaVibration());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            sessionManager.setScreenShotPosition(apiLoadTips.getScreenshotPosition());
                            // The local push is enabled only when the tambola details exist and
                            // their push flag is 1; any other case turns it off, so a missing
                            // section clears a push enabled earlier. The text is concatenated with
                            // "" so a null text is stored as "null".
                            if (apiLoadTips.getTambolaDetails() != null && apiLoadTips.getTambolaDetails().getLocalPush() == 1) {
                                sessionManager.setLocalTambolaPushActive(true);
                                sessionManager.setLocalTambolaPushMessage("" + apiLoadTips.getTambolaDetails().getPushText());
                            } else {
                                sessionManager.setLocalTambolaPushActive(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The parsed object is published to StaticData, and the login data is
                        // serialized back to JSON and stored as the guest dialog text.
                        StaticData.getLoadTips = apiLoadTips;
                        String gsonad = new Gson().toJson(apiLoadTips.getLoginData());
                        sessionManager.setGuestDialogText(gsonad);
                        // Example: skip flag "1" with server access type 2 stores 1; skip flag "1"
                        // with type 3 stores 3; any other skip flag stores the server value
                        // unchanged.
                        if (sessionManager.getIsFbSkip().equals("1") && apiLoadTips.getUserAccessType() == 2) {
                            sessionManager.setUserAccountType(1);
                        } else {
                            sessionManager.setUserAccountType(apiLoadTips.getUserAccessType());
                        }

                        // Cache attributes and tab details are written only when present and, for
                        // tabs, non-empty, so an absent section keeps the previously stored
                        // values.
                        if (apiLoadTips.getAppCache() != null) {
                            SessionManager.getInstance(context).setAppCacheAttributes(apiLoadTips.getAppCache().getInvalidateAppCache(),
                                    apiLoadTips.getAppCache().getTurnOffAppCache());
                        }
                        if ((apiLoadTips.getTabDetails() != null) && (apiLoadTips.getTabDetails().size() != 0)) {
                            sessionManager.setTabDetails(apiLoadTips.getTabDetails());
                        }
                        // The old tips are read before the next line overwrites them; if the two
                        // lines swapped, storedTips would never be empty and the first-run reset
                        // below would need the update flag.
                        String storedTips = sessionManager.getLoadTips();
                        sessionManager.setLoadTips(settingAPIresponse);
                        sessionManager.getLoadTips();
                        // The raw response is also kept in StaticData, with a flag marking it as
                        // available.
                        StaticData.isSettingsAPIResponseAvailable = true;
                        StaticData.settingAPIresponse = settingAPIresponse;
                        // Tip state is reset to the server hash, index 0 and the marketing tip
                        // marked unseen. This happens when no tips were stored before or the
                        // server sends update == 1. Otherwise the existing hash and index are
                        // kept.
                        if (storedTips == null || storedTips.equals("")) {
                            sessionManager.setLoadTipsHash(apiLoadTips.getHash());
                            sessionManager.setLoadTipsIndex(0);
                            sessionManager.setIsMarketingTipShown(false);
                            sessionManager.getLoadTips();
                            sessionManager.getTipsHash();
                            sessionManager.getLoadTipsIndex();
                        } else if (apiLoadTips.getUpdate() == 1) {
                            sessionManager.setLoadTipsHash(apiLoadTips.getHash());
                            sessionManager.setLoadTipsIndex(0);
                            sessionManager.setIsMarketingTipShown(false);
                            sessionManager.getLoadTips();
                            sessionManager.getTipsHash();
                            sessionManager.getLoadTipsIndex();
                        }

                        // Builds one ordering entry for each card section present in the response,
                        // in the fixed order written below; priority and visibility are copied as
                        // given and the list is not sorted here, and absent sections get no entry.
                        if (apiLoadTips.getHomeCardsPriority() != null) {
                            List<ApiListingModel.GetLoadTips.HomePriority> listp = new ArrayList<>();
                            if (apiLoadTips.getHomeCardsPriority().getPromotionBanner() != null) {
                                // The .new chain shows HomePriority is a non-static inner class of
                                // GetLoadTips, itself inner to ApiListingModel, so each entry
                                // needs fresh enclosing instances to be created.
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("promotionBanner");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getPromotionBanner().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getPromotionBanner().getVisible());
                                listp.add(home);
                            }

                            if (apiLoadTips.getHomeCardsPriority().getCheckInCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("checkInCard");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getCheckInCard().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getCheckInCard().getVisible());
                                listp.add(home);
                            }

                            if (apiLoadTips.getHomeCardsPriority().getPerkDeckCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("perkDeckCard");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getPerkDeckCard().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getPerkDeckCard().getVisible());
                                listp.add(home);
                            }

                            if (apiLoadTips.getHomeCardsPriority().getMedalCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("medalCard");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getMedalCard().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getMedalCard().getVisible());
                                listp.add(home);
                            }

                            if (apiLoadTips.getHomeCardsPriority().getSurveyCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("surveyCard");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getSurveyCard().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getSurveyCard().getVisible());
                                listp.add(home);
                            }

                            if (apiLoadTips.getHomeCardsPriority().getFastCheckinCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("fastCheckinCard");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getFastCheckinCard().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getFastCheckinCard().getVisible());
                                listp.add(home);
                            }

                            if (apiLoadTips.getHomeCardsPriority().getEpay() != null) {
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("epay");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getEpay().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getEpay().getVisible());
                                listp.add(home);
                            }

                            if (apiLoadTips.getHomeCardsPriority().getMarketingCategory1() != null) {
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("marketingCategory1");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getMarketingCategory1().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getMarketingCategory1().getVisible());
                                // The three marketing categories also carry a title; the other
                                // fixed cards copy only priority and visibility.
                                home.setTitle(apiLoadTips.getHomeCardsPriority().getMarketingCategory1().getTitle());
                                listp.add(home);
                            }

                            if (apiLoadTips.getHomeCardsPriority().getMarketingCategory2() != null) {
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("marketingCategory2");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getMarketingCategory2().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getMarketingCategory2().getVisible());
                                home.setTitle(apiLoadTips.getHomeCardsPriority().getMarketingCategory2().getTitle());
                                listp.add(home);
                            }

                            if (apiLoadTips.getHomeCardsPriority().getMarketingCategory3() != null) {
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("marketingCategory3");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getMarketingCategory3().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getMarketingCategory3().getVisible());
                                home.setTitle(apiLoadTips.getHomeCardsPriority().getMarketingCategory3().getTitle());
                                listp.add(home);
                            }

                            if (apiLoadTips.getHomeCardsPriority().getWeeklyRush() != null) {
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("weeklyRush");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getWeeklyRush().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getWeeklyRush().getVisible());
                                listp.add(home);
                            }

                            if (apiLoadTips.getHomeCardsPriority().getUserCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("userCard");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getUserCard().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getUserCard().getVisible());
                                listp.add(home);
                            }

                            if (apiLoadTips.getHomeCardsPriority().getSmartMessage() != null) {
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("smartMessage");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getSmartMessage().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getSmartMessage().getVisible());
                                listp.add(home);
                            }

                            if (apiLoadTips.getHomeCardsPriority().getFriendsCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("friendsCard");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getFriendsCard().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getFriendsCard().getVisible());
                                listp.add(home);
                            }
                            if (apiLoadTips.getHomeCardsPriority().getLoginCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("loginCard");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getLoginCard().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getLoginCard().getVisible());
                                listp.add(home);
                            }

                            if (apiLoadTips.getHomeCardsPriority().getCrownpassCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("crownpassCard");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getCrownpassCard().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getCrownpassCard().getVisible());
                                listp.add(home);
                            }

                            if (apiLoadTips.getHomeCardsPriority().getCampaignCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("campaignCard");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getCampaignCard().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getCampaignCard().getVisible());
                                listp.add(home);
                            }
                            if (apiLoadTips.getHomeCardsPriority().getCrownitVouchers() != null) {
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("crownitVouchers");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getCrownitVouchers().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getCrownitVouchers().getVisible());
                                listp.add(home);
                            }
                            if (apiLoadTips.getHomeCardsPriority().getNewSurveyCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("newSurveyCard");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getNewSurveyCard().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getNewSurveyCard().getVisible());
                                listp.add(home);
                            }

                            if (apiLoadTips.getHomeCardsPriority().getArenaCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("arenaCard");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getArenaCard().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getArenaCard().getVisible());
                                listp.add(home);
                            }

                            if (apiLoadTips.getHomeCardsPriority().getCrownitPrime() != null) {
                                ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                home.setKey("crownitPrime");
                                home.setPriority(apiLoadTips.getHomeCardsPriority().getCrownitPrime().getPriority());
                                home.setVisible(apiLoadTips.getHomeCardsPriority().getCrownitPrime().getVisible());
                                listp.add(home);
                            }
                            // Each horizontal group becomes its own entry, all with the key
                            // "horizontalGroups", so keys are not unique in the list. Category,
                            // description and title go through "" + so nulls become the text
                            // "null". Example: two groups with priorities 4 and 9 add two entries
                            // after the fixed cards.
                            if (apiLoadTips.getHomeCardsPriority().getHorizontalGroups() != null) {
                                if (apiLoadTips.getHomeCardsPriority().getHorizontalGroups().size() > 0) {
                                    for (int i = 0; i < apiLoadTips.getHomeCardsPriority().getHorizontalGroups().size(); i++) {
                                        ApiListingModel.GetLoadTips.HomePriority home = new ApiListingModel().new GetLoadTips().new HomePriority();
                                        home.setKey("horizontalGroups");
                                        home.setPriority(apiLoadTips.getHomeCardsPriority().getHorizontalGroups().get(i).getPriority());
                                        home.setVisible(apiLoadTips.getHomeCardsPriority().getHorizontalGroups().get(i).getVisible());
                                        home.setCategory("" + apiLoadTips.getHomeCardsPriority().getHorizontalGroups().get(i).getCategory());
                                        home.setDescription("" + apiLoadTips.getHomeCardsPriority().getHorizontalGroups().get(i).getDescription());
                                        home.setDesignType(apiLoadTips.getHomeCardsPriority().getHorizontalGroups().get(i).getDesignType());
                                        home.setTitle("" + apiLoadTips.getHomeCardsPriority().getHorizontalGroups().get(i).getTitle());
                                        listp.add(home);
                                    }
                                }
                            }
                            // The check-in card, fast check-in card and share details are written
                            // only inside this block, so a response without home card priority
                            // leaves them at their previous values; callCameraCheck reads the
                            // stored fast check-in card.
                            sessionManager.setHomeOrderingData(listp);
                            sessionManager.setCheckInCardData(apiLoadTips.getCheckInCard());
                            sessionManager.setFastCheckInCardData(apiLoadTips.getFastCheckinCard());
                            sessionManager.setShareDetails(apiLoadTips.getShareDetails());
                        }

                        // Called after all session writes on this path, so the fragment sees the
                        // updated state.
                        fragment.checkGuestUser();
                    } else {
                        fragment.checkGuestUser();

                    }
                    try {
                        // Reached for any parsed response except an expired session; only 1 sets
                        // the banned flag, and no value here clears it.
                        if (apiLoadTips.getBannedState() == 1) {
                            new SessionManagerForStateBanned(context).setIsStateBanned(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure or an exception in the steps above still hands control to
                    // the fragment, so the screen continues as it does for a failed response.
                    fragment.checkGuestUser();

                }
            }
        }
    };

    /**
     * Opens the express check-in flow for the fast check-in card, or hides the view when there is none
     */
    public void callCameraCheck(View view) {
        // The card is the one callBackSettingsAPI stored in the session from the settings
        // response.
        TablePromotions fastCheckinCard = sessionManager.getFastCheckInCardData();
        if (fastCheckinCard == null) {
            // With no card, the given view is hidden; a null view is allowed and simply skipped.
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } else {
            try {
                // Account type 3 skips the registration check; for any other type the helper
                // decides, and when it returns false the flow stops here without touching
                // StaticData.
                if (sessionManager.getUserAccountType() != 3) {
                    if (!UserAccountTypeHelper.getInstance()
                            .isUserRegistered(context, "You need to login to use this feature.", sessionManager)) {
                        return;
                    }
                }
                // These shared StaticData values are reset before the promo helper is created, so
                // it starts from a blank caption and tapped id.
                StaticData.captionDetails = null;
                StaticData.imageCaption = "";
                StaticData.NBAtappedId = -123;
                // The helper receives the fast check-in card, an empty string and true; the
                // analytics event is posted after it.
                PromoClickHelper promoClickHelper = new PromoClickHelper(context, fastCheckinCard, "", true);
                LocalyticsHelper.postExpressCheckInButton("Yellow Button", "None", "None", "None", "None", context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Method to get the app version code, or "null" when it can't be read
     */
    public String getAppVersionCode() {
        // Returns the text "null", not a Java null, when the package info can't be read;
        // getSettingsAPI checks for that text.
        String appVersionCode = null;
        try {
            // The integer versionCode is turned into text, so 42 becomes "42".
            appVersionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            appVersionCode = "null";
        }
        return appVersionCode;
    }

    /**
     * Method to call Api to get the Arena/ Weekly Rush points of user
     */
    public void getArenaCardData(RelativeLayout cardViewArena, RelativeLayout relativeLayoutArena) {
        // Offline, neither view changes and no request is made.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // The card container is shown and the inner layout hidden before the request, which
            // carries no parameters; the response goes to the fragment's CallBackGameArena.
            cardViewArena.setVisibility(View.VISIBLE);
            relativeLayoutArena.setVisibility(View.GONE);
            UserApis mUserApis = new UserApis(null, new GetHeadersHelper(context).getApiHeaders());
            mUserApis.execute(UserApis.GAME_ARENA_HOMECARD, fragment.CallBackGameArena);
        }
    }

    /**
     * Method to get data for the user card, from cache or from the Api
     */
    public void getUsersData() {
        // Same cache-then-network pattern as getHomePromotions under the key "USER_CARD": a cache
        // hit online skips the request, offline only the cache is read, and a missing offline
        // value leaves the card unchanged.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            DatabaseModel.ApiResponseModel apiResponseModel = new CommonFunctions().getcachedApiData(context, "USER_CARD", "N/A", true);
            if (apiResponseModel == null) {
                UserApis mUserApis = new UserApis(null, new GetHeadersHelper(context).getApiHeaders());
                // On a miss, the fragment's currentUserCallBack handles the response.
                mUserApis.execute(UserApis.USER_DETAILS, fragment.currentUserCallBack);
            } else {
                setUpUserCard(apiResponseModel.getValue());
            }
        } else {
            try {
                DatabaseModel.ApiResponseModel apiResponseModel = new CommonFunctions().getcachedApiData(context, "USER_CARD", "N/A", false);
                if (apiResponseModel != null) {
                    setUpUserCard(apiResponseModel.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses a user-details JSON string, copies it into the session and StaticData, then calls
     * fragment.setDataCard and apiCallForUserProgress. Nothing happens when the response code
     * isn't 1. An exception outside the inner tries, such as missing user details, ends the method
     * before the fragment is updated.
     */
    public void setUpUserCard(String jsonValue) {
        try {
            Gson gson = new Gson();
            ApiUserModel.CurrentUser user = gson.fromJson(jsonValue, ApiUserModel.CurrentUser.class);
            if (user.getResponseCode() == 1) {

                // The signup date is stored only when non-empty, so an empty date keeps the stored
                // one.
                if (user.getCurrentUser().getSignupDate() != null && !user.getCurrentUser().getSignupDate().equalsIgnoreCase("")) {
                    sessionManager.setUserSignUpDate(user.getCurrentUser().getSignupDate());
                }
                // The counters and voucher amount are written only when positive. Example:
                // business transactions 0 leaves the old stored count, while 5 stores 5.
                if (user.getUserDetails().getBusinessTransactions() > 0) {
                    sessionManager.setUserBusinessTransactions(user.getUserDetails().getBusinessTransactions());
                }
                if (user.getUserDetails().getEngagementTransactions() > 0) {
                    sessionManager.setUserEngagementTransactions(user.getUserDetails().getEngagementTransactions());
                }
                if (user.getUserDetails().getRevenueTransactions() > 0) {
                    sessionManager.setUserRevenueTransactions(user.getUserDetails().getRevenueTransactions());
                }
                if (user.getUserDetails().getAb_group() != null) {
                    sessionManager.setUserABGroup(user.getUserDetails().getLocaliticsLabel());
                }

                if (user.getUserDetails().getCrownitVoucherAmount() > 0) {
                    sessionManager.setUserCrownitVoucherAmount(user.getUserDetails().getCrownitVoucherAmount());
                }

                if (user.getUserDetails().getCrownitVoucherExpiry() != null && !user.getUserDetails().getCrownitVoucherExpiry().equalsIgnoreCase("")) {
                    sessionManager.setUserCrownitVoucherExpiry(user.getUserDetails().getCrownitVoucherExpiry() + "");
                }

                // The parsed object goes to StaticData and is serialized back into the session, so
                // both hold the same snapshot.
                StaticData.mUserData = user;
                sessionManager.setUserSessionData(gson.toJson(user));

                // The lifetime crown value is stored as text through concatenation.
                sessionManager.setLifetimeCrown(user.getUserDetails().getLifetimeCrown() + "");
                try {
                    sessionManager.setUserAdminStatus(user.getUserDetails().getAdmin());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The user type is compared with "BD" ignoring case; a null type throws inside
                    // this try and leaves the BD flag unchanged.
                    if (user.getUserDetails().getUserType().equalsIgnoreCase("BD")) {
                        sessionManager.setBDChecked(true);
                    } else {
                        sessionManager.setBDChecked(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Only 1 sets the OTP flag; every other value clears it.
                    if (user.getUserDetails().getCheckinOtpHandshake() == 1) {
                        sessionManager.setOTPChecked(true);
                    } else {
                        sessionManager.setOTPChecked(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The friends list is stored as JSON only when non-empty, so an empty or missing
                // list keeps the one stored earlier.
                if (user.getUserDetails().getCrownitFriends() != null && user.getUserDetails().getCrownitFriends().size() > 0) {
                    List<TableCheckInFriends> friendList = user.getUserDetails().getCrownitFriends();
                    sessionManager.setUserFriedsList("" + gson.toJson(friendList));
                }
                try {
                    StaticData.eligibleToRedeem = user.getCurrentUser().getCurrentE2r();
                    StaticData.totalCrown = String.valueOf(user.getCurrentUser().getTotalCrown());

                    // counterETRValue changes only when the counter flag is 1; eligibleToRedeem
                    // and totalCrown are overwritten whenever this try is reached.
                    if (user.getCurrentUser().getIsE2rCounter() == 1) {
                        StaticData.counterETRValue = user.getCurrentUser().getE2rCounterValue();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The fragment receives the raw JSON string rather than the parsed object, and the
                // progress request follows it.
                fragment.setDataCard(jsonValue);
                fragment.apiCallForUserProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Builds a JSON array string of the given choices for question types 2 and 3
    public String getSurveySubmitUnselectJson(ApiSurveyQues apiSurveyQues, List<ApiSurveyQues.TableChoice> selectedChoice) {
        // Returns "" when apiSurveyQues is null, and "[]" for any type other than 2 or 3, since
        // the array then stays empty.
        String jsonResponse = "";
        if (apiSurveyQues != null) {
            JSONArray choicesJsonArray = new JSONArray();
            // The type arrives as a string and is parsed here; a non-numeric type throws
            // NumberFormatException out of the method.
            int type = Integer.parseInt(apiSurveyQues.getEntity().getQuestion().getMiscellaneous().getType());
            switch (type) {

                case 2:
                    List<String> texts = new ArrayList<>();
                    for (ApiSurveyQues.TableChoice ch : selectedChoice) {
                        JSONObject jsO = null;

                        try {
                            jsO = new JSONObject();
                            // Both values are concatenated with "" so they go in as strings, and a
                            // null text becomes "null". Example: choices id 7 "Yes" and id 9 "No"
                            // give a two-element array holding {"id":"7","text":"Yes"} and
                            // {"id":"9","text":"No"}.
                            jsO.put("id", ch.getId() + "");
                            jsO.put("text", ch.getText() + "");

                            choicesJsonArray.put(jsO);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            texts.add(ch.getText() + "");

                        } catch (Exception g) {
                            g.printStackTrace();
                        }
                    }
                    break;

                case 3:
                    // Type 3 builds the same array as type 2.
                    texts = new ArrayList<>();
                    for (ApiSurveyQues.TableChoice ch : selectedChoice) {
                        JSONObject jO = null;
                        try {
                            jO = new JSONObject();
                            jO.put("id", ch.getId() + "");
                            jO.put("text", ch.getText() + "");
                            choicesJsonArray.put(jO);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            texts.add(ch.getText() + "");
                        } catch (Exception g) {
                            g.printStackTrace();
                        }
                    }
                    break;
            }
            // Array elements keep the order of selectedChoice.
            jsonResponse = choicesJsonArray.toString();
        }

        return jsonResponse;
    }

    /**
     * Loads the scale-out animation resource and starts it on the button; the listener's three
     * callbacks are empty, so nothing extra runs when it starts, repeats or ends.
     */
    public void scaleOutAnimation(TextView crownItButton) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_out_crownitbutton);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        crownItButton.startAnimation(animation);
    }

    public void makeCalltogetQuestion(String surveyId) {
        // Offline, nothing is sent.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> mParamMap = new HashMap<String, String>();
            mParamMap.put("surveyId", surveyId);
            // Requests the survey's questions by its id; the response goes to the fragment's
            // callBackSurveyQues.
            UserApis mCardsApis = new UserApis(mParamMap, new GetHeadersHelper(context).getApiHeaders());
            mCardsApis.execute(UserApis.QUESTIONS_SURVEY, fragment.callBackSurveyQues);
        }
    }
}
