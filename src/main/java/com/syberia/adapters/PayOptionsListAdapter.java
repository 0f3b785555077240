/*
 * Lists payment options, pairing each label in one array with the drawable resource at the same
 * index in a second array. Rows are inflated once and then reused through a holder kept in the
 * view's tag.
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

public class PayOptionsListAdapter extends BaseAdapter {

    private Context context;
    private String[] arr_data;
    private Integer[] icon_arr;
    private LayoutInflater inflater = null;

    public PayOptionsListAdapter(Context context, String[] arr_data, Integer[] icon_arr) {
        this.context = context;
        this.arr_data = arr_data;
        this.icon_arr = icon_arr;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count comes from the icon array, so the label array must hold at least as many
        // entries. Otherwise getView and getItem throw ArrayIndexOutOfBoundsException for the
        // extra positions.
        return icon_arr.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the label only, not the icon.
        return arr_data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;

        // A null view means a fresh row, so the row is inflated and its two views are looked up
        // once.
        if (convertView == null){
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_payment_options_list, null);

            holder.text_pay_option = (CrownitTextView) convertView.findViewById(R.id.text_pay_option);
            holder.icon_pay_option = (ImageView) convertView.findViewById(R.id.icon_pay_option);
            convertView.setTag(holder);
        }
        else {
            holder = (Holder) convertView.getTag();
        }

        holder.text_pay_option.setText(arr_data[position]);
        // Each icon entry must be a valid drawable resource id.
        holder.icon_pay_option.setImageResource(icon_arr[position]);

        return convertView;
    }

    public class Holder {
        public ImageView icon_pay_option;
        public CrownitTextView text_pay_option;
    }

}
