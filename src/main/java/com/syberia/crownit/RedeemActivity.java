/*
 * Shows the redemption screen: crown and eligible-to-redeem balances, a promotions area, and a
 * list of redeem options split into coupon, voucher and talktime tabs, with subtype filters for
 * coupons and vouchers. onResume requests user details into currentUserCallBack and, while
 * StaticData.isRedemptionRefresh is set (onCreate sets it), calls getRedemtionList, whose response
 * reaches `callback`; that parses it into `data`, sets the three *_VISIBLE flags read by
 * tabSelected, and opens the first non-empty tab through selectTabView or, failing that, groups
 * all_options by type through setTabViewAccToType. selectTabView and selectTabViewAllOptions each
 * build a fresh adapter and attach item-click routing plus a "view more" that reads subtype_global
 * when clicked. refreshETR runs a one-second Timer that repaints the eligible-to-redeem labels
 * from StaticData until onStop cancels it.
 */
package com.syberia.crownit;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.Recycler_RedemtionAdapter;
import com.syberia.apis.RedemptionApis;
import com.syberia.apis.UserApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiRedemptionModel;
import com.syberia.models.ApiUserModel;
import com.syberia.models.TableRedeemOptions;
import com.syberia.models.TableTask;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.DeviceUtils;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends BaseActivity and relies on the inherited apiHeaderCall() for the headers of every
 * request made here.
 */
public class RedeemActivity extends BaseActivity {

    private static String TAG = "Redemption Fragment";
    /**
     * Set to this in onCreate and used as the Context for helpers, adapters and intents; it is
     * null until onCreate runs.
     */
    public Context mContext;
    Calendar calendar;
    private RelativeLayout cl_main_redemption_fragment;
    private RecyclerView rv_redeem_list;
    RelativeLayout main_layout;
    private RecyclerView.LayoutManager mLayoutManager;
    private Recycler_RedemtionAdapter mRCredemtionListAdapter;
    private CrownitTextView tv_redeemTotal;
    private CrownitTextView tv_e2r_value;
    private ProgressBar pb_redemptionApi;
    private ProgressBar pb_redemptionProgress;
    private NestedScrollView redemption_scroll;
    private RelativeLayout rl_viewMoreRdm;
    private SessionManager sessionManager;
    private CrownitTextView rf_tv_crownBal;
    private CrownitTextView rf_tv_etrBal;
    /**
     * Last successfully parsed user-details response; written only by currentUserCallBack.
     */
    ApiUserModel.CurrentUser userdata;
    /**
     * Last parsed redeem-options response, written by callback. It stays null until the first
     * response parses, so selectTabView and selectTabViewAllOptions return at once and tab clicks
     * do nothing before then. callback assigns it before checking the response code, so a response
     * with another code still replaces it.
     */
    ApiRedemptionModel.GetRedeemOption data;
    private LinearLayout rf_ll_history;
    private LinearLayout ll_redemptionHistory;
    private AutoLoopLayout mAutoLoopLayout;
    CrownitTextView efn_tv_friends_list;
    private LinearLayout simple_screen;
    private Gson gson;
    private CrownitButton tab_rf_Coupons;
    private CrownitButton tab_rf_Vouchers;
    private CrownitButton tab_rf_Talktime;
    private CrownitTextView tv_rf_noDataMsg;
    private LinearLayout ll_rf_filters;
    private LinearLayout ll_rf_filterAll;
    private LinearLayout ll_rf_filterFashion;
    private LinearLayout ll_rf_filterFood;
    private LinearLayout ll_rf_filterRetail;
    private LinearLayout ll_rf_filterOther;
    private CrownitTextView tv_all_others;
    private CrownitTextView tv_all_fashion;
    private CrownitTextView tv_all_retail;
    private CrownitTextView tv_all_food;
    private CrownitTextView tv_all_filter;
    private LinearLayout ll_rf_slider_screen;
    /**
     * 1 when the category has at least one option, 0 otherwise; callback sets all three from the
     * response sizes and tabSelected reads them to decide which tab buttons appear and which
     * corner shapes they get. They start at 1, so before any response every tab counts as present.
     */
    private int COUPONS_VISIBLE = 1;
    private int VOUCHERS_VISIBLE = 1;
    private int TALKTIME_VISIBLE = 1;
    private int selectedPosition = -1;
    /**
     * Both are created by refreshETR and cancelled and cleared by onStop; only one timer is kept
     * at a time because refreshETR cancels the previous one first.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Subtype filter last applied: 0 all, 1 fashion, 2 retail, 3 food, 4 other, matching the
     * strings compared in the filter loops. The "view more" listeners read it when clicked, not
     * when they were attached.
     */
    private int subtype_global;
    /**
     * Tab last chosen through selectTabView; only its coupon (0) and voucher (1) cases write it,
     * and the filter-row clicks pass it back so a filter stays on the current tab.
     */
    int tabSelected;
    private LinearLayout ll_rf_tabsLay;
    int localCounter = 0;

    /**
     * Looks through StaticData.taskProgress for the first task named "Redeem Crowns", ignoring
     * case, and reports true when that task's status is anything but 1. A null or empty list, or
     * no such task, gives false. Example: status 0 gives true, status 1 gives false. callback uses
     * the result to bring the talktime tab forward.
     */
    private boolean isUserFirstRedemption() {
        boolean isFirstRedemption = false;

        List<TableTask> taskList = StaticData.taskProgress;
        if(taskList != null && !taskList.isEmpty()) {
            if (taskList.size() > 0) {
                for (int i = 0; i < taskList.size(); i++) {
                    TableTask task = taskList.get(i);

                    // A null task name is skipped rather than compared, so tasks without names
                    // never match.
                    if (task.getTaskName() != null && task.getTaskName().equalsIgnoreCase("Redeem Crowns")) {
                        isFirstRedemption = task.getStatus() != 1;

                        // Only the first matching task decides; later tasks with the same name are
                        // not looked at.
                        break;
                    }
                }
            }
        }


        return isFirstRedemption;
    }

