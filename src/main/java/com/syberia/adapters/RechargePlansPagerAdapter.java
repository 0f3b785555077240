/*
 * Builds one RechargePlansFragment per tab. Each fragment receives that tab's top-ups as a Gson
 * JSON string under "plans" and the shared from value under "from". Page titles come from a
 * parallel list. numTabs, titles and plans are all indexed by the same position, so both lists
 * need at least numTabs entries.
 */
package com.syberia.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.syberia.fragments.RechargePlansFragment;
import com.syberia.models.TablePlans;
import com.syberia.models.TableTopUps;
import com.google.gson.Gson;

import java.util.List;

public class RechargePlansPagerAdapter extends FragmentStatePagerAdapter {

    int numTabs;
    List<String> titles;
    List<TablePlans> plans;
    int from;

    /**
     * Both lists are held by reference, not copied.
     */
    public RechargePlansPagerAdapter(FragmentManager fm, int numTabs, List<String> titles, List<TablePlans> plans, int from) {

        super(fm);
        this.numTabs = numTabs;
        this.titles = titles;
        this.plans = plans;
        this.from = from;
    }

    @Override
    public int getCount() {
        return numTabs;
    }

    @Override
    public Fragment getItem(int i) {

        Fragment fragment;
        fragment = new RechargePlansFragment();
        Bundle arguments = new Bundle();

        // Page i reads plans.get(i). For example, numTabs 3 with only 2 plans throws
        // IndexOutOfBoundsException when the third page is built.
        List<TableTopUps> topups = plans.get(i).getTopups();
        arguments.putString("plans", new Gson().toJson(topups));
        arguments.putInt("from", from);

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return titles.get(position);
    }
}
