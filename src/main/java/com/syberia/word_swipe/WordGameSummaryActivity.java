/*
 * Shows the end-of-game summary for the word swipe game. The result JSON passed in the launching
 * intent is parsed into a summary model, which fills the letter grid, the score and rank texts,
 * the easy and tough word lists, the share button and the buy-again offer. onCreate wires the
 * views through uiWiring, which ends by calling getSummaryData, so every view field must be looked
 * up before that call. The screen may then load an interstitial ad and show it at once. The bottom
 * container holds either a game-over card from StaticData or home promotions, read from cache or
 * fetched through a network callback whose flyers can open a full-screen flyer dialog or store a
 * tip image in the session.
 */
package com.syberia.word_swipe;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.syberia.apis.ListingApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.db.DatabaseModel;
import com.syberia.fragments.InterstitialEFlyerAddDialogFragment;
import com.syberia.fragments.ShareGamesWinnerTemplateDialog;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.TablePromotions;
import com.syberia.models.TambolaModels.GameOverCard;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticApiTags;
import com.syberia.utils.StaticData;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.syberia.word_swipe.WordSwipeModels.WordModel;
import com.syberia.word_swipe.WordSwipeModels.WordSummaryModelAPI;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordGameSummaryActivity extends BaseActivity {


    Context context;
    SessionManager sessionManager;

    /**
     * Copied from StaticData.gameOverCard in buildGameOverUi; the game-over button's click
     * listener reads its title and deeplink again at click time.
     */
    GameOverCard gameOverCard;

    RecyclerView gv_gameBoard;
    private RecyclerView rv_easyWord, rv_toughWord;

    private CallbackManager callbackManager;

    private ImageView pastwinner_iv;
    private TextView tv_words_outOf, tv_your_bestscore, tv_top_score;
    private CrownitTextView tv_crown_amt, tv_crown_redeem_txt;
    private TextView tv_total_words, tv_current_rank, tv_easyHeader, tv_toughHeader, tv_your_score;
    CardView game_over_banner_2;
    private LinearLayout ll_buy_quiz, pastwinner_ll;
    private LinearLayout ll_score_share;
    private ApiPromotionModel.HomePromotions homePromotions;
    LinearLayout ll_home_placeHolder, ll_main_explore_container;
    private Bitmap bitEflySave, bitEflySave1;
    private Target loadtarget;
    /**
     * Picasso target for the tip flyer. It is created once in loadBitmapTip and held in this field
     * so it stays referenced while the image loads, and later tip loads reuse it.
     */
    private Target loadtarget1;

    /**
     * Promotion card inflated in uiWiring from card_survey_banner; the promotion code hides it
     * whenever there is nothing to show or parsing fails.
     */
    View homePromotionMainView;
    private LinearLayout ll_reff_smart_msg;
    private RelativeLayout rl_promo_banner_pHolder;
    private LinearLayout ll_survey_main;
    private TextView tv_toolbar_text;
    private LinearLayout ll_promo_reff;
    private AutoLoopLayout mAutoLoopLayout;
    /**
     * Flyer list from the last fresh promotions reply; loadBitmaphome indexes into it, so it must
     * be set before that call.
     */
    List<TablePromotions> eFlyers;

    private InterstitialAd mInterstitialAd;
    /**
     * Summary parsed from the intent's result extra; the delayed word-list tasks and the click
     * listeners read it after getSummaryData returns.
     */
    private WordSummaryModelAPI.WordSummaryModel wordSummarydata;
    /**
     * Read from the intent extra in uiWiring; when true, the past-winner entry, the current rank
     * and the buy-again offer are hidden.
     */
    private boolean isfromPastWinner = false;

    GridLayoutManager gridLayoutManager = null;
    SummaryWordBoardAdapter wordBoardAdapter = null;
    CrownitTextView game_over_button;
    CrownitTextView game_over_subtitle;
    CrownitTextView game_over_title;
    View gameOverMainView;
    ImageView game_over_image;

    private final String TAG = WordGameSummaryActivity.class.getSimpleName();

    /**
     * Facebook SDK setup and the StaticData callback manager come first so onActivityResult can
     * forward to it. uiWiring must run before the ad and promotion code, because both use the
     * fields it fills.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_word_game);

        context = this;
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        StaticData.callbackManager = callbackManager;
        uiWiring();

        LocalyticsHelper.postWSScoreScreen(this);
        try {
            // The interstitial is requested only when the session flag equals 1; any exception
            // from the flag read or the load call is printed and ignored, so the summary still
            // shows.
            if (SessionManager.getInstance(this).getAdInterstitialWordGameON() == 1) {
                String adId = "ca-app-pub-0000000000000000/0000000000";
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(WordGameSummaryActivity.this, adId, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                mInterstitialAd = interstitialAd;
                                // The ad is shown as soon as it loads, with no user action, and
                                // the analytics event is posted right after show is called.
                                mInterstitialAd.show(WordGameSummaryActivity.this);
                                LocalyticsHelper.postThirdPartyAdEvent("Interstitial", "Word_Swipe_Game_Android_I", WordGameSummaryActivity.this);
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                mInterstitialAd = null;
                            }
                        });
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        // Only one of the two bottom blocks is built: the game-over card when StaticData holds one
        // whose show flag is 1, otherwise the promotion card followed by the cache-or-network
        // promotion lookup.
        if(StaticData.gameOverCard != null && StaticData.gameOverCard.getShow() == 1) {
            buildGameOverUi();
        }
        else {

            // buildPromotionUI receives the card views prepared in uiWiring before
            // getHomePromotions fills them; a network reply may arrive later through
            // callBackHomePromotions.
            CommonFunctions.buildPromotionUI(ll_main_explore_container, this,
                    homePromotionMainView, mAutoLoopLayout, ll_promo_reff, rl_promo_banner_pHolder);
            getHomePromotions();
        }

    }

    /**
     * Inflates the game-over banner with no parent and restyles its title, subtitle and button in
     * the word game colors. It then copies each non-empty field of the card into the views and
     * appends the banner to the bottom container. Null or empty fields keep the layout's default
     * text or image. The button gets a listener only when a deeplink is present; a tap posts an
     * analytics event, passes the deeplink to PromoClickHelper and finishes this screen.
     */
    private void buildGameOverUi() {
        LayoutInflater inflater = LayoutInflater.from(this);

        gameOverMainView = inflater.inflate(R.layout.card_game_over_banner, null);
        game_over_banner_2 = gameOverMainView.findViewById(R.id.game_over_banner_2);
        game_over_subtitle = gameOverMainView.findViewById(R.id.game_over_subtitle);
        game_over_title = gameOverMainView.findViewById(R.id.game_over_title);
        game_over_button = gameOverMainView.findViewById(R.id.game_over_button);
        game_over_image = gameOverMainView.findViewById(R.id.game_over_image);
        game_over_title.setTextColor(Color.parseColor("#505b9d"));
        game_over_subtitle.setTextColor(Color.parseColor("#505b9d"));
        game_over_button.setBackground(getResources().getDrawable(R.drawable.round_word_button));

        gameOverCard = StaticData.gameOverCard;
        if(gameOverCard != null) {
            game_over_banner_2.setVisibility(View.VISIBLE);
            if(gameOverCard.getImage() != null && !gameOverCard.getImage().equals("")) {
                Picasso.with(context).load(gameOverCard.getImage()).into(game_over_image);
            }
            if(gameOverCard.getTitle() != null && !gameOverCard.getTitle().equals(""))
                game_over_title.setText(gameOverCard.getTitle());
            if(gameOverCard.getSubtitle() != null && !gameOverCard.getSubtitle().equals(""))
                game_over_subtitle.setText(gameOverCard.getSubtitle());
            if(gameOverCard.getButtonText() != null && !gameOverCard.getButtonText().equals(""))
                game_over_button.setText(gameOverCard.getButtonText());
            if(gameOverCard.getDeeplink() != null && !gameOverCard.getDeeplink().equals("")) {
                game_over_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LocalyticsHelper.postGameOverCardClick(WordGameSummaryActivity.this, "Word Swipe", gameOverCard.getTitle());
                        PromoClickHelper promoClickHelper = new PromoClickHelper(context, gameOverCard.getDeeplink(), "", false);
                        finish();
                    }
                });
            }
        }
        else {
            game_over_banner_2.setVisibility(View.GONE);
        }
        // Added after all fields are set, whether the banner is visible or gone.
        ll_main_explore_container.addView(gameOverMainView);
    }

    /**
     * When online, a cached "HOME_PRMT" entry is used if present, and the API is called only
     * on a miss. When offline, the cache is read with the final flag false, and nothing is shown
     * when it has no entry.
     */
    private void getHomePromotions() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            DatabaseModel.ApiResponseModel dbResponseModel = new CommonFunctions().getcachedApiData(context, "HOME_PRMT", "N/A", true);
            if (dbResponseModel == null) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "home");
                GetHeadersHelper headersHelper = new GetHeadersHelper(context);
                // The reply is delivered to callBackHomePromotions, which caches it, renders it
                // and handles flyers; the cached branch below only renders, and does no flyer
                // handling.
                new ListingApis(map, headersHelper.getApiHeaders()).execute(16, callBackHomePromotions);
            } else {
                setUpHomePromotionalBanner(dbResponseModel.getValue());
            }
        } else {
            try {
                // Any exception while reading or rendering the cache hides the card and goes to
                // the crash logger; a missing entry leaves the card as buildPromotionUI set it.
                DatabaseModel.ApiResponseModel dbResponseModel = new CommonFunctions().getcachedApiData(context, "HOME_PRMT", "N/A", false);
                if (dbResponseModel != null) {
                    setUpHomePromotionalBanner(dbResponseModel.getValue());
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
     * Handles the home-promotions API reply. A null result or the literal text "null" hides the
     * card; otherwise the JSON is parsed, and only a response code of 1 is cached and rendered. On
     * success the flyer list is stored in the session and scanned, and any parse or processing
     * exception hides the card and is logged.
     */
    NetworkInterface callBackHomePromotions = new NetworkInterface() {

        @Override
        public void callback(String result) {
            if (result == null || result.equals("null")) {
                try {
                    homePromotionMainView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    homePromotions = gson.fromJson(result, ApiPromotionModel.HomePromotions.class);
                    // Unlike setUpHomePromotionalBanner, any code other than 1 hides the card
                    // here, and such replies are never cached.
                    if (homePromotions.getResponseCode() != 1) {
                        homePromotionMainView.setVisibility(View.GONE);
                    } else {
                        // The cache entry is replaced before rendering, so a later visit, online
                        // or offline, reads this reply under the same key that getHomePromotions
                        // looks up.
                        new CommonFunctions().deleteAndInsertEntryInCache(context, "HOME_PRMT", "N/A",
                                "Home Promotions", result, StaticApiTags.HOME_PROMOTION_TIME);
                        setUpHomePromotionalBanner(result);
                        eFlyers = homePromotions.geteFlyers();
                        if (eFlyers != null && eFlyers.size() > 0) {
                            // The session flyer data and tip image are cleared before the new raw
                            // reply is stored, so a tip image from an earlier reply survives only
                            // if loadBitmapTip stores a new one.
                            sessionManager.setEFlyData(null);
                            sessionManager.setEFlytipBit(null);
                            sessionManager.setEFlyData(result);

                            // Example: two full_screen_home entries with a stored show time in the
                            // past. The first passes the check, and loadBitmaphome moves the time
                            // forward by its frequency in hours, so the second fails the check in
                            // the same pass when that frequency is positive.
                            for (int i = 0; i < eFlyers.size(); i++) {
                                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase("full_screen_home")) {
                                    long mills = Calendar.getInstance().getTimeInMillis();
                                    long bannerHomeShowTime = sessionManager.getEFlyHomeTime();
                                    if (bannerHomeShowTime <= mills) {
                                        loadBitmaphome(eFlyers.get(i).getBanner(), i);
                                    }
                                }

                                // Each tips entry records its id and name in the session and
                                // starts a load whose bitmap replaces the stored tip image.
                                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase("tips")) {
                                    sessionManager.setLoadTipEfyerBannerIdName(eFlyers.get(i).getId() + "", eFlyers.get(i).getName());
                                    loadBitmapTip(eFlyers.get(i).getBanner());
                                }
                            }
                        } else {
                            // A reply with no flyers, or a null list, clears both session values.
                            sessionManager.setEFlyData(null);
                            sessionManager.setEFlytipBit(null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    homePromotionMainView.setVisibility(View.GONE);
                    CrashlyticsHelper.logExcption(e);
                }

            }
        }
    };

    /**
     * Loads a flyer image by URL. When it arrives, the image is stored in the session as a Base64
     * string of its PNG bytes; a failed load leaves the session value unchanged.
     */
    public void loadBitmapTip(String url) {

        if (loadtarget1 == null)
            loadtarget1 = new com.squareup.picasso.Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    try {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument of 100 has no effect on the
                        // output bytes.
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
                public void onPrepareLoad(Drawable placeHolderImg) {
                }
            };
        Picasso.with(context).load(url).into(loadtarget1);
    }

    /**
     * Sets the next allowed time for the full-screen flyer, publishes the URL through StaticData
     * and shows InterstitialEFlyerAddDialogFragment with from set to 1. It returns without changes
     * while the activity is finishing, so no waiting period is spent on a flyer that was never
     * shown.
     */
    public void loadBitmaphome(String url, int i) {


        try {
            if (isFinishing())
                return;
            long mills = Calendar.getInstance().getTimeInMillis();
            // The 60L makes the product long, so a large frequency cannot overflow int; for
            // example, a frequency of 3 gives 3*60*60*1000 = 10,800,000 ms, three hours after now.
            mills = mills + eFlyers.get(i).getBannerFrequency() * 60L * 60 * 1000;
            sessionManager.setEFlyHomeTime(mills);
            // The URL goes through StaticData rather than the arguments bundle, which carries only
            // the from flag.
            StaticData.eFlyHome = url;

                InterstitialEFlyerAddDialogFragment newFragment = new InterstitialEFlyerAddDialogFragment();
                Bundle argsArg = new Bundle();
                argsArg.putInt("from", 1);
                newFragment.setArguments(argsArg);
                newFragment.show(getSupportFragmentManager(), "InterstitialEFlyerAddDialogFragment");

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Looks up every view the screen uses, inflates the promotion card, reads the isfromPastWinner
     * extra, sets fonts and click handlers, and then renders the summary from the result extra.
     * getSummaryData must stay last, since it reads the views and the flag set above.
     */
    private void uiWiring() {
        sessionManager = SessionManager.getInstance(this);
        gv_gameBoard = (RecyclerView) findViewById(R.id.gv_gameBoard);
        rv_easyWord = (RecyclerView) findViewById(R.id.rv_easyWord);
        rv_toughWord = (RecyclerView) findViewById(R.id.rv_toughWord);
        ImageView iv_back = findViewById(R.id.back_button_iv);
        tv_toolbar_text = findViewById(R.id.tv_toolbar_text);

        pastwinner_iv = (ImageView) findViewById(R.id.pastwinner_iv);
        tv_total_words = (TextView) findViewById(R.id.tv_total_words);
        tv_current_rank = (TextView) findViewById(R.id.tv_current_rank);
        tv_easyHeader = (TextView) findViewById(R.id.tv_easyHeader);
        tv_toughHeader = (TextView) findViewById(R.id.tv_toughHeader);
        pastwinner_ll = (LinearLayout) findViewById(R.id.pastwinner_ll);
        tv_your_score = (TextView) findViewById(R.id.tv_your_score);
        tv_words_outOf = (TextView) findViewById(R.id.tv_words_outOf);
        tv_your_bestscore = (TextView) findViewById(R.id.tv_your_bestscore);
        tv_top_score = (TextView) findViewById(R.id.tv_top_score);

        ll_buy_quiz = (LinearLayout) findViewById(R.id.ll_buy_quiz);
        tv_crown_amt = (CrownitTextView) findViewById(R.id.tv_crown_amt);
        tv_crown_redeem_txt = (CrownitTextView) findViewById(R.id.tv_crown_redeem_txt);

        ll_score_share = (LinearLayout) findViewById(R.id.ll_score_share);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent here and passed to buildPromotionUI in onCreate along with the
        // slider and holder views found inside it.
        homePromotionMainView = inflater.inflate(R.layout.card_survey_banner, null);

        mAutoLoopLayout = (AutoLoopLayout) homePromotionMainView.findViewById(R.id.custom_slider);
        ll_promo_reff = (LinearLayout) homePromotionMainView.findViewById(R.id.ll_promo_reff);
        rl_promo_banner_pHolder = homePromotionMainView.findViewById(R.id.rl_promo_banner_pHolder);

        // Both the game-over banner and the promotion card are placed in this container.
        ll_main_explore_container = (LinearLayout) findViewById(R.id.ll_main_explore_container_pacman);

        try {
            if (getIntent().hasExtra("isfromPastWinner")) {
                isfromPastWinner = getIntent().getBooleanExtra("isfromPastWinner", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing font asset throws here; the catch then skips the remaining setTypeface calls,
        // and those views keep their default fonts.
        try {
            Typeface fontFace = Typeface.createFromAsset(this.getAssets(), "fonts/Muli-Regular.ttf");
            Typeface fontFaceBold = Typeface.createFromAsset(this.getAssets(), "fonts/Muli-SemiBold.ttf");
            tv_toolbar_text.setTypeface(fontFace);
            tv_total_words.setTypeface(fontFace);
            tv_words_outOf.setTypeface(fontFace);
            tv_your_bestscore.setTypeface(fontFace);
            tv_top_score.setTypeface(fontFace);
            tv_crown_amt.setTypeface(fontFace);
            tv_crown_redeem_txt.setTypeface(fontFace);
            tv_easyHeader.setTypeface(fontFace);
            tv_toughHeader.setTypeface(fontFace);
            tv_current_rank.setTypeface(fontFaceBold);
            tv_your_score.setTypeface(fontFaceBold);

        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A tap on back while the screen is already finishing does nothing.
                    if (!isFinishing()) {
                        onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Opening past winners replaces this screen: finish runs right after startActivity, so
        // backing out of the winners list does not return here.
        pastwinner_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalyticsHelper.postWSLeaderboard(context, "Winner Popup");
                Intent intent = new Intent(context, WordSwipePastWinnersActivity.class);
                intent.putExtra("previousScreen", "Summary screen");
                startActivity(intent);
                finish();
            }
        });

        // Without a result extra, the summary views keep their layout defaults, including the
        // word-list progress bars.
        if (getIntent().hasExtra("result")) {
            try {
                getSummaryData(getIntent().getStringExtra("result"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Parses the summary JSON and fills the screen in separate try blocks, so a failure in one
     * block, such as a missing matrix or buyGame object, leaves the others intact. The easy and
     * tough lists are filled after delays of one and two seconds, replacing their progress bars.
     */
    public void getSummaryData(String result) {
        Gson gson = new Gson();
        wordSummarydata = gson.fromJson(result, WordSummaryModelAPI.WordSummaryModel.class);

        try {
            StaticData.gameCommonShare = wordSummarydata.getShare();
            // Each character of the matrix string becomes one board cell; with 4 columns, a
            // 16-character matrix shows as 4 rows of 4.
            char[] gameBoardArry = wordSummarydata.getMatrix().toCharArray();
            gridLayoutManager = new GridLayoutManager(context, 4);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            gridLayoutManager.supportsPredictiveItemAnimations();
            gridLayoutManager.setSmoothScrollbarEnabled(false);
            gv_gameBoard.setLayoutManager(gridLayoutManager);
            wordBoardAdapter = new SummaryWordBoardAdapter(gameBoardArry);
            gv_gameBoard.setAdapter(wordBoardAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posted on a Handler built on the calling thread, which is the main thread when called
        // from onCreate. After 2000 ms it either shows the tough list or, when the list is null or
        // empty, hides both the list and pb_hard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (wordSummarydata.getHardWords() != null && wordSummarydata.getHardWords().size() != 0) {
                        findViewById(R.id.pb_hard).setVisibility(View.GONE);
                        rv_toughWord.setVisibility(View.VISIBLE);
                        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(context, 1);
                        gridLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                        rv_toughWord.setLayoutManager(gridLayoutManager1);
                        EasyHardWordRecyclerAdapter easyHardWordRecyclerAdapter = new EasyHardWordRecyclerAdapter(wordSummarydata.getHardWords());
                        rv_toughWord.setAdapter(easyHardWordRecyclerAdapter);
                    } else {
                        findViewById(R.id.pb_hard).setVisibility(View.GONE);
                        rv_toughWord.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 2000);

        // The easy list appears one second before the tough list, at 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (wordSummarydata.getEasyWords() != null && wordSummarydata.getEasyWords().size() != 0) {
                        findViewById(R.id.pb_easy).setVisibility(View.GONE);
                        rv_easyWord.setVisibility(View.VISIBLE);
                        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(context, 1);
                        gridLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                        rv_easyWord.setLayoutManager(gridLayoutManager1);
                        EasyHardWordRecyclerAdapter easyHardWordRecyclerAdapter = new EasyHardWordRecyclerAdapter(wordSummarydata.getEasyWords());
                        rv_easyWord.setAdapter(easyHardWordRecyclerAdapter);

                    } else {
                        findViewById(R.id.pb_easy).setVisibility(View.GONE);
                        rv_easyWord.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);

        // All the texts, the past-winner handling and the share setup share this try, so a null
        // top scorer throws at its line and skips everything after it in the block.
        try {
            tv_toolbar_text.setText(wordSummarydata.getTitle());
            tv_total_words.setText("Total words : " + wordSummarydata.getTotalWords());
            tv_current_rank.setText("Current Rank #" + wordSummarydata.getRank());
            tv_your_score.setText("Your Score \n" + wordSummarydata.getScore());
            // Example: 7 answered out of 20 total reads "7 words out of 20".
            tv_words_outOf.setText(wordSummarydata.getTotalWordsAnswered() + " words out of " + wordSummarydata.getTotalWords());
            tv_top_score.setText("Top Score : " + wordSummarydata.getTopScorer().getScore());

            tv_easyHeader.setText("Easy (" + wordSummarydata.getEasyAnswered() + "/" + wordSummarydata.getEasyTotal() + ")");
            tv_toughHeader.setText("Tough (" + wordSummarydata.getHardAnswered() + "/" + wordSummarydata.getHardTotal() + ")");
            // In past-winner mode the rank uses INVISIBLE rather than GONE, so its space in the
            // layout is kept while the winner entry collapses.
            if (isfromPastWinner) {
                findViewById(R.id.tv_pw_winner).setVisibility(View.GONE);
                pastwinner_iv.setVisibility(View.GONE);
                pastwinner_ll.setVisibility(View.GONE);
                tv_current_rank.setVisibility(View.INVISIBLE);

            } else {
                pastwinner_ll.setVisibility(View.VISIBLE);
                tv_your_bestscore.setVisibility(View.VISIBLE);
                tv_your_bestscore.setText("Your Best Score : " + wordSummarydata.getBestScore());
            }

            // The share button shows only when session share details exist and allow sharing; the
            // listener is attached either way.
            if (sessionManager.getwordSeekerShareDetails() != null && sessionManager.getwordSeekerShareDetails().isShare()) {
                ll_score_share.setVisibility(View.VISIBLE);
            } else {
                ll_score_share.setVisibility(View.GONE);
            }
            ll_score_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The share dialog gets gameType 4 and idTextToShow 4, plus the rank,
                        // score, Facebook id and user name as strings. It is shown through the
                        // platform fragment manager, not the support one.
                        ShareGamesWinnerTemplateDialog newFragment = new ShareGamesWinnerTemplateDialog();
                        Bundle args = new Bundle();
                        args.putInt("idTextToShow", 4);
                        args.putInt("gameType", 4);
                        args.putString("rank", "" + wordSummarydata.getRank());
                        args.putString("score", "" + wordSummarydata.getScore());
                        args.putString("userFbId", sessionManager.getFbId());
                        args.putString("userName", sessionManager.getUserDetails().get("userName"));
                        args.putString("screen", "Game end");
                        newFragment.setArguments(args);
                        newFragment.show(((Activity) context).getFragmentManager(), "ShareWinnerTemplateDialog");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The buy-again offer shows only outside past-winner mode and when the server's show
            // flag is 1; otherwise the row is hidden.
            if (!isfromPastWinner && wordSummarydata.getBuyGame().getShow() == 1) {
                tv_crown_redeem_txt.setText(wordSummarydata.getBuyGame().getBtnText());
                ll_buy_quiz.setVisibility(View.VISIBLE);
                tv_crown_amt.setText("" + wordSummarydata.getBuyGame().getCrowns());
                ll_buy_quiz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonFunctions commonFunctions = new CommonFunctions();
                        // The crown count for redemption is read at tap time from the same buyGame
                        // data that set the label.
                        commonFunctions.initiateRedeemption(context, wordSummarydata.getBuyGame().getCrowns(), "1659");
                        LocalyticsHelper.postWSPlayAgain(context, "WS Home");
                    }
                });
            } else {
                ll_buy_quiz.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists words with their score values, one per row. Found words get a white row with purple
     * text, and others get a transparent row with near-white text. Rows are rebound when recycled,
     * so both branches must set the background and both text colors, or an old row's colors would
     * remain.
     */
    public class EasyHardWordRecyclerAdapter extends RecyclerView.Adapter<EasyHardWordRecyclerAdapter.ViewHolder> {
        ViewHolder viewHolder;
        List<WordModel> wordModelList;

        public EasyHardWordRecyclerAdapter(List<WordModel> wordModelList) {
            this.wordModelList = wordModelList;
        }

        @Override
        public int getItemCount() {
            return wordModelList.size();
        }

        @Override
        public void onBindViewHolder(final EasyHardWordRecyclerAdapter.ViewHolder viewHolder, int i) {
            this.viewHolder = viewHolder;

            try {
                Typeface fontFace = Typeface.createFromAsset(WordGameSummaryActivity.this.getAssets(), "fonts/roboto_regular.ttf");
                Typeface fontFaceBold = Typeface.createFromAsset(WordGameSummaryActivity.this.getAssets(), "fonts/roboto_bold.ttf");
                viewHolder.tv_word.setTypeface(fontFace);
                viewHolder.tv_word_value.setTypeface(fontFaceBold);

            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.tv_word.setText(wordModelList.get(i).getWord() + "");
            viewHolder.tv_word_value.setText(wordModelList.get(i).getScore() + "");
            // status 1 marks a word the player found
            if (wordModelList.get(i).getStatus() == 1) {
                viewHolder.ll_main_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                viewHolder.tv_word.setTextColor(Color.parseColor("#8c5c8d"));
                viewHolder.tv_word_value.setTextColor(Color.parseColor("#8c5c8d"));
            } else {
                viewHolder.ll_main_view.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.tv_word.setTextColor(Color.parseColor("#fefefe"));
                viewHolder.tv_word_value.setTextColor(Color.parseColor("#fefefe"));
            }

        }

        @Override
        public EasyHardWordRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder vh = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_summary_word_list, null));
            return vh;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            LinearLayout ll_main_view;
            TextView tv_word, tv_word_value;

            public ViewHolder(View itemView) {
                super(itemView);
                ll_main_view = itemView.findViewById(R.id.ll_main_view);
                tv_word = itemView.findViewById(R.id.tv_word);
                tv_word_value = itemView.findViewById(R.id.tv_word_value);
            }
        }

    }

    /**
     * Renders one board cell per character of the summary matrix, in order, in the bold font; the
     * cell count equals the matrix length.
     */
    public class SummaryWordBoardAdapter extends RecyclerView.Adapter<SummaryWordBoardAdapter.ViewHolder> {
        ViewHolder viewHolder;
        char[] gameArray;

        public SummaryWordBoardAdapter(char[] gameArray) {
            this.gameArray = gameArray;
        }

        @Override
        public int getItemCount() {
            return gameArray.length;
        }

        @Override
        public void onBindViewHolder(final SummaryWordBoardAdapter.ViewHolder viewHolder, int i) {
            this.viewHolder = viewHolder;
            // Concatenating with an empty string turns the char into its one-letter text; a bare
            // char would widen to int and select the setText overload that takes a resource id.
            viewHolder.textView.setText("" + gameArray[i]);
            Typeface fontFaceBold = Typeface.createFromAsset(WordGameSummaryActivity.this.getAssets(), "fonts/Muli-Bold.ttf");
            viewHolder.textView.setTypeface(fontFaceBold);

        }

        @Override
        public SummaryWordBoardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder vh = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_summary_word_board, null));
            return vh;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_main_view;
            TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                ll_main_view = itemView.findViewById(R.id.ll_main_view);
                textView = itemView.findViewById(R.id.word_value);
            }
        }
    }

    /**
     * These lifecycle overrides add nothing beyond their superclass calls.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Forwards every result to the Facebook callback manager stored in StaticData during onCreate,
     * so Facebook SDK flows started from this screen receive their results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StaticData.callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Renders promotions JSON from cache or network into the card. The placeholder is hidden and
     * the referral row shown first. Code 0 hides the card, code 1 with promotions shows them in
     * the slider, and code 1 with an empty list hides the card. Other codes leave visibility as it
     * was, and a parse failure or a null list hides the card and is logged.
     */
    public void setUpHomePromotionalBanner(String result) {
        try {
            ll_promo_reff.setVisibility(View.VISIBLE);
            rl_promo_banner_pHolder.setVisibility(View.GONE);
            homePromotions = gson.fromJson(result, ApiPromotionModel.HomePromotions.class);
            switch (homePromotions.getResponseCode()) {
                case 0:
                    homePromotionMainView.setVisibility(View.GONE);
                    break;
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
            }
        } catch (Exception e) {
            homePromotionMainView.setVisibility(View.GONE);
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }
}
