/*
 * Binds a notifications response to list rows and passes row taps on to a listener. The adapter
 * keeps the response object itself, so getItemCount and onBindViewHolder both read
 * notifications.getNotifications() each time they run. Each ViewHolder reads mItemClickListener
 * only when a tap happens, so the listener can be set before or after the rows exist.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableNotifications;
import com.syberia.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

/**
 * RecyclerView adapter over the notifications fetched from the server: icon, title, message and
 * date, with unread notifications highlighted. A tap is reported with the row position, which
 * indexes the response the adapter was built with.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    /**
     * Null until setOnItemClickListener is called, and taps are ignored while it stays null.
     */
    private OnItemClickListener mItemClickListener;
    private Context context;
    private ApiListingModel.GetNotifications notifications;

    public NotificationAdapter(Context context, ApiListingModel.GetNotifications notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public int getItemCount() {
        // A null response or a null list here throws NullPointerException, and an empty list
        // yields no rows.
        return notifications.getNotifications().size();
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent passed to inflate, the layout_ attributes on the item's root are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, null);
        return new ViewHolder(view);
    }

    /**
     * Both background branches stay, so a recycled row never keeps the highlight of an unread item
     * it showed before.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TableNotifications item = notifications.getNotifications().get(position);
        Picasso.with(context).load(item.getIcon()).transform(new RoundedTransformation(100, 1))
                .placeholder(R.drawable.notification_default).into(holder.iv_icon);
        holder.tv_message.setText(item.getMessage());
        holder.tv_date.setText(item.getDate());
        holder.tv_title.setText(item.getTitle());
        // An isNotify of 0 gets the highlight colour, and any other value gets a white background.
        if (item.getIsNotify() == 0) {
            holder.rl_mainLayout.setBackgroundColor(Color.parseColor("#26e8af21"));
        } else {
            holder.rl_mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_date, tv_message, tv_title;
        ImageView iv_icon;
        RelativeLayout rl_mainLayout;

        public ViewHolder(View view) {
            super(view);
            // The whole row is the click target, and the holder handles the tap itself.
            view.setOnClickListener(this);
            iv_icon = (ImageView) view.findViewById(R.id.n_iv_friendPic);
            tv_date = (TextView) view.findViewById(R.id.n_tv_Date);
            tv_message = (TextView) view.findViewById(R.id.n_tv_message);
            tv_title = (TextView) view.findViewById(R.id.n_tv_friendName);
            rl_mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout_notification_item);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getAdapterPosition is read at tap time, so it reflects later inserts and
                // removals. It is passed on as is, which can be RecyclerView.NO_POSITION while the
                // row is being removed.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
