package com.syberia.crownit;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.MobileWalletAdapter;
import com.syberia.adapters.PaymentVouchersRecyclerAdapter;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiBookingModel;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.ApiWalletModel;
import com.syberia.models.TableOutlets;
import com.syberia.models.TableUsedUnusedVoucherCoupon;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Bill payment screen that subtracts discount, vouchers and crowns from the total before offering
 * wallet, epay, card, net banking or Paytm.
 */
public class BillPaymentsActivity extends BaseActivity implements MobileWalletAdapter.InitiatePayment {
    String TAG = BillPaymentsActivity.class.getSimpleName();
    Context context;
    RecyclerView rv_p_voucherList;
    LinearLayout ll_p_cardLayout, ll_p_netBankingLayout, ll_p_payTmLayout;
    ImageView iv_p_cardIcon, iv_p_cardArrow, iv_p_netBankingIcon, iv_p_netBankingArrow;
    ImageView iv_p_payTmIcon, iv_p_payTmArrow, iv_p_walletInfoIcon;
    CrownitTextView tv_p_cardTitle, tv_p_netBankingTitle, tv_p_payTmTitle,
            tv_p_walletBalance, tv_p_voucherAmount;
    /**
     * Starts true and is set back to true on every failed track id request.
     */
    boolean falsePaymentFlag = true;
    ProgressDialog paymentDialog;
    ProgressBar pb_p_walletProgressBar;
    private String bookingTracingId;
    private RecyclerView rcv_mobile_wallet;
    private List<TableUsedUnusedVoucherCoupon> serverVoucherList;
    private CheckBox cb_vouchers;
    private ApiListingModel.CouponVoucherDetailList dataVocuhers = null;
    private List<TableUsedUnusedVoucherCoupon> globalVoucherList = new ArrayList<>();
    /**
     * Whole-rupee amounts that are subtracted from the total in the wallet check and the crowns
     * toggle.
     */
    private int totalVoucherAmountAvailableForUse = 0;
    private int totalCrownAvailableForUse = 0;
    /**
     * Boxed value that is unboxed in every subtraction, so it must never be set to null.
     */
    private Double globalTotalAmount = 0.0;
    int discount = 0;
    /**
     * Default popup text; it is replaced by the server popup data when payByEpay is 1.
     */
    private String ePayDialogMsg = "Tap on Purchase to complete your purchase right now and pay us within the next 14 days.";
    private String ePayPositiveBtnTxt = "Pay";
    private String ePayNegativeBtnTxt = "Cancel";
    private ApiOffersModel.GetEpayBalance epayBalance = null;
    MobileWalletAdapter mobileWalletAdapter = null;
    private boolean mVoucherAvailable = false;
    private String voucherResultData = "";
    private List<TableUsedUnusedVoucherCoupon> sortedAvailableVouchersList = new ArrayList<>();
    private boolean isFromCbListner;
    private PaymentVouchersRecyclerAdapter paymentVouchersRecyclerAdapter;
    private boolean isVocherCallBackAlreadyCalled = false;
    private CrownitTextView tv_paynow, tv_p_discountPayable, tv_mobile_wallet;
    private View view_p_crowns_disabled;
    private RelativeLayout rl_p_crowns;
    private TableOutlets outletData;

