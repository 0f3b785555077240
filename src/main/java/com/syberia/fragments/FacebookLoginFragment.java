/*
 * Shows a Facebook login screen inside one of two registration hosts and passes every login or new
 * sign-up request to whichever host activity it is attached to. The "FromDialog" and "fromOD"
 * arguments are read when the view is created, and they set the title and the wording and action
 * of the skip button. Each time the fragment becomes visible, a runnable is posted that sets up
 * the skip button one second later. With skip enabled, the button clears the stored Facebook
 * details and logs an event. It then closes the dialog host or restarts into the home or city
 * screen. If a Facebook id is already stored, the button is set up again as a "Login as different
 * user" action.
 */
package com.syberia.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syberia.crownit.CityListActivity;
import com.syberia.crownit.HomeActivity;
import com.syberia.crownit.NewRegistartionDialogActivity;
import com.syberia.crownit.R;
import com.syberia.crownit.UserRegistrationNewFlowActivity;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.SessionManager;

public class FacebookLoginFragment extends Fragment {

    /**
     * Set from getActivity() in onCreateView. It is used for the session, for analytics calls and
     * for starting or finishing activities.
     */
    public Context context;
    private final String TAG = FacebookLoginFragment.class.getSimpleName();
    private SessionManager sessionManager;
    /**
     * Each host field is set only when the attached activity is of that type, so at most one is
     * non-null. If the host is neither type, both stay null.
     */
    private UserRegistrationNewFlowActivity userRegistrationNewFlowActivity;
    private NewRegistartionDialogActivity registartionDialogActivity;
    /**
     * Both flags stay false unless the arguments carry the "FromDialog" key.
     */
    private boolean fromDialog = false;
    private boolean fromOD = false;
    private CrownitEditText et_pnr_phone_num;
    private CrownitTextView tv_pnr_msg;
    private CrownitTextView tv_pnr_skip_btn;
    private CrownitTextView tv_pnr_title;
    private ImageView fb_authButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before the instanceof checks below, because they test this same activity.
        context = getActivity();
        sessionManager = SessionManager.getInstance(context);
        View view = inflater.inflate(R.layout.fragment_facebook_login, container, false);
        if (context instanceof UserRegistrationNewFlowActivity)
            userRegistrationNewFlowActivity = (UserRegistrationNewFlowActivity) context;
        if (context instanceof NewRegistartionDialogActivity)
            registartionDialogActivity = (NewRegistartionDialogActivity) context;

