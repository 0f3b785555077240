package com.syberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syberia.crownit.OutletListActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableGoldCard;

import java.util.List;

/**
 * Lists gold-card vouchers. What each row shows depends on the card's status, 1 to 4.
 */
public class CrownitVoucherAdapter extends BaseAdapter {
    private List<TableGoldCard> goldCards;
    private LayoutInflater inflater;
    private Context ctx;
    private Activity activity;

    public CrownitVoucherAdapter(Context paramContext, List<TableGoldCard> paramList, Activity paramActivity) {
        this.goldCards = paramList;
        this.ctx = paramContext;
        this.inflater = LayoutInflater.from(paramContext);
        this.activity = paramActivity;
    }

    /**
     * Opens the outlet list filtered to vouchers (gold_voucher 1, case "2"), then finishes the
     * activity passed to the constructor.
     */
    private void goToOutletList() {
        Intent localIntent = new Intent(this.ctx, OutletListActivity.class);
        localIntent.putExtra("name", "");
        localIntent.putExtra("message", "");
        localIntent.putExtra("screen", "");
        localIntent.putExtra("categoryName", "Crown it Vouchers");
        localIntent.putExtra("category", "");
        localIntent.putExtra("gold_voucher", 1);
        localIntent.putExtra("case", "2");
        this.ctx.startActivity(localIntent);
        this.activity.finish();
    }

    public int getCount() {
        return this.goldCards.size();
    }

    public Object getItem(int paramInt) {
        return this.goldCards.get(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        final TableGoldCard localTableGoldCard = (TableGoldCard) getItem(paramInt);
        Holder localHolder;
        if (paramView == null) {
            paramView = this.inflater.inflate(R.layout.item_list_crownit_voucher, null);
            localHolder = new Holder();
            localHolder.vc_tv_voucherAmount = paramView.findViewById(R.id.vc_tv_voucherAmount);
            localHolder.vc_tv_NotPurchased = paramView.findViewById(R.id.vc_tv_NotPurchased);
            localHolder.vc_tv_VoucherValid = paramView.findViewById(R.id.vc_tv_VoucherValid);
            localHolder.vc_tv_outlet_name = paramView.findViewById(R.id.vc_tv_outlet_name);
            paramView.setTag(localHolder);
        } else {
            localHolder = (Holder) paramView.getTag();
        }
        // The same shadow is applied to all four text views on every bind.
        localHolder.vc_tv_voucherAmount.setShadowLayer(4.0F, 0.0F, 2.0F, -12303292);
        localHolder.vc_tv_NotPurchased.setShadowLayer(4.0F, 0.0F, 2.0F, -12303292);
        localHolder.vc_tv_outlet_name.setShadowLayer(4.0F, 0.0F, 2.0F, -12303292);
        localHolder.vc_tv_VoucherValid.setShadowLayer(4.0F, 0.0F, 2.0F, -12303292);
        // 1 can be used, 2 shows code and outlet, 3 is redeemed, 4 is expired. For any other
        // status these views keep what the reused row last set.
        switch (localTableGoldCard.getStatus()) {
            case 1:
                localHolder.vc_tv_NotPurchased.setText("Use Voucher");
                // 0 is View.VISIBLE and 8 is View.GONE.
                localHolder.vc_tv_VoucherValid.setVisibility(0);
                localHolder.vc_tv_outlet_name.setVisibility(8);
                localHolder.vc_tv_VoucherValid.setText("" + localTableGoldCard.getValidTill());
                // Only this status attaches a click handler, which leaves this screen for the
                // outlet list.
                localHolder.vc_tv_NotPurchased.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View paramAnonymousView) {
                        CrownitVoucherAdapter.this.goToOutletList();
                    }
                });
                break;
            case 2:
                localHolder.vc_tv_VoucherValid.setVisibility(View.VISIBLE);
                localHolder.vc_tv_VoucherValid.setText("" + localTableGoldCard.getValidTill());
                localHolder.vc_tv_outlet_name.setVisibility(View.VISIBLE);
                // Statuses 2 and 3 read outlet details without a null check, so the card must
                // carry them.
                localHolder.vc_tv_outlet_name.setText(localTableGoldCard.getOutletDetails().getName());
                localHolder.vc_tv_NotPurchased.setText("" + localTableGoldCard.getCode());
                break;
            case 3:
                localHolder.vc_tv_VoucherValid.setVisibility(View.GONE);
                localHolder.vc_tv_NotPurchased.setText("Redeemed");
                localHolder.vc_tv_outlet_name.setVisibility(View.VISIBLE);
                localHolder.vc_tv_outlet_name.setText(localTableGoldCard.getOutletDetails().getName());
                break;
            case 4:
                localHolder.vc_tv_VoucherValid.setVisibility(View.GONE);
                localHolder.vc_tv_outlet_name.setVisibility(View.GONE);
                localHolder.vc_tv_NotPurchased.setText("Expired");
                break;
        }
        // The rupee price line is shown whatever the status.
        localHolder.vc_tv_voucherAmount.setText("₹ " + localTableGoldCard.getPrice() + " Voucher");
        localHolder.vc_tv_voucherAmount.setVisibility(View.VISIBLE);
        return paramView;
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
