/*
 * Shows the wallet statement as a vertical list on a toolbar screen with an up button. onCreate
 * sets the layout, stores the activity in instance and then calls setUpView, which wires the
 * toolbar and attaches a WalletStatementAdapter to the RecyclerView.
 */
package com.syberia.crownit;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.WalletStatementAdapter;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;

/**
 * Activity used for displaying the statement of wallet
 */
public class WalletStatement extends BaseActivity {

    private CrownitTextView toolbar_title;
    /**
     * Set in onCreate before setUpView runs; the layout manager and adapter are built with it, so
     * calling setUpView earlier would hand them null.
     */
    private WalletStatement instance;
    private RecyclerView rv_statement_list;
    private WalletStatementAdapter walletStatementAdapter;



    /**
     * Must run after setContentView, or the toolbar and list lookups find no views.
     */
    private void setUpView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText("Statement");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rv_statement_list =(RecyclerView)findViewById(R.id.rv_statement_list);
        LinearLayoutManager lm = new LinearLayoutManager(instance);
        lm.setOrientation(OrientationHelper.VERTICAL);
        rv_statement_list.setLayoutManager(lm);
        walletStatementAdapter = new WalletStatementAdapter(instance);
        rv_statement_list.setAdapter(walletStatementAdapter);
    }

    /**
     * Also reached from the toolbar navigation button; logs the exit event before closing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LocalyticsHelper.postScreenExitEvent("Walllet Statement", this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_statement);

        instance = this;
        setUpView();
    }
}
