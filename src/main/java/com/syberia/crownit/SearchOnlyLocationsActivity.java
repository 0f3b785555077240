package com.syberia.crownit;

import android.widget.BaseAdapter;

import com.syberia.adapters.CityListAdapter;
import com.syberia.models.TableSearchLocations;
import com.syberia.utils.StaticData;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a locality of one city ("cityId", the city's place id) for a new outlet. The pick is
 * left in StaticData.locationUpdate, which the add-outlet screens read when they resume.
 */
public class SearchOnlyLocationsActivity extends CityListActivity {

    @Override
    protected String getScreenTitle() {
        return "Select Location";
    }

    @Override
    protected String getSearchHint() {
        return "Search location";
    }

    @Override
    protected boolean showsBackButton() {
        return true;
    }

    @Override
    protected BaseAdapter createAdapter(List<TableSearchLocations> list) {
        return new CityListAdapter(this, list);
    }

    /**
     * The localities are the rows that name, as their city, the city row with the given place id.
     */
    @Override
    protected List<TableSearchLocations> listedOf(List<TableSearchLocations> cached) {
        int cityId = getIntent().getIntExtra("cityId", 0);
        String cityName = null;
        for (TableSearchLocations location : cached) {
            if (isListed(location) && location.getId() == cityId) {
                cityName = location.getName();
                break;
            }
        }
        List<TableSearchLocations> localities = new ArrayList<>();
        for (TableSearchLocations location : cached) {
            if (cityName != null && cityName.equalsIgnoreCase(location.getCityName())) {
                localities.add(location);
            }
        }
        return localities;
    }

    @Override
    protected void onLocationSelected(TableSearchLocations location) {
        StaticData.locationUpdate = location;
        finish();
    }
}
