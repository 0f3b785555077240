/*
 * Works out the user's current city and saves it as their city, or sends them to a screen where
 * they pick a city by hand. onCreate calls searchLocationlist, which reads the cached city list
 * from the local database. If the list is empty, it downloads it through getlocationslist, stores
 * each row on a background thread and then runs again. When cities are cached and location
 * permission is granted, the location service starts, or the location-settings flow runs first if
 * GPS is off. A fix arrives in onLocationServiceUpdate and is turned into a city name by
 * LocationFound; setCity matches that name against the list and posts the city id, and
 * cityCallBack saves it and opens HomeActivity. Every failure ends in showDialog, whose buttons
 * lead to SearchLocationsActivity. The methods share the location, listCity, progressDialog and
 * alert fields.
 */
package com.syberia.crownit;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syberia.apis.ListingApis;
import com.syberia.apis.UserApis;
import com.syberia.crownit.util.LocationAddress;
import com.syberia.crownit.util.LocationEvent;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.db.DatabaseCRUD;
import com.syberia.db.DatabaseModel;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.models.BaseModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class FindCity extends BaseActivity implements LocationService.LocationServiceListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient
        .OnConnectionFailedListener, Observer {
    /**
     * Set by setCity to the matched stored location name, not the raw geocoded name; cityCallBack
     * writes this value into the session. The lambda parameter in LocationFound has the same name
     * and hides it there.
     */
    private String city;
    /**
     * Filled by searchLocationlist from the database; setCity loops over it, so it must be loaded
     * before any location result is handled.
     */
    private List<DatabaseModel.SearchLocations> listCity;
    private Handler handler = new Handler();
    private RelativeLayout rl_main_find_city;
    /**
     * Starts as a 0,0 placeholder so it is never null before the first fix; LocationNotFound
     * treats a longitude of exactly 0 as no usable fix.
     */
    private Location location;
    Context context;
    /**
     * Only dialogs built by showDialog are kept here, so onPause can dismiss them; the permission
     * dialogs use local variables instead.
     */
    private Dialog alert;
    private DatabaseCRUD dbcrud;
    /**
     * Taken once when the activity is created; its toString form is stored with every location row
     * inserted from the list download.
     */
    private Date todayDate;
    private String TAG = "FindCity";
    /**
     * One request code shared by the Play services error dialog, the location-settings resolution
     * and the system location settings screen, so all three return to the same branch of
     * onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS1 = 1;
    /**
     * Set to null after most dismissals, so every use checks for null first; onActivityResult
     * builds a new one when it is missing.
     */
    private ProgressDialog progressDialog;
    private CrownitApplication mCrownitApplication;
    /**
     * Built lazily by the first settingsrequest call and reused after that; onDestroy disconnects
     * it.
     */
    GoogleApiClient googleApiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // dbcrud and progressDialog must exist before searchLocationlist runs at the end, because
        // it uses both right away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_city);
        rl_main_find_city = (RelativeLayout) findViewById(R.id.rl_main_find_city);
        context = FindCity.this;
        dbcrud = new DatabaseCRUD(FindCity.this);
        todayDate = new Date();
        location = new Location("default");
        location.setLatitude(0);
        location.setLongitude(0);
        progressDialog = new ProgressDialog(FindCity.this);
        mCrownitApplication = (CrownitApplication) getApplication();
        // Registers with the application's observed location object; the matching deleteObserver
        // is in onDestroy. update is empty, so the last known location is only read on demand in
        // LocationNotFound.
        mCrownitApplication.getLocationobserved().addObserver(this);
        searchLocationlist();
    }

    @Override
    public void onLocationServiceUpdate(LocationEvent locationEvent) {
        // Turns each location-service event into one of two paths: LocationFound when a non-null
        // location arrived, or LocationNotFound for a null location, a connection error, a timeout
        // or a suspension.
        LocationEvent.LocationResultStatus resultStatus = locationEvent.getLocationResultStatus();
        switch (resultStatus) {
            case LOCATION:
                location = locationEvent.getLocation();
                if (location != null)
                    LocationFound();
                else
                    LocationNotFound();
                break;
            case CONNECTION_RESULT:
                ConnectionResult connectionResult = locationEvent.getConnectionResult();
                // Only a missing, outdated or disabled Play services gives the user its resolution
                // dialog; any other connection error goes straight to the fallback.
                if (connectionResult != null && (connectionResult.getErrorCode() == ConnectionResult.SERVICE_MISSING || connectionResult.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED || connectionResult.getErrorCode() == ConnectionResult.SERVICE_DISABLED)) {
                    try {
                        GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), FindCity.this, REQUEST_CHECK_SETTINGS1).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs even after the Play services dialog is shown, so the fallback location is
                // still tried at once.
                LocationNotFound();
                break;
            case CONNECTION_TIMEOUT:
                LocationNotFound();
                break;
            case CONNECTION_SUSPENDED:
                LocationNotFound();
                break;
            default:
                break;
        }
    }

    /**
     * Fallback that takes the application's last updated location. It is accepted only when it is
     * non-null with a non-zero longitude; for example, the 0,0 placeholder fails this test and
     * leads to the "unable to find" dialog with only the Select City button.
     */
    private void LocationNotFound() {
        try {
            // If this read throws, location keeps its previous value and the test below decides
            // with that.
            location = mCrownitApplication.getLocationobserved().getlocationupdated();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (location != null && location.getLongitude() != 0) {
            LocationFound();
        } else {
            showDialog("Oops, Unable to find the City.", 2);
        }
    }

    /**
     * Reverse-geocodes the current location into a city name through LocationAddress. The result
     * is handled through runOnUiThread so the dialog and the setCity network call start from the
     * UI thread.
     */
    private void LocationFound() {
        try {
            LocationAddress.getAddress(1, FindCity.this, location, city -> {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A non-null name goes on to matching; a null one ends in the same
                            // failure dialog as a missing fix.
                            if (city != null) {
                                setCity(city);
                            } else {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                                showDialog("Oops, Unable to find the City.", 2);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Left empty: settingsrequest calls checkLocationSettings right after connect() and does not
     * wait on these connection callbacks.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Returns true when the location permission is already granted, or when
     * PermissionCheckHelper.CheckAndroidVersion returns false, in which case nothing is checked.
     * Otherwise it requests the missing permissions and returns false; callers start location only
     * on true and leave the rest to onRequestPermissionsResult.
     */
    public boolean CheckPermission() {

        boolean flag = false;
        boolean permissionResult = PermissionCheckHelper.CheckAndroidVersion();
        if (permissionResult) {
            // 17 is the helper's code for the location permission
            String[] permissionNeeded = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(new Integer[]{PermissionCheckHelper.ACCESS_FINE_LOCATION})), FindCity.this);
            if (permissionNeeded.length > 0) {
                flag = false;
                // Request code 1 is the one handled by case 1 in onRequestPermissionsResult.
                requestPermissions(permissionNeeded, 1);
            } else
                flag = true;
        } else
            flag = true;

        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Grants are logged here. The first denied fine-location entry shows a dialog
                // and returns, so any later results are not looked at. Otherwise the location
                // service starts.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        LocalyticsHelper.postPermissionsEvent("Location", "Yes", context);
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        LocalyticsHelper.postPermissionsEvent("Location", "No", context);
                        // The rationale check tells the two kinds of denial apart. When it is
                        // true, the dialog offers to ask again. When it is false, the system will
                        // no longer show the prompt, so the dialog points the user to the app's
                        // settings page.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            ShowDialogPermission("Gleamly needs the Location to find your city. ", permissions[i]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled " +
                                    "under Phone Settings >Apps >Gleamly >Permissions");
                        }
                        return;
                    }
                }
                // An empty results array, as the platform gives for an interrupted request, starts
                // nothing.
                if (grantResults.length > 0)
                    startLocaionService(FindCity.this);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Non-cancelable dialog shown after the permission can no longer be requested in-app, so the
     * user must choose a button. button1, labelled Cancel, goes to manual city selection. button2
     * opens this app's details screen for result, and on return onActivityResult checks the
     * permission again.
     */
    public void ShowDialogPermission2(String dialogMessage) {
        final Dialog alert = new Dialog(FindCity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView textView = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        textView.setText(dialogMessage);
        textView.setTextSize(15f);
        CrownitButton btn_ok = (CrownitButton) alert.findViewById(R.id
                .db_btn_button1);
        CrownitButton btn_cancel = (CrownitButton) alert.findViewById(R.id
                .db_btn_button2);
        btn_cancel.setVisibility(View.VISIBLE);
        btn_ok.setVisibility(View.VISIBLE);
        // The left button is labelled Cancel but leads to manual city selection; the right button,
        // held in btn_cancel, is the settings action.
        btn_ok.setText("Cancel");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SearchLocationsActivity.class);
                // The same findCity extra with value 1 is passed on every path that opens
                // SearchLocationsActivity from this screen.
                intent.putExtra("findCity", 1);
                startActivity(intent);
                finish();
                alert.dismiss();
            }
        });
        btn_cancel.setText("Go to Settings");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.provider.Settings
                        .ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // onActivityResult maps REQUEST_APP_SETTINGS to REQUEST_CHECK_SETTINGS1, so
                // returning from app settings re-runs the permission check and location start.
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                alert.dismiss();
            }
        });
    }

    /**
     * Non-cancelable dialog shown when the user denied the permission but may still be asked
     * again. Grant Permission calls CheckPermission once more, which can show the system prompt
     * again and lead back here if the user denies it again.
     */
    public void ShowDialogPermission(String dialogMessage, final String permission) {
        final Dialog alert = new Dialog(FindCity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView textView = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        textView.setText(dialogMessage);
        CrownitButton btn_ok = (CrownitButton) alert.findViewById(R.id
                .db_btn_button1);
        CrownitButton btn_cancel = (CrownitButton) alert.findViewById(R.id
                .db_btn_button2);
        btn_cancel.setVisibility(View.VISIBLE);
        btn_cancel.setText("Grant Permission");
        btn_ok.setText("Cancel");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                // The return value is not used; a grant given from this prompt continues in
                // onRequestPermissionsResult.
                CheckPermission();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SearchLocationsActivity.class);
                intent.putExtra("findCity", 1);
                startActivity(intent);
                finish();
                alert.dismiss();
            }
        });
    }

    /**
     * Handles the downloaded location list. Response code 1 stores every location in the database
     * on a worker thread and then re-runs searchLocationlist on the UI thread, which now finds
     * cached rows. Code 0 shows the server's error message, and any other code does nothing.
     */
    NetworkInterface mNetworkInterface = new NetworkInterface() {

        @Override
        public void callback(String result) {
            if (result != null && !result.equals("null")) {
                try {
                    final ApiListingModel.SearchLocationList data = gson.fromJson(result, ApiListingModel.SearchLocationList.class);
                    switch (data.getResponseCode()) {
                        case 1: {
                            final int l = data.getLocations().size();
                            // Database inserts run off the UI thread; only the rerun of
                            // searchLocationlist and the failure dialog go back to it.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        for (int i = 0; i < data.getLocations().size(); i++) {
                                            int storeid = 0;
                                            Double lat = 0D;
                                            String sname = "";
                                            Double longi = 0D;
                                            String cityname = "";
                                            int storecategory = 0;
                                            int locationId = 0;
                                            storeid = data.getLocations().get(i).getId();
                                            sname = data.getLocations().get(i).getName();
                                            cityname = data.getLocations().get(i).getCityName();
                                            storecategory = data.getLocations().get(i).getOutletCount();
                                            locationId = data.getLocations().get(i).getLocationId();
                                            // Missing or empty coordinates default to "0"; for
                                            // example, a latitude of "" is stored as 0.0. A
                                            // non-numeric string makes Double.valueOf throw, and
                                            // the catch below shows the failure dialog with the
                                            // earlier rows already inserted.
                                            String lati = "0";
                                            String longit = "0";
                                            if (data.getLocations().get(i).getLatitude() != null
                                                    && !data.getLocations().get(i).getLatitude().isEmpty() && !data.getLocations().get(i).getLatitude().equalsIgnoreCase(""))
                                                lati = data.getLocations().get(i).getLatitude();
                                            if (data.getLocations().get(i).getLongitude() != null
                                                    && !data.getLocations().get(i).getLongitude().isEmpty() && !data.getLocations().get(i).getLongitude().equalsIgnoreCase(""))
                                                longit = data.getLocations().get(i).getLongitude();
                                            lat = Double.valueOf(lati);
                                            longi = Double.valueOf(longit);
                                            dbcrud.insert_search_locationslist(storeid, sname, lat, longi, cityname, storecategory, String.valueOf(todayDate), locationId);
                                        }
                                        // After the list is stored, this second searchLocationlist
                                        // pass goes on to the permission check and location start.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                searchLocationlist();
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        CrashlyticsHelper.logExcption(e);
                                        runOnUiThread(() -> showDialog("Oops, Unable to find the City.", 2));
                                    }
                                }
                            }).start();
                            break;
                        }
                        case 0: {
                            // A snackbar on the root layout is the only feedback for a server-side
                            // error here.
                            new SnackbarHelper(rl_main_find_city, data.getErrorMessage().toString(), SnackbarHelper.duration(0));
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(rl_main_find_city, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }
            } else {
                new SnackbarHelper(rl_main_find_city, "We apologise something went wrong. Please try again.", SnackbarHelper
                        .duration(0));
            }
        }
    };

    /**
     * Handles the reply to the call that saves the chosen city id. It stops early if the activity
     * is already finishing and dismisses the progress dialog. Response code 1 saves the matched
     * city name in the session, opens HomeActivity and closes this screen; code 0 or an empty
     * reply shows the failure dialog.
     */
    NetworkInterface cityCallBack = new NetworkInterface() {

        @Override
        public void callback(String result) {
            if (isFinishing())
                return;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (result != null && !result.equals("null")) {
                BaseModel data = gson.fromJson(result, BaseModel.class);
                switch (data.getResponseCode()) {
                    case 1:
                        // Uses the field city that setCity set just before the call, not the raw
                        // geocoded name.
                        sessionManager.setUserCurrentCity(city, "", "", "", "", "", true, "");
                        startActivity(new Intent(context, HomeActivity.class));
                        finish();
                        break;
                    case 0:
                        showDialog("Oops, Unable to find the City.", 2);
                        break;
                }
            } else {
                showDialog("Oops, Unable to find the City.", 2);
            }
        }
    };

    /**
     * Entry point of the flow, run from onCreate and again after a list download. It shows the
     * progress dialog, reads the cached cities and closes the database. It then either starts
     * location with a permission check or downloads the list when nothing is cached.
     */
    public void searchLocationlist() {

        // The dialog is shown only while the field still holds an instance; once it has been set
        // to null, this pass runs without a progress indicator.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("Please wait while we find your City...");
            progressDialog.setCancelable(true);
            if (!((Activity) context).isFinishing()) {
                progressDialog.show();
            }
        }
        // one retry of the city query before the database is closed
        try {
            if (dbcrud != null)
                listCity = dbcrud.get_city();
        } catch (Exception e) {
            if (dbcrud != null)
                listCity = dbcrud.get_city();
        } finally {
            try {
                if ((dbcrud != null) && dbcrud.isOpen()) {
                    dbcrud.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null or empty list, for example on the first run, goes to the network download; a
        // false from CheckPermission means a permission prompt is pending.
        if (listCity != null && listCity.size() > 0) {
            if (CheckPermission())
                startLocaionService(FindCity.this);
        } else {

            getlocationslist();
        }
    }

    /**
     * Matches the geocoded name by a case-insensitive substring test and takes the first stored
     * entry that contains it. For example, "Springfield" would match a stored "West Springfield"
     * if that came first. An empty geocoded name matches the first entry, because every string
     * contains "". With no match, the user is sent to manual selection.
     */
    public void setCity(String city) {
        int id = 0;
        boolean flag = false;
        for (DatabaseModel.SearchLocations temp : listCity) {
            // The test is stored-name contains geocoded-name, not the reverse, so a geocoded name
            // longer than every stored name never matches.
            if (temp.getKEY_LOCATION_NAME().toLowerCase().contains(city.toLowerCase())) {
                flag = true;
                this.city = temp.getKEY_LOCATION_NAME();
                id = temp.getKEY_PLACE_ID();
                break;
            }
        }
        if (flag) {
            Map<String, String> map = new HashMap<String, String>();
            // The server gets the stored place id of the matched entry, not a name.
            map.put("cityId", String.valueOf(id));
            UserApis userApis = new UserApis(map, new GetHeadersHelper(context).getApiHeaders());
            // 21: city selected call
            userApis.execute(UserApis.USER_CITY, cityCallBack);

        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            Intent intent = new Intent(getApplicationContext(), SearchLocationsActivity.class);
            intent.putExtra("findCity", 1);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Sets up the shared LocationService. If GPS is off, it runs the settings flow; otherwise it
     * registers this activity so fixes and errors come back through onLocationServiceUpdate.
     */
    public void startLocaionService(Context context) {
        LocationService.getInstance().init(context);
        if (!LocationService.getInstance().isGPSEnabled()) {
            settingsrequest(context);
        } else
            LocationService.getInstance().registerAndStart(this);
    }

    /**
     * Asks Play services whether the current location settings allow a high-accuracy request. If
     * they can be changed in place, the system resolution dialog is shown and its result comes
     * back to onActivityResult; if they cannot, the manual settings dialog is shown. Any other
     * status code, success included, takes no action in this callback.
     */
    public void settingsrequest(Context context) {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            googleApiClient.connect();
        }
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds: 30 * 1000 is 30 s between updates, and 5 * 1000 is 5 s at
        // the fastest.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // Requests that the settings dialog always be shown when a change is needed.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        createAlertDialog();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // The cast needs an Activity; every caller in this class passes
                            // FindCity.this.
                            status.startResolutionForResult((Activity) context,
                                    REQUEST_CHECK_SETTINGS1);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shows the shared two-button dialog after closing any progress dialog, and does nothing if
     * there is no context or the activity is finishing. Type 1 offers Select City, or Ok, which
     * opens the system location settings. Type 2 hides the left button and keeps Select City only.
     * Any other type shows the text with the layout's buttons unchanged and no listeners.
     */
    public void showDialog(String Text, int tvLabel) {
        if (context == null)
            return;
        if (((Activity) context).isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        alert = new Dialog(FindCity.this.context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        alert.setCancelable(false);
        alert.show();
        TextView textView = (TextView) alert.findViewById(R.id.db_tv_text);
        textView.setText(Text);
        if (tvLabel == 1) {
            CrownitButton button2 = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
            CrownitButton button3 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
            button2.setText("Select City");
            button3.setText("Ok");
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), SearchLocationsActivity.class);
                    intent.putExtra("findCity", 1);
                    startActivity(intent);
                    finish();
                    alert.cancel();
                }
            });
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(Settings.
                            ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CHECK_SETTINGS1);
                    alert.cancel();
                }
            });
        } else if (tvLabel == 2) {
            CrownitButton button2 = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
            CrownitButton button3 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
            button2.setVisibility(View.GONE);
            // With the left button hidden, the remaining button gets the rounded bottom background
            // so the dialog still looks complete.
            button3.setBackgroundResource(R.drawable.dialog_button_bottom_round);
            button3.setText("Select City");
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), SearchLocationsActivity.class);
                    intent.putExtra("findCity", 1);
                    startActivity(intent);
                    finish();
                    alert.cancel();
                }
            });
        }
    }

    /**
     * Every return from location settings, the settings resolution or the app details screen ends
     * here, and resultCode is not checked. So a declined resolution also retries:
     * startLocaionService checks GPS again and may run settingsrequest once more.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Maps the app-settings return onto the location-settings branch so both share one retry
        // path.
        if (requestCode == StaticData.REQUEST_APP_SETTINGS)
            requestCode = REQUEST_CHECK_SETTINGS1;
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS1:
                if (CheckPermission()) {
                    // onPause sets the field to null when the user leaves for a settings screen,
                    // so a new dialog is built here; unlike the first one, it cannot be cancelled.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(FindCity.this);
                    }
                    progressDialog.setMessage("Please wait while we find your City...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    startLocaionService(FindCity.this);
                }
        }
    }

    /**
     * Reached when location settings cannot be changed through the system dialog; type 1 lets the
     * user open the location settings screen by hand.
     */
    public void createAlertDialog() {
        showDialog("Location setting is disabled on your phone. Click ok to go to location settings", 1);
    }

    /**
     * Downloads the city list only when a connection is detected, passing null parameters and the
     * standard API headers; the reply goes to mNetworkInterface. When offline, only a snackbar is
     * shown and no retry is scheduled.
     */
    public void getlocationslist() {
        ConnectionDetector connectionDetector = ConnectionDetector.getInstance(FindCity.this);
        if (connectionDetector.isConnectingToInternet()) {
            Map<String, String> map = null;
            HashMap<String, String> headers = new GetHeadersHelper(context).getApiHeaders();
            ListingApis listingApis = new ListingApis(map, headers);
            // 9: search location list call
            listingApis.execute(ListingApis.SEARCH_LOCATION_LIST, mNetworkInterface);
        } else {
            new SnackbarHelper(rl_main_find_city, "We couldn't find an active internet connection. Please try again.", SnackbarHelper
                    .duration(0));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both dialogs are dismissed and their fields set to null so none stays attached after the
        // activity leaves the foreground. Later code checks these fields for null, and
        // onActivityResult builds a new progress dialog.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
        if (alert != null && alert.isShowing())
            alert.dismiss();
        alert = null;
    }

    @Override
    public void onDestroy() {
        // Removes the observer added in onCreate, so the application object no longer keeps a
        // reference to this destroyed activity.
        mCrownitApplication.getLocationobserved().deleteObserver(this);
        if (googleApiClient != null)
            googleApiClient.disconnect();
        super.onDestroy();
    }

    /**
     * Required by Observer but left empty; the observed location is read directly in
     * LocationNotFound instead.
     */
    @Override
    public void update(Observable observable, Object o) {

    }


}
