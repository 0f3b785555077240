/*
 * Backs a RecyclerView of event cards taken from one OutletEvents object. onCreateViewHolder
 * inflates the card layout, and the ViewHolder looks up its views once. onBindViewHolder then
 * fills them from the event at the position and from that event's outlet details. Holders are
 * recycled, so every view is set in both branches of its check and no value from an earlier event
 * survives.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableEvents;
import com.syberia.models.TableOutlets;
import com.squareup.picasso.Picasso;

public class OutletEventAdapter extends RecyclerView.Adapter<OutletEventAdapter.ViewHolder> {

    Context context;
    ApiListingModel.OutletEvents outletEvents;

    public OutletEventAdapter(Context context, ApiListingModel.OutletEvents outletEvents) {
        this.context = context;
        this.outletEvents = outletEvents;
    }

    @Override
    public int getItemCount() {
        // The events list is read on each call, so the count follows the list the model holds now
        // rather than a size taken at construction.
        return outletEvents.getEvents().size();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TableEvents event = outletEvents.getEvents().get(position);
        String photoUrl = event.getImage();
        // A null or empty URL skips the load and clears the image view.
        if (photoUrl != null && !photoUrl.equalsIgnoreCase("")) {
            Picasso.with(context).load(photoUrl).into(holder.iv_eventImage_List);
        } else {
            // Cancelling matters with recycled holders: a load started for an earlier event could
            // otherwise finish later and put that event's picture in this card.
            Picasso.with(context).cancelRequest(holder.iv_eventImage_List);
            holder.iv_eventImage_List.setImageDrawable(null);
        }

        // The outlet may be null, and then the outlet name and address lines are hidden.
        TableOutlets outlet = event.getOutletDetails();


        if (event.getName() != null && !event.getName().trim().isEmpty()) {
            holder.tv_eventNameList.setVisibility(View.VISIBLE);
            holder.tv_eventNameList.setText(""+event.getName());
        } else {
            holder.tv_eventNameList.setVisibility(View.GONE);
        }

        if (outlet != null && outlet.getName() != null && !outlet.getName().trim().isEmpty()) {
            holder.tv_eventListLine2.setVisibility(View.VISIBLE);
            // The outlet name gets an "@" prefix, so "Cafe" shows as "@Cafe". A name that is blank
            // after trimming hides the line.
            holder.tv_eventListLine2.setText("@" + outlet.getName());
        } else {
            holder.tv_eventListLine2.setVisibility(View.GONE);
        }

        // Unlike the name checks, the address is not trimmed, so an address made only of spaces
        // still shows the line.
        if (outlet != null && outlet.getAddress() != null && !outlet.getAddress().equalsIgnoreCase("")) {
            holder.tv_eventListLine3.setVisibility(View.VISIBLE);
            holder.tv_eventListLine3.setText(outlet.getAddress());
        }else {
            holder.tv_eventListLine3.setVisibility(View.GONE);
        }


        // Without details text, line 4 is cleared.
        if (event.getEventDetailsText() != null && !event.getEventDetailsText().equalsIgnoreCase("")) {
            holder.tv_line4_events.setText(event.getEventDetailsText());
        } else {
            holder.tv_line4_events.setText("");
        }

        // The live badge shows only when the flag equals exactly 1. A value of 0, or any other
        // value, hides it.
        if (event.getLive() == 1) {
            holder.tv_live.setVisibility(View.VISIBLE);
        } else {
            holder.tv_live.setVisibility(View.GONE);
        }

    }

    @Override
    public OutletEventAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied. The holder is then built around this view.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_od_events_list, null);

        // create ViewHolder

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once here and reused on every bind of this holder.
         */
        public CrownitTextView tv_eventNameList, tv_eventListLine2, tv_eventListLine3, tv_line4_events, tv_live;
        public ImageView iv_eventImage_List;
        public CardView container;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tv_eventNameList = (CrownitTextView) itemLayoutView.findViewById(R.id.tv_line1_events);
            tv_eventListLine2 = (CrownitTextView) itemLayoutView.findViewById(R.id.tv_line2_events);
            tv_eventListLine3 = (CrownitTextView) itemLayoutView.findViewById(R.id.tv_line3_events);
            tv_line4_events = (CrownitTextView) itemLayoutView.findViewById(R.id.tv_line4_events);
            tv_live = (CrownitTextView) itemLayoutView.findViewById(R.id.tv_live);
            iv_eventImage_List = (ImageView) itemLayoutView.findViewById(R.id.iv_eventlist_pic);
            container = (CardView) itemLayoutView.findViewById(R.id.card_view);
        }

    }


}
