/*
 * Click handler for one club tab, keeping the adapter and the tab index so that a click moves the
 * fragment's pager to that index.
 */
package com.syberia.crownit_prime.ui_modules;

import android.view.View;

 class ClubTabClickListener implements View.OnClickListener {
    final int index;
    final ClubNavigatorAdapter navigator;

    public ClubTabClickListener(ClubNavigatorAdapter nav, int position) {
        this.navigator = nav;
        this.index = position;
    }

    @Override
    public void onClick(View view) {
        // The pager is only assigned in the fragment's onCreateView, so a click before the view
        // exists would find it null.
        PrimeHomeFragment.getPager(navigator.fragment).setCurrentItem(index);
    }
}
