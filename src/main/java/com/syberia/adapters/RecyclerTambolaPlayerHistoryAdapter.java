/*
 * Binds each past-winner record to a row, filling the name, the pattern won, the prize and the
 * Facebook picture, and hiding the views that tambola rows don't use. onBindViewHolder calls
 * shareImplementation for every row. That call sets the share button's visibility from
 * StaticData.winnerShareActivated and the tab given at construction, and installs a handler that
 * builds the Bundle for ShareGamesWinnerTemplateDialog. The user's own name comes from
 * SessionManager, while the friend's name, the Facebook id and the pattern come from the row's
 * record. The dialog opens only when context is an Activity; otherwise the cast fails and the
 * exception is printed.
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

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextViewGotic;
import com.syberia.fragments.ShareGamesWinnerTemplateDialog;
import com.syberia.helpers.ProfileHelper;
import com.syberia.models.TambolaModels.ApiTambolaPastWinners;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Leaderboard rows of past tambola winners: the player, the pattern won and the prize.
 * The tab (1 you, 2 friends, 3 others) decides whether sharing is offered and which text ids and
 * names go to the share dialog.
 */
public class RecyclerTambolaPlayerHistoryAdapter extends RecyclerView.Adapter<RecyclerTambolaPlayerHistoryAdapter.ViewHolder> {

    private LayoutInflater inflater = null;
    Context context;
    List<ApiTambolaPastWinners.TableWinnerData> mList;
    /**
     * Set once by the constructor. Tab 3 hides sharing, and tabs 1 and 2 choose the share texts.
     * Any other value still shows the button but puts no prize, idTextToShow or user name into the
     * bundle.
     */
    int tab = 1;
    /**
     * Used only when the share button is tapped, to read the signed-in user's name for tabs 1 and
     * 2.
     */
    SessionManager sessionManager;

    public RecyclerTambolaPlayerHistoryAdapter(Context context, List<ApiTambolaPastWinners.TableWinnerData> mList, int tab) {
        this.context = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
        this.tab = tab;
        sessionManager = SessionManager.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Called on every bind, so the visibility and listener are reset for recycled rows.
     */
    public void shareImplementation(ViewHolder holder, final ApiTambolaPastWinners.TableWinnerData mData) {
        // Sharing needs the global flag and any tab except 3.
        if (StaticData.winnerShareActivated && tab != 3)
            holder.shareButton.setVisibility(View.VISIBLE);
        else holder.shareButton.setVisibility(View.GONE);

        // This new listener replaces the one left from the row's previous record, so a tap always
        // shares the record bound last.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or showing the dialog is printed, and the tap then
                // does nothing more.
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
                            // On tab 1 the winner is the user, so the name comes from the session
                            // rather than from the row's fbName.
                            mBundle.putString("userName", sessionManager.getUserDetails().get("userName"));
                            break;
                        // For example, tab 2 with a prize sends idTextToShow 2, the prize name and
                        // image, the session user's name, and the row's fbName as friendsName.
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
                    // Tambola has no rank or score; the pattern won stands in as the score line.
                    if (mData.getRule() != null) {
                        mBundle.putString("score", "" + mData.getRule().getName());
                    }
                    // gameType 1 is tambola in the share dialog.
                    mBundle.putInt("gameType", 1);
                    // userFbId is always the row's id, even on tab 1, where the name sent is the
                    // session's.
                    mBundle.putString("userFbId", mData.getFbId());
                    mBundle.putString("screen", "Leaderboard");
                    shareGamesWinnerTemplateDialog.setArguments(mBundle);
                    // The cast to Activity throws for any other context, and the catch below
                    // handles it.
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
        final ApiTambolaPastWinners.TableWinnerData mData = mList.get(position);

        holder.tv_name.setText("" + mData.getFbName());
        // A null rule shows empty text rather than the word null.
        holder.tv_rule.setText(mData.getRule() != null ? "" + mData.getRule().getName() : "");
        // Tambola rows have no rank, lives or time: those views stay hidden.
        holder.tv_rank.setVisibility(View.INVISIBLE);
        holder.tv_lives.setVisibility(View.GONE);
        holder.tv_time.setVisibility(View.GONE);

        // Runs before the try block, so sharing is set up even if the prize or picture code
        // throws.
        shareImplementation(holder, mData);

        try {
            // The prize strip needs a non-empty image URL, so a prize that has a name but no image
            // stays hidden.
            if (mData.getPrize() != null && mData.getPrize().getImage() != null && !mData.getPrize().getImage().equalsIgnoreCase("")) {
                holder.ll_prize.setVisibility(View.VISIBLE);
                holder.tv_prize_name.setText("" + mData.getPrize().getName());
                Picasso.with(context).load(mData.getPrize().getImage()).placeholder(R.drawable.default_prize).into(holder.iv_prize);
            } else {
                holder.ll_prize.setVisibility(View.GONE);
            }

            // Profile picture is loaded at 200x200 by the player's Facebook id.
            String profileUrl = "http://graph.facebook.com/" + mData.getFbId() + "/picture?width=200&height=200";
            // The URI is set on every bind, so a recycled row switches to this player's picture.
            holder.iv_user_dp.setImageURI(Uri.parse(profileUrl));
            // The listener is replaced on each bind, so a tap opens the profile of the player now
            // shown.
            holder.iv_user_dp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ProfileHelper(context, mData.getFbId());
                }
            });
        } catch (Exception e) {
            // The name, rule and share button are already bound before this point. A failure here
            // leaves only the prize strip and the picture as far as they got.
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The rank, lives and time views of this layout are unused for tambola, and
        // onBindViewHolder hides them.
        View view = inflater.inflate(R.layout.item_flappy_pastwinner_new, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CrownitTextViewGotic tv_name, tv_rule, tv_prize_name, tv_lives, tv_time, tv_rank;
        SimpleDraweeView iv_user_dp;
        ImageView iv_prize;
        LinearLayout ll_prize;
        ImageView shareButton;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (CrownitTextViewGotic) itemView.findViewById(R.id.tv_name);
            tv_rule = (CrownitTextViewGotic) itemView.findViewById(R.id.tv_rule);
            tv_prize_name = (CrownitTextViewGotic) itemView.findViewById(R.id.tv_prize_name);
            iv_user_dp = (SimpleDraweeView) itemView.findViewById(R.id.iv_user_dp);
            iv_prize = (ImageView) itemView.findViewById(R.id.iv_prize);
            tv_lives = (CrownitTextViewGotic) itemView.findViewById(R.id.tv_lives);
            tv_time = (CrownitTextViewGotic) itemView.findViewById(R.id.tv_time);
            ll_prize = (LinearLayout) itemView.findViewById(R.id.ll_prize);
            tv_rank = (CrownitTextViewGotic) itemView.findViewById(R.id.tv_rank);
            shareButton = (ImageView) itemView.findViewById(R.id.friends_radioShare);
        }
    }
}
