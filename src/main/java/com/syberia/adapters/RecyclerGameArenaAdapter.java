/*
 * Renders game cards from TableGames: a title, a description, an optional status label, an
 * optional card title, an icon and a banner image. The icon and banner are loaded through Picasso.
 * A click anywhere on a card is passed to the single listener registered through
 * SetOnItemClickListener, along with the holder's position. That listener must be set before any
 * card can be tapped, because onClick calls it directly.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.models.TambolaModels.TableGames;
import com.syberia.utils.CommonFunctions;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerGameArenaAdapter extends RecyclerView.Adapter<RecyclerGameArenaAdapter.ViewHolder> {

    private LayoutInflater inflater = null;
    Context context;
    List<TableGames> mList;
    private OnItemClickListener mItemClickListener;

    public RecyclerGameArenaAdapter(Context context, List<TableGames> mList) {
        this.context = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TableGames mData = mList.get(position);


        Typeface myTypeFaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/big_noodle_titling.ttf");
        
        holder.rl_game_card.setVisibility(View.VISIBLE);

        // Card type 0 always hides the card title. Any other type shows it only when the title is
        // non-blank after trimming, so "  " stays hidden.
        if(mData.getGameCardType()==0){
            holder.tv_game_card_title.setVisibility(View.GONE);
        }
        else if(mData.getGameCardTitle()!=null && !mData.getGameCardTitle().trim().isEmpty()){
            holder.tv_game_card_title.setVisibility(View.VISIBLE);
            holder.tv_game_card_title.setText(mData.getGameCardTitle());
        }
        else{
            holder.tv_game_card_title.setVisibility(View.GONE);
        }



        holder.tv_game_name.setTypeface(myTypeFaceBold,Typeface.NORMAL);

        CommonFunctions.TextFontChangeHelper(context,"montserrat_semibold.ttf", holder.tv_game_name,1);
        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf", holder.tv_descp,1);

        holder.tv_descp.setText(""+mData.getDescription());
        holder.tv_game_name.setText(""+mData.getTitle());



        // The status label appears only for a non-null, non-empty status and shows the text
        // exactly as returned.
        if(mData.getStatus()!=null && !mData.getStatus().equalsIgnoreCase("")){
            holder.tv_live.setText(""+ mData.getStatus());
            holder.tv_live.setVisibility(View.VISIBLE);
        }else{
            holder.tv_live.setVisibility(View.GONE);
        }


        // Both images load asynchronously; any exception raised while starting a load is only
        // logged, leaving the card bound without that image.
        try {
            Picasso.with(context).load(mData.getImage()).into(holder.iv_game_icon);
            Picasso.with(context).load(mData.getBgImage()).into(holder.iv_banner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The holder is its own click listener for the whole item view, registered once when the
     * holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView tv_descp,tv_game_name,tv_live,tv_game_card_title;
        ImageView iv_banner, iv_game_icon;
        RelativeLayout rl_game_card;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            tv_descp = (TextView) itemView.findViewById(R.id.tv_descp);
            tv_game_name = (TextView) itemView.findViewById(R.id.tv_game_name);
            iv_banner = (ImageView) itemView.findViewById(R.id.iv_banner);
            iv_game_icon = (ImageView) itemView.findViewById(R.id.iv_game_icon);
            tv_live = (TextView) itemView.findViewById(R.id.tv_live);
            tv_game_card_title = (TextView) itemView.findViewById(R.id.tv_card_game_title);
            rl_game_card = (RelativeLayout) itemView.findViewById(R.id.rl_main_game_card);
        }

        @Override
        public void onClick(View v) {
            // getPosition reports the holder's position in the current layout, which the listener
            // uses to index into the caller's list.
            mItemClickListener.onItemClick(v, getPosition());
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_game_arena, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
