/*
 * Shows past Tambola winners: one request, sent on open and again on each date pick, fills a
 * horizontal strip of full-house winners and three participant lists (You, Friends, All), and tab
 * buttons pick which list the single RecyclerView shows. Each response reaches getPasTWinnerData,
 * which either resets every list (page 1) or appends a further page, asked for by the scroll
 * listener, to the All list. The fields pageNo, loading, tambolaId and tabSelected are the state
 * shared by these paths. A separate promotions request fills an explore banner card, caches its
 * response and may, through eFlyers, show a full-screen interstitial or store a tip image in the
 * session. A floating share button switches share icons and a static flag, and Facebook activity
 * results are forwarded through a static callback manager.
 */
package com.syberia.crownit;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.syberia.adapters.RecyclerTambolaPlayerHistoryAdapter;
import com.syberia.adapters.TambolaPastWinnerAdapter;
import com.syberia.adapters.TambolaPastWinnerDateAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.crownit.util.ControllableAppBarLayout;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.db.DatabaseModel;
import com.syberia.fragments.CheckinInterstitialEFlyerDialogFragment;
import com.syberia.fragments.InterstitialEFlyerAddDialogFragment;
import com.syberia.fragments.ShareGameHomeTemplateDialog;
import com.syberia.helpers.AppRatingHelper;
import com.syberia.helpers.CheckinEflyerDataHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.TambolaDataHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.TablePromotions;
import com.syberia.models.TambolaModels.ApiTambolaPastWinners;
import com.syberia.models.TambolaModels.TamBolaDateModel;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.StaticApiTags;
import com.syberia.utils.StaticData;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lucasr.twowayview.TwoWayView;

/**
 * Its getPasTWinnerData receives the raw JSON of each past-winner request; the activity itself is
 * handed to every TambolaDataHelper it creates.
 */
public class TambolaPastWinnersActivity extends BaseActivity implements TambolaDataHelper.GetPasTWinnerData {
    /**
     * Set to this in onCreate before any dialog, helper or adapter uses it, and null until then.
     */
    Context context;
    private ControllableAppBarLayout appBar;
    private CrownitTextView tv_weekly_rush, tv_tab_you, tv_tab_friends, tv_tab_all, tv_no_participants, tv_UwonPrizeName;
    private TwoWayView twv_date, twv_lottery_winner;
    private RecyclerView lv_participants;
    TambolaPastWinnerAdapter TambolaWinners;
    CrownitTextView toolbar_title;
    private RelativeLayout rl_tab_you;
    /**
     * Holds the last parsed response, later pages included, so the tab handlers read the
     * empty-state texts of whichever page came back last; they guard for it being null before the
     * first response.
     */
    ApiTambolaPastWinners.GetPastWinners data;

    /**
     * Game whose winners are shown. "0" goes out with the first request; a page-1 response
     * replaces it with the server's id, a date pick with the picked id, and the scroll listener
     * sends it with each further page.
     */
    String tambolaId = "0";
    /**
     * True until the first page-1 response with code 1, which builds the date strip once and
     * clears it; later fresh loads keep that strip and its click listener.
     */
    private boolean defaultCall = true;
    /**
     * Blocking dialog shown before the first request and before each date pick; the response
     * handler dismisses it and sets it back to null. Paging requests show none.
     */
    private ProgressDialog mProgress;
    List<ApiTambolaPastWinners.TableFullHousie> fullHousie;
    /**
     * Copy of the full-house winners, refilled only when a fresh response has any.
     */
    private List<ApiTambolaPastWinners.TableFullHousie> listLotteryWinner = new ArrayList<>();
    /**
     * Layout manager of the list now shown. It is replaced on every list switch, and the paging
     * listener reads whichever one is current.
     */
    private LinearLayoutManager llm = null;
    /**
     * Name of the shown tab. The values set are "you", "You", "friends" and "All", and every check
     * uses equalsIgnoreCase, so "You" and "you" count as the same. Because it starts as "friends",
     * a tap on You or All passes their state check even before the first response, while a tap on
     * Friends only restyles the tabs.
     */
    private String tabSelected = "friends";
    /**
     * Friends tab rows, cleared and refilled on each fresh response.
     */
    private List<ApiTambolaPastWinners.TableWinnerData> listLotteryFriendsWinner = new ArrayList<>();
    /**
     * All tab rows: replaced on a fresh response and appended to on each later page, so the list
     * grows as the user scrolls.
     */
    private List<ApiTambolaPastWinners.TableWinnerData> listLotteryOthersWinners = new ArrayList<>();
    /**
     * You tab rows. When this list is not empty, You is the tab opened after a fresh load.
     */
    private List<ApiTambolaPastWinners.TableWinnerData> listLotteryYouWinners = new ArrayList<>();
    /**
     * Adapter now set on lv_participants, whichever list it wraps; the third constructor argument
     * is 1, 2 or 3 for You, Friends and All. A later page calls notifyDataSetChanged on it after
     * appending.
     */
    RecyclerTambolaPlayerHistoryAdapter lotteryOthers;
    /**
     * pageNo is the last page requested for the "All" tab. It is reset to 1 on every
     * date pick.
     */
    int pageNo = 1;
    /**
     * True while a further page is being requested; the scroll listener sets it, and a page with
     * All rows or a date pick clears it.
     */
    private boolean loading;
    private ImageView img_fb_share, img_whatsapp_share, img_cancel_share, img_shareWinner;

