package com.syberia.crownit;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.MobileWalletAdapter;
import com.syberia.adapters.PaymentVouchersRecyclerAdapter;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiBookingModel;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.ApiPayUModel;
import com.syberia.models.MobileWalletModel;
import com.syberia.models.TableOutlets;
import com.syberia.models.TableUsedUnusedVoucherCoupon;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmPGService;
import com.payu.india.Model.PayuHashes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bill payment screen for an outlet. Network results arrive through the NetworkInterface callbacks
 * below, and each callback starts the next step: the wallet list leads to vouchers, and the
 * booking trace id leads to the PayU hashes and then the PayU hand-off.
 */
public class BillPaymentsActivity extends BaseActivity implements MobileWalletAdapter.InitiatePayment {
    Context context;
    SessionManager sessionManager;

    Toolbar toolbar;
    String TAG = BillPaymentsActivity.class.getSimpleName();
    PaytmPGService Service = null;

    private PaymentVouchersRecyclerAdapter paymentVouchersRecyclerAdapter;

    CrownitEditText et_p_enterAmount;

    ImageView iv_p_rupeeIcon, iv_p_starIcon, iv_p_walletInfoIcon, iv_p_walletIcon, iv_p_amountCheck, iv_p_walletArrow;

    CrownitTextView tv_p_knowMore, tv_p_amountLabel, tv_p_crownValue, tv_p_voucherAmount, tv_p_walletTitle, tv_p_payableAmount,
            tv_p_voucherDetails, tv_p_walletBalance, tv_p_applyVoucher,
            tv_p_voucherTextInfo, tv_p_amountEdit, tv_p_mainAmount, tv_p_dueAmountEdit, tv_p_mainAmountLabel, tv_p_outletName, tv_p_outletLocation,
            tv_p_voucherLabel;

    RelativeLayout rl_p_enterAmountLayout, rl_p_voucherLayout, rl_snack_ui;
    LinearLayout ll_p_mainVoucherLayout, ll_p_noVoucherLayout, ll_p_walletLayout, ll_p_voucherLayout;
    private View view_p_crowns_disabled;
    LinearLayout ll_p_payTmLayout;
    LinearLayout ll_p_epay_layout;
    ImageView iv_p_cardArrow, iv_p_netBankingArrow, iv_p_payTmArrow;
    LinearLayout ll_p_cardLayout, ll_p_netBankingLayout;
    CrownitTextView tv_p_cardTitle, tv_p_netBankingTitle, tv_p_payTmTitle;
    ImageView iv_p_cardIcon, iv_p_netBankingIcon, iv_p_epayIcon, iv_p_epayArrow, iv_p_payTmIcon, iv_p_crownitPayIcon;
    CrownitTextView tv_p_epayTitle, tv_p_epayBalance;
    RecyclerView rv_p_voucherList;
    private CrownitTextView tv_p_crownAmount, tv_p_crownsLabel, tv_p_discountPayable, tv_p_crownBalance, tv_snack_msg, tv_snack_action;
    private RelativeLayout rl_p_crowns;
    private LinearLayout ll_p_crowns, ll_p_discount, ll_p_voucher;
    private CheckBox cb_crowns, cb_vouchers;
    ProgressBar pb_p_walletProgressBar;


    private ProgressDialog mWalletProgress;

    private String packages;

    int id;
    private TableOutlets outletData;

    private String total_amount = "0-500";
    private boolean isFromCbListner;

    private Double globalTotalAmount = 0.0;
    private int outletBillAmount = 0;
    int isVoucherAvailable = 0;
    double discountPay = 0.0;
    int discount = 0;
    ProgressDialog paymentDialog;

    private RecyclerView rcv_mobile_wallet;

    /**
     * Set back to true on every failed step of a payment attempt in the callbacks below.
     */
    boolean falsePaymentFlag = true;
    private String bookingTracingId;

    private ApiListingModel.CouponVoucherDetailList dataVocuhers = null;
    private List<TableUsedUnusedVoucherCoupon> globalVoucherList = new ArrayList<>();
    private List<TableUsedUnusedVoucherCoupon> serverVoucherList;
    private int totalVoucherAmountAvailableForUse = 0;
    private int totalCrownAvailableForUse = 0;

