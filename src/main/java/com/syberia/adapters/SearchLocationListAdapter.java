/*
 * Binds a list of search-location records to list rows, one row per record in the order given.
 * Each row shows a city name, a location name and an outlet count, and the city line is hidden
 * when the record has no city name. Rows are recycled through a Holder kept in the view's tag, so
 * each inflated row looks up its child views only once.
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

public class SearchLocationListAdapter extends BaseAdapter{

    private List<TableSearchLocations> list_searchlocations;
    private Context context;
    private LayoutInflater minflator;


    public SearchLocationListAdapter(Context context, List<TableSearchLocations> list_searchlocations) {
        this.list_searchlocations = list_searchlocations;
        this.context = context;
        minflator = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return list_searchlocations.size();
    }

    @Override
    public Object getItem(int i) {
        return list_searchlocations.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TableSearchLocations items = (TableSearchLocations) getItem(position);
        Holder holder = new Holder();
        View view = null;
        // A fresh row is inflated and its three text views are cached in the holder only when no
        // recycled view is offered; otherwise the holder saved by an earlier call is reused.
        if(convertView == null){
            view = minflator.inflate(R.layout.item_searchlocation, null);
            holder.txt_city = (CrownitTextView) view.findViewById(R.id.sl_tv_cityname);
            holder.txt_location = (CrownitTextView) view.findViewById(R.id.sl_tv_outletlocation);
            holder.txt_outletcount = (CrownitTextView) view.findViewById(R.id.sl_outletCount);

            view.setTag(holder);
        }else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        // A city name counts as present only when it is non-null and not empty. Both branches set
        // all three texts and the city visibility, so a recycled row never keeps the previous
        // record's values. For example, a record with an empty city name hides the city view with
        // GONE, so it takes no space, while its location and count still show.
        if (( items.getCityName()!=null) && !items.getCityName().equalsIgnoreCase("")){


            holder.txt_city.setVisibility(View.VISIBLE);
            holder.txt_city.setText(items.getCityName());
            holder.txt_location.setText(items.getName());
            holder.txt_outletcount.setText(String.valueOf(items.getOutletCount()));
        }else {
            holder.txt_city.setVisibility(View.GONE);
            holder.txt_city.setText(items.getCityName());
            holder.txt_location.setText(items.getName());
            holder.txt_outletcount.setText(String.valueOf(items.getOutletCount()));
        }



        return view;
    }

    public class Holder {
        CrownitTextView txt_city, txt_location, txt_outletcount;
    }
}
