package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syberia.fragments.SpinDialogFragmentNonPay;
import com.syberia.fragments.SpinDialogFragmentPay;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.utils.StaticData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.function.Consumer;

/**
 * Rules of the outlet's spin wheel (the spin-deal page of an outlet) and of the pending scratch cards: a paid next
 * spin needs its charge in crowns, is charged once made, and stops when the server allows no further spin; a failed
 * spin (server code 0, a won value that is not on the wheel) stops the wheel with its message and locks nothing; a
 * rollback shows the server's message and turns the wheel back to the rollback value; the scratch card list shows the
 * server's cards, opens only those with a link, and shows its empty state for no cards or no answer.
 *
 * The stand-in answers every spin with replies.spin of its seed (a free spin that won 12%) and keeps that win on the
 * outlet; where a rule needs another answer, the test edits the stand-in's answer before the screen's own spin callback
 * reads it (the outlet keeps the win as the stand-in sent it).
 */
@Config(qualifiers = "w360dp-h1600dp")
public class SpinRulesTest extends AppTestBase {

    /** Edits of the spin answers still to come, one per answer, in order; an answer without an edit stays as sent. */
    private final Deque<Consumer<JsonObject>> edits = new ArrayDeque<>();
    /** How many spin answers the screen's callback has been handed. */
    private int answers;

    @Test
    public void paidSpinNeedsItsChargeInCrownsIsChargedOnceMadeAndStopsWhenNoneIsAllowed() throws Exception {
        SpinDialogFragmentNonPay wheel = spinPageOfCafeAroma();
        // The crowns the spin page offers stand beside its crown (hidden once a free spin is taken).
        assertTrue(((android.widget.ImageView) wheel.getView().findViewById(R.id.img_crn)).getDrawable() != null);
        StaticData.userCrownBalance = 500;
        // The first, free spin answers that the next one is paid (type 2) and costs 50 crowns.
        edits.add(reply -> {
            JsonObject details = reply.getAsJsonObject("spinDetails");
            details.addProperty("nextspinType", 2);
            details.addProperty("nextSpinCharge", 50);
            details.addProperty("nextSpinAllowed", 1);
        });
        spinAndWaitForStop(wheel, 1);
        CheckinJobsTest.untilShown(wheel.getActivity(), "(You won 12% back in crowns)");
        // The free spin took nothing.
        assertEquals(500, StaticData.userCrownBalance);

        // 40 crowns don't pay a 50-crown spin: nothing is sent and the button stays usable.
        StaticData.userCrownBalance = 40;
        rotateButton(wheel).performClick();
        assertEquals("Insufficient Crown Balance!", ShadowToast.getTextOfLatestToast());
        assertTrue(rotateButton(wheel).isEnabled());
        idleFor(2000);
        assertEquals(1, answers);
        assertEquals(40, StaticData.userCrownBalance);

        // With 120 crowns it spins; the answer says the next one is paid again (80 crowns) but that no further spin
        // is allowed. The 50 crowns of the spin made are taken.
        StaticData.userCrownBalance = 120;
        edits.add(reply -> {
            JsonObject details = reply.getAsJsonObject("spinDetails");
            details.addProperty("nextspinType", 2);
            details.addProperty("nextSpinCharge", 80);
            details.addProperty("nextSpinAllowed", 0);
        });
        spinAndWaitForStop(wheel, 2);
        assertEquals(70, StaticData.userCrownBalance);

        ShadowToast.reset();
        rotateButton(wheel).performClick();
        assertEquals("No further spins allowed on this outlet", ShadowToast.getTextOfLatestToast());
        idleFor(2000);
        assertEquals(2, answers);
        assertEquals(70, StaticData.userCrownBalance);
    }

    @Test
    public void outletOpenedAgainAfterItsLastAllowedSpinRefusesAnotherSpin() throws Exception {
        // The stand-in's spin answers that no further spin is allowed here, and the outlet keeps that answer.
        SpinDialogFragmentNonPay wheel = spinPageOfCafeAroma();
        spinAndWaitForStop(wheel, 1);
        CheckinJobsTest.untilShown(wheel.getActivity(), "(You won 12% back in crowns)");

        // Opened again, the spin page refuses a spin as it does right after the spin, and sends none.
        record();
        NewOutletDetailActivity again = CheckinJobsTest.openOutlet("2101", "Cafe Aroma");
        again.findViewById(R.id.nod_card_spindeal).performClick();
        CheckinJobsTest.untilShown(again, "(You won 12% back in crowns)");
        ShadowToast.reset();
        again.findViewById(R.id.ll_aod_rotate_wheel).performClick();
        idleFor(2000);
        assertEquals("No further spins allowed on this outlet", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sentTo("/outlets/2101/spins").size());
    }

