package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.quizup.JoinQuizActivity;
import com.syberia.quizup.QuizGameActivity;
import com.syberia.quizup.QuizUpPastWinnersActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.lucasr.twowayview.TwoWayView;

/**
 * The rush hour quiz, opened by its screen key while it is live: joining starts the game, a timed question comes in,
 * the right answer scores before the next question is asked for, and the quiz is over after its last question.
 */
public class QuizJobsTest extends AppTestBase {

    @Test
    public void joiningTheLiveQuizAndAnsweringRightScores() throws Exception {
        // The others' best scores are below what the user will score.
        backend().set("otherBestScores/quiz", "[3, 2]");
        // Nor the user's score nor play-again on the home: the top scorer is shown as the winner, with the trophy.
        backend().set("gameCards/top_score/user_score_card/show", "0");
        backend().set("gameCards/top_score/play_agin_card/show", "0");
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_RAPID_RUSH, new Bundle());
        JoinQuizActivity join = Robolectric.buildActivity(JoinQuizActivity.class, nextStarted(home)).setup().get();
        waitForText(join, "Rush Hour Quiz");
        assertTrue(visibleTexts(join).contains("PLAY"));
        android.widget.ImageView trophy = join.findViewById(R.id.iv_trophy);
        assertTrue(trophy.isShown() && trophy.getDrawable() != null);

