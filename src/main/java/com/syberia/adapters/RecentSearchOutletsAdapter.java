/*
 * Shows search suggestions in a ListView, reusing rows through a Holder stored as the view tag.
 * Each row gets the suggestion's name and location name, plus a label that reads "Location" for
 * type 1 suggestions and the item's own location otherwise.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.SearchSuggestionList;

import java.util.List;

/**
 * Adapter to populate list view
 */
public class RecentSearchOutletsAdapter extends BaseAdapter {

  private List<SearchSuggestionList> data;

  private LayoutInflater minflator;
  private Context context;

  public RecentSearchOutletsAdapter(Context context, List<SearchSuggestionList> data) {
    this.data = data;
    this.context = context;
    minflator = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return data.size();
  }

  @Override
  public Object getItem(int position) {
    return data.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0, so ids cannot tell suggestions apart.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    SearchSuggestionList item = (SearchSuggestionList) getItem(position);
    // Kept only for newly inflated rows. Recycled rows use the Holder from their tag.
    Holder holder = new Holder();
    if (convertView == null) {
      convertView = minflator.inflate(R.layout.item_search_outlets, null);
      holder.tvOutletName = (CrownitTextView) convertView.findViewById(R.id.so_tv_name);
      holder.tvOutletLocation = (CrownitTextView) convertView.findViewById(R.id.so_tv_location);
      holder.tv_locationName = (CrownitTextView) convertView.findViewById(R.id.tv_locationName);
      convertView.setTag(holder);

    } else {
      holder = (Holder) convertView.getTag();
    }
    String cityName = item.getName();
    holder.tvOutletName.setText(cityName);
    holder.tvOutletLocation.setText(item.getLocationName());
    // Visibility is set on every bind, so the label always shows whatever layout default the row
    // had.
    holder.tv_locationName.setVisibility(View.VISIBLE);
    // For example, a type 1 item shows "Location", while a type 2 item shows the value of
    // getLocation.
    if (item.getType() == 1)
      holder.tv_locationName.setText("Location");
    else
      holder.tv_locationName.setText(item.getLocation());
    return convertView;
  }

  public class Holder {
    CrownitTextView tvOutletName;
    CrownitTextView tvOutletLocation;
    CrownitTextView tv_locationName;
  }

}
