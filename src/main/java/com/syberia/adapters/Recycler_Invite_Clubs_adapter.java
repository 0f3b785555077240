/*
 * Binds a list of invite-club entries into RecyclerView rows, each showing the club name and
 * description, pictured friends who signed up or transacted, reward names and images, terms, and
 * two optional reward panels with claim buttons. onBindViewHolder fills the cached views of a
 * ViewHolder from one InviteClubsModel and installs click handlers. Tapping a claim button whose
 * status is 1 stores that reward's claim text in the shared message field and calls
 * makeCallToClaim, which shows a blocking progress dialog and posts the claim id through
 * ListingApis. callBackClubList dismisses that dialog, parses the reply with Gson and, on response
 * code 1, opens a success dialog whose OK button asks the owning InviteFragment to reload its
 * missions. Since message and mProgress are single fields, they carry only the state of the most
 * recent claim.
 */
package com.syberia.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syberia.apis.ListingApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.InviteFriendsListingActivity;
import com.syberia.crownit.R;
import com.syberia.crownit_prime.models.RewardsModel;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.InviteFragment;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.ProfileHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.InviteClubsModel;
import com.syberia.models.TambolaModels.ApiInviteModel;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

/**
 * Adapter over a caller-supplied list; it keeps the list reference and reads it on every count and
 * bind, so the caller must notify the adapter after changing that list.
 */
public class Recycler_Invite_Clubs_adapter extends RecyclerView.Adapter<Recycler_Invite_Clubs_adapter.ViewHolder> {

    private Context context;
    /**
     * Backing rows; getItemCount and onBindViewHolder index straight into it, so it must not be
     * null.
     */
    List<InviteClubsModel> inviteClubs;
    private LayoutInflater inflater = null;
    /**
     * Progress dialog for the in-flight claim request; created in makeCallToClaim and cleared in
     * callBackClubList once dismissed.
     */
    ProgressDialog mProgress;
    /**
     * Success text for the pending claim; written by a claim button's click handler just before
     * makeCallToClaim and read by callBackClubList to fill the success dialog.
     */
    private String message = "";
    /**
     * Owner fragment, used only by the success dialog's OK button to reload missions after a
     * claim.
     */
    InviteFragment inviteFragment;

    public Recycler_Invite_Clubs_adapter(List<InviteClubsModel> inviteClubs, Context context, InviteFragment inviteFragment) {
        this.context = context;
        this.inviteClubs = inviteClubs;
        this.inviteFragment = inviteFragment;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Referral count sent with analytics events; each bind of a row that has signed-up friends
     * overwrites it, and the click handlers read whatever value the latest such bind left.
     */
    private String referrsl = "0";

    @Override
    public Recycler_Invite_Clubs_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the root layout params from the XML, which is why they
        // are set explicitly on the next line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_metro_offers, null);
        // Rows fill the list width and size their height to content.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new Recycler_Invite_Clubs_adapter.ViewHolder(view);
    }

