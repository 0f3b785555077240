/*
 * Shows one image full screen and, when it is tapped, runs a click action through
 * PromoClickHelper. The image URL, action type, action content and screen params come either from
 * a deeplink's query string when the intent action is ACTION_VIEW, or from intent extras
 * otherwise. The image is loaded with Glide only when a URL is present. When back is pressed and
 * this activity is the root of its task, the home screen is opened with a refresh flag rather than
 * just finishing.
 */
package com.syberia.crownit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.models.TablePromotions;
import com.syberia.utils.StaticData;

public class FullScreenActivity extends BaseActivity {

    String TAG = "FullScreenActivity";
    Context context;
    String bgImageUrl;
    String actionTypeOnClick;
    String actionIntentionOnClick;
    String actionParamOnClick;
    ImageView iv_full_screen;

    @Override
    public void onBackPressed() {
        // With nothing below this activity in its task, back opens home with
        // StaticData.isHomeRefresh set instead of leaving the app.
        if (isTaskRoot()) {
            StaticData.isHomeRefresh = true;
            SendIntentHelper sendIntentHelper = new SendIntentHelper();
            sendIntentHelper.sendIntentTo(context, "HOME", new Bundle());
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        CrashlyticsHelper.afterRegister();
        context = this;
        Toolbar mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        iv_full_screen = (ImageView) findViewById(R.id.full_screen_image);

        /**
         * Reads the image and click action from a deeplink (ACTION_VIEW) intent,
         * otherwise from the intent extras.
         */
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            String deepLinksUri[] = new String[]{};
            try {
                // The query is split on '&' and read by position, not by key; e.g. "?a&b&c&d"
                // gives image "a", action type "b", content "c", params "d". Without a '?', index
                // 1 throws and the array stays empty.
                deepLinksUri = (getIntent().getData() + "").split("\\?")[1].
                        split("&");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Each part is read in its own try, so a query with fewer than four parts leaves
                // only the missing fields null.
                bgImageUrl = deepLinksUri[0];
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                actionTypeOnClick = deepLinksUri[1];
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                actionIntentionOnClick = deepLinksUri[2];
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                actionParamOnClick = deepLinksUri[3];
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                // With no extras, getExtras returns null and the exception is caught and logged,
                // leaving all fields null.
                Bundle bundle = getIntent().getExtras();
                if (bundle.containsKey("bgImageURL")) {
                    bgImageUrl = bundle.getString("bgImageURL");
                }
                if (bundle.containsKey("FSactionType")) {
                    actionTypeOnClick = bundle.getString("FSactionType");
                }
                if (bundle.containsKey("FSactionParam1")) {
                    actionIntentionOnClick = bundle.getString("FSactionParam1");
                }
                if (bundle.containsKey("FSactionParam2")) {
                    actionParamOnClick = bundle.getString("FSactionParam2");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                CrashlyticsHelper.logExcption(ex);
            }
        }

        // A null or empty URL leaves the image view unloaded.
        if (bgImageUrl != null && !bgImageUrl.isEmpty())
            Glide.with(getApplicationContext())
                    .load(Uri.parse(bgImageUrl))
                    .into(iv_full_screen);

        iv_full_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing without an action type; content and params are passed on even
                // when null.
                if (actionTypeOnClick != null && !actionTypeOnClick.isEmpty()) {
                    TablePromotions tablePromotions = new TablePromotions();
                    tablePromotions.setActionType(actionTypeOnClick);
                    tablePromotions.setActionContent(actionIntentionOnClick);
                    tablePromotions.setScreenParams(actionParamOnClick);
                    new PromoClickHelper(context, tablePromotions, null, false);
                }
            }
        });

    }



    @Override
    public void onResume() {
        super.onResume();
    }

}
