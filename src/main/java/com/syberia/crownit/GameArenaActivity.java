/*
 * Shows the games arena screen. On each resume it requests the arena data, then parses the JSON
 * reply with Gson and uses it to set fonts, header text, an optional eligibility card and a sorted
 * list of game cards in a RecyclerView. The views are looked up once in onCreate and kept in
 * fields. The network callback reaches them both directly and through static getters that take the
 * activity. The callback and the survey and e-flyer handlers all write to these views, so onCreate
 * must have bound them first. A progress dialog is opened before each request and closed when the
 * reply arrives.
 */
package com.syberia.crownit;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.RecyclerGameArenaAdapter;
import com.syberia.apis.UserApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.CheckinInterstitialEFlyerDialogFragment;
import com.syberia.helpers.CheckinEflyerDataHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.helpers.SurveyApiHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiGameArena;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.TambolaModels.TableGames;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.jetradarmobile.snowfall.SnowfallView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameArenaActivity extends BaseActivity {

    RecyclerView rv_arena;
    CrownitTextView tv_game_arena_title;
    CrownitTextView tv_descp;
    Context context;
    ImageView iv_backpress;
    /**
     * Set by apiCallForArena and reset to null by the callback after it is dismissed, so a later
     * callback finds no dialog to close.
     */
    ProgressDialog progressDialog;

    private RelativeLayout rl_header_card;
    private CrownitTextView tv_total_game_days;
    private CrownitTextView tv_days_text;
    private CrownitTextView tv_validity_meter_max;
    /**
     * Progress block that is made visible only when the eligibility card reports more than zero
     * available days.
     */
    private RelativeLayout ll_game_progress;
    private LinearLayout ll_validity_meter;
    private CrownitTextView tv_head_card_title;
    private CrownitTextView tv_header_desc;
    ImageView iv_joystick;
    ImageView iv_double_arrow;
    /**
     * The survey card and the "or" text (tv_or_txt) are shown and hidden together in
     * callBackSurveyPromo.
     */
    private RelativeLayout rl_survey;
    ImageView iv_survey_icon;
    private TextView tv_survey_head;
    private TextView tv_survey_desc;
    private TextView tv_or_txt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_arena);
        // Kept so the anonymous listeners and the network callback can use the activity as a
        // Context.
        context=this;
        rv_arena=(RecyclerView)findViewById(R.id.rv_arena);
        tv_game_arena_title=(CrownitTextView) findViewById(R.id.tv_game_arena_title);
        tv_descp=(CrownitTextView) findViewById(R.id.tv_descp);
        iv_backpress=(ImageView)findViewById(R.id.iv_backpress);
        rl_header_card=(RelativeLayout)findViewById(R.id.rl_game_header_card);
        tv_total_game_days=(CrownitTextView)findViewById(R.id.tv_total_game_days);
        tv_days_text=(CrownitTextView)findViewById(R.id.tv_days_text);
        tv_validity_meter_max=(CrownitTextView) findViewById(R.id.tv_validity_meter_max);
        ll_game_progress=(RelativeLayout)findViewById(R.id.ll_game_progress);
        ll_validity_meter=(LinearLayout)findViewById(R.id.ll_validity_meter);
        tv_head_card_title=(CrownitTextView)findViewById(R.id.tv_head_card_title);
        tv_header_desc=(CrownitTextView)findViewById(R.id.tv_header_desc);
        iv_joystick=(ImageView)findViewById(R.id.iv_joystick);
        iv_double_arrow=(ImageView)findViewById(R.id.iv_double_arrow);
        rl_survey=(RelativeLayout)findViewById(R.id.rl_survey);
        iv_survey_icon=(ImageView)findViewById(R.id.iv_survey_icon);
        tv_survey_head=(TextView)findViewById(R.id.tv_survey_head);
        tv_survey_desc=(TextView)findViewById(R.id.tv_survey_desc);
        tv_or_txt=(TextView)findViewById(R.id.tv_or_txt);


        // A vertical list, so the sorted cards stack with game cards above the other cards.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_arena.setLayoutManager(linearLayoutManager);

        iv_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both the toolbar navigation icon and iv_backpress route to onBackPressed, so either one
        // closes the screen in the same way.
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);

        // Setting toolbar as the ActionBar with setSupportActionBar() call
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow_black);
        toolbar.setTitle("Games Arena");
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Uses the key "fs_gaming_arena", which eflyerData also puts in the dialog's OutletID
        // argument.
        new CheckinEflyerDataHelper(context).checkDisplayTimeOfEflyer("fs_gaming_arena","",false);

        // snowfall only shows in December and on January 1st
        SnowfallView sfv = (SnowfallView) findViewById(R.id.sfv);
        Calendar calendar= Calendar.getInstance();
        // Any exception here is only logged, so the rest of onCreate still completes.
        try {
            // Examples: any December day shows the snow, January 1 shows it, January 2 hides it,
            // and March hides it.
            if(calendar.get(Calendar.MONTH)==Calendar.DECEMBER || calendar.get(Calendar.MONTH)==Calendar.JANUARY) {
                if(calendar.get(Calendar.MONTH)==Calendar.JANUARY && calendar.get(Calendar.DATE)!=1){
                    sfv.clearAnimation();
                    sfv.setVisibility(View.GONE);
                }else{
                    sfv.setVisibility(View.VISIBLE);
                }
            } else {
                sfv.clearAnimation();
                sfv.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Making the request in onResume rather than onCreate reloads the arena each time the
            // activity comes back to the foreground.
            apiCallForArena();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void apiCallForArena() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // Stored in the field so the callback can dismiss it.
            progressDialog = ProgressDialog.show(context, "", "Loading...", false);
            new UserApis(null, apiHeaderCall()).execute(UserApis.GAME_ARENA, callBackGameArena);
        } else {
            // When offline, no request is sent and no progress dialog is opened; only the
            // connectivity dialog appears.
            CommonFunctions.showSomethingWentWrongDialog(this,
                    "Internet connectivity error. Please try again.",true);
        }
    }

    /**
     * These static getters return view fields of the given activity. The callback calls them with
     * GameArenaActivity.this.
     */
    public static RelativeLayout getGameProgress(GameArenaActivity gameArenaActivity) {
        return gameArenaActivity.ll_game_progress;
    }

    public static LinearLayout getValidityMeter(GameArenaActivity gameArenaActivity){
        return gameArenaActivity.ll_validity_meter;
    }

    public static RelativeLayout getHeaderCard(GameArenaActivity gameArenaActivity) {
        return gameArenaActivity.rl_header_card;
    }

    public static CrownitTextView getDaysText(GameArenaActivity gameArenaActivity) {
        return gameArenaActivity.tv_days_text;
    }

    public static CrownitTextView getHeadCardTitle(GameArenaActivity gameArenaActivity){
        return gameArenaActivity.tv_head_card_title;
    }

    public static CrownitTextView getHeaderDesc(GameArenaActivity gameArenaActivity){
        return gameArenaActivity.tv_header_desc;
    }

    public static CrownitTextView getTotalGameDays(GameArenaActivity gameArenaActivity) {
        return gameArenaActivity.tv_total_game_days;
    }

    public static CrownitTextView getValidityMeterMax(GameArenaActivity gameArenaActivity) {
        return gameArenaActivity.tv_validity_meter_max;
    }

    /**
     * Handles the GAME_ARENA reply in this order. First it dismisses the dialog. A null reply then
     * shows the connectivity dialog, responseCode 0 shows the server's error message, and 1 fills
     * the screen. Any other code does nothing beyond closing the dialog.
     */
    public NetworkInterface callBackGameArena = new NetworkInterface() {
        @Override
        public void callback(String responseString) {
            //handle the response here
            try {
                // Skipped while the activity is finishing. Otherwise the dialog is dismissed and
                // cleared only if it is still showing.
                if (!isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (responseString == null) {
                CommonFunctions.showSomethingWentWrongDialog(GameArenaActivity.this,
                        "Internet connectivity error. Please try again.",true);
            }
            else {
                try {
                    // A parse failure or a missing field inside this block drops to the outer
                    // catch at the end, which only logs it. In that case the list adapter is never
                    // set.
                    final ApiGameArena gameArena = new Gson().fromJson(responseString, ApiGameArena.class);
                    int responseCode = gameArena.getResponseCode();
                    if (responseCode == 0) {
                        CommonFunctions.showSomethingWentWrongDialog(GameArenaActivity.this, gameArena.getErrorMessage()+"",true);
                    } else if (responseCode == 1) {
                        // The typeface from the assets is applied first. The TextFontChangeHelper
                        // calls below then run on most of these same views.
                        Typeface typefaceCrownItFont = Typeface.createFromAsset(context.getAssets(), "fonts/GOTHIC.TTF");
                        tv_game_arena_title.setTypeface(typefaceCrownItFont, Typeface.BOLD);
                        tv_descp.setTypeface(typefaceCrownItFont, Typeface.NORMAL);
                        getTotalGameDays(GameArenaActivity.this).setTypeface(typefaceCrownItFont,Typeface.NORMAL);
                        getDaysText(GameArenaActivity.this).setTypeface(typefaceCrownItFont,Typeface.NORMAL);
                        getHeaderDesc(GameArenaActivity.this).setTypeface(typefaceCrownItFont,Typeface.NORMAL);
                        getHeadCardTitle(GameArenaActivity.this).setTypeface(typefaceCrownItFont,Typeface.NORMAL);
                        getValidityMeterMax(GameArenaActivity.this).setTypeface(typefaceCrownItFont,Typeface.NORMAL);

                        tv_game_arena_title.setText(gameArena.getArenaDetails().getTitle()+"");
                        tv_descp.setText(gameArena.getArenaDetails().getDescription()+"");

                        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",tv_descp,1);
                        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",getHeaderDesc(GameArenaActivity.this),1);
                        CommonFunctions.TextFontChangeHelper(context,"montserrat_semibold.ttf",getTotalGameDays(GameArenaActivity.this),1);
                        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",getDaysText(GameArenaActivity.this),1);
                        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",getHeadCardTitle(GameArenaActivity.this),1);
                        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",getValidityMeterMax(GameArenaActivity.this),1);

                        try {
                            // Without an eligibility card, the header card keeps the visibility it
                            // has in the layout. With one, the card is shown and the branch
                            // depends on the available days. At 0, the card becomes clickable and
                            // a survey is requested. Above 0, the progress block replaces the card
                            // title.
                            if (gameArena.getArenaDetails().getEligibilityCard() != null) {
                                getHeaderCard(GameArenaActivity.this).setVisibility(View.VISIBLE);
                                // With 0 available days, the card's head title replaces the arena
                                // description set just above.
                                if (gameArena.getArenaDetails().getEligibilityCard().getAvailableDays() == 0) {
                                    tv_descp.setText(gameArena.getArenaDetails().getEligibilityCard().getHeadTitle());
                                    // A tap calls postUploadBillGameArena, then opens the card's
                                    // deep link through PromoClickHelper with the source "Game
                                    // Arena".
                                    getHeaderCard(GameArenaActivity.this).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            LocalyticsHelper.postUploadBillGameArena(context);
                                            new PromoClickHelper(context,
                                                    gameArena.getArenaDetails().getEligibilityCard().getDeepLink(), "Game Arena",false);
                                        }
                                    });
                                    // request the game arena survey from the api
                                    new SurveyApiHelper(context, 6, null, null).makeCalltoGetSurvey("survey_game_arena", "");
                                    // The total days are shown as the meter's maximum.
                                    // eligibilityCardProgressBar then draws the meter from the
                                    // available days.
                                    getValidityMeterMax(GameArenaActivity.this).setText(gameArena.getArenaDetails().getEligibilityCard().getTotalDays() + "");
                                    if((gameArena.getArenaDetails().getEligibilityCard().getTotalDays()+"").equals("")){
                                        getValidityMeterMax(GameArenaActivity.this).setText("30");
                                    }
                                    CommonFunctions.eligibilityCardProgressBar(context, getValidityMeter(GameArenaActivity.this), gameArena.getArenaDetails().getEligibilityCard().getAvailableDays());
                                } else {
                                    getGameProgress(GameArenaActivity.this).setVisibility(View.VISIBLE);
                                    getHeadCardTitle(GameArenaActivity.this).setVisibility(View.GONE);
                                    // The double arrow is hidden in this branch. It stays as the
                                    // layout sets it in the 0-days branch.
                                    iv_double_arrow.setVisibility(View.GONE);

                                    // Examples: 5 or 7 available days give the yellow joystick,
                                    // and 8 gives the green one.
                                    if(gameArena.getArenaDetails().getEligibilityCard().getAvailableDays() <= 7){
                                        iv_joystick.setImageResource(R.drawable.yellow_game_joystick);
                                    }
                                    else{
                                        iv_joystick.setImageResource(R.drawable.green_game_joystick);
                                    }
                                    getValidityMeterMax(GameArenaActivity.this).setText(gameArena.getArenaDetails().getEligibilityCard().getTotalDays() + "");
                                    if((gameArena.getArenaDetails().getEligibilityCard().getTotalDays()+"").equals("")){
                                        getValidityMeterMax(GameArenaActivity.this).setText("30");
                                    }
                                    CommonFunctions.eligibilityCardProgressBar(context, getValidityMeter(GameArenaActivity.this), gameArena.getArenaDetails().getEligibilityCard().getAvailableDays());
                                }
                                gameArena.getArenaDetails().getEligibilityCard().getAvailableExactDays();

                                // Both branches end here. They fill the exact day count, the games
                                // title and the subtitle from the same card.
                                getTotalGameDays(GameArenaActivity.this).setText(gameArena.getArenaDetails().getEligibilityCard().getAvailableExactDays() + "");
                                getDaysText(GameArenaActivity.this).setText(gameArena.getArenaDetails().getEligibilityCard().getGamesTitle() + "");
                                getHeaderDesc(GameArenaActivity.this).setText(gameArena.getArenaDetails().getEligibilityCard().getHeadSubTitle());
                            }
                        }catch(Exception e){
                            // Any exception while setting up the card hides the whole header card.
                            // The game list below is still built.
                            getHeaderCard(GameArenaActivity.this).setVisibility(View.GONE);
                            e.printStackTrace();
                        }

                        // adapter
                        List<TableGames> listData= gameArena.getArenaDetails().getGames();
                        // Ensures that only the first non-game item in server order receives the
                        // rush title, and only when that title is not blank.
                        boolean isRushTitle=true;
                        for(int i=0;i<listData.size();i++){


                            // A type equal to "game" in any letter case gives card type 0. A null
                            // or any other type gives 1.
                            if(listData.get(i).getType()!=null && listData.get(i).getType().equalsIgnoreCase("game")){
                                listData.get(i).setGameCardType(0);  // setting card type of game card.
                            }

                            else{
                                listData.get(i).setGameCardType(1);
                                if(isRushTitle && gameArena.getArenaDetails().getRushTitle()!=null && !gameArena.getArenaDetails().getRushTitle().trim().isEmpty()){
                                    listData.get(i).setGameCardTitle(gameArena.getArenaDetails().getRushTitle());
                                    isRushTitle=false;
                                }

                            }
                        }
                        // Sorts ascending by card type, so game cards come before the others.
                        // Collections.sort is stable, so each group keeps its server order.
                        // Example: [rush A, game B, rush C, game D] becomes [B, D, A, C], and A
                        // still carries the rush title and stays first among the non-game cards.
                        Collections.sort(listData, new Comparator<TableGames>() {
                            @Override
                            public int compare(final TableGames item1, final TableGames item2) {
                                // Returns -1, 0 or 1 from a plain comparison of the two integer
                                // card types.
                                return (item1.getGameCardType()<item2.getGameCardType() ? -1 : (item1.getGameCardType()==item2.getGameCardType() ? 0 : 1));
                            }
                        });
                        RecyclerGameArenaAdapter adapter=new RecyclerGameArenaAdapter(context,listData);
                        rv_arena.setAdapter(adapter);


                        // Each tap reads the title, status and deep link again from getGames() at
                        // the tapped position. It then sends the event and opens the deep link.
                        adapter.SetOnItemClickListener(new RecyclerGameArenaAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                LocalyticsHelper.postGameArenaElements(gameArena.getArenaDetails().getGames().get(position).getTitle(),gameArena.getArenaDetails().getGames().get(position).getStatus(),context);

                                new PromoClickHelper(context,
                                        gameArena.getArenaDetails().getGames().get(position).getDeepLink(), "Game Arena",false);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Shows or hides the survey card from a promotions reply. Code 0 hides it. Code 1 with
     * promotions shows it using the first promotion. Code 1 with an empty list hides it. Any other
     * code leaves the visibility as it was. A reply that is null or cannot be parsed ends in the
     * outer catch, which only logs it.
     */
    public void callBackSurveyPromo(String resultString)
    {
        try {
            final ApiPromotionModel.HomePromotions homePromotions = gson.fromJson(resultString, ApiPromotionModel.HomePromotions.class);
            //getting response code here
            int responseCode = homePromotions.getResponseCode();

            if (responseCode == 0) {
                rl_survey.setVisibility(View.GONE);

                tv_or_txt.setVisibility(View.GONE);

            } else if (responseCode == 1) {
                if(!homePromotions.getPromotions().isEmpty()) {
                    rl_survey.setVisibility(View.VISIBLE);
                    tv_or_txt.setVisibility(View.VISIBLE);

                    //for font's

                    try {
                        // A failure loading the font is caught here, so the texts below are still
                        // set.
                        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/GOTHIC.TTF");
                        tv_survey_head.setTypeface(typeface, Typeface.NORMAL);
                        tv_survey_desc.setTypeface(typeface, Typeface.NORMAL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A null or empty title falls back to the fixed heading. The description below
                    // falls back in the same way.
                    if (homePromotions.getPromotions().get(0).getTitle() != null && !homePromotions.getPromotions().get(0).getTitle().equalsIgnoreCase("")) {
                        tv_survey_head.setText("" + homePromotions.getPromotions().get(0).getTitle());
                    } else {
                        tv_survey_head.setText("Answer a few Questions and Play for FREE!");
                    }

                    if (homePromotions.getPromotions().get(0).getDescription() != null && !homePromotions.getPromotions().get(0).getDescription().equalsIgnoreCase("")) {
                        tv_survey_desc.setText("" + homePromotions.getPromotions().get(0).getDescription());
                    } else {
                        tv_survey_desc.setText("Get 1 Day of Play");
                    }
                    rl_survey.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The list is checked again at tap time before element 0 is read.
                                if (homePromotions != null && homePromotions.getPromotions().size() != 0) {

                                    LocalyticsHelper.postMiniSurvey(context, "survey_game_arena");
                                    // The shared StaticData mini-survey fields are set before the
                                    // first promotion is passed to PromoClickHelper.
                                    StaticData.fromMiniSurvey = true;
                                    StaticData.miniSurveyScreen = "survey_game_arena";
                                    StaticData.miniSurveyID="";
                                    StaticData.miniSurveyID = "";
                                    new PromoClickHelper(context, homePromotions.getPromotions().get(0), "", false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                else
                {
                    rl_survey.setVisibility(View.GONE);

                    tv_or_txt.setVisibility(View.GONE);
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the interstitial e-flyer dialog only when the reply is non-null, has responseCode 1
     * and contains at least one promotion. In every other case it does nothing. Errors are logged.
     */
    public void eflyerData(String response) {
        try {
            new StringBuilder().append("").append(response);
            if (response != null) {
                ApiPromotionModel.HomePromotions homePromotions = new Gson().fromJson(response, ApiPromotionModel.HomePromotions.class);
                //getting response code here
                int responseCode = homePromotions.getResponseCode();
                // checking for response type
                if (responseCode == 1) {
                    if(!homePromotions.getPromotions().isEmpty()){
                        //showing eflyer screen here
                        CheckinInterstitialEFlyerDialogFragment fragment = new CheckinInterstitialEFlyerDialogFragment();
                        Bundle args = new Bundle();
                        args.putString("OutletID", "fs_gaming_arena");
                        args.putString("outletName", "None");
                        args.putString("categoryId", "None");
                        args.putString("screen", "gaming arena");
                        // The raw reply string is passed to the fragment as "result", together
                        // with the fixed outlet and screen values above.
                        args.putString("result",response);
                        fragment.setArguments(args);
                        fragment.show(getSupportFragmentManager(), "CheckinInterstitialEFlyerDialogFragment");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
