/*
 * Shows a leaderboard of past quiz winners in a RecyclerView, one row per TableWinnerData entry,
 * with name, score, rank, time, an optional prize and a Facebook profile picture. onBindViewHolder
 * fills each row and calls shareImplementation, which shows or hides the share button and wires it
 * to open a ShareGamesWinnerTemplateDialog with a Bundle built from that row's data. The tab value
 * given to the constructor is kept for the adapter's life and decides both whether sharing is
 * offered and which prize and text keys go into that Bundle. The share dialog opens only when the
 * adapter's context is an Activity, because the click casts it to Activity to reach its fragment
 * manager.
 */
package com.syberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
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
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerQuizPlayerHistoryAdapter extends RecyclerView.Adapter<RecyclerQuizPlayerHistoryAdapter.ViewHolder> {

    Context context;
    List<ApiFlappyPastWinners.TableWinnerData> mList;
    /**
     * Created once in the constructor from the context and reused by onCreateViewHolder.
     */
    private LayoutInflater inflater = null;
    /**
     * Set by the constructor; 3 hides sharing, while 1 and 2 select which idTextToShow values and
     * user keys the share Bundle gets.
     */
    int tab = 1;
    /**
     * Source of the signed-in user's name, read as the "userName" entry of getUserDetails when a
     * share Bundle is built.
     */
    SessionManager sessionManager;

    public RecyclerQuizPlayerHistoryAdapter(Context c, List<ApiFlappyPastWinners.TableWinnerData> list, int tabValue) {
        context = c;
        mList = list;
        inflater = LayoutInflater.from(context);
        tab = tabValue;
        sessionManager = SessionManager.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerQuizPlayerHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_quiz_pastwinner, null); //Inflating the layout
        RecyclerQuizPlayerHistoryAdapter.ViewHolder vhItem = new RecyclerQuizPlayerHistoryAdapter.ViewHolder(v); //Creating ViewHolder and passing the object of type view
        return vhItem;
    }

    /**
     * Runs on every bind: visibility is set in both branches and the listener is replaced, so a
     * recycled row never keeps another row's share state or data.
     */
    public void shareImplementation(ViewHolder holder, final ApiFlappyPastWinners.TableWinnerData mData) {
        // Sharing needs both the global StaticData.winnerShareActivated flag and a tab other than
        // 3.
        if (StaticData.winnerShareActivated == true && tab!=3) {
            holder.shareButton.setVisibility(View.VISIBLE);
        }else{
            holder.shareButton.setVisibility(View.GONE);
        }
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or showing the dialog, including a context that is
                // not an Activity, is caught and printed, and the tap then shows nothing.
                try {
                    ShareGamesWinnerTemplateDialog dialog = new ShareGamesWinnerTemplateDialog();

                    Bundle paramsToSend = new Bundle();

                    // Tab 1 sends idTextToShow 1 with a prize or 4 without; tab 2 sends 2 or 5.
                    // Both add the prize name and image only when a prize exists, plus the current
                    // user's name and the winner's fbName. Tab 3 adds none of these keys.
                    switch (tab) {
                        case 1: {
                            if (mData.getPrize() != null) {
                                paramsToSend.putString("prizeName", mData.getPrize().getName());
                                paramsToSend.putString("prizeImage", mData.getPrize().getImage());
                                paramsToSend.putInt("idTextToShow", 1);
                            } else {
                                paramsToSend.putInt("idTextToShow", 4);
                            }
                            paramsToSend.putString("userName", sessionManager.getUserDetails().get("userName"));
                            paramsToSend.putString("friendsName", mData.getFbName());
                            break;
                        }
                        case 2: {
                            if (mData.getPrize() != null) {
                                paramsToSend.putString("prizeName", mData.getPrize().getName());
                                paramsToSend.putString("prizeImage", mData.getPrize().getImage());
                                paramsToSend.putInt("idTextToShow", 2);
                            } else {
                                paramsToSend.putInt("idTextToShow", 5);
                            }
                            paramsToSend.putString("userName", sessionManager.getUserDetails().get("userName"));
                            paramsToSend.putString("friendsName", mData.getFbName());
                            break;
                        }
                        case 3: {
                            break;
                        }
                    }
                    // These keys go into every Bundle whatever the tab; rank and score become
                    // strings by concatenation, so a null rank is sent as "null".
                    paramsToSend.putString("rank", mData.getRank()+"");
                    paramsToSend.putString("score", mData.getScore()+"");
                    paramsToSend.putInt("gameType", 3);
                    paramsToSend.putString("userFbId", mData.getFbId());
                    paramsToSend.putString("screen", "Leaderboard");
                    dialog.setArguments(paramsToSend);
                    dialog.show(((Activity)context).getFragmentManager(), "ShareWinnerTemplateDialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {


        final ApiFlappyPastWinners.TableWinnerData mData = mList.get(position);

        // The Lato font is loaded from assets on each bind and applied to the name, rule, rank and
        // time labels.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        holder.tv_name.setTypeface(typeface);
        holder.tv_rule.setTypeface(typeface);
        holder.tv_rank.setTypeface(typeface);
        holder.tv_time.setTypeface(typeface);

        holder.tv_name.setText("" + mData.getFbName());
        // The score label is prefixed, so a score of 120 reads "Score: 120".
        holder.tv_rule.setText("Score: " + mData.getScore());
        shareImplementation(holder, mData);


        // The timer block shows only for a non-null, non-empty time; otherwise it is set GONE so a
        // reused row hides an earlier time.
        if (mData.getTime() != null && !mData.getTime().equalsIgnoreCase("")) {
            holder.ll_timer.setVisibility(View.VISIBLE);
            holder.tv_time.setText("" + mData.getTime());
        } else {
            holder.ll_timer.setVisibility(View.GONE);
        }


        // A rank of 3 reads "Rank #3 " with a trailing space; a null or empty rank hides the
        // label.
        if (mData.getRank() != null && !mData.getRank().equalsIgnoreCase("")) {
            holder.tv_rank.setVisibility(View.VISIBLE);
            holder.tv_rank.setText("Rank #" + mData.getRank() + " ");
        } else {
            holder.tv_rank.setVisibility(View.GONE);
        }

        // Any exception here is caught, which skips the photo and click setup for that row.
        try {
            // The prize block needs a prize with a non-empty image URL, so a prize that has a name
            // but no image stays hidden. Picasso shows default_prize while the image loads.
            if (mData.getPrize() != null && mData.getPrize().getImage() != null && !mData.getPrize().getImage().equalsIgnoreCase("")) {
                holder.ll_prize.setVisibility(View.VISIBLE);
                holder.tv_prize_name.setText("" + mData.getPrize().getName());
                Picasso.with(context).load(mData.getPrize().getImage()).placeholder(R.drawable.default_prize).
                        into(holder.iv_prize);
            } else {
                holder.ll_prize.setVisibility(View.GONE);
            }
            // The picture URL is built from the winner's fbId at 200 by 200 pixels.
            String str = "http://graph.facebook.com/" + mData.getFbId() + "/picture?width=200&height=200";
            holder.iv_user_dp.setImageURI(Uri.parse(str));

            // The listener captures this row's entry, so a tap passes its fbId and the adapter's
            // context to ProfileHelper.
            holder.iv_user_dp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileHelper profileHelper = new ProfileHelper(context, mData.getFbId());
                }
            });
            holder.rl_tambola_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Holds the row's views, looked up once when the holder is created; shareButton comes from the
     * friends_radioShare id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CrownitTextViewGotic tv_name, tv_rule, tv_rank, tv_prize_name, tv_time;
        SimpleDraweeView iv_user_dp;
        ImageView iv_prize, shareButton;
        LinearLayout ll_prize, ll_timer;
        RelativeLayout rl_tambola_profile;
        CrownitTextViewGotic tv_view;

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
