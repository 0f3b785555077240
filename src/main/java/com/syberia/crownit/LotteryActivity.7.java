package com.syberia.crownit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.syberia.adapters.LotteryTicketGridAdapter;
import com.syberia.adapters.RecyclerPlayingAdapter;
import com.syberia.apis.OffersApis;
import com.syberia.crownit.util.ControllableAppBarLayout;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.WeeklyRushGame;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableLotteryPrizes;
import com.syberia.models.TableLotteryTicket;
import com.syberia.models.TableLotteryWinner;
import com.syberia.models.TableLotteryWinnersLive;
import com.syberia.models.TablePromotions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for a lottery rush; it listens for app bar offsets, ticket-grid play requests, rush
 * updates and dialog dismissal.
 */
public class LotteryActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, LotteryTicketGridAdapter.LetsPlay, WeeklyRushGame.LetsUpdate, DialogInterface.OnDismissListener {

    int accountId;
    /**
     * Defaults of 0 and "NONE" are what the static getters return until the fields are set.
     */
    private int eFlyerBannerId = 0;
    private String eFlyerBannerName = "NONE";
    private String s;
    private String noOfTickets;
    private Bitmap logo;
    private Animation anim_slide_out;
    int hasLotteryConcluded;
    Activity context;
    private RelativeLayout rl_bonus_sug_text;
    private LinearLayoutManager llm_rv;
    private List<TablePromotions> eFlyers;
    List<TableLotteryPrizes> prizeImages;
    boolean isNewWeeklyrush = false;
    private RelativeLayout container;
    private ImageView arrow_image;
    private ImageView iv_pepsi_logo, iv_prizeImage_new, iv_winnerImage_new;
    private CrownitTextView tv_wr_offtext, timer_count, tv_prize_name, tv_showNoTicketsMessage,
            tv_noofprizes, tv_winnerName_new, tv_prizeName_new,timer_live_tv;
    private CrownitEditText et_chr_phone_num;
    private int pageNo = 1;
    private boolean isLotteryFinised = false;
    private List<TableLotteryWinner> lotteryPlayerOthers = new ArrayList(); // 1
    private List<TableLotteryWinner> lotteryPlayerFriends = new ArrayList(); // 0
    LinearLayout ll_friendsOthers, ll_comingSoon;
    private RecyclerPlayingAdapter lv_playing_this_week_adapter;
    private SessionManager sessionManager;
    private RecyclerView lv_playing_this_week;
    ControllableAppBarLayout appbar_lottery;
    private LotteryTicketGridAdapter gridAdapter;
    private RecyclerView gridView;
    private LinearLayout ll_list_friends;
    /**
     * Sent as "rush_type" in the lottery request and in the playing-this-week analytics event.
     */
    int rush_type=5;
    private View view_top_blank;
    ApiOffersModel.Lottery lotteryData;

    /**
     * Eight slot-machine reels. resetSlotMachineForWinningSpin pairs this array with
     * arr_dash_textviews_id by index, so both need the same length and order.
     */
    int[] arr_textviews_id = {R.id.tv_slot1, R.id.tv_slot2, R.id.tv_slot3,
            R.id.tv_slot4, R.id.tv_slot5, R.id.tv_slot6,
            R.id.tv_slot7, R.id.tv_slot8};

    /**
     * Dash placeholders shown in place of reels outside the matched run.
     */
    int[] arr_dash_textviews_id = {R.id.tv_dash_slot1, R.id.tv_dash_slot2, R.id.tv_dash_slot3,
            R.id.tv_dash_slot4, R.id.tv_dash_slot5, R.id.tv_dash_slot6,
            R.id.tv_dash_slot7, R.id.tv_dash_slot8};

    public static int tabSelectedAt(LotteryActivity lotteryActivity,int i) {
        return lotteryActivity.tabselected(i);
    }

    public static RelativeLayout getContainer(LotteryActivity lotteryActivity) {
        return lotteryActivity.container;
    }
    public static ImageView getArrowImage(LotteryActivity lotteryActivity) {
        return lotteryActivity.arrow_image;
    }