    /**
     * Inflates the layout, looks up every view and attaches click and scroll listeners; no request
     * is made here, since loading is left to onResume through the refresh flag set below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window's contents out of screenshots, screen recordings and
        // non-secure displays; it is set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_redeem);

        DeviceUtils deviceUtils = new DeviceUtils();

        // On a rooted device a non-cancelable dialog is shown, but onCreate carries on and the
        // screen is still built beneath it; only the dialog's OK button leaves, by going to the
        // home screen and finishing this activity.
        if(deviceUtils.isDeviceRooted()) {
            showAlertDialogAndExitApp("This device is not supported.");
        }

        gson = new Gson();
        // Makes the first onResume after creation load the options list; onResume clears the flag
        // once it has called getRedemtionList.
        StaticData.isRedemptionRefresh = true;
        mContext = this;
        // Shared session store; its getUserAccountType() result gates the history entries and list
        // item clicks below.
        sessionManager = SessionManager.getInstance(this);

        calendar = Calendar.getInstance();

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The action bar used here is the toolbar installed by setSupportActionBar just above, so
        // these calls must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Redeem");
        // The toolbar's up arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        redemption_scroll = findViewById(R.id.redemption_scroll);
        pb_redemptionApi = findViewById(R.id.pb_redemptionApi);
        main_layout = findViewById(R.id.main_layout);
        rv_redeem_list = findViewById(R.id.rv_redeem_list);
        // With nested scrolling off, the list scrolls as part of the enclosing redemption_scroll,
        // whose listener tracks the banner flag.
        rv_redeem_list.setNestedScrollingEnabled(false);

        cl_main_redemption_fragment = findViewById(R.id.cl_main_redemption_fragment);
        tv_redeemTotal = findViewById(R.id.redeem_total);
        tv_e2r_value = findViewById(R.id.tv_e2r_value);

        // Loaded from the asset path held in StaticData.standerd_font and applied only to the two
        // top balance labels.
        Typeface customFont = Typeface.createFromAsset(mContext.getAssets(), StaticData.standerd_font);
        tv_e2r_value.setTypeface(customFont);
        tv_redeemTotal.setTypeface(customFont);

        rl_viewMoreRdm = findViewById(R.id.rl_viewMoreRdm);
        pb_redemptionProgress = findViewById(R.id.rf_progresBar);

        ll_redemptionHistory = findViewById(R.id.rl_ll_redemptionHistory);
        rf_ll_history = findViewById(R.id.rf_ll_history);
        mAutoLoopLayout = findViewById(R.id.custom_slider);
        efn_tv_friends_list = findViewById(R.id.efn_tv_friends_list);
        rf_tv_crownBal = findViewById(R.id.rf_tv_crownBal);
        rf_tv_etrBal = findViewById(R.id.rf_tv_etrBal);

        //tabs
        ll_rf_tabsLay = findViewById(R.id.ll_rf_tabsLay);
        tab_rf_Coupons = findViewById(R.id.tab_rf_Coupons);
        tab_rf_Vouchers = findViewById(R.id.tab_rf_Vouchers);
        tab_rf_Talktime= findViewById(R.id.tab_rf_Talktime);
        tv_rf_noDataMsg= findViewById(R.id.tv_rf_noDataMsg);

        //filters

        ll_rf_filters= findViewById(R.id.ll_rf_filters);
        ll_rf_filterAll= findViewById(R.id.ll_rf_filterAll);
        ll_rf_filterFashion= findViewById(R.id.ll_rf_filterFashion);
        ll_rf_filterFood= findViewById(R.id.ll_rf_filterFood);
        ll_rf_filterRetail= findViewById(R.id.ll_rf_filterRetail);
        ll_rf_filterOther= findViewById(R.id.ll_rf_filterOther);

        tv_all_others= findViewById(R.id.tv_all_others);
        tv_all_fashion= findViewById(R.id.tv_all_fashion);
        tv_all_retail= findViewById(R.id.tv_all_retail);
        tv_all_food= findViewById(R.id.tv_all_food);
        tv_all_filter= findViewById(R.id.tv_all_filter);

        //slider
        ll_rf_slider_screen = findViewById(R.id.ll_rf_slider_screen);
        simple_screen = findViewById(R.id.screen);

        // These first history listeners only run the login check and open nothing;
        // currentUserCallBack replaces both with listeners that also open HotelBookingHistory, so
        // the history entries lead anywhere only after user details load successfully.
        ll_redemptionHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Account type 3 skips the check; for any other type isUserRegistered decides, and
                // a false result ends the click.
                if(sessionManager.getUserAccountType() != 3) {
                    if (!UserAccountTypeHelper.getInstance().isUserRegistered(mContext, "You need to login to use this feature.", sessionManager))
                        return;
                }
            }
        });

        rf_ll_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(sessionManager.getUserAccountType() != 3) {
                    if (!UserAccountTypeHelper.getInstance().isUserRegistered(mContext, "You need to login to use this feature.", sessionManager))
                        return;
                }
            }
        });

        // Each category tab resets the subtype filter to 0 (all) and then posts a category event;
        // selectTabView does nothing while data is still null, but the event is posted regardless.
        tab_rf_Coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTabView(0, 0);

                LocalyticsHelper.postRedeemCategoryEvent("Coupons", RedeemActivity.this);
            }
        });

        tab_rf_Vouchers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTabView(1, 0);

                LocalyticsHelper.postRedeemCategoryEvent("Vouchers", RedeemActivity.this);
            }
        });

        // Unlike the other two tabs, this one posts both a category event and an option-details
        // event before switching.
        tab_rf_Talktime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The try also covers data.getRedeemOptions() below, which throws while data is
                // still null or when the talktime list is empty; the exception is printed and the
                // click simply ends.
                try {
                    LocalyticsHelper.postRedeemCategoryEvent("Talktime", RedeemActivity.this);
                    LocalyticsHelper.postRedeemOptionDetailsEvent("Talktime","Talktime",RedeemActivity.this);

                    selectTabView(2, 0);

                    TableRedeemOptions redeemOption = data.getRedeemOptions().getTalktime().get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //filter tabs
        ll_rf_filterAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Filter clicks re-run selectTabView on the current tab with subtype ids 0 to 4,
                // the same ids the filter loops and filterTabselected use.
                selectTabView(tabSelected, 0);
            }
        });

        ll_rf_filterFashion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTabView(tabSelected, 1);
            }
        });

        ll_rf_filterRetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTabView(tabSelected, 2);
            }
        });

        ll_rf_filterFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTabView(tabSelected, 3);
            }
        });

        ll_rf_filterOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTabView(tabSelected, 4);
            }
        });


        // Tracks whether the top banner area is still on screen and publishes it in
        // StaticData.isRedemptionBannerVisible.
        redemption_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 250 dp converted to pixels for this screen's density, recomputed on each scroll
                // event; at density 3.0 this is 750 px.
                float scrollTagetVal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());

                // Scrolling past the threshold marks the banner as off screen; scrolling back to
                // or above it sets the flag again.
                if (scrollY > scrollTagetVal) {
                    StaticData.isRedemptionBannerVisible = false;
                } else {
                    StaticData.isRedemptionBannerVisible = true;
                }
            }
        });
    }

    /**
     * Clears the banner flag while the screen is not in the foreground, whatever the scroll
     * position; the scroll listener sets it again only on the next scroll.
     */
    @Override
    public void onPause() {
        super.onPause();
        StaticData.isRedemptionBannerVisible = false;
    }

