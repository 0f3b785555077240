/*
 * Shows TableSearchLocations entries as rows with a city name, a location name and an outlet
 * count. getView inflates item_searchlocation for new rows and reuses the holder tagged on
 * recycled ones. The city line is hidden when the entry's city name is null or empty, and the
 * location and the count are bound in both cases.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableSearchLocations;

import java.util.List;

public class CityListAdapter extends BaseAdapter {

    private List<TableSearchLocations> list_searchlocations;
    private Context context;
    private LayoutInflater minflator;
    public CityListAdapter(Context mcontext, List<TableSearchLocations> mList) {
        this.list_searchlocations = mList;
        this.context = mcontext;
        minflator = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list_searchlocations.size();
    }

    @Override
    public Object getItem(int position) {
        return list_searchlocations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        TableSearchLocations mTable_search = (TableSearchLocations) getItem(pos);
        // A recycled row replaces this new holder with the one tagged at inflation.
        Holder holder = new Holder();
        if (convertView == null) {

            convertView = minflator.inflate(R.layout.item_searchlocation, null);

            holder.txt_city = (CrownitTextView) convertView
                    .findViewById(R.id.sl_tv_cityname);
            holder.txt_location = (CrownitTextView) convertView
                    .findViewById(R.id.sl_tv_outletlocation);
            holder.txt_outletcount = (CrownitTextView) convertView
                    .findViewById(R.id.sl_outletCount);
            convertView.setTag(holder);

        }
        else {
            holder = (Holder) convertView.getTag();
        }

        // The two clauses together cover a null or empty city name; any other value takes the else
        // branch and shows the city line.
        if ((mTable_search.getCityName() != null && mTable_search.getCityName().equalsIgnoreCase(""))
                || (mTable_search.getCityName() == null )) {

            holder.txt_city.setVisibility(View.GONE);
            // The text is still set while hidden, so the recycled view does not keep the previous
            // row's city.
            holder.txt_city.setText(mTable_search.getCityName());
            holder.txt_location.setText(mTable_search.getName());
            // String.valueOf turns the count into text; an outlet count of 7 displays as "7".
            holder.txt_outletcount.setText(String
                    .valueOf(mTable_search.getOutletCount()));
        } else {

            // A recycled row may have had the city hidden, so it is made visible again here.
            holder.txt_city.setVisibility(View.VISIBLE);
            holder.txt_city.setText(mTable_search.getCityName());
            holder.txt_location.setText(mTable_search.getName());

            holder.txt_outletcount.setText(String
                    .valueOf(mTable_search.getOutletCount()));
        }

        return convertView;
    }

    public class Holder {
        CrownitTextView txt_city, txt_location, txt_outletcount;
    }
}
