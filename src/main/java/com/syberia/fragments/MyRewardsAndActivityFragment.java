package com.syberia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syberia.adapters.RewardsViewPagerAdapter;
import com.syberia.crownit.HomeActivity;
import com.syberia.crownit.R;

/**
 * The "My Rewards" page of the home pager (when the prime tab is off): the user's journey in four
 * tabs, all entries, crowns, vouchers and prizes (RewardsViewPagerAdapter). It uses the same tab
 * and pager layout as the prime page that takes its place. Once the page is seen, the rewards dot
 * on the home tab is cleared.
 */
public class MyRewardsAndActivityFragment extends Fragment {

    private CharSequence Titles[] = {"All", "Crowns", "Vouchers", "Prizes"};
    private TabLayout tabs;
    private ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clubs_home_tabs, container, false);
        tabs = (TabLayout) view.findViewById(R.id.mra_tabs_prime);
        pager = (ViewPager) view.findViewById(R.id.mra_pager_prime);
        // The layout's club indicator belongs to the prime page; these tabs use the TabLayout.
        view.findViewById(R.id.magic_indicator_prime).setVisibility(View.GONE);

        // The tabs are children of this page, so they live in its own fragment manager.
        pager.setAdapter(new RewardsViewPagerAdapter(getChildFragmentManager(), Titles, Titles.length));
        pager.setOffscreenPageLimit(1);
        tabs.setupWithViewPager(pager);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && HomeActivity.iv_perknotification != null) {
            HomeActivity.iv_perknotification.setVisibility(View.INVISIBLE);
        }
    }
}
