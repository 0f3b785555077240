/*
 * Runs the sign-up screen: a three-page pager (phone number, OTP, Facebook) that cannot be swiped
 * and changes page only from code, plus the referral link, install-referrer and permission
 * handling around it. CheckPermission receives the phone page's submit view and progress bar and
 * keeps them in fields. It then stores the device id and registers a "deviceId" receiver, which
 * asks NewRegistrationFlowHelper for an OTP. registerPhoneNoResponse then registers the OTP
 * receivers and moves to the OTP page. The receivers, or any other caller, pass the code to
 * verifyOtpFromServer. The helper's callbacks otpVerifyResponse, skipFBResponse and
 * fbLoginResponse use SessionManager state to choose the Facebook page, the city list or the home
 * screen.
 */
package com.syberia.crownit;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.syberia.apis.RegistrationApis;
import com.syberia.broadcastreceiver.AutoCheckOTPMessage;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.FacebookLoginFragment;
import com.syberia.fragments.OtpVerificationFragment;
import com.syberia.fragments.PhoneNumRegistrationFragment;
import com.syberia.helpers.FacebookRegistrationHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.NewRegistrationFlowHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiUserModel;
import com.syberia.services.GoogleAccountDetailService;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.DeviceUtils;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.HomeViewPager;
import com.syberia.utils.LogThis;
import com.syberia.utils.OnBoardingViewPagerTransformer;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Registration flow: phone number, OTP verification and Facebook login.
 */