    /**
     * Order matters: user details are requested, the labels are painted from cached StaticData so
     * values show while the request runs, refreshETR restarts the per-second repaint, and only
     * then is the options list loaded if the refresh flag is set.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Offline, no user-details request is made and the cached values below are all that show.
        if (ConnectionDetector.getInstance(this).isConnectingToInternet()) {

            UserApis APIRequestHandler = new UserApis(null, apiHeaderCall());
            APIRequestHandler.execute(UserApis.USER_DETAILS, currentUserCallBack);
        }

        // StaticData.totalCrown is a String and is shown as-is in both crown labels.
        tv_redeemTotal.setText(StaticData.totalCrown);
        rf_tv_crownBal.setText(StaticData.totalCrown);

        // -2 marks an eligible-to-redeem value not fetched yet; this label shows it as 0, while
        // refreshETR shows "Fetching.." on the other balance label.
        if (StaticData.eligibleToRedeem != -2)
            tv_e2r_value.setText("" + StaticData.eligibleToRedeem);
        else
            tv_e2r_value.setText("0");

        // This label receives the raw value, -2 included; the timer's first tick, scheduled with
        // no delay, rewrites it.
        rf_tv_etrBal.setText("" + StaticData.eligibleToRedeem);

        refreshETR();

        // Runs once per creation because the flag is cleared right after; offline,
        // getRedemtionList requests nothing and the flag is still cleared, so a later resume loads
        // the list only if StaticData.isRedemptionRefresh has been set again.
        if (StaticData.isRedemptionRefresh) {
            getRedemtionList();
            StaticData.isRedemptionRefresh = false;
        }

    }

    /**
     * Slides the list up from 10 pixels below its resting place over one second; setFillAfter
     * keeps it at the end position. Called after "view more" swaps in the longer list.
     */
    private void animateRecyclerView(RecyclerView recyclerView) {
        TranslateAnimation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                10,  // fromYDelta
                0);                // toYDelta
        animate.setDuration(1000);
        animate.setFillAfter(true);
        recyclerView.startAnimation(animate);
    }

    /**
     * Stops the per-second repaint when the screen is no longer visible so the Timer thread stops
     * posting label updates; nulling both lets refreshETR start from nothing on the next onResume.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (timer != null) {
            timer.cancel();
            // purge drops the cancelled tasks from the timer's queue.
            timer.purge();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Restarts a Timer that, from now and then every 1000 ms, repaints the eligible-to-redeem
     * labels from StaticData. The task runs on the Timer's own thread, so the view work is posted
     * with runOnUiThread. Each tick shows the smaller of the crown total and the eligible amount:
     * with totalCrown "12.5" and eligibleToRedeem 20 both labels read 12.5; with eligibleToRedeem
     * 8.25 they read 8.25000.
     */
    public void refreshETR() {
        // Cancelling first keeps a single timer running even though every onResume calls this.
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (RedeemActivity.this == null) return;

                RedeemActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Always five decimals with at least one integer digit; for example 0.5
                        // becomes 0.50000.
                        DecimalFormat formatter = new DecimalFormat("0.00000");

                        // While the value is the -2 marker only the lower label changes;
                        // tv_e2r_value keeps what onResume or currentUserCallBack last wrote.
                        if (StaticData.eligibleToRedeem == -2) {
                            rf_tv_etrBal.setText("Fetching..");
                        } else {
                            // StaticData.totalCrown must hold parseable number text here;
                            // Float.parseFloat throws NumberFormatException otherwise.
                            float totalCrowns = Float.parseFloat(StaticData.totalCrown);
                            // With fewer crowns than the eligible amount, the crown total string
                            // is shown unformatted; otherwise the eligible amount goes through the
                            // five-decimal format.
                            if (totalCrowns < StaticData.eligibleToRedeem) {
                                tv_e2r_value.setText("" + StaticData.totalCrown);
                                rf_tv_etrBal.setText(String.valueOf(StaticData.totalCrown));
                            } else {
                                tv_e2r_value.setText("" + formatter.format(StaticData.eligibleToRedeem));
                                rf_tv_etrBal.setText(String.valueOf(formatter.format(StaticData.eligibleToRedeem)));
                            }
                        }
                    }
                });
            }

        };
        // Delay 0 runs the first repaint at once; with a fixed rate, ticks that fall behind are
        // run back to back to keep the one-second pace.
        timer.scheduleAtFixedRate(timerTask, 0, 1000);

    }

    /**
     * Used when the coupon, voucher and talktime lists are all empty: splits all_options by type,
     * ignoring case, and shows each non-empty group through selectTabViewAllOptions in the order
     * coupon, voucher, talktime. Each call replaces the adapter, so the last non-empty group is
     * what stays listed. Example: 2 coupons and 1 talktime option show coupons first and end on
     * the talktime list.
     */
    private void setTabViewAccToType(List<TableRedeemOptions> type_all_options){

        List<TableRedeemOptions> coupon_options = new ArrayList<>();
        List<TableRedeemOptions> voucher_options = new ArrayList<>();
        List<TableRedeemOptions> talkTime_options = new ArrayList<>();

        for(TableRedeemOptions redeemOption : type_all_options){
            // A type other than coupon, voucher or talktime falls through the switch and is
            // dropped; a null type throws, which callback's catch turns into the error snackbar.
            String redeemType = redeemOption.getType().toLowerCase();

            switch (redeemType){
                case "coupon":
                    coupon_options.add(redeemOption);
                    break;
                case "voucher":
                    voucher_options.add(redeemOption) ;
                    break;
                case "talktime":
                    talkTime_options.add(redeemOption);
                    break;
            }
        }

        if(!coupon_options.isEmpty()){
            selectTabViewAllOptions(0, 0, coupon_options);
        }

        if(!voucher_options.isEmpty()){
                selectTabViewAllOptions(1, 0, voucher_options);
        }

        String talktime_options_size = String.valueOf(talkTime_options.size());
        String coupon_options_size = String.valueOf(coupon_options.size());
        String voucher_options_size = String.valueOf(voucher_options.size());

        if(!talkTime_options.isEmpty()){
                selectTabViewAllOptions(2, 0, talkTime_options);
       }
    }

    /**
     * Only when online: shows a progress dialog that callback dismisses, then requests the redeem
     * options and, alongside them, the user details again. Offline it does nothing and shows
     * nothing.
     */
    public void getRedemtionList() {
        if (ConnectionDetector.getInstance(mContext).isConnectingToInternet()) {

            progressDialog = ProgressDialog.show(this, "", "Please wait...");
            // Cancelable, so the user can back out of the dialog while the requests run; the
            // responses are still handled when they arrive.
            progressDialog.setCancelable(true);

            // The first constructor argument is null and the headers come from apiHeaderCall();
            // GET_REDEEM_OPTIONS selects the request, and callback receives its result as a
            // String.
            RedemptionApis APIRequestHandler = new RedemptionApis(null, apiHeaderCall());

            APIRequestHandler.execute(RedemptionApis.GET_REDEEM_OPTIONS, callback);

            UserApis APIRequestHandler1 = new UserApis(null, apiHeaderCall());
            APIRequestHandler1.execute(UserApis.USER_DETAILS, currentUserCallBack);
        }
    }

    /**
     * True until finish() has been called on this activity; both callbacks use it to ignore
     * responses arriving while it is closing.
     */
    public boolean isActivityExist() {
        return !RedeemActivity.this.isFinishing();
    }

    /**
     * Created by getRedemtionList and dismissed by callback when the options response arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Handles the redeem-options response: it parses the JSON into data, records which categories
     * have options, picks the tab to show, sets up the promotions area and, for a user whose
     * "Redeem Crowns" task is not at status 1, highlights the talktime tab. Any exception in these
     * steps shows an error snackbar instead.
     */
    NetworkInterface callback = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // Dismissed before the other checks, so the dialog closes even when the activity is
            // finishing or the result is empty.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if(RedeemActivity.this.isFinishing())
                return;

            if (!isActivityExist()) {
                return;
            }

            // A null result or the literal text "null" is treated as no response and leaves the
            // screen as it was.
            if (result == null || result.equals("null")) {
                return;
            }

            try {
                data = gson.fromJson(result, ApiRedemptionModel.GetRedeemOption.class);
                // Only response code 1 is acted on; any other code leaves the screen untouched,
                // without a message.
                if (data.getResponseCode() == 1) {

                    // The coupons, vouchers and talktime lists must be present; a missing one
                    // throws and ends in the snackbar. all_options is optional and is checked for
                    // null below.
                    int couponSize = data.getRedeemOptions().getCoupons().size();
                    int vouchersSize = data.getRedeemOptions().getVouchers().size();
                    int talktimeSize = data.getRedeemOptions().getTalktime().size();
                    int type_all_options_size = 0;

                    if(data.getRedeemOptions().getAll_options() != null) {
                        type_all_options_size = data.getRedeemOptions().getAll_options().size();
                    }

                    if (couponSize > 0) {
                        COUPONS_VISIBLE =1;
                    } else {
                        COUPONS_VISIBLE =0;
                    }

                    if(type_all_options_size<0){
                        ll_rf_tabsLay.setVisibility(View.GONE);
                        ll_rf_filters.setVisibility(View.GONE);
                    }

                    if (vouchersSize > 0) {
                        VOUCHERS_VISIBLE=1;

                    } else {
                        VOUCHERS_VISIBLE=0;
                    }

                    if (talktimeSize > 0) {
                        TALKTIME_VISIBLE=1;
                    } else {
                        TALKTIME_VISIBLE=0;
                    }

                    // Tab priority is coupons, then vouchers, then talktime, then the all_options
                    // grouping; with no options at all the tab row is hidden. Example: 0 coupons
                    // and 3 vouchers open the voucher tab with no subtype filter.
                    if (couponSize > 0) {
                        ll_rf_tabsLay.setVisibility(View.VISIBLE);
                        selectTabView(0, 0);
                    } else if (vouchersSize > 0) {
                        ll_rf_tabsLay.setVisibility(View.VISIBLE);
                        selectTabView(1, 0);
                    } else if (talktimeSize > 0) {
                        ll_rf_tabsLay.setVisibility(View.VISIBLE);
                        selectTabView(2, 0);
                    } else if(type_all_options_size > 0 ){
                        setTabViewAccToType(data.getRedeemOptions().getAll_options());
                    } else {
                        ll_rf_tabsLay.setVisibility(View.GONE);
                    }

                    // The loading bar goes away whichever branch ran above.
                    pb_redemptionProgress.setVisibility(View.GONE);

                    // showPromotions 1 swaps the plain header for the slider screen; the slider
                    // itself is shown and filled only when the promotions list is non-empty, and
                    // any other value keeps the plain header.
                    if (data.getPromotionsRedeemList().getShowPromotions() == 1) {
                        simple_screen.setVisibility(View.GONE);
                        ll_rf_slider_screen.setVisibility(View.VISIBLE);

                        if (data.getPromotionsRedeemList().getPromotions().size() > 0) {
                            mAutoLoopLayout.setVisibility(View.VISIBLE);
                            CommonFunctions.setPromotionalSlider(mContext,
                                    mAutoLoopLayout, data.getPromotionsRedeemList().getPromotions(), "Redemption", 0, true);
                        }
                    } else {
                        simple_screen.setVisibility(View.VISIBLE);
                        ll_rf_slider_screen.setVisibility(View.GONE);
                    }

                    // When talktime options exist, the talktime tab button is styled as selected
                    // for such a user. tabSelected(2) changes only the tab buttons, so the list
                    // chosen above stays as it is.
                    if(RedeemActivity.this.isUserFirstRedemption()) {
                        if (talktimeSize > 0) {
                            ll_rf_tabsLay.setVisibility(View.VISIBLE);
                            tabSelected(2);
                        }
                    }
                }
            } catch (Exception e) {
               e.printStackTrace();
                // Parse or data errors from any step above end here, with the message shown on the
                // root layout.
                new SnackbarHelper(cl_main_redemption_fragment, "We apologise something went wrong. Please try again.",
                        SnackbarHelper.duration(0));
            }
        }
    };

    /**
     * Shows one category, 0 coupons, 1 vouchers, 2 talktime, with subtypeID filtering coupons and
     * vouchers (0 all, 1 fashion, 2 retail, 3 food, 4 other). It styles the tab buttons, builds
     * the filtered list, shows the empty message when needed, and installs a new layout manager
     * and adapter on each call. The item and "view more" listeners are attached again to the new
     * adapter, so the latest call decides what they do.
     */
    public void selectTabView(int selectedTab, int subtypeID) {
        if(data == null)
            return;

        // Stored for the "view more" listener, which filters again when clicked.
        subtype_global= subtypeID;

        List<TableRedeemOptions> optionsArrayList = new ArrayList<>();
        int optionsCount = 0;
        try {
            List<TableRedeemOptions> options = new ArrayList<>();

            // A tab value outside 0 to 2 leaves options empty; the empty message then reads "No
            // Talktime available", since only 0 and 1 have their own texts.
            switch (selectedTab) {
                case 0:
                    tabSelected = 0;
                    tabSelected(0);
                    ll_rf_filters.setVisibility(View.GONE);
                    options = data.getRedeemOptions().getCoupons();
                    break;
                case 1:
                    tabSelected = 1;
                    tabSelected(1);
                    ll_rf_filters.setVisibility(View.GONE);
                    options = data.getRedeemOptions().getVouchers();
                    break;

                // This case does not write tabSelected, so after showing talktime it keeps the
                // previous coupon or voucher value.
                case 2:
                    tabSelected(2);
                    ll_rf_filters.setVisibility(View.GONE);
                    options = data.getRedeemOptions().getTalktime();
                    break;

            }

            // Talktime is listed unfiltered; coupons and vouchers go through the subtype filter
            // and the filter-row highlight.
            if(selectedTab == 2){
                optionsArrayList.addAll(options);
            }else {
                // With any filter other than 0, each option needs a non-null subtype; a null one
                // throws inside the try, and the adapter is then built from the options collected
                // so far. A subtypeID outside 0 to 4 matches no case and lists nothing.
                for (TableRedeemOptions option : options) {
                    switch (subtypeID) {
                        case 0:
                            optionsArrayList.add(option);
                            // continue inside the switch moves straight on to the next option, so
                            // here it acts as a break.
                            continue;
                        case 1:
                            if (option.getSubType().equalsIgnoreCase("fashion"))
                                optionsArrayList.add(option);
                            continue;
                        case 2:
                            if (option.getSubType().equalsIgnoreCase("retail"))
                                optionsArrayList.add(option);
                            continue;
                        case 3:
                            if (option.getSubType().equalsIgnoreCase("food"))
                                optionsArrayList.add(option);
                            continue;
                        case 4:
                            if (option.getSubType().equalsIgnoreCase("other"))
                                optionsArrayList.add(option);
                            continue;
                    }
                }
                // Highlights the filter matching subtypeID; ids outside 0 to 4 highlight "all".
                filterTabselected(subtypeID);
            }

            optionsCount = optionsArrayList.size();

            // The message shows only for an empty list, and its text is picked by tab.
            tv_rf_noDataMsg.setVisibility(optionsArrayList.size() == 0 ? View.VISIBLE : View.GONE);
            if(optionsArrayList.size() == 0)
                tv_rf_noDataMsg.setText(selectedTab == 0 ? "No Coupons available" :
                        selectedTab == 1 ? "No Voucher available" : "No Talktime available");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new vertical layout manager on each call, paired with the new adapter below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_redeem_list.setLayoutManager(layoutManager);

        // Threshold for offering "view more": it appears, with the orange background, only when
        // the filtered list has more entries than this count. Example: 7 filtered coupons and a
        // count of 5 show it; 5 or fewer hide it and clear its background.
        int topRedemOptionsCount = data.getTopRedeemOptionsCount();

        // Besides the filtered list, the adapter receives the full redeem options object and the
        // tab index.
        mRCredemtionListAdapter = new Recycler_RedemtionAdapter(mContext, data.getRedeemOptions(),
                selectedTab, optionsArrayList);
        rv_redeem_list.setAdapter(mRCredemtionListAdapter);
        // "view more" is offered only when the list is longer than the top options count
        rl_viewMoreRdm.setVisibility(optionsCount > topRedemOptionsCount ? View.VISIBLE : View.GONE);
        rl_viewMoreRdm.setBackgroundColor(optionsCount > topRedemOptionsCount?getResources().getColor(R.color.orange):getResources().getColor(android.R.color.transparent));

        mRCredemtionListAdapter.SetOnItemClickListener(new Recycler_RedemtionAdapter.OnItemClickListener() {
            public void onItemClick(View view, int position) {

                // Same login gate as the history entries: account type 3 passes straight through.
                if(sessionManager.getUserAccountType() != 3) {
                    if (!UserAccountTypeHelper.getInstance().isUserRegistered(mContext, "You need to login to use this feature.", sessionManager))
                        return;
                }

                // The item is read back from the current adapter by position; a null item ends the
                // click.
                TableRedeemOptions redeemOption = mRCredemtionListAdapter.getItem(position);

                if (redeemOption == null) {
                    return;
                }

                String type = redeemOption.getType();
                String optionName= redeemOption.getName();

                // Event label: coupon gives "Coupons", voucher gives "Voucher", and every other
                // type, Landline and DTH included, gives "Talktime".
                LocalyticsHelper.postRedeemOptionDetailsEvent(optionName,
                        type.equalsIgnoreCase("coupon")?"Coupons":type.equalsIgnoreCase("voucher")?"Voucher":"Talktime", RedeemActivity.this);

                // Talktime, Landline and DTH options, matched ignoring case, open
                // RedeemTalktimeActivity with an outletId chosen by type; every other type opens
                // RedeemDetailsActivity. Both receive redeemId as a String, the raw type and the
                // option name.
                if (type.equalsIgnoreCase("talktime") ||
                        type.equalsIgnoreCase("Landline") || type.equalsIgnoreCase("DTH")) {
                    Intent intent = new Intent(mContext, RedeemTalktimeActivity.class);
                    intent.putExtra("redeemId", "" + redeemOption.getRedeemId());//redeemId
                    intent.putExtra("redeemType", type);//type
                    intent.putExtra("redeemOptionName", optionName);

                    if (redeemOption.getType().equalsIgnoreCase("talktime"))
                        intent.putExtra("outletId", 26460);
                    else if(redeemOption.getType().equalsIgnoreCase("Landline"))
                        intent.putExtra("outletId", 28870);
                    else if(redeemOption.getType().equalsIgnoreCase("DTH"))
                        intent.putExtra("outletId", 28871);

                    startActivity(intent);
                } else {

                    Intent intent = new Intent(mContext, RedeemDetailsActivity.class);
                    intent.putExtra("redeemId", "" + redeemOption.getRedeemId());
                    intent.putExtra("redeemType", type);
                    intent.putExtra("redeemOptionName", optionName);
                    startActivity(intent);
                }
            }
        });

        // Expands the list once: rebuilds the whole category for the tab captured from this call,
        // filters it with subtype_global as it stands at click time, refreshes the current adapter
        // in place and then hides itself. It is offered again only when selectTabView or
        // selectTabViewAllOptions runs again.
        rl_viewMoreRdm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<TableRedeemOptions> tableRedeemOptionsAll = new ArrayList<TableRedeemOptions>();
                // The category is read from data as it is at click time, which a later options
                // response may have replaced.
                switch (selectedTab) {
                    case 0:
                        tableRedeemOptionsAll.addAll(data.getRedeemOptions().getCoupons());
                        break;
                    case 1:
                        tableRedeemOptionsAll.addAll(data.getRedeemOptions().getVouchers());
                        break;
                    case 2:
                        tableRedeemOptionsAll.addAll(data.getRedeemOptions().getTalktime());
                        break;
                }

                List<TableRedeemOptions> optionsArrayList = new ArrayList<>();
                if(selectedTab == 2){
                    optionsArrayList.addAll(tableRedeemOptionsAll);
                }else {
                    for (TableRedeemOptions option : tableRedeemOptionsAll) {
                        switch (subtype_global) {
                            case 0:
                                optionsArrayList.add(option);
                                continue;
                            case 1:
                                if (option.getSubType().equalsIgnoreCase("fashion"))
                                    optionsArrayList.add(option);
                                continue;
                            case 2:
                                if (option.getSubType().equalsIgnoreCase("retail"))
                                    optionsArrayList.add(option);
                                continue;
                            case 3:
                                if (option.getSubType().equalsIgnoreCase("food"))
                                    optionsArrayList.add(option);
                                continue;
                            case 4:
                                if (option.getSubType().equalsIgnoreCase("other"))
                                    optionsArrayList.add(option);
                                continue;
                        }
                    }
                }

                // The refresh goes to mRCredemtionListAdapter, the adapter set by the most recent
                // call, and is skipped when the list has no adapter attached.
                if (rv_redeem_list != null) {
                    if (rv_redeem_list.getAdapter() != null) {
                        mRCredemtionListAdapter.refreshData(data.getRedeemOptions(), selectedTab, optionsArrayList);
                        mRCredemtionListAdapter.notifyDataSetChanged();
                    }
                }
                // The slide-in runs whether or not the refresh happened.
                animateRecyclerView(rv_redeem_list);

                rl_viewMoreRdm.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                rl_viewMoreRdm.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Like selectTabView, but the list comes from the caller, i.e. a type group from all_options.
     * tabSelected is not updated here. Its "view more" reloads from the list passed in.
     */
    public void selectTabViewAllOptions(int selectedTab, int subtypeID, List<TableRedeemOptions> tableRedeemOptionsAll) {
        // data is still needed for the adapter and the top-options count, even though the list
        // comes from the caller.
        if(data == null)
            return;

        // Reset here too, so a later "view more" filters with this call's subtypeID.
        subtype_global= subtypeID;

        List<TableRedeemOptions> optionsArrayList = new ArrayList<>();
        try {
            List<TableRedeemOptions> options = new ArrayList<>();

            // All three cases use the caller's list; they differ only in how tabSelected styles
            // the tab buttons.
            switch (selectedTab) {
                case 0:
                    ll_rf_filters.setVisibility(View.GONE);
                    tabSelected(selectedTab);
                    options = tableRedeemOptionsAll;
                    break;
                case 1:
                    ll_rf_filters.setVisibility(View.GONE);
                    tabSelected(selectedTab);
                    options = tableRedeemOptionsAll;
                    break;

                case 2:
                    tabSelected(2);
                    ll_rf_filters.setVisibility(View.GONE);
                    options = tableRedeemOptionsAll;
                    break;

            }

            // For talktime the empty message is hidden even when the list is empty. For coupons
            // and vouchers the text is set every time but shown only when nothing matched; other
            // tab values change neither.
            if(selectedTab == 2){
                optionsArrayList.addAll(options);
                tv_rf_noDataMsg.setVisibility(View.GONE);
            }else if (selectedTab == 0 || selectedTab == 1) {
                for (TableRedeemOptions option : options) {
                    switch (subtypeID) {
                        case 0:
                            optionsArrayList.add(option);
                            continue;
                        case 1:
                            if (option.getSubType().equalsIgnoreCase("fashion"))
                                optionsArrayList.add(option);
                            continue;
                        case 2:
                            if (option.getSubType().equalsIgnoreCase("retail"))
                                optionsArrayList.add(option);
                            continue;
                        case 3:
                            if (option.getSubType().equalsIgnoreCase("food"))
                                optionsArrayList.add(option);
                            continue;
                        case 4:
                            if (option.getSubType().equalsIgnoreCase("other"))
                                optionsArrayList.add(option);
                            continue;
                    }
                }
                // Highlights the filter matching subtypeID, as in selectTabView.
                filterTabselected(subtypeID);

                tv_rf_noDataMsg.setVisibility(optionsArrayList.size() == 0 ? View.VISIBLE : View.GONE);
                tv_rf_noDataMsg.setText(selectedTab == 0 ? "No Coupons available" : "No Voucher available");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_redeem_list.setLayoutManager(layoutManager);

        mRCredemtionListAdapter = new Recycler_RedemtionAdapter(mContext, data.getRedeemOptions(),
                selectedTab, optionsArrayList);
        rv_redeem_list.setAdapter(mRCredemtionListAdapter);

        int topRedemOptionsCount = data.getTopRedeemOptionsCount();

        // "view more" is offered only when the list is longer than the top options count
        rl_viewMoreRdm.setVisibility(optionsArrayList.size() > topRedemOptionsCount ? View.VISIBLE : View.GONE);
        // Same rule as in selectTabView: shown with the orange background only when the list is
        // longer than the top-options count.
        rl_viewMoreRdm.setBackgroundColor(optionsArrayList.size() > topRedemOptionsCount?getResources().getColor(R.color.orange):getResources().getColor(android.R.color.transparent));

        // Item clicks use the same login gate, event labels and routing as in selectTabView.
        mRCredemtionListAdapter.SetOnItemClickListener(new Recycler_RedemtionAdapter.OnItemClickListener() {
            public void onItemClick(View view, int position) {

                if(sessionManager.getUserAccountType() != 3) {
                    if (!UserAccountTypeHelper.getInstance().isUserRegistered(mContext, "You need to login to use this feature.", sessionManager))
                        return;
                }

                TableRedeemOptions redeemOption = mRCredemtionListAdapter.getItem(position);

                if (redeemOption == null) {
                    return;
                }

                String type = redeemOption.getType();
                String optionName= redeemOption.getName();

                LocalyticsHelper.postRedeemOptionDetailsEvent(optionName,
                        type.equalsIgnoreCase("coupon")?"Coupons":type.equalsIgnoreCase("voucher")?"Voucher":"Talktime", RedeemActivity.this);

                if (type.equalsIgnoreCase("talktime") ||
                        type.equalsIgnoreCase("Landline") || type.equalsIgnoreCase("DTH")) {
                    Intent intent = new Intent(mContext, RedeemTalktimeActivity.class);
                    intent.putExtra("redeemId", "" + redeemOption.getRedeemId());//redeemId
                    intent.putExtra("redeemType", type);//type
                    intent.putExtra("redeemOptionName", optionName);

                    if (redeemOption.getType().equalsIgnoreCase("talktime"))
                        intent.putExtra("outletId", 26460);
                    else if(redeemOption.getType().equalsIgnoreCase("Landline"))
                        intent.putExtra("outletId", 28870);
                    else if(redeemOption.getType().equalsIgnoreCase("DTH"))
                        intent.putExtra("outletId", 28871);

                    startActivity(intent);
                } else {

                    Intent intent = new Intent(mContext, RedeemDetailsActivity.class);
                    intent.putExtra("redeemId", "" + redeemOption.getRedeemId());
                    intent.putExtra("redeemType", type);
                    intent.putExtra("redeemOptionName", optionName);
                    startActivity(intent);
                }
            }
        });

        // Unlike the version in selectTabView, this one filters by subtype_global for every tab,
        // talktime included; with subtype_global 0, as setTabViewAccToType passes, everything in
        // the caller's list is kept.
        rl_viewMoreRdm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<TableRedeemOptions> optionsArrayList = new ArrayList<>();

                for (TableRedeemOptions option : tableRedeemOptionsAll) {
                    switch (subtype_global) {
                        case 0:
                            optionsArrayList.add(option);
                            continue;
                        case 1:
                            if (option.getSubType().equalsIgnoreCase("fashion"))
                                optionsArrayList.add(option);
                            continue;
                        case 2:
                            if (option.getSubType().equalsIgnoreCase("retail"))
                                optionsArrayList.add(option);
                            continue;
                        case 3:
                            if (option.getSubType().equalsIgnoreCase("food"))
                                optionsArrayList.add(option);
                            continue;
                        case 4:
                            if (option.getSubType().equalsIgnoreCase("other"))
                                optionsArrayList.add(option);
                            continue;
                    }
                }

                if (rv_redeem_list != null) {
                    if (rv_redeem_list.getAdapter() != null) {
                        mRCredemtionListAdapter.refreshData(data.getRedeemOptions(), selectedTab, optionsArrayList);
                        mRCredemtionListAdapter.notifyDataSetChanged();
                    }
                }
                animateRecyclerView(rv_redeem_list);

                rl_viewMoreRdm.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                rl_viewMoreRdm.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Shows a dialog that back or an outside touch can't dismiss; its only button goes to the home
     * screen and finishes this activity.
     */
    public void showAlertDialogAndExitApp(String message)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle("Alert");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);

        // FLAG_FULLSCREEN on the dialog's window hides the status bar while it shows.
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();

                // An ACTION_MAIN intent with CATEGORY_HOME brings up the home screen;
                // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                // Only this activity is finished; other activities in the task are left alone.
                finish();
            }
        });

        alertDialog.show();
    }

    /**
     * Handles the user-details response, requested by onResume and by getRedemtionList. On
     * response code 1 it installs the working history listeners, writes the crown total and
     * eligible amount to the labels and to StaticData, where refreshETR picks them up on its next
     * tick, and posts a session event once.
     */
    NetworkInterface currentUserCallBack = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // The spinner is hidden before any check, so it goes away even when the response is
            // ignored.
            pb_redemptionApi.setVisibility(View.GONE);

            if (!isActivityExist()) {
                return;
            }

            // A null result or the text "null" leaves everything as it was, including the
            // check-only history listeners.
            if (result == null || result.equals("null")) {

                return;
            }

            try {
                userdata = gson.fromJson(result, ApiUserModel.CurrentUser.class);

                if (userdata.getResponseCode() == 1) {
                    // Replaces the check-only listeners from onCreate; after the same gate, both
                    // entries now open HotelBookingHistory with tab 1.
                    ll_redemptionHistory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(sessionManager.getUserAccountType() != 3) {
                                if (!UserAccountTypeHelper.getInstance().isUserRegistered(mContext, "You need to login to use this feature.", sessionManager))
                                    return;
                            }

                            Intent intent=new Intent(mContext, HotelBookingHistory.class);
                            intent.putExtra("tab", 1);
                            startActivity(intent);
                        }
                    });

                    rf_ll_history.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(sessionManager.getUserAccountType() != 3) {
                                if (!UserAccountTypeHelper.getInstance().isUserRegistered(mContext, "You need to login to use this feature.", sessionManager))
                                    return;
                            }

                            Intent intent=new Intent(mContext, HotelBookingHistory.class);
                            intent.putExtra("tab", 1);
                            startActivity(intent);
                        }
                    });

                    // getTotalCrown() yields a String, shown and stored as-is.
                    String totalCrown = userdata.getCurrentUser().getTotalCrown();
                    float eligibleToRedeem = userdata.getCurrentUser().getCurrentE2r();

                    tv_redeemTotal.setText("" + totalCrown);
                    // Written with plain float-to-text conversion, so 12.5 shows as 12.5; the next
                    // timer tick reformats it to 12.50000 when the crown total is at least that
                    // large.
                    tv_e2r_value.setText("" + eligibleToRedeem);
                    rf_tv_crownBal.setText("" + totalCrown);
                    rf_tv_etrBal.setText("" + eligibleToRedeem);
                    // Storing these in StaticData lets refreshETR and a later onResume show them
                    // without another request.
                    StaticData.eligibleToRedeem  = userdata.getCurrentUser().getCurrentE2r();
                    StaticData.totalCrown  = String.valueOf(userdata.getCurrentUser().getTotalCrown());

                // The counter value is copied only when the response flags it with 1; otherwise
                // StaticData.counterETRValue keeps its old value.
                if(userdata.getCurrentUser().getIsE2rCounter() == 1) {
                    StaticData.counterETRValue = userdata.getCurrentUser().getE2rCounterValue();
                }

                    // StaticData.sessionTag makes the event fire once: the first success sets it
                    // to 1, and later responses skip it until something sets it back to 0.
                    if(StaticData.sessionTag == 0) {
                        LocalyticsHelper.postUserRedeemEvent(RedeemActivity.this);
                        StaticData.sessionTag = 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Highlights one filter in the row: the chosen filter gets background and text color #8cbd3f,
     * the rest background #EFEFF4 and text #3A3A39. Ids 0 to 4 mean all, fashion, retail, food and
     * other; any other id falls to default, which looks the same as 0.
     */
    public void filterTabselected(int subtypeId) {
        switch (subtypeId){

            case 4:
                ll_rf_filterAll.setBackgroundColor(Color.parseColor("#EFEFF4"));
                ll_rf_filterFood.setBackgroundColor(Color.parseColor("#EFEFF4"));
                ll_rf_filterRetail.setBackgroundColor(Color.parseColor("#EFEFF4"));
                ll_rf_filterFashion.setBackgroundColor(Color.parseColor("#EFEFF4"));
                ll_rf_filterOther.setBackgroundColor(Color.parseColor("#8cbd3f"));
                tv_all_filter.setTextColor(Color.parseColor("#3A3A39"));
                tv_all_food.setTextColor(Color.parseColor("#3A3A39"));
                tv_all_retail.setTextColor(Color.parseColor("#3A3A39"));
                tv_all_fashion.setTextColor(Color.parseColor("#3A3A39"));
                tv_all_others.setTextColor(Color.parseColor("#8cbd3f"));
                break;

            case 3:
                ll_rf_filterAll.setBackgroundColor(Color.parseColor("#EFEFF4"));
                ll_rf_filterFood.setBackgroundColor(Color.parseColor("#8cbd3f"));
                ll_rf_filterRetail.setBackgroundColor(Color.parseColor("#EFEFF4"));
                ll_rf_filterFashion.setBackgroundColor(Color.parseColor("#EFEFF4"));
                ll_rf_filterOther.setBackgroundColor(Color.parseColor("#EFEFF4"));
                tv_all_filter.setTextColor(Color.parseColor("#3A3A39"));
                tv_all_food.setTextColor(Color.parseColor("#8cbd3f"));
                tv_all_retail.setTextColor(Color.parseColor("#3A3A39"));
                tv_all_fashion.setTextColor(Color.parseColor("#3A3A39"));
                tv_all_others.setTextColor(Color.parseColor("#3A3A39"));
                break;

            case 2:
                ll_rf_filterAll.setBackgroundColor(Color.parseColor("#EFEFF4"));
                ll_rf_filterFood.setBackgroundColor(Color.parseColor("#EFEFF4"));
                ll_rf_filterRetail.setBackgroundColor(Color.parseColor("#8cbd3f"));
                ll_rf_filterFashion.setBackgroundColor(Color.parseColor("#EFEFF4"));
                ll_rf_filterOther.setBackgroundColor(Color.parseColor("#EFEFF4"));
                tv_all_filter.setTextColor(Color.parseColor("#3A3A39"));
                tv_all_food.setTextColor(Color.parseColor("#3A3A39"));
                tv_all_retail.setTextColor(Color.parseColor("#8cbd3f"));
                tv_all_fashion.setTextColor(Color.parseColor("#3A3A39"));
                tv_all_others.setTextColor(Color.parseColor("#3A3A39"));
                break;

            case 1:
                ll_rf_filterAll.setBackgroundColor(Color.parseColor("#EFEFF4"));
                ll_rf_filterFood.setBackgroundColor(Color.parseColor("#EFEFF4"));
                ll_rf_filterRetail.setBackgroundColor(Color.parseColor("#EFEFF4"));
                ll_rf_filterFashion.setBackgroundColor(Color.parseColor("#8cbd3f"));
                ll_rf_filterOther.setBackgroundColor(Color.parseColor("#EFEFF4"));
                tv_all_filter.setTextColor(Color.parseColor("#3A3A39"));
                tv_all_food.setTextColor(Color.parseColor("#3A3A39"));
                tv_all_retail.setTextColor(Color.parseColor("#3A3A39"));
                tv_all_fashion.setTextColor(Color.parseColor("#8cbd3f"));
                tv_all_others.setTextColor(Color.parseColor("#3A3A39"));
                break;

            case 0:
                ll_rf_filterAll.setBackgroundColor(Color.parseColor("#8cbd3f"));
                ll_rf_filterFood.setBackgroundColor(Color.parseColor("#EFEFF4"));
                ll_rf_filterRetail.setBackgroundColor(Color.parseColor("#EFEFF4"));
                ll_rf_filterFashion.setBackgroundColor(Color.parseColor("#EFEFF4"));
                ll_rf_filterOther.setBackgroundColor(Color.parseColor("#EFEFF4"));
                tv_all_filter.setTextColor(Color.parseColor("#8cbd3f"));
                tv_all_food.setTextColor(Color.parseColor("#3A3A39"));
                tv_all_retail.setTextColor(Color.parseColor("#3A3A39"));
                tv_all_fashion.setTextColor(Color.parseColor("#3A3A39"));
                tv_all_others.setTextColor(Color.parseColor("#3A3A39"));
                break;

            default:
                ll_rf_filterAll.setBackgroundColor(Color.parseColor("#8cbd3f"));
                ll_rf_filterFood.setBackgroundColor(Color.parseColor("#EFEFF4"));
                ll_rf_filterRetail.setBackgroundColor(Color.parseColor("#EFEFF4"));
                ll_rf_filterFashion.setBackgroundColor(Color.parseColor("#EFEFF4"));
                ll_rf_filterOther.setBackgroundColor(Color.parseColor("#EFEFF4"));
                tv_all_filter.setTextColor(Color.parseColor("#8cbd3f"));
                tv_all_food.setTextColor(Color.parseColor("#3A3A39"));
                tv_all_retail.setTextColor(Color.parseColor("#3A3A39"));
                tv_all_fashion.setTextColor(Color.parseColor("#3A3A39"));
                tv_all_others.setTextColor(Color.parseColor("#3A3A39"));
                break;
        }

    }

    /**
     * Styles and shows the tab buttons for the tab at index (0 coupons, 1 vouchers, 2 talktime,
     * anything else treated as 0), using the *_VISIBLE flags of the other two categories. The
     * selected button is always made visible with a tab_*_yellow_* drawable and white text, the
     * others get tab_*_white_* drawables and black_text, and buttons of empty categories are set
     * GONE. Corner shapes follow position, not category: leftmost visible gets a left-round
     * drawable, rightmost a right-round one, middle no-round, and a lone button tab_yellow_round.
     */
    public void tabSelected (int index) {
        switch (index){
            case 2:
                // Talktime selected: coupons and vouchers appear only if they have options;
                // TALKTIME_VISIBLE is not consulted since this is the tab being shown.
                if (COUPONS_VISIBLE == 1 && VOUCHERS_VISIBLE == 1) {
                    tab_rf_Coupons.setVisibility(View.VISIBLE);
                    tab_rf_Vouchers.setVisibility(View.VISIBLE);
                    tab_rf_Talktime.setVisibility(View.VISIBLE);

                    tab_rf_Talktime.setBackgroundResource(R.drawable.tab_talktime_yellow_right_round);
                    tab_rf_Talktime.setTextColor(getResources().getColor(R.color.white));
                    tab_rf_Coupons.setBackgroundResource(R.drawable.tab_coupons_white_left_round);
                    tab_rf_Coupons.setTextColor(getResources().getColor(R.color.black_text));
                    tab_rf_Vouchers.setBackgroundResource(R.drawable.tab_vouchers_white_no_round);
                    tab_rf_Vouchers.setTextColor(getResources().getColor(R.color.black_text));

                } else if (COUPONS_VISIBLE == 1 && VOUCHERS_VISIBLE == 0) {
                    tab_rf_Coupons.setVisibility(View.VISIBLE);
                    tab_rf_Talktime.setVisibility(View.VISIBLE);

                    tab_rf_Talktime.setBackgroundResource(R.drawable.tab_talktime_yellow_right_round);
                    tab_rf_Talktime.setTextColor(getResources().getColor(R.color.white));
                    tab_rf_Coupons.setBackgroundResource(R.drawable.tab_coupons_white_left_round);
                    tab_rf_Coupons.setTextColor(getResources().getColor(R.color.black_text));
                    tab_rf_Vouchers.setVisibility(View.GONE);

                } else if (COUPONS_VISIBLE == 0 && VOUCHERS_VISIBLE == 1) {
                    tab_rf_Vouchers.setVisibility(View.VISIBLE);
                    tab_rf_Talktime.setVisibility(View.VISIBLE);

                    tab_rf_Talktime.setBackgroundResource(R.drawable.tab_talktime_yellow_right_round);
                    tab_rf_Talktime.setTextColor(getResources().getColor(R.color.white));
                    tab_rf_Coupons.setVisibility(View.GONE);
                    // Vouchers is leftmost here, so it takes the coupons left-round drawable.
                    tab_rf_Vouchers.setBackgroundResource(R.drawable.tab_coupons_white_left_round);
                    tab_rf_Vouchers.setTextColor(getResources().getColor(R.color.black_text));

                } else {
                    tab_rf_Talktime.setVisibility(View.VISIBLE);

                    // Alone in the row, talktime takes the fully rounded drawable.
                    tab_rf_Talktime.setBackgroundResource(R.drawable.tab_yellow_round);
                    tab_rf_Talktime.setTextColor(getResources().getColor(R.color.white));
                    tab_rf_Vouchers.setVisibility(View.GONE);
                    tab_rf_Coupons.setVisibility(View.GONE);
                }

                break;
            case 1:
                if (COUPONS_VISIBLE == 1 && TALKTIME_VISIBLE == 1) {
                    tab_rf_Coupons.setVisibility(View.VISIBLE);
                    tab_rf_Vouchers.setVisibility(View.VISIBLE);
                    tab_rf_Talktime.setVisibility(View.VISIBLE);

                    tab_rf_Vouchers.setBackgroundResource(R.drawable.tab_vouchers_yellow_no_round);
                    tab_rf_Vouchers.setTextColor(getResources().getColor(R.color.white));
                    tab_rf_Coupons.setBackgroundResource(R.drawable.tab_coupons_white_left_round);
                    tab_rf_Coupons.setTextColor(getResources().getColor(R.color.black_text));
                    tab_rf_Talktime.setBackgroundResource(R.drawable.tab_talktime_white_right_round);
                    tab_rf_Talktime.setTextColor(getResources().getColor(R.color.black_text));

                } else if (COUPONS_VISIBLE == 1 && TALKTIME_VISIBLE == 0) {
                    tab_rf_Coupons.setVisibility(View.VISIBLE);
                    tab_rf_Vouchers.setVisibility(View.VISIBLE);

                    // With talktime absent, vouchers is the rightmost button and takes the
                    // talktime right-round drawable.
                    tab_rf_Vouchers.setBackgroundResource(R.drawable.tab_talktime_yellow_right_round);
                    tab_rf_Vouchers.setTextColor(getResources().getColor(R.color.white));
                    tab_rf_Coupons.setBackgroundResource(R.drawable.tab_coupons_white_left_round);
                    tab_rf_Coupons.setTextColor(getResources().getColor(R.color.black_text));
                    tab_rf_Talktime.setVisibility(View.GONE);

                } else if (COUPONS_VISIBLE == 0 && TALKTIME_VISIBLE == 1) {
                    tab_rf_Vouchers.setVisibility(View.VISIBLE);

                    // With coupons absent, vouchers becomes leftmost and takes the coupons
                    // left-round drawable; this branch leaves the talktime button's visibility as
                    // it was.
                    tab_rf_Vouchers.setBackgroundResource(R.drawable.tab_coupons_yellow_left_round);
                    tab_rf_Vouchers.setTextColor(getResources().getColor(R.color.white));
                    tab_rf_Coupons.setVisibility(View.GONE);
                    tab_rf_Talktime.setBackgroundResource(R.drawable.tab_talktime_white_right_round);
                    tab_rf_Talktime.setTextColor(getResources().getColor(R.color.black_text));

                } else {
                    tab_rf_Vouchers.setVisibility(View.VISIBLE);

                    tab_rf_Vouchers.setBackgroundResource(R.drawable.tab_yellow_round);
                    tab_rf_Vouchers.setTextColor(getResources().getColor(R.color.white));
                    tab_rf_Talktime.setVisibility(View.GONE);
                    tab_rf_Coupons.setVisibility(View.GONE);
                }
                break;
            // Any index other than 1 and 2 is styled as the coupon tab.
            case 0:
            default:
                if (VOUCHERS_VISIBLE == 1 && TALKTIME_VISIBLE == 1) {
                    tab_rf_Coupons.setVisibility(View.VISIBLE);
                    tab_rf_Vouchers.setVisibility(View.VISIBLE);
                    tab_rf_Talktime.setVisibility(View.VISIBLE);

                    tab_rf_Coupons.setBackgroundResource(R.drawable.tab_coupons_yellow_left_round);
                    tab_rf_Coupons.setTextColor(getResources().getColor(R.color.white));
                    tab_rf_Vouchers.setBackgroundResource(R.drawable.tab_vouchers_white_no_round);
                    tab_rf_Vouchers.setTextColor(getResources().getColor(R.color.black_text));
                    tab_rf_Talktime.setBackgroundResource(R.drawable.tab_talktime_white_right_round);
                    tab_rf_Talktime.setTextColor(getResources().getColor(R.color.black_text));

                } else if (VOUCHERS_VISIBLE == 1 && TALKTIME_VISIBLE == 0) {
                    tab_rf_Coupons.setVisibility(View.VISIBLE);
                    tab_rf_Vouchers.setVisibility(View.VISIBLE);

                    tab_rf_Coupons.setBackgroundResource(R.drawable.tab_coupons_yellow_left_round);
                    tab_rf_Coupons.setTextColor(getResources().getColor(R.color.white));
                    // Vouchers is rightmost when talktime is absent, so it gets the talktime
                    // right-round drawable.
                    tab_rf_Vouchers.setBackgroundResource(R.drawable.tab_talktime_white_right_round);
                    tab_rf_Vouchers.setTextColor(getResources().getColor(R.color.black_text));
                    tab_rf_Talktime.setVisibility(View.GONE);

                } else if (VOUCHERS_VISIBLE == 0 && TALKTIME_VISIBLE == 1) {
                    tab_rf_Coupons.setVisibility(View.VISIBLE);
                    tab_rf_Talktime.setVisibility(View.VISIBLE);

                    tab_rf_Coupons.setBackgroundResource(R.drawable.tab_coupons_yellow_left_round);
                    tab_rf_Coupons.setTextColor(getResources().getColor(R.color.white));
                    tab_rf_Vouchers.setVisibility(View.GONE);
                    tab_rf_Talktime.setBackgroundResource(R.drawable.tab_talktime_white_right_round);
                    tab_rf_Talktime.setTextColor(getResources().getColor(R.color.black_text));

                } else {
                    // Alone in the row, coupons takes the fully rounded drawable.
                    tab_rf_Coupons.setVisibility(View.VISIBLE);

                    tab_rf_Coupons.setBackgroundResource(R.drawable.tab_yellow_round);
                    tab_rf_Coupons.setTextColor(getResources().getColor(R.color.white));
                    tab_rf_Talktime.setVisibility(View.GONE);
                    tab_rf_Vouchers.setVisibility(View.GONE);
                }

                break;
        }
    }
}
