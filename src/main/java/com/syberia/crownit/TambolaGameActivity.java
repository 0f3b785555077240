package com.syberia.crownit;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.syberia.adapters.RecyclerTambolaFlippedNumAdapter;
import com.syberia.adapters.RecyclerTambolaPrizeAdapter;
import com.syberia.adapters.RecyclerTicketNumberGridAdapter;
import com.syberia.adapters.TambolaBoardAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.crownit.util.ControllableAppBarLayout;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.db.DatabaseModel;
import com.syberia.fragments.InterstitialEFlyerAddDialogFragment;
import com.syberia.fragments.ShareGameHomeTemplateDialog;
import com.syberia.fragments.ShareGamesWinnerTemplateDialog;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.TambolaDataHelper;
import com.syberia.helpers.TambolaTicketValidationHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.TablePromotions;
import com.syberia.models.TableSponser;
import com.syberia.models.TambolaGameModel;
import com.syberia.models.TambolaModels.ApiClaimTambola;
import com.syberia.models.TambolaModels.ApiTambolaData;
import com.syberia.models.TambolaModels.GameOverCard;
import com.syberia.models.TambolaModels.TambolaCombination;
import com.syberia.models.TambolaModels.TambolaCombinationBox;
import com.syberia.models.TambolaModels.TambolaRuleBox;
import com.syberia.models.TambolaModels.TambolaTicket;
import com.syberia.models.TambolaModels.WinnersModel;
import com.syberia.models.TambolaNumberModel;
import com.syberia.models.TambolaTicketModel;
import com.syberia.pacman.PacManGameActivity;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticApiTags;
import com.syberia.utils.StaticData;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.syberia.utils.autoslider.ILoopAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.nightwhistler.htmlspanner.HtmlSpanner;

/**
 * Implements both TambolaDataHelper callbacks: getNextNumber receives number-call responses and
 * getPrizeClaimStatus receives prize-claim responses, both as raw JSON strings parsed with Gson.
 */
public class TambolaGameActivity extends BaseActivity implements TambolaDataHelper.GetNextNumber, TambolaDataHelper.GetPrizeClaimStatus {
    private final String TAG = PacManGameActivity.class.getSimpleName();
    /**
     * Seconds each called number stays on screen. It starts at 10, is replaced by the server's
     * interval in updateScreeWithGameData, and is set to 120 once the board holds all 90 numbers,
     * so the last number stays up for two minutes. The progress bar, the per-number countdown and
     * the player-count animation all take their length from it.
     */
    private long INTERVAL = 10;
    /**
     * Seconds left on the current number's progress bar. The per-number countdown writes it every
     * tick and sets it to 0 when it finishes. getNextNumber applies a later response immediately
     * only when this is below 1; otherwise the response waits for the progress bar's end handler.
     */
    private long progressTimeLeftToFinish = 0;
    /**
     * Elapsed second within an interval at which the next number is requested ahead of time. It is
     * picked at random between 1 and INTERVAL-4 for a normal call, and set to INTERVAL+10, which
     * the elapsed count can never reach, whenever no early request should happen.
     */
    private int NextHitTickTime = 0;
    /**
     * Seconds before going live at which the first number is requested. 0 means not chosen yet, 1
     * to 8 once the countdown has picked a second in its last ten seconds, and -1 after the
     * request has gone out, so the pick is not repeated.
     */
    private int timeToHitApiBeforeLive = 0;
    int width;
    int heightForSlider;
    Context context;
    String dummyData;
    TambolaGameModel tambolaGameModel;
    TambolaBoardAdapter tambolaBoardAdapter;
    CrownitTextView game_over_title;
    CrownitTextView game_over_subtitle;
    CrownitTextView game_over_button;
    ImageView game_over_image;
    CardView game_over_banner_2;
    TambolaNumberModel ticketNumber;
    LinearLayout ll_main_explore_container;
    /**
     * Winners already shown in the live winner slider. setUpGameStatusCard compares its size with
     * the server's winner list to work out how many entries are new.
     */
    List<WinnersModel> Tempwinner = new ArrayList<>();
    CrownitTextView tv_tambolaButtonJoin;
    GameOverCard gameOverCard;
    List<TablePromotions> eFlyers;
    /**
     * Player count last targeted by counterEffect. A reported count animates only when it is
     * larger than this value, so the label never counts down.
     */
    int currentLiveUsers = 0;
    private ObjectAnimator anim;
    private boolean isInBackground = false;
    ImageView iv_tambolaStatus;
    SessionManager sessionManager;
    ImageView iv_openTambolaBord;
    RelativeLayout tambolaGameBoard;
    private RecyclerView rv_flippedNumlist;
    private RecyclerTambolaFlippedNumAdapter flippedNumAdapter;
    private ProgressBar progress_bar_time;
    private AdView adView_game_tambola;
    private CrownitTextView tv_MainDisplayNum, tv_number_bar_header;
    private RelativeLayout rl_MainDisplayLoader;
    private ImageView iv_MainDisplayLoader, iv_MainDisplaySponser;
    private ApiTambolaData.JoinTambolaGame tambolaGame;
    /**
     * Latest parsed number-call response. It is kept here between the early request and the end of
     * the current progress bar; the bar's end handler compares its newest number with
     * currentNumber to decide whether a fresh number arrived.
     */
    private ApiTambolaData.GetNextNumber nextNumberDataGlobal;
    LinearLayout ll_home_placeHolder;
    /**
     * Id of the prize whose rule id is 10, found in validateTambolaGameData. Prize details
     * carrying this id are what trigger the full-house popup.
     */
    private String fullHousePrizeId = "";

    /**
     * Six-slot strip of the most recent numbers shown in rv_flippedNumlist. onCreate fills it with
     * six placeholders of value 0, and updateFlippedSequence reads a 0 in slot 0 as the sign that
     * the strip has never been filled.
     */
    private List<TambolaNumberModel> numberModelList = new ArrayList<>();
    /**
     * currentNumber is the number in the main display. The progress bar's end handler compares its
     * value with the newest board entry to tell whether a new number has arrived; onCreate sets it
     * to 0 so the first real number always differs.
     */
    private TambolaNumberModel nextNumber, currentNumber = new TambolaNumberModel();
    /**
     * Per-number countdown started with each progress animation. The animation's start handler
     * cancels any earlier one before creating the next, so only one countdown triggers early
     * requests.
     */
    private CountDownTimer timerNextFlip;
    List<TableSponser> sponserList = new ArrayList<>();
    /**
     * The screen's view of the game phase: 0 and 1 before live, 2 live, 3 concluded. Claim buttons
     * and ticket taps only act in 2, vibration only happens in 2, and back press leaves without
     * the exit dialog in 3.
     */
    int eventState;
    /**
     * Label appended to the player count on the join button. updateTambolaButton replaces it with
     * the server's button text for the current phase when that text exists.
     */
    String timerPostFix = "Playing";
    /**
     * Pre-live countdown started by updateTambolaButton when asked for a timer; onDestroy cancels
     * it.
     */
    CountDownTimer countDownTimer = null;
    /**
     * Set once the first number has been requested during the pre-live countdown. While it is set
     * the countdown only updates its clock, and the countdown's onFinish clears it.
     */
    boolean isFirstHit = false;
    /**
     * True until the first number response has been handled. The first response is treated as a
     * catch-up: its remaining progress time is derived from liveSince, and its newest number is
     * not marked on the board. updateScreeWithGameData clears it up front for concluded games.
     */
    boolean isFirstResponse = true;
    /**
     * Prizes won by the user's tickets. updateUserWinning rebuilds it for concluded games, and the
     * status card and share button read it to pick the winner or loser layout.
     */
    List<WinnersModel> userWinnings = new ArrayList<>();
    boolean isMatched = false;
    ControllableAppBarLayout appBarLayout;
    /**
     * Set when the early mid-interval request is sent, so later ticks of the same interval do not
     * repeat it. Cleared when the progress bar ends.
     */
    boolean isDeltaHit = false;
    TambolaNumberModel number = null;
    Animation blink = null;
    RecyclerTicketNumberGridAdapter adapterTicket1, adapterTicket2;
    int counter = 0;
    /**
     * counterEffect does nothing while this is false; it starts true.
     */
    boolean isCheck = true;
    /**
     * Player-count animation. Any running instance is cancelled with its listeners removed before
     * a new one starts and in onDestroy.
     */
    ValueAnimator animator = null;
    private AutoLoopLayout mAutoLoopLayout;
    private LinearLayout ll_survey_main, ll_promo_reff, ll_reff_smart_msg;
    private RelativeLayout rl_promo_banner_pHolder;
    private CardView cv_promo_banner_1, cv_promo_banner_2, cv_promo_banner_3;
    /**
     * Picasso keeps Target instances only weakly, so the tip target is held in a field to stay
     * alive until its bitmap arrives.
     */
    private Target loadtarget, loadtarget1;
    private Bitmap bitEflySave, bitEflySave1;
    private ApiPromotionModel.HomePromotions homePromotions;
    /**
     * Promotion card that afterFullHouseClaimedPopup inflates. The promotion methods below show or
     * hide it.
     */
    View homePromotionMainView, gameOverMainView;
    private CallbackManager callbackManager;
    /**
     * Number of new winners found on the last live status update.
     */
    int count = 0;

    /**
     * The static accessors below take the activity explicitly. Many of the anonymous timer,
     * animator and listener callbacks in this class read and write the activity's state through
     * them.
     */
    public static long getProgressTimeLeftToFinish(TambolaGameActivity tambolaRoomActivity) {
        return tambolaRoomActivity.progressTimeLeftToFinish;
    }

    public static void setProgressTimeLeftToFinish(TambolaGameActivity tambolaRoomActivity, long progressTimeLeftToFinish) {
        tambolaRoomActivity.progressTimeLeftToFinish = progressTimeLeftToFinish;
    }

    public static String getTag(TambolaGameActivity tambolaRoomActivity) {
        return tambolaRoomActivity.TAG;
    }

    /**
     * Used by the progress bar's end handler with isFirstHit false to show a number that arrived
     * during the previous interval.
     */
    public static void callUpdateFlippedSequence(TambolaGameActivity tambolaRoomActivity, ApiTambolaData.GetNextNumber getNextNumber, boolean isFirstHit) {
        tambolaRoomActivity.updateFlippedSequence(getNextNumber, isFirstHit);
    }

    public static AdView getAdView(TambolaGameActivity tambolaGameActivity) {
        return tambolaGameActivity.adView_game_tambola;
    }

    public static TambolaNumberModel getCurrentNumber(TambolaGameActivity tambolaRoomActivity) {
        return tambolaRoomActivity.currentNumber;
    }

    public static String getFullHousePrizeId(TambolaGameActivity tambolaGameActivity) {
        return tambolaGameActivity.fullHousePrizeId;
    }

    /**
     * Marks ticket cells that match the given numbers and saves the model.
     */
    public static void callWinningNumberInModel(TambolaGameActivity tambolaGameActivity, List<TambolaNumberModel> winningNumber) {
        tambolaGameActivity.winningNumberInModel(winningNumber);
    }

    /**
     * Passing null as joinTambolaGame makes initializeTambolaBoard refresh the existing board in
     * place instead of building a new one.
     */
    public static void callInitializeTambolaBoard(TambolaGameActivity tambolaGameActivity, List<TambolaNumberModel> winningNumber, ApiTambolaData.JoinTambolaGame joinTambolaGame) {
        tambolaGameActivity.initializeTambolaBoard(winningNumber, joinTambolaGame);
    }

    public static ApiTambolaData.GetNextNumber getNextNumberData(TambolaGameActivity tambolaGameActivity) {
        return tambolaGameActivity.nextNumberDataGlobal;
    }

    public static int getNextHitTickTime(TambolaGameActivity tambolaGameActivity) {
        return tambolaGameActivity.NextHitTickTime;
    }

    public static void setNextHitTickTime(TambolaGameActivity tambolaGameActivity, int nextHitTickTime) {
        tambolaGameActivity.NextHitTickTime = nextHitTickTime;
    }

    public static ImageView getMainDisplaySponsor(TambolaGameActivity tambolaGameActivity) {
        return tambolaGameActivity.iv_MainDisplaySponser;
    }

    public static ImageView getMainDisplayLoader(TambolaGameActivity tambolaGameActivity) {
        return tambolaGameActivity.iv_MainDisplayLoader;
    }

    public static ApiTambolaData.JoinTambolaGame getTambolaGame(TambolaGameActivity tambolaGameActivity) {
        return tambolaGameActivity.tambolaGame;
    }

    public static CountDownTimer getTimerNextFlip(TambolaGameActivity tambolaGameActivity) {
        return tambolaGameActivity.timerNextFlip;
    }

    /**
     * Only swaps the reference. The one caller cancels the previous timer before replacing it.
     */
    public static void setTimerNextFlip(TambolaGameActivity tambolaGameActivity, CountDownTimer timerNextFlipRemoveListener) {
        tambolaGameActivity.timerNextFlip = timerNextFlipRemoveListener;
    }

    public static void callShowHourGlassLoader(TambolaGameActivity tambolaGameActivity, boolean show) {
        tambolaGameActivity.showHourGlassLoader(show);
    }

    /**
     * Recomputes remaining prize counts for both tickets and redraws the status card.
     */
    public static void callUpdateTambolaBoxAndUpdateRules(TambolaGameActivity tambolaGameActivity, ApiTambolaData.GetNextNumber getNextNumber) {
        tambolaGameActivity.updateTambolaBoxAndUpdateRules(getNextNumber);
    }

    public static long getInterval(TambolaGameActivity tambolaGameActivity) {
        return tambolaGameActivity.INTERVAL;
    }

    public static CrownitTextView getMainDisplayNum(TambolaGameActivity tambolaRoomActivity) {
        return tambolaRoomActivity.tv_MainDisplayNum;
    }

    /**
     * With withTimer false only the button's look changes; no countdown is started.
     */
    public static void callUpdateTambolaButton(TambolaGameActivity tambolaGameActivity, ApiTambolaData.JoinTambolaGame tambolaGame, boolean withTimer) {
        tambolaGameActivity.updateTambolaButton(tambolaGame, withTimer);
    }

    public static CrownitTextView getNumberBarHeader(TambolaGameActivity tambolaRoomActivity) {
        return tambolaRoomActivity.tv_number_bar_header;
    }

    public static int getTimeToHitApiBeforeLive(TambolaGameActivity tambolaRoomActivity) {
        return tambolaRoomActivity.timeToHitApiBeforeLive;
    }

    public static void setTimeToHitApiBeforeLive(TambolaGameActivity tambolaRoomActivity, int timeToHitApiBeforeLive) {
        tambolaRoomActivity.timeToHitApiBeforeLive = timeToHitApiBeforeLive;
    }

    public static void callOpenBoard(TambolaGameActivity tambolaGameActivity) {
        tambolaGameActivity.openBoard();
    }

    public static void setPromotionsData(TambolaGameActivity promotionActivity, ApiPromotionModel.HomePromotions promotions) {
        promotionActivity.homePromotions = promotions;
    }

    public static ApiPromotionModel.HomePromotions getPromotionsData(TambolaGameActivity tambolaGameActivity) {
        return tambolaGameActivity.homePromotions;
    }

    public static void callCloseBoard(TambolaGameActivity tambolaRoomActivity) {
        tambolaRoomActivity.closeBoard();
    }

    public static void callCrossNumberInModel(TambolaGameActivity tambolaGameActivity, int ticketNo, int position, RecyclerTicketNumberGridAdapter adapterTicket1) {
        tambolaGameActivity.crossNumberInModel(ticketNo, position, adapterTicket1);
    }

