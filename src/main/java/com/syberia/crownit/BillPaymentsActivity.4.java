package com.syberia.crownit;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import com.syberia.adapters.MobileWalletAdapter;
import com.syberia.apis.BookingApis;
import com.syberia.apis.ListingApis;
import com.syberia.apis.OffersApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.models.TableOutlets;
import com.syberia.models.TableUsedUnusedVoucherCoupon;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;

public class BillPaymentsActivity extends BaseActivity implements MobileWalletAdapter.InitiatePayment {
    ProgressDialog paymentDialog;
    Context context;
    SessionManager sessionManager;
    LinearLayout ll_p_netBankingLayout, ll_p_cardLayout, ll_p_voucherLayout, ll_p_payTmLayout, ll_p_epay_layout;
    CrownitTextView tv_p_payableAmount, tv_p_mainAmount, tv_p_mainAmountLabel, tv_p_cardTitle, tv_p_payTmTitle, tv_p_netBankingTitle, tv_p_epayTitle;
    CrownitTextView tv_p_voucherAmount, tv_p_crownValue;
    private CrownitTextView tv_p_crownAmount;
    ImageView iv_p_cardIcon, iv_p_cardArrow;
    ImageView iv_p_netBankingIcon, iv_p_netBankingArrow;
    ImageView iv_p_payTmIcon, iv_p_payTmArrow;
    ImageView iv_p_epayIcon, iv_p_epayArrow;
    RelativeLayout rl_snack_ui;
    private TableOutlets outletData;
    private CrownitTextView tv_paynow, tv_p_discountPayable;
    private LinearLayout ll_p_discount;
    private String bookingTracingId;
    private HashMap<String, String> mOutletBillData;
    boolean falsePaymentFlag = true;
    private int totalVoucherAmountAvailableForUse = 0, totalCrownAvailableForUse = 0;
    private Double globalTotalAmount = 0.0;
    private double walletAmount = 0;
    private String globalEpayBalance = null;
    int discount = 0;
    boolean isVoucherLoadedOnce = false;
    private int globalCrownBalance = 0;
    MobileWalletAdapter mobileWalletAdapter = null;
    private String voucherResultData = "";
    private View view_p_crowns_disabled;
    /**
     * This is the rupee value of one crown. The default of 1.0 counts crowns one-to-one, and 0
     * skips the conversion and hides its text.
     */
    Double multiplyer = 1.0;