        join.findViewById(R.id.ll_joinTambola).performClick();
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null, 10000);
        Intent started = nextStarted(join);
        assertEquals(QuizGameActivity.class.getName(), started.getComponent().getClassName());
        QuizGameActivity game = Robolectric.buildActivity(QuizGameActivity.class, started).setup().get();
        // the question shows after two seconds, its options three seconds later, with 15 seconds to answer
        idleFor(2000);
        waitForText(game, "Which city is called the Pink City?");
        assertTrue(visibleTexts(game).containsAll(java.util.Arrays.asList("Rapid Fire Quiz", "Score : 0", "15.00")));
        idleFor(3500);
        RecyclerView options = game.findViewById(R.id.rv_ques_options);
        assertEquals(3, layOutList(options));
        options.getChildAt(0).findViewById(R.id.ll_option).performClick();
        waitFor(() -> {
            idleFor(250);
            return visibleTexts(game).contains("Score : 1");
        }, 10000);
        idleFor(2000);
        waitForText(game, "Question 2 of 10");

        // Each next question is a new one; picking the first option of each (right for the 4th, 7th and 10th) ends
        // the quiz after the tenth with the score of the right answers.
        for (int asked = 2; asked <= 10; asked++) {
            waitForText(game, "Question " + asked + " of 10");
            idleFor(2000);
            waitFor(() -> {
                idleFor(100);
                return game.findViewById(R.id.rl_QuestionCard).getVisibility() == View.VISIBLE;
            }, 10000);
            assertEquals(asked == 2, visibleTexts(game).contains("Which river flows past the Taj Mahal?"));
            idleFor(3500);
            layOutList(options);
            options.getChildAt(0).findViewById(R.id.ll_option).performClick();
            waitFor(() -> {
                idleFor(250);
                return game.findViewById(R.id.rl_QuestionCard).getVisibility() != View.VISIBLE || dialogTexts().contains("4");
            }, 10000);
        }
        Dialog over = ShadowDialog.getLatestDialog();
        assertEquals("4", ((TextView) over.findViewById(R.id.tv_score)).getText().toString());
        // the place among the best scores, written as the game's result writes it, and the user named top scorer
        assertEquals("#1", ((TextView) over.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("Top scorer: Asha Verma", ((TextView) over.findViewById(R.id.tv_current_toptxt)).getText().toString());
        assertEquals("4", ((TextView) over.findViewById(R.id.tv_top_score)).getText().toString());

        // Back asks before leaving, in the quiz's colour: Keep playing filled with it, the exits written in it
        game.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        int quizColour = Color.parseColor("#22AC8A");
        assertEquals(quizColour, ((GradientDrawable) exit.findViewById(R.id.tv_want_play).getBackground()).getColor().getDefaultColor());
        assertEquals(quizColour, ((TextView) exit.findViewById(R.id.tv_exit)).getCurrentTextColor());
    }

    /**
     * From the quiz's winners the user invites friends on WhatsApp, with the picture of the card, once the phone lets
     * the app read its photos: from Android 13 on that is the photos permission, as the old storage one is never granted.
     */
    @Test
    public void friendsAreInvitedToTheQuizFromItsWinners() {
        // The splash keeps the quiz's share details, which allow sharing.
        signIn().setquizShareDetails(new com.google.gson.Gson().fromJson("{\"share\": true, \"platform\": {\"whatsapp\": true}}",
                com.syberia.models.ApiListingModel.ShareDetails.class));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        Intent pushed = new SendIntentHelper().sendPushIntent(SendIntentHelper.KEY_RAPID_RUSH_WINNERS, app, new Bundle());
        QuizUpPastWinnersActivity winners = Robolectric.buildActivity(QuizUpPastWinnersActivity.class, pushed).setup().get();
        waitForText(winners, "Last game");
        winners.findViewById(R.id.tv_tab_friends).performClick();
        assertTrue(winners.findViewById(R.id.ll_invite_frnd).isShown());
        winners.findViewById(R.id.ll_invite_frnd).performClick();
        idleFor(200);
        winners.getFragmentManager().findFragmentByTag("ShareGameHomeTemplateDialog").getView().findViewById(R.id.img_share_whatsapp).performClick();
        assertEquals("com.whatsapp", nextStarted(winners).getPackage());
    }

    @Test
    public void aQuizWinnerIsSharedWithTheQuizLeaderboardsTexts() throws Exception {
        signIn();
        // The leaderboard's own share texts, not those of the screen shown before it.
        backend().set("replies/gameWinners/details/share",
                "[{\"id\": 1, \"header\": \"Quiz Rush winners\", \"desc\": \"Top of the quiz\"}]");
        Intent pushed = new SendIntentHelper().sendPushIntent(SendIntentHelper.KEY_RAPID_RUSH_WINNERS, RuntimeEnvironment.getApplication(), new Bundle());
        QuizUpPastWinnersActivity winners = Robolectric.buildActivity(QuizUpPastWinnersActivity.class, pushed).setup().get();
        waitForText(winners, "Last game");
        // The share button puts a share on each row; the user's own row is shared with this leaderboard's texts.
        winners.findViewById(R.id.ll_wr_fb_share).performClick();
        RecyclerView rows = winners.findViewById(R.id.lv_participants);
        layOutList(rows);
        rows.getChildAt(0).findViewById(R.id.friends_radioShare).performClick();
        idleFor(100);
        java.util.List<String> shared = dialogTexts();
        assertTrue(shared.toString(), shared.containsAll(java.util.Arrays.asList("Quiz Rush winners", "Top of the quiz")));
        // The card that is shared as a picture holds them, so it has a size to draw.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.rl_card_to_share).getHeight() > 0);
    }

    /** The home's play-again card buys a game with crowns: once the crowns are taken the home comes in again and starts it. */
    @Test
    public void quizPlayAgainBoughtWithCrownsStartsTheGame() {
        signIn();
        JoinQuizActivity join = Robolectric.buildActivity(JoinQuizActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_RAPID_RUSH)).setup().get();
        waitForText(join, "PLAY AGAIN");
        record();
        whenAnswered(() -> join.findViewById(R.id.ll_buy_quiz).performClick(), Request.Method.POST, "/api/v1/p/redemptions");
        java.util.Map<String, String> bought = lastSentTo("/api/v1/p/redemptions");
        assertEquals("1616", bought.get("redeemOptionId"));
        assertEquals("[{\"redeemCount\":1,\"amount\":\"50\"}]", bought.get("redeemData"));
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null, 10000);
        assertEquals(QuizGameActivity.class.getName(), nextStarted(join).getComponent().getClassName());
    }

    /** An earlier game picked by its date lists that game's winners. */
    @Test
    public void anEarlierQuizsWinnersArePickedByItsDate() {
        signIn();
        Intent pushed = new SendIntentHelper().sendPushIntent(SendIntentHelper.KEY_RAPID_RUSH_WINNERS, RuntimeEnvironment.getApplication(), new Bundle());
        QuizUpPastWinnersActivity winners = Robolectric.buildActivity(QuizUpPastWinnersActivity.class, pushed).setup().get();
        waitForText(winners, "Last game");
        TwoWayView dates = winners.findViewById(R.id.twv_date);
        whenAnswered(() -> dates.performItemClick(null, 1, 1), Request.Method.GET, "/api/quiz/winners/2?pageNo=1");
        winners.findViewById(R.id.tv_tab_all).performClick();
        assertEquals(2, layOutList(winners.findViewById(R.id.lv_participants)));
        java.util.List<String> shown = visibleTexts(winners);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Meera Iyer", "100 crowns")));
        assertFalse(shown.toString(), shown.contains("Rohan Mehta"));
    }

    /** Photos refused when inviting from the quiz's winners on Android 13: the app says where to turn them on and takes the user there. */
    @Test
    public void photosRefusedForAQuizInviteLeadToTheAppsSettings() {
        signIn().setquizShareDetails(new com.google.gson.Gson().fromJson("{\"share\": true, \"platform\": {\"whatsapp\": true}}",
                com.syberia.models.ApiListingModel.ShareDetails.class));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent pushed = new SendIntentHelper().sendPushIntent(SendIntentHelper.KEY_RAPID_RUSH_WINNERS, RuntimeEnvironment.getApplication(), new Bundle());
        QuizUpPastWinnersActivity winners = Robolectric.buildActivity(QuizUpPastWinnersActivity.class, pushed).setup().get();
        waitForText(winners, "Last game");
        winners.findViewById(R.id.tv_tab_friends).performClick();
        winners.findViewById(R.id.ll_invite_frnd).performClick();
        idleFor(200);
        android.app.Fragment share = winners.getFragmentManager().findFragmentByTag("ShareGameHomeTemplateDialog");
        share.getView().findViewById(R.id.img_share_whatsapp).performClick();
        // The photos permission is asked for, and the user refuses it for good.
        Intent ask = shadowOf(winners).getNextStartedActivityForResult().intent;
        String[] asked = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(java.util.Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES), java.util.Arrays.asList(asked));
        share.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Go to Settings"));
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button2).performClick();
        Intent settings = shadowOf(winners).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    /** The quiz home's know-more button opens the quiz's help page. */
    @Test
    public void quizKnowMoreOpensTheQuizsHelpPage() {
        signIn();
        JoinQuizActivity join = Robolectric.buildActivity(JoinQuizActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_RAPID_RUSH)).setup().get();
        waitFor(() -> join.findViewById(R.id.know_more_iv).hasOnClickListeners(), 10000);
        join.findViewById(R.id.know_more_iv).performClick();
        Intent page = nextStarted(join);
        assertEquals(WebActionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend().baseUrl() + "/help/quiz", page.getStringExtra("action_content"));
    }

    /** A guest on the quiz home is offered Register now, which opens the registration. */
    @Test
    public void aGuestRegistersFromTheQuizHome() throws Exception {
        backend().set("session/userAccessType", "0");
        signIn().setUserAccountType(0);
        JoinQuizActivity join = Robolectric.buildActivity(JoinQuizActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_RAPID_RUSH)).setup().get();
        waitFor(() -> join.findViewById(R.id.tv_btn_registerNow).hasOnClickListeners(), 10000);
        assertTrue(join.findViewById(R.id.tv_btn_registerNow).isShown());
        join.findViewById(R.id.tv_btn_registerNow).performClick();
        Intent registration = nextStarted(join);
        assertEquals(NewRegistartionDialogActivity.class.getName(), registration.getComponent().getClassName());
        assertEquals(10, registration.getIntExtra("From", 0));
    }

    /** The quiz home's past-winners button opens the quiz's winners, which list the last game. */
    @Test
    public void quizHomeOpensItsPastWinners() {
        signIn();
        JoinQuizActivity join = Robolectric.buildActivity(JoinQuizActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_RAPID_RUSH)).setup().get();
        waitForText(join, "PLAY");
        join.findViewById(R.id.pastwinner_iv).performClick();
        Intent started = nextStarted(join);
        assertEquals(QuizUpPastWinnersActivity.class.getName(), started.getComponent().getClassName());
        QuizUpPastWinnersActivity winners = Robolectric.buildActivity(QuizUpPastWinnersActivity.class, started).setup().get();
        waitForText(winners, "Last game");
        winners.findViewById(R.id.tv_tab_all).performClick();
        assertEquals(2, layOutList(winners.findViewById(R.id.lv_participants)));
        assertTrue(visibleTexts(winners).toString(), visibleTexts(winners).contains("Rohan Mehta"));
    }

    /** Back from All on the quiz's winners, the You tab lists the user's own row only. */
    @Test
    public void quizWinnersYouTabListsTheUsersOwnRow() {
        signIn();
        Intent pushed = new SendIntentHelper().sendPushIntent(SendIntentHelper.KEY_RAPID_RUSH_WINNERS, RuntimeEnvironment.getApplication(), new Bundle());
        QuizUpPastWinnersActivity winners = Robolectric.buildActivity(QuizUpPastWinnersActivity.class, pushed).setup().get();
        waitForText(winners, "Last game");
        RecyclerView rows = winners.findViewById(R.id.lv_participants);
        winners.findViewById(R.id.tv_tab_all).performClick();
        assertEquals(2, layOutList(rows));
        winners.findViewById(R.id.tv_tab_you).performClick();
        assertEquals(1, layOutList(rows));
        assertTrue(textsOf(rows.getChildAt(0)).toString(), textsOf(rows.getChildAt(0)).contains("Asha Verma"));
    }

    /** The summary's leaderboard opens the quiz's winners in the game's place. */
    @Test
    public void quizSummaryLeaderboardOpensTheWinners() throws Exception {
        signIn();
        QuizGameActivity game = playAOneQuestionQuiz();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_leaderboard).performClick();
        assertEquals(QuizUpPastWinnersActivity.class.getName(), nextStarted(game).getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    /** The summary's play-again buys a game with the crowns it shows; the summary closes so the home starts the game. */
    @Test
    public void quizSummaryPlayAgainBuysAGameWithCrowns() throws Exception {
        backend().set("replies/quizDone/buyGame", "{\"show\": 1, \"title\": \"One more?\", \"btnText\": \"PLAY AGAIN\", \"crowns\": 50,"
                + " \"paytm\": 0, \"paytmBtnText\": \"\", \"paytmShow\": 0}");
        signIn();
        QuizGameActivity game = playAOneQuestionQuiz();
        record();
        whenAnswered(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_buy_quiz).performClick(), Request.Method.POST, "/api/v1/p/redemptions");
        assertEquals("1616", lastSentTo("/api/v1/p/redemptions").get("redeemOptionId"));
        assertEquals("[{\"redeemCount\":1,\"amount\":\"50\"}]", lastSentTo("/api/v1/p/redemptions").get("redeemData"));
        waitFor(game::isFinishing, 10000);
        assertTrue(com.syberia.utils.StaticData.startGameDirectly);
    }

    /** A summary offering a game for crowns and a free one keeps the crowns button's own label. */
    @Test
    public void quizSummaryOfferingBothGamesKeepsTheCrownsButtonsLabel() throws Exception {
        backend().set("replies/quizDone/buyGame", "{\"show\": 1, \"title\": \"One more?\", \"btnText\": \"USE 50 CROWNS\", \"crowns\": 50,"
                + " \"paytm\": 0, \"paytmBtnText\": \"\", \"paytmShow\": 0}");
        backend().set("replies/quizDone/freeGame", "{\"show\": 1, \"title\": \"\", \"btnText\": \"PLAY FREE\", \"crowns\": 0,"
                + " \"paytm\": 0, \"paytmBtnText\": \"\", \"paytmShow\": 0}");
        signIn();
        playAOneQuestionQuiz();
        Dialog over = ShadowDialog.getLatestDialog();
        assertEquals("USE 50 CROWNS", ((TextView) over.findViewById(R.id.tv_crown_redeem_txt)).getText().toString());
        assertEquals("PLAY FREE", ((TextView) over.findViewById(R.id.tv_free_game)).getText().toString());
    }

    /** The summary's share opens the score card with the quiz's share texts and the user's rank. */
    @Test
    public void quizSummaryShareOpensTheScoreCard() throws Exception {
        backend().set("lottery/share", "[{\"id\": 4, \"header\": \"My quiz score\", \"desc\": \"Beat me at the quiz\"}]");
        signIn();
        QuizGameActivity game = playAOneQuestionQuiz();
        String rank = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_rank)).getText().toString();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_score_share).performClick();
        idleFor(200);
        android.app.DialogFragment card = (android.app.DialogFragment) game.getFragmentManager().findFragmentByTag("ShareWinnerTemplateDialog");
        java.util.List<String> shown = textsOf(card.getDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("My quiz score", "Beat me at the quiz", "Rank " + rank)));
    }

    /** The summary's top scorer's picture opens that player's progress. */
    @Test
    public void quizSummaryTopScorersPictureOpensTheirProgress() throws Exception {
        signIn();
        playAOneQuestionQuiz();
        View top = ShadowDialog.getLatestDialog().findViewById(R.id.iv_topuser_dp);
        whenAnswered(top::performClick, Request.Method.GET, "/api/profile-progress/501?fbId=fb-601");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof com.syberia.fragments.FriendProgressDialog);
        assertEquals("Rohan Mehta", ((TextView) progress.findViewById(R.id.side_username)).getText().toString());
    }

    /** A guest's summary offers a login instead of sharing, which opens the registration. */
    @Test
    public void aGuestLogsInFromTheQuizSummary() throws Exception {
        // Neither logged in with Facebook nor skipped it.
        backend().set("session/userAccessType", "2");
        com.syberia.utils.SessionManager session = signIn();
        session.setIsFbSkip("0");
        session.setUserAccountType(2);
        // The guest texts the home keeps from its settings.
        session.setGuestDialogText("{\"quizJoin\": {\"title\": \"Sign up to play\", \"description\": \"Log in to keep your score\"}}");
        QuizGameActivity game = playAOneQuestionQuiz();
        Dialog over = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Log in to keep your score"));
        assertFalse(over.findViewById(R.id.ll_score_share).isShown());
        over.findViewById(R.id.iv_fb_authButton).performClick();
        Intent registration = nextStarted(game);
        assertEquals(NewRegistartionDialogActivity.class.getName(), registration.getComponent().getClassName());
        assertEquals(10, registration.getIntExtra("From", 0));
        assertFalse(over.isShowing());
    }

    /** Joins a quiz of one question from its home and answers it right; returns the game with its summary showing. */
    private static QuizGameActivity playAOneQuestionQuiz() throws Exception {
        backend().set("replies/quizStart/eventData/totalQuestions", "1");
        JoinQuizActivity join = Robolectric.buildActivity(JoinQuizActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_RAPID_RUSH)).setup().get();
        waitForText(join, "PLAY");
        join.findViewById(R.id.ll_joinTambola).performClick();
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null, 10000);
        QuizGameActivity game = Robolectric.buildActivity(QuizGameActivity.class, nextStarted(join)).setup().get();
        idleFor(2000);
        waitForText(game, "Which city is called the Pink City?");
        idleFor(3500);
        RecyclerView options = game.findViewById(R.id.rv_ques_options);
        layOutList(options);
        options.getChildAt(0).findViewById(R.id.ll_option).performClick();
        waitFor(() -> {
            idleFor(250);
            Dialog over = ShadowDialog.getLatestDialog();
            return over != null && over.isShowing() && over.findViewById(R.id.tv_leaderboard) != null;
        }, 10000);
        return game;
    }
}
