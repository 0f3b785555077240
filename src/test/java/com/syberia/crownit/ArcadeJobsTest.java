package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.syberia.crownitviews.CrownitTextViewGotic;
import com.syberia.flappy_rush.FlappyGameActivity;
import com.syberia.flappy_rush.FlappyPastWinnersActivity;
import com.syberia.flappy_rush.JoinFlappyActivity;
import com.syberia.flappy_rush.PracticeFlappyActivity;
import com.syberia.flappy_rush.PracticeSceneManager;
import com.syberia.flappy_rush.SceneManager;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.models.ApiListingModel;
import com.syberia.pacman.JoinPacManActivity;
import com.syberia.pacman.PacManGameActivity;
import com.syberia.pacman.PacManPastWinnersActivity;
import com.syberia.utils.SessionManager;
import com.syberia.word_swipe.BoardGameView;
import com.syberia.word_swipe.JoinWordSwipeActivity;
import com.syberia.word_swipe.WordSwipePastWinnersActivity;
import com.syberia.word_swipe.WordGameActivity;
import com.syberia.word_swipe.WordGameSummaryActivity;
import com.syberia.word_swipe.WordGameTutorialActivity;
import com.syberia.word_swipe.WordGameTutorialScreen1Fragment;
import com.syberia.word_swipe.WordGameTutorialScreen2Fragment;
import com.syberia.word_swipe.WordGameTutorialScreen3Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import io.socket.client.Socket;

/**
 * The arcade games, opened by their screen keys: flappy rush and its practice, word swipe and pac-man.
 */
public class ArcadeJobsTest extends AppTestBase {

    @Test
    public void flappyRushLiveRunEndsWhenTheBirdHitsAPipe() throws Exception {
        backend().set("gameCards/top_score/play_agin_card/showPaytm", "1");
        backend().set("gameCards/top_score/play_agin_card/paytmAmount", "20");
        signIn();
        JoinFlappyActivity join = Robolectric.buildActivity(JoinFlappyActivity.class, pushed(SendIntentHelper.KEY_FLAPPY_RUSH)).setup().get();
        // The stand-in's event has no time left before it goes live: the join button plays it.
        waitForText(join, "Flappy Rush");
        waitForText(join, "PLAY");
        // The play-again card's Paytm button shows the rupees its tap charges, not the crowns.
        assertTrue(visibleTexts(join).contains("₹ 20"));
        join.findViewById(R.id.ll_joinTambola).performClick();
        Intent started = nextStarted(join);
        assertEquals(FlappyGameActivity.class.getName(), started.getComponent().getClassName());
        FlappyGameActivity game = Robolectric.buildActivity(FlappyGameActivity.class, started).setup().get();
        SceneManager scene = field(game, "mSceneManager");
        Socket socket = field(game, "mSocket");
        waitFor(socket::connected, 10000);
        idleFor(100);
        assertEquals("Lives: 3", scene.mLivesText.getText().toString());
        assertEquals("Top Score: 42", scene.mTopScoreText.getText().toString());

        // A flap every 600 ms takes the bird through the first gap; the second gap is lower.
        for (int i = 0; i < 12 && !scene.mYouSuckText.hasParent(); i++) {
            tap(game);
            idleFor(600);
        }
        assertTrue(scene.mYouSuckText.hasParent());
        assertEquals("Game Over", scene.mYouSuckText.getText().toString());
        assertEquals("1", scene.mScoreText.getText().toString());
        // The bird falls to the ground: a life is spent and the death reported; the next run shows the best score.
        idleFor(1000);
        assertEquals("Lives: 2", scene.mLivesText.getText().toString());
        idleFor(2000);
        assertTrue(scene.mGetReadyText.hasParent());
        assertEquals("Best: 1", scene.mScoreText.getText().toString());
    }

    @Test
    public void flappyHomeShowsTheEligibilityCardInItsBoxWithoutTheWeekCalendar() throws Exception {
        // The state boxes (no calendar), with the first box hidden and the eligibility card shown.
        backend().set("games/flappy/calenderBox/showCalender", "0");
        backend().set("games/flappy/eligibilityCard", "{\"show\": 1, \"daysLeft\": 3, \"totalDays\": 7, \"title\": \"Play 3 more days\", \"description\": \"days to go\", \"bestScoreText\": \"Best: 12\"}");
        for (int state = 0; state < 4; state++) {
            backend().set("gameStates/" + state + "/firstBox/show", "0");
        }
        // Nor the user's score nor play-again: the top scorer is shown as the winner, with the trophy.
        backend().set("gameCards/top_score/user_score_card/show", "0");
        backend().set("gameCards/top_score/play_agin_card/show", "0");
        signIn();
        JoinFlappyActivity join = Robolectric.buildActivity(JoinFlappyActivity.class, pushed(SendIntentHelper.KEY_FLAPPY_RUSH)).setup().get();
        waitForText(join, "Best: 12");
        // The card's title shows in the top box, as on the other game homes; the week's calendar stays hidden.
        assertTrue(visibleTexts(join).toString(), visibleTexts(join).contains("Play 3 more days"));
        assertEquals(View.GONE, join.findViewById(R.id.ll_box_calender).getVisibility());
        android.widget.ImageView trophy = join.findViewById(R.id.iv_trophy);
        assertTrue(trophy.isShown() && trophy.getDrawable() != null);
    }

    /** A daily game's home whose answer has no calendar box still draws the rest of the page, down to its rules. */
    @Test
    public void eachGameHomeWithoutACalendarBoxStillShowsItsRules() throws Exception {
        String[] games = {"quiz", "pacman", "flappy", "word"};
        for (String game : games) {
            backend().set("games/" + game + "/calenderBox", "null");
        }
        signIn();
        Class<?>[] homes = {com.syberia.quizup.JoinQuizActivity.class, JoinPacManActivity.class, JoinFlappyActivity.class, JoinWordSwipeActivity.class};
        String[] keys = {SendIntentHelper.KEY_RAPID_RUSH, SendIntentHelper.KEY_PACMAN, SendIntentHelper.KEY_FLAPPY_RUSH, SendIntentHelper.KEY_WORD_SWIPE};
        String[] rules = {"Answer 10 questions", "Eat the dots", "Tap to fly", "Swipe letters"};
        for (int h = 0; h < homes.length; h++) {
            @SuppressWarnings("unchecked")
            android.app.Activity join = Robolectric.buildActivity((Class<android.app.Activity>) homes[h], pushed(keys[h])).setup().get();
            String rule = rules[h];
            waitFor(() -> ((TextView) join.findViewById(R.id.tv_rules)).getText().toString().contains(rule), 10000);
        }
    }

