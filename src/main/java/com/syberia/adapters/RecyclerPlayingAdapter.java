/*
 * Binds a list of TableLotteryWinner rows to RecyclerView item views, one row per entry, showing
 * each player's lottery ticket count, an optional badge image, a display name and a Facebook
 * profile picture. onCreateViewHolder inflates item_list_plaing, and the ViewHolder looks up its
 * four views once; onBindViewHolder then fills them from the entry at the given position. Two
 * constructor flags shape binding: isOthers equal to 1 shortens names to a first name and last
 * initial, and isNewWeeklyrush picks which ticket icon sits to the right of the count. The adapter
 * keeps a reference to the caller's list, so getItemCount and getItem read whatever that list
 * holds at call time.
 */
package com.syberia.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ProfileHelper;
import com.syberia.models.TableLotteryWinner;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecyclerPlayingAdapter extends RecyclerView.Adapter<RecyclerPlayingAdapter.ViewHolder> {

    private Context context;
    private List<TableLotteryWinner> players;
    /**
     * Only the value 1 changes binding: it shortens names to a first name plus last initial, and
     * any other value shows the full name.
     */
    private int isOthers;
    /**
     * Chooses the ticket drawable: tiny_ticket_new when true, meu_tiket otherwise.
     */
    private boolean isNewWeeklyrush;

    public RecyclerPlayingAdapter(Context context, List<TableLotteryWinner> players, int isOthers, boolean isNewWeeklyrush) {
        this.context=context;
        this.players=players;
        this.isOthers = isOthers;
        this.isNewWeeklyrush = isNewWeeklyrush;
    }

    /**
     * Returns the entry as Object, so onBindViewHolder casts it back; a position outside the list
     * throws from List.get.
     */
    public Object getItem(int position) {
        return players.get(position);
    }

    @Override
    public RecyclerPlayingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_plaing,null); //Inflating the layout
        RecyclerPlayingAdapter.ViewHolder vhItem=new RecyclerPlayingAdapter.ViewHolder(v); //Creating ViewHolder and passing the object of type view
        return vhItem;
    }

    @Override
    public void onBindViewHolder(RecyclerPlayingAdapter.ViewHolder holder, int position) {


        final TableLotteryWinner tableLotteryWinner=(TableLotteryWinner)getItem(position);
        // Counts above 20 are capped in the label: 25 shows as "20+", while 20 or 7 show as the
        // plain number.
        int lotrtCunt=tableLotteryWinner.getOutletDetails().getLotteryCount();
        String tickString=""+lotrtCunt;
        if(lotrtCunt>20)
        {
            tickString="20+";
        }
        else {
            tickString=""+tableLotteryWinner.getOutletDetails().getLotteryCount();
        }
        holder.ticket_count_tv.setText(""+tickString);
        // The badge shows only when user details exist and the badge URL is non-null and
        // non-empty; otherwise it is set GONE so a recycled row does not keep a previous player's
        // badge.
        if(tableLotteryWinner.getUserDetails()!=null&&tableLotteryWinner.getUserDetails().getBadgeImage()!=null&&!tableLotteryWinner.getUserDetails().getBadgeImage().isEmpty()) {
            holder.iv_badgeImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(tableLotteryWinner.getUserDetails().getBadgeImage()).into(holder.iv_badgeImage);
        }
        else {
            holder.iv_badgeImage.setVisibility(View.GONE);
        }
        // The drawable is set on every bind in both branches, so a reused view always matches this
        // adapter's flag.
        if(isNewWeeklyrush){
            holder.ticket_count_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tiny_ticket_new, 0);
        }
        else {
            holder.ticket_count_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.meu_tiket, 0);
        }
        if(tableLotteryWinner.getUserDetails()!=null) {
            if (tableLotteryWinner.getUserDetails().getFbName() != null) {
                if (isOthers == 1) {
                    String fbname = tableLotteryWinner.getUserDetails().getFbName().trim();
                    // Names without a space are shown whole. For "First Last" the split gives
                    // ["First","Last"] and the label becomes "First L". A double space, as in
                    // "First  Last", makes the second element empty, so substring throws; the
                    // catch keeps firstNm as "First" and lastNm as "", and the label becomes
                    // "First ".
                    if (fbname.contains(" ")) {
                        String firstNm = "";
                        String lastNm = "";
                        try {
                            List<String> fullNames = new ArrayList<>(Arrays.asList(fbname.split(" ")));
                            firstNm = fullNames.get(0);
                            lastNm = fullNames.get(1).substring(0, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        holder.ptw_tv_person_name.setText("" + firstNm + " " + lastNm);
                    } else {
                        holder.ptw_tv_person_name.setText("" + tableLotteryWinner.getUserDetails().getFbName());
                    }
                } else {
                    holder.ptw_tv_person_name.setText("" + tableLotteryWinner.getUserDetails().getFbName());
                }
            } else {
                holder.ptw_tv_person_name.setText("");
            }
            // The picture URL is built from the fbId at 200 by 200 pixels, and the view's tag
            // stores the same id.
            holder.user_thumb_iv.setTag(tableLotteryWinner.getUserDetails().getFbId());
            String str = "http://graph.facebook.com/" + tableLotteryWinner.getUserDetails().getFbId() + "/picture?width=200&height=200";
            holder.user_thumb_iv.setImageURI(Uri.parse(str));

            // The listener captures this row's entry, so a tap passes that entry's fbId and the
            // adapter's context to ProfileHelper.
            holder.user_thumb_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileHelper profileHelper = new ProfileHelper(RecyclerPlayingAdapter.this.context, tableLotteryWinner.getUserDetails().getFbId());
                }
            });
        } else {
            // With no user details, every per-row setting is cleared, since the holder may be
            // reused from a row that had a name, a picture and a click listener.
            holder.ptw_tv_person_name.setText("");
            holder.user_thumb_iv.setTag(null);
            holder.user_thumb_iv.setImageURI((Uri) null);
            holder.user_thumb_iv.setOnClickListener(null);
        }

    }

    /**
     * Static accessor that returns the context the given adapter was built with.
     */
    public static Context getContext(RecyclerPlayingAdapter ctx) {
        return ctx.context;
    }

    @Override
    public int getItemCount() {
        return players.size(); //Returns the items Count
    }



    /**
     * Caches the row's views, found once at creation, so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView user_thumb_iv;
        CrownitTextView ticket_count_tv,ptw_tv_person_name;
        ImageView iv_badgeImage;

        public ViewHolder(View itemView) {
            super(itemView);
            user_thumb_iv=(SimpleDraweeView) itemView.findViewById(R.id.ptw_person_image);
            // Clears any drawable before the first bind sets the picture URI.
            user_thumb_iv.setImageDrawable(null);
            ticket_count_tv=(CrownitTextView)itemView.findViewById(R.id.ptw_tv_person_ticketCount);
            ptw_tv_person_name=(CrownitTextView)itemView.findViewById(R.id.ptw_tv_person_name);
            iv_badgeImage=itemView.findViewById(R.id.iv_badgeImage);
        }
    }
}
