/*
 * Binds a deck of perks into RecyclerView rows, each showing images, offer details, an optional
 * call block, combo details and up to two expandable HTML sections. A row's add/remove button
 * flips the perk's isAdded flag, moves a wishlist count kept by the adapter and written into a
 * TextView supplied by the caller, logs an analytics event and posts the new status through
 * UserApis, whose reply is only parsed. The expanded state of the two sections is stored on the
 * perk's extraInfo entries, so onBindViewHolder restores it when a holder is reused. expandText,
 * collapseText and rotateArrow animate those changes, and every row reads from deckDetails, which
 * updateList can replace.
 */
package com.syberia.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.apis.UserApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.HitCallApiHitHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiPerkModel;
import com.syberia.models.BaseModel;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.RoundedTransformation;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import net.nightwhistler.htmlspanner.HtmlSpanner;

/**
 * One adapter instance holds the wishlist counter for the whole deck, so every row's tap adjusts
 * the same number and writes it into the same TextView.
 */
public class RecyclerPerkDeckAdapter extends RecyclerView.Adapter<RecyclerPerkDeckAdapter.ViewHolder> {

    Context mContext;
    ProgressDialog progressDialog;
    /**
     * Overwritten with the row position each time updateStatus sends a request.
     */
    private int positionTobeRemoved;
    ApiPerkModel.PerkDeckDetails deckDetails;
    CrownitTextView tv_perkNumber;
    /**
     * Supplied by the constructor's caller; rows only write the updated count into it.
     */
    private final TextView tv_wishlist_count;
    /**
     * Seeded once from the deck's wish count, then moved by one on each add or remove tap; the
     * server reply never resets it.
     */
    int wishlistCount = 0;

    /**
     * deckDetails must be non-null, because its wish count is read here; a null deck throws before
     * any row is bound.
     */
    public RecyclerPerkDeckAdapter(Context mContext, ApiPerkModel.PerkDeckDetails deckDetails, TextView tv_wishlist_count) {
        this.mContext = mContext;
        this.deckDetails = deckDetails;
        this.tv_wishlist_count = tv_wishlist_count;
        this.wishlistCount = deckDetails.getWishCount();
    }


    /**
     * Returns the perk object itself with no bounds check, so an index outside 0..getItemCount()-1
     * throws from the list.
     */
    public Object getItem(int i) {
        return deckDetails.getPerks().get(i);
    }


    @Override
    public int getItemCount() {
        // The row count is the perk list's size; a deck whose perk list is null makes this throw.
        return deckDetails.getPerks().size();
    }

