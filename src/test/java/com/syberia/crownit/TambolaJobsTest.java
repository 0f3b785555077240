package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;

import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Sunday tambola, opened from the home drawer: joining opens twenty minutes before the game, the game goes live when
 * its countdown ends and calls numbers that the player marks on the ticket and claims; the friends playing and the
 * past winners.
 */
public class TambolaJobsTest extends AppTestBase {

    private static JoinTambolaActivity openFromDrawer() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.side_tambola).performClick();
        return Robolectric.buildActivity(JoinTambolaActivity.class, nextStarted(home)).setup().get();
    }

    /** Runs the countdown to the game out; once live the called numbers come in. */
    static void waitUntilLive(TambolaGameActivity game) {
        idleFor(25 * 60 * 1000 - 10000);
        waitFor(() -> {
            idleFor(500);
            return visibleTexts(game).contains("Numbers called") && TambolaGameActivity.getNextNumberData(game) != null;
        }, 20000);
        idleFor(1000);
    }

    @Test
    public void joinWhenItOpensThenMarkTheCalledNumbersAndClaim() {
        signIn();
        JoinTambolaActivity join = openFromDrawer();
        waitForText(join, "Game starts soon");
        // The countdown's first tick; frames of answers still coming in may have moved the clock a tick on.
        List<String> first = visibleTexts(join);
        assertTrue(first.toString(), first.containsAll(Arrays.asList("Sunday Tambola", "This week"))
                && (first.contains("00 : 24 : 59") || first.contains("00 : 24 : 58")));
        // 25 minutes before the game joining is closed; it opens at 20
        join.findViewById(R.id.ll_joinTambola).performClick();
        assertEquals(Arrays.asList(), dialogTexts());
        // The countdown started when the event came in, and every frame moves the clock on too (more of them while
        // answers still come in), so the time since then is not known to the second: run it up to just before 20
        // minutes and on until joining opens, which is at the tick that reaches 20 minutes (a tick can be a frame late).
        idleFor(5 * 60 * 1000 - 2000);
        waitFor(() -> {
            idleFor(100);
            return visibleTexts(join).contains("Join is open");
        }, 10000);
        List<String> shown = visibleTexts(join);
        assertTrue(shown.toString(), shown.contains("00 : 20 : 00") || shown.contains("00 : 19 : 59") || shown.contains("00 : 19 : 58"));
        join.findViewById(R.id.ll_joinTambola).performClick();
        assertTrue(dialogTexts().containsAll(Arrays.asList("Your tickets", "1 free ticket", "1 more")));
        // "1 more": two tickets
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ticket2).performClick();
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null, 10000);
        Intent started = nextStarted(join);
        assertEquals(TambolaGameActivity.class.getName(), started.getComponent().getClassName());

        TambolaGameActivity game = Robolectric.buildActivity(TambolaGameActivity.class, started).setup().get();
        idleFor(1000);
        assertTrue(visibleTexts(game).containsAll(Arrays.asList("Ticket 1", "Ticket 2", "Please wait...")));
        // the number area shows its hourglass until the numbers come
        assertTrue(TambolaGameActivity.getMainDisplayLoader(game).isShown() && TambolaGameActivity.getMainDisplayLoader(game).getDrawable() != null);
        waitUntilLive(game);
        assertTrue(visibleTexts(game).contains("Play in progress"));

        // five of the called numbers are on the ticket: mark them and claim the first prize
        View ticketView = ((ViewGroup) game.findViewById(R.id.ll_ticket)).getChildAt(0);
        RecyclerView ticket = ticketView.findViewById(R.id.rv_tickets);
        List<String> called = Arrays.asList("21", "45", "62", "13", "34");
        for (int i = 0; i < ticket.getChildCount(); i++) {
            TextView number = ticket.getChildAt(i).findViewById(R.id.tv_tambola_number);
            if (called.contains(number.getText().toString())) {
                ticket.getChildAt(i).performClick();
            }
        }
        ticketView.findViewById(R.id.tv_claim).performClick();
        assertTrue(dialogTexts().contains("Ticket 1 Claim"));
        Dialog prizes = ShadowDialog.getLatestDialog();
        RecyclerView rules = prizes.findViewById(R.id.rv_prizes);
        assertEquals(2, layOutList(rules));
        rules.getChildAt(0).performClick();
        waitFor(() -> {
            idleFor(200);
            return dialogTexts().contains("Claimed!");
        }, 10000);
        assertTrue(dialogTexts().containsAll(Arrays.asList("Movie voucher is yours", "Asha Verma")));
        // the next number lists the claim: the prize is marked claimed on this ticket's list
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> {
            idleFor(500);
            ticketView.findViewById(R.id.tv_claim).performClick();
            layOutList(ShadowDialog.getLatestDialog().findViewById(R.id.rv_prizes));
            boolean claimed = dialogTexts().containsAll(Arrays.asList("Claimed", "100 crowns"));
            ShadowDialog.getLatestDialog().dismiss();
            return claimed;
        }, 10000);
        // and the winners' slider names the prize won
        TextView won = game.findViewById(R.id.custom_slider_game).findViewById(R.id.tv_title);
        assertEquals("Movie voucher", won.getText().toString());

        // Opened again, tambola takes the user who joined straight to the game, with both tickets kept.
        JoinTambolaActivity again = openFromDrawer();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null, 10000);
        assertEquals(Arrays.asList(), dialogTexts());
        TambolaGameActivity back = Robolectric.buildActivity(TambolaGameActivity.class, nextStarted(again)).setup().get();
        idleFor(1000);
        assertTrue(visibleTexts(back).containsAll(Arrays.asList("Ticket 1", "Ticket 2")));
    }

    @Test
    public void joiningALiveGameShowsTheShownNumbersSponsorAndMarksTheHeldBackNumber() throws Exception {
        // Live already: the first answer shows board[1] until the interval ends, and 7 has a sponsor.
        backend().set("games/tambola/eventState", "2");
        backend().set("replies/tambolaNext/nextData/board", "[4, 7, 45, 62, 13, 34]");
        signIn();
        JoinTambolaActivity join = openFromDrawer();
        waitForText(join, "Play in progress");
        join.findViewById(R.id.ll_joinTambola).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ticket1).performClick();
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null, 10000);
        // Frames wait for the clock, so the first interval (10 s) is not run through while the answers come in.
        ShadowChoreographer.setPaused(true);
        TambolaGameActivity game = Robolectric.buildActivity(TambolaGameActivity.class, nextStarted(join)).setup().get();
        waitFor(() -> {
            idleFor(16);
            return TambolaGameActivity.getMainDisplaySponsor(game).getVisibility() == View.VISIBLE;
        }, 10000);
        assertEquals("7", TambolaGameActivity.getMainDisplayNum(game).getText().toString());
        // while nobody has won, the status card hides its prize picture and the prize rows keep theirs
        View firstPrize = ((ViewGroup) game.findViewById(R.id.ll_prizes)).getChildAt(0);
        assertEquals(View.VISIBLE, firstPrize.findViewById(R.id.iv_prize).getVisibility());
        // With no later answer, the interval ends on 4, which is marked called on the board as 7 before it is.
        backend().set("replies/tambolaNext", "null");
        waitFor(() -> {
            idleFor(100);
            return "4".equals(TambolaGameActivity.getMainDisplayNum(game).getText().toString());
        }, 20000);
        RecyclerView board = game.findViewById(R.id.rv_tambola_gameBoard);
        layOutList(board);
        assertEquals(View.VISIBLE, board.getChildAt(6).findViewById(R.id.v_tambola_no_bg).getVisibility());
        assertEquals(View.VISIBLE, board.getChildAt(3).findViewById(R.id.v_tambola_no_bg).getVisibility());
    }

    /** Where the server offers extra lives for crowns, the buy redeems the game's option and the event comes in again: its prizes are listed once. */
    @Test
    public void extraLivesAreBoughtWithCrowns() throws Exception {
        backend().set("games/tambola/calenderBox/showCalender", "0");
        signIn();
        JoinTambolaActivity join = openFromDrawer();
        waitForText(join, "Extra lives for crowns");
        ViewGroup prizes = join.findViewById(R.id.ll_prizes);
        int rows = prizes.getChildCount();
        record();
        whenAnswered(() -> whenAnswered(() -> join.findViewById(R.id.ll_buy_tambola).performClick(),
                Request.Method.POST, "/api/v1/p/redemptions"), Request.Method.GET, "/api/getTambola");
        assertEquals("1372", lastSentTo("/api/v1/p/redemptions").get("redeemOptionId"));
        assertEquals(rows, prizes.getChildCount());
    }

    @Test
    public void friendsPlayingAndPastWinners() {
        signIn();
        JoinTambolaActivity join = openFromDrawer();
        waitForText(join, "Friends playing tambola this week (7)");
        join.findViewById(R.id.jt_tv_more_friends_count).performClick();
        TambolaFriendsActivity friends = Robolectric.buildActivity(TambolaFriendsActivity.class, nextStarted(join)).setup().get();
        assertEquals(7, layOutList(friends.findViewById(R.id.rv_friends)));
        // the next page's loading label shows only while it loads
        assertEquals(View.GONE, friends.findViewById(R.id.tv_loadmore).getVisibility());
        assertTrue(visibleTexts(friends).containsAll(Arrays.asList("Rohan Mehta", "Vikram Das")));

        join.findViewById(R.id.pastwinner_iv).performClick();
        TambolaPastWinnersActivity winners = Robolectric.buildActivity(TambolaPastWinnersActivity.class, nextStarted(join)).setup().get();
        waitForText(winners, "Last game");
        // the promotions banner shows under the lists, as on the other games' winners pages
        waitFor(() -> winners.findViewById(R.id.custom_slider).isShown(), 10000);
        // the user's own row first, then all winners
        RecyclerView rows = winners.findViewById(R.id.lv_participants);
        assertEquals(1, layOutList(rows));
        assertTrue(visibleTexts(winners).contains("Asha Verma"));
        winners.findViewById(R.id.tv_tab_all).performClick();
        assertEquals(2, layOutList(rows));
        assertTrue(visibleTexts(winners).containsAll(Arrays.asList("All (2)", "Rohan Mehta", "Movie voucher", "Asha Verma")));

        // Scrolled to its end, the list asks for the next page, which is empty: this game has no more. Another date
        // starts over, and its list asks for its own next page.
        record();
        whenAnswered(() -> scrollToEnd(rows), Request.Method.GET, "/winners/0?pageNo=2");
        TwoWayView dates = winners.findViewById(R.id.twv_date);
        whenAnswered(() -> dates.performItemClick(null, 1, 1), Request.Method.GET, "/winners/2?pageNo=1");
        winners.findViewById(R.id.tv_tab_all).performClick();
        scrollToEnd(rows);
        assertEquals(1, sentTo("/winners/2?pageNo=2").size());
    }

    /** A next page of the friends playing that the server can't give: its loading label goes, and scrolling asks again. */
    @Test
    public void friendsPlayingAskForTheNextPageAgainAfterAnErrorAnswer() throws Exception {
        signIn();
        JoinTambolaActivity join = openFromDrawer();
        waitForText(join, "Friends playing tambola this week (7)");
        join.findViewById(R.id.jt_tv_more_friends_count).performClick();
        TambolaFriendsActivity friends = Robolectric.buildActivity(TambolaFriendsActivity.class, nextStarted(join)).setup().get();
        RecyclerView rows = friends.findViewById(R.id.rv_friends);
        assertEquals(7, layOutList(rows));
        backend().set("replies/tambolaFriends", "{\"responseCode\": 0, \"errorMessage\": \"Please try again later\"}");
        layOutShort(rows, 60);
        whenAnswered(() -> rows.scrollBy(0, 5000), Request.Method.GET, "pageNo=2");
        assertEquals(View.GONE, friends.findViewById(R.id.tv_loadmore).getVisibility());
        rows.scrollBy(0, -5000);
        whenAnswered(() -> rows.scrollBy(0, 5000), Request.Method.GET, "pageNo=2");
    }

    /** Another date whose winners the server can't give: the error is shown, and the tabs still turn. */
    @Test
    public void pastWinnersTabsTurnAfterAnErrorAnswer() throws Exception {
        signIn();
        JoinTambolaActivity join = openFromDrawer();
        waitForText(join, "Game starts soon");
        join.findViewById(R.id.pastwinner_iv).performClick();
        TambolaPastWinnersActivity winners = Robolectric.buildActivity(TambolaPastWinnersActivity.class, nextStarted(join)).setup().get();
        waitForText(winners, "Last game");
        backend().set("replies/gameWinners", "{\"responseCode\": 0, \"errorMessage\": \"Please try again later\"}");
        TwoWayView dates = winners.findViewById(R.id.twv_date);
        whenAnswered(() -> dates.performItemClick(null, 1, 1), Request.Method.GET, "/winners/2?pageNo=1");
        winners.findViewById(R.id.tv_tab_friends).performClick();
        assertTrue(winners.findViewById(R.id.tv_no_participants).isShown());
    }

    /** The winners open on the Friends tab (the user has no row in the last game) and sharing is off: no invite row. */
    @Test
    public void pastWinnersOnTheFriendsTabWithSharingOffShowNoInviteRow() throws Exception {
        backend().set("gameWinnerRows/1/userId", "700");
        signIn().settambolaShareDetails(new com.google.gson.Gson().fromJson("{\"share\": false}",
                com.syberia.models.ApiListingModel.ShareDetails.class));
        JoinTambolaActivity join = openFromDrawer();
        waitForText(join, "Game starts soon");
        join.findViewById(R.id.pastwinner_iv).performClick();
        TambolaPastWinnersActivity winners = Robolectric.buildActivity(TambolaPastWinnersActivity.class, nextStarted(join)).setup().get();
        waitForText(winners, "Friends (1)");
        assertEquals(View.GONE, winners.findViewById(R.id.ll_invite_frnd).getVisibility());
    }

    /** The share band puts a share on each row; the user's own row goes to WhatsApp as a card with the game's share texts. */
    @Test
    public void aTambolaWinnerIsSharedToWhatsAppFromItsWinners() throws Exception {
        signIn().settambolaShareDetails(new com.google.gson.Gson().fromJson("{\"share\": true, \"platform\": {\"whatsapp\": true}}",
                com.syberia.models.ApiListingModel.ShareDetails.class));
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        android.content.pm.PackageInfo whatsapp = new android.content.pm.PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        JoinTambolaActivity join = openFromDrawer();
        waitForText(join, "Game starts soon");
        join.findViewById(R.id.pastwinner_iv).performClick();
        TambolaPastWinnersActivity winners = Robolectric.buildActivity(TambolaPastWinnersActivity.class, nextStarted(join)).setup().get();
        waitForText(winners, "Last game");
        winners.findViewById(R.id.ll_wr_fb_share).performClick();
        RecyclerView rows = winners.findViewById(R.id.lv_participants);
        layOutList(rows);
        rows.getChildAt(0).findViewById(R.id.friends_radioShare).performClick();
        idleFor(500);
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("Weekly Rush", "Join me", "Check in and win")));
        ShadowDialog.getLatestDialog().findViewById(R.id.img_share_whatsapp).performClick();
        assertEquals("com.whatsapp", nextStarted(winners).getPackage());
    }

    /** From the You tab the user turns to Friends, which offers the invite; its card has tambola's share buttons only. */
    @Test
    public void friendsAreInvitedFromTheWinnersFriendsTab() throws Exception {
        signIn().settambolaShareDetails(new com.google.gson.Gson().fromJson("{\"share\": true, \"platform\": {\"whatsapp\": true, \"facebook\": false}}",
                com.syberia.models.ApiListingModel.ShareDetails.class));
        JoinTambolaActivity join = openFromDrawer();
        waitForText(join, "Game starts soon");
        join.findViewById(R.id.pastwinner_iv).performClick();
        TambolaPastWinnersActivity winners = Robolectric.buildActivity(TambolaPastWinnersActivity.class, nextStarted(join)).setup().get();
        waitForText(winners, "Last game");
        assertEquals(View.GONE, winners.findViewById(R.id.ll_invite_frnd).getVisibility());
        winners.findViewById(R.id.tv_tab_friends).performClick();
        assertTrue(winners.findViewById(R.id.ll_invite_frnd).isShown());
        winners.findViewById(R.id.ll_invite_frnd).performClick();
        idleFor(200);
        View card = winners.getFragmentManager().findFragmentByTag("ShareGameHomeTemplateDialog").getView();
        assertTrue(card.findViewById(R.id.img_share_whatsapp).isShown());
        assertEquals(View.GONE, card.findViewById(R.id.img_share_fb).getVisibility());
    }

    /** Two seconds after it opens, the winners page shows its full-screen e-flyer; a tap on its picture opens what it promotes. */
    @Test
    public void pastWinnersEFlyerOpensWhatItPromotes() throws Exception {
        backend().set("promotions/0/source", "\"fs_t_winners\"");
        backend().set("promotions/0/bannerTimer", "30");
        signIn();
        JoinTambolaActivity join = openFromDrawer();
        waitForText(join, "Game starts soon");
        join.findViewById(R.id.pastwinner_iv).performClick();
        // Frames wait for the clock from before the page opens: its animations could otherwise run the clock past the
        // e-flyer's check 2 s in, and then run the e-flyer's countdown out as soon as it comes in. Waits step the clock a
        // frame at a time, as a layout pass holds the answers back until its frame runs.
        ShadowChoreographer.setPaused(true);
        TambolaPastWinnersActivity winners = Robolectric.buildActivity(TambolaPastWinnersActivity.class, nextStarted(join)).setup().get();
        waitFor(() -> {
            idleFor(16);
            return visibleTexts(winners).contains("Last game");
        }, 10000);
        idleFor(2000);
        androidx.fragment.app.Fragment[] eFlyer = new androidx.fragment.app.Fragment[1];
        waitFor(() -> {
            idleFor(16);
            return (eFlyer[0] = winners.getSupportFragmentManager().findFragmentByTag("CheckinInterstitialEFlyerDialogFragment")) != null;
        }, 10000);
        String shown = eFlyer[0].getArguments().getString("result");
        assertTrue(shown, shown.contains("promo-81-banner.png"));
        View picture = ((androidx.fragment.app.DialogFragment) eFlyer[0]).getDialog().findViewById(R.id.iv_add_img);
        assertTrue(picture.isShown());
        picture.performClick();
        assertEquals(LotteryActivity.class.getName(), nextStarted(winners).getComponent().getClassName());
    }

    /** Lays the list out shorter than its rows and scrolls it down to its last row. */
    private static void scrollToEnd(RecyclerView rows) {
        int width = rows.getResources().getDisplayMetrics().widthPixels;
        rows.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, width, 60);
        rows.scrollBy(0, 5000);
    }

    /** The game is over and the user won nothing: the lost card names the winners it opens on a tap. */
    @Test
    public void aConcludedGameWithoutWinningsOffersItsWinners() throws Exception {
        backend().set("games/tambola/eventState", "3");
        backend().set("games/tambola/userState", "1");
        backend().set("replies/tambolaNext/nextData/eventState", "3");
        signIn();
        JoinTambolaActivity join = openFromDrawer();
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null, 10000);
        TambolaGameActivity game = Robolectric.buildActivity(TambolaGameActivity.class, nextStarted(join)).setup().get();
        waitForText(game, "Better luck next time");
        TextView winners = game.findViewById(R.id.tv_winner_txt);
        assertTrue(winners.isShown());
        assertTrue(winners.getText().length() > 0);
    }

    /** One friend plays: the heading over the friend's picture has its words; none play: no heading. */
    @Test
    public void oneFriendPlayingHasItsHeadingAndNoneNoHeading() throws Exception {
        backend().set("tambolaFriends", "[{\"id\": 601, \"fbId\": \"fb-601\", \"fbName\": \"Rohan Mehta\"}]");
        signIn();
        JoinTambolaActivity join = openFromDrawer();
        waitForText(join, "Friends playing tambola this week");
        backend().set("tambolaFriends", "[]");
        JoinTambolaActivity none = openFromDrawer();
        waitForText(none, "Game starts soon");
        idleFor(2000);
        assertEquals(View.GONE, none.findViewById(R.id.jt_tv_friends_heading).getVisibility());
    }

    /** Six friends play: each one's picture opens that friend's progress, named. */
    @Test
    public void aPlayingFriendsPictureOpensThatFriendsProgress() throws Exception {
        String[] names = {"Rohan Mehta", "Meera Iyer", "Ishaan Kapoor", "Nisha Rao", "Arjun Nair", "Pooja Shah"};
        int[] ids = {601, 602, 604, 605, 606, 607};
        StringBuilder friends = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            friends.append(i == 0 ? "[" : ", ").append(String.format("{\"id\": %d, \"fbId\": \"fb-%d\", \"fbName\": \"%s\"}", ids[i], ids[i], names[i]));
        }
        backend().set("tambolaFriends", friends.append("]").toString());
        signIn();
        JoinTambolaActivity join = openFromDrawer();
        waitForText(join, "Friends playing tambola this week (6)");
        int[] pictures = {R.id.jt_iv_frnd1, R.id.jt_iv_frnd2, R.id.jt_iv_frnd3, R.id.jt_iv_frnd4, R.id.jt_iv_frnd5, R.id.jt_iv_frnd6};
        for (int i = 0; i < pictures.length; i++) {
            View picture = join.findViewById(pictures[i]);
            whenAnswered(picture::performClick, Request.Method.GET, "/api/profile-progress/501?fbId=fb-" + ids[i]);
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof com.syberia.fragments.FriendProgressDialog);
            assertEquals(names[i], ((TextView) progress.findViewById(R.id.side_username)).getText().toString());
            progress.dismiss();
        }
    }

    /** A tambola whose calendar the server leaves out still opens joining when its countdown reaches twenty minutes. */
    @Test
    public void aTambolaWithoutItsCalendarOpensJoiningOnTime() throws Exception {
        backend().set("games/tambola/calenderBox", "null");
        signIn();
        JoinTambolaActivity join = openFromDrawer();
        waitForText(join, "Game starts soon");
        idleFor(5 * 60 * 1000 - 2000);
        waitFor(() -> {
            idleFor(100);
            return visibleTexts(join).contains("Join is open");
        }, 10000);
    }

    /** With the calendar off and the second box's bill upload on, its button takes the user home to upload a bill. */
    @Test
    public void uploadBillOpensHome() throws Exception {
        backend().set("games/tambola/calenderBox/showCalender", "0");
        backend().set("gameStates/0/secondBox/billUploadBtn", "1");
        signIn();
        JoinTambolaActivity join = openFromDrawer();
        TextView upload = join.findViewById(R.id.tv_btn_uploadBill);
        waitFor(() -> "Extra lives for crowns".contentEquals(upload.getText()), 10000);
        assertTrue(upload.isShown());
        upload.performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(join).getComponent().getClassName());
    }

    /** A user signed in without Facebook (access type 2): the claim dialog's login tip has its words. */
    @Test
    public void aUserWithoutFacebookSeesTheClaimLoginTip() throws Exception {
        TambolaGameActivity game = joinLiveGameWithoutFacebook();
        game.tambolaPrizesGrid(0); // what the live ticket's Claim calls
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_login_tip);
        assertTrue(tip.isShown() && tip.getText().length() > 0);
    }

    /** A live game joined with one ticket. */
    private static TambolaGameActivity joinLiveGame() {
        JoinTambolaActivity join = openFromDrawer();
        waitForText(join, "Play in progress");
        join.findViewById(R.id.ll_joinTambola).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ticket1).performClick();
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null, 10000);
        TambolaGameActivity game = Robolectric.buildActivity(TambolaGameActivity.class, nextStarted(join)).setup().get();
        idleFor(3000);
        return game;
    }

    /** A live game joined by a user signed in without Facebook (access type 2). */
    private static TambolaGameActivity joinLiveGameWithoutFacebook() throws Exception {
        backend().set("games/tambola/eventState", "2");
        backend().set("session/userAccessType", "2");
        signIn().setIsFbSkip("0");
        return joinLiveGame();
    }

    /** The screen started the registration, as opened from the tambola. */
    private static void assertRegistrationOpenedFrom(android.app.Activity screen) {
        Intent registration = nextStarted(screen);
        assertEquals(NewRegistartionDialogActivity.class.getName(), registration.getComponent().getClassName());
        assertEquals(8, registration.getIntExtra("From", 0));
    }

    /** Back on a live game first closes the opened board, then asks; its Home, on the task's first screen, goes home. */
    @Test
    public void backOnALiveGameClosesTheBoardThenAsksAndGoesHome() throws Exception {
        backend().set("games/tambola/eventState", "2");
        signIn();
        TambolaGameActivity game = joinLiveGame();
        View board = game.findViewById(R.id.rl_gamBoard);
        game.findViewById(R.id.iv_openTambolaBord).performClick();
        idleFor(2000);
        assertEquals(View.VISIBLE, board.getVisibility());
        game.onBackPressed();
        idleFor(2000);
        assertEquals(View.GONE, board.getVisibility());
        assertEquals(Arrays.asList(), dialogTexts());
        game.onBackPressed();
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("Leave the game?", "STAY", "LEAVE", "HOME")));
        shadowOf(game).setIsTaskRoot(true);
        com.syberia.utils.StaticData.isHomeRefresh = false;
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_home).performClick();
        assertTrue(game.isFinishing());
        assertTrue(com.syberia.utils.StaticData.isHomeRefresh);
        assertEquals(HomeActivity.class.getName(), nextStarted(game).getComponent().getClassName());
    }

    /** A prize the server has blocked is not claimed: the claim names it locked. */
    @Test
    public void aBlockedPrizeClaimedShowsItLocked() throws Exception {
        backend().set("games/tambola/eventState", "2");
        backend().set("gamePrizes/0/blocked", "1");
        signIn();
        TambolaGameActivity game = joinLiveGame();
        record();
        game.tambolaPrizesGrid(0); // what the live ticket's Claim calls
        RecyclerView prizes = ShadowDialog.getLatestDialog().findViewById(R.id.rv_prizes);
        layOutList(prizes);
        prizes.getChildAt(0).performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("Prize taken", "Someone claimed it first")));
        idleFor(1000);
        assertEquals(0, sentTo("/api/tambola/claim").size());
    }

    /** The live game's ticket (0 the first) once its numbers and the called ones are in, with those numbers marked. */
    private static View markOnTicket(TambolaGameActivity game, int index, String... numbers) {
        View ticketView = ((ViewGroup) game.findViewById(R.id.ll_ticket)).getChildAt(index);
        RecyclerView ticket = ticketView.findViewById(R.id.rv_tickets);
        waitFor(() -> {
            idleFor(500);
            return ticket.getAdapter() != null && TambolaGameActivity.getNextNumberData(game) != null;
        }, 20000);
        layOutList(ticket);
        List<String> marked = Arrays.asList(numbers);
        for (int i = 0; i < ticket.getChildCount(); i++) {
            TextView number = ticket.getChildAt(i).findViewById(R.id.tv_tambola_number);
            if (marked.contains(number.getText().toString())) {
                ticket.getChildAt(i).performClick();
            }
        }
        return ticketView;
    }

    /** The ticket's Claim and its first prize tapped, with no answer let in between. */
    private static void claimFirstPrize(View ticketView) {
        ticketView.findViewById(R.id.tv_claim).performClick();
        RecyclerView rules = ShadowDialog.getLatestDialog().findViewById(R.id.rv_prizes);
        layOutShort(rules, 2000);
        rules.getChildAt(0).performClick();
    }

    /** Corners (rule 5) with only two of the rows' end numbers called and marked: refused on the ticket, not sent. */
    @Test
    public void cornersClaimedWithoutEveryEndMarkedIsRefusedWithoutAskingTheServer() throws Exception {
        backend().set("games/tambola/eventState", "2");
        backend().set("gamePrizes/0/ruleId", "5");
        backend().set("replies/tambolaNext/nextData/board", "[4, 21, 45, 62, 13]");
        signIn();
        View ticketView = markOnTicket(joinLiveGame(), 0, "4", "21", "45", "62", "13");
        record();
        claimFirstPrize(ticketView);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Wrong claim"));
        idleFor(1000);
        assertEquals(0, sentTo("/api/tambola/claim").size());
    }

    /** Claim tapped again while the first claim is on its way: no false word of a lost connection, and it goes once. */
    @Test
    public void claimTappedAgainWhileItIsOnItsWayIsSentOnce() throws Exception {
        backend().set("games/tambola/eventState", "2");
        backend().set("replies/tambolaNext/nextData/board", "[21, 45, 62, 13, 34]");
        signIn();
        View ticketView = markOnTicket(joinLiveGame(), 0, "21", "45", "62", "13", "34");
        record();
        whenAnswered(() -> {
            claimFirstPrize(ticketView);
            claimFirstPrize(ticketView);
            assertFalse(dialogTexts().toString(), dialogTexts().contains("We couldn't find an active internet connection. Please try again."));
            claimFirstPrize(ticketView);
        }, Request.Method.POST, "/api/tambola/claim");
        assertEquals(1, sentTo("/api/tambola/claim").size());
    }

    /** The next number tells of the full house claimed: its winner is shown once, and the card opens the winners. */
    @Test
    public void aClaimedFullHouseShowsItsWinnerWhoseCardOpensTheWinners() throws Exception {
        backend().set("games/tambola/eventState", "2");
        backend().set("gamePrizes/1/ruleId", "10");
        backend().set("replies/tambolaNext/nextData/board", "[4, 7, 45, 62, 13, 34]");
        backend().set("replies/tambolaNext/nextData/fullHouseClaimed", "1");
        backend().set("replies/tambolaNext/nextData/prizesClaimed", "[{\"prizeId\": \"2\", \"ticketId\": 9, \"title\": \"100 crowns\","
                + " \"userDetails\": {\"fbId\": \"fb-601\", \"fbName\": \"Rohan Mehta\"}}]");
        signIn();
        TambolaGameActivity game = joinLiveGame();
        waitFor(() -> {
            idleFor(500);
            return dialogTexts().contains("Rohan Mehta");
        }, 20000);
        android.app.Dialog fullHouse = ShadowDialog.getLatestDialog();
        fullHouse.findViewById(R.id.tv_all_winners).performClick();
        assertEquals(TambolaPastWinnersActivity.class.getName(), nextStarted(game).getComponent().getClassName());
        fullHouse.findViewById(R.id.iv_close).performClick();
        assertTrue(!fullHouse.isShowing());
    }

    /** Back on tambola opened first in its task (from a push or link) goes home to a refreshed page. */
    @Test
    public void backFromTambolaAsItsTasksFirstScreenGoesHome() throws Exception {
        signIn();
        JoinTambolaActivity join = openFromDrawer();
        waitForText(join, "Game starts soon");
        shadowOf(join).setIsTaskRoot(true);
        com.syberia.utils.StaticData.isHomeRefresh = false;
        join.onBackPressed();
        assertTrue(join.isFinishing());
        assertTrue(com.syberia.utils.StaticData.isHomeRefresh);
        assertEquals(HomeActivity.class.getName(), nextStarted(join).getComponent().getClassName());
    }

    @Test
    public void knowMoreOpensTheGamesHelpPage() throws Exception {
        signIn();
        JoinTambolaActivity join = openFromDrawer();
        waitForText(join, "Game starts soon");
        join.findViewById(R.id.know_more_iv).performClick();
        Intent page = nextStarted(join);
        assertEquals(WebActionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend().baseUrl() + "/help/tambola", page.getStringExtra("action_content"));
    }

    /** A guest is offered Register now, which opens the registration. */
    @Test
    public void aGuestRegistersFromTambola() throws Exception {
        backend().set("session/userAccessType", "0");
        signIn().setUserAccountType(0);
        JoinTambolaActivity join = openFromDrawer();
        waitFor(() -> join.findViewById(R.id.tv_btn_registerNow).hasOnClickListeners(), 10000);
        join.findViewById(R.id.tv_btn_registerNow).performClick();
        assertRegistrationOpenedFrom(join);
    }

    /** A user signed in without Facebook (access type 2) is offered the Facebook login on the join box, which opens the registration. */
    @Test
    public void aUserWithoutFacebookLogsInFromTheJoinBox() throws Exception {
        backend().set("session/userAccessType", "2");
        signIn().setIsFbSkip("0");
        JoinTambolaActivity join = openFromDrawer();
        View login = join.findViewById(R.id.iv_fb_authButton);
        waitFor(login::hasOnClickListeners, 10000);
        assertTrue(login.isShown());
        login.performClick();
        assertRegistrationOpenedFrom(join);
    }

    /** The live game's winners icon opens the past winners. */
    @Test
    public void theGamesWinnersIconOpensThePastWinners() throws Exception {
        backend().set("games/tambola/eventState", "2");
        signIn();
        TambolaGameActivity game = joinLiveGame();
        View icon = game.findViewById(R.id.pastwinner_iv);
        waitFor(icon::hasOnClickListeners, 10000);
        icon.performClick();
        Intent started = nextStarted(game);
        assertEquals(TambolaPastWinnersActivity.class.getName(), started.getComponent().getClassName());
        TambolaPastWinnersActivity winners = Robolectric.buildActivity(TambolaPastWinnersActivity.class, started).setup().get();
        waitForText(winners, "Last game");
    }

    /** Back on a live game asks; its Stay closes the question and keeps the game. */
    @Test
    public void stayOnTheLeaveQuestionKeepsTheGame() throws Exception {
        backend().set("games/tambola/eventState", "2");
        signIn();
        TambolaGameActivity game = joinLiveGame();
        game.onBackPressed();
        android.app.Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("STAY"));
        asked.findViewById(R.id.tv_want_play).performClick();
        assertTrue(!asked.isShowing());
        assertTrue(!game.isFinishing());
        assertEquals(null, shadowOf(game).peekNextStartedActivity());
    }

    /** A user signed in without Facebook (access type 2) claims a blocked prize: the locked card offers the login. */
    @Test
    public void aUserWithoutFacebookLogsInFromTheLockedPrize() throws Exception {
        backend().set("gamePrizes/0/blocked", "1");
        TambolaGameActivity game = joinLiveGameWithoutFacebook();
        game.tambolaPrizesGrid(0); // what the live ticket's Claim calls
        RecyclerView prizes = ShadowDialog.getLatestDialog().findViewById(R.id.rv_prizes);
        layOutList(prizes);
        prizes.getChildAt(0).performClick();
        android.app.Dialog locked = ShadowDialog.getLatestDialog();
        locked.findViewById(R.id.iv_fb_authButton_locked).performClick();
        assertTrue(!locked.isShowing());
        assertRegistrationOpenedFrom(game);
    }

    /** A user signed in without Facebook (access type 2) is told of the full house claimed: its card offers the login. */
    @Test
    public void aUserWithoutFacebookLogsInFromTheFullHouseCard() throws Exception {
        backend().set("gamePrizes/1/ruleId", "10");
        backend().set("replies/tambolaNext/nextData/board", "[4, 7, 45, 62, 13, 34]");
        backend().set("replies/tambolaNext/nextData/fullHouseClaimed", "1");
        backend().set("replies/tambolaNext/nextData/prizesClaimed", "[{\"prizeId\": \"2\", \"ticketId\": 9, \"title\": \"100 crowns\","
                + " \"userDetails\": {\"fbId\": \"fb-601\", \"fbName\": \"Rohan Mehta\"}}]");
        TambolaGameActivity game = joinLiveGameWithoutFacebook();
        waitFor(() -> {
            idleFor(500);
            return dialogTexts().contains("Rohan Mehta");
        }, 20000);
        android.app.Dialog fullHouse = ShadowDialog.getLatestDialog();
        View login = fullHouse.findViewById(R.id.iv_fb_authButton);
        assertTrue(login.isShown());
        login.performClick();
        assertTrue(!fullHouse.isShowing());
        assertRegistrationOpenedFrom(game);
    }

    /** The game is over and the user won: the status card's share offers the user's winning card with its prize. */
    @Test
    public void aConcludedGamesWinningIsSharedFromItsCard() throws Exception {
        backend().set("games/tambola/eventState", "3");
        backend().set("games/tambola/userState", "1");
        backend().set("replies/tambolaNext/nextData/eventState", "3");
        backend().set("replies/tambolaNext/nextData/prizesClaimed",
                "[{\"prizeId\": \"1\", \"ticketId\": 1, \"title\": \"Movie voucher\", \"prizeDetails\": \"@gamePrizes/0\"}]");
        signIn().settambolaShareDetails(new com.google.gson.Gson().fromJson("{\"share\": true, \"platform\": {\"whatsapp\": true}}",
                com.syberia.models.ApiListingModel.ShareDetails.class));
        JoinTambolaActivity join = openFromDrawer();
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null, 10000);
        TambolaGameActivity game = Robolectric.buildActivity(TambolaGameActivity.class, nextStarted(join)).setup().get();
        waitForText(game, "You won!");
        game.findViewById(R.id.ll_share_tmb).performClick();
        idleFor(500);
        android.app.Fragment card = game.getFragmentManager().findFragmentByTag("ShareWinnerTemplateDialog");
        assertEquals("Movie voucher", card.getArguments().getString("prizeName"));
    }

    /** Joined with two tickets, the called numbers are marked on the second ticket and its first prize claimed. */
    @Test
    public void theSecondTicketsMarkedNumbersAreClaimed() throws Exception {
        backend().set("games/tambola/eventState", "2");
        backend().set("replies/tambolaNext/nextData/board", "[5, 11, 32, 53, 76, 84]");
        signIn();
        JoinTambolaActivity join = openFromDrawer();
        waitForText(join, "Play in progress");
        join.findViewById(R.id.ll_joinTambola).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ticket2).performClick();
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null, 10000);
        TambolaGameActivity game = Robolectric.buildActivity(TambolaGameActivity.class, nextStarted(join)).setup().get();
        View ticketView = ((ViewGroup) game.findViewById(R.id.ll_ticket)).getChildAt(1);
        RecyclerView ticket = ticketView.findViewById(R.id.rv_tickets);
        waitFor(() -> {
            idleFor(500);
            return ticket.getAdapter() != null && TambolaGameActivity.getNextNumberData(game) != null;
        }, 20000);
        layOutList(ticket);
        List<String> called = Arrays.asList("11", "32", "53", "76", "84");
        for (int i = 0; i < ticket.getChildCount(); i++) {
            TextView number = ticket.getChildAt(i).findViewById(R.id.tv_tambola_number);
            if (called.contains(number.getText().toString())) {
                ticket.getChildAt(i).performClick();
            }
        }
        ticketView.findViewById(R.id.tv_claim).performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Ticket 2 Claim"));
        RecyclerView rules = ShadowDialog.getLatestDialog().findViewById(R.id.rv_prizes);
        layOutList(rules);
        record();
        whenAnswered(() -> rules.getChildAt(0).performClick(), Request.Method.POST, "/api/tambola/claim");
        assertEquals("2", lastSentTo("/api/tambola/claim").get("ticketId"));
        assertEquals("[11, 32, 53, 76, 84]", lastSentTo("/api/tambola/claim").get("selectedNos"));
    }
}
