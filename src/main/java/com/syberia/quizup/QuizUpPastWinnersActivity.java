/*
 * Shows a quiz leaderboard with a strip of top winners, three player lists (You, Friends, All), a
 * strip of past quizzes to pick from, a promotional banner slider and share controls. onCreate
 * shows a blocking progress dialog, requests page 1 through getFlappyPastWinnerData, binds views
 * in setupView and then loads promotions. The reply arrives in getPasTWinnerData, which refills
 * the shared lists and opens the first non-empty tab. The fields tabSelected, pageNo, loading and
 * the list fields are shared by the tab click handlers, the scroll listener and the reply handler.
 * Only the All list is paged, by appending further pages as the user scrolls to its end. Promotion
 * replies are cached and shown as a banner, and they may open a full-screen flyer dialog or store
 * a tip image in the session.
 */
package com.syberia.quizup;

import android.app.Activity;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.syberia.adapters.QuizPastWinnerAdapter;
import com.syberia.adapters.QuizPastWinnerDateAdapter;
import com.syberia.adapters.RecyclerQuizPlayerHistoryAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.apis.QuizApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.R;
import com.syberia.crownit.util.ControllableAppBarLayout;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.crownitviews.CrownitTextViewGotic;
import com.syberia.db.DatabaseModel;
import com.syberia.fragments.CheckinInterstitialEFlyerDialogFragment;
import com.syberia.fragments.InterstitialEFlyerAddDialogFragment;
import com.syberia.fragments.ShareGameHomeTemplateDialog;
import com.syberia.helpers.AppRatingHelper;
import com.syberia.helpers.CheckinEflyerDataHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiFlappyPastWinners;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.TablePromotions;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.SessionManager;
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

public class QuizUpPastWinnersActivity extends BaseActivity {

    private final String TAG = QuizUpPastWinnersActivity.class.getSimpleName();
    private RecyclerView lv_participants;
    private TextView tv_cancel_share;
    private LinearLayoutManager llm = null;
    private TwoWayView twv_lottery_winner, twv_date;
    private ImageView img_fb_share;
    private ImageView img_whatsapp_share;
    private ImageView img_cancel_share;
    private ImageView img_shareWinner, iv_userPrizeImage;
    private LinearLayout ll_wr_fb_share, ll_survey_main, ll_invite_frnd;
    private RelativeLayout rl_tab_you, container;

    CrownitTextView toolbar_title;
    private CrownitTextView tv_invite_frnd_txt;

    private CrownitTextViewGotic tv_tab_friends, tv_tab_all, tv_UwonPrizeName, tv_no_participants, tv_weekly_rush, tv_tab_you;
    private AutoLoopLayout mAutoLoopLayout;
    private LinearLayout ll_promo_reff;
    LinearLayout ll_main_explore_container;
    private RelativeLayout rl_promo_banner_pHolder;
    private ControllableAppBarLayout appBar;
    QuizPastWinnerAdapter flappyWinners;
    /**
     * Adapter last set on lv_participants. Each tab switch and each full reload replace it, and an
     * appended page refreshes it.
     */
    RecyclerQuizPlayerHistoryAdapter lotteryOthers;
    Context context;
    SessionManager sessionManager;
    /**
     * Id sent as flappyID with every leaderboard request. "0" is used for the first load and a
     * past-quiz pick replaces it, so later pages of the All list are fetched for the picked quiz.
     */
    String tambolaId = "0";
    /**
     * Copy of the top winners from the last full reload. The top-winner adapter is given the
     * reply's own list, not this one.
     */
    private List<ApiFlappyPastWinners.TableWinnerData> listLotteryWinner = new ArrayList<>();

    /**
     * True until the first successful full reload, which builds the past-quiz date strip once and
     * then clears this flag. Later reloads leave the strip and its selection as they are.
     */
    private boolean defaultCall = true;
    /**
     * Current tab as a string: "you" or "You", "friends", or "All". It is always compared with
     * equalsIgnoreCase, so both spellings of the You tab match, and the scroll listener pages only
     * while it equals "All".
     */
    private String tabSelected = "friends";
    private List<ApiFlappyPastWinners.TableWinnerData> listLotteryFriendsWinner = new ArrayList<>();
    /**
     * Rows of the All tab. A full reload replaces them and each further page is appended, so the
     * list size counts loaded rows while the All label shows the total from the reply.
     */
    private List<ApiFlappyPastWinners.TableWinnerData> listLotteryOthersWinners = new ArrayList<>();
    private List<ApiFlappyPastWinners.TableWinnerData> listLotteryYouWinners = new ArrayList<>();
    /**
     * Set by the scroll listener when it asks for the next page. It is cleared only when a
     * non-empty page is appended or a past quiz is picked, and while it is set no further page is
     * requested.
     */
    private boolean loading;
    /**
     * Last page requested for the All list. The reply handler reads this field to tell a full
     * reload (1 or less) from an appended page, so it must be raised before the request goes out,
     * as the scroll listener does.
     */
    int pageNo = 1;
    /**
     * Flipped by the share button. It is true while the cancel-share controls are shown in place
     * of the share icons.
     */
    private boolean isShareVisible = false;
    /**
     * Blocking dialog shown while a full reload is pending. The reply handler dismisses it and
     * sets it to null, and a past-quiz pick creates a new one.
     */
    private android.app.ProgressDialog mProgress;

