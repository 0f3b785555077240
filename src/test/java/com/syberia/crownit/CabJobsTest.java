package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.utils.Urls;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Cabs through the Ola outlet: the cab types near the user, the Ola login, a booked ride tracked to its end and the
 * ride's summary.
 */
public class CabJobsTest extends AppTestBase {

    /** Takes down what the booking screen shows once each answer to its tracking has been handled. */
    private RequestQueue.RequestFinishedListener<Object> tracking;

    @Before
    public void phoneWithLocation() {
        locatePhone();
    }

    @After
    public void stopTakingDown() {
        if (tracking != null) {
            CrownitApplication.getInstance().getRequestQueue().removeRequestFinishedListener(tracking);
        }
    }

    @Test
    public void rideIsBookedTrackedAndSummed() throws Exception {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bundle banner = new Bundle();
        banner.putString("action_content", "1001");
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_OLA_CAB, banner);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 10000);
        Intent olaIntent = nextStarted(home);
        assertEquals(OLAHomeActivity.class.getName(), olaIntent.getComponent().getClassName());
        OLAHomeActivity ola = Robolectric.buildActivity(OLAHomeActivity.class, olaIntent).setup().get();
        ListView types = ola.findViewById(R.id.lv_ola_category);
        waitFor(() -> types.getAdapter() != null, 10000);
        // The phone's next fix centres the map there; a second later the screen takes the camera's target as pickup.
        locatePhone();
        idleFor(1500);
        // The Ola API's cab types near the pickup, autos left out.
        assertEquals(2, types.getAdapter().getCount());
        assertTrue(visibleTexts(ola).contains("Mini"));
        assertTrue(visibleTexts(ola).contains("Prime Sedan"));

        // The first pick asks for the Ola login; Ola's page hands the token back through its redirect.
        shadowOf(types).performItemClick(0);
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof OLALoginDialog && login.isShowing());
        WebView page = login.findViewById(R.id.wv_login);
        assertEquals(Urls.olaLoginURL, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageStarted(page,
                "https://api.rewards.example/api/v1/p/ola/redirect#access_token=ola-token-501&state=ola&expires_in=3600", null);
        assertFalse(login.isShowing());
        shadowOf(types).performItemClick(0);
        Intent bookIntent = nextStarted(ola);
        assertEquals(OlaBookingActivity.class.getName(), bookIntent.getComponent().getClassName());
        assertEquals("mini", bookIntent.getStringExtra("category"));
        assertEquals("Bearer ola-token-501", bookIntent.getStringExtra("Authorization"));
        OlaBookingActivity booking = Robolectric.buildActivity(OlaBookingActivity.class, bookIntent).setup().get();
        idleFor(1000);
        assertTrue(visibleTexts(booking).contains("₹110-137"));
        // The rate card of the cab type picked, from the first of its fares: base fare, per km and per minute.
        booking.findViewById(R.id.ll_rate_card).performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(
                java.util.Arrays.asList("Mini Rate Card", "₹ 100.0", "12.0/km", "1.0/min", "First 4.0 km", "After 4.0 km")));
        ShadowDialog.getLatestDialog().findViewById(R.id.root_rate_card).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A coupon is checked with the app's server (the code trimmed), which answers with what it gives.
        booking.findViewById(R.id.ll_ola_promo).performClick();
        Dialog coupon = ShadowDialog.getLatestDialog();
        ((TextView) coupon.findViewById(R.id.ed_promo)).setText(" WELCOME50 ");
        coupon.findViewById(R.id.tv_apply).performClick();
        waitFor(() -> !coupon.isShowing(), 10000);
        assertEquals("50 crowns will be added after your first check-in", ShadowToast.getTextOfLatestToast());

        // What the screen shows after each tracking answer, taken as the app has handled it: the 10 s polls go by the
        // looper's clock, and the frames of an animation still running (here or left by an earlier test) move that
        // clock on while the test waits for the network, so one wait may hold more than one poll.
        List<Object[]> tracked = new ArrayList<>();
        tracking = request -> {
            if (request.getUrl().contains("/v1/bookings/track_ride")) {
                tracked.add(new Object[]{shadowOf(booking).peekNextStartedActivity(), booking.findViewById(R.id.ll_booked_ui).getVisibility()});
            }
        };
        CrownitApplication.getInstance().getRequestQueue().addRequestFinishedListener(tracking);

        // Booking: the app's server records the ride, Ola assigns a driver.
        record();
        booking.findViewById(R.id.tv_book_now).performClick();
        assertTrue(dialogTexts().contains("Yes"));
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button1).performClick();
        TextView driver = booking.findViewById(R.id.tv_driver_name);
        waitFor(() -> driver.getText().length() > 0, 10000);
        assertEquals("Sunil Kumar", driver.getText().toString());
        assertEquals(View.VISIBLE, booking.findViewById(R.id.ll_booked_ui).getVisibility());
        assertEquals("DL 1C 4521", ((TextView) booking.findViewById(R.id.tv_cab_number)).getText().toString());
        // The app's own record of the ride names the cab type by the id Ola is asked for.
        assertEquals("mini", new JSONObject(lastSentTo("/p/bookings").get("requestData")).getString("category"));
        assertTrue(sent.stream().anyMatch(r -> r[0].contains("/v1/bookings/create") && r[1].contains("\"category\":\"mini\"")));
        // The coupon the app's server reported valid goes with it, trimmed.
        assertTrue(sent.stream().anyMatch(r -> r[0].contains("/v1/bookings/create") && r[1].contains("\"coupon_code\":\"WELCOME50\"")));
        // Ola is asked for a pickup where the phone is: the map's camera, moved there, told the cab screen its target.
        assertTrue(sent.stream().anyMatch(r -> r[0].contains("/v1/bookings/create") && r[1].contains("\"pickup_lat\":28.4595,\"pickup_lng\":77.0266")));

        // Tracking every 10 s: at the first poll the driver is on the way, at the next the ride is over and its summary opens.
        idleFor(10500);
        waitFor(() -> !tracked.isEmpty(), 10000);
        assertNull(tracked.get(0)[0]);
        assertEquals(View.VISIBLE, tracked.get(0)[1]);
        idleFor(10500);
        waitFor(() -> shadowOf(booking).peekNextStartedActivity() != null, 10000);
        assertTrue(booking.isFinishing());
        Intent summaryIntent = nextStarted(booking);
        assertEquals(OlaRideSummaryActivity.class.getName(), summaryIntent.getComponent().getClassName());
        OlaRideSummaryActivity summary = Robolectric.buildActivity(OlaRideSummaryActivity.class, summaryIntent).setup().get();
        List<String> texts = visibleTexts(summary);
        assertTrue(texts.toString(), texts.contains("Mini") && texts.contains("0.0KM") && texts.contains("OLA-77001") && texts.contains("100.0"));
    }

    /** Opens the Ola outlet's cab types as its key does, the user logged in to Ola. */
    private static OLAHomeActivity openCabs() {
        signIn().setOLAAccessToken("Bearer ola-token-501");
        return cabsFromHome();
    }

    /** Opens the Ola outlet's cab types from home as its key does. */
    static OLAHomeActivity cabsFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bundle banner = new Bundle();
        banner.putString("action_content", "1001");
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_OLA_CAB, banner);
        return Robolectric.buildActivity(OLAHomeActivity.class, waitForStart(home)).setup().get();
    }

    @Test
    public void shareRideShowsItsSeatsAndTakesTheSecondSeatTapped() throws Exception {
        backend().set("olaCabTypes", "[{\"id\": \"share\", \"display_name\": \"Share\", \"currency\": \"INR\", \"distance_unit\": \"kilometre\","
                + " \"time_unit\": \"minute\", \"eta\": 5, \"distance\": 1.0, \"image\": \"" + backend().baseUrl() + "/img/ola-mini.png\", \"fare_breakup\": [{\"type\": \"flat_rate\","
                + " \"minimum_distance\": 0, \"minimum_time\": \"0\", \"base_fare\": 0, \"minimum_fare\": \"59\", \"cost_per_distance\": 0,"
                + " \"waiting_cost_per_minute\": 0, \"ride_cost_per_minute\": 0, \"night_time_charges\": \"\", \"night_time_duration\": \"\","
                + " \"convenience_charge\": \"\", \"fare\": \"59\", \"surcharge\": []}]}]");
        OLAHomeActivity ola = openCabs();
        ListView types = ola.findViewById(R.id.lv_ola_category);
        waitFor(() -> types.getAdapter() != null, 10000);
        idleFor(500);
        shadowOf(types).performItemClick(0);
        Intent bookIntent = nextStarted(ola);
        assertEquals("share", bookIntent.getStringExtra("category"));
        OlaBookingActivity booking = Robolectric.buildActivity(OlaBookingActivity.class, bookIntent).setup().get();
        idleFor(1000);
        // A share ride is booked by the seat, at a fixed fare, with no rate card.
        List<String> texts = visibleTexts(booking);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("No. Of Seats", "59",
                "Ola share rides are prepaid. Please pay upon boarding.")));
        assertEquals(View.GONE, booking.findViewById(R.id.ll_rate_card).getVisibility());
        TextView one = booking.findViewById(R.id.tv_share_seat_1);
        TextView two = booking.findViewById(R.id.tv_share_seat_2);
        two.performClick();
        int white = booking.getResources().getColor(R.color.white);
        assertEquals(white, two.getCurrentTextColor());
        assertEquals(booking.getResources().getColor(R.color.dark_green), one.getCurrentTextColor());
        assertNull(one.getBackground());
        one.performClick();
        assertEquals(white, one.getCurrentTextColor());
        assertNull(two.getBackground());
    }

    /** A cab type whose fare has no surcharge, the usual case with no surge, shows its fare range in the list. */
    @Test
    public void cabTypeWithoutSurchargeShowsItsFareRange() throws Exception {
        backend().set("olaCabTypes/0/fare_breakup/0/surcharge", "null");
        OLAHomeActivity ola = openCabs();
        ListView types = ola.findViewById(R.id.lv_ola_category);
        waitFor(() -> types.getAdapter() != null, 10000);
        idleFor(500);
        assertTrue(visibleTexts(ola).toString(), visibleTexts(ola).contains("₹110-137"));
    }

    /** The phone's geocoder, a network lookup: it finds one address and notes whether it was asked on the main thread. */
    @Implements(Geocoder.class)
    public static class NetworkGeocoder {
        static volatile Boolean askedOnMainThread;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            askedOnMainThread = Looper.myLooper() == Looper.getMainLooper();
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Sector 31, Gurugram");
            return Collections.singletonList(address);
        }
    }

    /** The map dragged to a new pickup: its address is looked up off the main thread, which the screen keeps drawing. */
    @Test
    @Config(shadows = NetworkGeocoder.class)
    public void pickupDraggedToIsLookedUpOffTheMainThreadAndShown() {
        OLAHomeActivity ola = openCabs();
        ListView types = ola.findViewById(R.id.lv_ola_category);
        waitFor(() -> types.getAdapter() != null, 10000);
        idleFor(500);
        shadowOf(types).performItemClick(0);
        OlaBookingActivity booking = Robolectric.buildActivity(OlaBookingActivity.class, nextStarted(ola)).setup().get();
        idleFor(1000);
        NetworkGeocoder.askedOnMainThread = null;
        OlaBookingActivity.getGoogleMap(booking).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(28.4501, 77.0502)));
        TextView pickup = booking.findViewById(R.id.tv_pick_up_location);
        waitFor(() -> {
            idleFor(16);
            return pickup.getText().toString().equals("Sector 31, Gurugram ");
        }, 10000);
        assertEquals(Boolean.FALSE, NetworkGeocoder.askedOnMainThread);
        assertEquals(28.4501, OlaBookingActivity.getPickupLocation(booking).getLatitude(), 1e-9);
    }

    @Test
    public void loginButtonLogsInToOlaAndGoesAway() {
        signIn();
        OLAHomeActivity ola = cabsFromHome();
        View button = ola.findViewById(R.id.btn_login);
        waitFor(button::hasOnClickListeners, 10000);
        // Not logged in to Ola yet: its login button opens Ola's page, which hands the token back.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof OLALoginDialog && login.isShowing());
        WebView page = login.findViewById(R.id.wv_login);
        assertEquals(Urls.olaLoginURL, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageStarted(page,
                "https://api.rewards.example/api/v1/p/ola/redirect#access_token=ola-token-502&state=ola&expires_in=3600", null);
        assertFalse(login.isShowing());
        assertEquals("Bearer ola-token-502", com.syberia.utils.SessionManager.getInstance(ola).getOLAAccessToken());
        assertEquals(View.GONE, button.getVisibility());
    }

    /** Ola's redirect may name the token last: the login takes it all the same. */
    @Test
    public void olaLoginTakesTheTokenNamedLast() {
        signIn();
        OLAHomeActivity ola = cabsFromHome();
        View button = ola.findViewById(R.id.btn_login);
        waitFor(button::hasOnClickListeners, 10000);
        button.performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        WebView page = login.findViewById(R.id.wv_login);
        shadowOf(page).getWebViewClient().onPageStarted(page,
                "https://api.rewards.example/api/v1/p/ola/redirect#state=ola&expires_in=3600&access_token=ola-token-503", null);
        assertFalse(login.isShowing());
        assertEquals("Bearer ola-token-503", com.syberia.utils.SessionManager.getInstance(ola).getOLAAccessToken());
    }

    @Test
    public void bookedRideIsNotTrackedWhileItsScreenIsAwayAndIsOnReturn() {
        OLAHomeActivity ola = openCabs();
        ListView types = ola.findViewById(R.id.lv_ola_category);
        waitFor(() -> types.getAdapter() != null, 10000);
        idleFor(500);
        shadowOf(types).performItemClick(0);
        org.robolectric.android.controller.ActivityController<OlaBookingActivity> screen =
                Robolectric.buildActivity(OlaBookingActivity.class, nextStarted(ola)).setup();
        OlaBookingActivity booking = screen.get();
        idleFor(1000);
        booking.findViewById(R.id.tv_book_now).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button1).performClick();
        TextView driver = booking.findViewById(R.id.tv_driver_name);
        waitFor(() -> driver.getText().length() > 0, 10000);

        // The screen goes away: its 10 s polls stop.
        screen.pause();
        record();
        idleFor(25000);
        assertFalse(sent.stream().anyMatch(r -> r[0].contains("/v1/bookings/track_ride")));
        // Back on it, the ride is tracked at once.
        screen.resume();
        assertEquals("On Trip", ((androidx.appcompat.widget.Toolbar) booking.findViewById(R.id.tool_bar)).getTitle().toString());
        assertTrue(sent.stream().anyMatch(r -> r[0].contains("/v1/bookings/track_ride")));
    }

    @Test
    public void backFromCabsOpenedOnTheirOwnGoesHome() {
        OLAHomeActivity ola = openCabs();
        shadowOf(ola).setIsTaskRoot(true);
        com.syberia.utils.StaticData.isHomeRefresh = false;
        ola.onBackPressed();
        assertTrue(ola.isFinishing());
        assertTrue(com.syberia.utils.StaticData.isHomeRefresh);
        assertEquals(HomeActivity.class.getName(), nextStarted(ola).getComponent().getClassName());
    }
}
