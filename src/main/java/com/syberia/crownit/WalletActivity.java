/*
 * Runs the wallet screen, which shows the user's balance and lets them load money into it. On
 * start and on each resume it fetches the balance, and callBackWalletBalance fills in the balance
 * text and turns on the add button. Preset buttons add fixed sums to the amount box, and a text
 * watcher switches those buttons off when they would push the total past the cap. The add button
 * checks the amount and then posts it to the credit API, whose callback opens a payment screen, or
 * it first asks for OTP verification when the user is not yet registered. The result of a payment
 * comes back through the static payment field, which onResume reads once and then clears.
 */
package com.syberia.crownit;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.syberia.apis.WalletApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.WalletOTPDialog;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiWalletModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;

import java.util.HashMap;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class WalletActivity extends BaseActivity implements View.OnClickListener, WalletOTPDialog.OtpCallback {

    private WalletActivity instance;

    private ImageView iv_wallet_statement;
    private CrownitTextView toolbar_title;

    private CrownitEditText edt_amt;

    private CrownitTextView tv_wallet_balance;
    private CrownitTextView tv_amt_50, tv_amt_100, tv_amt_150;
    private CrownitTextView tv_add_amt, tv_payment_message;
    private CrownitTextView tv_t_n_c;

    private String TAG = WalletActivity.class.getSimpleName();
    private SessionManager sessionManager;
    /**
     * Set only by a balance response with response code 1 that reports the user as registered;
     * while false, the add button opens the OTP dialog instead of posting an amount.
     */
    private boolean userRegistered = false;
    /**
     * The last parsed balance response; callBackWalletBalance overwrites it on every reply that
     * parses.
     */
    private ApiWalletModel.WalletDetails data;
    /**
     * Payment result read by onResume: "success" shows a confirmation, any other non-empty value
     * shows a failure, and empty means there is nothing to report. It is public and static, so it
     * can be set before this activity resumes.
     */
    public static String payment = "";

    private ProgressBar progress_balance;
    private int amount;
    private RelativeLayout rl_main_wallet;
    /**
     * Progress dialog shown while a credit request is running; either callback cancels it and sets
     * it back to null if it is still showing.
     */
    private ProgressDialog pdHCSL;
    /**
     * True when the profile is judged incomplete, which makes onCreate show the dialog that sends
     * the user to the profile screen.
     */
    private boolean showDia = false;
    /**
     * Handles the credit API reply. It always closes the progress dialog first, so it never stays
     * on screen after a reply, and then reacts to the response code.
     */
    private NetworkInterface callBackWalletCredit = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (pdHCSL != null && pdHCSL.isShowing()) {
                pdHCSL.cancel();
                pdHCSL = null;
            }
            if (result != null && !result.equals("null")) {
                try {
                    ApiWalletModel.WalletCredit data = gson.fromJson(result, ApiWalletModel.WalletCredit.class);

                    // Code 0 shows the server's error message; code 1 opens the payment screen
                    // with the returned URL. Any other code does nothing beyond closing the
                    // dialog.
                    switch (data.getResponseCode()) {
                        case 0:
                            SnackbarHelper helper = new SnackbarHelper(rl_main_wallet, data.getErrorMessage(), SnackbarHelper.duration(0));
                            break;
                        case 1:
                            Intent b = new Intent(instance, WalletPaymentActivity.class);
                            b.putExtra("action_content", data.getUrl());
                            startActivity(b);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    SnackbarHelper helper = new SnackbarHelper(rl_main_wallet, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }

            } else {
                SnackbarHelper helper = new SnackbarHelper(rl_main_wallet, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }

        }
    };

    /**
     * Handles the balance API reply. Whatever the outcome, it hides the progress bar and shows the
     * balance text, undoing what getWalletBalance hid before the request.
     */
    private NetworkInterface callBackWalletBalance = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (pdHCSL != null && pdHCSL.isShowing()) {
                pdHCSL.cancel();
                pdHCSL = null;
            }
            progress_balance.setVisibility(View.GONE);
            if (result != null && !result.equals("null")) {
                try {
                    data = gson.fromJson(result, ApiWalletModel.WalletDetails.class);
                    switch (data.getResponseCode()) {
                        case 0:
                            SnackbarHelper helper = new SnackbarHelper(rl_main_wallet, data.getErrorMessage(), SnackbarHelper.duration(0));
                            break;
                        case 1:
                            // If the OTP dialog was opened from the add button, fromCallBack is
                            // still true. Once the user is reported as registered, the flag is
                            // cleared and the add click is replayed, so the user's request goes
                            // through without a second tap.
                            if (data.getWalletDetails().getIsUserRegistered() == 1) {
                                userRegistered = true;
                                if (fromCallBack) {
                                    fromCallBack = false;
                                    onClick(tv_add_amt);
                                }
                            }
                            tv_wallet_balance.setText("" + data.getWalletDetails().getBalance());
                            // The add button gets its listener only here, so it does nothing until
                            // a balance reply with code 1 has arrived.
                            tv_add_amt.setOnClickListener(instance);

                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SnackbarHelper helper = new SnackbarHelper(rl_main_wallet, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }

            } else {
                SnackbarHelper helper = new SnackbarHelper(rl_main_wallet, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
            tv_wallet_balance.setVisibility(View.VISIBLE);

        }
    };

    /**
     * Set when the OTP dialog is opened from the add button. It tells the next registered balance
     * reply to replay that click.
     */
    private boolean fromCallBack = false;

    /**
     * Logs an analytics event, then, if a connection is found, shows a cancelable progress dialog
     * and posts the amount as a string under the "amount" key. The reply goes to
     * callBackWalletCredit.
     */
    private void addAmountToWallet(int amount) {
        LocalyticsHelper.postAddAmountEvent("" + amount, this);

        ConnectionDetector cd = ConnectionDetector.getInstance(instance);

        if (cd.isConnectingToInternet()) {
            pdHCSL = ProgressDialog.show(instance, "", "Loading...", true);
            pdHCSL.setCancelable(true);
            HashMap<String, String> wallet = new HashMap<String, String>();
            wallet.put("amount", "" + amount);
            WalletApis walletApis = new WalletApis(wallet, apiHeaderCall());
            walletApis.execute(WalletApis.WALLET_CREDIT, callBackWalletCredit);
        } else {
            SnackbarHelper helper = new SnackbarHelper(rl_main_wallet, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    private void setUpView() {
        // Padding of the amount buttons, converted from dp to px
        final float scale = getResources().getDisplayMetrics().density;
        // Turns dp into px by multiplying by the screen density and adding 0.5 to round; at a
        // density of 2.0, 7 dp gives 14.5, which becomes 14 px.
        final int topbottompadding = (int) (7 * scale + 0.5f);
        final int leftrightpadding = (int) (10 * scale + 0.5f);

        tv_amt_50 = (CrownitTextView) findViewById(R.id.tv_amt_50);
        tv_amt_100 = (CrownitTextView) findViewById(R.id.tv_amt_100);
        tv_amt_150 = (CrownitTextView) findViewById(R.id.tv_amt_150);
        tv_t_n_c = (CrownitTextView) findViewById(R.id.tv_t_n_c);

        tv_amt_50.setPadding(leftrightpadding, topbottompadding, leftrightpadding, topbottompadding);
        tv_amt_100.setPadding(leftrightpadding, topbottompadding, leftrightpadding, topbottompadding);
        tv_amt_150.setPadding(leftrightpadding, topbottompadding, leftrightpadding, topbottompadding);

        // The click listeners here use instance, so onCreate has to set instance before it calls
        // this method, or each listener would be null.
        tv_t_n_c.setOnClickListener(instance);

        progress_balance = (ProgressBar) findViewById(R.id.progress_balance);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText("Rewards Wallet");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_payment_message = (CrownitTextView) findViewById(R.id.tv_payment_message);
        edt_amt = (CrownitEditText) findViewById(R.id.edt_amt);

        tv_wallet_balance = (CrownitTextView) findViewById(R.id.tv_wallet_balance);
        iv_wallet_statement = (ImageView) findViewById(R.id.iv_wallet_statement);
        iv_wallet_statement.setOnClickListener(instance);
        tv_add_amt = (CrownitTextView) findViewById(R.id.tv_add_amt);

        // The balance text stays hidden until the first balance reply makes it visible.
        tv_wallet_balance.setVisibility(View.GONE);

        tv_payment_message.setOnClickListener(instance);
        tv_amt_50.setOnClickListener(instance);
        tv_amt_100.setOnClickListener(instance);
        tv_amt_150.setOnClickListener(instance);

        // Turns off any preset button whose step would take the typed amount past 9999. The steps
        // are 500 for tv_amt_150, 200 for tv_amt_100 and 100 for tv_amt_50.
        edt_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() != 0) {
                    // The checks run in order, and each later check can turn off buttons that an
                    // earlier check turned on. For example, at 9850 the gap is 149: the first
                    // check turns off tv_amt_150, the second turns off tv_amt_100 and tv_amt_150,
                    // and the third leaves tv_amt_50 on because 149 is not below 100.
                    if (9999 - Long.parseLong(s.toString()) < 500) {
                        tv_amt_150.setBackgroundResource(R.drawable.radio_btn_drawable_unselected);
                        tv_amt_150.setOnClickListener(null);
                    } else {
                        tv_amt_150.setBackgroundResource(R.drawable.radio_btn_drawable_selected);
                        tv_amt_150.setOnClickListener(instance);
                    }
                    if (9999 - Long.parseLong(s.toString()) < 200) {
                        tv_amt_100.setBackgroundResource(R.drawable.radio_btn_drawable_unselected);
                        tv_amt_150.setBackgroundResource(R.drawable.radio_btn_drawable_unselected);
                        tv_amt_150.setOnClickListener(null);
                        tv_amt_100.setOnClickListener(null);
                    } else {
                        tv_amt_100.setBackgroundResource(R.drawable.radio_btn_drawable_selected);
                        tv_amt_100.setOnClickListener(instance);
                    }
                    if (9999 - Long.parseLong(s.toString()) < 100) {
                        tv_amt_50.setBackgroundResource(R.drawable.radio_btn_drawable_unselected);
                        tv_amt_100.setBackgroundResource(R.drawable.radio_btn_drawable_unselected);
                        tv_amt_150.setBackgroundResource(R.drawable.radio_btn_drawable_unselected);
                        tv_amt_150.setOnClickListener(null);
                        tv_amt_100.setOnClickListener(null);
                        tv_amt_50.setOnClickListener(null);
                    } else {
                        tv_amt_50.setBackgroundResource(R.drawable.radio_btn_drawable_selected);
                        tv_amt_50.setOnClickListener(instance);
                    }
                    // The padding is set again because a new background drawable can replace the
                    // padding a view had before.
                    tv_amt_50.setPadding(leftrightpadding, topbottompadding, leftrightpadding, topbottompadding);
                    tv_amt_100.setPadding(leftrightpadding, topbottompadding, leftrightpadding, topbottompadding);
                    tv_amt_150.setPadding(leftrightpadding, topbottompadding, leftrightpadding, topbottompadding);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Keeps the soft keyboard hidden when the screen opens, rather than bringing it up for the
        // amount box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        getWalletBalance();
    }

    /**
     * Opens the OTP dialog with this activity as its listener. It sets fromCallBack first, so a
     * later registered balance reply completes the add that started this.
     */
    public void getOtpForVerification() {

        fromCallBack = true;
        FragmentManager fm = getFragmentManager();
        WalletOTPDialog walletOTPDialog = new WalletOTPDialog();
        walletOTPDialog.setOTPListner(instance);
        walletOTPDialog.show(fm, "walletOtp");
    }

    /**
     * Shows the progress bar and hides the balance text, then requests the balance with no
     * parameters. callBackWalletBalance reverses both changes. Without a connection it shows only
     * a snackbar, so the balance stays as it was before.
     */
    @Override
    public void getWalletBalance() {
        ConnectionDetector cd = ConnectionDetector.getInstance(instance);
        if (cd.isConnectingToInternet()) {
            progress_balance.setVisibility(View.VISIBLE);
            tv_wallet_balance.setVisibility(View.GONE);
            WalletApis walletApis = new WalletApis(null, apiHeaderCall());
            walletApis.execute(WalletApis.WALLET_BALANCE, callBackWalletBalance);
        } else {
            SnackbarHelper helper = new SnackbarHelper(rl_main_wallet, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    /**
     * Shows a non-cancelable dialog with the HTML body and a single Ok button. That button opens
     * the profile screen and finishes this activity, so the user cannot stay on the wallet screen
     * from this dialog.
     */
    public void initDialog(String body_text) {

        final Dialog alert = new Dialog(instance, R.style.DialogSlideAnim);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setCancelable(false);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!alert.isShowing()) {
            alert.show();
        }

        CrownitTextView textView = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTextSize(14);

        HtmlSpanner htmlSpanner = new HtmlSpanner();
        // The body text is parsed as HTML, so markup in body_text is rendered as styled text
        // rather than shown raw.
        CharSequence sequence = htmlSpanner.fromHtml(body_text);
        textView.setText(sequence);

        CrownitButton button1 = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton button2 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);

        button1.setText("Ok");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent a = new Intent(instance, ProfileActivityMaterial.class);
                startActivity(a);
                finish();
                alert.cancel();
            }
        });
        // The layout has two buttons; only the first one is used here.
        button2.setVisibility(View.GONE);

    }

    /**
     * Uses the same dialog layout as initDialog, but its Ok button only closes the dialog and
     * leaves the user on this screen.
     */
    public void initDialogGuidelines(String body_text) {

        final Dialog alert = new Dialog(instance, R.style.DialogSlideAnim);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setCancelable(false);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!alert.isShowing()) {
            alert.show();
        }

        CrownitTextView textView = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTextSize(14);

        HtmlSpanner htmlSpanner = new HtmlSpanner();
        CharSequence sequence = htmlSpanner.fromHtml(body_text);
        textView.setText(sequence);

        CrownitButton button1 = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton button2 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);

        button1.setText("Ok");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
        button2.setVisibility(View.GONE);
    }

    /**
     * Sends the screen-exit analytics event after the default back handling, then finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LocalyticsHelper.postScreenExitEvent("Wallet", this);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The amount must be non-empty, at least 100 and below 10000 before it is posted. For
            // example, 250 is posted; 10000 or more opens the guidelines dialog; 50 shows the
            // range snackbar. An unregistered user is sent to OTP verification before any of these
            // checks.
            case R.id.tv_add_amt:
                if (userRegistered) {
                    if (!edt_amt.getText().toString().equalsIgnoreCase("")) {

                        if (Long.parseLong(edt_amt.getText().toString()) >= 100) {
                            if (Long.parseLong(edt_amt.getText().toString()) < 10000) {
                                addAmountToWallet(Integer.parseInt(edt_amt.getText().toString()));
                            } else {
                                initDialogGuidelines("According to the RBI guidelines, you can only load Rs. 10,000 in the wallet each month.");
                            }
                        } else {
                            SnackbarHelper helper = new SnackbarHelper(rl_main_wallet, "Please enter valid amount between 100 & 10000", SnackbarHelper.duration(1));
                        }
                    } else {
                        SnackbarHelper helper = new SnackbarHelper(rl_main_wallet, "Please enter valid amount", SnackbarHelper.duration(1));
                    }

                } else {
                    getOtpForVerification();
                }
                break;

            // Each preset button adds a fixed step to the current amount, or fills that step in
            // when the box is empty. tv_amt_50 adds 100, tv_amt_100 adds 200 and tv_amt_150 adds
            // 500. A sum that would reach 10000 is refused, so 9800 plus 200 shows the limit
            // snackbar and leaves the box at 9800.
            case R.id.tv_amt_50:
                if (edt_amt.getText().toString().isEmpty()) {
                    edt_amt.setText("100");
                } else {
                    if ((Integer.parseInt(edt_amt.getText().toString()) + 100) < 10000)
                        edt_amt.setText("" + (Integer.parseInt(edt_amt.getText().toString()) + 100));
                    else {
                        SnackbarHelper helper = new SnackbarHelper(rl_main_wallet, "You have reached the maximum amount limit", SnackbarHelper.duration(1));
                    }
                }
                break;
            case R.id.tv_amt_100:
                if (edt_amt.getText().toString().isEmpty()) {
                    edt_amt.setText("200");
                } else {
                    if ((Integer.parseInt(edt_amt.getText().toString()) + 200) < 10000)
                        edt_amt.setText("" + (Integer.parseInt(edt_amt.getText().toString()) + 200));
                    else {
                        SnackbarHelper helper = new SnackbarHelper(rl_main_wallet, "You have reached the maximum amount limit", SnackbarHelper.duration(1));
                    }
                }
                break;
            case R.id.tv_amt_150:
                if (edt_amt.getText().toString().isEmpty()) {
                    edt_amt.setText("500");
                } else {
                    if ((Integer.parseInt(edt_amt.getText().toString()) + 500) < 10000)
                        edt_amt.setText("" + (Integer.parseInt(edt_amt.getText().toString()) + 500));
                    else {
                        SnackbarHelper helper = new SnackbarHelper(rl_main_wallet, "You have reached the maximum amount limit", SnackbarHelper.duration(1));
                    }
                }
                break;
            // Tapping the payment message hides it until the next payment result.
            case R.id.tv_payment_message:
                tv_payment_message.setVisibility(View.GONE);
                break;

            case R.id.iv_wallet_statement:
                startActivity(new Intent(instance, WalletStatement.class));
                break;

            case R.id.tv_t_n_c:
                Intent a = new Intent(instance, WebActionActivity.class);
                a.putExtra("action_content", "https://www.rewards-wallet.example/terms-wallet");
                startActivity(a);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallet);
        rl_main_wallet = (RelativeLayout) findViewById(R.id.rl_main_wallet);
        // Both instance and rl_main_wallet must be set before setUpView, because its listeners use
        // instance and its snackbars attach to rl_main_wallet.
        instance = this;

        sessionManager = SessionManager.getInstance(this);
        if (sessionManager.getFbEmail() == null || sessionManager.getFbEmail().isEmpty() || sessionManager.getFbEmail().equals(" ")) {
            showDia = true;

        } else {
            showDia = false;
        }
        if (sessionManager.getAlternativeEmailId() == null || sessionManager.getAlternativeEmailId().isEmpty() || sessionManager.getAlternativeEmailId().equals(" ")) {
            showDia = true;
        } else {
            showDia = false;
        }
        // When the profile is judged incomplete, the profile dialog is shown before the views are
        // set up. setUpView still runs behind the dialog, so the balance request is still made.
        if (showDia) {
            initDialog("Please complete your profile to continue");
        }

        setUpView();

        LocalyticsHelper.postWalletEvent(this);
    }

    /**
     * Fetches the balance again on every resume, so the balance is current after a payment screen
     * closes.
     */
    @Override
    public void onResume() {
        super.onResume();

        // A pending payment result resets the amount box to "0" and turns all preset buttons back
        // on, then shows the matching message. Clearing payment afterwards means the message
        // appears only once.
        if (!payment.isEmpty()) {
            edt_amt.setText("0");
            tv_amt_150.setBackgroundResource(R.drawable.radio_btn_drawable_selected);
            tv_amt_150.setOnClickListener(instance);
            tv_amt_100.setBackgroundResource(R.drawable.radio_btn_drawable_selected);
            tv_amt_100.setOnClickListener(instance);
            tv_amt_50.setBackgroundResource(R.drawable.radio_btn_drawable_selected);
            tv_amt_50.setOnClickListener(instance);
            if (payment.equalsIgnoreCase("success")) {
                tv_payment_message.setText("Payment confirmed");
                tv_payment_message.setVisibility(View.VISIBLE);
            } else {
                tv_payment_message.setText("Payment Failed");
                tv_payment_message.setVisibility(View.VISIBLE);
            }
            payment = "";
        }
        getWalletBalance();
    }

}
