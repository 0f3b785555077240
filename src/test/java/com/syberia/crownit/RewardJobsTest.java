package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.helpers.SendIntentHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The reward jobs: the reward history with the user's earnings and lifetime totals, a check-in's
 * pass and the level it leads to, and the gems of the month with a reward claimed.
 */
public class RewardJobsTest extends AppTestBase {

    @Test
    public void rewardHistoryShowsEarningsAndLeadsToTheLevel() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SendIntentHelper.getInstance().sendIntentTo(home, SendIntentHelper.KEY_REWARDS, new Bundle());
        RewardHistoryActivity history = Robolectric.buildActivity(RewardHistoryActivity.class, nextStarted(home)).setup().get();
        waitForText(history, "Check-in at Spice Route");
        assertTrue(visibleTexts(history).contains("Movie voucher"));
        assertEquals("4820", ((TextView) history.findViewById(R.id.tv_life_time_crown)).getText().toString());
        assertTrue(visibleTexts(history).containsAll(java.util.Arrays.asList("Lifetime crowns", "Lifetime tickets", "Prizes won worth")));
        // The photo's ring takes the level's colour once the user's progress is answered.
        GradientDrawable ring = (GradientDrawable) history.findViewById(R.id.iv_user_pic).getBackground();
        waitFor(() -> ring.getColor().getDefaultColor() == 0xFF3F51B5, 10000);
        // The progress bar beneath it shows its tenths.
        assertTrue(history.findViewById(R.id.ll_levelUp_userProgress).getHeight() > 0);
        // The check-in opens its pass.
        RecyclerView rows = history.findViewById(R.id.rv_rewards_list);
        layOutList(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_layout).performClick();
        assertTrue(waitForStart(history).getStringExtra("CrownpassDetails").contains("\"id\":7001"));

