/*
 * Shows the offers of one outlet as list rows, each with a percentage, a title and a description.
 * The offer list is read from the outlet object on every call, so the count and items follow
 * whatever that list holds at the time, and the row position doubles as the item id. Rows are
 * inflated once and then reused through a holder kept in the view's tag.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syberia.crownit.R;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableOutlets;

public class OutletOffersAdapter extends BaseAdapter {
    Context context;
    ApiOffersModel.OutletOffers outletOffers;
    private LayoutInflater inflater = null;

    public OutletOffersAdapter(Context context, ApiOffersModel.OutletOffers outletOffers) {
        this.context = context;
        this.outletOffers = outletOffers;
        this.inflater= LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return outletOffers.getOffers().size();
    }

    @Override
    public Object getItem(int position) {
        return outletOffers.getOffers().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        // Each offer entry is cast to TableOutlets, so an entry of any other type throws here.
        TableOutlets tableOutlets = (TableOutlets) getItem(position);

        // A null view means there is nothing to recycle, so the row is inflated and its three text
        // views are looked up once and stored in the holder tag.
        if (convertView == null){
            holder = new MyHolder();
            convertView = inflater.inflate(R.layout.item_outlet_details_offer, null);

            holder.tv_value = (TextView) convertView.findViewById(R.id.tv_od_offer_value);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_od_offer_title);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_od_offer_desc);
            convertView.setTag(holder);
        }else {
            holder = (MyHolder) convertView.getTag();
        }

        // A pct of 15 shows as "15%".
        holder.tv_value.setText(String.valueOf(tableOutlets.getPct())+"%");
        holder.tv_desc.setText(tableOutlets.getDescription());
        holder.tv_title.setText(tableOutlets.getName());

        return convertView;
    }

    public class MyHolder{
        TextView tv_value, tv_title, tv_desc;
    }
}
