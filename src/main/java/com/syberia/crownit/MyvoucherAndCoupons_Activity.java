/*
 * Shows purchases, vouchers and coupons in one RecyclerView, switched by three tab buttons, from a
 * single listing request. onCreate picks the starting tab from a deep-link URI or a "tab" extra,
 * builds the views in createUI, then starts the fetch. The fetch callback stores the three lists
 * in fields and calls tabSelected with the current tabIndex. tabSelected restyles the tabs, builds
 * a fresh adapter for the chosen list, and sends item taps to detail screens started for a result.
 * tabIndex and ItemTappedPos are shared state that onActivityResult reads to update the tapped row
 * and redraw the same tab.
 */
package com.syberia.crownit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.MyVoucherandCouponsAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TablePurchase;
import com.syberia.models.TableVoucherCoupon;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyvoucherAndCoupons_Activity extends BaseActivity {

    /**
     * Request code used by every detail launch in tabSelected; onActivityResult ignores results
     * with any other code.
     */
    private static final int REQUEST_CODE = 100;
    private static final String TAG = "MyvoucherAndCoupons_Activity";
    private CrownitButton mtab_Coupons, mtab_Vouchers, mtab_purchase;
    /**
     * Current tab: 0 purchases, 1 vouchers, 2 coupons. onCreate sets it before the fetch,
     * tabSelected rewrites it, and the fetch callback and onActivityResult read it to redraw the
     * same tab.
     */
    private int tabIndex = 0;
    private RecyclerView mVoucherCouponList;
    private CrownitEditText mvac_ed_search;
    private CrownitTextView mp_tv_no_item_msg;
    /**
     * Last parsed response; it only serves as the source of the three lists below.
     */
    private ApiListingModel.CouponVoucherList jsonDataList;
    /**
     * Null until the first successful response; tabSelected treats null the same as an empty list
     * and shows the "No ..." message.
     */
    private List<TableVoucherCoupon> voucherList, couponList;
    private List<TablePurchase> purchaseList;
    private ImageView iv_clear;
    private RelativeLayout root_layout;
    /**
     * Progress dialog for an in-flight fetch; the callback dismisses it and sets it back to null.
     */
    private ProgressDialog pd;
    private Context context;
    /**
     * Replaced on every tabSelected call that has items; setFilter calls filterPurchaseData on
     * whichever adapter is current at that moment.
     */
    private MyVoucherandCouponsAdapter mMyVoucherandCouponsAdapter;
    /**
     * Position of the last tapped row; onActivityResult uses it to index voucherList or
     * couponList.
     */
    private int ItemTappedPos = 0;
    private RelativeLayout mvac_ll_search;

    /**
     * Binds views and listeners. It must run after setContentView and after the context field is
     * set, because the layout manager and analytics calls use that field.
     */
    private void createUI() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is usable here because setSupportActionBar was just given the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The title goes on the toolbar itself, because the action bar's own title display is
        // switched off just above.
        toolbar.setTitle("My Purchases and Vouchers");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iv_clear = findViewById(R.id.iv_clear);
        mtab_Vouchers = (CrownitButton) findViewById(R.id.mvac_vouchers);
        mtab_Coupons = (CrownitButton) findViewById(R.id.mvac_coupons);
        mVoucherCouponList = (RecyclerView) findViewById(R.id.rv_coupon_voucher_list);
        mp_tv_no_item_msg = (CrownitTextView) findViewById(R.id.mp_tv_no_item_msg);
        mtab_purchase = findViewById(R.id.mvac_purchase);
        mvac_ll_search = findViewById(R.id.mvac_ll_search);

        mvac_ed_search = (CrownitEditText) findViewById(R.id.mvac_ed_search);
        mvac_ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty for the clear icon. setFilter still gets
                // the raw text, including an empty string after a clear.
                if (s.toString() != null && !s.toString().trim().isEmpty()) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
                setFilter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Uses the context field, so onCreate must assign it before calling createUI.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mVoucherCouponList.setLayoutManager(linearLayoutManager);

        mtab_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalyticsHelper.postMyVouchersAndCouponsEvent("Purchases", context);
                // Each tab posts its analytics event first, then redraws through tabSelected with
                // its fixed index.
                tabSelected(0);
            }
        });
        mtab_Vouchers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalyticsHelper.postMyVouchersAndCouponsEvent("Vouchers", context);
                tabSelected(1);
            }
        });
        mtab_Coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalyticsHelper.postMyVouchersAndCouponsEvent("Coupons", context);
                tabSelected(2);
            }
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which hides this icon and reruns
                // setFilter with an empty query.
                mvac_ed_search.setText("");
            }
        });

        mvac_ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search or done action, or a hardware Enter key-down.
                // Because && binds tighter than ||, the event test is a single alternative. Its
                // null check matters because IME actions can arrive with a null event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null &&
                                event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    hideKeyboard();
                    // Unlike onTextChanged, an empty query is not applied here. The action is
                    // still consumed by returning true.
                    if (mvac_ed_search.getText().toString() != null && !mvac_ed_search.getText().toString().isEmpty()) {
                        setFilter(mvac_ed_search.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shows either the message or the list, never both. Msg is only written when isDisplay is
     * true; the false branch ignores it.
     */
    private void displayNoItemMsg(boolean isDisplay, String Msg) {
        if (isDisplay) {
            mp_tv_no_item_msg.setVisibility(View.VISIBLE);
            mVoucherCouponList.setVisibility(View.GONE);
            mp_tv_no_item_msg.setText(Msg);
        } else {
            mp_tv_no_item_msg.setVisibility(View.GONE);
            mVoucherCouponList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The single network entry point, called from onCreate and from onResume. A dialog that is
     * still showing is dismissed first, so repeated calls do not stack dialogs.
     */
    private void getMyVoucherAndCoupons() {
        if (ConnectionDetector.getInstance(this).isConnectingToInternet()) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            pd = ProgressDialog.show(context, "", "Please Wait...");
            // The user may cancel the dialog, but the request keeps running and its callback still
            // fills the lists.
            pd.setCancelable(true);
            // The request carries the header built by BaseActivity and replies through
            // callBackMyListing.
            ListingApis listingApis = new ListingApis(null, BaseActivity.apiHeaderCall());
            listingApis.execute(ListingApis.VOUCHER_COUPONS_LIST, callBackMyListing);
        } else {
            // When offline, a snackbar and an error dialog are shown. The lists keep their earlier
            // values, so a tab drawn before stays on screen.
            new SnackbarHelper(root_layout, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            ConnectionErrorHelper.showConnectionErrorDialog(this, true, "My Purchases and Vouchers");
        }
    }

    /**
     * Hides the soft keyboard from the focused view. It does nothing when no view has focus, and
     * any exception is swallowed.
     */
    private void hideKeyboard() {
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Detail screens return the new unused count as the "Count" extra, which defaults to 0.
     * Example: tapping row 3 on the vouchers tab and returning Count 2 sets voucherList item 3 to
     * unused count 2 with sub-text "2 unused voucher(s)". The else branch serves every tab other
     * than 1. A null extras bundle or an out-of-range position lands in the catch block.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == REQUEST_CODE) {
            try {
                int count = data.getExtras().getInt("Count", 0);
                if (tabIndex == 1) {
                    if (voucherList != null) {
                        voucherList.get(ItemTappedPos).setUnusedCount(count);
                        voucherList.get(ItemTappedPos).setSubText(count + " unused voucher(s)");
                    }
                } else {
                    if (couponList != null) {
                        couponList.get(ItemTappedPos).setUnusedCount(count);
                        couponList.get(ItemTappedPos).setSubText(count + " unused voucher(s)");
                    }
                }
                // Rebuilds the current tab's adapter so the edited item is shown.
                tabSelected(tabIndex);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Handles the listing response. The dialog is dismissed first in every case. A null body does
     * nothing more.
     */
    NetworkInterface callBackMyListing = new NetworkInterface() {
        @Override
        public void callback(String json) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
                pd = null;
            }

            if (json != null) {
                try {
                    // Gson parses the whole body. A malformed body, or a null result when reading
                    // its code, ends in the catch block.
                    jsonDataList = new Gson().fromJson(json, ApiListingModel.CouponVoucherList.class);

                    // 0 means failure, 1 success; other codes are ignored
                    switch (jsonDataList.getResponseCode()) {
                        case 0:
                            ConnectionErrorHelper.showSomethingWrongDialog(MyvoucherAndCoupons_Activity.this, true, "My Voucher and Coupons");
                            new SnackbarHelper(root_layout, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                            break;
                        case 1:
                            // All three lists are replaced together, then the tab chosen in
                            // onCreate, or the one now shown, is drawn. A list missing from the
                            // JSON stays null, which tabSelected shows as empty.
                            voucherList = jsonDataList.getVouchers();
                            couponList = jsonDataList.getCoupons();
                            purchaseList = jsonDataList.getPurchases();
                            tabSelected(tabIndex);
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The exception goes to the crash-logging helper, and the same dialog and
                    // snackbar as a 0 code are shown.
                    CrashlyticsHelper.logExcption(ex);
                    ConnectionErrorHelper.showSomethingWrongDialog(MyvoucherAndCoupons_Activity.this, true, "My Voucher and Coupons");
                    new SnackbarHelper(root_layout, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity. When it is the only activity in its task, a
        // HOME intent is also sent with isHomeRefresh set.
        super.onBackPressed();
        if (isTaskRoot()) {
            StaticData.isHomeRefresh = true;
            new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvouchersandcoupons);
        root_layout = (RelativeLayout) findViewById(R.id.root_layout);
        context = this;
        // Tab choice from a deep link is a substring test on the whole URI, in the order purchase,
        // voucher, coupon, so the first match wins. Example: a URI containing both "voucher" and
        // "coupon" selects 1, and one containing none selects 0.
        if (this.getIntent().getAction() != null && this.getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri deeplink = this.getIntent().getData();
            if (deeplink != null) {
                if (deeplink.toString().contains("purchase")) {
                    tabIndex = 0;
                } else if (deeplink.toString().contains("voucher")) {
                    tabIndex = 1;
                } else if (deeplink.toString().contains("coupon")) {
                    tabIndex = 2;
                } else
                    tabIndex = 0;
            }
        }

        // Checked after the deep link, so a "tab" extra overrides it. Prefixing "" turns a null
        // extra into the text "null", which matches nothing and selects 0.
        if (getIntent().hasExtra("tab")) {
            String tab = "" + getIntent().getStringExtra("tab");
            if (tab.contains("purchase")) {
                tabIndex = 0;
            } else if (tab.contains("voucher")) {
                tabIndex = 1;
            } else if (tab.contains("coupon")) {
                tabIndex = 2;
            } else
                tabIndex = 0;
        }
        // Views are built before the fetch so the callback can draw into them. The "Purchases"
        // event is posted whatever the starting tab is.
        createUI();
        getMyVoucherAndCoupons();
        LocalyticsHelper.postMyVouchersAndCouponsEvent("Purchases", context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches whenever the flag is 1, and clears it so the next resume does not refetch.
        if (StaticData.isAvailed == 1) {
            StaticData.isAvailed = 0;
            getMyVoucherAndCoupons();
        }
    }

    /**
     * Each call schedules its own run one second later, and none are cancelled, so fast typing
     * queues several runs that fire in order, the last with the final text. It does nothing until
     * purchaseList is loaded. After that, a non-zero count from filterPurchaseData shows the list,
     * while a zero count or no adapter shows "No purchase".
     */
    public void setFilter(String query) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (purchaseList != null) {
                    if (mMyVoucherandCouponsAdapter != null && mMyVoucherandCouponsAdapter.filterPurchaseData(query) != 0) {
                        displayNoItemMsg(false, "");
                    } else {
                        displayNoItemMsg(true, "No purchase");
                    }
                }
            }
        }, 1000);
    }

    /**
     * Redraws the screen for one tab and records it in tabIndex. The keyboard is hidden first.
     * Indices outside 0 to 2 fall to the default branch.
     */
    public void tabSelected(int index) {
        hideKeyboard();
        switch (index) {
            case 0: {
                mvac_ll_search.setVisibility(View.VISIBLE);
                mtab_purchase.setBackgroundResource(R.drawable.tab_coupons_yellow_left_round);
                mtab_purchase.setTextColor(getResources().getColor(R.color.white));
                mtab_Vouchers.setBackgroundResource(R.drawable.tab_purchase_white_rectangle);
                mtab_Coupons.setBackgroundResource(R.drawable.tab_talktime_white_right_round);
                mtab_Vouchers.setTextColor(getResources().getColor(R.color.black_text));
                mtab_Coupons.setTextColor(getResources().getColor(R.color.black_text));
                mtab_purchase.setTextColor(getResources().getColor(R.color.white));

                tabIndex = 0;
                // Splits purchases into two groups and keeps list order within each. Example: [A
                // expired, B active, C availed] becomes [B, A, C]. The first group needs availed
                // and expired both 0.
                List mLstUsed = new ArrayList();
                List mLstUnused = new ArrayList();
                if (purchaseList != null) {
                    // Active purchases first, then availed or expired ones
                    for (int i = 0; i < purchaseList.size(); i++) {
                        if (purchaseList.get(i).getAvailed() == 0 && purchaseList.get(i).getExpired() == 0) {
                            mLstUsed.add(purchaseList.get(i));
                        } else {
                            mLstUnused.add(purchaseList.get(i));
                        }
                    }
                    List mSortedList = new ArrayList();
                    mSortedList.addAll(mLstUsed);
                    mSortedList.addAll(mLstUnused);
                    if (mSortedList.size() > 0) {
                        displayNoItemMsg(false, "");
                        // Built in purchase mode: no voucher list, mode 0, and the sorted list.
                        // Taps look up the id in mSortedList, the same list given to the adapter.
                        mMyVoucherandCouponsAdapter = new MyVoucherandCouponsAdapter(this, null, 0, mSortedList);
                        mVoucherCouponList.setAdapter(mMyVoucherandCouponsAdapter);
                        mMyVoucherandCouponsAdapter.setOnItemClickListener(new MyVoucherandCouponsAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                ItemTappedPos = position;
                                Intent intent2 = new Intent(MyvoucherAndCoupons_Activity.this, PurchaseItemDetailsActivity.class);
                                intent2.putExtra("purchaseId", "" + ((TablePurchase) mSortedList.get(position)).getId());
                                startActivityForResult(intent2, REQUEST_CODE);
                            }
                        });
                    } else {
                        displayNoItemMsg(true, "No purchase");
                    }
                    // Re-apply the current search text to the new adapter
                    if (mvac_ed_search.getText().toString() != null && !mvac_ed_search.getText().toString().trim().isEmpty()) {
                        // A zero filter count replaces the list that was just shown with the "No
                        // purchase" message.
                        if (mMyVoucherandCouponsAdapter != null
                                && mMyVoucherandCouponsAdapter.filterPurchaseData(mvac_ed_search.getText().toString()) == 0) {
                            displayNoItemMsg(true, "No purchase");
                        }
                    }
                } else {
                    displayNoItemMsg(true, "No purchase");
                }
                break;
            }
            case 1:
                // The search box is hidden on this tab. Its text stays in place and is reapplied
                // when the user returns to tab 0.
                mvac_ll_search.setVisibility(View.GONE);
                mtab_purchase.setBackgroundResource(R.drawable.tab_coupons_white_left_round);
                mtab_purchase.setTextColor(getResources().getColor(R.color.black_text));
                mtab_Coupons.setBackgroundResource(R.drawable.tab_talktime_white_right_round);
                mtab_Vouchers.setBackgroundResource(R.drawable.tab_purchase_yellow_rectangle);
                mtab_Vouchers.setTextColor(getResources().getColor(R.color.white));
                mtab_Coupons.setTextColor(getResources().getColor(R.color.black_text));

                tabIndex = 1;
                if (this.voucherList != null) {
                    if (this.voucherList.size() > 0) {
                        displayNoItemMsg(false, "");
                        // Mode 1 gets the voucherList field itself, and taps index that same field
                        // by position.
                        mMyVoucherandCouponsAdapter = new MyVoucherandCouponsAdapter(this, this.voucherList, 1, null);
                        mVoucherCouponList.setAdapter(mMyVoucherandCouponsAdapter);
                        mMyVoucherandCouponsAdapter.setOnItemClickListener(new MyVoucherandCouponsAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                ItemTappedPos = position;
                                Intent intent2 = new Intent(MyvoucherAndCoupons_Activity.this, MyVoucherandCoupon_Detail_Activity.class);
                                // All three extras are passed as strings. The "" prefix turns a
                                // null image or name into "null".
                                intent2.putExtra("id", "" + voucherList.get(position).getId());
                                intent2.putExtra("imageUrl", "" + voucherList.get(position).getImage());
                                intent2.putExtra("title", "" + voucherList.get(position).getName());
                                startActivityForResult(intent2, REQUEST_CODE);
                            }
                        });
                    } else {
                        displayNoItemMsg(true, "No vouchers");
                    }
                } else {
                    displayNoItemMsg(true, "No vouchers");
                }
                break;
            case 2:
                mvac_ll_search.setVisibility(View.GONE);

                mtab_purchase.setBackgroundResource(R.drawable.tab_coupons_white_left_round);
                mtab_purchase.setTextColor(getResources().getColor(R.color.black_text));
                mtab_Coupons.setBackgroundResource(R.drawable.tab_talktime_yellow_right_round);
                mtab_Vouchers.setBackgroundResource(R.drawable.tab_purchase_white_rectangle);
                mtab_Coupons.setTextColor(getResources().getColor(R.color.white));
                mtab_Vouchers.setTextColor(getResources().getColor(R.color.black_text));

                tabIndex = 2;
                if (this.couponList != null) {
                    if (this.couponList.size() > 0) {
                        displayNoItemMsg(false, "");
                        // Mode 2 gets the couponList field, and taps index it by position, as in
                        // the vouchers tab.
                        mMyVoucherandCouponsAdapter = new MyVoucherandCouponsAdapter(this, this.couponList, 2, null);
                        mVoucherCouponList.setAdapter(mMyVoucherandCouponsAdapter);
                        mMyVoucherandCouponsAdapter.setOnItemClickListener(new MyVoucherandCouponsAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                ItemTappedPos = position;
                                Intent intent2 = new Intent(MyvoucherAndCoupons_Activity.this, MyVoucherandCoupon_Detail_Activity.class);
                                intent2.putExtra("id", "" + couponList.get(position).getId());
                                intent2.putExtra("imageUrl", "" + couponList.get(position).getImage());
                                intent2.putExtra("title", "" + couponList.get(position).getName());
                                startActivityForResult(intent2, REQUEST_CODE);
                            }
                        });
                    } else {
                        displayNoItemMsg(true, "No coupons");
                    }
                } else {
                    displayNoItemMsg(true, "No coupons");
                }
                break;
            // Reached only for indices other than 0 to 2. It lists purchases like case 0 and
            // resets tabIndex to 0, so later redraws take case 0. It does not reapply the search
            // text and styles only two of the buttons.
            default: {
                mvac_ll_search.setVisibility(View.VISIBLE);
                mtab_Coupons.setBackgroundResource(R.drawable.tab_talktime_white_right_round);
                mtab_Vouchers.setBackgroundResource(R.drawable.tab_coupons_yellow_left_round);
                mtab_Vouchers.setTextColor(getResources().getColor(R.color.white));
                mtab_Coupons.setTextColor(getResources().getColor(R.color.black_text));

                tabIndex = 0;
                List mLstUsed = new ArrayList();
                List mLstUnused = new ArrayList();
                if (purchaseList != null) {
                    for (int i = 0; i < purchaseList.size(); i++) {
                        if (purchaseList.get(i).getAvailed() == 0 && purchaseList.get(i).getExpired() == 0) {
                            mLstUsed.add(purchaseList.get(i));
                        } else {
                            mLstUnused.add(purchaseList.get(i));
                        }
                    }
                    List mSortedList = new ArrayList();
                    mSortedList.addAll(mLstUsed);
                    mSortedList.addAll(mLstUnused);
                    if (mSortedList.size() > 0) {
                        displayNoItemMsg(false, "");
                        mMyVoucherandCouponsAdapter = new MyVoucherandCouponsAdapter(this, null, 0, mSortedList);
                        mVoucherCouponList.setAdapter(mMyVoucherandCouponsAdapter);
                        mMyVoucherandCouponsAdapter.setOnItemClickListener(new MyVoucherandCouponsAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                ItemTappedPos = position;
                                Intent intent2 = new Intent(MyvoucherAndCoupons_Activity.this, PurchaseItemDetailsActivity.class);
                                intent2.putExtra("purchaseId", "" + voucherList.get(position).getId());
                                startActivityForResult(intent2, REQUEST_CODE);
                            }
                        });
                    } else {
                        displayNoItemMsg(true, "No purchase");
                    }
                } else {
                    displayNoItemMsg(true, "No purchase");
                }
                break;
            }
        }

    }
}
