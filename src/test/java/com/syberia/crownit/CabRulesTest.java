package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syberia.crownit_prime.ui_modules.ClubDetailsActivity;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.utils.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules of the cab booking, the weekly rush after its draw, the game arena and a prime club's page: a ride cancelled
 * with a reason picked from Ola's list goes back to booking and stops being tracked; a booking restored from the
 * session is tracked at once and ends when Ola reports it cancelled, and one Ola does not know shows that something
 * went wrong; a booking screen opened without location books once it is granted; after the draw only a winner with no
 * ticket claimed and claim time left is offered the claim; the arena's header follows the days of play and shows the
 * server's error; a club's button acts only for an active member, and the page needs a club id.
 */
public class CabRulesTest extends AppTestBase {

    /** The Mini cab as the Ola home screen stores it when picked (OLAHomeActivity, the seed's "olaCabTypes"). */
    private static String mini() {
        return "{\"category\":\"mini\",\"pickup_mode\":\"NOW\",\"category_image\":\"" + backend().baseUrl() + "/img/ola-mini.png\","
            + "\"category_name\":\"Mini\",\"basefare\":\"100\",\"costperdistance\":\"12\",\"min_distance\":\"4\","
            + "\"rideCostperMinute\":\"1\",\"lat\":28.4595,\"lon\":77.0266,\"address_string\":\"Sector 29\",\"eta\":\"4\"}";
    }

    @Before
    public void phoneWithLocation() {
        locatePhone();
    }

