/*
 * Shows a list of reward rows in a RecyclerView, each with a title, a description, an optional
 * remote image loaded through Picasso, and a month tracker made of up to twelve fixed slots.
 * onBindViewHolder fills the text and image, then hands a non-empty progress list to
 * updateProgress. updateProgress first calls viewVisibility so that, for one to twelve entries,
 * only as many slots as entries are shown, then styles each shown slot by its status and by
 * whether it is first, middle or last. The ViewHolder looks up every slot view once per inflated
 * row, and binding overwrites that state because holders are reused across rows. addViewsOfMoths
 * builds a similar segment from a separate layout and appends it to a LinearLayout the caller
 * passes in.
 */
package com.syberia.crownit_prime.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownit_prime.models.RewardsModel;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.utils.CommonFunctions;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter whose row count and row content come straight from the list handed to the constructor.
 * Row position i in the RecyclerView maps to greward.get(i).
 */
public class RecyclerGrandRewardAdapter extends RecyclerView.Adapter<RecyclerGrandRewardAdapter.ViewHolder> {

    /**
     * Used for Picasso, for the font helper and for inflating in addViewsOfMoths.
     * onCreateViewHolder takes its inflater from the parent's context instead.
     */
    Context context;
    /**
     * Backing rows. The adapter keeps this reference rather than a copy, so a caller that edits
     * the list must notify the adapter itself before the RecyclerView sees the change.
     */
    List<RewardsModel> greward;


    /**
     * Stores both arguments as given. greward must not be null, because getItemCount and
     * onBindViewHolder call methods on it directly.
     */
    public RecyclerGrandRewardAdapter(Context context, List<RewardsModel> greward) {
        this.context = context;
        this.greward = greward;
    }

