package com.syberia.crownit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.utils.ConnectionDetector;

/**
 * Shows a web page of the app's servers or partners inside the app: know-more and terms pages,
 * surveys, promotions. The page comes in the "action_content" extra; a "{$user_id}" in it is
 * replaced with the user's id, and pages of the same site get the user id and session through
 * their setUserId script and can hand data to the app and close the screen through the "app"
 * script interface.
 */
public class WebActionActivity extends BaseActivity {

    protected WebView webview_help;
    protected ProgressBar progressBar;
    protected String url;
    // The page shown, read by the "app" script interface off the UI thread.
    private volatile String shownUrl;
    private CrownitTextView toolbar_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_action);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);

        webview_help = (WebView) findViewById(R.id.webview_help);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_help);

        url = getPageUrl();
        if (url != null && keyUserId != null) {
            url = url.replace("{$user_id}", keyUserId);
        }
        if (url == null || url.isEmpty()) {
            finish();
            return;
        }

        if (ConnectionDetector.getInstance(getApplicationContext()).isConnectingToInternet()) {
            WebSettings settings = webview_help.getSettings();
            settings.setJavaScriptEnabled(true);
            setUpWebSettings(settings);
            webview_help.setWebViewClient(new myWebClient());
            webview_help.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (title != null && !title.startsWith("http")) {
                        toolbar_title.setText(title);
                    }
                }
            });
            webview_help.addJavascriptInterface(new WebViewJavaScriptInterface(this), "app");
            shownUrl = url;
            loadPage();
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Sorry no internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The page to show; screens that always show the same page give it here.
     */
    protected String getPageUrl() {
        return getIntent().getStringExtra("action_content");
    }

    /**
     * Extra settings for pages that need them (games need DOM storage).
     */
    protected void setUpWebSettings(WebSettings settings) {
    }

    protected void loadPage() {
        webview_help.loadUrl(url);
    }

    /**
     * Called when a page starts loading; true when the screen handled the address itself.
     */
    protected boolean onPageAddress(String pageUrl) {
        return false;
    }

    public class WebViewJavaScriptInterface {

        private Context context;

        public WebViewJavaScriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Called from the page's JavaScript to close the screen; pages of other sites are ignored.
         */
        @JavascriptInterface
        public void onBackPressed() {
            if (!isSameOrigin(shownUrl)) {
                return;
            }
            ((Activity) context).finish();
        }

        /**
         * Called from the page's JavaScript to hand its data to the app, then close the screen: the
         * terms page sends "close", on which registration goes on (TermsConditions). Pages of other
         * sites are ignored.
         */
        @JavascriptInterface
        public void receiveData(String json) {
            if (!isSameOrigin(shownUrl)) {
                return;
            }
            sessionManager.setWebViewReceiveData(json);
            ((Activity) context).finish();
        }
    }

    public class myWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
            shownUrl = pageUrl;
            if (!onPageAddress(pageUrl)) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, pageUrl, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String pageUrl) {
            super.onPageFinished(view, pageUrl);
            progressBar.setVisibility(View.GONE);
            if (isSameOrigin(pageUrl)) {
                webview_help.loadUrl("javascript:setUserId('" + keyUserId + "','" + keySessionID + "')");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
            view.loadUrl(pageUrl);
            return true;
        }
    }

    /**
     * True for pages of the site the screen was opened on: only those get the session and the
     * "app" script interface.
     */
    protected boolean isSameOrigin(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(url);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getPort() == base.getPort();
    }

    @Override
    public void onBackPressed() {
        if (webview_help != null && webview_help.canGoBack()) {
            webview_help.goBack();
            return;
        }
        // Opened from a push or a link with nothing beneath it, the exit event leads home instead of out.
        LocalyticsHelper.postScreenExitEvent("Web View", this);
        finish();
    }

    @Override
    public void onPause() {
        if (webview_help != null) {
            webview_help.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webview_help != null) {
            webview_help.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (webview_help != null) {
            webview_help.destroy();
        }
        super.onDestroy();
    }
}