    @Test
    public void flappyPracticeBirdHitsAPipeAndTheScoreIsKept() {
        signIn();
        Intent started = pushed(SendIntentHelper.KEY_FLAPPY_PRACTICE);
        assertEquals(JoinFlappyActivity.class.getName(), started.getComponent().getClassName());

        JoinFlappyActivity join = Robolectric.buildActivity(JoinFlappyActivity.class, started).setup().get();
        CrownitTextViewGotic title = join.findViewById(R.id.tv_toolbar_text);
        waitFor(() -> "Flappy Rush".contentEquals(title.getText()), 10000);

        join.findViewById(R.id.ll_practice_joinFlappy).performClick();
        Intent practice = nextStarted(join);
        assertEquals(PracticeFlappyActivity.class.getName(), practice.getComponent().getClassName());
        PracticeFlappyActivity game = Robolectric.buildActivity(PracticeFlappyActivity.class, practice).setup().get();
        PracticeSceneManager scene = field(game, "mSceneManager");
        idleFor(200);
        assertEquals("Top Score: 0", scene.mTopScoreText.getText().toString());

        // A flap every half second keeps the bird at the height of the first gap; the second gap is lower.
        for (int i = 0; i < 12 && !scene.mYouSuckText.hasParent(); i++) {
            tap(game);
            idleFor(500);
        }
        assertTrue(scene.mYouSuckText.hasParent());
        assertEquals("Game Over", scene.mYouSuckText.getText().toString());
        assertEquals("1", scene.mScoreText.getText().toString());
        assertEquals("Top Score: 1", scene.mTopScoreText.getText().toString());
        assertEquals(1, SessionManager.getInstance(game).getFlappyPracticeScore());

        // The bird falls to the ground, the run is reported and the next run waits on its perch.
        idleFor(3000);
        assertFalse(scene.mYouSuckText.hasParent());
        assertTrue(scene.mGetReadyText.hasParent());
    }

    /** A practice level with no pipes in the game's answer: a tap starts a run all the same, which ends on the ground. */
    @Test
    public void flappyPracticeWithoutPipesStillRuns() throws Exception {
        backend().set("games/flappy/practiceArray", "[]");
        signIn();
        JoinFlappyActivity join = Robolectric.buildActivity(JoinFlappyActivity.class, pushed(SendIntentHelper.KEY_FLAPPY_PRACTICE)).setup().get();
        CrownitTextViewGotic title = join.findViewById(R.id.tv_toolbar_text);
        waitFor(() -> "Flappy Rush".contentEquals(title.getText()), 10000);
        join.findViewById(R.id.ll_practice_joinFlappy).performClick();
        PracticeFlappyActivity game = Robolectric.buildActivity(PracticeFlappyActivity.class, nextStarted(join)).setup().get();
        PracticeSceneManager scene = field(game, "mSceneManager");
        idleFor(200);
        tap(game);
        waitFor(() -> {
            idleFor(100);
            return scene.mYouSuckText.hasParent();
        }, 10000);
        assertEquals("0", scene.mScoreText.getText().toString());
    }

    @Test
    public void wordSwipeWordOnTheBoardIsScored() {
        signIn();
        Intent started = pushed(SendIntentHelper.KEY_WORD_SWIPE);
        JoinWordSwipeActivity join = Robolectric.buildActivity(JoinWordSwipeActivity.class, started).setup().get();
        // The game went live while the stand-in's countdown ran out: the join button now plays.
        waitForText(join, "Word Swipe");
        waitForText(join, "PLAY");

        // A first game opens the tutorial, which fetches the round; skipping it starts the game.
        join.findViewById(R.id.ll_joinTambola).performClick();
        Intent tutorialIntent = nextStarted(join);
        assertEquals(WordGameTutorialActivity.class.getName(), tutorialIntent.getComponent().getClassName());
        WordGameTutorialActivity tutorial = Robolectric.buildActivity(WordGameTutorialActivity.class, tutorialIntent).setup().get();
        tutorial.findViewById(R.id.tv_skip).performClick();
        waitFor(() -> shadowOf(tutorial).peekNextStartedActivity() != null, 10000);
        WordGameActivity game = Robolectric.buildActivity(WordGameActivity.class, nextStarted(tutorial)).setup().get();

        // C, A and T are the first three tiles of the top row, worth 3, 1 and 1.
        BoardGameView board = game.findViewById(R.id.boardView);
        swipe(board, 0, 0, 0, 1, 0, 2);
        TextView score = game.findViewById(R.id.tv_selected_text);
        assertEquals("5", score.getText().toString());
        RecyclerView words = game.findViewById(R.id.rv_words);
        assertEquals(1, words.getAdapter().getItemCount());
        // A word already made, and letters that make no word, score nothing.
        swipe(board, 0, 0, 0, 1, 0, 2);
        swipe(board, 0, 0, 1, 0);
        idleFor(1500);
        assertEquals("5", score.getText().toString());
        assertEquals(1, words.getAdapter().getItemCount());
    }

    @Test
    public void flappyRushPlayAgainBoughtThroughPaytmIsReportedAsNotGoneThrough() throws Exception {
        backend().set("gameCards/top_score/play_agin_card/showPaytm", "1");
        backend().set("gameCards/top_score/play_agin_card/paytmAmount", "20");
        signIn();
        JoinFlappyActivity join = Robolectric.buildActivity(JoinFlappyActivity.class, pushed(SendIntentHelper.KEY_FLAPPY_RUSH)).setup().get();
        waitForText(join, "₹ 20");
        // The purchase is tracked with the stand-in, then Paytm takes no payment: the app says so.
        whenAnswered(() -> join.findViewById(R.id.ll_buy_quiz_paytm).performClick(), Request.Method.POST, "/api/v1/p/bookings");
        waitFor(() -> dialogTexts().contains("Payment error. Please try again"), 10000);
    }

