package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The weekly rush tutorial, opened by its link: a practice draw counts down, goes live and draws the eight digits of
 * the user's ticket; the ticket's prize is claimed by finding the crown in the puzzle.
 */
public class WeeklyRushJobsTest extends AppTestBase {

    @Before
    public void noAdvertisingIdService() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    @Test
    public void practiceDrawWinsAndThePrizeIsClaimed() {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rewards.example/rush-tutorial")).setClass(app, TutorialDirectActivity.class);
        TutorialDirectActivity direct = Robolectric.buildActivity(TutorialDirectActivity.class, link).setup().get();
        waitFor(() -> shadowOf(direct).peekNextStartedActivity() != null, 30000);
        Intent started = nextStarted(direct);
        assertEquals(WeeklyRushTutorialDialogActivity.class.getName(), started.getComponent().getClassName());
        WeeklyRushTutorialDialogActivity tutorial = Robolectric.buildActivity(WeeklyRushTutorialDialogActivity.class, started).setup().get();
        idleFor(100);
        System.out.println("DBG1 " + visibleTexts(tutorial));
        idleFor(5000);
        System.out.println("DBG2 " + visibleTexts(tutorial));
        for (int i = 0; i < 12; i++) {
            idleFor(5000);
            System.out.println("DBG3 " + visibleTexts(tutorial));
        }
        RecyclerView tickets = tutorial.findViewById(R.id.ticket_listing);
        System.out.println("DBG4 " + layOutList(tickets) + visibleTexts(tutorial));
        tickets.getChildAt(0).findViewById(R.id.claim).performClick();
        idleFor(100);
        System.out.println("DBG5 " + visibleTexts(tutorial));
        android.widget.ImageView image = tutorial.findViewById(R.id.main_GameImage);
        waitFor(() -> image.getDrawable() != null, 10000);
        idleFor(100);
        tutorial.findViewById(R.id.box1).performClick();
        idleFor(3000);
        System.out.println("DBG6 " + visibleTexts(tutorial));
        tutorial.findViewById(R.id.box2).performClick();
        idleFor(5000);
        System.out.println("DBG7 " + visibleTexts(tutorial));
        waitFor(() -> SessionManager.getInstance(app).getIsWeeklyRushTutorialSeen(), 10000);
    }
}
