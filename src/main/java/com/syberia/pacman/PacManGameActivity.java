/*
 * Runs a web-based Pac-Man game inside a WebView and turns the page's JavaScript callbacks into
 * score submissions and a game-over dialog. onCreate parses the "gameData" extra into data,
 * registers packmanJSInterface under the name "pacman_app" and loads the game URL. The page
 * reports scores through onScore, which only caches the JSON, and through onDie, which sends the
 * cached JSON through PacManDataHelper; onPause sends it once more. The reply arrives in
 * pacmanScoreUpdate, and a completed game opens showDialogQuizComplete, which shows either a
 * configured game-over card or a promotion slider built from cached or freshly fetched home
 * promotions. From that dialog the player can buy another life with crowns or by payment, start a
 * free game, see the leaderboard or leave, while onBackPressed and dialogExitScreen control
 * leaving mid-game.
 */
package com.syberia.pacman;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.syberia.apis.ListingApis;
import com.syberia.apis.RedemptionApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.NewRegistartionDialogActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.db.DatabaseModel;
import com.syberia.fragments.InterstitialEFlyerAddDialogFragment;
import com.syberia.fragments.ShareGamesWinnerTemplateDialog;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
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
import com.syberia.models.TambolaModels.GameOverCard;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticApiTags;
import com.syberia.utils.StaticData;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements PacManDataHelper.PacmanScoreUpdate so that the reply to a score submission comes back
 * into pacmanScoreUpdate. The fields below are shared between the WebView callbacks, the game-over
 * dialog and the network callbacks.
 */
public class PacManGameActivity extends BaseActivity implements PacManDataHelper.PacmanScoreUpdate {
    /**
     * The game-over dialog; showDialogQuizComplete builds a new one only while this is null or not
     * showing, so repeated completion replies do not stack dialogs.
     */
    Dialog alert;
    Context context;
    CrownitTextView game_over_title;
    CrownitTextView game_over_subtitle;
    CrownitTextView game_over_button;
    ImageView game_over_image;
    CardView game_over_banner_2;
    View gameOverMainView;
    /**
     * Taken from StaticData.gameOverCard each time buildGameOverUi runs.
     */
    GameOverCard gameOverCard;
    LinearLayout ll_main_explore_container;
    LinearLayout ll_home_placeHolder;
    /**
     * Inflated inside showDialogQuizComplete, so it stays null until the first game-over dialog
     * has been built; the promotion callbacks hide or show this view.
     */
    View homePromotionMainView;
    ProgressDialog progressDialog;

    /**
     * eFlyers from the latest successful home-promotions reply; loadBitmaphome reads its banner
     * frequency by index.
     */
    List<TablePromotions> eFlyers;
    TextView tv_title;
    private RelativeLayout rl_promo_banner_pHolder;
    private LinearLayout ll_promo_reff;
    private AutoLoopLayout mAutoLoopLayout;
    Dialog sponserDialog;

    private Bitmap bitEflySave, bitEflySave1;
    private LinearLayout ll_reff_smart_msg, ll_survey_main;
    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, so a target held
     * only by a local could be collected before the bitmap arrives.
     */
    private Target loadtarget1;
    SessionManager sessionManager;
    private Target loadtarget;
    private ApiPromotionModel.HomePromotions homePromotions;

    private final String TAG = PacManGameActivity.class.getSimpleName();

    /**
     * Latest score JSON pushed by the page through onScore; it is sent on the next onDie and again
     * from onPause.
     */
    String jsonScoreUpdate;
    WebView pacman_webView;
    ApiPacmanModel.startPackmanGame data;
    /**
     * Set only by the page's onGameOver call. Once true, updatePacmanScore sends nothing, and a
     * back press leaves directly instead of asking first.
     */
    boolean isGameOver = false;
    /**
     * Set true when a score send begins and back to false when pacmanScoreUpdate receives the
     * reply.
     */
    boolean isScoreBeingUpdated = false;
    ImageView iv_backButtonPacman;
    /**
     * Limits the sponsor popup on back press to once per activity instance; onBackPressed sets it
     * after showing the popup.
     */
    boolean backPopUpShownOnce = false;

