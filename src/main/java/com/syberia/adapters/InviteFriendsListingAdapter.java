/*
 * Binds a RecyclerView list of friends from TableUsers records. Each row shows the friend's name
 * and date text, and shows a crowns count only when it is positive. When a Facebook id is present,
 * its profile picture is loaded through FacebookProfilePicHelper, and tapping the picture
 * constructs a ProfileHelper for that id. onCreateViewHolder inflates the row, and the ViewHolder
 * looks up its views once so that onBindViewHolder only sets values.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ProfileHelper;
import com.syberia.models.TableUsers;
import com.syberia.utils.FacebookProfilePicHelper;

import java.util.List;

public class InviteFriendsListingAdapter extends RecyclerView.Adapter<InviteFriendsListingAdapter.ViewHolder> {
    Context context;
    List<TableUsers> friendsList;

    public InviteFriendsListingAdapter(Context context, List<TableUsers> friendsList) {
        this.context = context;
        this.friendsList = friendsList;
    }

    @Override
    public int getItemCount() {
        return friendsList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        final TableUsers friendModel = friendsList.get(i);
        // The picture and its click handler are set only when the Facebook id is non-null and
        // non-empty.
        if (friendModel.getFbId() != null && !friendModel.getFbId().isEmpty()) {
            // Requests a 200 by 200 picture and hands the target ImageView to the helper, which
            // loads it.
            new FacebookProfilePicHelper(context, friendModel.getFbId(), 200, 200, viewHolder.iv_fbPic, 4);
            viewHolder.iv_fbPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Creating the helper is the whole action. Any exception it throws is printed
                    // and swallowed, so a failed lookup does not crash the tap.
                    try {
                        ProfileHelper helper = new ProfileHelper(context, friendModel.getFbId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        viewHolder.tv_name.setText(friendModel.getFbName());
        // The date text goes into the nudge message view; tv_date is looked up but not set here.
        viewHolder.fc_tv_nudge_msg.setText(friendModel.getDateText());


        // A crowns value of zero or less hides the whole crowns block.
        if (friendModel.getCrowns() > 0) {
            viewHolder.ll_reff_no_nudge.setVisibility(View.VISIBLE);
            viewHolder.tv_crowns.setText("" + friendModel.getCrowns());

        } else {
            viewHolder.ll_reff_no_nudge.setVisibility(View.GONE);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the layout parameters on the row's root element are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_invite_friends, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Only the views found in the constructor are set; the other fields stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_fbPic, fc_iv_crowns, fc_iv_tickets;
        CrownitTextView tv_date, tv_name, tv_crowns, fc_tv_plus_sign, fc_tv_tickets, fc_tv_nudge_msg;
        LinearLayout ll_reff_no_nudge;
        RelativeLayout rl_reff_nudge;
        CrownitTextView tv_nudge_btn, tv_locked_tickets, tv_locked_crowns;
        ImageView iv_locked_tickets, iv_locked_crowns;

        public ViewHolder(View v) {
            super(v);
            iv_fbPic = (ImageView) v.findViewById(R.id.fc_iv_frnd_pic);
            tv_date = (CrownitTextView) v.findViewById(R.id.fc_tv_date);
            tv_name = (CrownitTextView) v.findViewById(R.id.fc_tv_name);
            fc_iv_crowns = (ImageView) v.findViewById(R.id.fc_iv_crowns);
            tv_crowns = (CrownitTextView) v.findViewById(R.id.fc_tv_crowns);
            fc_tv_plus_sign = (CrownitTextView) v.findViewById(R.id.fc_tv_plus_sign);
            fc_iv_tickets = (ImageView) v.findViewById(R.id.fc_iv_tickets);
            fc_tv_tickets = (CrownitTextView) v.findViewById(R.id.fc_tv_tickets);
            fc_tv_nudge_msg = (CrownitTextView) v.findViewById(R.id.fc_tv_nudge_msg);
            ll_reff_no_nudge = (LinearLayout) v.findViewById(R.id.ll_reff_no_nudge);

        }
    }
}
