/*
 * Runs a wallet one-time-password check in a dialog. As soon as the views are built, findViews
 * requests an OTP through WalletApis. The user types the code, and the verify button shows a
 * blocking progress dialog and sends the code in an "otp" parameter. callOtpVerification closes
 * the progress dialog, then on response code 1 calls the registered OtpCallback and dismisses, or
 * on code 0 shows the returned error. The host should register its callback with setOTPListner
 * before a reply can arrive, since a missing callback is silently skipped.
 */
package com.syberia.fragments;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.syberia.apis.WalletApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.R;
import com.syberia.crownit.WalletActivity;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiWalletModel;
import com.syberia.utils.ConnectionDetector;
import com.google.gson.Gson;

import java.util.HashMap;

public class WalletOTPDialog extends DialogFragment implements View.OnClickListener {
    private OtpCallback otpCallback;
    private String TAG = WalletActivity.class.getSimpleName();
    /**
     * Set to this in findViews; it serves as the buttons' click listener and is dismissed from the
     * callbacks.
     */
    private WalletOTPDialog instance;
    /**
     * The progress dialog shown while verifying; it is reset to null each time it is closed.
     */
    private ProgressDialog dialog;
    private Gson gson;

    private View rootView;
    private RelativeLayout rl_main_otp_wallet;
    private CrownitEditText do_et_otp;
    private CrownitButton do_btn_verify_otp,do_btn_cancel;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.do_btn_verify_otp:
                // Blank or whitespace-only input is rejected with a toast, and no request is sent.
                if (do_et_otp.getText().toString() == null || do_et_otp.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please enter valid OTP", Toast.LENGTH_SHORT).show();
                    break;
                }else{
                    // The progress dialog needs a live activity window. It cannot be cancelled and
                    // is closed in callOtpVerification, or in verifyOtp when there is no connection.
                    if (isActivityExist()) {
                        dialog = ProgressDialog.show(getActivity(), "", "Please wait for while we verify OTP...");
                        dialog.setCancelable(false);
                        verifyOtp(do_et_otp.getText().toString());
                    }
                }
                break;

            case R.id.do_btn_cancel:
                instance.dismiss();
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which
        // DialogFragment does after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = inflater.inflate(R.layout.dialog_opt_wallet, container, false);
        findViews();
        return rootView;
    }

    /**
     * Besides binding views, this requests an OTP, so a new code is asked for every time the view
     * is created.
     */
    private void findViews() {
        instance = this;
        gson = new Gson();


        rl_main_otp_wallet = (RelativeLayout) findViewById(R.id.rl_main_otp_wallet);


        do_et_otp = (CrownitEditText) findViewById(R.id.do_et_otp);
        do_btn_verify_otp = (CrownitButton) findViewById(R.id.do_btn_verify_otp);
        do_btn_cancel = (CrownitButton) findViewById(R.id.do_btn_cancel);

        do_btn_cancel.setOnClickListener(instance);
        do_btn_verify_otp.setOnClickListener(instance);
        getOtpForVerification();
    }


    /**
     * Looks up ids inside the inflated root, so it only works after onCreateView has assigned
     * rootView.
     */
    private View findViewById(int id) {
        return rootView.findViewById(id);
    }

    private void getOtpForVerification() {
        // The request carries no parameters, and its reply goes to callOtpGenerator.
        WalletApis walletApis = new WalletApis(null, BaseActivity.apiHeaderCall());
        walletApis.execute(WalletApis.WALLET_OTP, callOtpGenerator);

    }

    private NetworkInterface callOtpGenerator = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // The response of the OTP request is not used.
        }
    };

    private NetworkInterface callOtpVerification = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // The progress dialog is closed first, so it never stays up, whatever the reply.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }

            // A null reply, or the text "null", counts as failure and shows the generic message.
            if (result != null && !result.equals("null")) {
                try {
                    ApiWalletModel.WalletOTP walletOTP = gson.fromJson(result, ApiWalletModel.WalletOTP.class);
                    // Code 0 shows the reply's error text and keeps the dialog open for another
                    // try. Code 1 notifies the listener and closes. Any other code changes nothing
                    // visible.
                    switch (walletOTP.getResponseCode()) {
                        case 0:
                            new SnackbarHelper(getView(), walletOTP.getErrorMessage(), SnackbarHelper.duration(0));
                            break;
                        case 1:
                            if (otpCallback != null) {
                                otpCallback.getWalletBalance();
                            }
                            instance.dismiss();
                            break;
                    }

                } catch (Exception e) {
                    // Unparsable JSON, or a null model from Gson, ends up here and shows the
                    // generic message.
                    new SnackbarHelper(getView(), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }
            } else {
                new SnackbarHelper(getView(), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));

            }
        }
    };

    private void verifyOtp(String otp) {
        // When offline, no request is made, and the progress dialog opened in onClick is closed
        // here instead.
        if (ConnectionDetector.getInstance(getActivity()).isConnectingToInternet()) {
            HashMap<String, String> otpParams = new HashMap<>();
            otpParams.put("otp", otp);

            WalletApis walletApis = new WalletApis(otpParams, BaseActivity.apiHeaderCall());
            walletApis.execute(WalletApis.WALLET_OTP_VERIFY, callOtpVerification);

        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            new SnackbarHelper(getView(), "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    @SuppressLint("NewApi")
    public boolean isActivityExist() {
        if (getActivity() == null)
            return false;

        return !getActivity().isFinishing();
    }

    /**
     * Stores the listener that callOtpVerification calls on success; without one, a successful
     * check only dismisses the dialog.
     */
    public void setOTPListner(OtpCallback otpCallback) {
        this.otpCallback = otpCallback;
    }

    /**
     * Called once a verification reply has response code 1, just before the dialog is dismissed.
     */
    public interface OtpCallback {
        void getWalletBalance();
    }

}
