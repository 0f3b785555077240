/*
 * Loads redeem options and the current user's balances through two network calls, then fills a tab
 * bar for coupons, vouchers and talktime, a row of sub type filters, a promotion slider and a list
 * of options. The redeem-options callback stores the parsed response in data. selectTabView and
 * selectTabViewAllOptions read data to build a filtered list and a new adapter, and they return
 * early while data is null. The user-details callback writes balances into StaticData, where
 * onResume and a one-second timer read them back. refreshETR starts the timer on every resume, and
 * onStop and onDestroyView cancel it.
 */
package com.syberia.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.Recycler_RedemtionAdapter;
import com.syberia.apis.RedemptionApis;
import com.syberia.apis.UserApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.HotelBookingHistory;
import com.syberia.crownit.R;
import com.syberia.crownit.RedeemDetailsActivity;
import com.syberia.crownit.RedeemTalktimeActivity;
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RedeemFragment extends Fragment {
    /**
     * Returned by getLogTag. It is static and not final, so all instances share one value.
     */
    private static  String TAG = "Redemption Fragment";
    Calendar calendar;
    private NestedScrollView redemption_scroll;
    private RelativeLayout cl_main_redemption_fragment;
    /**
     * Set from requireContext in onViewCreated. The callbacks, adapters and intents all use it, so
     * they need the view to have been created first.
     */
    public Context mContext;
    private RecyclerView.LayoutManager mLayoutManager;
    private Gson gson;
    private RecyclerView rv_redeem_list;
    private SessionManager sessionManager;
    ApiUserModel.CurrentUser userdata;
    private ProgressBar pb_redemptionApi, pb_redemptionProgress;
    /**
     * Last parsed redeem-options response. It stays null until the first callback parses one, and
     * it is replaced only in callback.
     */
    ApiRedemptionModel.GetRedeemOption data;
    private RelativeLayout rl_viewMoreRdm;
    private LinearLayout ll_redemptionHistory, rf_ll_history,ll_rf_tabsLay;
    private CrownitButton tab_rf_Coupons,tab_rf_Vouchers,tab_rf_Talktime;
    private CrownitTextView tv_rf_noDataMsg,tv_redeemTotal,tv_e2r_value;
    CrownitTextView efn_tv_friends_list;
    private CrownitTextView rf_tv_etrBal, rf_tv_crownBal;
    /**
     * Each flag is 1 when the last redeem-options response had at least one item of that kind and
     * 0 otherwise. tabSelected(int) reads them to decide which tab buttons to show and which
     * drawable shape each one gets. All three start at 1, so before any response every tab counts
     * as present.
     */
    private int COUPONS_VISIBLE=1, VOUCHERS_VISIBLE=1, TALKTIME_VISIBLE=1;
    RelativeLayout main_layout;
    private int selectedIndex = -1;
    /**
     * The timer and its task are created by refreshETR and set back to null by onStop and
     * onDestroyView. A null timer means no balance repaint is scheduled.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    private ProgressDialog progressDialog;
    private AutoLoopLayout mAutoLoopLayout;
    private LinearLayout ll_rf_slider_screen;
    private LinearLayout simple_screen;
    private LinearLayout ll_rf_filters,ll_rf_filterAll,ll_rf_filterFashion,ll_rf_filterRetail,ll_rf_filterFood,ll_rf_filterOther;
    private CrownitTextView tv_all_filter,tv_all_food,tv_all_retail,tv_all_fashion,tv_all_others;
    /**
     * Sub type of the list on screen: 0 all, 1 fashion, 2 retail, 3 food, 4 other. The view-more
     * listeners read this field when clicked, not a value captured earlier.
     */
    private int  subtype_global;
    private Recycler_RedemtionAdapter mRCredemtionListAdapter;

    int localCounter = 0;
    /**
     * Set only by the coupons (0) and vouchers (1) branches of selectTabView. The filter chips
     * pass it back to selectTabView, so a chip re-filters the tab that was last stored here.
     */
    int tabSelected;
    public  static  String getLogTag() {
        return TAG;
    }

    /**
     * Takes the user-details response, fills the four balance views, copies the balances into
     * StaticData for refreshETR's timer, and fits the history rows with listeners that open the
     * history screen.
     */
    NetworkInterface currentUserCallBack = new NetworkInterface() {
        @Override
        public void callback(String Result) {

            // Runs before the attachment check, so the bar is hidden even when the rest of the
            // response is dropped.
            pb_redemptionApi.setVisibility(View.GONE);
            if (!isActivityExist()) return;

            // A null result or the literal text "null" is skipped. Balances and history listeners
            // then keep their earlier state.
            if (Result != null && !Result.equals("null")) {
                try {
                    userdata = gson.fromJson(Result, ApiUserModel.CurrentUser.class);
                    // The response is applied only when its code is 1. Any other code leaves the
                    // screen unchanged.
                    if (userdata.getResponseCode() == 1) {
                        // These replace the listeners set in onViewCreated, which only run the
                        // login check. From now on a tap also opens the history screen with tab 1.
                        // Account type 3 skips the check. Other types go on only when
                        // isUserRegistered returns true.
                        ll_redemptionHistory.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (sessionManager.getUserAccountType() !=3){
                                    if (!UserAccountTypeHelper.getInstance().isUserRegistered(mContext, "You need to login to use this feature.", sessionManager)){
                                        return;
                                    }
                                }
                                Intent iRedemptionHistory = new Intent(mContext, HotelBookingHistory.class);
                                iRedemptionHistory.putExtra("tab", 1);
                                startActivity(iRedemptionHistory);
                            }
                        });


                        rf_ll_history.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (sessionManager.getUserAccountType() !=3){
                                    if (!UserAccountTypeHelper.getInstance().isUserRegistered(mContext, "You need to login to use this feature.", sessionManager)){
                                        return;
                                    }
                                }
                                Intent iRedemptionHistory = new Intent(mContext, HotelBookingHistory.class);
                                iRedemptionHistory.putExtra("tab", 1);
                                startActivity(iRedemptionHistory);
                            }
                        });

                        // The crown total arrives as a String and the eligible-to-redeem value as
                        // a float. Both are shown as they come here. The timer later rewrites the
                        // eligible value with five decimals.
                        String total_crown= userdata.getCurrentUser().getTotalCrown();
                        float e2r_value=userdata.getCurrentUser().getCurrentE2r();
                        tv_redeemTotal.setText(total_crown +"");
                        tv_e2r_value.setText(e2r_value + "");
                        rf_tv_crownBal.setText(total_crown + "");
                        rf_tv_etrBal.setText(e2r_value + "");
                        // These static copies are what onResume and the refreshETR task read. The
                        // task compares the two to decide which one to display.
                        StaticData.eligibleToRedeem = userdata.getCurrentUser().getCurrentE2r();
                        StaticData.totalCrown = String.valueOf(userdata.getCurrentUser().getTotalCrown());


                        // counterETRValue changes only when the counter flag is 1. Otherwise it
                        // keeps its previous value.
                        if (userdata.getCurrentUser().getIsE2rCounter() == 1) {
                            StaticData.counterETRValue=userdata.getCurrentUser().getE2rCounterValue();
                        }

                        // While sessionTag stays 1, the redeem event is not posted again. The flag
                        // is static, so it holds across fragment instances.
                        if (StaticData.sessionTag == 0) {
                            LocalyticsHelper.postUserRedeemEvent(requireContext());
                            StaticData.sessionTag = 1;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Starts a fresh Timer that repaints the eligible-to-redeem balance every 1000 ms, with the
     * first run immediate. A timer still running, as after a pause without a stop, is cancelled
     * first. onResume calls it on every resume.
     */
    public void refreshETR() {
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // run() executes on the Timer's own thread, so it checks attachment and then moves
                // to the UI thread before touching views. getView() is checked again there,
                // because the view can be destroyed between the post and its execution.
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (getView() == null) return;

                        // The pattern always prints five decimals. For example, 12.5 becomes
                        // 12.50000.
                        NumberFormat numberFormat = new DecimalFormat("0.00000");

                        // -2 marks the eligible value as not yet known. onResume treats it the
                        // same way.
                        if (StaticData.eligibleToRedeem == -2) {
                            rf_tv_etrBal.setText("Fetching..");
                        } else {
                            // Shows the smaller of the two values. With totalCrown "40" and
                            // eligibleToRedeem 12.5, 40 >= 12.5, so both views show 12.50000. With
                            // eligibleToRedeem 55.5, 40 < 55.5, so they show the raw total text
                            // "40".
                            double total_crowns = Float.parseFloat(StaticData.totalCrown);
                            if (total_crowns >= StaticData.eligibleToRedeem) {
                                String crowns_etr = numberFormat.format(StaticData.eligibleToRedeem);
                                rf_tv_etrBal.setText(crowns_etr);
                                tv_e2r_value.setText(crowns_etr);
                            } else {
                                tv_e2r_value.setText(String.valueOf(StaticData.totalCrown));
                                rf_tv_etrBal.setText(String.valueOf(StaticData.totalCrown));
                            }
                        }
                    });
                }
            }
        };
        // Delay 0 and period 1000 ms: the first repaint is queued at once, then one runs each
        // second at a fixed rate.
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    /**
     * Takes the redeem-options response, stores it in data, sets the *_VISIBLE flags, picks the
     * opening tab and list, and shows either the promotion slider screen or the plain header.
     */
    NetworkInterface callback = new NetworkInterface() {
        @Override
        public void callback(String Result) {
            // The dialog is dismissed before the finishing and attachment checks. It must not
            // outlive the request even when the result is discarded.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // A finishing host makes the response get dropped before any view is touched.
            Activity host = getActivity();
            if (host != null && host.isFinishing()) return;

            if (!isActivityExist()) return;

            if (Result != null && !Result.equals("null")) {
                try {
                    // All later tab, filter and view-more code reads the lists from this object.
                    data = gson.fromJson(Result, ApiRedemptionModel.GetRedeemOption.class);
                    if (data.getResponseCode() == 1) {
                        // all_options may be absent and then counts as 0. The coupon, voucher and
                        // talktime lists are read directly.
                        int Coupons_size = data.getRedeemOptions().getCoupons().size();
                        int Vouchers_size = data.getRedeemOptions().getVouchers().size();
                        int Talktime_size = data.getRedeemOptions().getTalktime().size();
                        int allOptions_size = data.getRedeemOptions().getAll_options()!=null? data.getRedeemOptions().getAll_options().size():0;
                        // tabSelected(int) reads these flags and hides any tab button whose flag
                        // is 0.
                        if(Coupons_size>0)
                            COUPONS_VISIBLE =1;
                        else
                            COUPONS_VISIBLE =0;

                        if(allOptions_size<0){
                            ll_rf_tabsLay.setVisibility(View.GONE);
                            ll_rf_filters.setVisibility(View.GONE);
                        }

                        if(Vouchers_size>0)
                            VOUCHERS_VISIBLE =1;
                        else
                            VOUCHERS_VISIBLE =0;
                        if(Talktime_size>0)
                            TALKTIME_VISIBLE =1;
                        else
                            TALKTIME_VISIBLE =0;

                        // The first non-empty kind opens, checked in the order coupons, vouchers,
                        // talktime. For example, 0 coupons and 3 vouchers opens the vouchers tab.
                        // The mixed all_options list is split by type only when all three lists
                        // are empty.
                        if (Coupons_size > 0) {
                            ll_rf_tabsLay.setVisibility(View.VISIBLE);
                            selectTabView(0, 0);
                        } else if (Vouchers_size > 0) {
                            ll_rf_tabsLay.setVisibility(View.VISIBLE);
                            selectTabView(1, 0);
                        } else if (Talktime_size > 0) {
                            ll_rf_tabsLay.setVisibility(View.VISIBLE);
                            selectTabView(2, 0);
                        } else if (allOptions_size > 0) {
                            setTabViewAccToType(data.getRedeemOptions().getAll_options());
                        }else {
                            // With no items of any kind, the whole tab bar is hidden and the list
                            // keeps whatever adapter it had.
                            ll_rf_tabsLay.setVisibility(View.GONE);
                        }

                        pb_redemptionProgress.setVisibility(View.GONE);
                        // A showPromotions value of 1 swaps the plain header for the slider
                        // screen. The slider itself is shown and filled only when the promotion
                        // list has items.
                        if (data.getPromotionsRedeemList().getShowPromotions() == 1) {
                            simple_screen.setVisibility(View.GONE);
                            ll_rf_slider_screen.setVisibility(View.VISIBLE);
                            if (data.getPromotionsRedeemList().getPromotions().size() > 0) {
                                mAutoLoopLayout.setVisibility(View.VISIBLE);
                                CommonFunctions.setPromotionalSlider(mContext, mAutoLoopLayout, data.getPromotionsRedeemList().getPromotions(), "Redemption", 0, true);
                            }
                        } else {
                            simple_screen.setVisibility(View.VISIBLE);
                            ll_rf_slider_screen.setVisibility(View.GONE);
                        }
                        // Runs after the choice above. When the Redeem Crowns task is not done and
                        // talktime has items, the talktime tab replaces the coupons or vouchers
                        // tab picked earlier.
                        if (isUserFirstRedemption() && Talktime_size>0){
                            ll_rf_tabsLay.setVisibility(View.VISIBLE);
                            selectTabView(2, 0);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any exception while applying the response lands here. A SnackbarHelper is
                    // built with the error text on the root layout.
                    SnackbarHelper snackbarHelper = new SnackbarHelper(cl_main_redemption_fragment, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }
            }
        }
    };

    /**
     * Groups the mixed list by type, ignoring case. Types other than coupon, talktime and voucher
     * are dropped. Each non-empty group goes to selectTabViewAllOptions in the order coupons,
     * vouchers, talktime. Each call installs a new adapter, so the last non-empty group is the one
     * left on screen. For example, 2 coupons and 1 talktime item ends on the talktime list.
     */
    private void setTabViewAccToType(List<TableRedeemOptions> allOptions) {
        List<TableRedeemOptions> couponsList = new ArrayList<>();
        List<TableRedeemOptions> vouchersList = new ArrayList<>();
        List<TableRedeemOptions> talktimeList = new ArrayList<>();
        for (TableRedeemOptions option : allOptions) {
            switch (option.getType().toLowerCase()) {
                case "coupon":
                    couponsList.add(option);
                    break;
                case "talktime":
                    talktimeList.add(option);
                    break;
                case "voucher":
                    vouchersList.add(option);
                    break;
                default:
                    break;
            }
        }
        if (!couponsList.isEmpty()) {
            selectTabViewAllOptions(0, 0, couponsList);
        }
        if (!vouchersList.isEmpty()) {
            selectTabViewAllOptions(1, 0, vouchersList);
        }
        if (!talktimeList.isEmpty()) {
            selectTabViewAllOptions(2, 0, talktimeList);
        }
    }

    /**
     * Starts the list 10 pixels below its place and moves it up into position over 1000 ms.
     * setFillAfter keeps it at the end position.
     */
    private void animateRecyclerView(final RecyclerView recyclerView) {
        TranslateAnimation upToDown = new TranslateAnimation(0, 0, 10, 0);
        upToDown.setDuration(1000);
        upToDown.setFillAfter(true);
        recyclerView.startAnimation(upToDown);
    }

    /**
     * Finds the first task whose name equals "Redeem Crowns", ignoring case, in
     * StaticData.taskProgress. Returns true when that task's status is anything other than 1. A
     * null or empty list, or no matching task, returns false, and then the talktime override in
     * callback does not run.
     */
    private boolean isUserFirstRedemption(){
        List<TableTask> tableTaskList = StaticData.taskProgress;
        if (tableTaskList != null && !tableTaskList.isEmpty() ) {
            if (tableTaskList.size() > 0) {
                for (int i = 0; i < tableTaskList.size(); i++) {
                    TableTask task = tableTaskList.get(i);
                    if (task.getTaskName() != null && task.getTaskName().equalsIgnoreCase("Redeem Crowns")) {
                        if (task.getStatus() == 1) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Gives the chosen filter chip the highlight background and text color, and gives every other
     * chip the plain background and dark text. 1 is fashion, 2 retail, 3 food and 4 other, the
     * same codes selectTabView uses for subType.
     */
    public void filterTabselected(int selectedfieldTab) {
        // any value other than 1-4 highlights the "All" filter
        if(selectedfieldTab<1 || selectedfieldTab>4){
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
        }else if(selectedfieldTab==1){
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
        }else if(selectedfieldTab==2){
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
        }else if(selectedfieldTab==3){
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
        }else if(selectedfieldTab==4){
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
        }
    }


    /**
     * Does nothing when offline. Otherwise it shows a cancelable progress dialog and starts both
     * requests. The options response goes to callback, which dismisses the dialog. The user
     * response goes to currentUserCallBack, which hides pb_redemptionApi. It must run while
     * attached, because requireContext throws otherwise.
     */
    public void getRedemtionList() {
        if (ConnectionDetector.getInstance(mContext).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(requireContext(), "", "Please wait...");
            progressDialog.setCancelable(true);
            new RedemptionApis(null, BaseActivity.apiHeaderCall()).execute(RedemptionApis.GET_REDEEM_OPTIONS, callback);
            new UserApis(null, BaseActivity.apiHeaderCall()).execute(UserApis.USER_DETAILS, currentUserCallBack);
        }
    }

    /**
     * True only when the fragment is added, has an activity, and that activity is not finishing.
     * Both callbacks check it before touching views.
     */
    public boolean isActivityExist() {
        if (!isAdded()) return false;
        Activity activity = getActivity();
        if (activity == null) return false;
        return !activity.isFinishing();
    }


    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_redeem, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels the balance timer so its task cannot reach views that no longer exist. onStop
        // does the same. Both set the fields to null, so whichever runs second finds nothing left
        // to cancel.
        super.onDestroyView();
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Within this class, only the scroll listener sets this flag back to true.
        StaticData.isRedemptionBannerVisible = false;
    }

    /**
     * Refetches user details when online, paints balances from StaticData at once so the last
     * known values show until the response arrives, restarts the timer, and reloads the options
     * list when isRedemptionRefresh is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ConnectionDetector.getInstance(requireContext()).isConnectingToInternet()) {
            new UserApis(null, BaseActivity.apiHeaderCall()).execute(UserApis.USER_DETAILS, currentUserCallBack);
        }
        tv_redeemTotal.setText(StaticData.totalCrown);
        rf_tv_crownBal.setText(StaticData.totalCrown);
        // The main eligible value shows 0 while the value is -2. rf_tv_etrBal gets the raw number
        // either way, and the timer started below repaints it.
        if (StaticData.eligibleToRedeem != -2) {
            tv_e2r_value.setText(StaticData.eligibleToRedeem + "");
        } else {
            tv_e2r_value.setText("0");
        }
        rf_tv_etrBal.setText(StaticData.eligibleToRedeem + "");
        refreshETR();

        // onViewCreated sets this flag, so the first resume after the view is created loads the
        // list. The flag is then cleared, so later resumes skip the reload unless something sets
        // it again.
        if (StaticData.isRedemptionRefresh) {
            getRedemtionList();
            StaticData.isRedemptionRefresh = false;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // purge drops the cancelled task from the timer's queue. With both fields then null, a
        // following onDestroyView or refreshETR has nothing left to cancel.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        // Binds views and sets listeners. The history rows get listeners that only run the login
        // check. currentUserCallBack later replaces them with ones that also open the history
        // screen.
        super.onViewCreated(v, savedInstanceState);

        DeviceUtils utils = new DeviceUtils();
        // On a rooted device, a non-cancelable alert appears whose button sends the user home and
        // finishes the activity. The setup below still runs while the alert is up.
        if (utils.isDeviceRooted()) {
            showAlertDialogAndExitApp("This device is not supported.");
        }

        gson = new Gson();
        StaticData.isRedemptionRefresh = true;
        mContext = requireContext();
        sessionManager = SessionManager.getInstance(mContext);
        calendar = Calendar.getInstance();
        redemption_scroll = (NestedScrollView) v.findViewById(R.id.redemption_scroll);
        pb_redemptionApi = (ProgressBar) v.findViewById(R.id.pb_redemptionApi);

        main_layout = (RelativeLayout) v.findViewById(R.id.main_layout);
        rv_redeem_list = (RecyclerView) v.findViewById(R.id.rv_redeem_list);
        // Nested scrolling is off, so the list moves with the outer NestedScrollView instead of
        // scrolling by itself.
        rv_redeem_list.setNestedScrollingEnabled(false);
        cl_main_redemption_fragment = (RelativeLayout) v.findViewById(R.id.cl_main_redemption_fragment);
        tv_redeemTotal = (CrownitTextView) v.findViewById(R.id.redeem_total);
        tv_e2r_value = (CrownitTextView) v.findViewById(R.id.tv_e2r_value);
        // The font is loaded from the assets path held in StaticData.standerd_font and applied to
        // both balance text views.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), StaticData.standerd_font);
        tv_e2r_value.setTypeface(tf);
        tv_redeemTotal.setTypeface(tf);
        rl_viewMoreRdm = (RelativeLayout) v.findViewById(R.id.rl_viewMoreRdm);
        pb_redemptionProgress = (ProgressBar) v.findViewById(R.id.rf_progresBar);
        ll_redemptionHistory = (LinearLayout) v.findViewById(R.id.rl_ll_redemptionHistory);
        rf_ll_history = (LinearLayout) v.findViewById(R.id.rf_ll_history);
        mAutoLoopLayout = (AutoLoopLayout) v.findViewById(R.id.custom_slider);
        efn_tv_friends_list = (CrownitTextView) v.findViewById(R.id.efn_tv_friends_list);

        rf_tv_crownBal=(CrownitTextView)v.findViewById(R.id.rf_tv_crownBal);
        rf_tv_etrBal=(CrownitTextView)v.findViewById(R.id.rf_tv_etrBal);
        ll_rf_tabsLay = (LinearLayout)v.findViewById(R.id.ll_rf_tabsLay);
        tab_rf_Coupons = (CrownitButton)v.findViewById(R.id.tab_rf_Coupons);
        tab_rf_Vouchers = (CrownitButton)v.findViewById(R.id.tab_rf_Vouchers);
        tab_rf_Talktime = (CrownitButton)v.findViewById(R.id.tab_rf_Talktime);
        tv_rf_noDataMsg = (CrownitTextView)v.findViewById(R.id.tv_rf_noDataMsg);


        ll_rf_filters = (LinearLayout) v.findViewById(R.id.ll_rf_filters);
        ll_rf_filterAll = (LinearLayout) v.findViewById(R.id.ll_rf_filterAll);
        ll_rf_filterFashion = (LinearLayout) v.findViewById(R.id.ll_rf_filterFashion);
        ll_rf_filterFood = (LinearLayout) v.findViewById(R.id.ll_rf_filterFood);
        ll_rf_filterRetail = (LinearLayout) v.findViewById(R.id.ll_rf_filterRetail);
        ll_rf_filterOther = (LinearLayout) v.findViewById(R.id.ll_rf_filterOther);
        tv_all_others = (CrownitTextView)v.findViewById(R.id.tv_all_others);
        tv_all_fashion = (CrownitTextView)v.findViewById(R.id.tv_all_fashion);
        tv_all_retail = (CrownitTextView)v.findViewById(R.id.tv_all_retail);
        tv_all_food = (CrownitTextView)v.findViewById(R.id.tv_all_food);
        tv_all_filter = (CrownitTextView)v.findViewById(R.id.tv_all_filter);

        ll_rf_slider_screen = v.findViewById(R.id.ll_rf_slider_screen);
        simple_screen = v.findViewById(R.id.screen);

        ll_redemptionHistory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sessionManager.getUserAccountType() !=3){
                    if (!UserAccountTypeHelper.getInstance().isUserRegistered(mContext, "You need to login to use this feature.", sessionManager)){
                        return;
                    }
                }
            }
        });
        rf_ll_history.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sessionManager.getUserAccountType() !=3){
                    if (!UserAccountTypeHelper.getInstance().isUserRegistered(mContext, "You need to login to use this feature.", sessionManager)){
                        return;
                    }
                }
            }
        });
        // Each tab button reloads its list with subType 0, which shows all items, and posts a
        // category event.
        tab_rf_Coupons.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTabView(0,0);
                LocalyticsHelper.postRedeemCategoryEvent("Coupons",requireContext());
            }
        });

        tab_rf_Vouchers.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTabView(1,0);
                LocalyticsHelper.postRedeemCategoryEvent("Vouchers",requireContext());
            }
        });

        tab_rf_Talktime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Exceptions from the event posts or from reading data are printed and swallowed.
                // This includes the case where no response has arrived yet and data is still null.
                try {
                    LocalyticsHelper.postRedeemCategoryEvent("Talktime",requireContext());
                    LocalyticsHelper.postRedeemOptionDetailsEvent("Talktime","Talktime",requireContext());
                    selectTabView(2,0);
                    TableRedeemOptions TableRedeemOptions=data.getRedeemOptions().getTalktime().get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The chips re-run selectTabView on the stored tab. Their subType values are 0 all, 1
        // fashion, 2 retail, 3 food and 4 other.
        ll_rf_filterAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTabView(tabSelected,0);
            }
        });

        ll_rf_filterFashion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTabView(tabSelected,1);
            }
        });

        ll_rf_filterRetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTabView(tabSelected,2);
            }
        });

        ll_rf_filterFood.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTabView(tabSelected,3);
            }
        });

        ll_rf_filterOther.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTabView(tabSelected,4);
            }
        });

        redemption_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 250 dp is converted to pixels for this display. For example, at density 3 the
                // limit is 750 px, so scrollY 800 clears the banner flag and scrollY 700 sets it.
                int maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250f, RedeemFragment.this.getResources().getDisplayMetrics());

                if (scrollY > maxHeight){
                    StaticData.isRedemptionBannerVisible = false;
                }else {
                    StaticData.isRedemptionBannerVisible = true;
                }
            }
        });


    }

    /**
     * Builds the list for tab 0 coupons, 1 vouchers or 2 talktime from data. Coupons and vouchers
     * are filtered by subType. Any other tab index gives an empty list. Each call installs a new
     * layout manager and adapter, which resets the scroll position, and rebinds the item and
     * view-more listeners. The filter row is hidden in every known tab branch.
     */
    public void selectTabView(int tabSelected,int subType) {
        if (data==null)return;
        subtype_global = subType;
        int size = 0;
        List<TableRedeemOptions> RedeemOptionsFilteredList = new ArrayList<TableRedeemOptions>();
        try {
            List<TableRedeemOptions> RedeemOptionsList;
            if(tabSelected==0) {
                this.tabSelected = 0;
                tabSelected(tabSelected);
                ll_rf_filters.setVisibility(View.GONE);
                RedeemOptionsList = data.getRedeemOptions().getCoupons();
            }
            else if(tabSelected==1){
                this.tabSelected = 1;
                tabSelected(tabSelected);
                ll_rf_filters.setVisibility(View.GONE);
                RedeemOptionsList= data.getRedeemOptions().getVouchers();
            }
            else if(tabSelected==2){
                tabSelected(tabSelected);
                ll_rf_filters.setVisibility(View.GONE);
                RedeemOptionsList= data.getRedeemOptions().getTalktime();
            }
            else{
                RedeemOptionsList = new ArrayList<TableRedeemOptions>();
            }
            // Talktime is never filtered by sub type. Coupons and vouchers keep items whose sub
            // type matches, ignoring case. For example, subType 3 keeps items marked "Food" or
            // "food". Any subType above 4 keeps nothing.
            if(tabSelected!=2){
                for (int i = 0; i < RedeemOptionsList.size(); i++) {
                   if(subType==0){
                        RedeemOptionsFilteredList.add(RedeemOptionsList.get(i));
                    }else if(subType==1 && RedeemOptionsList.get(i).getSubType().equalsIgnoreCase("fashion")){
                        RedeemOptionsFilteredList.add(RedeemOptionsList.get(i));
                    }else if(subType==2 && RedeemOptionsList.get(i).getSubType().equalsIgnoreCase("retail")){
                        RedeemOptionsFilteredList.add(RedeemOptionsList.get(i));
                    }else if(subType==3 && RedeemOptionsList.get(i).getSubType().equalsIgnoreCase("food")){
                            RedeemOptionsFilteredList.add(RedeemOptionsList.get(i));
                        }
                        else if(subType==4 && RedeemOptionsList.get(i).getSubType().equalsIgnoreCase("other")){
                        RedeemOptionsFilteredList.add(RedeemOptionsList.get(i));
                    }

                }
                // The chip colors follow subType. Any value outside 1 to 4 highlights the All
                // chip.
                filterTabselected(subType);
            }
            else{
                RedeemOptionsFilteredList.addAll(RedeemOptionsList);
            }
            size = RedeemOptionsFilteredList.size();
            tv_rf_noDataMsg.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
            if (size == 0) {
                // The message text comes from the tab index. Any index other than 0 or 1 gets the
                // talktime text.
                tv_rf_noDataMsg.setText(tabSelected==0?"No Coupons available":tabSelected==1?"No Voucher available":"No Talktime available");
            }
        } catch (Exception e) {
            // On failure, the list built so far, possibly empty, is still handed to the adapter
            // below.
            e.printStackTrace();
        }

        mLayoutManager = new LinearLayoutManager(mContext);
        ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
        rv_redeem_list.setLayoutManager(mLayoutManager);

        mRCredemtionListAdapter = new Recycler_RedemtionAdapter(mContext, data.getRedeemOptions(),tabSelected, RedeemOptionsFilteredList);
        rv_redeem_list.setAdapter(mRCredemtionListAdapter);

        // The view-more bar shows when the filtered count exceeds the response's top count. For
        // example, 7 items with a top count of 5 shows the orange bar. With 5 items or fewer, the
        // bar is hidden and made transparent.
        rl_viewMoreRdm.setVisibility(size > data.getTopRedeemOptionsCount() ? View.VISIBLE : View.GONE);
        rl_viewMoreRdm.setBackgroundColor(size > data.getTopRedeemOptionsCount() ? (getResources().getColor(R.color.orange)) : getResources().getColor(android.R.color.transparent));
        // Type 3 accounts skip the login check. talktime, Landline and DTH items open the talktime
        // screen, and each of the three gets its own fixed outletId. Any other type opens the
        // details screen. redeemId is passed as a String in both cases.
        mRCredemtionListAdapter.SetOnItemClickListener((view, position) -> {
            if (sessionManager.getUserAccountType() != 3 && !UserAccountTypeHelper.getInstance().isUserRegistered(mContext, "You need to login to use this feature.", sessionManager)) return;
            TableRedeemOptions mItem = mRCredemtionListAdapter.getItem(position);
            if (mItem == null) return;
            String redeemtype = mItem.getType();
            String redeemName = mItem.getName();
            // The event category maps coupon to Coupons and voucher to Voucher. Every other type,
            // Landline and DTH included, maps to Talktime.
            LocalyticsHelper.postRedeemOptionDetailsEvent(redeemName,redeemtype.equalsIgnoreCase("coupon")?"Coupons":redeemtype.equalsIgnoreCase("voucher")?"Voucher":"Talktime", requireContext());
            if (redeemtype.equalsIgnoreCase("talktime") || redeemtype.equalsIgnoreCase("Landline") || redeemtype.equalsIgnoreCase("DTH")) {
                Intent talktimeIntent = new Intent(mContext, RedeemTalktimeActivity.class);
                talktimeIntent.putExtra("redeemId", "" + mItem.getRedeemId());
                talktimeIntent.putExtra("redeemType", redeemtype);
                talktimeIntent.putExtra("redeemOptionName", redeemName);

                if (redeemtype.equalsIgnoreCase("talktime")) {
                    talktimeIntent.putExtra("outletId", 26460);
                } else if (redeemtype.equalsIgnoreCase("Landline")) {
                    talktimeIntent.putExtra("outletId", 28870);
                } else if (redeemtype.equalsIgnoreCase("DTH")) {
                    talktimeIntent.putExtra("outletId", 28871);
                }
                startActivity(talktimeIntent);
            } else {
                Intent redeemDetailsIntent = new Intent(mContext, RedeemDetailsActivity.class);
                redeemDetailsIntent.putExtra("redeemId", "" + mItem.getRedeemId());
                redeemDetailsIntent.putExtra("redeemType", redeemtype);
                redeemDetailsIntent.putExtra("redeemOptionName", redeemName);
                startActivity(redeemDetailsIntent);
            }

        });

        // Captures this call's tabSelected parameter but reads subtype_global when clicked. Every
        // selectTabView call sets both and rebinds this listener, so the two agree. The listener
        // rebuilds the same filtered list from data, hands it to the current adapter, then hides
        // the bar for good until the next rebind.
        rl_viewMoreRdm.setOnClickListener(view -> {
            List<TableRedeemOptions> customList = new ArrayList<>();
                if (tabSelected == 0) {
                    customList.addAll(data.getRedeemOptions().getCoupons());
                } else if (tabSelected == 1) {
                    customList.addAll(data.getRedeemOptions().getVouchers());
                } else if (tabSelected == 2) {
                    customList.addAll(data.getRedeemOptions().getTalktime());
                }

            List<TableRedeemOptions> RedeemOptionsFilteredListV = new ArrayList<TableRedeemOptions>();
            if(tabSelected!=2) {
                for (int i = 0; i < customList.size(); i++) {
                    if (subtype_global == 0) {
                        RedeemOptionsFilteredListV.add(customList.get(i));
                    } else if (subtype_global == 1 && customList.get(i).getSubType().equalsIgnoreCase("fashion")) {
                        RedeemOptionsFilteredListV.add(customList.get(i));
                    } else if (subtype_global == 2 && customList.get(i).getSubType().equalsIgnoreCase("retail")) {
                        RedeemOptionsFilteredListV.add(customList.get(i));
                    } else if (subtype_global == 3 && customList.get(i).getSubType().equalsIgnoreCase("food")) {
                        RedeemOptionsFilteredListV.add(customList.get(i));
                    }else if (subtype_global == 4 && customList.get(i).getSubType().equalsIgnoreCase("other")) {
                        RedeemOptionsFilteredListV.add(customList.get(i));
                    }
                }
            }
            else{
                RedeemOptionsFilteredListV.addAll(customList);
            }

                // The adapter is refreshed only when the list has one. The animation and the
                // hiding of the bar run either way.
                if (rv_redeem_list != null && rv_redeem_list.getAdapter() != null) {
                    mRCredemtionListAdapter.refreshData(data.getRedeemOptions(), tabSelected, RedeemOptionsFilteredListV);
                    mRCredemtionListAdapter.notifyDataSetChanged();
                }
                animateRecyclerView(rv_redeem_list);
                rl_viewMoreRdm.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                rl_viewMoreRdm.setVisibility(View.GONE);

        });

    }

    /**
     * Does the same job as selectTabView for one group split out of all_options by
     * setTabViewAccToType. Tabs 0 and 1 filter allOptions by subType, tab 2 shows it whole, and
     * any other index leaves the list empty. It leaves the tabSelected field unchanged.
     */
    public void selectTabViewAllOptions(int tabSelected,int subType,List<TableRedeemOptions> allOptions) {
        if (data==null)return;
        subtype_global = subType;
        List<TableRedeemOptions> RedeemOptionsFilteredList = new ArrayList<TableRedeemOptions>();
        try {
            if(tabSelected==0 || tabSelected==1) {
                ll_rf_filters.setVisibility(View.GONE);
                tabSelected(tabSelected);

                // subType 0 copies every item. Any other value outside 1 to 4 matches nothing and
                // gives an empty list.
                if(subType!=0){
                for (int i = 0; i < allOptions.size(); i++) {
                    if(subType==1 && allOptions.get(i).getSubType().equalsIgnoreCase("fashion")){
                        RedeemOptionsFilteredList.add(allOptions.get(i));
                    }else if(subType==2 && allOptions.get(i).getSubType().equalsIgnoreCase("retail")){
                        RedeemOptionsFilteredList.add(allOptions.get(i));
                    }else if(subType==3 && allOptions.get(i).getSubType().equalsIgnoreCase("food")){
                        RedeemOptionsFilteredList.add(allOptions.get(i));
                    }else if(subType==4 && allOptions.get(i).getSubType().equalsIgnoreCase("other")){
                        RedeemOptionsFilteredList.add(allOptions.get(i));
                    }
                }}
                else{
                    RedeemOptionsFilteredList.addAll(allOptions);
                }

                filterTabselected(subType);

                tv_rf_noDataMsg.setVisibility(RedeemOptionsFilteredList.isEmpty()?View.VISIBLE:View.GONE);
                // The text is set even while the message is hidden. Tab 1 reads vouchers, and tab
                // 0 reads coupons.
                tv_rf_noDataMsg.setText(tabSelected==0?"No Coupons available":"No Voucher available");
            }
            else if(tabSelected==2){
                tabSelected(tabSelected);
                ll_rf_filters.setVisibility(View.GONE);
                 RedeemOptionsFilteredList.addAll(allOptions);
                // The empty message stays hidden here even for an empty list. setTabViewAccToType
                // passes only non-empty groups.
                tv_rf_noDataMsg.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mLayoutManager = new LinearLayoutManager(mContext);
        ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
        rv_redeem_list.setLayoutManager(mLayoutManager);

        mRCredemtionListAdapter = new Recycler_RedemtionAdapter(mContext, data.getRedeemOptions(),tabSelected, RedeemOptionsFilteredList);
        rv_redeem_list.setAdapter(mRCredemtionListAdapter);

        // The "view more" threshold is compared with this filtered mixed list. The expanded list
        // below is built from the same list passed in.
        rl_viewMoreRdm.setVisibility(RedeemOptionsFilteredList.size() > data.getTopRedeemOptionsCount() ? View.VISIBLE : View.GONE);
        rl_viewMoreRdm.setBackgroundColor(RedeemOptionsFilteredList.size() > data.getTopRedeemOptionsCount() ? (getResources().getColor(R.color.orange)) : getResources().getColor(android.R.color.transparent));
        // Routing and outletIds match the item handler in selectTabView, so a change to either
        // handler needs the same change in the other.
        mRCredemtionListAdapter.SetOnItemClickListener((view, position) -> {
            if (sessionManager.getUserAccountType() != 3 && !UserAccountTypeHelper.getInstance().isUserRegistered(mContext, "You need to login to use this feature.", sessionManager)) return;
            TableRedeemOptions mItem = mRCredemtionListAdapter.getItem(position);
            if (mItem == null) return;
            String redeemtype = mItem.getType();
            String redeemName = mItem.getName();
            LocalyticsHelper.postRedeemOptionDetailsEvent(redeemName,redeemtype.equalsIgnoreCase("coupon")?"Coupons":redeemtype.equalsIgnoreCase("voucher")?"Voucher":"Talktime", requireContext());
            if (redeemtype.equalsIgnoreCase("talktime") || redeemtype.equalsIgnoreCase("Landline") || redeemtype.equalsIgnoreCase("DTH")) {
                Intent talktimeIntent = new Intent(mContext, RedeemTalktimeActivity.class);
                talktimeIntent.putExtra("redeemId", "" + mItem.getRedeemId());
                talktimeIntent.putExtra("redeemType", redeemtype);
                talktimeIntent.putExtra("redeemOptionName", redeemName);

                if (redeemtype.equalsIgnoreCase("talktime")) {
                    talktimeIntent.putExtra("outletId", 26460);
                } else if (redeemtype.equalsIgnoreCase("Landline")) {
                    talktimeIntent.putExtra("outletId", 28870);
                } else if (redeemtype.equalsIgnoreCase("DTH")) {
                    talktimeIntent.putExtra("outletId", 28871);
                }
                startActivity(talktimeIntent);
            } else {
                Intent redeemDetailsIntent = new Intent(mContext, RedeemDetailsActivity.class);
                redeemDetailsIntent.putExtra("redeemId", "" + mItem.getRedeemId());
                redeemDetailsIntent.putExtra("redeemType", redeemtype);
                redeemDetailsIntent.putExtra("redeemOptionName", redeemName);
                startActivity(redeemDetailsIntent);
            }
        });

        // Copies allOptions and filters it by subtype_global for every tab, talktime included.
        // setTabViewAccToType always passes subType 0, which keeps every item.
        rl_viewMoreRdm.setOnClickListener(view -> {
            List<TableRedeemOptions> customList = new ArrayList<>(allOptions);

            List<TableRedeemOptions> RedeemOptionsFilteredListV = new ArrayList<TableRedeemOptions>();
            for (int i = 0; i < customList.size(); i++) {
                    if (subtype_global == 0) {
                        RedeemOptionsFilteredListV.add(customList.get(i));
                    } else if (subtype_global == 1 && customList.get(i).getSubType().equalsIgnoreCase("fashion")) {
                        RedeemOptionsFilteredListV.add(customList.get(i));
                    } else if (subtype_global == 2 && customList.get(i).getSubType().equalsIgnoreCase("retail")) {
                        RedeemOptionsFilteredListV.add(customList.get(i));
                    } else if (subtype_global == 3 && customList.get(i).getSubType().equalsIgnoreCase("food")) {
                        RedeemOptionsFilteredListV.add(customList.get(i));
                    }else if (subtype_global == 4 && customList.get(i).getSubType().equalsIgnoreCase("other")) {
                        RedeemOptionsFilteredListV.add(customList.get(i));
                    }

            }

            if (rv_redeem_list != null && rv_redeem_list.getAdapter() != null) {
                mRCredemtionListAdapter.refreshData(data.getRedeemOptions(), tabSelected, RedeemOptionsFilteredListV);
                mRCredemtionListAdapter.notifyDataSetChanged();
            }
            // Runs whether or not the adapter was refreshed, then hides the bar until the next
            // rebind.
            animateRecyclerView(rv_redeem_list);
            rl_viewMoreRdm.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            rl_viewMoreRdm.setVisibility(View.GONE);

        });

    }


    /**
     * Shows a non-cancelable alert in a fullscreen window. Its single OK button dismisses it,
     * starts the home screen as a new task, and finishes the host activity. The fragment must
     * still be attached when OK is tapped, because requireActivity throws otherwise.
     */
    public void showAlertDialogAndExitApp(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(requireContext()).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                requireActivity().finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Styles the tab bar for the given index using the *_VISIBLE flags. A tab whose kind had no
     * items is hidden. The selected tab gets a drawable named yellow and white text, and the
     * others get drawables named white and dark text. The shape depends on position: with coupons
     * hidden, the vouchers button takes the left-rounded drawable. A selected tab left on its own
     * gets tab_yellow_round.
     */
    public void tabSelected(int selectedTabIndex){
        if(selectedTabIndex==2) {
            // Only the coupon and voucher flags are checked here, because the talktime button is
            // always shown while it is selected.
            if(COUPONS_VISIBLE==1 && VOUCHERS_VISIBLE==1) {
                tab_rf_Coupons.setVisibility(View.VISIBLE);
                tab_rf_Vouchers.setVisibility(View.VISIBLE);
                tab_rf_Talktime.setVisibility(View.VISIBLE);
                tab_rf_Talktime.setBackgroundResource(R.drawable.tab_talktime_yellow_right_round);
                tab_rf_Talktime.setTextColor(getResources().getColor(R.color.white));
                tab_rf_Coupons.setBackgroundResource(R.drawable.tab_coupons_white_left_round);
                tab_rf_Coupons.setTextColor(getResources().getColor(R.color.black_text));
                tab_rf_Vouchers.setBackgroundResource(R.drawable.tab_vouchers_white_no_round);
                tab_rf_Vouchers.setTextColor(getResources().getColor(R.color.black_text));
            }
            else if(COUPONS_VISIBLE==1 && VOUCHERS_VISIBLE==0) {
                tab_rf_Coupons.setVisibility(View.VISIBLE);
                tab_rf_Vouchers.setVisibility(View.GONE);
                tab_rf_Talktime.setVisibility(View.VISIBLE);
                tab_rf_Talktime.setBackgroundResource(R.drawable.tab_talktime_yellow_right_round);
                tab_rf_Talktime.setTextColor(getResources().getColor(R.color.white));
                tab_rf_Coupons.setBackgroundResource(R.drawable.tab_coupons_white_left_round);
                tab_rf_Coupons.setTextColor(getResources().getColor(R.color.black_text));
            }
            else if(COUPONS_VISIBLE==0 && VOUCHERS_VISIBLE==1) {
                tab_rf_Coupons.setVisibility(View.GONE);
                tab_rf_Vouchers.setVisibility(View.VISIBLE);
                tab_rf_Talktime.setVisibility(View.VISIBLE);
                tab_rf_Talktime.setBackgroundResource(R.drawable.tab_talktime_yellow_right_round);
                tab_rf_Talktime.setTextColor(getResources().getColor(R.color.white));
                tab_rf_Vouchers.setBackgroundResource(R.drawable.tab_coupons_white_left_round);
                tab_rf_Vouchers.setTextColor(getResources().getColor(R.color.black_text));
            }else{
                tab_rf_Coupons.setVisibility(View.GONE);
                tab_rf_Vouchers.setVisibility(View.GONE);
                tab_rf_Talktime.setVisibility(View.VISIBLE);
                tab_rf_Talktime.setBackgroundResource(R.drawable.tab_yellow_round);
                tab_rf_Talktime.setTextColor(getResources().getColor(R.color.white));
            }

        }
        // any index other than 1 or 2 selects the coupons tab
        else if(selectedTabIndex!=1){
            // Only the voucher and talktime flags are checked here. The coupons button is always
            // shown, and in the last case it stands alone.
            if(VOUCHERS_VISIBLE==1 && TALKTIME_VISIBLE==1) {
                tab_rf_Coupons.setVisibility(View.VISIBLE);
                tab_rf_Vouchers.setVisibility(View.VISIBLE);
                tab_rf_Talktime.setVisibility(View.VISIBLE);
                tab_rf_Coupons.setBackgroundResource(R.drawable.tab_coupons_yellow_left_round);
                tab_rf_Coupons.setTextColor(getResources().getColor(R.color.white));
                tab_rf_Vouchers.setBackgroundResource(R.drawable.tab_vouchers_white_no_round);
                tab_rf_Vouchers.setTextColor(getResources().getColor(R.color.black_text));
                tab_rf_Talktime.setBackgroundResource(R.drawable.tab_talktime_white_right_round);
                tab_rf_Talktime.setTextColor(getResources().getColor(R.color.black_text));
            }
            else if(VOUCHERS_VISIBLE==1 && TALKTIME_VISIBLE==0) {
                tab_rf_Coupons.setVisibility(View.VISIBLE);
                tab_rf_Vouchers.setVisibility(View.VISIBLE);
                // With talktime hidden, vouchers becomes the rightmost button and takes the
                // right-rounded drawable.
                tab_rf_Coupons.setBackgroundResource(R.drawable.tab_coupons_yellow_left_round);
                tab_rf_Coupons.setTextColor(getResources().getColor(R.color.white));
                tab_rf_Vouchers.setBackgroundResource(R.drawable.tab_talktime_white_right_round);
                tab_rf_Vouchers.setTextColor(getResources().getColor(R.color.black_text));
                tab_rf_Talktime.setVisibility(View.GONE);
            }
            else if(VOUCHERS_VISIBLE==0 && TALKTIME_VISIBLE==1) {
                tab_rf_Coupons.setVisibility(View.VISIBLE);
                tab_rf_Talktime.setVisibility(View.VISIBLE);
                tab_rf_Coupons.setBackgroundResource(R.drawable.tab_coupons_yellow_left_round);
                tab_rf_Coupons.setTextColor(getResources().getColor(R.color.white));
                tab_rf_Vouchers.setVisibility(View.GONE);
                tab_rf_Talktime.setBackgroundResource(R.drawable.tab_talktime_white_right_round);
                tab_rf_Talktime.setTextColor(getResources().getColor(R.color.black_text));
            }else{
                tab_rf_Coupons.setVisibility(View.VISIBLE);
                tab_rf_Coupons.setBackgroundResource(R.drawable.tab_yellow_round);
                tab_rf_Coupons.setTextColor(getResources().getColor(R.color.white));
                tab_rf_Talktime.setVisibility(View.GONE);
                tab_rf_Vouchers.setVisibility(View.GONE);
            }
        }
        else if(selectedTabIndex==1){
            // Only the coupon and talktime flags are checked here. The vouchers button is always
            // shown.
            if(COUPONS_VISIBLE==1 && TALKTIME_VISIBLE==1) {
                tab_rf_Coupons.setVisibility(View.VISIBLE);
                tab_rf_Vouchers.setVisibility(View.VISIBLE);
                tab_rf_Talktime.setVisibility(View.VISIBLE);
                tab_rf_Vouchers.setBackgroundResource(R.drawable.tab_vouchers_yellow_no_round);
                tab_rf_Vouchers.setTextColor(getResources().getColor(R.color.white));
                tab_rf_Coupons.setBackgroundResource(R.drawable.tab_coupons_white_left_round);
                tab_rf_Coupons.setTextColor(getResources().getColor(R.color.black_text));
                tab_rf_Talktime.setBackgroundResource(R.drawable.tab_talktime_white_right_round);
                tab_rf_Talktime.setTextColor(getResources().getColor(R.color.black_text));
            }
            else if(COUPONS_VISIBLE==1 && TALKTIME_VISIBLE==0) {
                tab_rf_Coupons.setVisibility(View.VISIBLE);
                tab_rf_Vouchers.setVisibility(View.VISIBLE);
                // With talktime hidden, vouchers is the rightmost button and takes the
                // right-rounded drawable, highlighted.
                tab_rf_Vouchers.setBackgroundResource(R.drawable.tab_talktime_yellow_right_round);
                tab_rf_Vouchers.setTextColor(getResources().getColor(R.color.white));
                tab_rf_Coupons.setBackgroundResource(R.drawable.tab_coupons_white_left_round);
                tab_rf_Coupons.setTextColor(getResources().getColor(R.color.black_text));
                tab_rf_Talktime.setVisibility(View.GONE);
            }
            else if(COUPONS_VISIBLE==0 && TALKTIME_VISIBLE==1) {
                tab_rf_Vouchers.setVisibility(View.VISIBLE);
                tab_rf_Vouchers.setBackgroundResource(R.drawable.tab_coupons_yellow_left_round);
                tab_rf_Vouchers.setTextColor(getResources().getColor(R.color.white));
                tab_rf_Coupons.setVisibility(View.GONE);
                tab_rf_Talktime.setBackgroundResource(R.drawable.tab_talktime_white_right_round);
                tab_rf_Talktime.setTextColor(getResources().getColor(R.color.black_text));
            }
            else{
                tab_rf_Vouchers.setVisibility(View.VISIBLE);
                tab_rf_Vouchers.setBackgroundResource(R.drawable.tab_yellow_round);
                tab_rf_Vouchers.setTextColor(getResources().getColor(R.color.white));
                tab_rf_Talktime.setVisibility(View.GONE);
                tab_rf_Coupons.setVisibility(View.GONE);
            }
        }
    }

}
