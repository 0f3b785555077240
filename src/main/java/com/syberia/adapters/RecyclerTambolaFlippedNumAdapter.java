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
 * The strip of the last numbers called in a tambola game, newest first. Each cell shows the
 * sponsor's image for that number when there is one, otherwise the number; the newest one is
 * highlighted. The adapter works on the caller's list itself, so insertItem and removeItem
 * change that list.
 */
public class RecyclerTambolaFlippedNumAdapter extends RecyclerView.Adapter<RecyclerTambolaFlippedNumAdapter.ViewHolder> {
    private Context context;
    private List<TambolaNumberModel> numbers;

    public RecyclerTambolaFlippedNumAdapter(Context context, List<TambolaNumberModel> numbers) {
        this.context = context;
        this.numbers = numbers;
    }

    /**
     * Points the adapter at another list; the caller notifies the change.
     */
    public void updateList(List<TambolaNumberModel> numbers) {
        this.numbers = numbers;
    }

    public void insertItem(int position, TambolaNumberModel number) {
        numbers.add(position, number);
        notifyItemInserted(position);
        // The highlight moves to the new head, so the old head is redrawn too.
        if (position + 1 < numbers.size()) {
            notifyItemChanged(position + 1);
        }
    }

    public void removeItem(int position) {
        numbers.remove(position);
        notifyItemRemoved(position);
        // The highlight moves to the new head, so that row is redrawn too.
        if (position == 0 && !numbers.isEmpty()) {
            notifyItemChanged(0);
        }
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tambola_board_game, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TambolaNumberModel model = numbers.get(position);
        // Both visibilities are set on every bind because holders are recycled.
        if (model.getBrandImage() != null && !model.getBrandImage().trim().isEmpty()) {
            holder.tv_number.setVisibility(View.GONE);
            holder.iv_brandImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(model.getBrandImage()).into(holder.iv_brandImage);
        } else {
            holder.iv_brandImage.setVisibility(View.GONE);
            holder.tv_number.setVisibility(View.VISIBLE);
            // A value of 0 is a slot no number has been called for yet.
            holder.tv_number.setText(model.getValue() == 0 ? "" : model.getValue() + "");
        }
        if (position == 0) {
            holder.bg_view.setVisibility(View.VISIBLE);
            holder.tv_number.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.bg_view.setVisibility(View.GONE);
            holder.tv_number.setTextColor(Color.parseColor("#757575"));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View bg_view;
        CrownitTextView tv_number;
        ImageView iv_brandImage;

        public ViewHolder(View itemView) {
            super(itemView);
            bg_view = itemView.findViewById(R.id.v_tambola_no_bg);
            tv_number = (CrownitTextView) itemView.findViewById(R.id.tv_tambola_number);
            iv_brandImage = (ImageView) itemView.findViewById(R.id.tambola_number_brandImage);
        }
    }
}
