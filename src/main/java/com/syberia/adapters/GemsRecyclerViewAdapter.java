/*
 * Draws a row of total gem icons in which the first filledCount are gold and the rest grey. The
 * constructor turns the count into the index of the last gold gem, filledCount minus one, plus a
 * flag for the zero case. onBindViewHolder compares each position against these two values.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;

public class GemsRecyclerViewAdapter extends RecyclerView.Adapter<GemsRecyclerViewAdapter.ViewHolder> {

    int total;
    int filled;
    boolean isFilledZero;
    Context context;

    public GemsRecyclerViewAdapter(Context context, int total, int filledCount){

        this.context = context;
        this.total = total;

        // Zero needs the flag because filled stays 0 and position 0 is not greater than it, so
        // without isFilledZero the first gem would show gold. For example, total 5 and filledCount
        // 3 give filled 2, so positions 0 to 2 are gold and 3 and 4 are grey.
        if(filledCount==0){
            this.filled = filledCount;
            this.isFilledZero = true;
        }
        else {
            this.filled = filledCount - 1;
            this.isFilledZero = false;
        }
    }



    @Override
    public int getItemCount() {
        return total;
    }


    @Override
    public void onBindViewHolder(GemsRecyclerViewAdapter.ViewHolder holder, int position) {



        // Both branches set an image, so a recycled icon never keeps its previous color.
        if(position>filled|| isFilledZero){
            holder.iv_gem_icon.setImageResource(R.drawable.gem_grey);

        }
        else {
            holder.iv_gem_icon.setImageResource(R.drawable.gem_gold);

        }
    }


    @Override
    public GemsRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_gems_list, null);
        return new GemsRecyclerViewAdapter.ViewHolder(view);

    }

    public class ViewHolder extends RecyclerView.ViewHolder   {


        ImageView iv_gem_icon;




        public ViewHolder(View v) {
            super(v);


            iv_gem_icon = (ImageView) v.findViewById(R.id.iv_gem_icon);







        }



    }
}