    private CrownitTextView tv_mobile_wallet, tv_paynow;

    private double walletAmount = 0.0;
    private String globalEpayBalance = null;

    private int globalCrownBalance = 0;

    private String ePayDialogMsg = "Tap on Purchase to complete your purchase right now and pay us within the next 14 days.";
    private String ePayPositiveBtnTxt = "Pay";
    private String ePayNegativeBtnTxt = "Cancel";

    boolean isVoucherLoadedOnce = false;
    private ApiOffersModel.GetEpayBalance epayBalance = null;
    private boolean isMsgVCfunctionCalled = false;
    int INR_DEFICIT = 0;

    private ApiCheckinModel.FullOutletData fullOutletData;

    MobileWalletModel.MobileWallet datamobilewallet;

    /**
     * Wallet list result. The list is shown only when the response code is 1, StaticData.isNodal
     * is false and the result is non-empty. StaticData.isWalletEnabled is set true only in that
     * case and is never cleared here.
     */
    NetworkInterface callBackwalletlist = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // A literal "null" body, in any letter case, is treated the same as no response.
            if (result != null && !result.equalsIgnoreCase("null")) {
                try {

                    datamobilewallet = gson.fromJson(result, MobileWalletModel.MobileWallet.class);

                    if (datamobilewallet.getResponseCode() == 1) {

                        if (StaticData.isNodal == false) {
                            if (datamobilewallet.getResult().size() > 0) {
                                StaticData.isWalletEnabled = true;
                                BillPaymentsActivity.getTvMobileWallet(BillPaymentsActivity.this).setVisibility(View.VISIBLE);
                                BillPaymentsActivity.getRcvMobileWallet(BillPaymentsActivity.this).setVisibility(View.VISIBLE);
                                mobileWalletAdapter = new MobileWalletAdapter(context, datamobilewallet.getResult());
                                BillPaymentsActivity.getRcvMobileWallet(BillPaymentsActivity.this).setAdapter(mobileWalletAdapter);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs after every outcome, including a null body, other response codes and parse
            // failures, so vouchers still load when the wallet list cannot.
            loadAvailableVouchers(BillPaymentsActivity.this);
        }
    };

    /**
     * This null is assigned during construction, before any callback can run, so it never
     * overwrites an adapter set in callBackwalletlist.
     */
    MobileWalletAdapter mobileWalletAdapter = null;

    private HashMap<String, String> mOutletBillData;


    boolean isCompleteVoucherPayment = false;

    /**
     * Booking trace id result, the first step of a PayU payment. Only the lowercase "null" body is
     * rejected here, because equals is case-sensitive.
     */
    NetworkInterface callBackTraceId = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null && !result.equals("null")) {
                try {
                    ApiBookingModel.BookTracing apiBookTracingModel = new Gson().fromJson(result, ApiBookingModel.BookTracing.class);
                    switch (apiBookTracingModel.getResponseCode()) {
                        case 0:
                            falsePaymentFlag = true;
                            // The dialog is set to null after dismiss so the isShowing checks in
                            // later callbacks skip it.
                            if (paymentDialog != null && paymentDialog.isShowing()) {
                                paymentDialog.dismiss();
                                paymentDialog = null;
                            }
                            paymentCancelled("Payment error. Please try again");
                            break;
                        case 1:
                            // A track id of "0" counts as a failure, the same as a missing one.
                            if (apiBookTracingModel.getBookingTrackId() != null && !apiBookTracingModel.getBookingTrackId().equals("0")) {
                                // The id must be stored before the hash request, because
                                // callBackPayUHash reads it back through getBookingTracingId when
                                // opening PayU.
                                BillPaymentsActivity.setBookingTracingId(BillPaymentsActivity.this, apiBookTracingModel.getBookingTrackId());
                                BillPaymentsActivity.requestPayUHash(BillPaymentsActivity.this, apiBookTracingModel.getBookingTrackId());

                            } else {
                                falsePaymentFlag = true;
                                if (paymentDialog != null && paymentDialog.isShowing()) {
                                    paymentDialog.dismiss();
                                    paymentDialog = null;
                                }
                                paymentCancelled("Payment error. Please try again");
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    falsePaymentFlag = true;
                    if (paymentDialog != null && paymentDialog.isShowing()) {
                        paymentDialog.dismiss();
                        paymentDialog = null;
                    }
                    paymentCancelled("Payment error. Please try again");

                }
            } else {
                if (paymentDialog != null && paymentDialog.isShowing()) {
                    paymentDialog.dismiss();
                    paymentDialog = null;
                }
                paymentCancelled("Payment error. Please try again");
                falsePaymentFlag = true;

            }
        }
    };

    /**
     * PayU hash result. Only a null result is rejected up front. A "null" body makes Gson return
     * null, and the call to getResponseCode then throws, which ends in the catch block.
     */
    NetworkInterface callBackPayUHash = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null) {
                try {
                    ApiPayUModel.GetPayUHash getPayUHash = new Gson().fromJson(result, ApiPayUModel.GetPayUHash.class);
                    switch (getPayUHash.getResponseCode()) {
                        case 0:
                            falsePaymentFlag = true;
                            if (paymentDialog != null && paymentDialog.isShowing()) {
                                paymentDialog.dismiss();
                                paymentDialog = null;
                            }
                            paymentCancelled("Payment error. Please try again");
                            break;
                        case 1:
                            // Each hash comes from the server response and is copied into the
                            // SDK's PayuHashes. No hash is computed on the device.
                            PayuHashes payuHashes = new PayuHashes();
                            payuHashes.setPaymentHash(getPayUHash.getData().getPaymentHash());
                            payuHashes.setPaymentRelatedDetailsForMobileSdkHash(getPayUHash.getData().getDetailsForMobileSdk());
                            payuHashes.setVasForMobileSdkHash(getPayUHash.getData().getMobileSdk());
                            payuHashes.setDeleteCardHash(getPayUHash.getData().getDeleteHash());
                            payuHashes.setStoredCardsHash(getPayUHash.getData().getGetUserCardHash());
                            payuHashes.setEditCardHash(getPayUHash.getData().getEditUserCardHash());
                            payuHashes.setSaveCardHash(getPayUHash.getData().getSaveUserCardHash());
                            BillPaymentsActivity.goToPayU(BillPaymentsActivity.this, getPayUHash.getData().getTxnid(),
                                    BillPaymentsActivity.getBookingTracingId(BillPaymentsActivity.this), payuHashes);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    falsePaymentFlag = true;
                    if (paymentDialog != null && paymentDialog.isShowing()) {
                        paymentDialog.dismiss();
                        paymentDialog = null;
                    }
                    paymentCancelled("Payment error. Please try again");
                }
            } else {
                falsePaymentFlag = true;
                if (paymentDialog != null && paymentDialog.isShowing()) {
                    paymentDialog.dismiss();
                    paymentDialog = null;
                }
                paymentCancelled("Payment error. Please try again");
            }
        }
    };

