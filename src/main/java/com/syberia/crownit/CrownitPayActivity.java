/*
 * Lets the user choose, after a bill check-in, between paying through the app and paying at the
 * outlet, then routes to the next screen for that choice. onCreate reads the outlet JSON,
 * location, device and bill-image extras from the launching intent into fields that every later
 * step forwards. It fills the reward and instruction texts and preselects one of two radio options
 * based on the isMvp extra. The pay button runs payNow, which either opens BillPaymentsActivity
 * with a zero amount or goes through normalCheckinFlow, and then posts an analytics event for the
 * chosen mode. normalCheckinFlow sends an OTP request when the outlet has its OTP feature on;
 * otherwise it opens a referral screen or a tagging screen, or submits the check-in through
 * doCheckin.
 */
package com.syberia.crownit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.syberia.apis.UserApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.OutletDetailFlowHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.BaseModel;
import com.syberia.models.TableOutlets;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;

import java.util.HashMap;
import java.util.Map;

import net.nightwhistler.htmlspanner.HtmlSpanner;

/**
 * State is held in fields filled once in onCreate and read later by payNow, normalCheckinFlow,
 * doCheckin and the OTP callback. Only isMvp, categoryName, lotteryCount and crowns_claimed are
 * read again from getIntent() at the point of use.
 */
public class CrownitPayActivity extends BaseActivity implements View.OnClickListener {

    Context context;
    SessionManager sessionManager;
    private Toolbar toolbar;
    /**
     * Parsed from the outletData JSON extra and serialized again with gson for each screen
     * started, so the next screens receive the same outlet.
     */
    private TableOutlets outletData;
    /**
     * Raw outletresult JSON string, passed on unchanged to the bill-payment, tagging and OTP
     * screens.
     */
    String mOutletData;
    /**
     * Both start as "None" and go into the analytics event in payNow; the mode is set for each
     * choice, but only the pay-by-app branch sets the amount, to "0".
     */
    private String amountEntered = "None", paymenttMode = "None";
    private RelativeLayout ll_mainlayout, rl_paybycrownit, rl_payatoutlet;
    private String longitude;
    private String latitude;
    private String macAddress;
    /**
     * Created in makeCalltoSendotp and dismissed at the start of callsendotp.
     */
    private ProgressDialog progressDialog;


    private CrownitTextView tv_paynow, tv_crowns_pay, tv_crown_rangee, tv_noOfTickets, tv_instruction_pay_at_outlet,
            tv_pay_outletaddress, tv_pay_outletname, cbp_tv_percent, tv_noOfTicketss, tv_payInstructionsText, tv_plus, tv_plus2;

    private RadioButton cbp_rb_payatoutlet, cbp_rb_paybycrownit;
    private TextView tv_rupee;
    /**
     * Kept as a field so payNow can dismiss the amount dialog when it is started from that dialog.
     */
    private Dialog enetrAmountDialog;
    private String totalamt;
    /**
     * Integer text from the launch intent; onCreate parses it with Integer.parseInt, so it must be
     * present and numeric or that call throws.
     */
    private String crowns_claimed;

