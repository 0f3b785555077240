/*
 * Binds a list of TableEarnings records to RecyclerView rows. Each row shows a day and month cut
 * from the record's date text, a title and description, optional crown, ticket and prize amounts,
 * and a details label. Tapping a row branches on the record's type: check-ins go to
 * CrownPassDataFlowHelper, bookings open PurchaseSummaryActivity, weekly-rush records go through
 * SendIntentHelper, and other types do nothing. The ViewHolder looks its views up once, and the
 * adapter reaches them through static getters that take the holder as an argument.
 */
package com.syberia.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.PurchaseSummaryActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrownPassDataFlowHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.models.TableEarnings;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RewardsListAdapter extends RecyclerView.Adapter<RewardsListAdapter.ViewHolder> {


    private Context context;
    /**
     * Held by reference, and getItemCount reads its size on each call, so the list must be
     * non-null.
     */
    private List<TableEarnings> earnings;

    private LayoutInflater inflater;

    public RewardsListAdapter(Context context, List<TableEarnings> earnings) {
        this.context = context;
        this.earnings = earnings;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return earnings.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry returns before any view is touched, so a recycled holder keeps whatever it
        // showed last.
        final TableEarnings tableEarnings = earnings.get(position);

        if (tableEarnings == null) {
            return;
        }
        String datetext = tableEarnings.getDateText();
        // Splits on '-' and uses the first two parts, so a non-empty date text needs at least one
        // '-' or reading separated[1] throws. For "a-b-c" the day shows "a" and the month "b";
        // null or empty text blanks both.
        if (datetext != null && !datetext.equalsIgnoreCase("")) {
            String[] separated = datetext.split("-");
            String d1 = separated[0]; // this will contain date
            String m1 = separated[1]; // this will contain month

            holder.getDay(holder).setText("" + d1);
            holder.getMonth(holder).setText("" + m1);
        } else {
            holder.getDay(holder).setText("");
            holder.getMonth(holder).setText("");
        }

        holder.getEarnTitle(holder).setText("" + tableEarnings.getTitle());
        holder.getEarnDescription(holder).setText("" + tableEarnings.getDescription());
        String crown = "";

        // Crowns show only when the win value is non-null, not blank after trimming and not "0".
        // Otherwise crown stays empty, and the ticket text below checks it.
        if (tableEarnings.getUserWin() != null && !tableEarnings.getUserWin().trim().equalsIgnoreCase("") && !tableEarnings.getUserWin().trim().equalsIgnoreCase("0")) {
            crown = "" + tableEarnings.getUserWin();
            holder.getEarnCrowns(holder).setVisibility(View.VISIBLE);
            holder.getEarnCrowns(holder).setText(crown);
        } else {
            holder.getEarnCrowns(holder).setVisibility(View.GONE);
        }
        // Tickets follow the same non-blank, non-"0" rule. When crowns are shown too, the tickets
        // are joined with " + ": a win of "50" and a count of "2" give "50" and " + 2x". On its
        // own the ticket text reads "2x".
        if (tableEarnings.getLotteryCount() != null && !tableEarnings.getLotteryCount().trim().equalsIgnoreCase("") && !tableEarnings.getLotteryCount().trim().equalsIgnoreCase("0")) {
            holder.getEarnTickets(holder).setVisibility(View.VISIBLE);
            if (!crown.equalsIgnoreCase("")) {
                holder.getEarnTickets(holder).setText(" + " + tableEarnings.getLotteryCount() + "x");
            } else {
                holder.getEarnTickets(holder).setText(tableEarnings.getLotteryCount() + "x");
            }
        } else {
            holder.getEarnTickets(holder).setVisibility(View.GONE);
        }

        // The prize image and its count show only when the prize details carry a banner image. A
        // null or empty prize count is shown as "1x ".
        if (tableEarnings.getPrizeDetails() != null && tableEarnings.getPrizeDetails().getBannerImage()!=null) {
            holder.getPrizeImage(holder).setVisibility(View.VISIBLE);
            holder.getPrizeCount2(holder).setVisibility(View.VISIBLE);
            if (tableEarnings.getPrizeDetails().getPrizeCount() != null && !tableEarnings.getPrizeDetails().getPrizeCount().equalsIgnoreCase("")) {
                holder.getPrizeCount2(holder).setText(tableEarnings.getPrizeDetails().getPrizeCount() + "x ");
            } else {
                holder.getPrizeCount2(holder).setText("1x ");
            }

            Picasso.with(context).load(tableEarnings.getPrizeDetails().getBannerImage()).into(holder.getPrizeImage(holder));
        } else {
            holder.getPrizeImage(holder).setVisibility(View.GONE);
            holder.getPrizeCount2(holder).setVisibility(View.GONE);
        }

        if (tableEarnings.getType() != null && !tableEarnings.getType().equalsIgnoreCase("referral")) {
            holder.getDetails(holder).setVisibility(View.VISIBLE);
        } else {
            holder.getDetails(holder).setVisibility(View.GONE);
        }
        // This block sets the final details visibility, replacing the one set just above. Details
        // show only for the types checkin, booking and weekly_rush, compared case-insensitively,
        // and hide for a null type.
        if (tableEarnings.getType() == null) {
            holder.getDetails(holder).setVisibility(View.GONE);
        } else {
            if (tableEarnings.getType().equalsIgnoreCase("checkin") || tableEarnings.getType().equalsIgnoreCase("booking") || tableEarnings.getType().equalsIgnoreCase("weekly_rush")) {
                holder.getDetails(holder).setVisibility(View.VISIBLE);
            } else {
                holder.getDetails(holder).setVisibility(View.GONE);
            }
        }

        // A new listener is set on each bind, so the closure captures the record now at this
        // position rather than one from an earlier use of the holder.
        holder.getRootLayout(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tableEarnings.getType() != null && tableEarnings.getType().equalsIgnoreCase("checkin")) {
                    try {
                        // Check-in rows pass the record id to CrownPassDataFlowHelper's
                        // constructor. Any exception it throws is caught and printed, and the tap
                        // then does nothing more.
                        new CrownPassDataFlowHelper(context, tableEarnings.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (tableEarnings.getType() != null && tableEarnings.getType().equalsIgnoreCase("booking")) {
                    Intent intent = new Intent(context, PurchaseSummaryActivity.class);
                    // Booking ids and statuses must parse as an int (the summary reads both with
                    // getIntExtra). Integer.parseInt throws NumberFormatException otherwise, and
                    // nothing here catches it.
                    intent.putExtra("bookingId", Integer.parseInt(tableEarnings.getId()));
                    intent.putExtra("status", Integer.parseInt(tableEarnings.getStatus()));
                    intent.putExtra("statusText", tableEarnings.getStatusText());
                    // Along with the parsed id and status, the intent carries the raw status text
                    // and a fixed from value of 1000.
                    intent.putExtra("from", 1000);
                    context.startActivity(intent);
                } else if (tableEarnings.getType() != null && tableEarnings.getType().equalsIgnoreCase("weekly_rush")) {
                    Bundle bundle = new Bundle();
                    // Weekly-rush rows pass the id as a string under action_content, with the
                    // target name LOTTERY_WINNER, through SendIntentHelper's shared instance.
                    bundle.putString("action_content", "" + tableEarnings.getId());
                    SendIntentHelper.getInstance().sendIntentTo(context, "LOTTERY_WINNER", bundle);
                }
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row layout without a parent; each new holder looks its views up in that
        // layout.
        View view = inflater.inflate(R.layout.item_rewards_list, null);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private View view_line;
        private CrownitTextView tv_day;
        private CrownitTextView tv_month;
        private CrownitTextView tv_earn_title;
        private CrownitTextView tv_earn_description;
        private CrownitTextView tv_earn_crowns;
        private CrownitTextView tv_earn_tickets;
        private CrownitTextView tv_details;
        private CrownitTextView tv_prize_count;
        private ImageView iv_prizeImage;
        private RelativeLayout root_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_day = (CrownitTextView) itemView.findViewById(R.id.tv_day);
            tv_month = (CrownitTextView) itemView.findViewById(R.id.tv_month);
            tv_earn_title = (CrownitTextView) itemView.findViewById(R.id.tv_earn_title);
            tv_earn_description = (CrownitTextView) itemView.findViewById(R.id.tv_earn_description);
            tv_earn_crowns = (CrownitTextView) itemView.findViewById(R.id.tv_earn_crowns);
            tv_earn_tickets = (CrownitTextView) itemView.findViewById(R.id.tv_earn_tickets);
            tv_details = (CrownitTextView) itemView.findViewById(R.id.tv_details);
            tv_prize_count = (CrownitTextView) itemView.findViewById(R.id.tv_prize_count);
            iv_prizeImage = (ImageView) itemView.findViewById(R.id.iv_prizeImage);
            root_layout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
            view_line = (View) itemView.findViewById(R.id.view_line);
            // The divider line is hidden on every row as soon as its holder is built.
            view_line.setVisibility(View.GONE);


        }

        /**
         * The getters are static and take the holder explicitly; onBindViewHolder always passes
         * the holder it is binding.
         */
        public static CrownitTextView getDay(RewardsListAdapter.ViewHolder holder) {
            return holder.tv_day;
        }

        public static CrownitTextView getEarnCrowns(RewardsListAdapter.ViewHolder holder) {
            return holder.tv_earn_crowns;
        }

        public static CrownitTextView getDetails(RewardsListAdapter.ViewHolder holder) {
            return holder.tv_details;
        }

        public static CrownitTextView getEarnDescription(RewardsListAdapter.ViewHolder holder) {
            return holder.tv_earn_description;
        }

        public static CrownitTextView getEarnTickets(RewardsListAdapter.ViewHolder holder) {
            return holder.tv_earn_tickets;
        }

        public static CrownitTextView getEarnTitle(RewardsListAdapter.ViewHolder holder) {
            return holder.tv_earn_title;
        }

        public static CrownitTextView getMonth(RewardsListAdapter.ViewHolder holder) {
            return holder.tv_month;
        }


        public static CrownitTextView getPrizeCount2(RewardsListAdapter.ViewHolder holder) {
            return holder.tv_prize_count;
        }

        public static ImageView getPrizeImage(RewardsListAdapter.ViewHolder holder) {
            return holder.iv_prizeImage;
        }

        public static RelativeLayout getRootLayout(RewardsListAdapter.ViewHolder holder) {
            return holder.root_layout;
        }

    }
}
