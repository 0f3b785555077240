/*
 * Shows eight-digit lottery tickets in a RecyclerView grid and runs the claim flows that start
 * from them. onBindViewHolder builds each row from the ticket's bonus flag, its status and the
 * adapter-wide lotteryState. In state 1 it compares the ticket's digits with the values the host
 * feeds in through updateMap, setWinnerArray, resetTickets and setMatchOnly. Each ticket model
 * stores the outcome through setVaTag as null, false or true, so later binds build on earlier
 * ones, and a change appears only when the row is bound again. A claim tap does one of three
 * things: it hands a game object to a LotteryActivity host, opens the account-details screen, or
 * sends a claim request through OffersApis, whose callbacks refresh or restart the host.
 */
package com.syberia.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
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
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.apis.OffersApis;
import com.syberia.crownit.AddAccountDetailsActivity;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.LotteryActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableLotteryDetails;
import com.syberia.models.TableLotteryTicket;
import com.syberia.models.TableLotteryWinnersLive;
import com.syberia.models.TableWeeklyRushGame;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.nightwhistler.htmlspanner.HtmlSpanner;

/**
 * <h1>LotteryTicketGridAdapter.java</h1>
 * <p>
 * This class is Adapter Class for Lottery Weekly Rush ticket
 */

public class LotteryTicketGridAdapter extends RecyclerView.Adapter<LotteryTicketGridAdapter.ViewHolder> {

    /**
     * Receives taps on a whole row from ViewHolder.onClick. It stays null until
     * setOnItemClickListener is called, and the holder checks for null before forwarding.
     */
    private OnItemClickListener mItemClickListener;
    HashMap<String, String> localStatus = new HashMap<>();

    /**
     * Holds eight expected values set by setWinnerArray. At each index a value of 10 matches any
     * digit, and any other value must equal the ticket's digit. updateMap with index 0 sets it
     * back to null, and every check that uses it first requires a non-null array of length 8.
     */
    private int[] finalValueArray;
    /**
     * The caller's own list is stored, not a copy, so setVaTag calls made while binding also
     * change the caller's ticket objects.
     */
    private List<TableLotteryTicket> tableLotteryTickets;
    private LayoutInflater inflater;
    private int required;
    /**
     * Selects both the bind branch and the row-tap behaviour. Values 0, 1 and 2 each have their
     * own handling. Any other value skips both switches, leaving only the shared setup of images,
     * digits and the claim listener.
     */
    private int lotteryState;
    /**
     * Starts as the constructor value. A claim tap replaces it with the account id of the matching
     * prize, and both initiateClaimProcess and the game object read the replaced value.
     */
    private int accountId;
    /**
     * Revealed values keyed by digit index, from 0 for the first digit to 7 for the last. The
     * map's size minus one picks which index the state-1 checks test, so keys are expected to
     * arrive in order from 0. A repeated index overwrites its entry without growing the map.
     */
    private Map<Integer, Integer> item_list = new HashMap<Integer, Integer>();
    /**
     * Host activity used for dialogs, toasts, starting screens and finishing itself. Several paths
     * cast it to LotteryActivity, most of them after an instanceof check.
     */
    private Activity mContext;
    private String TAG = LotteryTicketGridAdapter.class.getSimpleName();
    /**
     * True when the constructor received a map of revealed values. While true, state-1 binds
     * re-check every revealed digit instead of only the newest one. It turns false once the last
     * row, bound with exactly as many revealed values as there are rows, passes the check down to
     * its first digit.
     */
    private boolean liveMid = false;
    /**
     * Id of the ticket whose claim is in progress. It is stored just before initiateClaimProcess
     * copies it into the intent.
     */
    private int ticket_id;
    /**
     * Spinner shown when the bonus claim is tapped. callBackLotteryClaim or the offline branch of
     * claimApiCall dismisses it.
     */
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    private int mShortAnimationDuration = 400;
    private Animator mCurrentAnimator;
    /**
     * Supplies the bonus-ticket texts, the prize list and the puzzle data. Click handlers and the
     * delayed claim dialog read it and its parts without null checks, so it is expected to be
     * fully filled.
     */
    private TableLotteryDetails lotteryDetails;
    /**
     * Ensures that only the first bind of an unclaimed bonus ticket schedules the delayed claim
     * dialog, for the whole life of this adapter.
     */
    private boolean dialogbonusopenedonce = false;
    private boolean showBonusDialogVisible = false;
    /**
     * Sent as rush_type with both claim requests and passed to the claim analytics event.
     */
    private int rush_type;
    /**
     * Chooses between the two sets of ticket and bonus drawables used in rows and dialogs.
     */
    private boolean isNewTypeWeeklyrush = false;
    private LinearLayout ll_progress;
    private CrownitTextView tv_checkin_info, tv_ok_btn;
    private boolean flagclaimed = false;
    /**
     * Handles the response to a bonus claim. The body is parsed into ApiOffersModel.ClaimLottery
     * and the flow branches on its response code.
     */
    public NetworkInterface callBackLotteryClaim = new NetworkInterface() {
        @Override
        public void callback(String response) {
            // Dismissed before any parsing, so the spinner closes on every callback, including
            // empty and failing ones.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The literal text null is treated like a missing body: nothing else happens and no
            // toast is shown.
            if (response != null && !response.equals("null")) {
                try {
                    Gson gson = new Gson();
                    ApiOffersModel.ClaimLottery claimLottery = gson.fromJson(response, ApiOffersModel.ClaimLottery.class);
                    // Code 1 marks the claim in SessionManager and asks a LotteryActivity host to
                    // reload its data, and code 0 asks the user to retry. Any other code does
                    // nothing.
                    switch (claimLottery.getResponseCode()) {
                        case 1:
                            sessionManager.setIsBonusticketClaimed(true);
                            flagclaimed = true;
                            if (mContext instanceof LotteryActivity) {
                                ((LotteryActivity) mContext).updateLotteryData();
                            }
                            break;
                        case 0:
                            Toast.makeText(mContext, "Please Try Again.  ", Toast.LENGTH_LONG).show();
                            break;
                    }
                } catch (Exception ex) {
                    // A parse or getter exception is printed and sent to the crash logger, not
                    // passed on to the caller.
                    ex.printStackTrace();
                    CrashlyticsHelper.logExcption(ex);
                }
            }
        }
    };
    /**
     * When true, every normal ticket whose status is not 2 or 3 is also compared with the full
     * winner array at the end of each bind. It is set through setMatchOnly.
     */
    private boolean matchOnly = false;
    /**
     * Handles the response to a normal ticket claim. Only code 1 acts on it. Other codes, a null
     * body and the text null leave the screen as it is.
     */
    private NetworkInterface callBackLotteryClaimProcess = new NetworkInterface() {
        @Override
        public void callback(String response) {
            if (response != null) {
                if (response.equals("null")) {
                }
            } else {
            }
            if (response != null && !response.equals("null")) {
                try {
                    Gson gson = new Gson();
                    ApiOffersModel.ClaimLottery claimLottery = gson.fromJson(response, ApiOffersModel.ClaimLottery.class);
                    switch (claimLottery.getResponseCode()) {
                        case 1:
                            // The restart is skipped once the host is gone or finishing, because
                            // starting and finishing from it would act on a closed screen.
                            if (mContext == null || mContext.isFinishing()) {
                                return;
                            }
                            // The extra isClaim set to 1 goes to the new LotteryActivity, which
                            // reads it in its own code.
                            Intent intent = new Intent(mContext, LotteryActivity.class);
                            intent.putExtra("isClaim", 1);
                            // NEW_TASK together with CLEAR_TASK clears the existing task, so the
                            // new LotteryActivity becomes its root and no older screens stay on
                            // the back stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mContext.startActivity(intent);
                            // The current host is finished as well, so only the new instance
                            // remains.
                            mContext.finish();
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    CrashlyticsHelper.logExcption(ex);
                }
            }
        }
    };

    /**
     * mapLiveMid may be null. When it is given, its entries are copied into item_list with putAll,
     * so later updateMap calls write to the adapter's own map and not to the caller's.
     */
    public LotteryTicketGridAdapter(Activity context, List<TableLotteryTicket> tableLotteryTickets, int required, int accountId, int lotteryState, Map<Integer, Integer> mapLiveMid, TableLotteryDetails lotteryDetails, boolean isNewTypeWeeklyrush, int rush_type) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.tableLotteryTickets = tableLotteryTickets;
        this.required = required;
        this.accountId = accountId;
        this.lotteryState = lotteryState;
        this.lotteryDetails = lotteryDetails;
        // SessionManager is fetched once and later supplies the attempts left, the game-won flag
        // and the user's stored id and name.
        this.sessionManager = SessionManager.getInstance(mContext);
        this.rush_type = rush_type;
        this.isNewTypeWeeklyrush = isNewTypeWeeklyrush;
        // A non-null map switches on liveMid even when it is empty. With an empty map, the
        // re-check switch gets -1 and hits its default case, and the reset branch for an empty map
        // runs instead.
        if (mapLiveMid != null) {
            item_list.clear();
            item_list.putAll(mapLiveMid);
            liveMid = true;
        }
    }