public class UserRegistrationNewFlowActivity extends FragmentActivity
		implements
			FacebookRegistrationHelper.CallBackFbLogin, NewRegistrationFlowHelper.CallBackRegisterPhoneNo,
			NewRegistrationFlowHelper.CallBackVerifyOTP, NewRegistrationFlowHelper.CallBackSkipFb {

	/**
	 * Request code whose results onActivityResult forwards to every PhoneNumRegistrationFragment
	 * held by the fragment manager, before the Facebook callback manager sees them.
	 */
	private static final int RC_PHONE_HINT = 22;

	/** Tag for enable logging */
	String TAG = "FbLoginActivity";

	Gson gson = new Gson();
	CrownitTextView tv_take_survey, tv_get_reward, tv_upload_bill;
	CrownitTextView vist;
	/**
	 * Set by CheckPermission and null until then. It is hidden while the device id receiver is
	 * registered, and shown again by setPagerItem, registerPhoneNoResponse and the receiver's
	 * error path.
	 */
	CrownitTextView tv_phoneNumberSubmit;
	ImageView iv_phoneNumberSubmit;
	ProgressBar pb_phoneNumber;
	/**
	 * Connected at the end of onCreate and disconnected in onDestroy.
	 */
	InstallReferrerClient referrerClient;
	HomeViewPager mPager;
	SessionManager sessionManager;
	private TextView tv_loginError;
	String otp;
	private RelativeLayout rl_onBoarding, rl_returning;
	private ImageView iv_returning;
	private ImageView iv_crownit_all;
	private CallbackManager callbackManager;
	private RegistrationPagerAdapter mPagerAdapter;
	private Context context;
	private ApiUserModel.CurrentUser data;
	/**
	 * Dialog types for showPermissionDialog: PERMISSION offers a fresh runtime request,
	 * PERMISSION_DENIED opens the app's system settings page.
	 */
	final int PERMISSION = 1, PERMISSION_DENIED = 2;
	/**
	 * The single settings-permission dialog. showPermissionDialog does nothing while this one is
	 * showing, so at most one such dialog is on screen. The permission-rationale dialogs use their
	 * own local variable instead.
	 */
	private Dialog alert;
	/**
	 * Receiver for the system SMS_RECEIVED broadcast, registered and unregistered only through
	 * registerAutoCheckOTPReceiver.
	 */
	private AutoCheckOTPMessage autoCheckOTPMessage;
	private TelephonyManager telephonyManager;
	/** Spinner to show while fetching the data */
	private ProgressDialog progressDialog;
	/**
	 * Replaced on every RegistrationPagerAdapter.getItem call, so it holds the page the adapter
	 * created last, not necessarily the page on screen.
	 */
	Fragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView adds content; Android rejects
		// the request afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The dialog only blocks the user. onCreate keeps running, and the app is left only when
		// OK is tapped in showAlertDialogAndExitApp.
		boolean isDeviceRooted = new DeviceUtils().isDeviceRooted();
		if (isDeviceRooted) {
			showAlertDialogAndExitApp("This device is not supported.");
		}

		context = this;
		// The analytics calls in onBackPressed, verifyOtpFromServer and skipFBResponse read this
		// value back as the screen name.
		CrownitStaticData.screenName="Registration Screen";

		setContentView(R.layout.activity_new_registration_flow);


		sessionManager = SessionManager.getInstance(context);
		autoCheckOTPMessage = new AutoCheckOTPMessage();
		// The SDK is initialised before the CallbackManager is created and before any Facebook
		// login is started from this screen.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();

		rl_onBoarding = findViewById(R.id.rl_onBoarding);
		rl_returning = findViewById(R.id.rl_returningUser);
		iv_returning = findViewById(R.id.iv_returningUser);
		iv_crownit_all = findViewById(R.id.iv_crownit_all);

		vist = findViewById(R.id.vist);
		tv_take_survey = findViewById(R.id.tv_take_survey);

		tv_get_reward = findViewById(R.id.tv_get_reward);
		tv_upload_bill = findViewById(R.id.tv_upload_bill);

		CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",vist, 1);
		CommonFunctions.TextFontChangeHelper(context,"Montserrat_Regular.ttf",tv_take_survey, 1);
		CommonFunctions.TextFontChangeHelper(context,"montserrat_bold.otf",tv_get_reward, 1);
		CommonFunctions.TextFontChangeHelper(context,"Montserrat_Regular.ttf",tv_upload_bill, 1);


		mPager = findViewById(R.id.pager);
		mPager.setPageTransformer(true, new OnBoardingViewPagerTransformer());
		// A factor of 8 slows animated page changes. setPagerItem and newSignUp switch it to 0 for
		// instant jumps.
		mPager.setScrollDurationFactor(8);
		mPager.setPagingEnabled(false);// pages are only changed programmatically
		mPager.setOffscreenPageLimit(0);

		mPagerAdapter = new RegistrationPagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);


		// For an intent with a data path this starts InviteActivity and calls finish(), but the
		// rest of onCreate still runs on this instance.
		checkReferal();

		tv_loginError = findViewById(R.id.tv_loginError);


		// A returning user: the OTP step is done but Facebook is not linked. Such a user goes
		// straight to page 2 with no animation, and the welcome-back header appears only when a
		// Facebook id is stored.
		if (sessionManager.isOtpVerify() && !sessionManager.getIsFbLoggedIn()) {

			if (sessionManager.getFbId() != null) {
				LocalyticsHelper.postResurrectedUserScreenEvent("Screen", context);
				findViewById(R.id.PCD).setVisibility(View.GONE);

				rl_returning.setVisibility(View.VISIBLE);
				rl_onBoarding.setVisibility(View.GONE);

				vist.setGravity(Gravity.CENTER);
				// Only the first space-separated word is shown, e.g. "Jane Doe" gives "Welcome
				// Back, \nJane". getFbName must be non-null whenever a Facebook id is stored,
				// because its result is split directly.
				String[] parts = sessionManager.getFbName().split(" ");
				vist.setText("Welcome Back, \n" + parts[0]);

				// Loads the stored Facebook user's picture at 350 by 350 into the returning-user
				// image. skipFBResponse requests 200 by 200 for the same view.
				new FacebookProfilePicHelper(context, sessionManager.getFbId(), 350, 350, iv_returning, 5);

			}

			setPagerItem(2, false);
		}

		// Uses the error label only for its window token, so the keyboard is hidden for the whole
		// window.
		closeSoftKeyboard(tv_loginError);
		// A failure while setting up LocalyticsHelper is only printed and does not stop the screen
		// from opening.
		try {
			LocalyticsHelper localyticsHelper = new LocalyticsHelper();
			localyticsHelper.initialize(context, getIntent());
		} catch (Exception e) {
			e.printStackTrace();
		}

		referrerClient = InstallReferrerClient.newBuilder(this).build();
		// The listener runs once the connection to the install-referrer service is set up. Only
		// the OK result reads any data.
		referrerClient.startConnection(new InstallReferrerStateListener() {

			@Override
			public void onInstallReferrerSetupFinished(int responseCode) {
				switch (responseCode) {
					case InstallReferrerClient.InstallReferrerResponse.OK:
						try {
							ReferrerDetails response = referrerClient.getInstallReferrer();

							// The referrer is a query string such as
							// "utm_source=abc&utm_medium=xyz", split into "key=value" parts. Each
							// part is tested with contains(), and the text after the first "=" is
							// the value, so "utm_source=abc" stores "abc". A part without a value,
							// such as "utm_source=", splits into one element and is skipped.
							String[] parts = response.getInstallReferrer().split("&");

							for (int i = 0; i < parts.length; i++) {

								if (parts[i].contains("utm_source")) {

									String[] keVal = parts[i].split("=");
									if (keVal.length > 1) {
										String source = keVal[1];
										if (source != null) {
											// utm_source and utm_content both call saveReferrer.
											// When both are present, the one appearing later in
											// the referrer string leaves its value as the stored
											// referrer.
											sessionManager.setUtmSource(source);
											sessionManager.saveReferrer( keVal[1]);
										}
									}
								}

								if (parts[i].contains("utm_campaign")) {

									String[] keVal = parts[i].split("=");
									if (keVal.length > 1) {
										String source = keVal[1];
										if (source != null) {
											sessionManager.setUtmCampaign(source);
										}
									}
								}

								if (parts[i].contains("utm_medium")) {

									String[] keVal = parts[i].split("=");
									if (keVal.length > 1) {
										String source = keVal[1];
										if (source != null) {
											sessionManager.setUtmMedium(source);
										}
									}
								}
								if (parts[i].contains("utm_content")) {

									String[] keVal = parts[i].split("=");
									if (keVal.length > 1) {
										String source = keVal[1];
										if (source != null) {
											sessionManager.saveReferrer(source);
											sessionManager.saveUTMContent( keVal[1]);
										}
									}
								}
							}

							response.getReferrerClickTimestampSeconds();
							response.getInstallBeginTimestampSeconds();
							response.getGooglePlayInstantParam();
							response.getInstallReferrer();


						} catch (RemoteException e) {
							e.printStackTrace();
						}
						break;

					// Both failures only show a toast. Any other response code is ignored, and no
					// data is read.
					case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
						Toast.makeText(UserRegistrationNewFlowActivity.this, "Feature not supported..", Toast.LENGTH_SHORT).show();
						break;

					case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
						Toast.makeText(UserRegistrationNewFlowActivity.this, "Fail to establish connection", Toast.LENGTH_SHORT).show();
						break;
				}
			}

			@Override
			public void onInstallReferrerServiceDisconnected() {
			}
		});
	}

	/**
	 * Checks if the fb login is successful
	 *
	 * @param resultCode 1 for success, anything else for error
	 * @param error      the set error message
	 */
	@Override
	public void fbLoginResponse(int resultCode, String error) {
		if (resultCode != 1) {
			tv_loginError.setTextColor(getResources().getColor(R.color.login_error_color));
			tv_loginError.setText(error);
		} else {
			tv_loginError.setText("");
			// With a limit of "50", 50 or more friends gives account type 1 and 49 gives 3. The
			// limit must be a numeric string or parseInt throws. With no limit stored, the account
			// type is left unchanged.
			if (sessionManager.getFbFriendsLimit() != null) {
				int noOfFacebookFriends = sessionManager.getNoOfFbFriends();
				if (noOfFacebookFriends >= Integer.parseInt(sessionManager.getFbFriendsLimit())) {
					sessionManager.setUserAccountType(1);
				} else {
					sessionManager.setUserAccountType(3);
				}
			}
			// Read before the Facebook flag is set, so the routing below uses the value stored by
			// earlier steps.
			String isNew = sessionManager.isNewUSer();
			sessionManager.setIsFbLoggedIn(true);
			tv_loginError.setTextColor(getResources().getColor(R.color.dark_green));
			tv_loginError.setText("Facebook login successful!");

			// New users pick a city first. The clear-task flags make CityListActivity the only
			// activity left in the task.
			if (isNew != null && isNew.equals("1")) {

				Intent intent = new Intent(context, CityListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				finish();
			} else {
				// Existing users: a stored non-empty city id leads home. Without one, home is
				// opened only if coarse location is granted (CheckLocationPermission), otherwise
				// the city list.
				sessionManager.setCityByUser(true);
				sessionManager.setReferrelConfirmed();
				if (sessionManager.getUserCityId() != null && !sessionManager.getUserCityId().isEmpty()) {
					Intent homeActivity = new Intent(context, HomeActivity.class);
					homeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(homeActivity);
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
					finish();
				} else {

					if (CheckLocationPermission()) {

						Intent homeActivity = new Intent(context, HomeActivity.class);
						homeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(homeActivity);
						overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
						finish();

					} else {
						Intent intent = new Intent(context, CityListActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
						finish();
					}
				}
			}
		}
	}

	/**
	 * Returns false in every case.
	 */
	public boolean CheckPermissionContact() {
		return false;
	}

	/**
	 * Returns true when PermissionCheckHelper.CheckAndroidVersion() is false, or when
	 * CheckMultiplePermission returns nothing left to request for coarse location. Any other
	 * answer is false.
	 */
	public boolean CheckLocationPermission() {
		boolean granted = false;
		if (!PermissionCheckHelper.CheckAndroidVersion()) {
			granted = true;
		} else if (PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(PermissionCheckHelper.ACCESS_COARSE_LOCATION)), context).length <= 0) {
			granted = true;
		}
		return granted;
	}

	/**
	 * Checks the phone state (and on API 33+ notification) permission and, once granted,
	 * starts the device id lookup for the OTP request.
	 */
	public boolean CheckPermission(CrownitTextView tv_phoneNumberSubmit, ProgressBar pb_phoneNumber) {
		// Kept for the "deviceId" receiver, which hides and restores the submit view and passes
		// both views to the OTP request.
		this.tv_phoneNumberSubmit = tv_phoneNumberSubmit;
		this.pb_phoneNumber = pb_phoneNumber;
		new LogThis().flow("UserRegistration : CheckPermission");
		if (!PermissionCheckHelper.CheckAndroidVersion()) {
			ShowDialogBeforePermissionlowerVersions();
			return true;
		}

		List<Integer> permissionlist = new ArrayList<Integer>();
		permissionlist.add(PermissionCheckHelper.PHONE_STATE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			permissionlist.add(PermissionCheckHelper.NOTIFICATIONS);
		}

		// On API 33+, PHONE_STATE and NOTIFICATIONS must both be granted before anything continues.
		// Below 33, only PHONE_STATE is checked.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(permissionlist), this).length > 0) {
			ShowDialogBeforePermission();
			return false;
		}

		// Here either the version is below API 33 or both permissions are granted, so only phone
		// state decides. The receiver is registered before GoogleAccountDetailService starts, so a
		// "deviceId" broadcast that follows the start finds a listener.
		if (PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(PermissionCheckHelper.PHONE_STATE)), this).length <= 0) {
			telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			sessionManager.setDeviceID(Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID));
			registerDeviceIdReceiver(true);
			Intent googleService = new Intent(context, GoogleAccountDetailService.class);
			startService(googleService);
			return true;
		}

		ShowDialogBeforePermission();
		return false;
	}

	/**
	 * Same test as CheckLocationPermission, applied to phone state: true below the version gate or
	 * when nothing is left to request.
	 */
	public boolean CheckPermissionPhoneState() {
		//if user has granted all the permission.
		boolean granted = false;
		if (!PermissionCheckHelper.CheckAndroidVersion()) {
			granted = true;
		} else if (PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(PermissionCheckHelper.PHONE_STATE)), this).length <= 0) {
			granted = true;
		}
		return granted;
	}

	/**
	 * Check Permission once the user click 'yes' from dialog
	 */
	public void CheckPermissionSingle(String permission) {
		if (PermissionCheckHelper.CheckAndroidVersion()) {
			// The notification permission asks for code 22, and any other permission asks for
			// code 4. Request code 1 routes the answer to onRequestPermissionsResult.
			int code = Manifest.permission.POST_NOTIFICATIONS.equalsIgnoreCase(permission) ? PermissionCheckHelper.NOTIFICATIONS : PermissionCheckHelper.PHONE_STATE;
			// An already granted permission is not requested again, so onRequestPermissionsResult
			// is not called for it.
			if (!PermissionCheckHelper.CheckPermission(code, this)) {
				requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(code)), this)
						, 1);
			}


		}

	}

	/**
	 * A rationale dialog that cannot be cancelled by back or outside taps. Decline only dismisses
	 * it, and nothing else happens until CheckPermission runs again.
	 */
	public void ShowDialogBeforePermission() {
		new LogThis().flow("UserRegistration : Permission Dialog");
		final Dialog alert = new Dialog(context);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.permission_before_dialog);
		alert.setCancelable(false);
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		alert.show();
		alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final CrownitTextView tv_decline = alert.findViewById(R.id.tv_decline);
		tv_decline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();


			}
		});

		TextView privacy_policy = alert.findViewById(R.id.tv_privacy_policy);
		privacy_policy.setVisibility(View.VISIBLE);
		// Makes any links in the privacy text react to taps.
		privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());
		LinearLayout ll_phonestate = alert.findViewById(R.id.ll_phonestate);
		LinearLayout ll_Notification = alert.findViewById(R.id.ll_notification);

		ll_phonestate.setVisibility(View.VISIBLE);
		TextView phone_access_heading = alert.findViewById(R.id.tv_phone_access_sub_heading);
		phone_access_heading.setMovementMethod(LinkMovementMethod.getInstance());


		// The notification row is shown only where the notification permission exists, API 33 and
		// above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			ll_Notification.setVisibility(View.VISIBLE);
		}

		final CrownitTextView tv_take_permission = alert.findViewById(R.id.tv_take_permission);
		tv_take_permission.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
				try {

					List<Integer> permissionlist = new ArrayList<Integer>();

					permissionlist.add(PermissionCheckHelper.PHONE_STATE);

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						permissionlist.add(PermissionCheckHelper.NOTIFICATIONS);
					}

					// Requests whatever CheckMultiplePermission still reports as missing, under
					// request code 1, so the answer reaches case 1 of onRequestPermissionsResult.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(permissionlist), UserRegistrationNewFlowActivity.this)
								, 1);
					} else {
						requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(PermissionCheckHelper.PHONE_STATE)), UserRegistrationNewFlowActivity.this)
								, 1);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Used when CheckAndroidVersion() is false, so no runtime request is made. Accepting starts
	 * the same device id lookup as CheckPermission directly.
	 */
	public void ShowDialogBeforePermissionlowerVersions() {
		new LogThis().flow("UserRegistration : Permission Dialog");
		final Dialog alert = new Dialog(context);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.permission_before_dialog);
		alert.setCancelable(false);
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		alert.show();
		alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final CrownitTextView tv_decline = alert.findViewById(R.id.tv_decline);
		tv_decline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();


			}
		});

		TextView privacy_policy = alert.findViewById(R.id.tv_privacy_policy);
		privacy_policy.setVisibility(View.VISIBLE);
		privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());
		LinearLayout ll_phonestate = alert.findViewById(R.id.ll_phonestate);

		ll_phonestate.setVisibility(View.VISIBLE);

		final CrownitTextView tv_take_permission = alert.findViewById(R.id.tv_take_permission);
		tv_take_permission.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
				// Goes through the static helpers because this code runs inside an anonymous
				// listener class.
				setTelephonyManager(UserRegistrationNewFlowActivity.this, (TelephonyManager) getSystemService(TELEPHONY_SERVICE));
				sessionManager.setDeviceID(Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID));
				registerDeviceIdReceiver(true);
				Intent googleService = new Intent(getRegistrationContext(UserRegistrationNewFlowActivity.this), GoogleAccountDetailService.class);
				startService(googleService);
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(sessionManager.getIsPhoneNoGiven() && !sessionManager.isOtpVerify()) {
			LocalyticsHelper.postOTPExitEvent("Cancel","None", CrownitStaticData.screenName,CrownitStaticData.screenParam,context);
		}
	}

	/**
	 * Registers or unregisters autoCheckOTPMessage for system SMS_RECEIVED broadcasts. The highest
	 * priority puts it first among ordered receivers. Any exception, including unregistering when
	 * it is not registered, is caught and printed.
	 */
	public void registerAutoCheckOTPReceiver(boolean capture) {
		new LogThis().flow("UserRegistration : Auto OTP Check Receiver :" + capture);
		try {
			if (capture) {
				IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
				filter.setPriority(Integer.MAX_VALUE);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					// The receiver is marked exported because the broadcast comes from the system
					// rather than from this app.
					context.registerReceiver(autoCheckOTPMessage, filter, Context.RECEIVER_EXPORTED);
				} else {
					context.registerReceiver(autoCheckOTPMessage, filter);
				}

			} else {
				context.unregisterReceiver(autoCheckOTPMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike registerAutoCheckOTPReceiver, this does not catch errors: unregistering when not
	 * registered throws IllegalArgumentException. onDestroy wraps the call for that reason.
	 */
	private void registerDeviceIdReceiver(boolean capture) {
		new LogThis().flow("UserRegistration : DeviceId Receiver" + capture);
		if (capture) {
			// The submit view is hidden while the device id is awaited, so it cannot be tapped
			// again meanwhile.
			if (tv_phoneNumberSubmit != null) {
				tv_phoneNumberSubmit.setVisibility(View.GONE);
			}
			context.registerReceiver(isUserRegistrationIdGenerated, new IntentFilter("deviceId"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.unregisterReceiver(isUserRegistrationIdGenerated);
		}
	}

	/**
	 * Listens for the app's own "otpCheck" action. The exception rule of registerDeviceIdReceiver
	 * applies to unregistering here as well.
	 */
	public void registerOTPCheckReceiver(boolean capture) {
		new LogThis().flow("UserRegistration : OTP Check Receiver :" + capture);
		if (capture) {
			context.registerReceiver(otpCheckReceiver, new IntentFilter("otpCheck"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.unregisterReceiver(otpCheckReceiver);
		}
	}

	/**
	 * mReceiver listens for "android.intent.action.MAIN" broadcasts that are not exported to other
	 * apps. Unregistering when not registered throws, as in the other register methods.
	 */
	public void registerSMSBroadcastReceiver(boolean registerCapture) {
		if (registerCapture) {
			context.registerReceiver(mReceiver, new IntentFilter("android.intent.action.MAIN"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.unregisterReceiver(mReceiver);
		}
	}

	/**
	 * A factor of 0 makes the jump instant, and 8 slows an animated one. The factor stays in place
	 * after this call. The submit controls are shown again in both cases.
	 */
	public void setPagerItem(int position, boolean smoothScroll) {
		if (!smoothScroll) {
			mPager.setScrollDurationFactor(0.0);
		} else {
			mPager.setScrollDurationFactor(8.0);
		}
		if (iv_phoneNumberSubmit != null) {
			iv_phoneNumberSubmit.setImageResource(R.drawable.arrow_white_long);
			iv_phoneNumberSubmit.setVisibility(View.VISIBLE);
		}
		if (tv_phoneNumberSubmit != null) {
			tv_phoneNumberSubmit.setVisibility(View.VISIBLE);
		}
		mPager.setCurrentItem(position);
	}

	/**
	 * Acts only when the visible page is an added OtpVerificationFragment. from is 1 when called
	 * by the OTP broadcast receivers and is reported as "Yes" in the exit event; any other value
	 * is reported as "No".
	 */
	public void verifyOtpFromServer(String otp, int from) {
		FragmentPagerAdapter adapter = (FragmentPagerAdapter) mPager.getAdapter();  // Get Adapter set to ViewPager
		if (adapter != null) {
			int pos = mPager.getCurrentItem(); // Get Item Position from ViewPager
			// For FragmentPagerAdapter this returns the fragment already attached for that
			// position when there is one, rather than building a new page.
			Fragment f = (Fragment) adapter.instantiateItem(mPager, pos); // Get Fragment Instance

			if (f instanceof OtpVerificationFragment) {

				// Do checks for the current fragment before casting
				OtpVerificationFragment fragment = (OtpVerificationFragment) f;
				if (fragment != null && fragment.isAdded()) {

					final EditText et_ov_box1 = fragment.getView().findViewById(R.id.et_ov_box1);
					final EditText et_ov_box2 = fragment.getView().findViewById(R.id.et_ov_box2);
					final EditText et_ov_box3 = fragment.getView().findViewById(R.id.et_ov_box3);
					final EditText et_ov_box4 = fragment.getView().findViewById(R.id.et_ov_box4);

					// Only a 4-character code is copied into the boxes, e.g. "4821" gives 4, 8, 2
					// and 1. A code of another length is still sent to the server below if it is
					// non-null.
					if (otp != null && otp.length() == 4) {
						et_ov_box1.setText(String.valueOf(otp.charAt(0)));
						et_ov_box2.setText(String.valueOf(otp.charAt(1)));
						et_ov_box3.setText(String.valueOf(otp.charAt(2)));
						et_ov_box4.setText(String.valueOf(otp.charAt(3)));
					}

					// The terms checkbox has to be ticked when it is shown
					CheckBox checkbox_ch = fragment.getView().findViewById(R.id.checkbox_ch);
					// The method returns before the receivers are unregistered, so an auto-read
					// OTP that arrives later can still try again once the box is ticked.
					if(checkbox_ch.getVisibility()==View.VISIBLE && !checkbox_ch.isChecked()){
						Toast.makeText(this,"Please agree to the terms and conditions",Toast.LENGTH_LONG).show();
						return;
					}

					if(from==1){
						LocalyticsHelper.postOTPExitEvent("Verify","Yes", CrownitStaticData.screenName, CrownitStaticData.screenParam,context);
					}
					else{
						LocalyticsHelper.postOTPExitEvent("Verify","No", CrownitStaticData.screenName, CrownitStaticData.screenParam,context);
					}

					try {
						// All three unregister calls share one try block. If the first throws
						// because that receiver is not registered, the other two are skipped.
						registerSMSBroadcastReceiver(false);
						registerOTPCheckReceiver(false);
						registerAutoCheckOTPReceiver(false);
					}catch (Exception e){
						e.printStackTrace();
					}
					if (otp != null) {
						new NewRegistrationFlowHelper(context).verifyOTPApiHit(otp, from);
					}
				}
			}

		}
	}

	/**
	 * Any failure, such as a view without a window token, is printed and ignored.
	 */
	private void closeSoftKeyboard(View view) {
		try {
			InputMethodManager imm =
					(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Handles a deep link, e.g. the path "/r/AB12" splits into "", "r" and "AB12", and "AB12" is
	 * saved as the referrer. A shorter path saves nothing. Any data path still opens
	 * InviteActivity and finishes this activity.
	 */
	public void checkReferal() {
		if(getIntent()!=null && getIntent().getData()!=null && getIntent().getData().getPath()!=null) {
			String referCode = getIntent().getData().getPath();
			String[] parts = referCode.split("/");

			if (parts.length >= 3) {
				referCode = parts[2];
				sessionManager.saveReferrer(referCode);
			}
			Intent intent = new Intent(context, InviteActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * The Class RegistrationPagerAdapter
	 */
	public class RegistrationPagerAdapter extends FragmentPagerAdapter {

		public RegistrationPagerAdapter(FragmentManager fm) {
			super(fm);

		}


		@Override
		public Fragment getItem(int i) {
			// Each call replaces the activity's fragment field. An index outside 0 to 2 falls back
			// to the phone page.
			fragment = new PhoneNumRegistrationFragment();
			switch (i) {
				case 0:
					fragment = new PhoneNumRegistrationFragment();
					break;
				case 1:
					fragment = new OtpVerificationFragment();
					break;

				case 2:
					fragment = new FacebookLoginFragment();
					break;
			}

			return fragment;
		}

		/**
		 * Must stay in step with the cases in getItem.
		 */
		@Override
		public int getCount() {

			return 3;
		}

	}


	/**
	 * 0 shows the onboarding art with the PCD view. 1 shows the create-account header and image.
	 * Any other value changes nothing. Case 0 sets the view's background and case 1 sets its
	 * image, so moving from 0 to 1 keeps the onboarding background behind the new image.
	 */
	public void setUpScreenUIByUserType(int screenType) {
		switch (screenType) {
			case 0:
				vist.setText("");
				findViewById(R.id.PCD).setVisibility(View.VISIBLE);
				iv_crownit_all.setBackgroundResource(R.drawable.onboarding);

				break;

			case 1:
				vist.setText("Create Your Account");
				findViewById(R.id.PCD).setVisibility(View.GONE);
				iv_crownit_all.setImageResource(R.drawable.reg_cuser);
				break;
		}
	}

	/**
	 * Show alert dialog and exit app.
	 *
	 * @param message the message
	 */
	public void showAlertDialogAndExitApp(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(
				this).create();

		alertDialog.setTitle("Alert");
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);
		alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Setting OK Button
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();

					}
				});

		alertDialog.show();


	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RC_PHONE_HINT) {
			for (Fragment page : getSupportFragmentManager().getFragments()) {
				if (page instanceof PhoneNumRegistrationFragment) {
					((PhoneNumRegistrationFragment) page).onActivityResult(requestCode, resultCode, data);
				}
			}
		}

		callbackManager.onActivityResult(requestCode, resultCode, data);


	}


	/**
	 * Initiates facebook login flow
	 */
	public void initiateFBLoginProcess() {
		if (AccessToken.getCurrentAccessToken() == null) {
			new FacebookRegistrationHelper(context, callbackManager);
		} else {
			LoginManager.getInstance().logOut();
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					new FacebookRegistrationHelper(getRegistrationContext(UserRegistrationNewFlowActivity.this), getCallbackManager(UserRegistrationNewFlowActivity.this));
				}
			}, 500);

		}
	}

	/**
	 * Clears the stored ids, phone, OTP and Facebook state and returns to the phone page. The
	 * scroll factor is set to 0 before the page change, so the jump is instant, and then restored
	 * to 8.
	 */
	public void newSignUp() {
		sessionManager.setUserId(null);
		sessionManager.setSessionId(null);
		sessionManager.setIsPhoneNoGiven(false);
		sessionManager.setOTPChecked(false);
		sessionManager.setFacebookDetails(null, null, null);
		sessionManager.verifyOtp(false);
		findViewById(R.id.PCD).setVisibility(View.VISIBLE);
		rl_returning.setVisibility(View.GONE);
		rl_onBoarding.setVisibility(View.VISIBLE);
		vist.setGravity(Gravity.CENTER);
		vist.setText("Create Account");
		mPager.setScrollDurationFactor(0.0);
		mPager.setCurrentItem(0);
		mPager.setScrollDurationFactor(8.0);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs in onStart too, so on a fresh start the terms callback is invoked twice, once from
		// each method.
		new TermsConditions().termsAndCondWebViewCallback(sessionManager, mPager, this, false);
	}

	@Override
	public void onDestroy() {
		// Each receiver is unregistered in its own try block, so one that was never registered
		// does not stop the others from being released.
		try {
			registerDeviceIdReceiver(false);
		}catch (Exception e){
			e.printStackTrace();
		}
		try {
			registerSMSBroadcastReceiver(false);
		}catch (Exception e){
			e.printStackTrace();
		}
		try {
			registerOTPCheckReceiver(false);
		}catch (Exception e){
			e.printStackTrace();
		}
		try {
			registerAutoCheckOTPReceiver(false);
		}catch (Exception e){
			e.printStackTrace();
		}
		// The install-referrer connection is closed before the activity is torn down.
		referrerClient.endConnection();
		super.onDestroy();

	}

	@Override
	public void onStart() {
		super.onStart();
		new TermsConditions().termsAndCondWebViewCallback(sessionManager, mPager, this, false);

	}

	/**
	 * Callback listeners.
	 */

	android.content.BroadcastReceiver isUserRegistrationIdGenerated = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			new LogThis().flow("UserRegistration : onReceive,DeviceId Broadcast");
			// A missing extra is ignored. A value of 1 unregisters this receiver and requests the
			// OTP for the stored phone number, and any other value shows an error and Submit again.
			if (intent.hasExtra("deviceId")){
				// The value 0 is only a default; hasExtra has already confirmed that the key is
				// present.
				int getIntent =  intent.getIntExtra("deviceId",0);
				if(getIntent == 1) {
					toggleDeviceIdReceiver(UserRegistrationNewFlowActivity.this, false);
				if (tv_phoneNumberSubmit != null) {
					// The helper answers only a registration screen: hand it this one, not the receiver's context.
					new NewRegistrationFlowHelper(UserRegistrationNewFlowActivity.this, tv_phoneNumberSubmit, pb_phoneNumber, null).generateOTPApiHit(CrownitStaticData.userPhoneNumber);
				}
			} else {
				tv_loginError.setTextColor(getResources().getColor(R.color.login_error_color));
				tv_loginError.setText("Oops!, We apologise, something went wrong here. Please try again.");
				// Submit comes back to try again, which registers the receiver anew.
				toggleDeviceIdReceiver(UserRegistrationNewFlowActivity.this, false);
				if (tv_phoneNumberSubmit != null) tv_phoneNumberSubmit.setVisibility(View.VISIBLE);
			}
			}
		}
	};

	/**
	 * Same action as the filter registerSMSBroadcastReceiver builds. That method creates its own
	 * filter and does not use this field.
	 */
	IntentFilter intentFilter = new IntentFilter("android.intent.action.MAIN");

	/**
	 * On an intent carrying "otpCheck", it unregisters all three OTP receivers first, so no
	 * further delivery reaches them. It then stores the code and verifies it with from = 1.
	 * otpCheckReceiver below does the same on its own action.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			new LogThis().flow("UserRegistration : AutoCheckOTP onReceive");
			if (intent.hasExtra("otpCheck")) {
				// registerSMSBroadcastReceiver does not catch errors. If mReceiver is already
				// unregistered, for example by otpCheckReceiver, this call throws before the code
				// is verified.
				registerSMSBroadcastReceiver(false);
				registerAutoCheckOTPReceiver(false);
				registerOTPCheckReceiver(false);
				sessionManager.setOTP(intent.getStringExtra("otp"));
				verifyOtpFromServer(intent.getStringExtra("otp"), 1);
			}

		}
	};

	/**
	 * Registered for the "otpCheck" action. It takes the same steps as mReceiver, so whichever
	 * receiver fires first unregisters the other.
	 */
	BroadcastReceiver otpCheckReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			new LogThis().flow("UserRegistration : AutoCheckOTP onReceive");
			if (intent.hasExtra("otpCheck")) {
				registerSMSBroadcastReceiver(false);
				registerAutoCheckOTPReceiver(false);
				registerOTPCheckReceiver(false);
				sessionManager.setOTP(intent.getStringExtra("otp"));
				verifyOtpFromServer(intent.getStringExtra("otp"), 1);
			}

		}
	};


	@Override
	public void registerPhoneNoResponse(int resultCode, String message) {
		if (resultCode == 1) {
			tv_loginError.setText("");
			sessionManager.setIsPhoneNoGiven(true);
			if (iv_phoneNumberSubmit != null) {
				iv_phoneNumberSubmit.setVisibility(View.VISIBLE);
			}
			if (tv_phoneNumberSubmit != null) {
				tv_phoneNumberSubmit.setVisibility(View.VISIBLE);
			}

			registerSMSBroadcastReceiver(true);
			registerOTPCheckReceiver(true);
			registerAutoCheckOTPReceiver(true);
			// Start the SMS retriever so the OTP can be read automatically
			SmsRetrieverClient client = SmsRetriever.getClient(UserRegistrationNewFlowActivity.this);
			// The retriever's success and failure listeners do nothing, so a failure to start
			// leaves manual entry and the SMS receivers as the ways in.
			Task<Void> task = client.startSmsRetriever();
			task.addOnSuccessListener(new OnSuccessListener<Void>() {
				@Override
				public void onSuccess(Void aVoid) {
					// Successfully started retriever, expect broadcast intent
				}
			});
			task.addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(@NonNull Exception e) {
					// Failed to start retriever
				}
			});

			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPager.setCurrentItem(1);
				}
			},500);

		} else {
			tv_loginError.setTextColor(getResources().getColor(R.color.login_error_color));
			tv_loginError.setText(message);
		}

	}

	@Override
	public void otpVerifyResponse(int resultCode, String message) {
		if (resultCode == 1) {

				sessionManager.verifyOtp(true);
				String isNew = sessionManager.isNewUSer();

				if (isNew != null && isNew.equals("1")) {
					if(sessionManager.getIsUserHavingRefferal()==1 && sessionManager.getReferrer()!=null) {
						String referrer = sessionManager.getReferrer();
						validateReferal(referrer);
					} else {
						new NewRegistrationFlowHelper(context, null,null, null).generateSkipFBApiHit();
					}}
					else {

					new NewRegistrationFlowHelper(context, null,null, null).generateSkipFBApiHit();

				}


		}
		tv_loginError.setTextColor(getResources().getColor(R.color.login_error_color));
		tv_loginError.setText(message);
	}


	@Override
	public void skipFBResponse(int resultCode, String message) {

		if (resultCode == 1) {
			sessionManager.verifyOtp(true);
			sessionManager.setLoggedIn(true);
			sessionManager.setFacebookDetails(null, null, null);
			LocalyticsHelper.postSkipFacebookEvent(CrownitStaticData.screenName, CrownitStaticData.screenParam, "Cancel Checkin", context);
			sessionManager.setUserAccountType(1);

			// The city id counts only when it is non-empty and not "null" or "0"; e.g. "0" leads
			// to the city list. Home also requires that the user has set the city.
			if (sessionManager.getUserCityId() != null && !sessionManager.getUserCityId().isEmpty() && !sessionManager.getUserCityId().equalsIgnoreCase("null") && !sessionManager.getUserCityId().equalsIgnoreCase("0")) {
				if (sessionManager.getCitySetByuser()) {
					Intent intent = new Intent(context, HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
					((Activity) context).finish();
				} else {
					Intent intent = new Intent(context, CityListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
					((Activity) context).finish();
				}
			} else {
				Intent intent = new Intent(context, CityListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				((Activity) context).finish();
			}
		} else if (resultCode == 0) {
			tv_loginError.setText("");
			// The welcome-back header appears only for a non-blank stored Facebook id. Account
			// type 2 and the verified flag are set either way.
			if (sessionManager.getFbId() != null && !sessionManager.getFbId().trim().isEmpty()) {
				findViewById(R.id.PCD).setVisibility(View.GONE);

				rl_returning.setVisibility(View.VISIBLE);
				rl_onBoarding.setVisibility(View.GONE);

				vist.setGravity(Gravity.CENTER);
				String[] parts = sessionManager.getFbName().split(" ");
				vist.setText("Welcome Back, \n" + parts[0]);

				new FacebookProfilePicHelper(context, sessionManager.getFbId(), 200, 200, iv_returning, 5);
			}

			sessionManager.setUserAccountType(2);
			sessionManager.verifyOtp(true);

			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPager.setCurrentItem(2);
				}
			},500);

		}else{
			tv_loginError.setTextColor(getResources().getColor(R.color.login_error_color));
			tv_loginError.setText(message);
		}
	}

	/**
	 * Sends the referrer phone number for verification, and callBackReferrerVerify handles the
	 * answer. Without a connection no request is sent and no callback follows.
	 */
	public void validateReferal(String referrerMobileNo){
		if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
			HashMap<String, String> params = new HashMap<>();
			params.put("phoneNo", referrerMobileNo);
			RegistrationApis registrationApis = new RegistrationApis(params, new GetHeadersHelper(context).getApiHeaders());
			registrationApis.execute(RegistrationApis.VERIFY_REFFER, callBackReferrerVerify);
		}
	}

	/**
	 * Dismisses the progress dialog if one is set. A result that is neither null nor the text
	 * "null" then requests the skip-Facebook step; otherwise nothing further happens.
	 */
	NetworkInterface callBackReferrerVerify = new NetworkInterface() {
		@Override
		public void callback(String result) {
			if (getProgressDialog(UserRegistrationNewFlowActivity.this) != null) {
				getProgressDialog(UserRegistrationNewFlowActivity.this).dismiss();
			}
			if (result != null && !result.equals("null")) {
				new StringBuilder().append("Result: ").append(result);
			}
			if (result != null && !result.equals("null")) {
				new NewRegistrationFlowHelper(getRegistrationContext(UserRegistrationNewFlowActivity.this), null,null, null).generateSkipFBApiHit();
			}
		}
	};

	/**
	 * Static accessors for private fields, used by this activity's anonymous listener classes and
	 * open to any caller that holds the activity.
	 */
	public static TextView getLoginError(UserRegistrationNewFlowActivity ins) {
		return ins.tv_loginError;
	}


	public static ProgressDialog getProgressDialog(UserRegistrationNewFlowActivity ins) {
		return ins.progressDialog;
	}

	public static Context getRegistrationContext(UserRegistrationNewFlowActivity ins) {
		return ins.context;
	}

	public static CallbackManager getCallbackManager(UserRegistrationNewFlowActivity ins) {
		return ins.callbackManager;
	}

	public static Dialog getAlert(UserRegistrationNewFlowActivity ins) {
		return ins.alert;
	}

	/**
	 * Opens the destination named by the int extra "From", forwarding the "data" extra as "item",
	 * "outletId" or "userPerkId" where the case uses it. An unknown or missing value opens
	 * HomeActivity with "item" set to the int 0, while case 1 passes a String.
	 */
	private void navigateUserBackToScreen() {

		Intent intent;
		switch (getIntent().getIntExtra("From", 0)) {
			case 1:
				intent = new Intent(context, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("item", getIntent().getStringExtra("data"));
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(context, NewOutletDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("outletId", getIntent().getStringExtra("data"));
				startActivity(intent);
				break;
			case 3:
				intent = new Intent(context, LotteryActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				break;
			case 4:
				intent = new Intent(context, ChoosePerkFormListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("userPerkId", getIntent().getStringExtra("data"));
				startActivity(intent);
				break;
			case 5:
				intent = new Intent(context, FriendsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				break;
			case 6:
				intent = new Intent(context, LotteryHistoryActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				break;
			case 7:
				intent = new Intent(context, RewardHistoryActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				break;
			default:
				intent = new Intent(context, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("item", 0);
				startActivity(intent);
				break;
		}

	}

	/**
	 * Static helper so anonymous classes can set the private field.
	 */
	public static void setTelephonyManager(UserRegistrationNewFlowActivity activity, TelephonyManager mTelephonyManager){
		activity.telephonyManager = mTelephonyManager;
	}

	/**
	 * Static access to the private registerDeviceIdReceiver, so its exceptions reach the caller.
	 */
	public static void toggleDeviceIdReceiver(UserRegistrationNewFlowActivity activity, boolean state){
		activity.registerDeviceIdReceiver(state);
	}

	/**
	 * Shows a dialog to grant a denied permission again or to open the app settings.
	 */
	private void showPermissionDialog(final int type, String desc, final String permission) {
		if (alert != null && alert.isShowing()) {

		} else {
			alert = new Dialog(context);
			alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alert.setContentView(R.layout.dialog_settings_permission);
			final Dialog finalAlert = alert;

			alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			alert.show();
			final TextView mTextViewAccept = finalAlert.findViewById(R.id.tv_addto_calender);
			final TextView mTextViewCancel = finalAlert.findViewById(R.id.tv_not_now);

			final TextView mTextViewDescription = finalAlert.findViewById(R.id.tv_permission_text);

			mTextViewDescription.setText(desc);

			mTextViewCancel.setText("Cancel");
			switch (type) {
				case PERMISSION:
					mTextViewAccept.setText("Grant Permission");
					break;
				case PERMISSION_DENIED:
					mTextViewAccept.setText("Open Settings");
					break;
			}

			mTextViewCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getAlert(UserRegistrationNewFlowActivity.this).cancel();
					getAlert(UserRegistrationNewFlowActivity.this).dismiss();
				}
			});

			mTextViewAccept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// PERMISSION asks again for the single permission with code 1.
					// PERMISSION_DENIED opens this app's details page in system settings under
					// StaticData.REQUEST_APP_SETTINGS. The dialog is dismissed in both cases.
					switch (type) {
						case PERMISSION:
							CheckPermissionSingle(permission);
							break;
						case PERMISSION_DENIED:
							Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
							appSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
							appSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivityForResult(appSettingsIntent, StaticData.REQUEST_APP_SETTINGS);
							getAlert(UserRegistrationNewFlowActivity.this).dismiss();
							break;
					}
					getAlert(UserRegistrationNewFlowActivity.this).dismiss();
				}
			});
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		switch (requestCode) {
			case 1:

				new StringBuilder().append("").append(shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE));

				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

						// A granted phone-state permission starts the same device id lookup as
						// CheckPermission, which then leads to the OTP request.
						if (permissions[i].equalsIgnoreCase("android.permission.READ_PHONE_STATE")) {

							LocalyticsHelper.postPermissionsEvent("Phone State", "Yes", context);

							telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
							sessionManager.setDeviceID(Settings.Secure.getString(getContentResolver(),
									Settings.Secure.ANDROID_ID));
							registerDeviceIdReceiver(true);

							// Read google account details
							Intent googleService = new Intent(context, GoogleAccountDetailService.class);
							startService(googleService);
						}


						if (permissions[i].equalsIgnoreCase("android.permission.ACCESS_FINE_LOCATION")) {
							LocalyticsHelper.postPermissionsEvent("Location", "Yes", context);
						}

						if (permissions[i].equalsIgnoreCase("android.permission.POST_NOTIFICATIONS")) {
							LocalyticsHelper.postPermissionsEvent("Post Notification", "Yes", context);
						}

						if (permissions[i].equalsIgnoreCase("android.permission.WRITE_EXTERNAL_STORAGE")) {
							LocalyticsHelper.postPermissionsEvent("Storage", "Yes", context);
						}


					} else {

						if (permissions[i].equalsIgnoreCase("android.permission.READ_PHONE_STATE")) {

							LocalyticsHelper.postPermissionsEvent("Phone State", "No", context);

							// The rationale flag is true when the user can still be asked, which
							// leads to the grant dialog. When it is false, the dialog offers the
							// settings page instead.
							if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
								showPermissionDialog(PERMISSION, "Crownit needs access to your phone state for registration process. ", permissions[i]);
							} else {
								showPermissionDialog(PERMISSION_DENIED, "It looks like you have turned off permission required for this feature." + "It can be enabled under Phone Settings >Apps >Crownit >Permissions", null);

							}
						} else if (permissions[i].equalsIgnoreCase("android.permission.ACCESS_FINE_LOCATION")) {
							LocalyticsHelper.postPermissionsEvent("Location", "No", context);
						}

						// When phone state and notifications are both denied in one answer, only
						// the first dialog opens. The second call finds the shared dialog already
						// showing.
						if (permissions[i].equalsIgnoreCase("android.permission.POST_NOTIFICATIONS")) {

							LocalyticsHelper.postPermissionsEvent("Post Notification", "No", context);

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

								if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
									showPermissionDialog(PERMISSION, "Crownit needs access to show notifications in order to give you updates on latest offers and perks ", permissions[i]);
								} else {
									showPermissionDialog(PERMISSION_DENIED, "It looks like you have turned off permission required for this feature." + "It can be enabled under Phone Settings >Apps >Crownit >Permissions", null);

								}
							}


						}

					}
				}
				break;
			default:
				// Other request codes are passed to the framework.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}




}
