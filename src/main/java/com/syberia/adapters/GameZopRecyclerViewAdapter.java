/*
 * Shows a list of games, each with a name, a description and a cover image, and a play button that
 * opens the game's URL in GameZopWebViewActivity. onCreateViewHolder inflates item_gamezop_game
 * for each new row, and MyViewHolder caches that row's four views. onBindViewHolder then fills
 * them from the list entry at the given position. The list passed to the constructor is held by
 * reference, so the caller owns it and must notify the adapter after changing it.
 */
package com.syberia.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syberia.crownit.GameZopWebViewActivity;
import com.syberia.crownit.R;
import com.syberia.models.GameZopModel;

import java.util.ArrayList;

public class GameZopRecyclerViewAdapter extends RecyclerView.Adapter<GameZopRecyclerViewAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * The constructor always replaces this empty list with the caller's list, so a null argument
     * makes getItemCount throw.
     */
    private ArrayList<GameZopModel.TableGame> gameZopModelArrayList = new ArrayList<>();

    MyViewHolder holder;


    public GameZopRecyclerViewAdapter(Context mContext, ArrayList<GameZopModel.TableGame> gameZopModelArrayList) {
        this.mContext = mContext;
        this.gameZopModelArrayList = gameZopModelArrayList;
    }


    @Override
    public int getItemCount() {
        return gameZopModelArrayList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        this.holder = holder;
        final GameZopModel.TableGame gameZopModel = gameZopModelArrayList.get(position);
        holder.tv_name.setText(gameZopModel.getName());
        holder.tv_desc.setText(gameZopModel.getDescription());
        // Glide ties the load to mContext's lifecycle, and loading into the view replaces any
        // request a recycled row still had on it.
        Glide.with(mContext).load(gameZopModel.getAssets().getCover()).into(holder.iv_preview);
        // A new listener is set on every bind, so the button opens the game now shown in this row
        // rather than the one shown before the row was recycled.
        holder.btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void  onClick(View view) {
                Intent intent = new Intent(mContext,GameZopWebViewActivity.class);
                // The game address is passed under the action_content key, so
                // GameZopWebViewActivity must read it under that same name.
                intent.putExtra("action_content", gameZopModel.getUrl());
               mContext.startActivity(intent);

            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gamezop_game, parent, false);
        return new MyViewHolder(v);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_preview;
        public TextView tv_name;
        public TextView tv_desc;
        public Button btn_play;

        /**
         * The views are looked up once here, so binding does not repeat findViewById each time a
         * row is shown.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_preview = (ImageView) itemView.findViewById(R.id.iv_preview);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            btn_play = (Button) itemView.findViewById(R.id.btn_play);

        }
    }
}
