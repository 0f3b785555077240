/*
 * Lists top-up plans passed as JSON in the "plans" argument. Tapping one stores it in
 * StaticData.tableTopUps, calls updatePlan on whichever of the RechargeActivity or
 * RedeemTalktimeActivity instances exists, and then closes the host activity.
 */
package com.syberia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.syberia.adapters.RechargePlansListAdapter;
import com.syberia.crownit.R;
import com.syberia.crownit.RechargeActivity;
import com.syberia.crownit.RedeemTalktimeActivity;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableTopUps;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class RechargePlansFragment extends Fragment {

    private Context context;
    private ListView rv_plans;
    private RechargePlansListAdapter plansAdapter;
    private CrownitTextView tv_plans;
    List<TableTopUps> plans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recharge_plans, container, false);
        context = getActivity();

        rv_plans = view.findViewById(R.id.rv_plans);
        tv_plans = view.findViewById(R.id.no_plans);

        // Without arguments the list stays empty and no click handler is set.
        if ((getArguments() != null)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds TableTopUps
            // elements rather than plain maps.
            Type collectionType = new TypeToken<List<TableTopUps>>() {
            }.getType();
            plans = gson.fromJson(getArguments().getString("plans"), collectionType);

            if (plans.size() != 0) {
                tv_plans.setVisibility(View.GONE);
            } else {
                tv_plans.setVisibility(View.VISIBLE);
                tv_plans.setText("This particular plan is not available \nfor this operator in this circle");
            }
            // Bundle.getInt returns 0 when "from" is absent.
            plansAdapter = new RechargePlansListAdapter(context, plans, getArguments().getInt("from"));
            rv_plans.setAdapter(plansAdapter);

            rv_plans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The chosen plan goes into the shared static field before any activity is
                    // told to refresh.
                    StaticData.tableTopUps = plans.get(i);
                    UpdatePlan refresh = RechargeActivity.getInstance();
                    UpdatePlan refresh2 = RedeemTalktimeActivity.getInstance();

                    // RechargeActivity takes precedence; only one activity is notified.
                    if (refresh != null) {
                        refresh.updatePlan();
                    } else if (refresh2 != null) {
                        refresh2.updatePlan();
                    }

                    getActivity().finish();//finishing activity
                }
            });
        }
        return view;
    }

    /**
     * Callback type returned by both activities' getInstance, used to tell them a plan was picked.
     */
    public interface UpdatePlan {
        void updatePlan();
    }
}
