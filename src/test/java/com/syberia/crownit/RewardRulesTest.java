package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.syberia.adapters.RewardsListAdapter;
import com.syberia.models.TableEarnings;
import com.syberia.models.TableTask;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Rules of the reward screens (stubs/backend/seed.json: two earnings, the check-in 7001, the gems of this month, the
 * perk options 91 and 92): how an earnings row shows its crowns, tickets and prize and which screen its type opens
 * (a check-in's pass, a booking's summary with its status, a weekly rush's winners, an unknown pass refused), the
 * reward history's paging and its missing connection, the level named by the total weight, the gem months stepped
 * over the year with a month of no record undone and the rewards that act by their button status, the perk
 * options found from an extra or a link with a guest asked to log in, and a coupon's code allocated on request.
 */
public class RewardRulesTest extends AppTestBase {

    /** The URL of every request the app's queue finished, in order. */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final RequestQueue.RequestFinishedListener<Object> recorder = request -> requests.add(request.getUrl());

    /** The level data the app keeps in StaticData, put back after each test (other screens read it). */
    private List<TableTask> keptTasks;
    private int keptWeight;

    @Before
    public void listenToRequests() {
        CrownitApplication.getInstance().getRequestQueue().addRequestFinishedListener(recorder);
        // What the app puts on its queue is recorded as it is added, so "none sent" holds at once.
        record();
        keptTasks = StaticData.taskProgress;
        keptWeight = StaticData.totalweight;
    }

    @After
    public void stopListening() {
        CrownitApplication.getInstance().getRequestQueue().removeRequestFinishedListener(recorder);
        StaticData.taskProgress = keptTasks;
        StaticData.totalweight = keptWeight;
    }

    /** The finished requests whose URL holds the text. */
    private List<String> requestsWith(String text) {
        return with(requests, text);
    }

    /** The queued requests whose URL holds the text. */
    private List<String> queuedWith(String text) {
        List<String> urls = new ArrayList<>();
        synchronized (sent) {
            for (String[] request : sent) {
                urls.add(request[0]);
            }
        }
        return with(urls, text);
    }

    private static List<String> with(List<String> urls, String text) {
        List<String> found = new ArrayList<>();
        synchronized (urls) {
            for (String url : urls) {
                if (url.contains(text)) {
                    found.add(url);
                }
            }
        }
        return found;
    }

    /** The row of the list at that position (the list laid out first). */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Earnings rows: crowns show only for a win other than blank or "0", tickets join them as " + 2x" or stand
     * alone as "3x", a prize with a banner shows its count or "1x ", the date text splits into day and month, and
     * only check-in, booking and weekly rush rows offer details and open something when tapped.
     */
    @Test
    public void earningRowsShowWhatTheyWonAndOpenTheScreenOfTheirType() {
        signIn();
        RewardHistoryActivity history = Robolectric.buildActivity(RewardHistoryActivity.class).setup().get();
        waitForText(history, "Check-in at Spice Route");
        String banner = backend().baseUrl() + "/img/prize-movie.png";
        List<TableEarnings> rows = new Gson().fromJson("["
                + "{'id':'7001','title':'Check-in','dateText':'12-Mar','type':'checkin','userWin':'50','lotteryCount':'2'},"
                + "{'id':'301','title':'Hotel','dateText':'02-Apr','type':'booking','status':'4','statusText':'Cancelled',"
                + "'userWin':'0','lotteryCount':'3'},"
                + "{'id':'1201','title':'Rush','type':'weekly_rush','userWin':' ','lotteryCount':'0',"
                + "'prizeDetails':{'bannerImage':'" + banner + "'}},"
                + "{'id':'88','title':'Friend joined','type':'referral','userWin':'20',"
                + "'prizeDetails':{'bannerImage':'" + banner + "','prizeCount':'3'}},"
                + "{'id':'9999','title':'Lost pass','type':'checkin','userWin':'10'}]",
                new TypeToken<List<TableEarnings>>() { }.getType());
        RecyclerView list = history.findViewById(R.id.rv_rewards_list);
        list.setAdapter(new RewardsListAdapter(history, rows));
        layOutList(list);

        View checkin = row(list, 0);
        assertEquals("12", text(checkin, R.id.tv_day));
        assertEquals("Mar", text(checkin, R.id.tv_month));
        assertEquals("50", text(checkin, R.id.tv_earn_crowns));
        assertEquals(" + 2x", text(checkin, R.id.tv_earn_tickets));
        assertTrue(shown(checkin, R.id.tv_details));
        assertFalse(shown(checkin, R.id.tv_prize_count));

        View booking = row(list, 1);
        assertFalse(shown(booking, R.id.tv_earn_crowns));
        assertEquals("3x", text(booking, R.id.tv_earn_tickets));
        assertTrue(shown(booking, R.id.tv_details));

        View rush = row(list, 2);
        assertFalse(shown(rush, R.id.tv_earn_crowns));
        assertFalse(shown(rush, R.id.tv_earn_tickets));
        // A prize without a count is one prize.
        assertEquals("1x ", text(rush, R.id.tv_prize_count));
        assertTrue(shown(rush, R.id.tv_details));

        View referral = row(list, 3);
        assertEquals("3x ", text(referral, R.id.tv_prize_count));
        assertFalse(shown(referral, R.id.tv_details));

        // A check-in opens its pass with the server's data of it.
        checkin.findViewById(R.id.root_layout).performClick();
        Intent pass = waitForStart(history);
        assertEquals(CrownPassActivity.class.getName(), pass.getComponent().getClassName());
        assertTrue(pass.getStringExtra("CrownpassDetails").contains("\"id\":7001"));

        // A booking opens its summary, whose status box reads the status as a number.
        booking.findViewById(R.id.root_layout).performClick();
        Intent summary = nextStarted(history);
        assertEquals(PurchaseSummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals(301, summary.getIntExtra("bookingId", 0));
        assertEquals(4, summary.getIntExtra("status", 0));
        assertEquals("Cancelled", summary.getStringExtra("statusText"));

        rush.findViewById(R.id.root_layout).performClick();
        Intent winners = nextStarted(history);
        assertEquals(LotteryHistoryActivity.class.getName(), winners.getComponent().getClassName());
        assertEquals("1201", winners.getStringExtra("lotteryId"));

        referral.findViewById(R.id.root_layout).performClick();
        assertNull(nextStarted(history));

        // A pass the server doesn't know is refused with a message and opens nothing.
        ShadowToast.reset();
        row(list, 4).findViewById(R.id.root_layout).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("We apologise something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(history));
    }

    /**
     * The reward history asks for the next page when its scroll view reaches the bottom; an empty page keeps the
     * rows and stops further asking. Without a connection it asks nothing and says so.
     */
    @Test
    public void rewardHistoryPagesAtTheBottomUntilAPageComesBackEmpty() {
        signIn();
        RewardHistoryActivity history = Robolectric.buildActivity(RewardHistoryActivity.class).setup().get();
        waitForText(history, "Check-in at Spice Route");
        assertEquals(1, requestsWith("page_no=1").size());
        RecyclerView list = history.findViewById(R.id.rv_rewards_list);

        scrollToBottom(history);
        // the next page's label shows while it loads
        assertEquals("Loading...", ((TextView) history.findViewById(R.id.tv_loading)).getText().toString());
        assertTrue(history.findViewById(R.id.tv_loading).getVisibility() == View.VISIBLE);
        waitFor(() -> requestsWith("page_no=2").size() == 1, 10000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(shown(history.getWindow().getDecorView(), R.id.tv_loading));

        // The empty page ended the list: reaching the bottom again asks for nothing.
        history.<NestedScrollView>findViewById(R.id.nestedscroll).scrollTo(0, 0);
        scrollToBottom(history);
        assertTrue(queuedWith("page_no=3").isEmpty());
        assertEquals(2, queuedWith("/api/earnings").size());

        // Offline, the screen asks for no page and shows the missing connection.
        ConnectivityManager connectivity =
                (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RewardHistoryActivity offline = Robolectric.buildActivity(RewardHistoryActivity.class).setup().get();
        waitForText(offline, "We couldn't find an active internet connection. Please try again.");
        assertEquals(2, queuedWith("/api/earnings").size());
        assertFalse(visibleTexts(offline).contains("Check-in at Spice Route"));
    }

    /** Lays the scroll view out shorter than its content and scrolls it to the very bottom, as a finger does. */
    private static void scrollToBottom(RewardHistoryActivity history) {
        NestedScrollView scroll = history.findViewById(R.id.nestedscroll);
        int width = history.getResources().getDisplayMetrics().widthPixels;
        scroll.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, width, 200);
        int bottom = scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight();
        assertTrue("content taller than the view", bottom > 0);
        scroll.scrollTo(0, bottom);
    }

    /**
     * The level screen, from the progress the app already holds (no request), names the level by the total
     * weight: below 20 Beginner, from 20 Rookie, 40 Expert, 60 Pro, 80 Champ, exactly 100 Crowner with its crown;
     * above 100 the step count stays.
     */
    @Test
    public void levelIsNamedByTheTotalWeight() {
        signIn();
        StaticData.taskProgress = new Gson().fromJson("[{'taskName':'Invite a friend','weight':'40','status':0,"
                + "'action':'screen','actionContent':'INVITE','solidColor':'#3F51B5','fadedColor':'#C5CAE9'}]",
                new TypeToken<List<TableTask>>() { }.getType());
        StaticData.solidColor = "3F51B5";
        StaticData.fadedColor = "C5CAE9";
        StaticData.taskCompleted = 3;
        StaticData.totalTask = 5;
        StaticData.totalProgress = 60;
        int[] weights = {0, 19, 20, 39, 40, 60, 79, 80, 99, 100, 120};
        String[] names = {"Beginner", "Beginner", "Rookie", "Rookie", "Expert", "Pro", "Pro", "Champ", "Champ", "Crowner",
                "STEP 3/5"};
        for (int i = 0; i < weights.length; i++) {
            StaticData.totalweight = weights[i];
            LevelUpActivity level = Robolectric.buildActivity(LevelUpActivity.class).setup().get();
            View screen = level.getWindow().getDecorView();
            assertEquals("weight " + weights[i], names[i], text(screen, R.id.tv_levelUp_progressSteps));
            // The crown comes with Crowner alone.
            assertEquals(weights[i] == 100, shown(screen, R.id.iv_crown));
            assertTrue(((android.widget.ImageView) screen.findViewById(R.id.iv_crown)).getDrawable() != null);
        }
        // The level came from what the app held: the screen asked the server nothing.
        assertTrue(sent.isEmpty());
    }

    /**
     * Gem months: the left arrow steps back a month at a time and from January to December of the year before, each
     * month shown as asked; a month with no record undoes the step (December back to January of the next year) and
     * greys the left arrow.
     * A reward of button status 2 follows its link, one of another status ignores the tap, and a claim popup
     * without cancel text has no cancel button.
     */
    @Test
    public void gemMonthsStepOverTheYearAndRewardsActByTheirButtonStatus() throws Exception {
        signIn();
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH) + 1;
        int year = now.get(Calendar.YEAR);
        GemsDetailsActivity gems = Robolectric.buildActivity(GemsDetailsActivity.class).setup().get();
        waitForText(gems, new SimpleDateFormat("MMMM yyyy", Locale.US).format(now.getTime()));
        // The screen opens on this month.
        assertTrue(lastGemsRequest().endsWith("month=" + month + "&year=" + year));

        View left = gems.findViewById(R.id.iv_gem_leftarrow);
        for (int i = 1; i <= month; i++) {
            int asked = requestsWith("/api/gems").size();
            left.performClick();
            waitFor(() -> requestsWith("/api/gems").size() == asked + 1, 10000);
        }
        assertTrue(lastGemsRequest().endsWith("month=12&year=" + (year - 1)));
        waitForText(gems, "December " + (year - 1));

        // The server has no record of that month: the screen goes back to January and the left arrow is off.
        gems.setDataInViews("{\"responseCode\":1,\"errorMessage\":\"\",\"recordFound\":0}");
        int asked = queuedWith("/api/gems").size();
        left.performClick();
        assertEquals(asked, queuedWith("/api/gems").size());
        gems.findViewById(R.id.iv_gem_rightarrow).performClick();
        waitFor(() -> requestsWith("/api/gems").size() == asked + 1, 10000);
        assertTrue(lastGemsRequest().endsWith("month=2&year=" + year));
        waitForText(gems, "February " + year);

        // Rewards of each button status, in the server's shape.
        JsonObject answer = JsonParser.parseString(call("GET", "/api/gems?month=" + month + "&year=" + year, null)).getAsJsonObject();
        JsonArray rewards = answer.getAsJsonObject("gemDetails").getAsJsonObject("rewardCard").getAsJsonArray("rewards");
        JsonObject follow = rewards.get(0).getAsJsonObject().deepCopy();
        follow.addProperty("btnStatus", 2);
        JsonObject link = new JsonObject();
        link.addProperty("actionType", "screen");
        link.addProperty("actionContent", "REWARDS");
        follow.add("deepLink", link);
        JsonObject done = rewards.get(0).getAsJsonObject().deepCopy();
        done.addProperty("btnStatus", 0);
        JsonObject claim = rewards.get(0).getAsJsonObject().deepCopy();
        claim.getAsJsonObject("claimPopup").addProperty("cancelBtnText", "");
        rewards.set(0, follow);
        rewards.add(done);
        rewards.add(claim);
        gems.setDataInViews(answer.toString());
        RecyclerView list = gems.findViewById(R.id.recycler_rewards);
        layOutList(list);

        row(list, 0).performClick();
        Intent followed = waitForStart(gems);
        assertEquals(RewardHistoryActivity.class.getName(), followed.getComponent().getClassName());

        android.app.Dialog before = ShadowDialog.getLatestDialog();
        row(list, 1).performClick();
        idleFor(100);
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertNull(nextStarted(gems));

        row(list, 2).performClick();
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup != before && popup.isShowing());
        assertEquals(View.GONE, popup.findViewById(R.id.tv_cgr_btn_cancle).getVisibility());
        assertEquals("CLAIM", ((TextView) popup.findViewById(R.id.tv_cgr_btn_claim)).getText().toString());
    }

    private String lastGemsRequest() {
        List<String> asked = requestsWith("/api/gems");
        return asked.get(asked.size() - 1);
    }

    /**
     * Perk options need the user's perk id, from the extra or as the second part of a link's path; without one
     * nothing is asked. A guest (account type 2) sees the log-in header instead of the time to choose; an option's
     * button opens the log-in for this perk and its card offers the log-in instead of the button that takes it.
     */
    @Test
    public void perkOptionsNeedAPerkIdAndAGuestIsAskedToLogIn() {
        SessionManager session = signIn();
        Robolectric.buildActivity(ChoosePerkFormListActivity.class).setup();
        assertEquals("No Option Available", ShadowToast.getTextOfLatestToast());
        assertTrue(queuedWith("/api/perks").isEmpty());

        // A guest: Facebook not skipped (a skip makes type 2 read as 1).
        session.setIsFbSkip("0");
        session.setUserAccountType(2);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/perks/77"));
        link.setClass(RuntimeEnvironment.getApplication(), ChoosePerkFormListActivity.class);
        ChoosePerkFormListActivity perks = Robolectric.buildActivity(ChoosePerkFormListActivity.class, link).setup().get();
        waitForText(perks, "Free dessert");
        assertEquals(1, requestsWith("/api/perks/77/options").size());
        assertTrue(shown(perks.getWindow().getDecorView(), R.id.ll_fb_login_header));
        assertFalse(shown(perks.getWindow().getDecorView(), R.id.ll_choose_within));

        RecyclerView options = perks.findViewById(R.id.rv_optionList);
        layOutList(options);
        // Its button opens the log-in, which comes back to this perk.
        row(options, 0).findViewById(R.id.tv_btn_getThis).performClick();
        Intent login = nextStarted(perks);
        assertEquals(NewRegistartionDialogActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(4, login.getIntExtra("From", 0));
        assertEquals("77", login.getStringExtra("data"));
        // Its card offers the log-in in place of the button that takes the option.
        row(options, 0).findViewById(R.id.iv_info_icon).performClick();
        idleFor(100);
        DialogFragment info = (DialogFragment) perks.getFragmentManager().findFragmentByTag("PerkInfoDialog");
        View card = info.getView();
        assertEquals("Free dessert", text(card, R.id.tv_Title));
        assertFalse(shown(card, R.id.tv_checkinButton));
        assertTrue(shown(card, R.id.tv_login_msg));
    }

    /**
     * A coupon's hidden code: before it is asked for, the coupon offers only the button that asks (no used toggle,
     * no sharing); the server's allocated code then shows with the toggle and, as the coupon may be shared, the
     * share button. Its validity is shown either way.
     */
    @Test
    public void hiddenCodeIsAllocatedOnRequestAndThenOffersTheToggleAndSharing() {
        signIn();
        MyvoucherAndCoupons_Activity mine = Robolectric.buildActivity(MyvoucherAndCoupons_Activity.class).setup().get();
        waitForText(mine, "FitZone day pass");
        mine.findViewById(R.id.mvac_coupons).performClick();
        waitForText(mine, "Cafe Aroma coupons");
        RecyclerView groups = mine.findViewById(R.id.rv_coupon_voucher_list);
        layOutList(groups);
        row(groups, 0).performClick();
        MyVoucherandCoupon_Detail_Activity cafe =
                Robolectric.buildActivity(MyVoucherandCoupon_Detail_Activity.class, nextStarted(mine)).setup().get();
        waitForText(cafe, "30 Sep 2030");
        RecyclerView coupons = cafe.findViewById(R.id.rv_used__list);
        layOutList(coupons);
        View coupon = row(coupons, 0);
        assertTrue(textsOf(coupon).contains("30 Sep 2030"));
        assertTrue(shown(coupon, R.id.tv_show_voucher_code));
        assertFalse(shown(coupon, R.id.ll_voucher_code_visible));
        assertFalse(shown(coupon, R.id.ll_mark));
        assertFalse(shown(coupon, R.id.ll_share));

        coupon.findViewById(R.id.tv_show_voucher_code).performClick();
        waitFor(() -> requestsWith("/api/voucher/allocate/12").size() == 1, 10000);
        layOutList(coupons);
        View revealed = row(coupons, 0);
        assertFalse(shown(revealed, R.id.tv_show_voucher_code));
        assertTrue(shown(revealed, R.id.ll_voucher_code_visible));
        assertEquals("AROMA100", text(revealed, R.id.tv_code));
        assertTrue(shown(revealed, R.id.ll_mark));
        assertTrue(shown(revealed, R.id.ll_share));
        assertTrue(textsOf(revealed).contains("30 Sep 2030"));
    }
}
