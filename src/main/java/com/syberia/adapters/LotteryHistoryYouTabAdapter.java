/*
 * Lists the user's own results for one lottery event in a RecyclerView. Each TableOwnCongrats row
 * is drawn in one of three ways: as a prize the user stole from a friend, as a congratulation from
 * a friend that the user can thank, or as an empty row. A tap on say-thanks calls sayThanks, which
 * marks the row as in progress, redraws the list and posts the event id, friend id and ticket
 * number through OffersApis. callBackSayThanks then moves the row to thanked or resets the
 * in-progress rows. Each change edits the acknowledged field of the given list in place and then
 * redraws the whole list.
 */
package com.syberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syberia.apis.OffersApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.ShareStealTemplateDialog;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.ProfileHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableOwnCongrats;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * The acknowledged value of each row is the only data that changes after construction; rows are
 * never added to or removed from the list here.
 */
public class LotteryHistoryYouTabAdapter extends RecyclerView.Adapter<LotteryHistoryYouTabAdapter.ViewHolder> {

    private Context context;
    /**
     * The constructor stores the caller's list reference, so acknowledged changes made here are
     * visible to the caller as well.
     */
    private List<TableOwnCongrats> tableOwnCongrates;
    private LayoutInflater inflater;
    /**
     * Sent as lotteryEventId with every say-thanks request.
     */
    private int lotteryId = 0;
    /**
     * Sent as ticketNo; when it is null, an empty ticketNo is sent instead of leaving the key out.
     */
    private String lottery_no = null;

