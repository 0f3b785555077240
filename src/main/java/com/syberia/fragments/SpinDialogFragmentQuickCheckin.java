/*
 * Shows a check-in screen for one outlet, parsed from the JSON string in
 * StaticData.fullOutletData, and controls the "Complete Checkin" button by how close the user is
 * to that outlet. onCreateView parses the data, binds the views through createUI and
 * UpdateDialogUI, and then takes one of two paths. For a "universal" location type the button
 * works at once. Otherwise the fragment joins the shared LocationUpdateObserver, and each non-null
 * location reaches findDistance, which shows the distance and sets the button either to check in
 * or to show a "Not at outlet" dialog. Checking in either posts parameters through CheckinHelper
 * or opens BasicCameraActivity with outlet, coordinate and Wi-Fi scan extras. The public static
 * accessors read an instance's fields for the anonymous click listeners, and onDestroyView removes
 * the observer.
 */
package com.syberia.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.syberia.ObservableClass.LocationUpdateObserver;
import com.syberia.crownit.BasicCameraActivity;
import com.syberia.crownit.CrownitApplication;
import com.syberia.crownit.NewOutletDetailActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.crownitviews.LightFontTextView;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.helpers.WifiHelper;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableSpin;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.lukedeighton.wheelview.WheelView;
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
 * Implements java.util.Observer so that update() receives Location objects from
 * LocationUpdateObserver once addObserver has registered this instance.
 */
public class SpinDialogFragmentQuickCheckin extends Fragment implements Observer {

    private static final String TAG = "SpinDialogFragmentQuickCheckin";

    private static final int ITEM_COUNT = 8;
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Static, so it is shared by every instance and holds whichever activity last ran
     * onCreateView; it is null until the first onCreateView, and getSharedContext, the dialogs,
     * CheckinHelper and the camera intent all read it.
     */
    private static Context context;
    static boolean isAnimationEnded;
    private static boolean isLotterySpin;
    public static int spinCountOfUser;
    static List<Integer> spinValues;
    int crownDeductCheck;
    private String lastPctWon;
    private LinearLayout ll_wheel_parent, ll_aod_rotate_wheel, ll_offer,
            ll_bottom_layout, ll_maxcrown;
    private RelativeLayout rl_wheelLayout;
    private ImageView iv_crown;
    private ImageView img_spin_pointer;
    private LightFontTextView tv_rewards_here;
    private RelativeLayout rl_epay_layout, cv_tv_alert_message;
    private View greyLine_aboveMaxCrown;
    private CrownitTextView tv_max_cown, tv_noOfTickets, tv_voucher,
            tv_includes_offer_txt, tv_extra_ticket, tv_extra_pct, tv_extra_flat_pct,
            tv_extra_crown, tv_timerValidity, tv_amount_label,
            tv_paidSpinCost, od_tv_alert_message, tv_epay_text,
            tv_epay_dealText, tv_no_of_perk,
            tv_offer_discount, tv_crown_range, tv_crownsWon, tv_crownBalance, od_tv_retry_locBtn;
    private WheelView wheelView;
    private LinearLayout od_ll_1, od_ll_cpay_discount, od_ll_3, ll_new_offers, ll_new_offers_vouchers, ll_od_go_back_msg, ll_offerAndRewards;
    private KenBurnsView od_iv_outletImage;
    private CrownitTextView od_tv_action_name,
            tv_epayCredit_limit, tv_goBack;
    private CrownitTextView od_tv_cpay_discount;
    private LightFontTextView tv_spin_dialog_title;
    /**
     * Set to a placeholder at 0,0 in onCreateView and replaced by each non-null update;
     * findDistance and the error event read it.
     */
    private Location location;
    private SessionManager sessionManager;
    private View nod_view_paydiscount, nod_view_perk;
    private ApiCheckinModel.FullOutletData fullOutletData;
    private RelativeLayout rl_od_wheel_parent, od_ll_2;
    private View view_crownticket, rootView;
    private ApiOffersModel.OutletSpin outletSpin;
    private int spinWin;
    private WheelView wheelview_ticket;
    private ImageView iv_white_line;
    private RotateAnimation rotateAnim;
    private TableSpin spindetails;
    private CrownitApplication mCrownitApplication;
    int spinsLeftCheck;
    List<Integer> spinset;
    boolean tag;
    CountDownTimer timer;
    CountDownTimer validityTimer;
    int valueFromSpin;
    List<Integer> values;
    int roolBacks = 0;
    /**
     * Stays -1.0 until findDistance copies the accuracy of a received location, so an error event
     * sent before any update reports "-1.0".
     */
    double accuracyOD = -1.0;
    /**
     * Both coordinates stay "0" unless the application's observed location is non-null when
     * doCheckin or loadCamera runs, and they keep the last value read after that.
     */
    String latitude = "0";
    String longitude = "0";
    /**
     * Sent as the Wi-Fi state in the cash-back CTA event and the error event; this class never
     * assigns it, so those events carry "No".
     */
    private String wifiState = "No";
    private String categoryName = "None";
    private boolean isRollBack = false;
    private int mCurrRotation = 0;
    private int mAngleReduceConstant = 0;
    private int spinAmountToBeDeducted = 0;
    private HashMap<String, String> localStatus = new HashMap<String, String>();
    private HashMap<String, String> localWheel = new HashMap<String, String>();
    private String currentSpinType = "Free";


