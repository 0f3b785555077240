/*
 * Runs a bill payment screen. It takes the bill amount and an optional discount from the launching
 * intent, then fetches the user's unused vouchers, crown balance, epay credit, mobile wallet list
 * and wallet balance. It shows how much of the bill each source covers and hands the rest to PayU,
 * Paytm, a mobile wallet, the wallet or the epay option. onResume starts the mobile wallet list
 * request. That callback loads vouchers, and the voucher callback picks default vouchers,
 * configures the controller and then asks for the wallet balance, while the epay balance request
 * runs alongside and sets up crowns. All amount state lives in shared fields that calculatePayment
 * reads to redraw totals and enable or grey out options. The PayU, Paytm and mobile wallet paths
 * each get a booking track id from the server before opening the gateway, and success results go
 * to HotelBookingHelper with the selected voucher ids and crown count.
 */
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
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Payu.Payu;
import com.payu.paymentparamhelper.PaymentParams;
import com.payu.payuui.Activity.PayUBaseActivity;
import com.syberia.apis.BookingApis;
import com.syberia.apis.ListingApis;
import com.syberia.apis.OffersApis;
import com.syberia.apis.WalletApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.HotelBookingHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.ApiWalletModel;
import com.syberia.models.TableMobileWallet;
import com.syberia.models.TableUsers;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.Urls;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MobileWalletAdapter.InitiatePayment. The override initiatePayment(TableMobileWallet),
 * near the end of the class, starts a mobile wallet payment by requesting a booking track id. The
 * many static accessors below take the activity explicitly and are what the anonymous callbacks
 * and listeners use to read and write its private fields.
 */
public class BillPaymentsActivity extends BaseActivity implements MobileWalletAdapter.InitiatePayment {
    Context context;
    SessionManager sessionManager;

    Toolbar toolbar;
    String TAG = BillPaymentsActivity.class.getSimpleName();
    /**
     * Paytm gateway service. initiatePayTmTransaction picks production or staging from
     * Urls.LIVE_ENVIRONMENT each time it runs, so this stays null until the first Paytm
     * transaction starts.
     */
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


    /**
     * Blocking progress shown by initiatePayment(TableMobileWallet) while a track id for a mobile
     * wallet is fetched. callBackTrackIdForWallets dismisses it first, whatever the outcome,
     * because its failure branches only clean up paymentDialog.
     */
    private ProgressDialog mWalletProgress;

    /**
     * Package or offer JSON text taken from the intent in setUpPaymentController. offerIds wins
     * when both extras exist because it is read second. In the from == 7 flow the wallet and epay
     * paths overwrite it with an amount object built from globalTotalAmount.
     */
    private String packages;

    /**
     * Intent id extra copied in setUpPaymentController. The wallet, voucher-only and epay paths
     * pass it as HotelBookingHelper's id argument, while the gateway result handlers re-read the
     * extra themselves.
     */
    int id;
    private TableOutlets outletData;

    /**
     * Amount bucket label sent with payment analytics, recomputed in initiatePayment from the
     * amount extra minus discount. Example: 750 with discount 50 gives 700, which falls in
     * 500-1000. A result of zero or below matches no bucket and leaves the previous label.
     */
    private String total_amount = "0-500";
    /**
     * Set by the vouchers checkbox just before it replays callBackMyAvailableVouchers. The replay
     * sees it and skips configurePaymentController, then clears it again at its end, so only the
     * network-driven run reconfigures from the intent.
     */
    private boolean isFromCbListner;

    /**
     * Bill total before discount, vouchers and crowns. onCreate and setUpPaymentController seed it
     * from the amount extra. In the from == 7 flow the enter-amount panel replaces it with the
     * typed value. Every remainder formula in the class starts from this value.
     */
    private Double globalTotalAmount = 0.0;
    private int outletBillAmount = 0;
    /**
     * Counts voucher callback runs that found unused vouchers, checkbox replays included.
     */
    int isVoucherAvailable = 0;
    /**
     * Percentage discount as a floored double, computed in the enter-amount panel before it is
     * narrowed into discount.
     */
    double discountPay = 0.0;
    /**
     * Flat rupee discount subtracted in every amount formula. It comes from the discount extra, or
     * in the from == 7 flow from discountpaypct percent of the typed amount. Example: 1234 at 10
     * percent gives floor(123.4) = 123.
     */
    int discount = 0;
    /**
     * Progress dialog shared by the voucher fetch and the PayU and Paytm flows. Failure paths
     * dismiss and null it, and navigateToPayU dismisses it just before opening the PayU screen. It
     * must be cleared this way or it would stay over the screen after an error.
     */
    ProgressDialog paymentDialog;

    private RecyclerView rcv_mobile_wallet;

    /**
     * True means no gateway payment is in flight. initiatePayment starts PayU or Paytm only while
     * it is true. trackIdApiHitForPayU and the mobile wallet initiatePayment set it false when
     * their request goes out, and the failure callbacks and paymentCancelled set it back to true.
     */
    boolean falsePaymentFlag = true;
    /**
     * Track id from the booking tracing reply. It is reused for the PayU hash request, substituted
     * into the PayU return URL, and sent with the bookings made by the Paytm, PayU and mobile
     * wallet result handlers.
     */
    private String bookingTracingId;

    /**
     * Last parsed voucher response. showVoucherCrownMessage needs both this and epayBalance, so
     * whichever of the voucher and epay callbacks finishes second shows the message.
     */
    private ApiListingModel.CouponVoucherDetailList dataVocuhers = null;
    /**
     * List bound to the voucher recycler and read when building the vouchers JSON for a booking.
     * An entry with isUsedForPayment == 1 is applied to the bill, and
     * totalVoucherAmountAvailableForUse is the sum of those entries' prices.
     */
    private List<TableUsedUnusedVoucherCoupon> globalVoucherList = new ArrayList<>();
    /**
     * The unused vouchers as received. The same list object is sorted in place right afterwards,
     * so it ends up in descending price order too.
     */
    private List<TableUsedUnusedVoucherCoupon> serverVoucherList;
    /**
     * Rupee sum of the prices of vouchers flagged for payment. Each place that changes flags
     * recomputes it from the list rather than adjusting it by a difference.
     */
    private int totalVoucherAmountAvailableForUse = 0;
    /**
     * Crowns applied to the bill, counted in crowns rather than rupees. Amount formulas convert it
     * with ceil(crowns * multiplyer). calculatePayment overwrites it with the rupee value while it
     * runs and restores the crown count at its end.
     */
    private int totalCrownAvailableForUse = 0;

    private CrownitTextView tv_mobile_wallet, tv_paynow;

    /**
     * Wallet balance stored by callBackWalletBalance. checkWalletActivation compares the remaining
     * amount with it. Until the balance arrives it is 0, which disables the wallet for any
     * positive remainder.
     */
    private double walletAmount = 0.0;
    /**
     * Epay credit text last passed to setUpEpayOption. calculatePayment feeds it back in on every
     * redraw, so the epay row's enabled state follows the current remainder.
     */
    private String globalEpayBalance = null;

    /**
     * User's crown balance, truncated to int from getCurrentE2r in setUpCrownPaymentOption. Many
     * branches re-toggle or block the crowns row only when this is non-zero, so zero effectively
     * turns crown handling off.
     */
    private int globalCrownBalance = 0;

    /**
     * Default epay confirmation text and button labels. callBackEpayBalance replaces all three
     * with popup data from the server when pay-by-epay is enabled.
     */
    private String ePayDialogMsg = "Tap on Purchase to complete your purchase right now and pay us within the next 14 days.";
    private String ePayPositiveBtnTxt = "Pay";
    private String ePayNegativeBtnTxt = "Cancel";

    /**
     * Set at the start of the voucher callback, so getAvailableVouchers sends its request at most
     * once per activity once any response has arrived. Later refreshes replay the cached response
     * instead of fetching again.
     */
    boolean isVoucherLoadedOnce = false;
    /**
     * Last epay balance response. Both the epay callback and the voucher callback read it to show
     * the voucher and crown message once the other response is also present.
     */
    private ApiOffersModel.GetEpayBalance epayBalance = null;
    /**
     * Lets setUpMsgForVoucherCrownApplication run its body once, even though both the voucher and
     * epay callbacks call it.
     */
    private boolean isMsgVCfunctionCalled = false;
    /**
     * Rupee shortfall when the crown balance cannot cover the crown share at the current
     * multiplier. The crowns checkbox listener computes it and resets it to 0 when there is no
     * shortfall.
     */
    int INR_DEFICIT = 0;

    /**
     * Parsed from the outletresult extra in onCreate. paymentCancelled reads its getPayByCrownit
     * flag to decide whether the Cancel button appears.
     */
    private ApiCheckinModel.FullOutletData fullOutletData;

    MobileWalletModel.MobileWallet datamobilewallet;

