/*
 * Fetches recharge plans for the operator and region given in the intent extras and shows each
 * plan group as a swipeable tab. onCreate sets up the toolbar and the pager and then calls
 * getRechargePlans. getRechargePlans checks connectivity and sends the GET_PLANS request with
 * callBackPlans as its callback. When the response code is 1, the callback builds a pager adapter
 * and calls tabsMagicIndicator, which creates the tab titles and the sliding indicator and binds
 * them to the pager. Missing connectivity, a null response or a parse failure shows an error
 * dialog together with a snackbar.
 */
package com.syberia.crownit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.syberia.adapters.RechargePlansPagerAdapter;
import com.syberia.apis.RechargeApis;
import com.syberia.crownitviews.CrownitTabLayout;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.magicindicator.MagicIndicator;
import com.syberia.magicindicator.ViewPagerHelper;
import com.syberia.magicindicator.buildins.UIUtil;
import com.syberia.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.syberia.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.syberia.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.syberia.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.syberia.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.syberia.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import com.syberia.models.ApiTalkTimeModel;
import com.syberia.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RechargePlansActivity extends BaseActivity {
    private Context context;
    private MagicIndicator magicIndicator;
    private CrownitTabLayout tabs;
    private RelativeLayout rl_recharge_plan_main;
    private com.syberia.crownitviews.CrownitTextView toolbar_title, toolbar_second_text;
    private RechargePlansPagerAdapter adapter;
    private ProgressBar pb_recharges;
    private CrownitTabLayout recharge_tabs;
    private ViewPager pager;
    /**
     * Number of plan groups in the last successful response; it is also the tab count given to the
     * pager adapter.
     */
    private int Numboftabs;
    private CrownitTextView tv_noPlans;
    /**
     * Holds the most recently parsed response; it is overwritten on each callback.
     */
    private ApiTalkTimeModel.GetTalkTimePlans plans;
    private static final String TAG = RechargePlansActivity.class.getSimpleName();
    /**
     * Responses are handled in a single callback object: code 0 shows the no-plans message and
     * code 1 builds the tabs. Any other code leaves the screen unchanged.
     */
    NetworkInterface callBackPlans = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // The response can arrive after the user has left, so views are not touched once the
            // activity is finishing.
            if (((Activity) context).isFinishing()) {
                return;
            }
            // A null result and the literal text "null" are both treated as a failed request.
            if (!(result == null) && !result.equals("null")) {
                try {
                    plans = gson.fromJson(result, ApiTalkTimeModel.GetTalkTimePlans.class);
                    switch (plans.getResponseCode()) {
                        case 0:
                            tv_noPlans.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            // An empty list shows the no-plans message but still falls through to
                            // install an adapter with zero tabs.
                            if (plans.getPlans().size() == 0) {
                                tv_noPlans.setVisibility(View.VISIBLE);
                            }
                            Numboftabs = plans.getPlans().size();
                            List<String> tabText = new ArrayList<>();
                            // Tab titles are collected in plan order, so title i matches page i of
                            // the adapter.
                            for (int i = 0; i < Numboftabs; i++) {
                                tabText.add(plans.getPlans().get(i).getName());
                            }
                            // The "from" int extra defaults to 0 when absent and is handed to the
                            // adapter together with the plans.
                            RechargePlansPagerAdapter adapter = new RechargePlansPagerAdapter(getSupportFragmentManager(), Numboftabs, tabText, plans.getPlans(),getIntent().getIntExtra("from",0));
                            pager.setAdapter(adapter);
                            tabsMagicIndicator(tabText);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    ConnectionErrorHelper.showSomethingWrongDialog(RechargePlansActivity.this, true, "Plans");
                    new SnackbarHelper(rl_recharge_plan_main, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }
            } else {
                ConnectionErrorHelper.showSomethingWrongDialog(RechargePlansActivity.this, true, "Plans");
                new SnackbarHelper(rl_recharge_plan_main, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };


    /**
     * The operator and region IDs are copied from the intent extras into the request map
     * unchanged.
     */
    private void getRechargePlans() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("operatorId", getIntent().getStringExtra("operatorId"));
            map.put("regionId", getIntent().getStringExtra("regionId"));
            new RechargeApis(map, apiHeaderCall()).execute(RechargeApis.GET_PLANS, callBackPlans);
        } else {
            ConnectionErrorHelper.showConnectionErrorDialog(RechargePlansActivity.this, true, "Plans");
            new SnackbarHelper(rl_recharge_plan_main, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    /**
     * Must run after the pager has an adapter, because the navigator is bound to that pager and
     * its title count comes from the same list.
     */
    private void tabsMagicIndicator(final List<String> tabNames) {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode is turned off for this navigator.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabNames.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator is a rounded bar inset by the border on top and bottom. For
                // example, with a 40 px navigator height and a 10 px border (10 dp at density 1),
                // the line is 40 - 2*10 = 20 px high with a 10 px corner radius, which makes a
                // pill shape.
                float navigatorHeight = context.getResources().getDimension(R.dimen.common_navigator_height);
                float borderWidth = UIUtil.dip2px(context, 10);
                float lineHeight = navigatorHeight - 2 * borderWidth;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(borderWidth);
                indicator.setXOffset(5);
                indicator.setColors(getResources().getColor(R.color.dark_green));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText("" + tabNames.get(index));
                titleView.setTextSize(context.getResources().getDimension(R.dimen.tab_text_size));
                titleView.setTextColor(getResources().getColor(R.color.green_tabs));
                titleView.setClipColor(Color.WHITE);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator's position and selection in step with pager scrolls and page
        // changes.
        ViewPagerHelper.bind(magicIndicator, pager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_plans);
        rl_recharge_plan_main = (RelativeLayout) findViewById(R.id.rl_recharge_plan_main);
        context = this;
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The first title text view is fixed to "Plans". The second one shows the optional
        // "secondTitle" extra and otherwise keeps its layout text.
        toolbar_title = (com.syberia.crownitviews.CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText("Plans");
        toolbar_second_text = (com.syberia.crownitviews.CrownitTextView) toolbar.findViewById(R.id.tv_outletLocation);
        if (getIntent().hasExtra("secondTitle")) {
            toolbar_second_text.setText(getIntent().getStringExtra("secondTitle"));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        recharge_tabs = findViewById(R.id.recharge_tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        tv_noPlans = findViewById(R.id.no_plans);
        // Called last, because its callback needs pager, tv_noPlans and the root layout to be
        // bound already.
        getRechargePlans();
    }
}