    @Test
    public void failedSpinStopsTheWheelWithItsMessageAndLocksNothing() throws Exception {
        SpinDialogFragmentNonPay wheel = spinPageOfCafeAroma();
        // Code 0: the server's message, and the wheel stops ready to spin again.
        edits.add(reply -> {
            reply.addProperty("responseCode", 0);
            reply.addProperty("errorMessage", "Spins are closed for now");
        });
        spinAndWaitForStop(wheel, 1);
        assertTrue(ShadowToast.showedToast("Oops!..Spins are closed for now- Spin Again"));
        // The spin's 10 s fallback time passes before the next spin.
        idleFor(10000);
        assertTrue(visibleTexts(wheel.getActivity()).contains("Spin the wheel to lock offer"));

        // A won value that is not on the wheel is a broken answer: the apology, and still nothing locked.
        edits.add(reply -> reply.getAsJsonObject("spinDetails").addProperty("pctWon", 13));
        spinAndWaitForStop(wheel, 2);
        assertTrue(ShadowToast.showedToast("We apologise something went wrong. Please try again."));
        idleFor(10000);
        assertFalse(visibleTexts(wheel.getActivity()).contains("Upload Bill Photo"));

        // The next good answer locks its offer as usual.
        spinAndWaitForStop(wheel, 3);
        CheckinJobsTest.untilShown(wheel.getActivity(), "(You won 12% back in crowns)");
        assertTrue(visibleTexts(wheel.getActivity()).contains("Upload Bill Photo"));
        // The outlet's spin card turns to the spin's active deal text.
        assertEquals("Active", ((TextView) wheel.getActivity().findViewById(R.id.nod_tv_spin_txt)).getText().toString());
    }

    /** A failed spin's answer ends that spin: its fallback timer does not stop the wheel again later with another error. */
    @Test
    public void failedSpinsFallbackDoesNotStopTheWheelAgainLater() throws Exception {
        SpinDialogFragmentNonPay wheel = spinPageOfCafeAroma();
        edits.add(reply -> {
            reply.addProperty("responseCode", 0);
            reply.addProperty("errorMessage", "Spins are closed for now");
        });
        rotateButton(wheel).performClick();
        CheckinJobsTest.until(() -> answers == 1);
        ShadowToast.reset();
        idleFor(10000);
        assertFalse(ShadowToast.showedToast("Oops!.. Something went wrong..Spin Again"));
    }

    /** The connection lost in the second between the tap and the spin: the wheel stops with the message and can be spun again. */
    @Test
    public void spinWhoseConnectionIsLostBeforeItGoesStopsTheWheel() throws Exception {
        SpinDialogFragmentNonPay wheel = spinPageOfCafeAroma();
        rotateButton(wheel).performClick();
        ConnectivityManager connectivity = (ConnectivityManager) wheel.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CheckinJobsTest.until(() -> rotateButton(wheel).isEnabled());
        assertTrue(ShadowToast.showedToast("Oops!.. Something went wrong..Spin Again"));
        assertEquals(0, answers);
    }

    /** An outlet whose offer details are missing opens its spin page with the tickets of its own count. */
    @Test
    public void spinPageOfAnOutletWithoutOfferDetailsShowsItsTickets() throws Exception {
        backend().set("outlets/0/showOutletOffer", "0");
        backend().set("outlets/0/offerDetails", "null");
        SpinDialogFragmentNonPay wheel = spinPageOfCafeAroma();
        assertEquals("1x", ((TextView) wheel.getView().findViewById(R.id.tv_noOfTickets)).getText().toString());
    }

