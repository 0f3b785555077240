/*
 * Shows perk options as flip cards in a RecyclerView, each card holding two faces in a
 * ViewAnimator. onBindViewHolder fills the text and images, picks the face from the option's
 * flipped flag, and attaches three click handlers: the info icon, the action button and the card
 * itself. The info icon and the action button open PerkInfoDialog, except that for account type 2
 * the button opens the registration screen instead. The adapter-wide fields posFlipped and canTap
 * are shared by every row, so tapping one card changes how the other cards rebind. Tapping an
 * option with status 1 sends status 2 to the server and sets it locally, and each click posts an
 * analytics event with the status turned into a label.
 */
package com.syberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.apis.UserApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.NewRegistartionDialogActivity;
import com.syberia.crownit.R;
import com.syberia.fragments.PerkInfoDialog;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiPerkModel;
import com.syberia.utils.AnimationFactory;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerkOptionsListAdapter extends RecyclerView.Adapter<PerkOptionsListAdapter.ViewHolder> {
    /**
     * Every card shows this same text as its tap message; the constructor sets it and nothing
     * changes it afterwards.
     */
    private String tapText = "";
    private final LayoutInflater inflater;
    /**
     * The constructor stores the caller's list itself, so setFlipped and setStatus calls in the
     * handlers change the caller's option objects in place.
     */
    List<ApiPerkModel.PerkOption> perkOptionList = new ArrayList<>();
    Context context;
    private SessionManager sessionManager;

    /**
     * Position of the card most recently flipped by a tap, or -1 before any tap. onBindViewHolder
     * compares each position against it to decide whether a flipped option should animate back.
     */
    int posFlipped = -1;
    /**
     * Cleared when a different card is tapped and set again by a runnable 500 ms later. Any tap on
     * another card in that window returns early.
     */
    boolean canTap = true;
    /**
     * Passed as "userPerkId" in the info dialog's arguments and as "data" in the registration
     * intent.
     */
    private String userPerkId = "";

    public PerkOptionsListAdapter(Context context, List<ApiPerkModel.PerkOption> perkOptionList, String tapText,
                                  String userPerkId) {
        this.perkOptionList = perkOptionList;
        this.sessionManager = SessionManager.getInstance(context);
        this.context = context;
        this.tapText = tapText;
        this.userPerkId = userPerkId;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflate call passes a null parent, so the layout_* attributes on the item root are
        // not applied against the RecyclerView.
        View view = inflater.inflate(R.layout.item_perk_option, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;


    }

    @Override
    public int getItemCount() {
        return perkOptionList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        final ApiPerkModel.PerkOption perkOption = perkOptionList.get(position);
        String tmpName = perkOption.getName();
        // Each binding step has its own try block, so an exception in one setter or image load
        // does not skip the steps after it.
        try {
            holder.tv_name.setText(tmpName);
            holder.tv_name_second.setText(tmpName);
            holder.tv_tap_msg.setText("" + tapText);

            holder.tv_offer_msg.setText(perkOption.getOfferText());
            holder.tv_valid_till.setText(perkOption.getValidTill());

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The location is set only when it is non-null; the "" + prefix turns the value into a
            // string.
            if (perkOption.getLocation() != null)
                holder.tv_location.setText("" + perkOption.getLocation());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Picasso.with(context).load(perkOption.getImage()).
                    into(holder.iv_icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only the banner has a placeholder (default_outlet); the other two images have none.
            Picasso.with(context).load(perkOption.getBanner()).
                    placeholder(R.drawable.default_outlet).
                    into(holder.iv_banneer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Picasso.with(context).load(perkOption.getType())
                    .into(holder.iv_small_icon);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A reused holder shows the face that matches this option's flipped state.
        int face = perkOption.isFlipped() ? 1 : 0;
        // Child 0 is the face for an unflipped option and child 1 for a flipped one. Switching
        // only on a mismatch leaves a holder that already matches untouched.
        if (holder.viewFlipper.getDisplayedChild() != face) {
            holder.viewFlipper.setDisplayedChild(face);
        }

        // An option that is still flagged flipped but is not the last tapped card plays the flip
        // animation after 500 ms and has its flag cleared. For example, card 0 is flipped and the
        // user taps card 2: posFlipped becomes 2, the delayed notifyDataSetChanged rebinds card 0,
        // and because 0 ≠ 2 it turns back.
        if (perkOption.isFlipped() && position != posFlipped) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    AnimationFactory.flipTransition(holder.viewFlipper, AnimationFactory.FlipDirection.BOTTOM_TOP);
                }
            }, 500);
            // The flag is cleared right away, before the delayed animation runs, so any later bind
            // shows face 0 without animating.
            perkOption.setFlipped(false);
        }

        holder.iv_info_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The static field is set before the dialog is created, so it holds this option
                // while the dialog opens.
                StaticData.PerkOptionInfo = perkOption;

                try {
                    String tmpStatus = "None";
                    // Status codes 1 to 5 map to analytics labels, and any other value is logged
                    // as "None"; for example, status 3 gives "picked".
                    switch (perkOption.getStatus()) {
                        case 1:
                            tmpStatus = "seen";
                            break;
                        case 2:
                            tmpStatus = "deal revealed";
                            break;
                        case 3:
                            tmpStatus = "picked";
                            break;
                        case 4:
                            tmpStatus = "used";
                            break;
                        case 5:
                            tmpStatus = "expired";
                            break;
                    }
                    // The last argument, "TnC", marks the info icon as the source; the action
                    // button sends "Get This Button".
                    LocalyticsHelper.postPerkGetThisEvent("" + perkOption.getId(), perkOption.getName(), tmpStatus, "TnC", context);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Bundle fragArgs = new Bundle();
                fragArgs.putString("userPerkId", getUserPerkId(PerkOptionsListAdapter.this));

                PerkInfoDialog perkInfoFrag = new PerkInfoDialog();
                perkInfoFrag.setArguments(fragArgs);
                // The cast needs context to be an Activity. It sits outside any try block, so any
                // other Context throws here.
                perkInfoFrag.show(((Activity) context).getFragmentManager(), "PerkInfoDialog");

            }
        });


        // For account type 2 the button gets the login background, no text, and a handler that
        // opens NewRegistartionDialogActivity instead of the dialog.
        if (sessionManager.getUserAccountType() == 2) {
            holder.tv_btn_getThis.setBackgroundResource(R.drawable.f_login);
            holder.tv_btn_getThis.setText("");
            holder.tv_btn_getThis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrownitStaticData.screenName = "Perks Listing Screen";
                    CrownitStaticData.screenParam = "None";

                    Intent i = new Intent(context, NewRegistartionDialogActivity.class);
                    i.putExtra("From", 4);
                    i.putExtra("data", getUserPerkId(PerkOptionsListAdapter.this));
                    context.startActivity(i);
                }
            });

        } else {
            // Status 5 gets the grey background and every other status gets the green one; the
            // click handler is the same for both.
            if (perkOption.getStatus() == 5) {
                holder.tv_btn_getThis.setBackgroundResource(R.drawable.grey_round_bg);
            } else {
                holder.tv_btn_getThis.setBackgroundResource(R.drawable.green_round_bg);
            }
            holder.tv_btn_getThis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StaticData.PerkOptionInfo = perkOption;
                    try {
                        String tmpStatus = "None";
                        switch (perkOption.getStatus()) {
                            case 1:
                                tmpStatus = "seen";
                                break;
                            case 2:
                                tmpStatus = "deal revealed";
                                break;
                            case 3:
                                tmpStatus = "picked";
                                break;
                            case 4:
                                tmpStatus = "used";
                                break;
                            case 5:
                                tmpStatus = "expired";
                                break;
                        }
                        LocalyticsHelper.postPerkGetThisEvent("" + perkOption.getId(), perkOption.getName(), tmpStatus, "Get This Button", context);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This dialog is shown without arguments, unlike the one opened from the info
                    // icon.
                    PerkInfoDialog perkInfoFrag = new PerkInfoDialog();
                    perkInfoFrag.show(((Activity) context).getFragmentManager(), "PerkInfoDialog");

                }
            });
        }

        holder.rl_card_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first tap on a status 1 option sends status 2 and also sets 2 locally
                // without waiting for the reply. Later taps therefore send nothing, and the
                // analytics event below logs "deal revealed".
                if (perkOption.getStatus() == 1) {

                    updateOptionStatus(PerkOptionsListAdapter.this, perkOption.getId());
                    perkOption.setStatus(2);

                }


                // Tapping the card that was flipped last toggles it in place: it animates and
                // inverts the flag, and canTap is not checked.
                if (position == posFlipped) {
                    AnimationFactory.flipTransition(holder.viewFlipper, AnimationFactory.FlipDirection.BOTTOM_TOP);
                    if (perkOption.isFlipped()) {
                        perkOption.setFlipped(false);
                    } else {
                        perkOption.setFlipped(true);
                    }
                    posFlipped = position;
                } else {

                    // Tapping another card flips it, records it in posFlipped, and after 500 ms
                    // rebinds all rows. The rebind lets the previously flipped card animate back
                    // in onBindViewHolder, and taps are then allowed again.
                    if (canTap) {

                        canTap = false;
                        AnimationFactory.flipTransition(holder.viewFlipper, AnimationFactory.FlipDirection.BOTTOM_TOP);
                        perkOption.setFlipped(true);

                        posFlipped = position;

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                notifyDataSetChanged();
                                canTap = true;
                            }
                        }, 500);
                    } else {
                        // A tap that arrives in the 500 ms window is dropped, including its
                        // analytics event, but the status update above has already been sent.
                        return;


                    }
                }

                String tmpStatus = "None";
                switch (perkOption.getStatus()) {
                    case 1:
                        tmpStatus = "seen";
                        break;
                    case 2:
                        tmpStatus = "deal revealed";
                        break;
                    case 3:
                        tmpStatus = "picked";
                        break;
                    case 4:
                        tmpStatus = "used";
                        break;
                    case 5:
                        tmpStatus = "expired";
                        break;
                }
                // The status is read after any update above, so the first tap on a status 1 option
                // is logged as status 2.
                LocalyticsHelper.postPerkOptionTapEvent("" + perkOption.getId(), perkOption.getName(), tmpStatus, context);
            }
        });


    }

    /**
     * Static accessor the anonymous click handlers use to reach this adapter's userPerkId.
     */
    public static String getUserPerkId(PerkOptionsListAdapter a) {
        return a.userPerkId;
    }

    public static void updateOptionStatus(PerkOptionsListAdapter a, String id) {
        a.updateOptionStatusApiHit(id);
    }

    private void updateOptionStatusApiHit(String id) {

        // Offline, no request is sent and nothing retries it, although the caller has already set
        // the local status to 2.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            Map<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("perkOptionId", "" + id);
            hashMap.put("status", "2");

            UserApis perkListApi = new UserApis(hashMap, BaseActivity.apiHeaderCall());
            perkListApi.execute(39, callBackUpdsateOptionStatus);

        }
    }

    NetworkInterface callBackUpdsateOptionStatus = new NetworkInterface() {
        @Override
        public void callback(String response) {
            // A null reply or the literal text "null" ends the callback without parsing.
            if (response == null || response.equals("null")) {


                return;
            }
            /***********getting response*******/

            Gson gson = new Gson();

            ApiPerkModel.PerkOptionStatus perkOptionStatus = null;
            try {
                // The parsed status is not stored anywhere. A parse error, or a null result from
                // fromJson, is caught and printed.
                perkOptionStatus = gson.fromJson(response, ApiPerkModel.PerkOptionStatus.class);
                perkOptionStatus.getResponseCode();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };

    /**
     * Caches the views of item_perk_option. viewFlipper is the ViewAnimator whose displayed child
     * reflects the flipped state.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name,
                tv_name_second,
                tv_tap_msg,
                tv_location,

        tv_offer_msg,tv_valid_till, tv_btn_getThis;

        public RelativeLayout rl_card_main,
                rl_first, rl_second;

        public ImageView iv_banneer, iv_small_icon,iv_icon,iv_info_icon;
        public ViewAnimator viewFlipper;

        public ViewHolder(View view) {
            super(view);

            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_location = (TextView) view.findViewById(R.id.tv_location);

            tv_tap_msg = (TextView) view.findViewById(R.id.tv_tap_msg);
            tv_name_second = (TextView) view.findViewById(R.id.tv_name_second);
            tv_offer_msg = (TextView) view.findViewById(R.id.tv_offer_msg);
            tv_valid_till = (TextView) view.findViewById(R.id.tv_valid_till);
            tv_btn_getThis = (TextView) view.findViewById(R.id.tv_btn_getThis);

            rl_card_main = (RelativeLayout) view.findViewById(R.id.rl_card_main);
            rl_first = (RelativeLayout) view.findViewById(R.id.first);
            rl_second = (RelativeLayout) view.findViewById(R.id.second);

            iv_banneer = (ImageView) view.findViewById(R.id.iv_banneer);
            iv_small_icon = (ImageView) view.findViewById(R.id.iv_small_icon);
            iv_icon=  (ImageView) view.findViewById(R.id.iv_icon);
            iv_info_icon = (ImageView) view.findViewById(R.id.iv_info_icon);
            viewFlipper = (ViewAnimator) view.findViewById(R.id.flipper);
        }
    }


}
