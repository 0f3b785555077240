/*
 * Lists perk filters as radio buttons whose checked state and text color come from each
 * TablePerkFilter's isChecked flag. A tap on a row goes, with its adapter position, to the
 * listener registered through setOnItemClickListener. Nothing in this adapter changes a filter's
 * checked flag, so the caller must update the models and refresh the list for a selection to show.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.models.TablePerkFilter;

import java.util.List;

/**
 * Perk filter list adapter
 */

public class PerkFilterListAdapter extends RecyclerView.Adapter<PerkFilterListAdapter.ViewHolder> {

    /**
     * Held by reference, so getItemCount reads the caller's current list size each time it is
     * called.
     */
    private List<TablePerkFilter> filterlist;
    private Context context;
    private LayoutInflater inflater;

    public PerkFilterListAdapter(Context context, List<TablePerkFilter> notificationList) {
        this.context = context;
        this.filterlist = notificationList;
        inflater = LayoutInflater.from(context);
    }



    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.item_perk_filter, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        TablePerkFilter perkFilter = filterlist.get(position);

        holder.radioButton_perk.setText(""+perkFilter.getName());
        // The checked state and the text color are both set on every bind, so a recycled row never
        // keeps another filter's selection or color.
        holder.radioButton_perk.setChecked(perkFilter.isChecked());
        if (perkFilter.isChecked()){
            holder.radioButton_perk.setTextColor(Color.parseColor("#4b8b13"));
        } else {
            holder.radioButton_perk.setTextColor(Color.parseColor("#373737"));
        }
    }

    @Override
    public int getItemCount() {
        return filterlist.size();
    }

    /**
     * Non-static so that each holder can reach its enclosing adapter's listener through
     * PerkFilterListAdapter.this.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RadioButton radioButton_perk;

        public ViewHolder(View itemView) {
            super(itemView);
            // The click handler sits on the whole row view, not on the radio button.
            itemView.setOnClickListener(this);
            radioButton_perk = (RadioButton) itemView.findViewById(R.id.radioButton_perk);
        }

        @Override
        public void onClick(View view) {
            // With no listener registered the click is ignored. The position is passed on as
            // given, including RecyclerView's NO_POSITION value of -1 when the row is no longer
            // bound.
            if (view != null)
                if (getItemClickListener(PerkFilterListAdapter.this) != null)
                    getItemClickListener(PerkFilterListAdapter.this).onItemClick(view, getAdapterPosition());
        }
    }


    /**
     * Null until setOnItemClickListener is called; it can be replaced or cleared at any time.
     */
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public static OnItemClickListener getItemClickListener(PerkFilterListAdapter adapter) {
        return adapter.mItemClickListener;
    }
}
