package com.syberia.crownit;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.InviteFragment;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.utils.StaticData;

/**
 * The invite page as a screen of its own, for when the home pager has no invite tab (prime tab
 * shown) and for the referral link flow: it hosts InviteFragment, told to load at once because it
 * is not shown as a pager tab.
 */
public class InviteActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        CrownitTextView toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText("Invite Friends");

        if (savedInstanceState == null) {
            InviteFragment fragment = new InviteFragment();
            Bundle args = new Bundle();
            args.putInt("isActivity", 1);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Opened from a link or a push with nothing beneath it, back leads home instead of out.
        if (isTaskRoot()) {
            StaticData.isHomeRefresh = true;
            SendIntentHelper.getInstance().sendIntentTo(this, SendIntentHelper.KEY_HOME_SCREEN, new Bundle());
        }
        finish();
    }
}