    private void getAvailableVouchers() {
        // Once vouchers are marked as loaded, later calls return without a request, so dialogs and
        // requests do not stack.
        if (isVoucherLoadedOnce) {
            return;
        }
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            rl_snack_ui.setVisibility(View.GONE);
            paymentDialog = ProgressDialog.show(context, "", "Please wait..", false, true);
            HashMap<String, String> params = new HashMap<>();
            params.put("VoucherCouponId", "324");
            params.put("outletId", String.valueOf(getIntent().getIntExtra("outletId", 0)));
            if (StaticData.baseOfferId != 0) {
                // userOfferId is sent only when a base offer is set; 0 means there is none.
                params.put("userOfferId", "" + StaticData.baseOfferId);
            }
            new ListingApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(26, callBackMyAvailableVouchers);
        } else {
            topSnackUi("No internet connection  !!", "Retry");
        }
    }

    private void getEpayBalance() {
        // When offline, nothing happens and no message is shown, so the e-pay option keeps
        // whatever balance it already had.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("outletId", "" + getIntent().getIntExtra("outletId", 0));
            new OffersApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(16, callBackEpayBalance);
        }
    }

    private void checkWalletActivation(double remainingAmount) {
        // The wallet is offered only when something is left to pay and the wallet covers all of
        // it. With walletAmount at 300, a remainder of 250 enables it, while 0 or 350 disables it.
        if (remainingAmount > walletAmount || remainingAmount == 0 || remainingAmount < 0) {
            toggleWalletActivation(false);
        } else {
            toggleWalletActivation(true);
        }
    }

    private void calculatePayment(String amount) {//handle discount and payment with crown and voucher
        setUpEpayOption(globalEpayBalance);
        if (discount > 0) {
            ll_p_discount.setVisibility(View.VISIBLE);
            tv_p_discountPayable.setText("-" + StaticData.ruppeeCode + discount);
        }
        // original crown count, restored at the end once the converted value has been used
        int tempCrown = 0;
        if (totalCrownAvailableForUse > 0) {
            tv_p_crownAmount.setText("" + (int) totalCrownAvailableForUse);
            if (multiplyer != 0.0) {
                tv_p_crownValue.setVisibility(View.VISIBLE);
                tv_p_crownValue.setText("(" + totalCrownAvailableForUse + " crowns = " + Math.ceil(totalCrownAvailableForUse * multiplyer) + " INR)");
                tempCrown = totalCrownAvailableForUse;
                // From here until the restore at the end, totalCrownAvailableForUse holds rupees
                // instead of crowns, so the sums below add it straight to bill amounts. For
                // example, 15 crowns at a multiplyer of 0.5 becomes ceil(7.5) = 8.
                totalCrownAvailableForUse = (int) Math.ceil((totalCrownAvailableForUse * multiplyer));
            } else {
                tv_p_crownValue.setVisibility(View.INVISIBLE);
            }
        } else {
            tv_p_crownAmount.setText("0");
        }
        switch (getIntent().getIntExtra("from", 0)) {
            // A from value of 0 skips every amount and button update; only the discount and crown
            // lines are refreshed.
            case 0:
                break;
            case 7:
                if (totalVoucherAmountAvailableForUse == 0) {
                    tv_p_payableAmount.setText(StaticData.ruppeeCode + " " + amount);
                    tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " 0");
                    tv_p_mainAmountLabel.setText("Pay bill amount");
                    // Here crowns and discount alone cover the bill, so the gateways and wallet
                    // are switched off and pay-now settles the bill with no external payment.
                    if ((Double.parseDouble(amount) - discount - totalCrownAvailableForUse) <= 0) {
                        tv_p_mainAmount.setText("0");
                        toggleWalletActivation(false);
                        deActivatePaymentOptions();
                        // StaticData.isWalletEnabled is shared state, so the adapter is refreshed
                        // to make its list reflect the change.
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
                    // Vouchers and converted crowns together are compared with the bill after
                    // discount. Only when they fall short are the payment gateways needed.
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
                        checkWalletActivation(mainAmt);
                    } else {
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
                if (totalVoucherAmountAvailableForUse == 0) {
                    tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " 0");
                    tv_p_mainAmountLabel.setText("Pay bill amount");
                    // Unlike the branch for from 7, the payable line here shows globalTotalAmount
                    // rather than the amount passed in.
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
        // The crowns row is greyed out when vouchers and discount already cover the bill and no
        // crowns apply. It is uncovered only if the user has a crown balance; otherwise it keeps
        // its earlier state.
        if ((Double.parseDouble(amount) - totalVoucherAmountAvailableForUse - discount) <= 0 && totalCrownAvailableForUse == 0) {
            view_p_crowns_disabled.setVisibility(View.VISIBLE);
        } else {
            if (globalCrownBalance != 0) {
                view_p_crowns_disabled.setVisibility(View.GONE);
            }
        }
        // A multiplyer of 1 leaves the value unchanged, so the count only needs restoring for
        // other multiplyers. With a multiplyer of 0 no conversion happened and tempCrown stays 0.
        // Any early return added above this point would leave the field holding rupees.
        if (multiplyer != 1 && tempCrown != 0) {
            totalCrownAvailableForUse = tempCrown;
        }
    }

    private void doCheckin() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Map<String, String> map = new HashMap<>();
            map.put("outletId", String.valueOf(outletData.getId()));
            // HashMap.get returns null for an absent key, so any missing bill data is passed on as
            // a null value.
            map.put("categoryName", mOutletBillData.get("categoryName"));
            map.put("billPath", mOutletBillData.get("billPath"));
            map.put("lat", mOutletBillData.get("lat"));
            map.put("lon", mOutletBillData.get("lon"));
            map.put("mac", mOutletBillData.get("mac"));
            map.put("deviceId", sessionManager.getDeviceID());
            map.put("billImageName", mOutletBillData.get("billImage"));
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
            // spinDealType is sent only when the launching intent carried it.
            if (getIntent().hasExtra("spinDealType")) {
                map.put("spinDealType", getIntent().getStringExtra("spinDealType"));
            }
            new CheckinHelper(context, map, mOutletBillData.get("billImage"), mOutletBillData.get("billPath"), true);
        } else {
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    private void initiatePayTmRequest() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", returnTypeOfPaymet(getIntent().getIntExtra("from", 0)));
            params.put("outletId", "" + getIntent().getIntExtra("outletId", 0));
            try {
                params.put("requestData", returnRequestData(getIntent().getIntExtra("from", 0)));
                returnRequestData(getIntent().getIntExtra("from", 0));
            } catch (JSONException e) {
                params.put("requestData", " ");
                e.printStackTrace();
            }
            params.put("paymentType", StaticData.PAYtmParam);
            // This repeats the conversion in calculatePayment so the amount sent matches the
            // amount shown on screen. The two must change together.
            int tempCrown = 0;
            if (multiplyer != 1.0) {
                tempCrown = (int) Math.ceil(totalCrownAvailableForUse * multiplyer);
            } else {
                tempCrown = totalCrownAvailableForUse;
            }
            // For example, a bill of 500.0 with vouchers of 100, a discount of 50 and 20 crowns at
            // 0.5 sends 500 - 100 - 50 - 10 = 340.0.
            params.put("amount", "" + (globalTotalAmount - totalVoucherAmountAvailableForUse - discount - tempCrown));
            new BookingApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(3, callBackPayTmInitiate);
        } else {
            // Resetting the flag and dropping the dialog lets the user start a payment again after
            // the offline message.
            falsePaymentFlag = true;
            if (paymentDialog != null && paymentDialog.isShowing()) {
                paymentDialog.dismiss();
                paymentDialog = null;
            }
            paymentCancelled("We couldn't find an active internet connection. Please try again.");
        }
    }

    /**
     * These static entry points forward to the given activity instance, so a holder of the
     * instance can reach its private fields and methods.
     */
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
     * Codes 1 to 6 map to wallet status names, and any other value yields "None".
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
     * The last voucher with a matching id wins, and 0 is returned when none matches.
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
     * The first voucher with a matching price wins, and 0 is returned when none matches; callers
     * treat 0 as not found.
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

    private List<TableUsedUnusedVoucherCoupon> getAdaptableList(List<TableUsedUnusedVoucherCoupon> listVouchers) {
        // The cast truncates toward zero, so 499.75 less a discount of 50 gives 449. Voucher
        // prices are compared against this whole number.
        int globalTotalValueOfPay = (int) ((double) globalTotalAmount - discount);
        new StringBuilder().append(globalTotalValueOfPay).append(" :").append(new Gson().toJson(listVouchers));

        List<TableUsedUnusedVoucherCoupon> listOfUpdatedVouchers = new ArrayList<>();
        // First strategy: use the single voucher whose price equals the payable amount exactly. An
        // id of 0 means no match, so this relies on voucher ids being positive.
        if (functionThatReturnsIdOfVoucherFromPrice(globalTotalValueOfPay, listVouchers) > 0) {
            new StringBuilder().append("Case 1 :").append(globalTotalValueOfPay);
            for (TableUsedUnusedVoucherCoupon voucher : listVouchers) {

                // The flags are set on the caller's own objects, so the input list is changed as
                // well as the returned one.
                if (functionThatReturnsIdOfVoucherFromPrice(globalTotalValueOfPay, listVouchers) == voucher.getId()) {
                    voucher.setIsUsedForPayment(1);
                } else {
                    voucher.setIsUsedForPayment(0);
                }
                listOfUpdatedVouchers.add(voucher);
            }
        } else if (isTotalAmountGreaterThanCombinedVoucherAmount(globalTotalValueOfPay, listVouchers)) {
            for (TableUsedUnusedVoucherCoupon voucher : listVouchers) {
                voucher.setIsUsedForPayment(1);
                listOfUpdatedVouchers.add(voucher);
            }
        } else {
            int totalOfFirstPart = 0;
            List<Integer> listOfIdsRequired = new ArrayList<>();
            if (isTotalAmountGreaterThanAnyPriceValueOfVouchers(globalTotalValueOfPay, listVouchers)) {
                for (int i = 0; i < listVouchers.size(); i++) {
                    // Third strategy: walk the list in its given order and take each voucher
                    // priced below the payable amount until the running total reaches it. The last
                    // voucher taken can push the total past the payable amount. For example, a
                    // payable amount of 250 with prices 100, 200, 50 takes 100 and 200 and stops
                    // at 300.
                    if (globalTotalValueOfPay > listVouchers.get(i).getPrice() && totalOfFirstPart < globalTotalValueOfPay) {
                        totalOfFirstPart = totalOfFirstPart + listVouchers.get(i).getPrice();
                        listOfIdsRequired.add(listVouchers.get(i).getId());
                    }
                }
            } else {// only the last voucher
                // When no single voucher is priced below the payable amount, only the last voucher
                // in the list is used.
                int lastVoucheEleId = listVouchers.get(listVouchers.size() - 1).getId();
                listOfIdsRequired.add(lastVoucheEleId);
            }

            //create adaptable list

            for (TableUsedUnusedVoucherCoupon voucher : listVouchers) {
                // Every voucher is reset first so that a flag left over from an earlier pass
                // cannot survive.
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
     * Greys out every gateway row and removes its click listener, so no external payment can start
     * while vouchers, crowns or discount cover the bill.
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
}
