package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.fragments.BrowserFragment;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

/**
 * The app's web pages: the page a screen key opens, the survey browser and the affiliate shop pages.
 */
public class WebPagesJobsTest extends AppTestBase {

    /**
     * WEB_VIEW (a push or the server's next screen) opens the page with the user's id in it; the page's title is the
     * screen's title, and only pages of the same site get the session and can hand data to the app or close the screen.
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

        // A page of another site reached through a link can neither hand data to the app nor close the screen.
        WebActionActivity.WebViewJavaScriptInterface script = (WebActionActivity.WebViewJavaScriptInterface) shadow.getJavascriptInterface("app");
        shadow.getWebViewClient().onPageStarted(web, "https://ads.example/banner", null);
        script.receiveData("close");
        script.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals("", SessionManager.getInstance(app).getWebViewReceiveData());
        shadow.getWebViewClient().onPageStarted(web, url, null);
        script.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /**
     * An affiliate shop's outlet page opens the shop inside the app with the user and the outlet in the address and
     * the shop's vouchers in the toolbar, which show their codes; coming back to the shop's first page asks whether to
     * leave.
     */
    @Test
    public void affiliateShopOpensInsideTheAppAndAsksBeforeLeaving() {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        Activity push = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("action_content", "2104");
        new SendIntentHelper().sendIntentTo(push, SendIntentHelper.KEY_OUTLET_DETAILS, bundle);
        Intent[] outlet = new Intent[1];
        waitFor(() -> (outlet[0] = nextStarted(push)) != null, 10000);
        assertEquals(NewOutletDetailActivity.class.getName(), outlet[0].getComponent().getClassName());
        NewOutletDetailActivity detail = Robolectric.buildActivity(NewOutletDetailActivity.class, outlet[0]).setup().get();
        waitFor(() -> visibleTexts(detail).contains("Shop now"), 10000);

        detail.findViewById(R.id.od_ib_checkin).performClick();
        Intent shop = nextStarted(detail);
        assertEquals(WebActionAffliateActivity.class.getName(), shop.getComponent().getClassName());
        String url = "https://shop.example/deals?user_id=501&outlet_id=2104";
        assertEquals(url, shop.getStringExtra("action_content"));
        WebActionAffliateActivity page = Robolectric.buildActivity(WebActionAffliateActivity.class, shop).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_vouchers_count)).getText().toString());
        assertTrue(page.findViewById(R.id.rl_vouchers).isShown());
        page.findViewById(R.id.rl_vouchers).performClick();
        waitFor(() -> dialogTexts().contains("Use ShopKart vouchers to pay for your shopping"), 10000);
        RecyclerView codes = ShadowDialog.getLatestDialog().findViewById(R.id.rv_used__list);
        layOutList(codes);
        assertTrue(textsOf(codes).containsAll(Arrays.asList("ShopKart Voucher worth Rs 250", "ShopKart Voucher worth Rs 500")));
        assertFalse(textsOf(codes).contains("SHOPKART-250"));
        // A code shown has its copy button, which says what it does.
        codes.getChildAt(0).findViewById(R.id.tv_show_voucher_code).performClick();
        waitFor(() -> {
            layOutList(codes);
            return textsOf(codes).stream().anyMatch(t -> t.startsWith("SHOPKART-"));
        }, 10000);
        assertTrue(textsOf(codes).toString(), textsOf(codes).contains("Copy"));
        ShadowDialog.getLatestDialog().dismiss();

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onPageStarted(web, "https://shop.example/cart", null);
        assertFalse(page.isFinishing());
        client.onPageStarted(web, url + "&from=cart", null);
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("OK", ((TextView) leave.findViewById(R.id.tv_exit)).getText().toString());
        leave.findViewById(R.id.tv_exit).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * The shop's voucher list closed with Back stays closed: coming back to the shop (after another app) does not
     * open it again.
     */
    @Test
    public void voucherListClosedWithBackStaysClosedWhenTheShopComesBack() {
        signIn();
        NewOutletDetailActivity detail = CheckinJobsTest.openOutlet("2104", "Shop now");
        detail.findViewById(R.id.od_ib_checkin).performClick();
        ActivityController<WebActionAffliateActivity> shop = Robolectric.buildActivity(WebActionAffliateActivity.class, nextStarted(detail)).setup();
        shop.get().findViewById(R.id.rl_vouchers).performClick();
        waitFor(() -> dialogTexts().contains("Use ShopKart vouchers to pay for your shopping"), 10000);
        Dialog vouchers = ShadowDialog.getLatestDialog();
        vouchers.onBackPressed();
        idleFor(1000);
        assertFalse(vouchers.isShowing());

        shop.pause().stop().restart().start().resume();
        idleFor(1000);
        assertFalse("the voucher list closed with Back came back with the shop", vouchers.isShowing());
    }

    /**
     * BROWSER (a survey link from a push or a card) opens the survey in the phone's browser with the user's id in it.
     */
    @Test
    public void browserKeyOpensTheSurveyInThePhonesBrowserWithTheUser() {
        signIn();
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("action_content", "https://survey.rewards.example/s/42?uid={$user_id}");
        new SendIntentHelper().sendIntentTo(card, SendIntentHelper.KEY_BROWSER, bundle);
        Intent browser = nextStarted(card);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://survey.rewards.example/s/42?uid=501", browser.getDataString());
    }

    /** A file link tapped in the in-app browser is downloaded to the phone's Downloads, once the app may read its photos. */
    @Test
    public void fileLinkTappedInTheBrowserIsDownloaded() {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BrowserFragment browser = new BrowserFragment();
        Bundle args = new Bundle();
        args.putString("lastUrl", "https://www.rewards.example/offers");
        browser.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, browser).commitNow();
        WebView web = browser.getView().findViewById(R.id.wvContent);
        DownloadListener download = shadowOf(web).getDownloadListener();
        assertNotNull("the page's downloads go nowhere", download);

        download.onDownloadStart("https://www.rewards.example/files/bill.pdf", "Mozilla/5.0", "attachment; filename=bill.pdf", "application/pdf", 2048);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals("https://www.rewards.example/files/bill.pdf", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().toString(), shadowOf(request).getDestination().toString().endsWith("/Download/bill.pdf"));
    }
}
