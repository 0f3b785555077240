/*
 * Feeds a ListView with notifications taken from a GetNotifications response, one row per
 * TableNotifications entry. getView reuses recycled rows through a Holder stored in each row's
 * tag. It then loads the icon asynchronously with Picasso and sets the title, message and date.
 * The row background depends on the entry's notify flag.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syberia.crownit.R;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableNotifications;
import com.syberia.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

public class NotificationsAdapter extends BaseAdapter {
    private ApiListingModel.GetNotifications notifications;
    private Context context;
    private LayoutInflater inflater = null;


    public NotificationsAdapter(Context context, ApiListingModel.GetNotifications notifications) {
        this.context = context;
        this.notifications = notifications;
        inflater = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        // Reads the count through getNotifications() on every call, so both the response object
        // and its inner list must be non-null.
        return notifications.getNotifications().size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.getNotifications().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The cast assumes every element of the response list is a TableNotifications.
        TableNotifications item = (TableNotifications) getItem(position);
        Holder holder;
        View rowView;

        // A new row is inflated and its child views are looked up only when there is no recycled
        // view. After that, the Holder kept in the tag saves a findViewById pass for each reused
        // row.
        if (convertView == null) {

            holder = new Holder();
            // Inflating with a null parent means the layout_ attributes on the row root are not
            // applied by any parent.
            rowView = inflater.inflate(R.layout.item_notification, null);

            holder.iv_icon = (ImageView) rowView.findViewById(R.id.n_iv_friendPic);
            holder.tv_date = (TextView) rowView.findViewById(R.id.n_tv_Date);
            holder.tv_message = (TextView) rowView.findViewById(R.id.n_tv_message);
            holder.tv_title = (TextView) rowView.findViewById(R.id.n_tv_friendName);
            holder.rl_mainLayout = (RelativeLayout) rowView.findViewById(R.id.main_layout_notification_item);

            rowView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
            rowView = convertView;
        }

        String icon = item.getIcon();

        // Starts with the default drawable as a placeholder and applies RoundedTransformation(100,
        // 1) to the loaded image. A new load into a recycled ImageView replaces any earlier
        // pending request for that view.
        Picasso.with(context).load(icon).transform(new RoundedTransformation(100, 1))
                .placeholder(R.drawable.notification_default).into(holder.iv_icon);
        holder.tv_message.setText(item.getMessage());
        holder.tv_date.setText(item.getDate());
        holder.tv_title.setText(item.getTitle());

        // Unread notifications get a highlighted background
        if (item.getIsNotify() == 0)
            holder.rl_mainLayout.setBackgroundColor(Color.parseColor("#26e8af21"));
        else
            holder.rl_mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        return rowView;
    }

    /**
     * Caches the row's child views, and is stored as the row's tag so later getView calls can
     * reuse them.
     */
    public class Holder {
        TextView tv_date, tv_message;
        ImageView iv_icon;
        TextView tv_title;
        RelativeLayout rl_mainLayout;
    }


}
