/*
 * Shows a spin-the-wheel reward screen for one outlet. It is built from the outlet JSON in
 * StaticData.fullOutletData, and the user spins for a crown percentage or lottery tickets, then
 * goes on to check in or upload a bill. onCreateView parses that JSON and picks the regular or
 * lottery spin details; createUI binds views, outletSpinFunctionality restores any earlier result
 * and UpdateDialogUI fills the offer labels. A spin runs from the click listener through
 * rotateOnClick, rotateWheel and onWheelSpin to callBackOutletSpins, which rebuilds the wheel,
 * stops it with StopWheelSmooth and, on a rollback, runs showGoBackMessage and goBackReverseWheel.
 * Static fields carry the wheel labels and flags to the static MaterialColorAdapter, and location
 * updates decide in findDistance whether the action button works.
 */
package com.syberia.fragments;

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
import android.location.Location;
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

import androidx.fragment.app.Fragment;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.syberia.ObservableClass.LocationUpdateObserver;
import com.syberia.apis.OffersApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.BasicCameraActivity;
import com.syberia.crownit.CrownitApplication;
import com.syberia.crownit.NewOutletDetailActivity;
import com.syberia.crownit.R;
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
import com.google.gson.Gson;
import com.lukedeighton.wheelview.WheelView;
import com.lukedeighton.wheelview.adapter.WheelArrayAdapter;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements java.util.Observer so the location observables can push Location objects into
 * update(); the two registrations made in onCreateView are removed again in onDestroyView.
 */
public class SpinDialogFragmentNonPay extends Fragment implements Observer {

    /**
     * Number of slots on the wheel; setUpWheel builds exactly this many adapter entries.
     */
    private static final int ITEM_COUNT = 8;
    private static final String TAG = SpinDialogFragmentNonPay.class.getSimpleName();
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Label values for the wheel slots. The field is static so the static MaterialColorAdapter can
     * read it by position, and setUpWheel replaces it on every rebuild.
     */
    static List<Integer> spinValues;
    /**
     * Set to the host activity in onCreateView and read by MaterialColorAdapter, which as a static
     * nested class has no reference to this fragment.
     */
    private static Context context;
    /**
     * Passed into every TextDrawable the adapter builds. It is set false just before a rebuild
     * made while a result is pending, and true when a stop or reverse animation ends; setUpWheel
     * then runs again so the labels pick up the new value.
     */
    static boolean isAnimationEnded;
    /**
     * Only tested for zero in MaterialColorAdapter.getDrawable. It is zero on a fresh wheel,
     * raised by 10 when an earlier result is restored, and raised by 2 after each successful spin
     * response.
     */
    public static int spinCountOfUser;
    /**
     * 0 when the first spin started from the initial listener was paid, 1 when it was free; the
     * listener installed after a response adds 1 per accepted click. callBackOutletSpins deducts
     * the charge in its first block only while this is 0.
     */
    int crownDeductCheck;
    /**
     * 1 when the spin just started had exactly one free spin left before it, else 0; the second
     * deduction block in callBackOutletSpins skips when it is 1.
     */
    int spinsLeftCheck;
    /**
     * Counts reverse animations started by goBackReverseWheel. Once it is above zero,
     * callBackOutletSpins reads the rollback value instead of the won value.
     */
    int roolBacks = 0;
    boolean tag;
    CountDownTimer timer, validityTimer;
    private String wifiState = "No";
    private String categoryName = "None";
    private boolean isRollBack = false;
    /**
     * Degrees for the next rotate animation. It is reset to 1800 (five turns) after each stop,
     * lowered by mAngleReduceConstant to 1440 when a spin starts, and negated for the reverse
     * spin.
     */
    private int mCurrRotation = 0;
    private int mAngleReduceConstant = 0;
    int flagCheck = 0;
    /**
     * Crown price of the next paid spin. It is checked against StaticData.userCrownBalance before
     * spinning, subtracted locally after a paid response and refreshed from getNextSpinCharge.
     */
    private int spinAmountToBeDeducted = 0;
    private HashMap<String, String> localStatus = new HashMap<>();
    /**
     * Key-value details of the wheel, filled with the free-spin total and the rollback message
     * recorded in showGoBackMessage.
     */
    private HashMap<String, String> localWheel = new HashMap<>();
    /**
     * Stays 0 until a spin is started from the listener installed in callBackOutletSpins; from
     * then on the second deduction block in that callback applies.
     */
    int crownDeductCheckSpin = 0;
    /**
     * Free or Paid label sent with the spin analytics event. It is set on click and afterwards
     * from the response's next spin type.
     */
    private String currentSpinType = "Free";
    int paidSpinCount = 0;
    int freeSpinCount = 0;
    /**
     * Last target passed to counterEffect, or the rollback value when that is higher; sent with
     * the cash-back CTA events.
     */
    private int percentageCrownsClaimed = 0;
    private int mCrownPct = 0;
    /**
     * Text of the value last shown by counterEffect, or the flat base-plus-offer total from
     * UpdateDialogUI; passed on to the camera screen.
     */
    String crowns_claimed = "0";
    private int state = 0;
    private int repeated_count = 0;
    /**
     * Gate that lets rotateWheel start only one endless spin. It is set false on start and back to
     * true when StopWheelSmooth or goBackReverseWheel ends.
     */
    private boolean can_start = true;
    /**
     * Successful spin responses in this view, sent with each spin analytics event.
     */
    private int spinCount = 0;
    int valueFromSpin;
    private RotateAnimation rotateAnim;
    private WheelView wheelView;
    private WheelView wheelview_ticket;

    private KenBurnsView od_iv_outletImage;
    private LinearLayout ll_aod_rotate_wheel, ll_bottom_layout;
    private ImageView img_spin_pointer;
    private CrownitTextView od_tv_action_name;
    /**
     * Same list as the last setUpWheel argument, kept so the stop and reverse animations can
     * rebuild the wheel with it once they end.
     */
    List<Integer> spinset;
    private CrownitTextView tv_paidSpinCost, tv_crownsWon, tv_timerValidity, tv_noOfTickets, tv_amount_label, tv_crown_range;
    private CrownitTextView tv_crownBalance;
    private CrownitTextView od_tv_alert_message, od_tv_retry_locBtn;
    private String lastPctWon;
    private boolean isAnimated = false;
    private View greyLine_aboveMaxCrown, view_crownticket;
    private LinearLayout ll_maxcrown, ll_offer;
    private CrownitTextView tv_max_cown;

    private LinearLayout ll_offerAndRewards;
    private LinearLayout ll_new_offers, ll_new_offers_vouchers;
    private CrownitTextView tv_includes_offer_txt, tv_extra_flat_pct, tv_extra_ticket, tv_extra_pct, tv_extra_crown, tv_voucher,
            tv_offer_discount;
    private int totalFreeSpin;

    private LinearLayout od_ll_1;
    private RelativeLayout od_ll_2;
    private LinearLayout od_ll_3;
    private LightFontTextView tv_rewards_here;
    private LinearLayout ll_wheel_parent;
    private ImageView iv_white_line;
    private CrownitTextView tv_goBack;
    private LinearLayout ll_od_go_back_msg;
    private RelativeLayout cv_tv_alert_message, rl_wheelLayout;
    private CrownitTextView tv_no_of_perk, tv_epayCredit_limit, tv_epay_dealText, tv_epay_text;
    private View nod_view_perk, nod_view_paydiscount;
    private LinearLayout od_ll_cpay_discount;
    private CrownitTextView od_tv_cpay_discount;
    private RelativeLayout rl_epay_layout;
    private int discount = 0;
    private boolean isFlatPct = false;
    private String outletType = "Cashback";
    private String parentCategoryName = "None";
    private View rootView;
    /**
     * Accuracy of the last location fix, -1 until one arrives; subtracted from the distance in
     * findDistance and sent with error events.
     */
    double accuracyOD = -1;
    private boolean isAutoCheckinDone = false;

    // Items and they'r values
    List<Integer> values;

    private ApiCheckinModel.FullOutletData fullOutletData;

    private String dialogOpenedFrom = "";
    /**
     * Countdown length in milliseconds taken from the expireTime argument; used only for the first
     * spinCheck when the screen is built.
     */
    private long expireTimeLeft = 0;
    /**
     * Spin state the initial listener checks: the regular or lottery details from the outlet JSON
     * at first, then replaced by each successful response's details.
     */
    private TableSpin spindetails;
    private LightFontTextView tv_spin_dialog_title;
    private Gson gson = new Gson();
    private Location location;
    private SessionManager sessionManager;
    private CrownitApplication mCrownitApplication;
    private boolean flagCrownitPay = false;
    private boolean isSpinCBpending = false;
    private boolean isFromQuickCheckin = false;
    private ImageView iv_crown;
    /**
     * True when the outlet allows only lottery spins. It is static so MaterialColorAdapter can
     * switch the label suffix from % to x.
     */
    private static boolean isLotterySpin;
    /**
     * Last parsed spin response. It stays null until the first response arrives, and the stop
     * animation skips showing a result while it is null.
     */
    private ApiOffersModel.OutletSpin outletSpin;

    /**
     * Subscribes to the shared LocationUpdateObserver, the only source whose updates run the
     * distance check in update(); onDestroyView removes the subscription.
     */
    private void addObserver() {
        LocationUpdateObserver.getSharedInstance().addObserver(this);
    }

