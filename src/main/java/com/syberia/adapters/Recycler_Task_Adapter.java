/*
 * Lists progress tasks with an icon, a weight shown as a percentage gain, a name and a status
 * mark, and routes a tap on an unfinished task to its next screen. Each bind sets a click listener
 * on the row's main layout that reads the task at the bound position. Tasks whose next screen is
 * OUTLETS open OutletListActivity, while the others go through SendIntentHelper and also post an
 * analytics event. Both routes then try to finish the hosting Activity. A separate
 * OnItemClickListener receives taps on the whole item view.
 */
package com.syberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.OutletListActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.models.TableTask;
import com.syberia.utils.StaticData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Recycler_Task_Adapter extends RecyclerView.Adapter<Recycler_Task_Adapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater = null;
    private OnItemClickListener mItemClickListener;
    /**
     * Caller-owned task list; getItemCount reads its size directly, so it must not be null.
     */
    private List<TableTask> mProgressData;

    public Recycler_Task_Adapter(Context context, final List<TableTask> mProgressData) {
        this.context = context;
        this.mProgressData = mProgressData;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mProgressData.size();
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A failed icon load is logged so the rest of the row still binds. With a null icon no
        // load is made, and the view shows the placeholder drawable.
        try {
            // The check reads the icon for the bound position, and fit() resizes the loaded image
            // to the view's measured size.
            if(mProgressData.get(position).getTaskIcon()!=null){
                Picasso.with(context)
                        .load(mProgressData.get(position).getTaskIcon())
                        .placeholder(R.drawable.default_gridview)
                        .fit()
                        .into(holder.ita_iv_icon);
            }else{
                // Cancelling any pending load stops an earlier row's icon from landing in this
                // recycled view after the placeholder is set.
                Picasso.with(context).cancelRequest(holder.ita_iv_icon);
                holder.ita_iv_icon.setImageResource(R.drawable.default_gridview);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // A weight of 10 shows as +10%.
        holder.ita_tv_percentage.setText("+"+mProgressData.get(position).getWeight()+"%");
        holder.ita_tv_taskname.setText(""+mProgressData.get(position).getTaskName());

        holder.ita_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The else below belongs to the OUTLETS test, not to this status test. So a task
                // with status 1 does nothing on tap, and any other next screen, including null,
                // takes the helper branch.
                if(mProgressData.get(position).getStatus()!=1)
                if (mProgressData.get(position).getNextScreen()!=null
                        && mProgressData.get(position).getNextScreen().equals("OUTLETS")){
                    // The outlet screen opens only when both the action and its content are
                    // present; otherwise the tap does nothing.
                    if(mProgressData.get(position).getAction()!=null){
                        if(mProgressData.get(position).getActionContent()!=null){

                            Intent intent = new Intent(context,OutletListActivity.class);
                            intent.putExtra("category",mProgressData.get(position).getAction());
                            intent.putExtra("categoryName",mProgressData.get(position).getActionContent());
                            intent.putExtra("case","1");
                            context.startActivity(intent);
                            // The cast fails when the context is not an Activity; the exception is
                            // caught and printed, so the new screen still opens.
                            try {
                                ((Activity)context).finish();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }else{
                    Bundle bundle = new Bundle();

                    // Only the action goes into the bundle, stored under action_content.
                    bundle.putString("action_content", mProgressData.get(position).getAction());
                    SendIntentHelper.getInstance().sendIntentTo(context, mProgressData.get(position).getNextScreen(), bundle);
                    try {
                        ((Activity)context).finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Sends the task name, the completed-task count held in StaticData and the
                    // total number of tasks, all as text.
                    LocalyticsHelper.postProgressBarTasksEvent(""+mProgressData.get(position).getTaskName(),
                            ""+ StaticData.taskCompleted, ""+mProgressData.size(), context);


                }
            }
        });

        // Completed tasks, those with status 1, show a tick and the rest show an arrow, matching
        // which rows react to taps.
        if(mProgressData.get(position).getStatus()==1){
            holder.ita_iv_icon_arrow.setImageResource(R.drawable.green_tick);

        }else{
            holder.ita_iv_icon_arrow.setImageResource(R.drawable.green_arrow);
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_task_activity, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout ita_main_layout;
        ImageView ita_iv_icon_arrow, ita_iv_icon;
        CrownitTextView ita_tv_taskname,ita_tv_percentage;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            ita_main_layout = (RelativeLayout) itemView.findViewById(R.id.ita_main_layout);
            ita_iv_icon_arrow =(ImageView)itemView.findViewById(R.id.ita_iv_icon_arrow);
            ita_iv_icon =(ImageView)itemView.findViewById(R.id.ita_iv_icon);
            ita_tv_taskname =(CrownitTextView)itemView.findViewById(R.id.ita_tv_taskname);
            ita_tv_percentage =(CrownitTextView)itemView.findViewById(R.id.ita_tv_percentage);




        }

        @Override
        public void onClick(View v) {
            mItemClickListener.onItemClick(v, getPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