    /**
     * Last parsed leaderboard reply, including appended pages, so the tab handlers read their
     * empty-list messages from whichever reply came last.
     */
    ApiFlappyPastWinners data;

    /**
     * Banner card inflated in setupView without a parent. CommonFunctions.buildPromotionUI
     * receives it, and the promotion code switches its visibility.
     */
    View homePromotionMainView;
    private ApiPromotionModel.HomePromotions homePromotions;
    List<TablePromotions> eFlyers;
    AppRatingHelper appRatingHelper = null;
    /**
     * Picasso holds its targets weakly, so loadtarget1 is kept in a field to stay reachable until
     * the tip image arrives.
     */
    private Target loadtarget, loadtarget1;
    private Bitmap bitEflySave, bitEflySave1;
    Toolbar toolbar;
    private CallbackManager callbackManager;

    /**
     * Receives each leaderboard reply. Any exception raised while parsing or applying it is
     * printed and dropped, so a malformed reply stops the update at the failing step without
     * ending the screen.
     */
    NetworkInterface callBackPastWinnerData = new NetworkInterface() {
        @Override
        public void callback(String s) {
            try {
                getPasTWinnerData(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Loads the banner data. When online it uses a cached "HOME_PRMT" entry if getcachedApiData
     * returns one; otherwise it requests type "home" through ListingApis with code 16, and the
     * reply goes to callBackHomePromotions. When offline it reads the cache with the last argument
     * false and leaves the banner untouched if nothing comes back.
     */
    private void getHomePromotions() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            DatabaseModel.ApiResponseModel apiResponseModel = new CommonFunctions().getcachedApiData(context, "HOME_PRMT", "N/A", true);
            if (apiResponseModel == null) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "home");
                new ListingApis(map, new GetHeadersHelper(context).getApiHeaders()).execute(16, callBackHomePromotions);
            } else {
                setUpHomePromotionalBanner(apiResponseModel.getValue());
            }
        } else {
            try {
                DatabaseModel.ApiResponseModel apiResponseModel = new CommonFunctions().getcachedApiData(context, "HOME_PRMT", "N/A", false);
                if (apiResponseModel != null) {
                    setUpHomePromotionalBanner(apiResponseModel.getValue());
                }
            } catch (Exception ex) {
                // A failure while reading the cache offline hides the banner card. The inner try
                // keeps a second failure here from escaping.
                try {
                    homePromotionMainView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ex.printStackTrace();
                CrashlyticsHelper.logExcption(ex);
            }
        }
    }

    /**
     * Handles the live promotion reply. A null reply or the text "null" hides the banner card. A
     * reply with response code 1 is cached, rendered and then scanned for flyers. Any other code,
     * or a parse failure, hides the card.
     */
    NetworkInterface callBackHomePromotions = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null && !result.equals("null")) {
                try {
                    homePromotions = gson.fromJson(result, ApiPromotionModel.HomePromotions.class);
                    if (homePromotions.getResponseCode() == 1) {
                        // The raw reply is what gets cached under "HOME_PRMT" for
                        // StaticApiTags.HOME_PROMOTION_TIME. The cached path in getHomePromotions
                        // therefore passes the same string to setUpHomePromotionalBanner.
                        new CommonFunctions().deleteAndInsertEntryInCache(context, "HOME_PRMT", "N/A", "Home Promotions", result, StaticApiTags.HOME_PROMOTION_TIME);

                        setUpHomePromotionalBanner(result);
                        eFlyers = homePromotions.geteFlyers();
                        // Stored flyer data and the tip image are cleared before the new reply is
                        // stored, so flyers from an older reply don't outlive it. With no flyers,
                        // both stay cleared.
                        if (eFlyers != null && eFlyers.size() > 0) {
                            sessionManager.setEFlyData(null);
                            sessionManager.setEFlytipBit(null);
                            sessionManager.setEFlyData(result);
                            for (int i = 0; i < eFlyers.size(); i++) {
                                // A full_screen_home flyer opens only when the stored next-show
                                // time has passed and both onboarding steps were shown.
                                // loadBitmaphome moves that time forward by the flyer's frequency,
                                // and the time is reread on each pass. A second full_screen_home
                                // entry in the same reply therefore passes only if the first had a
                                // frequency of zero.
                                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase("full_screen_home")) {
                                    Calendar calendar = Calendar.getInstance();
                                    long homeEyfTime = sessionManager.getEFlyHomeTime();
                                    long timeMillis = calendar.getTimeInMillis();
                                    if (homeEyfTime <= timeMillis) {
                                        if (sessionManager.isOnBoardingImageShown() && sessionManager.isOnBoardingSurveyShown()) {
                                            loadBitmaphome(eFlyers.get(i).getBanner(), i);
                                        }
                                    }
                                }
                                // Each tips flyer stores its id and name and starts loading its
                                // banner. With several tips entries, each one overwrites the id
                                // and name stored by the previous one.
                                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase("tips")) {
                                    sessionManager.setLoadTipEfyerBannerIdName("" + eFlyers.get(i).getId(), eFlyers.get(i).getName());
                                    loadBitmapTip(eFlyers.get(i).getBanner());
                                }
                            }
                        } else {
                            sessionManager.setEFlyData(null);
                            sessionManager.setEFlytipBit(null);
                        }
                    } else {
                        homePromotionMainView.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    homePromotionMainView.setVisibility(View.GONE);
                    CrashlyticsHelper.logExcption(ex);
                }
            } else {
                try {
                    homePromotionMainView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_past_winners);
        // Initialize the SDK before executing any other operations,
        FacebookSdk.sdkInitialize(getApplicationContext());
        // The callback manager is also put in StaticData so that onActivityResult can forward
        // results to this same instance.
        callbackManager = CallbackManager.Factory.create();
        StaticData.callbackManager = callbackManager;
        // Share mode starts off on each launch. socialShare turns it on and off later.
        StaticData.winnerShareActivated = false;
        container = (RelativeLayout) findViewById(com.syberia.crownit.R.id.container);
        CrashlyticsHelper.afterRegister();
        context = this;
        sessionManager = SessionManager.getInstance(this);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was called just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);

        toolbar.setBackgroundColor(Color.parseColor("#22AC8A"));
        toolbar_title.setText("Leaderboard");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        // The up arrow goes through onBackPressed, so it gets the same task-root handling as the
        // back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The dialog is not cancelable, so the user waits until getPasTWinnerData dismisses it on
        // the first reply.
        mProgress = new android.app.ProgressDialog(context);
        mProgress.setMessage("Please wait...");
        mProgress.setCancelable(false);
        mProgress.show();

        // Page 1 with tambolaId "0" starts the first full reload. The reply handler uses views
        // bound in setupView below, so it must not run before setupView returns.
        getFlappyPastWinnerData(tambolaId, 1);

        // setupView creates homePromotionMainView and its children. buildPromotionUI and
        // getHomePromotions need those views, so setupView has to run before both.
        setupView();

        CommonFunctions.buildPromotionUI(ll_main_explore_container, this, homePromotionMainView, mAutoLoopLayout, ll_promo_reff, rl_promo_banner_pHolder);
        getHomePromotions();
        //localytics
        String previousScreen = "Others";
        // getStringExtra gives null when the extra is absent, so "Others" is reported only if
        // reading the intent throws.
        try {
            previousScreen = getIntent().getStringExtra("previousScreen");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        LocalyticsHelper.postTambolaWinnersEvent(previousScreen, context, "Quiz Winner");

        // Two seconds after start, the flyer helper checks whether the "fs_rf_winners" flyer is
        // due. eflyerData passes the same id as OutletID when it opens that dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new CheckinEflyerDataHelper(QuizUpPastWinnersActivity.this).checkDisplayTimeOfEflyer("fs_rf_winners", "", false);
            }
        }, 2000);
    }

    /**
     * Renders a promotions reply, cached or live. The placeholder is hidden first. Code 1 with at
     * least one promotion shows the slider as banner type 3 labelled "Explore"; code 1 with none,
     * code 0 or an exception hides the whole card; other codes leave the card's visibility as it
     * was. It also replaces homePromotions, which callBackHomePromotions then reads for flyers.
     */
    public void setUpHomePromotionalBanner(String result) {
        try {
            ll_promo_reff.setVisibility(View.VISIBLE);
            rl_promo_banner_pHolder.setVisibility(View.GONE);

            homePromotions = gson.fromJson(result, ApiPromotionModel.HomePromotions.class);
            switch (homePromotions.getResponseCode()) {
                case 1:
                    if (homePromotions.getPromotions().size() > 0) {
                        homePromotionMainView.setVisibility(View.VISIBLE);
                        mAutoLoopLayout.setVisibility(View.VISIBLE);
                        ll_promo_reff.setVisibility(View.VISIBLE);
                        mAutoLoopLayout.setBannerType(3);
                        CommonFunctions.setPromotionalSlider(context, mAutoLoopLayout, homePromotions.getPromotions(), "Explore", 3, true);
                    } else {
                        homePromotionMainView.setVisibility(View.GONE);
                    }
                    break;
                case 0:
                    homePromotionMainView.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception ex) {
            homePromotionMainView.setVisibility(View.GONE);
            ex.printStackTrace();
            CrashlyticsHelper.logExcption(ex);
        }
    }

    /**
     * Inflates the promotion card, binds the views the handlers use, sets fonts, and installs the
     * tab click handlers and the paging scroll listener. makeCallToBuildShareUI runs here because
     * tabSelected touches the invite and share views it binds.
     */
    private void setupView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        homePromotionMainView = inflater.inflate(R.layout.card_survey_banner, null, false);
        mAutoLoopLayout = (AutoLoopLayout) homePromotionMainView.findViewById(R.id.custom_slider);
        ll_promo_reff = (LinearLayout) homePromotionMainView.findViewById(R.id.ll_promo_reff);
        rl_promo_banner_pHolder = (RelativeLayout) homePromotionMainView.findViewById(R.id.rl_promo_banner_pHolder);


        twv_date = (TwoWayView) findViewById(R.id.twv_date);
        appBar = (ControllableAppBarLayout) findViewById(R.id.appbar);

        tv_no_participants = (CrownitTextViewGotic) findViewById(R.id.tv_no_participants);
        lv_participants = (RecyclerView) findViewById(R.id.lv_participants);
        tv_tab_friends = (CrownitTextViewGotic) findViewById(R.id.tv_tab_friends);
        tv_tab_you = (CrownitTextViewGotic) findViewById(R.id.tv_tab_you);
        rl_tab_you = (RelativeLayout) findViewById(R.id.rl_tab_you);
        iv_userPrizeImage = (ImageView) findViewById(R.id.iv_userPrizeImage);
        tv_UwonPrizeName = (CrownitTextViewGotic) findViewById(R.id.tv_UwonPrizeName);
        tv_tab_all = (CrownitTextViewGotic) findViewById(R.id.tv_tab_all);
        tv_weekly_rush = (CrownitTextViewGotic) findViewById(R.id.tv_weekly_rush);
        // Lato-Black is drawn bold, with a dark grey shadow of radius 8 offset 4 px downward.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        tv_weekly_rush.setTypeface(tf, Typeface.BOLD);
        tv_weekly_rush.setShadowLayer(8, 0, 4, Color.DKGRAY);
        twv_lottery_winner = (TwoWayView) findViewById(R.id.twv_winners);
        ll_main_explore_container = (LinearLayout) findViewById(R.id.ll_main_explore_container);
        makeCallToBuildShareUI();

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        tv_no_participants.setTypeface(typeface);
        tv_tab_friends.setTypeface(typeface);
        tv_UwonPrizeName.setTypeface(typeface);
        tv_tab_you.setTypeface(typeface);
        tv_tab_all.setTypeface(typeface);

        // Acts only when another tab is current, so a repeated tap does nothing. For account types
        // 1 and 3 the empty message is shown first. If the You list has rows, the message is
        // replaced by the list; otherwise the list stays hidden.
        tv_tab_you.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrownitStaticData.screenParam = "You";
                if (tabSelected.equalsIgnoreCase("All") || tabSelected.equalsIgnoreCase("friends")) {
                    tabSelected = "you";
                    appBar.expandToolbar(true);
                    if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                        tv_no_participants.setVisibility(View.VISIBLE);
                        if (data != null && data.getDetails() != null && data.getDetails().getEmpty().getYou() != null && !data.getDetails().getEmpty().getYou().equalsIgnoreCase("")) {
                            tv_no_participants.setText("" + data.getDetails().getEmpty().getYou());
                        }
                    }
                    lv_participants.setVisibility(View.GONE);


                    // A new layout manager is installed along with the adapter because the scroll
                    // listener reads the llm field. Keeping the two in step ties the paging counts
                    // to the list on screen.
                    if (data != null && data.getDetails() != null && listLotteryYouWinners.size() > 0) {
                        tabSelected(0, true);
                        tv_no_participants.setVisibility(View.GONE);
                        lv_participants.setVisibility(View.VISIBLE);
                        llm = new LinearLayoutManager(context);
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        llm.setSmoothScrollbarEnabled(false);
                        lv_participants.setLayoutManager(llm);
                        lotteryOthers = new RecyclerQuizPlayerHistoryAdapter(context, listLotteryYouWinners, 1);
                        lv_participants.setAdapter(lotteryOthers);

                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                        animation.setInterpolator(new OvershootInterpolator(1.0f));
                        lv_participants.startAnimation(animation);


                        // The app bar was already expanded at the top of this handler, and this
                        // step repeats that for lists under 8 rows. A list of 8 or more is left as
                        // it is.
                        if (listLotteryYouWinners.size() < 8) {
                            appBar.expandToolbar(true);
                        }
                    } else {
                        // tabSelected(0, false) restyles the tabs but won't create the rating
                        // helper for an empty You list. A helper created earlier is still shown
                        // again.
                        tabSelected(0, false);
                        appBar.expandToolbar(true);
                        lv_participants.setVisibility(View.GONE);
                        if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                            tv_no_participants.setVisibility(View.VISIBLE);
                            if (data != null && data.getDetails() != null && data.getDetails().getEmpty().getYou() != null && !data.getDetails().getEmpty().getYou().equalsIgnoreCase("")) {
                                tv_no_participants.setText("" + data.getDetails().getEmpty().getYou());
                            }
                        }
                    }
                }
            }
        });

        // The tab is restyled and the You prize row is hidden on every tap. The list itself is
        // rebuilt only when coming from All or You, using listLotteryFriendsWinner with adapter
        // mode 2.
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
                        lotteryOthers = new RecyclerQuizPlayerHistoryAdapter(context, listLotteryFriendsWinner, 2);
                        lv_participants.setAdapter(lotteryOthers);

                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                        animation.setInterpolator(new OvershootInterpolator(1.0f));
                        lv_participants.startAnimation(animation);


                        if (listLotteryFriendsWinner.size() < 8) {
                            appBar.expandToolbar(true);
                        }
                    } else {
                        appBar.expandToolbar(true);
                        lv_participants.setVisibility(View.GONE);
                        if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                            tv_no_participants.setVisibility(View.VISIBLE);
                            if (data != null && data.getDetails() != null && data.getDetails().getEmpty().getFriends() != null && !data.getDetails().getEmpty().getFriends().equalsIgnoreCase("")) {
                                tv_no_participants.setText("" + data.getDetails().getEmpty().getFriends());
                            }
                        }
                    }
                }
            }
        });
        // Follows the same pattern as Friends, with adapter mode 3. This list keeps any appended
        // pages, and its layout manager is the one the scroll listener reads while All is current.
        tv_tab_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageNo is kept, since the All list still holds the pages already loaded.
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
                        lotteryOthers = new RecyclerQuizPlayerHistoryAdapter(context, listLotteryOthersWinners, 3);
                        lv_participants.setAdapter(lotteryOthers);

                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                        animation.setInterpolator(new OvershootInterpolator(1.0f));
                        lv_participants.startAnimation(animation);
                        if (listLotteryOthersWinners.size() < 8) {
                            appBar.expandToolbar(true);
                        }
                    } else {
                        appBar.expandToolbar(true);
                        lv_participants.setVisibility(View.GONE);
                        if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                            tv_no_participants.setVisibility(View.VISIBLE);
                            if (data != null && data.getDetails() != null && data.getDetails().getEmpty().getAll() != null && !data.getDetails().getEmpty().getAll().equalsIgnoreCase("")) {
                                tv_no_participants.setText("" + data.getDetails().getEmpty().getAll());
                            }
                        }
                    }
                }
            }
        });
        // Loads the next All page when scrolling down reaches the end. With 6 rows on screen, the
        // first at position 14 and 20 in total, 6 + 14 >= 20 triggers a request for pageNo + 1.
        // The loading flag blocks further requests until that page is appended.
        lv_participants.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) count. Layout passes report zero and upward
                // scrolls are negative, so neither requests a page.
                if (dy > 0) {
                    //check for scroll down
                    if (tabSelected.equalsIgnoreCase("All")) {
                        int visibleItemCount = llm.getChildCount();
                        int totalItemCount = llm.getItemCount();
                        int pastVisiblesItems = llm.findFirstVisibleItemPosition();
                        if (!loading) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                loading = true;
                                pageNo++;
                                getFlappyPastWinnerData(tambolaId, pageNo);
                            }
                        }
                    }
                }
            }
        });


    }

    /**
     * Switches between share mode and normal mode. In share mode the static winnerShareActivated
     * flag is set and only the cancel icon and text show. Leaving it shows img_fb_share and
     * img_whatsapp_share according to the session's platform flags (both hidden when there are no
     * share details) and hides img_shareWinner. The adapter is then refreshed so rows are rebound;
     * if no adapter is set yet, getAdapter returns null and the catch absorbs the error.
     */
    private void socialShare(boolean shareVisible) {
        try {
            if (shareVisible) {
                StaticData.winnerShareActivated = true;
                img_cancel_share.setVisibility(View.VISIBLE);
                tv_cancel_share.setVisibility(View.VISIBLE);
                img_fb_share.setVisibility(View.GONE);
                img_whatsapp_share.setVisibility(View.GONE);
            } else {
                StaticData.winnerShareActivated = false;
                img_cancel_share.setVisibility(View.GONE);
                tv_cancel_share.setVisibility(View.GONE);
                if (sessionManager.getquizShareDetails() != null && sessionManager.getquizShareDetails().getPlatform().isFacebook()) {
                    img_fb_share.setVisibility(View.VISIBLE);
                } else {
                    img_fb_share.setVisibility(View.GONE);
                }
                if (sessionManager.getquizShareDetails() != null && sessionManager.getquizShareDetails().getPlatform().isWhatsapp()) {
                    img_whatsapp_share.setVisibility(View.VISIBLE);
                } else {
                    img_whatsapp_share.setVisibility(View.GONE);
                }
                img_shareWinner.setVisibility(View.GONE);
            }

            lv_participants.getAdapter().notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Styles the three tab labels for tab 0 (You), 1 (Friends) or 2 (All): the chosen one gets a
     * filled background and white text, the others get #22AC8A text. It shows the rating helper
     * only on You and the invite row only on Friends when sharing is allowed. The share button is
     * set through checkShareVisibility, except on All, where it is always hidden.
     */
    private void tabSelected(int tabNo, boolean isShowingYouTab) {


        switch (tabNo) {
            case 0:
                // The rating helper is created once, and only for a You tab that has rows. Later
                // visits to You show that same helper again, and the other tabs dismiss it.
                if (appRatingHelper == null && isShowingYouTab)
                    appRatingHelper = new AppRatingHelper(context);
                else if (appRatingHelper != null)
                    appRatingHelper.visibleView();

                tv_tab_you.setBackgroundResource(R.drawable.tab_quiz_blue_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_quiz_white_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_quiz_white_right_round);

                tv_tab_you.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_all.setTextColor(Color.parseColor("#22AC8A"));
                tv_tab_friends.setTextColor(Color.parseColor("#22AC8A"));
                tv_invite_frnd_txt.setVisibility(View.GONE);
                ll_invite_frnd.setVisibility(View.GONE);
                checkShareVisibility();
                break;
            case 1:
                if (appRatingHelper != null)
                    appRatingHelper.dismissView();

                tv_tab_you.setBackgroundResource(R.drawable.tab_quiz_white_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_quiz_blue_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_quiz_white_right_round);

                tv_tab_friends.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_all.setTextColor(Color.parseColor("#22AC8A"));
                tv_tab_you.setTextColor(Color.parseColor("#22AC8A"));
                // The invite row is shown only when share details exist and allow sharing.
                // Otherwise it keeps whatever visibility it had.
                if (sessionManager.getquizShareDetails() != null && sessionManager.getquizShareDetails().isShare()) {
                    tv_invite_frnd_txt.setVisibility(View.VISIBLE);
                    ll_invite_frnd.setVisibility(View.VISIBLE);
                }
                checkShareVisibility();
                break;
            case 2:
                if (appRatingHelper != null)
                    appRatingHelper.dismissView();


                tv_tab_you.setBackgroundResource(R.drawable.tab_quiz_white_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_quiz_white_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_quiz_blue_right_round);

                tv_tab_friends.setTextColor(Color.parseColor("#22AC8A"));
                tv_tab_all.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_you.setTextColor(Color.parseColor("#22AC8A"));

                tv_invite_frnd_txt.setVisibility(View.GONE);
                ll_invite_frnd.setVisibility(View.GONE);
                // All never shows the share button, whatever the session's share setting.
                ll_wr_fb_share.setVisibility(View.GONE);
                break;
            default:
                if (appRatingHelper != null)
                    appRatingHelper.dismissView();

                tv_tab_you.setBackgroundResource(R.drawable.tab_tambola_green_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_tambola_white_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_tambola_white_right_round);

                tv_tab_you.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_all.setTextColor(Color.parseColor("#22AC8A"));
                tv_tab_friends.setTextColor(Color.parseColor("#22AC8A"));

                tv_invite_frnd_txt.setVisibility(View.GONE);
                ll_invite_frnd.setVisibility(View.GONE);
                checkShareVisibility();
                break;
        }
    }

    /**
     * Hides the share button only when share details exist and say sharing is off. With no details
     * at all, the button is shown.
     */
    public void checkShareVisibility() {
        if (sessionManager.getquizShareDetails() != null && !sessionManager.getquizShareDetails().isShare()) {
            ll_wr_fb_share.setVisibility(View.GONE);
        } else {
            ll_wr_fb_share.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the full-screen flyer dialog for this screen when the given promotions JSON has
     * response code 1 and at least one promotion. The raw JSON is passed on under "result", and
     * "fs_rf_winners" identifies the screen. A null or failing input shows nothing.
     */
    public void eflyerData(String result) {
        try {
            if (result != null) {
                ApiPromotionModel.HomePromotions homePromotions = new Gson().fromJson(result, ApiPromotionModel.HomePromotions.class);
                if (homePromotions.getResponseCode() == 1) {
                    if (homePromotions.getPromotions().size() > 0) {
                        final CheckinInterstitialEFlyerDialogFragment interstitialEFlyerDialog = new CheckinInterstitialEFlyerDialogFragment();
                        final Bundle args = new Bundle();
                        args.putString("OutletID", "fs_rf_winners");
                        args.putString("outletName", "None");
                        args.putString("categoryId", "None");
                        args.putString("screen", "rf winners");
                        args.putString("result", result);
                        interstitialEFlyerDialog.setArguments(args);
                        interstitialEFlyerDialog.show(getSupportFragmentManager(), "CheckinInterstitialEFlyerDialogFragment");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends one leaderboard request with the keys flappyID and pageNo through QuizApis code 7, and
     * the reply reaches getPasTWinnerData through callBackPastWinnerData. The page argument is
     * sent as given, but the reply handler reads the pageNo field, so callers keep the field in
     * step with the argument.
     */
    public void getFlappyPastWinnerData(String id, int pageNo) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Map<String, String> map = new HashMap<>();
            map.put("flappyID", id);
            map.put("pageNo", pageNo + "");

            new QuizApis(map, new GetHeadersHelper(context).getApiHeaders()).execute(7, callBackPastWinnerData);

        } else {
            // Without a connection only an error dialog is shown, and no reply arrives for this
            // call.
            CommonFunctions.showSomethingWentWrongDialog(context, "We couldn't find an active internet connection. Please try again.", true);
        }

    }

    /**
     * Applies a leaderboard reply. The progress dialog is dismissed first, and a null reply shows
     * a generic error. Code 1 either rebuilds the whole screen or appends a page to All, code 0
     * shows the server's error message, and other codes change nothing.
     */
    public void getPasTWinnerData(String response) {
        // When no dialog exists, as for an appended page after the first reply, this step is
        // skipped.
        if (mProgress != null) {
            if (mProgress.isShowing()) {
                mProgress.dismiss();
                mProgress = null;
            }
        }
        if (response == null) {
            CommonFunctions.showSomethingWentWrongDialog(context, null, true);
        } else {
            data = gson.fromJson(response, ApiFlappyPastWinners.class);
            switch (data.getResponseCode()) {
                case 1:

                    // The response handler reads the field pageNo, not the page it asked for.
                    // Values 0 (fresh start) and 1 (after a date pick) mean a full
                    // reload. Higher values mean an appended page for the All list.
                    if (pageNo <= 1) {
                        StaticData.gameCommonShare = data.getDetails().getShare();
                        // Falls back to "Quiz Rush" when the display id is null or empty. The
                        // toolbar title keeps "Leaderboard" when the header is null or empty.
                        if (data.getDetails().getDisplayId() != null && !data.getDetails().getDisplayId().equalsIgnoreCase("")) {
                            tv_weekly_rush.setText("" + data.getDetails().getDisplayId());
                        } else {
                            tv_weekly_rush.setText("Quiz Rush");
                        }

                        if (data.getDetails().getHeader() != null && !data.getDetails().getHeader().equalsIgnoreCase("")) {
                            toolbar_title.setText("" + data.getDetails().getHeader());
                        }
                        // The top-winner adapter gets the reply's own list, and listLotteryWinner
                        // receives a copy. The strip is hidden when the list is empty, and a
                        // failure here is printed without stopping the tab update below.
                        flappyWinners = new QuizPastWinnerAdapter(context, data.getDetails().getTopWinner());
                        twv_lottery_winner.setAdapter(flappyWinners);


                        try {
                            if (data.getDetails().getTopWinner().size() > 0) {

                                twv_lottery_winner.setVisibility(View.VISIBLE);
                                listLotteryWinner.clear();
                                listLotteryWinner.addAll(data.getDetails().getTopWinner());

                            } else {
                                twv_lottery_winner.setVisibility(View.GONE);
                            }

                            flappyWinners.notifyDataSetChanged();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // The three tab lists are replaced, not merged, so a past-quiz pick drops
                        // the rows of the quiz shown before. Friends is labelled with its row
                        // count. All is labelled with getAllCount because it is paged: with 20
                        // rows loaded and an allCount of 135, the label reads "All (135)".
                        if (data.getDetails().getTab().getYou().size() > 0) {
                            listLotteryYouWinners.clear();
                            listLotteryYouWinners.addAll(data.getDetails().getTab().getYou());
                        } else {
                            listLotteryYouWinners.clear();
                        }

                        if (data.getDetails().getTab().getFriends().size() > 0) {
                            listLotteryFriendsWinner.clear();
                            listLotteryFriendsWinner.addAll(data.getDetails().getTab().getFriends());
                            tv_tab_friends.setText("Friends" + " (" + listLotteryFriendsWinner.size() + ")");

                        } else {
                            listLotteryFriendsWinner.clear();
                            tv_tab_friends.setText("Friends");
                        }

                        if (data.getDetails().getTab().getAll().size() > 0) {
                            listLotteryOthersWinners.clear();
                            listLotteryOthersWinners.addAll(data.getDetails().getTab().getAll());
                            tv_tab_all.setText("All" + " (" + data.getDetails().getAllCount() + ")");
                        } else {
                            listLotteryOthersWinners.clear();
                            tv_tab_all.setText("All");
                        }

                        // The opening tab is the first non-empty one in the order You, Friends,
                        // All. When all three are empty, Friends is selected and shows its empty
                        // message for account types 1 and 3.
                        if (listLotteryYouWinners.size() > 0) {
                            // Written as "You". The comparisons elsewhere ignore case, so the You
                            // handler treats this as the current tab and ignores a tap on it.
                            tabSelected = "You";
                            tabSelected(0, true);
                            rl_tab_you.setVisibility(View.GONE);
                            lv_participants.setVisibility(View.VISIBLE);
                            llm = new LinearLayoutManager(context);
                            llm.setOrientation(LinearLayoutManager.VERTICAL);
                            lv_participants.setLayoutManager(llm);
                            lotteryOthers = new RecyclerQuizPlayerHistoryAdapter(context, listLotteryYouWinners, 1);
                            lv_participants.setAdapter(lotteryOthers);

                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                            animation.setInterpolator(new OvershootInterpolator(1.0f));
                            lv_participants.startAnimation(animation);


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
                            lotteryOthers = new RecyclerQuizPlayerHistoryAdapter(context, listLotteryFriendsWinner, 2);
                            lv_participants.setAdapter(lotteryOthers);

                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                            animation.setInterpolator(new OvershootInterpolator(1.0f));
                            lv_participants.startAnimation(animation);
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
                            lotteryOthers = new RecyclerQuizPlayerHistoryAdapter(context, listLotteryOthersWinners, 3);
                            lv_participants.setAdapter(lotteryOthers);

                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                            animation.setInterpolator(new OvershootInterpolator(1.0f));
                            lv_participants.startAnimation(animation);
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
                                // At this point data was just parsed and its details were already
                                // read above, so only the message itself is checked. The tab
                                // handlers check data first because a tap can come before any
                                // reply.
                                if (data.getDetails().getEmpty().getFriends() != null && !data.getDetails().getEmpty().getFriends().equalsIgnoreCase("")) {
                                    tv_no_participants.setText("" + data.getDetails().getEmpty().getFriends());
                                }
                            }


                        }


                        // The date strip is built on the first successful full reload only. Its
                        // listener captures this copied list of past quizzes, so later replies
                        // don't change the choices offered.
                        if (defaultCall) {
                            defaultCall = false;
                            final List<ApiFlappyPastWinners.TablePastFlappy> date = new ArrayList<>();
                            if (data.getDetails().getPastQuiz().size() > 0) {
                                for (ApiFlappyPastWinners.TablePastFlappy pastData : data.getDetails().getPastQuiz()) {
                                    date.add(pastData);
                                }
                            }
                            final QuizPastWinnerDateAdapter adapter = new QuizPastWinnerDateAdapter(this, date);

                            twv_date.setAdapter(adapter);
                            // A pick resets pageNo to 1 so the reply is treated as a full reload.
                            // It then shows a new blocking dialog, requests the chosen quiz,
                            // clears loading so paging can resume, and marks the picked position
                            // in the strip.
                            twv_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    pageNo = 1;
                                    tambolaId = date.get(position).getId();
                                    mProgress = new ProgressDialog(context);
                                    mProgress.setMessage("Please wait...");
                                    mProgress.setCancelable(false);
                                    mProgress.show();
                                    getFlappyPastWinnerData(tambolaId, 1);
                                    loading = false;
                                    adapter.updatedPosition(position);
                                    adapter.notifyDataSetChanged();
                                }
                            });

                        }
                    } else {
                        // An appended page adds its All rows to the list the All adapter already
                        // holds and refreshes the adapter. An empty page leaves loading set, so
                        // scrolling requests no more pages until a past quiz is picked.
                        if (data.getDetails().getTab().getAll().size() > 0) {
                            loading = false;
                            listLotteryOthersWinners.addAll(data.getDetails().getTab().getAll());
                            lotteryOthers.notifyDataSetChanged();
                        }
                    }

                    break;
                case 0:
                    // Code 0 shows the errorMessage carried in the reply.
                    CommonFunctions.showSomethingWentWrongDialog(context, data.getErrorMessage(), true);
                    break;
            }


        }
    }


    /**
     * Downloads a tip flyer banner and stores it in the session as Base64 text of its PNG
     * encoding; the quality argument of 100 has no effect for PNG. The same Target is reused for
     * every call. A failed load leaves the tip image as callBackHomePromotions last set it, which
     * is null.
     */
    public void loadBitmapTip(String url) {
        if (loadtarget1 == null) {
            loadtarget1 = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] bytes = baos.toByteArray();
                        // Base64.DEFAULT inserts line breaks every 76 characters, so the stored
                        // text must be read with a decoder that accepts them, as
                        // android.util.Base64 does.
                        String encodedString = Base64.encodeToString(bytes, Base64.DEFAULT);
                        sessionManager.setEFlytipBit(encodedString);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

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
     * Records when the full-screen flyer may next be shown, then opens it. The next-show time is
     * now plus the flyer's banner frequency in hours, so a frequency of 2 puts it 7,200,000 ms
     * ahead. The banner URL goes to StaticData.eFlyHome, and the dialog is opened with from = 1.
     */
    public void loadBitmaphome(String url, int position) {
        try {
            // A finishing activity gets no dialog and no new next-show time.
            if (isFinishing()) {
                return;
            }
            Calendar calendar = Calendar.getInstance();
            long timeMillis = calendar.getTimeInMillis();
            // The 3600000L literal keeps the multiplication in long arithmetic, so large hour
            // counts don't overflow an int.
            long triggerTime = timeMillis + (eFlyers.get(position).getBannerFrequency() * 3600000L);
            sessionManager.setEFlyHomeTime(triggerTime);
            StaticData.eFlyHome = url;

            InterstitialEFlyerAddDialogFragment interstitialEFlyerDialog = new InterstitialEFlyerAddDialogFragment();
            Bundle args = new Bundle();
            args.putInt("from", 1);
            interstitialEFlyerDialog.setArguments(args);
            interstitialEFlyerDialog.show(getSupportFragmentManager(), "InterstitialEFlyerAddDialogFragment");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds the share and invite views and sets their click handlers. setupView calls it before
     * any tab is styled, because tabSelected uses these views.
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
        // The invite row opens the share-template dialog with gameType 4, text id 3 and screen
        // "Leaderboard". It uses the framework fragment manager rather than the support one used
        // for the flyer dialogs.
        ll_invite_frnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ShareGameHomeTemplateDialog newFragment = new ShareGameHomeTemplateDialog();
                    Bundle args = new Bundle();
                    args.putInt("gameType", 4);
                    args.putInt("idTextToShow", 3);
                    args.putString("screen", "Leaderboard");
                    newFragment.setArguments(args);
                    newFragment.show(((Activity) context).getFragmentManager(), "ShareGameHomeTemplateDialog");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Each tap flips share mode. The analytics event, which carries the current tab name, is
        // sent only when share mode is turned on.
        ll_wr_fb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShareVisible) {
                    socialShare(false);
                    isShareVisible = false;
                } else {
                    socialShare(true);
                    isShareVisible = true;
                    LocalyticsHelper.postFloatingShare(context, "Rapid Fire", "" + tabSelected);
                }

            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the callback manager stored in StaticData, which onCreate set
        // to this screen's own instance.
        StaticData.callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * When this screen is the only one in its task, the home screen is opened with
     * StaticData.isHomeRefresh set before finishing, so back doesn't leave the app. Otherwise the
     * screen just finishes and the one below it returns.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            StaticData.isHomeRefresh = true;
            new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
            finish();
        } else {
            finish();
        }
    }
}
