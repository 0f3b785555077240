/*
 * Shows the winners of one weekly draw in three tabs (you, friends, all) and lets the user switch
 * to an earlier draw from a horizontal date strip. setupView binds the views, wires the tab clicks
 * and the paging scroll listener, and sends the first request. callBackLotteryWinners parses each
 * reply into the shared lists, picks the starting tab and starts the steal countdown. A page-1
 * reply rebuilds the whole screen, while later pages only append to the all-winners list. Two
 * CountDownTimers run in sequence and change each friend winner's steal state. A promotions banner
 * and eFlyer check load alongside from cache or network.
 */
package com.syberia.crownit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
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
import com.syberia.adapters.LotteryHistoryYouTabAdapter;
import com.syberia.adapters.LotteryPastWinnerAdapter;
import com.syberia.adapters.LotteryPastWinnerDateAdapter;
import com.syberia.adapters.RecyclerPlayerHistoryAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.apis.OffersApis;
import com.syberia.crownit.util.ControllableAppBarLayout;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.db.DatabaseModel;
import com.syberia.fragments.CheckinInterstitialEFlyerDialogFragment;
import com.syberia.fragments.InterstitialEFlyerAddDialogFragment;
import com.syberia.fragments.ShareStealTemplateDialog;
import com.syberia.fragments.ShareWinnerTemplateDialog;
import com.syberia.helpers.AppIndexingHelper;
import com.syberia.helpers.AppRatingHelper;
import com.syberia.helpers.CheckinEflyerDataHelper;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.LotteryDateModel;
import com.syberia.models.TableLotteryWinner;
import com.syberia.models.TableOwnCongrats;
import com.syberia.models.TablePromotions;
import com.syberia.models.TableStealDetails;
import com.syberia.models.TableUserPrize;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.FacebookProfilePicHelper;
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
 * Also receives visibleTimer calls from RecyclerPlayerHistoryAdapter rows, so a row can open the
 * steal-limit banner or reveal the friends steal timer.
 */
public class LotteryHistoryActivity extends BaseActivity implements RecyclerPlayerHistoryAdapter.VisibleTimer {

    private String TAG = LotteryHistoryActivity.class.getSimpleName();

    private RecyclerView lv_participants;
    private TwoWayView twv_date;
    private CrownitTextView tv_no_participants;
    CardView cv_frinds_login;
    ImageView iv_fbLogin;
    CrownitTextView tv_friends_loginText;
    CrownitTextView tv_friedns_signUp;
    private ProgressDialog pdHCSL;
    /**
     * Adapter for the strip of prize winners at the top. Each page-1 reply creates a new one over
     * listLotteryWinner, so the list instance it reads stays the same.
     */
    private LotteryPastWinnerAdapter lotteryWinners = null;
    /**
     * The three winner lists are handed to adapters by reference. They are cleared and refilled in
     * place, so a notifyDataSetChanged on the bound adapter shows the new rows without a new
     * adapter.
     */
    private List<TableLotteryWinner> listLotteryWinner = new ArrayList<>();
    private List<TableLotteryWinner> listLotteryFriendsWinner = new ArrayList<>();
    private List<TableLotteryWinner> listLotteryOthersWinners = new ArrayList<>();
    /**
     * Whichever RecyclerPlayerHistoryAdapter is bound to lv_participants for the friends or all
     * tab. Replies for later pages notify it after appending to listLotteryOthersWinners.
     */
    private RecyclerPlayerHistoryAdapter lotteryOthers = null;
    private Bitmap bitEflySave;
    private Bitmap bitEflySave1;
    private Target loadtarget1;
    private Target loadtarget;
    private RelativeLayout container;

    /**
     * True until the first successful page-1 reply builds the date strip. Choosing another date
     * later reuses that strip and its click listener.
     */
    private boolean defaultCall = true;
    private String link = "https://rewardly.example/" + BaseActivity.userMobileNo;


    private TwoWayView twv_lottery_winner;

    private ControllableAppBarLayout appBar;

    /**
     * Holds "you", "friends" or "All" and is always compared ignoring case. Tab clicks rebuild the
     * list only when this differs from the clicked tab, and the scroll listener requests more
     * pages only while it is "All".
     */
    private String tabSelected = "friends";
    /**
     * A value of 1 means a full rebuild behind a progress dialog. The scroll listener increments
     * it, and choosing a date resets it to 1.
     */
    private int pageNo = 1;
    /**
     * Sent as the lotteryId request parameter. Set from a deep link or an intent extra in
     * onCreate, from the date strip afterwards, and left at 0 when neither supplies a number.
     */
    private int lotteryId = 0;
    private CrownitTextView tv_tab_friends, tv_tab_you, tv_tab_all, tv_friendsStealTimer, tv_friendsStealTimer_info;
    private TextView tv_weekly_rush;
    private CrownitTextView tv_user_description, tv_steal_info;
    private RelativeLayout rl_tab_you;
    private LinearLayout rl_tab_friends_timer;
    private LinearLayout ll_stolen_user_main;
    private ImageView im_stealFriend_image;
    /**
     * Recreated on every list rebuild. The scroll listener reads its counts, so it must be the
     * manager currently attached to lv_participants.
     */
    private LinearLayoutManager llm = null;
    private boolean isStealDeactivated = false;

    private CrownitTextView tv_user_Claim_status, tv_UwonPrizeName;
    private ImageView iv_userPrizeImage;
    private ImageView timer_image;
    private TableUserPrize tableUserPrize;
    private TableStealDetails tableStealDetails;
    private List<TableOwnCongrats> tableOwnCongrates;
    private List<TableOwnCongrats> tableMyStealings;
    private LotteryHistoryYouTabAdapter youTabAdapter;
    /**
     * Decides which text the steal timer strip shows and whether the countdown digits are visible
     * at all. Each page-1 reply recomputes it, and visibleTimer(false) sets it.
     */
    private boolean isOneCongratulated = false;
    LinearLayout ll_main_explore_container;
    private LinearLayout ll_survey_main;
    private int lotteryEventId;
    private LinearLayout ll_timer_main;

    private LinearLayout ll_wr_fb_share;

    private ImageView img_fb_share;
    private ImageView img_whatsapp_share;
    private boolean isShareVisible = false;
    private TextView tv_cancel_share;
    private ImageView img_cancel_share;
    private ImageView img_shareWinner;
    private LotteryHistoryActivity context;
    private CrownitTextView toolbar_title;

    List<TablePromotions> eFlyers;
    /**
     * Sent with every winners request and with the analytics events. An intent extra of the same
     * name replaces the default in onCreate.
     */
    String rush_type = "5";
    /**
     * Read from the intent in onCreate. 0 hides the share bar, 1 shows it for account type 1, and
     * any other value, including the default 2, keeps what the share-details check decided.
     */
    int showShare = 2;
    /**
     * Claim flag from the user's prize, passed to each RecyclerPlayerHistoryAdapter. It is only
     * overwritten when a reply carries a user prize.
     */
    private int isUserwon = 0;

    /**
     * At most one of these two timers runs at a time. The activation timer's onFinish starts the
     * deactivation timer, and cancelTimers stops both.
     */
    private CountDownTimer stealActivatesInTimer;
    private CountDownTimer stealDeActivatesAfterTimer;

    private RelativeLayout rl_promo_banner_pHolder;
    private AutoLoopLayout mAutoLoopLayout;
    View homePromotionMainView;
    private LinearLayout ll_promo_reff;
    /**
     * Last parsed winners reply. The tab handlers, timers, handleUserStatus, selectTab and
     * showStealLimitUI all read it, so those paths expect a reply to have arrived.
     */
    private ApiOffersModel.PastLottery data;
    /**
     * Set by the scroll listener just before it asks for the next page, and cleared at the top of
     * every callback. Scrolling therefore cannot request a second page while one is outstanding.
     */
    private boolean loading;
    private View loadMoreView;
    int width;

    private LinearLayout ll_reff_smart_msg;

    int heightForSlider;

    private CardView cv_promo_banner_1;
    private CardView cv_promo_banner_2;
    private CardView cv_promo_banner_3;

