/*
 * Shows the support web page in a WebView and lets the page talk to the app. When online, onCreate
 * appends the user id to the support URL and loads it with JavaScript and DOM storage on. It also
 * exposes an object named "app" whose onBackPressed closes the screen. myWebClient keeps every
 * link inside the WebView. Once a page on the support origin finishes loading, it calls that
 * page's setUserId with the session keys.
 */
package com.syberia.crownit;

import android.app.Activity;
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
import android.widget.RelativeLayout;

import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.Urls;

public class HelpActivity extends BaseActivity {

    private static final String TAG = HelpActivity.class.getSimpleName();
    private SessionManager sessionManager;
    private WebView webview_help;

    /**
     * These static accessors let the inner client reach the activity's views.
     */
    public static WebView getWebViewHelp(HelpActivity helpActivity) {
        return helpActivity.webview_help;
    }

    private ProgressBar progressBar;

    public static ProgressBar getProgressBar(HelpActivity helpActivity) {
        return helpActivity.progressBar;
    }

    private RelativeLayout rl_main_help;
    private String URL = Urls.QUERY_SUPPORT_URL;

    /**
     * Compares scheme, host and port with the support URL, ignoring case for scheme and host; null
     * gives false. Uri reports port -1 when none is written, so an address without a port matches
     * only while the support URL also has none.
     */
    private static boolean isSupportPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri support = Uri.parse(Urls.QUERY_SUPPORT_URL);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(support.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(support.getHost())
                && page.getPort() == support.getPort();
    }

    @Override
    public void onBackPressed() {
        // super runs first, then the exit event, then finish.
        super.onBackPressed();

        LocalyticsHelper.postScreenExitEvent("Help", this);

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);


        sessionManager = SessionManager.getInstance(HelpActivity.this);
        rl_main_help = (RelativeLayout) findViewById(R.id.rl_main_help);
        CrashlyticsHelper.afterRegister();
        webview_help = (WebView) findViewById(R.id.webview_help);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_help);
        if (ConnectionDetector.getInstance(HelpActivity.this).isConnectingToInternet()) {

            webview_help.getSettings().setJavaScriptEnabled(true);
            webview_help.setWebViewClient(new myWebClient());
            if (sessionManager.getUserId() != null) {
                // Example: user id 57 turns the URL into the support URL followed by
                // "?user_id=57".
                URL = URL + "?user_id=" + sessionManager.getUserId();
            }

            webview_help.loadUrl(URL);
            webview_help.getSettings().setJavaScriptEnabled(true);
            webview_help.getSettings().setDomStorageEnabled(true);
            try {
                webview_help.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Registered after loadUrl is called. Page script reaches it under the name "app".
            webview_help.addJavascriptInterface(new WebViewJavaScriptInterface(HelpActivity.this), "app");

        } else {
            // When offline, nothing is loaded, but the help event below is still posted.
            new SnackbarHelper(rl_main_help, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
        LocalyticsHelper.postHelpEvent(HelpActivity.this);

    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hidden on every finished page, including pages reached through links.
            getProgressBar(HelpActivity.this).setVisibility(View.GONE);

            // The setUserId call is made only for pages on the support origin, so pages on other
            // hosts opened from links do not get it.
            if (isSupportPage(url)) {
                // The two session values are placed inside single quotes in the script text.
                String javaScriptMethodCall = "javascript:setUserId('" + keyUserId + "','" + keySessionID + "')";
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(javaScriptMethodCall);
                getWebViewHelp(HelpActivity.this).loadUrl(stringBuilder.toString());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Every link, whatever its host, opens in this WebView. Returning true stops the
            // system from handling it.
            view.loadUrl(url);
            return true;
        }
    }

    public class WebViewJavaScriptInterface {

        private Context context;

        /*
         * Keeps the hosting activity so the page can close it
         */
        public WebViewJavaScriptInterface(Context context) {
            // Passed in from onCreate. It must be an Activity, because onBackPressed casts it to
            // one.
            this.context = context;
        }

        /*
         * Called from the page's JavaScript to close the help screen.
         */
        @JavascriptInterface
        public void onBackPressed() {
            ((Activity) context).finish();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