    /**
     * Inflates card_game_over_banner, colours it for this game, fills it from
     * StaticData.gameOverCard and appends it to ll_main_explore_container. showDialogQuizComplete
     * assigns that container just before calling this, so this must not be called before then.
     * Each text or image only replaces the layout default when the card value is non-null and
     * non-empty.
     */
    private void buildGameOverUi() {

        LayoutInflater Inflater = LayoutInflater.from(this);
        gameOverMainView = Inflater.inflate(R.layout.card_game_over_banner, null);
        game_over_banner_2 = gameOverMainView.findViewById(R.id.game_over_banner_2);
        game_over_subtitle = (CrownitTextView) gameOverMainView.findViewById(R.id.game_over_subtitle);
        game_over_title = (CrownitTextView) gameOverMainView.findViewById(R.id.game_over_title);
        game_over_button = (CrownitTextView) gameOverMainView.findViewById(R.id.game_over_button);
        game_over_image = (ImageView) gameOverMainView.findViewById(R.id.game_over_image);

        game_over_title.setTextColor(getResources().getColor(R.color.pacman_primary));
        game_over_subtitle.setTextColor(getResources().getColor(R.color.pacman_primary));
        game_over_button.setBackground(getResources().getDrawable(R.drawable.round_packman_button_bg));

        // With no card, the inflated banner is still added to the container but hidden.
        gameOverCard = StaticData.gameOverCard;
        if (gameOverCard != null) {
            game_over_banner_2.setVisibility(View.VISIBLE);
            if (gameOverCard.getImage() != null && !gameOverCard.getImage().equals("")) {
                Picasso.with(context).load(gameOverCard.getImage()).into(game_over_image);
            }
            if (gameOverCard.getTitle() != null && !gameOverCard.getTitle().equals("")) {
                game_over_title.setText(gameOverCard.getTitle());
            }
            if (gameOverCard.getSubtitle() != null && !gameOverCard.getSubtitle().equals("")) {
                game_over_subtitle.setText(gameOverCard.getSubtitle());
            }
            if (gameOverCard.getButtonText() != null && !gameOverCard.getButtonText().equals("")) {
                game_over_button.setText(gameOverCard.getButtonText());
            }
            // The button gets a click handler only when there is a deeplink. A click logs the
            // event, passes the deeplink to PromoClickHelper and closes the game screen.
            if (gameOverCard.getDeeplink() != null && !gameOverCard.getDeeplink().equals("")) {
                game_over_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalyticsHelper.postGameOverCardClick(PacManGameActivity.this, "Snackman", gameOverCard.getTitle());
                        new PromoClickHelper(context, gameOverCard.getDeeplink(), "", false);
                        PacManGameActivity.this.finish();
                    }
                });
            }
        } else {
            game_over_banner_2.setVisibility(View.GONE);
        }


        // The view is appended rather than swapped in, so each call adds one more child to the
        // container.
        ll_main_explore_container.addView(gameOverMainView);


    }

    /**
     * Builds the redeemData parameter as a one-element JSON array. For amount 50 the result is an
     * array holding one object with redeemCount 1 and amount "50". The amount is stored as a
     * string because of the "" + amount concatenation.
     */
    private String createRedeemDataJson(int amount) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("redeemCount", 1);
            jsonObject.put("amount", "" + amount);

            jsonArray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * Handles the home-promotions reply. A null or "null" reply hides the promotion view.
     * Otherwise the JSON is parsed and stored in homePromotions. A response code other than 1
     * hides the view. Code 1 caches the raw reply, draws the slider and processes any eFlyers.
     */
    NetworkInterface callBackHomePromotions = new NetworkInterface() {
        @Override
        public void callback(String result) {

            if (result == null || result.equals("null")) {
                getLogTag(PacManGameActivity.this);
            } else {
                getLogTag(PacManGameActivity.this);
            }

            if (result == null || result.equals("null")) {
                try {
                    homePromotionMainView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ApiPromotionModel.HomePromotions tempHomePromotions = gson.fromJson(result, ApiPromotionModel.HomePromotions.class);

                    setHomePromotionsData(PacManGameActivity.this, tempHomePromotions);

                    if (getHomePromotionsData(PacManGameActivity.this).getResponseCode() != 1) {
                        homePromotionMainView.setVisibility(View.GONE);
                    } else {

                        // The reply is cached under the "HOME_PRMT" key only on response code 1.
                        // getHomePromotions reads that entry and skips the network while a cached
                        // entry is returned.
                        new CommonFunctions().deleteAndInsertEntryInCache(context, "HOME_PRMT", "N/A", "Home Promotions", result, StaticApiTags.HOME_PROMOTION_TIME);

                        // setUpHomePromotionalBanner parses the same string again and overwrites
                        // homePromotions with its own copy.
                        setUpHomePromotionalBanner(result);

                        eFlyers = getHomePromotionsData(PacManGameActivity.this).geteFlyers();
                        if (eFlyers != null && eFlyers.size() > 0) {
                            // The stored eFlyer data and tip bitmap are cleared before the raw
                            // reply is saved again, so data from an earlier reply is replaced.
                            sessionManager.setEFlyData(null);
                            sessionManager.setEFlytipBit(null);
                            sessionManager.setEFlyData(result);
                            for (int i = 0; i < eFlyers.size(); i++) {
                                // A "full_screen_home" eFlyer is shown only once the saved
                                // next-show time has passed. loadBitmaphome moves that time
                                // forward, so with a banner frequency above zero only the first
                                // matching entry in this loop is shown.
                                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase("full_screen_home")) {
                                    long millisecond = Calendar.getInstance().getTimeInMillis();
                                    if (sessionManager.getEFlyHomeTime() <= millisecond) {
                                        loadBitmaphome(eFlyers.get(i).getBanner(), i);
                                    }
                                }
                                // For each "tips" entry the id and name are saved and the banner
                                // is loaded. With several tip entries each one overwrites the
                                // saved id and name, and all loads share loadtarget1.
                                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase("tips")) {
                                    sessionManager.setLoadTipEfyerBannerIdName(eFlyers.get(i).getId() + "", eFlyers.get(i).getName());
                                    loadBitmapTip(eFlyers.get(i).getBanner());
                                }
                            }
                        } else {
                            sessionManager.setEFlyData(null);
                            sessionManager.setEFlytipBit(null);
                        }
                    }
                } catch (Exception e) {
                    // Any parse or processing failure hides the promotion view and is reported to
                    // Crashlytics.
                    e.printStackTrace();
                    homePromotionMainView.setVisibility(View.GONE);
                    CrashlyticsHelper.logExcption(e);
                }
            }
        }
    };


    /**
     * Loads a tip banner and stores it in the session as a Base64 string. The target is created
     * once and reused by later calls. On success the bitmap is PNG-encoded; the quality argument
     * of 100 has no effect because PNG is lossless. Base64.DEFAULT inserts line breaks into the
     * text. A failed load leaves the stored value as it was, which the promotions callback has
     * just set to null.
     */
    public void loadBitmapTip(String url) {

        if (loadtarget1 == null) {
            loadtarget1 = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    try {

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        String imageBase64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

                        sessionManager.setEFlytipBit(imageBase64);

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


    /**
     * Shows the full-screen home eFlyer dialog and records when it may next appear. It returns at
     * once if the activity is finishing. Any exception, including an index outside eFlyers, is
     * printed and swallowed.
     */
    public void loadBitmaphome(final String url, final int position) {
        try {
            if (isFinishing()) {
                return;
            }

            // The next-show time is now plus the banner frequency in hours. For example, a
            // frequency of 6 adds 6 × 3,600,000 = 21,600,000 ms. The long literal makes the
            // product a long.
            long millisecond = Calendar.getInstance().getTimeInMillis() + (eFlyers.get(position).getBannerFrequency() * 3600000L);

            sessionManager.setEFlyHomeTime(millisecond);
            // The dialog fragment reads the banner URL from StaticData.eFlyHome rather than from
            // its arguments, so this must be set before show().
            StaticData.eFlyHome = url;
            InterstitialEFlyerAddDialogFragment newFragment = new InterstitialEFlyerAddDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from", 1);
            newFragment.setArguments(bundle);
            newFragment.show(getSupportFragmentManager(), "InterstitialEFlyerAddDialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getLogTag(PacManGameActivity activity) {
        return activity.TAG;
    }

    /**
     * Static accessor for homePromotions. callBackHomePromotions calls it right after
     * setHomePromotionsData, so it returns the reply just parsed.
     */
    public static ApiPromotionModel.HomePromotions getHomePromotionsData(final PacManGameActivity pacManGameActivity) {
        return pacManGameActivity.homePromotions;
    }

    public static void setHomePromotionsData(final PacManGameActivity pacManGameActivity, final ApiPromotionModel.HomePromotions homePromotions) {
        pacManGameActivity.homePromotions = homePromotions;
    }

    /**
     * Fills the promotion slider. When online, a cached "HOME_PRMT" entry is drawn directly; only
     * when none is returned is a fresh "home" listing requested, with the reply going to
     * callBackHomePromotions. When offline, the cache is read with the other flag value and drawn
     * if present; otherwise the view is left as it is.
     */
    private void getHomePromotions() {


        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            //Fetch from cache
            DatabaseModel.ApiResponseModel responseModel = new CommonFunctions().getcachedApiData(context, "HOME_PRMT", "N/A", true);

            if (responseModel == null) {
                Map<String, String> params = new HashMap<>();
                params.put("type", "home");
                new ListingApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(16, callBackHomePromotions);
            } else {

                setUpHomePromotionalBanner(responseModel.getValue());
            }

        } else {
            try {
                DatabaseModel.ApiResponseModel responseModel = new CommonFunctions().getcachedApiData(context, "HOME_PRMT", "N/A", false);

                if (responseModel != null) {
                    setUpHomePromotionalBanner(responseModel.getValue());
                }
            } catch (Exception e) {
                // When the offline cache path throws, the promotion view is hidden. A failure to
                // hide it, for example while it is still null, is only printed.
                try {
                    homePromotionMainView.setVisibility(View.GONE);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                e.printStackTrace();
                CrashlyticsHelper.logExcption(e);
            }
        }

    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pac_man_game);
        context = this;
        sessionManager = SessionManager.getInstance(this);

        pacman_webView = findViewById(R.id.wv_pacman);
        iv_backButtonPacman = findViewById(R.id.iv_backButtonPacman);
        ll_home_placeHolder = findViewById(R.id.ll_home_placeHolder);


        tv_title = findViewById(R.id.tv_snackman_title);
        // The title font is loaded from the app assets on every create.
        Typeface latoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        tv_title.setTypeface(latoRegular);

        iv_backButtonPacman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PacManGameActivity.this.onBackPressed();
            }
        });


        // JavaScript must be enabled for the game page and for the pacman_app bridge.
        // LOAD_NO_CACHE makes every load go to the network, and DOM storage plus multiple-window
        // support are turned on for the page.
        pacman_webView.getSettings().setJavaScriptEnabled(true);
        pacman_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        pacman_webView.getSettings().setSupportMultipleWindows(true);
        pacman_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        pacman_webView.getSettings().setDomStorageEnabled(true);

        try {
            // Exposes packmanJSInterface to page scripts as window.pacman_app. The SuppressLint
            // annotation on onCreate covers this call. Any failure here is only printed, and the
            // game then loads without score callbacks.
            pacman_webView.addJavascriptInterface(new packmanJSInterface(this), "pacman_app");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the app itself may start this screen for a result
        if (getCallingActivity() != null && !getCallingActivity().getPackageName().equals("com.syberia.crownit")) {
            // finish() only schedules the close, so the rest of onCreate, including the URL load,
            // still runs.
            finish();
        }

        pacman_webView.setWebViewClient(new myWebClient());
        pacman_webView.setWebChromeClient(new myChromeClient());


        // The caller must pass the "gameData" extra as startPackmanGame JSON. Gson returns null
        // for a null string, and data is dereferenced on the next line.
        data = new Gson().fromJson(getIntent().getStringExtra("gameData"), ApiPacmanModel.startPackmanGame.class);

        // Only response code 1 loads the game URL. Otherwise the WebView stays empty and the
        // splash is never hidden, because onPageFinished never fires.
        if (data.getResponseCode() == 1) {
            pacman_webView.loadUrl(data.getEventData().getGameUrl());
        }


    }


    /**
     * Keeps navigation that stays on the game's scheme and host inside the WebView and sends every
     * other URL to the system as an ACTION_VIEW intent.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same-origin URLs are loaded explicitly and true is returned in both branches, so the
            // WebView never handles a navigation by default. A URL that no installed app can open
            // only has its exception printed.
            if (isGameOrigin(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        private boolean isGameOrigin(String url) {
            if (url == null || data == null || data.getEventData() == null || data.getEventData().getGameUrl() == null) {
                return false;
            }
            Uri game = Uri.parse(data.getEventData().getGameUrl());
            Uri target = Uri.parse(url);
            return game.getHost() != null && game.getHost().equalsIgnoreCase(target.getHost())
                    && game.getScheme() != null && game.getScheme().equalsIgnoreCase(target.getScheme());
        }

        /**
         * The WebView is made visible at once, and the splash overlay is removed 500 ms later.
         * This runs on every page finish, including in-origin navigations.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // new Handler() binds to the main looper because this callback runs on the UI thread,
            // so the delayed view change happens on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.ll_snackman_splash).setVisibility(View.GONE);
                }
            }, 500);
            pacman_webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the console message but leaves handling to the default WebChromeClient behaviour.
     */
    public class myChromeClient extends android.webkit.WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String message = consoleMessage.message();

            return super.onConsoleMessage(consoleMessage);
        }
    }


    /**
     * Bridge object whose annotated methods page scripts call through pacman_app. WebView runs
     * these calls on a background thread, not the UI thread, so onDie starts the score upload from
     * that thread.
     */
    public class packmanJSInterface {
        private Context context;

        public packmanJSInterface(Context context) {
            this.context = context;
        }

        /**
         * The message text is ignored; each death sends the most recently cached score JSON.
         */
        @JavascriptInterface // must add annotation
        public void onDie(String message) {
            triggerPacmanScoreUpdate(PacManGameActivity.this) ;
        }

        @JavascriptInterface
        public void onScore(String jsonScoreUpdate) {
            PacManGameActivity.this.jsonScoreUpdate = jsonScoreUpdate;
            // No need for updating at this point... update on the next onDie method call
        }

        /**
         * Only flags the end of the game; it does not send a score or open any dialog.
         */
        @JavascriptInterface
        public void onGameOver(String message) {
            PacManGameActivity.this.isGameOver = true ;
        }
    }

    /**
     * Sends the cached score JSON together with the event id and gm id from data. It is called on
     * each onDie and from onPause. jsonScoreUpdate is passed as it is, which is null until the
     * page has called onScore.
     */
    private void updatePacmanScore() {
        isScoreBeingUpdated = true ;
        // After game over nothing more is sent, although isScoreBeingUpdated has already been set
        // true.
        if (isGameOver) return;
        new PacManDataHelper(context).updatePacmanScore(jsonScoreUpdate, data.getEventData().getId(), data.getEventData().getGmId());
    }

    /**
     * Receives the score-submission reply. A null reply does nothing. The JSON is parsed as a
     * SubmitResponse, and completed == 1 opens the game-over dialog. Parse failures and missing
     * nested objects are only printed.
     */
    @Override
    public void pacmanScoreUpdate(String json) {
        isScoreBeingUpdated = false ;
        if(json==null){
            return ;
        }

        try {
            ApiRapidRushModels.SubmitResponse submitResponse = new Gson().fromJson(json, ApiRapidRushModels.SubmitResponse.class);
            if (submitResponse.getGame().getCompleted() == 1)
                showDialogQuizComplete(submitResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static bridge used by the JavaScript interface to reach the private updatePacmanScore.
     */
    public static void triggerPacmanScoreUpdate(PacManGameActivity activity) {
        activity.updatePacmanScore() ;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the shared StaticData.callbackManager, which
        // must be non-null when any result arrives.
        StaticData.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Draws the promotion slider from a home-promotions JSON string. It needs ll_promo_reff,
     * rl_promo_banner_pHolder, mAutoLoopLayout and homePromotionMainView, which
     * showDialogQuizComplete assigns. The parsed reply also replaces homePromotions.
     */
    public void setUpHomePromotionalBanner(String result) {
        try {
            ll_promo_reff.setVisibility(View.VISIBLE);
            rl_promo_banner_pHolder.setVisibility(View.GONE);
            homePromotions = gson.fromJson(result, ApiPromotionModel.HomePromotions.class);

            // Code 1 with at least one promotion shows the slider. Code 1 with an empty list, or
            // code 0, hides the whole view. Any other code leaves the reference row visible and
            // the placeholder hidden. A parse failure or a null promotions list falls into the
            // catch and hides the view.
            switch (homePromotions.getResponseCode()) {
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
     * Builds the full-screen, non-cancelable game-over dialog from a completed SubmitResponse. It
     * returns when there is no context, the activity is finishing, or a dialog is already showing.
     * The sponsor popup is scheduled first, then the layout is set and shown, and finally the
     * views are bound.
     */
    public void showDialogQuizComplete(final ApiRapidRushModels.SubmitResponse submitResponse) {
        if (this.context == null) return;

        if (((Activity) this.context).isFinishing()) {
            return;
        }
        if (alert == null || !alert.isShowing()) {


            LocalyticsHelper.postSnackGameOver(this.context);
            alert = new Dialog(this.context);
            // When the event popup has showOnSummary equal to 1, the sponsor popup opens 1500 ms
            // after the dialog, unless a sponsor dialog is already showing at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (data != null && data.getPopup() != null && data.getPopup().getShowOnSummary() == 1) {


                        if (sponserDialog != null && sponserDialog.isShowing()) {
                            return;
                        }
                        sponserDialog = new Dialog(context, R.style.MoveFilter);
                        new PacManDataHelper(context).setUpSponsorPopUpFlow(sponserDialog, data.getPopup(), "Quiz Complete");
                    }

                }
            }, 1500);


            // requestWindowFeature must come before setContentView, because Android rejects it
            // once content has been added.
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.dialog_pacman_completed);
            alert.setCancelable(false);
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            alert.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            alert.show();


            final ImageView iv_fb_authButton = (ImageView) alert.findViewById(R.id.iv_fb_authButton);
            final TextView tv_login_txt = (TextView) alert.findViewById(R.id.tv_login_txt);
            final LinearLayout ll_current_score = (LinearLayout) alert.findViewById(R.id.ll_current_score);
            final TextView tv_ans_correct = (CrownitTextView) alert.findViewById(R.id.tv_ans_correct);
            final TextView tv_score = (CrownitTextView) alert.findViewById(R.id.tv_score);
            final CrownitTextView tv_your_bestscore = (CrownitTextView) alert.findViewById(R.id.tv_your_bestscore);
            final TextView tv_rank = (CrownitTextView) alert.findViewById(R.id.tv_rank);
            final TextView tv_top_score = (CrownitTextView) alert.findViewById(R.id.tv_top_score);
            final TextView tv_leaderboard = (CrownitTextView) alert.findViewById(R.id.tv_leaderboard);
            final ImageView iv_user_dp = (ImageView) alert.findViewById(R.id.iv_user_dp);
            final ImageView iv_topuser_dp = (ImageView) alert.findViewById(R.id.iv_topuser_dp);
            final ImageView iv_cross_btn = (ImageView) alert.findViewById(R.id.iv_cross);
            final RelativeLayout rl_top_score = (RelativeLayout) alert.findViewById(R.id.rl_top_score);
            final LinearLayout ll_buy_quiz = (LinearLayout) alert.findViewById(R.id.ll_buy_quiz);
            final LinearLayout ll_buy_quiz_paytm = (LinearLayout) alert.findViewById(R.id.ll_buy_quiz_paytm);
            final CrownitTextView playagaintext = (CrownitTextView) alert.findViewById(R.id.tv_play_again_txt);
            final TextView tv_crown_amt = (CrownitTextView) alert.findViewById(R.id.tv_crown_amt);
            final TextView tv_crown_redeem_txt = (CrownitTextView) alert.findViewById(R.id.tv_crown_redeem_txt);
            final TextView tv_paytm_amt = (CrownitTextView) alert.findViewById(R.id.tv_paytm_amt);
            final TextView tv_paytm_redeem_txt = (CrownitTextView) alert.findViewById(R.id.tv_paytm_redeem_txt);
            final TextView tv_tittle = (CrownitTextView) alert.findViewById(R.id.tv_quiz_complete_title);
            final TextView tv_current_toptxt = (CrownitTextView) alert.findViewById(R.id.tv_current_toptxt);
            final LinearLayout ll_score_share = (LinearLayout) alert.findViewById(R.id.ll_score_share);
            final CrownitTextView tv_free_game = (CrownitTextView) alert.findViewById(R.id.tv_free_game);
            final TextView tv_crown_balance = (CrownitTextView) alert.findViewById(R.id.tv_crown_balance);
            // The promotion views are inflated anew for each dialog and the fields are reassigned,
            // so later promotion callbacks act on this dialog's views.
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            homePromotionMainView = layoutInflater.inflate(R.layout.card_survey_banner, null);
            mAutoLoopLayout = (AutoLoopLayout) homePromotionMainView.findViewById(R.id.custom_slider);
            ll_promo_reff = (LinearLayout) homePromotionMainView.findViewById(R.id.ll_promo_reff);
            rl_promo_banner_pHolder = (RelativeLayout) homePromotionMainView.findViewById(R.id.rl_promo_banner_pHolder);
            ll_main_explore_container = (LinearLayout) alert.findViewById(R.id.ll_main_explore_container_pacman);
            // A game-over card with show == 1 replaces the promotion slider; otherwise the slider
            // is built and filled from the cache or the network.
            if (StaticData.gameOverCard != null && StaticData.gameOverCard.getShow() == 1) {
                buildGameOverUi();
            } else {
                CommonFunctions.buildPromotionUI(ll_main_explore_container, this, homePromotionMainView, mAutoLoopLayout, ll_promo_reff, rl_promo_banner_pHolder);

                getHomePromotions();
            }

            ll_score_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ShareGamesWinnerTemplateDialog winnerDialog = new ShareGamesWinnerTemplateDialog();
                        Bundle arguments = new Bundle();
                        arguments.putInt("idTextToShow", 4);
                        arguments.putInt("gameType", 3);
                        arguments.putString("userFbId", sessionManager.getFbId());
                        try {
                            // The leading "#" is stripped for the share card, so "#12" becomes
                            // "12". If the rank is null, replace throws and the raw value is used,
                            // which gives the string "null".
                            arguments.putString("rank", "" + submitResponse.getGame().getRank().replace("#", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                            arguments.putString("rank", "" + submitResponse.getGame().getRank());
                        }
                        arguments.putString("score", "" + submitResponse.getGame().getScore());
                        arguments.putString("screen", "Game home");
                        winnerDialog.setArguments(arguments);
                        winnerDialog.show(((Activity) context).getFragmentManager(), "ShareWinnerTemplateDialog");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            tv_ans_correct.setText("" + submitResponse.getGame().getDesc());
            tv_score.setText("" + submitResponse.getGame().getScore());


            // The best-score line is hidden when this game equals the best score, because the main
            // score already shows it.
            if (submitResponse.getGame().getScore() == submitResponse.getGame().getBestSocre()) {
                tv_your_bestscore.setVisibility(View.GONE);
            } else {
                tv_your_bestscore.setVisibility(View.VISIBLE);
            }


            tv_your_bestscore.setText("Your Best Score: " + submitResponse.getGame().getBestSocre());
            tv_rank.setText("" + submitResponse.getGame().getRank());

            tv_tittle.setText(submitResponse.getGame().getTitle());
            // The top-scorer section appears only when its show flag is 1. It loads the scorer's
            // profile picture at 200×200, and tapping the picture opens that profile.
            if (submitResponse.getGame().getTopScorer().getShow() == 1) {
                ll_current_score.setVisibility(View.VISIBLE);
                rl_top_score.setVisibility(View.VISIBLE);
                tv_current_toptxt.setText(submitResponse.getGame().getTopScorer().getTitle());

                tv_top_score.setText("" + submitResponse.getGame().getTopScorer().getDescription());
                FacebookProfilePicHelper facebookProfilePicHelper = new FacebookProfilePicHelper(context, submitResponse.getGame().getTopScorer().getFbId(), 200, 200, iv_topuser_dp, 1);
                iv_topuser_dp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ProfileHelper(context, submitResponse.getGame().getTopScorer().getFbId());
                    }
                });
            } else {
                rl_top_score.setVisibility(View.GONE);
            }
            // The buy section offers another life for crowns, plus an optional payment button when
            // paytmShow is 1. When show is not 1, both purchase rows are hidden.
            if (submitResponse.getGame().getBuyGame().getShow() == 1) {
                ll_current_score.setVisibility(View.VISIBLE);

                tv_crown_redeem_txt.setText(submitResponse.getGame().getBuyGame().getBtnText());
                playagaintext.setVisibility(View.VISIBLE);
                playagaintext.setText(submitResponse.getGame().getBuyGame().getTittle());
                ll_buy_quiz.setVisibility(View.VISIBLE);
                if (submitResponse.getGame().getBuyGame().getPaytmShow() == 1) {
                    ll_buy_quiz_paytm.setVisibility(View.VISIBLE);

                    LocalyticsHelper.postPaytmImpression(this, "Snackman", "Completed", "Game Life");
                    LocalyticsHelper.postPaytmImpressionScreen(this, "Snackman", "Completed", "Game Life");
                    LocalyticsHelper.postPaytmImpressionType(this, "Snackman", "Completed", "Game Life");

                    tv_paytm_amt.setText(getString(R.string.rupee_symbol) + " " + submitResponse.getGame().getBuyGame().getPaytm());
                    tv_paytm_redeem_txt.setText(submitResponse.getGame().getBuyGame().getPaytmBtnText());

                }
                tv_crown_amt.setText("" + submitResponse.getGame().getBuyGame().getCrowns());
                // The balance is floored and then rounded for display, so an eligible balance of
                // 123.7 shows "123 crowns left".
                double eligibleToRedeem = StaticData.eligibleToRedeem;
                eligibleToRedeem = Math.floor(StaticData.eligibleToRedeem);
                tv_crown_balance.setText((Math.round(eligibleToRedeem)) + " crowns left");

                // A survey is requested for every account type except 2; the type 2 branch further
                // down hides the purchase options and offers login.
                if (sessionManager.getUserAccountType() != 2) {
                    new SurveyApiHelper(context, 7, null, null).makeCalltoGetSurvey("survey_rapid_game", "");
                }

                // The payment path saves the redeem id and the purchasing game's name in the
                // session before starting PurchaseGameHelper. The fixed ids and item JSON are
                // passed along with the price taken from the reply.
                ll_buy_quiz_paytm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        sessionManager.set_Redeem_ID("2994");
                        sessionManager.set_Purchase_Game_Name("PacManGameActivity");
                        LocalyticsHelper.postBuymorelivesPaytm(PacManGameActivity.this, "Snackman", "Completed", "Game Life");
                        LocalyticsHelper.postBuymorelivesPaytmScreen(PacManGameActivity.this, "Snackman", "Completed", "Game Life");
                        LocalyticsHelper.postBuymorelivesPaytmType(PacManGameActivity.this, "Snackman", "Completed", "Game Life");
                        StaticData.outletName = "Buy Snackman Game Life";
                        new PurchaseGameHelper(PacManGameActivity.this, 114699, 3, "[{\"count\":1,\"id\":6657}]", submitResponse.getGame().getBuyGame().getPaytm() + "");
                    }
                });

                // The crown path redeems the listed crown price against the same option id "2994"
                // that the payment path stores.
                ll_buy_quiz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redeemCrowns(PacManGameActivity.this, submitResponse.getGame().getBuyGame().getCrowns(), "2994");
                        LocalyticsHelper.postSnackPlayAgain(context, "Game Over");
                    }
                });

            } else {
                ll_buy_quiz.setVisibility(View.GONE);
                ll_buy_quiz_paytm.setVisibility(View.GONE);
            }
            // A free game is offered when its show flag is 1. If no buy option is shown, the
            // redeem label takes the free-game text instead.
            if (submitResponse.getGame().getFreeGame().getShow() == 1) {
                tv_free_game.setVisibility(View.VISIBLE);
                ll_current_score.setVisibility(View.VISIBLE);
                if (submitResponse.getGame().getBuyGame().getShow() != 1) {
                    tv_crown_redeem_txt.setText("" + submitResponse.getGame().getFreeGame().getBtnText());
                }
                playagaintext.setVisibility(View.VISIBLE);
                tv_free_game.setText("" + submitResponse.getGame().getFreeGame().getBtnText());
                // Setting StaticData.startGameDirectly before opening JoinPacManActivity lets that
                // screen begin a new game; this screen then closes.
                tv_free_game.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StaticData.startGameDirectly = true;
                        Intent quizintent = new Intent(context, JoinPacManActivity.class);
                        startActivity(quizintent);
                        alert.dismiss();
                        finish();
                    }
                });
            } else {
                tv_free_game.setVisibility(View.GONE);
            }
            FacebookProfilePicHelper facebookProfilePicHelper = new FacebookProfilePicHelper(context, sessionManager.getFbId(), 200, 200, iv_user_dp, 1);

            // For account type 2, every purchase, free-game, leaderboard, share and play-again
            // control is hidden. The login prompt text is read from the stored guest dialog JSON,
            // and a Facebook login button is shown instead.
            if (sessionManager.getUserAccountType() == 2) {

                ll_buy_quiz_paytm.setVisibility(View.GONE);
                ll_buy_quiz.setVisibility(View.GONE);
                tv_free_game.setVisibility(View.GONE);
                tv_leaderboard.setVisibility(View.GONE);
                ll_score_share.setVisibility(View.GONE);
                playagaintext.setVisibility(View.GONE);
                // Only a JsonSyntaxException is caught here; the prompt text stays hidden when the
                // stored JSON does not parse.
                try {
                    TableLoginData tableLoginData = new Gson().fromJson(sessionManager.getGuestDialogText(), TableLoginData.class);
                    tv_login_txt.setText("" + tableLoginData.getGameJoin().getDescription());
                    tv_login_txt.setVisibility(View.VISIBLE);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }


                iv_fb_authButton.setVisibility(View.VISIBLE);

                // Setting openedLoginPopup makes onResume close this screen when the user returns
                // from the registration screen.
                iv_fb_authButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();

                        CrownitStaticData.screenParam = "Login card";
                        Intent intent = new Intent(context, NewRegistartionDialogActivity.class);
                        intent.putExtra("From", 12);
                        intent.putExtra("data", "0");
                        startActivity(intent);
                        openedLoginPopup = true;
                    }
                });
            }
            iv_user_dp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ProfileHelper(context, sessionManager.getFbId());
                }
            });
            // The cross closes both the dialog and the activity; because the dialog is not
            // cancelable, this and the other buttons are the ways out.
            iv_cross_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    finish();
                }
            });



            // Opens the past-winners screen, marked as coming from "Game Over", and closes this
            // game.
            tv_leaderboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();

                    Intent in = new Intent(context, PacManPastWinnersActivity.class);
                    in.putExtra("previousScreen", "Game Over");
                    startActivity(in);
                    finish();
                }

            });


        }
    }

    /**
     * Pausing ends the game session. The score is sent first, while data is still available, and
     * then the WebView is blanked, destroyed and set to null. The game therefore cannot continue
     * when the activity resumes.
     */
    @Override
    public void onPause() {
        updatePacmanScore(); // try to send up the score incase of going to background
        super.onPause();
        if (pacman_webView != null) {
            pacman_webView.loadUrl("about:blank");
            pacman_webView.destroy();
            pacman_webView = null;
        }
    }

    /**
     * Set when the login screen is opened from the game-over dialog, and read in onResume.
     */
    boolean openedLoginPopup = false;

    @Override
    public void onResume() {

        super.onResume();
        // The flag is cleared before finish() so that closing happens only once, on the first
        // resume after login.
        if (openedLoginPopup) {
            openedLoginPopup = false;
            finish();

        }
    }

    /**
     * Back presses are handled in order of priority. If the event popup has showOnBackPress equal
     * to 1, the first back press shows the sponsor popup. Later presses during play open the exit
     * dialog. After game over, the press falls through to the default behaviour. A press while the
     * sponsor popup is showing is ignored.
     */
    @Override
    public void onBackPressed() {
        if (data != null && data.getPopup() != null && data.getPopup().getShowOnBackPress() == 1 && !backPopUpShownOnce) {
            if (sponserDialog != null && sponserDialog.isShowing()) {
                return;
            }
            sponserDialog = new Dialog(context, R.style.MoveFilter);
            new PacManDataHelper(context).setUpSponsorPopUpFlow(sponserDialog, data.getPopup(), "Game Screen");
            backPopUpShownOnce = true;
        } else if (!isGameOver) {
            dialogExitScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the exit confirmation dialog. "Want to play" only dismisses it. Exit-home closes this
     * screen, and when this activity is the task root it first sends a HOME intent with
     * isHomeRefresh set, so the user does not leave the app. Any failure building the dialog is
     * printed, and no dialog is shown.
     */
    public void dialogExitScreen() {
        try {
            Dialog dialog = new Dialog(context, R.style.MoveFilter);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_tambola_exit_screen);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dialog.show();

            final TextView tv_title = dialog.findViewById(R.id.tv_title);
            final TextView tv_want_play = dialog.findViewById(R.id.tv_want_play);
            final TextView tv_exit = dialog.findViewById(R.id.tv_exit);
            final TextView tv_exit_home = dialog.findViewById(R.id.tv_exit_home);
            final ImageView iv_sad_emoji = dialog.findViewById(R.id.iv_sad_emoji);

            tv_want_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            tv_exit_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        if (isTaskRoot()) {
                            StaticData.isHomeRefresh = true;
                            new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
                            finish();
                        } else {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The full-exit option is hidden, but its handler would close every activity in the
            // task through finishAffinity.
            tv_exit.setVisibility(View.GONE);
            tv_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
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
     * Static bridge that the buy-with-crowns click uses to reach the private initiateRedeemption.
     */
    public static void redeemCrowns(PacManGameActivity activity, int amount, String optionId) {
        activity.initiateRedeemption(amount, optionId) ;
    }

    /**
     * Remembers the crown price so that callBackRedemptionHistory can deduct it from the balances
     * once the redemption succeeds.
     */
    int crownAmount = 0;

    /**
     * Starts a crown redemption for one more game. The option id and the JSON built by
     * createRedeemDataJson are sent through RedemptionApis, and the reply goes to
     * callBackRedemptionHistory.
     */
    private void initiateRedeemption(int amount,String redeemId){
        crownAmount = amount;
        // The progress dialog cannot be cancelled; only the redemption callback, or being offline,
        // dismisses it.
        progressDialog = ProgressDialog.show(context, "", "Please wait", true);
        progressDialog.setCancelable(false);

        Map<String, String> params = new HashMap<>();
        params.put("redeemOptionId", redeemId);
        params.put("redeemData", "" + createRedeemDataJson(amount));

        // When offline, the progress dialog is simply dismissed and no request or message follows.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            new RedemptionApis(params, apiHeaderCall()).execute(3, callBackRedemptionHistory);
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Handles the redemption reply. Nothing happens if the activity is finishing. The progress
     * dialog is dismissed, and a null or "null" reply stops there. Code 0, or code 1 with isDone
     * 0, shows the server's error text. Any other code is ignored.
     */
    NetworkInterface callBackRedemptionHistory = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result == null || result.equals("null")) {
            } else {
                try {
                    ApiRedemptionModel.DoRedemption doRedemption = gson.fromJson(result, ApiRedemptionModel.DoRedemption.class);
                    switch (doRedemption.getResponseCode()) {
                        case 0:
                            Toast.makeText(context, doRedemption.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            break;

                        case 1:
                            if (doRedemption.getIsDone() == 0) {
                                Toast.makeText(context, doRedemption.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // On success both balances drop by the price. For example,
                                // totalCrown "500" with crownAmount 50 becomes "450", and
                                // eligibleToRedeem 320.0 becomes 270.0. startGameDirectly makes
                                // the next screen start a game, and this one closes. A non-numeric
                                // totalCrown makes parseInt throw, which is logged to Crashlytics.
                                StaticData.totalCrown = Integer.toString(Integer.parseInt(StaticData.totalCrown) - crownAmount);
                                StaticData.eligibleToRedeem = StaticData.eligibleToRedeem - crownAmount;
                                StaticData.startGameDirectly = true;
                                finish();
                            }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                }
            }
        }
    };
}
