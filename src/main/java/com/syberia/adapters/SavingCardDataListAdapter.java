/*
 * BaseAdapter for the grid of ApiSavingCardModel.Savings. getView inflates a cell only when no
 * convertView is offered and keeps its two text views in a Holder stored as the view's tag. It
 * writes each item's label and value on every call.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.ApiSavingCardModel;

import java.util.List;

/**
 * Grid of the savings lines of the savings popup: each cell shows a label and its value.
 */
public class SavingCardDataListAdapter extends BaseAdapter {

    private List<ApiSavingCardModel.Savings> savings;
    private LayoutInflater inflater;

    public SavingCardDataListAdapter(Context context, List<ApiSavingCardModel.Savings> savings) {
        this.savings = savings;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return savings.size();
    }

    @Override
    public Object getItem(int position) {
        return savings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled view's tag is cast to Holder, so convertView must be a view this adapter
        // made.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_textview2, null);
            holder = new Holder();
            holder.tv_label = (CrownitTextView) convertView.findViewById(R.id.tv_expandedDesc);
            holder.tv_value = (CrownitTextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ApiSavingCardModel.Savings saving = savings.get(position);
        // Adding "" turns a null label or value into "null" instead of throwing, and shows numbers
        // as their text.
        holder.tv_label.setText("" + saving.getLabel());
        holder.tv_value.setText("" + saving.getValue());
        return convertView;
    }

    private class Holder {
        CrownitTextView tv_label, tv_value;
    }
}
