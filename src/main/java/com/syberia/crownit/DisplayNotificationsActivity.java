/*
 * Shows notifications in two tabs, "UPDATES" and "PROMOTIONS", as ViewPager pages supplied by
 * NotificationViewPagerAdapter. A MagicIndicator tab strip is bound to the pager. An analytics
 * event is posted through LocalyticsHelper when the screen opens and on each page selection. A
 * page change also expands the app bar if it is collapsed. The app bar is kept in the public
 * static mAppbar so other classes can reach it, and onDestroy clears it. At startup the screen
 * also copies a local database file into the private files directory.
 */
package com.syberia.crownit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.syberia.adapters.NotificationViewPagerAdapter;
import com.syberia.adapters.NotificationsAdapter;
import com.syberia.crownit.util.ControllableAppBarLayout;
import com.syberia.crownitviews.CrownitTabLayout;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.magicindicator.MagicIndicator;
import com.syberia.magicindicator.ViewPagerHelper;
import com.syberia.magicindicator.buildins.UIUtil;
import com.syberia.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.syberia.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.syberia.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.syberia.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.syberia.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.syberia.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import com.syberia.models.ApiListingModel;
import com.syberia.utils.SessionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.HashMap;

public class DisplayNotificationsActivity extends BaseActivity {

    private static final String TAG = "DisplayNotificationsActivity";
    private HashMap<String, String> notifLocal = new HashMap<String, String>();
    private NotificationsAdapter notificationsAdapter;
    private ListView lv_notifications;
    private ProgressBar pb_notifications;
    private CrownitTextView toolbar_title;
    private CrownitTextView tv_noNotif;
    private Context context;
    private RelativeLayout rlPush;
    private CrownitTextView pushMessageTextView;
    private ViewPager pager;
    private MagicIndicator magicIndicator;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
     */
    public static ControllableAppBarLayout mAppbar;
    private CrownitTabLayout tabs;
    private SessionManager sm;
    private NotificationViewPagerAdapter adapter;
    /**
     * Titles and Numboftabs both describe two tabs. The indicator counts Titles while the pager
     * adapter gets Numboftabs, so the two must change together.
     */
    private CharSequence Titles[] = {"UPDATES", "PROMOTIONS"};
    private int Numboftabs =2;
    private ApiListingModel.GetNotifications data;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        CrashlyticsHelper.afterRegister();
        context = this;
        // The pager gets its adapter before tabsMagicIndicator runs, because that method binds the
        // indicator to the pager field.
        adapter = new NotificationViewPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        tabsMagicIndicator();
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow_black);
        toolbar.setTitle("Notifications");
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mAppbar = (ControllableAppBarLayout) findViewById(R.id.appbar);

        // Copies the local database file to the app's private files directory when it is writable
        try {
            File sd = getFilesDir();
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {
                String currentDBPath = "/data/data/in.syberia.crownitDev/databases/crownitdb";
                String backupDBPath = "aamydb.db";
                File currentDB = new File(currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    // The nested finally blocks close the destination first and the source second,
                    // and each one closes even if the transfer throws.
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    try {
                        FileChannel dst = new FileOutputStream(backupDB).getChannel();
                        try {
                            // Position 0 and the source size copy the whole file in one call.
                            dst.transferFrom(src, 0, src.size());
                        } finally {
                            dst.close();
                        }
                    } finally {
                        src.close();
                    }
                }
            }
        } catch (Exception e) {

        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    LocalyticsHelper.postNotificationsEvent("Updates", getContext(DisplayNotificationsActivity.this));
                } else {
                    LocalyticsHelper.postNotificationsEvent("Promotions", getContext(DisplayNotificationsActivity.this));
                }
                if (mAppbar.getState() == ControllableAppBarLayout.State.COLLAPSED) {
                    mAppbar.expandToolbar(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The "tab" extra picks the starting page. A value of 1 logs "Promotions", and any other
        // value or a missing extra logs "Updates".
        if(getIntent().hasExtra("tab")) {
            pager.setCurrentItem(getIntent().getIntExtra("tab", 0));
            if(getIntent().getIntExtra("tab", 0) == 1) {
                LocalyticsHelper.postNotificationsEvent("Promotions", context);
            } else {
                LocalyticsHelper.postNotificationsEvent("Updates", context);
            }
        } else {
            LocalyticsHelper.postNotificationsEvent("Updates", context);
        }
    }

    /**
     * Posts the exit event and then finishes directly, without calling the superclass.
     */
    @Override
    public void onBackPressed() {
        LocalyticsHelper.postScreenExitEvent("Display Notifications", this);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The static field is cleared only if it still points to this instance's app bar, so a
        // newer instance's reference is left alone.
        if (mAppbar == findViewById(R.id.appbar)) {
            mAppbar = null;
        }
        super.onDestroy();
    }

    /**
     * These static accessors take an instance and return its fields. The context is null until
     * onCreate has set it.
     */
    public static Context getContext(DisplayNotificationsActivity act) {
        return act.context;
    }

    public static ViewPager getPager(DisplayNotificationsActivity act) {
        return act.pager;
    }

    public static CharSequence[] getTitles(DisplayNotificationsActivity act) {
        return act.Titles;
    }

    /**
     * Builds a tab strip in adjust mode, with one title per Titles entry and a rounded line
     * indicator, then binds it to the pager. Tapping a title moves the pager to that tab's index.
     */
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
                // The line fills the navigator height minus a border above and below. If the
                // navigator is 120 high and the border is 30, the line is 60 high with radius 30,
                // offset 30 from the edge.
                float navigatorHeight = context.getResources().getDimension(R.dimen.common_navigator_height);
                float borderWidth = UIUtil.dip2px(context, 10);
                float lineHeight = navigatorHeight - 2 * borderWidth;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(borderWidth);
                indicator.setXOffset(40);
                indicator.setColors(getResources().getColor(R.color.green_tabs_new));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                // Prefixing with "" turns the CharSequence title into a String.
                clipPagerTitleView.setText("" + Titles[index]);
                clipPagerTitleView.setTextSize(context.getResources().getDimension(R.dimen.tab_text_size));
                clipPagerTitleView.setTextColor(getResources().getColor(R.color.green_tabs_new));
                clipPagerTitleView.setClipColor(Color.WHITE);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPager(DisplayNotificationsActivity.this).setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, pager);
    }
}