    /**
     * Called by the RecyclerView only when no reusable holder is free. It creates one row view and
     * its holder, and the i argument (the view type) is ignored because every row uses the same
     * layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // item_grand_rewards must contain every id the ViewHolder constructor looks up. Any id
        // that is missing leaves a null field, and the first setVisibility or setText on that
        // field during binding throws.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_grand_rewards, null);

        // The holder does all findViewById calls once here, so binding later only touches the
        // cached fields.
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Rewrites a possibly reused holder with the data at position i. Text, fonts, image and
     * tracker visibility are set again on each call so nothing from the holder's previous row
     * stays on screen.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // i comes from the RecyclerView and is always below getItemCount, so this lookup stays in
        // range as long as the list has not changed without a notify call.
        RewardsModel rewardsModel = greward.get(i);
        // Adding an empty string turns whatever getTitle returns into text. A null title shows as
        // the word null instead of throwing.
        viewHolder.tv_prizename.setText(rewardsModel.getTitle() + "");
        // Same conversion as the title, so a null description also appears as the text null.
        viewHolder.tv_prizedesc.setText(rewardsModel.getDescription() + "");

        // The font is applied again on every bind, not just once when the holder is created. The
        // last argument, 1, is passed through to CommonFunctions unchanged.
        CommonFunctions.TextFontChangeHelper(context, "Muli-Regular.ttf", viewHolder.tv_prizename, 1);
        CommonFunctions.TextFontChangeHelper(context, "Muli-Regular.ttf", viewHolder.tv_prizedesc, 1);

        // Any exception thrown by the Picasso calls below is caught and printed, so binding
        // continues with the progress tracker even when the image step fails.
        try {
            // An image is requested only when the value is non-null and not blank by
            // equalsIgnoreCase. Every other row takes the clearing branch.
            if (rewardsModel.getImage() != null && !rewardsModel.getImage().equalsIgnoreCase("")) {
                // Picasso loads the image asynchronously into the holder's ImageView. A later load
                // into the same view replaces this request.
                Picasso.with(context).load(rewardsModel.getImage()).into(viewHolder.iv_prizeimg);
            } else {
                // A reused holder may still have a load running for its previous row. Cancelling
                // it keeps that late image from landing in a row that has none.
                Picasso.with(context).cancelRequest(viewHolder.iv_prizeimg);
                // Clears whatever image the reused view last showed, so the row is left blank
                // rather than showing another reward's picture.
                viewHolder.iv_prizeimg.setImageDrawable(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rows whose progress list is null or empty skip the tracker update and hide the tracker.
        if(rewardsModel.getProgress() != null && rewardsModel.getProgress().size() > 0){
            // The tracker must be made visible again here, because this holder may have been
            // hidden by the else branch when it last showed a row without progress.
            viewHolder.ll_progress_view.setVisibility(View.VISIBLE);
            // Only lists with at least one entry reach updateProgress, so its switch never sees a
            // size of zero.
            updateProgress(rewardsModel.getProgress(), viewHolder);
        } else {
            // GONE rather than INVISIBLE, so the hidden tracker takes no space in the row.
            viewHolder.ll_progress_view.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the holder's numbered slots from list. Entry k goes to slot k+1, so list.get(0) fills
     * tv1, v1 and iv1. A list longer than twelve matches no case, either here or in
     * viewVisibility, so the slots keep whatever they showed before.
     */
    private void updateProgress(List<RewardsModel.TableYourProgress> list, ViewHolder holder){

        // Visibility must be set before the slots are filled. Otherwise a holder that last showed,
        // say, five months and now gets two would still show slots three to five with the old
        // months.
        viewVisibility(list.size(), holder);

        // Each case from 2 to 12 marks index 0 as first and index size-1 as last, and treats the
        // rest as middle segments. Only a single entry needs separate handling.
        switch (list.size()){

            // With one entry the only slot is both first and last, so it uses the single_progress
            // drawables instead of going through updateIndividualProgress.
            case 1:
                // Adding an empty string makes the month text, whatever type getMonth returns.
                holder.tv1.setText(list.get(0).getMonth()+"");
                // Only statuses 0 and 1 are handled. Any other value changes neither the segment
                // nor the marker, so a reused holder keeps the previous row's styling for slot
                // one.
                switch (list.get(0).getStatus()){
                    case 0:
                        // Status 0 draws the single segment with the grey drawable and the marker
                        // with the grey-bordered round image.
                        holder.v1.setBackgroundResource(R.drawable.single_progress_grey);
                        holder.iv1.setImageResource(R.drawable.grey_borderbig_round_white_bg);
                        break;
                    case 1:
                        // Status 1 uses the red single segment and the pink round marker.
                        holder.v1.setBackgroundResource(R.drawable.single_progress_red);
                        holder.iv1.setImageResource(R.drawable.pink_round_drawable);
                        break;
                }
                break;
            // Two entries: slot one gets the first-segment drawable and slot two gets the
            // last-segment drawable, so there are no middle segments.
            case 2:
                updateIndividualProgress(list.get(0), holder.tv1, holder.v1, holder.iv1, true, false);
                updateIndividualProgress(list.get(1), holder.tv2, holder.v2, holder.iv2, false, true);
                break;
            // Example with three entries whose statuses are 1, 1, 0: slot one gets
            // first_progress_red, slot two gets the flat #ff9c9c colour, and slot three gets
            // last_progress_grey. The markers are pink, pink and grey-bordered.
            case 3:
                updateIndividualProgress(list.get(0), holder.tv1, holder.v1, holder.iv1, true, false);
                updateIndividualProgress(list.get(1), holder.tv2, holder.v2, holder.iv2, false, false);
                updateIndividualProgress(list.get(2), holder.tv3, holder.v3, holder.iv3, false, true);
                break;
            case 4:
                updateIndividualProgress(list.get(0), holder.tv1, holder.v1, holder.iv1, true, false);
                updateIndividualProgress(list.get(1), holder.tv2, holder.v2, holder.iv2, false, false);
                updateIndividualProgress(list.get(2), holder.tv3, holder.v3, holder.iv3, false, false);
                updateIndividualProgress(list.get(3), holder.tv4, holder.v4, holder.iv4, false, true);
                break;
            case 5:
                updateIndividualProgress(list.get(0), holder.tv1, holder.v1, holder.iv1, true, false);
                updateIndividualProgress(list.get(1), holder.tv2, holder.v2, holder.iv2, false, false);
                updateIndividualProgress(list.get(2), holder.tv3, holder.v3, holder.iv3, false, false);
                updateIndividualProgress(list.get(3), holder.tv4, holder.v4, holder.iv4, false, false);
                updateIndividualProgress(list.get(4), holder.tv5, holder.v5, holder.iv5, false, true);
                break;
            // From here on each case adds one more middle slot. Only the final call, for index
            // size-1, passes isLastItem true.
            case 6:
                updateIndividualProgress(list.get(0), holder.tv1, holder.v1, holder.iv1, true, false);
                updateIndividualProgress(list.get(1), holder.tv2, holder.v2, holder.iv2, false, false);
                updateIndividualProgress(list.get(2), holder.tv3, holder.v3, holder.iv3, false, false);
                updateIndividualProgress(list.get(3), holder.tv4, holder.v4, holder.iv4, false, false);
                updateIndividualProgress(list.get(4), holder.tv5, holder.v5, holder.iv5, false, false);
                updateIndividualProgress(list.get(5), holder.tv6, holder.v6, holder.iv6, false, true);
                break;
            case 7:
                updateIndividualProgress(list.get(0), holder.tv1, holder.v1, holder.iv1, true, false);
                updateIndividualProgress(list.get(1), holder.tv2, holder.v2, holder.iv2, false, false);
                updateIndividualProgress(list.get(2), holder.tv3, holder.v3, holder.iv3, false, false);
                updateIndividualProgress(list.get(3), holder.tv4, holder.v4, holder.iv4, false, false);
                updateIndividualProgress(list.get(4), holder.tv5, holder.v5, holder.iv5, false, false);
                updateIndividualProgress(list.get(5), holder.tv6, holder.v6, holder.iv6, false, false);
                updateIndividualProgress(list.get(6), holder.tv7, holder.v7, holder.iv7, false, true);
                break;
            case 8:
                updateIndividualProgress(list.get(0), holder.tv1, holder.v1, holder.iv1, true, false);
                updateIndividualProgress(list.get(1), holder.tv2, holder.v2, holder.iv2, false, false);
                updateIndividualProgress(list.get(2), holder.tv3, holder.v3, holder.iv3, false, false);
                updateIndividualProgress(list.get(3), holder.tv4, holder.v4, holder.iv4, false, false);
                updateIndividualProgress(list.get(4), holder.tv5, holder.v5, holder.iv5, false, false);
                updateIndividualProgress(list.get(5), holder.tv6, holder.v6, holder.iv6, false, false);
                updateIndividualProgress(list.get(6), holder.tv7, holder.v7, holder.iv7, false, false);
                updateIndividualProgress(list.get(7), holder.tv8, holder.v8, holder.iv8, false, true);
                break;
            case 9:
                updateIndividualProgress(list.get(0), holder.tv1, holder.v1, holder.iv1, true, false);
                updateIndividualProgress(list.get(1), holder.tv2, holder.v2, holder.iv2, false, false);
                updateIndividualProgress(list.get(2), holder.tv3, holder.v3, holder.iv3, false, false);
                updateIndividualProgress(list.get(3), holder.tv4, holder.v4, holder.iv4, false, false);
                updateIndividualProgress(list.get(4), holder.tv5, holder.v5, holder.iv5, false, false);
                updateIndividualProgress(list.get(5), holder.tv6, holder.v6, holder.iv6, false, false);
                updateIndividualProgress(list.get(6), holder.tv7, holder.v7, holder.iv7, false, false);
                updateIndividualProgress(list.get(7), holder.tv8, holder.v8, holder.iv8, false, false);
                updateIndividualProgress(list.get(8), holder.tv9, holder.v9, holder.iv9, false, true);
                break;
            case 10:
                updateIndividualProgress(list.get(0), holder.tv1, holder.v1, holder.iv1, true, false);
                updateIndividualProgress(list.get(1), holder.tv2, holder.v2, holder.iv2, false, false);
                updateIndividualProgress(list.get(2), holder.tv3, holder.v3, holder.iv3, false, false);
                updateIndividualProgress(list.get(3), holder.tv4, holder.v4, holder.iv4, false, false);
                updateIndividualProgress(list.get(4), holder.tv5, holder.v5, holder.iv5, false, false);
                updateIndividualProgress(list.get(5), holder.tv6, holder.v6, holder.iv6, false, false);
                updateIndividualProgress(list.get(6), holder.tv7, holder.v7, holder.iv7, false, false);
                updateIndividualProgress(list.get(7), holder.tv8, holder.v8, holder.iv8, false, false);
                updateIndividualProgress(list.get(8), holder.tv9, holder.v9, holder.iv9, false, false);
                updateIndividualProgress(list.get(9), holder.tv10, holder.v10, holder.iv10, false, true);
                break;
            case 11:
                updateIndividualProgress(list.get(0), holder.tv1, holder.v1, holder.iv1, true, false);
                updateIndividualProgress(list.get(1), holder.tv2, holder.v2, holder.iv2, false, false);
                updateIndividualProgress(list.get(2), holder.tv3, holder.v3, holder.iv3, false, false);
                updateIndividualProgress(list.get(3), holder.tv4, holder.v4, holder.iv4, false, false);
                updateIndividualProgress(list.get(4), holder.tv5, holder.v5, holder.iv5, false, false);
                updateIndividualProgress(list.get(5), holder.tv6, holder.v6, holder.iv6, false, false);
                updateIndividualProgress(list.get(6), holder.tv7, holder.v7, holder.iv7, false, false);
                updateIndividualProgress(list.get(7), holder.tv8, holder.v8, holder.iv8, false, false);
                updateIndividualProgress(list.get(8), holder.tv9, holder.v9, holder.iv9, false, false);
                updateIndividualProgress(list.get(9), holder.tv10, holder.v10, holder.iv10, false, false);
                updateIndividualProgress(list.get(10), holder.tv11, holder.v11, holder.iv11, false, true);
                break;
            // Twelve is the largest size with slots in the holder, because it has tv1 to tv12, v1
            // to v12 and iv1 to iv12.
            case 12:
                updateIndividualProgress(list.get(0), holder.tv1, holder.v1, holder.iv1, true, false);
                updateIndividualProgress(list.get(1), holder.tv2, holder.v2, holder.iv2, false, false);
                updateIndividualProgress(list.get(2), holder.tv3, holder.v3, holder.iv3, false, false);
                updateIndividualProgress(list.get(3), holder.tv4, holder.v4, holder.iv4, false, false);
                updateIndividualProgress(list.get(4), holder.tv5, holder.v5, holder.iv5, false, false);
                updateIndividualProgress(list.get(5), holder.tv6, holder.v6, holder.iv6, false, false);
                updateIndividualProgress(list.get(6), holder.tv7, holder.v7, holder.iv7, false, false);
                updateIndividualProgress(list.get(7), holder.tv8, holder.v8, holder.iv8, false, false);
                updateIndividualProgress(list.get(8), holder.tv9, holder.v9, holder.iv9, false, false);
                updateIndividualProgress(list.get(9), holder.tv10, holder.v10, holder.iv10, false, false);
                updateIndividualProgress(list.get(10), holder.tv11, holder.v11, holder.iv11, false, false);
                updateIndividualProgress(list.get(11), holder.tv12, holder.v12, holder.iv12, false, true);
                break;
        }
    }

