/*
 * Shows an application-status screen built from an ApiRblModel.RblStatus passed as JSON in the
 * "rblStatusData" extra. onCreate binds the views, parses the extra and, when that yields data,
 * fills the content and the toolbar. A positive rush-ticket count shows a lottery block whose
 * image runs two animations in turn and opens LotteryActivity when tapped. Status 1 or 2, and
 * status 5 with a next screen, send both the submit button and the back key to a next activity
 * with the same JSON and then finish this one. A delayed info menu item opens the "know more"
 * link.
 */
package com.syberia.crownit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.ApiRblModel;
import com.google.gson.Gson;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class RBLCrownpassActivity extends BaseActivity {

    /**
     * Set in onCreate and used as the Context for intents, animations and the static accessors.
     */
    private RBLCrownpassActivity context;
    private Toolbar toolbar;
    private CrownitTextView toolbar_title;
    private CrownitTextView tv_cp_status, tv_cp_datetime, tv_congo_text, tv_submit, tv_cp_lottery_count, tv_u_earn, tv_congrates;
    /**
     * Null when the extra is missing or parses to null, and then neither inflateDataOnUi nor
     * toolBarUi runs.
     */
    private ApiRblModel.RblStatus rblStatusData;
    private ImageView iv_cp_lottery;
    private LinearLayout ll_cp_crown_lottery;
    private View view_blank;

    public static RBLCrownpassActivity getActivity(RBLCrownpassActivity rblCrownpassActivity) {
        return rblCrownpassActivity.context;
    }

    /**
     * Needs setUpUi to have bound the views and rblStatusData to be non-null.
     */
    private void inflateDataOnUi() {

        // String concatenation turns whatever the getter returns into display text, so a null
        // header shows as "null".
        tv_cp_status.setText("" + rblStatusData.getHeader());
        tv_cp_datetime.setText("" + rblStatusData.getDate());
        HtmlSpanner htmlSpanner = new HtmlSpanner();
        // HtmlSpanner turns the HTML in the congratulation text into styled spans for the
        // TextView.
        tv_congo_text.setText(htmlSpanner.fromHtml(rblStatusData.getCongoText()));
        tv_congrates.setText(rblStatusData.getCongoHeader());

        // With a count of 3, the block, the earn label and the spacer become visible, "3" is
        // shown, and the image animation starts. With 0 or a negative count, all three views are
        // hidden and no animation runs.
        if (rblStatusData.getRushTicketCount() > 0) {
            ll_cp_crown_lottery.setVisibility(View.VISIBLE);
            tv_u_earn.setVisibility(View.VISIBLE);
            view_blank.setVisibility(View.VISIBLE);
            tv_cp_lottery_count.setText("" + rblStatusData.getRushTicketCount());

            ticket_animation();

            ll_cp_crown_lottery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent lottery = new Intent(getActivity(context), LotteryActivity.class);
                    startActivity(lottery);

                }
            });

        } else {
            ll_cp_crown_lottery.setVisibility(View.GONE);
            tv_u_earn.setVisibility(View.GONE);
            view_blank.setVisibility(View.GONE);
        }

        // Status 1 or 2 keeps the layout's button text and leads to document collection. Status 5
        // with a next screen relabels the button "Close" and leads to the credit-card screen.
        // Every other case hides the button.
        if (rblStatusData.getStatus() == 1 || rblStatusData.getStatus() == 2) {

            tv_submit.setVisibility(View.VISIBLE);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent rbl2 = new Intent(getActivity(context), RblDocumentCollectionActivity.class);
                    // Serializes the data back to JSON under the same key this screen read, so the
                    // next activity gets the same status.
                    rbl2.putExtra("rblStatusData", new Gson().toJson(getRblStatusData(context)));
                    startActivity(rbl2);
                    // Finishing removes this screen from the back stack, so pressing back in the
                    // next activity does not return here.
                    finish();
                }
            });

        } else if (rblStatusData.getStatus() == 5 && rblStatusData.getNextScreen() != null) {

            tv_submit.setVisibility(View.VISIBLE);
            tv_submit.setText("Close");

            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent rbl1 = new Intent(getActivity(context), RBLCreditCardActivity.class);
                    rbl1.putExtra("rblStatusData", new Gson().toJson(getRblStatusData(context)));
                    startActivity(rbl1);
                    finish();
                }
            });

        } else tv_submit.setVisibility(View.GONE);

    }

    public static ApiRblModel.RblStatus getRblStatusData(RBLCrownpassActivity rblCrownpassActivity) {

        return rblCrownpassActivity.rblStatusData;
    }

    /**
     * The static wrappers let each animation's end listener start the other half of the loop
     * through the activity instance.
     */
    public static void startTicketAnimation(RBLCrownpassActivity rblCrownpassActivity) {
        rblCrownpassActivity.ticket_animation();
    }

    public static void startTicketAnimationIn(RBLCrownpassActivity rblCrownpassActivity) {
        rblCrownpassActivity.ticket_animation_in();
    }

    private void setUpUi() {

        tv_cp_status = (CrownitTextView) findViewById(R.id.tv_cp_status);
        tv_cp_datetime = (CrownitTextView) findViewById(R.id.tv_cp_datetime);
        tv_cp_lottery_count = (CrownitTextView) findViewById(R.id.tv_cp_lottery_count);
        tv_congo_text = (CrownitTextView) findViewById(R.id.tv_congo_text);
        tv_submit = (CrownitTextView) findViewById(R.id.tv_submit);
        tv_u_earn = (CrownitTextView) findViewById(R.id.tv_u_earn);
        tv_congrates = (CrownitTextView) findViewById(R.id.tv_congrates);
        iv_cp_lottery = (ImageView) findViewById(R.id.iv_cp_lottery);
        ll_cp_crown_lottery = (LinearLayout) findViewById(R.id.ll_cp_crown_lottery);
        view_blank = (View) findViewById(R.id.view_blank);

    }

    /**
     * ticket_animation and ticket_animation_in start each other from onAnimationEnd, so the
     * lottery image keeps cycling between the two animations for as long as they keep ending.
     */
    private void ticket_animation() {

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.ticket_animation);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RBLCrownpassActivity.startTicketAnimationIn(context);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv_cp_lottery.startAnimation(anim);
    }

    private void ticket_animation_in() {

        Animation anim_in = AnimationUtils.loadAnimation(context, R.anim.ticket_animation_in);
        anim_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RBLCrownpassActivity.startTicketAnimation(context);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv_cp_lottery.startAnimation(anim_in);
    }

    private void toolBarUi() {

        /*
         * toolbar
         * */
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_title);
        // Uses the server title when it is non-null and non-empty, and falls back to "Credit Card"
        // otherwise.
        if (rblStatusData.getToolBarText() != null && !rblStatusData.getToolBarText().equalsIgnoreCase("")) {
            toolbar_title.setText("" + rblStatusData.getToolBarText());
        } else {
            toolbar_title.setText("Credit Card");
        }
        toolbar_title.setTextColor(Color.parseColor("#ffffff"));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {

        // Uses the same routing as the submit button, so leaving by back or by the button reaches
        // the same next screen. Only statuses outside those cases fall through to normal back
        // handling.
        if (rblStatusData.getStatus() == 1 || rblStatusData.getStatus() == 2) {
            Intent rbl = new Intent(context, RblDocumentCollectionActivity.class);
            rbl.putExtra("rblStatusData", new Gson().toJson(rblStatusData));
            startActivity(rbl);
            finish();
        } else if (rblStatusData.getStatus() == 5 && rblStatusData.getNextScreen() != null) {
            Intent rbl = new Intent(context, RBLCreditCardActivity.class);
            rbl.putExtra("rblStatusData", new Gson().toJson(rblStatusData));
            startActivity(rbl);
            finish();
        } else super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rblcrownpass);
        context = this;

        setUpUi();

        if (getIntent().hasExtra("rblStatusData") && getIntent().getStringExtra("rblStatusData") != null) {

            rblStatusData = new Gson().fromJson(getIntent().getStringExtra("rblStatusData"), ApiRblModel.RblStatus.class);

            if (rblStatusData != null) {

                inflateDataOnUi();
                toolBarUi();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // The menu is inflated 200 ms after this method returns, and only when the data exists and
        // has a non-empty "know more" text.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getRblStatusData(context) != null && getRblStatusData(context).getKnowMore() != null && !
                        getRblStatusData(context).getKnowMore().equalsIgnoreCase("")) {

                    getMenuInflater().inflate(R.menu.menu_rblcredit_card, menu);
                }
            }
        }, 200);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_info) {

            Intent rbl = new Intent(context, WebActionActivity.class);
            // Always passes the root "know more" text, which matches the only condition under
            // which the menu item was added.
            rbl.putExtra("action_content", rblStatusData.getKnowMore());
            startActivity(rbl);
        }

        return super.onOptionsItemSelected(item);
    }
}
