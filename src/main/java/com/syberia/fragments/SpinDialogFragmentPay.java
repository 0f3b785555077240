/*
 * Shows an outlet's spin-the-wheel reward screen inside a fragment. It reads outlet data
 * serialized in StaticData, fills the offer labels and draws a wheel of percentage values that the
 * user spins for free or for a crown charge. A spin tap waits one second, starts an endless
 * rotation, posts the spin request and arms a ten-second timeout. The response moves the won value
 * to the front of the wheel, updates balance and timers, and StopWheelSmooth eases the wheel down
 * while the won percentage counts up; a rollback response then shows a message and turns the wheel
 * back. Location fixes from observers, LocationService or LocationManager decide whether the
 * action button checks in, opens the camera or explains that the user must be at the outlet.
 * Several static fields, including the context and the wheel values read by the nested adapter,
 * are shared by every instance.
 */
package com.syberia.fragments;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.syberia.ObservableClass.LocationUpdateObserver;
import com.syberia.apis.OffersApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.BasicCameraActivity;
import com.syberia.crownit.CrownitApplication;
import com.syberia.crownit.NewOutletDetailActivity;
import com.syberia.crownit.R;
import com.syberia.crownit.util.LocationEvent;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.crownitviews.LightFontTextView;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.helpers.WifiHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableSpin;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.MaterialColor;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.crownit.util.TextDrawable;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.lukedeighton.wheelview.WheelView;
import com.lukedeighton.wheelview.adapter.WheelArrayAdapter;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import net.nightwhistler.htmlspanner.HtmlSpanner;

/**
 * Implements the location, location-service and Observer callbacks so it can be registered as the
 * listener with LocationManager, LocationService and both location observables. The
 * GoogleApiClient callbacks near the end have empty bodies.
 */
