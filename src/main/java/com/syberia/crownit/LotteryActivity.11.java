package com.syberia.crownit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.CallbackManager;
import com.syberia.adapters.LotteryTicketGridAdapter;
import com.syberia.crownit.util.ControllableAppBarLayout;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.WeeklyRushGame;
import com.syberia.helpers.AppIndexingHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.TableLotteryHome;
import com.syberia.models.TableLotteryWinnersLive;
import com.syberia.models.TablePromotions;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

/**
 * Weekly Rush screen. It reacts to app bar scrolling, ticket-grid play callbacks, rush game
 * updates and dialog dismissals. The rush shown is picked by rush_type, and an on/off switch can
 * change it when the cached home data allows a toggle.
 */
public class LotteryActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, LotteryTicketGridAdapter.LetsPlay, WeeklyRushGame.LetsUpdate, DialogInterface.OnDismissListener {
    ControllableAppBarLayout appbar_lottery;
    boolean isFromRushCardBottomSection = false;
    LinearLayout ll_comingSoon, ll_liveHeader, ll_preHeader, ll_main_explore_container, ll_friendsOthers,
            ll_main_view_overcoordinate, ll_seeAllWinners;
    TwoWayView twv_friends, twv_others;
    Activity context;
    private ImageView iv_timer_image, iv_prize;
    private CrownitTextView tv_showNoTicketsMessage, tv_winnerName;
    private CrownitTextView timer_count, live_tv, timer_live_tv;
    private CrownitTextView tv_prize_txt_label, tv_total_prize_worth, tv_upcomming_timer_label, tv_no_thanks;
    private TablePromotions wr_full_screen, wed_wr_eFlyer_banner, fri_wr_eFlyer_banner, wr_eFlyer_banner;
    private ApiPromotionModel.HomePromotions homepromo;
    boolean stopAllthreads = false;
    private RecyclerView gridView;
    private ImageView arrow_image;
    private LinearLayout ll_list_friends;
    private LinearLayout ll_menu;
    private LinearLayout ll_menu_box;
    private TableLotteryHome lotteryHomeData;
    private List<TablePromotions> eFlyers;
    private CrownitTextView tv_tab_all;
    private CrownitTextView tv_see_how;
    private CrownitTextView tv_tab_friends;
    private ImageView timer;
    private RelativeLayout rl_bonus_sug_text;
    private ProgressBar mProgressBar;
    private RecyclerView lv_playing_this_week;
    private LinearLayout ll_empty_friend_list_playing;
    private View view_top_blank;
    private SessionManager sessionManager;
    private CrownitTextView pastwinner_iv;
    private RelativeLayout ll;
    private int showNagg;
    private CrownitTextView tv_see_allmessage;
    private CrownitTextView tv_toolbar_text;
    private ImageView back_button_lottery_activity;
    private ImageView mPrizeImage;
    private CrownitTextView tv_noofprizes;
    private CardView cv_frinds_login;
    private LinearLayout ll_prize_name_count;
    private LinearLayout ll_wr_fb_share;
    private LinearLayout ll_wr_fb_share_parent;
    private ImageView img_fb_share;
    private ImageView img_whatsapp_share;
    private CrownitTextView tv_prize_name;
    private ImageView iv_state_circle;
    private CrownitTextView tv_prize_amt;
    private CrownitTextView tv_band_text;
    private CrownitTextView tv_prizeName;
    private LinearLayout ll_main_claim_success;
    private ImageView iv_prizeImage_claim;
    private ImageView iv_winner_image_claim;
    private CrownitTextView tv_winner_name_claim;
    private CrownitButton btn_ShareOnFb;

    private LinearLayout linear_main;
    private ImageView iv_pepsi_logo;
    private ImageView iv_chr_phone;
    private ImageView fb_chr_authButton;
    private ImageView iv_chr_submit_btn;
    private CrownitTextView tv_chr_title;
    private RelativeLayout rv_chr_phone_enter_parent;
    private LinearLayout ll_registrationstatus;
    private CrownitEditText et_chr_phone_num;
    private ImageView iv_wwr_dot;

