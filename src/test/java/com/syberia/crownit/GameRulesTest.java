package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.flappy_rush.FlappyGameActivity;
import com.syberia.flappy_rush.JoinFlappyActivity;
import com.syberia.flappy_rush.SceneManager;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.TambolaTicketValidationHelper;
import com.syberia.models.TambolaNumberModel;
import com.syberia.models.TambolaTicketModel;
import com.syberia.pacman.JoinPacManActivity;
import com.syberia.pacman.PacManGameActivity;
import com.syberia.quizup.JoinQuizActivity;
import com.syberia.quizup.QuizGameActivity;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.word_swipe.BoardGameView;
import com.syberia.word_swipe.JoinWordSwipeActivity;
import com.syberia.word_swipe.WordGameActivity;
import com.syberia.word_swipe.WordGameSummaryActivity;
import com.syberia.word_swipe.WordGameTutorialActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.socket.client.Socket;

/**
 * Rules of the games that the app itself decides: which tambola patterns a ticket's crossed cells make and when the
 * game screen refuses a claim without asking the server, the quiz's one answer per question and its answer when time
 * runs out, the flappy rush lives running out, the word swipe board turning, its round ending and its home's
 * play-again row, pac-man's last run, the pages its game may open and its home's survey row, the weekly rush
 * tutorial's lives, and the phone number the lottery asks of a user who has not registered.
 */
public class GameRulesTest extends AppTestBase {

    /** The seed's first tambola ticket (stubs/backend/seed.json "tambolaTickets"): three rows of nine, 0 a blank cell. */
    private static final int[] TICKET = {
            4, 0, 21, 0, 45, 0, 62, 0, 81,
            0, 13, 0, 34, 48, 0, 67, 0, 88,
            7, 0, 26, 0, 0, 55, 0, 73, 90};

    @Test
    public void tambolaPatternsCountOnlyCrossedNumbersThatWereCalled() {
        TambolaTicketValidationHelper rules = new TambolaTicketValidationHelper(RuntimeEnvironment.getApplication());
        // The claim button opens at four crossed cells, called or not; the server's early five (rule 1) needs five
        // cells that are both crossed and called.
        TambolaTicketModel ticket = ticket(new int[]{4, 21, 45, 62, 13}, new int[]{4, 21, 45});
        assertFalse(rules.isPrizeValidated(ticket, -1));
        assertFalse(rules.isCrossedContainsNotValid(ticket));
        cross(ticket, 81);
        assertTrue(rules.isPrizeValidated(ticket, -1));
        assertFalse(rules.isPrizeValidated(ticket, 1));
        // 81 was never called: the ticket holds a false cross.
        assertTrue(rules.isCrossedContainsNotValid(ticket));
        // Five crosses with the false one make no early five; five called ones do.
        cross(ticket, 62);
        assertFalse(rules.isPrizeValidated(ticket, 1));
        cross(ticket, 13);
        assertTrue(rules.isPrizeValidated(ticket, 1));
        // A called number left uncrossed does not count either.
        assertFalse(rules.isPrizeValidated(ticket(new int[]{4, 21, 45, 62, 13}, new int[]{4, 21, 45, 62}), 1));
        assertFalse(rules.isCrossedContainsNotValid(ticket(new int[]{4}, new int[]{})));

        int[] everyNumber = {4, 21, 45, 62, 81, 13, 34, 48, 67, 88, 7, 26, 55, 73, 90};
        // Rules 2, 3 and 4 are the top, middle and bottom lines: every number of that row, its blanks left out.
        TambolaTicketModel middle = ticket(everyNumber, new int[]{13, 34, 48, 67, 88});
        assertTrue(rules.isPrizeValidated(middle, 3));
        assertFalse(rules.isPrizeValidated(middle, 2));
        assertFalse(rules.isPrizeValidated(middle, 4));
        TambolaTicketModel top = ticket(everyNumber, new int[]{4, 21, 45, 62, 81});
        assertTrue(rules.isPrizeValidated(top, 2));
        TambolaTicketModel bottom = ticket(everyNumber, new int[]{7, 26, 55, 73});
        assertFalse(rules.isPrizeValidated(bottom, 4));
        cross(bottom, 90);
        assertTrue(rules.isPrizeValidated(bottom, 4));
        // A line crossed but not all called is no line.
        assertFalse(rules.isPrizeValidated(ticket(new int[]{13, 34, 48, 67}, new int[]{13, 34, 48, 67, 88}), 3));

        // Rule 6 takes every number up to 45 (45 included), rule 7 every number above it.
        TambolaTicketModel low = ticket(everyNumber, new int[]{4, 21, 13, 34, 7, 26});
        assertFalse(rules.isPrizeValidated(low, 6));
        cross(low, 45);
        assertTrue(rules.isPrizeValidated(low, 6));
        assertFalse(rules.isPrizeValidated(low, 7));
        TambolaTicketModel high = ticket(everyNumber, new int[]{62, 81, 48, 67, 88, 55, 73, 90});
        assertTrue(rules.isPrizeValidated(high, 7));
        assertFalse(rules.isPrizeValidated(high, 6));

        // Rules 8 and 9: all odd numbers, all even numbers.
        TambolaTicketModel odd = ticket(everyNumber, new int[]{21, 45, 81, 13, 67, 7, 55, 73});
        assertTrue(rules.isPrizeValidated(odd, 8));
        assertFalse(rules.isPrizeValidated(odd, 9));
        TambolaTicketModel even = ticket(everyNumber, new int[]{4, 62, 34, 48, 88, 26, 90});
        assertTrue(rules.isPrizeValidated(even, 9));
        assertFalse(rules.isPrizeValidated(even, 8));

        // Rule 10, full house: every number, the last one included.
        TambolaTicketModel house = ticket(everyNumber, new int[]{4, 21, 45, 62, 81, 13, 34, 48, 67, 88, 7, 26, 55, 73});
        assertFalse(rules.isPrizeValidated(house, 10));
        cross(house, 90);
        assertTrue(rules.isPrizeValidated(house, 10));
    }