    public static CrownitTextView getNoOfPrizesView(LotteryActivity lotteryActivity) {
        return lotteryActivity.tv_noofprizes;
    }
    public static CrownitTextView getTimerCount(LotteryActivity lotteryActivity) {
        return lotteryActivity.timer_count;
    }
    public static CrownitTextView getTimerLiveTv(LotteryActivity lotteryActivity) {
        return lotteryActivity.timer_live_tv;
    }
    public static CrownitTextView getPrizeNameNewView(LotteryActivity lotteryActivity) {
        return lotteryActivity.tv_prizeName_new;
    }
    public static CrownitTextView getWinnerNameNewView(LotteryActivity lotteryActivity) {
        return lotteryActivity.tv_winnerName_new;
    }
    public static CrownitTextView getPrizeNameLabel(LotteryActivity lotteryActivity) {
        return lotteryActivity.tv_prize_name;
    }

    public static int getEFlyerBannerId(LotteryActivity lotteryActivity) {
        return lotteryActivity.eFlyerBannerId;
    }
    public static String getEFlyerBannerName(LotteryActivity lotteryActivity) {
        return lotteryActivity.eFlyerBannerName;
    }
    public static CrownitTextView getWrOffTextView(LotteryActivity lotteryActivity) {
        return lotteryActivity.tv_wr_offtext;
    }

    public static List getEFlyers(LotteryActivity lotteryActivity) {
        return lotteryActivity.eFlyers;
    }

    public static CrownitEditText getPhoneNumEditText(LotteryActivity lotteryActivity) {
        return lotteryActivity.et_chr_phone_num;
    }
    public static Animation getAnimSlideOut(LotteryActivity lotteryActivity) {
        return lotteryActivity.anim_slide_out;
    }

    public static void runTextViewAnimation(LotteryActivity lotteryActivity, int i) {
        lotteryActivity.twvanimation(i);
    }
    public static void runTicketMatcher(LotteryActivity lotteryActivity, int i, String matcher, CrownitTextView crownitTextView, int i2) {
        lotteryActivity.ticketMatcher(i, matcher, crownitTextView, i2);
    }
    public static void runWinnerPrizeExitAnimation(LotteryActivity lotteryActivity) {
        lotteryActivity.winnerPrizeExitAnimmation();
    }

