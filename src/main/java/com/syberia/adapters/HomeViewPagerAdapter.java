/*
 * Supplies the home screen's ViewPager with one fragment per tab, choosing the fragment for the
 * second tab by whether the user is prime. getItem builds a new fragment each time
 * FragmentStatePagerAdapter asks for a position, and that adapter may discard and recreate pages
 * as the user swipes. The tab count and the titles both come from the constructor.
 */
package com.syberia.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.syberia.crownit_prime.ui_modules.PrimeHomeFragment;
import com.syberia.fragments.ExploreFragmentRewamp;
import com.syberia.fragments.InviteFragment;
import com.syberia.fragments.MyRewardsAndActivityFragment;
import com.syberia.fragments.RedeemFragment;

public class HomeViewPagerAdapter extends FragmentStatePagerAdapter {

    // Declare the number of ViewPager pages
    int NumbOfTabs;
    // Tab Titles
    CharSequence Titles[];


    boolean isPrime;

    // Constructor
    public HomeViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb, boolean isPrime) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;
        this.isPrime = isPrime;

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new ExploreFragmentRewamp();
                break;
            case 1:
                 // isPrime is fixed at construction, so switching between these two fragments
                 // needs a new adapter.
                 fragment = isPrime?new PrimeHomeFragment():new MyRewardsAndActivityFragment();
                break;
            case 2:
                fragment = new RedeemFragment();
                break;
            // Every position from 3 up returns InviteFragment, so a tab count above 4 repeats it.
            default:
                fragment = new InviteFragment();
        }
        return fragment;
    }

    // This method return the titles for the Tabs in the Tab Strip
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must hold at least NumbOfTabs entries. A shorter array throws
        // ArrayIndexOutOfBoundsException for the last tabs.
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }




}
