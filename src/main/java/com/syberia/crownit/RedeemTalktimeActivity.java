/*
 * Redeems crowns for a talktime-kind option in four steps. onCreate fits the form to the outlet
 * and starts two requests at once: one for operators and circles, one for the option's how-to
 * text. browsePlans and updatePlan let a plan picked on another screen fill the amount. redeem
 * checks the form and posts it, then callBackRedeem lowers the kept crown balances and showDone
 * leads on. The static redeemTalktimeActivity is how RechargePlansFragment reaches the live
 * screen, and spinnerAdapter and selected share one index rule for both spinners.
 */
package com.syberia.crownit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.syberia.apis.RechargeApis;
import com.syberia.apis.RedemptionApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.RechargePlansFragment;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiRedemptionModel;
import com.syberia.models.ApiTalkTimeModel;
import com.syberia.models.TableOperatorRegion;
import com.syberia.models.TableRecharge;
import com.syberia.models.TableRedeemOptions;
import com.syberia.models.TableRedemption;
import com.syberia.models.TableTopUps;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Redeems crowns for a phone recharge (outlet 26460), a landline bill (28870) or a DTH recharge
 * (28871), the talktime kinds of redeem option ("redeemId", "redeemType", "redeemOptionName").
 * The user gives the number, operator, circle and amount, or picks a plan on RechargePlansActivity
 * (which hands it back through updatePlan); the redemption is request 4 of RechargeApis.
 */
public class RedeemTalktimeActivity extends BaseActivity implements RechargePlansFragment.UpdatePlan {

    /**
     * These ids choose the form in onCreate, the operator list in callBackOperators, the checks in
     * redeem and the type in the payload; an id that is none of the three falls into the phone
     * branch of each switch.
     */
    private static final int OUTLET_PHONE = 26460;
    private static final int OUTLET_LANDLINE = 28870;
    private static final int OUTLET_DTH = 28871;

    /**
     * The screen now shown, for RechargePlansFragment to hand the chosen plan to; null when none.
     */
    private static RedeemTalktimeActivity redeemTalktimeActivity;

    private Context context;
    private int outletId;
    private String redeemId;
    private RelativeLayout rl_redeem_talktime;
    private CrownitTextView tv_talktime_info;
    private CrownitEditText et_talktime_number;
    private CrownitEditText et_talktime_amount;
    private Spinner spinner_operator;
    private Spinner spinner_region;
    private Button btn_browse_plans;
    private CrownitButton btn_doRedeem;
    private ProgressDialog progressDialog;

    /**
     * Both lists start empty rather than null, so selected() and browsePlans work before
     * callBackOperators has run; that callback replaces the lists rather than adding to them.
     */
    private List<TableOperatorRegion> operators = new ArrayList<>();
    private List<TableOperatorRegion> regions = new ArrayList<>();
    private TableRedeemOptions optionDetails;

    /**
     * Returns null when no screen is open, so a caller must check before calling updatePlan.
     */
    public static RedeemTalktimeActivity getInstance() {
        return redeemTalktimeActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_talktime);
        context = this;
        // Makes this screen the one getInstance returns; a screen opened later takes the slot
        // over.
        redeemTalktimeActivity = this;
        // Without the extra the screen falls back to a phone recharge.
        outletId = getIntent().getIntExtra("outletId", OUTLET_PHONE);
        redeemId = getIntent().getStringExtra("redeemId");

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        CrownitTextView toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText(getIntent().getStringExtra("redeemOptionName"));

        rl_redeem_talktime = (RelativeLayout) findViewById(R.id.rl_redeem_talktime);
        tv_talktime_info = (CrownitTextView) findViewById(R.id.tv_talktime_info);
        et_talktime_number = (CrownitEditText) findViewById(R.id.et_talktime_number);
        et_talktime_amount = (CrownitEditText) findViewById(R.id.et_talktime_amount);
        spinner_operator = (Spinner) findViewById(R.id.spinner_operator);
        spinner_region = (Spinner) findViewById(R.id.spinner_region);
        btn_browse_plans = (Button) findViewById(R.id.btn_browse_plans);
        btn_doRedeem = (CrownitButton) findViewById(R.id.btn_doRedeem);

