/*
 * Shows a list of TableSearchLocations as rows, displaying each entry's name. getView inflates
 * item_searchlocation for new rows, looks up three text views, sets the city view's font once at
 * inflation, and stores the holder as the row tag for reuse. Only the location text is bound
 * afterwards, and rows whose name is null or empty have it hidden. getList returns the same list
 * the adapter reads from, so changes made to it show up in later getCount and getView calls.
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
import com.syberia.utils.CommonFunctions;

import java.util.List;

public class AllCityListAdapter extends BaseAdapter {

    private List<TableSearchLocations> list_searchlocations;
    private Context context;
    private LayoutInflater minflator;
    public AllCityListAdapter(Context mcontext, List<TableSearchLocations> mList) {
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

    public List<TableSearchLocations> getList()
    {
        return list_searchlocations;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        TableSearchLocations mTable_search = (TableSearchLocations) getItem(pos);
        Holder holder = new Holder();
        if (convertView == null) {

            convertView = minflator.inflate(R.layout.item_searchlocation, null);

            holder.txt_city = (CrownitTextView) convertView
                    .findViewById(R.id.sl_tv_cityname);

            // The font is applied only when a row is inflated; recycled rows keep it because the
            // same view object is reused.
            CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", holder.txt_city, 1);

            holder.txt_location = (CrownitTextView) convertView
                    .findViewById(R.id.sl_tv_outletlocation);

            holder.txt_outletcount = (CrownitTextView) convertView
                    .findViewById(R.id.sl_outletCount);

            convertView.setTag(holder);

        }
        else {
            // For a recycled row, the holder created above is replaced by the one tagged at
            // inflation.
            holder = (Holder) convertView.getTag();
        }

        // Both the null and the empty-name cases fall to the else branch, which hides the location
        // line.
        if (mTable_search.getName() != null
                && !mTable_search.getName().equalsIgnoreCase("")) {

            holder.txt_location.setVisibility(View.VISIBLE);
            holder.txt_location.setText(mTable_search.getName());

        }
        else {

            holder.txt_location.setVisibility(View.GONE);
            // The text is set even while hidden, so the recycled view does not keep the previous
            // row's name.
            holder.txt_location.setText(mTable_search.getName());
        }

        return convertView;
    }

    public class Holder {
        CrownitTextView txt_city, txt_location, txt_outletcount;
    }
}
