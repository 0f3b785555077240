/*
 * Binds a list of last-transaction records into RecyclerView rows. Each text field is hidden when
 * its value is null or empty. In card mode the visible row count is capped at two, while the
 * backing list keeps every item. updateData appends to that same list and redraws all rows. The
 * list given to the constructor is held by reference, so the caller and the adapter share it.
 */
package com.syberia.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.models.ApiRblModel;

import java.util.List;

public class RBLTransactionListAdapter extends RecyclerView.Adapter<RBLTransactionListAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * This is the caller's list, not a copy. Appends made by updateData also show up in the
     * caller's list.
     */
    private List<ApiRblModel.TableLastTransaction> lastTransaction;
    /**
     * When true, getItemCount limits the display to the first two entries of the list.
     */
    private boolean isCard;

    // data is passed into the constructor
    public RBLTransactionListAdapter(FragmentActivity activity, boolean isCard, List<ApiRblModel.TableLastTransaction> lastTranction) {
        this.inflater = LayoutInflater.from(activity);
        this.lastTransaction = lastTranction;
        this.isCard = isCard;
    }

    @Override
    public int getItemCount() {
        // For example, card mode with 5 items returns 2 and card mode with 1 item returns 1. In
        // list mode the full size is returned.
        if (isCard && lastTransaction.size() > 2)
            return 2;
        else
            return lastTransaction.size();


    }

    /**
     * Appends rather than replaces, then rebinds every row. Any exception, such as a null argument
     * to addAll, is printed and reported through CrashlyticsHelper instead of propagating.
     */
    public void updateData(List<ApiRblModel.TableLastTransaction> list) {
        try {
            lastTransaction.addAll(list);
            notifyDataSetChanged();
        }catch (Exception ex){
            ex.printStackTrace();
            CrashlyticsHelper.logExcption(ex);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // When an entry is null, the method returns before touching any view. A recycled row then
        // keeps the text and visibility from its previous binding.
        final ApiRblModel.TableLastTransaction item = lastTransaction.get(position);
        if (item == null) {
            return;
        }

        // The four string fields follow the same rule: shown with their text when non-null and
        // non-empty, otherwise set to GONE so the row collapses around them.
        if (item.getTransId() != null && !item.getTransId().equalsIgnoreCase("")) {
            ViewHolder.getTransactionIdView(holder).setVisibility(View.VISIBLE);
            ViewHolder.getTransactionIdView(holder).setText("Transaction ID - " + item.getTransId());
        } else {
            ViewHolder.getTransactionIdView(holder).setVisibility(View.GONE);
        }
        if (item.getName() != null && !item.getName().equalsIgnoreCase("")) {
            ViewHolder.getOutletNameView(holder).setVisibility(View.VISIBLE);
            ViewHolder.getOutletNameView(holder).setText("" + item.getName());
        } else {
            ViewHolder.getOutletNameView(holder).setVisibility(View.GONE);
        }
        if (item.getDate() != null && !item.getDate().equalsIgnoreCase("")) {
            ViewHolder.getDateTimeView(holder).setVisibility(View.VISIBLE);
            ViewHolder.getDateTimeView(holder).setText("" + item.getDate());
        } else {
            ViewHolder.getDateTimeView(holder).setVisibility(View.GONE);
        }

        if (item.getAmount() != null && !item.getAmount().equalsIgnoreCase("")) {
            ViewHolder.getAmountView(holder).setVisibility(View.VISIBLE);
            ViewHolder.getAmountView(holder).setText("\u20b9 " + item.getAmount());
        } else {
            ViewHolder.getAmountView(holder).setVisibility(View.GONE);
        }
        // There are four cases. Positive tickets with non-zero crowns shows for example "5" and "
        // + 20". Tickets alone shows only the tickets. Crowns alone shows the crowns without the
        // plus. Otherwise both views are hidden. Tickets must be positive, but crowns need only be
        // non-zero, so negative crowns are displayed.
        if(item.getTickets()>0 && item.getCrowns()!=0){
            ViewHolder.getTicketsView(holder).setVisibility(View.VISIBLE);
            ViewHolder.getCrownsView(holder).setVisibility(View.VISIBLE);
            ViewHolder.getTicketsView(holder).setText("" + item.getTickets());
            ViewHolder.getCrownsView(holder).setText(" + " + item.getCrowns());

        }else if (item.getTickets()>0){
            ViewHolder.getTicketsView(holder).setVisibility(View.VISIBLE);
            ViewHolder.getCrownsView(holder).setVisibility(View.GONE);
            ViewHolder.getTicketsView(holder).setText("" + item.getTickets());

        }
        else if (item.getCrowns()!=0){
            ViewHolder.getTicketsView(holder).setVisibility(View.GONE);
            ViewHolder.getCrownsView(holder).setVisibility(View.VISIBLE);
            ViewHolder.getCrownsView(holder).setText("" + item.getCrowns());

        }
        else {
            ViewHolder.getTicketsView(holder).setVisibility(View.GONE);
            ViewHolder.getCrownsView(holder).setVisibility(View.GONE);
        }

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the layout_ attributes on the row layout's
        // root are not applied by a parent.
        View view = inflater.inflate(R.layout.item_rbl_transaction_list, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Looks up the six text views once per row. The static getters are how onBindViewHolder
     * reaches them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CrownitTextView tv_transaction_id;
        private CrownitTextView tv_outlet_name;
        private CrownitTextView tv_date_time;
        private CrownitTextView tv_tickets;
        private CrownitTextView tv_crowns;
        private CrownitTextView tv_amount;

        /**
         * Each cast requires the row layout to contain these ids as CrownitTextView, or a
         * ClassCastException is thrown.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_transaction_id = (CrownitTextView) itemView.findViewById(R.id.tv_transaction_id);
            tv_outlet_name = (CrownitTextView) itemView.findViewById(R.id.tv_outlet_name);
            tv_date_time = (CrownitTextView) itemView.findViewById(R.id.tv_date_time);
            tv_tickets = (CrownitTextView) itemView.findViewById(R.id.tv_tickets);
            tv_crowns = (CrownitTextView) itemView.findViewById(R.id.tv_crowns);
            tv_amount = (CrownitTextView) itemView.findViewById(R.id.tv_amount);
        }

        public static CrownitTextView getAmountView(ViewHolder holder) {
            return holder.tv_amount;
        }

        public static CrownitTextView getCrownsView(ViewHolder holder) {
            return holder.tv_crowns;
        }

        public static CrownitTextView getDateTimeView(ViewHolder holder) {
            return holder.tv_date_time;
        }

        public static CrownitTextView getOutletNameView(ViewHolder holder) {
            return holder.tv_outlet_name;
        }

        public static CrownitTextView getTicketsView(ViewHolder holder) {
            return holder.tv_tickets;
        }

        public static CrownitTextView getTransactionIdView(ViewHolder holder) {
            return holder.tv_transaction_id;
        }
    }
}