    /**
     * Swaps the deck that getItemCount and onBindViewHolder read; wishlistCount keeps whatever
     * value it already has.
     */
    public void updateList(ApiPerkModel.PerkDeckDetails list) {
        this.deckDetails = list;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

         // The listeners below capture this same object, so flag changes they make stay on it and
         // show again when the row is rebound.
         final ApiPerkModel.PerkOption perk = deckDetails.getPerks().get(position);

        Picasso.with(mContext).load(perk.getBanner()).placeholder(R.drawable.default_outlet).into(viewHolder.promo_image);
        // The profile image gets a placeholder while loading and is passed through
        // RoundedTransformation before display.
        Picasso.with(mContext).load(perk.getImage()).placeholder(R.drawable.profile_pic).transform(new RoundedTransformation(100, 1)).into(viewHolder.efn_iv_profile_pic);
        // The perk's type string is used directly as the image source for the type icon, with no
        // placeholder.
        Picasso.with(mContext).load(perk.getType()).into(viewHolder.iv_type);

        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        viewHolder.tv_title.setText("" + perk.getName());

        // A null or empty rating hides the view, so a recycled holder never keeps the previous
        // perk's rating.
        if(perk.getRating()!=null && !perk.getRating().isEmpty()) {
            viewHolder.tv_rating.setVisibility(View.VISIBLE);
            viewHolder.tv_rating.setText(""+perk.getRating());
        }else{
            viewHolder.tv_rating.setVisibility(View.GONE);
        }


        if(perk.getSavingAmt()!=null && !perk.getSavingAmt().isEmpty()) {
            viewHolder.ll_save_offer.setVisibility(View.VISIBLE);
            // The amount is prefixed with the rupee sign; for example "120" shows as "Save ₹ 120".
            viewHolder.tv_save_amount.setText("Save \u20B9 "+perk.getSavingAmt());
        }else{
            viewHolder.ll_save_offer.setVisibility(View.GONE);
        }

        viewHolder.tv_offer_text.setText("" + perk.getOfferText());

        // Only the exact value 1 marks a perk as new; 0 or any other number hides the badge.
        if (perk.getIsNew() == 1) {
            viewHolder.tv_isNew.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_isNew.setVisibility(View.GONE);
        }

        if (perk.getValidTill() != null && !perk.getValidTill().isEmpty()) {
            viewHolder.tv_valid.setVisibility(View.VISIBLE);
            viewHolder.tv_valid.setText(""+perk.getValidTill());
        } else {
            viewHolder.tv_valid.setVisibility(View.GONE);
        }

        if (perk.getGotThis() != null && !perk.getGotThis().isEmpty()) {
            viewHolder.tv_gotThis.setVisibility(View.VISIBLE);
            viewHolder.tv_gotThis.setText("" + perk.getGotThis());
        } else {
            viewHolder.tv_gotThis.setVisibility(View.GONE);
        }


        // isAdded == 1 means the perk is already on the wishlist, so the button offers removal;
        // any other value shows the add state.
        if(perk.getIsAdded()==1){
            viewHolder.ll_AddRemoveButton.setBackgroundResource(R.drawable.orange_round_bg);
            viewHolder.iv_AddRemoveButton.setImageResource(R.drawable.delete_white_small);
            viewHolder.tv_AddRemoveButton.setText(deckDetails.getButton().getRemoveText());
        }else{
            viewHolder.ll_AddRemoveButton.setBackgroundResource(R.drawable.green_round_bg);
            viewHolder.iv_AddRemoveButton.setImageResource(R.drawable.heart_white);
            viewHolder.tv_AddRemoveButton.setText(deckDetails.getButton().getAddText());
        }

        // Hidden on every bind, so the "added" note appears only right after an add tap and
        // disappears once the row is rebound.
        viewHolder.tv_perk_added_txt.setVisibility(View.GONE);

        viewHolder.ll_AddRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline nothing could be sent, so the tap changes nothing and says why.
                if (!ConnectionDetector.getInstance(mContext).isConnectingToInternet()) {
                    Toast.makeText(mContext, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The local flag, the count and the button change before the request is sent, and
                // nothing here rolls them back. The response callback does not touch the UI.
                if(perk.getIsAdded()==1){
                    /*i.e remove call*/
                    try {
                        // The event records "New" when isNew is 1 and "Seen" otherwise; the
                        // analytics call sits in a try so a failure there does not stop the
                        // toggle.
                        String Action = perk.getIsNew() == 1 ? "New" : "Seen";
                        LocalyticsHelper.postPerkWishlistRemoveEvent("" + perk.getId(), "" + perk.getName(), "" + perk.getType(), "" + perk.getPerkOutletId(),
                                "" + perk.getOutletName(), Action, mContext);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The flag is cleared before the count and button change, so a rebind of this
                    // row already shows the add state.
                    perk.setIsAdded(0);
                    wishlistCount -= 1;
                    getWishlistCountView(RecyclerPerkDeckAdapter.this).setText(wishlistCount + "");
                    viewHolder.tv_perk_added_txt.setVisibility(View.GONE);
                    viewHolder.ll_AddRemoveButton.setBackgroundResource(R.drawable.green_round_bg);
                    viewHolder.iv_AddRemoveButton.setImageResource(R.drawable.heart_white);
                    viewHolder.tv_AddRemoveButton.setText(deckDetails.getButton().getAddText());

                    // Status 0 asks the server to remove the perk; the captured bind-time position
                    // goes along with it.
                    updateStatusFor(RecyclerPerkDeckAdapter.this, perk.getId(), 0,position);
                }else {
                    /*i.e add call*/
                    try {
                        String Action = perk.getIsNew() == 1 ? "New" : "Seen";
                        LocalyticsHelper.postPerkAddToWishlistEvent("" + perk.getId(), "" + perk.getName(), "" + perk.getType(), "" + perk.getPerkOutletId(),
                                "" + perk.getOutletName(), Action, mContext);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Setting the flag first means a rebind during the request keeps showing the
                    // remove state.
                    perk.setIsAdded(1);
                    wishlistCount += 1;
                    getWishlistCountView(RecyclerPerkDeckAdapter.this).setText(wishlistCount + "");

                    viewHolder.tv_perk_added_txt.setVisibility(View.VISIBLE);
                    viewHolder.ll_AddRemoveButton.setBackgroundResource(R.drawable.orange_round_bg);
                    viewHolder.iv_AddRemoveButton.setImageResource(R.drawable.delete_white_small);
                    viewHolder.tv_AddRemoveButton.setText(deckDetails.getButton().getRemoveText());

                    // Status 1 asks the server to add the perk to the wishlist.
                    updateStatusFor(RecyclerPerkDeckAdapter.this, perk.getId(), 1,position);
                }
            }
        });

        // The call block appears only when the perk carries query data; its title and description
        // are prefixed with a space.
        if (perk.getQueryData()!=null) {
                        viewHolder.rl_call.setVisibility(View.VISIBLE);
                        viewHolder.tv_title_call.setText(" "+perk.getQueryData().getTitle());
                        viewHolder.tv_description_call.setText(" "+perk.getQueryData().getDescription());
                    viewHolder.iv_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                // The number is trimmed before the tel: URI is built; a null phone
                                // number throws here and lands in the catch.
                                String DialCode = "tel:" + perk.getQueryData().getPhoneNo().trim();
                                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse(DialCode));
                                // mContext is a plain Context, and starting an activity from a
                                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                                call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(call);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // This runs outside the try, so the call event is logged even when the
                            // dialer failed to open.
                            LocalyticsHelper.postPhonCalledEvent("" + perk.getPerkOutletId(), "None", "None", "Perk Deck", mContext);
                            // The helper is created only for what its constructor does; the
                            // instance is not kept.
                            new HitCallApiHitHelper(mContext, "perk details", perk.getQueryData().getPhoneNo(), perk.getPerkOutletId());
                        }
                    });
        } else {
            viewHolder.rl_call.setVisibility(View.GONE);
        }
       /*i.e explore details*/

        if(perk.getComboDetails()!=null){
            viewHolder.tv_artd_combo_title.setVisibility(View.VISIBLE);
            viewHolder.tv_artd_combo_details.setVisibility(View.VISIBLE);

            // Inside the combo block the offer text is shown again as combo info, but only when it
            // is non-empty.
            if(perk.getOfferText()!=null && !perk.getOfferText().equalsIgnoreCase("")) {
                viewHolder.tv_artd_combo_info.setVisibility(View.VISIBLE);
                viewHolder.tv_artd_combo_info.setText(perk.getOfferText());
            }else {
                viewHolder.tv_artd_combo_info.setVisibility(View.GONE);
            }
            viewHolder.tv_artd_combo_title.setText(""+perk.getComboDetails().getTitle());

            viewHolder.tv_artd_combo_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Opens a dialog with the combo description and the perk name; the perk id
                        // is joined directly to "Perk Deck" with no separator.
                        CommonFunctions.DisplayComboDetailsDialog(mContext, "" + perk.getComboDetails().getDescription(), perk.getName(), perk.getId() + "Perk Deck", "", "none", "none");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            viewHolder.tv_artd_combo_title.setVisibility(View.GONE);
            viewHolder.tv_artd_combo_details.setVisibility(View.GONE);
            viewHolder.tv_artd_combo_info.setVisibility(View.GONE);
        }


        // Cost and cuisine each show only when non-empty, and the shared outlet-details label is
        // made visible when either one is present.
        if(perk.getCost()!=null && !perk.getCost().equalsIgnoreCase("")){
            viewHolder.tv_artd_outletdetails.setVisibility(View.VISIBLE);
            viewHolder.tv_artd_cost.setVisibility(View.VISIBLE);
            viewHolder.tv_artd_cost.setText(" "+perk.getCost());
        }else{
            viewHolder.tv_artd_cost.setVisibility(View.GONE);
        }

        if(perk.getCuisine()!=null && !perk.getCuisine().equalsIgnoreCase("")){
            viewHolder.tv_artd_outletdetails.setVisibility(View.VISIBLE);
            viewHolder.tv_artd_cuisine.setVisibility(View.VISIBLE);
            viewHolder.tv_artd_cuisine.setText(" "+perk.getCuisine());
        }else{
            viewHolder.tv_artd_cuisine.setVisibility(View.GONE);
        }

        // Entry 0 of extraInfo feeds the first expandable section; a null list, an empty list or a
        // null value throws and lands in the catch, which hides the section.
        try {
            if((perk.getExtraInfo().get(0)!=null) && !perk.getExtraInfo().get(0).getValue().isEmpty()){

                viewHolder.ll_artd_termscondition.setVisibility(View.VISIBLE);
                viewHolder.tv_artd_tc_head.setText(perk.getExtraInfo().get(0).getTitle());
                viewHolder.tv_artd_tc_text.setText(new HtmlSpanner().fromHtml(perk.getExtraInfo().get(0).getValue()));
                viewHolder.tv_artd_tc_text.setMovementMethod(LinkMovementMethod.getInstance());
                // The holder may have shown another perk: the text and arrow take this perk's flag.
                viewHolder.iv_artd_tc_arrow.clearAnimation();
                viewHolder.ll_artd_tc_text.setVisibility(View.GONE);
                // A saved expanded state is replayed: the arrow turns from 0 to 180 degrees and
                // the text expands.
                if (perk.getExtraInfo().get(0).isFlag_tc()) {
                    rotateArrow(viewHolder.iv_artd_tc_arrow, false);
                    expandText(viewHolder.ll_artd_tc_text);
                }

            // The listener is set only when the section is shown, and it reads the flag from the
            // model at tap time, not at bind time.
            viewHolder.rl_artd_texthead_tc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The arrow is rotated from the flag as it was before the toggle: false turns
                    // it 0→180 for expanding, true turns it 180→0 for collapsing.
                    RecyclerPerkDeckAdapter.rotateArrowFor(RecyclerPerkDeckAdapter.this, viewHolder.iv_artd_tc_arrow, perk.getExtraInfo().get(0).isFlag_tc());

                    if (!perk.getExtraInfo().get(0).isFlag_tc()) {
                        viewHolder.ll_artd_tc_text.setVisibility(View.VISIBLE);
                        perk.getExtraInfo().get(0).setFlag_tc(true);
                        expandText(viewHolder.ll_artd_tc_text);
                    } else {
                        perk.getExtraInfo().get(0).setFlag_tc(false);
                        // collapseText hides the text when its animation ends.
                        collapseText(viewHolder.ll_artd_tc_text);
                    }
                }
            });
           } else {
                viewHolder.ll_artd_termscondition.setVisibility(View.GONE);
            }
         } catch (Exception e) {
            viewHolder.ll_artd_termscondition.setVisibility(View.GONE);
            e.printStackTrace();
        }

         try {

            // The second section uses extraInfo entry 1, so a perk with only one entry throws here
            // and the section is hidden by the catch.
            if((perk.getExtraInfo().get(1)!=null) && !perk.getExtraInfo().get(1).getValue().isEmpty() ){

                viewHolder.ll_artd_htr.setVisibility(View.VISIBLE);
                viewHolder.tv_artd_tx_htr_head.setText(perk.getExtraInfo().get(1).getTitle());
                viewHolder.tv_artd_htr_txt.setText(new HtmlSpanner().fromHtml(perk.getExtraInfo().get(1).getValue()));
                viewHolder.tv_artd_htr_txt.setMovementMethod(LinkMovementMethod.getInstance());
                viewHolder.iv_artd_htr_arrow.clearAnimation();
                viewHolder.ll_artd_htr_text.setVisibility(View.GONE);
                // The second section keeps its own flag on entry 1, separate from the first
                // section's flag.
                if (perk.getExtraInfo().get(1).isFlag_htr()) {
                    rotateArrow(viewHolder.iv_artd_htr_arrow, false);
                    expandText(viewHolder.ll_artd_htr_text);
                }

                viewHolder.rl_artd_htr_txthead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        RecyclerPerkDeckAdapter.rotateArrowFor(RecyclerPerkDeckAdapter.this, viewHolder.iv_artd_htr_arrow, perk.getExtraInfo().get(1).isFlag_htr());

                        // Expanding sets the model flag to true, so a later bind of this perk
                        // reopens the section.
                        if (!perk.getExtraInfo().get(1).isFlag_htr()) {
                            viewHolder.ll_artd_htr_text.setVisibility(View.VISIBLE);
                            perk.getExtraInfo().get(1).setFlag_htr(true);
                            expandText(viewHolder.ll_artd_htr_text);
                        } else {
                            perk.getExtraInfo().get(1).setFlag_htr(false);
                            collapseText(viewHolder.ll_artd_htr_text);
                        }

                    }
                });
            }
            else {
                viewHolder.ll_artd_htr.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            viewHolder.ll_artd_htr.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_perk_deck, null);
        return new ViewHolder(view);
    }

    /**
     * Looks up every child view once when the row is inflated, so binding never searches the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView promo_image, efn_iv_profile_pic, iv_type,iv_AddRemoveButton;
        TextView tv_title,tv_rating, tv_save_amount,tv_save_approx,tv_offer_text, tv_isNew, tv_valid;
        LinearLayout ll_save_offer;
        RelativeLayout ll_AddRemoveButton;
        TextView tv_AddRemoveButton, tv_gotThis;
        LinearLayout ll_artd_termscondition, ll_artd_htr;
        ImageView iv_artd_tc_arrow, iv_artd_htr_arrow;
        LinearLayout ll_artd_tc_text, ll_artd_htr_text;
        TextView tv_artd_tc_text, tv_artd_htr_txt, tv_artd_tc_head, tv_artd_tx_htr_head;
        RelativeLayout rl_artd_texthead_tc, rl_artd_htr_txthead;
        CrownitTextView tv_perk_added_txt, tv_artd_cuisine, tv_artd_cost, tv_artd_outletdetails, tv_artd_combo_title, tv_artd_combo_info, tv_artd_combo_details;
        RelativeLayout rl_call;
        CrownitTextView tv_title_call;
        CrownitTextView tv_description_call;
        ImageView iv_call;

        public ViewHolder(View view) {
            super(view);

            promo_image = (ImageView) view.findViewById(R.id.promo_image);
            efn_iv_profile_pic = (ImageView) view.findViewById(R.id.efn_iv_profile_pic);
            iv_type = (ImageView) view.findViewById(R.id.iv_type);
            iv_AddRemoveButton = (ImageView) view.findViewById(R.id.iv_AddRemoveButton);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_rating = (TextView) view.findViewById(R.id.tv_rating);
            ll_save_offer = (LinearLayout) view.findViewById(R.id.ll_save_offer);
            tv_save_amount = (TextView) view.findViewById(R.id.tv_save_amount);
            tv_save_approx = (TextView) view.findViewById(R.id.tv_save_approx);
            tv_offer_text = (TextView) view.findViewById(R.id.tv_offer_text);
            tv_isNew = (TextView) view.findViewById(R.id.tv_isNew);
            tv_valid = (TextView) view.findViewById(R.id.tv_valid);
            ll_AddRemoveButton = (RelativeLayout) view.findViewById(R.id.ll_AddRemoveButton);
            tv_AddRemoveButton = (TextView) view.findViewById(R.id.tv_AddRemoveButton);
            tv_gotThis = (TextView) view.findViewById(R.id.tv_gotThis);
            ll_artd_termscondition = (LinearLayout) view.findViewById(R.id.ll_artd_termscondition);
            ll_artd_htr = (LinearLayout) view.findViewById(R.id.ll_artd_htr);
            iv_artd_tc_arrow = (ImageView) view.findViewById(R.id.iv_artd_tc_arrow);
            iv_artd_htr_arrow = (ImageView) view.findViewById(R.id.iv_artd_htr_arrow);
            ll_artd_tc_text = (LinearLayout) view.findViewById(R.id.ll_artd_tc_text);
            ll_artd_htr_text = (LinearLayout) view.findViewById(R.id.ll_artd_htr_text);
            tv_artd_tc_text = (TextView) view.findViewById(R.id.tv_artd_tc_text);
            tv_artd_htr_txt = (TextView) view.findViewById(R.id.tv_artd_htr_txt);
            tv_artd_tc_head = (TextView) view.findViewById(R.id.tv_artd_tc_head);
            tv_artd_tx_htr_head = (TextView) view.findViewById(R.id.tv_artd_tx_htr_head);
            rl_artd_texthead_tc = (RelativeLayout) view.findViewById(R.id.rl_artd_texthead_tc);
            rl_artd_htr_txthead = (RelativeLayout) view.findViewById(R.id.rl_artd_htr_txthead);
            tv_perk_added_txt = (CrownitTextView) view.findViewById(R.id.tv_perk_added_txt);
            tv_artd_cuisine = (CrownitTextView) view.findViewById(R.id.tv_artd_cuisine);
            tv_artd_cost = (CrownitTextView) view.findViewById(R.id.tv_artd_cost);
            tv_artd_outletdetails = (CrownitTextView) view.findViewById(R.id.tv_artd_outletdetails);
            tv_artd_combo_title = (CrownitTextView) view.findViewById(R.id.tv_artd_combo_title);
            tv_artd_combo_info = (CrownitTextView) view.findViewById(R.id.tv_artd_combo_info);
            tv_artd_combo_details = (CrownitTextView) view.findViewById(R.id.tv_artd_combo_details);

            rl_call = (RelativeLayout) view.findViewById(R.id.rl_call);
            tv_title_call = (CrownitTextView) view.findViewById(R.id.tv_title_call);
            tv_description_call = (CrownitTextView) view.findViewById(R.id.tv_description_call);
            iv_call = (ImageView) view.findViewById(R.id.iv_call);

        }
    }

    /**
     * Static accessor that the row listeners use to reach the adapter's count view.
     */
    public static TextView getWishlistCountView(RecyclerPerkDeckAdapter recyclerPerkDeckAdapter) {

        return recyclerPerkDeckAdapter.tv_wishlist_count;
    }

    /**
     * Static wrapper so listeners can trigger the private rotateArrow through an adapter
     * reference.
     */
    public static void rotateArrowFor(RecyclerPerkDeckAdapter recyclerPerkDeckAdapter, ImageView imageView, Boolean flag) {
        recyclerPerkDeckAdapter.rotateArrow(imageView, flag);
    }

    /**
     * Static wrapper that forwards to the private updateStatus unchanged.
     */
    public static void updateStatusFor(RecyclerPerkDeckAdapter recyclerPerkDeckAdapter, String roId, int status, int position) {
        recyclerPerkDeckAdapter.updateStatus(roId, status,position);
    }

    /**
     * Shrinks the view from its current measured height to nothing and then sets it to GONE; it
     * must already be laid out, or the height is 0 and the animation ends at once.
     */
    public static void collapseText(final View v) {
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Height falls linearly with time; with a 300 px start, 0.25 of the way
                    // through gives 300 - 75 = 225 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Duration is height × 10 / density in ms, so 300 px at density 2.0 gives 1500 ms, ten
        // times slower than expandText.
        a.setDuration((int) (initialHeight * 10 / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Turns the arrow by half a turn: a true flag goes 180→0 degrees, and false or null goes
     * 0→180.
     */
    private void rotateArrow(ImageView arrow, Boolean flag) {

        RotateAnimation anim1;
        if (flag != null && flag) {
            // The pivot is the arrow's centre in pixels; if the arrow has not been laid out yet,
            // width and height are 0 and it turns about its top-left corner.
            anim1 = new RotateAnimation(180f, 0f, Animation.ABSOLUTE, arrow.getWidth() / 2, Animation.ABSOLUTE, arrow.getHeight() / 2);
        } else {
            anim1 = new RotateAnimation(0f, 180f, Animation.ABSOLUTE, arrow.getWidth() / 2, Animation.ABSOLUTE, arrow.getHeight() / 2);
        }
        anim1.setDuration(300);
        // Fill-after keeps the final angle once the animation ends; clearAnimation in
        // onBindViewHolder returns the arrow to 0 degrees.
        anim1.setFillAfter(true);
        anim1.setRepeatCount(0);
        arrow.startAnimation(anim1);
    }


    /**
     * Sends the perk id and the new status (1 add, 0 remove) only when a connection is present;
     * offline it returns without sending anything.
     */
    private void updateStatus(String roId, int status,int position) {
        if (ConnectionDetector.getInstance(mContext).isConnectingToInternet()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("roId", roId);
            hashMap.put("status", status + "");
            positionTobeRemoved = position;
            // Headers come from BaseActivity.apiHeaderCall, and the reply is delivered to
            // callBackRemove.
            new UserApis(hashMap, BaseActivity.apiHeaderCall()).execute(45, callBackRemove);

        }
    }

    /**
     * Measures the view's natural height at its parent's current width, then grows it from 1 px to
     * that height.
     */
    public void expandText(final View v) {
        // An EXACTLY width spec with an UNSPECIFIED height lets wrapped HTML text report its full
        // height; this needs the parent to have a width already.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The speed works out to 1 dp per ms, so 300 px at density 2.0 gives a 150 ms animation.
        final int targetHeight = v.getMeasuredHeight();
        // The height starts at 1 px before the view is made visible, so its first frame shows
        // almost nothing instead of the full text.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height becomes WRAP_CONTENT rather than the measured
                // pixels, so later text or width changes still fit.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Handles every status reply with one callback, shared by add and remove requests.
     */
    NetworkInterface callBackRemove = new NetworkInterface() {
        @Override
        public void callback(String response) {

            // A null reply is ignored, and a reply that is not valid BaseModel JSON is printed and
            // reported to CrashlyticsHelper.
            if (response != null) {
                try {
                    new Gson().fromJson(response, BaseModel.class).getResponseCode();
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                }
            }
        }
    };


}
