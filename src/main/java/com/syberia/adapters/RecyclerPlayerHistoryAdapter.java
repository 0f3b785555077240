/*
 * Shows one row per lottery winner in a RecyclerView and runs the congratulate-and-steal flow from
 * those rows. onBindViewHolder fills the common fields, then passes the row to updateStealData,
 * which picks buttons and labels from the row's stealActive code (-2, -1, 0, 1 or 2) and the
 * isOthers flag. Tapping Say Congrats or the orange Steal Prize calls getCongratulated, which may
 * update the row at once, sends the request through OffersApis and routes the JSON reply to
 * callBackLotteryWinnersCongrates. That callback rewrites stealActive, isClaimed and steal
 * descriptions across the list, may show the stolen dialog, and redraws every row. Global flags
 * and lists in StaticData are read and written along the way.
 */
package com.syberia.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syberia.apis.OffersApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.LotteryHistoryActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.ShareStealTemplateDialog;
import com.syberia.fragments.ShareWinnerTemplateDialog;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.ProfileHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableLotteryPastDetails;
import com.syberia.models.TableLotteryWinner;
import com.syberia.models.TableOwnCongrats;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * The list passed in is kept by reference and its rows are changed in place, so the caller's list
 * sees the same flag updates.
 */
public class RecyclerPlayerHistoryAdapter extends RecyclerView.Adapter<RecyclerPlayerHistoryAdapter.ViewHolder> {
    /**
     * Holder from the most recent bind. updateStealData and the offline snackbar in
     * getCongratulated work on this field, so updateStealData must only be called from inside
     * onBindViewHolder after it is set.
     */
    private ViewHolder viewHolder;
    private Context context;
    private List<TableLotteryWinner> data;
    private TableLotteryPastDetails lotteryDetails;
    private int lotteryId;
    /**
     * Progress dialog shown while a steal request runs, kept here so the reply callback can close
     * it. Each call to showFriendsPrizeClaimProcessDialog replaces it.
     */
    private Dialog friendsPrizeClaimProcessDialog;
    // Define the listener interface
    public interface VisibleTimer {
        /**
         * Same signature as the visibleTimer calls this adapter makes on LotteryHistoryActivity:
         * true when a grey Steal Prize is tapped, false after a congratulation when stealing opens
         * later.
         */
        void visibleTimer(boolean visible);
    }
    /**
     * Highest adapter position animated so far; starting at -1 lets position 0 animate on its
     * first bind.
     */
    public int lastPosition = -1;
    /**
     * Either Yes or No, set from isUserneWinner in the constructor and sent with the steal
     * analytics events posted here.
     */
    private String isUserwon ="No";
    /**
     * True selects others mode: shortened names, no Say Congrats or Steal button, and share text
     * id 8 instead of 5.
     */
    boolean isOthers;


