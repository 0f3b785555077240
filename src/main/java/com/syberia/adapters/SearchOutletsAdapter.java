/*
 * Binds outlet search results to list rows and bolds the part of each row's text that matches the
 * typed keyword. The record's search type picks one of two ways to draw it. Type 1 shows the
 * matched search location under a fixed "Location" label. Any other type shows the outlet name,
 * its location with an optional distance and, optionally, its category. Matching is a
 * case-insensitive substring search that lowercases with the US locale, and only the first
 * occurrence is styled. Rows are recycled through a Holder stored in each view's tag.
 */
package com.syberia.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableOutlets;

import java.util.List;
import java.util.Locale;

public class SearchOutletsAdapter extends BaseAdapter {
    private List<TableOutlets> data;
    private Context context;
    private LayoutInflater minflator;
    private String keyword;
    /**
     * When true, rows that are not type 1 show the record's category name in the third text view.
     * When false, that view is made INVISIBLE and keeps its space in the layout.
     */
    private boolean categoryCheckHere =false;

    public SearchOutletsAdapter(Context context, List<TableOutlets> data, String keyword, boolean categoryCheckHere) {
        this.data = data;
        this.context = context;
        this.keyword = keyword;
        this.categoryCheckHere = categoryCheckHere;
        minflator = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final TableOutlets items = (TableOutlets) getItem(position);
        Holder holder = new Holder();
        // Views are looked up only for a newly inflated row; a recycled row reuses the holder
        // saved in its tag.
        if (view == null) {
            view = minflator.inflate(R.layout.item_search_outlets, null);
            holder.tvOutletLocation = (CrownitTextView) view.findViewById(R.id.so_tv_location);
            holder.tvOutletName = (CrownitTextView) view.findViewById(R.id.so_tv_name);
            holder.tv_locationName = (CrownitTextView) view.findViewById(R.id.tv_locationName);
            view.setTag(holder);
        }else {
            holder = (Holder) view.getTag();
        }

        //for outletSearchType==1, highlight the search keyword inside searchLocation
        if (items.getOutletSearchType()==1) {
            holder.tvOutletName.setText(items.getSeaarchLocation());
            holder.tvOutletLocation.setText(items.getSearchLocationText());
            holder.tv_locationName.setVisibility(View.VISIBLE);
            holder.tv_locationName.setText("Location");


            String searchquery = keyword;
            if (items.getSeaarchLocation()!=null) {
                String searchfor = items.getSeaarchLocation();
                // The match position is found on lowercased copies of both strings and then
                // applied to the original text. For example, keyword "mall" in "City Mall Road"
                // gives start 5 and end 9, so "Mall" is bolded. An empty keyword gives start 0 and
                // end 0, which is an empty span, so nothing looks highlighted.
                int startIndex = searchfor.toLowerCase(Locale.US).indexOf(searchquery.toLowerCase(Locale.US));
                int endIndex = startIndex + searchquery.length();
                if (startIndex != -1) {
                    Spannable spannable = new SpannableString(searchfor);
                    // A ColorStateList with one empty state set matches every state, so the
                    // highlight always uses the single light grey color. The size of -1 in the
                    // span keeps the view's own text size.
                    ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{context.getResources().getColor(R.color.light_grey)});
                    TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);
                    spannable.setSpan(highlightSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.tvOutletName .setText(spannable);
                } else {
                    holder.tvOutletName.setText(searchfor);
                }
            }


        } else {

            // A distance of "-1" means no distance is shown. Otherwise the distance is appended
            // after a bar, so location "Sector 5" with distance "2.3" gives "Sector 5|2.3Km". This
            // text stays only when the record's location is null, because a non-null location is
            // redrawn further down.
            if (items.getDistance().equalsIgnoreCase("-1")){
                holder.tvOutletLocation.setText(items.getLocation());
            }else {
                holder.tvOutletLocation.setText(items.getLocation() + "|" + items.getDistance()+"Km");
            }

            if (categoryCheckHere){
                holder.tv_locationName.setVisibility(View.VISIBLE);

                holder.tv_locationName.setText(""+items.getCategoryName());
            }else {
                holder.tv_locationName.setVisibility(View.INVISIBLE);
            }


            String  searchquery = keyword;
            if (items.getName()!=null) {
                String searchfor = items.getName();
                int startIndex = searchfor.toLowerCase(Locale.US).indexOf(searchquery.toLowerCase(Locale.US));
                int endIndex = startIndex + searchquery.length();
                if (startIndex != -1) {
                    Spannable spannable = new SpannableString(searchfor);
                    ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{context.getResources().getColor(R.color.light_grey)});
                    TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);
                    spannable.setSpan(highlightSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.tvOutletName.setText(spannable);
                } else {
                    holder.tvOutletName.setText(searchfor);
                }
            } else {
                // A null name clears the text, so a recycled row does not show the previous
                // record's name.
                holder.tvOutletName.setText("");
            }

            if (items.getLocation()!=null){

                String searchfor= items.getLocation();
                int start = searchfor.toLowerCase(Locale.US).indexOf(searchquery.toLowerCase(Locale.US));
                int end = start + searchquery.length();

                // A location that contains the keyword is shown with the match highlighted in
                // green and without the distance. A location that does not contain it is rewritten
                // with the distance set off by spaced bars, as in "Sector 5 | 2.3 Km".
                if (start != -1){
                    Spannable spannable = new SpannableString(searchfor);
                    ColorStateList blue = new ColorStateList(new int[][]{new int[]{}}, new int[]{context.getResources().getColor(R.color.green_re)});
                    TextAppearanceSpan highSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blue,null);
                    spannable.setSpan(highSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.tvOutletLocation.setText(spannable);

                }else {

                    if (items.getDistance().equalsIgnoreCase("-1")){
                        holder.tvOutletLocation.setText(searchfor);
                    }else {
                        holder.tvOutletLocation.setText(searchfor + " | " + items.getDistance() + " Km");
                    }

                }

            }

        }

        return view;
    }



    public class Holder {
        CrownitTextView tvOutletLocation, tvOutletName,tv_locationName;
    }
}
