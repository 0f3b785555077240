/*
 * Runs the OTP step of an outlet check-in. It reads the outlet, bill image and location data from
 * intent extras, fills the screen, and lets the user request an OTP, type a 4-digit code and
 * verify it, or skip the OTP when the outlet allows that. Each network call opens the shared
 * progressDialog, and its NetworkInterface callback closes it. A successful verify calls
 * normalCheckinFlow(0), and a confirmed skip calls normalCheckinFlow(1). That method then opens
 * GiveExtraCrownToParentActivity, checks in directly through doCheckin, or opens
 * TagAndSplitActivity. setUpUI must run before anything that touches views or context.
 */
package com.syberia.crownit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.OutletStaffListAdapter;
import com.syberia.apis.UserApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.BaseModel;
import com.syberia.models.TableOutlets;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;

import java.util.HashMap;
import java.util.Map;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import org.json.JSONObject;

/**
 * Screen where the user verifies or skips the check-in OTP; it also listens for clicks on the skip
 * row, the verify row and, once the countdown ends, the resend label.
 */
public class Checkin_Otp_VerifyActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    private CrownitTextView tv_pay_outletname, tv_pay_outletaddress, tv_plus, tv_crowns_pay, tv_title, tv_subtextone, tv_noOfTickets, tv_subtexttwo, tv_enter_otp_txt,
            tv_otp_not_receivetext, tv_resend_otp;
    private EditText et_otp;
    private LinearLayout ll_skip_step, ll_verify_otp, ll_bottom_ui;

    private RelativeLayout ll_mainlayout, rl_skip_otp, rl_resend_otp;
    private TableOutlets outletData;
    private ApiCheckinModel.FullOutletData fullOutletData;
    private OutletStaffListAdapter mStaffAdapter;
    /**
     * Values copied from intent extras; most are only forwarded to the next screen or the check-in
     * request. mOutletData keeps the raw JSON string so it can be passed on unchanged.
     */
    private String latitude, longitude, mOutletData,macAddress, billImageName, billImagePath, crowns_claimed;
    private Context context;
    private RecyclerView rv_staff_number;
    private ProgressDialog progressDialog;

    private ImageView imageView4;
    /**
     * Starts at 1, is sent as retryCount with each resend request and goes up by one after each
     * successful send while it is below 5.
     */
    private int otpReSentCount = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin__otp__verify);

        // Must come before setSupportActionBar, because toolbar and context stay null until
        // setUpUI assigns them.
        setUpUI();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Bill Payment");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // getCallingActivity is non-null only when this screen was started for a result. A caller
        // from a different package makes the activity finish, but finish() does not return, so
        // onCreate still runs to the end.
        if (getCallingActivity() != null) {
            if (!getCallingActivity().getPackageName().equals("com.syberia.crownit")) {
                finish();
            }
        }

        Intent intent = getIntent();
        // Gson returns null for a missing extra, so callers must supply "outletData"; later lines
        // call methods on outletData without checking it.
        outletData = gson.fromJson(intent.getStringExtra("outletData"), TableOutlets.class);
        mOutletData = intent.getStringExtra("outletresult");
        latitude = intent.getStringExtra("lat");
        longitude = intent.getStringExtra("lon");
        macAddress = intent.getStringExtra("mac");
        billImageName = intent.getStringExtra("billImage");
        billImagePath = intent.getStringExtra("billPath");

        // The same "outletresult" JSON is parsed here into the typed model, while mOutletData
        // keeps the string form.
        fullOutletData = gson.fromJson(intent.getStringExtra("outletresult"), ApiCheckinModel.FullOutletData.class);
        crowns_claimed = intent.getStringExtra("crowns_claimed");

        if (getCallingActivity() != null) {
            if (!getCallingActivity().getPackageName().equals("com.syberia.crownit")) {
                finish();
            }
        }

        // The "show_send_otpDialog" extra is required here, because getStringExtra returns null
        // when it is absent and equalsIgnoreCase is then called on null.
        if (getIntent().getStringExtra("show_send_otpDialog").equalsIgnoreCase("yes")) {
            showSendOtpDialog();
        }

        // The resend label gets no listener here; it receives one only in the countdown's
        // onFinish, so resending is impossible for the first 30 seconds.
        ll_skip_step.setOnClickListener(this);
        ll_verify_otp.setOnClickListener(this);
        setUpData(outletData);

        // A skipOtp value of 1 shows the skip row; any other value hides it.
        if (outletData.getCheckinOtpDetails().getSkipOtp() == 1) {
            rl_skip_otp.setVisibility(View.VISIBLE);
        } else {
            rl_skip_otp.setVisibility(View.GONE);
        }

        et_otp.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning true for the Done key consumes the action even when the input is too
                // short, so no verify call is made and the key does nothing else.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // verify only once a full 4-digit OTP has been typed
                    if (getOtpInput(Checkin_Otp_VerifyActivity.this).getText().toString() != null && getOtpInput(Checkin_Otp_VerifyActivity.this).getText().toString().length() == 4) {
                        makeCalltoVerifyOTP(getOtpInput(Checkin_Otp_VerifyActivity.this).getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        // Runs once, for 30 s with 1 s ticks. For example, a tick at 29500 ms left shows 29500 /
        // 1000 = 29, as "29 sec". Resending does not restart this timer.
        new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {

                getResendOtpText(Checkin_Otp_VerifyActivity.this).setText("" + millisUntilFinished / 1000 + " sec");
            }

            public void onFinish() {
                getOtpNotReceiveText(Checkin_Otp_VerifyActivity.this).setText("Tap to resend the OTP.");
                getResendOtpText(Checkin_Otp_VerifyActivity.this).setText("Resend OTP");
                getResendOtpText(Checkin_Otp_VerifyActivity.this).setOnClickListener(Checkin_Otp_VerifyActivity.this);


            }
        }.start();
    }

    /**
     * Fills the header from the outlet model. Appending "" turns a null value into the text "null"
     * instead of throwing.
     */
    private void setUpData(final TableOutlets outlets) {

        tv_title.setText(outlets.getCheckinOtpDetails().getTitle() + "");
        tv_subtextone.setText(outlets.getCheckinOtpDetails().getSubtext1() + "");
        tv_subtexttwo.setText(outlets.getCheckinOtpDetails().getSubtext2() + "");
        tv_pay_outletname.setText(outlets.getName() + "");
        tv_pay_outletaddress.setText(outlets.getAddress() + "");
        // For example, crowns_claimed "20" is shown as "20%".
        tv_crowns_pay.setText(crowns_claimed + "%");

        // A lottery count of 3 shows "3x" along with the plus sign; a count of 0 hides both views.
        if (outlets.getLotteryCount() != 0) {
            tv_noOfTickets.setVisibility(View.VISIBLE);
            tv_noOfTickets.setText(outlets.getLotteryCount() + "x");
            tv_plus.setVisibility(View.VISIBLE);
        } else {
            tv_noOfTickets.setVisibility(View.GONE);
            tv_plus.setVisibility(View.GONE);
        }

        // Uses context, which is null until setUpUI has run.
        mStaffAdapter = new OutletStaffListAdapter(context, outlets.getCheckinOtpDetails().getOutletStaff());
        rv_staff_number.setAdapter(mStaffAdapter);


        // imageView4 is shown only when getPayByCrownit() returns exactly 1.
        if (outlets.getPayByCrownit() == 1) {
            imageView4.setVisibility(View.VISIBLE);
        } else {
            imageView4.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {

        // Views are dispatched by id. The verify row accepts exactly 4 characters, so an input of
        // 3 or 5 characters turns the hint red instead of making a call.
        switch (v.getId()) {
            case R.id.ll_skip_step:
                showWithoutOtpDialog();
                break;
            case R.id.ll_verify_otp:
                if (et_otp.getText().toString() != null && et_otp.getText().toString().length() == 4) {
                    makeCalltoVerifyOTP(et_otp.getText().toString());
                } else {
                    tv_enter_otp_txt.setText("Please enter correct OTP");
                    tv_enter_otp_txt.setTextColor(getResources().getColor(R.color.red));
                }
                break;

            // This case can only be reached after the countdown ends, because that is when the
            // listener is attached.
            case R.id.tv_resend_otp:
                makeCalltoSendotp();
                break;


        }

    }
    /**
     * Builds the form map for a direct check-in and hands it, with the bill image name and path,
     * to a new CheckinHelper; nothing from the helper is kept. It is called only from
     * normalCheckinFlow when the outlet does not allow tagging.
     */
    private void doCheckin(int skipOtp) {

        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Map map = new HashMap();

            // skipOtp 1 sends "1"; any other value, including 0, sends "0".
            if (skipOtp == 1) {
                map.put("skipCheckinOtp", "1");
            } else {
                map.put("skipCheckinOtp", "0");
            }
            map.put("outletId", String.valueOf(outletData.getId()));

            map.put("latitude", latitude);
            map.put("longitude", longitude);
            map.put("deviceId", sessionManager.getDeviceID());
            map.put("macAddress", macAddress);
            map.put("checkinFlow", getIntent().getStringExtra("checkinFlow"));
            map.put("billImageName", billImageName);
            map.put("billImageHash", sessionManager.getBillImageHashCode());
            // Reads a static field, so the caption is whatever an earlier screen left there; a
            // null caption is sent as the text "null".
            map.put("imageCaption", StaticData.imageCaption + "");
            // Taken from the intent extra, which defaults to 0, and not from outletData's lottery
            // count.
            map.put("lotteryCount", getIntent().getIntExtra("lotteryCount", 0) + "");
            // spinDealType is added only when the caller supplied it, so the server sees the key
            // only in that case.
            if (getIntent().hasExtra("spinDealType")) {
                map.put("spinDealType", getIntent().getStringExtra("spinDealType"));
            }
            // isMlmStatus mirrors the session's give-extra-crown flag as "1" or "0".
            if (sessionManager.getGiveExtraCrownToParent()) {
                map.put("isMlmStatus", "1");
            } else {
                map.put("isMlmStatus", "0");
            }

            // This path never tags anyone, so taggedData is sent empty.
            map.put("taggedData", "");

            new CheckinHelper(context, map, billImageName, billImagePath, true);


        } else
            new SnackbarHelper(ll_mainlayout, "We couldn't find an active internet connection. Please try again.", 0);
    }

    /**
     * Binds every view field and sets context. Later code depends on these references, so this
     * runs first in onCreate.
     */
    private void setUpUI() {

        context = Checkin_Otp_VerifyActivity.this;
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        tv_pay_outletname = findViewById(R.id.tv_pay_outletname);
        tv_pay_outletaddress = findViewById(R.id.tv_pay_outletaddress);
        tv_plus = findViewById(R.id.tv_plus);
        tv_crowns_pay = findViewById(R.id.tv_crowns_pay);
        tv_title = (CrownitTextView) findViewById(R.id.tv_title);
        tv_subtextone = findViewById(R.id.tv_subtextone);
        et_otp = findViewById(R.id.et_otp);
        ll_verify_otp = findViewById(R.id.ll_verify_otp);
        ll_skip_step = findViewById(R.id.ll_skip_step);
        ll_bottom_ui = findViewById(R.id.ll_bottom_ui);
        rv_staff_number = findViewById(R.id.rv_staff_number);
        ll_mainlayout = findViewById(R.id.ll_mainlayout);
        tv_resend_otp = findViewById(R.id.tv_resend_otp);
        rl_resend_otp = findViewById(R.id.rl_resend_otp);
        rl_skip_otp = findViewById(R.id.rl_skip_otp);
        tv_otp_not_receivetext = findViewById(R.id.tv_otp_not_receivetext);
        tv_subtexttwo = findViewById(R.id.tv_subtexttwo);
        tv_noOfTickets = findViewById(R.id.tv_noOfTickets);
        tv_crowns_pay = findViewById(R.id.tv_crowns_pay);
        tv_enter_otp_txt = findViewById(R.id.tv_enter_otp_txt);
        imageView4 = findViewById(R.id.imageView4);
        // The RecyclerView lays out nothing until it has a layout manager; this one lists the
        // staff entries vertically.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_staff_number.setLayoutManager(mLayoutManager);
    }

    /**
     * The static accessors below take an activity instance and read or write its fields directly.
     * The anonymous listeners and callbacks in this class reach state through them.
     */
    public static EditText getOtpInput(Checkin_Otp_VerifyActivity mActivity) {
        return mActivity.et_otp;
    }


    /**
     * A dialog that cannot be cancelled and closes only through its button; the send-OTP callback
     * uses it to report the remaining attempts.
     */
    private void showMessageDialog(String s) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message_otp);
        dialog.setCancelable(false);
        CrownitTextView tv_msg = dialog.findViewById(R.id.tv_msg);
        tv_msg.setText(s);

        CrownitButton btn_submit = (CrownitButton) dialog.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Full-screen, transparent dialog that offers to send the OTP and, when allowed, to skip it.
     * It returns early if setUpUI has not yet set context.
     */
    private void showSendOtpDialog() {

        if (context == null) {
            return;
        }
        //initialising the dialog
        final Dialog sendOtpDialog = new Dialog(context);
        sendOtpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sendOtpDialog.setContentView(R.layout.dialog_send_otp_mvp);
        sendOtpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        sendOtpDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        sendOtpDialog.getWindow().getAttributes().windowAnimations = R.style.GameSlideAnim;


        TextView tv_txt_instruction = sendOtpDialog.findViewById(R.id.tv_txt_instruction);
        CrownitTextView tv_send_otp = sendOtpDialog.findViewById(R.id.tv_send_otp);

        // The instruction text is given as HTML and rendered with HtmlSpanner; when it is absent,
        // the layout's default text stays.
        if (outletData != null && outletData.getPayAtOutletInstructionsText() != null) {
            HtmlSpanner htmlSpanner = new HtmlSpanner();
            tv_txt_instruction.setText(htmlSpanner.fromHtml("" + outletData.getPayAtOutletInstructionsText() + ""));
        }

        CrownitTextView tv_plus = sendOtpDialog.findViewById(R.id.tv_plus_txt);
        CrownitTextView tv_skip_step = sendOtpDialog.findViewById(R.id.tv_skip_step);


        CrownitTextView tv_ticket_count = sendOtpDialog.findViewById(R.id.tv_ticket_count);
        CrownitTextView tv_crowns = sendOtpDialog.findViewById(R.id.tv_crowns);
        tv_crowns.setText(crowns_claimed + "%");


        // A skipOtp of 0 hides the skip option; any other value shows it, which matches the rule
        // used for rl_skip_otp in onCreate.
        if (outletData.getCheckinOtpDetails().getSkipOtp() == 0) {
            tv_skip_step.setVisibility(View.GONE);
        } else {
            tv_skip_step.setVisibility(View.VISIBLE);
        }

        if (outletData.getLotteryCount() != 0) {
            tv_ticket_count.setVisibility(View.VISIBLE);
            tv_ticket_count.setText(outletData.getLotteryCount() + "x");
            tv_plus.setVisibility(View.VISIBLE);
        } else {
            tv_ticket_count.setVisibility(View.GONE);
            tv_plus.setVisibility(View.GONE);
        }
        // Sending starts the OTP request, which also uses up one of the counted attempts, and then
        // closes the dialog.
        tv_send_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerSendOtp(Checkin_Otp_VerifyActivity.this);
                sendOtpDialog.dismiss();
            }
        });

        // Skipping opens the confirmation dialog rather than checking in straight away.
        tv_skip_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWithoutOtpDialog(Checkin_Otp_VerifyActivity.this);
                sendOtpDialog.dismiss();
            }
        });
        //showing the dialog
        sendOtpDialog.show();
    }

    /**
     * Confirmation dialog for checking in without an OTP. Back reopens the send-OTP dialog, and
     * proceed runs normalCheckinFlow(1).
     */
    private void showWithoutOtpDialog() {


        if (context == null) {
            return;
        }
        //initialising the dialog
        final Dialog withoutOtpDialog = new Dialog(context);
        withoutOtpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        withoutOtpDialog.setContentView(R.layout.dialog_without_otp_mvp);
        withoutOtpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        withoutOtpDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        CrownitTextView tv_back = withoutOtpDialog.findViewById(R.id.tv_back);
        CrownitTextView tv_proceed = withoutOtpDialog.findViewById(R.id.tv_proceed);

        CrownitTextView tv_ticket_count = withoutOtpDialog.findViewById(R.id.tv_ticket_count);
        TextView tv_crowns = withoutOtpDialog.findViewById(R.id.tv_crowns);
        TextView tv_earn_only_msg = withoutOtpDialog.findViewById(R.id.tv_earn_only_msg);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSendOtpDialog(Checkin_Otp_VerifyActivity.this);
                withoutOtpDialog.dismiss();
            }
        });


        // A lottery count of 2 gives "You will earn only 2 weekly rush ticket...". The crowns view
        // is set to " 0 " only when the count is 0; otherwise it keeps its layout text.
        if (outletData.getLotteryCount() != 0) {
            tv_ticket_count.setVisibility(View.VISIBLE);
            tv_ticket_count.setText(outletData.getLotteryCount() + "x");
            tv_earn_only_msg.setText("You will earn only " + outletData.getLotteryCount() + " weekly rush\nticket if you check-in without an OTP");
        } else {
            tv_earn_only_msg.setText("You will not earn anything \n if you check-in without an OTP.");
            tv_ticket_count.setVisibility(View.GONE);
            tv_crowns.setText(" 0 ");
        }


        tv_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is dismissed before the flow starts, because the flow may open
                // another activity.
                withoutOtpDialog.dismiss();
                normalCheckinFlow(1);


            }
        });
        //showing the dialog
        withoutOtpDialog.show();
    }

    /**
     * Requests an OTP, with retryCount set to the current attempt number and the outlet id as
     * extraId. When offline it only shows a snackbar and opens no progress dialog, so the callback
     * has nothing to close.
     */
    private void makeCalltoSendotp() {
        if (ConnectionDetector.getInstance(Checkin_Otp_VerifyActivity.this).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(context, "", "Please wait...", true);
            HashMap map = new HashMap();
            map.put("type", "checkin");
            map.put("retryCount", otpReSentCount + "");
            map.put("extraId", outletData.getId() + "");
            map.put("userId", sessionManager.getUserId());

            new UserApis(map, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.SEND_OTP, callsendotp);

        } else {
            new SnackbarHelper(ll_mainlayout, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
        }
    }


    /**
     * Handles the send-OTP reply. The counter starts at 1, so successful sends show "4", "3", "2"
     * and "1 attempts remaining" while it rises to 5. The next send shows "0 attempts remaining",
     * changes the label text and hides the resend option.
     */
    NetworkInterface callsendotp = new NetworkInterface() {
        @Override
        public void callback(String result) {

            if (getProgressDialog(Checkin_Otp_VerifyActivity.this) != null)
                getProgressDialog(Checkin_Otp_VerifyActivity.this).dismiss();

            // A null result and the literal string "null" are both treated as a failed call.
            if (result != null && !result.equals("null")) {
                try {
                    BaseModel baseModel = gson.fromJson(result, BaseModel.class);
                    // Codes other than 0 and 1 fall through with no visible effect.
                    switch (baseModel.getResponseCode()) {
                        case 0:
                            ConnectionErrorHelper.showSomethingWrongDialog(Checkin_Otp_VerifyActivity.this, true, "Bill Payment");
                            break;

                        case 1:

                            if (getOtpResentCount(Checkin_Otp_VerifyActivity.this) >= 5) {
                                displayMessageDialog(Checkin_Otp_VerifyActivity.this, "" + (5 - getOtpResentCount(Checkin_Otp_VerifyActivity.this)) + " attempts remaining.");
                                getOtpNotReceiveText(Checkin_Otp_VerifyActivity.this).setText("You have used all your attempts to generate OTP.");
                                getResendOtpText(Checkin_Otp_VerifyActivity.this).setVisibility(View.GONE);
                            } else {
                                displayMessageDialog(Checkin_Otp_VerifyActivity.this, "" + (5 - getOtpResentCount(Checkin_Otp_VerifyActivity.this)) + " attempts remaining.");
                                setOtpResentCount(Checkin_Otp_VerifyActivity.this, getOtpResentCount(Checkin_Otp_VerifyActivity.this) + 1);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    CrashlyticsHelper.logExcption(e);

                    ConnectionErrorHelper.showSomethingWrongDialog(Checkin_Otp_VerifyActivity.this, true, "Bill Payment");
                }
            } else {
                ConnectionErrorHelper.showSomethingWrongDialog(Checkin_Otp_VerifyActivity.this, true, "Bill Payment");
            }
        }
    };

    public static int getOtpResentCount(Checkin_Otp_VerifyActivity mActivity) {
        return mActivity.otpReSentCount;
    }

    public static ProgressDialog getProgressDialog(Checkin_Otp_VerifyActivity mActivity) {
        return mActivity.progressDialog;
    }

    public static CrownitTextView getOtpNotReceiveText(Checkin_Otp_VerifyActivity mActivity) {
        return mActivity.tv_otp_not_receivetext;
    }

    public static CrownitTextView getResendOtpText(Checkin_Otp_VerifyActivity mActivity) {
        return mActivity.tv_resend_otp;
    }

    public static void setOtpResentCount(Checkin_Otp_VerifyActivity mActivity, int otpReSentCount) {
        mActivity.otpReSentCount = otpReSentCount;
    }

    /**
     * Verifies a code that callers have already limited to 4 characters, and also sends the stored
     * GCM key. When offline it shows a snackbar and makes no request.
     */
    public void makeCalltoVerifyOTP(String OTPcode) {
        if (ConnectionDetector.getInstance(Checkin_Otp_VerifyActivity.this).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(context, "", "Please wait...", true);
            HashMap map = new HashMap();
            map.put("type", "checkin");
            map.put("extraId", outletData.getId() + "");
            map.put("userId", sessionManager.getUserId());
            map.put("code", OTPcode);
            map.put("gcmId", sessionManager.getSavedUserGCMKey());
            new UserApis(map, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.VERIFY_OTP, callverfyotp);

        } else {
            new SnackbarHelper(ll_mainlayout, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
        }
    }

    /**
     * Handles the verify reply by reading "responseCode" and then "result" from the raw JSON.
     * Without a "result" key, getInt throws, and the catch block shows the error dialog.
     */
    NetworkInterface callverfyotp = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (getProgressDialog(Checkin_Otp_VerifyActivity.this) != null)
                getProgressDialog(Checkin_Otp_VerifyActivity.this).dismiss();

            if (result != null && !result.equals("null")) {
                try {
                    BaseModel baseModel = gson.fromJson(result, BaseModel.class);
                    JSONObject jsonObject = new JSONObject(result);
                    switch (jsonObject.getInt("responseCode")) {
                        case 0:
                            ConnectionErrorHelper.showSomethingWrongDialog(Checkin_Otp_VerifyActivity.this, true, "Bill Payment");
                            break;

                        case 1:

                            // A result of 0 marks the code as wrong in red. A result of 1
                            // continues the check-in with skipOtp 0.
                            switch (jsonObject.getInt("result")) {
                                case 0:
                                    getEnterOtpText(Checkin_Otp_VerifyActivity.this).setText("Please enter correct OTP");
                                    getEnterOtpText(Checkin_Otp_VerifyActivity.this).setTextColor(getResources().getColor(R.color.red));
                                    break;
                                case 1:
                                    normalCheckinFlow(0);
                                    break;
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    ConnectionErrorHelper.showSomethingWrongDialog(Checkin_Otp_VerifyActivity.this, true, "Bill Payment");
                }
            } else {
                ConnectionErrorHelper.showSomethingWrongDialog(Checkin_Otp_VerifyActivity.this, true, "Bill Payment");
            }
        }
    };

    public static CrownitTextView getEnterOtpText(Checkin_Otp_VerifyActivity mActivity) {
        return mActivity.tv_enter_otp_txt;
    }

    /**
     * Routes a check-in after the OTP step. A user with a referrer whose extra-crown flag is off
     * goes to GiveExtraCrownToParentActivity. An outlet that does not allow tagging checks in
     * directly. Every other case opens TagAndSplitActivity.
     */
    public void normalCheckinFlow(int skipOtp) {
        sessionManager.setMVPFeedbacktype(3);

        boolean isHavingReferrer = false;
        boolean isGiveCrownToParent = false;

        // If reading the session throws, both flags stay false, so the referrer branch is skipped.
        try {
            String refferal = sessionManager.getIsUserHavingReferrer();
            if (refferal != null && refferal.equalsIgnoreCase("1")) {
                isHavingReferrer = true;
            }
            isGiveCrownToParent = sessionManager.getGiveExtraCrownToParent();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The outlet with id 27699 never takes the referrer branch, even when the other conditions
        // hold.
        if (isHavingReferrer && !isGiveCrownToParent && outletData.getId() != 27699) {
            if (getCallingActivity() != null) {
                if (!getCallingActivity().getPackageName().equals("com.syberia.crownit")) {
                    finish();
                }
            }

            // This intent does not forward "Case", "categoryName" or "outletresult", which the
            // tag-and-split intent does.
            Intent intent1 = new Intent(getApplicationContext(), GiveExtraCrownToParentActivity.class);
            intent1.putExtra("billImage", billImageName);
            intent1.putExtra("billPath", billImagePath);
            intent1.putExtra("lat", latitude);
            intent1.putExtra("lon", longitude);
            intent1.putExtra("checkinFlow", getIntent().getStringExtra("checkinFlow"));
            intent1.putExtra("mac", macAddress);
            intent1.putExtra("isMvp", getIntent().getBooleanExtra("isMvp", false));
            if (getCallingActivity() != null) {
                if (!getCallingActivity().getPackageName().equals("com.syberia.crownit")) {
                    finish();
                }
            }
            // skipCheckinOtp is the String "1" or "0", as for TagAndSplitActivity.
            if (skipOtp == 1) {
                intent1.putExtra("skipCheckinOtp", "1");
            } else {
                intent1.putExtra("skipCheckinOtp", "0");
            }
            if (getIntent().hasExtra("spinDealType")) {
                intent1.putExtra("spinDealType", getIntent().getStringExtra("spinDealType"));
            }

            intent1.putExtra("outletData", gson.toJson(outletData));
            startActivity(intent1);
        } else if (outletData.getIsTaggingAllowed() == 0) {
            doCheckin(skipOtp);
        } else {

            Intent intent = new Intent(getApplicationContext(), TagAndSplitActivity.class);
            intent.putExtra("billImage", billImageName);
            // TagAndSplitActivity is always started with Case "1" from this screen.
            intent.putExtra("Case", "1");
            intent.putExtra("categoryName", getIntent().getStringExtra("categoryName"));
            intent.putExtra("billPath", billImagePath);
            intent.putExtra("lat", latitude);
            intent.putExtra("lon", longitude);
            intent.putExtra("isMvp", getIntent().getBooleanExtra("isMvp", false));

            intent.putExtra("mac", macAddress);
            intent.putExtra("checkinFlow", getIntent().getStringExtra("checkinFlow"));
            if (getIntent().hasExtra("spinDealType")) {
                intent.putExtra("spinDealType", getIntent().getStringExtra("spinDealType"));
            }


            if (skipOtp == 1) {
                intent.putExtra("skipCheckinOtp", "1");
            } else {
                intent.putExtra("skipCheckinOtp", "0");
            }

            // Forwards the raw outlet JSON unchanged, along with a fresh serialization of
            // outletData.
            intent.putExtra("outletresult", mOutletData);
            intent.putExtra("outletData", gson.toJson(outletData));
            startActivity(intent);
        }
    }
    /**
     * These static wrappers let the anonymous listeners call private instance methods through an
     * explicit activity reference.
     */
    public static void triggerSendOtp(Checkin_Otp_VerifyActivity checkin_otp_verifyActivity) {
        checkin_otp_verifyActivity.makeCalltoSendotp();
    }

    public static void displayMessageDialog(Checkin_Otp_VerifyActivity checkin_otp_verifyActivity, String s) {
        checkin_otp_verifyActivity.showMessageDialog(s);
    }

    public static void openSendOtpDialog(Checkin_Otp_VerifyActivity checkin_otp_verifyActivity) {
        checkin_otp_verifyActivity.showSendOtpDialog();
    }

    public static void openWithoutOtpDialog(Checkin_Otp_VerifyActivity checkin_otp_verifyActivity) {
        checkin_otp_verifyActivity.showWithoutOtpDialog();
    }

}
