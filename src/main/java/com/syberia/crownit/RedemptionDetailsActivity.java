/*
 * Shows the summary of one past redemption, fetched from the server by the "redeemId" intent
 * extra. onCreate binds every view, shows a progress dialog and calls getRedemptionHistoryDetails,
 * which sends the id through RedemptionApis with calBackData as the callback, or shows connection
 * errors when offline. The callback parses the JSON into redemptionHistoryDetails and, on response
 * code 1, fills the header, the voucher or talk-time card and the message card, then wires two
 * collapsible sections. The open state of those sections lives in mflag_tc and mflag_htr, which
 * the arrow rotations and the expandText/collapseText animations all read.
 */
package com.syberia.crownit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.syberia.adapters.VoucherAdapter;
import com.syberia.apis.RedemptionApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiRedemptionModel;
import com.syberia.models.TableVoucher;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class RedemptionDetailsActivity extends BaseActivity {
    String TAG = RedemptionDetailsActivity.class.getSimpleName();
    private RelativeLayout rl_redemption_main;
    Context context;
    /**
     * Set by calBackData; the voucher-code click listener reads it again at click time, so it
     * holds the latest parsed response.
     */
    ApiRedemptionModel.RedemptionHistoryDetails redemptionHistoryDetails;
    CrownitTextView tv_total_amt, tv_convenience_fee, tv_talktime_amount, tv_usr_mobile;
    CrownitTextView tv_artd_tc_head, tv_artd_tx_htr_head, tv_artd_tc_text, tv_artd_htr_txt, tv_rhd_info, tv_rhd_voucherCount, tv_messageLine;
    /**
     * True while the terms section (mflag_tc) or the how-to-redeem section (mflag_htr) is
     * expanded. Both start false, meaning collapsed.
     */
    boolean mflag_tc, mflag_htr;
    LinearLayout ll_artd_tc_text, ll_artd_htr_text;
    private LinearLayout ll_reff_voucher_view;
    RelativeLayout rl_artd_texthead_tc, rl_artd_htr_txthead;
    VoucherAdapter adapter;
    ImageView iv_artd_tc_arrow, iv_artd_htr_arrow, iv_rhd_img;
    CardView ll_reff_voucher, ll_artd_htr, ll_artd_termscondition, ll_reff_talk_time, crd;
    private CrownitTextView toolbar_title;
    ProgressDialog pd;
    ScrollView hb_scrollview;
    CrownitTextView tv_payment_date, tv_voucher_type, tv_voucher_total_amount, tv_voucher_count;

    ListView lv_vouchers;

    /**
     * Both keep "None" until replaced: redemption_id from the intent extra in onCreate,
     * redemption_name from the response in calBackData. Both are passed to the analytics event.
     */
    String redemption_id = "None", redemption_name = "None";


    /**
     * Shrinks the view from its current measured height to nothing over time. For example,
     * initialHeight 300px at density 2.0 gives a 150 ms animation, and at interpolatedTime 0.5 the
     * height is 300 - 150 = 150px. A view measured at 0 gets a zero-length animation.
     */
    public static void collapseText(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation()
        {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view is hidden instead of set to height 0. The layout
                // height is left at its last value, and expandText overwrites it before the next
                // expansion.
                if(interpolatedTime == 1){
                    v.setVisibility(View.GONE);
                }else{
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int)(initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }


    /**
     * The intent's "redeemId" is sent as a string; if the extra is missing, getIntExtra yields 0
     * and "0" is sent. The online branch leaves the progress dialog for calBackData to dismiss.
     */
    private void getRedemptionHistoryDetails() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("redeemId", String.valueOf(getIntent().getIntExtra("redeemId", 0)));

            // The server response arrives in calBackData.callback, which dismisses the dialog and
            // binds the views.
            new RedemptionApis(hashMap, apiHeaderCall()).execute(RedemptionApis.GET_REDEEM_HISTORY_DETAILS, calBackData);
        } else {
            // pd is cleared after dismissal so later checks of pd skip it.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
                pd = null;
            }
            ConnectionErrorHelper.showConnectionErrorDialog(RedemptionDetailsActivity.this, true, "Redemption Summary");
            new SnackbarHelper(rl_redemption_main, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration((short) 0));
        }
    }

    /**
     * Static accessor used from inside calBackData to reach the voucher view of the given activity
     * instance.
     */
    public static LinearLayout getReffVoucherView(RedemptionDetailsActivity rhd) {
        return rhd.ll_reff_voucher_view;
    }

    /**
     * Static wrapper so the terms click listener can rotate that section's arrow on the given
     * activity.
     */
    public static void rotateTermsArrow(RedemptionDetailsActivity rhd) {
        rhd.rotateArrow();
    }

    /**
     * Must run before the click handler flips mflag_tc. While the section is still closed, the
     * arrow turns 0→180 degrees; otherwise it turns 180→0. The pivot is the image's centre in
     * absolute pixels, and setFillAfter keeps the final angle after the 300 ms run.
     */
    private void rotateArrow() {
        Animation rotate;
        if (!mflag_tc)
            rotate = new RotateAnimation(0, 180, RotateAnimation.ABSOLUTE, iv_artd_tc_arrow.getWidth() / 2, RotateAnimation.ABSOLUTE, iv_artd_tc_arrow.getHeight() / 2);
        else
            rotate = new RotateAnimation(180, 0, RotateAnimation.ABSOLUTE, iv_artd_tc_arrow.getWidth() / 2, RotateAnimation.ABSOLUTE, iv_artd_tc_arrow.getHeight() / 2);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        rotate.setRepeatCount(0);
        iv_artd_tc_arrow.startAnimation(rotate);
    }

    /**
     * Same rotation as rotateArrow, but for the how-to-redeem arrow, driven by mflag_htr read
     * before the click handler toggles it.
     */
    private void rotateArrow2() {
        Animation rotate;
        if (!mflag_htr)
            rotate = new RotateAnimation(0, 180, RotateAnimation.ABSOLUTE, iv_artd_htr_arrow.getWidth() / 2, RotateAnimation.ABSOLUTE, iv_artd_htr_arrow.getHeight() / 2);
        else
            rotate = new RotateAnimation(180, 0, RotateAnimation.ABSOLUTE, iv_artd_htr_arrow.getWidth() / 2, RotateAnimation.ABSOLUTE, iv_artd_htr_arrow.getHeight() / 2);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        rotate.setRepeatCount(0);
        iv_artd_htr_arrow.startAnimation(rotate);
    }

    /**
     * Static wrapper used by the how-to-redeem click listener.
     */
    public static void rotateHowToRedeemArrow(RedemptionDetailsActivity rhd) {
        rhd.rotateArrow2();
    }

    /**
     * Measures the view at its parent's exact width with unconstrained height to learn its natural
     * height, then grows it from 1px to that height. For example, 400px at density 2.0 runs for
     * 200 ms and is 100px tall at interpolatedTime 0.25.
     */
    public void expandText(final View v) {
        // The parent's current width is used, so the parent must already be laid out for the
        // measured height to match the text wrapping.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT rather than the fixed measured height,
                // so later content changes are not clipped.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
                // Scrolls the whole ScrollView to the bottom on every frame, keeping the growing
                // section in view.
                hb_scrollview.fullScroll(View.FOCUS_DOWN);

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
     * Handles the details response: dismisses the dialog, parses the JSON and fills the screen, or
     * shows the error dialog and snackbar.
     */
    NetworkInterface calBackData = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // Dismissed first so the dialog closes whatever the outcome of parsing.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
                pd = null;
            }
            // A null result and the literal text "null" are both treated as a failed request.
            if (result != null && !result.equals("null")) {
                try {

                    redemptionHistoryDetails = gson.fromJson(result, ApiRedemptionModel.RedemptionHistoryDetails.class);
                    // Code 0 shows the error dialog and code 1 binds the data. Any other code
                    // falls through the switch, leaving the screen unfilled.
                    switch (redemptionHistoryDetails.getResponseCode()) {

                        case 0:
                            ConnectionErrorHelper.showSomethingWrongDialog(RedemptionDetailsActivity.this, true, "Redemption Summary");

                            break;
                        case 1:

                            redemption_name = redemptionHistoryDetails.getRedeemOptionDetails().getName();
                            LocalyticsHelper.postRedemptionSummaryEvent(redemption_id, redemption_name, context);

                            Picasso.with(context).load(redemptionHistoryDetails.getRedeemOptionDetails().getImage()).into(iv_rhd_img);
                            tv_rhd_info.setText(redemptionHistoryDetails.getRedeemOptionDetails().getName());
                            // Booster redemptions hide the view-code row. A null voucher type
                            // throws here and is handled by the catch below.
                            if (redemptionHistoryDetails.getRedeemOptionDetails().getVoucher_type().equalsIgnoreCase("booster")) {
                                tv_voucher_type.setText("Booster");
                                findViewById(R.id.ll_reff_view_voucher_code).setVisibility(View.GONE);
                            }
                            // The section card is shown only for non-blank HTML, rendered to
                            // styled text by HtmlSpanner. The same rule applies to the note/terms
                            // section.
                            if (redemptionHistoryDetails.getRedeemOptionDetails().getHowToRedeem() != null && !redemptionHistoryDetails.getRedeemOptionDetails().getHowToRedeem().trim().isEmpty()) {
                                ll_artd_htr.setVisibility(View.VISIBLE);
                                HtmlSpanner spanner = new HtmlSpanner();
                                tv_artd_htr_txt.setText(spanner.fromHtml(redemptionHistoryDetails.getRedeemOptionDetails().getHowToRedeem()));
                            } else {
                                ll_artd_htr.setVisibility(View.GONE);
                            }
                            if (redemptionHistoryDetails.getRedemptionDetails().getDatetime() != null) {
                                tv_payment_date.setVisibility(View.VISIBLE);
                                tv_payment_date.setText(redemptionHistoryDetails.getRedemptionDetails().getDatetime());
                            } else {
                                tv_payment_date.setVisibility(View.GONE);
                            }
                            if (redemptionHistoryDetails.getRedeemOptionDetails().getNote() != null && !redemptionHistoryDetails.getRedeemOptionDetails().getNote().trim().isEmpty()) {
                                ll_artd_termscondition.setVisibility(View.VISIBLE);
                                HtmlSpanner spanner2 = new HtmlSpanner();

                                tv_artd_tc_text.setText(spanner2.fromHtml(redemptionHistoryDetails.getRedeemOptionDetails().getNote()));
                            } else {
                                ll_artd_termscondition.setVisibility(View.GONE);
                            }
                            // A status other than 1 shows only the message card with the server's
                            // message. Status 1 shows the voucher card and hides the message card.
                            if (redemptionHistoryDetails.getRedemptionDetails().getStatus() != 1) {
                                crd.setVisibility(View.VISIBLE);
                                lv_vouchers.setVisibility(View.GONE);
                                tv_messageLine.setText(redemptionHistoryDetails.getRedemptionDetails().getMessage());
                            } else {
                                lv_vouchers.setVisibility(View.GONE);
                                ll_reff_voucher.setVisibility(View.VISIBLE);
                                crd.setVisibility(View.GONE);
                                tv_rhd_voucherCount.setText(redemptionHistoryDetails.getRedemptionDetails().getCards().size() + " Deal Code(s)");
                                getReffVoucherView(RedemptionDetailsActivity.this).setVisibility(View.VISIBLE);
                                // Adds every card's price parsed as an int. For example, prices
                                // "100" and "250" give sum 350, shown as "Worth " + the currency
                                // code + 350. A non-numeric price throws NumberFormatException,
                                // which is caught below.
                                int sum = 0;
                                for (TableVoucher table_voucher : redemptionHistoryDetails.getRedemptionDetails().getCards()) {
                                    sum = sum + Integer.parseInt(table_voucher.getPrice());
                                }
                                // With an empty card list, the total and count texts and the click
                                // listener stay unset, although the count line still reads "0 Deal
                                // Code(s)".
                                if (redemptionHistoryDetails.getRedemptionDetails().getCards().size() > 0) {
                                    // Only the first card's voucher type id is passed to the
                                    // detail screen; it is captured as a final local for the
                                    // listener.
                                    final int id = redemptionHistoryDetails.getRedemptionDetails().getCards().get(0).getVoucherTypeId();
                                    tv_voucher_total_amount.setText("Worth " + StaticData.ruppeeCode + sum);
                                    tv_voucher_count.setText("x" + redemptionHistoryDetails.getRedemptionDetails().getCards().size());
                                    findViewById(R.id.ll_reff_view_voucher_code).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent vouchercouponIntent = new Intent(context, MyVoucherandCoupon_Detail_Activity.class);
                                            vouchercouponIntent.putExtra("title", redemptionHistoryDetails.getRedeemOptionDetails().getName());
                                            vouchercouponIntent.putExtra("id", id + "");
                                            startActivity(vouchercouponIntent);
                                        }
                                    });
                                }
                            }
                            // Runs after the status branch, so for Talktime, landline or dth it
                            // overrides that branch: the voucher card and count are hidden and the
                            // phone number and amount breakdown card is shown.
                            if (redemptionHistoryDetails.getRedeemOptionDetails().getType() != null) {
                                if (redemptionHistoryDetails.getRedeemOptionDetails().getType().equalsIgnoreCase("Talktime") || redemptionHistoryDetails.getRedeemOptionDetails().getType().equalsIgnoreCase("landline") || redemptionHistoryDetails.getRedeemOptionDetails().getType().equalsIgnoreCase("dth")) {
                                    ll_reff_voucher.setVisibility(View.GONE);
                                    ll_reff_talk_time.setVisibility(View.VISIBLE);
                                    tv_usr_mobile.setText("" + redemptionHistoryDetails.getRedemptionDetails().getUserPhoneNo());
                                    tv_rhd_voucherCount.setVisibility(View.GONE);
                                    tv_talktime_amount.setText(StaticData.ruppeeCode +" " +redemptionHistoryDetails.getRedemptionDetails().getAmount());
                                    tv_convenience_fee.setText(redemptionHistoryDetails.getRedemptionDetails().getConvenienceCharge() + "");
                                    tv_total_amt.setText(redemptionHistoryDetails.getRedemptionDetails().getTotalAmount() + "");
                                }
                            }
                            // Each click first rotates the arrow from the old flag, then flips the
                            // flag and expands or collapses. setOnClickListener replaces any
                            // earlier listener, so a repeat callback does not stack handlers.
                            rl_artd_texthead_tc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rotateTermsArrow(RedemptionDetailsActivity.this);
                                    if (!mflag_tc) {

                                        // Made visible before expandText measures it; expandText
                                        // then sets height 1 and grows it.
                                        ll_artd_tc_text.setVisibility(View.VISIBLE);
                                        mflag_tc = true;
                                        expandText(ll_artd_tc_text);

                                    } else {
                                        mflag_tc = false;
                                        collapseText(ll_artd_tc_text);

                                    }
                                }
                            });
                            rl_artd_htr_txthead.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rotateHowToRedeemArrow(RedemptionDetailsActivity.this);
                                    if (!mflag_htr) {
                                        // Same ordering as the terms section: visible, flag set,
                                        // then animated growth.
                                        ll_artd_htr_text.setVisibility(View.VISIBLE);
                                        mflag_htr = true;
                                        expandText(ll_artd_htr_text);

                                    } else {
                                        mflag_htr = false;

                                        collapseText(ll_artd_htr_text);

                                    }
                                }
                            });
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new SnackbarHelper(getRedemptionMain(RedemptionDetailsActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration((short) 0));
                    ConnectionErrorHelper.showSomethingWrongDialog(RedemptionDetailsActivity.this, true, "Redemption Summary");
                    CrashlyticsHelper.logExcption(e);
                }
            } else {

                ConnectionErrorHelper.showSomethingWrongDialog(RedemptionDetailsActivity.this, true, "Redemption Summary");
                new SnackbarHelper(getRedemptionMain(RedemptionDetailsActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration((short) 0));
            }
        }

    };

    /**
     * Static accessor for the root layout, used as the snackbar anchor inside the callback.
     */
    public static RelativeLayout getRedemptionMain(RedemptionDetailsActivity rhd) {
        return rhd.rl_redemption_main;
    }


    @Override
    public void onBackPressed() {
        // Also reached from the toolbar's navigation button, so both back paths behave the same.
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redemption_details);
        // Bound first because the snackbar in the offline branch anchors on it.
        rl_redemption_main = (RelativeLayout) findViewById(R.id.rl_redemption_main);
        context = this;
        tv_voucher_total_amount = (CrownitTextView) findViewById(R.id.tv_voucher_total_amount);
        tv_voucher_count = (CrownitTextView) findViewById(R.id.tv_voucher_count);

        ll_reff_voucher_view = (LinearLayout) findViewById(R.id.ll_reff_voucher_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText("Redemption Summary");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_total_amt = (CrownitTextView) findViewById(R.id.tv_total_amt);
        tv_convenience_fee = (CrownitTextView) findViewById(R.id.tv_convenience_fee);
        tv_talktime_amount = (CrownitTextView) findViewById(R.id.tv_talktime_amount);
        tv_usr_mobile = (CrownitTextView) findViewById(R.id.tv_usr_mobile);

        ll_reff_voucher = (CardView) findViewById(R.id.ll_reff_voucher);
        ll_artd_htr = (CardView) findViewById(R.id.ll_artd_htr);
        ll_artd_termscondition = (CardView) findViewById(R.id.ll_artd_termscondition);

        iv_artd_tc_arrow = (ImageView) findViewById(R.id.iv_artd_tc_arrow);
        iv_artd_htr_arrow = (ImageView) findViewById(R.id.iv_artd_htr_arrow);

        iv_rhd_img = (ImageView) findViewById(R.id.iv_rhd_Img);
        hb_scrollview = (ScrollView) findViewById(R.id.hb_scrollview);

        tv_voucher_type = (CrownitTextView) findViewById(R.id.voucher_type);

        ll_artd_tc_text = (LinearLayout) findViewById(R.id.ll_artd_tc_text);
        ll_artd_htr_text = (LinearLayout) findViewById(R.id.ll_artd_htr_text);

        tv_payment_date = (CrownitTextView) findViewById(R.id.tv_payment_date);

        rl_artd_texthead_tc = (RelativeLayout) findViewById(R.id.rl_artd_texthead_tc);
        rl_artd_htr_txthead = (RelativeLayout) findViewById(R.id.rl_artd_htr_txthead);

        tv_artd_tc_text = (CrownitTextView) findViewById(R.id.tv_artd_tc_text);
        tv_artd_htr_txt = (CrownitTextView) findViewById(R.id.tv_artd_htr_txt);
        tv_artd_tc_head = (CrownitTextView) findViewById(R.id.tv_artd_tc_head);
        tv_artd_tx_htr_head = (CrownitTextView) findViewById(R.id.tv_artd_tx_htr_head);

        tv_rhd_info = (CrownitTextView) findViewById(R.id.tv_rhdinfo);
        tv_rhd_voucherCount = (CrownitTextView) findViewById(R.id.tv_rhd_voucherCount);

        tv_messageLine = (CrownitTextView) findViewById(R.id.tv_red_mainLine);

        ll_reff_talk_time = (CardView) findViewById(R.id.ll_reff_talk_time);
        crd = (CardView) findViewById(R.id.card_message);

        lv_vouchers = (ListView) findViewById(R.id.lv_rhd_vouchers);

        // Shown before the request starts and closed by calBackData or by the offline branch.
        // Because it is cancelable, the user can dismiss it while the request is still running.
        pd = ProgressDialog.show(context, "", "Please Wait...", false);
        pd.setCancelable(true);

        getRedemptionHistoryDetails();

        // The id is kept as a string only for the analytics event; the request itself reads the
        // extra directly.
        if (getIntent().hasExtra("redeemId")) {
            redemption_id = getIntent().getIntExtra("redeemId", 0) + "";
        }
    }


}
