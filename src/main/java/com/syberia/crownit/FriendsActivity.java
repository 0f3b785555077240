/*
 * Hosts a two-tab pager of friends' picks and all friends, with a clickable tab indicator and a
 * search box that filters the all-friends list by name. The full friends list arrives as JSON
 * through updateSearchList, which keeps the raw string and counts the entries. Each search edit is
 * debounced by 500 ms; filterListFragment then re-parses the stored string, keeps names containing
 * the query case-insensitively and passes the result to every AllFriendsFragment held by the
 * fragment manager. The search box is shown only on the second tab, both on page changes and
 * shortly after creation, and the app bar is held in a static field that onDestroy releases.
 */
package com.syberia.crownit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.syberia.adapters.FriendsActivityPagerAdapter;
import com.syberia.crownit.util.ControllableAppBarLayout;
import com.syberia.crownitviews.CrownitTabLayout;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.AllFriendsFragment;
import com.syberia.helpers.AppIndexingHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.magicindicator.MagicIndicator;
import com.syberia.magicindicator.ViewPagerHelper;
import com.syberia.magicindicator.buildins.UIUtil;
import com.syberia.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.syberia.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.syberia.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.syberia.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.syberia.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.syberia.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import com.syberia.models.TableCheckInFriends;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FriendsActivity extends BaseActivity {

    private Toolbar toolbar;
    private CrownitTextView toolbar_title;

    /**
     * Two titles matching Numboftabs; the indicator sizes itself from Titles.length.
     */
    private CharSequence Titles[] = {"FRIENDS' PICKS", "ALL FRIENDS"};
    private int Numboftabs = 2;
    private CrownitTabLayout tabs_friends_activity;
    /**
     * Static so other classes can reach the app bar; set in setUpUi and cleared in onDestroy.
     */
    public static ControllableAppBarLayout mAppbar;
    private MagicIndicator magicIndicator;
    private FriendsActivityPagerAdapter adapter;
    private ViewPager pager_friends_activity;
    private Context context;

    private SessionManager sessionManager;

    private SearchView searchView;

    /**
     * Rebuilt from crownitFriends on each filter pass, so edits to it do not persist between
     * searches.
     */
    private List<TableCheckInFriends> crownitFriendsList;

    /**
     * Raw JSON from the last updateSearchList call, kept so every search starts from the full
     * list.
     */
    private String crownitFriends = "";

    /**
     * Parsed only to derive totalCountOfFriends.
     */
    private List<TableCheckInFriends> tempCrownitFriendsList; // this is temporary list

    /**
     * Handler and pending runnable implement the search debounce; mRunnable is replaced on each
     * keystroke.
     */
    private Handler mHandler = new Handler();

    private Runnable mRunnable;

    /**
     * Sent as a string label with the tab-change analytics events.
     */
    private int totalCountOfFriends = 0;

    private void filterListFragment(String filterText) {
        // Re-parsing here means each query filters the full list rather than the previous result.
        Type userListType = new TypeToken<ArrayList<TableCheckInFriends>>() {
        }.getType();
        crownitFriendsList = gson.fromJson(crownitFriends, userListType);

        // No stored list yet means no fragment is updated.
        if (filterText == null || crownitFriendsList == null)
            return;

        List<TableCheckInFriends> mFilteredList = new ArrayList<>();

        for (int i = 0; i < crownitFriendsList.size(); i++) {
            // Null or blank names are skipped; matching lowercases both sides, so the query "An"
            // matches "Joanna".
            if (crownitFriendsList.get(i).getFbName() != null &&
                    !crownitFriendsList.get(i).getFbName().equalsIgnoreCase("") &&
                    crownitFriendsList.get(i).getFbName().toLowerCase().contains(filterText.toLowerCase()))
                mFilteredList.add(crownitFriendsList.get(i));
        }

        // Every AllFriendsFragment currently held by the fragment manager receives the filtered
        // list.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AllFriendsFragment) {
                AllFriendsFragment mAllFriendsFragment = (AllFriendsFragment) fragment;
                if (mAllFriendsFragment == null)
                    return;
                else {
                    try {
                        // An exception from one fragment is printed and the loop carries on with
                        // the rest.
                        mAllFriendsFragment.OnFriendsListChange(mFilteredList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When nothing sits below this activity in the task, the user is sent home with a refresh
        // flag set instead of leaving the app.
        if (isTaskRoot()) {
            StaticData.isHomeRefresh = true;
            new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Release the shared app bar reference only if it still points to this activity's view.
        if (mAppbar != null && mAppbar == findViewById(R.id.appbar)) {
            mAppbar = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        context = this;

        sessionManager = SessionManager.getInstance(this);

        // Records this screen in static state read elsewhere.
        CrownitStaticData.screenName = "Friends Activity";
        CrownitStaticData.screenParam = "None";

        new AppIndexingHelper(context, "Friends on SampleApp", "Checkout your friend's activity on SampleApp", "http://sampleapp.example/friends");

        // setUpUi must run before the pager adapter is set, since it assigns
        // pager_friends_activity.
        setUpToolbar();
        setUpUi();  // Initialise all views
        adapter = new FriendsActivityPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
        pager_friends_activity.setAdapter(adapter);
        pager_friends_activity.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // Expands a collapsed app bar so the toolbar is visible on the newly selected
                // page.
                if (mAppbar.getState() == ControllableAppBarLayout.State.COLLAPSED) {
                    mAppbar.expandToolbar(true);
                }
                if (searchView != null) {
                    // Search applies only to the all-friends tab (position 1).
                    if (position == 0) {
                        searchView.setVisibility(View.GONE);
                    } else {
                        searchView.setVisibility(View.VISIBLE);
                    }
                }


                // Reports which tab was opened together with the current friend count.
                if (position == 0) {
                    LocalyticsHelper.postFriendsActivityCardEvent("" + totalCountOfFriends, "Friends Pics", context);
                } else {
                    LocalyticsHelper.postFriendsActivityCardEvent("" + totalCountOfFriends, "All Friends", context);
                }
            }

            public void onPageScrollStateChanged(int arg0) {
            }

        });
        // Runs after the pager adapter is set because the indicator is bound to the pager.
        tabsMagicIndicator();

        // Only 0 and 1 select a tab; other values leave the pager on its first page.
        if (getIntent().hasExtra("tab")) {
            if (getIntent().getIntExtra("tab", 0) == 0) {
                pager_friends_activity.setCurrentItem(0);
            } else if (getIntent().getIntExtra("tab", 0) == 1) {
                pager_friends_activity.setCurrentItem(1);
            }
        }

        // searchView is assigned only in onCreateOptionsMenu, so this visibility check is deferred
        // 50 ms; if the menu still does not exist then, the null check makes it do nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // check for search
                if (searchView != null) {
                    if (getIntent().hasExtra("tab") && getIntent().getIntExtra("tab", 0) == 1) {
                        // all friends
                        searchView.setVisibility(View.VISIBLE);
                    } else {
                        searchView.setVisibility(View.GONE);
                    }
                }
            }
        }, 50);
    }

    private void setUpToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The title is a custom text view inside the toolbar, since the built-in title is hidden
        // above.
        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText("Friends Activity");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /*
        Initialise all views of layout activity_friends.xml
    */
    private void setUpUi() {
        mAppbar = (ControllableAppBarLayout) findViewById(R.id.appbar);
        pager_friends_activity = (ViewPager) findViewById(R.id.pager_friends_activity);
    }

    private void tabsMagicIndicator() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return Titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Line height fills the navigator minus a border on each side: a 120 px navigator
                // with a 30 px border gives a 60 px line with a 30 px corner radius, offset 30 px
                // from the bottom.
                float navigatorHeight = context.getResources().getDimension(R.dimen.common_navigator_height);
                float borderWidth = UIUtil.dip2px(context, 10);
                float lineHeight = navigatorHeight - 2 * borderWidth;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(borderWidth);
                indicator.setXOffset(40);
                indicator.setColors(getResources().getColor(R.color.dark_green));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Text is drawn in the tab color and clipped to white where the indicator passes
                // under it.
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(Titles[index] + "");
                clipPagerTitleView.setTextSize(context.getResources().getDimension(R.dimen.tab_text_size));
                clipPagerTitleView.setTextColor(getResources().getColor(R.color.green_tabs));
                clipPagerTitleView.setClipColor(Color.WHITE);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, which in turn fires onPageSelected.
                        pager_friends_activity.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with swipes on the pager.
        ViewPagerHelper.bind(magicIndicator, pager_friends_activity);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_friends_activity, menu);

        try {
            MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
            // Any exception here is printed, leaving searchView null, while the menu itself is
            // still shown.
            searchView = (SearchView) myActionMenuItem.getActionView();

            final SearchView.OnQueryTextListener mSearchViewListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(final String newText) {
                    // Each edit cancels the pending filter, so typing "ann" within 500 ms runs the
                    // filter once, for "ann".
                    if (mHandler != null && mRunnable != null) {
                        mHandler.removeCallbacks(mRunnable);
                    }
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            filterListFragment(newText);
                        }
                    };
                    mHandler.postDelayed(mRunnable, 500);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submit is consumed without extra work, because filtering is already driven
                    // by text changes.
                    return true;
                }
            };
            searchView.setOnQueryTextListener(mSearchViewListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void updateSearchList(String crownitFriendsList) {
        // Stores the raw JSON for later filtering; if parsing yields null, the previous count is
        // kept.
        this.crownitFriends = crownitFriendsList;
        Type userListType = new TypeToken<ArrayList<TableCheckInFriends>>() {
        }.getType();
        tempCrownitFriendsList = gson.fromJson(this.crownitFriends, userListType);
        if(tempCrownitFriendsList!=null){
            totalCountOfFriends = tempCrownitFriendsList.size();
        }
    }
}
