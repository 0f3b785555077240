/*
 * Shows a word game's leaderboard screen: a horizontal strip of top winners, a picker of past
 * rounds, a vertical list switched by three tabs (You, Friends, All), and a promotional banner
 * slider with optional full-screen and tip banners. onCreate shows a blocking progress dialog and
 * requests round "0", page 1. The reply reaches getPasTWinnerData, which refills the three tab
 * lists, shows the first non-empty tab in the order You, Friends, All, and on the first reply only
 * builds the round picker, whose clicks request page 1 of the chosen round. The tabSelected field
 * records the visible tab and is compared case-insensitively by every tab listener and by the
 * scroll listener. On the All tab, scrolling down loads further pages using pageNo, tambolaId and
 * the loading flag. Promotions come from a cached entry or a listing request, then feed the slider
 * and store banner data in the session.
 */
package com.syberia.word_swipe;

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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.syberia.adapters.RecyclerWordSwipePlayerHistoryAdapter;
import com.syberia.adapters.WordSwipePastWinnerAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.apis.WordApis;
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

public class WordSwipePastWinnersActivity extends BaseActivity {

    /**
     * Card inflated in setupView that holds the promotion slider, referral area and placeholder.
     * It is passed to CommonFunctions.buildPromotionUI and hidden whenever promotions fail to
     * parse, return code 0, or come back empty.
     */
    View homePromotionMainView;
    /**
     * Published through StaticData in onCreate so that onActivityResult can forward results to the
     * same manager.
     */
    private CallbackManager callbackManager;
    /**
     * Non-cancelable dialog shown before each first-page request. getPasTWinnerData dismisses it
     * and sets it to null, so paged replies find nothing to dismiss, and a round click creates a
     * fresh one.
     */
    private ProgressDialog mProgress;
    private RecyclerView lv_participants;
    private CrownitTextViewGotic tv_no_participants,tv_tab_friends, tv_tab_you, tv_UwonPrizeName, tv_tab_all, tv_weekly_rush;
    private ControllableAppBarLayout appBar;
    private RelativeLayout rl_tab_you;
    CrownitTextView toolbar_title;
    private CrownitTextView tv_invite_frnd_txt;
    Toolbar toolbar;
    LinearLayout ll_main_explore_container;
    private ImageView iv_userPrizeImage, img_fb_share, img_whatsapp_share, img_cancel_share, img_shareWinner;
    /**
     * Round id sent as wordSwipeID. It is "0" for the first request and the id of the last clicked
     * past round afterwards; the scroll listener reuses it for further pages.
     */
    String tambolaId = "0";
    Context context;
    /**
     * True until the first successful first-page reply, so the round picker and its click listener
     * are built once and not rebuilt by later replies.
     */
    private boolean defaultCall = true;
    /**
     * Last parsed winners reply. It stays null until the first reply arrives, which is why the tab
     * listeners check it before reading the empty-state messages.
     */
    ApiFlappyPastWinners data;
    /**
     * Copy of the top winners from the last first-page reply, cleared and refilled each time.
     */
    private List<ApiFlappyPastWinners.TableWinnerData> listLotteryWinner = new ArrayList<>();
    WordSwipePastWinnerAdapter flappyWinners;
    /**
     * Layout manager of the list currently shown. It is replaced on every tab switch, and the
     * scroll listener reads its child count, item count and first visible position.
     */
    private LinearLayoutManager llm = null;
    private TwoWayView twv_lottery_winner, twv_date;
    /**
     * Visible tab: "you" or "You", "friends", or "All". Every comparison uses equalsIgnoreCase, so
     * "You" and "you" are treated alike. It starts as "friends", the tab used when all lists are
     * empty.
     */
    private String tabSelected = "friends";
    /**
     * Friends tab rows. They are cleared and refilled in place on each first-page reply, and their
     * count goes into the tab label.
     */
    private List<ApiFlappyPastWinners.TableWinnerData> listLotteryFriendsWinner = new ArrayList<>();
    /**
     * All tab rows. A first-page reply replaces them; each later page is appended before
     * lotteryOthers is notified.
     */
    private List<ApiFlappyPastWinners.TableWinnerData> listLotteryOthersWinners = new ArrayList<>();
    /**
     * You tab rows, cleared and refilled in place on each first-page reply.
     */
    private List<ApiFlappyPastWinners.TableWinnerData> listLotteryYouWinners = new ArrayList<>();
    /**
     * Adapter currently on lv_participants. It is recreated with the chosen tab's list on every
     * switch, and a paged reply notifies it after appending to the All list.
     */
    RecyclerWordSwipePlayerHistoryAdapter lotteryOthers;
    private RelativeLayout rl_promo_banner_pHolder, container;
    private LinearLayout ll_promo_reff, ll_wr_fb_share, ll_invite_frnd, ll_survey_main, ll_reff_smart_msg;
    private AutoLoopLayout mAutoLoopLayout;
    SessionManager sessionManager;
    int width, heightForSlider;
    /**
     * Page last requested for the All list. It is 1 at start and after a round click, and the
     * scroll listener increments it before each further request.
     */
    int pageNo = 1;
    /**
     * Whether the share options are open. The ll_wr_fb_share click flips it after calling
     * socialShare with the opposite state.
     */
    private boolean isShareVisible = false;
    /**
     * Set by the scroll listener when it requests a page. It is cleared only when a paged reply
     * holds rows or when a round is clicked, so no second page is requested while one is pending.
     */
    private boolean loading = false;
    private TextView tv_cancel_share;
    /**
     * Picasso keeps only a weak reference to a Target, so both targets are held in fields to
     * survive until their loads finish.
     */
    private Target loadtarget;
    private Target loadtarget1;
    private Bitmap bitEflySave;
    private Bitmap bitEflySave1;
    /**
     * eFlyers from the last promotions reply. loadBitmaphome reads the banner frequency from it by
     * index.
     */
    List<TablePromotions> eFlyers;
    /**
     * Created lazily by tabSelected(0, true). Later selections of the You tab call visibleView on
     * it, and the other tabs call dismissView.
     */
    AppRatingHelper appRatingHelper = null;
    private ApiPromotionModel.HomePromotions homePromotions;
    private CardView cv_promo_banner_1;
    private CardView cv_promo_banner_2;
    private CardView cv_promo_banner_3;

