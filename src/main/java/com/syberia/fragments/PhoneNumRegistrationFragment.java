/*
 * Shows a phone-number entry screen inside a registration host activity and sends the entered
 * number to a terms-and-conditions endpoint before moving on to OTP verification. onCreateView
 * binds the views and listeners, asks the Google Identity phone hint picker to pre-fill the
 * number, and picks one of three layouts from the FromDialog argument and the corporate-user flag
 * in SessionManager. Each submit button calls termsAndCondApiCall or termsAndCondApiCallNew. Their
 * callbacks either open the returned deep link through PromoClickHelper, or go through
 * getInternalOTPNumber or getOTPNumber to verifyPhoneNumber. verifyPhoneNumber validates the
 * number, stores it in CrownitStaticData and hands control to the host's CheckPermission. A
 * corporate code dialog checks a promo code through OffersApis and, on success, marks the session
 * user as corporate and reshapes the screen with setUpScreenUIByUserType.
 */
package com.syberia.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.syberia.apis.OffersApis;
import com.syberia.apis.RegistrationApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.NewRegistartionDialogActivity;
import com.syberia.crownit.R;
import com.syberia.crownit.UserRegistrationNewFlowActivity;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.NewRegistrationFlowHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TermsCondStatus;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.LogThis;
import com.syberia.utils.PhoneNumberUtils;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.common.api.ApiException;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * This class is used to display the "Phone number entry" screen
 */
public class PhoneNumRegistrationFragment extends Fragment {
    /**
     * Set from getActivity() in onCreateView and used for system services, toasts, API helpers and
     * dialogs, so every method that reads it assumes onCreateView has already run.
     */
    public Context context;
    private final String TAG = PhoneNumRegistrationFragment.class.getSimpleName();
    /**
     * Read from the "FromDialog" argument; true selects the dialog layout, which has a cancel
     * button and no skip button or title.
     */
    private boolean fromDialog = false;

    private CrownitEditText et_pnr_phone_num;
    private ImageView iv_submit_btn;
    private CrownitTextView tv_pnr_msg, tv_pnr_skip_btn, tv_pnr_isd_code, tv_submit_phone;
    private ProgressBar submit_progress;
    private RelativeLayout rl_submit_layout, rl_submit_phone;
    private CrownitTextView tv_pnr_title, tv_pnr_cancel;
    private ProgressBar progress_submit_phone;
    private LinearLayout ll_cuser;
    /**
     * Non-null only when the host is NewRegistartionDialogActivity; verifyPhoneNumber then calls
     * its CheckPermission with the dialog layout's button and progress bar.
     */
    private NewRegistartionDialogActivity registartionDialogActivity;
    private CrownitTextView tv_submit_btn_new;
    /**
     * Non-null only when the host is UserRegistrationNewFlowActivity. If the host is neither type,
     * verifyPhoneNumber still stores the number but calls no CheckPermission.
     */
    private UserRegistrationNewFlowActivity userRegistrationNewFlowActivity;
    private boolean isProcessing = false;
    /**
     * Assigned in onCreateView; the hint success listener checks it for null before launching.
     */
    private ActivityResultLauncher<IntentSenderRequest> phoneNumberHintIntentResultLauncher = null;

