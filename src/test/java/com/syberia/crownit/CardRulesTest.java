package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.syberia.adapters.FriendsContributionAdapter;
import com.syberia.adapters.Recycler_Invite_Clubs_adapter;
import com.syberia.fragments.InviteFragment;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.models.ApiUserModel;
import com.syberia.models.InviteClubsModel;
import com.syberia.models.TambolaModels.ApiInviteModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Rules of the invite screen (referral code, share text, nudges and the friends' contributions), of the invite
 * clubs' reward claims, of the redemption summary and of a campaign opened from a link: what each shows for the
 * server's answer, what it refuses, and what it does without a connection.
 */
public class CardRulesTest extends AppTestBase {

    @Before
    public void listenToRequests() {
        record();
    }

    private static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Waits until the screen shows the snackbar, then lets it time out (one shows at a time, the next waits). */
    private static void snackbarShown(Activity screen, String text) {
        // The clock moves on while waiting, so that a snackbar still queued behind another one gets its turn; the
        // snackbar counts once it is on the screen, whether or not its slide-in has made it visible yet.
        waitFor(() -> {
            idleFor(100);
            return holds(screen.getWindow().getDecorView(), text);
        }, 10000);
        idleFor(5000);
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (holds(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The invite screen of the signed-in user, once the friends' contributions are listed. */
    private static InviteActivity openInvite() {
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        waitForText(invite, "Nudge Kabir Singh to check-in and earn Rewards");
        return invite;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void nudgeDialogGreetsByFirstNameStaysOpenOnARefusalAndNeedsAConnection() {
        signIn();
        InviteActivity invite = openInvite();
        RecyclerView friends = invite.findViewById(R.id.rv_friends_list);
        View kabir = friends.getChildAt(2);
        kabir.findViewById(R.id.rl_reff_nudge).performClick();
        Dialog nudge = ShadowDialog.getLatestDialog();
        // The friend's name in full, the greeting by the first name; the box holds the server's popup text (none).
        assertEquals("Kabir Singh", text(nudge.getWindow().getDecorView(), R.id.tv_user_name));
        assertEquals("Hi Kabir", text(nudge.getWindow().getDecorView(), R.id.tv_user_salutation));
        EditText message = nudge.findViewById(R.id.et_msg_user);
        assertEquals("", message.getText().toString());
        // A second tap while it is open opens no second dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        kabir.findViewById(R.id.rl_reff_nudge).performClick();
        assertSame(nudge, ShadowDialog.getLatestDialog());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // The server refuses an empty message (responseCode 0): the dialog stays for another try.
        whenAnswered(() -> nudge.findViewById(R.id.btn_send).performClick(), Request.Method.POST, "/api/v1/p/send-nudge");
        idleFor(2000);
        assertTrue(nudge.isShowing());

        // Without a connection nothing is sent.
        goOffline();
        message.setText("Check in at Cafe Aroma this week!");
        nudge.findViewById(R.id.btn_send).performClick();
        idleFor(2000);
        assertEquals(1, sentTo("/api/v1/p/send-nudge").size());
        assertTrue(nudge.isShowing());
    }

    @Test
    public void friendRowsShowWhatEachEarnedOrHasLockedAndTheInviteShowsThreeAtFirst() {
        String referrals = "["
                // Earned crowns and tickets.
                + "{id: 601, fbName: 'Rohan Mehta', fbId: 'fb-601', date: '05-04-2025', ambassador_crown: '90', totalCrown: '900',"
                + " totalTickets: '1', locked_crown: '0', is_nudge: 0},"
                // Earned tickets only.
                + "{id: 602, fbName: 'Meera Iyer', fbId: 'fb-602', date: '20-05-2025', ambassador_crown: '40', totalCrown: ' 0 ',"
                + " totalTickets: '2', locked_crown: '0', is_nudge: 0},"
                // Nothing earned, tickets locked, nudged before.
                + "{id: 603, fbName: 'Kabir Singh', fbId: 'fb-603', date: '29-05-2025', ambassador_crown: '0', totalCrown: '0',"
                + " totalTickets: '0', locked_crown: '0', lockedTickets: '3', is_nudge: 1, last_nudge: '12 Jun'},"
                // Nothing earned or locked, and not to be nudged.
                + "{id: 604, fbName: 'Dev Rao', fbId: 'fb-604', date: '01-06-2025', ambassador_crown: ' 0', totalCrown: '0',"
                + " totalTickets: '0', locked_crown: '0', lockedTickets: '0', is_nudge: 0, last_nudge: ' '},"
                + "{id: 605, fbName: 'Nina Das', fbId: 'fb-605', date: '02-06-2025', ambassador_crown: '10', totalCrown: '100',"
                + " totalTickets: '0', locked_crown: '0', is_nudge: 0}]";
        Gson gson = new Gson();
        ApiUserModel.GetFriendsContribution nudging = gson.fromJson("{responseCode: 1, isNudge: 1, referrals: " + referrals + "}",
                ApiUserModel.GetFriendsContribution.class);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        // On the invite screen the first three show until all are asked for.
        FriendsContributionAdapter capped = new FriendsContributionAdapter(screen, nudging, new InviteFragment(), 1);
        assertEquals(3, capped.getItemCount());
        capped.showAllElements();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(screen));
        screen.setContentView(list);
        list.setAdapter(capped);
        assertEquals(5, layOutList(list));

        View rohan = list.getChildAt(0);
        // The date comes as day-month-year and shows month first.
        assertEquals("04 05, 2025", text(rohan, R.id.fc_tv_date));
        assertEquals("900", text(rohan, R.id.fc_tv_crowns));
        assertEquals("1x", text(rohan, R.id.fc_tv_tickets));
        assertTrue(shown(rohan, R.id.fc_tv_plus_sign) && shown(rohan, R.id.ll_reff_no_nudge));
        assertFalse(shown(rohan, R.id.rl_reff_nudge));
        assertEquals("You've earned 900 Crowns and 1 Ticket(s) from Rohan Mehta", text(rohan, R.id.fc_tv_nudge_msg).trim());
        assertTrue(rohan.findViewById(R.id.fc_tv_nudge_msg).isShown());

        // No crowns (a padded "0" is zero): the tickets alone, without the crowns and the plus sign.
        View meera = list.getChildAt(1);
        assertFalse(shown(meera, R.id.fc_tv_crowns) || shown(meera, R.id.fc_tv_plus_sign));
        assertEquals("2x", text(meera, R.id.fc_tv_tickets));
        assertEquals("You've earned 2 Ticket(s) from Meera Iyer", text(meera, R.id.fc_tv_nudge_msg).trim());

        // Nothing earned: the locked tickets, when the friend was nudged, and a nudge that opens the dialog.
        View kabir = list.getChildAt(2);
        assertEquals("You Nudged Kabir Singh on 12 Jun", text(kabir, R.id.fc_tv_nudge_msg));
        assertEquals("3x", text(kabir, R.id.tv_locked_tickets));
        assertFalse(shown(kabir, R.id.tv_locked_crowns));
        assertTrue(shown(kabir, R.id.rl_reff_nudge) && kabir.findViewById(R.id.rl_reff_nudge).hasOnClickListeners());
        // Each count, earned or locked, with its crown or ticket.
        for (int icon : new int[]{R.id.fc_iv_crowns, R.id.fc_iv_tickets, R.id.iv_locked_crowns, R.id.iv_locked_tickets}) {
            assertTrue(((android.widget.ImageView) kabir.findViewById(icon)).getDrawable() != null);
        }

        // Nothing locked either: "0" crowns locked; a blank last nudge is no nudge; not to be nudged, so no tap.
        View dev = list.getChildAt(3);
        assertEquals("Nudge Dev Rao to check-in and earn Rewards", text(dev, R.id.fc_tv_nudge_msg));
        assertEquals("0", text(dev, R.id.tv_locked_crowns));
        assertFalse(dev.findViewById(R.id.rl_reff_nudge).hasOnClickListeners());
        assertEquals("You've earned 100 Crowns from Nina Das", text(list.getChildAt(4), R.id.fc_tv_nudge_msg).trim());

        // The list of all friends (no invite screen, isNudge 0) shows all at once, without any message or nudge.
        list.setAdapter(new FriendsContributionAdapter(screen, nudging, null, 0));
        assertEquals(5, layOutList(list));
        for (int i = 0; i < 5; i++) {
            assertFalse(shown(list.getChildAt(i), R.id.fc_tv_nudge_msg));
            assertFalse(shown(list.getChildAt(i), R.id.rl_reff_nudge));
        }
    }

    @Test
    public void inviteSharesTheLinkOfTheCodeCopiesItAndAsksGuestsToSignUp() {
        signIn();
        InviteActivity invite = openInvite();
        View root = invite.getWindow().getDecorView();
        // What the referrals earned (its own answer, apart from the friends list's): crowns, tickets and vouchers each
        // when above zero.
        waitFor(() -> "200".equals(text(root, R.id.tv_frnds_crnCount)), 10000);
        assertEquals("2", text(root, R.id.tv_frnds_crnCount_ticket));
        assertEquals("100", text(root, R.id.tv_voucherAmount));
        assertTrue(shown(root, R.id.refferal));
        // The card has its heading (the code shows it with the card).
        assertEquals("Your referral earnings", text(root, R.id.tv_invite_refEarningTitle));
        // each figure with its crown, ticket or voucher
        for (int icon : new int[]{R.id.iv_crown, R.id.iv_ticket, R.id.iv_voucher}) {
            assertTrue(((android.widget.ImageView) root.findViewById(icon)).getDrawable() != null);
        }
        // The friends' locked crowns (seed: 100, so no locked tickets) with their lock.
        assertTrue(((android.widget.ImageView) root.findViewById(R.id.iv_lock_crown)).getDrawable() != null);
        assertFalse(root.findViewById(R.id.iv_lock_ticket).isShown());

        // A tap on the code copies it.
        invite.findViewById(R.id.tv_refferalCode).performClick();
        assertEquals("Referral Code Copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ASHA501", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // WhatsApp missing: said so, nothing started.
        invite.findViewById(R.id.ll_wssap_share).performClick();
        snackbarShown(invite, "WhatsApp not Installed");
        assertNull(nextStarted(invite));
        // Installed: the server's text up to its link, then the user's own invitation link.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(invite.getPackageManager()).installPackage(whatsapp);
        invite.findViewById(R.id.ll_wssap_share).performClick();
        Intent share = nextStarted(invite);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("Join me on the app and earn rewards: https://invite.example/ASHA501", share.getStringExtra(Intent.EXTRA_TEXT));

        // A guest gets no share options and no earnings, only the way to sign up.
        signIn().setUserAccountType(0);
        // Looked at once the referral data is in (its answer shows the earnings for a moment, then hides them again).
        InviteActivity[] opened = new InviteActivity[1];
        whenAnswered(() -> opened[0] = Robolectric.buildActivity(InviteActivity.class).setup().get(),
                Request.Method.GET, "/api/v1/p/referrals-data");
        InviteActivity guest = opened[0];
        assertTrue(shown(guest.getWindow().getDecorView(), R.id.ll_registrationstatus));
        View guestRoot = guest.getWindow().getDecorView();
        assertFalse(shown(guestRoot, R.id.ll_shareLayout) || shown(guestRoot, R.id.refferal) || shown(guestRoot, R.id.rv_friends_list));
        guest.findViewById(R.id.tv_ckr_signup).performClick();
        Intent signUp = nextStarted(guest);
        assertEquals(NewRegistartionDialogActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals(1, signUp.getIntExtra("From", 0));
        assertEquals("3", signUp.getStringExtra("data"));
    }

    @Test
    public void inviteClubRewardIsClaimedOnlyWhenClaimableWithItsOwnClaimText() {
        signIn();
        InviteActivity invite = openInvite();
        // The seed's clubs are shown; then the list is given clubs whose rewards can be claimed or not.
        waitForText(invite, "Invite 3 friends");
        InviteFragment fragment = (InviteFragment) invite.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        String clubs = "{responseCode: 1, clubDetails: {show: 1, title: 'Refer and earn', inviteClubs: [{id: 'ic9', name: 'Dinner club',"
                + " description: 'Bring friends to dinner', dateText: 'Ends 30 Jun', rewards: [],"
                + " ambassadorReward: {title: 'Ambassador', description: 'Five friends joined', show: 1, btnStatus: 1, btntext: 'CLAIM',"
                + " claimId: 'amb-1', claimText: '500 crowns are yours'},"
                + " milestoneReward: {title: 'Milestone', description: 'Ten check-ins', show: 1, btnStatus: 0, btntext: 'CLAIM',"
                + " claimId: 'mil-1', claimText: 'A movie voucher is yours'}}]}}";
        ApiInviteModel.GetInviteClubs model = new Gson().fromJson(clubs, ApiInviteModel.GetInviteClubs.class);
        RecyclerView offers = invite.findViewById(R.id.recycler_offers);
        offers.setAdapter(new Recycler_Invite_Clubs_adapter(model.getClubDetails().getInviteClubs(), invite, fragment));
        assertEquals(1, layOutList(offers));
        View club = offers.getChildAt(0);

        // Not claimable yet (status 0): the tap asks nothing.
        int dialogs = ShadowDialog.getShownDialogs().size();
        club.findViewById(R.id.tv_invite_reward2_Claim).performClick();
        idleFor(100);
        assertEquals(0, sentTo("/api/campaigns/claim").size());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // Claimable: claimed, and the reward's own claim text is shown (not the milestone's).
        whenAnswered(() -> club.findViewById(R.id.tv_invite_reward1_Claim).performClick(), Request.Method.POST, "/api/campaigns/claim");
        waitFor(() -> dialogTexts().contains("500 crowns are yours"), 10000);
        // OK reloads the clubs from the server.
        int loads = sentTo("/api/invite/campaigns").size();
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button2).performClick();
        waitForText(invite, "Invite 3 friends");
        assertEquals(loads + 1, sentTo("/api/invite/campaigns").size());

        // Without a connection the claim is not sent; a dialog says why.
        offers.setAdapter(new Recycler_Invite_Clubs_adapter(model.getClubDetails().getInviteClubs(), invite, fragment));
        layOutList(offers);
        goOffline();
        offers.getChildAt(0).findViewById(R.id.tv_invite_reward1_Claim).performClick();
        waitFor(() -> dialogTexts().contains("Internet connectivity error. Please try again."), 10000);
        assertEquals(1, sentTo("/api/campaigns/claim").size());
    }

    /** A club without rewards, bound into the row that showed another club's rewards, shows none of them. */
    @Test
    public void inviteClubWithoutRewardsShowsNoneOfTheRewardsItsRowHeldBefore() {
        signIn();
        InviteActivity invite = openInvite();
        waitForText(invite, "Invite 3 friends");
        InviteFragment fragment = (InviteFragment) invite.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        java.util.List<InviteClubsModel> clubs = new java.util.ArrayList<>();
        clubs.add(new Gson().fromJson("{id: 'ic8', name: 'Lunch club', description: 'Bring friends to lunch', dateText: 'Ends 30 Jun',"
                + " rewards: [{name: '200 crowns', image: ''}, {name: 'Movie voucher', image: ''}]}", InviteClubsModel.class));
        RecyclerView offers = invite.findViewById(R.id.recycler_offers);
        offers.setAdapter(new Recycler_Invite_Clubs_adapter(clubs, invite, fragment));
        layOutList(offers);
        assertTrue(textsOf(offers).containsAll(java.util.Arrays.asList("200 crowns", "Movie voucher")));

        // The list now holds, in that place, a club whose rewards are none.
        clubs.set(0, new Gson().fromJson("{id: 'ic9', name: 'Dinner club', description: 'Bring friends to dinner', dateText: 'Ends 30 Jun',"
                + " rewards: []}", InviteClubsModel.class));
        offers.getAdapter().notifyDataSetChanged();
        layOutList(offers);
        assertTrue(textsOf(offers).toString(), textsOf(offers).contains("Dinner club"));
        assertFalse(textsOf(offers).toString(), textsOf(offers).contains("200 crowns") || textsOf(offers).contains("Movie voucher"));
        assertFalse(shown(offers.getChildAt(0), R.id.iv_mo_prize1) || shown(offers.getChildAt(0), R.id.view_crown));
    }

    @Test
    public void redemptionSummaryOfARedemptionTheServerDoesNotKnowShowsTheErrorPage() {
        signIn();
        // The server answers responseCode 0: the error page of the summary.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle link = new Bundle();
        link.putString("action_content", "999");
        new SendIntentHelper().sendIntentTo(from, SendIntentHelper.KEY_REDEMPTION_DETAILS, link);
        Robolectric.buildActivity(RedemptionDetailsActivity.class, nextStarted(from)).setup();
        waitFor(() -> dialogTexts().contains("Redemption Summary") && sentTo("/api/redemptions/999").size() == 1, 10000);
    }

    @Test
    public void campaignFromALinkTakesItsIdFromTheSecondSegment() {
        signIn();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/campaign/5"));
        link.setClass(RuntimeEnvironment.getApplication(), RunningCampaignDetailsActivity.class);
        RunningCampaignDetailsActivity campaign = Robolectric.buildActivity(RunningCampaignDetailsActivity.class, link).setup().get();
        waitForText(campaign, "Monsoon check-ins");
        assertEquals(1, sentTo("/campaigns/5").size());
        assertTrue(visibleTexts(campaign).contains("1/3 Completed"));
        assertEquals(33, ((android.widget.ProgressBar) campaign.findViewById(R.id.runCamp_task_ProgressBar)).getProgress());
        // A task whose prize has no name and no picture shows no prize tag.
        assertEquals("", text(campaign.getWindow().getDecorView(), R.id.tv_rc_prizeTag));
        assertTrue(visibleTexts(campaign).containsAll(java.util.Arrays.asList("Check in at any outlet", "1 of 3 done", "Ends 30 Jun")));
    }
}
