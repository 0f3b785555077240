/*
 * Shows either a list of how-it-works steps or a list of club rewards, chosen once by viewZoneType
 * at construction. That one value decides which list getItem and getItemCount read, which layout
 * onCreateViewHolder inflates, which views the ViewHolder looks up, and which branch
 * onBindViewHolder runs. As a result, all holders of one adapter share a single layout. Reward
 * rows also set a side line's visibility from the reward count and the row's position.
 */
package com.syberia.crownit_prime.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownit_prime.models.HowItWorksStepsModel;
import com.syberia.crownit_prime.models.RewardsModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ClubRewardsAdapter extends RecyclerView.Adapter<ClubRewardsAdapter.ViewHolder> {
    List<RewardsModel> rewardsList ;
    Context context;
    /**
     * 1 selects the steps list and item_hiw, and 2 selects the rewards list and club_reward_item;
     * any other value makes getItem and getItemCount read the rewards list.
     */
    int viewZoneType = 0;
    public static final int TYPE_HOW_IT_WORKS = 1;
    public static final int TYPE_CLUB_REWARDS = 2;
    /**
     * Read only when viewZoneType is TYPE_HOW_IT_WORKS, just as rewardsList is read only for the
     * other types.
     */
    List<HowItWorksStepsModel> howItWorksStepsModelList;
    ViewHolder viewHolder;

    public ClubRewardsAdapter(Context context, List<RewardsModel> rewardsList, int viewZoneType, List<HowItWorksStepsModel> howItWorksStepsModelList) {
        this.context = context;
        this.rewardsList = rewardsList;
        this.viewZoneType = viewZoneType;
        this.howItWorksStepsModelList = howItWorksStepsModelList;
    }

    /**
     * Returns Object so that one method serves both lists; callers cast to the model that matches
     * viewZoneType.
     */
    public Object getItem(int pos) {
        Object obj = null;
        if (viewZoneType == TYPE_HOW_IT_WORKS) {
            obj = howItWorksStepsModelList.get(pos);
        } else {
            obj = rewardsList.get(pos);
        }

        return obj;
    }

    @Override
    public int getItemCount() {
        if (viewZoneType == TYPE_HOW_IT_WORKS) {
            return howItWorksStepsModelList.size();
        } else {
            return rewardsList.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        this.viewHolder = viewHolder;
        if (viewZoneType == TYPE_HOW_IT_WORKS) {

            HowItWorksStepsModel item = (HowItWorksStepsModel) getItem(position);

            // A missing image or text clears whatever the recycled holder showed before.
            if (item.getImage() != null && !item.getImage().isEmpty()) {
                Picasso.with(context).load(item.getImage()).into(viewHolder.iv_hiw_steps_icon);
            } else {
                // Cancelling first stops an earlier load for this recycled view from filling it
                // after it is cleared.
                Picasso.with(context).cancelRequest(viewHolder.iv_hiw_steps_icon);
                viewHolder.iv_hiw_steps_icon.setImageDrawable(null);
            }
            if (item.getText() != null && !item.getText().isEmpty()) {
                viewHolder.tv_hiw_steps_name.setText(item.getText());
            } else {
                viewHolder.tv_hiw_steps_name.setText("");
            }
        } else if (viewZoneType == TYPE_CLUB_REWARDS) {
            RewardsModel item = (RewardsModel) getItem(position);

            if (item.getImage() != null && !item.getImage().isEmpty()) {
                Picasso.with(context).load(item.getImage()).into(viewHolder.iv_reward_image);
            } else {
                // As with steps, any pending load is cancelled before clearing so it cannot land
                // in the view later.
                Picasso.with(context).cancelRequest(viewHolder.iv_reward_image);
                viewHolder.iv_reward_image.setImageDrawable(null);
            }
            if (item.getName() != null && !item.getName().isEmpty()) {
                viewHolder.tv_reward_title.setText(item.getName());
            } else {
                viewHolder.tv_reward_title.setText("");
            }

            // The side line's visibility depends on the reward count; a count of 0 never reaches
            // here because no row is bound.
            switch (rewardsList.size()) {
                // A single reward shows no line.
                case 1:
                    viewHolder.side_line_view.setVisibility(View.GONE);
                    break;
                // With two rewards, position 0 shows the line, and position 1 is INVISIBLE, which
                // keeps its space.
                case 2:
                    if (position == 0 || position == 2) viewHolder.side_line_view.setVisibility(View.VISIBLE);
                    else viewHolder.side_line_view.setVisibility(View.INVISIBLE);
                    break;
                // With three rewards, positions 0 and 1 show the line, and position 2 is
                // INVISIBLE.
                case 3:
                    if (position == 0 || position == 1) viewHolder.side_line_view.setVisibility(View.VISIBLE);
                    else viewHolder.side_line_view.setVisibility(View.INVISIBLE);
                    break;
                // With four rewards, positions 0 and 2 show the line, and positions 1 and 3 are
                // INVISIBLE.
                case 4:
                    if (position == 0 || position == 2) viewHolder.side_line_view.setVisibility(View.VISIBLE);
                    else viewHolder.side_line_view.setVisibility(View.INVISIBLE);
                    break;
                // With five or more, every third row and the last row drop the line with GONE; for
                // seven rewards, positions 2, 5 and 6 hide it and 0, 1, 3 and 4 show it. Here
                // getItemCount equals rewardsList.size(), because this branch runs only for
                // TYPE_CLUB_REWARDS.
                default:
                    if ((position + 1) % 3 == 0 || position == getItemCount() - 1) viewHolder.side_line_view.setVisibility(View.GONE);
                    else viewHolder.side_line_view.setVisibility(View.VISIBLE);
                    break;

            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = null;
        ViewHolder viewHolder = null;
        if (viewZoneType == TYPE_HOW_IT_WORKS) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hiw, null);
            // The view was inflated without a parent, so width MATCH_PARENT and height
            // WRAP_CONTENT are set here explicitly.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            viewHolder = new ViewHolder(view);
        } else if (viewZoneType == TYPE_CLUB_REWARDS) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.club_reward_item, null);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_hiw_steps_icon, iv_reward_image;
        TextView tv_hiw_steps_name, tv_reward_title;
        View side_line_view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Only the current type's views are looked up, and the other type's fields stay null,
            // which is why each bind branch touches only its own fields.
            if (viewZoneType == TYPE_HOW_IT_WORKS) {
                iv_hiw_steps_icon = itemView.findViewById(R.id.iv_hiw_step_icon);
                tv_hiw_steps_name = itemView.findViewById(R.id.tv_hiw_step_name);
            } else if (viewZoneType == TYPE_CLUB_REWARDS) {
                iv_reward_image = itemView.findViewById(R.id.iv_reward);
                tv_reward_title = itemView.findViewById(R.id.tv_reward_name);
                side_line_view = itemView.findViewById(R.id.side_line_view);
            }

        }
    }
}
