/*
 * Lists gem earnings, each with a gem image, the earned count shown as a number followed by x, a
 * title and a description. onCreateViewHolder inflates item_gems_history, and ViewHolder caches
 * its four views. onBindViewHolder fills them from the earnings list at the given position. Rows
 * have no click handling.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.GemsModels.TableGemEarningsCard;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GemsTakingHistoryAdapter extends RecyclerView.Adapter<GemsTakingHistoryAdapter.ViewHolder> {

    Context context;
    List<TableGemEarningsCard.TableGemsEarnings> earnings;


    /**
     * Keeps the caller's list by reference. It must be non-null because getItemCount reads its
     * size, and the caller must notify the adapter after changing it.
     */
    public GemsTakingHistoryAdapter(Context context, List<TableGemEarningsCard.TableGemsEarnings> earnings) {
        this.context = context;
        this.earnings = earnings;



    }


    @Override
    public int getItemCount() {
        return earnings.size();
    }




    @Override
    public void onBindViewHolder(GemsTakingHistoryAdapter.ViewHolder holder, int position) {
        TableGemEarningsCard.TableGemsEarnings data = earnings.get(position);

        // gem_gold shows while a non-empty image URL loads. With a null or empty URL, no request
        // is made.
        if (data.getImage() != null && !data.getImage().equalsIgnoreCase("")) {
            Picasso.with(context).load(data.getImage()).placeholder(R.drawable.gem_gold).into(holder.iv_gems);

        }

        // A count of 5 renders as 5x. The title is concatenated too, so a null title shows as the
        // text null.
        holder.tv_gem_count.setText(""+data.getCount()+"x");
        holder.tv_title.setText(""+data.getTitle());
        holder.tv_desc.setText(data.getDescription());







    }





    @Override
    public GemsTakingHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_gems_history, null);
        return new GemsTakingHistoryAdapter.ViewHolder(view);

    }




    public class ViewHolder extends RecyclerView.ViewHolder  {
        CrownitTextView  tv_title, tv_gem_count, tv_desc;

        ImageView iv_gems;

        public ViewHolder(View v) {
            super(v);


            tv_gem_count = (CrownitTextView) v.findViewById(R.id.tv_gem_count);
            tv_title = (CrownitTextView) v.findViewById(R.id.tv_title);
            tv_desc = (CrownitTextView) v.findViewById(R.id.tv_desc);
            iv_gems = (ImageView) v.findViewById(R.id.iv_gems);








        }




    }
}
