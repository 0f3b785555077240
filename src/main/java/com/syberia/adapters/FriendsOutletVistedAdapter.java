package com.syberia.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syberia.crownit.R;
import com.syberia.models.ApiUserModel;
import com.syberia.models.TableOutlets;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The outlets a friend has visited, on the friend's profile. Row 0 is a heading with the friend's
 * name and check-in count; row n is outlet n - 1, with the friend's picture and review beside the
 * outlet's name, description, picture, star and Rush tickets. The list is the caller's, so pages
 * it appends show after notifyDataSetChanged.
 */
public class FriendsOutletVistedAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_OUTLET = 1;

    private Context context;
    private List<TableOutlets> outlets;
    private String fbId;
    private ApiUserModel.UserProgress userProgress;
    private LayoutInflater inflater;

    public FriendsOutletVistedAdapter(Context context, List<TableOutlets> outlets, String fbId, ApiUserModel.UserProgress userProgress) {
        this.context = context;
        this.outlets = outlets;
        this.fbId = fbId;
        this.userProgress = userProgress;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return outlets.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? userProgress : outlets.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_OUTLET;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_list_header_smart_message, null);
            }
            TextView tv_heading = (TextView) convertView.findViewById(R.id.tv_smartMessage);
            tv_heading.setText(getHeading());
            return convertView;
        }

        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_friends_visit_list, null);
            holder = new Holder();
            holder.iv_friendImage = (SimpleDraweeView) convertView.findViewById(R.id.ll_iv_friendPic);
            holder.tv_friendName = (TextView) convertView.findViewById(R.id.ll_tv_friendName);
            holder.tv_rating = (TextView) convertView.findViewById(R.id.ll_tv_frnd_rating);
            holder.tv_wasHereDate = (TextView) convertView.findViewById(R.id.tv_wasHereDate);
            holder.txtOutletName = (TextView) convertView.findViewById(R.id.txt_outletName);
            holder.tv_line2 = (TextView) convertView.findViewById(R.id.tv_line2);
            holder.imgback = (ImageView) convertView.findViewById(R.id.iv_outlet_image);
            holder.iv_star_green = (ImageView) convertView.findViewById(R.id.iv_star_green);
            holder.tv_noOfTickets = (TextView) convertView.findViewById(R.id.tv_noOfTickets);
            holder.rl_featured_outlets = convertView.findViewById(R.id.rl_featured_outlets);
            holder.ll_offer_listing = convertView.findViewById(R.id.ll_offer_listing);
            holder.ol_ll_discount = convertView.findViewById(R.id.ol_ll_discount_percent);
            holder.tv_crown_range = convertView.findViewById(R.id.tv_crown_range);
            holder.view_crown_pipe = convertView.findViewById(R.id.view_crown_pipe);
            holder.view_discount_pipe = convertView.findViewById(R.id.view_discount_pipe);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        TableOutlets outlet = outlets.get(position - 1);
        // This list has no promotion slider and no offer summary, so those parts stay hidden.
        holder.rl_featured_outlets.setVisibility(View.GONE);
        holder.ll_offer_listing.setVisibility(View.GONE);
        holder.ol_ll_discount.setVisibility(View.GONE);
        holder.tv_crown_range.setVisibility(View.GONE);
        holder.view_crown_pipe.setVisibility(View.GONE);
        holder.view_discount_pipe.setVisibility(View.GONE);

        holder.txtOutletName.setText("" + outlet.getName());
        holder.tv_line2.setText(outlet.getOutletDescriptionText() != null ? outlet.getOutletDescriptionText() : "");
        holder.iv_star_green.setVisibility(outlet.getShowStar() == 1 ? View.VISIBLE : View.GONE);
        if (outlet.getLotteryCount() > 0) {
            holder.tv_noOfTickets.setVisibility(View.VISIBLE);
            holder.tv_noOfTickets.setText(outlet.getLotteryCount() + " ");
        } else {
            holder.tv_noOfTickets.setVisibility(View.GONE);
        }
        String imageUrl = outlet.getThumbnail();
        if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
            Picasso.with(context).load(imageUrl).placeholder(R.drawable.default_outlet).into(holder.imgback);
        } else {
            holder.imgback.setImageResource(R.drawable.default_outlet);
        }

        // The friend strip: this friend's picture and name, with the review of the visit when
        // the outlet carries one.
        holder.iv_friendImage.setImageURI(Uri.parse("http://graph.facebook.com/" + fbId + "/picture?width=200&height=200"));
        holder.tv_friendName.setText(getFriendName());
        if (outlet.getFeedbackDetails() != null) {
            holder.tv_wasHereDate.setText("" + outlet.getFeedbackDetails().getSubHeading());
            holder.tv_rating.setVisibility(View.VISIBLE);
            holder.tv_rating.setText("" + outlet.getFeedbackDetails().getRating());
        } else {
            holder.tv_wasHereDate.setText("");
            holder.tv_rating.setVisibility(View.GONE);
        }
        return convertView;
    }

    private String getFriendName() {
        if (userProgress != null && userProgress.getUserDetails() != null && userProgress.getUserDetails().getFbName() != null) {
            return userProgress.getUserDetails().getFbName();
        }
        return "";
    }

    /**
     * For example "Asha R has checked in 12 times"; without a count only the name is shown.
     */
    private String getHeading() {
        String name = getFriendName();
        if (userProgress != null && userProgress.getUserDetails() != null && userProgress.getUserDetails().getTotalSuccessCheckins() > 0) {
            return name + " has checked in " + userProgress.getUserDetails().getTotalSuccessCheckins() + " times";
        }
        return name;
    }

    private class Holder {
        SimpleDraweeView iv_friendImage;
        TextView tv_friendName, tv_rating, tv_wasHereDate, txtOutletName, tv_line2, tv_noOfTickets, tv_crown_range;
        ImageView imgback, iv_star_green;
        View rl_featured_outlets, ll_offer_listing, ol_ll_discount, view_crown_pipe, view_discount_pipe;
    }
}
