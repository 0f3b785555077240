/*
 * Drives a four-box OTP entry screen hosted by either of two registration activities, sending the
 * joined code for verification once every box holds one character. The four text watchers move
 * focus forward and trigger verifyOtpFromServer, while the key listeners from
 * enableBackspaceNavigation move focus back on delete. verifyOtpFromServer stores the code in
 * SessionManager before checking the terms checkbox, so ticking the checkbox later resends that
 * stored code. A single CountDownTimer, restarted by resend, call and each time the page becomes
 * visible, hides the resend and call buttons until it finishes. The shared count field animates
 * the timer's dots.
 */
package com.syberia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.syberia.crownit.NewRegistartionDialogActivity;
import com.syberia.crownit.R;
import com.syberia.crownit.UserRegistrationNewFlowActivity;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.NewRegistrationFlowHelper;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;

public class OtpVerificationFragment extends Fragment {
    private final String TAG = OtpVerificationFragment.class.getSimpleName();
    /**
     * Each box is meant to hold one character, and verifyOtpFromServer joins them in order 1 to 4
     * into the code.
     */
    private CrownitEditText et_ov_box1, et_ov_box2, et_ov_box3, et_ov_box4;
    /**
     * Underlines under the four boxes, blue while their box holds exactly one character and grey
     * otherwise.
     */
    private View view_ov_box_line1, view_ov_box_line2, view_ov_box_line3, view_ov_box_line4;
    private CrownitTextView tv_ov_titlePhnNum;
    public Context context;
    /**
     * At most one of these two host references is set in onCreateView, based on the host's type.
     * If the host is neither type, both stay null and no verify call is made.
     */
    private UserRegistrationNewFlowActivity userRegistrationNewFlowActivity;
    private NewRegistartionDialogActivity registartionDialogActivity;
    private ProgressBar submit_progress;
    private RelativeLayout rv_ov_otp_enter_parent;
    private LinearLayout ll_ov_title;
    private CrownitTextView tv_resendOTP, tv_timerOTP, tv_call_OTP, tv_call_otp_msg;
    /**
     * Read from the "FromDialog" argument. When true, the title row is hidden.
     */
    private boolean fromDialog = false;

    /**
     * At most one timer runs at a time. It is cancelled before a new one is built and again in
     * onDestroyView.
     */
    CountDownTimer countDownTimer = null;
    private SessionManager sessionManager;
    /**
     * Step of the dot animation in onTick, cycling 0 to 4. It is never reset when a new timer
     * starts, so the next timer continues mid-cycle.
     */
    int count = 0;
    /**
     * Shown only for old users in onResume. While visible, it must be checked before
     * verifyOtpFromServer sends the code.
     */
    private CheckBox checkboxTC;

    public OtpVerificationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both casts below are guarded by instanceof, so a host of another type leaves both
        // references null.
        context = getActivity();
        if (context instanceof UserRegistrationNewFlowActivity) {
            userRegistrationNewFlowActivity = (UserRegistrationNewFlowActivity) getActivity();
        }
        if (context instanceof NewRegistartionDialogActivity) {
            registartionDialogActivity = (NewRegistartionDialogActivity) getActivity();
        }
        sessionManager = SessionManager.getInstance(context);
        View rootView = inflater.inflate(R.layout.fragment_otp_verification,
                container, false);

        et_ov_box1 = (CrownitEditText) rootView.findViewById(R.id.et_ov_box1);
        et_ov_box2 = (CrownitEditText) rootView.findViewById(R.id.et_ov_box2);
        et_ov_box3 = (CrownitEditText) rootView.findViewById(R.id.et_ov_box3);
        et_ov_box4 = (CrownitEditText) rootView.findViewById(R.id.et_ov_box4);

        ll_ov_title = (LinearLayout) rootView.findViewById(R.id.ll_ov_title);

