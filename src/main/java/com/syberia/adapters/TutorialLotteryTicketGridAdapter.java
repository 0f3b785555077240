/*
 * Binds a RecyclerView grid of eight-digit lottery tickets for a tutorial and works out, on each
 * bind, how a ticket looks from the adapter-wide lotteryState and the ticket's own status. In
 * state 1 the digits are compared with drawn numbers kept in item_list, which callers fill one
 * index at a time through updateMap, and with an optional full result passed to setWinnerArray.
 * The outcome is cached on the ticket through setVaTag as null (undecided), true (win) or false
 * (loss), so later rebinds reuse it. Nothing here refreshes views after updateMap, setWinnerArray,
 * setMatchOnly or resetTickets, so their effect appears on the next bind. Tapping Claim builds a
 * TableWeeklyRushGame from the ticket and lottery details, hands it to a
 * WeeklyRushTutorialDialogActivity host and stores it in StaticData.gameData.
 */
package com.syberia.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownit.WeeklyRushTutorialDialogActivity;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.TableLotteryDetails;
import com.syberia.models.TableLotteryTicket;
import com.syberia.models.TableWeeklyRushGame;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class TutorialLotteryTicketGridAdapter extends RecyclerView.Adapter<TutorialLotteryTicketGridAdapter.ViewHolder> {


    private LayoutInflater inflater;
    /**
     * Must be an Activity: zoomImageFromThumb looks up expanded_image and container in its window,
     * and the claim handler checks its type before calling letsPlay.
     */
    private Activity mContext;
    private List<TableLotteryTicket> tableLotteryTickets;
    private int required;
    private OnItemClickListener mItemClickListener;
    /**
     * Maps a digit index (0 to 7, matching tv1 to tv8) to the number drawn for it, and a value of
     * 10 counts as a match for any digit. The map size minus one is taken as the index of the
     * newest draw, so indexes are expected to be filled from 0 upward without gaps. With keys {0,
     * 1, 2} the newest is 2.
     */
    private Map<Integer, Integer> item_list = new HashMap<>();
    /**
     * Full result, used only when it has exactly eight entries. Entry i is compared with digit
     * i+1, and 10 again matches anything. It is null until setWinnerArray is called and is reset
     * to null by updateMap at index 0.
     */
    private int[] finalValueArray;
    private SessionManager sessionManager;
    /**
     * Duration in milliseconds for both the grow and the shrink halves of the zoom animation.
     */
    private int mShortAnimationDuration = 400;
    /**
     * The zoom animation currently running, or null. zoomImageFromThumb cancels it before starting
     * another, and each listener clears it when its set ends or is cancelled.
     */
    private Animator mCurrentAnimator;
    private int accountId;

    /**
     * Static accessors that take the adapter as an argument. The anonymous listeners and the
     * ViewHolder below read the account id, lottery details, host activity, listener, duration and
     * ticket list through them instead of touching the fields directly.
     */
    public static int getAccountId(TutorialLotteryTicketGridAdapter adapter) {
        return adapter.accountId;
    }

    public static TableLotteryDetails getLotteryDetails(TutorialLotteryTicketGridAdapter adapter) {
        return adapter.lotteryDetails;
    }

    HashMap<String, String> localStatus = new HashMap<>();
    private String TAG = TutorialLotteryTicketGridAdapter.class.getSimpleName();
    /**
     * Picks the branch in onBindViewHolder: 0 shows tickets plainly, 1 compares digits with the
     * draw, and 2 shows the final win, loss or locked look. Other values match no case, so the
     * switch changes nothing.
     */
    private int lotteryState;
    /**
     * True when the constructor received a map of numbers already drawn. While it is true, binds
     * re-check every drawn digit of each ticket instead of only the newest. It is switched off by
     * a bind that completes the check at a position equal to both the newest drawn index and the
     * last item.
     */
    private boolean liveMid = false;
    /**
     * When true, each bind ends with an extra full comparison against finalValueArray for tickets
     * whose status is not 2.
     */
    private boolean matchOnly = false;
    private int ticket_id;
    private TableLotteryDetails lotteryDetails;

    public static Activity getActivity(TutorialLotteryTicketGridAdapter adapter) {
        return adapter.mContext;
    }

    public static OnItemClickListener getItemClickListener(TutorialLotteryTicketGridAdapter adapter) {
        return adapter.mItemClickListener;
    }

    public static int getShortAnimationDuration(TutorialLotteryTicketGridAdapter adapter) {
        return adapter.mShortAnimationDuration;
    }

    public static List getLotteryTickets(TutorialLotteryTicketGridAdapter adapter) {
        return adapter.tableLotteryTickets;
    }

    public static void setCurrentAnimator(TutorialLotteryTicketGridAdapter adapter, Animator animator) {
        adapter.mCurrentAnimator = animator;
    }

    /**
     * The ticket list is kept by reference, so getItemCount and binds follow later changes to it.
     * A non-null item_list is copied into this adapter's own map, so the caller's map can change
     * without affecting it. It also switches liveMid on, so the first binds replay all digits
     * drawn so far. A null map leaves the map empty and liveMid false.
     */
    public TutorialLotteryTicketGridAdapter(Activity context, List<TableLotteryTicket> tableList, int required, int accountId, int lotteryState, Map<Integer, Integer> item_list, TableLotteryDetails lotteryDetails) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.tableLotteryTickets = tableList;
        this.required = required;
        this.accountId = accountId;
        this.lotteryState = lotteryState;
        this.lotteryDetails = lotteryDetails;
        sessionManager = SessionManager.getInstance(context);
        if (item_list != null) {
            this.item_list.clear();
            this.item_list.putAll(item_list);
            liveMid = true;
        }
    }

    /**
     * Shows a ticket detail dialog with the eight digits of no (or X marks when claimed is 2), an
     * image loaded by Picasso from img, and text rendered from HTML by HtmlSpanner. When claimed
     * is not 2, no must have at least eight characters, because indexes 0 to 7 are read directly
     * and a shorter string throws ArrayIndexOutOfBoundsException.
     */
    private void showDialog(String text, String img, String no, int claimed) {
        final Dialog alert = new Dialog(mContext);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_ticket_details);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // A newly built Dialog is not yet showing, so this shows it. The views are found and
        // filled after show, which works because setContentView has already inflated them.
        if (!alert.isShowing()) {
            alert.show();
        }
        CrownitTextView crownitTextView = (CrownitTextView) alert.findViewById(R.id.tv_checkin_info);
        CrownitTextView okBtn = (CrownitTextView) alert.findViewById(R.id.tv_ok_btn);
        TextView tv1 = (TextView) alert.findViewById(R.id.tv1);
        TextView tv2 = (TextView) alert.findViewById(R.id.tv2);
        TextView tv3 = (TextView) alert.findViewById(R.id.tv3);
        TextView tv4 = (TextView) alert.findViewById(R.id.tv4);
        TextView tv5 = (TextView) alert.findViewById(R.id.tv5);
        TextView tv6 = (TextView) alert.findViewById(R.id.tv6);
        TextView tv7 = (TextView) alert.findViewById(R.id.tv7);
        TextView tv8 = (TextView) alert.findViewById(R.id.tv8);


        char[] lotnumber = no.toCharArray();
        if (claimed == 2) {
            tv1.setText("X");
            tv2.setText("X");
            tv3.setText("X");
            tv4.setText("X");
            tv5.setText("X");
            tv6.setText("X");
            tv7.setText("X");
            tv8.setText("X");

        } else {
            tv1.setText("" + lotnumber[0]);
            tv2.setText("" + lotnumber[1]);
            tv3.setText("" + lotnumber[2]);
            tv4.setText("" + lotnumber[3]);
            tv5.setText("" + lotnumber[4]);
            tv6.setText("" + lotnumber[5]);
            tv7.setText("" + lotnumber[6]);
            tv8.setText("" + lotnumber[7]);


        }
        // Resource id 0 removes any background, so no digit in this dialog carries the round
        // highlight.
        tv8.setBackgroundResource(0);
        tv7.setBackgroundResource(0);
        tv6.setBackgroundResource(0);
        tv5.setBackgroundResource(0);
        tv4.setBackgroundResource(0);
        tv3.setBackgroundResource(0);
        tv2.setBackgroundResource(0);
        tv1.setBackgroundResource(0);


        ImageView ticketImage = (ImageView) alert.findViewById(R.id.iv_outlet_img);
        // Picasso loads asynchronously, so the image can appear after the dialog is already
        // visible.
        Picasso.with(mContext).load(img).into(ticketImage);
        HtmlSpanner spanner = new HtmlSpanner();
        // Concatenating with an empty string turns the Spannable from HtmlSpanner into a plain
        // String, so the HTML styling is not kept here. initDialog, by contrast, sets the
        // Spannable directly.
        crownitTextView.setText("" + spanner.fromHtml(text));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

    }

    /**
     * Animates imageResId from the bounds of thumbView up to the bounds of the activity's
     * container view, then back down. It finally shows the ticket as claimed by swapping
     * ticket_view to the claimed drawable and setting claim's text to Claimed.
     */
    private void zoomImageFromThumb(final View thumbView, int imageResId, final ImageView ticket_view, final TextView claim, final int required, int mode) {
        // Only one zoom runs at a time. A running set is cancelled first, which fires its cancel
        // listener and clears the field.
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
            mCurrentAnimator = null;
        }

        // expanded_image and container are looked up in the activity's layout, not in the grid
        // item, so the activity must contain both ids.
        final ImageView expandedImageView = (ImageView) mContext.findViewById(R.id.expanded_image);
        expandedImageView.setImageResource(imageResId);

        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();

        // Both rectangles are taken in screen coordinates and shifted by the container's offset.
        // They end up relative to the container and can be used directly as X and Y values of the
        // expanded view.
        thumbView.getGlobalVisibleRect(startBounds);
        mContext.findViewById(com.syberia.crownit.R.id.container).getGlobalVisibleRect(finalBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        // keep the aspect ratio of the final bounds while growing from the thumbnail
        float startScale;
        // The side that limits the fit sets startScale, and the other side of startBounds is
        // widened to the final aspect ratio. Example: finalBounds 1080x1920 (ratio 0.5625) and
        // startBounds 100x400 (ratio 0.25). Since 0.5625 > 0.25, startScale = 400/1920 ≈ 0.208 and
        // deltaWidth = (1080 × 0.208 − 100)/2 = 62.5, so left and right each move out by about 62
        // pixels after the int cast.
        if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width() / startBounds.height()) {
            startScale = (float) startBounds.height() / finalBounds.height();
            float deltaWidth = (finalBounds.width() * startScale - startBounds.width()) / 2.0F;
            startBounds.left = (int) (startBounds.left - deltaWidth);
            startBounds.right = (int) (startBounds.right + deltaWidth);
        } else {
            startScale = (float) startBounds.width() / finalBounds.width();
            float deltaHeight = (finalBounds.height() * startScale - startBounds.height()) / 2.0F;
            startBounds.top = (int) (startBounds.top - deltaHeight);
            startBounds.bottom = (int) (startBounds.bottom + deltaHeight);
        }

        // The expanded view stays hidden while it grows and is made visible only in
        // onAnimationEnd, right before the shrink. Pivots at 0,0 make scaling work from the
        // top-left corner, which is why X and Y animate the corner position.
        expandedImageView.setVisibility(View.INVISIBLE);
        expandedImageView.setPivotX(0f);
        expandedImageView.setPivotY(0f);

        AnimatorSet set = new AnimatorSet();
        // The grow set waits 500 ms before it starts, in addition to its 400 ms duration, so a
        // cancel during that wait also stops it before anything moves.
        set.setStartDelay(500);
        set.play(ObjectAnimator.ofFloat(expandedImageView, View.X, startBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.Y, startBounds.top, finalBounds.top))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale, 1f));
        set.setDuration(mShortAnimationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        // Copied into a final local so the anonymous listener can read it, because startScale is
        // assigned in two branches and is not effectively final.
        final float startScaleFinal = startScale;
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling the grow set only clears the field. It does not start the shrink or
                // mark the ticket as claimed.
                setCurrentAnimator(TutorialLotteryTicketGridAdapter.this, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The field is cleared first and set to shrinkSet once that starts, so a later
                // zoom call can cancel the shrink as well.
                setCurrentAnimator(TutorialLotteryTicketGridAdapter.this, null);
                expandedImageView.setVisibility(View.VISIBLE);

                // shrink back to the thumbnail
                AnimatorSet shrinkSet = new AnimatorSet();
                // Single-value ObjectAnimators start from the view's current X, Y and scale, which
                // after the grow are the final bounds, and animate back to the start box.
                shrinkSet.play(ObjectAnimator.ofFloat(expandedImageView, View.X, startBounds.left))
                        .with(ObjectAnimator.ofFloat(expandedImageView, View.Y, startBounds.top))
                        .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScaleFinal))
                        .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScaleFinal));
                shrinkSet.setDuration(getShortAnimationDuration(TutorialLotteryTicketGridAdapter.this));
                shrinkSet.setInterpolator(new DecelerateInterpolator());
                shrinkSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        thumbView.setAlpha(1f);
                        expandedImageView.setVisibility(View.GONE);
                        setCurrentAnimator(TutorialLotteryTicketGridAdapter.this, null);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // End and cancel both restore the thumbnail's alpha and remove the
                        // expanded view from layout. Only a normal end swaps in the claimed
                        // drawable and the Claimed text.
                        thumbView.setAlpha(1f);
                        expandedImageView.setVisibility(View.GONE);
                        setCurrentAnimator(TutorialLotteryTicketGridAdapter.this, null);
                        ticket_view.setImageResource(R.drawable.claimed);
                        claim.setText("Claimed");
                        int requiredCount = required;
                    }
                });
                shrinkSet.start();
                setCurrentAnimator(TutorialLotteryTicketGridAdapter.this, shrinkSet);
            }
        });
        set.start();
        mCurrentAnimator = set;
    }

    /**
     * Returns the ticket as Object, and onBindViewHolder casts it back to TableLotteryTicket.
     */
    public Object getItem(int location) {
        return tableLotteryTickets.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they identify slots in the grid rather than particular tickets.
        return position;
    }


    @Override
    public int getItemCount() {
        return tableLotteryTickets.size();
    }

    /**
     * Shows msgText in a non-cancelable dialog styled with DialogSlideAnim. Only the first button
     * is used, labelled Ok, and the second is hidden. Back presses and outside taps are ignored,
     * so Ok is the only way to close it.
     */
    public void initDialog(String msgText) {

        final Dialog alert = new Dialog(mContext, R.style.DialogSlideAnim);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setCancelable(false);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if (!alert.isShowing()) {
            alert.show();
        }


        TextView text = (TextView) alert.findViewById(R.id.db_tv_text);

        text.setTextColor(Color.parseColor("#000000"));
        text.setTextSize(14);
        HtmlSpanner spanner = new HtmlSpanner();
        // The Spannable from HtmlSpanner is set directly, so the HTML styling is kept.
        text.setText(spanner.fromHtml(msgText));


        Button info_btn = (Button) alert.findViewById(R.id.db_btn_button1);
        Button ticket_btn = (Button) alert.findViewById(R.id.db_btn_button2);

        info_btn.setText("Ok");

        info_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();

            }
        });

        ticket_btn.setVisibility(View.GONE);


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the item root are not applied
        // and the layout manager gives the view its default layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_grid, null);
        return new ViewHolder(view);
    }

    /**
     * Empties the drawn numbers. On the next bind in state 1, the size-zero branch turns undecided
     * or lost tickets back to undecided with plain digits, while tickets already cached as winners
     * keep their win look.
     */
    public void resetTickets() {
        if (item_list != null) {
            item_list.clear();
        }

    }


    /**
     * Callback for a tapped grid cell that receives the clicked view and its position. It is
     * registered through setOnItemClickListener.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Writes the ticket's digits, picks its image, then applies the look for lotteryState. The
     * order matters because state branches overwrite the image and digit backgrounds set earlier,
     * and the final matchOnly check can overwrite a state's result with a win. Holders are
     * recycled, so a view a branch leaves untouched keeps the look of the ticket shown before;
     * that is why branches hide overlays and clear backgrounds explicitly.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final TableLotteryTicket item = (TableLotteryTicket) getItem(position);
        // The blink animation and the font below are loaded again on every bind. The blink is
        // attached to the win overlay wherever a ticket is drawn as a winner.
        final Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.blink);

        Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/big_noodle_titling.ttf");

        holder.tv1.setTypeface(myTypeface, Typeface.BOLD);
        holder.tv2.setTypeface(myTypeface, Typeface.BOLD);
        holder.tv3.setTypeface(myTypeface, Typeface.BOLD);
        holder.tv4.setTypeface(myTypeface, Typeface.BOLD);
        holder.tv5.setTypeface(myTypeface, Typeface.BOLD);
        holder.tv6.setTypeface(myTypeface, Typeface.BOLD);
        holder.tv7.setTypeface(myTypeface, Typeface.BOLD);
        holder.tv8.setTypeface(myTypeface, Typeface.BOLD);


        holder.tv1.setShadowLayer(4, 0, 2, Color.DKGRAY);
        holder.tv2.setShadowLayer(4, 0, 2, Color.DKGRAY);
        holder.tv3.setShadowLayer(4, 0, 2, Color.DKGRAY);
        holder.tv4.setShadowLayer(4, 0, 2, Color.DKGRAY);
        holder.tv5.setShadowLayer(4, 0, 2, Color.DKGRAY);
        holder.tv6.setShadowLayer(4, 0, 2, Color.DKGRAY);
        holder.tv7.setShadowLayer(4, 0, 2, Color.DKGRAY);
        holder.tv8.setShadowLayer(4, 0, 2, Color.DKGRAY);


        // Character i of the number goes to digit view i+1, and status 2 shows lowercase x marks
        // instead. A number whose length is not exactly eight leaves all eight text views as they
        // were, including text left from a recycled ticket.
        char[] lotnumber = item.getLotteryNo().toCharArray();

        if (lotnumber.length == 8) {
            if (item.getStatus() == 2) {
                holder.tv1.setText("x");
                holder.tv2.setText("x");
                holder.tv3.setText("x");
                holder.tv4.setText("x");
                holder.tv5.setText("x");
                holder.tv6.setText("x");
                holder.tv7.setText("x");
                holder.tv8.setText("x");


            } else {
                holder.tv1.setText("" + lotnumber[0]);
                holder.tv2.setText("" + lotnumber[1]);
                holder.tv3.setText("" + lotnumber[2]);
                holder.tv4.setText("" + lotnumber[3]);
                holder.tv5.setText("" + lotnumber[4]);
                holder.tv6.setText("" + lotnumber[5]);
                holder.tv7.setText("" + lotnumber[6]);
                holder.tv8.setText("" + lotnumber[7]);
            }

        }

        // A null or empty image falls back to the default ticket drawable. Several state branches
        // below replace the image again with a fixed drawable.
        if (item.getImage() == null || item.getImage().isEmpty()) {
            holder.ticket_view.setImageResource(R.drawable.active_tiket);
        } else {
            Picasso.with(mContext).load(item.getImage()).into(holder.ticket_view);
        }

        switch (lotteryState) {
            case 0:

                // In state 0 a status 2 ticket shows the lock, the validIn day count and the
                // ticketnew drawable, and any other status shows the active drawable. In both
                // cases the win and loss overlays are hidden and all digit highlights are removed.
                if (item.getStatus() == 2) {
                    holder.iv_lock.setVisibility(View.VISIBLE);
                    holder.ll_activedays.setVisibility(View.VISIBLE);
                    holder.ticket_view.setImageResource(R.drawable.ticketnew);
                    holder.tv_days.setText(item.getValidIn() + " Days");
                } else {
                    holder.iv_lock.setVisibility(View.GONE);
                    holder.ticket_view.setImageResource(R.drawable.active_tiket);
                    holder.ll_activedays.setVisibility(View.GONE);

                }

                holder.iv_overlay_ticket_1.setVisibility(View.GONE);
                holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);
                holder.tv8.setBackgroundResource(0);
                holder.tv7.setBackgroundResource(0);
                holder.tv6.setBackgroundResource(0);
                holder.tv5.setBackgroundResource(0);
                holder.tv4.setBackgroundResource(0);
                holder.tv3.setBackgroundResource(0);
                holder.tv2.setBackgroundResource(0);
                holder.tv1.setBackgroundResource(0);

                break;
            case 1:
                // Status 2 tickets are not compared with the draw at all. They keep the locked
                // look with no highlights and no overlays.
                if (item.getStatus() == 2) {
                    holder.iv_lock.setVisibility(View.VISIBLE);
                    holder.ll_activedays.setVisibility(View.VISIBLE);
                    holder.tv_days.setVisibility(View.VISIBLE);
                    holder.tv_days.setText(item.getValidIn() + " Days");
                    holder.iv_overlay_ticket_1.setVisibility(View.GONE);
                    holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);
                    holder.tv8.setBackgroundResource(0);
                    holder.tv7.setBackgroundResource(0);
                    holder.tv6.setBackgroundResource(0);
                    holder.tv5.setBackgroundResource(0);
                    holder.tv4.setBackgroundResource(0);
                    holder.tv3.setBackgroundResource(0);
                    holder.tv2.setBackgroundResource(0);
                    holder.tv1.setBackgroundResource(0);
                } else {
                    // Tickets that are not locked hide the lock, both day texts and the
                    // active-days row before their outcome is drawn.
                    holder.iv_lock.setVisibility(View.GONE);
                    holder.tv_active_days.setVisibility(View.GONE);
                    holder.tv_days.setVisibility(View.GONE);
                    holder.ll_activedays.setVisibility(View.GONE);

                    // The cached outcome is applied first: false shows the loss overlay, and true
                    // highlights every digit and blinks the win overlay. With null, neither
                    // applies and the comparisons below decide.
                    if (item.getVaTag() != null && !item.getVaTag()) {
                        item.setVaTag(false);
                        holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                        holder.iv_overlay_ticket_1.setVisibility(View.GONE);
                    } else {
                        holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);
                    }
                    if (item.getVaTag() != null && item.getVaTag()) {
                        holder.tv8.setBackgroundResource(R.drawable.round_bg);
                        holder.tv7.setBackgroundResource(R.drawable.round_bg);
                        holder.tv6.setBackgroundResource(R.drawable.round_bg);
                        holder.tv5.setBackgroundResource(R.drawable.round_bg);
                        holder.tv4.setBackgroundResource(R.drawable.round_bg);
                        holder.tv3.setBackgroundResource(R.drawable.round_bg);
                        holder.tv2.setBackgroundResource(R.drawable.round_bg);
                        holder.tv1.setBackgroundResource(R.drawable.round_bg);
                        item.setVaTag(true);
                        holder.iv_overlay_ticket_1.setVisibility(View.VISIBLE);
                        holder.iv_overlay_ticket_1.setAnimation(mAnimation);
                        holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);
                    }

                    // Replay path, used while liveMid is true for undecided tickets. The win
                    // overlay and backgrounds are cleared and then rebuilt from the whole draw
                    // history.
                    if (liveMid && item.getVaTag() == null) {
                        holder.iv_overlay_ticket_1.setVisibility(View.GONE);
                        holder.tv8.setBackgroundResource(0);
                        holder.tv7.setBackgroundResource(0);
                        holder.tv6.setBackgroundResource(0);
                        holder.tv5.setBackgroundResource(0);
                        holder.tv4.setBackgroundResource(0);
                        holder.tv3.setBackgroundResource(0);
                        holder.tv2.setBackgroundResource(0);
                        holder.tv1.setBackgroundResource(0);

                        // digits drawn so far are checked from the newest back to the first; a mismatch stops the check
                        boolean checkedToFirst = false;
                        // Starts at the newest drawn index and falls through to lower indexes,
                        // because a case has no break when its digit matches. Example with
                        // item_list {0:4, 1:7, 2:1}, where size − 1 is 2: for ticket 47123456, tv3
                        // (1), tv2 (7) and tv1 (4) all match, are highlighted, and checkedToFirst
                        // becomes true. For 47523456, tv3 is 5, so the ticket is marked lost at
                        // once and lower digits are skipped. A size of 0, or above 8, goes to
                        // default and checks nothing.
                        switch (item_list.size() - 1) {
                            case 7:
                                // The map value is unboxed and compared with the parsed digit
                                // text, and a stored 10 passes through the explicit 10 test. A
                                // missing index fails the null check and counts as a mismatch. A
                                // digit that is not a decimal number makes Integer.parseInt throw
                                // NumberFormatException.
                                if (holder.tv8.getText().toString() != null && item_list.get(7) != null &&
                                        (item_list.get(7) == Integer.parseInt(holder.tv8.getText().toString()) || item_list.get(7) == 10)) {
                                    holder.tv8.setBackgroundResource(R.drawable.round_bg);
                                } else {
                                    // A mismatch marks the ticket lost and leaves the switch.
                                    // Because vaTag is now false, the final else-if further down
                                    // clears every digit highlight on this same bind, leaving only
                                    // the loss overlay.
                                    item.setVaTag(false);
                                    holder.tv8.setBackgroundResource(0);
                                    holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                    break;
                                }
                            case 6:
                                if (holder.tv7.getText().toString() != null && item_list.get(6) != null &&
                                        (item_list.get(6) == Integer.parseInt(holder.tv7.getText().toString()) || item_list.get(6) == 10)) {
                                    holder.tv7.setBackgroundResource(R.drawable.round_bg);
                                } else {
                                    item.setVaTag(false);
                                    holder.tv7.setBackgroundResource(0);
                                    holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                    break;
                                }
                            case 5:
                                if (holder.tv6.getText().toString() != null && item_list.get(5) != null &&
                                        (item_list.get(5) == Integer.parseInt(holder.tv6.getText().toString()) || item_list.get(5) == 10)) {
                                    holder.tv6.setBackgroundResource(R.drawable.round_bg);
                                } else {
                                    item.setVaTag(false);
                                    holder.tv6.setBackgroundResource(0);
                                    holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                    break;
                                }
                            case 4:
                                if (holder.tv5.getText().toString() != null && item_list.get(4) != null &&
                                        (item_list.get(4) == Integer.parseInt(holder.tv5.getText().toString()) || item_list.get(4) == 10)) {
                                    holder.tv5.setBackgroundResource(R.drawable.round_bg);
                                } else {
                                    item.setVaTag(false);
                                    holder.tv5.setBackgroundResource(0);
                                    holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                    break;
                                }
                            case 3:
                                if (holder.tv4.getText().toString() != null && item_list.get(3) != null &&
                                        (item_list.get(3) == Integer.parseInt(holder.tv4.getText().toString()) || item_list.get(3) == 10)) {
                                    holder.tv4.setBackgroundResource(R.drawable.round_bg);
                                } else {
                                    item.setVaTag(false);
                                    holder.tv4.setBackgroundResource(0);
                                    holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                    break;
                                }
                            case 2:
                                if (holder.tv3.getText().toString() != null && item_list.get(2) != null &&
                                        (item_list.get(2) == Integer.parseInt(holder.tv3.getText().toString()) || item_list.get(2) == 10)) {
                                    holder.tv3.setBackgroundResource(R.drawable.round_bg);
                                } else {
                                    item.setVaTag(false);
                                    holder.tv3.setBackgroundResource(0);
                                    holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                    break;
                                }
                            case 1:
                                if (holder.tv2.getText().toString() != null && item_list.get(1) != null &&
                                        (item_list.get(1) == Integer.parseInt(holder.tv2.getText().toString()) || item_list.get(1) == 10)) {
                                    holder.tv2.setBackgroundResource(R.drawable.round_bg);
                                } else {
                                    item.setVaTag(false);
                                    holder.tv2.setBackgroundResource(0);
                                    holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                    break;
                                }
                            case 0:
                                if (holder.tv1.getText().toString() != null && item_list.get(0) != null &&
                                        (item_list.get(0) == Integer.parseInt(holder.tv1.getText().toString()) || item_list.get(0) == 10)) {
                                    holder.tv1.setBackgroundResource(R.drawable.round_bg);
                                } else {
                                    item.setVaTag(false);
                                    holder.tv1.setBackgroundResource(0);
                                    holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                }
                                // Reached only when every drawn digit down to index 0 was
                                // compared, whether or not index 0 itself matched.
                                checkedToFirst = true;
                                break;
                            default:
                                break;
                        }
                        // Both conditions together need the number of drawn digits to equal the
                        // number of tickets. Example: with 8 tickets and 8 drawn digits, a
                        // complete check while binding position 7 turns replay off for all later
                        // binds. Otherwise liveMid stays true.
                        if (checkedToFirst && position == (item_list.size() - 1)) {
                            if (position == getItemCount() - 1) {
                                liveMid = false;
                            }

                        }

                    }

                    // Incremental path for undecided tickets once replay is off. Only the newest
                    // drawn digit is compared. Digits before it are highlighted directly, because
                    // an earlier mismatch would already have made vaTag false and kept the ticket
                    // out of this block. The newest digit is passed to scaleView, which gives it
                    // the round background when its scale animation ends.
                    if (!liveMid && item_list != null && item_list.size() > 0 && item.getVaTag() == null) {
                        // Example with item_list {0:4, 1:7, 2:1} and ticket 47123456: the switch
                        // takes case 2, tv1 and tv2 get the round background, tv3 is scaled in,
                        // and tv4 to tv8 are cleared. In case 7 a match of the last digit also
                        // marks the ticket a winner.
                        switch (item_list.size() - 1) {

                            case 0:
                                if (holder.tv1.getText().toString() != null && item_list.get(0) != null &&
                                        (item_list.get(0) == Integer.parseInt(holder.tv1.getText().toString()) || item_list.get(0) == 10)) {
                                    scaleView(holder.tv1);
                                    holder.tv8.setBackgroundResource(0);
                                    holder.tv7.setBackgroundResource(0);
                                    holder.tv6.setBackgroundResource(0);
                                    holder.tv5.setBackgroundResource(0);
                                    holder.tv4.setBackgroundResource(0);
                                    holder.tv3.setBackgroundResource(0);
                                    holder.tv2.setBackgroundResource(0);
                                } else {
                                    item.setVaTag(false);
                                    holder.tv1.setBackgroundResource(0);
                                    holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 1:
                                if (holder.tv2.getText().toString() != null && item_list.get(1) != null &&
                                        (item_list.get(1) == Integer.parseInt(holder.tv2.getText().toString()) || item_list.get(1) == 10)) {
                                    holder.tv1.setBackgroundResource(R.drawable.round_bg);
                                    scaleView(holder.tv2);
                                    holder.tv8.setBackgroundResource(0);
                                    holder.tv7.setBackgroundResource(0);
                                    holder.tv6.setBackgroundResource(0);
                                    holder.tv5.setBackgroundResource(0);
                                    holder.tv4.setBackgroundResource(0);
                                    holder.tv3.setBackgroundResource(0);
                                } else {
                                    item.setVaTag(false);
                                    holder.tv2.setBackgroundResource(0);
                                    holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 2:
                                if (holder.tv3.getText().toString() != null && item_list.get(2) != null &&
                                        (item_list.get(2) == Integer.parseInt(holder.tv3.getText().toString()) || item_list.get(2) == 10)) {
                                    holder.tv1.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv2.setBackgroundResource(R.drawable.round_bg);
                                    scaleView(holder.tv3);
                                    holder.tv8.setBackgroundResource(0);
                                    holder.tv7.setBackgroundResource(0);
                                    holder.tv6.setBackgroundResource(0);
                                    holder.tv5.setBackgroundResource(0);
                                    holder.tv4.setBackgroundResource(0);
                                } else {
                                    item.setVaTag(false);
                                    holder.tv3.setBackgroundResource(0);
                                    holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 3:
                                if (holder.tv4.getText().toString() != null && item_list.get(3) != null &&
                                        (item_list.get(3) == Integer.parseInt(holder.tv4.getText().toString()) || item_list.get(3) == 10)) {
                                    holder.tv1.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv2.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv3.setBackgroundResource(R.drawable.round_bg);
                                    scaleView(holder.tv4);
                                    holder.tv8.setBackgroundResource(0);
                                    holder.tv7.setBackgroundResource(0);
                                    holder.tv6.setBackgroundResource(0);
                                    holder.tv5.setBackgroundResource(0);
                                } else {
                                    item.setVaTag(false);
                                    holder.tv4.setBackgroundResource(0);
                                    holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 4:
                                if (holder.tv5.getText().toString() != null && item_list.get(4) != null &&
                                        (item_list.get(4) == Integer.parseInt(holder.tv5.getText().toString()) || item_list.get(4) == 10)) {
                                    holder.tv1.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv2.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv3.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv4.setBackgroundResource(R.drawable.round_bg);
                                    // The newest digit's background is cleared before scaling
                                    // here, and likewise in case 6, so its highlight comes only
                                    // from the end of the scale animation. Other cases leave that
                                    // digit's current background in place until then.
                                    holder.tv5.setBackgroundResource(0);
                                    scaleView(holder.tv5);
                                    holder.tv8.setBackgroundResource(0);
                                    holder.tv7.setBackgroundResource(0);
                                    holder.tv6.setBackgroundResource(0);

                                } else {
                                    item.setVaTag(false);
                                    holder.tv5.setBackgroundResource(0);
                                    holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 5:
                                if (holder.tv6.getText().toString() != null && item_list.get(5) != null &&
                                        (item_list.get(5) == Integer.parseInt(holder.tv6.getText().toString()) || item_list.get(5) == 10)) {
                                    holder.tv1.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv2.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv3.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv4.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv5.setBackgroundResource(R.drawable.round_bg);
                                    scaleView(holder.tv6);
                                    holder.tv8.setBackgroundResource(0);
                                    holder.tv7.setBackgroundResource(0);

                                } else {
                                    item.setVaTag(false);
                                    holder.tv6.setBackgroundResource(0);
                                    holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 6:
                                if (holder.tv7.getText().toString() != null && item_list.get(6) != null &&
                                        (item_list.get(6) == Integer.parseInt(holder.tv7.getText().toString()) || item_list.get(6) == 10)) {
                                    holder.tv1.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv2.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv3.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv4.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv5.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv6.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv7.setBackgroundResource(0);
                                    scaleView(holder.tv7);
                                    holder.tv8.setBackgroundResource(0);

                                } else {
                                    item.setVaTag(false);
                                    holder.tv7.setBackgroundResource(0);
                                    holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                }
                                break;

                            case 7:
                                if (holder.tv8.getText().toString() != null && item_list.get(7) != null &&
                                        (item_list.get(7) == Integer.parseInt(holder.tv8.getText().toString()) || item_list.get(7) == 10)) {
                                    holder.tv1.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv2.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv3.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv4.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv5.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv6.setBackgroundResource(R.drawable.round_bg);
                                    holder.tv7.setBackgroundResource(R.drawable.round_bg);
                                    scaleView(holder.tv8);
                                    // All eight digits have now matched, so the win overlay
                                    // replaces the loss overlay and the outcome is cached as true.
                                    holder.iv_overlay_ticket_1.setVisibility(View.VISIBLE);
                                    holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);
                                    item.setVaTag(true);

                                } else {
                                    item.setVaTag(false);
                                    holder.tv8.setBackgroundResource(0);
                                    holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                }
                                break;
                        }

                        // Runs only while the ticket is still undecided after the newest-digit
                        // check, so a case-7 win or any mismatch skips it. Every entry of
                        // finalValueArray must equal its digit or be 10. Example:
                        // {4,7,1,2,10,10,10,10} wins for both 47120000 and 47129999.
                        if (finalValueArray != null && finalValueArray.length == 8 && item.getVaTag() == null && (finalValueArray[0] == 10 || Integer.parseInt(holder.tv1.getText().toString()) == finalValueArray[0]) && (finalValueArray[1] == 10 || Integer.parseInt(holder.tv2.getText().toString()) == finalValueArray[1]) && (finalValueArray[2] == 10 || Integer.parseInt(holder.tv3.getText().toString()) == finalValueArray[2]) && (finalValueArray[3] == 10 || Integer.parseInt(holder.tv4.getText().toString()) == finalValueArray[3]) && (finalValueArray[4] == 10 || Integer.parseInt(holder.tv5.getText().toString()) == finalValueArray[4]) && (finalValueArray[5] == 10 || Integer.parseInt(holder.tv6.getText().toString()) == finalValueArray[5]) && (finalValueArray[6] == 10 || Integer.parseInt(holder.tv7.getText().toString()) == finalValueArray[6]) && (finalValueArray[7] == 10 || Integer.parseInt(holder.tv8.getText().toString()) == finalValueArray[7])) {
                            holder.iv_overlay_ticket_1.setVisibility(View.VISIBLE);
                            holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);
                            holder.iv_overlay_ticket_1.setAnimation(mAnimation);
                            holder.tv8.setBackgroundResource(R.drawable.round_bg);
                            holder.tv7.setBackgroundResource(R.drawable.round_bg);
                            holder.tv6.setBackgroundResource(R.drawable.round_bg);
                            holder.tv5.setBackgroundResource(R.drawable.round_bg);
                            holder.tv4.setBackgroundResource(R.drawable.round_bg);
                            holder.tv3.setBackgroundResource(R.drawable.round_bg);
                            holder.tv2.setBackgroundResource(R.drawable.round_bg);
                            holder.tv1.setBackgroundResource(R.drawable.round_bg);

                            item.setVaTag(true);


                        } else if (!Boolean.TRUE.equals(item.getVaTag())) {
                            // Any ticket that did not end up cached as a winner loses the win
                            // overlay here.
                            holder.iv_overlay_ticket_1.setVisibility(View.GONE);
                        }

                    } else if (item_list.size() == 0 && (item.getVaTag() == null || (item.getVaTag() != null && !item.getVaTag()))) {
                        // The drawn numbers were emptied, for example by resetTickets. A lost or
                        // undecided ticket goes back to undecided, with plain digits and no loss
                        // overlay.
                        holder.tv8.setBackgroundResource(0);
                        holder.tv7.setBackgroundResource(0);
                        holder.tv6.setBackgroundResource(0);
                        holder.tv5.setBackgroundResource(0);
                        holder.tv4.setBackgroundResource(0);
                        holder.tv3.setBackgroundResource(0);
                        holder.tv2.setBackgroundResource(0);
                        holder.tv1.setBackgroundResource(0);

                        item.setVaTag(null);
                        holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);
                    } else if (item.getVaTag() != null && !item.getVaTag()) {
                        holder.tv8.setBackgroundResource(0);
                        holder.tv7.setBackgroundResource(0);
                        holder.tv6.setBackgroundResource(0);
                        holder.tv5.setBackgroundResource(0);
                        holder.tv4.setBackgroundResource(0);
                        holder.tv3.setBackgroundResource(0);
                        holder.tv2.setBackgroundResource(0);
                        holder.tv1.setBackgroundResource(0);

                    }
                }
                break;
            case 2:

                // Status 1 is drawn as a winner, with all digits highlighted, a blinking win
                // overlay and the claim button. isClaimed 1 shows Claimed, which the click handler
                // ignores; any other value shows Claim.
                if (item.getStatus() == 1) {
                    holder.ticket_view.setImageResource(R.drawable.active_tiket);
                    holder.iv_lock.setVisibility(View.GONE);
                    holder.ll_activedays.setVisibility(View.GONE);

                    holder.tv_days.setVisibility(View.GONE);
                    holder.iv_overlay_ticket_loss.setVisibility(View.GONE);

                    holder.tv1.setBackgroundResource(R.drawable.round_bg);
                    holder.tv2.setBackgroundResource(R.drawable.round_bg);
                    holder.tv3.setBackgroundResource(R.drawable.round_bg);
                    holder.tv4.setBackgroundResource(R.drawable.round_bg);
                    holder.tv5.setBackgroundResource(R.drawable.round_bg);
                    holder.tv6.setBackgroundResource(R.drawable.round_bg);
                    holder.tv7.setBackgroundResource(R.drawable.round_bg);
                    holder.tv8.setBackgroundResource(R.drawable.round_bg);

                    holder.iv_overlay_ticket_1.setVisibility(View.VISIBLE);
                    holder.iv_overlay_ticket_1.setAnimation(mAnimation);


                    if (item.getIsClaimed() == 1) {
                        holder.claim.setText("Claimed");
                        holder.rl_claim.setVisibility(View.VISIBLE);

                    } else {
                        holder.claim.setText("Claim");
                        holder.rl_claim.setVisibility(View.VISIBLE);
                    }

                } else if (item.getStatus() == 2) {
                    // Status 2 gets the locked look with the claim button and every overlay
                    // hidden.
                    holder.iv_lock.setVisibility(View.VISIBLE);
                    holder.ll_activedays.setVisibility(View.VISIBLE);
                    holder.ticket_view.setImageResource(R.drawable.ticketnew);
                    holder.tv_days.setVisibility(View.VISIBLE);
                    holder.tv_days.setText(item.getValidIn() + " Days");
                    holder.iv_overlay_ticket_1.setVisibility(View.GONE);
                    holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);
                    holder.iv_overlay_ticket_loss.setVisibility(View.GONE);
                    holder.rl_claim.setVisibility(View.GONE);
                    holder.tv8.setBackgroundResource(0);
                    holder.tv7.setBackgroundResource(0);
                    holder.tv6.setBackgroundResource(0);
                    holder.tv5.setBackgroundResource(0);
                    holder.tv4.setBackgroundResource(0);
                    holder.tv3.setBackgroundResource(0);
                    holder.tv2.setBackgroundResource(0);
                    holder.tv1.setBackgroundResource(0);
                } else {
                    holder.ticket_view.setImageResource(R.drawable.active_tiket);
                    holder.iv_lock.setVisibility(View.GONE);
                    holder.ll_activedays.setVisibility(View.GONE);

                    holder.iv_overlay_ticket_loss.setVisibility(View.VISIBLE);

                    holder.claim.setText("Claim");
                    holder.rl_claim.setVisibility(View.GONE);
                    holder.iv_overlay_ticket_1.setVisibility(View.GONE);
                    holder.tv8.setBackgroundResource(0);
                    holder.tv7.setBackgroundResource(0);
                    holder.tv6.setBackgroundResource(0);
                    holder.tv5.setBackgroundResource(0);
                    holder.tv4.setBackgroundResource(0);
                    holder.tv3.setBackgroundResource(0);
                    holder.tv2.setBackgroundResource(0);
                    holder.tv1.setBackgroundResource(0);
                    holder.imageView2.setVisibility(View.VISIBLE);
                }
                break;

        }


        // A new listener is attached on every bind and captures that bind's position. The
        // case-insensitive check accepts only claim, so Claimed or claimed is ignored. Setting the
        // text to claimed below therefore makes a second tap do nothing.
        holder.claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.claim.getText().toString().equalsIgnoreCase("claim")) {

                    // The tutorial claim event is posted before the game object is built.
                    LocalyticsHelper.postWeeklyRushTutorialClaimEvent(getActivity(TutorialLotteryTicketGridAdapter.this));

                    // The prize image and name come from the tapped ticket. The puzzle image,
                    // object name, object position and object image come from the lottery details,
                    // together with the account id, ticket id and lottery id. The chained getters
                    // have no null checks, so the ticket's prize details and the lottery's puzzle
                    // must be present when Claim is tapped.
                    TableWeeklyRushGame tableWeeklyRushGame = new TableWeeklyRushGame(0, ((TableLotteryTicket) getLotteryTickets(TutorialLotteryTicketGridAdapter.this).get(position)).getLotteryPrize().getPrizeDetails().getImage(),
                            ((TableLotteryTicket) getLotteryTickets(TutorialLotteryTicketGridAdapter.this).get(position)).getLotteryPrize().getPrizeDetails().getName(),
                            getLotteryDetails(TutorialLotteryTicketGridAdapter.this).getLotteryPuzzle().getPuzzleImage(),
                            getLotteryDetails(TutorialLotteryTicketGridAdapter.this).getLotteryPuzzle().getObjectName(),
                            getLotteryDetails(TutorialLotteryTicketGridAdapter.this).getLotteryPuzzle().getObjectPosition(),
                            getAccountId(TutorialLotteryTicketGridAdapter.this),
                            ((TableLotteryTicket) getLotteryTickets(TutorialLotteryTicketGridAdapter.this).get(position)).getId(),
                            getLotteryDetails(TutorialLotteryTicketGridAdapter.this).getId(), 5, getLotteryDetails(TutorialLotteryTicketGridAdapter.this).getLotteryPuzzle().getObjectImage());
                    holder.iv_overlay_ticket_loss_1.setVisibility(View.INVISIBLE);
                    holder.iv_forb.setVisibility(View.GONE);
                    // Only a WeeklyRushTutorialDialogActivity host receives letsPlay, with a
                    // second object built from the same values. For any other host only
                    // StaticData.gameData is set.
                    if (getActivity(TutorialLotteryTicketGridAdapter.this) instanceof WeeklyRushTutorialDialogActivity) {
                        ((WeeklyRushTutorialDialogActivity) getActivity(TutorialLotteryTicketGridAdapter.this)).letsPlay(new TableWeeklyRushGame(0, ((TableLotteryTicket) getLotteryTickets(TutorialLotteryTicketGridAdapter.this).get(position)).getLotteryPrize().getPrizeDetails().getImage(),
                                ((TableLotteryTicket) getLotteryTickets(TutorialLotteryTicketGridAdapter.this).get(position)).getLotteryPrize().getPrizeDetails().getName(),
                                getLotteryDetails(TutorialLotteryTicketGridAdapter.this).getLotteryPuzzle().getPuzzleImage(),
                                getLotteryDetails(TutorialLotteryTicketGridAdapter.this).getLotteryPuzzle().getObjectName(),
                                getLotteryDetails(TutorialLotteryTicketGridAdapter.this).getLotteryPuzzle().getObjectPosition(),
                                getAccountId(TutorialLotteryTicketGridAdapter.this),
                                ((TableLotteryTicket) getLotteryTickets(TutorialLotteryTicketGridAdapter.this).get(position)).getId(),
                                getLotteryDetails(TutorialLotteryTicketGridAdapter.this).getId(), 5, getLotteryDetails(TutorialLotteryTicketGridAdapter.this).getLotteryPuzzle().getObjectImage()));
                    }
                    holder.claim.setText("claimed");
                    // StaticData.gameData holds the first object, so it and the one passed to
                    // letsPlay are separate instances built from equal inputs.
                    StaticData.gameData = tableWeeklyRushGame;

                }


            }
        });

        // Runs after the state switch for every lotteryState, so it can turn any ticket whose
        // status is not 2 into a winner when all eight digits match finalValueArray, with 10
        // matching anything. A mismatch changes nothing here and leaves the state branch's result
        // as it was.
        if (matchOnly && item.getStatus() != 2) {
            if (finalValueArray != null && finalValueArray.length == 8) {
                if ((finalValueArray[0] == 10 || Integer.parseInt(holder.tv1.getText().toString()) == finalValueArray[0]) && (finalValueArray[1] == 10 || Integer.parseInt(holder.tv2.getText().toString()) == finalValueArray[1]) && (finalValueArray[2] == 10 || Integer.parseInt(holder.tv3.getText().toString()) == finalValueArray[2]) && (finalValueArray[3] == 10 || Integer.parseInt(holder.tv4.getText().toString()) == finalValueArray[3]) && (finalValueArray[4] == 10 || Integer.parseInt(holder.tv5.getText().toString()) == finalValueArray[4]) && (finalValueArray[5] == 10 || Integer.parseInt(holder.tv6.getText().toString()) == finalValueArray[5]) && (finalValueArray[6] == 10 || Integer.parseInt(holder.tv7.getText().toString()) == finalValueArray[6]) && (finalValueArray[7] == 10 || Integer.parseInt(holder.tv8.getText().toString()) == finalValueArray[7])) {
                    holder.iv_overlay_ticket_1.setVisibility(View.VISIBLE);
                    holder.iv_overlay_ticket_1.setAnimation(mAnimation);
                    holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);
                    holder.tv8.setBackgroundResource(R.drawable.round_bg);
                    holder.tv7.setBackgroundResource(R.drawable.round_bg);
                    holder.tv6.setBackgroundResource(R.drawable.round_bg);
                    holder.tv5.setBackgroundResource(R.drawable.round_bg);
                    holder.tv4.setBackgroundResource(R.drawable.round_bg);
                    holder.tv3.setBackgroundResource(R.drawable.round_bg);
                    holder.tv2.setBackgroundResource(R.drawable.round_bg);
                    holder.tv1.setBackgroundResource(R.drawable.round_bg);

                    item.setVaTag(true);
                }
            }
        }

    }


    /**
     * Caches the views of one grid cell: the digit text views tv1 to tv8, the ticket image, the
     * claim text and its container, the win and loss overlays, the lock icon and the active-days
     * row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;
        ImageView ticket_view;
        ImageView iv_forb;
        TextView claim;
        RelativeLayout rl_claim;
        ImageView iv_overlay_ticket_1, iv_overlay_ticket_loss_1, iv_overlay_ticket_loss;
        CrownitTextView tv_active_days;
        ImageView iv_lock;
        RelativeLayout imageView2, rl_mainllayout;
        CrownitTextView tv_days;
        LinearLayout ll_activedays;

        public ViewHolder(View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
            tv4 = (TextView) itemView.findViewById(R.id.tv4);
            tv5 = (TextView) itemView.findViewById(R.id.tv5);
            tv6 = (TextView) itemView.findViewById(R.id.tv6);
            tv7 = (TextView) itemView.findViewById(R.id.tv7);
            tv8 = (TextView) itemView.findViewById(R.id.tv8);
            ticket_view = (ImageView) itemView.findViewById(R.id.ticket_view);
            iv_forb = (ImageView) itemView.findViewById(R.id.iv_forbidden);
            claim = (TextView) itemView.findViewById(R.id.claim);
            rl_claim = (RelativeLayout) itemView.findViewById(R.id.rl_claim);
            imageView2 = (RelativeLayout) itemView.findViewById(R.id.imageView2);
            iv_overlay_ticket_1 = (ImageView) itemView.findViewById(R.id.iv_overlay_ticket_1);
            iv_overlay_ticket_loss_1 = (ImageView) itemView.findViewById(R.id.iv_overlay_ticket_loss_1);
            iv_overlay_ticket_loss = (ImageView) itemView.findViewById(R.id.iv_overlay_ticket_loss);
            tv_active_days = (CrownitTextView) itemView.findViewById(R.id.tv_active_days);
            iv_lock = (ImageView) itemView.findViewById(R.id.iv_lock);
            rl_mainllayout = (RelativeLayout) itemView.findViewById(R.id.rl_mainllayout);
            tv_days = (CrownitTextView) itemView.findViewById(R.id.tv_days);
            ll_activedays = (LinearLayout) itemView.findViewById(R.id.ll_activedays);
        }

        /**
         * Forwards the click, with the position from getPosition(), to the adapter's listener. A
         * null view or a missing listener does nothing.
         */
        @Override
        public void onClick(View v) {
            if (v != null) {

                if (getItemClickListener(TutorialLotteryTicketGridAdapter.this) != null) {
                    getItemClickListener(TutorialLotteryTicketGridAdapter.this).onItemClick(v, getPosition());
                }
            }
        }

    }


    /**
     * Loads the scale_in animation, forces its duration to 500 ms and attaches it to the view.
     * When it ends, the view gets the round highlight background and the animation is cleared, so
     * a digit handled by the incremental path lights up only after it has finished scaling.
     */
    public void scaleView(View v) {
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.scale_in);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setBackgroundResource(R.drawable.round_bg);

                v.clearAnimation();
            }
        });


        v.setAnimation(anim);

    }

    /**
     * Records the number drawn for a digit index, replacing any earlier value at that index. Index
     * 0 starts a new sequence, so a stored winner array is dropped. Example: updateMap(0, 4) after
     * setWinnerArray leaves finalValueArray null and item_list holding 0 → 4 plus any other keys
     * still present.
     */
    public void updateMap(int index, int number) {
        if (index == 0 && finalValueArray != null) {
            finalValueArray = null;
        }
        item_list.put(index, number);
    }

    /**
     * Replaces any previous listener. Passing null turns click forwarding off, because
     * ViewHolder.onClick checks for it.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    private void initiateClaimProcess() {


    }

    /**
     * Stores the array reference as given. Binds use it only when it has exactly eight entries,
     * and updateMap at index 0 clears it again.
     */
    public void setWinnerArray(int[] finalValueArray) {
        this.finalValueArray = finalValueArray;
    }

    /**
     * Takes effect on the next bind of each ticket, through the full comparison at the end of
     * onBindViewHolder.
     */
    public void setMatchOnly(boolean matchOnly) {
        this.matchOnly = matchOnly;
    }

    /**
     * Callback taking a TableWeeklyRushGame, the same shape as the letsPlay call that the claim
     * handler makes on its host activity.
     */
    public interface LetsPlay {
        public void letsPlay(TableWeeklyRushGame tableWeeklyRushGame);
    }

}
