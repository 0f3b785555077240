/*
 * Runs sign-up and login as a three-page pager that the user cannot swipe: phone number entry, OTP
 * check, then Facebook login, each page a fragment made by the inner adapter. Server calls go
 * through NewRegistrationFlowHelper and FacebookRegistrationHelper, and results come back through
 * the four callback methods this activity implements; each callback updates SessionManager, then
 * moves the pager or leaves the screen. Phone-state permission (plus notifications on API 33+) has
 * to be granted before a "deviceId" receiver is registered and GoogleAccountDetailService is
 * started; that receiver's broadcast is what requests the OTP. After a number is accepted, three
 * receivers wait for the OTP, and whichever fires first unregisters all of them and passes the
 * code to verifyOtpFromServer. Once the flow has changed the account, navigateUserBackToScreen
 * reopens a screen chosen by the integer "From" extra.
 */
package com.syberia.crownit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.syberia.apis.RegistrationApis;
import com.syberia.broadcastreceiver.AutoCheckOTPMessage;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.flappy_rush.JoinFlappyActivity;
import com.syberia.fragments.FacebookLoginFragment;
import com.syberia.fragments.OtpVerificationFragment;
import com.syberia.fragments.PhoneNumRegistrationFragment;
import com.syberia.helpers.FacebookRegistrationHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.NewRegistrationFlowHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiUserModel;
import com.syberia.pacman.JoinPacManActivity;
import com.syberia.quizup.JoinQuizActivity;
import com.syberia.services.GoogleAccountDetailService;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.HomeViewPager;
import com.syberia.utils.LogThis;
import com.syberia.utils.OnBoardingViewPagerTransformer;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.word_swipe.JoinWordSwipeActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The static accessors below take the instance as an argument; in this file they are called from
 * anonymous listeners, receivers and the network callback, which reach the activity's fields
 * through them.
 */
public class NewRegistartionDialogActivity extends BaseActivity implements FacebookRegistrationHelper.CallBackFbLogin, NewRegistrationFlowHelper.CallBackRegisterPhoneNo, NewRegistrationFlowHelper.CallBackVerifyOTP, NewRegistrationFlowHelper.CallBackSkipFb {


    /**
     * Paging is turned off in setUpUI, so the page changes only through setCurrentItem calls made
     * by the callbacks, setPagerItem and newSignUp.
     */
    HomeViewPager mPager;
    private RegistrationPagerAdapter mPagerAdapter;
    /**
     * Not looked up with findViewById: CheckPermission stores whatever its caller passes in. It
     * stays null until then, so setPagerItem and registerPhoneNoResponse check it before use.
     */
    CrownitTextView iv_phoneNumberSubmit;
    /**
     * Set to this in onCreate before anything else runs. Every receiver registration and
     * unregistration goes through it, so none of the register methods can run before onCreate.
     */
    private Context context;
    /**
     * Created at the end of setUpUI. onActivityResult passes every result to it, and that is the
     * route by which a Facebook login result reaches the SDK.
     */
    private CallbackManager callbackManager;
    private LinearLayout ll_phoneNumber, ll_welcomeBack, ll_facebook_rules;
    private TextView tv_loginError;
    public static boolean isChangeUser = false;
    SessionManager sessionManager;
    /**
     * Holds the parsed VERIFY_REFFER response while callBackReferrerVerify inspects it; read and
     * written only through getUserData and setUserData.
     */
    private ApiUserModel.CurrentUser data;
    /**
     * The most recent dialog from showPermissionDialog. It is kept so that a second call returns
     * early while this one is still showing. ShowDialogBeforePermission uses its own local dialog,
     * which this check does not see.
     */
    private Dialog alert;
    /**
     * Dialog types for showPermissionDialog. PERMISSION labels the button "Grant Permission" and
     * asks again in-app. PERMISSION_DENIED labels it "Open Settings" and opens the app's system
     * settings page.
     */
    final int PERMISSION = 1;
    final int PERMISSION_DENIED = 2;
    private TelephonyManager telephonyManager;
    private LinearLayout ll_main;
    ImageView iv_screentype;
    /**
     * Set to true only after a successful Facebook login or phone registration. While it is true,
     * onBackPressed also calls navigateUserBackToScreen after finishing.
     */
    private boolean isLevelUpdated = false;
    /**
     * Taken from the "phoneNumber" extra only when the account type is 0, and cleared by
     * newSignUp. The adapter copies it into the arguments of every page it creates, so it may
     * reach the fragments as null.
     */
    private String mPhoneNumber = null;
    String otp;
    /**
     * Created in setUpUI and registered for SMS_RECEIVED only after a phone number is accepted;
     * see registerAutoCheckOTPReceiver.
     */
    private AutoCheckOTPMessage autoCheckOTPMessage;

