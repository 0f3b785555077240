/*
 * Binds a list of past game winners, each row showing name, score, lives, time, an optional rank,
 * an optional prize, and a Facebook profile picture. Each bind also wires a share button. The
 * button opens ShareGamesWinnerTemplateDialog with a Bundle built from the row plus the signed-in
 * user's name from SessionManager. The tab value passed at construction decides whether sharing is
 * offered and which text id the dialog receives. Tapping the avatar hands the row's Facebook id to
 * ProfileHelper.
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
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerFlappyPlayerHistoryAdapter extends RecyclerView.Adapter<RecyclerFlappyPlayerHistoryAdapter.ViewHolder> {

    private LayoutInflater inflater = null;
    Context context;
    List<ApiFlappyPastWinners.TableWinnerData> mList;
    /**
     * Tab 3 hides sharing; tabs 1 and 2 choose the text ids and extra keys sent to the share
     * dialog. The constructor always overwrites this default.
     */
    int tab = 1 ;
    SessionManager sessionManager;

    public RecyclerFlappyPlayerHistoryAdapter(Context context, List<ApiFlappyPastWinners.TableWinnerData> mList, int tab) {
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
     * Runs on every bind, so a recycled holder's share listener is replaced and captures the
     * current row's data.
     */
    public void shareImplementation(ViewHolder holder,ApiFlappyPastWinners.TableWinnerData mData) {

        // Both the global flag and a tab other than 3 are required to show the button.
        if(StaticData.winnerShareActivated && tab != 3)
            holder.shareButton.setVisibility(View.VISIBLE);
        else holder.shareButton.setVisibility(View.GONE);


        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    ShareGamesWinnerTemplateDialog shareGamesWinnerTemplateDialog = new ShareGamesWinnerTemplateDialog();
                    Bundle mBundle = new Bundle();


                    // Tab 1 sends idTextToShow 1 with a prize and 4 without. Tab 2 sends 2 or 5
                    // and also adds friendsName. Any other tab skips both cases, so only the keys
                    // after the switch are set.
                    switch (tab){
                        case 1:
                            if(mData.getPrize()!=null) {
                                mBundle.putString("prizeName", mData.getPrize().getName());
                                mBundle.putString("prizeImage", mData.getPrize().getImage());
                                mBundle.putInt("idTextToShow",1);
                            }else{
                                mBundle.putInt("idTextToShow",4);
                            }
                            mBundle.putString("userName",sessionManager.getUserDetails().get("userName"));
                            break;

                        case 2:
                            if(mData.getPrize()!=null) {
                                mBundle.putString("prizeName", mData.getPrize().getName());
                                mBundle.putString("prizeImage", mData.getPrize().getImage());
                                mBundle.putInt("idTextToShow",2);
                            }else{
                                mBundle.putInt("idTextToShow",5);
                            }

                            mBundle.putString("userName",sessionManager.getUserDetails().get("userName"));
                            mBundle.putString("friendsName",mData.getFbName());

                            break;
                    }

                    // These keys are set for every tab. String concatenation turns rank and score
                    // into text whatever their types.
                    mBundle.putString("rank","" + mData.getRank());
                    mBundle.putString("score",""+ mData.getScore());
                    // Fixed at 2 for every row from this adapter.
                    mBundle.putInt("gameType",2);
                    mBundle.putString("userFbId", mData.getFbId());
                    mBundle.putString("screen","Leaderboard");
                    shareGamesWinnerTemplateDialog.setArguments(mBundle);
                    // The context must be an Activity; otherwise the cast throws, and the catch
                    // below only logs it.
                    shareGamesWinnerTemplateDialog.show(((Activity) context).getFragmentManager(),
                            "ShareWinnerTemplateDialog");



                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        //To share ends here

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ApiFlappyPastWinners.TableWinnerData mData = mList.get(position);

        // Each value is concatenated with an empty string so it can be passed to setText as text.
        holder.tv_name.setText(""+mData.getFbName());

        holder.tv_rule.setText("Score: "+mData.getScore());
        holder.tv_lives.setText(""+mData.getLife());
        holder.tv_time.setText(""+mData.getTime());


        shareImplementation(holder,mData);

        // Example: rank "5" displays as "#5 " with a trailing space. INVISIBLE rather than GONE
        // keeps the rank's space in the row when it is absent.
        if(mData.getRank()!=null && !mData.getRank().equalsIgnoreCase("")){
            holder.tv_rank.setVisibility(View.VISIBLE);
            holder.tv_rank.setText("#"+mData.getRank()+" ");
        }else{
            holder.tv_rank.setVisibility(View.INVISIBLE);
        }

        try{


            // The prize block needs a prize with a non-empty image. A prize with a null image
            // hides the block like an empty one.
            if(mData.getPrize() != null && mData.getPrize().getImage() != null && !mData.getPrize().getImage().equalsIgnoreCase("")){
                holder.ll_prize.setVisibility(View.VISIBLE);
                holder.tv_prize_name.setText(""+mData.getPrize().getName());
                // Picasso loads asynchronously and shows default_prize until the image arrives.
                Picasso.with(context).load(mData.getPrize().getImage()).placeholder(R.drawable.default_prize).into(holder.iv_prize);
            }else {
                holder.ll_prize.setVisibility(View.GONE);
            }


            // Asks the Graph picture endpoint for a 200x200 image of the row's Facebook id.
            String profileUrl = "http://graph.facebook.com/"+ mData.getFbId() +"/picture?width=200&height=200";

            holder.iv_user_dp.setImageURI(Uri.parse(profileUrl));
           holder.iv_user_dp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper is created for its constructor's effect and the reference is not
                // kept.
                ProfileHelper ph = new ProfileHelper(context,mData.getFbId());
            }
        });



    holder.rl_tambola_profile.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    });

}catch(Exception e){e.printStackTrace();}

    }






    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Inflated with a null parent, so the root's layout_* attributes are ignored.
        View view = inflater.inflate(R.layout.item_flappy_pastwinner_new, null); ViewHolder holder = new ViewHolder(view); return holder;

    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        CrownitTextViewGotic tv_view,tv_name,tv_rule,tv_prize_name,tv_lives,tv_time,tv_rank;
        SimpleDraweeView iv_user_dp;
        ImageView iv_prize;
        RelativeLayout rl_tambola_profile;
        LinearLayout ll_prize;
        ImageView shareButton;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (CrownitTextViewGotic) itemView.findViewById(R.id.tv_name);
            tv_rule = (CrownitTextViewGotic) itemView.findViewById(R.id.tv_rule);
            tv_prize_name = (CrownitTextViewGotic) itemView.findViewById(R.id.tv_prize_name);
            iv_user_dp = (SimpleDraweeView)itemView.findViewById(R.id.iv_user_dp);
            iv_prize = (ImageView)itemView.findViewById(R.id.iv_prize);
            rl_tambola_profile = (RelativeLayout)itemView.findViewById(R.id.rl_tambola_profile);
            tv_lives = (CrownitTextViewGotic)itemView.findViewById(R.id.tv_lives);
            tv_time = (CrownitTextViewGotic)itemView.findViewById(R.id.tv_time);
            ll_prize = (LinearLayout)itemView.findViewById(R.id.ll_prize);
            tv_rank = (CrownitTextViewGotic)itemView.findViewById(R.id.tv_rank);
            shareButton = (ImageView) itemView.findViewById(R.id.friends_radioShare);
        }
    }
}
