/*
 * Supplies a club tab strip with one clipped title per entry of the club list and a single line
 * indicator behind the selected title. Clicking a title makes the owning fragment's pager show the
 * page at that title's index, through ClubTabClickListener. The list is kept by reference, so its
 * size and order at each call decide the tabs, and every element must be a ClubDetails.
 */
package com.syberia.crownit_prime.ui_modules;

import android.content.Context;
import android.graphics.Color;

import com.syberia.crownit.R;
import com.syberia.crownit_prime.models.ClubDetails;
import com.syberia.magicindicator.buildins.UIUtil;
import com.syberia.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.syberia.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.syberia.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.syberia.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.syberia.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import java.util.List;

 class ClubNavigatorAdapter extends CommonNavigatorAdapter {
    final List clubNames;
    final PrimeHomeFragment fragment;

    public ClubNavigatorAdapter(PrimeHomeFragment fragment, List content) {
        this.fragment = fragment;
        this.clubNames = content;
    }

    @Override
    public int getCount() {
        return clubNames.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        float navigatorHeight = context.getResources().getDimension(R.dimen.common_navigator_height);
        float lineHeight = UIUtil.dip2px(context, 10.0);
        // The line fills the navigator height minus 10dp above and 10dp below, and the Y offset
        // pushes it down by that same 10dp so it sits centred behind the title; a navigator 48dp
        // high, for example, would get a 28dp line.
        indicator.setLineHeight(navigatorHeight - 2 * lineHeight);
        indicator.setRoundRadius(0);
        indicator.setYOffset(lineHeight);
        indicator.setXOffset(5);
        indicator.setColors(fragment.getResources().getColor(R.color.dark_green));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
        // The cast fails with a ClassCastException if the list holds anything but ClubDetails, and
        // the empty-string concatenation turns a null name into the text "null" rather than
        // throwing.
        clipPagerTitleView.setText("" + ((ClubDetails) clubNames.get(index)).getName());
        clipPagerTitleView.setTextSize(context.getResources().getDimension(R.dimen.tab_text_size));
        clipPagerTitleView.setTextColor(fragment.getResources().getColor(R.color.green_tabs));
        clipPagerTitleView.setClipColor(Color.WHITE);
        // Each title gets its own listener holding its index, so a click always selects the page
        // with the same position as the tab.
        ClubTabClickListener tabClickListener = new ClubTabClickListener(this, index);
        clipPagerTitleView.setOnClickListener(tabClickListener);
        return clipPagerTitleView;
    }
}