    IntentFilter intentFilter = new IntentFilter("android.intent.action.MAIN");
    /**
     * Registered by registerSMSBroadcastReceiver for the action "android.intent.action.MAIN". It
     * does nothing unless the intent carries an "otpCheck" extra, so other broadcasts on that
     * action are ignored.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            new LogThis().flow("UserRegistration : AutoCheckOTP onReceive");

            if (intent.hasExtra("otpCheck")) {
                // All three OTP receivers are removed before verifying, so a second delivery of
                // the same code cannot start a second verification. Android's unregisterReceiver
                // throws IllegalArgumentException for a receiver that is not registered, which is
                // why verifyOtpFromServer puts its own repeat of these calls inside a try.
                registerSMSBroadcastReceiver(false);
                registerAutoCheckOTPReceiver(false);
                registerOTPCheckReceiver(false);
                // The code is saved to the session first, then submitted. A pattern of 1 makes
                // verifyOtpFromServer log the OTP exit event with "Yes".
                sessionManager.setOTP(intent.getStringExtra("otp"));
                verifyOtpFromServer(intent.getStringExtra("otp"), 1);
            }
        }


    };

    /**
     * Handles intents with action "otpCheck" the same way mReceiver handles its action. Only the
     * order of the three unregister calls differs, and all three still finish before verification
     * starts.
     */
    BroadcastReceiver otpCheckReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            new LogThis().flow("UserRegistration : AutoCheckOTP onReceive");
            if (intent.hasExtra("otpCheck")) {
                registerAutoCheckOTPReceiver(false);
                registerOTPCheckReceiver(false);
                registerSMSBroadcastReceiver(false);
                sessionManager.setOTP(intent.getStringExtra("otp"));
                verifyOtpFromServer(intent.getStringExtra("otp"), 1);
            }
        }
    };

    /**
     * Registered by registerDeviceIdReceiver(true), which runs only once phone-state permission is
     * granted or, on lower versions, once the user accepts the explanation dialog.
     */
    BroadcastReceiver isUserRegistrationIdGenerated = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            new LogThis().flow("UserRegistration : onReceive,DeviceId Broadcast");

            // A missing extra reads as 0, so any other value leaves the receiver registered and
            // waiting for a later broadcast.
            if (intent.hasExtra("deviceId") && intent.getIntExtra("deviceId", 0) == 1) {  //1 == Registration Id generated
                // Unregistering first means a repeated "deviceId" broadcast cannot send a second
                // OTP request for the same screen.
                registerDeviceIdReceiverFor(NewRegistartionDialogActivity.this, false);

                // The helper answers only a registration screen: hand it this one, not the receiver's context.
                NewRegistrationFlowHelper newRegistrationFlowHelper = new NewRegistrationFlowHelper(NewRegistartionDialogActivity.this, null, pb_phoneNumber, iv_phoneNumberSubmit);
                // The number comes from the static CrownitStaticData.userPhoneNumber, not from
                // mPhoneNumber. The two may differ if the phone fragment stored a different value.
                newRegistrationFlowHelper.generateOTPApiHit(CrownitStaticData.userPhoneNumber);
            }

        }
    };
    LinearLayout ll_fb_info1, ll_fb_info2, ll_fb_info3;


    ImageView iv_info1, iv_info2, iv_info3;

    CrownitTextView tv_info1, tv_info2, tv_info3;
    CrownitTextView tv_fb_text, tv_head_txt, tv_number;
    /**
     * Like iv_phoneNumberSubmit, this comes from the caller of CheckPermission. It is null until
     * that call and is passed to the helper that requests the OTP.
     */
    ProgressBar pb_phoneNumber;
    Gson gson = new Gson();


    /**
     * Receives the response to the VERIFY_REFFER request sent by validateReferal. A null result or
     * the literal text "null" counts as no response and only shows the connection toast.
     */
    NetworkInterface callBackReferrerVerify = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null && !result.equals("null")) {
                // The model is stored before the switch so the static getUserData calls below read
                // this response. A JSON body that cannot be parsed would make Gson throw here,
                // before any case is reached.
                setUserData(NewRegistartionDialogActivity.this, gson.fromJson(result, ApiUserModel.CurrentUser.class));

                // Code 0 shows the server's error text and leaves. Code 1 goes on to the
                // skip-Facebook request, the same step otpVerifyResponse takes when there is no
                // referral. Any other code shows a generic message with the model's string form
                // and leaves.
                switch (getUserData(NewRegistartionDialogActivity.this).getResponseCode()) {
                    case 0:

                        Toast.makeText(getActivityContext(NewRegistartionDialogActivity.this), "ERROR MESSAGE : " + getUserData(NewRegistartionDialogActivity.this).getErrorMessage().toString(), Toast.LENGTH_LONG).show();
                        finish();
                        // navigateUserBackToScreen starts its target with CLEAR_TASK. When "From"
                        // matches none of its cases, nothing is started and the finish above
                        // simply closes this screen.
                        launchPreviousScreen(NewRegistartionDialogActivity.this);

                        break;

                    case 1:
                        // No progress bar or button is involved here, so the helper gets nulls for
                        // its view arguments.
                        NewRegistrationFlowHelper newRegistrationFlowHelper = new NewRegistrationFlowHelper(getActivityContext(NewRegistartionDialogActivity.this), null, null, null);
                        newRegistrationFlowHelper.generateSkipFBApiHit();
                        break;

                    default:
                        Toast.makeText(getActivityContext(NewRegistartionDialogActivity.this), "SOMETHING WENT WRONG " + getUserData(NewRegistartionDialogActivity.this), Toast.LENGTH_LONG).show();
                        finish();
                        launchPreviousScreen(NewRegistartionDialogActivity.this);

                        break;
                }

            } else {
                Toast.makeText(getActivityContext(NewRegistartionDialogActivity.this), "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    };


//*****************************************************************************************************************************//

    public static Dialog getAlertDialog(NewRegistartionDialogActivity newRegistartionDialogActivity) {

        return newRegistartionDialogActivity.alert;
    }

    public static CallbackManager getCallbackManager(NewRegistartionDialogActivity newRegistartionDialogActivity) {
        return newRegistartionDialogActivity.callbackManager;
    }


    /**
     * Null before onCreate assigns it. After that it is the activity itself, so callers get the
     * activity as their Context.
     */
    public static Context getActivityContext(NewRegistartionDialogActivity newRegistartionDialogActivity) {
        return newRegistartionDialogActivity.context;
    }


    public static ApiUserModel.CurrentUser getUserData(NewRegistartionDialogActivity newRegistartionDialogActivity) {
        return newRegistartionDialogActivity.data;
    }


    /**
     * May be null: the field is set only from the intent for account type 0 and is cleared by
     * newSignUp.
     */
    public static String getPhoneNumber(NewRegistartionDialogActivity newRegistartionDialogActivity) {
        return newRegistartionDialogActivity.mPhoneNumber;
    }


    public static void setUserData(NewRegistartionDialogActivity newRegistartionDialogActivity, ApiUserModel.CurrentUser js) {
        newRegistartionDialogActivity.data = js;
    }


    private void navigateUserBackToScreen() {
        // The integer "From" extra picks the screen to reopen; a missing extra reads as 0, which
        // matches no case, so nothing is started. Every case uses NEW_TASK with CLEAR_TASK, so the
        // new screen replaces the whole task, including this activity.
        switch (getIntent().getIntExtra("From", 0)) {
            case 1: {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    // The "data" string must parse as an int. For example "3" sends item 3, while
                    // "abc" or a missing extra makes parseInt throw NumberFormatException, and
                    // item falls back to 0.
                    intent.putExtra("item", Integer.parseInt(getIntent().getStringExtra("data")));
                } catch (Exception e) {
                    e.printStackTrace();
                    intent.putExtra("item", 0);
                }
                startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent(context, NewOutletDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Unlike case 1, the "data" extra is passed on unparsed, and null if absent, under
                // the key this destination reads.
                intent.putExtra("outletId", getIntent().getStringExtra("data"));
                startActivity(intent);
                break;
            }
            case 3: {
                Intent intent = new Intent(context, LotteryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            }
            case 4: {
                Intent intent = new Intent(context, ChoosePerkFormListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Here "data" is forwarded as userPerkId, again as the raw string.
                intent.putExtra("userPerkId", getIntent().getStringExtra("data"));
                startActivity(intent);
                break;
            }
            case 5: {

                Intent intent = new Intent(context, FriendsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                break;
            }
            case 6: {
                Intent intent = new Intent(context, LotteryHistoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            }
            case 7: {
                Intent intent = new Intent(context, RewardHistoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            }

            case 8: {
                // Cases 8 to 12 open the Join activities, and each sets previousEvent to "Other"
                // before clearing the task.
                Intent intent = new Intent(context, JoinTambolaActivity.class);
                intent.putExtra("previousEvent", "Other");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            }

            case 9: {
                Intent intent = new Intent(context, JoinFlappyActivity.class);
                intent.putExtra("previousEvent", "Other");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            }

            case 10: {
                Intent intent = new Intent(context, JoinQuizActivity.class);
                intent.putExtra("previousEvent", "Other");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            }


            case 11: {
                Intent intent = new Intent(context, JoinWordSwipeActivity.class);
                intent.putExtra("previousEvent", "Other");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            }


            case 12: {
                Intent intent = new Intent(context, JoinPacManActivity.class);
                intent.putExtra("previousEvent", "Other");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            }


        }
    }


    /*-------------------------------------------------------------------------------------*/

    public static void setTelephonyManager(NewRegistartionDialogActivity newRegistartionDialogActivity, TelephonyManager telephonyManager) {
        // Static setter in the same pattern as the other accessors. Inside this file the field is
        // assigned directly in the permission paths instead.
        newRegistartionDialogActivity.telephonyManager = telephonyManager;
    }


    public static void launchPreviousScreen(NewRegistartionDialogActivity newRegistartionDialogActivity) {
        // Static entry point used by callBackReferrerVerify to reach the private
        // navigateUserBackToScreen.
        newRegistartionDialogActivity.navigateUserBackToScreen();
    }


    public static void registerDeviceIdReceiverFor(NewRegistartionDialogActivity newRegistartionDialogActivity, boolean b) {
        // Static entry point used by the deviceId receiver to unregister itself through the
        // private method.
        newRegistartionDialogActivity.registerDeviceIdReceiver(b);
    }

    /*-----------------------------------------------------------------------------------*/


    ///DeviceId Broadcast
    private void registerDeviceIdReceiver(boolean b) {
        new LogThis().flow("UserRegistration : DeviceId Receiver" + b);
        // True registers for the action "deviceId", and false unregisters. On API 33+ the receiver
        // is registered as not exported, so only broadcasts from inside the app reach it. The
        // false path has no try, so an unregister without a matching register throws to the
        // caller; onDestroy catches that.
        if (b) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(isUserRegistrationIdGenerated, new IntentFilter("deviceId"),Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(isUserRegistrationIdGenerated, new IntentFilter("deviceId"));
            }
        } else {
            context.unregisterReceiver(isUserRegistrationIdGenerated);
        }
    }


    private void setUpUI() {
        // Must run after setContentView, since every lookup below reads the inflated layout.
        autoCheckOTPMessage = new AutoCheckOTPMessage();


        iv_screentype = (ImageView) findViewById(R.id.iv_screentype);
        tv_fb_text = (CrownitTextView) findViewById(R.id.tv_fb_text);
        tv_head_txt = (CrownitTextView) findViewById(R.id.tv_head_txt);
        tv_number = (CrownitTextView) findViewById(R.id.tv_number);

        ll_fb_info1 = (LinearLayout) findViewById(R.id.ll_fb_info1);
        ll_fb_info2 = (LinearLayout) findViewById(R.id.ll_fb_info2);
        ll_fb_info3 = (LinearLayout) findViewById(R.id.ll_fb_info3);
        iv_info1 = (ImageView) findViewById(R.id.iv_info1);
        iv_info2 = (ImageView) findViewById(R.id.iv_info2);
        iv_info3 = (ImageView) findViewById(R.id.iv_info3);
        tv_info1 = (CrownitTextView) findViewById(R.id.tv_info1);
        tv_info2 = (CrownitTextView) findViewById(R.id.tv_info2);
        tv_info3 = (CrownitTextView) findViewById(R.id.tv_info3);

        ll_welcomeBack = (LinearLayout) findViewById(R.id.ll_welcomeBack);
        ll_phoneNumber = (LinearLayout) findViewById(R.id.ll_phoneNumber);
        ll_facebook_rules = (LinearLayout) findViewById(R.id.ll_facebook_rules);
        tv_loginError = (TextView) findViewById(R.id.tv_loginError);
        mPager = (HomeViewPager) findViewById(R.id.pager);
        // A scroll-duration factor of 8 is the setting for animated moves. setPagerItem and
        // newSignUp switch it to 0 for instant jumps.
        mPager.setPageTransformer(true, new OnBoardingViewPagerTransformer());
        mPager.setScrollDurationFactor(8);
        mPager.setPagingEnabled(false);
        // Uses the support fragment manager; the adapter's getItem builds the three pages.
        mPagerAdapter = new NewRegistartionDialogActivity.RegistrationPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        // The work is done in onPageScrolled, not onPageSelected. Its position is the left-most
        // visible page, so a move from page 0 to 1 reports 0 until the scroll lands on 1. The
        // updates below can run many times and give the same result each time.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 1) {
                    iv_screentype.setImageResource(R.drawable.otp_img);
                    tv_head_txt.setText("Please verify the OTP sent to ");
                    tv_number.setVisibility(View.VISIBLE);
                    // The stored number is shown with the literal "+91-" prefix; nothing here
                    // checks its format.
                    tv_number.setText("+91-" + sessionManager.getUserPhoneNo());

                }

                if (position == 2) {
                    findViewById(R.id.ll_phoneNumber).setVisibility(View.INVISIBLE);

                    // A non-blank Facebook id in the session hides the rules block. A null or
                    // whitespace-only id shows it.
                    if (sessionManager.getFbId() != null && !sessionManager.getFbId().trim().isEmpty()) {
                        findViewById(R.id.ll_facebook_rules).setVisibility(View.GONE);

                    } else {
                        findViewById(R.id.ll_facebook_rules).setVisibility(View.VISIBLE);
                    }


                    tv_fb_text.setVisibility(View.VISIBLE);
                    ll_fb_info1.setVisibility(View.VISIBLE);
                    ll_fb_info2.setVisibility(View.VISIBLE);
                    ll_fb_info3.setVisibility(View.VISIBLE);
                    iv_screentype.setVisibility(View.GONE);
                    tv_head_txt.setVisibility(View.GONE);
                    tv_number.setVisibility(View.GONE);

                    try {
                        Gson gson = new Gson();
                        // The tips JSON comes from the session. A null string makes Gson return
                        // null, and a null tips object or login list then throws inside this try.
                        // The catch leaves the info rows as they were laid out.
                        ApiListingModel.GetLoadTips getLoadTips = gson.fromJson(sessionManager.getLoadTips(), ApiListingModel.GetLoadTips.class);
                        if (getLoadTips.getLoginData() != null && getLoadTips.getLoginData().getFbLogin().size() > 0) {

                            // Only the first three entries are used, one per row. For example,
                            // five entries fill rows 1 to 3 and the last two are ignored, while
                            // one entry fills row 1 and leaves rows 2 and 3 untouched.
                            for (int i = 0; i < getLoadTips.getLoginData().getFbLogin().size(); i++) {

                                if (i == 0) {
                                    tv_info1.setText(getLoadTips.getLoginData().getFbLogin().get(i).getTitle());

                                    try {
                                        // Each image load has its own try, so a failure for one
                                        // row does not stop the title or image of the next. The
                                        // placeholder shows until the download completes.
                                        Picasso.with(getActivityContext(NewRegistartionDialogActivity.this)).load(getLoadTips.getLoginData().getFbLogin().get(i).getImage()).placeholder(R.drawable.default_person).into(iv_info1);


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                } else if (i == 1) {
                                    tv_info2.setText(getLoadTips.getLoginData().getFbLogin().get(i).getTitle());
                                    try {
                                        Picasso.with(getActivityContext(NewRegistartionDialogActivity.this)).load(getLoadTips.getLoginData().getFbLogin().get(i).getImage()).placeholder(R.drawable.default_person).into(iv_info2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                } else if (i == 2) {
                                    tv_info3.setText(getLoadTips.getLoginData().getFbLogin().get(i).getTitle());
                                    try {
                                        Picasso.with(getActivityContext(NewRegistartionDialogActivity.this)).load(getLoadTips.getLoginData().getFbLogin().get(i).getImage()).placeholder(R.drawable.default_person).into(iv_info3);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }


            @Override
            public void onPageSelected(int position) {


            }
        });


        // Created last. initiateFBLoginProcess and onActivityResult both depend on it, so it must
        // exist before any Facebook login starts.
        callbackManager = CallbackManager.Factory.create();

    }


    private void showPermissionDialog(int type, String message, String permission) {

        // Stops dialogs from stacking. For example, when one permission result denies both phone
        // state and notifications, only the first denial's dialog appears and the second call
        // returns here.
        if (alert != null && alert.isShowing()) {
            return;
        }

        alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_settings_permission);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alert.show();

        // tv_addto_calender is the positive button of this layout; its label is set from type
        // below. A type other than the two constants keeps the layout's default text.
        TextView tv_addto_calender = (TextView) alert.findViewById(R.id.tv_addto_calender);
        TextView tv_not_now = (TextView) alert.findViewById(R.id.tv_not_now);
        TextView tv_permission_text = (TextView) alert.findViewById(R.id.tv_permission_text);


        tv_permission_text.setText(message);
        tv_not_now.setText("Cancel");

        switch (type) {
            case PERMISSION:
                tv_addto_calender.setText("Grant Permission");
                break;
            case PERMISSION_DENIED:
                tv_addto_calender.setText("Open Settings");
                break;
        }

        tv_not_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel runs before dismiss so any cancel listener on the dialog fires. The
                // static getter returns the same dialog, because the field is not replaced while
                // it is showing.
                getAlertDialog(NewRegistartionDialogActivity.this).cancel();
                getAlertDialog(NewRegistartionDialogActivity.this).dismiss();

            }
        });

        tv_addto_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // PERMISSION asks again for the permission that was denied. PERMISSION_DENIED is
                // chosen when shouldShowRequestPermissionRationale returned false after a denial,
                // in which case a new request would show no prompt, so the user is sent to the
                // app's details page in system settings instead.
                switch (type) {
                    case PERMISSION:
                        CheckPermissionSingle(permission);

                        break;
                    case PERMISSION_DENIED:
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + NewRegistartionDialogActivity.this.getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The result comes back through onActivityResult, which only passes it on
                        // to callbackManager. Nothing here checks the permission again on return.
                        startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                        getAlertDialog(NewRegistartionDialogActivity.this).dismiss();

                        break;
                }

                // Runs after both branches, so the dialog closes whichever action was taken.
                getAlertDialog(NewRegistartionDialogActivity.this).dismiss();

            }
        });
    }


    /*-----------------------------------------------------------------------------------*/
///for location
    public boolean CheckLocationPermission() {


        // Only checks and never requests. It returns true when the version check fails or coarse
        // location is already granted, and false when CheckMultiplePermission reports it missing.
        // fbLoginResponse uses false to send a new user to CityListActivity.
        if (PermissionCheckHelper.CheckAndroidVersion()) {

            List<Integer> mListToCheckPermission = new ArrayList<>(Arrays.asList(PermissionCheckHelper.ACCESS_COARSE_LOCATION));

            if (PermissionCheckHelper.CheckMultiplePermission(
                    new ArrayList<>(mListToCheckPermission), context).length > 0) {
                return false;
            }
        }
        return true;
    }


    /*-----------------------------------------------------------------------------------*/
/////PERMISSIONS


    @SuppressLint("MissingPermission")
    public boolean CheckPermission(CrownitTextView iv_phoneNumberSubmit, ProgressBar pb_phoneNumber) {

        // The caller's button and progress bar are kept for the deviceId receiver, which passes
        // them to the helper that requests the OTP.
        this.iv_phoneNumberSubmit = iv_phoneNumberSubmit;
        this.pb_phoneNumber = pb_phoneNumber;

        new LogThis().flow("UserRegistration : CheckPermission");

        if (PermissionCheckHelper.CheckAndroidVersion()) {

            List<Integer> mListToCheckPermission = new ArrayList<>(Arrays.asList(PermissionCheckHelper.PHONE_STATE));

            // On API 33+, PHONE_STATE and NOTIFICATIONS are checked together first. The check on
            // PHONE_STATE alone below then runs on every version that passed CheckAndroidVersion.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mListToCheckPermission.add(PermissionCheckHelper.NOTIFICATIONS);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(mListToCheckPermission), this).length > 0) {
                    ShowDialogBeforePermission();
                    return false;
                }
            }

            // True means the permissions are already granted and the device-id step has started.
            // False means an explanation dialog is now showing and the answer will arrive in
            // onRequestPermissionsResult.
            if (PermissionCheckHelper.CheckMultiplePermission(
                    new ArrayList<>(Arrays.asList(PermissionCheckHelper.PHONE_STATE)), this).length > 0) {
                ShowDialogBeforePermission();
                return false;
            } else {
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // The same four steps appear in three places: here, in the lower-version dialog's
                // button, and in the phone-state grant branch of onRequestPermissionsResult. The
                // device id is the platform's ANDROID_ID.
                sessionManager.setDeviceID(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                // The receiver is registered before the service starts, so a "deviceId" broadcast
                // sent as soon as the service runs is not missed.
                registerDeviceIdReceiver(true);
                Intent startIntent = new Intent(context, GoogleAccountDetailService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On API 26+ a service started with startForegroundService must call
                    // startForeground shortly after, a platform rule the service itself has to
                    // follow.
                    context.startForegroundService(startIntent);
                } else {
                    context.startService(startIntent);
                }

                return true;
            }
        } else {
            // On versions where CheckAndroidVersion is false, true is returned at once. The
            // device-id step waits for the user to press the dialog's accept button.
            ShowDialogBeforePermissionlowerVersions();
            return true;
        }
    }


    /**
     * Requests, with request code 1, the notification permission when that is what promptFor
     * names, otherwise only the still-missing permissions of PHONE_STATE. The answer arrives in
     * onRequestPermissionsResult.
     */
    public void CheckPermissionSingle(String promptFor) {
        if (PermissionCheckHelper.CheckAndroidVersion()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && Manifest.permission.POST_NOTIFICATIONS.equals(promptFor)) {
                requestPermissions(new String[]{promptFor}, 1);
            } else if (!PermissionCheckHelper.CheckPermission(PermissionCheckHelper.PHONE_STATE, this)) {
                // CheckMultiplePermission returns the names still missing as a String array.
                // Elsewhere only its length is tested; here it is passed straight to
                // requestPermissions.
                requestPermissions(PermissionCheckHelper.CheckMultiplePermission(
                        new ArrayList<>(Arrays.asList(PermissionCheckHelper.PHONE_STATE)),
                        this),
                        1);
            }
        }


    }

    public void ShowDialogBeforePermission() {


        new LogThis().flow("UserRegistration : Permission Dialog");

        // A finishing activity has no window to host a new dialog, so nothing is shown in that
        // case.
        if (isFinishing()) return;
        // This local dialog hides the field of the same name, so showPermissionDialog's is-showing
        // check does not count it.
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.permission_before_dialog);
        // Not cancelable, so back or an outside tap cannot close it; only the two buttons do.
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        alert.show();
        // The width is set after show, so the dialog fills the screen width instead of wrapping
        // its content.
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        CrownitTextView tv_decline = (CrownitTextView) alert.findViewById(R.id.tv_decline);
        CrownitTextView tv_take_permission = (CrownitTextView) alert.findViewById(R.id.tv_take_permission);

        tv_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });


        // FIRST BULLET
        TextView tv_privacy_policy = (TextView) alert.findViewById(R.id.tv_privacy_policy);
        // LinkMovementMethod makes links in this text clickable, and the same is done for the
        // phone-access sub-heading below.
        tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());


        // SECOND BULLET
        LinearLayout ll_phonestate = (LinearLayout) alert.findViewById(R.id.ll_phonestate);

        // Only the phone-state row is shown here. The lower-version dialog also shows the contacts
        // and notification rows.
        ll_phonestate.setVisibility(View.VISIBLE);

        TextView tv_phone_access_sub_heading = (TextView) alert.findViewById(R.id.tv_phone_access_sub_heading);

        tv_phone_access_sub_heading.setMovementMethod(LinkMovementMethod.getInstance());


        tv_take_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                try {
                    List<Integer> mListToCheckPermission = new ArrayList<>(Arrays.asList(PermissionCheckHelper.PHONE_STATE));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        mListToCheckPermission.add(PermissionCheckHelper.NOTIFICATIONS);
                    }

                    // On API 33+ the request covers whichever of phone state and notifications are
                    // still missing; below 33 it covers phone state only. Both use request code 1,
                    // the only code onRequestPermissionsResult handles.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(mListToCheckPermission), NewRegistartionDialogActivity.this),
                                1);

                    } else {
                        requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(PermissionCheckHelper.PHONE_STATE)), NewRegistartionDialogActivity.this),
                                1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Used where CheckAndroidVersion is false. No runtime request is made, and the accept button
     * runs the device-id step directly.
     */
    public void ShowDialogBeforePermissionlowerVersions() {


        new LogThis().flow("UserRegistration : Permission Dialog");
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.permission_before_dialog);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        alert.show();
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        CrownitTextView tv_decline = (CrownitTextView) alert.findViewById(R.id.tv_decline);
        CrownitTextView tv_take_permission = (CrownitTextView) alert.findViewById(R.id.tv_take_permission);

        tv_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });


        // FIRST BULLET
        TextView tv_privacy_policy = (TextView) alert.findViewById(R.id.tv_privacy_policy);
        tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());


        // SECOND BULLET
        LinearLayout ll_phonestate = (LinearLayout) alert.findViewById(R.id.ll_phonestate);

        LinearLayout ll_notification = (LinearLayout) alert.findViewById(R.id.ll_notification);
        LinearLayout ll_contacts = (LinearLayout) alert.findViewById(R.id.ll_contacts);


        ll_phonestate.setVisibility(View.VISIBLE);
        ll_contacts.setVisibility(View.VISIBLE);
        ll_notification.setVisibility(View.VISIBLE);


        tv_take_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alert.dismiss();

                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                sessionManager.setDeviceID(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                registerDeviceIdReceiver(true);
                Intent startIntent = new Intent(context, GoogleAccountDetailService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Unlike CheckPermission, the service is started on the activity, not through
                    // the context field; both refer to this activity.
                    startForegroundService(startIntent);
                } else {
                    startService(startIntent);
                }

            }
        });
    }

    /*------------------------------------------------------------------------------------------------------------*/
