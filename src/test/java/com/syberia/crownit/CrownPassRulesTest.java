package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syberia.db.DatabaseModel;
import com.syberia.helpers.CrownPassDataFlowHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Rules of the crown pass screen (CrownPassActivity): what a declined pass shows (its reason, its earnings, help and
 * the outlet feedback the server allows) and what a pending pass shows, and its cancel, which the server records
 * (POST /api/v1/p/crownpasses/reject/{id}) and after which the app goes home; a pass whose bill the server asks for
 * again uploads the bill kept on the phone.
 */
public class CrownPassRulesTest extends AppTestBase {

    @Before
    public void phone() {
        // The screen loads the coin sound of an approved pass.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The pass swings its ticket without end: frames come only as the clock moves on (see until).
        ShadowChoreographer.setPaused(true);
    }

    /** Waits, moving the clock on frame by frame, until the condition holds (the looper is never idle here). */
    private static void until(java.util.function.BooleanSupplier condition) {
        waitFor(() -> {
            idleFor(16);
            return condition.getAsBoolean();
        }, 10000);
    }

    /**
     * Opens the pass of the seed's check-in 7001 at Spice Route as the app does (the pass JSON in "CrownpassDetails"),
     * with the status and reason given: the screen draws that status, not the server's.
     */
    private static CrownPassActivity openPass(int status, String reason) {
        return Robolectric.buildActivity(CrownPassActivity.class, passIntent(status, reason)).setup().get();
    }

