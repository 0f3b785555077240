/*
 * Shows a full-screen dialog where the user picks filter options for a list, then hands the result
 * back to whatever opened it. The saved filter JSON is copied into a working "temp" key when the
 * view is created. onResume parses that temp JSON into filterData and builds the category tabs and
 * the option views for the chosen category. Every tab, checkbox or radio change is written back to
 * the temp key as JSON. On dismiss, an apply copies temp into the saved key and notifies either
 * the target fragment (trending mode) or the host activity. Trending mode uses its own temp keys
 * in FilterStateManager, so the two flows keep separate working state.
 */
package com.syberia.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.syberia.adapters.FilterCategoryAdapter;
import com.syberia.adapters.FilterOptionsGridAdapter;
import com.syberia.adapters.FilterOptionsGridwithRadioButtonAdapter;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ExpandableHeightGridView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.ApiFilterModel;
import com.syberia.models.CategoryModel;
import com.syberia.models.FiltersModel;
import com.syberia.models.OptionModel;
import com.syberia.utils.FilterStateManager;
import com.syberia.utils.SessionManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

public class FilterFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set as actionToCall when the close button is pressed; onDismiss only tests for 1, so any
     * other value leads to the close/back handling.
     */
    private static final int REQUEST_SEARCH_LIST = 2;

    public boolean isSelectFlag = false;
    private TwoWayView mfld_twv_category;
    Gson gson = new Gson();
    private FilterCategoryAdapter mfilterGridAdapter;
    private LinearLayout linearLayout_twoWayParent;
    /**
     * Index into the full category list (not the tab list) of the category whose options are
     * shown. It starts at 100 and resetFilter sets it back to 100; the tab click handler only
     * redraws when the clicked tab maps to a different index.
     */
    int categorySelectedPosition = 100;
    private Context mContext;
    private ApiFilterModel.CategoryFilterModel filterData;
    private LinearLayout ll_Rating;
    private LinearLayout ll_Cost;
    private LinearLayout ll_Distance;
    private LinearLayout ll_CrownsPercnt;
    private ImageView iv_rating;
    private ImageView iv_cost;
    private ImageView iv_distance;
    private ImageView iv_crowns_percnt;
    private CrownitTextView tv_rating;
    private CrownitTextView tv_cost;
    private CrownitTextView tv_distance;
    private CrownitTextView tv_crowns_percnt;
    /**
     * When true, SetCustomViewDataOnBasisOfCategory plays the slide-in animation on the option
     * area; it is cleared before opening the "All ..." list so the redraw on return is not
     * animated.
     */
    private boolean animate = false;
    private FilterStateManager filterStateManager;
    private Dialog dialog;
    private Animation animation;
    private SessionManager sessionManager;
    /**
     * Maps each tab position to the index of its category in filterData's full category list.
     * Example: with category ids "7,3" stored and categories [id 3, id 5, id 7], posList becomes
     * [2, 0].
     */
    List<Integer> posList = new ArrayList<>();
    /**
     * Records which button ended the dialog: 1 after Apply, REQUEST_SEARCH_LIST after the close
     * button, and 100 (back press or outside touch) otherwise; onDismiss branches on it.
     */
    int actionToCall = 100;
    private CrownitButton btn_apply_filter, close_button;
    private View rootView;
    private CrownitTextView header_label_textview;
    private CrownitButton reset_button;
    private LinearLayout ll_dynamic_layout;
    private CrownitTextView categoryTitle_textview;
    /**
     * Label sent with the dismiss analytics event when the dialog closes without applying; only
     * the close button changes it from its default.
     */
    private String dismiss_type = "BackPressed";
    /**
     * Set by resetFilter so that a dismiss without Apply still tells the caller to refresh its
     * list, since reset already rewrote the saved filter.
     */
    boolean resetDone = false;
    /**
     * Chosen from the "from" argument in onCreateView. It selects the trend temp keys and delivers
     * results through the target fragment instead of the activity.
     */
    boolean isTrending = false;

    public FilterFragment() {

    }

    @Override
    public void onClick(View v) {
        // Only the three header/footer buttons are handled here; both dismiss paths set
        // actionToCall first, because onDismiss reads it to decide what to report.
        switch (v.getId()) {

            case R.id.close_button:
                dismiss_type = "X CrownitButton";
                actionToCall = REQUEST_SEARCH_LIST;
                dialog.dismiss();
                break;
            case R.id.btn_apply_filter:
                actionToCall = 1;
                dialog.dismiss();
                break;
            case R.id.reset_button:
                resetFilter();
                break;
            default:
                break;
        }
    }

    /**
     * Callback the host activity must implement when not in trending mode; ApplyFilter and
     * closeFilterRefreshList cast getActivity() to it, which throws ClassCastException if it is
     * missing.
     */
    public interface FilterDialogListner {
        public void updateList(boolean isResetDone);
        public void closeFilterRefreshList();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Builds a dialog whose content is an empty full-screen RelativeLayout. DialogFragment
        // later places the view from onCreateView into this dialog, so only the window style, no
        // title, transparent background and full-screen size matter here.
        RelativeLayout dialog_like_layout = new RelativeLayout(getActivity());
        ViewGroup.LayoutParams currentPageLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog_like_layout.setLayoutParams(currentPageLayout);

        dialog = new Dialog(getActivity(), R.style.MoveFilter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialog_like_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DialogFragment runs onCreateDialog before inflating this view, so the dialog field is
        // already set when it is dismissed below.
        mContext = getActivity();
        filterStateManager = new FilterStateManager(mContext);
        sessionManager = SessionManager.getInstance(mContext);

        rootView = inflater.inflate(R.layout.fragment_filter_dialog, container, false);

        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_filter_dynamic_layout_in);
        header_label_textview = (CrownitTextView) rootView.findViewById(R.id.header_label_textview);
        reset_button = (CrownitButton) rootView.findViewById(R.id.reset_button);
        close_button = (CrownitButton) rootView.findViewById(R.id.close_button);
        btn_apply_filter = (CrownitButton) rootView.findViewById(R.id.btn_apply_filter);
        mfld_twv_category = (TwoWayView) rootView.findViewById(R.id.fld_twv_category);

        // Single choice mode with a transparent selector; the selected tab is shown by the item
        // click handler recoloring its circle and label, not by the list's own highlight.
        mfld_twv_category.setChoiceMode(TwoWayView.ChoiceMode.SINGLE);
        mfld_twv_category.setSelector(new ColorDrawable(Color.TRANSPARENT));

        categoryTitle_textview = (CrownitTextView) rootView.findViewById(R.id.categoryTitle_textview);
        ll_dynamic_layout = (LinearLayout) rootView.findViewById(R.id.ll_dynamic_layout);
        linearLayout_twoWayParent = (LinearLayout) rootView.findViewById(R.id.linearLayout_twoWayParent);
        close_button.setOnClickListener(this);
        reset_button.setOnClickListener(this);
        btn_apply_filter.setOnClickListener(this);

        ll_CrownsPercnt = (LinearLayout) rootView.findViewById(R.id.ll_crowns_percnt);
        ll_Distance = (LinearLayout) rootView.findViewById(R.id.ll_distance);
        ll_Cost = (LinearLayout) rootView.findViewById(R.id.ll_cost);
        ll_Rating = (LinearLayout) rootView.findViewById(R.id.ll_rating);
        iv_crowns_percnt = (ImageView) rootView.findViewById(R.id.iv_crowns_percnt);
        iv_distance = (ImageView) rootView.findViewById(R.id.iv_distance);
        iv_cost = (ImageView) rootView.findViewById(R.id.iv_cost);
        iv_rating = (ImageView) rootView.findViewById(R.id.iv_rating);
        tv_crowns_percnt = (CrownitTextView) rootView.findViewById(R.id.tv_crowns_percnt);
        tv_distance = (CrownitTextView) rootView.findViewById(R.id.tv_distance);
        tv_cost = (CrownitTextView) rootView.findViewById(R.id.tv_cost);
        tv_rating = (CrownitTextView) rootView.findViewById(R.id.tv_rating);
        ll_CrownsPercnt.setOnClickListener(this);
        ll_Distance.setOnClickListener(this);
        ll_Cost.setOnClickListener(this);
        ll_Rating.setOnClickListener(this);

        resetDone = false;

        // Any "from" value other than "trending", or no arguments at all, keeps the regular
        // (non-trend) storage keys and the activity callback.
        if (getArguments() != null && getArguments().containsKey("from") && getArguments().get("from") != null
                && getArguments().get("from").equals("trending")) {
            isTrending = true;
        }

        // The saved (applied) filter JSON is the starting point. With nothing saved (null, the
        // text "null" or empty), the dialog closes at once and no temp copy is made.
        String filterJson = filterStateManager.getKeyFilterJson();

        if (filterJson == null || filterJson.equals("null")
                || filterJson.equalsIgnoreCase("")) {
            dialog.dismiss();
        } else {

            // Copying saved into temp gives the user a working copy; edits go only to temp until
            // Apply, so a close or back press leaves the saved filter as it was.
            if (isTrending) {
                filterStateManager.setKeyTrendTempFilterJson(filterJson);
            } else {
                filterStateManager.setKeyTempFilterJson(filterJson);
            }
            animate = true;

            // Check if any filter option is selected
            if (isFilterModified()) {
                // The Apply button starts visible only if the copied filter already has a
                // selection at any level, as checked by isFilterModified.
                toggleApplyButtonVisibilty(true);
            } else {
                toggleApplyButtonVisibilty(false);
            }

        }

        // Handles a tap on a category tab: it recolors the tab views, flags exactly one category
        // as selected, stores the change in temp, reloads filterData from temp and redraws that
        // category's options.
        mfld_twv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // posList turns the tab position into a full-list index. Example: posList [2, 0]
                // and a tap on tab 0 compares categorySelectedPosition with 2, so tapping the tab
                // already shown does nothing.
                if (categorySelectedPosition != posList.get(position)) {
                    // Walks the tab views currently attached to the list, so child i is paired
                    // with posList entry i; the clicked one gets the orange circle and text and
                    // selected = 1, and every other one gets grey and selected = 0.
                    final int childCount = parent.getChildCount();

                    for (int i = 0; i < childCount; i++) {
                        if (i == position) {
                            View mImageView = parent.getChildAt(i).findViewById(R.id.ifc_iv_categoryimg);
                            TextView mTextView = (CrownitTextView) parent.getChildAt(i).findViewById(R.id.ifc_tv_categoryname);
                            mImageView.setBackgroundResource(R.drawable.orange_circle);
                            mTextView.setTextColor(getResources().getColor(R.color.text_filter_orange));
                            filterData.getCategoryFilters().get(posList.get(position)).setSelected(1);
                        } else {
                            View mImageView = parent.getChildAt(i).findViewById(R.id.ifc_iv_categoryimg);
                            TextView mTextView = (CrownitTextView) parent.getChildAt(i).findViewById(R.id.ifc_tv_categoryname);
                            mImageView.setBackgroundResource(R.drawable.grey_circle);
                            mTextView.setTextColor(getResources().getColor(R.color.dark_grey_text));
                            filterData.getCategoryFilters().get(posList.get(i)).setSelected(0);
                        }

                    }

                    // The local String shadows the filterData field. The field, just updated by
                    // the loop, is serialized into the mode's temp key.
                    String filterData = gson.toJson(getFilterData(FilterFragment.this));
                    String filterJson;
                    if (isTrending) {
                        getFilterStateManager(FilterFragment.this).setKeyTrendTempFilterJson(filterData);
                        filterJson = getFilterStateManager(FilterFragment.this).getKeyTrendTempFilterJson();
                    } else {
                        getFilterStateManager(FilterFragment.this).setKeyTempFilterJson(filterData);
                        filterJson = getFilterStateManager(FilterFragment.this).getKeyTempFilterJson();
                    }

                    // Reading temp back and parsing it replaces filterData with a new object equal
                    // to the stored JSON, so the views built next work on the same state that was
                    // just saved.
                    if (filterJson != null && !filterJson.equals("null")) {
                        setCategoryFilterData(FilterFragment.this, gson.fromJson(filterJson,
                                ApiFilterModel.CategoryFilterModel.class));
                    }

                    setAnimate(FilterFragment.this, true);
                    // Updated only after the JSON round trip. updateCategoryAndSubcatgorySelection
                    // later uses this index to decide which category stays selected on Apply.
                    categorySelectedPosition = posList.get(position);
                    setCustomViewForCategory(FilterFragment.this, categorySelectedPosition, getFilterData(FilterFragment.this));

                    // Check if any filter option is selected
                    if (checkFilterModified(FilterFragment.this)) {
                        setApplyButtonVisibility(FilterFragment.this, true);
                    } else {
                        setApplyButtonVisibility(FilterFragment.this, false);
                    }
                }

            }
        });
        return rootView;
    }

    /**
     * Clears the option area and rebuilds it for the category at the given full-list index. For
     * each sub-filter it adds a name label followed by either a checkbox grid or a radio grid,
     * depending on the sub-filter's type; other types get only the label. The grids' adapters and
     * click handlers work on filterData2 itself, so their edits show up when it is next
     * serialized.
     */
    private void SetCustomViewDataOnBasisOfCategory(final int position, final ApiFilterModel.CategoryFilterModel filterData2) {
        ll_dynamic_layout.removeAllViews();

        for (int k = 0; k < filterData2.getCategoryFilters().get(position).getFilters().size(); k++) {
            final int subcategoryPosition = k;
            final FiltersModel filtersSubCategory = filterData2.getCategoryFilters().get(position).getFilters().get(k);

            CrownitTextView subcat_Name = new CrownitTextView(mContext);

            subcat_Name.setText(filtersSubCategory.getName());
            subcat_Name.setTextColor(getResources().getColor(R.color.dark_grey_text));
            subcat_Name.setTextSize(15);
            subcat_Name.setPadding(15, 25, 10, 25);

            // CrownitTextView needs just one layout parameter - this one
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLayoutParams.setMargins(15, 0, 0, 0);
            subcat_Name.setLayoutParams(mLayoutParams);

            // If reading the sub-filter id fails, the label falls back to id 0 instead of stopping
            // the layout build.
            try {
                subcat_Name.setId(filtersSubCategory.getId());

            } catch (Exception ex) {
                ex.printStackTrace();
                subcat_Name.setId(0);
            }
            ll_dynamic_layout.addView(subcat_Name);

            String filter_type = filtersSubCategory.getType();

            // Type names are compared without regard to case, so "Checkbox" and "CHECKBOX" both
            // take this branch.
            if (filter_type.equalsIgnoreCase("checkbox")) {

                LinearLayout linearParentLayout = new LinearLayout(mContext);
                linearParentLayout.setBackgroundColor(getResources().getColor(R.color.white));
                linearParentLayout.setPadding(15, 10, 10, 10);

                linearParentLayout.setOrientation(LinearLayout.VERTICAL);
                linearParentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                ExpandableHeightGridView mCustomGridView = new ExpandableHeightGridView(mContext);
                mCustomGridView.setExpanded(true);
                mCustomGridView.setHorizontalSpacing(30);

                // Check display_type==grid/list to setNumColumns and
                // layout_list

                int setLayoutResource;
                // Display type "grid" gives two columns with the grid item layout; any other value
                // gives one column with the checkbox-at-left layout.
                if (filtersSubCategory.getDisplayType().equalsIgnoreCase("grid")) {
                    mCustomGridView.setNumColumns(2);
                    setLayoutResource = R.layout.item_filter_grid_with_checkbox;
                } else {
                    mCustomGridView.setNumColumns(1);
                    setLayoutResource = R.layout.item_filter_checkbox_at_left;
                }

                // A missing or failing display limit stays 0, which takes the branch that shows
                // every option.
                int mOption_display_limit = 0;
                try {
                    mOption_display_limit = filtersSubCategory.getOptionDisplayLimit();
                } catch (Exception e) {
                }

                if (mOption_display_limit > 0) {
                    // When there are more options than the limit, the adapter gets only the limit
                    // as its count plus the all_options view. Example: limit 4 with 10 options
                    // shows 4 in the grid and an "All ..." row below the divider that opens the
                    // full list.
                    if (filtersSubCategory.getOptions().size() > mOption_display_limit) {
                        CrownitTextView all_options = new CrownitTextView(mContext);
                        FilterOptionsGridAdapter mFilterOptionsListAdapter = new FilterOptionsGridAdapter(mContext,
                                isTrending, filterData2, position, k, mOption_display_limit, setLayoutResource,
                                all_options, this);
                        mCustomGridView.setAdapter(mFilterOptionsListAdapter);
                        linearParentLayout.addView(mCustomGridView);
                        mFilterOptionsListAdapter.notifyDataSetChanged();
                        ll_dynamic_layout.addView(linearParentLayout);

                        CrownitTextView horizontal_1_line = new CrownitTextView(mContext);
                        horizontal_1_line.setBackgroundColor(getResources().getColor(R.color.light_grey));

                        LinearLayout.LayoutParams mLayoutParams1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 2);
                        mLayoutParams1.setMargins(20, 0, 20, 0);

                        horizontal_1_line.setLayoutParams(mLayoutParams1);
                        ll_dynamic_layout.addView(horizontal_1_line);

                        // Counts selected options across the whole list, not just those shown.
                        // Example: 2 selected for a sub-filter named Cuisine gives "All Cuisine (2
                        // selected)", and any selection also makes the Apply button visible.
                        int countOptionsSelected = 0;
                        for (OptionModel fil_val : filtersSubCategory.getOptions()) {

                            if (fil_val.getSelected() == 1) {
                                countOptionsSelected = countOptionsSelected + 1;
                            }
                        }
                        if (countOptionsSelected == 0) {
                            all_options.setText("All " + filtersSubCategory.getName());
                        } else {
                            setToggle();
                            all_options.setText("All " + filtersSubCategory.getName() + " ("
                                    + countOptionsSelected + " selected)");
                        }

                        all_options.setTextColor(getResources().getColor(R.color.dark_grey_text));
                        all_options.setBackgroundColor(getResources().getColor(R.color.white));
                        all_options.setPadding(30, 15, 30, 15);
                        all_options.setTextSize(15);
                        all_options.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.keyboard53, 0);
                        all_options.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                CategoryFilterList categoryFilterListFragment = new CategoryFilterList();
                                // Before opening the full option list, the category index,
                                // sub-filter index and header name go into FilterStateManager, and
                                // the current filterData2 is written to the mode's temp key, so
                                // the list dialog starts from the same state shown here.
                                getFilterStateManager(FilterFragment.this).setKeyFilterPosition(position);
                                getFilterStateManager(FilterFragment.this).setKeyFilterSubcategoryPosition(subcategoryPosition);
                                getFilterStateManager(FilterFragment.this).setKEY_FILTER_OPTION_LIST_HEADER(filtersSubCategory.getName());
                                String filter_data2 = gson.toJson(filterData2);
                                if (isTrending) {
                                    getFilterStateManager(FilterFragment.this).setKeyTrendTempFilterJson(filter_data2);
                                } else {
                                    getFilterStateManager(FilterFragment.this).setKeyTempFilterJson(filter_data2);
                                }

                                // Turns off the slide-in so that the redraw from onResume after
                                // the list dialog closes is not animated.
                                setAnimate(FilterFragment.this, false);
                                Bundle args = new Bundle();
                                args.putBoolean("isTrending", isTrending);
                                categoryFilterListFragment.setArguments(args);
                                categoryFilterListFragment.show(getActivity()
                                        .getSupportFragmentManager(), "CategoryFilter");

                            }
                        });

                        ll_dynamic_layout.addView(all_options);
                    } else {
                        // With the limit at or above the option count, the adapter is given the
                        // full option count and no "All ..." row is built.
                        FilterOptionsGridAdapter mFilterOptionsListAdapter = new FilterOptionsGridAdapter(mContext,
                                isTrending, filterData2, position, k, filtersSubCategory.getOptions().size(),
                                setLayoutResource, this);
                        mCustomGridView.setAdapter(mFilterOptionsListAdapter);

                        linearParentLayout.addView(mCustomGridView);
                        mFilterOptionsListAdapter.notifyDataSetChanged();
                        ll_dynamic_layout.addView(linearParentLayout);
                    }
                } else {
                    // Also reached when the limit is 0 or negative: the whole option list is shown
                    // with no "All ..." row.
                    FilterOptionsGridAdapter mFilterOptionsListAdapter = new FilterOptionsGridAdapter(mContext,
                            isTrending, filterData2, position, k, filtersSubCategory.getOptions().size(),
                            setLayoutResource, this);
                    mCustomGridView.setAdapter(mFilterOptionsListAdapter);
                    linearParentLayout.addView(mCustomGridView);
                    mFilterOptionsListAdapter.notifyDataSetChanged();
                    ll_dynamic_layout.addView(linearParentLayout);
                }

            } else if (filter_type.equalsIgnoreCase("radio_button")) {
                LinearLayout linearParentLayout = new LinearLayout(mContext);
                linearParentLayout.setBackgroundColor(getResources().getColor(R.color.white));
                linearParentLayout.setPadding(15, 10, 10, 10);

                linearParentLayout.setOrientation(LinearLayout.VERTICAL);
                linearParentLayout.setGravity(Gravity.CENTER);
                linearParentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                ExpandableHeightGridView mCustomGridView = new ExpandableHeightGridView(mContext);
                mCustomGridView.setExpanded(true);
                mCustomGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                int filter_option_size = filtersSubCategory.getOptions().size();

                // Radio grids use at most three columns. Example: 5 options give 3 columns over
                // two rows, and 2 options give 2 columns.
                if (filter_option_size > 3) {
                    mCustomGridView.setNumColumns(3);
                } else {
                    mCustomGridView.setNumColumns(filter_option_size);
                }

                BaseAdapter mFilterOptionsGridwithRadioButtonAdapter = new FilterOptionsGridwithRadioButtonAdapter(
                        mContext, filterData2, position, k, filter_option_size,
                        R.layout.item_filter_grid_with_radiobutton);
                mCustomGridView.setAdapter(mFilterOptionsGridwithRadioButtonAdapter);
                linearParentLayout.addView(mCustomGridView);
                mFilterOptionsGridwithRadioButtonAdapter.notifyDataSetChanged();

                mCustomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int select_position, long id) {
                        int childCount = parent.getChildCount();
                        // Child view m is paired with option m, so the grid's children must appear
                        // in option order starting from the first option. Only the tapped option
                        // keeps selected = 1, which makes the choice exclusive within this
                        // sub-filter.
                        for (int m = 0; m < childCount; m++) {
                            View radioview = parent.getChildAt(m);
                            RadioButton radioButton_filter = (RadioButton) radioview.findViewById(R.id.radioButton_filter);
                            OptionModel radiobutton_model = filtersSubCategory.getOptions().get(m);

                            if (m == select_position) {
                                radioButton_filter.setChecked(true);
                                radiobutton_model.setSelected(1);
                                setToggle();
                            } else {
                                radioButton_filter.setChecked(false);
                                radiobutton_model.setSelected(0);
                            }

                        }
                        // Each radio tap saves the whole filterData2 to the mode's temp key at
                        // once; checkbox changes are handled by their adapter, which gets
                        // isTrending and this fragment.
                        String filter_data2 = gson.toJson(filterData2);
                        if (isTrending) {
                            getFilterStateManager(FilterFragment.this).setKeyTrendTempFilterJson(filter_data2);
                        } else {
                            getFilterStateManager(FilterFragment.this).setKeyTempFilterJson(filter_data2);
                        }

                    }
                });
                ll_dynamic_layout.addView(linearParentLayout);
            }
        }

        // The animation object is loaded once in onCreateView and reset here each time before it
        // runs: a one-second decelerating play with no repeat and no fill after.
        if (animate) {
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(1000);
            animation.setFillAfter(false);
            animation.setRepeatCount(0);
            ll_dynamic_layout.startAnimation(animation);
        }

    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);

        // An Apply where the saved JSON string equals the mode's temp string returns early: no
        // callback is made and no analytics event is sent.
        if (actionToCall == 1) {
            if (isTrending) {
                if (filterStateManager.getKeyFilterJson().equals(filterStateManager.getKeyTrendTempFilterJson())) {
                    return;
                }
            } else {
                if (filterStateManager.getKeyFilterJson().equals(filterStateManager.getKeyTempFilterJson())) {
                    return;
                }
            }
            // Applied changes go through ApplyFilter, which either commits and notifies or, when
            // nothing is selected, tells the caller to close and refresh.
            ApplyFilter();
            LocalyticsHelper.postFilterDismissEvent("Apply", getActivity());
        } else {
            // Dismissal without Apply only notifies the caller when Reset ran, because reset
            // already overwrote the saved filter JSON.
            if (resetDone) {
                closeFilterRefreshList();
            }
            LocalyticsHelper.postFilterDismissEvent(dismiss_type, getActivity());
        }

    }

    /**
     * These static helpers take the fragment as a parameter and read or change its private state;
     * the tab click listener uses them to reach the fragment's fields and methods.
     */
    public static ApiFilterModel.CategoryFilterModel getFilterData(FilterFragment filterFragment) {
        return filterFragment.filterData;
    }

    public static FilterStateManager getFilterStateManager(FilterFragment filterFragment) {
        return filterFragment.filterStateManager;
    }

    public static void setAnimate(FilterFragment filterFragment, boolean b) {
        filterFragment.animate = b;
    }

    public static void setCategoryFilterData(FilterFragment filterFragment,
            ApiFilterModel.CategoryFilterModel fromJson) {
        filterFragment.filterData = fromJson;

    }

    public static void setCustomViewForCategory(FilterFragment filterFragment, int position,
            ApiFilterModel.CategoryFilterModel filterData2) {
        filterFragment.SetCustomViewDataOnBasisOfCategory(position, filterData2);
    }

    public static boolean checkFilterModified(FilterFragment filterFragment) {
        return filterFragment.isFilterModified();
    }

    public static void setApplyButtonVisibility(FilterFragment filterFragment, boolean b) {
        filterFragment.toggleApplyButtonVisibilty(b);
    }

    /**
     * Public so code holding this fragment can show the Apply button once a selection is made; it
     * never hides the button.
     */
    public void setToggle() {
        toggleApplyButtonVisibilty(true);
    }

    /**
     * Commits the temp filter and tells the caller to reload its list. If no selection exists at
     * any level, it sends the close-and-refresh signal instead.
     */
    private void ApplyFilter() {

        if (isFilterModified()) {
            // Runs before the copy so the category and sub-filter flags stored with the saved JSON
            // follow the current option choices.
            updateCategoryAndSubcatgorySelection();
            String json = "";
            if (isTrending) {
                json = filterStateManager.getKeyTrendTempFilterJson();
            } else {
                json = filterStateManager.getKeyTempFilterJson();
            }
            // Only a non-null temp value that is not the text "null" overwrites the saved filter.
            if (json != null && !json.equals("null")) {
                filterStateManager.setKeyFilterJson(json);
            }
            if (isTrending) {
                Intent data = new Intent();
                // Trending results go to the target fragment through onActivityResult with result
                // code 200, so the caller must have set a target fragment before showing this
                // dialog.
                getTargetFragment().onActivityResult(getTargetRequestCode(), 200, data);
            } else {
                FilterFragment.FilterDialogListner listener = (FilterFragment.FilterDialogListner) getActivity();
                listener.updateList(true);
            }
        } else {
            closeFilterRefreshList();
        }

    }

    /**
     * Tells the caller to refresh without an apply: result code 300 to the target fragment in
     * trending mode, or closeFilterRefreshList on the host activity otherwise, and then dismisses
     * the dialog.
     */
    private void closeFilterRefreshList() {
        if (isTrending) {
            Intent data = new Intent();
            getTargetFragment().onActivityResult(getTargetRequestCode(), 300, data);
        } else {
            FilterFragment.FilterDialogListner listener = (FilterFragment.FilterDialogListner) getActivity();
            listener.closeFilterRefreshList();
        }
        dialog.dismiss();
    }

    /**
     * Parses the mode's temp JSON and returns true as soon as any category, sub-filter or option
     * has selected == 1. Missing or "null" JSON, or no flags set, returns false.
     */
    private boolean isFilterModified() {
        boolean isModified = false;
        String filterJson;

        if (isTrending) {
            filterJson = filterStateManager.getKeyTrendTempFilterJson();
        } else {
            filterJson = filterStateManager.getKeyTempFilterJson();
        }

        if (filterJson != null && !filterJson.equals("null")) {
            ApiFilterModel.CategoryFilterModel filterModel = gson.fromJson(filterJson,
                    ApiFilterModel.CategoryFilterModel.class);
            List<CategoryModel> categoryFiters = filterModel.getCategoryFilters();
            for (CategoryModel categoryModel : categoryFiters) {
                if (categoryModel.getSelected() == 1)
                    return true;
                List<FiltersModel> filters = categoryModel.getFilters();
                for (FiltersModel filtersModel : filters) {
                    if (filtersModel.getSelected() == 1)
                        return true;
                    List<OptionModel> options = filtersModel.getOptions();
                    for (OptionModel optionModel : options) {
                        if (optionModel.getSelected() == 1)
                            return true;
                    }
                }
            }
        }
        return isModified;
    }

    /**
     * Clears every selected flag at all three levels and writes the result to both the temp key
     * and the saved key. The reset therefore applies immediately, without waiting for Apply.
     */
    private void resetFilter() {

        String json = "";
        if (isTrending) {
            json = filterStateManager.getKeyTrendTempFilterJson();
        } else {
            json = filterStateManager.getKeyTempFilterJson();
        }

        // With no temp JSON there is nothing to clear, but resetDone is still set so dismissal
        // asks the caller to refresh.
        if (json == null || json.equals("null")) {
            resetDone = true;
            toggleApplyButtonVisibilty(false);
            return;
        }

        ApiFilterModel.CategoryFilterModel filterModel = gson.fromJson(json,
                ApiFilterModel.CategoryFilterModel.class);
        if (filterModel != null) {
            List<CategoryModel> categoryFiters = filterModel.getCategoryFilters();
            for (CategoryModel categoryModel : categoryFiters) {
                categoryModel.setSelected(0);
                List<FiltersModel> filters = categoryModel.getFilters();
                for (FiltersModel filtersModel : filters) {
                    filtersModel.setSelected(0);
                    List<OptionModel> options = filtersModel.getOptions();
                    for (OptionModel optionModel : options) {
                        optionModel.setSelected(0);
                    }
                }
            }

            String filterData = gson.toJson(filterModel);
            if (isTrending) {
                filterStateManager.setKeyTrendTempFilterJson(filterData);
            } else {
                filterStateManager.setKeyTempFilterJson(filterData);
            }

            filterStateManager.setKeyFilterJson(filterData);
            String filterJson;
            if (isTrending) {
                filterJson = filterStateManager.getKeyTrendTempFilterJson();
            } else {
                filterJson = filterStateManager.getKeyTempFilterJson();
            }
            // Clearing the views and putting categorySelectedPosition back to 100 before
            // setFilterData means the rebuild starts from no shown category. With several tabs,
            // nothing is drawn until one is tapped, since none is flagged anymore.
            ll_dynamic_layout.removeAllViews();
            categorySelectedPosition = 100;
            setFilterData(filterJson);
        }

        resetDone = true;
        toggleApplyButtonVisibilty(false);

    }

    /**
     * Builds posList and the tab strip from the comma-separated category ids stored for the
     * current mode. Only categories whose id appears there become tabs, in the order of the stored
     * ids; if an id matches more than one category, each match is added.
     */
    private void setCategoryTabs(ApiFilterModel.CategoryFilterModel filterData2) {
        posList.clear();
        List<CategoryModel> categoryFiters = filterData2.getCategoryFilters();
        List<CategoryModel> selectedFilterWithCategory = new ArrayList<>();
        String subcatIds;

        if (isTrending) {
            subcatIds = filterStateManager.getKEY_IDS_TREND_EXIST_IN_FILTER_CATEGORY();
        }
        else {
            subcatIds = filterStateManager.getKEY_IDS_EXIST_IN_FILTER_CATEGORY();
        }
        String[] ids = subcatIds.split(",");
        for (int i = 0; i < ids.length; i++) {
            String id = ids[i];
            // Empty pieces, such as the one from an empty string or a trailing comma, and the text
            // "null" are skipped. Any other piece must parse as an integer or Integer.parseInt
            // throws.
            if (!id.equalsIgnoreCase("") && !id.equalsIgnoreCase("null")) {
                int curVal = Integer.parseInt(id);
                for (int j = 0; j < categoryFiters.size(); j++) {
                    if (categoryFiters.get(j).getId() == curVal) {
                        selectedFilterWithCategory.add(categoryFiters.get(j));
                        posList.add(j);

                    }
                }
            }
        }

        // With two or more tabs, the strip is shown and the options are drawn for every category
        // already flagged as selected. If more than one is flagged, the last one drawn stays on
        // screen and in categorySelectedPosition.
        if (posList.size() > 1) {
            mfilterGridAdapter = new FilterCategoryAdapter(getActivity(), selectedFilterWithCategory);
            mfld_twv_category.setAdapter(mfilterGridAdapter);
            mfld_twv_category.setVisibility(View.VISIBLE);
            categoryTitle_textview.setVisibility(View.VISIBLE);
            linearLayout_twoWayParent.setVisibility(View.VISIBLE);

            for (int i = 0; i < selectedFilterWithCategory.size(); i++) {
                if (selectedFilterWithCategory.get(i).getSelected() == 1) {
                    categorySelectedPosition = posList.get(i);
                    setCustomViewForCategory(this, categorySelectedPosition, filterData);
                }
            }
        } else if (posList.size() == 1) {
            // A single matching category hides the tab strip, is flagged as selected in
            // filterData, and has its options drawn directly.
            categorySelectedPosition = posList.get(0);
            filterData.getCategoryFilters().get(categorySelectedPosition).setSelected(1);
            setCustomViewForCategory(this, categorySelectedPosition, filterData2);
            mfld_twv_category.setVisibility(View.GONE);
            categoryTitle_textview.setVisibility(View.GONE);
            linearLayout_twoWayParent.setVisibility(View.GONE);
        } else {
            mfld_twv_category.setVisibility(View.GONE);
            categoryTitle_textview.setVisibility(View.GONE);
            linearLayout_twoWayParent.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the given JSON into the filterData field and builds the tabs. It stops early on null
     * or "null" input, a null parse result, a response code other than 1, or an empty category
     * list.
     */
    private void setFilterData(String filterJson) {
        if (filterJson == null || filterJson.equals("null")) {
            return;
        }

        filterData = gson.fromJson(filterJson, ApiFilterModel.CategoryFilterModel.class);

        //setting filter data
        if (filterData == null)
            return;

        if (filterData.getResponseCode() == 1) {
            if (filterData.getCategoryFilters().size() == 0) {
                return;
            }

            setCategoryTabs(filterData);

        }
    }

    /**
     * Skips showing when the manager already holds a fragment under this tag, so repeated taps
     * cannot stack two filter dialogs.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);

        }
    }

    /**
     * Rebuilds from the temp JSON every time the fragment resumes, including after the "All ..."
     * list dialog closes. This is how changes made there appear here.
     */
    @Override
    public void onResume() {
        super.onResume();

        String filter_data;
        if (isTrending)
            filter_data = filterStateManager.getKeyTrendTempFilterJson();
        else
            filter_data = filterStateManager.getKeyTempFilterJson();

        setFilterData(filter_data);
    }

    /**
     * The visibility is changed, and its animation played, only when the button is not already in
     * the requested state. Repeated calls with the same value do nothing visible.
     */
    private void toggleApplyButtonVisibilty(boolean visible) {

        Animation anim_from_bottom_in = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_from_bottom_in);
        anim_from_bottom_in.setDuration(800);

        Animation anim_from_bottom_out = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_from_bottom_out);
        anim_from_bottom_out.setDuration(800);

        if (visible) {
            if (btn_apply_filter.getVisibility() != View.VISIBLE) {
                btn_apply_filter.setVisibility(View.VISIBLE);
                btn_apply_filter.startAnimation(anim_from_bottom_in);

            }

        } else {
            if (btn_apply_filter.getVisibility() == View.VISIBLE) {
                btn_apply_filter.setVisibility(View.GONE);
                btn_apply_filter.startAnimation(anim_from_bottom_out);
            }
        }
    }

    /**
     * Normalizes the temp JSON before commit. Only the category at categorySelectedPosition keeps
     * selected = 1 (every other category is set to 0), and each of its sub-filters is marked
     * selected exactly when at least one of its options is selected.
     */
    private void updateCategoryAndSubcatgorySelection() {

        String json;
        if (isTrending) {
            json = filterStateManager.getKeyTrendTempFilterJson();
        } else {
            json = filterStateManager.getKeyTempFilterJson();
        }

        if (json == null || json.equals("null")) {
            return;
        }

        ApiFilterModel.CategoryFilterModel filterModel = gson.fromJson(json,
                ApiFilterModel.CategoryFilterModel.class);
        for (int i = 0; i < filterModel.getCategoryFilters().size(); i++) {
            CategoryModel category = filterModel.getCategoryFilters().get(i);
            category.setSelected(0);
            // Sub-filters of other categories keep their old flags; only the shown category's
            // sub-filters are recomputed. Example: with categorySelectedPosition 2, category 2
            // gets 1, its sub-filters follow their options, and categories 0, 1 and 3 get 0.
            if (i == categorySelectedPosition) {
                category.setSelected(1);

                List<FiltersModel> subcategories = category.getFilters();
                for (FiltersModel subcategory : subcategories) {
                    subcategory.setSelected(0);
                    List<OptionModel> options = subcategory.getOptions();
                    for (OptionModel optionModel : options) {
                        if (optionModel.getSelected() == 1)
                            subcategory.setSelected(1);
                    }
                }
            }
        }

        // The normalized JSON goes back to the temp key; ApplyFilter then copies it into the saved
        // key.
        String filterData = gson.toJson(filterModel);
        if (isTrending) {
            filterStateManager.setKeyTrendTempFilterJson(filterData);
        } else {
            filterStateManager.setKeyTempFilterJson(filterData);
        }

    }

}