/////FB Registration
    @Override
    public void fbLoginResponse(int responseCode, String message) {
        // Code 1 is success, and any other code shows the helper's message in orange under the
        // form.
        switch (responseCode) {
            case 1:
                // Clears the cached home ordering data so the next screen that reads it does not
                // use the copy stored before this login.
                sessionManager.setHomeOrderingData(null);
                isLevelUpdated = true;

                if (sessionManager.getFbFriendsLimit() != null) {
                    // For example, with a stored limit of "50", 60 friends gives account type 1
                    // and 20 gives type 3. A null limit leaves the type unchanged, and a limit
                    // that is not a number makes parseInt throw.
                    if (sessionManager.getNoOfFbFriends() >= Integer.parseInt(sessionManager.getFbFriendsLimit()))
                        sessionManager.setUserAccountType(1);
                    else sessionManager.setUserAccountType(3);
                }

                String isNewUser = sessionManager.isNewUSer();
                sessionManager.setIsFbLoggedIn(true);
                tv_loginError.setTextColor(getResources().getColor(R.color.green));
                tv_loginError.setText("Facebook login successful!");


                // Only a value other than "1" counts as an existing user. A null value also goes
                // down the sign-up branch.
                if (isNewUser != null && !isNewUser.equals("1")) {
                    //User login
                    sessionManager.setReferrelConfirmed();
                    // isLevelUpdated is already true, so onBackPressed also reopens the "From"
                    // screen, unless its account-type-2 guard returns first.
                    onBackPressed();
                } else {
                    //User Signup
                    sessionManager.setReferrelConfirmed();
                    // When location is granted or not needed, the user goes back. Otherwise
                    // CityListActivity replaces the task, and this activity finishes behind it.
                    if (CheckLocationPermission()) {
                        onBackPressed();
                        return;
                    } else {

                        Intent intent = new Intent(context, CityListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        finish();
                    }
                }
                break;
            default:
                tv_loginError.setTextColor(getResources().getColor(R.color.dark_orange_button));
                tv_loginError.setText(message);
                break;

        }

    }


    public void initiateFBLoginProcess() {

        // Without a current token the helper is built at once. With one, the SDK is logged out
        // first and the helper is built 500 ms later on the same thread's looper. In both cases
        // the instance is not kept after construction.
        if (AccessToken.getCurrentAccessToken() == null) {
            FacebookRegistrationHelper fbLoginHelper = new FacebookRegistrationHelper(context, callbackManager);
        } else {
            LoginManager.getInstance().logOut();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FacebookRegistrationHelper fbLoginHelper = new FacebookRegistrationHelper(getActivityContext(NewRegistartionDialogActivity.this), NewRegistartionDialogActivity.getCallbackManager(NewRegistartionDialogActivity.this));
                }
            }, 500);
        }
    }


    /*------------------------------------------------------------------------------------------------------------*/
