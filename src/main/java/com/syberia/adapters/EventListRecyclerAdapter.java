/*
 * Feeds a RecyclerView with event cards from a GetEvents response, reading the list through
 * events.getEvents() on each count and bind. onBindViewHolder loads the event image with Picasso,
 * fills up to four text lines from the event and its outlet, and toggles a live badge. Row taps go
 * from each ViewHolder to the listener given to SetOnItemClickListener, which needs to be set
 * before the first tap.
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

public class EventListRecyclerAdapter extends RecyclerView.Adapter<EventListRecyclerAdapter.ViewHolder> {
	private Context context;
	private ApiListingModel.GetEvents events;
	private OnItemClickListener mItemClickListener;

	public EventListRecyclerAdapter(Context context, ApiListingModel.GetEvents data) {
		this.context = context;
		this.events = data;
	}

	@Override
	public int getItemCount() {
		return this.events.getEvents().size();
	}


	@Override
	public void onBindViewHolder(ViewHolder holder, int i) {
		final TableEvents eventsDetails = events.getEvents().get(i);

		String image = eventsDetails.getImage();
		// fit() waits for the ImageView to be measured and resizes the image to its bounds, rather
		// than decoding it at full size.
		Picasso.with(context).load(image).fit().into(holder.iv_eventImage_List);

		TableOutlets outletDetails = eventsDetails.getOutletDetails();



		if (outletDetails!=null &&outletDetails.getOutletCategory()!=null && !outletDetails.getOutletCategory().trim().isEmpty()){
			holder.tv_eventNameList.setVisibility(View.VISIBLE);
			holder.tv_eventNameList.setText(outletDetails.getOutletCategory());
		}else{
			holder.tv_eventNameList.setVisibility(View.GONE);
		}


		if (outletDetails!=null &&outletDetails.getName()!=null && !outletDetails.getName().trim().isEmpty()){
			holder.tv_eventListLine2.setVisibility(View.VISIBLE);
			holder.tv_eventListLine2.setText("@"+outletDetails.getName());
		}else{
			holder.tv_eventListLine2.setVisibility(View.GONE);
		}


		// Lines 3 and 4 are only set when the text is non-empty. Otherwise they are cleared.
		if (eventsDetails.getOutletDetailsText()!= null
				&& !eventsDetails.getOutletDetailsText().equalsIgnoreCase("")) {
			holder.tv_eventListLine3.setText(eventsDetails.getOutletDetailsText());
		} else {
			holder.tv_eventListLine3.setText("");
		}



		if (eventsDetails.getEventDetailsText()!= null
				&& !eventsDetails.getEventDetailsText().equalsIgnoreCase("")) {
			holder.tv_line4_events.setText(eventsDetails.getEventDetailsText());
		} else {
			holder.tv_line4_events.setText("");
		}




		// Only a live value of exactly 1 shows the badge; the else branch resets any visibility a
		// recycled holder may carry.
		if (eventsDetails.getLive() == 1){
			holder.tv_live.setVisibility(View.VISIBLE);
		}else {
			holder.tv_live.setVisibility(View.GONE);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_events_list, null);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public CardView container;
		public CrownitTextView tv_eventNameList,
				tv_eventListLine2,
				tv_eventListLine3,
				tv_line4_events, tv_live;
		public ImageView iv_eventImage_List;

		public ViewHolder(View itemView) {
			super(itemView);
			// The whole item view is the click target and forwards to onClick below.
			itemView.setOnClickListener(this);
			tv_eventNameList = itemView.findViewById(R.id.tv_line1_events);
			tv_eventListLine2 = itemView.findViewById(R.id.tv_line2_events);
			tv_eventListLine3 = itemView.findViewById(R.id.tv_line3_events);
			tv_line4_events = itemView.findViewById(R.id.tv_line4_events);
			tv_live = itemView.findViewById(R.id.tv_live);
			iv_eventImage_List = itemView.findViewById(R.id.iv_eventlist_pic);
			container = itemView.findViewById(R.id.card_view);

		} 

		@Override
		public void onClick(View view) {
			// getPosition() gives the holder's adapter position, so the listener can look up the
			// event in the same list.
			mItemClickListener.onItemClick(view, getPosition());
		}
	}

	public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}


	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
