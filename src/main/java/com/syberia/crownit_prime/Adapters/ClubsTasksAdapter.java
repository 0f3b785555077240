/*
 * Shows one card per club, choosing between two layouts in the same item view by membership.
 * Non-members get an apply card with the club's first reward, and taps on it ask the hosting
 * HomeActivity to move its prime pager to that club. Members get a progress panel, a nested list
 * holding only the first club task, and the prize of that task's first entry. Because holders are
 * recycled, every bind sets the visibility of both layouts so no state from an earlier club shows
 * through.
 */
package com.syberia.crownit_prime.Adapters;

import android.annotation.SuppressLint;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.HomeActivity;
import com.syberia.crownit.R;
import com.syberia.crownit_prime.helpers.ClubTaskProgressHelper;
import com.syberia.crownit_prime.models.ClubDetails;
import com.syberia.crownit_prime.new_models.ClubTasksNew;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ClubsTasksAdapter extends RecyclerView.Adapter<ClubsTasksAdapter.ViewHolder> {
    Context context;
    List<ClubDetails> clubList;

    public ClubsTasksAdapter(Context context, List<ClubDetails> clubList){
        this.context = context;
        this.clubList = clubList;
    }

    @NonNull
    @Override
    public ClubsTasksAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root drops the XML root's layout params, so full-width,
        // wrap-height params are set by hand below; without them the card would not span the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prime_club_task, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );
        view.setLayoutParams(lp);
        return new ClubsTasksAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ClubsTasksAdapter.ViewHolder holder, final int position) {
        final ClubDetails club = clubList.get(position);
        holder.tv_club_name.setVisibility(View.VISIBLE);
        holder.tv_club_name.setText(club.getName());
        // Any value other than 1, such as 0, takes the apply branch; only exactly 1 counts as a
        // member.
        if (club.getIsMember() != 1){
            holder.ll_memberClubMain.setVisibility(View.GONE);
            holder.rl_applyClubMain.setVisibility(View.VISIBLE);
            holder.iv_club_task_image.setVisibility(View.GONE);
            holder.ll_prime_holder.setVisibility(View.GONE);
            holder.tv_applyClubTitle.setText(club.getApplyText());
            holder.tv_applyClubSubTitle.setText(club.getTaskDescription());
            holder.rv_clubs_tasks_home.setVisibility(View.GONE);
            holder.cv_club_main.setVisibility(View.VISIBLE);
            // The size check guards get(0); a null reward list throws here, is printed, and leaves
            // the reward title and image as they were.
            try{
                if (club.getRewards().size()>0){
                    holder.tv_rewardsTitleApply.setText(club.getRewards().get(0).getName());
                    Picasso.with(context).load(club.getRewards().get(0).getImage()).placeholder(R.drawable.default_prize).into(holder.iv_reward_image_Apply);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Both the apply card and the progress area lead to the same pager update with this
            // club's id; when the context is not a HomeActivity a tap does nothing.
            holder.rl_applyClubMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof HomeActivity){
                        ((HomeActivity)context).updatePrimePagerOnHome(club.getId());
                    }
                }
            });
            holder.ll_progress_mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof HomeActivity){
                        ((HomeActivity)context).updatePrimePagerOnHome(club.getId());
                    }
                }
            });
        }else{
            holder.ll_memberClubMain.setVisibility(View.VISIBLE);
            holder.rl_applyClubMain.setVisibility(View.GONE);
            holder.iv_club_task_image.setVisibility(View.VISIBLE);
            holder.ll_prime_holder.setVisibility(View.VISIBLE);
            // A fresh progress view is built on every bind and replaces whatever an earlier bind
            // put into the holder, so recycled rows never stack two panels.
            View mainProgressView = LayoutInflater.from(context).inflate(R.layout.layout_task_progress, null);
            holder.ll_prime_holder.removeAllViews();
            holder.ll_prime_holder.addView(mainProgressView);
            try{
                // An empty or null task list lands in the catch, leaving the title text from any
                // earlier bind.
                holder.tv_club_title.setText(club.getClubTasks().get(0).getTitle());
            }catch (Exception e){
                e.printStackTrace();
            }
            // The nested list is given at most one item, the first club task, or nothing when
            // there are none.
            List<ClubTasksNew> clubTasksNews = new ArrayList<>();
            if (club.getClubTasks().size()>0){
                clubTasksNews.add(club.getClubTasks().get(0));
            }
            holder.rv_clubs_tasks_home.setLayoutManager(new LinearLayoutManager(context));
            holder.rv_clubs_tasks_home.setAdapter(new ClubTasksParentAdapter(context, clubTasksNews, true));
            holder.rv_clubs_tasks_home.setVisibility(View.VISIBLE);
            holder.cv_club_main.setVisibility(View.GONE);

            // Each link in the chain is checked before use, so a club without tasks or without
            // prize details just keeps the previous reward text and image.
            if (club.getClubTasks().size()>0 && club.getClubTasks().get(0).getTask().size()>0 && club.getClubTasks().get(0).getTask().get(0).getPrizeDetails() != null){
                holder.tv_rewardTitleMember.setText(club.getClubTasks().get(0).getTask().get(0).getPrizeDetails().getName());
                Picasso.with(context).load(club.getClubTasks().get(0).getTask().get(0).getPrizeDetails().getImage()).placeholder(R.drawable.default_prize).into(holder.iv_reward_image_Member);
            }

            try{
                // The helper is built with the progress view inflated above and the first task of
                // the first club task; the reference is not kept, and an empty list on the way
                // ends in the catch with the panel left as inflated.
                @SuppressLint("CheckResult") ClubTaskProgressHelper clubTaskProgressHelper = new ClubTaskProgressHelper(context, mainProgressView, club.getClubTasks().get(0).getTask().get(0));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getItemCount() {
        return clubList.size();
    }


    public interface updateHomePager{
        void updateHomePager(String clubId);
    }

    /**
     * Looks up the views of both layouts once per holder so that binding only toggles visibility
     * and fills text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_club_task_image;
        TextView tv_club_name;
        TextView tv_club_title;
        CardView cv_club_main;
        LinearLayout ll_memberClubMain, ll_prime_holder;
        RelativeLayout rl_applyClubMain;
        TextView tv_applyClubTitle, tv_applyClubSubTitle;
        TextView tv_rewardTitleMember, tv_rewardsTitleApply;
        ImageView iv_reward_image_Member, iv_reward_image_Apply;
        RecyclerView rv_clubs_tasks_home;
        RelativeLayout ll_progress_mainLayout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_club_task_image = itemView.findViewById(R.id.iv_club_item_club_image);
            tv_club_name = itemView.findViewById(R.id.tv_club_item_club_name);
            tv_club_title = itemView.findViewById(R.id.tv_club_item_club_title);
            cv_club_main = itemView.findViewById(R.id.cv_club_item_club_main);
            ll_prime_holder = itemView.findViewById(R.id.ll_prime_holder);
            tv_applyClubTitle = itemView.findViewById(R.id.tv_apply_club_item_club_title);
            tv_applyClubSubTitle = itemView.findViewById(R.id.tv_apply_club_item_club_subtitle);
            ll_memberClubMain = itemView.findViewById(R.id.ll_memberClubMain);
            rl_applyClubMain = itemView.findViewById(R.id.rl_apply_clubMain);
            tv_rewardTitleMember = itemView.findViewById(R.id.tv_rewards_name_prime_member);
            tv_rewardsTitleApply = itemView.findViewById(R.id.tv_rewards_name_prime_apply);
            iv_reward_image_Member = itemView.findViewById(R.id.iv_reward_prize_home_member);
            iv_reward_image_Apply = itemView.findViewById(R.id.iv_reward_prize_home_apply);
            rv_clubs_tasks_home = itemView.findViewById(R.id.rv_clubs_tasks_home);
            ll_progress_mainLayout = itemView.findViewById(R.id.ll_progress_mainLayout);
        }
    }
}
