/*
 * Handles the result sent back from a terms-and-conditions web view. When the session's stored
 * web-view data equals "close" in any case, it asks the PhoneNumRegistrationFragment on the
 * current pager page, if there is one and it is attached, to fetch the OTP number. It then has the
 * hosting registration activity verify the session's stored OTP with the server.
 */
package com.syberia.crownit;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.syberia.fragments.PhoneNumRegistrationFragment;
import com.syberia.utils.HomeViewPager;
import com.syberia.utils.SessionManager;

public class TermsConditions {


    public void termsAndCondWebViewCallback(SessionManager mSession, HomeViewPager vpHome, Activity context, boolean isInternalWebView){
        // This value must not be null, because equalsIgnoreCase is called on it directly.
        final String callback = mSession.getWebViewReceiveData();
        if (callback.equalsIgnoreCase("close")) {
            FragmentPagerAdapter adapter = (FragmentPagerAdapter) vpHome.getAdapter();

            if (adapter != null) {
                // For a FragmentPagerAdapter, instantiateItem returns the fragment already created
                // for that position when one exists, which gives the page currently shown.
                Fragment fragment =
                        (Fragment) adapter.instantiateItem(vpHome, vpHome.getCurrentItem());

                if (fragment instanceof PhoneNumRegistrationFragment) {
                    PhoneNumRegistrationFragment mFragment = (PhoneNumRegistrationFragment) fragment;
                    if (mFragment.isAdded()) {
                        // The flag chooses between the external and internal OTP-fetching paths on
                        // the fragment.
                        if(!isInternalWebView){
                            mFragment.getOTPNumber();
                        }else{
                            mFragment.getInternalOTPNumber();
                        }

                    }
                }
            }

            // Verification runs whether or not the fragment step ran; for any other activity type
            // nothing is verified.
            if (context instanceof UserRegistrationNewFlowActivity) {
                ((UserRegistrationNewFlowActivity) context).verifyOtpFromServer(mSession.getOTP(), 1);
            } else if (context instanceof NewRegistartionDialogActivity) {
                ((NewRegistartionDialogActivity) context).verifyOtpFromServer(mSession.getOTP(), 1);
            }
        }
    }
}