    /**
     * Receives the claim response: it first closes the progress dialog, then parses the body and
     * picks a dialog from the response code.
     */
    NetworkInterface callBackClubList = new NetworkInterface() {
        @Override
        public void callback(String response) {
            // Dismissal sits in its own try so that a failure there does not stop the response
            // from being handled.
            try {
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                    mProgress = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null response or the literal text null only closes the progress dialog; no message
            // is shown.
            if (response == null || response.equalsIgnoreCase("null")) {

            } else {
                try {
                    // The JSON is parsed into GetInviteClubs only to read its response code; a
                    // parse failure falls into the catch below and shows the generic error dialog.
                    ApiInviteModel.GetInviteClubs inviteClubs = new Gson().fromJson(response, ApiInviteModel.GetInviteClubs.class);
                    switch (inviteClubs.getResponseCode()) {
                        // Code 0 shows the generic error dialog; codes other than 0 and 1 do
                        // nothing beyond dismissing the progress dialog.
                        case 0:
                            CommonFunctions.showSomethingWentWrongDialog(context, "We apologise something went wrong. Please try again.", false);
                            break;
                        case 1:
                            // Code 1 shows the claim text stored in message by the click handler
                            // that started this request; the title argument is empty.
                            showDialogClaimSucess(message,"");
                            break;
                    }
                } catch (Exception e) {
                    CommonFunctions.showSomethingWentWrongDialog(context, "We apologise something went wrong. Please try again.", false);
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Sends one claim request for the given reward id, or shows a connectivity error dialog when
     * there is no connection.
     */
    private void makeCallToClaim(String claimId) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // The new dialog replaces any earlier reference in mProgress, and callBackClubList
            // dismisses whichever one this field holds when the reply arrives.
            mProgress = new ProgressDialog(context);
            mProgress.setMessage("Please Wait...");
            // Not cancelable, so the user cannot interact with the list until the callback
            // dismisses it.
            mProgress.setCancelable(false);
            mProgress.show();
            HashMap<String, String> mParams = new HashMap<>();
            // The id is sent as a string under the key claimId; concatenating with "" turns a null
            // id into the text null.
            mParams.put("claimId", "" + claimId);
            ListingApis listingAPIs = new ListingApis(mParams, BaseActivity.apiHeaderCall());
            // callBackClubList is passed in as the receiver of this request's response.
            listingAPIs.execute(37, callBackClubList);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context, "Internet connectivity error. Please try again.", false);
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the current size of the backing list.
        return inviteClubs.size();
    }


    /**
     * Looks up every view of the item_metro_offers layout once per row, so binding only sets
     * content and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Text views for the club header, friend counts and titles, terms link, validity date,
         * reward names and the two reward panels' titles, subtitles and claim buttons.
         */
        CrownitTextView tv_club_title, tv_crowns_amt, tv_description, tv_frnds_signup_count, tv_friend_checkin,
                tv_tnc, tv_friends_count2, tv_reward2, tv_friends_count, tv_validdate,
                tv_invite_reward1_title, tv_invite_reward1_Subtitle, tv_invite_reward1_Claim
                , tv_invite_reward2_title, tv_invite_reward2_Subtitle, tv_invite_reward2_Claim;
        /**
         * iv_mo_prize1 and iv_mo_prize2 hold the first and second reward images; iv_invite_reward1
         * and iv_invite_reward2 hold the ambassador and milestone reward images.
         */
        ImageView tv_mo_prize, iv_invite_reward1, iv_invite_reward2, iv_mo_prize1, iv_mo_prize2;
        /**
         * Containers toggled as a whole: the signed-up friends block, the ambassador reward panel
         * and the milestone reward panel.
         */
        LinearLayout ll_friends, ll_ambasder, ll_milestone;
        SimpleDraweeView iv_friend_pic, iv_friend_pic2;
        RelativeLayout rl_friend2;
        /**
         * Divider views: view_crown separates the two rewards, view_friend precedes the transacted
         * friend block and view_reward separates the two reward panels.
         */
        View view_crown, view_friend, view_reward;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_club_title = (CrownitTextView) itemView.findViewById(R.id.tv_club_title);
            tv_crowns_amt = (CrownitTextView) itemView.findViewById(R.id.tv_crowns_amt);
            tv_description = (CrownitTextView) itemView.findViewById(R.id.tv_description);
            tv_validdate = (CrownitTextView) itemView.findViewById(R.id.tv_validdate);
            tv_tnc = (CrownitTextView) itemView.findViewById(R.id.tv_tnc);
            tv_friends_count2 = (CrownitTextView) itemView.findViewById(R.id.tv_friends_count2);
            tv_friends_count = (CrownitTextView) itemView.findViewById(R.id.tv_friends_count);
            tv_frnds_signup_count = (CrownitTextView) itemView.findViewById(R.id.tv_frnds_signup_count);
            tv_friend_checkin = (CrownitTextView) itemView.findViewById(R.id.tv_friend_checkin);
            tv_invite_reward1_title = (CrownitTextView) itemView.findViewById(R.id.tv_invite_reward1_title);
            tv_invite_reward1_Subtitle = (CrownitTextView) itemView.findViewById(R.id.tv_invite_reward1_Subtitle);
            tv_invite_reward1_Claim = (CrownitTextView) itemView.findViewById(R.id.tv_invite_reward1_Claim);
            tv_invite_reward2_title = (CrownitTextView) itemView.findViewById(R.id.tv_invite_reward2_title);
            tv_invite_reward2_Subtitle = (CrownitTextView) itemView.findViewById(R.id.tv_invite_reward2_Subtitle);
            tv_invite_reward2_Claim = (CrownitTextView) itemView.findViewById(R.id.tv_invite_reward2_Claim);
            tv_reward2 = (CrownitTextView) itemView.findViewById(R.id.tv_reward2);

            tv_mo_prize = (ImageView) itemView.findViewById(R.id.tv_mo_prize);
            iv_friend_pic = (SimpleDraweeView) itemView.findViewById(R.id.iv_friend_pic);
            iv_friend_pic2 = (SimpleDraweeView) itemView.findViewById(R.id.iv_friend_pic2);
            iv_invite_reward1 = (ImageView) itemView.findViewById(R.id.iv_invite_reward1);
            iv_invite_reward2 = (ImageView) itemView.findViewById(R.id.iv_invite_reward2);
            iv_mo_prize1 = (ImageView) itemView.findViewById(R.id.iv_mo_prize1);
            iv_mo_prize2 = (ImageView) itemView.findViewById(R.id.iv_mo_prize2);
            rl_friend2 = (RelativeLayout) itemView.findViewById(R.id.rl_friend2);
            view_crown = itemView.findViewById(R.id.view_crown);
            view_friend = itemView.findViewById(R.id.view_friend);
            view_reward = itemView.findViewById(R.id.view_reward);

            ll_friends = (LinearLayout) itemView.findViewById(R.id.ll_friends);
            ll_ambasder = (LinearLayout) itemView.findViewById(R.id.ll_ambasder);
            ll_milestone = (LinearLayout) itemView.findViewById(R.id.ll_milestone);
        }
    }

    /**
     * Builds and shows a full-screen, non-cancelable dialog with one OK button and the given
     * message; the title parameter is not used.
     */
    public void showDialogClaimSucess(String message, String title) {
        // R.style.MoveFilter styles the dialog; the transparent window background and full-screen
        // size let the layout's own dimmed backdrop cover the screen.
        final Dialog alert = new Dialog(context, R.style.MoveFilter);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        // Not cancelable, so back or outside taps cannot close it; only OK dismisses it, and that
        // also triggers the reload.
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tv_text = (TextView) alert.findViewById(R.id.db_tv_text);
        TextView db_tv_tex_titlet = (TextView) alert.findViewById(R.id.db_tv_tex_titlet);
        // The title view is made visible but receives no text here, so it shows whatever the
        // layout defines.
        db_tv_tex_titlet.setVisibility(View.VISIBLE);
        ImageView iv_image = (ImageView) alert.findViewById(R.id.iv_image);
        RelativeLayout rl_two_buttonDialog = (RelativeLayout) alert.findViewById(R.id.rl_two_buttonDialog);
        // Tints the dialog root with a translucent backdrop behind the content.
        rl_two_buttonDialog.setBackgroundColor(Color.parseColor("#60000000"));
        iv_image.setVisibility(View.GONE);
        CrownitButton button1 = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton button2 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        tv_text.setText("" + message);
        // Hides the first button so the dialog acts as a single-button notice.
        button1.setVisibility(View.GONE);
        button2.setText("OK");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the fragment's missions, passing 1, before closing, so the claimed
                // reward's new state replaces the old row data.
                inviteFragment.makeCalltoGetMissions(1);
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Fills one row in a fixed order: header text, signed-up friends, transacted friends, terms,
     * validity date, rewards, then the ambassador and milestone panels. Each optional block sets
     * visibility both ways so a recycled row never keeps content from its previous item.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder_list, int position) {
        {
            // Every step sits in one try; if any step throws, the trace is printed and the
            // remaining steps of this bind are skipped.
            try {
                // Final so the click handlers created below can capture this row's model.
                final InviteClubsModel club = inviteClubs.get(position);
                // Concatenating with "" shows a null name or description as the text null instead
                // of throwing.
                holder_list.tv_club_title.setText("" + club.getName());
                holder_list.tv_description.setText("" + club.getDescription());

                // The signed-up friends block appears only when the model has that object;
                // otherwise the whole container is hidden.
                if (club.getSignedUpFriends() != null) {
                    // The friend's picture comes from the Facebook Graph picture endpoint for that
                    // id at 200 by 200, loaded by the Fresco SimpleDraweeView.
                    String url = "http://graph.facebook.com/" + club.getSignedUpFriends().getFbId() + "/picture?width=200&height=200";
                    holder_list.iv_friend_pic.setImageURI(Uri.parse(url));
                    // Tapping the picture builds a ProfileHelper for that friend's id; the
                    // instance is not kept.
                    holder_list.iv_friend_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileHelper helper = new ProfileHelper(context, club.getSignedUpFriends().getFbId());
                        }
                    });
                    referrsl = "" + club.getSignedUpFriends().getCount();
                    // One friend is pictured, so the badge shows the rest: a count of 4 shows +3,
                    // while a count of 1 or less hides the badge.
                    if (club.getSignedUpFriends().getCount() > 1) {
                        holder_list.tv_friends_count.setVisibility(View.VISIBLE);
                        holder_list.tv_friends_count.setText("+" + (club.getSignedUpFriends().getCount() - 1));
                    } else {
                        holder_list.tv_friends_count.setVisibility(View.GONE);
                    }
                    // The block title comes from the server rather than a fixed string.
                    holder_list.tv_frnds_signup_count.setText("" + club.getSignedUpFriends().getTitle());
                    holder_list.ll_friends.setVisibility(View.VISIBLE);
                } else {
                    holder_list.ll_friends.setVisibility(View.GONE);
                }

                // Transacted friends use the same picture and +N rules as the signed-up block, but
                // toggle the title, divider, picture and picture frame one by one instead of one
                // container.
                if (club.getTransFriends() != null) {
                    String url = "http://graph.facebook.com/" + club.getTransFriends().getFbId() + "/picture?width=200&height=200";
                    holder_list.iv_friend_pic2.setImageURI(Uri.parse(url));
                    holder_list.iv_friend_pic2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileHelper helper = new ProfileHelper(context, club.getTransFriends().getFbId());
                        }
                    });
                    // A count of 2 shows +1; 1 or less hides the badge.
                    if (club.getTransFriends().getCount() > 1) {
                        holder_list.tv_friends_count2.setVisibility(View.VISIBLE);
                        holder_list.tv_friends_count2.setText("+" + (club.getTransFriends().getCount() - 1));
                    } else {
                        holder_list.tv_friends_count2.setVisibility(View.GONE);
                    }
                    holder_list.tv_friend_checkin.setVisibility(View.VISIBLE);
                    holder_list.view_friend.setVisibility(View.VISIBLE);
                    holder_list.iv_friend_pic2.setVisibility(View.VISIBLE);
                    holder_list.rl_friend2.setVisibility(View.VISIBLE);
                    holder_list.tv_friend_checkin.setText("" + club.getTransFriends().getTitle());
                } else {
                    // All four views are hidden together so no divider is left dangling over an
                    // empty block.
                    holder_list.tv_friend_checkin.setVisibility(View.GONE);
                    holder_list.view_friend.setVisibility(View.GONE);
                    holder_list.iv_friend_pic2.setVisibility(View.GONE);
                    holder_list.rl_friend2.setVisibility(View.GONE);
                }

                // The terms link is shown only for a non-null, non-empty title.
                if (club.getTncTitle() != null && !club.getTncTitle().equalsIgnoreCase("")) {
                    holder_list.tv_tnc.setVisibility(View.VISIBLE);
                    holder_list.tv_tnc.setText("" + club.getTncTitle());
                    // Tapping opens a full-screen text dialog with the terms and logs the open
                    // together with referrsl.
                    holder_list.tv_tnc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Dialog alert = new Dialog(context);
                            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            alert.setContentView(R.layout.only_text_dialog);
                            alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // The dialog is shown before its views are looked up and filled.
                            alert.show();
                            TextView tv_only_text = (TextView) alert.findViewById(R.id.tv_only_text);
                            HtmlSpanner htmlSpanner = new HtmlSpanner();
                            // The terms text is parsed as HTML by HtmlSpanner, so tags in it
                            // become styled spans.
                            tv_only_text.setText(htmlSpanner.fromHtml("" + club.getTncText()));
                            ImageView iv_cross = (ImageView) alert.findViewById(R.id.iv_cross);
                            iv_cross.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    alert.dismiss();
                                }
                            });
                            // Logs the terms open with the referral count as it stands now, not as
                            // it was when this row was bound.
                            LocalyticsHelper.postInviteTnC(context, referrsl);
                        }
                    });
                } else {
                    holder_list.tv_tnc.setVisibility(View.GONE);
                }
                // Validity text is always set, even when the date is null.
                holder_list.tv_validdate.setText("" + club.getDateText());
                // The listener is installed even when ll_friends is hidden, so it takes effect
                // whenever a later bind reveals the block.
                holder_list.ll_friends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the friends listing with type 1 and this club's id sent as a
                        // string.
                        Intent intent = new Intent(context, InviteFriendsListingActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("clubId", "" + club.getId());
                        context.startActivity(intent);
                        LocalyticsHelper.postInviteFriendsActivity(context, referrsl);
                    }
                });

                // With one or more rewards, the second-reward views and divider are reset to
                // hidden first. The size == 2 block then reveals them. Three or more rewards show
                // only the first. An empty list hides them all, so a recycled row shows no rewards
                // of the previous item.
                if (club.getRewards().size() >= 1) {
                    holder_list.tv_crowns_amt.setVisibility(View.VISIBLE);
                    holder_list.iv_mo_prize1.setVisibility(View.VISIBLE);
                    holder_list.tv_reward2.setVisibility(View.GONE);
                    holder_list.iv_mo_prize2.setVisibility(View.GONE);
                    holder_list.view_crown.setVisibility(View.GONE);
                    // The first reward's name and image fill the first slot; Picasso loads the
                    // image URL asynchronously.
                    holder_list.tv_crowns_amt.setText("" + club.getRewards().get(0).getName());
                    // A failing image load request is only logged; the reward name stays visible.
                    try {
                        Picasso.with(context).load(club.getRewards().get(0).getImage()).into(holder_list.iv_mo_prize1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    holder_list.tv_crowns_amt.setVisibility(View.GONE);
                    holder_list.iv_mo_prize1.setVisibility(View.GONE);
                    holder_list.tv_reward2.setVisibility(View.GONE);
                    holder_list.iv_mo_prize2.setVisibility(View.GONE);
                    holder_list.view_crown.setVisibility(View.GONE);
                }
                // Only a list of exactly two reveals the second slot and the divider hidden above;
                // for example, two rewards show both names and images, three show only the first.
                if (club.getRewards().size() == 2) {
                    holder_list.view_crown.setVisibility(View.VISIBLE);
                    holder_list.tv_reward2.setVisibility(View.VISIBLE);
                    holder_list.iv_mo_prize2.setVisibility(View.VISIBLE);
                    // Second reward name and image go into their own slot, the image again loaded
                    // by Picasso.
                    holder_list.tv_reward2.setText("" + club.getRewards().get(1).getName());
                    try {
                        Picasso.with(context).load(club.getRewards().get(1).getImage()).into(holder_list.iv_mo_prize2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The ambassador panel appears only when the reward exists and its show flag
                // equals 1; any other value hides it.
                if (club.getAmbassadorReward() != null && club.getAmbassadorReward().getShow() == 1) {
                    holder_list.ll_ambasder.setVisibility(View.VISIBLE);
                    try {
                        // The default_redemption placeholder is shown until the remote image
                        // loads.
                        Picasso.with(context).load(club.getAmbassadorReward().getImage()).placeholder(R.drawable.default_redemption).into(holder_list.iv_invite_reward1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder_list.tv_invite_reward1_title.setText("" + club.getAmbassadorReward().getTitle());
                    // Unlike the title, the subtitle has no "" prefix, so the raw description is
                    // set.
                    holder_list.tv_invite_reward1_Subtitle.setText(club.getAmbassadorReward().getDescription());
                    // The claim button appears only for a non-null, non-empty button text.
                    if (club.getAmbassadorReward().getBtntext() != null && !club.getAmbassadorReward().getBtntext().equalsIgnoreCase("")) {
                        holder_list.tv_invite_reward1_Claim.setVisibility(View.VISIBLE);
                        holder_list.tv_invite_reward1_Claim.setText(club.getAmbassadorReward().getBtntext());
                        // Status 0 is grey, 1 green and claimable, 2 yellow; any other value
                        // leaves the color and background the recycled view already had.
                        switch (club.getAmbassadorReward().getBtnStatus()) {
                            case 0:
                                //grey
                                holder_list.tv_invite_reward1_Claim.setTextColor(Color.parseColor("#ffffff"));
                                holder_list.tv_invite_reward1_Claim.setBackgroundResource(R.drawable.round_grey_light_button);
                                break;
                            case 1:
                                //claimable, green
                                holder_list.tv_invite_reward1_Claim.setTextColor(Color.parseColor("#ffffff"));
                                holder_list.tv_invite_reward1_Claim.setBackgroundResource(R.drawable.round_primary_green_button);
                                break;
                            case 2:
                                //yellow
                                holder_list.tv_invite_reward1_Claim.setTextColor(Color.parseColor("#ffffff"));
                                holder_list.tv_invite_reward1_Claim.setBackgroundResource(R.drawable.round_yellow_corner);
                                break;
                        }
                        // The click rereads the status from the model, so only status 1 starts a
                        // claim and taps on other states do nothing.
                        holder_list.tv_invite_reward1_Claim.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (club.getAmbassadorReward().getBtnStatus() == 1) {
                                    //make claim call to API
                                    message = "" + club.getAmbassadorReward().getClaimText();
                                    makeCallToClaim(club.getAmbassadorReward().getClaimId());
                                    // The ambassador claim is logged for analytics with referrsl;
                                    // the milestone claim below sends no such event.
                                    LocalyticsHelper.postInviteClaimPrize(context, referrsl);
                                }
                            }
                        });
                    } else {
                        // Without button text the claim button is hidden, but an older click
                        // listener can remain attached to it.
                        holder_list.tv_invite_reward1_Claim.setVisibility(View.GONE);
                    }
                } else {
                    holder_list.ll_ambasder.setVisibility(View.GONE);
                }
                // The milestone panel follows the same show flag, placeholder, button text and
                // status rules as the ambassador panel.
                if (club.getMilestoneReward() != null && club.getMilestoneReward().getShow() == 1) {
                    holder_list.ll_milestone.setVisibility(View.VISIBLE);
                    try {
                        Picasso.with(context).load(club.getMilestoneReward().getImage()).placeholder(R.drawable.default_redemption).into(holder_list.iv_invite_reward2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder_list.tv_invite_reward2_title.setText("" + club.getMilestoneReward().getTitle());
                    holder_list.tv_invite_reward2_Subtitle.setText(club.getMilestoneReward().getDescription());
                    if (club.getMilestoneReward().getBtntext() != null && !club.getMilestoneReward().getBtntext().equalsIgnoreCase("")) {
                        holder_list.tv_invite_reward2_Claim.setVisibility(View.VISIBLE);
                        holder_list.tv_invite_reward2_Claim.setText(club.getMilestoneReward().getBtntext());
                        // Same status-to-color mapping as the ambassador button: 0 grey, 1 green,
                        // 2 yellow.
                        switch (club.getMilestoneReward().getBtnStatus()) {
                            case 0:
                                //grey
                                holder_list.tv_invite_reward2_Claim.setTextColor(Color.parseColor("#ffffff"));
                                holder_list.tv_invite_reward2_Claim.setBackgroundResource(R.drawable.round_grey_light_button);
                                break;
                            case 1:
                                //claimable, green
                                holder_list.tv_invite_reward2_Claim.setTextColor(Color.parseColor("#ffffff"));
                                holder_list.tv_invite_reward2_Claim.setBackgroundResource(R.drawable.round_primary_green_button);
                                break;
                            case 2:
                                //yellow
                                holder_list.tv_invite_reward2_Claim.setTextColor(Color.parseColor("#ffffff"));
                                holder_list.tv_invite_reward2_Claim.setBackgroundResource(R.drawable.round_yellow_corner);
                                break;
                        }
                        holder_list.tv_invite_reward2_Claim.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // As above, a claim request starts only when the status is 1 at
                                // the time of the tap.
                                if (club.getMilestoneReward().getBtnStatus() == 1) {
                                    //make claim call to API
                                    message = club.getMilestoneReward().getClaimText();
                                    makeCallToClaim(club.getMilestoneReward().getClaimId());
                                }
                            }
                        });
                    } else {
                        holder_list.tv_invite_reward2_Claim.setVisibility(View.GONE);
                    }
                    // The divider between the two panels is shown only when the ambassador panel
                    // is shown too.
                    if (club.getAmbassadorReward().getShow() == 1) {
                        holder_list.view_reward.setVisibility(View.VISIBLE);
                    } else {
                        holder_list.view_reward.setVisibility(View.GONE);
                    }
                } else {
                    // Hiding the milestone panel also hides the divider, since nothing follows the
                    // ambassador panel.
                    holder_list.ll_milestone.setVisibility(View.GONE);
                    holder_list.view_reward.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
