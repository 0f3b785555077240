/*
 * Shows a non-cancelable, full-screen dialog where the user picks one of two accounts from a
 * registration response, then sends that choice to the server. onCreateView parses the "response"
 * argument into model, stores the raw JSON and a multi-user flag in the session, and fills the
 * views from the first two users. The two check boxes act as one choice: checkValidity records
 * accountNo and enables the button, the button opens ShowMultiAccountConfirm, and confirming calls
 * multiUserAccountApi with the chosen user's id. callBackMultiUserSelect then updates the session,
 * clears the multi-user state, hands control back to the host activity and dismisses the dialog
 * built in onCreateDialog.
 */
package com.syberia.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.syberia.apis.RegistrationApisNew;
import com.syberia.crownit.NewRegistartionDialogActivity;
import com.syberia.crownit.R;
import com.syberia.crownit.SplashActivity;
import com.syberia.crownit.UserRegistrationNewFlowActivity;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiRegistrationModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.SessionManager;
import com.syberia.utils.Urls;
import com.google.gson.Gson;

import java.util.HashMap;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class MultiUserDialog extends DialogFragment {

    Context context;
    /**
     * Set in onCreateDialog; the selection callback dismisses through this reference once the
     * server accepts the choice.
     */
    Dialog dialog;

    private CrownitTextView tv_note;
    private CheckBox rb_account1;
    private CheckBox rb_account2;
    private CrownitTextView tv_heading;
    private CrownitTextView tv_subHeading;
    private CrownitTextView tv_phone1;
    private CrownitTextView tv_crowns1;
    private CrownitTextView tv_phone2;
    private CrownitTextView tv_crowns2;
    private CrownitTextView tv_button;

    /**
     * Parsed from the "response" argument; stays null if that JSON cannot be parsed.
     */
    ApiRegistrationModel.FacebookRegistration model;
    SessionManager sessionManager;
    /**
     * Set only when the host activity is UserRegistrationNewFlowActivity, otherwise null.
     */
    UserRegistrationNewFlowActivity userRegistrationNewFlowActivity;

    /**
     * Reported with the analytics events; stays "Old" until a box is checked.
     */
    private String accountType = "Old";
    /**
     * One-based index of the chosen user in the response's user list, 0 until a box is checked; it
     * is turned into a list index by subtracting 1 when confirming.
     */
    int accountNo = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Back presses and outside taps do not close the dialog, so it only goes away through the
        // selection callback or a failed parse.
        setCancelable(false);
        sessionManager = SessionManager.getInstance(context);
        if (context instanceof UserRegistrationNewFlowActivity) {
            userRegistrationNewFlowActivity = (UserRegistrationNewFlowActivity) getActivity();
        }
        View rootView = inflater.inflate(R.layout.layout_user_multiple_accounts, container, false);
        tv_heading = (CrownitTextView) rootView.findViewById(R.id.tv_multiUser_heading);
        tv_subHeading = (CrownitTextView) rootView.findViewById(R.id.tv_multiUser_sub_heading);
        tv_phone1 = (CrownitTextView) rootView.findViewById(R.id.tv_multiUser_phone1);
        tv_phone2 = (CrownitTextView) rootView.findViewById(R.id.tv_multiUser_phone2);
        tv_crowns1 = (CrownitTextView) rootView.findViewById(R.id.tv_multiUser_crowns1);
        tv_crowns2 = (CrownitTextView) rootView.findViewById(R.id.tv_multiUser_crowns2);
        tv_note = (CrownitTextView) rootView.findViewById(R.id.tv_multiUser_note);
        tv_button = (CrownitTextView) rootView.findViewById(R.id.tv_multiUser_button);
        rb_account1 = (CheckBox) rootView.findViewById(R.id.cb_multiUser_1);
        rb_account2 = (CheckBox) rootView.findViewById(R.id.cb_multiUser_2);


        try {
            model = (new Gson()).fromJson(getArguments().getString("response"), ApiRegistrationModel.FacebookRegistration.class);
            // The raw response is kept in the session with the flag; both are cleared only after a
            // successful selection reply.
            sessionManager.setMultiUser(true);
            sessionManager.setMultiUserResponse(getArguments().getString("response"));
        } catch (Exception e) {
            // model stays null after a parse failure, so the calls on it in the next block throw
            // and end in that block's catch.
            dismiss();
            e.printStackTrace();
        }

        try {
            tv_heading.setText(model.getNextScreenDetails().getScreenDetails().getHeading());
            tv_subHeading.setText(model.getNextScreenDetails().getScreenDetails().getSecondHeading());
            // Exactly two users are read, at index 0 and 1; a list with fewer throws, and the
            // catch below leaves the remaining text and both click listeners unset.
            tv_phone1.setText("+91 " + model.getNextScreenDetails().getUsers().get(0).getPhoneNo());
            tv_phone2.setText("+91 " + model.getNextScreenDetails().getUsers().get(1).getPhoneNo());
            // floor and the int cast drop the fraction, so 152.7 crowns is shown as "152".
            tv_crowns1.setText("" + (int) (Math.floor(model.getNextScreenDetails().getUsers().get(0).getTotalCrowns())));
            tv_crowns2.setText("" + (int) (Math.floor(model.getNextScreenDetails().getUsers().get(1).getTotalCrowns())));
            tv_note.setText(model.getNextScreenDetails().getScreenDetails().getNote());
            tv_button.setText(model.getNextScreenDetails().getScreenDetails().getBtnTxt());


            // CheckBox flips its own state before this listener runs, so clicking box 1 leaves it
            // checked and clears box 2; clicking a checked box again leaves neither checked, which
            // disables the button.
            rb_account1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rb_account2.isChecked())
                        rb_account2.setChecked(false);
                    checkValidity();

                }
            });

            rb_account2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rb_account1.isChecked())
                        rb_account1.setChecked(false);
                    checkValidity();

                }
            });


        } catch (Exception e) {
            // Errors while filling the views are logged, and the dialog stays open with whatever
            // was set before the failure.
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }

        return rootView;
    }


    /**
     * Reads both boxes after each click. The listeners never leave both checked, so box 1 gives
     * accountNo 1 and "New", box 2 gives accountNo 2 and "Old", and neither gives a grey, disabled
     * button.
     */
    private void checkValidity() {


        if (rb_account1.isChecked() || rb_account2.isChecked()) {
            if (rb_account1.isChecked()) {
                accountNo = 1;
                accountType = "New";
            } else {
                accountNo = 2;
                accountType = "Old";
            }
            tv_button.setEnabled(true);
            tv_button.setBackgroundResource(R.drawable.round_primary_green_button);


            // Each call replaces the previous listener; accountNo is read when the button is
            // clicked, not when the listener is set.
            tv_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the confirmation names the account that will be given up
                    if (accountNo == 1) {
                        // With box 1 checked (accountNo 1), the phone number of the user at index
                        // 1 is shown.
                        ShowMultiAccountConfirm("" + model.getNextScreenDetails().getUsers().get(1).getPhoneNo());
                    } else {
                        ShowMultiAccountConfirm("" + model.getNextScreenDetails().getUsers().get(0).getPhoneNo());
                    }


                }
            });
        } else {
            tv_button.setBackgroundResource(R.drawable.round_grey_button);
            tv_button.setEnabled(false);
        }
    }


    /**
     * Does nothing when there is no connection. The confirmation dialog has already closed, so the
     * user sees no reply and this dialog stays open.
     */
    private void multiUserAccountApi(String account_id) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            PackageInfo pInfo = null;
            int version = 0;
            try {
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // The version falls back to 0 if the package lookup fails, and "0" is sent.
                version = pInfo != null ? pInfo.versionCode : 0;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // This map carries the session's user and session ids as credentials plus client
            // details. The second map carries the registration status and the chosen user id. Both
            // are passed to RegistrationApisNew.
            HashMap<String, String> request2 = new HashMap<>();
            request2.put("Username", sessionManager.getUserId());
            request2.put("Password", sessionManager.getSessionId());
            request2.put("app-version", String.valueOf(version));
            request2.put("platform", "android");
            request2.put("Api-Version", String.valueOf(Urls.apiVersion));


            HashMap<String, String> request = new HashMap<>();
            request.put("registrationStatusId", sessionManager.getRegistrationStatusId());
            request.put("selected_user_id", account_id);

            RegistrationApisNew registrationApis = new RegistrationApisNew(request, request2);
            registrationApis.execute(RegistrationApisNew.MULTI_USER_SELECT, callBackMultiUserSelect);
        }
    }


    /**
     * value is the phone number without the prefix. It is shown in bold through HtmlSpanner, which
     * turns the small HTML string into styled text.
     */
    public void ShowMultiAccountConfirm(String value) {

        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_user_account_confirmation);
        alert.setCancelable(true);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alert.show();

        CrownitTextView tv_description = (CrownitTextView) alert.findViewById(R.id.tv_description);
        CrownitTextView tv_confirm = (CrownitTextView) alert.findViewById(R.id.tv_confirm);
        CrownitTextView tv_cancel = (CrownitTextView) alert.findViewById(R.id.tv_cancel);
        String text = "You will loose all rewards & transaction history associated with <b>" + "+91-" + value + "</b> ";
        tv_description.setText(new HtmlSpanner().fromHtml(text));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only logs and closes the confirmation, so the check box choice and the
                // enabled button remain.
                LocalyticsHelper.postPhoneNumberConfirmationPopUp("Cancel ", (context instanceof UserRegistrationNewFlowActivity) ? "Screen" : "Pop-up", CrownitStaticData.screenName, accountType, context);
                alert.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source label is "Screen" when the host is the registration-flow activity,
                // otherwise "Pop-up".
                String from = (context instanceof UserRegistrationNewFlowActivity) ? "Screen" : "Pop-up";
                LocalyticsHelper.postChoosePhoneNoScreenEvent(from, CrownitStaticData.screenName, CrownitStaticData.screenParam, accountType, context);
                LocalyticsHelper.postPhoneNumberConfirmationPopUp("Proceed", from, CrownitStaticData.screenName, accountType, context);

                // accountNo is one-based: accountNo 2 selects the user at index 1, whose id is
                // sent as selected_user_id.
                multiUserAccountApi("" + model.getNextScreenDetails().getUsers().get(accountNo - 1).getId());
                alert.dismiss();
            }
        });


    }

    /**
     * Handles the reply to the selection request. A null result, a response code other than 1 or a
     * parse error changes nothing, and the dialog stays open.
     */
    NetworkInterface callBackMultiUserSelect = new NetworkInterface() {
        @Override
        public void callback(String result) {

            if (null != result) {

                try {
                    ApiRegistrationModel.MultiUserSelect response = (new Gson()).fromJson(result, ApiRegistrationModel.MultiUserSelect.class);
                    if (response.getResponseCode() == 1) {
                        // When a new user was created (isnewUser 1), the session switches to that
                        // user's id and session id. With 0, the referral is marked confirmed
                        // instead.
                        if (response.getIsnewUser() == 1) {
                            sessionManager.setUserId("" + response.getNewUser().getId());
                            sessionManager.setSessionId(response.getNewUser().getSessionId());
                        }

                        sessionManager.setMultiUser(false);
                        sessionManager.setMultiUserResponse(null);

                        if (response.getIsnewUser() == 0) {
                            sessionManager.setReferrelConfirmed();
                        }

                        sessionManager.setIsUserReferralAvailable(0);

                        // Each host type continues its own flow: the registration activities get
                        // fbLoginResponse(1, null), and the splash screen moves on with
                        // changeActivity.
                        if (context instanceof UserRegistrationNewFlowActivity) {
                            ((UserRegistrationNewFlowActivity) context).fbLoginResponse(1, null);
                        }

                        if (context instanceof NewRegistartionDialogActivity) {
                            ((NewRegistartionDialogActivity) context).fbLoginResponse(1, null);
                        }

                        if (context instanceof SplashActivity) {
                            ((SplashActivity) context).changeActivity();
                        }

                        dialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Builds the dialog shell with an empty RelativeLayout. DialogFragment later sets the view
     * returned by onCreateView as its content, replacing this layout.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout layy = new RelativeLayout(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layy.setLayoutParams(params);
        dialog = new Dialog(getActivity(), R.style.MoveFilter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(layy);
        // A transparent window background and a match-parent layout let the inflated layout fill
        // the whole screen without the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }
}
