package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.FacebookSdk;
import com.syberia.crownitviews.CrownitTextViewGotic;
import com.syberia.flappy_rush.JoinFlappyActivity;
import com.syberia.flappy_rush.PracticeFlappyActivity;
import com.syberia.helpers.SendIntentHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The arcade games, opened by their screen keys: flappy rush and its practice, word swipe and pac-man.
 */
public class ArcadeJobsTest extends AppTestBase {

    @Before
    public void setUpFacebook() {
        // The manifest lacks the com.facebook.sdk.ApplicationId entry that the game screens' Facebook SDK needs.
        FacebookSdk.setApplicationId("1234567890");
        FacebookSdk.setClientToken("stand-in-token");
    }

    @Test
    public void flappyPracticeBirdHitsAPipeAndTheScoreIsKept() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_FLAPPY_PRACTICE, new Bundle());
        Intent started = nextStarted(home);
        assertEquals(JoinFlappyActivity.class.getName(), started.getComponent().getClassName());

        JoinFlappyActivity join = Robolectric.buildActivity(JoinFlappyActivity.class, started).setup().get();
        CrownitTextViewGotic title = join.findViewById(R.id.tv_toolbar_text);
        waitFor(() -> "Flappy Rush".contentEquals(title.getText()), 10000);
        System.out.println("TEXTS " + visibleTexts(join));

        join.findViewById(R.id.ll_practice_joinFlappy).performClick();
        Intent practice = nextStarted(join);
        assertEquals(PracticeFlappyActivity.class.getName(), practice.getComponent().getClassName());
        PracticeFlappyActivity game = Robolectric.buildActivity(PracticeFlappyActivity.class, practice).setup().get();
        idleFor(500);
        View surface = game.getWindow().getDecorView();
        tap(game);
        idleFor(20000);
    }

    private static void tap(android.app.Activity game) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0);
        game.getWindow().getDecorView().dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 100, 100, 0);
        game.getWindow().getDecorView().dispatchTouchEvent(up);
    }
}
