/*
 * Binds a list of TableCheckInFriends into RecyclerView rows showing lifetime crowns, name, a
 * Graph API profile picture and an optional section header. onCreateViewHolder inflates
 * item_all_friends, and the ViewHolder looks up its views once; onBindViewHolder then fills them
 * from the friend at that position. The header text comes from flags on each friend: a row flagged
 * new gets "New Friends", otherwise a row flagged all gets "All Friends", and any other row hides
 * the header. updateList swaps the backing list without notifying the RecyclerView, so callers
 * have to trigger a refresh themselves.
 */
package com.syberia.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ProfileHelper;
import com.syberia.models.TableCheckInFriends;

import java.util.List;

public class AllFriendsRecyclerAdapter extends RecyclerView.Adapter<AllFriendsRecyclerAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<TableCheckInFriends> crownitFriends;

    public AllFriendsRecyclerAdapter(Context context, List<TableCheckInFriends> crownitFriends) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.crownitFriends = crownitFriends;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the current list, so it reflects whatever updateList last
        // set.
        return crownitFriends.size();
    }

    public void updateList(List<TableCheckInFriends> crownitFriends) {
        this.crownitFriends = crownitFriends;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // set header
        if (crownitFriends.get(position).isNewVisible()) {
            holder.getHeader().setText("New Friends");
            holder.getHeader().setVisibility(View.VISIBLE);
        } else if (crownitFriends.get(position).isAllVisible()) {
            holder.getHeader().setText("All Friends");
            holder.getHeader().setVisibility(View.VISIBLE);
        } else {
            holder.getHeader().setVisibility(View.GONE);
        }
        // The empty-string prefix turns the crown count into text; a count of 120 shows "120".
        holder.getFriendCrowns().setText("" + crownitFriends.get(position).getLifetimeCrown());
        holder.getFriendName().setText("" + crownitFriends.get(position).getFbName());

        // Builds the Graph API picture path for the friend's id, asking for a 200 by 200 image,
        // which the drawee view then loads from the parsed Uri.
        String uri = "http://graph.facebook.com/" + crownitFriends.get(position).getfbId() + "/picture?width=200&height=200";
        holder.getFriendImage().setImageURI(Uri.parse(uri));
        holder.getFriendImage().setTag(crownitFriends.get(position).getfbId());

        // open friend profile when row is clicked
        holder.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper instance is not stored; the call passes the context and the clicked
                // friend's id.
                new ProfileHelper(context,
                        crownitFriends.get(position).getfbId());
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Inflated without a parent, so the RecyclerView does not apply the root layout params
        // from item_all_friends.
        View itemView = inflater.inflate(R.layout.item_all_friends, null);
        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    /**
     * Holds the five views looked up once at creation and exposes them through the getters used by
     * onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CrownitTextView tv_friend_crowns;
        private CrownitTextView tv_friend_Name;
        private CrownitTextView tv_header;
        private SimpleDraweeView iv_friendImage;
        private RelativeLayout rl_container;

        public ViewHolder(View v) {
            super(v);
            this.tv_friend_crowns = (CrownitTextView) v.findViewById(R.id.tv_friend_crowns);
            this.tv_friend_Name = (CrownitTextView) v.findViewById(R.id.tv_friend_Name);
            this.tv_header = (CrownitTextView) v.findViewById(R.id.tv_header);
            this.iv_friendImage = (SimpleDraweeView) v.findViewById(R.id.iv_friendImage);
            this.rl_container = (RelativeLayout) v.findViewById(R.id.rl_container);
        }

        public SimpleDraweeView getFriendImage() {
            return iv_friendImage;
        }

        public RelativeLayout getContainer() {
            return rl_container;
        }

        public CrownitTextView getHeader() {
            return tv_header;
        }

        public CrownitTextView getFriendName() {
            return tv_friend_Name;
        }

        public CrownitTextView getFriendCrowns() {
            return tv_friend_crowns;
        }
    }
}
