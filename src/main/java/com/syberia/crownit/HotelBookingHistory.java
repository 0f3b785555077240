/*
 * Shows the user's transactions as two swipeable tabs, purchases and redemption. onCreate attaches
 * MyTransactionViewPagerAdapter to the pager and picks the start tab from a view link's path or a
 * "tab" extra. tabsMagicIndicator then builds a tab strip bound to the same pager. A page listener
 * posts an analytics event for each selected tab and expands the app bar if it was collapsed. The
 * static snackBar method shows messages on the layout stored by the latest onCreate.
 */
package com.syberia.crownit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.syberia.adapters.MyTransactionViewPagerAdapter;
import com.syberia.adapters.NotificationsAdapter;
import com.syberia.crownit.util.ControllableAppBarLayout;
import com.syberia.crownitviews.CrownitTabLayout;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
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

import java.util.HashMap;
import java.util.List;

public class HotelBookingHistory extends BaseActivity {

    private static final String TAG = HotelBookingHistory.class.getSimpleName();
    private ListView lv_notifications;
    private ProgressBar pb_notifications;
    private TextView tv_noNotif;
    private Context context;
    private MagicIndicator magicIndicator;
    private NotificationsAdapter notificationsAdapter;
    private HashMap<String, String> notifLocal = new HashMap<>();
    private RelativeLayout rlPush;
    private TextView pushMessageTextView;
    /**
     * Static so snackBar can be called without an instance. It holds the layout of the most
     * recently created screen.
     */
    private static CoordinatorLayout coordinate_ll_main;
    private ApiListingModel.GetNotifications data;
    private SessionManager sm;
    /**
     * Title order defines the pages: index 0 is purchases and 1 is redemption. This matches the
     * deep-link and analytics mapping below.
     */
    private CharSequence Titles[]={"PURCHASES","REDEMPTION"};
    private int Numboftabs =2;
    private MyTransactionViewPagerAdapter adapter;
    private ViewPager pager ;
    public ControllableAppBarLayout mAppbar;
    private CrownitTabLayout tabs;
    private CrownitTextView toolbar_title;

    /**
     * Static accessors used by the anonymous adapter and listeners.
     */
    public static CharSequence[] getTitles(HotelBookingHistory hotelBookingHistory) {
        return hotelBookingHistory.Titles;
    }

    public static Context getHostContext(HotelBookingHistory hotelBookingHistory){
        return hotelBookingHistory.context;
    }
    public static ViewPager getPager(HotelBookingHistory hotelBookingHistory){
        return hotelBookingHistory.pager;
    }

    /**
     * Code 0 shows the no-connection text, 1 shows the generic error text, and any other code
     * shows s as given. s is ignored for 0 and 1.
     */
    public static void snackBar(int i, String s) {
        if (i == 0) {
            new SnackbarHelper(coordinate_ll_main, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        } else if (i == 1) {
            new SnackbarHelper(coordinate_ll_main, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
        } else {
            new SnackbarHelper(coordinate_ll_main, s, SnackbarHelper.duration(0));
        }
    }

    @Override
    public void onBackPressed() {
        LocalyticsHelper.postScreenExitEvent("Hotel Booking History",this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_bookig_history);
        coordinate_ll_main = (CoordinatorLayout) findViewById(R.id.coordinate_ll_main);
        CrashlyticsHelper.afterRegister();

        context = HotelBookingHistory.this;
        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        // The adapter must be attached before setCurrentItem, because ViewPager ignores selection
        // while it has no adapter.
        adapter =  new MyTransactionViewPagerAdapter(getSupportFragmentManager(),Titles,Numboftabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // For a view link, the first path segment picks the tab: "purchase-history" gives 0 and
        // "redemption-history" gives 1. Any other segment, or an empty path, leaves tab 0.
        if (Intent.ACTION_VIEW.equals(appLinkAction)) {
            List<String> segments = appLinkIntent.getData().getPathSegments();
            if (!segments.isEmpty() && segments.get(0)!=null)
            {
                switch (segments.get(0)) {
                    case "purchase-history":
                        pager.setCurrentItem(0);
                        break;
                    case "redemption-history":
                        pager.setCurrentItem(1);
                        break;
                }

            }
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar); //ToolBAR
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        // The action bar's own title is hidden above, so the text goes into a view inside the
        // toolbar.
        toolbar_title.setText("My Transactions");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mAppbar= (ControllableAppBarLayout) findViewById(R.id.appbar);

        // Posted once at start for Purchases, whatever tab a link chose, because the listener is
        // attached only after that selection.
        LocalyticsHelper.postMyTransactionsEvent("Purchases",context);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {


            }

            @Override
            public void onPageSelected(int arg0) {

                // Expanding a collapsed app bar on each page change brings the toolbar and tabs
                // back into view.
                if(mAppbar.getState()== ControllableAppBarLayout.State.COLLAPSED)
                {
                    mAppbar.expandToolbar(true);
                }

                // Page 0 reports Purchases; any other page reports Redemption.
                if (arg0 == 0) {
                    LocalyticsHelper.postMyTransactionsEvent("Purchases",getHostContext(HotelBookingHistory.this));
                } else {
                    LocalyticsHelper.postMyTransactionsEvent("Redemption",getHostContext(HotelBookingHistory.this));
                }
            }

        });
        tabsMagicIndicator();

        // Applied after the link handling, so a "tab" extra wins. Example: a redemption-history
        // link carrying tab 0 ends on purchases, and that change fires the listener and its event.
        if(getIntent().hasExtra("tab"))
        {
            int tab = getIntent().getIntExtra("tab",0);
            pager.setCurrentItem(tab);


        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void tabsMagicIndicator(){
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return getTitles(HotelBookingHistory.this).length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line fills the navigator height minus 10 dp above and below. For a 40 dp
                // navigator the line is 20 dp tall, rounded with a 10 dp radius and offset 10 dp
                // down, so it sits centred.
                float navigatorHeight = context.getResources().getDimension(R.dimen.common_navigator_height);
                float tabVerticalPadding = UIUtil.dip2px(context, 10);
                float lineHeight = navigatorHeight - 2 * tabVerticalPadding;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(tabVerticalPadding);
                // Passed as a raw value, not converted from dp like the vertical padding.
                indicator.setXOffset(20);
                indicator.setColors(getResources().getColor(R.color.dark_green));


                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                // Concatenating with "" turns the CharSequence title into a String.
                clipPagerTitleView.setText(""+getTitles(HotelBookingHistory.this)[index]);
                clipPagerTitleView.setTextSize(context.getResources().getDimension(R.dimen.tab_text_size));
                clipPagerTitleView.setTextColor(getResources().getColor(R.color.green_tabs));
                // White is the clip colour, used where the indicator covers the title.
                clipPagerTitleView.setClipColor( Color.WHITE);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so the click listener can select the matching page.
                        pager.setCurrentItem(index);
                    }
                });

                return clipPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the strip's selection and scroll in step with the pager.
        ViewPagerHelper.bind(magicIndicator,pager );
    }



}
