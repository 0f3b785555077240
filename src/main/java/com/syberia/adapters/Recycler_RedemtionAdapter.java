/*
 * Builds one row per redemption option and binds its name, minimum amount, an optional multiplier
 * line, an image and a disabled overlay. The rows come from a single list that buildDisplayList
 * assembles, either from the API model's options or from a caller-supplied list, chosen by the
 * type code. The constructor and refreshData both run it, and refreshData then redraws everything.
 * Taps on a row go to the registered OnItemClickListener with the adapter position, and callers
 * can read the matching option through getItem.
 */
package com.syberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.ApiRedemptionModel;
import com.syberia.models.TableRedeemOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying redemption options using RecyclerView.
 */
public class Recycler_RedemtionAdapter extends RecyclerView.Adapter<Recycler_RedemtionAdapter.ViewHolder> {
    private Context context;
    private ApiRedemptionModel.RedeemOptions redeemOption;
    private int type;
    private OnItemClickListener mItemClickListener;
    private List<TableRedeemOptions> displayList; // always non-null

    public Recycler_RedemtionAdapter(Context context, ApiRedemptionModel.RedeemOptions redeemOption,
                                     int type, List<TableRedeemOptions> dealsList) {
        this.context = context;
        this.redeemOption = redeemOption;
        this.type = type;
        buildDisplayList(dealsList);
    }

    /**
     * Sources are tried in order: a non-empty all_options list wins over everything else;
     * otherwise types 0 and 1 copy dealsList, and type 2 copies dealsList if it has items and
     * falls back to the talktime list. For example, type 2 with an empty dealsList and three
     * talktime entries gives three rows. Any other type, or missing sources, leaves the list
     * empty.
     */
    private void buildDisplayList(List<TableRedeemOptions> dealsList) {
        displayList = new ArrayList<>();
        if (redeemOption != null && redeemOption.getAll_options() != null && !redeemOption.getAll_options().isEmpty()) {
            displayList.addAll(redeemOption.getAll_options());
        } else if (type == 0 && dealsList != null) {
            displayList.addAll(dealsList);
        } else if (type == 1 && dealsList != null) {
            displayList.addAll(dealsList);
        } else if (type == 2) {
            if (dealsList != null && !dealsList.isEmpty()) {
                displayList.addAll(dealsList);
            } else if (redeemOption != null && redeemOption.getTalktime() != null) {
                displayList.addAll(redeemOption.getTalktime());
            }
        }
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Returns null for any position at or past the end, which onBindViewHolder treats as nothing
     * to bind.
     */
    public TableRedeemOptions getItem(int position) {
        if (displayList == null || position >= displayList.size()) return null;
        return displayList.get(position);
    }

    @Override
    public int getItemCount() {
        return displayList != null ? displayList.size() : 0;
    }

    /**
     * notifyDataSetChanged makes every visible row rebind against the newly built list.
     */
    public void refreshData(ApiRedemptionModel.RedeemOptions options, int type, List<TableRedeemOptions> dealsList) {
        this.redeemOption = options;
        this.type = type;
        buildDisplayList(dealsList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TableRedeemOptions item = getItem(position);
        if (item == null) return;

        // The display width in pixels picks the text sizes below; the context must be an Activity
        // or the cast throws.
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        holder.tv_mainTitle.setText(item.getName());
        holder.tv_crownCount.setText(String.valueOf(item.getMinAmount()));

        if (item.getMultiplierText() != null && !item.getMultiplierText().isEmpty()) {
            holder.tv_secTitle.setVisibility(View.VISIBLE);
            holder.tv_secTitle.setText(item.getMultiplierText());
        } else {
            holder.tv_secTitle.setVisibility(View.GONE);
        }

        if (item.getIsActive() == 0) {
            holder.ll_disableClickView.setVisibility(View.VISIBLE);
            // An empty listener makes the overlay clickable, so taps landing on it are consumed
            // instead of reaching the row's own listener.
            holder.ll_disableClickView.setOnClickListener(v -> {
                // consume
            });
        } else {
            holder.ll_disableClickView.setVisibility(View.GONE);
        }

        Picasso.with(context)
                .load(item.getImage())
                .placeholder(R.drawable.default_redemption)
                .into(holder.iv_mainImg);

        // Sizes are in scaled pixels: a width of 320 uses 12, 10 and 10, a width of 400 uses 14,
        // 12 and 10, and anything above 450 keeps the sizes from the layout.
        if (width <= 350) {
            holder.tv_mainTitle.setTextSize(12);
            holder.tv_secTitle.setTextSize(10);
            holder.tv_crownCount.setTextSize(10);
        } else if (width <= 450) {
            holder.tv_mainTitle.setTextSize(14);
            holder.tv_secTitle.setTextSize(12);
            holder.tv_crownCount.setTextSize(10);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_redemtion_list, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final LinearLayout ll_disableClickView;
        ImageView iv_mainImg;
        CrownitTextView tv_mainTitle, tv_secTitle, tv_crownCount;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            iv_mainImg = (ImageView) itemView.findViewById(R.id.iv_rdmtn_list_image);
            tv_mainTitle = (CrownitTextView) itemView.findViewById(R.id.tv_rdmtn_list_title);
            tv_secTitle = (CrownitTextView) itemView.findViewById(R.id.tv_rdmtn_list_smalltext);
            tv_crownCount = (CrownitTextView) itemView.findViewById(R.id.tv_rdmtn_list_crown_count);
            ll_disableClickView = (LinearLayout) itemView.findViewById(R.id.ll_disableClickView);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