    @Test
    public void rollbackShowsItsMessageThenDropsTheOfferToTheRollbackValue() throws Exception {
        SpinDialogFragmentNonPay wheel = spinPageOfCafeAroma();
        edits.add(reply -> {
            JsonObject details = reply.getAsJsonObject("spinDetails");
            details.addProperty("rollback", 1);
            details.addProperty("rollbackValue", 8);
            details.addProperty("rollbackMessage", "Daily limit reached, your offer is now 8%");
        });
        rotateButton(wheel).performClick();
        // The wheel stops on the win, then the message slides in while the button stays off.
        CheckinJobsTest.untilShown(wheel.getActivity(), "Daily limit reached, your offer is now 8%");
        assertFalse(rotateButton(wheel).isEnabled());
        TextView crownsWon = wheel.getView().findViewById(R.id.aod_tv_won_percent);
        CheckinJobsTest.until(() -> "12%".equals(crownsWon.getText().toString()));
        // Four seconds later the wheel starts turning back: the offer shown drops to the rollback value, and the
        // button stays off while the wheel turns (the end of the turn comes with drawing frames, which this
        // screen at test size does not get).
        CheckinJobsTest.until(() -> "8%".equals(crownsWon.getText().toString()));
        assertFalse(rotateButton(wheel).isEnabled());
    }

    @Test
    public void payAndSpinPagesShowTheirOwnOfferAndPerks() throws Exception {
        // Cafe Aroma with a pay page too: its pay offer is 50 off (the outlet's own is 0) and it has no pay perk
        // (the outlet has one).
        backend().set("outlets/0/showPayOpenOffer", "1");
        backend().set("outlets/0/payByCrownitDetails/perkCount", "0");
        backend().set("outlets/0/payByCrownitDetails/offerDetails", "{\"discount\": {\"name\": \"Discount\", \"value\": 50}}");
        SpinDialogFragmentNonPay wheel = spinPageOfCafeAroma();
        assertEquals("1x", ((TextView) wheel.getView().findViewById(R.id.tv_no_of_perk)).getText().toString());
        SpinDialogFragmentPay pay = find(wheel.getActivity().getSupportFragmentManager(), SpinDialogFragmentPay.class);
        assertEquals(" \u20b9 50/- OFF", ((TextView) pay.getView().findViewById(R.id.tv_offer_discount)).getText().toString());
    }

    @Test
    public void payPageSpinLocksItsOwnOffer() throws Exception {
        // Cafe Aroma with a pay page: its wheel spins as a pay spin and shows the win it is sent.
        backend().set("outlets/0/showPayOpenOffer", "1");
        SpinDialogFragmentNonPay wheel = spinPageOfCafeAroma();
        SpinDialogFragmentPay pay = find(wheel.getActivity().getSupportFragmentManager(), SpinDialogFragmentPay.class);
        record();
        View spin = pay.getView().findViewById(R.id.ll_aod_rotate_wheel);
        spin.performClick();
        CheckinJobsTest.until(() -> !sentTo("/outlets/2101/spins").isEmpty());
        assertEquals("2", sentTo("/outlets/2101/spins").get(0).get("spinDealType"));
        TextView crownsWon = pay.getView().findViewById(R.id.aod_tv_won_percent);
        CheckinJobsTest.until(() -> "12%".equals(crownsWon.getText().toString()));
        assertEquals("Upload Bill Photo", ((TextView) pay.getView().findViewById(R.id.tv_spin_dialog_title)).getText().toString());
    }

    /** The pay page's spin rolled back by the server: its message shows, then the offer drops to the rollback value. */
    @Test
    public void payPageRollbackShowsItsMessageThenDropsTheOffer() throws Exception {
        backend().set("outlets/0/showPayOpenOffer", "1");
        backend().set("replies/spin/spinDetails/rollback", "1");
        backend().set("replies/spin/spinDetails/rollbackValue", "8");
        backend().set("replies/spin/spinDetails/rollbackMessage", "\"Daily limit reached, your offer is now 8%\"");
        SpinDialogFragmentNonPay wheel = spinPageOfCafeAroma();
        SpinDialogFragmentPay pay = find(wheel.getActivity().getSupportFragmentManager(), SpinDialogFragmentPay.class);
        View spin = pay.getView().findViewById(R.id.ll_aod_rotate_wheel);
        spin.performClick();
        TextView crownsWon = pay.getView().findViewById(R.id.aod_tv_won_percent);
        CheckinJobsTest.until(() -> textsOf(pay.getView()).contains("Daily limit reached, your offer is now 8%"));
        CheckinJobsTest.until(() -> "12%".equals(crownsWon.getText().toString()));
        assertFalse(spin.isEnabled());
        // Four seconds later the wheel turns back and the offer shown drops to the rollback value.
        CheckinJobsTest.until(() -> "8%".equals(crownsWon.getText().toString()));
        assertFalse(spin.isEnabled());
    }

