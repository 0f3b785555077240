/*
 * Fills a ListView with lottery winners in one of two modes, chosen by type when the adapter is
 * built. In WINNER mode every row shows the same prize name and image given to the constructor,
 * along with the winner's badge and photo and a coloured Claimed or Unclaimed label. In OTHERS
 * mode each row shows its own prize details and shows an unclaimed marker only when the prize is
 * not claimed. getView reuses each convertView through a Holder kept in the view's tag.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ProfileHelper;
import com.syberia.models.TableLotteryWinner;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LotteryPastWinnerAdapter extends BaseAdapter {
    private Context context;
    private List<TableLotteryWinner> data;
    private LayoutInflater inflater = null;
    /**
     * Used only in WINNER mode, and the same for every row.
     */
    String prizeName, prizeImage;

    /**
     * Picks both the layout and the binding branch in getView; for any other value no case matches
     * and getView returns the passed view unchanged.
     */
    public int type;

    public static final int WINNER = 1;
    public static final int OTHERS = 2;

    public LotteryPastWinnerAdapter(Context context, List<TableLotteryWinner> data, int type, String prizeName, String prizeImage) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.type = type;

        this.prizeName = prizeName;
        this.prizeImage = prizeImage;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow positions rather than winners.
        return i;
    }

    /**
     * Each mode fills only its own fields: WINNER sets tv_unclaimed, tv_prize_status and
     * ivBadgeImage, and OTHERS sets tv_unclaimed_other.
     */
    public class Holder {
        SimpleDraweeView im_winner_image;
        CrownitTextView winner_name, prize_name, tv_unclaimed_other;
        ImageView im_prize_image, tv_unclaimed, ivBadgeImage;
        TextView tv_prize_status;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        AnimationUtils.loadAnimation(context, R.anim.blink_unclaimed);

        final TableLotteryWinner result = (TableLotteryWinner) getItem(i);
        switch (type) {
            case WINNER:
                // A Holder is built only for a newly inflated view; a recycled view brings its
                // Holder back through the tag.
                if (view == null) {
                    view = inflater.inflate(R.layout.item_list_winner_lottery, null);
                    holder = new Holder();
                    holder.im_winner_image = (SimpleDraweeView) view.findViewById(R.id.im_winner_image);
                    holder.winner_name = (CrownitTextView) view.findViewById(R.id.winner_name);
                    holder.im_prize_image = (ImageView) view.findViewById(R.id.im_prize_image);
                    holder.prize_name = (CrownitTextView) view.findViewById(R.id.prize_name);
                    holder.tv_unclaimed = (ImageView) view.findViewById(R.id.tv_unclaimed);
                    holder.tv_prize_status = (TextView) view.findViewById(R.id.tv_prize_status);
                    holder.ivBadgeImage = (ImageView) view.findViewById(R.id.iv_badgeImage);
                    view.setTag(holder);
                } else {
                    holder = (Holder) view.getTag();
                }

                if (result.getUserDetails() != null && result.getUserDetails().getBadgeImage() != null && !result.getUserDetails().getBadgeImage().isEmpty()) {
                    holder.ivBadgeImage.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(result.getUserDetails().getBadgeImage()).into(holder.ivBadgeImage);
                } else {
                    holder.ivBadgeImage.setVisibility(View.GONE);
                }

                // A missing user gives an empty name, but a user with a null name shows the text
                // "null", because the name is concatenated with "".
                holder.winner_name.setText(result.getUserDetails() != null ? result.getUserDetails().getFbName() + "" : "");
                holder.prize_name.setText(prizeName + "");

                Picasso.with(context).load(prizeImage).into(holder.im_prize_image);

                if (result.getUserDetails() != null) {
                    String userImage = "http://graph.facebook.com/" + result.getUserDetails().getFbId() + "/picture?width=200&height=200";
                    holder.im_winner_image.setImageURI(Uri.parse(userImage));

                    holder.im_winner_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ProfileHelper profileHelper = new ProfileHelper(context, result.getUserDetails().getFbId());

                        }
                    });
                } else {
                    // Clearing both the image and the listener stops a recycled row from showing
                    // or opening the previous winner's profile.
                    holder.im_winner_image.setImageURI((Uri) null);
                    holder.im_winner_image.setOnClickListener(null);
                }

                // Only 1 counts as claimed; 0 or any other value shows Unclaimed in red.
                if (result.getIsClaimed() == 1) {

                    holder.tv_prize_status.setText("Claimed");
                    holder.tv_prize_status.setTextColor(Color.parseColor("#5C9D00"));
                } else {
                    holder.tv_prize_status.setText("Unclaimed");
                    holder.tv_prize_status.setTextColor(Color.parseColor("#F16262"));

                }
                break;

            case OTHERS:
                if (view == null) {
                    view = inflater.inflate(R.layout.item_list_participants_weekly_history, null);
                    holder = new Holder();
                    holder.im_winner_image = (SimpleDraweeView) view.findViewById(R.id.im_winner_image);
                    holder.winner_name = (CrownitTextView) view.findViewById(R.id.winner_name);
                    holder.im_prize_image = (ImageView) view.findViewById(R.id.im_prize_image);
                    holder.prize_name = (CrownitTextView) view.findViewById(R.id.prize_name);
                    holder.tv_unclaimed_other = (CrownitTextView) view.findViewById(R.id.tv_unclaimed_other);
                    view.setTag(holder);
                } else {
                    holder = (Holder) view.getTag();
                }

                // This mode reads user and prize details without null checks, so every row must
                // carry both.
                holder.winner_name.setText(result.getUserDetails().getFbName() + "");

                String image = "https://graph.facebook.com/" + result.getUserDetails().getFbId() + "/picture?width=200&height=200";
                holder.im_winner_image.setImageURI(Uri.parse(image));

                holder.im_winner_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ProfileHelper profileHelper = new ProfileHelper(context, result.getUserDetails().getFbId());

                    }
                });

                // Each row loads its own prize image, with default_person shown until that image
                // arrives.
                Picasso.with(context).load(result.getPrizeDetails().getImage()).placeholder(R.drawable.default_person).into(holder.im_prize_image);

                holder.prize_name.setText(result.getPrizeDetails().getName() + "");

                // The unclaimed marker shows for any value other than 1.
                if (result.getIsClaimed() == 1) {
                    holder.tv_unclaimed_other.setVisibility(View.GONE);

                } else {
                    holder.tv_unclaimed_other.setVisibility(View.VISIBLE);

                }
                break;
        }
        return view;
    }

    /**
     * Static accessor that returns the context the adapter was built with.
     */
    public static Context getContext(LotteryPastWinnerAdapter adapter) {
        return adapter.context;
    }
}
