package com.syberia.crownit;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.MobileWalletAdapter;
import com.syberia.adapters.PaymentVouchersRecyclerAdapter;
import com.syberia.apis.WalletApis;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.HotelBookingHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.TableUsedUnusedVoucherCoupon;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.Urls;
import com.payu.india.Payu.Payu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment activity.
 */
@SuppressWarnings("unchecked")
public class BillPaymentsActivity extends BaseActivity implements MobileWalletAdapter.InitiatePayment {

    private CheckBox cb_crowns;
    private CheckBox cb_vouchers;
    Context context;
    CrownitEditText et_p_enterAmount;
    private ApiCheckinModel.FullOutletData fullOutletData;
    int id;
    LinearLayout ll_p_cardLayout;
    LinearLayout ll_p_netBankingLayout;
    LinearLayout ll_p_payTmLayout;
    LinearLayout ll_p_walletLayout;
    private HashMap<String, String> mOutletBillData;
    private ProgressDialog mWalletProgress;
    ProgressBar pb_p_walletProgressBar;
    private RecyclerView rcv_mobile_wallet;
    RelativeLayout rl_p_enterAmountLayout;
    RelativeLayout rl_p_voucherLayout;
    RelativeLayout rl_snack_ui;
    RecyclerView rv_p_voucherList;
    SessionManager sessionManager;
    private CrownitTextView tv_mobile_wallet;
    CrownitTextView tv_p_crownValue;
    CrownitTextView tv_p_voucherAmount;
    private View view_p_crowns_disabled;
    private List<TableUsedUnusedVoucherCoupon> globalVoucherList = new ArrayList<TableUsedUnusedVoucherCoupon>();

    /**
     * Both totals are whole numbers. Voucher prices are summed as ints.
     */
    private int totalVoucherAmountAvailableForUse = 0, totalCrownAvailableForUse = 0;
    private Double globalTotalAmount = 0.0;
    int discount = 0;
    private int globalCrownBalance = 0;
    /**
     * Rupee shortfall left when the crown balance cannot cover the converted crown amount. Reset
     * to 0 whenever the balance suffices.
     */
    int INR_DEFICIT = 0;
    /**
     * Rupees per crown. At 1.0, crowns and rupees convert one-to-one.
     */
    Double multiplyer = 1.0;


    public static ProgressDialog getWalletProgressDialog(BillPaymentsActivity context) {
        return context.mWalletProgress;
    }

