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
        try { java.lang.reflect.Field f = com.syberia.backend.BackendStandIn.class.getDeclaredField("log"); f.setAccessible(true); f.set(backend(), true); } catch (Exception e) { throw new RuntimeException(e); }
        final String[] res = {null};
        CrownitApplication.getInstance().addToRequestQueue(new com.android.volley.toolbox.StringRequest("https://api.rewards.example/api/gaming-arena",
            r -> res[0] = "OK " + r, e -> { res[0] = "ERR " + e + " " + e.getCause(); if (e.getCause()!=null) e.getCause().printStackTrace(); }), "dbg");
        waitFor(() -> res[0] != null, 10000);
        System.out.println("DBG1 " + res[0]);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleFor(1000);
        while (nextStarted(home) != null) { }
        home.findViewById(R.id.side_arena).performClick();
        Intent started = nextStarted(home);
        assertEquals(GameArenaActivity.class.getName(), started.getComponent().getClassName());

        GameArenaActivity arena = Robolectric.buildActivity(GameArenaActivity.class, started).setup().get();
        RecyclerView list = arena.findViewById(R.id.rv_arena);
        try { waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3, 10000); } finally {
            System.out.println("DBG " + list.getAdapter() + " " + list.getChildCount() + " " + visibleTexts(arena)); }
        assertTrue(visibleTexts(arena).contains("Game arena"));
        assertTrue(visibleTexts(arena).contains("Rush Hour Quiz"));

        list.getChildAt(2).performClick();
        Intent game = nextStarted(arena);
        assertEquals(JoinQuizActivity.class.getName(), game.getComponent().getClassName());
    }
}
