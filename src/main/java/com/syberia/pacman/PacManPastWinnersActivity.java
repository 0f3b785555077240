/*
 * An Android activity that shows a leaderboard of past winners for one game round and the list of
 * past rounds to pick from. onCreate binds the toolbar, starts a request for round "0", page 1,
 * and calls setupView to bind views and tab listeners. The reply comes back through
 * pacmanPastWinners into getPasTWinnerData. That method fills a top-winners strip and three tab
 * lists (You, Friends, All), picks the first non-empty tab, and builds the round strip once.
 * Scrolling the All list requests more pages, which are appended to it. Alongside, promotion
 * banners load from a cache or the API, and flyer records from the API reply drive a full-screen
 * dialog and a cached tip image.
 */
package com.syberia.pacman;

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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.syberia.adapters.FlappyPastWinnerAdapter;
import com.syberia.adapters.FlappyPastWinnerDateAdapter;
import com.syberia.adapters.RecyclerFlappyPlayerHistoryAdapter;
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
 * Receives winner data through PacManDataHelper.PacmanPastWinners. The tab state lives in the
 * tabSelected string field, which has the same name as the tabSelected(int, boolean) method that
 * styles the tabs.
 */
public class PacManPastWinnersActivity extends BaseActivity implements PacManDataHelper.PacmanPastWinners {
    private final String TAG = PacManPastWinnersActivity.class.getSimpleName();
    private ControllableAppBarLayout appBar;
    List<TablePromotions> eFlyers;
    private ApiPromotionModel.HomePromotions homePromotions;
    View homePromotionMainView;
    LinearLayout ll_main_explore_container;
    ApiFlappyPastWinners data;
    Context context;
    SessionManager sessionManager;
    private CrownitTextViewGotic tv_weekly_rush;
    Toolbar toolbar;
    CrownitTextView toolbar_title;
    /**
     * Id of the round being shown, sent to the data helper through Integer.parseInt. It starts as
     * "0" and is replaced by the id of a tapped round in the date strip.
     */
    String tambolaId = "0";
    private TwoWayView twv_date;
    private RecyclerView lv_participants;
    private TwoWayView twv_lottery_winner;
    FlappyPastWinnerAdapter flappyWinners;
    /**
     * The top-winners data copied from each first-page reply; the horizontal strip gets its own
     * adapter built directly on the reply's list.
     */
    private List<ApiFlappyPastWinners.TableWinnerData> listLotteryWinner = new ArrayList<>();
    /**
     * Stays true until the first full reply builds the round strip, so later replies for other
     * rounds leave the strip and its highlighted item alone.
     */
    private boolean defaultCall = true;
    private LinearLayoutManager llm = null;
    /**
     * Holds "you", "You", "friends" or "All". Every comparison uses equalsIgnoreCase, so both
     * spellings of the You tab match.
     */
    private String tabSelected = "friends";
    RecyclerFlappyPlayerHistoryAdapter lotteryOthers;
    private List<ApiFlappyPastWinners.TableWinnerData> listLotteryFriendsWinner = new ArrayList<>();
    private List<ApiFlappyPastWinners.TableWinnerData> listLotteryOthersWinners = new ArrayList<>();
    private List<ApiFlappyPastWinners.TableWinnerData> listLotteryYouWinners = new ArrayList<>();
    /**
     * Last page requested for the All list. The scroll listener raises it and getPasTWinnerData
     * reads it to choose between appending a page and rebuilding the screen.
     */
    int pageNo = 1;
    private CrownitTextViewGotic tv_tab_you;
    private CrownitTextViewGotic tv_tab_friends;
    private CrownitTextViewGotic tv_tab_all;
    private CrownitTextViewGotic tv_no_participants;
    private RelativeLayout rl_tab_you;
    private ImageView iv_userPrizeImage;
    private CrownitTextViewGotic tv_UwonPrizeName;
    private boolean isShareVisible = false;
    private LinearLayout ll_wr_fb_share;
    private ImageView img_fb_share;
    private ImageView img_whatsapp_share;
    private ImageView img_shareWinner;
    private ImageView img_cancel_share;
    private TextView tv_cancel_share;
    private CrownitTextView tv_invite_frnd_txt;
    private LinearLayout ll_invite_frnd;
    /**
     * Set when a next page of the All list is requested. It blocks further page requests until a
     * reply with a non-empty All page clears it, or a round is picked in the date strip.
     */
    private boolean loading = false;
    private RelativeLayout container;
    private CallbackManager callbackManager;
    private ProgressDialog mProgress;
    AppRatingHelper appRatingHelper = null;
    private AutoLoopLayout mAutoLoopLayout;
    private LinearLayout ll_promo_reff;
    private RelativeLayout rl_promo_banner_pHolder;

