/*
 * Binds a list of past full-house winners to rows that show the winner's name, prize name, prize
 * image and profile picture. Tapping the picture constructs a ProfileHelper with that winner's id.
 * Rows are recycled through a Holder kept in the view's tag. Any exception thrown while setting
 * the images or the click listener is printed, and the row is still returned.
 */
package com.syberia.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syberia.crownit.R;
import com.syberia.helpers.ProfileHelper;
import com.syberia.models.TambolaModels.ApiTambolaPastWinners;
import com.syberia.utils.FacebookProfilePicHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TambolaPastWinnerAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Stays null until the first row with a prize image URL is bound. After that, the same
     * instance serves every row.
     */
    private Picasso picasso;
    List<ApiTambolaPastWinners.TableFullHousie> data;

    public TambolaPastWinnerAdapter(Context context, List<ApiTambolaPastWinners.TableFullHousie> data) {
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
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ApiTambolaPastWinners.TableFullHousie mData = data.get(position);
        View view = convertView;
        Holder holder;
        // A holder is created and filled only when a row is inflated; a recycled row reads it back
        // from the tag.
        if (convertView == null){
            view = inflater.inflate(R.layout.item_flappy_winner_new, null);
            holder = new Holder();
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_prizename = (TextView) view.findViewById(R.id.tv_prizename);
            holder.iv_user_dp = (ImageView) view.findViewById(R.id.iv_user_dp);
            holder.iv_prize = (ImageView) view.findViewById(R.id.iv_prize);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // A null name is shown as an empty string rather than the text "null".
        if (mData.getName() != null)
        holder.tv_name.setText(""+mData.getName());
        else
        holder.tv_name.setText("");
        holder.tv_prizename.setText(""+mData.getPrizeName());
        try {
            // A prize image is requested only for a non-null, non-empty URL. One Picasso
            // instance is built for the adapter so its listener can log load failures.
            if (mData.getPrizeImage()!=null && !mData.getPrizeImage().equalsIgnoreCase("")) {
                if (picasso == null) {
                    Picasso.Builder builder = new Picasso.Builder(context);
                    builder.listener(new Picasso.Listener() {
                        @Override
                        public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                            e.printStackTrace();
                        }
                    });
                    picasso = builder.build();
                }
                picasso.load(mData.getPrizeImage())
                        .placeholder(R.drawable.default_prize)
                        .into(holder.iv_prize);
            } else {
                // With no URL, any pending load on this image view is cancelled before the image
                // is cleared. This stops a request started for the row's earlier winner from
                // filling it afterwards. Before the first URL there is no instance, so there is
                // nothing to cancel.
                if (picasso != null)
                    picasso.cancelRequest(holder.iv_prize);
                holder.iv_prize.setImageDrawable(null);
            }
            // The picture helper and the click listener are set again on every bind, so a recycled
            // row uses the current winner's id.
            new FacebookProfilePicHelper(context, mData.getFbId(), 200, 200, holder.iv_user_dp, 1);
            holder.iv_user_dp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ProfileHelper(context, mData.getFbId());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }

    public class Holder {
        TextView tv_name, tv_prizename;
        ImageView iv_prize;
        ImageView iv_user_dp;
    }
}