public class SpinDialogFragmentPay extends Fragment implements LocationListener,
        LocationService.LocationServiceListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, Observer {

    /**
     * Simple class name, returned by getLogTag.
     */
    private static final String TAG = SpinDialogFragmentPay.class.getSimpleName();
    /**
     * Fling thresholds for GestureListener: a move counts only when it covers more than 120 pixels
     * at more than 200 pixels per second on the same axis.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Number of random colour entries that setUpWheel gives to each new MaterialColorAdapter; the
     * adapter uses each position as an index into spinValues.
     */
    private static final int ITEM_COUNT = 8;
    /**
     * Static and shared by every instance. It is set to 0 when the wheel opens unspun, raised by
     * 10 when it opens with a won value and raised by 2 after each successful spin response.
     * MaterialColorAdapter only checks whether it is non-zero to choose what it passes to
     * TextDrawable.
     */
    public static int spinCountOfUser = 0;
    /**
     * Static flag read by MaterialColorAdapter for each TextDrawable. It is cleared just before
     * the wheel is rebuilt for a new result and set when a stop or reverse animation finishes.
     */
    static boolean isAnimationEnded;
    /**
     * Static reference to the list last given to setUpWheel; the nested adapter, which has no
     * outer instance, reads the label for each position from it.
     */
    static List<Integer> spinValues;
    private LinearLayout od_ll_1;
    /**
     * timer drives the countdown label started by spinCheck; validityTimer is the spin-request
     * timeout from onWheelSpin. Each one is cancelled and nulled before it is replaced, and both
     * are cancelled in onDestroyView.
     */
    CountDownTimer timer, validityTimer;
    private LinearLayout od_ll_3;
    private RelativeLayout od_ll_2;
    private Dialog dialog;
    private KenBurnsView od_iv_outletImage;
    private CrownitTextView tv_amount_label;
    private CrownitTextView tv_crownsWon;
    private CrownitTextView tv_timerValidity, tv_extra_pct, tv_extra_flat_pct, tv_extra_ticket, tv_extra_crown, tv_offer_discount, tv_no_of_perk, tv_voucher, tv_noOfTickets;
    private CrownitTextView tv_includes_offer_txt, tv_epayCredit_limit, tv_paybycrown_txt, tv_crown_range, od_tv_alert_message, od_tv_retry_locBtn;
    /**
     * Static: holds the host activity assigned in onCreateView. It is shared by every instance and
     * returned by getAppContext for the nested adapter and for toasts.
     */
    private static Context context;
    private WheelView wheelView;
    /**
     * wifiState is only assigned here and is sent with the analytics events; lastPctWon keeps the
     * latest percentage text from the counter animation.
     */
    private String wifiState = "No", lastPctWon;
    private LinearLayout ll_wheel_parent, ll_offer, ll_new_offers, ll_od_go_back_msg, ll_new_offers_vouchers, ll_offerAndRewards, ll_bottom_layout, ll_aod_rotate_wheel;
    private LightFontTextView tv_rewards_here;
    /**
     * Outlet data parsed from StaticData.fullOutletData. After each successful spin the new spin
     * details are written into it and it is serialized back to StaticData.
     */
    private ApiCheckinModel.FullOutletData fullOutletData;
    /**
     * Last parsed spin response. It stays null until the first response arrives, which is why the
     * stop animation checks it before reading spin details.
     */
    private ApiOffersModel.OutletSpin outletSpin;
    private SessionManager sessionManager;
    private LinearLayout ll_maxcrown, od_ll_cpay_discount;
    private Location location;
    private CrownitTextView od_tv_action_name, tv_max_cown, tv_crownBalance, tv_goBack, od_tv_cpay_discount, tv_epay_text, tv_epay_dealText;
    private boolean isRollBack = false;
    private LightFontTextView tv_spin_dialog_title;
    private RelativeLayout rl_wheelLayout, cv_tv_alert_message, rl_epay_layout;
    private CrownitTextView tv_paidSpinCost;
    /**
     * Analytics values with defaults of "None" and "Cashback". categoryName is refreshed from
     * StaticData after each spin; parentCategoryName is set in UpdateDialogUI.
     */
    private String categoryName = "None", parentCategoryName = "None", outletType = "Cashback";
    /**
     * Wheel rotation in degrees. It starts at 1800; rotateWheel subtracts mAngleReduceConstant
     * (360) before spinning, and each stop or reverse animation resets it to 1800.
     */
    private int mCurrRotation = 0, mAngleReduceConstant = 0;
    private CrownitApplication mCrownitApplication;
    private Handler mHandler;
    private ImageView img_spin_pointer, iv_white_line, iv_crown;
    private Runnable mRunnable;
    private RotateAnimation rotateAnim;
    /**
     * Spin state for this dialog. onCreateView takes it from the pay details or the spin-deal
     * details, depending on the "from" argument, and the response handler replaces it with the
     * response's details after each successful spin.
     */
    private TableSpin spindetails;
    /**
     * can_start stops rotateWheel from starting a second rotation until a stop or reverse
     * animation ends. isSpinCBpending is true from the spin tap until the response handler
     * finishes.
     */
    private boolean can_start = true, isSpinCBpending, isFlatPct, isFromQuickCheckin;
    boolean tag;
    /**
     * spinWin holds the percentage won. spinAmountToBeDeducted is the crown charge for the next
     * paid spin, taken from getNextSpinCharge. discount keeps the offer discount read in
     * UpdateDialogUI.
     */
    private int spinWin, totalFreeSpin, spinAmountToBeDeducted = 0, discount;
    /**
     * Sent as the "flag" parameter of each spin request. It starts at the stored flag plus one and
     * rises by one with each successful response.
     */
    int flagCheck = 0;
    private HashMap<String, String> localStatus = new HashMap<>();
    private HashMap<String, String> localWheel = new HashMap<>();
    /**
     * Counters that decide when the response handler deducts crowns. crownDeductCheck is 0 after a
     * paid first tap and 1 after a free one; crownDeductCheckSpin counts taps on the handler
     * installed after a response; spinsLeftCheck is 1 when the tapped spin was the last free one.
     */
    int crownDeductCheckSpin = 0, spinsLeftCheck, crownDeductCheck;
    /**
     * Either "Free" or "Paid". It is sent with the spin analytics event and updated from
     * getNextspinType after each response.
     */
    private String currentSpinType = "Free";
    private boolean flagCrownitPay = false;
    int paidSpinCount = 0, freeSpinCount = 0;
    /**
     * Percentage reported with the cash-back call-to-action event; counterEffect overwrites it
     * with the value it animates to.
     */
    private int percentageCrownsClaimed = 0;
    private View view_crownticket, nod_view_perk, nod_view_paydiscount, greyLine_aboveMaxCrown;
    View view_maxcrown;
    private int mCrownPct = 0;
    /**
     * Current text of the counting animation. It is passed to the camera screen as
     * "crowns_claimed" and stays "0" until a counter runs.
     */
    String crowns_claimed = "0";
    private int state = 0, repeated_count = 0;
    /**
     * Number of reverse animations started by goBackReverseWheel. Once it is above zero, responses
     * take the rollback value as valueFromSpin, and showGoBackMessage records the message only
     * when it is exactly 1.
     */
    int roolBacks = 0;
    /**
     * Set when an animateView slide ends, so the action button slides in at most once per instance
     * after that.
     */
    private boolean isAnimated = false;
    private int spinCount = 0;
    int valueFromSpin;
    /**
     * spinset is the list last given to setUpWheel; it is used again to rebuild the wheel when an
     * animation ends.
     */
    List<Integer> spinset;
    private Gson gson = new Gson();
    /**
     * Working copy of the spin values; the reorder steps remove the front value from it before
     * building the list for setUpWheel.
     */
    List<Integer> values;
    /**
     * Set to the pay-flow value or to "spindeal" once the arguments are read. It selects the spin
     * details, the spinDealType sent with requests and the ePay block.
     */
    private String dialogOpenedFrom = "";
    private View rootView;

    /**
     * Expiry in milliseconds from the "expireTime" argument. spinCheck uses it when the wheel
     * first opens; later calls pass the response's expiry date.
     */
    private long expireTimeLeft = 0;
    /**
     * Accuracy in metres of the fix used by findDistance, -1 until a fix is read. It is subtracted
     * from the distance and reported with error events.
     */
    double accuracyOD = -1;
    /**
     * Keeps the automatic check-in in findDistance to one attempt. It becomes true only if the
     * device was online at the attempt, so an offline attempt is retried on the next fix.
     */
    private boolean isAutoCheckinDone = false;

    // Handles the spin API response and updates the wheel with the won value
    NetworkInterface callBackOutletSpins = new NetworkInterface() {
        // Handles the spin-request response. A null body or the text "null" stops the wheel with
        // an apology, and response code 0 stops it with the server's message. Code 1 reorders and
        // redraws the wheel, updates the counters, balance and timers, eases the wheel to a stop
        // and stores the new details. An exception in that work also stops the wheel.
        // isSpinCBpending is cleared after each of these outcomes.
        @Override
        public void callback(String result) {
            if (result != null && !result.equals("null")) {
                try {
                    // The cached pending-passes entry is dropped in its own try, so a failure here
                    // does not block the spin handling below.
                    new CommonFunctions().deleteCachedApi("PENDING_PASSES", context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    outletSpin = gson.fromJson(result, ApiOffersModel.OutletSpin.class);
                    int responseCode = outletSpin.getResponseCode();
                    // Code 0 is a refusal. The timeout is cancelled so it cannot fire a second
                    // stop, and StopWheelSmooth(0) re-enables the spin button when it finishes.
                    if (responseCode == 0) {
                        if (validityTimer != null) {
                            validityTimer.cancel();
                            validityTimer = null;
                        }
                        Toast.makeText(context, "Oops!.." + outletSpin.getErrorMessage() + "- Spin Again", Toast.LENGTH_SHORT).show();
                        StopWheelSmooth(0);
                    } else if (responseCode == 1) {
                        try {
                            // Outlet data is reloaded from StaticData before the new details are
                            // written into it; an empty string keeps the object already held.
                            String outletData = StaticData.fullOutletData;
                            new StringBuilder().append("").append(outletData);
                            if (!outletData.isEmpty()) {
                                fullOutletData = new Gson().fromJson(outletData, ApiCheckinModel.FullOutletData.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // isRollBack is passed to the host through updateOutletDetail at the end
                        // of this branch.
                        if (outletSpin.getSpinDetails().getRollback() == 1) {
                            isRollBack = true;
                        } else {
                            isRollBack = false;
                        }
                        spinCountOfUser += 2;
                        // The charge is taken from the response only when none is known yet.
                        // Otherwise the current charge is used for the deductions below and then
                        // replaced.
                        if (spinAmountToBeDeducted == 0) {
                            spinAmountToBeDeducted = outletSpin.getSpinDetails().getNextSpinCharge();
                        }
                        // percentageCrownsClaimed can only rise here: 10 becomes 12 for a rollback
                        // value of 12, but 12 stays 12 for a rollback value of 8.
                        if (percentageCrownsClaimed <= outletSpin.getSpinDetails().getRollbackValue()) {
                            percentageCrownsClaimed = outletSpin.getSpinDetails().getRollbackValue();
                        }
                        spinCount = spinCount + 1;
                        // A successful response cancels the 10-second timeout from
                        // onWheelSpin.
                        if (validityTimer != null) {
                            validityTimer.cancel();
                            validityTimer = null;
                        }
                        // After any reverse animation has run, the rollback value is used;
                        // otherwise the won value is used.
                        if (roolBacks > 0) {
                            valueFromSpin = outletSpin.getSpinDetails().getRollbackValue();
                        } else {
                            valueFromSpin = outletSpin.getSpinDetails().getPctWon();
                        }
                        // Deducts the charge after a paid first tap (crownDeductCheck 0) when the
                        // previous details had one or no free spins left; spindetails is only
                        // replaced further down. For example, a balance of 500 and a charge of 50
                        // animate the label from 500 to 450, the stored balance becomes 450, and
                        // the charge is refreshed for the next spin.
                        if (crownDeductCheck == 0 && spindetails.getFreeSpinsLeft() <= 1) {
                            new CommonFunctions();
                            int userCrownBalance = StaticData.userCrownBalance;
                            CommonFunctions.animateTextView(context, tv_crownBalance, userCrownBalance, userCrownBalance - spinAmountToBeDeducted);
                            StaticData.userCrownBalance -= spinAmountToBeDeducted;
                            spinAmountToBeDeducted = outletSpin.getSpinDetails().getNextSpinCharge();
                        }
                        // Deducts for spins started from the handler installed below, when the
                        // tapped spin was not the last free one and the response marks the next
                        // spin as paid (type 2). The balance is then lowered and the charge
                        // refreshed in the same way as above.
                        if (crownDeductCheckSpin != 0 && spinsLeftCheck != 1 && outletSpin.getSpinDetails().getNextspinType() == 2) {
                            new CommonFunctions();
                            int userCrownBalance = StaticData.userCrownBalance;
                            CommonFunctions.animateTextView(context, tv_crownBalance, userCrownBalance, userCrownBalance - spinAmountToBeDeducted);
                            StaticData.userCrownBalance -= spinAmountToBeDeducted;
                            spinAmountToBeDeducted = outletSpin.getSpinDetails().getNextSpinCharge();
                        }
                        flagCheck++;
                        // Builds the wheel list with the won value first: values [5, 10, 15, 20]
                        // and pctWon 15 give [15, 5, 10, 20]. If pctWon is missing from the
                        // values, indexOf returns -1, remove(-1) throws, and the outer catch stops
                        // the wheel with an apology.
                        values = new ArrayList<>();
                        int pctWon = outletSpin.getSpinDetails().getPctWon();
                        int[] spinValueArray = outletSpin.getSpinDetails().getSpinValues();
                        Arrays.asList(spinValueArray).indexOf(pctWon);
                        spinWin = pctWon;
                        for (int j = 0; j < spinValueArray.length; j++) {
                            values.add(spinValueArray[j]);
                        }
                        int index = values.indexOf(pctWon);
                        values.remove(index);
                        List<Integer> list = new ArrayList<>();
                        list.add(outletSpin.getSpinDetails().getPctWon());
                        for (int i = 0; i < values.size(); i++) {
                            list.add(values.get(i));
                        }
                        // isAnimationEnded is cleared before the redraw so the new TextDrawables
                        // are built with it false. StopWheelSmooth then eases the wheel, and the
                        // rollback flag decides whether the reverse sequence follows.
                        isAnimationEnded = false;
                        setUpWheel(list);
                        spinCheck(outletSpin.getSpinDetails().getFreeSpinsLeft(), outletSpin.getSpinDetails().getMessage(), outletSpin.getSpinDetails().getExpiryDate());
                        StopWheelSmooth(outletSpin.getSpinDetails().getRollback());
                        // The analytics category is refreshed from StaticData before the spin
                        // event is posted; a failure while posting is only printed.
                        categoryName = StaticData.categoryName;
                        try {
                            LocalyticsHelper.postSpinEvent(currentSpinType, String.valueOf(spinCount), String.valueOf(pctWon), fullOutletData.getOutletDetails().getName(), String.valueOf(fullOutletData.getOutletDetails().getId()), categoryName, context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Any next-spin type other than 1 is reported as "Paid" on the next event.
                        if (outletSpin.getSpinDetails().getNextspinType() == 1) {
                            currentSpinType = "Free";
                        } else {
                            currentSpinType = "Paid";
                        }
                        // Replaces the spin button's handler for later spins. It checks login and
                        // connection, disables the button and counts the tap for the deduction
                        // checks. It then starts a spin if the next spin is free or the balance
                        // covers spinAmountToBeDeducted; otherwise it re-enables the button and
                        // shows a toast. Exceptions are logged and a generic error dialog is
                        // shown.
                        ll_aod_rotate_wheel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (!UserAccountTypeHelper.getInstance().isUserRegistered(context, "You need to login to use this feature.", sessionManager))
                                        return;
                                    if (!ConnectionDetector.getInstance(context).isConnectingToInternet()) {
                                        return;
                                    }
                                    ll_aod_rotate_wheel.setEnabled(false);
                                    crownDeductCheck++;
                                    crownDeductCheckSpin++;
                                    // Reads the response details that were current when this tap
                                    // happened, not the ones the tap's own response will bring.
                                    if (outletSpin.getSpinDetails().getFreeSpinsLeft() == 1) {
                                        spinsLeftCheck = 1;
                                    } else {
                                        spinsLeftCheck = 0;
                                    }
                                    if (outletSpin.getSpinDetails().getNextspinType() != 2) {
                                        iv_crown.setVisibility(View.GONE);
                                        rotateOnClick(2);
                                    } else if ((StaticData.userCrownBalance - spinAmountToBeDeducted) >= 0) {
                                        rotateOnClick(2);
                                    } else {
                                        ll_aod_rotate_wheel.setEnabled(true);
                                        Toast.makeText(context, "Insufficient Crown Balance!", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    CrashlyticsHelper.logExcption(e);
                                    ConnectionErrorHelper.showSomethingWrongDialog(getActivity(), true, "Rewardly");
                                }
                            }
                        });
                        // For outlets that allow paying, opened from the pay flow, the outlet name
                        // and id are saved in the session; loadCamera does the same.
                        if (fullOutletData != null
                                && fullOutletData.getOutletDetails().getPayByCrownit() == 1
                                && dialogOpenedFrom.equalsIgnoreCase("crownitpay")) {
                            sessionManager.setOutletName(fullOutletData.getOutletDetails().getName());
                            sessionManager.setOutletID(fullOutletData.getOutletDetails().getId());
                        }
                        // A result exists now, so the title switches from the spin prompt to the
                        // next step.
                        if (isFromQuickCheckin) {
                            tv_spin_dialog_title.setText("Complete Checkin");
                        } else {
                            tv_spin_dialog_title.setText("Upload Bill Photo");
                        }
                        // The new details go back into the slot onCreateView read them from.
                        // fullOutletData is then serialized to StaticData so other screens see the
                        // updated spin.
                        if (dialogOpenedFrom.equalsIgnoreCase("crownitpay")) {
                            fullOutletData.setSpinPayDetails(outletSpin.getSpinDetails());
                        } else {
                            fullOutletData.setSpinDetails(outletSpin.getSpinDetails());
                        }
                        try {
                            StaticData.fullOutletData = gson.toJson(fullOutletData);
                            spindetails = outletSpin.getSpinDetails();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // In the pay flow with ePay enabled, the deal text switches to the active
                        // version once a percentage has been won.
                        if (dialogOpenedFrom.equalsIgnoreCase("crownitpay") && fullOutletData != null
                                && fullOutletData.getOutletDetails() != null
                                && fullOutletData.getOutletDetails().getPayByEpayDetails() != null
                                && fullOutletData.getOutletDetails().getPayByEpayDetails().getPayByEpay() == 1) {
                            if (fullOutletData.getSpinPayDetails().getPctWon() != 0) {
                                tv_epay_dealText.setText(new HtmlSpanner().fromHtml(fullOutletData.getOutletDetails().getOpenOffers().getePay().getActiveDealText()));
                            } else {
                                tv_epay_dealText.setText(new HtmlSpanner().fromHtml(fullOutletData.getOutletDetails().getOpenOffers().getePay().getDealText()));
                            }
                        }
                        ((SpinDialogListnerPay) getActivity()).updateOutletDetail(fullOutletData, isRollBack);
                    }
                } catch (Exception e) {
                    // Any failure in the success path cancels the timeout and stops the wheel, so
                    // the spin button is enabled again.
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    if (validityTimer != null) {
                        validityTimer.cancel();
                        validityTimer = null;
                    }
                    StopWheelSmooth(0);
                    Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (validityTimer != null) {
                    validityTimer.cancel();
                    validityTimer = null;
                }
                StopWheelSmooth(0);
                Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }
            // Cleared after each outcome handled above, including the failure branches.
            isSpinCBpending = false;
        }
    };

    /**
     * The static methods from here on take the fragment instance and read, write or run its
     * private members, so other classes can drive the dialog without reaching its fields directly.
     */
    public static void setCanStart(SpinDialogFragmentPay spinDialogFragmentPay, boolean b) {
        spinDialogFragmentPay.can_start = b;
    }

    public static void setCategoryName(SpinDialogFragmentPay spinDialogFragmentPay, String categoryName) {
        spinDialogFragmentPay.categoryName = categoryName;
    }

    public static void setCurrentSpinType(SpinDialogFragmentPay spinDialogFragmentPay, String currentSpinType) {
        spinDialogFragmentPay.currentSpinType = currentSpinType;
    }

    public static void setFullOutletData(SpinDialogFragmentPay spinDialogFragmentPay, ApiCheckinModel.FullOutletData fullOutletData) {
        spinDialogFragmentPay.fullOutletData = fullOutletData;
    }

    public static void setAnimated(SpinDialogFragmentPay spinDialogFragmentPay, boolean b) {
        spinDialogFragmentPay.isAnimated = b;
    }

    /**
     * Runs the distance check. findDistance reads the location field, so callers set it first.
     */
    private void LocationFoundPay() {
        findDistance();
    }

    /**
     * Fallback used when no fix came from the location manager. The application's observed
     * location is tried, and a missing fix or a latitude of 0 counts as none. In that case the
     * action button is greyed and made inert, and a retry link appears that resets the label and
     * calls switchOnLocation.
     */
    private void LocationNotFoundPay() {
        location = mCrownitApplication.getLocationobserved().getlocationupdated();

        if (location == null || location.getLatitude() == 0) {
            od_tv_action_name.setTextColor(getResources().getColor(R.color.all_disabled_icons));
            od_tv_action_name.setOnClickListener(null);
            od_tv_alert_message.setText("Unable to find location");
            od_tv_retry_locBtn.setVisibility(View.VISIBLE);
            od_tv_retry_locBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    od_tv_alert_message.setText("Fetching Location...");
                    od_tv_retry_locBtn.setVisibility(View.GONE);
                    switchOnLocation();
                }
            });
        } else {
            LocationFoundPay();
        }

    }

    public static void setRollBack(SpinDialogFragmentPay spinDialogFragmentPay, boolean b) {
        spinDialogFragmentPay.isRollBack = b;
    }

    public static void setSpinCBpending(SpinDialogFragmentPay spinDialogFragmentPay, boolean b) {
        spinDialogFragmentPay.isSpinCBpending = b;
    }

    public static void setCurrRotation(SpinDialogFragmentPay spinDialogFragmentPay, int i) {
        spinDialogFragmentPay.mCurrRotation = i;
    }

    public static void setOutletSpin(SpinDialogFragmentPay spinDialogFragmentPay, ApiOffersModel.OutletSpin outletSpin) {
        spinDialogFragmentPay.outletSpin = outletSpin;
    }

    public static void setPercentageCrownsClaimed(SpinDialogFragmentPay spinDialogFragmentPay, int i) {
        spinDialogFragmentPay.percentageCrownsClaimed = i;
    }

    public static void setRepeatedCount(SpinDialogFragmentPay spinDialogFragmentPay, int i) {
        spinDialogFragmentPay.repeated_count = i;
    }

    public static void setSpinAmountToBeDeducted(SpinDialogFragmentPay spinDialogFragmentPay, int i) {
        spinDialogFragmentPay.spinAmountToBeDeducted = i;
    }

    /**
     * Ends a spin with a 3-second decelerating rotation from 0 to mCurrRotation degrees around the
     * wheel centre; after a normal spin that is 1440 (1800 - 360). Because fillAfter is false, the
     * rotation is not kept once the animation ends. Both results and failures use it, and flag 0
     * re-enables the spin button.
     */
    private void StopWheelSmooth(final int rollBackFlag) {

        rotateAnim = new RotateAnimation(0, mCurrRotation, wheelView.getWidth() / 2, wheelView.getHeight() / 2);
        rotateAnim.setInterpolator(new DecelerateInterpolator());
        rotateAnim.setDuration(3000);
        rotateAnim.setFillAfter(false);
        rotateAnim.setRepeatCount(0);
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // On finish, the wheel is redrawn from spinset with isAnimationEnded true, the
                // rotation is reset to 1800 and can_start is reopened so the next tap can spin.
                SpinDialogFragmentPay.isAnimationEnded = true;
                setUpWheel(spinset);
                if (outletSpin != null) {
                    // With an outlet offer and no rollback, the percentage counts up in two
                    // stages. For example, pctWon 15 and offer 5 give flatPct 10, shown from 0 to
                    // 10, then after two seconds from 10 to 15, because totalFlatPct adds the
                    // offer back.
                    if (fullOutletData.getOutletDetails().getOutletOfferPct() > 0 && outletSpin.getSpinDetails().getRollback() == 0) {
                        int pctWon = outletSpin.getSpinDetails().getPctWon();
                        int flatPct = pctWon - fullOutletData.getOutletDetails().getOutletOfferPct();
                        int totalFlatPct = flatPct + fullOutletData.getOutletDetails().getOutletOfferPct();
                        counterEffect(flatPct, 0, 0);
                        counterEffect(totalFlatPct, 1, flatPct);
                    }
                }

                repeated_count = 0;
                mCurrRotation = 1800;
                wheelView.clearAnimation();
                can_start = true;

                // Rollback flag 1 leaves the spin button disabled. showGoBackMessage later runs
                // goBackReverseWheel, whose end enables it again. values is refilled here because
                // showGoBackMessage removes the rollback value from it.
                if (rollBackFlag == 1) {
                    if (outletSpin != null) {
                        values = new ArrayList<>();
                        for (int j = 0; j < outletSpin.getSpinDetails().getSpinValues().length; j++) {
                            values.add(outletSpin.getSpinDetails().getSpinValues()[j]);
                        }

                        showGoBackMessage(outletSpin.getSpinDetails().getRollbackMessage());
                        if (fullOutletData.getOutletDetails().getOutletOfferPct() > 0 && outletSpin.getSpinDetails().getRollback() == 0) {
                            int pctWon = outletSpin.getSpinDetails().getPctWon();
                            int flatPct = pctWon - fullOutletData.getOutletDetails().getOutletOfferPct();
                            int totalFlatPct = flatPct + fullOutletData.getOutletDetails().getOutletOfferPct();
                            counterEffect(flatPct, 0, 0);
                            counterEffect(totalFlatPct, 1, flatPct);
                        } else {
                            counterEffect(spinWin, 0, 0);
                        }
                    }
                } else {
                    // Without a rollback, the button is enabled again at once. When outletSpin is
                    // null, as after a failure before any successful response, no counter runs.
                    ll_aod_rotate_wheel.setEnabled(true);
                    if (outletSpin != null) {
                        if (fullOutletData.getOutletDetails().getOutletOfferPct() > 0 && outletSpin.getSpinDetails().getRollback() == 0) {
                            int pctWon = outletSpin.getSpinDetails().getPctWon();
                            int flatPct = pctWon - fullOutletData.getOutletDetails().getOutletOfferPct();
                            int totalFlatPct = flatPct + fullOutletData.getOutletDetails().getOutletOfferPct();
                            counterEffect(flatPct, 0, 0);
                            counterEffect(totalFlatPct, 1, flatPct);
                        } else {
                            counterEffect(spinWin, 0, 0);
                        }
                    }
                }

                // The action button slides in after a result; animateView does nothing once
                // isAnimated is set.
                if (outletSpin != null)
                    animateView(od_tv_action_name);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        wheelView.startAnimation(rotateAnim);

    }

    public static void setSpinCount(SpinDialogFragmentPay spinDialogFragmentPay, int i) {
        spinDialogFragmentPay.spinCount = i;
    }

    public static void setSpinWin(SpinDialogFragmentPay spinDialogFragmentPay, int i) {
        spinDialogFragmentPay.spinWin = i;
    }

    /**
     * Fills the outlet header from fullOutletData: crown labels, the tagline argument, the banner
     * image, the pay discount, offers, perks, tickets, the percentage range and the ePay block.
     * createUI calls it once, after the wheel has been set up.
     */
    private void UpdateDialogUI() {

        if (fullOutletData.getOutletDetails().getPayByCrownsDetails() != null) {
            if (fullOutletData.getOutletDetails().getPayByCrownsDetails().getPayByCrowns() == 1) {
                tv_paybycrown_txt.setVisibility(View.VISIBLE);
                tv_paybycrown_txt.setText(fullOutletData.getOutletDetails().getPayByCrownsDetails().getDescription() + "");
            }
        }

        // A maximum of zero or below hides the max-crowns row and its divider.
        if (fullOutletData.getOutletDetails().getOutletMaxCrowns() > 0) {
            tv_max_cown.setText(fullOutletData.getOutletDetails().getOutletMaxCrowns() + "");
        } else {
            od_ll_1.setVisibility(View.GONE);
            view_maxcrown.setVisibility(View.GONE);
        }

        tv_crownBalance.setText(fullOutletData.getUserDetails().getTotalCrown());

        if (getArguments() != null && getArguments().containsKey("tagLine") && getArguments().get("tagLine") != null) {
            tv_rewards_here.setVisibility(View.VISIBLE);
            tv_rewards_here.setText(getArguments().get("tagLine") + "");
        }
        if (fullOutletData.getOutletDetails().getCategoryParentName() != null && !fullOutletData.getOutletDetails().getCategoryParentName().equalsIgnoreCase("")) {
            parentCategoryName = fullOutletData.getOutletDetails().getCategoryParentName();
        } else {
            parentCategoryName = "None";
        }
        // Only the first banner image is loaded. An empty or missing list throws, and the catch
        // leaves the image view as it was.
        try {
            String url = fullOutletData.getOutletDetails().getBannerImages().get(0).getImageUrl();
            Picasso.with(context).load(url).fit().placeholder(R.drawable.default_outlet).into(od_iv_outletImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The pay discount row appears only in the pay flow with a positive discount; for example,
        // 10 is shown as "10%".
        if (dialogOpenedFrom.equalsIgnoreCase("crownitpay") && fullOutletData.getOutletDetails().getPayByCrownitDiscountPct() > 0) {
            od_ll_cpay_discount.setVisibility(View.VISIBLE);
            od_tv_cpay_discount.setText(fullOutletData.getOutletDetails().getPayByCrownitDiscountPct() + "%");
            nod_view_paydiscount.setVisibility(View.VISIBLE);
        } else {
            od_ll_cpay_discount.setVisibility(View.GONE);
            nod_view_paydiscount.setVisibility(View.GONE);
        }

        // Each offer type with a non-zero value makes the offer row visible and rewrites the offer
        // label's text and icon. When several apply, the last one checked decides the label; the
        // order is pct, flat pct, voucher, ticket, crown, discount.
        if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails() != null) {
            if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct() != null && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct().getValue() != 0) {
                ll_offer.setVisibility(View.VISIBLE);
                tv_extra_pct.setVisibility(View.VISIBLE);
                tv_includes_offer_txt.setVisibility(View.VISIBLE);
                tv_includes_offer_txt.setText("Offer : Includes Extra ");
                tv_includes_offer_txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tv_extra_pct.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct().getValue() + "% Crowns");
            } else {
                tv_extra_pct.setVisibility(View.GONE);
            }

            if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct() != null && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct().getValue() != 0) {
                ll_offer.setVisibility(View.VISIBLE);
                tv_extra_flat_pct.setVisibility(View.VISIBLE);
                tv_includes_offer_txt.setVisibility(View.VISIBLE);
                tv_includes_offer_txt.setText("Offer :  ");
                tv_includes_offer_txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
                // The flat offer text adds the flat value to the upper limit: an upper limit of 10
                // and a flat value of 5 show "FLAT 15% Crowns".
                tv_extra_flat_pct.setText("FLAT " + (fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct().getValue()) + "% Crowns");
                isFlatPct = true;
            } else {
                tv_extra_flat_pct.setVisibility(View.GONE);
            }

            if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getVoucher() != null && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getVoucher().size() > 0 && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getVoucher().get(0) != null && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getVoucher().get(0).getValue() != 0) {
                ll_offer.setVisibility(View.VISIBLE);
                // A single voucher shows its name. Several show only the count, such as "3
                // Voucher(s)", and leave the label as earlier offers set it.
                if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getVoucher().size() == 1) {
                    tv_voucher.setVisibility(View.VISIBLE);
                    tv_includes_offer_txt.setVisibility(View.VISIBLE);
                    ll_new_offers_vouchers.setVisibility(View.VISIBLE);
                    tv_includes_offer_txt.setText("Offer : ");
                    tv_includes_offer_txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
                    tv_voucher.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getVoucher().get(0).getName() + " Voucher(s)");
                } else {
                    ll_new_offers_vouchers.setVisibility(View.VISIBLE);
                    tv_voucher.setVisibility(View.VISIBLE);
                    tv_voucher.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getVoucher().size() + " Voucher(s)");
                }
            } else {
                ll_new_offers_vouchers.setVisibility(View.GONE);
                tv_voucher.setVisibility(View.GONE);
            }

            if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getTicket() != null && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getTicket().getValue() != 0) {
                ll_offer.setVisibility(View.VISIBLE);
                tv_includes_offer_txt.setVisibility(View.VISIBLE);
                tv_includes_offer_txt.setText("Offer : Includes Extra  ");
                tv_includes_offer_txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tv_extra_ticket.setVisibility(View.VISIBLE);
                tv_extra_ticket.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getTicket().getValue() + " Ticket(s)");
            } else {
                tv_extra_ticket.setVisibility(View.GONE);
            }

            if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getCrown() != null && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getCrown().getValue() != 0) {
                ll_offer.setVisibility(View.VISIBLE);
                tv_includes_offer_txt.setVisibility(View.VISIBLE);
                tv_includes_offer_txt.setText("Offer : Extra  ");
                tv_includes_offer_txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
                tv_extra_crown.setVisibility(View.VISIBLE);
                tv_extra_crown.setText(" " + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getCrown().getValue() + " Crowns");
            } else {
                tv_extra_crown.setVisibility(View.GONE);
            }

            if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getDiscount() != null && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getDiscount().getValue() != 0) {
                ll_offer.setVisibility(View.VISIBLE);
                tv_includes_offer_txt.setVisibility(View.VISIBLE);
                tv_includes_offer_txt.setText("Offer :  ");
                tv_includes_offer_txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
                discount = fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getDiscount().getValue();
                tv_offer_discount.setVisibility(View.VISIBLE);
                tv_offer_discount.setText(" " + getResources().getString(R.string.rupee_symbol) + " " + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getDiscount().getValue() + "/- OFF");
            } else {
                tv_offer_discount.setVisibility(View.GONE);
            }
        } else {
            tv_extra_pct.setVisibility(View.GONE);
            tv_extra_flat_pct.setVisibility(View.GONE);
            tv_voucher.setVisibility(View.GONE);
            tv_extra_ticket.setVisibility(View.GONE);
            tv_extra_crown.setVisibility(View.GONE);
            tv_offer_discount.setVisibility(View.GONE);
        }


        // The perk count is shown as, for example, "2x". A zero count leaves the perk views as the
        // layout has them.
        if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getPerkCount() != 0) {
            tv_no_of_perk.setVisibility(View.VISIBLE);
            tv_no_of_perk.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getPerkCount() + "x");
            nod_view_perk.setVisibility(View.VISIBLE);
        }

        // The ticket count adds the offer's extra tickets as numbers before "x" is appended,
        // because Java evaluates + from left to right: a lottery count of 2 and a ticket value of
        // 1 give "3x". A zero count hides the tickets and their divider.
        if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getLotteryCount() != 0) {
            if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails() != null) {
                if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getTicket() != null && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getTicket().getValue() != 0) {
                    tv_noOfTickets.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getLotteryCount() + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getTicket().getValue() + "x");
                } else {
                    tv_noOfTickets.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getLotteryCount() + "x");
                }
            } else {
                tv_noOfTickets.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getLotteryCount() + "x");
            }
            tv_noOfTickets.setVisibility(View.VISIBLE);
        } else {
            view_crownticket.setVisibility(View.GONE);
            tv_noOfTickets.setVisibility(View.GONE);
        }

        // With spinning allowed, the range label is shown only while no percentage has been won.
        // For example, lower 5, upper 10 and a pct offer of 2 give "7 - 12%". A flat offer instead
        // shows a single FLAT value and hides the offer row.
        if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getIsSpinAllowed() == 1) {

            if (!(fullOutletData.getOutletDetails().getPayByCrownitDetails().getIsSpinAllowed() == 1
                    && fullOutletData.getSpinPayDetails().getPctWon() != 0)) {
                tv_crown_range.setVisibility(View.VISIBLE);
                if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails() != null) {
                    if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct() != null && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct().getValue() != 0) {
                        tv_crown_range.setText((fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctLowerLimit() + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct().getValue()) + " - " + (fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct().getValue()) + "%");
                    } else if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct() != null && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct().getValue() != 0) {
                        tv_crown_range.setText("FLAT " + (fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct().getValue()) + "%");
                        ll_offer.setVisibility(View.GONE);
                    } else {
                        tv_crown_range.setText((fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctLowerLimit()) + " - " + (fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit()) + "%");
                    }
                } else {
                    tv_crown_range.setText((fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctLowerLimit()) + " - " + (fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit()) + "%");
                }


            } else {
                tv_crown_range.setVisibility(View.GONE);
            }

        } else {

            // Without spinning, only the upper limit is shown, raised by any pct or flat offer. An
            // upper limit of 0 hides both the range and the crown/ticket divider.
            if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() > 0) {
                tv_crown_range.setVisibility(View.VISIBLE);
                if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails() != null) {
                    if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct() != null && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct().getValue() != 0) {
                        tv_crown_range.setText((fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct().getValue()) + "%");
                    } else if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct() != null && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct().getValue() != 0) {
                        tv_crown_range.setText("FLAT " + (fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct().getValue()) + "%");
                        ll_offer.setVisibility(View.GONE);
                    } else {
                        tv_crown_range.setText((fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit()) + "%");
                    }
                } else {
                    tv_crown_range.setText((fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit()) + "%");
                }
            } else {
                view_crownticket.setVisibility(View.GONE);
                tv_crown_range.setVisibility(View.GONE);
            }
        }

        //epay set
        if (dialogOpenedFrom.equalsIgnoreCase("crownitpay")) {
            // The ePay block appears only in the pay flow when the outlet enables paying by ePay.
            // It shows the title, the credit limit after the currency code, and the deal text
            // chosen by whether a percentage was won.
            if (fullOutletData != null && fullOutletData.getOutletDetails() != null && fullOutletData.getOutletDetails().getPayByEpayDetails() != null) {
                if (fullOutletData.getOutletDetails().getPayByEpayDetails().getPayByEpay() == 1) {
                    rl_epay_layout.setVisibility(View.VISIBLE);
                    tv_epay_text.setText(fullOutletData.getOutletDetails().getOpenOffers().getePay().getTitle() + "");
                    tv_epayCredit_limit.setText(StaticData.ruppeeCode + fullOutletData.getOutletDetails().getPayByEpayDetails().getCredits());
                    if (fullOutletData.getSpinPayDetails().getPctWon() != 0) {
                        tv_epay_dealText.setText(new HtmlSpanner().fromHtml(fullOutletData.getOutletDetails().getOpenOffers().getePay().getActiveDealText()));
                    } else {
                        tv_epay_dealText.setText(new HtmlSpanner().fromHtml(fullOutletData.getOutletDetails().getOpenOffers().getePay().getDealText()));
                    }
                }
            }
        }

    }

    public static void setSpindetails(SpinDialogFragmentPay spinDialogFragmentPay, TableSpin spindetails) {
        spinDialogFragmentPay.spindetails = spindetails;
    }

    /**
     * Lets other classes end a spin; flag 1 starts the rollback sequence when the animation ends.
     */
    public static void stopWheel(SpinDialogFragmentPay spinDialogFragmentPay, int i) {
        spinDialogFragmentPay.StopWheelSmooth(i);
    }

    public static void animateCrownitView(SpinDialogFragmentPay spinDialogFragmentPay, CrownitTextView crownitTextView) {
        spinDialogFragmentPay.animateView(crownitTextView);
    }

    public static void runCounterEffect(SpinDialogFragmentPay spinDialogFragmentPay, int max, int totalMax, int value) {
        spinDialogFragmentPay.counterEffect(max, totalMax, value);
    }

    public static void runDoCheckin(SpinDialogFragmentPay spinDialogFragmentPay) {
        spinDialogFragmentPay.doCheckin();
    }

    public static void runGoBackReverseWheel(SpinDialogFragmentPay spinDialogFragmentPay) {
        spinDialogFragmentPay.goBackReverseWheel();
    }

    private void addObserver() {
        LocationUpdateObserver.getSharedInstance().addObserver(this);
    }

    /**
     * Slides the view up 100 pixels into place over two seconds and makes it visible as the slide
     * starts. Once a slide has ended, isAnimated is true and later calls do nothing.
     */
    private void animateView(final CrownitTextView tv) {
        if (!isAnimated) {
            Animation animation = new TranslateAnimation(0, 0, 100.0f, 0);
            animation.setDuration(2000);
            tv.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    tv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    setAnimated(SpinDialogFragmentPay.this, true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public static String getCategoryName(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.categoryName;
    }

    public static void runLoadCamera(SpinDialogFragmentPay spinDialogFragmentPay, boolean isPayByImage) {
        spinDialogFragmentPay.loadCamera(isPayByImage);
    }

    public static String getCurrentSpinType(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.currentSpinType;
    }

    public static void runOnWheelSpin(SpinDialogFragmentPay spinDialogFragmentPay, int i) {
        spinDialogFragmentPay.onWheelSpin(i);
    }

    /**
     * Animates the won-percentage label and sets percentageCrownsClaimed to max at once. Mode 0
     * counts from 0 to max in one second. Mode 1 waits two seconds, then counts from value to max
     * in one second, which lets it follow a mode 0 call as a second stage. Any other mode only
     * sets percentageCrownsClaimed.
     */
    private void counterEffect(final int max, int TotalMax, final int value) {
        percentageCrownsClaimed = max;

        switch (TotalMax) {
            case 0:
                tv_crownsWon.setTextColor(Color.parseColor("#000000"));
                ValueAnimator flatpctanimator = new ValueAnimator();
                flatpctanimator.setObjectValues(0, max);
                flatpctanimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each step also shows the crown/ticket divider when tickets are visible,
                        // hides the range label and records the text in crowns_claimed and
                        // lastPctWon.
                        if (tv_noOfTickets.getVisibility() == View.VISIBLE) {
                            view_crownticket.setVisibility(View.VISIBLE);
                        }
                        tv_crownsWon.setVisibility(View.VISIBLE);
                        tv_crownsWon.setText(animation.getAnimatedValue() + "%");
                        crowns_claimed = animation.getAnimatedValue() + "";
                        tv_crown_range.setVisibility(View.GONE);
                        spinTimeSetter(animation.getAnimatedValue() + "%", false);
                    }
                });
                // Rounds the linear blend to whole percents: from 0 to 12, fraction 0.5 gives 6,
                // and fraction 0.46 gives Math.round(5.52) = 6.
                flatpctanimator.setEvaluator(new TypeEvaluator<Integer>() {
                    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                        return Math.round((endValue - startValue) * fraction + startValue);
                    }
                });
                flatpctanimator.setDuration(1000);
                flatpctanimator.start();
                flatpctanimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                break;

            case 1:

                // A 2000 ms timer with 1000 ms ticks serves as the two-second delay before the
                // second stage starts in onFinish.
                tag = true; new CountDownTimer(2000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        if (tag) {

                            tag = false;
                        }
                    }

                    public void onFinish() {

                        tv_crownsWon.setTextColor(Color.parseColor("#000000"));
                        ValueAnimator flatpctanimator = new ValueAnimator();
                        // Counts on from the first stage's end value: after 0 to 10, this goes
                        // from 10 to the total, such as 15.
                        flatpctanimator.setObjectValues(value, max);
                        flatpctanimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public void onAnimationUpdate(ValueAnimator animation) {
                                tv_crownsWon.setTextColor(Color.parseColor("#000000"));
                                tv_crownsWon.setText(animation.getAnimatedValue() + "%");

                                crowns_claimed = animation.getAnimatedValue() + "";
                                tv_crownsWon.setVisibility(View.VISIBLE);
                                if (tv_noOfTickets.getVisibility() == View.VISIBLE) {
                                    view_crownticket.setVisibility(View.VISIBLE);
                                }
                                tv_crown_range.setVisibility(View.GONE);
                                spinTimeSetter(animation.getAnimatedValue() + "%", false);
                            }
                        });
                        flatpctanimator.setEvaluator(new TypeEvaluator<Integer>() {
                            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                                return Math.round(startValue + (endValue - startValue) * fraction);
                            }
                        });
                        flatpctanimator.setDuration(1000);
                        flatpctanimator.start();
                        flatpctanimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                }.start();
                break;
        }
    }

    /**
     * Binds every view from rootView, then outletWheelUtility sets up the wheel and spin state and
     * UpdateDialogUI fills the outlet labels. Both read fullOutletData and spindetails, which
     * onCreateView must set before this runs.
     */
    private void createUI() {
        tv_spin_dialog_title = rootView.findViewById(R.id.tv_spin_dialog_title);
        od_iv_outletImage = rootView.findViewById(R.id.od_iv_outletImage);
        rl_wheelLayout = rootView.findViewById(R.id.rl_od_wheel_parent);
        ll_wheel_parent = rootView.findViewById(R.id.ll_wheel_parent);
        wheelView = rootView.findViewById(R.id.wheelview);
        od_ll_2 = rootView.findViewById(R.id.od_ll_2);
        img_spin_pointer = rootView.findViewById(R.id.img_spin_pointer);
        ll_aod_rotate_wheel = rootView.findViewById(R.id.ll_aod_rotate_wheel);
        tv_amount_label = rootView.findViewById(R.id.aod_tv_label_amount_to_spin);
        iv_crown = rootView.findViewById(R.id.img_crn);
        tv_paidSpinCost = rootView.findViewById(R.id.aod_tv_amount_to_spin);
        iv_white_line = rootView.findViewById(R.id.iv_white_line);
        ll_offerAndRewards = rootView.findViewById(R.id.ll_offerAndRewards);
        tv_rewards_here = rootView.findViewById(R.id.tv_rewards_here);
        ll_new_offers = rootView.findViewById(R.id.ll_new_offers);
        tv_noOfTickets = rootView.findViewById(R.id.tv_noOfTickets);
        view_crownticket = rootView.findViewById(R.id.view_crownticket);
        tv_crown_range = rootView.findViewById(R.id.tv_crown_range);
        tv_crownsWon = rootView.findViewById(R.id.aod_tv_won_percent);
        ll_offer = rootView.findViewById(R.id.ll_offer);
        tv_includes_offer_txt = rootView.findViewById(R.id.tv_includes_offer_txt);
        tv_extra_ticket = rootView.findViewById(R.id.tv_extra_ticket);
        tv_extra_pct = rootView.findViewById(R.id.tv_extra_pct);
        tv_extra_flat_pct = rootView.findViewById(R.id.tv_extra_flat_pct);
        tv_extra_crown = rootView.findViewById(R.id.tv_extra_crown);
        ll_new_offers_vouchers = rootView.findViewById(R.id.ll_new_offers_vouchers);
        tv_voucher = rootView.findViewById(R.id.tv_voucher);
        tv_offer_discount = rootView.findViewById(R.id.tv_offer_discount);
        tv_timerValidity = rootView.findViewById(R.id.od_tv_validTimer);
        od_tv_alert_message = rootView.findViewById(R.id.od_tv_alert_message);
        od_tv_retry_locBtn = rootView.findViewById(R.id.od_tv_retry_locBtn);
        greyLine_aboveMaxCrown = rootView.findViewById(R.id.greyLine_aboveMaxCrown);
        ll_maxcrown = rootView.findViewById(R.id.ll_maxcrown);
        od_ll_1 = rootView.findViewById(R.id.od_ll_1);
        tv_max_cown = rootView.findViewById(R.id.od_tv_max_cown);
        od_ll_cpay_discount = rootView.findViewById(R.id.od_ll_cpay_discount);
        od_tv_cpay_discount = rootView.findViewById(R.id.od_tv_cpay_discount);
        nod_view_paydiscount = rootView.findViewById(R.id.nod_view_paydiscount);
        od_ll_3 = rootView.findViewById(R.id.od_ll_3);
        tv_crownBalance = rootView.findViewById(R.id.aod_tv_yourBalance);
        ll_bottom_layout = rootView.findViewById(R.id.ll_bottom_layout);
        od_tv_action_name = rootView.findViewById(R.id.od_tv_action_name);
        ll_od_go_back_msg = rootView.findViewById(R.id.ll_od_go_back_msg);
        // The rollback message row starts hidden; showGoBackMessage reveals it.
        ll_od_go_back_msg.setVisibility(View.GONE);
        tv_goBack = rootView.findViewById(R.id.tv_od_goBack_top_msg);
        cv_tv_alert_message = rootView.findViewById(R.id.cv_tv_alert_message);
        view_maxcrown = rootView.findViewById(R.id.view_maxcrown);

        //epay Cash layout
        rl_epay_layout = rootView.findViewById(R.id.rl_epay_layout);
        tv_epay_text = rootView.findViewById(R.id.tv_epay_text);
        tv_epayCredit_limit = rootView.findViewById(R.id.tv_epayCredit_limit);
        tv_epay_dealText = rootView.findViewById(R.id.tv_epay_dealText);
        tv_paybycrown_txt = rootView.findViewById(R.id.tv_paybycrown_txt);
        tv_no_of_perk = rootView.findViewById(R.id.tv_no_of_perk);
        nod_view_perk = rootView.findViewById(R.id.nod_view_perk);
        // The wheel is set up before the labels are filled, so UpdateDialogUI's visibility choices
        // are applied after the ones made while setting up the wheel.
        outletWheelUtility();
        UpdateDialogUI();
    }

    public static String getDialogOpenedFrom(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.dialogOpenedFrom;
    }

    public static void runRotateOnClick(SpinDialogFragmentPay spinDialogFragmentPay, int i) {
        spinDialogFragmentPay.rotateOnClick(i);
    }

    /**
     * Sends a check-in with no bill image. After the login and connection checks, it passes the
     * outlet id, the coordinates ("0" for both with no fix), the device id, the caption, the
     * check-in flow and the isMlmStatus flag to a new CheckinHelper.
     */
    private void doCheckin() {
        if (!UserAccountTypeHelper.getInstance().isUserRegistered(context, "You need to login to use this feature.", sessionManager))
            return;

        if (!ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again." + "", Toast.LENGTH_LONG).show();

        } else {
            Map<String, String> keyValue = new HashMap<>();
            keyValue.put("outletId", String.valueOf(fullOutletData.getOutletDetails().getId()));
            if (location != null) {
                keyValue.put("latitude", String.valueOf(location.getLatitude()));
                keyValue.put("longitude", String.valueOf(location.getLongitude()));
            } else {
                keyValue.put("latitude", "0");
                keyValue.put("longitude", "0");
            }
            keyValue.put("deviceId", sessionManager.getDeviceID());
            keyValue.put("macAddress", "");
            keyValue.put("billImageName", "");
            keyValue.put("billImageHash", "");
            keyValue.put("imageCaption", StaticData.imageCaption + "");
            keyValue.put("checkinFlow", fullOutletData.getOutletDetails().getPayByCrownitDetails().getCheckinFlow());
            // When the session says extra crowns go to a parent, isMlmStatus is "1" and
            // localStatus records that no screen was shown.
            if (sessionManager.getGiveExtraCrownToParent()) {
                keyValue.put("isMlmStatus", "1");
                localStatus.put("Screen Shown", "No");
            } else {
                keyValue.put("isMlmStatus", "0");
            }
            keyValue.put("taggedData", "");
            new CheckinHelper(getActivity(), keyValue, "", "", false);
        }
    }

    public static ApiCheckinModel.FullOutletData getFullOutletData(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.fullOutletData;
    }

    public static void runRotateWheel(SpinDialogFragmentPay spinDialogFragmentPay) {
        spinDialogFragmentPay.rotateWheel();
    }

    public static Gson getGson(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.gson;
    }

    public static void runSetUpWheel(SpinDialogFragmentPay spinDialogFragmentPay, List<Integer> list) {
        spinDialogFragmentPay.setUpWheel(list);
    }

    /**
     * Works out the user's distance from the outlet, shows it on the alert label (tapping it opens
     * a map) and decides what the action button does. It reads location, so callers must set it
     * first.
     */
    private void findDistance() {
        double curLatitude = location.getLatitude();
        double curLongitude = location.getLongitude();
        accuracyOD = location.getAccuracy();
        double distanceBtnCurAndActual = 0.0;
        try {
            distanceBtnCurAndActual = CommonFunctions.distFromCurrentLocation(curLatitude, curLongitude, fullOutletData.getOutletDetails().getLatitude(), fullOutletData.getOutletDetails().getLongitude(), 'K');

            // Rounds the kilometre distance to three decimals before display and the range check,
            // written with a dot in any locale so that it parses back.
            DecimalFormat distanceFormat = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
            distanceBtnCurAndActual = Double.parseDouble(distanceFormat.format(distanceBtnCurAndActual));

            // Under 1 km the distance is shown in whole metres: 0.25049 km is rounded to 0.25 and
            // shown as "  250 Mtr Away". Otherwise one decimal is shown, so 2.34 gives "  2.3 KM
            // Away".
            if (distanceBtnCurAndActual < 1) {
                int b = (int) (distanceBtnCurAndActual * 1000);
                od_tv_alert_message.setText("  " + String.valueOf(b) + " Mtr Away");

            } else {
                String distance = String.format("%.1f", distanceBtnCurAndActual);
                od_tv_alert_message.setText("  " + distance + " KM Away");
            }

            od_tv_alert_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fullOutletData != null)
                        goToMap();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fix's accuracy is subtracted from the distance in metres before it is compared with
        // the outlet's radius: 250 m with 30 m accuracy gives 220, which passes a radius of 300.
        double allowedDistance = (distanceBtnCurAndActual * 1000) - accuracyOD;

        // Inside the allowed radius, check-in is sent once, on the first update while online,
        // unless the outlet needs approval. The button then either opens the camera, when a bill
        // is required, or checks in again.
        if (allowedDistance <= fullOutletData.getOutletDetails().getAccuracy()) {
            if (fullOutletData.getOutletDetails().getIsApprovalRequired() == 0 && !isAutoCheckinDone) {
                isAutoCheckinDone = ConnectionDetector.getInstance(context).isConnectingToInternet();
                doCheckin();
            }
            try {
                // The colour change is wrapped because getActivity can be null here, for example
                // after the fragment is detached.
                od_tv_action_name.setTextColor(getActivity().getResources().getColor(R.color.all_white_texts));
            } catch (Exception e) {
                e.printStackTrace();
            }

            od_tv_action_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Bill-required outlets log the call-to-action event and open the camera, in
                    // pay mode for pay outlets in the pay flow; other outlets check in directly.
                    if (fullOutletData.getOutletDetails().getIsBillRequired() == 1) {


                        if (!UserAccountTypeHelper.getInstance().isUserRegistered(context, "You need to login to use this feature.", sessionManager))
                            return;
                        // An empty or missing category is reported as "None".
                        if ((StaticData.categoryName != null) && (!StaticData.categoryName.isEmpty()))
                            LocalyticsHelper.postCashBackCTAEvent(String.valueOf(fullOutletData.getOutletDetails().getId()), fullOutletData.getOutletDetails().getName(), StaticData.categoryName, String.valueOf(percentageCrownsClaimed), outletType, wifiState, parentCategoryName, context);
                        else
                            LocalyticsHelper.postCashBackCTAEvent(String.valueOf(fullOutletData.getOutletDetails().getId()), fullOutletData.getOutletDetails().getName(), "None", String.valueOf(percentageCrownsClaimed), outletType, wifiState, parentCategoryName, context);


                        if (fullOutletData != null
                                && fullOutletData.getOutletDetails().getPayByCrownit() == 1
                                && dialogOpenedFrom.equalsIgnoreCase("crownitpay"))
                            loadCamera(true);
                        else
                            loadCamera(false);

                    } else {
                        doCheckin();
                    }
                }
            });


        } else {
            // Outside the radius the button only explains that the user must visit the outlet, and
            // showMessageDialog logs the error event.
            od_tv_action_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessageDialog("To claim Rewards, please visit the outlet." + "", "Not at outlet");
                }
            });
        }
    }

    public static boolean isFromQuickCheckin(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.isFromQuickCheckin;
    }

    public static void runShowGoBackMessage(SpinDialogFragmentPay spinDialogFragmentPay, String str) {
        spinDialogFragmentPay.showGoBackMessage(str);
    }

    /**
     * Plays the rollback. It counts the rollback, then turns the wheel backwards from 0 to
     * -mCurrRotation degrees over five seconds; after a stop that is -1800. On finish it redraws
     * from spinset, counts up the rollback value, resets the rotation and can_start, and enables
     * the spin button again.
     */
    private void goBackReverseWheel() {
        roolBacks++;
        int current = mCurrRotation;
        int end = -current;

        rotateAnim = new RotateAnimation(0, end, wheelView.getWidth() / 2, wheelView.getHeight() / 2);
        rotateAnim.setInterpolator(new DecelerateInterpolator());
        rotateAnim.setDuration(5000);
        rotateAnim.setFillAfter(false);
        rotateAnim.setRepeatCount(0);
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationEnded = true;
                setUpWheel(spinset);
                // With an outlet offer, the rollback value counts up in two stages: rollback 12
                // and offer 5 count from 0 to 7, then from 7 to 12.
                if (fullOutletData.getOutletDetails().getOutletOfferPct() > 0 && outletSpin.getSpinDetails().getRollback() == 1) {
                    int rollbackValue = outletSpin.getSpinDetails().getRollbackValue();
                    int flatPct = rollbackValue - fullOutletData.getOutletDetails().getOutletOfferPct();
                    int totalFlatPct = flatPct + fullOutletData.getOutletDetails().getOutletOfferPct();
                    counterEffect(flatPct, 0, 0);
                    counterEffect(totalFlatPct, 1, flatPct);
                } else {
                    counterEffect(outletSpin.getSpinDetails().getRollbackValue(), 0, 0);
                }

                repeated_count = 0;
                mCurrRotation = 1800;
                wheelView.clearAnimation();
                can_start = true;
                ll_aod_rotate_wheel.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        wheelView.startAnimation(rotateAnim);

    }

    public static boolean getIsRollBack(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.isRollBack;
    }


    public static void runShowMessageDialog(SpinDialogFragmentPay spinDialogFragmentPay, String message, String reason) {
        spinDialogFragmentPay.showMessageDialog(message, reason);
    }

    public static ImageView getIvCrown(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.iv_crown;
    }

    public static void runSpinCheck(SpinDialogFragmentPay oDSpinDialogFragmentPay, int freeSpinsLeft, String str, long expiryTimeTime) {
        oDSpinDialogFragmentPay.spinCheck(freeSpinsLeft, str, expiryTimeTime);
    }

    public static LinearLayout getLlAodRotateWheel(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.ll_aod_rotate_wheel;
    }

    public static void runSpinTimeSetter(SpinDialogFragmentPay spinDialogFragmentPay, String str, boolean valid) {
        spinDialogFragmentPay.spinTimeSetter(str, valid);
    }

    public static LinearLayout getLlOdGoBackMsg(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.ll_od_go_back_msg;
    }

    public static void runSwitchOnLocation(SpinDialogFragmentPay spinDialogFragmentPay) {
        spinDialogFragmentPay.switchOnLocation();
    }

    public static CrownitTextView getOdTvActionName(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.od_tv_action_name;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Opens the camera screen with the stored outlet JSON, the outlet details, the coordinates
     * ("0" with no fix), the pay discount in the pay flow, the check-in flow, the category, the
     * pay mode, the claimed percentage, the Wi-Fi data and the skip-camera flag, then finishes the
     * host activity. A failure is logged and the dialog stays open.
     */
    private void loadCamera(boolean isPayByImage) {
        try {

            if (fullOutletData != null && fullOutletData.getOutletDetails().getPayByCrownit() == 1 && dialogOpenedFrom.equalsIgnoreCase("crownitpay")) {
                sessionManager.setOutletName(fullOutletData.getOutletDetails().getName());
                sessionManager.setOutletID(fullOutletData.getOutletDetails().getId());
            }

            Intent intent = new Intent(context, BasicCameraActivity.class);
            String dataModel = StaticData.fullOutletData;
            intent.putExtra("outletresult", dataModel);
            intent.putExtra("outletData", gson.toJson(fullOutletData.getOutletDetails()));


            if (location != null) {
                intent.putExtra("lat", String.valueOf(location.getLatitude()));
                intent.putExtra("lon", String.valueOf(location.getLongitude()));
            } else {
                intent.putExtra("lat", "0");
                intent.putExtra("lon", "0");
            }
            if (flagCrownitPay && fullOutletData.getOutletDetails().getPayByCrownitDiscountPct() != 0) {
                intent.putExtra("discountpaypct",
                        fullOutletData.getOutletDetails().getPayByCrownitDiscountPct());
            }

            intent.putExtra("checkinFlow", fullOutletData.getOutletDetails().getPayByCrownitDetails().getCheckinFlow());
            // spinDealType is "2" here in both flows, while onWheelSpin sends 1 outside the pay
            // flow.
            intent.putExtra("spinDealType", 2 + "");

            intent.putExtra("categoryName", StaticData.categoryName);
            intent.putExtra("isMvp", isPayByImage);
            intent.putExtra("crowns_claimed", crowns_claimed);
            String macAddress = "";
            if (fullOutletData.getOutletDetails().getMacAddress() != null)
                macAddress = fullOutletData.getOutletDetails().getMacAddress();
            String macAddressData = "";
            // Where CheckAndroidVersion is true, the Wi-Fi scan is read only after
            // CheckPermission(ACCESS_COARSE_LOCATION, …) passes. Otherwise mac_address stays empty.
            if (PermissionCheckHelper.CheckAndroidVersion()) {
                if (PermissionCheckHelper.CheckPermission(PermissionCheckHelper.ACCESS_COARSE_LOCATION, getActivity())) {
                    // The full scan is turned into text before retainAll cuts scanList down to the
                    // outlet's addresses, so both the whole list and the matches are available to
                    // send.
                    ArrayList<String> scanList = WifiHelper.getInstance().getScanList(context);
                    String stringList = CommonFunctions.listToString(scanList);
                    List<String> macIDList = new ArrayList<>();
                    macIDList.addAll(CommonFunctions.stringToList(macAddress));
                    scanList.retainAll(macIDList);
                    String result = CommonFunctions.listToString(scanList);

                    // The full scan is sent as the "Default" list. A "Match" list of the outlet's
                    // addresses is added when at least one scanned entry matches.
                    if (!stringList.equalsIgnoreCase(""))
                        macAddressData = "Default" + "," + stringList;
                    if (scanList.size() > 0)
                        macAddressData = macAddressData + ",Match," + result;

                }
            } else {
                // On the other branch of CheckAndroidVersion, the same Default and Match text is
                // built with no permission test.
                ArrayList<String> scanList = WifiHelper.getInstance().getScanList(context);
                String stringList = CommonFunctions.listToString(scanList);
                List<String> macIDList = new ArrayList<>();
                macIDList.addAll(CommonFunctions.stringToList(macAddress));
                scanList.retainAll(macIDList);
                String result = CommonFunctions.listToString(scanList);

                if (!stringList.equalsIgnoreCase(""))
                    macAddressData = "Default" + "," + stringList;
                if (scanList.size() > 0)
                    macAddressData = macAddressData + ",Match," + result;
            }


            intent.putExtra("mac_address", macAddressData);
            intent.putExtra("skipCamera", isFromQuickCheckin);
            startActivity(intent);
            // The host activity is finished right after the camera starts, so the user does not
            // return to this dialog from the camera.
            getActivity().finish();

        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Logs an error event with outlet name, id, coordinates, location, distance, reason, Wi-Fi
     * state and fix accuracy, using "None" for any value that is missing, zero or empty. Nothing
     * is logged when outlet data or outlet details are null.
     */
    private void localyticsCashBackErrorEvent(String reason) {
        if (fullOutletData != null) {
            if (fullOutletData.getOutletDetails() != null) {
                String outletId = "None", outletName = "None", latitude = "None", longitude = "None", outletLocation = "None", distance;
                if (fullOutletData.getOutletDetails().getId() != 0)
                    outletId = fullOutletData.getOutletDetails().getId() + "";
                if (fullOutletData.getOutletDetails().getName() != null && !fullOutletData.getOutletDetails().getName().equalsIgnoreCase(""))
                    outletName = fullOutletData.getOutletDetails().getName();
                if (location != null) {
                    latitude = location.getLatitude() + "";
                    longitude = location.getLongitude() + "";
                }
                if (fullOutletData.getOutletDetails().getDistance() != null && !fullOutletData.getOutletDetails().getDistance().equalsIgnoreCase(""))
                    distance = fullOutletData.getOutletDetails().getDistance() + "";
                else
                    distance = "None";
                if (fullOutletData.getOutletDetails().getLocation() != null && !fullOutletData.getOutletDetails().getLocation().equalsIgnoreCase(""))
                    outletLocation = fullOutletData.getOutletDetails().getLocation() + "";
                LocalyticsHelper.postCashBackErrorEvent(outletName, outletId, latitude, longitude, outletLocation, distance, reason, wifiState, accuracyOD + "", context);
            }
        }

    }

    public static CrownitTextView getOdTvAlertMessage(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.od_tv_alert_message;
    }

    public static Context getAppContext() {
        return context;
    }

    public static CrownitTextView getOdTvRetryLocBtn(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.od_tv_retry_locBtn;
    }

    public static ApiOffersModel.OutletSpin getOutletSpin(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.outletSpin;
    }

    /**
     * Sends the spin request. It disables the button, vibrates, and without a connection stops the
     * wheel at once. Otherwise it posts the outlet id, the flag, the deal type (2 in the pay flow,
     * 1 otherwise) and the coordinates ("0.0" with no fix) to OffersApis with callBackOutletSpins
     * as the callback, then starts the timeout.
     */
    private void onWheelSpin(final int i) {

        ll_aod_rotate_wheel.setEnabled(false);
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 500 milliseconds
        v.vibrate(500);

        if (!ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            isSpinCBpending = false;
            Toast.makeText(context, "Oops!.. Something went wrong..Spin Again", Toast.LENGTH_LONG).show();
            StopWheelSmooth(0);
        } else {
            HashMap<String, String> keyValue = new HashMap<>();
            keyValue.put("userId", BaseActivity.keyUserId);
            keyValue.put("outletId", String.valueOf(fullOutletData.getOutletDetails().getId()));
            keyValue.put("flag", String.valueOf(i));
            if (dialogOpenedFrom.equalsIgnoreCase("crownitpay")) {
                keyValue.put("spinDealType", 2 + "");
            } else {
                //spindeal type
                keyValue.put("spinDealType", 1 + "");
            }
            if (location != null) {
                keyValue.put("latitude", String.valueOf(location.getLatitude()));
                keyValue.put("longitude", String.valueOf(location.getLongitude()));
            } else {
                keyValue.put("latitude", "0.0");
                keyValue.put("longitude", "0.0");
            }
            OffersApis offersApis = new OffersApis(keyValue, BaseActivity.apiHeaderCall());
            offersApis.execute(OffersApis.OUTLET_SPINS, callBackOutletSpins);

            // If nothing cancels this within 10 s, the wheel is stopped and the
            // user is asked to spin again.
            validityTimer = new CountDownTimer(10000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    Toast.makeText(context, "Oops!.. Something went wrong..Spin Again", Toast.LENGTH_LONG).show();
                    StopWheelSmooth(0);
                }
            }.start();
        }
    }

    /**
     * Sets up the wheel from spindetails. When spinning is not allowed (0), the wheel and
     * max-crown row are hidden and the base offer is shown. When it is allowed (1), the method
     * reads the charge and free-spin totals, shows the spin status, and shows either an earlier
     * result or a fresh wheel that invites a spin; it then installs the first spin-button handler.
     * Any other value leaves the layout as inflated.
     */
    private void outletSpinFunctionality() {
        // The first request is sent with the stored flag plus one.
        flagCheck = spindetails.getFlag() + 1;

        int isSpinAllowed = fullOutletData.getOutletDetails().getPayByCrownitDetails().getIsSpinAllowed();
        switch (isSpinAllowed) {
            case 0:
                rl_wheelLayout.setVisibility(View.GONE);
                ll_maxcrown.setVisibility(View.GONE);
                if (isFromQuickCheckin)
                    tv_spin_dialog_title.setText("Complete Checkin");
                else
                    tv_spin_dialog_title.setText("Upload Bill Photo");
                tv_paidSpinCost.setTextColor(Color.parseColor("#000000"));
                tv_paidSpinCost.setText(fullOutletData.getOutletDetails().getBaseOffer() + "% in Crowns");
                animateView(od_tv_action_name);
                break;
            case 1:

                spinAmountToBeDeducted = spindetails.getNextSpinCharge();
                totalFreeSpin = spindetails.getTotalFreeSpins();
                localWheel.put("totalFreeSpins", totalFreeSpin + "");
                // The action button slides in once at least one free spin has been used.
                if (spindetails.getFreeSpinsLeft() < totalFreeSpin) {
                    animateView(od_tv_action_name);
                }
                rl_wheelLayout.setVisibility(View.VISIBLE);
                int[] arr = spindetails.getSpinValues();
                spinWin = spindetails.getPctWon();
                // On opening, the countdown uses the argument's expiry rather than the stored
                // details' date.
                spinCheck(spindetails.getFreeSpinsLeft(), spindetails.getMessage(), expireTimeLeft);
                if (totalFreeSpin > 0) {
                    int pctWon = spindetails.getPctWon();
                    // A non-zero pctWon means the user has already spun. A rollback puts the
                    // rollback value first and counts it up; for example, values [5, 10, 15] with
                    // rollback 10 give [10, 5, 15]. Otherwise the won value goes first. A missing
                    // value makes remove(-1) throw, and the catch leaves the wheel as it was.
                    if (pctWon != 0) {

                        spinCountOfUser = spinCountOfUser + 10;
                        isAnimationEnded = true;
                        animateView(od_tv_action_name);

                        if (isFromQuickCheckin) {
                            tv_spin_dialog_title.setText("Complete Checkin");
                        } else {
                            tv_spin_dialog_title.setText("Upload Bill Photo");
                        }
                        try {
                            if (spindetails.getRollback() == 1) {
                                values = new ArrayList<>();
                                for (int j = 0; j < spindetails.getSpinValues().length; j++) {
                                    values.add(spindetails.getSpinValues()[j]);
                                }
                                List<Integer> list = new ArrayList<>();
                                int index = values.indexOf(spindetails.getRollbackValue());
                                values.remove(index);
                                list.add(spindetails.getRollbackValue());
                                for (int i = 0; i < values.size(); i++) {
                                    list.add(values.get(i));
                                }
                                isAnimationEnded = false;
                                setUpWheel(list);
                                spinCheck(spindetails.getFreeSpinsLeft(), spindetails.getMessage(), spindetails.getExpiryDate());
                                counterEffect(spindetails.getRollbackValue(), 0, 0);
                            } else {
                                counterEffect(pctWon, 0, 0);
                                values = new ArrayList<>();
                                for (int j = 0; j < arr.length; j++) {
                                    values.add(arr[j]);
                                }
                                List<Integer> list = new ArrayList<>();
                                int index = values.indexOf(pctWon);
                                values.remove(index);
                                list.add(spindetails.getPctWon());
                                for (int i = 0; i < values.size(); i++) {
                                    list.add(values.get(i));
                                }
                                setUpWheel(list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An unspun wheel shows the values in server order, a tap prompt, and the
                        // range instead of a won percentage.
                        spinCountOfUser = 0;
                        tv_paidSpinCost.setText("Tap Here \n to Spin");
                        tv_amount_label.setVisibility(View.GONE);
                        tv_crownsWon.setText("0%");
                        tv_crownsWon.setVisibility(View.GONE);
                        tv_crown_range.setVisibility(View.VISIBLE);

                        values = new ArrayList<>();
                        for (int j = 0; j < arr.length; j++) {
                            values.add(arr[j]);
                        }

                        isAnimationEnded = false;
                        setUpWheel(values);
                        tv_spin_dialog_title.setText("Spin the wheel to lock offer");
                    }
                } else {
                    // With no free spins, the same two cases apply, except that spinCountOfUser is
                    // not changed and the tap prompt text is not set.
                    int pctWon = spindetails.getPctWon();
                    if (pctWon != 0) {
                        isAnimationEnded = true;

                        if (isFromQuickCheckin) {
                            tv_spin_dialog_title.setText("Complete Checkin");
                        } else {
                            tv_spin_dialog_title.setText("Upload Bill Photo");
                        }
                        try {
                            if (spindetails.getRollback() == 1) {
                                values = new ArrayList<>();
                                for (int j = 0; j < spindetails.getSpinValues().length; j++) {
                                    values.add(spindetails.getSpinValues()[j]);
                                }
                                List<Integer> list = new ArrayList<>();
                                int index = values.indexOf(spindetails.getRollbackValue());
                                values.remove(index);
                                list.add(spindetails.getRollbackValue());
                                for (int i = 0; i < values.size(); i++) {
                                    list.add(values.get(i));
                                }
                                isAnimationEnded = false;
                                setUpWheel(list);
                                spinCheck(spindetails.getFreeSpinsLeft(), spindetails.getMessage(), spindetails.getExpiryDate());
                                counterEffect(spindetails.getRollbackValue(), 0, 0);
                            } else {
                                counterEffect(pctWon, 0, 0);
                                animateView(od_tv_action_name);
                                values = new ArrayList<>();
                                for (int j = 0; j < arr.length; j++) {
                                    values.add(arr[j]);
                                }
                                List<Integer> list = new ArrayList<>();
                                int index = values.indexOf(pctWon);
                                values.remove(index);
                                list.add(spindetails.getPctWon());
                                for (int i = 0; i < values.size(); i++) {
                                    list.add(values.get(i));
                                }
                                setUpWheel(list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        tv_amount_label.setVisibility(View.GONE);
                        tv_crownsWon.setText("0%");
                        tv_crownsWon.setVisibility(View.GONE);
                        tv_crown_range.setVisibility(View.VISIBLE);

                        values = new ArrayList<>();
                        for (int j = 0; j < arr.length; j++) {
                            values.add(arr[j]);
                        }

                        isAnimationEnded = false;
                        setUpWheel(values);
                        tv_spin_dialog_title.setText("Spin the wheel to lock offer");
                    }
                }

                // First spin-button handler. A free next spin (type not 2) sets crownDeductCheck
                // to 1 so the response takes no crowns. A paid one sets it to 0 and first checks
                // that the balance covers the charge. The spin response installs its own handler
                // for later taps.
                ll_aod_rotate_wheel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!UserAccountTypeHelper.getInstance().isUserRegistered(context, "You need to login to use this feature.", sessionManager))
                            return;

                        if (!ConnectionDetector.getInstance(context).isConnectingToInternet()) {
                            return;
                        }
                        ll_aod_rotate_wheel.setEnabled(false);

                        // The tapped spin's free-spins-left value is noted for the deduction check
                        // in the response handler.
                        if (spindetails.getFreeSpinsLeft() == 1) {
                            spinsLeftCheck = 1;
                        } else {
                            spinsLeftCheck = 0;
                        }

                        if (spindetails.getNextspinType() != 2) {
                            currentSpinType = "Free";
                            crownDeductCheck = 1;
                            freeSpinCount++;
                            iv_crown.setVisibility(View.GONE);
                            rotateOnClick(2);
                        } else {
                            crownDeductCheck = 0;
                            currentSpinType = "Paid";
                            paidSpinCount++;
                            if ((StaticData.userCrownBalance - spinAmountToBeDeducted) >= 0) {
                                rotateOnClick(2);
                            } else {
                                ll_aod_rotate_wheel.setEnabled(true);
                                Toast.makeText(getAppContext(), "Insufficient Crown Balance!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                // An unspun wheel is turned 22.5 degrees after half a second and held there by
                // fillAfter; the pivot is read from the wheel's size when the runnable runs.
                if (spinWin == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RotateAnimation rotateAnim = new RotateAnimation(0, 22.5f, wheelView.getWidth() / 2, wheelView.getHeight() / 2);
                            rotateAnim.setInterpolator(new LinearInterpolator());
                            rotateAnim.setDuration(50);
                            rotateAnim.setFillAfter(true);
                            rotateAnim.setRepeatCount(0);

                            wheelView.startAnimation(rotateAnim);
                        }
                    }, 500);

                }
                break;
        }

    }

    /**
     * Creates the gesture detector and sets the rotation constants (start 1800, step 360) that
     * rotateWheel and the stop animations use, then runs outletSpinFunctionality.
     */
    private void outletWheelUtility() {

        GestureDetector gdt = new GestureDetector(new GestureListener());
        mCurrRotation = 1800;
        mAngleReduceConstant = 360;

        // Returning true consumes every touch, so WheelView's own touch handling never runs and
        // the wheel cannot be turned by hand; touches reach only the gesture detector.
        wheelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gdt.onTouchEvent(event);

                return true;
            }
        });
        outletSpinFunctionality();
    }

    public static String getOutletType(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.outletType;
    }

    public static String getParentCategoryName(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.parentCategoryName;
    }

    public static int getPercentageCrownsClaimed(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.percentageCrownsClaimed;
    }

    /**
     * Starts a spin after a one-second delay: rotateWheel begins the endless rotation, then
     * onWheelSpin sends the request with the flagCheck current at that moment. isSpinCBpending is
     * set at once, before the delay.
     */
    private void rotateOnClick(int param) {
        isSpinCBpending = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rotateWheel();
                onWheelSpin(flagCheck);
            }
        }, 1000);
    }

    /**
     * Starts an endless linear rotation. mCurrRotation drops by 360 (from 1800 to 1440), and the
     * wheel turns from 0 to that angle, four full turns, every 1.5 seconds until StopWheelSmooth
     * or goBackReverseWheel replaces the animation. While can_start is false, a second call does
     * nothing.
     */
    private void rotateWheel() {

        if (can_start) {
            can_start = false;
            try {
                wheelView.clearAnimation();
            } catch (Exception e) {
                CrashlyticsHelper.logExcption(e);
                e.printStackTrace();
            }

            mCurrRotation -= mAngleReduceConstant;
            rotateAnim = new RotateAnimation(0, mCurrRotation, wheelView.getWidth() / 2, wheelView.getHeight() / 2);
            rotateAnim.setInterpolator(new LinearInterpolator());
            rotateAnim.setDuration(1500);
            rotateAnim.setFillAfter(true);
            rotateAnim.setRepeatCount(-1);
            wheelView.startAnimation(rotateAnim);
            mHandler = new Handler();

            mRunnable = new Runnable() {
                @Override
                public void run() {

                }
            };
            mHandler.postDelayed(mRunnable, 4000);
        }
    }

    public static SessionManager getSessionManager(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.sessionManager;
    }

    /**
     * Stores the list in both the static spinValues and spinset, then sets a new
     * MaterialColorAdapter so the wheel redraws with these values. The colour entries are drawn at
     * random on each call, and item clicks show a toast with the position and the selection state.
     */
    private void setUpWheel(List<Integer> integers) {

        spinValues = integers;
        spinset = integers;

        List<Map.Entry<String, Integer>> materialColors = new ArrayList<>(ITEM_COUNT);
        for (int i = 0; i < ITEM_COUNT; i++) {
            Map.Entry<String, Integer> col_id = MaterialColor.random(context, "\\D*_500$");
            materialColors.add(col_id);
        }
        wheelView.setAdapter(new MaterialColorAdapter(materialColors));
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectListener() {
            @Override
            public void onWheelItemSelected(WheelView parent, Drawable itemDrawable, int position) {
            }
        });

        wheelView.setAdapter(new MaterialColorAdapter(materialColors));
        wheelView.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
            @Override
            public void onWheelItemClick(WheelView parent, int position, boolean isSelected) {
                String message = String.valueOf(position) + " " + isSelected;
                Toast.makeText(getAppContext(), message, Toast.LENGTH_LONG).show();
            }
        });

        wheelView.setSelectionColor(0);

        wheelView.setOnWheelAngleChangeListener(new WheelView.OnWheelAngleChangeListener() {
            @Override
            public void onWheelAngleChange(float angle) {
            }
        });

    }

    /**
     * Shows the rollback message, sliding in over one second, and keeps it for four seconds before
     * sliding it out. As the slide-out starts, the reverse animation begins and the wheel is
     * rebuilt with the rollback value first, its timers refreshed and the rollback value counted.
     * The row hides when the slide-out ends.
     */
    private void showGoBackMessage(String s) {

        ll_od_go_back_msg.setVisibility(View.VISIBLE);
        tv_goBack.setText(s);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        ll_od_go_back_msg.startAnimation(animation);
        if (roolBacks == 1)
            localWheel.put("rollBackMsg", s);
        final Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {

                Animation animation2 = AnimationUtils.loadAnimation(getAppContext(), R.anim.slide_out_left);
                animation2.setDuration(1000);
                animation2.setFillAfter(true);
                animation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        goBackReverseWheel();
                        // values was refilled from the response in StopWheelSmooth, so the
                        // rollback value is moved to the front: [5, 10, 15] with rollback 15 give
                        // [15, 5, 10].
                        int index = values.indexOf(outletSpin.getSpinDetails().getRollbackValue());

                        values.remove(index);
                        List<Integer> list = new ArrayList<>();
                        list.add(outletSpin.getSpinDetails().getRollbackValue());
                        for (int i = 0; i < values.size(); i++) {
                            list.add(values.get(i));
                        }
                        isAnimationEnded = false;
                        setUpWheel(list);
                        spinCheck(outletSpin.getSpinDetails().getFreeSpinsLeft(), outletSpin.getSpinDetails().getMessage(), outletSpin.getSpinDetails().getExpiryDate());
                        if (fullOutletData.getOutletDetails().getOutletOfferPct() > 0 && outletSpin.getSpinDetails().getRollback() == 0) {
                            int pctWon = outletSpin.getSpinDetails().getPctWon();
                            int flatPct = pctWon - fullOutletData.getOutletDetails().getOutletOfferPct();
                            int totalFlatPct = flatPct + fullOutletData.getOutletDetails().getOutletOfferPct();
                            counterEffect(flatPct, 0, 0);
                            counterEffect(totalFlatPct, 1, flatPct);
                        } else {
                            counterEffect(outletSpin.getSpinDetails().getRollbackValue(), 0, 0);
                        }

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ll_od_go_back_msg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ll_od_go_back_msg.startAnimation(animation2);
            }
        }, 4000);
    }

    /**
     * Logs the error event with the reason, then shows a dialog that can be closed only with its
     * button.
     */
    private void showMessageDialog(String message, String reason) {
        localyticsCashBackErrorEvent(reason);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message);
        dialog.setCancelable(false);
        CrownitTextView tvmessage = dialog.findViewById(R.id.tv_msg);
        tvmessage.setText(message);
        CrownitButton btnSubmit = dialog.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the spin status and restarts the countdown. With no spins left (i is 0), it shows
     * "Spin Again!" with the message in brackets and counts down with "Expires in:". When i equals
     * totalFreeSpin, it shows the free-spin count and hides the timer. Otherwise it shows the
     * spins left and counts down with "Valid for:".
     */
    private void spinCheck(int i, String str, long expTime) {
        long j = expTime;
        // Any running countdown is cancelled first, so only one timer updates the label.
        CountDownTimer countDownTimer = timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            timer = null;
        }
        if (i == 0) {
            tv_amount_label.setVisibility(View.VISIBLE);
            tv_timerValidity.setVisibility(View.VISIBLE);
            tv_amount_label.setText("Spin Again!");
            tv_paidSpinCost.setText("(" + str + ")");
            timer = (new CountDownTimer(j, 1000) {
                public void onTick(long millisUntilFinished) {
                    // For example, 3,725,000 ms left gives 5 seconds, 2 minutes and (3,725,000 -
                    // 120,000 - 5,000) / 3,600,000 = 1 hour, shown in bold as "1:2:5" with no zero
                    // padding.
                    int remainingSec = (int) (millisUntilFinished / 1000) % 60;
                    int remainingMinute = ((int) ((millisUntilFinished / 60000) % 60));
                    int remainingHour = ((int) ((millisUntilFinished - ((remainingMinute * 1000) * 60) - (remainingSec * 1000)) / 3600000));
                    SpannableString time = new SpannableString(remainingHour + ":" + remainingMinute + ":" + remainingSec);
                    time.setSpan(new StyleSpan(Typeface.BOLD), 0, time.length(), 0);

                    tv_timerValidity.setText(TextUtils.concat("Expires in: ", time));
                }

                public void onFinish() {
                    tv_timerValidity.setText("Offered crowns have expired");
                }
            }).start();

        } else if (i == totalFreeSpin) {
            tv_amount_label.setVisibility(View.VISIBLE);
            tv_amount_label.setText("Click to Spin!");
            tv_paidSpinCost.setText(String.valueOf(totalFreeSpin) + " Free Spin(s)");
            tv_timerValidity.setVisibility(View.GONE);
        } else {
            tv_amount_label.setVisibility(View.VISIBLE);
            tv_timerValidity.setVisibility(View.VISIBLE);
            tv_amount_label.setText("Spin Again!");
            tv_paidSpinCost.setText(i + " Spin(s) Left");
            animateView(od_tv_action_name);
            timer = (new CountDownTimer(expTime, 1000) {
                public void onTick(long millisUntilFinished) {
                    int remainingSec = (int) (millisUntilFinished / 1000) % 60;
                    int remainingMinute = ((int) ((millisUntilFinished / 60000) % 60));
                    int remainingHour = ((int) ((millisUntilFinished - ((remainingMinute * 1000) * 60) - (remainingSec * 1000)) / 3600000));
                    SpannableString time = new SpannableString(remainingHour + ":" + remainingMinute + ":" + remainingSec);
                    time.setSpan(new StyleSpan(Typeface.BOLD), 0, time.length(), 0);
                    tv_timerValidity.setText(TextUtils.concat("Valid for: ", time));
                }

                public void onFinish() {
                    tv_timerValidity.setText("Offered crowns have expired");
                }
            }).start();
        }
    }

    /**
     * Records the counter text in lastPctWon when valid is false; true leaves it unchanged.
     */
    private void spinTimeSetter(String s, boolean valid) {
        try {
            if (!valid)
                lastPctWon = s;
        } catch (Exception e) {

        }
    }

    /**
     * Logs the map-click event, using "None" when there is no category, then opens a view intent
     * on a maps URL with the outlet's coordinates as the destination. Failures are logged.
     */
    public void goToMap() {
        try {
            if ((StaticData.categoryName != null) && (!StaticData.categoryName.isEmpty()))
                LocalyticsHelper.postMapClickEvent(String.valueOf(fullOutletData.getOutletDetails().getId()), fullOutletData.getOutletDetails().getName(), StaticData.categoryName, context);
            else
                LocalyticsHelper.postMapClickEvent(String.valueOf(fullOutletData.getOutletDetails().getId()), fullOutletData.getOutletDetails().getName(), "None", context);
            Intent map = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/?daddr=" + Double.toString(fullOutletData.getOutletDetails().getLatitude()) + "," + Double.toString(fullOutletData.getOutletDetails().getLongitude())));
            startActivity(map);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public static int getSpinAmountToBeDeducted(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.spinAmountToBeDeducted;
    }

    public static int getSpinCount(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.spinCount;
    }

    public static int getSpinWin(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.spinWin;
    }

    public static TableSpin getSpindetails(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.spindetails;
    }

    public static CrownitTextView getTvCrownBalance(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.tv_crownBalance;
    }

    public static CrownitTextView getTvCrownRange(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.tv_crown_range;
    }

    public static CrownitTextView getTvCrownsWon(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.tv_crownsWon;
    }

    public static CrownitTextView getTvEpayDealText(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.tv_epay_dealText;
    }

    public static CrownitTextView getTvNoOfTickets(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.tv_noOfTickets;
    }

    public static LightFontTextView getTvSpinDialogTitle(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.tv_spin_dialog_title;
    }

    public static CrownitTextView getTvTimerValidity(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.tv_timerValidity;
    }

    public static View getViewCrownticket(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.view_crownticket;
    }

    public static WheelView getWheelView(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.wheelView;
    }

    public static String getWifiState(SpinDialogFragmentPay spinDialogFragmentPay) {
        return spinDialogFragmentPay.wifiState;
    }

    /**
     * Fallback fix from LocationManager. The best enabled provider's last fix is used if there is
     * one; otherwise a single update is requested and GPS's last fix is tried, and
     * LocationNotFoundPay runs when that is missing too. Updates are then requested from the
     * chosen provider every 20 seconds with no minimum distance. Any exception is printed and
     * ignored.
     */
    public void initLocationmanager() {
        try {
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();

            //get best provider among those which are enabled
            String provider = locationManager.getBestProvider(criteria, true);

            Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
            location = lastKnownLocation;

            if (lastKnownLocation != null) {
                onLocationChanged(lastKnownLocation);
                LocationFoundPay();
            } else {
                locationManager.requestSingleUpdate(criteria, this, null);
                //if location is null use GPS provider
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    LocationFoundPay();
                } else {
                    LocationNotFoundPay();
                }
            }

            locationManager.requestLocationUpdates(provider, 20000, 0, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the outlet data and arguments, builds the UI and wires the action button. The order
     * matters because createUI needs fullOutletData, spindetails and the quick-check-in flag to be
     * set already.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        sessionManager = SessionManager.getInstance(context);
        rootView = inflater.inflate(R.layout.od_spin_wheel_dialog_pageitem, container, false);
        String dataModel = StaticData.fullOutletData;
        new StringBuilder().append("").append(dataModel);
        if (dataModel != null && !dataModel.isEmpty()) {
            fullOutletData = new Gson().fromJson(dataModel, ApiCheckinModel.FullOutletData.class);

            // The fragment registers with the application's location observable only when outlet
            // data exists; update then stores each fix it sends.
            mCrownitApplication = (CrownitApplication) getActivity().getApplication();
            mCrownitApplication.getLocationobserved().addObserver(this);
        }

        tv_spin_dialog_title = rootView.findViewById(R.id.tv_spin_dialog_title);
        // The "from" argument selects the pay details or the spin-deal details; both that choice
        // and the expiry are read only when outlet data exists.
        if (getArguments() != null && getArguments().containsKey("from") && getArguments().get("from") != null && fullOutletData != null) {
            if (getArguments().get("from").equals("crownitpay")) {
                dialogOpenedFrom = "crownitpay";
                flagCrownitPay = true;
                spindetails = fullOutletData.getSpinPayDetails();
                mCrownPct = fullOutletData.getOutletDetails().getPayByCrownitPct();

            } else {
                dialogOpenedFrom = "spindeal";
                spindetails = fullOutletData.getSpinDetails();

            }
            if (getArguments().get("expireTime") != null) {
                expireTimeLeft = getArguments().getLong("expireTime");
            }
        }

        if (getArguments() != null && getArguments().containsKey("fromQuick")) {
            isFromQuickCheckin = getArguments().getBoolean("fromQuick", false);

        }

        createUI();

        // The action label depends on the quick-check-in flag read above.
        if (isFromQuickCheckin) {
            od_tv_action_name.setText("Pay via Rewardly ");
        } else {
            od_tv_action_name.setText("Upload Bill");
        }

        // A "universal" location type hides the distance message and makes the button act at once,
        // with no location check. Other types register with LocationUpdateObserver, whose fixes
        // run the distance check.
        if (fullOutletData != null && fullOutletData.getOutletDetails().getPayByCrownitDetails().getLocationType().equals("universal")) {
            cv_tv_alert_message.setVisibility(View.GONE);
            od_tv_action_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (fullOutletData.getOutletDetails().getIsBillRequired() == 1) {
                        if (!UserAccountTypeHelper.getInstance().isUserRegistered(context, "You need to login to use this feature.", sessionManager))
                            return;
                        if ((StaticData.categoryName != null) && (!StaticData.categoryName.isEmpty()))
                            LocalyticsHelper.postCashBackCTAEvent(String.valueOf(fullOutletData.getOutletDetails().getId()), fullOutletData.getOutletDetails().getName(), StaticData.categoryName, String.valueOf(percentageCrownsClaimed), outletType, wifiState, parentCategoryName, context);
                        else
                            LocalyticsHelper.postCashBackCTAEvent(String.valueOf(fullOutletData.getOutletDetails().getId()), fullOutletData.getOutletDetails().getName(), "None", String.valueOf(percentageCrownsClaimed), outletType, wifiState, parentCategoryName, context);

                        if (fullOutletData != null
                                && fullOutletData.getOutletDetails().getPayByCrownit() == 1
                                && dialogOpenedFrom.equalsIgnoreCase("crownitpay"))
                            loadCamera(true);
                        else
                            loadCamera(false);
                    } else {
                        doCheckin();
                    }
                }
            });

        } else {
            addObserver();
            switchOnLocation();
        }

        return rootView;
    }

    /**
     * Clears the shared location-service flag, stops observing both location sources, removes
     * the location updates and cancels the countdowns when the view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NewOutletDetailActivity.locationServiceStarted = false;
        LocationUpdateObserver.getSharedInstance().deleteObserver(this);
        try {
            ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCrownitApplication != null) {
            mCrownitApplication.getLocationobserved().deleteObserver(this);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (validityTimer != null) {
            validityTimer.cancel();
            validityTimer = null;
        }
    }

    /**
     * Handles LocationService results. A fix runs the distance check. A Play services error that
     * needs an update, or a missing or disabled service, shows the error dialog. Other errors,
     * timeouts and suspensions fall back to initLocationmanager, as does a LOCATION event with no
     * fix.
     */
    @Override
    public void onLocationServiceUpdate(LocationEvent newState) {
        switch (newState.getLocationResultStatus()) {
            case LOCATION:
                location = newState.getLocation();
                if (location != null) {
                    LocationFoundPay();
                } else {
                    initLocationmanager();
                }
                break;

            case CONNECTION_RESULT:
                ConnectionResult connectionResult = newState.getConnectionResult();
                if (connectionResult != null && (connectionResult.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ||
                        connectionResult.getErrorCode() == ConnectionResult.SERVICE_MISSING ||
                        connectionResult.getErrorCode() == ConnectionResult.SERVICE_DISABLED)) {
                    try {
                        GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), getActivity(), 1).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    initLocationmanager();
                }
                break;

            case CONNECTION_TIMEOUT:
                initLocationmanager();
                break;

            case CONNECTION_SUSPENDED:
                initLocationmanager();
                break;

            default:
                break;
        }
    }

    /**
     * Starts LocationService with this fragment as the listener, but only when GPS is enabled.
     */
    public void startLocaionService(Context context) {

        LocationService.getInstance().init(context);
        if (LocationService.getInstance().isGPSEnabled()) {
            LocationService.getInstance().registerAndStart(this);
        }

    }

    private void switchOnLocation() {
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Observer callback for both observables. A null payload is ignored, and any other payload is
     * stored as the location. Only updates from LocationUpdateObserver trigger the distance check;
     * the application's observable just refreshes the field.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data == null) {
            return;
        }
        location = (Location) data;
        if (observable instanceof LocationUpdateObserver) {
            LocationFoundPay();
        }
    }

    /**
     * Wheel adapter. Each item is a transparent circle under a TextDrawable showing the value at
     * that position in the static spinValues followed by "%". TextDrawable receives the position
     * (or 10 while spinCountOfUser is 0) and the static isAnimationEnded.
     */
    public static class MaterialColorAdapter extends WheelArrayAdapter<Map.Entry<String, Integer>> {
        List<Map.Entry<String, Integer>> entries;

        public MaterialColorAdapter(List<Map.Entry<String, Integer>> objects) {
            super(objects);
        }

        private Drawable createOvalDrawable(int color) {

            ShapeDrawable circle2 = new ShapeDrawable(new OvalShape());

            circle2.getPaint().setColor(color);
            return circle2;
        }

        @Override
        public Drawable getDrawable(int position) {
            Drawable[] drawables;
            if (spinCountOfUser != 0) {
                new StringBuilder().append("1").append(spinCountOfUser);
                drawables = new Drawable[]{createOvalDrawable(Color.TRANSPARENT), new TextDrawable(String.valueOf(spinValues.get(position)) + "%", getAppContext(), position, isAnimationEnded)};
            } else {
                new StringBuilder().append("0").append(spinCountOfUser);
                drawables = new Drawable[]{createOvalDrawable(Color.TRANSPARENT), new TextDrawable(String.valueOf(spinValues.get(position)) + "%", getAppContext(), 10, isAnimationEnded)};
            }

            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            return layerDrawable;
        }
    }

    /**
     * Callback the host activity implements to receive the updated outlet data and rollback flag;
     * the spin response casts getActivity to it.
     */
    public interface SpinDialogListnerPay {
        void updateOutletDetail(ApiCheckinModel.FullOutletData fullOutletData, boolean isRollBack);
    }

    /**
     * Compares fling distance and speed with SWIPE_MIN_DISTANCE and SWIPE_THRESHOLD_VELOCITY on
     * each axis; every branch returns false, so no fling is reported as handled.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                return false;

            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                return false;
            }

            if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                return false;

            } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {

            }

            return false;
        }
    }
}
