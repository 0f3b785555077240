package com.syberia.crownit_prime.Adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.syberia.crownit_prime.ui_modules.PrimeQuestionnaireFragment;

/**
 * One PrimeQuestionnaireFragment per page. The count passed to the constructor fixes how many
 * pages there are.
 */
public class PrimeQuestionnaireViewPagerAdapter extends FragmentStatePagerAdapter {
//integer to count number of tabs
    int NumbOfTabs;
String saveType;
    //Constructor to the class
    public PrimeQuestionnaireViewPagerAdapter(FragmentManager fm, int numbOfTabs,String saveType) {
        super(fm);
        //Initializing tab count
        this.NumbOfTabs = numbOfTabs;
        this.saveType = saveType;
    }

    //Overriding method getCount
    @Override
    public int getCount() {
        return NumbOfTabs;
    }

    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {
        // Each page gets only its own index and the shared saveType. The fragment builds its
        // content from these arguments.
        Fragment fragment = new PrimeQuestionnaireFragment();
        Bundle bundle = new Bundle();
        bundle.putString("saveType",saveType);
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        //Returning the current tab's fragment
        return fragment;
    }
}
