package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.syberia.helpers.SendIntentHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The perk jobs: a perk's options picked from a push, the perk deck and the wishlist it fills.
 */
public class PerkJobsTest extends AppTestBase {

    /** Signs in and opens the options of perk 77 as its push does. */
    private static ChoosePerkFormListActivity openPerkOptions() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bundle push = new Bundle();
        push.putString("action_content", "77");
        SendIntentHelper.getInstance().sendIntentTo(home, SendIntentHelper.KEY_PERKS, push);
        return Robolectric.buildActivity(ChoosePerkFormListActivity.class, nextStarted(home)).setup().get();
    }

    @Test
    public void perkOptionChosenOpensItsVoucher() {
        ChoosePerkFormListActivity perks = openPerkOptions();
        waitForText(perks, "Day pass 20% off");
        assertTrue(visibleTexts(perks).contains("Choose within 2 days"));

        RecyclerView options = perks.findViewById(R.id.rv_optionList);
        // A tap turns the card from its front to its back, where the option is taken.
        assertTrue(visibleTexts(perks).contains("Tap a card to see more"));
        options.getChildAt(0).findViewById(R.id.rl_card_main).performClick();
        waitFor(() -> options.getChildAt(0).findViewById(R.id.tv_btn_getThis).isShown(), 5000);
        options.getChildAt(0).findViewById(R.id.tv_btn_getThis).performClick();
        idleFor(100);
        DialogFragment info = (DialogFragment) perks.getFragmentManager().findFragmentByTag("PerkInfoDialog");
        assertEquals("Free dessert", ((TextView) info.getView().findViewById(R.id.tv_Title)).getText().toString());
        // The terms header has the arrow that turns as the terms open and close (and so has the second section's).
        android.widget.ImageView arrow = info.getView().findViewById(R.id.iv_artd_tc_arrow);
        assertTrue(arrow.isShown() && arrow.getDrawable() != null && ((android.widget.ImageView) info.getView().findViewById(R.id.iv_artd_htr_arrow)).getDrawable() != null);
        info.getView().findViewById(R.id.tv_checkinButton).performClick();
        waitFor(perks::isFinishing, 10000);

        Intent voucher = nextStarted(perks);
        assertEquals(PurchaseItemDetailsActivity.class.getName(), voucher.getComponent().getClassName());
        assertEquals("402", voucher.getStringExtra("purchaseId"));

        // The perk is availed at the counter: its dialog asks first, then its code shows.
        PurchaseItemDetailsActivity details = Robolectric.buildActivity(PurchaseItemDetailsActivity.class, voucher).setup().get();
        waitFor(() -> details.findViewById(R.id.tv_get_voucher_code_perk).isShown(), 10000);
        details.findViewById(R.id.tv_get_voucher_code_perk).performClick();
        assertTrue(dialogTexts().contains("Use this perk?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_availnow).performClick();
        waitForText(details, "AROMA-DST-2291");
        // Showing the code also availed the perk (its avail is sent): it now reads AVAILED.
        waitForText(details, "AVAILED");
    }

    @Test
    public void perkAddedOnTheDeckShowsInTheWishlist() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SendIntentHelper.getInstance().sendIntentTo(home, SendIntentHelper.KEY_PERK_DECK, new Bundle());
        PerkDeckActivity deck = Robolectric.buildActivity(PerkDeckActivity.class, nextStarted(home)).setup().get();
        waitForText(deck, "1 of 2");
        assertTrue(visibleTexts(deck).contains("Your perk deck"));

        RecyclerView cards = deck.findViewById(R.id.rv_perk_deck);
        assertEquals(View.VISIBLE, cards.getChildAt(0).findViewById(R.id.tv_isNew).getVisibility());
        // The card's terms header has the arrow that turns as the terms open and close (and so has the second section's).
        android.widget.ImageView arrow = cards.getChildAt(0).findViewById(R.id.iv_artd_tc_arrow);
        assertTrue(arrow.isShown() && arrow.getDrawable() != null && ((android.widget.ImageView) cards.getChildAt(0).findViewById(R.id.iv_artd_htr_arrow)).getDrawable() != null);
        assertEquals("ADD TO WISHLIST", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_AddRemoveButton)).getText().toString());
        cards.getChildAt(0).findViewById(R.id.ll_AddRemoveButton).performClick();
        // The card says it was added (the code shows this label only after Add).
        assertEquals("Added to wishlist", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_perk_added_txt)).getText().toString());
        // Its outlet is called through the dialer, and the call is logged for that outlet.
        record();
        whenAnswered(() -> cards.getChildAt(0).findViewById(R.id.iv_call).performClick(), Request.Method.POST, "/api/outlet/call-logs");
        assertEquals("tel:01244000101", nextStarted(deck).getDataString());
        assertEquals("2101", lastSentTo("/api/outlet/call-logs").get("outletId"));
        TextView count = deck.findViewById(R.id.tv_wishlist_count);
        assertEquals("1", count.getText().toString());

        count.performClick();
        MyWishlistActivity wishlist = Robolectric.buildActivity(MyWishlistActivity.class, nextStarted(deck)).setup().get();
        waitForText(wishlist, "Perk WishList (1)");
        assertTrue(visibleTexts(wishlist).contains("Free dessert"));
        assertFalse(visibleTexts(wishlist).contains("Day pass 20% off"));
        // Its row opens the perk's details, without the button that takes it.
        RecyclerView wished = wishlist.findViewById(R.id.rv_my_perks_wishlist);
        layOutList(wished);
        wished.getChildAt(0).findViewById(R.id.cv_perkWishList).performClick();
        idleFor(100);
        DialogFragment info = (DialogFragment) wishlist.getFragmentManager().findFragmentByTag("PerkInfoDialog");
        assertEquals("Free dessert", ((TextView) info.getView().findViewById(R.id.tv_Title)).getText().toString());
        assertEquals(View.GONE, info.getView().findViewById(R.id.tv_checkinButton).getVisibility());

        // The deck opened again counts the perk the server keeps on the wishlist.
        PerkDeckActivity again = Robolectric.buildActivity(PerkDeckActivity.class).setup().get();
        waitForText(again, "1 of 2");
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_wishlist_count)).getText().toString());
        // The new card was seen: the server no longer counts it new.
        RecyclerView seen = again.findViewById(R.id.rv_perk_deck);
        assertEquals(View.GONE, seen.getChildAt(0).findViewById(R.id.tv_isNew).getVisibility());
    }

    /** A wishlist tap without a connection leaves the card and the count as the server keeps them, and says why. */
    @Test
    public void perkDeckWishlistTapOfflineChangesNothing() {
        signIn();
        PerkDeckActivity deck = Robolectric.buildActivity(PerkDeckActivity.class).setup().get();
        waitForText(deck, "1 of 2");
        View card = ((RecyclerView) deck.findViewById(R.id.rv_perk_deck)).getChildAt(0);
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
                deck.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        card.findViewById(R.id.ll_AddRemoveButton).performClick();
        assertEquals("ADD TO WISHLIST", ((TextView) card.findViewById(R.id.tv_AddRemoveButton)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.tv_perk_added_txt).getVisibility());
        assertEquals("0", ((TextView) deck.findViewById(R.id.tv_wishlist_count)).getText().toString());
        assertEquals("We couldn't find an active internet connection. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    /** Terms opened on a card stay with its perk: its view, bound to another perk, shows that one's terms closed. */
    @Test
    public void perkDeckOpenedTermsStayWithTheirPerk() throws Exception {
        backend().set("replies/perkOptionList/1/extraInfo", "[{\"mode\": \"1\", \"title\": \"Valid\", \"value\": \"All days\","
                + " \"flag_htr\": false, \"flag_tc\": false}]");
        signIn();
        PerkDeckActivity deck = Robolectric.buildActivity(PerkDeckActivity.class).setup().get();
        waitForText(deck, "1 of 2");
        RecyclerView cards = deck.findViewById(R.id.rv_perk_deck);
        RecyclerView.ViewHolder holder = cards.getChildViewHolder(cards.getChildAt(0));
        View terms = holder.itemView.findViewById(R.id.ll_artd_tc_text);
        holder.itemView.findViewById(R.id.rl_artd_texthead_tc).performClick();
        assertEquals(View.VISIBLE, terms.getVisibility());

        // The view is recycled for the second perk, whose terms were never opened: closed, the arrow unturned.
        cards.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.GONE, terms.getVisibility());
        assertEquals(null, holder.itemView.findViewById(R.id.iv_artd_tc_arrow).getAnimation());
        // Back on the first perk, its terms show open again.
        cards.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, terms.getVisibility());
    }

    /** A deck that came back empty shows its page count again once it has perks. */
    @Test
    public void perkDeckShowsItsPageCountAgainOnceItHasPerks() throws Exception {
        backend().set("replies/perkDeck/details/perks", "[]");
        signIn();
        org.robolectric.android.controller.ActivityController<PerkDeckActivity> screen = Robolectric.buildActivity(PerkDeckActivity.class);
        whenAnswered(screen::setup, Request.Method.GET, "/api/perk-deck");
        PerkDeckActivity deck = screen.get();
        assertEquals(View.VISIBLE, deck.findViewById(R.id.tv_no_perks).getVisibility());
        backend().set("replies/perkDeck/details/perks", "\"@replies/perkOptionList\"");
        screen.pause().resume();
        waitForText(deck, "1 of 2");
    }

    /** A perk with no options left says so (the code shows its label only for an empty list). */
    @Test
    public void perkWithoutOptionsSaysItHasNone() throws Exception {
        backend().set("replies/perkOptions/options", "[]");
        ChoosePerkFormListActivity perks = openPerkOptions();
        waitForText(perks, "No options available");
        assertTrue(visibleTexts(perks).contains("Choose within 2 days"));
    }

    /** A perk card with a combo names it, and its details open the combo's description. */
    @Test
    public void perkDeckCardsComboDetailsOpenTheComboDescription() throws Exception {
        backend().set("replies/perkOptionList/0/comboDetails", "{\"title\": \"Dessert combo\", \"description\": \"<b>A brownie</b> and a scoop\"}");
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SendIntentHelper.getInstance().sendIntentTo(home, SendIntentHelper.KEY_PERK_DECK, new Bundle());
        PerkDeckActivity deck = Robolectric.buildActivity(PerkDeckActivity.class, nextStarted(home)).setup().get();
        waitForText(deck, "1 of 2");
        View card = ((RecyclerView) deck.findViewById(R.id.rv_perk_deck)).getChildAt(0);
        assertEquals("Dessert combo", ((TextView) card.findViewById(R.id.tv_artd_combo_title)).getText().toString());
        card.findViewById(R.id.tv_artd_combo_details).performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("A brownie and a scoop"));
    }

    /** A perk option's details call its outlet through the dialer, and the call is logged for that outlet. */
    @Test
    public void perkOptionsDetailsCallItsOutlet() {
        ChoosePerkFormListActivity perks = openPerkOptions();
        waitForText(perks, "Day pass 20% off");
        RecyclerView options = perks.findViewById(R.id.rv_optionList);
        options.getChildAt(0).findViewById(R.id.rl_card_main).performClick();
        waitFor(() -> options.getChildAt(0).findViewById(R.id.tv_btn_getThis).isShown(), 5000);
        options.getChildAt(0).findViewById(R.id.tv_btn_getThis).performClick();
        idleFor(100);
        DialogFragment info = (DialogFragment) perks.getFragmentManager().findFragmentByTag("PerkInfoDialog");
        assertTrue(textsOf(info.getView()).contains("Need help?"));
        record();
        whenAnswered(() -> info.getView().findViewById(R.id.iv_call).performClick(), Request.Method.POST, "/api/outlet/call-logs");
        assertEquals("tel:01244000101", nextStarted(perks).getDataString());
        assertEquals("2101", lastSentTo("/api/outlet/call-logs").get("outletId"));
    }
}
