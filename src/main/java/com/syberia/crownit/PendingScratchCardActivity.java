/*
 * Shows the user's pending scratch cards in a two-column grid. onCreate binds the views and calls
 * makeCalltoGetData, which sends an empty parameter map with BaseActivity's API headers through
 * ListingApis. The response arrives in callBackPendingScratch. That callback either shows the
 * empty-state layout ll_rewards_data or hides it and attaches a new adapter with the cards. The
 * back icon opens the SCRATCH_CARD screen and finishes this one.
 */
package com.syberia.crownit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.PendingScratchCardAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiPendingScratchCard;
import com.syberia.utils.ConnectionDetector;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;

public class PendingScratchCardActivity extends AppCompatActivity {

    private LinearLayout ll_rewards_data;
    private Context context;
    private RecyclerView rv_pending_scratch_card;
    private PendingScratchCardAdapter adapter;
    private ImageView iv_backpress;
    private TextView tv_game_arena_title,tv_descp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_scratch_card);
        // The application context, not the activity, is what the connectivity check, the toast and
        // the adapter receive.
        context = this.getApplicationContext();
        iv_backpress = findViewById(R.id.iv_backpress);
        tv_game_arena_title = findViewById(R.id.tv_game_arena_title);
        tv_descp = findViewById(R.id.tv_descp);
        ll_rewards_data = findViewById(R.id.ll_rewards_data);
        tv_game_arena_title.setText("My Scratch Cards");
        iv_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendIntentHelper sendIntentHelper = new SendIntentHelper();
                sendIntentHelper.sendIntentTo(PendingScratchCardActivity.this, "SCRATCH_CARD", new Bundle());
                finish();
            }
        });
        rv_pending_scratch_card = findViewById(R.id.rv_pending_scratch_card);
        // Two columns, so cards fill the grid two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rv_pending_scratch_card.setLayoutManager(gridLayoutManager);
        makeCalltoGetData();
    }

    public void makeCalltoGetData() {
        // When offline no request is sent; only a toast appears, and the empty-state view keeps
        // its layout default.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> dataToPost = new HashMap<>();
            ListingApis listingApis = new ListingApis(dataToPost, BaseActivity.apiHeaderCall());
            // 43: pending scratch cards request
            listingApis.execute(ListingApis.PENDING_SCRATCH, callBackPendingScratch);
        } else {
            Toast.makeText(context, "Intenet Connectivity Error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null response, unparsable JSON, a null list or an empty list all lead to the empty-state
     * view.
     */
    NetworkInterface callBackPendingScratch = new NetworkInterface() {
        @Override
        public void callback(String response) {
            if (response != null) { //received
                ApiPendingScratchCard apiScratch;
                try {
                    // JsonSyntaxException extends JsonParseException, so malformed JSON also
                    // reaches the catch and counts as no data.
                    apiScratch = new Gson().fromJson(response, ApiPendingScratchCard.class);
                } catch (JsonParseException e) {
                    apiScratch = null;
                }
                if (apiScratch == null || apiScratch.getPendingScratchCards() == null
                        || apiScratch.getPendingScratchCards().size() == 0) {
                    ll_rewards_data.setVisibility(View.VISIBLE);
                } else {
                    ll_rewards_data.setVisibility(View.GONE);
                    // A new adapter is built on each successful response and replaces any earlier
                    // one.
                    adapter = new PendingScratchCardAdapter(context, apiScratch.getPendingScratchCards());
                    rv_pending_scratch_card.setAdapter(adapter);
                }
            } else {
                ll_rewards_data.setVisibility(View.VISIBLE);
            }

        }
    };
}
