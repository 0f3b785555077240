/*
 * Feeds a ListView with past winners: name, best score, an optional prize image with its name, and
 * a profile picture that opens the winner's profile when tapped. Rows are recycled through a
 * Holder kept as the view's tag. View lookups and typeface setup therefore happen only when a new
 * row is inflated, while text, prize visibility and the click listener are rebound for every
 * position.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Typeface;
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

public class QuizPastWinnerAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * The count and the rows come straight from this list, so a change to it shows only after
     * notifyDataSetChanged.
     */
    List<ApiFlappyPastWinners.TableWinnerData> data;

    public QuizPastWinnerAdapter(Context _context, List<ApiFlappyPastWinners.TableWinnerData> _data) {
        context = _context;
        inflater = LayoutInflater.from(context);
        data = _data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ApiFlappyPastWinners.TableWinnerData mData = data.get(position);
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_flappy_winner_new, null);

            holder.tv_name = (CrownitTextViewGotic) convertView.findViewById(R.id.tv_name);
            holder.tv_prizename = (CrownitTextViewGotic) convertView.findViewById(R.id.tv_prizename);
            holder.iv_user_dp = (ImageView) convertView.findViewById(R.id.iv_user_dp);
            holder.iv_prize = (ImageView) convertView.findViewById(R.id.iv_prize);
            holder.tv_score = (CrownitTextViewGotic) convertView.findViewById(R.id.tv_score);
            // The typeface is loaded once per inflated row, not once per bind.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");

            holder.tv_score.setTypeface(font);
            holder.tv_prizename.setTypeface(font);
            holder.tv_name.setTypeface(font);

            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

            // The empty-string concatenation turns a null name into the text "null" rather than
            // throwing.
            holder.tv_name.setText(""+mData.getFbName());
            holder.tv_score.setText("Best Score: "+mData.getScore());

        // Any exception in the prize or picture binding is only printed, and the row is still
        // returned with whatever had been bound up to that point.
        try {
            // Both branches set visibility because a recycled row keeps whatever the previous item
            // left. A prize whose image is null is shown as no prize.
            if (mData.getPrize() != null && mData.getPrize().getImage() != null && !mData.getPrize().getImage().equalsIgnoreCase("")){
                holder.tv_prizename.setVisibility(View.VISIBLE);
                holder.iv_prize.setVisibility(View.VISIBLE);
                holder.tv_prizename.setText(mData.getPrize().getName() + "");
                // Picasso shows the default prize drawable while the image loads.
                Picasso.with(context).load(mData.getPrize().getImage()).placeholder(R.drawable.default_prize).into(holder.iv_prize);
            } else {
                holder.tv_prizename.setVisibility(View.GONE);
                holder.iv_prize.setVisibility(View.GONE);
            }

            // A helper is constructed on every bind with the winner's id, a 200 by 200 size and
            // the row's image view.
            new FacebookProfilePicHelper(context, mData.getFbId(), 200, 200, holder.iv_user_dp, 1);
            // The listener is replaced on every bind, so a recycled row opens the profile of the
            // winner it now shows.
            holder.iv_user_dp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ProfileHelper(context, mData.getFbId());
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }


    public class Holder {
        CrownitTextViewGotic tv_name, tv_score, tv_prizename;
        ImageView iv_prize;
        ImageView iv_user_dp;
    }
}
