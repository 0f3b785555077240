package com.syberia.crownit;

import android.app.Activity;
import android.content.Intent;

import com.syberia.models.TableSearchLocations;

/**
 * The city picker of the onboarding survey: the picked city is only handed back to the survey
 * page as "city_name", nothing is sent or stored.
 */
public class CityListOnBoarding extends CityListActivity {

    @Override
    protected boolean showsBackButton() {
        return true;
    }

    @Override
    protected void onLocationSelected(TableSearchLocations location) {
        Intent result = new Intent();
        result.putExtra("city_name", location.getName());
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
