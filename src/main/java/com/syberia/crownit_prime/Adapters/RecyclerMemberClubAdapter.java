/*
 * Lists club tasks with a title and a description. Tasks whose status is 1 also show a progress
 * bar and a percentage, and all other tasks hide both. Each holder registers itself as its row's
 * click listener when created. On a tap, it fetches the adapter's current OnItemClickListener
 * through the static getItemClickListener and passes it the view and the holder's position.
 * Because the listener is looked up at click time, setOnItemClickListener works whether it is
 * called before or after rows exist, and with none set, taps do nothing.
 */
package com.syberia.crownit_prime.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownit_prime.models.TaskModel;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.utils.CommonFunctions;

import java.util.List;

public class RecyclerMemberClubAdapter extends RecyclerView.Adapter<RecyclerMemberClubAdapter.ViewHolder> {
    Context context;
    List<TaskModel> tasks;
    /**
     * Null until setOnItemClickListener is called, and read only when a row is tapped.
     */
    private OnItemClickListener mItemClickListener;

    public RecyclerMemberClubAdapter(Context context, List<TaskModel> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        TaskModel taskModel = tasks.get(position);

        viewHolder.tv_task_title.setText(taskModel.getName() + "");
        viewHolder.tv_task_details.setText(taskModel.getDescription()+"");

        // Only status 1 shows progress; for example, progress 40 fills the bar to 40 of 100 and
        // the text reads 40%.
        if(taskModel.getStatus() == 1)
        {
            viewHolder.activity_progressbar.setMax(100);
            viewHolder.activity_progressbar.setProgress(taskModel.getProgress());
            viewHolder.tv_task_progress.setText(taskModel.getProgress()+"%");
            viewHolder.tv_task_progress.setVisibility(View.VISIBLE);
            viewHolder.activity_progressbar.setVisibility(View.VISIBLE);
        }
        else
        {
            // Both views are hidden for any other status, so a recycled row does not show the
            // previous task's progress.
            viewHolder.tv_task_progress.setVisibility(View.GONE);
            viewHolder.activity_progressbar.setVisibility(View.GONE);
        }

        CommonFunctions.TextFontChangeHelper(context,"Muli-Regular.ttf",viewHolder.tv_task_title, 2);
        CommonFunctions.TextFontChangeHelper(context,"Muli-Regular.ttf",viewHolder.tv_task_progress, 1);
        CommonFunctions.TextFontChangeHelper(context,"Muli-Regular.ttf",viewHolder.tv_task_details, 1);


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the root's XML layout_ attributes are not applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_member_club_list, null);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        CrownitTextView tv_task_title;
        CrownitTextView tv_task_details;
        ProgressBar activity_progressbar;
        CrownitTextView tv_task_progress;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The holder itself handles taps on the whole row.
            itemView.setOnClickListener(this);
            tv_task_progress = itemView.findViewById(R.id.tv_task_progress);
            tv_task_title = itemView.findViewById(R.id.tv_task_title);
            tv_task_details = itemView.findViewById(R.id.tv_task_details);
            activity_progressbar = itemView.findViewById(R.id.activity_progressbar);
        }

        @Override
        public void onClick(View v) {
            // A missing listener makes the tap a no-op instead of a null dereference.
            if (v != null && getItemClickListener(RecyclerMemberClubAdapter.this) != null){
                // getPosition gives the holder's position at the moment of the tap.
                getItemClickListener(RecyclerMemberClubAdapter.this).onItemClick(v, getPosition());
            }
        }
    }

    /**
     * Static accessor the inner holder uses to read the given adapter's private listener.
     */
    public static OnItemClickListener getItemClickListener(
            RecyclerMemberClubAdapter ac) {
        return ac.mItemClickListener;
    }


    /**
     * Callback for row taps, given the tapped view and its position.
     */
    public interface OnItemClickListener {

        public void onItemClick(View v, int pos);
    }
}
