package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.syberia.helpers.SendIntentHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The crown pass of a check-in (stubs/backend/seed.json "crownpasses") and the credit card application, whose status
 * the server keeps ("rblStatus": no application until the form is sent).
 */
public class CardJobsTest extends AppTestBase {

    /** The phone's calendar, which takes an event only from an app that may write to it. */
    public static class PhoneCalendar extends ContentProvider {
        final List<ContentValues> added = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            getContext().enforceCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR, "the calendar");
            added.add(values);
            return ContentUris.withAppendedId(uri, added.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens the crown pass 7001 as its link does, and waits until it shows approved. */
    private static CrownPassActivity openPassFromLink() {
        // The phone plays the app's sounds (the coin of an approved pass).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bundle link = new Bundle();
        link.putString("action_content", "7001");
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_CROWNPASS, link);
        Intent pass = waitForStart(home);
        assertEquals(CrownPassActivity.class.getName(), pass.getComponent().getClassName());
        // Its ticket image pulses for as long as it is shown: frames run only when the clock is moved on.
        ShadowChoreographer.setPaused(true);
        CrownPassActivity screen = Robolectric.buildActivity(CrownPassActivity.class, pass).setup().get();
        // Frames (and with them the answers queued behind a layout pass) run as the clock moves on.
        waitFor(() -> {
            idleFor(16);
            return visibleTexts(screen).contains("APPROVED");
        }, 10000);
        return screen;
    }

    @Test
    public void crownPassOfACheckInFromALink() {
        CrownPassActivity screen = openPassFromLink();
        List<String> shown = visibleTexts(screen);
        assertTrue(shown.containsAll(Arrays.asList("Spice Route", "2025-06-01 20:05:00", "180", "Max Crowns : 400", "2x")));
        // The tickets' count stands beside its ticket.
        assertTrue(((android.widget.ImageView) screen.findViewById(R.id.cp_iv_lottery)).getDrawable() != null);
        // Its weekly rush tickets lead to the weekly rush.
        screen.findViewById(R.id.ll_cp_lottery_parent).performClick();
        assertEquals(LotteryActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    /** The weekly rush of the pass's tickets goes into the phone's calendar, 5 minutes before it goes live, once the app may read and write the calendar. */
    @Test
    public void weeklyRushOfThePassGoesIntoTheCalendar() {
        PhoneCalendar calendar = Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
        CrownPassActivity screen = openPassFromLink();
        Dialog reminder = ShadowDialog.getShownDialogs().stream().filter(shown -> shown.findViewById(R.id.tv_addto_calender) != null)
                .findFirst().get();
        reminder.findViewById(R.id.tv_addto_calender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_permission).performClick();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        screen.onRequestPermissionsResult(1, asked, new int[asked.length]);
        reminder.findViewById(R.id.tv_addto_calender).performClick();
        assertFalse(reminder.isShowing());
        // The seed's weekly rush goes live in a day.
        long start = calendar.added.get(0).getAsLong(CalendarContract.Events.DTSTART);
        assertTrue(Math.abs(System.currentTimeMillis() + (86400 - 300) * 1000L - start) < 60000);
        assertEquals(5, (int) calendar.added.get(1).getAsInteger(CalendarContract.Reminders.MINUTES));
    }

    /** Signs in and opens the credit card as its key does; returns the screen that the card's status starts. */
    static Intent creditCardScreen() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_RBL_CARD, new Bundle());
        HomeActivity card = Robolectric.buildActivity(HomeActivity.class, nextStarted(home)).setup().get();
        return waitForStart(card);
    }

