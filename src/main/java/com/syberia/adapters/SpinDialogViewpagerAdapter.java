/*
 * Supplies the pages of a view pager for a spin dialog, one page per entry in the given list of
 * tab keys, in list order. Each key picks a fragment class and fills its argument bundle from the
 * expiry times and tag lines passed to the constructor. Every page also gets the same fromQuick
 * flag. The pager calls getItem only when it needs to build a page's fragment, and all the values
 * it hands out are the ones held from construction.
 */
package com.syberia.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.syberia.fragments.SpinDialogFragmentNonPay;
import com.syberia.fragments.SpinDialogFragmentPay;
import com.syberia.fragments.SpinDialogFragmentQuickCheckin;

import java.util.ArrayList;
import java.util.List;

public class SpinDialogViewpagerAdapter extends FragmentStatePagerAdapter {


    private int NumbOfTabs;
    private String from;
    private long expireTimeCpay, expireTimeSpinDeal;
    private String tagLineCpay, tagLineSpinDeal;
    private boolean fromFast= false;
    private List<String> FragmentList = new ArrayList<>();
    private String tagLineQuick;

    public SpinDialogViewpagerAdapter(FragmentManager fm, String from,long expireTimeCpay,String tagLineCpay,long expireTimeSpinDeal,
    String tagLineSpinDeal,boolean fromFast, List<String> FragmentList,String tagLineQuick ) {
        super(fm);
        this.from = from;
        this.expireTimeCpay = expireTimeCpay;
        this.expireTimeSpinDeal = expireTimeSpinDeal;
        this.tagLineCpay = tagLineCpay;
        this.tagLineSpinDeal =tagLineSpinDeal;
        this.fromFast = fromFast;
        this.FragmentList = FragmentList;
        this.tagLineQuick = tagLineQuick;
    }

    @Override
    public int getCount() {
        // The page count follows the key list, so a list of "pay" and "quick" gives two pages.
        return FragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {

        //create the fragment for this tab type and pass its arguments
        Fragment fragment = null;
        Bundle bundle;
        // Keys are matched exactly and case-sensitively, and "quick" pages get no expiry time. A
        // key other than the three handled here leaves fragment null, and that null is what is
        // returned.
        switch (FragmentList.get(position)) {
            case "pay":
                fragment = new SpinDialogFragmentPay();
                bundle = new Bundle();
                // The values go into a Bundle through setArguments, so they are restored with the
                // fragment when the pager rebuilds it from saved state.
                bundle.putString("from", "crownitpay");
                bundle.putLong("expireTime", expireTimeCpay);
                bundle.putString("tagLine",tagLineCpay);
                bundle.putBoolean("fromQuick", fromFast);
                fragment.setArguments(bundle);
                break;

            case "nonpay":
                fragment = new SpinDialogFragmentNonPay();
                bundle = new Bundle();
                bundle.putString("from", "spindeal");
                bundle.putLong("expireTime", expireTimeSpinDeal);
                bundle.putString("tagLine",tagLineSpinDeal);
                bundle.putBoolean("fromQuick",fromFast);
                fragment.setArguments(bundle);
                break;

            case "quick":
                fragment = new SpinDialogFragmentQuickCheckin();
                bundle = new Bundle();
                bundle.putString("from", "quickcheckin");
                bundle.putString("tagLine",tagLineQuick);
                bundle.putBoolean("fromQuick",fromFast);
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }


}