    /**
     * Receives the raw JSON reply of the request sent by getCongratulated, for both plain
     * congratulations and steal attempts.
     */
    NetworkInterface callBackLotteryWinnersCongrates = new NetworkInterface() {
        @Override
        public void callback(String str) {

            // Closes the steal progress dialog first, whatever the reply holds; after a plain
            // congratulation no dialog was shown and the null or isShowing check skips it.
            try {
                if (friendsPrizeClaimProcessDialog != null && friendsPrizeClaimProcessDialog.isShowing()) {
                    friendsPrizeClaimProcessDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A null reply changes nothing; a reply that fails to parse lands in the outer
                // catch and is logged through CrashlyticsHelper.
                if (str != null) {
                    ApiOffersModel.CongratsLottery model = new Gson().fromJson(str, ApiOffersModel.CongratsLottery.class);

                    // Only response code 1 changes state; any other code leaves the rows as they
                    // are.
                    if (model.getResponseCode() == 1) {

                        // When stealAllowed comes back as false, the global steal limit is set and
                        // every row moves to code -2. Rows not yet congratulated get stealIssue; a
                        // steal status of 0 marks every row claimed, and a non-empty description
                        // is copied to every row.
                        if (model.isStealAllowed() != null && model.isStealAllowed().equalsIgnoreCase("false")) {
                            StaticData.isStealLimit = true;
                            for (TableLotteryWinner item : data) {
                                if (item.getIsCongratulated() == 0) {
                                    item.setStealIssue(true);
                                }
                                item.setStealActive(-2);

                                if (model.getStealInfo() != null && model.getStealInfo().getStatus().equals("0")) {
                                    item.setIsClaimed(1);
                                }
                                if (model.getStealInfo() != null && model.getStealInfo().getDesc() != null &&
                                        !model.getStealInfo().getDesc().equalsIgnoreCase("")) {
                                    item.getStealDetails().setDesc(model.getStealInfo().getDesc());
                                }
                            }
                            // Redraw so every row switches to its -2 layout.
                            notifyDataSetChanged();
                        }

                        // Steal handling needs both data and stealInfo; without them nothing below
                        // runs, not even the stolen dialog.
                        if (model.isSteal() == true) {

                            if (model.getData() != null && model.getStealInfo() != null) {

                                // The result dialog is shown before the list is updated and stays
                                // open until its OK view is tapped.
                                showStolenDialog(model.getStealInfo());

                                // Finds the row by ticket number, case ignored, and then by the
                                // friend's user id; both must match before the row changes.
                                for (TableLotteryWinner item : data) {
                                    if (item.getLottery_no().equalsIgnoreCase(model.getData().getLottery_ticket_no())) {
                                        if (item.getUserDetails().getId() == model.getData().getFriend_user_id()) {

                                            // Code -1 makes updateStealData draw the row as
                                            // Stolen, or as claimed when isClaimed is 1; steal
                                            // status 0 gives the claimed form.
                                            item.setIsCongratulated(1);
                                            item.setStealActive(-1);

                                            if (model.getStealInfo().getStatus().equals("0")) {
                                                item.setIsClaimed(1);
                                            }
                                            item.getStealDetails().setDesc(model.getStealInfo().getDesc());

                                            try {

                                                // Status 1 records a successful steal: a
                                                // TableOwnCongrats with the prize and the former
                                                // owner's fbId and name is put at index 0 of
                                                // StaticData.tableMyStealingsOwnCongrates, so the
                                                // newest steal comes first. Failures here are
                                                // printed and do not stop the row update.
                                                if (model.getStealInfo().getStatus().equalsIgnoreCase("1")) {
                                                    TableOwnCongrats tableOwnCongrats = new TableOwnCongrats();
                                                    tableOwnCongrats.setPrizeImage(model.getStealInfo().getPrizeImage());
                                                    tableOwnCongrats.setPrizeName(model.getStealInfo().getPrizeName());
                                                    tableOwnCongrats.setStoleFromFbId(item.getUserDetails().getFbId());
                                                    tableOwnCongrats.setStoleFromName(item.getUserDetails().getFbName());
                                                    StaticData.tableMyStealingsOwnCongrates.add(0,tableOwnCongrats);
                                                }



                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Stops at the first match, so rows after it are not
                                            // visited by this loop.
                                            break;
                                        }
                                    }
                                    // Repeats the steal-limit marking for each row checked before
                                    // the match; the matched row leaves the loop by break before
                                    // reaching this block.
                                    if (model.isStealAllowed() != null && model.isStealAllowed().equalsIgnoreCase("false")) {
                                        StaticData.isStealLimit = true;
                                        if (item.getIsCongratulated() == 0) {
                                            item.setStealIssue(true);
                                        }
                                        item.setStealActive(-2);

                                        if (model.getStealInfo().getStatus().equals("0")) {
                                            item.setIsClaimed(1);
                                        }
                                        item.getStealDetails().setDesc(model.getStealInfo().getDesc());
                                    }
                                }

                                // Posts the steal event with the friend id, prize name and the Yes
                                // or No winner flag, then redraws all rows with their new codes.
                                LocalyticsHelper.postStealPrizeEvent(model.getData().getFriend_user_id()+"",model.getStealInfo().getPrizeName()+"",isUserwon,context);
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashlyticsHelper.logExcption(e);
            }
        }
    };

    /**
     * isUserneWinner of 1 gives Yes for isUserwon; any other value, including 0 or -1, gives No.
     * lotteryId is sent as lotteryEventId with each congratulate request and lotteryDetails
     * supplies stealActivatesIn.
     */
    public RecyclerPlayerHistoryAdapter(Context context, List<TableLotteryWinner> data, boolean isOthers, int lotteryId, TableLotteryPastDetails lotteryDetails, int isUserneWinner) {
        this.context = context;
        this.data = data;
        this.isOthers = isOthers;
        this.lotteryId =lotteryId;
        this.lotteryDetails = lotteryDetails;
        if(isUserneWinner == 1){
            this.isUserwon ="Yes";
        }else {
            this.isUserwon ="No";
        }
    }

    /**
     * Returns the row at position i from the live list; an index outside 0 to size minus 1 throws,
     * as List.get does.
     */
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public int getItemCount() {
        // The count follows the live list, so rows added or removed elsewhere need a notify call
        // for RecyclerView to see them.
        return data.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Stored before anything else so updateStealData, called below, works on this same holder.
        this.viewHolder = viewHolder;
        try {
            // getItem returns Object, so the row is cast back to TableLotteryWinner.
            final TableLotteryWinner tableLotteryWinner = (TableLotteryWinner) getItem(position);

            // Each visibility branch sets both VISIBLE and GONE because holders are recycled and
            // would otherwise keep the previous row's state.
            if (tableLotteryWinner.getUserDetails() != null && tableLotteryWinner.getUserDetails().getBadgeImage() != null
                    && !tableLotteryWinner.getUserDetails().getBadgeImage().isEmpty()) {
                viewHolder.ivBadgeImage.setVisibility(View.VISIBLE);
                Picasso.with(context).load(tableLotteryWinner.getUserDetails().getBadgeImage()).into(viewHolder.ivBadgeImage);
            } else {
                viewHolder.ivBadgeImage.setVisibility(View.GONE);
            }

            // The share button shows only while the global StaticData.winnerShareActivated flag is
            // true.
            if (StaticData.winnerShareActivated) {
                viewHolder.shareButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.shareButton.setVisibility(View.GONE);
            }

            // The category label is hidden when the name is null or empty.
            if (tableLotteryWinner.getCategoryName() != null && !tableLotteryWinner.getCategoryName().isEmpty()) {
                viewHolder.tv_winner_category.setVisibility(View.VISIBLE);
                viewHolder.tv_winner_category.setText(tableLotteryWinner.getCategoryName());
            } else {
                viewHolder.tv_winner_category.setVisibility(View.GONE);
            }


            // Name, share, steal state, images and the entry animation are all set only when user
            // details exist.
            if (tableLotteryWinner.getUserDetails() != null) {

                if (tableLotteryWinner.getUserDetails().getFbName() != null) {
                    if (isOthers) {
                        // Shortens a two-part name to first name plus initial: First Last gives
                        // First L. A name with no space is shown whole. With a double space the
                        // second part is empty, substring throws, and the catch leaves First
                        // followed by a space.
                        String str = tableLotteryWinner.getUserDetails().getFbName().trim();
                        if (str.contains(" ")) {
                            String firstName = "";
                            String secondName = "";
                            try {
                                String[] w = str.split(" ");
                                firstName =w[0];
                                secondName = w[1].substring(0, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            viewHolder.winner_name.setText(firstName+" "+secondName);
                        } else {
                            viewHolder.winner_name.setText("" + tableLotteryWinner.getUserDetails().getFbName());
                        }

                        // Others mode never shows the Say Congrats or Steal button;
                        // updateStealData leaves it hidden there.
                        viewHolder.tv_say_congrats_steal.setVisibility(View.GONE);

                        // The Unclaimed label follows isClaimed here; updateStealData may still
                        // change it for code -1.
                        if (tableLotteryWinner.getIsClaimed() == 1) {
                            viewHolder.tv_unclaimed_other.setVisibility(View.GONE);
                        } else {
                            viewHolder.tv_unclaimed_other.setVisibility(View.VISIBLE);
                            viewHolder.tv_unclaimed_other.setText("Unclaimed");
                            viewHolder.tv_unclaimed_other.setTextColor(Color.parseColor("#F16262"));

                        }
                        // Each share tap stores the row in StaticData.tableLotteryWinner_Steal,
                        // then shows the winner template with idTextToShow 8; failures, such as a
                        // context that is not an Activity, are printed and ignored.
                        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    ShareWinnerTemplateDialog dialog = new ShareWinnerTemplateDialog();
                                    StaticData.tableLotteryWinner_Steal = tableLotteryWinner;
                                    Bundle args = new Bundle();
                                    args.putInt("idTextToShow", 8);
                                    dialog.setArguments(args);
                                    dialog.show(((Activity) context).getFragmentManager(), "ShareWinnerTemplateDialog");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Steal Update data send
                        updateStealData(tableLotteryWinner);
                    } else {
                        // Own mode shows the full name, and share uses idTextToShow 5.
                        viewHolder.winner_name.setText("" + tableLotteryWinner.getUserDetails().getFbName());
                        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    ShareWinnerTemplateDialog dialog = new ShareWinnerTemplateDialog();
                                    StaticData.tableLotteryWinner_Steal = tableLotteryWinner;
                                    Bundle args = new Bundle();

                                    args.putInt("idTextToShow", 5);
                                    dialog.setArguments(args);
                                    dialog.show(((Activity) context).getFragmentManager(), "ShareWinnerTemplateDialog");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Steal Update data send
                        updateStealData(tableLotteryWinner);
                    }
                }

                // The profile picture URL is built from the fbId at 200 by 200; the id is also
                // kept as the view tag.
                String profileImage = "http://graph.facebook.com/" + tableLotteryWinner.getUserDetails().getFbId() + "/picture?width=200&height=200";
                Uri uri = Uri.parse(profileImage);
                viewHolder.im_winner_image.setImageURI(uri);
                viewHolder.im_winner_image.setTag(tableLotteryWinner.getUserDetails().getFbId());
                viewHolder.im_winner_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Building ProfileHelper with the tapped user's fbId is the whole action;
                        // the instance is not kept.
                        ProfileHelper profileHelper = new ProfileHelper(context, tableLotteryWinner.getUserDetails().getFbId());
                    }
                });

                // default_person is shown while Picasso loads the prize image.
                Picasso.with(context).load(tableLotteryWinner.getPrizeDetails().getImage()).placeholder(R.drawable.default_person).into(viewHolder.im_prize_image);
                viewHolder.prize_name.setText("" + tableLotteryWinner.getPrizeDetails().getName());

                // Runs last so only a fully bound row slides in.
                setAnimation(viewHolder.container, position);
            }
        } catch (Exception e) {
            // Any exception during binding is printed and the row keeps whatever was set before
            // it.
            e.printStackTrace();
        }
    }

    /**
     * TargetApi covers setCompoundDrawablesRelativeWithIntrinsicBounds, which exists from API 17,
     * Jelly Bean MR1.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void updateStealData(final TableLotteryWinner tableLotteryWinner) {
        // Hides the share support icon, info text and Congratulated label first, so each case only
        // turns on what it needs. getCongratulated sets 0 when the prize is claimed or
        // stealActivatesIn is -1, 1 when it is 0 and 2 otherwise; the callback sets -1 after a
        // steal reply and -2 when stealing is no longer allowed. Any other code leaves these three
        // hidden.
        try {
            viewHolder.img_share_view_support.setVisibility(View.GONE);
            viewHolder.tv_msg_info.setVisibility(View.GONE);
            viewHolder.tv_congratulated.setVisibility(View.GONE);
            switch (tableLotteryWinner.getStealActive()) {

                // Steal limit reached. Own rows still offer Say Congrats until congratulated;
                // afterwards a grey Steal Prize only calls visibleTimer on LotteryHistoryActivity
                // and sends no request.
                case -2: {

                    if (isOthers) {
                        viewHolder.tv_msg_info.setVisibility(View.GONE);
                        viewHolder.tv_congratulated.setVisibility(View.GONE);
                    } else {
                        if (tableLotteryWinner.getIsClaimed() == 1) {
                            viewHolder.tv_unclaimed_other.setVisibility(View.GONE);
                        } else {
                            viewHolder.tv_unclaimed_other.setVisibility(View.VISIBLE);
                            viewHolder.tv_unclaimed_other.setText("Unclaimed");
                            viewHolder.tv_unclaimed_other.setTextColor(Color.parseColor("#F16262"));
                        }

                        if (tableLotteryWinner.getIsCongratulated() != 1) {
                            viewHolder.tv_say_congrats_steal.setVisibility(View.VISIBLE);
                            viewHolder.tv_say_congrats_steal.setText("Say Congrats");
                            viewHolder.tv_say_congrats_steal.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.like), null, null, null);
                            viewHolder.tv_say_congrats_steal.setTextColor(context.getResources().getColor(R.color.dark_green));
                            viewHolder.tv_say_congrats_steal.setBackgroundResource(R.drawable.bg_congrates);

                            viewHolder.tv_congratulated.setVisibility(View.GONE);
                            viewHolder.tv_say_congrats_steal.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Sends a plain congratulation for this row's user id and
                                    // ticket number.
                                    getCongratulated("" + tableLotteryWinner.getUserDetails().getId(), tableLotteryWinner.getLottery_no(), false);
                                }
                            });
                        } else {
                            viewHolder.tv_say_congrats_steal.setVisibility(View.VISIBLE);
                            viewHolder.tv_say_congrats_steal.setText("Steal Prize");
                            viewHolder.tv_say_congrats_steal.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                            viewHolder.tv_say_congrats_steal.setTextColor(Color.parseColor("#c2c2c2"));
                            viewHolder.tv_say_congrats_steal.setBackgroundResource(R.drawable.white_stroke_round);
                            viewHolder.tv_msg_info.setVisibility(View.GONE);
                            viewHolder.tv_say_congrats_steal.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Only a LotteryHistoryActivity context is called; with any
                                    // other context the tap does nothing.
                                    if (context instanceof LotteryHistoryActivity) {
                                        ((LotteryHistoryActivity) context).visibleTimer(true);
                                    }
                                }
                            });
                        }
                    }

                }
                break;

                // Steal opens later. Own rows get a grey Steal Prize whose tap calls
                // visibleTimer(true) only while the global steal limit is off; it never sends a
                // request.
                case 2: {
                    if (isOthers) {
                        viewHolder.tv_msg_info.setVisibility(View.GONE);
                        viewHolder.tv_congratulated.setVisibility(View.GONE);
                    } else {
                        viewHolder.tv_say_congrats_steal.setVisibility(View.VISIBLE);
                        viewHolder.tv_say_congrats_steal.setText("Steal Prize");
                        viewHolder.tv_msg_info.setVisibility(View.GONE);
                        viewHolder.tv_say_congrats_steal.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                        viewHolder.tv_say_congrats_steal.setTextColor(Color.parseColor("#c2c2c2"));
                        viewHolder.tv_say_congrats_steal.setBackgroundResource(R.drawable.white_stroke_round);

                        viewHolder.tv_msg_info.setVisibility(View.GONE);
                        // The Unclaimed label shows for isClaimed 0; any other value hides it.
                        if (tableLotteryWinner.getIsClaimed() == 0) {
                            viewHolder.tv_unclaimed_other.setVisibility(View.VISIBLE);
                            viewHolder.tv_unclaimed_other.setText("Unclaimed");
                            viewHolder.tv_unclaimed_other.setTextColor(Color.parseColor("#F16262"));
                        } else {
                            viewHolder.tv_unclaimed_other.setVisibility(View.GONE);
                        }

                        viewHolder.tv_congratulated.setVisibility(View.GONE);
                        viewHolder.tv_say_congrats_steal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!StaticData.isStealLimit) {
                                    if (context instanceof LotteryHistoryActivity) {
                                        ((LotteryHistoryActivity) context).visibleTimer(true);
                                    }
                                }
                            }
                        });
                    }
                }
                break;

                // Steal open now. Without the steal limit an unclaimed row shows a grey Steal
                // Prize that calls visibleTimer; with the limit set, an unclaimed row shows the
                // steal_orange_box button, whose tap sends the steal request. Claimed rows hide
                // both the button and the Unclaimed label.
                case 1: {
                    if (isOthers) {
                        viewHolder.tv_msg_info.setVisibility(View.GONE);
                        viewHolder.tv_congratulated.setVisibility(View.GONE);
                    } else {
                        if (!StaticData.isStealLimit) {
                            if (tableLotteryWinner.getIsClaimed() == 0) {
                                viewHolder.tv_say_congrats_steal.setVisibility(View.VISIBLE);
                                viewHolder.tv_say_congrats_steal.setText("Steal Prize");
                                viewHolder.tv_msg_info.setVisibility(View.GONE);
                                viewHolder.tv_say_congrats_steal.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                                viewHolder.tv_say_congrats_steal.setTextColor(Color.parseColor("#c2c2c2"));
                                viewHolder.tv_say_congrats_steal.setBackgroundResource(R.drawable.white_stroke_round);
                                viewHolder.tv_say_congrats_steal.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (context instanceof LotteryHistoryActivity) {
                                            ((LotteryHistoryActivity) context).visibleTimer(true);
                                        }
                                    }
                                });
                            } else {
                                viewHolder.tv_say_congrats_steal.setVisibility(View.GONE);
                                viewHolder.tv_unclaimed_other.setVisibility(View.GONE);
                            }

                        } else {
                            if (tableLotteryWinner.getIsClaimed() == 0) {
                                viewHolder.tv_say_congrats_steal.setVisibility(View.VISIBLE);
                                viewHolder.tv_say_congrats_steal.setText("Steal Prize");
                                viewHolder.tv_say_congrats_steal.setTextColor(Color.parseColor("#E8AF21"));
                                viewHolder.tv_say_congrats_steal.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                                viewHolder.tv_say_congrats_steal.setBackgroundResource(R.drawable.steal_orange_box);

                                viewHolder.tv_msg_info.setVisibility(View.GONE);
                                viewHolder.tv_unclaimed_other.setVisibility(View.VISIBLE);
                                viewHolder.tv_unclaimed_other.setText("Unclaimed");
                                viewHolder.tv_unclaimed_other.setTextColor(Color.parseColor("#F16262"));

                                viewHolder.tv_congratulated.setVisibility(View.GONE);
                                viewHolder.tv_say_congrats_steal.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // isSteal true skips the local update and shows the
                                        // progress dialog instead; the row changes only when the
                                        // reply arrives.
                                        getCongratulated("" + tableLotteryWinner.getUserDetails().getId(), tableLotteryWinner.getLottery_no(), true);
                                    }
                                });
                            } else {
                                viewHolder.tv_say_congrats_steal.setVisibility(View.GONE);
                                viewHolder.tv_unclaimed_other.setVisibility(View.GONE);
                            }
                        }
                    }

                }
                break;

                // Congrates Tag
                case 0: {
                    // Congratulation state: isCongratulated 0 shows Say Congrats, 1 shows the
                    // Congratulated label, any other value hides both.
                    if (isOthers) {
                        viewHolder.tv_msg_info.setVisibility(View.GONE);
                        viewHolder.tv_congratulated.setVisibility(View.GONE);
                    } else {
                        if (tableLotteryWinner.getIsCongratulated() == 0) {

                            // For an unclaimed row under the steal limit the hint text is set but
                            // its view stays hidden; only the share support icon follows
                            // winnerShareActivated.
                            if (tableLotteryWinner.getIsClaimed() == 0 && StaticData.isStealLimit) {
                                viewHolder.tv_msg_info.setVisibility(View.GONE);
                                viewHolder.tv_msg_info.setText("Congratulate to stand a chance to steal this prize");
                                if (StaticData.winnerShareActivated) {
                                    viewHolder.img_share_view_support.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.img_share_view_support.setVisibility(View.GONE);
                                }

                            } else {
                                viewHolder.tv_msg_info.setVisibility(View.GONE);
                            }

                            viewHolder.tv_say_congrats_steal.setVisibility(View.VISIBLE);
                            viewHolder.tv_say_congrats_steal.setText("Say Congrats");
                            viewHolder.tv_say_congrats_steal.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.like), null, null, null);
                            viewHolder.tv_say_congrats_steal.setTextColor(context.getResources().getColor(R.color.dark_green));
                            viewHolder.tv_say_congrats_steal.setBackgroundResource(R.drawable.bg_congrates);

                            viewHolder.tv_congratulated.setVisibility(View.GONE);
                            viewHolder.tv_say_congrats_steal.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getCongratulated("" + tableLotteryWinner.getUserDetails().getId(), tableLotteryWinner.getLottery_no(), false);
                                }
                            });
                        } else if (tableLotteryWinner.getIsCongratulated() == 1) {
                            viewHolder.tv_say_congrats_steal.setVisibility(View.GONE);
                            viewHolder.tv_congratulated.setVisibility(View.VISIBLE);
                            viewHolder.tv_msg_info.setVisibility(View.GONE);
                        } else {
                            viewHolder.tv_say_congrats_steal.setVisibility(View.GONE);
                            viewHolder.tv_congratulated.setVisibility(View.GONE);
                            viewHolder.tv_msg_info.setVisibility(View.GONE);
                        }

                        // The Unclaimed label follows isClaimed whatever the congratulation state.
                        if (tableLotteryWinner.getIsClaimed() == 1) {
                            viewHolder.tv_unclaimed_other.setVisibility(View.GONE);
                        } else {
                            viewHolder.tv_unclaimed_other.setVisibility(View.VISIBLE);
                            viewHolder.tv_unclaimed_other.setText("Unclaimed");
                            viewHolder.tv_unclaimed_other.setTextColor(Color.parseColor("#F16262"));
                        }
                    }
                }
                break;

                // Row after a steal reply. This case also runs in others mode, and its share
                // listeners replace the ones set in onBindViewHolder, because this runs after
                // them.
                case -1:
                    // Claimed: labels hidden and share uses the winner template with text id 5, in
                    // others mode too.
                    if (tableLotteryWinner.getIsClaimed() == 1) {
                        viewHolder.tv_unclaimed_other.setVisibility(View.GONE);
                        viewHolder.tv_msg_info.setVisibility(View.GONE);
                        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    ShareWinnerTemplateDialog dialog = new ShareWinnerTemplateDialog();
                                    StaticData.tableLotteryWinner_Steal = tableLotteryWinner;
                                    Bundle args = new Bundle();

                                    args.putInt("idTextToShow", 5);
                                    dialog.setArguments(args);
                                    dialog.show(((Activity) context).getFragmentManager(), "ShareWinnerTemplateDialog");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Not claimed: the Stolen label, the steal description when non-empty, and
                        // share through the steal template with text id 7.
                        viewHolder.tv_unclaimed_other.setVisibility(View.VISIBLE);
                        viewHolder.tv_unclaimed_other.setText("Stolen");
                        viewHolder.tv_unclaimed_other.setTextColor(Color.parseColor("#E8AF21"));

                        if (tableLotteryWinner.getStealDetails().getDesc() != null && !tableLotteryWinner.getStealDetails().getDesc().isEmpty()) {
                            viewHolder.tv_msg_info.setVisibility(View.VISIBLE);
                            viewHolder.tv_msg_info.setText("" + tableLotteryWinner.getStealDetails().getDesc());
                        } else {
                            viewHolder.tv_msg_info.setVisibility(View.GONE);
                        }

                        if (StaticData.winnerShareActivated) {
                            viewHolder.img_share_view_support.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.img_share_view_support.setVisibility(View.GONE);
                        }

                        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareStealTemplateDialog dialog = new ShareStealTemplateDialog();

                                StaticData.tableLotteryWinner_Steal = tableLotteryWinner;
                                Bundle args = new Bundle();

                                args.putInt("idTextToShow", 7);
                                dialog.setArguments(args);
                                dialog.show(((Activity) context).getFragmentManager(), "ShareStealTemplateDialog");
                            }
                        });
                    }
                    // Stolen or claimed rows never offer Say Congrats or Steal Prize.
                    viewHolder.tv_say_congrats_steal.setVisibility(View.GONE);
                    viewHolder.tv_congratulated.setVisibility(View.GONE);

                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses one layout; the view type argument is ignored and no parent is passed to
        // inflate.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_participants_weekly_history, null);
        return new ViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Stops a running slide-in when the row leaves the window, so a recycled holder does not
        // carry it.
        holder.container.clearAnimation();
    }

    /**
     * Looks up each child view once per holder; the fields are package-visible and read directly
     * by the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView im_winner_image;
        CrownitTextView winner_name;
        ImageView im_prize_image;
        CrownitTextView prize_name;
        CrownitTextView tv_unclaimed_other;
        CrownitTextView tv_say_congrats_steal;
        CrownitTextView tv_congratulated;
        CrownitTextView tv_msg_info;
        ImageView shareButton;
        ImageView img_share_view_support;
        CrownitTextView tv_winner_category;
        ImageView ivBadgeImage;

        LinearLayout container;

        public ViewHolder(View view) {
            super(view);
            // The container is the view animated by setAnimation and the anchor for the offline
            // snackbar.
            container = (LinearLayout) view.findViewById(com.syberia.crownit.R.id.container);
            im_winner_image = (SimpleDraweeView) view.findViewById(R.id.im_winner_image);
            winner_name = (CrownitTextView) view.findViewById(R.id.winner_name);
            im_prize_image = (ImageView) view.findViewById(R.id.im_prize_image);
            prize_name = (CrownitTextView) view.findViewById(R.id.prize_name);
            tv_unclaimed_other = (CrownitTextView) view.findViewById(R.id.tv_unclaimed_other);
            tv_say_congrats_steal = (CrownitTextView) view.findViewById(R.id.tv_say_congrats_steal);
            tv_congratulated = (CrownitTextView) view.findViewById(R.id.tv_congratulated);
            tv_msg_info = (CrownitTextView) view.findViewById(R.id.tv_msg_info);

            // The share button comes from the friends_radioShare id.
            shareButton = (ImageView) view.findViewById(R.id.friends_radioShare);

            img_share_view_support = (ImageView) view.findViewById(R.id.img_share_view_support);

            tv_winner_category = (CrownitTextView) view.findViewById(R.id.tv_winner_category);
            ivBadgeImage = (ImageView) view.findViewById(R.id.iv_badgeImage);
        }
    }

    /**
     * Animates a row only when its position goes past lastPosition: binding 0, 1 and 2 animates
     * each and leaves lastPosition at 2, while rebinding 1 when scrolling back clears any
     * animation instead. lastPosition is never lowered here, so a reset has to come through the
     * public field.
     */
    private void setAnimation(final View viewToAnimate, final int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context,R.anim.list_slide_in);
            // The listener reacts to nothing; all three methods are empty.
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        } else{
            viewToAnimate.clearAnimation();
        }

    }

    /**
     * Shows the steal share template with an empty argument bundle and without setting
     * StaticData.tableLotteryWinner_Steal; the cast needs an Activity context.
     */
    private void shareWeeklyRushOnFBandWhatsApp(){

        ShareStealTemplateDialog dialog = new ShareStealTemplateDialog();

        Bundle args = new Bundle();

        dialog.setArguments(args);
        dialog.show(((Activity) context).getFragmentManager(), "ShareStealTemplateDialog");
    }

    /**
     * fb_id carries the row's user id as decimal text, as passed by updateStealData, and is parsed
     * back with Integer.parseInt to find the row.
     */
    private void getCongratulated(String fb_id, String ticket_no, boolean isSteal){



        try{
            // Offline, nothing changes and a snackbar is shown on the container of the most
            // recently bound holder.
            if (ConnectionDetector.getInstance(context).isConnectingToInternet()){

                // Plain congratulation: the row is updated before the request goes out, so the
                // button changes at once; the reply may later override it.
                if (isSteal == false) {

                    // mark this friend as already congratulated while the API call is running in background
                    for (TableLotteryWinner item : data) {
                        if (item.getLottery_no().equalsIgnoreCase(ticket_no)) {
                            if (item.getUserDetails().getId() == Integer.parseInt(fb_id)) {
                                item.setIsCongratulated(1);
                                // Picks the next code from the prize and the lottery: claimed or
                                // stealActivatesIn -1 gives 0, stealActivatesIn 0 gives 1, any
                                // other value gives 2. Example: an unclaimed row with
                                // stealActivatesIn 3600 gets 2 and redraws with a grey Steal
                                // Prize.
                                if (item.getIsClaimed() == 1 || lotteryDetails.getStealActivatesIn() == -1) {
                                    item.setStealActive(0);
                                } else {
                                    if (lotteryDetails.getStealActivatesIn() == 0) {
                                        item.setStealActive(1);
                                    } else {
                                        item.setStealActive(2);
                                    }
                                }

                                break;
                            }
                        }
                    }

                    // When stealing opens later, stealActivatesIn above 0, the activity is given
                    // visibleTimer(false).
                    if (context instanceof LotteryHistoryActivity) {
                        if (lotteryDetails.getStealActivatesIn() > 0) {
                            ((LotteryHistoryActivity) context).visibleTimer(false);
                        }
                    }
                    notifyDataSetChanged();
                }else {
                    // Steal attempt: no local change; the progress dialog stays up until the
                    // callback dismisses it.
                    showFriendsPrizeClaimProcessDialog();
                }
                // The congratulate event is posted for both plain and steal taps.
                LocalyticsHelper.postSayCongratulateEvent(context);

                // Request parameters are the friend user id, ticket number and lottery id as text;
                // the reply goes to callBackLotteryWinnersCongrates.
                HashMap<String, String> params = new HashMap<>();
                params.put("friend_user_id",fb_id);
                params.put("lottery_ticket_no",ticket_no);
                params.put("lotteryEventId",""+lotteryId);
                new OffersApis(params, BaseActivity.apiHeaderCall()).execute(11,callBackLotteryWinnersCongrates);
            }else {
                SnackbarHelper snackbarHelper = new SnackbarHelper(viewHolder.container, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            }
        }catch (Exception e){
            // An error thrown before execute is printed and no request is sent.
            e.printStackTrace();
        }



    }

    /**
     * Does nothing without a context. Each call makes a new dialog and overwrites the field, so
     * the callback can only close the latest; it is cancelable, so the user may close it first.
     */
    private void showFriendsPrizeClaimProcessDialog() {

        if (context == null) {
            return;
        }

        try {

            friendsPrizeClaimProcessDialog = new Dialog(context);

            friendsPrizeClaimProcessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Transparent window background, so only the layout's own views are drawn.
            friendsPrizeClaimProcessDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            friendsPrizeClaimProcessDialog.setContentView(R.layout.dialog_friends_prize_claimprocess);
            friendsPrizeClaimProcessDialog.setCancelable(true);

            friendsPrizeClaimProcessDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the server's steal result: header, description, prize name and image. It is not
     * cancelable, so only the OK view closes it, and that tap also posts the analytics event for
     * the status.
     */
    private void showStolenDialog(final ApiOffersModel.CongratsLottery.TableStealInfo data) {

        try {
            final Dialog stolenDialog = new Dialog(context);

            stolenDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            stolenDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            stolenDialog.setContentView(R.layout.dialog_stolen);
            stolenDialog.setCancelable(false);

            CrownitTextView tv_header_msg = (CrownitTextView) stolenDialog.findViewById(R.id.tv_header_msg);
            CrownitTextView tv_desc_msg = (CrownitTextView) stolenDialog.findViewById(R.id.tv_desc_msg);
            CrownitTextView tv_prizeName = (CrownitTextView) stolenDialog.findViewById(R.id.tv_prizeName);
            CrownitTextView tv_okay = (CrownitTextView) stolenDialog.findViewById(R.id.tv_okay);
            ImageView ivPrizeImg = (ImageView) stolenDialog.findViewById(R.id.iv_prizeImg);


            // Concatenating with an empty string turns a null value into the text null rather than
            // throwing.
            tv_header_msg.setText(""+data.getHeader());
            tv_desc_msg.setText("" + data.getDesc());
            tv_prizeName.setText("" + data.getPrizeName());

            try{
                // The image view is hidden when the URL is null or empty, or when starting the
                // load throws.
                if(data.getPrizeImage() != null && !data.getPrizeImage().isEmpty()){
                    Picasso.with(context).load(data.getPrizeImage()).into(ivPrizeImg);
                }else {
                    ivPrizeImg.setVisibility(View.GONE);
                }
            }catch (Exception e){
                ivPrizeImg.setVisibility(View.GONE);
                e.printStackTrace();
            }



            tv_okay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stolenDialog.dismiss();

                    // Status 1 posts Stole, 2 posts Missed and 0 posts Claimed; any other status
                    // posts nothing.
                    String status = data.getStatus();

                    switch (status){
                        case "1" : {
                            // Steal
                            LocalyticsHelper.postStealPrizeStatusPopupEvent("Stole",""+data.getPrizeName(),isUserwon,context);
                        } break;

                        case "2" : {
                            // Missed
                            LocalyticsHelper.postStealPrizeStatusPopupEvent("Missed",""+data.getPrizeName(),isUserwon,context);
                        } break;

                        case "0" : {
                            // Claimed
                            LocalyticsHelper.postStealPrizeStatusPopupEvent("Claimed",""+data.getPrizeName(),isUserwon,context);
                        } break;
                    }
                }
            });

            stolenDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
