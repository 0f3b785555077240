/*
 * Feeds a list view with one row per cancel-reason string, each row showing its string in a single
 * text view.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;

import java.util.List;

public class OlaCancelReasonsListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<String> cancelReasonsList;
    private Context context;

    public OlaCancelReasonsListAdapter(Context context, List<String> cancelReasonsList)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.cancelReasonsList = cancelReasonsList;
    }

    @Override
    public int getCount()
    {
        return this.cancelReasonsList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.cancelReasonsList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids follow list order rather than the reason text.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call, so the convertView passed in is replaced rather
        // than reused. The null root means the layout's root parameters are not applied against
        // the parent.
        convertView = this.inflater.inflate(R.layout.item_ola_cancel_reasons, null);

        CrownitTextView tv_reason_text = (CrownitTextView) convertView.findViewById(R.id.tv_reason_text);

        tv_reason_text.setText(this.cancelReasonsList.get(position));

        return convertView;
    }
}
