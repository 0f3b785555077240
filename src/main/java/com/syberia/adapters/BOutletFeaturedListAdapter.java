/*
 * Renders featured outlets from an ApiListingModel.OutletList as RecyclerView items with a logo, a
 * name and an offer line, and forwards item clicks to a listener set by the caller. The
 * constructor keeps the outlets list only when it is non-empty and leaves it null otherwise, and
 * getItemCount treats null as zero items. Each ViewHolder registers itself as the click handler of
 * its item view, and its onClick reports the view and its position to the listener when one is
 * set. onBindViewHolder picks the offer text in order: discount percentage first, then deals text,
 * and otherwise the line is hidden.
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
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableOutlets;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BOutletFeaturedListAdapter extends RecyclerView.Adapter<BOutletFeaturedListAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater = null;

    private ApiListingModel.OutletList mData;
    private List<TableOutlets> outlets;

    // Define listener member variable
    private BOutletFeaturedListAdapter.OnItemClickListener mItemClickListener;

    public BOutletFeaturedListAdapter(ApiListingModel.OutletList data,Context context) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mData=data;
        // An empty list leaves outlets null; getOutlets() itself must not return null, or this
        // line throws.
        if(data.getOutlets().size() > 0)
            outlets= data.getOutlets();
    }

    @Override
    public int getItemCount() {
        return outlets == null ? 0 : outlets.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CrownitTextView tv_boutletname,tv_boutlet_offer;
        ImageView iv_boutletimg;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole item view is the click target, handled by this holder's onClick.
            itemView.setOnClickListener(this);
            this.tv_boutletname =(CrownitTextView)itemView.findViewById(R.id.tv_boutletname);
            this.tv_boutlet_offer =(CrownitTextView)itemView.findViewById(R.id.tv_boutlet_offer);
            this.iv_boutletimg =(ImageView) itemView.findViewById(R.id.iv_boutletimg);
        }

        @Override
        public void onClick(View view) {
            // A click that comes before setOnItemClickListener has been called is ignored.
            if (view != null && mItemClickListener != null) {
                // Triggers click upwards to the adapter on click
                mItemClickListener.onItemClick(view, getPosition());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Inflates with the parent's context rather than the stored inflater, and with a null
        // parent, so root layout params are not applied.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_featuredlist_b,null);
        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    // Define the listener interface
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    // Define the method that allows the parent activity or fragment to define the listener
    public void setOnItemClickListener(BOutletFeaturedListAdapter.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The local variable shadows the field: this.outlets is the list, while outlets below is
        // the single row being bound.
        TableOutlets outlets=this.outlets.get(position);

        // A failure while starting the image load is printed and skipped, so the rest of the row
        // still binds.
        try {
            String imageUrl = outlets.getLogo();
            if (imageUrl != null
                    && !imageUrl.equalsIgnoreCase("")) {
                Picasso.with(context).load(imageUrl).placeholder(R.drawable.default_outlet).into(holder.iv_boutletimg);
            } else {
                // Cancelling a pending load keeps a previous outlet's logo from landing in the
                // recycled view after the default is set.
                Picasso.with(context).cancelRequest(holder.iv_boutletimg);
                holder.iv_boutletimg.setImageResource(R.drawable.default_outlet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.tv_boutletname.setText(""+outlets.getName());

        // A discount of "0" counts as no discount; a value of "20" displays as "20% Off" in the
        // discount color.
        if (outlets.getMaxDiscountPct() != null
                && !outlets.getMaxDiscountPct().equalsIgnoreCase("")
                && !outlets.getMaxDiscountPct().equalsIgnoreCase("0")) {
            holder.tv_boutlet_offer.setVisibility(View.VISIBLE);
            holder.tv_boutlet_offer.setText(outlets
                    .getMaxDiscountPct() + "% Off");
            holder.tv_boutlet_offer.setTextColor(Color.parseColor("#f94551"));
        } else if (outlets.getDealsText() != null
                && !outlets.getDealsText().equalsIgnoreCase("")) {
            // The deals text is used only when there is no usable discount, and it is shown in its
            // own color.
            holder.tv_boutlet_offer.setVisibility(View.VISIBLE);
            holder.tv_boutlet_offer.setText(outlets.getDealsText());
            holder.tv_boutlet_offer.setTextColor(Color.parseColor("#619A2F"));
        }else {
            // INVISIBLE rather than GONE keeps the line's space, so items without an offer keep
            // the same height.
            holder.tv_boutlet_offer.setVisibility(View.INVISIBLE);
            holder.tv_boutlet_offer.setTextColor(Color.parseColor("#f94551"));
        }

    }

}