    public void getCheckboxState(int position, boolean state) {

        if (!state) {
            globalVoucherList = updateGlobalVoucherList(globalVoucherList, position, 0);
            totalVoucherAmountAvailableForUse = 0;
            // The voucher total is rebuilt from scratch from the vouchers flagged 1. It never adds
            // to the previous value, so repeated toggles of one voucher cannot double-count it.
            for (int i = 0; i < globalVoucherList.size(); i++) {
                if (globalVoucherList.get(i).getIsUsedForPayment() == 1)
                    totalVoucherAmountAvailableForUse += globalVoucherList.get(i).getPrice();
            }
            // The label is reset only when no voucher is selected. The payment is recalculated in
            // both cases.
            if (totalVoucherAmountAvailableForUse == 0) {
                tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " 0");
                calculatePayment("" + globalTotalAmount);
            } else {
                calculatePayment("" + globalTotalAmount);
            }
        } else {
            globalVoucherList = updateGlobalVoucherList(globalVoucherList, position, 1);
            totalVoucherAmountAvailableForUse = 0;
            for (int i = 0; i < globalVoucherList.size(); i++) {
                if (globalVoucherList.get(i).getIsUsedForPayment() == 1)
                    totalVoucherAmountAvailableForUse += globalVoucherList.get(i).getPrice();
            }
            if (totalVoucherAmountAvailableForUse == 0) {
                tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " 0");
                calculatePayment("" + globalTotalAmount);
            } else {
                calculatePayment("" + globalTotalAmount);
            }
        }
        // Unchecking and then re-checking crowns makes the listener run again, so the crown share
        // is recomputed against the new voucher total. A plain setChecked(true) on a box that is
        // already checked does not fire the listener. When vouchers cover the whole amount after
        // discount, crowns are only unchecked. With a zero crown balance the box is left alone.
        if (globalCrownBalance != 0) {
            if (globalTotalAmount - discount > totalVoucherAmountAvailableForUse) {
                cb_crowns.setChecked(false);
                cb_crowns.setChecked(true);
            } else {
                cb_crowns.setChecked(false);
            }
        }
        CheckUncheckCBvoucher();
    }

    /**
     * Does nothing when offline or when the wallet is not activated. Otherwise it hides the snack
     * bar area and shows progress until callBackWalletBalance runs.
     */
    public void getWalletBalance() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            if (sessionManager.isShmartWalletActivated()) {
                rl_snack_ui.setVisibility(View.GONE);
                pb_p_walletProgressBar.setVisibility(View.VISIBLE);
                new WalletApis(null, new GetHeadersHelper(context).getApiHeaders()).execute(1, callBackWalletBalance);
            }
        }
    }

    public void hideKeyboard() {

        // Hiding the keyboard is best-effort and any exception is ignored.
        try {
            View view = this.getWindow().getDecorView();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 100, any non-null result is treated as success and booked with the
        // payu_response extra. A null result is logged as a failure and the payment is cancelled.
        if (requestCode == 100) {
            if (data != null) {
                String packagesItems = null;
                if (getIntent().hasExtra("packages"))
                    packagesItems = getIntent().getStringExtra("packages");
                else if (getIntent().hasExtra("offerIds"))
                    packagesItems = getIntent().getStringExtra("offerIds");
                // For from == 7, the package data is replaced by the whole-rupee total. Example:
                // 499.75 becomes {'amount' : 499}.
                if (getIntent().getIntExtra("from", 0) == 7) {
                    packagesItems = "{'amount' : " + globalTotalAmount.intValue() + "}";
                }
                int noOfPersons = 0;
                if (getIntent().hasExtra("count"))
                    noOfPersons = getIntent().getIntExtra("count", 0);
                int id = 0;
                if (getIntent().hasExtra("id"))
                    id = getIntent().getIntExtra("id", 0);
                JSONObject voucherData = new JSONObject();
                JSONArray array = new JSONArray();
                // Only vouchers flagged 1 are sent, each as an object holding just its id. With
                // none selected, "vouchers" is an empty array.
                for (int i = 0; i < globalVoucherList.size(); i++) {
                    try {
                        if (globalVoucherList.get(i).getIsUsedForPayment() == 1) {
                            JSONObject object = new JSONObject();
                            object.put("id", globalVoucherList.get(i).getId());
                            array.put(object);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                try {
                    voucherData.put("vouchers", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The crown count is passed as a string. The reference is not used after
                // construction.
                @SuppressWarnings("unused")
                HotelBookingHelper hotelBookingHelper = new HotelBookingHelper(context, 1,
                        getIntent().getIntExtra("outletId", 0), getIntent().getIntExtra("requestId", 0), getIntent().getStringExtra("roomJson"), data.getStringExtra("payu_response"),
                        packagesItems, getIntent().getIntExtra("from", 0), StaticData.PAYuParam, noOfPersons, id, bookingTracingId, mOutletBillData, voucherData.toString(), "" + totalCrownAvailableForUse);

                try {
                    // A missing or empty payu_response is logged as "None".
                    if (data.getStringExtra("payu_response") == null || data.getStringExtra("payu_response").equalsIgnoreCase(""))
                        LocalyticsHelper.postBookingStatusEvent("" + getIntent().getIntExtra("outletId", 0), StaticData.outletName, "Success", "None", "None", StaticData.parentCategoryName, StaticData.categoryName, context);
                    else
                        LocalyticsHelper.postBookingStatusEvent("" + getIntent().getIntExtra("outletId", 0), StaticData.outletName, "Success", "" + data.getStringExtra("payu_response"), "None", StaticData.parentCategoryName, StaticData.categoryName, context);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    LocalyticsHelper.postBookingStatusEvent("" + getIntent().getIntExtra("outletId", 0), StaticData.outletName, "Failure", "None", "None", StaticData.parentCategoryName, StaticData.categoryName, context);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                paymentCancelled("Payment error. Please try again");
            }
        } else if (requestCode == 911) {
            // For request 911, only responseCode 1 counts as success. A missing extra or null data
            // is treated as a failure.
            if (data != null && data.hasExtra("responseCode")) {
                if (data.getIntExtra("responseCode", 0) == 1) {
                    String packagesItems = null;
                    if (getIntent().hasExtra("packages"))
                        packagesItems = getIntent().getStringExtra("packages");
                    else if (getIntent().hasExtra("offerIds"))
                        packagesItems = getIntent().getStringExtra("offerIds");
                    if (getIntent().getIntExtra("from", 0) == 7) {
                        packagesItems = "{'amount' : " + globalTotalAmount.intValue() + "}";
                    }
                    int noOfPersons = 0;
                    if (getIntent().hasExtra("count"))
                        noOfPersons = getIntent().getIntExtra("count", 0);
                    int id = 0;
                    if (getIntent().hasExtra("id"))
                        id = getIntent().getIntExtra("id", 0);

                    JSONObject voucherData = new JSONObject();
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < globalVoucherList.size(); i++) {
                        try {
                            if (globalVoucherList.get(i).getIsUsedForPayment() == 1) {
                                JSONObject object = new JSONObject();
                                object.put("id", globalVoucherList.get(i).getId());
                                array.put(object);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    try {
                        voucherData.put("vouchers", array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    @SuppressWarnings("unused")
                    HotelBookingHelper hotelBookingHelper = new HotelBookingHelper(context, 1,
                            getIntent().getIntExtra("outletId", 0), getIntent().getIntExtra("requestId", 0), getIntent().getStringExtra("roomJson"), data.getStringExtra("response"),
                            packagesItems, getIntent().getIntExtra("from", 0), StaticData.TableMobileWallet.getKey(), noOfPersons, id, bookingTracingId, mOutletBillData, voucherData.toString(), "" + totalCrownAvailableForUse);
                } else {
                    // After a failed wallet payment, the wallet list is requested again before the
                    // cancel message is shown.
                    makeCallTogetMobileWalletList();
                    try {
                        LocalyticsHelper.postBookingStatusEvent("" + getIntent().getIntExtra("outletId", 0), StaticData.outletName, "Failure", "None", "None", StaticData.parentCategoryName, StaticData.categoryName, context);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    paymentCancelled("Payment error. Please try again");
                }
            } else {
                try {
                    LocalyticsHelper.postBookingStatusEvent("" + getIntent().getIntExtra("outletId", 0), StaticData.outletName, "Failure", "None", "None", StaticData.parentCategoryName, StaticData.categoryName, context);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                paymentCancelled("Payment error. Please try again");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the voucher panel first. The amount panel closes only once a positive amount
        // is entered, otherwise the screen exits. A non-empty amount is parsed with
        // Double.parseDouble.
        if (rl_p_voucherLayout != null && rl_p_voucherLayout.getVisibility() == View.VISIBLE) {
            rl_p_voucherLayout.setVisibility(View.GONE);
        } else if (rl_p_enterAmountLayout != null && rl_p_enterAmountLayout.getVisibility() == View.VISIBLE) {
            if (et_p_enterAmount.getText().length() != 0 && Double.parseDouble(et_p_enterAmount.getText().toString()) > 0)
                rl_p_enterAmountLayout.setVisibility(View.GONE);
            else {
                super.onBackPressed();
                LocalyticsHelper.postScreenExitEvent("Payment", this);
                finish();
            }
        } else {
            super.onBackPressed();
            LocalyticsHelper.postScreenExitEvent("Payment", this);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payments);
        context = this;
        sessionManager = SessionManager.getInstance(this);
        uiWiring();

        // In nodal mode the PayU key is switched, and wallet or PayTm options are never shown.
        // Card and net banking still depend on the PayU gateway flag.
        if (StaticData.isNodal) {
            Urls.payU_key = Urls.pauU_nodalKey;
            if (sessionManager.isPayUGatewayActivated()) {
                ll_p_cardLayout.setVisibility(View.VISIBLE);
                ll_p_netBankingLayout.setVisibility(View.VISIBLE);
            }
            tv_mobile_wallet.setVisibility(View.GONE);
            rcv_mobile_wallet.setVisibility(View.GONE);
        } else {
            if (sessionManager.isShmartWalletActivated()) {
                findViewById(R.id.wallet_line).setVisibility(View.VISIBLE);
                ll_p_walletLayout.setVisibility(View.VISIBLE);
            }
            if (sessionManager.isPayUGatewayActivated()) {
                ll_p_cardLayout.setVisibility(View.VISIBLE);
                ll_p_netBankingLayout.setVisibility(View.VISIBLE);
            }
            if (sessionManager.isPayTmGatewayActivated()) {
                ll_p_payTmLayout.setVisibility(View.VISIBLE);
            }
        }
        try {
            // Without an outletId extra this stores 0.
            StaticData.outletId = getIntent().getIntExtra("outletId", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            LocalyticsHelper.postPaymentsPageEvent("" + getIntent().getIntExtra("outletId", 0), StaticData.outletName, StaticData.categoryName, StaticData.parentCategoryName, StaticData.outletType, context);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Payu.setInstance(this);

        if (getIntent().hasExtra("amount")) {
            // The amount arrives as a string extra and is parsed to a double. Without it the total
            // stays 0.0.
            globalTotalAmount = Double.parseDouble(getIntent().getStringExtra("amount"));
        }
        if (getIntent().hasExtra("discount")) {
            discount = getIntent().getIntExtra("discount", 0);
        }
        try {
            if (getIntent().hasExtra("outletresult"))
                fullOutletData = gson.fromJson(getIntent().getStringExtra("outletresult"), ApiCheckinModel.FullOutletData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Giving the overlay a click listener makes it clickable, so taps on it are consumed
        // instead of reaching the views beneath.
        view_p_crowns_disabled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        cb_crowns.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Crowns are capped at what is still payable after discount and vouchers.
                    // Example: total 500, discount 50 and vouchers 100 leave 350, so a balance of
                    // 400 uses 350. The int cast drops any paise.
                    if (getGlobalTotalAmount(BillPaymentsActivity.this) - discount - getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this) >= getGlobalCrownBalance(BillPaymentsActivity.this))
                        setTotalCrownAvailableForUse(BillPaymentsActivity.this, getGlobalCrownBalance(BillPaymentsActivity.this));
                    else
                        setTotalCrownAvailableForUse(BillPaymentsActivity.this, (int) (getGlobalTotalAmount(BillPaymentsActivity.this) - discount - getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this)));

                } else {
                    // Unchecking clears the crown share and hides its label before the multiplier
                    // step runs.
                    setTotalCrownAvailableForUse(BillPaymentsActivity.this, 0);
                    tv_p_crownValue.setVisibility(View.INVISIBLE);
                }

                // crowns needed before the multiplier is applied
                int crownsToUse = getTotalCrownAvailableForUse(BillPaymentsActivity.this);
                // With a multiplier other than 1, the rupee amount in crownsToUse becomes a crown
                // count by dividing by the multiplier and rounding up. Example: 100 rupees at
                // multiplier 2.0 with a balance of 60 gives 50 crowns and no deficit.
                if (crownsToUse > 0 && multiplyer != 1 && getGlobalCrownBalance(BillPaymentsActivity.this) >= ((double) crownsToUse) / multiplyer) {
                    setTotalCrownAvailableForUse(BillPaymentsActivity.this, (int) Math.ceil(((double) crownsToUse) / multiplyer));
                    INR_DEFICIT = 0;
                } else if (crownsToUse > 0 && multiplyer != 1 && getGlobalCrownBalance(BillPaymentsActivity.this) < ((double) crownsToUse) / multiplyer) {
                    setTotalCrownAvailableForUse(BillPaymentsActivity.this, getGlobalCrownBalance(BillPaymentsActivity.this));
                    INR_DEFICIT = (int) Math.ceil((((double) crownsToUse) / multiplyer - getGlobalCrownBalance(BillPaymentsActivity.this)) * multiplyer);
                } else {
                    multiplyer.doubleValue();
                    INR_DEFICIT = 0;
                }
                callCalculatePayment(BillPaymentsActivity.this, "" + getGlobalTotalAmount(BillPaymentsActivity.this));
            }
        });
        cb_vouchers.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking vouchers zeroes the selected total and feeds the stored voucher result
                // back through the available-vouchers callback to rebuild the list.
                if (isChecked) {
                    setFromCbListner(BillPaymentsActivity.this, true);
                    setTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this, 0);
                    tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " 0");
                    callBackMyAvailableVouchers.callback(getVoucherResultData(BillPaymentsActivity.this));
                } else {
                    // Unchecking clears every voucher's flag and swaps in a new adapter so the
                    // list shows nothing selected.
                    for (TableUsedUnusedVoucherCoupon coupon : (List<TableUsedUnusedVoucherCoupon>) getGlobalVoucherList(BillPaymentsActivity.this)) {
                        coupon.setIsUsedForPayment(0);
                    }
                    setTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this, 0);
                    tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " 0");
                    setPaymentVouchersRecyclerAdapter(BillPaymentsActivity.this, new PaymentVouchersRecyclerAdapter(context, getGlobalVoucherList(BillPaymentsActivity.this)));
                    rv_p_voucherList.setAdapter(getPaymentVouchersRecyclerAdapter(BillPaymentsActivity.this));
                    callCalculatePayment(BillPaymentsActivity.this, "" + getGlobalTotalAmount(BillPaymentsActivity.this));
                }
                // Same crown re-toggle as in getCheckboxState: crowns are recomputed after every
                // voucher change, or dropped when vouchers cover the amount after discount.
                if (getGlobalCrownBalance(BillPaymentsActivity.this) != 0) {
                    if (getGlobalTotalAmount(BillPaymentsActivity.this) - discount > getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this)) {
                        getCrownsCheckBox(BillPaymentsActivity.this).setChecked(false);
                        getCrownsCheckBox(BillPaymentsActivity.this).setChecked(true);

                    } else {
                        getCrownsCheckBox(BillPaymentsActivity.this).setChecked(false);
                    }
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wallet list and e-pay balance are refreshed every time the screen resumes, including
        // after returning from a payment flow.
        makeCallTogetMobileWalletList();
        getEpayBalance();
    }

    private String bookingTracingId;

}
