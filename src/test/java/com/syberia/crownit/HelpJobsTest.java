/*
 * Robolectric tests of the app's help and sign-up flows, each built on helpers from AppTestBase
 * such as signIn, backend and nextStarted. A typical test signs in, builds an activity, clicks a
 * view, then builds the next activity from the Intent the first one started, so that extras pass
 * along as they would in the app. Asynchronous work, such as loading categories or sending a
 * query, is awaited with waitFor or waitForText under a 10000 ms limit. Checks read the state
 * Robolectric records: toasts, the latest dialog, WebView URLs, started Intents and the
 * SessionManager values.
 */
package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;


import com.syberia.helpers.SendIntentHelper;
import com.syberia.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The help jobs: the support page from the drawer, a query sent to support, the rating feedback
 * from the drawer, and the terms a new user agrees to when signing up.
 */
public class HelpJobsTest extends AppTestBase {

    /**
     * The expected URL carries user_id=501, the id of the signed-in user, so HelpActivity must
     * build the support link from the Intent and session it receives.
     */
    @Test
    public void helpOpensTheSupportPageForTheUser() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.side_help).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, nextStarted(home)).setup().get();
        assertEquals("https://www.rewards.example/support?user_id=501",
                shadowOf((WebView) help.findViewById(R.id.webview_help)).getLastLoadedUrl());
    }

    /** Once the support page has loaded, it is handed the user and the session; a page of another host is not. */
    @Test
    public void supportPageLoadedIsGivenTheUsersSession() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.side_help).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, nextStarted(home)).setup().get();
        WebView web = help.findViewById(R.id.webview_help);
        // Calling onPageFinished on the client that HelpActivity registered simulates page loads
        // without any network traffic.
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // A page from another host leaves the last loaded URL unchanged, so no script is run in
        // it.
        client.onPageFinished(web, "https://partner.example/faq");
        assertEquals("https://www.rewards.example/support?user_id=501", shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, "https://www.rewards.example/support?user_id=501");
        // For the support URL the client loads a javascript: URL calling setUserId with the user
        // id and the session token, and that becomes the last loaded URL.
        assertEquals("javascript:setUserId('501','stand-in-session-501')", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, help.findViewById(R.id.progressBar_help).getVisibility());
    }

    @Test
    public void queryIsSentToSupport() throws Exception {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The query screen is reached through SendIntentHelper with KEY_QUERIES rather than a
        // drawer row, and the screen is then built from the Intent this starts.
        SendIntentHelper.getInstance().sendIntentTo(home, SendIntentHelper.KEY_QUERIES, new Bundle());
        SendQueryActivity query = Robolectric.buildActivity(SendQueryActivity.class, nextStarted(home)).setup().get();
        waitForText(query, "Check-ins");
        Spinner categories = query.findViewById(R.id.sq_sp_category);
        // Selecting index 1 loads that category's subcategories, so the test waits for "Voucher
        // not received" before going on.
        categories.setSelection(1);
        waitForText(query, "Voucher not received");

        // A query needs an email address to answer to, and its comments.
        query.findViewById(R.id.sq_bt_sendButton).performClick();
        // Email is checked before comments, so with both fields empty only the email toast
        // appears.
        assertEquals("Please enter your email address", ShadowToast.getTextOfLatestToast());
        ((EditText) query.findViewById(R.id.sq_et_email)).setText("asha.v@mail.test");
        query.findViewById(R.id.sq_bt_sendButton).performClick();
        assertEquals("Please enter relevant comments", ShadowToast.getTextOfLatestToast());

        ((EditText) query.findViewById(R.id.sq_et_comment)).setText("My movie voucher code has not arrived.");
        query.findViewById(R.id.sq_bt_sendButton).performClick();
        // Sending is asynchronous, so the test polls for up to 10000 ms until the result dialog
        // shows its text view.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.db_tv_text) != null, 10000);
        Dialog sent = ShadowDialog.getLatestDialog();
        assertEquals("Your query has been submitted successfully", ((TextView) sent.findViewById(R.id.db_tv_text)).getText().toString());
        sent.findViewById(R.id.db_btn_button1).performClick();
        // The dialog's first button starts HomeActivity and finishes the query screen.
        assertEquals(HomeActivity.class.getName(), nextStarted(query).getComponent().getClassName());
        assertTrue(query.isFinishing());
        // The one home comes back (it is single-task), not a second home over the first.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                query.getPackageManager().getActivityInfo(new ComponentName(query, HomeActivity.class), 0).launchMode);
    }

    /** A category without subcategories is sent under its own name, with no subcategory. */
    @Test
    public void queryOfACategoryWithoutSubcategoriesIsSent() throws Exception {
        // The backend answers subcategory requests with an empty list, so the chosen category has
        // nothing under it.
        backend().set("replies/queryCategories/querySubcategories", "[]");
        signIn();
        SendQueryActivity query = Robolectric.buildActivity(SendQueryActivity.class).setup().get();
        waitForText(query, "Check-ins");
        ((Spinner) query.findViewById(R.id.sq_sp_category)).setSelection(1);
        waitForText(query, "Redemptions");
        ((EditText) query.findViewById(R.id.sq_et_email)).setText("asha.v@mail.test");
        ((EditText) query.findViewById(R.id.sq_et_comment)).setText("My movie voucher code has not arrived.");
        // Recording starts only after the categories have loaded and just before the click, so the
        // send is the request read back below.
        record();
        query.findViewById(R.id.sq_bt_sendButton).performClick();
        // Unlike the earlier test, no dialog has been shown yet here, so the null check must come
        // first to avoid a NullPointerException.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.db_tv_text) != null, 10000);
        assertEquals("Redemptions", lastSentTo("/api/v1/p/queries").get("categoryName"));
        // The field is sent as an empty string rather than left out.
        assertEquals("", lastSentTo("/api/v1/p/queries").get("subCategoryName"));
    }

    @Test
    public void ratingFeedbackOpensAMailToSupport() {
        SessionManager session = signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.side_rating).performClick();
        // Choosing "better" in the rating dialog sends the user to a mail chooser instead of
        // recording a rating.
        ShadowDialog.getLatestDialog().findViewById(R.id.dru_imageview_better).performClick();

        // The chooser is started for a result, so it is read from the for-result record, with the
        // mail Intent nested inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@feedback.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The rating stored in the session stays at 0 after feedback is chosen.
        assertEquals(0f, session.getUserAppRating(), 0f);
    }

    /** A user the server calls a guest is asked to sign up by the drawer's hotel bookings row; Login opens the sign-up. */
    @Test
    public void drawersHotelBookingsRowAsksAGuestToSignUp() throws Exception {
        // The backend reports access type 0 for the session, and the app treats that as a guest.
        backend().set("session/userAccessType", "0");
        SessionManager session = signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The account type reaches the session asynchronously, so the row is clicked only once the
        // session shows 0; clicking earlier would treat the user as signed up.
        waitFor(() -> session.getUserAccountType() == 0, 10000);
        home.findViewById(R.id.side_MyHotelBookings).performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("You need to Sign Up to view this section"));
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button2).performClick();
        Intent login = nextStarted(home);
        assertEquals(NewRegistartionDialogActivity.class.getName(), login.getComponent().getClassName());
        // The default of 0 makes a missing "From" extra fail the check, since the expected value
        // is 1.
        assertEquals(1, login.getIntExtra("From", 0));
    }

    /** The drawer's Hotels row opens the cities with hotels. */
    @Test
    public void drawersHotelsRowListsTheHotelCities() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The row with id side_wheel starts HotelCityWiseListActivity, and the list is shown once
        // the city "Udaipur" loads.
        home.findViewById(R.id.side_wheel).performClick();
        HotelCityWiseListActivity cities = Robolectric.buildActivity(HotelCityWiseListActivity.class, nextStarted(home)).setup().get();
        waitForText(cities, "Udaipur");
    }

    @Test
    public void otpIsRefusedUntilTheTermsAreAgreedTo() throws Exception {
        // A fresh install started from its icon: the splash sends the new user to the registration screen.
        StartApp.installAndStartProcess();
        UserRegistrationNewFlowActivity registration = (UserRegistrationNewFlowActivity) StartApp.open(
                StartApp.nextScreen(StartApp.launchFromIcon()));
        StartApp.submitPhone(registration, "9810000501");
        StartApp.untilOtpPage(registration);
        // Waiting 1500 ms lets the OTP page finish appearing before the terms checkbox is read.
        idleFor(1500);
        CheckBox terms = registration.findViewById(R.id.checkbox_ch);
        assertEquals(View.VISIBLE, terms.getVisibility());

        // Each of the four boxes gets one digit of "4321": box1 gets '4', box2 '3', box3 '2' and
        // box4 '1'.
        int[] boxes = {R.id.et_ov_box1, R.id.et_ov_box2, R.id.et_ov_box3, R.id.et_ov_box4};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) registration.findViewById(boxes[i])).setText(String.valueOf("4321".charAt(i)));
        }
        idleFor(500);
        // A full code with the terms unticked is refused with a toast, and the session is not
        // marked OTP-verified.
        assertEquals("Please agree to the terms and conditions", ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.getInstance(registration).isOtpVerify());

        // Ticking the terms after the code is complete moves on to CityListActivity without the
        // code being entered again.
        terms.performClick();
        assertEquals(CityListActivity.class.getName(), StartApp.nextScreen(registration).getComponent().getClassName());
    }
}
