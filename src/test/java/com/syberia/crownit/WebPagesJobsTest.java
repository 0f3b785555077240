package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.syberia.helpers.SendIntentHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The app's web pages: the page a screen key opens, the survey browser and the affiliate shop pages.
 */
public class WebPagesJobsTest extends AppTestBase {

    /**
     * WEB_VIEW (a push or the server's next screen) opens the page with the user's id in it; the page's title is the
     * screen's title, only pages of the same site get the session, and the page can close the screen.
     */
    @Test
    public void webViewKeyOpensThePageAndHandsTheSessionOnlyToItsOwnSite() {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("action_content", "https://www.rewards.example/offers?user={$user_id}");
        new SendIntentHelper().sendIntentTo(app, SendIntentHelper.KEY_WEB_VIEW, bundle);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActionActivity.class.getName(), started.getComponent().getClassName());

        WebActionActivity page = Robolectric.buildActivity(WebActionActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.webview_help);
        ShadowWebView shadow = shadowOf(web);
        String url = "https://www.rewards.example/offers?user=501";
        assertEquals(url, shadow.getLastLoadedUrl());

        shadow.getWebChromeClient().onReceivedTitle(web, "Weekend offers");
        assertTrue(visibleTexts(page).contains("Weekend offers"));
        shadow.getWebViewClient().onPageFinished(web, url);
        String session = "javascript:setUserId('501','stand-in-session-501')";
        assertEquals(session, shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageFinished(web, "https://ads.example/banner");
        assertEquals(session, shadow.getLastLoadedUrl());

        ((WebActionActivity.WebViewJavaScriptInterface) shadow.getJavascriptInterface("app")).onBackPressed();
        assertTrue(page.isFinishing());
    }
}