    /**
     * Styles one slot. The month goes into tv, the status picks grey (0) or red (1), and the
     * position flags pick the segment shape. isFirstItem is checked before isLastItem, so a call
     * with both true would get the first-segment drawable. updateProgress never passes both true,
     * because a single entry takes its own path.
     */
    private void updateIndividualProgress(RewardsModel.TableYourProgress tableYourProgress, CrownitTextView tv, View v2, ImageView iv2, boolean isFirstItem,  boolean isLastItem){
        // The month text is set before the status switch, so it is updated even when the status is
        // neither 0 nor 1.
        tv.setText(tableYourProgress.getMonth()+"");
        // For statuses other than 0 and 1, nothing below runs, and segment and marker keep
        // whatever the reused holder last had.
        switch (tableYourProgress.getStatus()){
            case 0:

                // The first and last segments use drawable resources, while middle ones only get a
                // flat colour. Ends and middles therefore differ only in their background
                // resources.
                if(isFirstItem){
                    v2.setBackgroundResource(R.drawable.first_progress_grey);
                }else if(isLastItem){
                    v2.setBackgroundResource(R.drawable.last_progress_grey);
                }else {
                    // Middle segments with status 0 get the same grey hex value that
                    // addViewsOfMoths uses for any status other than 1.
                    v2.setBackgroundColor(Color.parseColor("#d9d9d9"));
                }

                // The marker image for status 0 is the same as in the single-entry path of
                // updateProgress, whatever the slot's position.
                iv2.setImageResource(R.drawable.grey_borderbig_round_white_bg);
                break;
            // Status 1 mirrors the status 0 branch, with red drawables at the ends and a flat
            // colour in the middle.
            case 1:
                if(isFirstItem){
                    v2.setBackgroundResource(R.drawable.first_progress_red);
                }else if(isLastItem){
                    v2.setBackgroundResource(R.drawable.last_progress_red);
                }else {
                    // This colour value matches the one addViewsOfMoths uses for status 1, so both
                    // ways of drawing the tracker show the same middle colour.
                    v2.setBackgroundColor(Color.parseColor("#ff9c9c"));
                }
                // The pink round marker is used for status 1 at every position.
                iv2.setImageResource(R.drawable.pink_round_drawable);
                break;
        }
    }

    /**
     * Sets the visibility of all twelve slot triples (segment, month, marker) and all twelve xv
     * views for a given entry count. The first size slots are shown and the rest are removed from
     * the layout. A size of 0 or above 12 matches no case and leaves everything as it was.
     */
    private void viewVisibility(int size, ViewHolder holder){

        // Each case writes every slot, not just the ones that change, because the holder may come
        // from a row with any other count.
        switch (size){

                // One entry: only slot one is visible, and slots two to twelve are GONE.
                case 1:
                    holder.v1.setVisibility(View.VISIBLE);
                    holder.tv1.setVisibility(View.VISIBLE);
                    holder.iv1.setVisibility(View.VISIBLE);

                    holder.v2.setVisibility(View.GONE);
                    holder.tv2.setVisibility(View.GONE);
                    holder.iv2.setVisibility(View.GONE);

                    holder.v3.setVisibility(View.GONE);
                    holder.tv3.setVisibility(View.GONE);
                    holder.iv3.setVisibility(View.GONE);

                    holder.v4.setVisibility(View.GONE);
                    holder.tv4.setVisibility(View.GONE);
                    holder.iv4.setVisibility(View.GONE);

                    holder.v5.setVisibility(View.GONE);
                    holder.tv5.setVisibility(View.GONE);
                    holder.iv5.setVisibility(View.GONE);

                    holder.v6.setVisibility(View.GONE);
                    holder.tv6.setVisibility(View.GONE);
                    holder.iv6.setVisibility(View.GONE);

                    holder.v7.setVisibility(View.GONE);
                    holder.tv7.setVisibility(View.GONE);
                    holder.iv7.setVisibility(View.GONE);

                    holder.v8.setVisibility(View.GONE);
                    holder.tv8.setVisibility(View.GONE);
                    holder.iv8.setVisibility(View.GONE);

                    holder.v9.setVisibility(View.GONE);
                    holder.tv9.setVisibility(View.GONE);
                    holder.iv9.setVisibility(View.GONE);

                    holder.v10.setVisibility(View.GONE);
                    holder.tv10.setVisibility(View.GONE);
                    holder.iv10.setVisibility(View.GONE);

                    holder.v11.setVisibility(View.GONE);
                    holder.tv11.setVisibility(View.GONE);
                    holder.iv11.setVisibility(View.GONE);

                    holder.v12.setVisibility(View.GONE);
                    holder.tv12.setVisibility(View.GONE);
                    holder.iv12.setVisibility(View.GONE);

                    // xv views for slots in use are INVISIBLE rather than VISIBLE, so they take up
                    // layout space without being drawn. Those for unused slots are GONE and take
                    // no space. With one entry, only xv1 keeps its space.
                    holder.xv1.setVisibility(View.INVISIBLE);
                    holder.xv2.setVisibility(View.GONE);
                    holder.xv3.setVisibility(View.GONE);
                    holder.xv4.setVisibility(View.GONE);
                    holder.xv5.setVisibility(View.GONE);
                    holder.xv6.setVisibility(View.GONE);
                    holder.xv7.setVisibility(View.GONE);
                    holder.xv8.setVisibility(View.GONE);
                    holder.xv9.setVisibility(View.GONE);
                    holder.xv10.setVisibility(View.GONE);
                    holder.xv11.setVisibility(View.GONE);
                    holder.xv12.setVisibility(View.GONE);
                    break;

                // Two entries: slots one and two are visible.
                case 2:
                    holder.v1.setVisibility(View.VISIBLE);
                    holder.tv1.setVisibility(View.VISIBLE);
                    holder.iv1.setVisibility(View.VISIBLE);

                    holder.v2.setVisibility(View.VISIBLE);
                    holder.tv2.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.VISIBLE);

                    holder.v3.setVisibility(View.GONE);
                    holder.tv3.setVisibility(View.GONE);
                    holder.iv3.setVisibility(View.GONE);

                    holder.v4.setVisibility(View.GONE);
                    holder.tv4.setVisibility(View.GONE);
                    holder.iv4.setVisibility(View.GONE);

                    holder.v5.setVisibility(View.GONE);
                    holder.tv5.setVisibility(View.GONE);
                    holder.iv5.setVisibility(View.GONE);

                    holder.v6.setVisibility(View.GONE);
                    holder.tv6.setVisibility(View.GONE);
                    holder.iv6.setVisibility(View.GONE);

                    holder.v7.setVisibility(View.GONE);
                    holder.tv7.setVisibility(View.GONE);
                    holder.iv7.setVisibility(View.GONE);

                    holder.v8.setVisibility(View.GONE);
                    holder.tv8.setVisibility(View.GONE);
                    holder.iv8.setVisibility(View.GONE);

                    holder.v9.setVisibility(View.GONE);
                    holder.tv9.setVisibility(View.GONE);
                    holder.iv9.setVisibility(View.GONE);

                    holder.v10.setVisibility(View.GONE);
                    holder.tv10.setVisibility(View.GONE);
                    holder.iv10.setVisibility(View.GONE);

                    holder.v11.setVisibility(View.GONE);
                    holder.tv11.setVisibility(View.GONE);
                    holder.iv11.setVisibility(View.GONE);

                    holder.v12.setVisibility(View.GONE);
                    holder.tv12.setVisibility(View.GONE);
                    holder.iv12.setVisibility(View.GONE);

                    // xv1 and xv2 keep their space and the other ten are removed, again one space
                    // per visible slot.
                    holder.xv1.setVisibility(View.INVISIBLE);
                    holder.xv2.setVisibility(View.INVISIBLE);
                    holder.xv3.setVisibility(View.GONE);
                    holder.xv4.setVisibility(View.GONE);
                    holder.xv5.setVisibility(View.GONE);
                    holder.xv6.setVisibility(View.GONE);
                    holder.xv7.setVisibility(View.GONE);
                    holder.xv8.setVisibility(View.GONE);
                    holder.xv9.setVisibility(View.GONE);
                    holder.xv10.setVisibility(View.GONE);
                    holder.xv11.setVisibility(View.GONE);
                    holder.xv12.setVisibility(View.GONE);

                    break;

                // Three entries: slots one to three are shown, and xv1 to xv3 are INVISIBLE while
                // xv4 to xv12 are GONE.
                case 3:
                    holder.v1.setVisibility(View.VISIBLE);
                    holder.tv1.setVisibility(View.VISIBLE);
                    holder.iv1.setVisibility(View.VISIBLE);

                    holder.v2.setVisibility(View.VISIBLE);
                    holder.tv2.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.VISIBLE);

