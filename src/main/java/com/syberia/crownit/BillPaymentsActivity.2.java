package com.syberia.crownit;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.MobileWalletAdapter;
import com.syberia.adapters.PaymentVouchersRecyclerAdapter;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableUsedUnusedVoucherCoupon;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Checkout screen for a bill payment. It loads the user's unused vouchers, applies default voucher
 * selection and any discount, and shows the amount still due.
 */
public class BillPaymentsActivity extends BaseActivity implements MobileWalletAdapter.InitiatePayment {
    String TAG = BillPaymentsActivity.class.getSimpleName();
    ProgressDialog paymentDialog;
    RecyclerView rv_p_voucherList;
    LinearLayout ll_p_voucherLayout;
    RelativeLayout rl_p_voucherLayout;
    LinearLayout ll_p_mainVoucherLayout;
    CrownitTextView tv_p_mainAmount, tv_p_mainAmountLabel, tv_p_voucherAmount, tv_p_payableAmount;
    CrownitTextView tv_p_applyVoucher, tv_p_dueAmountEdit;

    Context context;

    int isVoucherAvailable = 0;
    int discount = 0;
    boolean isVoucherLoadedOnce = false;
    MobileWalletAdapter mobileWalletAdapter = null;

    /**
     * Handles the voucher list response. It has three exits: vouchers present, no vouchers, or a
     * failure while handling the response. All three then reach the crowns check, the controller
     * setup and the wallet refresh at the end.
     */
    NetworkInterface callBackMyAvailableVouchers = new NetworkInterface() {
        @Override
        public void callback(String response) {
            // Set first, so the screen counts as loaded even if parsing fails below.
            isVoucherLoadedOnce = true;

            if (paymentDialog != null) {
                paymentDialog.dismiss();
            }

            // A null or empty response takes the no-voucher path at the bottom, the same as an
            // empty list.
            if (response != null && !response.isEmpty()) {
                try {
                    setVoucherResultData(BillPaymentsActivity.this, response);

                    setDataVocuhers(BillPaymentsActivity.this, new Gson().fromJson(response, ApiListingModel.CouponVoucherDetailList.class));

                    // Only the first entry of the unused list is read. Vouchers count as available
                    // only when responseCode is 1 and that entry holds at least one voucher.
                    if (getDataVouchers(BillPaymentsActivity.this) != null && getDataVouchers(BillPaymentsActivity.this).getResponseCode() == 1 && getDataVouchers(BillPaymentsActivity.this).getUnused() != null && getDataVouchers(BillPaymentsActivity.this).getUnused().size() > 0 && getDataVouchers(BillPaymentsActivity.this).getUnused().get(0) != null && getDataVouchers(BillPaymentsActivity.this).getUnused().get(0).getVouchers() != null && getDataVouchers(BillPaymentsActivity.this).getUnused().get(0).getVouchers().size() > 0) {
                        setVoucherAvailable(BillPaymentsActivity.this, true);
                        // Voucher Available



                        if (discount > 0) {
                            getDiscountLayout(BillPaymentsActivity.this).setVisibility(View.VISIBLE);
                            getTvPDiscountPayable(BillPaymentsActivity.this).setText(StaticData.ruppeeCode + " - " + discount);
                        }

                        ll_p_voucherLayout.setVisibility(View.VISIBLE);
                        // Goes up on every callback that finds vouchers, so it works as a count
                        // rather than a flag.
                        isVoucherAvailable++;

                        List<TableUsedUnusedVoucherCoupon> sortedAvailableVouchers = getDataVouchers(BillPaymentsActivity.this).getUnused().get(0).getVouchers();


                        setServerVoucherList(BillPaymentsActivity.this, sortedAvailableVouchers);

                        // Sorts the list from getVouchers() in place, highest price first. For
                        // example, prices 50, 200, 100 become 200, 100, 50.
                        Collections.sort(sortedAvailableVouchers, new Comparator<TableUsedUnusedVoucherCoupon>() {
                            @Override
                            public int compare(TableUsedUnusedVoucherCoupon o1, TableUsedUnusedVoucherCoupon o2) {

                                return o2.getPrice() - o1.getPrice();
                            }
                        });

                        setSortedAvailableVouchersList(BillPaymentsActivity.this, sortedAvailableVouchers);

                        setGlobalVoucherList(BillPaymentsActivity.this, sortedAvailableVouchers);

                        if (getIntent().getIntExtra("from", 0) != 7 || isVoucherCallbackAlreadyCalled(BillPaymentsActivity.this)) {

                            // Default Selection Logic
                            List<TableUsedUnusedVoucherCoupon> adaptedList = adaptVoucherList(BillPaymentsActivity.this, sortedAvailableVouchers);

                            for (int i = 0; i < adaptedList.size(); i++) {
                                if (adaptedList.get(i).getIsUsedForPayment() == 1) {
                                    // Adds each voucher marked for payment onto the running total
                                    // already held, without resetting it first. For example,
                                    // marked vouchers of 200 and 100 raise the total by 300.
                                    setTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this, getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this) + adaptedList.get(i).getPrice());
                                }
                            }

                            setGlobalVoucherList(BillPaymentsActivity.this, adaptedList);
                        }

                        setVocherCallBackAlreadyCalled(BillPaymentsActivity.this, true);

                        // The voucher rows and the checked box appear only when some voucher value
                        // is actually in use. Otherwise the full total is shown as due.
                        if (getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this) > 0) {
                            tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " " + getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this));
                            ll_p_mainVoucherLayout.setVisibility(View.VISIBLE);
                            getVoucherLayout(BillPaymentsActivity.this).setVisibility(View.VISIBLE);


                            getVouchersCheckBox(BillPaymentsActivity.this).setChecked(true);

                            if (getIntent().getIntExtra("from", 0) != 7) {
                                // The "amount" extra is a string and parseDouble throws if it is
                                // missing or not numeric. That exception drops into the catch
                                // below. For example, amount 500, discount 50 and vouchers 300
                                // leave 150 due, so the other payment options stay active.
                                if ((Double.parseDouble(getIntent().getStringExtra("amount")) - discount) > getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this)) {
                                    tv_p_payableAmount.setText(StaticData.ruppeeCode + " " + Double.parseDouble(getIntent().getStringExtra("amount")));
                                    tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " " + getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this));
                                    tv_p_mainAmountLabel.setText("Amount due now");
                                    tv_p_mainAmount.setText(" " + (Double.parseDouble(getIntent().getStringExtra("amount")) - discount - getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this)));

                                    callActivatePaymentOptions(BillPaymentsActivity.this);

                                } else {
                                    tv_p_payableAmount.setText(StaticData.ruppeeCode + " " + Double.parseDouble(getIntent().getStringExtra("amount")));
                                    tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " " + getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this));
                                    tv_p_mainAmountLabel.setText("Amount due now");
                                    tv_p_mainAmount.setText(" 0");

                                    callDeActivatePaymentOptions(BillPaymentsActivity.this);

                                    getTvPaynow(BillPaymentsActivity.this).setVisibility(View.VISIBLE);

                                    // Static flag shared beyond this screen. The wallet adapter is
                                    // redrawn so its rows reflect the change.
                                    StaticData.isWalletEnabled = false;

                                    if(mobileWalletAdapter!=null)
                                    {
                                        mobileWalletAdapter.notifyDataSetChanged();
                                    }

                                    getTvPaynow(BillPaymentsActivity.this).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            payAllViaVouchers(BillPaymentsActivity.this);
                                        }
                                    });
                                }
                            } else {
                                // For "from" 7 the stored total is used instead of the intent
                                // amount. The due figure here subtracts only the discount.
                                tv_p_payableAmount.setText(StaticData.ruppeeCode + "" + getGlobalTotalAmount(BillPaymentsActivity.this));
                                tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " " + getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this));
                                tv_p_mainAmountLabel.setText("Amount due now");
                                tv_p_mainAmount.setText("" + (getGlobalTotalAmount(BillPaymentsActivity.this) - discount));
                            }
                        } else {
                            tv_p_payableAmount.setText(StaticData.ruppeeCode + " " + getGlobalTotalAmount(BillPaymentsActivity.this));
                            tv_p_voucherAmount.setText("- " + StaticData.ruppeeCode + " 0");
                            tv_p_mainAmountLabel.setText("Amount due now");
                            tv_p_mainAmount.setText("" + (getGlobalTotalAmount(BillPaymentsActivity.this) - discount));
                        }

                        // Rebuilt on every callback from whichever list was stored last: the
                        // adapted list after default selection, or else the sorted one.
                        setPaymentVouchersRecyclerAdapter(BillPaymentsActivity.this, new PaymentVouchersRecyclerAdapter(context, getGlobalVoucherList(BillPaymentsActivity.this)));

                        rv_p_voucherList.setAdapter(getPaymentVouchersRecyclerAdapter(BillPaymentsActivity.this));
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        rv_p_voucherList.setLayoutManager(mLayoutManager);


                        // Applying only closes the voucher panel. The selection itself lives in
                        // the adapter's list.
                        tv_p_applyVoucher.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rl_p_voucherLayout.setVisibility(View.GONE);
                            }
                        });

                    } else {
                        // Without vouchers the other payment options must be enabled, or the user
                        // would have no way to pay.
                        callActivatePaymentOptions(BillPaymentsActivity.this);
                        //No Vocher available
                        if (discount > 0) {
                            getDiscountLayout(BillPaymentsActivity.this).setVisibility(View.VISIBLE);
                            getTvPDiscountPayable(BillPaymentsActivity.this).setText(StaticData.ruppeeCode + " - " + discount);
                            tv_p_payableAmount.setText(StaticData.ruppeeCode + " " + getGlobalTotalAmount(BillPaymentsActivity.this));

                            ll_p_mainVoucherLayout.setVisibility(View.VISIBLE);
                            getDiscountLayout(BillPaymentsActivity.this).setVisibility(View.VISIBLE);
                            getVoucherLayout(BillPaymentsActivity.this).setVisibility(View.GONE);
                            tv_p_mainAmountLabel.setText("Amount due now");
                            tv_p_mainAmount.setText(" " + (getGlobalTotalAmount(BillPaymentsActivity.this) - discount));
                        } else {
                            ll_p_mainVoucherLayout.setVisibility(View.GONE);

                            // With "from" 7 the amount is entered by the user through a dialog.
                            // Otherwise the intent amount becomes the stored total.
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
                            tv_p_payableAmount.setText(StaticData.ruppeeCode + " " + getGlobalTotalAmount(BillPaymentsActivity.this));
                        }
                    }

                    // The crown message is shown only once the epay balance is known.
                    if (getEpayBalance2(BillPaymentsActivity.this) != null) {
                        showVoucherCrownMessage(BillPaymentsActivity.this, getDataVouchers(BillPaymentsActivity.this), getEpayBalance2(BillPaymentsActivity.this));
                    }

                } catch (Exception e) {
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

            // What remains after vouchers and discount. For example, total 500, vouchers 300 and
            // discount 200 give 0. The crowns row is then disabled if no crowns are in use but the
            // balance is nonzero. With a zero crown balance its visibility is left untouched.
            double crownit_amountNotPayable = (getGlobalTotalAmount(BillPaymentsActivity.this) - getTotalVoucherAmountAvailableForUse(BillPaymentsActivity.this) - discount);
            if (crownit_amountNotPayable <= 0 && getTotalCrownAvailableForUse(BillPaymentsActivity.this) == 0 && getGlobalCrownBalance(BillPaymentsActivity.this) != 0) {
                getViewPCrownsDisabled(BillPaymentsActivity.this).setVisibility(View.VISIBLE);
            } else if (getGlobalCrownBalance(BillPaymentsActivity.this) != 0) {
                getViewPCrownsDisabled(BillPaymentsActivity.this).setVisibility(View.GONE);
            }

            // When this callback was triggered from the checkbox listener, the controller is
            // already set up and is not configured again.
            if (!getFromCbListner(BillPaymentsActivity.this)) {
                configurePaymentController(BillPaymentsActivity.this, getIntent());
            }

            // Cleared after the check, so the next callback configures the controller unless the
            // listener sets the flag again.
            setFromCbListner(BillPaymentsActivity.this, false);

            // The wallet balance is refetched at the end of every path, including the failure
            // path.
            getWalletBalance();
        }
    };
}
