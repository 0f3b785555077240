/*
 * Shows a game leaderboard of past winners: a top-winners strip, a strip of past rounds by date,
 * and a list under You, Friends and All tabs, plus a promotion slider and share controls. onCreate
 * shows a blocking progress dialog and asks getFlappyPastWinnerData for page 1, whose reply
 * reaches getPasTWinnerData through callBackPastWinnerData. A first-page reply refills the three
 * tab lists and selects the first non-empty tab, while later pages, fetched by the scroll listener
 * only on the All tab, are appended to the All list. The scroll listener, the date-strip clicks
 * and the reply handler share the fields pageNo, loading, tambolaId and tabSelected. Promotions
 * come from a cache or a separate request, whose flyers may open interstitial dialogs or store a
 * tip image in the session.
 */
package com.syberia.flappy_rush;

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
import com.syberia.adapters.FlappyPastWinnerAdapter;
import com.syberia.adapters.FlappyPastWinnerDateAdapter;
import com.syberia.adapters.RecyclerFlappyPlayerHistoryAdapter;
import com.syberia.apis.FlappyApis;
import com.syberia.apis.ListingApis;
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

/**
 * Every reply is parsed with the gson field, which is not declared in this class and so comes from
 * BaseActivity.
 */
public class FlappyPastWinnersActivity extends BaseActivity {
    /**
     * Copy of the top winners from the latest first-page reply; it is refilled only when that list
     * has entries, so an empty reply leaves the previous copy in place.
     */
    private List<ApiFlappyPastWinners.TableWinnerData> listLotteryWinner = new ArrayList<>();
    /**
     * Id of the round picked in the date strip, sent as flappyID with each scroll fetch; it starts
     * at "0", the same id the first request uses, and a date click replaces it.
     */
    String tambolaId = "0";
    private RecyclerView lv_participants;
    private ControllableAppBarLayout appBar;
    /**
     * Adapter bound to lv_participants; a new one is made on each tab switch and each first page,
     * and appended pages notify whichever instance is held here.
     */
    RecyclerFlappyPlayerHistoryAdapter lotteryOthers;
    FlappyPastWinnerAdapter flappyWinners;
    /**
     * True until the first code-1 first-page reply, which builds the date strip once; later
     * replies, including those for other dates, leave the strip as it is.
     */
    private boolean defaultCall = true;
    Toolbar toolbar;
    CrownitTextView toolbar_title;
    private CrownitTextViewGotic tv_no_participants;
    private CrownitTextViewGotic tv_tab_all, tv_tab_you, tv_tab_friends, tv_UwonPrizeName, tv_weekly_rush;
    private RelativeLayout rl_tab_you;
    private ImageView iv_userPrizeImage;
    private TwoWayView twv_date, twv_lottery_winner;
    Context context;
    /**
     * Replaced together with every new adapter because the scroll listener reads its counts; it
     * stays null until a list is first shown.
     */
    private LinearLayoutManager llm = null;
    /**
     * Active tab name, one of "you"/"You", "friends" or "All", always compared ignoring case; the
     * tab handlers use it to skip rebuilding a tab that is already active.
     */
    private String tabSelected = "friends";
    /**
     * The tab lists are refilled in place with clear and addAll on each first page rather than
     * being replaced.
     */
    private List<ApiFlappyPastWinners.TableWinnerData> listLotteryFriendsWinner = new ArrayList<>();
    private List<ApiFlappyPastWinners.TableWinnerData> listLotteryOthersWinners = new ArrayList<>();
    private List<ApiFlappyPastWinners.TableWinnerData> listLotteryYouWinners = new ArrayList<>();
    SessionManager sessionManager;
    /**
     * Blocking, non-cancelable dialog shown before each page-1 request; scroll fetches show none.
     */
    private ProgressDialog mProgress;
    /**
     * The field pageNo, not the argument passed with a request, decides how a response is handled.
     * A value of 0 or 1 means a first page that rebuilds the whole screen; 2 and up means a page
     * appended to the All list. The first load or a date pick leave it at 1, and each
     * scroll fetch adds one.
     */
    int pageNo = 1;
    private ImageView img_fb_share, img_whatsapp_share, img_cancel_share;
    /**
     * Whether the share panel is open; each ll_wr_fb_share click flips it and calls socialShare
     * with the new state.
     */
    private boolean isShareVisible = false;
    private LinearLayout ll_wr_fb_share, ll_invite_frnd;
    private TextView tv_cancel_share;
    private ImageView img_shareWinner;
    /**
     * Guards against overlapping scroll fetches; the scroll listener sets it before it requests a
     * page.
     */
    private boolean loading = false;
    /**
     * Created lazily by tabSelected(0, true) and null until then.
     */
    AppRatingHelper appRatingHelper = null;
    /**
     * Inflated in setupView without a parent; buildPromotionUI receives it together with its
     * slider and placeholder views.
     */
    View homePromotionMainView;
    private AutoLoopLayout mAutoLoopLayout;
    private LinearLayout ll_reff_smart_msg, ll_survey_main, ll_promo_reff;
    private RelativeLayout rl_promo_banner_pHolder;
    /**
     * Last promotions reply parsed, written by both setUpHomePromotionalBanner and
     * callBackHomePromotions.
     */
    private ApiPromotionModel.HomePromotions homePromotions;
    LinearLayout ll_main_explore_container;
    private CrownitTextView tv_invite_frnd_txt;

