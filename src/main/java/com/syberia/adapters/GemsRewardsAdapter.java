/*
 * Lists gem rewards as cards showing a prize image, the gem cost, a title, a description and a
 * claim button whose colors follow a numeric status. onBindViewHolder fills each card from the
 * rewards list. ViewHolder registers itself on the item view and forwards taps, with the row
 * position, to the listener set through setOnItemClickListener. The rewards list is held by
 * reference, so it must be non-null, and the caller must notify the adapter after changing it.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.GemsModels.TableGemsRewardCard;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GemsRewardsAdapter extends RecyclerView.Adapter<GemsRewardsAdapter.ViewHolder> {

    Context context;
    List<TableGemsRewardCard.TableGemsReward> rewards;
    /**
     * Stays null until setOnItemClickListener is called, and taps on the item view do nothing
     * until then.
     */
    private OnItemClickListener mItemClickListener;

    public GemsRewardsAdapter(Context context, List<TableGemsRewardCard.TableGemsReward> rewards) {
        this.context = context;
        this.rewards = rewards;



    }


    @Override
    public int getItemCount() {
        return rewards.size();
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    @Override
    public void onBindViewHolder(GemsRewardsAdapter.ViewHolder holder, int position) {
        TableGemsRewardCard.TableGemsReward data = rewards.get(position);



        // The image loads only when a non-empty URL is present, with default_prize shown while it
        // loads. With a null or empty URL, no request is made.
        if (data.getImage() != null && !data.getImage().equalsIgnoreCase("")) {
            Picasso.with(context).load(data.getImage()).placeholder(R.drawable.default_prize).into(holder.iv_prizeimage);
        }

        // A gem count of 3 shows as 3x.
        holder.tv_gems_count.setText(""+data.getGemCount()+"x");
        holder.tv_gems_status.setText(data.getBtnText());

        // The status picks one of three color schemes for the status text and its button border: 1
        // is green with white text, 0 is grey with dark grey text, and 2 is yellow with white
        // text. Any other value matches no case and sets no styling.
        switch (data.getBtnStatus()){

            case 1:
                holder.tv_gems_status.setBackgroundResource(R.drawable.round_green_right);
                holder.tv_gems_status.setTextColor(Color.parseColor("#ffffff"));
                holder.ll_claim_btn.setBackgroundResource(R.drawable.round_greenborder_white_button);
                break;


            case 0:

                holder.tv_gems_status.setBackgroundResource(R.drawable.round_grey_corner_right_side);
                holder.tv_gems_status.setTextColor(Color.parseColor("#555555"));
                holder.ll_claim_btn.setBackgroundResource(R.drawable.round_greyborder_white_button);
                break;

            case 2:
                holder.tv_gems_status.setBackgroundResource(R.drawable.round_yellow_corner_right_side);
                holder.tv_gems_status.setTextColor(Color.parseColor("#ffffff"));
                holder.ll_claim_btn.setBackgroundResource(R.drawable.round_yellowborder_white_button);
                break;


        }


        // The title goes through string concatenation, so a null title shows as the text null,
        // while the description is set directly.
        holder.tv_prizename.setText(""+data.getTitle());
        holder.tv_valid_date.setText(data.getDescription());




    }





    @Override
    public GemsRewardsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_gem_rewards, null);
        return new GemsRewardsAdapter.ViewHolder(view);

    }


    /**
     * Receives the tapped view and the row position. The view is the whole item, because that is
     * where ViewHolder registers itself.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CrownitTextView  tv_prizename, tv_gems_count, tv_gems_status, tv_valid_date;

        ImageView iv_prizeimage;
        LinearLayout ll_claim_btn;

        public ViewHolder(View v) {
            super(v);
            // Fires for taps on the item that no clickable child consumes.
            v.setOnClickListener(this);

            iv_prizeimage = (ImageView) v.findViewById(R.id.iv_prizeimage);
            tv_prizename = (CrownitTextView)v.findViewById(R.id.tv_prizename);
            tv_gems_count = (CrownitTextView) v.findViewById(R.id.tv_gems_count);
            tv_gems_status = (CrownitTextView) v.findViewById(R.id.tv_gems_status);
            tv_valid_date = (CrownitTextView) v.findViewById(R.id.tv_valid_date);
            ll_claim_btn = (LinearLayout) v.findViewById(R.id.ll_claim_btn);








        }



        @Override
        public void onClick(View view) {
            if (view != null) {
                if (mItemClickListener != null) {
                    // The position is read at tap time, so it reflects where the row is now.
                    mItemClickListener.onItemClick(view, getPosition());
                }
            }
        }
    }
}