/////new user
    public void newSignUp() {
        // Clears the stored identity, phone and OTP flags and Facebook details. The welcome-back
        // block is hidden and the phone form and header are restored.
        sessionManager.setUserId(null);
        sessionManager.setSessionId(null);
        sessionManager.setIsPhoneNoGiven(false);
        sessionManager.setOTPChecked(false);
        sessionManager.setFacebookDetails(null, null, null);
        sessionManager.verifyOtp(false);
        ll_welcomeBack.setVisibility(View.GONE);
        ll_facebook_rules.setVisibility(View.GONE);
        ll_phoneNumber.setVisibility(View.VISIBLE);
        iv_screentype.setVisibility(View.VISIBLE);
        tv_head_txt.setVisibility(View.VISIBLE);
        iv_screentype.setImageResource(R.drawable.enterphoneno);
        tv_head_txt.setText("Enter Phone Number");
        this.mPhoneNumber = null;
        // A factor of 0 makes the return to page 0 instant. Setting 8 again afterwards keeps later
        // moves animated.
        mPager.setScrollDurationFactor(0);
        mPager.setCurrentItem(0);
        mPager.setScrollDurationFactor(8);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Required for Facebook login: the SDK's callbacks fire only when the result is forwarded
        // to callbackManager. Every request code goes there, including the app-settings one.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

//stop backpress when user is resurrected user
        if (sessionManager.getUserAccountType() == 2 && sessionManager.getIsShowFBSkip() == 0) {
            return;
        }

        // Logs a "Cancel" OTP exit when a number was submitted but its OTP never verified.
        if (sessionManager.getIsPhoneNoGiven() && !sessionManager.isOtpVerify()) {
            LocalyticsHelper.postOTPExitEvent("Cancel", "None", CrownitStaticData.screenName, CrownitStaticData.screenParam, context);
        }

        // Both branches finish the activity. After a registration or login step, the "From" screen
        // is also launched with CLEAR_TASK.
        if (!isLevelUpdated) {
            super.onBackPressed();
        } else {
            super.onBackPressed();
            navigateUserBackToScreen();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_registration_new);
        // context and sessionManager are set before setUpUI because the listeners and receivers it
        // wires up read them.
        context = this;
        sessionManager = SessionManager.getInstance(context);

        try {
            sessionManager.setIsShowFBA(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setUpUI(); // view initialisations

        // The empty listener makes ll_main clickable, so taps on it are consumed there and not
        // passed to the views behind it.
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Type 0 stays on the phone page with an optional prefilled number. Types 1 and 3 leave at
        // once through onBackPressed. Type 2 jumps straight to the Facebook page without
        // animation. Any other value shows page 0.
        switch (sessionManager.getUserAccountType()) {
            case 0:
                LocalyticsHelper.postSignupClickEvent(CrownitStaticData.screenName, CrownitStaticData.screenParam, context);
                if (getIntent().hasExtra("phoneNumber"))
                    this.mPhoneNumber = getIntent().getStringExtra("phoneNumber");
                break;
            case 1:
                onBackPressed();
                break;
            case 2:
                LocalyticsHelper.postFLoginClickEvent(CrownitStaticData.screenName, CrownitStaticData.screenParam, context);
                setPagerItem(2, false);
                break;
            case 3:
                onBackPressed();
                break;
            default:
                setPagerItem(0, false);
                break;


        }
    }


    @Override
    public void onDestroy() {
        // Each unregister has its own try because unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered, for example when no
        // number was submitted. One failure then does not skip the rest, and super.onDestroy still
        // runs last.
        try {
            registerDeviceIdReceiver(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            registerSMSBroadcastReceiver(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            registerOTPCheckReceiver(false);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            registerAutoCheckOTPReceiver(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();

    }

    @Override
    public void onPause() {

        super.onPause();


    }

/*-----------------------------------------------------------------------------------------------------*/


    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every request in this activity uses code 1. permissions[i] and grantResults[i] describe
        // the same permission, and 0 is PackageManager.PERMISSION_GRANTED.
        switch (requestCode) {
            case 1:
                new StringBuilder().append("").append(shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE));
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == 0) {

                        if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {// Permission is Granted
                            LocalyticsHelper.postPermissionsEvent("Phone State", "Yes", this);
                            // The phone-state grant runs the same device-id step as
                            // CheckPermission: store ANDROID_ID, register the "deviceId" receiver,
                            // then start the account service.
                            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            sessionManager.setDeviceID(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            registerDeviceIdReceiver(true);


                            Intent startIntent = new Intent(context, GoogleAccountDetailService.class);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(startIntent);
                            } else {
                                startService(startIntent);
                            }
                        } else if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            LocalyticsHelper.postPermissionsEvent("Location", "Yes", this);
                        } else if (permissions[i].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            LocalyticsHelper.postPermissionsEvent("Storage", "Yes", this);
                        } else if (permissions[i].equalsIgnoreCase(Manifest.permission.POST_NOTIFICATIONS)) {
                            LocalyticsHelper.postPermissionsEvent("Post Notification", "Yes", this);

                        }
                    } else { //Permission Denied

                        if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
                            LocalyticsHelper.postPermissionsEvent("Phone State", "No", this);


                            // The platform returns true when a rationale should be shown, so the
                            // dialog offers an in-app retry. On false, after a denial, the dialog
                            // points to system settings instead.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {

                                showPermissionDialog(PERMISSION, "Rewardia needs access to your phone state and contacts for registration process. ", permissions[i]);


                            } else {
                                showPermissionDialog(PERMISSION_DENIED, "It looks like you have turned " + "off permission required for this feature." +
                                        "It can be enabled under Phone Settings >Apps >Rewardia >Permissions", null);

                            }


                        } else if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            LocalyticsHelper.postPermissionsEvent("Location", "No", this);
                        }

                        // This is a separate if rather than an else-if, but a denied permission
                        // can match only one name. If phone state was also denied in this result,
                        // its dialog is already showing and this call returns early.
                        if (permissions[i].equalsIgnoreCase(Manifest.permission.POST_NOTIFICATIONS)) {
                            LocalyticsHelper.postPermissionsEvent("Post Notification", "No", this);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);

                                if (showRationale) {
                                    showPermissionDialog(PERMISSION, "Rewardia needs access to show notifications in order to give you updates on latest offers and perks ", permissions[i]);
                                } else {
                                    showPermissionDialog(PERMISSION_DENIED, "It looks like you have turned " + "off permission required for this feature." +
                                            "It can be enabled under Phone Settings >Apps >Rewardia >Permissions", null);
                                }
                            }
                        }
                    }
                }
                break;

            default:
                // Any other request code goes to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();


        TermsConditions termsConditions = new TermsConditions();
        // Runs on every start, not only the first, and hands the pager and session to
        // TermsConditions.
        termsConditions.termsAndCondWebViewCallback(sessionManager, mPager, this, true);
    }

