/*
 * Shows a list of hotel rooms in one of two modes, fixed by the style value given at construction.
 * Style 0 reads each room from the booking summary's room guests and hides the remove control.
 * Style 1 reads from the table room summaries and shows a remove control that calls
 * AdultsHotelPickerFragment.removeItem with the row position. getCount and getView pick the same
 * source by style. Each row's views are looked up once, kept in a Holder and reused through the
 * view tag.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.AdultsHotelPickerFragment;
import com.syberia.models.ApiHotelModel;
import com.syberia.models.TableRoomSummary;

import java.util.List;

public class HotelRoomSummaryAdapter extends BaseAdapter {

    private Context context;
    private List<TableRoomSummary> tableRoomSummaries;
    private LayoutInflater inflater = null;
    /**
     * 0 selects the booking summary's room guests and 1 selects tableRoomSummaries; getView
     * handles only these two values.
     */
    int style;
    ApiHotelModel.BookingSummary bookingSummary;


    public HotelRoomSummaryAdapter(Context context, List<TableRoomSummary> tableRoomSummaries, ApiHotelModel.BookingSummary bookingSummary, int style) {
        this.context = context;
        this.tableRoomSummaries = tableRoomSummaries;
        this.style = style;
        this.bookingSummary = bookingSummary;
        inflater = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        // In style 0 the count comes from the booking's guest list, so bookingSummary must be
        // non-null; tableRoomSummaries is read only in other styles.
        if (style == 0) {
            return bookingSummary.getBookingDetails().getRoomGuests().size();

        }
        return tableRoomSummaries.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the room model.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // Style never changes after construction, so a recycled view always has the layout
            // this adapter inflated.
            if (style == 0) {
                view = inflater.inflate(R.layout.item_booking_summary_guest, null);
            } else if (style == 1) {
                view = inflater.inflate(R.layout.item_room_summary, null);
            }
            // The style 0 branch later uses remove_room, both counts, roomNo and personsInfo, so
            // the guest layout must contain those ids.
            holder.adult_count = (CrownitTextView) view.findViewById(R.id.tv_item_adults);
            holder.child_count = (CrownitTextView) view.findViewById(R.id.tv_item_childs);
            holder.personsInfo = (CrownitTextView) view.findViewById(R.id.tv_item_persons);
            holder.remove_room = (CrownitTextView) view.findViewById(R.id.tv_item_remove);
            holder.roomNo = (CrownitTextView) view.findViewById(R.id.tv_item_roomNo);
            holder.lineView = (View) view.findViewById(R.id.view_line);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        if (style == 0) {
            holder.remove_room.setVisibility(View.GONE);
            holder.adult_count.setText("" + bookingSummary.getBookingDetails().getRoomGuests().get(position).getNoOfAdults());
            holder.child_count.setText("" + bookingSummary.getBookingDetails().getRoomGuests().get(position).getNoOfChild());
            // Room labels are one-based here, so position 0 shows "Room 1"; style 1 shows the
            // stored room number instead.
            int postion = position;
            postion++;
            holder.roomNo.setText("Room " + postion);
            holder.personsInfo.setText(bookingSummary.getBookingDetails().getRoomGuests().get(position).getRoomTypeName());
        } else if (style == 1) {
            holder.adult_count.setText("" + tableRoomSummaries.get(position).getAdultCount());
            holder.child_count.setText("" + tableRoomSummaries.get(position).getChldCount());
            holder.roomNo.setText("Room " + tableRoomSummaries.get(position).getRoomNo());
            holder.remove_room.setVisibility(View.VISIBLE);
            holder.remove_room.setGravity(Gravity.CENTER);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.personsInfo.setText("Adults " + tableRoomSummaries.get(position).getAdultCount() + " Child " + tableRoomSummaries.get(position).getChldCount());

            // The listener captures the position of this bind, and each rebind replaces it, so a
            // recycled row removes the room it currently shows.
            holder.remove_room.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdultsHotelPickerFragment.removeItem(position, context);
                }
            });
        }


        return view;
    }

    public class Holder {

        CrownitTextView roomNo, adult_count, child_count, remove_room, personsInfo;
        View lineView;

    }
}