    /**
     * Builds the two-column ticket grid. The passed list is changed in place: status-3 tickets are
     * removed from it and placed ahead of the rest. Any exception, including from a null list, is
     * only logged.
     */
    private void setUpGridView(final List<TableLotteryTicket> tickets, int matchChecker, int winnerIndicator, Map<Integer, Integer> map) {
        try {
            if (tickets.size() > 0) {

                final LinearLayoutManager llm;
                List<TableLotteryTicket> winningList = new ArrayList<>();

                // Removing at index i shifts the next ticket into slot i before i is incremented.
                for (int i = 0; i < tickets.size(); i++) {
                    if (tickets.get(i).getStatus() == 3) {
                        winningList.add(tickets.get(i));
                        tickets.remove(i);
                    }
                }

                // If the loop emptied the list, the bonus hint check below is skipped, so it is
                // never shown.
                if (tickets.size() > 0) {
                    winningList.addAll(tickets);
                    // The hint shows only when the first ticket is status 3 and winnerIndicator is
                    // not 1.
                    if (winningList.get(0).getStatus() == 3 && winnerIndicator != 1) {
                        StaticData.isBonusSugTextShow = true;
                        rl_bonus_sug_text.setVisibility(View.VISIBLE);
                    }
                }

                ll_comingSoon.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);

                gridAdapter = new LotteryTicketGridAdapter(context, winningList, matchChecker, accountId, winnerIndicator, map, lotteryData.getLotteryDetails(), isNewWeeklyrush, rush_type);

                // Span count 2 gives two tickets per row.
                llm = new GridLayoutManager(context, 2);
                llm.setOrientation(LinearLayoutManager.VERTICAL);

                gridView.setLayoutManager(llm);
                gridView.setAdapter(gridAdapter);

                gridAdapter.notifyDataSetChanged();

                // Once the hint is enabled, it stays visible only while the first ticket is fully
                // on screen.
                gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        if (llm != null && StaticData.isBonusSugTextShow) {
                            int numberOfShownIteam = llm.findFirstCompletelyVisibleItemPosition();
                            if (numberOfShownIteam == 0) {
                                getBonusSugTextLayout(LotteryActivity.this).setVisibility(View.VISIBLE);
                            } else {
                                getBonusSugTextLayout(LotteryActivity.this).setVisibility(View.GONE);
                            }
                        }
                    }
                });
            } else {

                // An empty list shows the coming-soon panel with a fixed message in place of the
                // grid.
                gridView.setVisibility(View.GONE);
                ll_comingSoon.setVisibility(View.VISIBLE);
                tv_showNoTicketsMessage.setText("No tickets to display");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prepares the screen for a running lottery. Every step is inside one catch, so a failure part
     * way leaves the views partly set up.
     */
    private void setPreStateForDelta2(ApiOffersModel.Lottery lottery, String lotteryResultJson) {
        try {
            // store lottery users detail
            if (sessionManager.getCurrentLotteryId() != lottery.getLotteryDetails().getId()) {
                // The stored counters reset only when the lottery id changes: 5 game attempts, not
                // won, and this result JSON. Returning to the same lottery keeps the earlier
                // attempts.
                sessionManager.setCurrentLotteryId(lottery.getLotteryDetails().getId());
                sessionManager.setGameAttemptsLeft(5);
                sessionManager.setLotteryGameWon(false);
                sessionManager.setLotteryResult(lotteryResultJson);
            }
            // Unlike the session copy, the static copy is overwritten on every call.
            StaticData.lotteryResult = lotteryResultJson;
            // Stored as text, for example "3" for three tickets.
            noOfTickets = String.valueOf(lottery.getLotteryDetails().getTickets().size());

            // A value of 1 means no tickets. The else branch shows the server's message in place
            // of the grid.
            if (lottery.getLotteryDetails().getShowNoTicketMessage() != 1) {

                // Start slot machine
                startRandomSpinSlotMachine();

                // display prizes images
                prizeImages = lottery.getLotteryDetails().getLotteryPrizes();
                PlayPrizeSlider();

                // If several prizes are marked as won, the last one decides accountId.
                for (int i = 0; i < lottery.getLotteryDetails().getLotteryPrizes().size(); i++) {
                    if(lottery.getLotteryDetails().getLotteryPrizes().get(i).getIsUserWon() == 1) {
                        accountId = lottery.getLotteryDetails().getLotteryPrizes().get(i).getAccountId();
                    }
                }

                ll_friendsOthers.setVisibility(View.VISIBLE);

                if (!isLotteryFinised) {
                    lottery.getLotteryDetails().getLotteryStatus();
                }

                hasLotteryConcluded = 0;
                setUpUI(5);
                startRandomSpinSlotMachine();
                // display prizes images
                prizeImages = lottery.getLotteryDetails().getLotteryPrizes();
                PlayPrizeSlider();
                // With winnerIndicator 0, the bonus hint can appear when a status-3 ticket comes
                // first.
                setUpGridView(lottery.getLotteryDetails().getTickets(), 0, 0,null);

            } else {

                hasLotteryConcluded = 0;

                ll_friendsOthers.setVisibility(View.VISIBLE);
                ll_comingSoon.setVisibility(View.VISIBLE);

                startRandomSpinSlotMachine();
                // display prizes images
                prizeImages = lottery.getLotteryDetails().getLotteryPrizes();
                PlayPrizeSlider();
                tv_showNoTicketsMessage.setText(lottery.getLotteryDetails().getNoTicketMessage());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Slides up the friends/others panel over the lower half of the screen and loads the player
     * list. Only Resources.NotFoundException is caught here.
     */
    private void playing_this_week() {
        try {
            if(lotteryPlayerFriends !=null){
                LocalyticsHelper.postPlayingthisweekEvent(lotteryPlayerFriends.size() + "", rush_type + "", context);
            }
            appbar_lottery.collapseToolbar(true);

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int screenHeight = displaymetrics.heightPixels;
            final Animation currentAnimation = AnimationUtils.loadAnimation(this, R.anim.animate_from_bottom);
            // 1500 ms overrides whatever duration the animation resource sets.
            currentAnimation.setDuration(1500);
            currentAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    invokeArrowAnimation(LotteryActivity.this, 0);
                    getRegistrationStatus(LotteryActivity.this).setVisibility(View.GONE);

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    getLinearMain(LotteryActivity.this).setVisibility(View.VISIBLE);
                    ll_friendsOthers.setEnabled(false);

                    getArrowImage(LotteryActivity.this).setEnabled(true);
                    // When the slide ends, the panel is pinned to the bottom of its parent with no
                    // margins.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    ll_friendsOthers.setLayoutParams(params);
                    invokeArrowImageClick(LotteryActivity.this);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            twvanimation(0);
            setAdapter(0);
            // If selecting tab 0 returns 0, the tab is switched to 1 and the others list replaces
            // the friends list.
            if (tabSelectedAt(LotteryActivity.this, 0) == 0) {
                tabSelectedAt(LotteryActivity.this, 1);
                setAdapter(1);
            }
            // The values are raw pixels, not dp. On a 1920 px high screen, the list is 960 px
            // tall.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight / 2);
            ll_list_friends.setLayoutParams(params);
            ll_list_friends.setVisibility(View.VISIBLE);
            ll_friendsOthers.startAnimation(currentAnimation);
            // Spacer above the panel: the same 1920 px screen gives 960 - 110 = 850 px, below an
            // 80 px top margin.
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight / 2 - 110);
            params.setMargins(0, 80, 0, 0);
            view_top_blank.setLayoutParams(params);
            view_top_blank.setVisibility(View.VISIBLE);
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
    }
    private void postLotteryConclusions(ApiOffersModel.Lottery lottery) {
        PlayPrizeSlider();
        startRandomSpinSlotMachine();
        timer_live_tv.setVisibility(View.GONE);
    }

    private void pepsiLogoAnimation() {

        iv_pepsi_logo.setVisibility(View.VISIBLE);
        Animation slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.image_zoom_out);
        // A tension of 5 makes the zoom overshoot well past its final size before it settles.
        slideInAnimation.setInterpolator(new OvershootInterpolator(5f));
        iv_pepsi_logo.startAnimation(slideInAnimation);
    }

    /**
     * Fills and animates the newest live winner card.
     */
    private void newPrizeAnimation(TableLotteryWinnersLive livePrize) {
        iv_winnerImage_new.setVisibility(View.VISIBLE);
        // A bitmap already on the model is reused. Otherwise the picture is fetched at 300x300.
        if (livePrize.getWinnerBitmap() != null) {
            iv_winnerImage_new.setImageBitmap(livePrize.getWinnerBitmap());
        } else {
            new FacebookProfilePicHelper(context, livePrize.getImage(), 300, 300, iv_winnerImage_new, 0);
        }
        // The default person image shows until the prize image has loaded.
        Picasso.with(context).load(livePrize.getPrizeImage()).placeholder(R.drawable.default_person).into(iv_prizeImage_new);
        tv_winnerName_new.setText(livePrize.getName());
        tv_prizeName_new.setText(livePrize.getPrizeName());
        winnerImageAnimation();
    }

    /**
     * Loads lottery data. A "test" extra skips everything. A claim can be served from the cached
     * rush response without a network call.
     */
    private void lotteryApiCall(String deltaId) {

        if (getIntent().hasExtra("test")) {

        } else {
            try {
                // Claim shortcut: re-parse the cached response, mark the claimed ticket, and
                // render it again through getLotteryData.
                if (getIntent().hasExtra("isClaim") && getIntent().getIntExtra("isClaim", 0) == 1) {
                    if (StaticData.rushResponse != null && getIntent().hasExtra("ticketId")) {
                        Gson gson = new Gson();
                        lotteryData = gson.fromJson(StaticData.rushResponse, ApiOffersModel.Lottery.class);
                        for (int i = 0; i < lotteryData.getLotteryDetails().getTickets().size(); i++) {
                            // ticketId is read as a string extra. A missing or non-numeric value
                            // throws, is logged, and falls through to the network request.
                            if (lotteryData.getLotteryDetails().getTickets().get(i).getId() == Integer.parseInt(getIntent().getStringExtra("ticketId"))) {
                                lotteryData.getLotteryDetails().getTickets().get(i).setIsClaimed(1);
                                break;
                            }
                        }
                        // The cached data is rendered even if no ticket id matched.
                        getLotteryData(new Gson().toJson(lotteryData));
                        return;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
                HashMap<String, String> mstrStringdata = new HashMap<String, String>();

                // Page number, card "0" and rush_type are sent with every request.
                mstrStringdata.put("delta_id", deltaId);
                mstrStringdata.put("pageNo", String.valueOf(pageNo));
                mstrStringdata.put("card", "0");
                mstrStringdata.put("rush_type", rush_type + "");

                OffersApis lotteryApis =
                        new OffersApis(mstrStringdata, new GetHeadersHelper(context).getApiHeaders());
                lotteryApis.execute(4, callBackLottery);

            } else {
                // Offline, both a snackbar and the connection error dialog are shown. No request
                // is queued.
                new SnackbarHelper(container, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
                ConnectionErrorHelper.showConnectionErrorDialog(LotteryActivity.this, true, "Weekly Rush");
            }
        }
    }

    /**
     * Shows the others list for callFrom 1 and the friends list for any other value. Each call
     * installs a new layout manager and adapter.
     */
    private void setAdapter(int callFrom) {
        try {
            llm_rv = new LinearLayoutManager(context);
            llm_rv.setOrientation(LinearLayoutManager.VERTICAL);
            lv_playing_this_week.setLayoutManager(llm_rv);
            if (callFrom == 1) {
                lv_playing_this_week_adapter = new RecyclerPlayingAdapter(context, lotteryPlayerOthers, 1, isNewWeeklyrush);
                lv_playing_this_week.setAdapter(lv_playing_this_week_adapter);
            } else {
                lv_playing_this_week_adapter = new RecyclerPlayingAdapter(context, lotteryPlayerFriends, 0, isNewWeeklyrush);
                lv_playing_this_week.setAdapter(lv_playing_this_week_adapter);
            }
            final Animation slide_in_listview = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
            // A tension of 1.0 gives a slight overshoot as the list slides in.
            slide_in_listview.setInterpolator(new OvershootInterpolator(1.0f));
            lv_playing_this_week.startAnimation(slide_in_listview);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the final reel faces. spinResult needs at least 8 entries, with codes 0 to 10. Any
     * other code leaves that reel's face unchanged.
     */
    private void resetSlotMachineForWinningSpin(int[] spinResult, int continuousCount) {
        int i = 0;
        // Stop every spin before any face is set, so a running animation does not hide the result.
        for (i = 0; i < 8; i++)
            ((CrownitTextView) findViewById(arr_textviews_id[i])).clearAnimation();
        for (i = 0; i < 8; i++) {
            CrownitTextView SPIN = ((CrownitTextView) findViewById(arr_textviews_id[i]));
            CrownitTextView DASH = ((CrownitTextView) findViewById(arr_dash_textviews_id[i]));
            // The first continuousCount reels show their face and the rest show a dash. A count of
            // 0 or less shows all dashes, and 8 or more shows all reels.
            if (continuousCount > 0 && i < continuousCount) {
                SPIN.setVisibility(View.VISIBLE);
                DASH.setVisibility(View.GONE);
            } else {
                SPIN.setVisibility(View.GONE);
                DASH.setVisibility(View.VISIBLE);
            }

            // A matched reel shows the code itself, with 10 as the logo. An unmatched reel shows
            // (code + 8) mod 11, with 10 as the logo. For example, code 5 shows "2" and code 2
            // shows the logo.
            switch (spinResult[i]) {
                case 0: {
                    if (continuousCount > 0 && i < continuousCount) {
                        // Clearing the background drops a logo left from an earlier spin.
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("0");
                    } else {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("8");
                    }
                    break;
                }
                case 1: {
                    if (continuousCount > 0 && i < continuousCount) {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("1");
                    } else {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("9");
                    }
                    break;
                }
                case 2: {
                    if (continuousCount > 0 && i < continuousCount) {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("2");
                    } else {
                        // The joker drawable stands in until logo is set.
                        if (logo != null) {
                            SPIN.setBackground(new BitmapDrawable(getResources(), logo));
                        } else {
                            SPIN.setBackgroundResource(R.drawable.slot_machine_joker);
                        }
                        SPIN.setText("");
                    }

                    break;
                }
                case 3: {
                    if (continuousCount > 0 && i < continuousCount) {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("3");
                    } else {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("0");
                    }
                    break;
                }
                case 4: {
                    if (continuousCount > 0 && i < continuousCount) {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("4");
                    } else {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("1");
                    }
                    break;
                }
                case 5: {
                    if (continuousCount > 0 && i < continuousCount) {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("5");
                    } else {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("2");
                    }
                    break;
                }
                case 6: {
                    if (continuousCount > 0 && i < continuousCount) {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("6");
                    } else {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("3");
                    }
                    break;
                }
                case 7: {
                    if (continuousCount > 0 && i < continuousCount) {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("7");
                    } else {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("4");
                    }
                    break;
                }
                case 8: {
                    if (continuousCount > 0 && i < continuousCount) {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("8");
                    } else {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("5");
                    }
                    break;
                }
                case 9: {
                    if (continuousCount > 0 && i < continuousCount) {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("9");
                    } else {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("6");
                    }
                    break;
                }
                // Code 10 is the logo face on a matched reel.
                case 10: {
                    if (continuousCount > 0 && i < continuousCount) {
                        if (logo != null) {
                            SPIN.setBackground(new BitmapDrawable(getResources(), logo));
                        } else {
                            SPIN.setBackgroundResource(R.drawable.slot_machine_joker);
                        }
                        SPIN.setText("");
                    } else {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("7");
                    }

                    break;
                }
            }
        }
    }
    /**
     * Stops one reel and sets its face with the same (code + 8) mod 11 mapping as the unmatched
     * reels above. slot must be 0 to 7.
     */
    private void resetSlot(int code, int slot) {
        CrownitTextView SPIN = ((CrownitTextView) findViewById(arr_textviews_id[slot]));
        // Cleared first so the spin animation does not keep moving the final face.
        SPIN.clearAnimation();
        switch (code) {
            case 0: {
                SPIN.setBackgroundResource(0);
                SPIN.setText("8");
                break;
            }
            case 1: {
                SPIN.setBackgroundResource(0);
                SPIN.setText("9");
                break;
            }
            case 2: {

                if (logo != null) {
                    SPIN.setBackground(new BitmapDrawable(getResources(), logo));
                } else {
                    SPIN.setBackgroundResource(R.drawable.slot_machine_joker);
                }
                SPIN.setText("");
                break;
            }
            case 3: {
                SPIN.setBackgroundResource(0);
                SPIN.setText("0");
                break;
            }
            case 4: {
                SPIN.setBackgroundResource(0);
                SPIN.setText("1");
                break;
            }
            case 5: {
                SPIN.setBackgroundResource(0);
                SPIN.setText("2");
                break;
            }
            case 6: {
                SPIN.setBackgroundResource(0);
                SPIN.setText("3");
                break;
            }
            case 7: {
                SPIN.setBackgroundResource(0);
                SPIN.setText("4");
                break;
            }
            case 8: {
                SPIN.setBackgroundResource(0);
                SPIN.setText("5");
                break;
            }
            case 9: {
                SPIN.setBackgroundResource(0);
                SPIN.setText("6");
                break;
            }
            case 10: {
                SPIN.setBackgroundResource(0);
                SPIN.setText("7");
                break;
            }
        }
    }
}