    /**
     * Sets up the screen in a fixed order: bind views, configure the toolbar, copy intent extras
     * into fields, fill texts, preselect a payment option, then attach the radio listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_bill_pay);
        context = this;
        sessionManager = SessionManager.getInstance(context);
        // Views must be bound before the toolbar and text setup below, which use them.
        setUpUI();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Bill Payment");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        // Outlet JSON is required; the outlet fields are read immediately below without a null
        // check.
        outletData = gson.fromJson(intent.getStringExtra("outletData"), TableOutlets.class);
        mOutletData = intent.getStringExtra("outletresult");
        latitude = intent.getStringExtra("lat");
        longitude = intent.getStringExtra("lon");
        macAddress = intent.getStringExtra("mac");
        billImageName = intent.getStringExtra("billImage");
        billImagePath = intent.getStringExtra("billPath");
        crowns_claimed = intent.getStringExtra("crowns_claimed");

        // Evaluated left to right, so the two numbers are added before "%" is appended, e.g.
        // crowns_claimed "10" and a 5 percent bonus show "15%".
        tv_crowns_pay.setText(Integer.parseInt(crowns_claimed) + outletData.getPayByCrownitPct() + "%");
        // Shows the claimed value as given, e.g. "10" becomes "10%".
        tv_crown_rangee.setText((crowns_claimed) + "%");
        // A zero lottery count hides both ticket labels; the plus signs are made visible only in
        // the non-zero branch.
        if (outletData.getLotteryCount() != 0) {
            tv_noOfTickets.setVisibility(View.VISIBLE);
            tv_noOfTicketss.setVisibility(View.VISIBLE);
            tv_noOfTickets.setText(outletData.getLotteryCount() + "x");
            tv_noOfTicketss.setText(outletData.getLotteryCount() + "x");
            tv_plus.setVisibility(View.VISIBLE);
            tv_plus2.setVisibility(View.VISIBLE);
        } else {
            tv_noOfTickets.setVisibility(View.GONE);
            tv_noOfTicketss.setVisibility(View.GONE);
        }
        // HtmlSpanner turns the outlet's HTML instruction text into styled text for the TextView.
        tv_payInstructionsText.setText(new HtmlSpanner().fromHtml(outletData.getPayInstructionsText() + ""));
        ApiCheckinModel.FullOutletData mOutletDetails = gson.fromJson(intent.getStringExtra("outletresult"), ApiCheckinModel.FullOutletData.class);
        // Only set when the outlet supplies pay-at-outlet instructions.
        if (outletData.getPayAtOutletInstructionsText() != null) {
            tv_instruction_pay_at_outlet.setText(new HtmlSpanner().fromHtml(outletData.getPayAtOutletInstructionsText() + ""));
        }
        tv_pay_outletname.setText(outletData.getName());
        tv_pay_outletaddress.setText(outletData.getAddress());
        tv_paynow.setOnClickListener(this);

        // An isMvp launch preselects pay-by-app with button text "Proceed", and relabels the
        // outlet option "OTP Checkin" when the outlet's OTP feature flag is 1.
        if (intent.hasExtra("isMvp") && intent.getBooleanExtra("isMvp", false)) {
            cbp_rb_payatoutlet.setChecked(false);
            cbp_rb_paybycrownit.setChecked(true);
            rl_payatoutlet.setBackgroundResource(R.drawable.checkinbill_rect_grey_boundary);
            rl_paybycrownit.setBackgroundResource(R.drawable.checkinbill_rect_green_boundary);
            tv_paynow.setText("Proceed");
            if (outletData.getCheckinOtpDetails() != null && outletData.getCheckinOtpDetails().getShowFeature() == 1) {
                cbp_rb_payatoutlet.setText("OTP Checkin");
            } else {
                cbp_rb_payatoutlet.setText("Pay at Outlet");
            }
        } else {
            // In a normal launch the outlet option is preselected, so the button text depends on
            // whether this outlet sends an OTP first.
            if (outletData.getCheckinOtpDetails() != null && outletData.getCheckinOtpDetails().getShowFeature() == 1) {
                tv_paynow.setText("Send OTP");
            } else {
                tv_paynow.setText("Proceed");
            }
            // These setChecked calls run before the listeners below are attached, so no change
            // callbacks fire during the preselection.
            cbp_rb_payatoutlet.setChecked(true);
            cbp_rb_paybycrownit.setChecked(false);
            rl_payatoutlet.setBackgroundResource(R.drawable.checkinbill_rect_green_boundary);
            rl_paybycrownit.setBackgroundResource(R.drawable.checkinbill_rect_grey_boundary);
        }
        // The two listeners keep the options exclusive. Example: checking pay-by-app unchecks the
        // outlet option, whose listener then runs its false branch; its setChecked calls match the
        // current states, so no further callbacks fire and the loop ends.
        cbp_rb_paybycrownit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cbp_rb_payatoutlet.setChecked(false);
                    cbp_rb_paybycrownit.setChecked(true);
                    rl_payatoutlet.setBackgroundResource(R.drawable.checkinbill_rect_grey_boundary);
                    rl_paybycrownit.setBackgroundResource(R.drawable.checkinbill_rect_green_boundary);
                    tv_paynow.setText("Proceed");
                } else {
                    cbp_rb_payatoutlet.setChecked(true);
                    cbp_rb_paybycrownit.setChecked(false);
                    rl_payatoutlet.setBackgroundResource(R.drawable.checkinbill_rect_green_boundary);
                    rl_paybycrownit.setBackgroundResource(R.drawable.checkinbill_rect_grey_boundary);
                }

            }
        });
        // Mirror of the listener above. It also restores the OTP-dependent button text, because
        // pay-by-app always sets "Proceed".
        cbp_rb_payatoutlet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cbp_rb_paybycrownit.setChecked(false);
                    cbp_rb_payatoutlet.setChecked(true);
                    rl_payatoutlet.setBackgroundResource(R.drawable.checkinbill_rect_green_boundary);
                    rl_paybycrownit.setBackgroundResource(R.drawable.checkinbill_rect_grey_boundary);
                    if (outletData.getCheckinOtpDetails() != null && outletData.getCheckinOtpDetails().getShowFeature() == 1) {
                        tv_paynow.setText("Send OTP");
                    } else {
                        tv_paynow.setText("Proceed");
                    }
                } else {
                    cbp_rb_paybycrownit.setChecked(true);
                    cbp_rb_payatoutlet.setChecked(false);
                    rl_payatoutlet.setBackgroundResource(R.drawable.checkinbill_rect_grey_boundary);
                    rl_paybycrownit.setBackgroundResource(R.drawable.checkinbill_rect_green_boundary);
                }

            }
        });


        // A zero bonus percentage hides the extra-crowns label instead of showing "Get 0% Extra
        // Crowns".
        if (outletData.getPayByCrownitPct() != 0) {
            cbp_tv_percent.setText("Get " + outletData.getPayByCrownitPct() + "% Extra Crowns");
        } else {
            cbp_tv_percent.setVisibility(View.GONE);
        }

        // Resets the MVP session flags on each creation of this screen. Feedback type 3 is the
        // default; payNow changes it to 2 when the user pays through the app.
        sessionManager.setMVPCheckinStatus(false);
        sessionManager.setMVPFeedbackDone(false);
        sessionManager.setMVPFeedbacktype(3);
    }


    /**
     * Binds every view field used in onCreate; it must run after setContentView, because
     * findViewById searches the inflated layout.
     */
    private void setUpUI() {
        toolbar = findViewById(R.id.tool_bar);
        ll_mainlayout = findViewById(R.id.ll_mainlayout);
        cbp_tv_percent = findViewById(R.id.cbp_tv_percent);
        tv_paynow = findViewById(R.id.tv_paynow);
        cbp_rb_paybycrownit = findViewById(R.id.cbp_rb_paybycrownit);
        cbp_rb_payatoutlet = findViewById(R.id.cbp_rb_payatoutlet);
        tv_rupee = findViewById(R.id.tv_rupee);
        rl_paybycrownit = findViewById(R.id.rl_paybycrownit);
        rl_payatoutlet = findViewById(R.id.rl_payatoutlet);
        tv_noOfTickets = findViewById(R.id.tv_noOfTickets);
        tv_noOfTicketss = findViewById(R.id.tv_noOfTicketss);
        tv_crowns_pay = findViewById(R.id.tv_crowns_pay);
        tv_crown_rangee = findViewById(R.id.tv_crown_rangee);
        tv_plus = findViewById(R.id.tv_plus);
        tv_plus2 = findViewById(R.id.tv_plus2);

        tv_instruction_pay_at_outlet = findViewById(R.id.tv_instruction_pay_at_outlet);
        tv_pay_outletaddress = findViewById(R.id.tv_pay_outletaddress);
        tv_pay_outletname = findViewById(R.id.tv_pay_outletname);
        tv_payInstructionsText = findViewById(R.id.tv_payInstructionsText);

    }

