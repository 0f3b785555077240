/*
 * Renders winner cards for several games, each with the winner's Facebook picture and name, the
 * prize image, the game title, the date and a game icon. onBindViewHolder picks the icon and the
 * card's tap target from the entry's type string. That tap opens the game's past-winners or
 * history screen and logs the tap through LocalyticsHelper. Tapping the picture area creates a
 * ProfileHelper for the winner's fb id. Separately, each ViewHolder forwards taps on the whole
 * item view, with the row position, to the listener set through setOnItemClickListener. Each
 * branch of binding sets or clears its listener and image, because rows are recycled and would
 * otherwise keep a previous winner's actions.
 */
package com.syberia.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syberia.crownit.LotteryHistoryActivity;
import com.syberia.crownit.R;
import com.syberia.crownit.TambolaPastWinnersActivity;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.flappy_rush.FlappyPastWinnersActivity;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.ProfileHelper;
import com.syberia.models.APiHomeGameWinners;
import com.syberia.quizup.QuizUpPastWinnersActivity;
import com.syberia.word_swipe.WordSwipePastWinnersActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GamesWinnersAdapter extends RecyclerView.Adapter<GamesWinnersAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference from the caller, and getItemCount and binding read it directly. It must be
     * non-null, and the adapter must be notified after any change to it.
     */
    List<APiHomeGameWinners.TableWinners> winners;

    /**
     * Optional. While it is null, taps on the item view do nothing.
     */
    private OnItemClickListener mItemClickListener;

    public GamesWinnersAdapter(Context context, List<APiHomeGameWinners.TableWinners> winners) {
        this.context = context;
        this.winners = winners;



    }
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return winners.size();
    }

    /**
     * Can be called before or after rows are bound, because ViewHolder.onClick reads this field at
     * tap time.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(GamesWinnersAdapter.ViewHolder holder, int position) {
        final APiHomeGameWinners.TableWinners data = winners.get(position);

        // Any exception in binding, such as a null type reaching the switch, stops binding this
        // row at that point. It is printed and the card's tap action is cleared, so scrolling
        // carries on.
        try {
            // The picture and the tap-to-profile action are set only when an fb id is present. A
            // null or empty id clears them.
            if (data.getFbId()!=null && !data.getFbId().equalsIgnoreCase("")) {
                String FBurl = "https://graph.facebook.com/" + data.getFbId() + "/picture?width=200&height=200";
                holder.iv_winner_pic.setImageURI(Uri.parse(FBurl));
                holder.rl_pic_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The new ProfileHelper is not kept, so the call relies on work done in
                        // its constructor. data is final, so the listener uses this row's fb id.
                        new ProfileHelper(context, data.getFbId());
                    }
                });
            } else {
                // Clearing matters for recycled rows, which would otherwise show the previous
                // winner's picture and open that winner's profile.
                holder.iv_winner_pic.setImageURI((Uri) null);
                holder.rl_pic_view.setOnClickListener(null);
            }



            // default_prize shows while the image loads. Without an image URL the view is
            // cleared.
            if (data.getPrizeImage() != null && !data.getPrizeImage().equalsIgnoreCase("")) {
                Picasso.with(context).load(data.getPrizeImage()).placeholder(R.drawable.default_prize).into(holder.iv_winning_prize);

            } else {
                // Cancelling first stops a load still running from an earlier binding from landing
                // on this view after it is cleared.
                Picasso.with(context).cancelRequest(holder.iv_winning_prize);
                holder.iv_winning_prize.setImageDrawable(null);
            }

            // Concatenating with an empty string turns a null title, date or name into the text
            // null instead of throwing.
            holder.tv_game_name.setText(""+data.getTitle());
            holder.tv_winnig_date.setText(""+data.getDate());
            holder.tv_fbname_gw.setText(""+data.getFbName());
            // Both typefaces are loaded from the app assets on every bind. The name gets semibold,
            // and the title and date get regular.
            Typeface tfSemibold = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_semibold.ttf");
            holder.tv_fbname_gw.setTypeface(tfSemibold);
            Typeface tfRegular2 = Typeface.createFromAsset(context.getAssets(),"fonts/Montserrat_Regular.ttf");
            holder.tv_game_name.setTypeface(tfRegular2);
            holder.tv_winnig_date.setTypeface(tfRegular2);


            // The icon is made visible first because the default case hides it. A row recycled
            // from an unknown type would otherwise stay hidden.
            holder.iv_game_icon.setVisibility(View.VISIBLE);
            // Matching is exact and case-sensitive, so a type of Quiz or quiz with a trailing
            // space falls to default, which hides the icon and removes the card's tap action.
            switch (data.getType()){

                case "tambola":
                    holder.iv_game_icon.setImageResource(R.drawable.tambola_history_logo);
                    holder.ll_main_gw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, TambolaPastWinnersActivity.class);
                            // The tambola and quiz screens get the value "0" under their own keys.
                            // The flappy, rush and swipe screens open with no extras.
                            intent.putExtra("tambolaID", "0");
                            context.startActivity(intent);
                            // Logging runs after startActivity and records the game type of the
                            // tapped card.
                            LocalyticsHelper.postWinnerCard(context,"tambola");
                        }
                    });
                    break;

                case "quiz":
                    holder.iv_game_icon.setImageResource(R.drawable.quiz_loader_logo);

                    holder.ll_main_gw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, QuizUpPastWinnersActivity.class);
                            intent.putExtra("quizID", "0");
                            context.startActivity(intent);
                            LocalyticsHelper.postWinnerCard(context,"quiz");

                        }
                    });

                    break;

                case "flappy":
                    holder.iv_game_icon.setImageResource(R.drawable.flappy_bird_img);

                    holder.ll_main_gw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, FlappyPastWinnersActivity.class);
                            context.startActivity(intent);
                            LocalyticsHelper.postWinnerCard(context,"flappy");

                        }
                    });

                    break;

                case "rush":
                    holder.iv_game_icon.setImageResource(R.drawable.rush_small_icon);

                    holder.ll_main_gw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, LotteryHistoryActivity.class);
                            context.startActivity(intent);
                            LocalyticsHelper.postWinnerCard(context,"rush");

                        }
                    });


                    break;
                case "swipe":
                    holder.iv_game_icon.setImageResource(R.drawable.word_game_logo);
                    holder.ll_main_gw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, WordSwipePastWinnersActivity.class);
                            context.startActivity(intent);
                            LocalyticsHelper.postWinnerCard(context,"swipe");

                        }
                    });


                    break;
                default:
                    holder.iv_game_icon.setVisibility(View.GONE);
                    holder.ll_main_gw.setOnClickListener(null);
                    break;


            }



        }
        catch (Exception e){
            e.printStackTrace();
            // Only the card's tap action is reset here. Views set before the failure keep their
            // new values, and later ones keep whatever the recycled row showed.
            holder.ll_main_gw.setOnClickListener(null);
        }










    }


    @Override
    public GamesWinnersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_game_winners_new, parent, false);
        return new GamesWinnersAdapter.ViewHolder(view);

    }

    /**
     * The holder registers itself on the item root in its constructor, so taps that no clickable
     * child consumes reach onClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CrownitTextView tv_game_name,tv_winnig_date;
        SimpleDraweeView iv_winner_pic;
        CrownitTextView tv_fbname_gw;

        ImageView iv_winning_prize,iv_game_icon;

        LinearLayout ll_main_gw;
        RelativeLayout rl_pic_view;



        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);

            tv_winnig_date = (CrownitTextView) v.findViewById(R.id.tv_winnig_date);
            tv_game_name = (CrownitTextView) v.findViewById(R.id.tv_game_name);
            iv_winner_pic = (SimpleDraweeView) v.findViewById(R.id.iv_winner_pic);
            iv_winning_prize = (ImageView) v.findViewById(R.id.iv_winning_prize);
            iv_game_icon = (ImageView) v.findViewById(R.id.iv_game_icon);
            ll_main_gw = (LinearLayout) v.findViewById(R.id.ll_main_gw);
            tv_fbname_gw = (CrownitTextView) v.findViewById(R.id.tv_fbname_gw);
            rl_pic_view = (RelativeLayout) v.findViewById(R.id.rl_pic_view);



        }


        @Override
        public void onClick(View view) {
            if (view != null) {
                if (mItemClickListener != null) {
                    // The position is read when the card is tapped, not captured at bind time.
                    mItemClickListener.onItemClick(view, getPosition());
                }
            }
        }
    }
}
