package com.syberia.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.syberia.fragments.AllFriendsFragment;
import com.syberia.fragments.FriendsPicksFragment;

/**
 * The two pages of the friends screen: friends' picks first, then all friends.
 */
public class FriendsActivityPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[];
    int NumbOfTabs;

    public FriendsActivityPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FriendsPicksFragment();
            default:
                // AllFriendsFragment reads its arguments; it loads the friends itself page by page,
                // so no "crownitFriends" list is handed over here.
                AllFriendsFragment allFriendsFragment = new AllFriendsFragment();
                allFriendsFragment.setArguments(new Bundle());
                return allFriendsFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