    private ImageView iv_eFlyer_banner;

    boolean isToggleVisible = false;
    private RelativeLayout rl_weelyrush_toggle;
    private RelativeLayout container;

    private CardView cv_chr_main;
    boolean isNewWeeklyrush = false;
    private Switch switch_on_off;
    int rush_type = 5;
    int rush_typeDeeplink = 0;

    private int eFlyerBannerId = 0;
    private String eFlyerBannerName = "NONE";
    private CrownitTextView tv_wr_ontext;
    private CrownitTextView tv_wr_offtext;
    private LinearLayout ll_promo_reff;
    View homePromotionMainView;

    List<TableLotteryWinnersLive> friendsWhoWon;
    ApiListingModel.LotteryWinningGuys lotteryWinningGuys;
    private int isclaimValue;
    private RelativeLayout rl_promo_banner_pHolder;
    private AutoLoopLayout mAutoLoopLayout;
    private View view_eFlyer_banner;
    private CallbackManager callbackManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        container = (RelativeLayout) findViewById(R.id.container);
        Intent intent2 = getIntent();
        String action = intent2.getAction();
        // Set on every creation, however the screen was launched.
        StaticData.gameName = "WR";
        // A deep link counts only when it has exactly two path segments, and the second must be a
        // number. For example "/weekly-rush/3" gives rush_typeDeeplink = 3. Anything else leaves
        // it at 0, which later means "no deep link".
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = intent2.getData();
            List<String> params = data.getPathSegments();
            // A non-numeric segment throws NumberFormatException. It is caught here so the screen
            // still opens with rush_typeDeeplink left at 0.
            try {
                if (params.size() == 2) {
                    String id = params.get(1);
                    rush_typeDeeplink = Integer.parseInt(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        new AppIndexingHelper(this, "Win prizes weekly on Prizely", "Win exciting prizes weekly only on Prizely App", "http://prizely.example/weekly-rush");
        // The same CallbackManager is also published through StaticData, so code outside this
        // activity reaches this instance.
        callbackManager = CallbackManager.Factory.create();
        StaticData.callbackManager = callbackManager;
        CrashlyticsHelper.afterRegister();
        // The screen stays awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        showNagg = 0;
        sessionManager = SessionManager.getInstance(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        rl_weelyrush_toggle = (RelativeLayout) findViewById(R.id.rl_weelyrush_toggle);
        tv_wr_ontext = (CrownitTextView) findViewById(R.id.tv_wr_ontext);
        tv_wr_offtext = (CrownitTextView) findViewById(R.id.tv_wr_offtext);
        switch_on_off = (Switch) findViewById(R.id.switch_on_off);
        ll_main_view_overcoordinate = (LinearLayout) findViewById(R.id.ll_main_view_overcoordinate);
        cv_frinds_login = (CardView) findViewById(R.id.cv_friends_login);
        iv_wwr_dot = (ImageView) findViewById(R.id.iv_wwr_dot);
        ll = (RelativeLayout) findViewById(R.id.ll);
        rl_bonus_sug_text = (RelativeLayout) findViewById(R.id.rl_bonus_sug_text);
        timer = (ImageView) findViewById(R.id.timer);
        gridView = (RecyclerView) findViewById(R.id.ticket_listing);
        twv_friends = (TwoWayView) findViewById(R.id.twv_lotteryFriends);
        twv_others = (TwoWayView) findViewById(R.id.twv_lotteryOthers);
        timer_count = (CrownitTextView) findViewById(R.id.timer_count);
        live_tv = (CrownitTextView) findViewById(R.id.live_tv);
        timer_live_tv = (CrownitTextView) findViewById(R.id.timer_live_tv);
        ll_comingSoon = (LinearLayout) findViewById(R.id.ll_comming_soon);
        ll_friendsOthers = (LinearLayout) findViewById(R.id.ll_frnds_others);
        // A click listener makes the view clickable. Taps on it are consumed instead of reaching
        // views underneath, even though the handler does nothing.
        ll_friendsOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tv_showNoTicketsMessage = (CrownitTextView) findViewById(R.id.tv_comming_soon);
        ll_liveHeader = (LinearLayout) findViewById(R.id.la_ll_live);
        iv_timer_image = (ImageView) findViewById(R.id.iv_timer_image);
        ll_seeAllWinners = (LinearLayout) findViewById(R.id.ll_see_all);
        ll_preHeader = (LinearLayout) findViewById(R.id.la_ll_pre);
        iv_prize = (ImageView) findViewById(R.id.im_winner_prize);
        tv_winnerName = (CrownitTextView) findViewById(R.id.tv_winner_name);
        tv_prizeName = (CrownitTextView) findViewById(R.id.tv_prizeName);
        ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
        ll_menu_box = (LinearLayout) findViewById(R.id.ll_menu_box);
        // Starts hidden. The ll_menu click toggles it.
        ll_menu_box.setVisibility(View.GONE);
        ll_list_friends = (LinearLayout) findViewById(R.id.ll_list_friends);
        arrow_image = (ImageView) findViewById(R.id.arrow_image);
        tv_tab_all = (CrownitTextView) findViewById(R.id.tv_tab_all);
        tv_see_how = (CrownitTextView) findViewById(R.id.tv_see_how);
        tv_tab_friends = (CrownitTextView) findViewById(R.id.tv_tab_friends);
        lv_playing_this_week = (RecyclerView) findViewById(R.id.lv_playing_this_week);
        ll_empty_friend_list_playing = (LinearLayout) findViewById(R.id.ll_empty_friend_list_playing);
        view_top_blank = findViewById(R.id.view_top_blank);
        pastwinner_iv = (CrownitTextView) findViewById(R.id.pastwinner_iv);
        tv_see_allmessage = (CrownitTextView) findViewById(R.id.tv_see_allmessage);
        tv_toolbar_text = (CrownitTextView) findViewById(R.id.tv_toolbar_text);
        back_button_lottery_activity = (ImageView) findViewById(R.id.back_button_lottery_activity);
        mPrizeImage = (ImageView) findViewById(R.id.iv_prizeimage);
        tv_noofprizes = (CrownitTextView) findViewById(R.id.tv_noofprizes);
        ll_prize_name_count = (LinearLayout) findViewById(R.id.ll_prize_name_count);
        ll_wr_fb_share = (LinearLayout) findViewById(R.id.ll_wr_fb_share);
        ll_wr_fb_share_parent = (LinearLayout) findViewById(R.id.ll_wr_fb_share_parent);
        img_fb_share = (ImageView) findViewById(R.id.img_fb_share);
        img_whatsapp_share = (ImageView) findViewById(R.id.img_whatsapp_share);
        tv_prize_txt_label = (CrownitTextView) findViewById(R.id.tv_prize_txt_label);
        tv_prize_name = (CrownitTextView) findViewById(R.id.tv_prize_name);
        tv_upcomming_timer_label = (CrownitTextView) findViewById(R.id.tv_upcomming_timer_label);
        iv_state_circle = (ImageView) findViewById(R.id.iv_state_circle);
        tv_total_prize_worth = (CrownitTextView) findViewById(R.id.tv_total_prize_worth);
        tv_prize_amt = (CrownitTextView) findViewById(R.id.tv_prize_amt);
        tv_band_text = (CrownitTextView) findViewById(R.id.tv_band_text);
        ll_main_claim_success = (LinearLayout) findViewById(R.id.ll_main_claim_success);
        iv_prizeImage_claim = (ImageView) findViewById(R.id.iv_prizeImage_claim);
        iv_winner_image_claim = (ImageView) findViewById(R.id.iv_winner_image_claim);
        tv_winner_name_claim = (CrownitTextView) findViewById(R.id.tv_winner_name_claim);
        tv_no_thanks = (CrownitTextView) findViewById(R.id.tv_no_thanks);
        btn_ShareOnFb = (CrownitButton) findViewById(R.id.btn_ShareOnFb);

        linear_main = (LinearLayout) findViewById(R.id.linear_main);
        iv_pepsi_logo = (ImageView) findViewById(R.id.iv_pepsi_logo);
        et_chr_phone_num = (CrownitEditText) findViewById(R.id.et_chr_phone_num);
        tv_chr_title = (CrownitTextView) findViewById(R.id.tv_chr_title);
        iv_chr_submit_btn = (ImageView) findViewById(R.id.iv_chr_submit_btn);
        iv_chr_phone = (ImageView) findViewById(R.id.iv_chr_phone);
        fb_chr_authButton = (ImageView) findViewById(R.id.fb_chr_authButton);
        rv_chr_phone_enter_parent = (RelativeLayout) findViewById(R.id.rv_chr_phone_enter_parent);
        ll_registrationstatus = (LinearLayout) findViewById(R.id.ll_registrationstatus);
        cv_chr_main = (CardView) findViewById(R.id.cv_chr_main);
        iv_eFlyer_banner = (ImageView) findViewById(R.id.iv_eFlyer_banner);

        view_eFlyer_banner = findViewById(R.id.view_eFlyer_banner);

        ll_main_explore_container = (LinearLayout) findViewById(R.id.ll_main_explore_container);
        // Inflated with no parent, so it is attached only when buildPromotionUI places it in the
        // container.
        homePromotionMainView = LayoutInflater.from(context)
                .inflate(R.layout.card_survey_banner, null);
        mAutoLoopLayout = (AutoLoopLayout) homePromotionMainView.findViewById(R.id.custom_slider);
        ll_promo_reff = (LinearLayout) homePromotionMainView.findViewById(R.id.ll_promo_reff);
        rl_promo_banner_pHolder = (RelativeLayout) homePromotionMainView.findViewById(R.id.rl_promo_banner_pHolder);
        CommonFunctions.buildPromotionUI(ll_main_explore_container, LotteryActivity.this, homePromotionMainView, mAutoLoopLayout, ll_promo_reff, rl_promo_banner_pHolder);
        // Runs after buildPromotionUI so the promotion views already exist when data arrives.
        getHomePromotions();

        try {
            // The interstitial is requested only when the session flag equals 1. An exception
            // while requesting is caught so the rest of the screen is still built.
            if (sessionManager.getAdInterstitialWRON() == 1) {
                AdRequest adRequestInter = new AdRequest.Builder().build();
                InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequestInter,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The interstitial ad reference will be null until
                                // an ad is loaded.
                                setInterstitialAd(LotteryActivity.this, interstitialAd);
                                // The ad is stored first and then shown as soon as it loads, on
                                // top of this screen.
                                getInterstitialAd(LotteryActivity.this).show(LotteryActivity.this);
                                LocalyticsHelper.postThirdPartyAdEvent("Interstitial", "Weekly Rush", context);
                                getTag(LotteryActivity.this);
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                getTag(LotteryActivity.this);
                                loadAdError.toString();
                                // A failed load clears the stored ad, so no earlier ad reference
                                // is left behind.
                                setInterstitialAd(LotteryActivity.this, null);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // White shadow with radius 4, no horizontal offset and 2 px downward offset.
        tv_prize_name.setShadowLayer(4, 0, 2, Color.WHITE);


        setUpViewsForPrizeAnimation();
        appbar_lottery = (ControllableAppBarLayout) findViewById(R.id.appbar_lottery);
        appbar_lottery.addOnOffsetChangedListener(this);

//To find a particular value is claim or not
        if (getIntent().hasExtra("isClaim")) {
            // getIntExtra falls back to 0 when the value is not an int. When the extra is absent,
            // isclaimValue keeps its field default of 0.
            isclaimValue = getIntent().getIntExtra("isClaim", 0);
        }


        handleUserStatus(sessionManager.getUserAccountType(), 0);

        // Each eFlyer source name is matched case-insensitively, and entries with a null source
        // are skipped. If several entries share a source, the last one in the list wins.
        if (sessionManager.getEFlyData() != null) {
            String eflyData = sessionManager.getEFlyData();
            Gson gson = new Gson();
            homepromo = gson.fromJson(eflyData, ApiPromotionModel.HomePromotions.class);
            eFlyers = homepromo.geteFlyers();
            for (int i = 0; i < eFlyers.size(); i++) {
                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase("wed_wr_prize")) {
                    wed_wr_eFlyer_banner = eFlyers.get(i);
                }
                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase("fri_wr_prize")) {
                    fri_wr_eFlyer_banner = eFlyers.get(i);
                }

                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase("wr_full_screen")) {
                    wr_full_screen = eFlyers.get(i);

                    long currentTime = Calendar.getInstance().getTimeInMillis();

                    // When this screen was opened from the full-screen banner, that banner is not
                    // loaded again. Otherwise it loads only once the saved next-show time is at or
                    // before now.
                    if (!getIntent().hasExtra("fromfullscreen")) {

                        if (sessionManager.getEFlyWRTime() <= currentTime) {
                            loadBitmaphome(eFlyers.get(i).getBanner(), i);
                        }

                    }

                }
            }
        }

        // Only the presence of the extra matters. Its value is never read.
        if (getIntent().hasExtra("rushCardBottomSection")) {
            isFromRushCardBottomSection = true;
        }


        tv_toolbar_text.setText("Weekly Rush");
        pastwinner_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LotteryHistoryActivity.class);
                // rush_type is passed as a String, for example 5 becomes "5".
                intent.putExtra("showShare", getShowShareOnPastWinner(LotteryActivity.this));
                intent.putExtra("rush_type", rush_type + "");
                startActivity(intent);

            }
        });
        back_button_lottery_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ll_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the menu box between VISIBLE and GONE.
                int visibilitty = getMenuBox(LotteryActivity.this).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                getMenuBox(LotteryActivity.this).setVisibility(visibilitty);
            }
        });

        ll_menu_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu box closes itself before opening history, so it is hidden when the user
                // comes back.
                if (getMenuBox(LotteryActivity.this).getVisibility() == View.VISIBLE) {
                    getMenuBox(LotteryActivity.this).setVisibility(View.GONE);
                }
                Intent intent = new Intent(context, LotteryHistoryActivity.class);
                intent.putExtra("showShare", getShowShareOnPastWinner(LotteryActivity.this));
                intent.putExtra("rush_type", rush_type + "");
                startActivity(intent);
            }
        });

        friendsWhoWon = new ArrayList<>();

        lotteryHomeData = sessionManager.getLotteryHomeDetails();
        // The toggle needs cached home data that includes toggle details. Without them the screen
        // falls back to the Friday banner and a plain lottery call.
        if (lotteryHomeData != null && lotteryHomeData.getToggleDetails() != null) {
            // Any showToggle value other than 1 hides the toggle and skips the switch logic
            // entirely.
            if (lotteryHomeData.getToggleDetails().getShowToggle() == 1) {
                // weelyrush toggle code start here
                rl_weelyrush_toggle.setVisibility(View.VISIBLE);
                isToggleVisible = true;
                tv_wr_ontext.setText(lotteryHomeData.getToggleDetails().getOnText());
                tv_wr_offtext.setText(lotteryHomeData.getToggleDetails().getOffText());


                // While the toggle row is visible, the main view is pushed down by
                // margine_weeklyrushtoggle.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_main_view_overcoordinate.getLayoutParams();
                lp.setMargins(0, (int) getResources().getDimension(R.dimen.margine_weeklyrushtoggle), 0, 0);
                ll_main_view_overcoordinate.setLayoutParams(lp);


                // Source of rush_type, highest first: a non-zero deep link value, then the
                // "rush_type" int extra, then the "rushtype" int extra, then the toggle's saved
                // default. A missing or non-int extra value becomes 5.
                if (rush_typeDeeplink != 0) {
                    rush_type = rush_typeDeeplink;
                } else if (getIntent().hasExtra("rush_type")) {
                    rush_type = getIntent().getIntExtra("rush_type", 5);
                } else if (getIntent().hasExtra("rushtype")) {
                    rush_type = getIntent().getIntExtra("rushtype", 5);
                } else {
                    rush_type = lotteryHomeData.getToggleDetails().getDefaultValue();
                }

                // The listener is attached before setChecked below, so setChecked(true) runs this
                // code and starts the first load. setChecked only notifies when the state actually
                // changes.
                switch_on_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            try {
                                // Only the analytics call is guarded. A failure here must not stop
                                // the switch from loading the new rush.
                                LocalyticsHelper.postWRToggleEvent(getLotteryHomeData(LotteryActivity.this).getToggleDetails().getOnText(), context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            setLotteryFinished(LotteryActivity.this, false);
                            lotteryWinningGuys = null;
                            setFlagFriend(LotteryActivity.this, true);
                            if (getLotteryHomeData(LotteryActivity.this).getToggleDetails().isOnShare()) {
                                setShowShareOnPastWinner(LotteryActivity.this, 1);
                            } else {
                                setShowShareOnPastWinner(LotteryActivity.this, 0);
                            }
                            // On label in green, off label in dark grey.
                            getWrOffTextView(LotteryActivity.this).setTextColor(Color.parseColor("#373737"));
                            getWrOnText(LotteryActivity.this).setTextColor(Color.parseColor("#8EBC3F"));

                            // Set before the reload so work still running for the previous rush
                            // can see it should stop.
                            stopAllthreads = true;
                            getContainer(LotteryActivity.this).setBackgroundResource(R.drawable.bg_lottery);
                            // The chosen on-value is written back as the toggle default and saved
                            // to the session. A later open with no deep link or extra then starts
                            // on this rush.
                            rush_type = getLotteryHomeData(LotteryActivity.this).getToggleDetails().getOnValue();
                            getLotteryHomeData(LotteryActivity.this).getToggleDetails().setDefaultValue(rush_type);
                            getSessionManager(LotteryActivity.this).setLotteryHomeDetails(getLotteryHomeData(LotteryActivity.this));
                            // rush_type 5 keeps isNewWeeklyrush false. Any other on-value sets it
                            // true and turns off the session flag for the dot, so the dot stays
                            // hidden on later opens too.
                            if (rush_type == 5) {
                                isNewWeeklyrush = false;
                            } else {
                                isNewWeeklyrush = true;
                                getSessionManager(LotteryActivity.this).setIsShow_WWR_DOT(false);
                                getWwrDot(LotteryActivity.this).setVisibility(View.GONE);
                            }


                            // A new progress dialog is created on every switch-on and shown before
                            // the API call, so the user cannot act on the old rush's data
                            // meanwhile.
                            setToggleProgress(LotteryActivity.this, new ProgressDialog(context));
                            getToggleProgress(LotteryActivity.this).setMessage("Please Wait..");
                            getToggleProgress(LotteryActivity.this).show();

                            callLotteryApi(LotteryActivity.this, "0");

                        } else {

                            switchOffData(LotteryActivity.this);
                        }
                    }
                });
                if (rush_type == lotteryHomeData.getToggleDetails().getOnValue()) {
                    switch_on_off.setChecked(true);

                    // rush_type 3 never shows the dot. For any other value the dot follows the
                    // session flag.
                    if (rush_type == 3) {
                    } else if (sessionManager.isShow_WWR_DOT()) {
                        iv_wwr_dot.setVisibility(View.VISIBLE);
                    }
                    // The on state uses the Friday banner, the off state uses the Wednesday
                    // banner, and screens without a toggle use the Friday banner. A click handler
                    // is set only when the banner URL is non-empty.
                    wr_eFlyer_banner = fri_wr_eFlyer_banner;
                    if (fri_wr_eFlyer_banner != null && fri_wr_eFlyer_banner.getBanner() != null && !fri_wr_eFlyer_banner.getBanner().isEmpty()) {
                        eFlyerBannerId = fri_wr_eFlyer_banner.getId();
                        eFlyerBannerName = fri_wr_eFlyer_banner.getName();
                        iv_eFlyer_banner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new PromoClickHelper(context, getEFlyerBanner2(LotteryActivity.this), "Weekly Rush", false);
                            }
                        });
                        Picasso.with(context).load(fri_wr_eFlyer_banner.getBanner()).into(iv_eFlyer_banner);
                    }

                } else {
                    switch_on_off.setChecked(false);
                    if (rush_type == 3) {
                    } else if (sessionManager.isShow_WWR_DOT()) {
                        iv_wwr_dot.setVisibility(View.VISIBLE);
                    }
                    wr_eFlyer_banner = wed_wr_eFlyer_banner;
                    if (wed_wr_eFlyer_banner != null && wed_wr_eFlyer_banner.getBanner() != null && !wed_wr_eFlyer_banner.getBanner().isEmpty()) {
                        eFlyerBannerId = wed_wr_eFlyer_banner.getId();
                        eFlyerBannerName = wed_wr_eFlyer_banner.getName();
                        iv_eFlyer_banner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new PromoClickHelper(context, getWedWrEFlyerBanner(LotteryActivity.this), "Weekly Rush", false);
                            }
                        });
                        Picasso.with(context).load(wed_wr_eFlyer_banner.getBanner()).into(iv_eFlyer_banner);
                    }
                    // If the switch is already off, setChecked(false) does not call the listener.
                    // The off-state load is therefore started directly here.
                    switchoffdata();
                }


            } else {
                rl_weelyrush_toggle.setVisibility(View.GONE);
                wr_eFlyer_banner = fri_wr_eFlyer_banner;
                if (fri_wr_eFlyer_banner != null && fri_wr_eFlyer_banner.getBanner() != null && !fri_wr_eFlyer_banner.getBanner().isEmpty()) {
                    eFlyerBannerId = fri_wr_eFlyer_banner.getId();
                    eFlyerBannerName = fri_wr_eFlyer_banner.getName();
                    iv_eFlyer_banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new PromoClickHelper(context, getEFlyerBanner2(LotteryActivity.this), "Weekly Rush", false);
                        }
                    });
                    Picasso.with(context).load(fri_wr_eFlyer_banner.getBanner()).into(iv_eFlyer_banner);
                }
                lotteryApiCall("0");
            }

        } else {
            rl_weelyrush_toggle.setVisibility(View.GONE);
            wr_eFlyer_banner = fri_wr_eFlyer_banner;
            if (fri_wr_eFlyer_banner != null && fri_wr_eFlyer_banner.getBanner() != null && !fri_wr_eFlyer_banner.getBanner().isEmpty()) {
                eFlyerBannerId = fri_wr_eFlyer_banner.getId();
                eFlyerBannerName = fri_wr_eFlyer_banner.getName();
                iv_eFlyer_banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new PromoClickHelper(context, getEFlyerBanner2(LotteryActivity.this), "Weekly Rush", false);
                    }
                });
                Picasso.with(context).load(fri_wr_eFlyer_banner.getBanner()).into(iv_eFlyer_banner);
            }
            lotteryApiCall("0");
        }


        // With the "test" extra, lottery and friends data come as strings from the extras. The
        // intermediate screen and the white progress bar are hidden. This runs after the normal
        // load has already been started above.
        if (getIntent().hasExtra("test")) {
            Bundle extras = getIntent().getExtras();
            String lotteryData = extras.getString("lotteryData");
            String friendsData = extras.getString("friendsData");

            findViewById(R.id.v_intermediate_screen).setVisibility(View.GONE);
            findViewById(R.id.progress_bar_white_bar).setVisibility(View.GONE);
            getLotteryData(lotteryData);
            getFriendsData(friendsData);

        }
    }
}
