/*
 * Collects a referrer's phone number during registration, checks it with the server and then moves
 * the user to a city screen. A number typed and sent with Proceed, or one passed in the launching
 * intent, goes out as a CHECK_REFFERER request. callBackCheckReferrer reads that reply and, when a
 * user is found and location access is already held, sends VERIFY_REFFER. callBackReferrerVerify
 * then marks the referral confirmed and opens FindCity. Skip marks it confirmed without any check,
 * and the permission helpers ask for coarse location and react to the user's answer.
 */
package com.syberia.crownit;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.syberia.apis.RegistrationApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiUserModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@Deprecated
public class RegistrationReferrerActivity extends BaseActivity implements View.OnClickListener{

    private final String TAG = RegistrationReferrerActivity.class.getSimpleName();
    private RelativeLayout rl_main_reg_ref;
    private CrownitEditText etPhoneNo;
    private CrownitButton btnProceed,tvSkipReferrer;
    /**
     * Set by the Proceed click or by the intent extra, then read again in callBackCheckReferrer as
     * the phoneNo of the verify call, so it holds the number that was just checked.
     */
    private String referrerPhoneNo;
    private SessionManager sessionManager = null;
    /**
     * Shown before each CHECK_REFFERER request; callBackCheckReferrer dismisses it and sets it
     * back to null, so null means no dialog is open.
     */
    private ProgressDialog progressDialog = null;

    private HashMap<String, String> hashmap_sessionData = null;
    /**
     * Holds the last parsed CHECK_REFFERER reply.
     */
    private ApiUserModel.CurrentUser data;
    /**
     * Handles the CHECK_REFFERER reply: an error message on code 0, and on code 1 either the
     * verify request or a "Referral not found" toast.
     */
    NetworkInterface callBackCheckReferrer = new NetworkInterface() {
        @Override
        public void callback(String result) {

            // Once the activity is finishing, the reply is ignored, so no snackbar, toast or new
            // request is made for a closing screen.
            if(isFinishing())
                return;

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // A null result and the literal text "null" are both treated as a failed call and get
            // the generic snackbar in the else branch.
            if (result != null && !result.equals("null")) {
                try {

                    data = gson.fromJson(result, ApiUserModel.CurrentUser.class);
                    // Code 0 shows an error and code 1 goes on with the lookup; any other code
                    // matches no case and leaves the screen as it is.
                    switch (data.getResponseCode()) {
                        case 0:
                            // A null or empty server message is replaced with the generic apology
                            // text, so the snackbar is never blank.
                            String msg = (data.getErrorMessage() != null && !data.getErrorMessage().equalsIgnoreCase(""))
                                    ? data.getErrorMessage()
                                    : "We apologise something went wrong. Please try again.";
                            new SnackbarHelper(rl_main_reg_ref, msg, SnackbarHelper.duration(0));
                            break;

                        case 1:
                            // Only a getIsUser() value of 1 lets the flow go on; any other value
                            // only shows the toast.
                            if(data.getCurrentUser().getIsUser()==1) {
                                try {
                                    // The verify call is sent only when CheckPermission returns
                                    // true. Otherwise CheckPermission has just asked for location
                                    // access, and this reply ends here without a verify request.
                                    if(CheckPermission())
                                    {
                                        // The found referrer is confirmed with the server, whose
                                        // answer leads on to the city screen.
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("phoneNo", referrerPhoneNo);
                                        new RegistrationApis(params, apiHeaderCall()).execute(RegistrationApis.VERIFY_REFFER, callBackReferrerVerify);
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                Toast.makeText(RegistrationReferrerActivity.this,"Referral not found",Toast.LENGTH_LONG).show();
                            }
                            break;

                        }

                }

                catch (Exception e) {
                    // Parse errors, including a reply without a current user, are sent to crash
                    // reporting and shown as the generic snackbar.
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(rl_main_reg_ref, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }

            } else {
                new SnackbarHelper(rl_main_reg_ref, "We apologise something went wrong. Please try again."
                        , SnackbarHelper.duration(0));
            }
        }
    };

    /**
     * Handles the VERIFY_REFFER reply. Only response code 1 counts as success; a null result, a
     * parse error or any other code falls through to the snackbar at the end.
     */
    NetworkInterface callBackReferrerVerify = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if(isFinishing())
                return;
            try {
                if (result != null && gson.fromJson(result, ApiUserModel.CurrentUser.class).getResponseCode() == 1) {
                    sessionManager.setReferrelConfirmed();
                    Intent i_find_city = new Intent(RegistrationReferrerActivity.this, FindCity.class);
                    // NEW_TASK together with CLEAR_TASK starts FindCity in a new task that
                    // replaces the current one, so Back cannot return to this screen.
                    i_find_city.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i_find_city);
                    finish();
                    // Returning here keeps the failure snackbar from showing after a successful
                    // move to FindCity.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            new SnackbarHelper(rl_main_reg_ref, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
        }
    };

    /**
     * Returns true when no permission request is made. When CheckAndroidVersion() is true and
     * CheckMultiplePermission returns a non-empty array for coarse location, that array is passed
     * to requestPermissions and the method returns false.
     */
    public boolean CheckPermission()
    {
        boolean res = true;
        if(PermissionCheckHelper.CheckAndroidVersion()) {
            ArrayList<Integer> permissions = new ArrayList(Arrays.asList(PermissionCheckHelper.ACCESS_COARSE_LOCATION));
            if(PermissionCheckHelper.CheckMultiplePermission(permissions, RegistrationReferrerActivity.this).length > 0){
                String permissions2[] = PermissionCheckHelper.CheckMultiplePermission(permissions, RegistrationReferrerActivity.this);
                // Request code 1 must match the check in onRequestPermissionsResult, or the answer
                // goes to the superclass instead.
                requestPermissions(permissions2, 1);
                res = false;
            }
        }
        return res;
    }

    /**
     * Builds a one-button dialog whose Ok runs CheckPermission again, which asks for the
     * permission once more, and then closes the dialog.
     */
    public void ShowDialogPermission(String txt, final String permission) {
        final Dialog alert = new Dialog(RegistrationReferrerActivity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        CrownitTextView alert_description = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        alert_description.setText(txt);
        CrownitButton button1 = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton button2 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        // Single-button dialog: only the first button is shown
        button2.setVisibility(View.GONE);
        button1.setText("Ok");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CheckPermission();
                alert.cancel();
            }
        });
    }

