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
import com.syberia.models.TambolaModels.TambolaCombination;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The prizes a tambola ticket can claim, in the claim dialog: the pattern's image and heading,
 * the gift and how many there are. Prizes the user already claimed, that are all claimed or that
 * are locked are shown dimmed with their state. ticketType is 0 for the first ticket (green) and 1
 * for the second (orange). Taps go to the listener with the position in the ticket's rules.
 */
public class RecyclerTambolaPrizeAdapter extends RecyclerView.Adapter<RecyclerTambolaPrizeAdapter.ViewHolder> {
    private Context context;
    private List<TambolaCombination> rules;
    private int ticketType;
    private OnItemClickListener mItemClickListener;

    public RecyclerTambolaPrizeAdapter(Context context, List<TambolaCombination> rules, int ticketType) {
        this.context = context;
        this.rules = rules;
        this.ticketType = ticketType;
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tambola_prizes, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TambolaCombination combination = rules.get(position);
        holder.tv_con_name.setText("" + combination.getHeading());
        // The heading takes the colour of the ticket's bar in the claim dialog.
        holder.tv_con_name.setTextColor(Color.parseColor(ticketType == 1 ? "#f9c735" : "#8ebc37"));
        holder.tv_con_description.setText("" + combination.getDescription());
        holder.tv_num_of_prizes.setText(combination.getPrizeCount() > 1 ? " x " + combination.getPrizeCount() : "");
        // The state replaces the gift name, and the row is dimmed, when the prize can't be
        // claimed from this ticket any more.
        if (combination.isUserClaimed()) {
            holder.tv_prize_name.setText("Claimed");
            holder.itemView.setAlpha(0.5f);
        } else if (combination.isAllClaimed()) {
            holder.tv_prize_name.setText("All claimed");
            holder.itemView.setAlpha(0.5f);
        } else if (combination.getBlocked() == 1) {
            holder.tv_prize_name.setText("Locked");
            holder.itemView.setAlpha(0.5f);
        } else {
            holder.tv_prize_name.setText(combination.getGiftName() == null ? "" : combination.getGiftName());
            holder.itemView.setAlpha(1f);
        }
        try {
            Picasso.with(context).load(combination.getRuleImage()).placeholder(R.drawable.default_rule).into(holder.iv_comb_img);
            Picasso.with(context).load(combination.getGiftImage()).placeholder(R.drawable.default_prize).into(holder.iv_prize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_comb_img, iv_prize;
        CrownitTextView tv_prize_name, tv_con_name, tv_con_description, tv_num_of_prizes;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            iv_comb_img = (ImageView) itemView.findViewById(R.id.iv_comb_img);
            iv_prize = (ImageView) itemView.findViewById(R.id.iv_prize);
            tv_prize_name = (CrownitTextView) itemView.findViewById(R.id.tv_prize_name);
            tv_con_name = (CrownitTextView) itemView.findViewById(R.id.tv_con_name);
            tv_con_description = (CrownitTextView) itemView.findViewById(R.id.tv_con_description);
            tv_num_of_prizes = (CrownitTextView) itemView.findViewById(R.id.tv_num_of_prizes);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
