/*
 * Shows an outlet's prepaid packages and offers in swipeable tabs, sums up the booking in a
 * footer, and opens the purchase summary when the footer is tapped. onCreate reads the outlet from
 * StaticData.FullOutletDataWithVoucher and derives the tab count and fixed discount. setupView
 * then builds the pager, the offer banner and, for more than one tab, the tab indicator.
 * Selections live in shared StaticData fields such as offer counts, booking amount and earned
 * crowns and tickets. updateFooter turns them, plus the outlet's offer bonuses, into the footer
 * figures and the totalCrownEarned, totalTicketEarned and totalVoucherEarned fields that doPayment
 * later reads when it builds the intent extras. Search text is debounced and pushed to each
 * registered OfferFragment tab.
 */
package com.syberia.crownit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.syberia.adapters.PrepaidOfferPagerAdapter;
import com.syberia.crownitviews.CrownitTabLayout;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.OfferFragment;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.interfaces.OnOfferFooterUpdate;
import com.syberia.magicindicator.MagicIndicator;
import com.syberia.magicindicator.ViewPagerHelper;
import com.syberia.magicindicator.buildins.UIUtil;
import com.syberia.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.syberia.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.syberia.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.syberia.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.syberia.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.syberia.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.TableOffer;
import com.syberia.models.TableOutletPackages;
import com.syberia.models.TableOutlets;
import com.syberia.models.TablePackages;
import com.syberia.models.TableText;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements OnOfferFooterUpdate through updateFooter, so the footer can be refreshed by anything
 * holding the interface as well as from onResume.
 */
public class PrepaidOutletOffers extends BaseActivity implements OnOfferFooterUpdate {
    private LinearLayout ll_offer_combo, ll_offer_combo_main;


    /**
     * Bonus-adjusted totals, written only by updateFooter and read by doPayment; zero means no
     * crown, ticket or voucher bonus applies, and doPayment then falls back to the plain
     * StaticData figures.
     */
    private int totalCrownEarned;
    private int totalTicketEarned;
    private int totalVoucherEarned;

    private LinearLayout ll_new_offers_vouchers_combo;

    private RelativeLayout mainOd;


    /**
     * Created in setupView with one page per package; filterListFragment asks it for the fragments
     * it has registered.
     */
    PrepaidOfferPagerAdapter adapter_pager;
    /**
     * Set to this in onCreate and used as the Context for intents and login checks, and as the
     * target when the activity finishes.
     */
    private PrepaidOutletOffers instance;
    private LinearLayout ll_prepaid_footer;
    private CrownitTabLayout tabs;
    private ViewPager pager;
    /**
     * Taken from StaticData in onCreate; setupView and doPayment dereference it and its outlet
     * details without checks, which onCreate covers by finishing the activity when either is null.
     */
    private ApiCheckinModel.FullOutletData fullOutletData;


    /**
     * Number of package tabs: the size of the outlet's package list, or 0 when there is none. It
     * bounds both the title loop in setupView and the fragment loop in filterListFragment.
     */
    private int noOfTabs;
    private CrownitTextView tv_perk_txt;
    private CrownitTextView tv_voucher_combo;

    private CrownitTextView tv_offer_discount_combo;
    private CrownitTextView tv_includes_offer_txt_combo;
    private CrownitTextView tv_extra_crown_combo;
    private CrownitTextView tv_extra_ticket_combo;
    private CrownitTextView tv_extra_pct_combo;
    private CrownitTextView tv_extra_flat_pct_combo;
    /**
     * Pending search-filter task, kept so that a newer keystroke can cancel it before it runs.
     */
    private Runnable mRunnable;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it posts to the
     * looper of that thread, which for an activity is the main thread.
     */
    private Handler mHandler = new Handler();
    private boolean isSearchClick = true;
    /**
     * Only the first text change sees 0 here, so the search event is posted once per activity
     * instance.
     */
    private int searchCount = 0;
    private MagicIndicator magicIndicator;
    /**
     * Fixed amount off the total, set in onCreate from the offer's discount value; 0 means no
     * discount. updateFooter subtracts it for display, and doPayment passes it as the "discount"
     * extra only when it is nonzero.
     */
    private int discount = 0;
    private int discountPct = 0;
    private int discountFlatPct = 0;
    private CrownitTextView tv_extra_discount_pct, tv_extra_discount_flatpct;
    private boolean isDiscountPct = false;
    private boolean isDiscountFlatPct = false;


