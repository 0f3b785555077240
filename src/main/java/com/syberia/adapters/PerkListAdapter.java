/*
 * Shows a user's perk earnings in two row styles, chosen by whether the earning has a user voucher
 * id. Rows without one show a day and month box and either an expiry line or a status line. Rows
 * with one show a rounded Picasso image and a colored status. A tap logs a LocalyticsHelper event,
 * then opens PurchaseItemDetailsActivity for voucher rows or ChoosePerkFormListActivity otherwise.
 * Every view's visibility is set on each bind, so recycled rows switch cleanly between the two
 * styles.
 */
package com.syberia.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.ChoosePerkFormListActivity;
import com.syberia.crownit.PurchaseItemDetailsActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.UserPerkEarnings;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Perk list adapter
 */

public class PerkListAdapter extends RecyclerView.Adapter<PerkListAdapter.ViewHolder> {

    /**
     * Held by reference; getItemCount reads the caller's current list size.
     */
    private List<UserPerkEarnings> earnings;
    private Context context;
    private LayoutInflater inflater;

    public PerkListAdapter(Context context, List<UserPerkEarnings> earnings) {
        this.context = context;
        this.earnings = earnings;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.item_perk_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final UserPerkEarnings perkEarnings = earnings.get(position);


        // The fonts are applied on every bind and before the null check, so even a row with a null
        // entry gets them.
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", holder.tv_day, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", holder.tv_month, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", holder.tv_perk_title, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", holder.tv_perk_description, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", holder.tv_perk_time, 1);

        // A null entry returns after the fonts are set, leaving the other views as a recycled
        // holder last showed them.
        if (perkEarnings == null) {
            return;
        }

        // A null voucher id selects the date-box style; any non-null id selects the image style in
        // the else branch.
        if (perkEarnings.getUserVoucherId() == null) {
            holder.ll_perk_date.setVisibility(View.VISIBLE);
            holder.iv_square_img.setVisibility(View.VISIBLE);
            holder.iv_perk_img.setVisibility(View.GONE);

            String expiry = perkEarnings.getDateText();
            // A null or empty date text leaves the day and month views unchanged, so they may
            // still show a recycled row's values.
            if (expiry != null && !expiry.equalsIgnoreCase("")) {
                // The text must contain at least one "-", or reading index 1 throws. For "x-y", x
                // becomes the day and y the month, and any further parts are ignored.
                String[] expiryTextArray = expiry.split("-");

                String day = expiryTextArray[0];
                String month = expiryTextArray[1];

                holder.tv_day.setText(""+day);
                holder.tv_month.setText(""+month);
            }

            // Status 5 replaces the expiry line with the status text. Every other status hides the
            // status view and shows the expiry text instead.
            if (perkEarnings.getStatus() == 5) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_perk_time.setVisibility(View.GONE);
                holder.tv_status.setText("" + perkEarnings.getStatusText());
                holder.tv_status.setTextColor(Color.parseColor("#FD323D"));
            } else {
                holder.tv_status.setVisibility(View.GONE);
                holder.tv_perk_time.setVisibility(View.VISIBLE);
                holder.tv_perk_time.setText(perkEarnings.getExpiryText());
            }
        } else {
            holder.ll_perk_date.setVisibility(View.GONE);
            holder.iv_square_img.setVisibility(View.GONE);
            holder.iv_perk_img.setVisibility(View.VISIBLE);
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_perk_time.setVisibility(View.GONE);

            try {
                // A load failure is caught and printed, so the row still binds its title,
                // description and status below.
                Picasso.with(context)
                        .load(perkEarnings.getImage())
                        .transform(new RoundedTransformation(150, 1))
                        .into(holder.iv_perk_img);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Status 5 and status 3 each get their own color; all other statuses share a third
            // color.
            if (perkEarnings.getStatus() == 5) {
                holder.tv_status.setTextColor(Color.parseColor("#ff6b6b"));
            } else if (perkEarnings.getStatus() == 3) {
                holder.tv_status.setTextColor(Color.parseColor("#20bf6b"));
            } else {
                holder.tv_status.setTextColor(Color.parseColor("#ffae0a"));
            }
        }

        // These run for both row styles, so the status text set at 343 is written again here with
        // the same value.
        holder.tv_perk_title.setText(""+perkEarnings.getTitle());
        holder.tv_perk_description.setText(""+perkEarnings.getDescription());
        holder.tv_status.setText(""+perkEarnings.getStatusText());

        // The listener is replaced on every bind and captures this bind's earning, so a recycled
        // row opens the earning it now shows.
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the coupon details when a voucher exists, otherwise let the user choose a perk
                if (perkEarnings.getUserVoucherId() != null) {
                    try {
                        // A failing analytics call is caught so the details screen still opens.
                        LocalyticsHelper.postPerkDetailsEvent("Coupon Details", perkEarnings.getUserVoucherId(), perkEarnings.getTitle(), "" + perkEarnings.getStatusText(),context);
                    }
                    catch (Exception ex){ ex.printStackTrace();}

                    // getAdapterContext returns the same context the adapter was built with.
                    Intent intent = new Intent(getAdapterContext(PerkListAdapter.this), PurchaseItemDetailsActivity.class);
                    // The id is turned into a string before it is passed as the "purchaseId"
                    // extra. The "perk" extra carries the literal text "perk".
                    intent.putExtra("purchaseId", (perkEarnings.getUserVoucherId() + ""));
                    intent.putExtra("perk", "perk");
                    getAdapterContext(PerkListAdapter.this).startActivity(intent);
                } else {
                    try {
                        // In this branch the voucher id is always null, so null is what the event
                        // receives for it.
                        LocalyticsHelper.postPerkDetailsEvent("Choose Perk", perkEarnings.getUserVoucherId(), perkEarnings.getTitle(), "" + perkEarnings.getStatusText(),context);
                    }
                    catch (Exception ex){ ex.printStackTrace();}

                    Intent intent = new Intent(getAdapterContext(PerkListAdapter.this), ChoosePerkFormListActivity.class);
                    // Keyed by the earning's own id, not the voucher id, which is absent in this
                    // branch.
                    intent.putExtra("userPerkId", (perkEarnings.getId() + ""));
                    getAdapterContext(PerkListAdapter.this).startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return earnings.size();
    }

    /**
     * Non-static inner class; it holds only view references, which are looked up once per inflated
     * row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CrownitTextView tv_perk_time, tv_perk_title, tv_perk_description, tv_day, tv_month, tv_status;
        LinearLayout ll_perk_date, ll_main;
        ImageView iv_perk_img, iv_square_img;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_perk_time = itemView.findViewById(R.id.tv_perk_time);
            tv_perk_title = itemView.findViewById(R.id.tv_perk_title);
            tv_perk_description = itemView.findViewById(R.id.tv_perk_description);
            tv_day = itemView.findViewById(R.id.tv_day);
            tv_month = itemView.findViewById(R.id.tv_month);
            iv_perk_img = itemView.findViewById(R.id.iv_perk_img);
            iv_square_img = itemView.findViewById(R.id.iv_square_img);
            ll_perk_date = itemView.findViewById(R.id.ll_perk_date);
            tv_status = itemView.findViewById(R.id.tv_status);
            ll_main = itemView.findViewById(R.id.ll_main);
        }
    }

    /**
     * Static accessor for the adapter's context, which the click listeners use to build and start
     * their intents.
     */
    public static Context getAdapterContext(PerkListAdapter adapter) {
        return adapter.context;
    }
}
