/*
 * Runs a Facebook login and then registers the user with the backend. The constructor starts the
 * login with the permissions that SessionManager provides, then registers a result callback on the
 * given CallbackManager; the hosting activity must pass its login results to that CallbackManager
 * for the callback to fire. On success a Graph API "me" request reads the profile into the
 * instance fields, caches extra profile fields in the local database once, and posts the login
 * details to the registration API. callBackAddFbInfo receives the API answer, stores the session
 * data and reports the next step to the hosting activity through fbLoginResponse. A progress
 * dialog shared by these steps stays up from the Graph request until the API answers or the
 * request fails.
 */
package com.syberia.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.syberia.apis.RegistrationApis;
import com.syberia.crownit.NewRegistartionDialogActivity;
import com.syberia.crownit.R;
import com.syberia.crownit.UserRegistrationNewFlowActivity;
import com.syberia.db.DatabaseCRUD;
import com.syberia.db.DatabaseModel;
import com.syberia.fragments.MultiUserDialog;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiRegistrationModel;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.SessionManager;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookRegistrationHelper {
    /**
     * Must be an Activity: the login call, the MultiUserDialog fragment manager and the
     * fbLoginResponse casts all depend on it.
     */
    private Context context;
    private SessionManager sessionManager;
    /**
     * email, fbId and fbName are filled by the Graph callback and read again in callBackAddFbInfo,
     * so they carry state between the two asynchronous steps.
     */
    private String email = "";
    private String fbId = "";
    private String fbName = "";
    private DatabaseCRUD dbcrud;
    private List<DatabaseModel.FacebookBasicInfo> list_facebookBasicInfo;
    private ProgressDialog progressDialog;
    /**
     * Sent as verifiedMobileNumber; it is reset to "" when the profile has no such field.
     */
    String verified_mobile_phone = "";
    private Dialog alert;

    public FacebookRegistrationHelper(Context context, CallbackManager callbackManager) {
        this.context = context;
        sessionManager = SessionManager.getInstance(context);
        // The login starts before the callback is registered below; its result arrives
        // asynchronously, after the constructor has finished, so the callback is in place by then.
        LoginManager.getInstance().logInWithReadPermissions(
                (Activity) context,
                Arrays.asList(sessionManager.getFacebookPermissions())
        );

        initiateFbLogin(callbackManager);

    }


    private void initiateFbLogin(CallbackManager callbackManager) {
        // Every failure path calls fbLoginResponse with step 0 and a retry message; the activity
        // type checks let the same helper serve both registration screens.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Both branches fetch the profile, so the permission check does not change
                        // the flow here.
                        if (checkFriendsPermission()) {
                            getFacebookProfileData();
                        } else {
                            getFacebookProfileData();
                        }

                    }

                    @Override
                    public void onCancel() {
                        if (context instanceof UserRegistrationNewFlowActivity) {
                            ((UserRegistrationNewFlowActivity) context).fbLoginResponse(0, "Login Cancelled. Click on the button below to try again");
                        }
                        if (context instanceof NewRegistartionDialogActivity) {
                            ((NewRegistartionDialogActivity) context).fbLoginResponse(0, "Login Cancelled. Click on the button below to try again");

                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (context instanceof UserRegistrationNewFlowActivity) {
                            ((UserRegistrationNewFlowActivity) context).fbLoginResponse(0, "Login Failed. Click on the button below to try again");
                        }
                        if (context instanceof NewRegistartionDialogActivity) {
                            ((NewRegistartionDialogActivity) context).fbLoginResponse(0, "Login Failed. Click on the button below to try again");

                        }
                    }
                });
    }

    /**
     * Checks if the user has already granted the read permission for facebook friends.
     * Returns true when there is no current access token.
     */
    private boolean checkFriendsPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if(accessToken != null) {
            return accessToken.getPermissions().contains("user_friends");
        }
        return true;
    }


    //Task to fetch facebook profile data
    //get data from the graph api
    //the graph api will resolve the UserId as well as the Name
    private void getFacebookProfileData() {

        // Not cancelable. It is dismissed in callBackAddFbInfo, or when the profile request
        // fails, so it stays up until the registration API answers or the request fails.
        progressDialog = ProgressDialog.show(context, "",
                "Please wait...", true);


        progressDialog.setCancelable(false);

        // Opened for each profile fetch and closed in the finally block of the Graph callback.
        dbcrud = new DatabaseCRUD(context);

        // Uses the token that the successful login has just made current; onCompleted runs once
        // the request finishes.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // On a Graph error no API call is made; the dialog is dismissed and the activity
                // gets a failure notice.
                if (null == response.getError()) {
                    //getting all basic data from facebook
                    try {
                        // All four reads share one try, so a missing "id" stops the rest and
                        // leaves fbId as "", which later skips the API call. getString throws when
                        // "email" is absent, after the name fields are already set.
                        fbId = object.getString("id");
                        // Example: first_name "Ana" and last_name "Roy" give "Ana Roy"; with only
                        // a last name the result keeps a leading space, " Roy".
                        if (object.has("first_name"))
                            fbName += object.getString("first_name");
                        if (object.has("last_name"))
                            fbName += " " + object.getString("last_name");

                        if (object.has("verified_mobile_phone")) {
                            verified_mobile_phone = "" + object.getString("verified_mobile_phone");
                        } else {
                            verified_mobile_phone = "";
                        }


                        email = object.getString("email");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        // Collects at most three employer names: the break at i > 2 stops before a
                        // fourth, so entries 0, 1 and 2 give "A,B,C". Any parse error resets
                        // worksAt to "".
                        JSONArray education = object.getJSONArray("work");
                        for (int i = 0; i < education.length(); i++) {
                            JSONObject eduObj = education.getJSONObject(i);
                            String school = eduObj.getString("employer");
                            JSONObject schoolObj = new JSONObject(school);

                            // The break comes after the element is parsed, so a malformed fourth
                            // entry still throws and clears the whole string.
                            if (i > 2){
                                break;
                            }

                            if (i == 0) {
                                worksAt = worksAt + schoolObj.getString("name");
                            }
                            else {
                                worksAt = worksAt + "," + schoolObj.getString("name");
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        worksAt = "";
                    }


                    try {
                        // Same scheme as the work list: up to three school names joined with
                        // commas, or "" on any parse error.
                        JSONArray education = object.getJSONArray("education");
                        for (int i = 0; i < education.length(); i++) {
                            JSONObject eduObj = education.getJSONObject(i);
                            String school = eduObj.getString("school");
                            JSONObject schoolObj = new JSONObject(school);

                            if (i > 2){
                                break;
                            }

                            if (i == 0)
                                educationAt = educationAt + schoolObj.getString("name");
                            else
                                educationAt = educationAt + "," + schoolObj.getString("name");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        educationAt = "";
                    }

                    try {
                        // Each optional field gets its own try so one missing key only blanks that
                        // field instead of aborting the rest.
                        relationshipStatus = object.getString("relationship_status");
                    } catch (Exception e) {
                        e.printStackTrace();
                        relationshipStatus = "";
                    }

                    try {
                        dateOfBirth = object.getString("birthday");
                    } catch (Exception e) {
                        e.printStackTrace();
                        dateOfBirth = "";
                    }

                    try {
                        sex = object.getString("gender");
                        Toast.makeText(context, "" + sex, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        sex = "";
                    }

                    try {
                        currentCity = object.getJSONObject("location").getString("name");
                    } catch (Exception e) {
                        e.printStackTrace();
                        currentCity = "";
                    }

                    try {
                        // Stores the birthday only when the session has none yet, so an earlier
                        // value is kept.
                        if (sessionManager.getUserDOB() == null) {
                            sessionManager.setUserDOB(dateOfBirth);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Stays -1 when the friends summary is missing; that value is then stored in
                    // the session and sent as "-1".
                    int count = -1;

                    try {
                        count = object.getJSONObject("friends").getJSONObject("summary").getInt("total_count");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String noOfFriends = String.valueOf(count);
                    sessionManager.setNoOfFbFriends(String.valueOf(count));


                    try {
                        if (dbcrud != null) {

                            try {
                                // A failed read is retried once; a second failure falls through to
                                // the outer catch.
                                list_facebookBasicInfo = dbcrud.get_fbBasicInfo();
                            } catch (SQLException e) {
                                list_facebookBasicInfo = dbcrud.get_fbBasicInfo();
                            }
                            // Inserts only into an empty table, so the first cached profile is
                            // kept on later logins.
                            if (list_facebookBasicInfo.size() == 0) {
                                dbcrud.insert_fb_basic_info(worksAt, educationAt, currentCity, dateOfBirth, sex, relationshipStatus);
                            }
                        }

                    } catch (SQLException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the database whatever happened above; a failure while closing is
                        // ignored so the API call below still runs.
                        try {
                            if (dbcrud != null && dbcrud.isOpen())
                                dbcrud.close();
                        } catch (SQLException e) {
                        }
                    }
                    RegistrationApis apiSendSearchQuery;

                    // Without an id the API is not called and callBackAddFbInfo never runs.
                    if (fbId != null && !fbId.equalsIgnoreCase("")) {
                        HashMap map = new HashMap<>();
                        map.put("fbName", fbName);
                        map.put("userId", sessionManager.getUserId());
                        map.put("fbFriendsCount", "" + count);
                        map.put("fbId", fbId);
                        map.put("fbEmail", email);
                        map.put("deviceId", sessionManager.getDeviceID());
                        map.put("registrationStatusId", sessionManager.getRegistrationStatusId());
                        map.put("screenName", CrownitStaticData.screenName);
                        map.put("screenParam", CrownitStaticData.screenParam);
                        map.put("verifiedMobileNumber", verified_mobile_phone);

                        // fbToken is sent only when a current token exists; otherwise the key is
                        // left out of the map.
                        try {
                            AccessToken accessToken = AccessToken.getCurrentAccessToken();
                            if (accessToken != null){
                                map.put("fbToken", accessToken.getToken() + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // The request headers come from GetHeadersHelper; the answer is delivered
                        // to callBackAddFbInfo.
                        apiSendSearchQuery = new RegistrationApis(map, new GetHeadersHelper(context).getApiHeaders());
                        apiSendSearchQuery.execute(RegistrationApis.ADD_FB_INFO, callBackAddFbInfo);

                    }


                } else {
                    // Clears the dialog here because no API call will follow to dismiss it.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (context instanceof UserRegistrationNewFlowActivity) {
                        ((UserRegistrationNewFlowActivity) context).fbLoginResponse(0, "Login Failed. Click on the button below to try again");
                    }
                    if (context instanceof NewRegistartionDialogActivity) {
                        ((NewRegistartionDialogActivity) context).fbLoginResponse(0, "Login Failed. Click on the button below to try again");
                    }
                }

            }
        });
        Bundle parameters = new Bundle();
        // Lists the profile fields the Graph API is asked to return for the "me" request.
        parameters.putString("fields", "id,name,first_name,last_name,email,picture");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * Profile fields written to the local database; each is filled by the Graph callback or set to
     * "" when its key fails to parse.
     */
    String worksAt;
    String educationAt;
    String dateOfBirth;
    String currentCity;
    String sex;
    String relationshipStatus;

    /**
     * Handles the registration API answer. It runs after getFacebookProfileData has set fbId,
     * email and fbName.
     */
    NetworkInterface callBackAddFbInfo = new NetworkInterface() {
        @Override
        public void callback(String json) {
            // The dialog is dismissed first, so every outcome below, including a null reply or an
            // exception, leaves the screen usable.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // A null reply ends here without notifying the activity.
            if (json != null) {
                try {
                    ApiRegistrationModel.FacebookRegistration facebookRegistration = new Gson().fromJson(json, ApiRegistrationModel.FacebookRegistration.class);


                    // Code 0 passes the server's error message to the activity; code 1 is success.
                    // Other codes match no case, so nothing further happens.
                    switch (facebookRegistration.getResponseCode()) {
                        case 0:
                            if (context instanceof UserRegistrationNewFlowActivity) {
                                ((UserRegistrationNewFlowActivity) context).fbLoginResponse(0, facebookRegistration.getErrorMessage());
                            }
                            if (context instanceof NewRegistartionDialogActivity) {
                                ((NewRegistartionDialogActivity) context).fbLoginResponse(0, facebookRegistration.getErrorMessage());
                            }
                            break;

                        case 1:
                            // The profile values are saved only after the server has accepted
                            // them.
                            sessionManager.setFacebookDetails(fbId, email, fbName);
                            sessionManager.setIsFbLoggedIn(true);
                            // A multi-account reply with the intermediate screen flag set opens
                            // MultiUserDialog with the raw JSON as its "response" argument. In
                            // this branch fbLoginResponse is not called here.
                            if (facebookRegistration.getNextScreenDetails() != null && facebookRegistration.getNextScreenDetails().getMultiAccount() == 1 && facebookRegistration.getNextScreenDetails().getShowIntermediateScreen() == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putString("response", json);

                                MultiUserDialog multiUserDialog = new MultiUserDialog();
                                multiUserDialog.setArguments(bundle);
                                multiUserDialog.show(((Activity) context).getFragmentManager(), "MultiUserDialog");
                            } else if (facebookRegistration.getNextScreenDetails() != null && facebookRegistration.getNextScreenDetails().getMultiAccount() == 1 && facebookRegistration.getNextScreenDetails().getShowIntermediateScreen() == 0) {
                                // With multi-account and no intermediate screen, the session
                                // switches to the new user's id and session id and the referral
                                // flag is reset to 0 before step 1 is reported.
                                sessionManager.setIsUserReferralAvailable(0);
                                sessionManager.setUserId(facebookRegistration.getNextScreenDetails().getNewUser().getId() + "");
                                sessionManager.setSessionId(facebookRegistration.getNextScreenDetails().getNewUser().getSessionId());
                                if (context instanceof UserRegistrationNewFlowActivity) {
                                    ((UserRegistrationNewFlowActivity) context).fbLoginResponse(1, null);
                                }
                                if (context instanceof NewRegistartionDialogActivity) {
                                    ((NewRegistartionDialogActivity) context).fbLoginResponse(1, null);
                                }
                            } else {
                                // Single-account success: the session is left as it is and step 1
                                // is reported with no message.
                                if (context instanceof UserRegistrationNewFlowActivity) {
                                    ((UserRegistrationNewFlowActivity) context).fbLoginResponse(1, null);
                                }
                                if (context instanceof NewRegistartionDialogActivity) {
                                    ((NewRegistartionDialogActivity) context).fbLoginResponse(1, null);
                                }
                            }

                            break;
                    }

                } catch (Exception e) {
                    // Parse or handling errors are logged and swallowed; the dialog has already
                    // been dismissed above.
                    CrashlyticsHelper.logExcption(e);
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Starts a second login that asks only for the friends list permission; its result goes
     * through the callback registered in initiateFbLogin.
     */
    private void requestFriendPermission() {
        LoginManager.getInstance().logInWithReadPermissions(
                (Activity) context,
                Arrays.asList("user_friends")
        );
    }

    /**
     * In this code nextStep is 0 on failure, with a message, and 1 on success, with null.
     */
    public interface CallBackFbLogin {
        void fbLoginResponse(int nextStep, String message);
    }

    //UI for the popup when the app is asking for a facebook read permission
    private void showFriendsPermissionRequiredDialog() {
        alert = new Dialog(context);
        // The no-title feature must be requested before setContentView, or Android throws.
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_settings_permission);
        // A transparent window background lets the layout's own background shape show.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alert.show();

        final TextView tv_addto_calender, tv_not_now;
        TextView tv_permission_text;
        ImageView iv_call_btn;

        tv_addto_calender = (TextView) alert.findViewById(R.id.tv_addto_calender);
        tv_not_now = (TextView) alert.findViewById(R.id.tv_not_now);
        tv_permission_text = (TextView) alert.findViewById(R.id.tv_permission_text);
        iv_call_btn = (ImageView) alert.findViewById(R.id.iv_call_btn);

        tv_permission_text.setText("Crownit is a social experience and requires access to your Facebook friends list to function properly. We will never post without your permission.");

        // The positive button asks again for the friends permission.
        tv_addto_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFriendPermission();
            }
        });

        tv_not_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
}