    /**
     * Does not call super; back navigation goes to OutletDetailFlowHelper with this outlet's id
     * and the shared category name.
     */
    @Override
    public void onBackPressed() {
        new OutletDetailFlowHelper(outletData.getId() + "", CrownitPayActivity.this, StaticData.categoryName, true);
    }

    /**
     * Only the pay button is registered with this listener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_paynow) {
            payNow();
        }

    }

    /**
     * Acts on whichever radio option is checked. Pay-by-app starts BillPaymentsActivity with
     * amount "0"; pay-at-outlet runs normalCheckinFlow. Both then post the mode-selection
     * analytics event.
     */
    private void payNow() {
        if (cbp_rb_paybycrownit.isChecked()) {
            paymenttMode = "CrownitPay";
            // Closes the bill-amount dialog when payNow was started from its Pay button.
            if (enetrAmountDialog != null) {
                enetrAmountDialog.dismiss();
            }
            amountEntered = "0";
            sessionManager.setAmountPay("0");
            sessionManager.setMVPFeedbacktype(2);
            // Passes on the outlet, location, device and bill-image data this screen received,
            // plus fixed values for a zero-amount check-in bill payment.
            Intent billPay = new Intent(CrownitPayActivity.this, BillPaymentsActivity.class);
            billPay.putExtra("outletData", gson.toJson(outletData));
            billPay.putExtra("checkinbillpay", true);
            billPay.putExtra("outletresult", mOutletData);
            billPay.putExtra("billImage", billImageName);
            billPay.putExtra("roomJson", " ");
            billPay.putExtra("packages", "{ 'amount' : 0}");
            billPay.putExtra("outletId", outletData.getId());
            billPay.putExtra("from", 7);
            billPay.putExtra("hotelName", outletData.getName());
            billPay.putExtra("amount", "0");
            billPay.putExtra("billPath", billImagePath);
            // Forwarded as text; a missing lotteryCount extra becomes "0".
            billPay.putExtra("lotteryCount", getIntent().getIntExtra("lotteryCount", 0) + "");
            billPay.putExtra("Case", "1");

            billPay.putExtra("categoryName", getIntent().getStringExtra("categoryName"));
            billPay.putExtra("lat", latitude);
            billPay.putExtra("lon", longitude);
            billPay.putExtra("mac", macAddress);
            billPay.putExtra("outletData", gson.toJson(outletData));
            billPay.putExtra("checkinbillpay", true);
            billPay.putExtra("isMvp", getIntent().getBooleanExtra("isMvp", false));
            startActivity(billPay);
        } else if (cbp_rb_payatoutlet.isChecked()) {
            paymenttMode = "Normal Pay";
            normalCheckinFlow();
        }

        // The category goes into the event only when the extra is present, non-null and not blank
        // after trimming; otherwise "None" is sent.
        if (getIntent().hasExtra("categoryName") && getIntent().getStringExtra("categoryName") != null &&
                !getIntent().getStringExtra("categoryName").trim().equalsIgnoreCase("")) {
            LocalyticsHelper.postCrownitPayModeSelectionEvent(paymenttMode, amountEntered, outletData.getId() + "",
                    outletData.getName(), getIntent().getStringExtra("categoryName"), context);
        } else {
            LocalyticsHelper.postCrownitPayModeSelectionEvent(paymenttMode, amountEntered, outletData.getId() + "",
                    outletData.getName(), "None", context);
        }

    }