    @Test
    public void payPagesNextPaidSpinNeedsItsChargeAndIsChargedOnceMade() throws Exception {
        backend().set("outlets/0/showPayOpenOffer", "1");
        SpinDialogFragmentNonPay wheel = spinPageOfCafeAroma();
        SpinDialogFragmentPay pay = find(wheel.getActivity().getSupportFragmentManager(), SpinDialogFragmentPay.class);
        Field spins = field(SpinDialogFragmentPay.class, "callBackOutletSpins");
        NetworkInterface page = (NetworkInterface) spins.get(pay);
        // The free pay spin answers that the next one is paid (type 2) and costs 50 crowns; the next answer that the one
        // after is paid too.
        spins.set(pay, (NetworkInterface) result -> {
            answers++;
            JsonObject reply = JsonParser.parseString(result).getAsJsonObject();
            reply.getAsJsonObject("spinDetails").addProperty("nextspinType", 2);
            reply.getAsJsonObject("spinDetails").addProperty("nextSpinCharge", answers == 1 ? 50 : 80);
            page.callback(reply.toString());
        });
        View spin = pay.getView().findViewById(R.id.ll_aod_rotate_wheel);
        StaticData.userCrownBalance = 500;
        record();
        spin.performClick();
        CheckinJobsTest.until(() -> answers == 1 && spin.isEnabled());
        assertEquals(500, StaticData.userCrownBalance);

        // 40 crowns don't pay it: nothing is sent and the button stays usable.
        StaticData.userCrownBalance = 40;
        spin.performClick();
        assertEquals("Insufficient Crown Balance!", ShadowToast.getTextOfLatestToast());
        assertTrue(spin.isEnabled());
        idleFor(2000);
        assertEquals(1, sentTo("/outlets/2101/spins").size());

        // With 120 it goes as a pay spin and its 50 crowns are taken.
        StaticData.userCrownBalance = 120;
        spin.performClick();
        CheckinJobsTest.until(() -> answers == 2);
        assertEquals("2", lastSentTo("/outlets/2101/spins").get("spinDealType"));
        assertEquals(70, StaticData.userCrownBalance);
    }

