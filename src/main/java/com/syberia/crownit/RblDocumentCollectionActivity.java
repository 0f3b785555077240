/*
 * Shows a document-collection screen built from a status object passed as JSON in the
 * "rblStatusData" intent extra. onCreate binds the views, parses the extra with Gson and, only
 * when both the object and its next-screen part are present, sets up the toolbar, fills three text
 * views, renders the terms HTML and wires a header that toggles the terms text. The isAnimated
 * field carries the arrow's orientation from one header click to the next. An info menu item is
 * added after a short delay when a know-more value exists, and tapping it opens a web activity
 * with that value.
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
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.ApiRblModel;
import com.google.gson.Gson;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class RblDocumentCollectionActivity extends AppCompatActivity {

    private CrownitTextView toolbar_title;
    private Toolbar toolbar;
    private RblDocumentCollectionActivity context;
    /**
     * True while the arrow rests at 180 degrees; rotateArrow reads the old value and then flips
     * it, so consecutive clicks alternate the rotation direction.
     */
    private boolean isAnimated = false;
    private CrownitTextView tv_terms_text;
    private RelativeLayout rl_t_n_c;
    private com.syberia.crownitviews.CrownitTextView tv_text1, tv_text2, tv_text3;
    private ImageView iv_t_n_c;
    private ApiRblModel.RblStatus rblStatusData;


    /**
     * Turns the arrow half a turn about its centre in 300 ms. The pivot is in absolute pixels from
     * integer division, so a 25-pixel-wide view pivots at x = 12. A true flag means the arrow is
     * already flipped, so it rotates back from 180 to 0 degrees.
     */
    private void rotateArrow(ImageView v, Boolean isAnimated) {

        Animation anim;
        if (isAnimated != null && isAnimated)
            anim = new RotateAnimation(180f, 0f, Animation.ABSOLUTE, v.getWidth() / 2, Animation.ABSOLUTE, v.getHeight() / 2);
        else
            anim = new RotateAnimation(0f, 180f, Animation.ABSOLUTE, v.getWidth() / 2, Animation.ABSOLUTE, v.getHeight() / 2);

        // Flipping the field here is what makes the next call choose the opposite direction.
        if (isAnimated)
            this.isAnimated = false;
        else
            this.isAnimated = true;

        anim.setDuration(300);
        // The view itself is never rotated, so without fill-after the arrow would snap back to 0
        // degrees when the animation ends.
        anim.setFillAfter(true);
        anim.setRepeatCount(0);
        v.startAnimation(anim);
    }

    private void setUpUi() {

        tv_terms_text = (CrownitTextView) findViewById(R.id.tv_terms_text);
        rl_t_n_c = (RelativeLayout) findViewById(R.id.rl_t_n_c);
        iv_t_n_c = (ImageView) findViewById(R.id.iv_t_n_c);
        tv_text1 = (CrownitTextView) findViewById(R.id.tv_text1);
        tv_text2 = (CrownitTextView) findViewById(R.id.tv_text2);
        tv_text3 = (CrownitTextView) findViewById(R.id.tv_text3);
    }

    /**
     * Runs only after rblStatusData has been parsed, because the title is read from it.
     */
    private void toolBarUi() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_title);
        // The title falls back to "Document Collection" when there is no next screen or its
        // toolbar text is null or empty.
        if (rblStatusData.getNextScreen() != null) {
            if (rblStatusData.getNextScreen().getToolBarText() != null && !rblStatusData.getNextScreen().getToolBarText().equalsIgnoreCase("")) {
                toolbar_title.setText("" + rblStatusData.getNextScreen().getToolBarText());
            } else {
                toolbar_title.setText("" + "Document Collection");
            }
        } else {
            toolbar_title.setText("" + "Document Collection");
        }
        toolbar_title.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation icon behaves like the system back button.
                onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbl_document_collection);
        context = this;
        // Views are bound before the extra is read, so they exist even when the extra is missing.
        // In that case no toolbar, text or click handler is set up.
        setUpUi();


        if (getIntent().hasExtra("rblStatusData")) {
            if (getIntent().getStringExtra("rblStatusData") != null) {
                Gson gson = new Gson();
                rblStatusData = gson.fromJson(getIntent().getStringExtra("rblStatusData"), ApiRblModel.RblStatus.class);
                if (rblStatusData != null) {
                    if (rblStatusData.getNextScreen() != null) {
                        toolBarUi();

                        // Plain text is set first. When the terms are non-empty it is replaced by
                        // spans rendered by HtmlSpanner and the header is shown; otherwise the
                        // header is hidden.
                        tv_terms_text.setText(rblStatusData.getNextScreen().getTnc());
                        if (rblStatusData.getNextScreen().getTnc() != null && !rblStatusData.getNextScreen().getTnc().equalsIgnoreCase("")) {

                            HtmlSpanner htmlSpanner = new HtmlSpanner();
                            tv_terms_text.setText(htmlSpanner.fromHtml(rblStatusData.getNextScreen().getTnc()));

                            rl_t_n_c.setVisibility(View.VISIBLE);
                        } else {
                            rl_t_n_c.setVisibility(View.GONE);
                        }
                        tv_text1.setText(rblStatusData.getNextScreen().getText1());

                        tv_text2.setText(rblStatusData.getNextScreen().getText2());

                        tv_text3.setText(rblStatusData.getNextScreen().getText3());

                        // Each header click flips the arrow and toggles the terms text between
                        // visible and gone, so the two change together.
                        rl_t_n_c.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                rotateArrow(iv_t_n_c, isAnimated);
                                if (tv_terms_text.getVisibility() == View.VISIBLE) {
                                    tv_terms_text.setVisibility(View.GONE);
                                } else {
                                    tv_terms_text.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The Handler is created on the UI thread, so the runnable runs there 200 ms later. The
        // menu starts out empty, and the info item is inflated into it only if a non-empty
        // know-more value exists by then.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rblStatusData != null) {
                    if (rblStatusData.getNextScreen() != null) {
                        if (rblStatusData.getNextScreen().getKnowMore() != null && !rblStatusData.getNextScreen().getKnowMore().equalsIgnoreCase("")) {
                            getMenuInflater().inflate(R.menu.menu_rblcredit_card, menu);
                        }
                    }
                }
            }
        }, 200);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action_info item exists only when the delayed inflation ran, which required a
        // non-null next screen and a know-more value.
        if (item.getItemId() == R.id.action_info) {
            Intent i = new Intent(context, WebActionActivity.class);
            i.putExtra("action_content", rblStatusData.getNextScreen().getKnowMore());
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }
}
