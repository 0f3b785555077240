/*
 * Drives a wallet dialog screen that shows one of three cards (registration form, add-or-pay
 * balance card, or OTP entry card), chosen by a status number. setUpWallet is the single
 * dispatcher: onCreate calls it with the status of the wallet data held in StaticData, and the
 * network callbacks call it again with the status the server returns, so the screen moves from
 * card to card as requests complete. Each request method shows the inline progress bar and a
 * ProgressDialog, builds a parameter map and runs WalletApis with a callback. That callback hides
 * the progress, parses the JSON with gson and branches on response code 0 (error snackbar) or 1
 * (advance). A payment may open a web view under request code 911, and its outcome, or a direct
 * success, goes back to the caller through setResult(911, ...) before the activity finishes.
 */
package com.syberia.crownit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.syberia.apis.WalletApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiWalletModel;
import com.syberia.models.TableMobileWallet;
import com.syberia.models.TableWalletOtpVerifyModel;
import com.syberia.models.TableWalletRegisterResponce;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Relies on gson, apiHeaderCall() and userMobileNo inherited from BaseActivity: the callbacks
 * parse with gson, every request passes apiHeaderCall() as headers, and the registration form
 * pre-fills the phone field from userMobileNo.
 */
public class RegisterWalletDialogActivity extends BaseActivity {

    /**
     * Set to this in onCreate and used for ProgressDialog, Picasso and the exit Dialog;
     * getActivityContext hands it out, so it is null if read before onCreate runs.
     */
    private Context context;
    /**********
     * Register Wallet UI OBJECT
     *******************/

    private RelativeLayout main_content;
    /**
     * Inline spinner made visible by every request method and hidden first thing in every
     * callback, whether the response succeeded or not.
     */
    private ProgressBar od_dialog_pb;
    /**
     * One of the three cards; every handled case in setUpWallet sets the visibility of all three,
     * so at most one card is shown after a dispatch.
     */
    private CardView cv_register_main;
    private ImageView img_wallet_logo;
    private TextView tv_wallet_name_msg;
    private RelativeLayout rl_mobile_layout;
    private EditText et_mobile_num;
    private RelativeLayout rl_email_layout;
    private EditText et_email_num;
    private TextView tv_wallet_register_msg;
    private TextView tv_btn_cancel;
    private TextView tv_btn_send;
    /**
     * Shared by status 3 (add money) and status 6 (pay via wallet); only status 6 fills the total
     * payable field and gives the button a working action.
     */
    private CardView cv_AddOrPAY_main;
    private ImageView img_AddOrPAY_logo;
    private TextView tv_AddOrPAY_caption;
    /**
     * Status 3 writes the raw balance here, while status 6 prefixes it with StaticData.ruppeeCode
     * and a space.
     */
    private TextView tv_current_balance;
    private TextView tv_total_payable;
    private RelativeLayout rl_ADD_layout;
    private EditText et_ADD_num;
    private TextView tv_ADD_suggest_msg;
    private TextView tv_btn_ADD_Money;
    /********** OTP UI OBJECT *******************/
    private CardView cv_OTP_main;
    private ImageView img_OTP_logo;
    private TextView tv_OTP_caption;
    private TextView tv_OTP_title_msg;
    private EditText et_OTP_num;
    /**
     * Displays the phone number passed with status 4; tapping it sends the screen back to the
     * registration card.
     */
    private TextView tv_OTP_phone_num;
    private TextView tv_btn_verify;
    private TextView tv_otp_suggest_msg;
    private TextView tv_btn_Resend;
    /**
     * Replaced by a new dialog on every request, so the callbacks dismiss whichever dialog the
     * latest request created; null until the first request, which is why the callbacks null-check
     * it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Shared wallet model read once from StaticData.TableMobileWallet; it supplies the key sent
     * with every request plus name, icon, caption, balance and registration fields. When it is
     * null, onCreate shows no card at all.
     */
    TableMobileWallet walletdata;
    /**
     * First entry of walletdata.getValues(), passed as the phone for the initial dispatch; stays
     * null if that list is empty or missing.
     */
    private String phoneNo;
    private boolean flagverifyfrombillpayment = false;
    /**
     * Set to true by setUpRegistrationFlow when the wallet's registration fields list the field;
     * they decide which inputs the send button validates and never reset to false.
     */
    boolean emailVisiblie = false;
    boolean phoneVisible = false;
    /**
     * Checked with String.matches, so the whole input must fit: a local part, @, a label, then at
     * least one dot followed by letters. Text with no dot after the @ is rejected, and so is empty
     * text.
     */
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
    /**
     * Hold the last validated inputs; each stays null when its field is not required, and
     * registerUserApiHit then leaves that key out of the request.
     */
    String email, phone;