        et_pnr_phone_num = (CrownitEditText) view.findViewById(R.id.et_pnr_phone_num);
        fb_authButton = (ImageView) view.findViewById(R.id.fb_authButton);
        tv_pnr_msg = (CrownitTextView) view.findViewById(R.id.tv_pnr_msg);
        tv_pnr_skip_btn = (CrownitTextView) view.findViewById(R.id.tv_pnr_skip_btn);
        tv_pnr_title = (CrownitTextView) view.findViewById(R.id.tv_pnr_title);
        // Calls initiateFBLoginProcess on each host that is non-null. With neither host attached,
        // the click does nothing.
        fb_authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getUserRegistrationFlowActivity() != null)
                    getUserRegistrationFlowActivity().initiateFBLoginProcess();
                if (getRegistartionDialogActivity() != null)
                    getRegistartionDialogActivity().initiateFBLoginProcess();
            }
        });

        // "fromOD" is only read when "FromDialog" is also present. Without "FromDialog", both
        // flags keep their false defaults and the title is left as the layout defines it.
        if (getArguments() != null && getArguments().containsKey("FromDialog")) {
            if (getArguments().containsKey("fromOD")) {
                fromOD = getArguments().getBoolean("fromOD");
            }
            fromDialog = getArguments().getBoolean("FromDialog");
            if (fromDialog) {
                // In the dialog host the title text is cleared. Otherwise the title is made
                // visible. It may still be overwritten later by the "already registered" message.
                tv_pnr_title.setText("");
            } else {
                tv_pnr_title.setVisibility(View.VISIBLE);
            }
        }
        return view;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible does anything. Each such call posts its own delayed runnable.
        if (isVisibleToUser) {
            Handler handler = new Handler();
            // The delay is 10 * 100 = 1000 ms. The runnable is posted through a Handler bound to
            // the calling thread's looper.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the runnable runs before the views are inflated, the getters return null.
                    // The resulting exception is caught and printed here instead of crashing.
                    try {
                        // A skip flag of exactly 1 shows the button. Any other value hides it.
                        if (getSessionManager().getIsShowFBSkip() == 1) {
                            if (isFromOD()) {
                                getSkipButton().setText("Cancel Checkin");
                            } else {
                                getSkipButton().setText("I will do it later");
                            }
                            getSkipButton().setVisibility(View.VISIBLE);

                            getSkipButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The stored Facebook details are cleared before the skip is
                                    // logged and before the screen changes.
                                    getSessionManager().setFacebookDetails(null, null, null);
                                    if (isFromOD()) {
                                        LocalyticsHelper.postSkipFacebookEvent(CrownitStaticData.screenName, CrownitStaticData.screenParam, "Cancel Checkin", context);

                                    } else {
                                        LocalyticsHelper.postSkipFacebookEvent(CrownitStaticData.screenName, CrownitStaticData.screenParam, "Skip Facebook", context);

                                    }
                                    // In the dialog host a back press closes the host. Otherwise
                                    // the stored city decides the destination. A city id that is
                                    // null, empty, "null" or "0", or a city not set by the user,
                                    // leads to CityListActivity. For example, id "0" opens the
                                    // city list.
                                    if (isFromDialog()) {
                                        try {
                                            ((Activity) context).onBackPressed();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (getSessionManager().getUserCityId() != null
                                            && !getSessionManager().getUserCityId().isEmpty()
                                            && !getSessionManager().getUserCityId().equalsIgnoreCase("null")
                                            && !getSessionManager().getUserCityId().equalsIgnoreCase("0")
                                            && getSessionManager().getCitySetByuser()

                                            ) {


                                        Intent homeIntent = new Intent(context, HomeActivity.class);
                                        // NEW_TASK | CLEAR_TASK makes the target the root of a
                                        // fresh task. Finishing the current activity then leaves
                                        // nothing behind it.
                                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        context.startActivity(homeIntent);
                                        ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                        ((Activity) context).finish();
                                    } else {

                                        Intent cityListIntent = new Intent(context, CityListActivity.class);
                                        cityListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        context.startActivity(cityListIntent);
                                        ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                        ((Activity) context).finish();
                                    }
                                }
                            });
                        } else {
                            getSkipButton().setVisibility(View.GONE);
                        }
                        // Uses the skip button's window token to hide any open soft keyboard.
                        hideSoftKeyboard(getSkipButton());

                        // This block runs after the skip block, so it replaces the button's text,
                        // visibility and listener. With a skip flag of 0 but a stored Facebook id,
                        // the button still appears, as "Login as different user".
                        if (getSessionManager().getFbId() != null && !getSessionManager().getFbId().trim().isEmpty()) {
                            // The phone number from the session is shown after a fixed +91-
                            // prefix.
                            getTitleView().setText("Your number +91-" + getSessionManager().getUserPhoneNo() + " is already registered with us.");
                            getSkipButton().setVisibility(View.VISIBLE);
                            getSkipButton().setText("Login as different user");
                            getSkipButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each non-null host restarts sign-up, in the same way as the
                                    // login button.
                                    if (getUserRegistrationFlowActivity() != null)
                                        getUserRegistrationFlowActivity().newSignUp();
                                    if (getRegistartionDialogActivity() != null)
                                        getRegistartionDialogActivity().newSignUp();

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 10 * 100);
        }
    }


    public UserRegistrationNewFlowActivity getUserRegistrationFlowActivity() {
        return userRegistrationNewFlowActivity;
    }

    public NewRegistartionDialogActivity getRegistartionDialogActivity() {
        return registartionDialogActivity;
    }

    /**
     * Flag 0 asks for an unconditional hide. Any exception, for example when context is null, is
     * caught and printed.
     */
    private void closeSoftKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public CrownitTextView getTitleView() {
        return tv_pnr_title;
    }

    public boolean isFromDialog() {
        return fromDialog;
    }

    public boolean isFromOD() {
        return fromOD;
    }

    /**
     * Public entry point used by the delayed runnable. It only delegates to closeSoftKeyboard.
     */
    public void hideSoftKeyboard(View view) {
        closeSoftKeyboard(view);
    }

    /**
     * Returns null until onCreateView has run. This is why the delayed runnable guards its calls
     * with a try block.
     */
    public CrownitTextView getSkipButton() {
        return tv_pnr_skip_btn;
    }

}