    /**
     * Loads the blink animation and keeps it in blink, so onDestroy can clear it from the status
     * dot. A failure to load or start it is only logged.
     */
    private void blinkAnimate(View v) {
        try {
            blink = AnimationUtils.loadAnimation(this, R.anim.blink);
            v.startAnimation(blink);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides the number board out. The dim backdrop is cleared when the slide starts, but the
     * board is hidden and the toggle icon reset only when it ends, so the board stays visible
     * while it moves.
     */
    private void closeBoard() {
        // create a animation
        Animation closeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_from_right_in);
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Fully transparent, removing the backdrop that openBoard adds at the end of its
                // slide.
                tambolaGameBoard.setBackgroundColor(Color.parseColor("#00000000"));

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tambolaGameBoard.setVisibility(View.GONE);
                iv_openTambolaBord.setImageResource(R.drawable.arrow_double_left_blue);
            }
        });
        tambolaGameBoard.startAnimation(closeAnimation);
    }

    /**
     * Animates the player count on the join button from currentCount to maxNo over one interval
     * less a second, for example 9,000 ms when INTERVAL is 10. currentLiveUsers takes the target
     * before the animation starts, so later callers compare new counts with the newest target. Any
     * animation still running is cancelled with its listeners removed first, so only one animation
     * updates the label.
     */
    private void counterEffect(final int maxNo, int currentCount) {
        if (!isCheck) {
            return;
        }
        currentLiveUsers = maxNo;
        try {
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        animator = new ValueAnimator();
        animator.setObjectValues(currentCount, maxNo);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The count is shown in yellow while it moves and turned white by the end
                // listener.
                tv_tambolaButtonJoin.setTextColor(Color.parseColor("#f9c734"));
                // The animated value is padded with two leading spaces, and with a zero below ten,
                // so 7 becomes "  07 Playing" with the default postfix.
                String s = "" + animator.getAnimatedValue();
                if (Integer.parseInt(s) < 10) {
                    s = "  0" + Integer.parseInt(s);
                } else {
                    s = "  " + Integer.parseInt(s);
                }
                tv_tambolaButtonJoin.setText(s + " " + timerPostFix);
            }
        });
        // Integer evaluator that rounds the interpolated value. From 3 to 15 at fraction 0.5 it
        // returns round(3 + 12 * 0.5) = 9, so the label steps through whole numbers.
        animator.setEvaluator(new TypeEvaluator<Integer>() {
            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                return Math.round(startValue + (endValue - startValue) * fraction);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The text turns white when the animation ends while currentLiveUsers still equals
                // this animation's target.
                if (currentLiveUsers == maxNo) {
                    tv_tambolaButtonJoin.setTextColor(Color.parseColor("#ffffff"));
                }


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration((INTERVAL * 1000) - 1000);
        animator.start();


    }

    /**
     * Toggles the crossed mark on one cell of ticket 1 or 2, redraws only that cell and saves the
     * model. Any other ticket number changes nothing but still redraws and saves. position must be
     * a valid index into that ticket's 27 cells.
     */
    private void crossNumberInModel(int ticketNo, int position, RecyclerTicketNumberGridAdapter adapterTicket1) {
        switch (ticketNo) {
            case 1:
                if (tambolaGameModel.getTicket1().getTicketNumbers().get(position).isCrossed()) {
                    tambolaGameModel.getTicket1().getTicketNumbers().get(position).setCrossed(false);
                } else {
                    tambolaGameModel.getTicket1().getTicketNumbers().get(position).setCrossed(true);
                }

                break;

            case 2:
                if (tambolaGameModel.getTicket2().getTicketNumbers().get(position).isCrossed()) {
                    tambolaGameModel.getTicket2().getTicketNumbers().get(position).setCrossed(false);
                } else {
                    tambolaGameModel.getTicket2().getTicketNumbers().get(position).setCrossed(true);
                }
        }
        // The adapter passed in is the grid of the ticket that was tapped, so only that ticket's
        // cell is refreshed.
        adapterTicket1.notifyItemChanged(position);
        syncArchitecture();


    }

    /**
     * Fills the promotion banner from the cached "HOME_PRMT" entry when there is one. When online
     * with no cache it requests the home promotion list, and the reply reaches
     * callBackHomePromotions. The cache lookup is passed true when online and false when offline;
     * offline with nothing cached shows nothing.
     */
    private void getHomePromotions() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            CommonFunctions commonFunctions = new CommonFunctions();
            DatabaseModel.ApiResponseModel res = commonFunctions.getcachedApiData(context, "HOME_PRMT", "N/A", true);
            if (res == null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", "home");

                new ListingApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(ListingApis.PROMOTIONS_HOME_LIST, callBackHomePromotions);
            } else {
                setUpHomePromotionalBanner(res.getValue());
            }
        } else {
            try {
                CommonFunctions commonFunctions = new CommonFunctions();
                DatabaseModel.ApiResponseModel res = commonFunctions.getcachedApiData(context, "HOME_PRMT", "N/A", false);
                if (res != null) {
                    setUpHomePromotionalBanner(res.getValue());
                }
            } catch (Exception e) {
                // Hiding the card has its own guard because the promotion view may not have been
                // inflated.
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
     * Builds or refreshes the 90-cell number board. With game data it creates fresh cells 1 to 90,
     * adds sponsor images and attaches a new 10-column grid adapter. With null it reuses the
     * model's existing cells and only notifies the adapter, which must already exist from an
     * earlier call with game data. Winning numbers are then marked by value, the toggle button's
     * listener is set again, and the model is saved.
     */
    private void initializeTambolaBoard(List<TambolaNumberModel> winningNumber, ApiTambolaData.JoinTambolaGame joinTambolaGame) {
        tambolaGameModel.getGameBoard().size();
        // without game data the existing board is updated in place
        boolean isInTickets = joinTambolaGame == null;
        // Sponsor images come only from the join data, so an in-place refresh never changes them.
        boolean isSponsorDataAvailable = joinTambolaGame != null && joinTambolaGame.getTambolaData() != null && joinTambolaGame.getTambolaData().getSponsorsData() != null && joinTambolaGame.getTambolaData().getSponsorsData().size() > 0;
        List<TambolaNumberModel> gameBoard;
        if (joinTambolaGame == null) {
            gameBoard = tambolaGameModel.getGameBoard();
        } else {
            //reinitializing game board list
            gameBoard = new ArrayList<>();

        }
        RecyclerView rv_tambola_gameBoard = (RecyclerView) findViewById(R.id.rv_tambola_gameBoard);

        // Cell i holds the value i+1, so the board list is indexed by value minus one throughout.
        for (int i = 0; i < 90; i++) {
            if (isInTickets) {
                // In-place mode needs a board that already has 90 entries.
                number = tambolaGameModel.getGameBoard().get(i);
            } else {
                number = new TambolaNumberModel();
            }
            number.setValue(i + 1);

            if (isSponsorDataAvailable) {
                for (int j = 0; j < joinTambolaGame.getTambolaData().getSponsorsData().size(); j++) {
                    // A sponsor entry applies only when its digit equals the cell's value and its
                    // image is not blank; when several entries match, the last one wins.
                    if (joinTambolaGame.getTambolaData().getSponsorsData().get(j).getDigit() == i + 1 && joinTambolaGame.getTambolaData().getSponsorsData().get(j).getImage() != null && !joinTambolaGame.getTambolaData().getSponsorsData().get(j).getImage().trim().isEmpty()) {
                        number.setBrandImage(joinTambolaGame.getTambolaData().getSponsorsData().get(j).getImage());
                    }
                }
            }

            if (isInTickets) {
                tambolaGameModel.getGameBoard().set(number.getValue() - 1, number);
            } else {
                gameBoard.add(number);
            }
        }
        // Each winning value v marks board index v-1, for example 42 marks index 41, so every
        // value must lie between 1 and 90.
        if (winningNumber != null && winningNumber.size() > 0) {
            for (int i = 0; i < winningNumber.size(); i++) {
                gameBoard.get(winningNumber.get(i).getValue() - 1).setWinning(true);

            }
        }
        tambolaGameModel.setGameBoard(gameBoard);
        if (isInTickets) {
            tambolaBoardAdapter.notifyDataSetChanged();
        } else {

            // Ten columns lay the 90 numbers out as nine rows of ten.
            androidx.recyclerview.widget.GridLayoutManager gridLayoutManager = new androidx.recyclerview.widget.GridLayoutManager(context, 10);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            gridLayoutManager.supportsPredictiveItemAnimations();
            gridLayoutManager.setSmoothScrollbarEnabled(false);
            rv_tambola_gameBoard.setLayoutManager(gridLayoutManager);
            tambolaBoardAdapter = new TambolaBoardAdapter(context, tambolaGameModel.getGameBoard());
            tambolaBoardAdapter.setHasStableIds(true);
            rv_tambola_gameBoard.setAdapter(tambolaBoardAdapter);
        }

        // The toggle closes the board when it is visible. Otherwise it expands the app bar, logs a
        // view-all event with the phase name and ticket count, places the board below the
        // reference view and slides it in.
        iv_openTambolaBord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tambolaGameBoard.getVisibility() == View.VISIBLE) {
                    callCloseBoard(TambolaGameActivity.this);

                } else {

                    appBarLayout.expandToolbar(true);
                    try {
                        String state = "None";
                        // Phases 0 and 1 both map to "Pre"; any other value keeps "None".
                        switch (TambolaGameActivity.getTambolaGame(TambolaGameActivity.this).getTambolaData().getEventState()) {
                            case 0:
                            case 1:
                                state = "Pre";
                                break;
                            case 2:
                                state = "Live";
                                break;
                            case 3:
                                state = "Concluded";
                                break;
                        }
                        LocalyticsHelper.postViewAllNumEvent(state, "" + TambolaGameActivity.getTambolaGame(TambolaGameActivity.this).getUserTickets().size(), context);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    View MainRootFrame = (View) findViewById(R.id.v_referenceView);
                    float callReferenceViewLocationY = MainRootFrame.getY();

                    float dpHeight = callReferenceViewLocationY / (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
                    int llParentPadArea = Math.round(dpHeight);

                    RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The board's top margin is 2.8 times the reference view's Y position, for
                    // example 100 px gives a 280 px margin.
                    gridParams.setMargins(0, (int) (callReferenceViewLocationY * 2.8), 0, 0);
                    tambolaGameBoard.setLayoutParams(gridParams);

                    callOpenBoard(TambolaGameActivity.this);
                }
            }
        });
        // Saved after the winning marks are set, so a restored game shows the same board.
        syncArchitecture();

    }

    /**
     * Slides the number board in. It becomes visible as the slide starts; the dim backdrop and
     * close icon only appear once the slide ends.
     */
    private void openBoard() {
        // create a animation

        Animation na = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_to_right_out);
        na.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tambolaGameBoard.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Half-transparent black behind the open board.
                tambolaGameBoard.setBackgroundColor(Color.parseColor("#80000000"));
                iv_openTambolaBord.setImageResource(R.drawable.cross);
            }
        });
        tambolaGameBoard.startAnimation(na);
    }

    /**
     * Stores a freshly built ticket as ticket 1 or 2 of the model, copying id, heading and rules
     * from the server ticket. For a model restored from the session the saved tickets are kept as
     * they are, since makeViewOfTicket has already reused their cell objects, and only the save
     * runs.
     */
    private void setUpDefaultTicketsInGameModel(int ticketNo, TambolaTicket ticket, List<TambolaNumberModel> ticketNumber) {
        if (tambolaGameModel.isInitialisedFromSavedData()) {
            syncArchitecture();
            return;
        }
        TambolaTicketModel ticketModel = new TambolaTicketModel();
        switch (ticketNo) {
            case 1: {
                ticketModel.setTicketNumbers(ticketNumber);
                ticketModel.setTicketId(ticket.getTicketId());
                ticketModel.setHeading(ticket.getHeading());
                ticketModel.setRules(ticket.getRules());
                tambolaGameModel.setTicket1(ticketModel);
                break;
            }
            case 2: {
                ticketModel.setTicketNumbers(ticketNumber);
                ticketModel.setTicketId(ticket.getTicketId());
                ticketModel.setHeading(ticket.getHeading());
                ticketModel.setRules(ticket.getRules());
                tambolaGameModel.setTicket2(ticketModel);
            }

        }
        syncArchitecture();

    }

    /**
     * Switches the main display between the hourglass loader and the number with its progress bar.
     * The sponsor image is hidden both ways; updateFlippedSequence shows it again only after
     * Picasso has loaded a brand image for the current number.
     */
    private void showHourGlassLoader(boolean show) {
        if (show) {
            try {
                progress_bar_time.setVisibility(View.GONE);
                tv_MainDisplayNum.setVisibility(View.GONE);
                iv_MainDisplaySponser.setVisibility(View.GONE);
                rl_MainDisplayLoader.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                rl_MainDisplayLoader.setVisibility(View.GONE);
                progress_bar_time.setVisibility(View.VISIBLE);
                iv_MainDisplaySponser.setVisibility(View.GONE);
                tv_MainDisplayNum.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the current game model in the session so it can be restored.
     */
    private void syncArchitecture() {
        // The whole model, with both tickets' crossed and winning marks and the board, is written
        // as one JSON string. updateTambolaInstance reads it back only for the same event id.
        sessionManager.setTambolaSavedGame(new Gson().toJson(tambolaGameModel));

    }

    /**
     * Shows a number response. It refreshes the six-slot strip, sets the main display, and starts
     * the progress bar, whose listener sends the early request for the next number and, when the
     * bar ends, either applies a waiting response or asks again. isFirstHit marks the catch-up
     * case: board[0] was fetched ahead of its turn, so board[1] is displayed and the bar runs only
     * for the remaining progressTimeLeftToFinish seconds. With no board data only the vibration
     * happens.
     */
    private void updateFlippedSequence(ApiTambolaData.GetNextNumber getNextNumber, boolean isFirstHit) {
        // Vibrates for 100 ms per call, only while live, in the foreground and with the vibration
        // setting at 1.
        if (!isInBackground && eventState == 2) {
            if (sessionManager.getTambolaVibrationOn() == 1) {
                Vibrator vibrator = (Vibrator) TambolaGameActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(100);
            }
        }
        if (getNextNumber != null && getNextNumber.getNextData() != null && getNextNumber.getNextData().getBoard() != null && getNextNumber.getNextData().getBoard().length != 0) {

            // The player count is read from nextNumberDataGlobal, which is the same object that
            // every caller here passes in.
            if (nextNumberDataGlobal.getNextData().getPlayingCount() > currentLiveUsers) {

                counterEffect(nextNumberDataGlobal.getNextData().getPlayingCount(), currentLiveUsers);
            }

            // A 0 in slot 0 means the strip still holds onCreate's placeholders, so it is filled
            // in one pass instead of shifted.
            if (numberModelList != null && numberModelList.get(0).getValue() == 0) {
                boolean is_first_hit = false;
                int j = 0;
                // On a first hit with at least two numbers the newest entry is skipped, and slots
                // 0 to 5 take board[1] to board[6]. Otherwise slots take board[0] to board[5].
                // With fewer numbers the remaining slots keep 0.
                if (isFirstHit && getNextNumber.getNextData().getBoard().length > 1) {
                    j = 1;
                    is_first_hit = true;
                } else {
                    // This clears the parameter, not the field, so a first hit with only one
                    // number is shown as a normal call and its bar runs a full interval.
                    isFirstHit = false;
                }
                for (int i = j; i < getNextNumber.getNextData().getBoard().length; i++) {
                    if (is_first_hit) {
                        if (i > 6) {
                            break;
                        }
                        numberModelList.get(i - 1).setValue(getNextNumber.getNextData().getBoard()[i]);
                    } else {
                        if (i > 5) {
                            break;
                        }
                        numberModelList.get(i).setValue(getNextNumber.getNextData().getBoard()[i]);
                    }
                }
                // Each slot whose value equals a sponsor digit gets that sponsor's image.
                if (tambolaGame.getTambolaData().getSponsorsData() != null && tambolaGame.getTambolaData().getSponsorsData().size() > 0) {
                    for (int j2 = 0; j2 < tambolaGame.getTambolaData().getSponsorsData().size(); j2++) {
                        for (int j1 = 0; j1 < numberModelList.size(); j1++) {
                            if (tambolaGame.getTambolaData().getSponsorsData().get(j2).getDigit() == numberModelList.get(j1).getValue()) {
                                numberModelList.get(j1).setBrandImage(tambolaGame.getTambolaData().getSponsorsData().get(j2).getImage());
                            }
                        }
                    }
                }
                if (flippedNumAdapter != null) {
                    flippedNumAdapter.updateList(numberModelList);
                    flippedNumAdapter.notifyDataSetChanged();
                }

            } else {
                // A different board[0] means a new number arrived. If slot 0 does not equal
                // board[1] either, more than one call was missed, so the strip is first rewritten
                // from board[1] onward before the new number is pushed in front.
                if (numberModelList != null && numberModelList.size() != 0 && numberModelList.get(0).getValue() != getNextNumber.getNextData().getBoard()[0]) {
                    try {
                        if (getNextNumber.getNextData().getBoard().length >= 2 && numberModelList.get(0).getValue() != getNextNumber.getNextData().getBoard()[1]) {
                            for (int j = 1; j < getNextNumber.getNextData().getBoard().length; j++) {
                                if (j <= numberModelList.size()) {
                                    numberModelList.get(j - 1).setValue(getNextNumber.getNextData().getBoard()[j]);
                                    // The image is cleared first so a slot whose new value has no
                                    // sponsor does not keep the previous one.
                                    numberModelList.get(j - 1).setBrandImage(null);
                                    if (tambolaGame.getTambolaData().getSponsorsData() != null) {
                                        for (int k = 0; k < tambolaGame.getTambolaData().getSponsorsData().size(); k++) {
                                            if (tambolaGame.getTambolaData().getSponsorsData().get(k).getDigit() == numberModelList.get(j - 1).getValue()) {
                                                numberModelList.get(j - 1).setBrandImage(tambolaGame.getTambolaData().getSponsorsData().get(k).getImage());
                                            }
                                        }
                                    }
                                } else {
                                    break;
                                }
                            }
                            if (flippedNumAdapter != null) {
                                flippedNumAdapter.updateList(numberModelList);
                                flippedNumAdapter.notifyDataSetChanged();
                            }


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The new front number gets the image of the sponsor whose digit equals
                    // board[0].
                    TambolaNumberModel number = new TambolaNumberModel();
                    if (tambolaGame.getTambolaData().getSponsorsData() != null && tambolaGame.getTambolaData().getSponsorsData().size() > 0) {
                        for (int j = 0; j < tambolaGame.getTambolaData().getSponsorsData().size(); j++) {
                            for (int i = 0; i < numberModelList.size(); i++) {
                                if (tambolaGame.getTambolaData().getSponsorsData().get(j).getDigit() == getNextNumber.getNextData().getBoard()[0]) {
                                    number.setBrandImage(tambolaGame.getTambolaData().getSponsorsData().get(j).getImage());
                                }
                            }
                        }
                    }

                    number.setValue(getNextNumber.getNextData().getBoard()[0]);
                    // The new number is inserted at the front of the adapter's list and an item at
                    // the end is removed.
                    flippedNumAdapter.insertItem(0, number);
                    flippedNumAdapter.removeItem(numberModelList.size() - 1);

                }
            }
            // The bar fills from 0 to 100 over the duration set further down: the remaining
            // seconds on a first hit, INTERVAL otherwise.
            anim = ObjectAnimator.ofInt(progress_bar_time, "progress", 0, 100);
            anim.removeAllListeners();

            // Copied into a final local so the listener sees the value decided above, after the
            // possible reset for a one-number first hit.
            final boolean finalIsFirstHit = isFirstHit;
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The countdown matches the bar: INTERVAL seconds normally, the leftover
                    // progressTimeLeftToFinish on a first hit. Any earlier countdown is cancelled
                    // so only one of them sends early requests.
                    long intervalForProgress = getInterval(TambolaGameActivity.this);
                    if (finalIsFirstHit) {
                        intervalForProgress = getProgressTimeLeftToFinish(TambolaGameActivity.this);
                    }
                    if (getTimerNextFlip(TambolaGameActivity.this) != null) {
                        getTimerNextFlip(TambolaGameActivity.this).cancel();
                        setTimerNextFlip(TambolaGameActivity.this, null);
                    }
                    setTimerNextFlip(TambolaGameActivity.this, new CountDownTimer((intervalForProgress * 1000), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            long secondsRemains = millisUntilFinished / 1000;
                            setProgressTimeLeftToFinish(TambolaGameActivity.this, secondsRemains);

                            // secondsLeft is the number of seconds elapsed in the interval. With
                            // INTERVAL 10 and 6 seconds remaining it is 4, and the request goes
                            // out on the first tick where it reaches NextHitTickTime.
                            long secondsLeft = getInterval(TambolaGameActivity.this) - getProgressTimeLeftToFinish(TambolaGameActivity.this);
                            if (secondsLeft == getNextHitTickTime(TambolaGameActivity.this) || getNextHitTickTime(TambolaGameActivity.this) < secondsLeft) {
                                // fetch the next number ahead of the end of the current interval
                                if (getNextNumberData(TambolaGameActivity.this) != null && getNextNumberData(TambolaGameActivity.this).getNextData() != null
                                        && getNextNumberData(TambolaGameActivity.this).getNextData().getFullHouseClaimed() != 1
                                        && getNextNumberData(TambolaGameActivity.this).getNextData().getEventState() != 3) {
                                    try {
                                        if (isDeltaHit) {
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Moving NextHitTickTime past the interval and setting
                                    // isDeltaHit keeps later ticks from sending a second request
                                    // before the bar ends.
                                    setNextHitTickTime(TambolaGameActivity.this, (int) (getInterval(TambolaGameActivity.this) + 10));
                                    isDeltaHit = true;
                                    new TambolaDataHelper(context).getNextNumberAPI("" + tambolaGameModel.getTambolaEventId());
                                } else {
                                    // With no response yet, or one that reports a claimed full
                                    // house or a concluded event, no request is sent and the
                                    // button takes the concluded look.
                                    getTambolaGame(TambolaGameActivity.this).getTambolaData().setEventState(3);
                                    callUpdateTambolaButton(TambolaGameActivity.this, getTambolaGame(TambolaGameActivity.this), false);
                                }
                            }

                        }

                        // Only resets the remaining time; the bar's own end handler decides what
                        // happens next.
                        public void onFinish() {
                            setProgressTimeLeftToFinish(TambolaGameActivity.this, 0);
                        }
                    });
                    getTimerNextFlip(TambolaGameActivity.this).start();


                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The end of the bar closes the interval, so the early-request guard is
                    // cleared for the next one.
                    if (isDeltaHit) {
                        isDeltaHit = false;
                    }
                    // A waiting response whose newest number differs from the one on screen is
                    // applied now.
                    if ((getNextNumberData(TambolaGameActivity.this) != null && getNextNumberData(TambolaGameActivity.this).getNextData() != null
                            && getNextNumberData(TambolaGameActivity.this).getNextData().getBoard() != null && getNextNumberData(TambolaGameActivity.this).getNextData().getBoard().length != 0) &&
                            (getCurrentNumber(TambolaGameActivity.this).getValue() != getNextNumberData(TambolaGameActivity.this).getNextData().getBoard()[0])) {
                        // If the screen already counts the game as concluded, only the concluded
                        // button and, once per event, the full-house popup are shown, and the
                        // method returns without applying the numbers.
                        if (eventState == 3) {
                            getTambolaGame(TambolaGameActivity.this).getTambolaData().setEventState(3);
                            callUpdateTambolaButton(TambolaGameActivity.this, getTambolaGame(TambolaGameActivity.this), false);
                            try {
                                if (getNextNumberData(TambolaGameActivity.this).getNextData().getFullHouseClaimed() == 1) {
                                    for (WinnersModel patt : getNextNumberData(TambolaGameActivity.this).getNextData().getPrizeDetails()) {
                                        if (getFullHousePrizeId(TambolaGameActivity.this).equalsIgnoreCase(patt.getPrizeId())) {
                                            String eventID = sessionManager.getTambolaEventID();
                                            // The session remembers the event id whose full-house
                                            // popup has been shown, so it appears once per event,
                                            // even if the screen is opened again.
                                            if (eventID != null && eventID.equalsIgnoreCase("" + tambolaGameModel.getTambolaEventId())) {
                                                return;
                                            }
                                            sessionManager.setTambolaEventID("" + tambolaGameModel.getTambolaEventId());
                                            afterFullHouseClaimedPopup(patt.getUserDetails().getFbId(), patt.getUserDetails().getFbName());
                                        }
                                    }
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Every number on the board, the newest included, is marked winning here,
                        // unlike the first response.
                        List<TambolaNumberModel> winningNumber = new ArrayList<>();
                        int j = 0;
                        if (getNextNumberData(TambolaGameActivity.this).getNextData() != null && getNextNumberData(TambolaGameActivity.this).getNextData().getBoard() != null && getNextNumberData(TambolaGameActivity.this).getNextData().getBoard().length > 0) {
                            for (int i = j; i < getNextNumberData(TambolaGameActivity.this).getNextData().getBoard().length; i++) {
                                TambolaNumberModel number = new TambolaNumberModel();
                                number.setValue(getNextNumberData(TambolaGameActivity.this).getNextData().getBoard()[i]);
                                number.setWinning(true);
                                winningNumber.add(number);
                            }
                        }
                        // Order of updates: strip and main display first, then ticket marks, board
                        // marks and remaining prize counts. The ticket and board updates each save
                        // the model.
                        callUpdateFlippedSequence(TambolaGameActivity.this, getNextNumberData(TambolaGameActivity.this), false);
                        callWinningNumberInModel(TambolaGameActivity.this, winningNumber);
                        callInitializeTambolaBoard(TambolaGameActivity.this, winningNumber, null);
                        callUpdateTambolaBoxAndUpdateRules(TambolaGameActivity.this, getNextNumberData(TambolaGameActivity.this));
                    } else {
                        // The same number is still on screen. Either the game has ended, and the
                        // concluded state and one-time full-house popup are shown, or the early
                        // response has not arrived yet, and a new request goes out with the
                        // hourglass showing until it answers.
                        if (getNextNumberData(TambolaGameActivity.this) != null && getNextNumberData(TambolaGameActivity.this).getNextData() != null && (getNextNumberData(TambolaGameActivity.this).getNextData().getFullHouseClaimed() == 1 || getNextNumberData(TambolaGameActivity.this).getNextData().getEventState() == 3)) {
                            try {
                                if (getNextNumberData(TambolaGameActivity.this).getNextData().getFullHouseClaimed() == 1) {
                                    for (WinnersModel patt : getNextNumberData(TambolaGameActivity.this).getNextData().getPrizeDetails()) {
                                        if (getFullHousePrizeId(TambolaGameActivity.this).equalsIgnoreCase(patt.getPrizeId())) {
                                            String eventID = sessionManager.getTambolaEventID();
                                            if (eventID != null && eventID.equalsIgnoreCase("" + tambolaGameModel.getTambolaEventId())) {
                                                // The popup was already shown for this event, so the
                                                // remaining prize details are not checked.
                                                break;
                                            } else {
                                                sessionManager.setTambolaEventID("" + tambolaGameModel.getTambolaEventId());
                                                afterFullHouseClaimedPopup(patt.getUserDetails().getFbId(), patt.getUserDetails().getFbName());
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            getTambolaGame(TambolaGameActivity.this).getTambolaData().setEventState(3);
                            callUpdateTambolaButton(TambolaGameActivity.this, getTambolaGame(TambolaGameActivity.this), false);

                        } else {
                            new TambolaDataHelper(context).getNextNumberAPI("" + tambolaGameModel.getTambolaEventId());
                            callShowHourGlassLoader(TambolaGameActivity.this, true);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            // The number display replaces the hourglass before the main number is set.
            showHourGlassLoader(false);
            if (isFirstHit) {

                // The display now tracks slot 0 of the strip, which the end handler later compares
                // with the newest board entry.
                currentNumber = numberModelList.get(0);
                // A first hit with no time left falls back to the server interval, or to 10
                // seconds if that cannot be read.
                if (progressTimeLeftToFinish <= 0) {
                    try {
                        progressTimeLeftToFinish = tambolaGame.getTambolaData().getTambolaInterval();
                    } catch (Exception e) {
                        progressTimeLeftToFinish = 10;
                        e.printStackTrace();
                    }
                }
                anim.setDuration(progressTimeLeftToFinish * 1000);
                tv_MainDisplayNum.setVisibility(View.VISIBLE);
                iv_MainDisplaySponser.setVisibility(View.GONE);
                // On a first hit board[1] is shown, matching slot 0, because board[0] was fetched
                // ahead of its turn.
                tv_MainDisplayNum.setText("" + getNextNumber.getNextData().getBoard()[1]);
                if (numberModelList.get(0).getBrandImage() != null && !numberModelList.get(0).getBrandImage().isEmpty()) {
                    // The number text stays until Picasso has loaded the sponsor image, and only
                    // then is swapped for the image. A failed load leaves the number showing.
                    Picasso.with(context).load(numberModelList.get(0).getBrandImage()).into(iv_MainDisplaySponser, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            getMainDisplayNum(TambolaGameActivity.this).setVisibility(View.GONE);
                            getMainDisplaySponsor(TambolaGameActivity.this).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }

                // No early request during the shortened first interval: the elapsed count never
                // reaches INTERVAL+10.
                NextHitTickTime = (int) (INTERVAL + 10);


            } else {
                currentNumber = numberModelList.get(0);
                // With all 90 numbers called the last number stays for 120 seconds, and
                // NextHitTickTime 130 prevents any early request.
                if (nextNumberDataGlobal.getNextData().getBoard().length == 90) {//all numbers called
                    long time = 120;
                    INTERVAL = time;
                    NextHitTickTime = (int) (time + 10);
                }
                // INTERVAL falls back to the server interval, or 10 seconds, when it is not
                // positive.
                if (INTERVAL <= 0) {
                    try {
                        INTERVAL = tambolaGame.getTambolaData().getTambolaInterval();
                    } catch (Exception e) {
                        INTERVAL = 10;
                        e.printStackTrace();
                    }
                }
                anim.setDuration(INTERVAL * 1000);
                // The early request lands between second 1 and second INTERVAL-4. With INTERVAL
                // 10, nextInt(6)+1 gives 1 to 6, leaving at least 4 seconds for the reply before
                // the bar ends. INTERVAL must exceed 4 for nextInt to accept the bound.
                int max = (int) (INTERVAL - 4);
                if (nextNumberDataGlobal.getNextData().getBoard().length != 90) {
                    NextHitTickTime = new Random().nextInt(max) + 1;
                }


                tv_MainDisplayNum.setVisibility(View.VISIBLE);
                iv_MainDisplaySponser.setVisibility(View.GONE);
                tv_MainDisplayNum.setText("" + getNextNumber.getNextData().getBoard()[0]);
                if (numberModelList.get(0).getBrandImage() != null && !numberModelList.get(0).getBrandImage().isEmpty()) {
                    Picasso.with(context).load(numberModelList.get(0).getBrandImage()).into(iv_MainDisplaySponser, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            getMainDisplayNum(TambolaGameActivity.this).setVisibility(View.GONE);
                            getMainDisplaySponsor(TambolaGameActivity.this).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }

            }
            // Once 90 numbers are out this screen treats the game as concluded, whatever the
            // server state says.
            if (nextNumberDataGlobal.getNextData().getBoard().length >= 90) {
                eventState = 3;
                tambolaGame.getTambolaData().setEventState(3);

            }
            // Starting the animation runs the start listener above, which creates the matching
            // countdown.
            anim.start();
        }

    }

    /**
     * Shows the rules card: the header as plain text, the rules rendered from HTML by HtmlSpanner.
     */
    private void updateRules(TambolaRuleBox rules) {
        TextView tv_rules;
        CardView cv_rules;
        tv_rules = (CrownitTextView) findViewById(R.id.tv_rules);
        cv_rules = (CardView) findViewById(R.id.cv_rules);
        CrownitTextView tv_rulestxt_header = (CrownitTextView) findViewById(R.id.tv_rulestxt_header);
        cv_rules.setVisibility(View.VISIBLE);
        tv_rulestxt_header.setVisibility(View.VISIBLE);
        tv_rulestxt_header.setText("" + rules.getHeader());
        tv_rules.setText(new HtmlSpanner().fromHtml(rules.getRules()));

    }

    /**
     * Builds the screen for the joined game, then takes the server's interval. Live games request
     * the current numbers at once. Concluded games do too, but with isFirstResponse cleared, so
     * their response is applied as a normal call with every number marked. Phases 0 and 1 rely on
     * the countdown that updateTambolaButton starts.
     */
    private void updateScreeWithGameData(ApiTambolaData.JoinTambolaGame joinTambolaGame) {
        updateTambolaInstance(joinTambolaGame, joinTambolaGame.getTambolaData().getEventId());
        INTERVAL = joinTambolaGame.getTambolaData().getTambolaInterval();
        switch (joinTambolaGame.getTambolaData().getEventState()) {
            case 2:
                //if state is live then make this api call to get ball no
                new TambolaDataHelper(context).getNextNumberAPI("" + tambolaGameModel.getTambolaEventId());
                break;
            case 3:
                isFirstResponse = false;
                new TambolaDataHelper(context).getNextNumberAPI("" + tambolaGameModel.getTambolaEventId());
                break;
        }

    }

    /**
     * For each rule of both tickets counts the prize claims that carry the same prize id,
     * case-insensitively. Remaining equals prizeCount minus claims: 3 prizes with 2 claims leaves
     * 1, and 3 claims marks the rule all claimed. A claim whose ticket id equals the ticket's id
     * also marks the rule as claimed by the user. These flags are only set here, never cleared.
     * The status card is then redrawn for the response's event state.
     */
    private void updateTambolaBoxAndUpdateRules(ApiTambolaData.GetNextNumber getNextNumberData) {

        for (int j = 0; j < tambolaGameModel.getTicket1().getRules().size(); j++) {
            int tick = 0;
            for (int i = 0; i < getNextNumberData.getNextData().getPrizeDetails().size(); i++) {
                if (tambolaGameModel.getTicket1().getRules().get(j).getId().equalsIgnoreCase(getNextNumberData.getNextData().getPrizeDetails().get(i).getPrizeId())) {

                    tick = tick + 1;
                    if (tambolaGameModel.getTicket1().getTicketId() == getNextNumberData.getNextData().getPrizeDetails().get(i).getTicketId()) {
                        tambolaGameModel.getTicket1().getRules().get(j).setUserClaimed(true);
                    }
                }
            }
            tambolaGameModel.getTicket1().getRules().get(j).setPrizeDecrementCount(tambolaGameModel.getTicket1().getRules().get(j).getPrizeCount() - tick);
            if (tambolaGameModel.getTicket1().getRules().get(j).getPrizeCount() - tick <= 0) {
                tambolaGameModel.getTicket1().getRules().get(j).setAllClaimed(true);
            }
        }
        for (int j = 0; j < tambolaGameModel.getTicket2().getRules().size(); j++) {
            int tick = 0;
            for (int i = 0; i < getNextNumberData.getNextData().getPrizeDetails().size(); i++) {
                if (tambolaGameModel.getTicket2().getRules().get(j).getId().equalsIgnoreCase(getNextNumberData.getNextData().getPrizeDetails().get(i).getPrizeId())) {

                    tick = tick + 1;
                    if (tambolaGameModel.getTicket2().getTicketId() == getNextNumberData.getNextData().getPrizeDetails().get(i).getTicketId()) {
                        tambolaGameModel.getTicket2().getRules().get(j).setUserClaimed(true);
                    }

                }
            }
            tambolaGameModel.getTicket2().getRules().get(j).setPrizeDecrementCount(tambolaGameModel.getTicket2().getRules().get(j).getPrizeCount() - tick);
            if (tambolaGameModel.getTicket2().getRules().get(j).getPrizeCount() - tick <= 0) {
                tambolaGameModel.getTicket2().getRules().get(j).setAllClaimed(true);
            }

        }

        setUpGameStatusCard(getNextNumberData.getNextData().getEventState(), tambolaGame, getNextNumberData.getNextData().getPrizeDetails());


    }

    /**
     * Redraws the status button for the game's phase and records that phase in eventState. For
     * phases 0 and 1 with withTimer set it also starts the countdown to going live; the countdown
     * requests the first number a few seconds early and switches the screen to live when it ends.
     * Texts come from the server's state list when it has enough entries, otherwise fixed
     * defaults.
     */
    private void updateTambolaButton(final ApiTambolaData.JoinTambolaGame joinTambolaGame, boolean withTimer) {

        LinearLayout tambola_home_button_parent;
        tambola_home_button_parent = (LinearLayout) findViewById(R.id.tambola_home_button_parent);

        LinearLayout ll_joinTambola;
        CrownitTextView tv_tambolaButtonText1;
        final CrownitTextView tv_tambolaButtonText2;
        ll_joinTambola = (LinearLayout) findViewById(R.id.ll_joinTambola);
        iv_tambolaStatus = (ImageView) findViewById(R.id.iv_tambola_status);
        tv_tambolaButtonText1 = (CrownitTextView) findViewById(R.id.tv_tambola_button_text1);
        tv_tambolaButtonText2 = (CrownitTextView) findViewById(R.id.tv_tambola_button_text2);
        tv_tambolaButtonJoin = (CrownitTextView) findViewById(R.id.tv_joinTambola);
        // The player count animates only upward from the last target.
        if (joinTambolaGame.getPlayingCount() > currentLiveUsers) {
            counterEffect(joinTambolaGame.getPlayingCount(), currentLiveUsers);

        }
        Drawable drawableLeft = getResources().getDrawable(
                R.drawable.playing_tambola);
        tv_tambolaButtonJoin.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        tv_tambolaButtonJoin.setCompoundDrawablePadding(10);
        tv_tambolaButtonJoin.setGravity(Gravity.CENTER);
        ll_joinTambola.setBackgroundColor(Color.parseColor("#185922"));
        // An empty listener makes the button take taps without doing anything.
        ll_joinTambola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        eventState = joinTambolaGame.getTambolaData().getEventState();
        switch (joinTambolaGame.getTambolaData().getEventState()) {

            case 0: //Upcoming
            case 1: //Number received but not live
                // The button postfix needs at least two state entries; the label below needs
                // exactly four.
                if (joinTambolaGame.getTambolaData().getState() != null && joinTambolaGame.getTambolaData().getState().size() > 1 && joinTambolaGame.getTambolaData().getState().get(1).getBtnText() != null && !joinTambolaGame.getTambolaData().getState().get(1).getBtnText().isEmpty()) {
                    timerPostFix = joinTambolaGame.getTambolaData().getState().get(1).getBtnText();
                }
                iv_tambolaStatus.setVisibility(View.INVISIBLE);

                tv_number_bar_header.setText("Please wait...");
                tv_tambolaButtonText1.setText(joinTambolaGame.getTambolaData().getState() != null && joinTambolaGame.getTambolaData().getState().size() == 4 && joinTambolaGame.getTambolaData().getState().get(1).getText() != null && !joinTambolaGame.getTambolaData().getState().get(1).getText().trim().isEmpty() ? joinTambolaGame.getTambolaData().
                        getState().get(1).getText() : "Starts in");


                // Before going live the status card shows the pre-game layout.
                setUpGameStatusCard(1, tambolaGame, null);


                if (withTimer) {

                    // Counts down liveIn milliseconds in one-second ticks.
                    countDownTimer = new CountDownTimer(joinTambolaGame.getTambolaData().getLiveIn(), 1000) {

                        public void onTick(long millisUntilFinished) {
                            long miliseconds = millisUntilFinished;

                            long secondsInMilli = 1000;

                            // elapsedSeconds is the number of seconds remaining. For example
                            // 3,725,000 ms gives 3725 s, seconds 5, minutes 62 % 60 = 2, and hours
                            // (3,725,000 - 120,000 - 5,000) / 3,600,000 = 1, shown as "01 : 02 :
                            // 05".
                            long elapsedSeconds = miliseconds / secondsInMilli;
                            int seconds = (int) (elapsedSeconds) % 60;
                            int minutes = (int) (miliseconds / (60 * 1000) % 60);
                            int hours = (int) ((miliseconds - (1000 * 60 * minutes) - seconds * 1000) / (60 * 60 * 1000));


                            String sHour = hours + "";
                            String sMin = minutes + "";
                            String sSec = seconds + "";

                            if (seconds < 10) {
                                sSec = "0" + (seconds);
                            }

                            if (minutes < 10) {
                                sMin = "0" + (minutes);
                            }
                            if (hours < 10) {
                                sHour = "0" + (hours);
                            }
                            tv_tambolaButtonText2.setVisibility(View.VISIBLE);
                            tv_tambolaButtonText2.setText(sHour + " : " + sMin + " : " + sSec);

                            // After the first number has been requested, the remaining ticks only
                            // update the clock text.
                            if (isFirstHit) {
                                return;
                            }
                            // pick a random second in the last ten to request the first number
                            if (elapsedSeconds < 10 && getTimeToHitApiBeforeLive(TambolaGameActivity.this) == 0) {
                                Random rand = new Random();
                                // nextInt(8) + 1 gives 1 to 8; with 5 the request goes out on the
                                // tick that shows 5 seconds left.
                                setTimeToHitApiBeforeLive(TambolaGameActivity.this, rand.nextInt(8) + 1);
                            }
                            // Comparing with less-than as well as equals still fires if a tick was
                            // skipped. The -1 set afterwards never matches, because remaining
                            // seconds are never negative.
                            if (elapsedSeconds == getTimeToHitApiBeforeLive(TambolaGameActivity.this) || elapsedSeconds < getTimeToHitApiBeforeLive(TambolaGameActivity.this)) {
                                isFirstHit = true;
                                new TambolaDataHelper(context).getNextNumberAPI("" + tambolaGameModel.getTambolaEventId());
                                // Sets the remaining progress time to 10 seconds while the first
                                // request is pending.
                                setProgressTimeLeftToFinish(TambolaGameActivity.this, 10);
                                setTimeToHitApiBeforeLive(TambolaGameActivity.this, -1);
                            }

                        }

                        // Going live: clears the first-hit flag, hides the clock, switches the
                        // button and header to the live look, and shows the number fetched early,
                        // or requests it now if none arrived.
                        public void onFinish() {
                            if (isFirstHit) {
                                isFirstHit = false;
                            }
                            tv_tambolaButtonText2.setVisibility(View.INVISIBLE);
                            setProgressTimeLeftToFinish(TambolaGameActivity.this, 0);
                            joinTambolaGame.getTambolaData().setEventState(2);
                            getNumberBarHeader(TambolaGameActivity.this).setText("Numbers called");
                            callUpdateTambolaButton(TambolaGameActivity.this, joinTambolaGame, false);
                            if (getNextNumberData(TambolaGameActivity.this) != null) {
                                // Serializing the stored response back to JSON sends it through
                                // the normal response path. That path applies it at once, because
                                // its earlier handling cleared isFirstResponse and the progress
                                // time was just set to 0.
                                getNextNumber(new Gson().toJson(getNextNumberData(TambolaGameActivity.this)));

                            } else {
                                new TambolaDataHelper(context).getNextNumberAPI("" + tambolaGameModel.getTambolaEventId());
                            }


                        }
                    }.start();
                }


                break;


            // Live phase: the button postfix comes from state entry 2, and the status dot turns
            // green and blinks.
            case 2: // Live
                if (joinTambolaGame.getTambolaData().getState() != null && joinTambolaGame.getTambolaData().getState().size() > 2 && joinTambolaGame.getTambolaData().getState().get(2).getBtnText() != null && !joinTambolaGame.getTambolaData().getState().get(2).getBtnText().isEmpty()) {
                    timerPostFix = joinTambolaGame.getTambolaData().getState().get(2).getBtnText();
                }
                iv_tambolaStatus.setVisibility(View.VISIBLE);
                iv_tambolaStatus.setImageResource(R.drawable.green_dot_solid);

                blinkAnimate(iv_tambolaStatus);
                tv_number_bar_header.setText("Numbers called");
                tv_tambolaButtonText1.setText(joinTambolaGame.getTambolaData().getState() != null && joinTambolaGame.getTambolaData().getState().size() == 4 && joinTambolaGame.getTambolaData().getState() != null && joinTambolaGame.getTambolaData().getState().get(2).getText() != null && !joinTambolaGame.getTambolaData().getState().get(2).getText().trim().isEmpty() ? joinTambolaGame.getTambolaData().
                        getState().get(2).getText() : "Play in progress");


                break;
            // Concluded phase: the button postfix comes from state entry 3, the dot turns red and
            // blinks, and the status card shows the end-of-game layout.
            case 3: //Game concluded
                if (joinTambolaGame.getTambolaData().getState() != null && joinTambolaGame.getTambolaData().getState().size() > 3 && joinTambolaGame.getTambolaData().getState().get(3).getBtnText() != null && !joinTambolaGame.getTambolaData().getState().get(3).getBtnText().isEmpty()) {
                    timerPostFix = joinTambolaGame.getTambolaData().getState().get(3).getBtnText();
                }
                iv_tambolaStatus.setVisibility(View.VISIBLE);
                iv_tambolaStatus.setImageResource(R.drawable.circle_red);
                blinkAnimate(iv_tambolaStatus);
                tv_number_bar_header.setText("Numbers called");
                tv_tambolaButtonText1.setText(joinTambolaGame.getTambolaData().getState() != null && joinTambolaGame.getTambolaData().getState().size() == 4 && joinTambolaGame.getTambolaData().getState().get(3).getText() != null && !joinTambolaGame.getTambolaData().getState().get(3).getText().trim().isEmpty() ? joinTambolaGame.getTambolaData().getState().get(3).getText() : "Game Concluded");
                tv_tambolaButtonText1.setTextColor(Color.parseColor("#E50000"));
                setUpGameStatusCard(3, tambolaGame, null);

                break;

            default:
                break;
        }

    }

    /**
     * Restores the saved model only when the game is already live or concluded and the saved event
     * id matches; otherwise it starts a fresh model. Board, button and tickets are then built in
     * that order. Building the tickets after the restore is what lets makeViewOfTicket reuse the
     * saved cells.
     */
    private void updateTambolaInstance(ApiTambolaData.JoinTambolaGame joinTambolaGame, int eventId) {
        //restoring the saved tambola board of the same event
        if (joinTambolaGame.getTambolaData().getEventState() > 1 && sessionManager.getTambolaSavedGame() != null) {
            TambolaGameModel tempModel = new Gson().fromJson(sessionManager.getTambolaSavedGame(), TambolaGameModel.class);
            // A saved game of another event is ignored and is replaced in the session at the next
            // save.
            if (tempModel.getTambolaEventId() == eventId) {
                tambolaGameModel = tempModel;
                tambolaGameModel.setInitialisedFromSavedData(true);
                tambolaGameModel.setInitialised(true);
            }
        }
        if (tambolaGameModel == null || !tambolaGameModel.isInitialised()) {
            tambolaGameModel = new TambolaGameModel();
        }
        initializeTambolaBoard(null, joinTambolaGame);
        updateTambolaButton(joinTambolaGame, true);
        makeViewOfTicket(joinTambolaGame);//ticket1 and ticket2 will be automatically filled
        tambolaGameModel.setTambolaEventId(joinTambolaGame.getTambolaData().getEventId());
        tambolaGameModel.setInitialised(true);

    }

    /**
     * Adds one row per prize combination to ll_prizes, with rule and gift images loaded by Picasso
     * over default placeholders. The card and header are hidden when there are no prizes.
     */
    private void updateTambolaPrizes(TambolaCombinationBox prizes) {
        CardView cv_prizes;
        LinearLayout ll_prizes;
        CrownitTextView tv_rules_header;
        cv_prizes = (CardView) findViewById(R.id.cv_prizes);
        ll_prizes = (LinearLayout) findViewById(R.id.ll_prizes);
        tv_rules_header = (CrownitTextView) findViewById(R.id.tv_rules_header);


        LayoutInflater inflater = LayoutInflater.from(context);
        if (prizes.getPrizes().size() == 0) {
            cv_prizes.setVisibility(View.GONE);
            tv_rules_header.setVisibility(View.GONE);
        } else {
            cv_prizes.setVisibility(View.VISIBLE);
            tv_rules_header.setVisibility(View.VISIBLE);
        }
        tv_rules_header.setText("" + prizes.getHeader());
        for (int i = 0; i < prizes.getPrizes().size(); i++) {
            TambolaCombination combination = prizes.getPrizes().get(i);
            View view = inflater.inflate(R.layout.item_tambola_prizes, null);
            ImageView iv_comb_img = (ImageView) view.findViewById(R.id.iv_comb_img);
            ImageView iv_prize = (ImageView) view.findViewById(R.id.iv_prize);
            CrownitTextView tv_prize_name = (CrownitTextView) view.findViewById(R.id.tv_prize_name);
            CrownitTextView tv_con_name = (CrownitTextView) view.findViewById(R.id.tv_con_name);
            CrownitTextView tv_con_description = (CrownitTextView) view.findViewById(R.id.tv_con_description);
            CrownitTextView tv_num_of_prizes = (CrownitTextView) view.findViewById(R.id.tv_num_of_prizes);
            tv_con_name.setText("" + combination.getHeading());
            // A count suffix such as " x 3" appears only when more than one of the prize exists.
            if (combination.getPrizeCount() > 1) {
                tv_num_of_prizes.setText(" x " + combination.getPrizeCount());
            }
            tv_con_description.setText("" + combination.getDescription());
            // The gift name is set only when it is non-empty; otherwise the row keeps its layout
            // text.
            if (!(combination.getGiftName() == null || combination.getGiftName().equalsIgnoreCase(""))) {
                tv_prize_name.setText("" + combination.getGiftName());
            }
            try {
                Picasso.with(context).load(combination.getRuleImage()).placeholder(R.drawable.default_rule).into(iv_comb_img);
                Picasso.with(context).load(combination.getGiftImage()).placeholder(R.drawable.default_prize).into(iv_prize);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ll_prizes.addView(view);
        }


    }

    /**
     * Rebuilds userWinnings from a concluded game's prize details. A detail counts when its prize
     * id matches one of a ticket's rules and its ticket id matches that ticket. Each prize id
     * enters the list at most once, across both tickets.
     */
    private void updateUserWinning(ApiTambolaData.GetNextNumber getNextNumber) {
        userWinnings = new ArrayList<>();
        for (int i = 0; i < tambolaGameModel.getTicket1().getRules().size(); i++) {
            // The duplicate flag is reset for each rule, not for each prize detail.
            isMatched = false;
            for (int j = 0; j < getNextNumber.getNextData().getPrizeDetails().size(); j++) {

                if (tambolaGameModel.getTicket1().getRules().get(i).getId().equalsIgnoreCase(getNextNumber.getNextData().getPrizeDetails().get(j).getPrizeId()) && tambolaGameModel.getTicket1().getTicketId() == getNextNumber.getNextData().getPrizeDetails().get(j).getTicketId()) {

                    if (userWinnings.size() == 0) {
                        userWinnings.add(getNextNumber.getNextData().getPrizeDetails().get(j));
                    } else {
                        for (int k = 0; k < userWinnings.size(); k++) {
                            if (userWinnings.get(k).getPrizeId().equalsIgnoreCase(getNextNumber.getNextData().getPrizeDetails().get(j).getPrizeId())) {
                                isMatched = true;
                            }
                        }
                        if (!isMatched) {
                            userWinnings.add(getNextNumber.getNextData().getPrizeDetails().get(j));

                        }
                    }


                }
            }


        }
        for (int i = 0; i < tambolaGameModel.getTicket2().getRules().size(); i++) {
            isMatched = false;

            for (int j = 0; j < getNextNumber.getNextData().getPrizeDetails().size(); j++) {

                if (tambolaGameModel.getTicket2().getRules().get(i).getId().equalsIgnoreCase(getNextNumber.getNextData().getPrizeDetails().get(j).getPrizeId()) && tambolaGameModel.getTicket2().getTicketId() == getNextNumber.getNextData().getPrizeDetails().get(j).getTicketId()) {

                    if (userWinnings.size() == 0) {
                        userWinnings.add(getNextNumber.getNextData().getPrizeDetails().get(j));
                    } else {
                        for (int k = 0; k < userWinnings.size(); k++) {
                            if (userWinnings.get(k).getPrizeId().equalsIgnoreCase(getNextNumber.getNextData().getPrizeDetails().get(j).getPrizeId())) {
                                isMatched = true;
                            }
                        }
                        if (!isMatched) {
                            userWinnings.add(getNextNumber.getNextData().getPrizeDetails().get(j));

                        }
                    }

                }
            }

        }

    }

    /**
     * Parses the joined-game JSON passed in the intent. Response code 1 fills the screen and code
     * 0 shows the server's error. Any exception while parsing or setting up closes the screen and
     * is reported to Crashlytics.
     */
    private void validateTambolaGameData(String result) {

        if (result == null) {
            finish();
        }
        try {

            tambolaGame = new Gson().fromJson(result, ApiTambolaData.JoinTambolaGame.class);
            int responseCode = tambolaGame.getResponseCode();

            switch (responseCode) {

                case 1:

                    try {
                        // The game's share data is published in StaticData for other screens.
                        StaticData.gameCommonShare = tambolaGame.getShare();
                        String state = "None";
                        switch (tambolaGame.getTambolaData().getEventState()) {
                            case 0:
                            case 1:
                                state = "Pre";
                                break;
                            case 2:
                                state = "Live";
                                break;
                            case 3:
                                state = "Concluded";
                                break;
                        }
                        LocalyticsHelper.postPlayingScreenEvent(state, "" + tambolaGame.getUserTickets().size(), "" + tambolaGame.getTambolaData().getEventId(), context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    ImageView pastwinner_iv = (ImageView) findViewById(R.id.pastwinner_iv);
                    pastwinner_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, TambolaPastWinnersActivity.class);
                            intent.putExtra("previousScreen", "Playing screen");
                            intent.putExtra("tambolaID", "" + getTambolaGame(TambolaGameActivity.this).getTambolaData().getEventId());
                            startActivity(intent);
                        }
                    });
                    try {
                        // The prize whose rule id is 10 is remembered as the full-house prize; the
                        // full-house popup is keyed on its id.
                        for (TambolaCombination combination : tambolaGame.getTambolaData().getPrize().getPrizes()) {
                            if (combination.getRuleId() == 10) {
                                fullHousePrizeId = combination.getId();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The game model and number flow are set up before the prize and rules cards
                    // are filled.
                    updateScreeWithGameData(tambolaGame);
                    updateTambolaPrizes(tambolaGame.getTambolaData().getPrize());
                    updateRules(tambolaGame.getTambolaData().getRule());
                    break;
                case 0:
                    CommonFunctions.showSomethingWentWrongDialog(context, tambolaGame.getErrorMessage(), true);
                    break;


            }


        } catch (Exception e) {
            finish();
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Marks every ticket cell whose value is a winning number, scanning the 27 cells of each
     * ticket for each number, then saves. The ticket 2 check is guarded, so a missing second
     * ticket is only logged; ticket 1 must have 27 cells.
     */
    private void winningNumberInModel(List<TambolaNumberModel> winningNumber) {
        for (int i = 0; i < winningNumber.size(); i++) {
            for (int j = 0; j < 27; j++) {
                if (winningNumber.get(i).getValue() == tambolaGameModel.getTicket1().getTicketNumbers().get(j).getValue()) {
                    tambolaGameModel.getTicket1().getTicketNumbers().get(j).setWinning(true);
                }

                try {
                    if (winningNumber.get(i).getValue() == tambolaGameModel.getTicket2().getTicketNumbers().get(j).getValue()) {
                        tambolaGameModel.getTicket2().getTicketNumbers().get(j).setWinning(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        syncArchitecture();
    }

    /**
     * Shows the result of the user's own claim. play 1 is a successful claim and gets the yellow
     * bar; any other value hides the background image. Accounts of type 2 see the login text
     * instead of a profile picture and name. The dialog cannot be cancelled and closes from the
     * close icon or the prize name.
     */
    public void afterClaimPopup(int play, String message, String fbId, String userName, String desc, String prizeClaimedName, String loginTxt) {
        try {
            final Dialog afterClaimPopup = new Dialog(context, R.style.MoveFilter);
            afterClaimPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            afterClaimPopup.setContentView(R.layout.dialog_claim_tambola_popup);
            afterClaimPopup.setCancelable(false);
            afterClaimPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            afterClaimPopup.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            afterClaimPopup.show();
            ImageView iv_close = (ImageView) afterClaimPopup.findViewById(R.id.iv_close);
            TextView tv_heading = (TextView) afterClaimPopup.findViewById(R.id.tv_heading);
            TextView tv_description = (TextView) afterClaimPopup.findViewById(R.id.tv_description);
            TextView tv_user_name = (TextView) afterClaimPopup.findViewById(R.id.tv_user_name);
            TextView tv_prize_name = (TextView) afterClaimPopup.findViewById(R.id.tv_prize_name);
            ImageView iv_profile = (ImageView) afterClaimPopup.findViewById(R.id.iv_profile);
            ImageView iv_background = (ImageView) afterClaimPopup.findViewById(R.id.iv_background);
            View view_bar = (View) afterClaimPopup.findViewById(R.id.view_bar);
            RelativeLayout rl_login_txt = (RelativeLayout) afterClaimPopup.findViewById(R.id.rl_login_txt);
            TextView tv_text_login = (TextView) afterClaimPopup.findViewById(R.id.tv_text_login);

            tv_heading.setText("" + message);
            tv_description.setText("" + desc);
            if (sessionManager.getUserAccountType() == 2) {
                iv_background.setVisibility(View.GONE);
                iv_profile.setVisibility(View.GONE);
                tv_user_name.setVisibility(View.GONE);
                rl_login_txt.setVisibility(View.VISIBLE);
                tv_text_login.setVisibility(View.VISIBLE);
                tv_text_login.setText("" + loginTxt);


            } else {
                iv_background.setVisibility(View.VISIBLE);
                iv_profile.setVisibility(View.VISIBLE);
                tv_user_name.setVisibility(View.VISIBLE);
                rl_login_txt.setVisibility(View.GONE);
                tv_text_login.setVisibility(View.GONE);

                new FacebookProfilePicHelper(context, fbId, 200, 200, iv_profile, 1);

            }
            tv_user_name.setText("" + userName);
            tv_prize_name.setText("" + prizeClaimedName);


            switch (play) {
                case 1:
                    view_bar.setBackgroundColor(Color.parseColor("#fde055"));
                    break;
                default:
                    iv_background.setVisibility(View.GONE);
                    break;
            }
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    afterClaimPopup.dismiss();
                }
            });

            tv_prize_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    afterClaimPopup.dismiss();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Announces the full-house winner with their Facebook profile picture. It also inflates the
     * promotion card into the popup and starts loading promotions; the views created here are the
     * ones setUpHomePromotionalBanner and callBackHomePromotions later show or hide.
     */
    public void afterFullHouseClaimedPopup(String fbId, String userName) {
        try {
            final Dialog afterFullHouseClaimedPopup = new Dialog(context, R.style.MoveFilter);
            afterFullHouseClaimedPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            afterFullHouseClaimedPopup.setContentView(R.layout.dialog_fullhouse_claimed_tambola_popup);
            afterFullHouseClaimedPopup.setCancelable(false);
            afterFullHouseClaimedPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            afterFullHouseClaimedPopup.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            afterFullHouseClaimedPopup.show();


            ImageView iv_close = (ImageView) afterFullHouseClaimedPopup.findViewById(R.id.iv_close);
            TextView tv_user_name = (TextView) afterFullHouseClaimedPopup.findViewById(R.id.tv_user_name);
            ImageView iv_profile = (ImageView) afterFullHouseClaimedPopup.findViewById(R.id.iv_profile);
            ImageView iv_fb_authButton = (ImageView) afterFullHouseClaimedPopup.findViewById(R.id.iv_fb_authButton);
            TextView tv_login_txt = (TextView) afterFullHouseClaimedPopup.findViewById(R.id.tv_login_txt);
            homePromotionMainView = LayoutInflater.from(context).inflate(R.layout.card_survey_banner, null);
            mAutoLoopLayout = (AutoLoopLayout) homePromotionMainView.findViewById(R.id.custom_slider);

            ll_promo_reff = (LinearLayout) homePromotionMainView.findViewById(R.id.ll_promo_reff);
            rl_promo_banner_pHolder = (RelativeLayout) homePromotionMainView.findViewById(R.id.rl_promo_banner_pHolder);


            ll_main_explore_container = (LinearLayout) afterFullHouseClaimedPopup.findViewById(R.id.ll_main_explore_container_pacman);


            CommonFunctions.buildPromotionUI(ll_main_explore_container, this, homePromotionMainView, mAutoLoopLayout, ll_promo_reff, rl_promo_banner_pHolder);


            // Fills the promotion card just placed in the popup, from the cache or the network.
            getHomePromotions();

            // Accounts of type 2 get a login button that closes the popup and opens the
            // registration dialog.
            if (sessionManager.getUserAccountType() == 2) {
                iv_fb_authButton.setVisibility(View.VISIBLE);
                tv_login_txt.setVisibility(View.VISIBLE);
                iv_fb_authButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        afterFullHouseClaimedPopup.dismiss();
                        CrownitStaticData.screenParam = "Login card";
                        Intent intent = new Intent(context, NewRegistartionDialogActivity.class);
                        intent.putExtra("From", 8);
                        intent.putExtra("data", "0");
                        startActivity(intent);
                    }
                });

            } else {
                iv_fb_authButton.setVisibility(View.INVISIBLE);
                tv_login_txt.setVisibility(View.GONE);
            }
            tv_user_name.setText("" + userName);

            new FacebookProfilePicHelper(context, fbId, 200, 200, iv_profile, 1);

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    afterFullHouseClaimedPopup.dismiss();
                }
            });

            TextView tv_all_winners = (TextView) afterFullHouseClaimedPopup.findViewById(R.id.tv_all_winners);
            tv_all_winners.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, TambolaPastWinnersActivity.class);
                    intent.putExtra("previousScreen", "Playing screen");
                    // "0" is passed as the event id here, unlike the past-winners button on the
                    // playing screen, which passes the current event.
                    intent.putExtra("tambolaID", "0");
                    startActivity(intent);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the bogus-claim warning. A null or empty heading or description leaves the layout's
     * own text in place.
     */
    public void dialogBogusAlert(String head, String descr) {
        try {
            final Dialog dialogBogus = new Dialog(context, R.style.MoveFilter);
            dialogBogus.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogBogus.setContentView(R.layout.dialog_bogus_tambola_popup);
            dialogBogus.setCancelable(false);
            dialogBogus.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogBogus.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialogBogus.show();


            ImageView iv_close = (ImageView) dialogBogus.findViewById(R.id.iv_close);
            TextView tv_heading = (TextView) dialogBogus.findViewById(R.id.tv_heading);
            TextView tv_description = (TextView) dialogBogus.findViewById(R.id.tv_description);

            if (head != null && !head.equalsIgnoreCase("")) {
                tv_heading.setText("" + head);
            }
            if (descr != null && !descr.equalsIgnoreCase("")) {
                tv_description.setText("" + descr);
            }

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBogus.dismiss();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exit confirmation with three choices: stay, go home, or close the app's activities. All
     * texts and the image come from the joined game's quit data.
     */
    public void dialogExitScreen() {
        try {
            final Dialog dialogExit = new Dialog(context, R.style.MoveFilter);
            dialogExit.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogExit.setContentView(R.layout.dialog_tambola_exit_screen);
            dialogExit.setCancelable(false);
            dialogExit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogExit.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialogExit.show();


            TextView tv_title = (TextView) dialogExit.findViewById(R.id.tv_title);
            TextView tv_want_play = (TextView) dialogExit.findViewById(R.id.tv_want_play);
            TextView tv_exit = (TextView) dialogExit.findViewById(R.id.tv_exit);
            TextView tv_exit_home = (TextView) dialogExit.findViewById(R.id.tv_exit_home);
            ImageView iv_sad_emoji = (ImageView) dialogExit.findViewById(R.id.iv_sad_emoji);

            tv_title.setText("" + tambolaGame.getQuit().getText());
            tv_want_play.setText(tambolaGame.getQuit().getYes());
            tv_exit_home.setText(tambolaGame.getQuit().getHome());
            tv_exit.setText("" + tambolaGame.getQuit().getNo());
            try {
                Picasso.with(context).load( tambolaGame.getQuit().getImagel()).placeholder(R.drawable.emoji_sad).into(iv_sad_emoji);
            } catch (Exception e) {
                e.printStackTrace();}
            tv_want_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogExit.dismiss();
                }
            });

            tv_exit_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialogExit.dismiss();
                        // When this activity is the root of its task there is nothing to return
                        // to, so the home screen is opened with a refresh flag before finishing.
                        if (isTaskRoot()) {
                            StaticData.isHomeRefresh = true;
                            SendIntentHelper sendIntentHelper = new SendIntentHelper();
                            sendIntentHelper.sendIntentTo(context, "HOME", new Bundle());
                            finish();
                        } else {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            tv_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialogExit.dismiss();
                        // Finishes this activity and the activities below it in the same task.
                        finishAffinity();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when a blocked prize is picked; its login button closes the dialog and opens the
     * registration dialog.
     */
    public void dialogLockedPrize(String locked_head, String locked_desc) {
        try {
            final Dialog dialogLockedPrize = new Dialog(context, R.style.MoveFilter);
            dialogLockedPrize.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogLockedPrize.setContentView(R.layout.dialog_prizelock_tambola);
            dialogLockedPrize.setCancelable(false);
            dialogLockedPrize.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogLockedPrize.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialogLockedPrize.show();


            TextView tv_locked_head = (TextView) dialogLockedPrize.findViewById(R.id.tv_locked_head);
            TextView tv_locked_desc = (TextView) dialogLockedPrize.findViewById(R.id.tv_locked_desc);
            ImageView iv_close_locked = (ImageView) dialogLockedPrize.findViewById(R.id.iv_close_locked);
            ImageView iv_fb_authButton_locked = (ImageView) dialogLockedPrize.findViewById(R.id.iv_fb_authButton_locked);
            tv_locked_head.setText("" + locked_head);
            tv_locked_desc.setText("" + locked_desc);

            iv_close_locked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogLockedPrize.dismiss();
                }
            });

            iv_fb_authButton_locked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogLockedPrize.dismiss();
                    CrownitStaticData.screenParam = "Login card";
                    Intent intent = new Intent(context, NewRegistartionDialogActivity.class);
                    intent.putExtra("From", 8);
                    intent.putExtra("data", "0");
                    startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives a number-call response. It derives eventState, computes the user's winnings for a
     * concluded game, and either applies the numbers at once or leaves them in
     * nextNumberDataGlobal for the progress bar's end handler. A null result shows the error
     * dialog; parse failures go to Crashlytics.
     */
    @Override
    public void getNextNumber(String result) {

        // The hourglass is hidden only once the game is live or concluded; before that the loader
        // stays while the countdown runs.
        if (eventState>1){
            showHourGlassLoader(false);
        }
        if (result == null) {
            CommonFunctions.showSomethingWentWrongDialog(context, "", true);
        } else {
            try {

                nextNumberDataGlobal = new Gson().fromJson(result, ApiTambolaData.GetNextNumber.class);

                int responseCode = nextNumberDataGlobal.getResponseCode();
                if (responseCode == 1) {

                    List<TambolaNumberModel> winningNumber = new ArrayList<>();
                    // A full board of 90 makes this screen treat the game as live, so the last
                    // number still plays out; updateFlippedSequence then marks it concluded.
                    // Otherwise liveSince 0 means the numbers were fetched before going live,
                    // which is phase 1.
                    if (nextNumberDataGlobal.getNextData().getBoard().length == 90) {
                        eventState = 2;
                    } else {
                        if (nextNumberDataGlobal.getNextData().getLiveSince() > 0) {
                            eventState = nextNumberDataGlobal.getNextData().getEventState();
                        } else {
                            eventState = 1;
                        }
                    }

                    // Winnings are computed before the status card is redrawn, so a concluded game
                    // shows the right layout.
                    if (nextNumberDataGlobal.getNextData().getEventState() == 3) {
                        updateUserWinning(nextNumberDataGlobal);
                    }

                    if (isFirstResponse) {
                        // The first response may arrive mid-interval. With INTERVAL 10, 5 numbers
                        // and liveSince 37, 50 - 37 - 10 = 3 seconds remain for the number on
                        // screen.
                        progressTimeLeftToFinish = (INTERVAL * nextNumberDataGlobal.getNextData().getBoard().length) - nextNumberDataGlobal.getNextData().getLiveSince() - INTERVAL;

                        if ((nextNumberDataGlobal.getNextData()) != null && nextNumberDataGlobal.getNextData().getBoard() != null && nextNumberDataGlobal.getNextData().getBoard().length > 1) {
                            // board[0] is skipped because on the first response it was fetched
                            // ahead of its turn and is not marked yet.
                            for (int i = 1; i < nextNumberDataGlobal.getNextData().getBoard().length; i++) {
                                TambolaNumberModel number = new TambolaNumberModel();
                                number.setValue(nextNumberDataGlobal.getNextData().getBoard()[i]);
                                number.setWinning(true);
                                winningNumber.add(number);
                            }
                        }
                        // Before going live the response is only kept in nextNumberDataGlobal; the
                        // countdown's onFinish replays it.
                        if (eventState > 1) {
                            callWinningNumberInModel(TambolaGameActivity.this, winningNumber);
                            callInitializeTambolaBoard(TambolaGameActivity.this, winningNumber, null);
                            callUpdateFlippedSequence(TambolaGameActivity.this, nextNumberDataGlobal, true);
                            callUpdateTambolaBoxAndUpdateRules(TambolaGameActivity.this, nextNumberDataGlobal);
                        }
                        // Cleared whether or not the response was shown, so a replay from the
                        // countdown takes the normal path.
                        isFirstResponse = false;
                    } else {

                        if ((nextNumberDataGlobal.getNextData()) != null && nextNumberDataGlobal.getNextData().getBoard() != null && nextNumberDataGlobal.getNextData().getBoard().length > 0) {
                            for (int i = 0; i < nextNumberDataGlobal.getNextData().getBoard().length; i++) {
                                TambolaNumberModel number = new TambolaNumberModel();
                                number.setValue(nextNumberDataGlobal.getNextData().getBoard()[i]);
                                number.setWinning(true);
                                winningNumber.add(number);
                            }
                        }

                        // Mid-interval responses stay in nextNumberDataGlobal for the progress
                        // bar's end handler. They are shown straight away only when no progress
                        // time remains.
                        if (progressTimeLeftToFinish < 1) {

                            callWinningNumberInModel(TambolaGameActivity.this, winningNumber);
                            callInitializeTambolaBoard(TambolaGameActivity.this, winningNumber, null);
                            callUpdateFlippedSequence(TambolaGameActivity.this, nextNumberDataGlobal, false);
                            callUpdateTambolaBoxAndUpdateRules(TambolaGameActivity.this, nextNumberDataGlobal);

                        }
                    }


                }

            } catch (Exception e) {
                CrashlyticsHelper.logExcption(e);
                e.printStackTrace();
            }
        }


    }

    /**
     * Handles a prize-claim reply. A bogus verdict shows the bogus dialog. Otherwise a claimed
     * full house ends the game on this screen, and the claim popup shows style 1 for a successful
     * claim and style 2 for a miss. Code 0 shows the server's error message.
     */
    @Override
    public void getPrizeClaimStatus(String s) {
        String analyticsDialogResponse = "";
        try {
            if (s != null) {
                ApiClaimTambola apiClaimTambola = gson.fromJson(s, ApiClaimTambola.class);

                int responseCode = apiClaimTambola.getResponseCode();
                switch (responseCode) {
                    case 1:

                        // Every successful reply requests fresh numbers, whether the claim held or
                        // not, so prize counts update.
                        new TambolaDataHelper(context).getNextNumberAPI("" + tambolaGameModel.getTambolaEventId());
                        if (apiClaimTambola.getClaimData().getBogus() == 1) {
                            analyticsDialogResponse = "Bogus";
                            dialogBogusAlert(apiClaimTambola.getClaimData().getTitle(), apiClaimTambola.getClaimData().getDescription());

                        } else {
                            // A claimed full house switches the button to the concluded look at
                            // once, ahead of the next number response.
                            if (apiClaimTambola.getClaimData().getFullHouseClaimed() == 1) {

                                tambolaGame.getTambolaData().setEventState(3);
                                updateTambolaButton(tambolaGame, false);
                            }

                            if (apiClaimTambola.getClaimData().getClaimed() == 1) {
                                analyticsDialogResponse = "Claimed";
                                afterClaimPopup(1, apiClaimTambola.getClaimData().getTitle(), apiClaimTambola.getClaimData().getUserDetails().getFbId(), apiClaimTambola.getClaimData().getUserDetails().getFbName(), apiClaimTambola.getClaimData().getDescription(), apiClaimTambola.getClaimData().getPatternClaimed(), apiClaimTambola.getClaimData().getLoginText());
                            } else {
                                analyticsDialogResponse = "Miss";
                                afterClaimPopup(2, apiClaimTambola.getClaimData().getTitle(), apiClaimTambola.getClaimData().getUserDetails().getFbId(), apiClaimTambola.getClaimData().getUserDetails().getFbName(), apiClaimTambola.getClaimData().getDescription(), apiClaimTambola.getClaimData().getPatternClaimed(), apiClaimTambola.getClaimData().getLoginText());

                            }
                        }
                        break;

                    case 0:
                        analyticsDialogResponse = "Error";
                        // Response code is zero, display error
                        CommonFunctions.showSomethingWentWrongDialog(context, apiClaimTambola.getErrorMessage(), false);
                        break;
                }
            }
            // An analytics event is posted for every reply, with an empty label when the reply was
            // null or had an unknown code.
            LocalyticsHelper.postClaimPrizeResponseEvent(analyticsDialogResponse, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the status card for a phase code. 0 and 1 show the pre-game card, 2 shows the live
     * winner slider once anyone has won, and 3 shows the user's prizes or the losing layout. The
     * share button is rewired on every call.
     */
    public void setUpGameStatusCard(int code, ApiTambolaData.JoinTambolaGame joinTambolaGame, List<WinnersModel> winners) {

        CardView cv_tambola_card = (CardView) findViewById(R.id.cv_tambola_card);
        RelativeLayout rl_tambola_profile = (RelativeLayout) findViewById(R.id.rl_tambola_profile);
        RelativeLayout rl_prizes = (RelativeLayout) findViewById(R.id.rl_prizes);
        TextView tv_nextdate_txt = (TextView) findViewById(R.id.tv_nextdate_txt);
        TextView tv_valid_till_txt = (TextView) findViewById(R.id.tv_valid_till_txt);
        TextView tv_congrats_txt = (TextView) findViewById(R.id.tv_congrats_txt);
        TextView tv_loose_txt = (TextView) findViewById(R.id.tv_loose_txt);
        TextView tv_winner_txt = (TextView) findViewById(R.id.tv_winner_txt);
        LinearLayout ll_prizes_won = (LinearLayout) findViewById(R.id.ll_prizes_won);
        ImageView iv_trophy = (ImageView) findViewById(R.id.iv_trophy);
        LinearLayout ll_share_tmb = (LinearLayout) findViewById(R.id.ll_share_tmb);
        ImageView iv_user_dp = (ImageView) findViewById(R.id.iv_user_dp);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_description = (TextView) findViewById(R.id.tv_description);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        ImageView iv_prize = (ImageView) findViewById(R.id.iv_prize);
        LinearLayout ll_game_card_main = (LinearLayout) findViewById(R.id.ll_game_card_main);
        LinearLayout ll_promo_reff = (LinearLayout) findViewById(R.id.ll_promo_reff);
        AutoLoopLayout custom_slider_game = (AutoLoopLayout) findViewById(R.id.custom_slider_game);

        // A user with winnings shares a winner template for the first prize won; anyone else
        // shares the game's home template.
        ll_share_tmb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userWinnings.size() > 0) {
                    try {

                        ShareGamesWinnerTemplateDialog TSGWTDialogFragment = new ShareGamesWinnerTemplateDialog();
                        Bundle bundle = new Bundle();

                        bundle.putInt("idTextToShow", 1);
                        bundle.putInt("gameType", 1);
                        bundle.putString("prizeName", userWinnings.get(0).getTitle());
                        if (!(userWinnings.get(0).getPrizeDetails().getGiftImage() == null || userWinnings.get(0).getPrizeDetails().getGiftImage().equalsIgnoreCase(""))) {
                            bundle.putString("prizeImage", userWinnings.get(0).getPrizeDetails().getGiftImage());

                        }
                        bundle.putString("userFbId", sessionManager.getFbId());
                        bundle.putString("userName", sessionManager.getUserDetails().get("userName"));
                        bundle.putString("screen", "Game end");
                        TSGWTDialogFragment.setArguments(bundle);
                        TSGWTDialogFragment.show(((Activity) context).getFragmentManager(), "ShareWinnerTemplateDialog");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ShareGameHomeTemplateDialog TSWTDialogFragment = new ShareGameHomeTemplateDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("idTextToShow", 3);
                    bundle.putInt("gameType", 1);
                    // Uses the second entry of the game's share list.
                    bundle.putString("shareData", "" + joinTambolaGame.getShare().get(1).toString());
                    bundle.putString("screen", "Game end");
                    TSWTDialogFragment.setArguments(bundle);
                    TSWTDialogFragment.show(((Activity) context).getFragmentManager(), "ShareGameHomeTemplateDialog");
                }
            }
        });
        switch (code) {
            case 0:
            case 1:
                cv_tambola_card.setVisibility(View.VISIBLE);
                ll_promo_reff.setVisibility(View.GONE);
                rl_tambola_profile.setVisibility(View.VISIBLE);
                rl_prizes.setVisibility(View.GONE);
                tv_nextdate_txt.setVisibility(View.GONE);
                tv_valid_till_txt.setVisibility(View.GONE);
                iv_prize.setVisibility(View.GONE);
                tv_name.setVisibility(View.GONE);
                ll_share_tmb.setVisibility(View.GONE);
                tv_description.setVisibility(View.VISIBLE);
                ll_game_card_main.setBackgroundResource(R.drawable.round_green_bg_white);
                tv_title.setText("" + joinTambolaGame.getTambolaData().getSliderData().getText());
                tv_description.setText("" + joinTambolaGame.getTambolaData().getSliderData().getShotDescription());
                new FacebookProfilePicHelper(context, joinTambolaGame.getTambolaData().getFbId(), 200, 200, iv_user_dp, 1);
                break;

            case 2:
                // An empty winner list resets the slider's memory.
                if (winners.size() == 0) {
                    Tempwinner = new ArrayList<>();
                }
                if (Tempwinner.size() < winners.size()) {
                    // Example: 2 winners shown and 5 reported gives count 3, so winners 0 to 2 are
                    // flagged new and appended, and the slider is rebuilt. The slider is rebuilt
                    // only when the list grows.
                    count = winners.size() - Tempwinner.size();
                    for (int i = 0; i < count; i++) {
                        winners.get(i).setNew(true);
                        Tempwinner.add(winners.get(i));
                    }
                    if (Tempwinner.size() > 0) {
                        setPromotionalSlider(context, custom_slider_game, Tempwinner);
                    }
                }
                // Once anyone has won, the winner slider replaces the status card; until then the
                // card encourages the user to keep playing.
                if (Tempwinner.size() > 0) {
                    ll_promo_reff.setVisibility(View.VISIBLE);
                    cv_tambola_card.setVisibility(View.GONE);
                } else {
                    ll_promo_reff.setVisibility(View.GONE);
                    rl_tambola_profile.setVisibility(View.VISIBLE);
                    rl_prizes.setVisibility(View.GONE);
                    tv_nextdate_txt.setVisibility(View.GONE);
                    tv_valid_till_txt.setVisibility(View.GONE);
                    iv_prize.setVisibility(View.GONE);
                    tv_description.setVisibility(View.VISIBLE);
                    tv_name.setVisibility(View.GONE);
                    tv_title.setText("Keep playing! You can be the winner.");
                    tv_description.setText("" + joinTambolaGame.getTambolaData().getSliderData().getShotDescription());
                    new FacebookProfilePicHelper(context, joinTambolaGame.getTambolaData().getFbId(), 200, 200, iv_user_dp, 1);
                }
                break;
            case 3:
                cv_tambola_card.setVisibility(View.VISIBLE);
                tv_nextdate_txt.setVisibility(View.VISIBLE);
                tv_valid_till_txt.setVisibility(View.VISIBLE);
                rl_tambola_profile.setVisibility(View.GONE);
                rl_prizes.setVisibility(View.VISIBLE);
                ll_promo_reff.setVisibility(View.GONE);
                // The share button appears only when the session's share details exist and allow
                // sharing.
                if (sessionManager.gettambolaShareDetails() != null && sessionManager.gettambolaShareDetails().isShare()) {
                    ll_share_tmb.setVisibility(View.VISIBLE);
                } else {
                    ll_share_tmb.setVisibility(View.GONE);
                }
                // The won-prizes list is cleared before filling, so repeated calls do not stack
                // rows.
                if (userWinnings.size() > 0) {/*Game over winners view*/
                    iv_trophy.setVisibility(View.GONE);
                    tv_winner_txt.setVisibility(View.GONE);
                    tv_loose_txt.setVisibility(View.GONE);
                    tv_congrats_txt.setText("" + joinTambolaGame.getTambolaData().getCongratsData().getHeading());
                    tv_nextdate_txt.setText("" + joinTambolaGame.getTambolaData().getCongratsData().getFooterHeading());
                    tv_valid_till_txt.setText(joinTambolaGame.getTambolaData().getCongratsData().getFooterDescription());
                    LayoutInflater inflater = LayoutInflater.from(context);
                    ll_prizes_won.setVisibility(View.VISIBLE);
                    ll_prizes_won.removeAllViews();
                    for (int i = 0; i < userWinnings.size(); i++) {
                        WinnersModel patt = userWinnings.get(i);
                        View view = inflater.inflate(R.layout.item_tambola_won_prize, null);
                        ImageView iv_prize_image = (ImageView) view.findViewById(R.id.iv_prize_image);
                        TextView tv_prize_name = (TextView) view.findViewById(R.id.tv_prize_name);
                        tv_prize_name.setText("" + patt.getTitle());

                        try {
                            Picasso.with(context).load(patt.getPrizeDetails().getGiftImage()).placeholder(R.drawable.default_prize).into(iv_prize_image);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ll_prizes_won.addView(view);
                    }

                } else {/*No winning show losing widget*/
                    // On the losing layout a tap on the card opens the past winners screen.
                    cv_tambola_card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, TambolaPastWinnersActivity.class);
                            intent.putExtra("previousScreen", "Playing screen");
                            intent.putExtra("tambolaID", "0");
                            startActivity(intent);
                        }
                    });
                    tv_loose_txt.setVisibility(View.VISIBLE);
                    iv_trophy.setVisibility(View.VISIBLE);
                    tv_winner_txt.setVisibility(View.VISIBLE);
                    ll_prizes_won.setVisibility(View.GONE);
                    tv_congrats_txt.setText("" + joinTambolaGame.getTambolaData().getLostData().getHeading());
                    tv_loose_txt.setText("" + joinTambolaGame.getTambolaData().getLostData().getDescription());
                    tv_nextdate_txt.setText("" + joinTambolaGame.getTambolaData().getLostData().getFooterHeading());
                    tv_valid_till_txt.setText(joinTambolaGame.getTambolaData().getLostData().getFooterDescription());
                }
                break;


        }


    }

    /**
     * Parses the home promotion JSON and shows the slider when response code 1 has at least one
     * promotion; otherwise the card is hidden. It uses the promotion views that
     * afterFullHouseClaimedPopup inflates.
     */
    public void setUpHomePromotionalBanner(String result) {
        try {
            ll_promo_reff.setVisibility(View.VISIBLE);
            rl_promo_banner_pHolder.setVisibility(View.GONE);

            homePromotions = gson.fromJson(result, ApiPromotionModel.HomePromotions.class);
            int responseCode = homePromotions.getResponseCode();
            switch (responseCode) {
                case 1:

                    if (homePromotions.getPromotions().size() > 0) {

                        homePromotionMainView.setVisibility(View.VISIBLE);
                        mAutoLoopLayout.setVisibility(View.VISIBLE);
                        ll_promo_reff.setVisibility(View.VISIBLE);
                        CommonFunctions.setPromotionalSlider(context, mAutoLoopLayout, homePromotions.getPromotions(), "Explore", 3, true);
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
     * Builds a view for each user ticket and adds it to the ticket container.
     */
    public void makeViewOfTicket(ApiTambolaData.JoinTambolaGame joinTambolaGame) {

        // Builds one ticket view per user ticket. Each ticket gets 27 cells, 3 rows of 9, filled
        // from the server's numbers and sponsor images, stored through
        // setUpDefaultTicketsInGameModel, and wired to the claim button and cell taps. For a
        // restored model the saved cell objects are reused so their crossed and winning marks
        // survive; if ticket 2 has no saved cells the method returns without building its view.
        // Only the first two tickets get colours and adapters.
        LinearLayout ll_ticket = null;
        ll_ticket = (LinearLayout) findViewById(R.id.ll_ticket);
        LayoutInflater inflater = LayoutInflater.from(context);
        boolean isSponsorDataAvailable = joinTambolaGame != null && joinTambolaGame.getTambolaData() != null && joinTambolaGame.getTambolaData().getSponsorsData() != null && joinTambolaGame.getTambolaData().getSponsorsData().size() > 0;
        for (int i = 0; i < joinTambolaGame.getUserTickets().size(); i++) {
            List<TambolaNumberModel> ticketNumbers = new ArrayList<>();

            for (int j = 0; j < 27; j++) {
                // Restored tickets reuse the saved cell at each position instead of a new one.
                if (tambolaGameModel.isInitialisedFromSavedData()) {
                    switch (i + 1) {
                        case 1:
                            if (tambolaGameModel.getTicket1().getTicketNumbers().size() > 0 && tambolaGameModel.getTicket1().getTicketNumbers().get(j) != null) {
                                ticketNumber = tambolaGameModel.getTicket1().getTicketNumbers().get(j);
                            } else {
                                ticketNumber = new TambolaNumberModel();
                            }
                            break;

                        case 2:
                            if (tambolaGameModel.getTicket2().getTicketNumbers().size() <= 0 || tambolaGameModel.getTicket2().getTicketNumbers().get(j) == null) {
                                return;
                            }
                            ticketNumber = tambolaGameModel.getTicket2().getTicketNumbers().get(j);
                            break;
                    }
                } else {
                    ticketNumber = new TambolaNumberModel();
                }
                // The value is always taken from the server ticket, also for reused cells.
                ticketNumber.setValue(joinTambolaGame.getUserTickets().get(i).getTicketNo()[j]);
                if (isSponsorDataAvailable) {
                    for (int k = 0; k < joinTambolaGame.getTambolaData().getSponsorsData().size(); k++) {
                        if (joinTambolaGame.getTambolaData().getSponsorsData().get(k).getDigit() == ticketNumber.getValue() && joinTambolaGame.getTambolaData().getSponsorsData().get(k).getImage() != null && !joinTambolaGame.getTambolaData().getSponsorsData().get(k).getImage().trim().isEmpty()) {
                            ticketNumber.setBrandImage(joinTambolaGame.getTambolaData().getSponsorsData().get(k).getImage());
                        }
                    }
                }
                ticketNumbers.add(ticketNumber);

            }
            // Must run before the adapters below, which read the cells from the model's tickets.
            setUpDefaultTicketsInGameModel(i + 1, joinTambolaGame.getUserTickets().get(i), ticketNumbers);

            TambolaTicket patt = joinTambolaGame.getUserTickets().get(i);
            View view = inflater.inflate(R.layout.item_tambolaticket, null);
            TextView tv_ticket_head = (TextView) view.findViewById(R.id.tv_ticket_head);
            RecyclerView rv_tickets = (RecyclerView) view.findViewById(R.id.rv_tickets);
            ImageView iv_crownTicket = (ImageView) view.findViewById(R.id.iv_crownTicket);
            LinearLayout ll_tambola_ticket_bg = (LinearLayout) view.findViewById(R.id.ll_tambola_ticket_bg);
            RelativeLayout ll_tambola_ticket_grid_bg = (RelativeLayout) view.findViewById(R.id.ll_tambola_ticket_grid_bg);
            TextView tv_claim = (TextView) view.findViewById(R.id.tv_claim);
            // Nine columns give each 27-cell ticket three rows.
            androidx.recyclerview.widget.GridLayoutManager gridLayoutManager = new androidx.recyclerview.widget.GridLayoutManager(context, 9);
            gridLayoutManager.supportsPredictiveItemAnimations();
            rv_tickets.setLayoutManager(gridLayoutManager);

            tv_ticket_head.setText("" + patt.getHeading());
            switch (i) {
                case 0:
                    tv_ticket_head.setTextColor(Color.parseColor("#8dbb37"));
                    ll_tambola_ticket_bg.setBackgroundColor(Color.parseColor("#d3e1b9"));
                    iv_crownTicket.setImageResource(R.drawable.greengreycrown);
                    ll_tambola_ticket_grid_bg.setBackgroundResource(R.drawable.round_green_bg_white);
                    adapterTicket1 = new RecyclerTicketNumberGridAdapter(context, tambolaGameModel.getTicket1().getTicketNumbers(), 1);
                    // The claim button starts active only while live and when the validation
                    // helper accepts ticket 1 with rule id -1. The tap handler checks the phase
                    // again because it may have changed since the button was set.
                    boolean isValidationRequired = eventState == 2;
                    if (isValidationRequired && new TambolaTicketValidationHelper(context).isPrizeValidated(tambolaGameModel.getTicket1(), -1)) {
                        tv_claim.setBackgroundResource(R.drawable.green_round_bg);
                        tv_claim.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (eventState != 2) {//not live
                                    tv_claim.setBackgroundResource(R.drawable.round_grey_button);
                                    return;
                                }
                                LocalyticsHelper.postClaimTapEvent("" + tambolaGameModel.getTicket1().getTicketId(), context);
                                tambolaPrizesGrid(0);
                            }
                        });
                    } else {
                        tv_claim.setBackgroundResource(R.drawable.round_grey_button);
                        tv_claim.setOnClickListener(null);
                    }
                    adapterTicket1.SetOnItemClickListener(new RecyclerTicketNumberGridAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            if (eventState != 2) {
                                return;
                            }
                            // Cells with value 0 are blank and cannot be crossed.
                            if (tambolaGameModel.getTicket1().getTicketNumbers().get(position).getValue() == 0) //empty cell
                            {
                                return;
                            }
                            // The cell is toggled first, then the ticket is re-validated, so the
                            // claim button reflects the new marks.
                            callCrossNumberInModel(TambolaGameActivity.this, 1, position, adapterTicket1);
                            if (new TambolaTicketValidationHelper(context).isPrizeValidated(tambolaGameModel.getTicket1(), -1)) {
                                tv_claim.setBackgroundResource(R.drawable.green_round_bg);
                                tv_claim.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (eventState != 2) {//not live
                                            tv_claim.setBackgroundResource(R.drawable.round_grey_button);
                                            return;
                                        }
                                        LocalyticsHelper.postClaimTapEvent("" + tambolaGameModel.getTicket1().getTicketId(), context);
                                        tambolaPrizesGrid(0);
                                    }
                                });
                            } else {
                                tv_claim.setBackgroundResource(R.drawable.round_grey_button);
                                tv_claim.setOnClickListener(null);
                            }

                        }
                    });
                    rv_tickets.setAdapter(adapterTicket1);
                    break;
                case 1:
                    tv_ticket_head.setTextColor(Color.parseColor("#ffc161"));
                    ll_tambola_ticket_bg.setBackgroundColor(Color.parseColor("#f8edb1"));
                    iv_crownTicket.setImageResource(R.drawable.ticket2_crown);
                    ll_tambola_ticket_grid_bg.setBackgroundResource(R.drawable.round_orange_bg_white);
                    adapterTicket2 = new RecyclerTicketNumberGridAdapter(context, tambolaGameModel.getTicket2().getTicketNumbers(), 2);
                    // Same rule as ticket 1, with the orange claim style.
                    boolean isValidationRequired2 = eventState == 2;
                    if (isValidationRequired2 && new TambolaTicketValidationHelper(context).isPrizeValidated(tambolaGameModel.getTicket2(), -1)) {
                        tv_claim.setBackgroundResource(R.drawable.orange_claim_round_bg);
                        tv_claim.setOnClickListener(new View.OnClickListener() {
                            @Override


                            public void onClick(View v) {
                                if (eventState != 2) {//not live
                                    tv_claim.setBackgroundResource(R.drawable.round_grey_button);
                                    return;
                                }
                                LocalyticsHelper.postClaimTapEvent("" + tambolaGameModel.getTicket2().getTicketId(), context);
                                tambolaPrizesGrid(1);
                            }
                        });
                    } else {
                        tv_claim.setBackgroundResource(R.drawable.round_grey_button);
                        tv_claim.setOnClickListener(null);
                    }

                    adapterTicket2.SetOnItemClickListener(new RecyclerTicketNumberGridAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (eventState != 2) {
                                return;
                            }
                            if (tambolaGameModel.getTicket2().getTicketNumbers().get(position).getValue() == 0) {//empty cell
                                return;
                            }
                            // Same order as ticket 1: toggle, then re-validate.
                            callCrossNumberInModel(TambolaGameActivity.this, 2, position, adapterTicket2);
                            if (new TambolaTicketValidationHelper(context).isPrizeValidated(tambolaGameModel.getTicket2(), -1)) {
                                tv_claim.setBackgroundResource(R.drawable.orange_claim_round_bg);
                                tv_claim.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (eventState != 2) {//not live
                                            tv_claim.setBackgroundResource(R.drawable.round_grey_button);
                                            return;
                                        }
                                        LocalyticsHelper.postClaimTapEvent("" + tambolaGameModel.getTicket2().getTicketId(), context);
                                        tambolaPrizesGrid(1);
                                    }
                                });
                            } else {
                                tv_claim.setBackgroundResource(R.drawable.round_grey_button);
                                tv_claim.setOnClickListener(null);
                            }
                        }
                    });
                    rv_tickets.setAdapter(adapterTicket2);
                    break;
            }


            ll_ticket.addView(view);


        }


    }

    /**
     * @param ticketType pass 0 for first ticket and 1 for second ticket
     */
    public void tambolaPrizesGrid(final int ticketType) {

        // Opens the prize picker for one ticket. Each tap closes the dialog and screens the claim
        // locally before anything is sent. A rule already claimed by the user or fully claimed
        // does nothing, a blocked rule shows the locked dialog, crossed numbers that were not
        // called show the bogus alert, and only a pattern the validation helper accepts for that
        // rule id is sent.
        try {
            final Dialog dialogPrizes = new Dialog(context, R.style.MoveFilter);
            dialogPrizes.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogPrizes.setContentView(R.layout.dialog_select_prize);
            dialogPrizes.setCancelable(false);
            dialogPrizes.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogPrizes.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialogPrizes.show();

            TextView tv_ticketno, tv_login_tip;
            ImageView iv_close;
            RecyclerView rv_prizes;

            tv_ticketno = (TextView) dialogPrizes.findViewById(R.id.tv_ticketno);
            iv_close = (ImageView) dialogPrizes.findViewById(R.id.iv_close);
            rv_prizes = (RecyclerView) dialogPrizes.findViewById(R.id.rv_prizes);
            tv_login_tip = (TextView) dialogPrizes.findViewById(R.id.tv_login_tip);
            // Accounts of type 2 see a login tip in the picker.
            if(sessionManager.getUserAccountType()==2){
                tv_login_tip.setVisibility(View.VISIBLE);
            }else
                tv_login_tip.setVisibility(View.GONE);

            // Prizes are laid out two per row.
            androidx.recyclerview.widget.GridLayoutManager gridLayoutManager = new androidx.recyclerview.widget.GridLayoutManager(context, 2);
            rv_prizes.setLayoutManager(gridLayoutManager);

            View v_bar = (View) dialogPrizes.findViewById(R.id.view_bar);

            RecyclerTambolaPrizeAdapter prizeAdapter;
            switch (ticketType) {
                case 0:
                    tv_ticketno.setText("Ticket 1 Claim");
                    v_bar.setBackgroundColor(Color.parseColor("#8ebc37"));
                    prizeAdapter = new RecyclerTambolaPrizeAdapter(context, tambolaGameModel.getTicket1().getRules(), ticketType);
                    rv_prizes.setAdapter(prizeAdapter);
                    prizeAdapter.SetOnItemClickListener(new RecyclerTambolaPrizeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            try {
                                TambolaCombination patt = tambolaGameModel.getTicket1().getRules().get(position);
                                LocalyticsHelper.postClaimPrizeEvent("" + patt.getHeading(), "" + patt.getRuleId(), "" + patt.getPrizeCount(), context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialogPrizes.dismiss();
                            if (tambolaGameModel.getTicket1().getRules().get(position).isUserClaimed()) {
                                return;
                            }
                            if (tambolaGameModel.getTicket1().getRules().get(position).isAllClaimed()) {
                                return;
                            }
                            if(tambolaGameModel.getTicket1().getRules().get(position).getBlocked() ==1){
                                dialogLockedPrize(""+getTambolaGame(TambolaGameActivity.this).getLockedPrize().getHeading(),""+ getTambolaGame(TambolaGameActivity.this).getLockedPrize().getDescription());
                            }
                            else if (new TambolaTicketValidationHelper(context).isCrossedContainsNotValid(tambolaGameModel.getTicket1())) {
                                dialogBogusAlert(getTambolaGame(TambolaGameActivity.this).getBogus().getHeading(), "All the numbers you have selected were not called out");
                            }
                            else if (new TambolaTicketValidationHelper(context).isPrizeValidated(tambolaGameModel.getTicket1(), tambolaGameModel.getTicket1().getRules().get(position).getRuleId())) {
                                // The crossed values are sent as the list's string form, for
                                // example "[4, 17, 52]".
                                List<Integer> arrListNumbers = new ArrayList<>();
                                for (int j = 0; j < tambolaGameModel.getTicket1().getTicketNumbers().size(); j++) {

                                    if (tambolaGameModel.getTicket1().getTicketNumbers().get(j).isCrossed()) {

                                        arrListNumbers.add(tambolaGameModel.getTicket1().getTicketNumbers().get(j).getValue());

                                    }

                                }

                                // The reply is handled by getPrizeClaimStatus, the
                                // TambolaDataHelper.GetPrizeClaimStatus callback this activity
                                // implements.
                                new TambolaDataHelper(context).getClaimData("" + tambolaGameModel.getTambolaEventId(),
                                        "" + tambolaGameModel.getTicket1().getRules().get(position).getId(),
                                        "" + tambolaGameModel.getTicket1().getTicketId(), arrListNumbers.toString());
                            } else {
                               dialogBogusAlert(getTambolaGame(TambolaGameActivity.this).getBogus().getHeading(), getTambolaGame(TambolaGameActivity.this).getBogus().getDescription());
                            }
                        }
                    });
                    break;
                case 1:
                    tv_ticketno.setText("Ticket 2 Claim");
                    v_bar.setBackgroundColor(Color.parseColor("#f9c735"));
                    prizeAdapter = new RecyclerTambolaPrizeAdapter(context, tambolaGameModel.getTicket2().getRules(), ticketType);
                    rv_prizes.setAdapter(prizeAdapter);
                    prizeAdapter.SetOnItemClickListener(new RecyclerTambolaPrizeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            try {
                                TambolaCombination patt = tambolaGameModel.getTicket2().getRules().get(position);
                                LocalyticsHelper.postClaimPrizeEvent("" + patt.getHeading(), "" + patt.getRuleId(), "" + patt.getPrizeCount(), context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialogPrizes.dismiss();
                            if (tambolaGameModel.getTicket2().getRules().get(position).isUserClaimed()) {
                                return;
                            }

                            if (tambolaGameModel.getTicket2().getRules().get(position).isAllClaimed()) {
                                return;
                            }
                            if(tambolaGameModel.getTicket2().getRules().get(position).getBlocked() ==1){
                                dialogLockedPrize(""+getTambolaGame(TambolaGameActivity.this).getLockedPrize().getHeading(),""+ getTambolaGame(TambolaGameActivity.this).getLockedPrize().getDescription());
                            }
                            else if (new TambolaTicketValidationHelper(context).isCrossedContainsNotValid(tambolaGameModel.getTicket2())) {
                                dialogBogusAlert(getTambolaGame(TambolaGameActivity.this).getBogus().getHeading(), "All the numbers you have selected were not called out");
                            }
                            else if (new TambolaTicketValidationHelper(context).isPrizeValidated(tambolaGameModel.getTicket2(), tambolaGameModel.getTicket2().getRules().get(position).getRuleId())) {
                                // Same claim request as ticket 1, built from ticket 2's crossed
                                // cells and id.
                                List<Integer> arrListNumbers = new ArrayList<>();
                                for (int j = 0; j < tambolaGameModel.getTicket2().getTicketNumbers().size(); j++) {

                                    if (tambolaGameModel.getTicket2().getTicketNumbers().get(j).isCrossed()) {

                                        arrListNumbers.add(tambolaGameModel.getTicket2().getTicketNumbers().get(j).getValue());

                                    }

                                }
                                new TambolaDataHelper(context).getClaimData("" + tambolaGameModel.getTambolaEventId(),
                                        "" + tambolaGameModel.getTicket2().getRules().get(position).getId(),
                                        "" + tambolaGameModel.getTicket2().getTicketId(), arrListNumbers.toString());
                            } else {
                                dialogBogusAlert(getTambolaGame(TambolaGameActivity.this).getBogus().getHeading(), getTambolaGame(TambolaGameActivity.this).getBogus().getDescription());
                            }
                        }
                    });
                    break;
            }


            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogPrizes.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Forwards results to the Facebook callback manager created in onCreate and stored in
     * StaticData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StaticData.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back closes an open board first. In a concluded game it leaves directly, going home when
     * this is the task root; otherwise it asks through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        try {
            if (tambolaGameBoard.getVisibility() == View.VISIBLE) {
                closeBoard();
            } else {

                if (eventState == 3) {
                    if (isTaskRoot()) {
                        StaticData.isHomeRefresh = true;
                        SendIntentHelper sendIntentHelper = new SendIntentHelper();
                        sendIntentHelper.sendIntentTo(context, "HOME", new Bundle());
                        finish();
                    } else {
                        finish();
                    }
                    return;
                }
                dialogExitScreen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the full-screen layout, session, Facebook SDK, views, placeholder strip, optional
     * banner ad and spinning loader, then hands the intent's "result" JSON to
     * validateTambolaGameData. Without that extra it shows the error dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambola_game);
        context = this;
        // Keeps the screen on so the countdown and number calls stay visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sessionManager = SessionManager.getInstance(context);
        FacebookSdk.sdkInitialize(getApplicationContext());
        StaticData.callbackManager = callbackManager = CallbackManager.Factory.create();
        iv_openTambolaBord = (ImageView) findViewById(R.id.iv_openTambolaBord);
        tambolaGameBoard = (RelativeLayout) findViewById(R.id.rl_gamBoard);
        rv_flippedNumlist = (RecyclerView) findViewById(R.id.rv_flippedNumlist);
        progress_bar_time = (ProgressBar) findViewById(R.id.progress_bar_time);
        tv_MainDisplayNum = (CrownitTextView) findViewById(R.id.tv_MainDisplayNum);
        tv_number_bar_header = (CrownitTextView) findViewById(R.id.tv_number_bar_header);
        rl_MainDisplayLoader = (RelativeLayout) findViewById(R.id.rl_MainDisplayLoader);
        iv_MainDisplayLoader = (ImageView) findViewById(R.id.iv_MainDisplayLoader);
        iv_MainDisplaySponser = (ImageView) findViewById(R.id.iv_MainDisplaySponser);
        appBarLayout = (ControllableAppBarLayout) findViewById(R.id.appbar);
        ImageView back_button_iv = (ImageView) findViewById(R.id.back_button_iv);
        back_button_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        androidx.recyclerview.widget.LinearLayoutManager layoutManager = new androidx.recyclerview.widget.LinearLayoutManager(context);
        layoutManager.setOrientation(androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL);
        rv_flippedNumlist.setLayoutManager(layoutManager);
        // Six placeholders of value 0 fill the strip; updateFlippedSequence relies on slot 0 being
        // 0 to detect the first fill.
        for (int i = 0; i < 6; i++) {
            TambolaNumberModel fakeNumberModel = new TambolaNumberModel();
            fakeNumberModel.setValue(0);
            numberModelList.add(fakeNumberModel);

        }
        currentNumber.setValue(0);
        // The banner ad loads only when the session's AdMob flag is 1 and stays hidden until an ad
        // has loaded.
        if (sessionManager.getAdMobON() == 1) {
            try {
                adView_game_tambola = (AdView) findViewById(R.id.adView_game_tambola);

                AdRequest adRequest = new AdRequest.Builder().build();
                adView_game_tambola.setVisibility(View.GONE);

                adView_game_tambola.loadAd(adRequest);
                adView_game_tambola.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        getAdView(TambolaGameActivity.this).setVisibility(View.VISIBLE);
                        LocalyticsHelper.postThirdPartyAdEvent("Banner", "Tambola Playing", context);

                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The loader animation restarts itself at its end after a 500 ms offset, so the hourglass
        // keeps turning while shown.
        Animation animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_loader_tambola);
        animZoomIn.setStartOffset(500);
        animZoomIn.setFillAfter(false);
        animZoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                getMainDisplayLoader(TambolaGameActivity.this).startAnimation(animZoomIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv_MainDisplayLoader.startAnimation(animZoomIn);
        showHourGlassLoader(true);
        flippedNumAdapter = new RecyclerTambolaFlippedNumAdapter(context, numberModelList);
        rv_flippedNumlist.setAdapter(flippedNumAdapter);
        // A caller that started this screen for a result from another package makes it close.
        if ((getCallingActivity() != null && !getCallingActivity().getPackageName().equals("com.syberia.crownit"))) {
            finish();
        }
        if (getIntent() != null && getIntent().hasExtra("result")) {

            String result = getIntent().getStringExtra("result");
            validateTambolaGameData(result);


        } else {
            CommonFunctions.showSomethingWentWrongDialog(context, null, true);
            return;
        }
    }

    /**
     * Cancels every animator and timer. Listeners are removed before cancelling, so end handlers
     * cannot send requests or touch views after the activity is gone.
     */
    @Override
    public void onDestroy() {
        try {
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
                animator = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (blink != null) {

                iv_tambolaStatus.clearAnimation();
                blink.cancel();
                blink = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (timerNextFlip != null) {
                timerNextFlip.cancel();
                timerNextFlip = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (anim != null) {
                anim.removeAllListeners();
                anim.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * isInBackground only stops the vibration on new numbers.
     */
    @Override
    public void onPause() {
        isInBackground = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        isInBackground = false;
        super.onResume();

    }

    /**
     * Binds winner entries to the slider. An entry flagged new gets the highlighted background the
     * first time it is drawn, and the flag is cleared, so later rebinds use the normal style.
     */
    public static void setPromotionalSlider(Context context, AutoLoopLayout mAutoLoopLayout, final List<WinnersModel> pattList) {


        mAutoLoopLayout.setILoopAdapter(new ILoopAdapter<WinnersModel>() {

            @Override
            public View createView(ViewGroup container, LayoutInflater inflater, Context activityContext) {
                return (FrameLayout) inflater.inflate(R.layout.winner_slider, container, false);

            }

            @Override
            public void bindItem(View itemView, int position, final WinnersModel patt) {
                try {
                    ImageView iv_user_dp = (ImageView) itemView.findViewById(R.id.iv_user_dp);
                    TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                    TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                    ImageView iv_prize = (ImageView) itemView.findViewById(R.id.iv_prize);
                    RelativeLayout rl_gamePrize = (RelativeLayout) itemView.findViewById(R.id.rl_gamePrize);
                    LinearLayout ll_main = (LinearLayout) itemView.findViewById(R.id.ll_main);

                    if (patt.isNew()) {
                        patt.setNew(false);
                        ll_main.setBackgroundResource(R.drawable.round_bg_skincolor);
                        rl_gamePrize.setBackgroundResource(R.drawable.card_tambola_bd);
                    } else {


                        ll_main.setBackgroundResource(R.drawable.round_green_bg_white);
                        rl_gamePrize.setBackgroundResource(R.drawable.card_tmbola_bg_fade);
                    }
                    tv_title.setText("" + patt.getTitle());
                    tv_name.setText(patt.getUserDetails().getFbName());
                    new FacebookProfilePicHelper(context, patt.getUserDetails().getFbId(), 200, 200, iv_user_dp, 1);
                    iv_prize.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(patt.getPrizeDetails().getGiftImage()).placeholder(R.drawable.default_prize).into(iv_prize);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mAutoLoopLayout.updateData(pattList);
    }

    /**
     * Schedules the next home e-flyer time and shows the interstitial e-flyer dialog.
     */
    public void loadBitmaphome(String url, final int iterator) {
        // Does nothing while the activity is finishing. The next show time is now plus the flyer's
        // frequency in hours times 3,600,000 ms, for example 6 hours adds 21,600,000 ms. The URL
        // is published in StaticData for the dialog fragment opened with from 1.
        try {
            if(TambolaGameActivity.this.isFinishing())
            {
                return;
            }
            long eflyNextHomeShow = Calendar.getInstance().getTimeInMillis() + (eFlyers.get(iterator).getBannerFrequency() * 3600000L);
            sessionManager.setEFlyHomeTime(eflyNextHomeShow);
            StaticData.eFlyHome = url;

            InterstitialEFlyerAddDialogFragment eFlyerDialogFragment = new InterstitialEFlyerAddDialogFragment();
            Bundle args = new Bundle();
            args.putInt("from", 1);
            eFlyerDialogFragment.setArguments(args);
            eFlyerDialogFragment.show(getSupportFragmentManager(), "InterstitialEFlyerAddDialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the tip flyer and stores it in the session as a Base64-encoded PNG. A single
     * target is created and reused across calls.
     */
    public void loadBitmapTip(String url) {
        if (loadtarget1 == null) {
            loadtarget1 = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    try {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 100 has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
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
        Picasso.with(context).load(url).into(loadtarget1);
    }

    // handles the home promotions API response
    NetworkInterface callBackHomePromotions = new NetworkInterface() {
        // Handles the home promotions reply. A null or "null" result hides the card. Response code
        // 1 refreshes the cache, fills the banner and processes the flyers; any other code hides
        // the card.
        @Override
        public void callback(String result) {
            if (result != null && !result.equals("null")) {
                try {

                    setPromotionsData(TambolaGameActivity.this, gson.fromJson(result, ApiPromotionModel.HomePromotions.class));
                    if (getPromotionsData(TambolaGameActivity.this).getResponseCode() == 1) {
                        CommonFunctions commonFunctions = new CommonFunctions();
                        // The raw reply is cached under the same key getHomePromotions reads, so
                        // the next request can use it.
                        commonFunctions.deleteAndInsertEntryInCache(context, "HOME_PRMT", "N/A", "Home Promotions", result, StaticApiTags.HOME_PROMOTION_TIME);


                        setUpHomePromotionalBanner(result);
                        eFlyers = getPromotionsData(TambolaGameActivity.this).geteFlyers();
                        if (eFlyers != null && eFlyers.size() > 0) {


                            //remove old data
                            sessionManager.setEFlyData(null);
                            // Old flyer data and the stored tip bitmap are cleared before the new
                            // reply is stored.
                            sessionManager.setEFlytipBit(null);

                            sessionManager.setEFlyData(result);
                            for (int i = 0; i < eFlyers.size(); i++) {

                                // A full-screen home flyer is shown only once its saved next-show
                                // time has passed; showing it moves that time forward.
                                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase("full_screen_home")) {
                                    Calendar cal = Calendar.getInstance();
                                    long timeMilliSeconds = cal.getTimeInMillis();
                                    if (sessionManager.getEFlyHomeTime() <= timeMilliSeconds) {
                                        loadBitmaphome(eFlyers.get(i).getBanner(), i);
                                    }
                                }
                                // A tips flyer has its id and name recorded, and its image is
                                // downloaded into the session.
                                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase("tips")) {

                                    sessionManager.setLoadTipEfyerBannerIdName("" + eFlyers.get(i).getId(), eFlyers.get(i).getName());
                                    loadBitmapTip(eFlyers.get(i).getBanner());

                                }

                            }

                        } else {
                            //remove old data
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

}
