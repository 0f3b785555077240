/*
 * Supplies the pages of a tab pager. Position 0 gets an RBLCardFragment and every other position
 * gets an RBLTransationFragment. Each fragment receives the same status object, serialized to JSON
 * with Gson under the "rblStatusData" argument key. The page count is the tab count the caller
 * passed in.
 */
package com.syberia.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.syberia.fragments.RBLCardFragment;
import com.syberia.fragments.RBLTransationFragment;
import com.syberia.models.ApiRblModel;
import com.google.gson.Gson;

public class RBLPagerAdapter extends FragmentStatePagerAdapter {

    private int NumbOfTabs;
    private ApiRblModel.RblStatus rblStatusData;

    public RBLPagerAdapter(FragmentManager fm, int NumbOfTabs, ApiRblModel.RblStatus rblStatusData) {
        super(fm);
        this.NumbOfTabs = NumbOfTabs;
        this.rblStatusData = rblStatusData;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        // The status object travels as a JSON string inside the arguments bundle, so each fragment
        // gets its own text copy that is restored with the fragment's arguments when it is
        // recreated.
        bundle.putString("rblStatusData", new Gson().toJson(rblStatusData));

        if (position == 0) {
            fragment = new RBLCardFragment();

        } else
            fragment = new RBLTransationFragment();

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // Nothing ties this count to the fragment choice in getItem. With a count above 2, every
        // page after the first is another transaction fragment.
        return NumbOfTabs;
    }
}
