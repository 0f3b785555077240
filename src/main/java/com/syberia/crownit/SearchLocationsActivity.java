package com.syberia.crownit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.syberia.adapters.SearchLocationListAdapter;
import com.syberia.models.TableSearchLocations;

import java.util.List;

/**
 * Picks the place the outlet lists and searches are for: any city or locality of the location
 * list, or the device's current location. The caller gets result 2 with "latitude",
 * "longitude", "location" and "cityName" of the pick, or result 3 for the current location.
 * Opened with "findCity" 1, after the city could not be found from the device location, it
 * lists the cities only and the pick becomes the user's city, as on CityListActivity.
 */
public class SearchLocationsActivity extends CityListActivity {

    private static final int RESULT_LOCATION_PICKED = 2;
    private static final int RESULT_CURRENT_LOCATION = 3;

    private boolean isFindCity() {
        return getIntent().getIntExtra("findCity", 0) == 1;
    }

    @Override
    protected String getScreenTitle() {
        return isFindCity() ? super.getScreenTitle() : "Select Location";
    }

    @Override
    protected String getSearchHint() {
        return isFindCity() ? super.getSearchHint() : "Search location";
    }

    @Override
    protected boolean showsBackButton() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isFindCity()) {
            ll_current_location.setVisibility(View.VISIBLE);
            ll_current_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_CURRENT_LOCATION);
                    finish();
                }
            });
        }
    }

    @Override
    protected BaseAdapter createAdapter(List<TableSearchLocations> list) {
        return new SearchLocationListAdapter(this, list);
    }

    @Override
    protected boolean isListed(TableSearchLocations location) {
        return !isFindCity() || super.isListed(location);
    }

    @Override
    protected void onLocationSelected(TableSearchLocations location) {
        if (isFindCity()) {
            selectCity(location);
            return;
        }
        Intent result = new Intent();
        result.putExtra("latitude", String.valueOf(parseCoordinate(location.getLatitude())));
        result.putExtra("longitude", String.valueOf(parseCoordinate(location.getLongitude())));
        result.putExtra("location", location.getName());
        result.putExtra("cityName", location.getCityName() == null ? "" : location.getCityName());
        setResult(RESULT_LOCATION_PICKED, result);
        finish();
    }
}
