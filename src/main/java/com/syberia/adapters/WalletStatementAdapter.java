/*
 * Supplies wallet statement rows to a RecyclerView, inflating item_wallet_statement for each
 * holder and looking up its five text views once. onBindViewHolder writes nothing to the views,
 * and getItemCount reports zero. Row taps go from the ViewHolder, which registers itself on the
 * row's root view, to the OnItemClickListener supplied through SetOnItemClickListener, along with
 * the holder's position.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;

public class WalletStatementAdapter extends RecyclerView.Adapter<WalletStatementAdapter.ViewHolder> {

    Context context;
    /**
     * Built once from the constructor's context; onCreateViewHolder uses it to inflate each row.
     */
    private final LayoutInflater inflater;

    public WalletStatementAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = inflater.inflate(R.layout.item_wallet_statement, null);

        // The holder finds its text views here, so binding needs no further lookups.
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holde, int position) {


    }

    @Override
    public int getItemCount() {
        // With a count of zero the RecyclerView requests no holders from this adapter.
        return 0;
    }

    /**
     * Holds a row's text views and serves as the click listener of the row's root view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CrownitTextView rh_tv_day, rh_tv_month, tv_title, tv_details, tv_redm_amount;



        public ViewHolder(View view) {
            super(view);

            // Registering the holder itself sends every tap on the row to onClick below.
            view.setOnClickListener(this);

            tv_title = (CrownitTextView) view.findViewById(R.id.tv_title);

            tv_details = (CrownitTextView) view.findViewById(R.id.tv_details);

            rh_tv_day = (CrownitTextView) view.findViewById(R.id.rh_tv_day);

            rh_tv_month = (CrownitTextView) view.findViewById(R.id.rh_tv_month);

            tv_redm_amount = (CrownitTextView) view.findViewById(R.id.tv_redm_amount);

        }

        @Override
        public void onClick(View v) {
            // SetOnItemClickListener must be called before a row is tapped, since the field is
            // read here without a null check.
            mItemClickListener.onItemClick(v, getPosition());
        }
    }

    // Define the listener interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // Define the method that allows the parent activity or fragment to define the listener
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    // Define listener member variable
    private OnItemClickListener mItemClickListener;


}
