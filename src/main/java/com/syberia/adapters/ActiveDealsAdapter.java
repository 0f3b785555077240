/*
 * Renders each pending deal from an ApiCheckinModel.PendingPasses object as a list row. The
 * adapter reads the deals list from the pass object on every call, so getCount, getItem and
 * getView all see its current contents. getView inflates item_active_deals_new once for each new
 * row, caches the row's child views in a Holder stored as the view's tag, and then rebinds every
 * field from the deal's outlet and spin details. Each optional field is shown or hidden again on
 * every bind, because a recycled row keeps the visibility left by the deal it showed before.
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

public class ActiveDealsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Shared across calls and overwritten by getView before each use, so it only refers to the
     * holder of the row currently being bound.
     */
    Holder holder;
    private ApiCheckinModel.PendingPasses activeDeals;

    public ActiveDealsAdapter(Context c, ApiCheckinModel.PendingPasses deals) {
        context = c;
        activeDeals = deals;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count and getItem both go through getDeals() each time, so the adapter holds no
        // copy; the pass and its list must be non-null.
        return activeDeals.getDeals().size();
    }

    @Override
    public Object getItem(int position) {
        return activeDeals.getDeals().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay the same only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Deals are held as TableUserWinning rows, and the cast fails if the list holds anything
        // else.
        final TableUserWinning table = (TableUserWinning) getItem(position);

        if (convertView == null) {
            holder = new Holder();
            // The row is inflated with a null parent, so layout params on the item's root are not
            // applied from the list.
            convertView = inflater.inflate(R.layout.item_active_deals_new, null);
            holder.tv_name = (CrownitTextView) convertView.findViewById(R.id.tv_ad_outletName);
            holder.tv_ad_crowns = (CrownitTextView) convertView.findViewById(R.id.tv_ad_crownsRange);
            holder.tv_ad_Ticket = (CrownitTextView) convertView.findViewById(R.id.tv_ad_Ticket);
            holder.tv_ad_location = (CrownitTextView) convertView.findViewById(R.id.tv_ad_location);
            holder.tv_time = (CrownitTextView) convertView.findViewById(R.id.tv_ad_countDownTime);
            holder.iv_pass_big_image = (ImageView) convertView.findViewById(R.id.iv_pass_big_image);
            holder.tv_extra_crown = (CrownitTextView) convertView.findViewById(R.id.tv_extra_crown);
            holder.setCrownitPayLayout((LinearLayout) convertView.findViewById(R.id.ll_crownitPay));
            holder.tv_ad_perk = (CrownitTextView) convertView.findViewById(R.id.tv_ad_perk);
            holder.setPerkView(convertView.findViewById(R.id.view_perk));
            holder.iv_star_green = (ImageView) convertView.findViewById(R.id.iv_star_green);
            holder.tv_crownitPay = (CrownitTextView) convertView.findViewById(R.id.tv_crownitPay);
            // Tagging the row with its holder lets the else branch get the cached views back
            // without repeating the findViewById lookups.
            convertView.setTag(holder);
        }
        else{
            holder = (Holder) convertView.getTag();
        }

        // star is hidden in both cases
        if(table.getOutletDetails().getShowStar() == 1){
            holder.iv_star_green.setVisibility(View.GONE);
        }
        else{
            holder.iv_star_green.setVisibility(View.GONE);
        }

        // hide perks if count is 0
        if(table.getOutletDetails().getPerkCount() == 0){
            holder.tv_ad_perk.setVisibility(View.GONE);
            holder.getPerkView().setVisibility(View.GONE);
        }
        else{
            holder.tv_ad_perk.setVisibility(View.VISIBLE);
            holder.getPerkView().setVisibility(View.VISIBLE);
            // A perk count of 3 shows "3x " with a trailing space, while the lottery count below
            // shows "3x" without one.
            holder.tv_ad_perk.setText(table.getOutletDetails().getPerkCount()+"x ");
        }
        // The pay message is only shown when one is present; otherwise the view is cleared.
        if(table.getOutletDetails() != null && table.getSpinDetails() != null && table.getSpinDetails().getMessage() != null){
            holder.tv_crownitPay.setText(table.getSpinDetails().getMessage());
        }
        else{
            // Clearing the text is needed because a recycled row would otherwise keep the previous
            // deal's message.
            holder.tv_crownitPay.setText("");
        }

        // The empty-string prefix converts the value to text, and trim drops surrounding
        // whitespace from the outlet name.
        holder.tv_name.setText("" + table.getOutletDetails().getName().trim());

        // if pct not available then hide textview
        if(table.getSpinDetails() != null){
            if(table.getSpinDetails().getPctWon() != 0){
                holder.tv_ad_crowns.setVisibility(View.VISIBLE);
                // For example, a pctWon of 25 displays as "25%"; a zero value or missing spin
                // details hide the view.
                holder.tv_ad_crowns.setText(table.getSpinDetails().getPctWon() + "%");
            }
            else
                holder.tv_ad_crowns.setVisibility(View.GONE);
        }
        else
            holder.tv_ad_crowns.setVisibility(View.GONE);

        if(table.getOutletDetails().getLotteryCount() != 0){
            holder.tv_ad_Ticket.setVisibility(View.VISIBLE);
            holder.tv_ad_Ticket.setText(table.getOutletDetails().getLotteryCount()+"x");
        }
        else
            holder.tv_ad_Ticket.setVisibility(View.GONE);

        // With no spin details currentTime is null, and the concatenation on the next line then
        // displays the text "null".
        String currentTime = table.getSpinDetails() != null ? table.getSpinDetails().getValidTill() : null;
        holder.tv_time.setText("" + currentTime);

        holder.tv_ad_location.setText(table.getOutletDetails().getLocation());
        // An exception while reading the offer percentage is printed and swallowed, leaving
        // tv_extra_crown with whatever the recycled row showed; an offer of 10 displays as "+10%".
        try {
            if(table.getOutletDetails().getOutletOfferPct() != 0){
                holder.tv_extra_crown.setVisibility(View.VISIBLE);
                holder.tv_extra_crown.setText("+"+table.getOutletDetails().getOutletOfferPct()+"%");
            }
            else{
                holder.tv_extra_crown.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The image loads only for a non-empty thumbnail; otherwise the ImageView shows the
        // default outlet image. fit() scales the image to the view's measured size.
        if (table.getOutletDetails().getThumbnail() != null
                && !table.getOutletDetails().getThumbnail().equalsIgnoreCase("")) {

            Picasso.with(context).load(table.getOutletDetails().getThumbnail())
                    .fit()
                    .placeholder(R.drawable.default_outlet)
                    .into(holder.iv_pass_big_image);

        }
        else {
            // Cancelling any pending Picasso load for this ImageView stops an earlier deal's
            // thumbnail from arriving later and replacing the default image.
            Picasso.with(context).cancelRequest(holder.iv_pass_big_image);
            holder.iv_pass_big_image.setImageResource(R.drawable.default_outlet);
        }

        return convertView;
    }


    /**
     * Caches a row's child views so getView fills it once per inflated row; view_perk and
     * ll_crownitPay are set through their setters, and the rest are assigned directly.
     */
    public class Holder {
        CrownitTextView tv_name, tv_ad_location, tv_time, tv_ad_perk;
        public CrownitTextView tv_crownitPay;
        public CrownitTextView tv_ad_crowns, tv_ad_Ticket, tv_extra_crown;
        public ImageView iv_pass_big_image,iv_star_green;
        private View view_line,view_yellow_line,view_bottom_line;
        private View view_perk;
        ImageView iv_timeLock;
        private LinearLayout ll_crownitPay;

        public View getPerkView() {
            return view_perk;
        }

        public void setCrownitPayLayout(LinearLayout ll_crownitPay) {
            this.ll_crownitPay = ll_crownitPay;
        }

        public void setPerkView(View view_perk) {
            this.view_perk = view_perk;
        }
    }
}
