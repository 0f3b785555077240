/*
 * Shows a paged list of outlets, with a promotions slider above it and a filter and sort bar. The
 * first time the fragment becomes visible, a task delayed by 500 ms requests promotions and loads
 * the stored filter JSON, or fetches filter data from the server. getFirstHitDataList then resets
 * the sort to popularity and calls getOutletListData. That call sends the page number, the
 * location and the JSON from buildFilterJson, and callBackOutletList either replaces the list
 * (page 1) or appends to it. The fields offset, loading, localCounter and location, and the filter
 * JSON strings kept by FilterStateManager, are shared by the scroll listener, the sort dialog, the
 * filter screen's result and the location observer, which all start reloads. No outlet request is
 * sent until localCounter is nonzero, and filterData must be set before sort() runs.
 */
package com.syberia.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.ObservableClass.LocationUpdateObserver;
import com.syberia.adapters.NearMeAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.apis.UserApis;
import com.syberia.crownit.HomeActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiFilterModel;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.CategoryModel;
import com.syberia.models.FilterCategoryModel;
import com.syberia.models.FiltersModel;
import com.syberia.models.OptionModel;
import com.syberia.models.SortModel;
import com.syberia.models.TableOutlets;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.FilterStateManager;
import com.syberia.utils.LogThis;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Receives location fixes from the shared LocationUpdateObserver through update(). It registers in
 * onCreateView and unregisters in onDestroy.
 */