    /** Offline, the play-again card's crowns button on each daily game's home sends nothing and leaves no wait up. */
    @Test
    public void playAgainWithCrownsOfflineLeavesEachGameHomeFree() {
        signIn();
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        Class<?>[] homes = {com.syberia.quizup.JoinQuizActivity.class, JoinPacManActivity.class, JoinFlappyActivity.class, JoinWordSwipeActivity.class};
        String[] keys = {SendIntentHelper.KEY_RAPID_RUSH, SendIntentHelper.KEY_PACMAN, SendIntentHelper.KEY_FLAPPY_RUSH, SendIntentHelper.KEY_WORD_SWIPE};
        for (int h = 0; h < homes.length; h++) {
            @SuppressWarnings("unchecked")
            android.app.Activity join = Robolectric.buildActivity((Class<android.app.Activity>) homes[h], pushed(keys[h])).setup().get();
            waitForText(join, "PLAY");
            shadowOf(connectivity).setActiveNetworkInfo(null);
            join.findViewById(R.id.ll_buy_quiz).performClick();
            Dialog latest = ShadowDialog.getLatestDialog();
            assertFalse(homes[h].getSimpleName(), latest instanceof android.app.ProgressDialog && latest.isShowing());
            shadowOf(connectivity).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void wordSwipeTutorialWalkedToItsLastPageStartsTheGame() {
        signIn();
        JoinWordSwipeActivity join = Robolectric.buildActivity(JoinWordSwipeActivity.class, pushed(SendIntentHelper.KEY_WORD_SWIPE)).setup().get();
        waitForText(join, "PLAY");
        join.findViewById(R.id.ll_joinTambola).performClick();
        WordGameTutorialActivity tutorial = Robolectric.buildActivity(WordGameTutorialActivity.class, nextStarted(join)).setup().get();
        // Next on the first two pages, then Start on the last.
        pageOf(tutorial, WordGameTutorialScreen1Fragment.class).findViewById(R.id.tv_next).performClick();
        idleFor(1000);
        pageOf(tutorial, WordGameTutorialScreen2Fragment.class).findViewById(R.id.tv_next).performClick();
        idleFor(1000);
        pageOf(tutorial, WordGameTutorialScreen3Fragment.class).findViewById(R.id.tv_start).performClick();
        waitFor(() -> shadowOf(tutorial).peekNextStartedActivity() != null, 10000);
        assertEquals(WordGameActivity.class.getName(), nextStarted(tutorial).getComponent().getClassName());
    }

    /** Skip tapped twice before the start data arrives asks for it once. */
    @Test
    public void wordSwipeTutorialSkipTappedTwiceStartsTheGameOnce() {
        signIn();
        JoinWordSwipeActivity join = Robolectric.buildActivity(JoinWordSwipeActivity.class, pushed(SendIntentHelper.KEY_WORD_SWIPE)).setup().get();
        waitForText(join, "PLAY");
        join.findViewById(R.id.ll_joinTambola).performClick();
        WordGameTutorialActivity tutorial = Robolectric.buildActivity(WordGameTutorialActivity.class, nextStarted(join)).setup().get();
        record();
        View skip = pageOf(tutorial, WordGameTutorialScreen1Fragment.class).findViewById(R.id.tv_skip);
        skip.performClick();
        skip.performClick();
        assertEquals(WordGameActivity.class.getName(), waitForStart(tutorial).getComponent().getClassName());
        assertEquals(1, sentTo("/api/startWordSeeker").size());
    }

    private static View pageOf(WordGameTutorialActivity tutorial, Class<?> page) {
        for (androidx.fragment.app.Fragment fragment : tutorial.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(page.getSimpleName() + " not made");
    }

    @Test
    public void flappyRushFriendsPlayingSeeAllListsThemAll() throws Exception {
        StringBuilder friends = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            friends.append(i == 1 ? "[" : ", ").append("{\"id\": ").append(700 + i).append(", \"fbId\": \"fb-").append(700 + i)
                    .append("\", \"fbName\": \"Friend ").append(i).append("\"}");
        }
        backend().set("replies/gameFriends/details", friends.append("]").toString());
        signIn();
        JoinFlappyActivity join = Robolectric.buildActivity(JoinFlappyActivity.class, pushed(SendIntentHelper.KEY_FLAPPY_RUSH)).setup().get();
        // A seventh friend turns the last picture into See All, which lists all seven.
        waitForText(join, "See All");
        join.findViewById(R.id.jt_tv_more_friends_count).performClick();
        FlappyFriendsActivity list = Robolectric.buildActivity(FlappyFriendsActivity.class, nextStarted(join)).setup().get();
        assertEquals(7, layOutList(list.findViewById(R.id.rv_friends)));
        assertTrue(visibleTexts(list).toString(), visibleTexts(list).containsAll(Arrays.asList("Friends Playing (7)", "Friend 1", "Friend 7")));
    }

    /** On each daily game's home, each playing friend's picture opens that friend's progress. */
    @Test
    public void aFriendsPictureOnEachGameHomeOpensThatFriendsProgress() throws Exception {
        String[] names = {"Rohan Mehta", "Meera Iyer", "Ishaan Kapoor", "Nisha Rao", "Arjun Nair", "Pooja Shah"};
        int[] ids = {601, 602, 604, 605, 606, 607};
        StringBuilder friends = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            friends.append(i == 0 ? "[" : ", ").append(String.format("{\"id\": %d, \"fbId\": \"fb-%d\", \"fbName\": \"%s\"}", ids[i], ids[i], names[i]));
        }
        backend().set("replies/gameFriends/details", friends.append("]").toString());
        backend().set("replies/gameFriends/friendCount", "6");
        signIn();
        Class<?>[] homes = {com.syberia.quizup.JoinQuizActivity.class, JoinPacManActivity.class, JoinFlappyActivity.class, JoinWordSwipeActivity.class};
        String[] keys = {SendIntentHelper.KEY_RAPID_RUSH, SendIntentHelper.KEY_PACMAN, SendIntentHelper.KEY_FLAPPY_RUSH, SendIntentHelper.KEY_WORD_SWIPE};
        int[] pictures = {R.id.jt_iv_frnd1, R.id.jt_iv_frnd2, R.id.jt_iv_frnd3, R.id.jt_iv_frnd4, R.id.jt_iv_frnd5, R.id.jt_iv_frnd6};
        for (int h = 0; h < homes.length; h++) {
            @SuppressWarnings("unchecked")
            android.app.Activity join = Robolectric.buildActivity((Class<android.app.Activity>) homes[h], pushed(keys[h])).setup().get();
            waitFor(() -> join.findViewById(R.id.jt_iv_frnd6).hasOnClickListeners(), 10000);
            for (int i = 0; i < pictures.length; i++) {
                View picture = join.findViewById(pictures[i]);
                whenAnswered(picture::performClick, Request.Method.GET, "/api/profile-progress/501?fbId=fb-" + ids[i]);
                Dialog progress = ShadowDialog.getLatestDialog();
                assertTrue(progress instanceof com.syberia.fragments.FriendProgressDialog);
                assertEquals(homes[h].getSimpleName(), names[i], ((TextView) progress.findViewById(R.id.side_username)).getText().toString());
                progress.dismiss();
            }
        }
    }

    /** A word begun within the second that the last word's colours stay up is scored too, however long the finger stays down. */
    @Test
    public void wordSwipeWordBegunRightAfterTheLastIsScored() {
        signIn().setWordGameTutorialShown();
        JoinWordSwipeActivity join = Robolectric.buildActivity(JoinWordSwipeActivity.class, pushed(SendIntentHelper.KEY_WORD_SWIPE)).setup().get();
        waitForText(join, "PLAY");
        whenAnswered(() -> join.findViewById(R.id.ll_joinTambola).performClick(), com.android.volley.Request.Method.POST, "/api/startWordSeeker");
        idleFor(2000);
        WordGameActivity game = Robolectric.buildActivity(WordGameActivity.class, nextStarted(join)).setup().get();
        assertTrue(visibleTexts(game).toString(), visibleTexts(game).contains("Word Swipe"));
        BoardGameView board = game.findViewById(R.id.boardView);
        TextView score = game.findViewById(R.id.tv_selected_text);
        swipe(board, 0, 0, 0, 1, 0, 2);
        assertEquals("5", score.getText().toString());

        // TEA (T, E, A, worth 1 each) starts 300 ms later and the finger lifts past the second.
        idleFor(300);
        int size = board.getWidth() / 4;
        long down = SystemClock.uptimeMillis();
        int[][] tiles = {{0, 2}, {1, 1}, {0, 1}};
        for (int i = 0; i < tiles.length; i++) {
            board.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    tiles[i][1] * size + size / 2f, tiles[i][0] * size + size / 2f, 0));
            idleFor(200);
        }
        idleFor(200);
        board.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("8", score.getText().toString());
        assertEquals(2, ((RecyclerView) game.findViewById(R.id.rv_words)).getAdapter().getItemCount());
    }

    @Test
    public void pacManRunEndsWithTheScoreOnTheSummary() throws Exception {
        // The game's answer carries a game-over card that leads to the arena.
        backend().set("replies/games/gameOverCard", "{\"show\": 1, \"title\": \"More games\", \"buttonText\": \"OPEN\","
                + " \"deeplink\": {\"actionType\": \"screen\", \"actionContent\": \"ARENA\"}}");
        signIn();
        JoinPacManActivity join = Robolectric.buildActivity(JoinPacManActivity.class, pushed(SendIntentHelper.KEY_PACMAN)).setup().get();
        waitForText(join, "Pac Rush");
        waitForText(join, "PLAY");
        // The top scorer's picture shows that player's progress, not the user's.
        join.findViewById(R.id.iv_top_scorer).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.side_username) != null, 10000);
        assertEquals("Rohan Mehta", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.side_username)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        join.findViewById(R.id.ll_joinTambola).performClick();
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null, 10000);
        PacManGameActivity game = Robolectric.buildActivity(PacManGameActivity.class, nextStarted(join)).setup().get();
        assertTrue(visibleTexts(game).toString(), visibleTexts(game).contains("Snackman"));

        // The game is a page of the game server in a WebView; it reports to the app through its script interface.
        WebView page = game.findViewById(R.id.wv_pacman);
        assertEquals(backend().baseUrl() + "/games/pacman", shadowOf(page).getLastLoadedUrl());
        PacManGameActivity.packmanJSInterface app = (PacManGameActivity.packmanJSInterface) shadowOf(page).getJavascriptInterface("pacman_app");
        // A life lost with lives to spare uploads the score; the run goes on.
        app.onScore("{\"score\":900,\"level\":2,\"lives\":2}");
        app.onDie("ghost");
        idleFor(1000);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // The last life lost ends the run: the summary shows the score.
        app.onScore("{\"score\":1400,\"level\":3,\"lives\":0}");
        app.onDie("ghost");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog summary = ShadowDialog.getLatestDialog();
        assertEquals("1400", ((TextView) summary.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("Game over", ((TextView) summary.findViewById(R.id.tv_quiz_complete_title)).getText().toString());
        assertEquals("Level 3", ((TextView) summary.findViewById(R.id.tv_ans_correct)).getText().toString());
        assertTrue(textsOf(summary.findViewById(R.id.game_over_banner_2)).containsAll(Arrays.asList("More games", "OPEN")));

        // The free game opens the join screen again, which starts the next run by itself.
        summary.findViewById(R.id.tv_free_game).performClick();
        JoinPacManActivity again = Robolectric.buildActivity(JoinPacManActivity.class, nextStarted(game)).setup().get();
        waitFor(() -> {
            idleFor(500);
            return shadowOf(again).peekNextStartedActivity() != null;
        }, 10000);
        assertEquals(PacManGameActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        // The game-over card's button opens the arena and leaves the game.
        summary.findViewById(R.id.game_over_button).performClick();
        assertEquals(GameArenaActivity.class.getName(), nextStarted(game).getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    /** A pac-man summary offering a game for crowns and a free one keeps the crowns button's own label. */
    @Test
    public void pacManSummaryOfferingBothGamesKeepsTheCrownsButtonsLabel() throws Exception {
        backend().set("replies/pacmanScore/game/buyGame", "{\"show\": 1, \"title\": \"One more?\", \"btnText\": \"USE 50 CROWNS\", \"crowns\": 50,"
                + " \"paytm\": 0, \"paytmBtnText\": \"\", \"paytmShow\": 0}");
        signIn();
        JoinPacManActivity join = Robolectric.buildActivity(JoinPacManActivity.class, pushed(SendIntentHelper.KEY_PACMAN)).setup().get();
        waitForText(join, "PLAY");
        join.findViewById(R.id.ll_joinTambola).performClick();
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null, 10000);
        PacManGameActivity game = Robolectric.buildActivity(PacManGameActivity.class, nextStarted(join)).setup().get();
        PacManGameActivity.packmanJSInterface app = (PacManGameActivity.packmanJSInterface)
                shadowOf((WebView) game.findViewById(R.id.wv_pacman)).getJavascriptInterface("pacman_app");
        app.onScore("{\"score\":1400,\"level\":3,\"lives\":0}");
        app.onDie("ghost");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog summary = ShadowDialog.getLatestDialog();
        assertEquals("USE 50 CROWNS", ((TextView) summary.findViewById(R.id.tv_crown_redeem_txt)).getText().toString());
        assertEquals("PLAY AGAIN", ((TextView) summary.findViewById(R.id.tv_free_game)).getText().toString());
    }

    @Test
    public void pacManHomeHandsItsEFlyerToTheScreen() throws Exception {
        // The screen asks for its e-flyer; the stand-in's answer has one, which shows over the screen.
        backend().set("promotions/2/source", "\"fs_flappy_home\"");
        signIn();
        JoinPacManActivity join = Robolectric.buildActivity(JoinPacManActivity.class, pushed(SendIntentHelper.KEY_PACMAN)).setup().get();
        waitForText(join, "PLAY");
        androidx.fragment.app.Fragment[] eFlyer = new androidx.fragment.app.Fragment[1];
        waitFor(() -> (eFlyer[0] = join.getSupportFragmentManager().findFragmentByTag("CheckinInterstitialEFlyerDialogFragment")) != null, 10000);
        String shown = eFlyer[0].getArguments().getString("result");
        assertTrue(shown, shown.contains("Double crowns this weekend"));
    }

    @Test
    public void pacManHomeAndWinnersFollowPacMansOwnSettings() {
        // A user who has not logged in with Facebook nor skipped it, with the texts and share settings the splash
        // stored for each game.
        SessionManager session = signIn();
        session.setIsFbSkip("0");
        session.setUserAccountType(2);
        session.setGuestDialogText("{\"flappyJoin\": {\"title\": \"Log in to fly\"}, \"pacmanJoin\": {\"title\": \"Log in to chase the ghosts\", \"description\": \"Keep your best score\"}}");
        session.setflappyShareDetails(new Gson().fromJson("{\"share\": true}", ApiListingModel.ShareDetails.class));
        session.setPacmanShareDetails(new Gson().fromJson("{\"share\": false}", ApiListingModel.ShareDetails.class));
        JoinPacManActivity join = Robolectric.buildActivity(JoinPacManActivity.class, pushed(SendIntentHelper.KEY_PACMAN)).setup().get();
        waitForText(join, "Log in to chase the ghosts");
        // Pac-man's past winners: pac-man's share setting hides the share button.
        join.findViewById(R.id.pastwinner_iv).performClick();
        PacManPastWinnersActivity winners = Robolectric.buildActivity(PacManPastWinnersActivity.class, nextStarted(join)).setup().get();
        waitForText(winners, "All (2)");
        assertEquals(View.GONE, winners.findViewById(R.id.ll_wr_fb_share).getVisibility());
        // The page scrolls: the players' rows show whole in their own scrolling list, the game dates side by side.
        RecyclerView players = winners.findViewById(R.id.lv_participants);
        waitFor(() -> players.getChildCount() > 0, 10000);
        assertTrue(players.getHeight() >= players.getChildAt(0).getBottom());
        assertEquals(2, ((android.view.ViewGroup) winners.findViewById(R.id.twv_date)).getChildCount());
    }

    /** With a bill upload offered in the game's state, pac-man's upload-bill button takes the user home. */
    @Test
    public void pacManUploadBillGoesHome() throws Exception {
        // Offered while the game is on.
        backend().set("gameStates/2/secondBox/billUploadBtn", "1");
        backend().set("gameStates/2/secondBox/text", "\"Upload a bill for a game\"");
        signIn();
        JoinPacManActivity join = Robolectric.buildActivity(JoinPacManActivity.class, pushed(SendIntentHelper.KEY_PACMAN)).setup().get();
        waitForText(join, "Upload a bill for a game");
        View upload = join.findViewById(R.id.tv_btn_uploadBill);
        assertTrue(upload.isShown());
        upload.performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(join).getComponent().getClassName());
    }

    @Test
    public void pacManHomeWithoutAKnowMorePageShowsNoKnowMoreButton() throws Exception {
        backend().set("games/pacman/knowMoreUrl", "\"\"");
        signIn();
        JoinPacManActivity join = Robolectric.buildActivity(JoinPacManActivity.class, pushed(SendIntentHelper.KEY_PACMAN)).setup().get();
        waitForText(join, "PLAY");
        assertEquals(View.GONE, join.findViewById(R.id.know_more_iv).getVisibility());
    }

    /** Flappy rush's and word swipe's past winners, each from its own game: the user's own row, then all of them. */
    @Test
    public void flappyAndWordSwipePastWinners() {
        signIn();
        FlappyPastWinnersActivity flappyWinners = flappyPastWinners();
        RecyclerView rows = flappyWinners.findViewById(R.id.lv_participants);
        assertEquals(1, layOutList(rows));
        flappyWinners.findViewById(R.id.tv_tab_all).performClick();
        assertEquals(2, layOutList(rows));
        assertTrue(visibleTexts(flappyWinners).containsAll(Arrays.asList("Rohan Mehta", "Movie voucher", "Asha Verma")));

        JoinWordSwipeActivity word = Robolectric.buildActivity(JoinWordSwipeActivity.class, pushed(SendIntentHelper.KEY_WORD_SWIPE)).setup().get();
        waitForText(word, "PLAY");
        word.findViewById(R.id.pastwinner_iv).performClick();
        WordSwipePastWinnersActivity wordWinners = Robolectric.buildActivity(WordSwipePastWinnersActivity.class, nextStarted(word)).setup().get();
        waitForText(wordWinners, "Last game");
        wordWinners.findViewById(R.id.tv_tab_all).performClick();
        assertEquals(2, layOutList(wordWinners.findViewById(R.id.lv_participants)));
        assertTrue(visibleTexts(wordWinners).containsAll(Arrays.asList("Rohan Mehta", "Movie voucher", "Asha Verma")));
    }

    @Test
    public void pastWinnersOfOthersOnlyPageOnFromTheAllTab() throws Exception {
        for (int row = 0; row < 4; row++) {
            backend().set("gameWinnerRows/" + row + "/isFriend", "0");
            backend().set("gameWinnerRows/" + row + "/userId", String.valueOf(700 + row));
        }
        signIn();
        // No row of the user's or a friend's: All is shown first, and scrolled to its end it asks for page 2.
        RecyclerView rows = flappyPastWinners().findViewById(R.id.lv_participants);
        layOutShort(rows, 60);
        record();
        rows.scrollBy(0, 5000);
        idleFor(1000);
        waitFor(() -> sent.stream().anyMatch(r -> r[0].contains("/flappy/winners/") && (r[0] + r[1]).contains("pageNo=2")), 10000);
    }

    /** Flappy rush's past winners, opened from its home. */
    private static FlappyPastWinnersActivity flappyPastWinners() {
        JoinFlappyActivity flappy = Robolectric.buildActivity(JoinFlappyActivity.class, pushed(SendIntentHelper.KEY_FLAPPY_RUSH)).setup().get();
        waitForText(flappy, "PLAY");
        flappy.findViewById(R.id.pastwinner_iv).performClick();
        FlappyPastWinnersActivity winners = Robolectric.buildActivity(FlappyPastWinnersActivity.class, nextStarted(flappy)).setup().get();
        waitForText(winners, "Last game");
        return winners;
    }

    /** When the event's time runs out the game reports its end; the winner the game server names is shown, and the leaderboard opens from there. */
    @Test
    public void flappyRushEventEndShowsItsWinner() throws Exception {
        backend().set("games/flappy/gameStatus/timeLeft", "5000");
        signIn();
        FlappyGameActivity game = flappyRushGame();
        idleFor(6000);
        waitFor(() -> dialogTexts().contains("Rohan Mehta"), 10000);
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("Score : 42", "3", "21:14")));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_leaderboard_btn).performClick();
        assertEquals(FlappyPastWinnersActivity.class.getName(), nextStarted(game).getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    /** Out of lives, the offer of more lives is quit: the game leaves for home. */
    @Test
    public void flappyRushOutOfLivesQuitGoesHome() throws Exception {
        signIn();
        FlappyGameActivity game = flappyRushOutOfLives();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_back).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(game).getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    /** On word swipe's winners the share band puts a share on a friend's row, which shares the friend's prize; tapped again it takes it off. */
    @Test
    public void wordSwipeWinnersShareBandSharesAFriendsPrize() throws Exception {
        backend().set("replies/gameWinners/details/share", "[{\"id\": 2, \"header\": \"Word Swipe winners\", \"desc\": \"A friend won\"}]");
        signIn();
        WordSwipePastWinnersActivity winners = Robolectric.buildActivity(WordSwipePastWinnersActivity.class, pushed(SendIntentHelper.KEY_WORD_SWIPE_WINNERS)).setup().get();
        waitForText(winners, "Last game");
        winners.findViewById(R.id.tv_tab_friends).performClick();
        winners.findViewById(R.id.ll_wr_fb_share).performClick();
        RecyclerView rows = winners.findViewById(R.id.lv_participants);
        layOutList(rows);
        View share = rows.getChildAt(0).findViewById(R.id.friends_radioShare);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        idleFor(200);
        android.app.DialogFragment card = (android.app.DialogFragment) winners.getFragmentManager().findFragmentByTag("ShareWinnerTemplateDialog");
        List<String> shown = textsOf(card.getDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Word Swipe winners", "A friend won", "Movie voucher")));
        card.dismiss();
        winners.findViewById(R.id.ll_wr_fb_share).performClick();
        winners.findViewById(R.id.tv_tab_friends).performClick();
        layOutList(rows);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.friends_radioShare).getVisibility());
    }

    /** Out of lives with a game-over card from the game's answer: the card's button opens the arena and leaves the game. */
    @Test
    public void flappyRushOutOfLivesGameOverCardOpensTheArena() throws Exception {
        backend().set("replies/games/gameOverCard", "{\"show\": 1, \"title\": \"More games\", \"buttonText\": \"OPEN\","
                + " \"deeplink\": {\"actionType\": \"screen\", \"actionContent\": \"ARENA\"}}");
        signIn();
        FlappyGameActivity game = flappyRushOutOfLives();
        Dialog lives = ShadowDialog.getLatestDialog();
        assertTrue(textsOf(lives.findViewById(R.id.game_over_banner_2)).containsAll(Arrays.asList("More games", "OPEN")));
        lives.findViewById(R.id.game_over_button).performClick();
        assertEquals(GameArenaActivity.class.getName(), nextStarted(game).getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    /** A guest out of lives is offered a login instead of more lives, which opens the registration. */
    @Test
    public void aGuestOutOfLivesInFlappyRushLogsIn() throws Exception {
        // Neither logged in with Facebook nor skipped it.
        backend().set("session/userAccessType", "2");
        SessionManager session = signIn();
        session.setIsFbSkip("0");
        session.setUserAccountType(2);
        FlappyGameActivity game = flappyRushOutOfLives();
        Dialog lives = ShadowDialog.getLatestDialog();
        assertFalse(lives.findViewById(R.id.ll_buy_now_btn).isShown());
        lives.findViewById(R.id.iv_fb_authButton).performClick();
        Intent registration = nextStarted(game);
        assertEquals(NewRegistartionDialogActivity.class.getName(), registration.getComponent().getClassName());
        assertEquals(9, registration.getIntExtra("From", 0));
    }

    /** Joins flappy rush with one life left and lets the bird fall: returns the game with the offer of more lives showing. */
    private static FlappyGameActivity flappyRushOutOfLives() throws Exception {
        backend().set("games/flappy/gameStatus/lifeLeft", "1");
        FlappyGameActivity game = flappyRushGame();
        idleFor(100);
        tap(game);
        idleFor(4000);
        waitFor(() -> dialogTexts().contains("Quit"), 5000);
        return game;
    }

    /** Joins flappy rush from its home: returns the game once its socket is connected. */
    private static FlappyGameActivity flappyRushGame() {
        JoinFlappyActivity join = Robolectric.buildActivity(JoinFlappyActivity.class, pushed(SendIntentHelper.KEY_FLAPPY_RUSH)).setup().get();
        waitForText(join, "PLAY");
        join.findViewById(R.id.ll_joinTambola).performClick();
        FlappyGameActivity game = Robolectric.buildActivity(FlappyGameActivity.class, nextStarted(join)).setup().get();
        Socket socket = field(game, "mSocket");
        waitFor(socket::connected, 10000);
        return game;
    }

    /** Word swipe's know-more button opens the game's help page. */
    @Test
    public void wordSwipeKnowMoreOpensItsHelpPage() {
        signIn();
        JoinWordSwipeActivity join = Robolectric.buildActivity(JoinWordSwipeActivity.class, pushed(SendIntentHelper.KEY_WORD_SWIPE)).setup().get();
        waitFor(() -> join.findViewById(R.id.know_more_iv).hasOnClickListeners(), 10000);
        join.findViewById(R.id.know_more_iv).performClick();
        Intent page = nextStarted(join);
        assertEquals(WebActionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend().baseUrl() + "/help/word", page.getStringExtra("action_content"));
    }

    /** Word swipe's play-again card buys a game with crowns; the home comes in again and opens the game by itself. */
    @Test
    public void wordSwipePlayAgainBoughtWithCrownsOpensTheGame() {
        signIn().setWordGameTutorialShown();
        JoinWordSwipeActivity join = Robolectric.buildActivity(JoinWordSwipeActivity.class, pushed(SendIntentHelper.KEY_WORD_SWIPE)).setup().get();
        waitForText(join, "PLAY");
        record();
        whenAnswered(() -> join.findViewById(R.id.ll_buy_quiz).performClick(), Request.Method.POST, "/api/v1/p/redemptions");
        assertEquals("1659", lastSentTo("/api/v1/p/redemptions").get("redeemOptionId"));
        assertEquals("[{\"redeemCount\":1,\"amount\":\"50\"}]", lastSentTo("/api/v1/p/redemptions").get("redeemData"));
        waitFor(() -> {
            idleFor(500);
            return shadowOf(join).peekNextStartedActivity() != null;
        }, 10000);
        assertEquals(WordGameActivity.class.getName(), nextStarted(join).getComponent().getClassName());
    }

    /** Back on pac-man's winners, the first screen of its task (as a push opens it), goes home to a refreshed page. */
    @Test
    public void backFromPacManWinnersAsItsTasksFirstScreenGoesHome() {
        signIn();
        PacManPastWinnersActivity winners = Robolectric.buildActivity(PacManPastWinnersActivity.class, pushed(SendIntentHelper.KEY_PACMAN_WINNERS)).setup().get();
        waitForText(winners, "All (2)");
        shadowOf(winners).setIsTaskRoot(true);
        com.syberia.utils.StaticData.isHomeRefresh = false;
        winners.onBackPressed();
        assertTrue(winners.isFinishing());
        assertTrue(com.syberia.utils.StaticData.isHomeRefresh);
        assertEquals(HomeActivity.class.getName(), nextStarted(winners).getComponent().getClassName());
    }

    /** Pac-man's past winners by tab: the user's friends, then the user's own row. */
    @Test
    public void pacManPastWinnersFriendsAndYouTabs() {
        signIn();
        JoinPacManActivity join = Robolectric.buildActivity(JoinPacManActivity.class, pushed(SendIntentHelper.KEY_PACMAN)).setup().get();
        waitForText(join, "PLAY");
        join.findViewById(R.id.pastwinner_iv).performClick();
        PacManPastWinnersActivity winners = Robolectric.buildActivity(PacManPastWinnersActivity.class, nextStarted(join)).setup().get();
        waitForText(winners, "All (2)");
        RecyclerView rows = winners.findViewById(R.id.lv_participants);
        winners.findViewById(R.id.tv_tab_all).performClick();
        winners.findViewById(R.id.tv_tab_friends).performClick();
        assertEquals(1, layOutList(rows));
        assertEquals("Rohan Mehta", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        winners.findViewById(R.id.tv_tab_you).performClick();
        assertEquals(1, layOutList(rows));
        assertTrue(textsOf(rows.getChildAt(0)).toString(), textsOf(rows.getChildAt(0)).contains("Asha Verma"));
    }

    /** Back during a word round asks first; its home choice leaves the game for home, as the game is the task's only screen. */
    @Test
    public void wordSwipeBackAsksThenGoesHome() throws Exception {
        signIn().setWordGameTutorialShown();
        WordGameActivity game = startWordRound();
        game.onBackPressed();
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("Quit the game?", "PLAY ON", "QUIT", "HOME")));
        assertFalse(game.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_home).performClick();
        assertTrue(game.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted(game).getComponent().getClassName());
    }

    /** The round's leaderboard button opens word swipe's past winners. */
    @Test
    public void wordSwipeRoundOpensItsLeaderboard() throws Exception {
        signIn().setWordGameTutorialShown();
        WordGameActivity game = startWordRound();
        game.findViewById(R.id.pastwinner_iv).performClick();
        assertEquals(WordSwipePastWinnersActivity.class.getName(), nextStarted(game).getComponent().getClassName());
        assertFalse(game.isFinishing());
    }

    /** The summary's play-again buys a game with the crowns it shows; the summary closes so the home starts the game. */
    @Test
    public void wordSwipeSummaryPlayAgainBuysAGameWithCrowns() throws Exception {
        backend().set("replies/wordSummary/buyGame", "{\"show\": 1, \"btnText\": \"PLAY AGAIN\", \"crowns\": 40}");
        signIn().setWordGameTutorialShown();
        WordGameSummaryActivity summary = playWordRoundToItsSummary();
        assertTrue(visibleTexts(summary).toString(), visibleTexts(summary).containsAll(Arrays.asList("PLAY AGAIN", "40")));
        record();
        whenAnswered(() -> summary.findViewById(R.id.ll_buy_quiz).performClick(), Request.Method.POST, "/api/v1/p/redemptions");
        assertEquals("1659", lastSentTo("/api/v1/p/redemptions").get("redeemOptionId"));
        assertEquals("[{\"redeemCount\":1,\"amount\":\"40\"}]", lastSentTo("/api/v1/p/redemptions").get("redeemData"));
        waitFor(summary::isFinishing, 10000);
        assertTrue(com.syberia.utils.StaticData.startGameDirectly);
    }

    /** The summary's share opens the score card with the game's share texts and the user's rank; its cross closes it. */
    @Test
    public void wordSwipeSummaryScoreCardOpensAndCloses() throws Exception {
        backend().set("lottery/share", "[{\"id\": 4, \"header\": \"My Word Swipe score\", \"desc\": \"Can you beat it?\"}]");
        SessionManager session = signIn();
        session.setWordGameTutorialShown();
        session.setwordSeekerShareDetails(new Gson().fromJson("{\"share\": true, \"platform\": {\"whatsapp\": true}}", ApiListingModel.ShareDetails.class));
        WordGameSummaryActivity summary = playWordRoundToItsSummary();
        summary.findViewById(R.id.ll_score_share).performClick();
        idleFor(200);
        android.app.DialogFragment card = (android.app.DialogFragment) summary.getFragmentManager().findFragmentByTag("ShareWinnerTemplateDialog");
        List<String> shown = textsOf(card.getDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("My Word Swipe score", "Can you beat it?", "Rank #8")));
        card.getDialog().findViewById(R.id.iv_od_new_cross).performClick();
        idleFor(200);
        assertFalse(card.getDialog() != null && card.getDialog().isShowing());
    }

    /** The summary's leaderboard opens the past winners in its place. */
    @Test
    public void wordSwipeSummaryLeaderboardReplacesIt() throws Exception {
        signIn().setWordGameTutorialShown();
        WordGameSummaryActivity summary = playWordRoundToItsSummary();
        summary.findViewById(R.id.pastwinner_ll).performClick();
        assertEquals(WordSwipePastWinnersActivity.class.getName(), nextStarted(summary).getComponent().getClassName());
        assertTrue(summary.isFinishing());
    }

    /** A summary with no hard and no easy words stops both lists' spinners once their delays pass. */
    @Test
    public void wordSwipeSummaryWithoutWordsStopsItsSpinners() throws Exception {
        backend().set("replies/wordSummary/hardWords", "[]");
        backend().set("replies/wordSummary/easyWords", "[]");
        signIn().setWordGameTutorialShown();
        WordGameSummaryActivity summary = playWordRoundToItsSummary();
        idleFor(2000);
        assertFalse(summary.findViewById(R.id.pb_hard).getVisibility() == View.VISIBLE);
        assertFalse(summary.findViewById(R.id.pb_easy).getVisibility() == View.VISIBLE);
    }

    /** Starts a word round from the game's home, the stand-in's round cut to a second. */
    private static WordGameActivity startWordRound() throws Exception {
        backend().set("replies/wordStart/eventData/timeLeft", "1000");
        JoinWordSwipeActivity join = Robolectric.buildActivity(JoinWordSwipeActivity.class, pushed(SendIntentHelper.KEY_WORD_SWIPE)).setup().get();
        waitForText(join, "PLAY");
        whenAnswered(() -> join.findViewById(R.id.ll_joinTambola).performClick(), Request.Method.POST, "/api/startWordSeeker");
        idleFor(2000);
        return Robolectric.buildActivity(WordGameActivity.class, nextStarted(join)).setup().get();
    }

    /** Plays a word round out (a second long) and opens the summary it leads to. */
    private static WordGameSummaryActivity playWordRoundToItsSummary() throws Exception {
        WordGameActivity game = startWordRound();
        waitFor(() -> {
            idleFor(1000);
            return shadowOf(game).peekNextStartedActivity() != null;
        }, 10000);
        return Robolectric.buildActivity(WordGameSummaryActivity.class, nextStarted(game)).setup().get();
    }

    /** The screen that a push of this key opens when tapped. */
    static Intent pushed(String key) {
        return new SendIntentHelper().sendPushIntent(key, RuntimeEnvironment.getApplication(), new Bundle());
    }

    /** Drags a finger across the board through the tiles given as row, column pairs, then lifts it. */
    static void swipe(BoardGameView board, int... tiles) {
        int size = board.getWidth() / 4;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < tiles.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            board.dispatchTouchEvent(MotionEvent.obtain(now, now + i, action, tiles[i + 1] * size + size / 2f, tiles[i] * size + size / 2f, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + tiles.length, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void tap(android.app.Activity game) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0);
        game.getWindow().getDecorView().dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 100, 100, 0);
        game.getWindow().getDecorView().dispatchTouchEvent(up);
    }
}