    public LotteryHistoryYouTabAdapter(Context context, List<TableOwnCongrats> tableOwnCongrates, int lotteryId, String lottery_no) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.tableOwnCongrates = tableOwnCongrates;
        this.lotteryId = lotteryId;
        this.lottery_no = lottery_no;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_you_tab, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Handles the say-thanks response. Only response code 1 moves a row to thanked (1). A null
     * result or any other code returns rows at 2 to 0, so the user can try again.
     */
    NetworkInterface callBackSayThanks = new NetworkInterface() {
        // A null result skips parsing and goes straight to the reset at the end; otherwise the
        // body is parsed as JSON into SayThanksWeeklyRush.
        @Override
        public void callback(String result) {
            if (result != null) {
                Gson gson = new Gson();
                ApiOffersModel.SayThanksWeeklyRush sayThanksWeeklyRush = gson.fromJson(result, ApiOffersModel.SayThanksWeeklyRush.class);
                if (sayThanksWeeklyRush.getResponseCode() == 1) {
                    // Mark the thanked friend's row; if it is not found, in-progress rows are reset
                    for (TableOwnCongrats congrats : tableOwnCongrates) {
                        // The friend id arrives as a string and is parsed to an int before it is
                        // compared with each row's user id. For example, friendUserId "42" marks
                        // the first row whose user id is 42.
                        if (sayThanksWeeklyRush.getFriendUserId() != null && !sayThanksWeeklyRush.getFriendUserId().equalsIgnoreCase("") && congrats.getUserDetails() != null && congrats.getUserDetails().getId() == Integer.parseInt(sayThanksWeeklyRush.getFriendUserId())) {
                            congrats.setAcknowledged(1);
                            // The redraw makes onBindViewHolder swap the progress bar for the
                            // tick; the return skips the reset below.
                            notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
            // Reached on a null result, on a response code other than 1, or when no row matches
            // the friend id.
            resetInProgressRows();
        }
    };

    /**
     * Turns every in-progress row (2) back to not thanked (0) so its say-thanks button shows
     * again; rows at 1 keep their tick.
     */
    private void resetInProgressRows() {
        for (TableOwnCongrats congrats : tableOwnCongrates) {
            if (congrats.getAcknowledged() == 2) {
                congrats.setAcknowledged(0);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Called from the say-thanks tap with the friend's user id. With no connection it only shows a
     * toast and changes no row.
     */
    private void sayThanks(int friendUserId) {
        if (!ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again.",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first row with this user id enters state 2; the request is still sent if no row
        // matches.
        for (TableOwnCongrats congrats : tableOwnCongrates) {
            if (congrats.getUserDetails() != null && congrats.getUserDetails().getId() == friendUserId) {
                congrats.setAcknowledged(2);
                break;
            }
        }
        // Redrawing before the request replaces the button with the progress bar at once, so that
        // row cannot be tapped again while the call is pending.
        notifyDataSetChanged();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("lotteryEventId", lotteryId + "");
        hashMap.put("friendUserId", friendUserId + "");

        if (lottery_no != null) {
            hashMap.put("ticketNo", lottery_no);
        } else {
            hashMap.put("ticketNo", "");
        }
        // execute receives 12 and callBackSayThanks, so the outcome is handled in that callback.
        new OffersApis(hashMap, BaseActivity.apiHeaderCall()).execute(12, callBackSayThanks);
    }

    @Override
    public int getItemCount() {
        return tableOwnCongrates.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Rows are recycled, so each branch below sets both layouts' visibility and reassigns its
        // click listeners, leaving nothing from an earlier row.
        final TableOwnCongrats tableOwnCongrats = tableOwnCongrates.get(position);
        // The badge does not depend on the row kind: it shows whenever the user details carry a
        // non-empty badge URL and is hidden otherwise.
        if (tableOwnCongrats.getUserDetails() != null && tableOwnCongrats.getUserDetails().getBadgeImage() != null && !tableOwnCongrats.getUserDetails().getBadgeImage().isEmpty()) {
            viewHolder.getIvBadgeImage().setVisibility(View.VISIBLE);
            Picasso.with(context).load(tableOwnCongrats.getUserDetails().getBadgeImage()).into(viewHolder.getIvBadgeImage());
        } else {
            viewHolder.getIvBadgeImage().setVisibility(View.GONE);
        }

        // A row counts as a steal only when both the stolen-from Facebook id and the name are
        // non-empty. This check comes first, so such a row uses the stealing layout even if it
        // also has user details.
        if (tableOwnCongrats.getStoleFromFbId() != null && !tableOwnCongrats.getStoleFromFbId().equalsIgnoreCase("") && tableOwnCongrats.getStoleFromName() != null && !tableOwnCongrats.getStoleFromName().equalsIgnoreCase("")) {
            viewHolder.getLlCongrats().setVisibility(View.GONE);
            viewHolder.getLlStealing().setVisibility(View.VISIBLE);
            viewHolder.getIvStealfriendImage().setTag(tableOwnCongrats.getStoleFromFbId());

            // The global flag is read at bind time, so a change to it shows only after the rows
            // are bound again.
            if (StaticData.winnerShareActivated) {
                viewHolder.getImgShareStolen().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getImgShareStolen().setVisibility(View.GONE);
            }
            viewHolder.getImgShareStolen().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareStealTemplateDialog newFragment = new ShareStealTemplateDialog();
                    // The tapped row is passed through a static field, while the Bundle carries
                    // only idTextToShow 3. The cast below needs the context to be an Activity.
                    StaticData.tableOwnCongratsData = tableOwnCongrats;

                    Bundle arguments = new Bundle();
                    arguments.putInt("idTextToShow", 3);
                    newFragment.setArguments(arguments);
                    newFragment.show(((Activity) context).getFragmentManager(), "ShareStealTemplateDialog");

                }
            });

            // The drawee view loads a 200x200 Graph profile picture built from the stolen-from
            // Facebook id.
            String userImage = "http://graph.facebook.com/" + tableOwnCongrats.getStoleFromFbId() + "/picture?width=200&height=200";
            viewHolder.getIvStealfriendImage().setImageURI(Uri.parse(userImage));

            viewHolder.getIvStealfriendImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Building ProfileHelper with the context and Facebook id is the whole click
                    // action; the object is not kept.
                    ProfileHelper profileHelper = new ProfileHelper(context, tableOwnCongrats.getStoleFromFbId());
                }
            });
            // With prize name "Gift Card" this reads "You stole Gift Card from ", and the friend's
            // name goes into its own view after it.
            viewHolder.getTvHeaderStole().setText("You stole " + tableOwnCongrats.getPrizeName() + " from ");
            viewHolder.getTvStealfriendName().setText(tableOwnCongrats.getStoleFromName());

            if (tableOwnCongrats.getCategoryName() != null && !tableOwnCongrats.getCategoryName().isEmpty()) {
                viewHolder.getTvCategory().setVisibility(View.VISIBLE);
                viewHolder.getTvCategory().setText(tableOwnCongrats.getCategoryName() + "");
            } else {
                viewHolder.getTvCategory().setVisibility(View.GONE);
            }

            // Any exception from the prize image load is printed and the bind carries on with the
            // rest of the row.
            try {
                Picasso.with(context).load(tableOwnCongrats.getPrizeImage()).into(viewHolder.getImPrizeImage());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (tableOwnCongrats.getUserDetails() != null) {
            viewHolder.getLlCongrats().setVisibility(View.VISIBLE);
            viewHolder.getLlStealing().setVisibility(View.GONE);
            // The share icon belongs only to steals, so it is hidden here.
            viewHolder.getImgShareStolen().setVisibility(View.GONE);

            viewHolder.getIvFriendImage().setTag(tableOwnCongrats.getUserDetails().getFbId());

            String userImage = "http://graph.facebook.com/" + tableOwnCongrats.getUserDetails().getFbId() + "/picture?width=200&height=200";
            viewHolder.getIvFriendImage().setImageURI(Uri.parse(userImage));

            viewHolder.getIvFriendImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ProfileHelper profileHelper = new ProfileHelper(context, tableOwnCongrats.getUserDetails().getFbId());

                }
            });

            viewHolder.getTvFriendName().setText(tableOwnCongrats.getUserDetails().getFbName());

            // 0 = not thanked, 1 = thanked, 2 = request in progress
            if (tableOwnCongrats.getAcknowledged() == 0) {
                viewHolder.getTvSayThanks().setVisibility(View.VISIBLE);
                viewHolder.getPbThanks().setVisibility(View.GONE);
                viewHolder.getIvThanksTick().setVisibility(View.GONE);
            } else if (tableOwnCongrats.getAcknowledged() == 1) {
                viewHolder.getTvSayThanks().setVisibility(View.GONE);
                viewHolder.getPbThanks().setVisibility(View.GONE);
                viewHolder.getIvThanksTick().setVisibility(View.VISIBLE);
            } else if (tableOwnCongrats.getAcknowledged() == 2) {
                viewHolder.getPbThanks().setVisibility(View.VISIBLE);
                viewHolder.getTvSayThanks().setVisibility(View.GONE);
                viewHolder.getIvThanksTick().setVisibility(View.GONE);
            } else {
                viewHolder.getPbThanks().setVisibility(View.GONE);
                viewHolder.getTvSayThanks().setVisibility(View.GONE);
                viewHolder.getIvThanksTick().setVisibility(View.GONE);
            }

            viewHolder.getTvSayThanks().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalyticsHelper.postSayThanksEvent(context);
                    // The user id is read when the tap happens, from the row this listener was
                    // bound with.
                    sayThanks(tableOwnCongrats.getUserDetails().getId());
                }
            });


        } else {
            // A row with neither steal data nor user details shows nothing; its badge is already
            // hidden because the badge also needs user details.
            viewHolder.getLlCongrats().setVisibility(View.GONE);
            viewHolder.getLlStealing().setVisibility(View.GONE);
            viewHolder.getImgShareStolen().setVisibility(View.GONE);
        }

    }

    /**
     * Looks up every child view once per inflated item; onBindViewHolder reaches them through the
     * getters below.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_friend_image, iv_Stealfriend_image;
        ImageView iv_thanks_tick, im_prize_image, img_Share_stolen, ivBadgeImage;
        ProgressBar pb_thanks;
        CrownitTextView tv_friend_name, tv_Stealfriend_name, tv_header_stole, tv_say_thanks, tv_category;
        LinearLayout ll_stealing, ll_congrats;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_friend_image = (SimpleDraweeView) itemView.findViewById(R.id.iv_friend_image);
            iv_thanks_tick = (ImageView) itemView.findViewById(R.id.iv_thanks_tick);
            iv_Stealfriend_image = (SimpleDraweeView) itemView.findViewById(R.id.iv_Stealfriend_image);
            im_prize_image = (ImageView) itemView.findViewById(R.id.im_prize_image);
            img_Share_stolen = (ImageView) itemView.findViewById(R.id.img_Share_stolen);
            tv_friend_name = (CrownitTextView) itemView.findViewById(R.id.tv_friend_name);
            tv_say_thanks = (CrownitTextView) itemView.findViewById(R.id.tv_say_thanks);
            tv_header_stole = (CrownitTextView) itemView.findViewById(R.id.tv_header_stole);
            tv_Stealfriend_name = (CrownitTextView) itemView.findViewById(R.id.tv_Stealfriend_name);
            tv_category = (CrownitTextView) itemView.findViewById(R.id.tv_category);
            ivBadgeImage = (ImageView) itemView.findViewById(R.id.iv_badgeImage);
            pb_thanks = (ProgressBar) itemView.findViewById(R.id.pb_thanks);
            ll_congrats = (LinearLayout) itemView.findViewById(R.id.ll_congrats);
            ll_stealing = (LinearLayout) itemView.findViewById(R.id.ll_stealing);
        }

        public SimpleDraweeView getIvFriendImage() {
            return iv_friend_image;
        }

        public ImageView getIvThanksTick() {
            return iv_thanks_tick;
        }

        public SimpleDraweeView getIvStealfriendImage() {
            return iv_Stealfriend_image;
        }

        public ImageView getImPrizeImage() {
            return im_prize_image;
        }

        public ImageView getImgShareStolen() {
            return img_Share_stolen;
        }

        public CrownitTextView getTvFriendName() {
            return tv_friend_name;
        }

        public CrownitTextView getTvSayThanks() {
            return tv_say_thanks;
        }

        public CrownitTextView getTvHeaderStole() {
            return tv_header_stole;
        }

        public CrownitTextView getTvStealfriendName() {
            return tv_Stealfriend_name;
        }

        public CrownitTextView getTvCategory() {
            return tv_category;
        }

        public LinearLayout getLlStealing() {
            return ll_stealing;
        }

        public LinearLayout getLlCongrats() {
            return ll_congrats;
        }

        public ProgressBar getPbThanks() {
            return pb_thanks;
        }

        public ImageView getIvBadgeImage() {
            return ivBadgeImage;
        }
    }
}
