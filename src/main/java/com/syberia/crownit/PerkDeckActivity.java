/*
 * Shows a swipeable deck of perk cards loaded from a listing API, together with a toolbar title, a
 * wishlist count, a one-time instruction banner and an "N of M" page counter. onCreate wires the
 * views and the gallery layout manager and reads an optional start position from the intent. Each
 * onResume refetches the deck through getPerkDeckList, and its callback builds the adapter and
 * installs the selection listener. That listener updates the counter and, for cards flagged new,
 * sends a seen request through makecalltoSeenAPI. positionToSelect is shared between onCreate and
 * the listener and is used up on the first selection.
 */
package com.syberia.crownit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.RecyclerPerkDeckAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.crousel.CarouselLayoutManager;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiPerkModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.GalleryLayoutManager;
import com.syberia.utils.ScaleTransformer;
import com.syberia.utils.SessionManager;
import com.syberia.utils.SnappyRecyclerView;
import com.google.gson.Gson;

import java.util.HashMap;

public class PerkDeckActivity extends BaseActivity {
    Context context;
    SnappyRecyclerView rv_perk_deck;
    private CrownitTextView toolbar_title;
    private TextView tv_wishlist_count;
    CrownitTextView tv_pagecount;
    TextView tv_instruction;
    ImageView iv_close_instruction;
    RelativeLayout rl_instruction, mainlayout;
    /**
     * Index to jump to on the first selection after a load. Zero means no jump is pending, so a
     * requested position of 0 simply shows the first card.
     */
    int positionToSelect = 0;
    RecyclerPerkDeckAdapter perkDeckPagerAdapter;
    private CrownitTextView tv_no_perks;
    private GalleryLayoutManager layoutManager2;
    CarouselLayoutManager layoutManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perk_deck);
        context = PerkDeckActivity.this;
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = toolbar.findViewById(R.id.tv_title);
        tv_wishlist_count = toolbar.findViewById(R.id.tv_wishlist_count);
        tv_instruction = findViewById(R.id.tv_instruction);
        rl_instruction = findViewById(R.id.rl_instruction);
        iv_close_instruction = findViewById(R.id.iv_close_instruction);

        tv_pagecount = findViewById(R.id.tv_pagecount);
        mainlayout = findViewById(R.id.mainlayout);
        tv_no_perks = findViewById(R.id.tv_no_perks);
        // Dismissing the banner stores the flag in SessionManager, so later responses skip it. The
        // adapter null check covers a tap that comes before the first response has created an
        // adapter.
        iv_close_instruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager.getInstance(context)
                        .setPerkDeckInstructionShown(true);
                rl_instruction.setVisibility(View.GONE);
                if(perkDeckPagerAdapter!=null){
                    perkDeckPagerAdapter.notifyDataSetChanged();
                }
            }
        });

        // Left blank until a successful response supplies the header text.
        toolbar_title.setText("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rv_perk_deck = findViewById(R.id.rv_perk_deck);
        // The gallery manager attaches itself to the list and scales items with ScaleTransformer.
        // Its selection listener is set only in the callback, once there is data to count against.
        layoutManager2 = new GalleryLayoutManager(0);
        layoutManager2.attach(rv_perk_deck, 0);
        layoutManager2.setItemTransformer(new ScaleTransformer());
        rv_perk_deck.setHasFixedSize(true);

        // The start position is read only when a non-empty perkDeckData extra is present;
        // otherwise it stays 0. For example, with perkDeckData set and pos=3, positionToSelect
        // becomes 3.
        if (getIntent().hasExtra("perkDeckData")
                && getIntent().getStringExtra("perkDeckData")!=null
                && !getIntent().getStringExtra("perkDeckData").isEmpty()) {
            positionToSelect = getIntent().getIntExtra("pos",0);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate. Each run rebuilds the deck
        // from a fresh response and replaces the adapter and the selection listener.
        getPerkDeckList();
    }
    /**
     * A null result or the literal text "null" counts as a failure and shows the no-perks text
     * with a connectivity snackbar.
     */
    NetworkInterface callBackPerkDekData = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null && !result.equals("null")) {
                Gson gson = new Gson();
                try {
                    ApiPerkModel.PerkDeck apiResponse = gson.fromJson(result, ApiPerkModel.PerkDeck.class);
                    // Code 1 fills the screen, and code 0 shows the empty state. Any other code
                    // leaves the views as they were.
                    if (apiResponse.getResponseCode() == 1) {
                        try {
                            // The +"" makes setText receive a String whatever the getter returns;
                            // a null value would appear as the text "null".
                            toolbar_title.setText(apiResponse.getDetails().getHeader()+"");
                            tv_wishlist_count.setText(apiResponse.getDetails().getWishCount()+"");
                            tv_wishlist_count.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try{
                                        LocalyticsHelper.postPerkWishlistEvent("Perks Deck",context);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    Intent intent = new Intent(context, MyWishlistActivity.class);
                                    startActivity(intent);
                                }
                            });
                            // The banner appears only if it was never dismissed, the instruction
                            // text is non-empty and there is at least one perk.
                            if (!SessionManager.getInstance(context).isPerkDeckInstructionShown()) {
                                if (apiResponse.getDetails().getInstruction() != null
                                        && !apiResponse.getDetails().getInstruction().isEmpty()){
                                    if(apiResponse.getDetails().getPerks().size()>0){
                                        tv_instruction.setText("" + apiResponse.getDetails().getInstruction());
                                        rl_instruction.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            if (apiResponse.getDetails().getPerks().size() > 0) {
                                // The counter always starts at "1 of M" for a new list, before any
                                // selection event fires.
                                tv_pagecount.setText(1 + " of " + apiResponse.getDetails().getPerks().size());
                                tv_pagecount.setVisibility(View.VISIBLE);
                                tv_no_perks.setVisibility(View.GONE);
                                rv_perk_deck.setVisibility(View.VISIBLE);
                                perkDeckPagerAdapter = new RecyclerPerkDeckAdapter(context, apiResponse.getDetails(),tv_wishlist_count);
                                rv_perk_deck.setAdapter(perkDeckPagerAdapter);
                                layoutManager2.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(RecyclerView recyclerView, View child, int position) {
                                        try {
                                            // With a pending position, the list scrolls there and
                                            // the counter shows that card's number at once, for
                                            // example pos=3 with 10 perks shows "4 of 10".
                                            // Clearing positionToSelect makes later selections
                                            // report their own position.
                                            if (positionToSelect != 0) {
                                                rv_perk_deck.smoothScrollToPosition(positionToSelect);
                                                tv_pagecount.setText((positionToSelect+1) + " of " + apiResponse.getDetails().getPerks().size());
                                                positionToSelect = 0;
                                            } else {
                                                tv_pagecount.setText((position+1) + " of " + apiResponse.getDetails().getPerks().size());
                                                // The flag is cleared locally after the request, so
                                                // selecting the same card again within this response
                                                // does not resend it. The next resume reloads the
                                                // flags from the server.
                                                if(apiResponse.getDetails().getPerks().get(position).getIsNew() == 1){
                                                    //API call to make this Perk as not new
                                                    makecalltoSeenAPI(apiResponse.getDetails().getPerks().get(position).getId());
                                                    apiResponse.getDetails().getPerks().get(position).setIsNew(0);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                // An empty perk list hides the counter, the banner and the list,
                                // and shows the no-perks text instead.
                                tv_pagecount.setVisibility(View.GONE);
                                tv_no_perks.setVisibility(View.VISIBLE);
                                rl_instruction.setVisibility(View.GONE);
                                rv_perk_deck.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // Failures while filling the views are also logged to Crashlytics.
                            // They do not show the snackbar the outer catch uses.
                            e.printStackTrace();
                            CrashlyticsHelper.logExcption(e);
                        }

                    } else if (apiResponse.getResponseCode() == 0) {
                        tv_pagecount.setVisibility(View.GONE);
                        tv_no_perks.setVisibility(View.VISIBLE);
                        rl_instruction.setVisibility(View.GONE);
                        rv_perk_deck.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when JSON parsing fails or the parsed object is null. In either case
                    // the connectivity message is shown.
                    new SnackbarHelper(mainlayout, "We couldn't find an active internet connection. Please try again.",
                            SnackbarHelper.duration(0));
                }
            } else {
                tv_no_perks.setVisibility(View.VISIBLE);
                new SnackbarHelper(mainlayout, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };

    private void getPerkDeckList() {

        // Offline, only the snackbar appears, and the views keep whatever the last response
        // produced.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> queryParams = new HashMap<>();
            ListingApis listingApis = new ListingApis(queryParams, new GetHeadersHelper(context).getApiHeaders());
            // No query parameters are sent; the headers come from GetHeadersHelper, and the raw
            // response text goes to callBackPerkDekData.
            listingApis.execute(ListingApis.PERK_DECK, callBackPerkDekData);
        } else {
            new SnackbarHelper(mainlayout, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    /**
     * Sends the id as a one-element JSON array in text form, so an id of ab becomes ["ab"]. The
     * null callback means the response is not handled here. Offline, the request is skipped, even
     * though the caller has already cleared the card's new flag.
     */
    private void makecalltoSeenAPI(String roId) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> queryParams = new HashMap<>();
            String toPassString = "[\""+roId+"\"]";
            queryParams.put("roIds",toPassString);
            ListingApis listingApis = new ListingApis(queryParams, new GetHeadersHelper(context).getApiHeaders());
            listingApis.execute(ListingApis.PERK_DECK_SEEN, null);
        }

    }
}
