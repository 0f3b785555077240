/*
 * Shows past redemptions, each row giving the day and month of its date, its name, the multiplied
 * amount, and a status label in a matching coloured box. The status code drives both the label
 * text, through getStatusMsg, and the background. A show-details flag decides whether a trailing
 * arrow appears. Taps on a row go to the OnItemClickListener registered through
 * SetOnItemClickListener.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableRedeemOptions;

import java.util.List;

public class RedemptionHistoryAdapter extends RecyclerView.Adapter<RedemptionHistoryAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater = null;
    private OnItemClickListener mItemClickListener;
    /**
     * Caller-owned history list; getItemCount reads its size directly, so it must not be null.
     */
    private List<TableRedeemOptions> redemptionHistory;

    public RedemptionHistoryAdapter(Context context, final List<TableRedeemOptions> redemptionHistory) {
        this.context = context;
        this.redemptionHistory = redemptionHistory;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return redemptionHistory.size();
    }

    public void updateData(){

    }

    public void SetOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Maps -1 to Cancelled, 0 to Under Process and 1 to Done; any other code gives an empty label.
     */
    private String getStatusMsg(int status){
        switch (status){
            case -1 :
                return "Cancelled";
            case 0 :
                return "Under Process";
            case 1 :
                return "Done";
            default:
                return "";
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        TableRedeemOptions redm = redemptionHistory.get(position);
        // The date must contain at least one hyphen, or reading the second part throws. For
        // example, 05-mar gives day 05 and month MAR, and any later parts are ignored.
        String[] dateFracArr = redm.getDate().split("-");
        String day = dateFracArr[0];
        String month = dateFracArr[1];
        String title = redm.getName();
        int status = redm.getStatus();
        String amount = redm.getMultipliedAmount();

        holder.tv_day.setText(day);
        holder.tv_month.setText(month.toUpperCase());
        holder.tv_title.setText(title);
        // Appending an empty string turns the amount into text; a null amount shows as the word
        // null.
        holder.tv_amount.setText(amount + "");
        holder.tv_status.setText(getStatusMsg(status));

        // Uses the same codes as getStatusMsg; any other code sets no background.
        switch (status){
            case -1 :
                holder.tv_status.setBackgroundResource(R.drawable.hotel_mb_status_box_cancelled_red);
                break;
            case 0 :
                holder.tv_status.setBackgroundResource(R.drawable.hotel_mb_status_box_processing_orange);
                break;
            case 1 :
                holder.tv_status.setBackgroundResource(R.drawable.hotel_mb_status_box_green);
                break;
        }

        // INVISIBLE rather than GONE keeps the arrow's space in the layout.
        if(redm.getShowDetails() != 1){
            holder.iv_arrow.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_arrow.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates through the inflater built from the constructor's context, with no parent.
        View view = inflater.inflate(R.layout.item_redemption_history, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CrownitTextView tv_day, tv_month, tv_title, tv_status, tv_amount;
        ImageView iv_arrow;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            tv_day = (CrownitTextView)itemView.findViewById(R.id.rh_tv_day);
            tv_month = (CrownitTextView)itemView.findViewById(R.id.rh_tv_month);
            tv_title = (CrownitTextView)itemView.findViewById(R.id.rh_tv_redm_title);
            tv_status = (CrownitTextView)itemView.findViewById(R.id.rh_tv_redm_status);
            tv_amount = (CrownitTextView)itemView.findViewById(R.id.rh_tv_redm_amount);
            iv_arrow = (ImageView)itemView.findViewById(R.id.iv_red_arrow);

        }

        @Override
        public void onClick(View v) {
            // Passes the holder's position to the listener, so a listener must be set before any
            // row is tapped.
            mItemClickListener.onItemClick(v, getPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
