/*
 * Shows a list of options as checkboxes whose checked state is kept in the static map
 * CategoryFilterList.mMap, keyed by option id, rather than in the option models. Binding reads the
 * map to decide whether to check a box. A user change writes 1 or 0 back under the same id, so the
 * state stays in that static map independently of these views.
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
import com.syberia.fragments.CategoryFilterList;
import com.syberia.models.OptionModel;

import java.util.HashMap;
import java.util.List;

public class FilterSubCategoryOptionsAdapter extends BaseAdapter {

    private Context mContext;

    private List<OptionModel> optionModelsList;

    private LayoutInflater mInflator = null;


    public  HashMap<String,String> mMap=null;


    public FilterSubCategoryOptionsAdapter(Context context, List<OptionModel> optionModelsList) {
        this.mContext = context;
        this.mInflator = LayoutInflater.from(mContext);
        this.optionModelsList = optionModelsList;

    }


    @Override
    public int getCount() {
        return optionModelsList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View currentView = view;
        ViewHolder viewHolder;

        final OptionModel optionModel = optionModelsList.get(position);
        if (currentView == null) {
            viewHolder = new ViewHolder();
            // Every row uses the same checkbox layout, which also holds a text view for the option
            // id.
            currentView = mInflator.inflate(R.layout.item_filter_grid_with_checkbox, null);
            viewHolder.mcheckbox = (CrownitCheckbox) currentView.findViewById(R.id.checkbox_filter);
            viewHolder.mId = (CrownitTextView) currentView.findViewById(R.id.tv_id);
            currentView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) currentView.getTag();

        }

        viewHolder.mcheckbox.setText(optionModel.getValue());
        // Removed before setChecked so that a recycled row's listener, tied to an earlier option,
        // does not write this row's state under that option's id.
        viewHolder.mcheckbox.setOnCheckedChangeListener(null);
        // A box is checked only when the map holds exactly 1 for the option's id.
        if (CategoryFilterList.mMap.get(optionModel.getId()) == 1)
        {
            viewHolder.mcheckbox.setChecked(true);
        }
        else
        {
            viewHolder.mcheckbox.setChecked(false);
        }
        // Prefixing an empty string makes the argument a String, so a numeric id is shown as text
        // rather than passed to the resource-id overload of setText.
        viewHolder.mId.setText("" + optionModel.getId());
        viewHolder.mcheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        CategoryFilterList.mMap.put(optionModel.getId(),1);


                    } else {
                        CategoryFilterList.mMap.put(optionModel.getId(),0);

                    }

                }
            });

        return currentView;
    }

    public class ViewHolder {
        CrownitCheckbox mcheckbox;
        CrownitTextView mId;
    }
}