                    holder.v3.setVisibility(View.VISIBLE);
                    holder.tv3.setVisibility(View.VISIBLE);
                    holder.iv3.setVisibility(View.VISIBLE);

                    holder.v4.setVisibility(View.GONE);
                    holder.tv4.setVisibility(View.GONE);
                    holder.iv4.setVisibility(View.GONE);

                    holder.v5.setVisibility(View.GONE);
                    holder.tv5.setVisibility(View.GONE);
                    holder.iv5.setVisibility(View.GONE);

                    holder.v6.setVisibility(View.GONE);
                    holder.tv6.setVisibility(View.GONE);
                    holder.iv6.setVisibility(View.GONE);

                    holder.v7.setVisibility(View.GONE);
                    holder.tv7.setVisibility(View.GONE);
                    holder.iv7.setVisibility(View.GONE);

                    holder.v8.setVisibility(View.GONE);
                    holder.tv8.setVisibility(View.GONE);
                    holder.iv8.setVisibility(View.GONE);

                    holder.v9.setVisibility(View.GONE);
                    holder.tv9.setVisibility(View.GONE);
                    holder.iv9.setVisibility(View.GONE);

                    holder.v10.setVisibility(View.GONE);
                    holder.tv10.setVisibility(View.GONE);
                    holder.iv10.setVisibility(View.GONE);

                    holder.v11.setVisibility(View.GONE);
                    holder.tv11.setVisibility(View.GONE);
                    holder.iv11.setVisibility(View.GONE);

                    holder.v12.setVisibility(View.GONE);
                    holder.tv12.setVisibility(View.GONE);
                    holder.iv12.setVisibility(View.GONE);

                    holder.xv1.setVisibility(View.INVISIBLE);
                    holder.xv2.setVisibility(View.INVISIBLE);
                    holder.xv3.setVisibility(View.INVISIBLE);
                    holder.xv4.setVisibility(View.GONE);
                    holder.xv5.setVisibility(View.GONE);
                    holder.xv6.setVisibility(View.GONE);
                    holder.xv7.setVisibility(View.GONE);
                    holder.xv8.setVisibility(View.GONE);
                    holder.xv9.setVisibility(View.GONE);
                    holder.xv10.setVisibility(View.GONE);
                    holder.xv11.setVisibility(View.GONE);
                    holder.xv12.setVisibility(View.GONE);

                    break;

                // Four entries follow the same pattern. The shown slots run from one to the entry
                // count, with matching INVISIBLE xv views.
                case 4:
                    holder.v1.setVisibility(View.VISIBLE);
                    holder.tv1.setVisibility(View.VISIBLE);
                    holder.iv1.setVisibility(View.VISIBLE);