    /**
     * Handles the mobile wallet list. When the response code is 1, StaticData.isNodal is false and
     * the list is non-empty, it sets the static wallet flag, shows the wallet header and list, and
     * binds a new MobileWalletAdapter. Parse errors are swallowed. It then always goes on to load
     * vouchers, which chains the rest of the screen setup.
     */
    NetworkInterface callBackwalletlist = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // Both a null result and the literal text null count as no response.
            if (result != null && !result.equalsIgnoreCase("null")) {
                try {

                    datamobilewallet = gson.fromJson(result, MobileWalletModel.MobileWallet.class);

                    if (datamobilewallet.getResponseCode() == 1) {

                        if (StaticData.isNodal == false) {
                            if (datamobilewallet.getResult().size() > 0) {
                                // StaticData.isWalletEnabled is a static flag. It is flipped here
                                // and by the payment option toggles, and each flip is followed by
                                // notifyDataSetChanged so the wallet rows are redrawn.
                                StaticData.isWalletEnabled = true;
                                BillPaymentsActivity.getTvMobileWallet(BillPaymentsActivity.this).setVisibility(View.VISIBLE);
                                BillPaymentsActivity.getRcvMobileWallet(BillPaymentsActivity.this).setVisibility(View.VISIBLE);
                                // A new adapter is built on each successful reply, so the list
                                // reflects the latest server data after every resume.
                                mobileWalletAdapter = new MobileWalletAdapter(context, datamobilewallet.getResult());
                                BillPaymentsActivity.getRcvMobileWallet(BillPaymentsActivity.this).setAdapter(mobileWalletAdapter);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs after success, failure or a parse error alike, so vouchers, and through them
            // the wallet balance, still load when the wallet list request fails.
            loadAvailableVouchers(BillPaymentsActivity.this);
        }
    };

    MobileWalletAdapter mobileWalletAdapter = null;

    private HashMap<String, String> mOutletBillData;


    boolean isCompleteVoucherPayment = false;

    /**
     * Second step of a PayU payment. It parses the booking track id and, when it is valid, stores
     * it and requests the PayU hash. A response code of 0, a missing id, an id of 0, a parse error
     * or a null response all reset the flag, drop the progress dialog and show paymentCancelled.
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
                            if (paymentDialog != null && paymentDialog.isShowing()) {
                                paymentDialog.dismiss();
                                paymentDialog = null;
                            }
                            paymentCancelled("Payment error. Please try again");
                            break;
                        case 1:
                            // A track id of the text 0 is treated the same as no id at all.
                            if (apiBookTracingModel.getBookingTrackId() != null && !apiBookTracingModel.getBookingTrackId().equals("0")) {
                                BillPaymentsActivity.setBookingTracingId(BillPaymentsActivity.this, apiBookTracingModel.getBookingTrackId());
                                // The id is stored before the hash request because
                                // callBackPayUHash reads it back through getBookingTracingId to
                                // build the PayU return URL.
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
     * Third PayU step. It copies each hash from the reply into a PayuHashes and opens the PayU
     * screen with the transaction id from the reply and the stored track id.
     */
    NetworkInterface callBackPayUHash = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // Only null is rejected here. The literal text null parses to a null object, fails on
            // getResponseCode and lands in the catch, which gives the same cancel result.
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
                            // PayuHashes carries the server-computed hashes the PayU SDK screens
                            // use for the payment itself and for stored-card listing, saving,
                            // editing and deleting.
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
     * Handles the booking tracing reply for Paytm. On code 1 it starts the Paytm transaction and
     * then stores the track id for the success handler. Code 0, parse errors and null replies
     * reset the flag and show paymentCancelled.
     */
    NetworkInterface callBackPayTmInitiate = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null) {
                try {
                    ApiPayUModel.GetPayTmOrderId getPayUHash = new Gson().fromJson(result, ApiPayUModel.GetPayTmOrderId.class);
                    switch (getPayUHash.getResponseCode()) {
                        // This path leaves the progress dialog alone, but paymentCancelled
                        // dismisses it anyway.
                        case 0:
                            falsePaymentFlag = true;
                            paymentCancelled("Payment error. Please try again");
                            break;
                        case 1:
                            // The server transaction id becomes the Paytm ORDER_ID inside
                            // initiatePayTmTransaction.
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
    /**
     * Applies the voucher response and redraws the amount panel. The network request calls it, and
     * the vouchers checkbox replays it with the cached response. With unused vouchers it sorts
     * them by price, applies a default selection through getAdaptableList, sums their prices and
     * shows the due amount, switching to voucher-only payment when the vouchers cover the bill.
     * Without vouchers it shows the plain total or, in the from == 7 flow, the amount edit link.
     * It ends by updating the crowns overlay, configuring the controller on network runs and
     * requesting the wallet balance.
     */
    NetworkInterface callBackMyAvailableVouchers = new NetworkInterface() {
        @Override
        public void callback(String response) {
            // Set before parsing, so even an empty or broken response stops getAvailableVouchers
            // from requesting again.
            isVoucherLoadedOnce = true;

            // Dismissed but not nulled, unlike the payment paths, which also null the field.
            if (paymentDialog != null) {
                paymentDialog.dismiss();
            }

            // An empty string also arrives here when the checkbox replays before any response was
            // cached. It takes the no-voucher branch below.
            if (response != null && !response.isEmpty()) {
                try {
                    // The raw response is cached so the vouchers checkbox can replay this callback
                    // without a new request.
                    setVoucherResultData(BillPaymentsActivity.this, response);

                    setDataVocuhers(BillPaymentsActivity.this, new Gson().fromJson(response, ApiListingModel.CouponVoucherDetailList.class));

                    // Vouchers count as available only with response code 1 and a non-empty
                    // vouchers list in the first unused group. Anything else, including a null
                    // group, takes the no-voucher branch.
                    if (getDataVouchers(BillPaymentsActivity.this) != null && getDataVouchers(BillPaymentsActivity.this).getResponseCode() == 1 && getDataVouchers(BillPaymentsActivity.this).getUnused() != null && getDataVouchers(BillPaymentsActivity.this).getUnused().size() > 0 && getDataVouchers(BillPaymentsActivity.this).getUnused().get(0) != null && getDataVouchers(BillPaymentsActivity.this).getUnused().get(0).getVouchers() != null && getDataVouchers(BillPaymentsActivity.this).getUnused().get(0).getVouchers().size() > 0) {
                        setVoucherAvailable(BillPaymentsActivity.this, true);
                        // Voucher Available



                        if (discount > 0) {
                            // The discount row is shown before the voucher rows so the discount is
                            // visible whatever happens below.
                            getDiscountLayout(BillPaymentsActivity.this).setVisibility(View.VISIBLE);
                            getTvPDiscountPayable(BillPaymentsActivity.this).setText(StaticData.ruppeeCode + " - " + discount);
                        }

                        ll_p_voucherLayout.setVisibility(View.VISIBLE);
                        isVoucherAvailable++;

                        List<TableUsedUnusedVoucherCoupon> sortedAvailableVouchers = getDataVouchers(BillPaymentsActivity.this).getUnused().get(0).getVouchers();


                        // serverVoucherList and sortedAvailableVouchers refer to the same list
                        // object, so the in-place sort below reorders both.
                        setServerVoucherList(BillPaymentsActivity.this, sortedAvailableVouchers);

                        // Sorts in place by descending price, for example 500, 200, 100.
                        // getAdaptableList's greedy pass and its cheapest-last fallback both rely
                        // on this order.
                        Collections.sort(sortedAvailableVouchers, new Comparator<TableUsedUnusedVoucherCoupon>() {
                            @Override
                            public int compare(TableUsedUnusedVoucherCoupon o1, TableUsedUnusedVoucherCoupon o2) {

                                return o2.getPrice() - o1.getPrice();
                            }
                        });

                        // sortedAvailableVouchersList is what the enter-amount panel re-adapts
                        // when the user types a new bill amount.
                        setSortedAvailableVouchersList(BillPaymentsActivity.this, sortedAvailableVouchers);

                        setGlobalVoucherList(BillPaymentsActivity.this, sortedAvailableVouchers);

                        // The default selection is applied except on the first run of the from ==
                        // 7 flow, when no amount has been typed yet. Once a callback has run,
                        // later replays do apply it.
                        if (getIntent().getIntExtra("from", 0) != 7 || isVoucherCallbackAlreadyCalled(BillPaymentsActivity.this)) {

                            // Default Selection Logic
                            List<TableUsedUnusedVoucherCoupon> adaptedList = adaptVoucherList(BillPaymentsActivity.this, sortedAvailableVouchers);

                            // The voucher sum is added to here, not reset. The checkbox listener
                            // zeroes it before every replay, which keeps the sum from doubling.
                            for (int i = 0; i < adaptedList.size(); i++) {
                                if (adaptedList.get(i).getIsUsedForPayment() == 1) {
                                    setTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this, getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this) + adaptedList.get(i).getPrice());
                                }
                            }

                            // globalVoucherList now holds the flagged objects the recycler and
                            // booking JSON read.
                            setGlobalVoucherList(BillPaymentsActivity.this, adaptedList);
                        }

                        // Marks that a callback has run, which lets later from == 7 replays apply
                        // the default selection.
                        setVocherCallBackAlreadyCalled(BillPaymentsActivity.this, true);

                        // Also skipped when vouchers exist but none is flagged. The else branch
                        // then shows a zero voucher line.
                        if (getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this) > 0) {
                            tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " " + getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this));
                            ll_p_mainVoucherLayout.setVisibility(View.VISIBLE);
                            getVoucherLayout(BillPaymentsActivity.this).setVisibility(View.VISIBLE);


                            // If the box was unchecked, this fires its listener, which zeroes the
                            // voucher sum and replays this callback with the cached response
                            // before the current run continues.
                            getVouchersCheckBox(BillPaymentsActivity.this).setChecked(true);

                            if (getIntent().getIntExtra("from", 0) != 7) {
                                // Example: amount 1000, discount 100, vouchers 500. Since 900 >
                                // 500, 400 stays due and the gateway rows are enabled. With
                                // vouchers of 900 or more the else branch shows 0 and offers only
                                // Pay Now.
                                if ((Double.parseDouble(getIntent().getStringExtra("amount")) - discount) > getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this)) {
                                    tv_p_payableAmount.setText(StaticData.ruppeeCode + " " + Double.parseDouble(getIntent().getStringExtra("amount")));
                                    tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " " + getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this));
                                    tv_p_mainAmountLabel.setText("Amount due now");
                                    // Crowns are not part of this figure. calculatePayment
                                    // includes them when it redraws after the crowns box changes.
                                    tv_p_mainAmount.setText(" " + (Double.parseDouble(getIntent().getStringExtra("amount")) - discount - getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this)));

                                    callActivatePaymentOptions(BillPaymentsActivity.this);

                                } else {
                                    tv_p_payableAmount.setText(StaticData.ruppeeCode + " " + Double.parseDouble(getIntent().getStringExtra("amount")));
                                    tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " " + getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this));
                                    tv_p_mainAmountLabel.setText("Amount due now");
                                    tv_p_mainAmount.setText(" 0");

                                    // Greys card, net banking, Paytm and epay and removes their
                                    // click handlers, because nothing is left for a gateway to
                                    // charge.
                                    callDeActivatePaymentOptions(BillPaymentsActivity.this);

                                    getTvPaynow(BillPaymentsActivity.this).setVisibility(View.VISIBLE);

                                    // The wallet rows are switched off too, and the adapter is
                                    // refreshed so the rows show it.
                                    StaticData.isWalletEnabled = false;

                                    if(mobileWalletAdapter!=null)
                                    {
                                        mobileWalletAdapter.notifyDataSetChanged();
                                    }

                                    // Pay Now sends the selected vouchers through
                                    // makeAllPaymentViaVouchers with no gateway.
                                    getTvPaynow(BillPaymentsActivity.this).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            payAllViaVouchers(BillPaymentsActivity.this);
                                        }
                                    });
                                }
                            } else {
                                // In the from == 7 flow the payable line shows the typed total and
                                // the due line shows total minus discount only. calculatePayment
                                // later subtracts vouchers and crowns.
                                tv_p_payableAmount.setText(StaticData.ruppeeCode + "" + getGlobalTotalAmount(BillPaymentsActivity.this));
                                tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " " + getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this));
                                tv_p_mainAmountLabel.setText("Amount due now");
                                tv_p_mainAmount.setText("" + (getGlobalTotalAmount(BillPaymentsActivity.this) - discount));
                            }
                        } else {
                            // Path for the first from == 7 run, before an amount is typed and
                            // before any voucher is selected.
                            tv_p_payableAmount.setText(StaticData.ruppeeCode + " " + getGlobalTotalAmount(BillPaymentsActivity.this));
                            tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " 0");
                            tv_p_mainAmountLabel.setText("Amount due now");
                            tv_p_mainAmount.setText("" + (getGlobalTotalAmount(BillPaymentsActivity.this) - discount));
                        }

                        // A fresh adapter over globalVoucherList is built on each run, so flags
                        // changed above are what the list shows.
                        setPaymentVouchersRecyclerAdapter(BillPaymentsActivity.this, new PaymentVouchersRecyclerAdapter(context, getGlobalVoucherList(BillPaymentsActivity.this)));

                        rv_p_voucherList.setAdapter(getPaymentVouchersRecyclerAdapter(BillPaymentsActivity.this));
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        rv_p_voucherList.setLayoutManager(mLayoutManager);


                        // Apply only hides the voucher picker overlay. It recomputes nothing;
                        // amounts change as individual vouchers are ticked.
                        tv_p_applyVoucher.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rl_p_voucherLayout.setVisibility(View.GONE);
                            }
                        });

                    } else {
                        // With no usable vouchers the gateway rows are enabled before the discount
                        // and total lines are drawn.
                        callActivatePaymentOptions(BillPaymentsActivity.this);
                        //No Vocher available
                        if (discount > 0) {
                            getDiscountLayout(BillPaymentsActivity.this).setVisibility(View.VISIBLE);
                            getTvPDiscountPayable(BillPaymentsActivity.this).setText(StaticData.ruppeeCode + " - " + discount);
                            tv_p_payableAmount.setText(StaticData.ruppeeCode + " " + getGlobalTotalAmount(BillPaymentsActivity.this));

                            // The voucher panel stays visible to show the discount row, but its
                            // voucher row is hidden.
                            ll_p_mainVoucherLayout.setVisibility(View.VISIBLE);
                            getDiscountLayout(BillPaymentsActivity.this).setVisibility(View.VISIBLE);
                            getVoucherLayout(BillPaymentsActivity.this).setVisibility(View.GONE);
                            tv_p_mainAmountLabel.setText("Amount due now");
                            tv_p_mainAmount.setText(" " + (getGlobalTotalAmount(BillPaymentsActivity.this) - discount));
                        } else {
                            // With neither vouchers nor a discount the whole voucher and discount
                            // panel is hidden.
                            ll_p_mainVoucherLayout.setVisibility(View.GONE);

                            // In the from == 7 flow the amount comes from the user, so a link to
                            // the enter-amount panel is wired up instead of a fixed total.
                            if (getIntent().getIntExtra("from", 0) == 7) {
                                tv_p_dueAmountEdit.setVisibility(View.VISIBLE);
                                tv_p_dueAmountEdit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showEnterAmountDialog(BillPaymentsActivity.this);
                                    }
                                });
                            } else if (getIntent().hasExtra("amount")) {
                                tv_p_mainAmountLabel.setText("Total bill amount");
                                tv_p_mainAmount.setText(" " + (Double.parseDouble(getIntent().getStringExtra("amount")) - discount));
                                // globalTotalAmount is re-read from the amount extra so the later
                                // formulas use the same value that is shown.
                                setGlobalTotalAmount(BillPaymentsActivity.this, Double.parseDouble(getIntent().getStringExtra("amount")));
                            }
                            tv_p_payableAmount.setText(StaticData.ruppeeCode + " " + getGlobalTotalAmount(BillPaymentsActivity.this));
                        }
                    }

                    // The voucher and crown message needs both responses. Whichever of the voucher
                    // and epay callbacks finishes second shows it.
                    if (getEpayBalance2(BillPaymentsActivity.this) != null) {
                        showVoucherCrownMessage(BillPaymentsActivity.this, getDataVouchers(BillPaymentsActivity.this), getEpayBalance2(BillPaymentsActivity.this));
                    }

                } catch (Exception e) {
                    // A parse or UI error falls back to the same no-voucher layout as an empty
                    // response, with the gateway rows enabled.
                    callActivatePaymentOptions(BillPaymentsActivity.this);
                    if (discount > 0) {
                        getDiscountLayout(BillPaymentsActivity.this).setVisibility(View.VISIBLE);
                        getTvPDiscountPayable(BillPaymentsActivity.this).setText(StaticData.ruppeeCode + " - " + discount);
                        tv_p_payableAmount.setText(StaticData.ruppeeCode + " " + getGlobalTotalAmount(BillPaymentsActivity.this));

                        ll_p_mainVoucherLayout.setVisibility(View.VISIBLE);
                        getVoucherLayout(BillPaymentsActivity.this).setVisibility(View.GONE);
                        tv_p_mainAmountLabel.setText("Amount due now");
                        tv_p_mainAmount.setText(" " + (getGlobalTotalAmount(BillPaymentsActivity.this) - discount));
                    } else {
                        ll_p_mainVoucherLayout.setVisibility(View.GONE);

                        if (getIntent().getIntExtra("from", 0) == 7) {
                            tv_p_dueAmountEdit.setVisibility(View.VISIBLE);
                            tv_p_dueAmountEdit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showEnterAmountDialog(BillPaymentsActivity.this);
                                }
                            });
                        } else if (getIntent().hasExtra("amount")) {
                            tv_p_mainAmountLabel.setText("Total bill amount");
                            tv_p_mainAmount.setText(" " + (Double.parseDouble(getIntent().getStringExtra("amount")) - discount));
                            setGlobalTotalAmount(BillPaymentsActivity.this, Double.parseDouble(getIntent().getStringExtra("amount")));
                        }
                    }
                }
            } else {
                // An empty or null response, including a replay before anything was cached, gets
                // the no-voucher layout.
                callActivatePaymentOptions(BillPaymentsActivity.this);
                //No Vocher available
                if (discount > 0) {
                    getDiscountLayout(BillPaymentsActivity.this).setVisibility(View.VISIBLE);
                    getTvPDiscountPayable(BillPaymentsActivity.this).setText(StaticData.ruppeeCode + " - " + discount);
                    tv_p_payableAmount.setText(StaticData.ruppeeCode + " " + getGlobalTotalAmount(BillPaymentsActivity.this));

                    ll_p_mainVoucherLayout.setVisibility(View.VISIBLE);
                    getVoucherLayout(BillPaymentsActivity.this).setVisibility(View.GONE);
                    tv_p_mainAmountLabel.setText("Amount due now");
                    tv_p_mainAmount.setText(" " + (getGlobalTotalAmount(BillPaymentsActivity.this) - discount));
                } else {
                    ll_p_mainVoucherLayout.setVisibility(View.GONE);

                    if (getIntent().getIntExtra("from", 0) == 7) {
                        tv_p_dueAmountEdit.setVisibility(View.VISIBLE);
                        tv_p_dueAmountEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showEnterAmountDialog(BillPaymentsActivity.this);
                            }
                        });
                    } else if (getIntent().hasExtra("amount")) {
                        tv_p_mainAmountLabel.setText("Total bill amount");
                        tv_p_mainAmount.setText(" " + (Double.parseDouble(getIntent().getStringExtra("amount")) - discount));
                        setGlobalTotalAmount(BillPaymentsActivity.this, Double.parseDouble(getIntent().getStringExtra("amount")));
                    }
                }
            }

            // Example: total 500, vouchers 300, discount 200 gives 0. With no crowns applied and a
            // non-zero balance, the overlay then blocks the crowns row because nothing is left for
            // crowns to cover.
            double crownit_amountNotPayable = (getGlobalTotalAmount(BillPaymentsActivity.this) - getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this) - discount);
            if (crownit_amountNotPayable <= 0 && getTotalCrownAvailableForUse(BillPaymentsActivity.this) == 0 && getGlobalCrownBalance(BillPaymentsActivity.this) != 0) {
                getViewPCrownsDisabled(BillPaymentsActivity.this).setVisibility(View.VISIBLE);
            } else if (getGlobalCrownBalance(BillPaymentsActivity.this) != 0) {
                getViewPCrownsDisabled(BillPaymentsActivity.this).setVisibility(View.GONE);
            }

            // Checkbox replays skip reconfiguration, so the intent fields and the enter-amount
            // watcher are set up only on network-driven runs.
            if (!getFromCbListner(BillPaymentsActivity.this)) {
                configurePaymentController(BillPaymentsActivity.this, getIntent());
            }

            // The flag is cleared here so the next network-driven run configures normally.
            setFromCbListner(BillPaymentsActivity.this, false);

            // The wallet balance is requested only after vouchers are applied, because its
            // callback compares the balance with the amount left after vouchers and crowns.
            getWalletBalance();
        }
    };
    /**
     * Shows the wallet balance. The wallet row is enabled only when the balance covers the
     * remaining amount, something is still left to pay, and the flow is not from == 7.
     * Unregistered users get an info icon instead of a balance. Code 0 or a parse error greys the
     * row, and a parse error is also logged through CrashlyticsHelper.
     */
    NetworkInterface callBackWalletBalance = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // The spinner is hidden for every result, including null.
            pb_p_walletProgressBar.setVisibility(View.GONE);
            if (result != null && !result.equals("null")) {
                try {
                    ApiWalletModel.WalletDetails walletDetails = new Gson().fromJson(result, ApiWalletModel.WalletDetails.class);
                    switch (walletDetails.getResponseCode()) {
                        case 0:
                            setWalletActivation(BillPaymentsActivity.this, false);
                            break;
                        case 1:
                            // An unregistered user keeps the row in its current state and only
                            // gains a tappable info icon.
                            if (walletDetails.getWalletDetails().getIsUserRegistered() == 0) {
                                iv_p_walletInfoIcon.setVisibility(View.VISIBLE);
                                iv_p_walletInfoIcon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(context, "You're not registered with Crownit Wallet", Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else {
                                tv_p_walletBalance.setText(StaticData.ruppeeCode + " " + walletDetails.getWalletDetails().getBalance());
                                tv_p_walletBalance.setVisibility(View.VISIBLE);
                                // Stored for checkWalletActivation, which calculatePayment calls
                                // as selections change.
                                setWalletAmount(BillPaymentsActivity.this, Double.parseDouble(walletDetails.getWalletDetails().getBalance() + ""));

                                // Wallet is usable only when it covers the remaining amount and something is left to pay
                                if (walletDetails.getWalletDetails().getBalance() >= (getGlobalTotalAmount(BillPaymentsActivity.this) - discount - totalVoucherAmountAvailableForUse - (int) Math.ceil(totalCrownAvailableForUse * multiplyer))
                                        && getIntent().getIntExtra("from", 0) != 7) {
                                    // Example: total 1000, discount 100, vouchers 300, and 200
                                    // crowns at multiplier 0.5 worth ceil(100) = 100 leave 500. A
                                    // balance of 500 or more enables the wallet. A remainder of 0
                                    // or less keeps it grey.
                                    if ((getGlobalTotalAmount(BillPaymentsActivity.this) - discount - totalVoucherAmountAvailableForUse - (int) Math.ceil(totalCrownAvailableForUse * multiplyer)) > 0) {
                                        setWalletActivation(BillPaymentsActivity.this, true);
                                        return;
                                    }
                                }
                                // Reached when the balance falls short, nothing remains, or the
                                // flow is from == 7.
                                setWalletActivation(BillPaymentsActivity.this, false);
                            }
                            break;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    setWalletActivation(BillPaymentsActivity.this, false);
                    CrashlyticsHelper.logExcption(exception);
                }
            }
        }
    };
    /**
     * Reads the epay and crown settings for the outlet. When pay-by-epay is 1 it stores the popup
     * text and shows the epay row with the credit. When pay-by-crowns is 1 it sets up crowns with
     * the server multiplier; otherwise it hides the crowns row. It then shows the voucher and
     * crown message if vouchers already arrived. Non-1 response codes and parse errors leave the
     * screen unchanged.
     */
    NetworkInterface callBackEpayBalance = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null && !result.isEmpty()) {
                try {
                    setEpayBalance(BillPaymentsActivity.this, new Gson().fromJson(result, ApiOffersModel.GetEpayBalance.class));
                    if (getEpayBalance2(BillPaymentsActivity.this).getResponseCode() == 1) {
                        if (getEpayBalance2(BillPaymentsActivity.this).getPayByEpayDetails().getPayByEpay() == 1) {
                            // Appending "" turns a null field into the text null rather than
                            // storing null.
                            setEPayDialogMsg(BillPaymentsActivity.this, getEpayBalance2(BillPaymentsActivity.this).getPayByEpayDetails().getPopupData().getMessage() + "");
                            setEPayPositiveBtnTxt(BillPaymentsActivity.this, getEpayBalance2(BillPaymentsActivity.this).getPayByEpayDetails().getPopupData().getOkBtnText() + "");
                            setEPayNegativeBtnTxt(BillPaymentsActivity.this, getEpayBalance2(BillPaymentsActivity.this).getPayByEpayDetails().getPopupData().getCancelBtnText() + "");
                            // The credit text goes through setUpEpayOption, which checks it is
                            // numeric before showing the row.
                            applyEpayOption(BillPaymentsActivity.this, getEpayBalance2(BillPaymentsActivity.this).getPayByEpayDetails().getCredits());
                        }

                        if (getEpayBalance2(BillPaymentsActivity.this).getPayByCrownsDetails() != null && getEpayBalance2(BillPaymentsActivity.this).getPayByCrownsDetails().getPayByCrowns() == 1) {
                            // A multiplier of exactly 0.0 falls back to 1.0, which values one
                            // crown at one rupee.
                            Double crownMultiplier = getEpayBalance2(BillPaymentsActivity.this).getPayByCrownsDetails().getMultiplier() != 0.0
                                    ? Double.valueOf(getEpayBalance2(BillPaymentsActivity.this).getPayByCrownsDetails().getMultiplier()) : 1.0;
                            applyCrownPaymentOption(BillPaymentsActivity.this, getEpayBalance2(BillPaymentsActivity.this).getUserDetails(), crownMultiplier);

                        } else {
                            rl_p_crowns.setVisibility(View.GONE);
                        }

                        // Shows the message only if the voucher response has already been parsed;
                        // otherwise the voucher callback does it later.
                        if (getDataVouchers(BillPaymentsActivity.this) != null) {
                            showVoucherCrownMessage(BillPaymentsActivity.this, getDataVouchers(BillPaymentsActivity.this), getEpayBalance2(BillPaymentsActivity.this));
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        }
    };
    /**
     * Crown balance divided by the multiplier, truncated; set in setUpCrownPaymentOption.
     */
    int multiplyerCrowns = 0;
    /**
     * Rupees per crown. It stays 1 until the epay response enables crowns. The rupee value of n
     * crowns is ceil(n * multiplyer), so 25 crowns at 0.5 are worth 13.
     */
    Double multiplyer = 1d;
    /**
     * Second step of a mobile wallet payment. With a valid track id it stores it and opens the
     * wallet screen for the remaining amount. Code 0, an id of 0, parse errors and null replies
     * cancel the payment the same way the PayU path does.
     */
    NetworkInterface callBackTrackIdForWallets = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // The wallet progress is dismissed first on every outcome, since the failure branches
            // below only clean up paymentDialog.
            if (getWalletProgressDialog(BillPaymentsActivity.this) != null && getWalletProgressDialog(BillPaymentsActivity.this).isShowing()) {
                getWalletProgressDialog(BillPaymentsActivity.this).dismiss();
            }
            if (result != null && !result.equals("null")) {
                try {
                    ApiBookingModel.BookTracing bookTracing = new Gson().fromJson(result, ApiBookingModel.BookTracing.class);
                    switch (bookTracing.getResponseCode()) {
                        case 0:
                            falsePaymentFlag = true;
                            if (paymentDialog != null && paymentDialog.isShowing()) {
                                paymentDialog.dismiss();
                                paymentDialog = null;
                            }
                            paymentCancelled("Payment error. Please try again");
                            break;
                        case 1:
                            if (bookTracing.getBookingTrackId() != null && !bookTracing.getBookingTrackId().equals("0")) {
                                setBookingTracingId(BillPaymentsActivity.this, bookTracing.getBookingTrackId());
                                goToMobileWalletsNextScreen(BillPaymentsActivity.this, bookTracing.getBookingTrackId());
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
                } catch (Exception exception) {
                    exception.printStackTrace();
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
     * The static accessors from here on only read or write one field each, with no checks.
     */
    public static TableOutlets getOutletData(BillPaymentsActivity billPaymentsActivity) {
        return billPaymentsActivity.outletData;
    }

    public static PaymentVouchersRecyclerAdapter getPaymentVouchersRecyclerAdapter(BillPaymentsActivity billPaymentsActivity) {
        return billPaymentsActivity.paymentVouchersRecyclerAdapter;
    }

    public static RecyclerView getRcvMobileWallet(BillPaymentsActivity billPaymentsActivity) {
        return billPaymentsActivity.rcv_mobile_wallet;
    }

    /**
     * Syncs the vouchers checkbox with the current voucher sum without triggering its listener. It
     * then reattaches a listener that does the same work as the one set in onCreate.
     */
    private void CheckUncheckCBvoucher() {
        // Detaching first means the setChecked calls below neither replay the voucher callback nor
        // redraw the totals.
        cb_vouchers.setOnCheckedChangeListener(null);
        if (totalVoucherAmountAvailableForUse == 0) {
            cb_vouchers.setChecked(false);
        } else {
            cb_vouchers.setChecked(true);
        }

        // Attach the listener only after the programmatic check state change has settled
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getVouchersCheckBox(BillPaymentsActivity.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checked: zero the sum and replay the cached response, which re-applies
                        // the default selection.
                        if (isChecked) {
                            setFromCbListner(BillPaymentsActivity.this, true);
                            setTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this, 0);
                            tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " 0");
                            callBackMyAvailableVouchers.callback(getVoucherResultData(BillPaymentsActivity.this));
                        } else {
                            // Unchecked: every flag is cleared on the shared objects, then the
                            // list is rebound and the totals redrawn with no vouchers.
                            for (TableUsedUnusedVoucherCoupon voucher : (List<TableUsedUnusedVoucherCoupon>) getGlobalVoucherList(BillPaymentsActivity.this)) {
                                voucher.setIsUsedForPayment(0);
                            }
                            setTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this, 0);
                            tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " 0");
                            setPaymentVouchersRecyclerAdapter(BillPaymentsActivity.this, new PaymentVouchersRecyclerAdapter(context, getGlobalVoucherList(BillPaymentsActivity.this)));
                            rv_p_voucherList.setAdapter(getPaymentVouchersRecyclerAdapter(BillPaymentsActivity.this));

                            callCalculatePayment(BillPaymentsActivity.this, "" + getGlobalTotalAmount(BillPaymentsActivity.this));
                        }

                        // Unchecking then checking the crowns box fires its listener twice, and
                        // the second run recomputes crowns against the new voucher sum. When
                        // vouchers already cover the bill, crowns are simply cleared.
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
        }, 500);
    }

    public static RelativeLayout getRlPCrowns(BillPaymentsActivity billPaymentsActivity) {
        return billPaymentsActivity.rl_p_crowns;
    }

    public static List getSortedAvailableVouchersList(BillPaymentsActivity billPaymentsActivity) {
        return billPaymentsActivity.sortedAvailableVouchersList;
    }

    public static int getTotalCrownAvailableForUse(BillPaymentsActivity billPaymentsActivity) {
        return billPaymentsActivity.totalCrownAvailableForUse;
    }

    public static int getTotalVoucherAmountAvailableForUse(BillPaymentsActivity billPaymentsActivity) {
        return billPaymentsActivity.totalVoucherAmountAvailableForUse;
    }

    public static CrownitTextView getTvMobileWallet(BillPaymentsActivity billPaymentsActivity) {
        return billPaymentsActivity.tv_mobile_wallet;
    }

    public static CrownitTextView getTvPDiscountPayable(BillPaymentsActivity billPaymentsActivity) {
        return billPaymentsActivity.tv_p_discountPayable;
    }

    public static CrownitTextView getTvPaynow(BillPaymentsActivity billPaymentsActivity) {
        return billPaymentsActivity.tv_paynow;
    }

    public static View getViewPCrownsDisabled(BillPaymentsActivity billPaymentsActivity) {
        return billPaymentsActivity.view_p_crowns_disabled;
    }

    public static String getVoucherResultData(BillPaymentsActivity billPaymentsActivity) {
        return billPaymentsActivity.voucherResultData;
    }

    public static void setBookingTracingId(BillPaymentsActivity billPaymentsActivity, String bookingTracingId) {
        billPaymentsActivity.bookingTracingId = bookingTracingId;
    }

    public static void setDataVocuhers(BillPaymentsActivity billPaymentsActivity, ApiListingModel.CouponVoucherDetailList couponVoucherDetailList) {
        billPaymentsActivity.dataVocuhers = couponVoucherDetailList;
    }

    public static void setEPayDialogMsg(BillPaymentsActivity billPaymentsActivity, String ePayDialogMsg) {
        billPaymentsActivity.ePayDialogMsg = ePayDialogMsg;
    }

    public static void setEPayNegativeBtnTxt(BillPaymentsActivity billPaymentsActivity, String ePayNegativeBtnTxt) {
        billPaymentsActivity.ePayNegativeBtnTxt = ePayNegativeBtnTxt;
    }

    public static void setEPayPositiveBtnTxt(BillPaymentsActivity billPaymentsActivity, String ePayPositiveBtnTxt) {
        billPaymentsActivity.ePayPositiveBtnTxt = ePayPositiveBtnTxt;
    }

    public static void setEpayBalance(BillPaymentsActivity billPaymentsActivity, ApiOffersModel.GetEpayBalance epayBalance) {
        billPaymentsActivity.epayBalance = epayBalance;
    }

    public static void setGlobalTotalAmount(BillPaymentsActivity billPaymentsActivity, Double globalTotalAmount) {
        billPaymentsActivity.globalTotalAmount = globalTotalAmount;
    }

    public static void setGlobalVoucherList(BillPaymentsActivity billPaymentsActivity, List list) {
        billPaymentsActivity.globalVoucherList = list;
    }

    public static void setFromCbListner(BillPaymentsActivity billPaymentsActivity, boolean isFromCbListner) {
        billPaymentsActivity.isFromCbListner = isFromCbListner;
    }

    public static void setVocherCallBackAlreadyCalled(BillPaymentsActivity billPaymentsActivity, boolean isVocherCallBackAlreadyCalled) {
        billPaymentsActivity.isVocherCallBackAlreadyCalled = isVocherCallBackAlreadyCalled;
    }

    public static void setVoucherAvailable(BillPaymentsActivity billPaymentsActivity, boolean voucherAvailable) {
        billPaymentsActivity.mVoucherAvailable = voucherAvailable;
    }

    public static void setOutletData(BillPaymentsActivity billPaymentsActivity, TableOutlets tableOutlets) {
        billPaymentsActivity.outletData = tableOutlets;
    }

    public static void setPaymentVouchersRecyclerAdapter(BillPaymentsActivity billPaymentsActivity, PaymentVouchersRecyclerAdapter adapter) {
        billPaymentsActivity.paymentVouchersRecyclerAdapter = adapter;
    }

    public static void setServerVoucherList(BillPaymentsActivity billPaymentsActivity, List list) {
        billPaymentsActivity.serverVoucherList = list;
    }

    public static void setSortedAvailableVouchersList(BillPaymentsActivity billPaymentsActivity, List list) {
        billPaymentsActivity.sortedAvailableVouchersList = list;
    }

    /**
     * Turns on the wallet rows and the card, net banking and Paytm rows with their click handlers.
     * Card and net banking both start a PayU payment with code 2, and Paytm uses code 1. The epay
     * and main wallet rows are left to setUpEpayOption and toggleWalletActivation.
     */
    private void activatePaymentOptions() {
        StaticData.isWalletEnabled = true;
        if (mobileWalletAdapter != null) {
            mobileWalletAdapter.notifyDataSetChanged();
        }
        // The black titles and orange arrows below undo the grey look set by
        // deActivatePaymentOptions.
        tv_p_cardTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
        tv_p_netBankingTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
        tv_p_payTmTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
        iv_p_cardIcon.setImageResource(R.drawable.card_selected);
        iv_p_cardArrow.setImageResource(R.drawable.right_arrow_orange);
        iv_p_netBankingIcon.setImageResource(R.drawable.netbanking_selected);
        iv_p_netBankingArrow.setImageResource(R.drawable.right_arrow_orange);
        iv_p_payTmIcon.setImageResource(R.drawable.paytm_selected);
        iv_p_payTmArrow.setImageResource(R.drawable.right_arrow_orange);

        ll_p_cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment(BillPaymentsActivity.this, 2, "Credit/Debit");
            }
        });

        ll_p_netBankingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment(BillPaymentsActivity.this, 2, "Net Banking");
            }
        });

        ll_p_payTmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment(BillPaymentsActivity.this, 1, "Paytm");
            }
        });
    }

    public static void setTotalCrownAvailableForUse(BillPaymentsActivity billPaymentsActivity, int totalCrownAvailableForUse) {
        billPaymentsActivity.totalCrownAvailableForUse = totalCrownAvailableForUse;
    }

    public static void setTotalVoucherAmountAvailableForUse(BillPaymentsActivity billPaymentsActivity, int totalVoucherAmountAvailableForUse) {
        billPaymentsActivity.totalVoucherAmountAvailableForUse = totalVoucherAmountAvailableForUse;
    }

    /**
     * Requests the outlet's unused vouchers once; offline it shows the retry bar instead. The base
     * offer id from StaticData is sent only when it is non-zero.
     */
    private void getAvailableVouchers() {
        if (isVoucherLoadedOnce) {
            return;
        }
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            rl_snack_ui.setVisibility(View.GONE);
            // Cancelable progress that the voucher callback dismisses.
            paymentDialog = ProgressDialog.show(context, "", "Please wait..", false, true);
            HashMap<String, String> params = new HashMap<>();
            // The VoucherCouponId value is sent as given.
            params.put("VoucherCouponId", "324");
            params.put("outletId", String.valueOf(getIntent().getIntExtra("outletId", 0)));
            if (StaticData.baseOfferId != 0) {
                params.put("userOfferId", "" + StaticData.baseOfferId);
            }
            new ListingApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(ListingApis.VOUCHER_COUPONS_DETAIL_LIST_PAYMENT, callBackMyAvailableVouchers);
        } else {
            // The retry action calls this method again, and it still fetches because
            // isVoucherLoadedOnce is set only when a response arrives.
            topSnackUi("No internet connection  !!", "Retry");
        }
    }

    /**
     * Requests the epay and crown settings for the outlet. onResume calls it on every resume;
     * offline it does nothing.
     */
    private void getEpayBalance() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("outletId", "" + getIntent().getIntExtra("outletId", 0));
            new OffersApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(OffersApis.EPAY_BALANCE, callBackEpayBalance);
        }
    }

    /**
     * Enables the wallet only for a positive remainder that the wallet balance covers. Example:
     * balance 300; a remainder of 250 enables it, while 350, 0 or a negative remainder disables
     * it.
     */
    private void checkWalletActivation(double remainingAmount) {
        if (remainingAmount > walletAmount || remainingAmount == 0 || remainingAmount < 0) {
            toggleWalletActivation(false);
        } else {
            toggleWalletActivation(true);
        }
    }

    /**
     * Central redraw. Given the bill amount as text, it subtracts the discount, selected vouchers
     * and crowns converted to rupees, shows the due amount, and chooses between the gateway rows
     * and voucher-only Pay Now. It also re-checks epay and wallet availability. The amount must
     * parse as a double; callers pass text such as 1500.0.
     */
    private void calculatePayment(String amount) {//handle discount and payment with crown and voucher
        // Re-checks the epay row against current selections using the last known epay credit. A
        // null credit leaves the row untouched.
        setUpEpayOption(globalEpayBalance);
        if (discount > 0) {
            // The discount line is shown only for a positive discount.
            ll_p_discount.setVisibility(View.VISIBLE);
            tv_p_discountPayable.setText("-" + StaticData.ruppeeCode + discount);
        }
        // original crown count, restored at the end once the converted value has been used
        int tempCrown = 0;
        if (totalCrownAvailableForUse > 0) {
            tv_p_crownAmount.setText("" + totalCrownAvailableForUse);
            // Example: 25 crowns at 0.5 show (25 crowns = 13.0 INR), and totalCrownAvailableForUse
            // becomes 13 for the rest of this method.
            if (multiplyer != 0.0) {
                tv_p_crownValue.setVisibility(View.VISIBLE);
                tv_p_crownValue.setText("(" + totalCrownAvailableForUse + " crowns = " + Math.ceil(totalCrownAvailableForUse * multiplyer) + " INR)");
                tempCrown = totalCrownAvailableForUse;
                totalCrownAvailableForUse = (int) Math.ceil((totalCrownAvailableForUse * multiplyer));
            } else {
                tv_p_crownValue.setVisibility(View.INVISIBLE);
            }
        } else {
            tv_p_crownAmount.setText("0");
        }
        // A from value of 0 leaves the screen as the voucher callback drew it. 7 and all other
        // values follow the same rules, except which total fills the payable line when no vouchers
        // are applied.
        switch (getIntent().getIntExtra("from", 0)) {
            case 0:
                break;
            case 7:
                if (totalVoucherAmountAvailableForUse == 0) {
                    tv_p_payableAmount.setText(StaticData.ruppeeCode + " " + amount);
                    tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " 0");
                    tv_p_mainAmountLabel.setText("Pay bill amount");
                    // Example: amount 500, discount 50, and crowns worth 450 gives 0. The bill is
                    // covered, so the gateway rows are greyed and only Pay Now remains.
                    if ((Double.parseDouble(amount) - discount - totalCrownAvailableForUse) <= 0) {
                        tv_p_mainAmount.setText("0");
                        toggleWalletActivation(false);
                        deActivatePaymentOptions();
                        StaticData.isWalletEnabled = false;
                        if (mobileWalletAdapter != null) {
                            mobileWalletAdapter.notifyDataSetChanged();
                        }
                        tv_paynow.setVisibility(View.VISIBLE);
                        tv_paynow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BillPaymentsActivity.payAllViaVouchers(BillPaymentsActivity.this);
                            }
                        });
                    } else {
                        // The remainder is positive here, so the gateways are enabled and the
                        // wallet is checked against the same figure.
                        tv_p_mainAmount.setText(" " + (Double.parseDouble(amount) - discount - totalCrownAvailableForUse));
                        tv_paynow.setVisibility(View.GONE);
                        activatePaymentOptions();
                        checkWalletActivation(Double.parseDouble(amount) - discount - totalCrownAvailableForUse);
                    }
                } else {
                    ll_p_voucherLayout.setVisibility(View.VISIBLE);
                    tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " " + totalVoucherAmountAvailableForUse);
                    // Vouchers and crowns together are compared with the discounted bill, and
                    // equality counts as covered. Example: 800 - 100 = 700 against vouchers 500
                    // plus crowns 200 = 700 gives Pay Now.
                    if ((Double.parseDouble(amount) - discount) > (totalVoucherAmountAvailableForUse + totalCrownAvailableForUse)) {
                        tv_p_payableAmount.setText(StaticData.ruppeeCode + " " + amount);
                        tv_paynow.setVisibility(View.GONE);
                        activatePaymentOptions();
                        double mainAmt = (Double.parseDouble(amount) - totalVoucherAmountAvailableForUse - totalCrownAvailableForUse - discount);
                        if (mainAmt < 0) {
                            tv_p_mainAmount.setText("0");
                        } else {
                            tv_p_mainAmount.setText(" " + mainAmt);
                        }
                        // The wallet is enabled only if its balance covers this remainder.
                        checkWalletActivation(mainAmt);
                    } else {
                        // Fully covered: the wallet row is greyed before the other options are
                        // turned off.
                        toggleWalletActivation(false);
                        tv_p_payableAmount.setText(StaticData.ruppeeCode + " " + amount);
                        tv_p_mainAmount.setText("0");
                        tv_paynow.setVisibility(View.VISIBLE);
                        deActivatePaymentOptions();
                        StaticData.isWalletEnabled = false;
                        if (mobileWalletAdapter != null) {
                            mobileWalletAdapter.notifyDataSetChanged();
                        }
                        tv_paynow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BillPaymentsActivity.payAllViaVouchers(BillPaymentsActivity.this);
                            }
                        });
                    }
                }
                break;
            default:
                // Same rules as the from == 7 branch, except the payable line shows
                // globalTotalAmount when no vouchers are applied.
                if (totalVoucherAmountAvailableForUse == 0) {
                    tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " 0");
                    tv_p_mainAmountLabel.setText("Pay bill amount");
                    tv_p_payableAmount.setText(StaticData.ruppeeCode + " " + globalTotalAmount);
                    if ((Double.parseDouble(amount) - discount - totalCrownAvailableForUse) <= 0) {
                        tv_p_mainAmount.setText("0");
                        toggleWalletActivation(false);
                        deActivatePaymentOptions();
                        StaticData.isWalletEnabled = false;
                        if (mobileWalletAdapter != null) {
                            mobileWalletAdapter.notifyDataSetChanged();
                        }
                        tv_paynow.setVisibility(View.VISIBLE);
                        tv_paynow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BillPaymentsActivity.payAllViaVouchers(BillPaymentsActivity.this);
                            }
                        });
                    } else {
                        tv_p_mainAmount.setText(" " + (Double.parseDouble(amount) - discount - totalCrownAvailableForUse));
                        tv_paynow.setVisibility(View.GONE);
                        activatePaymentOptions();
                        checkWalletActivation(Double.parseDouble(amount) - discount - totalCrownAvailableForUse);
                    }
                } else {
                    ll_p_voucherLayout.setVisibility(View.VISIBLE);
                    tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " " + totalVoucherAmountAvailableForUse);
                    // Example: amount 1500, discount 0, vouchers 700, crowns worth 300 leave 500.
                    // That stays payable through a gateway, and the wallet is checked against 500.
                    if ((Double.parseDouble(amount) - discount) > (totalVoucherAmountAvailableForUse + totalCrownAvailableForUse)) {
                        tv_p_payableAmount.setText(StaticData.ruppeeCode + " " + amount);
                        tv_paynow.setVisibility(View.GONE);
                        activatePaymentOptions();
                        double mainAmt = (Double.parseDouble(amount) - discount - totalVoucherAmountAvailableForUse - totalCrownAvailableForUse);
                        if (mainAmt < 0) {
                            tv_p_mainAmount.setText("0");
                        } else {
                            tv_p_mainAmount.setText(" " + (Double.parseDouble(amount) - discount - totalVoucherAmountAvailableForUse - totalCrownAvailableForUse));
                        }
                        checkWalletActivation(Double.parseDouble("" + mainAmt));
                    } else {
                        toggleWalletActivation(false);
                        tv_p_mainAmount.setText("0");
                        tv_p_payableAmount.setText(StaticData.ruppeeCode + " " + amount);
                        tv_paynow.setVisibility(View.VISIBLE);
                        deActivatePaymentOptions();
                        StaticData.isWalletEnabled = false;
                        if (mobileWalletAdapter != null) {
                            mobileWalletAdapter.notifyDataSetChanged();
                        }
                        tv_paynow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BillPaymentsActivity.payAllViaVouchers(BillPaymentsActivity.this);
                            }
                        });
                    }
                }
                break;
        }
        // The crowns row is blocked when vouchers and discount already cover the bill and no
        // crowns are applied. Otherwise it is unblocked, but only if the user has crowns at all.
        if ((Double.parseDouble(amount) - totalVoucherAmountAvailableForUse - discount) <= 0 && totalCrownAvailableForUse == 0) {
            view_p_crowns_disabled.setVisibility(View.VISIBLE);
        } else {
            if (globalCrownBalance != 0) {
                view_p_crowns_disabled.setVisibility(View.GONE);
            }
        }
        // Undoes the rupee conversion above so the field holds a crown count again. With
        // multiplyer 1 both values are the same anyway.
        if (multiplyer != 1 && tempCrown != 0) {
            totalCrownAvailableForUse = tempCrown;
        }
    }

    /**
     * Builds the check-in request from the bill data collected in setUpPaymentController and
     * passes it to CheckinHelper; offline it only shows a toast. It needs outletData and
     * mOutletBillData to be set first, which the Cancel button of paymentCancelled does in the
     * from == 7 flow.
     */
    private void doCheckin() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Map<String, String> map = new HashMap<>();
            map.put("outletId", String.valueOf(outletData.getId()));
            map.put("categoryName", mOutletBillData.get("categoryName"));
            map.put("billPath", mOutletBillData.get("billPath"));
            map.put("latitude", mOutletBillData.get("lat"));
            map.put("longitude", mOutletBillData.get("lon"));
            map.put("macAddress", mOutletBillData.get("mac"));
            map.put("deviceId", sessionManager.getDeviceID());
            map.put("billImageName", mOutletBillData.get("billImage"));
            // The bill image hash comes from the session rather than the intent.
            map.put("billImageHash", sessionManager.getBillImageHashCode());
            map.put("imageCaption", StaticData.imageCaption + "");
            map.put("lotteryCount", mOutletBillData.get("lotteryCount"));
            map.put("checkinFlow", mOutletBillData.get("checkinFlow"));
            //setting mlm status
            if (sessionManager.getGiveExtraCrownToParent()) {
                map.put("isMlmStatus", "1");
            } else {
                map.put("isMlmStatus", "0");
            }
            map.put("taggedData", "");
            // spinDealType is forwarded only when the launching intent carries it.
            if (getIntent().hasExtra("spinDealType")) {
                map.put("spinDealType", getIntent().getStringExtra("spinDealType"));
            }
            new CheckinHelper(context, map, mOutletBillData.get("billImage"), mOutletBillData.get("billPath"), true);
        } else {
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * First Paytm step. It asks the booking tracing API for a track id and transaction id, sending
     * the payment type, the outlet, the flow-specific request data, the Paytm payment type and the
     * rupee amount left after vouchers, discount and converted crowns. Offline it cancels the
     * payment instead.
     */
    private void initiatePayTmRequest() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", returnTypeOfPaymet(getIntent().getIntExtra("from", 0)));
            params.put("outletId", "" + getIntent().getIntExtra("outletId", 0));
            try {
                // If the flow's JSON extras do not parse, a single space is sent as requestData.
                params.put("requestData", returnRequestData(getIntent().getIntExtra("from", 0)));
                returnRequestData(getIntent().getIntExtra("from", 0));
            } catch (JSONException e) {
                params.put("requestData", " ");
                e.printStackTrace();
            }
            params.put("paymentType", StaticData.PAYtmParam);
            int tempCrown = 0;
            if (multiplyer != 1.0) {
                tempCrown = (int) Math.ceil(totalCrownAvailableForUse * multiplyer);
            } else {
                tempCrown = totalCrownAvailableForUse;
            }
            // Example: total 1000, vouchers 200, discount 0, and 100 crowns at 0.5 worth ceil(50)
            // = 50 send 750.0.
            params.put("amount", "" + (globalTotalAmount - totalVoucherAmountAvailableForUse - discount - tempCrown));
            new BookingApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(BookingApis.BOOKING_TRACING, callBackPayTmInitiate);
        } else {
            falsePaymentFlag = true;
            if (paymentDialog != null && paymentDialog.isShowing()) {
                paymentDialog.dismiss();
                paymentDialog = null;
            }
            paymentCancelled("We couldn't find an active internet connection. Please try again.");
        }
    }

    public static void setWalletAmount(BillPaymentsActivity obj, double amount) {
        obj.walletAmount = amount;
    }

    public static void callCheckUncheckCBvoucher(BillPaymentsActivity obj) {
        obj.CheckUncheckCBvoucher();
    }

    public static void callActivatePaymentOptions(BillPaymentsActivity obj) {
        obj.activatePaymentOptions();
    }

    /**
     * Maps a mobile wallet status code to the label sent with analytics; codes outside 1 to 6 give
     * None.
     */
    private String getStatus(int status) {
        String strStatus = "None";
        switch (status) {
            case 1:
                strStatus = "REGISTER_USER";
                break;
            case 2:
                strStatus = "BALANCE_INSUFFICENT";
                break;
            case 3:
                strStatus = "ADD_FUNDS";
                break;
            case 4:
                strStatus = "VERIFY_OTP";
                break;
            case 5:
                strStatus = "REVALIDATE";
                break;
            case 6:
                strStatus = "WALLET_SUCCESS";
                break;
        }
        return strStatus;
    }

    public static void callCalculatePayment(BillPaymentsActivity obj, String amount) {
        obj.calculatePayment(amount);
    }

    public static void callDeActivatePaymentOptions(BillPaymentsActivity obj) {
        obj.deActivatePaymentOptions();
    }

    public static void setVoucherResultData(BillPaymentsActivity obj, String json) {
        obj.voucherResultData = json;
    }

    public static String getBookingTracingId(BillPaymentsActivity obj) {
        return obj.bookingTracingId;
    }

    /**
     * Linear search returning the price of the last voucher with the given id, or 0 when none
     * matches.
     */
    private int functionThatReturnsPriceOfVoucherFromId(int index, List<TableUsedUnusedVoucherCoupon> listOfVouchers) {
        int priceValueInInt = 0;
        for (int i = 0; i < listOfVouchers.size(); i++) {
            if (index == listOfVouchers.get(i).getId()) {
                priceValueInInt = listOfVouchers.get(i).getPrice();
            }
        }
        return priceValueInInt;
    }

    /**
     * Returns the id of the first voucher whose price equals the amount, or 0 when none does.
     * getAdaptableList treats any result above 0 as an exact match.
     */
    private int functionThatReturnsIdOfVoucherFromPrice(int index, List<TableUsedUnusedVoucherCoupon> listOfVouchers) {
        int idOfVoucher = 0;
        for (int i = 0; i < listOfVouchers.size(); i++) {
            if (index == listOfVouchers.get(i).getPrice()) {
                idOfVoucher = listOfVouchers.get(i).getId();
                break;
            }
        }
        return idOfVoucher;
    }

    /**
     * Chooses the default vouchers for the discounted bill, marking flags on the given objects and
     * returning them in a new list. On an exact price match it picks only that voucher. When the
     * bill exceeds the sum of all prices it picks them all. Otherwise it walks the descending
     * list, taking each voucher cheaper than the bill while the running total is below the bill,
     * or only the last, cheapest one when none is cheaper.
     */
    private List<TableUsedUnusedVoucherCoupon> getAdaptableList(List<TableUsedUnusedVoucherCoupon> listVouchers) {
        // Truncates to int: a bill of 999.9 with no discount becomes 999.
        int globalTotalValueOfPay = (int) (globalTotalAmount - discount);
        new StringBuilder().append(globalTotalValueOfPay).append(" :").append(new Gson().toJson(listVouchers));

        List<TableUsedUnusedVoucherCoupon> listOfUpdatedVouchers = new ArrayList<>();
        // Example: bill 500 with vouchers 500, 200, 100 selects only the 500 voucher.
        if (functionThatReturnsIdOfVoucherFromPrice(globalTotalValueOfPay, listVouchers) > 0) {
            new StringBuilder().append("Case 1 :").append(globalTotalValueOfPay);
            for (TableUsedUnusedVoucherCoupon voucher : listVouchers) {

                if (functionThatReturnsIdOfVoucherFromPrice(globalTotalValueOfPay, listVouchers) == voucher.getId()) {
                    voucher.setIsUsedForPayment(1);
                } else {
                    voucher.setIsUsedForPayment(0);
                }
                listOfUpdatedVouchers.add(voucher);
            }
        } else if (isTotalAmountGreaterThanCombinedVoucherAmount(globalTotalValueOfPay, listVouchers)) {
            // Example: bill 900 with 500, 200, 100 (sum 800) selects all three, leaving 100 due.
            for (TableUsedUnusedVoucherCoupon voucher : listVouchers) {
                voucher.setIsUsedForPayment(1);
                listOfUpdatedVouchers.add(voucher);
            }
        } else {
            // Both callers pass a non-empty list, so the last element read below exists.
            int totalOfFirstPart = 0;
            List<Integer> listOfIdsRequired = new ArrayList<>();
            if (isTotalAmountGreaterThanAnyPriceValueOfVouchers(globalTotalValueOfPay, listVouchers)) {
                for (int i = 0; i < listVouchers.size(); i++) {
                    // Example: bill 650 with 500, 200, 100. 500 is taken (total 500); 200 is taken
                    // since 500 < 650 (total 700); 100 is skipped since 700 is no longer below
                    // 650. The chosen 700 covers the 650 bill.
                    if (globalTotalValueOfPay > listVouchers.get(i).getPrice() && totalOfFirstPart < globalTotalValueOfPay) {
                        totalOfFirstPart = totalOfFirstPart + listVouchers.get(i).getPrice();
                        listOfIdsRequired.add(listVouchers.get(i).getId());
                    }
                }
            } else {// only the last voucher
                // Example: bill 50 with 500, 200, 100. None is cheaper than 50, so only the 100
                // voucher at the end of the sorted list is selected.
                int lastVoucheEleId = listVouchers.get(listVouchers.size() - 1).getId();
                listOfIdsRequired.add(lastVoucheEleId);
            }

            //create adaptable list

            for (TableUsedUnusedVoucherCoupon voucher : listVouchers) {
                // Each flag is reset first, so only ids chosen above end up flagged.
                voucher.setIsUsedForPayment(0);
                for (int a : listOfIdsRequired) {
                    if (a == voucher.getId()) {
                        voucher.setIsUsedForPayment(1);
                    }
                }
                listOfUpdatedVouchers.add(voucher);
            }

        }
        return listOfUpdatedVouchers;
    }

    /**
     * Greys the card, net banking, Paytm and epay rows and removes their click handlers. The
     * wallet rows are switched off separately by callers through StaticData.isWalletEnabled and
     * toggleWalletActivation.
     */
    private void deActivatePaymentOptions() {
        tv_p_cardTitle.setTextColor(ContextCompat.getColor(context, R.color.text_grey1));
        tv_p_netBankingTitle.setTextColor(ContextCompat.getColor(context, R.color.text_grey1));
        tv_p_payTmTitle.setTextColor(ContextCompat.getColor(context, R.color.text_grey1));
        tv_p_epayTitle.setTextColor(ContextCompat.getColor(context, R.color.text_grey1));

        iv_p_cardIcon.setImageResource(R.drawable.card_unselected);
        iv_p_cardArrow.setImageResource(R.drawable.right_arrow_grey);

        iv_p_netBankingIcon.setImageResource(R.drawable.netbanking_unselected);
        iv_p_netBankingArrow.setImageResource(R.drawable.right_arrow_grey);

        iv_p_payTmIcon.setImageResource(R.drawable.paytm_unselected);
        iv_p_payTmArrow.setImageResource(R.drawable.right_arrow_grey);


        iv_p_epayIcon.setImageResource(R.drawable.epaylater_grey);
        iv_p_epayArrow.setImageResource(R.drawable.right_arrow_grey);

        ll_p_cardLayout.setOnClickListener(null);
        ll_p_netBankingLayout.setOnClickListener(null);
        ll_p_payTmLayout.setOnClickListener(null);
        ll_p_epay_layout.setOnClickListener(null);
    }

    /**
     * Second Paytm step. It builds the order parameters, initialises the Paytm service for the
     * current environment and starts the SDK flow on this activity. On success it passes the
     * response bundle as JSON, with the selected vouchers and crowns, to HotelBookingHelper. Each
     * error or back-press callback resets the flag and shows paymentCancelled.
     */
    private void initiatePayTmTransaction(String id, String order_id){
        if (Urls.LIVE_ENVIRONMENT) {
            Service = PaytmPGService.getProductionService();
        }
        else {
            Service = PaytmPGService.getStagingService();
        }

        int crownsToBeDeducted = 0;

        // Same conversion as initiatePayTmRequest, so TXN_AMOUNT uses the same formula as the
        // amount sent when the track id was requested.
        if(multiplyer==1) crownsToBeDeducted = totalCrownAvailableForUse;
        else crownsToBeDeducted = (int)Math.ceil(multiplyer*totalCrownAvailableForUse);

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("ORDER_ID" , order_id);
        paramMap.put("MID" ,Urls.payTmMID);
        paramMap.put("CUST_ID", BaseActivity.keyUserId);
        paramMap.put("CHANNEL_ID" ,Urls.payTmChannelid);
        paramMap.put("INDUSTRY_TYPE_ID", Urls.payTmIndustryTypeId);
        paramMap.put("WEBSITE" , Urls.payTmWEBSITE);
        paramMap.put("TXN_AMOUNT" , "" + (globalTotalAmount - totalVoucherAmountAvailableForUse - discount - crownsToBeDeducted));
        paramMap.put("REQUEST_TYPE", "DEFAULT");
        paramMap.put("THEME", "merchant");
        // A promo campaign id is sent only when a non-blank code is set.
        if(StaticData.payTmPromoCode != null && !StaticData.payTmPromoCode.trim().equalsIgnoreCase("")){
            paramMap.put("PROMO_CAMP_ID", StaticData.payTmPromoCode);
        }
        // EMAIL falls back from the session email to the alternative email, then to a single
        // space. The space is also used if reading the session throws.
        try {
            if(sessionManager.getFbEmail() != null && !sessionManager.getFbEmail().isEmpty()){
                paramMap.put("EMAIL", sessionManager.getFbEmail());
            }
            else if(sessionManager.getAlternativeEmailId() != null && !sessionManager.getAlternativeEmailId().isEmpty()){
                paramMap.put("EMAIL", sessionManager.getAlternativeEmailId());
            }
            else{
                paramMap.put("EMAIL", " ");
            }
        }
        catch(Exception e){
            paramMap.put("EMAIL", " ");
        }

        // Non-live builds send a fixed mobile number in place of the user's.
        if(Urls.LIVE_ENVIRONMENT) {
            paramMap.put("MOBILE_NO", BaseActivity.userMobileNo);
        }
        else {
            paramMap.put("MOBILE_NO", "7777777777");
        }
        PaytmOrder Order = new PaytmOrder(paramMap);
        PaytmMerchant Merchant = new PaytmMerchant("https://nodeserver.example/api/v1/p/paytm/payment-hash", "https://nodeserver.example/api/v1/p/paytm/return-data");
        Service.initialize(Order,Merchant, null);
        Service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        falsePaymentFlag = true;
                        paymentCancelled("Payment error. Please try again");
                    }

                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        falsePaymentFlag = true;
                        paymentCancelled("Payment error. Please try again");
                    }
                    @Override
                    public void networkNotAvailable() {
                        falsePaymentFlag = true;
                        paymentCancelled("We couldn't find an active internet connection. Please try again.");
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingUrl) {
                        paymentCancelled("Payment error. Please try again");
                        falsePaymentFlag = true;
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                        // Payment transaction has been cancelled.
                        paymentCancelled("Payment error. Please try again");
                        falsePaymentFlag = true;
                    }
                    // On success the progress is dismissed, and a booking payload is built from
                    // the packages extra, else offerIds, or in the from == 7 flow an amount object
                    // such as {'amount' : 1200}.
                    @Override
                    public void onTransactionSuccess(Bundle inResponse) {
                        try {
                            LocalyticsHelper.postBookingStatusEvent("" + getIntent().getIntExtra("outletId", 0),
                                    StaticData.outletName, "Success", "None", "None", StaticData.parentCategoryName, StaticData.categoryName, context);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        if (paymentDialog != null && paymentDialog.isShowing()) {
                            paymentDialog.dismiss();
                            paymentDialog = null;
                        }
                        String pkg = null;
                        if (getIntent().hasExtra("packages")) {
                            pkg = getIntent().getStringExtra("packages");
                        }
                        else if (getIntent().hasExtra("offerIds")) {
                            pkg = getIntent().getStringExtra("offerIds");
                        }

                        if (getIntent().getIntExtra("from", 0) == 7) {
                            pkg = "{'amount' : " + getGlobalTotalAmount(BillPaymentsActivity.this).intValue() + "}";
                        }
                        int count = 0;
                        int banquetId = 0;

                        if (getIntent().hasExtra("count")) {
                            count = getIntent().getIntExtra("count", 0);
                        }
                        if (getIntent().hasExtra("id")) {
                            banquetId = getIntent().getIntExtra("id", 0);
                        }
                        Map<String, Object> map = new HashMap<String, Object>();
                        // Copies every bundle entry into a map so Gson can serialise it; entries
                        // that fail to copy are skipped.
                        for (String key : inResponse.keySet()) {
                            try {
                                map.put(key, inResponse.get(key));
                            } catch(Exception e) {
                            }
                        }
                        JSONObject voucherObject = new JSONObject();
                        JSONArray voucherArray = new JSONArray();
                        // Only vouchers flagged for payment are listed, giving
                        // {"vouchers":[{"id":...}]}.
                        for (int i=0; i<getGlobalVoucherList(BillPaymentsActivity.this).size(); i++) {
                            try {
                                if (((TableUsedUnusedVoucherCoupon) getGlobalVoucherList(BillPaymentsActivity.this).get(i)).getIsUsedForPayment() == 1) {
                                    JSONObject object = new JSONObject();
                                    object.put("id", ((TableUsedUnusedVoucherCoupon) getGlobalVoucherList(BillPaymentsActivity.this).get(i)).getId());
                                    voucherArray.put(object);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            voucherObject.put("vouchers", voucherArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The crown count sent is the raw number of crowns, not its rupee value.
                        new HotelBookingHelper(context, 1, getIntent().getIntExtra("outletId", 0)
                                , getIntent().getIntExtra("requestId", 0), getIntent().getStringExtra("roomJson"),
                                new Gson().toJson(map), pkg, getIntent().getIntExtra("from", 0),
                                StaticData.PAYtmParam, count, banquetId, getBookingTracingId(BillPaymentsActivity.this), getOutletBillData(BillPaymentsActivity.this),voucherObject.toString(), "" + getTotalCrownAvailableForUse(BillPaymentsActivity.this));
                    }
                    // Failures are logged with the SDK message when there is one, then the payment
                    // is cancelled.
                    @Override
                    public void onTransactionFailure(String inErrorMessage,
                                                     Bundle inResponse) {
                        if (inErrorMessage != null) {
                            LocalyticsHelper.postBookingStatusEvent("" + getIntent().getIntExtra("outletId", 0),
                                    StaticData.outletName, "Failure", inErrorMessage, "None", StaticData.parentCategoryName, StaticData.categoryName, context);
                        }
                        else {
                            LocalyticsHelper.postBookingStatusEvent("" + getIntent().getIntExtra("outletId", 0),
                                    StaticData.outletName, "Failure", "None", "None", StaticData.parentCategoryName, StaticData.categoryName, context);
                        }
                        falsePaymentFlag = true;
                        paymentCancelled("Payment error. Please try again");
                    }});
    }

    /**
     * Routes a payment choice. Code 2 runs the PayU chain (track id, hash, PayU screen), code 1
     * the Paytm chain, and code 0 passes the selection straight to HotelBookingHelper with the
     * wallet parameter. PayU and Paytm first log analytics and show a non-cancelable progress
     * dialog. Any other code does nothing.
     */
    private void initiatePayment(int paytmOrEpayOrPayu, String paymentType){
        // wallet = 0, paytm = 1, payu = 2
        try {
            if (getIntent().hasExtra("amount")) {
                // Bucketing uses the amount extra minus discount. In the from == 7 flow without
                // that extra, the previous label stays.
                double totalAmount = Double.parseDouble(getIntent().getStringExtra("amount")) - discount;
                if (totalAmount > 0 && totalAmount < 500) {
                    total_amount = "0-500";
                }
                else if (totalAmount >= 500 && totalAmount < 1000) {
                    total_amount = "500-1000";
                }
                else if (totalAmount >= 1000 && totalAmount < 2000) {
                    total_amount = "1000-2000";
                }
                else if (totalAmount >= 2000) {
                    total_amount = "Above 2000";
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        switch(paytmOrEpayOrPayu){
            case 2:
                // Skipped while a PayU or Paytm payment is already in flight.
                if (falsePaymentFlag) {
                    LocalyticsHelper.postPaymentOptionsEvent(paymentType, "No", total_amount, StaticData.parentCategoryName, StaticData.categoryName,
                            StaticData.outletType, "None", "None", "None", context);
                    paymentDialog = ProgressDialog.show(context, "Please wait..", "Processing your request", false, false);
                    trackIdApiHitForPayU();
                }
                break;
            case 1:     // from Paytm
                if (falsePaymentFlag) {
                    LocalyticsHelper.postPaymentOptionsEvent("Paytm", "No", total_amount, StaticData.parentCategoryName, StaticData.categoryName,
                            StaticData.outletType, "None", "None", "None", context);
                    paymentDialog = ProgressDialog.show(context, "Please wait..", "Processing your request", false, false);
                    initiatePayTmRequest();
                }
                break;
            // from wallet
            case 0:
                // The wallet path needs no track id. It sends track id 0 and an empty gateway
                // response along with the selected vouchers and crowns.
                int count = 0;
                if (getIntent().hasExtra("count")) {
                    count = getIntent().getIntExtra("count", 0);
                }
                JSONObject voucherObject = new JSONObject();
                JSONArray voucherArray = new JSONArray();
                for (int i=0; i<globalVoucherList.size(); i++) {
                    try {
                        if (globalVoucherList.get(i).getIsUsedForPayment() == 1) {
                            JSONObject object = new JSONObject();
                            object.put("id", globalVoucherList.get(i).getId());
                            voucherArray.put(object);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    voucherObject.put("vouchers", voucherArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // In the from == 7 flow the typed total, truncated to int, replaces the package
                // data.
                if(getIntent().getIntExtra("from", 0) == 7) {
                    packages = "{'amount' : " + globalTotalAmount.intValue() + "}";
                }
                new HotelBookingHelper(context, 1, getIntent().getIntExtra("outletId", 0),
                        getIntent().getIntExtra("requestId", 0), getIntent().getStringExtra("roomJson"), "", packages,
                        getIntent().getIntExtra("from", 0), StaticData.wallet_param, count, id, "" + 0, mOutletBillData,voucherObject.toString(), totalCrownAvailableForUse+"");
                break;
        }
    }

    /**
     * True when any voucher is cheaper than the amount; an empty list gives false.
     */
    private boolean isTotalAmountGreaterThanAnyPriceValueOfVouchers(int priceValue, List<TableUsedUnusedVoucherCoupon> voucherList) {
        boolean isGreater = false;
        for (int i=0; i<voucherList.size(); i++) {
            if (priceValue > voucherList.get(i).getPrice()) {
                isGreater = true;
                break;
            }
            else {
                isGreater = false;
            }
        }
        return isGreater;
    }

    /**
     * True only when the amount strictly exceeds the sum of all prices. An equal sum is false, for
     * example 800 against 500 + 200 + 100.
     */
    private boolean isTotalAmountGreaterThanCombinedVoucherAmount(int priceValue, List<TableUsedUnusedVoucherCoupon> voucherList) {
        boolean isGreater = false;
        int totalPriceOfVouchers = 0;
        for (int i=0; i<voucherList.size(); i++) {
            totalPriceOfVouchers = totalPriceOfVouchers + voucherList.get(i).getPrice();
        }
        if (priceValue > totalPriceOfVouchers) {
            isGreater = true;
        }
        else {
            isGreater = false;
        }
        return isGreater;
    }

    public static CheckBox getCrownsCheckBox(BillPaymentsActivity activity){
        return activity.cb_crowns;
    }

    public static CheckBox getVouchersCheckBox(BillPaymentsActivity activity){
        return activity.cb_vouchers;
    }

    public static void triggerCheckin(BillPaymentsActivity activity){
        activity.doCheckin();
    }

    public static List adaptVoucherList(BillPaymentsActivity activity, List list){
        return activity.getAdaptableList(list);
    }

    public static ApiListingModel.CouponVoucherDetailList getDataVouchers(BillPaymentsActivity activity){
        return activity.dataVocuhers;
    }

    public static void loadAvailableVouchers(BillPaymentsActivity activity){
        activity.getAvailableVouchers();
    }

    public static String getEPayDialogMsg(BillPaymentsActivity activity){
        return activity.ePayDialogMsg;
    }

    /**
     * starts Pay Tm transaction
     */
    public static void startPayTmTransaction(BillPaymentsActivity activity, String amount, String order_id){
        // Forwards to initiatePayTmTransaction.
        activity.initiatePayTmTransaction(amount, order_id);
    }

    /**
     * Handles a fully covered bill with no gateway. It passes the selected voucher ids and crown
     * count to HotelBookingHelper, with track id 0 and an empty response. The crown parameter is
     * used when no vouchers are selected, so crowns alone cover the bill, and the voucher
     * parameter otherwise.
     */
    private void makeAllPaymentViaVouchers() {
        JSONObject voucherObject = new JSONObject();
        JSONArray voucherArray = new JSONArray();
        for (int i=0; i<globalVoucherList.size(); i++) {
            try {
                if (globalVoucherList.get(i).getIsUsedForPayment() == 1) {
                    JSONObject object = new JSONObject();
                    object.put("id", globalVoucherList.get(i).getId());
                    voucherArray.put(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            voucherObject.put("vouchers", voucherArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int count = 0;
        if (getIntent().hasExtra("count")) {
            count = getIntent().getIntExtra("count", 0);
        }
        // Same booking payload rules as the gateway handlers: packages, else offerIds, and for
        // from == 7 an amount object.
        String pkg = null;
        if(getIntent().hasExtra("packages")){
            pkg = getIntent().getStringExtra("packages");
        }
        else if(getIntent().hasExtra("offerIds")){
            pkg = getIntent().getStringExtra("offerIds");
        }
        if(getIntent().getIntExtra("from",0)==7) {
            pkg = "{'amount' : "+globalTotalAmount.intValue()+"}";
        }
        if (totalVoucherAmountAvailableForUse == 0) {
            new HotelBookingHelper(context, 1, getIntent().getIntExtra("outletId", 0),
                    getIntent().getIntExtra("requestId", 0), getIntent().getStringExtra("roomJson"), "", pkg,
                    getIntent().getIntExtra("from", 0), StaticData.crown_param, count, id, 0 + "", mOutletBillData,voucherObject.toString(),totalCrownAvailableForUse+"");
        }
        else {
            new HotelBookingHelper(context, 1, getIntent().getIntExtra("outletId", 0),
                    getIntent().getIntExtra("requestId", 0), getIntent().getStringExtra("roomJson"), "", pkg,
                    getIntent().getIntExtra("from", 0), StaticData.voucher_param, count, id, 0 + "", mOutletBillData,voucherObject.toString(),totalCrownAvailableForUse+"");
        }
    }

    /**
     * Requests the mobile wallets for the outlet. Its callback goes on to load vouchers, so this
     * starts the whole chain on each resume.
     */
    private void makeCallTogetMobileWalletList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("outletId", "" + getIntent().getIntExtra("outletId", 0));
        new BookingApis(map, new GetHeadersHelper(context).getApiHeaders()).execute(BookingApis.MOBILE_WALLET_LIST, callBackwalletlist);
    }

    /**
     * Pays through the epay option after the user accepts the confirmation dialog, passing the
     * selected voucher ids and crown count to HotelBookingHelper. Analytics record the total
     * before deductions.
     */
    private void makePaymentViaEpay(){
        int count = 0;
        if (getIntent().hasExtra("count")) {
            count = getIntent().getIntExtra("count", 0);
        }
        JSONObject voucherObject = new JSONObject();
        JSONArray voucherArray = new JSONArray();
        for (int i=0; i<globalVoucherList.size(); i++) {
            try {
                if (globalVoucherList.get(i).getIsUsedForPayment() == 1) {
                    JSONObject object = new JSONObject();
                    object.put("id", globalVoucherList.get(i).getId());
                    voucherArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            voucherObject.put("vouchers", voucherArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(getIntent().getIntExtra("from",0)==7) {
            packages = "{'amount' : "+globalTotalAmount.intValue()+"}";
        }
        LocalyticsHelper.postPaymentOptionsEvent("Epay", "No", "" + globalTotalAmount, StaticData.parentCategoryName, StaticData.categoryName, StaticData.outletType, "None", "None", "None", context);
        new HotelBookingHelper(context, 1, getIntent().getIntExtra("outletId", 0),
                getIntent().getIntExtra("requestId", 0), getIntent().getStringExtra("roomJson"), "", packages,
                getIntent().getIntExtra("from", 0), StaticData.ePayLaterParam, count, id, 0 + "", mOutletBillData, voucherObject.toString(), totalCrownAvailableForUse+"");
    }

    /**
     * Opens the wallet dialog screen with the remaining rupee amount and the track id, and keeps
     * that intent in StaticData.paymentIntent. The result comes back under request code 911 in
     * onActivityResult. Example: 1200 - 200 vouchers - 100 discount - ceil(50 * 2.0) = 100 for
     * crowns gives 800.0.
     */
    private void mobileWalletsNextScreen(String id){
        Intent i = new Intent(this, RegisterWalletDialogActivity.class);

        int crownsAvailable = totalCrownAvailableForUse;
        if (multiplyer != 1) {
            crownsAvailable = (int)Math.ceil(multiplyer*totalCrownAvailableForUse);
        }
        i.putExtra("amount", (globalTotalAmount.doubleValue() - totalVoucherAmountAvailableForUse - discount - crownsAvailable) + "");
        i.putExtra("id", id);
        StaticData.paymentIntent = i;
        startActivityForResult(i, 911);
    }

    public static String getEPayNegativeBtnTxt(BillPaymentsActivity activity){
        return activity.ePayNegativeBtnTxt;
    }

    public static void startPayment(BillPaymentsActivity activity, int paytmOrEpay, String paymentType){
        activity.initiatePayment(paytmOrEpay, paymentType);
    }

    /**
     * Fourth PayU step. It fills PaymentParams with the same amount formula as payUHashApi, the
     * first word of the user's name followed by the user id, an email fallback, the transaction id
     * and a return URL that carries the track id. It then opens PayUBaseActivity for request code
     * 100, along with the config and hashes.
     */
    private void navigateToPayU(String txnId, String orderId, PayuHashes hashes) {
        int crowns;
        // crowns are scaled by the multiplier before being deducted from the amount
        if (this.multiplyer.doubleValue() != 1.0d) {
            crowns = (int) Math.ceil(this.totalCrownAvailableForUse * this.multiplyer.doubleValue());
        } else {
            crowns = this.totalCrownAvailableForUse;
        }
        PayuConfig payuConfig = new PayuConfig();
        payuConfig.setEnvironment(0);
        PaymentParams mPaymentParams = new com.payu.india.Model.PaymentParams();
        mPaymentParams.setKey(Urls.payU_key);
        mPaymentParams.setAmount("" + (this.globalTotalAmount.doubleValue() - this.totalVoucherAmountAvailableForUse - this.discount - crowns));
        mPaymentParams.setProductInfo(returnTypeOfPaymet(getIntent().getIntExtra("from", 0)));
        // Only the first word of the session name is used; the name is split on a single space.
        String[] parts = this.sessionManager.getFbName().split(" ");
        try {
            if (parts.length != 0) {
                mPaymentParams.setFirstName(parts[0] + " " + BaseActivity.keyUserId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The email falls back from the session email to the alternative email, then to a
            // fixed address. If reading the session throws, the method returns without opening
            // PayU.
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
                StringBuilder sb = new StringBuilder();
                sb.append("EMAIL: ");
                sb.append(this.sessionManager.getFbEmail());
            }
        } catch (Exception e) {
            return;
        }
        mPaymentParams.setTxnId(txnId);
        // The track id replaces the [bookingTrackId] placeholder, and the same URL is used for
        // both success and failure.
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
        // The progress is dismissed only now, just before the PayU screen opens.
        if (this.paymentDialog != null && this.paymentDialog.isShowing()) {
            this.paymentDialog.dismiss();
            this.paymentDialog = null;
        }
        Intent intent = new Intent(this.context, PayUBaseActivity.class);
        intent.putExtra("sms_permission", true);
        intent.putExtra("payuConfig", payuConfig);
        intent.putExtra("payment_params", mPaymentParams);
        intent.putExtra("payu_hashes", hashes);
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

    /**
     * Third PayU step's request. It sends the amount after vouchers, discount and converted
     * crowns, along with the track id, the product type, the first name with user id, an email,
     * and the user credentials, to the hash API. callBackPayUHash then opens PayU. Offline it
     * cancels.
     */
    private void payUHashApi(String orderId) {
        int crowns;
        if (ConnectionDetector.getInstance(this.context).isConnectingToInternet()) {
            if (this.multiplyer.doubleValue() != 1.0d) {
                crowns = (int) Math.ceil(this.totalCrownAvailableForUse * this.multiplyer.doubleValue());
            } else {
                crowns = this.totalCrownAvailableForUse;
            }
            HashMap<String, String> params = new HashMap<>();
            // Example: 2000 - 500 vouchers - 0 discount - ceil(100 * 1.0) = 100 for crowns sends
            // 1400.0.
            params.put("amount", "" + (this.globalTotalAmount.doubleValue() - this.totalVoucherAmountAvailableForUse - this.discount - crowns));
            params.put("bookingTrackId", orderId);
            params.put("post_type", "get_payu_payment_hash");
            params.put("productinfo", returnTypeOfPaymet(getIntent().getIntExtra("from", 0)));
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
            } catch (Exception e) {
                e.printStackTrace();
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
            new BookingApis(params, new GetHeadersHelper(this.context).getApiHeaders()).execute(BookingApis.PAYU_HASH, this.callBackPayUHash);
            return;
        }
        this.falsePaymentFlag = true;
        if (this.paymentDialog != null && this.paymentDialog.isShowing()) {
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
     * Builds the flow-specific requestData JSON from intent extras: 1 gives guest details, 2
     * packages plus guests, 3 offers plus guests, 5 a card id, 6 a recharge object, 7 the typed
     * amount, and other values an empty string. It throws JSONException when extras are not valid
     * JSON, and callers then send a single space instead.
     */
    private String returnRequestData(int navigatedFrom) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        switch (navigatedFrom) {
            case 1:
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
                // Example: a total of 1200.0 gives {"checkinPay":{"amount":"1200.0"}}.
                object.put("amount", "" + this.globalTotalAmount);
                jsonObject.put("checkinPay", object);
                jsonObject.toString();
                return jsonObject.toString();
            default:
                return "";
        }
    }

    /**
     * Maps the from extra to the type label sent with the tracing and hash requests; values not
     * listed fall to the default label.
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

    public static List getGlobalVoucherList(BillPaymentsActivity activity) {
        return activity.globalVoucherList;
    }

    public static void requestPayUHash(BillPaymentsActivity activity, String bookingTrackId) {
        activity.payUHashApi(bookingTrackId);
    }

    /**
     * Stores the crown balance and multiplier and shows the crowns row. A zero balance hides the
     * conversion text and shows the blocking overlay, so the crowns checkbox cannot be ticked.
     */
    private void setUpCrownPaymentOption(TableUsers currentUser, Double multiplyer2) {
        this.globalCrownBalance = (int) currentUser.getCurrentE2r();
        // Crown balance divided by the multiplier and truncated; at 0.5, a balance of 45 gives 90.
        this.multiplyerCrowns = (int) (currentUser.getCurrentE2r() / multiplyer2.doubleValue());
        this.multiplyer = multiplyer2;
        this.rl_p_crowns.setVisibility(View.VISIBLE);
        this.ll_p_crowns.setVisibility(View.VISIBLE);
        if (this.globalCrownBalance == 0) {
            this.tv_p_crownValue.setVisibility(View.INVISIBLE);
            this.view_p_crowns_disabled.setVisibility(View.VISIBLE);
        } else {
            this.view_p_crowns_disabled.setVisibility(View.GONE);
        }
        // The balance text shows getCurrentE2r untruncated, while globalCrownBalance holds the
        // int.
        this.tv_p_crownBalance.setText("( Your Crowns : " + currentUser.getCurrentE2r() + " )");
    }

    /**
     * Kept so that setting the panel up again removes the previous watcher before adding a new
     * one, instead of stacking watchers.
     */
    private TextWatcher enterAmountWatcher;

    /**
     * Shows the amount entry panel and watches its field. A non-zero integer enables the check
     * button. Its click stores the amount, recomputes the percentage discount, re-adapts the
     * default vouchers, resyncs the vouchers and crowns boxes, saves the amount to the session and
     * redraws through calculatePayment.
     */
    private void setUpEnterAmountDialog() {
        this.rl_p_enterAmountLayout.setVisibility(View.VISIBLE);
        if (this.enterAmountWatcher != null) {
            this.et_p_enterAmount.removeTextChangedListener(this.enterAmountWatcher);
        }
        this.et_p_enterAmount.addTextChangedListener(this.enterAmountWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(final Editable editable) {
                // An empty field greys the icons and removes the confirm action.
                if (editable.length() == 0) {
                    BillPaymentsActivity.this.iv_p_rupeeIcon.setImageResource(R.drawable.rupee_grey);
                    BillPaymentsActivity.this.iv_p_amountCheck.setImageResource(R.drawable.check_grey);
                    BillPaymentsActivity.this.iv_p_amountCheck.setOnClickListener(null);
                    return;
                }
                try {
                    // Only whole numbers are accepted. Text such as 12.5 is cleared by the catch,
                    // and clearing runs this watcher again with an empty field, which greys the
                    // icons.
                    if (Integer.parseInt(editable.toString()) != 0) {
                        BillPaymentsActivity.this.iv_p_rupeeIcon.setImageResource(R.drawable.rupee_orange);
                        BillPaymentsActivity.this.iv_p_amountCheck.setImageResource(R.drawable.check_selected);
                        BillPaymentsActivity.this.iv_p_amountCheck.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                BillPaymentsActivity.this.hideKeyboard();
                                BillPaymentsActivity.this.rl_p_enterAmountLayout.setVisibility(View.GONE);
                                // The click reads the editable at click time, so it uses whatever
                                // the field holds at that moment.
                                BillPaymentsActivity.setGlobalTotalAmount(BillPaymentsActivity.this, Double.valueOf(Double.parseDouble(editable.toString())));
                                if (BillPaymentsActivity.this.getIntent().hasExtra("discountpaypct")) {
                                    int discount = BillPaymentsActivity.this.getIntent().getIntExtra("discountpaypct", 0);
                                    // Example: 1234 with discountpaypct 10 gives floor(123.4) =
                                    // 123.
                                    BillPaymentsActivity.this.discountPay = Math.floor((BillPaymentsActivity.getGlobalTotalAmount(BillPaymentsActivity.this).doubleValue() * discount) / 100.0d);
                                    BillPaymentsActivity.this.discount = new Double(BillPaymentsActivity.this.discountPay).intValue();
                                    if (BillPaymentsActivity.this.discount > 0) {
                                        BillPaymentsActivity.getDiscountLayout(BillPaymentsActivity.this).setVisibility(View.VISIBLE);
                                        BillPaymentsActivity.getTvPDiscountPayable(BillPaymentsActivity.this).setText(StaticData.ruppeeCode + " - " + BillPaymentsActivity.this.discount);
                                        BillPaymentsActivity.this.ll_p_mainVoucherLayout.setVisibility(View.VISIBLE);
                                        // The voucher row stays hidden when no vouchers were
                                        // loaded, leaving only the discount row.
                                        if (!BillPaymentsActivity.isVoucherAvailable(BillPaymentsActivity.this)) {
                                            BillPaymentsActivity.getVoucherLayout(BillPaymentsActivity.this).setVisibility(View.GONE);
                                        }
                                    }
                                }
                                // Vouchers are re-adapted only when a sorted list exists, because
                                // the best default selection depends on the new bill.
                                if (!(BillPaymentsActivity.getSortedAvailableVouchersList(BillPaymentsActivity.this) == null || BillPaymentsActivity.getSortedAvailableVouchersList(BillPaymentsActivity.this).size() == 0)) {
                                    List<TableUsedUnusedVoucherCoupon> voucherList = BillPaymentsActivity.adaptVoucherList(BillPaymentsActivity.this, BillPaymentsActivity.getSortedAvailableVouchersList(BillPaymentsActivity.this));
                                    BillPaymentsActivity.setGlobalVoucherList(BillPaymentsActivity.this, voucherList);
                                    // The sum is reset before re-summing so the old selection does
                                    // not carry over.
                                    BillPaymentsActivity.setTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this, 0);
                                    for (int i = 0; i < voucherList.size(); i++) {
                                        if (voucherList.get(i).getIsUsedForPayment() == 1) {
                                            BillPaymentsActivity.setTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this, BillPaymentsActivity.getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this) + voucherList.get(i).getPrice());
                                        }
                                    }
                                    if (BillPaymentsActivity.getPaymentVouchersRecyclerAdapter(BillPaymentsActivity.this) != null) {
                                        BillPaymentsActivity.getPaymentVouchersRecyclerAdapter(BillPaymentsActivity.this).notifyDataSetChanged();
                                    }
                                    // Resyncs the vouchers checkbox with the new sum without
                                    // firing its listener.
                                    BillPaymentsActivity.callCheckUncheckCBvoucher(BillPaymentsActivity.this);
                                }
                                if (BillPaymentsActivity.getGlobalCrownBalance(BillPaymentsActivity.this) != 0) {
                                    // toggling re-triggers the crowns checkbox listener
                                    if (BillPaymentsActivity.getGlobalTotalAmount(BillPaymentsActivity.this).doubleValue() - BillPaymentsActivity.this.discount > BillPaymentsActivity.getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this)) {
                                        BillPaymentsActivity.getCrownsCheckBox(BillPaymentsActivity.this).setChecked(false);
                                        BillPaymentsActivity.getCrownsCheckBox(BillPaymentsActivity.this).setChecked(true);
                                    } else {
                                        BillPaymentsActivity.getCrownsCheckBox(BillPaymentsActivity.this).setChecked(false);
                                    }
                                }
                                // Saved as an int, so 1234.0 is stored as 1234.
                                SessionManager.getInstance(BillPaymentsActivity.this.context).setAmountPay("" + BillPaymentsActivity.getGlobalTotalAmount(BillPaymentsActivity.this).intValue());
                                // Redraws using the raw text, which calculatePayment parses as the
                                // bill.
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
     * Shows the epay row when the credit parses as a number. The row is enabled only if the credit
     * covers the total minus vouchers and crowns. Example: credit 1000, total 1200, vouchers 300,
     * crowns 0 gives 1000 - 900 = 100, which is not negative, so the row is enabled. Null or
     * non-numeric credit returns early and leaves the row as it was.
     */
    private void setUpEpayOption(String epayBalance) {
        // Stored before the checks so calculatePayment can re-run this with the same value.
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
        this.ll_p_epay_layout.setVisibility(View.VISIBLE);
        if (Double.parseDouble(epayBalance) - (this.globalTotalAmount.doubleValue() - this.totalVoucherAmountAvailableForUse - this.totalCrownAvailableForUse) >= 0.0d) {
            this.iv_p_epayIcon.setImageResource(R.drawable.epaylater_blue);
            this.iv_p_epayArrow.setImageResource(R.drawable.right_arrow_orange);
            this.tv_p_epayBalance.setText(StaticData.ruppeeCode + " " + epayBalance);
            this.tv_p_epayTitle.setTextColor(ContextCompat.getColor(this.context, R.color.black));
            this.ll_p_epay_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BillPaymentsActivity.this.showMessageDialog(BillPaymentsActivity.this.context, BillPaymentsActivity.getEPayDialogMsg(BillPaymentsActivity.this), BillPaymentsActivity.getEpayPositiveButtonText(BillPaymentsActivity.this), BillPaymentsActivity.getEPayNegativeBtnTxt(BillPaymentsActivity.this));
                }
            });
            return;
        }
        // Credit too low: the balance is still shown, but the row is greyed and not clickable.
        this.iv_p_epayIcon.setImageResource(R.drawable.epaylater_grey);
        this.iv_p_epayArrow.setImageResource(R.drawable.right_arrow_grey);
        this.tv_p_epayBalance.setText(StaticData.ruppeeCode + " " + epayBalance);
        this.tv_p_epayTitle.setTextColor(ContextCompat.getColor(this.context, R.color.text_grey1));
        this.ll_p_epay_layout.setOnClickListener(null);
    }

    /**
     * Runs once. It picks an info message from the voucher response depending on which of crowns
     * and vouchers the server disallows. Both disallowed hides vouchers and crowns; crowns only
     * hides crowns; vouchers only hides vouchers; neither hides the message. It then pre-ticks
     * crowns when the user has a balance, no vouchers are applied and a total is known, and shows
     * the panel when crowns are allowed.
     */
    private void setUpMsgForVoucherCrownApplication(final ApiListingModel.CouponVoucherDetailList dataVocuhers, ApiOffersModel.GetEpayBalance balance) {
        if (!this.isMsgVCfunctionCalled) {
            this.isMsgVCfunctionCalled = true;
            // Crowns are off and vouchers are not allowed, so both rows go and only the
            // explanatory text with its link remains.
            if (balance.getPayByCrownsDetails() != null && balance.getPayByCrownsDetails().getPayByCrowns() == 0 && dataVocuhers.getPaymentData() != null && dataVocuhers.getPaymentData().getPaymentAllowed() == 0) {
                this.ll_p_noVoucherLayout.setVisibility(View.VISIBLE);
                this.ll_p_voucher.setVisibility(View.GONE);
                this.rl_p_crowns.setVisibility(View.GONE);
                this.tv_p_voucherTextInfo.setText(dataVocuhers.getPaymentData().getCrownsVoucherPaymentText());
                this.tv_p_knowMore.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(BillPaymentsActivity.this.context, WebActionActivity.class);
                        intent.putExtra("action_content", dataVocuhers.getPaymentData().getKnowMoreUrl());
                        BillPaymentsActivity.this.startActivity(intent);
                    }
                });
            } else if (balance.getPayByCrownsDetails() != null && balance.getPayByCrownsDetails().getPayByCrowns() == 0) {
                this.ll_p_noVoucherLayout.setVisibility(View.VISIBLE);
                this.ll_p_voucher.setVisibility(View.VISIBLE);
                this.rl_p_crowns.setVisibility(View.GONE);
                this.tv_p_voucherTextInfo.setText(dataVocuhers.getPaymentData().getCrownsPaymentText());
                this.tv_p_knowMore.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(BillPaymentsActivity.this.context, WebActionActivity.class);
                        intent.putExtra("action_content", dataVocuhers.getPaymentData().getKnowMoreUrl());
                        BillPaymentsActivity.this.startActivity(intent);
                    }
                });
            } else if (dataVocuhers.getPaymentData() == null || dataVocuhers.getPaymentData().getPaymentAllowed() != 0) {
                // Payments are allowed, or no payment data was sent, so no message is needed.
                this.ll_p_noVoucherLayout.setVisibility(View.GONE);
            } else {
                this.ll_p_noVoucherLayout.setVisibility(View.VISIBLE);
                this.ll_p_voucher.setVisibility(View.GONE);
                this.rl_p_crowns.setVisibility(View.VISIBLE);
                this.tv_p_voucherTextInfo.setText(dataVocuhers.getPaymentData().getPaymentText());
                this.tv_p_knowMore.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(BillPaymentsActivity.this.context, WebActionActivity.class);
                        intent.putExtra("action_content", dataVocuhers.getPaymentData().getKnowMoreUrl());
                        BillPaymentsActivity.this.startActivity(intent);
                    }
                });
            }
            if (this.globalCrownBalance != 0 && this.totalVoucherAmountAvailableForUse == 0 && this.globalTotalAmount.doubleValue() != 0.0d) {
                // Ticking the box runs its listener, which applies crowns and redraws.
                this.cb_crowns.setChecked(true);
            }
            if (balance.getPayByCrownsDetails() != null && balance.getPayByCrownsDetails().getPayByCrowns() == 1) {
                this.ll_p_mainVoucherLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads packages, offer ids, id and amount from the activity intent. Outside the from == 7
     * flow it hides the amount edit link. Inside it, it shows the pay icon, sets up the amount
     * panel, collects the bill and location extras into mOutletBillData for check-in and booking,
     * and wires the edit link.
     */
    private void setUpPaymentController(Intent intent){
            int from = intent.getIntExtra("from",0);
            if(getIntent().hasExtra("packages")){
                packages = getIntent().getStringExtra("packages");
            }

            if(getIntent().hasExtra("offerIds")){
                packages = getIntent().getStringExtra("offerIds");
            }

            if(getIntent().hasExtra("id")){
                id = getIntent().getIntExtra("id",0);
            }

            if(getIntent().hasExtra("amount")){
                globalTotalAmount = Double.parseDouble(getIntent().getStringExtra("amount"));
            }

        // Only the from == 7 flow lets the user type or edit the bill amount.
        if(from != 7){
            tv_p_amountEdit.setVisibility(View.INVISIBLE);
        }else{
            iv_p_crownitPayIcon.setVisibility(View.VISIBLE);
            setUpEnterAmountDialog();

            // A fresh map is built on each call, so later check-in or booking calls see the extras
            // as of the last setup.
            mOutletBillData = new HashMap<>();
            mOutletBillData.put("lat",intent.getStringExtra("lat"));
            mOutletBillData.put("lon",intent.getStringExtra("lon"));
            mOutletBillData.put("mac",intent.getStringExtra("mac"));
            mOutletBillData.put("billImage",intent.getStringExtra("billImage"));
            mOutletBillData.put("billPath",intent.getStringExtra("billPath"));
            mOutletBillData.put("outletData",intent.getStringExtra("outletData"));
            mOutletBillData.put("lotteryCount",intent.getStringExtra("lotteryCount"));
            mOutletBillData.put("outletresult",intent.getStringExtra("outletresult"));
            // Unlike the entries above, these two are read from the activity's own intent. They
            // default to an empty string rather than null when absent or null.
            if(getIntent().getStringExtra("categoryName") != null){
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
     * Enables or greys the wallet row. When enabled, a tap starts a payment with code 0, which
     * goes straight to HotelBookingHelper.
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

    /**
     * Slides in a message bar with an action. When online, the action retries vouchers and the
     * wallet balance; otherwise it plays the slide animation again.
     */
    private void topSnackUi(String msg, String actionTV) {
        tv_snack_msg.setText(msg);
        rl_snack_ui.setVisibility(View.VISIBLE);
        CommonFunctions.SlideDownAnimation(this.context, rl_snack_ui);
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

    /**
     * First PayU step. It clears falsePaymentFlag so repeat taps are ignored, then requests a
     * booking track id for the flow; callBackTraceId continues from there. Offline it cancels.
     */
    private void trackIdApiHitForPayU() {
        ConnectionDetector connectionDetector = ConnectionDetector.getInstance(context);
        if (connectionDetector.isConnectingToInternet()) {
            falsePaymentFlag = false;
            HashMap<String, String> trackIdRequest = new HashMap<>();
            trackIdRequest.put("type", returnTypeOfPaymet(getIntent().getIntExtra("from", 0)));
            trackIdRequest.put("outletId", String.valueOf(getIntent().getIntExtra("outletId", 0)));
            try {
                trackIdRequest.put("requestData", returnRequestData(getIntent().getIntExtra("from", 0)));
                returnRequestData(getIntent().getIntExtra("from", 0));
            } catch (JSONException e) {
                e.printStackTrace();
                trackIdRequest.put("requestData", " ");
            }
            BookingApis apis = new BookingApis(trackIdRequest, new GetHeadersHelper(context).getApiHeaders());
            apis.execute(BookingApis.BOOKING_TRACING, callBackTraceId);
        } else {
            falsePaymentFlag = true;
            if (paymentDialog != null && paymentDialog.isShowing()) {
                paymentDialog.dismiss();
                paymentDialog = null;
            }
            paymentCancelled("We couldn't find an active internet connection. Please try again.");
        }
    }

    public static boolean isVoucherCallbackAlreadyCalled(BillPaymentsActivity activity) {
        return activity.isVocherCallBackAlreadyCalled;
    }

    public static void showEnterAmountDialog(BillPaymentsActivity activity) {
        activity.setUpEnterAmountDialog();
    }

    /**
     * Binds the views, sets the toolbar title and back action, and fills the outlet header. The
     * name comes from outletName, else hotelName, else a default. The location is shown only when
     * non-empty, and the star follows StaticData.TableOutlets.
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
        // setOnClickListener makes a view clickable even with a null listener, so these overlays
        // swallow taps instead of passing them to rows underneath.
        rl_p_enterAmountLayout.setOnClickListener(null);
        rl_p_voucherLayout = findViewById(R.id.rl_p_voucherLayout);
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
        // The mobile wallet list gets its layout manager here; the adapter is attached later by
        // callBackwalletlist.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_mobile_wallet.setLayoutManager(linearLayoutManager);

        // Outlet name falls back from outletName to hotelName to a fixed label.
        if(getIntent().hasExtra("outletName")){
            tv_p_outletName.setText(getIntent().getStringExtra("outletName"));
        }else if(getIntent().hasExtra("hotelName")){
            tv_p_outletName.setText(getIntent().getStringExtra("hotelName"));
        }else{
            tv_p_outletName.setText("Crownit Outlet");
        }
        // The location row is hidden when the extra is missing, null or empty.
        if(getIntent().hasExtra("outletLocation") && getIntent().getStringExtra("outletLocation") != null
                && !getIntent().getStringExtra("outletLocation").equalsIgnoreCase("")){
            tv_p_outletLocation.setVisibility(View.VISIBLE);
            tv_p_outletLocation.setText(getIntent().getStringExtra("outletLocation"));
        }else{
            tv_p_outletLocation.setVisibility(View.GONE);
        }

        TableOutlets returnOutlet = StaticData.TableOutlets;

        if(returnOutlet != null && returnOutlet.getShowStar() == 1){
            iv_p_starIcon.setVisibility(View.VISIBLE);
        }else{
            iv_p_starIcon.setVisibility(View.GONE);
        }

        // Opens the voucher picker overlay, which Apply or back closes again.
        tv_p_voucherDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_p_voucherLayout.setVisibility(View.VISIBLE);
            }
        });
        // Bound last; nothing earlier in this method uses it.
        tv_p_crownValue = findViewById(R.id.tv_p_crownValue);
    }

    // Copies the voucher list, setting the payment-usage flag only on the entry at the given position
    private List<TableUsedUnusedVoucherCoupon> updateGlobalVoucherList(List<TableUsedUnusedVoucherCoupon> voucherList, int position, int isNotUsedForPayment) {
        // New objects are built so the previous list's items keep their flags. Every field is
        // copied, and only the flag at position changes. Example: flags 1, 0, 1 with position 1
        // and value 1 give 1, 1, 1.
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

    public static ProgressDialog getWalletProgressDialog(BillPaymentsActivity context) {
        return context.mWalletProgress;
    }

    /**
     * Applies a single voucher's tick. It rebuilds the list with that flag changed, re-sums the
     * selected prices, redraws, re-toggles crowns against the new sum and resyncs the vouchers
     * checkbox. Example: vouchers 500 and 200 with 500 already ticked; ticking 200 gives a sum of
     * 700.
     */
    public void getCheckboxState(int position, boolean state) {

        if (!state) {
            globalVoucherList = updateGlobalVoucherList(globalVoucherList, position, 0);
            totalVoucherAmountAvailableForUse = 0;
            for (int i = 0; i < globalVoucherList.size(); i++) {
                if (globalVoucherList.get(i).getIsUsedForPayment() == 1)
                    totalVoucherAmountAvailableForUse += globalVoucherList.get(i).getPrice();
            }
            // Both branches redraw the same way; the zero case also writes the zero voucher line
            // first.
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
        // Crowns are re-toggled so their share is recomputed against the new voucher sum, or
        // cleared when vouchers cover the bill.
        if (globalCrownBalance != 0) {
            if (globalTotalAmount - discount > totalVoucherAmountAvailableForUse) {
                cb_crowns.setChecked(false);
                cb_crowns.setChecked(true);
            } else {
                cb_crowns.setChecked(false);
            }
        }
        // Resyncs the vouchers checkbox with the new sum without firing its listener.
        CheckUncheckCBvoucher();
    }

    /**
     * Requests the wallet balance only when online and the wallet is activated in the session. The
     * spinner stays until callBackWalletBalance hides it.
     */
    public void getWalletBalance() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            if (sessionManager.isShmartWalletActivated()) {
                rl_snack_ui.setVisibility(View.GONE);
                pb_p_walletProgressBar.setVisibility(View.VISIBLE);
                new WalletApis(null, new GetHeadersHelper(context).getApiHeaders()).execute(WalletApis.WALLET_BALANCE, callBackWalletBalance);
            }
        }
    }

    /**
     * Hides the soft keyboard using the decor view's window token; any failure is ignored.
     */
    public void hideKeyboard() {

        try {
            View view = this.getWindow().getDecorView();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 100, a non-null result with RESULT_OK is treated as success and booked with
        // the payu_response extra. Anything else is logged as a failure and the payment is
        // cancelled.
        if (requestCode == 100) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                String packagesItems = null;
                if (getIntent().hasExtra("packages"))
                    packagesItems = getIntent().getStringExtra("packages");
                else if (getIntent().hasExtra("offerIds"))
                    packagesItems = getIntent().getStringExtra("offerIds");
                if (getIntent().getIntExtra("from", 0) == 7) {
                    // Same booking payload rules as the Paytm success handler, with the stored
                    // track id and the payu_response extra.
                    packagesItems = "{'amount' : " + globalTotalAmount.intValue() + "}";
                }
                int noOfPersons = 0;
                if (getIntent().hasExtra("count"))
                    noOfPersons = getIntent().getIntExtra("count", 0);
                int id = 0;
                if (getIntent().hasExtra("id"))
                    id = getIntent().getIntExtra("id", 0);
                // Only flagged vouchers go into the vouchers JSON sent with the booking.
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
                        getIntent().getIntExtra("outletId", 0), getIntent().getIntExtra("requestId", 0), getIntent().getStringExtra("roomJson"), data.getStringExtra("payu_response"),
                        packagesItems, getIntent().getIntExtra("from", 0), StaticData.PAYuParam, noOfPersons, id, bookingTracingId, mOutletBillData, voucherData.toString(), "" + totalCrownAvailableForUse);

                try {
                    // Analytics record the raw payu_response as the status detail when it is
                    // present, otherwise None.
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
            // Wallet screen result. A responseCode of 1 passes the selection on with the wallet
            // key from StaticData.TableMobileWallet and the response extra. Any other code reloads
            // the wallet list and cancels. A missing code or a null result counts as a failure.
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
                    // Reloading the wallet list redraws the rows. Its voucher step returns early
                    // because vouchers are already loaded.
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

    /**
     * Back first closes the voucher picker, then closes the amount panel if a positive amount is
     * entered. Otherwise it leaves the screen and logs the exit.
     */
    @Override
    public void onBackPressed() {
        if (rl_p_voucherLayout != null && rl_p_voucherLayout.getVisibility() == View.VISIBLE) {
            rl_p_voucherLayout.setVisibility(View.GONE);
        } else if (rl_p_enterAmountLayout != null && rl_p_enterAmountLayout.getVisibility() == View.VISIBLE) {
            // With an empty or zero amount there is nothing to pay, so back leaves the screen
            // instead of revealing it.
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

    /**
     * Binds the views and shows the gateway rows enabled in the session; nodal builds switch the
     * PayU key and hide mobile wallets. It records analytics, reads the amount, discount and
     * outlet data, and installs the crowns and vouchers checkbox listeners. Network loading starts
     * in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payments);
        context = this;
        sessionManager = SessionManager.getInstance(this);
        uiWiring();

        if (StaticData.isNodal) {
            // Switches the shared static PayU key, so every later PayU request in the process uses
            // it.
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
            StaticData.outletId = getIntent().getIntExtra("outletId", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            LocalyticsHelper.postPaymentsPageEvent("" + getIntent().getIntExtra("outletId", 0), StaticData.outletName, StaticData.categoryName, StaticData.parentCategoryName, StaticData.outletType, context);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registers this activity with the PayU SDK before any PayU screen can open.
        Payu.setInstance(this);

        if (getIntent().hasExtra("amount")) {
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
        // An empty listener makes the overlay consume taps, so the crowns row beneath it cannot be
        // toggled while it is shown.
        view_p_crowns_disabled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // When ticked, the crown figure starts as the smaller of the crown balance and the int
        // amount left after discount and vouchers. With a multiplier other than 1, it then
        // converts that rupee need into crowns, capped by the balance, and records any rupee
        // shortfall. Unticking sets crowns to 0. It ends with a redraw.
        cb_crowns.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Example with multiplier 1: 300 left and a balance of 500 gives 300 crowns; a
                    // balance of 200 gives 200.
                    if (getGlobalTotalAmount(BillPaymentsActivity.this) - discount - getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this) >= getGlobalCrownBalance(BillPaymentsActivity.this))
                        setTotalCrownAvailableForUse(BillPaymentsActivity.this, getGlobalCrownBalance(BillPaymentsActivity.this));
                    else
                        setTotalCrownAvailableForUse(BillPaymentsActivity.this, (int) (getGlobalTotalAmount(BillPaymentsActivity.this) - discount - getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this)));

                } else {
                    setTotalCrownAvailableForUse(BillPaymentsActivity.this, 0);
                    tv_p_crownValue.setVisibility(View.INVISIBLE);
                }

                // crowns needed before the multiplier is applied
                int crownsToUse = getTotalCrownAvailableForUse(BillPaymentsActivity.this);
                // Example at 0.5: with 100 left and a balance of 500, the 100 becomes 200 crowns
                // worth 100 rupees. With 300 left, 600 crowns are needed, so all 500 are used and
                // INR_DEFICIT = ceil((600 - 500) * 0.5) = 50.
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
                // calculatePayment converts the crown count back to rupees for display.
                callCalculatePayment(BillPaymentsActivity.this, "" + getGlobalTotalAmount(BillPaymentsActivity.this));
            }
        });
        // Ticked: zeroes the sum and replays the cached voucher response, which re-applies the
        // default selection. Unticked: clears every flag, rebinds the list and redraws. Both then
        // re-toggle crowns against the new voucher sum.
        cb_vouchers.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setFromCbListner(BillPaymentsActivity.this, true);
                    setTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this, 0);
                    tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " 0");
                    callBackMyAvailableVouchers.callback(getVoucherResultData(BillPaymentsActivity.this));
                } else {
                    for (TableUsedUnusedVoucherCoupon coupon : (List<TableUsedUnusedVoucherCoupon>) getGlobalVoucherList(BillPaymentsActivity.this)) {
                        coupon.setIsUsedForPayment(0);
                    }
                    setTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this, 0);
                    tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " 0");
                    setPaymentVouchersRecyclerAdapter(BillPaymentsActivity.this, new PaymentVouchersRecyclerAdapter(context, getGlobalVoucherList(BillPaymentsActivity.this)));
                    rv_p_voucherList.setAdapter(getPaymentVouchersRecyclerAdapter(BillPaymentsActivity.this));
                    callCalculatePayment(BillPaymentsActivity.this, "" + getGlobalTotalAmount(BillPaymentsActivity.this));
                }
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

    /**
     * Each resume reloads mobile wallets, which chain into vouchers and the wallet balance, and
     * also reloads the epay settings.
     */
    @Override
    public void onResume() {
        super.onResume();
        makeCallTogetMobileWalletList();
        getEpayBalance();
    }

    /**
     * Lets a new payment start, dismisses any open payment dialog, then asks the user to retry or
     * cancel. Retry only closes the alert. It does not restart the payment, so the user must pick
     * a wallet again.
     */
    public void paymentCancelled(String message) {
        falsePaymentFlag = true;

        if (paymentDialog != null && paymentDialog.isShowing()) {
            paymentDialog.dismiss();
            paymentDialog = null;
        }

        // The dialog uses the shared two-button layout with its title bar and background removed.
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alert.show();

        CrownitButton db_btn_button1 = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton db_btn_button2 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        CrownitTextView db_tv_text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        db_tv_text.setText(message+"");
        db_btn_button1.setText("Retry");
        db_btn_button2.setText("Cancel");
        try {
            // When the outlet's getPayByCrownit flag is 1, only Retry is offered. With no outlet
            // data, Cancel is shown.
            if (fullOutletData != null && fullOutletData.getOutletDetails().getPayByCrownit() == 1) {
                db_btn_button2.setVisibility(View.GONE);
            } else {
                db_btn_button2.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {e.printStackTrace();}

        db_btn_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                falsePaymentFlag = true;

            }
        });

        db_btn_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel in the from == 7 flow falls back to a normal bill check-in. Referred
                // users without the parent-crown setting go to the give-crown screen, outlets that
                // do not allow tagging check in directly, and the rest go to tagging. Other flows
                // return to a fresh home task.
                if (getIntent().getIntExtra("from", 0) == 7) {
                    Gson gson = new Gson();
                    // outletData must be set before doCheckin or the tagging screen reads it.
                    setOutletData(BillPaymentsActivity.this, gson.fromJson((String) getOutletBillData(BillPaymentsActivity.this).get("outletData"), TableOutlets.class));

                    //check if parent givecrown is on and user has referrer
                    String hasParent = null;
                    boolean parentFlag = false;
                    try {
                        hasParent = sessionManager.getIsUserHavingReferrer();
                        parentFlag = sessionManager.getGiveExtraCrownToParent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if(hasParent != null && hasParent.equalsIgnoreCase("1") && !parentFlag
                            && getOutletData(BillPaymentsActivity.this).getId() != 27699){
                        Intent i = new Intent(context, GiveExtraCrownToParentActivity.class);
                        i.putExtra("billImage", (String) getOutletBillData(BillPaymentsActivity.this).get("billImage"));
                        i.putExtra("billPath", (String) getOutletBillData(BillPaymentsActivity.this).get("billPath"));
                        i.putExtra("lat", (String) getOutletBillData(BillPaymentsActivity.this).get("lat"));
                        i.putExtra("lon", (String) getOutletBillData(BillPaymentsActivity.this).get("lon"));
                        i.putExtra("mac", (String) getOutletBillData(BillPaymentsActivity.this).get("mac"));
                        i.putExtra("outletData", (String) getOutletBillData(BillPaymentsActivity.this).get("outletData"));
                        if (getIntent().hasExtra("spinDealType"))
                            i.putExtra("spinDealType", getIntent().getStringExtra("spinDealType"));
                        context.startActivity(i);
                        ((Activity) context).finish();
                    }
                    else
                    {
                        if (getOutletData(BillPaymentsActivity.this).getIsTaggingAllowed() == 0) {
                            triggerCheckin(BillPaymentsActivity.this);
                        } else {
                            Intent i = new Intent(context, TagAndSplitActivity.class);
                            i.putExtra("billImage", (String) getOutletBillData(BillPaymentsActivity.this).get("billImage"));
                            i.putExtra("Case", "1");
                            i.putExtra("categoryName", (String) getOutletBillData(BillPaymentsActivity.this).get("categoryName"));
                            i.putExtra("billPath", (String) getOutletBillData(BillPaymentsActivity.this).get("billPath"));
                            i.putExtra("lat", (String) getOutletBillData(BillPaymentsActivity.this).get("lat"));
                            i.putExtra("lon", (String) getOutletBillData(BillPaymentsActivity.this).get("lon"));
                            i.putExtra("mac", (String) getOutletBillData(BillPaymentsActivity.this).get("mac"));
                            i.putExtra("outletData", (String) getOutletBillData(BillPaymentsActivity.this).get("outletData"));
                            i.putExtra("outletresult", (String) getOutletBillData(BillPaymentsActivity.this).get("outletresult"));
                            if (getIntent().hasExtra("spinDealType"))
                                i.putExtra("spinDealType", getIntent().getStringExtra("spinDealType"));
                            context.startActivity(i);
                            ((Activity) context).finish();
                        }
                    }
                } else {
                    StaticData.isHomeRefresh = true;
                    Intent i = new Intent(context, HomeActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so home starts
                    // fresh.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i);
                }
            }
        });

    }

    /**
     * Shows the epay confirmation with the amount left after vouchers and discount, for example
     * 1200.0 - 300 - 100 = 800.0. The checkout button acts only while the agreement box is ticked,
     * and then pays through the epay option.
     */
    public void showMessageDialog(final Context ctx, String message, String buttonLabel, String amount) {

        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_epay_later_popup);
        dialog.setCancelable(false);

        CrownitTextView crownitTextViewTnC = (CrownitTextView) dialog.findViewById(R.id.crownitTextViewTnC);
        CrownitTextView tv_epay_msg = (CrownitTextView) dialog.findViewById(R.id.tv_epay_msg);
        tv_epay_msg.setText(message);
        tv_epay_msg.setTextSize(12);

        ImageView iv_epay_btn_dismiss = (ImageView) dialog.findViewById(R.id.iv_epay_btn_dismiss);
        final CrownitTextView tv_epay_checkout_btn = (CrownitTextView) dialog.findViewById(R.id.tv_epay_checkout_btn);
        CrownitTextView tv_epay_amt = (CrownitTextView) dialog.findViewById(R.id.tv_epay_amt);
        tv_epay_amt.setText(""+(globalTotalAmount - totalVoucherAmountAvailableForUse-discount));

        final LinearLayout ll_epay_logo = (LinearLayout) dialog.findViewById(R.id.ll_epay_logo);

        tv_epay_checkout_btn.setText(buttonLabel);

        crownitTextViewTnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse("http://www.epaylater.in/merchants/tnc/ci.pdf"));
                startActivity(intent);
            }
        });

        final CheckBox checkbox_epay_agree = (CheckBox) dialog.findViewById(R.id.checkbox_epay_agree);
        checkbox_epay_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                // The colours only signal state; the checkout click re-checks isChecked itself.
                if (flag) {
                    tv_epay_checkout_btn.setTextColor(getResources().getColor(R.color.white));
                    tv_epay_checkout_btn.setBackgroundColor(Color.parseColor("#3F79BD"));
                    ll_epay_logo.setBackgroundColor(Color.parseColor("#3F70AA"));
                }
                else {
                    tv_epay_checkout_btn.setTextColor(getResources().getColor(R.color.grey_200));
                    tv_epay_checkout_btn.setBackgroundColor(Color.parseColor("#808080"));
                    ll_epay_logo.setBackgroundColor(Color.parseColor("#767676"));
                }
            }
        });

        iv_epay_btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                LocalyticsHelper.postEpayConfirmationPopupEvent("Cancel", ctx);
            }
        });

        tv_epay_checkout_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored until the agreement box is ticked, so the dialog stays open.
                if (checkbox_epay_agree.isChecked()) {
                    payViaEpay(BillPaymentsActivity.this);
                    dialog.dismiss();
                    LocalyticsHelper.postEpayConfirmationPopupEvent("Purchase", ctx);
                }
            }
        });

        dialog.show();
    }

    /**
     * First mobile wallet step. It clears falsePaymentFlag, shows a blocking progress, logs the
     * wallet chosen in StaticData.TableMobileWallet, and requests a booking track id for the flow;
     * callBackTrackIdForWallets continues. Offline it cancels.
     */
    @Override
    public void initiatePayment(TableMobileWallet tableMobileWallet) {

        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            falsePaymentFlag = false;
            mWalletProgress = new ProgressDialog(context);
            mWalletProgress.setCancelable(false);
            mWalletProgress.setMessage("Please Wait..");
            mWalletProgress.show();
            try {
                LocalyticsHelper.postPaymentOptionsEvent(StaticData.TableMobileWallet.getName(), "No", total_amount, StaticData.parentCategoryName, StaticData.categoryName,
                        StaticData.outletType, getStatus(StaticData.TableMobileWallet.getStatus()) + "", StaticData.TableMobileWallet.getCaption() + "", StaticData.outletId + "", context);
            } catch (Exception e) {e.printStackTrace();}

            HashMap<String,String> map = new HashMap<>();
            map.put("type",returnTypeOfPaymet(getIntent().getIntExtra("from",0)));
            map.put("outletId",getIntent().getIntExtra("outletId",0)+"");
            try {
                // If the flow's extras are not valid JSON, a single space is sent as requestData,
                // as in the PayU and Paytm paths.
                map.put("requestData",returnRequestData(getIntent().getIntExtra("from",0)));
                returnRequestData(getIntent().getIntExtra("from",0));
            } catch (JSONException e) {
                e.printStackTrace();
                map.put("requestData"," ");
            }
            new BookingApis(map,new GetHeadersHelper(context).getApiHeaders()).execute(BookingApis.BOOKING_TRACING, callBackTrackIdForWallets);
        } else {
            falsePaymentFlag = true;
            if (paymentDialog != null && paymentDialog.isShowing()) {
                paymentDialog.dismiss();
                paymentDialog = null;
            }
            paymentCancelled("We couldn't find an active internet connection. Please try again.");
        }
    }
}