        history.findViewById(R.id.ll_levelup).performClick();
        LevelUpActivity level = Robolectric.buildActivity(LevelUpActivity.class, nextStarted(history)).setup().get();
        // The tasks done weigh 60: the user is a Pro.
        waitFor(() -> "Pro".equals(((TextView) level.findViewById(R.id.tv_levelUp_progressSteps)).getText().toString()), 10000);
        // with the levels' colour bands up to it
        assertTrue(level.findViewById(R.id.ll_level4).getHeight() > 0);
        assertTrue(visibleTexts(level).contains("Invite a friend"));
        // A task done leads nowhere; the one to do opens its screen (the invite page of home) and closes the level.
        RecyclerView tasks = level.findViewById(R.id.recycler_task);
        layOutList(tasks);
        tasks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ita_main_layout).performClick();
        assertTrue(nextStarted(level) == null);
        tasks.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ita_main_layout).performClick();
        android.content.Intent invite = nextStarted(level);
        assertEquals(HomeActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(3, invite.getIntExtra("item", 0));
        assertTrue(level.isFinishing());
    }

    @Test
    public void gemRewardClaimedFromTheMonthsGems() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SendIntentHelper.getInstance().sendIntentTo(home, SendIntentHelper.KEY_GEM_DETAIL, new Bundle());
        GemsDetailsActivity gems = Robolectric.buildActivity(GemsDetailsActivity.class, nextStarted(home)).setup().get();
        // The screen opens on this month, the one the stand-in holds gems of.
        waitForText(gems, new SimpleDateFormat("MMMM yyyy", Locale.US).format(new Date()));
        assertTrue(visibleTexts(gems).contains("Check-ins"));

        RecyclerView rewards = gems.findViewById(R.id.recycler_rewards);
        rewards.getChildAt(0).performClick();
        Dialog claim = ShadowDialog.getLatestDialog();
        assertEquals("Claim 100 crowns?", ((TextView) claim.findViewById(R.id.tv_cgr_title)).getText().toString());
        claim.findViewById(R.id.tv_cgr_btn_claim).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != claim && ShadowDialog.getLatestDialog().findViewById(R.id.tv_cd_congrats_title) != null, 10000);
        assertEquals("100 crowns added",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_cd_congrats_msg)).getText().toString());
        // The month shown again has the reward claimed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cd_claim_btn).performClick();
        waitForText(gems, "CLAIMED");
    }

    /** More coupons than the redeem page leads with: its View more lists every coupon and goes. */
    @Test
    public void redeemViewMoreListsEveryCouponAndGoes() throws Exception {
        backend().set("redeemOptions/0/type", "\"coupon\"");
        backend().set("redeemOptions/2/type", "\"coupon\"");
        RedeemActivitynew redeem = RedeemJobsTest.openRedeemFromDrawer();
        View more = redeem.findViewById(R.id.rl_viewMoreRdm);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(3, ((RecyclerView) redeem.findViewById(R.id.rv_redeem_list)).getAdapter().getItemCount());
    }
    /** A redeem option that names an affiliate shop shows its card, whose shop-now opens the shop's page. */
    @Test
    public void redeemOptionsAffiliateCardOpensTheShop() throws Exception {
        backend().set("redeemOptions/1/showVoucherOutlet", "1");
        backend().set("redeemOptions/1/voucherOutletDetails", "{\"type\": \"Affiliate\", \"message\": \"Use it at ShopKart too\","
                + " \"buttonText\": \"SHOP NOW\", \"outletDetails\": \"@outlets/3\"}");
        RedeemActivitynew redeem = RedeemJobsTest.openRedeemFromDrawer();
        RedeemDetailsActivity movie = RedeemJobsTest.openOption(redeem, "Movie voucher");
        waitForText(movie, "Use it at ShopKart too");
        movie.findViewById(R.id.tv_shop_now).performClick();
        NewOutletDetailActivity shop = CheckinJobsTest.open(movie, NewOutletDetailActivity.class);
        CheckinJobsTest.untilShown(shop, "Shop now");
        assertTrue(visibleTexts(shop).toString(), visibleTexts(shop).contains("ShopKart"));
    }

    /** Talktime for crowns: Browse plans asks for the operator and circle, then lists their plans; the plan picked fills the amount. */
    @Test
    public void talktimePlanPickedFromItsPlansFillsTheAmount() throws Exception {
        // A new process has no recharge screen open, which would take the plan first.
        java.lang.reflect.Field open = RechargeActivity.class.getDeclaredField("rechargeActivity");
        open.setAccessible(true);
        open.set(null, null);
        RedeemActivitynew redeem = RedeemJobsTest.openRedeemFromDrawer();
        redeem.findViewById(R.id.tab_rf_Talktime).performClick();
        waitForText(redeem, "Talktime 50");
        ((RecyclerView) redeem.findViewById(R.id.rv_redeem_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        RedeemTalktimeActivity talktime = Robolectric.buildActivity(RedeemTalktimeActivity.class, nextStarted(redeem)).setup().get();
        android.widget.Spinner operator = talktime.findViewById(R.id.spinner_operator);
        android.widget.Spinner circle = talktime.findViewById(R.id.spinner_region);
        waitFor(() -> operator.getCount() > 1 && circle.getCount() > 1, 10000);
        talktime.findViewById(R.id.btn_browse_plans).performClick();
        assertEquals(null, nextStarted(talktime));
        waitForText(talktime, "Please select operator and circle");
        operator.setSelection(1);
        circle.setSelection(1);
        talktime.findViewById(R.id.btn_browse_plans).performClick();
        android.content.Intent plansIntent = nextStarted(talktime);
        assertEquals("Airtel , Delhi NCR", plansIntent.getStringExtra("secondTitle"));
        RechargePlansActivity plans = Robolectric.buildActivity(RechargePlansActivity.class, plansIntent).setup().get();
        waitForText(plans, "Talktime of 39.37");
        android.widget.ListView list = plans.findViewById(R.id.rv_plans);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(plans.isFinishing());
        assertEquals("50", ((TextView) talktime.findViewById(R.id.et_talktime_amount)).getText().toString());
    }

    /** A guest's reward history shows no earnings card, only the way to sign up, which opens registration. */
    @Test
    public void guestsRewardHistoryLeadsToSigningUp() throws Exception {
        backend().set("session/userAccessType", "0");
        signIn().setUserAccountType(0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SendIntentHelper.getInstance().sendIntentTo(home, SendIntentHelper.KEY_REWARDS, new Bundle());
        RewardHistoryActivity history = Robolectric.buildActivity(RewardHistoryActivity.class, nextStarted(home)).setup().get();
        assertEquals(View.GONE, history.findViewById(R.id.rl_usercard).getVisibility());
        assertTrue(history.findViewById(R.id.tv_ckr_signup).isShown());
        history.findViewById(R.id.tv_ckr_signup).performClick();
        android.content.Intent signUp = nextStarted(history);
        assertEquals(NewRegistartionDialogActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals(1, signUp.getIntExtra("From", 0));
    }

    /** A next page of My Rewards' All tab that fails to load does not stop the next scroll to the end from asking for more. */
    @Test
    public void allTabPageThatFailsLetsTheNextScrollAskForMore() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
        waitForText(home, "Scratch Now");
        RecyclerView list = home.findViewById(R.id.rv_all_data);
        waitFor(() -> list.getAdapter() != null, 10000);
        layOutShort(list, 60);
        // The server can't be reached for the next page.
        String backend = System.getProperty("crownit.backend");
        System.setProperty("crownit.backend", "http://127.0.0.1:1");
        try {
            whenAnswered(() -> list.scrollBy(0, 5000), com.android.volley.Request.Method.GET, "type=all&pageNo=2");
        } finally {
            System.setProperty("crownit.backend", backend);
        }
        layOutShort(list, 60);
        record();
        list.scrollBy(0, -20);
        list.scrollBy(0, 5000);
        waitFor(() -> sent.stream().anyMatch(r -> r[0].contains("/api/user/journey?type=all&pageNo=") && !r[0].endsWith("pageNo=1")), 10000);
    }

    /** My Rewards' Vouchers tab with no voucher shows the answer's no-data panel, whose button follows its link. */
    @Test
    public void vouchersTabWithoutVouchersLeadsOnByItsNoDataButton() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
        waitForText(home, "Scratch Now");
        ((com.google.android.material.tabs.TabLayout) home.findViewById(R.id.mra_tabs_prime)).getTabAt(2).select();
        waitFor(() -> {
            View tab = tabView(home.getSupportFragmentManager());
            return tab != null && textsOf(tab).contains("Nothing here yet");
        }, 10000);
        tabView(home.getSupportFragmentManager()).findViewById(R.id.btn_nogemsdata).performClick();
        android.content.Intent next = nextStarted(home);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("item", 0));
    }

    /** The view of My Rewards' Vouchers tab, wherever the home pager holds it. */
    private static View tabView(androidx.fragment.app.FragmentManager manager) {
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
            if (fragment instanceof com.syberia.fragments.MRaA_Vouchers_Tab) {
                return fragment.getView();
            }
            View inner = fragment.isAdded() ? tabView(fragment.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The user card on home's explore page shows the user's crowns and opens their level. */
    @Test
    public void homeUserCardOpensTheLevel() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The card's page may be laid out after home is set up: it is looked up until it shows.
        View[] card = new View[1];
        waitFor(() -> (card[0] = home.findViewById(R.id.rl_user_card)) != null && card[0].isShown(), 10000);
        assertTrue(textsOf(card[0]).contains("1250 Crowns"));
        card[0].performClick();
        assertEquals(LevelUpActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /** The redeem page's Redemption history, once the user's balance is in, opens the redemptions tab of the history. */
    @Test
    public void redeemPagesHistoryRowOpensTheRedemptions() {
        RedeemActivitynew redeem = RedeemJobsTest.openRedeemFromDrawer();
        // The balance may be shown before the user's answer; the row opens the history once that answer has set its listener.
        waitFor(() -> {
            redeem.findViewById(R.id.rf_ll_history).performClick();
            return org.robolectric.Shadows.shadowOf(redeem).peekNextStartedActivity() != null;
        }, 10000);
        android.content.Intent history = nextStarted(redeem);
        assertEquals(HotelBookingHistory.class.getName(), history.getComponent().getClassName());
        assertEquals(1, history.getIntExtra("tab", 0));
    }
}
