/*
 * Feeds a RecyclerView board of Tambola cells, one per number model, in list order. A cell shows
 * the model's brand image when it has one, and otherwise shows the model's number as text. A
 * winning cell gets a visible background with white text, while other cells hide the background
 * and use grey text. The ViewHolder looks up the cell's three views once, when it is created.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TambolaNumberModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TambolaBoardAdapter extends RecyclerView.Adapter<TambolaBoardAdapter.ViewHolder>{
    Context context;
    List<TambolaNumberModel> numbers;

    public TambolaBoardAdapter(Context context, List<TambolaNumberModel> numbers) {
        this.context = context;
        this.numbers = numbers;
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TambolaNumberModel model = numbers.get(position);
        // A non-null image URL takes priority over the number: the text view is hidden with GONE
        // and Picasso loads the image into the cell. Otherwise the image view is hidden and the
        // value is shown as a string.
        if(model.getBrandImage() != null){
            holder.tv_number.setVisibility(View.GONE);
            holder.iv_brandImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(model.getBrandImage()).into(holder.iv_brandImage);
        }else {
            holder.iv_brandImage.setVisibility(View.GONE);
            holder.tv_number.setVisibility(View.VISIBLE);
            holder.tv_number.setText(model.getValue()+"");
        }

        // Both visibility and text color are set in each branch because holders are reused across
        // positions. Without this, a recycled winning cell would keep its background.
        if(model.isWinning()) {
            holder.bg_view.setVisibility(View.VISIBLE);
            holder.tv_number.setTextColor(Color.parseColor("#ffffff"));
        }else {
            holder.bg_view.setVisibility(View.GONE);
            holder.tv_number.setTextColor(Color.parseColor("#757575"));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tambola_board_game, null));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View bg_view;
        CrownitTextView tv_number;
        ImageView iv_brandImage;


        public ViewHolder(View itemView) {
            super(itemView);

            bg_view = itemView.findViewById(R.id.v_tambola_no_bg);
            tv_number = (CrownitTextView) itemView.findViewById(R.id.tv_tambola_number);
            iv_brandImage = (ImageView) itemView.findViewById(R.id.tambola_number_brandImage);
        }
    }

}