    /**
     * Reported as a string in the cash-back CTA event; this class never assigns it, so the event
     * carries "0".
     */
    private int percentageCrownsClaimed = 0;
    private int mCrownPct = 0;
    private int state = 0;
    private int repeated_count = 0;
    private boolean can_start = true;
    private boolean isAnimated = false;
    private int spinCount = 0;
    private Gson gson = new Gson();
    private int discount = 0;
    private boolean isFlatPct = false;
    private String outletType = "Cashback";
    private String parentCategoryName = "None";
    /**
     * Set to "spindeal" in onCreateView when the arguments hold a non-null "from" value.
     */
    private String dialogOpenedFrom = "";
    private long expireTimeLeft = 0;
    private boolean flagCrownitPay = false;
    private boolean isSpinCBpending = false;
    /**
     * Copied from the "fromQuick" argument; for outlets that need a bill, true sends the check-in
     * at once and false opens the camera first.
     */
    private boolean fromFast = false;
    /**
     * Latch for the automatic check-in in findDistance, so that later in-range updates do not post
     * it again once it has been sent while online.
     */
    private boolean autoCheckinSent = false;


    /**
     * Called from update() only when the notifier is a LocationUpdateObserver, after the new
     * location has been stored in the location field.
     */
    private void LocationFoundPay() {
        findDistance();

    }

    public static Context getSharedContext() {
        return context;
    }


