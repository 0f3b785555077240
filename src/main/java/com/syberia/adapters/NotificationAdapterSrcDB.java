/*
 * Shows a list of stored notifications in a RecyclerView, one row per
 * DatabaseModel.NotificationStoredList entry. onCreateViewHolder inflates the row layout and wraps
 * it in a ViewHolder, which looks up the row's text views once and registers itself as the row's
 * click handler. onBindViewHolder then fills those views from the entry at the given position. A
 * tap is passed on to whatever listener was last given to setOnItemClickListener, along with the
 * row view and its position.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.db.DatabaseModel;
import com.syberia.utils.CommonFunctions;

import java.util.List;

public class NotificationAdapterSrcDB extends RecyclerView.Adapter<NotificationAdapterSrcDB.ViewHolder> {
    private OnItemClickListener mItemClickListener;
    private Context context;
    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder read the caller's list
     * as it stands at each call, and it must not be null.
     */
    private List<DatabaseModel.NotificationStoredList> notifications;
    private LayoutInflater inflater = null;


    public NotificationAdapterSrcDB(Context context, List<DatabaseModel.NotificationStoredList> notifications) {
        this.context = context;
        this.notifications = notifications;
        inflater = (LayoutInflater.from(context));
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Must be called before any row can be tapped, because ViewHolder.onClick calls this listener
     * without a null check.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Fonts are set on every bind for the title, date and message views only; the
        // next-activity view keeps the font from its layout.
        CommonFunctions.TextFontChangeHelper(context, "montserrat_semibold.ttf", holder.tv_title, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Regular.ttf", holder.tv_date, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Regular.ttf", holder.tv_message, 1);


        holder.tv_message.setText(notifications.get(position).getKEY_MESSAGE());
        holder.tv_date.setText(notifications.get(position).getKEY_DATETIME());
        holder.tv_nextactivity.setText(notifications.get(position).getKEY_NEXT_ACTIVITY());
        holder.tv_title.setText(notifications.get(position).getKEY_TITLE());
        // Every row gets the same white background, unlike NotificationsAdapter, which tints rows
        // by their notify flag.
        holder.rl_mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // to the row root, while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification_from_db, parent, false);
        return new ViewHolder(view);
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_date, tv_message, tv_nextactivity;
        CrownitTextView tv_title;
        RelativeLayout rl_mainLayout;

        public ViewHolder(View view) {
            super(view);
            // The whole row view is the click target, so a tap anywhere on the row reaches
            // onClick.
            view.setOnClickListener(this);
            tv_date = (TextView) view.findViewById(R.id.n_tv_Date);
            tv_message = (TextView) view.findViewById(R.id.n_tv_message);
            tv_nextactivity = (TextView) view.findViewById(R.id.n_tv_nextactivity);
            rl_mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout_notification_item);
            tv_title = (CrownitTextView) view.findViewById(R.id.n_tv_friendName);

        }

        @Override
        public void onClick(View v) {
            // Forwards the tapped row view and the position this holder reports at click time.
            mItemClickListener.onItemClick(v, getPosition());
        }
    }
}
