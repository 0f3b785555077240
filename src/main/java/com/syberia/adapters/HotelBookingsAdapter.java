/*
 * Binds a list of booking transactions to RecyclerView rows. Each row shows the title, date text,
 * status text and bill amount after a rupee sign, plus a detail arrow when showDetails is 1. It
 * also shows a day and month cut from the date text, and a status background picked from the
 * status code. The list passed to the constructor is the one read by getItemCount and
 * onBindViewHolder and appended to by updateData. Row taps go from the ViewHolder to the listener
 * set through SetOnItemClickListener.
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
import com.syberia.models.MyTransaction;

import java.util.ArrayList;
import java.util.List;

public class HotelBookingsAdapter extends RecyclerView.Adapter<HotelBookingsAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    Context context;
    private OnItemClickListener mItemClickListener;
    /**
     * The constructor replaces this empty initial list with the caller's list.
     */
    List<MyTransaction> transactionDataList = new ArrayList<>();

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public HotelBookingsAdapter(Context context, List<MyTransaction> transactionDataList) {
        this.transactionDataList = transactionDataList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return transactionDataList.size();
    }

    /**
     * Appends rather than replaces, so 10 rows plus 5 new ones gives 15. The caller's original
     * list object grows too, and notifyDataSetChanged rebinds every row.
     */
    public void updateData(List<MyTransaction> myTransactionList) {
        transactionDataList.addAll(myTransactionList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        MyTransaction myTransactionData = transactionDataList.get(position);

        String title = myTransactionData.getTitle();
        holder.mb_tv_name.setText(title);

        String dateText = myTransactionData.getDateText();
        holder.mb_tv_date.setText(dateText);

        // The arrow shows only for exactly 1. Both branches set visibility because a recycled
        // holder keeps the previous row's state.
        if (myTransactionData.getShowDetails() == 1) {
            holder.mb_img_arrow.setVisibility(View.VISIBLE);
        } else {
            holder.mb_img_arrow.setVisibility(View.GONE);
        }

        // Assumes a "dd Mon..." layout, for example "12 Mar 2019" gives day "12" and month "MAR".
        // Text of six characters or fewer clears both views.
        if (dateText.length() > 6) {
            String day = dateText.substring(0, 2);
            String month = dateText.substring(3, 6);

            holder.rh_tv_day.setText("" + day);
            holder.rh_tv_month.setText("" + month.toUpperCase());
        } else {
            holder.rh_tv_day.setText("");
            holder.rh_tv_month.setText("");
        }


        String statusText = myTransactionData.getStatusText();
        holder.mb_tv_status.setText(statusText);

        // Whatever getBillAmount returns is converted to text by concatenation after the rupee
        // sign.
        holder.rh_tv_redm_amount.setText("₹" + myTransactionData.getBillAmount());

        int status = myTransactionData.getStatus();
        // Status 1 gives a green box and 6 a red one. Statuses 3, 5 and every other value use the
        // orange processing box.
        switch (status) {
            case 1:
                holder.mb_tv_status.setBackgroundResource(R.drawable.hotel_mb_status_box_green);
                break;
            case 3:
                holder.mb_tv_status.setBackgroundResource(R.drawable.hotel_mb_status_box_processing_orange);
                break;
            case 5:
                holder.mb_tv_status.setBackgroundResource(R.drawable.hotel_mb_status_box_processing_orange);
                break;
            case 6:
                holder.mb_tv_status.setBackgroundResource(R.drawable.hotel_mb_status_box_cancelled_red);
                break;
            default:
                holder.mb_tv_status.setBackgroundResource(R.drawable.hotel_mb_status_box_processing_orange);
                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_hotel_my_bookings, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Registers itself once, at creation, as the click listener for the whole row view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CrownitTextView mb_tv_name, mb_tv_status, mb_tv_date, rh_tv_day, rh_tv_month, rh_tv_redm_amount;
        public ImageView mb_img_arrow;


        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            mb_tv_name = itemView.findViewById(R.id.mb_tv_name);
            mb_tv_date = itemView.findViewById(R.id.mb_tv_date);
            mb_tv_status = itemView.findViewById(R.id.mb_tv_status);
            rh_tv_day = itemView.findViewById(R.id.rh_tv_day);
            rh_tv_month = itemView.findViewById(R.id.rh_tv_month);
            rh_tv_redm_amount = itemView.findViewById(R.id.rh_tv_redm_amount);
            mb_img_arrow = itemView.findViewById(R.id.mb_img_arrow);
        }

        @Override
        public void onClick(View view) {
            // Passes the tapped row view and the position getPosition reports for this holder.
            mItemClickListener.onItemClick(view, getPosition());
        }
    }

    /**
     * Implemented by callers that need to react to a tapped booking row.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