    /**
     * Fills the header views from fullOutletData; it must run after createUI has bound every view
     * it writes to.
     */
    private void UpdateDialogUI() {

        // The max-crowns row appears only for a positive value; zero or a negative value hides it.
        if (this.fullOutletData.getOutletDetails().getOutletMaxCrowns() > 0) {
            od_ll_1.setVisibility(View.VISIBLE);
            tv_max_cown.setText(this.fullOutletData.getOutletDetails().getOutletMaxCrowns() + "");
        } else {
            od_ll_1.setVisibility(View.GONE);
        }

        // Only a non-zero perk count shows the perk views; nothing here hides them, so for zero
        // they keep the visibility set in the layout.
        if (this.fullOutletData.getOutletDetails().getPayByCrownitDetails().getPerkCount() != 0) {
            tv_no_of_perk.setVisibility(View.VISIBLE);
            tv_no_of_perk.setText(this.fullOutletData.getOutletDetails().getPayByCrownitDetails().getPerkCount() + "x");
            nod_view_perk.setVisibility(View.VISIBLE);
        }

        // The optional "tagLine" argument goes through string concatenation, so any non-null value
        // of any type is shown as its string form.
        if (getArguments() != null && getArguments().containsKey("tagLine") && getArguments().get("tagLine") != null) {
            tv_rewards_here.setVisibility(View.VISIBLE);
            tv_rewards_here.setText("" + getArguments().get("tagLine"));
        }

        tv_crownBalance.setText(this.fullOutletData.getUserDetails().getTotalCrown());

        // The wheel and the alert card start hidden; findDistance shows the alert card again once
        // a location arrives.
        rl_od_wheel_parent.setVisibility(View.GONE);
        cv_tv_alert_message.setVisibility(View.GONE);

        // Any exception, such as an empty or missing banner list, is caught and printed, and the
        // outlet image then keeps whatever the layout set.
        try {
            String imageurl = this.fullOutletData.getOutletDetails().getBannerImages().get(0).getImageUrl();
            Picasso.with(context).load(imageurl).fit().placeholder(R.drawable.default_outlet).into(od_iv_outletImage);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Registers with the shared singleton notifier; onDestroyView deletes the registration, so
     * updates stop once the views are gone.
     */
    private void addObserver() {
        LocationUpdateObserver.getSharedInstance().addObserver(this);

    }

    public static boolean isFromFast(SpinDialogFragmentQuickCheckin spinDialogFragmentQuickCheckin) {
        return spinDialogFragmentQuickCheckin.fromFast;
    }

    public static ApiCheckinModel.FullOutletData getFullOutletData(SpinDialogFragmentQuickCheckin spinDialogFragmentQuickCheckin) {
        return spinDialogFragmentQuickCheckin.fullOutletData;
    }

    /**
     * Binds every view from rootView, so it must run after inflation and after fullOutletData is
     * parsed, because it reads the spin flag and then calls UpdateDialogUI.
     */
    private void createUI() {
        rl_od_wheel_parent = (RelativeLayout) rootView.findViewById(R.id.rl_od_wheel_parent);
        tv_spin_dialog_title = (LightFontTextView) rootView.findViewById(R.id.tv_spin_dialog_title);
        od_iv_outletImage = (KenBurnsView) rootView.findViewById(R.id.od_iv_outletImage);
        // Binds the same id as rl_od_wheel_parent, so both fields refer to one view.
        rl_wheelLayout = (RelativeLayout) rootView.findViewById(R.id.rl_od_wheel_parent);
        ll_wheel_parent = (LinearLayout) rootView.findViewById(R.id.ll_wheel_parent);
        try {
            wheelView = (WheelView) rootView.findViewById(R.id.wheelview);
            // An isSpinAllowed value of 1 selects spinwheel2 and any other value selects
            // spinwheel1; if reading the flag throws, the catch falls back to spinwheel2.
            if (fullOutletData.getOutletDetails().getIsSpinAllowed() == 1) {
                wheelView.setWheelDrawable(R.drawable.spinwheel2);
            } else {
                wheelView.setWheelDrawable(R.drawable.spinwheel1);
            }

        } catch (Exception e) {
            wheelView.setWheelDrawable(R.drawable.spinwheel2);
            e.printStackTrace();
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
        greyLine_aboveMaxCrown = (View) rootView.findViewById(R.id.greyLine_aboveMaxCrown);
        ll_maxcrown = (LinearLayout) rootView.findViewById(R.id.ll_maxcrown);
        od_ll_1 = (LinearLayout) rootView.findViewById(R.id.od_ll_1);
        tv_max_cown = (CrownitTextView) rootView.findViewById(R.id.od_tv_max_cown);
        od_ll_cpay_discount = (LinearLayout) rootView.findViewById(R.id.od_ll_cpay_discount);
        od_tv_cpay_discount = (CrownitTextView) rootView.findViewById(R.id.od_tv_cpay_discount);
        nod_view_paydiscount = (View) rootView.findViewById(R.id.nod_view_paydiscount);
        od_ll_3 = (LinearLayout) rootView.findViewById(R.id.od_ll_3);
        tv_crownBalance = (CrownitTextView) rootView.findViewById(R.id.aod_tv_yourBalance);
        ll_bottom_layout = (LinearLayout) rootView.findViewById(R.id.ll_bottom_layout);
        od_tv_action_name = (CrownitTextView) rootView.findViewById(R.id.od_tv_action_name);
        ll_od_go_back_msg = (LinearLayout) rootView.findViewById(R.id.ll_od_go_back_msg);
        // The go-back message starts hidden, and nothing else in this class shows it.
        ll_od_go_back_msg.setVisibility(View.GONE);
        tv_goBack = (CrownitTextView) rootView.findViewById(R.id.tv_od_goBack_top_msg);
        cv_tv_alert_message = (RelativeLayout) rootView.findViewById(R.id.cv_tv_alert_message);
        rl_epay_layout = (RelativeLayout) rootView.findViewById(R.id.rl_epay_layout);
        tv_epay_text = (CrownitTextView) rootView.findViewById(R.id.tv_epay_text);
        tv_epayCredit_limit = (CrownitTextView) rootView.findViewById(R.id.tv_epayCredit_limit);
        tv_epay_dealText = (CrownitTextView) rootView.findViewById(R.id.tv_epay_dealText);
        tv_no_of_perk = (CrownitTextView) rootView.findViewById(R.id.tv_no_of_perk);
        nod_view_perk = (View) rootView.findViewById(R.id.nod_view_perk);

        // Comes last because it writes into the views bound above.
        UpdateDialogUI();


    }


    public static String getOutletType(SpinDialogFragmentQuickCheckin spinDialogFragmentQuickCheckin) {
        return spinDialogFragmentQuickCheckin.outletType;
    }

    int flagCheck = 0;
    int crownDeductCheckSpin = 0;
    int paidSpinCount = 0;
    int freeSpinCount = 0;
    String crowns_claimed = "0";

    private int totalFreeSpin;

    /**
     * Sends a "fast" check-in, but only while the device reports an internet connection; offline
     * it does nothing and reports no failure.
     */
    private void doCheckin() {

        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            try {
                // Refreshes the coordinates from the application's last observed location when
                // there is one; otherwise the previous strings are sent, which are "0" at first.
                if (CrownitApplication.getInstance().getLocationobserved().getlocationupdated() != null) {
                    latitude = CrownitApplication.getInstance().getLocationobserved().getlocationupdated().getLatitude() + "";
                    longitude = CrownitApplication.getInstance().getLocationobserved().getlocationupdated().getLongitude() + "";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String tagData = "";

            Map<String, String> params = new HashMap<String, String>();
            params.put("outletId", String.valueOf(fullOutletData.getOutletDetails().getId()));
            params.put("latitude", latitude);
            params.put("longitude", longitude);
            params.put("deviceId", sessionManager.getDeviceID());
            // The MAC address, emoji id and tagged data go out as empty strings, while the bill
            // image name, hash and caption come from StaticData and the session.
            params.put("macAddress", "");
            params.put("billImageName", StaticData.billImageName);
            params.put("billImageHash", sessionManager.getBillImageHashCode());
            params.put("imageCaption", StaticData.imageCaption + "");
            params.put("emojiId", "");
            params.put("checkinFlow", "fast");
            params.put("taggedData", tagData);


            // The helper is built with the parameters, the bill image name and path and the flag
            // true, and the instance is not kept here.
            new CheckinHelper(context, params, StaticData.billImageName, StaticData.billImagePath, true);

        }
    }

    public static String getParentCategoryName(SpinDialogFragmentQuickCheckin spinDialogFragmentQuickCheckin) {
        return spinDialogFragmentQuickCheckin.parentCategoryName;
    }

    public static int getPercentageCrownsClaimed(SpinDialogFragmentQuickCheckin spinDialogFragmentQuickCheckin) {
        return spinDialogFragmentQuickCheckin.percentageCrownsClaimed;
    }

    /**
     * Works from the location most recently stored by update(), shows the distance label, and then
     * sets the action button's click behaviour for this reading.
     */
    private void findDistance() {
        double lati = location.getLatitude();
        double longi = location.getLongitude();
        accuracyOD = location.getAccuracy();

        od_tv_alert_message.setVisibility(View.VISIBLE);

        cv_tv_alert_message.setVisibility(View.VISIBLE);

        double dist = 0;
        try {
            // The outlet's coordinates are compared with the user's using unit 'K', and the result
            // is treated as kilometres below.
            dist = CommonFunctions.distFromCurrentLocation(lati,
                    longi, fullOutletData.getOutletDetails().getLatitude(), fullOutletData
                            .getOutletDetails().getLongitude(), 'K');

            // Rounds to three decimals using US symbols, so that parseDouble always sees a dot.
            // For example, 0.12345 becomes "0.123", then 0.123, which is shown as "123 Mtr Away".
            DecimalFormat distForm = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
            dist = Double.parseDouble(distForm.format(dist));
            // Under 1 km the distance is cut to whole metres; from 1 km up it is shown with one
            // decimal in the default locale, so 2.36 shows as "2.4 KM Away".
            if (dist < 1) {
                int meters = (int) (dist * 1000);
                od_tv_alert_message.setText("  " + String.valueOf(meters) + " Mtr Away");
            } else {
                String s = String.format("%.1f", dist);
                od_tv_alert_message.setText("  " + s + " KM Away");
            }

            // Tapping the distance label opens the map to the outlet whenever outlet data is
            // present.
            od_tv_alert_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getFullOutletData(SpinDialogFragmentQuickCheckin.this) != null) {
                        goToMap();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        // distance in metres, allowing for the reported location accuracy
        if ((dist * 1000 - accuracyOD) <= fullOutletData.getOutletDetails().getAccuracy()) {
            // Example: 0.15 km with a reported accuracy of 30 m gives 120 m, which counts as
            // inside when the outlet accuracy is at least 120. When no approval is needed, this
            // check-in fires once, on the first in-range location update while online.
            if (fullOutletData.getOutletDetails().getIsApprovalRequired() == 0 && !autoCheckinSent) {
                // The latch is set to the current online state before the call, so an offline
                // attempt, which doCheckin skips, leaves the latch false and the next in-range
                // update tries again.
                autoCheckinSent = ConnectionDetector.getInstance(context).isConnectingToInternet();
                doCheckin();
            }
            try {
                // White text marks the action as available; the try guards getActivity(), which
                // returns null once the fragment is detached.
                od_tv_action_name.setTextColor(getActivity().getResources().getColor(R.color.all_white_texts));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Each in-range update installs a new listener, replacing the one before, so the
            // button always follows the latest location.
            od_tv_action_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A bill-required outlet first needs a registered user; isUserRegistered gets
                    // the login prompt text to show otherwise.
                    if (getFullOutletData(SpinDialogFragmentQuickCheckin.this).getOutletDetails().getIsBillRequired() == 1) {
                        if (UserAccountTypeHelper.getInstance().isUserRegistered(getSharedContext(),
                                "You need to login to use this feature.",
                                getSessionManager(SpinDialogFragmentQuickCheckin.this))) {

                            String type = StaticData.categoryName;
                            // StaticData.categoryName is sent when it is non-empty, and "None" is
                            // sent when it is null or empty.
                            if (type != null && !type.isEmpty()) {
                                LocalyticsHelper.postCashBackCTAEvent(String.valueOf(
                                        getFullOutletData(SpinDialogFragmentQuickCheckin.this).getOutletDetails().getId()),
                                        getFullOutletData(SpinDialogFragmentQuickCheckin.this).getOutletDetails().getName(),
                                        StaticData.categoryName, String.valueOf(
                                                getPercentageCrownsClaimed(SpinDialogFragmentQuickCheckin.this)),
                                        getOutletType(SpinDialogFragmentQuickCheckin.this),
                                        getWifiState(SpinDialogFragmentQuickCheckin.this),
                                        getParentCategoryName(SpinDialogFragmentQuickCheckin.this),
                                        getSharedContext());
                            } else {
                                LocalyticsHelper.postCashBackCTAEvent(String.valueOf(
                                        getFullOutletData(SpinDialogFragmentQuickCheckin.this).getOutletDetails().getId()),
                                        getFullOutletData(SpinDialogFragmentQuickCheckin.this).getOutletDetails().getName(),
                                        "None", String.valueOf(
                                                getPercentageCrownsClaimed(SpinDialogFragmentQuickCheckin.this)),
                                        getOutletType(SpinDialogFragmentQuickCheckin.this),
                                        getWifiState(SpinDialogFragmentQuickCheckin.this),
                                        getParentCategoryName(SpinDialogFragmentQuickCheckin.this),
                                        getSharedContext());
                            }

                            // Fast flow posts the check-in straight away; otherwise the camera
                            // opens to capture the bill.
                            if (isFromFast(SpinDialogFragmentQuickCheckin.this)) {
                                performCheckin(SpinDialogFragmentQuickCheckin.this);
                            } else {
                                openCamera(SpinDialogFragmentQuickCheckin.this);
                            }


                        }

                    } else {
                        // Outlets that need no bill check in directly, with no registration check
                        // on this path.
                        performCheckin(SpinDialogFragmentQuickCheckin.this);
                    }

                }

            });
        } else {
            // Out of range, tapping shows the "Not at outlet" dialog, which also logs a cash-back
            // error event.
            od_tv_action_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessage(SpinDialogFragmentQuickCheckin.this,
                            "To claim Rewards, please visit the outlet.", "Not at outlet");

                }
            });
        }

    }