    @Test
    public void tambolaGameRefusesClaimsOnUncalledNumbersAndUnfinishedPatterns() {
        signIn();
        record();
        JoinTambolaActivity join = Robolectric.buildActivity(JoinTambolaActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_TAMBOLA)).setup().get();
        // Joining opens twenty minutes before the game, which starts 25 minutes from now.
        waitForText(join, "Game starts soon");
        idleFor(5 * 60 * 1000 + 1000);
        join.findViewById(R.id.ll_joinTambola).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ticket1).performClick();
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null, 10000);
        TambolaGameActivity game = Robolectric.buildActivity(TambolaGameActivity.class, nextStarted(join)).setup().get();
        // The game goes live and the called numbers come in, 21, 45, 62, 13 and 34 among them; 81 is not called.
        TambolaJobsTest.waitUntilLive(game);

        View ticketView = ((ViewGroup) game.findViewById(R.id.ll_ticket)).getChildAt(0);
        RecyclerView ticket = ticketView.findViewById(R.id.rv_tickets);
        View claim = ticketView.findViewById(R.id.tv_claim);
        // Three crosses leave the claim button shut.
        tapCells(ticket, "21", "45", "62");
        claim.performClick();
        assertEquals(Arrays.asList(), dialogTexts());
        // 81 is on the ticket but was not called: the claim is refused on the phone.
        tapCells(ticket, "13", "81");
        claimPrize(claim, 0);
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("Wrong claim",
                "All the numbers you have selected were not called out")));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        // Only called numbers now, but the top line (rule 2) still lacks 81: the server's bogus text.
        tapCells(ticket, "81", "34");
        claimPrize(claim, 1);
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("Wrong claim", "That pattern is not complete yet")));
        assertEquals(0, sentTo("/api/tambola/claim").size());
    }

    @Test
    public void quizTakesOneAnswerPerQuestionAndAnswersZeroWhenTimeRunsOut() {
        signIn();
        record();
        JoinQuizActivity join = Robolectric.buildActivity(JoinQuizActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_RAPID_RUSH)).setup().get();
        waitForText(join, "PLAY");
        join.findViewById(R.id.ll_joinTambola).performClick();
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null, 10000);
        QuizGameActivity game = Robolectric.buildActivity(QuizGameActivity.class, nextStarted(join)).setup().get();
        showQuestion(game);
        // 15 seconds to answer, counted from when the options have faded in, three seconds later.
        assertEquals("15.00", ((TextView) game.findViewById(R.id.tv_questionTimer)).getText().toString());
        idleFor(3500);
        RecyclerView options = game.findViewById(R.id.rv_ques_options);
        assertEquals(3, layOutList(options));

        // A wrong pick, then a second tap: only the first is sent, with the time that was left.
        options.getChildAt(1).findViewById(R.id.ll_option).performClick();
        options.getChildAt(2).findViewById(R.id.ll_option).performClick();
        List<Map<String, String>> answers = sentTo("/api/quiz/submit");
        assertEquals(1, answers.size());
        assertEquals("o2", answers.get(0).get("optionId"));
        assertEquals("qq1", answers.get(0).get("questionId"));
        long timeLeft = Long.parseLong(answers.get(0).get("time"));
        assertTrue(String.valueOf(timeLeft), timeLeft > 0 && timeLeft <= 15000);
        // The answer comes back: the right option turns green, the pick red, the other grey.
        waitFor(() -> {
            idleFor(250);
            return shadowOf(options.getChildAt(0).findViewById(R.id.ll_option).getBackground()).getCreatedFromResId()
                    == R.drawable.round_green_bg_no_stroke;
        }, 10000);
        assertEquals(R.drawable.round_red_bg_no_stroke,
                shadowOf(options.getChildAt(1).findViewById(R.id.ll_option).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.round_grey_bg_no_stroke,
                shadowOf(options.getChildAt(2).findViewById(R.id.ll_option).getBackground()).getCreatedFromResId());
        // A wrong answer scores nothing.
        idleFor(1000);
        assertEquals("Score : 0", ((TextView) game.findViewById(R.id.tv_userCurrentScore)).getText().toString());

        // The next question is left unanswered: when its 15 seconds run out the app answers option 0.
        idleFor(2000);
        waitForText(game, "Question 2 of 10");
        showQuestion(game);
        idleFor(3500);
        assertEquals(1, sentTo("/api/quiz/submit").size());
        idleFor(15000);
        answers = sentTo("/api/quiz/submit");
        assertEquals(2, answers.size());
        assertEquals("0", answers.get(1).get("optionId"));
        assertEquals("0.00", ((TextView) game.findViewById(R.id.tv_questionTimer)).getText().toString());
    }

    @Test
    public void flappyRushLivesRunOutAndMoreLivesAreBoughtWithCrownsThatCoverThePrice() throws Exception {
        signIn();
        record();
        JoinFlappyActivity join = Robolectric.buildActivity(JoinFlappyActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_FLAPPY_RUSH)).setup().get();
        waitForText(join, "PLAY");
        join.findViewById(R.id.ll_joinTambola).performClick();
        FlappyGameActivity game = Robolectric.buildActivity(FlappyGameActivity.class, nextStarted(join)).setup().get();
        SceneManager scene = field(game, "mSceneManager");
        Socket socket = field(game, "mSocket");
        waitFor(socket::connected, 10000);
        idleFor(100);
        assertEquals("Lives: 3", scene.mLivesText.getText().toString());

        // Each run is one tap: the bird falls to the ground and a life is spent.
        for (int lives = 2; lives >= 0; lives--) {
            assertTrue(scene.mGetReadyText.hasParent());
            ArcadeJobsTest.tap(game);
            idleFor(4000);
            assertEquals("Lives: " + lives, scene.mLivesText.getText().toString());
        }
        // No lives left: the offer of more lives (posted from the engine's thread), and taps no longer start a run.
        waitFor(() -> dialogTexts().contains("Get more lives"), 5000);
        List<String> offer = dialogTexts();
        assertTrue(offer.toString(), offer.containsAll(Arrays.asList("Get more lives", "3 lives for 50 crowns", "USE 50 CROWNS", "Quit")));
        Dialog buy = ShadowDialog.getLatestDialog();
        ArcadeJobsTest.tap(game);
        idleFor(100);
        assertTrue(scene.mGetReadyText.hasParent());

        // A balance below the price buys nothing; one equal to it asks the server for the lives. The balance is the
        // app's process-wide one: it is put back afterwards.
        float balance = StaticData.eligibleToRedeem;
        try {
            StaticData.eligibleToRedeem = 49;
            buy.findViewById(R.id.ll_buy_now_btn).performClick();
            assertTrue(buy.isShowing());
            assertEquals(0, sentTo("/api/v1/p/redemptions").size());
            StaticData.eligibleToRedeem = 50;
            buy.findViewById(R.id.ll_buy_now_btn).performClick();
            assertFalse(buy.isShowing());
            List<Map<String, String>> redemptions = sentTo("/api/v1/p/redemptions");
            assertEquals(1, redemptions.size());
            assertEquals("1497", redemptions.get(0).get("redeemOptionId"));
            assertEquals("[{\"redeemCount\":1,\"amount\":\"50\"}]", redemptions.get(0).get("redeemData"));
            // The lives are bought: the crowns are taken and the game comes back with its lives.
            waitFor(() -> "Lives: 3".equals(scene.mLivesText.getText().toString()), 10000);
            assertEquals(0, StaticData.eligibleToRedeem, 0);

            // Lives bought again, with the answer lost on the way: its wait, which can't be closed, closes all the same.
            for (int lives = 2; lives >= 0; lives--) {
                ArcadeJobsTest.tap(game);
                idleFor(4000);
            }
            waitFor(() -> dialogTexts().contains("Get more lives"), 5000);
            backend().set("replies/redeemed", "null");
            StaticData.eligibleToRedeem = 51;
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_buy_now_btn).performClick();
            Dialog wait = ShadowDialog.getLatestDialog();
            waitFor(() -> !wait.isShowing(), 10000);
        } finally {
            StaticData.eligibleToRedeem = balance;
        }
    }

    @Test
    public void wordSwipeBoardTurnsAndTheRoundEndsWithItsScore() {
        signIn();
        JoinWordSwipeActivity join = Robolectric.buildActivity(JoinWordSwipeActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_WORD_SWIPE)).setup().get();
        waitForText(join, "PLAY");
        join.findViewById(R.id.ll_joinTambola).performClick();
        WordGameTutorialActivity tutorial = Robolectric.buildActivity(WordGameTutorialActivity.class, nextStarted(join)).setup().get();
        tutorial.findViewById(R.id.tv_skip).performClick();
        waitFor(() -> shadowOf(tutorial).peekNextStartedActivity() != null, 10000);
        WordGameActivity game = Robolectric.buildActivity(WordGameActivity.class, nextStarted(tutorial)).setup().get();
        TextView timer = game.findViewById(R.id.tv_timer);
        // The found words' list has its column headings.
        assertTrue(visibleTexts(game).toString(), visibleTexts(game).containsAll(Arrays.asList("Word", "Points")));

        // A quarter turn to the left: the top row CATS becomes the first column read upwards, S O P H the top row.
        BoardGameView board = game.findViewById(R.id.boardView);
        game.findViewById(R.id.rotate).performClick();
        idleFor(1000);
        TextView score = game.findViewById(R.id.tv_selected_text);
        ArcadeJobsTest.swipe(board, 0, 0, 0, 1, 0, 2);
        idleFor(1500);
        assertEquals(Arrays.asList("S", "O", "P", "H"), Arrays.asList(letter(board, 0, 0), letter(board, 0, 1),
                letter(board, 0, 2), letter(board, 0, 3)));
        // C, A and T now run up the first column.
        ArcadeJobsTest.swipe(board, 3, 0, 2, 0, 1, 0);
        assertEquals("5", score.getText().toString());
        idleFor(1500);

        // When the two minutes run out the round ends with the total, and the summary replaces the game.
        idleFor(110000);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> {
            idleFor(1000);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }, 10000);
        assertEquals("00:00", timer.getText().toString());
        List<String> timesUp = dialogTexts();
        assertTrue(timesUp.toString(), timesUp.containsAll(Arrays.asList("5", "Time's up!", "Your score")));
        waitFor(() -> {
            idleFor(500);
            return shadowOf(game).peekNextStartedActivity() != null;
        }, 10000);
        Intent summaryIntent = nextStarted(game);
        assertEquals(WordGameSummaryActivity.class.getName(), summaryIntent.getComponent().getClassName());
        assertTrue(game.isFinishing());
        // The summary has the word played and its score beside the words missed, on the game's board of 16 letters.
        WordGameSummaryActivity summary = Robolectric.buildActivity(WordGameSummaryActivity.class, summaryIntent).setup().get();
        assertTrue(visibleTexts(summary).containsAll(Arrays.asList("Your Score \n5", "Easy (1/4)")));
        assertEquals(16, ((RecyclerView) summary.findViewById(R.id.gv_gameBoard)).getAdapter().getItemCount());
        idleFor(1000);
        // The board shows all its letters, the screen scrolling to what follows.
        assertEquals(16, ((RecyclerView) summary.findViewById(R.id.gv_gameBoard)).getChildCount());
        RecyclerView easy = summary.findViewById(R.id.rv_easyWord);
        assertEquals(4, layOutList(easy));
        assertEquals(Arrays.asList("CAT", "5"), textsOf(easy.getChildAt(0)));
        assertEquals(Arrays.asList("TEA", "3"), textsOf(easy.getChildAt(1)));
    }

    @Test
    public void wordSwipeOneFriendPlayingHasItsHeadingAndNoneNoHeading() throws Exception {
        backend().set("replies/gameFriends/details", "[{\"id\": 601, \"fbId\": \"fb-601\", \"fbName\": \"Rohan Mehta\"}]");
        backend().set("replies/gameFriends/friendCount", "1");
        signIn();
        JoinWordSwipeActivity join = Robolectric.buildActivity(JoinWordSwipeActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_WORD_SWIPE)).setup().get();
        waitForText(join, "PLAY");
        waitFor(() -> join.findViewById(R.id.cv_friends).getVisibility() == View.VISIBLE, 10000);
        waitForText(join, "Friends playing this week");
        backend().set("replies/gameFriends/details", "[]");
        backend().set("replies/gameFriends/friendCount", "0");
        JoinWordSwipeActivity none = Robolectric.buildActivity(JoinWordSwipeActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_WORD_SWIPE)).setup().get();
        waitForText(none, "PLAY");
        idleFor(2000);
        assertEquals(View.GONE, none.findViewById(R.id.jt_tv_friends_heading).getVisibility());
    }

    /** With its week's calendar on, the word swipe home heads the calendar as the other game homes do. */
    @Test
    public void wordSwipeCalendarHasItsTitle() throws Exception {
        backend().set("games/word/calenderBox", "{\"showCalender\": 1, \"btnText\": \"REMIND ME\", \"miniText\": \"Every day at 6 PM\","
                + " \"dateArray\": [{\"text\": \"Mon\", \"status\": 1, \"isToday\": 1}]}");
        signIn();
        JoinWordSwipeActivity join = Robolectric.buildActivity(JoinWordSwipeActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_WORD_SWIPE)).setup().get();
        waitForText(join, "Every day at 6 PM");
        assertTrue(visibleTexts(join).toString(), visibleTexts(join).contains("This week"));
    }

    @Test
    public void wordSwipeEachPlayOpensTheGameOnce() {
        signIn().setWordGameTutorialShown();
        JoinWordSwipeActivity join = Robolectric.buildActivity(JoinWordSwipeActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_WORD_SWIPE)).setup().get();
        waitForText(join, "PLAY");
        // Each play waits for its start answer and the two-second loader, then opens one game.
        for (int play = 0; play < 2; play++) {
            whenAnswered(() -> join.findViewById(R.id.ll_joinTambola).performClick(), com.android.volley.Request.Method.POST, "/api/startWordSeeker");
            idleFor(2000);
            assertEquals(WordGameActivity.class.getName(), nextStarted(join).getComponent().getClassName());
            assertNull(nextStarted(join));
        }
    }

    @Test
    public void wordSwipeHomeShowsThePlayAgainRowAgainOnAReload() throws Exception {
        signIn();
        backend().set("gameCards/top_score/play_agin_card/show", "0");
        backend().set("gameCards/top_score/user_score_card/show", "0");
        ActivityController<JoinWordSwipeActivity> screen = Robolectric.buildActivity(JoinWordSwipeActivity.class,
                ArcadeJobsTest.pushed(SendIntentHelper.KEY_WORD_SWIPE)).setup();
        JoinWordSwipeActivity join = screen.get();
        waitForText(join, "PLAY");
        assertEquals(View.GONE, join.findViewById(R.id.ll_buy_quiz_parent).getVisibility());
        // Nor the user's card: the top scorer is shown as the winner, with the trophy.
        ImageView trophy = join.findViewById(R.id.iv_trophy);
        assertTrue(trophy.isShown() && trophy.getDrawable() != null);
        // The home reloads when it comes back: a play-again card offered now shows its purchase row again.
        backend().set("gameCards/top_score/play_agin_card/show", "1");
        whenAnswered(() -> screen.pause().resume(), com.android.volley.Request.Method.GET, "/api/getWordSeeker");
        assertEquals(View.VISIBLE, join.findViewById(R.id.ll_buy_quiz).getVisibility());
        assertEquals(View.VISIBLE, join.findViewById(R.id.ll_buy_quiz_parent).getVisibility());
    }

    @Test
    public void wordSwipeHomeOfAUserNotLoggedInShowsTheLoginCardWithoutTheCrownBuyRow() {
        // A user who has not logged in with Facebook nor skipped it gets the login card, as on the other game homes.
        SessionManager session = signIn();
        session.setIsFbSkip("0");
        session.setUserAccountType(2);
        session.setGuestDialogText("{\"wordRushJoin\": {\"title\": \"Log in to swipe\"}, \"tambolaJoin\": {\"description\": \"Keep your best score\"}}");
        JoinWordSwipeActivity join = Robolectric.buildActivity(JoinWordSwipeActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_WORD_SWIPE)).setup().get();
        waitForText(join, "Log in to swipe");
        assertEquals(View.VISIBLE, join.findViewById(R.id.iv_fb_authButton).getVisibility());
        // The join card's crown purchase row, which has no button for this card, is not shown.
        assertEquals(View.GONE, join.findViewById(R.id.ll_buy_tambola12).getVisibility());
    }

    @Test
    public void pacManOpensOnlyItsOwnPagesAndSendsNothingAfterGameOver() {
        signIn();
        record();
        JoinPacManActivity join = Robolectric.buildActivity(JoinPacManActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_PACMAN)).setup().get();
        // After the first pac-man screen of the process the app asks for the game 1.5 seconds late.
        idleFor(1500);
        waitForText(join, "PLAY");
        join.findViewById(R.id.ll_joinTambola).performClick();
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null, 10000);
        PacManGameActivity game = Robolectric.buildActivity(PacManGameActivity.class, nextStarted(join)).setup().get();
        WebView page = game.findViewById(R.id.wv_pacman);

        // Links of the game's own scheme and host stay in the game; any other page opens outside it.
        String base = backend().baseUrl();
        String level = base + "/games/pacman/level-2?x=1";
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, level));
        assertEquals(level, shadowOf(page).getLastLoadedUrl());
        assertNull(nextStarted(game));
        String[] foreign = {"https://www.example.org/help", base.replaceFirst("^http:", "https:") + "/games/pacman"};
        for (String url : foreign) {
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
            Intent opened = nextStarted(game);
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(Uri.parse(url), opened.getData());
            assertEquals(level, shadowOf(page).getLastLoadedUrl());
        }

        // While the game runs, back asks before leaving.
        game.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(game.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_want_play).performClick();

        // Once the page reports game over no score is sent, and back leaves at once.
        PacManGameActivity.packmanJSInterface app = (PacManGameActivity.packmanJSInterface) shadowOf(page).getJavascriptInterface("pacman_app");
        app.onScore("{\"score\":1400,\"level\":3,\"lives\":0}");
        app.onGameOver("over");
        app.onDie("ghost");
        idleFor(1000);
        assertEquals(0, sentTo("/api/games/score?game_type=1").size());
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void pacManAndFlappyHomesShowTheirSurveyAndItOpens() {
        signIn();
        JoinPacManActivity join = Robolectric.buildActivity(JoinPacManActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_PACMAN)).setup().get();
        // With the play-again card the home asks for its survey (stubs/backend/seed.json, source survey_flappy_home).
        waitForText(join, "Win a free life");
        assertTrue(visibleTexts(join).contains("Answer two questions"));
        join.findViewById(R.id.ll_fill_survey).performClick();
        Intent survey = nextStarted(join);
        assertEquals(WebActionActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(backend().baseUrl() + "/survey/game", survey.getStringExtra("action_content"));

        // Flappy rush's home, with its calendar shown, shows it too.
        JoinFlappyActivity flappy = Robolectric.buildActivity(JoinFlappyActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_FLAPPY_RUSH)).setup().get();
        waitForText(flappy, "Win a free life");
    }

    @Test
    public void weeklyRushTutorialFiveMissesUseUpTheLives() {
        SessionManager session = signIn();
        TutorialDirectActivity direct = WeeklyRushJobsTest.openTutorialLink();
        WeeklyRushTutorialDialogActivity tutorial = Robolectric.buildActivity(WeeklyRushTutorialDialogActivity.class,
                nextStarted(direct)).setup().get();
        // The practice draw: five seconds to go, then eight digits, one every five seconds; the user's ticket wins.
        idleFor(65000);
        RecyclerView tickets = tutorial.findViewById(R.id.ticket_listing);
        layOutList(tickets);
        tickets.getChildAt(0).findViewById(R.id.claim).performClick();
        ImageView picture = tutorial.findViewById(R.id.main_GameImage);
        waitFor(() -> {
            idleFor(250);
            return picture.getDrawable() != null;
        }, 10000);

        // The crown is in box 2: each tap on box 1 costs one of five lives.
        TextView lives = tutorial.findViewById(R.id.tv_livesLeft);
        for (int left = 4; left >= 1; left--) {
            tutorial.findViewById(R.id.box1).performClick();
            idleFor(3000);
            assertEquals(String.valueOf(left), lives.getText().toString());
        }
        assertEquals(Arrays.asList(), dialogTexts());
        // The fifth miss uses them up: the player is told so and starts again with five.
        tutorial.findViewById(R.id.box1).performClick();
        idleFor(3000);
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList(
                "Sorry! You have exhausted the maximum attempts allowed.", "Try Again")));
        // the dialog, which can't be cancelled, takes width on the screen (its column would wrap to nothing)
        assertTrue(ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth() > 0);
        assertEquals("5", lives.getText().toString());
        assertFalse(visibleTexts(tutorial).contains("Prize claimed"));
        assertFalse(session.getIsWeeklyRushTutorialSeen());
    }

    @Test
    public void lotteryAsksAnUnregisteredUserForATenDigitNumber() {
        SessionManager session = signIn();
        // A user who has not registered yet (account type 0).
        session.setUserAccountType(0);
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES)).setup().get();
        idleFor(1500);
        assertEquals(View.VISIBLE, lottery.findViewById(R.id.ll_registrationstatus).getVisibility());

        EditText phone = lottery.findViewById(R.id.et_chr_phone_num);
        phone.setText(" 981000050 ");
        lottery.findViewById(R.id.iv_chr_submit_btn).performClick();
        assertEquals("Invalid Phone Number", String.valueOf(phone.getError()));
        assertNull(nextStarted(lottery));
        // The number is trimmed before it is checked and handed on.
        phone.setText(" 9810000502 ");
        lottery.findViewById(R.id.iv_chr_submit_btn).performClick();
        Intent registration = nextStarted(lottery);
        assertEquals(NewRegistartionDialogActivity.class.getName(), registration.getComponent().getClassName());
        assertEquals("9810000502", registration.getStringExtra("phoneNumber"));
        assertEquals(3, registration.getIntExtra("From", 0));
    }

    /**
     * Waits until the quiz shows its next question: two seconds after it was asked for, once the server has answered.
     */
    private static void showQuestion(QuizGameActivity game) {
        View card = game.findViewById(R.id.rl_QuestionCard);
        waitFor(() -> {
            idleFor(100);
            return card.getVisibility() == View.VISIBLE;
        }, 10000);
    }

    /** A ticket of the seed's numbers with the called ones marked winning and the given ones crossed. */
    private static TambolaTicketModel ticket(int[] called, int[] crossed) {
        TambolaTicketModel ticket = new TambolaTicketModel();
        for (int value : TICKET) {
            TambolaNumberModel cell = new TambolaNumberModel();
            cell.setValue(value);
            ticket.getTicketNumbers().add(cell);
        }
        for (TambolaNumberModel cell : ticket.getTicketNumbers()) {
            for (int value : called) {
                cell.setWinning(cell.isWinning() || (value == cell.getValue() && value != 0));
            }
        }
        for (int value : crossed) {
            cross(ticket, value);
        }
        return ticket;
    }

    private static void cross(TambolaTicketModel ticket, int value) {
        for (TambolaNumberModel cell : ticket.getTicketNumbers()) {
            if (cell.getValue() == value) {
                cell.setCrossed(true);
            }
        }
    }

    /** Taps the ticket's cells of these numbers (a tap crosses a cell, a second tap clears it). */
    private static void tapCells(RecyclerView ticket, String... numbers) {
        List<String> wanted = Arrays.asList(numbers);
        for (int i = 0; i < ticket.getChildCount(); i++) {
            TextView number = ticket.getChildAt(i).findViewById(R.id.tv_tambola_number);
            if (wanted.contains(number.getText().toString())) {
                ticket.getChildAt(i).performClick();
            }
        }
    }

    /** Opens the ticket's prize list with the claim button and picks the prize of that row. */
    private static void claimPrize(View claim, int row) {
        claim.performClick();
        RecyclerView prizes = ShadowDialog.getLatestDialog().findViewById(R.id.rv_prizes);
        layOutList(prizes);
        prizes.getChildAt(row).performClick();
        idleFor(500);
    }

    private static String letter(BoardGameView board, int row, int column) {
        return board.gameTiles[row][column].getLetter().getWord();
    }

    /**
     * Without the play-again card the pac-man home asks for no survey, so it shows no survey row (the row took its
     * coloured background from setUpSurveyButton and stood as an empty button that did nothing).
     */
    @Test
    public void pacManHomeWithoutPlayAgainShowsNoSurveyRow() throws Exception {
        signIn();
        backend().set("gameCards/top_score/play_agin_card/show", "0");
        backend().set("gameCards/top_score/user_score_card/show", "0");
        JoinPacManActivity join = Robolectric.buildActivity(JoinPacManActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_PACMAN)).setup().get();
        waitForText(join, "Rohan Mehta");
        idleFor(2000);
        assertFalse(join.findViewById(R.id.ll_fill_survey).isShown());
        // Nor the user's card: the top scorer is shown as the winner, with the trophy.
        ImageView trophy = join.findViewById(R.id.iv_trophy);
        assertTrue(trophy.isShown() && trophy.getDrawable() != null);
    }
}
