/*
 * Builds radio-button cells for one filter group, found in filterData by category index and then
 * sub-category index. getView shows each option's value, with "Rs." replaced by the rupee sign,
 * and checks the button when the option's selected flag is 1. deselectOtherOptions writes a
 * single-choice selection back into the same option models.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitRadioButton;
import com.syberia.models.ApiFilterModel;
import com.syberia.models.OptionModel;
import com.syberia.utils.FilterStateManager;
import com.google.gson.Gson;

public class FilterOptionsGridwithRadioButtonAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context mContext;

    private ApiFilterModel.CategoryFilterModel filterData;

    /**
     * optionCount sets the grid's size and the range that getView and deselectOtherOptions index
     * into, so it must not exceed the size of the option list.
     */
    private int optionCount, categoryPos, subCategoryPos, ResourceId;

    private String radiobutton_text;

    private Gson gson;

    private FilterStateManager filterStateManager;

    public FilterOptionsGridwithRadioButtonAdapter(Context context, ApiFilterModel.CategoryFilterModel filterData, int categoryPos, int subCategoryPos, int optionCount, int ResourceId) {
        this.mContext = context;
        this.filterData = filterData;
        this.optionCount = optionCount;
        this.categoryPos = categoryPos;
        this.subCategoryPos = subCategoryPos;
        this.ResourceId = ResourceId;
        this.gson = new Gson();
        filterStateManager = new FilterStateManager(context);
        this.inflater = LayoutInflater.from(mContext);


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
        Holder holder;
        final OptionModel optionModel = filterData.getCategoryFilters().get(categoryPos).getFilters().get(subCategoryPos).getOptions().get(i);
        if (currentView == null) {
            holder = new Holder();
            currentView = inflater.inflate(ResourceId, null);
            holder.radioButton_filter = currentView.findViewById(R.id.radioButton_filter);
            currentView.setTag(holder);
        } else {
            holder = (Holder) currentView.getTag();
        }

        // show the rupee sign in place of "Rs."
        radiobutton_text = optionModel.getValue();
        if (optionModel.getValue().contains("Rs.")) {
            radiobutton_text = optionModel.getValue().replace("Rs.", "\u20b9");
        }
        holder.radioButton_filter.setText(radiobutton_text + "");
        // Both branches set the checked state because cells are recycled; a reused cell would
        // otherwise keep the previous row's state.
        if (optionModel.getSelected() == 1) {
            holder.radioButton_filter.setChecked(true);
        } else {
            holder.radioButton_filter.setChecked(false);
        }

        return currentView;
    }

    /**
     * Sets the flag to 1 at selectedIndex and to 0 on every other option among the first
     * optionCount. With optionCount 4 and selectedIndex 2 the flags become 0, 0, 1, 0. An index
     * outside 0 to optionCount - 1 leaves all of them at 0, and options past optionCount are not
     * touched.
     */
    private void deselectOtherOptions(int selectedIndex) {
        for (int i = 0; i < optionCount; i++) {
            OptionModel option = filterData.getCategoryFilters().get(categoryPos).getFilters().get(subCategoryPos).getOptions().get(i);
            if (i == selectedIndex) {
                option.setSelected(1);
            } else {
                option.setSelected(0);
            }
        }
    }

    public class Holder {
        CrownitRadioButton radioButton_filter;
    }

}
