/*
 * Supplies the tab pages of a transaction screen. Position 0 builds a new MyPurchasesFragment, and
 * every other position builds a MyRedemptionHistoryFragment. The titles and tab count come from
 * the constructor, so Titles must hold at least NumbOfTabs entries for getPageTitle.
 */
package com.syberia.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.syberia.fragments.MyPurchasesFragment;
import com.syberia.fragments.MyRedemptionHistoryFragment;

public class MyTransactionViewPagerAdapter extends FragmentStatePagerAdapter {
    CharSequence Titles[];
    int NumbOfTabs;
    public MyTransactionViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is created on each call; FragmentStatePagerAdapter decides when to call
        // this and when to keep saved state.
        if (position == 0){
            MyPurchasesFragment myPurchasesFragment = new MyPurchasesFragment();
            return myPurchasesFragment;
        }else{
            MyRedemptionHistoryFragment myRedemptionHistoryFragment = new MyRedemptionHistoryFragment();
            return myRedemptionHistoryFragment;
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
