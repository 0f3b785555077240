/*
 * Binds a list of task models to cards inside a RecyclerView. Each bind inflates a new progress
 * layout and swaps it into the holder in place of the one from the previous bind. It then hands
 * that layout, with the task, to ClubTaskProgressHelper. The task's title, prize name and prize
 * image fill the card through Picasso. The eligible flag sets the card's opacity and whether a tap
 * opens the task's deep link, and the icon is either loaded or cleared. Whatever one branch sets,
 * the other resets, so recycled holders show no values left from earlier items.
 */
package com.syberia.crownit_prime.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownit_prime.helpers.ClubTaskProgressHelper;
import com.syberia.crownit_prime.new_models.TaskModelNew;
import com.syberia.helpers.PromoClickHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ClubTaskItemAdapter extends RecyclerView.Adapter<ClubTaskItemAdapter.ViewHolder> {

    Context context;
    List<TaskModelNew> tasks;
    int taskPosition;
    boolean isHome;

    public ClubTaskItemAdapter(Context context , List<TaskModelNew> tasks , int taskPosition , boolean isHome) {
        this.context = context;
        this.tasks = tasks;
        this.taskPosition = taskPosition;
        this.isHome = isHome;
    }

    @NonNull
    @Override
    public ClubTaskItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_prime_club_task, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClubTaskItemAdapter.ViewHolder viewHolder, int i) {

        TaskModelNew task = tasks.get(i);
        // A fresh progress layout for every bind. The helper below receives it together with this
        // task.
        View mProgressView = LayoutInflater.from(context).inflate(R.layout.layout_task_progress,
                null);
        viewHolder.ll_memberClubMain.setVisibility(View.VISIBLE);
        // A recycled holder still holds the progress view of its previous item. Removing it first
        // keeps exactly one progress view in the holder.
        if (viewHolder.progressView != null) {
            viewHolder.ll_prime_holder.removeView(viewHolder.progressView);
        }
        viewHolder.ll_prime_holder.addView(mProgressView);
        viewHolder.progressView = mProgressView;
        viewHolder.cv_club_main.setVisibility(View.VISIBLE);
        // The reference is not kept after construction.
        ClubTaskProgressHelper clubProgressHelperObject =
                new ClubTaskProgressHelper(context, mProgressView, task);

        viewHolder.tv_rewardsTitleApply.setText(task.getTitle());
        // The same prize image is loaded into both the apply and the member image view, with
        // default_prize shown while it loads.
        Picasso.with(context).load(task.getPrizeDetails().getImage()).placeholder(R.drawable.default_prize).into(viewHolder.iv_reward_image_Apply);

        viewHolder.tv_club_title.setText(task.getTitle());
        viewHolder.tv_rewardTitleMember.setText(task.getPrizeDetails().getName());
        Picasso.with(context).load(task.getPrizeDetails().getImage()).placeholder(R.drawable.default_prize).into(viewHolder.iv_reward_image_Member);

        // An eligible value of 0 dims the card to 40% and clears any click listener. Any other value
        // makes the card fully opaque and clickable.
        if(task.getEligible() == 0) {
            viewHolder.cv_club_main.setAlpha(0.4f);
            // Clearing the listener matters because a holder reused from an eligible item would
            // otherwise keep its old listener.
            viewHolder.ll_progress_mainLayout.setOnClickListener(null);
        } else {
            viewHolder.ll_progress_mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The deep link is handled by constructing the helper, and the object is not
                    // kept.
                    PromoClickHelper promoClickHelper = new PromoClickHelper(context, task.getDeepLink(),"",false);
                }
            });
            // The alpha is reset here as well, since a recycled holder may come from an ineligible
            // item dimmed to 0.4.
            viewHolder.cv_club_main.setAlpha(1);
        }

        // A null or empty icon skips loading and clears the image view.
        if(task.getIcon() != null && !task.getIcon().isEmpty()) {
            Picasso.with(context).load(task.getIcon()).into(viewHolder.iv_club_task_image);
        } else {
            // Cancelling stops a load started for an earlier item from finishing into this reused
            // view.
            Picasso.with(context).cancelRequest(viewHolder.iv_club_task_image);
            viewHolder.iv_club_task_image.setImageDrawable(null);
        }


    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView tv_club_name, tv_club_title, tv_applyClubTitle, tv_applyClubSubTitle , tv_rewardsTitleApply, tv_rewardTitleMember;

        ImageView iv_club_task_image , iv_reward_image_Member, iv_reward_image_Apply;

        CardView cv_club_main;

        LinearLayout ll_prime_holder, ll_memberClubMain;

        RelativeLayout rl_applyClubMain, ll_progress_mainLayout;

        /**
         * The progress layout added by the last bind. It is null until the first bind and is
         * removed at the start of the next.
         */
        View progressView;

        public ViewHolder(View view) {
            super(view);

            iv_club_task_image = (ImageView) view.findViewById(R.id.iv_club_item_club_image);
            tv_club_name = (TextView) view.findViewById(R.id.tv_club_item_club_name);
            tv_club_title = (TextView) view.findViewById(R.id.tv_club_item_club_title);
            cv_club_main = (CardView) view.findViewById(R.id.cv_club_item_club_main);
            ll_prime_holder = (LinearLayout) view.findViewById(R.id.ll_prime_holder);


            tv_applyClubTitle = (TextView) view.findViewById(R.id.tv_apply_club_item_club_title);
            tv_applyClubSubTitle = (TextView) view.findViewById(R.id.tv_apply_club_item_club_subtitle);
            ll_memberClubMain = (LinearLayout) view.findViewById(R.id.ll_memberClubMain);
            rl_applyClubMain = (RelativeLayout) view.findViewById(R.id.rl_apply_clubMain);
            tv_rewardTitleMember = (TextView) view.findViewById(R.id.tv_rewards_name_prime_member);
            tv_rewardsTitleApply = (TextView) view.findViewById(R.id.tv_rewards_name_prime_apply);
            iv_reward_image_Member = (ImageView) view.findViewById(R.id.iv_reward_prize_home_member);
            iv_reward_image_Apply = (ImageView) view.findViewById(R.id.iv_reward_prize_home_apply);
            ll_progress_mainLayout = (RelativeLayout) view.findViewById(R.id.ll_progress_mainLayout);
        }
    }
}