    public static SessionManager getSessionManager(SpinDialogFragmentQuickCheckin spinDialogFragmentQuickCheckin) {
        return spinDialogFragmentQuickCheckin.sessionManager;
    }

    public static String getWifiState(SpinDialogFragmentQuickCheckin spinDialogFragmentQuickCheckin) {
        return spinDialogFragmentQuickCheckin.wifiState;
    }

    /**
     * This and the wrappers below let the anonymous listeners call the private instance methods
     * through the enclosing instance.
     */
    public static void performCheckin(SpinDialogFragmentQuickCheckin spinDialogFragmentQuickCheckin) {
        spinDialogFragmentQuickCheckin.doCheckin();
    }

    public static void openCamera(SpinDialogFragmentQuickCheckin spinDialogFragmentQuickCheckin) {
        spinDialogFragmentQuickCheckin.loadCamera();
    }

    public static void showMessage(SpinDialogFragmentQuickCheckin spinDialogFragmentQuickCheckin, String message, String error) {
        spinDialogFragmentQuickCheckin.showMessageDialog(message, error);
    }

    /**
     * Opens BasicCameraActivity with the raw outlet JSON, the outlet details serialized again, the
     * coordinates and the Wi-Fi scan summary, then finishes the host activity.
     */
    private void loadCamera() {
        try {

            String macaddrs = "";

            Intent i = new Intent(context, BasicCameraActivity.class);
            i.putExtra("outletresult", StaticData.fullOutletData);

            i.putExtra("outletData", gson.toJson(fullOutletData.getOutletDetails()));
            // Same coordinate refresh as in doCheckin, so the "lat" and "lon" extras fall back to
            // the last strings held.
            try {
                if (CrownitApplication.getInstance().getLocationobserved().getlocationupdated() != null) {
                    latitude = CrownitApplication.getInstance().getLocationobserved().getlocationupdated().getLatitude() + "";
                    longitude = CrownitApplication.getInstance().getLocationobserved().getlocationupdated().getLongitude() + "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            i.putExtra("lat", latitude);
            i.putExtra("lon", longitude);
            i.putExtra("spinDealType", "1");
            i.putExtra("categoryName", StaticData.categoryName);
            i.putExtra("isMvp", false);
            i.putExtra("checkintype", "fast");
            i.putExtra("checkinFlow", fullOutletData.getOutletDetails().getTicketOpenOffer().getCheckinFlow());
            i.putExtra("crowns_claimed", crowns_claimed);

            // A null stored MAC list becomes an empty string before it is turned into a list.
            String macaddress = fullOutletData.getOutletDetails().getMacAddress();
            if (macaddress == null) {
                macaddress = "";
            }

            // When CheckAndroidVersion is true, the Wi-Fi scan runs only if coarse location is
            // granted; without it macaddrs stays empty.
            if (PermissionCheckHelper.CheckAndroidVersion()) {

                if (PermissionCheckHelper.CheckPermission(PermissionCheckHelper.ACCESS_COARSE_LOCATION, getActivity())) {
                    ArrayList<String> devicemacList = new ArrayList<String>();
                    List<String> storedmacList = new ArrayList<String>();

                    devicemacList = WifiHelper.getInstance().getScanList(context);

                    // The scan list is turned into a string before retainAll, because retainAll
                    // changes devicemacList in place to the intersection with the stored list.
                    String defaultwifi = CommonFunctions.listToString(devicemacList);
                    storedmacList = CommonFunctions.stringToList(macaddress);
                    // For example, a scan of A, B, C against stored B, D leaves the list holding
                    // only B, so macaddrs becomes "Default," plus the full scan string, then
                    // ",Match," plus the string for B.
                    devicemacList.retainAll(storedmacList);
                    String matchwifi = CommonFunctions.listToString(devicemacList);

                    // An empty scan leaves macaddrs empty, and the intersection is then empty too,
                    // so the extra is "".
                    if (!defaultwifi.equalsIgnoreCase("")){
                        macaddrs = "Default," + defaultwifi;
                    }
                    // The match section is appended only when there is at least one match; no
                    // match leaves macaddrs as the scan list alone.
                    if (devicemacList.size() > 0) {
                        macaddrs = macaddrs + ",Match," + matchwifi;
                    }
                }

            } else {

                ArrayList<String> devicemacList = new ArrayList<String>();
                List<String> storedmacList = new ArrayList<String>();

                devicemacList = WifiHelper.getInstance().getScanList(context);

                String defaultwifi = CommonFunctions.listToString(devicemacList);
                storedmacList = CommonFunctions.stringToList(macaddress);
                devicemacList.retainAll(storedmacList);
                String matchwifi = CommonFunctions.listToString(devicemacList);

                if (!defaultwifi.equalsIgnoreCase(""))
                    macaddrs = "Default," + defaultwifi;
                if (devicemacList.size() > 0) {
                    macaddrs = macaddrs + ",Match," + matchwifi;
                }
            }
            i.putExtra("mac_address", macaddrs);
            // The host activity is finished right after the launch, so going back from the camera
            // does not return to this screen.
            startActivity(i);

            getActivity().finish();


        } catch (Exception e) {
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Posts a cash-back error event, putting "None" in for an outlet id of 0, an empty name,
     * distance or location, or a null location; it does nothing when outlet data is absent.
     */
    private void localyticsCashBackErrorEvent(String error) {

        if (fullOutletData != null && fullOutletData.getOutletDetails() != null) {
            String outletId = "None";
            if (fullOutletData.getOutletDetails().getId() != 0) {
                outletId = fullOutletData.getOutletDetails().getId() + "";
            }
            String outletName = "None";
            if (fullOutletData.getOutletDetails().getName() != null && !fullOutletData.getOutletDetails().getName().equalsIgnoreCase("")) {
                outletName = fullOutletData.getOutletDetails().getName();
            }

            String userlat = "None";
            String userlong = "None";
            // Once onCreateView has run, location is never null, so before any update the event
            // reports the placeholder values "0.0".
            if (location != null) {
                userlat = location.getLatitude() + "";
                userlong = location.getLongitude() + "";
            }
            String distance = "None";
            if (fullOutletData.getOutletDetails().getDistance() != null && !fullOutletData.getOutletDetails().getDistance().equalsIgnoreCase("")) {
                distance = fullOutletData.getOutletDetails().getDistance() + "";
            }

            String outletLocation = "None";
            if (fullOutletData.getOutletDetails().getLocation() != null && !fullOutletData.getOutletDetails().getLocation().equalsIgnoreCase("")) {
                outletLocation = fullOutletData.getOutletDetails().getLocation();
            }

            LocalyticsHelper.postCashBackErrorEvent(outletName, outletId, userlat, userlong, outletLocation, distance, error, wifiState, accuracyOD + "", context);


        }
    }

    /**
     * The error title is used only for the analytics event logged first; the dialog shows only the
     * message.
     */
    private void showMessageDialog(String message, String error) {

        localyticsCashBackErrorEvent(error);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message);
        // The dialog cannot be cancelled with back or an outside touch; only its button dismisses
        // it.
        dialog.setCancelable(false);
        CrownitTextView label = (CrownitTextView) dialog.findViewById(R.id.tv_msg);
        label.setText(message);

        CrownitButton btn_submit = (CrownitButton) dialog.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


            }
        });
        dialog.show();
    }


