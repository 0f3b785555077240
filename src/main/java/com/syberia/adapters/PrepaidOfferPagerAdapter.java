package com.syberia.adapters;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.syberia.fragments.OfferFragment;

import java.util.List;

/**
 * One OfferFragment per package of a prepaid outlet, titled by the package. The pages that exist
 * are kept by position, so the screen can pass its search text to each of them.
 */
public class PrepaidOfferPagerAdapter extends FragmentStatePagerAdapter {

    private int noOfTabs;
    private List<String> titles;
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public PrepaidOfferPagerAdapter(FragmentManager fm, int noOfTabs, List<String> titles) {
        super(fm);
        this.noOfTabs = noOfTabs;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // OfferFragment reads the offers of the package at "position" of the outlet data.
        OfferFragment fragment = new OfferFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The page at position, or null while it is not created.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public int getCount() {
        return noOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