    /**
     * Without location, the cab screen explains, then asks for precise location together with approximate location
     * (Android 12 on ignores a request for precise location alone); granted, it finds the cabs near the phone.
     */
    @Test
    public void cabScreenAsksForPreciseLocationWithApproximateLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn();
        OLAHomeActivity ola = CabJobsTest.cabsFromHome();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_permission).performClick();
        String[] asked = shadowOf(ola).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), List.of(asked));
        shadowOf(app).grantPermissions(asked);
        ola.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        CheckinJobsTest.deviceIsAt(28.4595, 77.0266);
        ListView types = ola.findViewById(R.id.lv_ola_category);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2, 10000);
    }

    /**
     * Cancelling a booked ride asks Ola for its reasons; the one tapped is sent with the booking id, and reported to
     * the app's server. Ola's success returns the screen to booking, clears the booking in the session and stops the
     * 10-second tracking, so the ride no longer ends in a summary.
     */
    @Test
    public void rideCancelledWithAReasonGoesBackToBookingAndIsNoLongerTracked() {
        SessionManager session = signIn();
        session.setOLAAccessToken("Bearer ola-token-501");
        session.setOLASelectedoption(mini());
        OlaBookingActivity booking = Robolectric.buildActivity(OlaBookingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OlaBookingActivity.class)).setup().get();
        booking.findViewById(R.id.tv_book_now).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button1).performClick();
        TextView driver = booking.findViewById(R.id.tv_driver_name);
        waitFor(() -> driver.getText().length() > 0, 10000);
        assertTrue(session.getOLABookingDone());
        String bookingId = session.getOLABookingID();

        record();
        booking.findViewById(R.id.ll_cancel).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.list_cancel_reasons) != null, 10000);
        Dialog reasons = ShadowDialog.getLatestDialog();
        ListView list = reasons.findViewById(R.id.list_cancel_reasons);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Changed my plans", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        assertFalse(reasons.isShowing());
        waitForText(booking, "Your booking has been cancelled successfully");

        assertEquals(View.VISIBLE, booking.findViewById(R.id.ll_booking_ui).getVisibility());
        assertEquals(View.GONE, booking.findViewById(R.id.ll_booked_ui).getVisibility());
        assertFalse(session.getOLABookingDone());
        assertEquals("Book Your Cab", String.valueOf(OlaBookingActivity.getToolbar(booking).getTitle()));
        List<String> cancel = bodiesTo("/v1/bookings/cancel");
        assertEquals(1, cancel.size());
        JsonObject cancelBody = JsonParser.parseString(cancel.get(0)).getAsJsonObject();
        assertEquals(bookingId, cancelBody.get("booking_id").getAsString());
        assertEquals("Changed my plans", cancelBody.get("reason").getAsString());
        waitFor(() -> !bodiesTo("/api/v1/p/cancelCab").isEmpty(), 10000);
        assertTrue(bodiesTo("/api/v1/p/cancelCab").get(0).contains("cancelReason=Changed+my+plans"));

        // Two tracking periods later: no status was asked for and no summary opened (at the stand-in the ride would
        // now be over).
        idleFor(10500);
        idleFor(10500);
        settle();
        assertEquals(0, bodiesTo("/v1/bookings/track_ride").size());
        assertNull(shadowOf(booking).peekNextStartedActivity());
        assertFalse(booking.isFinishing());
    }

    /**
     * A booking kept in the session (the screen recreated) shows the driver from the session and asks for the ride's
     * status at once; when Ola has it cancelled, the screen returns to booking and the session forgets
     * the booking, so back no longer leads home.
     */
    @Test
    public void restoredBookingIsTrackedAtOnceAndEndsWhenOlaCancelledIt() throws Exception {
        SessionManager session = signIn();
        session.setOLAAccessToken("Bearer ola-token-501");
        session.setOLASelectedoption(mini());
        // A ride booked at Ola and cancelled there since (the test's own calls to the stand-in).
        String booked = call("POST", "/v1/bookings/create", "category=Mini&pickup_lat=28.4595&pickup_lng=77.0266");
        String bookingId = JsonParser.parseString(booked).getAsJsonObject().get("booking_id").getAsString();
        call("POST", "/v1/bookings/cancel", "booking_id=" + bookingId + "&reason=Driver+is+late");
        session.setOLADriverInfo(booked);
        session.setOLABookingDone(true);
        session.setOLABookingID(bookingId);

        record();
        OlaBookingActivity booking = Robolectric.buildActivity(OlaBookingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OlaBookingActivity.class)).setup().get();
        Toolbar toolbar = OlaBookingActivity.getToolbar(booking);
        // The driver card comes back from the session ("On Trip" shows only until Ola's answer, which may already be in).
        assertEquals("Sunil Kumar", ((TextView) booking.findViewById(R.id.tv_driver_name)).getText().toString());
        // One status request at once, not after the first 10 seconds.
        assertEquals(1, urlsTo("/v1/bookings/track_ride").size());
        assertTrue(urlsTo("/v1/bookings/track_ride").get(0).contains(bookingId));

        waitForText(booking, "Your Booking is Cancelled.");
        assertEquals(View.VISIBLE, booking.findViewById(R.id.ll_booking_ui).getVisibility());
        assertEquals(View.GONE, booking.findViewById(R.id.ll_booked_ui).getVisibility());
        assertEquals(View.GONE, booking.findViewById(R.id.ll_on_trip).getVisibility());
        assertEquals("Book Your Cab", String.valueOf(toolbar.getTitle()));
        assertFalse(session.getOLABookingDone());
        // Polling stopped with it.
        idleFor(10500);
        settle();
        assertEquals(1, urlsTo("/v1/bookings/track_ride").size());

        // Without a booking, back just closes the screen instead of starting home afresh.
        booking.onBackPressed();
        assertTrue(booking.isFinishing());
        assertNull(nextStarted(booking));
    }

    /**
     * Opened without location, the booking screen asks for it; granted from the prompt, the screen sets up its map
     * and a ride is booked.
     */
    @Test
    public void bookingScreenOpenedWithoutLocationBooksOnceItIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SessionManager session = signIn();
        session.setOLAAccessToken("Bearer ola-token-501");
        session.setOLASelectedoption(mini());
        OlaBookingActivity booking = Robolectric.buildActivity(OlaBookingActivity.class,
                new Intent(app, OlaBookingActivity.class)).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_permission).performClick();
        String[] asked = shadowOf(booking).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        booking.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idleFor(100);

        booking.findViewById(R.id.tv_book_now).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button1).performClick();
        TextView driver = booking.findViewById(R.id.tv_driver_name);
        waitFor(() -> driver.getText().length() > 0, 10000);
        assertEquals("Sunil Kumar", driver.getText().toString());
        assertTrue(session.getOLABookingDone());
    }

    /**
     * A booking kept in the session that Ola does not know: its tracking answer has neither a booking status nor an
     * error code, and the screen says that something went wrong.
     */
    @Test
    public void restoredBookingOlaDoesNotKnowShowsThatSomethingWentWrong() {
        SessionManager session = signIn();
        session.setOLAAccessToken("Bearer ola-token-501");
        session.setOLASelectedoption(mini());
        session.setOLADriverInfo("{\"status\":\"SUCCESS\",\"booking_id\":\"OLA-99001\",\"driver_name\":\"Sunil Kumar\","
                + "\"driver_number\":\"9810077001\",\"cab_type\":\"mini\",\"cab_number\":\"DL 1C 4521\"}");
        session.setOLABookingDone(true);
        session.setOLABookingID("OLA-99001");

        OlaBookingActivity booking = Robolectric.buildActivity(OlaBookingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OlaBookingActivity.class)).setup().get();
        waitForText(booking, "oops something went wrong..!!");
        assertFalse(booking.isFinishing());
    }

    /**
     * After the draw (status 3) the claim is offered only to a user who won a prize, has claimed no ticket yet and
     * still has claim time; with a ticket claimed, or no prize won, the draw shows as concluded.
     */
    @Test
    public void drawOffersTheClaimOnlyToAnUnclaimedWinnerInTime() throws Exception {
        signIn();
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class,
                new SendIntentHelper().sendPushIntent(SendIntentHelper.KEY_LOTTERIES, RuntimeEnvironment.getApplication(), new Bundle()))
                .setup().get();
        TextView state = lottery.findViewById(R.id.tv_upcomming_timer_label);
        TextView prizes = lottery.findViewById(R.id.tv_prize_txt_label);
        TextView band = lottery.findViewById(R.id.tv_band_text);
        waitFor(() -> "Upcoming".equals(state.getText().toString()), 10000);
        String seed = call("GET", "/api/lotteries", null);

        // The user won the smartwatch, has not claimed and has ten minutes left; no band from the server.
        JsonObject won = afterDraw(seed, 1, 600, 0);
        drawAnswer(lottery, won.toString());
        assertEquals("Claim Prize", state.getText().toString());
        assertEquals("Congratulations!", prizes.getText().toString());
        assertEquals("Claim your prize", band.getText().toString());
        assertEquals("Smartwatch", ((TextView) lottery.findViewById(R.id.tv_prize_name)).getText().toString());

        // The same win with a ticket already claimed.
        drawAnswer(lottery, afterDraw(seed, 1, 600, 1).toString());
        assertEquals("Concluded", state.getText().toString());
        assertEquals("Prizes", prizes.getText().toString());
        assertEquals("Earn Weekly Rush Tickets", band.getText().toString());

        // The claim time run out.
        drawAnswer(lottery, afterDraw(seed, 1, 0, 0).toString());
        assertEquals("Concluded", state.getText().toString());

        // No prize won.
        drawAnswer(lottery, afterDraw(seed, -1, 600, 0).toString());
        assertEquals("Concluded", state.getText().toString());
        assertEquals("Prizes", prizes.getText().toString());
    }

    /**
     * The arena's header: with days of play left it shows the count and a yellow joystick up to seven days, a green
     * one above; with none left the header asks for a bill and leads to it. An answer of code 0 shows the server's
     * message, and closing it closes the arena.
     */
    @Test
    public void arenaHeaderFollowsTheDaysOfPlayAndShowsTheServersError() throws Exception {
        signIn();
        GameArenaActivity arena = Robolectric.buildActivity(GameArenaActivity.class).setup().get();
        TextView days = arena.findViewById(R.id.tv_total_game_days);
        waitFor(() -> "5".equals(days.getText().toString()), 10000);
        ImageView joystick = arena.findViewById(R.id.iv_joystick);
        assertEquals(R.drawable.yellow_game_joystick, shadowOf(joystick.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, arena.findViewById(R.id.ll_game_progress).getVisibility());
        String seed = call("GET", "/api/gaming-arena", null);

        // Seven days is still yellow, eight is green; the count shown is the exact-days text.
        arena.callBackGameArena.callback(withDays(seed, 7, "7").toString());
        assertEquals(R.drawable.yellow_game_joystick, shadowOf(joystick.getDrawable()).getCreatedFromResId());
        arena.callBackGameArena.callback(withDays(seed, 8, "8").toString());
        assertEquals(R.drawable.green_game_joystick, shadowOf(joystick.getDrawable()).getCreatedFromResId());
        assertEquals("8", days.getText().toString());

        // No days left: the description becomes the card's call to upload a bill, and the card opens its link.
        arena.callBackGameArena.callback(withDays(seed, 0, "0").toString());
        assertEquals("Upload a bill to play", ((TextView) arena.findViewById(R.id.tv_descp)).getText().toString());
        GameArenaActivity.getHeaderCard(arena).performClick();
        Intent opened = nextStarted(arena);
        assertEquals(new SendIntentHelper().sendPushIntent(SendIntentHelper.KEY_NEAR_ME, RuntimeEnvironment.getApplication(),
                new Bundle()).getComponent(), opened.getComponent());

        JsonObject refused = JsonParser.parseString(seed).getAsJsonObject();
        refused.addProperty("responseCode", 0);
        refused.addProperty("errorMessage", "The arena is closed today");
        arena.callBackGameArena.callback(refused.toString());
        assertTrue(dialogTexts().toString(), dialogTexts().contains("The arena is closed today"));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertTrue(arena.isFinishing());
    }

    /**
     * A club's page: an active member's button opens the club's link; any other status greys the button and a tap
     * does nothing. A link names the club in its second path segment; a page opened with no club id closes at once.
     */
    @Test
    public void clubButtonActsOnlyForAnActiveMemberAndThePageNeedsAClubId() throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        record();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.rewards.example/club/c1")).setClass(app, ClubDetailsActivity.class);
        ClubDetailsActivity club = Robolectric.buildActivity(ClubDetailsActivity.class, link).setup().get();
        TextView button = club.findViewById(R.id.tv_cd_upload_bill);
        waitFor(() -> "VIEW".equals(button.getText().toString()), 10000);
        assertEquals(1, urlsTo("/api/clubs/c1").size());
        assertEquals("Foodies Club", ((TextView) club.findViewById(R.id.tv_club_title)).getText().toString());
        button.performClick();
        Intent opened = nextStarted(club);
        assertEquals(new SendIntentHelper().sendPushIntent(SendIntentHelper.KEY_NEAR_ME, app, new Bundle()).getComponent(),
                opened.getComponent());

        // The same club awaiting approval (button status 0).
        JsonObject awaiting = JsonParser.parseString(call("GET", "/api/clubs/c1", null)).getAsJsonObject();
        awaiting.getAsJsonObject("clubDetails").addProperty("btnStatus", 0);
        NetworkInterface answer = field(club, "callBackClubDetails");
        answer.callback(awaiting.toString());
        assertEquals(R.drawable.round_greydark_btn, shadowOf(button.getBackground()).getCreatedFromResId());
        button.performClick();
        assertNull(nextStarted(club));

        // Opened with the id as an extra it asks for that club and shows it; with none it closes without asking.
        ClubDetailsActivity byExtra = Robolectric.buildActivity(ClubDetailsActivity.class,
                new Intent(app, ClubDetailsActivity.class).putExtra("club_Id", "c2")).setup().get();
        assertEquals(1, urlsTo("/api/clubs/c2").size());
        assertFalse(byExtra.isFinishing());
        TextView title = byExtra.findViewById(R.id.tv_club_title);
        waitFor(() -> "Travellers Club".equals(title.getText().toString()), 10000);
        int asked = sent.size();
        ClubDetailsActivity none = Robolectric.buildActivity(ClubDetailsActivity.class, new Intent(app, ClubDetailsActivity.class))
                .setup().get();
        assertTrue(none.isFinishing());
        assertEquals(asked, sent.size());
    }

    // ---------------------------------------------------------------------------------------------------------

    /** The stand-in's lottery answer after its draw: the prize at that index won (-1 none), claim time, a ticket claimed. */
    private static JsonObject afterDraw(String seed, int wonPrize, int claimTimeLeft, int claimed) {
        JsonObject answer = JsonParser.parseString(seed).getAsJsonObject();
        JsonObject details = answer.getAsJsonObject("lotteryDetails");
        details.addProperty("lotteryStatus", 3);
        details.addProperty("claimTimeLeft", claimTimeLeft);
        // Without the server's band the app writes its own text.
        details.addProperty("isBandVisible", false);
        if (wonPrize >= 0) {
            details.getAsJsonArray("lotteryPrizes").get(wonPrize).getAsJsonObject().addProperty("isUserWon", 1);
        }
        details.getAsJsonArray("tickets").get(0).getAsJsonObject().addProperty("isClaimed", claimed);
        return answer;
    }

    /** Hands the lottery screen an answer of the server as its request's callback does, and lets it settle. */
    private static void drawAnswer(LotteryActivity lottery, String answer) {
        lottery.callBackLottery.callback(answer);
        idleFor(100);
    }

    /** The stand-in's arena answer with these days of play left. */
    private static JsonObject withDays(String seed, int daysLeft, String exactDays) {
        JsonObject answer = JsonParser.parseString(seed).getAsJsonObject();
        JsonObject card = answer.getAsJsonObject("arenaDetails").getAsJsonObject("eligibilityCard");
        card.addProperty("daysLeft", daysLeft);
        card.addProperty("showExactDays", exactDays);
        return answer;
    }

    /** The URLs of the requests queued so far whose path (before any query) ends with the path. */
    private List<String> urlsTo(String path) {
        List<String> found = new ArrayList<>();
        synchronized (sent) {
            for (String[] request : sent) {
                if (request[0].split("\\?")[0].endsWith(path)) {
                    found.add(request[0]);
                }
            }
        }
        return found;
    }

    /** The bodies of the requests queued so far whose path ends with the path. */
    private List<String> bodiesTo(String path) {
        List<String> found = new ArrayList<>();
        synchronized (sent) {
            for (String[] request : sent) {
                if (request[0].split("\\?")[0].endsWith(path)) {
                    found.add(request[1]);
                }
            }
        }
        return found;
    }

    /** Lets the app's requests of the last moment come back (real time for the network, the looper idled). */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            waitFor(() -> true, 0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
