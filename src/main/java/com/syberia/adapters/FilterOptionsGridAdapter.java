/*
 * Builds the checkbox cells for one filter group, reaching its options through filterData by the
 * category index and then the sub-category index. getView binds each cell to the OptionModel at
 * that position, and a checkbox change writes 1 or 0 into that model, so filterData itself holds
 * the selection. After each change the whole filterData tree is serialized with Gson and saved
 * through FilterStateManager, under the trending key when isTrending is set and under the ordinary
 * temp key otherwise. When a label view was passed in, its text is rewritten with a count of the
 * selected options in the group.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitCheckbox;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.FilterFragment;
import com.syberia.models.ApiFilterModel;
import com.syberia.models.OptionModel;
import com.syberia.utils.FilterStateManager;
import com.google.gson.Gson;

public class FilterOptionsGridAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context mContext;

    private ApiFilterModel.CategoryFilterModel filterData;

    /**
     * optionCount is the size the grid reports, so it must not exceed the number of options in the
     * group, because getView reads options 0 to optionCount - 1. A count of 4 over a group of 10
     * options shows only options 0 to 3.
     */
    private int optionCount, categoryPos, subCategoryPos, ResourceId;

    private String checkbox_text;
    private Gson gson;



    private FilterFragment fragment;

    private FilterStateManager filterStateManager;

    private CrownitTextView view_all_textview;

    private boolean isTrending;

    public FilterOptionsGridAdapter(Context context, boolean isTrending, ApiFilterModel.CategoryFilterModel filterData, int categoryPos, int subCategoryPos, int optionCount, int ResourceId, CrownitTextView view_all_textview, FilterFragment filterFragment) {
        this.mContext = context;
        this.filterData = filterData;
        this.optionCount = optionCount;
        this.categoryPos = categoryPos;
        this.subCategoryPos = subCategoryPos;
        this.ResourceId = ResourceId;
        this.gson = new Gson();
        filterStateManager = new FilterStateManager(context);
        this.inflater = LayoutInflater.from(mContext);
        this.fragment = filterFragment;
        this.view_all_textview = view_all_textview;
        this.isTrending = isTrending;
    }

    /**
     * Same as the other constructor but without a label view; the null label makes the listener
     * skip the selected-count text.
     */
    public FilterOptionsGridAdapter(Context context, boolean isTrending, ApiFilterModel.CategoryFilterModel filterData, int categoryPos, int subCategoryPos, int optionCount, int ResourceId, FilterFragment filterFragment) {
        this.mContext = context;
        this.filterData = filterData;
        this.optionCount = optionCount;
        this.categoryPos = categoryPos;
        this.subCategoryPos = subCategoryPos;
        this.ResourceId = ResourceId;
        this.gson = new Gson();
        this.fragment = filterFragment;
        filterStateManager = new FilterStateManager(context);
        this.inflater = LayoutInflater.from(mContext);
        this.view_all_textview = null;
        this.isTrending = isTrending;
    }


    @Override
    public int getCount() {
        return optionCount;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View currentView = view;
        final Holder holder;
        final OptionModel optionModel = filterData.getCategoryFilters().get(categoryPos).getFilters().get(subCategoryPos).getOptions().get(i);
        if (currentView == null) {
            holder = new Holder();
            // Inflated with no parent, so any layout params on the item layout's root are not
            // applied here.
            currentView = inflater.inflate(ResourceId, null);
            holder.checkBox_filter = currentView.findViewById(R.id.checkbox_filter);
            currentView.setTag(holder);
        } else {
            holder = (Holder) currentView.getTag();
        }

        // show the rupee sign in place of "Rs."
        checkbox_text = optionModel.getValue();
        if (optionModel.getValue().contains("Rs.")) {
            checkbox_text = optionModel.getValue().replace("Rs.", "\u20b9");
        }
        holder.checkBox_filter.setText(checkbox_text + "");

        // Clearing the listener before setChecked stops a recycled cell's old listener from
        // firing. That listener still points at a previous row's OptionModel and would overwrite
        // that model and the saved JSON.
        holder.checkBox_filter.setOnCheckedChangeListener(null);
        if (optionModel.getSelected() == 1) {
            holder.checkBox_filter.setChecked(true);
        } else {
            holder.checkBox_filter.setChecked(false);
        }


        holder.checkBox_filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    optionModel.setSelected(1);
                    // Only a check, not an uncheck, calls the fragment's setToggle.
                    fragment.setToggle();
                } else {
                    optionModel.setSelected(0);

                }

                // The entire filterData tree is serialized on each change, not just this option,
                // so the stored copy carries every category's selections as they stand now.
                String tempFilterData = gson.toJson(filterData);
                if (isTrending()) {
                    filterStateManager.setKeyTrendTempFilterJson(tempFilterData);
                } else {
                    filterStateManager.setKeyTempFilterJson(tempFilterData);
                }


                if (getViewAllTextView() != null) {
                    // Counts every option in the group, not only the first optionCount shown. With
                    // 3 selected in a group named Brand the label reads "All Brand (3 selected)",
                    // and with none selected it reads "All Brand".
                    int SelectCount = 0;
                    for (int i = 0; i < filterData.getCategoryFilters().get(categoryPos).getFilters().get(subCategoryPos).getOptions().size(); i++) {
                        if (filterData.getCategoryFilters().get(categoryPos).getFilters().get(subCategoryPos).getOptions().get(i).getSelected() == 1) {
                            SelectCount++;
                        }
                    }

                    if (SelectCount == 0) {
                        getViewAllTextView().setText("All " + filterData.getCategoryFilters().get(categoryPos).getFilters().get(subCategoryPos).getName());
                    } else {
                        getViewAllTextView().setText("All " + filterData.getCategoryFilters().get(categoryPos).getFilters().get(subCategoryPos).getName() + " (" + SelectCount + " selected)");
                    }
                }

            }
        });
        return currentView;
    }

    /**
     * Declares the setToggle callback; the listener above calls setToggle directly on the
     * FilterFragment it was given.
     */
    public interface setToggleVisiblilit {
        void setToggle();
    }

    public class Holder {
        CrownitCheckbox checkBox_filter;
    }

    public CrownitTextView getViewAllTextView() {
        return view_all_textview;
    }

    public boolean isTrending() {
        return isTrending;
    }

    /**
     * Returns the same object the listeners mutate, so callers see the current selections.
     */
    public ApiFilterModel.CategoryFilterModel getFilterData() {
        return filterData;
    }

    public int getCategoryPos() {
        return categoryPos;
    }

    public FilterFragment getFragment() {
        return fragment;
    }

    public FilterStateManager getFilterStateManager() {
        return filterStateManager;
    }

    public Gson getGson() {
        return gson;
    }

    public int getSubCategoryPos() {
        return subCategoryPos;
    }
}
