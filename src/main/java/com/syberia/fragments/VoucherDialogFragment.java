/*
 * Shows a full-screen dialog listing the user's used and unused vouchers for one id passed in the
 * arguments, and lets the user flip each voucher between used and unused. onCreateView reads the
 * arguments and starts a network fetch. Its callback flattens the reply into one row list and
 * fills the shared status map with 0 or 1 per voucher id. It then hands the rows, with heading
 * flags set, to the inner adapter. Each toggle made in the adapter updates the status map and the
 * changed-id list. On dismiss, those changed ids are sent back as a JSON array, along with a
 * separate path for fetching a hidden voucher code.
 */
package com.syberia.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.apis.ListingApis;
import com.syberia.apis.UserApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.models.BaseModel;
import com.syberia.models.TableUnsuedVoucherHeader;
import com.syberia.models.TableUsedUnusedVoucherCoupon;
import com.syberia.utils.ConnectionDetector;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters here: onCreateDialog, then onCreateView (which starts the fetch), then
 * onStart (sizing), and finally onDismiss (which uploads changes). State built by the fetch
 * callback is read by the adapter and by onDismiss.
 */
public class VoucherDialogFragment extends DialogFragment {

    private static final String TAG = "VoucherDialogFragment";
    private static final int REQUEST_CODE = 100;

    ImageView ivDialogClose;
    private RecyclerView mUsed_and_Unused;
    private CrownitTextView od_tv_voucher_list_title;
    private RelativeLayout main_content;
    private Context context;
    private ProgressBar pb_dialog;
    private CrownitTextView mp_tv_no_item_msg;

    private Dialog dialog;

    /**
     * Flat rows built by the fetch callback: every unused voucher first, then every used one. The
     * list is rebuilt from scratch on each successful reply.
     */
    private List<TableUsedUnusedVoucherCoupon> finalListofAllVouchers;

    /**
     * Ids as strings, in the order they were first toggled. An id toggled back to its first state
     * is removed, so this holds only net changes. onDismiss turns it into the upload payload.
     */
    List<String> listIdsUpdated = new ArrayList<>();

    /**
     * Last parsed list reply. inflateVoucherList shows the empty message while this is null.
     */
    private ApiListingModel.CouponVoucherDetailList jsonDataList;
    /**
     * Maps a voucher id, as a string, to 1 for used and 0 for unused. It is static, so the adapter
     * and every instance of this fragment read the same map. Each successful fetch replaces it
     * with a new map.
     */
    public static HashMap<String, Integer> mUsedStatus = new HashMap<>();
    private String titleOutlet;
    private OdVoucherListAdaper odVoucherListAdaper;
    private int tabIndex = 0;
    /**
     * Voucher or coupon id from the arguments. When it is null, no fetch is made and the empty
     * message is shown instead.
     */
    String id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Strips the title bar and clears the window background, so only the inflated layout's own
        // background shows.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.od_voucher_list, container, false);

        main_content = view.findViewById(R.id.main_content);
        pb_dialog = view.findViewById(R.id.pb_dialog);

        context = getActivity();

        mUsed_and_Unused = view.findViewById(R.id.rv_used__list);
        mp_tv_no_item_msg = view.findViewById(R.id.mp_tv_no_item_msg);
        od_tv_voucher_list_title = view.findViewById(R.id.od_tv_voucher_list_title);
        ivDialogClose = view.findViewById(R.id.od_iv_voucher_dialog_close);

        // Starts with the list visible and the empty message hidden. The fetch callback or the
        // null-id branch changes this later.
        displayNoItemMsg(false, "");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mUsed_and_Unused.setLayoutManager(layoutManager);
        // setHasFixedSize tells the RecyclerView that item changes will not change its own size,
        // so it can skip relayout of itself. Nested scrolling is off so that a surrounding scroll
        // does not fight the list.
        mUsed_and_Unused.setHasFixedSize(true);
        mUsed_and_Unused.setNestedScrollingEnabled(false);
        Bundle b1 = getArguments();