    private TextView tv_cancel_share;
    /**
     * Records whether share mode is on; a tap on the share wrapper calls socialShare with the
     * opposite value and then stores that value here.
     */
    private boolean isShareVisible = false;
    private LinearLayout ll_wr_fb_share, ll_invite_frnd;
    private CrownitTextView tv_invite_frnd_txt;
    private CardView cv_promo_banner_1, cv_promo_banner_2, cv_promo_banner_3;
    /**
     * Created in onCreate and also stored in StaticData.callbackManager, which onActivityResult
     * forwards to.
     */
    private CallbackManager callbackManager;
    private ImageView iv_userPrizeImage;
    int width, heightForSlider;
    private AutoLoopLayout mAutoLoopLayout;
    private LinearLayout ll_promo_reff;
    private LinearLayout ll_reff_smart_msg;
    private RelativeLayout rl_promo_banner_pHolder;
    private Target loadtarget;
    /**
     * Picasso keeps only a weak reference to a Target, so this field holds the tip target alive
     * until its bitmap arrives.
     */
    private Target loadtarget1;

    /**
     * Overwritten by both the network callback and setUpHomePromotionalBanner, so it holds
     * whichever promotions were parsed last, from cache or network.
     */
    private ApiPromotionModel.HomePromotions homePromotions;

    private RelativeLayout container;
    private Bitmap bitEflySave, bitEflySave1;
    /**
     * Created only when the You tab opens with rows to show (reset true); the other tabs dismiss
     * its view, and a later You tab shows it again.
     */
    AppRatingHelper appRatingHelper = null;
    private LinearLayout ll_survey_main;
    /**
     * Banner card inflated in setupView without a parent; buildPromotionUI receives it, and every
     * promotion path after that only changes its visibility.
     */
    View homePromotionMainView;
    LinearLayout ll_main_explore_container;
    /**
     * Set by the promotions callback before it calls loadBitmaphome, which reads this list by
     * index to get the display frequency.
     */
    List<TablePromotions> eFlyers;


