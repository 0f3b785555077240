/*
 * Shows outlets as cards in a RecyclerView, each card built from the outlet's first offer: images,
 * name, price, crown percentage, ticket count and the saving against MRP. The plus and minus
 * buttons step that offer's count and keep running totals in the shared StaticData fields: booking
 * amount, percentage crowns, tickets, and a map from offer id to count. The buttons on every card
 * write to the same totals. A buy-now tap, on the card or in the details dialog, goes through
 * buyNow, which reads those totals and starts PurchaseSummaryActivity with them as string and JSON
 * extras. The dialog's close icon resets the shared totals and every outlet's count. Fields such
 * as discount and totalCrownEarned are overwritten by each bind and each tap, so they hold
 * whatever was set last.
 */
package com.syberia.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syberia.crownit.PurchaseSummaryActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableOffer;
import com.syberia.models.TableOutletPackages;
import com.syberia.models.TableOutlets;
import com.syberia.models.TablePackages;
import com.syberia.models.TableText;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds one card per entry of outlets. The selected count of a card is not kept in the holder but
 * on the outlet's first TableOffer, through getCount and setCount, so a recycled holder shows the
 * right count again.
 */
public class COutletFeaturedListAdapter extends RecyclerView.Adapter<COutletFeaturedListAdapter.ViewHolder>{

    /**
     * Used for inflating, Picasso, toasts, the dialog and starting the purchase screen. The
     * single-card layout step casts it to Activity and catches the failure when it is not one.
     */
    private Context context;
    private LayoutInflater inflater = null;
    private ApiListingModel.OutletList mData;
    private List<TableOutlets> outlets;
    /**
     * Receives taps on a whole card from ViewHolder.onClick; while it is null those taps are
     * ignored.
     */
    private OnItemClickListener mItemClickListener;
    private int count = 0;
    /**
     * Flat discount from the outlet's offer details. Each bind sets it, and buyNow sets it again
     * before sending it as the discount extra and passing it to calculateCrownsWithDiscount.
     */
    private int discount = 0;
    /**
     * Each count change copies the truncated StaticData.pctCrownsEarned into it, and buyNow
     * replaces it with the capped value it sends as crowns.
     */
    private int totalCrownEarned = 0;
    /**
     * buyNow sends this as ticket, together with actualTickets, when it is nonzero; when it is 0
     * the shared StaticData.totalTicketEarned goes as ticket instead.
     */
    private int totalTicketEarned = 0;
    /**
     * Sent as the voucher extra, as a string, by both flows of buyNow.
     */
    private int totalVoucherEarned = 0;
    /**
     * Offers for the details pager. Bind points it at the bound outlet's own offer list, and
     * showViewDetailsDialog replaces it with a new list before building the pager.
     */
    private List<TableOffer> isViewDetailsList;
    /**
     * Supplies the account type that buyNow checks before asking for registration.
     */
    private SessionManager sessionManager;
    /**
     * Extra percentage from the outlet's offer details. It is added to the offer's own pct in the
     * percentage shown on the card.
     */
    private int exrtaOutletOffer = 0;

