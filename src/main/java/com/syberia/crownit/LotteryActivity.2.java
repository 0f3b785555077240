package com.syberia.crownit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.syberia.adapters.LotteryTicketGridAdapter;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.WeeklyRushGame;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.ApiSavingCardModel;
import com.syberia.models.TableLotteryHome;
import com.syberia.models.TablePromotions;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.StaticApiTags;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import java.util.Calendar;

/**
 * Lottery screen. It implements the callback interfaces of the app bar, the ticket grid adapter,
 * the weekly rush fragment and dialog dismissal, so all of these report back to this activity.
 */
public class LotteryActivity extends BaseActivity
        implements AppBarLayout.OnOffsetChangedListener,LotteryTicketGridAdapter.LetsPlay, WeeklyRushGame.LetsUpdate, DialogInterface.OnDismissListener {
    ApiOffersModel.Lottery lotteryData;
    Activity context;
    private LinearLayout ll_registrationstatus;
    private LinearLayout ll_menu_box;
    private RelativeLayout ll_mainPrizeWonUI;
    private LinearLayout ll_list_friends;
    private LinearLayout ll_empty_friend_list_playing;
    private LinearLayout ll_wr_fb_share;
    private int pageNo = 1;
    private boolean loading; // To identify if new list could be fetched or not
    private LinearLayoutManager llm_rv;
    private String tabSelected = "Friends";
    private boolean isLotteryFinised = false, isFastSpin = true, isUserWon = false, isDeltaStringSaved = false, isLotteryDeltaCall = false;
    private InterstitialAd mInterstitialAd;
    private ImageView mPrizeImage;
    private ImageView iv_timer_image, iv_winnerImage_new, iv_prizeImage_new, iv_eFlyer_banner, iv_wwr_dot;
    private LinearLayout ll_prize_name_count;
    private boolean mFlagfriend = true;
    private ProgressDialog mToggleProgress;
    private Handler mHandler;
    private Runnable mRunnable;
    private LinearLayout linear_main;
    private Bitmap logo;
    private CrownitTextView live_tv;
    private ApiSavingCardModel.SavingDetails savingCardData;
    private ProgressDialog pd_saving;
    private String s;
    private int showShareonPastWinner = 2;
    private String lottery_friends_result_from_delta, lottery_result_from_delta_call;
    private boolean isAdmob_rush_banner_loaded = false;
    private boolean isAdmob_rush_friends_loaded = false;

    int rush_type = 5;
    int rush_typeDeeplink = 0;


    boolean isToggleVisible = false;

    boolean stopAllthreads = false;

    boolean isNewWeeklyrush = false;

    private TableLotteryHome lotteryHomeData;

    private int eFlyerBannerId = 0;
    private String eFlyerBannerName = "NONE";

    /**
     * These static helpers take the activity as an argument and read, write or invoke its private
     * members for other classes. Each one dereferences obj, so callers must pass a non-null
     * instance.
     */
    public static boolean getDeltaStringSaved(LotteryActivity obj) {
        return obj.isDeltaStringSaved;
    }

    public static void setAdmobRushBannerLoaded(LotteryActivity obj,boolean admob_rush_banner_loaded) {
        obj.isAdmob_rush_banner_loaded = admob_rush_banner_loaded;
    }

    public static boolean getFastSpin(LotteryActivity obj) {
        return obj.isFastSpin;
    }

    public static void setAdmobRushFriendsLoaded(LotteryActivity obj,boolean admob_rush_friends_loaded) {
        obj.isAdmob_rush_friends_loaded = admob_rush_friends_loaded;
    }

    public static boolean getLotteryDeltaCall(LotteryActivity obj) {
        return obj.isLotteryDeltaCall;
    }

    public static void setFastSpin(LotteryActivity obj,boolean fastSpin) {
        obj.isFastSpin = fastSpin;
    }

    public static boolean getUserWon(LotteryActivity obj) {
        return obj.isUserWon;
    }

    public static void setLotteryDeltaCall(LotteryActivity obj,boolean isLotteryDelta)
    {
        obj.isLotteryDeltaCall = isLotteryDelta;
    }

    public static ImageView getEFlyerBanner(LotteryActivity obj) {
        return obj.iv_eFlyer_banner;
    }

    public static void setLotteryFinished(LotteryActivity obj,boolean isFinised)
    {
        obj.isLotteryFinised = isFinised;
    }

    public static ImageView getPrizeImageNew(LotteryActivity obj) {
        return obj.iv_prizeImage_new;
    }

    public static void setLoading(LotteryActivity obj,boolean val)
    {
        obj.loading = val;
    }

    public static ImageView getTimerImage(LotteryActivity obj) {
        return obj.iv_timer_image;
    }

    public static void setLogo(LotteryActivity obj,Bitmap bitmap)
    {
        obj.logo = bitmap;
    }

    public static ImageView getWinnerImageNew(LotteryActivity obj) {
        return obj.iv_winnerImage_new;
    }

    public static void setFlagFriend(LotteryActivity obj,boolean flag)
    {
        obj.mFlagfriend = flag;
    }

    public static ImageView getWwrDot(LotteryActivity obj) {
        return obj.iv_wwr_dot;
    }

    public static void setHandler(LotteryActivity obj,Handler handler)
    {
        obj.mHandler = handler;
    }

    public static LinearLayout getLinearMain(LotteryActivity obj) {
        return obj.linear_main;
    }

    public static void setInterstitialAd(LotteryActivity obj,InterstitialAd interstitialAd)
    {
        obj.mInterstitialAd = interstitialAd;
    }

    public static CrownitTextView getLiveTv(LotteryActivity obj) {
        return obj.live_tv;
    }

    public static void setRunnable(LotteryActivity obj,Runnable runnable)
    {
        obj.mRunnable= runnable;
    }

    public static LinearLayout getEmptyFriendListPlaying(LotteryActivity obj) {
        return obj.ll_empty_friend_list_playing;
    }

    public static void setToggleProgress(LotteryActivity obj,ProgressDialog progressDialog)
    {
        obj.mToggleProgress = progressDialog;
    }

    public static LinearLayout getListFriends(LotteryActivity obj) {
        return obj.ll_list_friends;
    }

    public static void setPageNo(LotteryActivity obj,int no)
    {
        obj.pageNo = no;
    }

    public static RelativeLayout getMainPrizeWonUI(LotteryActivity obj) {
        return obj.ll_mainPrizeWonUI;
    }

    public static void setSavingProgressDialog(LotteryActivity obj,ProgressDialog progressDialog)
    {
        obj.pd_saving = progressDialog;
    }

    public static LinearLayout getMenuBox(LotteryActivity obj) {
        return obj.ll_menu_box;
    }

    public static void setSavingCardData(LotteryActivity obj,ApiSavingCardModel.SavingDetails savingDetails)
    {
        obj.savingCardData = savingDetails;
    }

    public static LinearLayout getPrizeNameCount(LotteryActivity obj) {
        return obj.ll_prize_name_count;
    }

    public static void setShowShareOnPastWinner(LotteryActivity obj,int val)
    {
        obj.showShareonPastWinner = val;
    }

    public static LinearLayout getRegistrationStatus(LotteryActivity obj) {
        return obj.ll_registrationstatus;
    }

    public static void setTabSelected(LotteryActivity obj,String tabSelected)
    {
        obj.tabSelected = tabSelected;
    }

    public static LinearLayout getWrFbShare(LotteryActivity obj) {
        return obj.ll_wr_fb_share;
    }

    public static void invokeAddWinnerstoList(LotteryActivity obj,int pos)
    {
      obj.addWinnerstoList(pos);
    }

    public static LinearLayoutManager getRecyclerLayoutManager(LotteryActivity obj) {
        return obj.llm_rv;
    }

    public static void invokeAnimateViewToBottom(LotteryActivity obj)
    {
        obj.animate_view_to_bottom();
    }

    public static boolean getLoading(LotteryActivity obj) {
        return obj.loading;
    }

    public static void invokeArrowAnimation(LotteryActivity obj,int front_val)
    {
        obj.arrowAnimation(front_val);
    }

    public static Bitmap getLogo(LotteryActivity obj) {
        return obj.logo;
    }

    public static void invokeArrowImageClick(LotteryActivity obj)
    {
        obj.arrow_image_click();
    }

    public static TableLotteryHome getLotteryHomeData(LotteryActivity obj) {
        return obj.lotteryHomeData;
    }

    public static void invokeGetFriendsData(LotteryActivity obj,String data)
    {
        obj.getFriendsData(data);
    }

    public static String getLotteryFriendsResultFromDelta(LotteryActivity obj) {
        return obj.lottery_friends_result_from_delta;
    }

    public static void invokeGetLotteryData(LotteryActivity obj,String data)
    {
        obj.getLotteryData(data);
    }

    public static String getLotteryResultFromDeltaCall(LotteryActivity obj) {
        return obj.lottery_result_from_delta_call;
    }

    public static void invokeGetLotteryWinningGauys(LotteryActivity obj,int winnerImg,int index)
    {
         obj.getLotteryWinningGauys(winnerImg,index);
    }

    public static Handler getHandler(LotteryActivity obj) {
        return obj.mHandler;
    }

    public static void invokeHandleUserStatus(LotteryActivity obj,int type,int rewardRushLi){
        obj.handleUserStatus(type,rewardRushLi);
    }

    public static InterstitialAd getInterstitialAd(LotteryActivity obj) {
        return obj.mInterstitialAd;
    }

    public static void invokeLinearMainAnimation(LotteryActivity obj)
    {
        obj.linear_main_animation();
    }

    public static ImageView getPrizeImage(LotteryActivity obj) {
        return obj.mPrizeImage;
    }

    public static void invokeLiveAnimate(LotteryActivity obj)
    {
        obj.liveAnimate();
    }


    /**
     * Handles the lottery API response. The loading screen, progress bar and loading flag are
     * cleared first, before any checks, so the screen never stays blocked on a null or unparseable
     * result. Clearing loading lets the next page be requested.
     */
    NetworkInterface callBackLottery = new NetworkInterface() {
        @Override
        public void callback(String result) {


            findViewById(R.id.v_intermediate_screen).setVisibility(View.GONE);

            findViewById(R.id.progress_bar_white_bar).setVisibility(View.GONE);

            setLoading(LotteryActivity.this,false);

            try {
                // A null toggle progress throws here. That also skips the lottery dialog dismissal
                // below, because both share this try block.
                getToggleProgress(LotteryActivity.this).setVisibility(View.GONE);

                if (getLotteryProgressDialog(LotteryActivity.this)!=null)
                {
                    if (getLotteryProgressDialog(LotteryActivity.this).isShowing())
                    {
                        getLotteryProgressDialog(LotteryActivity.this).dismiss();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result == null || result.equals("null")) {
                getTag(LotteryActivity.this);
            } else {
                getTag(LotteryActivity.this);
                new StringBuilder().append("Result: ").append(result);
            }

            // A null result and the literal string "null" both count as a failed request.
            if (result == null || result.equals("null")) {
                new SnackbarHelper(getRootLayout(LotteryActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            } else {
                // The reload runs once, and the flag is reset so later responses do not repeat it.
                // This happens before parsing, so it runs even if parsing below fails.
                if (stopAllthreads) {
                    stopAllthreadsReloadData();
                    stopAllthreads = false;
                }

                try {
                    // Only delta calls are parsed here, to check the response code. Code 0 shows
                    // the error, code 1 passes the raw string on, and any other code does nothing
                    // and shows no message. Non-delta results go to getLotteryData unparsed, so
                    // lotteryData is only replaced on delta calls.
                    if (getLotteryDeltaCall(LotteryActivity.this)) {
                        lotteryData = gson.fromJson(result, ApiOffersModel.Lottery.class);
                        switch (lotteryData.getResponseCode()) {
                            case 0:
                                new SnackbarHelper(getRootLayout(LotteryActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                                break;
                            case 1:
                                invokeGetLotteryData(LotteryActivity.this, result);
                                break;
                        }
                    } else {
                        invokeGetLotteryData(LotteryActivity.this, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(getRootLayout(LotteryActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }
            }
        }

    };

    View homePromotionMainView;

    /**
     * Handles the saving card response. The progress dialog is closed before the result is looked
     * at.
     */
    NetworkInterface callBackSavingCard = new NetworkInterface() {

        @Override
        public void callback(String Result) {

            try {
                // The reference is cleared only when the dialog was showing. A dialog that is not
                // showing keeps its reference.
                if (getPdSaving(LotteryActivity.this) != null) {
                    if (getPdSaving(LotteryActivity.this).isShowing()) {
                        getPdSaving(LotteryActivity.this).cancel();
                        setSavingProgressDialog(LotteryActivity.this,null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null result is ignored without any message to the user.
            if (Result != null) {
                try {

                    LotteryActivity obj  =  LotteryActivity.this;
                    setSavingCardData(obj, obj.gson.fromJson(Result, ApiSavingCardModel.SavingDetails.class));
                    // Only response code 1 opens the saving dialog. Other codes and parse failures
                    // end silently, and failures are only logged.
                    if (getSavingCardData(LotteryActivity.this).getResponseCode()==1) {

                        savingDialogNew();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);

                }
            }

        }

    };

    /**
     * Handles the home promotions response, including the eFlyers that come with it.
     */
    NetworkInterface callBackHomePromotions = new NetworkInterface() {
        @Override
        public void callback(String Result) {


            if (Result != null) {
                Result.equals("null");
            }


            // Null or "null" hides the promotion section. Any exception while hiding it is
            // swallowed, so the callback still returns normally.
            if (Result == null || Result.equals("null")) {

                try {
                    homePromotionMainView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                try {
                    setHomePromotions(LotteryActivity.this, gson.fromJson(Result, ApiPromotionModel.HomePromotions.class));
                    switch (getHomePromotions(LotteryActivity.this).getResponseCode()) {
                        // default is placed before case 0 and falls through into it. Every
                        // response code other than 1 hides the promotion section.
                        default:

                        case 0:
                            homePromotionMainView.setVisibility(View.GONE);
                            break;
                        case 1:
                            // The raw response is cached under "HOME_PRMT" before the banner is
                            // built from it.
                            new CommonFunctions().deleteAndInsertEntryInCache(context, "HOME_PRMT", "N/A", "Home Promotions", Result, StaticApiTags.HOME_PROMOTION_TIME);
                            setUpHomePromotionalBanner(Result);

                            setEFlyers(LotteryActivity.this, getHomePromotions(LotteryActivity.this).geteFlyers());

                            // Stored eFlyer data and the tip bitmap are cleared before the new raw
                            // response is saved. This stops a stale tip image from outliving the
                            // data it came from.
                            if (getEFlyers(LotteryActivity.this) != null && getEFlyers(LotteryActivity.this).size() > 0) {
                                LotteryActivity.getSessionManager(LotteryActivity.this).setEFlyData(null);
                                LotteryActivity.getSessionManager(LotteryActivity.this).setEFlytipBit(null);
                                LotteryActivity.getSessionManager(LotteryActivity.this).setEFlyData(Result);
                                // Each flyer is checked for both sources. Sources are compared
                                // case-insensitively, and flyers with a null source are skipped.
                                for (int i = 0; i < getEFlyers(LotteryActivity.this).size(); i++) {
                                    if (((TablePromotions) getEFlyers(LotteryActivity.this).get(i)).getSource() != null) {

                                        if (((TablePromotions) getEFlyers(LotteryActivity.this).get(i)).getSource().equalsIgnoreCase("full_screen_home")) {

                                            Calendar cal = Calendar.getInstance();
                                            long timeNow = cal.getTimeInMillis();
                                            // A full-screen home flyer loads only once the stored
                                            // home time has been reached (stored time <= now) and
                                            // both onboarding steps have been shown. For example,
                                            // a stored time one hour ahead means no load for that
                                            // hour.
                                            if (LotteryActivity.getSessionManager(LotteryActivity.this).getEFlyHomeTime() <= timeNow) {
                                                if (LotteryActivity.getSessionManager(LotteryActivity.this).isOnBoardingImageShown() && LotteryActivity.getSessionManager(LotteryActivity.this).isOnBoardingSurveyShown()) {

                                                    loadBitmaphomeBanner(((TablePromotions) getEFlyers(LotteryActivity.this).get(i)).getBanner(), i);

                                                }

                                            }

                                        }
                                    }
                                    if (((TablePromotions) getEFlyers(LotteryActivity.this).get(i)).getSource() != null) {
                                        if (((TablePromotions) getEFlyers(LotteryActivity.this).get(i)).getSource().equalsIgnoreCase("tips")) {
                                            // Each "tips" flyer overwrites the stored id and name,
                                            // so when several are present the last one in the list
                                            // wins. The id is stored as a string.
                                            LotteryActivity.getSessionManager(LotteryActivity.this).setLoadTipEfyerBannerIdName("" + ((TablePromotions) getEFlyers(LotteryActivity.this).get(i)).getId(), ((TablePromotions) getEFlyers(LotteryActivity.this).get(i)).getName());
                                            loadBitmapTip(((TablePromotions) getEFlyers(LotteryActivity.this).get(i)).getBanner());
                                        }
                                    }
                                }

                            } else {
                                // With a null or empty flyer list, both stored eFlyer data and the
                                // tip bitmap are cleared.
                                LotteryActivity.getSessionManager(LotteryActivity.this).setEFlyData(null);
                                LotteryActivity.getSessionManager(LotteryActivity.this).setEFlytipBit(null);
                            }
                            break;
                    }
                } catch (Exception e) {
                    // A parse failure hides the promotion section and is logged, with no message
                    // to the user.
                    e.printStackTrace();
                    homePromotionMainView.setVisibility(View.GONE);
                    CrashlyticsHelper.logExcption(e);
                }
            }

        }
    };
}
