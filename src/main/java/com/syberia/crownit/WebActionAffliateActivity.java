/*
 * Hosts a page in an AdvancedWebView and asks before letting the user return to the launch URL,
 * while a toolbar badge opens the vouchers for the outlet. onCreate reads the voucher id, count,
 * outlet name, launch URL and optional popup JSON from the intent, then loads the URL if online.
 * As the view's listener, the activity lets the first page start through. Any later start whose
 * URL contains the launch URL is stopped and shows the exit dialog, and a page error makes back
 * leave at once. Lifecycle calls and activity results are forwarded to the view when it exists.
 */
package com.syberia.crownit;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.VoucherDialogFragment;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.ApiCheckinModel;
import com.syberia.utils.ConnectionDetector;
import com.google.gson.JsonSyntaxException;

import im.delight.android.webview.AdvancedWebView;

public class WebActionAffliateActivity extends BaseActivity implements AdvancedWebView.Listener {

	private CrownitTextView toolbar_title;
	private RelativeLayout rl_vouchers;
	private CrownitTextView tv_vouchers_count;
	private String affVoucherId;

	private AdvancedWebView mWebView;

	private String  url ;
	/**
	 * Set by onPageError and never cleared; once true, back closes the screen instead of going
	 * back in the page.
	 */
	private boolean isErrorOccured = false;
	/**
	 * Lets the initial load pass onPageStarted without opening the exit dialog.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Parsed from the popUpData extra; when null, the exit dialog keeps its layout text.
	 */
	private ApiCheckinModel.PopUpData popUpData = null;
	private String affVoucherCount = "0";
	private String outletName = "";

	/**
	 * Static accessors take the instance explicitly; the voucher click listener uses them for the
	 * fragment arguments and the analytics event.
	 */
	public static String getOutletName(WebActionAffliateActivity instance) {
		return instance.outletName;
	}
	public static String getAffVoucherCount(WebActionAffliateActivity instance) {
		return instance.affVoucherCount;
	}

	public static String getAffVoucherId(WebActionAffliateActivity instance) {
		return instance.affVoucherId;
	}
	/**
	 * Builds a new untitled dialog on each call; Cancel only closes it, while Exit also finishes
	 * the activity.
	 */
	private void showDialog() {
		final Dialog alert = new Dialog(this);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.dialog_exit_affiliate);
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (!alert.isShowing()) {
			alert.show();
		}

		CrownitTextView tv_title = (CrownitTextView) alert.findViewById(R.id.tv_title);
		CrownitTextView tv_msg = (CrownitTextView) alert.findViewById(R.id.tv_msg);
		CrownitTextView tv_cancel = (CrownitTextView) alert.findViewById(R.id.tv_cancel);
		CrownitTextView tv_exit = (CrownitTextView) alert.findViewById(R.id.tv_exit);

