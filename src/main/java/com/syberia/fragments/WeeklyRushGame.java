/*
 * Runs a find-the-object tap game inside a dialog fragment that cannot be cancelled, with sixteen
 * tap boxes; the box whose number equals the winning number from the game data wins. Game data
 * comes from StaticData.gameData when the view is built, and the remaining attempts live in
 * SessionManager, so they persist beyond this fragment. A wrong tap plays a heart-moving
 * animation, then takes one attempt off, plays a heart-break frame animation and repaints the five
 * heart icons; reaching zero records the lost ticket and shows a dialog whose OK notifies the host
 * activity through LetsUpdate. A right tap plays a two-stage prize animation and then starts the
 * claim, either through the lottery claim API, whose success opens LotteryActivity, or by opening
 * the account-details screen. Taps are ignored until the game image has loaded and while the
 * wrong-tap animation runs, and the win path blocks them from its first step.
 */
package com.syberia.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syberia.apis.OffersApis;
import com.syberia.crownit.AddAccountDetailsActivity;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.LotteryActivity;
import com.syberia.crownit.R;
import com.syberia.crownit.WebActionActivity;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableWeeklyRushGame;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.RoundedTransformation;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import net.nightwhistler.htmlspanner.HtmlSpanner;

/**
 * Implements View.OnClickListener itself, so all sixteen boxes share the single onClick dispatcher
 * below.
 */