    /**
     * Kept in a field because Picasso holds its Target only weakly. A local Target could be
     * garbage-collected before the bitmap arrives.
     */
    private Target loadtarget1;
    private Target loadtarget;
    private Bitmap bitEflySave;
    private Bitmap bitEflySave1;

    /**
     * Binds the views and installs the three tab listeners and the paging scroll listener.
     * onCreate calls it after the first data request and before the promotion UI is built, because
     * both the reply handler and the promotion code use the views bound here.
     */
    private void setupView() {
        // The promotion card is inflated without a parent. CommonFunctions.buildPromotionUI later
        // receives it together with ll_main_explore_container and its slider and placeholder
        // views.
        homePromotionMainView = LayoutInflater.from(context).inflate(R.layout.card_survey_banner, null);
        mAutoLoopLayout = homePromotionMainView.findViewById(R.id.custom_slider);
        ll_promo_reff = homePromotionMainView.findViewById(R.id.ll_promo_reff);
        rl_promo_banner_pHolder = homePromotionMainView.findViewById(R.id.rl_promo_banner_pHolder);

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
        ll_main_explore_container = (LinearLayout) findViewById(R.id.ll_main_explore_container);

        // The typeface is loaded from assets on each call, and only the round title uses it.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/big_noodle_titling.ttf");

        tv_weekly_rush.setTypeface(font, Typeface.BOLD);
        tv_weekly_rush.setShadowLayer(8, 0, 4, Color.DKGRAY);

        twv_lottery_winner = (TwoWayView) findViewById(R.id.twv_winners);
        // Binds the share views before the tab listeners, because tabSelected and
        // checkShareVisibility touch ll_wr_fb_share and the invite views.
        makeCallToBuildShareUI();
        // The You tab reacts only when Friends or All is the current tab, so tapping it a second
        // time does nothing. It shows the You list, or an empty message when the list is empty.
        tv_tab_you.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrownitStaticData.screenParam = "You";
                // The empty-message view is shown first and then hidden again if the list has
                // rows. The list stays GONE until the data check passes.
                if (tabSelected.equalsIgnoreCase("All") || tabSelected.equalsIgnoreCase("friends")) {
                    tabSelected = "you";
                    appBar.expandToolbar(true);
                    // Only account types 1 and 3 see the server-provided empty message. For other
                    // types, tv_no_participants keeps its earlier visibility.
                    if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                        tv_no_participants.setVisibility(View.VISIBLE);
                        if (data != null && data.getDetails() != null) {
                            if (data.getDetails().getEmpty().getYou() != null && !data.getDetails().getEmpty().getYou().equalsIgnoreCase("")) {
                                tv_no_participants.setText("" + data.getDetails().getEmpty().getYou());
                            }
                        }
                    }
                    lv_participants.setVisibility(View.GONE);

                    // Passing true here lets tabSelected(0, …) create the AppRatingHelper. That
                    // happens only when the user has rows in the You list.
                    if (data != null && data.getDetails() != null && listLotteryYouWinners.size() > 0) {
                        tabSelected(0, true);
                        tv_no_participants.setVisibility(View.GONE);
                        lv_participants.setVisibility(View.VISIBLE);
                        llm = new LinearLayoutManager(context);
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        llm.setSmoothScrollbarEnabled(false);
                        lv_participants.setLayoutManager(llm);

                        lotteryOthers = new RecyclerFlappyPlayerHistoryAdapter(context, listLotteryYouWinners, 1);
                        lv_participants.setAdapter(lotteryOthers);

                        Animation slide = AnimationUtils.loadAnimation(context,
                                R.anim.list_slide_in);
                        slide.setInterpolator(new OvershootInterpolator(1f));
                        lv_participants.startAnimation(slide);
                        // With fewer than 8 rows the app bar is forced expanded. Example: 5 rows
                        // gives 5 < 8, so the toolbar expands again after the list swap.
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
        // The tab is restyled and rl_tab_you is hidden on every tap. The list is swapped only when
        // the previous tab was All or You.
        tv_tab_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrownitStaticData.screenParam = "Friends";
                // tabSelected(1, …) dismisses any AppRatingHelper view and updates the share
                // button through checkShareVisibility.
                tabSelected(1, false);
                rl_tab_you.setVisibility(View.GONE);

                // Adapter mode 2 marks the Friends list; 1 is used for You and 3 for All when
                // RecyclerFlappyPlayerHistoryAdapter is created.
                if (tabSelected.equalsIgnoreCase("All") || tabSelected.equalsIgnoreCase("you")) {
                    tabSelected = "friends";

                    if (data != null && data.getDetails() != null && listLotteryFriendsWinner.size() > 0) {
                        tv_no_participants.setVisibility(View.GONE);
                        lv_participants.setVisibility(View.VISIBLE);
                        llm = new LinearLayoutManager(context);
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        llm.setSmoothScrollbarEnabled(false);
                        lv_participants.setLayoutManager(llm);

                        lotteryOthers = new RecyclerFlappyPlayerHistoryAdapter(context, listLotteryFriendsWinner, 2);
                        lv_participants.setAdapter(lotteryOthers);

                        Animation slide = AnimationUtils.loadAnimation(context,
                                R.anim.list_slide_in);
                        slide.setInterpolator(new OvershootInterpolator(1f));
                        lv_participants.startAnimation(slide);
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
        // Switches to the All list, the only tab whose scrolling loads more pages. The empty
        // message comes from getEmpty().getAll().
        tv_tab_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageNo is kept, since the All list still holds the pages already loaded.
                tabSelected(2, false);
                rl_tab_you.setVisibility(View.GONE);
                // As with the other tabs, a repeat tap on All only restyles it and leaves the list
                // as it is.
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

                        Animation slide = AnimationUtils.loadAnimation(context,
                                R.anim.list_slide_in);
                        slide.setInterpolator(new OvershootInterpolator(1f));
                        lv_participants.startAnimation(slide);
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
        // Pages the All list. A request is made only when scrolling downward, the All tab is
        // active, no page request is pending, and the last item is visible.
        lv_participants.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 means downward scrolling. Upward scrolling, or layout passes with dy ==
                // 0, never trigger a fetch.
                if (dy > 0) {
                    if (tabSelected.equalsIgnoreCase("All")) {
                        int visibleItemCount = llm.getChildCount();
                        int totalItemCount = llm.getItemCount();
                        int pastVisiblesItems = llm.findFirstVisibleItemPosition();

                        if (!loading) {
                            // Example: 6 rows visible, first visible position 14, 20 items in
                            // total. Since 6 + 14 = 20 >= 20, loading becomes true, pageNo goes
                            // from 1 to 2, and page 2 is requested for the current round.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                loading = true;
                                pageNo += 1;
                                getFlappyPastWinnerData(tambolaId, pageNo);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Toggles share mode. With true it marks StaticData.winnerShareActivated and shows only the
     * cancel controls. With false it clears the flag and shows the Facebook and WhatsApp buttons
     * according to the platform flags in the stored Pac-Man share details.
     */
    private void socialShare(boolean isTab) {
        try {
            if (isTab) {
                StaticData.winnerShareActivated = true;
                img_cancel_share.setVisibility(View.VISIBLE);
                tv_cancel_share.setVisibility(View.VISIBLE);
                img_fb_share.setVisibility(View.GONE);
                img_whatsapp_share.setVisibility(View.GONE);
            } else {
                StaticData.winnerShareActivated = false;
                img_cancel_share.setVisibility(View.GONE);
                tv_cancel_share.setVisibility(View.GONE);
                if (sessionManager.getPacmanShareDetails() != null && sessionManager.getPacmanShareDetails().getPlatform().isFacebook()) {
                    img_fb_share.setVisibility(View.VISIBLE);
                } else {
                    img_fb_share.setVisibility(View.GONE);
                }
                if (sessionManager.getPacmanShareDetails() != null && sessionManager.getPacmanShareDetails().getPlatform().isWhatsapp()) {
                    img_whatsapp_share.setVisibility(View.VISIBLE);
                } else {
                    img_whatsapp_share.setVisibility(View.GONE);
                }
                img_shareWinner.setVisibility(View.GONE);
            }
            // Rebinds the current list rows after the mode changes. Any exception in the block,
            // including one from a list with no adapter yet, is caught and printed.
            lv_participants.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Styles the three tab headers for index 0 (You), 1 (Friends) or 2 (All) and shows or hides
     * the rating prompt, the invite views and the share wrapper. It only styles the tabs; callers
     * set the tabSelected string and swap the adapter themselves.
     */
    private void tabSelected(int tab, boolean isSharingOn) {
        switch (tab) {
            case 0:
                // An AppRatingHelper is created only on the You tab with isSharingOn true. When
                // one already exists, it is shown again whatever the flag. Tabs 1, 2 and the
                // default branch dismiss it.
                if (appRatingHelper == null && isSharingOn) {
                    appRatingHelper = new AppRatingHelper(context);
                } else if (appRatingHelper != null) {
                    appRatingHelper.visibleView();
                }
                tv_tab_you.setBackgroundResource(R.drawable.tab_pacman_blue_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_flappy_white_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_flappy_white_right_round);
                tv_tab_you.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_all.setTextColor(Color.parseColor("#2153ab"));
                tv_tab_friends.setTextColor(Color.parseColor("#2153ab"));
                tv_invite_frnd_txt.setVisibility(View.GONE);
                ll_invite_frnd.setVisibility(View.GONE);
                checkShareVisibility();
                break;
            case 1:
                if (appRatingHelper != null) {
                    appRatingHelper.dismissView();
                }
                tv_tab_you.setBackgroundResource(R.drawable.tab_flappy_white_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_pacman_blue_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_flappy_white_right_round);
                tv_tab_friends.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_all.setTextColor(Color.parseColor("#2153ab"));
                tv_tab_you.setTextColor(Color.parseColor("#2153ab"));
                if (sessionManager.getPacmanShareDetails() != null) {
                    sessionManager.getPacmanShareDetails().isShare();
                }
                checkShareVisibility();
                break;
            case 2:
                if (appRatingHelper != null) {
                    appRatingHelper.dismissView();
                }
                tv_tab_you.setBackgroundResource(R.drawable.tab_flappy_white_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_flappy_white_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_pacman_blue_right_round);
                tv_tab_friends.setTextColor(Color.parseColor("#2153ab"));
                tv_tab_all.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_you.setTextColor(Color.parseColor("#2153ab"));
                tv_invite_frnd_txt.setVisibility(View.GONE);
                ll_invite_frnd.setVisibility(View.GONE);
                // The All tab hides the share wrapper directly instead of calling
                // checkShareVisibility, so share stays hidden there even when the share details
                // allow it.
                ll_wr_fb_share.setVisibility(View.GONE);
                break;
            default:
                if (appRatingHelper != null) {
                    appRatingHelper.dismissView();
                }
                tv_tab_you.setBackgroundResource(R.drawable.tab_pacman_blue_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_tambola_white_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_tambola_white_right_round);
                tv_tab_you.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_all.setTextColor(Color.parseColor("#2153ab"));
                tv_tab_friends.setTextColor(Color.parseColor("#2153ab"));
                tv_invite_frnd_txt.setVisibility(View.GONE);
                ll_invite_frnd.setVisibility(View.GONE);
                checkShareVisibility();
        }
    }

    /**
     * The share wrapper is hidden only when share details exist and isShare() is false. When no
     * details are stored, it stays visible.
     */
    public void checkShareVisibility() {
        if (sessionManager.getPacmanShareDetails() != null && sessionManager.getPacmanShareDetails().isShare() == false) {
            ll_wr_fb_share.setVisibility(View.GONE);
        } else {
            ll_wr_fb_share.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses a promotions JSON reply. Only when the response code is 1 and at least one promotion
     * exists does it show CheckinInterstitialEFlyerDialogFragment, passing the raw reply and fixed
     * outlet and screen keys. Null input does nothing, and a parse failure is caught and printed.
     */
    public void eflyerData(String result) {
        try {
            if (result != null) {

                ApiPromotionModel.HomePromotions home = new Gson().fromJson(result, ApiPromotionModel.HomePromotions.class);
                if (home.getResponseCode() == 1) {
                    if (home.getPromotions().size() > 0) {

                        FragmentManager mFragmentManager = getSupportFragmentManager();
                        CheckinInterstitialEFlyerDialogFragment frag = new CheckinInterstitialEFlyerDialogFragment();
                        Bundle args = new Bundle();
                        args.putString("OutletID", "fs_sm_winners");
                        args.putString("outletName", "None");
                        args.putString("categoryId", "None");
                        args.putString("screen", "sm winners");
                        args.putString("result", result);
                        frag.setArguments(args);
                        frag.show(mFragmentManager, "CheckinInterstitialEFlyerDialogFragment");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call creates a new PacManDataHelper for this activity's context. The reply is expected
     * back through pacmanPastWinners.
     */
    public void getFlappyPastWinnerData(String tambolaId, int pageNo) {
        PacManDataHelper pacManDataHelper = new PacManDataHelper(context);
        // tambolaId must be a decimal integer string. Any other string makes parseInt throw
        // NumberFormatException out of this method.
        pacManDataHelper.getPacManWinners(Integer.parseInt(tambolaId), pageNo);
    }

    @Override
    public void pacmanPastWinners(String result) {
        getPasTWinnerData(result);
    }

    /**
     * Handles a winners reply. First it closes any progress dialog. A null result or response code
     * 0 shows an error dialog, and other codes besides 1 are ignored. For code 1, page numbers
     * above 1 only append to the All list; page 1 rebuilds the title, top winners, all three tabs,
     * the default tab and, once, the round strip.
     */
    public void getPasTWinnerData(String result) {
        // The dialog reference is cleared after dismissal, so a second reply cannot dismiss it
        // twice. onCreate and the date-strip click create new dialogs before their requests.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress = null;
        }

        // A null result is treated as a failed request and shows the generic error dialog.
        if (result == null) {
            CommonFunctions.showSomethingWentWrongDialog(context, null, true);
        } else {
            data = gson.fromJson(result, ApiFlappyPastWinners.class);

            // The parsed reply is kept in the data field, which the tab listeners read for their
            // empty-state messages.
            switch (data.getResponseCode()) {
                case 0:
                    CommonFunctions.showSomethingWentWrongDialog(context, data.getErrorMessage(), true);
                    break;
                case 1:
                    // pageNo is the field, not a value in the reply. It is greater than 1 only
                    // after the scroll listener asked for a further All page.
                    if (pageNo > 1) {
                        // An empty page leaves loading set to true, so the scroll listener stops
                        // requesting pages for this round until a date-strip click clears the
                        // flag.
                        if (data.getDetails().getTab().getAll().size() > 0) {
                            loading = false;
                            listLotteryOthersWinners.addAll(data.getDetails().getTab().getAll());
                            lotteryOthers.notifyDataSetChanged();
                        }
                    } else {
                        // Stores the reply's share block in StaticData.gameCommonShare, where
                        // other code can read it.
                        StaticData.gameCommonShare = data.getDetails().getShare();

                        // The round title falls back to "Birdie Rush" when displayId is null or
                        // empty.
                        if (data.getDetails().getDisplayId() != null && !data.getDetails().getDisplayId().equalsIgnoreCase("")) {
                            tv_weekly_rush.setText("" + data.getDetails().getDisplayId());
                        } else {
                            tv_weekly_rush.setText("Birdie Rush");
                        }

                        if (data.getDetails().getHeader() != null && !data.getDetails().getHeader().equalsIgnoreCase("")) {
                            toolbar_title.setText("" + data.getDetails().getHeader());
                        }

                        // The top-winners strip is given a new adapter on each first-page reply
                        // and is hidden when the reply has no top winners.
                        flappyWinners = new FlappyPastWinnerAdapter(context, data.getDetails().getTopWinner());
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

                        // Each tab list is cleared and refilled in place rather than replaced.
                        // That way, an adapter built earlier on the same list object sees the new
                        // rows.
                        if (data.getDetails().getTab().getYou().size() > 0) {
                            listLotteryYouWinners.clear();
                            listLotteryYouWinners.addAll(data.getDetails().getTab().getYou());
                        } else {
                            listLotteryYouWinners.clear();
                        }
                        if (data.getDetails().getTab().getFriends().size() > 0) {
                            listLotteryFriendsWinner.clear();
                            listLotteryFriendsWinner.addAll(data.getDetails().getTab().getFriends());
                            // The Friends label counts the rows received. Example: 3 friend rows
                            // give "Friends (3)", and none gives plain "Friends".
                            tv_tab_friends.setText("Friends (" + listLotteryFriendsWinner.size() + ")");
                        } else {
                            listLotteryFriendsWinner.clear();
                            tv_tab_friends.setText("Friends");
                        }
                        if (data.getDetails().getTab().getAll().size() > 0) {
                            listLotteryOthersWinners.clear();
                            listLotteryOthersWinners.addAll(data.getDetails().getTab().getAll());
                            // The All label uses the server's getAllCount(), not the size of the
                            // first page. So it can show the full total, for example "All (120)"
                            // while only the first page's rows are in the list.
                            tv_tab_all.setText("All" + " (" + data.getDetails().getAllCount() + ")");
                        } else {
                            listLotteryOthersWinners.clear();
                            tv_tab_all.setText("All");
                        }

                        // Picks the default tab in order You, Friends, All, then falls back to an
                        // empty Friends view. The first non-empty list gets a fresh layout
                        // manager, an adapter in mode 1, 2 or 3, and the slide-in animation.
                        if (listLotteryYouWinners.size() > 0) {
                            tabSelected = "You";
                            tabSelected(0, true);
                            rl_tab_you.setVisibility(View.GONE);
                            lv_participants.setVisibility(View.VISIBLE);
                            llm = new LinearLayoutManager(context);
                            llm.setOrientation(LinearLayoutManager.VERTICAL);
                            lv_participants.setLayoutManager(llm);

                            lotteryOthers = new RecyclerFlappyPlayerHistoryAdapter(context, listLotteryYouWinners, 1);
                            lv_participants.setAdapter(lotteryOthers);

                            Animation slide = AnimationUtils.loadAnimation(context,
                                    R.anim.list_slide_in);
                            slide.setInterpolator(new OvershootInterpolator(1f));
                            lv_participants.startAnimation(slide);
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

                            Animation slide = AnimationUtils.loadAnimation(context,
                                    R.anim.list_slide_in);
                            slide.setInterpolator(new OvershootInterpolator(1f));
                            lv_participants.startAnimation(slide);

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

                            Animation slide = AnimationUtils.loadAnimation(context,
                                    R.anim.list_slide_in);
                            slide.setInterpolator(new OvershootInterpolator(1f));
                            lv_participants.startAnimation(slide);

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
                            // This branch reads getEmpty() without the null checks the tab
                            // listeners use, so the reply must contain an empty-text block when
                            // every tab list is empty.
                            if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                                tv_no_participants.setVisibility(View.VISIBLE);
                                if (data.getDetails().getEmpty().getFriends() != null && !data.getDetails().getEmpty().getFriends().equalsIgnoreCase("")) {
                                    tv_no_participants.setText("" + data.getDetails().getEmpty().getFriends());
                                }
                            }
                        }

                        // The round strip is built from the first full reply only. Its click
                        // listener keeps a reference to this copy of the past-round list, so a
                        // later reply cannot change which id a position maps to.
                        if (defaultCall) {
                            defaultCall = false;
                            //get lottery history array
                            final List<ApiFlappyPastWinners.TablePastFlappy> listLotteryPastHistoryDates = new ArrayList<>();

                            // A missing or empty pastGame list gives an empty strip, not an
                            // exception.
                            if (data.getDetails() != null && data.getDetails().getPastGame() != null && data.getDetails().getPastGame().size() > 0) {
                                for (ApiFlappyPastWinners.TablePastFlappy pastFlappy:data.getDetails().getPastGame()
                                     ) {
                                    listLotteryPastHistoryDates.add(pastFlappy);
                                }
                            }

                            final FlappyPastWinnerDateAdapter lotteryPastWinnerDateAdapter = new FlappyPastWinnerDateAdapter(context, listLotteryPastHistoryDates);
                            twv_date.setAdapter(lotteryPastWinnerDateAdapter);

                            // Selecting a round shows a blocking progress dialog, requests page 1
                            // of that round, resets the paging state and highlights the tapped
                            // item.
                            twv_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The field is reset to 1 before the request, so the reply
                                    // handler rebuilds the screen instead of appending to the All
                                    // list.
                                    pageNo = 1;
                                    tambolaId = listLotteryPastHistoryDates.get(position).getId();
                                    mProgress = new ProgressDialog(context);
                                    mProgress.setMessage("Please wait...");
                                    mProgress.setCancelable(false);
                                    mProgress.show();
                                    getFlappyPastWinnerData(tambolaId, 1);
                                    // Clears any pending or stuck paging state from the previous
                                    // round, so scrolling the new round's All list can request
                                    // page 2.
                                    loading = false;
                                    lotteryPastWinnerDateAdapter.updatedPosition(position);
                                    lotteryPastWinnerDateAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Downloads a tip banner with Picasso and stores it in the session as Base64 text of a PNG.
     * Failures and placeholders are ignored, so a failed download leaves the stored tip as it was.
     */
    public void loadBitmapTip(String url) {
        // The Target is created once and reused. Later calls send new URLs to the same callback,
        // which writes the most recent bitmap it receives.
        if (loadtarget1 == null) {
            loadtarget1 = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    try {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument 100 has no effect on the stored
                        // bytes.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        sessionManager.setEFlytipBit(encoded);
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
        Picasso.with(context)
                .load(url)
                .into(loadtarget1);
    }

    /**
     * Records when the full-screen home flyer may be shown next, stores its URL in
     * StaticData.eFlyHome, and shows InterstitialEFlyerAddDialogFragment with from = 1. Index i
     * must be valid in eFlyers, which the promotions callback fills before calling this.
     */
    public void loadBitmaphome(String url, int i) {
        try {
            // Returns early while the activity is finishing, so no dialog is shown and no time is
            // saved for a screen that is closing.
            if (isFinishing())
                return;
            Calendar eFyHome = Calendar.getInstance();
            // The banner frequency is in hours and is converted to milliseconds. Example:
            // frequency 6 gives now + 6 × 3,600,000 = now + 21,600,000 ms. The L suffix makes the
            // multiplication use long arithmetic.
            long homeExTime = eFyHome.getTimeInMillis() + eFlyers.get(i).getBannerFrequency() * 3600000L;
            sessionManager.setEFlyHomeTime(homeExTime);
            StaticData.eFlyHome = url;
            FragmentManager ft = getSupportFragmentManager();
            InterstitialEFlyerAddDialogFragment frag = new InterstitialEFlyerAddDialogFragment();
            Bundle args = new Bundle();
            args.putInt("from", 1);
            frag.setArguments(args);
            frag.show(ft, "InterstitialEFlyerAddDialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the share and invite views and their click listeners. setupView calls it before any
     * tabSelected call, because those calls change these views' visibility.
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
        // Opens the share-template dialog with game type 2, text id 3 and screen "Leaderboard". It
        // uses the platform fragment manager of the context cast to Activity.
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
                    shareGameHomeTemplateDialog.show(((Activity) context).getFragmentManager(), "ShareGameHomeTemplateDialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The share button toggles share mode on and off. isShareVisible tracks the state, and an
        // analytics event with the current tab name is sent only when share mode is switched on.
        ll_wr_fb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShareVisible) {
                    socialShare(false);
                    isShareVisible = false;
                } else {
                    socialShare(true);
                    isShareVisible = true;
                    LocalyticsHelper.postFloatingShare(context, "Birdie Rush", "" + tabSelected);
                }
            }
        });
    }

    /**
     * The order matters: context and sessionManager are set before the first data request and
     * before setupView, because both use them. The content view is set before any findViewById
     * call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pacman_past_winners);
        // Sets up the Facebook SDK and stores a CallbackManager in StaticData. onActivityResult
        // forwards results through that shared instance, and share mode starts off.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        StaticData.callbackManager = callbackManager;
        StaticData.winnerShareActivated = false;
        container = (RelativeLayout) findViewById(com.syberia.crownit.R.id.container);
        CrashlyticsHelper.afterRegister();
        context = this;
        sessionManager = SessionManager.getInstance(this);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        toolbar.setBackgroundColor(Color.parseColor("#2153ab"));
        toolbar_title.setText("Leaderboard");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The blocking progress dialog for the first request is closed by getPasTWinnerData when
        // the reply arrives.
        mProgress = new ProgressDialog(context);
        mProgress.setMessage("Please wait...");
        mProgress.setCancelable(false);
        mProgress.show();
        // The first request asks for round "0", page 1, which is also the starting value of
        // tambolaId.
        getFlappyPastWinnerData("0", 1);

        String fromPage = "Others";
        try {
            // When a caller from another package started the screen for a result, finish() is
            // called. The rest of onCreate still runs, including the analytics event and
            // setupView.
            if (getCallingActivity() != null && !getCallingActivity().getPackageName().equals("com.syberia.crownit")) {
                finish();
            }
            // getStringExtra returns null when the extra is missing, so fromPage can reach the
            // analytics call as null instead of "Others".
            fromPage = getIntent().getStringExtra("previousScreen");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocalyticsHelper.postSnackLeaderBoard(context, fromPage);

        // The flyer display check for the "fs_sm_winners" key runs 2000 ms after onCreate, on the
        // thread that created the Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckinEflyerDataHelper checkinEflyerDataHelper = new CheckinEflyerDataHelper(context);
                checkinEflyerDataHelper.checkDisplayTimeOfEflyer("fs_sm_winners", "", false);
            }
        }, 2000);

        // setupView must run before buildPromotionUI, because it inflates homePromotionMainView
        // and finds the slider and placeholder views passed to it.
        setupView();
        CommonFunctions.buildPromotionUI(ll_main_explore_container, this, homePromotionMainView, mAutoLoopLayout,
                ll_promo_reff, rl_promo_banner_pHolder);
        getHomePromotions();
    }

    /**
     * Loads home promotions for the banner. Online, a cached "HOME_PRMT" entry is used if present;
     * otherwise the API is called with type=home. Offline, only the cache is tried, and the card
     * is hidden if that lookup throws.
     */
    private void getHomePromotions() {
        String endPointName = "HOME_PRMT";
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // The last argument differs between the online (true) and offline (false) cache
            // lookups. The cached value goes straight to setUpHomePromotionalBanner.
            DatabaseModel.ApiResponseModel apiResponseModel = new CommonFunctions().getcachedApiData(context,
                    endPointName, "N/A", true);
            // Only a cache miss leads to a network call. Its reply goes to callBackHomePromotions,
            // which also handles flyers.
            if (apiResponseModel == null) {
                Map<String, String> params = new HashMap<>();
                params.put("type", "home");
                new ListingApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(16, callBackHomePromotions);
            } else {
                setUpHomePromotionalBanner(apiResponseModel.getValue());
            }
        } else {
            // When offline with no cache entry, nothing is shown or hidden. The card keeps
            // whatever state buildPromotionUI gave it.
            try {
                DatabaseModel.ApiResponseModel apiResponseModel = new CommonFunctions().getcachedApiData(context,
                        endPointName, "N/A", false);
                if (apiResponseModel != null) {
                    setUpHomePromotionalBanner(apiResponseModel.getValue());
                }
            } catch (Exception e) {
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
     * Handles the home-promotions API reply. A successful reply is cached for
     * StaticApiTags.HOME_PROMOTION_TIME, rendered, and scanned for flyers. A null result, the text
     * "null", a non-1 code or any exception hides the promotion card.
     */
    NetworkInterface callBackHomePromotions = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // The check also catches the literal string "null" as well as a real null.
            if (result != null && !result.equals("null")) {
                try {
                    homePromotions = gson.fromJson(result, ApiPromotionModel.HomePromotions.class);
                    if (homePromotions.getResponseCode() == 1) {
                        String endPointName = "HOME_PRMT";
                        CommonFunctions commonFunctions = new CommonFunctions();
                        commonFunctions.deleteAndInsertEntryInCache(context, endPointName,
                                "N/A", "Home Promotions",
                                result, StaticApiTags.HOME_PROMOTION_TIME);
                        setUpHomePromotionalBanner(result);
                        eFlyers = homePromotions.geteFlyers();
                        if (eFlyers != null && eFlyers.size() > 0) {
                            // Stored flyer data and the tip bitmap are cleared before the new
                            // reply is saved. A reply with no flyers leaves both cleared.
                            sessionManager.setEFlyData(null);
                            sessionManager.setEFlytipBit(null);
                            sessionManager.setEFlyData(result);
                            for (int i = 0; i < eFlyers.size(); i++) {
                                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase
                                        ("full_screen_home")) {
                                    long timeNow = Calendar.getInstance().getTimeInMillis();
                                    // A full-screen flyer is shown only after its stored next-show
                                    // time has passed and both onboarding steps have been shown.
                                    // Each matching flyer calls loadBitmaphome, which sets the
                                    // next-show time again.
                                    if (sessionManager.getEFlyHomeTime() <= timeNow && sessionManager
                                            .isOnBoardingImageShown() && sessionManager.isOnBoardingSurveyShown()) {
                                        loadBitmaphome(eFlyers.get(i).getBanner(), i);
                                    }
                                }
                                // Tip flyers save their id and name and start a download of the
                                // banner image. With several tip flyers, the saved id and name
                                // come from the last one, while the stored image is whichever
                                // download finishes last.
                                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource()
                                        .equalsIgnoreCase("tips")) {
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

    /**
     * Renders a promotions JSON string into the slider. Code 0, or code 1 with no promotions,
     * hides the card. Code 1 with promotions shows it with banner type 3. A parse error hides the
     * card and is logged.
     */
    public void setUpHomePromotionalBanner(String result) {
        try {
            // These two visibility changes happen before parsing, so they apply even when the code
            // later hides the whole card.
            ll_promo_reff.setVisibility(View.VISIBLE);
            rl_promo_banner_pHolder.setVisibility(View.GONE);
            homePromotions = gson.fromJson(result, ApiPromotionModel.HomePromotions.class);
            // Response codes other than 0 and 1 leave the card's visibility unchanged.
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

                        CommonFunctions.setPromotionalSlider(context, mAutoLoopLayout,
                                homePromotions.getPromotions(),
                                "Explore", 3, true);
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
     * When this screen is the only activity in its task, Back opens home with
     * StaticData.isHomeRefresh set, instead of leaving the app. Otherwise it just finishes.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            StaticData.isHomeRefresh = true;
            SendIntentHelper sendIntentHelper = new SendIntentHelper();
            sendIntentHelper.sendIntentTo(context, "HOME", new Bundle());
            finish();
        } else {
            finish();
        }
    }

    /**
     * Facebook results are routed through the CallbackManager that onCreate stored in StaticData.
     * That shared reference is used, so a later screen that replaces it also receives these
     * results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StaticData.callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
