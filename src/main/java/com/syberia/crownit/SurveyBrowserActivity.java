/*
 * Loads the URL passed in the "action_content" intent extra into a WebView with JavaScript
 * enabled. It exposes an object named "app" whose onBackPressed closes the activity. myWebClient
 * keeps every navigation inside the WebView and shows a progress dialog while pages load. When a
 * finished page shares host and scheme with the starting URL, the client calls the page's
 * setUserId function with keyUserId and keySessionID. A page start whose URL contains
 * "/wallet/shmart-iframe-response" is handed to walletCallback instead, which sets
 * WalletActivity.payment to "success" or "failed" and finishes. The progressDialog field is shared
 * across these steps: it is created once and cleared on finish or wallet callback.
 */
package com.syberia.crownit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;

public class SurveyBrowserActivity extends BaseActivity {

    private WebView webview_help;
    private String url;
    private ProgressBar progressBar;
    private ProgressDialog progressDialog;
    private CrownitTextView toolbar_title;
    public SessionManager sessionManager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit event is posted under the name "Wallet Payment", even though the screen loads
        // whatever URL it was given.
        LocalyticsHelper.postScreenExitEvent("Wallet Payment", this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = SessionManager.getInstance(this);
        // FLAG_SECURE is applied only when getBDChecked is false; it makes the window secure, so
        // it cannot be captured in screenshots or shown on non-secure displays.
        if (!sessionManager.getBDChecked()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_web_action);

        CrashlyticsHelper.afterRegister();
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = toolbar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText("kCrownit");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle("Crownit");

        webview_help = findViewById(R.id.webview_help);
        // May be null when the extra is missing; isSameOrigin treats a null start URL as matching
        // no page.
        url = getIntent().getStringExtra("action_content");
        progressBar = findViewById(R.id.progressBar_help);

        if (ConnectionDetector.getInstance(getApplicationContext()).isConnectingToInternet()) {
            webview_help.getSettings().setJavaScriptEnabled(true);
            webview_help.setWebViewClient(new myWebClient());
            // Pages can reach this object as window.app, and only its methods marked with
            // @JavascriptInterface can be called from script.
            webview_help.addJavascriptInterface(new WebViewJavaScriptInterface(this), "app");
            webview_help.loadUrl(url);
        } else {
            Toast.makeText(getApplicationContext(), "Sorry no internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Bridge object the loaded page can call to close the activity it was built with.
     */
    public class WebViewJavaScriptInterface {

        private Context context;

        public WebViewJavaScriptInterface(Context context) {
            this.context = context;
        }

        /*
         * Called from the page's JavaScript to close the browser.
         */
        @JavascriptInterface
        public void onBackPressed() {
            ((Activity) context).finish();
        }
    }

    /**
     * Keeps navigation in this WebView, manages the loading dialog, and detects the wallet
     * response page.
     */
    public class myWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Loading the URL here and returning true keeps every link and redirect inside this
            // WebView rather than handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                // The null check lets a chain of redirects share one dialog instead of stacking
                // several.
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(SurveyBrowserActivity.this, "",
                            "Processing...Please wait.", true);
                    progressDialog.setCancelable(true);
                }

            } catch (Exception e) {
            }
            // This check runs after the dialog is created, so walletCallback is responsible for
            // dismissing it.
            if (url.contains("/wallet/shmart-iframe-response"))
                walletCallback(url);
            else
                super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    // Setting the field to null lets the next page start create a fresh dialog.
                    progressDialog.cancel();
                    progressDialog = null;
                }
            } catch (Exception e) {
            }
            progressBar.setVisibility(View.GONE);
            // The user id and session id are injected only into pages whose host and scheme match
            // the starting URL; for example, an http page on the same host as an https start URL
            // gets nothing.
            if (isSameOrigin(url)) {
                // Both values are inserted inside single quotes as arguments to the page's
                // setUserId function.
                StringBuilder stringBuilder = new StringBuilder("javascript:setUserId('" + keyUserId + "','" + keySessionID + "')");
                webview_help.loadUrl(stringBuilder.toString());
            }
        }
    }

    private boolean isSameOrigin(String pageUrl) {
        if (url == null || pageUrl == null) {
            return false;
        }
        Uri start = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        // Host and scheme are compared without regard to case; port and path are not compared.
        return start.getHost() != null && start.getHost().equalsIgnoreCase(page.getHost())
                && start.getScheme() != null && start.getScheme().equalsIgnoreCase(page.getScheme());
    }

    /**
     * Takes the value of the first query parameter. For "...?status=1&x=2", the part after "?" is
     * "status=1&x=2", splitting on "=" gives "1&x", and cutting at "&" leaves "1". With no "?" the
     * value stays null.
     */
    private void walletCallback(String url) {

        String val = null;
        if (url.contains("?") && url.contains("&")) {
            String one = url.split("\\?")[1];
            String two = one.split("=")[1];
            val = two.split("&")[0];
        } else if (url.contains("?") && !url.contains("&")) {
            String one = url.split("\\?")[1];
            val = one.split("=")[1];
        }
        // Only a value of "1" counts as success; null or anything else gives "failed". The literal
        // comes first, so a null value causes no exception.
        if ("1".equalsIgnoreCase(val))
            WalletActivity.payment = "success";
        else
            WalletActivity.payment = "failed";
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // The activity closes as soon as the wallet response page starts loading.
        finish();

    }


}
