/*
 * Supplies rows for a list of filter categories, each showing the category image loaded through
 * Picasso and its name, styled orange when the category is marked selected and grey otherwise.
 * Rows are recycled through a Holder stored in each row's tag, so views are looked up only when a
 * row is first inflated.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.CategoryModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FilterCategoryAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Context mContext;
    private List<CategoryModel> mCategory;


    public FilterCategoryAdapter(Context c, List<CategoryModel> category) {
        mContext = c;
        mCategory = category;
        inflater = LayoutInflater.from(c);
    }

    public int getCount() {
        return mCategory.size();
    }

    /**
     * Returns the position itself rather than the CategoryModel at it.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's image and name views; stored as the row's tag so a recycled row skips the
     * view lookups.
     */
    public class Holder {
        ImageView ifc_iv_categoryimg;
        CrownitTextView ifc_tv_categoryname;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View rowView;

        // A new row is inflated only when no recycled view is offered; otherwise its Holder comes
        // back from the tag.
        if (convertView == null) {
            holder = new Holder();
            rowView = inflater.inflate(R.layout.item_filter_categories, null);

            holder.ifc_iv_categoryimg = (ImageView) rowView.findViewById(R.id.ifc_iv_categoryimg);
            holder.ifc_tv_categoryname = (CrownitTextView) rowView.findViewById(R.id.ifc_tv_categoryname);

            rowView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
            rowView = convertView;
        }

        // The placeholder shows while the image loads, and loading into a reused ImageView
        // replaces whatever image it held before.
        Picasso.with(mContext).load(mCategory.get(position).getImage()).placeholder(R.drawable.default_redemption).into(holder.ifc_iv_categoryimg);
        holder.ifc_tv_categoryname.setText(""+mCategory.get(position).getName());

        // Only a selected value of exactly 1 counts as selected; any other value gets the grey
        // style, and both branches set background and text colour so a recycled row drops its old
        // styling.
        if(mCategory.get(position).getSelected()==1){
            holder.ifc_iv_categoryimg.setBackgroundResource(R.drawable.orange_circle);
            holder.ifc_tv_categoryname.setTextColor(mContext.getResources().getColor(R.color.text_filter_orange));
        }else{
            holder.ifc_tv_categoryname.setTextColor(mContext.getResources().getColor(R.color.dark_grey_text));
            holder.ifc_iv_categoryimg.setBackgroundResource(R.drawable.grey_circle);
        }




        return rowView;
    }
}