		// Texts come from popUpData only when it was parsed; any failure here leaves the layout's
		// default text.
		try {
			if (popUpData != null) {
				tv_title.setText(popUpData.getTitle());
				tv_msg.setText(popUpData.getDescription());
				tv_cancel.setText(popUpData.getNegativeBtnText());
				tv_exit.setText(popUpData.getPositiveBtnText());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}



		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});

		tv_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				finish();

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		try {
			if (mWebView != null) {
				mWebView.onActivityResult(requestCode, resultCode, intent);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the view is missing, as when offline, or an error occurred, the normal back handling
	 * runs.
	 */
	@Override
	public void onBackPressed() {
		// stay while the web view handles the back press itself
		if (!isErrorOccured && mWebView != null && !mWebView.onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_affliate_action);
		CrashlyticsHelper.afterRegister();
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		getSupportActionBar().setDisplayShowTitleEnabled(false); // suppress the default title
		toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
		toolbar_title.setText("Crownit");
		rl_vouchers = (RelativeLayout) toolbar.findViewById(R.id.rl_vouchers);
		rl_vouchers.setVisibility(View.VISIBLE);
		tv_vouchers_count = (CrownitTextView) toolbar.findViewById(R.id.tv_vouchers_count);
		// The badge needs a usable voucher id: null, the text null or an empty string hides it.
		try {

			if (getIntent().getStringExtra("affVoucherId") != null &&
					!getIntent().getStringExtra("affVoucherId").equalsIgnoreCase("null") &&
					!getIntent().getStringExtra("affVoucherId").isEmpty()) {
				affVoucherId = getIntent().getStringExtra("affVoucherId");
				rl_vouchers.setVisibility(View.VISIBLE);
			}
			else {
				rl_vouchers.setVisibility(View.GONE);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			rl_vouchers.setVisibility(View.GONE);

		}
		try {
			outletName = getIntent().getStringExtra("outletName");
		}
		catch (Exception e) {
			e.printStackTrace();
			outletName = "";
		}

		// A missing count falls back to 0, which the next block uses to hide the badge; for
		// example, id 12 with no count still shows no badge.
		try {
			affVoucherCount = getIntent().getStringExtra("affVoucherCount");
			if (affVoucherCount == null) {
				affVoucherCount = "0";
			}
			tv_vouchers_count.setText("" + affVoucherCount);
		}
		catch (Exception e) {
			e.printStackTrace();
			affVoucherCount = "0";

		}

		try {
			if (affVoucherCount.equalsIgnoreCase("0")) {
				rl_vouchers.setVisibility(View.GONE);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		rl_vouchers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the voucher dialog with the voucher id as id and the outlet name as title,
				// then logs the view with id, outlet and count.
				FragmentManager fm = getFragmentManager();
				VoucherDialogFragment fragment = new VoucherDialogFragment();
				Bundle bundle = new Bundle();
				bundle.putString("id", getAffVoucherId(WebActionAffliateActivity.this));
				bundle.putString("title", getOutletName(WebActionAffliateActivity.this));
				fragment.setArguments(bundle);
				fragment.show(fm, "voucher");
				LocalyticsHelper.postViewVouchersAffiliateEvent(getAffVoucherId(WebActionAffliateActivity.this),
						getOutletName(WebActionAffliateActivity.this), getAffVoucherCount(WebActionAffliateActivity.this),
						WebActionAffliateActivity.this);
			}
		});

		// Offline, mWebView stays null, so every later null check skips the view and back goes
		// straight to the default handling.
		url = getIntent().getStringExtra("action_content");
		if (ConnectionDetector.getInstance(this.getApplicationContext())
				.isConnectingToInternet()) {

			mWebView = (AdvancedWebView) findViewById(R.id.webview);
			mWebView.setListener(this, this);


			mWebView.setGeolocationEnabled(true);
			mWebView.loadUrl(url,true);
		}
		else {
			Toast.makeText(this.getApplicationContext(),
					"Sorry no internet connectivity", Toast.LENGTH_SHORT)
					.show();

		}

		// Malformed JSON only logs the error, leaving popUpData null.
		if (getIntent().hasExtra("popUpData")) {
			try {
				String data = getIntent().getStringExtra("popUpData");
				popUpData = gson.fromJson(data, ApiCheckinModel.PopUpData.class);
			}
			catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}


	}

	@Override
	public void onDestroy() {
		try {
			if (mWebView != null) {
				mWebView.onDestroy();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Download and external page requests are ignored.
	 */
	@Override
	public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

	}

	@Override
	public void onExternalPageRequest(String url) {

	}

	@Override
	public void onPageError(int errorCode, String description, String failingUrl) {
		isErrorOccured = true;
	}

	@Override
	public void onPageFinished(String url) {

	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		// The launch URL is matched by substring, so any URL containing it, such as the same
		// address with a query added, is stopped and triggers the exit dialog.
		if (!isFirstLoad) {
			if (url.contains(this.url)) {
				mWebView.stopLoading();
				showDialog();
			}
		}
		else {
			isFirstLoad = false;
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onPause() {
		// Pauses the view before the activity; resume forwards after the activity and destroy
		// before it.
		try {
			if (mWebView != null) {
				mWebView.onPause();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	@Override
	@SuppressLint("NewApi")
	public void onResume() {
		super.onResume();
		try {
			if (mWebView != null) {
				mWebView.onResume();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
