/*
 * Binds a list of outlets, some with a friend's feedback, to RecyclerView rows inflated from
 * item_featuredlist_a. The constructor keeps the outlet list only when it is non-empty, and both
 * getItemCount and onBindViewHolder read that list. Binding fills each row's image, name, address,
 * badges and friend header. It also writes three availability flags back onto the TableOutlets
 * object, and the last step of binding reads those flags to choose which separator views to show.
 * A tap on the whole row goes to the optional listener set through setOnItemClickListener. Taps on
 * the friend header, the friend photo or the outlet info block start a review screen, a profile
 * helper or a check-in helper instead.
 */
package com.syberia.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.FriendsOutletReviewActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.ProfileHelper;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableOutlets;
import com.syberia.utils.FacebookProfilePicHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FriendsPicksListOnHomeFriendsCardAdapter extends
        RecyclerView.Adapter<FriendsPicksListOnHomeFriendsCardAdapter.ViewHolder> {

    /**
     * The listing model passed to the constructor; only its outlet list is read after
     * construction.
     */
    private ApiListingModel.OutletList mData;
    private LayoutInflater inflater = null;
    private Context context;
    private OnItemClickListener mItemClickListener;
    /**
     * Stays null when the listing has no outlets, which makes getItemCount return zero and keeps
     * onBindViewHolder from being called.
     */
    private List<TableOutlets> outlets;

    public FriendsPicksListOnHomeFriendsCardAdapter(ApiListingModel.OutletList data, Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mData = data;
        // An empty list leaves outlets null rather than pointing at the empty list.
        if (data.getOutlets().size() > 0) {
            outlets = mData.getOutlets();
        }
    }

    /**
     * Callback for taps on a whole row, given the tapped view and its adapter position.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Looks up every view of one row once, so a recycled row can be rebound without searching the
     * layout again; the row itself is its own click handler.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout ll_friendLayout;
        ImageView iv_friendImage;
        CrownitTextView tv_friendName, tv_rating, tv_wasHereDate;
        LinearLayout ll_outlet_info;
        CrownitTextView tv_percent_off, tv_outlet_name, tv_outlet_address, tv_no_tickets, tv_no_more_txt, tv_crown_percent;
        ImageView iv_crownit_payimg, imgvw_outlet, iv_starimage;
        LinearLayout ll_cpay_discount;
        View view_crownticket_pipe, view_discount_pipe;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            itemLayoutView.setOnClickListener(this);

            ll_friendLayout = (RelativeLayout) itemLayoutView.findViewById(R.id.ll_extraFriendLayout);
            iv_friendImage = (ImageView) itemLayoutView.findViewById(R.id.ll_iv_friendPic);
            tv_friendName = (CrownitTextView) itemLayoutView.findViewById(R.id.ll_tv_friendName);
            tv_rating = (CrownitTextView) itemLayoutView.findViewById(R.id.ll_tv_frnd_rating);
            tv_wasHereDate = (CrownitTextView) itemLayoutView.findViewById(R.id.tv_wasHereDate);

            ll_outlet_info = (LinearLayout) itemLayoutView.findViewById(R.id.ll_outlet_info);
            tv_percent_off = (CrownitTextView) itemLayoutView.findViewById(R.id.tv_percent_off);
            tv_outlet_name = (CrownitTextView) itemLayoutView.findViewById(R.id.tv_outlet_name);
            tv_outlet_address = (CrownitTextView) itemLayoutView.findViewById(R.id.tv_outlet_address);
            tv_no_tickets = (CrownitTextView) itemLayoutView.findViewById(R.id.tv_no_tickets);
            tv_no_more_txt = (CrownitTextView) itemLayoutView.findViewById(R.id.tv_no_more_txt);
            tv_crown_percent = (CrownitTextView) itemLayoutView.findViewById(R.id.tv_crown_percent);
            iv_crownit_payimg = (ImageView) itemLayoutView.findViewById(R.id.iv_crownit_payimg);
            imgvw_outlet = (ImageView) itemLayoutView.findViewById(R.id.imgvw_outlet);
            iv_starimage = (ImageView) itemLayoutView.findViewById(R.id.iv_starimage);
            ll_cpay_discount = (LinearLayout) itemLayoutView.findViewById(R.id.od_ll_cpay_discount);
            view_crownticket_pipe = itemLayoutView.findViewById(R.id.view_crownticket_pipe);
            view_discount_pipe = itemLayoutView.findViewById(R.id.view_discount_pipe);
        }

        @Override
        public void onClick(View v) {
            // With no listener registered, row taps do nothing here, though the inner click
            // listeners set during binding still work.
            if (v != null && mItemClickListener != null) {
                // getPosition gives the position at tap time, so it stays correct after items
                // move, unlike the position captured when binding.
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the outlet list, or zero when there is no list.
        return outlets == null ? 0 : outlets.size();
    }

    /**
     * May be called before or after rows are bound, because each click reads the field at tap
     * time.
     */
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // The position runs from zero to outlets.size() minus one, so outlets is non-null here
        // whenever binding happens.
        final TableOutlets mOutlet = outlets.get(position);

        // Pay-by-Crownit outlets show the pay icon in place of the discount block, and this branch
        // does not touch the discount flag.
        if (mOutlet.getPayByCrownit() == 1) {
            viewHolder.ll_cpay_discount.setVisibility(View.GONE);
            viewHolder.iv_crownit_payimg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_crownit_payimg.setVisibility(View.GONE);
            // A null or "0" maximum discount hides the block. A value such as "15" shows "15%" and
            // marks the discount as available for the separator logic below.
            if (mOutlet.getMaxDiscountPct() != null && !mOutlet.getMaxDiscountPct().equalsIgnoreCase("0")) {
                viewHolder.ll_cpay_discount.setVisibility(View.VISIBLE);
                viewHolder.tv_percent_off.setText(mOutlet.getMaxDiscountPct() + "%");
                mOutlet.setIsDiscountAvailable(true);
            } else {
                viewHolder.ll_cpay_discount.setVisibility(View.GONE);
                mOutlet.setIsDiscountAvailable(false);
            }
        }

        // The friend header is shown only when feedback is present. Its subheading and name are
        // prefixed with an empty string, so a null value prints as "null" instead of throwing.
        if (mOutlet.getFeedbackDetails() != null) {
            viewHolder.ll_friendLayout.setVisibility(View.VISIBLE);
            viewHolder.tv_wasHereDate.setText("" + mOutlet.getFeedbackDetails().getSubHeading());
            viewHolder.tv_friendName.setText("" + mOutlet.getFeedbackDetails().getUserDetails().getFbName());

            final String fbId = mOutlet.getFeedbackDetails().getUserDetails().getFbId();

            // Loads the friend's picture at 200 by 200 into the row's image view.
            new FacebookProfilePicHelper(context, fbId, 200, 200, viewHolder.iv_friendImage, 4);

            viewHolder.iv_friendImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ProfileHelper(context, fbId);
                }
            });
        } else {
            viewHolder.ll_friendLayout.setVisibility(View.GONE);
        }

        // Attached even when the header is hidden. It opens the review screen for this outlet,
        // passing the outlet id as a string plus the outlet name.
        viewHolder.ll_friendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(context,
                        FriendsOutletReviewActivity.class);
                myIntent.putExtra("id", String.valueOf(mOutlet.getId()));
                myIntent.putExtra("name", mOutlet.getName());
                context.startActivity(myIntent);
            }
        });

        // A tap on the outlet block starts a check-in for this outlet and posts an analytics event
        // with the 1-based position, so row 0 is reported as "1".
        viewHolder.ll_outlet_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CheckinHelper(context, mOutlet.getId());
                try {
                    LocalyticsHelper.postHorizontalGroupEvent("Friends Picks", mOutlet.getId() + "", mOutlet.getName(), (position + 1) + "", context);
                } catch (Exception e) {
                    e.printStackTrace();
                    LocalyticsHelper.postHorizontalGroupEvent("None", mOutlet.getId() + "", "None", (position + 1) + "", context);
                }
            }
        });

        //load image from thumbnail url
        try {
            String thumbnail_url = mOutlet.getImage();
            // The default outlet drawable shows while the image loads. Any exception is only
            // logged, so a bad URL never stops the rest of binding.
            Picasso.with(context)
                    .load(thumbnail_url)
                    .placeholder(R.drawable.default_outlet)
                    .into(viewHolder.imgvw_outlet);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        viewHolder.tv_outlet_name.setText("" + mOutlet.getName());


        // A missing, empty or "-1" distance shows the location alone. A distance of "2.5" gives
        // "Location|2.5km".
        if (mOutlet.getDistance() == null || mOutlet.getDistance().equalsIgnoreCase("") || mOutlet.getDistance().equalsIgnoreCase("-1")) {
            viewHolder.tv_outlet_address.setText(mOutlet.getLocation());
        } else {
            viewHolder.tv_outlet_address.setText(mOutlet.getLocation() + "|" + mOutlet.getDistance() + "km");
        }

        // A positive lottery count shows as, for example, "3x", and this count feeds the lottery
        // flag used for the separators.
        if (mOutlet.getLotteryCount() > 0) {
            viewHolder.tv_no_tickets.setVisibility(View.VISIBLE);
            viewHolder.tv_no_tickets.setText(mOutlet.getLotteryCount() + "x");
            mOutlet.setIsLotteryCountAvailable(true);
        } else {
            viewHolder.tv_no_tickets.setVisibility(View.GONE);
            mOutlet.setIsLotteryCountAvailable(false);
        }

        if (mOutlet.getShowStar() == 1) {
            viewHolder.iv_starimage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_starimage.setVisibility(View.GONE);
        }

        try {
            // Offer modes 0 and 1 use identical logic. Any other mode, or a spin value other than
            // 0 or 1, leaves the percent view and the crowns flag as a previous bind left them.
            switch (mOutlet.getShowOutletOffer()) {
                case 0:
                    switch (mOutlet.getIsSpinAllowed()) {
                        case 0:
                            if (mOutlet.getShowBaseOfferRange() == 1) {
                                viewHolder.tv_crown_percent.setVisibility(View.VISIBLE);
                                // Shows a range from the minimum to the maximum user percentage,
                                // with the maximum truncated to an int. For example, 5 and 12.7
                                // read "5 - 12%". A null maximum shows only the minimum.
                                viewHolder.tv_crown_percent.setText(mOutlet.getUserPctOff() != null ? String.valueOf(mOutlet.getMinUserPctOff()) + " - " + String.valueOf(mOutlet.getUserPctOff().intValue()) + "%" : String.valueOf(mOutlet.getMinUserPctOff()) + "%");
                                mOutlet.setIsCrownsAvailable(true);
                            } else {
                                // A null base offer throws here and is handled by the catch below,
                                // which hides the percent view.
                                if (!mOutlet.getBaseOffer().equalsIgnoreCase("0")) {
                                    viewHolder.tv_crown_percent.setVisibility(View.VISIBLE);
                                    viewHolder.tv_crown_percent.setText(mOutlet.getBaseOffer() + "%");
                                    mOutlet.setIsCrownsAvailable(true);
                                } else {
                                    viewHolder.tv_crown_percent.setVisibility(View.GONE);
                                    mOutlet.setIsCrownsAvailable(false);
                                }
                            }
                            break;
                        case 1:
                            viewHolder.tv_crown_percent.setVisibility(View.VISIBLE);
                            // With spin allowed, the base offer limits show as a range, such as 5
                            // and 20 giving "5 - 20%".
                            viewHolder.tv_crown_percent.setText(mOutlet.getBaseOfferLowerLimit() + " - " + mOutlet.getBaseOfferUpperLimit() + "%");
                            mOutlet.setIsCrownsAvailable(true);
                            break;
                    }
                    break;

                case 1:
                    switch (mOutlet.getIsSpinAllowed()) {
                        case 0:
                            if (mOutlet.getShowBaseOfferRange() == 1) {
                                viewHolder.tv_crown_percent.setVisibility(View.VISIBLE);
                                viewHolder.tv_crown_percent.setText(mOutlet.getUserPctOff() != null ? String.valueOf(mOutlet.getMinUserPctOff()) + " - " + String.valueOf(mOutlet.getUserPctOff().intValue()) + "%" : String.valueOf(mOutlet.getMinUserPctOff()) + "%");
                                mOutlet.setIsCrownsAvailable(true);
                            } else {
                                if (!mOutlet.getBaseOffer().equalsIgnoreCase("0")) {
                                    viewHolder.tv_crown_percent.setVisibility(View.VISIBLE);
                                    viewHolder.tv_crown_percent.setText(mOutlet.getBaseOffer() + "%");
                                    mOutlet.setIsCrownsAvailable(true);
                                } else {
                                    viewHolder.tv_crown_percent.setVisibility(View.GONE);
                                    mOutlet.setIsCrownsAvailable(false);
                                }
                            }
                            break;
                        case 1:
                            viewHolder.tv_crown_percent.setVisibility(View.VISIBLE);
                            viewHolder.tv_crown_percent.setText(mOutlet.getBaseOfferLowerLimit() + " - " + mOutlet.getBaseOfferUpperLimit() + "%");
                            mOutlet.setIsCrownsAvailable(true);
                            break;
                    }

            }

        } catch (Exception e) {
            // Any failure while building the crowns text hides the percent view and clears the
            // crowns flag, so the separator logic still sees a consistent state.
            e.printStackTrace();
            viewHolder.tv_crown_percent.setVisibility(View.GONE);
            mOutlet.setIsCrownsAvailable(false);
        }

        // Reads the three flags set above, so it must run after them. All three shows both
        // separators. Discount plus one other shows only the discount separator. Crowns plus
        // lottery shows only the ticket separator. Anything else shows neither.
        if (mOutlet.isDiscountAvailable() && mOutlet.isCrownsAvailable() && mOutlet.isLotteryCountAvailable()) {
            viewHolder.view_crownticket_pipe.setVisibility(View.VISIBLE);
            viewHolder.view_discount_pipe.setVisibility(View.VISIBLE);
        } else if ((mOutlet.isDiscountAvailable() && mOutlet.isLotteryCountAvailable()) || (mOutlet.isDiscountAvailable() && mOutlet.isCrownsAvailable())) {
            viewHolder.view_crownticket_pipe.setVisibility(View.GONE);
            viewHolder.view_discount_pipe.setVisibility(View.VISIBLE);
        } else if (mOutlet.isCrownsAvailable() && mOutlet.isLotteryCountAvailable()) {
            viewHolder.view_crownticket_pipe.setVisibility(View.VISIBLE);
            viewHolder.view_discount_pipe.setVisibility(View.GONE);
        } else {
            viewHolder.view_crownticket_pipe.setVisibility(View.GONE);
            viewHolder.view_discount_pipe.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent means the root layout parameters from the XML are not
        // applied to the row.
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_featuredlist_a, null);

        // create ViewHolder

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

}
