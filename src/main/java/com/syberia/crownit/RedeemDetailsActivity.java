/*
 * Shows one redemption option, lets the user pick how many of each of its offers to redeem, and
 * submits the choice. onCreate works out which option to load from a deep-link path or an intent
 * extra, then getRedemtionOptionsDetail fetches it, and the callback field fills the screen and
 * adds one offer row per server offer. The rows' listeners keep three pieces of shared state in
 * step: totalAmountSelected, totalVoucherCount, and the list of per-row title/count/total arrays.
 * doRedeem checks that state and opens a confirmation dialog, whose confirm button calls
 * initiateRedeemption; callBackRedemptionHistory then handles the reply, debits the static
 * balances and routes the user on through showDialog. A Timer started in onResume and cancelled in
 * onStop redraws the balance label once a second.
 */
package com.syberia.crownit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.RedeemDetailsAdapter;
import com.syberia.apis.RedemptionApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.FbInviteScreenHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiRedemptionModel;
import com.syberia.models.TableOffer;
import com.syberia.models.TablePromotions;
import com.syberia.models.TableRedeemOptions;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
import com.syberia.utils.autoslider.AutoLoopSlider;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds both the server data and the user's current selection in instance fields. The anonymous
 * listeners and network callbacks reach those fields mostly through the static accessors further
 * down, each of which takes the activity as its first argument. The UI is built twice: once in
 * onCreate from the intent, and again when the details response arrives.
 */
public class RedeemDetailsActivity extends BaseActivity
{
    private static CrownitEditText et_focusdown;
    /**
     * This field is static so that the static expandText can scroll it. Each onCreate overwrites
     * it, so it always points at the scroll view of the most recently created instance.
     */
    private static ScrollView redeem_scrolview;
    private String allowedMultiply;
    String bannerImage;
    private CrownitButton btn_doRedeem;
    private String buttonText;
    private ApiRedemptionModel.GetRedeemOptionDetails data;
    private ApiRedemptionModel.DoRedemption data_do_redeem;
    private String ddValues;
    private String emailId;
    private String fbMessage;
    /**
     * Filled in onCreate from sessionManager.getUserDetails(). The details callback reads its
     * "fbEmail" entry when no alternative email is stored.
     */
    private HashMap<String, String> hashmap_sessionData;
    String howToRedeem;
    String imageRedeem;
    private ImageView imgView_affliate_bg;
    private String isActive;
    private String isEmail;
    ImageView iv_ard_au_arrow;
    ImageView iv_ard_htr_arrow;
    ImageView iv_ard_tc_arrow;
    LinearLayout ll_ard_aboutUs;
    private LinearLayout ll_ard_affliate;
    private LinearLayout ll_ard_au_text;
    LinearLayout ll_ard_howtoredeem;
    private LinearLayout ll_ard_htr_text;
    private LinearLayout ll_ard_tc_text;
    LinearLayout ll_ard_termscondition;
    private LinearLayout ll_mainScroll;
    private LinearLayout ll_od_mainVoucherAvailable;
    private LinearLayout lv_outletOffers;
    String mAboutUS;
    private AutoLoopSlider mAutoLoopLayout;
    /**
     * A value of -1 means there is no cap. Any other value is the largest total the selection may
     * reach: the first-row preselection and the increase button both compare against it, and the
     * charity checkbox does not.
     */
    private int maxAmount;
    private String minAmount;
    private String mobileNoToRecharge;
    private String note;
    String offerText;
    int redeemCountLimit;
    private TableRedeemOptions redeemData;
    private String redeemId;
    private String redeemName;
    CrownitTextView rf_tv_crownBal;
    RelativeLayout rl_ard_htr_txt;
    RelativeLayout rl_ard_text_au;
    RelativeLayout rl_ard_text_tc;
    private RelativeLayout rl_featuredOutlets;
    private RelativeLayout rl_redeem_detail_main;
    private String[] spinnerArray;
    private ArrayAdapter<String> spinnerArrayAdapter;
    private String spinnerResult;
    private TableOffer tableOutletsData;
    private CrownitTextView toolbar_title;
    private String totalCrown;
    private CrownitTextView tv_affliate_msg;
    private CrownitTextView tv_affliate_ticketCount;
    private CrownitTextView tv_alert1;
    CrownitTextView tv_ard_au;
    CrownitTextView tv_ard_au_text;
    CrownitTextView tv_ard_choose_number;
    CrownitTextView tv_ard_htr_txt;
    CrownitTextView tv_ard_talktime;
    CrownitTextView tv_ard_tc;
    CrownitTextView tv_ard_tc_text;
    CrownitTextView tv_ard_total_amt;
    CrownitTextView tv_ard_tx_htr;
    CrownitTextView tv_moreOutlets;
    private CrownitTextView tv_shop_now;
    private CrownitTextView tv_voucherAvailableText;
    String type;
    private Context context;
    private int j;
    private ProgressDialog progressDialog;
    private String message;
    private Timer timer;
    private TimerTask timerTask;
    private boolean pendingPublishReauthorization;
    private HashMap<String, String> localData;
    private String TAG;
    private int totalBill;
    /**
     * Set to true just before the DO_REDEEM request is sent and cleared at the start of
     * callBackRedemptionHistory. While it is true, initiateRedeemption sends no second request.
     */
    private boolean isRedemptionInProgress;
    /**
     * Holds one String[] per offer row, indexed by the row's position: {title, selected count,
     * total cost}. The row listeners replace entries in place. setAdapter hands this same list to
     * the confirmation dialog's RecyclerView.
     */
    private List<String[]> list;
    private int count;
    String couponAmt;
    private boolean mflag_htr;
    private boolean mflag_tc;
    private boolean mflag_au;
    /**
     * The sum of the amounts the user has selected across all rows. doRedeem compares it with
     * StaticData.eligibleToRedeem, and a successful redemption subtracts it from both static
     * balances.
     */
    private int totalAmountSelected;
    /**
     * The number of units selected across all rows. It is shown as "N Coupons" in the confirmation
     * dialog and sent with the buy analytics event.
     */
    private int totalVoucherCount;
    /**
     * Handles the DO_REDEEM response. It first undoes the busy state set up by
     * initiateRedeemption, then reports the result.
     */
    NetworkInterface callBackRedemptionHistory;
    /**
     * Handles the GET_REDEEM_OPTION_DETAILS response. It copies the option into fields and builds
     * every server-driven part of the screen.
     */
    NetworkInterface callback;
    
