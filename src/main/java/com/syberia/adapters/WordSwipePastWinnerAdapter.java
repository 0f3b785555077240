/*
 * Shows past winners in a list view, one row per record, with a name, a best score, an optional
 * prize name and image, and a profile picture. getCount, getItem and getItemId expose the list by
 * position. getView inflates a row when none is offered for reuse, applies a font from the app's
 * assets, fills the fields and starts the picture loads. Tapping the picture opens a ProfileHelper
 * for that winner's id.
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

public class WordSwipePastWinnerAdapter extends BaseAdapter {

    private Context context;
    List<ApiFlappyPastWinners.TableWinnerData> data;
    /**
     * Created once from the constructor's context; getView uses it to inflate rows.
     */
    private LayoutInflater inflater = null;

    public WordSwipePastWinnerAdapter(Context context, List<ApiFlappyPastWinners.TableWinnerData> myCustomData) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = myCustomData;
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
        // Position doubles as the row id.
        return position;
    }

    /**
     * Groups a row's views; here it is a local holder for setup and is not stored as the view's
     * tag.
     */
    public class Holder {
        ImageView iv_user_dp, iv_prize;
        CrownitTextViewGotic tv_name, tv_prizename, tv_score;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;

        // The item is read by position from the list given to the constructor before the inflate
        // check.
        final ApiFlappyPastWinners.TableWinnerData mData = data.get(position);

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_flappy_winner_new, null);

            holder = new Holder();

            holder.tv_name = (CrownitTextViewGotic) convertView.findViewById(R.id.tv_name);

            holder.tv_prizename = (CrownitTextViewGotic) convertView.findViewById(R.id.tv_prizename);

            holder.iv_user_dp = (ImageView) convertView.findViewById(R.id.iv_user_dp);

            holder.iv_prize = (ImageView) convertView.findViewById(R.id.iv_prize);

            holder.tv_score = (CrownitTextViewGotic) convertView.findViewById(R.id.tv_score);


            // Loads the font file from the assets folder for each newly inflated row and applies
            // it to all three text views, overriding their own typeface.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Muli-Regular.ttf");
            holder.tv_score.setTypeface(font);
            holder.tv_prizename.setTypeface(font);
            holder.tv_name.setTypeface(font);


            // Concatenating with "" turns a null name into the text "null" instead of passing null
            // to setText.
            holder.tv_name.setText(mData.getFbName() + "");
            // A score of 42 shows "Best Score: 42".
            holder.tv_score.setText("Best Score: " + mData.getScore());

            // Any exception in the prize, picture or listener setup is printed and ignored, so the
            // row is still returned with whatever was set before it.
            try {

                // The prize views are shown only when a prize exists and its image URL is not
                // null or empty. Otherwise both are set to GONE and take no space.
                if (mData.getPrize()!=null && mData.getPrize().getImage() != null && !mData.getPrize().getImage().equalsIgnoreCase("")) {

                    holder.tv_prizename.setVisibility(View.VISIBLE);
                    holder.iv_prize.setVisibility(View.VISIBLE);
                    holder.tv_prizename.setText(mData.getPrize().getName() + "");
                    // Picasso shows default_prize until the image at the URL has loaded into the
                    // prize view.
                    Picasso.with(context)
                            .load(mData.getPrize().getImage())
                            .placeholder(R.drawable.default_prize)
                            .into(holder.iv_prize);

                } else {
                    holder.tv_prizename.setVisibility(View.GONE);
                    holder.iv_prize.setVisibility(View.GONE);
                }


                // Hands the winner's id, a 200 by 200 size and the avatar view to
                // FacebookProfilePicHelper; the created object is not kept.
                new FacebookProfilePicHelper(context, mData.getFbId(), 200, 200, holder.iv_user_dp, 1);

                // Tapping the avatar creates a ProfileHelper with the context and the winner's id;
                // that object is not kept either.
                holder.iv_user_dp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ProfileHelper(context, mData.getFbId());
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        return convertView;
    }
}
