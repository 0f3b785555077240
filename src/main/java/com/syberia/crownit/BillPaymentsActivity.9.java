package com.syberia.crownit;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syberia.adapters.MobileWalletAdapter;
import com.syberia.apis.BookingApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.TableMobileWallet;
import com.syberia.models.TableOutlets;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import java.util.HashMap;
import org.json.JSONException;

/**
 * Lets the user pick a wallet from MobileWalletAdapter and pay the bill. It also covers the epay
 * confirmation popup and the flow that runs after a payment is cancelled.
 */
public class BillPaymentsActivity extends BaseActivity implements MobileWalletAdapter.InitiatePayment {

    Context context;
    SessionManager sessionManager;
    private ProgressDialog mWalletProgress;
    ProgressDialog paymentDialog;
    /**
     * Set to false while a wallet payment request is in progress. It goes back to true on Retry
     * and when there is no connection.
     */
    boolean falsePaymentFlag = true;
    private int totalVoucherAmountAvailableForUse = 0;
    private Double globalTotalAmount = 0.0;
    int discount = 0;
    int id;
    /**
     * This range string is passed as-is to the payment analytics event.
     */
    private String total_amount = "0-500";
    private ApiCheckinModel.FullOutletData fullOutletData;


    /**
     * Dismisses any open payment dialog, then asks the user to retry or cancel. Retry only closes
     * the alert and resets the flag. It does not restart the payment, so the user must pick a
     * wallet again.
     */
    public void paymentCancelled(String message) {

        if (paymentDialog != null && paymentDialog.isShowing()) {
            paymentDialog.dismiss();
            paymentDialog = null;
        }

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
        // Outlets with payByCrownit == 1 hide Cancel, so the only choice is Retry. The catch means
        // missing outlet details leave Cancel in whatever state the layout gives it.
        try {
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
                // When "from" is 7, the outlet is rebuilt from the stored bill data JSON before
                // routing. The later checks read it back through getOutletData.
                if (getIntent().getIntExtra("from", 0) == 7) {
                    Gson gson = new Gson();
                    setOutletData(BillPaymentsActivity.this, gson.fromJson((String) getOutletBillData(BillPaymentsActivity.this).get("outletData"), TableOutlets.class));

                    //check if parent givecrown is on and user has referrer
                    String hasParent = null;
                    boolean parentFlag = false;
                    // If either session read throws, hasParent stays null and parentFlag stays
                    // false. The flow then skips the referrer screen.
                    try {
                        hasParent = sessionManager.getIsUserHavingReferrer();
                        parentFlag = sessionManager.getGiveExtraCrownToParent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Users with a referrer whose parent bonus is not yet set go to the
                    // give-extra-crown screen. This does not apply to outlet 27699. Every bill
                    // extra is copied across so that screen can finish the check-in.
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
                        // If tagging is not allowed, the check-in runs straight away. Otherwise
                        // the bill goes to tag-and-split as Case "1".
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
                    // Clearing the task stops Back from returning to this payment screen after
                    // going home.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i);
                }
            }
        });

    }

    public void showMessageDialog(final Context ctx, String message, String buttonLabel, String amount) {

        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_epay_later_popup);
        // The dialog cannot be cancelled, so it closes only through the dismiss icon or a
        // confirmed checkout.
        dialog.setCancelable(false);

        CrownitTextView crownitTextViewTnC = (CrownitTextView) dialog.findViewById(R.id.crownitTextViewTnC);
        CrownitTextView tv_epay_msg = (CrownitTextView) dialog.findViewById(R.id.tv_epay_msg);
        tv_epay_msg.setText(message);
        tv_epay_msg.setTextSize(12);

        ImageView iv_epay_btn_dismiss = (ImageView) dialog.findViewById(R.id.iv_epay_btn_dismiss);
        final CrownitTextView tv_epay_checkout_btn = (CrownitTextView) dialog.findViewById(R.id.tv_epay_checkout_btn);
        CrownitTextView tv_epay_amt = (CrownitTextView) dialog.findViewById(R.id.tv_epay_amt);
        // The amount shown is the total minus vouchers and discount. For example, 800.0 - 100 - 50
        // shows "650.0", because the Double keeps its decimal.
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
        // This only changes colours to show the agreement state. Whether checkout is allowed is
        // decided in the checkout click handler.
        checkbox_epay_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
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
                // A tap without the box ticked does nothing. Payment starts only after the user
                // agrees.
                if (checkbox_epay_agree.isChecked()) {
                    payViaEpay(BillPaymentsActivity.this);
                    dialog.dismiss();
                    LocalyticsHelper.postEpayConfirmationPopupEvent("Purchase", ctx);
                }
            }
        });

        dialog.show();
    }


    @Override
    public void initiatePayment(TableMobileWallet tableMobileWallet) {

        // Without a connection, no request is sent. The user gets the retry/cancel dialog instead.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            falsePaymentFlag = false;
            mWalletProgress = new ProgressDialog(context);
            // The progress dialog cannot be cancelled, so the user cannot back out while the
            // wallet request is pending.
            mWalletProgress.setCancelable(false);
            mWalletProgress.setMessage("Please Wait..");
            mWalletProgress.show();
            // Analytics must not block payment. A null StaticData.TableMobileWallet or a bad
            // status is caught here.
            try {
                LocalyticsHelper.postPaymentOptionsEvent(StaticData.TableMobileWallet.getName(), "No", total_amount, StaticData.parentCategoryName, StaticData.categoryName,
                        StaticData.outletType, getStatus(StaticData.TableMobileWallet.getStatus()) + "", StaticData.TableMobileWallet.getCaption() + "", StaticData.outletId + "", context);
            } catch (Exception e) {e.printStackTrace();}

            HashMap<String,String> map = new HashMap<>();
            // Both the payment type and the request body come from the "from" extra. outletId
            // defaults to "0" when the extra is absent.
            map.put("type",returnTypeOfPaymet(getIntent().getIntExtra("from",0)));
            map.put("outletId",getIntent().getIntExtra("outletId",0)+"");
            try {
                map.put("requestData",returnRequestData(getIntent().getIntExtra("from",0)));
                returnRequestData(getIntent().getIntExtra("from",0));
            } catch (JSONException e) {
                e.printStackTrace();
                map.put("requestData"," ");
            }
            // The response is handled by callBackTrackIdForWallets.
            new BookingApis(map,new GetHeadersHelper(context).getApiHeaders()).execute(3, callBackTrackIdForWallets);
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
