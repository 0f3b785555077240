/*
 * Loads and shows the user's perk wishlist. onCreate wires the toolbar and list, then
 * getWishlistData sends a UserApis PERK_WISHLIST request whose JSON reply reaches
 * callBackUserProgress. That callback parses the reply into ApiPerkModel.PerkDeck, puts the perk
 * count in the toolbar title, fills the empty-state card, and then either gives the perks to
 * MyPerksWishlistRecyclerAdapter or shows the empty card with a button to PerkDeckActivity. After
 * that, itemCount keeps the title and the empty card in step with the number of perks left.
 * uiWiring must run before getWishlistData, because the request reads context and mainlayout.
 */
package com.syberia.crownit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.MyPerksWishlistRecyclerAdapter;
import com.syberia.apis.UserApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiPerkModel;
import com.syberia.utils.ConnectionDetector;

import net.nightwhistler.htmlspanner.HtmlSpanner;

/**
 * Implements the adapter's allWishhlistRemoved interface, whose itemCount method lets the list
 * report how many perks remain after removals.
 */
public class MyWishlistActivity extends BaseActivity implements MyPerksWishlistRecyclerAdapter.allWishhlistRemoved {


    /**
     * Set to this in uiWiring and null before that, so anything that reads it must run after
     * uiWiring.
     */
    Context context;

    /**
     * Labels on the empty-state card; their text comes from the server's noPerksData, not from the
     * layout.
     */
    CrownitTextView tv_no_wish_title, tv_no_wish_discription, tv_choose_from;

    Toolbar toolbar;
    RecyclerView rv_my_perks_wishlist;

    /**
     * Card shown in place of the list when the wishlist has no perks, either on first load or
     * after the last one is removed.
     */
    CardView cv_no_perks_wishlist;
    RelativeLayout mainlayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wishlist);
        // Views must be found before the request starts, because the callback and the offline
        // snackbar write into them.
        uiWiring();
        getWishlistData();
    }

    private void getWishlistData() {
        // When offline, no request is made and only a snackbar appears, so the list stays as the
        // layout left it.
        ConnectionDetector detector = ConnectionDetector.getInstance(context);
        if (detector.isConnectingToInternet()) {
            // Request headers come from apiHeaderCall; the reply is handed to
            // callBackUserProgress.
            UserApis wishlistAPI = new UserApis(null, apiHeaderCall());
            wishlistAPI.execute(UserApis.PERK_WISHLIST, callBackUserProgress);
        } else {
            new SnackbarHelper(mainlayout, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    private void uiWiring() {
        context = this;

        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Placeholder title; it is replaced with "Perk WishList (n)" once the data arrives.
        toolbar.setTitle("Perk WishList");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        cv_no_perks_wishlist = findViewById(R.id.cv_no_perks_wishlist);

        rv_my_perks_wishlist = findViewById(R.id.rv_my_perks_wishlist);
        // Single vertical column of wishlist cards.
        LinearLayoutManager rv_cart_layoutManager = new LinearLayoutManager(context);
        rv_cart_layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_my_perks_wishlist.setLayoutManager(rv_cart_layoutManager);


        tv_no_wish_title = findViewById(R.id.tv_no_wish_title);
        tv_no_wish_discription = findViewById(R.id.tv_no_wish_discription);
        tv_choose_from = findViewById(R.id.tv_choose_from);
        mainlayout = findViewById(R.id.mainlayout);
    }

    /**
     * Created along with the activity, before onCreate runs, but it reads the view fields only
     * when a reply arrives, and by then uiWiring has set them.
     */
    NetworkInterface callBackUserProgress = new NetworkInterface() {
        @Override
        public void callback(String jsonResult) {
            // A null reply is reported with the same no-connection message as the offline case.
            if (jsonResult == null) {
                new SnackbarHelper(mainlayout,
                        "We couldn't find an active internet connection. Please try again.",
                        SnackbarHelper.duration(0));
            } else {

                try {

                    // Parsed with the gson instance inherited from the base activity; a malformed
                    // reply throws into the outer catch.
                    ApiPerkModel.PerkDeck model = gson.fromJson(jsonResult, ApiPerkModel.PerkDeck.class);
                    // Only a response code of 1 changes the screen; any other code leaves it as it
                    // was, with no message.
                    if (model.getResponseCode() == 1) {

                        // With 3 perks the title becomes "Perk WishList (3)"; a null details or
                        // perks value throws into the outer catch.
                        toolbar.setTitle("Perk WishList (" + model.getDetails().getPerks().size() + ")");

                        // A separate try, so a missing or partial noPerksData block cannot stop
                        // the list from being shown.
                        try {
                            tv_choose_from.setText("" + model.getNoPerksData().getBtnText());
                            tv_no_wish_title.setText("" + model.getNoPerksData().getTitle());
                            HtmlSpanner htmlSpanner = new HtmlSpanner();
                            // The description arrives as HTML and is turned into styled text by
                            // HtmlSpanner.
                            tv_no_wish_discription.setText(htmlSpanner.fromHtml(model.getNoPerksData().getDescription()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // With one or more perks, the card is hidden and the adapter receives the
                        // perks together with the popup data from the same reply.
                        if (model.getDetails().getPerks().size() > 0) {
                            cv_no_perks_wishlist.setVisibility(View.GONE);
                            rv_my_perks_wishlist.setVisibility(View.VISIBLE);
                            MyPerksWishlistRecyclerAdapter myPerksWishlistRecyclerAdapter = new MyPerksWishlistRecyclerAdapter(context, model.getDetails().getPerks(),model.getPopUpData());
                            rv_my_perks_wishlist.setAdapter(myPerksWishlistRecyclerAdapter);
                        } else {
                            cv_no_perks_wishlist.setVisibility(View.VISIBLE);
                            // The button is wired only when the first load is empty; itemCount
                            // wires it again if the list becomes empty later.
                            tv_choose_from.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    LocalyticsHelper.postPerkDeckEvent("Wishlist", "None", "None", "None", "None", "None", "None", context);
                                    Intent intent = new Intent(context, PerkDeckActivity.class);
                                    startActivity(intent);
                                    // Finishing here means Back from the perk deck does not return
                                    // to an empty wishlist.
                                    finish();
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    // Any parsing or null error is logged to Crashlytics, and the user sees the
                    // generic connection message.
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);

                    new SnackbarHelper(mainlayout,
                            "We couldn't find an active internet connection. Please try again.",
                            SnackbarHelper.duration(0));
                }
            }

        }
    };

    @Override
    public void itemCount(int count) {
        if (count == 0) {
            toolbar.setTitle("Perk WishList (0)");
            cv_no_perks_wishlist.setVisibility(View.VISIBLE);

            tv_choose_from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocalyticsHelper.postPerkDeckEvent("Wishlist", "None", "None", "None", "None", "None", "None", context);
                    Intent intent = new Intent(context, PerkDeckActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            toolbar.setTitle("Perk WishList (" + count + ")");
        }

    }
}
