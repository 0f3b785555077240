/*
 * Shows a toolbar titled "Redeem" with an up arrow that acts as back, and hosts a RedeemFragment
 * in the container view.
 */
package com.syberia.crownit;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.syberia.fragments.RedeemFragment;

public class RedeemActivitynew extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_container);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The title and up arrow are set only when the action bar exists, so a missing one is
        // skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Redeem");
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // On recreation the fragment manager restores the existing fragment, so the fragment is
        // added only on first creation to avoid replacing it with a fresh one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new RedeemFragment())
                    .commit();
        }
    }
}