    /**
     * Builds the purchase-summary intent for the current selection and starts it.
     * StaticData.paymentType chooses between package-based booking (2) and outlet-level offers
     * (3); any other value does nothing.
     */
    private void doPayment() {
        if (StaticData.paymentType == 2) {
            List<TableText> offerIds = new ArrayList<>();
            List<TableOutletPackages> packages = new ArrayList<>();
            // Account type 3 skips the registration check; for any other type isUserRegistered
            // decides, and a false result ends the method without navigating.
            if (sessionManager.getUserAccountType() != 3) {
                if (!UserAccountTypeHelper.getInstance().isUserRegistered(instance, "You need to login to use this feature.", sessionManager))
                    return;
            }
            // A zero booking amount means nothing is selected, so a snackbar asks for a package
            // and no intent is built.
            if (StaticData.totalBookingAmount == 0) {
                new SnackbarHelper(mainOd, "Please select a package to continue", SnackbarHelper.duration(1));
                return;
            }
            // offerCountMap maps an offer id to its selected count; entries with a count of 0 are
            // ignored, so only chosen offers reach the summary.
            for (Map.Entry<Integer, Integer> entry : StaticData.offerCountMap.entrySet()) {
                if (entry.getValue() != 0) {
                    List<TableOffer> offers;
                    // Offers are searched package by package, and the same offer id can occur in
                    // more than one package, which is why the isAdded scan runs before anything is
                    // added.
                    for (TablePackages tablePackages : fullOutletData.getOutletDetails().getPackages()) {
                        offers = tablePackages.getOffers();
                        for (TableOffer offer : offers) {
                            if (offer.getId() == entry.getKey()) {
                                boolean isAdded = false;
                                // Linear scan of the ids already collected; if offer 7 sits in two
                                // packages, the second match finds 7 in offerIds and adds nothing.
                                for (TableText offerId : offerIds) {
                                    if (offerId.getId() == offer.getId()) {
                                        isAdded = true;
                                    }
                                }
                                // Each new offer adds a summary row (id, name, price as text,
                                // selected count, description, MRP) and a matching id/count pair,
                                // so packages and offerIds stay in the same order.
                                if (!isAdded) {
                                    packages.add(new TableOutletPackages(offer.getId(), offer.getName(), offer.getPrice() + "", entry.getValue(), offer.getDescription(), offer.getMRP()));
                                    offerIds.add(new TableText(entry.getKey(), entry.getValue()));
                                }
                                // Stops scanning the current package once the id is found, but the
                                // outer loop still visits the remaining packages.
                                break;
                            }
                        }
                    }
                }
            }
            // The outlet and the two lists travel as Gson JSON strings, while amount, crowns,
            // tickets and vouchers are sent as text.
            Intent intent = new Intent(instance, PurchaseSummaryActivity.class);
            intent.putExtra("fitness", 0);
            intent.putExtra("from", 2);
            intent.putExtra("outletData", new Gson().toJson(fullOutletData));
            if (discount != 0)
                intent.putExtra("discount", discount);
            intent.putExtra("outletId", fullOutletData.getOutletDetails().getId());
            intent.putExtra("packageId", new Gson().toJson(offerIds));
            intent.putExtra("amount", StaticData.totalBookingAmount + "");
            // A nonzero bonus total from updateFooter is sent as "crowns", with the raw percentage
            // crowns as "actualCrowns". Otherwise the raw value is capped by the outlet maximum
            // when one is set. Example: with no bonus, pctCrownsEarned 150.7 and a maximum of 100
            // send "100"; with a maximum of 0 they send "150".
            if (totalCrownEarned != 0) {
                intent.putExtra("crowns", totalCrownEarned + "");
                intent.putExtra("actualCrowns", (int) StaticData.pctCrownsEarned + "");
            } else if (fullOutletData.getOutletDetails().getOutletMaxCrowns() > 0) {
                if (StaticData.pctCrownsEarned > fullOutletData.getOutletDetails().getOutletMaxCrowns()) {
                    intent.putExtra("crowns", fullOutletData.getOutletDetails().getOutletMaxCrowns() + "");
                } else {
                    intent.putExtra("crowns", (int) StaticData.pctCrownsEarned + "");
                }
            } else {
                intent.putExtra("crowns", (int) StaticData.pctCrownsEarned + "");
            }
            // Tickets follow the same rule: a nonzero bonus total is sent as "ticket" with the
            // plain StaticData count as "actualTickets"; otherwise only the plain count is sent.
            if (totalTicketEarned != 0) {
                intent.putExtra("ticket", totalTicketEarned + "");
                intent.putExtra("actualTickets", StaticData.totalTicketEarned + "");

            } else {
                intent.putExtra("ticket", StaticData.totalTicketEarned + "");
            }
            intent.putExtra("cancellationPolicy", fullOutletData.getOutletDetails().getCancellationPolicy());
            intent.putExtra("infoMessage", fullOutletData.getOutletDetails().getInfoMessage());
            intent.putExtra("packages", new Gson().toJson(packages));
            if (discount != 0)
                intent.putExtra("discount", discount);
            intent.putExtra("voucher",totalVoucherEarned+"");
            startActivity(intent);
        } else if (StaticData.paymentType == 3) {
            if (sessionManager.getUserAccountType() != 3) {
                if (!UserAccountTypeHelper.getInstance().isUserRegistered(instance, "You need to login to use this feature.", sessionManager))
                    return;
            }
            if (StaticData.totalBookingAmount == 0) {
                new SnackbarHelper(mainOd, "Please select an offer to continue", SnackbarHelper.duration(1));
                return;
            }

            // offerIds gets a pair for every nonzero entry, even when no outlet offer with that id
            // exists, while the offers list only gets rows for ids that match.
            List<TableText> offerIds = new ArrayList<>();
            List<TableOutletPackages> offers = new ArrayList<>();
            for (Map.Entry<Integer, Integer> entry : StaticData.offerCountMap.entrySet()) {
                if (entry.getValue() != 0) {
                    offerIds.add(new TableText(entry.getKey(), entry.getValue()));
                    List<TableOffer> offerList = fullOutletData.getOutletDetails().getOffers();
                    for (TableOffer offer : offerList) {
                        if (offer.getId() == entry.getKey()) {
                            offers.add(new TableOutletPackages(offer.getId(), offer.getName(), offer.getPrice() + "", entry.getValue(), offer.getDescription(), offer.getMRP()));

                            // Takes the first offer whose id matches and stops searching the list.
                            break;
                        }
                    }
                }
            }

            // Uses the keys "offers" and "offerIds" where the package flow uses "fitness" and
            // "packageId"; "from" is 3 instead of 2, and "packages" still carries the JSON rows.
            Intent intent = new Intent(instance, PurchaseSummaryActivity.class);

            intent.putExtra("offers", 0);
            intent.putExtra("from", 3);
            if (discount != 0)
                intent.putExtra("discount", discount);
            intent.putExtra("outletData", new Gson().toJson(fullOutletData));
            intent.putExtra("offerIds", new Gson().toJson(offerIds));
            intent.putExtra("outletId", fullOutletData.getOutletDetails().getId());
            intent.putExtra("amount", StaticData.totalBookingAmount + "");
            // Crown and ticket extras are derived exactly as in the package flow above.
            if (totalCrownEarned != 0) {
                intent.putExtra("crowns", totalCrownEarned + "");
                intent.putExtra("actualCrowns", (int) StaticData.pctCrownsEarned + "");
            } else if (fullOutletData.getOutletDetails().getOutletMaxCrowns() > 0) {
                if (StaticData.pctCrownsEarned > fullOutletData.getOutletDetails().getOutletMaxCrowns()) {
                    intent.putExtra("crowns", fullOutletData.getOutletDetails().getOutletMaxCrowns() + "");
                } else {
                    intent.putExtra("crowns", (int) StaticData.pctCrownsEarned + "");
                }
            } else {
                intent.putExtra("crowns", (int) StaticData.pctCrownsEarned + "");
            }
            if (totalTicketEarned != 0) {
                intent.putExtra("ticket", totalTicketEarned + "");
                intent.putExtra("actualTickets", StaticData.totalTicketEarned + "");

            } else {
                intent.putExtra("ticket", StaticData.totalTicketEarned + "");
            }

            intent.putExtra("cancellationPolicy", fullOutletData.getOutletDetails().getCancellationPolicy());
            intent.putExtra("infoMessage", fullOutletData.getOutletDetails().getInfoMessage());
            intent.putExtra("packages", new Gson().toJson(offers));
            if (discount != 0)
                intent.putExtra("discount", discount);
            intent.putExtra("voucher",totalVoucherEarned+"");
            startActivity(intent);

        }

    }