        // Landline hides both the circle spinner and Browse plans, so its path never needs a
        // circle or a plan; DTH keeps Browse plans but needs no circle.
        switch (outletId) {
            case OUTLET_LANDLINE:
                et_talktime_number.setHint("Landline number with STD code");
                spinner_region.setVisibility(View.GONE);
                btn_browse_plans.setVisibility(View.GONE);
                break;
            case OUTLET_DTH:
                et_talktime_number.setHint("Customer ID");
                spinner_region.setVisibility(View.GONE);
                break;
            default:
                et_talktime_number.setHint("Mobile number");
                // userMobileNo comes from BaseActivity; it prefills the box only when it is
                // exactly ten characters, the same length redeem demands for a phone.
                if (userMobileNo != null && userMobileNo.length() == 10) {
                    et_talktime_number.setText(userMobileNo);
                }
                break;
        }

        btn_browse_plans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                browsePlans();
            }
        });
        btn_doRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeem();
            }
        });

        // Both requests start together, but only callBackOperators closes the progress dialog,
        // since the form cannot work without the operator list while the option details only add a
        // text.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(context, "", "Please wait...", true);
            new RechargeApis(null, apiHeaderCall()).execute(RechargeApis.GET_OPERATORS_REGIONS, callBackOperators);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("redeemId", redeemId);
            new RedemptionApis(params, apiHeaderCall()).execute(RedemptionApis.GET_REDEEM_OPTION_DETAILS, callBackOptionDetails);
        } else {
            new SnackbarHelper(rl_redeem_talktime, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    @Override
    public void onDestroy() {
        // Cleared only if the slot still points here, so an older screen closing after a newer one
        // opened does not wipe the newer one's link.
        if (redeemTalktimeActivity == this) {
            redeemTalktimeActivity = null;
        }
        super.onDestroy();
    }

    /**
     * The operators of this kind of bill, and the circles for phones, each behind a "Select"
     * entry at position 0.
     */
    NetworkInterface callBackOperators = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // The dialog is dismissed before the finishing check so it never outlives a closing
            // screen.
            dismissProgress();
            if (isFinishing()) {
                return;
            }
            try {
                ApiTalkTimeModel.GetTalkTimeOperatorsAndRegions data = result == null ? null
                        : gson.fromJson(result, ApiTalkTimeModel.GetTalkTimeOperatorsAndRegions.class);
                // A null body, a parse to null or any response code but 1 leaves the spinners
                // without an adapter, so their position is -1, selected() returns null and redeem
                // stops at "Please select operator".
                if (data == null || data.getResponseCode() != 1) {
                    new SnackbarHelper(rl_redeem_talktime, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                    return;
                }
                // Landline and DTH each have their own operator list and every other outlet uses
                // the phone operators; the circles are taken for any outlet, though only the phone
                // form shows them.
                operators = outletId == OUTLET_LANDLINE ? data.getLandline() : outletId == OUTLET_DTH ? data.getDTH() : data.getOperators();
                regions = data.getRegions();
                spinner_operator.setAdapter(spinnerAdapter("Select Operator", operators));
                spinner_region.setAdapter(spinnerAdapter("Select Circle", regions));
            } catch (Exception e) {
                e.printStackTrace();
                new SnackbarHelper(rl_redeem_talktime, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };

    /**
     * The option's limits and how-to text.
     */
    NetworkInterface callBackOptionDetails = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // Failure here is silent: the info text stays hidden and redeeming still works.
            if (result == null || isFinishing()) {
                return;
            }
            try {
                ApiRedemptionModel.GetRedeemOptionDetails data = gson.fromJson(result, ApiRedemptionModel.GetRedeemOptionDetails.class);
                if (data.getResponseCode() == 1 && data.getRedeemOptionDetails() != null) {
                    optionDetails = data.getRedeemOptionDetails();
                    // The how-to text is used whenever it is non-null and the note only otherwise;
                    // any HTML tags in it are rendered.
                    String info = optionDetails.getHowToRedeem() != null ? optionDetails.getHowToRedeem() : optionDetails.getNote();
                    if (info != null && !info.isEmpty()) {
                        tv_talktime_info.setText(Html.fromHtml(info));
                        tv_talktime_info.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Puts the prompt at position 0 and item i at position i + 1, the offset that selected()
     * undoes; a null list gives a spinner holding only the prompt.
     */
    private ArrayAdapter<String> spinnerAdapter(String prompt, List<TableOperatorRegion> items) {
        List<String> names = new ArrayList<>();
        names.add(prompt);
        if (items != null) {
            for (TableOperatorRegion item : items) {
                names.add(item.getName());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_text, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * The entry picked on a spinner built by spinnerAdapter, or null while it shows the prompt.
     */
    private TableOperatorRegion selected(Spinner spinner, List<TableOperatorRegion> items) {
        // For example, with three operators the spinner holds four rows: row 2 gives
        // operators.get(1), while row 0 (the prompt) or -1 (no adapter yet) gives null, and the
        // size check keeps a position past the list from throwing.
        int position = spinner.getSelectedItemPosition();
        return position > 0 && items != null && position <= items.size() ? items.get(position - 1) : null;
    }

    private void browsePlans() {
        TableOperatorRegion operator = selected(spinner_operator, operators);
        TableOperatorRegion region = selected(spinner_region, regions);
        // A phone plan list depends on both operator and circle, a DTH one only on the operator.
        if (operator == null || (outletId == OUTLET_PHONE && region == null)) {
            new SnackbarHelper(rl_redeem_talktime, outletId == OUTLET_PHONE ? "Please select operator and circle" : "Please select operator", SnackbarHelper.duration(0));
            return;
        }
        Intent intent = new Intent(context, RechargePlansActivity.class);
        // Ids go as strings, and regionId is empty for DTH, which has no circle.
        intent.putExtra("operatorId", "" + operator.getId());
        intent.putExtra("regionId", region != null ? "" + region.getId() : "");
        // The plans screen's subtitle: "operator , circle" for phones and the operator name alone
        // otherwise.
        intent.putExtra("secondTitle", region != null ? operator.getName() + " , " + region.getName() : operator.getName());
        // Tells RechargePlansActivity to list DTH plans (1) or phone plans (0).
        intent.putExtra("from", outletId == OUTLET_DTH ? 1 : 0);
        startActivity(intent);
    }

    /**
     * The plan picked on RechargePlansActivity fills the amount.
     */
    @Override
    public void updatePlan() {
        // RechargePlansActivity leaves the picked plan in StaticData.tableTopUps; when none is
        // there, the amount box keeps what was typed.
        if (StaticData.tableTopUps != null) {
            et_talktime_amount.setText("" + StaticData.tableTopUps.getPrice());
        }
    }

    private void redeem() {
        String number = et_talktime_number.getText().toString().trim();
        String amountText = et_talktime_amount.getText().toString().trim();
        TableOperatorRegion operator = selected(spinner_operator, operators);
        TableOperatorRegion region = selected(spinner_region, regions);

        // Phones need exactly ten characters after trimming, while a landline number or DTH
        // customer id only has to be non-empty. The checks run in form order and stop at the first
        // failure, so only one error shows at a time.
        if (outletId == OUTLET_PHONE ? number.length() != 10 : number.isEmpty()) {
            et_talktime_number.setError(outletId == OUTLET_PHONE ? "Please enter a valid 10 digit mobile number" : "Please enter the number");
            return;
        }
        if (operator == null) {
            new SnackbarHelper(rl_redeem_talktime, "Please select operator", SnackbarHelper.duration(0));
            return;
        }
        if (outletId == OUTLET_PHONE && region == null) {
            new SnackbarHelper(rl_redeem_talktime, "Please select circle", SnackbarHelper.duration(0));
            return;
        }
        int amount;
        try {
            // An empty box or non-integer text such as "99.5" throws here and is reported as a
            // missing amount.
            amount = Integer.parseInt(amountText);
        } catch (NumberFormatException e) {
            et_talktime_amount.setError("Please enter the amount");
            return;
        }
        if (!ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            new SnackbarHelper(rl_redeem_talktime, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            return;
        }

        // The payload differs by outlet: landline and phone send phoneNo, DTH sends the id as
        // accountNo, and only phones add a prepaid SIM type and the circle.
        TableRecharge recharge = new TableRecharge();
        recharge.setRedeemOptionId(redeemId);
        recharge.setAmount("" + amount);
        recharge.setOperator(topUp(operator));
        switch (outletId) {
            case OUTLET_LANDLINE:
                recharge.setType("landline");
                recharge.setPhoneNo(number);
                break;
            case OUTLET_DTH:
                recharge.setType("dth");
                recharge.setAccountNo(number);
                break;
            default:
                recharge.setType("phone");
                recharge.setPhoneNo(number);
                recharge.setSimType("prepaid");
                recharge.setRegion(topUp(region));
                break;
        }
        // The whole recharge goes as one JSON string in redeemData, next to the option id, which
        // the JSON also carries.
        Map<String, String> params = new HashMap<String, String>();
        params.put("redeemOptionId", redeemId);
        params.put("redeemData", gson.toJson(recharge));

        // The button stays disabled until callBackRedeem re-enables it, so a second tap cannot
        // post the same redemption while the first is in flight.
        btn_doRedeem.setEnabled(false);
        progressDialog = ProgressDialog.show(context, "", "Please wait", true);
        new RechargeApis(params, apiHeaderCall()).execute(RechargeApis.TALKTIME_CROWNS, callBackRedeem);
        // Logged when the request is sent, not when it succeeds, with a quantity of 1.
        LocalyticsHelper.postRedeemOptionBuyEvent(getIntent().getStringExtra("redeemOptionName"), getIntent().getStringExtra("redeemType"), "1", "" + amount, context);
    }

    /**
     * Only the id and name of the list entry go into the payload's operator or region.
     */
    private TableTopUps topUp(TableOperatorRegion item) {
        TableTopUps topUp = new TableTopUps();
        topUp.setId(item.getId());
        topUp.setName(item.getName());
        return topUp;
    }

    NetworkInterface callBackRedeem = new NetworkInterface() {
        @Override
        public void callback(String result) {
            dismissProgress();
            if (isFinishing()) {
                return;
            }
            // Re-enabled on every outcome that gets this far, so a failed attempt can be retried;
            // on success the done dialog covers the form anyway.
            btn_doRedeem.setEnabled(true);
            // The literal text "null" is treated like no body at all.
            if (result == null || result.equals("null")) {
                new SnackbarHelper(rl_redeem_talktime, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                return;
            }
            try {
                ApiTalkTimeModel.TalktimeWithCrowns data = gson.fromJson(result, ApiTalkTimeModel.TalktimeWithCrowns.class);
                if (data.getResponseCode() == 1) {
                    // Marks the redemption list for reload; then both balances drop by the
                    // server's totalAmount, so a totalCrown of "500" with 120 spent becomes "380".
                    StaticData.isRedemptionRefresh = true;
                    // The crowns spent come off the kept balances, as a voucher's redemption takes them.
                    StaticData.totalCrown = Integer.toString(Integer.parseInt(StaticData.totalCrown) - data.getRedemptionDetails().getTotalAmount());
                    StaticData.eligibleToRedeem -= data.getRedemptionDetails().getTotalAmount();
                    showDone(data.getRedemptionDetails());
                } else {
                    // Shows the server's own error text when it sends one.
                    new SnackbarHelper(rl_redeem_talktime, data.getErrorMessage() != null ? data.getErrorMessage()
                            : "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
                new SnackbarHelper(rl_redeem_talktime, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };

    /**
     * The server took the redemption: OK opens its details when the server offers them, or home.
     */
    private void showDone(final TableRedemption redemption) {
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        // Not cancelable, so back cannot close it and the user must tap OK, the only way on from
        // this screen.
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        text.setText(redemption.getMessage() != null ? redemption.getMessage() : "Your request is being processed.");
        // Reuses the two-button layout with its first button hidden.
        alert.findViewById(R.id.db_btn_button1).setVisibility(View.GONE);
        CrownitButton btnOk = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        btnOk.setText("OK");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                Intent intent;
                // A showDetails of 1 opens that redemption's details by its id; any other value
                // goes home.
                if (redemption.getShowDetails() == 1) {
                    intent = new Intent(context, RedemptionDetailsActivity.class);
                    intent.putExtra("redeemId", redemption.getId());
                } else {
                    StaticData.isHomeRefresh = true;
                    intent = new Intent(context, HomeActivity.class);
                    // CLEAR_TOP returns to an existing home screen and closes those above it
                    // rather than stacking a new one; isHomeRefresh asks home to reload.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Nulling the field makes a repeat call harmless; both callBackOperators and callBackRedeem
     * call this.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
