/*
 * An Android screen that shows and edits the signed-in user's profile (name, phone, email, date of
 * birth, SIM type, operator), a list of linked accounts and a set of account switches, and sends
 * every change to the server through UserApis with NetworkInterface callbacks. onCreate fills the
 * views from SessionManager and attaches listeners; the save menu item copies the field values
 * into fields and runs saveProfile. saveProfile either saves at once or, when the phone number
 * differs from userMobileNo, asks for an OTP: callBackPhoneNo opens the OTP dialog, callBackOtp
 * sends the save on success, and callBackSaveProfile writes the saved values to the session.
 * Switch changes go through onCheckedChanged to callAPi, whose values callbackSetting stores on
 * success. A single progressDialog field is shared by the requests and cleared by each callback.
 */
package com.syberia.crownit;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.syberia.adapters.UserAccountsAdapter;
import com.syberia.apis.UserApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.DialogGeneralHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiUserModel;
import com.syberia.models.BaseModel;
import com.syberia.models.TableLoginData;
import com.syberia.models.TableTask;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.DeviceUtils;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.LogThis;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Implements OnCheckedChangeListener so that one handler, onCheckedChanged, serves every switch on
 * the screen; it tells them apart by view id. userName, userMobileNo, userFbId, keyUserId and
 * keySessionID are not declared here and come from BaseActivity.
 */