    /**
     * Pushes the search text to each tab's fragment; the debounced runnable set up in
     * onCreateOptionsMenu calls it.
     */
    private void filterListFragment(String text) {
        for (int i = 0; i < noOfTabs; i++) {
            // The instanceof test also rejects null, so a null result or a fragment of another
            // type is skipped.
            Fragment fragment = adapter_pager.getRegisteredFragment(i);
            if (fragment instanceof OfferFragment) {
                ((OfferFragment) fragment).setFilter(text);
            }
        }

    }

    /**
     * Binds views and builds the pager and offer banner. It relies on onCreate having already set
     * fullOutletData, noOfTabs and discount.
     */
    private void setupView() {


        ll_offer_combo = (LinearLayout) findViewById(R.id.ll_offer_combo);
        ll_offer_combo_main = (LinearLayout) findViewById(R.id.ll_offer_combo_main);
        tv_includes_offer_txt_combo = (CrownitTextView) findViewById(R.id.tv_includes_offer_txt_combo);
        tv_extra_ticket_combo = (CrownitTextView) findViewById(R.id.tv_extra_ticket_combo);
        tv_extra_pct_combo = (CrownitTextView) findViewById(R.id.tv_extra_pct_combo);
        tv_extra_flat_pct_combo = (CrownitTextView) findViewById(R.id.tv_extra_flat_pct_combo);
        tv_extra_crown_combo = (CrownitTextView) findViewById(R.id.tv_extra_crown_combo);
        ll_new_offers_vouchers_combo = (LinearLayout) findViewById(R.id.ll_new_offers_vouchers_combo);
        tv_voucher_combo = (CrownitTextView) findViewById(R.id.tv_voucher_combo);
        tv_offer_discount_combo = (CrownitTextView) findViewById(R.id.tv_offer_discount_combo);

        ll_prepaid_footer = (LinearLayout) findViewById(R.id.ll_prepaid_footer);
        // Tapping anywhere on the footer starts doPayment.
        ll_prepaid_footer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doPayment();
                    }
                }
        );

        mainOd = (RelativeLayout) findViewById(R.id.mainOd);
        tabs = (CrownitTabLayout) findViewById(R.id.tabs);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        pager = (ViewPager) findViewById(R.id.pager);
        tv_extra_discount_pct = (CrownitTextView) findViewById(R.id.tv_extra_discount_pct);
        tv_extra_discount_flatpct = (CrownitTextView) findViewById(R.id.tv_extra_discount_flatpct);

        // One title per package, in package order; the index stays in range because noOfTabs was
        // taken from the size of the same list.
        List<String> titles = new ArrayList<>();
        if (fullOutletData.getOutletDetails() != null && fullOutletData.getOutletDetails().getPackages() != null)
            for (int i = 0; i < noOfTabs; i++) {
                titles.add(fullOutletData.getOutletDetails().getPackages().get(i).getTitle());
            }

        // The adapter gets the same tab count and titles, so pages and indicator labels line up by
        // index.
        adapter_pager = new PrepaidOfferPagerAdapter(getSupportFragmentManager(), noOfTabs, titles);


        pager.setAdapter(adapter_pager);
        tv_perk_txt = (CrownitTextView) findViewById(R.id.tv_perk_txt);
        TableOutlets tableOutlets = fullOutletData.getOutletDetails();
        // Each offer kind below is shown only when it is present with a nonzero value, and any
        // kind shown also reveals both combo containers. The shared tv_includes_offer_txt_combo
        // label is rewritten block by block, so its final text and icon come from the last kind
        // present in this order. The percentage and ticket blocks clear the icon; the flat,
        // single-voucher, crown and discount blocks set "Offer :" with the offer_new icon.
        if (tableOutlets.getOfferDetails() != null) {
            if (tableOutlets.getOfferDetails().getPct() != null && tableOutlets.getOfferDetails().getPct().getValue() != 0) {
                ll_offer_combo.setVisibility(View.VISIBLE);
                ll_offer_combo_main.setVisibility(View.VISIBLE);
                tv_extra_pct_combo.setVisibility(View.VISIBLE);
                tv_includes_offer_txt_combo.setVisibility(View.VISIBLE);
                tv_includes_offer_txt_combo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // With only a 10 percent offer this reads "10% Extra Crowns", and the label keeps
                // its current text with no icon.
                tv_extra_pct_combo.setText(tableOutlets.getOfferDetails().getPct().getValue() + "% Extra Crowns");

            } else {
                tv_extra_pct_combo.setVisibility(View.GONE);
            }


            if (tableOutlets.getOfferDetails().getFlatpct() != null && tableOutlets.getOfferDetails().getFlatpct().getValue() != 0) {
                ll_offer_combo.setVisibility(View.VISIBLE);
                ll_offer_combo_main.setVisibility(View.VISIBLE);
                tv_extra_flat_pct_combo.setVisibility(View.VISIBLE);
                tv_includes_offer_txt_combo.setVisibility(View.VISIBLE);
                tv_includes_offer_txt_combo.setText("Offer :");
                tv_includes_offer_txt_combo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
                tv_extra_flat_pct_combo.setText("FLAT " + tableOutlets.getOfferDetails().getFlatpct().getValue() + "% Crowns");

            } else {
                tv_extra_flat_pct_combo.setVisibility(View.GONE);
            }


            // Needs a non-null first voucher with a nonzero value; the rest of the list is not
            // checked here.
            if (tableOutlets.getOfferDetails().getVoucher() != null && tableOutlets.getOfferDetails().getVoucher().size() > 0 && tableOutlets.getOfferDetails().getVoucher().get(0) != null && tableOutlets.getOfferDetails().getVoucher().get(0).getValue() != 0) {
                ll_offer_combo.setVisibility(View.VISIBLE);
                ll_offer_combo_main.setVisibility(View.VISIBLE);

                // A single voucher is shown by its name with the "Offer :" label; more than one is
                // shown as a count, so three vouchers read "3 Vouchers".
                if (tableOutlets.getOfferDetails().getVoucher().size() == 1) {
                    tv_voucher_combo.setVisibility(View.VISIBLE);
                    tv_includes_offer_txt_combo.setVisibility(View.VISIBLE);
                    ll_new_offers_vouchers_combo.setVisibility(View.VISIBLE);
                    tv_includes_offer_txt_combo.setText("Offer :");
                    tv_includes_offer_txt_combo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
                    tv_voucher_combo.setText("" + (tableOutlets.getOfferDetails().getVoucher().get(0).getName()));
                } else {
                    // The multi-voucher branch leaves the shared label's text, icon and visibility
                    // as earlier blocks set them.
                    ll_new_offers_vouchers_combo.setVisibility(View.VISIBLE);
                    tv_voucher_combo.setVisibility(View.VISIBLE);
                    tv_voucher_combo.setText(tableOutlets.getOfferDetails().getVoucher().size() + " Vouchers");
                }

            } else {
                ll_new_offers_vouchers_combo.setVisibility(View.GONE);
                tv_voucher_combo.setVisibility(View.GONE);
            }


            // Tickets show as a count, for example "2 Extra Ticket(s)"; this block hides the
            // label's icon again.
            if (tableOutlets.getOfferDetails().getTicket() != null && tableOutlets.getOfferDetails().getTicket().getValue() != 0) {
                ll_offer_combo.setVisibility(View.VISIBLE);
                ll_offer_combo_main.setVisibility(View.VISIBLE);
                tv_includes_offer_txt_combo.setVisibility(View.VISIBLE);
                tv_includes_offer_txt_combo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tv_extra_ticket_combo.setVisibility(View.VISIBLE);
                tv_extra_ticket_combo.setText(tableOutlets.getOfferDetails().getTicket().getValue() + " Extra Ticket(s)");

            } else {
                tv_extra_ticket_combo.setVisibility(View.GONE);
            }

            if (tableOutlets.getOfferDetails().getCrown() != null && tableOutlets.getOfferDetails().getCrown().getValue() != 0) {
                ll_offer_combo.setVisibility(View.VISIBLE);
                ll_offer_combo_main.setVisibility(View.VISIBLE);
                tv_includes_offer_txt_combo.setVisibility(View.VISIBLE);
                tv_includes_offer_txt_combo.setText("Offer :");
                tv_includes_offer_txt_combo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
                tv_extra_crown_combo.setVisibility(View.VISIBLE);
                tv_extra_crown_combo.setText(" " + tableOutlets.getOfferDetails().getCrown().getValue() + " Extra Crowns");

            } else {
                tv_extra_crown_combo.setVisibility(View.GONE);
            }

            // Shows the same value that onCreate stored in discount: the rupee symbol resource,
            // then for a value of 50 the text "50/- Off on Total".
            if (tableOutlets.getOfferDetails().getDiscount() != null && tableOutlets.getOfferDetails().getDiscount().getValue() != 0) {
                ll_offer_combo.setVisibility(View.VISIBLE);
                ll_offer_combo_main.setVisibility(View.VISIBLE);
                tv_includes_offer_txt_combo.setVisibility(View.VISIBLE);
                tv_includes_offer_txt_combo.setText("Offer :");
                tv_includes_offer_txt_combo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
                tv_offer_discount_combo.setVisibility(View.VISIBLE);
                tv_offer_discount_combo.setText(" " + getResources().getString(R.string.rupee_symbol) + " " + tableOutlets.getOfferDetails().getDiscount().getValue() + "/- Off on Total");

            } else {
                tv_offer_discount_combo.setVisibility(View.GONE);
            }

            // Also records the percentage and its flag in fields; the flat-percentage block below
            // does the same for its own pair.
            if (tableOutlets.getOfferDetails().getDiscountPct() != null && tableOutlets.getOfferDetails().getDiscountPct().getValue() != 0) {
                ll_offer_combo.setVisibility(View.VISIBLE);
                ll_offer_combo_main.setVisibility(View.VISIBLE);
                tv_includes_offer_txt_combo.setVisibility(View.VISIBLE);
                tv_includes_offer_txt_combo.setText("Offer :");
                tv_includes_offer_txt_combo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
                tv_extra_discount_pct.setVisibility(View.VISIBLE);
                tv_extra_discount_pct.setText("Extra  " + tableOutlets.getOfferDetails().getDiscountPct().getValue() + "% OFF");
                isDiscountPct = true;
                discountPct = tableOutlets.getOfferDetails().getDiscountPct().getValue();
            } else {
                tv_extra_discount_pct.setVisibility(View.GONE);
            }

            if (tableOutlets.getOfferDetails().getDiscountFlatPct() != null && tableOutlets.getOfferDetails().getDiscountFlatPct().getValue() != 0) {
                ll_offer_combo.setVisibility(View.VISIBLE);
                ll_offer_combo_main.setVisibility(View.VISIBLE);
                tv_includes_offer_txt_combo.setVisibility(View.VISIBLE);
                tv_includes_offer_txt_combo.setText("Offer :");
                tv_includes_offer_txt_combo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
                tv_extra_discount_flatpct.setVisibility(View.VISIBLE);
                tv_extra_discount_flatpct.setText("Flat " + tableOutlets.getOfferDetails().getDiscountFlatPct().getValue() + "% OFF");
                isDiscountFlatPct = true;
                discountFlatPct = tableOutlets.getOfferDetails().getDiscountFlatPct().getValue();
            } else {
                tv_extra_discount_flatpct.setVisibility(View.GONE);
            }

        } else {
            // Without offer details the banner containers and offer texts are hidden.
            ll_offer_combo.setVisibility(View.GONE);
            tv_extra_pct_combo.setVisibility(View.GONE);
            tv_extra_flat_pct_combo.setVisibility(View.GONE);
            tv_voucher_combo.setVisibility(View.GONE);
            tv_extra_ticket_combo.setVisibility(View.GONE);
            tv_extra_crown_combo.setVisibility(View.GONE);
            tv_offer_discount_combo.setVisibility(View.GONE);
            ll_offer_combo_main.setVisibility(View.GONE);
        }

        // Perks are handled apart from offer details, so a nonzero perk count reveals the outer
        // container and perk text even when the branch above hid it.
        if (fullOutletData.getOutletDetails().getPerkCount() != 0) {
            ll_offer_combo.setVisibility(View.VISIBLE);
            tv_perk_txt.setVisibility(View.VISIBLE);
            tv_perk_txt.setText(tableOutlets.getPerkDescriptiontext() + "");
        }


        // The tab indicator and page tracking are set up only for two or more packages; with one
        // or none the indicator is hidden.
        if (noOfTabs > 1) {
            tabsMagicIndicator(titles);
            magicIndicator.setVisibility(View.VISIBLE);
            // The first page is selected at start, so its event is posted here; the listener below
            // posts again on page changes.
            LocalyticsHelper.postFilterPackageEvent("MEN", fullOutletData.getOutletDetails().getId() + "", fullOutletData.getOutletDetails().getName(), getIntent().getStringExtra("categoryName"), StaticData.parentCategoryName, PrepaidOutletOffers.this);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Page 0 posts the event labelled "MEN" and page 1 posts "WOMEN"; later pages
                    // post nothing.
                    if (position == 0) {
                        LocalyticsHelper.postFilterPackageEvent("MEN", fullOutletData.getOutletDetails().getId() + "", fullOutletData.getOutletDetails().getName(), getIntent().getStringExtra("categoryName"), StaticData.parentCategoryName, PrepaidOutletOffers.this);

                    } else if (position == 1) {
                        LocalyticsHelper.postFilterPackageEvent("WOMEN", fullOutletData.getOutletDetails().getId() + "", fullOutletData.getOutletDetails().getName(), getIntent().getStringExtra("categoryName"), StaticData.parentCategoryName, PrepaidOutletOffers.this);

                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            magicIndicator.setVisibility(View.GONE);

        }

    }


    /**
     * Builds the tab-strip navigator with one clipped title per entry in titles, then attaches it
     * to the indicator and binds the indicator to the pager.
     */
    private void tabsMagicIndicator(final List<String> titles) {

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float navigatorHeight = context.getResources().getDimension(R.dimen.common_navigator_height);
                float borderWidth = UIUtil.dip2px(context, 10);
                // The line height takes a 10 dp border off each side of the navigator height. For
                // example, a 135 px navigator with 10 dp = 30 px gives a 75 px line with a corner
                // radius of 37.5 px.
                float lineHeight = navigatorHeight - 2 * borderWidth;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);

                indicator.setYOffset(borderWidth);
                // The horizontal offset of 60 is passed as a raw number; unlike the border, it is
                // not converted with dip2px.
                indicator.setXOffset(60);

                indicator.setColors(getResources().getColor(R.color.dark_green));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText("" + titles.get(index));
                clipPagerTitleView.setTextSize(context.getResources().getDimension(R.dimen.tab_text_size));
                clipPagerTitleView.setTextColor(getResources().getColor(R.color.green_tabs));
                clipPagerTitleView.setClipColor(Color.WHITE);

                // Tapping a title moves the pager to that title's index.
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });

                return clipPagerTitleView;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, pager);
    }

    /**
     * Order matters here: the layout is set before any view lookups, the shared outlet data is
     * read before setupView, and discount is stored before setupView and the first updateFooter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid_outlet_offers);
        instance = this;
        // Publishes this activity through StaticData.prepaidOutletOffers.
        StaticData.prepaidOutletOffers = this;
        try {
            fullOutletData = StaticData.FullOutletDataWithVoucher;

            if (fullOutletData != null && fullOutletData.getOutletDetails() != null) {
                // A missing package list gives zero tabs rather than a null dereference.
                noOfTabs = fullOutletData.getOutletDetails().getPackages() != null ? fullOutletData.getOutletDetails().getPackages().size() : 0;

                Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
                setSupportActionBar(toolbar);
                // getSupportActionBar is non-null here because the toolbar was just installed as
                // the action bar.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);

                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

                // The title view is looked up inside the toolbar; the outlet name is set only when
                // present, while the white text colour is set in every case.
                CrownitTextView actionBarTitle = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);

                if (fullOutletData != null && fullOutletData.getOutletDetails() != null && fullOutletData.getOutletDetails().getName() != null) {
                    actionBarTitle.setText(fullOutletData.getOutletDetails().getName());
                }
                actionBarTitle.setTextColor(Color.parseColor("#ffffff"));


                // Only a present, nonzero discount offer changes discount; otherwise it stays 0.
                if (fullOutletData.getOutletDetails().getOfferDetails() != null && fullOutletData.getOutletDetails().getOfferDetails().getDiscount() != null && fullOutletData.getOutletDetails().getOfferDetails().getDiscount().getValue() != 0) {
                    discount = fullOutletData.getOutletDetails().getOfferDetails().getDiscount().getValue();
                }

                setupView();
            } else {
                // Without outlet data the activity finishes at once; a finish during onCreate
                // skips onStart and onResume, so updateFooter is not reached with missing data.
                instance.finish();
            }
        } catch (Exception e) {
            // Any exception during setup is logged and the activity closes instead of showing a
            // half-built screen.
            CrashlyticsHelper.logExcption(e);
            instance.finish();
        }

    }


    /**
     * Wires the toolbar search field to the tab filter with a 500 ms debounce.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_hotel_city_wise, menu);
        try {
            final MenuItem searchItem = menu.findItem(R.id.action_search);

            // The action view is cast to the AppCompat SearchView; if the item is missing or holds
            // another view type, the exception is caught and logged and the menu is still created.
            final SearchView searchView = (SearchView) searchItem.getActionView();


            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting does nothing extra, because filtering already follows each text
                    // change.
                    return true;
                }

                @Override
                public boolean onQueryTextChange(final String newText) {
                    if (searchCount == 0) {
                        LocalyticsHelper.postSearchPackageEvent(getIntent().getStringExtra("categoryName"), fullOutletData.getOutletDetails().getId() + "", fullOutletData.getOutletDetails().getName(), StaticData.parentCategoryName, PrepaidOutletOffers.this);
                        searchCount++;
                    }
                    // Cancels the filter still waiting from the previous keystroke, so only the
                    // last text within 500 ms is applied: typing "s", "sp", "spa" quickly runs a
                    // single filter with "spa".
                    if (mHandler != null && mRunnable != null) {
                        mHandler.removeCallbacks(mRunnable);
                    }

                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            filterListFragment(newText);
                        }
                    };
                    //delay for typing
                    mHandler.postDelayed(mRunnable, 500);

                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        // Refreshes the footer every time the screen resumes, so it reflects the current
        // StaticData totals.
        updateFooter();
        super.onResume();
    }

    /**
     * Recomputes the footer from StaticData and the outlet's offer bonuses, and stores the bonus
     * totals that doPayment reads. The crown text is set in stages, each overwriting the one
     * before: raw crowns, capped crowns, fixed bonus, percentage bonus, then flat-percentage
     * bonus.
     */
    @Override
    public void updateFooter() {

        // Views are looked up on each call rather than kept in fields.
        ImageView tv_ticket_image = (ImageView) findViewById(R.id.tv_ticket_image);
        CrownitTextView tv_cross_ticket1 = (CrownitTextView) findViewById(R.id.tv_cross_ticket1);
        CrownitTextView od_tv_tickets_earned = (CrownitTextView) findViewById(R.id.od_tv_tickets_earned);
        CrownitTextView od_tv_crown_earned = (CrownitTextView) findViewById(R.id.od_tv_crown_earned);
        CrownitTextView od_tv_total = (CrownitTextView) findViewById(R.id.od_tv_total);

        ImageView im_vocher = (ImageView) findViewById(R.id.im_vocher);
        CrownitTextView tv_cross_ticket3 = (CrownitTextView) findViewById(R.id.tv_cross_ticket3);
        CrownitTextView od_tv_voucher = (CrownitTextView) findViewById(R.id.od_tv_voucher);
        // Ticket views start from the plain StaticData count; the bonus block below can show them
        // again even when that count is 0.
        if (StaticData.totalTicketEarned == 0) {
            tv_ticket_image.setVisibility(View.GONE);
            tv_cross_ticket1.setVisibility(View.GONE);
            od_tv_tickets_earned.setVisibility(View.GONE);

        } else {
            tv_ticket_image.setVisibility(View.VISIBLE);
            tv_cross_ticket1.setVisibility(View.VISIBLE);
            od_tv_tickets_earned.setVisibility(View.VISIBLE);
            od_tv_tickets_earned.setText(StaticData.totalTicketEarned + "");

        }
        // Crowns start as the truncated pctCrownsEarned; the cap below may replace this text.
        od_tv_crown_earned.setText((int) StaticData.pctCrownsEarned + "");
        int price = StaticData.totalBookingAmount;
        // The payable total is the price minus the fixed discount, floored at zero: a price of 500
        // with a discount of 100 shows 400, and with a discount of 600 shows 0.
        if (discount > 0) {
            if (discount <= price) {
                od_tv_total.setText((price - discount) + "");
            } else {
                od_tv_total.setText("0");
            }
        } else {
            od_tv_total.setText(price + "");
        }
        // The cap replaces the crown text only when crowns exceed a positive maximum; a maximum of
        // 0 or less means no cap.
        if (fullOutletData != null && fullOutletData.getOutletDetails() != null && fullOutletData.getOutletDetails().getOutletMaxCrowns() > 0) {
            if (StaticData.pctCrownsEarned > fullOutletData.getOutletDetails().getOutletMaxCrowns()) {
                od_tv_crown_earned.setText(fullOutletData.getOutletDetails().getOutletMaxCrowns() + "");
            }
        }
        // Bonuses apply only when something is booked; with a zero amount, the else branch hides
        // the ticket and voucher views and sets all three bonus totals to 0.
        if (StaticData.totalBookingAmount > 0) {

            if (fullOutletData.getOutletDetails() != null && fullOutletData.getOutletDetails().getOfferDetails() != null) {
                // The fixed crown bonus is added to the capped crowns, so it can take the total
                // above the outlet maximum. With a maximum of 100 and a bonus of 10,
                // pctCrownsEarned 80 gives 90, while 120 gives 110.
                if (fullOutletData.getOutletDetails().getOfferDetails().getCrown() != null && fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue() != 0) {
                    if (fullOutletData.getOutletDetails().getOutletMaxCrowns() > 0) {
                        if (StaticData.pctCrownsEarned > fullOutletData.getOutletDetails().getOutletMaxCrowns()) {
                            od_tv_crown_earned.setText((fullOutletData.getOutletDetails().getOutletMaxCrowns() + fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue()) + "");
                            totalCrownEarned = fullOutletData.getOutletDetails().getOutletMaxCrowns() + fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue();
                        } else {
                            od_tv_crown_earned.setText((int) (StaticData.pctCrownsEarned + fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue()) + "");
                            totalCrownEarned = (int) (StaticData.pctCrownsEarned + fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue());
                        }
                    } else {
                        od_tv_crown_earned.setText((int) (StaticData.pctCrownsEarned + fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue()) + "");
                        totalCrownEarned = (int) (StaticData.pctCrownsEarned + fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue());
                    }

                } else {
                    totalCrownEarned = 0;
                }
                // Bonus tickets are added to the plain count, so 2 plus a bonus of 1 shows and
                // stores 3. Without a ticket bonus the stored total is 0, so doPayment uses the
                // plain count.
                if (fullOutletData.getOutletDetails().getOfferDetails().getTicket() != null && fullOutletData.getOutletDetails().getOfferDetails().getTicket().getValue() != 0) {
                    tv_ticket_image.setVisibility(View.VISIBLE);
                    tv_cross_ticket1.setVisibility(View.VISIBLE);
                    od_tv_tickets_earned.setVisibility(View.VISIBLE);
                    od_tv_tickets_earned.setText((StaticData.totalTicketEarned + fullOutletData.getOutletDetails().getOfferDetails().getTicket().getValue()) + "");
                    totalTicketEarned = StaticData.totalTicketEarned + fullOutletData.getOutletDetails().getOfferDetails().getTicket().getValue();

                } else {
                    totalTicketEarned = 0;
                }

                // Once the first voucher has a nonzero value, every voucher value is summed;
                // values 1 and 2 show and store 3.
                int VoucherTotal = 0;
                if(fullOutletData.getOutletDetails().getOfferDetails().getVoucher()!=null&& fullOutletData.getOutletDetails().getOfferDetails().getVoucher().size()>0&& fullOutletData.getOutletDetails().getOfferDetails().getVoucher().get(0).getValue()!=0){

                    im_vocher.setVisibility(View.VISIBLE);
                    tv_cross_ticket3.setVisibility(View.VISIBLE);
                    od_tv_voucher.setVisibility(View.VISIBLE);
                    for (TableOutlets.Offer offer : fullOutletData.getOutletDetails().getOfferDetails().getVoucher()) {
                        VoucherTotal = VoucherTotal + offer.getValue();
                    }
                    od_tv_voucher.setText(VoucherTotal+"");
                    totalVoucherEarned = VoucherTotal;
                }
                else{
                    im_vocher.setVisibility(View.GONE);
                    tv_cross_ticket3.setVisibility(View.GONE);
                    od_tv_voucher.setVisibility(View.GONE);
                    totalVoucherEarned=0;
                }

                // This block runs after the fixed-crown block and recomputes totalCrownEarned.
                // When both a percentage and a fixed crown offer are set, the fixed bonus is
                // added after the cap, as in the fixed-crown block.
                if (fullOutletData.getOutletDetails().getOfferDetails().getPct() != null && fullOutletData.getOutletDetails().getOfferDetails().getPct().getValue() != 0) {
                    // Percentage crowns are taken on the booking amount and added to the crowns
                    // already earned before capping. An amount of 1000 at 10 percent with 20
                    // already earned gives 120, a maximum of 100 cuts that to 100, and a fixed
                    // bonus of 5 then makes 105.
                    float crowns = StaticData.totalBookingAmount * fullOutletData.getOutletDetails().getOfferDetails().getPct().getValue() / 100;
                    crowns = crowns + StaticData.pctCrownsEarned;
                    if (fullOutletData.getOutletDetails().getOutletMaxCrowns() > 0) {
                        if (crowns > fullOutletData.getOutletDetails().getOutletMaxCrowns()) {
                            od_tv_crown_earned.setText((fullOutletData.getOutletDetails().getOutletMaxCrowns()) + "");
                            totalCrownEarned = fullOutletData.getOutletDetails().getOutletMaxCrowns();
                        } else {
                            od_tv_crown_earned.setText((int) (crowns) + "");
                            totalCrownEarned = (int) crowns;
                        }
                    } else {
                        od_tv_crown_earned.setText((int) (crowns) + "");
                        totalCrownEarned = (int) crowns;
                    }
                    if (fullOutletData.getOutletDetails().getOfferDetails().getCrown() != null && fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue() != 0) {
                        totalCrownEarned = totalCrownEarned + fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue();
                        od_tv_crown_earned.setText(totalCrownEarned + "");
                    }

                }

                // Same calculation as the percentage block above. Because it runs last, its result
                // replaces what the percentage block stored; the fixed bonus is added after the cap.
                if (fullOutletData.getOutletDetails().getOfferDetails().getFlatpct() != null && fullOutletData.getOutletDetails().getOfferDetails().getFlatpct().getValue() != 0) {
                    // Same formula with the flat-percentage value: an amount of 1000 at 5 percent
                    // with nothing already earned and no cap gives 50.
                    float crowns = StaticData.totalBookingAmount * fullOutletData.getOutletDetails().getOfferDetails().getFlatpct().getValue() / 100;
                    crowns = crowns + StaticData.pctCrownsEarned;
                    if (fullOutletData.getOutletDetails().getOutletMaxCrowns() > 0) {
                        if (crowns >  fullOutletData.getOutletDetails().getOutletMaxCrowns()) {
                            od_tv_crown_earned.setText((fullOutletData.getOutletDetails().getOutletMaxCrowns()) + "");
                            totalCrownEarned = fullOutletData.getOutletDetails().getOutletMaxCrowns();
                        } else {
                            od_tv_crown_earned.setText((int) (crowns) + "");
                            totalCrownEarned = (int) crowns;
                        }
                    } else {
                        od_tv_crown_earned.setText((int) (crowns) + "");
                        totalCrownEarned = (int) crowns;
                    }
                    if (fullOutletData.getOutletDetails().getOfferDetails().getCrown() != null && fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue() != 0) {
                        totalCrownEarned = totalCrownEarned + fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue();
                        od_tv_crown_earned.setText(totalCrownEarned + "");
                    }
                }


            }

        } else {
            // With nothing booked, the crown text keeps the capped raw value set above, while
            // ticket and voucher views are hidden.
            tv_ticket_image.setVisibility(View.GONE);
            tv_cross_ticket1.setVisibility(View.GONE);
            od_tv_tickets_earned.setVisibility(View.GONE);
            totalCrownEarned = 0;
            totalTicketEarned = 0;
            totalVoucherEarned = 0;
            im_vocher.setVisibility(View.GONE);
            tv_cross_ticket3.setVisibility(View.GONE);
            od_tv_voucher.setVisibility(View.GONE);
            totalVoucherEarned = 0;

        }
    }
}
