package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.helpers.SendIntentHelper;
import com.syberia.quizup.JoinQuizActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The game arena: opened by its screen key, it lists the stand-in's games, and a game card opens that game.
 */
public class GameArenaJobsTest extends AppTestBase {

    @Test
    public void arenaListsTheGamesAndACardOpensItsGame() {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        new SendIntentHelper().sendIntentTo(app, SendIntentHelper.KEY_ARENA, new Bundle());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GameArenaActivity.class.getName(), started.getComponent().getClassName());

        GameArenaActivity arena = Robolectric.buildActivity(GameArenaActivity.class, started).setup().get();
        RecyclerView list = arena.findViewById(R.id.rv_arena);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3, 10000);
        assertTrue(visibleTexts(arena).contains("Game arena"));
        assertTrue(visibleTexts(arena).contains("Rush Hour Quiz"));

        list.getChildAt(2).performClick();
        Intent game = nextStarted(arena);
        assertEquals(JoinQuizActivity.class.getName(), game.getComponent().getClassName());
    }
}