        view_ov_box_line1 = (View) rootView.findViewById(R.id.view_ov_box_line1);
        view_ov_box_line2 = (View) rootView.findViewById(R.id.view_ov_box_line2);
        view_ov_box_line3 = (View) rootView.findViewById(R.id.view_ov_box_line3);
        view_ov_box_line4 = (View) rootView.findViewById(R.id.view_ov_box_line4);
        tv_ov_titlePhnNum = (CrownitTextView) rootView.findViewById(R.id.tv_ov_titlePhnNum);
        tv_resendOTP = (CrownitTextView) rootView.findViewById(R.id.tv_resendOTP);
        submit_progress = (ProgressBar) rootView.findViewById(R.id.submit_progress);
        tv_timerOTP = (CrownitTextView) rootView.findViewById(R.id.tv_timerOTP);
        tv_call_OTP = (CrownitTextView) rootView.findViewById(R.id.tv_call_OTP);
        tv_call_otp_msg = (CrownitTextView) rootView.findViewById(R.id.tv_call_otp_msg);
        checkboxTC = rootView.findViewById(R.id.checkbox_ch);
        checkboxTC.setMovementMethod(LinkMovementMethod.getInstance());
        // After a blocked attempt, verifyOtpFromServer has already saved the code in
        // SessionManager, so ticking the box sends that saved code. Unticking does nothing.
        checkboxTC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (sessionManager.getOTP() != null &&
                            userRegistrationNewFlowActivity != null) {
                        new NewRegistrationFlowHelper(context).verifyOTPApiHit
                                (sessionManager.getOTP(), 1);
                    }
                    if (sessionManager.getOTP() != null &&
                            registartionDialogActivity != null) {
                        new NewRegistrationFlowHelper(context).verifyOTPApiHit
                                (sessionManager.getOTP(), 1);
                    }
                }
            }
        });

        // Tapping the phone number sends the pager back to page 0 and calls the host's three
        // receiver methods with false. Any exception from them is printed and ignored.
        tv_ov_titlePhnNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (userRegistrationNewFlowActivity != null) {
                    userRegistrationNewFlowActivity.setPagerItem(0, true);
                    try {
                        userRegistrationNewFlowActivity.registerOTPCheckReceiver(false);
                        userRegistrationNewFlowActivity.registerAutoCheckOTPReceiver(false);
                        userRegistrationNewFlowActivity.registerSMSBroadcastReceiver(false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (registartionDialogActivity != null) {
                    registartionDialogActivity.setPagerItem(0, true);
                    try {
                        registartionDialogActivity.registerSMSBroadcastReceiver(false);
                        registartionDialogActivity.registerOTPCheckReceiver(false);
                        registartionDialogActivity.registerAutoCheckOTPReceiver(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // Resend restarts a 20 second "Detecting OTP" timer (type 1) before requesting a new SMS
        // code for CrownitStaticData.userPhoneNumber.
        tv_resendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalyticsHelper.postOTPExitEvent("Resend", "None", CrownitStaticData.screenName,
                        CrownitStaticData.screenParam, context);
                setUpOTPProgress(1, 20000);
                new NewRegistrationFlowHelper(context, null, null, null)
                        .generateOTPApiHit(CrownitStaticData.userPhoneNumber);
            }
        });

        // Call uses a 60 second "Requesting" timer (type 2). The message shown here is hidden
        // again by the timer's onFinish.
        tv_call_OTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalyticsHelper.postOTPviacall(context);
                setUpOTPProgress(2, 60000);
                new NewRegistrationFlowHelper(context, null, null, null)
                        .generateOTPViaCall();
                tv_call_otp_msg.setVisibility(View.VISIBLE);
            }
        });

        // When box 1 gets one character, focus jumps to the first empty box after it. If boxes 2
        // to 4 are already filled, the code is verified instead. For example, with boxes 2 and 3
        // filled and box 4 empty, focus moves to box 4.
        et_ov_box1.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Any other length, such as 0 after a delete or clear, turns the underline grey
                // without moving focus.
                if (editable.toString().length() == 1) {
                    view_ov_box_line1.setBackgroundColor(getResources().getColor(R.color.all_blue_lines));
                    if (et_ov_box2.getText().toString().isEmpty()) {
                        et_ov_box2.requestFocus();
                    } else if (et_ov_box3.getText().toString().isEmpty()) {
                        et_ov_box3.requestFocus();
                    } else if (et_ov_box4.getText().toString().isEmpty()) {
                        et_ov_box4.requestFocus();
                    } else
                        verifyOtpFromServer();
                } else {
                    view_ov_box_line1.setBackgroundColor(getResources().getColor(R.color.all_grey_lines));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });

        et_ov_box2.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {

                // Unlike box 1, box 2 does not move focus while box 1 is still empty, so the user
                // stays here until the earlier box is filled.
                if (editable.toString().length() == 1) {
                    view_ov_box_line2.setBackgroundColor(getResources().getColor(R.color.all_blue_lines));
                    if (et_ov_box1.getText().toString().isEmpty()) {
                        // an earlier box is still empty: do nothing
                    } else if (et_ov_box3.getText().toString().isEmpty()) {
                        et_ov_box3.requestFocus();
                    } else if (et_ov_box4.getText().toString().isEmpty()) {
                        et_ov_box4.requestFocus();
                    } else
                        verifyOtpFromServer();
                } else {
                    view_ov_box_line2.setBackgroundColor(getResources().getColor(R.color.all_grey_lines));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });

        et_ov_box3.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Box 3 advances only to box 4, and only when boxes 1 and 2 are both filled.
                if (editable.toString().length() == 1) {
                    view_ov_box_line3.setBackgroundColor(getResources().getColor(R.color.all_blue_lines));
                    if (et_ov_box1.getText().toString().isEmpty()) {
                        // an earlier box is still empty: do nothing
                    } else if (et_ov_box2.getText().toString().isEmpty()) {
                        // an earlier box is still empty: do nothing
                    } else if (et_ov_box4.getText().toString().isEmpty()) {
                        et_ov_box4.requestFocus();
                    } else
                        verifyOtpFromServer();
                } else {
                    view_ov_box_line3.setBackgroundColor(getResources().getColor(R.color.all_grey_lines));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });

        et_ov_box4.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Box 4 is last, so it either verifies when boxes 1 to 3 are filled or does
                // nothing.
                if (editable.toString().length() == 1) {
                    view_ov_box_line4.setBackgroundColor(getResources().getColor(R.color.all_blue_lines));
                    if (et_ov_box1.getText().toString().isEmpty()) {
                        // an earlier box is still empty: do nothing
                    } else if (et_ov_box2.getText().toString().isEmpty()) {
                        // an earlier box is still empty: do nothing
                    } else if (et_ov_box3.getText().toString().isEmpty()) {
                        // an earlier box is still empty: do nothing
                    } else
                        verifyOtpFromServer();
                } else {
                    view_ov_box_line4.setBackgroundColor(getResources().getColor(R.color.all_grey_lines));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });

        // Without the "FromDialog" key, the title row keeps the visibility set in the layout.
        if (getArguments() != null && getArguments().containsKey("FromDialog")) {
            fromDialog = getArguments().getBoolean("FromDialog");
            if (fromDialog) {
                ll_ov_title.setVisibility(View.GONE);
            } else {
                ll_ov_title.setVisibility(View.VISIBLE);
            }
        }

        // Must run after the four boxes are bound, since it reads those fields into its array.
        enableBackspaceNavigation();
        return rootView;
    }

    /**
     * Hides the keyboard using the window token of the given view. Failures are printed and
     * ignored.
     */
    private void closeSoftKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each listener captures its own index x. When delete is pressed in an empty box, focus moves
     * to the previous box and the cursor goes to its end. For example, delete in an empty box 3
     * moves the cursor to the end of box 2.
     */
    private void enableBackspaceNavigation() {
        final EditText[] texts = new EditText[]{et_ov_box1, et_ov_box2, et_ov_box3, et_ov_box4};

        for (int i = 0; i < texts.length; i++) {
            final int x = i;

            texts[i].setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // The x > 0 check keeps box 1 from reaching index -1. A delete in a
                        // non-empty box is left to normal editing.
                        if (keyCode == KeyEvent.KEYCODE_DEL && texts[x].getText().length() == 0 && x > 0) {
                            texts[x - 1].requestFocus();
                            texts[x - 1].setSelection(texts[x - 1].getText().length());
                        }
                    }
                    // Returning false lets the key event continue, so the delete still reaches the
                    // focused box's normal handling.
                    return false;
                }
            });
        }
    }

    /**
     * remainingTime is in milliseconds and the timer ticks each second. Type 1 labels the timer
     * "Detecting OTP", and any other type labels it "Requesting". The timer is never clickable
     * while it runs.
     */
    private void setUpOTPProgress(final int type, final int remainingTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        tv_call_OTP.setVisibility(View.GONE);
        tv_resendOTP.setVisibility(View.GONE);
        tv_timerOTP.setVisibility(View.VISIBLE);
        tv_timerOTP.setOnClickListener(null);
        countDownTimer = new CountDownTimer(remainingTime, 1 * 1000) {

            @Override
            public void onFinish() {
                try {
                    // Each button reappears only when its StaticData flag equals 1. If reading the
                    // flags fails, both buttons are shown.
                    if (StaticData.showCallOtpBtn == 1) {
                        tv_call_OTP.setVisibility(View.VISIBLE);
                    } else
                        tv_call_OTP.setVisibility(View.GONE);

                    if (StaticData.showSmsOtpBtn == 1) {
                        tv_resendOTP.setVisibility(View.VISIBLE);
                    } else
                        tv_resendOTP.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_resendOTP.setVisibility(View.VISIBLE);
                    tv_call_OTP.setVisibility(View.VISIBLE);
                }
                tv_call_otp_msg.setVisibility(View.GONE);
                tv_timerOTP.setVisibility(View.GONE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Builds the timer label. For example, with count 2 and 7400 ms left: dots becomes
                // "..  ", count becomes 3, 7400 / 1000 gives 7, padded to "07", giving "Detecting
                // OTP..   07".
                String info = "";
                String dots = "    ";
                switch (count) {
                    case 0:
                        count++;
                        break;
                    case 1:
                        count++;
                        dots = ".   ";
                        break;
                    case 2:
                        count++;
                        dots = "..  ";
                        break;
                    case 3:
                        count++;
                        dots = "... ";
                        break;
                    case 4:
                        count = 0;
                        dots = "....";
                        break;
                }
                String timer = "";
                // Integer division truncates, so 999 ms shows as "00".
                long display = millisUntilFinished / 1000;
                if (display < 10) {
                    timer = "0" + display;
                } else {
                    timer = display + "";
                }
                if (type == 1) {
                    info = "Detecting OTP";
                    info += dots + " " + timer;
                } else {
                    info = "Requesting";
                    info += dots + " " + timer;
                }
                tv_timerOTP.setText(info);
            }
        }.start();
    }

    /**
     * Joins the four boxes, saves the result, enforces the terms checkbox when it is visible, and
     * asks the helper to verify with a second argument of 1. One second later it clears all boxes
     * and focuses box 1. Any exception is printed and ignored.
     */
    private void verifyOtpFromServer() {
        try {
            closeSoftKeyboard(et_ov_box1);
            String sessionOTP = et_ov_box1.getText().toString() + et_ov_box2.getText().toString() +
                    et_ov_box3.getText().toString() + et_ov_box4.getText().toString();
            // Saved before the checkbox check, so a blocked attempt can be resent by ticking the
            // checkbox.
            sessionManager.setOTP(sessionOTP);
            if (checkboxTC.getVisibility() == View.VISIBLE) {
                if (!checkboxTC.isChecked()) {
                    Toast.makeText(getContext(), "Please agree to the terms and conditions", Toast.LENGTH_SHORT).show();
                    // Returning here also skips the delayed clear, so the entered digits stay in
                    // the boxes.
                    return;
                }
            }
            if (userRegistrationNewFlowActivity != null) {
                new NewRegistrationFlowHelper(context).verifyOTPApiHit(sessionOTP, 1);
            }
            if (registartionDialogActivity != null) {
                new NewRegistrationFlowHelper(context).verifyOTPApiHit(sessionOTP, 1);
            }
            try {
                // The clear runs whatever the verification outcome. Each setText("") fires that
                // box's watcher with length 0, which greys its underline. It is skipped once the
                // activity is gone or finishing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            et_ov_box1.setText("");
                            et_ov_box2.setText("");
                            et_ov_box3.setText("");
                            et_ov_box4.setText("");
                            et_ov_box1.requestFocus();
                        }
                    }
                }, 1 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only shows the checkbox and never hides it, so for other users the layout's own
        // visibility applies.
        if (sessionManager.getOldUser()) {
            checkboxTC.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops onTick and onFinish from touching views after the view is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        setUpOTPProgress(1, 20000);
                        tv_ov_titlePhnNum.setText(sessionManager.getUserPhoneNo());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }
}