    /**
     * Besides the defaults, the constructor sets context to the activity itself, which is what
     * getActivityContext returns. The default message text is replaced by the server's message
     * once the details load.
     */
    public RedeemDetailsActivity() {
        this.context = this;
        this.j = -1;
        this.progressDialog = null;
        this.message = "Eligible to Redeem Crowns is the number of crowns currently available for you to redeem.Your eligibility increases every seconds.This is in accordance with our fair-usage policy.";
        this.timer = null;
        this.timerTask = null;
        this.pendingPublishReauthorization = false;
        this.localData = new HashMap<String, String>();
        this.TAG = RedeemDetailsActivity.class.getSimpleName();
        this.totalBill = 0;
        this.isRedemptionInProgress = false;
        this.list = new ArrayList<String[]>();
        this.count = 0;
        this.couponAmt = "0";
        this.mflag_htr = false;
        this.mflag_tc = false;
        this.mflag_au = false;
        this.totalAmountSelected = 0;
        this.totalVoucherCount = 0;
        this.callBackRedemptionHistory = new NetworkInterface() {
            @Override
            public void callback(final String s) {
                // Returns early when the activity is closing, so none of the views or dialogs
                // below are touched after finish.
                if (((Activity)getActivityContext(RedeemDetailsActivity.this)).isFinishing()) {
                    return;
                }
                // Clears the in-progress flag so a later tap can send a new request. It also
                // re-enables the redeem button that initiateRedeemption disabled.
                setRedemptionInProgress(RedeemDetailsActivity.this, false);
                if (!getBtnDoRedeem(RedeemDetailsActivity.this).isEnabled()) {
                    getBtnDoRedeem(RedeemDetailsActivity.this).setEnabled(true);
                }
                // Dismisses the progress dialog and drops the reference, so later code does not
                // act on a dismissed dialog. Any exception from dismissing, for example when the
                // window is already gone, is only printed.
                try {
                    if (getProgressDialog(RedeemDetailsActivity.this) != null && getProgressDialog(RedeemDetailsActivity.this).isShowing()) {
                        getProgressDialog(RedeemDetailsActivity.this).dismiss();
                        setProgressDialog(RedeemDetailsActivity.this, null);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // A null body and the literal text "null" are both treated as a failed call and
                // shown as the generic snackbar.
                if (s != null && !s.equals("null")) {
                    try {
                        getLogTag(RedeemDetailsActivity.this);
                        new StringBuilder().append("Result: ").append(s);
                        setDoRedemption(RedeemDetailsActivity.this, RedeemDetailsActivity.this.gson.fromJson(s, ApiRedemptionModel.DoRedemption.class));
                        // Response code 0 shows the server's error message in a snackbar. Code 1
                        // is handled below. Any other code leaves the screen unchanged apart from
                        // the busy state already cleared above.
                        switch (getDoRedemption(RedeemDetailsActivity.this).getResponseCode()) {
                            case 0: {
                                new SnackbarHelper(getRedeemDetailMain(RedeemDetailsActivity.this), getDoRedemption(RedeemDetailsActivity.this).getErrorMessage().toString(), SnackbarHelper.duration(0));
                                break;
                            }
                            case 1: {
                                // isDone 0 means the server declined the request. Its error
                                // message is shown in the single-button "Ok" dialog (type 4), and
                                // no balance is changed.
                                if (getDoRedemption(RedeemDetailsActivity.this).getIsDone() == 0) {
                                    RedeemDetailsActivity.this.showDialog(getDoRedemption(RedeemDetailsActivity.this).getErrorMessage(), 4, 0);
                                    break;
                                }
                                // Debits both static balances locally by the selected total
                                // instead of fetching them again. For example, totalCrown "500"
                                // with 120 selected becomes "380", and eligibleToRedeem 300.0
                                // becomes 180.0, so the label shows 180. A totalCrown that is not
                                // an integer string makes parseInt throw, which ends in the catch
                                // below.
                                StaticData.totalCrown = Integer.toString(Integer.parseInt(StaticData.totalCrown) - getTotalAmountSelected(RedeemDetailsActivity.this));
                                StaticData.eligibleToRedeem -= getTotalAmountSelected(RedeemDetailsActivity.this);
                                RedeemDetailsActivity.this.rf_tv_crownBal.setText("" + (int)StaticData.eligibleToRedeem);
                                // When showDetails is 1, the redemption id goes to dialog type 5
                                // so that its Ok button can open RedemptionDetailsActivity for
                                // that id. With -1, Ok goes to HomeActivity instead, unless the
                                // invite-friends flag is set.
                                if (getDoRedemption(RedeemDetailsActivity.this).getRedemptionDetails().getShowDetails() == 1) {
                                    RedeemDetailsActivity.this.showDialog("Your request is being processed.", 5, getDoRedemption(RedeemDetailsActivity.this).getRedemptionDetails().getId());
                                    break;
                                }
                                RedeemDetailsActivity.this.showDialog("Your request is being processed.", 5, -1);
                                break;
                            }
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        CrashlyticsHelper.logExcption(ex);
                        new SnackbarHelper(getRedeemDetailMain(RedeemDetailsActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                    }
                }
                else {
                    new SnackbarHelper(getRedeemDetailMain(RedeemDetailsActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }
            }
        };
        this.callback = new NetworkInterface() {
            @Override
            public void callback(final String s) {
                try {
                    // Unlike callBackRedemptionHistory, this callback does not check isFinishing
                    // before touching the views.
                    if (getProgressDialog(RedeemDetailsActivity.this) != null && getProgressDialog(RedeemDetailsActivity.this).isShowing()) {
                        getProgressDialog(RedeemDetailsActivity.this).dismiss();
                        setProgressDialog(RedeemDetailsActivity.this, null);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                if (s != null && !s.equals("null")) {
                    try {
                        getLogTag(RedeemDetailsActivity.this);
                        new StringBuilder().append("Result: ").append(s);
                        setOptionDetails(RedeemDetailsActivity.this, RedeemDetailsActivity.this.gson.fromJson(s, ApiRedemptionModel.GetRedeemOptionDetails.class));
                        switch (getOptionDetails(RedeemDetailsActivity.this).getResponseCode()) {
                            case 0: {
                                new SnackbarHelper(getRedeemDetailMain(RedeemDetailsActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                                break;
                            }
                            case 1: {
                                // Copies the option record into fields. redeemId is overwritten by
                                // the id the server returned. isEmail and isActive are kept as
                                // strings and later compared with "1" and "0".
                                setRedeemData(RedeemDetailsActivity.this, getOptionDetails(RedeemDetailsActivity.this).getRedeemOptionDetails());
                                setRedeemId(RedeemDetailsActivity.this, String.valueOf(getRedeemData(RedeemDetailsActivity.this).getRedeemId()));
                                setRedeemName(RedeemDetailsActivity.this, getRedeemData(RedeemDetailsActivity.this).getName());
                                setNote(RedeemDetailsActivity.this, getRedeemData(RedeemDetailsActivity.this).getNote());
                                setFbMessage(RedeemDetailsActivity.this, getRedeemData(RedeemDetailsActivity.this).getFbMessage());
                                setButtonText(RedeemDetailsActivity.this, getRedeemData(RedeemDetailsActivity.this).getButtonText());
                                setIsEmail(RedeemDetailsActivity.this, String.valueOf(getRedeemData(RedeemDetailsActivity.this).getIsEmail()));
                                setMaxAmount(RedeemDetailsActivity.this, getRedeemData(RedeemDetailsActivity.this).getMaxAmount());
                                setIsActive(RedeemDetailsActivity.this, "" + getRedeemData(RedeemDetailsActivity.this).getIsActive());
                                setMessage(RedeemDetailsActivity.this, getRedeemData(RedeemDetailsActivity.this).getMessage());
                                // The server's type replaces whatever onCreate took from the deep
                                // link or the redeemType extra. addRedeemOfferChild reads
                                // this.type, so this assignment must happen before the offer rows
                                // are built below.
                                RedeemDetailsActivity.this.type = getRedeemData(RedeemDetailsActivity.this).getType();
                                RedeemDetailsActivity.this.offerText = getRedeemData(RedeemDetailsActivity.this).getOfferText();
                                RedeemDetailsActivity.this.bannerImage = getRedeemData(RedeemDetailsActivity.this).getBannerImage();
                                RedeemDetailsActivity.this.imageRedeem = getRedeemData(RedeemDetailsActivity.this).getImage();
                                RedeemDetailsActivity.this.howToRedeem = getRedeemData(RedeemDetailsActivity.this).getHowToRedeem();
                                RedeemDetailsActivity.this.redeemCountLimit = getRedeemData(RedeemDetailsActivity.this).getRedeemCountLimit();
                                RedeemDetailsActivity.this.mAboutUS = getRedeemData(RedeemDetailsActivity.this).getAboutUs();
                                // The affiliate card is shown only when showVoucherOutlet is 1,
                                // the outlet details exist, and their type equals "affiliate"
                                // ignoring case. Otherwise a nonzero voucherOutletId shows a
                                // banner that starts CheckinHelper for that outlet. In every other
                                // case the banner is hidden.
                                if (getRedeemData(RedeemDetailsActivity.this).getShowVoucherOutlet() == 1 && getRedeemData(RedeemDetailsActivity.this).getVoucherOutletDetails() != null && getRedeemData(RedeemDetailsActivity.this).getVoucherOutletDetails().getType() != null && getRedeemData(RedeemDetailsActivity.this).getVoucherOutletDetails().getType().equalsIgnoreCase("affiliate")) {
                                    openAffiliateCard(RedeemDetailsActivity.this, getRedeemData(RedeemDetailsActivity.this).getVoucherOutletDetails());
                                }
                                else if (getRedeemData(RedeemDetailsActivity.this).getVoucherOutletId() != 0) {
                                    getVoucherAvailableLayout(RedeemDetailsActivity.this).setVisibility(View.VISIBLE);
                                    getVoucherAvailableText(RedeemDetailsActivity.this).setText(getRedeemData(RedeemDetailsActivity.this).getVoucherOutletMessage());
                                    getVoucherAvailableLayout(RedeemDetailsActivity.this).setOnClickListener(new View.OnClickListener() {
                                        public void onClick(final View view) {
                                            new CheckinHelper(getActivityContext(RedeemDetailsActivity.this), getRedeemData(RedeemDetailsActivity.this).getVoucherOutletId());
                                        }
                                    });
                                }
                                else {
                                    getVoucherAvailableLayout(RedeemDetailsActivity.this).setVisibility(View.GONE);
                                }
                                // Rows are added in server order, and the loop index becomes each
                                // row's position. That index is its slot in list, and position 0
                                // is the row that may start preselected.
                                if (getRedeemData(RedeemDetailsActivity.this).getRedemptionOffers() != null && getRedeemData(RedeemDetailsActivity.this).getRedemptionOffers().size() > 0) {
                                    final LayoutInflater from = LayoutInflater.from(getActivityContext(RedeemDetailsActivity.this));
                                    for (int i = 0; i < getRedeemData(RedeemDetailsActivity.this).getRedemptionOffers().size(); ++i) {
                                        addRedeemOffer(RedeemDetailsActivity.this, from, getRedeemData(RedeemDetailsActivity.this).getRedemptionOffers().get(i), i);
                                    }
                                }
                                // An inactive option that has a message shows that message and
                                // hides the redeem button. An inactive option without a message
                                // keeps the button visible.
                                if (getIsActive(RedeemDetailsActivity.this).equalsIgnoreCase("0") && getMessage(RedeemDetailsActivity.this) != null) {
                                    getTvAlert1(RedeemDetailsActivity.this).setText("" + getMessage(RedeemDetailsActivity.this));
                                    getTvAlert1(RedeemDetailsActivity.this).setVisibility(View.VISIBLE);
                                    getBtnDoRedeem(RedeemDetailsActivity.this).setVisibility(View.GONE);
                                }
                                else {
                                    getTvAlert1(RedeemDetailsActivity.this).setVisibility(View.GONE);
                                    getBtnDoRedeem(RedeemDetailsActivity.this).setVisibility(View.VISIBLE);
                                }
                                // When showPromotions is 1, the slider appears only if the
                                // promotions list is non-empty. An empty list then shows nothing,
                                // and the banner fallback is not tried. The fallback runs only
                                // when showPromotions is not 1 and a bannerImage exists.
                                if (getOptionDetails(RedeemDetailsActivity.this).getPromotionsRedeemDetail().getShowPromotions() == 1) {
                                    if (getOptionDetails(RedeemDetailsActivity.this).getPromotionsRedeemDetail().getPromotions().size() > 0) {
                                        getFeaturedOutlets(RedeemDetailsActivity.this).setVisibility(View.VISIBLE);
                                        CommonFunctions.setPromotionalLoopSlider(getActivityContext(RedeemDetailsActivity.this), getAutoLoopLayout(RedeemDetailsActivity.this), getOptionDetails(RedeemDetailsActivity.this).getPromotionsRedeemDetail().getPromotions(), "RedeemDetails", true, false);
                                    }
                                }
                                else if (RedeemDetailsActivity.this.bannerImage != null) {
                                    getFeaturedOutlets(RedeemDetailsActivity.this).setVisibility(View.VISIBLE);
                                    // Wraps the option's own image and banner in one
                                    // TablePromotions, so the same slider helper can show a single
                                    // slide.
                                    final ArrayList<TablePromotions> list = new ArrayList<TablePromotions>();
                                    final TablePromotions obj = new TablePromotions();
                                    obj.setImage(RedeemDetailsActivity.this.imageRedeem);
                                    obj.setBanner(RedeemDetailsActivity.this.bannerImage);
                                    obj.setThumbnail(RedeemDetailsActivity.this.bannerImage);
                                    obj.setName("");
                                    list.add(obj);
                                    CommonFunctions.setPromotionalLoopSlider(getActivityContext(RedeemDetailsActivity.this), getAutoLoopLayout(RedeemDetailsActivity.this), list, "RedeemDetails", true, false);
                                }
                                // The terms note is rendered as HTML through HtmlSpanner, with
                                // LinkMovementMethod so its links can be tapped. A null note or
                                // the string "null" hides the whole terms section.
                                if (getNote(RedeemDetailsActivity.this) != null && !getNote(RedeemDetailsActivity.this).equals("null")) {
                                    RedeemDetailsActivity.this.ll_ard_termscondition.setVisibility(View.VISIBLE);
                                    RedeemDetailsActivity.this.tv_ard_tc_text.setLinksClickable(true);
                                    RedeemDetailsActivity.this.tv_ard_tc_text.setMovementMethod(LinkMovementMethod.getInstance());
                                    RedeemDetailsActivity.this.tv_ard_tc_text.setText(new HtmlSpanner().fromHtml(getNote(RedeemDetailsActivity.this)));
                                }
                                else {
                                    RedeemDetailsActivity.this.ll_ard_termscondition.setVisibility(View.GONE);
                                }
                                if (RedeemDetailsActivity.this.howToRedeem != null && !RedeemDetailsActivity.this.howToRedeem.equals("null")) {
                                    RedeemDetailsActivity.this.ll_ard_howtoredeem.setVisibility(View.VISIBLE);
                                    RedeemDetailsActivity.this.tv_ard_htr_txt.setLinksClickable(true);
                                    RedeemDetailsActivity.this.tv_ard_htr_txt.setMovementMethod(LinkMovementMethod.getInstance());
                                    RedeemDetailsActivity.this.tv_ard_htr_txt.setText(new HtmlSpanner().fromHtml(RedeemDetailsActivity.this.howToRedeem));
                                }
                                else {
                                    RedeemDetailsActivity.this.ll_ard_howtoredeem.setVisibility(View.GONE);
                                }
                                if (RedeemDetailsActivity.this.mAboutUS != null && !RedeemDetailsActivity.this.mAboutUS.equals("null")) {
                                    RedeemDetailsActivity.this.ll_ard_aboutUs.setVisibility(View.VISIBLE);
                                    RedeemDetailsActivity.this.tv_ard_au.setLinksClickable(true);
                                    RedeemDetailsActivity.this.tv_ard_au_text.setMovementMethod(LinkMovementMethod.getInstance());
                                    RedeemDetailsActivity.this.tv_ard_au_text.setText(new HtmlSpanner().fromHtml(RedeemDetailsActivity.this.mAboutUS));
                                }
                                else {
                                    RedeemDetailsActivity.this.ll_ard_aboutUs.setVisibility(View.GONE);
                                }
                                // When the option needs an email, the code first tries the
                                // session's alternative email and then the "fbEmail" session
                                // entry. If both are missing or "null", the type 1 dialog offers
                                // to open the profile screen.
                                if (getIsEmail(RedeemDetailsActivity.this).equals("1")) {
                                    try {
                                        setEmailId(RedeemDetailsActivity.this, RedeemDetailsActivity.this.sessionManager.getAlternativeEmailId());
                                    }
                                    catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // The first check ignores case, while the second compares with
                                    // "null" exactly.
                                    if (getEmailId(RedeemDetailsActivity.this) == null || getEmailId(RedeemDetailsActivity.this).equalsIgnoreCase("null")) {
                                        setEmailId(RedeemDetailsActivity.this, (String)getHashmapSessionData(RedeemDetailsActivity.this).get("fbEmail"));
                                        if (getEmailId(RedeemDetailsActivity.this) == null || getEmailId(RedeemDetailsActivity.this).equals("null")) {
                                            RedeemDetailsActivity.this.showDialog("You need to enter Email ID to continue", 1, 0);
                                        }
                                    }
                                }
                                getToolbarTitle(RedeemDetailsActivity.this).setText(getRedeemName(RedeemDetailsActivity.this));
                                RedeemDetailsActivity.this.tv_ard_talktime.setText(getRedeemName(RedeemDetailsActivity.this));
                                // Only "voucher" and "coupon" get the server's button text here.
                                // Any other type, such as charity, keeps the label onCreate set,
                                // for example "DONATE".
                                if (RedeemDetailsActivity.this.type.equalsIgnoreCase("voucher")) {
                                    RedeemDetailsActivity.this.tv_ard_choose_number.setVisibility(View.GONE);
                                    getBtnDoRedeem(RedeemDetailsActivity.this).setText(getButtonText(RedeemDetailsActivity.this));
                                    break;
                                }
                                if (RedeemDetailsActivity.this.type.equalsIgnoreCase("coupon")) {
                                    RedeemDetailsActivity.this.tv_ard_choose_number.setVisibility(View.VISIBLE);
                                    RedeemDetailsActivity.this.tv_ard_choose_number.setText("Offer");
                                    getBtnDoRedeem(RedeemDetailsActivity.this).setText(getButtonText(RedeemDetailsActivity.this));
                                    break;
                                }
                                break;
                            }
                        }
                        // Returning here keeps a handled response from falling through to the
                        // generic snackbar below.
                        return;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        CrashlyticsHelper.logExcption(ex);
                        new SnackbarHelper(getRedeemDetailMain(RedeemDetailsActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                        return;
                    }
                }
                new SnackbarHelper(getRedeemDetailMain(RedeemDetailsActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        };
    }
    
    // Static accessors used by the listeners and callbacks.
    public static boolean getMflagAu(final RedeemDetailsActivity activity) {
        return activity.mflag_au;
    }
    
    public static boolean getMflagHtr(final RedeemDetailsActivity activity) {
        return activity.mflag_htr;
    }
    
    public static boolean getMflagTc(final RedeemDetailsActivity activity) {
        return activity.mflag_tc;
    }
    
    public static String getNote(final RedeemDetailsActivity activity) {
        return activity.note;
    }
    
    public static ProgressDialog getProgressDialog(final RedeemDetailsActivity activity) {
        return activity.progressDialog;
    }
    
    public static TableRedeemOptions getRedeemData(final RedeemDetailsActivity activity) {
        return activity.redeemData;
    }
    
    public static String getRedeemId(final RedeemDetailsActivity activity) {
        return activity.redeemId;
    }
    
    public static String getRedeemName(final RedeemDetailsActivity activity) {
        return activity.redeemName;
    }
    
    public static RelativeLayout getFeaturedOutlets(final RedeemDetailsActivity activity) {
        return activity.rl_featuredOutlets;
    }
    
    public static RelativeLayout getRedeemDetailMain(final RedeemDetailsActivity activity) {
        return activity.rl_redeem_detail_main;
    }
    
    public static CrownitTextView getToolbarTitle(final RedeemDetailsActivity activity) {
        return activity.toolbar_title;
    }
    
    public static int getTotalAmountSelected(final RedeemDetailsActivity activity) {
        return activity.totalAmountSelected;
    }
    
    public static int getTotalVoucherCount(final RedeemDetailsActivity activity) {
        return activity.totalVoucherCount;
    }
    
    public static CrownitTextView getTvAlert1(final RedeemDetailsActivity activity) {
        return activity.tv_alert1;
    }
    
    public static CrownitTextView getVoucherAvailableText(final RedeemDetailsActivity activity) {
        return activity.tv_voucherAvailableText;
    }
    
    public static void setButtonText(final RedeemDetailsActivity activity, final String buttonText) {
        activity.buttonText = buttonText;
    }
    
    public static void setOptionDetails(final RedeemDetailsActivity activity, final ApiRedemptionModel.GetRedeemOptionDetails data) {
        activity.data = data;
    }
    
    public static void setDoRedemption(final RedeemDetailsActivity activity, final ApiRedemptionModel.DoRedemption data_do_redeem) {
        activity.data_do_redeem = data_do_redeem;
    }
    
    public static void setEmailId(final RedeemDetailsActivity activity, final String emailId) {
        activity.emailId = emailId;
    }
    
    public static void setFbMessage(final RedeemDetailsActivity activity, final String fbMessage) {
        activity.fbMessage = fbMessage;
    }
    
    public static void setIsActive(final RedeemDetailsActivity activity, final String isActive) {
        activity.isActive = isActive;
    }
    
    public static void setIsEmail(final RedeemDetailsActivity activity, final String isEmail) {
        activity.isEmail = isEmail;
    }
    
    public static void setRedemptionInProgress(final RedeemDetailsActivity activity, final boolean isRedemptionInProgress) {
        activity.isRedemptionInProgress = isRedemptionInProgress;
    }
    
    public static void setMaxAmount(final RedeemDetailsActivity activity, final int maxAmount) {
        activity.maxAmount = maxAmount;
    }
    
    public static void setMessage(final RedeemDetailsActivity activity, final String message) {
        activity.message = message;
    }
    
    public static void setMflagAu(final RedeemDetailsActivity activity, final boolean mflag_au) {
        activity.mflag_au = mflag_au;
    }
    
    public static void setMflagHtr(final RedeemDetailsActivity activity, final boolean mflag_htr) {
        activity.mflag_htr = mflag_htr;
    }
    
    public static void setMflagTc(final RedeemDetailsActivity activity, final boolean mflag_tc) {
        activity.mflag_tc = mflag_tc;
    }
    
    public static void setNote(final RedeemDetailsActivity activity, final String note) {
        activity.note = note;
    }
    
    public static void setProgressDialog(final RedeemDetailsActivity activity, final ProgressDialog progressDialog) {
        activity.progressDialog = progressDialog;
    }
    
    public static void setRedeemData(final RedeemDetailsActivity activity, final TableRedeemOptions redeemData) {
        activity.redeemData = redeemData;
    }
    
    public static void setRedeemId(final RedeemDetailsActivity activity, final String redeemId) {
        activity.redeemId = redeemId;
    }
    
    public static void setRedeemName(final RedeemDetailsActivity activity, final String redeemName) {
        activity.redeemName = redeemName;
    }
    
    public static void setTotalAmountSelected(final RedeemDetailsActivity activity, final int totalAmountSelected) {
        activity.totalAmountSelected = totalAmountSelected;
    }
    
    public static String getLogTag(final RedeemDetailsActivity activity) {
        return activity.TAG;
    }
    
    public static void setTotalVoucherCount(final RedeemDetailsActivity activity, final int totalVoucherCount) {
        activity.totalVoucherCount = totalVoucherCount;
    }
    
    public static CrownitButton getBtnDoRedeem(final RedeemDetailsActivity activity) {
        return activity.btn_doRedeem;
    }
    
    /**
     * Called from the details callback so that it can reach the private row builder.
     */
    public static void addRedeemOffer(final RedeemDetailsActivity activity, final LayoutInflater inflater, final TableRedeemOptions.RedeemOffers offers, final int position) {
        activity.addRedeemOfferChild(inflater, offers, position);
    }
    
    public static String getButtonText(final RedeemDetailsActivity activity) {
        return activity.buttonText;
    }
    
    /**
     * The entry point the confirmation dialogs use to send the redemption.
     */
    public static void startRedemption(final RedeemDetailsActivity activity) {
        activity.initiateRedeemption();
    }
    
    /**
     * Returns the context field, which the constructor sets to the activity itself.
     */
    public static Context getActivityContext(final RedeemDetailsActivity activity) {
        return activity.context;
    }
    
    /**
     * The section-to-arrow mapping is: terms to rotateArrow, how-to-redeem to rotateArrow2, and
     * about-us to rotateArrow3.
     */
    public static void animateTcArrow(final RedeemDetailsActivity activity) {
        activity.rotateArrow();
    }
    
    public static ApiRedemptionModel.GetRedeemOptionDetails getOptionDetails(final RedeemDetailsActivity activity) {
        return activity.data;
    }
    
    public static void animateHtrArrow(final RedeemDetailsActivity activity) {
        activity.rotateArrow2();
    }
    
    public static ApiRedemptionModel.DoRedemption getDoRedemption(final RedeemDetailsActivity activity) {
        return activity.data_do_redeem;
    }
    
    public static void animateAuArrow(final RedeemDetailsActivity activity) {
        activity.rotateArrow3();
    }
    
    public static String getEmailId(final RedeemDetailsActivity activity) {
        return activity.emailId;
    }
    
    public static void openAffiliateCard(final RedeemDetailsActivity activity, final TableRedeemOptions.VoucherOutletDetails details) {
        activity.showAffliateCard(details);
    }
    
    public static HashMap getHashmapSessionData(final RedeemDetailsActivity activity) {
        return activity.hashmap_sessionData;
    }
    
    /**
     * Returns the static field, which is the scroll view of the last instance that ran onCreate.
     */
    public static ScrollView getRedeemScrollView() {
        return redeem_scrolview;
    }
    
    public static String getIsActive(final RedeemDetailsActivity activity) {
        return activity.isActive;
    }
    
    public static String getIsEmail(final RedeemDetailsActivity activity) {
        return activity.isEmail;
    }
    
    /**
     * Returns the field itself rather than a copy, so the listeners' set calls change the list the
     * dialog adapter reads.
     */
    public static List getSelectedItems(final RedeemDetailsActivity activity) {
        return activity.list;
    }
    
    public static LinearLayout getAuTextLayout(final RedeemDetailsActivity activity) {
        return activity.ll_ard_au_text;
    }
    
    public static LinearLayout getHtrTextLayout(final RedeemDetailsActivity activity) {
        return activity.ll_ard_htr_text;
    }
    
    public static LinearLayout getTcTextLayout(final RedeemDetailsActivity activity) {
        return activity.ll_ard_tc_text;
    }
    
    public static LinearLayout getVoucherAvailableLayout(final RedeemDetailsActivity activity) {
        return activity.ll_od_mainVoucherAvailable;
    }
    
    public static AutoLoopSlider getAutoLoopLayout(final RedeemDetailsActivity activity) {
        return activity.mAutoLoopLayout;
    }
    
    public static int getMaxAmount(final RedeemDetailsActivity activity) {
        return activity.maxAmount;
    }
    
    public static String getMessage(final RedeemDetailsActivity activity) {
        return activity.message;
    }
    
    /**
     * Builds one offer row and appends it to lv_outletOffers. Charity options get a checkbox that
     * toggles a single unit. Every other type gets a decrease/increase stepper. Both kinds update
     * totalAmountSelected, totalVoucherCount and this row's entry in list.
     */
    private void addRedeemOfferChild(final LayoutInflater layoutInflater, final TableRedeemOptions.RedeemOffers redeemOffers, final int position) {
        // The row is inflated without a parent, so the LinearLayout's addView at the end supplies
        // its layout params.
        final View inflate = layoutInflater.inflate(R.layout.item_redeem_details_offer, null);
        final CrownitTextView titleView = (CrownitTextView)inflate.findViewById(R.id.tv_od_offer_title);
        final CrownitTextView descriptionView = (CrownitTextView)inflate.findViewById(R.id.tv_od_offer_desc);
        final CrownitTextView costView = (CrownitTextView)inflate.findViewById(R.id.tv_offer_cost);
        final CrownitTextView decreaseButton = (CrownitTextView)inflate.findViewById(R.id.btn_dec_count);
        final CrownitTextView increaseButton = (CrownitTextView)inflate.findViewById(R.id.btn_inc_count);
        final CrownitTextView countView = (CrownitTextView)inflate.findViewById(R.id.tv_count);
        final LinearLayout buttonLayout = (LinearLayout)inflate.findViewById(R.id.ll_reff_btn);
        final CheckBox checkBox = (CheckBox)inflate.findViewById(R.id.chb_applied);
        // A null or empty title or description hides that text view instead of showing an empty
        // line.
        if (redeemOffers.getTitle() == null || redeemOffers.getTitle().isEmpty()) {
            titleView.setVisibility(View.GONE);
        }
        else {
            titleView.setText(redeemOffers.getTitle());
        }
        if (redeemOffers.getDescription() == null || redeemOffers.getDescription().isEmpty()) {
            descriptionView.setVisibility(View.GONE);
        }
        else {
            descriptionView.setText(redeemOffers.getDescription());
        }
        int cost;
        // The displayed cost prefers crowns and falls back to amount. With neither, the cost view
        // is hidden and the cost is 0. A value that is not numeric makes parseInt throw, and the
        // row is not added.
        if (redeemOffers.getCrowns() != null && !redeemOffers.getCrowns().isEmpty()) {
            costView.setText(redeemOffers.getCrowns());
            cost = Integer.parseInt(redeemOffers.getCrowns());
        }
        else if (redeemOffers.getAmount() != null && !redeemOffers.getAmount().isEmpty()) {
            costView.setText(redeemOffers.getAmount());
            cost = Integer.parseInt(redeemOffers.getAmount());
        }
        else {
            costView.setVisibility(View.GONE);
            cost = 0;
        }
        int selectedCount;
        // Only the first row is preselected, by one unit, and only if that fits under the cap. The
        // starting count is read back from the inflated count view, and text that does not parse
        // counts as 0. For example, with maxAmount 500 and amount "200", newTotal is 200 and the
        // count goes from 0 to 1. With amount "600" the row starts at 0.
        if (position == 0) {
            // The first offer starts preselected once, if it fits within the max amount.
            try {
                selectedCount = Integer.parseInt(countView.getText().toString());
            }
            catch (Exception ex) {
                ex.printStackTrace();
                selectedCount = 0;
            }
            // The running total uses the offer's amount, not its crowns. A null or non-numeric
            // amount throws here, even when the crowns value was usable above.
            final int newTotal = this.totalAmountSelected + Integer.parseInt(redeemOffers.getAmount());
            if (this.maxAmount == -1 || newTotal <= this.maxAmount) {
                ++selectedCount;
                countView.setText(String.valueOf(selectedCount));
                ++this.totalVoucherCount;
                this.totalAmountSelected = newTotal;
            }
        }
        else {
            selectedCount = 0;
        }
        // The initial total for the list entry is cost times count. For example, cost 200 with a
        // count of 1 gives "200", and unselected rows give "0".
        final int totalCost = cost * selectedCount;
        // When positions arrive in order 0, 1, 2 on an empty list, each row is appended at its own
        // index. An existing slot is replaced rather than duplicated.
        if (this.list.size() <= position) {
            this.list.add(new String[] { redeemOffers.getTitle(), String.valueOf(selectedCount), String.valueOf(totalCost) });
        }
        else {
            this.list.set(position, new String[] { redeemOffers.getTitle(), String.valueOf(selectedCount), String.valueOf(totalCost) });
        }
        // Charity rows allow at most one unit each, chosen by a checkbox. The checkbox starts
        // checked when the row was preselected.
        if (this.type.equalsIgnoreCase("charity")) {
            buttonLayout.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(selectedCount > 0);
            // The listener is attached after setChecked, so setting the initial state does not
            // fire it and add the preselected amount a second time.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
                    // Checking adds the amount and one unit without any cap check. Unchecking
                    // subtracts only if the total would stay at zero or above. For example, a
                    // total of 150 with amount 200 leaves the state unchanged.
                    final int amount = Integer.parseInt(redeemOffers.getAmount());
                    if (isChecked) {
                        setTotalAmountSelected(RedeemDetailsActivity.this, getTotalAmountSelected(RedeemDetailsActivity.this) + amount);
                        setTotalVoucherCount(RedeemDetailsActivity.this, getTotalVoucherCount(RedeemDetailsActivity.this) + 1);
                        getSelectedItems(RedeemDetailsActivity.this).set(position, new String[] { redeemOffers.getTitle(), "1", String.valueOf(amount) });
                    }
                    else if (getTotalAmountSelected(RedeemDetailsActivity.this) - amount >= 0) {
                        setTotalAmountSelected(RedeemDetailsActivity.this, getTotalAmountSelected(RedeemDetailsActivity.this) - amount);
                        setTotalVoucherCount(RedeemDetailsActivity.this, getTotalVoucherCount(RedeemDetailsActivity.this) - 1);
                        getSelectedItems(RedeemDetailsActivity.this).set(position, new String[] { redeemOffers.getTitle(), "0", "0" });
                    }
                }
            });
        }
        else {
            buttonLayout.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
            // Decreasing stops at zero. Each step removes one unit and the offer's amount, and
            // rewrites this row's entry as {title, count, amount × count}.
            decreaseButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    int currentCount;
                    try {
                        currentCount = Integer.parseInt(countView.getText().toString());
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        currentCount = 0;
                    }
                    if (currentCount > 0) {
                        --currentCount;
                        countView.setText(String.valueOf(currentCount));
                        setTotalVoucherCount(RedeemDetailsActivity.this, getTotalVoucherCount(RedeemDetailsActivity.this) - 1);
                        setTotalAmountSelected(RedeemDetailsActivity.this, getTotalAmountSelected(RedeemDetailsActivity.this) - Integer.parseInt(redeemOffers.getAmount()));
                        getSelectedItems(RedeemDetailsActivity.this).set(position, new String[] { redeemOffers.getTitle(), String.valueOf(currentCount), String.valueOf(Integer.parseInt(redeemOffers.getAmount()) * currentCount) });
                    }
                }
            });
            // The cap is checked against the running total of all rows, not just this one. For
            // example, with maxAmount 500 and a total of 400, an amount of 200 gives 600 and shows
            // the toast, while an amount of 100 gives exactly 500 and is allowed.
            increaseButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    int currentCount;
                    try {
                        currentCount = Integer.parseInt(countView.getText().toString());
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        currentCount = 0;
                    }
                    final int amount = Integer.parseInt(redeemOffers.getAmount());
                    final int newTotal = getTotalAmountSelected(RedeemDetailsActivity.this) + amount;
                    if (getMaxAmount(RedeemDetailsActivity.this) != -1 && newTotal > getMaxAmount(RedeemDetailsActivity.this)) {
                        Toast.makeText(getActivityContext(RedeemDetailsActivity.this), "You have reached the max limit", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        final int newCount = currentCount + 1;
                        countView.setText(String.valueOf(newCount));
                        setTotalVoucherCount(RedeemDetailsActivity.this, getTotalVoucherCount(RedeemDetailsActivity.this) + 1);
                        setTotalAmountSelected(RedeemDetailsActivity.this, newTotal);
                        getSelectedItems(RedeemDetailsActivity.this).set(position, new String[] { redeemOffers.getTitle(), String.valueOf(newCount), String.valueOf(newCount * amount) });
                    }
                }
            });
        }
        // Rows are appended in position order. createRedeemDataJson later walks these children to
        // build the request.
        this.lv_outletOffers.addView(inflate);
    }
    
    /**
     * Shrinks a view from its measured height to nothing, then sets it to GONE on the last frame.
     * The duration is the height in pixels divided by the density, which is one millisecond per
     * dp. For example, 300 px at density 2.0 gives 150 ms.
     */
    public static void collapseText(final View view) {
        final int measuredHeight = view.getMeasuredHeight();
        final Animation animation = new Animation() {
            public void applyTransformation(final float interpolatedTime, final Transformation transformation) {
                // The last frame leaves the height at its final shrunk value. expandText sets the
                // height itself, so this value does not matter when the section reopens.
                if (interpolatedTime == 1.0f) {
                    view.setVisibility(View.GONE);
                }
                else {
                    view.getLayoutParams().height = measuredHeight - (int)(measuredHeight * interpolatedTime);
                    view.requestLayout();
                }
            }
            
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration((int)(measuredHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }
    
    /**
     * Builds the redeemData request parameter from the row views rather than from list. Each row
     * contributes {"redeemCount", "amount"}, where amount is the displayed cost text. For example,
     * rows with count 2 at cost "100" and count 0 at cost "50" give
     * [{"redeemCount":2,"amount":"100"}].
     */
    private String createRedeemDataJson() {
        final JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < this.lv_outletOffers.getChildCount(); ++i) {
            final View child = this.lv_outletOffers.getChildAt(i);
            final CrownitTextView costView = (CrownitTextView)child.findViewById(R.id.tv_offer_cost);
            final CrownitTextView countView = (CrownitTextView)child.findViewById(R.id.tv_count);
            final CheckBox checkBox = (CheckBox)child.findViewById(R.id.chb_applied);
            final JSONObject jsonObject = new JSONObject();
            int cost = 0;
            try {
                // Cost text that does not parse, including a hidden cost view, leaves cost at 0,
                // and such a row is never sent.
                cost = Integer.parseInt(costView.getText().toString());
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            // A checked charity row is sent with a count of 1. Every other type sends the stepper
            // count, but only when both the count and the cost are positive.
            if (this.type.equalsIgnoreCase("charity")) {
                try {
                    if (checkBox.isChecked() && cost > 0) {
                        jsonObject.put("redeemCount", 1);
                        jsonObject.put("amount", "" + costView.getText().toString());
                        jsonArray.put(jsonObject);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            else {
                int redeemCount = 0;
                try {
                    redeemCount = Integer.parseInt(countView.getText().toString());
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (redeemCount > 0 && cost > 0) {
                    try {
                        jsonObject.put("redeemCount", redeemCount);
                        jsonObject.put("amount", "" + costView.getText().toString());
                        jsonArray.put(jsonObject);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return jsonArray.toString();
    }
    
    /**
     * Grows a view from 1 px to its measured height, then switches to WRAP_CONTENT on the last
     * frame so that later changes to its content can resize it. It uses the same
     * one-millisecond-per-dp duration as collapseText.
     */
    public static void expandText(final View view) {
        view.measure(-1, -2);
        final int measuredHeight = view.getMeasuredHeight();
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        final Animation animation = new Animation() {
            public void applyTransformation(final float interpolatedTime, final Transformation transformation) {
                view.getLayoutParams().height = interpolatedTime == 1.0f ? ViewGroup.LayoutParams.WRAP_CONTENT : (int)(measuredHeight * interpolatedTime);
                view.requestLayout();
                // Each frame scrolls the shared static scroll view to the bottom, which keeps the
                // newly opened section in view. It relies on onCreate having set redeem_scrolview.
                RedeemDetailsActivity.getRedeemScrollView().fullScroll(View.FOCUS_DOWN);
            }
            
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration((int)(measuredHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }
    
    /**
     * Sends the redemption. The progress dialog and the disabled button are cleared by
     * callBackRedemptionHistory, or here when there is no connection.
     */
    private void initiateRedeemption() {
        this.progressDialog = ProgressDialog.show(this, "", "Please wait", true);
        // The button stays disabled until callBackRedemptionHistory runs, or until the offline
        // branch below re-enables it.
        if (this.btn_doRedeem.isEnabled()) {
            this.btn_doRedeem.setEnabled(false);
        }
        // The request carries the option id the server returned, the option's raw fb message, and
        // the JSON array of selected rows.
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("redeemOptionId", this.redeemId);
        hashMap.put("rawFbMessage", this.fbMessage);
        hashMap.put("redeemData", "" + this.createRedeemDataJson());
        if (ConnectionDetector.getInstance(this.context).isConnectingToInternet()) {
            // When a request is already pending, nothing is sent. The pending callback will
            // dismiss whatever dialog progressDialog then holds, and re-enable the button.
            if (!this.isRedemptionInProgress) {
                this.isRedemptionInProgress = true;
                new RedemptionApis(hashMap, BaseActivity.apiHeaderCall()).execute(RedemptionApis.DO_REDEEM, this.callBackRedemptionHistory);
            }
        }
        else {
            // Offline, the dialog and button are restored immediately, because no callback will
            // come to do it.
            this.progressDialog.dismiss();
            this.progressDialog = null;
            this.btn_doRedeem.setEnabled(true);
            new SnackbarHelper(this.rl_redeem_detail_main, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }
    
    /**
     * Rotates the terms arrow about its centre in pixels. The click handler calls this before it
     * flips mflag_tc, so a false flag (opening) turns the arrow 0→180 and a true flag turns it
     * back 180→0. setFillAfter keeps the arrow at its end angle after the 300 ms run.
     */
    private void rotateArrow() {
        RotateAnimation rotateAnimation;
        if (this.mflag_tc) {
            rotateAnimation = new RotateAnimation(180.0f, 0.0f, Animation.ABSOLUTE, (float)(this.iv_ard_tc_arrow.getWidth() / 2), Animation.ABSOLUTE, (float)(this.iv_ard_tc_arrow.getHeight() / 2));
        }
        else {
            rotateAnimation = new RotateAnimation(0.0f, 180.0f, Animation.ABSOLUTE, (float)(this.iv_ard_tc_arrow.getWidth() / 2), Animation.ABSOLUTE, (float)(this.iv_ard_tc_arrow.getHeight() / 2));
        }
        rotateAnimation.setDuration(300L);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(0);
        this.iv_ard_tc_arrow.startAnimation(rotateAnimation);
    }
    
    /**
     * Works the same way for the how-to-redeem arrow, keyed on mflag_htr.
     */
    private void rotateArrow2() {
        RotateAnimation rotateAnimation;
        if (this.mflag_htr) {
            rotateAnimation = new RotateAnimation(180.0f, 0.0f, Animation.ABSOLUTE, (float)(this.iv_ard_htr_arrow.getWidth() / 2), Animation.ABSOLUTE, (float)(this.iv_ard_htr_arrow.getHeight() / 2));
        }
        else {
            rotateAnimation = new RotateAnimation(0.0f, 180.0f, Animation.ABSOLUTE, (float)(this.iv_ard_htr_arrow.getWidth() / 2), Animation.ABSOLUTE, (float)(this.iv_ard_htr_arrow.getHeight() / 2));
        }
        rotateAnimation.setDuration(300L);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(0);
        this.iv_ard_htr_arrow.startAnimation(rotateAnimation);
    }
    
    /**
     * Works the same way for the about-us arrow, keyed on mflag_au.
     */
    private void rotateArrow3() {
        RotateAnimation rotateAnimation;
        if (this.mflag_au) {
            rotateAnimation = new RotateAnimation(180.0f, 0.0f, Animation.ABSOLUTE, (float)(this.iv_ard_au_arrow.getWidth() / 2), Animation.ABSOLUTE, (float)(this.iv_ard_au_arrow.getHeight() / 2));
        }
        else {
            rotateAnimation = new RotateAnimation(0.0f, 180.0f, Animation.ABSOLUTE, (float)(this.iv_ard_au_arrow.getWidth() / 2), Animation.ABSOLUTE, (float)(this.iv_ard_au_arrow.getHeight() / 2));
        }
        rotateAnimation.setDuration(300L);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(0);
        this.iv_ard_au_arrow.startAnimation(rotateAnimation);
    }
    
    /**
     * Gives the confirmation dialog's RecyclerView the shared list. That list includes rows whose
     * count is 0, with one entry per offer row.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void setAdapter(final RecyclerView recyclerView) {
        final RedeemDetailsAdapter adapter = new RedeemDetailsAdapter();
        adapter.setRedeemList((ArrayList)this.list);
        new StringBuilder().append("List size: ").append(this.list.size());
        for (final String[] array : this.list) {
            new StringBuilder().append("Item: ").append(Arrays.toString(array));
        }
        adapter.notifyDataSetChanged();
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.setAdapter(adapter);
    }
    
    /**
     * Fills the affiliate card from the outlet details. The image is loaded with Picasso using
     * fit, centerCrop and a placeholder, and is skipped when the URL is null.
     */
    private void showAffliateCard(final TableRedeemOptions.VoucherOutletDetails voucherOutletDetails) {
        this.ll_ard_affliate.setVisibility(View.VISIBLE);
        final String image = voucherOutletDetails.getOutletDetails().getImage();
        if (image != null) {
            Picasso.with(this.context).load(image).fit().centerCrop().placeholder(R.drawable.default_outlet).into(this.imgView_affliate_bg);
        }
        this.tv_affliate_msg.setText("" + voucherOutletDetails.getMessage());
        this.tv_affliate_ticketCount.setText("" + voucherOutletDetails.getOutletDetails().getLotteryCount());
        this.tv_shop_now.setText("" + voucherOutletDetails.getButtonText());
        // "Shop now" opens the OUTLET_DETAILS target through SendIntentHelper, with the outlet id
        // under "action_content", and logs a redirection event. Any exception is only printed.
        this.tv_shop_now.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                try {
                    final Bundle bundle = new Bundle();
                    bundle.putString("action_content", "" + voucherOutletDetails.getOutletDetails().getId());
                    SendIntentHelper.getInstance().sendIntentTo(getActivityContext(RedeemDetailsActivity.this), "OUTLET_DETAILS", bundle);
                    LocalyticsHelper.postShopNowRedirectionEvent("Redeem", "" + voucherOutletDetails.getOutletDetails().getId(), "" + voucherOutletDetails.getOutletDetails().getName(), getActivityContext(RedeemDetailsActivity.this));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Builds the purchase confirmation dialog. It shows the option image, falling back to the
     * banner, and the option name. Each confirm button disables itself before calling
     * startRedemption, so a second tap cannot send again. The email row is shown only when isEmail
     * is "1".
     */
    private void showCustomDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_purchase_voucher_coupon);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        final RecyclerView recyclerView = (RecyclerView)dialog.findViewById(R.id.rv_dialog_coupon_voucher);
        final ImageView imageView = (ImageView)dialog.findViewById(R.id.iv_rdmtn_dialog_image);
        final CrownitTextView titleView = (CrownitTextView)dialog.findViewById(R.id.tv_rdmtn_dialog_title);
        final CrownitTextView contentView = (CrownitTextView)dialog.findViewById(R.id.tv_dialog_content);
        final CrownitTextView totalAmountView = (CrownitTextView)dialog.findViewById(R.id.tv_dialog_total_amt);
        final CrownitTextView emailLabelView = (CrownitTextView)dialog.findViewById(R.id.db_tv_text);
        final CrownitTextView emailView = (CrownitTextView)dialog.findViewById(R.id.tv_dialog_emailid);
        final ImageView editEmailButton = (ImageView)dialog.findViewById(R.id.iv_email_editbtn);
        final RelativeLayout redeemLayout = (RelativeLayout)dialog.findViewById(R.id.rl_redeem);
        final LinearLayout greyLine = (LinearLayout)dialog.findViewById(R.id.ll_dialog_grey_line);
        final LinearLayout talktimeLayout = (LinearLayout)dialog.findViewById(R.id.ll_dialog_enter_talktime);
        final RelativeLayout couponVoucherLayout = (RelativeLayout)dialog.findViewById(R.id.rl_dialog_coupon_voucher);
        final CrownitButton leftButton = (CrownitButton)dialog.findViewById(R.id.db_btn_button1);
        final CrownitButton rightButton = (CrownitButton)dialog.findViewById(R.id.db_btn_button2);
        if (this.imageRedeem != null) {
            Picasso.with(this.context).load(this.imageRedeem).fit().centerCrop().placeholder(R.drawable.default_outlet).into(imageView);
        }
        else if (this.bannerImage != null) {
            Picasso.with(this.context).load(this.bannerImage).fit().centerCrop().placeholder(R.drawable.default_outlet).into(imageView);
        }
        titleView.setText("" + this.redeemName);
        // Charity gets a single OK button and shows the selected total. Voucher and coupon get
        // Cancel/Purchase: vouchers list every row through setAdapter, and coupons show the unit
        // count. Any other type gets only the edit-email listener.
        if (this.type.equalsIgnoreCase("charity")) {
            talktimeLayout.setVisibility(View.GONE);
            couponVoucherLayout.setVisibility(View.VISIBLE);
            contentView.setText("Donating Crowns. ");
            totalAmountView.setText("" + this.totalAmountSelected);
            emailLabelView.setText("Gift Voucher will be E-mailed at :");
            emailView.setText("" + this.emailId);
            if (this.isEmail.equals("1")) {
                editEmailButton.setVisibility(View.VISIBLE);
                emailView.setVisibility(View.VISIBLE);
                greyLine.setVisibility(View.VISIBLE);
                emailLabelView.setVisibility(View.VISIBLE);
            }
            else {
                editEmailButton.setVisibility(View.GONE);
                emailView.setVisibility(View.GONE);
                greyLine.setVisibility(View.GONE);
                emailLabelView.setVisibility(View.GONE);
            }
            leftButton.setVisibility(View.GONE);
            rightButton.setText("OK");
            rightButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    rightButton.setEnabled(false);
                    startRedemption(RedeemDetailsActivity.this);
                    dialog.dismiss();
                }
            });
        }
        else if (this.type.equalsIgnoreCase("voucher") || this.type.equalsIgnoreCase("coupon")) {
            redeemLayout.setVisibility(View.VISIBLE);
            talktimeLayout.setVisibility(View.GONE);
            couponVoucherLayout.setVisibility(View.VISIBLE);
            emailLabelView.setText("Gift Voucher will be E-mailed at :");
            emailView.setText("" + this.emailId);
            if (this.type.equalsIgnoreCase("voucher")) {
                this.setAdapter(recyclerView);
            }
            else if (this.type.equalsIgnoreCase("coupon")) {
                contentView.setText(this.totalVoucherCount + " Coupons");
            }
            totalAmountView.setVisibility(View.GONE);
            if (this.isEmail.equals("1")) {
                editEmailButton.setVisibility(View.VISIBLE);
                emailView.setVisibility(View.VISIBLE);
                greyLine.setVisibility(View.VISIBLE);
                emailLabelView.setVisibility(View.VISIBLE);
            }
            else {
                editEmailButton.setVisibility(View.GONE);
                emailView.setVisibility(View.GONE);
                greyLine.setVisibility(View.GONE);
                emailLabelView.setVisibility(View.GONE);
            }
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText("Cancel");
            rightButton.setText("Purchase");
            rightButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    rightButton.setEnabled(false);
                    startRedemption(RedeemDetailsActivity.this);
                    dialog.dismiss();
                }
            });
            leftButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    dialog.dismiss();
                }
            });
        }
        // Editing the email closes the dialog and opens the profile screen. onResume re-reads the
        // alternative email on return, so a reopened dialog shows the new address.
        editEmailButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                dialog.dismiss();
                RedeemDetailsActivity.this.startActivity(new Intent(RedeemDetailsActivity.this, ProfileActivityMaterial.class));
            }
        });
    }
    
    /**
     * The checks run in this order: balance first, then connectivity, then a non-empty selection.
     * For example, eligibleToRedeem 150.0 with 200 selected shows the insufficient-crowns alert,
     * which hides after 5 s. The buy event is posted whatever the outcome, using intent extras
     * that may be absent after a deep link.
     */
    public void doRedeem(final View view) {
        if (StaticData.eligibleToRedeem < this.totalAmountSelected) {
            this.tv_alert1.setText("Oops!! Insufficient Eligible to Redeem Crowns");
            this.tv_alert1.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getTvAlert1(RedeemDetailsActivity.this).setVisibility(View.GONE);
                }
            }, 5000L);
        }
        else if (ConnectionDetector.getInstance(this.context).isConnectingToInternet()) {
            if (this.totalAmountSelected != 0) {
                this.showCustomDialog();
            }
            else {
                this.tv_alert1.setText("Please make a valid selection.");
                this.tv_alert1.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getTvAlert1(RedeemDetailsActivity.this).setVisibility(View.GONE);
                    }
                }, 5000L);
            }
        }
        else {
            Toast.makeText(this.getApplicationContext(), "Sorry no internet connectivity", Toast.LENGTH_SHORT).show();
        }
        LocalyticsHelper.postRedeemOptionBuyEvent(this.getIntent().getStringExtra("redeemOptionName"), this.getIntent().getStringExtra("redeemType"), "" + this.totalVoucherCount, "" + this.totalAmountSelected, this.context);
    }
    
    /**
     * The progress dialog here can be cancelled by the user. The option is requested by the
     * current redeemId. When offline, only a snackbar appears and the screen keeps its onCreate
     * state.
     */
    public void getRedemtionOptionsDetail() {
        if (ConnectionDetector.getInstance(this.context).isConnectingToInternet()) {
            (this.progressDialog = ProgressDialog.show(this, "", "Please wait", true)).setCancelable(true);
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("redeemId", this.redeemId);
            new RedemptionApis(hashMap, BaseActivity.apiHeaderCall()).execute(RedemptionApis.GET_REDEEM_OPTION_DETAILS, this.callback);
        }
        else {
            new SnackbarHelper(this.rl_redeem_detail_main, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }
    
    @Override
    public void onBackPressed() {
        // Logs the screen exit before finishing. The toolbar's navigation button also routes here.
        LocalyticsHelper.postScreenExitEvent("Redeem Detail", this);
        this.finish();
    }
    
    /**
     * Binds the views, works out which option to show, pre-labels the screen by type, wires the
     * three collapsible sections, and then starts the details request. The type and labels set
     * here may be replaced when the response arrives.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_redeem_details);
        this.rl_redeem_detail_main = (RelativeLayout)this.findViewById(R.id.rl_redeem_detail_main);
        CrashlyticsHelper.afterRegister();
        final Toolbar toolbar = (Toolbar)this.findViewById(R.id.tool_bar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.toolbar_title = (CrownitTextView)toolbar.findViewById(R.id.tv_cityTitle);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                RedeemDetailsActivity.this.onBackPressed();
            }
        });
        this.getSupportActionBar().setTitle("");
        this.hashmap_sessionData = new HashMap<String, String>();
        // The empty map created just above is replaced by the session's user details.
        this.hashmap_sessionData = this.sessionManager.getUserDetails();
        this.iv_ard_htr_arrow = (ImageView)this.findViewById(R.id.iv_ard_htr_arrow);
        this.iv_ard_tc_arrow = (ImageView)this.findViewById(R.id.iv_ard_tc_arrow);
        this.iv_ard_au_arrow = (ImageView)this.findViewById(R.id.iv_ard_au_arrow);
        RedeemDetailsActivity.redeem_scrolview = (ScrollView)this.findViewById(R.id.redeem_scrolview);
        this.tv_alert1 = (CrownitTextView)this.findViewById(R.id.talk_alert);
        RedeemDetailsActivity.et_focusdown = (CrownitEditText)this.findViewById(R.id.et_focusdown);
        this.tv_ard_talktime = (CrownitTextView)this.findViewById(R.id.tv_ard_talktime);
        this.rf_tv_crownBal = (CrownitTextView)this.findViewById(R.id.rf_tv_crownBal);
        this.tv_ard_choose_number = (CrownitTextView)this.findViewById(R.id.tv_ard_choose_number);
        this.tv_ard_tx_htr = (CrownitTextView)this.findViewById(R.id.tv_ard_tx_htr);
        this.tv_ard_htr_txt = (CrownitTextView)this.findViewById(R.id.tv_ard_htr_txt);
        this.tv_ard_tc = (CrownitTextView)this.findViewById(R.id.tv_ard_tc);
        this.tv_ard_tc_text = (CrownitTextView)this.findViewById(R.id.tv_ard_tc_text);
        this.tv_ard_total_amt = (CrownitTextView)this.findViewById(R.id.tv_ard_txt_total);
        this.ll_mainScroll = (LinearLayout)this.findViewById(R.id.ll_mainScroll);
        this.tv_affliate_ticketCount = (CrownitTextView)this.findViewById(R.id.tv_affliate_ticketCount);
        this.rl_featuredOutlets = (RelativeLayout)this.findViewById(R.id.rl_featured_outlets);
        this.ll_ard_howtoredeem = (LinearLayout)this.findViewById(R.id.ll_ard_howtoredeem);
        this.rl_ard_htr_txt = (RelativeLayout)this.findViewById(R.id.rl_ard_htr_txt);
        this.rl_ard_text_au = (RelativeLayout)this.findViewById(R.id.rl_ard_text_au);
        this.ll_ard_termscondition = (LinearLayout)this.findViewById(R.id.ll_ard_termscondition);
        this.rl_ard_text_tc = (RelativeLayout)this.findViewById(R.id.rl_ard_text_tc);
        this.ll_ard_tc_text = (LinearLayout)this.findViewById(R.id.ll_ard_tc_text);
        this.ll_ard_htr_text = (LinearLayout)this.findViewById(R.id.ll_ard_htr_text);
        this.ll_ard_au_text = (LinearLayout)this.findViewById(R.id.ll_ard_au_text);
        this.ll_ard_aboutUs = (LinearLayout)this.findViewById(R.id.ll_ard_aboutUs);
        this.tv_ard_au = (CrownitTextView)this.findViewById(R.id.tv_ard_au);
        this.tv_ard_au_text = (CrownitTextView)this.findViewById(R.id.tv_ard_au_text);
        this.btn_doRedeem = (CrownitButton)this.findViewById(R.id.btn_doRedeem);
        this.ll_ard_affliate = (LinearLayout)this.findViewById(R.id.ll_ard_affliate);
        this.imgView_affliate_bg = (ImageView)this.findViewById(R.id.imgView_affliate_bg);
        this.tv_affliate_msg = (CrownitTextView)this.findViewById(R.id.tv_affliate_msg);
        this.tv_shop_now = (CrownitTextView)this.findViewById(R.id.tv_shop_now);
        this.lv_outletOffers = (LinearLayout)this.findViewById(R.id.lv_od_offers);
        this.ll_od_mainVoucherAvailable = (LinearLayout)this.findViewById(R.id.ll_od_mainVoucherAvailable);
        this.tv_voucherAvailableText = (CrownitTextView)this.findViewById(R.id.tv_voucherAvailableText);
        this.mAutoLoopLayout = (AutoLoopSlider)this.findViewById(R.id.custom_slider);
        // The balance is shown as a truncated integer. For example, an eligibleToRedeem of 123.9
        // gives "123".
        this.totalCrown = "" + (int)StaticData.eligibleToRedeem;
        this.rf_tv_crownBal.setText(this.totalCrown);
        final Intent intent = this.getIntent();
        // For a VIEW intent, the second path segment is the option id, and with exactly three
        // segments the third is the type. For example, /redeem/42/voucher gives id "42" and type
        // "voucher", while a four-segment path sets no type.
        if ("android.intent.action.VIEW".equals(intent.getAction())) {
            final List<String> pathSegments = intent.getData().getPathSegments();
            if (!pathSegments.isEmpty() && pathSegments.size() > 1) {
                this.redeemId = pathSegments.get(1);
            }
            if (pathSegments.size() == 3) {
                this.type = pathSegments.get(2);
            }
        }
        else if (this.getIntent().hasExtra("redeemId")) {
            this.redeemId = this.getIntent().getStringExtra("redeemId");
        }
        else {
            this.redeemId = "1";
        }
        try {
            this.rf_tv_crownBal.setText(String.valueOf((int)StaticData.eligibleToRedeem));
        }
        catch (Exception ex) {}
        this.iv_ard_htr_arrow.setImageResource(R.drawable.arrow_down);
        this.iv_ard_tc_arrow.setImageResource(R.drawable.arrow_down);
        this.iv_ard_au_arrow.setImageResource(R.drawable.arrow_down);
        // Each header click first animates the arrow, which reads the old flag. When opening, it
        // shows the container, sets the flag and expands the text. When closing, it clears the
        // flag, starts the collapse, and hides the container straight away.
        this.rl_ard_htr_txt.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                animateHtrArrow(RedeemDetailsActivity.this);
                if (!getMflagHtr(RedeemDetailsActivity.this)) {
                    getHtrTextLayout(RedeemDetailsActivity.this).setVisibility(View.VISIBLE);
                    setMflagHtr(RedeemDetailsActivity.this, true);
                    expandText(RedeemDetailsActivity.this.tv_ard_htr_txt);
                }
                else {
                    setMflagHtr(RedeemDetailsActivity.this, false);
                    collapseText(RedeemDetailsActivity.this.tv_ard_htr_txt);
                    getHtrTextLayout(RedeemDetailsActivity.this).setVisibility(View.GONE);
                }
            }
        });
        this.rl_ard_text_au.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                animateAuArrow(RedeemDetailsActivity.this);
                if (!getMflagAu(RedeemDetailsActivity.this)) {
                    getAuTextLayout(RedeemDetailsActivity.this).setVisibility(View.VISIBLE);
                    setMflagAu(RedeemDetailsActivity.this, true);
                    expandText(RedeemDetailsActivity.this.tv_ard_au_text);
                }
                else {
                    setMflagAu(RedeemDetailsActivity.this, false);
                    collapseText(RedeemDetailsActivity.this.tv_ard_au_text);
                    getAuTextLayout(RedeemDetailsActivity.this).setVisibility(View.GONE);
                }
            }
        });
        this.rl_ard_text_tc.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                animateTcArrow(RedeemDetailsActivity.this);
                if (!getMflagTc(RedeemDetailsActivity.this)) {
                    getTcTextLayout(RedeemDetailsActivity.this).setVisibility(View.VISIBLE);
                    setMflagTc(RedeemDetailsActivity.this, true);
                    expandText(RedeemDetailsActivity.this.tv_ard_tc_text);
                }
                else {
                    setMflagTc(RedeemDetailsActivity.this, false);
                    collapseText(RedeemDetailsActivity.this.tv_ard_tc_text);
                    getTcTextLayout(RedeemDetailsActivity.this).setVisibility(View.GONE);
                }
            }
        });
        // The "redeemType" extra overrides any type from the deep link. If neither sets type, none
        // of the branches below applies.
        if (this.getIntent().hasExtra("redeemType")) {
            this.type = this.getIntent().getStringExtra("redeemType");
        }
        // The comparisons start from the literal, so a null type matches none of these branches
        // instead of throwing.
        if ("charity".equalsIgnoreCase(this.type)) {
            this.tv_ard_choose_number.setVisibility(View.GONE);
            this.tv_ard_tc.setText("Information");
            this.btn_doRedeem.setText("DONATE");
        }
        else if ("voucher".equalsIgnoreCase(this.type)) {
            this.tv_ard_choose_number.setVisibility(View.GONE);
        }
        else if ("coupon".equalsIgnoreCase(this.type)) {
            this.tv_ard_choose_number.setVisibility(View.VISIBLE);
        }
        // The request runs only after every view field is bound, because the callback writes to
        // them.
        this.getRedemtionOptionsDetail();
        this.ll_mainScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            public void onScrollChanged() {
                // 250 dp is converted to pixels for the current screen; for example, 750 px at
                // density 3. Scrolling past that clears StaticData.isRedeemDetailBannerVisible,
                // and scrolling back above it sets the flag again.
                if (getRedeemScrollView().getScrollY() > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250.0f, RedeemDetailsActivity.this.getResources().getDisplayMetrics())) {
                    StaticData.isRedeemDetailBannerVisible = false;
                }
                else {
                    StaticData.isRedeemDetailBannerVisible = true;
                }
            }
        });
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Marks the banner as not visible while the screen is in the background. onResume sets it
        // back.
        StaticData.isRedeemDetailBannerVisible = false;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        StaticData.isRedeemDetailBannerVisible = true;
        // A profile that is not complete gets the type 1 dialog, whose Update button opens the
        // profile screen, on every resume.
        if (!this.sessionManager.isProfileComplete()) {
            this.showDialog("Please complete your profile.", 1, 0);
        }
        try {
            // The email is re-read on each resume so that a change made on the profile screen
            // reaches the confirmation dialog.
            this.emailId = this.sessionManager.getAlternativeEmailId();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.rf_tv_crownBal.setText("" + (int)StaticData.eligibleToRedeem);
        // Starts the once-a-second balance refresh. onStop cancels it.
        this.refreshETR();
    }
    
    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved under the key "pendingPublishReauthorization". onCreate does not read it back from
        // the bundle.
        bundle.putBoolean("pendingPublishReauthorization", this.pendingPublishReauthorization);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Both the Timer and its task are cancelled and dropped, so no UI update runs while the
        // screen is stopped.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }
    
    /**
     * n indexes the promotions of the loaded details. It needs the details response to have
     * arrived; an index out of range throws.
     */
    public void promotionClick(final int n) {
        StaticData.isBanner = true;
        new PromoClickHelper(this.context, this.data.getPromotionsRedeemDetail().getPromotions().get(n), "RedeemDetails", false);
    }
    
    // Refreshes the eligible-to-redeem balance once a second.
    public void refreshETR() {
        // Any earlier timer is cancelled before a new one starts, so repeated resumes do not stack
        // refreshers. The first run happens immediately, then every 1000 ms. Each run posts to the
        // UI thread, because TimerTask runs on the Timer's own thread.
        if (this.timer != null) {
            this.timer.cancel();
        }
        (this.timer = new Timer()).scheduleAtFixedRate(this.timerTask = new TimerTask() {
            @Override
            public void run() {
                RedeemDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new DecimalFormat("0.00000");
                        // The sentinel -2.0 shows "Fetching..". Otherwise the label shows
                        // whichever balance is smaller. For example, totalCrown "80" with
                        // eligibleToRedeem 95.4 shows "80", and eligibleToRedeem 60.7 shows "60".
                        if (StaticData.eligibleToRedeem == -2.0) {
                            RedeemDetailsActivity.this.rf_tv_crownBal.setText("Fetching..");
                        }
                        else if (Float.parseFloat(StaticData.totalCrown) < StaticData.eligibleToRedeem) {
                            RedeemDetailsActivity.this.rf_tv_crownBal.setText(String.valueOf(StaticData.totalCrown));
                        }
                        else {
                            RedeemDetailsActivity.this.rf_tv_crownBal.setText(String.valueOf((int)StaticData.eligibleToRedeem));
                        }
                    }
                });
            }
        }, 0L, 1000L);
    }
    
    /**
     * Shows a dialog that cannot be cancelled, with text and one or two buttons chosen by
     * dialogType. Type 1 offers Cancel/Update, which opens the profile. Type 3 offers
     * Cancel/Proceed, which redeems. Types 4 and 5 show a single rounded "Ok" button. redemptionId
     * is used only by type 5.
     */
    public void showDialog(final String text, final int dialogType, final int redemptionId) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_two_button);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        ((CrownitTextView)dialog.findViewById(R.id.db_tv_text)).setText(text);
        final CrownitButton leftButton = (CrownitButton)dialog.findViewById(R.id.db_btn_button1);
        final CrownitButton rightButton = (CrownitButton)dialog.findViewById(R.id.db_btn_button2);
        if (dialogType == 1) {
            leftButton.setText("Cancel");
            rightButton.setText("Update");
            rightButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    dialog.dismiss();
                    final Intent intent = new Intent(getActivityContext(RedeemDetailsActivity.this), ProfileActivityMaterial.class);
                    RedeemDetailsActivity.this.startActivity(intent);
                }
            });
            leftButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    dialog.dismiss();
                }
            });
        }
        else if (dialogType == 3) {
            leftButton.setText("Cancel");
            rightButton.setText("Proceed");
            rightButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    // The Proceed button disables itself before redeeming, so a double tap cannot
                    // start two requests.
                    rightButton.setEnabled(false);
                    dialog.dismiss();
                    startRedemption(RedeemDetailsActivity.this);
                }
            });
            leftButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    dialog.dismiss();
                }
            });
        }
        else if (dialogType == 4) {
            leftButton.setText("Ok");
            rightButton.setVisibility(View.GONE);
            leftButton.setBackgroundResource(R.drawable.dialog_button_bottom_round);
            leftButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    dialog.dismiss();
                }
            });
        }
        else if (dialogType == 5) {
            leftButton.setText("Ok");
            rightButton.setVisibility(View.GONE);
            leftButton.setBackgroundResource(R.drawable.dialog_button_bottom_round);
            leftButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    dialog.dismiss();
                    // The Ok button routes in this order: the invite-friends screen when the
                    // server flag is 1; then the redemption's details page when both redeemId and
                    // redemptionId are set, meaning not "-1" and not -1; otherwise the home
                    // screen. The last two routes also finish this activity, while the invite
                    // route leaves it open.
                    if (getDoRedemption(RedeemDetailsActivity.this).getShow_invite_friend_screen_fb() == 1) {
                        new FbInviteScreenHelper(RedeemDetailsActivity.this, 2, redemptionId);
                    }
                    else if (!getRedeemId(RedeemDetailsActivity.this).equals("-1") && redemptionId != -1) {
                        final Intent intent = new Intent(getActivityContext(RedeemDetailsActivity.this), RedemptionDetailsActivity.class);
                        intent.putExtra("redeemId", redemptionId);
                        getActivityContext(RedeemDetailsActivity.this).startActivity(intent);
                        RedeemDetailsActivity.this.finish();
                    }
                    else {
                        final Intent intent = new Intent(getActivityContext(RedeemDetailsActivity.this), HomeActivity.class);
                        getActivityContext(RedeemDetailsActivity.this).startActivity(intent);
                        RedeemDetailsActivity.this.finish();
                    }
                }
            });
        }
    }
}
