/*
 * Shows a credit-card screen built from an ApiRblModel.RblStatus that arrives as JSON in the
 * intent extra "rblStatusData". onCreate binds the views, parses the extra, sets the toolbar title
 * from the status, and then fills the ViewPager with one page or two. Two pages, with a visible
 * tab indicator, are used only when the status is 6 and there is at least one last transaction.
 * Selecting page 1 posts an analytics event. An info menu item that opens the "know more" link is
 * added after a short delay, and static accessors let other code reach the parsed data, the pager
 * and the tab titles through an instance.
 */
package com.syberia.crownit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.syberia.adapters.RBLPagerAdapter;
import com.syberia.crownitviews.CrownitTextView;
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
import com.syberia.models.ApiRblModel;
import com.google.gson.Gson;

public class RBLCreditCardActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate and returned by the static getActivity, which the page
     * listener uses to get a Context for analytics.
     */
    private RBLCreditCardActivity context;
    private ViewPager pager;
    private MagicIndicator magicIndicator;
    private RBLPagerAdapter rblPagerAdapter;
    /**
     * Tab labels for the indicator: getCount returns this length and getTitleView reads the label
     * by index, so index 1 is the transaction tab whose selection is tracked.
     */
    private CharSequence Titles[] = {"CARD", "TRANSACTION"};
    private Toolbar toolbar;
    private CrownitTextView toolbar_title;
    /**
     * Stays null when the intent has no "rblStatusData" string, and then onCreate skips the
     * toolbar, indicator and pager setup.
     */
    private ApiRblModel.RblStatus rblStatusData;

    /**
     * Must run before onCreate touches magicIndicator, because the visibility change and
     * tabsMagicIndicator both use the field set here.
     */
    private void setUpUi() {

        pager = (ViewPager) findViewById(R.id.pager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
    }

    private void tabsMagicIndicator() {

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

                // The bar is inset by a 10dp border on every side, so its height is the navigator
                // height minus both borders. For example, a 120px navigator with a 30px border
                // gives a 60px line and a 30px radius, which rounds the ends fully.
                float navigatorHeight = context.getResources().getDimension(R.dimen.common_navigator_height);
                float borderWidth = UIUtil.dip2px(context, 10.0);
                float lineHeight = navigatorHeight - 2 * borderWidth;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(borderWidth);
                indicator.setXOffset(borderWidth);
                indicator.setColors(getResources().getColor(R.color.dark_green));

                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText("" + Titles[index]);
                clipPagerTitleView.setTextSize(context.getResources().getDimension(R.dimen.tab_text_size));
                clipPagerTitleView.setTextColor(getResources().getColor(R.color.green_tabs));
                clipPagerTitleView.setClipColor(Color.WHITE);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });

                return clipPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links the indicator to the pager so the highlighted tab follows page swipes as well as
        // taps.
        ViewPagerHelper.bind(magicIndicator, pager);
    }

    private void toolBarUi() {

        /*
         * toolbar
         * */
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        // Status 6 takes the title from the root data, status 5 from its next screen, and any
        // other status uses the fixed text "Credit Card".
        if (rblStatusData.getStatus() == 6) toolbar_title.setText(rblStatusData.getToolBarText());
        else if (rblStatusData.getStatus() == 5)
            toolbar_title.setText(rblStatusData.getNextScreen().getToolBarText());
        else toolbar_title.setText("Credit Card");

        toolbar_title.setTextColor(Color.parseColor("#ffffff"));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rblcredit_card);
        context = this;


        setUpUi();

        if (getIntent().hasExtra("rblStatusData") && getIntent().getStringExtra("rblStatusData") != null) {

            rblStatusData = new Gson().fromJson(getIntent().getStringExtra("rblStatusData"), ApiRblModel.RblStatus.class);

            toolBarUi();

            // For example, status 6 with three last transactions gives two pages and visible tabs,
            // while status 6 with an empty list gives one page and hides the tabs. The page count
            // is passed to RBLPagerAdapter together with the data.
            if (rblStatusData != null && rblStatusData.getStatus() == 6 && rblStatusData.getLastTransaction() != null && rblStatusData.getLastTransaction().size() > 0) {
                magicIndicator.setVisibility(View.VISIBLE);
                tabsMagicIndicator();
                rblPagerAdapter = new RBLPagerAdapter(getSupportFragmentManager(), 2, rblStatusData);

            } else {
                magicIndicator.setVisibility(View.GONE);
                rblPagerAdapter = new RBLPagerAdapter(getSupportFragmentManager(), 1, rblStatusData);
            }

            pager = (ViewPager) findViewById(R.id.pager);
            pager.setAdapter(rblPagerAdapter);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // onPageSelected fires once each time position 1 becomes the selected page.
                    if (i == 1) {
                        // Localytics rblTransactions
                        LocalyticsHelper.postRBLTransactionsEvent(getActivity(context));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

        }
    }

    /**
     * The static accessors take the activity as a parameter and return its private fields, so
     * callers need a live instance.
     */
    public static RBLCreditCardActivity getActivity(RBLCreditCardActivity rblCreditCardActivity) {
        return rblCreditCardActivity.context;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu is filled 200 ms later on a Handler, after this method has already returned.
        // The Runnable keeps the menu reference and inflates into it once the data check passes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The info item is shown when the root "know more" text is non-empty, or when the
                // status is 5 and the next screen's "know more" text is non-empty.
                if ((getRblStatusData(context).getKnowMore() != null && !getRblStatusData(context).getKnowMore().equalsIgnoreCase("")) ||
                        (getRblStatusData(context).getStatus() == 5 && getRblStatusData(context).getNextScreen().getKnowMore() != null && !getRblStatusData(context).getNextScreen().getKnowMore().equalsIgnoreCase(""))) {
                    getMenuInflater().inflate(R.menu.menu_rblcredit_card, menu);
                }
            }
        }, 200);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // action_info comes from menu_rblcredit_card, the menu the delayed Runnable inflates.
        if (id == R.id.action_info) {

            Intent rbl = new Intent(context, WebActionActivity.class);
            // The link source matches the rule that showed the menu: next screen for status 5 when
            // it has a link, root data otherwise.
            if (getRblStatusData(context).getStatus() == 5 && rblStatusData.getNextScreen() != null
                    && rblStatusData.getNextScreen().getKnowMore() != null
                    && !rblStatusData.getNextScreen().getKnowMore().equalsIgnoreCase(""))
                rbl.putExtra("action_content", rblStatusData.getNextScreen().getKnowMore());
            else rbl.putExtra("action_content", rblStatusData.getKnowMore());
            startActivity(rbl);
        }

        return super.onOptionsItemSelected(item);
    }

    public static CharSequence[] getTitles(RBLCreditCardActivity rblCreditCardActivity) {

        return rblCreditCardActivity.Titles;
    }

    public static ViewPager getPager(RBLCreditCardActivity rblCreditCardActivity) {
        return rblCreditCardActivity.pager;
    }

    public static ApiRblModel.RblStatus getRblStatusData(RBLCreditCardActivity rblCreditCardActivity) {
        return rblCreditCardActivity.rblStatusData;
    }
}