    /**
     * Measures from the latest fix to the outlet and sets the action button accordingly. Within
     * the outlet's radius the button gets the enabled text colour and a check-in or bill-upload
     * click; otherwise its click only explains that the user must visit. It runs on every location
     * update, so the listeners are replaced each time.
     */
    private void findDistance() {
        double outletLat = location.getLatitude();
        double outletLont = location.getLongitude();
        accuracyOD = location.getAccuracy();
        double distanceKm = 0;

        try {
            // The result is read as kilometres below, and the branches convert it for display.
            distanceKm = CommonFunctions.distFromCurrentLocation(outletLat, outletLont, fullOutletData.getOutletDetails().getLatitude(),
                    fullOutletData.getOutletDetails().getLongitude(), 'K');

            // Rounds to three decimals. For example, 0.2501 km becomes 0.25 and shows "250 Mtr
            // Away", and 2.34 km shows "2.3 KM Away". The rounding is written with a dot in any
            // locale so that it parses back; the shown km follow the default locale.
            DecimalFormat decimalFormat = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
            distanceKm = Double.parseDouble(decimalFormat.format(distanceKm));
            if (distanceKm < 1) {
                int newDist = (int) (distanceKm * 1000);
                od_tv_alert_message.setText("  " + String.valueOf(newDist) + " Mtr Away");
            } else {
                String dist = String.format("%.1f", distanceKm);
                od_tv_alert_message.setText("  " + dist + " KM Away");
            }

            // Tapping the distance label opens directions to the outlet through goToMap.
            od_tv_alert_message.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (fullOutletData != null) {
                        goToMap();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // The fix's accuracy is subtracted, so the check passes when the closest point the user
        // could be at lies within the outlet's getAccuracy value. Example: 250 m away with 30 m
        // accuracy gives 220, which passes for a value of 300.
        if ((distanceKm * 1000 - accuracyOD) <= fullOutletData.getOutletDetails().getAccuracy()) {
            // Outlets that need no approval are checked in once, on the first in-range update
            // while online, without a button press.
            if (fullOutletData.getOutletDetails().getIsApprovalRequired() == 0 && !isAutoCheckinDone) {
                isAutoCheckinDone = ConnectionDetector.getInstance(context).isConnectingToInternet();
                doCheckin();
            }

            // If getActivity() returns null here, the exception is caught and only the colour
            // change is lost.
            try {
                od_tv_action_name.setTextColor(getActivity().getResources().getColor(R.color.all_white_texts));
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            // Bill-required outlets go to the camera flow after a login check and a CTA analytics
            // event; other outlets check in directly.
            od_tv_action_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (fullOutletData.getOutletDetails().getIsBillRequired() == 1) {

                        if (!UserAccountTypeHelper.getInstance().isUserRegistered(context, "You need to login to use this feature.",
                                sessionManager)) {
                            return;
                        }

                        // The analytics category falls back to None when no category is stored.
                        if (StaticData.categoryName != null && !StaticData.categoryName.isEmpty())

                        {
                            LocalyticsHelper.postCashBackCTAEvent(String.valueOf(fullOutletData.getOutletDetails().getId()),
                                    fullOutletData.getOutletDetails().getName(), StaticData.categoryName,
                                    String.valueOf(percentageCrownsClaimed), outletType, wifiState, parentCategoryName, context);
                        } else {
                            LocalyticsHelper.postCashBackCTAEvent(String.valueOf(fullOutletData.getOutletDetails().getId()),
                                    fullOutletData.getOutletDetails().getName(), "None", String.valueOf(percentageCrownsClaimed), outletType,
                                    wifiState, parentCategoryName, context);

                        }
                        loadCamera(false);
                    } else {
                        doCheckin();
                    }

                }
            });
        } else {
            // Out of range, the button stays clickable but only shows an explanatory dialog and
            // logs an error event through showMessageDialog.
            od_tv_action_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String msg = "To claim Rewards, please visit the outlet.";
                    showMessageDialog(msg, "Not at outlet");

                }
            });
        }
    }

    /**
     * Observer callback from either location observable. data must be a Location or the cast
     * throws, and null updates are ignored. The fix is stored whichever observable sent it, but
     * only LocationUpdateObserver triggers the distance check.
     */
    @Override
    public void update(Observable observable, final Object data) {
        if (data == null)
            return;

        location = (Location) data;
        if (observable instanceof LocationUpdateObserver) {
            LocationFound();
        }
    }

    private void LocationFound() {
        findDistance();
    }

    private void LocationNotFound() {
        location = mCrownitApplication.getLocationobserved()
                .getlocationupdated();
        if (location == null || location.getLatitude() == 0) {
            od_tv_action_name.setTextColor(getResources().getColor(
                    R.color.all_disabled_icons));
            od_tv_action_name.setOnClickListener(null);

            od_tv_alert_message.setText("Unable to find location");
            od_tv_retry_locBtn.setVisibility(View.VISIBLE);
            od_tv_retry_locBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    od_tv_alert_message.setText("Fetching Location...");
                    od_tv_retry_locBtn.setVisibility(View.GONE);
                }
            });
        } else {
            LocationFound();
        }
    }

    /**
     * Turns the wheel back by mCurrRotation degrees. That is 1800 after StopWheelSmooth has reset
     * it, so five full turns in reverse over 5 s, slowing down. When the animation ends it redraws
     * the wheel from spinset, counts up the rollback value, resets the rotation state and
     * re-enables the spin button, which the rollback path of StopWheelSmooth left disabled.
     */
    private void goBackReverseWheel() {
        roolBacks++;
        int degreeToReverse = -mCurrRotation;
        rotateAnim = new RotateAnimation(0, degreeToReverse,
                wheelView.getWidth() / 2, wheelView.getHeight() / 2);
        rotateAnim.setInterpolator(new DecelerateInterpolator());
        rotateAnim.setDuration(5000);
        // fillAfter false returns the view to its layout angle at the end; since 1800 is a whole
        // number of turns, the wheel looks the same either way.
        rotateAnim.setFillAfter(false);
        rotateAnim.setRepeatCount(0);
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                isAnimationEnded = true;
                setUpWheel(spinset);
                // set win percentage animation here
                if (!isLotterySpin) {
                    // For a regular spin with an outlet offer and a rollback, the count runs in
                    // two stages: the rollback value minus the offer, then after a pause the full
                    // rollback value. Example: a rollback of 10 and an offer of 3 count 0 to 7,
                    // then 7 to 10.
                    if (fullOutletData.getOutletDetails().getOutletOfferPct() > 0 &&
                            outletSpin.getSpinDetails().getRollback() == 1) {

                        int value = outletSpin.getSpinDetails().getRollbackValue() - fullOutletData.getOutletDetails().getOutletOfferPct();
                        int value1 = fullOutletData.getOutletDetails().getOutletOfferPct();
                        counterEffect(value, 0, 0);
                        counterEffect(value1 + value, 1, value);
                    } else {
                        counterEffect(outletSpin.getSpinDetails().getRollbackValue(), 0, 0);
                    }
                } else {

                    counterEffect(outletSpin.getSpinDetails().getRollbackValue(), 0, 0);

                }

                // Resetting to 1800 and reopening can_start lets the next spin begin a fresh
                // forward rotation.
                repeated_count = 0;
                mCurrRotation = 360 * 5;
                wheelView.clearAnimation();
                can_start = true;

                ll_aod_rotate_wheel.setEnabled(true);
            }
        });
        wheelView.startAnimation(rotateAnim);
    }

    /**
     * Prepares the wheel's rotation state and touch handling, then builds the spin UI through
     * outletSpinFunctionality. It must run after createUI has found the views.
     */
    private void outletWheelUtility() {
        // Initializing our GestureDetector and also passing the GestureListener
        final GestureDetector gdt = new GestureDetector(new GestureListener());
        // Changing the angle will decrease the speed of the wheel.
        // Someone who wants to make wheel smooth can change the step
        mCurrRotation = 360 * 5;
        mAngleReduceConstant = 360;
        // The listener returns true for every event, so the WheelView's own touch handling never
        // receives them and the wheel moves only through the animations in this class.
        wheelView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gdt.onTouchEvent(event);
                return true;
            }
        });

        outletSpinFunctionality();
    }

    /**
     * Restores the wheel from the stored spin details and installs the first spin click listener.
     * The regular and lottery branches differ only in the won value they read and in some label
     * visibility. With an earlier result, that value or the rollback value is moved to the front
     * of the wheel list and counted up; without one, the full list is shown with a tap prompt.
     * Outlets with no spin of either kind get no wheel, only the base offer text.
     */
    private void outletSpinFunctionality() {
        // The flag sent with the next spin request is one above the stored flag, and
        // callBackOutletSpins raises it after every successful spin. Example: stored 2, so the
        // first request sends 3 and the next sends 4.
        flagCheck = spindetails.getFlag() + 1;
        int isSpinAllowed = fullOutletData.getOutletDetails().getIsSpinAllowed();
        if (isSpinAllowed == 1) {
            spinAmountToBeDeducted = spindetails.getNextSpinCharge();
            totalFreeSpin = spindetails.getTotalFreeSpins();
            localWheel.put("totalFreeSpins", totalFreeSpin + "");
            // Fewer free spins left than the total means a free spin was already used, so the
            // action button is shown straight away.
            if (spindetails.getFreeSpinsLeft() < totalFreeSpin) {
                animateView(od_tv_action_name);
            }
            rl_wheelLayout.setVisibility(View.VISIBLE);

            final int[] spinItem = spindetails.getSpinValues();
            final int spin_result = spindetails.getPctWon();
            // spinWin holds the value the wheel currently shows as won; callBackOutletSpins
            // overwrites it with each response.
            spinWin = spin_result;

            // Starts the labels and the validity countdown from the expireTime argument. The
            // rollback branches below call spinCheck again with the stored expiry, which cancels
            // and replaces this countdown.
            spinCheck(spindetails.getFreeSpinsLeft(), spindetails.getMessage(), expireTimeLeft);


            // Outlets with free spins and outlets where every spin is paid share the same result
            // handling. They differ in the tap prompt, in spinCountOfUser and in when the action
            // button appears.
            if (totalFreeSpin > 0) {

                if (spin_result != 0) {

                    // A nonzero spinCountOfUser makes the adapter pass each slot's real position
                    // to TextDrawable.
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


                            values = new ArrayList<Integer>();

                            for (int i = 0; i < spindetails.getSpinValues().length; i++) {
                                values.add(spindetails.getSpinValues()[i]);
                            }

                            int rresult = spindetails.getRollbackValue();
                            // The list is rebuilt with the rollback value first: [5, 10, 15, 20]
                            // with a rollback of 15 becomes [15, 5, 10, 20]. indexOf returns an
                            // int, so remove(int) removes by index; a missing value gives -1,
                            // remove throws, and the catch below only logs it.
                            int indexToBeRemoved = values.indexOf(rresult);
                            values.remove(indexToBeRemoved);

                            List<Integer> newSpinItem = new ArrayList<Integer>();

                            newSpinItem.add(spindetails.getRollbackValue());

                            for (int i = 0; i < values.size(); i++) {
                                newSpinItem.add(values.get(i));
                            }

                            isAnimationEnded = false;
                            setUpWheel(newSpinItem);

                            spinCheck(spindetails.getFreeSpinsLeft(), spindetails.getMessage(), spindetails.getExpiryDate());

                            counterEffect(spindetails.getRollbackValue(), 0, 0);

                        } else {

                            // Without a rollback, the won percentage is counted up and moved to
                            // the front in the same way.
                            counterEffect(spin_result, 0, 0);

                            values = new ArrayList<Integer>();

                            for (int i = 0; i < spinItem.length; i++) {
                                values.add(spinItem[i]);
                            }

                            int result = spin_result;
                            int indexToBeRemoved = values.indexOf(result);
                            values.remove(indexToBeRemoved);

                            List<Integer> newSpinItem = new ArrayList<Integer>();

                            newSpinItem.add(spindetails.getPctWon());

                            for (int i = 0; i < values.size(); i++) {
                                newSpinItem.add(values.get(i));
                            }
                            setUpWheel(newSpinItem);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a fresh wheel, a zero spinCountOfUser makes each slot's drawable get the
                    // constant 10 in place of its position, and the crown range label takes the
                    // place of the won label.
                    spinCountOfUser = 0;
                    tv_paidSpinCost.setText("Tap Here \n to Spin");
                    tv_amount_label.setVisibility(View.GONE);
                    tv_crownsWon.setText("0%");
                    tv_crownsWon.setVisibility(View.GONE);
                    tv_crown_range.setVisibility(View.VISIBLE);

                    values = new ArrayList<Integer>();

                    for (int i = 0; i < spinItem.length; i++) {
                        values.add(spinItem[i]);
                    }

                    isAnimationEnded = false;
                    setUpWheel(values);

                    tv_spin_dialog_title.setText("Spin the wheel to lock offer");

                }

            }
            // Paid Spin Case
            else {

                if (spin_result != 0) {

                    isAnimationEnded = true;
                    if (isFromQuickCheckin) {
                        tv_spin_dialog_title.setText("Complete Checkin");
                    } else {
                        tv_spin_dialog_title.setText("Upload Bill Photo");
                    }
                    try {
                        if (spindetails.getRollback() == 1) {

                            values = new ArrayList<Integer>();

                            for (int i = 0; i < spindetails.getSpinValues().length; i++) {
                                values.add(spindetails.getSpinValues()[i]);
                            }

                            int rresult = spindetails.getRollbackValue();
                            int indexToBeRemoved = values.indexOf(rresult);
                            values.remove(indexToBeRemoved);

                            List<Integer> newSpinItem = new ArrayList<Integer>();

                            newSpinItem.add(spindetails.getRollbackValue());

                            for (int i = 0; i < values.size(); i++) {
                                newSpinItem.add(values.get(i));
                            }

                            isAnimationEnded = false;
                            setUpWheel(newSpinItem);

                            spinCheck(spindetails.getFreeSpinsLeft(), spindetails.getMessage(), spindetails.getExpiryDate());

                            counterEffect(spindetails.getRollbackValue(), 0, 0);

                        } else {

                            counterEffect(spin_result, 0, 0);

                            animateView(od_tv_action_name);

                            values = new ArrayList<Integer>();

                            for (int i = 0; i < spinItem.length; i++) {
                                values.add(spinItem[i]);
                            }

                            int result = spin_result;
                            int indexToBeRemoved = values.indexOf(result);
                            values.remove(indexToBeRemoved);

                            List<Integer> newSpinItem = new ArrayList<Integer>();

                            newSpinItem.add(spindetails.getPctWon());

                            for (int i = 0; i < values.size(); i++) {
                                newSpinItem.add(values.get(i));
                            }

                            setUpWheel(newSpinItem);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    tv_amount_label.setVisibility(View.GONE);
                    tv_crownsWon.setText("0%");
                    tv_crownsWon.setVisibility(View.GONE);
                    tv_crown_range.setVisibility(View.VISIBLE);

                    values = new ArrayList<Integer>();

                    for (int i = 0; i < spinItem.length; i++) {
                        values.add(spinItem[i]);
                    }

                    isAnimationEnded = false;
                    setUpWheel(values);

                    tv_spin_dialog_title.setText("Spin the wheel to lock offer");

                }


            }


            // First spin handler. It checks login, connectivity and whether the server allows
            // another spin, then routes paid spins through a balance check and free spins straight
            // to rotateOnClick. callBackOutletSpins replaces this listener after the first
            // successful response.
            ll_aod_rotate_wheel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!UserAccountTypeHelper.getInstance().isUserRegistered(context, "You need to login to use this feature.",
                            sessionManager)) {
                        return;
                    }
                    if (!ConnectionDetector.getInstance(context).isConnectingToInternet()) {
                        return;
                    }
                    if (spindetails.getNextSpinAllowed() == 0) {
                        Toast.makeText(context, "No further spins allowed on this outlet", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Disabled only after the login, network and spin-allowed checks, so their
                    // early returns leave it usable. An insufficient balance re-enables it.
                    ll_aod_rotate_wheel.setEnabled(false);
                    // Records whether this is the last free spin; callBackOutletSpins reads it
                    // when deciding on the second crown deduction.
                    if (spindetails.getFreeSpinsLeft() == 1) {
                        spinsLeftCheck = 1;
                    } else {
                        spinsLeftCheck = 0;
                    }
                    if (spindetails.getNextspinType() == 2) {

                        crownDeductCheck = 0;
                        currentSpinType = "Paid";

                        paidSpinCount++;

                        // The balance is checked locally before spinning. Example: a balance of 25
                        // and a charge of 30 give -5, so no spin starts.
                        if (StaticData.userCrownBalance - spinAmountToBeDeducted >= 0) {
                            rotateOnClick();
                        } else {
                            ll_aod_rotate_wheel.setEnabled(true);
                            Toast.makeText(context,
                                    "Insufficient Crown Balance!", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        currentSpinType = "Free";
                        crownDeductCheck = 1;
                        freeSpinCount++;
                        // Free spins hide iv_crown next to the cost label.
                        iv_crown.setVisibility(View.GONE);
                        rotateOnClick();
                    }

                }
            });


            // small initial rotation before the first spin
            if (spin_result == 0) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 22.5 degrees is half of 360 / ITEM_COUNT, so the slots rest half a slot
                        // off, and fillAfter keeps that angle until the next animation replaces
                        // it. The pivot reads the wheel's width and height when the runnable runs
                        // 500 ms later; before the first layout pass they are 0, which would turn
                        // the wheel around its top-left corner.
                        RotateAnimation fake_rotate = new RotateAnimation(0, 22.5f,
                                wheelView.getWidth() / 2, wheelView.getHeight() / 2);
                        fake_rotate.setInterpolator(new LinearInterpolator());
                        fake_rotate.setDuration(50);
                        fake_rotate.setFillAfter(true);
                        fake_rotate.setRepeatCount(0);
                        wheelView.startAnimation(fake_rotate);
                    }
                }, 500);


            }

        } else if (isSpinAllowed == 0 && fullOutletData.getOutletDetails().getIsLotterySpinAllowed() == 1) {
            spinAmountToBeDeducted = spindetails.getNextSpinCharge();
            totalFreeSpin = spindetails.getTotalFreeSpins();
            localWheel.put("totalFreeSpins", totalFreeSpin + "");
            if (spindetails.getFreeSpinsLeft() < totalFreeSpin) {
                animateView(od_tv_action_name);
            }
            rl_wheelLayout.setVisibility(View.VISIBLE);
            ll_maxcrown.setVisibility(View.GONE);


            final int[] spinItem = spindetails.getSpinValues();
            final int spin_result = spindetails.getLotteryWon();
            spinWin = spin_result;

            spinCheck(spindetails.getFreeSpinsLeft(), spindetails.getMessage(), expireTimeLeft);

            if (totalFreeSpin > 0) {

                if (spin_result != 0) {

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


                            values = new ArrayList<Integer>();

                            for (int i = 0; i < spindetails.getSpinValues().length; i++) {
                                values.add(spindetails.getSpinValues()[i]);
                            }

                            int rresult = spindetails.getRollbackValue();
                            int indexToBeRemoved = values.indexOf(rresult);
                            values.remove(indexToBeRemoved);

                            List<Integer> newSpinItem = new ArrayList<Integer>();

                            newSpinItem.add(spindetails.getRollbackValue());

                            for (int i = 0; i < values.size(); i++) {
                                newSpinItem.add(values.get(i));
                            }

                            isAnimationEnded = false;
                            setUpWheel(newSpinItem);

                            spinCheck(spindetails.getFreeSpinsLeft(), spindetails.getMessage(), spindetails.getExpiryDate());

                            counterEffect(spindetails.getRollbackValue(), 0, 0);

                        } else {

                            counterEffect(spin_result, 0, 0);

                            values = new ArrayList<Integer>();

                            for (int i = 0; i < spinItem.length; i++) {
                                values.add(spinItem[i]);
                            }

                            int result = spin_result;
                            int indexToBeRemoved = values.indexOf(result);
                            values.remove(indexToBeRemoved);

                            List<Integer> newSpinItem = new ArrayList<Integer>();

                            newSpinItem.add(spindetails.getLotteryWon());

                            for (int i = 0; i < values.size(); i++) {
                                newSpinItem.add(values.get(i));
                            }
                            setUpWheel(newSpinItem);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    spinCountOfUser = 0;
                    tv_paidSpinCost.setText("Tap Here \n to Spin");
                    tv_amount_label.setVisibility(View.GONE);
                    tv_crownsWon.setText("0%");
                    tv_crownsWon.setVisibility(View.GONE);
                    tv_crown_range.setVisibility(View.GONE);
                    tv_noOfTickets.setVisibility(View.VISIBLE);
                    values = new ArrayList<Integer>();

                    for (int i = 0; i < spinItem.length; i++) {
                        values.add(spinItem[i]);
                    }

                    isAnimationEnded = false;
                    setUpWheel(values);

                    tv_spin_dialog_title.setText("Spin the wheel to lock offer");

                }

            }
            // Paid Spin Case
            else {

                if (spin_result != 0) {

                    isAnimationEnded = true;

                    if (isFromQuickCheckin) {
                        tv_spin_dialog_title.setText("Complete Checkin");
                    } else {
                        tv_spin_dialog_title.setText("Upload Bill Photo");
                    }
                    try {
                        if (spindetails.getRollback() == 1) {

                            values = new ArrayList<Integer>();

                            for (int i = 0; i < spindetails.getSpinValues().length; i++) {
                                values.add(spindetails.getSpinValues()[i]);
                            }

                            int rresult = spindetails.getRollbackValue();
                            int indexToBeRemoved = values.indexOf(rresult);
                            values.remove(indexToBeRemoved);

                            List<Integer> newSpinItem = new ArrayList<Integer>();

                            newSpinItem.add(spindetails.getRollbackValue());

                            for (int i = 0; i < values.size(); i++) {
                                newSpinItem.add(values.get(i));
                            }

                            isAnimationEnded = false;
                            setUpWheel(newSpinItem);

                            spinCheck(spindetails.getFreeSpinsLeft(), spindetails.getMessage(), spindetails.getExpiryDate());

                            counterEffect(spindetails.getRollbackValue(), 0, 0);

                        } else {

                            counterEffect(spin_result, 0, 0);

                            animateView(od_tv_action_name);

                            values = new ArrayList<Integer>();

                            for (int i = 0; i < spinItem.length; i++) {
                                values.add(spinItem[i]);
                            }

                            int result = spin_result;
                            int indexToBeRemoved = values.indexOf(result);
                            values.remove(indexToBeRemoved);

                            List<Integer> newSpinItem = new ArrayList<Integer>();

                            newSpinItem.add(spindetails.getLotteryWon());

                            for (int i = 0; i < values.size(); i++) {
                                newSpinItem.add(values.get(i));
                            }

                            setUpWheel(newSpinItem);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    tv_amount_label.setVisibility(View.GONE);
                    tv_crownsWon.setText("0%");
                    tv_crownsWon.setVisibility(View.GONE);
                    tv_noOfTickets.setVisibility(View.VISIBLE);
                    values = new ArrayList<Integer>();

                    for (int i = 0; i < spinItem.length; i++) {
                        values.add(spinItem[i]);
                    }

                    isAnimationEnded = false;
                    setUpWheel(values);

                    tv_spin_dialog_title.setText("Spin the wheel to lock offer");

                }


            }


            // Same checks and balance logic as the regular listener above.
            ll_aod_rotate_wheel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!UserAccountTypeHelper.getInstance().isUserRegistered(context, "You need to login to use this feature.",
                            sessionManager)) {
                        return;
                    }
                    if (!ConnectionDetector.getInstance(context).isConnectingToInternet()) {
                        return;
                    }
                    if (spindetails.getNextSpinAllowed() == 0) {
                        Toast.makeText(context, "No further spins allowed on this outlet", Toast.LENGTH_LONG).show();
                        return;
                    }

                    ll_aod_rotate_wheel.setEnabled(false);
                    if (spindetails.getFreeSpinsLeft() == 1) {
                        spinsLeftCheck = 1;
                    } else {
                        spinsLeftCheck = 0;
                    }
                    if (spindetails.getNextspinType() == 2) {

                        crownDeductCheck = 0;
                        currentSpinType = "Paid";

                        paidSpinCount++;

                        if (StaticData.userCrownBalance - spinAmountToBeDeducted >= 0) {
                            rotateOnClick();
                        } else {
                            ll_aod_rotate_wheel.setEnabled(true);
                            Toast.makeText(context,
                                    "Insufficient Crown Balance!", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        currentSpinType = "Free";
                        crownDeductCheck = 1;
                        freeSpinCount++;
                        iv_crown.setVisibility(View.GONE);
                        rotateOnClick();
                    }


                }
            });


            // small initial rotation before the first spin
            if (spin_result == 0) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RotateAnimation fake_rotate = new RotateAnimation(0, 22.5f,
                                wheelView.getWidth() / 2, wheelView.getHeight() / 2);
                        fake_rotate.setInterpolator(new LinearInterpolator());
                        fake_rotate.setDuration(50);
                        fake_rotate.setFillAfter(true);
                        fake_rotate.setRepeatCount(0);
                        wheelView.startAnimation(fake_rotate);
                    }
                }, 500);


            }
        } else if (isSpinAllowed == 0) {

            rl_wheelLayout.setVisibility(View.GONE);
            ll_maxcrown.setVisibility(View.VISIBLE);
            tv_paidSpinCost.setTextColor(Color.parseColor("#000000"));
            tv_paidSpinCost.setText(fullOutletData.getOutletDetails().getBaseOffer() + "% in Crowns");
            animateView(od_tv_action_name);
        }
    }

    /**
     * Sets the spin prompt labels and restarts the validity countdown. It cancels any running
     * countdown first, so calling it again, as the rollback paths do, replaces timers rather than
     * stacking them. With no free spin used, no countdown runs; with some used, it counts down as
     * Valid for; with none left, it shows the server message in brackets and counts down as
     * Expires in. expireTime is the countdown length in milliseconds.
     */
    private void spinCheck(int freeSpinCheck, String msg, long expireTime) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (freeSpinCheck != 0) {
            tv_amount_label.setVisibility(View.VISIBLE);
            // Example: 3 of 3 free spins left shows 3 Free Spin(s); 2 of 3 shows 2 Spin(s) Left
            // with a countdown.
            if (freeSpinCheck == totalFreeSpin) {
                tv_amount_label.setText("Click to Spin!");

                tv_paidSpinCost.setText(String.valueOf(totalFreeSpin)
                        + " Free Spin(s)");
                tv_timerValidity.setVisibility(View.GONE);
            } else {
                tv_timerValidity.setVisibility(View.VISIBLE);
                tv_amount_label.setText("Spin Again!");
                tv_paidSpinCost.setText(freeSpinCheck + " Spin(s) Left");
                animateView(od_tv_action_name);

                timer = new CountDownTimer(expireTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // The time left is split into h:m:s without zero padding. 3,725,000 ms
                        // gives seconds 3725 % 60 = 5, minutes 62 % 60 = 2 and hours (3,725,000 -
                        // 120,000 - 5,000) / 3,600,000 = 1, shown as 1:2:5. Hours are not wrapped
                        // at 24.
                        int seconds = (int) (millisUntilFinished / 1000) % 60;
                        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                        int hours = (int) ((millisUntilFinished - (1000 * 60 * minutes) - (1000 * seconds)) / (1000 * 60 * 60));

                        String myTimerString = hours + ":" + minutes + ":" + seconds;
                        SpannableString myTimerFinal = new SpannableString(myTimerString);
                        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                        // Only the time part is bold; TextUtils.concat joins the plain prefix and
                        // keeps the span.
                        myTimerFinal.setSpan(boldSpan, 0, myTimerFinal.length(), 0);

                        String myTimerString1 = "Valid for: ";
                        tv_timerValidity.setText(TextUtils.concat(myTimerString1, myTimerFinal));
                    }

                    @Override
                    public void onFinish() {
                        tv_timerValidity.setText("Offered crowns have expired");
                    }
                };
                timer.start();
            }
        } else {
            tv_amount_label.setVisibility(View.VISIBLE);
            tv_timerValidity.setVisibility(View.VISIBLE);
            tv_amount_label.setText("Spin Again!");

            // The message is skipped when it is absent, empty or the literal text null, and the
            // cost label is then hidden.
            if (msg != null && !msg.isEmpty() && !msg.equalsIgnoreCase("null"))
                tv_paidSpinCost.setText("(" + msg + ")");
            else {
                tv_paidSpinCost.setVisibility(View.GONE);
            }

            timer = new CountDownTimer(expireTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    int seconds = (int) (millisUntilFinished / 1000) % 60;
                    int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                    int hours = (int) ((millisUntilFinished - (1000 * 60 * minutes) - (1000 * seconds)) / (1000 * 60 * 60));

                    String myTimerString = hours + ":" + minutes + ":" + seconds;
                    SpannableString myTimerFinal = new SpannableString(myTimerString);
                    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                    myTimerFinal.setSpan(boldSpan, 0, myTimerFinal.length(), 0);

                    String myTimerString1 = "Expires in: ";
                    tv_timerValidity.setText(TextUtils.concat(myTimerString1, myTimerFinal));
                }

                @Override
                public void onFinish() {
                    tv_timerValidity.setText("Offered crowns have expired");
                }
            };
            timer.start();
        }

    }

    /**
     * Parses the outlet JSON, chooses the spin details from the arguments, builds the UI and sets
     * up location handling. spindetails is set only when the from argument is present, and
     * outletSpinFunctionality reads it during createUI.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Stored in the static field so the adapter can use it; it is the host activity.
        context = getActivity();
        sessionManager = SessionManager.getInstance(context);
        rootView = inflater.inflate(R.layout.od_spin_wheel_dialog_pageitem,
                container, false);

        final String result = StaticData.fullOutletData;
        // Without stored outlet JSON, fullOutletData stays null and nothing registers with the
        // application's location observable.
        if (result != null && !result.isEmpty()) {
            fullOutletData = new Gson().fromJson(result,
                    ApiCheckinModel.FullOutletData.class);
            mCrownitApplication = ((CrownitApplication) getActivity().getApplication());
            // Updates from the application's location observable only refresh location in
            // update().
            mCrownitApplication.getLocationobserved().addObserver(this);
        }

        tv_spin_dialog_title = (LightFontTextView) rootView.findViewById(R.id.tv_spin_dialog_title);
        if (getArguments() != null && getArguments().containsKey("from") && getArguments().get("from") != null) {

            if (fullOutletData != null) {
                dialogOpenedFrom = "spindeal";

                try {
                    // An outlet that allows the lottery spin but not the regular one uses the
                    // lottery details. Every other case uses the regular details, including a
                    // failure while reading the flags.
                    if (fullOutletData.getOutletDetails().getIsSpinAllowed() != 1
                            && fullOutletData.getOutletDetails().getIsLotterySpinAllowed() == 1) {
                        spindetails = fullOutletData.getSpinLotteryDetails();
                        isLotterySpin = true;

                    } else {
                        spindetails = fullOutletData.getSpinDetails();
                        isLotterySpin = false;

                    }
                } catch (Exception ex) {
                    spindetails = fullOutletData.getSpinDetails();
                    isLotterySpin = false;
                    ex.printStackTrace();
                }

                // expireTime is read as a long in milliseconds and used for the first validity
                // countdown.
                if (getArguments().get("expireTime") != null) {
                    expireTimeLeft = getArguments().getLong("expireTime");
                }
            }

        }
        if (getArguments() != null && getArguments().containsKey("fromQuick")) {


            isFromQuickCheckin = getArguments().getBoolean("fromQuick", false);


        }
        // createUI needs fullOutletData, spindetails and isFromQuickCheckin already set, since it
        // builds the wheel and the titles from them.
        createUI();

        // Quick check-in arrivals get Complete Checkin and everyone else Upload Bill; the same
        // flag goes to the camera screen as skipCamera.
        if (isFromQuickCheckin) {
            od_tv_action_name.setText("Complete Checkin");
        } else {
            od_tv_action_name.setText("Upload Bill");
        }

        // Universal outlets skip the location check: the distance banner is hidden and the action
        // button works at once. Other outlets wait for LocationUpdateObserver, and findDistance
        // sets the button's listener.
        if (fullOutletData != null && fullOutletData.getOutletDetails().getLocationType().equals("universal")) {

            cv_tv_alert_message.setVisibility(View.GONE);
            od_tv_action_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (fullOutletData.getOutletDetails().getIsBillRequired() == 1) {

                        // Account type 3 skips the login check, in this path only.
                        if (sessionManager.getUserAccountType() != 3) {
                            if (!UserAccountTypeHelper.getInstance().isUserRegistered(context, "You need to login to use this feature.",
                                    sessionManager)) {
                                return;
                            }
                        }

                        if (StaticData.categoryName != null && !StaticData.categoryName.isEmpty()) {
                            LocalyticsHelper.postCashBackCTAEvent(String.valueOf(fullOutletData.getOutletDetails().getId()),
                                    fullOutletData.getOutletDetails().getName(), StaticData.categoryName,
                                    String.valueOf(percentageCrownsClaimed), outletType, wifiState, parentCategoryName, context);
                        } else {

                            LocalyticsHelper.postCashBackCTAEvent(String.valueOf(fullOutletData.getOutletDetails().getId()),
                                    fullOutletData.getOutletDetails().getName(), "None", String.valueOf(percentageCrownsClaimed), outletType,
                                    wifiState, parentCategoryName, context);

                        }

                        loadCamera(false);
                    } else {
                        doCheckin();
                    }
                }
            });
        } else {
            addObserver();
        }

        return rootView;
    }

    /**
     * Binds all views from rootView and picks the wheel image by whether regular spins are
     * allowed. It then runs outletWheelUtility and UpdateDialogUI, which both need these views.
     * UpdateDialogUI runs last, so its title and ticket label settings override those made during
     * spin setup.
     */
    private void createUI() {
        tv_spin_dialog_title = (LightFontTextView) rootView.findViewById(R.id.tv_spin_dialog_title);
        od_iv_outletImage = (KenBurnsView) rootView.findViewById(R.id.od_iv_outletImage);
        rl_wheelLayout = (RelativeLayout) rootView.findViewById(R.id.rl_od_wheel_parent);
        ll_wheel_parent = (LinearLayout) rootView.findViewById(R.id.ll_wheel_parent);
        try {
            wheelView = (WheelView) rootView.findViewById(R.id.wheelview);
            if (fullOutletData.getOutletDetails().getIsSpinAllowed() == 1) {
                wheelView.setWheelDrawable(R.drawable.spinwheel2);
            } else {
                wheelView.setWheelDrawable(R.drawable.spinwheel1);
            }
        } catch (Exception ex) {
            wheelView.setWheelDrawable(R.drawable.spinwheel2);
            ex.printStackTrace();
        }
        od_ll_2 = (RelativeLayout) rootView.findViewById(R.id.od_ll_2);
        img_spin_pointer = (ImageView) rootView.findViewById(R.id.img_spin_pointer);
        ll_aod_rotate_wheel = (LinearLayout) rootView.findViewById(R.id.ll_aod_rotate_wheel);
        tv_amount_label = (CrownitTextView) rootView.findViewById(R.id.aod_tv_label_amount_to_spin);
        iv_crown = (ImageView) rootView.findViewById(R.id.img_crn);
        tv_paidSpinCost = (CrownitTextView) rootView.findViewById(R.id.aod_tv_amount_to_spin);
        iv_white_line = (ImageView) rootView.findViewById(R.id.iv_white_line);
        ll_offerAndRewards = (LinearLayout) rootView.findViewById(R.id.ll_offerAndRewards);
        tv_rewards_here = (LightFontTextView) rootView.findViewById(R.id.tv_rewards_here);
        ll_new_offers = (LinearLayout) rootView.findViewById(R.id.ll_new_offers);
        tv_noOfTickets = (CrownitTextView) rootView.findViewById(R.id.tv_noOfTickets);
        view_crownticket = rootView.findViewById(R.id.view_crownticket);
        tv_crown_range = (CrownitTextView) rootView.findViewById(R.id.tv_crown_range);
        tv_crownsWon = (CrownitTextView) rootView.findViewById(R.id.aod_tv_won_percent);
        ll_offer = (LinearLayout) rootView.findViewById(R.id.ll_offer);
        tv_includes_offer_txt = (CrownitTextView) rootView.findViewById(R.id.tv_includes_offer_txt);
        tv_extra_ticket = (CrownitTextView) rootView.findViewById(R.id.tv_extra_ticket);
        tv_extra_pct = (CrownitTextView) rootView.findViewById(R.id.tv_extra_pct);
        tv_extra_flat_pct = (CrownitTextView) rootView.findViewById(R.id.tv_extra_flat_pct);
        tv_extra_crown = (CrownitTextView) rootView.findViewById(R.id.tv_extra_crown);
        ll_new_offers_vouchers = (LinearLayout) rootView.findViewById(R.id.ll_new_offers_vouchers);
        tv_voucher = (CrownitTextView) rootView.findViewById(R.id.tv_voucher);
        tv_offer_discount = (CrownitTextView) rootView.findViewById(R.id.tv_offer_discount);
        tv_timerValidity = (CrownitTextView) rootView.findViewById(R.id.od_tv_validTimer);
        od_tv_alert_message = (CrownitTextView) rootView.findViewById(R.id.od_tv_alert_message);
        od_tv_retry_locBtn = (CrownitTextView) rootView.findViewById(R.id.od_tv_retry_locBtn);
        greyLine_aboveMaxCrown = rootView.findViewById(R.id.greyLine_aboveMaxCrown);
        ll_maxcrown = (LinearLayout) rootView.findViewById(R.id.ll_maxcrown);
        od_ll_1 = (LinearLayout) rootView.findViewById(R.id.od_ll_1);
        tv_max_cown = (CrownitTextView) rootView.findViewById(R.id.od_tv_max_cown);
        od_ll_cpay_discount = (LinearLayout) rootView.findViewById(R.id.od_ll_cpay_discount);
        od_tv_cpay_discount = (CrownitTextView) rootView.findViewById(R.id.od_tv_cpay_discount);
        nod_view_paydiscount = rootView.findViewById(R.id.nod_view_paydiscount);
        od_ll_3 = (LinearLayout) rootView.findViewById(R.id.od_ll_3);
        tv_crownBalance = (CrownitTextView) rootView.findViewById(R.id.aod_tv_yourBalance);
        ll_bottom_layout = (LinearLayout) rootView.findViewById(R.id.ll_bottom_layout);
        od_tv_action_name = (CrownitTextView) rootView.findViewById(R.id.od_tv_action_name);
        ll_od_go_back_msg = (LinearLayout) rootView.findViewById(R.id.ll_od_go_back_msg);
        ll_od_go_back_msg.setVisibility(View.GONE);
        tv_goBack = (CrownitTextView) rootView.findViewById(R.id.tv_od_goBack_top_msg);
        cv_tv_alert_message = (RelativeLayout) rootView.findViewById(R.id.cv_tv_alert_message);
        rl_epay_layout = (RelativeLayout) rootView.findViewById(R.id.rl_epay_layout);
        tv_epay_text = (CrownitTextView) rootView.findViewById(R.id.tv_epay_text);
        tv_epayCredit_limit = (CrownitTextView) rootView.findViewById(R.id.tv_epayCredit_limit);
        tv_epay_dealText = (CrownitTextView) rootView.findViewById(R.id.tv_epay_dealText);
        tv_no_of_perk = (CrownitTextView) rootView.findViewById(R.id.tv_no_of_perk);
        nod_view_perk = rootView.findViewById(R.id.nod_view_perk);
        outletWheelUtility();
        UpdateDialogUI();
    }

    /**
     * Hands off to BasicCameraActivity with the outlet JSON, position, spin type, claimed crowns
     * and a summary of nearby Wi-Fi scan entries, then finishes the host activity. A missing
     * location sends 0 for both coordinates. Any failure is logged and the current screen stays
     * open.
     */
    private void loadCamera(boolean isMvp) {

        try {
            Intent intent = new Intent(context, BasicCameraActivity.class);
            intent.putExtra("outletresult", StaticData.fullOutletData);
            intent.putExtra("outletData", gson.toJson(fullOutletData.getOutletDetails()));

            if (location != null) {
                intent.putExtra("lat", String.valueOf(location.getLatitude()));
                intent.putExtra("lon", String.valueOf(location.getLongitude()));
            } else {

                intent.putExtra("lat", "0");
                intent.putExtra("lon", "0");
            }
            // 3 marks a lottery spin and 1 a regular one, the same codes sent with spin requests.
            if (isLotterySpin) {
                intent.putExtra("spinDealType", "3");
            } else {
                intent.putExtra("spinDealType", "1");
            }
            intent.putExtra("checkinFlow", fullOutletData.getOutletDetails().getCheckinFlow());
            intent.putExtra("categoryName", StaticData.categoryName);
            intent.putExtra("isMvp", isMvp);
            intent.putExtra("crowns_claimed", crowns_claimed);

            String macAddress = "";
            if (fullOutletData.getOutletDetails().getMacAddress() != null) {
                macAddress = fullOutletData.getOutletDetails().getMacAddress();
            }
            String scannedMacAddress = "";
            // Where PermissionCheckHelper.CheckAndroidVersion is true, scanning happens only with
            // coarse location permission; without it the scan string stays empty.
            if (PermissionCheckHelper.CheckAndroidVersion()) {
                if (PermissionCheckHelper.CheckPermission(PermissionCheckHelper.ACCESS_COARSE_LOCATION, getActivity())) {
                    ArrayList<String> macList = WifiHelper.getInstance().getScanList(context);

                    // The full scan string must be built before retainAll, because retainAll
                    // shrinks macList in place to the entries also found in the outlet's list.
                    String macDefault = CommonFunctions.listToString(macList);

                    macList.retainAll(CommonFunctions.stringToList(macAddress));
                    String macCheck = CommonFunctions.listToString(macList);

                    if (!macDefault.equalsIgnoreCase("")) {
                        macDefault = "Default," + macDefault;
                    }

                    // The result is "Default," plus the scanned list. ",Match," and the matches
                    // are appended when at least one scanned entry matches; an empty scan gives
                    // "".
                    if (macList.size() > 0) {
                        macDefault = macDefault + "," + "Match," + macCheck;
                    }

                    scannedMacAddress = macDefault;
                }
            } else {
                ArrayList<String> macList = WifiHelper.getInstance().getScanList(context);
                String macDefault = CommonFunctions.listToString(macList);

                macList.retainAll(CommonFunctions.stringToList(macAddress));
                String macCheck = CommonFunctions.listToString(macList);

                if (!macDefault.equalsIgnoreCase("")) {
                    macDefault = "Default," + macDefault;
                }

                if (macList.size() > 0) {
                    macDefault = macDefault + "," + "Match," + macCheck;
                }
                scannedMacAddress = macDefault;
            }

            intent.putExtra("mac_address", scannedMacAddress);
            intent.putExtra("skipCamera", isFromQuickCheckin);

            startActivity(intent);
            // The host activity finishes right after the camera screen starts, so back navigation
            // does not return here.
            getActivity().finish();

        } catch (Exception e1) {
            CrashlyticsHelper.logExcption(e1);
            e1.printStackTrace();
        }
    }

    /**
     * Builds a check-in request for the outlet without a bill: the image fields and MAC address
     * are empty strings, and the coordinates fall back to 0. It needs a registered user and a
     * connection; offline it only shows a toast. The request map goes to a new CheckinHelper along
     * with the host activity.
     */
    private void doCheckin() {
        if (!UserAccountTypeHelper.getInstance().isUserRegistered(context, "You need to login to use this feature.",
                sessionManager)) {
            return;
        }
        if (ConnectionDetector.getInstance(context)
                .isConnectingToInternet()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("outletId", String.valueOf(fullOutletData.getOutletDetails().getId()));
            if (location != null) {
                map.put("latitude", String.valueOf(location.getLatitude()));
                map.put("longitude", String.valueOf(location.getLongitude()));
            } else {
                map.put("latitude", "0");
                map.put("longitude", "0");
            }
            map.put("deviceId", sessionManager.getDeviceID());
            map.put("macAddress", "");
            map.put("billImageName", "");
            map.put("billImageHash", "");
            map.put("imageCaption", "" + StaticData.imageCaption);


            map.put("checkinFlow", fullOutletData.getOutletDetails().getCheckinFlow());


            // The session flag is sent as 1 or 0 in isMlmStatus; when it is set, localStatus also
            // records Screen Shown as No.
            if (sessionManager.getGiveExtraCrownToParent()) {
                map.put("isMlmStatus", "1");
                localStatus.put("Screen Shown", "No");
            } else {
                map.put("isMlmStatus", "0");
            }

            String objectTag = "";
            map.put("taggedData", objectTag);


            new CheckinHelper(getActivity(), map, "", objectTag, false);

        } else {
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Logs the error event with from as its reason, then shows a non-cancellable dialog that only
     * its button dismisses.
     */
    private void showMessageDialog(String message, String from) {
        localyticsCashBackErrorEvent(from);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message);
        dialog.setCancelable(false);
        CrownitTextView tv_msg = (CrownitTextView) dialog.findViewById(R.id.tv_msg);
        tv_msg.setText(message);
        CrownitButton btn_submit = (CrownitButton) dialog.findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Posts an error event with outlet and location details. Each detail becomes None when it is
     * missing or empty, and the id also when it is zero. Returns early without outlet details.
     */
    private void localyticsCashBackErrorEvent(String from) {
        if (fullOutletData == null || fullOutletData.getOutletDetails() == null) {
            return;
        }

        String outletId = "None";
        if (fullOutletData.getOutletDetails().getId() != 0) {
            outletId = fullOutletData.getOutletDetails().getId() + "";
        }

        String outletName = "None";
        if (fullOutletData.getOutletDetails().getName() != null && !fullOutletData.getOutletDetails().getName().equalsIgnoreCase("")) {
            outletName = fullOutletData.getOutletDetails().getName();
        }

        String latitude = "None";
        String longitude = "None";
        if (location != null) {
            latitude = location.getLatitude() + "";
            longitude = location.getLongitude() + "";
        }

        String distance = "None";
        if (fullOutletData.getOutletDetails().getDistance() != null && !fullOutletData.getOutletDetails().getDistance().equalsIgnoreCase("")) {
            distance = fullOutletData.getOutletDetails().getDistance() + "";
        }

        String address = "None";
        if (fullOutletData.getOutletDetails().getLocation() != null && !fullOutletData.getOutletDetails().getLocation().equalsIgnoreCase("")) {
            address = fullOutletData.getOutletDetails().getLocation() + "";
        }
        LocalyticsHelper.postCashBackErrorEvent(outletName, outletId, latitude, longitude, address, distance, from, wifiState, accuracyOD + "",
                context);
    }

    // implemented by the host activity to receive the updated outlet details after a spin
    public interface SpinDialogListnerNonPay {
        /**
         * Called on the host activity after each successful spin with the updated outlet data,
         * whether the result was rolled back, and whether it was a lottery spin. The host must
         * implement it, or the cast in callBackOutletSpins throws and the spin is handled as
         * failed.
         */
        public void updateOutletDetailNonPay(ApiCheckinModel.FullOutletData outletDetail, boolean isRollBack, boolean isLotterySpin);
    }

    /**
     * Supplies one drawable per wheel slot. The entries only fix the number of slots. Each
     * drawable is an oval under a TextDrawable whose text comes from the static spinValues at the
     * same position, so spinValues needs at least as many items as there are entries.
     */
    public static class MaterialColorAdapter extends
            WheelArrayAdapter<Map.Entry<String, Integer>> {
        List<Map.Entry<String, Integer>> entries;

        public MaterialColorAdapter(List<Map.Entry<String, Integer>> entries) {
            super(entries);
        }

        private Drawable createOvalDrawable(int rgb) {
            ShapeDrawable shape = new ShapeDrawable(new OvalShape());

            shape.getPaint().setColor(rgb);
            return shape;
        }

        @Override
        public Drawable getDrawable(int position) {
            // Labels read as a percentage for regular spins and with x for lottery spins; 15
            // becomes 15% or 15x.
            String sign = "%";
            if (isLotterySpin) {
                sign = "x";
            }
            Drawable[] layers = null;

            // Both branches build the same layers and differ only in the third TextDrawable
            // argument: the real position once spinCountOfUser is nonzero, else the constant 10.
            if (spinCountOfUser != 0) {
                layers = new Drawable[2];

                // Colour 0 is fully transparent, so the oval layer itself draws nothing visible.
                layers[0] = createOvalDrawable(0);
                layers[1] = new TextDrawable(String.valueOf((spinValues.get(position)) + sign),
                        context, position, isAnimationEnded);
            } else {

                layers = new Drawable[2];

                layers[0] = createOvalDrawable(0);
                layers[1] = new TextDrawable(String.valueOf((spinValues.get(position)) + sign),
                        context, 10, isAnimationEnded);

            }
            return new LayerDrawable(layers);
        }
    }

    public class GestureListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                return false;
            }

            if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                return false;
            }

            if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                return false;
            }

            if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                return false;
            }

            return false;
        }

    }

    /**
     * Fills the parts outside the wheel from fullOutletData: max crowns, balance, tagline, banner
     * image, perks, the offer row and the reward range or ticket count. The offer branches run in
     * a fixed order and each one that applies rewrites the shared offer label, so the last
     * matching offer decides its text and icon. Pct and flat pct offers also shift the range
     * shown, and a pct offer overrides a flat one because it is applied later.
     */
    private void UpdateDialogUI() {

        // The max crowns row shows only when the value is positive.
        if (fullOutletData.getOutletDetails().getOutletMaxCrowns() > 0) {
            od_ll_1.setVisibility(View.VISIBLE);
            tv_max_cown
                    .setText(fullOutletData.getOutletDetails().getOutletMaxCrowns() + "");
        } else {
            od_ll_1.setVisibility(View.GONE);
        }

        tv_crownBalance.setText(fullOutletData.getUserDetails().getTotalCrown());

        if (getArguments() != null && getArguments().containsKey("tagLine")
                && getArguments().get("tagLine") != null) {
            tv_rewards_here.setVisibility(View.VISIBLE);
            tv_rewards_here.setText(getArguments().get("tagLine") + "");
        }
        if (fullOutletData.getOutletDetails().getCategoryParentName() != null && !fullOutletData.getOutletDetails().getCategoryParentName().equalsIgnoreCase("")) {
            parentCategoryName = fullOutletData.getOutletDetails().getCategoryParentName();
        } else {
            parentCategoryName = "None";
        }

        // With no banner images, get(0) throws and the catch leaves the image view as laid out.
        try {
            String imageURL = fullOutletData.getOutletDetails().getBannerImages().get(0).getImageUrl();
            Picasso.with(context).load(imageURL).fit()
                    .placeholder(R.drawable.default_outlet).into(od_iv_outletImage);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The pay discount row and its divider are always hidden here.
        od_ll_cpay_discount.setVisibility(View.GONE);
        nod_view_paydiscount.setVisibility(View.GONE);
        // perk view
        if (fullOutletData.getOutletDetails().getPerkCount() != 0) {

            tv_no_of_perk.setVisibility(View.VISIBLE);
            tv_no_of_perk
                    .setText(fullOutletData.getOutletDetails().getPerkCount() + "x");
            nod_view_perk.setVisibility(View.VISIBLE);
        }

        // These locals carry the pct and flat pct offer values from the offer section to the range
        // text further down.
        boolean pctOfferCheckvar = false;
        int pctOfferint = 0;
        int flatPctOfferint = 0;

        // Offer details
        if (fullOutletData.getOutletDetails().getOfferDetails() != null) {

            // Each offer type shows only with a nonzero value. A pct offer sets the label to Offer
            // : Includes Extra without an icon and shows e.g. 3% Crowns.
            if (fullOutletData.getOutletDetails().getOfferDetails().getPct() != null && fullOutletData.getOutletDetails().getOfferDetails().getPct().getValue() != 0) {
                ll_offer.setVisibility(View.VISIBLE);
                tv_extra_pct.setVisibility(View.VISIBLE);
                tv_includes_offer_txt.setVisibility(View.VISIBLE);
                tv_includes_offer_txt.setText("Offer : Includes Extra   ");
                tv_includes_offer_txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                String pctOffered = fullOutletData.getOutletDetails().getOfferDetails().getPct().getValue() + "% Crowns";
                tv_extra_pct.setText(pctOffered);
                pctOfferCheckvar = true;
                pctOfferint = fullOutletData.getOutletDetails().getOfferDetails().getPct().getValue();
            } else {
                tv_extra_pct.setVisibility(View.GONE);
            }

            // A flat offer, e.g. FLAT 10% Crowns, sets isFlatPct, which later switches the range
            // text to the FLAT form.
            if (fullOutletData.getOutletDetails().getOfferDetails().getFlatpct() != null && fullOutletData.getOutletDetails().getOfferDetails().getFlatpct().getValue() != 0) {
                ll_offer.setVisibility(View.VISIBLE);
                tv_extra_flat_pct.setVisibility(View.VISIBLE);

                tv_includes_offer_txt.setVisibility(View.VISIBLE);
                tv_includes_offer_txt.setText("Offer :  ");
                tv_includes_offer_txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
                String flatPct = "FLAT " + fullOutletData.getOutletDetails().getOfferDetails().getFlatpct().getValue() + "% Crowns";
                tv_extra_flat_pct.setText(flatPct);
                isFlatPct = true;
                flatPctOfferint = fullOutletData.getOutletDetails().getOfferDetails().getFlatpct().getValue();
            } else {
                tv_extra_flat_pct.setVisibility(View.GONE);
            }

            // A single voucher is shown by its name; several are shown as a count, e.g. 3
            // Voucher(s).
            if (fullOutletData.getOutletDetails().getOfferDetails().getVoucher() != null && fullOutletData.getOutletDetails().getOfferDetails().getVoucher().size() > 0
                    && fullOutletData.getOutletDetails().getOfferDetails().getVoucher().get(0) != null
                    && fullOutletData.getOutletDetails().getOfferDetails().getVoucher().get(0).getValue() != 0) {
                ll_offer.setVisibility(View.VISIBLE);
                if (fullOutletData.getOutletDetails().getOfferDetails().getVoucher().size() == 1) {
                    tv_voucher.setVisibility(View.VISIBLE);
                    tv_includes_offer_txt.setVisibility(View.VISIBLE);
                    ll_new_offers_vouchers.setVisibility(View.VISIBLE);

                    tv_includes_offer_txt.setText("Offer : ");
                    tv_includes_offer_txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);

                    String vcr_name = fullOutletData.getOutletDetails().getOfferDetails().getVoucher().get(0).getName();
                    tv_voucher.setText(vcr_name + " Voucher(s)");
                } else {
                    ll_new_offers_vouchers.setVisibility(View.VISIBLE);
                    tv_voucher.setVisibility(View.VISIBLE);
                    tv_voucher.setText(fullOutletData.getOutletDetails().getOfferDetails().getVoucher().size() + " Voucher(s)");
                }
            } else {
                ll_new_offers_vouchers.setVisibility(View.GONE);
                tv_voucher.setVisibility(View.GONE);
            }

            // The ticket count is joined directly to Ticket(s), e.g. 2Ticket(s).
            if (fullOutletData.getOutletDetails().getOfferDetails().getTicket() != null && fullOutletData.getOutletDetails().getOfferDetails().getTicket().getValue() != 0) {
                ll_offer.setVisibility(View.VISIBLE);
                tv_includes_offer_txt.setVisibility(View.VISIBLE);
                tv_includes_offer_txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tv_extra_ticket.setVisibility(View.VISIBLE);
                tv_includes_offer_txt.setText("Offer : Includes Extra ");
                String ticketCount = fullOutletData.getOutletDetails().getOfferDetails().getTicket().getValue() + "Ticket(s)";

                tv_extra_ticket.setText(ticketCount);
            } else {
                tv_extra_ticket.setVisibility(View.GONE);
            }

            if (fullOutletData.getOutletDetails().getOfferDetails().getCrown() != null && fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue() != 0) {
                ll_offer.setVisibility(View.VISIBLE);
                tv_includes_offer_txt.setVisibility(View.VISIBLE);
                tv_includes_offer_txt.setText("Offer : Extra");
                tv_includes_offer_txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
                tv_extra_crown.setVisibility(View.VISIBLE);
                String crownCount = " " + fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue() + " Crowns";

                tv_extra_crown.setText(crownCount);
            } else {
                tv_extra_crown.setVisibility(View.GONE);
            }

            if (fullOutletData.getOutletDetails().getOfferDetails().getDiscount() != null && fullOutletData.getOutletDetails().getOfferDetails().getDiscount().getValue() != 0) {
                ll_offer.setVisibility(View.VISIBLE);
                tv_includes_offer_txt.setVisibility(View.VISIBLE);

                tv_includes_offer_txt.setText("Offer :  ");
                tv_includes_offer_txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);

                // The field stores the discount; a local of the same name then holds the display
                // text and shadows the field inside this block.
                discount = fullOutletData.getOutletDetails().getOfferDetails().getDiscount().getValue();
                tv_offer_discount.setVisibility(View.VISIBLE);
                String rupees = context.getResources().getString(R.string.rupee_symbol) + " ";
                String discount = " " + rupees + fullOutletData.getOutletDetails().getOfferDetails().getDiscount().getValue() + "/- OFF";

                tv_offer_discount.setText(discount);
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


        // showOutletOffer chooses between two near-identical layouts. Case 1 also writes the
        // outlet offer percent into the extra crown label, e.g. +4%, and does not add the ticket
        // offer to the count.
        switch (fullOutletData.getOutletDetails().getShowOutletOffer()) {
            case 0:

                if (fullOutletData.getOutletDetails().getShowLotteryRange() == 1) {
                    tv_noOfTickets.setVisibility(View.VISIBLE);
                    tv_noOfTickets.setText(fullOutletData.getOutletDetails().getMinLotteryCount() + " - " + fullOutletData.getOutletDetails().getLotteryCount() + "x");
                } else {
                    tv_noOfTickets.setVisibility(View.VISIBLE);
                    tv_noOfTickets.setText(fullOutletData.getOutletDetails().getLotteryCount() + "x");

                    // With a ticket offer, the count shown is the lottery count plus the offer
                    // tickets: 2 + 1 shows 3x.
                    if (fullOutletData.getOutletDetails().getOfferDetails() != null && fullOutletData.getOutletDetails().getOfferDetails().getTicket() != null && fullOutletData.getOutletDetails().getOfferDetails().getTicket().getValue() != 0) {
                        int value = fullOutletData.getOutletDetails().getLotteryCount() + fullOutletData.getOutletDetails().getOfferDetails().getTicket().getValue();
                        tv_noOfTickets.setText(value + "x");
                    }
                }

                // A zero lottery count hides both the ticket label and its divider, overriding the
                // text set above.
                if (fullOutletData.getOutletDetails().getLotteryCount() != 0) {

                    tv_noOfTickets.setVisibility(View.VISIBLE);

                } else {

                    view_crownticket.setVisibility(View.GONE);
                    tv_noOfTickets.setVisibility(View.GONE);

                }

                // Regular spins show a lower-upper range shifted by the active offer. Lower 5 and
                // upper 15 show 8 - 18% with a pct offer of 3, and FLAT 8 - 18% with a flat offer
                // of 3.
                switch (fullOutletData.getOutletDetails().getIsSpinAllowed()) {
                    case 1:
                        if (tv_noOfTickets.getVisibility() == View.VISIBLE) {
                            view_crownticket.setVisibility(View.VISIBLE);
                        }

                        tv_crown_range.setVisibility(View.VISIBLE);
                        String range1 = (fullOutletData.getOutletDetails().getBaseOfferLowerLimit() + mCrownPct) + " - " + (fullOutletData.getOutletDetails().getBaseOfferUpperLimit() + mCrownPct) + "%";

                        tv_crown_range.setText(range1);

                        if (isFlatPct) {
                            String rangeflatPct = "FLAT " + (fullOutletData.getOutletDetails().getBaseOfferLowerLimit() + flatPctOfferint) + " - " + (fullOutletData.getOutletDetails().getBaseOfferUpperLimit() + flatPctOfferint) + "%";
                            tv_crown_range.setText(rangeflatPct);
                        }

                        if (pctOfferCheckvar) {
                            String rangepct = (fullOutletData.getOutletDetails().getBaseOfferLowerLimit() + pctOfferint) + " - " + (fullOutletData.getOutletDetails().getBaseOfferUpperLimit() + pctOfferint) + "%";
                            tv_crown_range.setText(rangepct);
                        }
                        break;
                    case 0:

                        // Outlets without regular spins show either the user percentage range, a
                        // single value when getUserPctOff is null, or the base offer.
                        if (fullOutletData.getOutletDetails().getShowBaseOfferRange() == 1) {
                            if (tv_noOfTickets.getVisibility() == View.VISIBLE) {
                                view_crownticket.setVisibility(View.VISIBLE);
                            }
                            tv_crown_range.setVisibility(View.VISIBLE);
                            String rangeBaseOffer = fullOutletData.getOutletDetails().getUserPctOff() != null ? String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff() + mCrownPct) + " - " + String.valueOf(fullOutletData.getOutletDetails().getUserPctOff().intValue() + mCrownPct) + "%" : String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff() + mCrownPct) + "%";
                            tv_crown_range.setText(rangeBaseOffer);

                            if (isFlatPct) {
                                String rangeBaseOfferflat = fullOutletData.getOutletDetails().getUserPctOff() != null ? "FLAT " + String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff() + flatPctOfferint) + " - " + String.valueOf(fullOutletData.getOutletDetails().getUserPctOff().intValue() + flatPctOfferint) + "%" : "FLAT " + String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff() + flatPctOfferint) + "%";
                                tv_crown_range.setText(rangeBaseOfferflat);
                            }

                            if (pctOfferCheckvar) {
                                String rangeBaseOfferPct = fullOutletData.getOutletDetails().getUserPctOff() != null ? String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff() + pctOfferint) + " - " + String.valueOf(fullOutletData.getOutletDetails().getUserPctOff().intValue() + pctOfferint) + "%" : String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff() + pctOfferint) + "%";
                                tv_crown_range.setText(rangeBaseOfferPct);
                            }
                        } else {
                            // getBaseOffer is compared as text and then parsed; a decimal
                            // base offer is truncated to a whole number.
                            if (!fullOutletData.getOutletDetails().getBaseOffer().equalsIgnoreCase("0")) {

                                if (tv_noOfTickets.getVisibility() == View.VISIBLE) {
                                    view_crownticket.setVisibility(View.VISIBLE);
                                }

                                tv_crown_range.setVisibility(View.VISIBLE);
                                // The two ints are added before the text is joined, left to right:
                                // base 7 with mCrownPct 2 gives 9%, not 72%.
                                tv_crown_range.setText(parseBaseOffer(fullOutletData.getOutletDetails().getBaseOffer()) + mCrownPct + "%");

                                if (pctOfferCheckvar) {
                                    tv_crown_range.setText(parseBaseOffer(fullOutletData.getOutletDetails().getBaseOffer()) + pctOfferint + "%");

                                }


                                // A flat offer hides the separate offer row, shows FLAT base +
                                // flat, and stores that total in crowns_claimed for the camera
                                // screen; base 5 with flat 10 gives FLAT 15% and 15.
                                if (isFlatPct) {
                                    rootView.findViewById(R.id.ll_offer).setVisibility(View.GONE);
                                    String baseOffFlat = "FLAT " + (parseBaseOffer(fullOutletData.getOutletDetails().getBaseOffer()) + flatPctOfferint) + "%";
                                    tv_crown_range.setText(baseOffFlat);
                                    crowns_claimed = (parseBaseOffer(fullOutletData.getOutletDetails().getBaseOffer()) + flatPctOfferint) + "";
                                }
                            } else {

                                // A base offer of 0 hides the range unless a flat offer exists,
                                // which is then shown on its own.
                                view_crownticket.setVisibility(View.GONE);
                                tv_crown_range.setVisibility(View.GONE);

                                if (isFlatPct) {
                                    rootView.findViewById(R.id.ll_offer).setVisibility(View.GONE);
                                    tv_crown_range.setVisibility(View.VISIBLE);

                                    String baseOffFlat = "FLAT " + (parseBaseOffer(fullOutletData.getOutletDetails().getBaseOffer()) + flatPctOfferint) + "%";
                                    tv_crown_range.setText(baseOffFlat);
                                    crowns_claimed = (parseBaseOffer(fullOutletData.getOutletDetails().getBaseOffer()) + flatPctOfferint) + "";
                                }
                            }
                        }
                        if (isFromQuickCheckin) {
                            tv_spin_dialog_title.setText("Complete Checkin");
                        } else {
                            tv_spin_dialog_title.setText("Upload Bill Photo");
                        }
                        break;

                }


                break;
            case 1:
                if (fullOutletData.getOutletDetails().getShowLotteryRange() == 1) {
                    tv_noOfTickets.setVisibility(View.VISIBLE);
                    tv_noOfTickets.setText(fullOutletData.getOutletDetails().getMinLotteryCount() + " - " + fullOutletData.getOutletDetails().getLotteryCount() + "x");
                } else {
                    tv_noOfTickets.setVisibility(View.VISIBLE);
                    tv_noOfTickets.setText(fullOutletData.getOutletDetails().getLotteryCount() + "x");
                }
                String crowns1 = "+" + fullOutletData.getOutletDetails().getOutletOfferPct() + "%";

                tv_extra_crown.setText(crowns1);

                if (fullOutletData.getOutletDetails().getLotteryCount() != 0) {

                    tv_noOfTickets.setVisibility(View.VISIBLE);

                } else {

                    view_crownticket.setVisibility(View.GONE);
                    tv_noOfTickets.setVisibility(View.GONE);

                }

                switch (fullOutletData.getOutletDetails().getIsSpinAllowed()) {
                    case 1:
                        if (tv_noOfTickets.getVisibility() == View.VISIBLE) {
                            view_crownticket.setVisibility(View.VISIBLE);
                        }

                        tv_crown_range.setVisibility(View.VISIBLE);
                        String range1 = (fullOutletData.getOutletDetails().getBaseOfferLowerLimit() + mCrownPct) + " - " + (fullOutletData.getOutletDetails().getBaseOfferUpperLimit() + mCrownPct) + "%";

                        tv_crown_range.setText(range1);

                        if (isFlatPct) {
                            String rangeflatPct = "FLAT " + (fullOutletData.getOutletDetails().getBaseOfferLowerLimit() + flatPctOfferint) + " - " + (fullOutletData.getOutletDetails().getBaseOfferUpperLimit() + flatPctOfferint) + "%";
                            tv_crown_range.setText(rangeflatPct);
                        }

                        if (pctOfferCheckvar) {
                            String rangepct = (fullOutletData.getOutletDetails().getBaseOfferLowerLimit() + pctOfferint) + " - " + (fullOutletData.getOutletDetails().getBaseOfferUpperLimit() + pctOfferint) + "%";
                            tv_crown_range.setText(rangepct);
                        }
                        break;
                    case 0:
                        if (fullOutletData.getOutletDetails().getShowBaseOfferRange() == 1) {
                            if (tv_noOfTickets.getVisibility() == View.VISIBLE) {
                                view_crownticket.setVisibility(View.VISIBLE);
                            }

                            tv_crown_range.setVisibility(View.VISIBLE);
                            String rangeBaseOffer = fullOutletData.getOutletDetails().getUserPctOff() != null ? String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff()) + " - " + String.valueOf(fullOutletData.getOutletDetails().getUserPctOff().intValue() + mCrownPct) + "%" : String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff()) + "%";
                            tv_crown_range.setText(rangeBaseOffer);

                            if (isFlatPct) {
                                String rangeBaseOfferflat = fullOutletData.getOutletDetails().getUserPctOff() != null ? "FLAT " + String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff() + flatPctOfferint) + " - " + String.valueOf(fullOutletData.getOutletDetails().getUserPctOff().intValue() + flatPctOfferint) + "%" : "FLAT " + String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff() + flatPctOfferint) + "%";
                                tv_crown_range.setText(rangeBaseOfferflat);
                            }

                            if (pctOfferCheckvar) {
                                String rangeBaseOfferPct = fullOutletData.getOutletDetails().getUserPctOff() != null ? String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff() + pctOfferint) + " - " + String.valueOf(fullOutletData.getOutletDetails().getUserPctOff().intValue() + pctOfferint) + "%" : String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff() + pctOfferint) + "%";
                                tv_crown_range.setText(rangeBaseOfferPct);
                            }
                        } else {
                            if (!fullOutletData.getOutletDetails().getBaseOffer().equalsIgnoreCase("0")) {

                                if (tv_noOfTickets.getVisibility() == View.VISIBLE) {
                                    view_crownticket.setVisibility(View.VISIBLE);
                                }

                                tv_crown_range.setVisibility(View.VISIBLE);
                                tv_crown_range.setText(parseBaseOffer(fullOutletData.getOutletDetails().getBaseOffer()) + mCrownPct + "%");

                                if (isFlatPct) {
                                    rootView.findViewById(R.id.ll_offer).setVisibility(View.GONE);
                                    String baseOffFlat = "FLAT " + (parseBaseOffer(fullOutletData.getOutletDetails().getBaseOffer()) + flatPctOfferint) + "%";
                                    tv_crown_range.setText(baseOffFlat);
                                    crowns_claimed = (parseBaseOffer(fullOutletData.getOutletDetails().getBaseOffer()) + flatPctOfferint) + "";
                                }

                                if (pctOfferCheckvar) {
                                    tv_crown_range.setText(parseBaseOffer(fullOutletData.getOutletDetails().getBaseOffer()) + pctOfferint + "%");

                                }
                            } else {

                                view_crownticket.setVisibility(View.GONE);
                                tv_crown_range.setVisibility(View.GONE);

                                if (isFlatPct) {
                                    rootView.findViewById(R.id.ll_offer).setVisibility(View.GONE);
                                    tv_crown_range.setVisibility(View.VISIBLE);

                                    String baseOffFlat = "FLAT " + (parseBaseOffer(fullOutletData.getOutletDetails().getBaseOffer()) + flatPctOfferint) + "%";
                                    tv_crown_range.setText(baseOffFlat);
                                    crowns_claimed = (parseBaseOffer(fullOutletData.getOutletDetails().getBaseOffer()) + flatPctOfferint) + "";
                                }
                            }
                        }
                        if (isFromQuickCheckin) {
                            tv_spin_dialog_title.setText("Complete Checkin");
                        } else {
                            tv_spin_dialog_title.setText("Upload Bill Photo");
                        }
                        break;
                }
                break;
        }

        // Runs after the switch, so it overrides the ticket label. A lottery-only outlet with
        // tickets already won shows that count; otherwise a spin lottery range shows min - max x.
        if ((fullOutletData.getOutletDetails().getIsSpinAllowed()) == 0
                && (fullOutletData.getOutletDetails().getIsLotterySpinAllowed()) == 1 && fullOutletData.getSpinLotteryDetails().getLotteryWon() != 0) {
            tv_noOfTickets.setText(fullOutletData.getSpinLotteryDetails().getLotteryWon() + "x");
            tv_noOfTickets.setVisibility(View.VISIBLE);

        } else if ((fullOutletData.getOutletDetails().getShowLotterySpinRange()) == 1) {
            tv_noOfTickets.setText(fullOutletData.getOutletDetails().getMinSpinLotteryCount() + " - " + fullOutletData.getOutletDetails().getMaxSpinLotteryCount() + "x");
            tv_noOfTickets.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Logs a map click, then opens an ACTION_VIEW intent with a maps URI whose destination is the
     * outlet's latitude and longitude. If no app can handle it, the exception is caught and
     * logged.
     */
    public void goToMap() {

        try {

            if (StaticData.categoryName != null && !StaticData.categoryName.isEmpty()) {
                LocalyticsHelper.postMapClickEvent(String.valueOf(
                        fullOutletData.getOutletDetails().getId()),
                        fullOutletData.getOutletDetails().getName(),
                        StaticData.categoryName, context);
            } else {
                LocalyticsHelper.postMapClickEvent(String.valueOf(
                        fullOutletData.getOutletDetails().getId()), fullOutletData
                                .getOutletDetails().getName(), "None",
                        context);
            }


            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(
                    "http://maps.google.com/?daddr=" + Double.toString(fullOutletData.getOutletDetails().getLatitude()) + "," + Double.toString(fullOutletData.getOutletDetails().getLongitude())));
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }

    }

    /*
     * Slides the given view up into place, only the first time
     */
    private void animateView(CrownitTextView tv) {
        // isAnimated turns true only when an animation ends, so calls made while one is still
        // running start it again. The view moves from 100 px below its place over 2 s and becomes
        // visible as the animation starts.
        if (!isAnimated) {
            Animation anim = new TranslateAnimation(0, 0, 100, 0);
            anim.setDuration(2000);
            tv.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    tv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimated = true;
                }
            });
        }
    }

    /**
     * Animate CrownsWon
     */
    private void counterEffect(int maxNo, int type, int minNo) {
        // percentageCrownsClaimed takes the target at once, before any animation runs, so a
        // two-stage caller leaves it at the full value.
        percentageCrownsClaimed = maxNo;

        // type 0 counts from 0 to maxNo over 1 s straight away; type 1 waits 2 s, then counts from
        // minNo. A type 0 call with the part before an offer plus a type 1 call with the full
        // value gives a two-stage reveal: pctWon 12 with an offer of 4 counts 0 to 8, then 8 to
        // 12. Lottery spins write to the ticket label with x, regular ones to the won label with
        // %, updating crowns_claimed on each frame.
        if (type == 0) {
            tv_crownsWon.setTextColor(Color.parseColor("#000000"));
            ValueAnimator valueAnimator = new ValueAnimator();
            valueAnimator.setObjectValues(0, maxNo);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (isLotterySpin) {
                        tv_noOfTickets.setVisibility(View.VISIBLE);
                        tv_noOfTickets.setText(animation.getAnimatedValue() + "x");
                        tv_crown_range.setVisibility(View.GONE);
                    } else {

                        if (tv_noOfTickets.getVisibility() == View.VISIBLE) {
                            view_crownticket.setVisibility(View.VISIBLE);
                        }
                        tv_crownsWon.setVisibility(View.VISIBLE);
                        tv_crownsWon.setText(animation.getAnimatedValue() + "%");
                        crowns_claimed = animation.getAnimatedValue().toString();
                        tv_crown_range.setVisibility(View.GONE);
                    }

                }
            });
            // The evaluator rounds, so only whole numbers appear; halfway from 0 to 8 shows 4.
            valueAnimator.setEvaluator(new TypeEvaluator<Integer>() {
                public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                    return Math.round(startValue + (endValue - startValue) * fraction);
                }
            });
            valueAnimator.setDuration(1000);
            valueAnimator.start();
        } else if (type == 1) {
            tag = true;
            // A 2 s CountDownTimer serves as the delay; the counting starts in onFinish.
            new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (tag) {
                        tag = false;
                    }
                }

                @Override
                public void onFinish() {

                    tv_crownsWon.setTextColor(Color.parseColor("#000000"));
                    ValueAnimator valueAnimator = new ValueAnimator();
                    valueAnimator.setObjectValues(minNo, maxNo);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (isLotterySpin) {
                                tv_noOfTickets.setVisibility(View.VISIBLE);
                                tv_noOfTickets.setText(animation.getAnimatedValue() + "x");
                                tv_crown_range.setVisibility(View.GONE);
                            } else {

                                tv_crownsWon.setTextColor(Color.parseColor("#000000"));
                                tv_crownsWon.setText(animation.getAnimatedValue() + "%");
                                crowns_claimed = animation.getAnimatedValue().toString();
                                tv_crownsWon.setVisibility(View.VISIBLE);

                                if (tv_noOfTickets.getVisibility() == View.VISIBLE) {
                                    view_crownticket.setVisibility(View.VISIBLE);
                                }
                                tv_crown_range.setVisibility(View.GONE);
                            }
                        }
                    });
                    valueAnimator.setEvaluator(new TypeEvaluator<Integer>() {
                        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                            return Math.round(startValue + (endValue - startValue) * fraction);
                        }
                    });
                    valueAnimator.setDuration(1000);
                    valueAnimator.start();
                }
            }.start();

        }
    }

    /**
     * Undoes both observer registrations and cancels both timers, so none of them touch views
     * after they are gone. deleteObserver on java.util.Observable does nothing for an observer
     * that was never added, so only the application object needs a null check.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NewOutletDetailActivity.locationServiceStarted = false;
        LocationUpdateObserver.getSharedInstance().deleteObserver(SpinDialogFragmentNonPay.this);
        if (mCrownitApplication != null) {
            mCrownitApplication.getLocationobserved().deleteObserver(this);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        cancelValidityTimer();
    }

    /**
     * Nulls the field after cancelling, so a second call does nothing.
     */
    private void cancelValidityTimer() {
        if (validityTimer != null) {
            validityTimer.cancel();
            validityTimer = null;
        }
    }

    /**
     * Starts the spin after a 1 s delay; the endless rotation and the request in onWheelSpin begin
     * together in the posted runnable. isSpinCBpending is set at once and cleared when the
     * response is handled or the device is offline.
     */
    private void rotateOnClick() {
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
     * Disables the button, vibrates for 500 ms and sends the spin request with the outlet, flag,
     * spin type and position; the response goes to callBackOutletSpins. A missing location sends
     * 0.0 for both coordinates. Offline, the wheel stops at once with an error toast.
     */
    private void onWheelSpin(int flagCheck) {

        ll_aod_rotate_wheel.setEnabled(false);

        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(500);

        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("userId", BaseActivity.keyUserId);
            parameters.put("outletId",
                    String.valueOf(fullOutletData.getOutletDetails().getId()));
            parameters.put("flag", String.valueOf(flagCheck));
            if (isLotterySpin) {
                parameters.put("spinDealType",
                        "3");
            } else {
                parameters.put("spinDealType",
                        "1");
            }
            if (location != null) {
                parameters.put("latitude", String.valueOf(location.getLatitude()));
                parameters.put("longitude",
                        String.valueOf(location.getLongitude()));
            } else {
                parameters.put("latitude", "0.0");
                parameters.put("longitude", "0.0");
            }

            // OffersApis posts to OUTLET_SPINS with the API headers and reports back to
            // callBackOutletSpins.
            new OffersApis(parameters,
                    BaseActivity.apiHeaderCall()).execute(OffersApis.OUTLET_SPINS, callBackOutletSpins);

            // Fallback timer: if no handled response cancels it within 10 s, the wheel is
            // slowed down and the user is asked to spin again.
            validityTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    Toast.makeText(context, "Oops!.. Something went wrong..Spin Again", Toast.LENGTH_LONG).show();
                    StopWheelSmooth(0);
                }
            }.start();

        } else {
            isSpinCBpending = false;
            Toast.makeText(context, "Oops!.. Something went wrong..Spin Again", Toast.LENGTH_LONG).show();
            StopWheelSmooth(0);
        }
    }

    /**
     * Spins the wheel without end until StopWheelSmooth replaces the animation. mCurrRotation
     * drops from 1800 to 1440, so each 1.5 s linear cycle makes four full turns; because a cycle
     * is whole turns, each repeat starts with no visible jump.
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
            rotateAnim = new RotateAnimation(0, mCurrRotation,
                    wheelView.getWidth() / 2, wheelView.getHeight() / 2);
            rotateAnim.setInterpolator(new LinearInterpolator());
            rotateAnim.setDuration(1500);
            rotateAnim.setFillAfter(true);

            rotateAnim.setRepeatCount(Animation.INFINITE);
            wheelView.startAnimation(rotateAnim);
        }
    }

    /**
     * Makes the given list the wheel's labels through the static spinValues that the adapter
     * reads, and rebuilds the adapter so every slot redraws with the current isAnimationEnded and
     * spinCountOfUser. The random colour entries only set the slot count. The list is stored, not
     * copied, and spinset keeps it for the end of the stop and reverse animations.
     */
    private void setUpWheel(List<Integer> spinValues) {
        this.spinValues = spinValues;
        spinset = spinValues;
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(ITEM_COUNT);
        for (int i = 0; i < ITEM_COUNT; i++) {
            entries.add(MaterialColor.random(context, "\\D*_500$"));
        }

        wheelView.setAdapter(new MaterialColorAdapter(entries));
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectListener() {
            @Override
            public void onWheelItemSelected(WheelView parent, Drawable itemDrawable, int position) {
            }
        });


        wheelView.setAdapter(new MaterialColorAdapter(entries));
        wheelView.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
            @Override
            public void onWheelItemClick(WheelView parent, int position, boolean isSelected) {
                String msg = String.valueOf(position) + " " + String.valueOf(isSelected);

                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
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
     * Ends a spin by replacing the endless rotation with one that turns mCurrRotation degrees over
     * 3 s, slowing down. When it ends, it redraws the wheel, resets the rotation state and shows
     * the result. rollBack 1 keeps the button disabled and starts showGoBackMessage, which later
     * reverses the wheel; 0 re-enables the button. While outletSpin is still null nothing is
     * counted, so after an early failure the wheel just comes to rest.
     */
    private void StopWheelSmooth(int rollBack) {

        // The animation starts at angle 0 and turns 1440 degrees, a whole number of turns, so it
        // ends at the same angle and fillAfter false causes no jump.
        rotateAnim = new RotateAnimation(0, mCurrRotation, wheelView.getWidth() / 2, wheelView.getHeight() / 2);
        rotateAnim.setInterpolator(new DecelerateInterpolator());
        rotateAnim.setDuration(3000);
        rotateAnim.setFillAfter(false);
        rotateAnim.setRepeatCount(0);
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                isAnimationEnded = true;

                setUpWheel(spinset);

                // set win percentage animation here
                if (outletSpin != null && !isLotterySpin
                        && fullOutletData.getOutletDetails().getOutletOfferPct() > 0
                        && outletSpin.getSpinDetails().getRollback() == 0) {

                    int value = outletSpin.getSpinDetails().getPctWon() - fullOutletData.getOutletDetails().getOutletOfferPct();
                    int value1 = fullOutletData.getOutletDetails().getOutletOfferPct();
                    counterEffect(value, 0, 0);
                    counterEffect(value1 + value, 1, value);
                }


                repeated_count = 0;
                mCurrRotation = 360 * 5;
                wheelView.clearAnimation();
                can_start = true;
                // On a rollback the server's spin values are copied into values, because
                // showGoBackMessage removes the rollback value from them and moves it to the
                // front.
                if (rollBack == 1) {
                    if (outletSpin != null) {
                        values = new ArrayList<Integer>();

                        for (int i = 0; i < outletSpin.getSpinDetails().getSpinValues().length; i++) {
                            values.add(outletSpin.getSpinDetails().getSpinValues()[i]);
                        }

                        showGoBackMessage(outletSpin.getSpinDetails().getRollbackMessage());
                        if (!isLotterySpin) {
                            if (fullOutletData.getOutletDetails().getOutletOfferPct() > 0
                                    && outletSpin.getSpinDetails().getRollback() == 0) {
                                int value = outletSpin.getSpinDetails().getPctWon() - fullOutletData.getOutletDetails().getOutletOfferPct();
                                int value1 = fullOutletData.getOutletDetails().getOutletOfferPct();
                                counterEffect(value, 0, 0);
                                counterEffect(value1 + value, 1, value);
                            } else {
                                counterEffect(spinWin, 0, 0);
                            }
                        } else {

                            counterEffect(spinWin, 0, 0);
                        }

                    }

                } else {
                    ll_aod_rotate_wheel.setEnabled(true);
                    if (outletSpin != null) {
                        if (!isLotterySpin) {
                            if (fullOutletData.getOutletDetails().getOutletOfferPct() > 0
                                    && outletSpin.getSpinDetails().getRollback() == 0) {
                                int value = outletSpin.getSpinDetails().getPctWon() - fullOutletData.getOutletDetails().getOutletOfferPct();
                                int value1 = fullOutletData.getOutletDetails().getOutletOfferPct();
                                counterEffect(value, 0, 0);
                                counterEffect(value1 + value, 1, value);
                            } else {
                                counterEffect(spinWin, 0, 0);
                            }
                        } else {

                            counterEffect(spinWin, 0, 0);
                        }
                    }
                }

                if (outletSpin != null) {
                    animateView(od_tv_action_name);
                }
            }
        });
        wheelView.startAnimation(rotateAnim);
    }

    /**
     * Value the last response won, in tickets or percent. It is placed first on the rebuilt wheel
     * and shown again by StopWheelSmooth when no two-stage reveal applies.
     */
    private int spinWin;

    /**
     * Handles the spin response. A null body, the text null, response code 0 or any exception
     * stops the wheel with a toast and cancels the fallback timer. Code 1 updates counters and the
     * local crown balance, rebuilds the wheel with the won value first, stops it, logs analytics,
     * swaps in a follow-up click listener, saves the new spin details into
     * StaticData.fullOutletData and informs the host activity. Any other code changes nothing
     * here, and the fallback timer from onWheelSpin stops the wheel when it runs out.
     */
    NetworkInterface callBackOutletSpins = new NetworkInterface() {
        @Override
        public void callback(String resultObject) {

            if (resultObject == null || resultObject.equals("null")) {

                cancelValidityTimer();
                StopWheelSmooth(0);
                Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_SHORT).show();

                isSpinCBpending = false;
                return;
            }

            try {

                try {

                    // The cache entry is cleared before parsing, and a failure there is only
                    // logged so it cannot block the result.
                    new CommonFunctions().deleteCachedApi("PENDING_PASSES", context);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                outletSpin = gson.fromJson(resultObject, ApiOffersModel.OutletSpin.class);

                switch (outletSpin.getResponseCode()) {
                    case 0:
                        Toast.makeText(
                                context,
                                "Oops!.."
                                        + outletSpin.getErrorMessage() +
                                        "- Spin Again", Toast.LENGTH_SHORT).show();
                        cancelValidityTimer();
                        StopWheelSmooth(0);

                        break;
                    case 1:
                        try {
                            // Re-reads the stored outlet JSON, so the spin details set below go
                            // into the latest stored copy before it is written back.
                            if (!StaticData.fullOutletData.isEmpty()) {
                                fullOutletData = new Gson().fromJson(
                                        StaticData.fullOutletData,
                                        ApiCheckinModel.FullOutletData.class);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (outletSpin.getSpinDetails().getRollback() == 1) {
                            isRollBack = true;
                        } else {
                            isRollBack = false;
                        }
                        // Keeps spinCountOfUser nonzero from now on, so the adapter passes real
                        // positions.
                        spinCountOfUser = spinCountOfUser + 2;
                        // A zero charge means none was known yet, so the response's next charge is
                        // taken instead.
                        if (spinAmountToBeDeducted == 0) {
                            spinAmountToBeDeducted = outletSpin.getSpinDetails().getNextSpinCharge();
                        }
                        if (percentageCrownsClaimed > outletSpin.getSpinDetails().getRollbackValue()) {
                            percentageCrownsClaimed = percentageCrownsClaimed;
                        } else {
                            percentageCrownsClaimed = outletSpin.getSpinDetails().getRollbackValue();
                        }

                        spinCount = spinCount + 1;

                        if (validityTimer != null) {
                            validityTimer.cancel();
                            validityTimer = null;
                        }
                        if (roolBacks > 0) {
                            valueFromSpin = outletSpin.getSpinDetails().getRollbackValue();
                        } else if (isLotterySpin) {
                            valueFromSpin = outletSpin.getSpinDetails().getLotteryWon();

                        } else {
                            valueFromSpin = outletSpin.getSpinDetails().getPctWon();

                        }
                        // First deduction block: a paid spin from the initial listener with at
                        // most one free spin left before it deducts the charge from the shared
                        // balance and animates the balance label, e.g. 100 to 90 for a charge of
                        // 10, then loads the next charge.
                        if (crownDeductCheck == 0) {
                            if (spindetails.getFreeSpinsLeft() <= 1) {
                                new CommonFunctions().animateTextView(context, tv_crownBalance, StaticData.userCrownBalance,
                                        StaticData.userCrownBalance - spinAmountToBeDeducted);
                                StaticData.userCrownBalance = StaticData.userCrownBalance - spinAmountToBeDeducted;
                                spinAmountToBeDeducted = outletSpin.getSpinDetails().getNextSpinCharge();
                            }
                        }

                        // Second deduction block, for spins from the follow-up listener: it
                        // deducts when the spin was not the last free one and the response marks
                        // the next spin as type 2.
                        if (crownDeductCheckSpin != 0) {
                            if (spinsLeftCheck != 1) {
                                if (outletSpin.getSpinDetails().getNextspinType() == 2) {
                                    new CommonFunctions().animateTextView(context, tv_crownBalance, StaticData.userCrownBalance,
                                            StaticData.userCrownBalance - spinAmountToBeDeducted);
                                    StaticData.userCrownBalance = StaticData.userCrownBalance - spinAmountToBeDeducted;
                                    spinAmountToBeDeducted = outletSpin.getSpinDetails().getNextSpinCharge();
                                }
                            }
                        }

                        // The next request sends the following flag value.
                        flagCheck = flagCheck + 1;

                        List<Integer> newRotatedSpinValues = new ArrayList<Integer>();

                        values = new ArrayList<Integer>();

                        String pctTextTOShow = "";
                        if (isLotterySpin) {
                            spinWin = outletSpin.getSpinDetails().getLotteryWon();
                            // Lottery results get a T suffix in the analytics value, e.g. 5T;
                            // percentages are sent as plain numbers.
                            pctTextTOShow = outletSpin.getSpinDetails().getLotteryWon() + "T";
                        } else {
                            spinWin = outletSpin.getSpinDetails().getPctWon();
                            pctTextTOShow = outletSpin.getSpinDetails().getPctWon() + "";
                        }
                        newRotatedSpinValues.add(spinWin);


                        final int[] spinItem = outletSpin.getSpinDetails().getSpinValues();

                        for (int i = 0; i < spinItem.length; i++) {
                            values.add(spinItem[i]);
                        }

                        // The won value moves to the front as in outletSpinFunctionality; if it is
                        // not among the spin values, remove(-1) throws and the outer catch handles
                        // the spin as failed.
                        int result = spinWin;
                        int indexToBeRemoved = values.indexOf(result);
                        values.remove(indexToBeRemoved);


                        for (int i = 0; i < values.size(); i++) {
                            newRotatedSpinValues.add(values.get(i));
                        }

                        isAnimationEnded = false;
                        // The labels are swapped while the wheel is still turning, with
                        // isAnimationEnded false; StopWheelSmooth redraws them with it true once
                        // the wheel rests.
                        setUpWheel(newRotatedSpinValues);

                        // spinCheck cancels the old countdown and starts one from the response's
                        // expiry.
                        spinCheck(outletSpin.getSpinDetails().getFreeSpinsLeft(), outletSpin.getSpinDetails().getMessage(),
                                outletSpin.getSpinDetails().getExpiryDate());
                        StopWheelSmooth(outletSpin.getSpinDetails().getRollback());
                        categoryName = StaticData.categoryName;


                        try {
                            LocalyticsHelper.postSpinEvent(currentSpinType, spinCount + "", pctTextTOShow,
                                    fullOutletData.getOutletDetails().getName(),
                                    String.valueOf(
                                            fullOutletData.getOutletDetails().getId()),
                                    categoryName,
                                    context);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                        // Next spin type 1 is labelled Free and any other type Paid for the next
                        // analytics event.
                        if (outletSpin.getSpinDetails().getNextspinType() == 1) {
                            currentSpinType = "Free";
                        } else {
                            currentSpinType = "Paid";
                        }

                        // Follow-up listener with the same checks as the initial one, but against
                        // this response's details. It raises both deduction counters on each
                        // accepted click, and any exception shows a generic error dialog.
                        ll_aod_rotate_wheel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {

                                    if (!UserAccountTypeHelper.getInstance().isUserRegistered(context, "You need to login to use this feature.",
                                            sessionManager)) {
                                        return;
                                    }
                                    if (!ConnectionDetector.getInstance(context).isConnectingToInternet()) {
                                        return;
                                    }
                                    if (outletSpin.getSpinDetails().getNextSpinAllowed() == 0) {
                                        Toast.makeText(context, "No further spins allowed on this outlet", Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    ll_aod_rotate_wheel.setEnabled(false);
                                    crownDeductCheck = crownDeductCheck + 1;
                                    crownDeductCheckSpin = crownDeductCheckSpin + 1;
                                    if (outletSpin.getSpinDetails().getFreeSpinsLeft() == 1) {
                                        spinsLeftCheck = 1;
                                    } else {
                                        spinsLeftCheck = 0;
                                    }
                                    if (outletSpin.getSpinDetails().getNextspinType() == 2) {

                                        if (StaticData.userCrownBalance - spinAmountToBeDeducted >= 0) {
                                            rotateOnClick();
                                        } else {
                                            ll_aod_rotate_wheel.setEnabled(true);
                                            Toast.makeText(context,
                                                    "Insufficient Crown Balance!", Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    } else {
                                        iv_crown.setVisibility(View.GONE);
                                        rotateOnClick();
                                    }


                                } catch (Exception e) {
                                    CrashlyticsHelper.logExcption(e);
                                    ConnectionErrorHelper.showSomethingWrongDialog(getActivity(), true,
                                            "RewardHub");
                                }
                            }
                        });

                        if (isFromQuickCheckin) {
                            tv_spin_dialog_title.setText("Complete Checkin");
                        } else {
                            tv_spin_dialog_title.setText("Upload Bill Photo");
                        }

                        // The response replaces the lottery or regular details in the outlet data.
                        // That data is then serialised back to StaticData.fullOutletData, so the
                        // camera screen and later reads see the new spin, and spindetails follows
                        // as well.
                        if (isLotterySpin) {
                            fullOutletData.setSpinLotteryDetails(outletSpin.getSpinDetails());
                        } else {
                            fullOutletData.setSpinDetails(outletSpin.getSpinDetails());
                        }
                        try {
                            StaticData.fullOutletData = gson.toJson(fullOutletData);
                            spindetails = outletSpin.getSpinDetails();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        ((SpinDialogListnerNonPay) getActivity()).updateOutletDetailNonPay(fullOutletData, isRollBack, isLotterySpin);

                        break;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                CrashlyticsHelper.logExcption(ex);
                cancelValidityTimer();
                StopWheelSmooth(0);
                Toast.makeText(
                        context,
                        "We apologise something went wrong. Please try again.", Toast.LENGTH_SHORT)
                        .show();
            }

            // Cleared after every handled response, whatever its code.
            isSpinCBpending = false;
        }
    };

    /**
     * Slides the rollback message in, then slides it out 4 s later. As that exit starts, the wheel
     * reverses, its labels are rebuilt with the rollback value first, the countdown restarts and
     * the rollback value is counted up. values must hold the response's spin values, which
     * StopWheelSmooth sets just before calling this.
     */
    private void showGoBackMessage(String msg) {
        ll_od_go_back_msg.setVisibility(View.VISIBLE);
        tv_goBack.setText(msg);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        ll_od_go_back_msg.startAnimation(animation);
        // roolBacks is raised only later, by goBackReverseWheel, so it is 1 here for the message
        // shown after exactly one earlier reversal.
        if (roolBacks == 1) {
            localWheel.put("rollBackMsg", msg);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
                animation.setDuration(1000);
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // goBackReverseWheel starts first, but its end handler reads spinset, and
                        // setUpWheel below sets that to the rollback-first list long before the 5
                        // s reverse ends.
                        goBackReverseWheel();


                        int indexToBeRemoved = values.indexOf(outletSpin.getSpinDetails().getRollbackValue());
                        values.remove(indexToBeRemoved);

                        List<Integer> newSpinItem = new ArrayList<Integer>();

                        newSpinItem.add(outletSpin.getSpinDetails().getRollbackValue());

                        for (int i = 0; i < values.size(); i++) {
                            newSpinItem.add(values.get(i));
                        }

                        isAnimationEnded = false;
                        setUpWheel(newSpinItem);

                        spinCheck(outletSpin.getSpinDetails().getFreeSpinsLeft(), outletSpin.getSpinDetails().getMessage(),
                                outletSpin.getSpinDetails().getExpiryDate());
                        if (!isLotterySpin) {
                            if (fullOutletData.getOutletDetails().getOutletOfferPct() > 0
                                    && outletSpin.getSpinDetails().getRollback() == 0) {
                                int value = outletSpin.getSpinDetails().getPctWon() - fullOutletData.getOutletDetails().getOutletOfferPct();
                                int value1 = fullOutletData.getOutletDetails().getOutletOfferPct();
                                counterEffect(value, 0, 0);
                                counterEffect(value1 + value, 1, value);
                            } else {
                                counterEffect(outletSpin.getSpinDetails().getRollbackValue(), 0, 0);
                            }
                        } else {

                            counterEffect(outletSpin.getSpinDetails().getRollbackValue(), 0, 0);
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ll_od_go_back_msg.setVisibility(View.GONE);
                    }
                });

                ll_od_go_back_msg.startAnimation(animation);

            }
        }, 4000);

    }

    /**
     * Parses the base offer text and truncates it toward zero: 7.9 gives 7 and -2.5 gives -2. Text
     * that is not a number, or null, gives 0.
     */
    private int parseBaseOffer(String baseOffer) {
        try {
            return (int) Double.parseDouble(baseOffer);
        } catch (Exception e) {
            return 0;
        }
    }
}
