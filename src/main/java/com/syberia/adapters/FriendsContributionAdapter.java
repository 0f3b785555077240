/*
 * Binds a list of referred friends to rows that show either the crowns and tickets earned from
 * each friend or, when the ambassador crown is "0", a nudge row with locked rewards and a nudge
 * button. The constructor caps the visible count at three when an invite fragment is given, and
 * showAllElements lifts that cap to the full referral list. Each bind resets visibility, text,
 * backgrounds and listeners, because recycled holders keep whatever the previous row set. Clicking
 * an enabled nudge row posts an analytics event and asks the invite fragment to open its nudge
 * dialog.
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
import com.syberia.fragments.InviteFragment;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.ProfileHelper;
import com.syberia.models.ApiUserModel;
import com.syberia.models.TableUsers;
import com.syberia.utils.FacebookProfilePicHelper;

public class FriendsContributionAdapter extends RecyclerView.Adapter<FriendsContributionAdapter.ViewHolder> {

    private Context context;
    /**
     * Holds the referral list. getItem reads from it directly, while the number of rows shown
     * comes from size.
     */
    private ApiUserModel.GetFriendsContribution friendsContribution;
    private InviteFragment inviteFragment;
    /**
     * A value of 0 hides the nudge row and the nudge message on every row, and any other value
     * shows them.
     */
    int isNudge;

    public FriendsContributionAdapter(Context context, ApiUserModel.GetFriendsContribution friendsContributionAdapter, InviteFragment inviteFragment,int isNudge) {
        this.context = context;
        this.friendsContribution = friendsContributionAdapter;
        this.inviteFragment = inviteFragment;
        this.isNudge = isNudge;

        // inside the invite screen only the first three referrals are shown at first
        if (inviteFragment != null && friendsContributionAdapter.getReferrals().size() > 3) {

            // With five referrals and an invite fragment, size becomes 3 here and rises to 5 only
            // after showAllElements. Without a fragment, all five show at once.
            size = 3;
        }else size = friendsContributionAdapter.getReferrals().size();
    }
    /**
     * Instance initializers run before the constructor body whatever their position in the class,
     * so this 0 is always overwritten by the constructor's assignment.
     */
    int size = 0;

    /**
     * Returns the referral at index i. Callers pass only positions below size, which never exceeds
     * the list length.
     */
    public Object getItem(int i) {
        return friendsContribution.getReferrals().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        // Reports the capped count, not the list length, so rows past the cap are never bound
        // until showAllElements runs.
        return size;
    }
    /**
     * Widens the count to the whole list and rebinds every row. The new items appear through this
     * full refresh.
     */
    public void showAllElements(){
        size = friendsContribution.getReferrals().size();
        notifyDataSetChanged();
    }


    /**
     * Caches the views of one row. It holds two alternative containers, the earned row and the
     * nudge row, and each bind shows one of them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_fbPic;
        CrownitTextView tv_date,tv_name,tv_crowns,fc_tv_nudge_msg,fc_tv_tickets,tv_locked_crowns,tv_nudge_btn,tv_locked_tickets;
        CrownitTextView fc_tv_plus_sign;
        LinearLayout ll_reff_no_nudge;
        RelativeLayout rl_reff_nudge;
        ImageView iv_locked_crowns,iv_locked_tickets,fc_iv_tickets,fc_iv_crowns;

        public ViewHolder(View convertView){
            super(convertView);

            iv_fbPic = (ImageView)convertView.findViewById(R.id.fc_iv_frnd_pic);
            tv_date = (CrownitTextView)convertView.findViewById(R.id.fc_tv_date);
            tv_name = (CrownitTextView)convertView.findViewById(R.id.fc_tv_name);
            fc_iv_crowns = (ImageView) convertView.findViewById(R.id.fc_iv_crowns);
            tv_crowns = (CrownitTextView)convertView.findViewById(R.id.fc_tv_crowns);
            fc_tv_plus_sign = (CrownitTextView)convertView.findViewById(R.id.fc_tv_plus_sign);
            fc_iv_tickets = (ImageView) convertView.findViewById(R.id.fc_iv_tickets);
            fc_tv_tickets = (CrownitTextView)convertView.findViewById(R.id.fc_tv_tickets);
            ll_reff_no_nudge = (LinearLayout)convertView.findViewById(R.id.ll_reff_no_nudge);

            rl_reff_nudge = (RelativeLayout)convertView.findViewById(R.id.rl_reff_nudge);

            tv_locked_crowns = (CrownitTextView)convertView.findViewById(R.id.tv_locked_crowns);
            fc_tv_nudge_msg = (CrownitTextView)convertView.findViewById(R.id.fc_tv_nudge_msg);
            tv_nudge_btn = (CrownitTextView)convertView.findViewById(R.id.tv_nudge_btn);
            iv_locked_crowns = (ImageView) convertView.findViewById(R.id.iv_locked_crowns);
            iv_locked_tickets = (ImageView) convertView.findViewById(R.id.iv_locked_tickets);
            tv_locked_tickets = (CrownitTextView) convertView.findViewById(R.id.tv_locked_tickets);



        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Each referral is cast to TableUsers, so every element of the list must be that type.
        TableUsers tableUsers = (TableUsers)getItem(position);

        // date comes as day-month-year
        String date[] = tableUsers.getDate().split("-");
        // A date string with fewer than two dashes leaves fewer than three parts, and the index
        // reads here throw ArrayIndexOutOfBoundsException. Parts d, m, y are displayed as "m d,
        // y".
        final String day = date[0];
        final String month = date[1];
        final String year = date[2];

        final String fbId = tableUsers.getFbId();



        String fbName = tableUsers.getFbName();
        // String.valueOf on a null total yields the text "null".
        String crowns = String.valueOf(tableUsers.getTotalCrown());
        String tickets = "" + tableUsers.getTotalTickets() ;

        holder.tv_name.setText(fbName);
        holder.tv_date.setText(month + " " + day + ", " + year);
        // Cleared first so that a recycled holder never keeps the previous friend's message when
        // no branch below sets one.
        holder.fc_tv_nudge_msg.setText("");

        // This picture URL is not loaded here. It is passed to the nudge dialog as the friend's
        // image.
        String fbDp = "https://graph.facebook.com/" + fbId + "/picture?width=200&height=200";
        holder.tv_nudge_btn.setBackgroundResource(R.drawable.round_grey_button);

        // The image view is tagged with the friend's id before the picture helper starts loading
        // into it.
        holder.iv_fbPic.setTag(fbId);
        new FacebookProfilePicHelper(context,fbId, 200, 200,holder.iv_fbPic, 4);

        // The listener captures the final fbId, so each row opens the profile of the friend it was
        // bound to.
        holder.iv_fbPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ProfileHelper(getContext(FriendsContributionAdapter.this),fbId);
            }
        });


        // The values are compared as trimmed strings, so " 0 " counts as zero but "00" does not. A
        // null or non-zero ambassador crown selects the earned row and hides the nudge row.
        if ((tableUsers.getAmbassador_crown() == null || !tableUsers.getAmbassador_crown().trim().equalsIgnoreCase("0"))){

            holder.ll_reff_no_nudge.setVisibility(View.VISIBLE);
            holder.rl_reff_nudge.setVisibility(View.GONE);

            // For a total crown of "5" and total tickets of "2", this branch shows "5" and "2x"
            // with the plus sign, and the message names both.
            if (tableUsers.getTotalCrown() != null&&
                    !tableUsers.getTotalCrown().trim().equalsIgnoreCase("0")) // first priority is crowns
            {
                holder.tv_crowns.setVisibility(View.VISIBLE);
                holder.fc_iv_crowns.setVisibility(View.VISIBLE);

                holder.tv_crowns.setText(crowns);
                holder.fc_iv_crowns.setVisibility(View.VISIBLE);

                if (tableUsers.getTotalTickets()!= null &&     // show tickets too.. if available
                        !tableUsers.getTotalTickets().trim().equalsIgnoreCase("0")){


                    holder.fc_tv_tickets.setVisibility(View.VISIBLE);
                    holder.fc_iv_tickets.setVisibility(View.VISIBLE);
                    holder.fc_tv_plus_sign.setVisibility(View.VISIBLE);
                    holder.fc_tv_tickets.setText(tickets + "x");
                    holder.fc_tv_nudge_msg.setText(" You've earned " + crowns + " Crowns and " + tickets + " Ticket(s) from "  + fbName);

                }
                else{
                    holder.fc_tv_tickets.setVisibility(View.GONE);
                    holder.fc_iv_tickets.setVisibility(View.GONE);
                    holder.fc_tv_plus_sign.setVisibility(View.GONE);
                    holder.fc_tv_nudge_msg.setText(" You've earned " + crowns + " Crowns from "  + fbName);

                }

            }
            else if (tableUsers.getTotalTickets() != null&&
                    !tableUsers.getTotalTickets().trim().equalsIgnoreCase("0"))  // no crowns, show tickets only
            {
                holder.tv_crowns.setVisibility(View.GONE);
                holder.fc_iv_crowns.setVisibility(View.GONE);

                holder.fc_tv_tickets.setVisibility(View.VISIBLE);
                holder.fc_iv_tickets.setVisibility(View.VISIBLE);
                holder.fc_tv_plus_sign.setVisibility(View.GONE);
                holder.fc_tv_tickets.setText(tickets + "x");

                holder.fc_tv_nudge_msg.setText(" You've earned " + tickets + " Ticket(s) from "  + fbName);

            }
            else{
                // Both totals are null or zero, so the crown count is shown as a literal "0" and
                // the ticket views are hidden.
                holder.tv_crowns.setVisibility(View.VISIBLE);
                holder.fc_iv_crowns.setVisibility(View.VISIBLE);

                holder.tv_crowns.setText("0");

                holder.fc_tv_tickets.setVisibility(View.GONE);
                holder.fc_iv_tickets.setVisibility(View.GONE);
                holder.fc_tv_plus_sign.setVisibility(View.GONE);
                holder.fc_tv_nudge_msg.setText(" You've earned " + crowns + " Crowns from "  + fbName);

            }
            // The nudge button background is reset here because earned rows never enable the
            // nudge.
            holder.tv_nudge_btn.setBackgroundResource(R.drawable.round_grey_button);

        }

        else{

            // Only an explicit "0" ambassador crown shows the nudge row. A null value is bound as
            // an earned row above.
            if (tableUsers.getAmbassador_crown()!=null &&
                    tableUsers.getAmbassador_crown().trim().equalsIgnoreCase("0")){

                // A blank or null last-nudge value falls back to the invitation text. Otherwise
                // the stored value is shown as given.
                if (tableUsers.getLast_nudge() != null && !tableUsers.getLast_nudge().trim().isEmpty())
                    holder.fc_tv_nudge_msg.setText("You Nudged " + fbName + " on " + tableUsers.getLast_nudge());
                else
                holder.fc_tv_nudge_msg.setText("Nudge " + fbName + " to check-in and earn Rewards");

                holder.ll_reff_no_nudge.setVisibility(View.GONE);
                holder.rl_reff_nudge.setVisibility(View.VISIBLE);

                // Locked crowns take priority over locked tickets, matching the order used for
                // earned rewards and again in the click handler.
                if (tableUsers.getLocked_crown() != null &&
                        !tableUsers.getLocked_crown().trim().equalsIgnoreCase("0")){

                    holder.tv_locked_crowns.setText(""+tableUsers.getLocked_crown());

                    holder.tv_locked_crowns.setVisibility(View.VISIBLE);
                    holder.iv_locked_crowns.setVisibility(View.VISIBLE);

                    holder.iv_locked_tickets.setVisibility(View.GONE);
                    holder.tv_locked_tickets.setVisibility(View.GONE);

                }

                else if (tableUsers.getLockedTickets() != null &&
                        !tableUsers.getLockedTickets().trim().equalsIgnoreCase("0")){

                    holder.tv_locked_tickets.setText(tableUsers.getLockedTickets() + "x");
                    holder.tv_locked_tickets.setVisibility(View.VISIBLE);
                    holder.iv_locked_tickets.setVisibility(View.VISIBLE);

                    holder.tv_locked_crowns.setVisibility(View.GONE);
                    holder.iv_locked_crowns.setVisibility(View.GONE);

                }
                else{
                    // Neither locked value is set, so a locked crown count of "0" is shown.
                    holder.tv_locked_crowns.setText("0");

                    holder.tv_locked_crowns.setVisibility(View.VISIBLE);
                    holder.iv_locked_crowns.setVisibility(View.VISIBLE);

                    holder.iv_locked_tickets.setVisibility(View.GONE);
                    holder.tv_locked_tickets.setVisibility(View.GONE);
                }

                // Only an is_nudge of exactly 1 enables the button. Any other value greys it and
                // clears the listener below, so a recycled holder cannot keep an earlier row's
                // click action.
                if (tableUsers.getIs_nudge() == 1){
                    holder.tv_nudge_btn.setBackgroundResource(R.drawable.round_green_button);
                    holder.rl_reff_nudge.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The click handler repeats the locked-reward priority. It
                                    // posts the friend id, the formatted date, the reward value
                                    // (tickets carry a "T" suffix) and the current item count,
                                    // then opens the dialog. A null invite fragment makes the
                                    // dialog call throw after the event is posted, and the catch
                                    // absorbs it.
                                    try {

                                        if (tableUsers.getLocked_crown() != null &&
                                                !tableUsers.getLocked_crown().trim().equalsIgnoreCase("0")){

                                            LocalyticsHelper.postNudgeFriendEvent(tableUsers.getId()+"", month + " " + day + ", " + year, tableUsers.getLocked_crown()+"", getItemCount() + "",getContext(FriendsContributionAdapter.this));
                                            getInviteFragment(FriendsContributionAdapter.this).showNudgeChatDialog(fbName, fbDp, fbId, tableUsers.getId(), month + " " + day + ", " + year,  tableUsers.getLocked_crown());
                                        }
                                        else if (tableUsers.getLockedTickets() != null &&
                                                !tableUsers.getLockedTickets().trim().equalsIgnoreCase("0")) {

                                            LocalyticsHelper.postNudgeFriendEvent(tableUsers.getId() + "", month + " " + day + ", " + year, tableUsers.getLockedTickets() + "T", getItemCount() + "",getContext(FriendsContributionAdapter.this));
                                            getInviteFragment(FriendsContributionAdapter.this).showNudgeChatDialog(fbName, fbDp, fbId, tableUsers.getId(), month + " " + day + ", " + year,  tableUsers.getLockedTickets());

                                        }
                                        else{
                                            // Neither locked value is set, so the locked crown
                                            // value is sent as-is, and a null becomes the text
                                            // "null".
                                            LocalyticsHelper.postNudgeFriendEvent("" + tableUsers.getId(), month + " " + day + ", " + year, "" + tableUsers.getLocked_crown(), getItemCount() + "",getContext(FriendsContributionAdapter.this));
                                            getInviteFragment(FriendsContributionAdapter.this).showNudgeChatDialog(fbName, fbDp, fbId, tableUsers.getId(), month + " " + day + ", " + year,  tableUsers.getLocked_crown());
                                        }

                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                    );

                }
                else{
                    holder.tv_nudge_btn.setBackgroundResource(R.drawable.round_grey_button);
                    holder.rl_reff_nudge.setOnClickListener(null); }
            }

            else{
                holder.ll_reff_no_nudge.setVisibility(View.VISIBLE);
                holder.rl_reff_nudge.setVisibility(View.GONE);
            }

            // Applies the list-wide nudge switch after the row choice above, so with isNudge 0 the
            // nudge row stays hidden even for an eligible friend.
            if (isNudge == 0){
                holder.rl_reff_nudge.setVisibility(View.GONE);
                holder.fc_tv_nudge_msg.setVisibility(View.GONE);
            }
            else {
                holder.rl_reff_nudge.setVisibility(View.VISIBLE);
                holder.fc_tv_nudge_msg.setVisibility(View.VISIBLE);
            }
        }





        // Repeats the message visibility for every row, including earned rows, so the switch also
        // hides the "You've earned" text.
        if (isNudge == 0)
        holder.fc_tv_nudge_msg.setVisibility(View.GONE);
        else holder.fc_tv_nudge_msg.setVisibility(View.VISIBLE);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // With a null root, the root's layout_* attributes from the XML are not applied, and the
        // RecyclerView supplies default layout params.
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_friends_contribution, null );
        ViewHolder holder = new ViewHolder(convertView);
        return holder;

    }


    /**
     * A static accessor that lets the anonymous click listeners reach the adapter's context.
     */
    public static Context getContext(FriendsContributionAdapter adapter){
        return adapter.context;
    }
    /**
     * May return null when the adapter was built without an invite fragment.
     */
    public static InviteFragment getInviteFragment(FriendsContributionAdapter adapter){
        return adapter.inviteFragment;
    }

}
