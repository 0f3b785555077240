package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The lottery (Weekly Rush) before its draw, opened from the home drawer: the user's tickets and the prizes, then the
 * past winners of the history screen.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class LotteryJobsTest extends AppTestBase {

    @Test
    public void lotteryShowsTicketsAndItsHistoryShowsWinners() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.side_bonanza).performClick();
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, nextStarted(home)).setup().get();
        RecyclerView tickets = lottery.findViewById(R.id.ticket_listing);
        try {
        waitFor(() -> tickets.getAdapter() != null, 30000);
        idleFor(100);
        } finally { System.out.println("DBG " + visibleTexts(lottery)); }
        assertEquals(3, tickets.getAdapter().getItemCount());
        List<String> texts = visibleTexts(lottery);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Weekly Rush", "Spice Route check-in", "3 tickets this week", "GET MORE")));

        lottery.findViewById(R.id.pastwinner_iv).performClick();
        Intent started = nextStarted(lottery);
        assertEquals(LotteryHistoryActivity.class.getName(), started.getComponent().getClassName());
        LotteryHistoryActivity history = Robolectric.buildActivity(LotteryHistoryActivity.class, started).setup().get();
        try {
        waitForText(history, "Rohan Mehta");
        } finally { System.out.println("DBG2 " + visibleTexts(history)); }
    }
}
