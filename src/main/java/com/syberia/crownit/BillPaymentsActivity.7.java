package com.syberia.crownit;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.MobileWalletAdapter;
import com.syberia.apis.BookingApis;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableOutlets;
import com.syberia.models.TableUsedUnusedVoucherCoupon;
import com.syberia.models.TableUsers;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;

/**
 * Payment screen for a bill. The static methods below take the activity as an explicit argument so
 * that other classes can reach its private state and setup steps.
 */
public class BillPaymentsActivity extends BaseActivity implements MobileWalletAdapter.InitiatePayment {

    Toolbar toolbar;
    private HashMap<String, String> mOutletBillData;
    Context context;
    ProgressBar pb_p_walletProgressBar;
    private CrownitTextView tv_p_discountPayable;
    CrownitTextView tv_p_cardTitle;
    CrownitTextView tv_p_netBankingTitle;
    CrownitTextView tv_p_walletTitle;
    CrownitTextView tv_p_payTmTitle;
    CrownitTextView tv_p_outletName;
    CrownitTextView tv_p_outletLocation;
    CrownitTextView tv_p_payableAmount;
    CrownitTextView tv_p_amountLabel;
    CrownitTextView tv_p_voucherLabel;
    CrownitTextView tv_p_amountEdit;
    CrownitTextView tv_p_voucherDetails;
    private CrownitTextView tv_paynow;
    CrownitTextView tv_p_dueAmountEdit;
    RelativeLayout rl_p_enterAmountLayout;
    RelativeLayout rl_p_voucherLayout;
    private LinearLayout ll_p_voucher;
    private LinearLayout ll_p_discount;
    LinearLayout ll_p_epay_layout;
    LinearLayout ll_p_voucherLayout;
    CrownitTextView tv_p_voucherAmount;
    CrownitTextView tv_p_mainAmountLabel;
    CrownitTextView tv_p_mainAmount;
    CrownitTextView tv_p_voucherTextInfo;
    CrownitTextView tv_p_knowMore;
    CrownitTextView tv_p_applyVoucher;
    CrownitTextView tv_p_walletBalance;
    CrownitEditText et_p_enterAmount;
    ImageView iv_p_rupeeIcon;
    ImageView iv_p_amountCheck;
    ImageView iv_p_crownitPayIcon;
    private String packages;
    private LinearLayout ll_p_crowns;
    private RelativeLayout rl_p_crowns;
    private CrownitTextView tv_p_crownBalance, tv_p_crownAmount;
    private CrownitTextView tv_p_crownsLabel;
    private CheckBox cb_crowns;
    private CheckBox cb_vouchers;
    /**
     * Starts at 0.0 and is replaced only when an "amount" extra is present.
     */
    private Double globalTotalAmount = 0.0;
    private boolean mVoucherAvailable = false;
    private boolean isVocherCallBackAlreadyCalled = false;


