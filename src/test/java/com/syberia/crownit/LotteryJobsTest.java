package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.syberia.flappy_rush.JoinFlappyActivity;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The lottery (Weekly Rush) before its draw, opened from the home drawer: the user's tickets and the prizes, then the
 * past winners on the history screen, a winner congratulated staying so; the bonus ticket and a won prize claimed
 * staying claimed. A live draw lands each prize's winning digits on the slots, then plays the next prize.
 */
public class LotteryJobsTest extends AppTestBase {

    /** The weekly rush of a signed-in user, opened from home's drawer. */
    private static LotteryActivity openFromTheDrawer() {
        signIn();
        return openFromTheDrawerOf(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    /** The weekly rush of a guest (access type 0), opened from home's drawer. */
    private static LotteryActivity openFromTheDrawerAsAGuest() throws Exception {
        backend().set("session/userAccessType", "0");
        signIn().setUserAccountType(0);
        return openFromTheDrawerOf(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    /** The weekly rush opened from the drawer of the home shown. */
    private static LotteryActivity openFromTheDrawerOf(HomeActivity home) {
        home.findViewById(R.id.side_bonanza).performClick();
        return Robolectric.buildActivity(LotteryActivity.class, nextStarted(home)).setup().get();
    }

    /** The past winners opened from the rush's past winners button. */
    private static LotteryHistoryActivity pastWinnersOf(LotteryActivity lottery) {
        lottery.findViewById(R.id.pastwinner_iv).performClick();
        return Robolectric.buildActivity(LotteryHistoryActivity.class, nextStarted(lottery)).setup().get();
    }

    /** The past winners of a signed-in user, opened by a push. */
    private static LotteryHistoryActivity pastWinnersFromAPush() {
        signIn();
        return Robolectric.buildActivity(LotteryHistoryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERY_WINNERS)).setup().get();
    }

    @Test
    public void lotteryShowsTicketsAndItsHistoryShowsWinners() throws Exception {
        // The draw's prize was won by a friend who has not claimed it yet.
        backend().set("lottery/lotteryPrizes/0/winners", "[{\"isClaimed\": 0, \"userDetails\": \"@friends/1\"}]");
        // and a winner of the draw who is not a friend
        backend().set("replies/lotteryWinners/lotteryDetails/otherWinners", "[\"@lotteryWinners/1\"]");
        LotteryActivity lottery = openFromTheDrawer();
        // three tickets, the first with its eight digits and where it was earned
        assertEquals(3, layOutList(lottery.findViewById(R.id.ticket_listing)));
        List<String> texts = visibleTexts(lottery);
        assertEquals(Arrays.asList("4", "8", "2", "9", "1", "3", "0", "7", "Spice Route check-in"), texts.subList(0, 9));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Weekly Rush", "Bonus Ticket", "Upcoming", "Smartwatch",
                "Total prizes worth", "25000", "3 tickets this week", "GET MORE")));
        // Nothing here was claimed: no claim panel with its share button.
        assertFalse(lottery.findViewById(R.id.btn_ShareOnFb).isShown());
        // Before the draw a ticket shows no loss.
        assertFalse(((RecyclerView) lottery.findViewById(R.id.ticket_listing)).getChildAt(0).findViewById(R.id.iv_overlay_ticket_loss).isShown());
        // Before the draw the slots roll their digits: no dash stands between them.
        assertFalse(lottery.findViewById(R.id.tv_dash_slot1).isShown());

        lottery.findViewById(R.id.pastwinner_iv).performClick();
        Intent started = nextStarted(lottery);
        assertEquals(LotteryHistoryActivity.class.getName(), started.getComponent().getClassName());
        LotteryHistoryActivity history = Robolectric.buildActivity(LotteryHistoryActivity.class, started).setup().get();
        assertEquals(1, layOutList(history.findViewById(R.id.lv_participants)));
        texts = visibleTexts(history);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Past Winners", "Friends (1)", "Rohan Mehta", "Movie voucher",
                "Say Congrats")));
        // The prize's winner above the lists, with the draw's prize, shown unclaimed.
        TwoWayView prizeWinners = history.findViewById(R.id.twv_winners);
        assertEquals(Arrays.asList("Meera Iyer", "Movie voucher", "Unclaimed"), textsOf(prizeWinners.getAdapter().getView(0, null, prizeWinners)));
        // All lists the other winners, Friends the friends again.
        RecyclerView listed = history.findViewById(R.id.lv_participants);
        history.findViewById(R.id.tv_tab_all).performClick();
        assertEquals(1, layOutList(listed));
        // (another player's name shows as first name and initial)
        assertEquals(Arrays.asList("Meera I", "Smartwatch", "Smartwatch"), textsOf(listed.getChildAt(0)));
        history.findViewById(R.id.tv_tab_friends).performClick();
        assertEquals(1, layOutList(listed));
        assertTrue(textsOf(listed.getChildAt(0)).toString(), textsOf(listed.getChildAt(0)).contains("Rohan Mehta"));

        // The winner congratulated is still so when the winners are opened again.
        RecyclerView winners = history.findViewById(R.id.lv_participants);
        whenAnswered(() -> winners.getChildAt(0).findViewById(R.id.tv_say_congrats_steal).performClick(), Request.Method.POST,
                "/api/congratulate-friend");
        history = Robolectric.buildActivity(LotteryHistoryActivity.class, started).setup().get();
        assertEquals(1, layOutList(history.findViewById(R.id.lv_participants)));
        texts = visibleTexts(history);
        assertTrue(texts.toString(), texts.contains("Rohan Mehta") && !texts.contains("Say Congrats"));
        assertTrue(texts.toString(), texts.contains("Congratulated"));
    }

    /** Back on the rush, the first screen of its task (as a push or link opens it), goes home to a refreshed page. */
    @Test
    public void backFromTheRushAsItsTasksFirstScreenGoesHome() {
        LotteryActivity lottery = openFromTheDrawer();
        waitFor(() -> field(lottery, "lotteryData") != null, 10000);
        shadowOf(lottery).setIsTaskRoot(true);
        com.syberia.utils.StaticData.isHomeRefresh = false;
        lottery.onBackPressed();
        assertTrue(lottery.isFinishing());
        assertTrue(com.syberia.utils.StaticData.isHomeRefresh);
        assertEquals(HomeActivity.class.getName(), nextStarted(lottery).getComponent().getClassName());
    }

    @Test
    public void weeklyRushEFlyerKeptFromPastWinnersOpensItsScreen() throws Exception {
        // The promotions answer carries the weekly rush's full-screen e-flyer, which leads to flappy rush.
        backend().set("promotions/1/source", "\"wr_full_screen\"");
        backend().set("replies/promotions/eFlyers", "\"@promotions?source=wr_full_screen\"");
        LotteryActivity lottery = openFromTheDrawer();
        pastWinnersOf(lottery);
        idleFor(2000);
        // The past winners kept the e-flyers: the weekly rush opened again shows its own, and a tap follows it.
        // Idling the screen runs its animations, which move the clock past the e-flyer's timer: it is tapped as the screen resumes.
        LotteryActivity again = Robolectric.buildActivity(LotteryActivity.class, lottery.getIntent()).create().start().postCreate(null).resume().get();
        androidx.fragment.app.DialogFragment eFlyer = (androidx.fragment.app.DialogFragment) again.getSupportFragmentManager()
                .findFragmentByTag("InterstitialEFlyerAddDialogFragment");
        eFlyer.getDialog().findViewById(R.id.iv_add_img).performClick();
        assertEquals(JoinFlappyActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void aFriendWinnerSharedFromPastWinnersShowsTheWinnerCard() throws Exception {
        backend().set("lottery/share", "[{\"id\": 5, \"header\": \"{$friend_first_name} won {$prize_name}\", \"desc\": \"Well done\","
                + " \"urlWhatsApp\": \"{base}/share/win\", \"urlFB\": \"{base}/share/win\"}]");
        LotteryActivity lottery = openFromTheDrawer();
        SessionManager.getInstance(lottery).setShareDetails(new com.google.gson.Gson().fromJson(
                "{\"share\": true, \"platform\": {\"facebook\": true, \"whatsapp\": true}}", com.syberia.models.ApiListingModel.ShareDetails.class));
        LotteryHistoryActivity history = pastWinnersOf(lottery);
        RecyclerView winners = history.findViewById(R.id.lv_participants);
        assertEquals(1, layOutList(winners));
        // The share band turns on a share on each winner's row; Rohan's card is the one shared.
        history.findViewById(R.id.ll_wr_fb_share).performClick();
        layOutList(winners);
        winners.getChildAt(0).findViewById(R.id.friends_radioShare).performClick();
        idleFor(500);
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("Rohan won Movie voucher", "Well done")));
        // Shared to WhatsApp without the photos permission, the card first explains it (the photos row alone), then asks for it.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_share_whatsapp).performClick();
        android.app.Dialog explained = ShadowDialog.getLatestDialog();
        assertTrue(explained.findViewById(R.id.ll_storage).isShown());
        assertFalse(explained.findViewById(R.id.ll_location).isShown());
        explained.findViewById(R.id.tv_take_permission).performClick();
        Intent asked = shadowOf(history).getNextStartedActivity();
        assertEquals(Arrays.asList(android.Manifest.permission.READ_MEDIA_IMAGES),
                Arrays.asList(asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
    }

    @Test
    public void weeklyRushSharedFromItsShareBandShowsTheTicketsCard() throws Exception {
        signIn().setShareDetails(new com.google.gson.Gson().fromJson(
                "{\"share\": true, \"platform\": {\"facebook\": true, \"whatsapp\": true}}", com.syberia.models.ApiListingModel.ShareDetails.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        LotteryActivity lottery = openFromTheDrawer();
        // The share band works once the rush's answer has set it up.
        waitFor(() -> lottery.findViewById(R.id.ll_wr_fb_share).hasOnClickListeners(), 10000);
        lottery.findViewById(R.id.ll_wr_fb_share).performClick();
        idleFor(500);
        // The card of the rush's share (stubs/backend/seed.json "lottery" share 1) with the user's three tickets.
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("Weekly Rush", "Join me", "Movie voucher",
                "Check in and win", "3 ticket(s)")));
    }

    /** A guest (access type 0) is offered the phone entry and Sign up; the Facebook button is only for access type 2. */
    @Test
    public void aGuestIsOfferedSignUpWithoutTheFacebookButton() throws Exception {
        LotteryActivity lottery = openFromTheDrawerAsAGuest();
        idleFor(3000);
        // The registration strip: the phone entry, no Facebook button (its tap did nothing).
        assertTrue(lottery.findViewById(R.id.rv_chr_phone_enter_parent).isShown());
        assertFalse(lottery.findViewById(R.id.fb_chr_authButton).isShown());
        // The players' Friends tab: the login card with Sign up, no Facebook button.
        openPlayers(lottery);
        lottery.findViewById(R.id.tv_tab_friends).performClick();
        idleFor(1000);
        assertTrue(lottery.findViewById(R.id.tv_friend_login_ckr_signup).isShown());
        assertFalse(lottery.findViewById(R.id.fb_friend_login_chr_authButton).isShown());
        // Past winners: the login card with its sign-up word, no Facebook button.
        LotteryHistoryActivity history = pastWinnersOf(lottery);
        idleFor(3000);
        assertTrue(history.findViewById(R.id.tv_friend_login_ckr_signup).isShown());
        assertFalse(history.findViewById(R.id.fb_friend_login_chr_authButton).isShown());
    }

    /** Once the players have come, their tabs open them. */
    private static void openPlayers(LotteryActivity lottery) {
        TextView friends = lottery.findViewById(R.id.tv_tab_friends);
        waitFor(() -> friends.getText().toString().startsWith("Friends ("), 10000);
        lottery.findViewById(R.id.ll_frnds_others).performClick();
        idleFor(2000);
    }

    @Test
    public void playersOpenBelowTheirTabs() {
        LotteryActivity lottery = openFromTheDrawer();
        openPlayers(lottery);
        // The panel slides up with the players, laid out at half the screen, under the Friends and All tabs, not
        // beneath them.
        View list = lottery.findViewById(R.id.ll_list_friends);
        waitFor(() -> {
            idleFor(100);
            return list.getHeight() > 0;
        }, 10000);
        int[] tabsAt = new int[2];
        int[] listAt = new int[2];
        lottery.findViewById(R.id.tv_tab_all).getLocationInWindow(tabsAt);
        list.getLocationInWindow(listAt);
        assertTrue(tabsAt[1] + lottery.findViewById(R.id.tv_tab_all).getHeight() <= listAt[1]);
    }

    @Test
    public void playersPagedOnStillOpenFromTheirFirstPageAfterAClaim() {
        LotteryActivity lottery = openFromTheDrawer();
        openPlayers(lottery);
        lottery.findViewById(R.id.tv_tab_all).performClick();
        // The All list, scrolled to its end, asks for the players' next page.
        RecyclerView players = lottery.findViewById(R.id.lv_playing_this_week);
        layOutShort(players, 60);
        record();
        players.scrollBy(0, 5000);
        waitFor(() -> sent.stream().anyMatch(r -> r[0].contains("/participants") && r[0].contains("pageNo=2")), 10000);
        idleFor(1000);

        // Opened again after a claim, the screen shows the players of the first page it keeps.
        Intent claimed = ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES).putExtra("isClaim", 1);
        LotteryActivity again = Robolectric.buildActivity(LotteryActivity.class, claimed).setup().get();
        TextView friendsAgain = again.findViewById(R.id.tv_tab_friends);
        waitFor(() -> friendsAgain.getText().toString().startsWith("Friends ("), 10000);
        assertEquals("Friends (1)", friendsAgain.getText().toString());
    }

    @Test
    public void playersOpenedAfterAClaimPageOnToTheNextPage() {
        // the players' first page is kept by the screen opened before
        LotteryActivity lottery = openFromTheDrawer();
        openPlayers(lottery);

        // Opened again after a claim, the All list scrolled to its end asks for the players' next page, and shows
        // no player twice.
        Intent claimed = ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES).putExtra("isClaim", 1);
        LotteryActivity again = Robolectric.buildActivity(LotteryActivity.class, claimed).setup().get();
        openPlayers(again);
        again.findViewById(R.id.tv_tab_all).performClick();
        RecyclerView players = again.findViewById(R.id.lv_playing_this_week);
        int shown = players.getAdapter().getItemCount();
        layOutShort(players, 60);
        record();
        players.scrollBy(0, 5000);
        idleFor(1000);
        waitFor(() -> sent.stream().anyMatch(r -> r[0].contains("/participants") && r[0].contains("pageNo=2")), 10000);
        idleFor(1000);
        assertEquals(shown, players.getAdapter().getItemCount());
    }

    @Test
    public void aClaimedBonusTicketStaysClaimed() {
        signIn();
        org.robolectric.android.controller.ActivityController<LotteryActivity> shown =
                Robolectric.buildActivity(LotteryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES)).setup();
        LotteryActivity lottery = shown.get();
        layOutList(lottery.findViewById(R.id.ticket_listing));
        assertTrue(visibleTexts(lottery).contains("CLAIM"));
        // A second after the bonus ticket shows, it offers its claim.
        idleFor(1000);
        whenAnswered(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_claim_ticket).performClick(), Request.Method.PUT,
                "/api/lotteries/claim?rush_type=" + field(lottery, "rush_type"));

        // Opened again after the screen shown before is closed: its tickets blink without end, and frames that run on
        // their own for a window still shown would keep setting up the new screen from going idle.
        shown.pause().stop().destroy();
        lottery = Robolectric.buildActivity(LotteryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES)).setup().get();
        assertEquals(3, layOutList(lottery.findViewById(R.id.ticket_listing)));
        List<String> texts = visibleTexts(lottery);
        assertTrue(texts.toString(), texts.contains("Bonus Ticket") && !texts.contains("CLAIM"));
    }

    @Test
    public void claimTimeCountsDownOnceAfterTheBonusTicketIsClaimed() throws Exception {
        // The draw is over with an hour left to claim, and the bonus ticket can be claimed.
        backend().set("lottery/lotteryStatus", "3");
        backend().set("lottery/claimTimeLeft", "3600");
        backend().set("lottery/bonusTicket/status", "1");
        signIn();
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES)).setup().get();
        layOutList(lottery.findViewById(R.id.ticket_listing));
        TextView timer = lottery.findViewById(R.id.timer_live_tv);
        idleFor(30000);
        whenAnswered(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_claim_ticket).performClick(), Request.Method.PUT,
                "/api/lotteries/claim?rush_type=" + field(lottery, "rush_type"));
        // Shown again with the ticket claimed, the time left only goes down.
        idleFor(500);
        String before = timer.getText().toString();
        for (int i = 0; i < 8; i++) {
            idleFor(250);
            String now = timer.getText().toString();
            assertTrue(before + " then " + now, now.compareTo(before) <= 0);
            before = now;
        }
    }

    /** The draw is over: the first ticket won the movie voucher, the second lost; the puzzle of this lottery solved or not. */
    private static void drawWonByTheFirstTicket(boolean puzzleSolved) throws Exception {
        backend().set("lottery/lotteryStatus", "3");
        backend().set("lottery/claimTimeLeft", "3600");
        backend().set("lottery/lotteryPrizes/0/isUserWon", "1");
        backend().set("lottery/tickets/0/lotteryPrize", "\"@lottery/lotteryPrizes/0\"");
        backend().set("lottery/tickets/1/status", "0");
        SessionManager session = signIn();
        session.setCurrentLotteryId(1201);
        session.setGameAttemptsLeft(puzzleSolved ? 1 : 5);
        session.setLotteryGameWon(puzzleSolved);
    }

    @Test
    public void aClaimedPrizeStaysClaimed() throws Exception {
        // the draw is over, the first ticket won the movie voucher and its puzzle, in this lottery, is solved
        drawWonByTheFirstTicket(true);
        org.robolectric.android.controller.ActivityController<LotteryActivity> shown =
                Robolectric.buildActivity(LotteryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES)).setup();
        LotteryActivity lottery = shown.get();
        RecyclerView tickets = lottery.findViewById(R.id.ticket_listing);
        layOutList(tickets);
        whenAnswered(() -> tickets.getChildAt(0).findViewById(R.id.claim).performClick(), Request.Method.PUT,
                "/api/lotteries/claim?rush_type=" + field(lottery, "rush_type"));

        // Opened again after the screen shown before is closed: its tickets blink without end, and frames that run on
        // their own for a window still shown would keep setting up the new screen from going idle.
        shown.pause().stop().destroy();
        lottery = Robolectric.buildActivity(LotteryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES)).setup().get();
        RecyclerView again = lottery.findViewById(R.id.ticket_listing);
        layOutList(again);
        assertEquals("CLAIMED", ((TextView) again.getChildAt(0).findViewById(R.id.claim)).getText().toString());
        // the second ticket lost: its loss overlay is seen
        android.widget.ImageView lost = again.getChildAt(1).findViewById(R.id.iv_overlay_ticket_loss);
        assertTrue(lost.isShown() && lost.getDrawable() != null);
    }

    /** The rush's answer starts the slot machine's flicker twice over: the second start replaces the first, one slot flickers at a time. */
    @Test
    public void theSlotMachineFlickersOneSlotAtATime() throws Exception {
        signIn();
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES)).setup().get();
        layOutList(lottery.findViewById(R.id.ticket_listing));
        idleFor(400);
        assertEquals(1, queued(field(lottery, "mRunnable")));
    }

    /** How many times the main looper has the runnable queued. */
    static int queued(Runnable runnable) {
        int queued = 0;
        for (android.os.Message m = field(android.os.Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = field(m, "next")) {
            queued += m.getCallback() == runnable ? 1 : 0;
        }
        return queued;
    }

    @Test
    public void aTicketTappedShowsItsDetails() throws Exception {
        backend().set("lottery/tickets/0/infoMessage", "\"Earned at Spice Route\"");
        signIn();
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES)).setup().get();
        RecyclerView tickets = lottery.findViewById(R.id.ticket_listing);
        layOutList(tickets);
        tickets.getChildAt(0).findViewById(R.id.rl_mainllayout).performClick();
        assertEquals(Arrays.asList("4", "8", "2", "9", "1", "3", "0", "7", "Earned at Spice Route", "OK"), dialogTexts());
    }

    @Test
    public void aWonPrizeIsClaimedByFindingTheObjectInThePuzzle() throws Exception {
        // the draw is over and the first ticket won the movie voucher; its puzzle is not yet solved
        drawWonByTheFirstTicket(false);
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES)).setup().get();
        RecyclerView tickets = lottery.findViewById(R.id.ticket_listing);
        layOutList(tickets);
        tickets.getChildAt(0).findViewById(R.id.claim).performClick();
        idleFor(500);
        androidx.fragment.app.DialogFragment game = (androidx.fragment.app.DialogFragment) lottery.getSupportFragmentManager().findFragmentByTag("weekly_rush_game");
        View puzzle = game.getDialog().getWindow().getDecorView();
        assertTrue(textsOf(puzzle).toString(), textsOf(puzzle).containsAll(Arrays.asList("Crown in the image below", "to claim Movie voucher",
                "Tap on the Crown")));
        // once the puzzle picture is in, the crown's box (the second) claims the prize and opens the screen again
        waitFor(() -> {
            idleFor(250);
            return ((android.widget.ImageView) puzzle.findViewById(R.id.main_GameImage)).getDrawable() != null;
        }, 10000);
        whenAnswered(() -> puzzle.findViewById(R.id.box2).performClick(), Request.Method.PUT, "/api/lotteries/claim");
        Intent again = waitForStart(lottery);
        assertEquals(LotteryActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(1, again.getIntExtra("isClaim", 0));
        assertEquals("3101", again.getStringExtra("ticketId"));
    }

    @Test
    public void aLiveDrawLandsThePrizesWinningDigitsThenPlaysTheNextPrize() throws Exception {
        backend().set("lottery/lotteryStatus", "2");
        backend().set("lottery/lotteryPrizes/0/winningLottery", "[6,1,4,0,9,2,7,3]");
        signIn();
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES)).setup().get();
        // eight digits, one every five seconds, then the next prize is shown while it waits its turn
        // The slots still to land show a dash.
        TextView dash = lottery.findViewById(R.id.tv_dash_slot8);
        waitFor(() -> {
            idleFor(250);
            return dash.isShown();
        }, 10000);
        assertEquals("-", dash.getText().toString());
        TextView prize = lottery.findViewById(R.id.tv_prize_name);
        waitFor(() -> {
            idleFor(1000);
            return "Smartwatch".equals(prize.getText().toString());
        }, 60000);
        assertEquals("61409273", slots(lottery));
    }

    /** The digits the draw's eight slots show. */
    private static String slots(LotteryActivity lottery) {
        StringBuilder slots = new StringBuilder();
        for (int id : lottery.arr_textviews_id) {
            slots.append(((TextView) lottery.findViewById(id)).getText());
        }
        return slots.toString();
    }

    @Test
    public void aLiveDrawShowsTheWinOnTheTicketOfThePrizesNumberOnceItsLastDigitLands() throws Exception {
        winShownOnTheFirstTicketAfterItsDraw("0");
    }

    @Test
    public void aLiveDrawJoinedLateShowsTheWinOnTheTicketOfThePrizesNumber() throws Exception {
        winShownOnTheFirstTicketAfterItsDraw("12");
    }

    /** A live draw, opened that many seconds in, of a first prize whose number is the first ticket's. */
    private static void winShownOnTheFirstTicketAfterItsDraw(String liveSince) throws Exception {
        backend().set("lottery/lotteryStatus", "2");
        backend().set("lottery/liveSince", liveSince);
        backend().set("lottery/lotteryPrizes/0/winningLottery", "[4,8,2,9,1,3,0,7]");
        signIn();
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES)).setup().get();
        RecyclerView tickets = lottery.findViewById(R.id.ticket_listing);
        waitFor(() -> {
            idleFor(500);
            return "48291307".equals(slots(lottery));
        }, 90000);
        idleFor(300);
        layOutList(tickets);
        assertEquals(View.VISIBLE, tickets.getChildAt(0).findViewById(R.id.iv_overlay_ticket_1).getVisibility());
        assertEquals(View.GONE, tickets.getChildAt(0).findViewById(R.id.iv_overlay_ticket_loss_1).getVisibility());
    }

    @Test
    public void aLiveDrawAfterAnEarlierPrizeWonListsTheLockedTicketToo() throws Exception {
        // the second prize is two digits in, the first one won by the first ticket; the second ticket is locked
        backend().set("lottery/lotteryStatus", "2");
        backend().set("lottery/liveSince", "60");
        backend().set("lottery/lotteryPrizes/0/isUserWon", "1");
        backend().set("lottery/lotteryPrizes/0/winningLottery", "[4,8,2,9,1,3,0,7]");
        backend().set("lottery/lotteryPrizes/1/winningLottery", "[6,1,4,0,9,2,7,3]");
        backend().set("lottery/tickets/1/status", "3");
        signIn();
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES)).setup().get();
        assertEquals(3, layOutList(lottery.findViewById(R.id.ticket_listing)));
    }

    @Test
    public void aLiveDrawOpenedBetweenPrizesStillPlaysEveryLaterPrize() throws Exception {
        // four prizes, each spinning 40 s then waiting 10 s: at 45 s the first has landed and the second waits its turn
        String prize = "{\"id\": %1$d, \"prizeCount\": 1, \"isUserWon\": 0, \"accountId\": 0, \"accountRequired\": 0,"
                + " \"winningLottery\": [%3$s], \"winners\": [], \"prizeDetails\": {\"id\": %1$d, \"name\": \"%2$s\","
                + " \"image\": \"{base}/img/prize-watch.png\", \"bannerImage\": \"{base}/img/prize-watch.png\", \"prizeCount\": \"1\","
                + " \"text\": \"\", \"isClaimed\": 0, \"winners\": []}}";
        backend().set("lottery/lotteryPrizes", "[" + String.format(prize, 51, "Movie voucher", "6,1,4,0,9,2,7,3") + ","
                + String.format(prize, 52, "Smartwatch", "6,1,4,0,9,2,7,3") + "," + String.format(prize, 53, "Headphones", "2,5,8,1,7,4,0,6") + ","
                + String.format(prize, 54, "Gift card", "6,1,4,0,9,2,7,3") + "]");
        backend().set("lottery/lotteryStatus", "2");
        backend().set("lottery/liveSince", "45");
        signIn();
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES)).setup().get();
        TextView name = lottery.findViewById(R.id.tv_prize_name);
        waitFor(() -> "Smartwatch".equals(name.getText().toString()), 10000);
        // the second prize lands, then the third, and the fourth is shown while it waits its turn
        waitFor(() -> {
            idleFor(1000);
            StringBuilder slots = new StringBuilder();
            for (int id : lottery.arr_textviews_id) {
                slots.append(((TextView) lottery.findViewById(id)).getText());
            }
            return "Gift card".equals(name.getText().toString()) && "25817406".contentEquals(slots);
        }, 60000);
    }

    @Test
    public void aStolenPrizeShowsOnTheYouTabWithTheFriendItWasStolenFrom() throws Exception {
        LotteryHistoryActivity history = stealRohansPrize("[{\"id\": 3, \"header\": \"{$prize_name} stolen from {$victim_first_name}\", \"desc\": \"Too slow\","
                + " \"urlWhatsApp\": \"{base}/share/steal\", \"urlFB\": \"{base}/share/steal\"}]");
        RecyclerView winners = history.findViewById(R.id.lv_participants);
        // The share band turns on a share on the steal's row.
        history.findViewById(R.id.ll_wr_fb_share).performClick();
        history.findViewById(R.id.tv_tab_you).performClick();
        assertEquals(1, layOutList(winners));
        assertEquals("fb-601", winners.getChildAt(0).findViewById(R.id.iv_Stealfriend_image).getTag());
        // Its card shows the prize and whom it was stolen from.
        winners.getChildAt(0).findViewById(R.id.img_Share_stolen).performClick();
        idleFor(500);
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("#Stolen", "Rohan Mehta",
                "Movie voucher stolen from Rohan", "Too slow")));
    }

    /** A congratulated friend's unclaimed prize offers a grey Steal Prize until the steal window has opened and closed, then reads Congratulated. */
    @Test
    public void theStealWindowOpensAndClosesOnAFriendsRow() throws Exception {
        backend().set("replies/lotteryWinners/lotteryDetails/stealActivatesIn", "120");
        backend().set("replies/lotteryWinners/lotteryDetails/stealDeactivatesAfter", "60");
        backend().set("replies/lotteryWinners/lotteryDetails/stealAllowed", "true");
        backend().set("lotteryWinners/0/stealActive", "2");
        backend().set("lotteryWinners/0/isClaimed", "0");
        backend().set("lotteryWinners/0/isCongratulated", "1");
        LotteryHistoryActivity history = pastWinnersFromAPush();
        RecyclerView winners = history.findViewById(R.id.lv_participants);
        layOutList(winners);
        TextView steal = winners.getChildAt(0).findViewById(R.id.tv_say_congrats_steal);
        assertEquals("Steal Prize", steal.getText().toString());
        assertEquals(android.graphics.Color.parseColor("#c2c2c2"), steal.getCurrentTextColor());
        // The window opens in two minutes and closes a minute later: the row is left congratulated.
        idleFor(121000);
        idleFor(61000);
        layOutList(winners);
        assertEquals(View.GONE, winners.getChildAt(0).findViewById(R.id.tv_say_congrats_steal).getVisibility());
        assertEquals(View.VISIBLE, winners.getChildAt(0).findViewById(R.id.tv_congratulated).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.rl_tab_friends_timer).getVisibility());
    }

    /** The past winners, opened by a push with sharing on, where the user steals Rohan's unclaimed prize in an open steal window. */
    private static LotteryHistoryActivity stealRohansPrize(String share) throws Exception {
        backend().set("replies/lotteryWinners/lotteryDetails/stealDeactivatesAfter", "3600");
        backend().set("replies/lotteryWinners/lotteryDetails/stealAllowed", "true");
        backend().set("lotteryWinners/0/stealActive", "1");
        backend().set("lotteryWinners/0/isClaimed", "0");
        backend().set("replies/congratulate/isSteal", "true");
        backend().set("replies/congratulate/stealInfo/status", "\"1\"");
        backend().set("lottery/share", share);
        signIn().setShareDetails(new com.google.gson.Gson().fromJson(
                "{\"share\": true, \"platform\": {\"facebook\": true, \"whatsapp\": true}}", com.syberia.models.ApiListingModel.ShareDetails.class));
        LotteryHistoryActivity history = Robolectric.buildActivity(LotteryHistoryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERY_WINNERS)).setup().get();
        RecyclerView winners = history.findViewById(R.id.lv_participants);
        layOutList(winners);
        whenAnswered(() -> winners.getChildAt(0).findViewById(R.id.tv_say_congrats_steal).performClick(), Request.Method.POST,
                "/api/congratulate-friend");
        return history;
    }

    @Test
    public void anotherDrawsWinnersCountDownToTheirOwnStealWindowOnly() throws Exception {
        // The steal window opens in two minutes, for a user who congratulated the winner.
        backend().set("replies/lotteryWinners/lotteryDetails/stealActivatesIn", "120");
        backend().set("replies/lotteryWinners/lotteryDetails/stealDeactivatesAfter", "3600");
        backend().set("lotteryWinners/0/isCongratulated", "1");
        LotteryHistoryActivity history = pastWinnersFromAPush();
        TextView info = history.findViewById(R.id.tv_friendsStealTimer_info);
        waitFor(() -> "You can steal unclaimed prize in".equals(info.getText().toString()), 10000);
        idleFor(30000);
        // Half a minute on, another draw is picked, its window also two minutes off and none of its winners
        // congratulated: the first draw's countdown does not open it early.
        whenAnswered(() -> ((TwoWayView) history.findViewById(R.id.twv_date)).performItemClick(null, 1, 1), Request.Method.GET,
                "/winners?pageNo=1&rush_type=5");
        idleFor(100000);
        assertEquals("Congratulate to  stand a chance to steal this prize", info.getText().toString());
    }

    @Test
    public void aDrawWithoutWinnersPickedAfterOneCountingDownShowsNoStealTimer() throws Exception {
        // The steal window of the draw shown opens in two minutes, for a user who congratulated the winner.
        backend().set("replies/lotteryWinners/lotteryDetails/stealActivatesIn", "120");
        backend().set("replies/lotteryWinners/lotteryDetails/stealDeactivatesAfter", "3600");
        backend().set("lotteryWinners/0/isCongratulated", "1");
        LotteryHistoryActivity history = pastWinnersFromAPush();
        View timer = history.findViewById(R.id.rl_tab_friends_timer);
        waitFor(() -> timer.getVisibility() == View.VISIBLE, 10000);
        // The other draw has no winners and no steal window: its empty Friends tab shows no countdown.
        backend().set("replies/lotteryWinners/lotteryDetails/stealActivatesIn", "0");
        backend().set("replies/lotteryWinners/lotteryDetails/stealDeactivatesAfter", "0");
        backend().set("lotteryWinners/1/lotteryId", "999");
        whenAnswered(() -> ((TwoWayView) history.findViewById(R.id.twv_date)).performItemClick(null, 1, 1), Request.Method.GET,
                "/winners?pageNo=1&rush_type=5");
        assertEquals("Friends", ((TextView) history.findViewById(R.id.tv_tab_friends)).getText().toString());
        assertEquals(View.GONE, timer.getVisibility());
    }

    /** A friend's congratulations on the You tab are thanked: that friend's row shows the tick, the other still offers thanks. */
    @Test
    public void congratulationsAreThankedFriendByFriend() throws Exception {
        backend().set("replies/lotteryWinners/lotteryDetails/ownCongrates", "[{\"acknowledged\": 0, \"userDetails\": {\"id\": 601,"
                + " \"fbId\": \"fb-601\", \"fbName\": \"Rohan Mehta\"}}, {\"acknowledged\": 0, \"userDetails\": {\"id\": 602,"
                + " \"fbId\": \"fb-602\", \"fbName\": \"Meera Iyer\"}}]");
        LotteryHistoryActivity history = pastWinnersFromAPush();
        RecyclerView rows = history.findViewById(R.id.lv_participants);
        layOutList(rows);
        history.findViewById(R.id.tv_tab_you).performClick();
        assertEquals(2, layOutList(rows));
        record();
        whenAnswered(() -> rows.getChildAt(1).findViewById(R.id.tv_say_thanks).performClick(), Request.Method.POST, "/api/lotteries/acknowledge");
        assertEquals("602", lastSentTo("/api/lotteries/acknowledge").get("friendUserId"));
        layOutList(rows);
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.iv_thanks_tick).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tv_say_thanks).getVisibility());
    }

    /** A thanks the server turns down leaves the friend's row offering thanks again, with no spinner left turning. */
    @Test
    public void aThanksTurnedDownOffersThanksAgain() throws Exception {
        backend().set("replies/sayThanks/responseCode", "0");
        backend().set("replies/lotteryWinners/lotteryDetails/ownCongrates", "[{\"acknowledged\": 0, \"userDetails\": {\"id\": 601,"
                + " \"fbId\": \"fb-601\", \"fbName\": \"Rohan Mehta\"}}]");
        LotteryHistoryActivity history = pastWinnersFromAPush();
        RecyclerView rows = history.findViewById(R.id.lv_participants);
        layOutList(rows);
        history.findViewById(R.id.tv_tab_you).performClick();
        assertEquals(1, layOutList(rows));
        whenAnswered(() -> rows.getChildAt(0).findViewById(R.id.tv_say_thanks).performClick(), Request.Method.POST, "/api/lotteries/acknowledge");
        layOutList(rows);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.pb_thanks).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tv_say_thanks).getVisibility());
    }

    /** A prize winner who came without their details still shows the prize and whether it was claimed. */
    @Test
    public void aPrizeWinnerWithoutDetailsStillShowsThePrize() throws Exception {
        backend().set("lottery/lotteryPrizes/0/winners", "[{\"isClaimed\": 1, \"userDetails\": null}]");
        LotteryHistoryActivity history = pastWinnersFromAPush();
        TwoWayView prizeWinners = history.findViewById(R.id.twv_winners);
        waitFor(() -> prizeWinners.getAdapter() != null && prizeWinners.getAdapter().getCount() == 1, 10000);
        assertEquals(Arrays.asList("Movie voucher", "Claimed"), textsOf(prizeWinners.getAdapter().getView(0, null, prizeWinners)));
    }

    /** The band's button follows its link: GET MORE opens home at the near-me page. */
    @Test
    public void theBandsButtonOpensItsLink() {
        LotteryActivity lottery = openFromTheDrawer();
        TextView getMore = lottery.findViewById(R.id.tv_see_how);
        waitFor(() -> getMore.isShown() && "GET MORE".contentEquals(getMore.getText()), 10000);
        getMore.performClick();
        Intent started = nextStarted(lottery);
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("item", 0));
    }

    /** The menu's History opens the past winners of this rush. */
    @Test
    public void theMenusHistoryOpensThePastWinners() {
        LotteryActivity lottery = openFromTheDrawer();
        waitFor(() -> field(lottery, "lotteryData") != null, 10000);
        lottery.findViewById(R.id.ll_menu).performClick();
        assertEquals(View.VISIBLE, lottery.findViewById(R.id.ll_menu_box).getVisibility());
        lottery.findViewById(R.id.ll_menu_box).performClick();
        Intent started = nextStarted(lottery);
        assertEquals(LotteryHistoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("" + field(lottery, "rush_type"), started.getStringExtra("rush_type"));
        assertEquals(View.GONE, lottery.findViewById(R.id.ll_menu_box).getVisibility());
    }

    /** Once the bonus ticket's claim closes, the savings card shows; its button opens the perks. */
    @Test
    public void theSavingsCardAfterTheBonusClaimOpensThePerks() {
        signIn();
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES)).setup().get();
        layOutList(lottery.findViewById(R.id.ticket_listing));
        idleFor(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_claim_ticket).performClick();
        waitFor(() -> dialogTexts().contains("SAVE MORE"), 10000);
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("You saved", "this month")));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit_btn).performClick();
        Intent started = nextStarted(lottery);
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("item", 0));
    }

    /** A won prize that needs the user's account, its puzzle solved, is claimed on the account details screen. */
    @Test
    public void aWonPrizeNeedingAnAccountIsClaimedWithItsDetails() throws Exception {
        drawWonByTheFirstTicket(true);
        backend().set("lottery/lotteryPrizes/0/accountRequired", "1");
        backend().set("lottery/lotteryPrizes/0/accountId", "7");
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES)).setup().get();
        RecyclerView tickets = lottery.findViewById(R.id.ticket_listing);
        layOutList(tickets);
        tickets.getChildAt(0).findViewById(R.id.claim).performClick();
        Intent started = nextStarted(lottery);
        assertEquals(AddAccountDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("id"));
        assertEquals(3101, started.getIntExtra("ticket_id", 0));
        assertTrue(lottery.isFinishing());
    }

    /** The account form of a won prize, filled and saved: the account is saved, then the ticket claimed, and the rush opens on it. */
    @Test
    public void aWonPrizesAccountSavedClaimsTheTicketAndOpensTheRush() throws Exception {
        drawWonByTheFirstTicket(true);
        backend().set("lottery/lotteryPrizes/0/accountRequired", "1");
        // The prize goes to a Paytm wallet (one number to fill).
        backend().set("lottery/lotteryPrizes/0/accountId", "2");
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES)).setup().get();
        RecyclerView tickets = lottery.findViewById(R.id.ticket_listing);
        layOutList(tickets);
        tickets.getChildAt(0).findViewById(R.id.claim).performClick();
        AddAccountDetailsActivity form = Robolectric.buildActivity(AddAccountDetailsActivity.class, nextStarted(lottery)).setup().get();
        waitFor(() -> form.findViewById(0) instanceof android.widget.EditText, 10000);
        record();
        ((android.widget.EditText) form.findViewById(0)).setText("9810000501");
        shadowOf(form).clickMenuItem(R.id.action_save);
        waitFor(form::isFinishing, 10000);

        assertTrue(lastSentTo("/accounts/2").get("accountData").contains("value=\"9810000501\""));
        assertEquals("3101", lastSentTo("/api/lotteries/claim").get("ticketId"));
        Intent rush = nextStarted(form);
        assertEquals(LotteryActivity.class.getName(), rush.getComponent().getClassName());
        assertEquals(1, rush.getIntExtra("isClaim", 0));
        assertEquals("3101", rush.getStringExtra("ticketId"));
    }

    /** The account of a won prize saved, but the claim turned down by the server: the user is told so, not sent on as claimed. */
    @Test
    public void aWonPrizesClaimTurnedDownAfterTheAccountIsSavedSendsNobodyOn() throws Exception {
        drawWonByTheFirstTicket(true);
        backend().set("lottery/lotteryPrizes/0/accountRequired", "1");
        backend().set("lottery/lotteryPrizes/0/accountId", "2");
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES)).setup().get();
        RecyclerView tickets = lottery.findViewById(R.id.ticket_listing);
        layOutList(tickets);
        tickets.getChildAt(0).findViewById(R.id.claim).performClick();
        AddAccountDetailsActivity form = Robolectric.buildActivity(AddAccountDetailsActivity.class, nextStarted(lottery)).setup().get();
        waitFor(() -> form.findViewById(0) instanceof android.widget.EditText, 10000);
        // The server no longer holds ticket 3101 as the user's: its claim is answered with an error.
        backend().set("lottery/tickets/0/id", "3999");
        ((android.widget.EditText) form.findViewById(0)).setText("9810000501");
        whenAnswered(() -> shadowOf(form).clickMenuItem(R.id.action_save), Request.Method.PUT, "/api/lotteries/claim");
        idleFor(100);

        assertEquals(null, nextStarted(form));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && textsOf(dialog.getWindow().getDecorView()).contains("Account Details")));
    }

    /** A won prize whose puzzle attempts are used up tells so on a tap. */
    @Test
    public void aWonPrizeWithoutAttemptsLeftSaysTheyAreUsedUp() throws Exception {
        drawWonByTheFirstTicket(false);
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setGameAttemptsLeft(0);
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERIES)).setup().get();
        RecyclerView tickets = lottery.findViewById(R.id.ticket_listing);
        layOutList(tickets);
        View lost = tickets.getChildAt(0).findViewById(R.id.iv_overlay_ticket_loss_1);
        assertEquals(View.VISIBLE, lost.getVisibility());
        lost.performClick();
        assertEquals(Arrays.asList("You have already exhausted the maximum attempts allowed.", "Ok"), dialogTexts());
    }

    /** After the draw, the rush's band to the past winners stands over the players: a tap opens them for this rush. */
    @Test
    public void theBandToThePastWinnersOpensThem() throws Exception {
        backend().set("lottery/lotteryStatus", "3");
        backend().set("lottery/isPoachVisible", "true");
        backend().set("lottery/poachText", "\"See who won and steal their prize\"");
        LotteryActivity lottery = openFromTheDrawer();
        View band = lottery.findViewById(R.id.ll_see_all);
        waitForText(lottery, "See who won and steal their prize");
        assertTrue(band.isShown());
        assertEquals(View.INVISIBLE, lottery.findViewById(R.id.ll_frnds_others).getVisibility());
        band.performClick();
        Intent started = nextStarted(lottery);
        assertEquals(LotteryHistoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("" + field(lottery, "rush_type"), started.getStringExtra("rush_type"));
    }

    /** A locked ticket before the draw comes first with the bonus hint; tapped, it tells how to unlock it, and its OK hides the hint. */
    @Test
    public void aLockedTicketTappedTellsHowToUnlockIt() throws Exception {
        backend().set("lottery/tickets/1/status", "3");
        backend().set("lottery/tickets/1/infoMessage", "\"Check in twice more to unlock\"");
        LotteryActivity lottery = openFromTheDrawer();
        RecyclerView tickets = lottery.findViewById(R.id.ticket_listing);
        layOutList(tickets);
        View hint = lottery.findViewById(R.id.rl_bonus_sug_text);
        assertEquals(View.VISIBLE, hint.getVisibility());
        tickets.getChildAt(0).findViewById(R.id.rl_mainllayout).performClick();
        android.app.Dialog unlock = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Bonus ticket", "Check in twice more to unlock"), Arrays.asList(
                ((TextView) unlock.findViewById(R.id.tv_bonus_title)).getText().toString(),
                ((TextView) unlock.findViewById(R.id.tv_checkin_info)).getText().toString().trim()));
        unlock.findViewById(R.id.tv_okay).performClick();
        assertFalse(unlock.isShowing());
        assertEquals(View.GONE, hint.getVisibility());
    }

    /** A steal that lands tells so in a dialog that only its Okay closes; the friend's row then reads Stolen and shares the steal's card. */
    @Test
    public void aStealsDialogClosesOnOkayAndTheStolenRowSharesTheStealsCard() throws Exception {
        backend().set("replies/congratulate/stealInfo/header", "\"You stole it\"");
        backend().set("replies/congratulate/stealInfo/desc", "\"Rohan was too slow\"");
        LotteryHistoryActivity history = stealRohansPrize("[{\"id\": 7, \"header\": \"{$victim_first_name} lost {$prize_name}\", \"desc\": \"Keep it safe\","
                + " \"urlWhatsApp\": \"{base}/share/steal\", \"urlFB\": \"{base}/share/steal\"}]");
        RecyclerView winners = history.findViewById(R.id.lv_participants);
        android.app.Dialog stolen = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("You stole it", "Rohan was too slow", "Movie voucher"), Arrays.asList(
                ((TextView) stolen.findViewById(R.id.tv_header_msg)).getText().toString(),
                ((TextView) stolen.findViewById(R.id.tv_desc_msg)).getText().toString(),
                ((TextView) stolen.findViewById(R.id.tv_prizeName)).getText().toString()));
        stolen.findViewById(R.id.tv_okay).performClick();
        assertFalse(stolen.isShowing());
        history.findViewById(R.id.ll_wr_fb_share).performClick();
        layOutList(winners);
        View row = winners.getChildAt(0);
        assertEquals("Stolen", ((TextView) row.findViewById(R.id.tv_unclaimed_other)).getText().toString());
        assertEquals("Rohan was too slow", ((TextView) row.findViewById(R.id.tv_msg_info)).getText().toString());
        row.findViewById(R.id.friends_radioShare).performClick();
        idleFor(500);
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("#Stolen", "Rohan Mehta", "Rohan lost Movie voucher", "Keep it safe")));
    }

    /** Another player's winning, listed under All, is shared as a winner's card naming that player. */
    @Test
    public void anotherPlayersWinningSharedFromAllShowsTheirWinnerCard() throws Exception {
        backend().set("replies/lotteryWinners/lotteryDetails/otherWinners", "[\"@lotteryWinners/1\"]");
        backend().set("lottery/share", "[{\"id\": 8, \"header\": \"{$friend_first_name} won {$prize_name}\", \"desc\": \"Not a friend yet\","
                + " \"urlWhatsApp\": \"{base}/share/win\", \"urlFB\": \"{base}/share/win\"}]");
        signIn().setShareDetails(new com.google.gson.Gson().fromJson(
                "{\"share\": true, \"platform\": {\"facebook\": true, \"whatsapp\": true}}", com.syberia.models.ApiListingModel.ShareDetails.class));
        LotteryHistoryActivity history = Robolectric.buildActivity(LotteryHistoryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERY_WINNERS)).setup().get();
        View band = history.findViewById(R.id.ll_wr_fb_share);
        waitFor(band::hasOnClickListeners, 10000);
        band.performClick();
        history.findViewById(R.id.tv_tab_all).performClick();
        RecyclerView winners = history.findViewById(R.id.lv_participants);
        assertEquals(1, layOutList(winners));
        winners.getChildAt(0).findViewById(R.id.friends_radioShare).performClick();
        idleFor(500);
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("Meera won Smartwatch", "Not a friend yet"))
                && !dialogTexts().contains("Unclaimed"));
    }

    /** Where the draw allows no more steals, a friend's grey Steal Prize opens the steal limit panel, which its cross closes. */
    @Test
    public void aStealPastTheLimitShowsTheLimitPanel() throws Exception {
        backend().set("replies/lotteryWinners/lotteryDetails/stealDeactivatesAfter", "3600");
        backend().set("replies/lotteryWinners/lotteryDetails/stealRestrictionText", "\"You can steal one prize a week\"");
        backend().set("lotteryWinners/0/stealActive", "1");
        backend().set("lotteryWinners/0/isClaimed", "0");
        LotteryHistoryActivity history = pastWinnersFromAPush();
        RecyclerView winners = history.findViewById(R.id.lv_participants);
        layOutList(winners);
        TextView steal = winners.getChildAt(0).findViewById(R.id.tv_say_congrats_steal);
        assertEquals("Steal Prize", steal.getText().toString());
        record();
        steal.performClick();
        View panel = history.findViewById(R.id.ll_stealLimitLayout);
        waitFor(() -> {
            idleFor(100);
            return panel.getVisibility() == View.VISIBLE;
        }, 10000);
        assertEquals("You can steal one prize a week", ((TextView) history.findViewById(R.id.tv_stealLimitText)).getText().toString());
        history.findViewById(R.id.ll_cross_stealLimit).performClick();
        waitFor(() -> {
            idleFor(100);
            return panel.getVisibility() == View.GONE;
        }, 10000);
        assertEquals(0, sentTo("/api/congratulate-friend").size());
    }

    /** A winner's picture on the past winners opens that winner's progress. */
    @Test
    public void aWinnersPictureOnThePastWinnersOpensTheirProgress() throws Exception {
        LotteryHistoryActivity history = pastWinnersFromAPush();
        RecyclerView winners = history.findViewById(R.id.lv_participants);
        assertEquals(1, layOutList(winners));
        whenAnswered(() -> winners.getChildAt(0).findViewById(R.id.im_winner_image).performClick(), Request.Method.GET,
                "/api/profile-progress/501?fbId=fb-601");
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof com.syberia.fragments.FriendProgressDialog);
        assertEquals("Rohan Mehta", ((TextView) progress.findViewById(R.id.side_username)).getText().toString());
    }

    /** A congratulation answered with steals no longer allowed turns the friend's row to the grey Steal Prize; another friend is still congratulated. */
    @Test
    public void aCongratulationEndingStealsStillLetsAnotherFriendBeCongratulated() throws Exception {
        // The draw's steal window is over; both friends' prizes are unclaimed.
        backend().set("replies/lotteryWinners/lotteryDetails/stealActivatesIn", "-1");
        backend().set("lotteryWinners/0/isClaimed", "0");
        backend().set("lotteryWinners/1/lotteryId", "1201");
        backend().set("lotteryWinners/1/isClaimed", "0");
        backend().set("replies/congratulate/stealAllowed", "\"false\"");
        backend().set("replies/congratulate/stealInfo/status", "\"2\"");
        LotteryHistoryActivity history = pastWinnersFromAPush();
        RecyclerView winners = history.findViewById(R.id.lv_participants);
        assertEquals(2, layOutList(winners));
        whenAnswered(() -> winners.getChildAt(0).findViewById(R.id.tv_say_congrats_steal).performClick(), Request.Method.POST,
                "/api/congratulate-friend");
        layOutList(winners);
        TextView rohans = winners.getChildAt(0).findViewById(R.id.tv_say_congrats_steal);
        assertEquals("Steal Prize", rohans.getText().toString());
        assertEquals(android.graphics.Color.parseColor("#c2c2c2"), rohans.getCurrentTextColor());
        TextView meeras = winners.getChildAt(1).findViewById(R.id.tv_say_congrats_steal);
        assertEquals("Say Congrats", meeras.getText().toString());
        record();
        whenAnswered(meeras::performClick, Request.Method.POST, "/api/congratulate-friend");
        assertEquals("602", lastSentTo("/api/congratulate-friend").get("friend_user_id"));
    }

    /** The past winners of a draw the user won, with the share band on: the You tab's share. */
    private LotteryHistoryActivity youTabOfAWonDraw(int claimed, String stolenBy) throws Exception {
        backend().set("replies/lotteryWinners/lotteryDetails/user_prize", "{\"gift_name\": \"Movie voucher\", \"image\": \"{base}/img/prize-movie.png\","
                + " \"bannerImage\": \"{base}/img/prize-movie.png\", \"lottery_no\": \"48291307\", \"is_claimed\": " + claimed + ", \"prize_count\": \"1\"}");
        if (stolenBy != null) {
            backend().set("replies/lotteryWinners/lotteryDetails/stealDetails", "{\"id\": 9, \"info\": \"Stolen after the claim time\", \"text\": \"\","
                    + " \"fbId\": \"fb-601\", \"fbName\": \"" + stolenBy + "\", \"desc\": \"Took your prize\"}");
        }
        backend().set("lottery/share", "[{\"id\": 2, \"header\": \"I won {$prize_name}\", \"desc\": \"Lucky week\","
                + " \"urlWhatsApp\": \"{base}/share/win\", \"urlFB\": \"{base}/share/win\"}, {\"id\": 4, \"header\": \"{$thief_first_name} took my {$prize_name}\","
                + " \"desc\": \"Watch out\", \"urlWhatsApp\": \"{base}/share/steal\", \"urlFB\": \"{base}/share/steal\"}]");
        signIn().setShareDetails(new com.google.gson.Gson().fromJson(
                "{\"share\": true, \"platform\": {\"facebook\": true, \"whatsapp\": true}}", com.syberia.models.ApiListingModel.ShareDetails.class));
        LotteryHistoryActivity history = Robolectric.buildActivity(LotteryHistoryActivity.class, ArcadeJobsTest.pushed(SendIntentHelper.KEY_LOTTERY_WINNERS)).setup().get();
        View band = history.findViewById(R.id.ll_wr_fb_share);
        waitFor(band::hasOnClickListeners, 10000);
        band.performClick();
        history.findViewById(R.id.tv_tab_you).performClick();
        idleFor(500);
        return history;
    }

    /** A claimed prize of the user's own is shared from the You tab as a winner's card, without the Unclaimed mark. */
    @Test
    public void theUsersClaimedPrizeIsSharedFromTheYouTab() throws Exception {
        LotteryHistoryActivity history = youTabOfAWonDraw(1, null);
        assertEquals("Claimed", ((TextView) history.findViewById(R.id.tv_user_Claim_status)).getText().toString());
        View share = history.findViewById(R.id.img_Share_winner);
        assertTrue(share.isShown());
        share.performClick();
        idleFor(500);
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("I won Movie voucher", "Lucky week"))
                && !dialogTexts().contains("Unclaimed"));
    }

    /** A prize of the user's stolen by a friend is shared from the You tab as the steal's card, naming the thief. */
    @Test
    public void theUsersStolenPrizeIsSharedFromTheYouTab() throws Exception {
        LotteryHistoryActivity history = youTabOfAWonDraw(0, "Rohan Mehta");
        assertEquals("Stolen", ((TextView) history.findViewById(R.id.tv_user_Claim_status)).getText().toString());
        history.findViewById(R.id.img_Share_winner).performClick();
        idleFor(500);
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("#Stolen", "Movie voucher", "Rohan Mehta",
                "Rohan took my Movie voucher", "Watch out")));
    }

    /** An unclaimed prize of the user's is shared from the You tab as a winner's card marked Unclaimed. */
    @Test
    public void theUsersUnclaimedPrizeIsSharedFromTheYouTab() throws Exception {
        LotteryHistoryActivity history = youTabOfAWonDraw(0, null);
        assertEquals("Unclaimed", ((TextView) history.findViewById(R.id.tv_user_Claim_status)).getText().toString());
        history.findViewById(R.id.img_Share_winner).performClick();
        idleFor(500);
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("I won Movie voucher", "Unclaimed")));
    }

    /** Back on the past winners, the first screen of its task (from a push), goes home to a refreshed page. */
    @Test
    public void backFromThePastWinnersAsItsTasksFirstScreenGoesHome() {
        LotteryHistoryActivity history = pastWinnersFromAPush();
        layOutList(history.findViewById(R.id.lv_participants));
        shadowOf(history).setIsTaskRoot(true);
        com.syberia.utils.StaticData.isHomeRefresh = false;
        history.onBackPressed();
        assertTrue(history.isFinishing());
        assertTrue(com.syberia.utils.StaticData.isHomeRefresh);
        assertEquals(HomeActivity.class.getName(), nextStarted(history).getComponent().getClassName());
    }

    /** The rush's prize e-flyer, kept from the past winners, is the rush's banner; a tap follows it. */
    @Test
    public void thePrizeBannerKeptFromPastWinnersOpensWhatItPromotes() throws Exception {
        // The promotions answer carries the rush's prize e-flyer, which leads to flappy rush.
        backend().set("promotions/1/source", "\"fri_wr_prize\"");
        backend().set("replies/promotions/eFlyers", "\"@promotions?source=fri_wr_prize\"");
        LotteryActivity lottery = openFromTheDrawer();
        pastWinnersOf(lottery);
        idleFor(2000);
        LotteryActivity again = Robolectric.buildActivity(LotteryActivity.class, lottery.getIntent()).setup().get();
        View banner = again.findViewById(R.id.iv_eFlyer_banner);
        assertTrue(banner.hasOnClickListeners());
        banner.performClick();
        assertEquals(JoinFlappyActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    /** The button, tapped once it works, opens the registration from that place (its From). */
    private static void opensTheRegistration(android.app.Activity screen, int button, int from) {
        View tapped = screen.findViewById(button);
        waitFor(tapped::hasOnClickListeners, 10000);
        tapped.performClick();
        Intent registration = nextStarted(screen);
        assertEquals(NewRegistartionDialogActivity.class.getName(), registration.getComponent().getClassName());
        assertEquals(from, registration.getIntExtra("From", 0));
    }

    /** A guest's Sign up on the players' Friends tab opens the registration. */
    @Test
    public void aGuestSignsUpFromThePlayersFriendsTab() throws Exception {
        LotteryActivity lottery = openFromTheDrawerAsAGuest();
        openPlayers(lottery);
        lottery.findViewById(R.id.tv_tab_friends).performClick();
        opensTheRegistration(lottery, R.id.tv_friend_login_ckr_signup, 3);
    }

    /** A guest's Sign up on the past winners' login card opens the registration. */
    @Test
    public void aGuestSignsUpFromThePastWinners() throws Exception {
        LotteryActivity lottery = openFromTheDrawerAsAGuest();
        opensTheRegistration(pastWinnersOf(lottery), R.id.tv_friend_login_ckr_signup, 6);
    }

    /** A user signed in without Facebook (access type 2) logs in from the rush's registration strip. */
    @Test
    public void aUserWithoutFacebookLogsInFromTheRegistrationStrip() throws Exception {
        backend().set("session/userAccessType", "2");
        SessionManager session = signIn();
        session.setIsFbSkip("0");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The rush reads the account type that home's answer saves.
        waitFor(() -> session.getUserAccountType() == 2, 10000);
        opensTheRegistration(openFromTheDrawerOf(home), R.id.fb_chr_authButton, 3);
    }

    /** A bonus ticket claimed before is tapped: it tells that it is claimed. */
    @Test
    public void aClaimedBonusTicketTappedTellsItIsClaimed() throws Exception {
        backend().set("lottery/tickets/2/isBonusTicket", "2");
        backend().set("lottery/bonusTicket/claimedText", "\"Claimed on Friday\"");
        LotteryActivity lottery = openFromTheDrawer();
        RecyclerView tickets = lottery.findViewById(R.id.ticket_listing);
        assertEquals(3, layOutList(tickets));
        View bonus = null;
        for (int i = 0; i < tickets.getChildCount(); i++) {
            if (textsOf(tickets.getChildAt(i)).contains("Bonus Ticket")) {
                bonus = tickets.getChildAt(i);
            }
        }
        bonus.findViewById(R.id.rl_mainllayout).performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("Claimed on Friday", "Bonus ticket")));
    }
}
