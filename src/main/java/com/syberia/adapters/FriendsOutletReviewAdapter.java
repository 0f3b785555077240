/*
 * Fills a ListView of friends' reviews for an outlet. Each item shows the friend's Facebook
 * picture, name, heading, rating and optional review text. getView reuses a recycled row through
 * the Holder stored in its tag and inflates a new row only when none is supplied. Tapping the
 * picture opens that friend's profile.
 */
package com.syberia.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ProfileHelper;
import com.syberia.models.ApiFeedbackModel;
import com.syberia.models.TableFeedback;

public class FriendsOutletReviewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater=null;
    ApiFeedbackModel.FriendOutletReview friendOutletReview;

    public FriendsOutletReviewAdapter(Context context, ApiFeedbackModel.FriendOutletReview friendOutletReview)
    {
        this.context = context;
        this.friendOutletReview = friendOutletReview;

        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // The count is the size of the feedback list, so every entry gets a row.
        return friendOutletReview.getFeedbackDetails().size();
    }

    @Override
    public Object getItem(int position) {

        return friendOutletReview.getFeedbackDetails().get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TableFeedback tableFeedback = (TableFeedback) getItem(position);
        Holder holder = null;

        // A new row is inflated and its views are cached in a Holder set as the tag. A recycled
        // row has its Holder read back from the tag, which avoids repeated view lookups.
        if (convertView == null)
        {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_friends_outlet_review, null);
            holder.iv_friendPic = (SimpleDraweeView) convertView.findViewById(R.id.fr_iv_friendPic);
            holder.tv_friendName = (CrownitTextView)convertView.findViewById(R.id.fr_tv_friendName);
            holder.tv_wasHereDate = (CrownitTextView)convertView.findViewById(R.id.fr_tv_wasHereDate);
            holder.tv_friendsReview = (CrownitTextView)convertView.findViewById(R.id.fr_tv_fbReview);
            holder.tv_friendsRating = (CrownitTextView)convertView.findViewById(R.id.fr_tv_frnd_rating);

            convertView.setTag(holder);
        }
        else
            holder = (Holder)convertView.getTag();
        String name = tableFeedback.getUserDetails().getFbName();
        String wasHere = tableFeedback.getHeading();
        String review = tableFeedback.getFbShareText();

        // A review that is empty or exactly one space hides the text view, while other whitespace
        // still shows. A null review throws here.
        if (review.isEmpty() || review.equals(" "))
            holder.tv_friendsReview.setVisibility(View.GONE);
        else{
            holder.tv_friendsReview.setText(review);
            // Set to visible explicitly because a recycled row may have been hidden by an earlier
            // empty review.
            holder.tv_friendsReview.setVisibility(View.VISIBLE);
        }

        final String fbId = tableFeedback.getUserDetails().getFbId();
        String fbPic = "http://graph.facebook.com/" + fbId + "/picture?width=200&height=200";
        // The Graph picture URL is parsed into a Uri, and the drawee view loads the image from it.
        Uri uri = Uri.parse(fbPic);
        holder.iv_friendPic.setImageURI(uri);
        holder.iv_friendPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ProfileHelper(getContext(FriendsOutletReviewAdapter.this),fbId);
            }
        });

        holder.tv_friendName.setText(name);
        holder.tv_wasHereDate.setText(wasHere);
        holder.tv_friendsRating.setText(tableFeedback.getRating());

        return convertView;
    }

    /**
     * Holds the five views of one row, so getView looks them up once per inflated row.
     */
    public class Holder{
        SimpleDraweeView iv_friendPic;
        CrownitTextView tv_friendName, tv_wasHereDate, tv_friendsReview,tv_friendsRating;
    }

    /**
     * A static accessor that lets the picture click listener reach the adapter's context.
     */
    public static Context getContext(FriendsOutletReviewAdapter adapter){
        return adapter.context;
    }
}
