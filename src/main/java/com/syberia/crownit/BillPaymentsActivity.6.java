package com.syberia.crownit;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;

import com.syberia.adapters.MobileWalletAdapter;
import com.syberia.apis.BookingApis;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableUsedUnusedVoucherCoupon;
import com.syberia.models.TableUsers;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.Urls;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.paymentparamhelper.PaymentParams;
import com.payu.payuui.Activity.PayUBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillPaymentsActivity extends BaseActivity implements MobileWalletAdapter.InitiatePayment {
    /**
     * Set back to true whenever a payment is abandoned before the hash request.
     */
    boolean falsePaymentFlag = true;
    private List<TableUsedUnusedVoucherCoupon> globalVoucherList = new ArrayList();
    /**
     * Sum of the prices of vouchers selected for payment, in whole rupees.
     */
    private int totalVoucherAmountAvailableForUse = 0;
    private CheckBox cb_crowns;
    Context context;
    LinearLayout ll_p_epay_layout;
    LinearLayout ll_p_mainVoucherLayout;
    LinearLayout ll_p_noVoucherLayout;
    private LinearLayout ll_p_voucher;
    private LinearLayout ll_p_crowns;
    ProgressDialog paymentDialog;
    /**
     * Crowns chosen for this payment, before the multiplier is applied.
     */
    private int totalCrownAvailableForUse = 0;
    private Double globalTotalAmount = Double.valueOf(0.0d);
    CrownitEditText et_p_enterAmount;
    ImageView iv_p_amountCheck;
    ImageView iv_p_epayArrow;
    ImageView iv_p_epayIcon;
    ImageView iv_p_rupeeIcon;
    private RelativeLayout rl_p_crowns;
    RelativeLayout rl_p_enterAmountLayout;
    SessionManager sessionManager;
    private CrownitTextView tv_p_crownBalance;
    CrownitTextView tv_p_crownValue;
    CrownitTextView tv_p_epayBalance;
    CrownitTextView tv_p_epayTitle;
    CrownitTextView tv_p_knowMore;
    CrownitTextView tv_p_voucherTextInfo;
    private View view_p_crowns_disabled;
    double discountPay = 0.0d;
    private String globalEpayBalance = null;
    int discount = 0;
    private String ePayPositiveBtnTxt = "Pay";
    private int globalCrownBalance = 0;
    private ApiOffersModel.GetEpayBalance epayBalance = null;
    private boolean isMsgVCfunctionCalled = false;
    int multiplyerCrowns = 0;
    /**
     * 1.0 means crowns are not scaled, and both amount calculations use the raw crown count.
     */
    Double multiplyer = Double.valueOf(1.0d);

    private void navigateToPayU(String txnId, String orderId, PayuHashes hashes) {
        int crowns;
        // crowns are scaled by the multiplier before being deducted from the amount
        if (this.multiplyer.doubleValue() != 1.0d) {
            // Math.ceil rounds a fractional crown value up. Example: 33 crowns at multiplier 1.5
            // is 49.5, so 50 comes off the amount.
            crowns = (int) Math.ceil(((double) this.totalCrownAvailableForUse) * this.multiplyer.doubleValue());
        } else {
            crowns = this.totalCrownAvailableForUse;
        }
        PayuConfig payuConfig = new PayuConfig();
        payuConfig.setEnvironment(0);
        PaymentParams mPaymentParams = new com.payu.india.Model.PaymentParams();
        mPaymentParams.setKey(Urls.payU_key);
        // The same amount as sent for the hash. Example: total 500, vouchers 100, discount 50,
        // scaled crowns 40 gives "310.0", since a double joined to a string always keeps its
        // decimal part.
        mPaymentParams.setAmount("" + (this.globalTotalAmount.doubleValue() - ((double) this.totalVoucherAmountAvailableForUse) - ((double) this.discount) - ((double) crowns)));
        mPaymentParams.setProductInfo(returnTypeOfPaymet(getIntent().getIntExtra("from", 0)));
        // A name made only of spaces splits into an empty array, hence the length check. Otherwise
        // the first word plus the user id becomes the first name.
        String[] parts = this.sessionManager.getFbName().split(" ");
        try {
            if (parts.length != 0) {
                mPaymentParams.setFirstName(parts[0] + " " + BaseActivity.keyUserId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Email priority is the Facebook email, then the alternative email, then a fixed
            // address. It must stay the same as in payUHashApi.
            if (this.sessionManager.getFbEmail() == null || this.sessionManager.getFbEmail().isEmpty()) {
                if (this.sessionManager.getAlternativeEmailId() == null || this.sessionManager.getAlternativeEmailId().isEmpty()) {
                    mPaymentParams.setEmail("user@payments.example");
                } else {
                    mPaymentParams.setEmail(this.sessionManager.getAlternativeEmailId());
                    StringBuilder sb = new StringBuilder();
                    sb.append("EMAIL: ");
                    sb.append(this.sessionManager.getAlternativeEmailId());
                }
            } else {
                mPaymentParams.setEmail(this.sessionManager.getFbEmail());
                StringBuilder sb2 = new StringBuilder();
                sb2.append("EMAIL: ");
                sb2.append(this.sessionManager.getFbEmail());
            }
        } catch (Exception e2) {
            // If reading the session email throws, nothing after this runs, so PayU is never
            // started.
            return;
        }
        mPaymentParams.setTxnId(txnId);
        // The [bookingTrackId] placeholder is replaced with the order id. Success and failure use
        // the same URL.
        String replace_url = Urls.PayU_surl_furl.replace("[bookingTrackId]", orderId);
        StringBuilder sb3 = new StringBuilder();
        sb3.append("SURL/FURL: ");
        sb3.append(replace_url);
        mPaymentParams.setSurl(replace_url);
        mPaymentParams.setFurl(replace_url);
        mPaymentParams.setUdf1("");
        mPaymentParams.setUserCredentials(Urls.payU_key + ":" + BaseActivity.keyUserId);
        mPaymentParams.setUdf2("");
        mPaymentParams.setUdf3("");
        mPaymentParams.setUdf4("");
        mPaymentParams.setUdf5("");
        mPaymentParams.setHash(hashes.getPaymentHash());
        StringBuilder sb4 = new StringBuilder();
        sb4.append("PayU Params : ");
        sb4.append(mPaymentParams.toString());
        // The progress dialog is closed and released before PayU's screen opens.
        ProgressDialog progressDialog = this.paymentDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            this.paymentDialog.dismiss();
            this.paymentDialog = null;
        }
        Intent intent = new Intent(this.context, PayUBaseActivity.class);
        intent.putExtra("sms_permission", true);
        intent.putExtra("payuConfig", payuConfig);
        intent.putExtra("payment_params", mPaymentParams);
        intent.putExtra("payu_hashes", hashes);
        // The PayU result comes back under request code 100.
        startActivityForResult(intent, 100);
    }

    public static String getEpayPositiveButtonText(BillPaymentsActivity activity) {
        return activity.ePayPositiveBtnTxt;
    }

    public static void payAllViaVouchers(BillPaymentsActivity activity) {
        activity.makeAllPaymentViaVouchers();
    }

    public static ApiOffersModel.GetEpayBalance getEpayBalance2(BillPaymentsActivity activity) {
        return activity.epayBalance;
    }

    public static void payViaEpay(BillPaymentsActivity activity) {
        activity.makePaymentViaEpay();
    }

    private void payUHashApi(String orderId) {
        int crowns;
        // When offline, no hash is requested. The payment is marked with falsePaymentFlag, the
        // dialog is dismissed and the user sees a cancellation message.
        if (ConnectionDetector.getInstance(this.context).isConnectingToInternet()) {
            if (this.multiplyer.doubleValue() != 1.0d) {
                crowns = (int) Math.ceil(((double) this.totalCrownAvailableForUse) * this.multiplyer.doubleValue());
            } else {
                crowns = this.totalCrownAvailableForUse;
            }
            HashMap<String, String> params = new HashMap<>();
            // These fields must match the ones navigateToPayU later puts into PaymentParams
            // (amount, productinfo, firstname, email, user_credentials, udf1 to udf5), because the
            // hash the server returns is attached there unchanged. Change the amount formula, the
            // name split or the email fallback in both places together.
            params.put("amount", "" + (this.globalTotalAmount.doubleValue() - ((double) this.totalVoucherAmountAvailableForUse) - ((double) this.discount) - ((double) crowns)));
            params.put("bookingTrackId", orderId);
            params.put("post_type", "get_payu_payment_hash");
            params.put("productinfo", returnTypeOfPaymet(getIntent().getIntExtra("from", 0)));
            // A name made only of spaces splits into an empty array, which leaves firstname out of
            // the request.
            String[] parts = this.sessionManager.getFbName().split(" ");
            try {
                if (parts.length != 0) {
                    params.put("firstname", parts[0] + " " + BaseActivity.keyUserId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (this.sessionManager.getFbEmail() == null || this.sessionManager.getFbEmail().isEmpty()) {
                    if (this.sessionManager.getAlternativeEmailId() == null || this.sessionManager.getAlternativeEmailId().isEmpty()) {
                        params.put("email", "user@payments.example");
                    } else {
                        params.put("email", this.sessionManager.getAlternativeEmailId());
                    }
                } else {
                    params.put("email", this.sessionManager.getFbEmail());
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            params.put("user_credentials", Urls.payU_key + ":" + BaseActivity.keyUserId);
            params.put("udf1", "");
            params.put("udf2", "");
            params.put("udf3", "");
            params.put("udf4", "");
            params.put("udf5", "");
            StringBuilder sb = new StringBuilder();
            sb.append("PAYUPARAMS-US: ");
            sb.append(params.toString());
            // The request runs asynchronously. The hash arrives through callBackPayUHash, not as a
            // return value.
            new BookingApis(params, new GetHeadersHelper(this.context).getApiHeaders()).execute(4, this.callBackPayUHash);
            return;
        }
        this.falsePaymentFlag = true;
        ProgressDialog progressDialog = this.paymentDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            this.paymentDialog.dismiss();
            this.paymentDialog = null;
        }
        paymentCancelled("We couldn't find an active internet connection. Please try again.");
    }

    public static int getGlobalCrownBalance(BillPaymentsActivity activity) {
        return activity.globalCrownBalance;
    }

    public static void goToMobileWalletsNextScreen(BillPaymentsActivity activity, String amountPayable) {
        activity.mobileWalletsNextScreen(amountPayable);
    }

    public static Double getGlobalTotalAmount(BillPaymentsActivity activity) {
        return activity.globalTotalAmount;
    }

    public static void goToPayU(BillPaymentsActivity activity, String txnId, String orderId, PayuHashes hashes) {
        activity.navigateToPayU(txnId, orderId, hashes);
    }

    /**
     * Builds the booking payload from the "from" extra, with the same codes as returnTypeOfPaymet.
     * Any code not listed, including 4 and an absent extra, returns "". Malformed JSON in the
     * extras throws JSONException to the caller.
     */
    private String returnRequestData(int navigatedFrom) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        switch (navigatedFrom) {
            case 1:
                // For hotels, roomJson must hold a JSON array. For packages and offers it must
                // hold a JSON object.
                jsonObject.put("guestDetails", new JSONArray(getIntent().getStringExtra("roomJson")));
                return jsonObject.toString();
            case 2:
                JSONArray packagesArray = new JSONArray(getIntent().getStringExtra("packages"));
                JSONObject roomJsonObject = new JSONObject(getIntent().getStringExtra("roomJson"));
                jsonObject.put("packages", packagesArray);
                jsonObject.put("guestDetails", roomJsonObject);
                return jsonObject.toString();
            case 3:
                JSONArray offersArray = new JSONArray(getIntent().getStringExtra("offerIds"));
                JSONObject roomJsonObject2 = new JSONObject(getIntent().getStringExtra("roomJson"));
                jsonObject.put("offers", offersArray);
                jsonObject.put("guestDetails", roomJsonObject2);
                return jsonObject.toString();
            case 5:
                jsonObject.put("cardId", String.valueOf(getIntent().getIntExtra("id", 0)));
                return jsonObject.toString();
            case 6:
                jsonObject.put("recharge", new JSONObject(getIntent().getStringExtra("packages")));
                return jsonObject.toString();
            case 7:
                JSONObject object = new JSONObject();
                // The Double is joined to a string, so 250 is sent as "250.0".
                object.put("amount", "" + this.globalTotalAmount);
                jsonObject.put("checkinPay", object);
                jsonObject.toString();
                return jsonObject.toString();
            default:
                return "";
        }
    }

    /**
     * Unlisted codes, including 4 and 0 from a missing extra, are reported as "crownit".
     */
    private String returnTypeOfPaymet(int navigatedFrom) {
        switch (navigatedFrom) {
            case 1:
                return "hotel";
            case 2:
                return "package";
            case 3:
                return "voucher";
            case 5:
                return "syberia_card";
            case 6:
                return "recharge";
            case 7:
                return "checkin_pay";
            default:
                return "crownit";
        }
    }

    /**
     * Returns the activity's own list, so callers that change it change this screen's voucher
     * state.
     */
    public static List getGlobalVoucherList(BillPaymentsActivity activity) {
        return activity.globalVoucherList;
    }

    public static void requestPayUHash(BillPaymentsActivity activity, String bookingTrackId) {
        activity.payUHashApi(bookingTrackId);
    }

    private void setUpCrownPaymentOption(TableUsers currentUser, Double multiplyer2) {
        // The balance is truncated to whole crowns. Zero marks the option disabled below.
        this.globalCrownBalance = (int) currentUser.getCurrentE2r();
        // The balance divided by the multiplier, truncated by the int cast. Example: 100 crowns at
        // 1.5 gives 66. A multiplier of 0.0 gives Infinity, which the cast turns into
        // Integer.MAX_VALUE.
        this.multiplyerCrowns = (int) (currentUser.getCurrentE2r() / multiplyer2.doubleValue());
        this.multiplyer = multiplyer2;
        // 0, 4 and 8 are View.VISIBLE, View.INVISIBLE and View.GONE.
        this.rl_p_crowns.setVisibility(0);
        this.ll_p_crowns.setVisibility(0);
        if (this.globalCrownBalance == 0) {
            this.tv_p_crownValue.setVisibility(4);
            this.view_p_crowns_disabled.setVisibility(0);
        } else {
            this.view_p_crowns_disabled.setVisibility(8);
        }
        this.tv_p_crownBalance.setText("( Your Crowns : " + currentUser.getCurrentE2r() + " )");
    }

    private void setUpEnterAmountDialog() {
        this.rl_p_enterAmountLayout.setVisibility(0);
        this.et_p_enterAmount.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(final Editable editable) {
                if (editable.length() == 0) {
                    BillPaymentsActivity.this.iv_p_rupeeIcon.setImageResource(R.drawable.rupee_grey);
                    BillPaymentsActivity.this.iv_p_amountCheck.setImageResource(R.drawable.check_grey);
                    BillPaymentsActivity.this.iv_p_amountCheck.setOnClickListener(null);
                    return;
                }
                try {
                    // Non-integer or out-of-range text such as "12.5" throws and clears the field.
                    // That clearing runs this watcher again with empty text, which greys the
                    // icons. A value of 0 leaves the icons and listener as they were.
                    if (Integer.parseInt(editable.toString()) != 0) {
                        BillPaymentsActivity.this.iv_p_rupeeIcon.setImageResource(R.drawable.rupee_orange);
                        BillPaymentsActivity.this.iv_p_amountCheck.setImageResource(R.drawable.check_selected);
                        BillPaymentsActivity.this.iv_p_amountCheck.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                BillPaymentsActivity.this.hideKeyboard();
                                BillPaymentsActivity.this.rl_p_enterAmountLayout.setVisibility(8);
                                // The amount is read from the field when the check is tapped, not
                                // when the listener was attached.
                                BillPaymentsActivity.setGlobalTotalAmount(BillPaymentsActivity.this, Double.valueOf(Double.parseDouble(editable.toString())));
                                if (BillPaymentsActivity.this.getIntent().hasExtra("discountpaypct")) {
                                    int discount = BillPaymentsActivity.this.getIntent().getIntExtra("discountpaypct", 0);
                                    BillPaymentsActivity billPaymentsActivity = BillPaymentsActivity.this;
                                    // The discount is floored to whole rupees. Example: 999 at 10
                                    // percent is 99.9, stored as 99.
                                    billPaymentsActivity.discountPay = Math.floor((BillPaymentsActivity.getGlobalTotalAmount(billPaymentsActivity).doubleValue() * ((double) discount)) / 100.0d);
                                    BillPaymentsActivity.this.discount = new Double(BillPaymentsActivity.this.discountPay).intValue();
                                    if (BillPaymentsActivity.this.discount > 0) {
                                        BillPaymentsActivity.getDiscountLayout(BillPaymentsActivity.this).setVisibility(0);
                                        BillPaymentsActivity.getTvPDiscountPayable(BillPaymentsActivity.this).setText(StaticData.ruppeeCode + " - " + BillPaymentsActivity.this.discount);
                                        BillPaymentsActivity.this.ll_p_mainVoucherLayout.setVisibility(0);
                                        if (!BillPaymentsActivity.isVoucherAvailable(BillPaymentsActivity.this)) {
                                            BillPaymentsActivity.getVoucherLayout(BillPaymentsActivity.this).setVisibility(8);
                                        }
                                    }
                                }
                                if (!(BillPaymentsActivity.getSortedAvailableVouchersList(BillPaymentsActivity.this) == null || BillPaymentsActivity.getSortedAvailableVouchersList(BillPaymentsActivity.this).size() == 0)) {
                                    List<TableUsedUnusedVoucherCoupon> voucherList = BillPaymentsActivity.adaptVoucherList(BillPaymentsActivity.this, BillPaymentsActivity.getSortedAvailableVouchersList(BillPaymentsActivity.this));
                                    // Reset before re-summing, so only vouchers with
                                    // getIsUsedForPayment() == 1 count toward the total.
                                    BillPaymentsActivity.setTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this, 0);
                                    for (int i = 0; i < voucherList.size(); i++) {
                                        if (((TableUsedUnusedVoucherCoupon) voucherList.get(i)).getIsUsedForPayment() == 1) {
                                            BillPaymentsActivity billPaymentsActivity2 = BillPaymentsActivity.this;
                                            BillPaymentsActivity.setTotalVoucherAmountAvailableForUse(billPaymentsActivity2, BillPaymentsActivity.getTotalVoucherAmountAvailableForUse(billPaymentsActivity2) + ((TableUsedUnusedVoucherCoupon) voucherList.get(i)).getPrice());
                                        }
                                    }
                                    if (BillPaymentsActivity.getPaymentVouchersRecyclerAdapter(BillPaymentsActivity.this) != null) {
                                        BillPaymentsActivity.getPaymentVouchersRecyclerAdapter(BillPaymentsActivity.this).notifyDataSetChanged();
                                    }
                                    BillPaymentsActivity.callCheckUncheckCBvoucher(BillPaymentsActivity.this);
                                }
                                if (BillPaymentsActivity.getGlobalCrownBalance(BillPaymentsActivity.this) != 0) {
                                    // toggling re-triggers the crowns checkbox listener
                                    if (BillPaymentsActivity.getGlobalTotalAmount(BillPaymentsActivity.this).doubleValue() - ((double) BillPaymentsActivity.this.discount) > ((double) BillPaymentsActivity.getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this))) {
                                        BillPaymentsActivity.getCrownsCheckBox(BillPaymentsActivity.this).setChecked(false);
                                        BillPaymentsActivity.getCrownsCheckBox(BillPaymentsActivity.this).setChecked(true);
                                    } else {
                                        BillPaymentsActivity.getCrownsCheckBox(BillPaymentsActivity.this).setChecked(false);
                                    }
                                }
                                // Only the integer part is stored, so 499.0 is saved as "499".
                                SessionManager.getInstance(BillPaymentsActivity.this.context).setAmountPay("" + BillPaymentsActivity.getGlobalTotalAmount(BillPaymentsActivity.this).intValue());
                                BillPaymentsActivity.callCalculatePayment(BillPaymentsActivity.this, editable.toString());
                            }
                        });
                    }
                } catch (Exception e) {
                    BillPaymentsActivity.this.et_p_enterAmount.setText("");
                }
            }
        });
    }

    /**
     * The balance is stored even when it is null or not numeric. In those cases the ePay row is
     * never made visible.
     */
    private void setUpEpayOption(String epayBalance) {
        this.globalEpayBalance = epayBalance;
        if (epayBalance == null) {
            return;
        }
        try {
            Double.parseDouble(epayBalance);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        this.ll_p_epay_layout.setVisibility(0);
        // The option is enabled when the balance covers what remains. Equal amounts count as
        // enough. Example: balance 300, total 500, vouchers 100, crowns 100 gives 0, so it is
        // enabled.
        if (Double.parseDouble(epayBalance) - ((this.globalTotalAmount.doubleValue() - ((double) this.totalVoucherAmountAvailableForUse)) - ((double) this.totalCrownAvailableForUse)) >= 0.0d) {
            this.iv_p_epayIcon.setImageResource(R.drawable.epaylater_blue);
            this.iv_p_epayArrow.setImageResource(R.drawable.right_arrow_orange);
            this.tv_p_epayBalance.setText(StaticData.ruppeeCode + " " + epayBalance);
            this.tv_p_epayTitle.setTextColor(ContextCompat.getColor(this.context, R.color.black));
            this.ll_p_epay_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BillPaymentsActivity billPaymentsActivity = BillPaymentsActivity.this;
                    billPaymentsActivity.showMessageDialog(billPaymentsActivity.context, BillPaymentsActivity.getEPayDialogMsg(billPaymentsActivity), BillPaymentsActivity.getEpayPositiveButtonText(BillPaymentsActivity.this), BillPaymentsActivity.getEPayNegativeBtnTxt(BillPaymentsActivity.this));
                }
            });
            return;
        }
        // With too little balance the row is greyed and its click listener removed, so it cannot
        // start a payment.
        this.iv_p_epayIcon.setImageResource(R.drawable.epaylater_grey);
        this.iv_p_epayArrow.setImageResource(R.drawable.right_arrow_grey);
        this.tv_p_epayBalance.setText(StaticData.ruppeeCode + " " + epayBalance);
        this.tv_p_epayTitle.setTextColor(ContextCompat.getColor(this.context, R.color.text_grey1));
        this.ll_p_epay_layout.setOnClickListener(null);
    }

    private void setUpMsgForVoucherCrownApplication(final ApiListingModel.CouponVoucherDetailList dataVocuhers, ApiOffersModel.GetEpayBalance balance) {
        // Runs only once per activity instance. Later calls do nothing, even with new data.
        if (!this.isMsgVCfunctionCalled) {
            this.isMsgVCfunctionCalled = true;
            // Both crowns and voucher payment are switched off, so both sections are hidden and
            // only the message shows.
            if (balance.getPayByCrownsDetails() != null && balance.getPayByCrownsDetails().getPayByCrowns() == 0 && dataVocuhers.getPaymentData() != null && dataVocuhers.getPaymentData().getPaymentAllowed() == 0) {
                this.ll_p_noVoucherLayout.setVisibility(0);
                this.ll_p_voucher.setVisibility(8);
                this.rl_p_crowns.setVisibility(8);
                this.tv_p_voucherTextInfo.setText(dataVocuhers.getPaymentData().getCrownsVoucherPaymentText());
                this.tv_p_knowMore.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(BillPaymentsActivity.this.context, WebActionActivity.class);
                        intent.putExtra("action_content", dataVocuhers.getPaymentData().getKnowMoreUrl());
                        BillPaymentsActivity.this.startActivity(intent);
                    }
                });
            } else if (balance.getPayByCrownsDetails() != null && balance.getPayByCrownsDetails().getPayByCrowns() == 0) {
                this.ll_p_noVoucherLayout.setVisibility(0);
                this.ll_p_voucher.setVisibility(0);
                this.rl_p_crowns.setVisibility(8);
                this.tv_p_voucherTextInfo.setText(dataVocuhers.getPaymentData().getCrownsPaymentText());
                this.tv_p_knowMore.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(BillPaymentsActivity.this.context, WebActionActivity.class);
                        intent.putExtra("action_content", dataVocuhers.getPaymentData().getKnowMoreUrl());
                        BillPaymentsActivity.this.startActivity(intent);
                    }
                });
            } else if (dataVocuhers.getPaymentData() == null || dataVocuhers.getPaymentData().getPaymentAllowed() != 0) {
                this.ll_p_noVoucherLayout.setVisibility(8);
            } else {
                this.ll_p_noVoucherLayout.setVisibility(0);
                this.ll_p_voucher.setVisibility(8);
                this.rl_p_crowns.setVisibility(0);
                this.tv_p_voucherTextInfo.setText(dataVocuhers.getPaymentData().getPaymentText());
                this.tv_p_knowMore.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(BillPaymentsActivity.this.context, WebActionActivity.class);
                        intent.putExtra("action_content", dataVocuhers.getPaymentData().getKnowMoreUrl());
                        BillPaymentsActivity.this.startActivity(intent);
                    }
                });
            }
            // Crowns are pre-selected only when the user has crowns, no voucher amount is applied
            // and an amount is set.
            if (this.globalCrownBalance != 0 && this.totalVoucherAmountAvailableForUse == 0 && this.globalTotalAmount.doubleValue() != 0.0d) {
                this.cb_crowns.setChecked(true);
            }
            // When pay-by-crowns is 1, the voucher and crowns section is shown whatever branch ran
            // above.
            if (balance.getPayByCrownsDetails() != null && balance.getPayByCrownsDetails().getPayByCrowns() == 1) {
                this.ll_p_mainVoucherLayout.setVisibility(0);
            }
        }
    }
}