    //region ON CREATE
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_swipe_past_winners);
        // The SDK and callback manager are set up before any share control can start a Facebook
        // flow, so onActivityResult always has a manager to forward to.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        StaticData.callbackManager = callbackManager;
        // The screen opens outside share mode; socialShare toggles this flag.
        StaticData.winnerShareActivated = false;
        container = (RelativeLayout) findViewById(com.syberia.crownit.R.id.container);

        CrashlyticsHelper.afterRegister();
        context = WordSwipePastWinnersActivity.this;
        sessionManager = SessionManager.getInstance(context);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        toolbar.setBackgroundColor(Color.parseColor("#3a416f"));
        toolbar_title.setText("Leaderboard");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The progress dialog blocks input until getPasTWinnerData handles the first reply. Round
        // "0", page 1 is the default leaderboard request.
        mProgress = new ProgressDialog(context);
        mProgress.setMessage("Please wait...");
        mProgress.setCancelable(false);
        mProgress.show();
        getWordSwipePastWinnerData("0", 1);

        // previousScreen falls back to "Others" only when reading it throws. If the extra is
        // absent, it stays null and is passed on as is.
        String previousScreen;
        try {
            // A caller from another package ends the screen. finish() only schedules the close, so
            // the statements below still run.
            if (getCallingActivity() != null && !getCallingActivity().getPackageName().equals("com.syberia.crownit")) {
                finish();
            }
            previousScreen = getIntent().getStringExtra("previousScreen");
        } catch (Exception e) {
            previousScreen = "Others";
            e.printStackTrace();
        }

        LocalyticsHelper.postTambolaWinnersEvent(previousScreen, context, "Ws Winners");

        // After a 2-second delay, the eflyer helper checks whether an interstitial is due for the
        // "fs_ws_winners" key, the same id that eflyerData puts into its dialog bundle.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckinEflyerDataHelper checkinEflyer = new CheckinEflyerDataHelper(context);
                checkinEflyer.checkDisplayTimeOfEflyer("fs_ws_winners", "", false);
            }
        }, 2000);

        // setupView must run first: it inflates homePromotionMainView and finds the slider and
        // containers passed to buildPromotionUI, which getHomePromotions then fills.
        setupView();
        CommonFunctions.buildPromotionUI(ll_main_explore_container, this, homePromotionMainView, mAutoLoopLayout, ll_promo_reff, rl_promo_banner_pHolder);
        getHomePromotions();
    }
    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends Facebook activity results to the manager stored in onCreate.
        StaticData.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    //region ON CREATE PART
    private void setupView() {
        // Inflated without a parent, so the slider, referral area and placeholder are looked up on
        // this view rather than on the activity.
        homePromotionMainView = LayoutInflater.from(context).inflate(R.layout.card_survey_banner, null);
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
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/big_noodle_titling.ttf");
        tv_weekly_rush.setTypeface(face, Typeface.BOLD);
        tv_weekly_rush.setShadowLayer(8, 0, 4, Color.DKGRAY);
        twv_lottery_winner = (TwoWayView) findViewById(R.id.twv_winners);
        ll_main_explore_container = (LinearLayout) findViewById(R.id.ll_main_explore_container);

        // The share and invite views must be found here, before any tab listener or tabSelected
        // touches tv_invite_frnd_txt, ll_invite_frnd or ll_wr_fb_share.
        makeCallToBuildShareUI();
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Muli-Regular.ttf");
        tv_no_participants.setTypeface(font);
        tv_tab_friends.setTypeface(font);
        tv_UwonPrizeName.setTypeface(font);
        tv_tab_you.setTypeface(font);
        tv_tab_all.setTypeface(font);

        tv_tab_you.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // screenParam is set on every click, even when You is already shown.
                CrownitStaticData.screenParam = "You";
                // The guard makes a click on the already visible You tab do nothing beyond setting
                // screenParam.
                if (tabSelected.equalsIgnoreCase("All") || tabSelected.equalsIgnoreCase("friends")) {
                    tabSelected = "you";
                    appBar.expandToolbar(true);
                    // The empty-state message appears only for account types 1 and 3, and only if
                    // the reply carries a non-blank You message. It is set before knowing whether
                    // rows exist and is hidden again below when they do.
                    if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                        tv_no_participants.setVisibility(View.VISIBLE);
                        if (data != null && data.getDetails() != null && data.getDetails().getEmpty().getYou() != null && !data.getDetails().getEmpty().getYou().equalsIgnoreCase("")) {
                            tv_no_participants.setText("" + data.getDetails().getEmpty().getYou());
                        }

                    }
                    lv_participants.setVisibility(View.GONE);
                    // tabSelected(0, true) is the only call that can create the rating helper, and
                    // it happens only when the You tab has rows.
                    if (data != null && data.getDetails() != null && listLotteryYouWinners.size() > 0) {
                        tabSelected(0, true);
                        tv_no_participants.setVisibility(View.GONE);
                        lv_participants.setVisibility(View.VISIBLE);
                        llm = new LinearLayoutManager(context);
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        llm.setSmoothScrollbarEnabled(false);
                        lv_participants.setLayoutManager(llm);
                        // The You list uses flags 1, 1. Friends uses 0, 2 and All uses 0, 3, the
                        // same as in getPasTWinnerData.
                        lotteryOthers = new RecyclerWordSwipePlayerHistoryAdapter(context, listLotteryYouWinners, 1, 1);
                        lv_participants.setAdapter(lotteryOthers);
                        Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                        // Use custom animation interpolator to achieve the bounce effect
                        slideUp.setInterpolator(new OvershootInterpolator(1.f));
                        lv_participants.startAnimation(slideUp);
                        // Lists under 8 rows force the app bar open. For example, 5 rows expand
                        // it, while 12 rows leave it in its current state.
                        if (listLotteryYouWinners.size() < 8) {
                            appBar.expandToolbar(true);
                        }
                    } else {
                        // With no rows, passing false means no rating helper is created, though an
                        // existing one is still shown by visibleView.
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

        tv_tab_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrownitStaticData.screenParam = "Friends";
                // Styling and hiding rl_tab_you happen before the guard, so they run on every
                // click, including repeats on Friends.
                tabSelected(1, false);
                rl_tab_you.setVisibility(View.GONE);
                if (tabSelected.equalsIgnoreCase("All") || tabSelected.equalsIgnoreCase("you")) {
                    tabSelected = "friends";
                    // With rows, Friends gets a fresh manager and adapter. Otherwise the list is
                    // hidden and, for account types 1 and 3, the Friends empty message is shown.
                    if (data != null && data.getDetails() != null && listLotteryFriendsWinner.size() > 0) {
                        tv_no_participants.setVisibility(View.GONE);
                        lv_participants.setVisibility(View.VISIBLE);
                        llm = new LinearLayoutManager(context);
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        llm.setSmoothScrollbarEnabled(false);
                        lv_participants.setLayoutManager(llm);
                        lotteryOthers = new RecyclerWordSwipePlayerHistoryAdapter(context, listLotteryFriendsWinner, 0, 2);
                        lv_participants.setAdapter(lotteryOthers);
                        Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                        // Use custom animation interpolator to achieve the bounce effect
                        slideUp.setInterpolator(new OvershootInterpolator(1.f));
                        lv_participants.startAnimation(slideUp);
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
                        // This adapter wraps listLotteryOthersWinners, the list that paged replies
                        // append to and then notify through lotteryOthers.
                        lotteryOthers = new RecyclerWordSwipePlayerHistoryAdapter(context, listLotteryOthersWinners, 0, 3);
                        lv_participants.setAdapter(lotteryOthers);
                        Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                        // Use custom animation interpolator to achieve the bounce effect
                        slideUp.setInterpolator(new OvershootInterpolator(1.f));
                        lv_participants.startAnimation(slideUp);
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
        lv_participants.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Paging runs only for downward scrolls while All is shown. The You and Friends
                // lists arrive whole with the first page.
                if (dy > 0 && tabSelected.equalsIgnoreCase("All")) {
                    int visibleItemCount = llm.getChildCount();
                    int totalItemCount = llm.getItemCount();
                    int pastVisiblesItems = llm.findFirstVisibleItemPosition();
                    // Fires when the last row is on screen. For example, 10 visible rows starting
                    // at position 40 of 50 give 50 >= 50, so the next page is requested. The
                    // loading flag stops repeat requests from further scroll events.
                    if (!loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = true;
                        // The next page after those already loaded, with the current tambolaId.
                        pageNo++;
                        getWordSwipePastWinnerData(tambolaId, pageNo);
                    }
                }
            }
        });
    }

    public void checkShareVisibility() {
        // The share bar is hidden only when share details exist and sharing is off. With no
        // details stored, it is shown.
        if (sessionManager.getwordSeekerShareDetails() != null && !sessionManager.getwordSeekerShareDetails().isShare()) {
            ll_wr_fb_share.setVisibility(View.GONE);
        } else {
            ll_wr_fb_share.setVisibility(View.VISIBLE);
        }
    }

    /**
     * i picks the tab styling: 0 for You, 1 for Friends, 2 for All. Any other value styles You but
     * dismisses the rating helper. isRating matters only for case 0: it creates the helper when
     * none exists, while an existing helper is shown whatever isRating is.
     */
    private void tabSelected(int i, boolean isRating) {
        switch (i) {
            case 0:
                // A newly created helper does not get visibleView here; only one already created
                // does.
                if (appRatingHelper == null && isRating) {
                    appRatingHelper = new AppRatingHelper(context);
                } else if (appRatingHelper != null) {
                    appRatingHelper.visibleView();
                }
                tv_tab_you.setBackgroundResource(R.drawable.tab_word_swipe_blue_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_word_swipe_white_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_word_swipe_white_right_round);
                tv_tab_you.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_all.setTextColor(Color.parseColor("#3a416f"));
                tv_tab_friends.setTextColor(Color.parseColor("#3a416f"));
                tv_invite_frnd_txt.setVisibility(View.GONE);
                ll_invite_frnd.setVisibility(View.GONE);
                checkShareVisibility();
                break;
            case 1:
                if (appRatingHelper != null) {
                    appRatingHelper.dismissView();
                }
                tv_tab_you.setBackgroundResource(R.drawable.tab_word_swipe_white_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_word_swipe_blue_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_word_swipe_white_right_round);
                tv_tab_friends.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_all.setTextColor(Color.parseColor("#3a416f"));
                tv_tab_you.setTextColor(Color.parseColor("#3a416f"));
                // Invite text and button are shown only when share details exist and allow
                // sharing. Otherwise this case leaves them as they were.
                if (sessionManager.getwordSeekerShareDetails() != null && sessionManager.getwordSeekerShareDetails().isShare()) {
                    tv_invite_frnd_txt.setVisibility(View.VISIBLE);
                    ll_invite_frnd.setVisibility(View.VISIBLE);
                }
                checkShareVisibility();
                break;
            case 2:
                if (appRatingHelper != null) {
                    appRatingHelper.dismissView();
                }
                tv_tab_you.setBackgroundResource(R.drawable.tab_word_swipe_white_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_word_swipe_white_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_word_swipe_blue_right_round);
                tv_tab_friends.setTextColor(Color.parseColor("#3a416f"));
                tv_tab_all.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_you.setTextColor(Color.parseColor("#3a416f"));
                tv_invite_frnd_txt.setVisibility(View.GONE);
                ll_invite_frnd.setVisibility(View.GONE);
                // All hides the share bar outright instead of calling checkShareVisibility.
                ll_wr_fb_share.setVisibility(View.GONE);
                break;
            default:
                if (appRatingHelper != null) {
                    appRatingHelper.dismissView();
                }

                tv_tab_you.setBackgroundResource(R.drawable.tab_word_swipe_blue_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_word_swipe_white_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_word_swipe_white_right_round);
                tv_tab_you.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_all.setTextColor(Color.parseColor("#3a416f"));
                tv_tab_friends.setTextColor(Color.parseColor("#3a416f"));
                tv_invite_frnd_txt.setVisibility(View.GONE);
                ll_invite_frnd.setVisibility(View.GONE);
        }
    }

    /**
     * true enters share mode: it sets the static flag, shows the cancel controls and hides the
     * platform icons. false leaves it: it clears the flag and shows each platform icon only if the
     * stored share details enable that platform.
     */
    private void socialShare(boolean b) {
        try {
            if (b) {
                StaticData.winnerShareActivated = true;
                img_cancel_share.setVisibility(View.VISIBLE);
                tv_cancel_share.setVisibility(View.VISIBLE);
                img_fb_share.setVisibility(View.GONE);
                img_whatsapp_share.setVisibility(View.GONE);
            } else {
                StaticData.winnerShareActivated = false;
                img_cancel_share.setVisibility(View.GONE);
                tv_cancel_share.setVisibility(View.GONE);
                if (sessionManager.getwordSeekerShareDetails() != null && sessionManager.getwordSeekerShareDetails().getPlatform().isFacebook()) {
                    img_fb_share.setVisibility(View.VISIBLE);
                } else {
                    img_fb_share.setVisibility(View.GONE);
                }
                if (sessionManager.getwordSeekerShareDetails() != null && sessionManager.getwordSeekerShareDetails().getPlatform().isWhatsapp()) {
                    img_whatsapp_share.setVisibility(View.VISIBLE);
                } else {
                    img_whatsapp_share.setVisibility(View.GONE);
                }
                img_shareWinner.setVisibility(View.GONE);
            }
            // The list is rebound after the flag changes. getAdapter() is null before any tab has
            // filled the list, and the catch absorbs the resulting exception.
            lv_participants.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region CALL BACK
    NetworkInterface callBackPastWinnerData = new NetworkInterface() {
        @Override
        public void callback(String networkData) {
            // Hands the raw reply, possibly null, to getPasTWinnerData.
            getPasTWinnerData(networkData);
        }
    };

    NetworkInterface callBackHomePromotions = new NetworkInterface() {
        @Override
        public void callback(String response) {
            if (response != null && response.equals("null")) {
                // nothing to do dont show anything
            }

            // A null reply or the literal string "null" both end in the else branch, which hides
            // the banner card.
            if (response != null && !response.equals("null")) {
                try {
                    // Only code 1 is cached, under "HOME_PRMT" with the HOME_PROMOTION_TIME
                    // lifetime. The same text is then parsed again inside
                    // setUpHomePromotionalBanner.
                    homePromotions = gson.fromJson(response, ApiPromotionModel.HomePromotions.class);
                    if (homePromotions.getResponseCode() == 1) {
                        new CommonFunctions().deleteAndInsertEntryInCache(context, "HOME_PRMT", "N/A", "Home Promotions", response, StaticApiTags.HOME_PROMOTION_TIME);
                        setUpHomePromotionalBanner(response);
                        eFlyers = homePromotions.geteFlyers();
                        if (eFlyers != null && eFlyers.size() > 0) {
                            // The stored eflyer data is replaced with the whole reply, and the
                            // stored tip image is cleared until loadBitmapTip stores a new one.
                            sessionManager.setEFlyData(null);
                            sessionManager.setEFlytipBit(null);
                            sessionManager.setEFlyData(response);
                            for (int i = 0; i < eFlyers.size(); i++) {
                                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase("full_screen_home")) {
                                    Calendar cal = Calendar.getInstance();
                                    long now = cal.getTimeInMillis();
                                    // A full-screen banner shows only when its stored next time
                                    // has passed and both onboarding flags are set. loadBitmaphome
                                    // moves that time forward, so a second full_screen_home item
                                    // in the same reply is skipped unless the first one's
                                    // frequency is 0.
                                    if (sessionManager.getEFlyHomeTime() <= now) {
                                        if (sessionManager.isOnBoardingImageShown() && sessionManager.isOnBoardingSurveyShown()) {
                                            loadBitmaphome(eFlyers.get(i).getBanner(), i);
                                        }
                                    }
                                }
                                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase("tips")) {
                                    // With several tips items, each one overwrites the stored id
                                    // and name, and all loads share loadtarget1.
                                    sessionManager.setLoadTipEfyerBannerIdName("" + eFlyers.get(i).getId(), eFlyers.get(i).getName());
                                    loadBitmapTip(eFlyers.get(i).getBanner());
                                }
                            }
                        } else {
                            // An empty or missing eFlyers list clears both stored values.
                            sessionManager.setEFlyData(null);
                            sessionManager.setEFlytipBit(null);
                        }
                    } else {
                        // Any response code other than 1 hides the card and skips caching.
                        homePromotionMainView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    homePromotionMainView.setVisibility(View.GONE);
                    CrashlyticsHelper.logExcption(e);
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


    public void getPasTWinnerData(String response) {
        // Only the first reply after a dialog was shown dismisses it; the field is then nulled so
        // later replies skip this.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress = null;
        }
        if (response != null) {
            // Code 0 shows the server's error message. Codes other than 0 and 1 leave the screen
            // unchanged.
            data = gson.fromJson(response, ApiFlappyPastWinners.class);
            switch (data.getResponseCode()) {
                case 0:// error
                    CommonFunctions.showSomethingWentWrongDialog(context, data.getErrorMessage(), true);
                    break;
                case 1:
                    // A page above 1 means a scroll load: only the All rows are appended. An empty
                    // page leaves loading set, which ends paging for this round until a round is
                    // clicked.
                    if (pageNo > 1) {
                        if (data.getDetails().getTab().getAll().size() > 0) {
                            loading = false;
                            listLotteryOthersWinners.addAll(data.getDetails().getTab().getAll());
                            lotteryOthers.notifyDataSetChanged();
                        }
                        break;
                    }

                    // Share details from the reply are kept statically for other share screens to
                    // read.
                    StaticData.gameCommonShare = data.getDetails().getShare();
                    // A blank or missing display id falls back to the label "Word Seeker".
                    if (data.getDetails().getDisplayId() != null && !data.getDetails().getDisplayId().equalsIgnoreCase("")) {
                        tv_weekly_rush.setText("" + data.getDetails().getDisplayId());
                    } else {
                        tv_weekly_rush.setText("Word Seeker");
                    }
                    if (data.getDetails().getHeader() != null && !data.getDetails().getHeader().equalsIgnoreCase("")) {
                        toolbar_title.setText("" + data.getDetails().getHeader());
                    }

                    // The adapter wraps the reply's top-winner list directly; listLotteryWinner
                    // keeps a separate copy. The try block below covers a null top-winner list.
                    flappyWinners = new WordSwipePastWinnerAdapter(context, data.getDetails().getTopWinner());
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Each tab list is replaced with this reply's rows, or emptied when the reply
                    // has none.
                    if (data.getDetails().getTab().getYou().size() > 0) {
                        listLotteryYouWinners.clear();
                        listLotteryYouWinners.addAll(data.getDetails().getTab().getYou());
                    } else {
                        listLotteryYouWinners.clear();
                    }
                    if (data.getDetails().getTab().getFriends().size() > 0) {
                        listLotteryFriendsWinner.clear();
                        listLotteryFriendsWinner.addAll(data.getDetails().getTab().getFriends());
                        tv_tab_friends.setText("Friends (" + listLotteryFriendsWinner.size() + ")");
                    } else {
                        listLotteryFriendsWinner.clear();
                        tv_tab_friends.setText("Friends");
                    }
                    // The All label shows the server's total, not the rows on this page. For
                    // example, 20 rows with allCount 135 read "All (135)".
                    if (data.getDetails().getTab().getAll().size() > 0) {
                        listLotteryOthersWinners.clear();
                        listLotteryOthersWinners.addAll(data.getDetails().getTab().getAll());
                        tv_tab_all.setText("All (" + data.getDetails().getAllCount() + ")");
                    } else {
                        listLotteryOthersWinners.clear();
                        tv_tab_all.setText("All");
                    }


                    // The first non-empty list wins, in the order You, Friends, All. "You" with a
                    // capital letter still matches the tab listeners' case-insensitive checks.
                    if (listLotteryYouWinners.size() > 0) {
                        tabSelected = "You";
                        tabSelected(0, true);
                        rl_tab_you.setVisibility(View.GONE);
                        lv_participants.setVisibility(View.VISIBLE);
                        llm = new LinearLayoutManager(context);
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        lv_participants.setLayoutManager(llm);
                        lotteryOthers = new RecyclerWordSwipePlayerHistoryAdapter(context, listLotteryYouWinners, 1, 1);
                        lv_participants.setAdapter(lotteryOthers);
                        Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                        // Use custom animation interpolator to achieve the bounce effect
                        slideUp.setInterpolator(new OvershootInterpolator(1.f));
                        lv_participants.startAnimation(slideUp);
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
                        lotteryOthers = new RecyclerWordSwipePlayerHistoryAdapter(context, listLotteryFriendsWinner, 0, 2);
                        lv_participants.setAdapter(lotteryOthers);
                        Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                        // Use custom animation interpolator to achieve the bounce effect
                        slideUp.setInterpolator(new OvershootInterpolator(1.f));
                        lv_participants.startAnimation(slideUp);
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
                        lotteryOthers = new RecyclerWordSwipePlayerHistoryAdapter(context, listLotteryOthersWinners, 0, 3);
                        lv_participants.setAdapter(lotteryOthers);
                        Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                        // Use custom animation interpolator to achieve the bounce effect
                        slideUp.setInterpolator(new OvershootInterpolator(1.f));
                        lv_participants.startAnimation(slideUp);
                        tv_no_participants.setVisibility(View.GONE);
                        if (listLotteryOthersWinners.size() < 8) {
                            appBar.expandToolbar(true);
                        }

                    } else {
                        // With all three lists empty, Friends is styled as selected and the list
                        // is hidden. Account types 1 and 3 see the Friends empty message.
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

                    // The round picker is built once, from the first reply's past rounds. Later
                    // replies, including those after a round click, keep this adapter and
                    // listener.
                    if (defaultCall) {
                        defaultCall = false;
                        final List date = new ArrayList<ApiFlappyPastWinners.TablePastFlappy>();
                        if (data.getDetails().getPastWord().size() > 0) {
                            for (ApiFlappyPastWinners.TablePastFlappy model : data.getDetails().getPastWord()) {
                                date.add(model);
                            }
                        }
                        final WordSwipePastWinnerDateAdapter pastWinnerDateAdapter = new WordSwipePastWinnerDateAdapter(context, date);
                        twv_date.setAdapter(pastWinnerDateAdapter);
                        twv_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // A round click restarts paging: page 1, the chosen id stored for
                                // later pages, a new progress dialog, and loading cleared. The
                                // clicked position is then marked in the picker.
                                pageNo = 1;
                                tambolaId = ((ApiFlappyPastWinners.TablePastFlappy) date.get(position)).getId();
                                mProgress = new ProgressDialog(context);
                                mProgress.setMessage("Please wait...");
                                mProgress.setCancelable(false);
                                mProgress.show();
                                getWordSwipePastWinnerData(tambolaId, 1);
                                loading = false;
                                pastWinnerDateAdapter.updatedPosition(position);
                                pastWinnerDateAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    break;
            }
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context, null, true);
        }
    }
    //endregion

    public void getWordSwipePastWinnerData(String tambolaId, int pageNo) {
        // Online, the round id and page are sent as strings, and request 4 delivers its reply to
        // callBackPastWinnerData. Offline, no request is sent, so this call neither dismisses
        // mProgress nor clears loading.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Map<String, String> parms = new HashMap<>();
            parms.put("wordSwipeID", tambolaId);
            parms.put("pageNo", pageNo + "");
            WordApis pastWinnerImageTakeAPI = new WordApis(parms, new GetHeadersHelper(context).getApiHeaders());
            pastWinnerImageTakeAPI.execute(4, callBackPastWinnerData);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context, "We couldn't find an active internet connection. Please try again.", true);
        }
    }

    /**
     * Online, a cached "HOME_PRMT" entry is used when one is returned; otherwise a "home" listing
     * request (16) goes out and its reply reaches callBackHomePromotions. Offline, the cache is
     * read with the flag set to false, and only a thrown exception hides the card.
     */
    private void getHomePromotions() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            DatabaseModel.ApiResponseModel item = new CommonFunctions().getcachedApiData(context, "HOME_PRMT", "N/A", true);
            if (item == null) {
                Map<String, String> paramValues = new HashMap<>();
                paramValues.put("type", "home");
                ListingApis userHomeDisplayAPIs = new ListingApis(paramValues, new GetHeadersHelper(context).getApiHeaders());
                userHomeDisplayAPIs.execute(16, callBackHomePromotions);
            } else {
                setUpHomePromotionalBanner(item.getValue());
            }
        } else {
            try {
                DatabaseModel.ApiResponseModel item = new CommonFunctions().getcachedApiData(context, "HOME_PRMT", "N/A", false);
                if (item != null) {
                    setUpHomePromotionalBanner(item.getValue());
                }
            } catch (Exception x) {
                try {
                    homePromotionMainView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                x.printStackTrace();
                CrashlyticsHelper.logExcption(x);
            }
        }
    }

    public void setUpHomePromotionalBanner(String response) {
        try {
            // The referral area is shown and the placeholder hidden before parsing, so these two
            // settings hold even when parsing fails.
            ll_promo_reff.setVisibility(View.VISIBLE);
            rl_promo_banner_pHolder.setVisibility(View.GONE);
            homePromotions = gson.fromJson(response, ApiPromotionModel.HomePromotions.class);
            // Code 0 hides the card. Code 1 with promotions shows the looping slider as banner
            // type 3 under "Explore". Other codes leave the card unchanged.
            switch (homePromotions.getResponseCode()) {
                case 0:
                    homePromotionMainView.setVisibility(View.GONE);
                    break;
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
                default:
                    break;
            }

        } catch (Exception e) {
            homePromotionMainView.setVisibility(View.GONE);

            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public void eflyerData(String result) {
        try {
            String test = "" + result;
            // A null result does nothing. A full-screen dialog opens only for code 1 with at least
            // one promotion, and it carries the raw result and the fixed winners-screen labels.
            if (result != null) {
                ApiPromotionModel.HomePromotions homePromotions = new Gson().fromJson(result, ApiPromotionModel.HomePromotions.class);
                if (homePromotions.getResponseCode() == 1 && homePromotions.getPromotions().size() > 0) {
                    CheckinInterstitialEFlyerDialogFragment checkinInterstitialEFlyerDialogFragment = new CheckinInterstitialEFlyerDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("OutletID", "" + "fs_ws_winners");
                    bundle.putString("outletName", "" + "None");
                    bundle.putString("categoryId", "" + "None");
                    bundle.putString("screen", "" + "ws winners");
                    bundle.putString("result", "" + result);
                    checkinInterstitialEFlyerDialogFragment.setArguments(bundle);
                    checkinInterstitialEFlyerDialogFragment.show(getSupportFragmentManager(), "CheckinInterstitialEFlyerDialogFragment");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadBitmapTip(String banner) {
        // The target is created once and reused, so later calls load into the same callbacks.
        if (loadtarget1 == null) {
            loadtarget1 = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    try {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The bitmap is stored as Base64 text of its PNG bytes; PNG ignores the
                        // quality argument. A failed load stores nothing, so the value cleared by
                        // the promotions callback stays null.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        sessionManager.setEFlytipBit(encodedImage);
                    } catch (Exception e) {
                        e.printStackTrace();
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

        Picasso.with(context).load(banner).into(loadtarget1);
    }

    public void loadBitmaphome(String banner, int i) {
        try {
            // Showing a dialog on an activity that is finishing would fail, so the call stops
            // early.
            if (isFinishing()) {
                return;
            }
            Calendar cal = Calendar.getInstance();
            long now = cal.getTimeInMillis();
            // The frequency is in hours, converted to milliseconds. For example, a frequency of 6
            // sets the next display time to now + 21,600,000 ms.
            long next = (eFlyers.get(i).getBannerFrequency() * 3600000L) + now;
            sessionManager.setEFlyHomeTime(next);
            // The banner address is passed statically to the dialog, and "from" = 1 is set in its
            // arguments.
            StaticData.eFlyHome = banner;
            InterstitialEFlyerAddDialogFragment mAddFragment = new InterstitialEFlyerAddDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from", 1);
            mAddFragment.setArguments(bundle);
            mAddFragment.show(getSupportFragmentManager(), "InterstitialEFlyerAddDialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void makeCallToBuildShareUI() {
        ll_wr_fb_share = (LinearLayout) findViewById(R.id.ll_wr_fb_share);
        img_fb_share = (ImageView) findViewById(R.id.img_fb_share);
        img_whatsapp_share = (ImageView) findViewById(R.id.img_whatsapp_share);
        img_cancel_share = (ImageView) findViewById(R.id.img_cancel_share);
        tv_cancel_share = (TextView) findViewById(R.id.tv_cancel_share);
        img_shareWinner = (ImageView) findViewById(R.id.img_Share_winner);
        tv_invite_frnd_txt = (CrownitTextView)findViewById(R.id.tv_invite_frnd_txt);
        ll_invite_frnd = (LinearLayout)findViewById(R.id.ll_invite_frnd);
        // Opens the share template dialog for game type 3 through the framework FragmentManager
        // obtained from the activity context.
        ll_invite_frnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ShareGameHomeTemplateDialog shareDialog = new ShareGameHomeTemplateDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("gameType", 3);
                    bundle.putInt("idTextToShow", 3);
                    bundle.putString("screen", "" + "Leaderboard");
                    shareDialog.setArguments(bundle);
                    shareDialog.show(((Activity) context).getFragmentManager(), "ShareGameHomeTemplateDialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        ll_wr_fb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips after socialShare has run. The analytics event is sent only when
                // opening, with tabSelected as stored, for example "You" or "you".
                if (isShareVisible) {
                    socialShare(false);
                    isShareVisible = false;
                } else {
                    socialShare(true);
                    isShareVisible = true;
                    LocalyticsHelper.postFloatingShare(context, "Word Swipe", "" + tabSelected);
                }
            }
        });
    }
}
