/*
 * Shows the offers of one package of the outlet held in StaticData.FullOutletDataWithVoucher,
 * chosen by the "position" argument. They appear either grouped by category in an
 * ExpandableListView or as a flat RecyclerView list. onCreateView reads the outlet's offer details
 * to pick at most one bonus value for the adapters, then builds the lists with an empty query.
 * setFilter re-runs createOfferFilteredList with a search text after a delay, and onResume pushes
 * freshly read pct or flat pct values into the expandable adapter. createOfferFilteredList groups
 * the matching offers by category and chooses which of the list, the flat list and the no-plans
 * message is visible.
 */
package com.syberia.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.OfferExpandableAdapter;
import com.syberia.adapters.OfferListAdapter;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.models.TableOffer;
import com.syberia.utils.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfferFragment extends Fragment {
    private ExpandableListView lv_offers;
    /*
    Uncategorised Offers recycler view
     */
    private RecyclerView rv_plans_no_catg;
    private CrownitTextView no_plans;
    OfferListAdapter offerAdapter;
    OfferExpandableAdapter offerListAdapter;
    /**
     * Rebuilt on each filter call; keys are category names with newlines removed, and offers
     * without a category go under the empty key.
     */
    HashMap<String, List<TableOffer>> listHashMap = new HashMap<String, List<TableOffer>>();
    /**
     * Only scratch storage for a newly seen category's list while grouping.
     */
    List<TableOffer> newTableOffers = new ArrayList<>();
    List<TableOffer> data;
    /**
     * isFlatPct and extraPct are set once in onCreateView and passed to both adapters on every
     * rebuild.
     */
    boolean isFlatPct = false;
    int extraPct = 0;
    /**
     * Makes the first group auto-expand only once per fragment instance, not after every filter.
     */
    boolean isExpandedFirst = false;
    /**
     * Only ever set to true, at the grouped branch. Once true, later filters skip the flat-list
     * pass and show the no-plans message instead of the flat list.
     */
    private boolean isExpandableList = false;
    /**
     * Result of the flat-list pass; it is cleared and refilled in place and then handed to
     * OfferListAdapter.
     */
    List<TableOffer> tempListUnExpended = new ArrayList<>();

    /**
     * Discount percentage and discount flat percentage, used only when neither pct nor flat pct is
     * non-zero.
     */
    int discountPct = 0, discountFlatPct = 0;

    public OfferFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_offer_list, container, false);
        lv_offers = view.findViewById(R.id.rv_plans);
        rv_plans_no_catg = view.findViewById(R.id.rv_plans_no_catg);
        no_plans = view.findViewById(R.id.no_plans);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_plans_no_catg.setLayoutManager(layoutManager);
        rv_plans_no_catg.setVisibility(View.GONE);
        lv_offers.setVisibility(View.VISIBLE);

        // This flag is static, so it is shared with every OfferFragment. The first build below
        // computes the flat list, as this fragment's own flag starts false.
        StaticData.isOfferExpandableList = false;

        try {
            // This local shadows the field and is copied into it once the branches below have
            // chosen a value.
            int extraPct = 0;
            // Without arguments no data is loaded and nothing is built; the views keep the
            // visibility set above.
            if (getArguments() != null) {
                // Takes the offers of the package at the index given by the "position" argument.
                data = StaticData.FullOutletDataWithVoucher.getOutletDetails().getPackages().get(getArguments().getInt("position")).getOffers();

                // The first non-zero value in the order pct, flat pct, discount pct, discount flat
                // pct wins, so only one is set. In the pct case the value comes from
                // getOutletOfferPct, not from the pct value itself. Example: pct 0 and flat pct 10
                // give isFlatPct true and extraPct 10.
                if (StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails() != null && StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getPct() != null && StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getPct().getValue() != 0) {
                    extraPct = StaticData.FullOutletDataWithVoucher.getOutletDetails().getOutletOfferPct();
                } else if (StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails() != null && StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getFlatpct() != null && StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getFlatpct().getValue() != 0) {
                    isFlatPct = true;
                    extraPct = StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getFlatpct().getValue();
                } else if (StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails() != null && StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getDiscountPct() != null && StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getDiscountPct().getValue() != 0) {
                    discountPct = StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getDiscountPct().getValue();
                } else if (StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails() != null && StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getDiscountFlatPct() != null && StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getDiscountFlatPct().getValue() != 0) {
                    discountFlatPct = StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getDiscountFlatPct().getValue();
                }
                this.extraPct = extraPct;

                // An empty query is contained in every string, so every offer matches on this
                // first build.
                createOfferFilteredList(data, "");


            }

        } catch (Exception e) {
            // Any exception while loading is logged, and the view is still returned.
            CrashlyticsHelper.logExcption(e);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only pct and flat pct are checked here; unlike onCreateView, the pct branch uses the pct
        // value itself.
        int tempPct = 0;
        boolean isFlatPc = false;
        if (StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails() != null && StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getPct() != null && StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getPct().getValue() != 0) {
            tempPct = StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getPct().getValue();
        } else if (StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails() != null && StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getFlatpct() != null && StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getFlatpct().getValue() != 0) {
            tempPct = StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getFlatpct().getValue();
            isFlatPc = true;
        }

        // Only the grouped adapter is refreshed; the flat list adapter keeps the values it was
        // built with.
        if (offerListAdapter != null) {
            offerListAdapter.setRefreshedData(isFlatPc, tempPct);
            offerListAdapter.notifyDataSetChanged();
        }
    }

    /*
    Filter for offer adapter, applied after a short delay.
     */
    public void setFilter(final String s) {
        // Each call posts its own runnable, so with quick typing every query is applied, each 500
        // ms after its own call, and the last one to run decides what is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applyOfferFilter(OfferFragment.this, data, s);

            }
        }, 500);


    }

    private void createOfferFilteredList(List<TableOffer> data, String query) {
        List<String> categoryName = new ArrayList<>();
        listHashMap = new HashMap<String, List<TableOffer>>();
        List<TableOffer> tempFilterList = new ArrayList<>();
        // First pass: an offer matches if its cleaned category, else its name, else its
        // description contains the query, ignoring case. For example, the query "piz" matches the
        // category "Pizza".
        for (int i = 0; i < data.size(); i++) {
            TableOffer tableOffer = data.get(i);

            String titleCategory = "";
            if (tableOffer.getCategoryName() != null) {
                titleCategory = tableOffer.getCategoryName();
                titleCategory = titleCategory.replaceAll("\\n", "");
            }
            if (titleCategory.toLowerCase().contains(query.toLowerCase())) {
                tempFilterList.add(tableOffer);
            } else {
                if (tableOffer.getName() != null && tableOffer.getName().toLowerCase().contains(query.toLowerCase())) {
                    tempFilterList.add(tableOffer);
                } else if (tableOffer.getDescription() != null && tableOffer.getDescription().toLowerCase().contains(query.toLowerCase())) {
                    tempFilterList.add(tableOffer);
                }
            }
        }
        // Second pass: categoryName keeps the non-empty categories in first-seen order.
        // Uncategorised offers are grouped under the empty key, but that key is not listed as a
        // category.
        for (int j = 0; j < tempFilterList.size(); j++) {
            TableOffer offer1 = tempFilterList.get(j);

            String titleCategory = "";
            if (offer1.getCategoryName() != null) {
                titleCategory = offer1.getCategoryName();
                titleCategory = titleCategory.replaceAll("\\n", "");
            }
            if (titleCategory != null) {
                if (listHashMap.containsKey(titleCategory)) {
                    List<TableOffer> existingTableOffers = listHashMap.get(titleCategory);
                    existingTableOffers.add(offer1);
                    listHashMap.put(titleCategory, existingTableOffers);
                } else {
                    newTableOffers = new ArrayList<>();
                    newTableOffers.add(offer1);
                    if (!titleCategory.equalsIgnoreCase("")) {
                        categoryName.add(titleCategory);
                    }
                    listHashMap.put(titleCategory, newTableOffers);

                }
            }
        }
        if (!isExpandableList) {
            String selectedCategory = "";
            List<String> categoryNames = new ArrayList<>();
            // The trimmed query is also the one passed to the grouped adapter further down when
            // this branch runs.
            query = query.trim();
            List<TableOffer> finalTableOffers = new ArrayList<>();
            boolean isCategoryFilter = false;
            for (int i = 0; i < data.size(); i++) {
                TableOffer tableOffer = data.get(i);
                // Because && binds tighter than ||, this reads as "name matches or description
                // matches". The category test here uses the raw name, without removing newlines.
                if (tableOffer.getName() != null && tableOffer.getName().toLowerCase().contains(query.toLowerCase()) || tableOffer.getDescription() != null && tableOffer.getDescription().toLowerCase().contains(query.toLowerCase())) {
                    finalTableOffers.add(tableOffer);
                } else if (tableOffer.getCategoryName() != null && tableOffer.getCategoryName().toLowerCase().contains(query.toLowerCase())) {
                    categoryNames.add(tableOffer.getCategoryName());
                    finalTableOffers.add(tableOffer);
                } else if (tableOffer.getCategoryName() != null && categoryNames.contains(tableOffer.getCategoryName())) {
                    finalTableOffers.add(tableOffer);
                }

            }
            // The first offer of each category run is marked as header
            for (TableOffer data1 : finalTableOffers) {
                if (data1.getCategoryName() != null && !selectedCategory.equalsIgnoreCase(data1.getCategoryName())) {
                    selectedCategory = data1.getCategoryName();
                    isCategoryFilter = true;
                } else {
                    isCategoryFilter = false;
                }
                data1.setIsHeader(isCategoryFilter);
            }
            // Filled in place, so the list object itself stays the same across filters.
            tempListUnExpended.clear();
            tempListUnExpended.addAll(finalTableOffers);
        }


        /*
           Show Expanded list with Header and Categories
            */
        if (categoryName.size() > 0 && listHashMap != null && listHashMap.size() > 0) {
            StaticData.isOfferExpandableList = true;
            isExpandableList = true;
            no_plans.setVisibility(View.GONE);
            lv_offers.setVisibility(View.VISIBLE);
            rv_plans_no_catg.setVisibility(View.GONE);
            // A new adapter is built on each filter, from the full data, the grouped map and the
            // query.
            offerListAdapter = new OfferExpandableAdapter(getActivity(), data, extraPct, isFlatPct, categoryName, listHashMap, query, discountPct, discountFlatPct);
            lv_offers.setAdapter(offerListAdapter);

            if (!isExpandedFirst) {
                // Expands the first group 1000 ms later, once the list has its adapter; the guard
                // skips this if the adapter or list is gone.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (offerListAdapter != null && getOffersListView(OfferFragment.this) != null) {
                            getOffersListView(OfferFragment.this).expandGroup(0);
                        }

                    }
                }, 1000);

                isExpandedFirst = true;
            }
        } else {
            /*
              Show the uncategorised list, or the empty message
             */
            if (isExpandableList) {
                // Reached only after grouped mode has been used: a filter with no categorised
                // match shows the no-plans message, even if uncategorised offers matched.
                no_plans.setVisibility(View.VISIBLE);
                rv_plans_no_catg.setVisibility(View.GONE);
                lv_offers.setVisibility(View.GONE);

            } else if (tempListUnExpended != null && tempListUnExpended.size() > 0) {
                rv_plans_no_catg.setVisibility(View.VISIBLE);
                lv_offers.setVisibility(View.GONE);
                no_plans.setVisibility(View.GONE);
                // These are the same TableOffer objects held in tempListUnExpended, so this also
                // clears the header flags set by the pass above, and the flat adapter sees no
                // headers.
                for (TableOffer offers : data) {
                    offers.setIsHeader(false);
                }

                offerAdapter = new OfferListAdapter(getActivity(), tempListUnExpended, extraPct, isFlatPct, discountPct, discountFlatPct);
                rv_plans_no_catg.setAdapter(offerAdapter);
            } else {
                no_plans.setVisibility(View.VISIBLE);
                rv_plans_no_catg.setVisibility(View.GONE);
                lv_offers.setVisibility(View.GONE);
            }
        }
    }

    public static void applyOfferFilter(OfferFragment offerFragment, List<TableOffer> packages, String query) {

        // Static entry used by setFilter's delayed runnable to run the filter on a given fragment.
        offerFragment.createOfferFilteredList(packages, query);

    }

    public static ExpandableListView getOffersListView(OfferFragment offerFragment) {
        // Used by the delayed expand runnable to reach the fragment's list view.
        return offerFragment.lv_offers;
    }

}
