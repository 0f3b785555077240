package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syberia.fragments.NotificationFragmentFromServer;
import com.syberia.models.TableSearchLocations;
import com.syberia.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The jobs of the app's start, from the launcher icon against the backend stand-in: registration with phone number
 * and OTP, the choice of the city, and the home screen with its pages and drawer.
 */
public class RegistrationJobsTest extends AppTestBase {

    @Before
    public void installApp() throws Exception {
        StartApp.installAndStartProcess();
    }

    /** Registers from the launcher icon with phone 9810000501 and the right OTP, and opens the city list that follows. */
    private static CityListActivity cityListAfterOtp() throws Exception {
        UserRegistrationNewFlowActivity registration = (UserRegistrationNewFlowActivity) StartApp.open(
                StartApp.nextScreen(StartApp.launchFromIcon()));
        StartApp.submitPhone(registration, "9810000501");
        StartApp.enterOtp(registration, "4321");
        return (CityListActivity) StartApp.open(StartApp.nextScreen(registration));
    }

    @Test
    public void registrationWithPhoneAndOtp() throws Exception {
        // The user hid their visits on an earlier install: the sign-in keeps them hidden.
        call("PUT", "/api/v1/p/users/501/settings", "showCheckinDatetime=0");
        // The number's terms are to be agreed on the terms page first.
        backend().set("replies/terms", "{\"responseCode\": 1, \"errorMessage\": \"\", \"status\": true, \"showTerms\": false,"
                + " \"deepLink\": {\"actionType\": \"webview\", \"actionContent\": \"{base}/terms\"}}");
        ActivityController<UserRegistrationNewFlowActivity> controller = Robolectric.buildActivity(
                UserRegistrationNewFlowActivity.class, StartApp.nextScreen(StartApp.launchFromIcon())).setup();
        UserRegistrationNewFlowActivity registration = controller.get();
        idleFor(1500);
        ((EditText) registration.findViewById(R.id.et_pnr_phone_num)).setText("9810000501");
        registration.findViewById(R.id.tv_submit_btn_new).performClick();
        WebActionActivity terms = (WebActionActivity) StartApp.open(StartApp.nextScreen(registration));
        controller.pause().stop();
        // The page hands "close" on as it closes; back on registration, sign-up goes on to the OTP, first explaining
        // the phone permission.
        ((WebActionActivity.WebViewJavaScriptInterface) shadowOf((WebView) terms.findViewById(R.id.webview_help))
                .getJavascriptInterface("app")).receiveData("close");
        controller.restart().resume();
        Dialog permission = ShadowDialog.getLatestDialog();
        assertTrue(permission != null && permission.isShowing() && permission.findViewById(R.id.tv_take_permission) != null);
        permission.findViewById(R.id.tv_take_permission).performClick();

        // A wrong OTP: the stand-in's error shows and the screen stays.
        StartApp.enterOtp(registration, "1111");
        TextView error = registration.findViewById(R.id.tv_loginError);
        waitFor(() -> "The OTP you entered is incorrect".contentEquals(error.getText()), 10000);
        idleFor(1500);
        assertNull(nextStarted(registration));
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(session.isOtpVerify());

        StartApp.enterOtp(registration, "4321");
        Intent next = StartApp.nextScreen(registration);
        assertEquals(CityListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(session.isOtpVerify());
        assertEquals("501", session.getUserId());
        assertEquals("stand-in-session-501", session.getSessionId());
        assertEquals("9810000501", session.getUserPhoneNo());
        assertTrue(session.getHideMyVisit());
    }

    @Test
    public void deviceRegisteredOnTheFirstStartIsNotRegisteredAgainOnTheNext() throws Exception {
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        record();
        SplashActivity first = StartApp.launchFromIcon();
        waitFor(() -> {
            StartApp.runDevice(first);
            idleFor(100);
            return "9101".equals(session.getRegistrationStatusId());
        }, 15000);
        // It goes with the app's version (the manifest's versionCode).
        assertEquals("1", sentTo("/api/devices").get(0).get("appVerCode"));

        SplashActivity second = StartApp.launchFromIcon();
        StartApp.nextScreen(second);
        StartApp.runDevice(second);
        assertEquals(1, sentTo("/api/devices").size());
    }

    @Test
    public void cityChoiceShowsOnHome() throws Exception {
        CityListActivity cities = cityListAfterOtp();

        ListView list = StartApp.cityList(cities);
        assertEquals("Mumbai", ((TableSearchLocations) list.getItemAtPosition(2)).getName());
        list.performItemClick(null, 2, 2);
        HomeActivity home = (HomeActivity) StartApp.open(StartApp.nextScreen(cities));

        SessionManager session = SessionManager.getInstance(home);
        assertEquals("Mumbai", session.getUserCurrentCity());
        assertEquals("6", session.getUserCityId());
        assertTrue(session.getCitySetByuser());
        // The location the outlet lists are asked for is now the city's.
        HashMap<String, String> location = session.getCurrentLocation();
        assertEquals("Mumbai", location.get(SessionManager.KEY_USER_CURRENT_LOCATION));
        assertEquals("19.075984", location.get(SessionManager.KEY_USER_CURRENT_LOCATION_LATITUDE));
        assertEquals("72.877656", location.get(SessionManager.KEY_USER_CURRENT_LOCATION_LONGITUDE));
        // The lists still follow the phone where it can be located, as after any other city choice.
        assertTrue(session.getLocationMode());
        assertTrue(visibleTexts(home).contains("Mumbai"));
    }

    @Test
    public void cityNoLongerServedIsRefusedAndTheListStays() throws Exception {
        CityListActivity cities = cityListAfterOtp();
        ListView list = StartApp.cityList(cities);

        // The server stops serving Mumbai while the listed cities are kept.
        com.google.gson.JsonArray served = StartApp.seed().getAsJsonArray("cities");
        served.remove(2);
        backend().set("cities", served.toString());
        assertEquals("Mumbai", ((TableSearchLocations) list.getItemAtPosition(2)).getName());
        list.performItemClick(null, 2, 2);
        waitForText(cities, "Unknown city");
        assertNull(nextStarted(cities));
        SessionManager session = SessionManager.getInstance(cities);
        assertFalse(session.getCitySetByuser());
        assertFalse("6".equals(session.getUserCityId()));
    }

    @Test
    public void cityListRefusedByTheServerShowsItsMessage() throws Exception {
        backend().set("replies/locations", "{\"responseCode\": 0, \"errorMessage\": \"Cities are being updated\"}");
        CityListActivity cities = cityListAfterOtp();

        waitForText(cities, "Cities are being updated");
        assertEquals(View.GONE, cities.findViewById(R.id.pb_search_locations).getVisibility());
        assertEquals(0, ((ListView) cities.findViewById(R.id.lv_search_locations)).getAdapter().getCount());
    }

    @Test
    public void homePagesAndDrawer() throws Exception {
        signIn();
        // The user's progress at 100%, which the drawer marks with a crown.
        backend().set("user/progress", "100");
        record();
        HomeActivity home = (HomeActivity) StartApp.open(StartApp.nextScreen(StartApp.launchFromIcon()));
        StartApp.homeFilled(home);
        assertTrue(visibleTexts(home).containsAll(Arrays.asList("Explore", "Prime", "Redeem", "Invite", "1250 Crowns")));
        // The explore page's survey card asks for the survey that the server names for it.
        waitFor(() -> !sentTo("/api/survey/smart/question").isEmpty(), 10000);
        assertEquals("eating-out", lastSentTo("/api/survey/smart/question").get("surveyId"));
        // Its question answered, the card thanks the user instead of asking it again.
        GridView options = home.findViewById(R.id.EHGridview);
        waitFor(() -> {
            idleFor(100);
            StartApp.drawFrame(home);
            return options.getChildCount() > 0;
        }, 10000);
        options.getChildAt(1).findViewById(R.id.tv_options).performClick();
        StartApp.drawFrame(home);
        home.findViewById(R.id.tv_survey_submit).performClick();
        waitFor(() -> home.findViewById(R.id.tv_thanks).getVisibility() == View.VISIBLE, 10000);
        assertTrue(lastSentTo("/api/survey/smart/answer").get("options").contains("\"id\":\"c2\""));
        // Each page as the user swipes to it: the prime clubs, the redeem options, the referrals and invite code.
        ViewPager pager = home.findViewById(R.id.pager);
        String[] shown = {"Foodies Club", "Movie voucher", "ASHA501"};
        for (int page = 1; page <= 3; page++) {
            pager.setCurrentItem(page);
            String text = shown[page - 1];
            waitFor(() -> {
                StartApp.runDevice(home);
                idleFor(100);
                return visibleTexts(home).contains(text);
            }, 10000);
        }
        assertFalse(visibleTexts(home).contains("No referrals yet"));

        // The toolbar's menu button opens the drawer; a drawer item opens its screen.
        Toolbar toolbar = home.findViewById(R.id.tool_bar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        waitFor(() -> {
            idleFor(20);
            StartApp.drawFrame(home);
            return drawer.isDrawerOpen(Gravity.START);
        }, 5000);
        waitFor(() -> home.findViewById(R.id.iv_levelupcrown).isShown(), 10000);
        assertTrue(((android.widget.ImageView) home.findViewById(R.id.iv_levelupcrown)).getDrawable() != null);
        home.findViewById(R.id.side_notifications).performClick();
        Intent next = StartApp.nextScreen(home);
        assertEquals(DisplayNotificationsActivity.class.getName(), next.getComponent().getClassName());
        Activity notifications = StartApp.open(next);
        waitFor(() -> visibleTexts(notifications).contains("Your bill was approved"), 10000);

        // A server notification opens its screen with the parameter it carries: the outlet it names.
        RecyclerView updates = null;
        for (Fragment page : ((FragmentActivity) notifications).getSupportFragmentManager().getFragments()) {
            if (page instanceof NotificationFragmentFromServer) {
                updates = page.getView().findViewById(R.id.n_lv_notificationsList);
                // The server sent some, so its page doesn't say there are none.
                assertEquals(View.GONE, page.getView().findViewById(R.id.tv_noNotifications).getVisibility());
            }
        }
        layOutList(updates);
        updates.getChildAt(2).performClick();
        Intent outlet = StartApp.nextScreen(notifications);
        assertEquals(NewOutletDetailActivity.class.getName(), outlet.getComponent().getClassName());
        assertTrue(outlet.getStringExtra("outletDetails").contains("Cafe Aroma"));
    }

    /**
     * The explore page's survey card, two slider questions in a row: the second starts at its own minimum with
     * submit off, as the first did, not at a value of the first question's range that submit would send untouched.
     */
    @Test
    public void secondSliderQuestionStartsAtItsOwnMinimum() throws Exception {
        String question = "{\"id\":\"%s\",\"surveyId\":\"eating-out\",\"answered\":0,\"responseCode\":1,\"entity\":{\"question\":"
                + "{\"qId\":\"%s\",\"seqNo\":%d,\"text\":\"%s\",\"miscellaneous\":{\"type\":\"1\",\"min\":\"%d\",\"max\":\"%d\","
                + "\"interval\":\"%d\"}},\"choice\":[{\"id\":\"%s-c\",\"text\":\"\"}]}}";
        backend().set("surveyQuestions", "[" + String.format(question, "s1", "s1", 1, "Meals out a month?", 0, 10, 2, "s1")
                + "," + String.format(question, "s2", "s2", 2, "Rate the food", 1, 5, 1, "s2") + "]");
        signIn();
        record();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StartApp.homeFilled(home);
        waitFor(() -> {
            idleFor(100);
            StartApp.drawFrame(home);
            return visibleTexts(home).contains("Meals out a month?");
        }, 10000);
        ((SeekBar) home.findViewById(R.id.seekbar_survey)).setProgress(3);
        home.findViewById(R.id.tv_survey_submit).performClick();
        waitFor(() -> {
            idleFor(100);
            StartApp.drawFrame(home);
            return visibleTexts(home).contains("Rate the food");
        }, 10000);
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_seekbar_value)).getText().toString());
        // Untouched, submit sends nothing.
        home.findViewById(R.id.tv_survey_submit).performClick();
        idleFor(1000);
        assertEquals(1, sentTo("/api/survey/smart/answer").size());
    }

    /** The explore page's text question: submit beside the field sends nothing until the text is long enough, then the answer. */
    @Test
    public void textSurveyQuestionIsSentOnceLongEnough() throws Exception {
        backend().set("surveyQuestions", "[{\"id\":\"t1\",\"surveyId\":\"eating-out\",\"answered\":0,\"responseCode\":1,\"entity\":{\"question\":"
                + "{\"qId\":\"t1\",\"seqNo\":1,\"text\":\"Your favourite dish?\",\"miscellaneous\":{\"type\":\"4\",\"min\":\"5\",\"max\":\"40\"}},"
                + "\"choice\":[]}}]");
        signIn();
        record();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StartApp.homeFilled(home);
        waitFor(() -> {
            idleFor(100);
            StartApp.drawFrame(home);
            return visibleTexts(home).contains("Your favourite dish?");
        }, 10000);
        android.widget.EditText text = home.findViewById(R.id.editText_survey);
        assertTrue(text.isShown());
        text.setText("Dal");
        home.findViewById(R.id.tv_survey_submit_mid).performClick();
        idleFor(1000);
        assertTrue(sentTo("/api/survey/smart/answer").isEmpty());
        text.setText("Dal makhani");
        home.findViewById(R.id.tv_survey_submit_mid).performClick();
        waitFor(() -> home.findViewById(R.id.tv_thanks).getVisibility() == View.VISIBLE, 10000);
        assertEquals("t1", lastSentTo("/api/survey/smart/answer").get("questionId"));
        assertTrue(lastSentTo("/api/survey/smart/answer").get("options").contains("{\"id\":\"-1\",\"text\":\"Dal makhani\"}"));
    }

    /** The explore page's arena card shows the user's days of play and opens the game arena. */
    @Test
    public void exploreArenaCardShowsTheDaysAndOpensTheArena() throws Exception {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView[] days = new TextView[1];
        // The card is a row of the explore list, made once its answer is in.
        waitFor(() -> {
            idleFor(100);
            days[0] = home.findViewById(R.id.tv_arena_days);
            return days[0] != null && days[0].getText().length() > 0;
        }, 10000);
        assertEquals("2/7 days \u00b7 You played 1 game today", days[0].getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_arena_content).getVisibility());
        home.findViewById(R.id.rl_arena_card).performClick();
        assertEquals(GameArenaActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /** The drawer's privacy policy opens the policy page. */
    @Test
    public void drawerPrivacyPolicyOpensThePolicyPage() throws Exception {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.privacy_policy).performClick();
        Intent page = nextStarted(home);
        assertEquals(WebActionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://policy.example", page.getStringExtra("action_content"));
    }

    /** Home's express check-in button opens the express camera, and reports the impression its card carries. */
    @Test
    public void expressCheckinButtonOfHomeOpensTheCameraAndReportsTheImpression() throws Exception {
        String impression = backend().baseUrl() + "/ads/impression/92";
        backend().set("replies/settings/fastCheckinCard/impressionType", "1");
        backend().set("replies/settings/fastCheckinCard/impressionUrl", "\"" + impression + "\"");
        SessionManager session = signIn();
        record();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> session.getFastCheckInCardData() != null, 10000);
        home.findViewById(R.id.tv_crownit_button).performClick();
        assertEquals(QuickCheckinCameraActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(sent.stream().anyMatch(request -> request[0].equals(impression)));
    }

    /** Back on home closes the open drawer first, then goes from another page back to Explore, and only there leaves. */
    @Test
    public void backOnHomeClosesTheDrawerThenReturnsToExploreBeforeLeaving() throws Exception {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        Toolbar toolbar = home.findViewById(R.id.tool_bar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        waitFor(() -> {
            idleFor(20);
            StartApp.drawFrame(home);
            return drawer.isDrawerOpen(Gravity.START);
        }, 5000);
        home.onBackPressed();
        waitFor(() -> {
            idleFor(20);
            StartApp.drawFrame(home);
            return !drawer.isDrawerOpen(Gravity.START);
        }, 5000);
        assertEquals(2, pager.getCurrentItem());
        home.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Waits until the explore page's first banner takes taps, and returns it. */
    private static View clickableBanner(HomeActivity home) {
        View[] banner = new View[1];
        waitFor(() -> {
            idleFor(100);
            banner[0] = home.findViewById(R.id.promo_image);
            return banner[0] != null && banner[0].hasOnClickListeners();
        }, 10000);
        return banner[0];
    }

    /** A banner of the explore page that names a page of home turns the pager to it, without opening home again. */
    @Test
    public void exploreBannerNamingAHomePageTurnsThePager() throws Exception {
        backend().set("promotions/0/actionContent", "\"" + com.syberia.helpers.SendIntentHelper.KEY_CROWNIT_PRIME_HOME + "\"");
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        clickableBanner(home).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        assertNull(nextStarted(home));
    }

    /** The scratch card's screen key (an explore banner) opens home on its explore page, which takes a fix of the phone's place. */
    @Test
    public void scratchCardBannerOpensHomeThatLocatesThePhone() throws Exception {
        backend().set("promotions/0/actionContent", "\"" + com.syberia.helpers.SendIntentHelper.KEY_SCRATCH_CARD + "\"");
        SessionManager session = signIn();
        locatePhone();
        // The location service keeps its last fix for the process; a new process has none.
        java.lang.reflect.Constructor<com.syberia.crownit.util.LocationService> fresh =
                com.syberia.crownit.util.LocationService.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        java.lang.reflect.Field instance = com.syberia.crownit.util.LocationService.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, fresh.newInstance());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        clickableBanner(home).performClick();
        Intent again = nextStarted(home);
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
        HomeActivity nearMe = Robolectric.buildActivity(HomeActivity.class, again).setup().get();
        assertEquals(0, ((ViewPager) nearMe.findViewById(R.id.pager)).getCurrentItem());
        CheckinJobsTest.deviceIsAt(28.4701, 77.0512);
        assertEquals("28.4701", session.getLastLatitude());
    }
}
