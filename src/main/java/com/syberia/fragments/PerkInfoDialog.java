/*
 * Shows the details of one perk option as a full-screen dialog, reading everything from the shared
 * static StaticData.PerkOptionInfo, which must be set before the dialog is shown. onCreateDialog
 * builds a transparent, title-less window, and onCreateView inflates the card, fills each field,
 * and attaches click handlers. Two collapsible HTML sections come from the first two extra-info
 * entries; they use rotateArrow, expandText and collapseText, with mflag_tc and mflag_htr tracking
 * whether each is open. The action button sends a status update through updateOptionStatusApiHit,
 * and callBackUpdsateOptionStatus handles the reply by opening purchase details or showing an
 * error toast.
 */
package com.syberia.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.syberia.apis.UserApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.NewRegistartionDialogActivity;
import com.syberia.crownit.PurchaseItemDetailsActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.HitCallApiHitHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiPerkModel;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class PerkInfoDialog extends DialogFragment {

    private ImageView iv_artd_tc_arrow, iv_artd_htr_arrow;
    CrownitTextView tv_checkinButton;
    /**
     * userPerkId comes from the "userPerkId" argument and is forwarded to the registration screen;
     * OptionId is copied from PerkOptionInfo.getId() and sent as perkOptionId in the status
     * update.
     */
    private String userPerkId, OptionId;
    /**
     * Set in onCreateDialog and dismissed by the cross button, so the cross only works after the
     * dialog has been created.
     */
    private Dialog dialog;
    private LinearLayout ll_artd_tc_text, ll_artd_htr_text, ll_artd_htr, ll_artd_termscondition;
    TextView tv_title, tv_offer, tv_valid_till, tv_tncTitle;
    CrownitTextView tv_artd_tc_text, tv_artd_htr_txt, tv_od_tnc;
    private TextView tv_location, tv_login_msg, tv_artd_tc_head, tv_artd_tx_htr_head;
    private RelativeLayout rl_od_card_main, rl_artd_texthead_tc, rl_artd_htr_txthead, rl_call;
    /**
     * True while the matching section is expanded; the header click handlers read it to pick the
     * arrow direction and to choose between expanding and collapsing.
     */
    private boolean mflag_tc, mflag_htr;
    SessionManager sessionManager;
    private ScrollView sv_quick_od_card;
    private ImageView iv_od_new_cross, iv_call;
    private CrownitTextView tv_rating, tv_artd_cuisine, tv_artd_cost, tv_perkSavingsText, tv_artd_outletdetails, tv_title_call, tv_description_call, tv_artd_combo_title, tv_artd_combo_info, tv_artd_combo_details;
    private ProgressBar od_dialog_pb;
    private ImageView ckr_fb_authButton;

    public PerkInfoDialog() {
    }

    /**
     * Assigned at the start of onCreateView; the click handlers and the network callback use it,
     * so they depend on onCreateView having run.
     */
    Context context;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The empty RelativeLayout is only a placeholder; DialogFragment later sets the view
        // returned by onCreateView as the dialog's content.
        RelativeLayout v = new RelativeLayout(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(params);
        dialog = new Dialog(getActivity(), R.style.MoveFilter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        // A transparent window background with MATCH_PARENT size lets the inflated card fill the
        // screen and draw its own background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set first because the session manager below and all later listeners need it.
        context = getActivity();
        sessionManager = SessionManager.getInstance(context);
        View view = inflater.inflate(R.layout.fragment_perk_info, container, false);
        od_dialog_pb = (ProgressBar) view.findViewById(R.id.od_dialog_pb);
        rl_od_card_main = (RelativeLayout) view.findViewById(R.id.rl_od_card_main);
        sv_quick_od_card = (ScrollView) view.findViewById(R.id.sv_quick_od_card);
        tv_title = (TextView) view.findViewById(R.id.tv_Title);
        tv_offer = (TextView) view.findViewById(R.id.tv_offer);
        tv_valid_till = (TextView) view.findViewById(R.id.tv_valid_till);
        tv_tncTitle = (TextView) view.findViewById(R.id.tv_new_od_titleTnC);
        tv_od_tnc = (CrownitTextView) view.findViewById(R.id.tv_od_new_tnc);
        iv_od_new_cross = (ImageView) view.findViewById(R.id.iv_od_new_cross);
        tv_checkinButton = (CrownitTextView) view.findViewById(R.id.tv_checkinButton);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        tv_login_msg = (TextView) view.findViewById(R.id.tv_login_msg);
        ckr_fb_authButton = (ImageView) view.findViewById(R.id.ckr_fb_authButton);
        tv_perkSavingsText = (CrownitTextView) view.findViewById(R.id.tv_perkSavingsText);

        ll_artd_termscondition = (LinearLayout) view.findViewById(R.id.ll_artd_termscondition);
        ll_artd_htr = (LinearLayout) view.findViewById(R.id.ll_artd_htr);
        iv_artd_tc_arrow = (ImageView) view.findViewById(R.id.iv_artd_tc_arrow);
        iv_artd_htr_arrow = (ImageView) view.findViewById(R.id.iv_artd_htr_arrow);
        ll_artd_tc_text = (LinearLayout) view.findViewById(R.id.ll_artd_tc_text);
        ll_artd_htr_text = (LinearLayout) view.findViewById(R.id.ll_artd_htr_text);
        tv_artd_tc_text = (CrownitTextView) view.findViewById(R.id.tv_artd_tc_text);
        tv_artd_htr_txt = (CrownitTextView) view.findViewById(R.id.tv_artd_htr_txt);

        tv_artd_tc_head = (TextView) view.findViewById(R.id.tv_artd_tc_head);
        tv_artd_tx_htr_head = (TextView) view.findViewById(R.id.tv_artd_tx_htr_head);
        rl_artd_texthead_tc = (RelativeLayout) view.findViewById(R.id.rl_artd_texthead_tc);
        rl_artd_htr_txthead = (RelativeLayout) view.findViewById(R.id.rl_artd_htr_txthead);

        rl_call = (RelativeLayout) view.findViewById(R.id.rl_call);
        tv_title_call = (CrownitTextView) view.findViewById(R.id.tv_title_call);
        tv_description_call = (CrownitTextView) view.findViewById(R.id.tv_description_call);
        iv_call = (ImageView) view.findViewById(R.id.iv_call);
        tv_rating = (CrownitTextView) view.findViewById(R.id.tv_rating);
        tv_artd_cuisine = (CrownitTextView) view.findViewById(R.id.tv_artd_cuisine);
        tv_artd_cost = (CrownitTextView) view.findViewById(R.id.tv_artd_cost);
        tv_artd_outletdetails = (CrownitTextView) view.findViewById(R.id.tv_artd_outletdetails);
        tv_artd_combo_title = (CrownitTextView) view.findViewById(R.id.tv_artd_combo_title);
        tv_artd_combo_info = (CrownitTextView) view.findViewById(R.id.tv_artd_combo_info);
        tv_artd_combo_details = (CrownitTextView) view.findViewById(R.id.tv_artd_combo_details);

        iv_od_new_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        // Every field below is filled only when the static option exists; when it is null, the
        // view keeps its layout defaults and only the "from" check at the end applies.
        if (StaticData.PerkOptionInfo != null) {
            // An exception anywhere in this block skips the remaining basic fields, which then
            // keep their layout visibility.
            try {
                OptionId = StaticData.PerkOptionInfo.getId();
                tv_title.setText(StaticData.PerkOptionInfo.getName());
                // The same offer text is shown both here and, when combo details exist, in
                // tv_artd_combo_info.
                if (StaticData.PerkOptionInfo.getOfferText() != null && !StaticData.PerkOptionInfo.getOfferText().equalsIgnoreCase("")) {
                    tv_offer.setVisibility(View.VISIBLE);
                    tv_offer.setText(StaticData.PerkOptionInfo.getOfferText());
                } else {
                    tv_offer.setVisibility(View.GONE);
                }

                if (StaticData.PerkOptionInfo.getComboDetails() != null) {
                    tv_artd_combo_title.setVisibility(View.VISIBLE);
                    tv_artd_combo_details.setVisibility(View.VISIBLE);
                    if (StaticData.PerkOptionInfo.getOfferText() != null && !StaticData.PerkOptionInfo.getOfferText().equalsIgnoreCase("")) {
                        tv_artd_combo_info.setVisibility(View.VISIBLE);
                        tv_artd_combo_info.setText(StaticData.PerkOptionInfo.getOfferText());
                    } else {
                        tv_artd_combo_info.setVisibility(View.GONE);
                    }
                    // String concatenation turns a null combo title into the text "null" instead
                    // of throwing.
                    tv_artd_combo_title.setText("" + StaticData.PerkOptionInfo.getComboDetails().getTitle());
                    tv_artd_combo_details.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The third argument joins the id with the label without a space, so
                            // id "42" gives "42Perk Detail Slider".
                            try {
                                CommonFunctions.DisplayComboDetailsDialog(context, StaticData.PerkOptionInfo.getComboDetails().getDescription() + "", StaticData.PerkOptionInfo.getName(), StaticData.PerkOptionInfo.getId() + "Perk Detail Slider", "", "none", "none");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    tv_artd_combo_title.setVisibility(View.GONE);
                    tv_artd_combo_details.setVisibility(View.GONE);
                    tv_artd_combo_info.setVisibility(View.GONE);
                }

                if (StaticData.PerkOptionInfo.getValidTill() != null && !StaticData.PerkOptionInfo.getValidTill().equalsIgnoreCase("")) {
                    tv_valid_till.setVisibility(View.VISIBLE);
                    tv_valid_till.setText(StaticData.PerkOptionInfo.getValidTill());
                } else {
                    tv_valid_till.setVisibility(View.GONE);
                }
                // There is no else branch, so when the savings text is null or empty the view
                // keeps whatever visibility the layout gives it.
                if (StaticData.PerkOptionInfo.getSavingsText() != null && !StaticData.PerkOptionInfo.getSavingsText().isEmpty()) {
                    tv_perkSavingsText.setVisibility(View.VISIBLE);
                    tv_perkSavingsText.setText(StaticData.PerkOptionInfo.getSavingsText() + "");
                }
                // Only null hides the location; an empty string still shows an empty, visible
                // view.
                if (StaticData.PerkOptionInfo.getLocation() != null) {
                    tv_location.setVisibility(View.VISIBLE);
                    tv_location.setText(StaticData.PerkOptionInfo.getLocation() + "");
                } else {
                    tv_location.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (StaticData.PerkOptionInfo != null) {
                if (StaticData.PerkOptionInfo.getRating() != null && !StaticData.PerkOptionInfo.getRating().equalsIgnoreCase("")) {
                    tv_rating.setVisibility(View.VISIBLE);
                    // Rating, cost, cuisine and the call texts are all prefixed with a single
                    // space.
                    tv_rating.setText(" " + StaticData.PerkOptionInfo.getRating());
                } else {
                    tv_rating.setVisibility(View.GONE);
                }
                // The call row appears only when query data is present; tapping the icon opens the
                // dialer, logs an analytics event, and starts HitCallApiHitHelper with the same
                // phone number and outlet id.
                if (StaticData.PerkOptionInfo.getQueryData() != null) {
                    rl_call.setVisibility(View.VISIBLE);
                    tv_title_call.setText(" " + StaticData.PerkOptionInfo.getQueryData().getTitle());
                    tv_description_call.setText(" " + StaticData.PerkOptionInfo.getQueryData().getDescription());

                    iv_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callOutlet(StaticData.PerkOptionInfo.getQueryData().getPhoneNo());
                            LocalyticsHelper.postPhonCalledEvent("" + StaticData.PerkOptionInfo.getPerkOutletId(), "None", "None", "perk details", context);
                            new HitCallApiHitHelper(context, "perk details", StaticData.PerkOptionInfo.getQueryData().getPhoneNo(), StaticData.PerkOptionInfo.getPerkOutletId());

                        }
                    });
                } else {
                    rl_call.setVisibility(View.GONE);
                }
                if (StaticData.PerkOptionInfo.getCost() != null && !StaticData.PerkOptionInfo.getCost().equalsIgnoreCase("")) {
                    // The outlet-details label is shown when either cost or cuisine is present and
                    // is never hidden here, so when both are empty its visibility comes from the
                    // layout.
                    tv_artd_outletdetails.setVisibility(View.VISIBLE);
                    tv_artd_cost.setVisibility(View.VISIBLE);
                    tv_artd_cost.setText(" " + StaticData.PerkOptionInfo.getCost());
                } else {
                    tv_artd_cost.setVisibility(View.GONE);
                }
                if (StaticData.PerkOptionInfo.getCuisine() != null && !StaticData.PerkOptionInfo.getCuisine().equalsIgnoreCase("")) {
                    tv_artd_outletdetails.setVisibility(View.VISIBLE);
                    tv_artd_cuisine.setVisibility(View.VISIBLE);
                    tv_artd_cuisine.setText(" " + StaticData.PerkOptionInfo.getCuisine());
                } else {
                    tv_artd_cuisine.setVisibility(View.GONE);
                }

            }

            try {
                // The first extra-info entry fills the terms-and-conditions section. A null entry
                // hides it. A null list, an empty list or a null value throws, and the catch also
                // hides it.
                if (StaticData.PerkOptionInfo.getExtraInfo().get(0) != null && !StaticData.PerkOptionInfo.getExtraInfo().get(0).getValue().isEmpty()) {
                    ll_artd_termscondition.setVisibility(View.VISIBLE);
                    tv_artd_tc_head.setText(StaticData.PerkOptionInfo.getExtraInfo().get(0).getTitle());
                    tv_artd_tc_text.setText(new HtmlSpanner().fromHtml(StaticData.PerkOptionInfo.getExtraInfo().get(0).getValue()));
                    tv_artd_tc_text.setMovementMethod(LinkMovementMethod.getInstance());
                    // Mode "1" opens the section at start. A null mode throws, and the catch hides
                    // the whole section even though its text was already set.
                    if (StaticData.PerkOptionInfo.getExtraInfo().get(0).getMode().equalsIgnoreCase("1")) {
                        // The arrow turns 300 ms later, after layout, so rotateArrow reads a real
                        // width and height for its pivot instead of zero.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rotateArrow(iv_artd_tc_arrow, false);
                            }
                        }, 300);
                        ll_artd_tc_text.setVisibility(View.VISIBLE);
                        mflag_tc = true;
                        expandText(ll_artd_tc_text);
                    }
                    rl_artd_texthead_tc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The current flag is passed before it is toggled: an open section
                            // (true) turns its arrow 180 to 0, and a closed one turns it 0 to 180.
                            rotateArrow(iv_artd_tc_arrow, mflag_tc);
                            if (!mflag_tc) {
                                ll_artd_tc_text.setVisibility(View.VISIBLE);
                                mflag_tc = true;
                                expandText(ll_artd_tc_text);
                            } else {
                                mflag_tc = false;
                                collapseText(ll_artd_tc_text);
                            }
                        }
                    });
                } else {
                    ll_artd_termscondition.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                ll_artd_termscondition.setVisibility(View.GONE);
                e.printStackTrace();
            }
            try {
                // The second entry fills the second section with the same rules; a list with only
                // one entry throws an index exception, and the catch hides this section.
                if (StaticData.PerkOptionInfo.getExtraInfo().get(1) != null && !StaticData.PerkOptionInfo.getExtraInfo().get(1).getValue().isEmpty()) {
                    ll_artd_htr.setVisibility(View.VISIBLE);
                    tv_artd_tx_htr_head.setText(StaticData.PerkOptionInfo.getExtraInfo().get(1).getTitle());
                    tv_artd_htr_txt.setText(new HtmlSpanner().fromHtml(StaticData.PerkOptionInfo.getExtraInfo().get(1).getValue()));
                    tv_artd_htr_txt.setMovementMethod(LinkMovementMethod.getInstance());
                    if (StaticData.PerkOptionInfo.getExtraInfo().get(1).getMode().equalsIgnoreCase("1")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rotateArrow(iv_artd_htr_arrow, false);
                            }
                        }, 300);
                        ll_artd_htr_text.setVisibility(View.VISIBLE);
                        mflag_htr = true;
                        expandText(ll_artd_htr_text);
                    }

                    rl_artd_htr_txthead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rotateArrow(iv_artd_htr_arrow, mflag_htr);
                            if (!mflag_htr) {
                                ll_artd_htr_text.setVisibility(View.VISIBLE);
                                mflag_htr = true;
                                expandText(ll_artd_htr_text);
                            } else {
                                mflag_htr = false;
                                collapseText(ll_artd_htr_text);
                            }
                        }
                    });
                } else {
                    ll_artd_htr.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                ll_artd_htr.setVisibility(View.GONE);
                e.printStackTrace();
            }

            try {
                // A null arguments bundle throws here and is caught, leaving userPerkId null,
                // which is then sent as the registration screen's "data" extra.
                if (getArguments().containsKey("userPerkId"))
                    userPerkId = getArguments().getString("userPerkId");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // For account type 2, the action button is replaced by a login message, and the auth
            // image opens NewRegistartionDialogActivity with From=4 and the perk id.
            if (sessionManager.getUserAccountType() == 2) {
                tv_checkinButton.setVisibility(View.GONE);
                tv_login_msg.setVisibility(View.VISIBLE);
                ckr_fb_authButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The shared screen name and parameter are set before the activity starts,
                        // so it reads this screen's values.
                        CrownitStaticData.screenName = "Perks Details Screen";
                        CrownitStaticData.screenParam = "None";
                        Intent myIntent = new Intent(context, NewRegistartionDialogActivity.class);
                        myIntent.putExtra("From", 4);
                        myIntent.putExtra("data", userPerkId);
                        startActivity(myIntent);
                    }
                });
            } else {
                tv_checkinButton.setVisibility(View.VISIBLE);
                tv_login_msg.setVisibility(View.GONE);
                ckr_fb_authButton.setVisibility(View.GONE);
                try {
                    // The label comes from a separate static field, not from the option model; a
                    // failure here leaves the layout's text.
                    tv_checkinButton.setText(StaticData.PerkOptionInfoActionButtonText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Status 5 gets a grey background and no click listener, so the button does
                // nothing; every other status gets green and sends the update.
                if (StaticData.PerkOptionInfo.getStatus() == 5) {
                    tv_checkinButton.setBackgroundResource(R.drawable.grey_round_bg);
                } else {
                    tv_checkinButton.setBackgroundResource(R.drawable.green_round_bg);
                    tv_checkinButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The analytics call is wrapped separately, so a failure there still
                            // lets updateOptionStatusApiHit run.
                            try {
                                if (StaticData.PerkOptionInfo.getStatus() == 1) {
                                } else {

                                }
                                LocalyticsHelper.postPerkConfimationEvent(StaticData.PerkOptionInfo.getId() + "", StaticData.PerkOptionInfo.getName(), context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            updateOptionStatusApiHit();
                        }
                    });
                }
            }
        }

        // This runs whether or not the static option was set, and hides the action button when the
        // "from" argument is 1, even for full accounts.
        if (getArguments() != null && getArguments().containsKey("from") && getArguments().getInt("from", 0) == 1) {
            tv_checkinButton.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * true turns the arrow from 180 to 0 degrees; false or null turns it from 0 to 180. The pivot
     * is the view's current centre in pixels, and fillAfter keeps the final angle once the 300 ms
     * animation ends.
     */
    private void rotateArrow(ImageView ll_oa_arrow, Boolean mflag_history) {
        Animation a;
        if (mflag_history != null && mflag_history) {
            a = new RotateAnimation(180, 0,
                    Animation.ABSOLUTE, ll_oa_arrow.getWidth() / 2,
                    Animation.ABSOLUTE, ll_oa_arrow.getHeight() / 2);
        } else {
            a = new RotateAnimation(0, 180,
                    Animation.ABSOLUTE, ll_oa_arrow.getWidth() / 2,
                    Animation.ABSOLUTE, ll_oa_arrow.getHeight() / 2);
        }
        a.setDuration(300);
        a.setFillAfter(true);
        a.setRepeatCount(0);
        ll_oa_arrow.startAnimation(a);
    }

    /**
     * Shrinks the view from its current measured height to zero, then hides it. The duration is 10
     * ms per dp: 300 px at density 2 is 150 dp, so 1500 ms.
     */
    public static void collapseText(final View v) {

        final int initialHeight = v.getMeasuredHeight();


        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {


                // On the last frame the view is set to GONE instead of height 0, so it stops
                // taking space in the layout; its layout height stays at the last small value
                // until expandText resets it.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (initialHeight * 10 / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Measures the view at its parent's exact width with unlimited height to get the full content
     * height. It then grows the height from 1 px to that target and switches to WRAP_CONTENT on
     * the final frame, so later content changes still fit.
     */
    public void expandText(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // The height is cut to 1 px before the view becomes visible, so it does not appear at full
        // size before the first animation frame.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {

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
     * Does nothing when there is no connection, with no message to the user. Otherwise it shows
     * the progress bar and posts perkOptionId and a fixed status of 3; a null OptionId is sent as
     * the text "null".
     */
    private void updateOptionStatusApiHit() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            od_dialog_pb.setVisibility(View.VISIBLE);
            Map<String, String> params = new HashMap();
            params.put("perkOptionId", OptionId + "");
            params.put("status", 3 + "");
            new UserApis(params, BaseActivity.apiHeaderCall()).execute(UserApis.PERK_OPTION_STATUS_UPDATE, callBackUpdsateOptionStatus);
        }
    }

    /**
     * Hides the progress bar, then ignores a null reply or the literal text "null". Code 1 opens
     * purchase details, code 0 shows the server's error message, and codes 2 to 5 do nothing; a
     * parse failure is caught and also does nothing.
     */
    NetworkInterface callBackUpdsateOptionStatus = new NetworkInterface() {
        @Override
        public void callback(String result) {
            try {
                od_dialog_pb.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null && !result.equals("null")) {

                try {
                    Gson gson = new Gson();
                    ApiPerkModel.PerkOptionStatus perkOptionStatus = gson.fromJson(result, ApiPerkModel.PerkOptionStatus.class);
                    switch (perkOptionStatus.getResponseCode()) {
                        case 1:
                            try {
                                // The purchase id from the reply's details becomes the
                                // "purchaseId" extra; a null id is sent as the text "null".
                                String purchaseId = perkOptionStatus.getDetails().getUvmId();
                                Intent someIntent = new Intent(context, PurchaseItemDetailsActivity.class);
                                someIntent.putExtra("purchaseId", "" + purchaseId);
                                someIntent.putExtra("perk", "perk");
                                ((Activity) context).finish();
                                context.startActivity(someIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            break;
                        case 0:
                            try {
                                Toast.makeText(context, "" + perkOptionStatus.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            break;
                        case 4:
                            break;
                        case 5:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Builds a tel: URI from the trimmed number and opens the dialer with it filled in;
     * ACTION_DIAL places no call. A null number throws inside the try and nothing opens.
     */
    public void callOutlet(String callNo) {
        try {
            String phone = "tel:" + callNo.trim();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
            // The new-task flag lets the dial intent start from whatever context is held.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
