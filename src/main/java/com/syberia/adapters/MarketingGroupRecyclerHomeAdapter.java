/*
 * Binds the home screen's marketing-group cards, each showing a label, a Picasso-loaded image and
 * a tap action. A tap posts an analytics event with a capitalised name and then routes on the
 * action type. A "list" action branches again on the group type to the RBL card flow, the events
 * listing, the hotels list or the outlet list. A "detail" action opens a CheckinHelper with a
 * numeric id, and "affiliate_url" opens an external link with the user id filled in. Any other
 * action type falls through and the tap does nothing.
 */
package com.syberia.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.EventListingActivity;
import com.syberia.crownit.HotelCityWiseListActivity;
import com.syberia.crownit.OutletListActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.RBLCreditCardHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.models.TableMarketingGroups;
import com.syberia.utils.SessionManager;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MarketingGroupRecyclerHomeAdapter extends RecyclerView.Adapter<MarketingGroupRecyclerHomeAdapter.ViewHolder>
{
    private List<TableMarketingGroups> marketingGroups = null;
    private LayoutInflater inflater = null;
    private Context context = null;
    private int gridHeight = 0;
    /**
     * Passed as the location argument of every analytics event; nothing in this class changes it
     * from "NA".
     */
    private String typeLoc = "NA";

    public MarketingGroupRecyclerHomeAdapter(Context context, List<TableMarketingGroups> marketingGroups)
    {
        this.context = context;
        this.marketingGroups = marketingGroups;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount()
    {
        return marketingGroups.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        final TableMarketingGroups tableMarketingGroups = marketingGroups.get(position);
        // Concatenating with "" turns a null name into the text "null" rather than throwing.
        String name = "" + tableMarketingGroups.getName();
        int count = tableMarketingGroups.getCount();
        String image = "" + tableMarketingGroups.getImage();

        // Outlet-event cards never show a count. Other cards append a non-zero count, so "Cafes"
        // with 12 becomes "Cafes (12)" and with 0 stays "Cafes".
        if (tableMarketingGroups.getType().equalsIgnoreCase("outlet_events"))
        {
            holder.tv_mrktgrp_label.setText(name);
        }
        else
        {
            if(count != 0)
                holder.tv_mrktgrp_label.setText(name+" (" + count + ")");
            else
                holder.tv_mrktgrp_label.setText(name);
        }

        // Image load failures are caught so that one bad URL does not stop the card from binding.
        try
        {
            Picasso.with(context)
                    .load(image)
                    .placeholder(R.drawable.cat_placeholder)
                    .fit()
                    .into(holder.iv_mrkgrp_image);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The listener is replaced on every bind and captures this position's model, so a recycled
        // card never keeps the previous item's action.
        holder.rl_mainLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    if(tableMarketingGroups.getName() != null) {
                        // Posting analytics event for the clicked item
                        if (tableMarketingGroups.getName().length() > 1) {
                            String lower_marketing_group = tableMarketingGroups.getName().toLowerCase();
                            String replacement = Character.toString(lower_marketing_group.charAt(0)).toUpperCase() + lower_marketing_group.substring(1);
                            LocalyticsHelper.postMrktGrpEvent(replacement, "Vertical", typeLoc, "Home", context);
                        } else {
                            LocalyticsHelper.postMrktGrpEvent(tableMarketingGroups.getName().toUpperCase(), "Vertical", typeLoc, "Home", context);
                        }
                    }
                    // Only the default list branch starts this intent; the RBL, events and hotels
                    // branches ignore it and the extras added to it.
                    Intent intent = new Intent(context, OutletListActivity.class);

                    // Any exception thrown below, such as a null action type or a non-numeric id,
                    // is caught at the end. The tap then just logs it and opens nothing.
                    switch (tableMarketingGroups.getActionType())
                    {
                        case "list":

                            intent.putExtra("name", tableMarketingGroups.getName());
                            if (tableMarketingGroups.getSmartMessage() != null)
                            {
                                intent.putExtra("message", tableMarketingGroups.getSmartMessage().getMessage());
                                intent.putExtra("screen", tableMarketingGroups.getSmartMessage().getScreen());
                            }
                            // The count goes in as a String, not an int, so the receiving screen
                            // must read it as a String extra.
                            intent.putExtra("CountNo", String.valueOf(tableMarketingGroups.getCount()));

                            switch (tableMarketingGroups.getType())
                            {
                                case "rbl_group" : {
                                    // An unregistered user ends the tap here with nothing opened.
                                    // The message passed in is the one the helper gets for that
                                    // case.
                                    if(!UserAccountTypeHelper.getInstance().isUserRegistered(context, "You need to login to use this feature.", SessionManager.getInstance(context)))
                                    {
                                        return;
                                    }
                                    // Constructed only for its side effects; nothing keeps a
                                    // reference to it.
                                    new RBLCreditCardHelper(context);

                                    break;
                                }
                                case "outlet_events" :
                                {
                                    // Events and hotels start their own screens without any of the
                                    // name, message or count extras prepared above.
                                    Intent event_list_intent = new Intent(context, EventListingActivity.class);
                                    context.startActivity(event_list_intent);
                                }
                                break;
                                case "hotels":

                                    Intent hotel_city_wise_intent = new Intent(context, HotelCityWiseListActivity.class);
                                    context.startActivity(hotel_city_wise_intent);

                                    break;
                                // Friends' picks send case "0" with an empty category. Any other
                                // type sends case "1" with the type as the category, so
                                // "restaurants" gives case "1" and category "restaurants".
                                case "friends_picks" :
                                default:
                                    intent.putExtra("case", tableMarketingGroups.getType().equals("friends_picks") ? "0" : "1");
                                    intent.putExtra("category",((tableMarketingGroups.getType().equals("friends_picks")) ? "" : tableMarketingGroups.getType()));
                                    intent.putExtra("categoryName",tableMarketingGroups.getName());
                                    context.startActivity(intent);
                                    break;
                            }
                            break;
                        case "detail":
                            // The action content must be decimal digits, because it is parsed into
                            // the int id that CheckinHelper receives.
                            new CheckinHelper(context, Integer.parseInt(tableMarketingGroups.getActionContent()));
                            break;
                        case "affiliate_url":
                            Intent in = new Intent(Intent.ACTION_VIEW);
                            // Every literal "{$user_id}" in the template is replaced with
                            // BaseActivity.keyUserId, so "uid={$user_id}" becomes "uid=42" for
                            // user 42.
                            in.setData(Uri.parse(tableMarketingGroups.getActionContent().replace("{$user_id}", BaseActivity.keyUserId)));
                            context.startActivity(in);
                            break;
                    }
                }
                catch (Exception e)
                {
                    e.toString();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Each card is inflated without a parent, so its size comes from the RecyclerView's layout
        // manager rather than from the XML root's params.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_explore_marketing_category_recycler, null);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout rl_mainLayout;
        ImageView iv_mrkgrp_image;
        CrownitTextView tv_mrktgrp_label;

        public ViewHolder (View view)
        {
            super(view);
            rl_mainLayout =  (RelativeLayout)view.findViewById(R.id.rl_mainLayout);
            iv_mrkgrp_image = (ImageView) view.findViewById(R.id.iv_mrktgrp_image);
            tv_mrktgrp_label = (CrownitTextView) view.findViewById(R.id.tv_mrktgrp_label);
        }
    }
}