    /**
     * Logs a map-click event and opens a maps URL with the outlet as the destination;
     * Double.toString always writes a dot decimal separator, whatever the locale.
     */
    public void goToMap() {
        try {

            String type = StaticData.categoryName;
            if (type != null && !type.isEmpty()) {
                LocalyticsHelper.postMapClickEvent(String.valueOf(fullOutletData.getOutletDetails().getId()),
                        fullOutletData.getOutletDetails().getName(), StaticData.categoryName, context);
            } else {
                LocalyticsHelper.postMapClickEvent(String.valueOf(fullOutletData.getOutletDetails().getId()),
                        fullOutletData.getOutletDetails().getName(), "None", context);
            }

            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/?daddr="
                            + Double.toString(fullOutletData.getOutletDetails().getLatitude()) + ","
                            + Double.toString(fullOutletData.getOutletDetails()
                            .getLongitude())));
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the static shared context to the host activity before anything that uses it runs.
        context = getActivity();
        sessionManager = SessionManager.getInstance(context);
        rootView = inflater.inflate(R.layout.od_spin_wheel_dialog_pageitem, container, false);
        String fullOutletDataJSON = StaticData.fullOutletData;
        if (fullOutletDataJSON != null && !fullOutletDataJSON.isEmpty()) {
            Gson gson = new Gson();
            fullOutletData = gson.fromJson(fullOutletDataJSON, ApiCheckinModel.FullOutletData.class);
        }
        // With no outlet JSON the bare layout is returned: no views are bound, no listener is set
        // and no observer is added.
        if (fullOutletData == null) {
            return rootView;
        }

