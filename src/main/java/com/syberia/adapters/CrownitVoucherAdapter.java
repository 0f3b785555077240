/*
 * Lists the user's gold-card vouchers, one row per TableGoldCard, each showing its price and a
 * status-dependent label. getView inflates or recycles a row through the Holder tag and applies a
 * dark grey shadow to all four text views. It then switches on the card status to set the label,
 * the validity date and the outlet name. Only status 1 wires a click on the label, which opens
 * OutletListActivity and closes the hosting activity.
 */
package com.syberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syberia.crownit.OutletListActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableGoldCard;

import java.util.List;

public class CrownitVoucherAdapter extends BaseAdapter {
    private List<TableGoldCard> goldCards;
    private LayoutInflater inflater;
    private Context ctx;
    /**
     * Activity that is finished after navigation; it is kept separately from ctx, which starts the
     * new screen.
     */
    private Activity activity;

    public CrownitVoucherAdapter(Context context, List<TableGoldCard> goldCards, Activity activity) {
        this.goldCards = goldCards;
        this.ctx = context;
        this.inflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    /**
     * Starts OutletListActivity with gold_voucher 1, case "2" and the category title "Crown it
     * Vouchers", with the other text extras empty. It then finishes the hosting activity, so back
     * navigation does not return to this list.
     */
    private void goToOutletList() {
        Intent intent = new Intent(this.ctx, OutletListActivity.class);
        intent.putExtra("name", "");
        intent.putExtra("message", "");
        intent.putExtra("screen", "");
        intent.putExtra("categoryName", "Crown it Vouchers");
        intent.putExtra("category", "");
        intent.putExtra("gold_voucher", 1);
        intent.putExtra("case", "2");
        this.ctx.startActivity(intent);
        this.activity.finish();
    }

    public int getCount() {
        return this.goldCards.size();
    }

    public Object getItem(int position) {
        return this.goldCards.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final TableGoldCard goldCard = (TableGoldCard) getItem(position);
        Holder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_list_crownit_voucher, null);
            holder = new Holder();
            holder.vc_tv_voucherAmount = convertView.findViewById(R.id.vc_tv_voucherAmount);
            holder.vc_tv_NotPurchased = convertView.findViewById(R.id.vc_tv_NotPurchased);
            holder.vc_tv_VoucherValid = convertView.findViewById(R.id.vc_tv_VoucherValid);
            holder.vc_tv_outlet_name = convertView.findViewById(R.id.vc_tv_outlet_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Shadows are reapplied on every bind, so recycled and newly inflated rows look the same.
        holder.vc_tv_voucherAmount.setShadowLayer(4.0F, 0.0F, 2.0F, Color.DKGRAY);
        holder.vc_tv_NotPurchased.setShadowLayer(4.0F, 0.0F, 2.0F, Color.DKGRAY);
        holder.vc_tv_outlet_name.setShadowLayer(4.0F, 0.0F, 2.0F, Color.DKGRAY);
        holder.vc_tv_VoucherValid.setShadowLayer(4.0F, 0.0F, 2.0F, Color.DKGRAY);
        // Status 1 shows "Use Voucher" with a valid-till date and no outlet; 2 shows the voucher
        // code, date and outlet name; 3 shows "Redeemed" and the outlet; 4 shows "Expired" alone.
        // Any other value leaves these three views as the recycled row last had them.
        switch (goldCard.getStatus()) {
            case 1:
                holder.vc_tv_NotPurchased.setText("Use Voucher");
                holder.vc_tv_VoucherValid.setVisibility(View.VISIBLE);
                holder.vc_tv_outlet_name.setVisibility(View.GONE);
                holder.vc_tv_VoucherValid.setText("" + goldCard.getValidTill());
                // The listener calls back into the adapter, so navigation uses the adapter's
                // stored context and activity.
                holder.vc_tv_NotPurchased.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        CrownitVoucherAdapter.this.goToOutletList();
                    }
                });
                break;
            case 2:
                holder.vc_tv_VoucherValid.setVisibility(View.VISIBLE);
                holder.vc_tv_VoucherValid.setText("" + goldCard.getValidTill());
                holder.vc_tv_outlet_name.setVisibility(View.VISIBLE);
                // Statuses 2 and 3 read the outlet name through getOutletDetails(), so those cards
                // are expected to carry outlet details.
                holder.vc_tv_outlet_name.setText(goldCard.getOutletDetails().getName());
                holder.vc_tv_NotPurchased.setText("" + goldCard.getCode());
                break;
            case 3:
                holder.vc_tv_VoucherValid.setVisibility(View.GONE);
                holder.vc_tv_NotPurchased.setText("Redeemed");
                holder.vc_tv_outlet_name.setVisibility(View.VISIBLE);
                holder.vc_tv_outlet_name.setText(goldCard.getOutletDetails().getName());
                break;
            case 4:
                holder.vc_tv_VoucherValid.setVisibility(View.GONE);
                holder.vc_tv_outlet_name.setVisibility(View.GONE);
                holder.vc_tv_NotPurchased.setText("Expired");
                break;
        }
        // The amount line is set after the switch, so it shows for every status; for example, a
        // price of 500 gives "₹ 500 Voucher".
        holder.vc_tv_voucherAmount.setText("₹ " + goldCard.getPrice() + " Voucher");
        holder.vc_tv_voucherAmount.setVisibility(View.VISIBLE);
        return convertView;
    }

    public class Holder {
        CrownitTextView vc_tv_NotPurchased;
        CrownitTextView vc_tv_VoucherValid;
        CrownitTextView vc_tv_outlet_name;
        CrownitTextView vc_tv_voucherAmount;

        public Holder() {
        }
    }
}
