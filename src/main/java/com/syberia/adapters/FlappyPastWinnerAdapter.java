/*
 * Fills one row per TableWinnerData with the winner's name, best score, an optional prize with its
 * image, and a profile picture loaded by FacebookProfilePicHelper from the winner's id. Tapping
 * the picture builds a ProfileHelper for that id. Rows are recycled through the Holder kept on
 * each view's tag.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextViewGotic;
import com.syberia.helpers.ProfileHelper;
import com.syberia.models.ApiFlappyPastWinners;
import com.syberia.utils.FacebookProfilePicHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FlappyPastWinnerAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Context context;
    List<ApiFlappyPastWinners.TableWinnerData> data;

    public FlappyPastWinnerAdapter(Context context, List<ApiFlappyPastWinners.TableWinnerData> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the winner record itself, not its position.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ApiFlappyPastWinners.TableWinnerData mData = data.get(position);

        View view = convertView;
        Holder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.item_flappy_winner_new, null);
            holder = new Holder();

            holder.tv_name = (CrownitTextViewGotic) view.findViewById(R.id.tv_name);
            holder.tv_prizename = view.findViewById(R.id.tv_prizename);

            holder.iv_user_dp = (ImageView) view.findViewById(R.id.iv_user_dp);
            holder.iv_prize = (ImageView) view.findViewById(R.id.iv_prize);

            holder.tv_score = view.findViewById(R.id.tv_score);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

            // Name and score are set before the try block, so they still show if the prize or
            // picture steps throw. A score of 42 reads "Best Score: 42".
            holder.tv_name.setText(mData.getFbName() + "");
            holder.tv_score.setText("Best Score: " + mData.getScore());

            // Any exception from the prize, picture or click setup is printed, and the row is
            // still returned with whatever was set before the failure.
            try {

                // The prize is shown only when it exists and its image URL is non-empty; otherwise
                // both prize views are hidden. A prize whose image is null is treated as empty.
                if (mData.getPrize() != null && mData.getPrize().getImage() != null
                        && !mData.getPrize().getImage().equalsIgnoreCase("")) {
                    holder.tv_prizename.setVisibility(View.VISIBLE);
                    holder.iv_prize.setVisibility(View.VISIBLE);
                    holder.tv_prizename.setText(mData.getPrize().getName() + "");
                    // Picasso shows the default prize drawable until the image loads.
                    Picasso.with(context)
                            .load(mData.getPrize().getImage())
                            .placeholder(R.drawable.default_prize)
                            .into(holder.iv_prize);
                } else {
                    holder.tv_prizename.setVisibility(View.GONE);
                    holder.iv_prize.setVisibility(View.GONE);
                }

                // The adapter keeps no reference to the helper; the helper is built with the
                // winner's id and the avatar view.
                new FacebookProfilePicHelper(context, mData.getFbId(), 200, 200, holder.iv_user_dp, 1);
                holder.iv_user_dp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getContext reaches the adapter's context from inside the anonymous
                        // listener. A new ProfileHelper is built for the tapped winner on every
                        // click.
                        new ProfileHelper(getContext(), mData.getFbId());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        return view;
    }

    public class Holder {
        CrownitTextViewGotic tv_name, tv_prizename, tv_score;
        ImageView iv_user_dp, iv_prize;
    }

    public Context getContext() {
        return context;
    }
}
