package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.syberia.ExtraUtils.ForegroundTrackService;
import com.syberia.db.DatabaseCRUD;
import com.syberia.fragments.NotificationFragmentFromDB;
import com.syberia.utils.SessionManager;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Rules of help, notifications, web pages and app usage tracking: what a support query sends, what the help pages
 * do without a connection, which pages of a web page get the session and where back leads, when the affiliate shop
 * shows its voucher badge and lets the user go, how the notification inbox prunes, orders and routes its rows and
 * when the drawer shows their count, and which app switches the tracking service records and how many it keeps.
 */
public class HelpRulesTest extends AppTestBase {

    private static final String OFFLINE = "We couldn't find an active internet connection. Please try again.";

    /**
     * The subcategories follow the chosen category (a subcategory's categoryId is the category's place, counted from
     * 1), and the query sends the chosen names, the trimmed email, the user's name and number and the comments.
     */
    @Test
    public void queryNamesTheChosenCategoryAndSubcategoryAndTheTrimmedEmail() {
        signIn();
        SendQueryActivity query = Robolectric.buildActivity(SendQueryActivity.class).setup().get();
        waitForText(query, "Check-ins");
        // The first category lists only its own subcategory.
        waitForText(query, "Bill not approved");
        assertFalse(visibleTexts(query).contains("Voucher not received"));
        Spinner subcategories = query.findViewById(R.id.sq_sp_subcategory);
        assertEquals(1, subcategories.getAdapter().getCount());

        ((Spinner) query.findViewById(R.id.sq_sp_category)).setSelection(1);
        waitForText(query, "Voucher not received");
        assertEquals(1, subcategories.getAdapter().getCount());
        idleFor(100);

        ((EditText) query.findViewById(R.id.sq_et_email)).setText("  asha.v@mail.test ");
        ((EditText) query.findViewById(R.id.sq_et_comment)).setText("Voucher code missing");
        record();
        whenAnswered(() -> query.findViewById(R.id.sq_bt_sendButton).performClick(), Request.Method.POST, "/api/v1/p/queries");
        Map<String, String> sent = lastSentTo("/api/v1/p/queries");
        assertEquals("Redemptions", sent.get("categoryName"));
        assertEquals("Voucher not received", sent.get("subCategoryName"));
        assertEquals("asha.v@mail.test", sent.get("email"));
        assertEquals(SessionManager.getInstance(RuntimeEnvironment.getApplication()).getUserDetails().get(SessionManager.KEY_USERNAME),
                sent.get("fbName"));
        assertEquals("9810000501", sent.get("phoneNo"));
        assertEquals("Voucher code missing", sent.get("query"));
    }

    /**
     * Without a connection the help page, the query form and a web page load nothing and say so: the help page and
     * the query form with the snackbar, the web page with a toast; the query form sends nothing when tapped.
     */
    @Test
    public void withoutAConnectionHelpPagesLoadNothingAndSaySo() throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertNull(shadowOf((WebView) help.findViewById(R.id.webview_help)).getLastLoadedUrl());
        waitForText(help, OFFLINE);
        // Snackbars show one at a time: the help page's goes after its short time.
        idleFor(3000);

