package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TablePurchase;
import com.syberia.models.TableVoucherCoupon;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * One list of the "my purchases and vouchers" screen. type 0 shows purchases (a list of
 * TablePurchase, searchable by name through filterPurchaseData), 1 vouchers and 2 coupons (lists
 * of TableVoucherCoupon). A tap reports the position in the list the adapter was given, also
 * while a search hides some purchases.
 */
public class MyVoucherandCouponsAdapter extends RecyclerView.Adapter<MyVoucherandCouponsAdapter.ViewHolder> {

    private Context context;
    private List<TableVoucherCoupon> voucherCouponList;
    private int type;
    private List purchaseList;
    /**
     * The purchases the current search leaves, in the order of purchaseList.
     */
    private List<TablePurchase> shownPurchases = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public MyVoucherandCouponsAdapter(Context context, List<TableVoucherCoupon> voucherCouponList, int type, List purchaseList) {
        this.context = context;
        this.voucherCouponList = voucherCouponList;
        this.type = type;
        this.purchaseList = purchaseList;
        if (purchaseList != null) {
            for (Object purchase : purchaseList) {
                shownPurchases.add((TablePurchase) purchase);
            }
        }
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Shows the purchases whose name contains the query, ignoring case; an empty query shows all.
     * Returns how many are shown. Lists of vouchers or coupons are not searched and report 0.
     */
    public int filterPurchaseData(String query) {
        if (type != 0 || purchaseList == null) {
            return 0;
        }
        String lowerQuery = query == null ? "" : query.trim().toLowerCase();
        shownPurchases.clear();
        for (Object item : purchaseList) {
            TablePurchase purchase = (TablePurchase) item;
            if (lowerQuery.isEmpty() || (purchase.getName() != null && purchase.getName().toLowerCase().contains(lowerQuery))) {
                shownPurchases.add(purchase);
            }
        }
        notifyDataSetChanged();
        return shownPurchases.size();
    }

    @Override
    public int getItemCount() {
        if (type == 0) {
            return shownPurchases.size();
        }
        return voucherCouponList == null ? 0 : voucherCouponList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_perk_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.ll_perk_date.setVisibility(View.GONE);
        holder.tv_perk_time.setVisibility(View.GONE);
        holder.iv_square_img.setVisibility(View.GONE);
        String image;
        if (type == 0) {
            TablePurchase purchase = shownPurchases.get(position);
            holder.tv_perk_title.setText("" + purchase.getName());
            holder.tv_perk_description.setVisibility(View.GONE);
            // Active purchases show no status; used or expired ones say so.
            if (purchase.getAvailed() == 1) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("Availed");
            } else if (purchase.getExpired() == 1) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("Expired");
            } else {
                holder.tv_status.setVisibility(View.GONE);
            }
            image = purchase.getImage();
        } else {
            TableVoucherCoupon voucherCoupon = voucherCouponList.get(position);
            holder.tv_perk_title.setText("" + voucherCoupon.getName());
            if (voucherCoupon.getSubText() != null && !voucherCoupon.getSubText().isEmpty()) {
                holder.tv_perk_description.setVisibility(View.VISIBLE);
                holder.tv_perk_description.setText(voucherCoupon.getSubText());
            } else {
                holder.tv_perk_description.setVisibility(View.GONE);
            }
            // The count of unused vouchers or coupons of this kind, e.g. "2 unused".
            if (voucherCoupon.getUnusedCount() > 0) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText(voucherCoupon.getUnusedCount() + " unused");
            } else {
                holder.tv_status.setVisibility(View.GONE);
            }
            image = voucherCoupon.getImage();
        }
        if (image != null && !image.isEmpty()) {
            Picasso.with(context).load(image).placeholder(R.drawable.default_prize).into(holder.iv_perk_img);
        } else {
            Picasso.with(context).cancelRequest(holder.iv_perk_img);
            holder.iv_perk_img.setImageResource(R.drawable.default_prize);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CrownitTextView tv_perk_time, tv_perk_title, tv_perk_description, tv_status;
        LinearLayout ll_perk_date;
        ImageView iv_perk_img, iv_square_img;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_perk_time = itemView.findViewById(R.id.tv_perk_time);
            tv_perk_title = itemView.findViewById(R.id.tv_perk_title);
            tv_perk_description = itemView.findViewById(R.id.tv_perk_description);
            tv_status = itemView.findViewById(R.id.tv_status);
            ll_perk_date = itemView.findViewById(R.id.ll_perk_date);
            iv_perk_img = itemView.findViewById(R.id.iv_perk_img);
            iv_square_img = itemView.findViewById(R.id.iv_square_img);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener == null) {
                return;
            }
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Purchases report their index in the list given to the adapter, which the screen
            // indexes, not the row among the search results.
            if (type == 0) {
                position = purchaseList.indexOf(shownPurchases.get(position));
            }
            mItemClickListener.onItemClick(v, position);
        }
    }
}