        tv_spin_dialog_title = (LightFontTextView) rootView.findViewById(R.id.tv_spin_dialog_title);

        if (getArguments() != null && getArguments().containsKey("from") && getArguments().get("from") != null &&
                fullOutletData != null) {
            dialogOpenedFrom = "spindeal";
        }

        if (getArguments() != null && getArguments().containsKey("fromQuick")) {
            this.fromFast = getArguments().getBoolean("fromQuick");
        }

        // Must follow the parse, because createUI and UpdateDialogUI read fullOutletData.
        createUI();

        tv_crown_range.setVisibility(View.GONE);
        view_crownticket.setVisibility(View.GONE);

        // Shown as the lottery count followed by "x", so a count of 3 reads "3x".
        tv_noOfTickets.setText(fullOutletData.getOutletDetails().getTicketOpenOffer().getLotteryCount() + "x");

        od_tv_action_name.setVisibility(View.VISIBLE);
        od_tv_action_name.setText("Complete Checkin");
        tv_spin_dialog_title.setText("Complete Checkin");

        // Placeholder location at 0,0, so location is not null before the first update arrives.
        location = new Location("default");
        location.setLatitude(0);
        location.setLongitude(0);

        // A "universal" location type needs no proximity, so the button works at once and no
        // observer is added; any other type waits for location updates.
        if (fullOutletData != null && fullOutletData.getOutletDetails().getTicketOpenOffer().getLocationType().equalsIgnoreCase("universal")) {
            od_tv_action_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getFullOutletData(SpinDialogFragmentQuickCheckin.this).getOutletDetails().getIsBillRequired() == 1) {

                        // An account type of 3 skips the registration prompt; any other type must
                        // pass isUserRegistered.
                        if (getSessionManager(SpinDialogFragmentQuickCheckin.this).getUserAccountType() == 3 ||
                                UserAccountTypeHelper.getInstance().isUserRegistered(getSharedContext(),
                                        "You need to login to use this feature.",
                                        getSessionManager(SpinDialogFragmentQuickCheckin.this))) {
                            if (isFromFast(SpinDialogFragmentQuickCheckin.this)) {
                                performCheckin(SpinDialogFragmentQuickCheckin.this);
                            } else {
                                openCamera(SpinDialogFragmentQuickCheckin.this);
                            }

                        }

                    } else {
                        performCheckin(SpinDialogFragmentQuickCheckin.this);
                    }

                }
            });
        } else {
            addObserver();
        }

        return rootView;
    }

    /**
     * Resets the static locationServiceStarted flag in NewOutletDetailActivity and unregisters
     * from the notifier; deleting an observer that was never added has no effect.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NewOutletDetailActivity.locationServiceStarted = false;
        LocationUpdateObserver.getSharedInstance().deleteObserver(this);

    }

    /**
     * Ignores null data and otherwise casts it to Location, so any other data type throws.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data == null) {
            //not a valid location provided
            return;
        }
        // The location is stored before the type check, but the distance is worked out again only
        // when the notifier is a LocationUpdateObserver.
        location = (Location) data;
        if (observable instanceof LocationUpdateObserver) {
            LocationFoundPay();
        }
    }
}
