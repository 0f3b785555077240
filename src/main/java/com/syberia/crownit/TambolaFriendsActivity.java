/*
 * Shows the friends playing Tambola in a paged RecyclerView. setupUI requests page 1 behind a
 * progress dialog, and a scroll listener requests each further page as the user scrolls down near
 * the end. Replies arrive through tambolaPlayingFriends, the
 * TambolaDataHelper.TambolaPlayingFriends callback, which parses them with gson, updates the
 * toolbar count, and either builds the adapter for page 1 or appends later pages to the shared
 * mList. pageNo, loadNext and the visibility of tv_loadmore together track the pending page, and
 * the callback rolls pageNo back when a later page does not succeed.
 */
package com.syberia.crownit;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.RecyclerTambolaFriendsAdapter;
import com.syberia.helpers.TambolaDataHelper;
import com.syberia.models.TambolaModels.ApiTambolaFriends;
import com.syberia.models.TambolaModels.TableFriendsData;
import com.syberia.utils.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

public class TambolaFriendsActivity extends BaseActivity implements TambolaDataHelper.TambolaPlayingFriends {
    /**
     * Created only when page 1 returns at least one item; later pages call notifyDataSetChanged on
     * it.
     */
    RecyclerTambolaFriendsAdapter mAdapter;
    Context context;
    Toolbar toolbar;
    /**
     * The list the adapter displays; later pages are appended here so the adapter sees them
     * without being rebuilt.
     */
    List<TableFriendsData> mList = new ArrayList<>();
    private ProgressDialog mProgress;
    private RecyclerView rv_friends;
    private TextView tv_loadmore;


    private int totalItemCount = 0;
    private int lastVisibleItem = 0;
    /**
     * Gates paging: only one page request is outstanding at a time. It becomes true again
     * when a later page comes back with items, or when a later page request fails.
     */
    boolean loadNext = true;
    /**
     * Starts at 1 and is incremented before each later request, so while a request is pending it
     * holds that request's page.
     */
    int pageNo = 1;


    private void setupUI() {


        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Friends Playing");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        context = TambolaFriendsActivity.this;

        tv_loadmore = findViewById(R.id.tv_loadmore);
        rv_friends = findViewById(R.id.rv_friends);
        LinearLayoutManager mManager = new LinearLayoutManager(context);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_friends.setLayoutManager(mManager);
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv_friends.getLayoutManager();
        rv_friends.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger loading, so scrolling up or a layout pass with
                // dy of 0 never fetches.
                if (dy > 0) {
                    try {
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        // request the next page once the user scrolls near the end of the list
                        if (loadNext && totalItemCount <= (lastVisibleItem + 6)) {
                            // Worked example: with 20 items, a last visible position of 14 gives
                            // 20 <= 20 and fires, while position 13 gives 20 <= 19 and waits.
                            // loadNext is cleared first so further scroll events do not request
                            // the same page again.
                            loadNext = false;
                            pageNo = pageNo + 1;
                            // The visible footer marks a pending later-page request, and the
                            // callback checks it to detect a failed page.
                            tv_loadmore.setVisibility(View.VISIBLE);
                            new TambolaDataHelper(context).getPlayingFriendsInTambola(pageNo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The cancelable dialog covers only the first request; the callback dismisses it and sets
        // it to null, so later pages never touch it.
        mProgress = new ProgressDialog(context);
        mProgress.setMessage("Please wait...");
        mProgress.setCancelable(true);
        mProgress.show();
        new TambolaDataHelper(context).getPlayingFriendsInTambola(pageNo);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambola_friends);
        setupUI();
    }

    @Override
    public void tambolaPlayingFriends(String response) {
        try {
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
                mProgress = null;
            }
            if (response != null) {
                ApiTambolaFriends mFriendsData = gson.fromJson(response, ApiTambolaFriends.class);
                // Code 0 shows a generic error dialog; any other code except 1 leaves the list
                // unchanged.
                switch (mFriendsData.getResponseCode()) {
                    case 0:
                        CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                        break;
                    case 1:

                        try {
                            // A count of 0 keeps the plain title without a number.
                            if (mFriendsData.getFriendsCount() != 0) {
                                toolbar.setTitle("Friends Playing (" + mFriendsData.getFriendsCount() + ")");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (pageNo == 1) {
                            // An empty first page leaves the RecyclerView with no adapter at all.
                            if(mFriendsData.getDetails().size()>0){
                            mList.addAll(mFriendsData.getDetails());
                            mAdapter = new RecyclerTambolaFriendsAdapter(context, mList);
                            rv_friends.setAdapter(mAdapter);
                            }
                        } else {
                            tv_loadmore.setVisibility(View.GONE);
                            if (mFriendsData.getDetails().size() > 0) {
                                loadNext = true;
                                mList.addAll(mFriendsData.getDetails());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // An empty later page is treated as the end of the list. loadNext
                                // stays false, so scrolling stops requesting, and because the
                                // footer is already hidden the rollback below does not apply.
                                loadNext = false;
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();


        }
        // A later page that did not answer successfully leaves the footer showing; undo its paging step.
        if (pageNo > 1 && tv_loadmore.getVisibility() == View.VISIBLE) {
            tv_loadmore.setVisibility(View.GONE);
            // Example: if page 3 fails, pageNo returns to 2, and the next qualifying scroll
            // requests page 3 again.
            pageNo = pageNo - 1;
            loadNext = true;
        }
    }
}
