/*
 * Shows a list of feedback options, each as one text label whose look reflects a per-item clicked
 * flag. The caller supplies the list and may register an OnItemClickListener, and each row's
 * ViewHolder forwards taps to it with the adapter position. On bind, a flag of 1 paints the row as
 * selected and is then reset to 0, so the highlight lasts only until that row is bound again.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableFeedBackOptions;

import java.util.List;

public class Recycler_Mvp_adapter extends RecyclerView.Adapter<Recycler_Mvp_adapter.ViewHolder>{
    private Context context;
    private LayoutInflater inflater = null;
    private OnItemClickListener mItemClickListener;
    /**
     * Backing list shared with the caller; getItemCount reads its size directly, so it must not be
     * null.
     */
    private List<TableFeedBackOptions> mFeedbackoptiondata;

    public Recycler_Mvp_adapter(List<TableFeedBackOptions> mFeedbackoptiondata, Context context) {
        this.context = context;
        this.mFeedbackoptiondata = mFeedbackoptiondata;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mFeedbackoptiondata.size();
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Concatenating with an empty string turns the label into text; a null label shows as the
        // word null.
        holder.tv_optiontype.setText(""+mFeedbackoptiondata.get(position).getLabel());

        if(mFeedbackoptiondata.get(position).getClicked() == 1){

            holder.tv_optiontype.setBackgroundResource(R.drawable.rect_bg_yellow);
            holder.tv_optiontype.setTextColor(Color.parseColor("#ffffff"));
            // Clearing the flag here means a later rebind of this row, for instance after
            // scrolling, draws it unselected unless the flag is set to 1 again.
            mFeedbackoptiondata.get(position).setClicked(0);
        }else{
            holder.tv_optiontype.setBackgroundResource(R.drawable.rect_shape);
            holder.tv_optiontype.setTextColor(Color.parseColor("#000000"));
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_mvp_feedback_optionlist, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CrownitTextView tv_optiontype;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            tv_optiontype = (CrownitTextView)itemView.findViewById(R.id.tv_optiontype);
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped when no listener has been set.
            if (v != null && mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
