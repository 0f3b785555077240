package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.syberia.crownitviews.CrownitTextViewGotic;
import com.syberia.flappy_rush.JoinFlappyActivity;
import com.syberia.flappy_rush.PracticeFlappyActivity;
import com.syberia.flappy_rush.PracticeSceneManager;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.utils.SessionManager;
import com.syberia.word_swipe.BoardGameView;
import com.syberia.word_swipe.JoinWordSwipeActivity;
import com.syberia.word_swipe.WordGameActivity;
import com.syberia.word_swipe.WordGameTutorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The arcade games, opened by their screen keys: flappy rush and its practice, word swipe and pac-man.
 */
public class ArcadeJobsTest extends AppTestBase {

    @Before
    public void setUpFacebook() {
        // The manifest lacks the com.facebook.sdk.ApplicationId entry that the game screens' Facebook SDK needs.
        FacebookSdk.setApplicationId("1234567890");
        FacebookSdk.setClientToken("stand-in-token");
        // The Facebook SDK asks Play services for the advertising id; the device offers no such service.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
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

    /** The screen that a push of this key opens when tapped. */
    private static Intent pushed(String key) {
        return new SendIntentHelper().sendPushIntent(key, RuntimeEnvironment.getApplication(), new Bundle());
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Drags a finger across the board through the tiles given as row, column pairs, then lifts it. */
    private static void swipe(BoardGameView board, int... tiles) {
        int size = board.getWidth() / 4;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < tiles.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            board.dispatchTouchEvent(MotionEvent.obtain(now, now + i, action, tiles[i + 1] * size + size / 2f, tiles[i] * size + size / 2f, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + tiles.length, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void tap(android.app.Activity game) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0);
        game.getWindow().getDecorView().dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 100, 100, 0);
        game.getWindow().getDecorView().dispatchTouchEvent(up);
    }
}
