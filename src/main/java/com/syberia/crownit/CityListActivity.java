/*
 * Loads the location list, filters it and handles a pick. loadLocations shows whatever the local
 * cache holds and asks ListingApis for a fresh list when the cache is empty or older than
 * LIST_MAX_AGE. callBackLocations rewrites the cache on a worker thread and shows the list again.
 * filter narrows allLocations into shownLocations, which the adapter displays. A pick goes through
 * onLocationSelected to selectCity, and callBackCity stores the city and starts HomeActivity in a
 * new task. Subclasses change the title, hint, back button, adapter, isListed and
 * onLocationSelected.
 */
package com.syberia.crownit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.syberia.adapters.AllCityListAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.apis.UserApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.db.DatabaseCRUD;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.models.BaseModel;
import com.syberia.models.TableSearchLocations;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lets the user pick the city the app works in, from the locations the server lists (cached in
 * the local database, refreshed once a day). The pick is sent to the server as the user's city,
 * stored in the session and the user goes on to the home screen. The list, its search field and
 * the cache are shared by the other location pickers, which extend this screen and change what is
 * listed and what a pick does.
 */
public class CityListActivity extends BaseActivity {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
     */
    private static final long LIST_MAX_AGE = 24 * 60 * 60 * 1000L;

    protected Context context;
    protected LinearLayout ll_current_location;
    private ListView lv_search_locations;
    private EditText et_search_location;
    private ProgressBar pb_search_locations;
    private CrownitTextView tv_no_locations;
    /**
     * Kept so callBackCity and onPause can dismiss the dialog selectCity showed.
     */
    private ProgressDialog progressDialog;

