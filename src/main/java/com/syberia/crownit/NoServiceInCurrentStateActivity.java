/*
 * Blocks the user from the app while they are in a banned state, and when opened from the splash
 * it tries to confirm the user's location so they can leave. With the "fromSplash" extra set to
 * true, it shows a spinner, checks the fine-location permission and starts LocationService. If GPS
 * is off, it instead asks once for the location settings, and the answer comes back in
 * onActivityResult. LocationService events arrive in onLocationServiceUpdate, which falls back to
 * initLocationmanager and its platform LocationManager updates when there is no fix. Every
 * non-null fix goes to LocationFound, which looks up the address and sends the user to
 * HomeActivity once the place is not the banned state. Closing, by the tap label or Back, finishes
 * the screen and ends the process.
 */
package com.syberia.crownit;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.syberia.crownit.util.LocationAddress;
import com.syberia.crownit.util.LocationEvent;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.utils.SessionManagerForStateBanned;
import com.syberia.utils.StaticData;
import com.google.android.gms.common.ConnectionResult;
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

/**
 * Of the listener callbacks, only onLocationChanged and onLocationServiceUpdate do any work; the
 * GoogleApiClient callbacks stay empty because the client is used only for the settings check.
 */
public class NoServiceInCurrentStateActivity extends BaseActivity implements LocationService.LocationServiceListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    Context context;

    /**
     * Visible while a location is awaited; hidden on any LocationService event, on a fix, or when
     * the settings dialog is declined.
     */
    private ProgressBar pb_location;

    GoogleApiClient googleApiClient;
    /**
     * Request code for the location-settings dialog, matched in onActivityResult. It is separate
     * from the permission request code, which comes back through a different callback.
     */
    private static final int REQUEST_CHECK_SETTINGS1 = 1;

    /**
     * Latest fix, shared by the LocationService event, the LocationManager callbacks and
     * LocationFound, which reads it.
     */
    private Location location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_state_not_allowed_layout);
        context = this;

        pb_location= findViewById(R.id.pb_location);

        try
        {
            // The analytics call is wrapped so that a failure cannot keep the screen from loading.
            LocalyticsHelper.blockedStatePopUp(context);
        }
        catch (Exception mm){mm.printStackTrace();}

        CrownitTextView tv_tap_close =  findViewById(R.id.tv_tap_close);
        tv_tap_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // System.exit ends the whole process, so closing this screen does not leave
                    // any other part of the app running.
                    finish();
                    System.exit(0);
                }catch (Exception e){e.printStackTrace();}
            }
        });

        // Without this extra the screen stays static: no spinner and no location lookup.
        if (getIntent().hasExtra("fromSplash") && getIntent().getBooleanExtra("fromSplash",false))
        {
            pb_location.setVisibility(View.VISIBLE);
            // If the permission is already granted, the service starts now; otherwise
            // CheckPermission has just asked for it, and onRequestPermissionsResult starts the
            // service.
            if (CheckPermission())
            {
                startLocaionService(context);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Code 1 is the one CheckPermission uses; 513 is handled the same way, and all other codes
        // go to the base class.
        if (requestCode == 1 || requestCode == 513) {

            // Each granted entry starts the location service; each denied entry is checked only
            // against the location and phone-state permissions.
            for (int i = 0; i < grantResults.length; i++) {

                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    startLocaionService(this);
                } else {

                    if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        LocalyticsHelper.postPermissionsEvent("Location", "No", context);
                        // If the system will still show the prompt, the dialog offers to ask
                        // again; otherwise the user is sent to the app settings, because a new
                        // request would not show a prompt.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            ShowDialogPermission("Crownit needs access to your location in order to show outlets near you. ", permissions[i]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature." + "It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                        }
                    }

                    if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
                        LocalyticsHelper.postPermissionsEvent("Phone", "No", context);
                        // For phone state, ShowDialogPermission hides Cancel, and its Grant button
                        // only closes the dialog without asking again.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                            ShowDialogPermission("Crownit needs access to your phone state for registration process. ", permissions[i]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature." + "It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                        }
                    }

                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Returns true when nothing needs requesting, either because
     * PermissionCheckHelper.CheckAndroidVersion returns false or because every listed permission
     * is held. Returns false after it sends a request with code 1, whose answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean CheckPermission() {
        if (PermissionCheckHelper.CheckAndroidVersion()) {
            ArrayList<Integer> requestPermission = new ArrayList<>(Arrays.asList(PermissionCheckHelper.ACCESS_FINE_LOCATION));
            // The helper turns the listed constants into the names of the permissions still
            // missing; an empty array means all are held.
            String[] requestPermissionArray = PermissionCheckHelper.CheckMultiplePermission(requestPermission, this);

            if (requestPermissionArray.length > 0) {
                requestPermissions(requestPermissionArray, 1);
                return false;
            } else return true;

        } else return true;
    }

    /**
     * Non-cancelable two-button dialog that explains a denied permission. For location it shows
     * Cancel, and Grant calls CheckPermission again, so a second denial comes back through
     * onRequestPermissionsResult.
     */
    public void ShowDialogPermission(String msg, final  String permission) {

        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        alert.show();

        TextView db_tv_text =  alert.findViewById(R.id.db_tv_text);
        db_tv_text.setText(msg);

        CrownitButton db_btn_button1 = alert.findViewById(R.id.db_btn_button1);
        CrownitButton db_btn_button2 = alert.findViewById(R.id.db_btn_button2);
        db_btn_button2.setVisibility(View.VISIBLE);

        db_btn_button1.setText("Cancel");

        if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
            db_btn_button1.setVisibility(View.VISIBLE);
        } else {
            db_btn_button1.setVisibility(View.GONE);
        }

        db_btn_button2.setText("Grant Permission");
        db_btn_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();

                if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    CheckPermission();
                }
            }
        });
        db_btn_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
    }


    /**
     * Dialog for a permission that can no longer be requested in the app; it can only send the
     * user to this app's system settings page.
     */
    public void ShowDialogPermission2(String msg) {

        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        alert.show();


        TextView db_tv_text =  alert.findViewById(R.id.db_tv_text);
        db_tv_text.setText(msg);
        db_tv_text.setTextSize(15);

        CrownitButton db_btn_button1 = alert.findViewById(R.id.db_btn_button1);
        CrownitButton db_btn_button2 = alert.findViewById(R.id.db_btn_button2);


        db_btn_button2.setVisibility(View.VISIBLE);
        db_btn_button1.setVisibility(View.VISIBLE);
        db_btn_button1.setText("Cancel");
        db_btn_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();


            }
        });

        db_btn_button2.setText("Go to Settings");
        db_btn_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A "package:" URI with this app's package name opens this app's details page in
                // system settings.
                Uri uri = Uri.parse("package:" + getPackageName());

                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // onActivityResult handles only REQUEST_CHECK_SETTINGS1, so coming back from this
                // settings page does not start a location lookup by itself.
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);

                alert.dismiss();
            }
        });
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        if (location != null) {
            LocationFound();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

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
     * Fallback used when LocationService gives no fix. It tries the last known position from the
     * best enabled provider, then asks for one more update and checks the GPS last known position,
     * and finally asks for updates every 20 s. Nothing happens unless both fine and coarse
     * location are granted. Any exception, such as one from a null provider, is printed and
     * ignored.
     */
    public void initLocationmanager() {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Creating an empty criteria object
            Criteria criteria = new Criteria();

            // Getting the name of the provider that meets the criteria
            String provider = locationManager.getBestProvider(criteria, true);

            // Both permissions must be granted; with only one of them this method does nothing.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    onLocationChanged(location);
                } else {
                    // Later fixes from this request, and from the 20 s updates below, arrive in
                    // onLocationChanged, which calls LocationFound.
                    locationManager.requestSingleUpdate(criteria, this, null);
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        LocationFound();
                    }
                }
                // 20000 ms with a minimum distance of 0, so each new fix calls onLocationChanged
                // and starts another address lookup until onDestroy removes the updates.
                locationManager.requestLocationUpdates(provider, 20000, 0, this);
            }

        } catch (Exception mm) {
            mm.printStackTrace();
        }
    }

    private void LocationFound() {
        // LocationFound runs again for every later fix, and each run starts a new address lookup.
        pb_location.setVisibility(View.GONE);

        // Leaves this screen once the resolved state is no longer the banned one
        LocationAddress.getAddress(4, context, location, address -> {
            // A null address, or one equal to the banned state's name ignoring case, leaves the
            // user on this screen.
            if (address != null && !address.equalsIgnoreCase("Tamil Nadu"))
            {
                SessionManagerForStateBanned sessionManager = new SessionManagerForStateBanned(context);
                // Clearing the banned flag and setting isHomeRefresh comes before the start, so
                // HomeActivity sees the unblocked state.
                sessionManager.setIsStateBanned(false);
                StaticData.isHomeRefresh = true;
                Intent intent =  new Intent(context, HomeActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the current task,
                // this one included, so Back cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Prepares the LocationService singleton with the given context. With GPS on, it registers
     * this activity for onLocationServiceUpdate events. With GPS off, it asks for location
     * settings only while StaticData.LocationPopupAsked is 0.
     */
    public void startLocaionService(Context context) {
        LocationService.getInstance().init(context);

        if (LocationService.getInstance().isGPSEnabled()) {
            LocationService.getInstance().registerAndStart(this);
        } else  {

            if (StaticData.LocationPopupAsked == 0)
            {
                settingsrequest(context);
            }
        }
    }

    public void settingsrequest(Context context)
    {
        // The flag is set before anything else, so later calls to startLocaionService do not ask
        // again.
        StaticData.LocationPopupAsked = 1;
        // The client is built and connected only once and then reused; onDestroy disconnects it.
        if (googleApiClient == null)
        {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            googleApiClient.connect();
        }

        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(30 * 1000);
        // Interval of 30 s with a fastest of 5 s at high accuracy. This request is used only to
        // check the settings and does not start any location updates.
        mLocationRequest.setFastestInterval(5 * 1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                // SUCCESS and SETTINGS_CHANGE_UNAVAILABLE take no further step; only
                // RESOLUTION_REQUIRED opens the system dialog.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied, but the user can fix them from a dialog.
                        try {
                            // The outcome arrives in onActivityResult().
                            status.startResolutionForResult((Activity) context, REQUEST_CHECK_SETTINGS1);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case REQUEST_CHECK_SETTINGS1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        startLocaionService(context);
                        break;
                    case Activity.RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        pb_location.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onLocationServiceUpdate(LocationEvent event) {

        LocationEvent.LocationResultStatus locationResultStatus = event.getLocationResultStatus();

        pb_location.setVisibility(View.GONE);

        switch (locationResultStatus) {

            case LOCATION:
                location = event.getLocation();
                if(location!=null)
                {
                    LocationFound();
                }
                else
                {
                    initLocationmanager();
                }
                break;
            case CONNECTION_RESULT:
                initLocationmanager();
                break;

            case CONNECTION_TIMEOUT:
                initLocationmanager();
                break;
            case CONNECTION_SUSPENDED:
                initLocationmanager();
                break;


        }

    }

    @Override
    public void onDestroy() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            finish();
            System.exit(0);
        }catch (Exception e){e.printStackTrace();}
    }
}
