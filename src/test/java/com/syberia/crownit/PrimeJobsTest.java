package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.syberia.crownit_prime.ui_modules.CrownitPrimePhotoVideoUploadActivity;
import com.syberia.crownit_prime.ui_modules.CrownitPrimeQuestionnaireActivity;
import com.syberia.crownit_prime.ui_modules.FragmentClubTab;
import com.syberia.crownit_prime.ui_modules.PrimeHomeFragment;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.utils.StaticData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * Prime clubs: the prime page of home with a tab per club, a club, its questionnaire and the photo ID upload.
 */
public class PrimeJobsTest extends AppTestBase {

    @Test
    public void clubIsAppliedForWithAnswersAndAPhotoId() throws Exception {
        // The club takes the ID as a picture or as a video of up to 30 seconds.
        backend().set("replies/clubApply/photoIdDetails/showVideoBtn", "1");
        backend().set("replies/clubApply/photoIdDetails/videoLength", "30");
        // The splash leaves the prime tab on when the server shows it (seed settings "showPrimeTab").
        signIn().setPrimeTab(1);
        HomeActivity home = openPrimeHome();
        ViewPager pages = home.findViewById(R.id.pager);
        assertEquals(1, pages.getCurrentItem());
        // The prime page fetches the clubs: two to join and one the user is in, each on its own tab.
        idleFor(1000);
        ViewPager clubs = PrimeHomeFragment.getPager(StaticData.primeHomeFragment);
        waitFor(() -> clubs.getAdapter() != null, 10000);
        assertEquals(3, clubs.getAdapter().getCount());
        assertEquals("Travellers Club", clubs.getAdapter().getPageTitle(0).toString());
        assertEquals("Foodies Club", clubs.getAdapter().getPageTitle(2).toString());
        View travellers = clubPage(home, "c2");
        assertEquals("Travellers Club", ((TextView) travellers.findViewById(R.id.tv_club_name)).getText().toString());
        assertEquals(View.VISIBLE, travellers.findViewById(R.id.layout_applyClubs).getVisibility());
        // The club's task description stands under its heading.
        assertTrue(textsOf(travellers).toString(), textsOf(travellers).containsAll(java.util.Arrays.asList("Tasks", "Book 2 stays or 5 rides")));

        // Applying: the club asks a question first.
        travellers.findViewById(R.id.tv_club_apply_button).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 10000);
        Intent questionsIntent = nextStarted(home);
        assertEquals(CrownitPrimeQuestionnaireActivity.class.getName(), questionsIntent.getComponent().getClassName());
        CrownitPrimeQuestionnaireActivity questions = Robolectric.buildActivity(CrownitPrimeQuestionnaireActivity.class, questionsIntent).setup().get();
        assertTrue(visibleTexts(questions).contains("Tell us about you"));
        assertTrue(visibleTexts(questions).contains("Which city do you travel to most?"));
        // The first question has no previous one to go back to.
        assertFalse(visibleTexts(questions).contains("Previous"));
        ((EditText) questions.findViewById(R.id.et_ansBox)).setText("Udaipur");
        questions.findViewById(R.id.tv_next).performClick();

        // The answer is saved and the photo ID is asked for next.
        waitFor(() -> shadowOf(questions).peekNextStartedActivity() != null, 10000);
        assertTrue(questions.isFinishing());
        Intent photoIntent = nextStarted(questions);
        CrownitPrimePhotoVideoUploadActivity photo = Robolectric.buildActivity(CrownitPrimePhotoVideoUploadActivity.class, photoIntent).setup().get();
        assertTrue(visibleTexts(photo).contains("Upload a photo of your ID"));
        assertEquals(View.VISIBLE, photo.findViewById(R.id.tv_uploadVideoBtn).getVisibility());
        // The picture and the video are two ways to the same step: "OR" stands between them.
        assertTrue(visibleTexts(photo).toString(), visibleTexts(photo).contains("OR"));