public class WeeklyRushGame extends DialogFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance; onCreateView replaces it with
     * StaticData.gameData, which must be set before the dialog is shown, and the claim code reads
     * it later. Its prize image must be non-null because several places call equalsIgnoreCase on
     * it.
     */
    private static TableWeeklyRushGame gameData;
    private LinearLayout ll_t_n_c;
    private RelativeLayout rl_attemptsLayout;
    private CrownitTextView tv_attempts, tv_objName, tv_game_prizename, tv_cancelGame, tv_t_n_c;
    private CrownitTextView tv_line2;
    private ImageView iv_h1, iv_h2, iv_h3, iv_h4, iv_h5;
    private View box1, box2, box3, box4, box5, box6, box7, box8, box9, box10, box11, box12, box13, box14, box15, box16;
    private ImageView iv_prize_img_game, iv_gameImage, iv_objImg, iv_heartBreak;
    private Context mContext;
    /**
     * Box number, copied from the game data, that counts as the win; onClick compares it with 1
     * through 16, so any other value makes every tap a miss.
     */
    private int winningNo;
    /**
     * Fixed rush type sent as an extra to LotteryActivity and as the label of the win and loss
     * analytics events.
     */
    public static int rush_type = 5;
    SessionManager sessionManager;
    private ImageView heart_moving_image, iv_heartAnimation;
    private RelativeLayout rl_frndPic_anim_parent, rl_frndPic_animView;
    private ImageView im_winner_prize;
    private CrownitTextView tv_prizeName;
    /**
     * Kept as a field so the delayed runnable in setShowHeartBreacAnimation can stop the same
     * drawable it started.
     */
    AnimationDrawable frameAnimation;
    /**
     * Gate for box taps: false until Picasso reports the game image loaded, false while the
     * wrong-tap animation runs, and set false on a winning tap with nothing on the win path
     * setting it back, so the win cannot start twice.
     */
    boolean flag_Clickable = false;
    public static WeeklyRushGame newInstance() {
        return new WeeklyRushGame();
    }

    /**
     * Handles the lottery claim response: a null or literal "null" body is ignored, otherwise Gson
     * parses it and only response code 1 leads on. The activity starts only if the context is an
     * activity that is not finishing; NEW_TASK plus CLEAR_TASK makes LotteryActivity the root of a
     * fresh task. Parse or launch failures are printed and sent to the crash logger rather than
     * shown to the user.
     */
    private NetworkInterface callBackLotteryClaim = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null && !result.equals("null")) {
                try {
                    Gson gson = new Gson();
                    ApiOffersModel.ClaimLottery claimLotteryApi = gson.fromJson(result, ApiOffersModel.ClaimLottery.class);
                    if (claimLotteryApi.getResponseCode() == 1) {
                        if (mContext != null && !((Activity) mContext).isFinishing()) {
                            Intent intent = new Intent(mContext, LotteryActivity.class);
                            intent.putExtra("isClaim", 1);
                            intent.putExtra("rushtype", rush_type);
                            intent.putExtra("ticketId", TICKET_ID);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                }
            }

        }

    };
    /**
     * Ticket id forwarded to LotteryActivity after a successful claim; it stays null until
     * initiateClaimProcess takes one of its API branches, which set it before calling the API so
     * the callback can read it.
     */
    String TICKET_ID = null;

    /**
     * Runs after the winning animation and first marks the game as won in the session. Three
     * outcomes: a prize image of "BONUS" (any case) claims with a fixed ticket id and the bonus
     * flag; an isAccount of 0 claims with the game data's ticket id, e.g. ticket 4521 is sent as
     * "4521"; any other value skips the API, finishes the host activity and opens
     * AddAccountDetailsActivity with the account id, ticket id and type 1.
     */
    private void initiateClaimProcess() {
        sessionManager.setLotteryGameWon(true);
        if (gameData.getPrizeImage().equalsIgnoreCase("BONUS")) {
            TICKET_ID = "000000";
            claimApiCall("000000");
        } else if (gameData.getIsAccount() == 0) {
            TICKET_ID = "" + gameData.getTicketId();
            claimApiCall("" + gameData.getTicketId());

        } else {
            Intent intent = new Intent(mContext, AddAccountDetailsActivity.class);
            intent.putExtra("id", String.valueOf(gameData.getAccountId()));
            intent.putExtra("ticket_id", gameData.getTicketId());
            intent.putExtra("type", 1);
            getActivity().finish();
            mContext.startActivity(intent);
            dismiss();
        }

    }

    /**
     * The argument is sent as the ticketId field, and bonus=1 is added for a BONUS prize; the
     * request runs through OffersApis with the shared API headers and reports to
     * callBackLotteryClaim. With no connection it only shows the connection-error dialog and sends
     * nothing.
     */
    private void claimApiCall(String accountId) {
        if (ConnectionDetector.getInstance(mContext).isConnectingToInternet()) {
            HashMap<String, String> data = new HashMap<>();
            data.put("ticketId", accountId);
            if (gameData.getPrizeImage().equalsIgnoreCase("BONUS")) {
                data.put("bonus", "1");
            }
            OffersApis asyncClass = new OffersApis(data, BaseActivity.apiHeaderCall());
            asyncClass.execute(OffersApis.LOTTERY_CLAIM, callBackLotteryClaim);
        } else {
            ConnectionErrorHelper.showConnectionErrorDialog((Activity) mContext, true, "Account Details");
        }


    }

    /**
     * Sets the slide animation on the window as soon as the dialog exists; onActivityCreated later
     * overwrites this same attribute.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.GameSlideAnim;
        return dialog;
    }

    /**
     * Shows the dialog only when the manager holds no fragment with this tag, so repeated calls
     * with the same tag do not stack copies.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        Fragment dialogFragment = manager.findFragmentByTag(tag);
        if (dialogFragment == null)
            super.show(manager, tag);
    }

    /**
     * Builds the view, configures the dialog window, loads the game data and wires the listeners;
     * the boxes stay inert until the game image callback sets flag_Clickable.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_weekly_rush_game, container, false);
        // The hosting activity is kept as the context; later code casts it to Activity, so the
        // fragment must be attached to an Activity.
        mContext = getActivity();
        tv_t_n_c = (CrownitTextView) rootview.findViewById(R.id.tv_t_n_c);

        String text = "By proceeding you agree to the terms and conditions.";
        SpannableString content = new SpannableString(text);
        // The underline spans the whole sentence, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tv_t_n_c.setText(content);

        sessionManager = SessionManager.getInstance(mContext);
        // Window features must be requested before the dialog window receives its content, which
        // is why this runs during view creation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Back presses and outside touches do not close the game; only the cancel text or the
        // flow's own dismiss calls do.
        getDialog().setCancelable(false);
        iv_prize_img_game = (ImageView) rootview.findViewById(R.id.iv_prize_img_game);
        ll_t_n_c = (LinearLayout) rootview.findViewById(R.id.ll_t_n_c);
        tv_cancelGame = (CrownitTextView) rootview.findViewById(R.id.tv_cancelGame);
        tv_objName = (CrownitTextView) rootview.findViewById(R.id.tv_gameObjName);
        tv_game_prizename = (CrownitTextView) rootview.findViewById(R.id.tv_gamePrizeName);
        iv_objImg = (ImageView) rootview.findViewById(R.id.iv_objImg);
        iv_gameImage = (ImageView) rootview.findViewById(R.id.main_GameImage);
        tv_line2 = (CrownitTextView) rootview.findViewById(R.id.tv_line2);
        rl_attemptsLayout = (RelativeLayout) rootview.findViewById(R.id.rl_attemptsLayout);
        tv_attempts = (CrownitTextView) rootview.findViewById(R.id.tv_livesLeft);
        pb = (ProgressBar) rootview.findViewById(R.id.game_pb);
        // Opens the terms page in WebActionActivity.
        ll_t_n_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebActionActivity.class);
                intent.putExtra("action_content", "https://www.rewards.example/rushtnc");
                startActivity(intent);
            }
        });

        // Five life icons; setUpLives fills them from h5 downward.
        iv_h1 = (ImageView) rootview.findViewById(R.id.h1);
        iv_h2 = (ImageView) rootview.findViewById(R.id.h2);
        iv_h3 = (ImageView) rootview.findViewById(R.id.h3);
        iv_h4 = (ImageView) rootview.findViewById(R.id.h4);
        iv_h5 = (ImageView) rootview.findViewById(R.id.h5);

        box1 = (View) rootview.findViewById(R.id.box1);
        box2 = (View) rootview.findViewById(R.id.box2);
        box3 = (View) rootview.findViewById(R.id.box3);
        box4 = (View) rootview.findViewById(R.id.box4);
        box5 = (View) rootview.findViewById(R.id.box5);
        box6 = (View) rootview.findViewById(R.id.box6);
        box7 = (View) rootview.findViewById(R.id.box7);
        box8 = (View) rootview.findViewById(R.id.box8);
        box9 = (View) rootview.findViewById(R.id.box9);
        box10 = (View) rootview.findViewById(R.id.box10);
        box11 = (View) rootview.findViewById(R.id.box11);
        box12 = (View) rootview.findViewById(R.id.box12);
        box13 = (View) rootview.findViewById(R.id.box13);
        box14 = (View) rootview.findViewById(R.id.box14);
        box15 = (View) rootview.findViewById(R.id.box15);
        box16 = (View) rootview.findViewById(R.id.box16);

        iv_heartBreak = (ImageView) rootview.findViewById(R.id.iv_heartBreak);

        heart_moving_image = (ImageView) rootview.findViewById(R.id.heart_moving_image);

        im_winner_prize = (ImageView) rootview.findViewById(R.id.im_winner_prize);
        tv_prizeName = (CrownitTextView) rootview.findViewById(R.id.tv_prizeName);
        rl_frndPic_anim_parent = (RelativeLayout) rootview.findViewById(R.id.rl_frndPic_anim_parent);
        // The prize overlay starts hidden and is shown only for the winning animation.
        rl_frndPic_anim_parent.setVisibility(View.GONE);
        rl_frndPic_animView = (RelativeLayout) rootview.findViewById(R.id.rl_frndPic_animView);


        // winningNo is cached here so onClick can compare box numbers without going back to the
        // game data.
        gameData = StaticData.gameData;
        winningNo = gameData.getWinningBoxNo();

        // Needs sessionManager and the heart views, so it must follow both lookups above.
        setUpLives();

        box1.setOnClickListener(this);
        box2.setOnClickListener(this);
        box3.setOnClickListener(this);
        box4.setOnClickListener(this);
        box5.setOnClickListener(this);
        box6.setOnClickListener(this);
        box7.setOnClickListener(this);
        box8.setOnClickListener(this);
        box9.setOnClickListener(this);
        box10.setOnClickListener(this);
        box11.setOnClickListener(this);
        box12.setOnClickListener(this);
        box13.setOnClickListener(this);
        box14.setOnClickListener(this);
        box15.setOnClickListener(this);
        box16.setOnClickListener(this);
        tv_cancelGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_objName.setText(gameData.getLine1() + " in the image below");

        tv_game_prizename.setText("to claim " + gameData.getPrizeName());
        // The objective image loads without a callback; only the main game image gates taps.
        Picasso.with(mContext).load(gameData.getObjImage()).into(iv_objImg);
        // A prize image of "BONUS" uses the bundled gift-box drawable instead of a download.
        if (gameData.getPrizeImage().equalsIgnoreCase("BONUS")) {
            iv_prize_img_game.setImageResource(R.drawable.bonusgiftbox);
        } else {
            Picasso.with(mContext).load(gameData.getPrizeImage()).into(iv_prize_img_game);
        }
        // Only a successful load enables taps and hides the progress bar; onError does nothing, so
        // after a failed load the progress bar stays and the boxes remain inert.
        Picasso.with(mContext).load(gameData.getGameImage()).into(iv_gameImage, new Callback() {
            @Override
            public void onSuccess() {
                flag_Clickable=true;
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

            }
        });
        tv_line2.setText("Tap on the " + gameData.getLine1());
        return rootview;
    }

    /**
     * Paints the five hearts from the session's attempts count: n attempts fill the last n icons
     * counting back from h5, and the rest are gray. For 3 attempts h5, h4 and h3 are filled and
     * h1, h2 gray; 0, a negative count or anything above 5 falls to the default case and grays all
     * five.
     */
    private void setUpLives() {
        int no = sessionManager.getGameAttemptsLeft();
        switch (no) {
            case 1:
                iv_h5.setBackgroundResource(R.drawable.small_hrt);
                iv_h1.setBackgroundResource(R.drawable.gray_small_hrt);
                iv_h2.setBackgroundResource(R.drawable.gray_small_hrt);
                iv_h3.setBackgroundResource(R.drawable.gray_small_hrt);
                iv_h4.setBackgroundResource(R.drawable.gray_small_hrt);
                break;
            case 2:
                iv_h5.setBackgroundResource(R.drawable.small_hrt);
                iv_h4.setBackgroundResource(R.drawable.small_hrt);
                iv_h1.setBackgroundResource(R.drawable.gray_small_hrt);
                iv_h2.setBackgroundResource(R.drawable.gray_small_hrt);
                iv_h3.setBackgroundResource(R.drawable.gray_small_hrt);
                break;
            case 3:
                iv_h5.setBackgroundResource(R.drawable.small_hrt);
                iv_h4.setBackgroundResource(R.drawable.small_hrt);
                iv_h3.setBackgroundResource(R.drawable.small_hrt);
                iv_h1.setBackgroundResource(R.drawable.gray_small_hrt);
                iv_h2.setBackgroundResource(R.drawable.gray_small_hrt);
                break;
            case 4:
                iv_h5.setBackgroundResource(R.drawable.small_hrt);
                iv_h4.setBackgroundResource(R.drawable.small_hrt);
                iv_h3.setBackgroundResource(R.drawable.small_hrt);
                iv_h2.setBackgroundResource(R.drawable.small_hrt);
                iv_h1.setBackgroundResource(R.drawable.gray_small_hrt);
                break;
            case 5:
                iv_h5.setBackgroundResource(R.drawable.small_hrt);
                iv_h4.setBackgroundResource(R.drawable.small_hrt);
                iv_h3.setBackgroundResource(R.drawable.small_hrt);
                iv_h2.setBackgroundResource(R.drawable.small_hrt);
                iv_h1.setBackgroundResource(R.drawable.small_hrt);
                break;
            case 0:
            default:
                iv_h5.setBackgroundResource(R.drawable.gray_small_hrt);
                iv_h1.setBackgroundResource(R.drawable.gray_small_hrt);
                iv_h2.setBackgroundResource(R.drawable.gray_small_hrt);
                iv_h3.setBackgroundResource(R.drawable.gray_small_hrt);
                iv_h4.setBackgroundResource(R.drawable.gray_small_hrt);
                break;
        }
    }

    /**
     * Runs after onCreateDialog, so this style replaces GameSlideAnim in the window's animation
     * attribute.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.claimDialogAnimation;
    }


    /**
     * Dispatches taps, dropping every click while flag_Clickable is false. Each box case compares
     * its own number with winningNo, e.g. tapping box7 with winningNo 7 wins, while any other box
     * counts as a miss, so at most one box can win.
     */
    @Override
    public void onClick(View view) {
        if (flag_Clickable) {
            switch (view.getId()) {
                case R.id.box1:
                    if (winningNo == 1) {
                        clickOnWinningNo();
                    } else {
                        clickOnNonWinningNo();
                    }
                    break;
                case R.id.box2:
                    if (winningNo == 2) {
                        clickOnWinningNo();
                    } else {
                        clickOnNonWinningNo();
                    }
                    break;
                case R.id.box3:
                    if (winningNo == 3) {
                        clickOnWinningNo();
                    } else {
                        clickOnNonWinningNo();
                    }
                    break;
                case R.id.box4:
                    if (winningNo == 4) {
                        clickOnWinningNo();
                    } else {
                        clickOnNonWinningNo();
                    }
                    break;
                case R.id.box5:
                    if (winningNo == 5) {
                        clickOnWinningNo();
                    } else {
                        clickOnNonWinningNo();
                    }
                    break;
                case R.id.box6:
                    if (winningNo == 6) {
                        clickOnWinningNo();
                    } else {
                        clickOnNonWinningNo();
                    }
                    break;
                case R.id.box7:
                    if (winningNo == 7) {
                        clickOnWinningNo();
                    } else {
                        clickOnNonWinningNo();
                    }
                    break;
                case R.id.box8:
                    if (winningNo == 8) {
                        clickOnWinningNo();
                    } else {
                        clickOnNonWinningNo();
                    }
                    break;
                case R.id.box9:
                    if (winningNo == 9) {
                        clickOnWinningNo();
                    } else {
                        clickOnNonWinningNo();
                    }
                    break;
                case R.id.box10:
                    if (winningNo == 10) {
                        clickOnWinningNo();
                    } else {
                        clickOnNonWinningNo();
                    }
                    break;
                case R.id.box11:
                    if (winningNo == 11) {
                        clickOnWinningNo();
                    } else {
                        clickOnNonWinningNo();
                    }
                    break;
                case R.id.box12:
                    if (winningNo == 12) {
                        clickOnWinningNo();
                    } else {
                        clickOnNonWinningNo();
                    }
                    break;
                case R.id.box13:
                    if (winningNo == 13) {
                        clickOnWinningNo();
                    } else {
                        clickOnNonWinningNo();
                    }
                    break;
                case R.id.box14:
                    if (winningNo == 14) {
                        clickOnWinningNo();
                    } else {
                        clickOnNonWinningNo();
                    }
                    break;
                case R.id.box15:
                    if (winningNo == 15) {
                        clickOnWinningNo();
                    } else {
                        clickOnNonWinningNo();
                    }
                    break;
                case R.id.box16:
                    if (winningNo == 16) {
                        clickOnWinningNo();
                    } else {
                        clickOnNonWinningNo();
                    }
                    break;
                case R.id.ll_t_n_c:
                    Intent intent = new Intent(mContext, WebActionActivity.class);
                    intent.putExtra("action_content", "https://www.rewards.example/rushtnc");
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * A miss only starts the heart animation; the attempt is taken off when that animation ends.
     */
    private void clickOnNonWinningNo() {

        showHeartMovingAnimation();
    }


    /**
     * Slides heart_moving_image left by half the game image's width and down by half its height
     * over one second, e.g. a 600 by 400 pixel image gives a move of -300 x and +200 y. Sizes are
     * read at tap time, after layout. setFillAfter(false) lets the heart snap back when done, and
     * taps stay blocked until the animation ends and the deduction step has run.
     */
    private void showHeartMovingAnimation() {

        int w = iv_gameImage.getWidth();
        int h = iv_gameImage.getHeight();

        Animation a;
        a = new TranslateAnimation(0, -w / 2, 0, h / 2);
        a.setDuration(1000);
        a.setFillAfter(false);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                flag_Clickable=false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showHeartDeductionAnimation();
                flag_Clickable=true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        heart_moving_image.startAnimation(a);
    }

    /**
     * Clears the tap gate before anything else so a second tap on the winning box cannot start the
     * claim twice.
     */
    private void clickOnWinningNo() {
        flag_Clickable = false;
        showWinningAnimation();
    }

    /**
     * The host activity must implement this: the OK button of the attempts-exhausted dialog casts
     * getActivity() to it and calls letsUpdate before dismissing.
     */
    public interface LetsUpdate {
        public void letsUpdate();
    }

    /**
     * Takes one attempt off in the session, e.g. 2 becomes 1. When that reaches 0, the loss is
     * reported to analytics (failures only printed), the ticket is stored as lost, the hearts are
     * repainted and the exhausted dialog appears. With no attempts left on entry nothing is taken
     * off and a Game Over toast shows; in every case the heart-break animation follows.
     */
    private void showHeartDeductionAnimation() {
        if (sessionManager.getGameAttemptsLeft() > 0) {
            int attemptsLeft = sessionManager.getGameAttemptsLeft() - 1;
            sessionManager.setGameAttemptsLeft(attemptsLeft);

            if (attemptsLeft == 0) {
                try {
                    LocalyticsHelper.postClaimGameEvent("Loss",""+rush_type,mContext);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                sessionManager.setLostTicketId(gameData.getTicketId());
                setUpLives();

                initDialog("Sorry! You have exhausted the maximum attempts allowed.");
            }
        } else {
            Toast.makeText(mContext, "Game Over", Toast.LENGTH_LONG).show();
        }
        setShowHeartBreacAnimation();
    }


    /**
     * Plays the heart-break frame list once, then waits its total length before cleanup; the wait
     * is the sum of every frame's duration, e.g. four frames of 100 ms give 400 ms. After that it
     * stops the drawable, repaints the hearts from the session, hides the break image and shows
     * the remaining-attempts count for one more second.
     */
    private void setShowHeartBreacAnimation() {
        iv_heartBreak.setVisibility(View.VISIBLE);
        iv_heartBreak.setBackgroundResource(R.drawable.frame_animation_list);
        frameAnimation = (AnimationDrawable) iv_heartBreak.getBackground();
        frameAnimation.setOneShot(true);
        frameAnimation.start();
        long animationDuration = 0;
        for (int i = 0; i < frameAnimation.getNumberOfFrames(); i++){
            int frameDuration = frameAnimation.getDuration(i);
            animationDuration += frameDuration;
        }



        // The handler binds to the calling thread, which is the UI thread because this is reached
        // from a view animation callback.
        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                frameAnimation.stop();
                setUpLives();
                iv_heartBreak.setVisibility(View.GONE);
                rl_attemptsLayout.setVisibility(View.VISIBLE);
                tv_attempts.setText("" + sessionManager.getGameAttemptsLeft());
                Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_attemptsLayout.setVisibility(View.GONE);
                        tv_attempts.setText("" + sessionManager.getGameAttemptsLeft());
                    }
                }, 1000);


            }
        },animationDuration);




    }


    /**
     * Builds a single-button dialog from the two-button layout that cannot be cancelled, rendering
     * msg as HTML through HtmlSpanner. The dialog is shown first and its text and listener are
     * filled in while it is already visible.
     */
    public void initDialog(String msg) {
        final Dialog alert = new Dialog(mContext, R.style.DialogSlideAnim);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setCancelable(false);
        alert.setContentView(R.layout.dialog_two_button);

        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if (!alert.isShowing()) {
            alert.show();
        }

        final CrownitTextView db_text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        // Black text at 14; the single-argument setTextSize takes scaled pixels.
        db_text.setTextColor(Color.parseColor("#000000"));
        db_text.setTextSize(14);
        db_text.setText(new HtmlSpanner().fromHtml(msg));
        final Button button1 = (Button) alert.findViewById(R.id.db_btn_button1);
        final Button button2 = (Button) alert.findViewById(R.id.db_btn_button2);


        button1.setText("Ok");

        // Order matters: the host is updated first through LetsUpdate, then this game fragment is
        // dismissed, and the alert, a separate Dialog, is cancelled last.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LetsUpdate) getActivity()).letsUpdate();
                dismiss();
                alert.cancel();
            }
        });
        button2.setVisibility(View.GONE);

    }

    /**
     * Progress bar over the game image, hidden once Picasso loads it.
     */
    ProgressBar pb;

    /**
     * Win sequence: logs a Won analytics event (failures only printed), fills the overlay with the
     * rounded prize image and name, then chains two view animations. The slide-in's end starts the
     * push-down on the same view, and the push-down's end hides the overlay and calls
     * initiateClaimProcess, so the claim starts only after both finish. setFillAfter(true) keeps
     * each animation's final frame until the next takes over.
     */
    private void showIwonAnimation() {

        try {
            LocalyticsHelper.postClaimGameEvent("Won", "" + rush_type, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Picasso.with(mContext).load(gameData.getPrizeImage()).transform(new RoundedTransformation(100, 1)).into(im_winner_prize);
        tv_prizeName.setText(gameData.getPrizeName());

        Animation a = AnimationUtils.loadAnimation(mContext, R.anim.prizegame_slide_in_right);
        a.setFillAfter(true);
        final Animation anim_slide_down = AnimationUtils.loadAnimation(mContext, R.anim.push_down_prizegame);
        anim_slide_down.setFillAfter(true);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl_frndPic_animView.startAnimation(anim_slide_down);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        anim_slide_down.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl_frndPic_anim_parent.setVisibility(View.GONE);
                initiateClaimProcess();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The overlay is made visible before the slide-in starts, so the animation runs on a shown
        // view.
        rl_frndPic_anim_parent.setVisibility(View.VISIBLE);
        rl_frndPic_animView.startAnimation(a);

    }

    /**
     * Entry point for a win; delegates straight to the prize animation.
     */
    private void showWinningAnimation() {
        showIwonAnimation();
    }
}