    /**
     * PayTm order result. Unlike the PayU callbacks, its failure paths leave paymentDialog
     * untouched.
     */
    NetworkInterface callBackPayTmInitiate = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null) {
                try {
                    // Despite its name, this local holds the PayTm order model.
                    ApiPayUModel.GetPayTmOrderId getPayUHash = new Gson().fromJson(result, ApiPayUModel.GetPayTmOrderId.class);
                    switch (getPayUHash.getResponseCode()) {
                        case 0:
                            falsePaymentFlag = true;
                            paymentCancelled("Payment error. Please try again");
                            break;
                        case 1:
                            // The track id is passed straight to the transaction and is stored
                            // only afterwards.
                            BillPaymentsActivity.startPayTmTransaction(BillPaymentsActivity.this, getPayUHash.getBookingTrackId(), getPayUHash.getTransactionId());
                            BillPaymentsActivity.setBookingTracingId(BillPaymentsActivity.this, getPayUHash.getBookingTrackId());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    falsePaymentFlag = true;
                    paymentCancelled("Payment error. Please try again");
                }
            } else {
                falsePaymentFlag = true;
                paymentCancelled("Payment error. Please try again");
            }
        }
    };

    private boolean mVoucherAvailable = false;


    private String voucherResultData = "";
    private List<TableUsedUnusedVoucherCoupon> sortedAvailableVouchersList = new ArrayList<>();

    private boolean isVocherCallBackAlreadyCalled = false;

}