    @Test
    public void scratchCardsShowTheirTextOpenOnlyWithALinkAndOtherwiseTheEmptyState() throws Exception {
        signIn();
        PendingScratchCardActivity pending = Robolectric.buildActivity(PendingScratchCardActivity.class).setup().get();
        RecyclerView cards = pending.findViewById(R.id.rv_pending_scratch_card);
        View empty = pending.findViewById(R.id.ll_rewards_data);
        // The stand-in's one card fills the list.
        waitFor(() -> cards.getAdapter() != null, 10000);
        assertEquals(View.GONE, empty.getVisibility());

        NetworkInterface callback = (NetworkInterface) field(PendingScratchCardActivity.class, "callBackPendingScratch").get(pending);
        // Two cards, the second without a link: each shows its title and subtitle; only the first opens anything.
        callback.callback("{\"responseCode\":1,\"pendingScratchCards\":["
                + "{\"title\":\"Scratch & win\",\"subtitle\":\"From Cafe Aroma\",\"link\":\"http://localhost/scratch/7\"},"
                + "{\"title\":\"Mystery card\",\"subtitle\":\"From your survey\"}]}");
        assertEquals(2, layOutList(cards));
        assertEquals(Arrays.asList("Scratch & win", "From Cafe Aroma"), textsOf(cards.getChildAt(0)));
        assertEquals(Arrays.asList("Mystery card", "From your survey"), textsOf(cards.getChildAt(1)));
        cards.getChildAt(1).findViewById(R.id.iv_scratch_card).performClick();
        assertNull(shadowOf(pending.getApplication()).getNextStartedActivity());
        cards.getChildAt(0).findViewById(R.id.iv_scratch_card).performClick();
        assertEquals("http://localhost/scratch/7",
                shadowOf(pending.getApplication()).getNextStartedActivity().getStringExtra("action_content"));

        // No cards, or no answer at all: the empty state.
        callback.callback("{\"responseCode\":1,\"pendingScratchCards\":[]}");
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(Arrays.asList("No scratch cards yet"), textsOf(empty));
        empty.setVisibility(View.GONE);
        callback.callback(null);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    /** Away from the outlet, the spin page shows how far it is, opens the directions there and asks for a visit before a bill. */
    @Test
    public void spinPageAwayFromTheOutletLeadsThereAndAsksForAVisit() throws Exception {
        SpinDialogFragmentNonPay wheel = spinPageOfCafeAroma("Spin to win up to 15%", "Spin the wheel to lock offer", 28.4595, 77.0266);
        View page = wheel.getView();
        awayPageAsksForAVisitAndLeadsThere(wheel, page);
    }

    /** Away from the outlet, its pay page shows how far it is, asks for a visit before a bill and opens the directions there. */
    @Test
    public void payPageAwayFromTheOutletAsksForAVisitAndLeadsThere() throws Exception {
        backend().set("outlets/0/showPayOpenOffer", "1");
        SpinDialogFragmentNonPay wheel = spinPageOfCafeAroma("Spin to win up to 15%", "Spin the wheel to lock offer", 28.4595, 77.0266);
        View page = find(wheel.getActivity().getSupportFragmentManager(), SpinDialogFragmentPay.class).getView();
        awayPageAsksForAVisitAndLeadsThere(wheel, page);
    }

    /** A page 5.5 km from Cafe Aroma: its action asks for a visit, and its distance opens the directions there. */
    private static void awayPageAsksForAVisitAndLeadsThere(SpinDialogFragmentNonPay wheel, View page) {
        CheckinJobsTest.until(() -> "  5.5 KM Away".equals(((TextView) page.findViewById(R.id.od_tv_alert_message)).getText().toString()));
        page.findViewById(R.id.od_tv_action_name).performClick();
        CheckinJobsTest.until(() -> dialogTexts().contains("To claim Rewards, please visit the outlet."));
        android.app.Dialog visit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        visit.findViewById(R.id.btn_submit).performClick();
        assertFalse(visit.isShowing());
        while (nextStarted(wheel.getActivity()) != null) { }
        page.findViewById(R.id.od_tv_alert_message).performClick();
        assertEquals("http://maps.google.com/?daddr=28.4672,77.0818", nextStarted(wheel.getActivity()).getDataString());
    }

    /** An outlet had anywhere: its spin page shows no distance and takes the bill with the camera away from the outlet. */
    @Test
    public void spinPageOfAnOutletHadAnywhereTakesTheBillAwayFromIt() throws Exception {
        backend().set("outlets/0/locationType", "\"universal\"");
        SpinDialogFragmentNonPay wheel = spinPageOfCafeAroma("Spin to win up to 15%", "Spin the wheel to lock offer", 28.4595, 77.0266);
        View page = wheel.getView();
        assertEquals(View.GONE, page.findViewById(R.id.cv_tv_alert_message).getVisibility());
        page.findViewById(R.id.od_tv_action_name).performClick();
        android.content.Intent camera = CheckinJobsTest.open(wheel.getActivity(), BasicCameraActivity.class).getIntent();
        assertEquals("28.4595", camera.getStringExtra("lat"));
        assertEquals("2101", String.valueOf(JsonParser.parseString(camera.getStringExtra("outletData")).getAsJsonObject().get("id").getAsInt()));
    }

    /** An outlet paid through the app anywhere: its pay page shows no distance and takes the bill as a pay bill with its discount. */
    @Test
    public void payPageOfAnOutletPaidAnywhereTakesThePayBillWithItsDiscount() throws Exception {
        backend().set("outlets/0/showPayOpenOffer", "1");
        backend().set("outlets/0/payByCrownit", "1");
        backend().set("outlets/0/payByCrownitDiscountPct", "10");
        backend().set("outlets/0/payByCrownitDetails/locationType", "\"universal\"");
        SpinDialogFragmentNonPay wheel = spinPageOfCafeAroma("Spin to win up to 15%", "Spin the wheel to lock offer", 28.4595, 77.0266);
        View page = find(wheel.getActivity().getSupportFragmentManager(), SpinDialogFragmentPay.class).getView();
        assertEquals(View.GONE, page.findViewById(R.id.cv_tv_alert_message).getVisibility());
        page.findViewById(R.id.od_tv_action_name).performClick();
        android.content.Intent camera = CheckinJobsTest.open(wheel.getActivity(), BasicCameraActivity.class).getIntent();
        assertTrue(camera.getBooleanExtra("isMvp", false));
        assertEquals(10, camera.getIntExtra("discountpaypct", 0));
        assertEquals("2", camera.getStringExtra("spinDealType"));
    }

    /** An outlet whose wheel wins tickets: its spin goes as a ticket spin and the page counts up the tickets won. */
    @Test
    public void ticketWheelSpinShowsTheTicketsWon() throws Exception {
        backend().set("outlets/0/isSpinAllowed", "0");
        backend().set("replies/spin/spinDetails/lotteryWon", "2");
        backend().set("replies/spin/spinDetails/spinValues", "[1, 2, 3, 1, 2, 3, 1, 2]");
        // The outlet's card offers the bill upload; its page spins for tickets.
        SpinDialogFragmentNonPay wheel = spinPageOfCafeAroma("Upload bill", "Tap Here \n to Spin", 28.4672, 77.0818);
        record();
        spinAndWaitForStop(wheel, 1);
        assertEquals("3", lastSentTo("/outlets/2101/spins").get("spinDealType"));
        TextView tickets = wheel.getView().findViewById(R.id.tv_noOfTickets);
        CheckinJobsTest.until(() -> "2x".equals(tickets.getText().toString()));
    }

    /**
     * Opens Cafe Aroma's spin page as the spin job does (phone of the check-in jobs, the user at the outlet) and puts
     * the test between the stand-in and the page's spin callback.
     */
    private SpinDialogFragmentNonPay spinPageOfCafeAroma() throws Exception {
        return spinPageOfCafeAroma("Spin to win up to 15%", "Spin the wheel to lock offer", 28.4672, 77.0818);
    }

    /**
     * The same from the outlet's card of that text to the page showing the other, with the device's fix given (the page
     * takes the first fix after it opens).
     */
    private SpinDialogFragmentNonPay spinPageOfCafeAroma(String card, String shown, double latitude, double longitude) throws Exception {
        new CheckinJobsTest().phone();
        signIn();
        NewOutletDetailActivity detail = CheckinJobsTest.openOutlet("2101", "Cafe Aroma");
        CheckinJobsTest.untilShown(detail, card);
        detail.findViewById(R.id.nod_card_spindeal).performClick();
        CheckinJobsTest.untilShown(detail, shown);
        CheckinJobsTest.deviceIsAt(latitude, longitude);
        SpinDialogFragmentNonPay wheel = find(detail.getSupportFragmentManager(), SpinDialogFragmentNonPay.class);
        Field spins = field(SpinDialogFragmentNonPay.class, "callBackOutletSpins");
        NetworkInterface page = (NetworkInterface) spins.get(wheel);
        // The page reads this field each time it sends a spin.
        spins.set(wheel, (NetworkInterface) result -> {
            answers++;
            Consumer<JsonObject> edit = edits.poll();
            if (edit != null && result != null) {
                JsonObject reply = JsonParser.parseString(result).getAsJsonObject();
                edit.accept(reply);
                result = reply.toString();
            }
            page.callback(result);
        });
        return wheel;
    }

    /** Taps the wheel's spin button and waits for that spin's answer and for the wheel to stop (the button back on). */
    private void spinAndWaitForStop(SpinDialogFragmentNonPay wheel, int answer) {
        rotateButton(wheel).performClick();
        assertFalse(rotateButton(wheel).isEnabled());
        CheckinJobsTest.until(() -> answers == answer);
        CheckinJobsTest.until(() -> rotateButton(wheel).isEnabled());
    }

    private static View rotateButton(SpinDialogFragmentNonPay wheel) {
        return wheel.getView().findViewById(R.id.ll_aod_rotate_wheel);
    }

    /** The page of the given type (the spin-deal or the pay page) among the screen's fragments, at any depth. */
    private static <T extends Fragment> T find(FragmentManager fragments, Class<T> type) {
        for (Fragment f : fragments.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