    /**
     * Each call inflates a new item_rush_ticket view. The holder looks up its child views once, so
     * binds reuse them.
     */
    @Override
    public LotteryTicketGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_rush_ticket, null);
        LotteryTicketGridAdapter.ViewHolder vh = new LotteryTicketGridAdapter.ViewHolder(view);
        return vh;
    }

    /**
     * Runs for every row shown or rebound. Holders are recycled, so the branches hide or reset
     * overlays, labels and digit backgrounds that another ticket may have left. The top-level
     * branches are unclaimed bonus (flag 1), claimed bonus (flag 2) and normal tickets, and only
     * normal tickets take part in digit matching.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(final LotteryTicketGridAdapter.ViewHolder holder, final int position) {
        // getItem returns Object, so the cast recovers the ticket at this position.
        final TableLotteryTicket tableLotteryTicket = (TableLotteryTicket) getItem(position);
        // The font is loaded from assets on every bind. Only the digit views of normal tickets use
        // it.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/big_noodle_titling.ttf");

        // Unclaimed bonus ticket: the number row is hidden, the digits are masked and the CLAIM
        // label opens the bonus claim dialog.
        if (tableLotteryTicket.getIsBonusTicket() == 1) {
            if (isNewTypeWeeklyrush) {
                holder.ticket_view.setImageResource(R.drawable.ticket_wednessday_new);
                holder.tv_categoryName.setTextColor(Color.parseColor("#053248"));
                holder.claim.setTextColor(Color.parseColor("#053248"));
            } else {
                holder.ticket_view.setImageResource(R.drawable.rush_ticket);
                holder.tv_categoryName.setTextColor(Color.parseColor("#373737"));
                holder.claim.setTextColor(Color.parseColor("#a47607"));
            }

            // The claim dialog opens once per adapter, 1000 ms after the first bind, while
            // showBonusDialogVisible is false. Handler() posts to the looper of the binding thread.
            if (!dialogbonusopenedonce) {
                // Set before the post, not inside the Runnable, so binds that happen during the
                // 1000 ms wait do not queue more dialogs.
                dialogbonusopenedonce = true;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!showBonusDialogVisible) {
                            // The "" + prefix means a null text shows as the word null instead of
                            // throwing.
                            showBonusTicketClaimDialog("" + lotteryDetails.getBonusTicket().getText());
                        }
                    }
                }, 1000);
            }
            // The label is made visible again because a recycled holder may come from a claimed
            // bonus row, which hides it.
            holder.claim.setVisibility(View.VISIBLE);
            holder.tv_categoryName.setText("Bonus Ticket");
            holder.iv_overlay_ticket_1.setVisibility(View.GONE);
            holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);
            holder.iv_overlay_ticket_loss.setVisibility(View.GONE);
            holder.claim.setText("CLAIM");
            holder.ll_ticket_number.setVisibility(View.GONE);
            holder.iv_categoryImage.setImageResource(R.drawable.bonus_lock);
            holder.tv1.setText("x");
            holder.tv2.setText("x");
            holder.tv3.setText("x");
            holder.tv4.setText("x");
            holder.tv5.setText("x");
            holder.tv6.setText("x");
            holder.tv7.setText("x");
            holder.tv8.setText("x");
            // Removing the row listener stops a recycled holder from keeping a normal ticket's tap
            // action. Only the label reacts on this row.
            holder.rl_mainllayout.setOnClickListener(null);
            holder.claim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBonusTicketClaimDialog("" + lotteryDetails.getBonusTicket().getText());
                }
            });
        } else if (tableLotteryTicket.getIsBonusTicket() == 2) {
            if (isNewTypeWeeklyrush) {
                holder.ticket_view.setImageResource(R.drawable.ticket_wednessday_new);
            } else {
                holder.ticket_view.setImageResource(R.drawable.rush_ticket);
            }
            flagclaimed = true;
            holder.iv_overlay_ticket_1.setVisibility(View.GONE);
            holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);
            holder.iv_overlay_ticket_loss.setVisibility(View.GONE);
            holder.tv_categoryName.setText("Bonus Ticket");
            holder.iv_categoryImage.setImageResource(R.drawable.bonus_lock);
            holder.claim.setText("CLAIMED");
            holder.claim.setVisibility(View.GONE);
            holder.ll_ticket_number.setVisibility(View.VISIBLE);
            holder.tv1.setText("x");
            holder.tv2.setText("x");
            holder.tv3.setText("x");
            holder.tv4.setText("x");
            holder.tv5.setText("x");
            holder.tv6.setText("x");
            holder.tv7.setText("x");
            holder.tv8.setText("x");

            // This row uses getClaimedText, while other paths that open the same dialog use
            // getText or the ticket's own message.
            holder.rl_mainllayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHowToUnlockBonusTicketDialog("" + lotteryDetails.getBonusTicket().getClaimedText(), lotteryDetails.getBonusTicket().getTitle());
                }
            });
        } else {

            // The image must be non-null, non-empty and not just whitespace. Otherwise the default
            // crown is set directly, and Picasso shows the same crown as a placeholder while
            // loading.
            if (tableLotteryTicket.getCategoryImage() != null && !tableLotteryTicket.getCategoryImage().equalsIgnoreCase("") && !tableLotteryTicket.getCategoryImage().trim().isEmpty()) {
                try {
                    Picasso.with(mContext).load(tableLotteryTicket.getCategoryImage()).placeholder(R.drawable.def_rush_crown).into(holder.iv_categoryImage);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                holder.iv_categoryImage.setImageResource(R.drawable.def_rush_crown);
            }

            // Only a non-empty display name replaces the label text.
            if (tableLotteryTicket.getTransDisplayName() != null && !tableLotteryTicket.getTransDisplayName().isEmpty()) {
                holder.tv_categoryName.setText(tableLotteryTicket.getTransDisplayName());
            }

            // Row taps on normal tickets: state 1 ignores them, and state 2 opens the ticket info
            // dialog when the ticket has a non-blank info message. State 0 does the same, except
            // that status 3 opens the unlock dialog with that message and the bonus title.
            holder.rl_mainllayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Every tap is logged first, and a logging failure is printed without
                        // stopping the dialog.
                        LocalyticsHelper.postRushTicketTapEvent(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    switch (lotteryState) {
                        case 1:
                            break;
                        case 2:
                            try {
                                if (tableLotteryTicket.getIsBonusTicket() == 1) {
                                    showBonusTicketClaimDialog("" + lotteryDetails.getBonusTicket().getText());
                                } else if (tableLotteryTicket.getIsBonusTicket() == 2) {
                                    showHowToUnlockBonusTicketDialog("" + lotteryDetails.getBonusTicket().getText(), lotteryDetails.getBonusTicket().getTitle());
                                } else if (tableLotteryTicket.getInfoMessage() != null && !tableLotteryTicket.getInfoMessage().isEmpty() && !tableLotteryTicket.getInfoMessage().trim().equalsIgnoreCase("")) {
                                    showDialog(tableLotteryTicket.getInfoMessage(), tableLotteryTicket.getBannerImage(), tableLotteryTicket.getLotteryNo(), tableLotteryTicket.getStatus(), tableLotteryTicket.getType());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 0:
                            try {
                                if (tableLotteryTicket.getInfoMessage() != null && !tableLotteryTicket.getInfoMessage().isEmpty() && !tableLotteryTicket.getInfoMessage().trim().equalsIgnoreCase("")) {
                                    if (tableLotteryTicket.getStatus() == 3) {
                                        showHowToUnlockBonusTicketDialog("" + tableLotteryTicket.getInfoMessage(), lotteryDetails.getBonusTicket().getTitle());
                                    } else {
                                        showDialog(tableLotteryTicket.getInfoMessage(), tableLotteryTicket.getBannerImage(), tableLotteryTicket.getLotteryNo(), tableLotteryTicket.getStatus(), tableLotteryTicket.getType());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });

            // The blink animation is loaded once per bind and attached to whichever win overlay
            // ends up visible.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.blink);
            // The eight digit views get the bold asset font and, below, a dark grey shadow offset
            // 2 px down with a 4 px blur.
            holder.tv1.setTypeface(typeface, Typeface.BOLD);
            holder.tv2.setTypeface(typeface, Typeface.BOLD);
            holder.tv3.setTypeface(typeface, Typeface.BOLD);
            holder.tv4.setTypeface(typeface, Typeface.BOLD);
            holder.tv5.setTypeface(typeface, Typeface.BOLD);
            holder.tv6.setTypeface(typeface, Typeface.BOLD);
            holder.tv7.setTypeface(typeface, Typeface.BOLD);
            holder.tv8.setTypeface(typeface, Typeface.BOLD);

            holder.tv1.setShadowLayer(4f, 0, 2, Color.DKGRAY);
            holder.tv2.setShadowLayer(4f, 0, 2, Color.DKGRAY);
            holder.tv3.setShadowLayer(4f, 0, 2, Color.DKGRAY);
            holder.tv4.setShadowLayer(4f, 0, 2, Color.DKGRAY);
            holder.tv5.setShadowLayer(4f, 0, 2, Color.DKGRAY);
            holder.tv6.setShadowLayer(4f, 0, 2, Color.DKGRAY);
            holder.tv7.setShadowLayer(4f, 0, 2, Color.DKGRAY);
            holder.tv8.setShadowLayer(4f, 0, 2, Color.DKGRAY);

            // A null number throws here. Only an 8-character number is spread across the eight
            // views, one character each: "40271935" puts 4 in tv1 and 5 in tv8. Any other length
            // leaves the views with their previous text.
            char[] lotteryNoDigits = tableLotteryTicket.getLotteryNo().toCharArray();
            if (lotteryNoDigits.length == 8) {
                // Status 2 and 3 mask every digit with x. The later parseInt checks never run for
                // these statuses, because each state branch and the match-only block handle 2 and
                // 3 separately.
                if (tableLotteryTicket.getStatus() == 2 || tableLotteryTicket.getStatus() == 3) {
                    holder.tv1.setText("x");
                    holder.tv2.setText("x");
                    holder.tv3.setText("x");
                    holder.tv4.setText("x");
                    holder.tv5.setText("x");
                    holder.tv6.setText("x");
                    holder.tv7.setText("x");
                    holder.tv8.setText("x");
                } else {
                    holder.tv1.setText("" + lotteryNoDigits[0]);
                    holder.tv2.setText("" + lotteryNoDigits[1]);
                    holder.tv3.setText("" + lotteryNoDigits[2]);
                    holder.tv4.setText("" + lotteryNoDigits[3]);
                    holder.tv5.setText("" + lotteryNoDigits[4]);
                    holder.tv6.setText("" + lotteryNoDigits[5]);
                    holder.tv7.setText("" + lotteryNoDigits[6]);
                    holder.tv8.setText("" + lotteryNoDigits[7]);
                }
            }

            // A per-ticket image URL takes priority. Without one, the default ticket drawable for
            // the rush type is set.
            if (tableLotteryTicket.getImage() != null && !tableLotteryTicket.getImage().isEmpty()) {
           Picasso.with(mContext).load(tableLotteryTicket.getImage()).into(holder.ticket_view);
            } else if (isNewTypeWeeklyrush) {
                holder.ticket_view.setImageResource(R.drawable.ticket_wednessday_new);
            } else {
                holder.ticket_view.setImageResource(R.drawable.rush_ticket);
            }
            // The second pass by lotteryState sets overlays, labels and the circled digit
            // backgrounds. It has to run after the digits are written, because the state-1 checks
            // read the digits back from the views.
            switch (lotteryState) {
                case 2:
                    // State 2, status 1: all eight digits are circled and the blinking win overlay
                    // is shown. The label reads CLAIMED when getIsClaimed is 1 and CLAIM
                    // otherwise.
                    if (tableLotteryTicket.getStatus() == 1) {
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
                        holder.iv_overlay_ticket_1.setAnimation(animation);
                        holder.tv_active.setVisibility(View.GONE);
                        if (tableLotteryTicket.getIsClaimed() == 1) {
                            holder.claim.setText("CLAIMED");
                            holder.claim.setVisibility(View.VISIBLE);
                            holder.ll_ticket_number.setVisibility(View.GONE);
                        } else {
                            holder.ll_ticket_number.setVisibility(View.GONE);
                            holder.claim.setText("CLAIM");
                            holder.claim.setVisibility(View.VISIBLE);
                            // With no game attempts left, the win overlay is swapped for the loss
                            // overlay, and tapping it explains that the attempt limit is reached.
                            // The CLAIM label stays visible, and its own handler checks the
                            // attempts again.
                            if (sessionManager.getGameAttemptsLeft() > 0) {
                                holder.iv_overlay_ticket_1.setVisibility(View.VISIBLE);
                                holder.iv_overlay_ticket_1.setAnimation(animation);
                                holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);
                            } else {
                                holder.iv_overlay_ticket_1.setVisibility(View.GONE);
                                holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                holder.iv_overlay_ticket_loss_1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        initDialog("You have already exhausted the maximum attempts allowed.");
                                    }
                                });
                            }
                        }
                    } else if (tableLotteryTicket.getStatus() == 2) {
                        // State 2, status 2: lock icon, the number row ends hidden, and an Active
                        // in N Days label is built from getValidIn. All overlays and digit circles
                        // are cleared.
                        holder.iv_categoryImage.setImageResource(R.drawable.bonus_lock);
                        holder.ll_ticket_number.setVisibility(View.VISIBLE);
                        holder.tv_active.setText("Active in " + tableLotteryTicket.getValidIn() + " Days");
                        holder.ll_ticket_number.setVisibility(View.GONE);
                        holder.tv_active.setVisibility(View.VISIBLE);
                        holder.iv_overlay_ticket_1.setVisibility(View.GONE);
                        holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);
                        holder.iv_overlay_ticket_loss.setVisibility(View.GONE);
                        holder.tv8.setBackgroundResource(0);
                        holder.tv7.setBackgroundResource(0);
                        holder.tv6.setBackgroundResource(0);
                        holder.tv5.setBackgroundResource(0);
                        holder.tv4.setBackgroundResource(0);
                        holder.tv3.setBackgroundResource(0);
                        holder.tv2.setBackgroundResource(0);
                        holder.tv1.setBackgroundResource(0);
                    } else if (tableLotteryTicket.getStatus() == 3) {
                        // Status 3: lock icon with the masked number row visible, and every
                        // overlay and circle cleared.
                        holder.iv_categoryImage.setImageResource(R.drawable.bonus_lock);
                        holder.ll_ticket_number.setVisibility(View.VISIBLE);
                        holder.tv_active.setVisibility(View.GONE);
                        holder.iv_overlay_ticket_1.setVisibility(View.GONE);
                        holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);
                        holder.iv_overlay_ticket_loss.setVisibility(View.GONE);
                        holder.tv8.setBackgroundResource(0);
                        holder.tv7.setBackgroundResource(0);
                        holder.tv6.setBackgroundResource(0);
                        holder.tv5.setBackgroundResource(0);
                        holder.tv4.setBackgroundResource(0);
                        holder.tv3.setBackgroundResource(0);
                        holder.tv2.setBackgroundResource(0);
                        holder.tv1.setBackgroundResource(0);
                    } else if (tableLotteryTicket.getIsBonusTicket() != 2 && tableLotteryTicket.getIsBonusTicket() != 1) {
                        // Any other status in state 2 is shown as a loss: loss overlay on, claim
                        // label hidden, circles cleared.
                        holder.iv_overlay_ticket_loss.setVisibility(View.VISIBLE);
                        holder.claim.setText("CLAIM");
                        holder.claim.setVisibility(View.GONE);
                        holder.tv_active.setVisibility(View.GONE);
                        holder.iv_overlay_ticket_1.setVisibility(View.GONE);
                        holder.tv8.setBackgroundResource(0);
                        holder.tv7.setBackgroundResource(0);
                        holder.tv6.setBackgroundResource(0);
                        holder.tv5.setBackgroundResource(0);
                        holder.tv4.setBackgroundResource(0);
                        holder.tv3.setBackgroundResource(0);
                        holder.tv2.setBackgroundResource(0);
                        holder.tv1.setBackgroundResource(0);
                    } else {
                        holder.iv_overlay_ticket_loss.setVisibility(View.GONE);
                        holder.tv_active.setVisibility(View.GONE);
                        holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);
                        holder.iv_categoryImage.setImageResource(R.drawable.bonus_lock);
                    }
                    break;
                // State 1 compares digits with the revealed values. Status 2 and 3 are shown
                // locked, as in state 2, and skip matching.
                case 1:
                    if (tableLotteryTicket.getStatus() == 2) {
                        holder.iv_categoryImage.setImageResource(R.drawable.bonus_lock);
                        holder.ll_ticket_number.setVisibility(View.GONE);
                        holder.tv_active.setVisibility(View.VISIBLE);
                        holder.tv_active.setText("Active in " + tableLotteryTicket.getValidIn() + " Days");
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
                    } else if (tableLotteryTicket.getStatus() == 3) {
                        holder.iv_categoryImage.setImageResource(R.drawable.bonus_lock);
                        holder.tv_active.setVisibility(View.GONE);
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
                        // For other statuses the stored VaTag decides first: false shows the loss
                        // overlay, and true circles every digit with the blinking win overlay.
                        // Only null goes on to the digit checks below.
                        holder.tv_active.setVisibility(View.GONE);
                        if (tableLotteryTicket.getVaTag() != null && !tableLotteryTicket.getVaTag()) {
                            tableLotteryTicket.setVaTag(false);

                            holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                            holder.iv_overlay_ticket_1.setVisibility(View.GONE);
                        } else {
                            holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);
                        }

                        if (tableLotteryTicket.getVaTag() != null && tableLotteryTicket.getVaTag()) {
                            holder.tv8.setBackgroundResource(R.drawable.round_bg);
                            holder.tv7.setBackgroundResource(R.drawable.round_bg);
                            holder.tv6.setBackgroundResource(R.drawable.round_bg);
                            holder.tv5.setBackgroundResource(R.drawable.round_bg);
                            holder.tv4.setBackgroundResource(R.drawable.round_bg);
                            holder.tv3.setBackgroundResource(R.drawable.round_bg);
                            holder.tv2.setBackgroundResource(R.drawable.round_bg);
                            holder.tv1.setBackgroundResource(R.drawable.round_bg);
                            tableLotteryTicket.setVaTag(true);
                            holder.iv_overlay_ticket_1.setVisibility(View.VISIBLE);
                            holder.iv_overlay_ticket_1.setAnimation(animation);
                            holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);
                        }
                        // Re-check mode runs only while liveMid is set and no result is stored.
                        // Because the cases fall through, one bind circles every digit revealed so
                        // far that matches.
                        if (liveMid && tableLotteryTicket.getVaTag() == null) {
                            // Checks the revealed digits from the last one back to the first; the first mismatch ends the check.
                            switch (item_list.size() - 1) {
                                case 7:
                                    // A digit fails only when its stored value is missing, or when
                                    // it differs from the digit and is not 10. Since && binds
                                    // tighter than ||, a 10 passes whatever the digit. Example: a
                                    // stored 10 against a 3 passes, while a stored 4 against a 3
                                    // stores false, clears this circle and shows the loss overlay.
                                    if (holder.tv8.getText().toString() == null || item_list.get(7) == null || item_list.get(7) != Integer.parseInt(holder.tv8.getText().toString()) && item_list.get(7) != 10) {
                                        tableLotteryTicket.setVaTag(false);
                                        holder.tv8.setBackgroundResource(0);
                                        holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                    // There is no break after a match, so control falls into the
                                    // next lower index. With three values revealed, indices 2, 1
                                    // and 0 are all checked in one bind.
                                    holder.tv8.setBackgroundResource(R.drawable.round_bg);
                                case 6:
                                    if (holder.tv7.getText().toString() == null || item_list.get(6) == null || item_list.get(6) != Integer.parseInt(holder.tv7.getText().toString()) && item_list.get(6) != 10) {
                                        tableLotteryTicket.setVaTag(false);
                                        holder.tv7.setBackgroundResource(0);
                                        holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                    holder.tv7.setBackgroundResource(R.drawable.round_bg);
                                case 5:
                                    if (holder.tv6.getText().toString() == null || item_list.get(5) == null || item_list.get(5) != Integer.parseInt(holder.tv6.getText().toString()) && item_list.get(5) != 10) {
                                        tableLotteryTicket.setVaTag(false);
                                        holder.tv6.setBackgroundResource(0);
                                        holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                    holder.tv6.setBackgroundResource(R.drawable.round_bg);
                                case 4:
                                    if (holder.tv5.getText().toString() == null || item_list.get(4) == null || item_list.get(4) != Integer.parseInt(holder.tv5.getText().toString()) && item_list.get(4) != 10) {
                                        tableLotteryTicket.setVaTag(false);
                                        holder.tv5.setBackgroundResource(0);
                                        holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                    holder.tv5.setBackgroundResource(R.drawable.round_bg);
                                case 3:
                                    if (holder.tv4.getText().toString() == null || item_list.get(3) == null || item_list.get(3) != Integer.parseInt(holder.tv4.getText().toString()) && item_list.get(3) != 10) {
                                        tableLotteryTicket.setVaTag(false);
                                        holder.tv4.setBackgroundResource(0);
                                        holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                    holder.tv4.setBackgroundResource(R.drawable.round_bg);
                                case 2:
                                    if (holder.tv3.getText().toString() == null || item_list.get(2) == null || item_list.get(2) != Integer.parseInt(holder.tv3.getText().toString()) && item_list.get(2) != 10) {
                                        tableLotteryTicket.setVaTag(false);
                                        holder.tv3.setBackgroundResource(0);
                                        holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                    holder.tv3.setBackgroundResource(R.drawable.round_bg);
                                case 1:
                                    if (holder.tv2.getText().toString() == null || item_list.get(1) == null || item_list.get(1) != Integer.parseInt(holder.tv2.getText().toString()) && item_list.get(1) != 10) {
                                        tableLotteryTicket.setVaTag(false);
                                        holder.tv2.setBackgroundResource(0);
                                        holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                    holder.tv2.setBackgroundResource(R.drawable.round_bg);
                                case 0:
                                    if (holder.tv1.getText().toString() == null || item_list.get(0) == null || item_list.get(0) != Integer.parseInt(holder.tv1.getText().toString()) && item_list.get(0) != 10) {
                                        tableLotteryTicket.setVaTag(false);
                                        holder.tv1.setBackgroundResource(0);
                                        holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                    } else {
                                        holder.tv1.setBackgroundResource(R.drawable.round_bg);
                                    }
                                    // Leaves re-check mode only when this row is the last one and
                                    // its index equals the highest revealed index, for example 8
                                    // rows with 8 revealed values at position 7. After that, binds
                                    // test only the newest digit.
                                    if (position == item_list.size() - 1 && position == getItemCount() - 1) {
                                        liveMid = false;
                                    }
                                    break;
                                // An empty map gives -1 and more than eight values give an index
                                // above 7. Both land here and test nothing.
                                default:
                                    break;
                            }
                        }
                        // Incremental mode: outside re-check mode, with values revealed and no
                        // stored result, only the newest revealed index is tested. Earlier digits
                        // are circled without a test, because a failing earlier bind would already
                        // have stored false and kept this branch from running.
                        if (!liveMid && item_list != null && item_list.size() > 0 && tableLotteryTicket.getVaTag() == null) {
                            switch (item_list.size() - 1) {
                                case 0:
                                    // A match plays scaleView on the new digit, whose circle
                                    // appears when that animation ends. The digits after it are
                                    // cleared, so a recycled holder shows no circles ahead of the
                                    // reveal.
                                    if (holder.tv1.getText().toString() != null && item_list.get(0) != null && (item_list.get(0) == Integer.parseInt(holder.tv1.getText().toString()) || item_list.get(0) == 10)) {
                                        scaleView(holder.tv1);
                                        holder.tv8.setBackgroundResource(0);
                                        holder.tv7.setBackgroundResource(0);
                                        holder.tv6.setBackgroundResource(0);
                                        holder.tv5.setBackgroundResource(0);
                                        holder.tv4.setBackgroundResource(0);
                                        holder.tv3.setBackgroundResource(0);
                                        holder.tv2.setBackgroundResource(0);

                                    } else {
                                        // A mismatch stores false, so every later bind shows this
                                        // ticket as lost through the VaTag check above.
                                        tableLotteryTicket.setVaTag(false);
                                        holder.tv1.setBackgroundResource(0);
                                        holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);

                                    }
                                    break;
                                case 1:
                                    // Same test one index further on. A stored 10 passes whatever
                                    // tv2 holds.
                                    if (holder.tv2.getText().toString() != null && item_list.get(1) != null && (item_list.get(1) == Integer.parseInt(holder.tv2.getText().toString()) || item_list.get(1) == 10)) {
                                        holder.tv1.setBackgroundResource(R.drawable.round_bg);
                                        scaleView(holder.tv2);
                                        holder.tv8.setBackgroundResource(0);
                                        holder.tv7.setBackgroundResource(0);
                                        holder.tv6.setBackgroundResource(0);
                                        holder.tv5.setBackgroundResource(0);
                                        holder.tv4.setBackgroundResource(0);
                                        holder.tv3.setBackgroundResource(0);
                                    } else {
                                        tableLotteryTicket.setVaTag(false);
                                        holder.tv2.setBackgroundResource(0);
                                        holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 2:

                                    if (holder.tv3.getText().toString() != null && item_list.get(2) != null && (item_list.get(2) == Integer.parseInt(holder.tv3.getText().toString()) || item_list.get(2) == 10)) {
                                        holder.tv1.setBackgroundResource(R.drawable.round_bg);
                                        holder.tv2.setBackgroundResource(R.drawable.round_bg);
                                        scaleView(holder.tv3);
                                        holder.tv8.setBackgroundResource(0);
                                        holder.tv7.setBackgroundResource(0);
                                        holder.tv6.setBackgroundResource(0);
                                        holder.tv5.setBackgroundResource(0);
                                        holder.tv4.setBackgroundResource(0);

                                    } else {
                                        tableLotteryTicket.setVaTag(false);
                                        holder.tv3.setBackgroundResource(0);
                                        holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 3:
                                    if (holder.tv4.getText().toString() != null && item_list.get(3) != null && (item_list.get(3) == Integer.parseInt(holder.tv4.getText().toString()) || item_list.get(3) == 10)) {
                                        holder.tv1.setBackgroundResource(R.drawable.round_bg);
                                        holder.tv2.setBackgroundResource(R.drawable.round_bg);
                                        holder.tv3.setBackgroundResource(R.drawable.round_bg);
                                        scaleView(holder.tv4);
                                        holder.tv8.setBackgroundResource(0);
                                        holder.tv7.setBackgroundResource(0);
                                        holder.tv6.setBackgroundResource(0);
                                        holder.tv5.setBackgroundResource(0);

                                    } else {
                                        tableLotteryTicket.setVaTag(false);
                                        holder.tv4.setBackgroundResource(0);
                                        holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 4:
                                    if (holder.tv5.getText().toString() != null && item_list.get(4) != null && (item_list.get(4) == Integer.parseInt(holder.tv5.getText().toString()) || item_list.get(4) == 10)) {
                                        holder.tv1.setBackgroundResource(R.drawable.round_bg);
                                        holder.tv2.setBackgroundResource(R.drawable.round_bg);
                                        holder.tv3.setBackgroundResource(R.drawable.round_bg);
                                        holder.tv4.setBackgroundResource(R.drawable.round_bg);
                                        // Here tv5's background is cleared first, so its circle
                                        // appears only when the scale animation finishes.
                                        holder.tv5.setBackgroundResource(0);
                                        scaleView(holder.tv5);
                                        holder.tv8.setBackgroundResource(0);
                                        holder.tv7.setBackgroundResource(0);
                                        holder.tv6.setBackgroundResource(0);
                                    } else {
                                        tableLotteryTicket.setVaTag(false);
                                        holder.tv5.setBackgroundResource(0);
                                        holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                    }

                                    break;
                                case 5:
                                    if (holder.tv6.getText().toString() != null && item_list.get(5) != null && (item_list.get(5) == Integer.parseInt(holder.tv6.getText().toString()) || item_list.get(5) == 10)) {
                                        holder.tv1.setBackgroundResource(R.drawable.round_bg);
                                        holder.tv2.setBackgroundResource(R.drawable.round_bg);
                                        holder.tv3.setBackgroundResource(R.drawable.round_bg);
                                        holder.tv4.setBackgroundResource(R.drawable.round_bg);
                                        holder.tv5.setBackgroundResource(R.drawable.round_bg);
                                        scaleView(holder.tv6);
                                        holder.tv8.setBackgroundResource(0);
                                        holder.tv7.setBackgroundResource(0);

                                    } else {
                                        tableLotteryTicket.setVaTag(false);
                                        holder.tv6.setBackgroundResource(0);
                                        holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 6:
                                    if (holder.tv7.getText().toString() != null && item_list.get(6) != null && (item_list.get(6) == Integer.parseInt(holder.tv7.getText().toString()) || item_list.get(6) == 10)) {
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
                                        tableLotteryTicket.setVaTag(false);
                                        holder.tv7.setBackgroundResource(0);
                                        holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 7:
                                    // The eighth digit completes the ticket. A match stores true
                                    // and shows the win overlay at once, and the winner-array
                                    // check below then skips this ticket because VaTag is no
                                    // longer null.
                                    if (holder.tv8.getText().toString() != null && item_list.get(7) != null && (item_list.get(7) == Integer.parseInt(holder.tv8.getText().toString()) || item_list.get(7) == 10)) {
                                        holder.tv1.setBackgroundResource(R.drawable.round_bg);
                                        holder.tv2.setBackgroundResource(R.drawable.round_bg);
                                        holder.tv3.setBackgroundResource(R.drawable.round_bg);
                                        holder.tv4.setBackgroundResource(R.drawable.round_bg);
                                        holder.tv5.setBackgroundResource(R.drawable.round_bg);
                                        holder.tv6.setBackgroundResource(R.drawable.round_bg);
                                        holder.tv7.setBackgroundResource(R.drawable.round_bg);
                                        scaleView(holder.tv8);
                                        holder.iv_overlay_ticket_1.setVisibility(View.VISIBLE);
                                        holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);

                                        tableLotteryTicket.setVaTag(true);
                                    } else {
                                        tableLotteryTicket.setVaTag(false);
                                        holder.tv8.setBackgroundResource(0);
                                        holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 8:
                                    break;
                            }
                            // Full comparison with the winner array, run only while VaTag is still
                            // null after the switch. All eight positions must equal the digit or
                            // hold 10, however many values have been revealed. A win circles every
                            // digit, starts the blinking overlay and stores true.
                            if (finalValueArray != null && finalValueArray.length == 8 && tableLotteryTicket.getVaTag() == null && (finalValueArray[0] == 10 || Integer.parseInt(holder.tv1.getText().toString()) == finalValueArray[0]) && (finalValueArray[1] == 10 || Integer.parseInt(holder.tv2.getText().toString()) == finalValueArray[1]) && (finalValueArray[2] == 10 || Integer.parseInt(holder.tv3.getText().toString()) == finalValueArray[2]) && (finalValueArray[3] == 10 || Integer.parseInt(holder.tv4.getText().toString()) == finalValueArray[3]) && (finalValueArray[4] == 10 || Integer.parseInt(holder.tv5.getText().toString()) == finalValueArray[4]) && (finalValueArray[5] == 10 || Integer.parseInt(holder.tv6.getText().toString()) == finalValueArray[5]) && (finalValueArray[6] == 10 || Integer.parseInt(holder.tv7.getText().toString()) == finalValueArray[6]) && (finalValueArray[7] == 10 || Integer.parseInt(holder.tv8.getText().toString()) == finalValueArray[7])) {
                                holder.iv_overlay_ticket_1.setVisibility(View.VISIBLE);
                                holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);
                                holder.iv_overlay_ticket_1.setAnimation(animation);
                                holder.tv8.setBackgroundResource(R.drawable.round_bg);
                                holder.tv7.setBackgroundResource(R.drawable.round_bg);
                                holder.tv6.setBackgroundResource(R.drawable.round_bg);
                                holder.tv5.setBackgroundResource(R.drawable.round_bg);
                                holder.tv4.setBackgroundResource(R.drawable.round_bg);
                                holder.tv3.setBackgroundResource(R.drawable.round_bg);
                                holder.tv2.setBackgroundResource(R.drawable.round_bg);
                                holder.tv1.setBackgroundResource(R.drawable.round_bg);
                                tableLotteryTicket.setVaTag(true);
                            } else if (!Boolean.TRUE.equals(tableLotteryTicket.getVaTag())) {
                                // A win found by the per-digit check above stays shown.
                                holder.iv_overlay_ticket_1.setVisibility(View.GONE);
                            }
                        } else if (item_list.size() == 0 && (tableLotteryTicket.getVaTag() == null || (tableLotteryTicket.getVaTag() != null && !tableLotteryTicket.getVaTag()))) {
                            // With no revealed values and no stored win, the row returns to its
                            // undecided look: circles and loss overlay are cleared and VaTag is
                            // set back to null. resetTickets followed by a rebind therefore
                            // restarts every ticket that had not won.
                            holder.tv8.setBackgroundResource(0);
                            holder.tv7.setBackgroundResource(0);
                            holder.tv6.setBackgroundResource(0);
                            holder.tv5.setBackgroundResource(0);
                            holder.tv4.setBackgroundResource(0);
                            holder.tv3.setBackgroundResource(0);
                            holder.tv2.setBackgroundResource(0);
                            holder.tv1.setBackgroundResource(0);
                            tableLotteryTicket.setVaTag(null);
                            holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);
                        } else if (tableLotteryTicket.getVaTag() != null && !tableLotteryTicket.getVaTag()) {
                            // A stored loss keeps every digit uncircled.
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
                // State 0 shows no match state. After the status-specific lock icon or Active in N
                // Days label, both overlays and every circle are cleared.
                case 0:
                    if (tableLotteryTicket.getStatus() == 2) {
                        holder.iv_categoryImage.setImageResource(R.drawable.bonus_lock);
                        holder.ll_ticket_number.setVisibility(View.GONE);
                        holder.tv_active.setVisibility(View.VISIBLE);
                        holder.tv_active.setText("Active in " + tableLotteryTicket.getValidIn() + " Days");
                    } else if (tableLotteryTicket.getStatus() == 3) {
                        holder.iv_categoryImage.setImageResource(R.drawable.bonus_lock);
                        holder.ll_ticket_number.setVisibility(View.VISIBLE);
                        holder.claim.setVisibility(View.GONE);
                        holder.tv_active.setVisibility(View.GONE);
                    } else {
                        holder.tv_active.setVisibility(View.GONE);
                        // Type 1 tickets get the lock icon even without status 2 or 3.
                        if (tableLotteryTicket.getType() == 1) {
                            holder.iv_categoryImage.setImageResource(R.drawable.bonus_lock);
                        }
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
            }


            // The claim handler acts only when the label equals claim, ignoring case. CLAIMED does
            // not match, so a claimed ticket ignores taps.
            holder.claim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.claim.getText().toString().equalsIgnoreCase("claim")) {
                        try {
                            // A failure while logging is printed and ignored, and the claim goes
                            // on.
                            LocalyticsHelper.postClaimEvent(tableLotteryTicket.getLotteryPrize().getPrizeDetails().getName(), rush_type + "", mContext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The current user, taken from the session's stored id and name, is
                        // described as the winner of this prize. The result goes into the static
                        // StaticData.tableLotteryWinnersLive, replacing any earlier value.
                        TableLotteryWinnersLive tableLotteryWinnersLive = new TableLotteryWinnersLive();
                        tableLotteryWinnersLive.setPrizeImage(tableLotteryTicket.getLotteryPrize().getPrizeDetails().getBannerImage());
                        tableLotteryWinnersLive.setImage(sessionManager.getFbId());
                        tableLotteryWinnersLive.setiWon(1);
                        tableLotteryWinnersLive.setName(sessionManager.getFbName());
                        tableLotteryWinnersLive.setPrizeName(tableLotteryTicket.getLotteryPrize().getPrizeDetails().getName());
                        tableLotteryWinnersLive.setLotteryId(lotteryDetails.getId() + "");
                        StaticData.tableLotteryWinnersLive = tableLotteryWinnersLive;
                        // Scans every prize and keeps the account id and account-required value of
                        // the last one whose id equals this ticket's prize id. With no match,
                        // accountRequired stays 0 and accountId keeps its previous value.
                        int accountRequired = 0;
                        for (int i = 0; i < lotteryDetails.getLotteryPrizes().size(); i++) {
                            if (tableLotteryTicket.getLotteryPrize().getId() == lotteryDetails.getLotteryPrizes().get(i).getId()) {
                                accountId = lotteryDetails.getLotteryPrizes().get(i).getAccountId();
                                accountRequired = lotteryDetails.getLotteryPrizes().get(i).getAccountRequired();
                            }
                        }
                        // Built from the ticket at the position captured when this listener was
                        // bound, plus the puzzle data and the attempts left at tap time.
                        final TableWeeklyRushGame tableWeeklyRushGame = new TableWeeklyRushGame(accountRequired, tableLotteryTickets.get(position).getLotteryPrize().getPrizeDetails().getImage(), tableLotteryTickets.get(position).getLotteryPrize().getPrizeDetails().getName(), lotteryDetails.getLotteryPuzzle().getPuzzleImage(), lotteryDetails.getLotteryPuzzle().getObjectName(), lotteryDetails.getLotteryPuzzle().getObjectPosition(), accountId, tableLotteryTickets.get(position).getId(), lotteryDetails.getId(), sessionManager.getGameAttemptsLeft(), lotteryDetails.getLotteryPuzzle().getObjectImage());
                        // Three outcomes are possible. With attempts left and no game won, a fresh
                        // game object goes to a LotteryActivity host through letsPlay. With
                        // attempts left and a game already won, the claim happens directly, by API
                        // when accountRequired is 0 and through the account-details screen
                        // otherwise. With no attempts left, the loss overlay is shown.
                        if (sessionManager.getGameAttemptsLeft() > 0) {
                            if (!sessionManager.getLotteryGameWon()) {
                                holder.iv_overlay_ticket_loss_1.setVisibility(View.INVISIBLE);
                                if (mContext instanceof LotteryActivity) {
                                    ((LotteryActivity) mContext).letsPlay(new TableWeeklyRushGame(accountRequired, tableLotteryTickets.get(position).getLotteryPrize().getPrizeDetails().getImage(), tableLotteryTickets.get(position).getLotteryPrize().getPrizeDetails().getName(), lotteryDetails.getLotteryPuzzle().getPuzzleImage(), lotteryDetails.getLotteryPuzzle().getObjectName(), lotteryDetails.getLotteryPuzzle().getObjectPosition(), accountId, tableLotteryTickets.get(position).getId(), lotteryDetails.getId(), sessionManager.getGameAttemptsLeft(), lotteryDetails.getLotteryPuzzle().getObjectImage()));
                                }
                            } else {
                                // ticket_id must be set before initiateClaimProcess runs, because
                                // that method reads it from the field.
                                ticket_id = tableLotteryTickets.get(position).getId();
                                if (accountRequired == 0) {
                                    // Passing false keeps the bonus parameter out of the request.
                                    claimProcessApiCall(false, ticket_id + "");
                                } else {
                                    initiateClaimProcess();
                                }
                            }
                        } else {
                            holder.iv_overlay_ticket_loss_1.setVisibility(View.VISIBLE);
                        }
                        // Replaced on every claim tap that passes the label check, whichever
                        // outcome ran.
                        StaticData.gameData = tableWeeklyRushGame;
                    }

                }
            });
            // Match-only mode repeats the full eight-digit comparison against the winner array for
            // every ticket reaching here except status 2 and 3. It can set VaTag to true even if it
            // was false. It runs after the lotteryState switch, so its highlights override the
            // backgrounds cleared there.
            if (matchOnly) {
                if (tableLotteryTicket.getIsBonusTicket() == 1 && tableLotteryTicket.getIsBonusTicket() == 2) {
                } else if (tableLotteryTicket.getStatus() != 2 && tableLotteryTicket.getStatus() != 3) {
                    if (finalValueArray != null && finalValueArray.length == 8) {
                        // Example: the winner array {4,10,2,7,10,9,3,5} against the digits
                        // 40271935 passes at every index, since each value equals its digit or is
                        // 10. A single failing index leaves the row as the state switch set it,
                        // and no loss is stored.
                        if ((finalValueArray[0] == 10 || Integer.parseInt(holder.tv1.getText().toString()) == finalValueArray[0]) && (finalValueArray[1] == 10 || Integer.parseInt(holder.tv2.getText().toString()) == finalValueArray[1]) && (finalValueArray[2] == 10 || Integer.parseInt(holder.tv3.getText().toString()) == finalValueArray[2]) && (finalValueArray[3] == 10 || Integer.parseInt(holder.tv4.getText().toString()) == finalValueArray[3]) && (finalValueArray[4] == 10 || Integer.parseInt(holder.tv5.getText().toString()) == finalValueArray[4]) && (finalValueArray[5] == 10 || Integer.parseInt(holder.tv6.getText().toString()) == finalValueArray[5]) && (finalValueArray[6] == 10 || Integer.parseInt(holder.tv7.getText().toString()) == finalValueArray[6]) && (finalValueArray[7] == 10 || Integer.parseInt(holder.tv8.getText().toString()) == finalValueArray[7])) {
                            holder.iv_overlay_ticket_1.setVisibility(View.VISIBLE);
                            holder.iv_overlay_ticket_1.setAnimation(animation);
                            holder.iv_overlay_ticket_loss_1.setVisibility(View.GONE);
                            holder.tv8.setBackgroundResource(R.drawable.round_bg);
                            holder.tv7.setBackgroundResource(R.drawable.round_bg);
                            holder.tv6.setBackgroundResource(R.drawable.round_bg);
                            holder.tv5.setBackgroundResource(R.drawable.round_bg);
                            holder.tv4.setBackgroundResource(R.drawable.round_bg);
                            holder.tv3.setBackgroundResource(R.drawable.round_bg);
                            holder.tv2.setBackgroundResource(R.drawable.round_bg);
                            holder.tv1.setBackgroundResource(R.drawable.round_bg);
                            tableLotteryTicket.setVaTag(true);
                        }
                    }
                }
            }
        }
    }


    /**
     * Shows a ticket detail dialog with the info message, an optional banner image and the ticket
     * number across eight views. It returns early when there is no host or the host is finishing.
     * Status 2 masks the digits, status 3 masks them and shows the lock image, and any other
     * status shows the digits and, for type 1, adds the gift image, star image, bonus panel and
     * unlocked message.
     */
    private void showDialog(String infoMessage, String bannerImage, String ticket_lotteryNo, int status, int type) {
        if (mContext == null) {
            return;
        }
        if (mContext.isFinishing()) {
            return;
        }
        final Dialog alert = new Dialog(mContext);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_ticket_details);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView iv_lockimg = (ImageView) alert.findViewById(R.id.iv_lockimg);
        ImageView iv_giftimg = (ImageView) alert.findViewById(R.id.iv_giftimg);
        if (!alert.isShowing()) {
            alert.show();
        }
        LinearLayout ll_ticket_number = (LinearLayout) alert.findViewById(R.id.ll_ticket_number);
        // The number row background follows the same rush-type choice as the grid rows.
        if (isNewTypeWeeklyrush) {
            ll_ticket_number.setBackgroundResource(R.drawable.ticket_wednessday_new);
        } else {
            ll_ticket_number.setBackgroundResource(R.drawable.active_tiket);
        }
        CrownitTextView tv_checkin_info = (CrownitTextView) alert.findViewById(R.id.tv_checkin_info);
        CrownitTextView tv_ok_btn = (CrownitTextView) alert.findViewById(R.id.tv_ok_btn);
        CrownitTextView tv_unlocked_ticket_msg = (CrownitTextView) alert.findViewById(R.id.tv_unlocked_ticket_msg);
        ImageView iv_outlet_img = (ImageView) alert.findViewById(R.id.iv_outlet_img);
        LinearLayout ll_bonus_hurray = alert.findViewById(R.id.ll_bonus_hurray);
        TextView textView1 = alert.findViewById(R.id.tv1);
        TextView textView2 = alert.findViewById(R.id.tv2);
        TextView textView3 = alert.findViewById(R.id.tv3);
        TextView textView4 = alert.findViewById(R.id.tv4);
        TextView textView5 = alert.findViewById(R.id.tv5);
        TextView textView6 = alert.findViewById(R.id.tv6);
        TextView textView7 = alert.findViewById(R.id.tv7);
        TextView textView8 = alert.findViewById(R.id.tv8);
        // Reading the eight digits below needs a number of at least 8 characters whenever the
        // status is not 2 or 3.
        char[] ticketDigits = ticket_lotteryNo.toCharArray();
        // A null or empty banner URL leaves the layout's own image in place.
        if (bannerImage != null) {
            if (!bannerImage.equalsIgnoreCase("")) {
                Picasso.with(mContext).load(bannerImage).into(iv_outlet_img);
            }
        }
        ll_bonus_hurray.setVisibility(View.GONE);
        tv_unlocked_ticket_msg.setVisibility(View.GONE);

        // HtmlSpanner turns the HTML into styled text. The "" + converts that into a plain String,
        // so only the text reaches the view.
        tv_checkin_info.setText("" + (new HtmlSpanner().fromHtml(infoMessage)));
        tv_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        if (status == 2) {
            textView1.setText("x");
            textView2.setText("x");
            textView3.setText("x");
            textView4.setText("x");
            textView5.setText("x");
            textView6.setText("x");
            textView7.setText("x");
            textView8.setText("x");
            iv_lockimg.setVisibility(View.GONE);
        } else if (status == 3) {
            iv_lockimg.setVisibility(View.VISIBLE);
            textView1.setText("x");
            textView2.setText("x");
            textView3.setText("x");
            textView4.setText("x");
            textView5.setText("x");
            textView6.setText("x");
            textView7.setText("x");
            textView8.setText("x");
        } else {
            iv_lockimg.setVisibility(View.GONE);
            textView1.setText("" + ticketDigits[0]);
            textView2.setText("" + ticketDigits[1]);
            textView3.setText("" + ticketDigits[2]);
            textView4.setText("" + ticketDigits[3]);
            textView5.setText("" + ticketDigits[4]);
            textView6.setText("" + ticketDigits[5]);
            textView7.setText("" + ticketDigits[6]);
            textView8.setText("" + ticketDigits[7]);
            if (type == 1) {
                iv_giftimg.setVisibility(View.VISIBLE);
                iv_outlet_img.setImageResource(R.drawable.blue_star_darkbg);
                ll_bonus_hurray.setVisibility(View.VISIBLE);
                tv_unlocked_ticket_msg.setVisibility(View.VISIBLE);
                tv_checkin_info.setTextColor(mContext.getResources().getColor(com.syberia.crownit.R.color.cb_dark_blue_button));
            }
        }
        // Digit circles are cleared for every status, so the dialog never shows a match state.
        textView8.setBackgroundResource(0);
        textView7.setBackgroundResource(0);
        textView6.setBackgroundResource(0);
        textView5.setBackgroundResource(0);
        textView4.setBackgroundResource(0);
        textView3.setBackgroundResource(0);
        textView2.setBackgroundResource(0);
        textView1.setBackgroundResource(0);
    }

    private void zoomImageFromThumb(final View thumbView, int imageResId, final ImageView ticket_view, final TextView claim, final int required, int position) {
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
            mCurrentAnimator = null;
        }
        final ImageView expandedImageView = (ImageView) mContext.findViewById(R.id.expanded_image);
        expandedImageView.setImageResource(imageResId);
        final Rect startBounds = new Rect();
        Rect finalBounds = new Rect();
        Point globalOffset = new Point();
        thumbView.getGlobalVisibleRect(startBounds);
        mContext.findViewById(com.syberia.crownit.R.id.container).getGlobalVisibleRect(finalBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);
        float startScale;
        if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width() / startBounds.height()) {
            startScale = (float) startBounds.height() / finalBounds.height();
            float deltaWidth = (finalBounds.width() * startScale - startBounds.width()) / 2.0f;
            startBounds.left = (int) (startBounds.left - deltaWidth);
            startBounds.right = (int) (startBounds.right + deltaWidth);
        } else {
            startScale = (float) startBounds.width() / finalBounds.width();
            float deltaHeight = (finalBounds.height() * startScale - startBounds.height()) / 2.0f;
            startBounds.top = (int) (startBounds.top - deltaHeight);
            startBounds.bottom = (int) (startBounds.bottom + deltaHeight);
        }
        expandedImageView.setVisibility(View.INVISIBLE);
        expandedImageView.setPivotX(0f);
        expandedImageView.setPivotY(0f);
        AnimatorSet set = new AnimatorSet();
        set.setStartDelay(500);
        set.play(ObjectAnimator.ofFloat(expandedImageView, View.X, startBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.Y, startBounds.top, finalBounds.top))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale, 1f));
        set.setDuration(mShortAnimationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        final float startScaleFinal = startScale;
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                mCurrentAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCurrentAnimator = null;
                expandedImageView.setVisibility(View.VISIBLE);
                AnimatorSet shrinkSet = new AnimatorSet();
                shrinkSet.play(ObjectAnimator.ofFloat(expandedImageView, View.X, startBounds.left))
                        .with(ObjectAnimator.ofFloat(expandedImageView, View.Y, startBounds.top))
                        .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScaleFinal))
                        .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScaleFinal));
                shrinkSet.setDuration(mShortAnimationDuration);
                shrinkSet.setInterpolator(new DecelerateInterpolator());
                shrinkSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        thumbView.setAlpha(1f);
                        expandedImageView.setVisibility(View.GONE);
                        mCurrentAnimator = null;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        thumbView.setAlpha(1f);
                        expandedImageView.setVisibility(View.GONE);
                        mCurrentAnimator = null;
                        ticket_view.setImageResource(R.drawable.claimed);
                        claim.setText("Claimed");
                        int requiredCount = required;
                    }
                });
                shrinkSet.start();
                mCurrentAnimator = shrinkSet;
            }
        });
        set.start();
        mCurrentAnimator = set;
    }

    /**
     * Shows a one-button message dialog that back presses and outside taps cannot close; only Ok
     * closes it. The message is parsed as HTML and keeps its styling, because the spanned result
     * goes to setText directly. The second button of the shared two-button layout is hidden.
     */
    public void initDialog(String message) {
        final Dialog alert = new Dialog(mContext, R.style.DialogSlideAnim);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setCancelable(false);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if (!alert.isShowing()) {
            alert.show();
        }
        TextView db_tv_text = (TextView) alert.findViewById(R.id.db_tv_text);
        // Text color and size are set here, overriding the layout's own values for this message.
        db_tv_text.setTextColor(Color.parseColor("#000000"));
        db_tv_text.setTextSize(14);
        db_tv_text.setText(new HtmlSpanner().fromHtml(message));
        Button db_btn_button1 = (Button) alert.findViewById(R.id.db_btn_button1);
        Button db_btn_button2 = (Button) alert.findViewById(R.id.db_btn_button2);
        db_btn_button1.setText("Ok");
        db_btn_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.cancel();
            }
        });
        db_btn_button2.setVisibility(View.GONE);
    }

    /**
     * Attaches the scale_in animation to v, with its duration forced to 500 ms. setAnimation only
     * schedules it, so it plays when v is next drawn. When it ends, v gets the circle background
     * and the animation is cleared, which is how the newest matched digit gains its circle after
     * the incremental check.
     */
    public void scaleView(View v) {
        Animation startAnimation = AnimationUtils.loadAnimation(mContext, R.anim.scale_in);
        startAnimation.setDuration(500);
        startAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setBackgroundResource(R.drawable.round_bg);
                v.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        v.setAnimation(startAnimation);
    }

    /**
     * Ids equal positions, so they change whenever rows move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The array is stored as given, not copied. It takes part in matching only when it has exactly
     * 8 entries, and only from the next bind of each row.
     */
    public void setWinnerArray(int[] winnerArray) {
        this.finalValueArray = winnerArray;
    }

    /**
     * Returns Object, so callers cast. An index out of range throws from the list.
     */
    public Object getItem(int i) {
        return tableLotteryTickets.get(i);
    }

    /**
     * Records value j for digit index i. Index 0 also drops the winner array, so a new series of
     * reveals never matches against an older array. Nothing is redrawn here. Example: updateMap(0,
     * 4) then updateMap(1, 10) leaves {0:4, 1:10}, and the incremental check then tests index 1.
     */
    public void updateMap(int i, int j) {
        if (i == 0 && finalValueArray != null) {
            finalValueArray = null;
        }
        item_list.put(i, j);
    }

    /**
     * Empties the revealed values. On the next bind, tickets without a stored win go back to VaTag
     * null and lose their circles. The winner array and liveMid are left as they are.
     */
    public void resetTickets() {
        if (item_list != null) {
            item_list.clear();
        }
    }

    /**
     * Takes effect on the next bind of each row.
     */
    public void setMatchOnly(boolean matchOnly) {
        this.matchOnly = matchOnly;
    }

    /**
     * Shows the bonus claim dialog, with claimInfoData as plain text. Tapping the claim text shows
     * a spinner, sends the bonus claim request and closes the dialog. Exceptions while building
     * the dialog are printed and not passed on.
     */
    private void showBonusTicketClaimDialog(String claimInfoData) {
        if (mContext == null) {
            return;
        }
        try {
            final Dialog alert = new Dialog(mContext);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.dialog_bonus_ticket_claim);
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            if (!alert.isShowing()) {
                alert.show();
            }
            ImageView iv_ticket_bonus = (ImageView) alert.findViewById(R.id.iv_ticket_bonus);
            // The locked bonus ticket image follows the rush type, matching the unlock dialog.
            if (isNewTypeWeeklyrush) {
                iv_ticket_bonus.setImageResource(R.drawable.bonus_lock_ticket);
            } else {
                iv_ticket_bonus.setImageResource(R.drawable.bonusticketlocked);
            }
            // Runs on every dismissal, including the one after a claim tap, and asks a
            // LotteryActivity host for its saving card data.
            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (mContext instanceof LotteryActivity){
                        ((LotteryActivity) mContext).getSavingCardData();
                    }
                }
            });
            CrownitTextView tv_claim_time = (CrownitTextView) alert.findViewById(R.id.tv_claim_time);
            tv_claim_time.setText(claimInfoData);
            CrownitTextView tv_claim_ticket = alert.findViewById(R.id.tv_claim_ticket);
            tv_claim_ticket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spinner is shown before the request, so callBackLotteryClaim or the
                    // offline branch has one to dismiss. A back press can cancel it.
                    progressDialog = ProgressDialog.show(mContext, "", "please wait...", false, true);
                    claimApiCall();
                    alert.dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the unlock explanation, with the first argument as the HTML body and the second as the
     * title when non-empty; otherwise the layout's own title stays. Okay clears
     * StaticData.isBonusSugTextShow, closes the dialog and calls onResume on the host directly.
     */
    private void showHowToUnlockBonusTicketDialog(String titleBonusTicket, String subTitleBonusTicket) {
        final Dialog alert = new Dialog(mContext);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_bonus_ticket_how_unlock);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if (!alert.isShowing()) {
            alert.show();
        }

        CrownitTextView tv_bonus_title = (CrownitTextView) alert.findViewById(R.id.tv_bonus_title);
        if (subTitleBonusTicket != null) {
            if (!subTitleBonusTicket.isEmpty()) {
                tv_bonus_title.setText(subTitleBonusTicket);
            }
        }
        ImageView iv_bonus_ticket = (ImageView) alert.findViewById(R.id.iv_bonus_ticket);
        if (isNewTypeWeeklyrush) {
            iv_bonus_ticket.setImageResource(R.drawable.bonus_lock_ticket);
        } else {
            iv_bonus_ticket.setImageResource(R.drawable.bonusticketlocked);
        }
        CrownitTextView tv_checkin_info = (CrownitTextView) alert.findViewById(R.id.tv_checkin_info);
        CrownitTextView tv_okay = (CrownitTextView) alert.findViewById(R.id.tv_okay);

        // Unlike showDialog, the spanned result goes to setText as it is, so HTML styling is kept.
        tv_checkin_info.setText(new HtmlSpanner().fromHtml(titleBonusTicket));

        tv_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StaticData.isBonusSugTextShow = false;
                alert.dismiss();
                // The cast assumes the host is a LotteryActivity; with any other activity it
                // throws ClassCastException.
                LotteryActivity lotteryActivity = ((LotteryActivity) mContext);
                lotteryActivity.onResume();
            }
        });
    }

    /**
     * The row count follows the list's size at the time of the call.
     */
    @Override
    public int getItemCount() {
        return tableLotteryTickets.size();
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Sends the bonus claim, with bonus set to 1 and the current rush_type. The response goes to
     * callBackLotteryClaim.
     */
    private void claimApiCall() {
        if (ConnectionDetector.getInstance(mContext).isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("ticketId", "000000");
            params.put("bonus", "1");
            params.put("rush_type", "" + rush_type);
            // Both claim requests pass 6 as the first execute argument; they differ only in
            // parameters and callback.
            new OffersApis(params, BaseActivity.apiHeaderCall()).execute(6, callBackLotteryClaim);
        } else {
            // When offline, the spinner opened by the claim tap is closed here, because no
            // callback will arrive to close it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ConnectionErrorHelper.showConnectionErrorDialog(mContext, true, "Account Details");
        }
    }

    /**
     * Sends a normal ticket claim for ticketId, and the result reaches
     * callBackLotteryClaimProcess. When offline it returns without any message.
     */
    private void claimProcessApiCall(boolean isBonus, String ticketId) {
        if (ConnectionDetector.getInstance(mContext).isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("ticketId", ticketId);
            if (isBonus) {
                params.put("bonus", "1");
            }
            params.put("rush_type", "" + rush_type);
            new OffersApis(params, BaseActivity.apiHeaderCall()).execute(6, callBackLotteryClaimProcess);
        }
    }

    /**
     * Opens the account-details screen with the prize's account id as a string, the ticket id as
     * an int and type 1, then finishes the host. It must run after the claim tap has set accountId
     * and ticket_id.
     */
    private void initiateClaimProcess() {
        Intent intent = new Intent(mContext, AddAccountDetailsActivity.class);
        intent.putExtra("id", String.valueOf(accountId));
        intent.putExtra("ticket_id", ticket_id);
        intent.putExtra("type", 1);

        mContext.startActivity(intent);
        mContext.finish();

    }

    /**
     * Single-method callback that receives a ready game object.
     */
    public interface LetsPlay {
        public void letsPlay(TableWeeklyRushGame tableWeeklyRushGame);
    }

    /**
     * Called with the tapped row's root view and its position.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Caches the child views of one ticket row that binding changes, and forwards taps on the
     * row's root to the adapter's item listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout imageView2;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView tv6;
        TextView tv7;
        TextView tv8;
        TextView claim;
        TextView tv_categoryName;
        TextView tv_active;
        LinearLayout ll_ticket_number, ll_activedays, ll_bonusTicket;
        ImageView ticket_view, iv_forb, iv_lock, iv_categoryImage;
        TextView tv_bonusTicketClaim;
        RelativeLayout rl_claim;
        ImageView iv_overlay_ticket_1;
        ImageView iv_overlay_ticket_loss_1;
        ImageView iv_overlay_ticket_loss;
        CrownitTextView tv_active_days;
        RelativeLayout rl_mainllayout;
        CrownitTextView tv_days;

        public ViewHolder(final View v) {
            super(v);
            tv1 = (TextView) v.findViewById(R.id.tv1);
            tv2 = (TextView) v.findViewById(R.id.tv2);
            tv3 = (TextView) v.findViewById(R.id.tv3);
            tv4 = (TextView) v.findViewById(R.id.tv4);
            tv5 = (TextView) v.findViewById(R.id.tv5);
            tv6 = (TextView) v.findViewById(R.id.tv6);
            tv7 = (TextView) v.findViewById(R.id.tv7);
            tv8 = (TextView) v.findViewById(R.id.tv8);
            // The Active in N Days label is the view with id acticeDays.
            tv_active = (TextView) v.findViewById(R.id.acticeDays);
            ticket_view = (ImageView) v.findViewById(R.id.ticket_view);
            ll_ticket_number = (LinearLayout) v.findViewById(R.id.ll_ticket_number);
            claim = (TextView) v.findViewById(R.id.claim);
            iv_overlay_ticket_1 = (ImageView) v.findViewById(R.id.iv_overlay_ticket_1);
            iv_overlay_ticket_loss_1 = (ImageView) v.findViewById(R.id.iv_overlay_ticket_loss_1);
            iv_overlay_ticket_loss = (ImageView) v.findViewById(R.id.iv_overlay_ticket_loss);
            rl_mainllayout = (RelativeLayout) v.findViewById(R.id.rl_mainllayout);
            tv_days = (CrownitTextView) v.findViewById(R.id.tv_days);
            tv_categoryName = (TextView) v.findViewById(R.id.tv_categoryName);
            iv_categoryImage = (ImageView) v.findViewById(R.id.iv_categoryImage);
            // Taps on the root reach onClick below. Listeners that bind sets on rl_mainllayout and
            // the claim label are separate from this one.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view != null && mItemClickListener != null) {
                // getPosition supplies the holder's position, and nothing is forwarded while no
                // listener is set.
                mItemClickListener.onItemClick(view, getPosition());
            }
        }
    }
}