    /**
     * Handles the wallet balance response: shows the balance or a not-registered hint, and enables
     * the wallet only when it can cover the rest of the bill.
     */
    NetworkInterface callBackWalletBalance = new NetworkInterface() {
        @Override
        public void callback(String result) {
            pb_p_walletProgressBar.setVisibility(View.GONE);
            // The literal text "null" counts as no response, and then activation is left
            // untouched. The progress bar is hidden before this check, so it goes away on every
            // outcome.
            if (result != null && !result.equals("null")) {
                try {
                    ApiWalletModel.WalletDetails walletDetails = new Gson().fromJson(result, ApiWalletModel.WalletDetails.class);
                    // Only codes 0 and 1 are handled; any other code leaves the wallet activation
                    // state as it was.
                    switch (walletDetails.getResponseCode()) {
                        case 0:
                            setWalletActivation(BillPaymentsActivity.this, false);
                            break;
                        case 1:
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
                                setWalletAmount(BillPaymentsActivity.this, Double.parseDouble(walletDetails.getWalletDetails().getBalance() + ""));

                                // Wallet is usable only when it covers the remaining amount and something is left to pay
                                if (walletDetails.getWalletDetails().getBalance() >= (getGlobalTotalAmount(BillPaymentsActivity.this) - discount - totalVoucherAmountAvailableForUse - totalCrownAvailableForUse)
                                        && getIntent().getIntExtra("from", 0) != 7) {
                                    // Remaining amount is total minus discount, vouchers and
                                    // crowns: 1000 - 100 - 200 - 300 = 400, so a balance of 450
                                    // activates the wallet. A remaining amount of 0 or less falls
                                    // through and deactivates it.
                                    if ((getGlobalTotalAmount(BillPaymentsActivity.this) - discount - totalVoucherAmountAvailableForUse - totalCrownAvailableForUse) > 0) {
                                        setWalletActivation(BillPaymentsActivity.this, true);
                                        // Returning here is what skips the deactivation below;
                                        // every other path in this branch ends with the wallet
                                        // off.
                                        return;
                                    }
                                }
                                setWalletActivation(BillPaymentsActivity.this, false);
                            }
                            break;
                    }
                } catch (Exception exception) {
                    // A parse failure or a missing nested field lands here and switches the wallet
                    // off.
                    exception.printStackTrace();
                    setWalletActivation(BillPaymentsActivity.this, false);
                    CrashlyticsHelper.logExcption(exception);
                }
            }
        }
    };

    /**
     * Handles the epay response. It keeps the model, replaces the default epay popup text when
     * payByEpay is 1, and sets up or hides the crowns option.
     */
    NetworkInterface callBackEpayBalance = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null && !result.isEmpty()) {
                try {
                    setEpayBalance(BillPaymentsActivity.this, new Gson().fromJson(result, ApiOffersModel.GetEpayBalance.class));
                    if (getEpayBalance(BillPaymentsActivity.this).getResponseCode() == 1) {
                        if (getEpayBalance(BillPaymentsActivity.this).getPayByEpayDetails().getPayByEpay() == 1) {
                            // String concatenation turns a missing popup field into the text
                            // "null" rather than null.
                            setEPayDialogMsg(BillPaymentsActivity.this, getEpayBalance(BillPaymentsActivity.this).getPayByEpayDetails().getPopupData().getMessage() + "");
                            setEPayPositiveBtnTxt(BillPaymentsActivity.this, getEpayBalance(BillPaymentsActivity.this).getPayByEpayDetails().getPopupData().getOkBtnText() + "");
                            setEPayNegativeBtnTxt(BillPaymentsActivity.this, getEpayBalance(BillPaymentsActivity.this).getPayByEpayDetails().getPopupData().getCancelBtnText() + "");
                            applyEpayOption(BillPaymentsActivity.this, getEpayBalance(BillPaymentsActivity.this).getPayByEpayDetails().getCredits());
                        }

                        if (getEpayBalance(BillPaymentsActivity.this).getPayByCrownsDetails() != null && getEpayBalance(BillPaymentsActivity.this).getPayByCrownsDetails().getPayByCrowns() == 1) {
                            // A multiplier of 0.0 is replaced by 1.0 so crowns are never converted
                            // at zero value; 2.5 stays 2.5.
                            Double crownMultiplier = getEpayBalance(BillPaymentsActivity.this).getPayByCrownsDetails().getMultiplier() != 0.0
                                    ? Double.valueOf(getEpayBalance(BillPaymentsActivity.this).getPayByCrownsDetails().getMultiplier()) : 1.0;
                            applyCrownPaymentOption(BillPaymentsActivity.this, getEpayBalance(BillPaymentsActivity.this).getUserDetails(), crownMultiplier);

                        } else {
                            // The crowns row is hidden when crown details are missing or
                            // payByCrowns is not 1.
                            rl_p_crowns.setVisibility(View.GONE);
                        }

                        // The combined voucher and crown message needs both responses; it is
                        // skipped while voucher data is still null.
                        if (getDataVouchers(BillPaymentsActivity.this) != null) {
                            showVoucherCrownMessage(BillPaymentsActivity.this, getDataVouchers(BillPaymentsActivity.this), getEpayBalance(BillPaymentsActivity.this));
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        }
    };


    int multiplyerCrowns = 0;
    Double multiplyer = 1d;
    /**
     * Handles the booking track id for mobile wallets. A valid id is stored and the next screen is
     * opened; every other outcome cancels the payment.
     */
    NetworkInterface callBackTrackIdForWallets = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // The wallet progress dialog is dismissed first, whatever the response turns out to
            // be.
            if (getWalletProgressDialog(BillPaymentsActivity.this) != null && getWalletProgressDialog(BillPaymentsActivity.this).isShowing()) {
                getWalletProgressDialog(BillPaymentsActivity.this).dismiss();
            }
            // Every failure path dismisses and nulls paymentDialog, resets falsePaymentFlag to
            // true and reports the same payment error.
            if (result != null && !result.equals("null")) {
                try {
                    ApiBookingModel.BookTracing bookTracing = new Gson().fromJson(result, ApiBookingModel.BookTracing.class);
                    // Response codes other than 0 and 1 leave paymentDialog showing and
                    // falsePaymentFlag unchanged.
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
                            // A null track id or "0" is treated the same as response code 0.
                            if (bookTracing.getBookingTrackId() != null && !bookTracing.getBookingTrackId().equals("0")) {
                                // The id is stored before navigating, so it is already set when
                                // the next screen starts.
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
     * The listener is detached first so the programmatic setChecked below cannot trigger voucher
     * recalculation. The box ends up checked exactly when a nonzero voucher amount is available.
     */
    private void CheckUncheckCBvoucher() {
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
                // Each call attaches a fresh listener, replacing the one set by the previous call.
                getVouchersCheckBox(BillPaymentsActivity.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking resets the voucher total to 0 and replays the cached voucher
                        // response with isFromCbListner set, so vouchers are picked again from
                        // scratch.
                        if (isChecked) {
                            setFromCbListner(BillPaymentsActivity.this, true);
                            setTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this, 0);
                            tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " 0");
                            callBackMyAvailableVouchers.callback(getVoucherResultData(BillPaymentsActivity.this));
                        } else {
                            // Unchecking clears isUsedForPayment on every voucher, rebuilds the
                            // adapter over the same list, and recalculates against the full total
                            // with no vouchers applied.
                            for (TableUsedUnusedVoucherCoupon voucher : (List<TableUsedUnusedVoucherCoupon>) getGlobalVoucherList(BillPaymentsActivity.this)) {
                                voucher.setIsUsedForPayment(0);
                            }
                            setTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this, 0);
                            tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " 0");
                            setPaymentVouchersRecyclerAdapter(BillPaymentsActivity.this, new PaymentVouchersRecyclerAdapter(context, getGlobalVoucherList(BillPaymentsActivity.this)));
                            rv_p_voucherList.setAdapter(getPaymentVouchersRecyclerAdapter(BillPaymentsActivity.this));

                            callCalculatePayment(BillPaymentsActivity.this, "" + getGlobalTotalAmount(BillPaymentsActivity.this));
                        }

                        // Toggling crowns off and then on forces the crowns listener to run again
                        // even when the box was already checked, since setChecked with an
                        // unchanged value fires no change event. Crowns stay on only while the
                        // total minus discount still exceeds the vouchers: total 500, discount 50,
                        // vouchers 450 gives 450, which is not more than 450, so crowns are
                        // unchecked.
                        if (getCrownCount(BillPaymentsActivity.this) != 0) {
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

    public static void setBookingTracingId(BillPaymentsActivity billPaymentsActivity, String str) {
        billPaymentsActivity.bookingTracingId = str;
    }

    public static void setDataVocuhers(BillPaymentsActivity billPaymentsActivity, ApiListingModel.CouponVoucherDetailList couponVoucherDetailList) {
        billPaymentsActivity.dataVocuhers = couponVoucherDetailList;
    }

    public static void setEPayDialogMsg(BillPaymentsActivity billPaymentsActivity, String str) {
        billPaymentsActivity.ePayDialogMsg = str;
    }

    public static void setEPayNegativeBtnTxt(BillPaymentsActivity billPaymentsActivity, String str) {
        billPaymentsActivity.ePayNegativeBtnTxt = str;
    }

    public static void setEPayPositiveBtnTxt(BillPaymentsActivity billPaymentsActivity, String str) {
        billPaymentsActivity.ePayPositiveBtnTxt = str;
    }

    public static void setEpayBalance(BillPaymentsActivity billPaymentsActivity, ApiOffersModel.GetEpayBalance getEpayBalance) {
        billPaymentsActivity.epayBalance = getEpayBalance;
    }

    public static void setGlobalTotalAmount(BillPaymentsActivity billPaymentsActivity, Double d) {
        billPaymentsActivity.globalTotalAmount = d;
    }

    /**
     * Stores the given list itself, so the isUsedForPayment changes made through the checkbox are
     * visible to every holder of that list.
     */
    public static void setGlobalVoucherList(BillPaymentsActivity billPaymentsActivity, List list) {
        billPaymentsActivity.globalVoucherList = list;
    }

    public static void setFromCbListner(BillPaymentsActivity billPaymentsActivity, boolean z) {
        billPaymentsActivity.isFromCbListner = z;
    }

    public static void setVocherCallBackAlreadyCalled(BillPaymentsActivity billPaymentsActivity, boolean z) {
        billPaymentsActivity.isVocherCallBackAlreadyCalled = z;
    }

    public static void setVoucherAvailable(BillPaymentsActivity billPaymentsActivity, boolean z) {
        billPaymentsActivity.mVoucherAvailable = z;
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
     * Sets the shared StaticData.isWalletEnabled flag and refreshes the wallet list so its rows
     * redraw with the new state. Card and net banking both start payment mode 2 and differ only in
     * label, while Paytm uses mode 1.
     */
    private void activatePaymentOptions() {
        StaticData.isWalletEnabled = true;
        if (mobileWalletAdapter != null) {
            mobileWalletAdapter.notifyDataSetChanged();
        }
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

    public static void setTotalCrownAvailableForUse(BillPaymentsActivity billPaymentsActivity, int i) {
        billPaymentsActivity.totalCrownAvailableForUse = i;
    }

    public static void setTotalVoucherAmountAvailableForUse(BillPaymentsActivity billPaymentsActivity, int i) {
        billPaymentsActivity.totalVoucherAmountAvailableForUse = i;
    }

}
