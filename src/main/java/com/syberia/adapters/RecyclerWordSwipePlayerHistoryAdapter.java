/*
 * Binds TableWinnerData rows into the past-winner row layout. onBindViewHolder fills the name and
 * score, hides the time, rank and prize blocks when their data is empty, and sets new listeners on
 * the share button, the row and the avatar at each bind, so each listener closes over that row's
 * current data. A share tap builds the dialog's arguments from the row plus the user name read
 * from the SessionManager. A tap on a row opens a game summary only for the user's own attempts.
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
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextViewGotic;
import com.syberia.fragments.ShareGamesWinnerTemplateDialog;
import com.syberia.helpers.ProfileHelper;
import com.syberia.models.ApiFlappyPastWinners;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.word_swipe.WordSwipeDataHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Leaderboard rows of past word swipe players: name, score, rank, time and prize. With
 * isUserAttempts 1 the rows are the user's own games, and tapping one that has a summary opens
 * the word summary of that game. The tab (1 you, 2 friends, 3 others) decides whether sharing is
 * offered and which text ids and names go to the share dialog.
 */
public class RecyclerWordSwipePlayerHistoryAdapter extends RecyclerView.Adapter<RecyclerWordSwipePlayerHistoryAdapter.ViewHolder> {

    /**
     * Built once from the constructor's context; onCreateViewHolder uses it to inflate every row.
     */
    private LayoutInflater inflater = null;
    Context context;
    List<ApiFlappyPastWinners.TableWinnerData> mList;
    int isUserAttempts;
    /**
     * The constructor overwrites this default. Only tabs 1 and 2 fill the share bundle's
     * tab-specific keys, and tab 3 hides the button.
     */
    int tab = 1;
    SessionManager sessionManager;