    /**
     * Views must be bound before setUpWallet runs, because every dispatch case touches card views,
     * so the three setup calls precede the initial dispatch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_wallet_dialog);
        context = this;
        walletdata = StaticData.TableMobileWallet;
        main_content = (RelativeLayout) findViewById(R.id.main_content);
        od_dialog_pb = (ProgressBar) findViewById(R.id.od_dialog_pb);
        setupRegisterUI();
        setup_ADD_PAY_UI();
        setupOTPUI();
       /*
         Reggister_Status 1=Register
         3=Add Money
         4=OTP In Wallet Register
         5=Payment OTP
         6=Payment Via Mobile Wallet */
        if (walletdata != null) {
            // get(0) throws on an empty or null list; the catch lets setup continue with phoneNo
            // still null.
            try {
                phoneNo = walletdata.getValues().get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The initial card comes from the stored wallet status; no OTP message exists yet,
                // and the balance is turned into a String by concatenation for the balance
                // parameter.
                setUpWallet(walletdata.getStatus(), phoneNo, null, "" + walletdata.getBalance());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Only looks up the registration views; their listeners are attached later, in
     * setUpRegistrationFlow.
     */
    private void setupRegisterUI() {
        cv_register_main = (CardView) findViewById(R.id.cv_register_main);
        img_wallet_logo = (ImageView) findViewById(R.id.img_wallet_logo);
        tv_wallet_name_msg = (TextView) findViewById(R.id.tv_wallet_name_msg);
        rl_mobile_layout = (RelativeLayout) findViewById(R.id.rl_mobile_layout);
        et_mobile_num = (EditText) findViewById(R.id.et_mobile_num);
        rl_email_layout = (RelativeLayout) findViewById(R.id.rl_email_layout);
        et_email_num = (EditText) findViewById(R.id.et_email_num);
        tv_wallet_register_msg = (TextView) findViewById(R.id.tv_wallet_register_msg);
        tv_btn_cancel = (TextView) findViewById(R.id.tv_btn_cancel);
        tv_btn_send = (TextView) findViewById(R.id.tv_btn_send);
    }

    /**
     * Looks up the add-or-pay card views; setUpAddMoneyFlow or the status 6 branch fills them.
     */
    private void setup_ADD_PAY_UI() {
        cv_AddOrPAY_main = (CardView) findViewById(R.id.cv_AddOrPAY_main);
        img_AddOrPAY_logo = (ImageView) findViewById(R.id.img_AddOrPAY_logo);
        tv_AddOrPAY_caption = (TextView) findViewById(R.id.tv_AddOrPAY_caption);
        tv_current_balance = (TextView) findViewById(R.id.tv_current_balance);
        tv_total_payable = (TextView) findViewById(R.id.tv_total_payable);
        rl_ADD_layout = (RelativeLayout) findViewById(R.id.rl_ADD_layout);
        et_ADD_num = (EditText) findViewById(R.id.et_ADD_num);
        tv_ADD_suggest_msg = (TextView) findViewById(R.id.tv_ADD_suggest_msg);
        tv_btn_ADD_Money = (TextView) findViewById(R.id.tv_btn_ADD_Money);
    }

    /**
     * Static accessor used by the status 6 pay button to give the analytics helper this activity's
     * context.
     */
    public static Context getActivityContext(RegisterWalletDialogActivity registerWalletDialogActivity) {
        return registerWalletDialogActivity.context;
    }


    /**
     * Looks up the OTP card views; setUpOTPFlow attaches the listeners.
     */
    private void setupOTPUI() {
        cv_OTP_main = (CardView) findViewById(R.id.cv_OTP_main);
        img_OTP_logo = (ImageView) findViewById(R.id.img_OTP_logo);
        tv_OTP_caption = (TextView) findViewById(R.id.tv_OTP_caption);
        tv_OTP_title_msg = (TextView) findViewById(R.id.tv_OTP_title_msg);
        et_OTP_num = (EditText) findViewById(R.id.et_OTP_num);
        tv_OTP_phone_num = (TextView) findViewById(R.id.tv_OTP_phone_num);
        tv_btn_verify = (TextView) findViewById(R.id.tv_btn_verify);
        tv_otp_suggest_msg = (TextView) findViewById(R.id.tv_otp_suggest_msg);
        tv_btn_Resend = (TextView) findViewById(R.id.tv_btn_Resend);
    }

    /**
     * Fills the add-or-pay card for status 3: caption, logo and current balance as plain text
     * without the currency prefix.
     */
    public void setUpAddMoneyFlow() {
        // A null or empty caption hides the caption view instead of showing blank text.
        if (walletdata.getCaption() != null && !walletdata.getCaption().isEmpty())
            tv_AddOrPAY_caption.setText("" + walletdata.getCaption());
        else {
            tv_AddOrPAY_caption.setVisibility(View.GONE);
        }
        try {
            // Picasso shows the placeholder while the icon loads; the catch keeps a failing icon
            // load from stopping the rest of the card setup.
            Picasso.with(context).load(walletdata.getIconImage())
                    .placeholder(R.drawable.default_person).into(img_AddOrPAY_logo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_current_balance.setText("" + walletdata.getBalance());
        tv_btn_ADD_Money.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Wires the OTP card; the three parameters are captured by the listeners so the change-number
     * link can pass them back into setUpWallet.
     */
    public void setUpOTPFlow(final String phone_no, final String OtpMessage, final String Walletbalance) {
        try {
            Picasso.with(context).load(walletdata.getIconImage())
                    .placeholder(R.drawable.default_person).into(img_OTP_logo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (walletdata.getCaption() != null && !walletdata.getCaption().isEmpty())
            tv_OTP_caption.setText("" + walletdata.getCaption());
        else {
            tv_OTP_caption.setVisibility(View.GONE);
        }
        cv_OTP_main.setVisibility(View.VISIBLE);
        // Redispatches with status 1, which shows the registration form so the user can enter a
        // different phone; setUpWallet ignores the other arguments for that status.
        tv_OTP_phone_num.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callSetUpWallet(RegisterWalletDialogActivity.this, 1, phone_no, OtpMessage, Walletbalance);
            }
        });
        tv_btn_verify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires at least four characters before calling the server: "123" sets an error
                // on the field, "1234" sends a verify request. There is no upper bound or digit
                // check here.
                if (getOtpNumEditText(RegisterWalletDialogActivity.this).getText().length() >= 4) {
                    // The amount comes from the launching intent's "amount" extra; getStringExtra
                    // returns null when that extra is absent, and null is then put into the map.
                    callVerifyOTPApiHit(RegisterWalletDialogActivity.this, walletdata.getKey(),
                            getOtpNumEditText(RegisterWalletDialogActivity.this).getText().toString(),
                            getIntent().getStringExtra("amount"));
                } else {
                    getOtpNumEditText(RegisterWalletDialogActivity.this).setError("Enter valid otp");
                }
            }
        });
        // Sends the intent's "amount" extra as both the resendOTP value and the amount value, with
        // the current wallet key.
        tv_btn_Resend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFlagVerifyFromBillPayment(RegisterWalletDialogActivity.this, false);
                callResendOTPApiHit(RegisterWalletDialogActivity.this, walletdata.getKey(), getIntent().getStringExtra("amount"),
                        getIntent().getStringExtra("amount"));

            }
        });
    }

    /**
     * Handles the resend response; on success it moves the screen to whatever status the server
     * returns, with the server's phone and message and no balance.
     */
    NetworkInterface callBackOtpResend = new NetworkInterface() {
        @Override
        public void callback(String response) {
            // Progress is cleared before the body is checked, so the spinner and dialog go away on
            // failure as well as success.
            getDialogProgressBar(RegisterWalletDialogActivity.this).setVisibility(View.GONE);
            if (getProgressDialog(RegisterWalletDialogActivity.this) != null
                    && getProgressDialog(RegisterWalletDialogActivity.this).isShowing())
                getProgressDialog(RegisterWalletDialogActivity.this).dismiss();
            // A null or empty body is reported as a connectivity problem rather than parsed.
            if (response != null && !response.equalsIgnoreCase("")) {
                TableWalletRegisterResponce walletModel = gson.fromJson(response,
                        TableWalletRegisterResponce.class);
                // Only codes 0 and 1 are acted on; any other code leaves the screen as it is with
                // no message.
                switch (walletModel.getResponseCode()) {
                    case 0: {
                        /***********************
                         * RESPONSECODE 0 : Falied
                         ****************/
                        try {
                            new SnackbarHelper(getMainContent(RegisterWalletDialogActivity.this), walletModel.getErrorMessage(), SnackbarHelper.duration(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 1: {
                        /***********************
                         * RESPONSECODE 1 = Success
                         ****************/
                        callSetUpWallet(RegisterWalletDialogActivity.this, walletModel.getStatus(), walletModel.getPhone(),
                                walletModel.getMessage(), null);
                        break;
                    }
                    default:
                        break;
                }
            } else {
                new SnackbarHelper(getMainContent(RegisterWalletDialogActivity.this), "We couldn't find an active internet connection. Please try again.",
                        SnackbarHelper.duration(0));
            }
        }
    };

    /**
     * Static setter used by the resend listener; it writes the flag on the given instance.
     */
    public static void setFlagVerifyFromBillPayment(RegisterWalletDialogActivity registerWalletDialogActivity, boolean flagVerifyFromBillPayment) {
        registerWalletDialogActivity.flagverifyfrombillpayment = flagVerifyFromBillPayment;
    }

    /**
     * Static wrappers such as this one take the activity and forward to its private request
     * method; the listeners and callbacks call through them.
     */
    public static void callResendOTPApiHit(RegisterWalletDialogActivity registerWalletDialogActivity, String walletKey, String resendOtp, String amount) {
        registerWalletDialogActivity.ResendOTPApiHit(walletKey, resendOtp, amount);
    }

    /**
     * Requests a new OTP for the wallet; when the connectivity check fails it returns without
     * showing anything.
     */
    private void ResendOTPApiHit(String walletKey, String resendOtp, String amount) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // The keyboard is hidden before the dialog appears so the progress and the later
            // snackbar are not covered.
            hideKeyboard();
            od_dialog_pb.setVisibility(View.VISIBLE);
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Please wait.");
            mProgressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            map.put("wallet", walletKey);
            map.put("resendOTP", resendOtp);
            map.put("amount", amount);
            WalletApis walletApis = new WalletApis(map, apiHeaderCall());
            // Runs asynchronously; the outcome arrives in callBackOtpResend.
            walletApis.execute(WalletApis.WALLET_OTP_RESEND, callBackOtpResend);

        }
    }

    /**
     * Entry point used by the status 6 pay button to submit the payment request.
     */
    public static void callInsufficientApiHit(RegisterWalletDialogActivity registerWalletDialogActivity, String key, String amount, String walletBalance) {
        registerWalletDialogActivity.InsufficientApiHit(key, amount, walletBalance);
    }

    /**
     * Submits a wallet payment with the wallet key, amount, stored balance and the launching
     * intent's "id" extra as booking_timeline_id; offline it shows the connectivity snackbar
     * instead.
     */
    private void InsufficientApiHit(String walletKey, String ammount, String WalletBalance) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            od_dialog_pb.setVisibility(View.VISIBLE);
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Please wait.");
            mProgressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            map.put("wallet", walletKey);
            map.put("amount", ammount);
            map.put("balance", WalletBalance);
            map.put("booking_timeline_id", getIntent().getStringExtra("id"));
            WalletApis walletApis = new WalletApis(map, apiHeaderCall());
            // The outcome arrives in callBackWalletPayment, which either opens the web view or
            // returns a result straight away.
            walletApis.execute(WalletApis.WALLET_PAYMENT, callBackWalletPayment);

        } else {
            new SnackbarHelper(main_content, "We couldn't find an active internet connection. Please try again.",
                    SnackbarHelper.duration(0));
        }
    }


    /**
     * These static getters expose private fields to the anonymous listeners and callbacks; each
     * returns whatever the field holds at call time, so the dialog getter yields null before any
     * request.
     */
    public static ProgressDialog getProgressDialog(RegisterWalletDialogActivity registerWalletDialogActivity) {
        return registerWalletDialogActivity.mProgressDialog;
    }

    public static ProgressBar getDialogProgressBar(RegisterWalletDialogActivity registerWalletDialogActivity) {
        return registerWalletDialogActivity.od_dialog_pb;
    }

    public static EditText getMobileNumEditText(RegisterWalletDialogActivity registerWalletDialogActivity) {
        return registerWalletDialogActivity.et_mobile_num;
    }

    public static EditText getEmailNumEditText(RegisterWalletDialogActivity registerWalletDialogActivity) {
        return registerWalletDialogActivity.et_email_num;
    }

    public static EditText getOtpNumEditText(RegisterWalletDialogActivity registerWalletDialogActivity) {
        return registerWalletDialogActivity.et_OTP_num;
    }

    public static RelativeLayout getMainContent(RegisterWalletDialogActivity registerWalletDialogActivity) {
        return registerWalletDialogActivity.main_content;
    }

    /**
     * Entry point used by the OTP verify button.
     */
    public static void callVerifyOTPApiHit(RegisterWalletDialogActivity registerWalletDialogActivity, String walletKey, String OTP, String AMOUNT) {
        registerWalletDialogActivity.verifyOTPApiHit(walletKey, OTP, AMOUNT);
    }

    /**
     * Sends the entered OTP with the wallet key and amount; offline it shows the connectivity
     * snackbar and sends nothing.
     */
    private void verifyOTPApiHit(final String walletKey, String OTP, String AMOUNT) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            hideKeyboard();
            od_dialog_pb.setVisibility(View.VISIBLE);
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Please wait.");
            mProgressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            map.put("wallet", walletKey);
            map.put("otp", OTP);
            map.put("amount", AMOUNT);
            WalletApis walletApis = new WalletApis(map, apiHeaderCall());
            // The outcome arrives in callBackOtpVerify.
            walletApis.execute(WalletApis.USER_WALLET_OTP_VERIFY, callBackOtpVerify);

        } else {
            new SnackbarHelper(main_content, "We couldn't find an active internet connection. Please try again.",
                    SnackbarHelper.duration(0));
        }
    }

    /**
     * Handles the verify response: status 4 only shows the server message and stays on the OTP
     * card, and status 6 switches to the pay card using the balance the server returned.
     */
    NetworkInterface callBackOtpVerify = new NetworkInterface() {
        @Override
        public void callback(String response) {
            getDialogProgressBar(RegisterWalletDialogActivity.this).setVisibility(View.GONE);
            if (getProgressDialog(RegisterWalletDialogActivity.this) != null
                    && getProgressDialog(RegisterWalletDialogActivity.this).isShowing())
                getProgressDialog(RegisterWalletDialogActivity.this).dismiss();
            if (response != null && !response.equalsIgnoreCase("")) {
                TableWalletOtpVerifyModel walletModel = gson.fromJson(response,
                        TableWalletOtpVerifyModel.class);
                switch (walletModel.getResponseCode()) {
                    case 0: {
                        /***********************
                         * RESPONSECODE 0 : Falied
                         ****************/
                        try {
                            new SnackbarHelper(getMainContent(RegisterWalletDialogActivity.this), walletModel.getErrorMessage(), SnackbarHelper.duration(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 1: {
                        /***********************
                         * RESPONSECODE 1 = Success
                         ****************/
                        switch (walletModel.getStatus()) {
                            case 4:
                                new SnackbarHelper(getMainContent(RegisterWalletDialogActivity.this), walletModel.getMessage(), SnackbarHelper.duration(0));
                                break;
                            case 6:
                                // Passes the server's wallet balance, so the pay card shows that
                                // figure rather than the stored balance.
                                callSetUpWallet(RegisterWalletDialogActivity.this, walletModel.getStatus(), null,
                                        walletModel.getMessage(), walletModel.getWALLETBALANCE());
                                break;
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else {
                new SnackbarHelper(getMainContent(RegisterWalletDialogActivity.this), "We couldn't find an active internet connection. Please try again.",
                        SnackbarHelper.duration(0));
            }
        }
    };

    /**
     * Entry point used by the registration send button.
     */
    public static void callRegisterUserApiHit(RegisterWalletDialogActivity registerWalletDialogActivity, String key, String email, String phone, String amount) {
        registerWalletDialogActivity.registerUserApiHit(key, email, phone, amount);
    }

    /**
     * Registers the user's wallet; the email and phone keys are added only when non-null, while
     * amount is always put, even if null.
     */
    private void registerUserApiHit(final String walletKey, String email, String phone, String AMOUNT) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            hideKeyboard();
            od_dialog_pb.setVisibility(View.VISIBLE);
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Please wait.");
            mProgressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            map.put("wallet", walletKey);
            if (email != null) {
                map.put("email", email);
            }
            map.put("amount", AMOUNT);
            if (phone != null) {
                map.put("phone", phone);
            }
            WalletApis walletApis = new WalletApis(map, apiHeaderCall());
            // The outcome arrives in callBackWalletRegister.
            walletApis.execute(WalletApis.REGISTER_USER, callBackWalletRegister);

        } else {
            new SnackbarHelper(main_content, "We couldn't find an active internet connection. Please try again.",
                    SnackbarHelper.duration(0));
        }
    }

    /**
     * Handles the registration response; on success it dispatches the status the server returns.
     * For example, status 4 with a phone number shows the OTP card with that number.
     */
    NetworkInterface callBackWalletRegister = new NetworkInterface() {
        @Override
        public void callback(String response) {
            getDialogProgressBar(RegisterWalletDialogActivity.this).setVisibility(View.GONE);
            if (getProgressDialog(RegisterWalletDialogActivity.this) != null
                    && getProgressDialog(RegisterWalletDialogActivity.this).isShowing())
                getProgressDialog(RegisterWalletDialogActivity.this).dismiss();
            if (response != null && !response.equalsIgnoreCase("")) {
                TableWalletRegisterResponce walletModel = gson.fromJson(response,
                        TableWalletRegisterResponce.class);
                switch (walletModel.getResponseCode()) {
                    case 0: {
                        /***********************
                         * RESPONSECODE 0 : Falied
                         ****************/
                        try {
                            new SnackbarHelper(getMainContent(RegisterWalletDialogActivity.this), walletModel.getErrorMessage(), SnackbarHelper.duration(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 1: {
                        /***********************
                         * RESPONSECODE 1 = Success
                         ****************/
                        try {
                            // The dispatch is wrapped so an error while building the next card is
                            // printed instead of ending the callback.
                            callSetUpWallet(RegisterWalletDialogActivity.this, walletModel.getStatus(), walletModel.getPhone(),
                                    walletModel.getMessage(), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else {
                new SnackbarHelper(getMainContent(RegisterWalletDialogActivity.this), "We couldn't find an active internet connection. Please try again.",
                        SnackbarHelper.duration(0));
            }
        }
    };

    /**
     * Builds the registration form: the title uses the wallet name, the logo is loaded, and only
     * the inputs named in the wallet's registration fields are revealed.
     */
    private void setUpRegistrationFlow() {
        cv_register_main.setVisibility(View.VISIBLE);
        tv_wallet_name_msg.setText("Link your " + walletdata.getName() + " wallet with Perkloop");
        try {
            Picasso.with(context).load(walletdata.getIconImage())
                    .placeholder(R.drawable.default_person).into(img_wallet_logo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Matching is case-insensitive and only "email" and "phone_no" are recognised; for a list
        // of just "phone_no", only the mobile row appears, emailVisiblie stays false and no email
        // is sent.
        for (int i = 0; i < walletdata.getRegfields().size(); i++) {
            if (walletdata.getRegfields().get(i).equalsIgnoreCase("email")) {
                rl_email_layout.setVisibility(View.VISIBLE);
                emailVisiblie = true;
            }
            if (walletdata.getRegfields().get(i).equalsIgnoreCase("phone_no")) {
                phoneVisible = true;
                // Pre-fills the phone with the user's number from the base activity, turned into
                // text by concatenation.
                et_mobile_num.setText("" + userMobileNo);
                rl_mobile_layout.setVisibility(View.VISIBLE);
            }
        }
        // Cancel closes the screen at once, without the confirmation that the back button shows.
        tv_btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Validates email first, then phone, stopping at the first failure with an error on that
        // field; only when every required input passes is the register request sent.
        tv_btn_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emailVisiblie) {
                    email = getEmailNumEditText(RegisterWalletDialogActivity.this).getText().toString();
                    // Because matches needs the whole string to fit the pattern, an empty field
                    // already fails; the length check covers the same case.
                    if (!email.matches(emailPattern) || getEmailNumEditText(RegisterWalletDialogActivity.this).length() <= 0) {
                        getEmailNumEditText(RegisterWalletDialogActivity.this).setError("Enter valid email address");
                        return;
                    }
                }
                if (phoneVisible) {
                    // Only leading and trailing spaces are removed, so spaces inside the number
                    // still fail the digit check below.
                    phone = getMobileNumEditText(RegisterWalletDialogActivity.this).getText().toString().trim();
                    if (phone.length() == 0) {
                        getMobileNumEditText(RegisterWalletDialogActivity.this).setError("Please enter phone number");
                        getMobileNumEditText(RegisterWalletDialogActivity.this).requestFocus();
                        return;
                    } else if (!phone.matches("^[0-9]{10,11}$")) {
                        getMobileNumEditText(RegisterWalletDialogActivity.this).setError(
                                "Please enter a valid phone number");
                        getMobileNumEditText(RegisterWalletDialogActivity.this).requestFocus();
                        return;
                    }
                }
                // Email or phone may be null when that field was not required, and the request
                // then omits it.
                callRegisterUserApiHit(RegisterWalletDialogActivity.this, walletdata.getKey(), email, phone,
                        getIntent().getStringExtra("amount"));
            }
        });
    }

    /**
     * Static entry point the listeners and callbacks use to switch cards.
     */
    public static void callSetUpWallet(RegisterWalletDialogActivity registerWalletDialogActivity, int status, String phone, String message, String walletbalance) {
        registerWalletDialogActivity.setUpWallet(status, phone, message, walletbalance);
    }

    /**
     * Each handled case sets the visibility of all three cards, then fills the one it shows; any
     * other status leaves the screen unchanged. Each case sits in its own try, so an error is
     * printed and the card stays as far as it was set up.
     */
    private void setUpWallet(int status, String phone_no, String OtpMessage, String Walletbalance) {

        /*
        1=Register
        3=Add Money
        4=OTP In Wallet Register
        5=Payment OTP
        6=Payment Via Mobile Wallet */
        switch (status) {
            case 1:
                try {
                    cv_register_main.setVisibility(View.VISIBLE);
                    cv_AddOrPAY_main.setVisibility(View.GONE);
                    cv_OTP_main.setVisibility(View.GONE);
                    setUpRegistrationFlow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    cv_register_main.setVisibility(View.GONE);
                    cv_AddOrPAY_main.setVisibility(View.VISIBLE);
                    cv_OTP_main.setVisibility(View.GONE);
                    setUpAddMoneyFlow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    cv_register_main.setVisibility(View.GONE);
                    cv_AddOrPAY_main.setVisibility(View.GONE);
                    cv_OTP_main.setVisibility(View.VISIBLE);
                    // The phone label is set here as well as being passed on, so it shows even
                    // though setUpOTPFlow never writes it.
                    tv_OTP_phone_num.setText(phone_no);
                    setUpOTPFlow(phone_no, OtpMessage, Walletbalance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    cv_register_main.setVisibility(View.GONE);
                    cv_AddOrPAY_main.setVisibility(View.GONE);
                    cv_OTP_main.setVisibility(View.VISIBLE);
                    // Status 5 first asks the server to send an OTP, using the intent amount, then
                    // wires the card; the resend response may dispatch again and replace this
                    // card.
                    ResendOTPApiHit(walletdata.getKey(), getIntent().getStringExtra("amount"), getIntent().getStringExtra("amount"));
                    setUpOTPFlow(phone_no, OtpMessage, Walletbalance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    // Status 6 turns the add-or-pay card into a pay screen: logo, caption, current
                    // balance and total payable, both prefixed with StaticData.ruppeeCode.
                    cv_register_main.setVisibility(View.GONE);
                    cv_AddOrPAY_main.setVisibility(View.VISIBLE);
                    cv_OTP_main.setVisibility(View.GONE);
                    try {
                        Picasso.with(context).load(walletdata.getIconImage())
                                .placeholder(R.drawable.default_person).into(img_AddOrPAY_logo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (walletdata.getCaption() != null && !walletdata.getCaption().isEmpty())
                        tv_AddOrPAY_caption.setText("" + walletdata.getCaption());
                    else {
                        tv_AddOrPAY_caption.setVisibility(View.GONE);
                    }
                    // Shows the balance argument, from the server or the stored wallet; with "150"
                    // the text is the currency code, a space, then 150.
                    tv_current_balance.setText(StaticData.ruppeeCode + " " + Walletbalance);
                    tv_total_payable.setText(StaticData.ruppeeCode + " " + getIntent().getStringExtra("amount"));
                    // The pay button sends the stored wallet balance, not the displayed argument,
                    // together with the intent amount.
                    tv_btn_ADD_Money.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callInsufficientApiHit(RegisterWalletDialogActivity.this, walletdata.getKey(),
                                    getIntent().getStringExtra("amount"),
                                    "" + walletdata.getBalance());
                            // The analytics event is logged after the payment request is started,
                            // and its failure is caught so it cannot affect that request.
                            try {
                                LocalyticsHelper.payViaWalletEvent(StaticData.categoryName, "" + walletdata.getName(), "" + StaticData.outletId,
                                        StaticData.parentCategoryName, "" + getIntent().getStringExtra("amount"),
                                        getActivityContext(RegisterWalletDialogActivity.this));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the window token of the main layout to close the soft keyboard; any failure is ignored
     * so the request that follows still runs.
     */
    public void hideKeyboard() {
        try {
            RelativeLayout main_content = (RelativeLayout) findViewById(R.id.main_content);
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            IBinder binder = main_content.getWindowToken();
            inputManager.hideSoftInputFromWindow(binder, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Only request code 911 from the payment web view is handled, and nothing happens when it
     * returns no data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 911) {
            if (data != null) {
                // A missing extra reads as 0, so anything other than an explicit 1 is passed back
                // as a failure with code 0.
                int inneresponseCode = data.getIntExtra("responseCode", 0);
                if (inneresponseCode == 1) {
                    try {
                        // Passes the web view's response text back with code 1 under result code
                        // 911, then closes this screen.
                        Intent returnIntent = new Intent(context, BillPaymentsActivity.class);
                        returnIntent.putExtra("responseCode", 1);
                        returnIntent.putExtra("response", data.getStringExtra("response"));
                        setResult(911, returnIntent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("txnId", data.getIntExtra("txnId", 0));
                        Intent returnIntent = new Intent(context, BillPaymentsActivity.class);
                        returnIntent.putExtra("responseCode", 0);
                        returnIntent.putExtra("response", data.getStringExtra("response"));
                        setResult(911, returnIntent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Handles the payment response; success either opens a web view for the payment or returns the
     * transaction straight to the caller.
     */
    NetworkInterface callBackWalletPayment = new NetworkInterface() {
        @Override
        public void callback(String response) {
            getDialogProgressBar(RegisterWalletDialogActivity.this).setVisibility(View.GONE);
            if (getProgressDialog(RegisterWalletDialogActivity.this) != null
                    && getProgressDialog(RegisterWalletDialogActivity.this).isShowing())
                getProgressDialog(RegisterWalletDialogActivity.this).dismiss();
            if (response != null && !response.equalsIgnoreCase("")) {
                ApiWalletModel.WalletPayment walletModel = gson.fromJson(response,
                        ApiWalletModel.WalletPayment.class);
                switch (walletModel.getResponseCode()) {
                    case 0: {
                        /***********************
                         * RESPONSECODE 0 : Falied
                         ****************/
                        try {
                            new SnackbarHelper(getMainContent(RegisterWalletDialogActivity.this), walletModel.getErrorMessage(), SnackbarHelper.duration(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 1: {
                        /***********************
                         * RESPONSECODE 1 = Success
                         ****************/
                        if (walletModel.getResult().getOpenWebView() == 1) {
                            Intent returnIntent1 = new Intent(RegisterWalletDialogActivity.this, WalletPaymentWebView.class);
                            returnIntent1.putExtra("url", walletModel.getResult().getRedirectUrl());
                            returnIntent1.putExtra("param", walletModel.getResult().getParams());
                            startActivityForResult(returnIntent1, 911);
                        } else {
                            try {
                                // The response sent back is a JSON object holding only the
                                // transaction number: a number T1 becomes {"txnId":"T1"}.
                                JSONObject json = new JSONObject();
                                json.put("txnId", walletModel.getResult().getTransaction_no());
                                // The extras are written onto the shared StaticData.paymentIntent
                                // object itself, which is then handed to setResult.
                                Intent returnIntent = StaticData.paymentIntent;
                                returnIntent.putExtra("responseCode", 1);
                                returnIntent.putExtra("response", json.toString());
                                setResult(911, returnIntent);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else {
                new SnackbarHelper(getMainContent(RegisterWalletDialogActivity.this), "We couldn't find an active internet connection. Please try again.",
                        SnackbarHelper.duration(0));
            }
        }
    };

    /**
     * Back does not close the screen directly; it opens the confirmation dialog and leaves closing
     * to its Yes button.
     */
    @Override
    public void onBackPressed() {
        confirmExit("Are you sure, you want to cancel payment?");
    }

    /**
     * Shows a custom two-button dialog with the given message: No only dismisses it, and Yes
     * dismisses it and finishes the activity.
     */
    public void confirmExit(String msg) {
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        // The transparent window background lets the dialog layout's own background show without
        // the default frame.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitButton btn1 = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton btn2 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);

        CrownitTextView text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        text.setText("" + msg);
        btn1.setText("No");
        btn2.setText("Yes");
        btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                finish();
            }
        });
    }
}