    private static Intent passIntent(int status, String reason) {
        JsonObject outlet = new JsonObject();
        outlet.addProperty("id", 2102);
        outlet.addProperty("name", "Spice Route");
        JsonObject pass = new JsonObject();
        pass.addProperty("responseCode", 1);
        pass.addProperty("id", 7001);
        pass.addProperty("status", status);
        pass.addProperty("reason", reason);
        pass.add("outletDetails", outlet);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrownPassActivity.class);
        intent.putExtra("CrownpassDetails", pass.toString());
        intent.putExtra("isShowPopup", 0);
        return intent;
    }

    /** Answers each question of the pass's feedback form "good" and presses Submit; returns the form's question list. */
    private static ListView answerEveryQuestionAndSubmit(CrownPassActivity screen) {
        ListView questions = screen.findViewById(R.id.lv_ratingNReviews);
        for (int i = 0; i < questions.getAdapter().getCount(); i++) {
            questions.getAdapter().getView(i, null, questions).findViewById(R.id.radiobtn_good).performClick();
        }
        screen.findViewById(R.id.cp_btn_right).performClick();
        return questions;
    }

    /** Pushes the update of pass 7001 approved with 30 crowns won, as the messaging service receives it. */
    private static void pushPassApproved() {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("crownpass_id", "7001");
        push.putExtra("status", "1");
        push.putExtra("win_amount", "30");
        push.putExtra("push_message", "Your bill at Spice Route is approved");
        push.putExtra("crownpassDetails", passIntent(0, "").getStringExtra("CrownpassDetails"));
        Robolectric.setupService(com.syberia.FireBaseCloudMessaging.MyFirebaseMessagingService.class).handleIntent(push);
    }

    /** The pass asks a signed-in user to rate the app: a low rating is sent and leads to a mail, a high one to the store. */
    @Test
    public void appRatingOnThePassLeadsLowRatersToMailAndHighOnesToTheStore() {
        signIn();
        record();
        CrownPassActivity screen = openPass(1, "");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_app_rating_parent).getVisibility());
        ((android.widget.RatingBar) screen.findViewById(R.id.rb_app_rating)).setRating(2);
        Intent mail = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@feedback.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Rated low in this session, the next pass asks again; rated high, it opens the store and shuts the card.
        screen = openPass(1, "");
        ((android.widget.RatingBar) screen.findViewById(R.id.rb_app_rating)).setRating(5);
        assertEquals(Intent.ACTION_VIEW, org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_app_rating_parent).getVisibility());
        waitFor(() -> sentTo("/rating").size() == 2, 10000);
        assertEquals("2", sentTo("/rating").get(0).get("rating"));
        assertEquals("5", sentTo("/rating").get(1).get("rating"));
    }

    @Test
    public void declinedPassShowsItsReasonEarningsHelpAndFeedback() {
        signIn();
        CrownPassActivity screen = openPass(-2, "Bill date does not match the visit");
        until(() -> visibleTexts(screen).contains("DECLINED"));
        // The server's feedback form (feedbackButtonAllowed 1) comes after the pass data.
        until(() -> visibleTexts(screen).contains("How was your visit?"));
        List<String> shown = visibleTexts(screen);
        assertTrue(shown.toString(), shown.contains("Your bill has been rejected due to \nBill date does not match the visit"));
        // Earnings are normal + bonus crowns (180 + 0), not their strings joined.
        assertTrue(shown.toString(), shown.contains("180"));
        assertTrue(shown.contains("Your Earnings"));
        // The feedback form hides the survey button and turns the other into Submit.
        assertEquals(View.GONE, screen.findViewById(R.id.cp_btn_left).getVisibility());
        assertTrue(shown.contains("Submit"));
        // Submit without an answer to each question is refused, nothing is sent.
        screen.findViewById(R.id.cp_btn_right).performClick();
        assertEquals("Please give us feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Each question answered, the feedback is sent; the pass opened again asks for none.
        ListView questions = answerEveryQuestionAndSubmit(screen);
        until(() -> "Thanks for your feedback".equals(ShadowToast.getTextOfLatestToast()));
        // The card turns from the form to its other side.
        assertEquals(1, ((android.widget.ViewAnimator) screen.findViewById(R.id.viewFlipper)).getDisplayedChild());
        assertFalse(questions.isShown());
        CrownPassActivity again = openPass(-2, "Bill date does not match the visit");
        until(() -> visibleTexts(again).contains("180"));
        assertFalse(visibleTexts(again).toString(), visibleTexts(again).contains("Submit"));

        // Help of a declined pass replaces the pass with the help screen.
        screen.findViewById(R.id.ll_cp_help).performClick();
        assertEquals(HelpActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** A pass paid through the app with a discount: the bill and the discount on their labelled rows, then what is paid. */
    @Test
    public void passPaidThroughTheAppShowsItsBillAndDiscountOnTheirRows() throws Exception {
        backend().set("replies/crownpassData/payByCrownitAmount", "500");
        backend().set("replies/crownpassData/payDiscountAmount", "50");
        signIn();
        CrownPassActivity screen = openPass(-2, "Bill date does not match the visit");
        until(() -> visibleTexts(screen).contains("Total bill amount"));
        List<String> shown = visibleTexts(screen);
        int bill = shown.indexOf("Total bill amount");
        assertTrue(shown.toString(), bill >= 0 && shown.get(bill + 1).endsWith("500"));
        assertTrue(shown.toString(), shown.get(bill + 2).equals("Discount") && shown.get(bill + 3).endsWith("50"));
        assertTrue(shown.toString(), shown.get(bill + 4).endsWith("450"));
    }

    @Test
    public void pendingPassCancelledOnTheServerGoesHome() throws Exception {
        SessionManager session = signIn();
        // The pass data cached for the outlet feedback of this pass.
        session.setOutletFeedbackData("{\"crownPassId\":\"7001\"}");
        CrownPassActivity screen = openPass(5, "");
        until(() -> visibleTexts(screen).contains("PENDING"));
        List<String> shown = visibleTexts(screen);
        assertTrue(shown.toString(), shown.contains("Your Upload has been sent for approval."));
        assertTrue(shown.contains("You Will Earn"));
        // Without a bonus the headline is the outlet's percentage alone (Spice Route: 15, cap 400).
        assertTrue(shown.toString(), shown.contains("15%"));
        assertTrue(shown.contains("Max Crowns : 400"));

        // The Cancel Pass button asks first (the seed's feedback form takes the button over once the data is in, so
        // the dialog is opened as the button does).
        screen.showDialogCancelCrwonPass("If you cancel the crown pass, you \nwill lose your reward.", "Are you sure you want to cancel?",
                R.drawable.crown_pass, 2, "Yes, cancel it", "I want my reward");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts().contains("Are you sure you want to cancel?"));
        // "I want my reward" keeps the pass.
        ask.findViewById(R.id.db_btn_button2).performClick();
        assertFalse(ask.isShowing());
        assertFalse(screen.isFinishing());

        screen.showDialogCancelCrwonPass("If you cancel the crown pass, you \nwill lose your reward.", "Are you sure you want to cancel?",
                R.drawable.crown_pass, 2, "Yes, cancel it", "I want my reward");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // "Yes, cancel it" sends POST /api/v1/p/crownpasses/reject/7001; its answer sends the user home.
        confirm.findViewById(R.id.db_btn_button1).performClick();
        until(screen::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        // Confirming drops the cached feedback data of the pass.
        assertNull(session.getOutletFeedbackData());

        // The server now holds the pass as declined: opening it again carries status -2 and the reason it shows.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new CrownPassDataFlowHelper(from, "7001");
        Intent[] started = new Intent[1];
        until(() -> (started[0] = nextStarted(from)) != null);
        Intent reopened = started[0];
        assertEquals(CrownPassActivity.class.getName(), reopened.getComponent().getClassName());
        JsonObject pass = new Gson().fromJson(reopened.getStringExtra("CrownpassDetails"), JsonObject.class);
        assertEquals(-2, pass.get("status").getAsInt());
        assertEquals("your cancellation", pass.get("reason").getAsString());
    }

    @Test
    public void passResentOnItsOwnUploadsTheBillTheCameraKept() throws Exception {
        signIn();
        // The server asks for the bill again on its own (startAutoResend 1); the bill is still in the app's folder,
        // where the camera zipped it.
        backend().set("replies/crownpassData/startAutoResend", "1");
        backend().set("crownpasses/0/billImageName", "\"0106201530501.zip\"");
        File bill = new File(StaticData.mediaStorageDir(RuntimeEnvironment.getApplication()), "0106201530501.zip");
        bill.getParentFile().mkdirs();
        Files.write(bill.toPath(), new byte[2048]);
        record();
        openPass(5, "");
        until(() -> sentTo("/api/crownpasses/7001/bill-images").size() == 1);
        assertTrue(sent.get(sent.size() - 1)[1].contains("filename=\"0106201530501.zip\""));
    }

    /** The bill resent on its own and taken by the server: the upload dialog closes and home opens. */
    @Test
    public void passResentOnItsOwnGoesHomeOnceTheBillIsUploaded() throws Exception {
        signIn();
        backend().set("replies/crownpassData/startAutoResend", "1");
        backend().set("crownpasses/0/billImageName", "\"0106201530501.zip\"");
        File bill = new File(StaticData.mediaStorageDir(RuntimeEnvironment.getApplication()), "0106201530501.zip");
        bill.getParentFile().mkdirs();
        Files.write(bill.toPath(), new byte[2048]);
        CrownPassActivity screen = openPass(5, "");
        Intent[] started = new Intent[1];
        until(() -> (started[0] = nextStarted(screen)) != null);
        assertEquals(HomeActivity.class.getName(), started[0].getComponent().getClassName());
        assertFalse(CrownPassActivity.getAlertDialog(screen).isShowing());
    }

    /** A declined pass's feedback sent, its Take Survey button opens the survey the server names. */
    @Test
    public void surveyOfTheDeclinedPassOpensOnceTheFeedbackIsSent() {
        signIn();
        CrownPassActivity screen = openPass(-2, "Bill date does not match the visit");
        until(() -> visibleTexts(screen).contains("How was your visit?"));
        answerEveryQuestionAndSubmit(screen);
        until(() -> screen.findViewById(R.id.cp_btn_left).getVisibility() == View.VISIBLE);
        assertEquals("Take Survey", ((TextView) screen.findViewById(R.id.cp_btn_left)).getText().toString());
        screen.findViewById(R.id.cp_btn_left).performClick();
        Intent survey = nextStarted(screen);
        assertEquals(WebActionActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(backend().baseUrl() + "/survey", survey.getStringExtra("action_content"));
    }

    /** The pass's add-outlet form, opened from the card that the server offers when the outlet is wrong. */
    private static Fragment openAddOutletForm() throws Exception {
        backend().set("replies/crownpassData/changeOutlet", "{\"show\": 1, \"title\": \"Wrong outlet?\", \"description\": \"Add yours\","
                + " \"addOutlet\": {\"showAddBtn\": 1, \"addBtnText\": \"ADD OUTLET\", \"addOutletText\": \"Can't find $outletName?\"}}");
        CrownPassActivity screen = openPass(5, "");
        until(() -> visibleTexts(screen).contains("Wrong outlet?"));
        screen.findViewById(R.id.rl_add_outlet).performClick();
        idleFor(16);
        return screen.getFragmentManager().findFragmentByTag("AddOutlet");
    }

    @Test
    public void outletAddedToAPassGoesWithTheCityPicked() throws Exception {
        signIn();
        // The city list of registration keeps its cities; the server offers to add the outlet of the pass.
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
        until(() -> visibleTexts(cities).contains("Mumbai"));
        View add = openAddOutletForm().getView();
        // The user picks Mumbai (id 6) instead of the session's Gurugram, and names the outlet.
        Spinner city = add.findViewById(R.id.spinner_city);
        for (int i = 0; i < city.getCount(); i++) {
            if ("Mumbai".equals(((DatabaseModel.SearchLocations) city.getItemAtPosition(i)).getKEY_LOCATION_NAME())) {
                city.setSelection(i);
            }
        }
        idleFor(16);
        ((EditText) add.findViewById(R.id.et_outlet_name)).setText("Chai Point");
        record();
        add.findViewById(R.id.btn_add_outlet_data).performClick();
        // The outlet is sent with the city picked.
        JsonObject outlet = new Gson().fromJson(lastSentTo("/api/crownpasses/7001/add-outlet").get("addOutletData"), JsonObject.class);
        assertEquals(6, outlet.getAsJsonObject("outletDetails").get("cityId").getAsInt());
    }

    /** A locality picked in one pass's add-outlet form is not where the next pass's form starts. */
    @Test
    public void nextOutletAddedStartsWithNoLocality() throws Exception {
        signIn();
        for (int pass = 0; pass < 2; pass++) {
            Fragment form = openAddOutletForm();
            CrownPassActivity screen = (CrownPassActivity) form.getActivity();
            assertEquals("Select Location", ((TextView) form.getView().findViewById(R.id.tv_location_name)).getText().toString());
            // The user picks DLF Phase 4 from the localities, and comes back to the form.
            form.getView().findViewById(R.id.rl_location_name).performClick();
            SearchOnlyLocationsActivity places = Robolectric.buildActivity(SearchOnlyLocationsActivity.class, nextStarted(screen)).setup().get();
            until(() -> visibleTexts(places).contains("DLF Phase 4"));
            ListView list = places.findViewById(R.id.lv_search_locations);
            for (int i = 0; i < list.getCount(); i++) {
                if (textsOf(list.getAdapter().getView(i, null, list)).contains("DLF Phase 4")) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
                }
            }
            form.onResume();
            assertEquals("DLF Phase 4", ((TextView) form.getView().findViewById(R.id.tv_location_name)).getText().toString());
            screen.finish();
        }
    }

    /** The add-outlet form's search lists the outlets whose name holds the text typed; the one tapped is added to the pass. */
    @Test
    public void outletFoundInTheAddOutletSearchIsAddedToThePass() throws Exception {
        signIn();
        View add = openAddOutletForm().getView();
        ((EditText) add.findViewById(R.id.ed_search)).setText("spi");
        ListView found = add.findViewById(R.id.aso__listvw);
        until(() -> found.getAdapter() != null && found.getCount() > 0);
        View row = found.getAdapter().getView(0, null, found);
        assertEquals(1, found.getCount());
        assertTrue(textsOf(row).toString(), textsOf(row).contains("Spice Route"));
        record();
        found.performItemClick(row, 0, 0);
        assertEquals("2102", lastSentTo("/api/crownpasses/7001/add-outlet").get("outletId"));
    }

    /** The star deal the server offers on a pass: its card checks the user in at the deal's outlet, which replaces the pass. */
    @Test
    public void starDealCardOfThePassOpensItsOutlet() throws Exception {
        backend().set("replies/crownpassData/starDeal/showDeal", "\"1\"");
        signIn();
        CrownPassActivity screen = openPass(5, "");
        View deal = screen.findViewById(R.id.ll_missed_start_deal);
        // The card shows the deal's offer once the pass data is in.
        until(() -> ((TextView) screen.findViewById(R.id.tv_noof_missedcrown)).getText().toString().endsWith("%"));
        assertTrue(deal.isShown());
        deal.performClick();
        Intent[] started = new Intent[1];
        until(() -> (started[0] = nextStarted(screen)) != null);
        assertEquals(NewOutletDetailActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** A pass paid through the app: its contact row shows the server's help text and dials the support number. */
    @Test
    public void paidPassContactRowDialsSupport() throws Exception {
        backend().set("replies/crownpassData/payByCrownitAmount", "500");
        backend().set("replies/crownpassData/popUpText", "\"Questions about your payment?\"");
        signIn();
        CrownPassActivity screen = openPass(5, "");
        View contact = screen.findViewById(R.id.ll_contact_us);
        // The pass data in, the amount paid and the row are shown.
        until(() -> visibleTexts(screen).contains(StaticData.ruppeeCode + "500"));
        assertTrue(contact.isShown());
        contact.performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Questions about your payment?"));
        Dialog support = ShadowDialog.getLatestDialog();
        support.findViewById(R.id.ll_call).performClick();
        Intent dial = nextStarted(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01244000999", dial.getDataString());
        assertFalse(support.isShowing());
    }

    /** A bill resent on its own while the connection is lost: the upload dialog offers Retry, which uploads it once online. */
    @Test
    public void billResentWhileOfflineIsUploadedByRetry() throws Exception {
        signIn();
        backend().set("replies/crownpassData/startAutoResend", "1");
        backend().set("crownpasses/0/billImageName", "\"0106201530501.zip\"");
        File bill = new File(StaticData.mediaStorageDir(RuntimeEnvironment.getApplication()), "0106201530501.zip");
        bill.getParentFile().mkdirs();
        Files.write(bill.toPath(), new byte[2048]);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ActivityController<CrownPassActivity> controller = Robolectric.buildActivity(CrownPassActivity.class, passIntent(5, ""));
        CrownPassActivity screen = controller.create().get();
        // The connection drops just as the pass data comes in.
        NetworkInterface page = screen.callBackCrownpassData;
        screen.callBackCrownpassData = result -> {
            shadowOf(connectivity).setActiveNetworkInfo(null);
            page.callback(result);
        };
        record();
        controller.start().resume().visible();
        until(() -> CrownPassActivity.getBillUploadTitleView(screen) != null
                && "Connectivity Error,Retry Again.".equals(CrownPassActivity.getBillUploadTitleView(screen).getText().toString()));
        assertTrue(CrownPassActivity.getRetryButton(screen).isEnabled());
        assertTrue(sentTo("/bill-images").isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        CrownPassActivity.getRetryButton(screen).performClick();
        Intent[] started = new Intent[1];
        until(() -> (started[0] = nextStarted(screen)) != null);
        assertEquals(HomeActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(1, sentTo("/api/crownpasses/7001/bill-images").size());
    }

    /** A declined pass that earned perks shows how many; its perk row opens the perks tab of home. */
    @Test
    public void perkRowOfADeclinedPassOpensThePerksTab() throws Exception {
        backend().set("replies/crownpassData/perkCount", "2");
        signIn();
        CrownPassActivity screen = openPass(-2, "Bill date does not match the visit");
        until(() -> visibleTexts(screen).contains("2x"));
        screen.findViewById(R.id.cp_rl_perk).performClick();
        Intent home = nextStarted(screen);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, home.getIntExtra("item", 0));
    }

    /** The survey the server offers on a pass (source survey_crownpass): its card opens the survey's page. */
    @Test
    public void surveyCardOfThePassOpensTheSurvey() throws Exception {
        // The game survey (a web page) offered on the pass.
        backend().set("promotions/5/source", "\"survey_crownpass\"");
        signIn();
        CrownPassActivity screen = openPass(5, "");
        until(() -> visibleTexts(screen).contains("Win a free life"));
        screen.findViewById(R.id.rl_sur_main).performClick();
        Intent survey = nextStarted(screen);
        assertEquals(WebActionActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(backend().baseUrl() + "/survey/game", survey.getStringExtra("action_content"));
        assertEquals("survey_crownpass", StaticData.miniSurveyScreen);
    }

    /** The pass's own update pushed while it is on screen: the screen redraws it as approved and adds the crowns won, posting nothing. */
    @Test
    public void passUpdatePushedWhileThePassIsOpenRedrawsIt() {
        signIn();
        StaticData.totalCrown = "120";
        CrownPassActivity screen = openPass(5, "");
        until(() -> visibleTexts(screen).contains("PENDING"));
        pushPassApproved();
        until(() -> visibleTexts(screen).contains("APPROVED"));
        assertFalse(visibleTexts(screen).contains("PENDING"));
        assertEquals("150", StaticData.totalCrown);
        android.app.NotificationManager notifications = (android.app.NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /** A pass the user has left takes no more pushed updates on screen: the next one comes as a notification, and the crowns still add up. */
    @Test
    public void passUpdatePushedAfterThePassIsLeftComesAsANotification() {
        signIn();
        StaticData.totalCrown = "120";
        ActivityController<CrownPassActivity> controller = Robolectric.buildActivity(CrownPassActivity.class, passIntent(5, "")).setup();
        CrownPassActivity screen = controller.get();
        until(() -> visibleTexts(screen).contains("PENDING"));
        // The user goes on to another screen.
        controller.pause();
        pushPassApproved();
        idleFor(16);
        android.app.NotificationManager notifications = (android.app.NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        List<android.app.Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(CrownPassActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("150", StaticData.totalCrown);
        assertTrue(visibleTexts(screen).contains("PENDING"));
    }

    /** A pass whose bill is still uploading (status 6) and that has no feedback form: its Cancel Pass button asks, then cancels it on the server. */
    @Test
    public void uploadingPassCancelledFromItsButtonGoesHome() throws Exception {
        backend().set("replies/crownpassData/feedbackButtonAllowed", "0");
        signIn();
        record();
        CrownPassActivity screen = openPass(6, "");
        until(() -> CrownPassActivity.getLeftButton(screen).hasOnClickListeners() && visibleTexts(screen).contains("Cancel Pass"));
        CrownPassActivity.getLeftButton(screen).performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Are you sure you want to cancel?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button1).performClick();
        until(screen::isFinishing);
        assertEquals(1, sentTo("/crownpasses/reject/7001").size());
        Intent[] started = new Intent[1];
        until(() -> (started[0] = nextStarted(screen)) != null && HomeActivity.class.getName().equals(started[0].getComponent().getClassName()));
    }

    /** An approved pass without a feedback form: its Take Survey button opens the survey the server names. */
    @Test
    public void approvedPassTakeSurveyOpensTheSurvey() throws Exception {
        backend().set("replies/crownpassData/feedbackButtonAllowed", "0");
        signIn();
        CrownPassActivity screen = openPass(0, "");
        until(() -> visibleTexts(screen).contains("APPROVED"));
        TextView survey = CrownPassActivity.getLeftButton(screen);
        assertTrue(survey.isShown());
        assertEquals("Take Survey", survey.getText().toString());
        survey.performClick();
        Intent page = nextStarted(screen);
        assertEquals(WebActionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend().baseUrl() + "/survey", page.getStringExtra("action_content"));
    }

    /** Back on a pass whose feedback the server makes mandatory is refused until the feedback is sent; then it goes home. */
    @Test
    public void backIsRefusedUntilMandatoryFeedbackIsSentThenGoesHome() throws Exception {
        backend().set("replies/crownpassFeedback/isFeedbackMandatory", "1");
        signIn();
        CrownPassActivity screen = openPass(-2, "Bill date does not match the visit");
        until(() -> visibleTexts(screen).contains("How was your visit?"));
        screen.onBackPressed();
        assertEquals("Please give us feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        answerEveryQuestionAndSubmit(screen);
        until(() -> "Thanks for your feedback".equals(ShadowToast.getTextOfLatestToast()));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    /** An approved pass that brought weekly rush tickets offers to remind of the draw; put off with Not now, the next visit does not. */
    @Test
    public void drawReminderOfAnApprovedPassPutOffIsNotOfferedOnTheNextVisit() {
        SessionManager session = signIn();
        CrownPassActivity screen = openPass(0, "");
        until(() -> reminder() != null);
        Dialog reminder = reminder();
        reminder.findViewById(R.id.tv_not_now).performClick();
        assertFalse(reminder.isShowing());
        assertEquals("1201", session.getCalendarEvent().get("weeklyrush_id"));
        assertEquals("yes", session.getCalendarEvent().get("not_now_pressed"));
        screen.finish();
        ShadowDialog.reset();
        CrownPassActivity next = openPass(0, "");
        until(() -> visibleTexts(next).contains("Weekly rush tickets"));
        idleFor(1000);
        assertNull(reminder());
    }

    /** A pass of status 6, where the settings allow the check-in interstitial, shows its outlet's e-flyer over the pass. */
    @Test
    public void passOfStatusSixShowsItsOutletsEFlyer() throws Exception {
        backend().set("promotions/2/source", "\"camera_fs_outlet_2102\"");
        signIn().setLoadTips("{\"responseCode\": 1, \"showCheckinInterstitial\": 1}");
        CrownPassActivity screen = openPass(6, "");
        androidx.fragment.app.Fragment[] eFlyer = new androidx.fragment.app.Fragment[1];
        until(() -> (eFlyer[0] = screen.getSupportFragmentManager().findFragmentByTag("CheckinInterstitialEFlyerDialogFragment")) != null);
        assertEquals("2102", eFlyer[0].getArguments().getString("OutletID"));
        assertEquals("Spice Route", eFlyer[0].getArguments().getString("outletName"));
        assertTrue(eFlyer[0].getArguments().getString("result").contains("\"id\":83"));
    }

    /** The draw reminder showing, if any (the pass's feedback and rating dialogs may come after it). */
    private static Dialog reminder() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.tv_not_now) != null) {
                return shown;
            }
        }
        return null;
    }
}
