package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syberia.apis.RegistrationApis;
import com.syberia.helpers.ButtonIdDigestHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.NetworkHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.Urls;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Rules of the network layer and of the app's routing: what NetworkHelper sends (the session's Basic credentials, the
 * API version, the digest of what is sent), what it hands its callers for failed, odd, slow and cancelled answers and
 * how screens show them; the dialogs of a missing connection (ConnectionDetector, ConnectionErrorHelper); where
 * SendIntentHelper sends a screen key for the session it finds and in which form it hands ids on; and the manifest's
 * links that screens read.
 */
public class NetworkRulesTest extends AppTestBase {

    private static final String APOLOGY = "We apologise something went wrong. Please try again.";
    private static final String OFFLINE = "We couldn't find an active internet connection. Please try again.";

    private Recorder recorder;

    @After
    public void putBackTheSettings() {
        // The app's hosts go back to the backend stand-in, and the next test gets a connection detector of its own.
        System.setProperty("crownit.backend", backend().baseUrl());
        if (recorder != null) {
            recorder.stop();
        }
        resetConnectionDetector();
    }

    /**
     * Every request carries the session as Basic credentials (one line, else the HTTP stack refuses the header), the
     * API version, and a "session" digest: of the app's own address for a GET, of the params for a POST - in key
     * order, capitals first, as JSON text without backslashes and without picture captions. The terms check goes
     * without credentials.
     */
    @Test
    public void requestsCarryTheSessionsCredentialsAndADigestOfWhatTheySend() throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        recorder = new Recorder();
        System.setProperty("crownit.backend", recorder.base());
        List<String> answered = new ArrayList<>();

        Map<String, String> lookup = new HashMap<>();
        lookup.put("phoneNo", "9810000777");
        new RegistrationApis(lookup, new GetHeadersHelper(app).getApiHeaders()).execute(RegistrationApis.CHECK_REFFERER, answered::add);
        Map<String, String> referral = new HashMap<>();
        referral.put("referrerCode", "RV\\42");
        referral.put("phoneNo", "9810000777");
        referral.put("City", "Pune");
        referral.put("imageCaption", "bill");
        new RegistrationApis(referral, new GetHeadersHelper(app).getApiHeaders()).execute(RegistrationApis.VERIFY_REFFER, answered::add);
        Map<String, String> terms = new HashMap<>();
        terms.put("phone_no", "9810000777");
        new RegistrationApis(terms, new GetHeadersHelper(app).getApiHeaders()).execute(RegistrationApis.TERMS_CONDITIONS, answered::add);
        waitFor(() -> answered.size() == 3, 10000);

        String basic = "Basic " + Base64.getEncoder().encodeToString("501:stand-in-session-501".getBytes(StandardCharsets.UTF_8));
        ButtonIdDigestHelper digest = new ButtonIdDigestHelper();
        Seen get = recorder.at("/api/users/phone-no/9810000777");
        assertEquals(basic, get.header("Authorization"));
        assertEquals(String.valueOf(Urls.apiVersion), get.header("Api-Version"));
        assertEquals(digest.getSession("https://api.service.example/api/users/phone-no/9810000777"), get.header("session"));

        Seen post = recorder.at("/api/referrer");
        assertEquals(basic, post.header("Authorization"));
        assertEquals(digest.getSession("{\"City\":\"Pune\",\"phoneNo\":\"9810000777\",\"referrerCode\":\"RV42\"}"), post.header("session"));
        // The form itself sends the params as they are.
        assertEquals("RV\\42", post.form().get("referrerCode"));
        assertEquals("bill", post.form().get("imageCaption"));

