/*
 * Shows groups of club tasks. Each row holds the group's title and a nested vertical list of its
 * tasks, bound by ClubTaskItemAdapter. In home mode the title is hidden and the row gets a light
 * blue gradient background.
 */
package com.syberia.crownit_prime.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownit_prime.new_models.ClubTasksNew;

import java.util.List;

public class ClubTasksParentAdapter extends RecyclerView.Adapter<ClubTasksParentAdapter.ViewHolder> {

    Context context;
    List<ClubTasksNew> clubTasks;
    boolean isHome;

    public ClubTasksParentAdapter(Context context , List<ClubTasksNew> clubTasks , boolean home) {
        this.context = context;
        this.clubTasks = clubTasks;
        this.isHome = home;
    }


    @NonNull
    @Override
    public ClubTasksParentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_club_task_parent, null);
        // With a null parent at inflation the root's XML layout params are not applied, so the
        // width and height are set here.
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClubTasksParentAdapter.ViewHolder viewHolder, int i) {

        ClubTasksNew clubTasksNew = clubTasks.get(i);

        // isHome is fixed for the adapter's lifetime, so every row takes the same branch.
        if(isHome) {
            viewHolder.tv_club_parent_title.setVisibility(View.GONE);
            viewHolder.ll_club_task_item_parent.setBackground(context.getResources().getDrawable(R.drawable.gradient_light_blue));
        } else {
            viewHolder.tv_club_parent_title.setVisibility(View.VISIBLE);
        }

        // A null or empty task list blanks the title and removes the nested adapter, so a recycled
        // row shows nothing from the group it held before.
        if(clubTasksNew.getTask() != null && clubTasksNew.getTask().size() > 0) {

            viewHolder.tv_club_parent_title.setText(clubTasksNew.getTitle());
            // A new layout manager and a new adapter are made on every bind, and the row position
            // is passed in as the task position.
            viewHolder.rv_clubs.setLayoutManager(new LinearLayoutManager(context));
            viewHolder.rv_clubs.setAdapter(new ClubTaskItemAdapter(context, clubTasksNew.getTask(), i , isHome));
            new StringBuilder().append(i).append(" ").append(isHome);
        } else {
            viewHolder.tv_club_parent_title.setText("");
            viewHolder.rv_clubs.setAdapter(null);
        }



    }

    @Override
    public int getItemCount() {
        return clubTasks.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView tv_club_parent_title;
        RecyclerView rv_clubs;
        LinearLayout ll_club_task_item_parent;

        public ViewHolder(View view) {
            super(view);

            tv_club_parent_title = (TextView) view.findViewById(R.id.tv_club_parent_title);
            rv_clubs = (RecyclerView) view.findViewById(R.id.rv_clubs_tasks);
            ll_club_task_item_parent = (LinearLayout) view.findViewById(R.id.ll_club_task_item_parent);

        }
    }
}
