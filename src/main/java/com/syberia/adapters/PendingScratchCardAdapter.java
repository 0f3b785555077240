/*
 * Shows pending scratch cards in a RecyclerView, each row with a title and a subtitle. When a card
 * carries a link, tapping its image opens WebActionActivity with that link in the "action_content"
 * extra. Cards without a link get no tap action.
 */
package com.syberia.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownit.WebActionActivity;
import com.syberia.models.ApiPendingScratchCard;

import java.util.List;

public class PendingScratchCardAdapter extends RecyclerView.Adapter<PendingScratchCardAdapter.ViewHolder> {
    Context context;
    List<ApiPendingScratchCard.TablePendingScratchCards> pendingScratchCards;

    public PendingScratchCardAdapter(Context context, List<ApiPendingScratchCard.TablePendingScratchCards> pendingScratchCards) {
        this.context = context;
        this.pendingScratchCards = pendingScratchCards;
    }

    @Override
    public int getItemCount() {
        return pendingScratchCards.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ApiPendingScratchCard.TablePendingScratchCards data = pendingScratchCards.get(position);
        holder.title.setText(data.getTitle());
        // The subtitle goes into the view named date.
        holder.date.setText(data.getSubtitle());
        // The image listener is set or cleared on every bind, so a recycled row never keeps the
        // link of the card it showed before.
        if(data.getLink()!= null){
            holder.iv_scratch_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent action = new Intent(context, WebActionActivity.class);
                    action.putExtra("action_content", data.getLink());
                    // The activity is started from the application context, which is not an
                    // activity, so Android requires the new-task flag here.
                    action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(action);
                }
            });
        }else {
            holder.iv_scratch_card.setOnClickListener(null);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context. The context given to the constructor is used only
        // for the tap action.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pending_scratch_card, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView title,date;
        ImageView iv_scratch_card;

        public ViewHolder(View view){
            super(view);
            title = (android.widget.TextView) view.findViewById(R.id.title);
            date = (TextView) view.findViewById(R.id.date);
            iv_scratch_card = (ImageView) view.findViewById(R.id.iv_scratch_card);
        }
    }
}
