/*
 * Turns a list of journey entries into rows of a RecyclerView. onCreateViewHolder inflates the row
 * layout and the ViewHolder caches its child views. onBindViewHolder fills one row in three steps:
 * first the main image, then a switch on the entry's type string (with a nested switch on numeric
 * status for survey and checkin) that picks which crown, ticket, prize-image, amount and status
 * views show and how the status text is styled, and last the row click bound to the entry's deep
 * link. Because holders are reused, binding sets visibility, status layout and the click listener
 * over whatever an earlier row left behind.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.models.ApiJourneyModel;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.RoundedTransformation;
import com.syberia.utils.StaticData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerRewardsHomeApdapter extends RecyclerView.Adapter<RecyclerRewardsHomeApdapter.ViewHolder> {

    /**
     * Used for Picasso image loads, the font helper and the deep-link click handler; row inflation
     * takes the parent's context instead.
     */
    private Context context;
    /**
     * Source of rows: getItemCount returns its size and onBindViewHolder reads the entry at the
     * bound position, so an empty list shows no rows.
     */
    private List<ApiJourneyModel.TableJourneyList> journeyList;

    /**
     * Keeps the caller's list reference as is, so later changes to that list are seen by the
     * adapter at its next count or bind.
     */
    public RecyclerRewardsHomeApdapter(Context context, List<ApiJourneyModel.TableJourneyList> journeyList) {
        this.context = context;
        this.journeyList = journeyList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView attaches the returned view itself, so the inflater is not asked to attach
        // it to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_reward_list, null);
        return new ViewHolder(view);
    }

    /**
     * Holds the row's child views, looked up once per inflated row so that each rebind only sets
     * values on them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_ar_img, iv_ar_prize, iv_ticket, iv_ar_arrow;
        CrownitTextView tv_ar_title, tv_ar_desc, tv_ar_crowns, tv_ar_Ticket, tv_ar_amount, tv_status;
        LinearLayout ll_ar_prizes, ll_main;
        View ar_view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_ar_img = itemView.findViewById(R.id.iv_ar_img);
            iv_ar_prize = itemView.findViewById(R.id.iv_ar_prize);
            iv_ar_arrow = itemView.findViewById(R.id.iv_ar_arrow);
            tv_ar_title = itemView.findViewById(R.id.tv_ar_title);
            tv_ar_desc = itemView.findViewById(R.id.tv_ar_desc);
            tv_ar_crowns = itemView.findViewById(R.id.tv_ar_crowns);
            tv_ar_Ticket = itemView.findViewById(R.id.tv_ar_Ticket);
            tv_ar_amount = itemView.findViewById(R.id.tv_ar_amount);
            tv_status = itemView.findViewById(R.id.tv_status);
            ll_ar_prizes = itemView.findViewById(R.id.ll_ar_prizes);
            ar_view = itemView.findViewById(R.id.ar_view);
            ll_main = itemView.findViewById(R.id.ll_main);
            iv_ticket = itemView.findViewById(R.id.iv_ticket);
        }
    }

    @Override
    public int getItemCount() {
        return journeyList.size();
    }

    /**
     * Only replaces the list reference; RecyclerView rereads the count and rebinds rows when the
     * adapter is notified, so a caller must also call one of the notify methods for the new data
     * to appear.
     */
    public void setUpdatedData(List<ApiJourneyModel.TableJourneyList> journeyList) {
        this.journeyList = journeyList;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Effectively final local, so the click listener created at the end of this method
        // captures this row's entry.
        ApiJourneyModel.TableJourneyList mList = journeyList.get(position);

        // Concatenating with an empty string turns whatever the getter returns into a String for
        // setText; a null value becomes the text null.
        holder.tv_ar_title.setText("" + mList.getTitle());
        holder.tv_ar_desc.setText("" + mList.getSubtitle());

        // These run on every bind, not once per holder, so each row scrolled into view repeats
        // them.
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", holder.tv_ar_title, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Regular.ttf", holder.tv_ar_desc, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", holder.tv_ar_crowns, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", holder.tv_status, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", holder.tv_ar_amount, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", holder.tv_ar_Ticket, 1);


        // A non-empty image URL is loaded through Picasso with a placeholder and a rounded
        // transformation; otherwise a bundled default is chosen by type. This type check ignores
        // case while the switch below does not, so a type of "Voucher" gets the voucher default
        // image yet matches no branch of the switch.
        if (mList.getImage() != null && !mList.getImage().equalsIgnoreCase("")) {
            Picasso.with(context).load(mList.getImage()).placeholder(R.drawable.placeholder_home).transform(new RoundedTransformation(50, 1)).into(holder.iv_ar_img);
        } else {
            if (mList.getType().equalsIgnoreCase("voucher")) {
                holder.iv_ar_img.setImageResource(R.drawable.voucher_default);
            } else {
                holder.iv_ar_img.setImageResource(R.drawable.default_redemption);
            }

        }


        // Type strings are matched exactly; a type not listed leaves the reward views, status text
        // and status layout as the reused holder had them, and only the deep-link step below still
        // runs.
        switch (mList.getType()) {
            case "prize":

                // Resets the status view to full width, no padding and no background, undoing the
                // bordered label that the survey status -1 button case applies to this view when
                // the holder is reused.
                holder.tv_status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.tv_status.setPadding(0, 0, 0, 0);
                holder.tv_status.setBackgroundResource(0);

                // The three checks run in order and later ones override earlier ones. With
                // crownCount 5 and ticketCount 0: crowns show "5", tickets hide, and the combined
                // check falls to the last else and hides the divider. With 5 and 2: the crown
                // block shows crowns, the ticket block shows "2x " and hides crowns, and the
                // combined check shows crowns again along with the divider ar_view.
                if (mList.getCrownCount() > 0) {
                    holder.tv_ar_crowns.setText("" + mList.getCrownCount());
                    holder.tv_ar_crowns.setTextColor(Color.parseColor("#555555"));
                    holder.tv_ar_crowns.setVisibility(View.VISIBLE);
                    holder.iv_ar_prize.setVisibility(View.GONE);
                    holder.tv_ar_Ticket.setVisibility(View.GONE);
                    holder.iv_ticket.setVisibility(View.GONE);

                } else {
                    holder.tv_ar_crowns.setVisibility(View.GONE);
                }
                // Zero or negative counts take the else branch and hide both the ticket count and
                // its icon.
                if (mList.getTicketCount() > 0) {
                    holder.tv_ar_Ticket.setText(mList.getTicketCount() + "x ");
                    holder.tv_ar_Ticket.setVisibility(View.VISIBLE);
                    holder.iv_ticket.setVisibility(View.VISIBLE);
                    holder.iv_ar_prize.setVisibility(View.GONE);
                    holder.tv_ar_crowns.setVisibility(View.GONE);
                } else {
                    holder.tv_ar_Ticket.setVisibility(View.GONE);
                    holder.iv_ticket.setVisibility(View.GONE);
                }
                if (mList.getCrownCount() > 0 && mList.getTicketCount() > 0) {
                    holder.ar_view.setVisibility(View.VISIBLE);
                    holder.tv_ar_Ticket.setVisibility(View.VISIBLE);
                    holder.iv_ticket.setVisibility(View.VISIBLE);
                    holder.tv_ar_crowns.setVisibility(View.VISIBLE);

                } else if (mList.getCrownCount() == 0 && mList.getTicketCount() == 0 && mList.getPrizeImage() != null && !mList.getPrizeImage().equalsIgnoreCase("")) {

                    // Reached only when both counts are zero and a prize image URL is present, so
                    // the prize image stands alone in place of crowns and tickets; an exception
                    // while building the request is printed and the other settings still apply.
                    try {
                        Picasso.with(context).load(mList.getPrizeImage()).placeholder(R.drawable.default_prize).into(holder.iv_ar_prize);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Hides the divider and both count views so only the prize image remains in
                    // the prizes area.
                    holder.ar_view.setVisibility(View.GONE);
                    holder.iv_ar_prize.setVisibility(View.VISIBLE);
                    holder.tv_ar_Ticket.setVisibility(View.GONE);
                    holder.iv_ticket.setVisibility(View.GONE);
                    holder.iv_ticket.setVisibility(View.GONE);
                    holder.tv_ar_crowns.setVisibility(View.GONE);

                } else {
                    holder.ar_view.setVisibility(View.GONE);
                }


                // Status text is shown only when non-null and non-empty; prize rows otherwise hide
                // it.
                if (mList.getStatusText() != null && !mList.getStatusText().equalsIgnoreCase("")) {
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setText(mList.getStatusText());
                    holder.tv_status.setTextColor(Color.parseColor("#868686"));
                } else {
                    holder.tv_status.setVisibility(View.GONE);
                }

                // Prize rows never show the amount, and the prizes area is shown in every prize
                // case.
                holder.tv_ar_amount.setVisibility(View.GONE);
                holder.ll_ar_prizes.setVisibility(View.VISIBLE);

                break;
            case "voucher":
                // Amount is the StaticData.ruppeeCode prefix, a space, then the voucher value; a
                // value of 100 gives the prefix followed by " 100".
                holder.tv_ar_amount.setText(StaticData.ruppeeCode + " " + mList.getValue());
                holder.tv_status.setText("" + mList.getStatusText());

                holder.tv_status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.tv_status.setPadding(0, 0, 0, 0);
                holder.tv_status.setBackgroundResource(0);

                // Only the status text color depends on status: 0 and 1 each have their own color,
                // and any other value, such as 2 or -1, falls to the default color.
                switch (mList.getStatus()) {
                    case 0:
                        holder.tv_status.setTextColor(Color.parseColor("#20bf6b"));
                        break;
                    case 1:
                        holder.tv_status.setTextColor(Color.parseColor("#ffae0a"));
                        break;
                    default:
                        holder.tv_status.setTextColor(Color.parseColor("#ff6b6b"));
                        break;
                }
                // Voucher rows show status, amount and the prizes area and hide the crown, ticket,
                // prize-image and divider views; the arrow made visible here is decided again by
                // the deep-link step at the end of the method.
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.iv_ar_arrow.setVisibility(View.VISIBLE);
                holder.ll_ar_prizes.setVisibility(View.VISIBLE);
                holder.tv_ar_amount.setVisibility(View.VISIBLE);

                holder.ar_view.setVisibility(View.GONE);
                holder.tv_ar_crowns.setVisibility(View.GONE);
                holder.iv_ar_prize.setVisibility(View.GONE);
                holder.tv_ar_Ticket.setVisibility(View.GONE);
                holder.iv_ticket.setVisibility(View.GONE);

                break;
            case "survey":
                // Reset before the status switch so that survey statuses with no case below still
                // get the plain full-width status style.
                holder.tv_status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.tv_status.setPadding(0, 0, 0, 0);
                holder.tv_status.setBackgroundResource(0);
                // Survey status selects among five layouts (2, 1, 0, -1, 6); other values keep the
                // reset status style but leave visibilities from the reused holder.
                switch (mList.getStatus()) {
                    // Status 2 shows the prizes area with the prize image and a fixed "1x" ticket
                    // count, but keeps the ticket icon and crowns hidden; the crowns text is set
                    // even though it stays hidden.
                    case 2:
                        holder.ll_ar_prizes.setVisibility(View.VISIBLE);
                        holder.tv_ar_crowns.setText("1x");
                        holder.tv_ar_crowns.setVisibility(View.GONE);
                        holder.tv_ar_crowns.setTextColor(Color.parseColor("#8EBC3F"));
                        holder.iv_ar_prize.setVisibility(View.VISIBLE);
                        holder.iv_ticket.setVisibility(View.GONE);
                        holder.tv_status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        holder.tv_status.setPadding(0, 0, 0, 0);
                        holder.tv_status.setBackgroundResource(0);
                        // Loads the prize image with the scratch card drawable as placeholder. If
                        // building the request throws, the catch cancels any request Picasso holds
                        // for this view and sets that drawable directly, so the view does not keep
                        // an earlier row's image.
                        try {
                            Picasso.with(context).load(mList.getPrizeImage()).placeholder(R.drawable.scratchcard_icon).into(holder.iv_ar_prize);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Picasso.with(context).cancelRequest(holder.iv_ar_prize);
                            holder.iv_ar_prize.setImageResource(R.drawable.scratchcard_icon);
                        }
                        holder.tv_ar_Ticket.setVisibility(View.VISIBLE);
                        holder.tv_ar_Ticket.setText("1x");
                        holder.iv_ticket.setVisibility(View.GONE);
                        holder.tv_ar_amount.setVisibility(View.GONE);
                        holder.tv_status.setText("" + mList.getStatusText());
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.tv_status.setTextColor(Color.parseColor("#8756ca"));
                        break;
                    // Status 1 hides the prizes area, prize image and amount and shows the status
                    // text in the same color used for crown counts in checkin rows.
                    case 1:
                        holder.ll_ar_prizes.setVisibility(View.GONE);
                        holder.tv_ar_crowns.setText("1x");
                        holder.tv_ar_crowns.setVisibility(View.GONE);
                        holder.tv_ar_crowns.setVisibility(View.GONE);
                        holder.tv_ar_crowns.setTextColor(Color.parseColor("#8EBC3F"));
                        holder.iv_ar_prize.setVisibility(View.GONE);
                        holder.iv_ticket.setVisibility(View.GONE);
                        holder.tv_status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        holder.tv_status.setPadding(0, 0, 0, 0);
                        holder.tv_status.setBackgroundResource(0);
                        holder.tv_ar_Ticket.setVisibility(View.VISIBLE);
                        holder.tv_ar_Ticket.setText("1x");
                        holder.tv_ar_amount.setVisibility(View.GONE);
                        holder.tv_status.setText("" + mList.getStatusText());
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.tv_status.setTextColor(Color.parseColor("#8EBC3F"));

                        break;
                    // Status 0 shows only the status text, in the color shared with status 6, with
                    // the prizes area, tickets, amount and crowns hidden.
                    case 0:
                        holder.tv_status.setText("" + mList.getStatusText());
                        holder.tv_status.setTextColor(Color.parseColor("#E4AB2D"));
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.ll_ar_prizes.setVisibility(View.GONE);
                        holder.tv_ar_Ticket.setVisibility(View.GONE);
                        holder.iv_ticket.setVisibility(View.GONE);
                        holder.tv_ar_amount.setVisibility(View.GONE);
                        holder.tv_ar_crowns.setVisibility(View.GONE);
                        holder.tv_status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        holder.tv_status.setPadding(0, 0, 0, 0);
                        holder.tv_status.setBackgroundResource(0);

                        break;
                    // Status -1 has two looks chosen by isButton. As a button, the status text
                    // becomes a wrap-content bordered label with padding in pixels; otherwise it
                    // takes the plain full-width style. Both hide the prizes area, tickets, amount
                    // and crowns and use the same text color.
                    case -1:
                        if (mList.isButton()) {
                            holder.ll_ar_prizes.setVisibility(View.GONE);
                            holder.tv_status.setVisibility(View.VISIBLE);
                            // Background, padding and the wrap-content layout together make the
                            // label; the other branches reset these three so the label does not
                            // carry over to a reused holder.
                            holder.tv_status.setBackgroundResource(R.drawable.red_border_resume);
                            holder.tv_status.setPadding(30, 10, 30, 10);
                            holder.tv_status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            holder.tv_status.setText("" + mList.getStatusText());
                            holder.tv_status.setTextColor(Color.parseColor("#E56F7D"));
                            holder.tv_ar_Ticket.setVisibility(View.GONE);
                            holder.iv_ticket.setVisibility(View.GONE);
                            holder.tv_ar_amount.setVisibility(View.GONE);
                            holder.tv_ar_crowns.setVisibility(View.GONE);
                        } else {
                            holder.ll_ar_prizes.setVisibility(View.GONE);
                            holder.tv_status.setVisibility(View.VISIBLE);
                            holder.tv_status.setText("" + mList.getStatusText());
                            holder.tv_status.setTextColor(Color.parseColor("#E56F7D"));
                            holder.tv_ar_Ticket.setVisibility(View.GONE);
                            holder.iv_ticket.setVisibility(View.GONE);
                            holder.tv_ar_amount.setVisibility(View.GONE);
                            holder.tv_ar_crowns.setVisibility(View.GONE);
                            holder.tv_status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            holder.tv_status.setPadding(0, 0, 0, 0);
                            holder.tv_status.setBackgroundResource(0);
                        }
                        break;
                    // Gives the same result as status 0 above and as checkin status 6.
                    case 6:
                        holder.ll_ar_prizes.setVisibility(View.GONE);
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.tv_status.setText("" + mList.getStatusText());
                        holder.tv_status.setTextColor(Color.parseColor("#E4AB2D"));
                        holder.tv_ar_Ticket.setVisibility(View.GONE);
                        holder.iv_ticket.setVisibility(View.GONE);
                        holder.tv_ar_amount.setVisibility(View.GONE);
                        holder.tv_ar_crowns.setVisibility(View.GONE);
                        holder.tv_status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        holder.tv_status.setPadding(0, 0, 0, 0);
                        holder.tv_status.setBackgroundResource(0);

                }
                break;
            case "checkin":
                // Checkin rows skip the shared status reset used by the other types; each case
                // below resets the status style itself, and statuses with no case leave it and all
                // visibilities as the reused holder had them.
                switch (mList.getStatus()) {
                    // 5 and -1 share one layout: status text only, with the prizes area, tickets,
                    // amount and crowns hidden.
                    case 5:
                    case -1:
                        holder.tv_status.setText("" + mList.getStatusText());
                        holder.tv_status.setTextColor(Color.parseColor("#E4AB2D"));
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.ll_ar_prizes.setVisibility(View.GONE);
                        holder.tv_ar_Ticket.setVisibility(View.GONE);
                        holder.iv_ticket.setVisibility(View.GONE);
                        holder.tv_ar_amount.setVisibility(View.GONE);
                        holder.tv_ar_crowns.setVisibility(View.GONE);

                        holder.tv_status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        holder.tv_status.setPadding(0, 0, 0, 0);
                        holder.tv_status.setBackgroundResource(0);

                        break;
                    // Status 0 repeats the prize logic with a different crown color. Example:
                    // crownCount 3 and ticketCount 0 show crowns "3" and hide the divider;
                    // crownCount 0 and ticketCount 4 show "4x " with its icon. Unlike prize rows
                    // there is no prize-image case.
                    case 0:
                        if (mList.getCrownCount() > 0) {
                            holder.ll_ar_prizes.setVisibility(View.VISIBLE);
                            holder.tv_ar_crowns.setText("" + mList.getCrownCount());
                            holder.tv_ar_crowns.setVisibility(View.VISIBLE);
                            holder.tv_ar_crowns.setTextColor(Color.parseColor("#8EBC3F"));
                            holder.iv_ar_prize.setVisibility(View.GONE);
                            holder.tv_ar_Ticket.setVisibility(View.GONE);
                            holder.iv_ticket.setVisibility(View.GONE);
                            holder.tv_status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            holder.tv_status.setPadding(0, 0, 0, 0);
                            holder.tv_status.setBackgroundResource(0);
                        }
                        // Runs after the crown block, so when both counts are positive it hides
                        // the crowns that the combined check below then shows again.
                        if (mList.getTicketCount() > 0) {
                            holder.ll_ar_prizes.setVisibility(View.VISIBLE);
                            holder.tv_ar_Ticket.setText(mList.getTicketCount() + "x ");
                            holder.tv_ar_Ticket.setVisibility(View.VISIBLE);
                            holder.iv_ticket.setVisibility(View.VISIBLE);
                            holder.iv_ar_prize.setVisibility(View.GONE);
                            holder.tv_ar_crowns.setVisibility(View.GONE);
                            holder.tv_status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            holder.tv_status.setPadding(0, 0, 0, 0);
                            holder.tv_status.setBackgroundResource(0);
                        }
                        if (mList.getCrownCount() > 0 && mList.getTicketCount() > 0) {
                            holder.ll_ar_prizes.setVisibility(View.VISIBLE);
                            holder.ar_view.setVisibility(View.VISIBLE);
                            holder.tv_ar_Ticket.setVisibility(View.VISIBLE);
                            holder.iv_ticket.setVisibility(View.VISIBLE);
                            holder.tv_ar_crowns.setVisibility(View.VISIBLE);
                            holder.tv_status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            holder.tv_status.setPadding(0, 0, 0, 0);
                            holder.tv_status.setBackgroundResource(0);
                        } else {
                            holder.ar_view.setVisibility(View.GONE);
                        }

                        // Status text is always shown for status 0, whatever the counts.
                        holder.tv_ar_amount.setVisibility(View.GONE);
                        holder.tv_status.setText("" + mList.getStatusText());
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.tv_status.setTextColor(Color.parseColor("#8EBC3F"));
                        holder.tv_status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        holder.tv_status.setPadding(0, 0, 0, 0);
                        holder.tv_status.setBackgroundResource(0);

                        break;
                    // Status -2 hides the reward views and shows the status text in the same color
                    // as survey status -1.
                    case -2:
                        holder.ll_ar_prizes.setVisibility(View.GONE);
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.tv_status.setText("" + mList.getStatusText());
                        holder.tv_status.setTextColor(Color.parseColor("#E56F7D"));
                        holder.tv_ar_Ticket.setVisibility(View.GONE);
                        holder.iv_ticket.setVisibility(View.GONE);
                        holder.tv_ar_amount.setVisibility(View.GONE);
                        holder.tv_ar_crowns.setVisibility(View.GONE);
                        holder.tv_status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        holder.tv_status.setPadding(0, 0, 0, 0);
                        holder.tv_status.setBackgroundResource(0);
                        break;
                    // Same result as survey status 6.
                    case 6:
                        holder.ll_ar_prizes.setVisibility(View.GONE);
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.tv_status.setText("" + mList.getStatusText());
                        holder.tv_status.setTextColor(Color.parseColor("#E4AB2D"));
                        holder.tv_ar_Ticket.setVisibility(View.GONE);
                        holder.iv_ticket.setVisibility(View.GONE);
                        holder.tv_ar_amount.setVisibility(View.GONE);
                        holder.tv_ar_crowns.setVisibility(View.GONE);
                        holder.tv_status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        holder.tv_status.setPadding(0, 0, 0, 0);
                        holder.tv_status.setBackgroundResource(0);
                        break;
                }

                break;
            case "redemption":
                // Redemption shows the crown count with a leading minus, so crownCount 40 gives
                // "-40", and hides status, amount, tickets, prize image and divider.
                holder.tv_ar_crowns.setText("-" + mList.getCrownCount());
                holder.tv_ar_crowns.setVisibility(View.VISIBLE);
                holder.tv_ar_crowns.setTextColor(Color.parseColor("#FF142A"));
                holder.ar_view.setVisibility(View.GONE);
                holder.iv_ar_prize.setVisibility(View.GONE);
                holder.tv_ar_Ticket.setVisibility(View.GONE);
                holder.iv_ticket.setVisibility(View.GONE);

                holder.tv_ar_amount.setVisibility(View.GONE);
                holder.tv_status.setVisibility(View.GONE);
                holder.ll_ar_prizes.setVisibility(View.VISIBLE);
                holder.tv_status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.tv_status.setPadding(0, 0, 0, 0);
                holder.tv_status.setBackgroundResource(0);

                break;
        }
        // Runs for every type after the switch, so it has the last word on the arrow's visibility.
        // Only null counts as no link; an empty link string still gets the arrow and a click
        // handler.
        if (mList.getDeepLink() != null) {
            // Survey rows with isButton hide the arrow whatever their status; equals is
            // case-sensitive here, matching the switch above.
            if (mList.isButton() && mList.getType().equals("survey"))
                holder.iv_ar_arrow.setVisibility(View.GONE);
            else
                holder.iv_ar_arrow.setVisibility(View.VISIBLE);

            // A new listener is set on every bind so a click uses this row's entry rather than one
            // from an earlier bind of the holder.
            holder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Constructing the helper with the deep link is the whole click action; the
                    // created object is not kept.
                    new PromoClickHelper(context, mList.getDeepLink(), "", false);
                }
            });
        } else {
            // Clears any listener from an earlier bind so a row without a link does nothing when
            // tapped.
            holder.iv_ar_arrow.setVisibility(View.GONE);
            holder.ll_main.setOnClickListener(null);
        }
    }


}
