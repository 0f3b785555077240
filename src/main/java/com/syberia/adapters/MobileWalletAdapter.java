/*
 * Lists the payment wallets on the bill-payment screen, showing each wallet's caption, icon, name
 * and balance where present. When the global StaticData.isWalletEnabled flag is on, a tap stores
 * the wallet in StaticData and hands it to BillPaymentsActivity.initiatePayment. When the flag is
 * off, rows are dimmed and do nothing when tapped.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.BillPaymentsActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableMobileWallet;
import com.syberia.utils.StaticData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MobileWalletAdapter extends RecyclerView.Adapter<MobileWalletAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list, which must not be null for
     * getItemCount.
     */
    List<TableMobileWallet> walletList = new ArrayList<>();
    private Context context;

    public MobileWalletAdapter(Context context, List<TableMobileWallet> walletList) {
        this.context = context;
        this.walletList = walletList;
    }

    @Override
    public int getItemCount() {
        return walletList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TableMobileWallet mobileWallet = walletList.get(position);
        // A null or empty caption hides the offer line, so no blank gap is left in the row.
        if(mobileWallet.getCaption() != null && !mobileWallet.getCaption().equalsIgnoreCase("")){

            holder.tv_offer_text.setVisibility(View.VISIBLE);
            holder.tv_offer_text.setText(""+mobileWallet.getCaption());
        }else
            holder.tv_offer_text.setVisibility(View.GONE);

        try {
            Picasso.with(context)
                    .load(mobileWallet.getIconImage())
                    .placeholder(R.drawable.default_person)
                    .into(holder.iv_wallet_icon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(mobileWallet.getName() != null && !mobileWallet.getName().equalsIgnoreCase("")) {
            holder.tv_wallet_name.setVisibility(View.VISIBLE);
            holder.tv_wallet_name.setText("" + mobileWallet.getName());
        } else
            holder.tv_wallet_name.setVisibility(View.GONE);

        // Wallets with status 1 or 5 show no balance. Any other status shows the rupee symbol, a
        // space and the balance, for example the symbol followed by " 250".
        if(mobileWallet.getStatus() == 1 || mobileWallet.getStatus() == 5)
            holder.tv_wallet_balance.setVisibility(View.GONE);
        else {
            holder.tv_wallet_balance.setVisibility(View.VISIBLE);
            holder.tv_wallet_balance.setText(StaticData.ruppeeCode + " " + mobileWallet.getBalance());
        }

        // The flag is read at bind time, so changing it takes effect only when rows are bound
        // again.
        if(StaticData.isWalletEnabled) {

            holder.ll_main_layout.setAlpha(1);
            // Handling the click operation for each wallet.
            holder.ll_main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The wallet is stored in StaticData first, so it is saved even when the
                    // context is not a BillPaymentsActivity and no payment starts.
                    StaticData.TableMobileWallet = mobileWallet;
                    if (context instanceof BillPaymentsActivity)
                        ((BillPaymentsActivity) context).initiatePayment(mobileWallet);
                }
            });
        }else {

            // Clearing the listener keeps a recycled row that was bound while wallets were enabled
            // from staying tappable.
            holder.ll_main_layout.setOnClickListener(null);
            holder.ll_main_layout.setAlpha(0.2f);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mobile_wallet, null);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CrownitTextView tv_wallet_name, tv_offer_text, tv_wallet_balance;
        ImageView iv_wallet_icon;
        LinearLayout ll_main_layout;

        public ViewHolder(View view) {
            super(view);
            tv_wallet_name = view.findViewById(R.id.tv_wallet_name);
            tv_offer_text = view.findViewById(R.id.tv_offer_text);
            tv_wallet_balance = view.findViewById(R.id.tv_wallet_balance);
            iv_wallet_icon = view.findViewById(R.id.iv_wallet_icon);
            ll_main_layout = view.findViewById(R.id.ll_main_layout);
        }
    }

    /**
     * Declares a one-method callback that receives the tapped wallet.
     */
    public interface InitiatePayment {
        void initiatePayment(TableMobileWallet mobileWallet);
    }
}
