/*
 * Shows a month-by-month gem collection screen: it loads interstitial and banner ads when session
 * flags allow, fills a promotion slider, and asks GemsDataHelper for the gem data of the current
 * calendar month. setDataInViews parses a gem-details JSON response, draws earned and unearned
 * gems in a grid plus a separate row for leftovers, lists rewards and earning history, and sets
 * the month arrows. The month and year fields are shared state: the arrows, the no-record branch
 * and the claim success dialog each read or move them before requesting that month's data again.
 * Claiming goes through a confirmation dialog that asks GemsDataHelper to claim by reward id, and
 * showClaimSucessfulDialog parses a claim response and reloads the shown month when closed.
 */
package com.syberia.crownit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.GemsRecyclerViewAdapter;
import com.syberia.adapters.GemsRewardsAdapter;
import com.syberia.adapters.GemsTakingHistoryAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GemsDataHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.GemsModels.ApiClaimGemsReward;
import com.syberia.models.GemsModels.ApiGemsDetails;
import com.syberia.models.GemsModels.TableClaimPopup;
import com.syberia.models.GemsModels.TableGemsRewardCard;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class GemsDetailsActivity extends BaseActivity {
    /**
     * Set to this activity in setUpUI, then passed to the helpers, adapters, dialogs and analytics
     * calls below.
     */
    Context context;
    RecyclerView recycler_gems,recycler_rewards,recycler_gems_history;
    SessionManager sessionManager;
    ImageView iv_info,iv_gem_icon1,iv_gem_icon2,iv_gem_icon3,iv_gem_leftarrow,iv_gem_rightarrow;
    RelativeLayout r_chu_1,r_chu_2,r_chu_3;
    LinearLayout ll_rchutia_issue,ll_promo_reff;
    CrownitTextView tv_gem_history_txt,tv_gem_month,tv_rewards_txt;
    /**
     * width is the display width in pixels; heightForSlider is derived from it in setUpUI and used
     * as the slider's minimum height.
     */
    int width,heightForSlider;
    CrownitTextView tv_gem_description;
    /**
     * year and month hold the month being shown or requested, with month kept in the range 1 to
     * 12; currentYear and currentMonth are fixed at launch and mark the latest month, for which
     * the right arrow is greyed.
     */
    int year=0,currentYear=0;
    int month=0, currentMonth=0;
    private AutoLoopLayout mAutoLoopLayout;
    private InterstitialAd mInterstitialAd;
    private String TAG = GemsDetailsActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gems_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Gems");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        try {

            // The interstitial is requested only when the session flag equals 1, and any exception
            // here is caught so that the screen setup below still runs.
            if (SessionManager.getInstance(context).getAdInterstitialGemsON() == 1) {
                InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(),
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                mInterstitialAd = interstitialAd;
                                // The ad is shown as soon as it finishes loading, without waiting
                                // for any user action.
                                mInterstitialAd.show(GemsDetailsActivity.this);
                                LocalyticsHelper.postThirdPartyAdEvent("Interstitial", "Gems_Detail_Android_I", context);
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Clearing the field leaves no ad to show after a failed load.
                                mInterstitialAd = null;
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setUpUI must come first because it assigns context and the view fields that the
        // promotion callback and setDataInViews use.
        try {
            setUpUI();
            getHomePromotions();
            Calendar calendar = Calendar.getInstance();
            year = currentYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, the range the arrow
            // handlers wrap around; January is 0 and becomes 1.
            month = currentMonth =calendar.get(Calendar.MONTH) + 1;

            // First request, for the month shown at launch; later requests reuse the same month
            // and year fields.
            GemsDataHelper gemsdataHelper = new GemsDataHelper(context);
            gemsdataHelper.getGemsMonthlyData(month, year);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The request is sent only when a connection is detected; otherwise the slider keeps its
     * layout state. The reply is handled by callBackHomePromotions, and the "gems" type selects
     * this screen's promotions.
     */
    private void getHomePromotions() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "gems");
            new ListingApis(map, BaseActivity.apiHeaderCall()).execute(ListingApis.PROMOTIONS_HOME_LIST, callBackHomePromotions);
        }
    }

    /**
     * Binds every view field and sets context and sessionManager, so it has to run before any
     * other method touches those fields.
     */
    private void setUpUI() {
        context = GemsDetailsActivity.this;
        sessionManager = SessionManager.getInstance(GemsDetailsActivity.this);
        recycler_gems=findViewById(R.id.recycler_gems);
        recycler_rewards=findViewById(R.id.recycler_rewards);
        recycler_gems_history=findViewById(R.id.recycler_gems_history);
        iv_gem_icon1=(ImageView)findViewById(R.id.iv_gem_icon1);
        iv_gem_icon2=(ImageView)findViewById(R.id.iv_gem_icon2);
        iv_gem_icon3=findViewById(R.id.iv_gem_icon3);
        r_chu_1=findViewById(R.id.r_chu_1);
        r_chu_2=findViewById(R.id.r_chu_2);
        r_chu_3=findViewById(R.id.r_chu_3);
        ll_rchutia_issue=findViewById(R.id.ll_rchutia_issue);
        tv_gem_history_txt=findViewById(R.id.tv_gem_history_txt);
        tv_rewards_txt=findViewById(R.id.tv_rewards_txt);
        tv_gem_month=findViewById(R.id.tv_gem_month);
        tv_gem_description =findViewById(R.id.tv_gem_description);
        mAutoLoopLayout = findViewById(R.id.custom_slider);
        ll_promo_reff = findViewById(R.id.ll_promo_reff);
        iv_gem_leftarrow=findViewById(R.id.iv_gem_leftarrow);
        iv_gem_rightarrow=findViewById(R.id.iv_gem_rightarrow);

        iv_info=(ImageView)findViewById(R.id.iv_info);

        // get real height &width
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            // The slider gets a 3:2 shape: a 1080 px wide display gives a minimum height of 720
            // px; the cast truncates any fraction.
            heightForSlider = (int) (width / 1.5);
            mAutoLoopLayout.setMinimumHeight(heightForSlider);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The banner is requested only when the session flag equals 1, and it stays GONE until its
        // listener reports a loaded ad, so no empty slot shows.
        if(sessionManager.getAdMobON()==1) {
            try {
                AdView adView_gems = (AdView)findViewById(R.id.adView_gems);
                AdRequest adRequestBanner = new AdRequest.Builder().build();
                adView_gems.loadAd(adRequestBanner);
                adView_gems.setVisibility(View.GONE);
                adView_gems.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView_gems.setVisibility(View.VISIBLE);
                        LocalyticsHelper.postThirdPartyAdEvent("Banner", "Gems  Details B", context);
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

    }


    /**
     * Shows the confirmation dialog for a reward whose button status is 1. Its texts come from
     * modelObjects, gems supplies the gem count and id, and pos is the reward's list position,
     * logged as "t" plus the position, so position 2 becomes "t2".
     */
    private void showDialogtoClaimPrize(final Context context, TableGemsRewardCard.TableGemsReward gems,
                                        TableClaimPopup modelObjects, final int pos) {
        try {
            // The cast needs an Activity context; returning early avoids attaching a dialog to an
            // activity that is already closing.
            if (((Activity) context).isFinishing()) {
                return;
            }
            final Dialog dialog = new Dialog(context, R.style.MoveFilter);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.dialog_claim_gem_reward);
            // Not cancelable, so only the close icon, the cancel button or the claim button can
            // dismiss it.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dialog.show();
            Button btn_cancel = (Button) dialog.findViewById(R.id.tv_cgr_btn_cancle);
            TextView tv_title = (CrownitTextView) dialog.findViewById(R.id.tv_cgr_title);
            TextView tv_gr_desc = (CrownitTextView) dialog.findViewById(R.id.tv_cgr_desc);
            Button btn_claim = (Button) dialog.findViewById(R.id.tv_cgr_btn_claim);
            ImageView close_cgr = (ImageView) dialog.findViewById(R.id.iv_close_cgr);

            close_cgr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Concatenating with "" turns a null getter result into the text "null" instead of
            // throwing.
            btn_claim.setText("" + modelObjects.getOkBtnText());
            tv_gr_desc.setText("" + modelObjects.getDescription());
            tv_title.setText("" + modelObjects.getTitle());
            // A null or empty cancel text hides the cancel button, leaving the close icon and the
            // claim button.
            if (modelObjects.getCancelBtnText() == null || modelObjects.getCancelBtnText().equalsIgnoreCase("")) {
                btn_cancel.setVisibility(View.GONE);
            } else {
                btn_cancel.setText("" + modelObjects.getCancelBtnText());
                btn_cancel.setVisibility(View.VISIBLE);
            }
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            btn_claim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each analytics call has its own try block, so a failure in one still lets
                    // the other call and the claim request run.
                    try {
                        LocalyticsHelper.postClaimGem(context, "" + gems.getGemCount(), "t" + pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        LocalyticsHelper.postClaimPopUp(context, "" + gems.getGemCount(), "t" + pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    GemsDataHelper gemsdataHelper = new GemsDataHelper(context);
                    // The claim is made by the reward id as a string, and the dialog is dismissed
                    // right after, without waiting for the claim's outcome.
                    gemsdataHelper.makeCalltoClaimGems("" + gems.getId());
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the promotions reply: the slider and its container are shown when responseCode is 1
     * and at least one promotion is present, and the container is hidden for an empty list. Any
     * other response code leaves visibility as it was, and parse errors are printed and sent to
     * Crashlytics.
     */
    NetworkInterface callBackHomePromotions = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if(result!=null) result.equals("null");
            // Both a Java null and the literal text "null" count as no response.
            if (result != null && !result.equals("null")) {
                try {
                    ApiPromotionModel.HomePromotions homePromotions = gson.fromJson(result, ApiPromotionModel.HomePromotions.class);
                    if (homePromotions.getResponseCode() == 1) {
                        if (homePromotions.getPromotions().size() > 0) {
                            mAutoLoopLayout.setVisibility(View.VISIBLE);
                            ll_promo_reff.setVisibility(View.VISIBLE);
                            CommonFunctions.setPromotionalSlider(context, mAutoLoopLayout, homePromotions.getPromotions(), "Gems", 0, true);
                        } else {
                            ll_promo_reff.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    CrashlyticsHelper.logExcption(ex);
                }
            }
        }
    };




    /**
     * A value of 1 enables an arrow with the green image, and any other value greys it. Both
     * arrows use the same images, and the right one is turned 180 degrees to point the other way.
     * Each call replaces both click listeners, which capture that call's left and right values, so
     * the arrows act on the most recent call.
     */
    public void disableEnableButton(int left, int right){
        try {
            if (left == 1) {
                iv_gem_leftarrow.setImageResource(R.drawable.arrow_green_left);
            } else {
                iv_gem_leftarrow.setImageResource(R.drawable.arrow_gem_grey);
            }

            if (right == 1) {
                iv_gem_rightarrow.setImageResource(R.drawable.arrow_green_left);
                iv_gem_rightarrow.setRotation(180);
            } else {
                iv_gem_rightarrow.setImageResource(R.drawable.arrow_gem_grey);
                iv_gem_rightarrow.setRotation(180);
            }

            iv_gem_leftarrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        LocalyticsHelper.postChangeMonthGems(context, "Previous");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A greyed left arrow only logs the tap. Otherwise the month steps back and
                    // wraps from 1 to 12 of the year before, so month 1 of year Y becomes month 12
                    // of Y-1, and that month is requested.
                    if (left == 1) {
                        // Going back always leaves a later month to move to, so the right arrow
                        // turns green before the new data arrives.
                        iv_gem_rightarrow.setImageResource(R.drawable.arrow_green_left);
                        month--;
                        if (month == 0) {
                            month = 12;
                            year = year - 1;
                        }
                        GemsDataHelper gemsdataHelper = new GemsDataHelper(context);
                        gemsdataHelper.getGemsMonthlyData(month, year);
                    }


                }
            });

            iv_gem_rightarrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        LocalyticsHelper.postChangeMonthGems(context, "Next");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Moving forward wraps from 12 to 1 of the next year and enables both arrows
                    // at once; setDataInViews sets them again once the new month's data arrives. A
                    // greyed right arrow just applies left on and right off again.
                    if (right == 1) {
                        month++;
                        if (month == 13) {
                            year = year + 1;
                            month = 1;
                        }
                        disableEnableButton(1, 1);
                        GemsDataHelper gemsdataHelper = new GemsDataHelper(context);
                        gemsdataHelper.getGemsMonthlyData(month, year);
                    } else {

                        disableEnableButton(1, 0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Parses a gem-details JSON string. responseCode 1 is handled by recordFound, responseCode 0
     * shows the generic error dialog, and other codes change nothing. Parse errors are not caught
     * here, so they pass to the caller.
     */
    public void setDataInViews(String gemsDetails) {
        Gson g = new Gson();
        ApiGemsDetails gemsDetailsModel = g.fromJson(gemsDetails, ApiGemsDetails.class);

        switch (gemsDetailsModel.getResponseCode()) {
            case 1:
                switch (gemsDetailsModel.getRecordFound()) {
                    // With no record for the requested month, the left arrow is greyed, the right
                    // one enabled, and the month fields step one month forward with the same wrap
                    // as the right arrow, so month 12 becomes month 1 of the next year.
                    case 0:
                        disableEnableButton(0, 1);
                        month++;
                        if (month == 13) {
                            year = year + 1;
                            month = 1;
                        }
                        break;
                    case 1:
                        if (gemsDetailsModel.getGemDetails() != null) {

                            // The right arrow is greyed only when the returned month and year
                            // match the month at launch.
                            if(gemsDetailsModel.getGemDetails().getMonth()==currentMonth && gemsDetailsModel.getGemDetails().getYear()==currentYear){
                                disableEnableButton(1,0);
                            }else {
                                disableEnableButton(1,1);
                            }

                                tv_gem_month.setText(gemsDetailsModel.getGemDetails().getMonthTitle());
                                tv_gem_description.setText("" + gemsDetailsModel.getGemDetails().getDescription());
                                // The info icon opens WebActionActivity with the info URL only
                                // when it is non-empty; otherwise its listener is removed, so a
                                // URL from an earlier month cannot open.
                                if (gemsDetailsModel.getGemDetails().getInfoUrl() != null && !gemsDetailsModel.getGemDetails().getInfoUrl().equalsIgnoreCase("")) {
                                    iv_info.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            LocalyticsHelper.postGemsTnC(context);
                                            Intent intent = new Intent(context, WebActionActivity.class);
                                            intent.putExtra("action_content", gemsDetailsModel.getGemDetails().getInfoUrl());
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    iv_info.setOnClickListener(null);
                                }

                                GridLayoutManager gridlayoutManager = null;
                                // Grid columns by total gems: 1 gives one column, 2 or 4 give two,
                                // and 3 or any other total give three.
                                switch (gemsDetailsModel.getGemDetails().getTotalGems()) {
                                    case 1:
                                        gridlayoutManager = new GridLayoutManager(context, 1);
                                        break;
                                    case 2:
                                    case 4:
                                        gridlayoutManager = new GridLayoutManager(context, 2);
                                        break;

                                    case 3:
                                        gridlayoutManager = new GridLayoutManager(context, 3);
                                        break;
                                    default:
                                        gridlayoutManager = new GridLayoutManager(context, 3);
                                }

                                gridlayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                                gridlayoutManager.supportsPredictiveItemAnimations();
                                gridlayoutManager.setSmoothScrollbarEnabled(false);
                                recycler_gems.setLayoutManager(gridlayoutManager);
                                // realChutiya is the number of gem cells in the grid,
                                // hahahachuitya counts the user's gems beyond that number, and
                                // remindgem counts the gems placed in the separate row.
                                int realChutiya = 0;
                                int hahahachuitya = 0;
                                int remindgem = 0;
                                int total = gemsDetailsModel.getGemDetails().getTotalGems();
                                int userGems = gemsDetailsModel.getGemDetails().getUserGems();
                                realChutiya = total;

                                // gems that do not fill a full row of three are shown separately
                                if (total >= 5) {
                                    // Totals of 5 or more keep whole rows of three in the grid: 8
                                    // gives 2 leftovers and 6 grid cells, while 9 gives none.
                                    // Totals below 5 stay in the grid with the columns chosen
                                    // above.
                                    if (total % 3 != 0) {
                                        remindgem = total % 3;
                                        realChutiya = total - remindgem;
                                    }

                                } else {
                                    remindgem = 0;
                                }
                                // When the user holds more gems than the grid has cells, the grid
                                // is drawn full and the excess goes to the separate row: total 8
                                // with 7 user gems gives 6 filled cells and an excess of 1.
                                if (realChutiya < gemsDetailsModel.getGemDetails().getUserGems()) {

                                    hahahachuitya = gemsDetailsModel.getGemDetails().getUserGems() - realChutiya;
                                    userGems = realChutiya;
                                }


                                GemsRecyclerViewAdapter gemsrecyclerGemsrec = new GemsRecyclerViewAdapter(context, realChutiya, userGems);
                                recycler_gems.setAdapter(gemsrecyclerGemsrec);


                                // The three row slots are hidden first; 1 leftover then shows only
                                // the third slot and 2 leftovers show the first two. Since the
                                // remainder of dividing by 3 is 1 or 2 here, no other case is
                                // reached.
                                if (remindgem > 0) {
                                    r_chu_1.setVisibility(View.GONE);
                                    r_chu_2.setVisibility(View.GONE);
                                    r_chu_3.setVisibility(View.GONE);
                                    switch (remindgem) {
                                        case 1:
                                            r_chu_3.setVisibility(View.VISIBLE);
                                            ll_rchutia_issue.setVisibility(View.VISIBLE);
                                            break;
                                        case 2:
                                            r_chu_1.setVisibility(View.VISIBLE);
                                            ll_rchutia_issue.setVisibility(View.VISIBLE);
                                            r_chu_2.setVisibility(View.VISIBLE);
                                    }

                                    // All remainder icons are first reset to grey; the non-zero
                                    // cases then set some icons gold.
                                    iv_gem_icon1.setImageResource(R.drawable.gem_grey);
                                    iv_gem_icon2.setImageResource(R.drawable.gem_grey);
                                    iv_gem_icon3.setImageResource(R.drawable.gem_grey);
                                    // Gold icons by excess count: 1 sets the first and third icons
                                    // gold, 2 or 3 set the first and second, and 0 keeps all three
                                    // grey.
                                    switch (hahahachuitya) {
                                        case 1:
                                            iv_gem_icon1.setImageResource(R.drawable.gem_gold);
                                            iv_gem_icon3.setImageResource(R.drawable.gem_gold);
                                            break;
                                        case 2:
                                            iv_gem_icon2.setImageResource(R.drawable.gem_gold);
                                            iv_gem_icon1.setImageResource(R.drawable.gem_gold);
                                            break;
                                        case 3:
                                            iv_gem_icon2.setImageResource(R.drawable.gem_gold);
                                            iv_gem_icon1.setImageResource(R.drawable.gem_gold);
                                            break;
                                        case 0:
                                            iv_gem_icon2.setImageResource(R.drawable.gem_grey);
                                            iv_gem_icon1.setImageResource(R.drawable.gem_grey);
                                            iv_gem_icon3.setImageResource(R.drawable.gem_grey);

                                    }
                                } else {
                                    // With no leftovers, the separate row is hidden.
                                    ll_rchutia_issue.setVisibility(View.GONE);
                                }


                                // The rewards title and list are shown only when the reward card
                                // has at least one reward; otherwise both are hidden.
                                if (gemsDetailsModel.getGemDetails().getRewardCard().getRewards().size() > 0) {
                                    tv_rewards_txt.setText("" + gemsDetailsModel.getGemDetails().getRewardCard().getTitle());
                                    recycler_rewards.setLayoutManager(new LinearLayoutManager(context));
                                    GemsRewardsAdapter adapter = new GemsRewardsAdapter(context, gemsDetailsModel.getGemDetails().getRewardCard().getRewards());
                                    recycler_rewards.setAdapter(adapter);

                                    adapter.setOnItemClickListener(new GemsRewardsAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // Button status 1 opens the claim dialog for that
                                            // reward, status 2 passes its deep link to a new
                                            // PromoClickHelper, and any other status does nothing.
                                            if (gemsDetailsModel.getGemDetails().getRewardCard().getRewards().get(position).getBtnStatus() == 1) {
                                                showDialogtoClaimPrize(
                                                        context,
                                                        gemsDetailsModel.getGemDetails().getRewardCard().getRewards().get(position),
                                                        gemsDetailsModel.getGemDetails().getRewardCard().getRewards().get(position).getClaimPopup(),
                                                        position);

                                            } else if (gemsDetailsModel.getGemDetails().getRewardCard().getRewards().get(position).getBtnStatus() == 2) {
                                                PromoClickHelper promoClickHelper = new PromoClickHelper(context, gemsDetailsModel.getGemDetails().getRewardCard().getRewards().get(position).getDeepLink(), "Gem Details", false);
                                            }

                                        }
                                    });
                                    tv_rewards_txt.setVisibility(View.VISIBLE);
                                    recycler_rewards.setVisibility(View.VISIBLE);
                                } else {
                                    tv_rewards_txt.setVisibility(View.GONE);
                                    recycler_rewards.setVisibility(View.GONE);
                                }


                                // The earning history follows the same pattern: title and list are
                                // shown for one or more earnings and hidden for none.
                                if (gemsDetailsModel.getGemDetails().getGemEarningsCard().getEarnings().size() > 0) {
                                    tv_gem_history_txt.setText("" + gemsDetailsModel.getGemDetails().getGemEarningsCard().getTitle());
                                    GemsTakingHistoryAdapter gemsTakingHistoryAdapter = new GemsTakingHistoryAdapter(context, gemsDetailsModel.getGemDetails().getGemEarningsCard().getEarnings());
                                    recycler_gems_history.setLayoutManager(new LinearLayoutManager(context));
                                    recycler_gems_history.setAdapter(gemsTakingHistoryAdapter);
                                    tv_gem_history_txt.setVisibility(View.VISIBLE);
                                    recycler_gems_history.setVisibility(View.VISIBLE);
                                } else {
                                    tv_gem_history_txt.setVisibility(View.GONE);
                                    recycler_gems_history.setVisibility(View.GONE);
                                }
                        }
                        break;
                }
                break;
            case 0:
                CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                break;
        }
    }



    /**
     * Parses a claim response and shows a success dialog with its title, description and info
     * message. It is not cancelable, so its single button is the way out, and that button reloads
     * the month in the shared fields so the screen reflects the claim.
     */
    public void showClaimSucessfulDialog(String claimMessage) {
        try {
            if (((Activity) context).isFinishing()) {
                return;
            }
            Gson g = new Gson();
            ApiClaimGemsReward claimGemsReward = g.fromJson(claimMessage, ApiClaimGemsReward.class);

            final Dialog dialog = new Dialog(context, R.style.MoveFilter);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.dialog_gem_claimpopup);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dialog.show();

            ImageView iv_prize = (ImageView) dialog.findViewById(R.id.iv_prize);
            Button r_cd_claim_btn = (Button) dialog.findViewById(R.id.tv_cd_claim_btn);
            TextView tv_cd_congrats_msg = (CrownitTextView) dialog.findViewById(R.id.tv_cd_congrats_msg);
            TextView tv_cd_congrats_title = (CrownitTextView) dialog.findViewById(R.id.tv_cd_congrats_title);
            TextView tv_cd_cong_msg = (CrownitTextView) dialog.findViewById(R.id.tv_cd_cong_msg);

            tv_cd_congrats_title.setText("" + claimGemsReward.getClaimDetails().getTitle());
            tv_cd_congrats_msg.setText("" + claimGemsReward.getClaimDetails().getDescription());
            tv_cd_cong_msg.setText("" + claimGemsReward.getClaimDetails().getInfoMessgae());
            if (claimGemsReward.getClaimDetails().getImage() != null && !claimGemsReward.getClaimDetails().getImage().equalsIgnoreCase("")) {
                // The prize image is fetched only for a non-empty URL, with the default prize
                // drawable shown until it loads; otherwise the layout's image stays.
                Picasso.with(context).load(claimGemsReward.getClaimDetails().getImage()).placeholder(R.drawable.default_prize).into(iv_prize);
            }


            r_cd_claim_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    GemsDataHelper gemsdataHelper = new GemsDataHelper(context);
                    // Requests the same month and year again instead of the launch month, so the
                    // user stays on the month they claimed from.
                    gemsdataHelper.getGemsMonthlyData(month, year);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