    /**
     * Handles only a live promotions response; a cached response goes straight to
     * setUpHomePromotionalBanner and gets none of the eFlyer handling below.
     */
    NetworkInterface callBackHomePromotions = new NetworkInterface() {
        @Override
        public void callback(String result) {

            // The literal text "null" is treated as no response, the same as a null reference.
            if (result == null || result.equals("null")) {

                try {
                    homePromotionMainView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    homePromotions = gson
                            .fromJson(result, ApiPromotionModel.HomePromotions.class);
                    // Any code other than 1 hides the card and leaves the cache and the session
                    // unchanged.
                    if (homePromotions.getResponseCode() == 1) {
                        // The raw JSON is cached under the key HOME_PRMT with
                        // StaticApiTags.HOME_PROMOTION_TIME, and the next getHomePromotions reads
                        // that entry back instead of calling the network.
                        new CommonFunctions().deleteAndInsertEntryInCache(context, "HOME_PRMT", "N/A", "Home Promotions", result, StaticApiTags.HOME_PROMOTION_TIME);
                        setUpHomePromotionalBanner(result);
                        eFlyers = homePromotions.geteFlyers();
                        if (eFlyers != null && eFlyers.size() > 0) {
                            // Both stored values are cleared before the new JSON is stored, so a
                            // tip bitmap from an earlier response remains only if a "tips" flyer
                            // in this one loads it again.
                            sessionManager.setEFlyData(null);
                            sessionManager.setEFlytipBit(null);
                            sessionManager.setEFlyData(result);
                            // Each flyer is tested against both sources, ignoring case; a flyer
                            // whose source is null matches neither.
                            for (int i = 0; i < eFlyers.size(); i++) {
                                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase("full_screen_home")) {
                                    long currentTime = Calendar.getInstance().getTimeInMillis();

                                    // A full-screen flyer shows only when the stored next-display
                                    // time is now or earlier and both onboarding steps are done.
                                    // loadBitmaphome moves that time forward by the flyer's
                                    // frequency, so with a positive frequency a second full-screen
                                    // flyer in the same list fails this test and only the first
                                    // one is shown.
                                    if (sessionManager.getEFlyHomeTime() <= currentTime) {

                                        if (sessionManager.isOnBoardingImageShown() && sessionManager.isOnBoardingSurveyShown()) {
                                            loadBitmaphome(eFlyers.get(i).getBanner(), i);
                                        }
                                    }
                                }
                                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase("tips")) {
                                    // The id is turned into a string by joining it with an empty
                                    // string, and it is stored together with the name before the
                                    // image download starts.
                                    sessionManager.setLoadTipEfyerBannerIdName(eFlyers.get(i).getId() + "", eFlyers.get(i).getName());
                                    loadBitmapTip(eFlyers.get(i).getBanner());
                                }
                            }
                        } else {
                            // With no flyers, both stored values are cleared so nothing from an
                            // earlier response remains.
                            sessionManager.setEFlyData(null);
                            sessionManager.setEFlytipBit(null);
                        }
                    } else {
                        homePromotionMainView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any parse or processing failure hides the card and is reported; cache or
                    // session writes made before the failure are kept.
                    e.printStackTrace();
                    homePromotionMainView.setVisibility(View.GONE);

                    CrashlyticsHelper.logExcption(e);
                }
            }
        }
    };

    /**
     * Shows promotions from the cache when it can and asks the server otherwise. When online, an
     * entry found with the true flag is shown and no request is sent; a request with body
     * type=home and the shared API headers goes out only when no entry is found. When offline, the
     * lookup uses the false flag and shows any entry it finds; with none, the card is left
     * unchanged.
     */
    private void getHomePromotions() {
        if (ConnectionDetector.getInstance(TambolaPastWinnersActivity.this).isConnectingToInternet()) {

            DatabaseModel.ApiResponseModel apiResponseModel = new CommonFunctions().getcachedApiData(context, "HOME_PRMT", "N/A", true);
            if (apiResponseModel == null) {
                Map<String, String> body = new HashMap<>();
                body.put("type", "home");
                // callBackHomePromotions receives the result; only that path caches the response
                // and handles eFlyers.
                new ListingApis(body, new GetHeadersHelper(context).getApiHeaders()).execute(ListingApis.PROMOTIONS_HOME_LIST, callBackHomePromotions);
            } else {
                setUpHomePromotionalBanner(apiResponseModel.getValue());
            }
        } else {
            try {
                DatabaseModel.ApiResponseModel apiResponseModel = new CommonFunctions().getcachedApiData(context, "HOME_PRMT", "N/A", false);
                if (apiResponseModel != null) {
                    setUpHomePromotionalBanner(apiResponseModel.getValue());
                }
            } catch (Exception e) {
                // A failure while reading the cache offline hides the card; the nested try covers
                // homePromotionMainView still being null.
                try {
                    homePromotionMainView.setVisibility(View.GONE);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
                CrashlyticsHelper.logExcption(e);
            }
        }
    }


    /**
     * setupView binds all views and must run after setContentView. It must also run before any
     * tabSelected call, because makeCallToBuildShareUI binds the invite and share views that
     * tabSelected changes. It runs once, in onCreate: a call inflates a new banner view, one not on
     * the screen, and adds another scroll listener.
     */
    private void setupView() {
        // Inflated with a null parent, so it is not on screen until onCreate hands it to
        // buildPromotionUI. The three fields below are looked up inside this card, not in the
        // activity layout.
        homePromotionMainView = LayoutInflater.from(context).inflate(R.layout.card_survey_banner, null);
        mAutoLoopLayout = (AutoLoopLayout) homePromotionMainView.findViewById(R.id.custom_slider);
        ll_promo_reff = (LinearLayout) homePromotionMainView.findViewById(R.id.ll_promo_reff);

        rl_promo_banner_pHolder = (RelativeLayout) homePromotionMainView.findViewById(R.id.rl_promo_banner_pHolder);
        twv_date = (TwoWayView) findViewById(R.id.twv_date);
        appBar = (ControllableAppBarLayout) findViewById(R.id.appbar);
        tv_no_participants = (CrownitTextView) findViewById(R.id.tv_no_participants);
        lv_participants = (RecyclerView) findViewById(R.id.lv_participants);
        tv_tab_friends = (CrownitTextView) findViewById(R.id.tv_tab_friends);
        tv_tab_you = (CrownitTextView) findViewById(R.id.tv_tab_you);
        rl_tab_you = (RelativeLayout) findViewById(R.id.rl_tab_you);
        iv_userPrizeImage = (ImageView) findViewById(R.id.iv_userPrizeImage);
        tv_UwonPrizeName = (CrownitTextView) findViewById(R.id.tv_UwonPrizeName);
        tv_tab_all = (CrownitTextView) findViewById(R.id.tv_tab_all);
        tv_weekly_rush = (CrownitTextView) findViewById(R.id.tv_weekly_rush);
        // The font is read from assets on every call, and createFromAsset throws if the file is
        // missing.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/big_noodle_titling.ttf");
        tv_weekly_rush.setTypeface(tf, Typeface.BOLD);
        tv_weekly_rush.setShadowLayer(8, 0, 4, Color.DKGRAY);
        twv_lottery_winner = (TwoWayView) findViewById(R.id.twv_winners);
        ll_main_explore_container = (LinearLayout) findViewById(R.id.ll_main_explore_container);

        // Binds the share and invite views that tabSelected and the share toggle use, so it runs
        // before any tab handler can fire.
        makeCallToBuildShareUI();

        // The empty text is shown first and hidden again only when there are rows to list. For
        // account types other than 1 and 3 this handler never shows it, so it keeps whatever
        // visibility it had before.
        tv_tab_you.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrownitStaticData.screenParam = "You";
                // Tapping the tab that is already selected changes nothing except screenParam.
                if (tabSelected.equalsIgnoreCase("All") || tabSelected.equalsIgnoreCase("friends")) {
                    tabSelected = "you";
                    appBar.expandToolbar(true);
                    if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                        tv_no_participants.setVisibility(View.VISIBLE);
                        if (data != null && data.getDetails() != null) {
                            if (data.getDetails().getEmpty().getYou() != null && !data.getDetails().getEmpty().getYou().equalsIgnoreCase("")) {
                                tv_no_participants.setText("" + data.getDetails().getEmpty().getYou());
                            }
                        }
                    }
                    lv_participants.setVisibility(View.GONE);

                    if (data != null && data.getDetails() != null && listLotteryYouWinners.size() > 0) {
                        // reset true lets tabSelected create the AppRatingHelper the first time a
                        // non-empty You list is opened.
                        tabSelected(0, true);

                        tv_no_participants.setVisibility(View.GONE);
                        lv_participants.setVisibility(View.VISIBLE);
                        // Each switch builds a new layout manager, so the list starts again at the
                        // top, and the paging listener reads this manager from now on.
                        llm = new LinearLayoutManager(context);
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        llm.setSmoothScrollbarEnabled(false);
                        lv_participants.setLayoutManager(llm);
                        lotteryOthers = new RecyclerTambolaPlayerHistoryAdapter(context, listLotteryYouWinners, 1);
                        lv_participants.setAdapter(lotteryOthers);
                        Animation listSlideIn = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                        listSlideIn.setInterpolator(new OvershootInterpolator(1));
                        lv_participants.startAnimation(listSlideIn);

                        // Fewer than 8 rows, for example 5, expands the app bar; with 8 or more it
                        // is left as it is.
                        if (listLotteryYouWinners.size() < 8) {
                            appBar.expandToolbar(true);
                        }
                    } else {
                        tabSelected(0, false);
                        appBar.expandToolbar(true);

                        lv_participants.setVisibility(View.GONE);
                        if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                            tv_no_participants.setVisibility(View.VISIBLE);
                            if (data != null && data.getDetails() != null) {
                                if (data.getDetails().getEmpty().getYou() != null && !data.getDetails().getEmpty().getYou().equalsIgnoreCase("")) {
                                    tv_no_participants.setText("" + data.getDetails().getEmpty().getYou());
                                }
                            }
                        }
                    }
                }
            }
        });
        // Unlike You, this handler restyles the tabs and hides rl_tab_you on every tap, even when
        // Friends is already shown; the list itself is rebuilt only when coming from another tab.
        tv_tab_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrownitStaticData.screenParam = "Friends";
                tabSelected(1, false);
                rl_tab_you.setVisibility(View.GONE);
                if (tabSelected.equalsIgnoreCase("All") || tabSelected.equalsIgnoreCase("you")) {
                    tabSelected = "friends";
                    if (data != null && data.getDetails() != null && listLotteryFriendsWinner.size() > 0) {
                        tv_no_participants.setVisibility(View.GONE);
                        lv_participants.setVisibility(View.VISIBLE);
                        llm = new LinearLayoutManager(context);
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        llm.setSmoothScrollbarEnabled(false);
                        lv_participants.setLayoutManager(llm);
                        // Mode 2 marks the rows as friends' rows for the adapter.
                        lotteryOthers = new RecyclerTambolaPlayerHistoryAdapter(context, listLotteryFriendsWinner, 2);
                        lv_participants.setAdapter(lotteryOthers);
                        Animation listSlideIn = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                        listSlideIn.setInterpolator(new OvershootInterpolator(1));
                        lv_participants.startAnimation(listSlideIn);

                        if (listLotteryFriendsWinner.size() < 8) {
                            appBar.expandToolbar(true);
                        }
                    } else {
                        appBar.expandToolbar(true);
                        lv_participants.setVisibility(View.GONE);
                        if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                            tv_no_participants.setVisibility(View.VISIBLE);
                            if (data != null && data.getDetails() != null) {
                                if (data.getDetails().getEmpty().getFriends() != null && !data.getDetails().getEmpty().getFriends().equalsIgnoreCase("")) {
                                    tv_no_participants.setText("" + data.getDetails().getEmpty().getFriends());
                                }
                            }
                        }
                    }
                }
            }
        });

        // Does not set CrownitStaticData.screenParam, so that value stays as the last You or
        // Friends tap left it.
        tv_tab_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabSelected(2, false);
                rl_tab_you.setVisibility(View.GONE);
                if (tabSelected.equalsIgnoreCase("friends") || tabSelected.equalsIgnoreCase("you")) {
                    tabSelected = "All";
                    if (data != null && data.getDetails() != null && listLotteryOthersWinners.size() > 0) {
                        tv_no_participants.setVisibility(View.GONE);
                        lv_participants.setVisibility(View.VISIBLE);
                        llm = new LinearLayoutManager(context);
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        lv_participants.setLayoutManager(llm);
                        // The adapter wraps listLotteryOthersWinners itself, so pages appended
                        // later appear after notifyDataSetChanged without a new adapter.
                        lotteryOthers = new RecyclerTambolaPlayerHistoryAdapter(context, listLotteryOthersWinners, 3);
                        lv_participants.setAdapter(lotteryOthers);
                        Animation listSlideIn = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                        listSlideIn.setInterpolator(new OvershootInterpolator(1));
                        lv_participants.startAnimation(listSlideIn);

                        if (listLotteryOthersWinners.size() < 8) {
                            appBar.expandToolbar(true);
                        }
                    } else {
                        appBar.expandToolbar(true);
                        lv_participants.setVisibility(View.GONE);
                        if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                            tv_no_participants.setVisibility(View.VISIBLE);
                            if (data != null && data.getDetails() != null) {
                                if (data.getDetails().getEmpty().getAll() != null && !data.getDetails().getEmpty().getAll().equalsIgnoreCase("")) {
                                    tv_no_participants.setText("" + data.getDetails().getEmpty().getAll());
                                }
                            }
                        }
                    }
                }
            }
        });


        // Paging: load the next page of the "All" tab when scrolled to the end
        lv_participants.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Only downward scrolls on the All tab can ask for a page. Example of the end test: 6
            // rows on screen with the first visible at position 14 and 20 items in total gives 6 +
            // 14 = 20, which reaches the total, so the next page is requested with the current
            // tambolaId.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    if (tabSelected.equalsIgnoreCase("All")) {

                        int visibleItemCount = llm.getChildCount();
                        int totalItemCount = llm.getItemCount();
                        int pastVisibleItems = llm.findFirstVisibleItemPosition();

                        if (!loading) {

                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                // The flag is raised before the request so later scroll events
                                // cannot send the same page twice. It is cleared when a page
                                // comes back with "All" rows or a date is picked, so an empty page
                                // stops further paging until another date is picked.
                                loading = true;
                                // pageNo goes up by one per request, so after a date pick the
                                // first scroll to the end asks for page 2.
                                pageNo = pageNo + 1;
                                new TambolaDataHelper(TambolaPastWinnersActivity.this).getTambolaPastWinnerData(tambolaId, pageNo);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * true turns share mode on: the cancel icon and text show, and the Facebook and WhatsApp icons
     * hide. false turns it off, shows each platform icon only when the stored share details enable
     * that platform, and hides img_shareWinner. Both set StaticData.winnerShareActivated to the
     * new state and then ask the shown list to rebind every row.
     */
    private void socialShare(boolean status) {
        try {
            if (status) {
                StaticData.winnerShareActivated = true;

                img_cancel_share.setVisibility(View.VISIBLE);
                tv_cancel_share.setVisibility(View.VISIBLE);

                img_fb_share.setVisibility(View.GONE);
                img_whatsapp_share.setVisibility(View.GONE);
            } else {
                StaticData.winnerShareActivated = false;
                img_cancel_share.setVisibility(View.GONE);
                tv_cancel_share.setVisibility(View.GONE);
                {
                    if (sessionManager.gettambolaShareDetails().getPlatform().isFacebook()) {
                        img_fb_share.setVisibility(View.VISIBLE);
                    } else {
                        img_fb_share.setVisibility(View.GONE);
                    }
                    if (sessionManager.gettambolaShareDetails().getPlatform().isWhatsapp()) {
                        img_whatsapp_share.setVisibility(View.VISIBLE);
                    } else {
                        img_whatsapp_share.setVisibility(View.GONE);
                    }
                }
                img_shareWinner.setVisibility(View.GONE);
            }
            // With no adapter set yet, getAdapter() returns null, and the resulting exception is
            // caught after the icons have already changed.
            lv_participants.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Styles only the tab bar and the controls around the list; it never changes the tabSelected
     * field or the list shown. selectTab 0 is You, 1 Friends and 2 All. Any other value styles You
     * as selected, dismisses the rating view as Friends and All do, and leaves the invite controls
     * as they are. reset matters only in case 0.
     */
    private void tabSelected(int selectTab, boolean reset) {
        switch (selectTab) {
            case 0:
                //For Your Winning list
                if (appRatingHelper == null && reset) {
                    appRatingHelper = new AppRatingHelper(context);
                } else if (appRatingHelper != null) {
                    appRatingHelper.visibleView();
                }

                tv_tab_you.setBackgroundResource(R.drawable.tab_tambola_green_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_tambola_white_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_tambola_white_right_round);

                // The selected tab gets white text on green, the others green text on white, and
                // the outer tabs keep their rounded ends.
                tv_tab_you.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_all.setTextColor(Color.parseColor("#64b360"));
                tv_tab_friends.setTextColor(Color.parseColor("#64b360"));


                // Invite controls belong to the Friends tab, so they are hidden here.
                tv_invite_frnd_txt.setVisibility(View.GONE);
                ll_invite_frnd.setVisibility(View.GONE);

                checkShareVisibility();

                break;

            case 1:

                if (appRatingHelper != null) {
                    appRatingHelper.dismissView();
                }
                tv_tab_you.setBackgroundResource(R.drawable.tab_tambola_white_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_tambola_green_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_tambola_white_right_round);

                tv_tab_friends.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_all.setTextColor(Color.parseColor("#64b360"));
                tv_tab_you.setTextColor(Color.parseColor("#64b360"));

                // Invite controls appear only when stored share details exist and allow sharing;
                // otherwise they keep their last visibility.
                if (sessionManager.gettambolaShareDetails() != null && sessionManager.gettambolaShareDetails().isShare()) {
                    tv_invite_frnd_txt.setVisibility(View.VISIBLE);
                    ll_invite_frnd.setVisibility(View.VISIBLE);
                }
                checkShareVisibility();

                break;

            case 2:

                if (appRatingHelper != null) {
                    appRatingHelper.dismissView();
                }
                tv_tab_you.setBackgroundResource(R.drawable.tab_tambola_white_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_tambola_white_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_tambola_green_right_round);

                tv_tab_friends.setTextColor(Color.parseColor("#64b360"));
                tv_tab_all.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_you.setTextColor(Color.parseColor("#64b360"));


                // The All tab hides the floating share wrapper outright instead of going through
                // checkShareVisibility.
                tv_invite_frnd_txt.setVisibility(View.GONE);
                ll_invite_frnd.setVisibility(View.GONE);
                ll_wr_fb_share.setVisibility(View.GONE);

                break;

            default:

                if (appRatingHelper != null) {
                    appRatingHelper.dismissView();
                }
                tv_tab_you.setBackgroundResource(R.drawable.tab_tambola_green_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_tambola_white_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_tambola_white_right_round);

                tv_tab_you.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_all.setTextColor(Color.parseColor("#64b360"));
                tv_tab_friends.setTextColor(Color.parseColor("#64b360"));

                checkShareVisibility();

                break;
        }
    }

    /**
     * Hides the share wrapper only when share details exist and turn sharing off; with no stored
     * details, the wrapper is shown.
     */
    public void checkShareVisibility() {
        if (sessionManager.gettambolaShareDetails() != null && !sessionManager.gettambolaShareDetails().isShare()) {
            ll_wr_fb_share.setVisibility(View.GONE);
        } else {
            ll_wr_fb_share.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses an interstitial flyer response and shows it in a
     * CheckinInterstitialEFlyerDialogFragment only when the code is 1 and at least one promotion
     * is present. The outlet id passed is the same "fs_t_winners" key that onCreate gives
     * CheckinEflyerDataHelper, and the raw JSON is passed on as "result". A null argument or any
     * parse failure shows nothing.
     */
    public void eflyerData(String eFlyer) {

        try {
            if (eFlyer != null) {
                ApiPromotionModel.HomePromotions Eflyer = new Gson()
                        .fromJson(eFlyer, ApiPromotionModel.HomePromotions.class);
                if (Eflyer.getResponseCode() == 1 && Eflyer.getPromotions().size() > 0) {
                    CheckinInterstitialEFlyerDialogFragment cefdf = new CheckinInterstitialEFlyerDialogFragment();
                    Bundle bundle1 = new Bundle();

                    bundle1.putString("OutletID", "fs_t_winners");

                    bundle1.putString("outletName", "None");
                    bundle1.putString("categoryId", "None");
                    bundle1.putString("screen", "t winners");
                    bundle1.putString("result", eFlyer);

                    cefdf.setArguments(bundle1);
                    // Uses the support fragment manager, while the invite dialog uses the platform
                    // one.
                    cefdf.show(getSupportFragmentManager(), "CheckinInterstitialEFlyerDialogFragment");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every past-winner response, fresh or paged. Any open progress dialog is dismissed
     * first. A null result, or response code 0, shows the error dialog, with the server's message
     * for code 0. Code 1 is handled according to pageNo, and any other code does nothing more.
     */
    @Override
    public void getPasTWinnerData(String result) {

        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress = null;
        }
        if (result == null) {
            CommonFunctions.showSomethingWentWrongDialog(context, null, true);
        } else {

            // data is replaced even for a later page, so the tab handlers then read that page's
            // empty-state texts.
            data = gson.fromJson(result, ApiTambolaPastWinners.GetPastWinners.class);
            switch (data.getResponseCode()) {
                case 0:
                    CommonFunctions.showSomethingWentWrongDialog(context, data.getErrorMessage(), true);
                    break;
                case 1:
                    // pageNo of 1 means a fresh load: the first open or a date pick.
                    // Anything higher is a further page that is only appended to the "All" list.
                    if (pageNo <= 1) {
                        // Later pages, the date strip and the scroll listener all use this id.
                        tambolaId = data.getDetails().getId();

                        if (data.getDetails().getDisplayId() != null && !data.getDetails().getDisplayId().equalsIgnoreCase("")) {
                            tv_weekly_rush.setText("" + data.getDetails().getDisplayId());
                        } else {
                            tv_weekly_rush.setText("Tambola");
                        }
                        // Stored in the static StaticData.gameCommonShare on every fresh load.
                        StaticData.gameCommonShare = data.getDetails().getShare();

                        fullHousie = data.getDetails().getFullHousie();
                        // A new adapter is made for each fresh load, and the notify below runs on
                        // it right after.
                        TambolaWinners = new TambolaPastWinnerAdapter(context, fullHousie);
                        twv_lottery_winner.setAdapter(TambolaWinners);
                        // When this game has no full-house winners, the strip is hidden but
                        // listLotteryWinner keeps the previous game's rows.
                        if (data.getDetails().getFullHousie().size() > 0) {
                            twv_lottery_winner.setVisibility(View.VISIBLE);
                            listLotteryWinner.clear();
                            listLotteryWinner.addAll(data.getDetails().getFullHousie());
                        } else {
                            twv_lottery_winner.setVisibility(View.GONE);
                        }
                        TambolaWinners.notifyDataSetChanged();
                        // Each tab list is cleared even when the response has no rows for it, so a
                        // date without winners never shows the previous date's rows.
                        if (data.getDetails().getTab().getYou().size() > 0) {
                            listLotteryYouWinners.clear();
                            listLotteryYouWinners.addAll(data.getDetails().getTab().getYou());
                        } else {
                            listLotteryYouWinners.clear();
                        }
                        if (data.getDetails().getTab().getFriends().size() > 0) {
                            listLotteryFriendsWinner.clear();
                            listLotteryFriendsWinner.addAll(data.getDetails().getTab().getFriends());
                            // Friends shows its own row count, such as "Friends (3)", while All
                            // shows the server's getAllCount, which can be larger than the rows
                            // loaded so far.
                            tv_tab_friends.setText("Friends (" + listLotteryFriendsWinner.size() + ")");
                        } else {
                            listLotteryFriendsWinner.clear();
                            tv_tab_friends.setText("Friends");
                        }
                        if (data.getDetails().getTab().getAll().size() > 0) {
                            listLotteryOthersWinners.clear();
                            listLotteryOthersWinners.addAll(data.getDetails().getTab().getAll());
                            tv_tab_all.setText("All (" + data.getDetails().getAllCount() + ")");
                        } else {
                            listLotteryOthersWinners.clear();
                            tv_tab_all.setText("All");
                        }
                        // Tab chosen after a fresh load: You if it has rows, else Friends, else
                        // All, else an empty Friends tab with its message. Example: no own wins, 0
                        // friends and 40 rows in All opens the All tab.
                        if (listLotteryYouWinners.size() > 0) {
                            // Stored with a capital letter; since every comparison ignores case,
                            // the tab handlers treat it as "you".
                            tabSelected = "You";
                            tabSelected(0, true);
                            rl_tab_you.setVisibility(View.GONE);

                            lv_participants.setVisibility(View.VISIBLE);
                            llm = new LinearLayoutManager(context);
                            llm.setOrientation(LinearLayoutManager.VERTICAL);
                            lv_participants.setLayoutManager(llm);
                            lotteryOthers = new RecyclerTambolaPlayerHistoryAdapter(context, listLotteryYouWinners, 1);
                            lv_participants.setAdapter(lotteryOthers);
                            Animation listSlideIn = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                            listSlideIn.setInterpolator(new OvershootInterpolator(1));
                            lv_participants.startAnimation(listSlideIn);
                            tv_no_participants.setVisibility(View.GONE);
                            if (listLotteryYouWinners.size() < 8) {
                                appBar.expandToolbar(true);
                            }
                        } else if (listLotteryFriendsWinner.size() > 0) {
                            tabSelected = "friends";
                            tabSelected(1, false);
                            rl_tab_you.setVisibility(View.GONE);

                            lv_participants.setVisibility(View.VISIBLE);
                            llm = new LinearLayoutManager(context);
                            llm.setOrientation(LinearLayoutManager.VERTICAL);
                            lv_participants.setLayoutManager(llm);
                            lotteryOthers = new RecyclerTambolaPlayerHistoryAdapter(context, listLotteryFriendsWinner, 2);
                            lv_participants.setAdapter(lotteryOthers);
                            Animation listSlideIn = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                            listSlideIn.setInterpolator(new OvershootInterpolator(1));
                            lv_participants.startAnimation(listSlideIn);
                            tv_no_participants.setVisibility(View.GONE);
                            if (listLotteryFriendsWinner.size() < 8) {
                                appBar.expandToolbar(true);
                            }
                        } else if (listLotteryOthersWinners.size() > 0) {
                            tabSelected = "All";
                            tabSelected(2, false);
                            rl_tab_you.setVisibility(View.GONE);

                            lv_participants.setVisibility(View.VISIBLE);
                            llm = new LinearLayoutManager(context);
                            llm.setOrientation(LinearLayoutManager.VERTICAL);
                            lv_participants.setLayoutManager(llm);
                            lotteryOthers = new RecyclerTambolaPlayerHistoryAdapter(context, listLotteryOthersWinners, 3);
                            lv_participants.setAdapter(lotteryOthers);
                            Animation listSlideIn = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                            listSlideIn.setInterpolator(new OvershootInterpolator(1));
                            lv_participants.startAnimation(listSlideIn);
                            tv_no_participants.setVisibility(View.GONE);
                            if (listLotteryOthersWinners.size() < 8) {
                                appBar.expandToolbar(true);
                            }
                        } else {
                            tabSelected = "friends";
                            tabSelected(1, false);
                            rl_tab_you.setVisibility(View.GONE);
                            appBar.expandToolbar(true);

                            lv_participants.setVisibility(View.GONE);
                            if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                                tv_no_participants.setVisibility(View.VISIBLE);
                                if (data.getDetails().getEmpty().getFriends() != null && !data.getDetails().getEmpty().getFriends().equalsIgnoreCase("")) {
                                    tv_no_participants.setText("" + data.getDetails().getEmpty().getFriends());
                                }
                            }
                        }
                        // Only the first fresh load builds the date strip; later date picks reuse
                        // it and its listener.
                        if (defaultCall) {
                            defaultCall = false;
                            final List<TamBolaDateModel> date = new ArrayList<>();
                            if (data.getDetails().getPastTambola().size() > 0) {
                                for (ApiTambolaPastWinners.TablePastTambola tablePastTambola : data.getDetails().getPastTambola()) {
                                    // Each date is split into its first two characters and the
                                    // text from index 3 to the end, so the character at index 2 is
                                    // dropped; any date shorter than 3 characters throws here.
                                    date.add(new TamBolaDateModel(tablePastTambola.getDate().substring(0, 2), tablePastTambola.getDate().substring(3, tablePastTambola.getDate().length()), tablePastTambola.getId(), tablePastTambola.getText()));
                                }
                            }
                            final TambolaPastWinnerDateAdapter lotteryPastWinnerDateAdapter = new TambolaPastWinnerDateAdapter(context, date);
                            twv_date.setAdapter(lotteryPastWinnerDateAdapter);

                            // A pick resets pageNo to 1 and clears loading before the request, so
                            // the response is handled as a fresh load and paging can start again;
                            // the strip's highlight moves at once, before the response arrives.
                            twv_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    pageNo = 1;
                                    tambolaId = date.get(position).getId();
                                    loading = false;
                                    mProgress = new ProgressDialog(context);
                                    mProgress.setMessage("Please wait...");
                                    mProgress.setCancelable(false);
                                    mProgress.show();
                                    // The literal 1 matches the pageNo just reset, so the
                                    // fresh-load branch handles the response.
                                    new TambolaDataHelper(context).getTambolaPastWinnerData(tambolaId, 1);
                                    lotteryPastWinnerDateAdapter.updatedPosition(position);
                                    lotteryPastWinnerDateAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    } else {
                        // A later page only makes the All list longer; the tab labels, counts and
                        // the other lists stay as the fresh load set them.
                        if (data.getDetails().getTab().getAll().size() > 0) {
                            listLotteryOthersWinners.addAll(data.getDetails().getTab().getAll());
                            lotteryOthers.notifyDataSetChanged();
                            loading = false;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Downloads the tip flyer image and stores it in the session as Base64 text of a PNG. The
     * target is made once and then reused, and Picasso cancels any earlier request still pending
     * on that target when a new load is started into it.
     */
    public void loadBitmapTip(String url) {
        if (loadtarget1 == null) {
            loadtarget1 = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    try {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 100 has no effect; Base64.DEFAULT
                        // inserts a line break after every 76 characters.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        String bitmapString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        sessionManager.setEFlytipBit(bitmapString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A failed download stores nothing, so the tip bitmap stays null as the promotions
                // callback left it.
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
        }

        Picasso.with(context).load(url).into(loadtarget1);
    }

    /**
     * Loads nothing itself: it sets the next full-screen flyer time, stores the URL in
     * StaticData.eFlyHome and shows InterstitialEFlyerAddDialogFragment with "from" set to 1.
     */
    public void loadBitmaphome(String url, int imagePos) {

        try {

            // A finishing activity returns before the next-display time moves, so the flyer is
            // still due at the next check.
            if (isFinishing()) {

                return;
            }
            long time = eFlyers.get(imagePos).getBannerFrequency();
            // The frequency is counted in hours: a frequency of 6 gives now + 6 × 3,600,000 =
            // 21,600,000 ms. The product uses long arithmetic because time is a long.
            long currentTime = Calendar.getInstance().getTimeInMillis() + time * 60 * 60 * 1000;
            sessionManager.setEFlyHomeTime(currentTime);
            StaticData.eFlyHome = url;
            InterstitialEFlyerAddDialogFragment eFlyerAddDilog = new InterstitialEFlyerAddDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from", 1);
            eFlyerAddDilog.setArguments(bundle);
            // If the state has already been saved, show throws IllegalStateException; the catch
            // absorbs it, but the next-display time has already moved.
            eFlyerAddDilog.show(getSupportFragmentManager(), "InterstitialEFlyerAddDialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the share and invite views and wires their clicks; it needs setContentView to have
     * run, because every view here is looked up in the activity layout.
     */
    public void makeCallToBuildShareUI() {
        ll_wr_fb_share = (LinearLayout) findViewById(R.id.ll_wr_fb_share);
        img_fb_share = (ImageView) findViewById(R.id.img_fb_share);
        img_whatsapp_share = (ImageView) findViewById(R.id.img_whatsapp_share);
        img_cancel_share = (ImageView) findViewById(R.id.img_cancel_share);
        tv_cancel_share = (TextView) findViewById(R.id.tv_cancel_share);
        img_shareWinner = (ImageView) findViewById(R.id.img_Share_winner);

        tv_invite_frnd_txt = (CrownitTextView) findViewById(R.id.tv_invite_frnd_txt);
        ll_invite_frnd = (LinearLayout) findViewById(R.id.ll_invite_frnd);
        ll_invite_frnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ShareGameHomeTemplateDialog shareGameDialog = new ShareGameHomeTemplateDialog();
                    // context is this activity, so the cast holds; this dialog goes through the
                    // platform fragment manager.
                    FragmentManager ft = ((Activity) context).getFragmentManager();
                    Bundle bundle = new Bundle();
                    bundle.putInt("gameType", 1);
                    bundle.putInt("idTextToShow", 3);
                    bundle.putString("screen", "Leaderboard");
                    shareGameDialog.setArguments(bundle);
                    shareGameDialog.show(ft, "ShareGameHomeTemplateDialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Each tap switches share mode; the analytics event is posted only when turning it on, and
        // it carries the current tabSelected text.
        ll_wr_fb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShareVisible) {
                    socialShare(false);
                    isShareVisible = false;

                } else {
                    socialShare(true);
                    isShareVisible = true;
                    LocalyticsHelper.postFloatingShare(context, "Tambola", "" + tabSelected);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook share or login results are passed to the SDK callback manager that onCreate
        // stored.
        StaticData.callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout is set before any view lookup, context is set before the
        // dialog and helpers use it, and setupView binds the views that the past-winner response
        // and buildPromotionUI need.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambola_past_winners);
        // The Facebook SDK is initialized and its callback manager stored statically before any
        // share can start.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        StaticData.callbackManager = callbackManager;
        // Every opening of this screen starts with share mode off.
        StaticData.winnerShareActivated = false;

        container = (RelativeLayout) findViewById(R.id.container);

        CrashlyticsHelper.afterRegister();
        context = this;
        // Keeps the screen on while this activity is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText("Winners");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#64b360"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        mProgress = new ProgressDialog(context);
        mProgress.setMessage("Please wait...");
        mProgress.setCancelable(false);
        mProgress.show();
        // getPasTWinnerData uses views bound in setupView further down, so the response must be
        // delivered after this method returns; page 1 with id "0" marks the first load.
        new TambolaDataHelper(context).getTambolaPastWinnerData("0", 1);
        String previousScreen;
        try {
            // Falls back to "Others" only when reading the extra throws; a missing extra gives
            // null.
            previousScreen = getIntent().getStringExtra("previousScreen");
        } catch (Exception e) {
            e.printStackTrace();
            previousScreen = "Others";
        }
        LocalyticsHelper.postTambolaWinnersEvent(previousScreen, context, "Tambola winners");


        // Two seconds after opening, the flyer display check runs on this thread's looper for the
        // "fs_t_winners" key.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new CheckinEflyerDataHelper(context).checkDisplayTimeOfEflyer("fs_t_winners", "", false);

            }
        }, 2000);
        // Must come before buildPromotionUI, which receives the banner card and slider fields that
        // setupView fills.
        setupView();
        //set explore banner image


        CommonFunctions.buildPromotionUI(ll_main_explore_container, this, homePromotionMainView,
                mAutoLoopLayout, ll_promo_reff, rl_promo_banner_pHolder);
        // Runs last, after buildPromotionUI has received the banner card, so cached or fetched
        // promotions fill fields that are already bound.
        getHomePromotions();
    }

    /**
     * Shows promotions JSON, from the cache or the network, in the slider. It first shows the
     * referral row and hides the placeholder, then by response code hides the whole card (0),
     * shows a type-3 "Explore" slider when promotions exist (1), or leaves the card as it was for
     * any other code. A parse failure hides the card.
     */
    public void setUpHomePromotionalBanner(String result) {

        try {
            ll_promo_reff.setVisibility(View.VISIBLE);
            rl_promo_banner_pHolder.setVisibility(View.GONE);

            homePromotions = gson
                    .fromJson(result, ApiPromotionModel.HomePromotions.class);
            switch (homePromotions.getResponseCode()) {
                case 0:
                    homePromotionMainView.setVisibility(View.GONE);
                    break;
                case 1:
                    // Code 1 with an empty promotions list hides the card as well.
                    if (homePromotions.getPromotions().size() > 0) {
                        homePromotionMainView.setVisibility(View.VISIBLE);
                        mAutoLoopLayout.setVisibility(View.VISIBLE);
                        ll_promo_reff.setVisibility(View.VISIBLE);
                        mAutoLoopLayout.setBannerType(3);
                        CommonFunctions.setPromotionalSlider(context, mAutoLoopLayout, homePromotions.getPromotions(), "Explore", 3, true);
                    } else
                        homePromotionMainView.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            homePromotionMainView.setVisibility(View.GONE);

            e.printStackTrace();

            CrashlyticsHelper.logExcption(e);
        }
    }
}