    public RecyclerWordSwipePlayerHistoryAdapter(Context context, List<ApiFlappyPastWinners.TableWinnerData> mList, int isUserAttempts, int tab) {
        this.context = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
        this.isUserAttempts = isUserAttempts;
        this.tab = tab;
        // Read only when a share is tapped, to get the logged-in user's name.
        sessionManager = SessionManager.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Called on every bind, so the visibility and listener are reset for recycled rows.
     */
    public void shareImplementation(ViewHolder holder, final ApiFlappyPastWinners.TableWinnerData mData) {
        // Sharing needs the global flag and any tab except 3.
        if (StaticData.winnerShareActivated && tab != 3)
            holder.shareButton.setVisibility(View.VISIBLE);
        else holder.shareButton.setVisibility(View.GONE);

        // Each bind sets a new listener in place of the old one, so a recycled row never shares an
        // earlier row's data.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ShareGamesWinnerTemplateDialog shareGamesWinnerTemplateDialog = new ShareGamesWinnerTemplateDialog();
                    Bundle mBundle = new Bundle();
                    // idTextToShow is 1 or 2 when a prize exists and 4 or 5 without one, for tabs
                    // 1 and 2 respectively.
                    switch (tab) {
                        case 1:
                            if (mData.getPrize() != null) {
                                mBundle.putString("prizeName", mData.getPrize().getName());
                                mBundle.putString("prizeImage", mData.getPrize().getImage());
                                mBundle.putInt("idTextToShow", 1);
                            } else {
                                mBundle.putInt("idTextToShow", 4);
                            }
                            // On both tabs the user name comes from the session; only tab 2 adds
                            // the row's name as friendsName.
                            mBundle.putString("userName", sessionManager.getUserDetails().get("userName"));
                            break;
                        case 2:
                            if (mData.getPrize() != null) {
                                mBundle.putString("prizeName", mData.getPrize().getName());
                                mBundle.putString("prizeImage", mData.getPrize().getImage());
                                mBundle.putInt("idTextToShow", 2);
                            } else {
                                mBundle.putInt("idTextToShow", 5);
                            }
                            mBundle.putString("userName", sessionManager.getUserDetails().get("userName"));
                            mBundle.putString("friendsName", mData.getFbName());
                            break;
                    }
                    // Rank and score are sent as text; a null rank becomes the text "null".
                    mBundle.putString("rank", "" + mData.getRank());
                    mBundle.putString("score", "" + mData.getScore());
                    // gameType 4 is word swipe in the share dialog.
                    mBundle.putInt("gameType", 4);
                    // userFbId comes from the row, not from the session.
                    mBundle.putString("userFbId", mData.getFbId());
                    mBundle.putString("screen", "Leaderboard");
                    shareGamesWinnerTemplateDialog.setArguments(mBundle);
                    // The cast needs the adapter's context to be an Activity. Any other context
                    // throws ClassCastException, which the catch below prints, so the tap then
                    // does nothing.
                    shareGamesWinnerTemplateDialog.show(((Activity) context).getFragmentManager(),
                            "ShareWinnerTemplateDialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ApiFlappyPastWinners.TableWinnerData mData = mList.get(position);

        // Adding "" makes a null name show as "null" instead of throwing.
        holder.tv_name.setText("" + mData.getFbName());
        holder.tv_rule.setText("Score: " + mData.getScore());
        shareImplementation(holder, mData);

        // The time block is shown only for a non-null, non-empty time; equalsIgnoreCase("") here
        // is just an emptiness check.
        if (mData.getTime() != null && !mData.getTime().equalsIgnoreCase("")) {
            holder.ll_timer.setVisibility(View.VISIBLE);
            holder.tv_time.setText("" + mData.getTime());
        } else {
            holder.ll_timer.setVisibility(View.GONE);
        }

        if (mData.getRank() != null && !mData.getRank().equalsIgnoreCase("")) {
            holder.tv_rank.setVisibility(View.VISIBLE);
            // For example, rank "3" shows as "Rank #3 ".
            holder.tv_rank.setText("Rank #" + mData.getRank() + " ");
        } else {
            holder.tv_rank.setVisibility(View.GONE);
        }

        // The user's own rows open the summary of the first game that has one; other rows and
        // games without a summary ignore the tap.
        ApiFlappyPastWinners.TableAtempts summaryAttempt = null;
        // Only the first attempt with showSummary 1 is kept. For attempts with showSummary 0, 1,
        // 1, the second attempt is the one opened.
        if (isUserAttempts == 1 && mData.getAttempts() != null) {
            for (ApiFlappyPastWinners.TableAtempts attempt : mData.getAttempts()) {
                if (attempt.getShowSummary() == 1) {
                    summaryAttempt = attempt;
                    break;
                }
            }
        }
        // Copied into a final local so the anonymous listener below can capture it.
        final ApiFlappyPastWinners.TableAtempts attemptToOpen = summaryAttempt;
        // The listener is set even when there is nothing to open, so it replaces any listener a
        // recycled row still holds.
        holder.rl_tambola_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attemptToOpen != null) {
                    // The attempt's qmId is passed to WordSwipeDataHelper.getSummaryData, which
                    // fetches and shows the summary.
                    new WordSwipeDataHelper(context).getSummaryData(attemptToOpen.getQmId(), null, true);
                }
            }
        });

        try {
            // The prize block needs a non-empty image URL; a prize that has only a name stays
            // hidden.
            if (mData.getPrize() != null && mData.getPrize().getImage() != null && !mData.getPrize().getImage().equalsIgnoreCase("")) {
                holder.ll_prize.setVisibility(View.VISIBLE);
                holder.tv_prize_name.setText("" + mData.getPrize().getName());
                // The default_prize drawable is shown while Picasso loads the image, and stays if
                // the load fails.
                Picasso.with(context).load(mData.getPrize().getImage()).placeholder(R.drawable.default_prize).into(holder.iv_prize);
            } else {
                holder.ll_prize.setVisibility(View.GONE);
            }
            // Builds the Graph API picture URL for the row's fbId at 200 by 200; a null fbId puts
            // "null" in the path.
            String str = "http://graph.facebook.com/" + mData.getFbId() + "/picture?width=200&height=200";
            holder.iv_user_dp.setImageURI(Uri.parse(str));
            holder.iv_user_dp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The helper is created and not kept, so whatever it does starts in its
                    // constructor.
                    new ProfileHelper(context, mData.getFbId());
                }
            });
        } catch (Exception e) {
            // An exception here skips the rest of the block, so the avatar or its listener may not
            // be set for this row.
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_quiz_pastwinner, null);
        return new ViewHolder(v);
    }

    /**
     * Looks up every row view once, when the holder is created, so binds only set their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CrownitTextViewGotic tv_name, tv_rule, tv_rank, tv_prize_name, tv_time;
        SimpleDraweeView iv_user_dp;
        ImageView iv_prize, shareButton;
        LinearLayout ll_prize, ll_timer;
        RelativeLayout rl_tambola_profile;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (CrownitTextViewGotic) itemView.findViewById(R.id.tv_name);
            tv_rule = (CrownitTextViewGotic) itemView.findViewById(R.id.tv_rule);
            tv_prize_name = (CrownitTextViewGotic) itemView.findViewById(R.id.tv_prize_name);
            iv_user_dp = (SimpleDraweeView) itemView.findViewById(R.id.iv_user_dp);
            iv_prize = (ImageView) itemView.findViewById(R.id.iv_prize);
            rl_tambola_profile = (RelativeLayout) itemView.findViewById(R.id.rl_tambola_profile);
            tv_time = (CrownitTextViewGotic) itemView.findViewById(R.id.tv_time);
            ll_prize = (LinearLayout) itemView.findViewById(R.id.ll_prize);
            tv_rank = (CrownitTextViewGotic) itemView.findViewById(R.id.tv_rank);
            ll_timer = (LinearLayout) itemView.findViewById(R.id.ll_timer);
            shareButton = (ImageView) itemView.findViewById(R.id.friends_radioShare);
        }
    }
}
