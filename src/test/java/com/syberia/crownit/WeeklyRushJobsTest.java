package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.helpers.SendIntentHelper;
import com.syberia.models.TableLotteryTicket;
import com.syberia.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The weekly rush tutorial, opened by its link: a practice draw counts down, goes live and draws the eight digits of
 * the user's ticket; the ticket's prize is claimed by finding the crown in the puzzle, a wrong box costing a life.
 */
public class WeeklyRushJobsTest extends AppTestBase {

    /** Opens the tutorial's link and waits until it starts the tutorial. */
    static TutorialDirectActivity openTutorialLink() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://prizely.example/rush-tutorial"))
                .setClass(app, TutorialDirectActivity.class);
        TutorialDirectActivity direct = Robolectric.buildActivity(TutorialDirectActivity.class, link).setup().get();
        waitFor(() -> shadowOf(direct).peekNextStartedActivity() != null, 30000);
        return direct;
    }

    @Test
    public void practiceDrawWinsAndThePrizeIsClaimed() {
        SessionManager session = signIn();
        TutorialDirectActivity direct = openTutorialLink();
        Intent started = nextStarted(direct);
        assertEquals(WeeklyRushTutorialDialogActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(direct.isFinishing());

        // The countdown runs on the simulated clock, which frames running on their own move on by one frame each: the
        // banner's fade, the slots' roll and whatever else animates meanwhile would decide how far it has got. While it
        // is read, frames wait for the clock, so one second after the start it shows four seconds left.
        ShadowChoreographer.setPaused(true);
        WeeklyRushTutorialDialogActivity tutorial = Robolectric.buildActivity(WeeklyRushTutorialDialogActivity.class, started).setup().get();
        idleFor(1000);
        assertTrue(visibleTexts(tutorial).containsAll(Arrays.asList("Step 1:", "The draw starts soon", "00:00:04")));
        // The draw's header names what its figure is.
        assertTrue(visibleTexts(tutorial).toString(), visibleTexts(tutorial).containsAll(Arrays.asList("Total prizes worth", "300")));
        // Before the draw no dash stands between the rolling slots.
        assertFalse(visibleTexts(tutorial).toString(), tutorial.findViewById(R.id.tv_dash_slot1).isShown());
        ShadowChoreographer.setPaused(false);
        // five seconds to the draw, then eight digits, one every five seconds
        idleFor(5000);
        assertTrue(visibleTexts(tutorial).containsAll(Arrays.asList("Step 2:", "NOW PLAYING")));
        idleFor(60000);
        RecyclerView tickets = tutorial.findViewById(R.id.ticket_listing);
        assertEquals(1, layOutList(tickets));
        List<String> texts = visibleTexts(tutorial);
        assertEquals(Arrays.asList("4", "8", "2", "9", "1", "3", "0", "7", "Claim"), texts.subList(0, 9));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Step 3:", "Your ticket won", "CONCLUDED")));

        tickets.getChildAt(0).findViewById(R.id.claim).performClick();
        assertTrue(visibleTexts(tutorial).containsAll(Arrays.asList("Step 4:", "Tap on the Crown")));
        // the boxes take taps once the puzzle picture is in
        ImageView picture = tutorial.findViewById(R.id.main_GameImage);
        waitFor(() -> {
            idleFor(250);
            return picture.getDrawable() != null;
        }, 10000);
        tutorial.findViewById(R.id.box1).performClick();
        idleFor(3000);
        assertEquals("4", ((TextView) tutorial.findViewById(R.id.tv_livesLeft)).getText().toString());
        assertFalse(session.getIsWeeklyRushTutorialSeen());
        // The crown is under the second square of the picture's top row, scrolled into view.
        picture.requestRectangleOnScreen(new android.graphics.Rect(0, 0, picture.getWidth(), picture.getHeight()), true);
        idleFor(100);
        tap(picture, 3 / 8f, 1 / 8f);
        idleFor(5000);
        assertTrue(visibleTexts(tutorial).containsAll(Arrays.asList("Step 5:", "Prize claimed",
                "Congrats! You have won Movie voucher just by completing this tutorial")));
        // the claim the stand-in answers marks the tutorial as seen
        waitFor(session::getIsWeeklyRushTutorialSeen, 10000);
        // Past winners, under the prize claimed, opens the rush's history in place of the tutorial.
        tutorial.findViewById(R.id.tv_pastwinners).performClick();
        assertEquals(LotteryHistoryActivity.class.getName(), nextStarted(tutorial).getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }

    /** The tutorial's draw starts the slot machine's flicker twice over: the second start replaces the first. */
    @Test
    public void theTutorialsSlotMachineFlickersOneSlotAtATime() {
        signIn();
        WeeklyRushTutorialDialogActivity tutorial = Robolectric.buildActivity(WeeklyRushTutorialDialogActivity.class,
                nextStarted(openTutorialLink())).setup().get();
        waitFor(() -> tutorial.model != null, 10000);
        idleFor(400);
        assertEquals(1, LotteryJobsTest.queued(field(tutorial, "mRunnable")));
    }

    @Test
    public void practiceDrawShowsTheWinOnTheTicketOnceItsLastDigitLands() {
        signIn();
        WeeklyRushTutorialDialogActivity tutorial = Robolectric.buildActivity(WeeklyRushTutorialDialogActivity.class,
                nextStarted(openTutorialLink())).setup().get();
        RecyclerView tickets = tutorial.findViewById(R.id.ticket_listing);
        TableLotteryTicket ticket = tutorial.model.getLotteryDetails().getTickets().get(0);
        // the draw's eighth digit lands on the ticket's last one: the ticket has won
        waitFor(() -> {
            idleFor(50);
            layOutList(tickets);
            return Boolean.TRUE.equals(ticket.getVaTag());
        }, 90000);
        // still the live draw (the concluded one follows a second later), and the win is shown on the ticket
        assertTrue(visibleTexts(tutorial).containsAll(Arrays.asList("Step 2:", "NOW PLAYING")));
        assertEquals(View.VISIBLE, tickets.getChildAt(0).findViewById(R.id.iv_overlay_ticket_1).getVisibility());
        assertTrue(((ImageView) tickets.getChildAt(0).findViewById(R.id.iv_overlay_ticket_1)).getDrawable() != null);
    }

    /** In the lottery's puzzle a wrong box costs the last life: the player is told so, and the lottery shows the ticket lost. */
    @Test
    public void theLotteryPuzzlesLastMissLosesTheTicket() throws Exception {
        // the draw is over and the first ticket won; one attempt is left at its puzzle
        backend().set("lottery/lotteryStatus", "3");
        backend().set("lottery/claimTimeLeft", "3600");
        backend().set("lottery/lotteryPrizes/0/isUserWon", "1");
        backend().set("lottery/tickets/0/lotteryPrize", "\"@lottery/lotteryPrizes/0\"");
        SessionManager session = signIn();
        session.setCurrentLotteryId(1201);
        session.setGameAttemptsLeft(1);
        session.setLotteryGameWon(false);
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES)).setup().get();
        RecyclerView tickets = lottery.findViewById(R.id.ticket_listing);
        layOutList(tickets);
        tickets.getChildAt(0).findViewById(R.id.claim).performClick();
        idleFor(500);
        androidx.fragment.app.DialogFragment game = (androidx.fragment.app.DialogFragment) lottery.getSupportFragmentManager().findFragmentByTag("weekly_rush_game");
        View puzzle = game.getDialog().getWindow().getDecorView();
        waitFor(() -> {
            idleFor(250);
            return ((ImageView) puzzle.findViewById(R.id.main_GameImage)).getDrawable() != null;
        }, 10000);
        // the crown is in the second box
        puzzle.findViewById(R.id.box1).performClick();
        idleFor(3000);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Sorry! You have exhausted the maximum attempts allowed."));
        assertEquals(0, session.getGameAttemptsLeft());
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button1).performClick();
        idleFor(500);
        assertFalse(game.isAdded());
        layOutList(tickets);
        assertEquals(View.VISIBLE, tickets.getChildAt(0).findViewById(R.id.iv_overlay_ticket_loss_1).getVisibility());
    }

    /** The rush's share card goes to WhatsApp with the rush's link, filled in with the user's tickets. */
    @Test
    public void theRushIsSharedToWhatsAppWithTheUsersTickets() throws Exception {
        backend().set("lottery/share/0/urlWhatsApp", "\"https://share.example/rush?tickets={$ticket_number}&on={$platform}\"");
        signIn().setShareDetails(new com.google.gson.Gson().fromJson(
                "{\"share\": true, \"platform\": {\"whatsapp\": true}}", com.syberia.models.ApiListingModel.ShareDetails.class));
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo whatsapp = new android.content.pm.PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.side_bonanza).performClick();
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, nextStarted(home)).setup().get();
        waitFor(() -> lottery.findViewById(R.id.ll_wr_fb_share).hasOnClickListeners(), 10000);
        lottery.findViewById(R.id.ll_wr_fb_share).performClick();
        idleFor(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.img_share_whatsapp).performClick();
        Intent shared = nextStarted(lottery);
        assertEquals("com.whatsapp", shared.getPackage());
        assertEquals("https://share.example/rush?tickets=3&on=wht", shared.getStringExtra(Intent.EXTRA_TEXT));
    }
}
