/*
 * Shows a list of TaskModel entries as rows. Each row has a title, progress text, a progress bar
 * out of 100, a status dot, and an optional prize image and prize name. The adapter keeps the list
 * passed at construction and reads it on every count and bind. onCreateViewHolder inflates
 * item_club_activities_list, the ViewHolder looks up its views once, and onBindViewHolder fills
 * them for each position.
 */
package com.syberia.crownit_prime.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownit_prime.models.TaskModel;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.utils.CommonFunctions;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerActivitiesAdapter extends RecyclerView.Adapter<RecyclerActivitiesAdapter.ViewHolder> {
    Context context;
    /**
     * The list is held by reference rather than copied, and its size is the item count.
     */
    List<TaskModel> tasks;

    public RecyclerActivitiesAdapter(Context context, List<TaskModel> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        TaskModel taskModel = tasks.get(position);
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // passing null to setText.
        viewHolder.tv_task_title.setText(taskModel.getName() + "");
        viewHolder.tv_task_details.setText(taskModel.getProgresstext() + "");
        // The bar's range is fixed at 0 to 100, so getProgress is read as a percentage; a task
        // with progress 40 fills 40 of 100.
        viewHolder.activity_progressbar.setMax(100);
        viewHolder.activity_progressbar.setProgress(taskModel.getProgress());
        // Fonts are applied on every bind rather than once when the holder is created.
        CommonFunctions.TextFontChangeHelper(context,"Muli-Regular.ttf",viewHolder.tv_task_title, 1);
        CommonFunctions.TextFontChangeHelper(context,"Muli-Regular.ttf",viewHolder.tv_task_details, 1);


        // Only a progress of exactly 100 gets the blue dot; 99 or any other value gets the light
        // grey one.
        if(taskModel.getProgress() == 100)
        {
            viewHolder.iv_dot.setImageResource(R.drawable.blue_dot);
        }
        else
        {
            viewHolder.iv_dot.setImageResource(R.drawable.dot_light_grey);
        }

        // Every branch below sets the visibility of both prize views, so a recycled row does not
        // keep the previous task's prize visibility.
        if(taskModel.getPrizeDetails() != null)
        {
            // An image URL that is null or empty hides the image view instead of loading.
            if(taskModel.getPrizeDetails().getImage() != null && !taskModel.getPrizeDetails().getImage().equalsIgnoreCase(""))
            {
                viewHolder.iv_prize_image.setVisibility(View.VISIBLE);
                // Picasso loads the URL asynchronously into the prize image view.
                Picasso.with(context).load(taskModel.getPrizeDetails().getImage()).into(viewHolder.iv_prize_image);
            }
            else
            {
                viewHolder.iv_prize_image.setVisibility(View.GONE);
            }

            // The prize name goes into tv_prize_count and is shown only when it is non-null and
            // non-empty.
            if(taskModel.getPrizeDetails().getName() != null && !taskModel.getPrizeDetails().getName().equalsIgnoreCase(""))
            {
                viewHolder.tv_prize_count.setText(taskModel.getPrizeDetails().getName() + "");
                viewHolder.tv_prize_count.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.tv_prize_count.setVisibility(View.GONE);
            }
        }
        else
        {
            viewHolder.tv_prize_count.setVisibility(View.GONE);
            viewHolder.iv_prize_image.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false applies the row's XML layout params without
        // adding the row, since RecyclerView attaches it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_club_activities_list, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    /**
     * Looks up each row view once so that later binds reuse the references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_dot;
        CrownitTextView tv_task_title;
        CrownitTextView tv_task_details;
        ProgressBar activity_progressbar;
        ImageView iv_prize_image;
        CrownitTextView tv_prize_count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_dot = itemView.findViewById(R.id.iv_dot);
            tv_task_title = itemView.findViewById(R.id.tv_task_title);
            tv_task_details = itemView.findViewById(R.id.tv_task_details);
            activity_progressbar = itemView.findViewById(R.id.activity_progressbar);
            iv_prize_image = itemView.findViewById(R.id.iv_prize_image);
            tv_prize_count = itemView.findViewById(R.id.tv_prize_count);
        }
    }


}
