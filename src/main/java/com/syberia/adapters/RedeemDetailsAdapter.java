package com.syberia.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;

import java.util.ArrayList;

/**
 * Adapter to display redeem Booster details in list
 */
public class RedeemDetailsAdapter extends RecyclerView.Adapter<RedeemDetailsAdapter.RecyclerviewViewHolder> {
    private ArrayList<String[]> list = new ArrayList<>();

    /**
     * Sets redeem list data to this list adapter
     * @param list ArrayList<String[]> []0=Redeem booster name, []1=Quantity, []2=Total Amount
     */
    public void setRedeemList(ArrayList<String[]> list) {
        // Only the reference is replaced and no change is notified, so the rows update on the next
        // notify. The list must be non-null for getItemCount.
        this.list = list;
    }

    @Override
    public RecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redeem_booster, parent,false);
        return new RecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerviewViewHolder holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class RecyclerviewViewHolder extends RecyclerView.ViewHolder {
        private TextView  tvDialogContent, tvDialogTotalAmt;

        public RecyclerviewViewHolder(View view) {
            super(view);
            tvDialogContent = (TextView) view.findViewById(R.id.tv_dialog_content);
            tvDialogTotalAmt = (TextView) view.findViewById(R.id.tv_dialog_total_amt);
        }

        /**
         * binds a single item in this list adapter
         * @param arr String[] -> [0] = Redeem booster name, [1] = Quantity, [2] = Total amount
         */
        public void bind(String[] arr){
            // arr[1] must parse as an int, or a NumberFormatException is thrown. For example,
            // {"Gold","2","40"} shows "Gold x2." and "40 ". A quantity of 0 or less hides both
            // texts.
            if(Integer.parseInt(arr[1]) > 0){
                tvDialogContent.setVisibility(View.VISIBLE);
                tvDialogTotalAmt.setVisibility(View.VISIBLE);
                tvDialogContent.setText(arr[0] + " x" + arr[1] + ".");
                tvDialogTotalAmt.setText(arr[2] + " ");
            } else {
                tvDialogContent.setVisibility(View.GONE);
                tvDialogTotalAmt.setVisibility(View.GONE);
            }
        }
    }
}