    /**
     * data.getOutlets() must be non-null because size() is called on it. outlets is assigned only
     * when that list has at least one entry; getItemCount counts null as zero cards.
     */
    public COutletFeaturedListAdapter(ApiListingModel.OutletList data, Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mData = data;
        sessionManager  = SessionManager.getInstance(this.context);
        if(data.getOutlets().size() > 0){
            this.outlets = data.getOutlets();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the XML root's layout attributes are dropped and
        // RecyclerView gives the view its default layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_featuredlist_c, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // With only one card, the card is widened to the screen width less 40 pixels, with
        // 20-pixel side margins. A 1080-pixel screen gives a 1040-pixel card. A context that is
        // not an Activity throws ClassCastException, which is printed, and binding goes on.
        try{
            if(getItemCount() == 1){
                Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                width = width-40;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (width, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(20, 0, 20, 0);
                holder.cv_featuredList_C.setLayoutParams(lp);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // position indexes outlets directly; getItemCount keeps it in range, and with a null
        // outlets no card is bound at all.
        final TableOutlets mOutlet =  outlets.get(position);
        isViewDetailsList = mOutlet.getOffers();
        // Starts from the outlet's maximum crowns; the count buttons later overwrite it with the
        // shared running total.
        totalCrownEarned = mOutlet.getOutletMaxCrowns();
        // discount and exrtaOutletOffer are set here from this outlet's offer details, and go back
        // to 0 (no extra pct, no discount) when it has none or lacks that part. buyNow sets
        // discount again from the tapped card's own outlet.
        if(mOutlet.getOfferDetails() != null) {
            exrtaOutletOffer = mOutlet.getOfferDetails().getPct() != null ? mOutlet.getOfferDetails().getPct().getValue() : 0;
            discount = mOutlet.getOfferDetails().getDiscount() != null ? mOutlet.getOfferDetails().getDiscount().getValue() : 0;
            holder.ll_offer_listing.setVisibility(View.GONE);
        } else {
            exrtaOutletOffer = 0;
            discount = 0;
            holder.ll_offer_listing.setVisibility(View.GONE);
        }
        // Everything below reads only the first offer. An outlet with a null or empty offer list
        // gets only the discount fields and ll_offer_listing set above; the rest of its card keeps
        // what the holder last showed.
        if(mOutlet.getOffers() != null && mOutlet.getOffers().size() > 0){
            // The details link shows only when the first offer's isView equals "1", compared
            // ignoring case.
            if(mOutlet.getOffers().get(0).getIsView() != null && mOutlet.getOffers().get(0).getIsView().equalsIgnoreCase("1")) {
                holder.tv_view_details.setVisibility(View.VISIBLE);
                isViewDetailsList.add(mOutlet.getOffers().get(0));
            } else {

                holder.tv_view_details.setVisibility(View.GONE);
            }

            holder.tv_heading_text.setText(mOutlet.getName());
            // Picasso loads into the views asynchronously, showing the placeholder until each
            // image arrives. An exception while building a request is printed and binding
            // continues.
            try{
                Picasso.with(context).load(mOutlet.getThumbnail())
                        .placeholder(R.drawable.cat_placeholder)
                        .into(holder.iv_outlet_image);

                Picasso.with(context).load(mOutlet.getOffers().get(0).getImage())
                        .placeholder(R.drawable.cat_placeholder)
                        .into(holder.iv_offer_image);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The plus listener reads this tag back as a String and parses it as the upper count
            // limit, so it must hold a decimal integer.
            holder.btn_inc_count.setTag(""+mOutlet.getOffers().get(0).getOfferCountLimit());
            holder.tv_offer_cost.setText("₹ "+mOutlet.getOffers().get(0).getPrice());
            // Set to the price; the MRP comparison further down hides this view in both of its
            // branches.
            holder.tv_offer_mrp.setText(""+mOutlet.getOffers().get(0).getPrice());

            holder.tv_od_offer_title.setText(mOutlet.getOffers().get(0).getName());
            // A null or empty description hides the description view.
            if(mOutlet.getOffers().get(0).getDescription() == null ||
                    mOutlet.getOffers().get(0).getDescription().equalsIgnoreCase("")){
                holder.tv_od_offer_desc.setVisibility(View.GONE);
            }else{
                holder.tv_od_offer_desc.setText(""+mOutlet.getOffers().get(0).getDescription());
            }

            // Opens the details dialog for this card's outlet. The holder is passed so that
            // closing the dialog can zero this card's count.
            holder.tv_view_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showViewDetailsDialog(mOutlet, holder);
                }
            });

            // The minus button steps down by the offer's interval until the count reaches the
            // offer's minimum, and one more tap drops it straight to 0. With minimum 2 and
            // interval 2, counts go 6, 4, 2, 0. The count is parsed from tv_count, so that text
            // must be an integer.
            holder.btn_dec_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At 0 a tap changes no totals and only greys the frame and minus button.
                    if(Integer.parseInt(holder.tv_count.getText().toString()) > 0){

                        // Count before the change, kept to work out how far this tap moved it.
                        int countVal = Integer.parseInt(holder.tv_count.getText().toString());

                        if(mOutlet.getOffers().get(0).getMinOfferCountLimit() == Integer.parseInt(holder.tv_count.getText().toString())){
                            holder.tv_count.setText("0");
                            holder.ll_reff_btn.setBackgroundResource(R.drawable.grey_rect_line);
                            holder.btn_dec_count.setBackgroundColor(Color.parseColor("#FFC2C2C2"));
                            // The new count is stored on the offer, where rebinding and buyNow
                            // read it.
                            mOutlet.getOffers().get(0).setCount(Integer.parseInt(holder.tv_count.getText().toString()));
                        }else{
                            holder.tv_count.setText(""+(Integer.parseInt(holder.tv_count.getText().toString()) - mOutlet.getOffers().get(0).getOfferCountInterval()));
                            mOutlet.getOffers().get(0).setCount(Integer.parseInt(holder.tv_count.getText().toString()));
                        }

                        // countVal now holds how much was removed: 6 down to 4 gives 2. Every
                        // shared total below shrinks by that many units.
                        countVal = countVal - Integer.parseInt(holder.tv_count.getText().toString());

                        // The amount drops by price times units, and crowns drop by pct percent of
                        // that. Price 500, pct 10 and 2 units remove 1000 from the amount and 100
                        // crowns.
                        StaticData.totalBookingAmount = StaticData.totalBookingAmount - (mOutlet.getOffers().get(0).getPrice() * countVal);
                        StaticData.pctCrownsEarned = StaticData.pctCrownsEarned - ((mOutlet.getOffers().get(0).getPrice()*mOutlet.getOffers().get(0).getPct()*countVal)/100);
                        // Truncated to int for the adapter field.
                        totalCrownEarned = (int) StaticData.pctCrownsEarned;

                        // Tickets use the outlet's lottery count per unit, and change only when
                        // that count is positive.
                        if(mOutlet.getLotteryCount() > 0){
                            StaticData.totalTicketEarned = StaticData.totalTicketEarned - (mOutlet.getLotteryCount() * countVal);
                        }
                        // An existing entry for the offer id is reduced by countVal; otherwise the
                        // entry is set to the new count. The else branch also writes to the map,
                        // so the map must exist before any tap.
                        if(StaticData.offerCountMap != null && StaticData.offerCountMap.get(mOutlet.getOffers().get(0).getId()) != null){
                            StaticData.offerCountMap.put(mOutlet.getOffers().get(0).getId(), StaticData.offerCountMap.get(mOutlet.getOffers().get(0).getId())-countVal);
                        }else {
                            StaticData.offerCountMap.put(mOutlet.getOffers().get(0).getId(), Integer.parseInt(holder.tv_count.getText().toString()));
                        }

                    }else{
                        if(Integer.parseInt(holder.tv_count.getText().toString()) == 0){
                            holder.ll_reff_btn.setBackgroundResource(R.drawable.grey_rect_line);
                            holder.btn_dec_count.setBackgroundColor(Color.parseColor("#FFC2C2C2"));
                        }
                    }
                }
            });
            // The plus button first turns the frame and minus button green. It then works out the
            // next count: from 0 it jumps to the minimum, otherwise it adds the interval. With
            // minimum 2, interval 2 and limit 6, taps give 2, 4, 6, then the max-limit toast. When
            // the next count would pass the limit, nothing but the colours changes.
            holder.btn_inc_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.ll_reff_btn.setBackgroundResource(R.drawable.green_rect_line);
                    holder.btn_dec_count.setBackgroundColor(Color.parseColor("#FF8EBC3F"));
                    String offerCountLimit = (String) holder.btn_inc_count.getTag();
                    int counts = 0;
                    if(Integer.parseInt(holder.tv_count.getText().toString()) == 0){
                        counts = mOutlet.getOffers().get(0).getMinOfferCountLimit();
                    }else{
                        counts = Integer.parseInt(holder.tv_count.getText().toString())+mOutlet.getOffers().get(0).getOfferCountInterval();
                    }
                    // The limit is the string tag set during bind.
                    if(counts <= Integer.parseInt(offerCountLimit)){
                        int countVal = Integer.parseInt(holder.tv_count.getText().toString());

                        if(Integer.parseInt(holder.tv_count.getText().toString()) == 0){
                            holder.tv_count.setText(""+mOutlet.getOffers().get(0).getMinOfferCountLimit());
                            mOutlet.getOffers().get(0).setCount(Integer.parseInt(holder.tv_count.getText().toString()));
                        }else{
                            holder.tv_count.setText(""+(Integer.parseInt(holder.tv_count.getText().toString()) + mOutlet.getOffers().get(0).getOfferCountInterval()));
                            mOutlet.getOffers().get(0).setCount(Integer.parseInt(holder.tv_count.getText().toString()));
                        }

                        // countVal becomes the amount added: 2 up to 4 gives 2. The shared totals
                        // grow by that many units, mirroring the minus button.
                        countVal = Integer.parseInt(holder.tv_count.getText().toString()) - countVal;


                        StaticData.totalBookingAmount = StaticData.totalBookingAmount + (mOutlet.getOffers().get(0).getPrice() * countVal);
                        StaticData.pctCrownsEarned = StaticData.pctCrownsEarned + ((mOutlet.getOffers().get(0).getPrice()*mOutlet.getOffers().get(0).getPct()*countVal)/100);
                        totalCrownEarned = (int) StaticData.pctCrownsEarned;

                        // Any exception while updating the map, such as a null map, is swallowed.
                        // The amount and crowns above stay updated, and the ticket step below
                        // still runs.
                        try {
                            if(StaticData.offerCountMap != null && StaticData.offerCountMap.get(mOutlet.getOffers().get(0).getId()) != null){
                                StaticData.offerCountMap.put(mOutlet.getOffers().get(0).getId(), StaticData.offerCountMap.get(mOutlet.getOffers().get(0).getId())+countVal);
                            }else {
                                StaticData.offerCountMap.put(mOutlet.getOffers().get(0).getId(), Integer.parseInt(holder.tv_count.getText().toString()));
                            }
                        }catch (Exception e){

                        }

                        if(mOutlet.getLotteryCount() > 0){
                            StaticData.totalTicketEarned =  StaticData.totalTicketEarned + (mOutlet.getLotteryCount() * countVal);
                        }
                    } else {
                        Toast.makeText(context,"You have reached the max limit",Toast.LENGTH_LONG).show();
                    }

                }
            });
            // The shown count is restored from the offer on every bind. The frame colour follows
            // it: grey at 0, green above.
            holder.tv_count.setText(""+mOutlet.getOffers().get(0).getCount());

            if("0".equals(holder.tv_count.getText().toString())){
                holder.ll_reff_btn.setBackgroundResource(R.drawable.grey_rect_line);
                holder.btn_dec_count.setBackgroundColor(Color.parseColor("#FFC2C2C2"));
            }else if(Integer.parseInt(holder.tv_count.getText().toString()) > 0){
                holder.ll_reff_btn.setBackgroundResource(R.drawable.green_rect_line);
                holder.btn_dec_count.setBackgroundColor(Color.parseColor("#FF8EBC3F"));
            }

            // Binding any card that has an offer sets the shared payment type to 3, which selects
            // the offers flow in buyNow.
            StaticData.paymentType = 3;



            // Logs the tap with the outlet's category, id, name and 1-based position before buyNow
            // runs. Exceptions from buyNow are printed, not shown to the user.
            holder.tv_btn_buy_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocalyticsHelper.postHorizontalGroupEvent(mOutlet.getOutletCategory()+"", mOutlet.getId()+"",mOutlet.getName(),(position+1)+"",context);
                    try{
                        buyNow(mOutlet);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });


            // The percentage shown is the offer's pct plus the outlet's extra, added as ints
            // before "%" is appended, so 10 and 5 show "15%". With tickets, the crown icon and
            // second plus show only for a positive pct. Without tickets, the ticket views hide and
            // a zero pct hides the crown and the value.
            if(mOutlet.getOffers().get(0).getLotteryCount() > 0){
                holder.tv_od_offer_ticket_count.setText(""+mOutlet.getOffers().get(0).getLotteryCount());
                holder.iv_ticket.setVisibility(View.VISIBLE);
                if(mOutlet.getOffers().get(0).getPct() > 0){
                    holder.iv_crown.setVisibility(View.VISIBLE);
                    holder.tv_od_offer_value.setText(mOutlet.getOffers().get(0).getPct()+exrtaOutletOffer+"%");
                    holder.tv_plus2.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_crown.setVisibility(View.GONE);
                    holder.tv_od_offer_value.setVisibility(View.GONE);
                    holder.tv_plus2.setVisibility(View.GONE);
                }
            }
            else{
                holder.iv_ticket.setVisibility(View.GONE);
                holder.tv_od_offer_ticket_count.setVisibility(View.GONE);
                if(mOutlet.getOffers().get(0).getPct() > 0){
                    holder.tv_od_offer_value.setText(mOutlet.getOffers().get(0).getPct()+exrtaOutletOffer+"%");
                }else{
                    holder.iv_crown.setVisibility(View.GONE);
                    holder.tv_od_offer_value.setVisibility(View.GONE);
                }
            }

            // When MRP is above price, the saving is shown as a rounded percentage of MRP: MRP
            // 1000 and price 750 give "25%".
            if(mOutlet.getOffers().get(0).getMRP() > mOutlet.getOffers().get(0).getPrice()){
                holder.tv_offer_mrp.setVisibility(View.GONE);
                holder.ll_offer_extra_off.setVisibility(View.VISIBLE);
                float  percentage = ((mOutlet.getOffers().get(0).getMRP() - mOutlet.getOffers().get(0).getPrice())*100)/mOutlet.getOffers().get(0).getMRP();
                holder.tv_offer_extra_off.setText(Math.round(percentage)+"%");
                holder.tv_plus.setVisibility(View.VISIBLE);
            } else {
                holder.tv_offer_mrp.setVisibility(View.GONE);
                holder.ll_offer_extra_off.setVisibility(View.GONE);
                holder.tv_plus.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        // Zero when the constructor was given an empty outlet list.
        return outlets == null ? 0 : outlets.size();
    }

    /**
     * The listener gets taps on a whole card, with the holder's position.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Works only from the shared StaticData state and this outlet. A zero count on the first offer
     * shows a toast. Accounts whose type is not 3 must pass the registration check, or the method
     * returns. StaticData.paymentType then picks the packages flow (2) or the offers flow (3); any
     * other value starts nothing.
     */
    private void buyNow(TableOutlets mOutlet){
        if(mOutlet.getOffers().get(0).getCount() == 0){
            Toast.makeText(context,"Please make a selection",Toast.LENGTH_SHORT).show();
        }else{
            if(sessionManager.getUserAccountType() !=3){
                if(!UserAccountTypeHelper.getInstance().isUserRegistered(context,"You need to login to use this feature.",SessionManager.getInstance(context))) {
                    return;
                }
            }
            // The discount sent is the tapped card's own outlet's, not that of the last card bound.
            discount = mOutlet.getOfferDetails() != null && mOutlet.getOfferDetails().getDiscount() != null ? mOutlet.getOfferDetails().getDiscount().getValue() : 0;
            // Packages flow: with a zero booking amount nothing happens. Otherwise each nonzero
            // map entry is matched against the offers of this outlet's packages, and a matched
            // offer becomes one package row and one id/count pair.
            if(StaticData.paymentType == 2){ //Packages
                List<TableText> packageIds = new ArrayList<TableText>();
                List<TableOutletPackages> selectedPackages = new ArrayList<TableOutletPackages>();
                if(StaticData.totalBookingAmount == 0){
                } else{
                    for (Map.Entry<Integer, Integer> entry : StaticData.offerCountMap.entrySet()) {
                        if (entry.getValue() != 0){
                            for (TablePackages pData: mOutlet.getPackages()) {
                                for (TableOffer ofData: pData.getOffers()) {
                                    if(ofData.getId() == entry.getKey()){
                                        // Skips an offer id already collected, so an offer listed
                                        // in two packages still yields a single row.
                                        boolean isPackageThere = false;
                                        for (TableText ptxt: packageIds) {
                                            if(ptxt.getId() == ofData.getId()){
                                                isPackageThere=true;
                                            }
                                        }
                                        if(!isPackageThere) {
                                            selectedPackages.add(new TableOutletPackages(ofData.getId(), ofData.getName(), ofData.getPrice() + "", entry.getValue(), ofData.getDescription(), ofData.getMRP()));
                                            packageIds.add(new TableText(entry.getKey(), entry.getValue()));
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The extras carry the selection to PurchaseSummaryActivity as numbers,
                    // strings and Gson JSON; from set to 2 marks this flow.
                    Intent purchaseActivity = new Intent(context, PurchaseSummaryActivity.class);
                    purchaseActivity.putExtra("fitness",0);
                    purchaseActivity.putExtra("from",2);
                    purchaseActivity.putExtra("bookedFrom","home");
                    purchaseActivity.putExtra("pctFromHome",mOutlet.getOffers().get(0).getPct());
                    // With a discount, crowns are recomputed on the discounted amount, replacing
                    // the running total before the capping below.
                    if(discount != 0){
                        purchaseActivity.putExtra("discount",discount);
                        calculateCrownsWithDiscount(mOutlet.getOffers().get(0).getPct());
                    }
                    Gson gson = new Gson();
                    ApiCheckinModel apiCheckinModel = new ApiCheckinModel();
                    ApiCheckinModel.FullOutletData mOutletData = apiCheckinModel.new FullOutletData();
                    mOutletData.setOutletDetails(mOutlet);
                    purchaseActivity.putExtra("outletData", gson.toJson(mOutletData));
                    purchaseActivity.putExtra("outletId", mOutlet.getId());
                    purchaseActivity.putExtra("packageId", gson.toJson(packageIds));
                    purchaseActivity.putExtra("amount",""+StaticData.totalBookingAmount);
                    // totalCrownEarned is the earned total capped at this outlet's maximum when
                    // that maximum is positive. A nonzero value is sent together with the uncapped
                    // figure.
                    totalCrownEarned = mOutlet.getOutletMaxCrowns() > 0 && StaticData.pctCrownsEarned > mOutlet.getOutletMaxCrowns() ? mOutlet.getOutletMaxCrowns() : (int) StaticData.pctCrownsEarned;
                    // The else branch is reached only when the truncated total is 0. With a
                    // positive maximum, pct crowns cannot then exceed it, so every path there
                    // sends crowns as "0" and no actualCrowns.
                    if(totalCrownEarned != 0){
                        purchaseActivity.putExtra("crowns",""+totalCrownEarned);
                        purchaseActivity.putExtra("actualCrowns",""+(int)StaticData.pctCrownsEarned);
                    } else {
                        if(mOutlet.getOutletMaxCrowns() > 0){
                            if(StaticData.pctCrownsEarned > mOutlet.getOutletMaxCrowns()){
                                purchaseActivity.putExtra("crowns",""+mOutlet.getOutletMaxCrowns());
                            } else{
                                purchaseActivity.putExtra("crowns",""+(int)StaticData.pctCrownsEarned);
                            }
                        } else {
                            purchaseActivity.putExtra("crowns",""+(int)StaticData.pctCrownsEarned);
                        }
                    }
                    // Uses the adapter field, not the shared total; when the field is 0 the shared
                    // total goes as ticket alone.
                    if(totalTicketEarned != 0){
                        purchaseActivity.putExtra("ticket",""+totalTicketEarned);
                        purchaseActivity.putExtra("actualTickets",""+StaticData.totalTicketEarned);
                    } else {
                        purchaseActivity.putExtra("ticket",""+StaticData.totalTicketEarned);
                    }
                    purchaseActivity.putExtra("cancellationPolicy",mOutlet.getCancellationPolicy());
                    purchaseActivity.putExtra("infoMessage",mOutlet.getInfoMessage());
                    purchaseActivity.putExtra("packages",gson.toJson(selectedPackages));
                    purchaseActivity.putExtra("voucher",""+totalVoucherEarned);
                    // The shared totals and the map are left as they are after starting the
                    // screen.
                    context.startActivity(purchaseActivity);
                }
            } else if(StaticData.paymentType == 3){
                // Offers flow: the amount is recomputed from this outlet's first offer alone, as
                // price times count. 250 times 3 gives 750, replacing whatever other cards added.
                // A zero amount returns without starting anything.
                StaticData.totalBookingAmount = mOutlet.getOffers().get(0).getPrice() * mOutlet.getOffers().get(0).getCount();
                if (StaticData.totalBookingAmount == 0){
                    return;
                }

                ArrayList<TableText> mSelectedOffers = new ArrayList<TableText>();
                ArrayList<TableOutletPackages> mSelectedPackages = new ArrayList<TableOutletPackages>();
                // Only nonzero entries of the shared map that are offers of this outlet become
                // offerIds entries and package rows; offers selected on other outlets' cards are
                // left out, as the amount above is.
                for (Map.Entry<Integer, Integer> entry : StaticData.offerCountMap.entrySet()) {
                    if (entry.getValue() != 0){
                        for (TableOffer ofData: mOutlet.getOffers()) {
                            if(ofData.getId() == entry.getKey()){
                                mSelectedOffers.add(new TableText(entry.getKey(),entry.getValue()));
                                mSelectedPackages.add(new TableOutletPackages(ofData.getId(), ofData.getName(),""+ofData.getPrice(),entry.getValue(),ofData.getDescription(),ofData.getMRP()));
                                break;
                            }
                        }
                    }
                }

                Intent purchaseActivity = new Intent(context, PurchaseSummaryActivity.class);
                // from set to 3 marks this flow; unlike the packages flow, crowns are not
                // recomputed with the discount here.
                purchaseActivity.putExtra("offers",0);
                purchaseActivity.putExtra("from",3);
                purchaseActivity.putExtra("bookedFrom","home");
                purchaseActivity.putExtra("pctFromHome",mOutlet.getOffers().get(0).getPct());
                if(discount != 0){
                    purchaseActivity.putExtra("discount",discount);
                }
                Gson gson = new Gson();
                ApiCheckinModel apiCheckinModel = new ApiCheckinModel();
                ApiCheckinModel.FullOutletData mOutletData = apiCheckinModel.new FullOutletData();
                mOutletData.setOutletDetails(mOutlet);
                purchaseActivity.putExtra("outletData",gson.toJson(mOutletData));
                // offerIds is the JSON list of id and count pairs collected above for this outlet.
                purchaseActivity.putExtra("offerIds", new Gson().toJson(mSelectedOffers));
                purchaseActivity.putExtra("outletId",mOutlet.getId());
                purchaseActivity.putExtra("amount",""+StaticData.totalBookingAmount);
                // crowns is the earned total capped at this outlet's maximum when one is set;
                // actualCrowns keeps the uncapped figure.
                totalCrownEarned = mOutlet.getOutletMaxCrowns() > 0 && StaticData.pctCrownsEarned > mOutlet.getOutletMaxCrowns() ? mOutlet.getOutletMaxCrowns() : (int) StaticData.pctCrownsEarned;
                // As in the packages flow, the else branch is reached only when the truncated
                // total is 0.
                if(totalCrownEarned != 0){
                    purchaseActivity.putExtra("crowns",""+totalCrownEarned);
                    purchaseActivity.putExtra("actualCrowns",""+(int)StaticData.pctCrownsEarned);
                } else {
                    if(mOutlet.getOutletMaxCrowns() > 0){
                        if(StaticData.pctCrownsEarned > mOutlet.getOutletMaxCrowns()){
                            purchaseActivity.putExtra("crowns",""+mOutlet.getOutletMaxCrowns());
                        } else{
                            purchaseActivity.putExtra("crowns",""+(int)StaticData.pctCrownsEarned);
                        }
                    } else {
                        purchaseActivity.putExtra("crowns",""+(int)StaticData.pctCrownsEarned);
                    }
                }
                if(totalTicketEarned != 0){
                    purchaseActivity.putExtra("ticket",""+totalTicketEarned);
                    purchaseActivity.putExtra("actualTickets",""+StaticData.totalTicketEarned);
                } else {
                    purchaseActivity.putExtra("ticket",""+StaticData.totalTicketEarned);
                }
                purchaseActivity.putExtra("cancellationPolicy",mOutlet.getCancellationPolicy());
                purchaseActivity.putExtra("infoMessage",mOutlet.getInfoMessage());
                purchaseActivity.putExtra("packages",gson.toJson(mSelectedPackages));
                purchaseActivity.putExtra("voucher",""+totalVoucherEarned);
                context.startActivity(purchaseActivity);
            }
        }
    }

    /**
     * Recomputes crowns as the given percentage of the amount after the flat discount: amount
     * 1000, discount 200 and 10 give 80. An amount not above the discount earns 0. Callers pass
     * the offer's pct here.
     */
    private void calculateCrownsWithDiscount(int crowns){
        if(StaticData.totalBookingAmount > discount){
            StaticData.pctCrownsEarned= (StaticData.totalBookingAmount-discount) * crowns/100;
        }else {
            StaticData.pctCrownsEarned= 0;
        }
        totalCrownEarned = (int) StaticData.pctCrownsEarned;
    }

    /**
     * Builds a dialog with a pager over the offers to show. It cannot be cancelled, so only the
     * close icon or the BUY NOW button ends it.
     */
    private void showViewDetailsDialog(final TableOutlets mOutlet, final ViewHolder holder){
        // A new list, so the outlet's own offer list is not touched. It holds the first offer when
        // its isView is "1", otherwise nothing.
        isViewDetailsList = new ArrayList<TableOffer>();
        isViewDetailsList.clear();

        if(mOutlet.getOffers().get(0).getIsView() != null && mOutlet.getOffers().get(0).getIsView().equalsIgnoreCase("1")) {
            isViewDetailsList.add(mOutlet.getOffers().get(0));
        }

        final Dialog dialog  = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_offers_view_details);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Back presses and outside taps do not dismiss it; only the two listeners below do.
        dialog.setCancelable(false);

        // The pager gets its adapter after the current item is set, and the indicator is then
        // bound to the same pager.
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.pager_view_details);
        ViewDetailsPagerAdapter pagerAdapter = new ViewDetailsPagerAdapter(context,isViewDetailsList);
        pager.setCurrentItem(0);
        pager.setOffscreenPageLimit(0);
        pager.setAdapter(pagerAdapter);

        CirclePageIndicator indicator = (CirclePageIndicator) dialog.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setSnap(false);
        indicator.setPageColor(Color.WHITE);
        indicator.setCurrentItem(0);

        // tv_close is restyled as an orange BUY NOW button, and the add-button border is hidden.
        View borderAddBtn = (View) dialog.findViewById(R.id.border_AddBtn_Visibl);
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        CrownitTextView tv_close = (CrownitTextView) dialog.findViewById(R.id.tv_close);
        tv_close.setText("BUY NOW");
        tv_close.setBackgroundResource(R.drawable.button_orange);
        tv_close.setTextColor(Color.parseColor("#FFFFFFFF"));
        borderAddBtn.setVisibility(View.GONE);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Closing clears all shared selection totals and the offer map, and with them
                    // the count of every card's offer, so each card shows 0 when bound again.
                    StaticData.totalBookingAmount = 0;
                    StaticData.pctCrownsEarned = 0;
                    StaticData.totalTicketEarned = 0;
                    StaticData.offerCountMap = new HashMap<>();
                    for (TableOutlets outlet : outlets) {
                        if (outlet.getOffers() != null && outlet.getOffers().size() > 0) {
                            outlet.getOffers().get(0).setCount(0);
                        }
                    }

                    // Sets this card's text at once; notifyDataSetChanged then rebinds every card
                    // from the zeroed offers.
                    holder.tv_count.setText("0");
                    notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The dialog is dismissed even when the reset threw.
                dialog.dismiss();
            }
        });

        // Buys through the same buyNow path as the card's button and then dismisses, so the dialog
        // closes even when buyNow starts nothing.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    buyNow(mOutlet);
                } catch (Exception e){
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Finds the card's views once by id and forwards taps on the whole card to the item listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        CrownitTextView btn_inc_count, btn_dec_count, tv_count, tv_offer_cost, tv_btn_buy_now
                , tv_heading_text, tv_od_offer_title, tv_od_offer_desc, tv_view_details, tv_offer_text;
        CrownitTextView tv_od_offer_ticket_count;
        ImageView iv_crown, iv_ticket;
        CrownitTextView tv_od_offer_value;
        CrownitTextView tv_offer_extra_off,tv_offer_mrp;
        LinearLayout ll_offer_listing;
        LinearLayout ll_reff_btn,ll_offer_extra_off;
        View tv_plus, tv_plus2;
        ImageView iv_outlet_image, iv_offer_image;
        CardView cv_featuredList_C;

        public ViewHolder(View view){
            super(view);
            // The card root listens for taps itself; the buttons inside get their own listeners in
            // onBindViewHolder.
            view.setOnClickListener(this);
            tv_heading_text = (CrownitTextView) view.findViewById(R.id.tv_heading_text);
            tv_offer_mrp = (CrownitTextView) view.findViewById(R.id.tv_offer_mrp);
            tv_od_offer_title = (CrownitTextView) view.findViewById(R.id.tv_od_offer_title);
            tv_od_offer_desc = (CrownitTextView) view.findViewById(R.id.tv_od_offer_desc);
            tv_view_details = (CrownitTextView) view.findViewById(R.id.tv_view_details);
            btn_dec_count = (CrownitTextView) view.findViewById(R.id.btn_dec_count);
            tv_count = (CrownitTextView) view.findViewById(R.id.tv_count);
            btn_inc_count = (CrownitTextView) view.findViewById(R.id.btn_inc_count);
            tv_od_offer_ticket_count= (CrownitTextView) view.findViewById(R.id.tv_od_offer_ticket_count);
            tv_plus = view.findViewById(R.id.tv_plus);
            tv_od_offer_value = (CrownitTextView) view.findViewById(R.id.tv_offer_value);
            tv_offer_extra_off=(CrownitTextView) view.findViewById(R.id.tv_offer_extra_off);
            tv_btn_buy_now=(CrownitTextView) view.findViewById(R.id.tv_btn_buy_now);
            tv_offer_cost = (CrownitTextView) view.findViewById(R.id.tv_offer_cost);
            tv_plus2 = view.findViewById(R.id.tv_plus2);
            iv_ticket =(ImageView)view.findViewById(R.id.iv_ticket);
            iv_outlet_image =(ImageView)view.findViewById(R.id.iv_outlet_image);
            iv_offer_image =(ImageView)view.findViewById(R.id.iv_offer_image);
            iv_crown =(ImageView)view.findViewById(R.id.iv_crown);
            ll_offer_extra_off = (LinearLayout) view.findViewById(R.id.ll_offer_extra_off);
            ll_offer_listing = (LinearLayout) view.findViewById(R.id.ll_offer_listing);
            tv_offer_text = (CrownitTextView) view.findViewById(R.id.tv_offer_text);
            ll_reff_btn = (LinearLayout) view.findViewById(R.id.ll_reff_btn);
            cv_featuredList_C = (CardView) view.findViewById(R.id.cv_featuredList_C);
        }

        @Override
        public void onClick(View view) {
            // getPosition gives the holder's position at tap time; taps before a listener is set
            // are dropped.
            if (view != null && mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getPosition());
            }
        }
    }

}