    /**
     * Builds a borderless, transparent dialog showing the outlet's HTML bill-amount text, with
     * Skip and Pay actions.
     */
    private void showEnterBillAmountDialoog() {
        enetrAmountDialog = new Dialog(context);
        enetrAmountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        enetrAmountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        enetrAmountDialog.setContentView(R.layout.dialog_mvp_enter_amount);
        // Not cancelable, so only the Skip or Pay buttons close it.
        enetrAmountDialog.setCancelable(false);

        EditText etEnterAmt = enetrAmountDialog.findViewById(R.id.et_enter_amt);
        TextView tvBillAmountText = enetrAmountDialog.findViewById(R.id.tv_billAmountText);
        TextView tvSkipText = enetrAmountDialog.findViewById(R.id.tv_skip);
        TextView tvPayText = enetrAmountDialog.findViewById(R.id.tv_pay);

        tvBillAmountText.setText(new HtmlSpanner().fromHtml(outletData.getBillAmountText() + ""));

        // Skip closes the dialog and logs the exit. The analytics call is wrapped so a failure
        // there cannot break the click.
        tvSkipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enetrAmountDialog.dismiss();
                try {
                    LocalyticsHelper.postCPayBillDetailsExitEvent(outletData.getId() + "", outletData.getName(), StaticData.categoryName, "Skip", context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Pay runs payNow, which dismisses this dialog only in its pay-by-app branch, then logs
        // the exit event.
        tvPayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payNow();
                try {
                    LocalyticsHelper.postCPayBillDetailsExitEvent(outletData.getId() + "", outletData.getName(), StaticData.categoryName, "Pay Now", context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        enetrAmountDialog.show();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Builds the check-in request from the stored location, device, bill-image and session values
     * and hands it to CheckinHelper. Without a connection it shows a snackbar and sends nothing.
     */
    private void doCheckin() {

        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Map<String, String> params = new HashMap<>();
            params.put("outletId", String.valueOf(outletData.getId()));
            params.put("latitude", latitude);
            params.put("longitude", longitude);
            params.put("deviceId", sessionManager.getDeviceID());
            params.put("macAddress", macAddress);

            params.put("billImageName", billImageName);
            params.put("billImageHash", sessionManager.getBillImageHashCode());

            params.put("imageCaption", StaticData.imageCaption + "");

            // A missing lotteryCount extra is sent as "0".
            params.put("lotteryCount", getIntent().getIntExtra("lotteryCount", 0) + "");
            // The deal type sent depends on the isMvp extra: "2" for an MVP launch, "1" otherwise.
            if (getIntent().hasExtra("isMvp") && getIntent().getBooleanExtra("isMvp", false)) {
                params.put("spinDealType", "2");
            } else {
                params.put("spinDealType", "1");
            }
            // Mirrors the session flag that normalCheckinFlow also reads for the referral branch,
            // sent as "1" or "0".
            if (sessionManager.getGiveExtraCrownToParent()) {
                params.put("isMlmStatus", "1");
            } else {
                params.put("isMlmStatus", "0");
            }
            params.put("taggedData", "");
            new CheckinHelper(context, params, billImageName, billImagePath, true);
        } else {
            new SnackbarHelper(ll_mainlayout, "We couldn't find an active internet connection. Please try again.", 0);
        }
    }

    /**
     * Shows a two-button confirmation with the given text; Cancel only dismisses it.
     */
    public void ShowDialog(String text) {
        final Dialog alert2 = new Dialog(CrownitPayActivity.this);
        alert2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert2.setContentView(R.layout.dialog_two_button);
        alert2.setCancelable(false);
        alert2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert2.show();
        CrownitTextView tv_text = (CrownitTextView) alert2.findViewById(R.id.db_tv_text);
        tv_text.setText(text);
        CrownitButton buttonafterprop = (CrownitButton) alert2.findViewById(R.id.db_btn_button1);
        CrownitButton buttoncancel = (CrownitButton) alert2.findViewById(R.id.db_btn_button2);
        buttoncancel.setVisibility(View.VISIBLE);
        buttonafterprop.setVisibility(View.VISIBLE);
        buttonafterprop.setText("Yes");
        // Replaced by the listener set further down, since a view keeps only its last click
        // listener.
        buttonafterprop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert2.dismiss();

            }
        });
        buttoncancel.setText("Cancel");
        buttoncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert2.dismiss();
            }
        });

        // This is the Yes handler that stays in effect: it runs normalCheckinFlow without
        // dismissing the dialog.
        buttonafterprop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalCheckinFlow();
            }
        });
    }

    /**
     * Chooses the pay-at-outlet path. An outlet with its OTP feature flag at 1 goes to the OTP
     * request; otherwise the referral screen, a direct check-in, or the tagging screen is used, in
     * that order of precedence.
     */
    public void normalCheckinFlow() {
        if (outletData.getCheckinOtpDetails() != null && outletData.getCheckinOtpDetails().getShowFeature() == 1) {
            makeCalltoSendotp();
        } else {
            // Marks the outlet-payment feedback type, matching the default set in onCreate.
            sessionManager.setMVPFeedbacktype(3);

            String isloggedinwithreferrer = null;
            boolean fromReferredUser = false;
            // If a session read throws, the defaults (null and false) apply, and the referral
            // screen is skipped.
            try {
                isloggedinwithreferrer = sessionManager.getIsUserHavingReferrer();
                fromReferredUser = sessionManager.getGiveExtraCrownToParent();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Users with referrer value "1" who have not yet set the extra-crown flag are sent to
            // the referral screen first, except at outlet id 27699.
            if (isloggedinwithreferrer != null && isloggedinwithreferrer.equalsIgnoreCase("1") && !fromReferredUser && outletData.getId() != 27699) {
                Intent referredScreen = new Intent(getApplicationContext(), GiveExtraCrownToParentActivity.class);
                referredScreen.putExtra("billImage", billImageName);
                referredScreen.putExtra("billPath", billImagePath);
                referredScreen.putExtra("lat", latitude);
                referredScreen.putExtra("lon", longitude);
                referredScreen.putExtra("mac", macAddress);
                referredScreen.putExtra("isMvp", getIntent().getBooleanExtra("isMvp", false));
                referredScreen.putExtra("outletData", gson.toJson(outletData));
                startActivity(referredScreen);
            } else if (outletData.getIsTaggingAllowed() == 0) {
                doCheckin();
            } else {

                // Any other tagging value opens the tag-and-split screen with the same bill,
                // location and outlet data.
                Intent taggingScreen = new Intent(getApplicationContext(), TagAndSplitActivity.class);
                taggingScreen.putExtra("billImage", billImageName);
                taggingScreen.putExtra("Case", "1");
                taggingScreen.putExtra("categoryName", getIntent().getStringExtra("categoryName"));
                taggingScreen.putExtra("billPath", billImagePath);
                taggingScreen.putExtra("lat", latitude);
                taggingScreen.putExtra("lon", longitude);
                taggingScreen.putExtra("mac", macAddress);
                taggingScreen.putExtra("outletresult", mOutletData);
                taggingScreen.putExtra("outletData", gson.toJson(outletData));
                taggingScreen.putExtra("isMvp", getIntent().getBooleanExtra("isMvp", false));
                startActivity(taggingScreen);
            }
        }
    }

    /**
     * Filled from the billImage and billPath extras in onCreate and passed on by every path out of
     * this screen.
     */
    private String billImageName;
    private String billImagePath;

    /**
     * Sends a check-in OTP request for this outlet and user while a modal progress dialog is
     * shown. The result arrives in callsendotp.
     */
    private void makeCalltoSendotp() {
        if (ConnectionDetector.getInstance(this).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(context, "", "Please wait...", true);
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "checkin");
            // Each request from this screen sends retry count "0".
            params.put("retryCount", "0");
            params.put("extraId", outletData.getId() + "");
            params.put("userId", sessionManager.getUserId());
            // 34 selects the send-OTP request
            new UserApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.SEND_OTP, callsendotp);
        } else {
            // Offline requests show a snackbar and send nothing, so no progress dialog is left
            // open.
            new SnackbarHelper(ll_mainlayout, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));

        }
    }

    /**
     * Handles the OTP response: response code 1 opens the OTP verification screen, and code 0, an
     * empty result or a parse failure shows the error dialog.
     */
    NetworkInterface callsendotp = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // Dismissed first so the progress dialog closes on every outcome.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }


            // Treats both a null result and the literal text "null" as a failed call.
            if (result != null && !result.equals("null")) {
                try {
                    BaseModel baseModel = gson.fromJson(result, BaseModel.class);


                    // Response codes other than 0 and 1 produce no screen change.
                    switch (baseModel.getResponseCode()) {
                        case 0:
                            ConnectionErrorHelper.showSomethingWrongDialog(CrownitPayActivity.this, true, "Bill Payment");
                            break;
                        case 1:
                            // Forwards the same bill, location and outlet data, plus "no" for
                            // show_send_otpDialog because the OTP has just been sent here.
                            Intent otpfragment = new Intent(getApplicationContext(), Checkin_Otp_VerifyActivity.class);
                            otpfragment.putExtra("billImage", billImageName);
                            otpfragment.putExtra("billPath", billImagePath);
                            otpfragment.putExtra("lat", latitude);
                            otpfragment.putExtra("lon", longitude);
                            otpfragment.putExtra("mac", macAddress);
                            otpfragment.putExtra("outletData", gson.toJson(outletData));
                            otpfragment.putExtra("outletresult", mOutletData);
                            otpfragment.putExtra("show_send_otpDialog", "no");
                            otpfragment.putExtra("crowns_claimed", getIntent().getStringExtra("crowns_claimed"));
                            startActivity(otpfragment);
                            break;
                    }

                } catch (Exception ex) {
                    // A parse or launch failure is logged to Crashlytics and reported with both a
                    // snackbar and the error dialog.
                    ex.printStackTrace();
                    CrashlyticsHelper.logExcption(ex);
                    new SnackbarHelper(ll_mainlayout, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                    ConnectionErrorHelper.showSomethingWrongDialog(CrownitPayActivity.this, true, "Bill Payment");
                }
            } else {
                ConnectionErrorHelper.showSomethingWrongDialog(CrownitPayActivity.this, true, "Bill Payment");
            }
        }
    };
}