    /**
     * Every location of the cache, and the ones the search text matches.
     */
    private List<TableSearchLocations> allLocations = new ArrayList<>();
    protected List<TableSearchLocations> shownLocations = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * Kept by selectCity because callBackCity receives only the result string.
     */
    private TableSearchLocations selectedCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_locations);
        context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (showsBackButton()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        CrownitTextView toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText(getScreenTitle());

        ll_current_location = (LinearLayout) findViewById(R.id.ll_current_location);
        // Hidden here; the field is protected so a subclass can show it again.
        ll_current_location.setVisibility(View.GONE);
        lv_search_locations = (ListView) findViewById(R.id.lv_search_locations);
        et_search_location = (EditText) findViewById(R.id.et_search_location);
        pb_search_locations = (ProgressBar) findViewById(R.id.pb_search_locations);
        tv_no_locations = (CrownitTextView) findViewById(R.id.tv_no_locations);
        et_search_location.setHint(getSearchHint());

        // The adapter is given the shownLocations list itself. filter refills that list in place
        // and then notifies, so replacing the list object would cut the adapter off from it.
        adapter = createAdapter(shownLocations);
        lv_search_locations.setAdapter(adapter);
        lv_search_locations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes shownLocations, the same list the adapter shows, so it
                // stays correct after filtering.
                onLocationSelected(shownLocations.get(position));
            }
        });
        et_search_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit runs filter again over allLocations.
                filter(s.toString());
            }
        });

        // Runs last because loadLocations can call filter, which uses the views and the adapter
        // set up above.
        loadLocations();
    }

    protected String getScreenTitle() {
        return "Select your City";
    }

    protected String getSearchHint() {
        return "Search city";
    }

    /**
     * The city list opens where a user has no city yet (sign-up, a start without a city): there is
     * nothing to go back to.
     */
    protected boolean showsBackButton() {
        return false;
    }

    protected BaseAdapter createAdapter(List<TableSearchLocations> list) {
        return new AllCityListAdapter(this, list);
    }

    /**
     * Which cached locations the screen lists: here the cities, the rows without a city of
     * their own.
     */
    protected boolean isListed(TableSearchLocations location) {
        // A row counts as a city when its city name is null or empty.
        return location.getCityName() == null || location.getCityName().isEmpty();
    }

    /**
     * Shows the cached locations, and fetches the list first when the cache is empty or a day
     * old.
     */
    private void loadLocations() {
        List<TableSearchLocations> cached = readCache();
        // For example, a list saved 25 hours ago gives 90,000,000 ms, which is more than
        // 86,400,000, so it is stale.
        boolean stale = System.currentTimeMillis() - sessionManager.getLocationListUpdateTime() > LIST_MAX_AGE;
        // A fresh, non-empty cache is only shown. A stale one is shown and refreshed in the
        // background with no spinner. An empty one is fetched with the spinner.
        if (cached != null && !cached.isEmpty()) {
            showLocations(cached);
        }
        if (cached == null || cached.isEmpty() || stale) {
            fetchLocations(cached == null || cached.isEmpty());
        }
    }

    private List<TableSearchLocations> readCache() {
        DatabaseCRUD dbcrud = new DatabaseCRUD(context);
        try {
            // The finally block closes the database even if the query throws.
            return dbcrud.get_search_locationlist();
        } finally {
            if (dbcrud.isOpen()) {
                dbcrud.close();
            }
        }
    }

    private void showLocations(List<TableSearchLocations> cached) {
        allLocations.clear();
        // listedOf applies the isListed rule of the current class, which a subclass may change.
        allLocations.addAll(listedOf(cached));
        // Applies the current search text again, so a reload keeps the user's filter.
        filter(et_search_location.getText().toString());
    }

    protected List<TableSearchLocations> listedOf(List<TableSearchLocations> cached) {
        List<TableSearchLocations> listed = new ArrayList<>();
        for (TableSearchLocations location : cached) {
            if (isListed(location)) {
                listed.add(location);
            }
        }
        return listed;
    }

    private void filter(String text) {
        // The query is trimmed and lower-cased, then matched as a substring of the name or the
        // city name. For example, "  Del" becomes "del" and matches "New Delhi".
        String query = text.trim().toLowerCase(Locale.getDefault());
        shownLocations.clear();
        for (TableSearchLocations location : allLocations) {
            if (query.isEmpty() || (location.getName() != null && location.getName().toLowerCase(Locale.getDefault()).contains(query))
                    || (location.getCityName() != null && location.getCityName().toLowerCase(Locale.getDefault()).contains(query))) {
                shownLocations.add(location);
            }
        }
        adapter.notifyDataSetChanged();
        // The "no locations" label shows only when nothing matches and the spinner is hidden, so
        // it stays off during the first fetch.
        tv_no_locations.setVisibility(shownLocations.isEmpty() && pb_search_locations.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * Request 9 of ListingApis: every search location. With showProgress the spinner stands in
     * for the still empty list.
     */
    private void fetchLocations(boolean showProgress) {
        // When offline, the snackbar appears only when nothing is listed; a background refresh
        // fails silently.
        if (!ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            if (showProgress) {
                new SnackbarHelper(lv_search_locations, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            }
            return;
        }
        if (showProgress) {
            pb_search_locations.setVisibility(View.VISIBLE);
            tv_no_locations.setVisibility(View.GONE);
        }
        new ListingApis(null, new GetHeadersHelper(context).getApiHeaders()).execute(ListingApis.SEARCH_LOCATION_LIST, callBackLocations);
    }

    NetworkInterface callBackLocations = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (isFinishing()) {
                return;
            }
            // The spinner is hidden whatever the outcome.
            pb_search_locations.setVisibility(View.GONE);
            if (result == null || result.equals("null")) {
                // Running filter after a failure shows the "no locations" label now that the
                // spinner is gone. An empty cache with a failed fetch ends with an empty list and
                // the label visible.
                filter(et_search_location.getText().toString());
                return;
            }
            try {
                final ApiListingModel.SearchLocationList data = gson.fromJson(result, ApiListingModel.SearchLocationList.class);
                if (data.getResponseCode() == 1 && data.getLocations() != null) {
                    // Written off the main thread, then listed from the fresh cache.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // saveLocations empties the table before inserting, and readCache then
                            // reads the rows just written.
                            saveLocations(data.getLocations());
                            final List<TableSearchLocations> cached = readCache();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The screen may have closed while the thread ran.
                                    if (!isFinishing() && cached != null) {
                                        showLocations(cached);
                                    }
                                }
                            });
                        }
                    }).start();
                } else if (data.getErrorMessage() != null) {
                    new SnackbarHelper(lv_search_locations, data.getErrorMessage(), SnackbarHelper.duration(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
                new SnackbarHelper(lv_search_locations, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };

    private void saveLocations(List<TableSearchLocations> locations) {
        DatabaseCRUD dbcrud = new DatabaseCRUD(context);
        // The Date.toString text of one moment, the same for every row of this save.
        String today = String.valueOf(new Date());
        // Emptied first, so locations the server no longer lists disappear.
        dbcrud.clear_search_location_list();
        for (TableSearchLocations location : locations) {
            dbcrud.insert_search_locationslist(location.getId(), location.getName(), parseCoordinate(location.getLatitude()),
                    parseCoordinate(location.getLongitude()), location.getCityName(), location.getOutletCount(), today, location.getLocationId());
        }
        if (dbcrud.isOpen()) {
            dbcrud.close();
        }
        // The stamp is written after all the inserts; loadLocations compares against it.
        sessionManager.setLocationListUpdateTime();
    }

    /**
     * A missing or blank coordinate is kept as 0.
     */
    protected static double parseCoordinate(String value) {
        try {
            // For example, "12.5" gives 12.5, and "abc" gives 0 through the catch.
            return value == null || value.trim().isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * What a pick does; here the city becomes the user's city.
     */
    protected void onLocationSelected(TableSearchLocations location) {
        selectCity(location);
    }

    /**
     * Request 21 of UserApis sets the user's city on the server; the session follows once the
     * server agreed.
     */
    protected void selectCity(TableSearchLocations city) {
        if (!ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            new SnackbarHelper(lv_search_locations, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            return;
        }
        // Stored before the request so the callback knows which city the answer is for.
        selectedCity = city;
        // The dialog is indeterminate and stays until callBackCity or onPause dismisses it.
        progressDialog = ProgressDialog.show(context, "", "Please wait...", true);
        Map<String, String> map = new HashMap<String, String>();
        // Only the city's id is sent.
        map.put("cityId", String.valueOf(city.getId()));
        new UserApis(map, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.USER_CITY, callBackCity);
    }

    NetworkInterface callBackCity = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (isFinishing()) {
                return;
            }
            // Dismissed and cleared before the answer is looked at, so every outcome leaves the
            // screen usable.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            try {
                BaseModel data = result == null || result.equals("null") ? null : gson.fromJson(result, BaseModel.class);
                if (data != null && data.getResponseCode() == 1) {
                    // The city's name, coordinates and id are stored from selectedCity, not from
                    // the answer.
                    sessionManager.setUserCurrentCity(selectedCity.getName(), selectedCity.getLatitude(), selectedCity.getLongitude(),
                            "", "", "", true, String.valueOf(selectedCity.getId()));
                    sessionManager.setCityByUser(true);
                    StaticData.updatedCity = selectedCity.getName();
                    LocalyticsHelper.postCitySelectEvent(selectedCity.getName(), context);
                    Intent intent = new Intent(context, HomeActivity.class);
                    // NEW_TASK with CLEAR_TASK drops every existing screen, so home becomes the
                    // root.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (data != null && data.getErrorMessage() != null) {
                    new SnackbarHelper(lv_search_locations, data.getErrorMessage(), SnackbarHelper.duration(0));
                } else {
                    new SnackbarHelper(lv_search_locations, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
                new SnackbarHelper(lv_search_locations, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // A dialog still showing when its activity finishes leaks its window, so it is dismissed
        // here, and only when the screen is finishing.
        if (isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
