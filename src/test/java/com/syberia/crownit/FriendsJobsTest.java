package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.helpers.SendIntentHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The friends jobs: the invite screen with the referral code, the friends' contributions and a
 * nudge, the list of friends on the app and a friend's profile. A friend is tagged on a bill in the check-in
 * (CheckinJobsTest).
 */
public class FriendsJobsTest extends AppTestBase {

    /** The invite screen from the drawer: with the prime tab in the home pager, the drawer shows the invite row. */
    private static InviteActivity openInvite() {
        signIn().setPrimeTab(1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.side_invite).getVisibility());
        home.findViewById(R.id.side_invite).performClick();
        return Robolectric.buildActivity(InviteActivity.class, nextStarted(home)).setup().get();
    }

    @Test
    public void inviteSharesTheCodeAndNudgesAFriend() {
        InviteActivity invite = openInvite();
        waitForText(invite, "ASHA501");
        assertTrue(visibleTexts(invite).contains("Your referrals (2)"));

        invite.findViewById(R.id.ll_other_share).performClick();
        Intent share = nextStarted(invite).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("ASHA501"));

        waitForText(invite, "Nudge Kabir Singh to check-in and earn Rewards");
        RecyclerView friends = invite.findViewById(R.id.rv_friends_list);
        friends.getChildAt(2).findViewById(R.id.rl_reff_nudge).performClick();
        Dialog nudge = ShadowDialog.getLatestDialog();
        ((EditText) nudge.findViewById(R.id.et_msg_user)).setText("Check in at Cafe Aroma this week!");
        nudge.findViewById(R.id.btn_send).performClick();
        // The stand-in notes the nudge's date, as the history lists show dates.
        waitForText(invite, "You Nudged Kabir Singh on " + new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date()));
    }

    /** Invite texts that the server sends for WhatsApp alone still give the share rows, with that text. */
    @Test
    public void inviteWithOnlyTheWhatsAppTextSharesIt() throws Exception {
        backend().set("replies/referralData/appInviteMessages",
                "[{\"appType\": \"whatsapp\", \"type\": \"text\", \"message\": \"Join me on the app and earn rewards: https://invite.example/ASHA501\"}]");
        InviteActivity invite = openInvite();
        waitForText(invite, "ASHA501");
        assertEquals(View.VISIBLE, invite.findViewById(R.id.ll_other_share).getVisibility());
        invite.findViewById(R.id.ll_other_share).performClick();
        Intent share = nextStarted(invite).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join me on the app and earn rewards: https://invite.example/ASHA501", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The invite page's share row asks the server whether to show the Facebook invite, and shows its text; Later goes home. */
    @Test
    public void inviteOpensTheFacebookInviteScreen() {
        InviteActivity invite = openInvite();
        waitForText(invite, "ASHA501");
        invite.findViewById(R.id.ll_sms_share).performClick();
        FacebookFriendInviteActivity fb = Robolectric.buildActivity(FacebookFriendInviteActivity.class, waitForStart(invite)).setup().get();
        assertTrue(visibleTexts(fb).toString(), visibleTexts(fb).contains("Invite friends to earn more"));
        fb.findViewById(R.id.tv_dp_invite_later_button).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(fb).getComponent().getClassName());
    }

    /** The invite page's referral policy link opens the policy page. */
    @Test
    public void inviteReferralPolicyLinkOpensThePolicyPage() {
        InviteActivity invite = openInvite();
        invite.findViewById(R.id.tv_referralPolicy).performClick();
        RefferalPolicyWebviewActivity policy = Robolectric.buildActivity(RefferalPolicyWebviewActivity.class, nextStarted(invite)).setup().get();
        assertEquals("https://www.rewards.example/referral-policy",
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) policy.findViewById(R.id.webview_help)).getLastLoadedUrl());
    }

    /** An invite club's friends row lists the friends who joined (users only). */
    @Test
    public void inviteClubListsTheFriendsWhoJoined() {
        InviteActivity invite = openInvite();
        RecyclerView clubs = invite.findViewById(R.id.recycler_offers);
        layOutList(clubs);
        // Its terms open in a dialog.
        clubs.getChildAt(0).findViewById(R.id.tv_tnc).performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Friends must be new users"));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_cross).performClick();
        clubs.getChildAt(0).findViewById(R.id.ll_friends).performClick();
        InviteFriendsListingActivity list = Robolectric.buildActivity(InviteFriendsListingActivity.class, nextStarted(invite)).setup().get();
        waitForText(list, "Friends who joined");
        waitForText(list, "Meera Iyer");
        List<String> shown = visibleTexts(list);
        assertTrue(shown.toString(), shown.contains("Rohan Mehta") && shown.contains("Joined 2 months ago") && shown.contains("900") && !shown.contains("Kabir Singh"));
    }

    @Test
    public void friendsOnTheAppAreListed() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SendIntentHelper.getInstance().sendIntentTo(home, SendIntentHelper.KEY_ALL_FRIENDS, new Bundle());
        Intent started = nextStarted(home);
        assertEquals(1, started.getIntExtra("tab", 0));
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, started).setup().get();
        waitForText(friends, "Rohan Mehta");
        waitForText(friends, "Meera Iyer");
        // The toolbar's search is there for all friends, not on the friends' picks.
        androidx.appcompat.widget.SearchView search = field(friends, "searchView");
        idleFor(100);
        assertTrue(search.isShown());
        ((androidx.viewpager.widget.ViewPager) friends.findViewById(R.id.pager_friends_activity)).setCurrentItem(0);
        assertFalse(search.isShown());
        ((androidx.viewpager.widget.ViewPager) friends.findViewById(R.id.pager_friends_activity)).setCurrentItem(1);

        // Meera's profile lists the outlets she visited (2101, 2102), each with her own review or none.
        RecyclerView list = friends.findViewById(R.id.rv_all_friends);
        list.getChildAt(1).findViewById(R.id.rl_container).performClick();
        waitFor(() -> dialogTexts().contains("Meera Iyer"), 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_view).performClick();
        record();
        FriendsProfileActivity profile = Robolectric.buildActivity(FriendsProfileActivity.class, nextStarted(friends)).setup().get();
        waitForText(profile, "Spice Route");
        ListView outlets = profile.findViewById(R.id.lv_friends_outlet_visited);
        assertEquals(3, outlets.getAdapter().getCount() - outlets.getFooterViewsCount());
        // Her review of Spice Route; at Cafe Aroma none (Rohan's "Was here 2 days ago" is not hers).
        List<String> shown = visibleTexts(profile);
        assertTrue(shown.contains("Cafe Aroma") && shown.contains("Was here last week") && !shown.contains("Was here 2 days ago"));

        // Her list fits the screen, so its (empty) second page is asked at once; once it is in, a tap still opens the outlet.
        waitFor(() -> sentTo("/api/outlets").size() == 2 && outlets.getFooterViewsCount() == 0, 10000);
        outlets.performItemClick(outlets.getChildAt(1), 1, 0);
        assertEquals(NewOutletDetailActivity.class.getName(), waitForStart(profile).getComponent().getClassName());
    }

    /** The toolbar's search keeps the friends whose name holds the typed text. */
    @Test
    public void searchingFriendsListsOnlyThoseWhoseNameMatches() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SendIntentHelper.getInstance().sendIntentTo(home, SendIntentHelper.KEY_ALL_FRIENDS, new Bundle());
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, nextStarted(home)).setup().get();
        waitForText(friends, "Rohan Mehta");
        waitForText(friends, "Meera Iyer");
        RecyclerView list = friends.findViewById(R.id.rv_all_friends);
        androidx.appcompat.widget.SearchView search = field(friends, "searchView");
        search.setQuery("iyer", false);
        idleFor(600);
        waitFor(() -> list.getAdapter().getItemCount() == 1, 10000);
        layOutList(list);
        assertTrue(textsOf(list).toString(), textsOf(list).contains("Meera Iyer") && !textsOf(list).contains("Rohan Mehta"));
    }

    /** A failed list of friends says so, and not that the user has none. */
    @Test
    public void friendsThatFailToLoadAreNotShownAsNone() throws Exception {
        signIn();
        backend().set("replies/allFriends", "null");
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, new Intent().putExtra("tab", 1)).setup().get();
        waitForText(friends, "We apologise something went wrong. Please try again.");
        assertFalse(visibleTexts(friends).contains("No friends yet"));
    }

    /** A next page of friends that fails to load is asked for again on the next scroll to the end. */
    @Test
    public void friendsPageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
        signIn();
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, new Intent().putExtra("tab", 1)).setup().get();
        waitForText(friends, "Meera Iyer");
        RecyclerView list = friends.findViewById(R.id.rv_all_friends);
        layOutShort(list, 60);
        backend().set("replies/allFriends", "null");
        record();
        list.scrollBy(0, 5000);
        waitForText(friends, "We apologise something went wrong. Please try again.");
        backend().reset();
        layOutShort(list, 60);
        list.scrollBy(0, -20);
        list.scrollBy(0, 5000);
        waitFor(() -> sent.stream().filter(r -> r[0].contains("/api/friends") && r[0].contains("pageNo=2")).count() == 2, 10000);
    }

    /** Friends' picks that are none say so on their tab (the list is hidden). */
    @Test
    public void friendsPicksThatAreNoneSayItOnTheirTab() throws Exception {
        signIn();
        backend().set("replies/outletList/outlets", "[]");
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, new Intent().putExtra("tab", 0)).setup().get();
        waitFor(() -> friends.findViewById(R.id.ll_main).getVisibility() == View.GONE, 10000);
        waitForText(friends, "No friends' picks yet");
    }

    /** A pull on the friends' picks asks for page 1 again, and its outlets replace the list. */
    @Test
    public void friendsPicksPullToRefreshReplacesTheList() throws Exception {
        signIn();
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, new Intent().putExtra("tab", 0)).setup().get();
        RecyclerView picks = friends.findViewById(R.id.rv_friends_pics);
        waitFor(() -> picks.getAdapter() != null, 10000);
        int shown = picks.getAdapter().getItemCount();
        backend().set("outlets/0/name", "\"Cafe Aroma Express\"");
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = friends.findViewById(R.id.swipe_refresh_layout);
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        record();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener pull =
                (androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe);
        whenAnswered(pull::onRefresh, com.android.volley.Request.Method.POST, "/api/outlets");
        waitFor(() -> !swipe.isRefreshing(), 10000);
        assertEquals("1", lastSentTo("/api/outlets").get("page_no"));
        assertEquals("friends_picks", lastSentTo("/api/outlets").get("list_type"));
        assertEquals(shown, picks.getAdapter().getItemCount());
        layOutList(picks);
        assertTrue(textsOf(picks).toString(), textsOf(picks).contains("Cafe Aroma Express") && !textsOf(picks).contains("Cafe Aroma"));
    }

    /** A pull on the friends' picks that fails leaves the next pull free to refresh the list. */
    @Test
    public void friendsPicksPullThatFailsLetsTheNextPullRefresh() throws Exception {
        signIn();
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, new Intent().putExtra("tab", 0)).setup().get();
        RecyclerView picks = friends.findViewById(R.id.rv_friends_pics);
        waitFor(() -> picks.getAdapter() != null, 10000);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = friends.findViewById(R.id.swipe_refresh_layout);
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener pull =
                (androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe);
        backend().set("replies/outletList", "null");
        whenAnswered(pull::onRefresh, com.android.volley.Request.Method.POST, "/api/outlets");
        waitForText(friends, "We apologise something went wrong. Please try again.");
        backend().reset();
        backend().set("outlets/0/name", "\"Cafe Aroma Express\"");
        whenAnswered(pull::onRefresh, com.android.volley.Request.Method.POST, "/api/outlets");
        waitFor(() -> !swipe.isRefreshing(), 10000);
        layOutList(picks);
        assertTrue(textsOf(picks).toString(), textsOf(picks).contains("Cafe Aroma Express"));
    }

    /** A guest's Sign up on the all-friends tab opens the registration. */
    @Test
    public void aGuestSignsUpFromTheAllFriendsTab() throws Exception {
        backend().set("session/userAccessType", "0");
        signIn().setUserAccountType(0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SendIntentHelper.getInstance().sendIntentTo(home, SendIntentHelper.KEY_ALL_FRIENDS, new Bundle());
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, nextStarted(home)).setup().get();
        View allFriends = null;
        for (androidx.fragment.app.Fragment fragment : friends.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.syberia.fragments.AllFriendsFragment) {
                allFriends = fragment.getView();
            }
        }
        assertEquals(View.GONE, allFriends.findViewById(R.id.rv_all_friends).getVisibility());
        allFriends.findViewById(R.id.tv_ckr_signup).performClick();
        Intent registration = nextStarted(friends);
        assertEquals(NewRegistartionDialogActivity.class.getName(), registration.getComponent().getClassName());
        assertEquals(5, registration.getIntExtra("From", 0));
    }

    /** A user whose invited friends are none sees the contributions page say so. */
    @Test
    public void friendsContributionWithoutReferralsSaysSo() throws Exception {
        backend().set("replies/friendsContribution/referrals", "[]");
        signIn();
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_REFERRALS, new Bundle());
        FriendsContributionActivity page = Robolectric.buildActivity(FriendsContributionActivity.class, nextStarted(home)).setup().get();
        waitForText(page, "Nudge friends to check in");
        assertTrue(visibleTexts(page).toString(), visibleTexts(page).contains("None of the friends you invited has joined yet"));
    }

    /** The contributions page lists each referred friend with the day they joined. */
    @Test
    public void friendsContributionListsTheReferredFriends() throws Exception {
        signIn();
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_REFERRALS, new Bundle());
        FriendsContributionActivity page = Robolectric.buildActivity(FriendsContributionActivity.class, nextStarted(home)).setup().get();
        waitForText(page, "Rohan Mehta");
        assertTrue(visibleTexts(page).toString(), visibleTexts(page).contains("Apr 05, 2025"));
    }

    /** With more than three referrals, the home invite tab's "See more" lists them all. */
    @Test
    public void inviteTabSeeMoreListsEveryReferral() throws Exception {
        com.google.gson.JsonArray friends = StartApp.seed().getAsJsonArray("friends");
        com.google.gson.JsonObject fourth = friends.get(2).getAsJsonObject().deepCopy();
        fourth.addProperty("id", 604);
        fourth.addProperty("name", "Tara Nair");
        fourth.addProperty("fbName", "Tara Nair");
        friends.add(fourth);
        backend().set("friends", friends.toString());
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).setCurrentItem(3);
        View page = null;
        for (androidx.fragment.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.syberia.fragments.InviteFragment) {
                page = fragment.getView();
            }
        }
        RecyclerView referralsOnPage = page.findViewById(R.id.rv_friends_list);
        // The tab loads its data a moment after it is shown.
        waitFor(() -> {
            idleFor(100);
            return referralsOnPage.getAdapter() != null;
        }, 10000);
        View seeMore = page.findViewById(R.id.tv_frnds_seeMore);
        assertTrue(seeMore.isShown());
        seeMore.performClick();
        InviteFriendsListingActivity list = Robolectric.buildActivity(InviteFriendsListingActivity.class, nextStarted(home)).setup().get();
        RecyclerView referrals = list.findViewById(R.id.rv_friends_invite);
        assertEquals(4, layOutList(referrals));
        assertTrue(textsOf(referrals).toString(), textsOf(referrals).contains("Tara Nair"));
        assertTrue(visibleTexts(list).contains("Your referrals"));
    }
}
