/*
 * Shows a user's vouchers and coupons for one group as a single list, with unused entries first
 * and used ones after, and lets the user tick each entry as used or unused. onCreate reads the
 * group id from a deep-link path or from intent extras and starts the listing request.
 * callBackMyListing flattens the reply into finalListofAllVouchers and seeds the static
 * mUsedStatus map, then inflateVoucherList adds headings and attaches the adapter. Ticks arrive in
 * onCheckedButtonClicked, which updates mUsedStatus and records the id in listIdsUpdated. onPause
 * sends the current state of every recorded id to the server, and onBackPressed returns the number
 * of unused entries to the caller.
 */
package com.syberia.crownit;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.MyVoucherandCoupon_detail_List_Adaper;
import com.syberia.apis.ListingApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.models.BaseModel;
import com.syberia.models.TableUnsuedVoucherHeader;
import com.syberia.models.TableUsedUnusedVoucherCoupon;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is passed to the adapter in inflateVoucherList and implements the adapter's
 * listener interface, so toggles from the list reach onCheckedButtonClicked here.
 */
public class MyVoucherandCoupon_Detail_Activity extends BaseActivity implements MyVoucherandCoupon_detail_List_Adaper.MyVoucherCouponUsedListner {


    private Context context;
    /**
     * Shown in onCreate and dismissed on whichever comes first: no id, no connection, or the
     * listing reply. It is then set to null, so the null checks stop a second dismissal.
     */
    private ProgressDialog pd;
    private static final String TAG = MyVoucherandCoupon_Detail_Activity.class.getSimpleName();
    private static final int REQUEST_CODE = 100;
    /**
     * Stays 0 and is only handed to the adapter.
     */
    private int tabIndex = 0;
    private RecyclerView mUsed_and_Unused;
    private MyVoucherandCoupon_detail_List_Adaper myVoucherandCoupon_detail_list_adaper;
    /**
     * Maps a voucher id, as a string, to 1 for used or 0 for unused, and is replaced on each
     * successful load. Being static, it outlives the activity and is shared by every instance.
     */
    public static HashMap<String, Integer> mUsedStatus = new HashMap<>();
    /**
     * Ids whose state the user has flipped since the last load; createJsonString skips any entry
     * that is not a key in mUsedStatus.
     */
    List<String> listIdsUpdated = new ArrayList<>();
    /**
     * Holds the unused entries in reply order, followed by the used entries.
     */
    private List<TableUsedUnusedVoucherCoupon> finalListofAllVouchers;
    private RelativeLayout main_content;
    /**
     * id is sent as VoucherCouponId. voucherId is set only from the intent extras, so it stays
     * null for deep links.
     */
    String id, voucherId;
    private CrownitTextView mp_tv_activity_name;
    private CrownitTextView mp_tv_no_item_msg;
    private String titleOutlet;
    /**
     * The parsed listing reply; inflateVoucherList treats null as nothing to show.
     */
    private ApiListingModel.CouponVoucherDetailList jsonDataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvoucherandcoupon_detail);
        main_content = this.findViewById(R.id.main_content);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Cancelable, so the user can dismiss the spinner while the request is still pending.
        pd = ProgressDialog.show(context, "", "Please Wait...", true);
        pd.setCancelable(true);
        mUsed_and_Unused = this.findViewById(R.id.rv_used__list);
        mp_tv_activity_name = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        mp_tv_no_item_msg = (CrownitTextView) this.findViewById(R.id.mp_tv_no_item_msg);
        // Starts with the list visible and the empty message hidden until a result decides
        // otherwise.
        displayNoItemMsg(false, "");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mUsed_and_Unused.setLayoutManager(mLayoutManager);
        mUsed_and_Unused.setHasFixedSize(true);
        mUsed_and_Unused.setNestedScrollingEnabled(false);

        Intent intent = getIntent();
        String action = intent.getAction();
        try {
            // A deep link carries the id in path segment 1 and an optional title in segment 2. For
            // example, segments x, 42, Food give id "42" and title "Food", while x, 42 gives id
            // "42" with the default title.
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri data = intent.getData();
                List<String> params = data.getPathSegments();
                if (params.size() == 2) {
                    id = params.get(1);
                    titleOutlet = "Voucher/Coupon Details";
                }
                if (params.size() == 3) {
                    id = params.get(1);
                    titleOutlet = params.get(2);
                } else titleOutlet = "Voucher/Coupon Details";
            } else {
                id = intent.getStringExtra("id");
                voucherId = intent.getStringExtra("voucherId");
                titleOutlet = intent.getStringExtra("title") + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mp_tv_activity_name.setText(titleOutlet);
        if (id != null) {
            getMyVoucherOrCouponsDetailList(id, voucherId);
        } else {
            displayNoItemMsg(true, "No used/unused " + titleOutlet + " coupons/vouchers");
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
                pd = null;
            }
        }
    }

    /**
     * Sends both ids to the voucher detail endpoint, and the reply is handled in
     * callBackMyListing. When offline, no request is made and the list stays empty behind the
     * error dialog.
     */
    private void getMyVoucherOrCouponsDetailList(String id, String voucherId) {
        if (ConnectionDetector.getInstance(this).isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("VoucherCouponId", id);
            params.put("voucherId", voucherId);
            new ListingApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(ListingApis.VOUCHER_COUPONS_DETAIL_LIST, callBackMyListing);
        } else {
            new SnackbarHelper(main_content, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
                pd = null;
            }
            ConnectionErrorHelper.showConnectionErrorDialog(this, true, titleOutlet);
        }
    }

    NetworkInterface callBackMyListing = new NetworkInterface() {
        @SuppressLint("LongLogTag")
        @Override
        public void callback(final String json) {
            // Dismissed first so that every outcome clears the spinner. A null reply does nothing
            // further and leaves the screen empty.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
                pd = null;
            }
            if (json != null) {
                try {
                    jsonDataList = new Gson().fromJson(json, ApiListingModel.CouponVoucherDetailList.class);
                    final int responseCode = jsonDataList.getResponseCode();
                    // Code 0 shows the error snackbar and dialog, code 1 builds the list, and any
                    // other code changes nothing.
                    switch (responseCode) {
                        case 0:
                            new SnackbarHelper(main_content, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                            ConnectionErrorHelper.showSomethingWrongDialog(MyVoucherandCoupon_Detail_Activity.this, true, titleOutlet);
                            break;
                        case 1:
                            List<TableUnsuedVoucherHeader> unused_vouchersList = jsonDataList.getUnused();
                            List<TableUsedUnusedVoucherCoupon> used_vouchersList = jsonDataList.getUsed();
                            // All three are rebuilt, so a reload never mixes with the previous ids
                            // or states.
                            finalListofAllVouchers = new ArrayList<>();
                            listIdsUpdated = new ArrayList<>();
                            mUsedStatus = new HashMap<>();
                            // Unused vouchers arrive grouped under headers, and each voucher takes
                            // its header's title. For example, headers with 2 and 1 vouchers yield
                            // 3 rows, each with isUsed 0.
                            for (int i = 0; i < unused_vouchersList.size(); i++) {
                                for (int j = 0; j < unused_vouchersList.get(i).getVouchers().size(); j++) {
                                    TableUsedUnusedVoucherCoupon c = new TableUsedUnusedVoucherCoupon();
                                    c.setId(unused_vouchersList.get(i).getVouchers().get(j).getId());
                                    c.setTitle(unused_vouchersList.get(i).getTitle());
                                    c.setShowHeading(false);
                                    c.setBookingId(unused_vouchersList.get(i).getVouchers().get(j).getBookingId());
                                    c.setCode(unused_vouchersList.get(i).getVouchers().get(j).getCode());
                                    c.setDateText(unused_vouchersList.get(i).getVouchers().get(j).getDateText());
                                    c.setIsUsed(0);
                                    c.setTypeText(unused_vouchersList.get(i).getVouchers().get(j).getTypeText());
                                    c.setIsExpired(unused_vouchersList.get(i).getVouchers().get(j).getIsExpired());
                                    c.setPin(unused_vouchersList.get(i).getVouchers().get(j).getPin());
                                    c.setPrice(unused_vouchersList.get(i).getVouchers().get(j).getPrice());
                                    c.setType(unused_vouchersList.get(i).getVouchers().get(j).getType());
                                    c.setValidTill(unused_vouchersList.get(i).getVouchers().get(j).getValidTill());
                                    c.setScreen(unused_vouchersList.get(i).getVouchers().get(j).getScreen());
                                    c.setShowDetails(unused_vouchersList.get(i).getVouchers().get(j).getShowDetails());
                                    c.setShareCode(unused_vouchersList.get(i).getVouchers().get(j).getShareCode());
                                    c.setUpdateStatus(unused_vouchersList.get(i).getVouchers().get(j).getUpdateStatus());
                                    c.setShowViewCodeBtn(unused_vouchersList.get(i).getVouchers().get(j).getShowViewCodeBtn());
                                    finalListofAllVouchers.add(c);
                                    // The key is the id as a string so it matches the string ids
                                    // in listIdsUpdated that createJsonString looks up.
                                    mUsedStatus.put(unused_vouchersList.get(i).getVouchers().get(j).getId() + "", 0);
                                }
                            }
                            // Used vouchers arrive as a flat list, each with its own title, and
                            // are marked isUsed 1.
                            for (int i = 0; i < used_vouchersList.size(); i++) {
                                TableUsedUnusedVoucherCoupon c = new TableUsedUnusedVoucherCoupon();
                                c.setId(used_vouchersList.get(i).getId());
                                c.setBookingId(used_vouchersList.get(i).getBookingId());
                                c.setCode(used_vouchersList.get(i).getCode());
                                c.setDateText(used_vouchersList.get(i).getDateText());
                                c.setTitle(used_vouchersList.get(i).getTitle());
                                c.setShowHeading(false);
                                c.setIsUsed(1);
                                c.setTypeText(used_vouchersList.get(i).getTypeText());
                                c.setIsExpired(used_vouchersList.get(i).getIsExpired());
                                c.setPin(used_vouchersList.get(i).getPin());
                                c.setPrice(used_vouchersList.get(i).getPrice());
                                c.setType(used_vouchersList.get(i).getType());
                                c.setValidTill(used_vouchersList.get(i).getValidTill());
                                c.setScreen(used_vouchersList.get(i).getScreen());
                                c.setShowDetails(used_vouchersList.get(i).getShowDetails());
                                c.setShareCode(used_vouchersList.get(i).getShareCode());
                                c.setUpdateStatus(used_vouchersList.get(i).getUpdateStatus());
                                c.setShowViewCodeBtn(used_vouchersList.get(i).getShowViewCodeBtn());
                                finalListofAllVouchers.add(c);
                                mUsedStatus.put(used_vouchersList.get(i).getId() + "", 1);
                            }
                            inflateVoucherList();
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(main_content, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                    ConnectionErrorHelper.showSomethingWrongDialog(MyVoucherandCoupon_Detail_Activity.this, true, titleOutlet);
                }
            }
        }
    };

    /**
     * Switches between the message and the list; the text is only set when the message is shown.
     */
    private void displayNoItemMsg(boolean b, String message) {
        if (b) {
            mp_tv_no_item_msg.setVisibility(View.VISIBLE);
            mUsed_and_Unused.setVisibility(View.GONE);
            mp_tv_no_item_msg.setText(message);
        } else {
            mp_tv_no_item_msg.setVisibility(View.GONE);
            mUsed_and_Unused.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new adapter on each call from the headed copy of finalListofAllVouchers; an empty
     * or missing result shows the message instead.
     */
    public void inflateVoucherList() {
        if (jsonDataList != null) {
            if (finalListofAllVouchers.size() > 0) {
                displayNoItemMsg(false, "");
                List<TableUsedUnusedVoucherCoupon> listWithHeader = updateListWithHeader(finalListofAllVouchers);
                myVoucherandCoupon_detail_list_adaper = new MyVoucherandCoupon_detail_List_Adaper(this, listWithHeader, tabIndex, titleOutlet);
                mUsed_and_Unused.setAdapter(myVoucherandCoupon_detail_list_adaper);
            } else displayNoItemMsg(true, "No used/unused " + titleOutlet + " coupons/vouchers");
        } else displayNoItemMsg(true, "No used/unused " + titleOutlet + " coupons/vouchers");
    }

    // Shows a heading only on the first coupon of each run of equal titles.
    private List<TableUsedUnusedVoucherCoupon> updateListWithHeader(List<TableUsedUnusedVoucherCoupon> finalListofAllVouchers) {
        // The same row objects are reused: their heading flag is changed in place and they are
        // added to a new list in the same order. Titles are compared ignoring case, so A, A, B, a
        // get headings on the first, third and fourth rows.
        List<TableUsedUnusedVoucherCoupon> newListWithHeader = new ArrayList<>();
        String title = "";
        boolean isEqual = false;
        for (TableUsedUnusedVoucherCoupon value : finalListofAllVouchers) {
            // An empty previous title, at the start or after a row with an empty title, always
            // counts as a new run and so gets a heading.
            if (!title.equalsIgnoreCase("")) {
                if (value.getTitle().equalsIgnoreCase(title)) {
                    isEqual = true;
                } else isEqual = false;
            } else isEqual = false;
            title = value.getTitle();
            if (isEqual == true) {
                value.setShowHeading(false);
                newListWithHeader.add(value);
            } else {
                value.setShowHeading(true);
                newListWithHeader.add(value);
            }
        }
        return newListWithHeader;
    }

    /**
     * The result counts the 0 values in mUsedStatus; for example, {7:0, 8:1, 9:0} returns Count 2.
     */
    @Override
    public void onBackPressed() {
        // The list that opened this screen shows the group's unused count from this result.
        setResult(RESULT_OK, new Intent().putExtra("Count", Collections.frequency(mUsedStatus.values(), 0)));
        // setResult is called before this line so the count is attached before the activity
        // finishes.
        super.onBackPressed();
        // When the screen was opened with fromOD, or is the only one in its task, it routes to
        // HOME with a refresh flag; otherwise it just finishes.
        if (getIntent().getBooleanExtra("fromOD", false)) {
            StaticData.isHomeRefresh = true;
            new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
            finish();
        } else {
            if (this.isTaskRoot()) {
                StaticData.isHomeRefresh = true;
                new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * Records the id before changing state. Both the map and the row object are updated, so the
     * list row and the outgoing JSON agree.
     */
    @Override
    public void onCheckedButtonClicked(List<TableUsedUnusedVoucherCoupon> value, TableUsedUnusedVoucherCoupon detailvalue, boolean isChecked) {
        toggleIdAdditionToList(detailvalue.getId());
        if (isChecked) {
            mUsedStatus.put(detailvalue.getId() + "", 1);
            detailvalue.setIsUsed(1);

        } else {
            mUsedStatus.put(detailvalue.getId() + "", 0);
            detailvalue.setIsUsed(0);
        }
    }

    /**
     * An id is added once: ticking id 7 and then unticking it keeps 7, so its current state is
     * still sent.
     */
    private void toggleIdAdditionToList(int id) {
        // Scans the ids linearly and compares them as strings; both branches end by adding the id
        // once when it is absent.
        if (listIdsUpdated.size() > 0) {
            for (int i = 0; i < listIdsUpdated.size(); i++) {
                if (listIdsUpdated.get(i).equalsIgnoreCase(id + "")) {
                    return;
                }
            }
            listIdsUpdated.add(id + "");
        } else listIdsUpdated.add(id + "");
    }

    /**
     * Runs on every pause, not only on exit, and before super.onPause. With no toggles it sends an
     * empty array.
     */
    @Override
    @SuppressLint("LongLogTag")
    public void onPause() {
        String json = createJsonString();
        updateUsedStatus(json);
        super.onPause();
    }

    /**
     * Both fields are written as strings. For example, listIdsUpdated ["7"] with 7 mapped to 1
     * gives [{"userVoucherId":"7","isUsed":"1"}].
     */
    private String createJsonString() {
        int value = 0;
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < listIdsUpdated.size(); i++) {
            String id = listIdsUpdated.get(i);
            Integer status = mUsedStatus.get(id);
            if (status == null) {
                continue;
            }
            value = status;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userVoucherId", id);
                jsonObject.put("isUsed", value + "");
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * listIdsUpdated is not cleared after sending, so each later pause resends every id toggled
     * since the last load. When offline, only a snackbar is shown.
     */
    private void updateUsedStatus(String json) {
        if (ConnectionDetector.getInstance(this).isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("vouchers", json);
            new ListingApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(ListingApis.UPDATE_USED_STATUS_VOUCHER_COUPONS, callBackUpdateStatus);
        } else
            new SnackbarHelper(main_content, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
    }

    /**
     * A null reply is skipped, and the reply does not change what the screen shows.
     */
    NetworkInterface callBackUpdateStatus = new NetworkInterface() {
        @Override
        public void callback(final String json) {
            if (json != null) {
                BaseModel myVocherAndCouponListModel = new Gson().fromJson(json, BaseModel.class);
                myVocherAndCouponListModel.getResponseCode();
            }
        }
    };
}