        try {
            id = b1.getString("id");
            // Prefixing with "" turns a missing title into the text "null", which the check below
            // treats like an empty one. For example, title Foo gives "Use Foo vouchers to pay for
            // your shopping", while a missing title gives the generic line.
            titleOutlet = "" + b1.getString("title");

            if (!titleOutlet.equalsIgnoreCase("") && !titleOutlet.equalsIgnoreCase("null")) {
                od_tv_voucher_list_title.setText("Use " + titleOutlet + " vouchers to pay for your shopping");
            } else {
                od_tv_voucher_list_title.setText("Use vouchers to pay for your shopping");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fetch only runs when an id was supplied. Otherwise the empty message uses the outlet
        // title when there is one, for example "No used/unused Foo vouchers".
        if (id != null)
            getMyVoucherOrCouponsDetailList(id);
        else
            displayNoItemMsg(true, (!titleOutlet.equalsIgnoreCase("") && !titleOutlet.equalsIgnoreCase("null") ? "No used/unused " + titleOutlet + " vouchers" : "No used/unused vouchers"));


        // The close icon calls dismiss, which leads to onDismiss and the upload of any changed
        // statuses.
        ivDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    /**
     * super.onDismiss runs first, then the changes are uploaded. This runs on every dismiss, so
     * when nothing was toggled the payload is the empty array "[]" and is still posted if a
     * connection exists. Any exception here is only printed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        try {
            final String jsonString = createJsonString();

            updateUsedStatus(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each changed id, looks up its current status in the shared map and writes one object.
     * Every id in the list was put into the map by onCheckedButtonClicked in the same call that
     * added it. Example: toggling voucher 12 to used gives [{"userVoucherId":"12","isUsed":"1"}],
     * with both values as strings.
     */
    private String createJsonString() {

        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < listIdsUpdated.size(); i++) {

            String id = listIdsUpdated.get(i);
            int isUsedStatus = mUsedStatus.get(id);

            // A JSONException is caught per entry, so the rest of the array is still built.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();

                jsonObject.put("userVoucherId", id);
                jsonObject.put("isUsed", isUsedStatus + "");

                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonArray.toString();
    }

    /**
     * Sends the JSON array as the single "vouchers" parameter. Without a connection it only shows
     * a snackbar and this call does not send the changes.
     */
    private void updateUsedStatus(String vouchersJson) {

        ConnectionDetector cd = ConnectionDetector.getInstance(getActivity());
        if (cd.isConnectingToInternet()) {

            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("vouchers", vouchersJson);

            ListingApis listingApis = new ListingApis(urlParams, BaseActivity.apiHeaderCall());
            listingApis.execute(ListingApis.UPDATE_USED_STATUS_VOUCHER_COUPONS, callBackUpdateStatus);

        } else {
            new SnackbarHelper(main_content, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    /**
     * Only parses the reply into BaseModel and reads its response code; nothing else depends on
     * the result.
     */
    NetworkInterface callBackUpdateStatus = new NetworkInterface() {
        @Override
        public void callback(String response) {
            if (response != null) {
                new Gson().fromJson(response, BaseModel.class).getResponseCode();
            }
        }
    };



    /**
     * Runs once the dialog window exists and is sized. It stretches the window to match the parent
     * in both directions, so the dialog fills the screen, and clears the background again.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }




    /**
     * Shows either the message or the list, never both. The text is only set when the message is
     * turned on.
     */
    private void displayNoItemMsg(boolean on, String msg) {
        if (on) {
            mp_tv_no_item_msg.setVisibility(View.VISIBLE);
            mUsed_and_Unused.setVisibility(View.GONE);
            mp_tv_no_item_msg.setText(msg);
        } else {
            mp_tv_no_item_msg.setVisibility(View.GONE);
            mUsed_and_Unused.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the id as VoucherCouponId with type "unUsed" and shows the progress bar until
     * callBackMyListing runs. When offline it shows a snackbar and a connection error dialog
     * instead, so no list is built.
     */
    private void getMyVoucherOrCouponsDetailList(String id) {

        ConnectionDetector cd = ConnectionDetector.getInstance(getActivity());
        if (cd.isConnectingToInternet()) {

            pb_dialog.setVisibility(View.VISIBLE);

            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("VoucherCouponId", id);

            urlParams.put("type", "unUsed");

            ListingApis listingApis = new ListingApis(urlParams, BaseActivity.apiHeaderCall());
            listingApis.execute(ListingApis.VOUCHER_COUPONS_DETAIL_LIST, callBackMyListing);

        } else {
            new SnackbarHelper(main_content, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            pb_dialog.setVisibility(View.GONE);
            ConnectionErrorHelper.showConnectionErrorDialog(getActivity(), true, titleOutlet);
        }
    }

    /**
     * Hides the progress bar before anything else, so it never stays on after a reply. A null
     * reply or a response code other than 0 or 1 changes nothing more. Any parse or build failure
     * is logged and shows the same error snackbar and dialog as code 0.
     */
    NetworkInterface callBackMyListing = new NetworkInterface() {
        @Override
        public void callback(String response) {

            pb_dialog.setVisibility(View.GONE);

            if (response != null) {
                try {
                    jsonDataList = new Gson().fromJson(response, ApiListingModel.CouponVoucherDetailList.class);
                    int responseCode = jsonDataList.getResponseCode();

                    switch (responseCode) {
                        case 0: {
                            new SnackbarHelper(main_content, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                            ConnectionErrorHelper.showSomethingWrongDialog(getActivity(), true, titleOutlet);
                            break;
                        }
                        case 1: {

                            List<TableUnsuedVoucherHeader> unused = jsonDataList.getUnused();
                            List<TableUsedUnusedVoucherCoupon> used = jsonDataList.getUsed();
                            // The row list, changed ids and status map are all replaced rather
                            // than appended to. A repeated reply therefore starts over and drops
                            // earlier toggles.
                            finalListofAllVouchers = new ArrayList<>();
                            listIdsUpdated = new ArrayList<>();
                            mUsedStatus = new HashMap<>();

                            // Each unused header holds a group of vouchers. Every voucher becomes
                            // one row carrying its header's title and isUsed 0. Example: header A
                            // with 2 vouchers, header B with 1, plus 3 used vouchers, gives 6 rows
                            // in the order A, A, B, then the used ones in reply order.
                            for (int i = 0; i < unused.size(); i++) {
                                for (int j = 0; j < unused.get(i).getVouchers().size(); j++) {

                                    TableUsedUnusedVoucherCoupon obj = new TableUsedUnusedVoucherCoupon();

                                    obj.setId(unused.get(i).getVouchers().get(j).getId());
                                    obj.setTitle(unused.get(i).getTitle());
                                    obj.setShowHeading(false);
                                    obj.setBookingId(unused.get(i).getVouchers().get(j).getBookingId());
                                    obj.setCode(unused.get(i).getVouchers().get(j).getCode());
                                    obj.setDateText(unused.get(i).getVouchers().get(j).getDateText());
                                    obj.setIsUsed(0);
                                    obj.setTypeText(unused.get(i).getVouchers().get(j).getTypeText());
                                    obj.setIsExpired(unused.get(i).getVouchers().get(j).getIsExpired());
                                    obj.setPin(unused.get(i).getVouchers().get(j).getPin());
                                    obj.setPrice(unused.get(i).getVouchers().get(j).getPrice());
                                    obj.setType(unused.get(i).getVouchers().get(j).getType());
                                    obj.setValidTill(unused.get(i).getVouchers().get(j).getValidTill());
                                    obj.setScreen(unused.get(i).getVouchers().get(j).getScreen());
                                    obj.setShowDetails(unused.get(i).getVouchers().get(j).getShowDetails());
                                    obj.setShareCode(unused.get(i).getVouchers().get(j).getShareCode());
                                    obj.setUpdateStatus(unused.get(i).getVouchers().get(j).getUpdateStatus());
                                    obj.setShowViewCodeBtn(unused.get(i).getVouchers().get(j).getShowViewCodeBtn());

                                    finalListofAllVouchers.add(obj);

                                    // Keys use the same "" + id form as every other lookup in this
                                    // file, so they match. An id that also appears among the used
                                    // vouchers is overwritten with 1, because that loop runs
                                    // later.
                                    mUsedStatus.put("" + unused.get(i).getVouchers().get(j).getId(), 0);
                                }
                            }

                            // Used vouchers are flat, not grouped, so each row takes its own title
                            // and is marked used in both the row and the status map.
                            for (int i = 0; i < used.size(); i++) {

                                TableUsedUnusedVoucherCoupon obj = new TableUsedUnusedVoucherCoupon();

                                obj.setId(used.get(i).getId());
                                obj.setBookingId(used.get(i).getBookingId());
                                obj.setCode(used.get(i).getCode());
                                obj.setDateText(used.get(i).getDateText());

                                obj.setTitle(used.get(i).getTitle());
                                obj.setShowHeading(false);

                                obj.setIsUsed(1);
                                obj.setTypeText(used.get(i).getTypeText());
                                obj.setIsExpired(used.get(i).getIsExpired());
                                obj.setPin(used.get(i).getPin());
                                obj.setPrice(used.get(i).getPrice());
                                obj.setType(used.get(i).getType());
                                obj.setValidTill(used.get(i).getValidTill());
                                obj.setScreen(used.get(i).getScreen());
                                obj.setShowDetails(used.get(i).getShowDetails());
                                obj.setShareCode(used.get(i).getShareCode());

                                obj.setUpdateStatus(used.get(i).getUpdateStatus());
                                obj.setShowViewCodeBtn(used.get(i).getShowViewCodeBtn());

                                finalListofAllVouchers.add(obj);

                                mUsedStatus.put("" + used.get(i).getId(), 1);
                            }

                            inflateVoucherList();

                            break;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(main_content, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                    ConnectionErrorHelper.showSomethingWrongDialog(getActivity(), true, titleOutlet);
                }
            }

        }
    };

    /**
     * Builds a new adapter on every call, from the rows with their heading flags set. With no
     * reply or zero rows, it shows the empty message, including the outlet title when there is
     * one.
     */
    public void inflateVoucherList() {

        if (jsonDataList != null) {

            if (finalListofAllVouchers.size() > 0) {
                displayNoItemMsg(false, "");

                List<TableUsedUnusedVoucherCoupon> listWithHeader = updateListWithHeader(finalListofAllVouchers);

                odVoucherListAdaper = new OdVoucherListAdaper(getActivity(), listWithHeader, tabIndex, titleOutlet);
                mUsed_and_Unused.setAdapter(odVoucherListAdaper);
            } else {
                displayNoItemMsg(true, (!titleOutlet.equalsIgnoreCase("") && !titleOutlet.equalsIgnoreCase("null") ? "No used/unused " + titleOutlet + " vouchers" : "No used/unused vouchers"));
            }
        } else {
            displayNoItemMsg(true, (!titleOutlet.equalsIgnoreCase("") && !titleOutlet.equalsIgnoreCase("null") ? "No used/unused " + titleOutlet + " vouchers" : "No used/unused vouchers"));
        }
    }

    /**
     * Records a toggle from the adapter: it adds or removes the id in the changed list, then
     * stores the new status both in the shared map and on the row object. checked true means used
     * (1).
     */
    public void onCheckedButtonClicked(List<TableUsedUnusedVoucherCoupon> listData, TableUsedUnusedVoucherCoupon obj, boolean checked) {

        toggleIdAdditionToList(obj.getId());

        /* saving for use and unused */

        if (checked) mUsedStatus.put("" + obj.getId(), 1);
        else mUsedStatus.put("" + obj.getId(), 0);



        if (checked) obj.setIsUsed(1);
        else obj.setIsUsed(0);

    }

    // An id toggled twice drops out again, so only changed vouchers are sent on dismiss
    private void toggleIdAdditionToList(int id) {

        // Both branches append when the id is not already present. The size check only skips the
        // scan for an empty list. Example: [] toggled with 7 gives ["7"], and toggling 7 again
        // gives [].
        if (listIdsUpdated.size() > 0) {
            for (int i = 0; i < listIdsUpdated.size(); i++) {
                if (listIdsUpdated.get(i).equalsIgnoreCase(id + "")) {
                    listIdsUpdated.remove(i);
                    return;
                }
            }

            listIdsUpdated.add(id + "");
        } else {
            listIdsUpdated.add(id + "");
        }
    }

    /**
     * Keeps the given order, without sorting. A row gets showHeading true when its title differs,
     * ignoring case, from the previous row's title, and the first row always gets true. Example:
     * titles A, a, B, A give true, false, true, true. After a row with an empty title the
     * comparison is skipped, so equal keeps its previous value. The returned list holds the same
     * objects, with their flags changed in place.
     */
    private List<TableUsedUnusedVoucherCoupon> updateListWithHeader(List<TableUsedUnusedVoucherCoupon> listData) {

        List<TableUsedUnusedVoucherCoupon> refinedList = new ArrayList<>();

        String tempStr = "";
        boolean equal = false;

        for (TableUsedUnusedVoucherCoupon obj : listData) {

            if (!tempStr.equalsIgnoreCase("")) {
                equal = obj.getTitle().equalsIgnoreCase(tempStr);
            }

            tempStr = obj.getTitle();

            if (equal) {
                obj.setShowHeading(false);
                refinedList.add(obj);
            } else {
                obj.setShowHeading(true);
                refinedList.add(obj);
            }
        }

        return refinedList;
    }



    /**
     * Binds each row from dataList. It reads the outer fragment's shared status map and outlet
     * title, and reports toggles back through onCheckedButtonClicked.
     */
    public class OdVoucherListAdaper extends RecyclerView.Adapter<OdVoucherListAdaper.ViewHolder> {

        private Context context;
        private LayoutInflater inflater = null;
        String outletName;
        private List<TableUsedUnusedVoucherCoupon> dataList;
        /**
         * Blocking progress dialog shown while a voucher code request is in flight. It is cleared
         * to null whenever it is dismissed.
         */
        private ProgressDialog pd;

        public OdVoucherListAdaper(Context context, List<TableUsedUnusedVoucherCoupon> dataList, int tabIndex, String outletName) {
            this.context = context;
            this.dataList = dataList;
            inflater = LayoutInflater.from(context);
            this.outletName = outletName;
        }

        @NonNull
        @Override
        public OdVoucherListAdaper.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_od_voucher_list, null);
            return new ViewHolder(view);
        }

        /**
         * Waits 500 ms on the current thread's looper, then re-sorts dataList by title, recomputes
         * the heading flags and redraws every row. Collections.sort is stable, so rows with equal
         * titles keep their relative order.
         */
        public void notifyAdapter() {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        dataList = updateListWithHeader(dataList);
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }

        /**
         * The steps run in a fixed order: texts and pin first, then an early return for expired
         * rows, then the used/unused styling, and finally the code visibility. Rows are recycled,
         * so each branch sets the listeners and visibilities it relies on.
         */
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {

            final TableUsedUnusedVoucherCoupon obj = dataList.get(i);



            // Each value goes through "" + value, so a null field becomes the text "null", but a
            // null pin becomes empty and is hidden. Price 500 with outlet title X reads
            // "X Voucher worth Rs 500".
            String tv_code = obj.getPrice() + "";
            String tv_expiredate = obj.getValidTill() + "";
            String tv_voucher_code = obj.getCode() + "";
            String pin = obj.getPin() == null ? "" : obj.getPin() + "";
            String title = obj.getTitle()+"";
            int isExpired = obj.getIsExpired();

            viewHolder.tv_voucher_code.setText(tv_voucher_code);
            // A pin that is missing or equal to "-1" hides the whole pin block.
            if (pin.isEmpty() || pin.equalsIgnoreCase("-1")) {
                viewHolder.rl_pin.setVisibility(View.GONE);
            }else {
                viewHolder.rl_pin.setVisibility(View.VISIBLE);
                viewHolder.tv_pin.setText(pin);
            }
            viewHolder.tv_expirydate.setText(tv_expiredate);
            viewHolder.tv_voucher_amount.setText(titleOutlet+" Voucher worth Rs "+tv_code);

            // An expired row loses its mark and copy listeners and hides the mark row. If its code
            // is already revealed (showViewCodeBtn 0), the code is shown in red and the Expired
            // label is hidden again. Otherwise the label stays and the code styling is green. The
            // return skips all the steps below.
            if (isExpired == 1) {
                viewHolder.ll_mark.setOnClickListener(null);
                viewHolder.ll_mark.setVisibility(View.GONE);
                viewHolder.ll_copy_code.setOnClickListener(null);
                viewHolder.ll_pin_code.setOnClickListener(null);
                viewHolder.tv_show_voucher_code.setVisibility(View.GONE);
                viewHolder.ll_voucher_code_visible.setVisibility(View.GONE);
                viewHolder.tv_Expired.setVisibility(View.VISIBLE);


                if (obj.getShowViewCodeBtn() == 0) {
                    viewHolder.tv_show_voucher_code.setVisibility(View.GONE);
                    viewHolder.ll_voucher_code_visible.setVisibility(View.VISIBLE);
                    viewHolder.tv_Expired.setVisibility(View.GONE);
                    viewHolder.tv_voucher_code.setBackgroundResource(R.drawable.bg_dotted_red);
                    viewHolder.tv_voucher_code.setTextColor(Color.parseColor("#f94551"));
                } else {
                    viewHolder.tv_voucher_code.setBackgroundResource(R.drawable.bg_dotted_green);
                    viewHolder.tv_voucher_code.setTextColor(Color.parseColor("#619A2F"));
                }

                return;
            }

            viewHolder.tv_Expired.setVisibility(View.GONE);

            // The status defaults to 0. If the id is not in the map, get returns null and unboxing
            // throws, which is caught here, so such a row shows as unused.
            int useStatus = 0;

            try {
                useStatus = mUsedStatus.get("" + obj.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When updateStatus is 0 the status cannot be changed: the mark row gets no listener
            // and only reads "Used" or "Unused". In both branches, the copy buttons turn grey and
            // inert for used vouchers and stay green and active for unused ones.
            if (obj.getUpdateStatus() == 0) {

                viewHolder.ll_mark.setOnClickListener(null);

                if (useStatus == 1) {
                    viewHolder.img_bottom_btn.setImageResource(R.drawable.checkbox_green_checked);
                    viewHolder.tv_bottom_btn.setText("Used");

                    viewHolder.tv_copy_code.setTextColor(getResources().getColor(R.color.text_grey1));
                    viewHolder.iv_copy_code.setImageResource(R.drawable.copy_grey);
                    viewHolder.ll_copy_code.setBackgroundResource(R.drawable.grey_border_round_white_bg);

                    viewHolder.tv_pin_copy.setTextColor(getResources().getColor(R.color.text_grey1));
                    viewHolder.iv_pin_copy.setImageResource(R.drawable.copy_grey);
                    viewHolder.ll_pin_code.setBackgroundResource(R.drawable.grey_border_round_white_bg);

                    viewHolder.ll_copy_code.setOnClickListener(null);
                    viewHolder.ll_pin_code.setOnClickListener(null);
                } else {
                    viewHolder.img_bottom_btn.setImageResource(R.drawable.checkbox_grey_unchecked);
                    viewHolder.tv_bottom_btn.setText("Unused");

                    viewHolder.tv_copy_code.setTextColor(getResources().getColor(R.color.all_white_texts));
                    viewHolder.iv_copy_code.setImageResource(R.drawable.copy_white);
                    viewHolder.ll_copy_code.setBackgroundResource(R.drawable.round_primary_green_button);

                    viewHolder.tv_pin_copy.setTextColor(getResources().getColor(R.color.all_white_texts));
                    viewHolder.iv_pin_copy.setImageResource(R.drawable.copy_white);
                    viewHolder.ll_pin_code.setBackgroundResource(R.drawable.round_primary_green_button);

                    viewHolder.ll_copy_code.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Copies the code string taken at bind time. After a code request
                            // succeeds, the row is rebound, so the copied text matches what is
                            // shown.
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Code", tv_voucher_code);
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(context, "Code Copied", Toast.LENGTH_SHORT).show();
                        }
                    });

                    viewHolder.ll_pin_code.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Code", pin);
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(context, "Pin Copied", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else {

                // When updateStatus is not 0, the labels offer the opposite action, and the mark
                // row below is given a toggle listener.
                if (useStatus == 1) {
                    viewHolder.img_bottom_btn.setImageResource(R.drawable.checkbox_green_checked);
                    viewHolder.tv_bottom_btn.setText("Mark Unused");

                    viewHolder.tv_copy_code.setTextColor(getResources().getColor(R.color.text_grey1));
                    viewHolder.iv_copy_code.setImageResource(R.drawable.copy_grey);
                    viewHolder.ll_copy_code.setBackgroundResource(R.drawable.grey_border_round_white_bg);

                    viewHolder.tv_pin_copy.setTextColor(getResources().getColor(R.color.text_grey1));
                    viewHolder.iv_pin_copy.setImageResource(R.drawable.copy_grey);
                    viewHolder.ll_pin_code.setBackgroundResource(R.drawable.grey_border_round_white_bg);

                    viewHolder.ll_copy_code.setOnClickListener(null);
                    viewHolder.ll_pin_code.setOnClickListener(null);

                } else {
                    viewHolder.img_bottom_btn.setImageResource(R.drawable.checkbox_grey_unchecked);
                    viewHolder.tv_bottom_btn.setText("Mark Used");

                    viewHolder.tv_copy_code.setTextColor(getResources().getColor(R.color.all_white_texts));
                    viewHolder.iv_copy_code.setImageResource(R.drawable.copy_white);
                    viewHolder.ll_copy_code.setBackgroundResource(R.drawable.round_primary_green_button);

                    viewHolder.tv_pin_copy.setTextColor(getResources().getColor(R.color.all_white_texts));
                    viewHolder.iv_pin_copy.setImageResource(R.drawable.copy_white);
                    viewHolder.ll_pin_code.setBackgroundResource(R.drawable.round_primary_green_button);

                    viewHolder.ll_copy_code.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Code", tv_voucher_code);
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(context, "Code Copied", Toast.LENGTH_SHORT).show();
                        }
                    });

                    viewHolder.ll_pin_code.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Code", pin);
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(context, "Pin Copied", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // Reads the current status from the shared map, not from the row, and flips it.
                // notifyAdapter only schedules the refresh, while onCheckedButtonClicked updates
                // the map at once. So when the rows are rebound 500 ms later they show the new
                // status. Example: status 1 becomes false, the map gets 0, and the row then reads
                // "Mark Used".
                viewHolder.ll_mark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int usedStatus = 0;
                        try {
                            usedStatus = mUsedStatus.get(obj.getId() + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        boolean statusChecked = false;

                        if (usedStatus == 1) {
                            statusChecked = false;
                            obj.setIsUsed(0);
                        } else {
                            statusChecked = true;
                            obj.setIsUsed(0);
                        }

                        notifyAdapter();

                        onCheckedButtonClicked(dataList, obj, statusChecked);
                    }
                });
            }

            // A row whose code is still hidden (showViewCodeBtn 1) has no mark row, so it cannot
            // be toggled until the code is revealed. Revealed rows show the code block, and hidden
            // ones show a button that requests the code.
            if (obj.getShowViewCodeBtn() == 1) {
                viewHolder.ll_mark.setVisibility(View.GONE);
            } else {
                viewHolder.ll_mark.setVisibility(View.VISIBLE);
            }

            if (obj.getShowViewCodeBtn() == 0) {
                viewHolder.tv_show_voucher_code.setVisibility(View.GONE);
                viewHolder.ll_voucher_code_visible.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_voucher_code_visible.setVisibility(View.GONE);
                viewHolder.tv_show_voucher_code.setVisibility(View.VISIBLE);

                viewHolder.tv_show_voucher_code.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showVoucherCode(obj.getId() + "");
                    }
                });
            }

        }

        /**
         * Sends the row's id as userVoucherMapId and shows the progress dialog until
         * callBackShowVoucherCode runs. When offline it only shows a toast.
         */
        private void showVoucherCode(String userVoucherMapId) {

            ConnectionDetector cd = ConnectionDetector.getInstance(context);
            if (cd.isConnectingToInternet()) {

                pd = ProgressDialog.show(context, "", "Please Wait...", true);
                HashMap<String, String> urlParams = new HashMap<>();
                urlParams.put("userVoucherMapId", userVoucherMapId);

                UserApis userApis = new UserApis(urlParams, BaseActivity.apiHeaderCall());
                userApis.execute(UserApis.SHOW_VOUCHER_CODE, callBackShowVoucherCode);
            } else {
                Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_SHORT).show();


                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                    pd = null;
                }
            }
        }

        /**
         * Dismisses the progress dialog first, whatever the outcome. Code 0 shows an error toast.
         * Code 1 patches the matching rows in place and then redraws every row. A parse failure is
         * logged and also shows the error toast.
         */
        NetworkInterface callBackShowVoucherCode = new NetworkInterface() {

            @Override
            public void callback(String responseJson) {

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                    pd = null;
                }

                if (responseJson != null) {

                    try {

                        ApiListingModel.VoucherDetailCode jsonData = new Gson().fromJson(responseJson, ApiListingModel.VoucherDetailCode.class);
                        int responseCode = jsonData.getResponseCode();

                        switch (responseCode) {
                            case 0: {
                                Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            case 1: {
                                // Every row with the returned id gets the code and pin and is
                                // switched to showing them. The code is stored through "" + value,
                                // so a null one is stored as the text "null"; the pin as it came.
                                for (TableUsedUnusedVoucherCoupon tempObj : dataList) {

                                    // Ids are compared as ints with ==, so every row with that id
                                    // is updated, not just the one that was tapped.
                                    if (tempObj.getId() == jsonData.getVoucherDetail().getId()) {
                                        tempObj.setCode("" + jsonData.getVoucherDetail().getCode());
                                        tempObj.setPin(jsonData.getVoucherDetail().getPin());
                                        tempObj.setShowViewCodeBtn(0);
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashlyticsHelper.logExcption(e);
                        Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        };

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Sorts listData in place by title, ignoring case, so rows with the same title become
         * adjacent. The first row of each title group then gets showHeading true and the rest get
         * false. Example: B, a, A, b sorts to a, A, B, b, giving true, false, true, false. Changes
         * to the flags and order also reach the list passed in.
         */
        private List<TableUsedUnusedVoucherCoupon> updateListWithHeader(List<TableUsedUnusedVoucherCoupon> listData) {
            Collections.sort(listData, new Comparator<TableUsedUnusedVoucherCoupon>() {
                @Override
                public int compare(TableUsedUnusedVoucherCoupon obj1, TableUsedUnusedVoucherCoupon obj2) {
                    return obj1.getTitle().compareToIgnoreCase(obj2.getTitle());
                }
            });

            List<TableUsedUnusedVoucherCoupon> refinedList = new ArrayList<>();

            String tempStr = "";
            boolean equal = false;

            for (TableUsedUnusedVoucherCoupon obj : listData) {

                if (!tempStr.equalsIgnoreCase("")) {
                    equal = obj.getTitle().equalsIgnoreCase(tempStr);
                }

                tempStr = obj.getTitle();

                if (equal) {
                    obj.setShowHeading(false);
                    refinedList.add(obj);
                } else {
                    obj.setShowHeading(true);
                    refinedList.add(obj);
                }
            }

            return refinedList;
        }

        /**
         * Looks up every child view once per holder, so binding does not search the row each time.
         * tv_voucher_code is the view with id tv_code.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView iv_copy_code,iv_pin_copy;
            CrownitTextView tv_copy_code, tv_pin_copy;
            CrownitTextView tv_voucher_amount,
                    tv_expirydate, tv_voucher_code,tv_pin;
            LinearLayout ll_mark, ll_pin_code,ll_copy_code;

            ImageView img_bottom_btn;
            CrownitTextView tv_bottom_btn,tv_show_voucher_code;
            LinearLayout ll_voucher_code_visible;
            CrownitTextView tv_Expired;
            RelativeLayout rl_pin;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                iv_copy_code = itemView.findViewById(R.id.iv_copy_code);
                iv_pin_copy = itemView.findViewById(R.id.iv_pin_copy);
                tv_copy_code = itemView.findViewById(R.id.tv_copy_code);
                tv_pin_copy = itemView.findViewById(R.id.tv_pin_copy);
                tv_voucher_amount = itemView.findViewById(R.id.tv_voucher_amount);
                tv_expirydate = itemView.findViewById(R.id.tv_expirydate);
                tv_voucher_code = itemView.findViewById(R.id.tv_code);
                tv_pin = itemView.findViewById(R.id.tv_pin);
                ll_mark = itemView.findViewById(R.id.ll_mark);
                ll_pin_code = itemView.findViewById(R.id.ll_pin_code);
                ll_copy_code = itemView.findViewById(R.id.ll_copy_code);
                img_bottom_btn = itemView.findViewById(R.id.img_bottom_btn);
                tv_bottom_btn = itemView.findViewById(R.id.tv_bottom_btn);

                tv_show_voucher_code = itemView.findViewById(R.id.tv_show_voucher_code);
                ll_voucher_code_visible = itemView.findViewById(R.id.ll_voucher_code_visible);
                tv_Expired = itemView.findViewById(R.id.tv_Expired);
                rl_pin = itemView.findViewById(R.id.rl_pin);
            }
        }
    }

    /**
     * requestFeature is only allowed before the window's content is added, so the title bar is
     * removed here while the dialog is still new.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
