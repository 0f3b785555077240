/*
 * Shows a wishlist of perk options as cards, each with a name, offer text, image and remove
 * button. Tapping a card logs an analytics event, puts the perk in StaticData and opens
 * PerkInfoDialog. Tapping remove logs an event and opens a confirmation dialog whose texts come
 * from mPopUp. Confirming sends a network request. When the reply's response code is 1, the
 * callback drops the row stored in positionTobeRemoved and reports the new count to
 * MyWishlistActivity.
 */
package com.syberia.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.apis.UserApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.MyWishlistActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.PerkInfoDialog;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiPerkModel;
import com.syberia.models.BaseModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyPerksWishlistRecyclerAdapter extends RecyclerView.Adapter<MyPerksWishlistRecyclerAdapter.ViewHolder> {
    /**
     * Used for inflating, toasts and dialogs, and cast to Activity when a card is tapped, so card
     * taps need an Activity context.
     */
    Context context;
    /**
     * The constructor replaces this empty default with the caller's list itself, so removals made
     * in the callback also change the caller's list.
     */
    List<ApiPerkModel.PerkOption> perksList = new ArrayList<>();
    private LayoutInflater inflater = null;
    /**
     * Supplies the confirmation dialog's title and button labels; it must be non-null before
     * removeDialog runs.
     */
    ApiPerkModel.PerkPopUpData mPopUp;
    /**
     * Shared with callBackRemove, which dismisses it and sets it back to null once a reply
     * arrives.
     */
    ProgressDialog progressDialog;
    /**
     * Written by RemovePerk before the request is sent and read by callBackRemove to know which
     * row to drop.
     */
    int positionTobeRemoved;

    public MyPerksWishlistRecyclerAdapter(Context context, List<ApiPerkModel.PerkOption> perksList, ApiPerkModel.PerkPopUpData mPopUp) {
        this.context = context;
        this.perksList = perksList;
        this.inflater = (LayoutInflater.from(context));
        this.mPopUp = mPopUp;
    }

    /**
     * Sends the request only when a connection is detected; otherwise it shows a toast and the
     * list stays unchanged. The status is sent as text, so 0 becomes "0".
     */
    private void RemovePerk(String userPerkId, int status, int position) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("roId", userPerkId);
            params.put("status", "" + status);
            // Stored before execute so the row index is available when the asynchronous reply
            // reaches callBackRemove.
            this.positionTobeRemoved = position;
            new UserApis(params, BaseActivity.apiHeaderCall()).execute(45, callBackRemove);
        } else {
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Lets the dialog's click listener reach the private RemovePerk. The third argument is
     * forwarded as the status and the fourth as the row position.
     */
    public static void removePerkOnAdapter(MyPerksWishlistRecyclerAdapter myPerksWishlistRecyclerAdapter, String Id, int position, int postTobeRemoved) {
        myPerksWishlistRecyclerAdapter.RemovePerk(Id, position, postTobeRemoved);
    }

    NetworkInterface callBackRemove = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // A null result means no reply was received, so the same message as the offline case
            // is shown.
            if (result == null) {
                Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    Gson gson = new Gson();
                    BaseModel vipStatusModel = gson.fromJson(result, BaseModel.class);
                    // Only code 1 removes the row; any other code leaves the list as it was, with
                    // no message.
                    if (vipStatusModel.getResponseCode() == 1) {
                        // For example, removing position 2 from five perks leaves four, and rows
                        // from index 2 on are re-bound.
                        perksList.remove(positionTobeRemoved);
                        notifyItemRemoved(positionTobeRemoved);
                        notifyItemRangeChanged(positionTobeRemoved, perksList.size());
                        notifyDataSetChanged();
                        // The new count is reported only when the context is MyWishlistActivity.
                        if (context instanceof MyWishlistActivity) {
                            ((MyWishlistActivity) context).itemCount(getItemCount());
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are printed and sent to Crashlytics; the list is not touched.
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                }
            }
        }
    };

    public interface allWishhlistRemoved {
        void itemCount(int count);
    }

    @Override
    public int getItemCount() {
        return perksList.size();
    }

    /**
     * Built as non-cancelable, so back presses and outside touches do not close it; only the two
     * buttons dismiss it.
     */
    public void removeDialog(final ApiPerkModel.PerkOption userperkOption, int position) {
        final Dialog alert = new Dialog(context, R.style.DialogSlideAnim);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setCancelable(false);
        alert.setContentView(R.layout.dialog_remove_perk);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!alert.isShowing())
            alert.show();
        CrownitTextView cttRemoveTxt = (CrownitTextView) alert.findViewById(R.id.tv_remove_txt);
        cttRemoveTxt.setText("" + mPopUp.getTitle());
        CrownitTextView ctvRemove = (CrownitTextView) alert.findViewById(R.id.tv_remove);
        CrownitTextView ctvNotNow = (CrownitTextView) alert.findViewById(R.id.tv_notnow);
        ctvRemove.setText("" + mPopUp.getOkButtonText());
        ctvNotNow.setText("" + mPopUp.getCancelButtonText());
        ctvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always sends 0 as the status, with the row position captured when the card was
                // bound.
                removePerkOnAdapter(MyPerksWishlistRecyclerAdapter.this, userperkOption.getId(), 0, position);
                alert.dismiss();
            }
        });

        ctvNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ApiPerkModel.PerkOption userPerk = perksList.get(position);
        if (userPerk == null) {
            return;
        }

        holder.tv_perkname.setText("" + userPerk.getName());

        // Clearing the field when the text is null or empty stops a recycled holder from showing a
        // previous perk's offer.
        if (userPerk.getOfferText() != null && !userPerk.getOfferText().equalsIgnoreCase("")) {//set offer text only when present
            holder.tv_offer_msg.setText("" + userPerk.getOfferText());
        } else {
            holder.tv_offer_msg.setText("");
        }

        //open perk info dialog on click
        holder.cv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Analytics failures are caught so they never stop the info dialog from
                    // opening.
                    LocalyticsHelper.postPerkWishlistItemEvent("" + userPerk.getId(), "" + userPerk.getName(),
                            "" + userPerk.getType(), "" + userPerk.getPerkOutletId(), "" + userPerk.getOutletName(), context);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The whole perk is handed to the dialog through this static field, while the
                // bundle carries only its id and the "from" value.
                StaticData.PerkOptionInfo = userPerk;
                Bundle bundle = new Bundle();
                bundle.putString("userPerkId", userPerk.getId());
                bundle.putInt("from", 1);
                PerkInfoDialog perkinfoDialog = new PerkInfoDialog();
                perkinfoDialog.setArguments(bundle);
                // Uses the platform fragment manager of the Activity, not the AndroidX one.
                perkinfoDialog.show(((Activity) context).getFragmentManager(), "PerkInfoDialog");
            }
        });

        holder.tv_btn_remove_txt.setText("" + userPerk.getBtnText());

        holder.tv_btn_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    LocalyticsHelper.postPerkWishlistRemoveEvent("" + userPerk.getId(), userPerk.getName(),
                            userPerk.getType(), userPerk.getPerkOutletId(), userPerk.getOutletName(),
                            "Seen", context);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Passes the position captured at bind time, which the confirmation later uses as
                // the row to remove.
                removeDialog(userPerk, position);

            }
        });


        //image
        try {
            // Shows default_square until the image loads; fit() scales the image to the
            // ImageView's size. Loading errors are printed and ignored.
            Picasso.with(context).load(userPerk.getImage()).placeholder(R.drawable.default_square).fit().into(holder.iv_icon);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the item layout's root layout params are not applied from
        // the RecyclerView.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_perk_wishlist, null);
        return new ViewHolder(itemView);
    }


    /**
     * Looks up each row view once so binding can reuse them; the card is found under the id
     * cv_perkWishList.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_perkname;
        TextView tv_offer_msg;
        RelativeLayout tv_btn_remove;
        ImageView iv_info_icon;
        ImageView iv_icon;
        TextView tv_btn_remove_txt;
        CardView cv_main;

        public ViewHolder(View view) {
            super(view);
            tv_perkname = (TextView) view.findViewById(R.id.tv_perkname);
            tv_offer_msg = (TextView) view.findViewById(R.id.tv_offer_msg);
            tv_btn_remove = (RelativeLayout) view.findViewById(R.id.tv_btn_remove);
            iv_info_icon = (ImageView) view.findViewById(R.id.iv_info_icon);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_btn_remove_txt = (TextView) view.findViewById(R.id.tv_btn_remove_txt);
            cv_main = (CardView) view.findViewById(R.id.cv_perkWishList);
        }
    }
}
