/*
 * Runs one timed quiz round on screen. The event comes from JSON intent extras, and each question
 * is requested through NextQuestionQuizHelper. callBackForNextQuestion hands each response back,
 * and it is drawn only once a two-second minimum wait has also passed. A drawn question fades in
 * its text and then, three seconds later, its options; only then are the options made clickable
 * and two countdowns started, and when the finer countdown runs out the option adapter is told to
 * submit "0". showDialogQuizComplete turns a submit response into a full-screen result dialog with
 * score, rank, replay choices paid in crowns or rupees, and a promotion or game-over card. The
 * activity closes itself on an answered call, when it is in the background at a question request,
 * and on return from the guest login screen.
 */
package com.syberia.quizup;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syberia.adapters.QuizOptionsRecyclerviewAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.apis.RedemptionApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.NewRegistartionDialogActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.db.DatabaseModel;
import com.syberia.fragments.InterstitialEFlyerAddDialogFragment;
import com.syberia.fragments.ShareGamesWinnerTemplateDialog;
import com.syberia.helpers.AutoResizeTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.NextQuestionQuizHelper;
import com.syberia.helpers.PhoneListener;
import com.syberia.helpers.ProfileHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.helpers.PurchaseGameHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.SurveyApiHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.ApiRedemptionModel;
import com.syberia.models.RapidRushModels.ApiRapidRushModels;
import com.syberia.models.TableLoginData;
import com.syberia.models.TablePromotions;
import com.syberia.models.TambolaModels.ApiTambolaData;
import com.syberia.models.TambolaModels.GameOverCard;
import com.syberia.pacman.PacManGameActivity;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticApiTags;
import com.syberia.utils.StaticData;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizGameActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate. It is cast back to Activity for isFinishing checks and
     * fragment managers, so it must stay the activity itself and not an application context.
     */
    private Context context;

    LinearLayout ll_quiz_mid_layout;
    private ImageView iv_quiz_back;
    private TextView tv_quizName,tv_quiz_loading;
    TextView tv_quiz_progress;
    LinearLayout ll_quiz_user_progress_main;
    ProgressBar userProgressBar;

    SimpleDraweeView iv_userFbImage;
    TextView tv_userCurrentScore;
    TextView tv_questionTime;
    private ProgressBar pb_load_ques;

    private RelativeLayout rl_QuestionCard;
    private TextView tv_category_name;
    private AutoResizeTextView tv_question;
    private ImageView iv_ques_image;
    private RecyclerView rv_ques_options;

    ImageView iv_survey;
    LinearLayout ll_fill_survey,ll_main_explore_container,ll_home_placeHolder;
    CardView game_over_banner_2;
    private AutoLoopLayout mAutoLoopLayout;
    private LinearLayout ll_promo_reff, ll_reff_smart_msg;
    private RelativeLayout rl_promo_banner_pHolder;
    private LinearLayout ll_survey_main;
    CrownitTextView game_over_subtitle,game_over_title,game_over_button,tv_survey_head,tv_survey_desc;
    ImageView game_over_image;
    View gameOverMainView;
    View homePromotionMainView;

    /**
     * Parsed from the "joinData" extra. Its event id keys every next-question request and every
     * option adapter. onCreate shows an error dialog and stops setup when it, its quiz data, or
     * its event id (0 counts as missing) is absent.
     */
    ApiTambolaData.GetTambolaData quizJoinData = null;
    /**
     * Parsed from the optional "startData" extra and may stay null. When it is null, the score
     * label and progress text are left as they are, the first request goes out with 0 attempted,
     * and the exit dialog keeps its layout texts.
     */
    ApiRapidRushModels.StartQuizModel startQuizData = null;
    private ApiRapidRushModels.GetNextQuestion nextQuestionData;
    private QuizOptionsRecyclerviewAdapter optionAdapter;


    /**
     * Raw JSON of the latest next-question response, kept here until the two-second minimum wait
     * has also passed.
     */
    private String  nextQuesDataStr;
    /**
     * Remaining time of the current question in milliseconds, as a string. It is set to the full
     * timer when a question is drawn and refreshed on every progressTimer tick. It reads "0" only
     * before the first question.
     */
    public String timeLeft="0";
    /**
     * Length of the current question's timer in milliseconds, taken from the response. It sets the
     * progress bar maximum and the length of both countdowns.
     */
    private long nextTimerMillis=0;
    private final String TAG = PacManGameActivity.class.getSimpleName();
    /**
     * Together these two flags form a rendezvous. isTime turns true when the two-second delay
     * ends, and isNextQuestion turns true when the response arrives. Whichever of the two happens
     * second draws the question, so the draw happens exactly once per request.
     */
    boolean isNextQuestion, isTime;
    /**
     * Set only in the interstitial load callback. showDialogQuizComplete shows the ad only when
     * this flag is set and the ad reference is non-null.
     */
    boolean isAdLoaded=false;
    /**
     * Updates the seconds label every 100 ms. It is built in updateUserProgress but started only
     * when the options' fade-in ends.
     */
    CountDownTimer countDownTimer=null;
    /**
     * Moves the progress bar and timeLeft every 10 ms, and on expiry submits "0" through the
     * option adapter. It is built and started at the same points as countDownTimer.
     */
    CountDownTimer progressTimer=null;
    private Bitmap bitEflySave,bitEflySave1;
    /**
     * Picasso keeps Target instances only weakly, so the tip target is held in this field to keep
     * its download alive until onBitmapLoaded runs. It is created once and reused.
     */
    private Target loadtarget,loadtarget1;
    private InterstitialAd mInterstitialAd;
    List<TablePromotions> eFlyers;
    /**
     * Registered for call-state changes in onCreate and unregistered with LISTEN_NONE in
     * onDestroy.
     */
    private PhoneListener phoneListener;
    private CallbackManager callbackManager;
    private ApiPromotionModel.HomePromotions homePromotions;
    SessionManager sessionManager;
    ProgressDialog progressDialog;
    /**
     * Makes the profile picture load only for the first question drawn in this activity.
     */
    boolean isUserProgressUpdated=false;
    boolean isPhoneRinging = false;
    /**
     * Set after the guest login screen is started from the result dialog. onResume clears it and
     * finishes, so the user does not return to a finished quiz.
     */
    boolean openedLoginPopup = false;
    /**
     * Crowns spent on the pending redemption. It is stored before the request so the success
     * callback can subtract the same amount from the static balances.
     */
    int crownAmount = 0;
    /**
     * Binds the question screen views, applies the Lato fonts, and makes the back arrow finish
     * without the exit dialog. When the session's ad flag equals 1, it also loads a banner. It
     * reads sessionManager, so onCreate must assign that first.
     */
    private void uiWiring() {
        ll_quiz_mid_layout = findViewById(R.id.ll_quiz_mid_layout);
        iv_quiz_back = findViewById(R.id.iv_quiz_back);
        tv_quizName = findViewById(R.id.tv_quizName);
        tv_quiz_progress = findViewById(R.id.tv_quiz_progress);
        ll_quiz_user_progress_main = findViewById(R.id.ll_quiz_user_progress_main);
        userProgressBar = findViewById(R.id.userProgressBar);
        pb_load_ques = findViewById(R.id.pb_load_ques);
        tv_quiz_loading = findViewById(R.id.tv_quiz_loading);
        tv_questionTime = findViewById(R.id.tv_questionTimer);
        tv_userCurrentScore = findViewById(R.id.tv_userCurrentScore);
        iv_userFbImage = findViewById(R.id.iv_quiz_userImage);

        rl_QuestionCard = findViewById(R.id.rl_QuestionCard);
        tv_category_name = findViewById(R.id.tv_category_name);
        tv_question = findViewById(R.id.tv_question);
        iv_ques_image = findViewById(R.id.iv_ques_image);
        rv_ques_options = findViewById(R.id.rv_ques_options);

        // Each Typeface is created from assets on every call. Only this method uses them.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        Typeface font_bold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        Typeface font_black = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        tv_category_name.setTypeface(font);
        tv_question.setTypeface(font_bold);
        tv_quiz_progress.setTypeface(font_bold);
        tv_quiz_loading.setTypeface(font);
        tv_userCurrentScore.setTypeface(font_black);
        tv_questionTime.setTypeface(font_bold);
        tv_quizName.setTypeface(font);

        iv_quiz_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if(sessionManager.getAdMobON()==1) {
            try{
                AdView   adView_quiz_game = (AdView) findViewById(R.id.adView_quiz_game);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView_quiz_game.loadAd(adRequest);
                // The banner starts out gone and only onAdLoaded makes it visible, so no empty ad
                // space shows when no ad is served.
                adView_quiz_game.setVisibility(View.GONE);
                adView_quiz_game.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView_quiz_game.setVisibility(View.VISIBLE);
                        LocalyticsHelper.postThirdPartyAdEvent("Banner", "Rapid_Fire_Game_Android_B",context);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                    }
                });
            }catch (Exception e){e.printStackTrace();}
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_game);
        context = this;
        sessionManager = SessionManager.getInstance(this);
        // Full screen, and the screen is kept on so the display does not sleep during a timed
        // question.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The callback manager is also published through StaticData, because onActivityResult
        // forwards results through that static reference and not through the field.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        StaticData.callbackManager = callbackManager;
        // Views must be bound before any question request, since getNextQuestion and the render
        // path touch them directly.
        uiWiring();

        try {
            // The listener reports call states back. callState finishes the quiz once a call goes
            // off-hook.
            phoneListener = new PhoneListener(this);
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // getCallingActivity is non-null only when this screen was started for a result. In
            // that case a caller from another package leads to finish.
            if (getCallingActivity() != null && (!getCallingActivity().getPackageName().equals("com.syberia.crownit"))) {
                finish();
            }
            if(getIntent().hasExtra("joinData")){
                quizJoinData = new Gson().fromJson(getIntent().getStringExtra("joinData"), ApiTambolaData.GetTambolaData.class);
            }
        }catch (Exception e){
            CommonFunctions.showSomethingWentWrongDialog(context,null,true);
            e.printStackTrace();
        }

        // An event id of 0 is treated as no event. Setup stops here, so no question is requested
        // and no interstitial is loaded.
        if(quizJoinData==null || quizJoinData.getQuizData()==null || quizJoinData.getQuizData().getEventId()==0){
            CommonFunctions.showSomethingWentWrongDialog(context,null,true);
            return;
        }

        try {
            if(getIntent().hasExtra("startData")){
                startQuizData = new Gson().fromJson(getIntent().getStringExtra("startData"), ApiRapidRushModels.StartQuizModel.class);
            }
        }catch (Exception e){e.printStackTrace();}

        if(startQuizData!=null){
            tv_userCurrentScore.setText("Score : " + startQuizData.getEventData().getCurrentScore());
        }

        // Resumes from the attempted count. For example, 3 attempted of 10 shows "Question 4 of
        // 10". When startQuizData or its event data is null, the exception lands in the catch and
        // the round starts from 0.
        try {
            getNextQuestion(startQuizData.getEventData().getAttemptQuestions());
        }catch (Exception e){
            getNextQuestion(0);
            e.printStackTrace();
        }

        try {
            // The interstitial is loaded in the background only when the session flag equals 1.
            // Its reference stays null until the load succeeds, and is reset to null on failure.
            if (sessionManager.getAdInterstitialQuizGameON()==1) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        isAdLoaded=true;
                        LocalyticsHelper.postThirdPartyAdEvent("Interstitial", "Rapid_Fire_Game_Android_I", context);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
            }
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on return from the guest login screen started in the result dialog, and closes the
        // quiz then.
        if(openedLoginPopup){
            openedLoginPopup = false;
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Both timers are cancelled here, so progressTimer's onFinish cannot submit an answer
        // after the screen is gone. Call-state updates are also switched off.
        super.onDestroy();
        try {
            stopTimer();
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the running processes for one at IMPORTANCE_FOREGROUND whose package list contains
     * this app's package, and returns true if any matches. getNextQuestion uses it to finish
     * instead of requesting a question while the app is in the background.
     */
    private boolean isAppIsInForeground(Context context) {
        boolean isInForeground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInForeground = true;
                    }
                }
            }
        }
        return isInForeground;
    }

    /**
     * Returns the remaining milliseconds as text, for example "7340" partway through a question.
     */
    public String getTimeLeft() {
        return timeLeft;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the manager that onCreate stored in StaticData, which is this
        // activity's own manager.
        StaticData.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * To despose off the timer
     */
    public void stopTimer(){
        try {
            if(countDownTimer!=null){
                countDownTimer.cancel();
                countDownTimer=null;
            }
        }catch (Exception e){e.printStackTrace();}
        try {
            if(progressTimer!=null){
                progressTimer.cancel();
                progressTimer=null;
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Hides the question card and shows the loading layout. It then sets the progress text: 0
     * attempted shows "Preparing Quiz", and 4 attempted of 10 shows "Question 5 of 10". The text
     * is left alone when startQuizData is null. If the app is not in the foreground, the activity
     * finishes instead of requesting.
     */
    public void getNextQuestion(int attemptedQuest){
        if(isAppIsInForeground(context)) {
            rl_QuestionCard.setVisibility(View.GONE);
            ll_quiz_mid_layout.setVisibility(View.VISIBLE);
            if(startQuizData!=null){
                if(attemptedQuest==0){
                    tv_quiz_progress.setText("Preparing Quiz" );
                }
                else{tv_quiz_progress.setText("Question " + (attemptedQuest + 1) + " of " + startQuizData.getEventData().getTotalQuestions());}
            }
            getNextQuestionApiHit();
        }
        else{
            finish();
        }
    }


    /**
     * Fades the category and question in at once. The options fade in after a 3000 ms start
     * offset. Because the click enable and both timer starts sit in the end handler, the countdown
     * never runs while the options are still hidden.
     */
    private void animateViews() {
        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in_quiz);
        // Fill-after keeps the views in their faded-in state after the animation ends.
        fadeIn.setFillAfter(true);
        tv_category_name.startAnimation(fadeIn);
        tv_question.startAnimation(fadeIn);

        final Animation fadeIn_option = AnimationUtils.loadAnimation(context, R.anim.fade_in_quiz);
        fadeIn_option.setFillAfter(true);
        fadeIn_option.setStartOffset(3000);
        fadeIn_option.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Options become visible only when their delayed fade actually begins, having been
                // hidden while the question was drawn.
                rv_ques_options.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener is removed so this end handler runs only once for this animation
                // instance.
                fadeIn_option.setAnimationListener(null);
                if(optionAdapter!=null){optionAdapter.canClick(true);}
                if(countDownTimer!=null){countDownTimer.start();}
                if(progressTimer!=null){progressTimer.start();}
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rv_ques_options.startAnimation(fadeIn_option);
    }

    /**
     * Resets both rendezvous flags, posts a 2000 ms delay on the current thread's looper, and
     * fires the request with the event id as a string. A response at 500 ms is drawn by the
     * delayed runnable at 2000 ms. A response at 3500 ms is drawn at once by
     * callBackForNextQuestion.
     */
    private void getNextQuestionApiHit() {
        isTime = false;
        isNextQuestion = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isTime = true;
                if (isNextQuestion) {
                    updateNextQuetionUIwithData(nextQuesDataStr);
                }
            }
        }, 2000);
        try {
            // The helper is expected to deliver its result through callBackForNextQuestion.
            new NextQuestionQuizHelper(context).getNextQuestionData("" + quizJoinData.getQuizData().getEventId());
        }catch (Exception e){
            CommonFunctions.showSomethingWentWrongDialog(context,null,true);
            e.printStackTrace();
        }
    }

    /**
     * Stores the response and marks it as arrived. It draws now only if the two-second wait has
     * already ended; otherwise the delayed runnable draws it.
     */
    public void callBackForNextQuestion(String result) {
        nextQuesDataStr = result;
        isNextQuestion = true;
        if (isTime) {
            updateNextQuetionUIwithData(nextQuesDataStr);
        }
    }

    /**
     * A null result renders nothing. If parsing fails, an error dialog is shown and nothing is
     * rendered. Only responseCode 1 changes the screen.
     */
    private void updateNextQuetionUIwithData(String jsonResult) {
        if (jsonResult == null) return;
        try {
            nextQuestionData = new Gson().fromJson(jsonResult, ApiRapidRushModels.GetNextQuestion.class);
        } catch (Exception e) {
            e.printStackTrace();
            CommonFunctions.showSomethingWentWrongDialog(context,null,true);
            return;
        }

        try {
            if(nextQuestionData.getResponseCode()==1){
                rl_QuestionCard.setVisibility(View.VISIBLE);
                // Options stay hidden until animateViews starts their delayed fade.
                rv_ques_options.setVisibility(View.GONE);

                tv_category_name.setText(nextQuestionData.getQuestion().getCategory());
                tv_question.setText(nextQuestionData.getQuestion().getText());
                nextTimerMillis=nextQuestionData.getTimer();

                // Type 1 shows a one-column option list with no image. Type 2 shows a two-column
                // grid and shows the image only for a non-empty URL. Any other type keeps the
                // previous layout manager and image visibility.
                if(nextQuestionData.getQuestion().getType()==1) {
                    iv_ques_image.setVisibility(View.GONE);
                    LinearLayoutManager layoutManager = new GridLayoutManager(context, 1);
                    layoutManager.setReverseLayout(false);
                    rv_ques_options.setLayoutManager(layoutManager);
                }else if(nextQuestionData.getQuestion().getType()==2) {
                    if(nextQuestionData.getQuestion()!=null && nextQuestionData.getQuestion().getImage()!=null && !nextQuestionData.getQuestion().getImage().isEmpty()) {
                        iv_ques_image.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(nextQuestionData.getQuestion().getImage()).into(iv_ques_image);
                    }else{iv_ques_image.setVisibility(View.GONE);}
                    LinearLayoutManager layoutManager = new GridLayoutManager(context, 2);
                    layoutManager.setReverseLayout(false);
                    rv_ques_options.setLayoutManager(layoutManager);
                }

                // Without options, no fade runs, so the click enable and the timer starts in its
                // end handler never happen for this question.
                if(nextQuestionData.getQuestion()!=null && nextQuestionData.getQuestion().getOptions()!=null && nextQuestionData.getQuestion().getOptions().size()!=0) {
                    // The animation starts before the adapter and timers exist. This still works
                    // because its end handler runs after the 3000 ms offset, and by then the lines
                    // below have assigned optionAdapter and updateUserProgress has built both
                    // timers.
                    animateViews();
                    optionAdapter = new QuizOptionsRecyclerviewAdapter(context, nextQuestionData,"" + quizJoinData.getQuizData().getEventId());
                    rv_ques_options.setAdapter(optionAdapter);
                }

                updateUserProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the bar and label from nextTimerMillis. For example, 12500 ms gives a bar max and
     * progress of 12500 and the label "12.50". It then replaces both countdowns, cancelling the
     * old ones first so a previous question's progressTimer cannot fire its onFinish. The new
     * timers are only built here; animateViews starts them.
     */
    private void updateUserProgress() {
        final DecimalFormat df = new DecimalFormat("0.00");
        if(!isUserProgressUpdated){
            isUserProgressUpdated=true;
            // The picture URL is built from the stored Facebook id and loaded only once per
            // activity.
            String facebookprofileURL = "http://graph.facebook.com/" + sessionManager.getFbId() + "/picture?width=200&height=200";
            Uri uri = Uri.parse(facebookprofileURL);
            iv_userFbImage.setImageURI(uri);
        }

        try{
            userProgressBar.setMax((int)nextTimerMillis);
            timeLeft = nextTimerMillis + "";
            // Milliseconds become seconds rounded half-up to two places, so 12500 becomes 12.5
            // and, through the "0.00" format, "12.50".
            double timeD = nextTimerMillis/1000.0;
            String time = "" + df.format(new BigDecimal(timeD).setScale(2, RoundingMode.HALF_UP).doubleValue());
            tv_questionTime.setText(time);
            Double updatedProgress=nextTimerMillis/1d;
            userProgressBar.setProgress(updatedProgress.intValue());
        }catch (Exception e){userProgressBar.setMax(10000);timeLeft="10000"; e.printStackTrace();}

        try {
            if(countDownTimer!=null){countDownTimer.cancel();countDownTimer=null;}
        }catch (Exception e){e.printStackTrace();}

        // Ticks every 100 ms. The final tick can land above zero, so onFinish writes "0.00"
        // explicitly.
        countDownTimer=new CountDownTimer(nextTimerMillis,100){
            @Override
            public void onTick(long millisUntilFinished) {
                String time = "" + df.format(new BigDecimal(millisUntilFinished/1000.0).setScale(2, RoundingMode.HALF_UP).doubleValue());
                tv_questionTime.setText(time);
            }

            @Override
            public void onFinish() {
                tv_questionTime.setText("0.00");
            }
        };

        try {
            if(progressTimer!=null){progressTimer.cancel();progressTimer=null;}
        }catch (Exception e){e.printStackTrace();}

        // Ticks every 10 ms and carries the one action with an effect: on expiry it submits "0" as
        // the answer.
        progressTimer=new CountDownTimer(nextTimerMillis,10){
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeft = millisUntilFinished + "";
                // The remaining milliseconds become a double and are truncated by intValue. For
                // example, 8421 ms left sets the progress to 8421 of the maximum.
                Double updatedProgress=millisUntilFinished/1d*1.0;
                userProgressBar.setProgress(updatedProgress.intValue());
            }

            @Override
            public void onFinish() {
                userProgressBar.setProgress(0);
                // Runs only if the user has not answered in time and the timer was not cancelled
                // or replaced first.
                if(optionAdapter!=null){optionAdapter.sendOptionToServer("0");}
            }
        };
    }

    /**
     * Shows the interstitial first, when one is loaded, and then a non-cancelable full-screen
     * result dialog. The dialog is filled from the submit response: score, best score, rank, an
     * optional top scorer, optional buy-game and free-game rows, and guest overrides. Below these
     * goes either the game-over card or the promotion slider.
     */
    public void showDialogQuizComplete(final ApiRapidRushModels.SubmitResponse type) {
        // Nothing is shown once the activity is finishing, since its window can no longer host a
        // dialog.
        if(context == null || ((Activity)context).isFinishing()) return;
        try{
            if(isAdLoaded && mInterstitialAd!=null){
                mInterstitialAd.show(this);
            }
        }catch (Exception e){e.printStackTrace();}

        final Dialog alert = new Dialog(context, R.style.MoveFilter);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_quiz_complete);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        alert.show();

        final ImageView iv_fb_authButton=(ImageView)alert.findViewById(R.id.iv_fb_authButton);
        final TextView loginText=alert.findViewById(R.id.tv_login_txt);
        final LinearLayout currentScoreLayout = (LinearLayout)alert.findViewById(R.id.ll_current_score);
        TextView tv_ans_correct = alert.findViewById(R.id.tv_ans_correct);
        TextView tv_score = alert.findViewById(R.id.tv_score);
        CrownitTextView tv_your_bestscore = alert.findViewById(R.id.tv_your_bestscore);
        TextView tv_rank = alert.findViewById(R.id.tv_rank);
        TextView tv_top_score = alert.findViewById(R.id.tv_top_score);
        CrownitTextView tv_leaderboard = alert.findViewById(R.id.tv_leaderboard);
        ImageView iv_user_dp = alert.findViewById(R.id.iv_user_dp);
        ImageView iv_topuser_dp = alert.findViewById(R.id.iv_topuser_dp);
        ImageView iv_cross = alert.findViewById(R.id.iv_cross);
        RelativeLayout rl_top_score = alert.findViewById(R.id.rl_top_score);
        final LinearLayout ll_buy_quiz = alert.findViewById(R.id.ll_buy_quiz);
        final CrownitTextView tv_play_again_txt=alert.findViewById(R.id.tv_play_again_txt);
        final TextView tv_crown_amt=alert.findViewById(R.id.tv_crown_amt);
        final TextView tv_crown_redeem_txt=alert.findViewById(R.id.tv_crown_redeem_txt);
        final TextView tv_quiz_complete_title=alert.findViewById(R.id.tv_quiz_complete_title);
        final TextView  tv_currentTop_txt=alert.findViewById(R.id.tv_current_toptxt);
        final LinearLayout ll_score_share = alert.findViewById(R.id.ll_score_share);
        final CrownitTextView tv_free_game = alert.findViewById(R.id.tv_free_game);

        final LinearLayout ll_buy_quiz_paytm =alert.findViewById(R.id.ll_buy_quiz_paytm);
        final TextView tv_paytm_amt=alert.findViewById(R.id.tv_paytm_amt);
        final TextView tv_paytm_redeem_txt=alert.findViewById(R.id.tv_paytm_redeem_txt);

        final TextView tv_crownBalance=alert.findViewById(R.id.tv_crown_balance);

        // These promotion fields are later read by setUpHomePromotionalBanner and
        // callBackHomePromotions, so they must be assigned before getHomePromotions runs.
        homePromotionMainView = LayoutInflater.from(context).inflate(R.layout.card_survey_banner, null);
        mAutoLoopLayout = homePromotionMainView.findViewById(R.id.custom_slider);
        ll_promo_reff = homePromotionMainView.findViewById(R.id.ll_promo_reff);
        rl_promo_banner_pHolder = homePromotionMainView.findViewById(R.id.rl_promo_banner_pHolder);
        // Binds the survey views in the dialog so setUpDataInSurveyButton can fill them later.
        setUpSurveyButton(alert);
        // Must be assigned before buildGameOverUi, which adds its card to this container.
        ll_main_explore_container = (LinearLayout) alert.findViewById(R.id.ll_main_explore_container_quiz);
        
        // A game-over card with show equal to 1 replaces the promotion slider, and no promotion
        // request is made then.
        if(StaticData.gameOverCard!=null && StaticData.gameOverCard.getShow()==1){
            buildGameOverUi();
        }else{
            CommonFunctions.buildPromotionUI(ll_main_explore_container,QuizGameActivity.this,homePromotionMainView,mAutoLoopLayout,ll_promo_reff,rl_promo_banner_pHolder);
            getHomePromotions();
        }

        ll_score_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    ShareGamesWinnerTemplateDialog shareGamesWinnerTemplateDialog = new ShareGamesWinnerTemplateDialog();
                    Bundle b = new Bundle();
                    b.putInt("idTextToShow", 4);
                    b.putInt("gameType", 3);
                    b.putString("userFbId", sessionManager.getFbId());
                    try{
                        // Strips "#" from the rank, so "#12" becomes "12". If the rank is null,
                        // replace throws and the catch stores "null" as text instead.
                        b.putString("rank", "" + type.getQuiz().getRank().replace("#", ""));
                    }catch (Exception e){
                        e.printStackTrace();
                        b.putString("rank", "" + type.getQuiz().getRank());
                    }
                    b.putString("score", type.getQuiz().getScore()+"");
                    b.putString("screen", "Game home");

                    shareGamesWinnerTemplateDialog.setArguments(b);
                    shareGamesWinnerTemplateDialog.show(((Activity)context).getFragmentManager(), "ShareWinnerTemplateDialog");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        tv_ans_correct.setText(type.getQuiz().getDesc()+"");
        tv_score.setText(type.getQuiz().getScore()+"");
        // The best-score line is hidden when this round's score equals the best score.
        if(type.getQuiz().getScore()==type.getQuiz().getBestSocre()){
            tv_your_bestscore.setVisibility(View.GONE);
        }else{tv_your_bestscore.setVisibility(View.VISIBLE);}
        tv_your_bestscore.setText("Your Best Score: "+type.getQuiz().getBestSocre());
        tv_rank.setText(type.getQuiz().getRank()+"");
        tv_quiz_complete_title.setText(type.getQuiz().getTitle());

        // The top scorer row is shown only when its show flag is 1. Its picture is loaded by
        // Facebook id, and tapping it opens that user's profile.
        if(type.getQuiz().getTopScorer().getShow()==1){
            currentScoreLayout.setVisibility(View.VISIBLE);
            rl_top_score.setVisibility(View.VISIBLE);
            tv_currentTop_txt.setText(type.getQuiz().getTopScorer().getTitle());
            tv_top_score.setText(""+type.getQuiz().getTopScorer().getDescription());
            FacebookProfilePicHelper facebookProfilePicHelper=new FacebookProfilePicHelper(context,type.getQuiz().getTopScorer().getFbId(),200,200,iv_topuser_dp,1);
            iv_topuser_dp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ProfileHelper(context,type.getQuiz().getTopScorer().getFbId());
                }
            });
        }else{rl_top_score.setVisibility(View.GONE);}

        // The buy row, priced in crowns, appears when its show flag is 1. The rupee-priced row
        // inside it appears only when that second flag is also 1, and only then are its three
        // impression events posted.
        if(type.getQuiz().getBuyGame().getShow()==1){
            currentScoreLayout.setVisibility(View.VISIBLE);
            tv_crown_redeem_txt.setText(type.getQuiz().getBuyGame().getBtnText());
            tv_play_again_txt.setVisibility(View.VISIBLE);
            tv_play_again_txt.setText(type.getQuiz().getBuyGame().getTittle());
            ll_buy_quiz.setVisibility(View.VISIBLE);
            tv_crown_amt.setText(""+type.getQuiz().getBuyGame().getCrowns());

            if(type.getQuiz().getBuyGame().getPaytmShow()==1) {
                LocalyticsHelper.postPaytmImpression(QuizGameActivity.this, "Rapid Fire", "Completed", "Game Life");
                LocalyticsHelper.postPaytmImpressionScreen(QuizGameActivity.this, "Rapid Fire", "Completed", "Game Life");
                LocalyticsHelper.postPaytmImpressionType(QuizGameActivity.this, "Rapid Fire", "Completed", "Game Life");
                ll_buy_quiz_paytm.setVisibility(View.VISIBLE);
                tv_paytm_amt.setText(getString(R.string.rupee_symbol) + " " + type.getQuiz().getBuyGame().getPaytm());
                tv_paytm_redeem_txt.setText(type.getQuiz().getBuyGame().getPaytmBtnText());
            }

            // The redeemable balance is floored before rounding, so 152.8 shows "152 crowns left".
            tv_crownBalance.setText(Math.round(Math.floor(StaticData.eligibleToRedeem))+" crowns left");

            // The survey request is skipped for account type 2, the guest type that later gets the
            // login prompt.
            if(sessionManager.getUserAccountType()!=2) {
                new SurveyApiHelper(context, 7, null, null).makeCalltoGetSurvey("survey_rapid_game", "");
            }

            ll_buy_quiz_paytm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the redeem id and this game's name in the session before the purchase
                    // helper starts, which suggests that later steps of the purchase read them
                    // from there.
                    sessionManager.set_Redeem_ID("1616");
                    sessionManager.set_Purchase_Game_Name("QuizGameActivity");
                    LocalyticsHelper.postBuymorelivesPaytm(QuizGameActivity.this,"Rapid Fire","Completed","Game Life");
                    LocalyticsHelper.postBuymorelivesPaytmScreen(QuizGameActivity.this,"Rapid Fire","Completed","Game Life");
                    LocalyticsHelper.postBuymorelivesPaytmType(QuizGameActivity.this,"Rapid Fire","Completed","Game Life");
                    StaticData.outletName = "Buy Rapid Fire Game Life";

                    // The rupee price is passed on as a string, together with a one-item JSON list
                    // built inline.
                    new PurchaseGameHelper(QuizGameActivity.this,114699,3,"[{\"count\":1,\"id\":"+6654+"}]",type.getQuiz().getBuyGame().getPaytm()+"");
                }
            });

            ll_buy_quiz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Crown purchases go through initiateRedeemption. On success its callback sets
                    // startGameDirectly and closes this screen.
                    initiateRedeemption(type.getQuiz().getBuyGame().getCrowns(),"1616");
                    LocalyticsHelper.postRFPlayAgain(context,"Winner Popup");
                }
            });
        }else{ll_buy_quiz.setVisibility(View.GONE);}

        // When the buy row is hidden, the free game's button text also fills the crown redeem
        // label. Tapping the free game sets startGameDirectly, opens JoinQuizActivity, and closes
        // both the dialog and this screen.
        if(type.getQuiz().getFreeGame().getShow()==1){
            tv_free_game.setVisibility(View.VISIBLE);
            currentScoreLayout.setVisibility(View.VISIBLE);
            if(type.getQuiz().getBuyGame().getShow()!=1){
                tv_crown_redeem_txt.setText(""+type.getQuiz().getFreeGame().getBtnText());
            }
            tv_play_again_txt.setVisibility(View.VISIBLE);

            tv_free_game.setText(""+type.getQuiz().getFreeGame().getBtnText());
            tv_free_game.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StaticData.startGameDirectly=true;
                    Intent i = new Intent(context, JoinQuizActivity.class);
                    startActivity(i);
                    alert.dismiss();
                    finish();
                }
            });
        }else{tv_free_game.setVisibility(View.GONE);}

        // Loads the current user's own 200 by 200 picture into the dialog.
        FacebookProfilePicHelper facebookProfilePicHelper=new FacebookProfilePicHelper(context,sessionManager.getFbId(),200,200,iv_user_dp,1);

        // Guest users get a login prompt instead of the replay and share options
        if (sessionManager.getUserAccountType() == 2) {
            ll_buy_quiz.setVisibility(View.GONE);
            tv_free_game.setVisibility(View.GONE);
            tv_leaderboard.setVisibility(View.GONE);
            ll_score_share.setVisibility(View.GONE);
            tv_play_again_txt.setVisibility(View.GONE);

            try {
                // The login text is shown only if the stored guest dialog JSON parses. Otherwise
                // the label keeps its layout state.
                TableLoginData tableLoginData = new Gson().fromJson(sessionManager.getGuestDialogText(), TableLoginData.class);
                loginText.setText(tableLoginData.getQuizJoin().getDescription() + "");
                loginText.setVisibility(View.VISIBLE);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            iv_fb_authButton.setVisibility(View.VISIBLE);
            iv_fb_authButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                    CrownitStaticData.screenParam = "Login card";
                    Intent intent = new Intent(context, NewRegistartionDialogActivity.class);
                    intent.putExtra("From", 10);
                    intent.putExtra("data", "0");
                    startActivity(intent);
                    // Set after starting the login screen, so onResume finishes this screen when
                    // the user comes back.
                    openedLoginPopup = true;
                }
            });
        }

        iv_user_dp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ProfileHelper(context,sessionManager.getFbId());
            }
        });

        // The cross closes both the dialog and the quiz screen.
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                finish();
            }
        });

        // Opens the past-winners screen and closes the quiz behind it.
        tv_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                LocalyticsHelper.postRFLeaderboard(context,"Winner Popup");
                Intent i = new Intent(context, QuizUpPastWinnersActivity.class);
                startActivity(i);
                finish();
            }
        });

        LocalyticsHelper.postRFScoreScreen(context);
    }

    /**
     * Only binds the four survey views. It must run before setUpDataInSurveyButton, which writes
     * into them.
     */
    public void setUpSurveyButton(Dialog alert) {
        iv_survey  = (ImageView) alert.findViewById(R.id.iv_survey);
        ll_fill_survey  =(LinearLayout) alert.findViewById(R.id.ll_fill_survey);
        tv_survey_head  =(CrownitTextView) alert.findViewById(R.id.tv_survey_head);
        tv_survey_desc  =(CrownitTextView) alert.findViewById(R.id.tv_survey_desc);
    }

    /**
     * Inflates the game-over card, applies fixed colours and the button background, and then
     * copies each non-empty text and image field from StaticData.gameOverCard. The button gets a
     * click handler only for a non-empty deeplink; that handler logs the click, opens the deeplink
     * through PromoClickHelper and finishes. The card is then added to the explore container.
     */
    private void buildGameOverUi() {
        LayoutInflater inflater = LayoutInflater.from(this);
        gameOverMainView = inflater.inflate(R.layout.card_game_over_banner, null);
        game_over_banner_2 = gameOverMainView.findViewById(R.id.game_over_banner_2);
        game_over_subtitle = gameOverMainView.findViewById(R.id.game_over_subtitle);
        game_over_title = gameOverMainView.findViewById(R.id.game_over_title);
        game_over_button = gameOverMainView.findViewById(R.id.game_over_button);
        game_over_image = gameOverMainView.findViewById(R.id.game_over_image);

        game_over_title.setTextColor(Color.parseColor("#21ab89"));

        game_over_subtitle.setTextColor(Color.parseColor("#21ab89"));
        Drawable drawable= this.getResources().getDrawable(R.drawable.round_quizight_button);
        game_over_button.setBackground(drawable);

        final GameOverCard gameOverCard = StaticData.gameOverCard;
        if(gameOverCard!=null){
            game_over_banner_2.setVisibility(View.VISIBLE);
            if(gameOverCard.getImage()!=null && !gameOverCard.getImage().equals("")){
                Picasso.with(context).load(gameOverCard.getImage()).into(game_over_image);

            }
            if(gameOverCard.getTitle()!=null && !gameOverCard.getTitle().equals("")){
                game_over_title.setText(gameOverCard.getTitle());
            }
            if(gameOverCard.getSubtitle()!=null && !gameOverCard.getSubtitle().equals("")){
                game_over_subtitle.setText(gameOverCard.getSubtitle());
            }
            if(gameOverCard.getButtonText()!=null && !gameOverCard.getButtonText().equals("")){
                game_over_button.setText(gameOverCard.getButtonText());
            }
            if(gameOverCard.getDeeplink()!=null && !gameOverCard.getDeeplink().equals("")){

                game_over_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            LocalyticsHelper.postGameOverCardClick(QuizGameActivity.this,"Rapid Fire",gameOverCard.getTitle());
                            new PromoClickHelper(context, gameOverCard.getDeeplink(),"",false);
                            finish();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }else{
            game_over_banner_2.setVisibility(View.GONE);
        }

        // Needs ll_main_explore_container, which showDialogQuizComplete assigns before calling
        // this.
        ll_main_explore_container.addView(gameOverMainView);
    }


    /**
     * Response code 0 hides the survey button. Code 1 with at least one promotion shows the first
     * promotion's title and description, falling back to "Play for Free!" and "Answer a few
     * Questions" when they are empty. Any other code leaves visibility as it is. The click handler
     * marks a mini survey in StaticData, opens the promotion, and finishes.
     */
    public void setUpDataInSurveyButton(String specilaHomeResponse){
        try{
            // A local instance that shadows the field, so the click handler keeps this response
            // even if the field is overwritten later.
            final ApiPromotionModel.HomePromotions homePromotions=gson.fromJson(specilaHomeResponse, ApiPromotionModel.HomePromotions.class);
            int responseCode=homePromotions.getResponseCode();
            switch (responseCode){
                case 0:
                    ll_fill_survey.setVisibility(View.GONE);

                    break;
                case 1:
                    if(homePromotions.getPromotions().size()>0) {
                        ll_fill_survey.setVisibility(View.VISIBLE);

                        if(homePromotions.getPromotions().get(0).getTitle()!=null && !homePromotions.getPromotions().get(0).getTitle().equalsIgnoreCase("")){
                            tv_survey_head.setText(homePromotions.getPromotions().get(0).getTitle()+"");}
                        else{tv_survey_head.setText("Play for Free!");}
                        if(homePromotions.getPromotions().get(0).getDescription()!=null && !homePromotions.getPromotions().get(0).getDescription().equalsIgnoreCase("")){
                            tv_survey_desc.setText(homePromotions.getPromotions().get(0).getDescription()+"");}
                        else{tv_survey_desc.setText("Answer a few Questions");}

                        ll_fill_survey.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if (homePromotions != null && homePromotions.getPromotions().size() != 0) {
                                        StaticData.fromMiniSurvey = true;
                                        StaticData.miniSurveyScreen = "survey_rapid_game";
                                        StaticData.miniSurveyID = "1852";
                                        LocalyticsHelper.postMiniSurvey(context,"survey_rapid_game");
                                        new PromoClickHelper(context, homePromotions.getPromotions().get(0),"", false);
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }else{
                        ll_fill_survey.setVisibility(View.GONE);
                    }
                    break;

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows the referral strip and hides the placeholder before parsing. Code 0 hides the whole
     * promotion view. Code 1 with items fills the auto-looping slider. Any parse or layout
     * exception hides the view and logs the error.
     */
    public void setUpHomePromotionalBanner(String homePromotionalBanner){
        try {
            ll_promo_reff.setVisibility(View.VISIBLE);
            rl_promo_banner_pHolder.setVisibility(View.GONE);
            homePromotions = gson.fromJson(homePromotionalBanner, ApiPromotionModel.HomePromotions.class);
            switch (homePromotions.getResponseCode()) {
                case 0:
                    homePromotionMainView.setVisibility(View.GONE);
                    break;
                case 1:
                    if (homePromotions.getPromotions().size() > 0) {
                        homePromotionMainView.setVisibility(View.VISIBLE);
                        mAutoLoopLayout.setVisibility(View.VISIBLE);
                        ll_promo_reff.setVisibility(View.VISIBLE);
                        CommonFunctions.setPromotionalSlider(context, mAutoLoopLayout, homePromotions.getPromotions(), "Explore",3, true);
                    } else {
                        homePromotionMainView.setVisibility(View.GONE);
                    }
                    break;
            }
        }catch (Exception e){
            homePromotionMainView.setVisibility(View.GONE);
            e.printStackTrace();
            	CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * When online, it uses the cached "HOME_PRMT" entry if there is one, and only otherwise
     * requests home promotions with type "home". When offline, it looks up the cache with the
     * other flag value and leaves the view as it is if nothing is cached.
     */
    private void getHomePromotions() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            DatabaseModel.ApiResponseModel eflyData = null;
            eflyData = new CommonFunctions().getcachedApiData(context, "HOME_PRMT", "N/A", true);
            if (eflyData == null) {
                Map<String, String> params = new HashMap<>();
                params.put("type", "home");
                new ListingApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(16, callBackHomePromotions);
            } else {
                setUpHomePromotionalBanner(eflyData.getValue());
            }
        } else {
            try {
                DatabaseModel.ApiResponseModel apiResponseModel = null;
                apiResponseModel = new CommonFunctions().getcachedApiData(context, "HOME_PRMT", "N/A", false);
                if (apiResponseModel != null) {
                    setUpHomePromotionalBanner(apiResponseModel.getValue());
                }
            } catch (Exception e) {
                try{
                    homePromotionMainView.setVisibility(View.GONE);
                }catch (Exception e1){e1.printStackTrace();}
                e.printStackTrace();
                    	CrashlyticsHelper.logExcption(e);
            }
        }
    }

    /**
     * A null or "null" result, or any code other than 1, hides the promotion view. On code 1 the
     * raw response is cached with the home promotion lifetime and the slider is drawn. Then the
     * stored flyer data and tip bitmap are cleared and replaced from the flyers list; with no
     * flyers both are left cleared.
     */
    NetworkInterface callBackHomePromotions=new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null && !result.equals("null")) {
                try {
                    homePromotions = gson.fromJson(result, ApiPromotionModel.HomePromotions.class);
                    if(homePromotions.getResponseCode()!=1){
                        homePromotionMainView.setVisibility(View.GONE);
                    }else {
                        new CommonFunctions().deleteAndInsertEntryInCache(context, "HOME_PRMT", "N/A", "Home Promotions", result, StaticApiTags.HOME_PROMOTION_TIME);
                        setUpHomePromotionalBanner(result);
                        eFlyers = homePromotions.geteFlyers();
                        if (eFlyers != null && eFlyers.size() > 0) {
                            sessionManager.setEFlyData(null);
                            sessionManager.setEFlytipBit(null);
                            sessionManager.setEFlyData(result);
                            for (int i = 0; i < eFlyers.size(); i++) {
                                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase("full_screen_home")) {
                                    long currentTime = Calendar.getInstance().getTimeInMillis();
                                    // A full-screen flyer is shown only once the stored next-show
                                    // time has passed. loadBitmaphome pushes that time forward, so
                                    // with a positive frequency, later full-screen entries in the
                                    // same loop fail this check.
                                    if (sessionManager.getEFlyHomeTime() <= currentTime) {
                                        loadBitmaphome(eFlyers.get(i).getBanner(), i);
                                    }
                                }
                                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase("tips")) {
                                    // Each tips flyer overwrites the stored id, name and bitmap,
                                    // so the last tips entry in the list wins.
                                    sessionManager.setLoadTipEfyerBannerIdName("" + eFlyers.get(i).getId(), eFlyers.get(i).getName());
                                    loadBitmapTip(eFlyers.get(i).getBanner());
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
     * Downloads a tip banner into the reused target, encodes it as base64 PNG text, and stores
     * that in the session. PNG ignores the quality value of 100. A failed download leaves the
     * stored tip bitmap as it was.
     */
    public void loadBitmapTip(String eFlyHome) {
        if(loadtarget1==null){
            loadtarget1 = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bit, Picasso.LoadedFrom from) {
                    try {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bit.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        // DEFAULT base64 flags insert line breaks into the encoded text, and
                        // anything that decodes it must accept them.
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
        Picasso.with(context).load(eFlyHome).into(loadtarget1);
    }

    /**
     * Returns at once if the activity is finishing, and otherwise dismisses the wait dialog first.
     * Code 0, or code 1 with isDone 0, toasts the server's error message and keeps the dialog
     * open. A completed redemption deducts crownAmount from both balances, sets startGameDirectly,
     * and finishes.
     */
    NetworkInterface callBackRedemptionHistory=new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (((Activity) context).isFinishing()) return;
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog=null;
                }}catch (Exception e){e.printStackTrace();}
            if (result != null && !result.equals("null")) {
                try {
                    ApiRedemptionModel.DoRedemption doRedemption = gson.fromJson(result,ApiRedemptionModel.DoRedemption.class);
                    switch (doRedemption.getResponseCode()) {
                        case 0:
                            Toast.makeText(context, doRedemption.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            if (doRedemption.getIsDone() == 0)
                                Toast.makeText(context, doRedemption.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            else {
                                // Successful redemption so updating the previous user's info
                                StaticData.totalCrown = Integer.toString(Integer.parseInt(StaticData.totalCrown) - crownAmount);
                                StaticData.eligibleToRedeem = StaticData.eligibleToRedeem - crownAmount;
                                StaticData.startGameDirectly = true;
                                finish();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    	CrashlyticsHelper.logExcption(e);
                }
            }
        }

    };

    /**
     * The amount is stored first so that the callback can deduct it. The wait dialog is shown
     * before the connection check, and the request goes out only when a connection is reported.
     * Otherwise the wait dialog is dismissed again.
     */
    private void initiateRedeemption(int amount, String id){
        crownAmount = amount;
        progressDialog = ProgressDialog.show(context, "", "Please wait", true);
        progressDialog.setCancelable(false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("redeemOptionId",id);
        // An amount of 50 produces [{"redeemCount":1,"amount":"50"}], with the amount sent as a
        // string.
        params.put("redeemData",""+createRedeemDataJson(amount));
        if(ConnectionDetector.getInstance(context).isConnectingToInternet()){
            new RedemptionApis(params, BaseActivity.apiHeaderCall()).execute(3, callBackRedemptionHistory);
        }else{
            progressDialog.dismiss();
            progressDialog=null;
        }
    }
  
    /**
     * Always yields a one-element JSON array holding a count of 1 and the amount as text.
     */
    private String createRedeemDataJson(int amount) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("redeemCount", 1);
            jsonObject.put("amount", amount + "");
            jsonArray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

  
    /**
     * Only the off-hook state, meaning a call was answered or dialed, ends the quiz. A ringing
     * phone leaves the quiz running.
     */
    public void callState(int newState) {
        if(newState==TelephonyManager.CALL_STATE_OFFHOOK){
            finish();}
    }


    /**
     * To show the popup on the tapping on back button.
     */
    public void dialogExitScreen(){
        try {
            // The quiz timers are not paused while this dialog is open, so progressTimer can still
            // expire and submit "0" behind it.
            final Dialog alert = new Dialog(context, R.style.MoveFilter);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.dialog_tambola_exit_screen);
            alert.setCancelable(false);
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            alert.show();
            final TextView tv_title = alert.findViewById(R.id.tv_title);
            final TextView tv_play_again = alert.findViewById(R.id.tv_want_play);
            final TextView tv_exit = alert.findViewById(R.id.tv_exit);
            final TextView tv_exit_to_home = alert.findViewById(R.id.tv_exit_home);
            final ImageView iv_sad_emoji = alert.findViewById(R.id.iv_sad_emoji);
            // The play-again button only dismisses the dialog, which returns to the running
            // question.
            tv_play_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                }
            });
            tv_exit_to_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        alert.dismiss();
                        // As the task root, this screen would leave nothing behind it, so home is
                        // opened with a refresh flag before finishing. Otherwise finishing simply
                        // returns to the previous screen.
                        if(isTaskRoot()){
                            StaticData.isHomeRefresh=true;
                            Bundle bundle=new Bundle();
                            new SendIntentHelper().sendIntentTo(context,"HOME",bundle);
                            finish();
                        } else {
                            finish();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            tv_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        alert.dismiss();
                        // finishAffinity closes this activity and the ones below it in the task
                        // that share its affinity.
                        finishAffinity();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            try{
                // Recolouring needs the button background to be a GradientDrawable. Any other type
                // throws, and only the recolouring is skipped.
                GradientDrawable gradientDrawable = (GradientDrawable) tv_play_again.getBackground();
                gradientDrawable.setColor(Color.parseColor("#22AC8A"));
                tv_exit.setTextColor(Color.parseColor("#22AC8A"));
                tv_exit_to_home.setTextColor(Color.parseColor("#22AC8A"));
            }catch (Exception e){
                e.printStackTrace();
            }
            // Labels come from the quit block of startQuizData. When that is null, the outer catch
            // is reached after the dialog is already showing, and the layout's texts stay.
            tv_title.setText(startQuizData.getEventData().getQuit().getText()+"");
            tv_play_again.setText(startQuizData.getEventData().getQuit().getYes());
            tv_exit_to_home.setText(startQuizData.getEventData().getQuit().getHome());
            tv_exit.setText(startQuizData.getEventData().getQuit().getNo()+"");
            try {
                Picasso.with(context).load(startQuizData.getEventData().getQuit().getImagel()).placeholder(R.drawable.emoji_sad).into(iv_sad_emoji);
            }catch (Exception e){e.printStackTrace();}
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onBackPressed() {
        try {
            dialogExitScreen();
        }catch (Exception e){e.printStackTrace();}
    }


    /**
     * Uses the same "Score : " format that onCreate applies to the starting score.
     */
    public void updateScore(int score){
        tv_userCurrentScore.setText("Score : " + score);
    }

    /**
     * Skipped when finishing. Otherwise it sets the next allowed show time to now plus the banner
     * frequency in hours; a frequency of 6 adds 21600000 ms. It then publishes the banner URL in
     * StaticData.eFlyHome for the dialog fragment and shows that fragment with "from" set to 1.
     */
    public void loadBitmaphome(String eFlyHome, int i) {
        try {
            if(isFinishing()) return;
            long time = Calendar.getInstance().getTimeInMillis() + (eFlyers.get(i).getBannerFrequency() * 3600000L);
            sessionManager.setEFlyHomeTime(time);
            StaticData.eFlyHome = eFlyHome;
            InterstitialEFlyerAddDialogFragment interstitialEFlyerAddDialogFragment = new InterstitialEFlyerAddDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from", 1);
            interstitialEFlyerAddDialogFragment.setArguments(bundle);
            interstitialEFlyerAddDialogFragment.show(getSupportFragmentManager(), "InterstitialEFlyerAddDialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