public class NearMeFragment extends Fragment implements Observer {
    private Context context;
    private RecyclerView rv_earnings;
    private Gson gson;
    private LinearLayoutManager layoutManager;
    private ProgressBar progressBar;
    private NearMeAdapter nearMeAdapter;
    /**
     * Starts false, so scroll paging cannot start before the first outlet response. Each response
     * sets it true, and the scroll listener sets it false before asking for the next page, so
     * scrolling keeps at most one page request in flight.
     */
    private boolean loading;
    private LinearLayout mainLayout;
    private LinearLayout ll_load_more;
    private ApiListingModel.OutletList data = null;
    boolean isNearMe = true;
    /**
     * One-based page number sent as page_no. The value 1 means the response replaces the list, and
     * any larger value means the response is appended. The scroll listener increments it, and
     * every full reload sets it back to 1.
     */
    private int offset = 1;
    /**
     * Outlets gathered over all pages loaded since the last page-1 response; the adapter shows
     * this list.
     */
    private List<TableOutlets> listData = new ArrayList<>();
    /**
     * Stays 0 until the delayed first-visible task in setUserVisibleHint runs. While it is 0,
     * getOutletListData sends nothing and the city-change reload is skipped.
     */
    private int localCounter = 0;
    private CrownitTextView txtlocationinfo;
    /**
     * When true, the next location fix passed to update() reloads page 1 at once. update() then
     * clears it, so only one fix triggers a reload.
     */
    private boolean isVisibleonscreen = false;
    /**
     * Records that a location fix arrived while isVisibleonscreen was false. onResume reloads once
     * for it and clears it.
     */
    private boolean isLocationUpdatebyobserver = false;
    private CrownitTextView ol_tv_no_outlets;
    /**
     * City id last sent with an outlet request. onResume compares it with the session's city id to
     * detect a change. It starts as "", so the first onResume with a non-empty session city asks
     * for a reload, which getOutletListData ignores while localCounter is 0.
     */
    private String user_city_id = "";
    private AutoLoopLayout mAutoLoopLayout;
    private LinearLayout ll_promo_reff;
    private LinearLayout ll_filter_sorting;
    private CrownitTextView tv_filter_categories;
    private CrownitTextView tv_sort_category;
    private FilterStateManager filterStateManager;
    /**
     * Temporary filter JSON read when the sort dialog opens. Each sort option parses it again, so
     * every option starts from the state saved at that moment.
     */
    private String jsonTemp = null;
    private LinearLayout ll_filter;
    private LinearLayout ll_sort;
    /**
     * These sort-dialog views are reassigned each time showSortingDialog builds a dialog. They
     * stay null until the first dialog exists, and the highlight methods below are called only
     * from that dialog.
     */
    private ImageView iv_popularity;
    private ImageView iv_cashback;
    private ImageView iv_priceH_to_L;
    private ImageView iv_priceL_to_H;
    private ImageView iv_nearme;
    private CrownitTextView tv_popularity;
    private CrownitTextView tv_cashback;
    private CrownitTextView tv_priceH_to_L;
    private CrownitTextView tv_priceL_to_H;
    private CrownitTextView tv_nearme;
    private NestedScrollView trending_scroll;
    /**
     * Working copy of the temporary filter. Its sort fields are changed and it is written back as
     * the new temporary filter JSON.
     */
    private ApiFilterModel.CategoryFilterModel sfilterData = null;
    private ApiPromotionModel.HomePromotions homePromotions;
    /**
     * Filter model that sort() writes into. The sort bar opens its dialog only when this is
     * non-null.
     */
    private ApiFilterModel.CategoryFilterModel filterData;
    /**
     * Last known location. onCreateView sets it to a placeholder at latitude 0 and longitude 0,
     * which setparams sends as "0" until a real fix arrives.
     */
    private Location location;
    private Map<String, String> params;
    /**
     * Without location permission, CheckPermission has already opened the explanation dialog and
     * the label only changes text. With permission, the label restarts the location service only
     * when StaticData.locationTextClickFlag is 1. It first resets LocationPopupAsked to 0, and the
     * service starts only when the host activity is a HomeActivity.
     */
    final View.OnClickListener textLocationInfoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (!CheckPermission()) {
                    txtlocationinfo.setText("Fetching Location...");
                    return;
                }
                if (StaticData.locationTextClickFlag == 1) {
                    if (!CheckPermission()) {
                        return;
                    } else {
                        txtlocationinfo.setText("Fetching Location...");
                        try {
                            StaticData.LocationPopupAsked = 0;
                            Object activity = getActivity();
                            if (activity instanceof HomeActivity) {
                                ((HomeActivity) activity).startLocaionService(context);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles every outlet-list response, including a null result. The footer, padding, loading
     * flag and progress bar are reset before parsing, so a failed request still lets scrolling ask
     * for the next page.
     */
    NetworkInterface callBackOutletList = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // On page 1 the old list is cleared before the result is checked, so a null result
            // also leaves listData empty.
            if (offset == 1 && listData != null) {
                listData.clear();
            }
            ll_load_more.setVisibility(View.GONE);
            // Removes the 55 dp bottom padding that the scroll listener added for the load-more
            // footer.
            mainLayout.setPadding(0, 0, 0, 0);
            loading = true;
            progressBar.setVisibility(View.GONE);

            if (result != null) {
                try {
                    data = gson.fromJson(result, ApiListingModel.OutletList.class);
                    try {
                        // Rebuilds, as a comma-separated string, the ids of the categories in this
                        // response that also appear in the stored filter JSON. Ids are added in
                        // response order: response ids [3, 7] with filter ids [7, 9, 3] give
                        // "3,7". buildFilterJson sends these categories when the user has selected
                        // none. The string is reset to "" first, so ids from an earlier response
                        // do not carry over.
                        if (data.getCategories() != null && data.getCategories().size() > 0) {
                            filterStateManager.setKEY_IDS_TREND_EXIST_IN_FILTER_CATEGORY("");
                            String json = filterStateManager.getKeyFilterJson();
                            if (json != null && !json.equals("null")) {

                                // Uses the main filter JSON (getKeyFilterJson), not the temporary
                                // one, so the category set is taken from the full, unsorted filter
                                // list.
                                ApiFilterModel.CategoryFilterModel filterData2 = gson.fromJson(json, ApiFilterModel.CategoryFilterModel.class);
                                for (int i = 0; i < data.getCategories().size(); i++) {
                                    int idd = data.getCategories().get(i).getId();
                                    for (int j = 0; j < filterData2.getCategoryFilters().size(); j++) {
                                        int idd2 = filterData2.getCategoryFilters().get(j).getId();
                                        if (idd2 == idd) {
                                            if (filterStateManager.getKEY_IDS_TREND_EXIST_IN_FILTER_CATEGORY().equalsIgnoreCase("")) {
                                                filterStateManager.setKEY_IDS_TREND_EXIST_IN_FILTER_CATEGORY(idd2 + "");
                                            } else {
                                                filterStateManager.setKEY_IDS_TREND_EXIST_IN_FILTER_CATEGORY(filterStateManager.getKEY_IDS_TREND_EXIST_IN_FILTER_CATEGORY() + "," + idd2);
                                            }

                                        }

                                    }


                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }


                    // The bar is shown and both click listeners are set again on every parsed
                    // response. Each new listener replaces the previous one.
                    ll_filter_sorting.setVisibility(View.VISIBLE);
                    // Opens the filter screen with this fragment as the target and request code
                    // 100. onActivityResult handles the result codes it returns.
                    ll_filter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "trending");
                            FilterFragment frag = new FilterFragment();
                            frag.setArguments(bundle);
                            frag.setTargetFragment(NearMeFragment.this, 100);
                            frag.show(getActivity().getSupportFragmentManager(), "FilterFragment");
                        }
                    });
                    ll_sort.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog opens only after filterData has been loaded. The sort
                            // analytics event is posted on every tap, even when no dialog opens.
                            if (filterData != null) {
                                showSortingDialog();
                            }
                            LocalyticsHelper.postSortEvent(context);
                        }
                    });
                    // Page 1 builds a new adapter around this response. When the response has no
                    // outlets, the list is hidden and the "no outlets" text is shown instead.
                    if (offset == 1) {

                        if (data != null && data.getOutlets() != null && data.getOutlets().size() > 0) {
                            listData.clear();
                            listData.addAll(data.getOutlets());

                            nearMeAdapter = new NearMeAdapter(context, data, listData);
                            rv_earnings.setAdapter(nearMeAdapter);
                            rv_earnings.setVisibility(View.VISIBLE);
                            ol_tv_no_outlets.setVisibility(View.GONE);
                            // Scrolls back to the first row so that a reload after a sort or
                            // filter change starts at the top.
                            rv_earnings.smoothScrollToPosition(0);

                        } else {
                            rv_earnings.setVisibility(View.GONE);
                            ol_tv_no_outlets.setVisibility(View.VISIBLE);
                        }
                    } else {

                        // A later page adds its outlets to listData, then replaces the new
                        // response's outlet list with the whole list before passing it to the
                        // adapter. For example, 10 outlets already shown plus 10 from page 2 give
                        // 20 rows. An empty page changes nothing, and because loading is already
                        // true, reaching the bottom again requests the next page number.
                        if (data != null && data.getOutlets() != null && data.getOutlets().size() > 0) {
                            listData.addAll(data.getOutlets());
                            data.getOutlets().clear();
                            data.getOutlets().addAll(listData);
                            nearMeAdapter.updateList(listData);
                            nearMeAdapter.notifyDataSetChanged();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };
    /**
     * Handles the filter-definition response. Only response code 1 with at least one category is
     * used. The JSON, with a fresh SortModel added, is saved as both the main and the temporary
     * filter, and then the first page is loaded.
     */
    NetworkInterface callbackFilterData = new NetworkInterface() {
        @Override
        public void callback(String result) {

            if (result != null && !result.equals("null")) {
                try {
                    ApiFilterModel.CategoryFilterModel data = gson.fromJson(result, ApiFilterModel.CategoryFilterModel.class);
                    if (data.getResponseCode() == 1) {
                        if (data.getCategoryFilters().size() == 0) {
                            return;
                        }
                        SortModel sortMode = new SortModel();
                        data.setSort(sortMode);
                        // Writes through a new FilterStateManager built on the same context
                        // instead of the field.
                        FilterStateManager filterStateManager = new FilterStateManager(context);
                        String json = gson.toJson(data);
                        filterStateManager.setKeyFilterJson(json);
                        filterStateManager.setKeyTrendTempFilterJson(json);
                        // Parses the saved JSON again so that filterData is a separate object from
                        // the response model. sort() can then change it without touching the
                        // response model.
                        filterData = gson.fromJson(json, ApiFilterModel.CategoryFilterModel.class);
                        getFirstHitDataList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                }
            }
        }
    };
    /**
     * The slider is filled only when the response code is 1 and at least one promotion is present.
     * In any other case the slider and its container keep their current visibility.
     */
    NetworkInterface callBackPromotions = new NetworkInterface() {
        @Override
        public void callback(String result) {

            if (result != null && !result.equalsIgnoreCase("null")) {
                try {
                    homePromotions = gson.fromJson(result, ApiPromotionModel.HomePromotions.class);
                    if (homePromotions.getResponseCode() == 1) {
                        if (homePromotions.getPromotions().size() > 0) {
                            mAutoLoopLayout.setVisibility(View.VISIBLE);
                            ll_promo_reff.setVisibility(View.VISIBLE);
                            mAutoLoopLayout.setVisibility(View.VISIBLE);
                            CommonFunctions.setPromotionalSlider(context, mAutoLoopLayout, homePromotions.getPromotions(), "Trending", 0, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Shows every sort option as unselected and clears the stored sort flags.
     */
    private void NoSortTypeSelected() {
        tv_popularity.setTextColor(getResources().getColor(R.color.text_grey));
        tv_cashback.setTextColor(getResources().getColor(R.color.text_grey));
        tv_nearme.setTextColor(getResources().getColor(R.color.text_grey));
        tv_priceH_to_L.setTextColor(getResources().getColor(R.color.text_grey));
        tv_priceL_to_H.setTextColor(getResources().getColor(R.color.text_grey));


        iv_popularity.setImageResource(R.drawable.popularity_grey);
        iv_cashback.setImageResource(R.drawable.cashback_grey);
        iv_nearme.setImageResource(R.drawable.nearme_grey);
        iv_priceH_to_L.setImageResource(R.drawable.price_hl_grey);
        iv_priceL_to_H.setImageResource(R.drawable.price_lh_grey);
        filterStateManager.setKeyRadioDistance(false);
        filterStateManager.setKeyRadioCrown(false);
        filterStateManager.setKeyRadioCost(false);
        filterStateManager.setKeyRadioCostUpDown(false);
        filterStateManager.setKeyRadioRating(false);
    }

    /**
     * Registers on the shared observable, so every new location fix reaches update(). onDestroy
     * removes the registration.
     */
    private void addObserver() {
        LocationUpdateObserver.getSharedInstance().addObserver(this);
    }

    /**
     * Builds the filterData request value from the temporary filter JSON. It copies the sort and
     * keeps only the selected categories, and within each one only the selected filters and
     * options. As side effects it updates the filter-count badge and, on page 1, posts the
     * filter-applied analytics event. If the temporary JSON is missing or "null", it returns the
     * JSON of an empty FilterCategoryModel; if parsing fails partway, it returns whatever had been
     * set before the exception.
     */
    private String buildFilterJson() {

        FilterCategoryModel filterCategory = new FilterCategoryModel();
        String json = filterStateManager.getKeyTrendTempFilterJson();

        if (json != null && !json.equals("null")) {
            try {
                String locationName = txtlocationinfo.getText().toString();


                List<FiltersModel> filtersModelList2 = new ArrayList<>();

                // The JSON is parsed fresh on every call. Trimming the option lists of this model
                // in place below therefore never changes the stored string.
                ApiFilterModel.CategoryFilterModel filterdata = gson.fromJson(json, ApiFilterModel.CategoryFilterModel.class);
                SortModel s = filterdata.getSort();
                filterCategory.setSort(s);
                filterCategory.getSort().setCost(s.getCost());
                filterCategory.getSort().setDistance(s.getDistance());
                filterCategory.getSort().setCrown(s.getCrown());
                filterCategory.getSort().setRating(s.getRating());
                // Analytics label for the active sort, checked in the order cost, crown, rating,
                // distance, where the first nonzero field wins. After getFirstHitDataList sets
                // rating 2 with the others 0, the label is "Rating".
                String sortVal = "None";
                if (filterCategory.getSort().getCost() != 0) {
                    sortVal = "Cost";
                } else if (filterCategory.getSort().getCrown() != 0) {
                    sortVal = "Crown %";
                } else if (filterCategory.getSort().getRating() != 0) {
                    sortVal = "Rating";
                } else if (filterCategory.getSort().getDistance() != 0) {
                    sortVal = "Distance";
                }
                // Stays true when no category has selected == 1. In that case the branch below
                // sends the categories recorded by the last outlet response instead.
                boolean nocat = true;

                for (CategoryModel cm : filterdata.getCategoryFilters()) {
                    if (cm.getSelected() == 1) {
                        nocat = false;
                        break;
                    }
                }
                List<CategoryModel> categoryModelList = new ArrayList<>();
                // Labels of the chosen filters for the analytics event after both branches.
                String fatureCatStr = "None";
                String cuisineStr = "None";
                String typeStr = "None";
                String costforTwoStr = "None";
                String budgetStr = "None";
                String genderStr = "None";
                String quickFilterStr = "None";
                String serviceStr = "None";
                String featurStr = "None";
                // For each selected category, builds a slim CategoryModel holding only its id, its
                // selected flag and its selected filters. Because fatureCatStr is overwritten here
                // rather than joined, it ends as the name of the last selected category.
                if (!nocat) {


                    for (CategoryModel cm : filterdata.getCategoryFilters()) {
                        if (cm.getSelected() == 1) {
                            fatureCatStr = cm.getName();
                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setId(cm.getId());
                            categoryModel.setSelected(cm.getSelected());
                            // Starts a new filter list for each category, so filters from one
                            // category are never attached to another.
                            filtersModelList2 = new ArrayList<>();
                            // Counts the selected options across this category's selected filters;
                            // the badge shows this count. Cuisine with 2 selected options plus
                            // Budget with 1 gives "3 Selected". The count restarts for each
                            // selected category, so the badge reflects the last one processed.
                            int optionCounter = 0;

                            String optId = "";
                            for (FiltersModel fm : cm.getFilters()) {
                                FiltersModel filtersModel2 = new FiltersModel();

                                if (fm.getSelected() == 1) {
                                    for (int i = 0; i < fm.getOptions().size(); i++) {
                                        OptionModel om = fm.getOptions().get(i);

                                        if (om.getSelected() == 1) {
                                            if (optId.length() == 0) {
                                                optId = optId + fm.getOptions().get(i).getValue();
                                            } else {
                                                optId = optId + "," + fm.getOptions().get(i).getValue();
                                            }
                                            optionCounter = optionCounter + 1;
                                        }
                                    }

                                    List<OptionModel> optionModelList2 = new ArrayList<>();
                                    for (OptionModel om : fm.getOptions()) {
                                        if (om.getSelected() == 1) {
                                            optionModelList2.add(om);

                                            // Filter names are matched without regard to case.
                                            // Options under any other filter name are still sent
                                            // but are not added to a label. For example,
                                            // cuisineStr goes from "None" to "A", then to "A, B".
                                            if (fm.getName().equalsIgnoreCase("Cuisine")) {
                                                String tempstr = om.getValue();
                                                if (cuisineStr.equals("None")) {
                                                    cuisineStr = tempstr;
                                                } else {
                                                    cuisineStr = cuisineStr + ", " + tempstr;
                                                }
                                            } else if (fm.getName().equalsIgnoreCase("Type")) {
                                                String tempstr = om.getValue();
                                                if (typeStr.equals("None")) {
                                                    typeStr = tempstr;
                                                } else {
                                                    typeStr = typeStr + ", " + tempstr;
                                                }
                                            } else if (fm.getName().equalsIgnoreCase("Quick filters")) {
                                                String tempstr = om.getValue();
                                                if (quickFilterStr.equals("None")) {
                                                    quickFilterStr = tempstr;
                                                } else {
                                                    quickFilterStr = quickFilterStr + ", " + tempstr;
                                                }
                                            } else if (fm.getName().equalsIgnoreCase("Cost for Two")) {
                                                String tempstr = om.getValue();
                                                if (costforTwoStr.equals("None")) {
                                                    costforTwoStr = tempstr;
                                                } else {
                                                    costforTwoStr = costforTwoStr + ", " + tempstr;
                                                }
                                            } else if (fm.getName().equalsIgnoreCase("Budget")) {
                                                String tempstr = om.getValue();
                                                if (budgetStr.equals("None")) {
                                                    budgetStr = tempstr;
                                                } else {
                                                    budgetStr = budgetStr + ", " + tempstr;
                                                }
                                            } else if (fm.getName().equalsIgnoreCase("Gender")) {
                                                String tempstr = om.getValue();
                                                if (genderStr.equals("None")) {
                                                    genderStr = tempstr;
                                                } else {
                                                    genderStr = genderStr + ", " + tempstr;
                                                }
                                            } else if (fm.getName().equalsIgnoreCase("Service")) {
                                                String tempstr = om.getValue();
                                                if (serviceStr.equals("None")) {
                                                    serviceStr = tempstr;
                                                } else {
                                                    serviceStr = serviceStr + ", " + tempstr;
                                                }
                                            } else if (fm.getName().equalsIgnoreCase("Features")) {
                                                String tempstr = om.getValue();
                                                if (featurStr.equals("None")) {
                                                    featurStr = tempstr;
                                                } else {
                                                    featurStr = featurStr + ", " + tempstr;
                                                }
                                            }
                                        }
                                    }
                                    // Cuts the filter's option list down to its selected options.
                                    // The filter object itself is then added to the request list.
                                    fm.getOptions().clear();
                                    fm.getOptions().addAll(optionModelList2);
                                    filtersModelList2.add(fm);
                                }
                            }
                            // A count of 0 hides the badge rather than showing "0 Selected".
                            if (optionCounter == 0) {
                                tv_filter_categories.setVisibility(View.GONE);
                            } else {
                                tv_filter_categories.setText(optionCounter + " Selected");
                                tv_filter_categories.setVisibility(View.VISIBLE);
                            }
                            categoryModel.setFilters(filtersModelList2);
                            categoryModelList.add(categoryModel);
                        }
                    }

                } else {
                    // With no category selected, each id recorded by callBackOutletList is sent as
                    // a category marked selected, and all their names are joined for analytics.
                    // "3,7" sends categories 3 and 7. An empty string splits into one empty token,
                    // which is skipped, so no categories are sent. A non-numeric token makes
                    // parseInt throw, which the outer catch handles. The badge is not updated in
                    // this branch.
                    String[] idexist_array = filterStateManager.getKEY_IDS_TREND_EXIST_IN_FILTER_CATEGORY().split(",");
                    for (int i = 0; i < idexist_array.length; i++) {
                        String idstr = idexist_array[i];
                        if (idstr.equalsIgnoreCase("") || idstr.equalsIgnoreCase("null")) {

                        } else {
                            int id = Integer.parseInt(idstr);
                            for (int k = 0; k < filterdata.getCategoryFilters().size(); k++) {
                                CategoryModel cm = filterdata.getCategoryFilters().get(k);
                                if (cm.getId() == id) {
                                    CategoryModel categoryModel = new CategoryModel();
                                    categoryModel.setId(cm.getId());
                                    categoryModel.setSelected(1);
                                    filtersModelList2 = new ArrayList<>();
                                    String tempstr = cm.getName();
                                    if (fatureCatStr.equals("None")) {
                                        fatureCatStr = tempstr;
                                    } else {
                                        fatureCatStr = fatureCatStr + ", " + tempstr;
                                    }

                                    for (FiltersModel fm : cm.getFilters()) {
                                        FiltersModel filtersModel2 = new FiltersModel();

                                        if (fm.getSelected() == 1) {

                                            List<OptionModel> optionModelList2 = new ArrayList<>();
                                            for (OptionModel om : fm.getOptions()) {
                                                if (om.getSelected() == 1) {

                                                    optionModelList2.add(om);

                                                    if (fm.getName().equalsIgnoreCase("Cuisine")) {
                                                        String tempstr2 = om.getValue();
                                                        if (cuisineStr.equals("None")) {
                                                            cuisineStr = tempstr2;
                                                        } else {
                                                            cuisineStr = cuisineStr + ", " + tempstr2;
                                                        }
                                                    } else if (fm.getName().equalsIgnoreCase("Type")) {
                                                        String tempstr2 = om.getValue();
                                                        if (typeStr.equals("None")) {
                                                            typeStr = tempstr2;
                                                        } else {
                                                            typeStr = typeStr + ", " + tempstr2;
                                                        }
                                                    } else if (fm.getName().equalsIgnoreCase("Quick filters")) {
                                                        String tempstr2 = om.getValue();
                                                        if (quickFilterStr.equals("None")) {
                                                            quickFilterStr = tempstr2;
                                                        } else {
                                                            quickFilterStr = quickFilterStr + ", " + tempstr2;
                                                        }
                                                    } else if (fm.getName().equalsIgnoreCase("Cost for Two")) {
                                                        String tempstr2 = om.getValue();
                                                        if (costforTwoStr.equals("None")) {
                                                            costforTwoStr = tempstr2;
                                                        } else {
                                                            costforTwoStr = costforTwoStr + ", " + tempstr2;
                                                        }
                                                    } else if (fm.getName().equalsIgnoreCase("Budget")) {
                                                        String tempstr2 = om.getValue();
                                                        if (budgetStr.equals("None")) {
                                                            budgetStr = tempstr2;
                                                        } else {
                                                            budgetStr = budgetStr + ", " + tempstr2;
                                                        }
                                                    } else if (fm.getName().equalsIgnoreCase("Gender")) {
                                                        String tempstr2 = om.getValue();
                                                        if (genderStr.equals("None")) {
                                                            genderStr = tempstr2;
                                                        } else {
                                                            genderStr = genderStr + ", " + tempstr2;
                                                        }
                                                    } else if (fm.getName().equalsIgnoreCase("Service")) {
                                                        String tempstr2 = om.getValue();
                                                        if (serviceStr.equals("None")) {
                                                            serviceStr = tempstr2;
                                                        } else {
                                                            serviceStr = serviceStr + ", " + tempstr2;
                                                        }
                                                    } else if (fm.getName().equalsIgnoreCase("Features")) {
                                                        String tempstr2 = om.getValue();
                                                        if (featurStr.equals("None")) {
                                                            featurStr = tempstr2;
                                                        } else {
                                                            featurStr = featurStr + ", " + tempstr2;
                                                        }
                                                    }
                                                }
                                            }
                                            fm.getOptions().clear();
                                            fm.getOptions().addAll(optionModelList2);
                                            filtersModelList2.add(fm);
                                        }
                                    }
                                    categoryModel.setFilters(filtersModelList2);
                                    categoryModelList.add(categoryModel);

                                }
                            }

                        }


                    }

                }
                // Only the categories built above are sent. Unselected categories are left out
                // entirely.
                filterCategory.setCategoryFilters(categoryModelList);
                try {
                    // Posted only for page 1, so loading more pages does not repeat the event. Any
                    // exception from the analytics call is ignored so that it cannot stop the
                    // request.
                    if (offset == 1)
                        LocalyticsHelper.postFilterApplyEvent("Trending", locationName, sortVal, fatureCatStr, cuisineStr, typeStr, costforTwoStr, budgetStr
                                , genderStr, quickFilterStr, serviceStr, featurStr, context);
                } catch (Exception e) {
                }

            } catch (
                    Exception e) {
                e.printStackTrace();
            }
        }

        return gson.toJson(filterCategory);
    }

    /**
     * Highlights the sort option stored in the given filter data.
     */
    private void checkSortTypeSelected(ApiFilterModel.CategoryFilterModel filterData) {
        // Tests the values the dialog's options write: crown 2 for cashback, distance 1 for near
        // me, cost 1 or 2 for price, and rating 2 for popularity. The first match wins, so crown 2
        // together with rating 2 highlights cashback.
        if (filterData.getSort().getCrown() == 2) {
            sortByCrownPercentClicked();
        } else if (filterData.getSort().getDistance() == 1) {

            sortByDistanceClicked();
        } else if (filterData.getSort().getCost() == 1 || filterData.getSort().getCost() == 2) {

            sortByCostClicked(filterData.getSort().getCost());
        } else if (filterData.getSort().getRating() == 2) {
            sortByRatingClicked();
        } else {
            NoSortTypeSelected();
        }
    }

    /**
     * Sends only the request headers. The response goes to callbackFilterData, which on success
     * saves the filters and loads the first page.
     */
    private void getFilterData() {
        try {
            UserApis api = new UserApis(null, new GetHeadersHelper(context).getApiHeaders());
            // 24: filter data request
            api.execute(UserApis.FILTER_DIALOG, callbackFilterData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the sort to popularity (rating 2, others 0) in the temporary JSON, in filterData
     * through sort(), and in the stored radio flags, then asks for the first page. Callers must
     * set filterData first, because sort() uses it.
     */
    private void getFirstHitDataList() {
        if (filterStateManager != null) {
            jsonTemp = filterStateManager.getKeyTrendTempFilterJson();
        }

        try {
            if (jsonTemp != null && !jsonTemp.equals("null")) {
                sfilterData = gson.fromJson(jsonTemp, ApiFilterModel.CategoryFilterModel.class);

                sfilterData.getSort().setCost(0);
                sfilterData.getSort().setCrown(0);
                sfilterData.getSort().setDistance(0);
                sfilterData.getSort().setRating(2);
                filterStateManager.setKeyRadioDistance(false);
                filterStateManager.setKeyRadioCrown(false);
                filterStateManager.setKeyRadioCost(false);
                filterStateManager.setKeyRadioCostUpDown(false);
                filterStateManager.setKeyRadioRating(true);


                sort(0, 0, 0, 2);
                String json = gson.toJson(sfilterData);
                filterStateManager.setKeyTrendTempFilterJson(json);
                tv_sort_category.setText("Popularity");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the temporary JSON is missing or the reset throws, so the list is still
        // requested, with whatever filter buildFilterJson can build.
        getOutletListData(location, false);
    }

    /**
     * Sends nothing while localCounter is 0. Otherwise it builds the parameters for the current
     * offset, adds the filter JSON and sends the request to callBackOutletList.
     */
    private void getOutletListData(Location location, boolean isFilter) {
        if (localCounter != 0) {
            HashMap<String, String> param1 = new HashMap<>();
            param1.clear();
            // setparams also stores the location and the city id it used; onResume later compares
            // that city id with the session's.
            Map<String, String> params = setparams(offset, location);
            ListingApis homeapi = new ListingApis(params, new GetHeadersHelper(context).getApiHeaders());
            // The result code 300 from the filter screen shows the badge with empty text.
            // buildFilterJson below runs after this and may set the count or hide the badge, so
            // this order must stay.
            if (isFilter) {
                tv_filter_categories.setText("");
                tv_filter_categories.setVisibility(View.VISIBLE);
            }
            // The full-screen progress bar is used only for page 1. Later pages show the load-more
            // footer that the scroll listener turned on.
            if (offset == 1) {
                progressBar.setVisibility(View.VISIBLE);
            }
            params.put("filterData", buildFilterJson());
            // 17: outlet list request
            homeapi.execute(ListingApis.UPDATE_OUTLET_WITH_FILTER_LIST, callBackOutletList);
        }
    }

    /**
     * Skipped entirely when there is no connection, so the slider keeps its state until the next
     * request succeeds.
     */
    private void getPromotions() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "trending");
            ListingApis api = new ListingApis(params, new GetHeadersHelper(context).getApiHeaders());
            // 16: promotions request
            api.execute(ListingApis.PROMOTIONS_HOME_LIST, callBackPromotions);
        }
    }

    /**
     * Rebuilds the shared params map for one request. page_no is the offset as a string, so offset
     * 3 sends "3". A latitude of exactly 0 is treated as no location and sends "0" for both
     * coordinates, which includes the placeholder set in onCreateView. If an exception occurs, the
     * map is returned as far as it was filled.
     */
    private Map<String, String> setparams(int offset, Location location) {
        try {
            this.location = location;
            params = new HashMap<>();
            params.put("locationMode", "auto");
            params.put("city_id", SessionManager.getInstance(getActivity()).getUserCityId());
            user_city_id = SessionManager.getInstance(getActivity()).getUserCityId();
            if (this.location != null && this.location.getLatitude() != 0) {
                params.put("latitude", String.valueOf(this.location.getLatitude()));
                params.put("longitude", String.valueOf(this.location.getLongitude()));
            } else {
                params.put("latitude", "0");
                params.put("longitude", "0");
            }
            params.put("category", "");
            params.put("page_no", String.valueOf(offset));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Builds a new dialog each time it is shown and rebinds the sort views to it. Each option
     * writes its sort code into both the temporary JSON and filterData, sets offset to 1 and
     * reloads. The codes are: popularity rating 2, cashback crown 2, near me distance 1, price
     * high to low cost 1, price low to high cost 2. When no temporary JSON exists, an option only
     * posts its analytics event and closes the dialog.
     */
    private void showSortingDialog() {
        if (context == null)
            return;
        // custom dialog
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_shorting);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout ll_popularity = (LinearLayout) dialog.findViewById(R.id.ll_popularity);
        LinearLayout ll_cashback = (LinearLayout) dialog.findViewById(R.id.ll_cashback);
        LinearLayout ll_nearme = (LinearLayout) dialog.findViewById(R.id.ll_nearme);
        LinearLayout ll_priceH_to_L = (LinearLayout) dialog.findViewById(R.id.ll_priceH_to_L);
        LinearLayout ll_priceL_to_H = (LinearLayout) dialog.findViewById(R.id.ll_priceL_to_H);
        iv_popularity = (ImageView) dialog.findViewById(R.id.iv_popularity);
        iv_cashback = (ImageView) dialog.findViewById(R.id.iv_cashback);
        iv_nearme = (ImageView) dialog.findViewById(R.id.iv_nearme);
        iv_priceH_to_L = (ImageView) dialog.findViewById(R.id.iv_priceH_to_L);
        iv_priceL_to_H = (ImageView) dialog.findViewById(R.id.iv_priceL_to_H);
        tv_popularity = (CrownitTextView) dialog.findViewById(R.id.tv_popularity);
        tv_cashback = (CrownitTextView) dialog.findViewById(R.id.tv_cashback);
        tv_nearme = (CrownitTextView) dialog.findViewById(R.id.tv_nearme);
        tv_priceH_to_L = (CrownitTextView) dialog.findViewById(R.id.tv_priceH_to_L);
        tv_priceL_to_H = (CrownitTextView) dialog.findViewById(R.id.tv_priceL_to_H);
        // Popularity is highlighted first as the default. checkSortTypeSelected below replaces the
        // highlight when filterData holds another sort.
        tv_popularity.setTextColor(getResources().getColor(R.color.dark_green));
        iv_popularity.setImageResource(R.drawable.popularity_green);
        // Reads the temporary JSON once, when the dialog opens. Every option parses this same
        // snapshot.
        jsonTemp = filterStateManager.getKeyTrendTempFilterJson();
        if (this.filterData != null) {
            checkSortTypeSelected(filterData);
        }
        ll_popularity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jsonTemp != null && !jsonTemp.equals("null")) {
                    sfilterData = gson.fromJson(jsonTemp, ApiFilterModel.CategoryFilterModel.class);
                    sfilterData.getSort().setCost(0);
                    sfilterData.getSort().setCrown(0);
                    sfilterData.getSort().setDistance(0);
                    sfilterData.getSort().setRating(2);
                    sort(0, 0, 0, 2);
                    String json = gson.toJson(sfilterData);
                    filterStateManager.setKeyTrendTempFilterJson(json);
                    sortByRatingClicked();
                    tv_sort_category.setText("Popularity");
                    offset = 1;
                    getOutletListData(location, false);
                }
                LocalyticsHelper.postSortValueEvent("Popularity", context);
                dialog.dismiss();
            }
        });
        ll_cashback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jsonTemp != null && !jsonTemp.equals("null")) {
                    sfilterData = gson.fromJson(jsonTemp, ApiFilterModel.CategoryFilterModel.class);
                    sfilterData.getSort().setCost(0);
                    sfilterData.getSort().setCrown(2);
                    sfilterData.getSort().setDistance(0);
                    sfilterData.getSort().setRating(0);
                    sort(2, 0, 0, 0);
                    String json = gson.toJson(sfilterData);
                    filterStateManager.setKeyTrendTempFilterJson(json);
                    sortByCrownPercentClicked();
                    tv_sort_category.setText("Cashback");
                    offset = 1;
                    getOutletListData(location, false);
                }

                LocalyticsHelper.postSortValueEvent("Cashback", context);
                dialog.dismiss();
            }
        });
        // Near me does not reload directly. It sets isVisibleonscreen and starts the location
        // service, so update() loads page 1 when the next fix arrives. If permission is missing,
        // the permission dialog opens instead, and the reload waits until permission is granted
        // and a fix comes in.
        ll_nearme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jsonTemp != null && !jsonTemp.equals("null")) {
                    sfilterData = gson.fromJson(jsonTemp, ApiFilterModel.CategoryFilterModel.class);
                    sfilterData.getSort().setCost(0);
                    sfilterData.getSort().setCrown(0);
                    sfilterData.getSort().setDistance(1);
                    sfilterData.getSort().setRating(0);
                    sort(0, 1, 0, 0);
                    String json = gson.toJson(sfilterData);
                    filterStateManager.setKeyTrendTempFilterJson(json);
                    sortByDistanceClicked();
                    tv_sort_category.setText("NearMe");
                    offset = 1;
                    isVisibleonscreen = true;
                    ChecklocationForNearMe();
                }
                LocalyticsHelper.postSortValueEvent("NearMe", context);
                dialog.dismiss();
            }
        });

        ll_priceH_to_L.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jsonTemp != null && !jsonTemp.equals("null")) {
                    sfilterData = gson.fromJson(jsonTemp, ApiFilterModel.CategoryFilterModel.class);
                    sfilterData.getSort().setCrown(0);
                    sfilterData.getSort().setCost(1);
                    sfilterData.getSort().setDistance(0);
                    sfilterData.getSort().setRating(0);
                    sort(0, 0, 1, 0);
                    String json = gson.toJson(sfilterData);
                    filterStateManager.setKeyTrendTempFilterJson(json);
                    sortByCostClicked(sfilterData.getSort().getCost());
                    tv_sort_category.setText("Price(H to L)");
                    offset = 1;
                    getOutletListData(location, false);


                }
                LocalyticsHelper.postSortValueEvent("Price(H to L)", context);
                dialog.dismiss();
            }
        });

        ll_priceL_to_H.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jsonTemp != null && !jsonTemp.equals("null")) {
                    sfilterData = gson.fromJson(jsonTemp, ApiFilterModel.CategoryFilterModel.class);
                    sfilterData.getSort().setCrown(0);
                    sfilterData.getSort().setCost(2);
                    sfilterData.getSort().setDistance(0);
                    sfilterData.getSort().setRating(0);
                    sort(0, 0, 2, 0);
                    String json = gson.toJson(sfilterData);
                    filterStateManager.setKeyTrendTempFilterJson(json);
                    sortByCostClicked(sfilterData.getSort().getCost());
                    tv_sort_category.setText("Price(L to H)");
                    offset = 1;
                    getOutletListData(location, false);

                }
                LocalyticsHelper.postSortValueEvent("Price(L to H)", context);
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * A cost of 0 or 1 highlights high to low and a cost of 2 highlights low to high. Only 0 sets
     * the plain cost flag, and 1 and 2 leave that flag unchanged. The up-down flag is true for 0
     * and 1 and false for 2. Any other value changes nothing.
     */
    private void sortByCostClicked(int cost) {
        if (cost == 0) {
            tv_priceH_to_L.setTextColor(getResources().getColor(R.color.dark_green));
            tv_cashback.setTextColor(getResources().getColor(R.color.text_grey));
            tv_popularity.setTextColor(getResources().getColor(R.color.text_grey));
            tv_nearme.setTextColor(getResources().getColor(R.color.text_grey));
            tv_priceL_to_H.setTextColor(getResources().getColor(R.color.text_grey));


            iv_priceH_to_L.setImageResource(R.drawable.price_hl_greeen);
            iv_cashback.setImageResource(R.drawable.cashback_grey);
            iv_popularity.setImageResource(R.drawable.popularity_grey);
            iv_nearme.setImageResource(R.drawable.nearme_grey);
            iv_priceL_to_H.setImageResource(R.drawable.price_lh_grey);
            filterStateManager.setKeyRadioCost(true);
            filterStateManager.setKeyRadioCostUpDown(true);
            filterStateManager.setKeyRadioCrown(false);
            filterStateManager.setKeyRadioDistance(false);
            filterStateManager.setKeyRadioRating(false);
        } else if (cost == 1) {
            tv_priceH_to_L.setTextColor(getResources().getColor(R.color.dark_green));
            tv_cashback.setTextColor(getResources().getColor(R.color.text_grey));
            tv_popularity.setTextColor(getResources().getColor(R.color.text_grey));
            tv_nearme.setTextColor(getResources().getColor(R.color.text_grey));
            tv_priceL_to_H.setTextColor(getResources().getColor(R.color.text_grey));


            iv_priceH_to_L.setImageResource(R.drawable.price_hl_greeen);
            iv_cashback.setImageResource(R.drawable.cashback_grey);
            iv_popularity.setImageResource(R.drawable.popularity_grey);
            iv_nearme.setImageResource(R.drawable.nearme_grey);
            iv_priceL_to_H.setImageResource(R.drawable.price_lh_grey);
            filterStateManager.setKeyRadioCostUpDown(true);
            filterStateManager.setKeyRadioCrown(false);
            filterStateManager.setKeyRadioDistance(false);
            filterStateManager.setKeyRadioRating(false);
        }else if (cost == 2) {
            tv_priceL_to_H.setTextColor(getResources().getColor(R.color.dark_green));
            tv_cashback.setTextColor(getResources().getColor(R.color.text_grey));
            tv_popularity.setTextColor(getResources().getColor(R.color.text_grey));
            tv_nearme.setTextColor(getResources().getColor(R.color.text_grey));
            tv_priceH_to_L.setTextColor(getResources().getColor(R.color.text_grey));


            iv_priceL_to_H.setImageResource(R.drawable.price_lh_greeen);
            iv_cashback.setImageResource(R.drawable.cashback_grey);
            iv_popularity.setImageResource(R.drawable.popularity_grey);
            iv_nearme.setImageResource(R.drawable.nearme_grey);
            iv_priceH_to_L.setImageResource(R.drawable.price_hl_grey);
            filterStateManager.setKeyRadioCostUpDown(false);
            filterStateManager.setKeyRadioCrown(false);
            filterStateManager.setKeyRadioDistance(false);
            filterStateManager.setKeyRadioRating(false);
        }

    }

    /**
     * Highlights cashback, greys the other four options, and leaves only the crown flag set.
     */
    private void sortByCrownPercentClicked() {
        iv_cashback.setImageResource(R.drawable.cashback_green);
        iv_popularity.setImageResource(R.drawable.popularity_grey);
        iv_nearme.setImageResource(R.drawable.nearme_grey);
        iv_priceH_to_L.setImageResource(R.drawable.price_hl_grey);
        iv_priceL_to_H.setImageResource(R.drawable.price_lh_grey);
        tv_cashback.setTextColor(getResources().getColor(R.color.dark_green));
        tv_popularity.setTextColor(getResources().getColor(R.color.text_grey));
        tv_nearme.setTextColor(getResources().getColor(R.color.text_grey));
        tv_priceH_to_L.setTextColor(getResources().getColor(R.color.text_grey));
        tv_priceL_to_H.setTextColor(getResources().getColor(R.color.text_grey));
        filterStateManager.setKeyRadioCrown(true);
        filterStateManager.setKeyRadioDistance(false);
        filterStateManager.setKeyRadioCost(false);
        filterStateManager.setKeyRadioCostUpDown(false);
        filterStateManager.setKeyRadioRating(false);
    }

    /**
     * Highlights near me, greys the other four options, and leaves only the distance flag set.
     */
    private void sortByDistanceClicked() {
        iv_nearme.setImageResource(R.drawable.nearme_green);
        iv_cashback.setImageResource(R.drawable.cashback_grey);
        iv_popularity.setImageResource(R.drawable.popularity_grey);
        iv_priceH_to_L.setImageResource(R.drawable.price_hl_grey);
        iv_priceL_to_H.setImageResource(R.drawable.price_lh_grey);
        tv_nearme.setTextColor(getResources().getColor(R.color.dark_green));
        tv_cashback.setTextColor(getResources().getColor(R.color.text_grey));
        tv_popularity.setTextColor(getResources().getColor(R.color.text_grey));
        tv_priceH_to_L.setTextColor(getResources().getColor(R.color.text_grey));
        tv_priceL_to_H.setTextColor(getResources().getColor(R.color.text_grey));
        filterStateManager.setKeyRadioDistance(true);
        filterStateManager.setKeyRadioCrown(false);
        filterStateManager.setKeyRadioCost(false);
        filterStateManager.setKeyRadioCostUpDown(false);
        filterStateManager.setKeyRadioRating(false);
    }

    /**
     * Highlights popularity, greys the other four options, and leaves only the rating flag set.
     */
    private void sortByRatingClicked() {
        tv_popularity.setTextColor(getResources().getColor(R.color.dark_green));
        tv_cashback.setTextColor(getResources().getColor(R.color.text_grey));

        tv_nearme.setTextColor(getResources().getColor(R.color.text_grey));
        tv_priceH_to_L.setTextColor(getResources().getColor(R.color.text_grey));
        tv_priceL_to_H.setTextColor(getResources().getColor(R.color.text_grey));


        iv_popularity.setImageResource(R.drawable.popularity_green);
        iv_cashback.setImageResource(R.drawable.cashback_grey);
        iv_nearme.setImageResource(R.drawable.nearme_grey);
        iv_priceH_to_L.setImageResource(R.drawable.price_hl_grey);
        iv_priceL_to_H.setImageResource(R.drawable.price_lh_grey);
        filterStateManager.setKeyRadioDistance(false);
        filterStateManager.setKeyRadioCrown(false);
        filterStateManager.setKeyRadioCost(false);
        filterStateManager.setKeyRadioCostUpDown(false);
        filterStateManager.setKeyRadioRating(true);
    }

    /**
     * Returns true without checking on versions where CheckAndroidVersion is false. When location
     * permission (ACCESS_FINE_LOCATION) is missing, it also opens the pre-permission dialog before returning
     * false, so callers only need to return.
     */
    public boolean CheckPermission() {
        if (PermissionCheckHelper.CheckAndroidVersion()) {
            // Checks fine location only. A non-empty result lists the permissions still missing,
            // and that is enough to open the explanation dialog.
            ArrayList<Integer> integerArrayListuserprofile = new ArrayList<>(Arrays.asList(PermissionCheckHelper.ACCESS_FINE_LOCATION));
            String[] permissionsRequired = PermissionCheckHelper.CheckMultiplePermission(integerArrayListuserprofile, context);
            if (permissionsRequired.length > 0) {
                ShowDialogBeforePermission();
                return false;
            }
        }
        return true;
    }

    /**
     * With permission, this resets LocationPopupAsked to 0 and asks the host HomeActivity to start
     * the location service. If the host is another activity, nothing starts. Without permission,
     * CheckPermission has already opened the explanation dialog, and the permission result
     * callback starts the service later.
     */
    public void ChecklocationForNearMe() {
        try {

            try {
                if (!CheckPermission()) {
                    return;
                } else {
                    if (!CheckPermission()) {
                        return;
                    }
                    try {
                        StaticData.LocationPopupAsked = 0;
                        Object activity = getActivity();
                        if (activity instanceof HomeActivity) {
                            ((HomeActivity) activity).startLocaionService(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Explains the location request before the system prompt, in a dialog that cannot be
     * cancelled. Every permission row except location is hidden. OK requests the missing
     * permissions with request code 1, which onRequestPermissionsResult handles. Decline only
     * closes the dialog.
     */
    public void ShowDialogBeforePermission() {
        new LogThis().flow("UserRegistration : Permission Dialog");
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.permission_before_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        CrownitTextView tvDecline = (CrownitTextView) dialog.findViewById(R.id.tv_decline);
        LinearLayout llpolicy = (LinearLayout) dialog.findViewById(R.id.ll_policy);
        TextView tvprivacypolicy = (TextView) dialog.findViewById(R.id.tv_privacy_policy);
        tvprivacypolicy.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout llcpp = (LinearLayout) dialog.findViewById(R.id.ll_phonestate);
        LinearLayout llsms = (LinearLayout) dialog.findViewById(R.id.ll_sms);
        LinearLayout llcontact = (LinearLayout) dialog.findViewById(R.id.ll_contacts);
        LinearLayout ll_location = (LinearLayout) dialog.findViewById(R.id.ll_location);
        LinearLayout ll_camera = (LinearLayout) dialog.findViewById(R.id.ll_camera);
        LinearLayout ll_storage = (LinearLayout) dialog.findViewById(R.id.ll_storage);
        LinearLayout ll_calendar = (LinearLayout) dialog.findViewById(R.id.ll_calender);
        TextView tvHeading = (TextView) dialog.findViewById(R.id.dialog_heading);

        TextView tvCppHeading = (TextView) dialog.findViewById(R.id.tv_phone_access_heading);
        TextView tvCppSubHeading = (TextView) dialog.findViewById(R.id.tv_phone_access_sub_heading);
        tvCppSubHeading.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tvSmsHeading = (TextView) dialog.findViewById(R.id.tv_sms_access_heading);
        TextView tvSmsSubHeading = (TextView) dialog.findViewById(R.id.tv_sms_access_sub_heading);

        TextView tvContactHeading = (TextView) dialog.findViewById(R.id.tv_contacts_access_heading);
        TextView tvContactSubHeading = (TextView) dialog.findViewById(R.id.tv_contacts_access_sub_heading);

        TextView tvLocationHeading = (TextView) dialog.findViewById(R.id.tv_location_access_heading);
        TextView tvLocationSubHeading = (TextView) dialog.findViewById(R.id.tv_location_access_sub_heading);

        TextView tvCameraHeading = (TextView) dialog.findViewById(R.id.tv_camera_access_heading);
        TextView tvCameraSubHeading = (TextView) dialog.findViewById(R.id.tv_camera_access_sub_heading);

        TextView tvStorageHeading = (TextView) dialog.findViewById(R.id.tv_storage_access_heading);
        TextView tvStorageSubHeading = (TextView) dialog.findViewById(R.id.tv_storage_access_sub_heading);

        TextView tvCalendarHeading = (TextView) dialog.findViewById(R.id.tv_calender_access_heading);
        TextView tvCalendarSubHeading = (TextView) dialog.findViewById(R.id.tv_calender_access_sub_heading);


        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tvHeading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tvCppHeading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tvCppSubHeading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tvSmsHeading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tvSmsSubHeading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tvContactHeading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tvContactSubHeading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tvLocationHeading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tvLocationSubHeading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tvCameraHeading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tvCameraSubHeading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tvStorageHeading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tvStorageSubHeading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tvCalendarHeading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tvCalendarSubHeading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tvprivacypolicy, 1);

        llcpp.setVisibility(View.GONE);
        llsms.setVisibility(View.GONE);
        llcontact.setVisibility(View.GONE);
        ll_location.setVisibility(View.VISIBLE);
        ll_camera.setVisibility(View.GONE);
        ll_storage.setVisibility(View.GONE);
        ll_calendar.setVisibility(View.GONE);

        CrownitTextView tvOk = (CrownitTextView) dialog.findViewById(R.id.tv_take_permission);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    // Works out the missing permissions again at tap time, so a permission granted
                    // in the meantime is not requested a second time.
                    String[] permissionsRequired = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(PermissionCheckHelper.ACCESS_FINE_LOCATION)), context);
                    requestPermissions(permissionsRequired, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        tvDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Rationale dialog shown after a denial. Grant Permission calls CheckPermission again, which
     * reopens the explanation dialog while fine location is still missing.
     */
    public void ShowDialogPermission(String message, final String permissionName) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_two_button);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        CrownitTextView db_tv_text = (CrownitTextView) dialog.findViewById(R.id.db_tv_text);
        db_tv_text.setText(message);
        CrownitButton db_btn_button1 = (CrownitButton) dialog.findViewById(R.id.db_btn_button1);
        CrownitButton db_btn_button2 = (CrownitButton) dialog.findViewById(R.id.db_btn_button2);
        db_btn_button2.setVisibility(View.VISIBLE);
        db_btn_button1.setText("Cancel");
        db_btn_button1.setVisibility(View.VISIBLE);
        db_btn_button2.setText("Grant Permission");
        db_btn_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CheckPermission();
            }
        });
        db_btn_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shown when the system will no longer display the permission prompt. Go to Settings opens
     * this app's details page in system settings, found through a "package:" URI with the app's
     * own package name. The result returns with StaticData.REQUEST_APP_SETTINGS, which
     * onActivityResult passes to its default case.
     */
    public void ShowDialogPermission2(String message) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_two_button);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        CrownitTextView db_tv_text = (CrownitTextView) dialog.findViewById(R.id.db_tv_text);
        db_tv_text.setText(message);
        db_tv_text.setTextSize(15);
        CrownitButton db_btn_button1 = (CrownitButton) dialog.findViewById(R.id.db_btn_button1);
        CrownitButton db_btn_button2 = (CrownitButton) dialog.findViewById(R.id.db_btn_button2);
        db_btn_button2.setVisibility(View.VISIBLE);
        db_btn_button1.setVisibility(View.VISIBLE);
        db_btn_button1.setText("Cancel");
        db_btn_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        db_btn_button2.setText("Go to Settings");
        db_btn_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the target code given to the filter screen. Result 200 reloads page
        // 1, and result 300 reloads page 1 with isFilter set so the badge is refreshed. The list
        // is hidden until the new page-1 response shows it again.
        switch (requestCode) {
            case 100: {
                if (resultCode == 200) {
                    if (location != null) {
                        offset = 1;
                        rv_earnings.setVisibility(View.GONE);
                        getOutletListData(location, false);
                    }
                }
                if (resultCode == 300) {
                    if (location != null) {
                        offset = 1;
                        rv_earnings.setVisibility(View.GONE);
                        getOutletListData(location, true);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.near_me_fragment, container, false);
        // Context must be set before the FilterStateManager and Gson-based callbacks are used,
        // because every request helper and dialog depends on it.
        context = getActivity();
        filterStateManager = new FilterStateManager(context);

        gson = new Gson();
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        rv_earnings = (RecyclerView) view.findViewById(R.id.rv_NearMe);
        mainLayout = (LinearLayout) view.findViewById(R.id.ll_reff_main);
        ll_load_more = (LinearLayout) view.findViewById(R.id.ll_load_more);
        params = new HashMap<>();
        isNearMe = true;
        // Placeholder location at 0, 0. setparams sends zero coordinates for it until update()
        // stores a real fix.
        location = new Location("default");
        location.setLatitude(0);
        location.setLongitude(0);
        mAutoLoopLayout = (AutoLoopLayout) view.findViewById(R.id.mAutoLoopLayout);
        ll_promo_reff = (LinearLayout) view.findViewById(R.id.ll_promo_reff);
        trending_scroll = (NestedScrollView) view.findViewById(R.id.trending_scroll);

        rv_earnings.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_earnings.setLayoutManager(layoutManager);
        txtlocationinfo = (CrownitTextView) view.findViewById(R.id.location_name);
        ol_tv_no_outlets = (CrownitTextView) view.findViewById(R.id.ol_tv_no_outlets);
        // set on click listener


        txtlocationinfo.setOnClickListener(textLocationInfoOnClickListener);
        ll_filter = (LinearLayout) view.findViewById(R.id.ll_filter);
        ll_sort = (LinearLayout) view.findViewById(R.id.ll_sort);
        tv_filter_categories = (CrownitTextView) view.findViewById(R.id.tv_filter_categories);
        tv_sort_category = (CrownitTextView) view.findViewById(R.id.tv_sort_category);
        ll_filter_sorting = (LinearLayout) view.findViewById(R.id.ll_filter_sorting);
        // Registering here, before any request, means a fix that arrives early is still recorded,
        // either for an immediate reload or for onResume.
        addObserver();
        trending_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // load the next page when scrolled to the bottom
                if (loading && scrollY > 0 && (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    loading = false;
                    // Converts 55 dp to pixels for the current screen, which gives 110 px at
                    // density 2.0. The padding makes room for the load-more footer, and
                    // callBackOutletList sets it back to 0.
                    int add_padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, context.getResources().getDisplayMetrics());
                    mainLayout.setPadding(0, 0, 0, add_padding);
                    offset = offset + 1;
                    ll_load_more.setVisibility(View.VISIBLE);
                    getOutletListData(location, false);
                }
                // Scrolling down hides the bar after the slide-up animation. Scrolling up shows a
                // hidden bar with the slide-down animation.
                Animation current = ll_filter_sorting.getAnimation();
                // Hides the bar only when no animation is running, so a stream of scroll events
                // does not restart the slide. The view becomes GONE only when the slide ends.
                if (scrollY > oldScrollY && ll_filter_sorting.getVisibility() == View.VISIBLE && (current == null || current.hasEnded())) {
                    Animation slide = AnimationUtils.loadAnimation(context, R.anim.slide_up_snack);
                    slide.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ll_filter_sorting.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    ll_filter_sorting.startAnimation(slide);
                } else if (scrollY < oldScrollY && ll_filter_sorting.getVisibility() != View.VISIBLE) {
                    Animation slide = AnimationUtils.loadAnimation(context, R.anim.slide_down_filter);
                    // The view is made visible before the animation starts, so the slide-down
                    // plays on a view that is shown.
                    ll_filter_sorting.setVisibility(View.VISIBLE);
                    ll_filter_sorting.startAnimation(slide);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreateView, so the shared observable stops calling
        // update() on this fragment once it is destroyed.
        LocationUpdateObserver.getSharedInstance().deleteObserver(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 comes from the explanation dialog's request, and code 513 is handled the same
        // way. For each granted result, this posts an analytics event, sets isVisibleonscreen so
        // the next fix reloads page 1, and starts the location service. A denied fine-location
        // result opens the rationale dialog if the system would still show the prompt, otherwise
        // the settings dialog. Other codes go to the superclass.
        switch (requestCode) {
            case 1:
            case 513: {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        LocalyticsHelper.postPermissionsEvent("Location", "Yes", context);
                        isVisibleonscreen = true;
                        try {
                            Object activity = getActivity();
                            if (activity instanceof HomeActivity) {
                                ((HomeActivity) activity).startLocaionService(context);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            LocalyticsHelper.postPermissionsEvent("Location", "No", context);
                            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                ShowDialogPermission("Crownit needs access to your location in order to show outlets near you. ", permissions[i]);
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                            }
                        }
                    }
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A location arrived while the fragment was not marked visible. Reload once, from
        // page 1.
        if (isLocationUpdatebyobserver) {
            isLocationUpdatebyobserver = false;
            offset = 1;
            if (location != null) {
                getOutletListData(location, false);
            }
        } else {
            // Reloads page 1 when the session's city differs from the city last sent. Nothing is
            // sent until localCounter is nonzero.
            if (!user_city_id.equalsIgnoreCase(SessionManager.getInstance(getActivity()).getUserCityId())) {
                offset = 1;
                if (location != null) {
                    getOutletListData(location, false);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Context is read again on every call, because this can run before onCreateView or after
        // the fragment is detached, when getActivity() returns null.
        context = getActivity();

        /* Reload filters and outlets when the user's city was updated */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after every visibility change. It reloads only when a context
                // exists, the session reports that the city changed and the first load has already
                // happened. The flag is cleared first, so one city change reloads once. A
                // non-empty stored filter is reused, and otherwise the filter data is fetched
                // again.
                if (context != null && SessionManager.getInstance(context).isUserCityUpdated() && localCounter != 0) {
                    SessionManager.getInstance(context).setUserCityUpdates(false);
                    filterStateManager = new FilterStateManager(context);
                    String jsonTemp = filterStateManager.getKeyFilterJson();
                    if (jsonTemp != null && !jsonTemp.isEmpty()) {
                        filterStateManager.setKeyTrendTempFilterJson(jsonTemp);
                        filterData = gson.fromJson(jsonTemp, ApiFilterModel.CategoryFilterModel.class);
                        getFirstHitDataList();
                    } else {
                        getFilterData();
                    }

                }
            }
        }, 500);


        // The check for the first visible call happens when the task is posted. The delayed task
        // then marks the fragment visible, sets localCounter to 1 and starts loading promotions
        // and filters. Every other call, including later visible ones, clears isVisibleonscreen,
        // so later location fixes wait for onResume.
        if (isVisibleToUser && localCounter == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isVisibleonscreen = true;
                    localCounter = localCounter + 1;
                    getPromotions();
                    try {
                        context = getActivity();
                        // Builds a new FilterStateManager from the activity read at run time,
                        // because the fragment may not have been attached when the task was
                        // posted.
                        filterStateManager = new FilterStateManager(context);
                        String jsonTemp = filterStateManager.getKeyFilterJson();
                        if (jsonTemp != null && !jsonTemp.isEmpty()) {
                            filterStateManager.setKeyTrendTempFilterJson(jsonTemp);
                            filterData = gson.fromJson(jsonTemp, ApiFilterModel.CategoryFilterModel.class);
                            getFirstHitDataList();
                        } else {
                            getFilterData();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashlyticsHelper.logExcption(e);
                    }
                }
            }, 500);
        } else {
            isVisibleonscreen = false;
        }

    }

    /**
     * The arguments are in the order crown, distance, cost, rating, so sort(0, 1, 0, 0) selects
     * distance. filterData must be non-null. The sort dialog opens only when it is set, and the
     * callers of getFirstHitDataList set it before calling.
     */
    public void sort(int crown, int distance, int cost, int rating) {
        filterData.getSort().setCost(cost);
        filterData.getSort().setRating(rating);
        filterData.getSort().setCrown(crown);
        filterData.getSort().setDistance(distance);
    }

    @Override
    public void update(Observable observable, Object data) {
        // A null value is ignored. Any other value is stored as the location, even when it comes
        // from a different observable.
        if (data == null) return;
        location = (Location) data;
        if (observable instanceof LocationUpdateObserver) {
            isLocationUpdatebyobserver = true;
            // While the fragment is marked visible, both flags are cleared and page 1 reloads at
            // once. Otherwise the flag stays set and onResume does the reload.
            if (isVisibleonscreen) {
                isLocationUpdatebyobserver = false;
                isVisibleonscreen = false;
                offset = 1;
                getOutletListData(location, false);
            }
        }
    }
}