        // On a phone with a camera app that also records videos, a video goes at once: the camera screen zips it,
        // checks in at the club's outlet with the zip as the bill, uploads the zip and opens home.
        new CheckinJobsTest().phone();
        ShadowChoreographer.setPaused(false);
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packages).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE),
                packages.queryIntentActivities(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0).get(0));
        record();
        photo.findViewById(R.id.tv_uploadVideoBtn).performClick();
        QuickCheckinCameraActivity recorder = CheckinJobsTest.open(photo, QuickCheckinCameraActivity.class);
        assertEquals(30, cameraRecordsVideo(recorder).getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        zipIsUploadedAndHomeOpens(recorder, ".mp4");
        // A picture is shown first and goes the same way on Proceed.
        photo.findViewById(R.id.tv_uploadIdBtn).performClick();
        QuickCheckinCameraActivity camera = CheckinJobsTest.open(photo, QuickCheckinCameraActivity.class);
        CheckinJobsTest.cameraTakesBillPhoto(camera);
        camera.findViewById(R.id.btn_proceed).performClick();
        zipIsUploadedAndHomeOpens(camera, ".jpg");

        // The application is kept: the club's page still showing Apply, applying again answers that it is pending,
        // and the prime page reloads with the club among the user's, on its tasks.
        travellers.findViewById(R.id.tv_club_apply_button).performClick();
        idleFor(1000);
        assertNull(nextStarted(home));
        // the reload runs half a second after the answer
        waitFor(() -> {
            idleFor(200);
            return textsOf(clubPage(home, "c2")).contains("Each month");
        }, 10000);
        assertEquals("Travellers Club", clubs.getAdapter().getPageTitle(clubs.getCurrentItem()).toString());

        // A picture whose check-in gets no answer: its wait, which can't be closed, closes all the same.
        backend().set("replies/checkin", "null");
        photo.findViewById(R.id.tv_uploadIdBtn).performClick();
        QuickCheckinCameraActivity retry = CheckinJobsTest.open(photo, QuickCheckinCameraActivity.class);
        CheckinJobsTest.cameraTakesBillPhoto(retry);
        retry.findViewById(R.id.btn_proceed).performClick();
        waitFor(() -> "We apologise something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clubPhotoWhoseCheckinAnswersAnotherCodeClosesItsWait() throws Exception {
        // The check-in answers neither done (1) nor refused (0).
        backend().set("replies/checkin", "{\"responseCode\": 2, \"errorMessage\": \"\"}");
        signIn();
        new CheckinJobsTest().phone();
        ShadowChoreographer.setPaused(false);
        // The camera as the photo ID page opens it for a picture of the ID.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), QuickCheckinCameraActivity.class)
                .putExtra("isFromBanner", true).putExtra("captureType", 1).putExtra("outletID", "3001");
        QuickCheckinCameraActivity camera = Robolectric.buildActivity(QuickCheckinCameraActivity.class, start).setup().get();
        CheckinJobsTest.cameraTakesBillPhoto(camera);
        camera.findViewById(R.id.btn_proceed).performClick();
        // Its wait, which can't be closed, closes with a message.
        waitFor(() -> "We apologise something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clubAppliedForWithAnswersOnlyShowsAwaitingOnHome() {
        signIn().setPrimeTab(1);
        record();
        Intent started = new SendIntentHelper().sendPushIntent(SendIntentHelper.KEY_CROWNIT_PRIME_HOME, RuntimeEnvironment.getApplication(), new Bundle());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, started).setup();
        HomeActivity home = controller.get();
        idleFor(1000);
        waitFor(() -> PrimeHomeFragment.getPager(StaticData.primeHomeFragment).getAdapter() != null, 10000);

        // The movie club asks a question and no photo ID: the saved answer closes the questionnaire, back to home.
        clubPage(home, "c3").findViewById(R.id.tv_club_apply_button).performClick();
        Intent questionsIntent = waitForStart(home);
        controller.pause();
        CrownitPrimeQuestionnaireActivity questions = Robolectric.buildActivity(CrownitPrimeQuestionnaireActivity.class, questionsIntent).setup().get();
        ((EditText) questions.findViewById(R.id.et_ansBox)).setText("Mumbai");
        questions.findViewById(R.id.tv_next).performClick();
        waitFor(questions::isFinishing, 10000);
        assertNull(nextStarted(questions));
        controller.resume();

        // Home reloads the prime page, once: the club is among the user's, awaiting approval, on its tasks.
        waitFor(() -> {
            idleFor(200);
            return textsOf(clubPage(home, "c3")).contains("Each weekend");
        }, 10000);
        assertEquals(2, sentTo("/api/clubs?screen=tabs").size());
    }

    @Test
    public void primePageKeepsItsClubsAfterTheInvitePage() throws Exception {
        // The member club's help card has terms (the seed's has none).
        backend().set("clubs/0/supportCard/extraInfo", "[{\"mode\": \"0\", \"title\": \"Terms\", \"value\": \"Members only\"}]");
        // It also has a grand reward, tracked month by month (the seed's shows none).
        backend().set("clubs/0/grandRewards", "{\"show\": 1, \"title\": \"Grand reward\", \"description\": \"Check in every month\", \"rewards\": "
                + "[{\"title\": \"Weekend stay\", \"progress\": [{\"month\": \"Apr\", \"status\": 1}, {\"month\": \"May\", \"status\": 0}]}]}");
        signIn().setPrimeTab(1);
        HomeActivity home = openPrimeHome();
        ViewPager pages = home.findViewById(R.id.pager);
        idleFor(1000);
        waitFor(() -> PrimeHomeFragment.getPager(StaticData.primeHomeFragment).getAdapter() != null, 10000);

        // Tap Invite, then Prime: the prime page still shows a tab per club.
        pages.setCurrentItem(3, false);
        idleFor(1000);
        pages.setCurrentItem(1, false);
        idleFor(1000);
        ViewPager clubs = PrimeHomeFragment.getPager(StaticData.primeHomeFragment);
        assertEquals(3, clubs.getAdapter().getCount());
        assertSame(clubs, clubPage(home, "c2").getParent());
        // The club the user is in lists its tasks, and offers no Apply.
        clubs.setCurrentItem(2, false);
        idleFor(1000);
        View foodies = clubPage(home, "c1");
        layOutList(foodies.findViewById(R.id.rv_clubs_tasks));
        assertTrue(textsOf(foodies).contains("Check in 4 times"));
        assertFalse(textsOf(foodies).contains("Apply"));
        // The terms header has the arrow that turns as the terms open and close.
        android.widget.ImageView arrow = foodies.findViewById(R.id.iv_cd_tc_arrow);
        assertTrue(arrow.isShown() && arrow.getDrawable() != null);
        // Its grand reward shows each month tracked so far.
        layOutList(foodies.findViewById(R.id.rv_grand_reward_lists));
        assertTrue(textsOf(foodies).containsAll(java.util.Arrays.asList("Grand reward", "Weekend stay", "Apr", "May")));
    }

    @Test
    public void memberClubWithoutATaskListStillShowsItsHelpAndRewards() throws Exception {
        backend().set("clubs/0/clubTasks", "null");
        signIn().setPrimeTab(1);
        HomeActivity home = openPrimeHome();
        idleFor(1000);
        ViewPager clubs = PrimeHomeFragment.getPager(StaticData.primeHomeFragment);
        waitFor(() -> clubs.getAdapter() != null, 10000);
        clubs.setCurrentItem(2, false);
        idleFor(1000);
        assertTrue(textsOf(clubPage(home, "c1")).containsAll(java.util.Arrays.asList("Need help?", "Your rewards")));
    }

    @Test
    public void primePageShownAgainBeforeItLoadsLeavesNoWaitOpen() throws Exception {
        signIn().setPrimeTab(1);
        HomeActivity home = openPrimeHome();
        ViewPager pages = home.findViewById(R.id.pager);
        // On a slow network: Explore and back to Prime within the half second before the page asks for its clubs.
        RequestQueue network = CrownitApplication.getInstance().getRequestQueue();
        network.stop();
        try {
            pages.setCurrentItem(0, false);
            pages.setCurrentItem(1, false);
            idleFor(1000);
        } finally {
            network.start();
        }
        waitFor(() -> PrimeHomeFragment.getPager(StaticData.primeHomeFragment).getAdapter() != null, 10000);
        idleFor(1000);
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof android.app.ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void singleChoiceAnswerIsTheLastOptionTapped() throws Exception {
        backend().set("replies/clubApply/mandatoryQuestions", "[{\"id\": \"q1\", \"text\": \"Where to next?\", \"type\": 2, \"mandatory\": 1,"
                + " \"options\": [{\"id\": \"o1\", \"text\": \"Delhi\"}, {\"id\": \"o2\", \"text\": \"Goa\"}]}]");
        signIn().setPrimeTab(1);
        record();
        CrownitPrimeQuestionnaireActivity questions = applyToTheMovieClub();

        // Delhi, Goa, then Delhi again: Delhi is the answer.
        RecyclerView options = questions.findViewById(R.id.rv_options);
        for (int option : new int[]{0, 1, 0}) {
            layOutList(options);
            options.getLayoutManager().findViewByPosition(option).findViewById(R.id.radioButton_filter).performClick();
        }
        questions.findViewById(R.id.tv_next).performClick();
        waitFor(questions::isFinishing, 10000);
        assertTrue(lastSentTo("/api/clubs/answers/save").get("answers").contains("\"optionId\":\"o1\""));
    }

    @Test
    public void optionalQuestionsStartWithoutPrevious() throws Exception {
        String question = "{\"id\": \"%s\", \"text\": \"%s\", \"hint\": \"\", \"type\": 4, \"mandatory\": %d, \"maxlength\": 40, \"options\": []}";
        backend().set("replies/clubApply/mandatoryQuestions", "[" + String.format(question, "q1", "Which city do you travel to most?", 1)
                + ", " + String.format(question, "q2", "How often do you travel?", 1) + "]");
        backend().set("replies/clubApply/questions", "[" + String.format(question, "q3", "Who do you travel with?", 0) + "]");
        signIn().setPrimeTab(1);
        CrownitPrimeQuestionnaireActivity questions = applyToTheMovieClub();
        TextView previous = questions.findViewById(R.id.tv_previous);
        TextView next = questions.findViewById(R.id.tv_next);

        // Two mandatory questions: the second offers Previous.
        answer(questions, 0, "Udaipur");
        next.performClick();
        idleFor(600);
        assertEquals(View.VISIBLE, previous.getVisibility());
        answer(questions, 1, "Monthly");
        next.performClick();

        // Once they are saved the optional question is the first of its set: there is nothing to go back to.
        waitForText(questions, "Who do you travel with?");
        idleFor(600);
        assertEquals("Previous on the first optional question", View.GONE, previous.getVisibility());
    }

    @Test
    public void questionnaireRestoredWithoutItsClubOpensAndGoesBack() throws Exception {
        signIn().setPrimeTab(1);
        HomeActivity home = openPrimeHome();
        idleFor(1000);
        waitFor(() -> PrimeHomeFragment.getPager(StaticData.primeHomeFragment).getAdapter() != null, 10000);
        clubPage(home, "c3").findViewById(R.id.tv_club_apply_button).performClick();
        Intent questionsIntent = waitForStart(home);
        Bundle state = new Bundle();
        Robolectric.buildActivity(CrownitPrimeQuestionnaireActivity.class, questionsIntent).setup().pause().stop().saveInstanceState(state);
        // The process was killed behind it: the club's answer to applying, kept in memory, is gone.
        StaticData.applyClubModel = null;
        CrownitPrimeQuestionnaireActivity questions = Robolectric.buildActivity(CrownitPrimeQuestionnaireActivity.class, questionsIntent)
                .setup(state).get();
        questions.findViewById(R.id.iv_backpress).performClick();
        assertTrue(questions.isFinishing());
    }

    /** Types the answer into the questionnaire's page at that position. */
    private static void answer(CrownitPrimeQuestionnaireActivity questions, int position, String text) {
        for (Fragment fragment : questions.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("position", -1) == position && fragment.getView() != null) {
                ((EditText) fragment.getView().findViewById(R.id.et_ansBox)).setText(text);
                return;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** The camera app records a video where the app asked and reports success; returns what the app asked it. */
    private static Intent cameraRecordsVideo(Activity screen) throws Exception {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        CheckinJobsTest.until(() -> (started[0] = shadowOf(screen).getNextStartedActivityForResult()) != null
                && MediaStore.ACTION_VIDEO_CAPTURE.equals(started[0].intent.getAction()));
        Uri output = started[0].intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(StaticData.mediaStorageDir_video(screen), output.getLastPathSegment()).toPath(), new byte[4096]);
        shadowOf(screen).receiveResult(started[0].intent, Activity.RESULT_OK, new Intent());
        return started[0].intent;
    }

    /**
     * Waits until the camera screen opens home and closes; by then the stand-in took a check-in at the club's outlet and,
     * as its bill, the zip named in it, holding a file of that kind.
     */
    private void zipIsUploadedAndHomeOpens(QuickCheckinCameraActivity camera, String kind) {
        Intent[] started = new Intent[1];
        CheckinJobsTest.until(() -> (started[0] = nextStarted(camera)) != null && started[0].getComponent() != null);
        assertEquals(HomeActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(camera.isFinishing());
        Map<String, String> checkin = lastSentTo("/api/crownpasses");
        assertEquals("3001", checkin.get("outletId"));
        String[] upload = sent.get(sent.size() - 1);
        assertTrue(upload[0], upload[0].endsWith("/bill-images"));
        assertTrue(upload[1].contains("filename=\"" + checkin.get("billImageName") + "\"") && upload[1].contains(kind));
    }

    /** Home opened on its prime page, as the prime link does. */
    private static HomeActivity openPrimeHome() {
        Intent started = new SendIntentHelper().sendPushIntent(SendIntentHelper.KEY_CROWNIT_PRIME_HOME, RuntimeEnvironment.getApplication(), new Bundle());
        return Robolectric.buildActivity(HomeActivity.class, started).setup().get();
    }

    /** The questionnaire that Apply on the movie club's page (c3) of the prime home opens. */
    private static CrownitPrimeQuestionnaireActivity applyToTheMovieClub() {
        HomeActivity home = openPrimeHome();
        idleFor(1000);
        waitFor(() -> PrimeHomeFragment.getPager(StaticData.primeHomeFragment).getAdapter() != null, 10000);
        clubPage(home, "c3").findViewById(R.id.tv_club_apply_button).performClick();
        return Robolectric.buildActivity(CrownitPrimeQuestionnaireActivity.class, waitForStart(home)).setup().get();
    }

    /** The page of the prime pager that shows the club with this id. */
    private static View clubPage(HomeActivity home, String clubId) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentClubTab && fragment.getArguments().getString("clubData").contains("\"id\":\"" + clubId + "\"")) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page for club " + clubId);
    }
}
