/*
 * Binds one tambola ticket's TambolaNumberModel list into a RecyclerView grid. For each cell,
 * onBindViewHolder first picks blank, brand logo or number, then puts the crossed mark over the
 * cell or removes it. Each ViewHolder passes its taps to the one listener the adapter holds, using
 * the holder's current position. The adapter only reads the list, so the caller owns changes to it
 * and must notify.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TambolaNumberModel;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The 27 cells (3 rows of 9) of one tambola ticket. A value of 0 is an empty cell. A crossed cell
 * gets the mark in the ticket's colour: green for ticket 1, orange for ticket 2. Taps go to the
 * listener with the cell position, which indexes the ticket's number list.
 */
public class RecyclerTicketNumberGridAdapter extends RecyclerView.Adapter<RecyclerTicketNumberGridAdapter.ViewHolder> {
    private Context context;
    private List<TambolaNumberModel> ticketNumbers;
    /**
     * ticketNo only picks the crossed colour: 2 gives the orange mark and any other value gives
     * the green one.
     */
    private int ticketNo;
    /**
     * Null until SetOnItemClickListener is called; taps made before then are dropped in
     * ViewHolder.onClick.
     */
    private OnItemClickListener mItemClickListener;

    public RecyclerTicketNumberGridAdapter(Context context, List<TambolaNumberModel> ticketNumbers, int ticketNo) {
        this.context = context;
        this.ticketNumbers = ticketNumbers;
        this.ticketNo = ticketNo;
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        // One cell per model, so the grid has 27 cells only when the caller passes 27 entries.
        return ticketNumbers.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tambola_board_game, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TambolaNumberModel model = ticketNumbers.get(position);
        // A value of 0 hides the logo, the mark and the number, then returns before the crossed
        // check, so a blank cell never shows the mark. INVISIBLE, unlike GONE, keeps the number's
        // layout space.
        if (model.getValue() == 0) {
            holder.iv_brandImage.setVisibility(View.GONE);
            holder.tv_number.setVisibility(View.INVISIBLE);
            holder.bg_view.setVisibility(View.GONE);
            return;
        }
        // A non-blank brand image URL replaces the number text. Both branches set both views'
        // visibility, so a recycled holder keeps nothing from its previous cell.
        if (model.getBrandImage() != null && !model.getBrandImage().trim().isEmpty()) {
            holder.tv_number.setVisibility(View.GONE);
            holder.iv_brandImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(model.getBrandImage()).into(holder.iv_brandImage);
        } else {
            holder.iv_brandImage.setVisibility(View.GONE);
            holder.tv_number.setVisibility(View.VISIBLE);
            // Adding "" turns the int into its decimal text, so 42 becomes "42"; passing the int
            // alone to setText would be taken as a string resource id.
            holder.tv_number.setText(model.getValue() + "");
        }
        // The text colour is set in both branches because a recycled holder would otherwise keep
        // the white or gray of its last cell.
        if (model.isCrossed()) {
            holder.bg_view.setVisibility(View.VISIBLE);
            holder.bg_view.setBackgroundColor(Color.parseColor(ticketNo == 2 ? "#ffc161" : "#8dbb37"));
            holder.tv_number.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.bg_view.setVisibility(View.GONE);
            holder.tv_number.setTextColor(Color.parseColor("#757575"));
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View bg_view;
        CrownitTextView tv_number;
        ImageView iv_brandImage;

        public ViewHolder(View itemView) {
            super(itemView);
            // The holder itself is the click listener, set once when it is created and kept across
            // rebinds.
            itemView.setOnClickListener(this);
            bg_view = itemView.findViewById(R.id.v_tambola_no_bg);
            tv_number = (CrownitTextView) itemView.findViewById(R.id.tv_tambola_number);
            iv_brandImage = (ImageView) itemView.findViewById(R.id.tambola_number_brandImage);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getAdapterPosition is the holder's current position, which indexes ticketNumbers
                // the same way onBindViewHolder does; while an item is being removed it can be
                // NO_POSITION (-1), and that value is passed on unchanged.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