    /**
     * Two-button dialog for when the system will not show the permission prompt: Cancel only
     * closes it, and Go to Settings opens this app's system details page.
     */
    public void ShowDialogPermission2(String txt) {
        final Dialog alert2 = new Dialog(RegistrationReferrerActivity.this);
        alert2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert2.setContentView(R.layout.dialog_two_button);
        // Back presses and taps outside do not close this dialog, so the user has to pick one of
        // the two buttons.
        alert2.setCancelable(false);
        alert2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert2.show();

        CrownitTextView information = (CrownitTextView) alert2.findViewById(R.id.db_tv_text);
        information.setText(txt);
        information.setTextSize(15);
        CrownitButton button1 = (CrownitButton) alert2.findViewById(R.id.db_btn_button1);
        CrownitButton button2 = (CrownitButton) alert2.findViewById(R.id.db_btn_button2);
        button2.setVisibility(View.VISIBLE);
        button1.setVisibility(View.VISIBLE);
        button1.setText("Cancel");
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alert2.dismiss();
            }
        });

        button2.setText("Go to Settings");
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent appSettings = new Intent(
                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                appSettings.addCategory(Intent.CATEGORY_DEFAULT);
                appSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(appSettings, StaticData.REQUEST_APP_SETTINGS);
                alert2.dismiss();
            }
        });
    }

    /**
     * Handles the Proceed and Skip buttons, the only two views registered with this listener in
     * onCreate.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arr_btn_proceed:
                referrerPhoneNo = etPhoneNo.getText().toString().trim();
                // Input is trimmed first, so an entry of only spaces, e.g. "   ", has length 0 and
                // gets an inline error without any network call.
                if (referrerPhoneNo.length() == 0) {
                    etPhoneNo.setError("Please enter your referrer number");
                    etPhoneNo.requestFocus();
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etPhoneNo.getWindowToken(), 0);
                    // Without a connection only a toast is shown, and no progress dialog is opened
                    // that would need dismissing.
                    if (ConnectionDetector.getInstance(this).isConnectingToInternet()) {
                        // Indeterminate dialog with no title; callBackCheckReferrer closes it when
                        // the reply arrives.
                        progressDialog = ProgressDialog.show(this, "", "Please wait...", true);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("phoneNo", referrerPhoneNo);
                        RegistrationApis mApis = new RegistrationApis(params, apiHeaderCall());
                        mApis.execute(RegistrationApis.CHECK_REFFERER, callBackCheckReferrer);

                    } else {
                        Toast.makeText(this, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.arr_tv_skip:
                //Ignore the referral.
                sessionManager.setReferrelConfirmed();
                // CheckPermission true means location access needs no request, and FindCity opens.
                // Otherwise the permission request has just been made and CityListActivity opens
                // instead, again replacing the current task.
                if(CheckPermission())
                {
                    Intent i_sign_up = new Intent(RegistrationReferrerActivity.this, FindCity.class);
                    i_sign_up.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i_sign_up);
                    finish();
                }
                else
                {
                    Intent i_sign_up = new Intent(RegistrationReferrerActivity.this, CityListActivity.class);
                    i_sign_up.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i_sign_up);
                    finish();
                }
                break;
        }
    }

    /**
     * Binds the views, registers both buttons with this activity's click handler and gets the
     * session manager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_referrer);

        rl_main_reg_ref = (RelativeLayout) findViewById(R.id.rl_main_reg_ref);

        etPhoneNo = (CrownitEditText) findViewById(R.id.arr_et_phone_no);
        btnProceed = (CrownitButton) findViewById(R.id.arr_btn_proceed);
        tvSkipReferrer = (CrownitButton) findViewById(R.id.arr_tv_skip);

        btnProceed.setOnClickListener(this);
        tvSkipReferrer.setOnClickListener(this);

        // Must be set before any click or callback runs, since both Skip and
        // callBackReferrerVerify write the referral flag through it.
        sessionManager = SessionManager.getInstance(RegistrationReferrerActivity.this);
        hashmap_sessionData = sessionManager.getUserDetails();

        Intent intent = getIntent();
        // With a referrerPhonNo extra the check starts at once, without a click. The blank-input
        // and connection checks used by Proceed are skipped on this path.
        if(intent.hasExtra("referrerPhonNo"))
        {
            progressDialog = ProgressDialog.show(this, "", "Please wait...", true);
            referrerPhoneNo=intent.getStringExtra("referrerPhonNo");
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNo", referrerPhoneNo);
            RegistrationApis mApis = new RegistrationApis(params, apiHeaderCall());
            mApis.execute(RegistrationApis.CHECK_REFFERER, callBackCheckReferrer);
        }

    }

    /**
     * Handles the answer to request code 1. A grant is logged as Location "Yes". A denial is
     * logged as "No" and then shows the rationale dialog when the system says to explain, or the
     * settings dialog when it does not. Other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // Walks the results by index, since grantResults[i] is the answer for permissions[i].
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {                                       //granted
                    if(permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION))
                    {
                        LocalyticsHelper.postPermissionsEvent("Location", "Yes", RegistrationReferrerActivity.this);
                    }
                }

                else if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {                        //not granted
                    if(permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION))
                    {
                        LocalyticsHelper.postPermissionsEvent("Location", "No", RegistrationReferrerActivity.this);
                        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            ShowDialogPermission("Rewardo needs access to your location in order to show outlets near you. ", permissions[i]);
                        } else
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Rewardo >Permissions");
                        // Stops after the first denied location entry, so at most one dialog opens
                        // per answer.
                        return;
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