    @Test
    public void creditCardApplicationSentFromTheForm() {
        Intent formIntent = creditCardScreen();
        assertEquals(RBLApplicationFormActivity.class.getName(), formIntent.getComponent().getClassName());
        RBLApplicationFormActivity form = Robolectric.buildActivity(RBLApplicationFormActivity.class, formIntent).setup().get();
        // What the app knows of the user is filled in; the name (Facebook was skipped) is typed.
        assertEquals("9810000501", ((EditText) form.findViewById(R.id.ed_mobile_no)).getText().toString());
        assertEquals("asha.verma@mail.test", ((EditText) form.findViewById(R.id.ed_emailId)).getText().toString());
        ((EditText) form.findViewById(R.id.ed_first_name)).setText("Asha");
        ((EditText) form.findViewById(R.id.ed_last_name)).setText("Verma");

        ((Spinner) form.findViewById(R.id.sp_gender)).setSelection(2);
        ((Spinner) form.findViewById(R.id.sp_city)).setSelection(1);
        ((EditText) form.findViewById(R.id.ed_address)).setText("12 Galleria Market, Gurugram");
        form.findViewById(R.id.rl_dob).performClick();
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dob.updateDate(1994, 2, 12);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView dobShown = form.findViewById(R.id.tv_dob);
        waitFor(() -> dobShown.getText().toString().equals("12-3-1994"), 5000);

        ((EditText) form.findViewById(R.id.ed_pan_no)).setText("abcpv1234k");
        record();
        whenAnswered(() -> form.findViewById(R.id.tv_submit).performClick(), Request.Method.POST, "/api/rbl/register");
        Map<String, String> sent = lastSentTo("/api/rbl/register");
        assertEquals("[Verma, F, 1, 12 Galleria Market, Gurugram, ABCPV1234K, 12-3-1994]", List.of(sent.get("lastName"), sent.get("gender"),
                sent.get("cityId"), sent.get("resAddress1"), sent.get("pan"), sent.get("dob")).toString());
        // Sent: two seconds on, the app asks for the status again and shows the application under way.
        idleFor(2000);
        Intent status = waitForStart(form);
        assertEquals(RBLCrownpassActivity.class.getName(), status.getComponent().getClassName());
        // Its ticket image pulses for as long as it is shown: frames run only when the clock is moved on.
        ShadowChoreographer.setPaused(true);
        RBLCrownpassActivity applied = Robolectric.buildActivity(RBLCrownpassActivity.class, status).setup().get();
        assertTrue(visibleTexts(applied).contains("Application received"));
        // Dated the day it was sent.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date()),
                ((TextView) applied.findViewById(R.id.tv_cp_datetime)).getText().toString());
        assertTrue(form.isFinishing());
    }

    /**
     * An application under way that earns weekly rush tickets says so: "You earn" and the ticket beside the count (the
     * code shows both and fills neither).
     */
    @Test
    public void creditCardApplicationUnderWaySaysWhatItEarns() throws Exception {
        backend().set("rbl", "{\"status\": 1, \"date\": \"01-Jun-2025\"}");
        Intent status = creditCardScreen();
        assertEquals(RBLCrownpassActivity.class.getName(), status.getComponent().getClassName());
        // Its ticket image pulses for as long as it is shown: frames run only when the clock is moved on.
        ShadowChoreographer.setPaused(true);
        RBLCrownpassActivity applied = Robolectric.buildActivity(RBLCrownpassActivity.class, status).setup().get();
        assertTrue(visibleTexts(applied).containsAll(Arrays.asList("You earn", "1")));
        assertTrue(((android.widget.ImageView) applied.findViewById(R.id.iv_cp_lottery)).getDrawable() != null);
        // Back goes on to the document collection as well.
        applied.onBackPressed();
        assertEquals(RblDocumentCollectionActivity.class.getName(), nextStarted(applied).getComponent().getClassName());
        assertTrue(applied.isFinishing());
    }

    /** An application under way (status 1) goes on to the document collection, which shows the step the server gives. */
    @Test
    public void creditCardApplicationUnderWayGoesOnToDocumentCollection() throws Exception {
        backend().set("rbl", "{\"status\": 1, \"date\": \"01-Jun-2025\"}");
        backend().set("replies/rblStatus/nextScreen/text1", "\"We will call you to collect your documents\"");
        Intent status = creditCardScreen();
        ShadowChoreographer.setPaused(true);
        RBLCrownpassActivity applied = Robolectric.buildActivity(RBLCrownpassActivity.class, status).setup().get();
        applied.findViewById(R.id.tv_submit).performClick();
        Intent next = nextStarted(applied);
        assertEquals(RblDocumentCollectionActivity.class.getName(), next.getComponent().getClassName());
        RblDocumentCollectionActivity documents = Robolectric.buildActivity(RblDocumentCollectionActivity.class, next).setup().get();
        assertTrue(visibleTexts(documents).containsAll(Arrays.asList("Credit card", "We will call you to collect your documents")));
        assertTrue(applied.isFinishing());
    }

    /** A card offer with its picture (status -1, showImage 1) opens on the picture with its Proceed, which leads to the form. */
    @Test
    public void creditCardOfferPictureHasItsProceed() throws Exception {
        backend().set("rbl", "{\"status\": -1}");
        Intent picture = creditCardScreen();
        assertEquals(RblFullScreenImageActivity.class.getName(), picture.getComponent().getClassName());
        RblFullScreenImageActivity offer = Robolectric.buildActivity(RblFullScreenImageActivity.class, picture).setup().get();
        assertTrue(visibleTexts(offer).contains("Proceed"));
        offer.findViewById(R.id.tv_proceed).performClick();
        assertEquals(RBLApplicationFormActivity.class.getName(), nextStarted(offer).getComponent().getClassName());
    }

    /**
     * An issued card (status 6) heads its last transactions (the heading was blank, under the list),
     * shows each transaction's tickets and crowns on one line with their ticket and crown, and its terms row has words.
     */
    @Test
    public void issuedCardHeadsItsTransactionsAndShowsWhatEachEarned() throws Exception {
        backend().set("rbl", "{\"status\": 6}");
        Intent issued = creditCardScreen();
        assertEquals(RBLCreditCardActivity.class.getName(), issued.getComponent().getClassName());
        RBLCreditCardActivity screen = Robolectric.buildActivity(RBLCreditCardActivity.class, issued).setup().get();
        idleFor(500);
        List<String> shown = visibleTexts(screen);
        int heading = shown.indexOf("Last transactions");
        assertTrue(shown.toString(), heading >= 0 && heading < shown.indexOf("Transaction ID - T1001"));
        assertTrue(shown.contains("Terms and conditions"));
        TextView tickets = screen.findViewById(R.id.tv_tickets);
        TextView crowns = screen.findViewById(R.id.tv_crowns);
        assertEquals(tickets.getTop(), crowns.getTop());
        assertTrue(tickets.getCompoundDrawablesRelative()[2] != null && crowns.getCompoundDrawablesRelative()[2] != null);
    }

    /** A card about to go live (status 5), whose next screen has no know-more link, opens the card's own from its info item. */
    @Test
    public void cardAboutToGoLiveOpensItsKnowMoreLink() throws Exception {
        backend().set("rbl", "{\"status\": 5}");
        Intent status = creditCardScreen();
        ShadowChoreographer.setPaused(true);
        RBLCrownpassActivity applied = Robolectric.buildActivity(RBLCrownpassActivity.class, status).setup().get();
        applied.findViewById(R.id.tv_submit).performClick();
        RBLCreditCardActivity card = Robolectric.buildActivity(RBLCreditCardActivity.class, nextStarted(applied)).setup().get();
        shadowOf(card).clickMenuItem(R.id.action_info);
        Intent info = nextStarted(card);
        assertEquals(WebActionActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(backend().baseUrl() + "/help/card", info.getStringExtra("action_content"));
    }
}
