package com.syberia.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.syberia.fragments.NotificationFragmentFromDB;
import com.syberia.fragments.NotificationFragmentFromServer;

/**
 * Pager with the server-backed tab at position 0 and the database-backed tab at every other
 * position. A count above 2 repeats the database tab.
 */
public class NotificationViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[]; // This will Store the Titles in the Array
    int NumbOfTabs; // This will Store the number of Tabs

    /**
     * mTitles must hold at least mNumbOfTabsumb entries, or getPageTitle throws for the later
     * tabs.
     */
    public NotificationViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;

    }

    //Overiding getItem
    //This method return the fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position) {

        // Each call builds a new fragment. The state adapter restores any saved state into it when
        // a page returns.
        if (position == 0) // if the position is 0 we are returning the First tab
        {
            NotificationFragmentFromServer tab1 = new NotificationFragmentFromServer();
            return tab1;

        } else             // As we are having 2 tabs if the position is not 0 it must be 1 so we are returning second tab
        {
            NotificationFragmentFromDB tab2 = new NotificationFragmentFromDB();
            return tab2;
        }


    }

    // This method return the titles for the Tabs in the Tab Strip
    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip
    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
