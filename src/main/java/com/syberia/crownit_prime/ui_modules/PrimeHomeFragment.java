/*
 * Shows a fragment's prime club pages as tabs, fetching the club list from the club API or
 * re-showing the last response. When the fragment becomes visible and the shared reload flag is
 * set, a fetch runs after 500ms: the JSON callback parses the response, and a success code clears
 * the flag and rebuilds the pager adapter with eligible clubs first, then member clubs. When
 * visible without the flag, cached data only updates tab mode and selection. StaticData is shared
 * state: it holds this fragment, the reload flag and a one-shot club id to preselect. The views
 * from onCreateView must exist before any data is shown.
 */
package com.syberia.crownit_prime.ui_modules;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.syberia.apis.ClubApis;
import com.syberia.crownit.R;
import com.syberia.crownit_prime.Adapters.HomeTabsClubsAdapter;
import com.syberia.crownit_prime.models.ApiClubDataModel;
import com.syberia.crownit_prime.models.ClubDetails;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.magicindicator.MagicIndicator;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrimeHomeFragment extends Fragment {

    private MagicIndicator magicIndicator;
    private HomeTabsClubsAdapter mAdapter;
    private ViewPager pager;
    private TabLayout tabs;
    private List<String> pagerTitles = new ArrayList<>();
    ProgressDialog progressDialog;
    ApiClubDataModel.PrimeClubNew primeData;
    /**
     * Used only for the delayed reload; onDestroy clears it so a pending reload cannot run after
     * the fragment is gone.
     */
    private final Handler reloadHandler = new Handler();

    public PrimeHomeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clubs_home_tabs, container, false);
        tabs = (TabLayout) view.findViewById(R.id.mra_tabs_prime);
        pager = (ViewPager) view.findViewById(R.id.mra_pager_prime);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator_prime);
        // Publishes this instance through StaticData, so other code reaches the fragment once its
        // view is created.
        StaticData.primeHomeFragment = this;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        reloadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A reload happens only when the page is visible and the shared flag asks for it, half a
        // second later.
        if (isVisibleToUser && StaticData.primTabDataReload) {
            reloadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PrimeHomeFragment.reloadPrimeClubData(PrimeHomeFragment.this);
                }
            }, 500);
        } else if (isVisibleToUser) {
            // Re-shows the last parsed response without a new adapter; nothing happens if no fetch
            // has stored data yet.
            if (primeData != null) {
                setUpUI(primeData, false);
            }
        }
    }

    public static ViewPager getPager(PrimeHomeFragment fragment) {
        return fragment.pager;
    }

    public static void reloadPrimeClubData(PrimeHomeFragment fragment) {
        fragment.getPrimeClubData();
    }

    //Get Prime Club Data!
    private void getPrimeClubData() {
        // With no connection, nothing is requested and nothing is shown to the user.
        if (ConnectionDetector.getInstance(getActivity()).isConnectingToInternet()) {
            // An open dialog means a request is still in flight, so a second visibility event does
            // not start a duplicate request.
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            progressDialog = ProgressDialog.show(getActivity(), "", "Please wait!", true, false);
            HashMap<String, String> parms = new HashMap<>();
            parms.put("screen", "tabs");
            new ClubApis(parms, new GetHeadersHelper(getActivity()).getApiHeaders()).
                    execute(6, new NetworkInterface() {
                        @Override
                        public void callback(String jsonObject) {
                            // The dialog is dismissed before parsing, so it closes even when
                            // parsing or display then fails.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            try {
                                primeData = new Gson().fromJson(jsonObject, ApiClubDataModel.PrimeClubNew.class);
                                // Any code other than 1 leaves the reload flag set, so the next
                                // time the page is shown it fetches again; a null or unparsable
                                // body ends in the catch block and shows the error dialog.
                                if (primeData.getResponseCode() == 1) {
                                    StaticData.primTabDataReload = false;
                                    PrimeHomeFragment.showPrimeClubData(PrimeHomeFragment.this, primeData, true);
                                }
                            } catch (Exception e) {
                                CommonFunctions.showSomethingWentWrongDialog(getContext(), null, false);
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    //Show Prime Club Data On UI
    public static void showPrimeClubData(PrimeHomeFragment fragment, ApiClubDataModel.PrimeClubNew data, boolean resetAdapter) {
        fragment.setUpUI(data, resetAdapter);
    }

    //Setup UI With Data!
    private void setUpUI(ApiClubDataModel.PrimeClubNew data, boolean resetAdapter) {
        // Each section is read in its own try, so a missing eligible or member section still lets
        // the other one appear; eligible clubs always come first in tab order.
        List<ClubDetails> eligibleMemberList = new ArrayList<>();
        try {
            eligibleMemberList.addAll(data.getClubDetails().getEligibleClubs().getClubs());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            eligibleMemberList.addAll(data.getClubDetails().getMemberClubs().getClubs());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty result leaves whatever tabs are already shown untouched.
        if (eligibleMemberList.size() > 0) {
            tabsMagicIndicator(eligibleMemberList, resetAdapter);
        }
    }

    private void tabsMagicIndicator(List<ClubDetails> clubList, boolean resetAdapter) {
        // -1 means no club was asked for, so the pager keeps its current page.
        int pagerClubPosition = -1;
        if (StaticData.primeClubId != null) {
            for (int i = 0; i < clubList.size(); i++) {
                // The first club whose id is contained in StaticData.primeClubId is chosen, and
                // the id is cleared so the jump happens only once.
                if (StaticData.primeClubId.contains(clubList.get(i).getId())) {
                    pagerClubPosition = i;
                    StaticData.primeClubId = null;
                    break;
                }
            }
        }
        // Only a fresh fetch replaces the adapter; a re-show from cache keeps the current pages
        // and only updates tab mode and selection.
        if (resetAdapter) {
            mAdapter = new HomeTabsClubsAdapter(getActivity().getSupportFragmentManager(), clubList);
            pager.setAdapter(mAdapter);
            tabs.setupWithViewPager(pager);
        }
        // Three or more clubs switch the tabs to scrollable, for example 3 clubs; nothing switches
        // them back to fixed.
        if (clubList.size() > 2) {
            tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        if (pagerClubPosition != -1) {
            pager.setCurrentItem(pagerClubPosition);
        }
    }
}
