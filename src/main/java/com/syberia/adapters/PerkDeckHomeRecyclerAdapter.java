/*
 * Shows at most a caller-chosen number of perk cards, each sized from the screen width, with a
 * name, an offer line and three Picasso images. The constructor fixes the row count once as the
 * smaller of the requested count and the list size. Tapping a card logs an analytics event through
 * LocalyticsHelper and opens PerkDeckActivity with the unparsed result string and the tapped
 * position. The context must be an Activity, because card sizing reads its window manager.
 */
package com.syberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.PerkDeckActivity;
import com.syberia.crownit.R;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.ApiPerkModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Home Perk List adapter
 */

public class PerkDeckHomeRecyclerAdapter extends RecyclerView.Adapter<PerkDeckHomeRecyclerAdapter.ViewHolder> {

    /**
     * The initial empty list is always replaced by the constructor's argument, which is held by
     * reference and not copied.
     */
    List<ApiPerkModel.PerkOption> perksList =  new ArrayList<>();
    private LayoutInflater inflater=null;

    Context context;
    /**
     * Never parsed here; it is forwarded as the "perkDeckData" extra so the next screen receives
     * the whole data set.
     */
    String result;
    /**
     * Fixed at construction, so later changes to the list size do not change the row count until a
     * new adapter is built.
     */
    int showCount = 0;

    public PerkDeckHomeRecyclerAdapter(Context context,
                                       List<ApiPerkModel.PerkOption> perksList,
                                       String result, int listCount) {

        this.context = context;
        this.perksList = perksList;
        this.result = result;
        // Caps the count at the list size so get(position) in onBindViewHolder stays in range:
        // listCount 5 with 3 perks gives 3, and listCount 2 with 3 perks gives 2.
        if(listCount>perksList.size())
        {
            this.showCount = perksList.size();
        }
        else
        {
            this.showCount = listCount;
        }

        inflater = LayoutInflater.from(context);



    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_perk_deck_home, null);

        // The cast throws ClassCastException unless the adapter was built with an Activity
        // context.
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        // The card is the full screen width less 120 pixels; for example, a 1080-pixel-wide screen
        // gives 960-pixel cards.
        width = width - 120;

        RelativeLayout.LayoutParams cv_params = new RelativeLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cv_params.setMargins(10, 0, 30, 10);
        CardView cardView = (CardView) itemView.findViewById(R.id.cv_perkDeck);
        cardView.setLayoutParams(cv_params);

        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {



        // A null entry returns before any view is set, so a recycled holder keeps the content of
        // the row it showed before.
        final ApiPerkModel.PerkOption perk = perksList.get(position);
        if (perk == null) {
            return;
        }

        holder.tv_perkname.setText(""+perk.getName());
        // A null or empty offer clears the text, so a recycled holder never shows an older perk's
        // offer.
        if(perk.getOfferText()!=null && !perk.getOfferText().equalsIgnoreCase("")) {
            holder.tv_offer_msg.setText("" + perk.getOfferText());
        } else {
            holder.tv_offer_msg.setText("");
        }

        // All three loads share one try block, so an exception on an earlier load skips the later
        // ones and is only printed.
        try {
            Picasso.with(context).load(perk.getBanner()).placeholder(R.drawable.default_outlet).into(holder.iv_banneer);
            Picasso.with(context).load(perk.getImage()).placeholder(R.drawable.profile_pic).into(holder.iv_icon);
            // The perk's type value is used as the image source here and is also sent as the type
            // in the analytics event.
            Picasso.with(context).load(perk.getType()).into(holder.iv_small_icon);
        }
        catch (Exception e){e.printStackTrace();}

        // The listener is replaced on every bind and captures this bind's perk and position, which
        // becomes the "pos" extra.
        ViewHolder.getCardView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    String isNew = "New";
                    // Only an isNew value of 1 is reported as "New"; any other value is reported
                    // as "Seen".
                    if (perk.getIsNew() == 1) {
                        isNew = "New";
                    } else {
                        isNew = "Seen";
                    }

                    // Wrapped in its own try so a failing analytics call never stops the screen
                    // from opening.
                    LocalyticsHelper.postPerkDeckEvent("Home", "" + perk.getId(), "" + perk.getName(), "" + perk.getType(), "" + perk.getPerkOutletId(), "" + perk.getOutletName(), isNew, context);
                }
                catch (Exception ex){ ex.printStackTrace();}


                Intent i = new Intent(context, PerkDeckActivity.class);
                i.putExtra("perkDeckData",result);
                i.putExtra("pos",position);
                context.startActivity(i);

            }
        });

    }

    @Override
    public int getItemCount() {
        return showCount;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_perkname, tv_offer_msg;
        ImageView iv_banneer, iv_icon,iv_small_icon;
        private final CardView cv_perkDeck;

        public ViewHolder(View itemView) {
            super(itemView);
            cv_perkDeck =  itemView.findViewById(R.id.cv_perkDeck);
            tv_perkname =  itemView.findViewById(R.id.tv_perkname);
            tv_offer_msg =  itemView.findViewById(R.id.tv_offer_msg);
            iv_banneer =  itemView.findViewById(R.id.iv_banneer);
            iv_small_icon = (ImageView) itemView.findViewById(R.id.iv_small_icon);
            iv_icon =(ImageView) itemView.findViewById(R.id.iv_icon);

        }

        public static CardView getCardView(ViewHolder vh) {
            return vh.cv_perkDeck;
        }


    }
}
