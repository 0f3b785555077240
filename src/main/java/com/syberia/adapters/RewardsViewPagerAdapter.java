package com.syberia.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.syberia.fragments.MRaA_All_Tab;
import com.syberia.fragments.MRaA_Crowns_Tab;
import com.syberia.fragments.MRaA_Prizes;
import com.syberia.fragments.MRaA_Vouchers_Tab;

/**
 * Holds one page per tab. With FragmentStatePagerAdapter, a page's fragment can be destroyed and
 * rebuilt from getItem as the user swipes.
 */
public class RewardsViewPagerAdapter extends FragmentStatePagerAdapter {
    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created




    public RewardsViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;

    }

    //This method return the fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new MRaA_All_Tab();

            case 1:
                return new MRaA_Crowns_Tab();

            case 2:
                return new MRaA_Vouchers_Tab();

            default:
                // Every position from 3 upward gets a prizes tab.
                return new MRaA_Prizes();
        }

    }

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must hold at least NumbOfTabs entries, or this index goes out of bounds.
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
