package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableOutletPackages;

import java.util.List;

/**
 * Rows of the packages in a booking summary: the package name with its count and the price for
 * that count, as the summary screen lays them out.
 */
public class BookingSummaryPackageAdapter extends BaseAdapter {

    private List<TableOutletPackages> packages;
    private LayoutInflater inflater;

    public BookingSummaryPackageAdapter(Context context, List<TableOutletPackages> packages) {
        this.packages = packages;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_textview, null);
            holder = new Holder();
            holder.tv_name = (CrownitTextView) convertView.findViewById(R.id.tv_expandedDesc);
            holder.tv_price = (CrownitTextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        TableOutletPackages pkg = packages.get(position);
        // A count of 0 shows the unit price; otherwise the name gets the count and the price is
        // unit price times count, e.g. "250" with count 3 shows "₹750".
        if (pkg.getCount() != 0) {
            holder.tv_name.setText(pkg.getName() + " (" + pkg.getCount() + ") ");
            holder.tv_price.setText("\u20b9" + Integer.parseInt(pkg.getPrice()) * pkg.getCount());
        } else {
            holder.tv_name.setText(pkg.getName());
            holder.tv_price.setText("\u20b9" + pkg.getPrice());
        }
        return convertView;
    }

    private class Holder {
        CrownitTextView tv_name, tv_price;
    }
}
