/*
 * TabLayout that rebuilds its tabs from a PagerAdapter and styles each tab label directly: one
 * typeface loaded from assets, bold, at 13sp. getTabAt and setupWithViewPager only pass through to
 * TabLayout.
 */
package com.syberia.crownitviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syberia.utils.StaticData;
import com.google.android.material.tabs.TabLayout;

public class CrownitTabLayout extends TabLayout {

	public CrownitTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CrownitTabLayout(Context context) {
		super(context);
	}

	public CrownitTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	@Nullable
	public Tab getTabAt(int index) {
		return super.getTabAt(index);
	}

	@Override
	public void setTabsFromPagerAdapter(@NonNull PagerAdapter adapter) {
		// Loaded once, before the loop, and shared by every tab label.
		final Typeface type = Typeface.createFromAsset(getContext().getAssets(), StaticData.standerd_font);

		removeAllTabs();

		// Assumes TabLayout's first child is the strip holding one view per tab, in tab order.
		// removeAllTabs runs first, so child i of the strip is the tab added in this pass.
		final ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);

		for (int i = 0, count = adapter.getCount(); i < count; i++) {
			Tab tab = newTab();
			addTab(tab.setText(adapter.getPageTitle(i)));

			final ViewGroup tabView = (ViewGroup) slidingTabStrip.getChildAt(i);

			// Assumes child 1 of each tab view is its text label; with a different view layout
			// this cast or lookup throws. setTextSize(float) counts in sp, so an adapter with
			// three pages yields three bold labels at 13sp.
			AppCompatTextView tabViewTextView = (AppCompatTextView) tabView.getChildAt(1);
			tabViewTextView.setTypeface(type, Typeface.BOLD);
			tabViewTextView.setTextSize(13f);
		}
	}

	@Override
	public void setupWithViewPager(@Nullable ViewPager viewPager) {
		super.setupWithViewPager(viewPager);
	}
}
