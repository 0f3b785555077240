package com.syberia.crownit;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.syberia.adapters.LotteryTicketGridAdapter;
import com.syberia.adapters.RecyclerPlayingAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.db.DatabaseModel;
import com.syberia.fragments.WeeklyRushGame;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableLotteryWinner;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.android.material.appbar.AppBarLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lucasr.twowayview.TwoWayView;

public class LotteryActivity extends BaseActivity implements AppBarLayout
        .OnOffsetChangedListener, LotteryTicketGridAdapter.LetsPlay, WeeklyRushGame.LetsUpdate, DialogInterface.OnDismissListener {
    ApiListingModel.LotteryWinningGuys lotteryWinningGuys;
    ApiOffersModel.Lottery lotteryData;
    boolean isFromRushCardBottomSection = false;
    private SessionManager sessionManager;
    Activity context;
    private RecyclerView lv_playing_this_week;
    private int pageNo = 1;

    private boolean isDeltaFriendsSaved = false;
    private ImageView arrow_image;
    private CrownitTextView tv_tab_friends;
    private CrownitTextView tv_tab_all;
    private List<TableLotteryWinner> lotteryPlayerOthers = new ArrayList<>();
    private List<TableLotteryWinner> lotteryPlayerFriends = new ArrayList<>();

    private String lottery_friends_result_from_delta;
    TwoWayView twv_friends;
    private boolean mFlagfriend = true;
    private RecyclerPlayingAdapter lv_playing_this_week_adapter;
    LinearLayout ll_friendsOthers;
    View homePromotionMainView;
    private RelativeLayout container;
    private boolean isSellWinnersVisible = false;
    /**
     * Parses a participants response and updates the friends and all lists. Page 1 rebuilds
     * everything and wires listeners; later pages only append to the all list. Any exception,
     * including a parse failure or a missing field, shows a generic snackbar.
     */
    private void getFriendsData(final String rushWinnerResponse) {
        try {
            lotteryWinningGuys = gson.fromJson(rushWinnerResponse, ApiListingModel.LotteryWinningGuys.class);

            // Codes other than 0 and 1 fall through with no change and no message.
            switch (lotteryWinningGuys.getResponseCode()) {
                case 0:
                    new SnackbarHelper(container, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                    break;
                case 1:
                    // The raw response is kept in shared static state before any page handling.
                    StaticData.rushWinnerResponse = rushWinnerResponse;
                    // Only the first page resets the lists, tab counts and listeners; further
                    // pages go to the else branch.
                    if (pageNo == 1) {
                        lotteryPlayerFriends.clear();

                        lotteryPlayerFriends.clear();
                        lotteryPlayerOthers.clear();
                        lotteryPlayerFriends.addAll(lotteryWinningGuys.getFriendParticipants());
                        lotteryPlayerOthers.addAll(lotteryWinningGuys.getOtherParticipants());
                        if(lotteryPlayerFriends.size()<=0){
                            // A size of 0 is shown explicitly as "Friends (0)".
                            tv_tab_friends.setText("Friends (0)");
                        }
                        else {
                            tv_tab_friends.setText("Friends (" + lotteryPlayerFriends.size() + ")");
                        }
                        // A non-positive total is shown as 0, so a total of -1 reads "All (0)".
                        if(lotteryWinningGuys.getTotalParticipants()<=0){
                            tv_tab_all.setText("All (0)");
                        }
                        else {
                            tv_tab_all.setText("All (" + lotteryWinningGuys.getTotalParticipants() + ")");
                        }
                        if (sessionManager.getSavedRushFriendsData() != null) {
                            // First delta response while the lottery flag is not 2: it is kept in
                            // memory once and persisted, then the method returns early. That
                            // return skips listOfWinners, the bottom-section opening and all
                            // listener wiring for this response.
                            if (lotteryWinningGuys.getLotteryDetails().getIsDeltaResponse() == 1 && !isDeltaFriendsSaved
                                    && lotteryData.getLotteryDetails().getIsDeltaResponse() != 2) {

                                lottery_friends_result_from_delta = rushWinnerResponse;
                                isDeltaFriendsSaved = true;
                                // Persist only when the session's current lottery id matches this
                                // lottery, so saved friends data is not filed under another
                                // lottery.
                                if (lotteryData != null && lotteryData.getLotteryDetails() != null && lotteryData.getLotteryDetails().getId() != 0) {
                                    if (sessionManager.getCurrentLotteryId() == lotteryData.getLotteryDetails().getId()) {
                                        sessionManager.saveRushFriendsData(rushWinnerResponse);
                                    }
                                }
                                return;

                            }
                            // With the lottery flag at 2, the response is saved once but
                            // processing continues to the UI setup below.
                            if (lotteryData.getLotteryDetails().getIsDeltaResponse() == 2 && !isDeltaFriendsSaved) {

                                lottery_friends_result_from_delta = rushWinnerResponse;
                                isDeltaFriendsSaved = true;
                                if (lotteryData != null && lotteryData.getLotteryDetails() != null && lotteryData.getLotteryDetails().getId() != 0) {
                                    if (sessionManager.getCurrentLotteryId() == lotteryData.getLotteryDetails().getId()) {
                                        sessionManager.saveRushFriendsData(rushWinnerResponse);
                                    }
                                }
                            }
                            // A liveIn of 0 saves the response without the lottery id match
                            // required above.
                            if (lotteryData != null && lotteryData.getLotteryDetails().getLiveIn() == 0) {
                                sessionManager.saveRushFriendsData(rushWinnerResponse);
                            }
                        }
                        if (mFlagfriend)
                            listOfWinners();
                        // Entry from the rush card bottom section opens the playing list at once,
                        // unless the sell winners view is already showing.
                        if (isFromRushCardBottomSection) {
                            if (!isSellWinnersVisible) {
                                playing_this_week();
                            }
                        }
                        ll_friendsOthers.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startPlayingThisWeek(LotteryActivity.this);


                            }
                        });
                        arrow_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startPlayingThisWeek(LotteryActivity.this);
                            }
                        });
                        twv_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                startPlayingThisWeek(LotteryActivity.this);
                            }
                        });
                        tv_tab_friends.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Acts only when the other tab is active, so tapping the current
                                // tab does not rebuild the adapter. Index 0 is Friends and 1 is
                                // All.
                                if (getTabSelected(LotteryActivity.this).equalsIgnoreCase("All")) {
                                    setTabSelected(LotteryActivity.this, "Friends");
                                    applyAdapter(LotteryActivity.this, 0);
                                    tabSelectedAt(LotteryActivity.this, 0);
                                }
                            }
                        });
                        tv_tab_all.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (getTabSelected(LotteryActivity.this).equalsIgnoreCase("Friends")) {
                                    setTabSelected(LotteryActivity.this, "All");
                                    applyAdapter(LotteryActivity.this, 1);
                                    tabSelectedAt(LotteryActivity.this, 1);
                                }
                            }
                        });
                        lv_playing_this_week.addOnScrollListener(new RecyclerView.OnScrollListener() {

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                // Paging runs only on downward scrolls while the All tab is
                                // selected; the friends list never pages.
                                if (dy > 0) {
                                    if (getTabSelected(LotteryActivity.this).equalsIgnoreCase("All")) {

                                        int visibleItemCount = getRecyclerLayoutManager(LotteryActivity.this).getChildCount();
                                        int totalItemCount = getRecyclerLayoutManager(LotteryActivity.this).getItemCount();
                                        int pastVisibleItems = getRecyclerLayoutManager(LotteryActivity.this).findFirstVisibleItemPosition();

                                        if (!getLoading(LotteryActivity.this)) {
                                            // End of list when visible plus first visible reaches
                                            // the total. For example, 5 visible from position 15
                                            // of 20 gives 20 >= 20 and requests the next page.
                                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount)//End of list
                                            {
                                                // The loading flag is set before the request so
                                                // further scroll events cannot start a second load
                                                // of the same page.
                                                setLoading(LotteryActivity.this, true);
                                                setPageNo(LotteryActivity.this, getPageNo(LotteryActivity.this) + 1);
                                                invokeGetLotteryWinningGauys(LotteryActivity.this,lotteryData.getLotteryDetails().getId(),0);
                                            }
                                        }


                                    }
                                }
                            }
                        });
                    } else {
                        // A later page with no other participants leaves the list and adapter
                        // untouched.
                        if (lotteryWinningGuys.getOtherParticipants().size() > 0) {
                            lotteryPlayerOthers.addAll(lotteryWinningGuys.getOtherParticipants());
                            lv_playing_this_week_adapter.notifyDataSetChanged();
                        }

                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            new SnackbarHelper(container, "oops! Something went wrong. Please try again.", SnackbarHelper.duration(0));
        }
    }
    /**
     * Online, a cached promotion entry is used when present; otherwise a home-type listing request
     * is sent. Offline, only the cache is read, and when it is empty the banner stays as it was.
     */
    private void getHomePromotions(){
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            DatabaseModel.ApiResponseModel promotions = new CommonFunctions().getcachedApiData(context,"GAME_END_PRMT", "N/A", true);
            if(promotions == null) {
                Map<String, String> params = new HashMap<>();
                params.put("type", "home");
                new ListingApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(16, callBackHomePromotions);
            }else {
                setUpHomePromotionalBanner(promotions.getValue());
            }
        } else {
            try {
                DatabaseModel.ApiResponseModel promotions = new CommonFunctions().getcachedApiData(context,"GAME_END_PRMT","N/A", false);
                if(promotions != null)
                    setUpHomePromotionalBanner(promotions.getValue());

            } catch (final Exception e) {
                // Any failure while reading the cache offline hides the promotion view; a failure
                // while hiding it is only printed.
                try {
                    homePromotionMainView.setVisibility(View.GONE);
                } catch (final Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
                CrashlyticsHelper.logExcption(e);
            }
        }
    }
}