        Seen termsCheck = recorder.at("/api/get/term-and-cond-status?phone_no=9810000777");
        assertNull(termsCheck.header("Authorization"));
        assertEquals(digest.getSession("{\"phone_no\":\"9810000777\"}"), termsCheck.header("session"));
    }

    /**
     * An answer reaches its caller as its text in the charset it names, except that a JSON request takes only JSON (a
     * page reaches it as null); a slow answer is waited for, not asked again; a cancelled request calls nobody. A
     * screen turns a failed request, a "null" and a web page alike into its apology.
     */
    @Test
    public void failedOddSlowAndCancelledAnswersReachTheCallerAsTheRulesSay() throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        recorder = new Recorder();
        // HashMap keeps null answers.
        Map<String, String> answers = new HashMap<>();
        for (String path : new String[]{"/rupee", "/slow"}) {
            new NetworkHelper().stringRequest("Rules " + path, Request.Method.GET, recorder.base() + path, new HashMap<String, String>(),
                    new GetHeadersHelper(app).getApiHeaders(), Request.Priority.HIGH, false, "rules", result -> answers.put(path, result));
        }
        JSONObject ride = new JSONObject().put("booking_id", "ride-77");
        new NetworkHelper().jsonObjectRequest(Request.Method.POST, recorder.base() + "/html", ride, Request.Priority.HIGH, false, "rules",
                result -> answers.put("json /html", result), new HashMap<String, String>());
        List<String> cancelled = new ArrayList<>();
        new NetworkHelper().stringRequest("Rules cancelled", Request.Method.GET, recorder.base() + "/ok", new HashMap<String, String>(),
                new GetHeadersHelper(app).getApiHeaders(), Request.Priority.HIGH, false, "rules-cancelled", cancelled::add);
        new NetworkHelper().cancelRequest("rules-cancelled");
        // The slow answer takes three seconds: Volley's own policy would give up after 2.5 s and ask again, the app's
        // waits 60 s for it.
        waitFor(() -> answers.size() == 3, 15000);

        assertEquals("₹ 250 back", answers.get("/rupee"));
        assertEquals(Recorder.OK, answers.get("/slow"));
        assertEquals(1, recorder.count("/slow"));
        assertTrue(answers.containsKey("json /html"));
        assertNull(answers.get("json /html"));
        idleFor(100);
        assertTrue(cancelled.isEmpty());

        // The hotel cities screen, reached by its key, with the app's hosts answered by the recorder.
        System.setProperty("crownit.backend", recorder.base());
        String[][] failures = {
                {"500", "application/json; charset=utf-8", "{\"responseCode\":0,\"errorMessage\":\"Internal error\"}"},
                {"200", "application/json; charset=utf-8", "null"},
                {"200", "text/html", Recorder.PAGE}};
        for (String[] failure : failures) {
            recorder.answer(Integer.parseInt(failure[0]), failure[1], failure[2]);
            Activity banner = Robolectric.buildActivity(Activity.class).setup().get();
            SendIntentHelper.getInstance().sendIntentTo(banner, SendIntentHelper.KEY_HOTEL_CITIES, new Bundle());
            freshSnackbarManager();
            HotelCityWiseListActivity cities = Robolectric.buildActivity(HotelCityWiseListActivity.class, nextStarted(banner)).setup().get();
            waitForSnackbar(cities, APOLOGY);
            assertTrue(failure[2], dialogTexts().contains("Hotels"));
        }
    }

    /**
     * Without a connection a screen says so and shows the no-connection dialog, which only its own buttons close and
     * which leaves the screen; a key that must fetch first (a cab outlet) offers to start the app again, while the
     * phone's back button only leaves.
     */
    @Test
    public void withoutAConnectionTheDialogsLeaveTheScreenOrStartAgain() {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        resetConnectionDetector();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            Activity banner = Robolectric.buildActivity(Activity.class).setup().get();
            SendIntentHelper.getInstance().sendIntentTo(banner, SendIntentHelper.KEY_HOTEL_CITIES, new Bundle());
            freshSnackbarManager();
            HotelCityWiseListActivity cities = Robolectric.buildActivity(HotelCityWiseListActivity.class, nextStarted(banner)).setup().get();
            waitForSnackbar(cities, OFFLINE);
            Dialog noConnection = ShadowDialog.getLatestDialog();
            assertTrue(dialogTexts().contains("Hotels"));
            assertFalse(shadowOf(noConnection).isCancelable());
            noConnection.findViewById(R.id.tv_tap_retry).performClick();
            assertTrue(cities.isFinishing());

            Bundle cab = new Bundle();
            cab.putString("action_content", "2104");
            Activity retried = Robolectric.buildActivity(Activity.class).setup().get();
            SendIntentHelper.getInstance().sendIntentTo(retried, SendIntentHelper.KEY_OLA_CAB, cab);
            idleFor(100);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_tap_retry).performClick();
            assertTrue(retried.isFinishing());
            assertEquals(SplashActivity.class.getName(), nextStarted(retried).getComponent().getClassName());

            Activity left = Robolectric.buildActivity(Activity.class).setup().get();
            SendIntentHelper.getInstance().sendIntentTo(left, SendIntentHelper.KEY_OLA_CAB, cab);
            idleFor(100);
            ShadowDialog.getLatestDialog().cancel();
            idleFor(100);
            assertTrue(left.isFinishing());
            assertNull(nextStarted(left));
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(online);
        }
    }

    /**
     * The keys whose place depends on the session: the user's activity and invite move with the prime tab (home page
     * 1/2, invite its own screen with prime) while the perk tab stays on the redeem page 2, alike from a push; the
     * sign-in key asks a guest to sign up and leaves a registered user on home.
     */
    @Test
    public void sessionStateDecidesWhereTabKeysAndTheSignInKeyGo() {
        SessionManager session = signIn();
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        SendIntentHelper router = SendIntentHelper.getInstance();
        for (boolean prime : new boolean[]{false, true}) {
            session.setPrimeTab(prime ? 1 : 0);
            String when = prime ? "with prime" : "without prime";
            router.sendIntentTo(card, SendIntentHelper.KEY_USER_ACTVITY, new Bundle());
            assertHome(when, prime ? 2 : 1, nextStarted(card));
            assertHome(when, prime ? 2 : 1, router.sendPushIntent(SendIntentHelper.KEY_USER_ACTVITY, card, new Bundle()));
            router.sendIntentTo(card, SendIntentHelper.KEY_PERK_TAB, new Bundle());
            assertHome(when, 2, nextStarted(card));
            assertHome(when, 2, router.sendPushIntent(SendIntentHelper.KEY_PERK_TAB, card, new Bundle()));
            Class<?> invite = prime ? InviteActivity.class : HomeActivity.class;
            router.sendIntentTo(card, SendIntentHelper.KEY_INVITE, new Bundle());
            assertEquals(when, invite.getName(), nextStarted(card).getComponent().getClassName());
            assertEquals(when, invite.getName(), router.sendPushIntent(SendIntentHelper.KEY_INVITE, card, new Bundle()).getComponent().getClassName());
        }
        session.setPrimeTab(0);

        router.sendIntentTo(card, SendIntentHelper.KEY_FBLOGIN, new Bundle());
        Intent signInKey = nextStarted(card);
        HomeActivity registered = Robolectric.buildActivity(HomeActivity.class, signInKey).setup().get();
        assertNull(nextStarted(registered));
        session.setUserAccountType(0);
        HomeActivity guest = Robolectric.buildActivity(HomeActivity.class, signInKey).setup().get();
        Intent signUp = nextStarted(guest);
        assertEquals(NewRegistartionDialogActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals(1, signUp.getIntExtra("From", 0));
    }

    /**
     * Ids reach the screens in the form they read them: a city's hotel list asks for that city, from a key as from a
     * push; a weekly rush type goes on as a number. Ids that are no number open nothing (or the lottery without a
     * type) and don't crash; unknown keys open the first home page with the bundle's extras but not its page.
     */
    @Test
    public void keysHandIdsInTheFormScreensReadAndUnknownKeysOpenHome() {
        signIn();
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        SendIntentHelper router = SendIntentHelper.getInstance();
        Bundle city = new Bundle();
        city.putString("action_content", "12");
        router.sendIntentTo(card, SendIntentHelper.KEY_CITY_HOTELS, city);
        assertEquals("12", cityAskedFor(nextStarted(card)));
        Bundle push = new Bundle();
        push.putString("action", "12");
        assertEquals("12", cityAskedFor(router.sendPushIntent(SendIntentHelper.KEY_CITY_HOTELS, card, push)));

        Bundle rush = new Bundle();
        rush.putString("action_content", "7");
        router.sendIntentTo(card, SendIntentHelper.KEY_LOTTERIES, rush);
        Intent lottery = nextStarted(card);
        assertEquals(LotteryActivity.class.getName(), lottery.getComponent().getClassName());
        assertEquals(7, lottery.getIntExtra("rush_type", 0));
        Bundle rushPush = new Bundle();
        rushPush.putString("action", "7");
        assertEquals(7, router.sendPushIntent(SendIntentHelper.KEY_LOTTERIES, card, rushPush).getIntExtra("rush_type", 0));
        rush.putString("action_content", "weekly");
        router.sendIntentTo(card, SendIntentHelper.KEY_LOTTERIES, rush);
        lottery = nextStarted(card);
        assertEquals(LotteryActivity.class.getName(), lottery.getComponent().getClassName());
        assertFalse(lottery.hasExtra("rush_type"));

        Bundle notANumber = new Bundle();
        notANumber.putString("action_content", "R-17");
        router.sendIntentTo(card, SendIntentHelper.KEY_REDEMPTION_DETAILS, notANumber);
        router.sendIntentTo(card, SendIntentHelper.KEY_OUTLET_DETAILS, notANumber);
        idleFor(100);
        assertNull(nextStarted(card));

        Bundle extras = new Bundle();
        extras.putInt("item", 3);
        extras.putString("promo", "SUMMER");
        router.sendIntentTo(card, "A_NEWER_SCREEN", extras);
        Intent home = nextStarted(card);
        assertHome("unknown key", 0, home);
        assertEquals("SUMMER", home.getStringExtra("promo"));
        router.sendIntentTo(card, SendIntentHelper.KEY_HOME_SCREEN, extras);
        assertHome("home key", 0, nextStarted(card));
        assertHome("unknown push", 0, router.sendPushIntent("A_NEWER_SCREEN", card, extras));
    }

    /**
     * The links of the manifest open the screens that read them, and each screen takes its part of the link: the
     * winners of draw 42, the check-in tutorial, the weekly rush of type 3; the rush tutorial's link opens its screen.
     */
    @Test
    public void manifestLinksOpenTheScreensThatReadThem() {
        SessionManager session = signIn();
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        Intent winners = new Intent(Intent.ACTION_VIEW, Uri.parse("http://prizely.example/winners/42"));
        assertEquals(LotteryHistoryActivity.class.getName(), packages.resolveActivity(winners, 0).activityInfo.name);
        requestOf(() -> Robolectric.buildActivity(LotteryHistoryActivity.class, winners).setup(), "/api/lotteries/42/winners?");

        Intent tutorial = new Intent(Intent.ACTION_VIEW, Uri.parse("http://prizely.example/checkin-tutorial"));
        assertEquals(TutorialDirectActivity.class.getName(), packages.resolveActivity(tutorial, 0).activityInfo.name);
        requestOf(() -> Robolectric.buildActivity(TutorialDirectActivity.class, tutorial).setup(), "tutorial_type=tutorial1");
        Intent rushTutorial = new Intent(Intent.ACTION_VIEW, Uri.parse("http://prizely.example/rush-tutorial"));
        assertEquals(TutorialDirectActivity.class.getName(), packages.resolveActivity(rushTutorial, 0).activityInfo.name);

        // The weekly rush screen takes the rush type of its link only when the draw offers a choice of rushes: it asks
        // for rush 3, not the toggle's default 5.
        Intent rush = new Intent(Intent.ACTION_VIEW, Uri.parse("http://prizely.example/weekly-rush/3"));
        assertEquals(LotteryActivity.class.getName(), packages.resolveActivity(rush, 0).activityInfo.name);
        session.setLotteryHomeDetails(new com.google.gson.Gson().fromJson("{\"toggleDetails\": {\"showToggle\": 1, \"onValue\": 3, "
                + "\"offValue\": 5, \"defaultValue\": 5}}", com.syberia.models.TableLotteryHome.class));
        requestOf(() -> Robolectric.buildActivity(LotteryActivity.class, rush).setup(), "/api/lotteries?lotteryStatus=0&rush_type=3");
    }

    /**
     * The material library keeps one snackbar manager for the process, which shows a snackbar only once the one before
     * it has gone; one left from an earlier test's screen would hold this test's back. A fresh manager starts clean.
     */
    private static void freshSnackbarManager() {
        try {
            Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits up to 10 s for the snackbar's text, moving the clock on meanwhile (a snackbar shows after the one before
     * it has gone).
     */
    private static void waitForSnackbar(Activity activity, String text) {
        try {
            waitFor(() -> {
                idleFor(100);
                return visibleTexts(activity).contains(text);
            }, 10000);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; the screen shows " + visibleTexts(activity));
        }
    }

    private static void assertHome(String when, int page, Intent intent) {
        assertEquals(when, HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(when, page, intent.getIntExtra("item", -1));
    }

    /**
     * Opens the hotel list with the intent and returns the city whose hotels it asks the backend for.
     */
    private static String cityAskedFor(Intent intent) {
        Request<?> request = requestOf(() -> Robolectric.buildActivity(HotelsCitySpecificListActivity.class, intent).setup(),
                "/hotels/availablity");
        try {
            return form(new String(request.getBody(), StandardCharsets.UTF_8)).get("cityId");
        } catch (AuthFailureError e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the action and waits up to 10 s until a request of the app whose address contains the text has finished;
     * returns that request.
     */
    private static Request<?> requestOf(Runnable action, String part) {
        List<Request<?>> seen = Collections.synchronizedList(new ArrayList<Request<?>>());
        List<String> others = Collections.synchronizedList(new ArrayList<String>());
        RequestQueue.RequestFinishedListener<Object> listener = request -> {
            others.add(request.getUrl());
            if (request.getUrl().contains(part)) {
                seen.add(request);
            }
        };
        RequestQueue queue = CrownitApplication.getInstance().getRequestQueue();
        queue.addRequestFinishedListener(listener);
        try {
            action.run();
            waitFor(() -> !seen.isEmpty(), 10000);
            return seen.get(0);
        } catch (AssertionError e) {
            throw new AssertionError("no request with " + part + " among " + others);
        } finally {
            queue.removeRequestFinishedListener(listener);
        }
    }

    /**
     * ConnectionDetector keeps the context of its first caller; a fresh one asks this test's device.
     */
    private static void resetConnectionDetector() {
        try {
            Field instance = ConnectionDetector.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return fields;
    }

    /**
     * One request as it reached the recorder.
     */
    private static final class Seen {
        final String method;
        final String uri;
        final Headers headers;
        final String body;

        Seen(HttpExchange exchange, String body) {
            method = exchange.getRequestMethod();
            uri = exchange.getRequestURI().toString();
            headers = exchange.getRequestHeaders();
            this.body = body;
        }

        /** The header's first value (the names ignore case), or null. */
        String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        Map<String, String> form() {
            return NetworkRulesTest.form(body);
        }
    }

    /**
     * This test's own small HTTP server on the loopback address: it keeps every request and answers by path - "/ok"
     * JSON, "/html" a web page, "/rupee" UTF-8 text, "/slow" JSON after three seconds; every other path (the app's
     * own, when the crownit.backend setting points here) gets the answer last set with {@link #answer}.
     */
    private static final class Recorder {
        static final String OK = "{\"responseCode\":1}";
        static final String PAGE = "<html><body>Bad gateway</body></html>";

        private final List<Seen> seen = Collections.synchronizedList(new ArrayList<Seen>());
        private final ExecutorService threads = Executors.newCachedThreadPool();
        private final HttpServer server;
        private volatile int status = 500;
        private volatile String type = "application/json; charset=utf-8";
        private volatile String body = "{\"responseCode\":0}";

        Recorder() throws IOException {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", this::handle);
            server.setExecutor(threads);
            server.start();
        }

        String base() {
            return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
        }

        void answer(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        /** The first request whose path (and query) is the given one. */
        Seen at(String uri) {
            synchronized (seen) {
                for (Seen s : seen) {
                    if (s.uri.equals(uri)) {
                        return s;
                    }
                }
            }
            throw new AssertionError("no request for " + uri + " among " + uris());
        }

        int count(String uri) {
            int n = 0;
            synchronized (seen) {
                for (Seen s : seen) {
                    n += s.uri.equals(uri) ? 1 : 0;
                }
            }
            return n;
        }

        private List<String> uris() {
            List<String> all = new ArrayList<>();
            synchronized (seen) {
                for (Seen s : seen) {
                    all.add(s.method + " " + s.uri);
                }
            }
            return all;
        }

        void stop() {
            server.stop(0);
            threads.shutdownNow();
        }

        private void handle(HttpExchange exchange) throws IOException {
            try {
                seen.add(new Seen(exchange, new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
                String path = exchange.getRequestURI().getPath();
                switch (path) {
                    case "/ok":
                        send(exchange, 200, "application/json; charset=utf-8", OK);
                        break;
                    case "/html":
                        send(exchange, 200, "text/html", PAGE);
                        break;
                    case "/rupee":
                        send(exchange, 200, "text/plain; charset=utf-8", "₹ 250 back");
                        break;
                    case "/slow":
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            return;
                        }
                        send(exchange, 200, "application/json; charset=utf-8", OK);
                        break;
                    default:
                        send(exchange, status, type, body);
                }
            } finally {
                exchange.close();
            }
        }

        private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
        }

        private static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