        SendQueryActivity query = Robolectric.buildActivity(SendQueryActivity.class).setup().get();
        waitForText(query, OFFLINE);
        ((EditText) query.findViewById(R.id.sq_et_email)).setText("asha.v@mail.test");
        ((EditText) query.findViewById(R.id.sq_et_comment)).setText("Voucher code missing");
        List<String> urls = new ArrayList<>();
        RequestQueue.RequestFinishedListener<Object> listener = request -> urls.add(request.getUrl());
        RequestQueue queue = CrownitApplication.getInstance().getRequestQueue();
        queue.addRequestFinishedListener(listener);
        try {
            query.findViewById(R.id.sq_bt_sendButton).performClick();
            // Long enough for a request, had one gone out, to reach the stand-in and be answered.
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) {
                idleFor(50);
                Thread.sleep(20);
            }
        } finally {
            queue.removeRequestFinishedListener(listener);
        }
        assertTrue(urls.isEmpty());
        assertFalse(dialogTexts().contains("Your query has been submitted successfully"));

        Intent page = new Intent(app, WebActionActivity.class).putExtra("action_content", "https://www.rewards.example/offers");
        WebActionActivity web = Robolectric.buildActivity(WebActionActivity.class, page).setup().get();
        assertNull(shadowOf((WebView) web.findViewById(R.id.webview_help)).getLastLoadedUrl());
        assertEquals("Sorry no internet connectivity", ShadowToast.getTextOfLatestToast());
        assertFalse(web.isFinishing());
    }

    /**
     * A web page keeps its links inside, shows no title that is an address, gives the session only to pages of the
     * same scheme, host (in any case) and port, and goes back through its own pages first; with nothing beneath it
     * back leads home, and a page without an address closes at once.
     */
    @Test
    public void webPageKeepsLinksInsideAndGivesTheSessionOnlyToItsOrigin() {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        String url = "https://www.rewards.example/offers";
        Intent open = new Intent(app, WebActionActivity.class).putExtra("action_content", url);
        WebActionActivity page = Robolectric.buildActivity(WebActionActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.webview_help);
        ShadowWebView shadow = shadowOf(web);
        WebViewClient client = shadow.getWebViewClient();

        shadow.getWebChromeClient().onReceivedTitle(web, "Weekend offers");
        shadow.getWebChromeClient().onReceivedTitle(web, "https://www.rewards.example/offers/2");
        assertTrue(visibleTexts(page).contains("Weekend offers"));
        assertFalse(visibleTexts(page).contains("https://www.rewards.example/offers/2"));

        // A tapped link opens in the page, not in the phone's browser.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://partner.example/deal"));
        assertEquals("https://partner.example/deal", shadow.getLastLoadedUrl());
        assertNull(nextStarted(page));

        String session = "javascript:setUserId('501','stand-in-session-501')";
        for (String other : new String[]{"http://www.rewards.example/offers", "https://www.rewards.example:8443/offers",
                "https://rewards.example/offers"}) {
            client.onPageFinished(web, other);
            assertEquals(other, "https://partner.example/deal", shadow.getLastLoadedUrl());
        }
        client.onPageFinished(web, "https://WWW.Rewards.Example/offers/2");
        assertEquals(session, shadow.getLastLoadedUrl());

        // Back goes to the page before while there is one.
        shadow.setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // Opened from a push with nothing beneath it, back leads home.
        shadow.setCanGoBack(false);
        shadowOf(page).setIsTaskRoot(true);
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // The screen-exit event and the screen itself each start home here (on a phone the second's CLEAR_TOP leaves
        // one); whatever starts is home.
        Intent started = nextStarted(page);
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        while ((started = nextStarted(page)) != null) {
            assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        }

        // Opened over another screen, back only closes it.
        WebActionActivity over = Robolectric.buildActivity(WebActionActivity.class, open).setup().get();
        shadowOf(over).setIsTaskRoot(false);
        over.onBackPressed();
        assertTrue(over.isFinishing());
        assertNull(nextStarted(over));

        WebActionActivity empty = Robolectric.buildActivity(WebActionActivity.class,
                new Intent(app, WebActionActivity.class).putExtra("action_content", "")).setup().get();
        assertTrue(empty.isFinishing());
    }

    /**
     * The affiliate shop shows its voucher badge only with a voucher id and a count other than "0"; its leave dialog
     * says what the server's pop-up says and Cancel keeps the shop; back stays in the shop while it has pages to go
     * back to, unless a page failed to load.
     */
    @Test
    public void affiliateShopShowsItsBadgeOnlyWithVouchersAndLetsGoAfterAPageError() {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        String url = "https://shop.example/deals?user_id=501&outlet_id=2104";
        Intent noId = new Intent(app, WebActionAffliateActivity.class).putExtra("action_content", url)
                .putExtra("affVoucherId", "null").putExtra("affVoucherCount", "3");
        WebActionAffliateActivity withoutId = Robolectric.buildActivity(WebActionAffliateActivity.class, noId).setup().get();
        assertEquals(View.GONE, withoutId.findViewById(R.id.rl_vouchers).getVisibility());
        Intent noCount = new Intent(app, WebActionAffliateActivity.class).putExtra("action_content", url)
                .putExtra("affVoucherId", "88").putExtra("affVoucherCount", "0");
        WebActionAffliateActivity withoutCount = Robolectric.buildActivity(WebActionAffliateActivity.class, noCount).setup().get();
        assertEquals(View.GONE, withoutCount.findViewById(R.id.rl_vouchers).getVisibility());

        Intent open = new Intent(app, WebActionAffliateActivity.class).putExtra("action_content", url)
                .putExtra("affVoucherId", "88").putExtra("affVoucherCount", "2")
                .putExtra("popUpData", "{\"title\":\"Leaving the shop?\",\"description\":\"Your cart stays for a day\","
                        + "\"negativeBtnText\":\"Stay\",\"positiveBtnText\":\"Leave\"}");
        WebActionAffliateActivity shop = Robolectric.buildActivity(WebActionAffliateActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.rl_vouchers).getVisibility());
        WebView web = shop.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        WebViewClient client = shadow.getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onPageStarted(web, url + "#top", null);
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("Leaving the shop?", ((TextView) leave.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Your cart stays for a day", ((TextView) leave.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("Leave", ((TextView) leave.findViewById(R.id.tv_exit)).getText().toString());
        leave.findViewById(R.id.tv_cancel).performClick();
        assertFalse(leave.isShowing());
        assertFalse(shop.isFinishing());

        // With a page to go back to, back goes there and the shop stays.
        shadow.setCanGoBack(true);
        shop.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(shop.isFinishing());
        // After a page failed to load (the web view tells its listener, the screen) back leaves the shop at once.
        shop.onPageError(-2, "net::ERR_NAME_NOT_RESOLVED", "https://shop.example/cart");
        shop.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(shop.isFinishing());
    }

    /**
     * The inbox's promotions drop rows stored more than 34 days ago, list the newest first, open a full-screen row
     * with its picture and actions, and route other rows by their key with their action; the drawer shows the count
     * the server gives, and no badge at 0.
     */
    @Test
    public void inboxPrunesOldRowsListsNewestFirstAndRoutesByKey() {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        DatabaseCRUD crud = new DatabaseCRUD(app);
        crud.insertNotification(daysAgo(40), "Old offer", "An offer of last season", "HOME", "", "", "", "", "");
        crud.insertNotification(daysAgo(33), "Your vouchers", "A movie voucher is waiting", "MY_VOUCHERS", "voucher", "", "", "", "");
        crud.insertNotification(daysAgo(30), "Big sale", "Up to 50% back this week", "FULL_SCREEN",
                "https://img.rewards.example/sale.png", "", "OUTLET_DETAILS", "2104", "extra-1");
        crud.insertNotification(daysAgo(0), "Weekend offers", "New offers near you", "WEB_VIEW",
                "https://www.rewards.example/offers?user={$user_id}", "", "", "", "");

        DisplayNotificationsActivity inbox = Robolectric.buildActivity(DisplayNotificationsActivity.class).setup().get();
        RecyclerView list = null;
        for (Fragment page : inbox.getSupportFragmentManager().getFragments()) {
            if (page instanceof NotificationFragmentFromDB) {
                list = page.getView().findViewById(R.id.n_lv_notificationsList);
            }
        }
        assertEquals(3, layOutList(list));
        assertEquals(3, new DatabaseCRUD(app).NotificationStoredList().size());
        assertTrue(textsOf(list.getChildAt(0)).contains("New offers near you"));
        assertTrue(textsOf(list.getChildAt(1)).contains("Up to 50% back this week"));

        list.getChildAt(1).performClick();
        Intent full = nextStarted(inbox);
        assertEquals(FullScreenActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("https://img.rewards.example/sale.png", full.getStringExtra("bgImageURL"));
        assertEquals("OUTLET_DETAILS", full.getStringExtra("FSactionType"));
        assertEquals("2104", full.getStringExtra("FSactionParam1"));
        assertEquals("extra-1", full.getStringExtra("FSactionParam2"));

        list.getChildAt(0).performClick();
        Intent web = nextStarted(inbox);
        assertEquals(WebActionActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.rewards.example/offers?user={$user_id}", web.getStringExtra("action_content"));

        list.getChildAt(2).performClick();
        Intent vouchers = nextStarted(inbox);
        assertEquals(MyvoucherAndCoupons_Activity.class.getName(), vouchers.getComponent().getClassName());
        assertEquals("voucher", vouchers.getStringExtra("tab"));

        // The drawer's badge: the count the home screen fetched (seed: 2), none at 0.
        SessionManager session = SessionManager.getInstance(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> session.getAppNotificationCount() == 2, 10000);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.LEFT, false);
        TextView badge = home.findViewById(R.id.notifications_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        // Its foot names the installed version (the manifest's).
        assertEquals("v - 1.0", ((TextView) home.findViewById(R.id.version)).getText().toString());
        drawer.closeDrawer(Gravity.LEFT, false);
        session.setAppNotificationCount(0);
        drawer.openDrawer(Gravity.LEFT, false);
        assertEquals(View.GONE, badge.getVisibility());
    }

    /**
     * The tracking service reads the usage events of one scan interval back at first and then only those since its
     * last scan; a switch between screens of the app in front is no new record, and only the latest 200 records are
     * kept.
     */
    @Test
    public void usageTrackingRecordsEachSwitchOnceAndKeepsTheLatest200() throws Exception {
        SessionManager session = signIn();
        Application app = RuntimeEnvironment.getApplication();
        // 200 records stored already: the oldest is of com.example.first.
        JSONArray stored = new JSONArray();
        for (int i = 0; i < 200; i++) {
            stored.put(new org.json.JSONObject().put("packageName", i == 0 ? "com.example.first" : "com.example.old")
                    .put("startTime", i).put("endTime", i + 1));
        }
        session.setAppUsageData(stored.toString());

        long now = System.currentTimeMillis();
        UsageStatsManager stats = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // Older than one scan interval: not read on the first scan.
        shadowOf(stats).addEvent("com.example.stale", now - 5 * 60 * 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(stats).addEvent("com.example.chat", now - 30000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Another screen of the same app.
        shadowOf(stats).addEvent("com.example.chat", now - 25000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(stats).addEvent("com.example.chat", now - 20000, UsageEvents.Event.MOVE_TO_BACKGROUND);
        shadowOf(stats).addEvent("com.example.maps", now - 20000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        ServiceController<ForegroundTrackService> tracker = Robolectric.buildService(ForegroundTrackService.class,
                new Intent(app, ForegroundTrackService.class)).create().startCommand(0, 1);
        idleFor(100);

        JSONArray usage = new JSONArray(session.getAppUsageData());
        assertEquals(200, usage.length());
        assertEquals("com.example.old", usage.getJSONObject(0).getString("packageName"));
        org.json.JSONObject chat = usage.getJSONObject(199);
        assertEquals("com.example.chat", chat.getString("packageName"));
        assertEquals(now - 30000, chat.getLong("startTime"));
        assertEquals(now - 20000, chat.getLong("endTime"));
        assertEquals("com.example.maps", session.getLastAppPackage());
        assertFalse(session.getAppUsageData().contains("com.example.stale"));

        // The next scan, a minute on, reads only what happened since the first.
        long lastScan = session.getLastAppDataSyncTime();
        shadowOf(stats).addEvent("com.example.music", lastScan, UsageEvents.Event.MOVE_TO_FOREGROUND);
        Thread.sleep(5);
        idleFor(60 * 1000);
        usage = new JSONArray(session.getAppUsageData());
        assertEquals(200, usage.length());
        assertEquals("com.example.maps", usage.getJSONObject(199).getString("packageName"));
        assertEquals(lastScan, usage.getJSONObject(199).getLong("endTime"));
        assertEquals("com.example.chat", usage.getJSONObject(198).getString("packageName"));
        assertEquals(1, Collections.frequency(packages(usage), "com.example.chat"));
        assertEquals(Collections.singletonList("com.example.chat"),
                packages(new JSONArray(session.getBackgroundAppUsageData())));
        tracker.destroy();
        assertFalse(session.isAppTrackServiceActive());
    }

    /** The apps of the records the tracking service stored. */
    private static List<String> packages(JSONArray stored) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < stored.length(); i++) {
            names.add(stored.getJSONObject(i).getString("packageName"));
        }
        return names;
    }

    /** A time the days ago, as the messaging services store it with a notification. */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return new SimpleDateFormat("dd-MMM-yyyy,kk:mm", Locale.getDefault()).format(day.getTime());
    }
}
