/*
 * Serves one MedalCardFragment per monthly medal card in a pager. Every page receives the whole
 * card list as JSON plus its own index, from which the fragment picks its entry. getItem reads
 * data at each position, so numTabs above the list size makes it throw.
 */
package com.syberia.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.syberia.fragments.MedalCardFragment;
import com.syberia.models.ApiUserModel;
import com.google.gson.Gson;

import java.util.List;

public class MedalViewPagerAdapter extends FragmentStatePagerAdapter {
    int numTabs;
    List<ApiUserModel.MonthCards> data;
    int from;

    public MedalViewPagerAdapter(FragmentManager fm, int NumTabs, List<ApiUserModel.MonthCards> data) {
        super(fm);
        this.numTabs = NumTabs;
        this.data = data;

    }

    @Override
    public int getCount() {
        return numTabs;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new MedalCardFragment();
        Bundle bundle = new Bundle();

        data.get(position).getTiles();
        // The whole list is serialised for every page, so each fragment gets a full copy.
        bundle.putString("data", new Gson().toJson(data));
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages have no titles.
        return "";
    }
}
