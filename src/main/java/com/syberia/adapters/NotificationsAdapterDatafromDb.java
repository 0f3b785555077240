/*
 * Feeds a ListView with stored notifications from a DatabaseModel.NotificationStoredList list.
 * getView inflates a row only when no recycled view is offered, keeping the child views in a
 * Holder in the row tag. It then sets the message, date and next-activity text from the entry at
 * that position, always on a white background.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syberia.crownit.R;
import com.syberia.db.DatabaseModel;

import java.util.List;

public class NotificationsAdapterDatafromDb extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    private List<DatabaseModel.NotificationStoredList> notifications;

    public NotificationsAdapterDatafromDb(Context context, List<DatabaseModel.NotificationStoredList> notifications) {
        this.context = context;
        this.notifications = notifications;
        inflater = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        // Reads the caller's list directly, so a null list fails here and later changes to it show
        // up on the next call.
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DatabaseModel.NotificationStoredList item = (DatabaseModel.NotificationStoredList) getItem(position);
        Holder holder;
        View rowView;

        // With no recycled row, the layout is inflated and its views are looked up once. Otherwise
        // the Holder stored in the tag of the recycled view is reused.
        if (convertView == null) {

            holder = new Holder();
            // Uses the same row layout as NotificationAdapterSrcDB, but this adapter never looks
            // up or fills its title view.
            rowView = inflater.inflate(R.layout.item_notification_from_db, null);

            holder.tv_date = (TextView) rowView.findViewById(R.id.n_tv_Date);
            holder.tv_message = (TextView) rowView.findViewById(R.id.n_tv_message);
            holder.tv_nextactivity = (TextView) rowView.findViewById(R.id.n_tv_nextactivity);
            holder.rl_mainLayout = (RelativeLayout) rowView.findViewById(R.id.main_layout_notification_item);

            rowView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
            rowView = convertView;
        }

        holder.tv_message.setText(item.getKEY_MESSAGE());
        holder.tv_date.setText(item.getKEY_DATETIME());
        holder.tv_nextactivity.setText(item.getKEY_NEXT_ACTIVITY());

        // The background is reset on every call, so a reused row always ends up white whatever
        // state it held before.
        holder.rl_mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        return rowView;
    }

    public class Holder {
        TextView tv_date, tv_message, tv_nextactivity;
        RelativeLayout rl_mainLayout;
    }


}
