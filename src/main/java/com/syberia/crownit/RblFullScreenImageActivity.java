/*
 * Shows a full-screen image taken from the status JSON in the "rblStatusData" extra, under a
 * toolbar titled "Credit Card". Its proceed button re-serialises the same status object and passes
 * it to the application form activity. This screen then closes, so going back from the form skips
 * it.
 */
package com.syberia.crownit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.ApiRblModel;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

public class RblFullScreenImageActivity extends AppCompatActivity {

    private CrownitTextView toolbar_title;
    private Toolbar toolbar;
    private ApiRblModel.RblStatus rblStatusData;
    private CrownitTextView tv_proceed;
    private ImageView iv_full_screen_image;

    private void toolBarUi() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_title);
        toolbar_title.setText("" + "Credit Card");
        toolbar_title.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbl_full_screen_image);
        // The toolbar does not depend on the extra, so it is set up before the extra is read.
        toolBarUi();
        tv_proceed = (CrownitTextView) findViewById(R.id.tv_proceed);
        iv_full_screen_image = (ImageView) findViewById(R.id.iv_full_screen_image);


        if (getIntent().hasExtra("rblStatusData")) {
            if (getIntent().getStringExtra("rblStatusData") != null) {
                Gson gson = new Gson();
                rblStatusData = gson.fromJson(getIntent().getStringExtra("rblStatusData"), ApiRblModel.RblStatus.class);
                // The image is requested through Picasso only for a non-empty URL; otherwise the
                // ImageView keeps whatever the layout gives it.
                if (rblStatusData.getImageUrl() != null && !rblStatusData.getImageUrl().equalsIgnoreCase("")) {
                    Picasso.with(this).load(rblStatusData.getImageUrl())
                            .into(iv_full_screen_image);
                }

                // The proceed handler is attached only when the extra was present, so without it
                // the button does nothing.
                tv_proceed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i=new Intent(RblFullScreenImageActivity.this,RBLApplicationFormActivity.class);
                        // The parsed object is turned back into JSON under the same extra key, so
                        // the next activity can read it the same way this one did.
                        i.putExtra("rblStatusData", new Gson().toJson(rblStatusData));
                        startActivity(i);
                        // Finishing removes this screen from the back stack once the form has been
                        // started.
                        finish();
                    }
                });
            }
        }
    }


}
