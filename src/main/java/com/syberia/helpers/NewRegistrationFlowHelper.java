/*
 * Drives the phone-number registration steps for a host activity: it sends the phone number to
 * request an OTP, can ask for the OTP by phone call, verifies the entered OTP, asks whether the FB
 * step may be skipped, and can skip registration entirely as a guest. Each request builds a
 * parameter map, mostly from SessionManager values, and hands it with one of the NetworkInterface
 * callback fields to RegistrationApisNew or RegistrationApis. The callbacks parse the JSON reply
 * with Gson into ApiUserModel types and write the outcome into SessionManager and static fields.
 * They then report a response code and message to the host through the send methods, which
 * dispatch on the context's activity type. When submit views and a progress bar were supplied, a
 * request swaps the submit control for the progress bar, and the failure paths swap it back.
 */
package com.syberia.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syberia.apis.RegistrationApis;
import com.syberia.apis.RegistrationApisNew;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.HomeActivity;
import com.syberia.crownit.NewRegistartionDialogActivity;
import com.syberia.crownit.R;
import com.syberia.crownit.UserRegistrationNewFlowActivity;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiUserModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.Urls;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * The helper holds no request state of its own beyond the guest-skip dialog and the last phone
 * number sent, so one instance can be reused for successive steps on the same screen.
 */
