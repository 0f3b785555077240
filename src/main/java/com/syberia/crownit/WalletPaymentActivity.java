/*
 * Shows a wallet payment page in a WebView and turns its final redirect into a success or failed
 * result. onCreate loads the URL from the action_content extra when online. myWebClient keeps
 * every navigation inside the view and shows one progress dialog per load cycle. On each finished
 * page with the same scheme, host and port as that URL, it calls the page's setUserId script. When
 * a started URL contains the shmart-iframe-response path, walletCallback reads the first query
 * value, stores the result in WalletActivity.payment and finishes; the page can also close the
 * screen through the app JavaScript bridge.
 */
package com.syberia.crownit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.utils.ConnectionDetector;

/**
 * Activity used for displaying the external webview url for Wallet Payment
 */
public class WalletPaymentActivity extends BaseActivity {
    private CrownitTextView toolbar_title;
    private WebView webview_help;
    private ProgressBar progressBar;
    /**
     * Launch URL from the intent; isSameOrigin compares every finished page against it, so it is
     * set in onCreate before loadUrl runs.
     */
    private String url;

    /**
     * Shared by onPageStarted, onPageFinished and walletCallback; null means no dialog is up,
     * which lets the next page start create a fresh one.
     */
    private ProgressDialog progressDialog;



    /**
     * Also reached from the toolbar navigation button; logs the screen exit before closing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LocalyticsHelper.postScreenExitEvent("Wallet Payment", this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_action);
        CrashlyticsHelper.afterRegister();

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false); // suppress the default title

        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText("Crownit");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle("Crownit");

        webview_help = (WebView) findViewById(R.id.webview_help);
        url = getIntent().getStringExtra("action_content");

        progressBar = (ProgressBar) findViewById(R.id.progressBar_help);

        //Loads the given URL in the web view.

        if (ConnectionDetector.getInstance(this.getApplicationContext())
                .isConnectingToInternet()) {
            WebSettings webSetting = webview_help.getSettings();
            // JavaScript must be on both for the page itself and for the setUserId call injected
            // in onPageFinished.
            webSetting.setJavaScriptEnabled(true);

            webview_help.setWebViewClient(new myWebClient());
            // Exposes WebViewJavaScriptInterface to the page as the global object app, so the page
            // can call app.onBackPressed().
            webview_help.addJavascriptInterface(new WebViewJavaScriptInterface(this), "app");
            webview_help.loadUrl(url);
        } else {
            // Offline, the URL is never loaded and the screen stays blank apart from this toast.
            Toast.makeText(this.getApplicationContext(), "Sorry no internet connectivity",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the context it was built with, which onCreate sets to this activity, so the cast to
     * Activity holds.
     */
    public class WebViewJavaScriptInterface {

        private Context context;

        public WebViewJavaScriptInterface(Context context) {
            this.context = context;
        }

        /*
         * Called from the page's JavaScript to close the activity.
         */
        @JavascriptInterface
        public void onBackPressed() {

            ((Activity) context).finish();
        }
    }


    public class myWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            try {
                // Cancels and clears the dialog so the next onPageStarted can show a new one; any
                // exception from the dialog is caught and ignored.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                    progressDialog = null;
                }
            }
            catch (Exception e) {
            }
            progressBar.setVisibility(View.GONE);
            // Only pages from the launch URL's origin get the page's setUserId function run with
            // keyUserId and keySessionID.
            if (isSameOrigin(url)) {
                String js = "javascript:setUserId(" + "'" + keyUserId + "','" + keySessionID + "'" + ")";
                webview_help.loadUrl(js);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            try {
                // Shown once per load cycle; redirects that start before onPageFinished reuse the
                // dialog already on screen.
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(WalletPaymentActivity.this, "", "Processing Payment...Please wait.", true);
                    progressDialog.setCancelable(true);
                }
            }
            catch (Exception e) {
            }

            // The payment response is detected by path substring; it ends the activity instead of
            // letting the page start normally.
            if (url.contains("/wallet/shmart-iframe-response")) {
                walletCallback(url);
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

        /**
         * Every link and redirect is loaded in this same view; returning true tells the WebView
         * the app has handled it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Origins match only when scheme and host are equal ignoring case and the ports are equal;
     * Uri.getPort gives -1 when no port is written, so a page with :443 and a base without a port
     * do not match. Null on either side returns false.
     */
    private boolean isSameOrigin(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(url);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getPort() == base.getPort();
    }

    /**
     * Reads only the first query parameter's value: for status=1&ref=9 the split on = gives
     * status, 1&ref, 9, and the part before & is 1, so payment becomes success; status=0 with no &
     * gives 0, so failed; a URL without ? leaves status null, also failed.
     */
    private void walletCallback(String url) {
        String status = null;
        if (url.contains("?") && url.contains("&")) {
            String[] array = url.split("\\?");
            String[] statusArray = array[1].split("=");
            status = statusArray[1].split("&")[0];

        } else if (url.contains("?") && !url.contains("&")) {
            String[] array = url.split("\\?");
            String[] statusArray = array[1].split("=");
            status = statusArray[1];
        }

        if (status != null && status.equalsIgnoreCase("1")) {
            WalletActivity.payment = "success";
        } else {
            WalletActivity.payment = "failed";
        }
        // Dismisses the dialog here too, since finish follows before onPageFinished would cancel
        // it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        finish();
    }
}
