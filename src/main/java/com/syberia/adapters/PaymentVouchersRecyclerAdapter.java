/*
 * Lists vouchers that can be applied to a bill, each row showing a price, a validity date and an
 * applied check box. Each bind sets the box and its label from the voucher's used-for-payment
 * flag. A later tick or untick updates the label and, when the adapter's context is a
 * BillPaymentsActivity, reports the bound position and the new state to that activity's
 * getCheckboxState. Taps on the row itself go separately to an optional listener set through
 * SetOnItemClickListener.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.BillPaymentsActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableUsedUnusedVoucherCoupon;

import java.util.List;

public class PaymentVouchersRecyclerAdapter extends RecyclerView.Adapter<PaymentVouchersRecyclerAdapter.ViewHolder> {
    /**
     * Stays null until SetOnItemClickListener is called, and until then row taps are ignored.
     */
    private OnItemClickListener mItemClickListener;

    private Context context;
    private List<TableUsedUnusedVoucherCoupon> vouchersList;
    private LayoutInflater inflater;

    public PaymentVouchersRecyclerAdapter(Context context, List<TableUsedUnusedVoucherCoupon> vouchersList) {
        this.context = context;
        this.inflater= LayoutInflater.from(context);
        this.vouchersList = vouchersList;

    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    @Override
    public int getItemCount() {
        return vouchersList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        TableUsedUnusedVoucherCoupon voucher = vouchersList.get(position);
        // Price and validity are turned into text by joining them to an empty string, so either
        // shows as its plain string form whatever its type.
        ViewHolder.getAmountText(holder).setText(""+voucher.getPrice());
        ViewHolder.getExpireOnText(holder).setText(""+voucher.getValidTill());

        // Only a value of exactly 1 counts as applied. Any other value leaves the box unticked and
        // the label blank. A recycled row's listener still holds its old position, so it is
        // taken off before the box is set.
        ViewHolder.getAppliedCheckBox(holder).setOnCheckedChangeListener(null);
        if (voucher.getIsUsedForPayment() == 1){
            ViewHolder.getAppliedCheckBox(holder).setChecked(true);
            ViewHolder.getAppliedText(holder).setText("Applied");
        }else {
            ViewHolder.getAppliedText(holder).setText("");
            ViewHolder.getAppliedCheckBox(holder).setChecked(false);
        }

        // A new listener is attached on each bind. It captures this bind's position, and that is
        // the index reported to the activity.
        ViewHolder.getAppliedCheckBox(holder).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    ViewHolder.getAppliedText(holder).setText("Applied");
                    // The context's type is checked on each change. Outside a BillPaymentsActivity
                    // a tick only changes the label.
                    if (PaymentVouchersRecyclerAdapter.this.getContext(PaymentVouchersRecyclerAdapter.this) instanceof BillPaymentsActivity){
                        ((BillPaymentsActivity)PaymentVouchersRecyclerAdapter.this.getContext(PaymentVouchersRecyclerAdapter.this)).getCheckboxState(position,true);
                    }
                }else {
                    // Unticking blanks the label, which matches the unapplied look set during
                    // binding.
                    ViewHolder.getAppliedText(holder).setText("");
                    if (PaymentVouchersRecyclerAdapter.this.getContext(PaymentVouchersRecyclerAdapter.this) instanceof BillPaymentsActivity){
                        ((BillPaymentsActivity)PaymentVouchersRecyclerAdapter.this.getContext(PaymentVouchersRecyclerAdapter.this)).getCheckboxState(position,false);
                    }

                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View v = inflater.inflate(R.layout.item_voucher_payment_list, null);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    /**
     * Holds one row's views. The adapter reaches them through the static getters below instead of
     * through direct field access.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
        private CrownitTextView tv_amount,tv_expireon,tv_applied;
        private CheckBox chb_applied;

        public ViewHolder(View view) {
            super(view);
            tv_amount = (CrownitTextView) view.findViewById(R.id.tv_amount);
            tv_expireon = (CrownitTextView) view.findViewById(R.id.tv_expireon);
            tv_applied = (CrownitTextView) view.findViewById(R.id.tv_applied);
            chb_applied = (CheckBox) view.findViewById(R.id.chb_applied);
            // Taps anywhere on the row view go to onClick.
            view.setOnClickListener(this);
        }
        public static CheckBox getAppliedCheckBox(ViewHolder viewHolder) {
            return viewHolder.chb_applied;
        }

        public static CrownitTextView getAmountText(ViewHolder viewHolder) {
            return viewHolder.tv_amount;
        }

        public static CrownitTextView getAppliedText(ViewHolder viewHolder) {
            return viewHolder.tv_applied;
        }

        public static CrownitTextView getExpireOnText(ViewHolder viewHolder) {
            return viewHolder.tv_expireon;
        }

        @Override
        public void onClick(View v) {
            if (v != null && getItemClickListener(PaymentVouchersRecyclerAdapter.this) != null) {
                // Passes the holder's position at the time of the tap.
                getItemClickListener(PaymentVouchersRecyclerAdapter.this).onItemClick(v, getPosition());
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        }
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view , int position);
    }

    /**
     * Static accessor that the bind listener uses to reach the context given to the constructor.
     */
    public static Context getContext(PaymentVouchersRecyclerAdapter voucherCouponsRecyclerAdapter){
        return voucherCouponsRecyclerAdapter.context;
    }

    /**
     * Static accessor that the holder uses to read the listener when a tap happens.
     */
    public static OnItemClickListener getItemClickListener(PaymentVouchersRecyclerAdapter adapter) {
        return adapter.mItemClickListener;
    }

}
