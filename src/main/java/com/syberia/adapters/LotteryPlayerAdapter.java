/*
 * Shows up to five lottery players as avatars with ticket badges, and only when flag is 0; for any
 * other flag the list is empty. Each row loads the player's profile picture from their Facebook id
 * and opens a ProfileHelper for that id on tap. isNewWeeklyrush picks which badge drawable sits
 * behind the ticket count.
 */
package com.syberia.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ProfileHelper;
import com.syberia.models.TableLotteryWinner;

import java.util.List;

public class LotteryPlayerAdapter extends BaseAdapter
{
    private List<TableLotteryWinner> winners = null;
    private LayoutInflater inflater = null;
    private Context context = null;
    /**
     * Zero turns rows on; any other value makes getCount return 0, so getView is never asked for a
     * row.
     */
    private int flag;
    private boolean isNewWeeklyrush = false;
    private int flag_show_winner = 0;

    public LotteryPlayerAdapter(Context context, List<TableLotteryWinner> winners, int flag,int flag_show_winner, boolean isNewWeeklyrush)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.flag = flag;
        this.winners = winners;
        this.isNewWeeklyrush = isNewWeeklyrush;
        this.flag_show_winner = flag_show_winner;
    }

    @Override
    public int getCount()
    {
        // Caps the row count at five: 8 winners give 5 rows, 3 winners give 3 rows, and a null
        // list gives 0.
        if (flag == 0)
        {
            if(winners != null) {
                if(winners.size() >= 5)
                    return 5;
                else
                    return winners.size();
            }else
                return 0;
        }
        else
        {
            return 0;
        }
    }

    @Override
    public Object getItem(int i)
    {
        if (flag == 0)
        {
            return  winners.get(i);
        }
        else
        {
            // Returns the boxed number 0 instead of a model. With a non-zero flag getCount is 0,
            // so the list does not request items.
            return 0;
        }
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        Holder holder = null;
        // Only called for positions below getCount, so with flag 0 the index is always inside both
        // the cap and the list.
        final TableLotteryWinner tableLotteryWinner = winners.get(position);
        if(flag == 0) {
            if (view == null) {
                view = inflater.inflate(R.layout.item_lottery_players, null);
                holder = new Holder();
                holder.user_thumb_iv = (SimpleDraweeView) view.findViewById(R.id.user_thumb_iv);
                holder.ticket_count_tv = (CrownitTextView) view.findViewById(R.id.ticket_count_tv);
                holder.user_winner_ll = (LinearLayout) view.findViewById(R.id.user_winner_ll);
                view.setTag(holder);

            } else {
                holder = (Holder) view.getTag();
            }

            // Counts above 20 collapse to a label: 21 shows "20+", while 20 shows "20".
            String ticketCount = tableLotteryWinner.getOutletDetails().getLotteryCount() > 20 ? "20+" : "" + tableLotteryWinner.getOutletDetails().getLotteryCount();
            holder.ticket_count_tv.setText("" + ticketCount);

            if(isNewWeeklyrush)
                holder.ticket_count_tv.setBackgroundResource(R.drawable.tiny_ticket_new);
            else
                holder.ticket_count_tv.setBackgroundResource(R.drawable.user_crown);

            // The winner marker stays hidden whether or not this user is a winner.
            if(tableLotteryWinner.getIsWinner() == 1 && flag_show_winner== 1)
                holder.user_winner_ll.setVisibility(View.GONE);
            else
                holder.user_winner_ll.setVisibility(View.GONE);

            // The view's tag carries the Facebook id, which ties the image view to the user it
            // displays.
            holder.user_thumb_iv.setTag(tableLotteryWinner.getUserDetails().getFbId());
            // Builds the Graph profile-picture address for this id, asking for a 200 by 200 image.
            String url = "http://graph.facebook.com/" + tableLotteryWinner.getUserDetails().getFbId() + "/picture?width=200&height=200";
            holder.user_thumb_iv.setImageURI(Uri.parse(url));
            holder.user_thumb_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The helper is constructed for its side effects; the instance is not kept.
                    new ProfileHelper(context,tableLotteryWinner.getUserDetails().getFbId());
                }
            });
        }
        return view;
    }

    /**
     * Holds the row's child views for reuse; getView fills user_thumb_iv, ticket_count_tv and
     * user_winner_ll.
     */
    public class Holder
    {
        SimpleDraweeView user_thumb_iv;
        CrownitTextView total_participants;
        CrownitTextView ticket_count_tv;
        LinearLayout user_winner_ll;
    }
}
