/*
 * Dialog that hosts a login page in a WebView and captures the access token from its redirect. The
 * client sees each page start; when the URL contains "access_token", getTokenFromUrl takes the
 * value out, saves it in SessionManager with a "Bearer " prefix, calls updateUI on the owning
 * OLAHomeActivity and closes the dialog. The close icon dismisses the dialog without saving a
 * token. It must be built with an OLAHomeActivity as its context.
 */
package com.syberia.crownit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.syberia.utils.SessionManager;
import com.syberia.utils.Urls;

public class OLALoginDialog extends Dialog {

    /**
     * Alias for this dialog, used by the inner listener and by getTokenFromUrl to dismiss it.
     */
    private OLALoginDialog instance = this;

    private OLAHomeActivity activity;
    private WebView wv_login;
    private ProgressBar progressBar;
    private ImageView iv_close;

    private SessionManager sessionManager;


    public OLALoginDialog(Context context) {
        super(context, R.style.DialogSlideAnimOla);
        // Any other kind of context makes this cast throw a ClassCastException during
        // construction.
        activity = (OLAHomeActivity) context;
        sessionManager = SessionManager.getInstance(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_ola);

        progressBar = (ProgressBar) findViewById(R.id.pb_loading_web);

        iv_close = findViewById(R.id.iv_close);
        wv_login = (WebView) findViewById(R.id.wv_login);
        wv_login.getSettings().setLoadWithOverviewMode(true);
        // Scripts are turned on, so pages loaded here can run JavaScript.
        wv_login.getSettings().setJavaScriptEnabled(true);
        wv_login.setWebViewClient(new myWebClient());

        wv_login.loadUrl(Urls.olaLoginURL);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OLALoginDialog.this.instance.dismiss();
            }
        });


    }


    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            // The token is caught as soon as the redirect starts loading, so that page never needs
            // to finish; the spinner shown above is then removed when the dialog closes.
            if (url.contains("access_token")) {
                getTokenFromUrl(url);
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, and returning true stops the system from
            // opening it anywhere else, so every redirect passes through onPageStarted.
            view.loadUrl(url);
            return true;
        }


    }


    private void getTokenFromUrl(String url) {
        if (url != null) {
            // Cuts from "access_token=" up to the next "&" after it, or to the end of the URL.
            // For "...#access_token=abc&expires_in=3600", this gives
            // "access_token=abc", then "abc".
            int tokenStart = url.indexOf("access_token=");
            int tokenEnd = url.indexOf("&", tokenStart);
            if (tokenEnd < 0) {
                tokenEnd = url.length();
            }
            String access_token = url.substring(tokenStart, tokenEnd);
            // Cuts after the first "=", so "access_token=abc" gives "abc", which is saved as
            // "Bearer abc".
            String accesstoken1 = access_token.substring(access_token.indexOf("=") + 1, access_token.length());
            sessionManager.setOLAAccessToken("Bearer " + accesstoken1);
            try {
                // Failures in updateUI are ignored, so the dialog still closes after the token is
                // saved.
                activity.updateUI();
            }catch (Exception mm){}

            instance.dismiss();

        }
    }
}