    /**
     * Latest winners reply of any page; the tab click handlers read its empty-state messages, so
     * after a scroll fetch they see that page's details.
     */
    ApiFlappyPastWinners data;
    /**
     * Flyers of the last live promotions reply; loadBitmaphome reads a banner frequency from this
     * list by index.
     */
    List<TablePromotions> eFlyers;
    private RelativeLayout container;
    /**
     * Also published as StaticData.callbackManager, which onActivityResult forwards results to.
     */
    private CallbackManager callbackManager;
    private Bitmap bitEflySave1;
    private Target loadtarget;
    private Bitmap bitEflySave;
    /**
     * Holds the Target that loadBitmapTip hands to Picasso; Picasso keeps only a weak reference to
     * a Target, so this field keeps it reachable until the bitmap arrives.
     */
    private Target loadtarget1;

    /**
     * When this activity is the only one in its task, back opens the home screen with
     * StaticData.isHomeRefresh set before finishing; otherwise it just finishes and the previous
     * screen shows.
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

    /**
     * Order matters here: the handler getPasTWinnerData uses views that setupView looks up, and
     * buildPromotionUI needs the promotion views that setupView inflates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flappy_past_winners);
        // The Facebook SDK is set up and its callback manager published through StaticData before
        // any share control can be used.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        StaticData.callbackManager = callbackManager;
        // Resets the flag socialShare sets, so the screen starts with the share panel closed.
        StaticData.winnerShareActivated = false;
        container = findViewById(com.syberia.crownit.R.id.container);
        CrashlyticsHelper.afterRegister();
        context = this;
        sessionManager = SessionManager.getInstance(this);
        // Keeps the display awake while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = toolbar.findViewById(R.id.tv_cityTitle);

        // The same blue is used for unselected tab text in tabSelected.
        toolbar.setBackgroundColor(Color.parseColor("#2682C8"));

        toolbar_title.setText("Leaderboard");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Blocks input until the first reply; getPasTWinnerData dismisses it.
        mProgress = new ProgressDialog(context);
        mProgress.setMessage("Please wait...");
        mProgress.setCancelable(false);
        mProgress.show();
        // The first request uses id "0" and page 1.
        getFlappyPastWinnerData("0", 1);
        // source becomes null when the extra is missing, since getStringExtra returns null then;
        // only an exception while reading the intent gives "Others".
        String source = "";
        try {
            source = getIntent().getStringExtra("previousScreen");
        } catch (Exception e) {
            e.printStackTrace();
            source = "Others";
        }
        LocalyticsHelper.postTambolaWinnersEvent(source, this.context, "BR Winners");
        // After 2000 ms, asks CheckinEflyerDataHelper whether a flyer is due for the key
        // "fs_br_winners", the same outlet id that eflyerData puts in its dialog arguments.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckinEflyerDataHelper checkinEflyerDataHelper = new CheckinEflyerDataHelper(FlappyPastWinnersActivity.this.context);
                checkinEflyerDataHelper.checkDisplayTimeOfEflyer("fs_br_winners", "", false);
            }
        }, 2000);
        setupView();
        // Must follow setupView, which assigns homePromotionMainView and its child views;
        // getHomePromotions then fills the slider.
        CommonFunctions.buildPromotionUI(ll_main_explore_container, this, homePromotionMainView, mAutoLoopLayout, ll_promo_reff, rl_promo_banner_pHolder);
        getHomePromotions();
    }

    /**
     * Looks up the views the handlers use and wires the three tab clicks and the paging scroll
     * listener; it reads no server data, so the lists stay empty until a reply arrives.
     */
    private void setupView() {
        // Inflated with a null parent; buildPromotionUI, not this method, puts it on screen.
        homePromotionMainView = LayoutInflater.from(context).inflate(R.layout.card_survey_banner, null);
        mAutoLoopLayout = homePromotionMainView.findViewById(R.id.custom_slider);
        ll_promo_reff = homePromotionMainView.findViewById(R.id.ll_promo_reff);
        rl_promo_banner_pHolder = homePromotionMainView.findViewById(R.id.rl_promo_banner_pHolder);

        twv_date = findViewById(R.id.twv_date);
        appBar = findViewById(R.id.appbar);
        tv_no_participants = findViewById(R.id.tv_no_participants);
        lv_participants = findViewById(R.id.lv_participants);
        tv_tab_friends = findViewById(R.id.tv_tab_friends);
        tv_tab_you = findViewById(R.id.tv_tab_you);
        rl_tab_you = findViewById(R.id.rl_tab_you);
        iv_userPrizeImage = findViewById(R.id.iv_userPrizeImage);
        tv_UwonPrizeName = findViewById(R.id.tv_UwonPrizeName);
        tv_tab_all = findViewById(R.id.tv_tab_all);
        tv_weekly_rush = findViewById(R.id.tv_weekly_rush);

        Typeface weekly_rush = Typeface.createFromAsset(getAssets(), "fonts/big_noodle_titling.ttf");
        tv_weekly_rush.setTypeface(weekly_rush, Typeface.BOLD);
        // Bold title with a dark shadow of radius 8 shifted 4 pixels down.
        tv_weekly_rush.setShadowLayer(8, 0, 4, Color.DKGRAY);
        twv_lottery_winner = findViewById(R.id.twv_winners);

        ll_main_explore_container = findViewById(R.id.ll_main_explore_container);
        // The share and invite views must be found here, before any tab click reaches tabSelected,
        // which changes ll_invite_frnd, tv_invite_frnd_txt and ll_wr_fb_share.
        makeCallToBuildShareUI();

        // The You tab rebuilds only when coming from All or friends; tapping it while already on
        // You changes nothing but CrownitStaticData.screenParam. The empty message is prefilled
        // first and then replaced by the list if listLotteryYouWinners has rows.
        tv_tab_you.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrownitStaticData.screenParam = "You";
                if (tabSelected.equalsIgnoreCase("All") || tabSelected.equalsIgnoreCase("friends")) {
                    tabSelected = "you";
                    appBar.expandToolbar(true);
                    // The empty message appears only for account types 1 and 3; other account
                    // types see neither list nor message when there are no rows.
                    if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                        tv_no_participants.setVisibility(View.VISIBLE);
                        if (data != null && data.getDetails() != null) {
                            // The text already in tv_no_participants stays when the server message
                            // is null or empty.
                            if (data.getDetails().getEmpty().getYou() != null && !data.getDetails().getEmpty().getYou().equalsIgnoreCase(""))
                                tv_no_participants.setText("" + data.getDetails().getEmpty().getYou());
                        }
                    }
                    lv_participants.setVisibility(View.GONE);

                    // The list path passes true so tabSelected may create the rating helper; the
                    // empty path passes false, which only re-shows a helper already made.
                    if (data != null && data.getDetails() != null && listLotteryYouWinners.size() > 0) {
                        tabSelected(0, true);
                        tv_no_participants.setVisibility(View.GONE);
                        lv_participants.setVisibility(View.VISIBLE);
                        llm = new LinearLayoutManager(context);
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        llm.setSmoothScrollbarEnabled(false);
                        lv_participants.setLayoutManager(llm);
                        // The third argument is a tab code, 1 for You, 2 for Friends and 3 for
                        // All, the same codes getPasTWinnerData passes.
                        lotteryOthers = new RecyclerFlappyPlayerHistoryAdapter(context, listLotteryYouWinners, 1);
                        lv_participants.setAdapter(lotteryOthers);
                        Animation anim = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                        anim.setInterpolator(new OvershootInterpolator(1f));
                        lv_participants.startAnimation(anim);
                        // With fewer than 8 rows the app bar is expanded: 5 rows expand it, while
                        // 8 or more leave it as the user scrolled it.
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
                                if (data.getDetails().getEmpty().getYou() != null && !data.getDetails().getEmpty().getYou().equalsIgnoreCase(""))
                                    tv_no_participants.setText("" + data.getDetails().getEmpty().getYou());
                            }
                        }
                    }
                }
            }
        });

        // Unlike the You handler, the highlight and hiding rl_tab_you run on every tap; only the
        // list rebuild is skipped when friends is already active.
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
                        // llm is replaced with the adapter because the scroll listener reads its
                        // counts.
                        llm = new LinearLayoutManager(context);
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        llm.setSmoothScrollbarEnabled(false);
                        lv_participants.setLayoutManager(llm);
                        lotteryOthers = new RecyclerFlappyPlayerHistoryAdapter(context, listLotteryFriendsWinner, 2);
                        lv_participants.setAdapter(lotteryOthers);
                        Animation anim = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                        anim.setInterpolator(new OvershootInterpolator(1f));
                        lv_participants.startAnimation(anim);
                        if (listLotteryFriendsWinner.size() < 8) {
                            appBar.expandToolbar(true);
                        }
                    } else {
                        appBar.expandToolbar(true);
                        lv_participants.setVisibility(View.GONE);
                        if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                            tv_no_participants.setVisibility(View.VISIBLE);
                            if (data != null && data.getDetails() != null) {
                                if (data.getDetails().getEmpty().getFriends() != null && !data.getDetails().getEmpty().getFriends().equalsIgnoreCase(""))
                                    tv_no_participants.setText("" + data.getDetails().getEmpty().getFriends());
                            }
                        }
                    }
                }
            }
        });

        // Only the All tab pages: once tabSelected is "All", downward scrolls near the end fetch
        // more rows into listLotteryOthersWinners.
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
                        lotteryOthers = new RecyclerFlappyPlayerHistoryAdapter(context, listLotteryOthersWinners, 3);
                        lv_participants.setAdapter(lotteryOthers);
                        Animation anim = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                        anim.setInterpolator(new OvershootInterpolator(1f));
                        lv_participants.startAnimation(anim);
                        if (listLotteryOthersWinners.size() < 8) {
                            appBar.expandToolbar(true);
                        }
                    } else {
                        appBar.expandToolbar(true);
                        lv_participants.setVisibility(View.GONE);
                        if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                            tv_no_participants.setVisibility(View.VISIBLE);
                            if (data != null && data.getDetails() != null) {
                                if (data.getDetails().getEmpty().getAll() != null && !data.getDetails().getEmpty().getAll().equalsIgnoreCase(""))
                                    tv_no_participants.setText("" + data.getDetails().getEmpty().getAll());
                            }
                        }

                    }
                }
            }
        });
        // Fetches the next All page when the user scrolls down and the last row is visible. With
        // 20 rows, first visible position 14 and 6 children, 14 + 6 = 20 >= 20, so page pageNo + 1
        // is requested for the current tambolaId.
        lv_participants.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 means the content moved toward its end; scrolls back up never fetch.
                if (dy > 0) //check for scroll down
                {
                    if (tabSelected.equalsIgnoreCase("All")) {
                        int visibleItemCount = llm.getChildCount();
                        int totalItemCount = llm.getItemCount();
                        int pastVisiblesItems = llm.findFirstVisibleItemPosition();
                        // A fetch already in flight blocks another one even while the end stays
                        // visible.
                        if (!loading) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                loading = true;
                                // The field is incremented before the request, so
                                // getPasTWinnerData, which checks the field, treats the reply as a
                                // page to append.
                                int nextPage = ++pageNo;
                                getFlappyPastWinnerData(tambolaId, nextPage);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * true shows the cancel controls and hides both platform icons; false hides the cancel
     * controls, shows each platform icon only if the session's share details enable it, and hides
     * img_shareWinner. StaticData.winnerShareActivated is set to match.
     */
    private void socialShare(boolean isShare) {
        try {
            if (isShare) {
                StaticData.winnerShareActivated = true;
                img_cancel_share.setVisibility(View.VISIBLE);
                tv_cancel_share.setVisibility(View.VISIBLE);
                img_fb_share.setVisibility(View.GONE);
                img_whatsapp_share.setVisibility(View.GONE);
            } else {
                StaticData.winnerShareActivated = false;
                img_cancel_share.setVisibility(View.GONE);
                tv_cancel_share.setVisibility(View.GONE);
                // Missing share details hide both platform icons.
                if (sessionManager.getflappyShareDetails() != null && sessionManager.getflappyShareDetails().getPlatform().isFacebook()) {
                    img_fb_share.setVisibility(View.VISIBLE);
                } else {
                    img_fb_share.setVisibility(View.GONE);
                }
                if (sessionManager.getflappyShareDetails() != null && sessionManager.getflappyShareDetails().getPlatform().isWhatsapp()) {
                    img_whatsapp_share.setVisibility(View.VISIBLE);
                } else {
                    img_whatsapp_share.setVisibility(View.GONE);
                }
                img_shareWinner.setVisibility(View.GONE);
            }
            // Rebinds every row after the flag change; before any adapter is set, getAdapter
            // returns null and the catch ends the method.
            lv_participants.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Highlights the chosen tab (0 you, 1 friends, 2 all) and shows or hides
     * the rating view, the invite views and the share button accordingly.
     *
     * @param index,showReviewDialog
     */
    private void tabSelected(int index, boolean showReviewDialog) {
        switch (index) {
            case 0:
                // The helper is created only when the caller asks for it; once it exists, later
                // You selections make it visible again and the other tabs dismiss it.
                if (appRatingHelper == null && showReviewDialog) {
                    appRatingHelper = new AppRatingHelper(context);
                } else if (appRatingHelper != null) {
                    appRatingHelper.visibleView();
                }
                tv_tab_you.setBackgroundResource(R.drawable.tab_flappy_blue_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_flappy_white_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_flappy_white_right_round);
                tv_tab_you.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_all.setTextColor(Color.parseColor("#2682C8"));
                tv_tab_friends.setTextColor(Color.parseColor("#2682C8"));
                tv_invite_frnd_txt.setVisibility(View.GONE);
                ll_invite_frnd.setVisibility(View.GONE);
                checkShareVisibility();
                break;
            case 1:
                if (appRatingHelper != null) {
                    appRatingHelper.dismissView();
                }
                tv_tab_you.setBackgroundResource(R.drawable.tab_flappy_white_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_flappy_blue_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_flappy_white_right_round);
                tv_tab_friends.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_all.setTextColor(Color.parseColor("#2682C8"));
                tv_tab_you.setTextColor(Color.parseColor("#2682C8"));

                // The invite row shows only on Friends, and only when share details exist with
                // sharing on; the other tabs hide it.
                if (sessionManager.getflappyShareDetails() != null && sessionManager.getflappyShareDetails().isShare()) {
                    tv_invite_frnd_txt.setVisibility(View.VISIBLE);
                    ll_invite_frnd.setVisibility(View.VISIBLE);
                }

                checkShareVisibility();
                break;
            case 2:
                if (appRatingHelper != null) {
                    appRatingHelper.dismissView();
                }
                tv_tab_you.setBackgroundResource(R.drawable.tab_flappy_white_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_flappy_white_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_flappy_blue_right_round);
                tv_tab_friends.setTextColor(Color.parseColor("#2682C8"));
                tv_tab_all.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_you.setTextColor(Color.parseColor("#2682C8"));
                tv_invite_frnd_txt.setVisibility(View.GONE);
                ll_invite_frnd.setVisibility(View.GONE);
                // All always hides the floating share button, whereas the You and Friends cases
                // let checkShareVisibility decide.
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
                tv_tab_all.setTextColor(Color.parseColor("#2682C8"));
                tv_tab_friends.setTextColor(Color.parseColor("#2682C8"));
                tv_invite_frnd_txt.setVisibility(View.GONE);
                ll_invite_frnd.setVisibility(View.GONE);
                checkShareVisibility();
                break;
        }
    }

    /**
     * Online, a cached entry is drawn if getcachedApiData returns one for the true flag, and
     * otherwise a live request goes out; offline, the cache is read with the false flag and drawn
     * if present, and nothing is fetched.
     */
    private void getHomePromotions() {
        if (ConnectionDetector.getInstance(this.context).isConnectingToInternet()) {
            DatabaseModel.ApiResponseModel apiResponseModel = new CommonFunctions().getcachedApiData(this.context, "HOME_PRMT", "N/A", true);
            if (apiResponseModel == null) {
                Map<String, String> params = new HashMap<>();
                params.put("type", "home");
                ListingApis listingApis = new ListingApis(params, new GetHeadersHelper(this.context).getApiHeaders());
                // API code 16 with type=home; callBackHomePromotions caches and draws the reply,
                // so this path returns without drawing.
                listingApis.execute(16, this.callBackHomePromotions);
                return;
            }
            setUpHomePromotionalBanner(apiResponseModel.getValue());
            return;
        }
        try {
            DatabaseModel.ApiResponseModel apiResponseModel = new CommonFunctions().getcachedApiData(this.context, "HOME_PRMT", "N/A", false);
            if (apiResponseModel != null) {
                setUpHomePromotionalBanner(apiResponseModel.getValue());
            }
        } catch (Exception e) {
            // An error while reading the offline cache hides the promotion view and is logged.
            try {
                this.homePromotionMainView.setVisibility(View.GONE);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Draws the promotion slider from a promotions response, cached or live. Code 1 with at least
     * one promotion shows it; code 1 with none, code 0 or a parse error hides the promotion view.
     */
    public void setUpHomePromotionalBanner(String result) {
        try {
            // The placeholder is hidden and ll_promo_reff shown before parsing, so both stay so
            // even when the reply hides the whole promotion view.
            ll_promo_reff.setVisibility(View.VISIBLE);
            rl_promo_banner_pHolder.setVisibility(View.GONE);
            homePromotions = gson.fromJson(result, ApiPromotionModel.HomePromotions.class);
            // Codes other than 0 and 1 leave the views as they were.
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
            }
        } catch (Exception e) {
            homePromotionMainView.setVisibility(View.GONE);
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Passes the winners reply, which may be null, to getPasTWinnerData.
     */
    NetworkInterface callBackPastWinnerData = new NetworkInterface() {
        @Override
        public void callback(String response) {
            getPasTWinnerData(response);
        }
    };
    /**
     * null or the text "null" hides the promotion view, and so does a code other than 1; a code-1
     * reply is cached under HOME_PRMT for StaticApiTags.HOME_PROMOTION_TIME, drawn, and its flyers
     * processed.
     */
    NetworkInterface callBackHomePromotions = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null) {
                result.equals("null");
            }
            if (result != null && !result.equals("null")) {
                try {
                    FlappyPastWinnersActivity.this.homePromotions = FlappyPastWinnersActivity.this.gson.fromJson(result, ApiPromotionModel.HomePromotions.class);
                    if (FlappyPastWinnersActivity.this.homePromotions.getResponseCode() != 1) {
                        FlappyPastWinnersActivity.this.homePromotionMainView.setVisibility(View.GONE);
                    } else {
                        new CommonFunctions().deleteAndInsertEntryInCache(FlappyPastWinnersActivity.this.context, "HOME_PRMT", "N/A", "Home Promotions", result, StaticApiTags.HOME_PROMOTION_TIME);
                        FlappyPastWinnersActivity.this.setUpHomePromotionalBanner(result);
                        FlappyPastWinnersActivity.this.eFlyers = FlappyPastWinnersActivity.this.homePromotions.geteFlyers();
                        // Stored flyer data and the tip image are cleared on every code-1 reply,
                        // so flyers of an older reply do not outlive a newer one; the raw reply is
                        // stored again only when it has flyers.
                        if (FlappyPastWinnersActivity.this.eFlyers == null || FlappyPastWinnersActivity.this.eFlyers.size() <= 0) {
                            FlappyPastWinnersActivity.this.sessionManager.setEFlyData(null);
                            FlappyPastWinnersActivity.this.sessionManager.setEFlytipBit(null);
                        } else {
                            FlappyPastWinnersActivity.this.sessionManager.setEFlyData(null);
                            FlappyPastWinnersActivity.this.sessionManager.setEFlytipBit(null);
                            FlappyPastWinnersActivity.this.sessionManager.setEFlyData(result);
                            for (int j = 0; j < FlappyPastWinnersActivity.this.eFlyers.size(); j++) {
                                // Unwrapped, the test requires source "full_screen_home", a
                                // current time that has reached getEFlyHomeTime, and both
                                // onboarding screens shown. loadBitmaphome then moves the home
                                // time forward, so with a positive banner frequency a second
                                // full-screen flyer in the same reply normally fails the time
                                // check.
                                if (!(FlappyPastWinnersActivity.this.eFlyers.get(j).getSource() == null || !FlappyPastWinnersActivity.this.eFlyers.get(j).getSource().equalsIgnoreCase("full_screen_home") || Calendar.getInstance().getTimeInMillis() < FlappyPastWinnersActivity.this.sessionManager.getEFlyHomeTime() || !FlappyPastWinnersActivity.this.sessionManager.isOnBoardingImageShown() || !FlappyPastWinnersActivity.this.sessionManager.isOnBoardingSurveyShown())) {
                                    FlappyPastWinnersActivity.this.loadBitmaphome(FlappyPastWinnersActivity.this.eFlyers.get(j).getBanner(), j);
                                }
                                // Each "tips" flyer stores its id and name and starts a download;
                                // with several, the last id and name remain, and since one Target
                                // is reused a newer load replaces the earlier request.
                                if (FlappyPastWinnersActivity.this.eFlyers.get(j).getSource() != null && FlappyPastWinnersActivity.this.eFlyers.get(j).getSource().equalsIgnoreCase("tips")) {
                                    FlappyPastWinnersActivity.this.sessionManager.setLoadTipEfyerBannerIdName(FlappyPastWinnersActivity.this.eFlyers.get(j).getId() + "", FlappyPastWinnersActivity.this.eFlyers.get(j).getName());
                                    FlappyPastWinnersActivity.this.loadBitmapTip(FlappyPastWinnersActivity.this.eFlyers.get(j).getBanner());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse or processing error hides the promotion view and is logged; cache
                    // writes done before the error stay.
                    e.printStackTrace();
                    FlappyPastWinnersActivity.this.homePromotionMainView.setVisibility(View.GONE);
                    CrashlyticsHelper.logExcption(e);
                }
            } else {
                try {
                    FlappyPastWinnersActivity.this.homePromotionMainView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    };

    /**
     * Hides the floating share button only when share details exist with sharing off; with no
     * details at all the button stays visible.
     */
    public void checkShareVisibility() {
        if (sessionManager.getflappyShareDetails() != null && !sessionManager.getflappyShareDetails().isShare()) {
            ll_wr_fb_share.setVisibility(View.GONE);
        } else {
            ll_wr_fb_share.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens CheckinInterstitialEFlyerDialogFragment with the raw payload and outlet id
     * "fs_br_winners" when the payload has code 1 and at least one promotion; null input, other
     * codes, an empty list or a parse error show nothing.
     */
    public void eflyerData(String result) {
        try {
            if (result != null) {
                // A separate Gson result is used here, so the shared homePromotions field is left
                // untouched.
                ApiPromotionModel.HomePromotions homePromotionsLocal = new Gson().fromJson(result, ApiPromotionModel.HomePromotions.class);
                if (homePromotionsLocal.getResponseCode() == 1 && homePromotionsLocal.getPromotions().size() > 0) {
                    CheckinInterstitialEFlyerDialogFragment checkinInterstitialEFlyerDialogFragment = new CheckinInterstitialEFlyerDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("OutletID", "fs_br_winners");
                    bundle.putString("outletName", "None");
                    bundle.putString("categoryId", "None");
                    bundle.putString("screen", "fr winners");
                    bundle.putString("result", result);
                    checkinInterstitialEFlyerDialogFragment.setArguments(bundle);
                    checkinInterstitialEFlyerDialogFragment.show(getSupportFragmentManager(), "CheckinInterstitialEFlyerDialogFragment");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends flappyID and pageNo as string parameters to API code 3, with callBackPastWinnerData
     * receiving the reply; offline, a dialog explains the missing connection and no request is
     * made.
     */
    public void getFlappyPastWinnerData(String flappyID, int pageNo) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Map<String, String> params = new HashMap<>();
            params.put("flappyID", flappyID);
            params.put("pageNo", "" + pageNo);
            FlappyApis flappyApis = new FlappyApis(params, new GetHeadersHelper(context).getApiHeaders());
            flappyApis.execute(3, callBackPastWinnerData);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context, "We couldn't find an active internet connection. Please try again.", true);
        }
    }


    /**
     * The progress dialog goes first, then null shows a generic error, code 0 shows the server's
     * message, and code 1 rebuilds or appends; any other code changes nothing more.
     */
    public void getPasTWinnerData(String result) {
        if (mProgress != null) {
            if (mProgress.isShowing()) {
                mProgress.dismiss();
                // Nulled after dismissal so later replies, such as scroll pages, skip it; a date
                // click makes a new one.
                mProgress = null;
            }
        }
        if (result == null) {
            CommonFunctions.showSomethingWentWrongDialog(context, null, true);
        } else {
            // Replaced by every reply, paged ones included.
            data = gson.fromJson(result, ApiFlappyPastWinners.class);
            switch (data.getResponseCode()) {
                case 0:
                    CommonFunctions.showSomethingWentWrongDialog(context, data.getErrorMessage(), true);
                    break;
                case 1:

                    if (pageNo <= 1) {
                        // Only first-page replies update StaticData.gameCommonShare, the titles
                        // and the top winners.
                        StaticData.gameCommonShare = data.getDetails().getShare();
                        // A missing or empty display id falls back to the "Birdie Rush" title.
                        if (data.getDetails().getDisplayId() != null && !data.getDetails().getDisplayId().equalsIgnoreCase(""))
                            tv_weekly_rush.setText("" + data.getDetails().getDisplayId());
                        else
                            tv_weekly_rush.setText("Birdie Rush");

                        if (data.getDetails().getHeader() != null && !data.getDetails().getHeader().equalsIgnoreCase(""))
                            toolbar_title.setText("" + data.getDetails().getHeader());
                        // The adapter gets the reply's own top-winner list, not listLotteryWinner,
                        // and is bound before that copy is refilled.
                        flappyWinners = new FlappyPastWinnerAdapter(context, data.getDetails().getTopWinner());
                        twv_lottery_winner.setAdapter(flappyWinners);
                        try {
                            // The try also covers a null top-winner list: size() then throws, the
                            // strip keeps its previous visibility and the rest of the page still
                            // loads.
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
                        if (data.getDetails().getTab().getYou().size() > 0) {
                            listLotteryYouWinners.clear();
                            listLotteryYouWinners.addAll(data.getDetails().getTab().getYou());
                        } else {
                            listLotteryYouWinners.clear();
                        }
                        if (data.getDetails().getTab().getFriends().size() > 0) {
                            listLotteryFriendsWinner.clear();
                            listLotteryFriendsWinner.addAll(data.getDetails().getTab().getFriends());
                            // The Friends label counts this reply's rows, so 12 friends read
                            // "Friends (12)".
                            tv_tab_friends.setText("Friends (" + listLotteryFriendsWinner.size() + ")");
                        } else {
                            listLotteryFriendsWinner.clear();
                            tv_tab_friends.setText("Friends");
                        }
                        if (data.getDetails().getTab().getAll().size() > 0) {
                            listLotteryOthersWinners.clear();
                            listLotteryOthersWinners.addAll(data.getDetails().getTab().getAll());
                            // The All label uses the server total from getAllCount, not the rows
                            // on this page: 20 rows with a total of 135 read "All (135)", and
                            // scroll fetches add the rest.
                            tv_tab_all.setText("All (" + data.getDetails().getAllCount() + ")");
                        } else {
                            listLotteryOthersWinners.clear();
                            tv_tab_all.setText("All");
                        }

                        // The default tab is the first non-empty list in the order You, Friends,
                        // All; when all are empty, Friends is selected with its empty message.
                        // tabSelected is assigned before the highlight so the click guards see the
                        // new tab.
                        if (listLotteryYouWinners.size() > 0) {
                            // The capitalised "You" still matches the case-insensitive checks in
                            // the tab handlers.
                            tabSelected = "You";
                            // Passing true, as the You tab click does, lets tabSelected create the
                            // rating helper.
                            tabSelected(0, true);
                            rl_tab_you.setVisibility(View.GONE);
                            lv_participants.setVisibility(View.VISIBLE);
                            llm = new LinearLayoutManager(context);
                            llm.setOrientation(LinearLayoutManager.VERTICAL);
                            lv_participants.setLayoutManager(llm);
                            lotteryOthers = new RecyclerFlappyPlayerHistoryAdapter(context, listLotteryYouWinners, 1);
                            lv_participants.setAdapter(lotteryOthers);
                            Animation anim = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                            anim.setInterpolator(new OvershootInterpolator(1f));
                            lv_participants.startAnimation(anim);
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
                            lotteryOthers = new RecyclerFlappyPlayerHistoryAdapter(context, listLotteryFriendsWinner, 2);
                            lv_participants.setAdapter(lotteryOthers);
                            Animation anim = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                            anim.setInterpolator(new OvershootInterpolator(1f));
                            lv_participants.startAnimation(anim);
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
                            lotteryOthers = new RecyclerFlappyPlayerHistoryAdapter(context, listLotteryOthersWinners, 3);
                            lv_participants.setAdapter(lotteryOthers);
                            Animation anim = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                            anim.setInterpolator(new OvershootInterpolator(1f));
                            lv_participants.startAnimation(anim);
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
                            // Same account-type rule for the empty message as in the tab handlers.
                            if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                                tv_no_participants.setVisibility(View.VISIBLE);
                                if (data.getDetails().getEmpty().getFriends() != null && !data.getDetails().getEmpty().getFriends().equalsIgnoreCase("")) {
                                    tv_no_participants.setText("" + data.getDetails().getEmpty().getFriends());
                                }
                            }
                        }
                        // Built once from the first successful first-page reply; picking another
                        // date does not rebuild it, so its entries stay those of that reply.
                        if (defaultCall) {
                            defaultCall = false;
                            final List<ApiFlappyPastWinners.TablePastFlappy> date = new ArrayList<>();

                            // Items are copied into a local list captured by the click listener,
                            // so later replies cannot change which id a position maps to.
                            if (data.getDetails().getPastFlappy().size() > 0) {
                                for (ApiFlappyPastWinners.TablePastFlappy tpflappy : data.getDetails().getPastFlappy()) {
                                    date.add(tpflappy);
                                }
                            }
                            final FlappyPastWinnerDateAdapter lotteryPastWinnerDateAdapter = new FlappyPastWinnerDateAdapter(context, date);
                            twv_date.setAdapter(lotteryPastWinnerDateAdapter);
                            twv_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                                    // A date pick resets paging: pageNo to 1 so the reply rebuilds
                                    // the screen, tambolaId to the picked round so scroll fetches
                                    // ask for it, and loading cleared so paging can resume.
                                    pageNo = 1;
                                    tambolaId = date.get(pos).getId();
                                    mProgress = new ProgressDialog(context);
                                    mProgress.setMessage("Please wait...");
                                    mProgress.setCancelable(false);
                                    mProgress.show();
                                    getFlappyPastWinnerData(tambolaId, 1);
                                    loading = false;
                                    // Marks the picked position in the adapter and redraws the
                                    // strip to highlight it.
                                    lotteryPastWinnerDateAdapter.updatedPosition(pos);
                                    lotteryPastWinnerDateAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    } else {
                        // A later page with rows clears loading and is appended; an empty page
                        // leaves loading set, so no further page is requested until a date is
                        // picked.
                        if (data.getDetails().getTab().getAll().size() > 0) {
                            loading = false;
                            listLotteryOthersWinners.addAll(data.getDetails().getTab().getAll());
                            // Notifies the adapter lotteryOthers holds; if the user has left All,
                            // the appended rows appear when All is reopened, as that tab builds a
                            // new adapter over listLotteryOthersWinners.
                            lotteryOthers.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Downloads the tip flyer image through the reused loadtarget1 and stores it in the session as
     * Base64 text of a PNG.
     */
    public void loadBitmapTip(String tipImage) {

        if (loadtarget1 == null)
            loadtarget1 = new Target() {

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    try {

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 100 has no effect and the bitmap
                        // is kept at full size.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] bitmapdata = stream.toByteArray();
                        // Base64.DEFAULT wraps its output in lines, so the stored text holds line
                        // breaks.
                        String encoded = Base64.encodeToString(bitmapdata, Base64.DEFAULT);
                        sessionManager.setEFlytipBit(encoded);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }
            };
        Picasso.with(context).load(tipImage).into(loadtarget1);
    }

    /**
     * Sets the next allowed time for a full-screen home flyer and opens
     * InterstitialEFlyerAddDialogFragment with from = 1; the banner URL goes through
     * StaticData.eFlyHome, not the arguments.
     */
    public void loadBitmaphome(String bannerUrl, int pos) {
        try {
            // A finishing activity opens no dialog and leaves the next-show time unchanged.
            if (isFinishing())
                return;
            // The frequency is taken in hours, 3600000 ms each, so 6 puts the next show 21,600,000
            // ms from now; it is saved before the dialog opens, so a failed show still counts.
            long timeHiden = Calendar.getInstance().getTimeInMillis() + eFlyers.get(pos).getBannerFrequency() * 3600000L;
            sessionManager.setEFlyHomeTime(timeHiden);
            StaticData.eFlyHome = bannerUrl;
            InterstitialEFlyerAddDialogFragment fragment = new InterstitialEFlyerAddDialogFragment();
            Bundle profileBundle = new Bundle();
            profileBundle.putInt("from", 1);
            fragment.setArguments(profileBundle);
            fragment.show(getSupportFragmentManager(), "InterstitialEFlyerAddDialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the share and invite views and wires two clicks: the invite row opens
     * ShareGameHomeTemplateDialog and the floating share button toggles the share panel.
     */
    public void makeCallToBuildShareUI() {
        ll_wr_fb_share = (LinearLayout) findViewById(R.id.ll_wr_fb_share);
        img_fb_share = (ImageView) findViewById(R.id.img_fb_share);
        img_whatsapp_share = (ImageView) findViewById(R.id.img_whatsapp_share);

        img_cancel_share = (ImageView) findViewById(R.id.img_cancel_share);
        tv_cancel_share = (TextView) findViewById(R.id.tv_cancel_share);
        img_shareWinner = (ImageView) findViewById(R.id.img_Share_winner);
        tv_invite_frnd_txt = findViewById(R.id.tv_invite_frnd_txt);
        ll_invite_frnd = findViewById(R.id.ll_invite_frnd);
        ll_invite_frnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ShareGameHomeTemplateDialog shareGameHomeTemplateDialog = new ShareGameHomeTemplateDialog();
                    Bundle args = new Bundle();
                    args.putInt("gameType", 2);
                    args.putInt("idTextToShow", 3);
                    args.putString("screen", "Leaderboard");
                    shareGameHomeTemplateDialog.setArguments(args);
                    // Shown through the platform fragment manager, unlike the support fragment
                    // manager used for the other dialogs here.
                    shareGameHomeTemplateDialog.show(((Activity) context).getFragmentManager(), "ShareGameHomeTemplateDialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ll_wr_fb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event fires only when the panel opens, carrying the tab name as
                // stored, such as "All" or "friends".
                if (isShareVisible) {
                    socialShare(false);
                    isShareVisible = false;
                } else {
                    socialShare(true);
                    isShareVisible = true;
                    LocalyticsHelper.postFloatingShare(FlappyPastWinnersActivity.this.context, "Birdie Rush", "" + tabSelected);
                }
            }
        });
    }

    /**
     * Forwards each result to the Facebook callback manager that onCreate saved in StaticData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StaticData.callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