    private CallbackManager callbackManager;
    private ApiPromotionModel.HomePromotions homePromotions;

    AppRatingHelper appRatingHelper = null;

    /**
     * Handles every winners reply. Page 1 replaces the draw's header, prize strip, tab counts,
     * user data and timers, and picks the starting tab. Later pages only append more "all" winners
     * to the list already bound.
     */
    private NetworkInterface callBackLotteryWinners = new NetworkInterface() {
        @Override
        public void callback(String result) {

            // Cleared first, even for failed or empty replies, so that scrolling can ask for the
            // page again.
            loading = false;
            try {
                // The dialog exists only for page-1 requests. It is cancelled and dropped so the
                // next page-1 request creates a fresh one.
                if (pdHCSL != null) {
                    if (pdHCSL.isShowing()) {
                        pdHCSL.cancel();
                        pdHCSL = null;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // A literal "null" body is treated the same as no body and goes to the connection
            // error branch.
            if (result != null && !result.equals("null")) {
                try {
                    data = gson.fromJson(result, ApiOffersModel.PastLottery.class);
                    // Any response code other than 1 leaves the screen as it was, with no message.
                    if (data.getResponseCode() == 1) {

                        // The steal limit flag is refreshed only while the steal window is open,
                        // that is, when activation is already due and deactivation is still ahead.
                        if (data.getLotteryDetails().getStealActivatesIn() == 0 && data.getLotteryDetails().getStealDeactivatesAfter() > 0) {
                            StaticData.isStealLimit = data.getLotteryDetails().isStealAllowed();

                        }

                        if (pageNo == 1) {

                            try {
                                // The page-1 reply is also kept in a static field for other code
                                // that reads WrHistoryshareData.
                                StaticData.WrHistoryshareData = data;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The share bar appears only for account type 1 with sharing enabled,
                            // and each platform icon follows its own platform flag. showShare
                            // below can still override this.
                            if (sessionManager.getUserAccountType() == 1) {
                                if (sessionManager.getShareDetails() != null && sessionManager.getShareDetails().isShare()) {
                                    ll_wr_fb_share.setVisibility(View.VISIBLE);
                                    if (sessionManager.getShareDetails().getPlatform().isFacebook()) {
                                        img_fb_share.setVisibility(View.VISIBLE);
                                    } else {
                                        img_fb_share.setVisibility(View.GONE);
                                    }
                                    if (sessionManager.getShareDetails().getPlatform().isWhatsapp()) {
                                        img_whatsapp_share.setVisibility(View.VISIBLE);
                                    } else {
                                        img_whatsapp_share.setVisibility(View.GONE);
                                    }
                                } else {
                                    ll_wr_fb_share.setVisibility(View.GONE);
                                }
                            } else {
                                ll_wr_fb_share.setVisibility(View.GONE);
                            }

                            // Toggles share mode. The first tap opens it through
                            // socialShare(true), and the next tap restores the platform icons.
                            // Each direction posts its own analytics event.
                            ll_wr_fb_share.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isShareVisible) {
                                        socialShare(false);
                                        isShareVisible = false;
                                        LocalyticsHelper.postWRShareEvent("Winners", "Cancel", "" + rush_type, context);

                                    } else {
                                        socialShare(true);
                                        isShareVisible = true;
                                        LocalyticsHelper.postWRShareEvent("Winners", "Open", "" + rush_type, context);

                                    }

                                }
                            });

                            // Applied after the check above, so an explicit 0 or 1 from the intent
                            // takes priority over the share details.
                            switch (showShare) {
                                case 0:
                                    ll_wr_fb_share.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    if (sessionManager.getUserAccountType() == 1) {
                                        ll_wr_fb_share.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                default:
                                    break;
                            }

                            // Event id handed to every list adapter built for this draw.
                            lotteryEventId = data.getLotteryDetails().getId();

                            if (data.getLotteryDetails().getDisplayId() != null && !data.getLotteryDetails().getDisplayId().equalsIgnoreCase("")) {
                                tv_weekly_rush.setText("" + data.getLotteryDetails().getDisplayId());
                            } else {
                                tv_weekly_rush.setText("WEEKLY RUSH");
                            }
                            // The adapter is bound before the list is refilled. The
                            // notifyDataSetChanged below is what draws the new winners. When there
                            // are no winners the strip is only hidden, and the list keeps its old
                            // entries.
                            lotteryWinners = new LotteryPastWinnerAdapter(context, listLotteryWinner, 1, data.getLotteryDetails().getLotteryPrize().getPrizeDetails().getName(), data.getLotteryDetails().getLotteryPrize().getPrizeDetails().getImage());
                            twv_lottery_winner.setAdapter(lotteryWinners);
                            if (data.getLotteryDetails().getLotteryPrize().getWinners().size() > 0) {
                                twv_lottery_winner.setVisibility(View.VISIBLE);
                                listLotteryWinner.clear();
                                listLotteryWinner.addAll(data.getLotteryDetails().getLotteryPrize().getWinners());
                            } else {
                                twv_lottery_winner.setVisibility(View.GONE);
                            }

                            lotteryWinners.notifyDataSetChanged();

                            isOneCongratulated = false;
                            if (data.getLotteryDetails().getFriendWinners().size() > 0) {
                                listLotteryFriendsWinner.clear();
                                listLotteryFriendsWinner.addAll(data.getLotteryDetails().getFriendWinners());
                                // The friends count is the list size, but the All label below uses
                                // the server's total count. The all list grows page by page, so
                                // its size can be smaller than the total.
                                tv_tab_friends.setText("Friends (" + listLotteryFriendsWinner.size() + ")");
                                // Set as soon as any friend winner is already congratulated.
                                // It is cleared above for every page-1 response, so it reflects
                                // only the draw being shown.
                                for (int i = 0; i < data.getLotteryDetails().getFriendWinners().size(); i++) {
                                    if (data.getLotteryDetails().getFriendWinners().get(i).getIsCongratulated() == 1) {
                                        isOneCongratulated = true;
                                    }
                                }
                            } else {
                                listLotteryFriendsWinner.clear();
                                tv_tab_friends.setText("Friends");
                            }

                            if (data.getLotteryDetails().getOtherWinners().size() > 0) {
                                listLotteryOthersWinners.clear();
                                listLotteryOthersWinners.addAll(data.getLotteryDetails().getOtherWinners());
                                tv_tab_all.setText("All (" + data.getLotteryDetails().getAllWinnersCount() + ")");
                            } else {
                                listLotteryOthersWinners.clear();
                                tv_tab_all.setText("All");
                            }

                            // Static list that combines both kinds of own entries for the you tab.
                            // It is emptied first so entries from an earlier draw do not stay
                            // behind. Stealings are added before congratulations, so they are
                            // listed first.
                            StaticData.tableMyStealingsOwnCongrates.clear();
                            tableUserPrize = data.getLotteryDetails().getUser_prize();
                            tableOwnCongrates = data.getLotteryDetails().getOwnCongrates();
                            tableMyStealings = data.getLotteryDetails().getMyStealings();

                            if (tableUserPrize != null) {
                                // Only replaced when this draw has a user prize. Otherwise the
                                // value from an earlier reply is kept.
                                isUserwon = tableUserPrize.getIs_claimed();
                            }

                            if (tableMyStealings != null && tableMyStealings.size() > 0) {
                                StaticData.tableMyStealingsOwnCongrates.addAll(tableMyStealings);

                            }

                            if (tableOwnCongrates != null && tableOwnCongrates.size() > 0) {
                                StaticData.tableMyStealingsOwnCongrates.addAll(tableOwnCongrates);

                            }

                            // Stealer details read by updateUserClaimOrStealData to tell a stolen
                            // prize from an unclaimed one.
                            tableStealDetails = data.getLotteryDetails().getStealDetails();

                            // Only one timer is started here, after those of an earlier draw
                            // are stopped. The deactivation countdown starts directly only when
                            // activation is already due; otherwise the activation timer's
                            // onFinish chains into it.
                            cancelTimers();
                            if (data.getLotteryDetails().getStealActivatesIn() > 0) {
                                updateStealActivatesInTimer(data.getLotteryDetails().getStealActivatesIn());
                            } else {
                                if (data.getLotteryDetails().getStealDeactivatesAfter() > 0) {
                                    updateStealDeActivatesAfterTimer(data.getLotteryDetails().getStealDeactivatesAfter());
                                }
                            }

                            // Initial tab: "you" when the user has a prize or own entries, else friends, else all
                            if (tableUserPrize != null || (StaticData.tableMyStealingsOwnCongrates != null && StaticData.tableMyStealingsOwnCongrates.size() > 0)) {

                                tabSelected = "you";
                                rl_tab_friends_timer.setVisibility(View.GONE);
                                // Passing true lets selectTab create the rating prompt the first
                                // time the you tab is chosen because the user has entries.
                                selectTab(0, true);
                                updateUserClaimOrStealData();
                            } else if (listLotteryFriendsWinner.size() > 0) {
                                tabSelected = "friends";
                                selectTab(1, false);
                                rl_tab_you.setVisibility(View.GONE);
                                lv_participants.setVisibility(View.VISIBLE);
                                llm = new LinearLayoutManager(context);
                                llm.setOrientation(LinearLayoutManager.VERTICAL);
                                lv_participants.setLayoutManager(llm);
                                lotteryOthers = new RecyclerPlayerHistoryAdapter(context, listLotteryFriendsWinner, false, lotteryEventId, data.getLotteryDetails(), isUserwon);
                                lv_participants.setAdapter(lotteryOthers);
                                Animation animationSlide = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                                animationSlide.setInterpolator(new OvershootInterpolator(1f));
                                lv_participants.startAnimation(animationSlide);
                                tv_no_participants.setVisibility(View.GONE);
                                // With fewer than 8 rows the app bar is expanded fully. With 8 or
                                // more it keeps its current state.
                                if (listLotteryFriendsWinner.size() < 8) {
                                    appBar.expandToolbar(true);
                                }

                                // The timer strip is shown only on the friends tab, and only while
                                // either countdown value from the reply is still positive.
                                if (data.getLotteryDetails().getStealActivatesIn() > 0 || data.getLotteryDetails().getStealDeactivatesAfter() > 0) {
                                    rl_tab_friends_timer.setVisibility(View.VISIBLE);
                                    CommonFunctions.imageRotateAnimation(context, timer_image);
                                } else {
                                    rl_tab_friends_timer.setVisibility(View.GONE);
                                }

                            } else if (listLotteryOthersWinners.size() > 0) {
                                tabSelected = "All";
                                selectTab(2, false);
                                rl_tab_you.setVisibility(View.GONE);
                                rl_tab_friends_timer.setVisibility(View.GONE);
                                lv_participants.setVisibility(View.VISIBLE);
                                llm = new LinearLayoutManager(context);
                                llm.setOrientation(LinearLayoutManager.VERTICAL);
                                lv_participants.setLayoutManager(llm);
                                lotteryOthers = new RecyclerPlayerHistoryAdapter(context, listLotteryOthersWinners, true, lotteryEventId, data.getLotteryDetails(), isUserwon);
                                lv_participants.setAdapter(lotteryOthers);
                                Animation animationSlide = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                                animationSlide.setInterpolator(new OvershootInterpolator(1f));
                                lv_participants.startAnimation(animationSlide);
                                tv_no_participants.setVisibility(View.GONE);
                                if (listLotteryOthersWinners.size() < 8) {
                                    appBar.expandToolbar(true);
                                }
                            } else {
                                // No winners of any kind. The friends tab is selected with an
                                // empty list, and the empty message is shown only for account
                                // types 1 and 3.
                                tabSelected = "friends";
                                selectTab(1, false);
                                rl_tab_you.setVisibility(View.GONE);
                                rl_tab_friends_timer.setVisibility(View.GONE);
                                appBar.expandToolbar(true);
                                lv_participants.setVisibility(View.GONE);
                                if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                                    tv_no_participants.setVisibility(View.VISIBLE);
                                    tv_no_participants.setText("No friend Participating");
                                }
                            }

                            // The date strip is built once, from the first reply. Its items keep
                            // their ids, so later draw changes reuse it.
                            if (defaultCall) {
                                defaultCall = false;


                                final List<LotteryDateModel> date = new ArrayList<>();

                                if (data.getPastLotteries().size() > 0) {
                                    for (ApiOffersModel.PastLottery.TablePastLotteries obj : data.getPastLotteries()) {
                                        // Each date string is split into its first two characters
                                        // and everything from index 3 on, skipping the character
                                        // at index 2. For example "AB-CDEF" gives "AB" and "CDEF".
                                        // A string shorter than 3 characters throws into the outer
                                        // catch, which shows the error dialog.
                                        date.add(new LotteryDateModel(obj.getDate().substring(0, 2), obj.getDate().substring(3, obj.getDate().length()), obj.getId()));
                                    }
                                }

                                final LotteryPastWinnerDateAdapter lotteryPastWinnerDateAdapter = new LotteryPastWinnerDateAdapter(context, date);
                                twv_date.setAdapter(lotteryPastWinnerDateAdapter);


                                twv_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                        // Choosing a date starts a fresh page-1 request for that
                                        // draw, closes share mode and highlights the chosen date
                                        // at once, before the reply arrives.
                                        pageNo = 1;
                                        lotteryId = date.get(position).getId();
                                        getLotteryWinners();
                                        isShareVisible = false;
                                        socialShare(false);
                                        lotteryPastWinnerDateAdapter.updatedPosition(position);
                                        lotteryPastWinnerDateAdapter.notifyDataSetChanged();
                                    }
                                });
                            }

                        } else {
                            // A later page appends to the all list and refreshes lotteryOthers,
                            // the adapter bound while the all tab was requesting pages.
                            if (data.getLotteryDetails().getOtherWinners().size() > 0) {
                                listLotteryOthersWinners.addAll(data.getLotteryDetails().getOtherWinners());
                                lotteryOthers.notifyDataSetChanged();
                            }
                        }

                    }

                } catch (Exception e) {
                    // Any parse error or missing nested field on this path ends here. It is logged
                    // and a generic error dialog is shown.
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    ConnectionErrorHelper.showSomethingWrongDialog(LotteryHistoryActivity.this, true, "Past Winners");
                }

            } else {
                try {
                    // A null or "null" reply is reported as a connection problem, with both a
                    // snackbar and a dialog.
                    new SnackbarHelper(container, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
                    ConnectionErrorHelper.showSomethingWrongDialog(LotteryHistoryActivity.this, true, "Past Winners");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Sets the login card for the given account type. Type 0 shows the card with a sign-up link,
     * type 2 shows it with a login image, and any other type hides it. Both open the registration
     * dialog with From=6. The view lookups are repeated on every call, and selectTab and the tab
     * clicks call it on each tab change.
     */
    private void handleUserStatus(int status) {
        tv_friends_loginText = (CrownitTextView) findViewById(R.id.tv_friends_login_chr_title);
        tv_friedns_signUp = (CrownitTextView) findViewById(R.id.tv_friend_login_ckr_signup);

        iv_fbLogin = (ImageView) findViewById(R.id.fb_friend_login_chr_authButton);
        switch (status) {
            case 0:
                // Set before the card is shown so the registration flow started from it can read
                // the screen name.
                CrownitStaticData.screenName = "Past winners";
                cv_frinds_login.setVisibility(View.VISIBLE);
                rl_tab_you.setVisibility(View.GONE);
                lv_participants.setVisibility(View.GONE);
                tv_no_participants.setVisibility(View.GONE);

                tv_friedns_signUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewRegistartionDialogActivity.class);
                        intent.putExtra("From", 6);
                        intent.putExtra("data", 0);
                        startActivity(intent);

                    }
                });
                break;
            case 2:
                cv_frinds_login.setVisibility(View.VISIBLE);
                lv_participants.setVisibility(View.GONE);
                tv_no_participants.setVisibility(View.GONE);
                // Type 2 hides the sign-up text and uses the login image as the only action.
                tv_friedns_signUp.setVisibility(View.GONE);
                iv_fbLogin.setVisibility(View.VISIBLE);
                iv_fbLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrownitStaticData.screenName = "Past winners";
                        Intent intent = new Intent(context, NewRegistartionDialogActivity.class);
                        intent.putExtra("From", 6);
                        intent.putExtra("data", 0);
                        startActivity(intent);
                    }
                });

                break;
            default:
                cv_frinds_login.setVisibility(View.GONE);
                break;
        }

        // A showCard value of 0 in either the friends or the you login data hides the card on
        // every tab. Any null in the chain skips this check.
        try {
            if (data != null && data.getLoginData() != null && data.getLoginData().getPastWinnerFriends() != null && data.getLoginData().getPastWinnerYou() != null) {
                if (data.getLoginData().getPastWinnerFriends().getShowCard() == 0) {
                    cv_frinds_login.setVisibility(View.GONE);
                }
                if (data.getLoginData().getPastWinnerYou().getShowCard() == 0) {
                    cv_frinds_login.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds every view, wires the tab clicks and the paging scroll listener, and sends the first
     * winners request. It must run before buildPromotionUI in onCreate, because it inflates
     * homePromotionMainView and looks up the slider views that call uses.
     */
    private void setupView() {
        // Inflated without a parent. It is attached later, when onCreate passes it to
        // CommonFunctions.buildPromotionUI.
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
        rl_tab_friends_timer = (LinearLayout) findViewById(R.id.rl_tab_friends_timer);

        ll_timer_main = (LinearLayout) findViewById(R.id.ll_timer_main);
        tv_user_Claim_status = (CrownitTextView) findViewById(R.id.tv_user_Claim_status);
        iv_userPrizeImage = (ImageView) findViewById(R.id.iv_userPrizeImage);
        timer_image = (ImageView) findViewById(R.id.timer_image);
        tv_UwonPrizeName = (CrownitTextView) findViewById(R.id.tv_UwonPrizeName);
        tv_tab_all = (CrownitTextView) findViewById(R.id.tv_tab_all);
        tv_weekly_rush = (TextView) findViewById(R.id.tv_weekly_rush);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/big_noodle_titling.ttf");
        tv_weekly_rush.setTypeface(font, Typeface.BOLD);
        tv_weekly_rush.setShadowLayer(8, 0, 4,
                Color.DKGRAY);

        twv_lottery_winner = (TwoWayView) findViewById(R.id.twv_winners);
        ll_wr_fb_share = (LinearLayout) findViewById(R.id.ll_wr_fb_share);
        img_fb_share = (ImageView) findViewById(R.id.img_fb_share);
        img_whatsapp_share = (ImageView) findViewById(R.id.img_whatsapp_share);
        img_cancel_share = (ImageView) findViewById(R.id.img_cancel_share);
        tv_cancel_share = (TextView) findViewById(R.id.tv_cancel_share);

        cv_frinds_login = (CardView) findViewById(R.id.cv_friends_login);
        img_shareWinner = (ImageView) findViewById(R.id.img_Share_winner);

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadMoreView = inflater.inflate(R.layout.layout_loadmore, null, false);
        ll_stolen_user_main = (LinearLayout) findViewById(R.id.ll_stolen_user_main);
        im_stealFriend_image = (ImageView) findViewById(R.id.im_stealFriend_image);
        tv_user_description = (CrownitTextView) findViewById(R.id.tv_user_description);
        tv_steal_info = (CrownitTextView) findViewById(R.id.tv_steal_info);
        tv_friendsStealTimer = (CrownitTextView) findViewById(R.id.tv_friendsStealTimer);
        tv_friendsStealTimer_info = (CrownitTextView) findViewById(R.id.tv_friendsStealTimer_info);
        ll_main_explore_container = (LinearLayout) findViewById(R.id.ll_main_explore_container);
        // The first request is sent before the listeners below are set. It uses pageNo 1 and the
        // lotteryId worked out in onCreate.
        getLotteryWinners();

        // You tab. The login card text comes from the you login data when present. The list is
        // rebuilt only when coming from another tab. Without a prize or own entries, it shows a
        // no-luck message for account types 1 and 3 and hides the list.
        tv_tab_you.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrownitStaticData.screenParam = "You";
                try {
                    tv_friends_loginText.setText("" + data.getLoginData().getPastWinnerYou().getTitle());
                    tv_friedns_signUp.setText("" + data.getLoginData().getPastWinnerYou().getButtonText());
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (tabSelected.equalsIgnoreCase("All") || tabSelected.equalsIgnoreCase("friends")) {

                    tabSelected = "you";
                    rl_tab_friends_timer.setVisibility(View.GONE);
                    if (tableUserPrize != null || (StaticData.tableMyStealingsOwnCongrates != null && StaticData.tableMyStealingsOwnCongrates.size() > 0)) {
                        selectTab(0, true);
                        updateUserClaimOrStealData();

                    } else {
                        selectTab(0, false);
                        appBar.expandToolbar(true);

                        if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                            tv_no_participants.setVisibility(View.VISIBLE);
                            tv_no_participants.setText("Oh no!! Your luck didn't work this week. Keep playing weekly rush to win exciting prizes.");
                        }
                        lv_participants.setVisibility(View.GONE);
                    }
                }
                handleUserStatus(sessionManager.getUserAccountType());
            }
        });

        // Friends tab. Styling is applied on every tap, but the list is rebuilt with a new adapter
        // only when coming from another tab. The timer strip follows the same positive-countdown
        // rule as the initial selection.
        tv_tab_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CrownitStaticData.screenParam = "Friends";

                selectTab(1, false);
                rl_tab_you.setVisibility(View.GONE);
                if (tabSelected.equalsIgnoreCase("All") || tabSelected.equalsIgnoreCase("you")) {

                    tabSelected = "friends";
                    if (data != null && data.getLotteryDetails() != null && listLotteryFriendsWinner.size() > 0) {
                        tv_no_participants.setVisibility(View.GONE);
                        lv_participants.setVisibility(View.VISIBLE);
                        llm = new LinearLayoutManager(context);
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        llm.setSmoothScrollbarEnabled(false);
                        lv_participants.setLayoutManager(llm);
                        lotteryOthers = new RecyclerPlayerHistoryAdapter(context, listLotteryFriendsWinner, false, lotteryEventId, data.getLotteryDetails(), isUserwon);
                        lv_participants.setAdapter(lotteryOthers);
                        Animation animationSlide = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                        animationSlide.setInterpolator(new OvershootInterpolator(1f));
                        lv_participants.startAnimation(animationSlide);
                        if (listLotteryFriendsWinner.size() < 8) {
                            appBar.expandToolbar(true);
                        }

                        if (data.getLotteryDetails().getStealActivatesIn() > 0 || data.getLotteryDetails().getStealDeactivatesAfter() > 0) {
                            rl_tab_friends_timer.setVisibility(View.VISIBLE);
                            CommonFunctions.imageRotateAnimation(context, timer_image);
                        } else {
                            rl_tab_friends_timer.setVisibility(View.GONE);
                        }
                    } else {
                        appBar.expandToolbar(true);
                        lv_participants.setVisibility(View.GONE);

                        if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                            tv_no_participants.setVisibility(View.VISIBLE);
                            tv_no_participants.setText("No friend Participating");
                        }
                    }
                }
                handleUserStatus(sessionManager.getUserAccountType());
            }
        });

        // All tab. The you panel and the timer strip are always hidden. The list is rebuilt over
        // listLotteryOthersWinners only when coming from another tab and there are rows to show.
        tv_tab_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2, false);
                rl_tab_you.setVisibility(View.GONE);
                rl_tab_friends_timer.setVisibility(View.GONE);
                if (tabSelected.equalsIgnoreCase("friends") || tabSelected.equalsIgnoreCase("you")) {
                    tabSelected = "All";
                    if (data != null && data.getLotteryDetails() != null && listLotteryOthersWinners.size() > 0) {
                        tv_no_participants.setVisibility(View.GONE);
                        lv_participants.setVisibility(View.VISIBLE);
                        llm = new LinearLayoutManager(context);
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        lv_participants.setLayoutManager(llm);
                        lotteryOthers = new RecyclerPlayerHistoryAdapter(context, listLotteryOthersWinners, true, lotteryEventId, data.getLotteryDetails(), isUserwon);
                        lv_participants.setAdapter(lotteryOthers);
                        Animation animationSlide = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
                        animationSlide.setInterpolator(new OvershootInterpolator(1f));
                        lv_participants.startAnimation(animationSlide);
                        if (listLotteryOthersWinners.size() < 8) {
                            appBar.expandToolbar(true);
                        }

                    } else {
                        appBar.expandToolbar(true);
                        lv_participants.setVisibility(View.GONE);
                        if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                            tv_no_participants.setVisibility(View.VISIBLE);
                            tv_no_participants.setText("No friend Participating");
                        }
                    }
                }
            }
        });

        // Pages the all list only on downward scrolls. For example, with 5 rows visible, the first
        // visible row at position 15 and 20 rows in total, 5 + 15 >= 20, so page pageNo+1 is
        // requested.
        lv_participants.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    if (tabSelected.equalsIgnoreCase("All")) {
                        int visibleItemCount = llm.getChildCount();
                        int totalItemCount = llm.getItemCount();
                        int pastVisiblesItems = llm.findFirstVisibleItemPosition();

                        // Load the next page once the end of the list is reached
                        if (!loading) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                loading = true;
                                pageNo = pageNo + 1;
                                getLotteryWinners();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Shows the steal-limit banner with the server's restriction text. It slides up from 150 px
     * below while hidden, and its close button slides it back down. Called from
     * visibleTimer(true), so a reply must already be in data.
     */
    private void showStealLimitUI() {
        final LinearLayout ll_stealLimitLayout = (LinearLayout) findViewById(R.id.ll_stealLimitLayout);
        final CrownitTextView tv_stealLimitText = (CrownitTextView) findViewById(R.id.tv_stealLimitText);
        final LinearLayout ll_cross_stealLimit = (LinearLayout) findViewById(R.id.ll_cross_stealLimit);

        tv_stealLimitText.setText(data.getLotteryDetails().getStealRestrictionText());

        // Only animates in when the banner is hidden, so repeated calls do not restart the
        // animation. The close listener is set again on every call.
        if (ll_stealLimitLayout.getVisibility() == View.GONE) {
            TranslateAnimation animate = new TranslateAnimation(0, 0, 150, 0);
            animate.setDuration(1000);
            ll_stealLimitLayout.startAnimation(animate);
            animate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    ll_stealLimitLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        ll_cross_stealLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_stealLimitLayout.getVisibility() == View.VISIBLE) {
                    TranslateAnimation animate = new TranslateAnimation(0, 0, 0, 150);
                    animate.setDuration(1000);
                    ll_stealLimitLayout.startAnimation(animate);
                    animate.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            ll_stealLimitLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            }
        });

    }

    /**
     * Switches share mode for the winner list. True sets the static winnerShareActivated flag,
     * shows the cancel control, hides the platform icons and shows the winner share icon only if
     * the user has a prize. False reverses this and restores the icons from the platform flags.
     * The current list adapter is then refreshed so rows redraw for the new mode.
     */
    private void socialShare(boolean isShow) {

        try {
            if (isShow) {
                StaticData.winnerShareActivated = true;
                img_cancel_share.setVisibility(View.VISIBLE);
                tv_cancel_share.setVisibility(View.VISIBLE);
                img_fb_share.setVisibility(View.GONE);
                img_whatsapp_share.setVisibility(View.GONE);

                try {
                    if (tableUserPrize != null) {
                        img_shareWinner.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                StaticData.winnerShareActivated = false;
                img_cancel_share.setVisibility(View.GONE);
                tv_cancel_share.setVisibility(View.GONE);
                if (sessionManager.getShareDetails().getPlatform().isFacebook()) {
                    img_fb_share.setVisibility(View.VISIBLE);
                } else {
                    img_fb_share.setVisibility(View.GONE);
                }
                if (sessionManager.getShareDetails().getPlatform().isWhatsapp()) {
                    img_whatsapp_share.setVisibility(View.VISIBLE);
                } else {
                    img_whatsapp_share.setVisibility(View.GONE);
                }
                img_shareWinner.setVisibility(View.GONE);
            }
            // Any failure here, such as no adapter bound yet or missing share details, is caught
            // and only printed.
            lv_participants.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends one winners request for lotteryId and pageNo. A page-1 request shows a cancelable
     * progress dialog. Later pages are dropped unless the all tab is selected. The reply goes to
     * callBackLotteryWinners.
     */
    private void getLotteryWinners() {

        if (pageNo == 1) {
            pdHCSL = ProgressDialog.show(context, "", "Loading...", true);
            pdHCSL.setCancelable(true);
        } else {
            // Further pages are only loaded for the "All" tab
            if (!tabSelected.equalsIgnoreCase("All")) {
                return;
            }
        }

        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("lotteryId", String.valueOf(lotteryId));
            param.put("pageNo", String.valueOf(pageNo));
            param.put("rush_type", "" + rush_type);
            new OffersApis(param, apiHeaderCall()).execute(OffersApis.LOTTERY_WINNERS, callBackLotteryWinners);
        } else {
            // When offline, a dialog opened just above is closed at once, before the connection
            // error dialog is shown.
            if (pdHCSL != null && pdHCSL.isShowing()) {
                pdHCSL.dismiss();
                pdHCSL = null;
            }
            new SnackbarHelper(container, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            ConnectionErrorHelper.showConnectionErrorDialog(LotteryHistoryActivity.this, true, "Past Winners");
        }
    }


    /**
     * Fills the you tab. The prize panel shows Claimed in green, Stolen in amber when the steal
     * details carry a non-empty fb id, or Unclaimed in red. The share icon opens the winner
     * template (idTextToShow 2) or, for a stolen prize, the steal template (4). The list then
     * shows the combined own entries, or is hidden when there are none.
     */
    private void updateUserClaimOrStealData() {

        tv_no_participants.setVisibility(View.GONE);
        if (tableUserPrize != null) {
            rl_tab_you.setVisibility(View.VISIBLE);
            // The category name is added only when it is present and not empty.
            if (tableUserPrize.getCategoryName() != null && !tableUserPrize.getCategoryName().isEmpty()) {
                tv_UwonPrizeName.setText("You have won " + tableUserPrize.getGift_name() + " " + tableUserPrize.getCategoryName());
            } else {
                tv_UwonPrizeName.setText("You have won " + tableUserPrize.getGift_name());
            }
            Picasso.with(context).load(tableUserPrize.getImage()).into(iv_userPrizeImage);

            if (tableUserPrize.getIs_claimed() == 1) {
                tv_user_Claim_status.setText("Claimed");
                tv_user_Claim_status.setVisibility(View.VISIBLE);
                tv_user_Claim_status.setTextColor(Color.parseColor("#5C9D00"));
                ll_stolen_user_main.setVisibility(View.GONE);
                tv_steal_info.setVisibility(View.GONE);
                img_shareWinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareWinnerTemplateDialog fragment = new ShareWinnerTemplateDialog();
                        Bundle in = new Bundle();
                        in.putInt("idTextToShow", 2);
                        fragment.setArguments(in);
                        fragment.show(context.getFragmentManager(), "ShareWinnerTemplateDialog");
                    }
                });

            } else {
                if (tableStealDetails != null && tableStealDetails.getFbId() != null && !tableStealDetails.getFbId().equalsIgnoreCase("")) {
                    ll_stolen_user_main.setVisibility(View.VISIBLE);
                    tv_user_Claim_status.setText("Stolen");
                    tv_user_Claim_status.setVisibility(View.VISIBLE);
                    tv_user_Claim_status.setTextColor(Color.parseColor("#E8AF21"));
                    new FacebookProfilePicHelper(context, tableStealDetails.getFbId(), 200, 200, im_stealFriend_image, 1);
                    tv_user_description.setText(tableStealDetails.getDesc());
                    tv_steal_info.setVisibility(View.VISIBLE);
                    img_shareWinner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareStealTemplateDialog fragment = new ShareStealTemplateDialog();
                            Bundle in = new Bundle();
                            in.putInt("idTextToShow", 4);
                            fragment.setArguments(in);
                            fragment.show(context.getFragmentManager(), "ShareStealTemplateDialog");
                        }
                    });
                    // The info text gets a "* " prefix. The span covers characters 0 to 1, so only
                    // the asterisk is coloured.
                    String abc = "* " + tableStealDetails.getInfo();
                    Spannable wordtoSpan = new SpannableString(abc);
                    // A ColorStateList with a single empty state set matches every state, so the
                    // span always uses this colour.
                    ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{context.getResources().getColor(R.color.yellow_700)});
                    TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.NORMAL, -1, blueColor, null);
                    wordtoSpan.setSpan(highlightSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_steal_info.setText(wordtoSpan);
                } else {
                    ll_stolen_user_main.setVisibility(View.GONE);
                    tv_user_Claim_status.setText("Unclaimed");
                    tv_user_Claim_status.setVisibility(View.VISIBLE);
                    tv_user_Claim_status.setTextColor(Color.parseColor("#F16262"));
                    tv_steal_info.setVisibility(View.GONE);
                    img_shareWinner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareWinnerTemplateDialog fragment = new ShareWinnerTemplateDialog();
                            Bundle in = new Bundle();
                            in.putInt("idTextToShow", 2);
                            fragment.setArguments(in);
                            fragment.show(context.getFragmentManager(), "ShareWinnerTemplateDialog");
                        }
                    });

                }
            }
        } else {
            rl_tab_you.setVisibility(View.GONE);
        }

        if (StaticData.tableMyStealingsOwnCongrates != null && StaticData.tableMyStealingsOwnCongrates.size() > 0) {
            llm = new LinearLayoutManager(context);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            llm.setSmoothScrollbarEnabled(false);

            lv_participants.setVisibility(View.VISIBLE);
            lv_participants.setLayoutManager(llm);

            if (tableUserPrize != null) {
                // Without a prize, the adapter receives "" in place of a lottery number.
                youTabAdapter = new LotteryHistoryYouTabAdapter(context, StaticData.tableMyStealingsOwnCongrates, lotteryEventId, tableUserPrize.getLottery_no());
            } else {
                youTabAdapter = new LotteryHistoryYouTabAdapter(context, StaticData.tableMyStealingsOwnCongrates, lotteryEventId, "");
            }
            lv_participants.setAdapter(youTabAdapter);
            lv_participants.getAdapter().notifyDataSetChanged();
            Animation animationSlide = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
            animationSlide.setInterpolator(new OvershootInterpolator(1f));
            lv_participants.startAnimation(animationSlide);
        } else {
            lv_participants.setVisibility(View.GONE);
        }
    }


    /**
     * Counts down to the opening of the steal window, updating the strip every second. On finish
     * it sets the static refresh flag and, if a deactivation time is present, starts that
     * countdown with the full value from the reply, marks activation as due and moves friend rows
     * from state 2 to 1. Otherwise it hides the strip. For example, time 90 gives a 90,000 ms
     * timer.
     */
    private void updateStealActivatesInTimer(final long time) {

        if (isOneCongratulated) {
            tv_friendsStealTimer_info.setText("You can steal unclaimed prize in");
        } else {
            tv_friendsStealTimer_info.setText("Congratulate to  stand a chance to steal this prize");
        }
        // time is given in seconds
        stealActivatesInTimer = new CountDownTimer(1000 * time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateStealTimerTextview(millisUntilFinished);
            }

            @Override
            public void onFinish() {

                if (stealActivatesInTimer != null) {
                    stealActivatesInTimer.cancel();
                    stealActivatesInTimer = null;
                }
                StaticData.isWinnerRefresh = true;
                if (data.getLotteryDetails().getStealDeactivatesAfter() > 0) {
                    updateStealDeActivatesAfterTimer(data.getLotteryDetails().getStealDeactivatesAfter());
                    data.getLotteryDetails().setStealActivatesIn(0);
                    updateAdapterAfterStealActivate();

                } else {
                    rl_tab_friends_timer.setVisibility(View.GONE);
                }
            }
        };

        stealActivatesInTimer.start();
    }

    /**
     * Counts down to the close of the steal window. On finish it hides the strip and
     * updateAdapterAfterStealDeActivate moves rows from state 1 to 0 and sets both countdown
     * fields to -1. The tab handlers then stop showing the strip.
     */
    private void updateStealDeActivatesAfterTimer(final long time) {

        if (isOneCongratulated) {
            tv_friendsStealTimer_info.setText("You can steal this prize for");
        } else {
            tv_friendsStealTimer_info.setText("Congratulate to stand a chance to steal this prize");
        }

        stealDeActivatesAfterTimer = new CountDownTimer(1000 * time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateStealTimerTextview(millisUntilFinished);
            }

            @Override
            public void onFinish() {

                rl_tab_friends_timer.setVisibility(View.GONE);
                updateAdapterAfterStealDeActivate();
                if (stealDeActivatesAfterTimer != null) {
                    stealDeActivatesAfterTimer.cancel();
                    stealDeActivatesAfterTimer = null;
                }
            }
        };

        stealDeActivatesAfterTimer.start();
    }

    /**
     * Formats the remaining time as "HH : MM : SS". For example, 3,725,000 ms gives 5 seconds, 62
     * % 60 = 2 minutes and (3,725,000 − 120,000 − 5,000) / 3,600,000 = 1 hour, so "01 : 02 : 05".
     * Hours are not limited to two digits. The digits are shown only when isOneCongratulated is
     * set, otherwise the timer row is hidden.
     */
    private void updateStealTimerTextview(long millisUntilFinished) {
        int seconds = (int) (millisUntilFinished / 1000) % 60;
        int minutes = (int) (millisUntilFinished / 60000 % 60);
        int hours = (int) ((millisUntilFinished - 60000 * minutes - seconds * 1000) / 3600000);
        String secondsText = "" + seconds;
        String minutesText = "" + minutes;
        String hoursText = "" + hours;
        if (seconds < 10) {
            secondsText = "0" + seconds;
        }
        if (minutes < 10) {
            minutesText = "0" + minutes;
        }
        if (hours < 10) {
            hoursText = "0" + hours;
        }
        if (isOneCongratulated) {
            ll_timer_main.setVisibility(View.VISIBLE);
            tv_friendsStealTimer.setText(hoursText + " : " + minutesText + " : " + secondsText);
        } else {
            ll_timer_main.setVisibility(View.GONE);
        }
    }

    /**
     * Styles the tab bar: 0 is you, 1 is friends and 2 is all. The selected tab gets a green
     * background with white text. Any other position is styled like 0 but dismisses the rating
     * prompt. Tabs 0 and 1 also reset the login card through handleUserStatus and load its texts,
     * while tab 2 just hides the card.
     */
    private void selectTab(int position, boolean isSelf) {
        switch (position) {
            case 0:
                // The rating helper is created only on the first you selection made with isSelf
                // true. Every later you selection calls visibleView on it, whatever isSelf is.
                if (appRatingHelper==null && isSelf) {
                    appRatingHelper = new AppRatingHelper(context);
                } else if (appRatingHelper!=null) {
                    appRatingHelper.visibleView();
                }

                handleUserStatus(sessionManager.getUserAccountType());
                tv_tab_you.setBackgroundResource(R.drawable.tab_tambola_green_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_tambola_white_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_tambola_white_right_round);

                tv_tab_you.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_all.setTextColor(Color.parseColor("#64b360"));
                tv_tab_friends.setTextColor(Color.parseColor("#64b360"));

                try {
                    tv_friends_loginText.setText("" + data.getLoginData().getPastWinnerYou().getTitle());
                    tv_friedns_signUp.setText("" + data.getLoginData().getPastWinnerYou().getButtonText());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 1:
                if (appRatingHelper!=null) {
                    appRatingHelper.dismissView();
                }
                handleUserStatus(sessionManager.getUserAccountType());
                tv_tab_you.setBackgroundResource(R.drawable.tab_tambola_white_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_tambola_green_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_tambola_white_right_round);

                tv_tab_friends.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_all.setTextColor(Color.parseColor("#64b360"));
                tv_tab_you.setTextColor(Color.parseColor("#64b360"));

                try {
                    tv_friends_loginText.setText("" + data.getLoginData().getPastWinnerFriends().getTitle());
                    tv_friedns_signUp.setText("" + data.getLoginData().getPastWinnerFriends().getButtonText());
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case 2:
                if (appRatingHelper!=null) {
                    appRatingHelper.dismissView();
                }

                cv_frinds_login.setVisibility(View.GONE);
                tv_tab_you.setBackgroundResource(R.drawable.tab_tambola_white_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_tambola_white_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_tambola_green_right_round);

                tv_tab_friends.setTextColor(Color.parseColor("#64b360"));
                tv_tab_all.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_you.setTextColor(Color.parseColor("#64b360"));
                break;
            default:
                if (appRatingHelper!=null) {
                    appRatingHelper.dismissView();
                }

                handleUserStatus(sessionManager.getUserAccountType());
                tv_tab_you.setBackgroundResource(R.drawable.tab_tambola_green_left_round);
                tv_tab_friends.setBackgroundResource(R.drawable.tab_tambola_white_no_round);
                tv_tab_all.setBackgroundResource(R.drawable.tab_tambola_white_right_round);

                tv_tab_you.setTextColor(Color.parseColor("#ffffff"));
                tv_tab_all.setTextColor(Color.parseColor("#64b360"));
                tv_tab_friends.setTextColor(Color.parseColor("#64b360"));
                break;
        }
    }

    /**
     * Marks the start of the steal window on friend rows by moving every state 2 to 1, then
     * redraws whatever adapter is bound. Only the friends list is touched.
     */
    private void updateAdapterAfterStealActivate() {

        if (listLotteryFriendsWinner.size() > 0) {
            for (int i = 0; i < listLotteryFriendsWinner.size(); i++) {
                if (listLotteryFriendsWinner.get(i).getStealActive() == 2) {
                    listLotteryFriendsWinner.get(i).setStealActive(1);
                }
            }
            if (lv_participants != null && lv_participants.getAdapter() != null) {
                lv_participants.getAdapter().notifyDataSetChanged();
            }
        }

    }

    /**
     * Marks the end of the steal window by moving every state 1 to 0. It also sets both countdown
     * fields to -1, so the positive checks in the tab handlers fail. This happens only when there
     * are friend winners.
     */
    private void updateAdapterAfterStealDeActivate() {

        if (listLotteryFriendsWinner.size() > 0) {
            for (int i = 0; i < listLotteryFriendsWinner.size(); i++) {
                if (listLotteryFriendsWinner.get(i).getStealActive() == 1) {
                    listLotteryFriendsWinner.get(i).setStealActive(0);
                }
            }
            data.getLotteryDetails().setStealActivatesIn(-1);
            data.getLotteryDetails().setStealDeactivatesAfter(-1);
            if (lv_participants != null && lv_participants.getAdapter() != null) {
                lv_participants.getAdapter().notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_history);

        // The SDK is initialised before the callback manager is created. The manager is also
        // stored statically for onActivityResult.
        FacebookSdk.sdkInitialize(getApplicationContext());

        callbackManager = CallbackManager.Factory.create();
        StaticData.callbackManager=callbackManager;
        StaticData.winnerShareActivated = false;
        container = (RelativeLayout) findViewById(R.id.container);
        CrashlyticsHelper.afterRegister();

        context = this;
        // The screen stays on while this activity is visible, so the countdown keeps showing.
        getWindow().addFlags(WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON);
        // Initializing Toolbar and setting it as the actionbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText("Past Winners");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AppIndexingHelper appIndexing = new AppIndexingHelper(context,
                "Winners every week on Rewardly",
                "Win prizes weekly only on Rewardly Weekly Rush",
                "http://rewardly.example/winners/0");


        // When started for a result by an activity from another package, finish is called. The
        // rest of onCreate still runs.
        if (getCallingActivity() != null) {
            if (!getCallingActivity().getPackageName().equals("com.syberia.crownit")) {
                finish();
            }
        }

        Intent appLinkIntent = getIntent();

        // For a deep link, the second path segment is read as the lottery id. For example, a path
        // of winners/42 gives 42. No data, fewer than two segments or a non-numeric segment means 0.
        if (Intent.ACTION_VIEW.equals(appLinkIntent.getAction())) {
            Uri appLinkData = appLinkIntent.getData();
            List<String> segments = appLinkData != null ? appLinkData.getPathSegments() : new ArrayList<String>();

            if (segments.size() < 2 || segments.get(1) == null) {
                lotteryId = 0;
            } else {
                try {
                    lotteryId = Integer.parseInt(segments.get(1));
                } catch (NumberFormatException e) {
                    lotteryId = 0;
                }
            }

        }
        // The extra is applied after the deep link, so it wins when both are present. A missing or
        // empty or non-numeric value means 0.
        if (getIntent().hasExtra("lotteryId")) {
            if (getIntent().getStringExtra("lotteryId") == null || getIntent().getStringExtra("lotteryId").isEmpty()) {
                lotteryId = 0;
            } else {
                try {
                    lotteryId = Integer.parseInt(getIntent().getStringExtra("lotteryId"));
                } catch (NumberFormatException e) {
                    lotteryId = 0;
                }
            }
        }

        if (getIntent().hasExtra("rush_type")) {
            rush_type = getIntent().getStringExtra("rush_type");
        }

        if (getIntent().hasExtra("showShare")) {
            // A missing extra keeps the default of 2.
            showShare = getIntent().getIntExtra("showShare", 2);
        }

        setupView();
        // Must follow setupView, which creates the promotion view and slider passed here.
        CommonFunctions.buildPromotionUI(ll_main_explore_container, this, homePromotionMainView, mAutoLoopLayout, ll_promo_reff, rl_promo_banner_pHolder);

        getHomePromotions();

        LocalyticsHelper.postPastwinnersWREvent("" + rush_type, context);

        // After a 2 s delay, checks whether an eFlyer is due for the "fs_wr_winners" placement.
        // eflyerData shows such flyers under the same key.
        Handler eflyhandler = new Handler();
        eflyhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckinEflyerDataHelper checkinEflyerDataHelper = new CheckinEflyerDataHelper(context);
                checkinEflyerDataHelper.checkDisplayTimeOfEflyer("fs_wr_winners", "", false);
            }
        }, 2000);
    }

    /**
     * Opens the full-screen home flyer and stores the earliest time the next one may show. For
     * example, a banner frequency of 6 gives now + 21,600,000 ms. callBackHomePromotions checks
     * that stored time before calling here again. Nothing happens once the activity is finishing,
     * and a null eFlyers list is caught and printed.
     */
    public void loadBitmaphome(String home_efly, int position) {
        try {
            if (isFinishing()) {
                return;
            }
            // banner frequency is given in hours
            long time = Calendar.getInstance().getTimeInMillis() + eFlyers.get(position).getBannerFrequency() * 3600000L;
            sessionManager.setEFlyHomeTime(time);

            StaticData.eFlyHome = home_efly;
            InterstitialEFlyerAddDialogFragment fragment = new InterstitialEFlyerAddDialogFragment();
            Bundle in = new Bundle();
            in.putInt("from", 1);
            fragment.setArguments(in);
            fragment.show(getSupportFragmentManager(), "InterstitialEFlyerAddDialogFragment");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the check-in interstitial with the raw response, tagged with this screen's keys. This
     * happens only when the response parses with code 1 and holds at least one promotion.
     */
    public void eflyerData(String response) {
        try {
            if (response != null) {
                ApiPromotionModel.HomePromotions homePromotions = new Gson().fromJson(response, ApiPromotionModel.HomePromotions.class);
                if (homePromotions.getResponseCode() == 1) {
                    if (homePromotions.getPromotions().size() > 0) {

                        CheckinInterstitialEFlyerDialogFragment fragment = new CheckinInterstitialEFlyerDialogFragment();
                        Bundle in = new Bundle();

                        in.putString("OutletID", "fs_wr_winners");
                        in.putString("outletName", "None");
                        in.putString("categoryId", "None");
                        in.putString("screen", "wr winners");
                        in.putString("result", response);

                        fragment.setArguments(in);
                        fragment.show(getSupportFragmentManager(), "CheckinInterstitialEFlyerDialogFragment");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the tip flyer image and stores it as Base64 PNG text in the session. The Target is
     * kept in a field because Picasso holds targets only weakly, and the same instance is reused
     * for later calls.
     */
    public void loadBitmapTip(String efly) {

        if (loadtarget1 == null) {
            loadtarget1 = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        String b64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                        sessionManager.setEFlytipBit(b64);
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
        Picasso.with(context).load(efly).into(loadtarget1);

    }


    /**
     * Stops both countdowns and posts the exit event. When this is the task's only activity, home
     * is opened with its refresh flag set, so back does not leave the app.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelTimers();
        LocalyticsHelper.postScreenExitEvent("Lottery History", this);
        if (isTaskRoot()) {
            StaticData.isHomeRefresh = true;
            SendIntentHelper intentt = new SendIntentHelper();
            intentt.sendIntentTo(context, "HOME", new Bundle());
            finish();
        } else {
            finish();
        }
    }

    /**
     * Stops and drops both countdowns. Calling it again with both already null does nothing. It
     * runs before a new draw starts its timer, on back and in onDestroy.
     */
    private void cancelTimers() {
        if (stealActivatesInTimer != null) {
            stealActivatesInTimer.cancel();
            stealActivatesInTimer = null;
        }
        if (stealDeActivatesAfterTimer != null) {
            stealDeActivatesAfterTimer.cancel();
            stealDeActivatesAfterTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        cancelTimers();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the manager stored in onCreate, so the SDK's login and share flows
        // receive it.
        StaticData.callbackManager.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Renders the promotions banner from a cached "HOME_PRMT" entry when one is returned. When
     * online with no cache entry, it asks the network instead. When offline, it reads the cache
     * with the other flag value and hides the banner if that read throws.
     */
    private void getHomePromotions() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            DatabaseModel.ApiResponseModel data = new CommonFunctions().getcachedApiData(context, "HOME_PRMT", "N/A", true);
            if (data == null) {


                Map<String, String> params = new HashMap<String, String>();
                params.put("type", "home");
                new ListingApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(ListingApis.PROMOTIONS_HOME_LIST, callBackHomePromotions);
            } else {
                setUpHomePromotionalBanner(data.getValue());
            }
        } else {
            DatabaseModel.ApiResponseModel datacache;
            try {
                datacache = new CommonFunctions().getcachedApiData(context, "HOME_PRMT", "N/A", false);
                if (datacache != null) {
                    setUpHomePromotionalBanner(datacache.getValue());

                }
            } catch (Exception e) {
                try {
                    homePromotionMainView.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                e.printStackTrace();
                CrashlyticsHelper.logExcption(e);
            }

        }
    }

    /**
     * Handles the promotions reply. Code 1 caches the reply for HOME_PROMOTION_TIME, renders the
     * banner and processes the eFlyers. Any other code, a null reply or a parse error hides the
     * banner.
     */
    NetworkInterface callBackHomePromotions = new NetworkInterface() {
        @Override
        public void callback(String result) {

            if (result != null && !result.equals("null")) {
                try {
                    homePromotions = gson.fromJson(result, ApiPromotionModel.HomePromotions.class);
                    if (homePromotions.getResponseCode() != 1) {
                        homePromotionMainView.setVisibility(View.GONE);
                    } else {
                        new CommonFunctions().deleteAndInsertEntryInCache(context, "HOME_PRMT", "N/A", "Home Promotions", result, StaticApiTags.HOME_PROMOTION_TIME);
                        setUpHomePromotionalBanner(result);


                        eFlyers = homePromotions.geteFlyers();
                        if (eFlyers != null && eFlyers.size() > 0) {
                            // The stored eFlyer data and tip image are cleared before the new
                            // reply is stored, so a tip from an earlier reply does not stay when
                            // this one has none.
                            sessionManager.setEFlyData(null);
                            sessionManager.setEFlytipBit(null);
                            sessionManager.setEFlyData(result);
                            for (int i = 0; i < eFlyers.size(); i++) {
                                if (eFlyers.get(i).getSource() != null) {
                                    if (eFlyers.get(i).getSource().equalsIgnoreCase("full_screen_home")) {

                                        long time = Calendar.getInstance().getTimeInMillis();
                                        // The home flyer opens only after the stored time has
                                        // passed and both onboarding steps are done.
                                        // loadBitmaphome moves that time forward, so with a
                                        // frequency above 0 a second full_screen_home entry in the
                                        // same loop fails this check.
                                        if (sessionManager.getEFlyHomeTime() <= time && sessionManager.isOnBoardingImageShown() && sessionManager.isOnBoardingSurveyShown()) {
                                            loadBitmaphome(eFlyers.get(i).getBanner(), i);
                                        }
                                    }
                                }
                                if (eFlyers.get(i).getSource() != null) {
                                    if (eFlyers.get(i).getSource().equalsIgnoreCase("tips")) {
                                        // Each tips entry stores its id and name and loads its
                                        // image, so the last tips entry's values end up stored.
                                        sessionManager.setLoadTipEfyerBannerIdName(eFlyers.get(i).getId() + "",
                                                eFlyers.get(i).getName());
                                        loadBitmapTip(eFlyers.get(i).getBanner());
                                    }
                                }

                            }


                        } else {

                            sessionManager.setEFlyData(null);
                            sessionManager.setEFlytipBit(null);
                        }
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
     * Renders the promotions banner from a response string, whether cached or fresh. Code 1 with
     * promotions shows the slider as banner type 3 with "Explore". Code 1 without promotions, or
     * code 0, hides the banner. Other codes leave it as it was, and a parse failure hides it.
     */
    public void setUpHomePromotionalBanner(String response) {
        try {

            ll_promo_reff.setVisibility(View.VISIBLE);
            // The placeholder is hidden before parsing, so it stays hidden whichever branch runs.
            rl_promo_banner_pHolder.setVisibility(View.GONE);

            homePromotions = gson.fromJson(response, ApiPromotionModel.HomePromotions.class);
            switch (homePromotions.getResponseCode()) {
                case 1:
                    if (homePromotions.getPromotions().size() > 0) {
                        homePromotionMainView.setVisibility(View.VISIBLE);

                        mAutoLoopLayout.setVisibility(View.VISIBLE);
                        ll_promo_reff.setVisibility(View.VISIBLE);

                        mAutoLoopLayout.setBannerType(3);
                        CommonFunctions.setPromotionalSlider(context, mAutoLoopLayout,
                                homePromotions.getPromotions(), "Explore", 3, true);
                    } else {
                        homePromotionMainView.setVisibility(View.GONE);
                    }
                    break;
                case 0:
                    homePromotionMainView.setVisibility(View.GONE);
                    break;

            }
        } catch (Exception e) {
            homePromotionMainView.setVisibility(View.GONE);
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Called by the list adapter. True opens the steal-limit banner. False marks the user as
     * having congratulated, shows the strip and the timer row, and sets the info text. The next
     * timer tick then fills in the digits.
     */
    @Override
    public void visibleTimer(boolean isTimer) {
        if (isTimer) {
            showStealLimitUI();
        } else {
            if (rl_tab_friends_timer != null) {
                isOneCongratulated = true;
                tv_friendsStealTimer_info.setText("You can steal unclaimed prize in");
                rl_tab_friends_timer.setVisibility(View.VISIBLE);
                ll_timer_main.setVisibility(View.VISIBLE);
            }}
    }
}