public class ProfileActivityMaterial extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private CoordinatorLayout main_content;
	private static final String TAG = "ProfileActivityMaterial";
	private LinearLayout ll_fb_login_layout;
	private CrownitTextView tv_chr_title;
	private ImageView fb_chr_authButton;
	private SessionManager sessionManager;
	private Context context;
	private CrownitEditText tv_phnNo;
	private CrownitEditText tv_email;
	private CrownitEditText mp_tv_name;
	private CrownitTextView mp_tvv_name;
	private CrownitTextView tv_dob;
	private Spinner sp_simType, sp_provider;
	private RelativeLayout rl_dob;
	private RelativeLayout mp_rl_addaccount;
	private RelativeLayout mp_rl_levelup;
	private ListView lv_myAccounts;
	/**
	 * Snapshot of the session's user details taken once in onCreate; only the "fbEmail", "simType"
	 * and "operator" keys are read from it.
	 */
	private HashMap<String, String> hashmap_sessionData;
	/**
	 * Date of birth as "month/day/year". It starts as the stored value, is rebuilt by
	 * populateSetDate on load and on each date pick, and is sent as "dob" by both save paths.
	 */
	String dob;
	private Gson gson;
	private UserAccountsAdapter userAccountsAdapter;
	private DatePickerDialog DatePickerDialogdob;
	private CrownitButton bt_cancel;
	/**
	 * Captured from the views when save is pressed and read again later by callBackOtp and
	 * callBackSaveProfile, so those callbacks send and store the values as they were at that
	 * moment. emailId is also filled on load from the stored alternative email.
	 */
	String emailId, simType, operator, fb_name;
	/**
	 * One dialog shared by every request on this screen; each callback dismisses it and sets it to
	 * null, and each new request replaces it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * The OTP dialog built by showDialogOtp and closed by callBackOtp. ShowLogoutDialog uses a
	 * local variable of the same name and does not touch this field.
	 */
	private Dialog alert;
	private CrownitTextView tv_soundTxt;
	private SwitchCompat imgview_soundImg;
	private SwitchCompat checkbox;
	private SwitchCompat checkbox_toggleBD;
	private SwitchCompat checkbox_toggleOTP;
	private CrownitTextView tv_checkboxMessage;
	/**
	 * Holds the last parsed save-profile response; callBackSaveProfile assigns it.
	 */
	private ApiUserModel.SaveUserProfile data;
	/**
	 * Sent as "showCheckinDatetime", so it is the inverse of the hide switch: 0 when the switch is
	 * on and 1 when it is off. callbackSetting maps it back to the stored hide flag.
	 */
	private int hideMyVisitValue;
	private SwitchCompat checkbox_giveExtraCrownToParent;
	/**
	 * 1 or 0 from the extra-crowns switch, sent as "isMlm" and stored by callbackSetting.
	 */
	private int giveExtraCrownToParent;
	private LinearLayout ll_showHideExtraCrownToParent;
	private LinearLayout ll_showHideBDmodeParent;
	private LinearLayout ll_showHideOTPmodeParent;
	/**
	 * Record the BD and OTP switch states that callAPi last sent; callbackSetting copies them into
	 * the session only after a success response.
	 */
	private int bd_toggled = 0;
	private int otp_toggled = 0;
	private View view3;
	private RelativeLayout rllogout;
	private RelativeLayout rl_name;

	private SwitchCompat checkbox_rewardsFriends;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE stops screenshots and screen recording of this window and blanks it in the
		// recent-apps view.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

		setContentView(R.layout.activity_profile_material);

		DeviceUtils dUtils = new DeviceUtils();
		// The alert does not stop onCreate: setup goes on underneath the dialog, and the app only
		// leaves when OK is pressed.
		if (dUtils.isDeviceRooted()) {
			showAlertDialogAndExitApp("This device is not supported.");
		}

		// Global static fields that other code reads to know which screen is current.
		CrownitStaticData.screenName = "User Profile";
		CrownitStaticData.screenParam = "None";

		CrashlyticsHelper.afterRegister();

		context = this;
		LocalyticsHelper.postUserDetailsEvent(this);

		gson = new Gson();
		sessionManager = SessionManager.getInstance(this);

		 main_content = (CoordinatorLayout) findViewById(R.id.main_content);
		AppBarLayout appbar = (AppBarLayout) findViewById(R.id.appbar);
		CoordinatorLayout.LayoutParams appbarParams = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();

		makeStatusBarTransparent(getWindow(),this);

		KenBurnsView toolbarImage = (KenBurnsView) findViewById(R.id.mp_iv_userDp);
		ll_fb_login_layout = (LinearLayout) findViewById(R.id.ll_fb_login_layout);
		tv_chr_title = (CrownitTextView) findViewById(R.id.tv_chr_title);
		fb_chr_authButton = (ImageView) findViewById(R.id.fb_chr_authButton);

		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		// The title comes from the inherited userName; type 2 accounts replace it with a single
		// space below.
		collapsingToolbar.setTitle(userName);

		Typeface face = Typeface.createFromAsset(context.getAssets(), StaticData.standerd_font);
		collapsingToolbar.setCollapsedTitleTypeface(face);
		collapsingToolbar.setExpandedTitleTypeface(face);

		// Account type 2 gets the login prompt in place of the profile picture. Its title is read
		// from the JSON stored by getGuestDialogText; if that is missing or does not parse, the
		// exception is printed and the view keeps its layout text.
		if(sessionManager.getUserAccountType() == 2){
			toolbarImage.setVisibility(View.GONE);
			ll_fb_login_layout.setVisibility(View.VISIBLE);
			collapsingToolbar.setTitle(" ");
			try {

				String response = sessionManager.getGuestDialogText();

				TableLoginData model = new Gson().fromJson(response, TableLoginData.class);
				// Concatenating with "" turns a null title into the visible text "null" rather
				// than throwing.
				tv_chr_title.setText(""+model.getProfile().getTitle());

			}catch (Exception e){
				e.printStackTrace();
			}

			fb_chr_authButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(getContext(ProfileActivityMaterial.this), NewRegistartionDialogActivity.class);
					startActivity(i);
				}
			});
		}else{
			ll_fb_login_layout.setVisibility(View.GONE);
		}

		// A cached 400-pixel bitmap is used when present; otherwise a FacebookProfilePicHelper is
		// built with the view, the inherited userFbId and a 400 by 400 size, and the object is not
		// kept.
		try {
			if (StaticData.userBitmap400 != null) {
				toolbarImage.setImageBitmap(StaticData.userBitmap400);
			} else {
				FacebookProfilePicHelper facebookProfilePicHelper = new FacebookProfilePicHelper(context, userFbId, 400, 400, toolbarImage, 6);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		hashmap_sessionData = sessionManager.getUserDetails();

		tv_phnNo = (CrownitEditText) findViewById(R.id.mp_tv_phoneNo);
		tv_email = (CrownitEditText) findViewById(R.id.mp_tv_emailId);
		mp_tv_name = (CrownitEditText) findViewById(R.id.mp_tv_name);
		mp_tvv_name = (CrownitTextView) findViewById(R.id.mp_tvv_name);
		rl_name = (RelativeLayout) findViewById(R.id.rl0);

		tv_dob = (CrownitTextView) findViewById(R.id.mp_tv_dob);
		sp_simType = (Spinner) findViewById(R.id.mp_sp_simType);
		sp_provider = (Spinner) findViewById(R.id.mp_sp_provider);
		rl_dob = (RelativeLayout) findViewById(R.id.mp_rl_dob);
		bt_cancel = (CrownitButton) findViewById(R.id.mp_bt_cancel);
		mp_rl_addaccount = (RelativeLayout) findViewById(R.id.mp_rl_addaccount);
		lv_myAccounts = (ListView) findViewById(R.id.ma_lv_myAccounts);
		ll_showHideExtraCrownToParent = (LinearLayout) findViewById(R.id.ll_showHideGivenExtraCrownToParent);
		view3 = findViewById(R.id.view3);

		mp_rl_levelup = (RelativeLayout) findViewById(R.id.mp_rl_levelup);
		rllogout = (RelativeLayout) findViewById(R.id.rllogout);

		imgview_soundImg = (SwitchCompat) findViewById(R.id.imgview_soundOnOff);
		tv_soundTxt = (CrownitTextView) findViewById(R.id.txtview_sound_text);
		checkbox = (SwitchCompat) findViewById(R.id.checkbox_hideOutletVisitedDateTime);

		checkbox_giveExtraCrownToParent = (SwitchCompat) findViewById(R.id.checkbox_showHideGivenExtraCrownToParent);

		ll_showHideBDmodeParent = (LinearLayout) findViewById(R.id.ll_showHideBDmodeParent);
		ll_showHideOTPmodeParent = (LinearLayout) findViewById(R.id.ll_showHideOTPmodeParent);
		checkbox_toggleBD = (SwitchCompat) findViewById(R.id.checkbox_toggleBD);
		checkbox_toggleOTP = (SwitchCompat) findViewById(R.id.checkbox_toggleOTP);
		tv_checkboxMessage = (CrownitTextView) findViewById(R.id.tv_checkboxMessage);

		checkbox_rewardsFriends = (SwitchCompat) findViewById(R.id.checkbox_rewardsFriends);

		mp_rl_levelup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				List<TableTask> listOfTableTasks = StaticData.taskProgress;

				// With no task progress loaded the tap does nothing, so LevelUpActivity is never
				// opened without data.
				if(listOfTableTasks == null || listOfTableTasks.size() == 0) return;

				Intent intent_levelUp = new Intent(ProfileActivityMaterial.this,LevelUpActivity.class);
				startActivity(intent_levelUp);

			}
		});

		rllogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ShowLogoutDialog();

			}
		});


		// The switch is set before its listener is attached further down, so this setChecked does
		// not reach onCheckedChanged. That order matters because the sound case flips the stored
		// flag instead of reading isChecked, and it stays correct only while switch and flag
		// agree.
		if (sessionManager.isSoundOn()) {
			imgview_soundImg.setChecked(true);
			tv_soundTxt.setText("Crown Pass sound enabled");
		} else {
			imgview_soundImg.setChecked(false);
			tv_soundTxt.setText("Crown Pass sound disabled");
		}

		// saveProfile compares this field with userMobileNo; any edit to it sends the save through
		// the OTP path.
		tv_phnNo.setText(userMobileNo);

		// The editable name row appears only when there is no name or the name is the session's
		// default "Acmeplay User". Type 2 accounts see their name read-only; the hidden field holds it
		// for saving. saveProfile uses this row's visibility to decide whether a name is required.
		if(userName == null || userName.equalsIgnoreCase("Acmeplay User")) {
			rl_name.setVisibility(View.VISIBLE);
			mp_tv_name.setText("");
		}else{
			rl_name.setVisibility(View.GONE);
			if(sessionManager.getUserAccountType() == 2){
				rl_name.setVisibility(View.VISIBLE);
				mp_tv_name.setVisibility(View.GONE);
				mp_tvv_name.setVisibility(View.VISIBLE);
				mp_tvv_name.setText(userName);
				mp_tv_name.setText(userName);
			}
		}
		try {
			dob = sessionManager.getUserDOB();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The stored date is split on "/" into month, day and year. For "7/05/1990" the tokens are
		// "7", "05", "1990", giving populateSetDate(1990, 7, 5), which shows "05-Jul-1990". Fewer
		// than three tokens leave a null that parseInt rejects, and the catch leaves the date view
		// blank.
		if (dob != null) {
			String dateOftheMonth[] = new String[3];
			StringTokenizer tokenizer = new StringTokenizer(dob, "/");
			int temp = 0;
			while (tokenizer.hasMoreTokens()) {

				// A fourth token would index past the three-slot array; the catch prints the error
				// and the loop moves on.
				try {
					dateOftheMonth[temp] = tokenizer.nextToken().trim();
				} catch (Exception e) {
					e.printStackTrace();
				}

				temp = temp + 1;
			}

			try {
				populateSetDate(Integer.parseInt(dateOftheMonth[2]), Integer.parseInt(dateOftheMonth[0]), Integer.parseInt(dateOftheMonth[1]));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// If the stored email is null, trim throws, the catch prints it and emailId stays
			// null, so the Facebook email below is tried instead.
			emailId = sessionManager.getAlternativeEmailId().trim();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The literal string "null" counts as no value. The alternative email wins over "fbEmail";
		// when neither is set the field is left empty.
		if (emailId != null && !emailId.equals("null")) {

			tv_email.setText(emailId);

		} else if (hashmap_sessionData.get("fbEmail") == null || hashmap_sessionData.get("fbEmail").equals("null")) {
		} else {
			tv_email.setText(hashmap_sessionData.get("fbEmail"));
		}

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.type_array, R.layout.layout_custom_spinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_simType.setAdapter(adapter);

		ArrayAdapter<CharSequence> operator_adapter = ArrayAdapter.createFromResource(this, R.array.operator_array, R.layout.layout_custom_spinner);
		operator_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_provider.setAdapter(operator_adapter);

		// The spinners are preselected only once the profile is marked complete, by looking up the
		// stored text in each adapter. Until then they stay on position 0, which saveProfile
		// treats as not chosen.
		if (sessionManager.isProfileComplete()) {
			sp_simType.setSelection(adapter.getPosition(hashmap_sessionData.get("simType")));
			sp_provider.setSelection(operator_adapter.getPosition(hashmap_sessionData.get("operator")));

		}
		// The picker opens at today's date, not at the stored birth date.
		Calendar newcalendar = Calendar.getInstance();
		SimpleDateFormat simpleDateFormatGlobal = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		DatePickerDialogdob = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

				Calendar newDate = Calendar.getInstance();
				newDate.set(year, monthOfYear, dayOfMonth);
				// DatePicker months are zero-based, so the +1 gives the 1-based month that
				// populateSetDate expects: picking March 2000 day 9 arrives as (2000, 2, 9) and is
				// passed as (2000, 3, 9).
				populateSetDate(year, monthOfYear + 1, dayOfMonth);
			}

		}, newcalendar.get(Calendar.YEAR), newcalendar.get(Calendar.MONTH), newcalendar.get(Calendar.DAY_OF_MONTH));
		rl_dob.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialogdob.show();
			}
		});

		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mp_rl_addaccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProfileActivityMaterial.this, AddAccountActivity.class);
				startActivity(intent);
			}
		});

		imgview_soundImg.setOnCheckedChangeListener(this);

		// Set before its listener is attached, like the sound switch, so loading the stored value
		// does not post settings to the server.
		try {
			Boolean hideMyVisit = sessionManager.getHideMyVisit();
			checkbox.setChecked(hideMyVisit.booleanValue());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String userParentName = sessionManager.getUserParentName();
			String isReffer = sessionManager.getIsUserHavingReferrer();

			// The extra-crowns row and its divider appear only when the stored referrer flag is
			// "1"; the message names the stored parent.
			if (isReffer != null && isReffer.equalsIgnoreCase("1")) {
				ll_showHideExtraCrownToParent.setVisibility(View.VISIBLE);
				view3.setVisibility(View.VISIBLE);
				tv_checkboxMessage.setText("Always give extra earnings to " + userParentName + " when I earn crowns");
				Boolean giveExtraCrownToParent = sessionManager.getGiveExtraCrownToParent();
				checkbox_giveExtraCrownToParent.setChecked(giveExtraCrownToParent.booleanValue());
			} else {
				ll_showHideExtraCrownToParent.setVisibility(View.GONE);
				view3.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both listeners are attached only after the switches hold their stored values.
		checkbox_giveExtraCrownToParent.setOnCheckedChangeListener(this);
		checkbox.setOnCheckedChangeListener(this);

		try {
			Boolean bdChecked = sessionManager.getBDChecked();
			checkbox_toggleBD.setChecked(bdChecked.booleanValue());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Boolean otpChecked = sessionManager.getOTPChecked();
			checkbox_toggleOTP.setChecked(otpChecked.booleanValue());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only admin status 1 shows the BD and OTP rows and listens to them. For other users the
		// switches are still set from the session, and callAPi still reads and sends their states
		// whenever another switch changes.
		if (sessionManager.getUserAdminStatus() == 1) {
			ll_showHideBDmodeParent.setVisibility(View.VISIBLE);
			ll_showHideOTPmodeParent.setVisibility(View.VISIBLE);
			checkbox_toggleBD.setOnCheckedChangeListener(this);
			checkbox_toggleOTP.setOnCheckedChangeListener(this);
		} else {
			ll_showHideBDmodeParent.setVisibility(View.GONE);
			ll_showHideOTPmodeParent.setVisibility(View.GONE);
		}

		// Set from the stored flag before it is listened to, as the switches above are.
		friendsRewards("onLoad");
		checkbox_rewardsFriends.setOnCheckedChangeListener(this);

	}

	/**
	 * Reuses the permission dialog layout, turning its location heading and text into a logout
	 * prompt. The dialog cannot be dismissed by back or an outside tap; decline closes it, and the
	 * confirm button logs out, starts SplashActivity with CLEAR_TOP and NEW_TASK, and finishes
	 * this screen.
	 */
	public void ShowLogoutDialog() {

		new LogThis().flow("UserRegistration : Permission Dialog");

		final Dialog alert = new Dialog(context);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.permission_before_dialog);
		alert.setCancelable(false);
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alert.show();
		alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		final CrownitTextView decline = (CrownitTextView) alert.findViewById(R.id.tv_decline);
		decline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alert.dismiss();
			}
		});

		TextView tv_privacy_policy = (TextView) alert.findViewById(R.id.tv_privacy_policy);
		tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());

		LinearLayout ll_location_access = (LinearLayout) alert.findViewById(R.id.ll_location);
		TextView tv_location_access_heading = (TextView) alert.findViewById(R.id.tv_location_access_heading);
		TextView tv_location_access_sub = (TextView) alert.findViewById(R.id.tv_location_access_sub_heading);

		CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_location_access_heading, 1);
		CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_location_access_sub, 1);

		ll_location_access.setVisibility(View.VISIBLE);
		tv_location_access_heading.setVisibility(View.VISIBLE);

		tv_location_access_heading.setText("Logout");
		tv_location_access_sub.setText("Are you sure you want to logout?");

		CrownitTextView take_permission = (CrownitTextView) alert.findViewById(R.id.tv_take_permission);
		take_permission.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {


				alert.dismiss();

				sessionManager.logoutUser();

				Intent intent_main = new Intent(ProfileActivityMaterial.this, SplashActivity.class);
				intent_main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent_main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_main);
				ProfileActivityMaterial.this.finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Posts the exit event for the "Profile" screen after the default back handling.
		LocalyticsHelper.postScreenExitEvent("Profile", this);
		finish();
	}

	/**
	 * Takes a 1-based month. It shows the day with a leading zero and the month as three letters
	 * from the default locale's month names, then rebuilds dob as month/day/year; (1990, 7, 5)
	 * shows "05-Jul-1990" and sets dob to "7/05/1990". A month of 0 indexes -1 and throws out of
	 * this method.
	 */
	public void populateSetDate(int year1, int month1, int day1) {
		String month = Integer.toString(month1);
		String day = Integer.toString(day1);
		String monthName = new DateFormatSymbols().getMonths()[month1 - 1];
		if (monthName.length() == 1) {
			month = "0" + month;
		}
		if (day.length() == 1) {
			day = "0" + day;
		}
		// A month name shorter than three characters makes substring throw; the catch then shows
		// the full name.
		try {
			tv_dob.setText(day + "-" + monthName.substring(0, 3) + "-" + year1);
		} catch (Exception e) {
			e.printStackTrace();
			tv_dob.setText(day + "-" + monthName + "-" + year1);
		}
		dob = month + "/" + day + "/" + year1;

	}

	/**
	 * Builds a dialog that cannot be cancelled; its OK button opens the home screen and finishes
	 * only this activity.
	 */
	public void showAlertDialogAndExitApp(String message) {

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Alert");
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);
		alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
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
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_profile_material, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_save_profile) {

			// Values are copied into fields here because the callbacks that run later send or
			// store them. The name is read from the input only when the name row is visible;
			// otherwise the inherited userName is used.
			fb_name = rl_name.getVisibility() == View.VISIBLE ? mp_tv_name.getText().toString().trim() : userName;
			emailId = tv_email.getText().toString().trim();
			simType = sp_simType.getSelectedItem().toString();
			operator = sp_provider.getSelectedItem().toString();
			saveProfile();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Checks run in a fixed order and the first failure stops the save: name (only if its row is
	 * visible), phone length of exactly 10 characters, non-empty email, email pattern, date of
	 * birth, SIM type, operator. A changed phone number goes to the OTP request; an unchanged one
	 * is saved directly.
	 */
	private void saveProfile() {

		// Hides the keyboard first so any error mark or toast below is not covered by it.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView()
				.getWindowToken(), 0);

		if (rl_name.getVisibility() == View.VISIBLE
				&& mp_tv_name.getText().toString().trim().equals("")) {
			mp_tv_name.setError("Please enter valid name");

		} else if (!(tv_phnNo.getText().length() == 10)) {
			tv_phnNo.setError("Please enter valid phone no");

		} else if (tv_email.getText().length() == 0) {
			tv_email.setError("Please enter email id");

		} else if (!tv_email.getText().toString().trim().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,4})$")) {
			tv_email.setError("Please enter valid email id");
		} else if (dob != null && !dob.isEmpty()) {
			// Position 0 of each spinner counts as no choice, so the first entry of each array
			// works as a prompt.
			if (sp_simType.getSelectedItemPosition() == 0) {
				Toast.makeText(ProfileActivityMaterial.this, "Please select sim type", Toast.LENGTH_LONG).show();
			} else if (sp_provider.getSelectedItemPosition() == 0) {
				Toast.makeText(ProfileActivityMaterial.this, "Please select operator", Toast.LENGTH_LONG).show();
			} else

			{
				// Compared with the number held before any edit; after a successful OTP check
				// callBackOtp updates userMobileNo, so the next save goes straight to the profile
				// request.
				if (!tv_phnNo.getText().toString().equalsIgnoreCase(userMobileNo)) {
					if (ConnectionDetector.getInstance(ProfileActivityMaterial.this).isConnectingToInternet()) {
						
						HashMap<String, String> param_sb = new HashMap<>();
						param_sb.put("phoneNo", tv_phnNo.getText().toString().trim());

						progressDialog = ProgressDialog.show(ProfileActivityMaterial.this, "", "Please wait...", true);
						progressDialog.setCancelable(true);

						// 19: request an OTP for the changed phone number
						new UserApis(param_sb, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.CHANGE_PRIMARY_NO, callBackPhoneNo);
					} else {

						new SnackbarHelper(main_content, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
					}
				} else {

					if (ConnectionDetector.getInstance(ProfileActivityMaterial.this).isConnectingToInternet()) {
						
						progressDialog = ProgressDialog.show(ProfileActivityMaterial.this, "", "Please wait...", true);
						progressDialog.setCancelable(true);

						HashMap<String, String> param_profile = new HashMap<>();
						// Same name rule as when the values were captured: the typed name only
						// when the name row is visible.
						if (rl_name.getVisibility() == View.VISIBLE) {
							param_profile.put("fb_name", fb_name);
						} else {
							param_profile.put("fb_name", userName);
						}
						param_profile.put("dob", dob);
						param_profile.put("emailId", emailId);
						param_profile.put("simType", simType);
						param_profile.put("operator", operator);
						param_profile.put("userid", "" + sessionManager.getUserId());

						// 13: save the user profile
						new UserApis(param_profile, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.SAVE_USER_PROFILE, callBackSaveProfile);

					} else {

						new SnackbarHelper(main_content, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
					}
				}
			}
		} else {
			Toast.makeText(ProfileActivityMaterial.this, "Please enter date of birth", Toast.LENGTH_LONG).show();
		}

	}

	public static void makeStatusBarTransparent(Window window,Context context) {
		window.setStatusBarColor(context.getResources().getColor(android.R.color.transparent));
	}

	/**
	 * Sets the list's height to the sum of its measured rows, padding and dividers, so every row
	 * is laid out at once instead of the list scrolling on its own. With three rows of 100 px, 2
	 * px dividers and no padding the height is 300 + 2 × 2 = 304.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {

		Adapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			if (listItem != null) {
				// This next line is needed before you call measure or else you
				// won't get measured height at all.
				listItem.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// The height is left UNSPECIFIED so each row reports its full natural height,
				// while its width is capped at the list's current width.
				listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
				totalHeight += listItem.getMeasuredHeight();
			}
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// There is one divider fewer than rows, hence count minus one.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Every switch except sound ends in callAPi, which sends the state of all switches, not
		// just the one that changed.
		switch (buttonView.getId()) {
		case R.id.imgview_soundOnOff:

			// The stored flag is toggled instead of copying isChecked; this matches the switch
			// only because onCreate set both to the same value before listening.
			if (!sessionManager.isSoundOn()) {
				sessionManager.setSound(true);
				tv_soundTxt.setText("Crown Pass sound enabled");
			} else {
				sessionManager.setSound(false);
				tv_soundTxt.setText("Crown Pass sound disabled");
			}

			break;

		case R.id.checkbox_hideOutletVisitedDateTime:
			callAPi();
			break;
		case R.id.checkbox_showHideGivenExtraCrownToParent:
			callAPi();
			break;
		case R.id.checkbox_toggleBD:
			callAPi();
			break;
		case R.id.checkbox_toggleOTP:
			callAPi();
			break;

        case R.id.checkbox_rewardsFriends:
			// The stored rewards flag is flipped first, before the request, and callbackSetting
			// does not store it again.
			friendsRewards("isChecked");
			callAPi();

			break;
		}

	}

	/**
	 * Reads every switch, keeps the hide, extra-crown, BD and OTP values in fields for
	 * callbackSetting, and posts them all in one request. BD on sends userType "BD", off sends
	 * "N"; OTP on sends "1".
	 */
	private void callAPi() {
		if (checkbox.isChecked()) {
			hideMyVisitValue = 0;
		} else {
			hideMyVisitValue = 1;
		}

		if (checkbox_giveExtraCrownToParent.isChecked()) {
			giveExtraCrownToParent = 1;
		} else {
			giveExtraCrownToParent = 0;
		}

		String isAdmin = "N";
		if (checkbox_toggleBD.isChecked()) {
			isAdmin = "BD";
			bd_toggled = 1;
		} else {
			isAdmin = "N";
			bd_toggled = 0;
		}

		String otpHandShake = "0";
		if (checkbox_toggleOTP.isChecked()) {
			otpHandShake = "1";
			otp_toggled = 1;
		} else {
			otpHandShake = "0";
			otp_toggled = 0;
		}

		int rewardFriends;

		if (checkbox_rewardsFriends.isChecked()) {
			rewardFriends = 1;

		} else {
			rewardFriends = 0;
		}

		// Without a connection nothing is sent and nothing is stored, but the switch keeps its new
		// position.
		if (ConnectionDetector.getInstance(this).isConnectingToInternet()) {

			progressDialog = ProgressDialog.show(this, "", "Please wait", true);
			progressDialog.setCancelable(true);

			Map<String,String> params_setting = new HashMap<>();
					params_setting.put("userid", sessionManager.getUserId());
					params_setting.put("showCheckinDatetime", String.valueOf(hideMyVisitValue));
					params_setting.put("isMlm", String.valueOf(giveExtraCrownToParent));
					params_setting.put("userType", isAdmin);
					params_setting.put("checkinOtpHandshake", otpHandShake);
					params_setting.put("friendRewards", rewardFriends + "");

			// 12: update the user settings
			new UserApis(params_setting,new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.USER_EXTRA_SETTINGS,callbackSetting);

		} else {

			new SnackbarHelper(main_content, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));

		}

	}

    /**
     * "isChecked" flips the stored rewards value, so 1 becomes 0 and any other value becomes 1;
     * "onLoad" copies the stored value onto the switch; any other argument does nothing.
     */
    private void friendsRewards(String setOrGet){

        try{
            switch (setOrGet){

                case "isChecked":

                    if(sessionManager.getUserFriendsRewards() ==1){
                        sessionManager.setUserFriendsRewards(0);
                    }
                    else{
                        sessionManager.setUserFriendsRewards(1);
                    }
                    break;

                case "onLoad":

                    if(sessionManager.getUserFriendsRewards() ==1){
                        checkbox_rewardsFriends.setChecked(true);
                    }
                    else{
                        checkbox_rewardsFriends.setChecked(false);
                    }

                    break;

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

	/**
	 * A null result or the text "null" shows the generic error. Code 0 shows the error, code 1
	 * stores the values callAPi sent, and any other code changes nothing. Parse or other errors
	 * are logged to Crashlytics and shown as the same message.
	 */
	NetworkInterface callbackSetting = new NetworkInterface() {

		@Override
		public void callback(String result) {

			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				if (result != null && !result.equals("null")) {

					BaseModel model = gson.fromJson(result, BaseModel.class);
					int responseCode = model.getResponseCode();
					switch (responseCode) {
					case 0:
						SnackbarHelper helper = new SnackbarHelper(main_content, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
						break;
					case 1:

						// Maps the sent value back: 0 means the hide switch was on, so the stored
						// hide flag becomes true.
						if (hideMyVisitValue == 0) {
							sessionManager.setHideMyVisit(true);
						} else if (hideMyVisitValue == 1) {
							sessionManager.setHideMyVisit(false);
						}

						if (giveExtraCrownToParent == 1) {
							sessionManager.setGiveExtraCrownToParent(true);
						} else if (giveExtraCrownToParent == 0) {
							sessionManager.setGiveExtraCrownToParent(false);
						}

						if (bd_toggled == 1) {
							sessionManager.setBDChecked(true);
						} else {
							sessionManager.setBDChecked(false);
						}

						if (otp_toggled == 1) {
							sessionManager.setOTPChecked(true);
						} else {
							sessionManager.setOTPChecked(false);
						}
						break;
					default:
						break;
					}
				} else {
					SnackbarHelper helper = new SnackbarHelper(main_content, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
				}
			} catch (Exception e) {
				e.printStackTrace();
				CrashlyticsHelper.logExcption(e);
				SnackbarHelper helper = new SnackbarHelper(main_content, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
			}
		}
	};
	/**
	 * On code 1 it builds the accounts adapter from the response, resizes the list to fit every
	 * row and makes each row open AddAccountDetailsActivity with that account's id as a string and
	 * type 1.
	 */
	NetworkInterface callBackUserAccounts = new NetworkInterface() {

		@Override
		public void callback(String result) {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				if (result != null && !result.equals("null")) {
					final ApiUserModel.GetUserAccounts data = gson.fromJson(result, ApiUserModel.GetUserAccounts.class);
					int responseCode = data.getResponseCode();

					switch (responseCode) {
					case 0:
						SnackbarHelper helper = new SnackbarHelper(main_content, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
						break;
					case 1:
						userAccountsAdapter = new UserAccountsAdapter(ProfileActivityMaterial.this, data, null, 1);
						lv_myAccounts.setAdapter(userAccountsAdapter);
						setListViewHeightBasedOnChildren(lv_myAccounts);
						lv_myAccounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								Intent intent = new Intent(ProfileActivityMaterial.this, AddAccountDetailsActivity.class);
								// The clicked position is used directly as an index into
								// getAccounts(), so the adapter rows must stay in that list's
								// order.
								intent.putExtra("id", String.valueOf(data.getAccounts().get(position).getId()));
								intent.putExtra("type", 1);
								startActivity(intent);
							}
						});
						break;
					default:
						break;
					}
				} else {
					SnackbarHelper helper = new SnackbarHelper(main_content, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
				}
			} catch (Exception e) {
				e.printStackTrace();
				CrashlyticsHelper.logExcption(e);
				SnackbarHelper helper = new SnackbarHelper(main_content, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
			}
		}
	};

	/**
	 * Asks for the linked accounts only when the inherited keyUserId is set and is not the text
	 * "null"; otherwise nothing happens and no message is shown.
	 */
	private void getMyAccounts() {
		if (ConnectionDetector.getInstance(this).isConnectingToInternet()) {
			if (keyUserId != null && !keyUserId.isEmpty() && !keyUserId.equalsIgnoreCase("null")) {

				HashMap<String, String> userAccountsParams = new HashMap<>();

				userAccountsParams.put("user_id", keyUserId);

				// 7: fetch the user's linked accounts
				new UserApis(userAccountsParams, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.USER_ACCOUNTS, callBackUserAccounts);
			}

		} else {
			SnackbarHelper helper = new SnackbarHelper(main_content, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so accounts added through AddAccountActivity show up when the user
		// comes back to this screen.
		getMyAccounts();

	}

	/**
	 * Code 0 shows the server's error message. Code 1 shows a success dialog and writes the
	 * captured name, email, dob, SIM type and operator to the session, marking the profile
	 * complete. A null result is reported as a connection problem.
	 */
	NetworkInterface callBackSaveProfile = new NetworkInterface() {

		@Override
		public void callback(String result) {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				if (result != null && !result.equals("null")) {
					data = gson.fromJson(result, ApiUserModel.SaveUserProfile.class);

					int responseCode = data.getResponseCode();
					switch (responseCode) {
					case 0:
						SnackbarHelper helper_error = new SnackbarHelper(main_content, data.getErrorMessage().toString(), SnackbarHelper.duration(0));
						break;
					case 1:
						if (data != null) {
							DialogGeneralHelper.getInstance().showLoginDialog(ProfileActivityMaterial.this, "Successfully Saved");

							sessionManager.setUserName(fb_name);
							sessionManager.setAlternativeEmailID(emailId);
							sessionManager.setUserDOB(dob);
							sessionManager.completeProfile(true, simType, operator);
						}
						break;
					default:
						break;
					}
				} else {
					SnackbarHelper helper = new SnackbarHelper(main_content, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
				}

			} catch (Exception e) {
				e.printStackTrace();
				CrashlyticsHelper.logExcption(e);
				SnackbarHelper helper = new SnackbarHelper(main_content, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
			}
		}
	};
	/**
	 * These static accessors give other classes direct read or write access to the activity's
	 * private fields; each one just returns or assigns the field.
	 */
	public static void setUserAccountsAdapter(ProfileActivityMaterial profileActivityMaterial, UserAccountsAdapter userAccountsAdapter) {
		profileActivityMaterial.userAccountsAdapter=userAccountsAdapter;
	}

	public static void setProgressDialog(ProfileActivityMaterial profileActivityMaterial, ProgressDialog progressDialog) {
		profileActivityMaterial.progressDialog=progressDialog;
	}

	public static void setSaveUserProfile(ProfileActivityMaterial profileActivityMaterial, ApiUserModel.SaveUserProfile data) {
		profileActivityMaterial.data=data;
	}

	public static CrownitEditText getPhoneNoView(ProfileActivityMaterial profileActivityMaterial) {
		return profileActivityMaterial.tv_phnNo;
	}

	public static SessionManager getSessionManager(ProfileActivityMaterial profileActivityMaterial) {
		return profileActivityMaterial.sessionManager;
	}

	public static ProgressDialog getProgressDialog(ProfileActivityMaterial profileActivityMaterial) {
		return profileActivityMaterial.progressDialog;
	}

	public static CoordinatorLayout getMainContent(ProfileActivityMaterial profileActivityMaterial) {
		return profileActivityMaterial.main_content;
	}

	public static int getOtpToggled(ProfileActivityMaterial profileActivityMaterial) {
		return profileActivityMaterial.otp_toggled;
	}

	public static ListView getMyAccountsList(ProfileActivityMaterial profileActivityMaterial) {
		return profileActivityMaterial.lv_myAccounts;
	}

	public static Gson getGson(ProfileActivityMaterial profileActivityMaterial) {
		return profileActivityMaterial.gson;
	}

	public static int getHideMyVisitValue(ProfileActivityMaterial profileActivityMaterial) {
		return profileActivityMaterial.hideMyVisitValue;
	}

	public static int getGiveExtraCrownToParent(ProfileActivityMaterial profileActivityMaterial) {
		return profileActivityMaterial.giveExtraCrownToParent;
	}

	public static Context getContext(ProfileActivityMaterial profileActivityMaterial) {
		return profileActivityMaterial.context;
	}

	public static ApiUserModel.SaveUserProfile getSaveUserProfile(ProfileActivityMaterial profileActivityMaterial) {
		return profileActivityMaterial.data;
	}

	public static int getBdToggled(ProfileActivityMaterial profileActivityMaterial) {
		return profileActivityMaterial.bd_toggled;
	}

	public static Dialog getAlert(ProfileActivityMaterial profileActivityMaterial) {
		return profileActivityMaterial.alert;
	}

	public static UserAccountsAdapter getUserAccountsAdapter(ProfileActivityMaterial profileActivityMaterial) {
		return profileActivityMaterial.userAccountsAdapter;
	}

	public static DatePickerDialog getDatePickerDialog(ProfileActivityMaterial profileActivityMaterial) {
		return profileActivityMaterial.DatePickerDialogdob;
	}


	/**
	 * Handles the OTP request for a changed number. Code 0 shows a snackbar plus a dialog with the
	 * server's error text; code 1 opens the OTP dialog; a null result shows a connection toast.
	 */
	NetworkInterface callBackPhoneNo = new NetworkInterface() {

		@Override
		public void callback(String result) {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				if (result != null && !result.equals("null")) {
					ApiUserModel.CurrentUser data = gson.fromJson(result, ApiUserModel.CurrentUser.class);

					int responseCode = data.getResponseCode();
					switch (responseCode) {
					case 0:
						SnackbarHelper helper_error = new SnackbarHelper(main_content, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
						if (data != null) {
							DialogGeneralHelper.getInstance().showLoginDialog(ProfileActivityMaterial.this, data.getErrorMessage().toString());
						}
						break;
					case 1:
						showDialogOtp();
						break;
					default:
						break;
					}
				} else {
					Toast.makeText(ProfileActivityMaterial.this, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				CrashlyticsHelper.logExcption(e);
				SnackbarHelper helper = new SnackbarHelper(main_content, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
			}
		}
	};

	/**
	 * Opens a dialog that cannot be cancelled, shows the new number and hides the resend link.
	 * Cancel restores the phone field to userMobileNo, so the next save does not ask for an OTP
	 * again.
	 */
	public void showDialogOtp() {

		if (alert != null) {
			alert = null;
		}
		alert = new Dialog(ProfileActivityMaterial.this);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.dialog_otp);
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alert.setCancelable(false);
		if (!alert.isShowing()) {
			alert.show();
		}

		final CrownitTextView phnno = (CrownitTextView) alert.findViewById(R.id.do_tv_phone_no);
		final CrownitEditText otp = (CrownitEditText) alert.findViewById(R.id.do_et_otp);
		CrownitTextView resend_otp = (CrownitTextView) alert.findViewById(R.id.do_tv_resend_otp);
		CrownitButton cancel = (CrownitButton) alert.findViewById(R.id.do_btn_cancel);
		CrownitButton submit = (CrownitButton) alert.findViewById(R.id.do_btn_verify_otp);

		phnno.setText(tv_phnNo.getText().toString());
		resend_otp.setVisibility(View.GONE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alert.cancel();
				tv_phnNo.setText(userMobileNo);
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String otp_value = otp.getText().toString().trim();
				// Only the length is checked: "123" is rejected, while "1234" or "123456" are sent
				// as "otp".
				if (otp_value.length() < 4) {
					otp.setError("Please enter valid otp");
				} else {

					HashMap<String, String> param_sb = new HashMap<>();
					param_sb.put("otp", otp_value);

					if (ConnectionDetector.getInstance(ProfileActivityMaterial.this).isConnectingToInternet()) {
						
						progressDialog = ProgressDialog.show(ProfileActivityMaterial.this, "", "Please wait for while we verify OTP...", true);
						progressDialog.setCancelable(true);

						// 20: validate the OTP for the changed phone number
						new UserApis(param_sb, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.CHANGE_PRIMARY_NO_OTP, callBackOtp);
					} else {
						SnackbarHelper helper = new SnackbarHelper(main_content, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
					}
				}
			}
		});
	}

	/**
	 * The OTP dialog is closed on any non-null response, a rejected code included, so after a
	 * failure the user has to press save again to get a new OTP. The success branch finishes with
	 * the profile save, which is handled by callBackSaveProfile.
	 */
	NetworkInterface callBackOtp = new NetworkInterface() {

		@Override
		public void callback(String result) {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				if (result != null && !result.equals("null")) {

					// Closed before parsing, so even a response that fails to parse leaves the
					// dialog shut.
					if (alert != null && alert.isShowing()) {
						alert.cancel();
					}
					ApiUserModel.CurrentUser data = gson.fromJson(result, ApiUserModel.CurrentUser.class);

					int responseCode = data.getResponseCode();
					switch (responseCode) {
					case 0:
						SnackbarHelper helper_error = new SnackbarHelper(main_content, data.getErrorMessage().toString(), SnackbarHelper.duration(0));
						break;
					case 1:
						// Updating userMobileNo makes later saves see the number as unchanged. The
						// profile is marked incomplete until callBackSaveProfile marks it complete
						// again. This save request is sent without a progress dialog; the name goes
						// as in the save without a new number.
						userMobileNo = tv_phnNo.getText().toString();
						sessionManager.setSessionOpertaorType(keySessionID, tv_phnNo.getText().toString());

						sessionManager.completeProfile(false, null, null);
						HashMap<String, String> param_profile = new HashMap<>();
						param_profile.put("fb_name", rl_name.getVisibility() == View.VISIBLE ? fb_name : userName);
						param_profile.put("dob", dob);
						param_profile.put("emailId", emailId);
						param_profile.put("simType", simType);
						param_profile.put("operator", operator);
						param_profile.put("userid", keyUserId);
						new UserApis(param_profile, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.SAVE_USER_PROFILE, callBackSaveProfile);
						break;
					default:
						break;
					}
				} else {
					SnackbarHelper helper = new SnackbarHelper(main_content, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));

				}
			} catch (Exception e) {
				e.printStackTrace();
				CrashlyticsHelper.logExcption(e);
				SnackbarHelper helper = new SnackbarHelper(main_content, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
			}
		}
	};

}
