/*
 * Lists club tasks with name, description and club image, and opens ClubDetailsActivity for the
 * task that is tapped. A progress bar and a percentage appear only for tasks whose status is not
 * zero. Fonts are applied at bind time, and the click listener is replaced on each bind with one
 * that holds that row's task.
 */
package com.syberia.crownit_prime.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownit_prime.models.TaskModel;
import com.syberia.crownit_prime.ui_modules.ClubDetailsActivity;
import com.syberia.utils.CommonFunctions;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ClubsProgressAdapter extends RecyclerView.Adapter<ClubsProgressAdapter.ViewHolder> {

    Context context;
    List<TaskModel> tasks;

    public ClubsProgressAdapter(Context context , List<TaskModel> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @NonNull
    @Override
    public ClubsProgressAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_clubs_progress, null);
        // With a null parent at inflation the root's XML layout params are dropped, so full width
        // and wrapped height are set here.
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClubsProgressAdapter.ViewHolder viewHolder, int i) {
        final TaskModel task = tasks.get(i);
        // Concatenating with an empty string turns whatever the getter returns into text, and a
        // null becomes the word null.
        viewHolder.tv_task_title.setText(task.getName()+"");
        viewHolder.tv_task_details.setText(task.getDescription()+"");

        // Example: status 1 with progress 40 gives a bar at 40 of 100 and the text 40%. Status 0
        // hides both views, and since each branch sets visibility, recycled rows are handled
        // correctly.
        if(task.getStatus() != 0) {
            viewHolder.activity_progressbar.setMax(100);
            viewHolder.activity_progressbar.setProgress(task.getProgress());
            viewHolder.tv_progrss_txt.setText(task.getProgress()+"%");
            viewHolder.tv_progrss_txt.setVisibility(View.VISIBLE);
            viewHolder.activity_progressbar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_progrss_txt.setVisibility(View.GONE);
            viewHolder.activity_progressbar.setVisibility(View.GONE);
        }

        // The font is applied on every bind to all three texts. The last argument differs for the
        // title.
        CommonFunctions.TextFontChangeHelper(context,"Muli-Regular.ttf", viewHolder.tv_task_title , 2);
        CommonFunctions.TextFontChangeHelper(context,"Muli-Regular.ttf", viewHolder.tv_task_details , 1);
        CommonFunctions.TextFontChangeHelper(context,"Muli-Regular.ttf", viewHolder.tv_progrss_txt , 1);

        // An exception raised while starting the load is printed and binding continues, so the
        // click listener below is still set.
        try {
            Picasso.with(context).load(task.getImage()).placeholder(R.drawable.crown_grey).into(viewHolder.iv_club_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // The task id travels in the intent under the key club_Id.
                Intent intent =  new Intent(context,ClubDetailsActivity.class);
                intent.putExtra("club_Id",task.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_task_title , tv_task_details ,tv_progrss_txt;

        ImageView iv_club_image;

        ProgressBar activity_progressbar;
        LinearLayout ll_parent;

        public ViewHolder(View view) {
            super(view);
            iv_club_image = (ImageView) view.findViewById(R.id.iv_clubImage);
            tv_task_title = (TextView) view.findViewById(R.id.tv_task_title);
            tv_task_details = (TextView) view.findViewById(R.id.tv_task_desc);
            activity_progressbar = (ProgressBar) view.findViewById(R.id.activity_progressbar);
            ll_parent = (LinearLayout) view.findViewById(R.id.ll_club_progress_parent);
            tv_progrss_txt = (TextView) view.findViewById(R.id.tv_progrss_txt);

        }
    }
}