    int id;
    /**
     * Read by other classes through getFromCbListner. Nothing in this class assigns it, so it
     * stays false unless set elsewhere.
     */
    private boolean isFromCbListner;
    private void setUpPaymentController(Intent intent){
            // "from" defaults to 0 when absent. Only the value 7 takes the entered-amount branch
            // that builds mOutletBillData.
            int from = intent.getIntExtra("from",0);
            if(getIntent().hasExtra("packages")){
                packages = getIntent().getStringExtra("packages");
            }

            // This runs after the "packages" check. When both extras are present, "offerIds" wins
            // and overwrites packages.
            if(getIntent().hasExtra("offerIds")){
                packages = getIntent().getStringExtra("offerIds");
            }

            if(getIntent().hasExtra("id")){
                id = getIntent().getIntExtra("id",0);
            }

            if(getIntent().hasExtra("amount")){
                // The amount must be put as a String extra holding a number. A non-numeric string
                // throws NumberFormatException, and a value stored under another type reads back
                // as null and throws NullPointerException.
                globalTotalAmount = Double.parseDouble(getIntent().getStringExtra("amount"));
            }

        // In every flow other than 7, mOutletBillData is never assigned here, so getOutletBillData
        // returns whatever it held before, null on a fresh instance.
        if(from != 7){
            tv_p_amountEdit.setVisibility(View.INVISIBLE);
        }else{
            iv_p_crownitPayIcon.setVisibility(View.VISIBLE);
            // The dialog is set up once here, and again on every tap of the amount field.
            setUpEnterAmountDialog();

            mOutletBillData = new HashMap<>();
            // These eight values come from the intent passed in. getStringExtra returns null for a
            // missing key, so these map entries can hold null.
            mOutletBillData.put("lat",intent.getStringExtra("lat"));
            mOutletBillData.put("lon",intent.getStringExtra("lon"));
            mOutletBillData.put("mac",intent.getStringExtra("mac"));
            mOutletBillData.put("billImage",intent.getStringExtra("billImage"));
            mOutletBillData.put("billPath",intent.getStringExtra("billPath"));
            mOutletBillData.put("outletData",intent.getStringExtra("outletData"));
            mOutletBillData.put("lotteryCount",intent.getStringExtra("lotteryCount"));
            mOutletBillData.put("outletresult",intent.getStringExtra("outletresult"));
            // Unlike the entries above, these two are read from the activity's own intent. They
            // default to an empty string rather than null when absent.
            if(getIntent().hasExtra("categoryName")){
                mOutletBillData.put("categoryName",getIntent().getStringExtra("categoryName"));
            }else{
                mOutletBillData.put("categoryName","");
            }
            if(getIntent().hasExtra("checkinFlow")){
                mOutletBillData.put("checkinFlow",getIntent().getStringExtra("checkinFlow"));
            }else{
                mOutletBillData.put("checkinFlow","");
            }

            tv_p_amountEdit.setVisibility(View.VISIBLE);
            tv_p_amountEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BillPaymentsActivity.showEnterAmountDialog(BillPaymentsActivity.this);
                }
            });
        }
    }

    public static boolean getFromCbListner(BillPaymentsActivity billPaymentsActivity) {
        return billPaymentsActivity.isFromCbListner;
    }

    public static void applyCrownPaymentOption(BillPaymentsActivity billPaymentsActivity, TableUsers userData, Double multiplyer) {
        billPaymentsActivity.setUpCrownPaymentOption(userData,multiplyer);
    }

    /**
     * Disabling removes the click listener entirely, so a greyed wallet row does nothing when
     * tapped. Enabling attaches a fresh listener each call.
     */
    private void toggleWalletActivation(boolean isAvailable) {
        if (isAvailable) {
            tv_p_walletTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
            iv_p_walletIcon.setImageResource(R.drawable.udio_icon);
            iv_p_walletArrow.setImageResource(R.drawable.right_arrow_orange);
            ll_p_walletLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPayment(BillPaymentsActivity.this, 0, "Wallet");
                }
            });
        } else {
            tv_p_walletTitle.setTextColor(ContextCompat.getColor(context, R.color.text_grey1));
            iv_p_walletIcon.setImageResource(R.drawable.udio_icon_grey);
            iv_p_walletArrow.setImageResource(R.drawable.right_arrow_grey);
            ll_p_walletLayout.setOnClickListener(null);
        }
    }

    ProgressDialog paymentDialog;
    boolean falsePaymentFlag = true;

    RelativeLayout rl_snack_ui;
    private CrownitTextView tv_snack_msg;
    private CrownitTextView tv_snack_action;

    /**
     * The action reloads vouchers and wallet balance only when online. Offline, it just replays
     * the slide animation and makes no request.
     */
    private void topSnackUi(String msg, String actionTV) {
        tv_snack_msg.setText(msg);
        rl_snack_ui.setVisibility(View.VISIBLE);
        CommonFunctions.SlideDownAnimation(this.context, rl_snack_ui);
        // String concatenation turns a null action label into the text "null" instead of throwing.
        tv_snack_action.setText(actionTV + "");
        tv_snack_action.setVisibility(View.VISIBLE);
        tv_snack_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector detector = ConnectionDetector.getInstance(context);
                if (detector.isConnectingToInternet()) {
                    loadAvailableVouchers(BillPaymentsActivity.this);
                    getWalletBalance();
                } else {
                    CommonFunctions.SlideDownAnimation(BillPaymentsActivity.this.context, rl_snack_ui);
                }
            }
        });
    }

    private void trackIdApiHitForPayU() {
        ConnectionDetector connectionDetector = ConnectionDetector.getInstance(context);
        if (connectionDetector.isConnectingToInternet()) {
            // Cleared before the track-id request goes out. The offline branch below sets it back
            // to true.
            falsePaymentFlag = false;
            HashMap<String, String> trackIdRequest = new HashMap<>();
            trackIdRequest.put("type", returnTypeOfPaymet(getIntent().getIntExtra("from", 0)));
            // A missing outletId is sent as "0" rather than omitted.
            trackIdRequest.put("outletId", String.valueOf(getIntent().getIntExtra("outletId", 0)));
            try {
                // If building the request data throws JSONException, the key is still sent,
                // holding a single space.
                trackIdRequest.put("requestData", returnRequestData(getIntent().getIntExtra("from", 0)));
                returnRequestData(getIntent().getIntExtra("from", 0));
            } catch (JSONException e) {
                e.printStackTrace();
                trackIdRequest.put("requestData", " ");
            }
            BookingApis apis = new BookingApis(trackIdRequest, new GetHeadersHelper(context).getApiHeaders());
            apis.execute(3, callBackTraceId);
        } else {
            falsePaymentFlag = true;
            // The dialog is dismissed and the reference dropped before the cancellation message,
            // so later null checks see no open dialog.
            if (paymentDialog != null && paymentDialog.isShowing()) {
                paymentDialog.dismiss();
                paymentDialog = null;
            }
            paymentCancelled("We couldn't find an active internet connection. Please try again.");
        }
    }

    RecyclerView rv_p_voucherList;
    LinearLayout ll_p_mainVoucherLayout;
    LinearLayout ll_p_noVoucherLayout;
    LinearLayout ll_p_payTmLayout;
    LinearLayout ll_p_walletLayout;
    LinearLayout ll_p_netBankingLayout;
    LinearLayout ll_p_cardLayout;
    ImageView iv_p_cardIcon;
    ImageView iv_p_netBankingIcon;
    ImageView iv_p_walletIcon;
    ImageView iv_p_payTmIcon;
    ImageView iv_p_epayIcon;
    ImageView iv_p_cardArrow;
    ImageView iv_p_netBankingArrow;
    ImageView iv_p_walletArrow;
    ImageView iv_p_payTmArrow;
    ImageView iv_p_epayArrow;
    ImageView iv_p_walletInfoIcon;
    CrownitTextView tv_p_crownValue;
    ImageView iv_p_starIcon;
    CrownitTextView tv_p_epayTitle;
    CrownitTextView tv_p_epayBalance;
    private View view_p_crowns_disabled;
    private CrownitTextView tv_mobile_wallet;
    private RecyclerView rcv_mobile_wallet;

    public static boolean isVoucherCallbackAlreadyCalled(BillPaymentsActivity activity) {
        return activity.isVocherCallBackAlreadyCalled;
    }

    public static void showEnterAmountDialog(BillPaymentsActivity activity) {
        activity.setUpEnterAmountDialog();
    }

    /**
     * Binds every view field. Until this runs, all of those fields are null, so any method
     * touching them must be called afterwards. The toolbar back arrow is routed to onBackPressed.
     */
    private void uiWiring() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        CrownitTextView titleTV = (CrownitTextView)toolbar.findViewById(R.id.tv_cityTitle);
        titleTV.setText("Bill Payment");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_p_discountPayable = findViewById(R.id.tv_p_discountPayable);
        tv_paynow = findViewById(R.id.tv_p_payNow);
        tv_p_cardTitle = findViewById(R.id.tv_p_cardTitle);
        tv_p_netBankingTitle = findViewById(R.id.tv_p_netBankingTitle);
        tv_p_walletTitle = findViewById(R.id.tv_p_walletTitle);
        tv_p_payTmTitle = findViewById(R.id.tv_p_payTmTitle);
        tv_p_outletName = findViewById(R.id.tv_p_odName);
        tv_p_outletLocation = findViewById(R.id.tv_p_odLocation);
        tv_p_amountLabel = findViewById(R.id.tv_p_amountLabel);
        tv_p_voucherLabel = findViewById(R.id.tv_p_voucherLabel);
        tv_p_amountEdit = findViewById(R.id.tv_p_amountEdit);
        tv_p_voucherDetails = findViewById(R.id.tv_p_voucherDetails);
        tv_p_payableAmount = findViewById(R.id.tv_p_amountPayable);
        tv_p_voucherAmount = findViewById(R.id.tv_p_voucherAmount);
        tv_p_mainAmountLabel = findViewById(R.id.tv_p_mainAmountLabel);
        tv_p_mainAmount = findViewById(R.id.tv_p_mainAmount);
        tv_p_voucherTextInfo = findViewById(R.id.tv_p_voucherTextInfo);
        cb_vouchers = findViewById(R.id.cb_vouchers);
        tv_p_knowMore = findViewById(R.id.tv_p_knowMore);
        tv_p_applyVoucher = findViewById(R.id.tv_p_applyVoucher);
        tv_p_walletBalance = findViewById(R.id.tv_p_walletBalance);
        tv_snack_msg = findViewById(R.id.tv_snack_msg);
        tv_snack_action = findViewById(R.id.tv_snack_action);
        tv_p_dueAmountEdit = findViewById(R.id.tv_due_amountEdit);
        tv_p_epayTitle = findViewById(R.id.tv_p_epayTitle);
        tv_p_epayBalance = findViewById(R.id.tv_p_epayBalance);

        iv_p_cardIcon = findViewById(R.id.iv_p_cardIcon);
        iv_p_cardArrow = findViewById(R.id.iv_p_cardArrow);
        iv_p_netBankingIcon = findViewById(R.id.iv_p_netBankingIcon);
        iv_p_netBankingArrow = findViewById(R.id.iv_p_netBankingArrow);
        iv_p_walletIcon = findViewById(R.id.iv_p_walletIcon);
        iv_p_walletArrow = findViewById(R.id.iv_p_walletArrow);
        iv_p_payTmIcon = findViewById(R.id.iv_p_payTmIcon);
        iv_p_payTmArrow = findViewById(R.id.iv_p_payTmArrow);
        iv_p_epayArrow = findViewById(R.id.iv_p_epayArrow);
        iv_p_starIcon = findViewById(R.id.iv_p_starIcon);

        iv_p_crownitPayIcon = findViewById(R.id.iv_p_crownitPayIcon);
        iv_p_rupeeIcon = findViewById(R.id.iv_p_rupeeSymbol);
        iv_p_amountCheck = findViewById(R.id.iv_p_checkAmount);

        iv_p_walletInfoIcon = findViewById(R.id.iv_p_walletInfoIcon);
        iv_p_epayIcon = findViewById(R.id.iv_p_epayIcon);


        ll_p_cardLayout = findViewById(R.id.ll_p_cardLayout);
        ll_p_netBankingLayout = findViewById(R.id.ll_p_netBankingLayout);
        ll_p_walletLayout = findViewById(R.id.ll_p_walletLayout);
        ll_p_payTmLayout = findViewById(R.id.ll_p_payTmLayout);
        ll_p_voucherLayout = findViewById(R.id.ll_p_voucher);
        ll_p_mainVoucherLayout = findViewById(R.id.ll_p_voucherLayout);
        ll_p_noVoucherLayout = findViewById(R.id.ll_p_noVoucherLayout);
        ll_p_epay_layout = findViewById(R.id.ll_p_epay_layout);
        ll_p_discount = findViewById(R.id.ll_p_discount);

        rl_p_enterAmountLayout = findViewById(R.id.rl_p_enterAmountLayout);
        // Setting a click listener, even a null one, makes an Android view clickable. This overlay
        // therefore consumes taps instead of letting them reach the views beneath it.
        rl_p_enterAmountLayout.setOnClickListener(null);
        rl_p_voucherLayout = findViewById(R.id.rl_p_voucherLayout);
        // Same as above: the voucher overlay swallows touches while visible, so buttons underneath
        // cannot be hit through it.
        rl_p_voucherLayout.setOnClickListener(null);
        rl_snack_ui = findViewById(R.id.rl_snack_ui);
        et_p_enterAmount = findViewById(R.id.et_p_enterAmount);
        rv_p_voucherList = findViewById(R.id.rv_p_voucherList);
        pb_p_walletProgressBar = findViewById(R.id.pb_p_walletBalance);
        ll_p_voucher = findViewById(R.id.ll_p_voucher);
        rl_p_crowns = findViewById(R.id.rl_p_crowns);
        ll_p_crowns = findViewById(R.id.ll_p_crowns);
        cb_crowns = findViewById(R.id.cb_crowns);
        tv_p_crownsLabel = findViewById(R.id.tv_p_crownsLabel);
        tv_p_crownBalance = findViewById(R.id.tv_p_crownBalance);
        tv_p_crownAmount = findViewById(R.id.tv_p_crownAmount);
        view_p_crowns_disabled = findViewById(R.id.view_p_crowns_disabled);
        tv_mobile_wallet = findViewById(R.id.tv_mobile_wallet);
        rcv_mobile_wallet = findViewById(R.id.rcv_mobile_wallet);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_mobile_wallet.setLayoutManager(linearLayoutManager);

        // Name fallback order: outletName, then hotelName, then the fixed label.
        if(getIntent().hasExtra("outletName")){
            tv_p_outletName.setText(getIntent().getStringExtra("outletName"));
        }else if(getIntent().hasExtra("hotelName")){
            tv_p_outletName.setText(getIntent().getStringExtra("hotelName"));
        }else{
            tv_p_outletName.setText("Crownit Outlet");
        }
        // The location row is shown only when the extra is present, non-null and non-empty.
        // Otherwise the view is removed from layout with GONE, not just hidden.
        if(getIntent().hasExtra("outletLocation") && getIntent().getStringExtra("outletLocation") != null
                && !getIntent().getStringExtra("outletLocation").equalsIgnoreCase("")){
            tv_p_outletLocation.setVisibility(View.VISIBLE);
            tv_p_outletLocation.setText(getIntent().getStringExtra("outletLocation"));
        }else{
            tv_p_outletLocation.setVisibility(View.GONE);
        }

        // The star appears only when the shared outlet exists and its showStar value is exactly 1.
        // A null outlet hides it.
        TableOutlets returnOutlet = StaticData.TableOutlets;

        if(returnOutlet != null && returnOutlet.getShowStar() == 1){
            iv_p_starIcon.setVisibility(View.VISIBLE);
        }else{
            iv_p_starIcon.setVisibility(View.GONE);
        }

        // Tapping the voucher details only reveals the overlay. Nothing here hides it again.
        tv_p_voucherDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_p_voucherLayout.setVisibility(View.VISIBLE);
            }
        });
        tv_p_crownValue = findViewById(R.id.tv_p_crownValue);
    }

    // Copies the voucher list, setting the payment-usage flag only on the entry at the given position
    private List<TableUsedUnusedVoucherCoupon> updateGlobalVoucherList(List<TableUsedUnusedVoucherCoupon> voucherList, int position, int isNotUsedForPayment) {
        // Each entry is rebuilt field by field, so neither the input list nor its objects are
        // changed. A field added to TableUsedUnusedVoucherCoupon must also be copied here, or it
        // is lost. If position is outside the list, no entry gets the new flag.
        List<TableUsedUnusedVoucherCoupon> tempList = new ArrayList<>();
        for (int i = 0; i < voucherList.size(); i++) {
            TableUsedUnusedVoucherCoupon dummy = new TableUsedUnusedVoucherCoupon();
            dummy.setId(voucherList.get(i).getId());
            dummy.setCode(voucherList.get(i).getCode());
            dummy.setPrice(voucherList.get(i).getPrice());
            dummy.setValidTill(voucherList.get(i).getValidTill());
            dummy.setDateText(voucherList.get(i).getDateText());
            dummy.setTypeText(voucherList.get(i).getTypeText());
            dummy.setIsUsed(voucherList.get(i).getIsUsed());
            dummy.setType(voucherList.get(i).getType());
            dummy.setBookingId(voucherList.get(i).getBookingId());
            dummy.setPin(voucherList.get(i).getPin());
            dummy.setShowDetails(voucherList.get(i).getShowDetails());
            dummy.setIsExpired(voucherList.get(i).getIsExpired());
            dummy.setShareCode(voucherList.get(i).getShareCode());
            dummy.setUpdateStatus(voucherList.get(i).getUpdateStatus());
            if (position == i) {
                // The value is stored exactly as passed, whatever its parameter name suggests.
                dummy.setIsUsedForPayment(isNotUsedForPayment);
            } else {
                dummy.setIsUsedForPayment(voucherList.get(i).getIsUsedForPayment());
            }
            tempList.add(dummy);
        }
        return tempList;
    }

    public static LinearLayout getDiscountLayout(BillPaymentsActivity billPaymentsActivity) {
        return billPaymentsActivity.ll_p_discount;
    }

    public static void applyEpayOption(BillPaymentsActivity billPaymentsActivity, String data) {
        billPaymentsActivity.setUpEpayOption(data);
    }

    public static LinearLayout getVoucherLayout(BillPaymentsActivity billPaymentsActivity) {
        return billPaymentsActivity.ll_p_voucher;
    }

    public static void showVoucherCrownMessage(BillPaymentsActivity billPaymentsActivity, ApiListingModel.CouponVoucherDetailList data, ApiOffersModel.GetEpayBalance epayBalance) {
        billPaymentsActivity.setUpMsgForVoucherCrownApplication(data, epayBalance);
    }

    /**
     * Returns a raw HashMap with String keys and values, which is null unless the from == 7 branch
     * has run.
     */
    public static HashMap getOutletBillData(BillPaymentsActivity billPaymentsActivity) {
        return billPaymentsActivity.mOutletBillData;
    }

    public static void configurePaymentController(BillPaymentsActivity billPaymentsActivity, Intent intent) {
            billPaymentsActivity.setUpPaymentController(intent);
    }

    public static boolean isVoucherAvailable(BillPaymentsActivity billPaymentsActivity) {
        return billPaymentsActivity.mVoucherAvailable;
    }

    public static void setWalletActivation(BillPaymentsActivity billPaymentsActivity, boolean isAvailable) {
        billPaymentsActivity.toggleWalletActivation(isAvailable);
    }
}
