/*
 * Shows pending passes as list rows. Each row holds a check-in date, an outlet name, a thumbnail,
 * badges for perks, tickets, a percentage and a star, and an optional pay message. getView fills a
 * recycled holder in separate try blocks, so an exception in one group is printed and that group
 * is skipped while the later groups still run. The percentage worked out in the first block is
 * kept in a local variable and drives both the percentage badge and the pipe view in the third
 * block.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.TableUserWinning;
import com.squareup.picasso.Picasso;

public class PendingCrownPassAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;

    /**
     * Holds the list of pending check-ins, which is read on every call, so the count and items
     * follow the list as it changes.
     */
    ApiCheckinModel.PendingPasses pendingPasses;

    public PendingCrownPassAdapter(Context context, ApiCheckinModel.PendingPasses pendingPasses) {
        this.context = context;
        this.pendingPasses = pendingPasses;
        this.inflater= LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return  pendingPasses.getPendingCheckins().size();
    }

    @Override
    public Object getItem(int position) {
        return  pendingPasses.getPendingCheckins().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        TableUserWinning winning = (TableUserWinning) getItem(position);
        // These defaults apply when the first block fails before setting them. The percentage
        // stays 0, which hides its badge and the pipe view, and a null date makes the date block
        // throw and be skipped.
        String outletName = null, data = null;
        int crownPercent = 0;

        if (convertView == null){
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_listview_pendingpasses, null);
            holder.tv_date = (CrownitTextView) convertView.findViewById(R.id.sb_pp_tv_date);
            holder.tv_OutletName = (CrownitTextView) convertView.findViewById(R.id.sb_pp_tv_outLetName);
            holder.tv_passStatus = (CrownitTextView) convertView.findViewById(R.id.sb_pp_tv_passStatus);
            holder.ppass_tv_tickets = (CrownitTextView) convertView.findViewById(R.id.ppass_tv_tickets);
            holder.ppass_tv_crownRange = (CrownitTextView) convertView.findViewById(R.id.ppass_tv_crownRange);
            holder.iv_pass_big_image = (ImageView) convertView.findViewById(R.id.iv_pass_big_image);
            // Some holder fields are filled through static setters that take the holder, and the
            // others are assigned directly. Both ways fill the same holder.
            holder.setPipeCrownView(holder,convertView.findViewById(R.id.view_pipe_crown));
            holder.tv_ad_perk = (CrownitTextView) convertView.findViewById(R.id.tv_ad_perk);
            holder.setPerkView(holder,convertView.findViewById(R.id.view_perk));
            holder.setCrownitPayText(holder,(CrownitTextView)convertView.findViewById(R.id.tv_crownitPay));
            holder.setCrownitPayLayout(holder,(LinearLayout)convertView.findViewById(R.id.ll_crownitPay));
            holder.setStarIcon(holder,(ImageView)convertView.findViewById(R.id.iv_star_icon));
            convertView.setTag(holder);
        }
        else{
            holder = (Holder) convertView.getTag();
        }

        try {
            data = winning.getCheckinDate();
            outletName = winning.getOutletDetails().getName();
            try {
                // The value is converted to a Double and truncated toward zero, so 12.9 shows as
                // 12%. Any exception falls back to 0.
                crownPercent = new Double(winning.getOutletDetails().getUserPctOff()).intValue();
            } catch (Exception e) {
                crownPercent = 0;
                e.printStackTrace();
            }

            // A perk count of 3 shows the text "3x " together with the perk view, and a count of 0
            // hides both.
            if (winning.getOutletDetails().getPerkCount()!=0){
                holder.tv_ad_perk.setVisibility(View.VISIBLE);
                holder.getPerkView(holder).setVisibility(View.VISIBLE);
                holder.tv_ad_perk.setText(winning.getOutletDetails().getPerkCount()+"x ");
            }else {
                holder.tv_ad_perk.setVisibility(View.GONE);
                holder.getPerkView(holder).setVisibility(View.GONE);
            }

            // The star shows only when the flag is exactly 1.
            if (winning.getOutletDetails().getShowStar() == 1){
                holder.getStarIcon(holder).setVisibility(View.VISIBLE);
            }else {
                holder.getStarIcon(holder).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The date is split on dashes and its first three parts are joined with slashes, so
            // "a-b-c" shows as "a/b/c". With fewer than three parts this throws, and neither the
            // date nor the outlet name is written for this row.
            String[] arrStartDate = data.split("-");
            holder.tv_date.setText(arrStartDate[0]+"/"+arrStartDate[1]+"/"+arrStartDate[2]);
            holder.tv_OutletName.setText(outletName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            if(winning.getOutletDetails().getLotteryCount()!= 0){
                holder.ppass_tv_tickets.setVisibility(View.VISIBLE);
                // A lottery count of 2 shows as "2x", and a count of 0 hides the ticket badge.
                holder.ppass_tv_tickets.setText(winning.getOutletDetails().getLotteryCount()+"x");
            }else {
                holder.ppass_tv_tickets.setVisibility(View.GONE);
            }

            if(crownPercent!= 0){
                holder.ppass_tv_crownRange.setVisibility(View.VISIBLE);
                holder.ppass_tv_crownRange.setText(crownPercent+"%");
            }else {
                holder.ppass_tv_crownRange.setVisibility(View.GONE);
            }

            // The pipe view shows only when both numbers are non-zero. For example, 2 tickets and
            // 10 percent show "2x", the pipe and "10%", while 0 tickets and 10 percent show only
            // "10%".
            if(!(crownPercent== 0) && !(winning.getOutletDetails().getLotteryCount()== 0)){
                holder.getPipeCrownView(holder).setVisibility(View.VISIBLE);
            }else {
                holder.getPipeCrownView(holder).setVisibility(View.GONE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        try{
            // Without a message the pay text is cleared.
            if (winning.getOutletDetails() != null && winning.getSpinDetails() != null && winning.getSpinDetails().getMessage() != null){
                // The outlet details must be present too, even though only the spin message is
                // displayed.
                holder.getCrownitPayText(holder).setText(winning.getSpinDetails().getMessage());
            } else {
                holder.getCrownitPayText(holder).setText("");
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            // A null or empty thumbnail URL uses the default outlet image and starts no load.
            if (winning.getOutletDetails().getThumbnail() != null && !winning.getOutletDetails().getThumbnail().equalsIgnoreCase("")){
                // fit() sizes the image to the view's measured bounds, and the default outlet
                // image shows until the load finishes.
                Picasso.with(context)
                        .load(winning.getOutletDetails().getThumbnail())
                        .fit()
                        .placeholder(R.drawable.default_outlet)
                        .into(holder.iv_pass_big_image);
            } else {
                // A recycled row may still have a load running for its old thumbnail. Cancelling
                // it first stops that load from replacing the default image.
                Picasso.with(context).cancelRequest(holder.iv_pass_big_image);
                holder.iv_pass_big_image.setImageResource(R.drawable.default_outlet);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches one row's views so that recycled rows skip the lookups. getView reads some fields
     * directly and others through the static accessors below.
     */
    public class Holder{
        CrownitTextView tv_date,tv_OutletName,tv_passStatus,ppass_tv_tickets,ppass_tv_crownRange,tv_ad_perk;
        private CrownitTextView tv_crownitPay;
        ImageView iv_pass_big_image;
        private ImageView iv_prizeImage,iv_star_icon;
        private View view_yellow_line, view_line, view_bottom_line, view_pipe_crown, view_perk;
        private LinearLayout ll_crownitPay;
        public static ImageView getStarIcon(Holder holder) {
            return holder.iv_star_icon;
        }

        public static CrownitTextView getCrownitPayText(Holder holder) {
            return holder.tv_crownitPay;
        }

        public static View getPerkView(Holder holder) {
            return holder.view_perk;
        }

        public static View getPipeCrownView(Holder holder) {
            return holder.view_pipe_crown;
        }

        public static void setStarIcon(Holder holder,ImageView view) {
            holder.iv_star_icon = view;
        }

        public static void setCrownitPayLayout(Holder holder,LinearLayout view) {
            holder.ll_crownitPay = view;
        }

        public static void setCrownitPayText(Holder holder,CrownitTextView textView) {
            holder.tv_crownitPay = textView;
        }

        public static void setPerkView(Holder holder,View view) {
            holder.view_perk = view;
        }

        public static void setPipeCrownView(Holder holder,View view) {
            holder.view_pipe_crown = view;
        }
    }
}