    /**
     * Hides the keyboard for the window that holds the given view. Any exception is printed and
     * swallowed, so a keyboard problem never stops the submit flow that follows.
     */
    private void closeSoftKeyboard(View v) {
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context and sessionManager are set here, before any listener is attached, because every
        // click handler and callback below reads them.
        context = getActivity();
        sessionManager = SessionManager.getInstance(context);

        // Fragment layout from XML
        View v = inflater.inflate(R.layout.fragment_phone_num_registration, container, false);
        // The host type found here decides which CheckPermission verifyPhoneNumber calls; this
        // check uses getActivity() and the next uses context, which hold the same object at this
        // point.
        if (getActivity() instanceof UserRegistrationNewFlowActivity) {
            userRegistrationNewFlowActivity = (UserRegistrationNewFlowActivity) getActivity();
        }
        if (context instanceof NewRegistartionDialogActivity) {
            registartionDialogActivity = (NewRegistartionDialogActivity) context;
        }

        et_pnr_phone_num = (CrownitEditText) v.findViewById(R.id.et_pnr_phone_num);
        iv_submit_btn = (ImageView) v.findViewById(R.id.tv_submit_btn);
        tv_pnr_msg = (CrownitTextView) v.findViewById(R.id.tv_pnr_msg);
        // LinkMovementMethod lets links inside the message text respond to taps.
        tv_pnr_msg.setMovementMethod(LinkMovementMethod.getInstance());
        tv_pnr_skip_btn = (CrownitTextView) v.findViewById(R.id.tv_pnr_skip_btn);
        tv_pnr_isd_code = (CrownitTextView) v.findViewById(R.id.tv_pnr_isd_code);
        submit_progress = v.findViewById(R.id.submit_progress);
        tv_submit_phone = v.findViewById(R.id.tv_submit_phone);
        rl_submit_layout = v.findViewById(R.id.rl_submit_layout);
        tv_pnr_title = v.findViewById(R.id.tv_pnr_title);
        tv_pnr_cancel = v.findViewById(R.id.tv_pnr_cancel);
        progress_submit_phone = v.findViewById(R.id.progress_submit_phone);
        rl_submit_phone = v.findViewById(R.id.rl_submit_phone);
        ll_cuser = v.findViewById(R.id.ll_cuser);
        tv_submit_btn_new = v.findViewById(R.id.tv_submit_btn_new);
        //UI Font
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_pnr_title, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_submit_btn_new, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Regular.ttf", tv_pnr_msg, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", et_pnr_phone_num, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_pnr_isd_code, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_pnr_title, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_pnr_skip_btn, 1);
        // registerForActivityResult must be called before the fragment reaches STARTED.
        // onCreateView runs earlier than that, so registering here is accepted.
        phoneNumberHintIntentResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartIntentSenderForResult(),
                result -> {
                    if (result != null) {
                        String phoneNumber = "";
                        try {
                            // If getPhoneNumberFromIntent throws ApiException, phoneNumber stays
                            // the empty string and still goes through normalization below.
                            phoneNumber = Identity.getSignInClient(requireActivity()).getPhoneNumberFromIntent(result.getData());
                        } catch (ApiException e) {
                            e.getMessage();
                        }
                        String normalizedNumber = PhoneNumberUtils.formatUsingCurrentCountry(phoneNumber, getContext());
                        // A null result from the country-based formatter leaves the phone field
                        // unchanged.
                        if (normalizedNumber == null) {
                            new StringBuilder().append("Unable to normalize phone number from hint selector:").append(phoneNumber);
                        } else {
                            String rawNumber = PhoneNumberUtils.getPhoneNumber(normalizedNumber).getPhoneNumber();
                            // Keeps only the last ten characters. For example, a 12-character raw
                            // value such as 919876543210 gives substring(2), which is 9876543210.
                            // Shorter values, including null, are set as they are.
                            if (rawNumber != null && rawNumber.length() >= 10) {
                                String finalNumber = rawNumber.substring(rawNumber.length() - 10);
                                et_pnr_phone_num.setText(finalNumber);

                            } else {
                                et_pnr_phone_num.setText(rawNumber);

                            }

                        }
                    }
                }
        );
        // The hint intent is requested every time the view is created. A failed request is
        // ignored, so the field stays empty for the user to type into.
        GetPhoneNumberHintIntentRequest phoneNumberHintRequest = GetPhoneNumberHintIntentRequest.builder().build();
        Identity.getSignInClient(requireActivity())
                .getPhoneNumberHintIntent(phoneNumberHintRequest)
                .addOnSuccessListener(result -> {
                    IntentSenderRequest intentSenderRequest = new IntentSenderRequest.Builder(result.getIntentSender()).build();
                    // The picker is launched only below Android 14 (UPSIDE_DOWN_CAKE). On newer
                    // versions the number comes from typing, the arguments or the session instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        if (phoneNumberHintIntentResultLauncher != null)
                            phoneNumberHintIntentResultLauncher.launch(intentSenderRequest);
                    }
                })
                .addOnFailureListener(e -> e.getMessage());
        // The corporate-user entry is shown only when the global cUserFL exists and its btnFlow
        // equals 1. The argument branches further down may hide it again.
        if (StaticData.cUserFL != null && StaticData.cUserFL.getBtnFlow() == 1) {
            ll_cuser.setVisibility(View.VISIBLE);
        } else {
            ll_cuser.setVisibility(View.GONE);
        }
        // Button of the dialog layout: it saves the typed number to the session and uses the new
        // terms call. This button does not check isProcessing.
        tv_submit_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sessionManager.saveUserMobileNumber(et_pnr_phone_num.getText().toString());

                termsAndCondApiCallNew();

            }
        });
        /*Handle send otp request onCLick
         */
        iv_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sessionManager.saveUserMobileNumber(et_pnr_phone_num.getText().toString());

                termsAndCondApiCall();

            }
        });
        // Unlike the other two submit buttons, this one does not save the typed number to the
        // session before calling the API.
        tv_submit_btn_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isProcessing blocks repeat taps while a terms request is pending. Only
                // resetProcessing clears it: once that request is answered, when nothing is sent
                // (an empty number or no connection), and each time the fragment becomes visible.
                if (isProcessing) {
                    return;
                }
                isProcessing = true;
                termsAndCondApiCallNew();
            }
        });
        /*Hide the keyboard once a ten digit number is entered
         */
        et_pnr_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the field's length rather than s. The keyboard is hidden on any change
                // that leaves exactly 10 characters, for example the tenth digit typed or a
                // ten-digit hint filled in.
                if (et_pnr_phone_num.length() == 10 && getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getActivity().getCurrentFocus();
                    // When nothing has focus, a new unattached View is used so that getWindowToken
                    // is called on a non-null object.
                    if (view == null) {
                        view = new View(getContext());
                    }
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        /*Skip registration
         */
        tv_pnr_skip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the event, posts the skip analytics event, asks NewRegistrationFlowHelper
                // to skip, and sets the session skip flag. Any exception is printed and the tap
                // has no further effect. getInternalOTPNumber clears this flag again when the user
                // later submits a number.
                try {
                    new LogThis().flow("Skip button onClick");
                    LocalyticsHelper.postSkipSignupEvent(CrownitStaticData.screenName, CrownitStaticData.screenParam, context);
                    new NewRegistrationFlowHelper(context).skipRestration();
                    sessionManager.setIsLoginSkip(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Three layouts. FromDialog true gives the submit-phone row, the new button and a cancel
        // button. FromDialog false with a corporate session user hides skip and the corporate
        // link. FromDialog false otherwise shows skip and leaves the corporate link as set above.
        // Without arguments or the key, only the XML defaults and the cUserFL check apply.
        if (getArguments() != null) {
            if (getArguments().containsKey("FromDialog")) {
                fromDialog = getArguments().getBoolean("FromDialog", false);
                if (fromDialog) {
                    rl_submit_layout.setVisibility(View.GONE);
                    rl_submit_phone.setVisibility(View.VISIBLE);
                    tv_pnr_title.setVisibility(View.GONE);
                    tv_submit_btn_new.setVisibility(View.VISIBLE);
                    tv_pnr_skip_btn.setVisibility(View.GONE);
                    ll_cuser.setVisibility(View.GONE);
                    tv_pnr_cancel.setVisibility(View.VISIBLE);
                    tv_pnr_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((Activity) context).finish();
                        }
                    });

                } else {
                    if (sessionManager.isCuser()) {
                        rl_submit_phone.setVisibility(View.GONE);
                        rl_submit_layout.setVisibility(View.VISIBLE);
                        tv_pnr_title.setVisibility(View.VISIBLE);
                        tv_submit_btn_new.setVisibility(View.GONE);
                        tv_pnr_skip_btn.setVisibility(View.GONE);
                        tv_pnr_cancel.setVisibility(View.GONE);
                        ll_cuser.setVisibility(View.GONE);
                        tv_pnr_msg.setText("We will never post without your permission.");
                    } else {
                        rl_submit_phone.setVisibility(View.GONE);
                        rl_submit_layout.setVisibility(View.VISIBLE);
                        tv_pnr_title.setVisibility(View.VISIBLE);
                        tv_submit_btn_new.setVisibility(View.GONE);
                        tv_pnr_skip_btn.setVisibility(View.VISIBLE);
                        tv_pnr_cancel.setVisibility(View.GONE);
                        tv_pnr_msg.setText("For your verification & benefits like phone bill payment etc.");
                    }

                }
            }
        }
        // source is set after the dialog opens. It is read only when the promo check later
        // succeeds, so the value is already in place by then.
        ll_cuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogForCorporateUser(context);
                LocalyticsHelper.postCorporateCodePopup(context, "Corporate User - Tap Here");
                source = "Corporate User - Tap Here";
            }
        });
        return v;
    }

    /**
     * Label of what opened the corporate dialog, either the tap link or a matching unique number.
     * It is passed to the corporate-code success analytics event.
     */
    String source = "";

    /**
     * Reached from callBackTermsConditions. When offline it only shows a toast. When online and
     * cUserFL has phoneNoFlow 1, a typed number equal to corporateNo (ignoring case) opens the
     * corporate code dialog instead of verification. Any exception is printed and the flow stops
     * there.
     */
    public void getInternalOTPNumber() {

        closeSoftKeyboard(iv_submit_btn);

        if (!ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();

        } else {
            try {
                // Clear the flag that the user skipped the login
                sessionManager.setIsLoginSkip(false);

                if (StaticData.cUserFL != null && StaticData.cUserFL.getPhoneNoFlow() == 1) {
                    if (StaticData.cUserFL.getCorporateNo().equalsIgnoreCase(et_pnr_phone_num.getText().toString())) {

                        showDialogForCorporateUser(context);
                        LocalyticsHelper.postCorporateCodePopup(context, "Unique Phone no");
                        source = "Unique Phone no";
                    } else {
                        verifyPhoneNumber();
                    }

                } else {
                    verifyPhoneNumber();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached from callBackTermsConditionsNewLogin. It has no corporate-number check; offline it
     * only shows a toast and verification is not attempted.
     */
    public void getOTPNumber() {

        closeSoftKeyboard(iv_submit_btn);

        if (!ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();

        } else {
            verifyPhoneNumber();
        }
    }

    /**
     * Builds a full-screen, transparent, non-cancelable dialog. It closes only through the dismiss
     * button or the delayed dismiss after a successful code check.
     */
    private void showDialogForCorporateUser(Context context) {

        final Dialog alert = new Dialog(context, R.style.MoveFilter);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_corporate_user);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        alert.show();

        EditText et_code = alert.findViewById(R.id.et_code);
        CrownitTextView tv_error_txt = alert.findViewById(R.id.tv_error_txt);
        CrownitTextView tv_submit = alert.findViewById(R.id.tv_submit);
        CrownitTextView tv_dismiss = alert.findViewById(R.id.tv_dismiss);
        RelativeLayout rl_cuser_submit = alert.findViewById(R.id.rl_cuser_submit);
        ProgressBar cuser_progress = alert.findViewById(R.id.cuser_progress);
        ImageView tv_cuser_tick = alert.findViewById(R.id.tv_cuser_tick);
        tv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty code turns the submit area green with white text. Clearing the field
                // greys it again and hides any previous error.
                if (!s.toString().isEmpty() && s.toString().length() > 0) {
                    rl_cuser_submit.setBackgroundResource(R.drawable.round_primary_green_button);
                    tv_submit.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    rl_cuser_submit.setBackgroundResource(R.drawable.round_grey_lightbg_nostroke);
                    tv_submit.setTextColor(Color.parseColor("#828282"));
                    tv_error_txt.setVisibility(View.GONE);
                }
            }
        });

        rl_cuser_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty codes are ignored. Otherwise the submit label is swapped for a spinner and
                // promoCode is sent with applicationType "check" to the PROMO_CODE endpoint.
                if (et_code.getText().toString() != null && !et_code.getText().toString().isEmpty()
                        && et_code.getText().toString().length() > 0) {
                    closeSoftKeyboard(tv_submit);
                    tv_submit.setVisibility(View.GONE);
                    cuser_progress.setVisibility(View.VISIBLE);
                    HashMap<String, String> dataMap = new HashMap<>();
                    dataMap.put("promoCode", et_code.getText().toString());
                    dataMap.put("applicationType", "check");
                    new OffersApis(dataMap, BaseActivity.apiHeaderCall()).execute(OffersApis.PROMO_CODE, new NetworkInterface() {
                        @Override
                        public void callback(String response) {
                            try {
                                // A null response restores the submit label and shows a generic
                                // error.
                                if (response == null) {
                                    cuser_progress.setVisibility(View.GONE);
                                    tv_submit.setVisibility(View.VISIBLE);
                                    tv_error_txt.setText("We apologise something went wrong. Please try again.");
                                    tv_error_txt.setVisibility(View.VISIBLE);
                                } else {
                                    ApiOffersModel.GetPromoCode promoModel = new Gson().fromJson(response, ApiOffersModel.GetPromoCode.class);
                                    // responseCode 1 with promoStatus 1 is the success path.
                                    // responseCode 1 with any other status shows the server
                                    // message. 0 shows errorMessage. Any other code leaves the
                                    // spinner visible and changes nothing else.
                                    switch (promoModel.getResponseCode()) {
                                        case 1:
                                            LocalyticsHelper.postCorporateCodeSuccess(context, source);
                                            cuser_progress.setVisibility(View.GONE);
                                            if (promoModel.getPromoStatus() == 1) {
                                                tv_cuser_tick.setImageResource(R.drawable.white_tick);
                                                tv_submit.setText("");
                                                // On success the session stores the code and the
                                                // corporate flag, and both the host (if it is the
                                                // new-flow activity) and this fragment switch to the
                                                // corporate UI.
                                                sessionManager.setcUserPromo(et_code.getText().toString());
                                                sessionManager.setCuser(true);
                                                if (context instanceof UserRegistrationNewFlowActivity) {
                                                    ((UserRegistrationNewFlowActivity) context).setUpScreenUIByUserType(1);
                                                }
                                                setUpScreenUIByUserType(1);
                                                // The dismissal waits 1500 ms so the tick stays
                                                // visible. Any exception from dismiss at that point
                                                // is printed and ignored.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            alert.dismiss();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }, 1500);
                                            } else {
                                                tv_submit.setVisibility(View.VISIBLE);
                                                tv_error_txt.setVisibility(View.VISIBLE);
                                                tv_error_txt.setText("" + promoModel.getMessage());
                                            }
                                            break;
                                        case 0:
                                            cuser_progress.setVisibility(View.GONE);
                                            tv_submit.setVisibility(View.VISIBLE);
                                            tv_error_txt.setVisibility(View.VISIBLE);
                                            tv_error_txt.setText("" + promoModel.getErrorMessage());
                                            break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                }
            }
        });
    }

    private static final int RC_PHONE_HINT = 22;
    private int RESOLVE_HINT = 1002;

    /**
     * This method saves the user entered phone number in global variable.
     * Then it lets the host activity check permissions and continue.
     */
    private void verifyPhoneNumber() {

        // The analytics event and log are posted before validation, so they are recorded for
        // invalid numbers too.
        LocalyticsHelper.postSendOTPEvent(CrownitStaticData.screenName, CrownitStaticData.screenParam, context);
        new LogThis().flow("Phone number submit onClick");
        String phoneNo = et_pnr_phone_num.getText().toString();
        // An invalid number only sets an error on the field; nothing is stored and the host is not
        // called. The submit button takes taps again, so the corrected number can be sent.
        if (!new NewRegistrationFlowHelper(context).isPhoneNoValid(phoneNo)) {
            new LogThis().flow("Invalid Phone Number");
            et_pnr_phone_num.setError("Phone number not valid.");
            resetProcessing();
        } else {
            //Saving the phone number in static data
            CrownitStaticData.userPhoneNumber = phoneNo;
            //Letting the host activity check permissions and continue
            if (userRegistrationNewFlowActivity != null) {
                // Each host gets the button and progress bar of the layout it uses. A false return
                // from CheckPermission also clears isProcessing.
                if (!userRegistrationNewFlowActivity.CheckPermission(tv_submit_btn_new, submit_progress)) {
                    resetProcessing();
                }
            }
            // This check is separate from the one above, so with a single host type set only one
            // CheckPermission runs.
            if (registartionDialogActivity != null) {
                if (!registartionDialogActivity.CheckPermission(tv_submit_phone, progress_submit_phone)) {
                    resetProcessing();
                }
            }
        }
    }

    /**
     * This method is a LifeCycle method which will be called by system when this fragment is executed.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * This method sets up the screen as per user type.
     * Case 0: Shows the skip button and, if enabled, the corporate user option.
     * Case 1: Hides the skip button and the corporate user option and clears the phone number.
     *
     * @param userType (0 or 1)
     */
    public void setUpScreenUIByUserType(int userType) {
        // Only 0 and 1 are handled; any other value leaves the screen unchanged.
        switch (userType) {
            case 0:
                tv_pnr_skip_btn.setVisibility(View.VISIBLE);
                try {
                    if (StaticData.cUserFL != null && StaticData.cUserFL.getBtnFlow() == 1) {
                        ll_cuser.setVisibility(View.VISIBLE);
                    } else {
                        ll_cuser.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both cases set the same message, which replaces the corporate text set in
                // onCreateView.
                tv_pnr_msg.setText("For your verification & benefits like phone bill payment etc.");
                break;
            case 1:
                tv_pnr_skip_btn.setVisibility(View.GONE);
                ll_cuser.setVisibility(View.GONE);
                // Clearing the field after a corporate code is accepted means the user has to
                // enter the number again.
                et_pnr_phone_num.setText("");
                tv_pnr_msg.setText("For your verification & benefits like phone bill payment etc.");
                break;
        }
    }

    /**
     * Set in onCreateView and read by every listener and callback, so none of them may run before
     * the view is created.
     */
    private SessionManager sessionManager;

    /**
     * When the fragment becomes visible, the submit guard is cleared. One second later the number
     * is filled in and both submit buttons are enabled. The delayed code touches views, so it
     * relies on onCreateView having run by then.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            resetProcessing();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A non-empty phoneNumber argument is filled in. An argument with an empty
                    // value fills nothing and does not fall back to the session number.
                    if (getArguments() != null && getArguments().containsKey("phoneNumber")) {
                        String phoneNumber = getArguments().getString("phoneNumber");
                        if (phoneNumber != null && !phoneNumber.equalsIgnoreCase("")) {
                            et_pnr_phone_num.setText(getArguments().getString("phoneNumber"));
                            // The auto-submit is skipped only inside the dialog activity while its
                            // static isChangeUser is true.
                            if (registartionDialogActivity == null || !NewRegistartionDialogActivity.isChangeUser) {
                                if (phoneNumber.equalsIgnoreCase("")) {
                                    return;
                                }
                                // performClick goes through the isProcessing guard that was
                                // cleared just above, so the automatic submit is not blocked by an
                                // earlier request.
                                tv_submit_btn_new.performClick();
                            }
                        }
                    } else {
                        // Runs only when there are no arguments or no phoneNumber key, and then
                        // pre-fills the number saved in the session.
                        if (sessionManager.getUserPhoneNo() != null && !sessionManager.getUserPhoneNo().isEmpty()) {
                            et_pnr_phone_num.setText("" + sessionManager.getUserPhoneNo());
                        }
                    }
                    iv_submit_btn.setEnabled(true);
                    tv_submit_btn_new.setEnabled(true);
                }
            }, 1000);

        }
    }

    /**
     * Sends phone_no with the standard headers, and the reply goes to callBackTermsConditions. An
     * empty number or no connection makes the call do nothing, without a toast.
     */
    public void termsAndCondApiCall() {
        String phoneNo = et_pnr_phone_num.getText().toString();

        if (!phoneNo.isEmpty()) {
            if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
                HashMap<String, String> valuesMap = new HashMap<>();
                valuesMap.put("phone_no", phoneNo);
                RegistrationApis apis = new RegistrationApis(valuesMap, new GetHeadersHelper(context).getApiHeaders());
                apis.execute(RegistrationApis.TERMS_CONDITIONS, callBackTermsConditions);
            }
        }
    }

    /**
     * Same request, but the reply goes to callBackTermsConditionsNewLogin. The early return keeps
     * isProcessing set until the callback. An empty number or no connection falls through to
     * resetProcessing so the button works again.
     */
    public void termsAndCondApiCallNew() {
        String phoneNo = et_pnr_phone_num.getText().toString();

        if (!phoneNo.isEmpty()) {
            if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
                HashMap<String, String> valuesMap = new HashMap<>();
                valuesMap.put("phone_no", phoneNo);
                RegistrationApis apis = new RegistrationApis(valuesMap, new GetHeadersHelper(context).getApiHeaders());
                apis.execute(RegistrationApis.TERMS_CONDITIONS, callBackTermsConditionsNewLogin);
                return;
            }
        }
        resetProcessing();
    }

    NetworkInterface callBackTermsConditionsNewLogin = new NetworkInterface() {
        @Override
        public void callback(String response) {
            // The guard is cleared first, so every outcome below leaves the button tappable.
            resetProcessing();
            if (response != null) {
                try {
                    TermsCondStatus termsCondStatus = new Gson().fromJson(response, TermsCondStatus.class);
                    // The showTerms value is stored as the session's old-user flag.
                    sessionManager.setOldUser(termsCondStatus.getShowTerms());
                    boolean valueNN = sessionManager.getOldUser();
                    String temp = String.valueOf(valueNN);

                    // The deep link opens only when showTerms is false and TCStatus is true. For
                    // example, showTerms true sends the user to OTP even when TCStatus is true.
                    if (!termsCondStatus.getShowTerms() && termsCondStatus.getTCStatus()) {
                        PromoClickHelper promoClickHelper = new PromoClickHelper(context, termsCondStatus.getDeepLink(), "Terms and Con", false);
                    } else {
                        getOTPNumber();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resetProcessing();
                }
            } else {
                resetProcessing();
            }
        }
    };

    private void makeTermConApiCall() {

    }

    /**
     * Unlike the new-login callback, TCStatus alone decides here: true opens the deep link
     * whatever showTerms is, and false continues to getInternalOTPNumber.
     */
    NetworkInterface callBackTermsConditions = new NetworkInterface() {
        @Override
        public void callback(String response) {
            if (response != null) {
                try {
                    TermsCondStatus termsCondStatus = new Gson().fromJson(response, TermsCondStatus.class);

                    sessionManager.setOldUser(termsCondStatus.getShowTerms());

                    if (termsCondStatus.getTCStatus()) {
                        PromoClickHelper promoClickHelper = new PromoClickHelper(context, termsCondStatus.getDeepLink(), "Terms and Con", false);
                    } else {
                        getInternalOTPNumber();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resetProcessing();
                }
            } else {
                resetProcessing();
            }
        }
    };

    /**
     * Clears the guard that stops repeat taps on tv_submit_btn_new.
     */
    private void resetProcessing() {
        isProcessing = false;
    }
}