/*--------------------------------------------------------------------------------------------------*/
// PHONE NUMBER REGISTRATION

    @Override
    public void registerPhoneNoResponse(int responseCode, String message) {
        // Code 1 means the number was accepted. Any other code shows the message in orange and
        // stays on the phone page.
        switch (responseCode) {
            case 1:
                sessionManager.setHomeOrderingData(null);
                isLevelUpdated = true;

                sessionManager.setIsPhoneNoGiven(true);
                if (iv_phoneNumberSubmit != null) {
                    iv_phoneNumberSubmit.setVisibility(View.VISIBLE);
                }

                // The three OTP receivers are registered here and stay active until an OTP
                // arrives, verifyOtpFromServer runs, or onDestroy removes them.
                registerSMSBroadcastReceiver(true);
                registerOTPCheckReceiver(true);
                registerAutoCheckOTPReceiver(true);

                // Starts the platform SMS Retriever for this activity. Its task's success and
                // failure are not acted on, because both listeners are empty.
                Task<Void> task = SmsRetriever.getClient(NewRegistartionDialogActivity.this).startSmsRetriever();
                task.addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }
                });

                task.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                    }
                });

                // move on to the OTP page
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPager.setCurrentItem(1);
                    }
                }, 500);


                break;
            default:
                tv_loginError.setTextColor(getResources().getColor(R.color.dark_orange_button));
                tv_loginError.setText(message);
                break;
        }
    }


    public void registerSMSBroadcastReceiver(boolean bool) {

        // Registered as not exported on API 33+, so only broadcasts from inside the app reach
        // mReceiver. The unregister path is not wrapped in a try, so callers must only call it for
        // a registered receiver or catch the exception.
        if (bool) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(mReceiver, new IntentFilter("android.intent.action.MAIN"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(mReceiver, new IntentFilter("android.intent.action.MAIN"));
            }
        } else {
            context.unregisterReceiver(mReceiver);
        }
    }


    /*---------------------------------------------------------------------------------------------*/
    public void registerAutoCheckOTPReceiver(boolean b) {

        new LogThis().flow("UserRegistration : Auto OTP Check Receiver :" + b);

        // Unlike the other two register methods, the whole body is in a try, so unregistering a
        // receiver that was never registered is only logged.
        try {
            if (b) {
                IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
                // Integer.MAX_VALUE is the highest priority the filter accepts, so this receiver
                // is ordered ahead of others for an ordered SMS_RECEIVED broadcast.
                intentFilter.setPriority(Integer.MAX_VALUE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Exported, unlike the other two receivers, so broadcasts sent from outside
                    // the app can reach it.
                    context.registerReceiver(autoCheckOTPMessage, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(autoCheckOTPMessage, intentFilter);
                }
            } else {
                context.unregisterReceiver(autoCheckOTPMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /*---------------------------------------------------------------------------------------------*/

    public void registerOTPCheckReceiver(boolean b) {
        new LogThis().flow("UserRegistration : OTP Check Receiver :" + b);
        // Listens for the action "otpCheck", not exported on API 33+. Like
        // registerSMSBroadcastReceiver, the unregister is not wrapped in a try.
        if (b) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(otpCheckReceiver, new IntentFilter("otpCheck"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(otpCheckReceiver, new IntentFilter("otpCheck"));
            }
        } else {
            context.unregisterReceiver(otpCheckReceiver);
        }
    }


    public void setPagerItem(int position, boolean animate) {
        // The factor stays at whatever this sets. After a call with animate false, later
        // setCurrentItem calls also jump instantly until something sets it back to 8.
        if (!animate) {
            mPager.setScrollDurationFactor(0);
        } else {
            mPager.setScrollDurationFactor(8);
        }
        if (iv_phoneNumberSubmit != null) {
            iv_phoneNumberSubmit.setVisibility(View.VISIBLE);
        }
        mPager.setCurrentItem(position);
    }


    /*---------------------------------------------------------------------------------------------*/

// OTP VERIFICATION
    @Override
    public void otpVerifyResponse(int responseCode, String message) {
        // On code 1, the referral is checked first only for a new user ("1") with a referral flag
        // of 1 and a referrer other than null or "google-play", compared ignoring case. For
        // example, a referrer of "Google-Play" skips the check and goes straight to the
        // skip-Facebook request.
        switch (responseCode) {
            case 1: {
                String isNewUser = sessionManager.isNewUSer();
                if (isNewUser != null && isNewUser.equals("1") && sessionManager.getIsUserHavingRefferal() == 1 && sessionManager.getReferrer() != null && !sessionManager.getReferrer().equalsIgnoreCase("google-play")) {
                    // The stored referrer is sent as the phoneNo parameter. The answer arrives in
                    // callBackReferrerVerify, which sends the skip-Facebook request itself on
                    // success.
                    validateReferal(sessionManager.getReferrer());
                } else {
                    NewRegistrationFlowHelper newRegistrationFlowHelper = new NewRegistrationFlowHelper(context, null, null, null);
                    newRegistrationFlowHelper.generateSkipFBApiHit();
                }
                break;
            }
            default:
                tv_loginError.setTextColor(getResources().getColor(R.color.dark_orange_button));
                tv_loginError.setText(message);
                break;
        }
    }

    /*----------------------------------------------------------------------------------------------*/

// SKIP FB
    @Override
    public void skipFBResponse(int responseCode, String code) {
        // Code 0 is a returning account that goes on to the Facebook page. Code 1 finishes login
        // without Facebook. Any other code shows the text in orange.
        switch (responseCode) {

            case 0: {

                // The welcome-back block appears only when a non-blank Facebook id is stored. Its
                // greeting uses the first space-separated word of the stored name.
                if (sessionManager.getFbId() != null && !sessionManager.getFbId().trim().isEmpty()) {  //When user have Fb account
                    LocalyticsHelper.postResurrectedUserScreenEvent("Pop-up", context);

                    findViewById(R.id.ll_welcomeBack).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_phoneNumber).setVisibility(View.GONE);
                    findViewById(R.id.ll_facebook_rules).setVisibility(View.GONE);
                    String[] userName = sessionManager.getFbName().split(" ");
                    ((CrownitTextView) findViewById(R.id.tv_welcomeBack)).setText("Welcome Back, " + "\n" + userName[0]);
                    ImageView profilePic = (ImageView) findViewById(R.id.iv_returningUser);
                    // Built with the Facebook id, a 200 by 200 size and the returning-user image
                    // view; the instance is not kept.
                    FacebookProfilePicHelper facebookProfilePicHelper = new FacebookProfilePicHelper(context, sessionManager.getFbId(), 200, 200, profilePic, 5);

                }
                try {
                    tv_loginError.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Type 2 together with getIsShowFBSkip 0 is the state in which onBackPressed
                // ignores back, so the user has to finish on the Facebook page.
                sessionManager.setUserAccountType(2);
                sessionManager.verifyOtp(true);

                // move on to the Facebook page
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPager.setCurrentItem(2);
                    }
                }, 500);
                break;
            }

            case 1: {

                // Marks the user logged in as type 1 with Facebook details cleared before leaving.
                sessionManager.setUserAccountType(1);
                sessionManager.verifyOtp(true);
                sessionManager.setLoggedIn(true);
                sessionManager.setFacebookDetails(null, null, null);
                LocalyticsHelper.postSkipFacebookEvent(CrownitStaticData.screenName, CrownitStaticData.screenParam, "Skip Facebook", context);

                try
                  {
                 ( (Activity) context).onBackPressed();
                  }catch (Exception e){
                      e.printStackTrace();

                  }
                break;
            }

            default:
                tv_loginError.setTextColor(getResources().getColor(R.color.dark_orange_button));
                tv_loginError.setText(code);
                break;


        }
    }


    /*----------------------------------------------------------------------------------------------*/


/// VALIDATE REFERRAL
    public void validateReferal(String phoneNum) {

        // When there is no connection, nothing is sent and callBackReferrerVerify is never called.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("phoneNo", phoneNum);
            RegistrationApis registrationApi = new RegistrationApis(postParams, new GetHeadersHelper(context).getApiHeaders());
            // The response is handled by callBackReferrerVerify, which either goes on to the
            // skip-Facebook request or leaves the screen.
            registrationApi.execute(RegistrationApis.VERIFY_REFFER, callBackReferrerVerify);

        }
    }


    /*----------------------------------------------------------------------------------------------*/

//// OTP VERIFICATION FROM SERVER

    public void verifyOtpFromServer(String otp, int mPattern) {

        FragmentPagerAdapter fragmentPagerAdapter = (FragmentPagerAdapter) mPager.getAdapter();
        if (fragmentPagerAdapter == null) return;

        long itemId = mPager.getCurrentItem();
        // FragmentPagerAdapter.instantiateItem returns the fragment already added for that
        // position when there is one, so this finds the live OTP page without creating a new one.
        Fragment page = (Fragment) fragmentPagerAdapter.instantiateItem(mPager, (int) itemId);

        // The call does nothing unless the pager is on the OTP page. An OTP arriving on another
        // page is dropped after its receiver has unregistered itself.
        if (page instanceof OtpVerificationFragment) {
            OtpVerificationFragment fragment = (OtpVerificationFragment) page;
            // isAdded is checked because an unattached fragment has no view, and getView would
            // then return null below.
            if (fragment == null || !fragment.isAdded()) return;

            EditText tv_box1 = (EditText) fragment.getView().findViewById(R.id.et_ov_box1);
            EditText tv_box2 = (EditText) fragment.getView().findViewById(R.id.et_ov_box2);
            EditText tv_box3 = (EditText) fragment.getView().findViewById(R.id.et_ov_box3);
            EditText tv_box4 = (EditText) fragment.getView().findViewById(R.id.et_ov_box4);

            // The boxes are filled only for a code of exactly four characters: "4821" puts '4',
            // '8', '2', '1' in boxes 1 to 4. A code of any other length leaves the boxes as they
            // are but is still sent below.
            if (otp != null && otp.length() == 4) {
                tv_box1.setText(String.valueOf(otp.charAt(0)));
                tv_box2.setText(String.valueOf(otp.charAt(1)));
                tv_box3.setText(String.valueOf(otp.charAt(2)));
                tv_box4.setText(String.valueOf(otp.charAt(3)));
            }

            CheckBox tv_otpCheck = (CheckBox) fragment.getView().findViewById(R.id.checkbox_ch);

            // A visible, unchecked terms box stops everything here, before the receivers are
            // removed or any request is made, so an automatic OTP can fire again later.
            if (tv_otpCheck.getVisibility() == View.VISIBLE && !tv_otpCheck.isChecked()) {
                Toast.makeText(this, "Please agree to the terms and conditions", Toast.LENGTH_SHORT).show();
                return;
            }


            // Pattern 1, used by both OTP receivers, logs "Yes". Any other value logs "No".
            if (mPattern == 1) {
                LocalyticsHelper.postOTPExitEvent("Verify", "Yes", CrownitStaticData.screenName, CrownitStaticData.screenParam, context);
            } else {
                LocalyticsHelper.postOTPExitEvent("Verify", "No", CrownitStaticData.screenName, CrownitStaticData.screenParam, context);
            }

            try {
                // These are in a try because the receiver paths have already unregistered them,
                // and a second unregister throws.
                registerSMSBroadcastReceiver(false);
                registerOTPCheckReceiver(false);
                registerAutoCheckOTPReceiver(false);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A null code sends nothing, although the receivers have already been removed above.
            if (otp != null) {
                NewRegistrationFlowHelper newRegistrationFlowHelper = new NewRegistrationFlowHelper(context);
                newRegistrationFlowHelper.verifyOTPApiHit(otp, mPattern);
            }
        }

    }


///SET VIEW PAGER
    public class RegistrationPagerAdapter extends FragmentPagerAdapter {


        String phoneNumber;


        public RegistrationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // This default is replaced in every case. Positions outside 0 to 2 never reach here
            // because getCount is 3.
            Fragment fragment = new PhoneNumRegistrationFragment();

            Bundle bundle = new Bundle();
            // Every page gets the same bundle: FromDialog is always true, fromOD is copied only
            // when the intent has it, and phoneNumber may be null.
            bundle.putBoolean("FromDialog", true);

            if (getIntent().hasExtra("fromOD")) {
                bundle.putBoolean("fromOD", getIntent().getBooleanExtra("fromOD", false));
            }

            bundle.putString("phoneNumber", getPhoneNumber(NewRegistartionDialogActivity.this));
            switch (position) {
                case 0:
                    fragment = new PhoneNumRegistrationFragment();
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new OtpVerificationFragment();
                    fragment.setArguments(bundle);
                    break;
                case 2:
                    fragment = new FacebookLoginFragment();
                    fragment.setArguments(bundle);
                    break;
            }


            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay in step with the three cases in getItem and with the page indices 0, 1 and
            // 2 used throughout the activity.
            return 3;
        }
    }

}
