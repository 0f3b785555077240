package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.syberia.crownit.R;
import com.syberia.db.DatabaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner/autocomplete adapter for search locations that filters by the start of the location
 * name.
 */
public class CityArrayAdapter extends ArrayAdapter<DatabaseModel.SearchLocations> {
    List<DatabaseModel.SearchLocations> list = new ArrayList<>();
    Context context;
    LayoutInflater flater;
    List<DatabaseModel.SearchLocations> suggestions;
    List<DatabaseModel.SearchLocations> mData;

    public CityArrayAdapter(Context context, int resource, List<DatabaseModel.SearchLocations> objects) {
        super(context, resource, objects);
        this.list = objects;
        this.context = context;
        // mData is a separate copy because clear() and add() in publishResults change the objects
        // list itself. mData stays the full set.
        suggestions = new ArrayList<>(objects);
        mData = new ArrayList<>(objects);
    }

    /**
     * Shared by getView and getDropDownView, so closed and dropped-down rows look the same.
     */
    private View rowview(View convertView, int position) {

        viewHolder holder;
        DatabaseModel.SearchLocations rowItem = getItem(position);

        if (convertView == null) {
            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = flater.inflate(R.layout.layout_custom_spinnergreen, null, false);

            holder.txtTitle = convertView.findViewById(R.id.text1);

            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        holder.txtTitle.setText(rowItem.getKEY_LOCATION_NAME());


        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    public class viewHolder {
        TextView txtTitle;

    }

    public Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            return ((DatabaseModel.SearchLocations) resultValue).getKEY_LOCATION_NAME();
        }

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            // This is a case-insensitive prefix match: "ab" matches "Abc" but not "Cab".
            if (charSequence != null) {
                // suggestions is replaced with a new list on every call, so the results hold a list
                // that later calls do not change.
                suggestions = new ArrayList<>();
                for (DatabaseModel.SearchLocations customer : mData) {
                    if (customer.getKEY_LOCATION_NAME().toLowerCase().startsWith(charSequence.toString().toLowerCase())) {
                        suggestions.add(customer);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives count 0, which makes publishResults restore the full
                // list.
                return new FilterResults();
            }
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            List<DatabaseModel.SearchLocations> filterList = (ArrayList<DatabaseModel.SearchLocations>) filterResults.values;
            // For count 0, the values are not read and the adapter is refilled from mData.
            if (filterResults.count > 0) {
                clear();
                for (DatabaseModel.SearchLocations c : filterList) {
                    add(c);
                    // This is called once per added item, not once after the loop.
                    notifyDataSetChanged();
                }
            } else {
                // no match: show the full list again
                clear();
                for (DatabaseModel.SearchLocations c : mData) {
                    add(c);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
