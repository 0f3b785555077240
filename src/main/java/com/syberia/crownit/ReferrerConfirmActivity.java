/*
 * Looks up a referrer by phone number on the server, shows that referrer's name and picture for
 * the user to confirm, and then verifies the referral before leaving the screen. The number comes
 * either from the session, looked up at once in onCreate, or from the text field when Proceed is
 * tapped; both paths call the check-referrer API, and callBackCheckReferrer switches the layout
 * from its enter state to its confirm state. Confirm calls validate, whose callBackReferrerVerify
 * records the referral in the session and then opens city selection or the screen named by the
 * "From" extra. A coarse-location permission check sits inside the lookup's success path. The
 * fields referrerPhoneNo, referrerName, referrerfbId and progressDialog carry state from one step
 * to the next.
 */
package com.syberia.crownit;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.syberia.apis.RegistrationApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiUserModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.LogThis;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Lets the user enter the phone number of the person who referred them and confirm that referrer.
 */

public class ReferrerConfirmActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private CrownitEditText etPhoneNo;
    private CrownitButton btnProceed;
    private Gson gson;
    /**
     * Holds the response most recently parsed by either callback; each callback overwrites it
     * before reading it.
     */
    private ApiUserModel.CurrentUser data;
    /**
     * Set by onCreate from the session or by Proceed from the text field, and sent again unchanged
     * by validate, so the verify call uses the number that was last looked up.
     */
    private String referrerPhoneNo;
    private HashMap<String, String> hashmap_sessionData;
    private SessionManager sessionManager;
    private CrownitTextView tvSkipReferrer;
    private CrownitButton btnCnonfirmReferral;
    private CrownitTextView tvCancelReferrer;
    /**
     * Both start as empty strings; the lookup callback replaces them with the name and id from a
     * successful response, and the verify callback writes them to the session.
     */
    private String referrerName = "";
    private String referrerfbId = "";
    private ImageView imageviewProfilePic;
    private CrownitTextView tvProfileName;
    private LinearLayout ll_footer_enter_referrer, ll_footer_confirm_referrer;
    private String otp;
    private final String TAG = "Otp";
    /**
     * Shared by onCreate, Proceed and validate; the lookup callback dismisses it and sets it back
     * to null, while the verify callback only dismisses it.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Read from the launching intent; when true, Skip returns to the calling screen instead of
     * opening city selection.
     */
    private boolean fromDialog = false;
    private CrownitTextView drc_tv_title, drc_tv_title_confirm;
    private boolean isRefferar = false;


    private void closeSoftKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // When Get referrer api call back
    NetworkInterface callBackCheckReferrer = new NetworkInterface() {
        // Handles the check-referrer response for both the automatic lookup in onCreate and the
        // Proceed button. Response code 0 shows the server's error text, or a fallback when that
        // text is empty. Code 1 moves the screen to its confirm state, but only for an existing
        // user and only when the location check passes.
        @Override
        public void callback(String result) {
            // A response can arrive after the activity has begun finishing; the method returns
            // early so that no dialog or view is touched then.
            if (isFinishing())
                return;
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (result != null && !result.equals("null")) {
                String Qresult = "Result: " + result;
            }
            try {
                if (result != null && !result.equals("null")) {
                    // The try around this block also catches a null data or a malformed payload,
                    // logs it to Crashlytics and shows the generic apology instead of crashing.
                    data = gson.fromJson(result, ApiUserModel.CurrentUser.class);
                    switch (data.getResponseCode()) {
                        // Fail
                        case 0:
                            String errorMessage;
                            if (data.getErrorMessage() != null && !data.getErrorMessage().equalsIgnoreCase("")) {
                                errorMessage = data.getErrorMessage();
                            } else {
                                errorMessage = "We apologise something went wrong. Please try again.";
                            }
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                            break;
                        // Success
                        case 1:
                            // An isUser value other than 1 means the number did not match a user,
                            // so the else branch shows "Referral not found" and the screen stays
                            // in its enter state.
                            if (data.getCurrentUser().getIsUser() == 1) {
                                try {
                                    // When the permission is missing, CheckPermission opens the
                                    // pre-permission dialog and this returns before the confirm
                                    // state is shown. Nothing in this class repeats the lookup
                                    // after the permission result comes back, so the user has to
                                    // tap Proceed again.
                                    if (!CheckPermission())
                                        return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }

                                try {
                                    // The name and id are read in their own try block, so a
                                    // failure here still lets the view switch below run, with
                                    // whatever values the fields already held.
                                    referrerfbId = data.getCurrentUser().getFbId();
                                    referrerName = data.getCurrentUser().getFbName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // Swaps the enter-number title and footer for the confirm
                                    // title and footer, and reveals the name view that onCreate
                                    // made INVISIBLE.
                                    drc_tv_title.setVisibility(View.GONE);
                                    drc_tv_title_confirm.setVisibility(View.VISIBLE);
                                    tvProfileName.setText(referrerName);
                                    tvProfileName.setVisibility(View.VISIBLE);
                                    ll_footer_enter_referrer.setVisibility(View.GONE);
                                    ll_footer_confirm_referrer.setVisibility(View.VISIBLE);

                                    // The helper is given the referrer's id and the image view
                                    // that shows the picture.
                                    new FacebookProfilePicHelper(context, referrerfbId, 250, 250, imageviewProfilePic, 5);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Toast.makeText(ReferrerConfirmActivity.this, "Referral not found", Toast.LENGTH_LONG).show();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashlyticsHelper.logExcption(e);
                Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    };

    // When validate Referrer call back
    NetworkInterface callBackReferrerVerify = new NetworkInterface() {
        // Handles the verify-referral response started by validate. A null result or the literal
        // "null" is reported as a connection problem, and a parse failure shows the generic
        // apology and returns before any session change.
        @Override
        public void callback(String result) {
            // The dialog is dismissed but the field is not cleared here, unlike in the lookup
            // callback; validate replaces it on the next call.
            if (progressDialog != null)
                progressDialog.dismiss();
            if (result != null && !result.equals("null")) {
                String Qresult = "Result: " + result;
            }
            if (result != null && !result.equals("null")) {
                int responseCode;
                try {
                    data = gson.fromJson(result, ApiUserModel.CurrentUser.class);
                    responseCode = data.getResponseCode();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                switch (responseCode) {
                    case 0:
                        // Like the lookup callback, this shows the server message, or a fallback
                        // text when it is blank. Codes other than 0 and 1 do nothing.
                        Toast.makeText(context, data.getErrorMessage() != null && !data.getErrorMessage().equalsIgnoreCase("") ? data.getErrorMessage() : "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        // Mark the referral as confirmed and store the referrer's name
                        sessionManager.setReferrelConfirmed();
                        sessionManager.setUserParentName(referrerName, referrerfbId);
                        sessionManager.setGiveExtraCrownToParent(false);

                        // A user who has not chosen a city yet is sent to the city list as a
                        // first-time user, and the task is cleared so that Back cannot return
                        // here.
                        if (!sessionManager.getCitySetByuser()) {
                            Intent intent = new Intent(context, CityListActivity.class);
                            intent.putExtra("isFirstTimeUser", "1");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            // finish only schedules the close of this activity, so the intent
                            // started by navigateUserBackToScreen still launches afterwards.
                            finish();
                            navigateUserBackToScreen();
                        }

                        break;
                }
            } else {
                Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    };

    // Back to parent screen, which from where this activity is open
    private void navigateUserBackToScreen() {
        // Maps the "From" extra, which defaults to 0 when absent, to the screen to reopen. Codes 1
        // to 7 each name a screen, and anything else reopens Home. Every intent clears the task.
        // Cases 1, 2 and 4 forward the caller's "data" string under the key that screen reads; for
        // example, From=2 with data "17" opens the outlet detail screen with outletId "17".
        int from = getIntent().getIntExtra("From",0);Intent intent = null;
        switch (from) {
            case 1:
                intent = new Intent(context, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("item", getIntent().getStringExtra("data"));
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(context, NewOutletDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("outletId", getIntent().getStringExtra("data"));
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(context, LotteryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(context, ChoosePerkFormListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("userPerkId", getIntent().getStringExtra("data"));
                startActivity(intent);
                break;
            case 5:
                intent = new Intent(context, FriendsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case 6:
                intent = new Intent(context, LotteryHistoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case 7:
                intent = new Intent(context, RewardHistoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            // Other Screen return Home screen
            default:
                intent = new Intent(context, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                // The default case puts the integer 0 under "item", while case 1 puts the
                // forwarded string under the same key.
                intent.putExtra("item", 0);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity uses a dialog layout that holds both states: the enter-number footer and
        // the confirm-referrer footer.
        setContentView(R.layout.dialog_referrer_confirm);
        context = this;
        gson = new Gson();
        sessionManager = SessionManager.getInstance(context);
        // Keeps the keyboard hidden when the screen opens, even though the phone field is on the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        drc_tv_title = (CrownitTextView) findViewById(R.id.drc_tv_title);
        drc_tv_title_confirm = (CrownitTextView) findViewById(R.id.drc_tv_title_confirm);
        drc_tv_title.setVisibility(View.VISIBLE);
        drc_tv_title_confirm.setVisibility(View.GONE);
        if(getIntent().hasExtra("fromDialog")) {
            fromDialog = getIntent().getBooleanExtra("fromDialog", false);
        }
        etPhoneNo = (CrownitEditText) findViewById(R.id.arr_et_phone_no);
        btnProceed = (CrownitButton) findViewById(R.id.arr_btn_proceed);
        tvSkipReferrer = (CrownitTextView) findViewById(R.id.arr_tv_skip);
        tvProfileName = (CrownitTextView) findViewById(R.id.drc_tv_profile_name);
        tvCancelReferrer = (CrownitTextView) findViewById(R.id.drc_tv_cancel_referrer);
        imageviewProfilePic = (ImageView) findViewById(R.id.drc_imageview_profile_pic);
        btnCnonfirmReferral = (CrownitButton) findViewById(R.id.drc_btn_confirm_referral);
        ll_footer_enter_referrer = (LinearLayout) findViewById(R.id.ll_footer_enter_referrer);
        ll_footer_confirm_referrer = (LinearLayout) findViewById(R.id.ll_footer_confirm_referrer);
        // INVISIBLE rather than GONE keeps the name's space reserved, so the layout does not shift
        // when the lookup fills it in.
        tvProfileName.setVisibility(View.INVISIBLE);
        ll_footer_enter_referrer.setVisibility(View.VISIBLE);
        ll_footer_confirm_referrer.setVisibility(View.GONE);
        btnCnonfirmReferral.setOnClickListener(this);
        tvCancelReferrer.setOnClickListener(this);
        btnProceed.setOnClickListener(this);
        tvSkipReferrer.setOnClickListener(this);
        sessionManager = SessionManager.getInstance(this);
        hashmap_sessionData = sessionManager.getUserDetails();

        // A referrer already stored in the session is looked up at once, with no connectivity
        // check, and its result goes through the same callback as Proceed.
        if(sessionManager.getReferrer() != null && !sessionManager.getReferrer().isEmpty()) {
            isRefferar = true;
            progressDialog = ProgressDialog.show(this, "", "Please wait...", true);
            referrerPhoneNo = sessionManager.getReferrer();
            HashMap<String, String> hashmap = new HashMap<>();
            hashmap.put("phoneNo", referrerPhoneNo);
            new RegistrationApis(hashmap, apiHeaderCall()).execute(RegistrationApis.CHECK_REFFERER, callBackCheckReferrer);
        }
    }
    /**
     * Returns true when the version check in PermissionCheckHelper is false or when no
     * coarse-location permission is still missing. Otherwise it opens the explanatory dialog and
     * returns false, so callers must stop and wait for the user.
     */
    public boolean CheckPermission() {
        if (PermissionCheckHelper.CheckAndroidVersion()) {
            String[] permissions = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(PermissionCheckHelper.ACCESS_COARSE_LOCATION)), this);
            if (permissions.length > 0) {
                ShowDialogBeforePermission();
                return false;
            }
        }
        return true;
    }

    /**
     * Dialog box appears before complete system permission pop-up open
     */
    public void ShowDialogBeforePermission() {
        new LogThis().flow("UserRegistration : Permission Dialog");
        // The dialog cannot be dismissed with Back or an outside tap, so the user must pick one of
        // its two actions.
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.permission_before_dialog);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        CrownitTextView decline = (CrownitTextView) alert.findViewById(R.id.tv_decline);
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only closes the dialog; the lookup callback has already returned, so
                // the screen stays in its enter state.
                alert.dismiss();
            }
        });

        TextView policy = (TextView) alert.findViewById(R.id.tv_privacy_policy);
        // Makes links inside the privacy-policy text clickable.
        policy.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout lllocation = (LinearLayout) alert.findViewById(R.id.ll_location);
        lllocation.setVisibility(View.VISIBLE);

        CrownitTextView maybe_later = (CrownitTextView) alert.findViewById(R.id.tv_take_permission);
        maybe_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The missing permissions are computed again at tap time, and the request uses
                // code 1, which onRequestPermissionsResult checks for.
                alert.dismiss();
                try {

                    requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(PermissionCheckHelper.ACCESS_COARSE_LOCATION)), ReferrerConfirmActivity.this), 1);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only request code 1, sent from the pre-permission dialog, is handled here; any other
        // code goes to the superclass.
        if (requestCode == 1) {

            // Each granted or denied coarse-location entry posts a Yes or No analytics event. The
            // loop stops at the first denial, after opening a follow-up dialog, so only one such
            // dialog appears per result.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        LocalyticsHelper.postPermissionsEvent("Location", "Yes", context);
                    }


                } else {
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        LocalyticsHelper.postPermissionsEvent("Location", "No", context);
                        // When the system would still show a rationale, the user can be asked
                        // again; otherwise the permission was refused for good, and the user is
                        // pointed to the app settings instead.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            ShowDialogPermission("Crownit needs access to your location in order to show outlets near you. ", permissions[i]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature." +
                                    "It can be enabled under Phone Settings >Apps >Crownit >Permissions");

                        }
                        break;
                    }
                }
            }

        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Shows a one-button message. Tapping Ok calls CheckPermission again, which reopens the
     * pre-permission dialog if the permission is still missing, and then closes this dialog.
     */
    public void ShowDialogPermission(String message, String permission) {

        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        CrownitTextView tv = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        tv.setText(message);

        CrownitButton btn_alertDialog_ok = (CrownitButton) alert.findViewById(R.id.db_btn_button1);

        CrownitButton btn_alertDialog_cancel = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        // The shared two-button layout is reused here with its second button hidden.
        btn_alertDialog_cancel.setVisibility(View.GONE);

        btn_alertDialog_ok.setText("Ok");


        btn_alertDialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CheckPermission();
                alert.cancel();
            }
        });


    }

    /**
     * Shows a non-cancelable two-button message for a permission that can no longer be requested
     * in the app. The first button, labelled Cancel, just closes it; the second opens this app's
     * system details page.
     */
    public void ShowDialogPermission2(String message) {
        final Dialog alert2 = new Dialog(this);
        alert2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert2.setContentView(R.layout.dialog_two_button);

        alert2.setCancelable(false);
        alert2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alert2.show();

        CrownitTextView tv = (CrownitTextView) alert2.findViewById(R.id.db_tv_text);
        tv.setText(message);
        tv.setTextSize(15);

        CrownitButton btn_alertDialog_ok = (CrownitButton) alert2.findViewById(R.id.db_btn_button1);
        CrownitButton btnNo = (CrownitButton) alert2.findViewById(R.id.db_btn_button2);
        btnNo.setVisibility(View.VISIBLE);
        btn_alertDialog_ok.setVisibility(View.VISIBLE);

        btn_alertDialog_ok.setText("Cancel");
        btn_alertDialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alert2.dismiss();

            }
        });

        btnNo.setText("Go to Settings");
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;

                // The "package:" URI with this app's name makes the settings screen open on this
                // app's own details page.
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The settings screen is started with REQUEST_APP_SETTINGS as the request code,
                // and the dialog closes right after.
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);

                alert2.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Proceed looks up the typed number, Skip marks the referral as handled without a
        // referrer, Cancel leaves the confirm state and goes back, and Confirm starts
        // verification.
        switch (v.getId()) {
            case R.id.arr_btn_proceed:
                LocalyticsHelper.postReferralScreenEvent("Next", context);
                referrerPhoneNo = etPhoneNo.getText().toString().trim();
                // The input is trimmed first, so a field holding only spaces counts as empty and
                // shows an inline error instead of calling the API.
                if (referrerPhoneNo.length() == 0) {
                    etPhoneNo.setError("Please enter your referrer number");
                    etPhoneNo.requestFocus();
                } else {
                    // Hides the keyboard before the progress dialog appears, so it does not stay
                    // open over the dialog.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etPhoneNo.getWindowToken(), 0);

                    // Unlike the automatic lookup in onCreate, a manual lookup only starts when a
                    // connection is detected.
                    if (ConnectionDetector.getInstance(ReferrerConfirmActivity.this).isConnectingToInternet()) {
                        progressDialog = ProgressDialog.show(this, "", "Please wait...", true);
                        HashMap<String, String> hashmap = new HashMap<>();
                        hashmap.put("phoneNo", referrerPhoneNo);
                        new RegistrationApis(hashmap, apiHeaderCall()).execute(RegistrationApis.CHECK_REFFERER, callBackCheckReferrer);
                    } else {
                        Toast.makeText(this, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.arr_tv_skip:
                LocalyticsHelper.postReferralScreenEvent("Skip", context);
                // Skipping still marks the referral as confirmed in the session, so the skip
                // counts as handled just as a real confirmation does.
                sessionManager.setReferrelConfirmed();
                if(!fromDialog) {

                    // The permission state is read without opening the pre-permission dialog,
                    // since this activity finishes right after and the next screen opens.
                    if(!PermissionCheckHelper.CheckAndroidVersion() || PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(PermissionCheckHelper.ACCESS_COARSE_LOCATION)), this).length == 0) {
                        // With location already available, or not needing a runtime grant,
                        // FindCity opens; otherwise the user picks from the city list. Both clear
                        // the task.
                        Intent i = new Intent(this, FindCity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                    }else{
                        Intent i =new Intent(this, CityListActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                    }
                } else {
                    // When the screen was opened from a dialog, the user goes back to the screen
                    // given by "From" rather than to city selection.
                    navigateUserBackToScreen();
                    finish();
                }
                break;
            case R.id.drc_tv_cancel_referrer:
                // Cancel in the confirm state leaves without verifying and without changing the
                // session, and posts the confirmation event as "Skip".
                finish();
                navigateUserBackToScreen();
                LocalyticsHelper.postReferralConfirmationEvent("Skip", context);
                break;
            case R.id.drc_btn_confirm_referral:
                LocalyticsHelper.postReferralConfirmationEvent("Confirm", context);
                validate();
                break;

        }
    }

    /**
     * Sends the last looked-up referrerPhoneNo to the verify API, which is only reached from the
     * confirm state shown after a successful lookup. Without a connection it shows a toast and
     * makes no call.
     */
    public void validate() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> hashmap = new HashMap<>();
            hashmap.put("phoneNo", referrerPhoneNo);

            // Call api to confirm which person has invite me
            progressDialog = ProgressDialog.show(context, "", "Please wait...", true);
            new RegistrationApis(hashmap, apiHeaderCall()).execute(RegistrationApis.VERIFY_REFFER, callBackReferrerVerify);

        } else {
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
        }

    }


}