public class
NewRegistrationFlowHelper {
    /**
     * Set only by skipRestration and read back through getProgressDialog when the skip reply
     * arrives, so it stays null until a guest skip has been started.
     */
    private ProgressDialog progressDialog;
    /**
     * Doubles as the reply target: the send methods and the skip callback cast it to an activity,
     * so it must be one of the registration activities for replies to reach anyone.
     */
    Context context;
    String TAG = "NewRegistnFlowHelper";

    /**
     * Optional submit controls; with the one-argument constructor they stay null and every
     * visibility toggle below is skipped.
     */
    CrownitTextView iv_submitButton, tv_submit;
    ProgressBar pb_progress;
    /**
     * Obtained once per helper from SessionManager.getInstance and used for both reading request
     * inputs and storing reply results.
     */
    SessionManager sessionManager;
    /**
     * Written by generateOTPApiHit with the number just submitted.
     */
    String phoneNumber;

    /**
     * For callers that have no submit button to lock, such as verification or guest skip; all UI
     * toggling is skipped because the view fields stay null.
     */
    public NewRegistrationFlowHelper(Context context) {
        this.context = context;
        sessionManager = SessionManager.getInstance(context);
    }

    /**
     * Either submit view may be passed as null; each one is toggled only when it and the progress
     * bar are both non-null.
     */
    public NewRegistrationFlowHelper(Context context, CrownitTextView iv_submitButton,
                                     ProgressBar pb_progress,CrownitTextView tv_submit) {
        this.context = context;
        this.iv_submitButton = iv_submitButton;
        this.tv_submit = tv_submit;
        this.pb_progress = pb_progress;
        sessionManager = SessionManager.getInstance(context);
    }
    /**
     * Checks length only, so "98765" gives false while any ten characters, digits or not, give
     * true; a null argument throws a NullPointerException.
     */
    public boolean isPhoneNoValid(String phoneNo){
        if(phoneNo.length() <10){
            return false;
        }
        return true;
    }

    /**
     * Reports failure synchronously through sendPhoneNumberResponce when offline; otherwise the
     * outcome arrives later in callBackPhoneNo.
     */
    public void generateOTPApiHit(String phoneNo){
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // The number is saved before the request is sent, so it is kept in the session even if
            // the request later fails.
            sessionManager.saveUserMobileNumber(phoneNo);
            // Locks the submit control while the request is in flight so a second tap cannot send
            // a duplicate request; callBackPhoneNo unlocks it on failure.
            if (iv_submitButton != null && pb_progress != null) {
                iv_submitButton.setEnabled(false);
                iv_submitButton.setVisibility(View.INVISIBLE);
                pb_progress.setVisibility(View.VISIBLE);
            }
            if (tv_submit != null && pb_progress != null) {
                tv_submit.setEnabled(false);
                tv_submit.setVisibility(View.GONE);
                pb_progress.setVisibility(View.VISIBLE);
            }
            this.phoneNumber = phoneNo;
            // Besides the number and device id, the request carries the current screen context and
            // the onboarding progress already stored in the session.
            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", sessionManager.getDeviceID());
            params.put("phoneNo", phoneNo);
            params.put("screenName", CrownitStaticData.screenName);
            params.put("screenParam", CrownitStaticData.screenParam);
            params.put("registrationStatusId", sessionManager.getRegistrationStatusId());

            params.put("onboardingSubmit",sessionManager.getOnboardingSubmitStatus());
            // The two survey ids are fixed values sent with every phone-number request.
            params.put("onboardingImageSurveyId","1918");
            params.put("onboardingSurveyId","1876");
            params.put("onboarding_image_token_id",sessionManager.getOnboardingImageTokenId());
            params.put("onboarding_survey_token_id",sessionManager.getOnboardingSurveyTokenId());
            params.put("onboarding_image_reward_id",sessionManager.getOnboardingImageRewardId());
            params.put("onboarding_survey_reward_id",sessionManager.getOnboardingSurveyRewardId());

            // Sent with an empty header map; only generateSkipFBApiHit and skipRestration add
            // headers.
            HashMap<String, String> headers = new HashMap<>();
            new RegistrationApisNew(params, headers).execute(RegistrationApisNew.REGISTRATION_PHONE_NO, callBackPhoneNo);
        }else {
            sendPhoneNumberResponce(0,"Internet connectivity error. Please try again.");
        }
    }

    /**
     * Does nothing at all when offline, so the host gets no callback in that case.
     */
    public void generateOTPViaCall(){
       if(ConnectionDetector.getInstance(context).isConnectingToInternet()) {
           if (iv_submitButton != null && pb_progress != null) {
               iv_submitButton.setEnabled(false);
               iv_submitButton.setVisibility(View.INVISIBLE);
               pb_progress.setVisibility(View.VISIBLE);
           }
           if (tv_submit != null && pb_progress != null) {
               tv_submit.setEnabled(false);
               tv_submit.setVisibility(View.GONE);
               pb_progress.setVisibility(View.VISIBLE);
           }
           HashMap<String,String> params=new HashMap<>();
           // Falls back to the stored phone number as the user id when no user id has been saved
           // yet.
           if(sessionManager.getUserId()!=null){
               params.put("userId", sessionManager.getUserId());
           }else{
               params.put("userId", sessionManager.getUserPhoneNo());
           }

           params.put("registrationStatusId", sessionManager.getRegistrationStatusId());

           HashMap<String, String> headers = new HashMap<>();
           new RegistrationApisNew(params, headers).execute(RegistrationApisNew.RESEND_OTP_BY_CALL, callBackOtpByCal);
       }
    }

    public void generateSkipFBApiHit(){
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<>();

            // The platform value goes into both the body parameters and the headers.
            params.put("platform","android");

            HashMap<String, String> headers = new HashMap<>();
            headers.put("platform","android");
            new RegistrationApisNew(params, headers).execute(RegistrationApisNew.SKIP_FB, callFBSkipInfo);
        }
    }

    /**
     * autoDetect is passed through as text in otpAutoDetect; its meaning is set by the caller.
     */
    public void verifyOTPApiHit(String otpText,int autoDetect) {
        // A null otp skips the length check and is still sent; "123" is rejected locally while
        // "1234" goes on to the request.
        if (otpText != null && otpText.length() < 4) {
            sendOtpResponce(0,"Please enter valid otp");
        }else if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", sessionManager.getDeviceID());
            params.put("otp", otpText);
            params.put("latitude", "0");
            params.put("longitude", "0");
            params.put("platform", "android");
            // Concatenating with an empty string turns the int into text, for example 1 becomes
            // "1".
            params.put("otpAutoDetect", ""+autoDetect);
            params.put("api_version", Urls.apiVersion + "");
            // The empty-string concatenation means a missing key is sent as the text "null" rather
            // than omitted.
            params.put("gcmId", sessionManager.getSavedUserGCMKey() + "");
            String phoneNo = sessionManager.getUserPhoneNo();
            // Same user id fallback as generateOTPViaCall: the stored user id if present,
            // otherwise the phone number.
            if (sessionManager.getUserId() != null) {
                params.put("userId", sessionManager.getUserId());
            } else {
                params.put("userId", phoneNo);
            }
            // The promo code is added only for users the session marks through isCuser.
            if (sessionManager.isCuser())
                params.put("promoCode", sessionManager.getcUserPromo());

            // The phone number is added again only when a UTM medium is stored; any exception
            // while reading UTM data is printed and the request still goes ahead without it.
            String utmMedium = null;
            try {
                sessionManager.getUtmCampaign();
                utmMedium = sessionManager.getUtmMedium();
                if (utmMedium != null) {
                    params.put("phoneNo",sessionManager.getUserPhoneNo());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            params.put("registrationStatusId",sessionManager.getRegistrationStatusId());
            HashMap<String, String> headers = new HashMap<>();
            // Unlike the other requests this one goes through RegistrationApis, and its reply is
            // handled by callBackOtp.
            new RegistrationApis(params, headers).execute(RegistrationApis.OTP, callBackOtp);

        }else {
            sendOtpResponce(0,"Internet connectivity error. Please try again.");
        }

    }

    /**
     * A successful call request leaves the progress bar showing; a null reply, or the literal text
     * "null", counts as a failure.
     */
    NetworkInterface callBackOtpByCal = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // Re-enable the submit controls only when the call request failed
            if (result == null || result.equals("null")) {
                if (iv_submitButton != null && pb_progress != null) {
                    iv_submitButton.setEnabled(true);
                    iv_submitButton.setVisibility(View.VISIBLE);
                    pb_progress.setVisibility(View.GONE);
                }
                if (tv_submit != null && pb_progress != null) {
                    tv_submit.setEnabled(true);
                    tv_submit.setVisibility(View.VISIBLE);
                    pb_progress.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Handles the OTP verification reply; every outcome is reported through sendOtpResponce except
     * response codes other than 0 and 1, which produce no callback.
     */
    NetworkInterface callBackOtp = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null && !result.equals("null")) {
                try {
                    // A body that does not parse, or a reply missing currentUser, throws inside
                    // the try and is reported as the generic error.
                    ApiUserModel.CurrentUser currentUser = new Gson().fromJson(result, ApiUserModel.CurrentUser.class);
                    currentUser.toString();
                    switch (currentUser.getResponseCode()) {
                        // Code 0 passes the server's error message to the host; a null message
                        // becomes the text "null" through the concatenation.
                        case 0:
                            sendOtpResponce(0,""+currentUser.getErrorMessage());

                            break;
                        case 1:
                            // On success the user is no longer a skipped or guest login, and the
                            // returned id and session id are stored before createLoginSession,
                            // which reads the id back from the session.
                            sessionManager.setIsLoginSkip(false);
                            sessionManager.setGuestUserLogin(false);
                            sessionManager.setUserId(String.valueOf(currentUser.getCurrentUser().getId()));
                            sessionManager.setSessionId(currentUser.getCurrentUser().getSessionId());
                            sessionManager.createLoginSession("" + sessionManager.getUserId(), currentUser.getCurrentUser().getFbId(),
                                    currentUser.getCurrentUser().getPhoneNo(), currentUser.getCurrentUser().getName(),
                                    currentUser.getCurrentUser().getFbEmail());

                            // Server-driven flags: whether to show the FB skip button and the
                            // onboarding step are taken from the reply as they are.
                            sessionManager.setIsFBSkipButtonShown(currentUser.getCurrentUser().getSkipFacebookLogin());
                            sessionManager.setOnboardingShowOtpApi(""+currentUser.getCurrentUser().getShowOnboarding());
                            // The signup date is stored only when present, so an older value is
                            // kept if the reply omits it.
                            if(currentUser.getCurrentUser().getSignupDate()!=null){
                                sessionManager.setUserSignUpDate(currentUser.getCurrentUser().getSignupDate());
                            }


                            // The profile counts as complete only when both phone type and
                            // operator are present; otherwise it is stored as incomplete with both
                            // cleared.
                            if(currentUser.getCurrentUser().getPhoneType()!=null && currentUser.getCurrentUser().getOperator()!=null){
                                sessionManager.completeProfile(true,currentUser.getCurrentUser().getPhoneType(),
                                        currentUser.getCurrentUser().getOperator());
                            }else{
                                sessionManager.completeProfile(false,null,null);
                            }

                            // Verified users are always stored with account type 2 on this path,
                            // whatever the reply contains.
                            sessionManager.setUserAccountType(2);
                            sessionManager.setIsUserReferralAvailable(currentUser.getCurrentUser().getIsReferrerAllowed());
                            // The message tells the host whether FB details exist: "User" when the
                            // reply has a non-empty FB id, null otherwise, with code 1 in both
                            // cases.
                            if (currentUser.getCurrentUser().getFbId() != null && !currentUser.getCurrentUser().getFbId().isEmpty()) {
                                sessionManager.setFacebookDetails(currentUser.getCurrentUser().getFbId(), currentUser.getCurrentUser().getFbEmail(), currentUser.getCurrentUser().getFbName());

                                sendOtpResponce(1,"User");
                            }else {
                                sendOtpResponce(1,null);
                            }
                            break;
                    }
                } catch (Exception e) {
                    // Parse or session failures are reported to the host and logged through
                    // CrashlyticsHelper.
                    sendOtpResponce(0,"Oops!, We apologise, something went wrong here. Please try again.");
                    CrashlyticsHelper.logExcption(e);
                }
            }else {
                // A null reply or the literal text "null" is reported as the generic failure.
                sendOtpResponce(0,"Oops!, We apologise, something went wrong here. Please try again.");
            }
        }

    };


    /**
     * Handles the skip-FB reply; a null result makes Gson return null, so the dereference throws
     * and the catch reports it.
     */
    NetworkInterface callFBSkipInfo = new NetworkInterface() {
        @Override
        public void callback(String result) {
            try {
                ApiUserModel.SkipFb skipFb = new Gson().fromJson(result, ApiUserModel.SkipFb.class);
                skipFb.toString();
                // Codes 0 and 1 are handled the same way: permissions and the skip flag are stored
                // and skipLogin becomes the response code passed to the host.
                switch (skipFb.getResponseCode()) {
                    case 0:
                        sessionManager.setFacebookPermissions(skipFb.getRequest_permissions());
                        sessionManager.setIsFbSkip(""+skipFb.getSkipLogin());
                        sendFBSkipResponse(skipFb.getSkipLogin(),""+skipFb.getErrorMessage());
                        break;
                    case 1:
                        sessionManager.setFacebookPermissions(skipFb.getRequest_permissions());
                        sessionManager.setIsFbSkip(""+skipFb.getSkipLogin());
                        sendFBSkipResponse(skipFb.getSkipLogin(),""+skipFb.getErrorMessage());
                        break;
                }
            }catch (Exception e){
                // Failures here are reported through sendOtpResponce, not sendFBSkipResponse.
                sendOtpResponce(0,"Oops!, We apologise, something went wrong here. Please try again.");
                CrashlyticsHelper.logExcption(e);
            }
        }
    };

    /**
     * Handles the phone-number reply from generateOTPApiHit and reports to the host through
     * sendPhoneNumberResponce.
     */
    NetworkInterface callBackPhoneNo = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null && !result.equals("null")) {
                try {
                    // Clears the city-chosen-by-user flag before parsing, so it is reset even when
                    // the reply later fails.
                    sessionManager.setCityByUser(false);
                    ApiUserModel.CurrentUser currentUser = new Gson().fromJson(result, ApiUserModel.CurrentUser.class);
                    switch (currentUser.getResponseCode()) {
                        // Code 0 restores the submit control so the user can correct the number
                        // and try again.
                        case 0:
                            if (iv_submitButton != null && pb_progress != null) {
                                iv_submitButton.setEnabled(true);
                                iv_submitButton.setVisibility(View.VISIBLE);
                                pb_progress.setVisibility(View.GONE);
                            }
                            if (tv_submit != null && pb_progress != null) {
                                tv_submit.setEnabled(true);
                                tv_submit.setVisibility(View.VISIBLE);
                                pb_progress.setVisibility(View.GONE);
                            }

                            sendPhoneNumberResponce(0,""+currentUser.getErrorMessage());

                            break;
                        case 1:
                            // Stores which OTP delivery buttons the next screen should offer, as
                            // static values read elsewhere.
                            StaticData.showSmsOtpBtn=currentUser.getShowSmsOtpBtn();
                            StaticData.showCallOtpBtn=currentUser.getShowCallOtpBtn();
                            // On success the submit control stays hidden with the progress bar
                            // showing while the host moves on to the OTP step.
                            if (iv_submitButton != null && pb_progress != null) {
                                iv_submitButton.setEnabled(false);
                                iv_submitButton.setVisibility(View.INVISIBLE);
                                pb_progress.setVisibility(View.VISIBLE);

                            }
                            if (tv_submit != null && pb_progress != null) {
                                tv_submit.setEnabled(false);
                                tv_submit.setVisibility(View.GONE);
                                pb_progress.setVisibility(View.VISIBLE);

                            }

                            // Own try block so a missing currentUser here does not abort the
                            // success path; 0 hides visits, 1 shows them, and any other value
                            // keeps the stored setting.
                            try {
                                int status=currentUser.getCurrentUser().getShowCheckinDatetime();
                                if(status==0){
                                    sessionManager.setHideMyVisit(true);
                                }else if(status ==1){
                                    sessionManager.setHideMyVisit(false);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // Popup values 0 and 1 both report plain success; any other value
                            // sends no callback.
                            switch (currentUser.getShowPopup()){
                                case 0:
                                    sendPhoneNumberResponce(1,null);
                                    break;
                                case 1:
                                    sendPhoneNumberResponce(1,null);
                                    break;
                            }
                            break;


                    }
                } catch (Exception e) {
                    // Any parse or dispatch failure restores the submit control, reports the
                    // generic error and logs the exception.
                    if (iv_submitButton != null && pb_progress != null) {
                        iv_submitButton.setEnabled(true);
                        iv_submitButton.setVisibility(View.VISIBLE);
                        pb_progress.setVisibility(View.GONE);
                    }
                    if (tv_submit != null && pb_progress != null) {
                        tv_submit.setEnabled(true);
                        tv_submit.setVisibility(View.VISIBLE);
                        pb_progress.setVisibility(View.GONE);
                    }
                    sendPhoneNumberResponce(0,"Oops!, We apologise, something went wrong here. Please try again.");
                    CrashlyticsHelper.logExcption(e);
                    e.printStackTrace();
                }
            } else {

                    // A null reply or the literal text "null" restores the submit control and
                    // reports the generic error.
                    if (iv_submitButton != null && pb_progress != null) {
                        iv_submitButton.setEnabled(true);
                        iv_submitButton.setVisibility(View.VISIBLE);
                        pb_progress.setVisibility(View.GONE);
                    }
                    if (tv_submit != null && pb_progress != null) {
                        tv_submit.setEnabled(true);
                        tv_submit.setVisibility(View.VISIBLE);
                        pb_progress.setVisibility(View.GONE);
                    }
                    sendPhoneNumberResponce(0,"Oops!, We apologise, something went wrong here. Please try again.");
                }
        }
    };

    /**
     * Both checks are independent, so a context that is neither registration activity gets no
     * callback.
     */
    public void sendOtpResponce(int responseCode,String message){
        if(context instanceof UserRegistrationNewFlowActivity){
            ((UserRegistrationNewFlowActivity) context).otpVerifyResponse(responseCode,message);
        }
        if(context instanceof NewRegistartionDialogActivity){
            ((NewRegistartionDialogActivity) context).otpVerifyResponse(responseCode,message);
        }
    }
    /**
     * Forwards skipLogin as the response code to the host's skipFBResponse.
     */
    public void sendFBSkipResponse(int responseCode,String message){
        if(context instanceof UserRegistrationNewFlowActivity){
            ((UserRegistrationNewFlowActivity) context).skipFBResponse(responseCode,message);
        }
        if(context instanceof NewRegistartionDialogActivity){
            ((NewRegistartionDialogActivity) context).skipFBResponse(responseCode,message);
        }
    }

    public void sendPhoneNumberResponce(int responseCode,String message){
        if(context instanceof UserRegistrationNewFlowActivity){
            ((UserRegistrationNewFlowActivity) context).registerPhoneNoResponse(responseCode,message);
        }
        if(context instanceof NewRegistartionDialogActivity){
            ((NewRegistartionDialogActivity) context).registerPhoneNoResponse(responseCode,message);
        }
    }
    /**
     * Delivers to the hosts' registerPhoneNoResponse, the same method sendPhoneNumberResponce
     * uses.
     */
    public void sendSkipFbResponce(int responseCode,String message){
        if(context instanceof UserRegistrationNewFlowActivity){
            ((UserRegistrationNewFlowActivity) context).registerPhoneNoResponse(responseCode,message);
        }
        if(context instanceof NewRegistartionDialogActivity){
            ((NewRegistartionDialogActivity) context).registerPhoneNoResponse(responseCode,message);
        }
    }

    // skip all registration
    public void skipRestration(){
        // When offline only a toast is shown; no request is made and the guest flag is left
        // unchanged.
        if(ConnectionDetector.getInstance(context).isConnectingToInternet()){
            // The indeterminate dialog is stored in the field so callbackSkipRegistration can
            // dismiss it.
            progressDialog = ProgressDialog.show(context, "", "Please wait...", true);
            HashMap<String, String> map = new HashMap<>();
            map.put("registrationStatusId",sessionManager.getRegistrationStatusId());
            map.put("screenName", CrownitStaticData.screenName);
            map.put("screenParam", CrownitStaticData.screenParam);
            // Uses the shared header map from BaseActivity.apiHeaderCall and request type 8, with
            // callbackSkipRegistration as the reply handler.
            new RegistrationApis(map, BaseActivity.apiHeaderCall())
                    .execute(8, callbackSkipRegistration);
            // The guest flag is set as soon as the request is sent, before any reply arrives.
            sessionManager.setGuestUserLogin(true);
        }else {
            Toast.makeText(context,"We couldn't find an active internet connection. Please try again.",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requires the context to be an Activity, since it casts it to check finishing and to finish
     * it.
     */
    NetworkInterface callbackSkipRegistration = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // The dialog is dismissed first so it never outlives the reply, and only while the
            // activity is not finishing.
            if (getProgressDialog(NewRegistrationFlowHelper.this) != null && !((Activity)context).isFinishing()) {
                getProgressDialog(NewRegistrationFlowHelper.this).dismiss();
            }
            if (result != null && !result.equals("null")) {
                try {
                    // Code 0 shows a toast; code 1 turns the reply into a logged-in guest session;
                    // other codes do nothing further.
                    ApiUserModel.CurrentUser currentUser = new Gson().fromJson(result, ApiUserModel.CurrentUser.class);
                    switch (currentUser.getResponseCode()) {
                        case 0:
                            Toast.makeText(context,"We apologise something went wrong. Please try again.",Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            // Push messages are stored as JSON and passed to
                            // GuestUserNotificationHelper only when the list is non-empty.
                            if (currentUser.getPushMessages() != null) {
                                if (currentUser.getPushMessages().size()>0) {
                                    sessionManager.setGuestUserPushMessages(new Gson().toJson(currentUser.getPushMessages()));
                                    new GuestUserNotificationHelper(context, currentUser.getPushMessages());
                                }
                            }
                            // The session and user ids are written to the static BaseActivity
                            // fields first, then the session id is copied from there into the
                            // session.
                            BaseActivity.keySessionID = currentUser.getCurrentUser().getSessionId();
                            BaseActivity.keyUserId = String.valueOf(currentUser.getCurrentUser().getId());
                            sessionManager.setFacebookDetails(currentUser.getCurrentUser().getFbId(), currentUser.getCurrentUser().getFbEmail(), currentUser.getCurrentUser().getFbName());

                            // The login session is created with an empty phone number, since a
                            // guest has not registered one.
                            sessionManager.setSessionId(BaseActivity.keySessionID);
                            sessionManager.createLoginSession(String.valueOf(currentUser.getCurrentUser().getId()), currentUser.getCurrentUser().getFbId(), "", currentUser.getCurrentUser().getName(),
                                    currentUser.getCurrentUser().getFbEmail());

                            // The account type is taken from the reply here, unlike the fixed type
                            // set after OTP verification.
                            sessionManager.setUserAccountType(currentUser.getCurrentUser().getAccountType());
                            // The city is stored only when the reply names one, with the city id
                            // turned into text; the user-chosen flag is set in either case.
                            if (currentUser.getCurrentUser().getCityName()!=null)
                                sessionManager.setUserCurrentCity(currentUser.getCurrentUser().getCityName(), "", "", "", "", "", true, (currentUser.getCurrentUser().getCityId()) + "");
                            sessionManager.setCityByUser(true);
                            // NEW_TASK together with CLEAR_TASK makes HomeActivity the root of a
                            // fresh task, so Back cannot return to registration screens.
                            Intent intent = new Intent(context, HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                            ((Activity)context).overridePendingTransition(
                                    R.anim.slide_in, R.anim.slide_out);
                            ((Activity)context).finish();
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    // Parse failures and missing fields are logged and shown as a generic toast;
                    // the user stays on the current screen.
                    Toast.makeText(context,"We apologise something went wrong. Please try again.",Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null reply or the literal text "null" gives the same toast as a server error.
                Toast.makeText(context,"We apologise something went wrong. Please try again.",Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Static accessor that lets the anonymous callback read the dialog field of the helper passed
     * in; returns null before skipRestration has run.
     */
    public static ProgressDialog getProgressDialog(NewRegistrationFlowHelper helper) {
        return helper.progressDialog;
    }

    /**
     * Shape of the reply that sendOtpResponce delivers: the response code and an optional message.
     */
    public interface CallBackVerifyOTP {
        void otpVerifyResponse(int responseCode,String message);
    }

    /**
     * Shape of the reply that sendFBSkipResponse delivers, where the code carries the server's
     * skip flag.
     */
    public interface CallBackSkipFb {
        void skipFBResponse(int responseCode,String message);
    }

    /**
     * Shape of the reply that sendPhoneNumberResponce and sendSkipFbResponce deliver.
     */
    public interface CallBackRegisterPhoneNo {
        void registerPhoneNoResponse(int responseCode,String message);
    }
}