                    holder.v2.setVisibility(View.VISIBLE);
                    holder.tv2.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.VISIBLE);

                    holder.v3.setVisibility(View.VISIBLE);
                    holder.tv3.setVisibility(View.VISIBLE);
                    holder.iv3.setVisibility(View.VISIBLE);

                    holder.v4.setVisibility(View.VISIBLE);
                    holder.tv4.setVisibility(View.VISIBLE);
                    holder.iv4.setVisibility(View.VISIBLE);

                    holder.v5.setVisibility(View.GONE);
                    holder.tv5.setVisibility(View.GONE);
                    holder.iv5.setVisibility(View.GONE);

                    holder.v6.setVisibility(View.GONE);
                    holder.tv6.setVisibility(View.GONE);
                    holder.iv6.setVisibility(View.GONE);

                    holder.v7.setVisibility(View.GONE);
                    holder.tv7.setVisibility(View.GONE);
                    holder.iv7.setVisibility(View.GONE);

                    holder.v8.setVisibility(View.GONE);
                    holder.tv8.setVisibility(View.GONE);
                    holder.iv8.setVisibility(View.GONE);

                    holder.v9.setVisibility(View.GONE);
                    holder.tv9.setVisibility(View.GONE);
                    holder.iv9.setVisibility(View.GONE);

                    holder.v10.setVisibility(View.GONE);
                    holder.tv10.setVisibility(View.GONE);
                    holder.iv10.setVisibility(View.GONE);

                    holder.v11.setVisibility(View.GONE);
                    holder.tv11.setVisibility(View.GONE);
                    holder.iv11.setVisibility(View.GONE);

                    holder.v12.setVisibility(View.GONE);
                    holder.tv12.setVisibility(View.GONE);
                    holder.iv12.setVisibility(View.GONE);

                    holder.xv1.setVisibility(View.INVISIBLE);
                    holder.xv2.setVisibility(View.INVISIBLE);
                    holder.xv3.setVisibility(View.INVISIBLE);
                    holder.xv4.setVisibility(View.INVISIBLE);
                    holder.xv5.setVisibility(View.GONE);
                    holder.xv6.setVisibility(View.GONE);
                    holder.xv7.setVisibility(View.GONE);
                    holder.xv8.setVisibility(View.GONE);
                    holder.xv9.setVisibility(View.GONE);
                    holder.xv10.setVisibility(View.GONE);
                    holder.xv11.setVisibility(View.GONE);
                    holder.xv12.setVisibility(View.GONE);

                    break;

                // Five entries: slots one to five are visible, and six to twelve along with xv6 to
                // xv12 are GONE.
                case 5:
                    holder.v1.setVisibility(View.VISIBLE);
                    holder.tv1.setVisibility(View.VISIBLE);
                    holder.iv1.setVisibility(View.VISIBLE);

                    holder.v2.setVisibility(View.VISIBLE);
                    holder.tv2.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.VISIBLE);

                    holder.v3.setVisibility(View.VISIBLE);
                    holder.tv3.setVisibility(View.VISIBLE);
                    holder.iv3.setVisibility(View.VISIBLE);

                    holder.v4.setVisibility(View.VISIBLE);
                    holder.tv4.setVisibility(View.VISIBLE);
                    holder.iv4.setVisibility(View.VISIBLE);

                    holder.v5.setVisibility(View.VISIBLE);
                    holder.tv5.setVisibility(View.VISIBLE);
                    holder.iv5.setVisibility(View.VISIBLE);

                    holder.v6.setVisibility(View.GONE);
                    holder.tv6.setVisibility(View.GONE);
                    holder.iv6.setVisibility(View.GONE);

                    holder.v7.setVisibility(View.GONE);
                    holder.tv7.setVisibility(View.GONE);
                    holder.iv7.setVisibility(View.GONE);

                    holder.v8.setVisibility(View.GONE);
                    holder.tv8.setVisibility(View.GONE);
                    holder.iv8.setVisibility(View.GONE);

                    holder.v9.setVisibility(View.GONE);
                    holder.tv9.setVisibility(View.GONE);
                    holder.iv9.setVisibility(View.GONE);

                    holder.v10.setVisibility(View.GONE);
                    holder.tv10.setVisibility(View.GONE);
                    holder.iv10.setVisibility(View.GONE);

                    holder.v11.setVisibility(View.GONE);
                    holder.tv11.setVisibility(View.GONE);
                    holder.iv11.setVisibility(View.GONE);

                    holder.v12.setVisibility(View.GONE);
                    holder.tv12.setVisibility(View.GONE);
                    holder.iv12.setVisibility(View.GONE);

                    holder.xv1.setVisibility(View.INVISIBLE);
                    holder.xv2.setVisibility(View.INVISIBLE);
                    holder.xv3.setVisibility(View.INVISIBLE);
                    holder.xv4.setVisibility(View.INVISIBLE);
                    holder.xv5.setVisibility(View.INVISIBLE);
                    holder.xv6.setVisibility(View.GONE);
                    holder.xv7.setVisibility(View.GONE);
                    holder.xv8.setVisibility(View.GONE);
                    holder.xv9.setVisibility(View.GONE);
                    holder.xv10.setVisibility(View.GONE);
                    holder.xv11.setVisibility(View.GONE);
                    holder.xv12.setVisibility(View.GONE);

                    break;

                // Six entries: half of the twelve slots are in use.
                case 6:
                    holder.v1.setVisibility(View.VISIBLE);
                    holder.tv1.setVisibility(View.VISIBLE);
                    holder.iv1.setVisibility(View.VISIBLE);

                    holder.v2.setVisibility(View.VISIBLE);
                    holder.tv2.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.VISIBLE);

                    holder.v3.setVisibility(View.VISIBLE);
                    holder.tv3.setVisibility(View.VISIBLE);
                    holder.iv3.setVisibility(View.VISIBLE);

                    holder.v4.setVisibility(View.VISIBLE);
                    holder.tv4.setVisibility(View.VISIBLE);
                    holder.iv4.setVisibility(View.VISIBLE);

                    holder.v5.setVisibility(View.VISIBLE);
                    holder.tv5.setVisibility(View.VISIBLE);
                    holder.iv5.setVisibility(View.VISIBLE);

                    holder.v6.setVisibility(View.VISIBLE);
                    holder.tv6.setVisibility(View.VISIBLE);
                    holder.iv6.setVisibility(View.VISIBLE);

                    holder.v7.setVisibility(View.GONE);
                    holder.tv7.setVisibility(View.GONE);
                    holder.iv7.setVisibility(View.GONE);

                    holder.v8.setVisibility(View.GONE);
                    holder.tv8.setVisibility(View.GONE);
                    holder.iv8.setVisibility(View.GONE);

                    holder.v9.setVisibility(View.GONE);
                    holder.tv9.setVisibility(View.GONE);
                    holder.iv9.setVisibility(View.GONE);

                    holder.v10.setVisibility(View.GONE);
                    holder.tv10.setVisibility(View.GONE);
                    holder.iv10.setVisibility(View.GONE);

                    holder.v11.setVisibility(View.GONE);
                    holder.tv11.setVisibility(View.GONE);
                    holder.iv11.setVisibility(View.GONE);

                    holder.v12.setVisibility(View.GONE);
                    holder.tv12.setVisibility(View.GONE);
                    holder.iv12.setVisibility(View.GONE);

                    holder.xv1.setVisibility(View.INVISIBLE);
                    holder.xv2.setVisibility(View.INVISIBLE);
                    holder.xv3.setVisibility(View.INVISIBLE);
                    holder.xv4.setVisibility(View.INVISIBLE);
                    holder.xv5.setVisibility(View.INVISIBLE);
                    holder.xv6.setVisibility(View.INVISIBLE);
                    holder.xv7.setVisibility(View.GONE);
                    holder.xv8.setVisibility(View.GONE);
                    holder.xv9.setVisibility(View.GONE);
                    holder.xv10.setVisibility(View.GONE);
                    holder.xv11.setVisibility(View.GONE);
                    holder.xv12.setVisibility(View.GONE);

                    break;

                // Seven entries: the boundary moves to slot seven, and xv8 onward are GONE.
                case 7:
                    holder.v1.setVisibility(View.VISIBLE);
                    holder.tv1.setVisibility(View.VISIBLE);
                    holder.iv1.setVisibility(View.VISIBLE);

                    holder.v2.setVisibility(View.VISIBLE);
                    holder.tv2.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.VISIBLE);

                    holder.v3.setVisibility(View.VISIBLE);
                    holder.tv3.setVisibility(View.VISIBLE);
                    holder.iv3.setVisibility(View.VISIBLE);

                    holder.v4.setVisibility(View.VISIBLE);
                    holder.tv4.setVisibility(View.VISIBLE);
                    holder.iv4.setVisibility(View.VISIBLE);

                    holder.v5.setVisibility(View.VISIBLE);
                    holder.tv5.setVisibility(View.VISIBLE);
                    holder.iv5.setVisibility(View.VISIBLE);

                    holder.v6.setVisibility(View.VISIBLE);
                    holder.tv6.setVisibility(View.VISIBLE);
                    holder.iv6.setVisibility(View.VISIBLE);

                    holder.v7.setVisibility(View.VISIBLE);
                    holder.tv7.setVisibility(View.VISIBLE);
                    holder.iv7.setVisibility(View.VISIBLE);

                    holder.v8.setVisibility(View.GONE);
                    holder.tv8.setVisibility(View.GONE);
                    holder.iv8.setVisibility(View.GONE);

                    holder.v9.setVisibility(View.GONE);
                    holder.tv9.setVisibility(View.GONE);
                    holder.iv9.setVisibility(View.GONE);

                    holder.v10.setVisibility(View.GONE);
                    holder.tv10.setVisibility(View.GONE);
                    holder.iv10.setVisibility(View.GONE);

                    holder.v11.setVisibility(View.GONE);
                    holder.tv11.setVisibility(View.GONE);
                    holder.iv11.setVisibility(View.GONE);

                    holder.v12.setVisibility(View.GONE);
                    holder.tv12.setVisibility(View.GONE);
                    holder.iv12.setVisibility(View.GONE);

                    holder.xv1.setVisibility(View.INVISIBLE);
                    holder.xv2.setVisibility(View.INVISIBLE);
                    holder.xv3.setVisibility(View.INVISIBLE);
                    holder.xv4.setVisibility(View.INVISIBLE);
                    holder.xv5.setVisibility(View.INVISIBLE);
                    holder.xv6.setVisibility(View.INVISIBLE);
                    holder.xv7.setVisibility(View.INVISIBLE);
                    holder.xv8.setVisibility(View.GONE);
                    holder.xv9.setVisibility(View.GONE);
                    holder.xv10.setVisibility(View.GONE);
                    holder.xv11.setVisibility(View.GONE);
                    holder.xv12.setVisibility(View.GONE);


                    break;

                // Eight entries: slots nine to twelve and their xv views are removed.
                case 8:
                    holder.v1.setVisibility(View.VISIBLE);
                    holder.tv1.setVisibility(View.VISIBLE);
                    holder.iv1.setVisibility(View.VISIBLE);

                    holder.v2.setVisibility(View.VISIBLE);
                    holder.tv2.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.VISIBLE);

                    holder.v3.setVisibility(View.VISIBLE);
                    holder.tv3.setVisibility(View.VISIBLE);
                    holder.iv3.setVisibility(View.VISIBLE);

                    holder.v4.setVisibility(View.VISIBLE);
                    holder.tv4.setVisibility(View.VISIBLE);
                    holder.iv4.setVisibility(View.VISIBLE);

                    holder.v5.setVisibility(View.VISIBLE);
                    holder.tv5.setVisibility(View.VISIBLE);
                    holder.iv5.setVisibility(View.VISIBLE);

                    holder.v6.setVisibility(View.VISIBLE);
                    holder.tv6.setVisibility(View.VISIBLE);
                    holder.iv6.setVisibility(View.VISIBLE);

                    holder.v7.setVisibility(View.VISIBLE);
                    holder.tv7.setVisibility(View.VISIBLE);
                    holder.iv7.setVisibility(View.VISIBLE);

                    holder.v8.setVisibility(View.VISIBLE);
                    holder.tv8.setVisibility(View.VISIBLE);
                    holder.iv8.setVisibility(View.VISIBLE);

                    holder.v9.setVisibility(View.GONE);
                    holder.tv9.setVisibility(View.GONE);
                    holder.iv9.setVisibility(View.GONE);

                    holder.v10.setVisibility(View.GONE);
                    holder.tv10.setVisibility(View.GONE);
                    holder.iv10.setVisibility(View.GONE);

                    holder.v11.setVisibility(View.GONE);
                    holder.tv11.setVisibility(View.GONE);
                    holder.iv11.setVisibility(View.GONE);

                    holder.v12.setVisibility(View.GONE);
                    holder.tv12.setVisibility(View.GONE);
                    holder.iv12.setVisibility(View.GONE);

                    holder.xv1.setVisibility(View.INVISIBLE);
                    holder.xv2.setVisibility(View.INVISIBLE);
                    holder.xv3.setVisibility(View.INVISIBLE);
                    holder.xv4.setVisibility(View.INVISIBLE);
                    holder.xv5.setVisibility(View.INVISIBLE);
                    holder.xv6.setVisibility(View.INVISIBLE);
                    holder.xv7.setVisibility(View.INVISIBLE);
                    holder.xv8.setVisibility(View.INVISIBLE);
                    holder.xv9.setVisibility(View.GONE);
                    holder.xv10.setVisibility(View.GONE);
                    holder.xv11.setVisibility(View.GONE);
                    holder.xv12.setVisibility(View.GONE);

                    break;

                // Nine entries: only the last three slots and their xv views are GONE.
                case 9:
                    holder.v1.setVisibility(View.VISIBLE);
                    holder.tv1.setVisibility(View.VISIBLE);
                    holder.iv1.setVisibility(View.VISIBLE);

                    holder.v2.setVisibility(View.VISIBLE);
                    holder.tv2.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.VISIBLE);

                    holder.v3.setVisibility(View.VISIBLE);
                    holder.tv3.setVisibility(View.VISIBLE);
                    holder.iv3.setVisibility(View.VISIBLE);

                    holder.v4.setVisibility(View.VISIBLE);
                    holder.tv4.setVisibility(View.VISIBLE);
                    holder.iv4.setVisibility(View.VISIBLE);

                    holder.v5.setVisibility(View.VISIBLE);
                    holder.tv5.setVisibility(View.VISIBLE);
                    holder.iv5.setVisibility(View.VISIBLE);

                    holder.v6.setVisibility(View.VISIBLE);
                    holder.tv6.setVisibility(View.VISIBLE);
                    holder.iv6.setVisibility(View.VISIBLE);

                    holder.v7.setVisibility(View.VISIBLE);
                    holder.tv7.setVisibility(View.VISIBLE);
                    holder.iv7.setVisibility(View.VISIBLE);

                    holder.v8.setVisibility(View.VISIBLE);
                    holder.tv8.setVisibility(View.VISIBLE);
                    holder.iv8.setVisibility(View.VISIBLE);

                    holder.v9.setVisibility(View.VISIBLE);
                    holder.tv9.setVisibility(View.VISIBLE);
                    holder.iv9.setVisibility(View.VISIBLE);

                    holder.v10.setVisibility(View.GONE);
                    holder.tv10.setVisibility(View.GONE);
                    holder.iv10.setVisibility(View.GONE);

                    holder.v11.setVisibility(View.GONE);
                    holder.tv11.setVisibility(View.GONE);
                    holder.iv11.setVisibility(View.GONE);

                    holder.v12.setVisibility(View.GONE);
                    holder.tv12.setVisibility(View.GONE);
                    holder.iv12.setVisibility(View.GONE);

                    holder.xv1.setVisibility(View.INVISIBLE);
                    holder.xv2.setVisibility(View.INVISIBLE);
                    holder.xv3.setVisibility(View.INVISIBLE);
                    holder.xv4.setVisibility(View.INVISIBLE);
                    holder.xv5.setVisibility(View.INVISIBLE);
                    holder.xv6.setVisibility(View.INVISIBLE);
                    holder.xv7.setVisibility(View.INVISIBLE);
                    holder.xv8.setVisibility(View.INVISIBLE);
                    holder.xv9.setVisibility(View.INVISIBLE);
                    holder.xv10.setVisibility(View.GONE);
                    holder.xv11.setVisibility(View.GONE);
                    holder.xv12.setVisibility(View.GONE);

                    break;

                // Ten entries: slots eleven and twelve are removed.
                case 10:
                    holder.v1.setVisibility(View.VISIBLE);
                    holder.tv1.setVisibility(View.VISIBLE);
                    holder.iv1.setVisibility(View.VISIBLE);

                    holder.v2.setVisibility(View.VISIBLE);
                    holder.tv2.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.VISIBLE);

                    holder.v3.setVisibility(View.VISIBLE);
                    holder.tv3.setVisibility(View.VISIBLE);
                    holder.iv3.setVisibility(View.VISIBLE);

                    holder.v4.setVisibility(View.VISIBLE);
                    holder.tv4.setVisibility(View.VISIBLE);
                    holder.iv4.setVisibility(View.VISIBLE);

                    holder.v5.setVisibility(View.VISIBLE);
                    holder.tv5.setVisibility(View.VISIBLE);
                    holder.iv5.setVisibility(View.VISIBLE);

                    holder.v6.setVisibility(View.VISIBLE);
                    holder.tv6.setVisibility(View.VISIBLE);
                    holder.iv6.setVisibility(View.VISIBLE);

                    holder.v7.setVisibility(View.VISIBLE);
                    holder.tv7.setVisibility(View.VISIBLE);
                    holder.iv7.setVisibility(View.VISIBLE);

                    holder.v8.setVisibility(View.VISIBLE);
                    holder.tv8.setVisibility(View.VISIBLE);
                    holder.iv8.setVisibility(View.VISIBLE);

                    holder.v9.setVisibility(View.VISIBLE);
                    holder.tv9.setVisibility(View.VISIBLE);
                    holder.iv9.setVisibility(View.VISIBLE);

                    holder.v10.setVisibility(View.VISIBLE);
                    holder.tv10.setVisibility(View.VISIBLE);
                    holder.iv10.setVisibility(View.VISIBLE);

                    holder.v11.setVisibility(View.GONE);
                    holder.tv11.setVisibility(View.GONE);
                    holder.iv11.setVisibility(View.GONE);

                    holder.v12.setVisibility(View.GONE);
                    holder.tv12.setVisibility(View.GONE);
                    holder.iv12.setVisibility(View.GONE);

                    holder.xv1.setVisibility(View.INVISIBLE);
                    holder.xv2.setVisibility(View.INVISIBLE);
                    holder.xv3.setVisibility(View.INVISIBLE);
                    holder.xv4.setVisibility(View.INVISIBLE);
                    holder.xv5.setVisibility(View.INVISIBLE);
                    holder.xv6.setVisibility(View.INVISIBLE);
                    holder.xv7.setVisibility(View.INVISIBLE);
                    holder.xv8.setVisibility(View.INVISIBLE);
                    holder.xv9.setVisibility(View.INVISIBLE);
                    holder.xv10.setVisibility(View.INVISIBLE);
                    holder.xv11.setVisibility(View.GONE);
                    holder.xv12.setVisibility(View.GONE);


                    break;

                // Eleven entries: only slot twelve and xv12 are GONE.
                case 11:
                    holder.v1.setVisibility(View.VISIBLE);
                    holder.tv1.setVisibility(View.VISIBLE);
                    holder.iv1.setVisibility(View.VISIBLE);

                    holder.v2.setVisibility(View.VISIBLE);
                    holder.tv2.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.VISIBLE);

                    holder.v3.setVisibility(View.VISIBLE);
                    holder.tv3.setVisibility(View.VISIBLE);
                    holder.iv3.setVisibility(View.VISIBLE);

                    holder.v4.setVisibility(View.VISIBLE);
                    holder.tv4.setVisibility(View.VISIBLE);
                    holder.iv4.setVisibility(View.VISIBLE);

                    holder.v5.setVisibility(View.VISIBLE);
                    holder.tv5.setVisibility(View.VISIBLE);
                    holder.iv5.setVisibility(View.VISIBLE);

                    holder.v6.setVisibility(View.VISIBLE);
                    holder.tv6.setVisibility(View.VISIBLE);
                    holder.iv6.setVisibility(View.VISIBLE);

                    holder.v7.setVisibility(View.VISIBLE);
                    holder.tv7.setVisibility(View.VISIBLE);
                    holder.iv7.setVisibility(View.VISIBLE);

                    holder.v8.setVisibility(View.VISIBLE);
                    holder.tv8.setVisibility(View.VISIBLE);
                    holder.iv8.setVisibility(View.VISIBLE);

                    holder.v9.setVisibility(View.VISIBLE);
                    holder.tv9.setVisibility(View.VISIBLE);
                    holder.iv9.setVisibility(View.VISIBLE);

                    holder.v10.setVisibility(View.VISIBLE);
                    holder.tv10.setVisibility(View.VISIBLE);
                    holder.iv10.setVisibility(View.VISIBLE);

                    holder.v11.setVisibility(View.VISIBLE);
                    holder.tv11.setVisibility(View.VISIBLE);
                    holder.iv11.setVisibility(View.VISIBLE);

                    holder.v12.setVisibility(View.GONE);
                    holder.tv12.setVisibility(View.GONE);
                    holder.iv12.setVisibility(View.GONE);

                    holder.xv1.setVisibility(View.INVISIBLE);
                    holder.xv2.setVisibility(View.INVISIBLE);
                    holder.xv3.setVisibility(View.INVISIBLE);
                    holder.xv4.setVisibility(View.INVISIBLE);
                    holder.xv5.setVisibility(View.INVISIBLE);
                    holder.xv6.setVisibility(View.INVISIBLE);
                    holder.xv7.setVisibility(View.INVISIBLE);
                    holder.xv8.setVisibility(View.INVISIBLE);
                    holder.xv9.setVisibility(View.INVISIBLE);
                    holder.xv10.setVisibility(View.INVISIBLE);
                    holder.xv11.setVisibility(View.INVISIBLE);
                    holder.xv12.setVisibility(View.GONE);


                    break;
                // Twelve entries: every slot is visible and every xv view is INVISIBLE, so none of
                // the tracker views is GONE.
                case 12:
                    holder.v1.setVisibility(View.VISIBLE);
                    holder.tv1.setVisibility(View.VISIBLE);
                    holder.iv1.setVisibility(View.VISIBLE);

                    holder.v2.setVisibility(View.VISIBLE);
                    holder.tv2.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.VISIBLE);

                    holder.v3.setVisibility(View.VISIBLE);
                    holder.tv3.setVisibility(View.VISIBLE);
                    holder.iv3.setVisibility(View.VISIBLE);

                    holder.v4.setVisibility(View.VISIBLE);
                    holder.tv4.setVisibility(View.VISIBLE);
                    holder.iv4.setVisibility(View.VISIBLE);

                    holder.v5.setVisibility(View.VISIBLE);
                    holder.tv5.setVisibility(View.VISIBLE);
                    holder.iv5.setVisibility(View.VISIBLE);

                    holder.v6.setVisibility(View.VISIBLE);
                    holder.tv6.setVisibility(View.VISIBLE);
                    holder.iv6.setVisibility(View.VISIBLE);

                    holder.v7.setVisibility(View.VISIBLE);
                    holder.tv7.setVisibility(View.VISIBLE);
                    holder.iv7.setVisibility(View.VISIBLE);

                    holder.v8.setVisibility(View.VISIBLE);
                    holder.tv8.setVisibility(View.VISIBLE);
                    holder.iv8.setVisibility(View.VISIBLE);

                    holder.v9.setVisibility(View.VISIBLE);
                    holder.tv9.setVisibility(View.VISIBLE);
                    holder.iv9.setVisibility(View.VISIBLE);

                    holder.v10.setVisibility(View.VISIBLE);
                    holder.tv10.setVisibility(View.VISIBLE);
                    holder.iv10.setVisibility(View.VISIBLE);

                    holder.v11.setVisibility(View.VISIBLE);
                    holder.tv11.setVisibility(View.VISIBLE);
                    holder.iv11.setVisibility(View.VISIBLE);

                    holder.v12.setVisibility(View.VISIBLE);
                    holder.tv12.setVisibility(View.VISIBLE);
                    holder.iv12.setVisibility(View.VISIBLE);

                    holder.xv1.setVisibility(View.INVISIBLE);
                    holder.xv2.setVisibility(View.INVISIBLE);
                    holder.xv3.setVisibility(View.INVISIBLE);
                    holder.xv4.setVisibility(View.INVISIBLE);
                    holder.xv5.setVisibility(View.INVISIBLE);
                    holder.xv6.setVisibility(View.INVISIBLE);
                    holder.xv7.setVisibility(View.INVISIBLE);
                    holder.xv8.setVisibility(View.INVISIBLE);
                    holder.xv9.setVisibility(View.INVISIBLE);
                    holder.xv10.setVisibility(View.INVISIBLE);
                    holder.xv11.setVisibility(View.INVISIBLE);
                    // No case ever sets an xv view to VISIBLE. They only switch between holding
                    // space (INVISIBLE) and taking none (GONE).
                    holder.xv12.setVisibility(View.INVISIBLE);


                    break;
        }
    }

    /**
     * Inflates one tracker segment for progress and appends it to layout. Each call adds a new
     * child, so a caller that rebuilds the tracker must remove the old children first or segments
     * will pile up. currentItem is compared with noOfItems - 1 to find the last segment.
     * yourProgress is not read here.
     */
    public void addViewsOfMoths(LinearLayout layout, int noOfItems, int currentItem, RewardsModel.TableYourProgress progress,
                                List<RewardsModel.TableYourProgress> yourProgress){

        // A new view is inflated on each call, unlike the RecyclerView rows, which are reused.
        View child = LayoutInflater.from(context).inflate(R.layout.item_grand_reward_progress, null);

        // The ids are looked up on the newly inflated child. item_grand_reward_progress must
        // contain all four, or the calls below throw on a null view.
        View v1 = child.findViewById(R.id.view1_grp);
        View v2 = child.findViewById(R.id.view2_grp);
        TextView tv = child.findViewById(R.id.tv_month_grp);
        ImageView iv = child.findViewById(R.id.iv_grp);

        // Example: with noOfItems 3, only currentItem 2 takes this branch and hides its marker,
        // while segments 0 and 1 keep theirs. v2 stays visible either way.
        if(currentItem == noOfItems - 1){

            v2.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);

        }else{

            // Segments other than the last also keep v2 visible and leave the marker as the layout
            // defines it.
            v2.setVisibility(View.VISIBLE);

        }

        // Only status 1 gets the highlight colour. Every other value, 0 included, falls to the
        // grey branch. Both connector views always get the same colour.
        if(progress.getStatus() == 1){
            v2.setBackgroundColor(Color.parseColor("#ff9c9c"));
            v1.setBackgroundColor(Color.parseColor("#ff9c9c"));
        }else{
            // This grey value is the same one updateIndividualProgress uses for middle segments
            // with status 0.
            v2.setBackgroundColor(Color.parseColor("#d9d9d9"));
            v1.setBackgroundColor(Color.parseColor("#d9d9d9"));
        }

        // The month is converted to text the same way as in the RecyclerView slots.
        tv.setText(progress.getMonth()+"");

        int wd = 1/noOfItems;
        // A width of 0 with weight 1 lets a horizontal LinearLayout split its width evenly among
        // the weighted children. For example, four segments each get a quarter.
        layout.addView(child, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

    }

    /**
     * The row count is the live size of greward, so it changes as soon as the list does. The
     * RecyclerView only notices after a notify call.
     */
    @Override
    public int getItemCount () {
        // A null list would throw here, so the constructor's list must be non-null.
        return greward.size();
    }

    /**
     * Caches every view a row needs, so binding never searches the view tree. Fields with the same
     * number belong to the same tracker slot.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Title and description text for the row, restyled with the font on every bind.
         */
        CrownitTextView tv_prizename, tv_prizedesc;
        /**
         * iv_prizeimg holds the reward image loaded by Picasso. iv1 to iv12 are the round status
         * markers of the tracker slots.
         */
        ImageView iv_prizeimg, iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9, iv10, iv11, iv12;
        /**
         * Container of the whole tracker. onBindViewHolder hides it for rows without progress,
         * which hides all slots at once.
         */
        RelativeLayout ll_progress_view;
        /**
         * Month labels for slots one to twelve, filled from getMonth of the matching list entry.
         */
        CrownitTextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12;
        /**
         * Segment views for slots one to twelve. Their background carries the status colour and
         * the first, middle or last shape.
         */
        View v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12;
        /**
         * Views that viewVisibility only switches between INVISIBLE and GONE, one per slot.
         * Nothing in this adapter draws content into them.
         */
        View xv1, xv2, xv3, xv4, xv5, xv6, xv7, xv8, xv9, xv10, xv11, xv12;



        /**
         * All lookups run once per inflated row view. A holder reused later keeps these references
         * and only has their contents rewritten.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            // These four views are needed on every bind, whether or not the row has progress.
            iv_prizeimg = itemView.findViewById(R.id.iv_prizeimg);
            tv_prizename = itemView.findViewById(R.id.tv_prizename);
            tv_prizedesc = itemView.findViewById(R.id.tv_prizedesc);
            ll_progress_view= itemView.findViewById(R.id.ll_progress_view);

            // Slot markers. Number k here must pair with tvk and vk below, because updateProgress
            // passes them to updateIndividualProgress as one triple.
            iv1 = itemView.findViewById(R.id.iv1);
            iv2 = itemView.findViewById(R.id.iv2);
            iv3 = itemView.findViewById(R.id.iv3);
            iv4 = itemView.findViewById(R.id.iv4);
            iv5 = itemView.findViewById(R.id.iv5);
            iv6 = itemView.findViewById(R.id.iv6);
            iv7 = itemView.findViewById(R.id.iv7);
            iv8 = itemView.findViewById(R.id.iv8);
            iv9 = itemView.findViewById(R.id.iv9);
            iv10 = itemView.findViewById(R.id.iv10);
            iv11 = itemView.findViewById(R.id.iv11);
            iv12 = itemView.findViewById(R.id.iv12);

            // Month labels, looked up as CrownitTextView because updateIndividualProgress takes
            // that type for its tv argument.
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            tv5 = itemView.findViewById(R.id.tv5);
            tv6 = itemView.findViewById(R.id.tv6);
            tv7 = itemView.findViewById(R.id.tv7);
            tv8 = itemView.findViewById(R.id.tv8);
            tv9 = itemView.findViewById(R.id.tv9);
            tv10 = itemView.findViewById(R.id.tv10);
            tv11 = itemView.findViewById(R.id.tv11);
            tv12 = itemView.findViewById(R.id.tv12);

            // The layout ids for segments are view1 to view12, while the fields are v1 to v12. The
            // pairing by number is what matters.
            v1 = itemView.findViewById(R.id.view1);
            v2 = itemView.findViewById(R.id.view2);
            v3 = itemView.findViewById(R.id.view3);
            v4 = itemView.findViewById(R.id.view4);
            v5 = itemView.findViewById(R.id.view5);
            v6 = itemView.findViewById(R.id.view6);
            v7 = itemView.findViewById(R.id.view7);
            v8 = itemView.findViewById(R.id.view8);
            v9 = itemView.findViewById(R.id.view9);
            v10 = itemView.findViewById(R.id.view10);
            v11 = itemView.findViewById(R.id.view11);
            v12 = itemView.findViewById(R.id.view12);

            // xv ids match their field names. Each one must exist in item_grand_rewards, because
            // viewVisibility writes all twelve on every call that matches a case.
            xv1 = itemView.findViewById(R.id.xv1);
            xv2 = itemView.findViewById(R.id.xv2);
            xv3 = itemView.findViewById(R.id.xv3);
            xv4 = itemView.findViewById(R.id.xv4);
            xv5 = itemView.findViewById(R.id.xv5);
            xv6 = itemView.findViewById(R.id.xv6);
            xv7 = itemView.findViewById(R.id.xv7);
            xv8 = itemView.findViewById(R.id.xv8);
            xv9 = itemView.findViewById(R.id.xv9);
            xv10 = itemView.findViewById(R.id.xv10);
            xv11 = itemView.findViewById(R.id.xv11);
            xv12 = itemView.findViewById(R.id.xv12);



        }
    }
}
