/*
 * Shows a list of events near the user. It settles on a location, sends it to the events listing
 * API, and shows the response in a RecyclerView, while a toolbar line shows the locality. On
 * create, a location already held by the application's observable starts the fetch at once.
 * Otherwise callFusedLocation goes through the runtime permission dialogs, the location-settings
 * check and LocationService, whose callback onLocationServiceUpdate fetches the events. When no
 * location can be had, several paths still fetch events, with latitude and longitude sent as "0".
 * The locality text comes from LocationAddress, or from a server lookup in makeCalltoGetAddress
 * when that gives no city; the field location is shared by all of these paths.
 */
package com.syberia.crownit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.EventListRecyclerAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.apis.UserApis;
import com.syberia.crownit.util.LocationAddress;
import com.syberia.crownit.util.LocationEvent;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiGeoAddresss;
import com.syberia.models.ApiListingModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.LogThis;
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
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements LocationService's listener to receive fixes and errors, the GoogleApiClient callbacks
 * needed to build the client in settingsrequest, and Observer so the application's location
 * observable can push new locations into this activity.
 */
public class EventListingActivity extends BaseActivity implements
        LocationService.LocationServiceListener,GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, Observer {

    /**
     * Set to this in onCreate; the helpers and the static getContext read it, so nothing that uses
     * it may run before onCreate.
     */
    private Context context;
    private RecyclerView recyclerView;
    private EventListRecyclerAdapter myAdapter;
    private RelativeLayout relative_event_listing;
    /**
     * Last parsed events response. It is replaced on every parsed callback, even when the response
     * code is 0, and the item click listener reads this field at click time rather than a copy.
     */
    private ApiListingModel.GetEvents data;
    private CrownitTextView tv_NoEvents;
    private ProgressBar pb_events;

    private CrownitTextView toolbar_title;
    private CrownitTextView txtlocationinfo;
    /**
     * Shared by every path below and may be null, since both the observable and a LocationEvent
     * can hand over null; getEventsList treats null and zero latitude alike.
     */
    private Location location;
    public boolean isLocationOn;
    private AlertDialog alertDialog_checkLocation;
    private boolean isDialogappear = false;
    private CrownitApplication mCrownitApplication;
    /**
     * Built in the constructor, so it is tied to the thread that creates the activity. It carries
     * the delayed locality update from updateLocatiotext, and onDestroy clears it.
     */
    private Handler handler;

    /**
     * One request code is used for both the location-settings resolution and the Play services
     * error dialog, so results from either arrive in the same RESULT_OK / RESULT_CANCELED switch
     * in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS1 = 1;

    private static final String TAG = EventListingActivity.class.getSimpleName();

    public EventListingActivity() {
        handler = new Handler();
    }

    /**
     * Builds the request from the shared location and the API headers, then sends it through
     * ListingApis; the answer is handled asynchronously by callBackEventsList.
     */
    private void getEventsList() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> eventsRequestMap = new HashMap<>();
            // A fix with latitude 0 is sent the same as no fix: latitude 0.0 with longitude 77.5
            // goes out as "0" and "0".
            if (location != null && location.getLatitude() != 0) {
                eventsRequestMap.put("latitude", String.valueOf(location.getLatitude()));
                eventsRequestMap.put("longitude", String.valueOf(location.getLongitude()));
            } else {
                eventsRequestMap.put("latitude", "0");
                eventsRequestMap.put("longitude", "0");
            }
            Map<String, String> headers = new GetHeadersHelper(context).getApiHeaders();
            ListingApis eventsListRequest = new ListingApis(eventsRequestMap, headers);
            // 8: events list API
            eventsListRequest.execute(ListingApis.EVENTS_LISTING, callBackEventsList);
        } else {
            // Offline, no request is sent and the progress bar is left as it is; only the snackbar
            // and the connection error dialog tell the user.
            new SnackbarHelper(relative_event_listing, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            ConnectionErrorHelper.showConnectionErrorDialog(this, true, "Events");
        }
    }

    /**
     * Parses the events response, then shows the list, the empty state or an error. Every failure
     * path ends in a snackbar plus the "something went wrong" dialog.
     */
    NetworkInterface callBackEventsList = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // The literal text "null" is treated the same as no response at all.
            if (result != null && !result.equals("null")) {
                try {
                    // If Gson returns null, the call to getResponseCode below throws a
                    // NullPointerException, which ends in the catch block like any other parse
                    // failure.
                    data = gson.fromJson(result, ApiListingModel.GetEvents.class);

                    int responseCode = data.getResponseCode();
                    // Only codes 0 and 1 are handled; any other code shows nothing and leaves the
                    // progress bar visible.
                    switch (responseCode) {
                        case 0:
                            //Error
                            ConnectionErrorHelper.showSomethingWrongDialog(EventListingActivity.this, true, "Events");
                            new SnackbarHelper(relative_event_listing, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(1));
                            break;
                        case 1:
                            //Success
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(EventListingActivity.this));
                            ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
                            recyclerView.setLayoutManager(mLayoutManager);
                            myAdapter = new EventListRecyclerAdapter(getContext(EventListingActivity.this), data);
                            recyclerView.setAdapter(myAdapter);
                            Animation myAnimation = AnimationUtils.loadAnimation(getContext(EventListingActivity.this), R.anim.up_from_bottom);
                            recyclerView.startAnimation(myAnimation);
                            myAdapter.SetOnItemClickListener(new EventListRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View caller, int position) {
                                    // The position indexes data.getEvents(), the same model given
                                    // to the adapter above, and the event's outlet id is handed to
                                    // CheckinHelper.
                                    new CheckinHelper(getContext(EventListingActivity.this), data.getEvents().get(position).getOutletDetails().getId());
                                }

                            });
                            pb_events.setVisibility(View.GONE);
                            // An empty list still gets an adapter and the animation; only the "no
                            // events" view and the snackbar mark the empty case.
                            if (data.getEvents().size() == 0) {
                                tv_NoEvents.setVisibility(View.VISIBLE);
                                new SnackbarHelper(relative_event_listing, "No events to display", SnackbarHelper.duration(0));
                            }
                            LocalyticsHelper.postEventsEvent(getContext(EventListingActivity.this));
                            break;
                    }
                } catch (Exception ex) {
                    new SnackbarHelper(relative_event_listing, "oops something went wrong..!!", SnackbarHelper.duration(0));
                    ConnectionErrorHelper.showSomethingWrongDialog(EventListingActivity.this, true, "Events");
                    ex.printStackTrace();
                    CrashlyticsHelper.logExcption(ex);
                }
            } else {
                new SnackbarHelper(relative_event_listing, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(1));
                ConnectionErrorHelper.showSomethingWrongDialog(EventListingActivity.this, true, "Events");

            }

        }
    };

    /**
     * Returns true when the version check says no runtime check is needed, or when fine location
     * is already granted. Otherwise it shows the explanation dialog and returns false, and
     * location work resumes only through onRequestPermissionsResult.
     */
    public boolean CheckPermission() {
        boolean result = false;
        if (PermissionCheckHelper.CheckAndroidVersion()) {
            // The helper is given a one-item list holding fine location and returns whatever of it
            // is still missing, so an empty array means granted.
            final String[] permission = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(PermissionCheckHelper.ACCESS_FINE_LOCATION)), this);

            if (permission.length > 0) {
                ShowDialogBeforePermission();

            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Explains the location permission before the system prompt appears. The system request is
     * made only when the user taps the take-permission view.
     */
    public void ShowDialogBeforePermission() {
        new LogThis().flow("UserRegistration : Permission Dialog");
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.permission_before_dialog);
        // The dialog cannot be cancelled, so the user must pick decline or take-permission to
        // close it.
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        // The width is set after show(), so the window fills the screen width while its height
        // wraps the content.
        alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        CrownitTextView tv_decline = (CrownitTextView) alert.findViewById(R.id.tv_decline);
        tv_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only closes the dialog; from here no location lookup starts and no
                // events fetch is made.
                alert.dismiss();

            }
        });
        TextView tv_privacy_policy = (TextView) alert.findViewById(R.id.tv_privacy_policy);
        // LinkMovementMethod makes the links in the privacy policy text clickable.
        tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());

        LinearLayout ll_location = (LinearLayout) alert.findViewById(R.id.ll_location);
        ll_location.setVisibility(View.VISIBLE);

        CrownitTextView tv_take_permission = (CrownitTextView) alert.findViewById(R.id.tv_take_permission);
        tv_take_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                try {
                    // The missing list is worked out again at tap time. Request code 1 must match
                    // the check in onRequestPermissionsResult.
                    final String[] permissions = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(PermissionCheckHelper.ACCESS_FINE_LOCATION)), EventListingActivity.this);
                    requestPermissions(permissions, 1);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Shown after a denial while the system still allows asking again. The first button is hidden;
     * the second is relabelled "Grant Permission" and calls CheckPermission, which brings back the
     * explanation dialog while the permission is still missing.
     */
    public void ShowDialogPermission(String message, final String permission) {

        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        CrownitTextView txtmessage = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        txtmessage.setText(message);

        CrownitButton btn_enable = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton btn_cancel = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        btn_enable.setVisibility(View.GONE);
        btn_cancel.setText("Grant Permission");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                CheckPermission();
            }
        });
        btn_enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    /**
     * Shown when the system will no longer show the permission prompt, so the user can only grant
     * location from the app's settings page.
     */
    public void ShowDialogPermission2(String message) {

        final Dialog alert1 = new Dialog(this);
        alert1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert1.setContentView(R.layout.dialog_two_button);
        alert1.setCancelable(false);
        alert1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert1.show();
        CrownitTextView txtview_one = (CrownitTextView) alert1.findViewById(R.id.db_tv_text);
        txtview_one.setText(message);
        txtview_one.setTextSize(15);
        CrownitButton cancel_btn = (CrownitButton) alert1.findViewById(R.id.db_btn_button1);
        CrownitButton go_to_settings_btn = (CrownitButton) alert1.findViewById(R.id.db_btn_button2);
        go_to_settings_btn.setVisibility(View.VISIBLE);
        cancel_btn.setVisibility(View.VISIBLE);
        cancel_btn.setText("Cancel");
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert1.dismiss();
            }
        });
        go_to_settings_btn.setText("Go to Settings");
        go_to_settings_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "package:" URI opens this app's own details page. onActivityResult here acts
                // only on REQUEST_CHECK_SETTINGS1, so nothing runs in this class on return with
                // StaticData.REQUEST_APP_SETTINGS.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                alert1.dismiss();
            }
        });
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CHECK_SETTINGS1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Makes sure a zero location is held before the service starts; getEventsList
                    // still sends zeros for it until a real fix arrives.
                    if (location == null) {
                        location = new Location("default");
                        location.setLatitude(0.0);
                        location.setLongitude(0.0);
                    }
                    // startLocaionService checks the GPS again. If it is now on, the service
                    // registers; if it is still off and StaticData.LocationPopupAsked is still 0,
                    // the settings prompt is shown again.
                    startLocaionService(EventListingActivity.this);
                    break;
                case Activity.RESULT_CANCELED:
                    // Cancelling hides the locality and fetches with whatever location is held,
                    // which goes out as zeros when it is unset or zero.
                    txtlocationinfo.setVisibility(View.GONE);
                    getEventsList();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LocalyticsHelper.postScreenExitEvent("Event Listing", this);
        if (isTaskRoot()) {
            StaticData.isHomeRefresh = true;
            new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_listing);
        CrashlyticsHelper.afterRegister();

        context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        txtlocationinfo = (CrownitTextView) toolbar.findViewById(R.id.tv_locality);

        toolbar_title.setText("Events");
        toolbar_title.setTextColor(Color.parseColor("#ffffff"));

        // Navigation icon click
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        relative_event_listing = (RelativeLayout) findViewById(R.id.relative_event_listing);

        pb_events = (ProgressBar) findViewById(R.id.el_progressBar);
        tv_NoEvents = (CrownitTextView) findViewById(R.id.el_tv_noEvents);

        // This zero location is replaced right away by the observable's value below, which may be
        // null.
        location = new Location("default");
        location.setLatitude(0.0);
        location.setLongitude(0.0);

        mCrownitApplication = ((CrownitApplication) getApplication());
        // Registering before reading the current value means any later location pushed by the
        // observable reaches update().
        mCrownitApplication.getLocationobserved().addObserver(EventListingActivity.this);

        location = mCrownitApplication.getLocationobserved().getlocationupdated();
        try {
            // A held fix with non-zero longitude fetches at once and schedules the locality text.
            // A null or zero-longitude fix goes through the permission and GPS checks first.
            if (location != null && location.getLongitude() != 0.0) {
                getEventsList();
                // The locality text depends on StaticData.locationTextClickFlag as it stands when
                // the delayed runnable runs.
                updateLocatiotext();
            } else {
                callFusedLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every runnable this handler holds, so the 3-second locality update
        // cannot touch the views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        try {
            // Without this, the application-level observable would keep a reference to this
            // activity and keep calling update() on it.
            mCrownitApplication.getLocationobserved().deleteObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationServiceUpdate(LocationEvent locationEvent) {
        LocationEvent.LocationResultStatus locationResultStatus = locationEvent.getLocationResultStatus();
        switch (locationResultStatus) {
            case LOCATION:
                location = locationEvent.getLocation();
                if (location != null) {
                    getEventsList();
                    LocationFound();
                } else {
                    LocationNotFound();
                }
                break;

            case CONNECTION_RESULT:
                ConnectionResult connectionResult = locationEvent.getConnectionResult();
                // Only missing, outdated or disabled Play services get the system error dialog;
                // other error codes go straight to hiding the locality.
                if (connectionResult != null
                        && (connectionResult.getErrorCode() == ConnectionResult.SERVICE_MISSING
                        || connectionResult.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                        || connectionResult.getErrorCode() == ConnectionResult.SERVICE_DISABLED)
                ) {
                    try {
                        // The dialog uses REQUEST_CHECK_SETTINGS1, so its result is handled by the
                        // same switch in onActivityResult as the settings dialog.
                        GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), this, REQUEST_CHECK_SETTINGS1).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LocationNotFound();
                break;

            case CONNECTION_TIMEOUT:
                LocationNotFound();
                break;
            case CONNECTION_SUSPENDED:
                LocationNotFound();
                break;
        }
    }

    /**
     * The client built in settingsrequest is used only for the location-settings check, and these
     * callbacks take no further action.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // Each granted entry starts callFusedLocation. The first denied fine-location entry
            // opens a dialog and returns, which ends the loop.
            for (int j = 0; j < grantResults.length; j++) {
                if (grantResults[j] == PackageManager.PERMISSION_GRANTED) {
                    LocalyticsHelper.postPermissionsEvent("Location", "Yes", context);
                    callFusedLocation();
                    txtlocationinfo.setText("Fetching Location...");
                } else if (permissions[j].equalsIgnoreCase(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    LocalyticsHelper.postPermissionsEvent("Location", "No", context);
                    // Rationale true means the user denied but can still be asked, so the in-app
                    // explanation is shown. False after a denial means the system will not ask
                    // again, so the user is sent to the app's settings.
                    boolean showRationalePermissionCheck = shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION);
                    if (showRationalePermissionCheck) {
                        ShowDialogPermission("Crownit needs access to your location in order to show outlets near you. ", permissions[j]);
                        return;
                    } else {
                        ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                        return;
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Sets the locality flag, then reverse-geocodes the current location. When no city comes back,
     * it falls back to the server lookup.
     */
    private void LocationFound() {
        // 2 is one of the values updateLocatiotext answers with a reverse address lookup.
        StaticData.locationTextClickFlag = 2;
        LocationAddress.getAddress(3,
                EventListingActivity.this, location, new LocationAddress.GetAddressListener() {
                    @Override
                    public void onLocationfetched(String cityAddress) {
                        if (cityAddress == null) {
                            txtlocationinfo.setVisibility(View.GONE);
                            makeCalltoGetAddress();
                        } else {
                            txtlocationinfo.setVisibility(View.VISIBLE);
                            txtlocationinfo.setText(cityAddress);
                        }
                    }
                });
    }

    private void LocationNotFound() {
        txtlocationinfo.setVisibility(View.GONE);
    }

    /**
     * If CheckPermission returns false, a dialog is already showing, and the flow continues from
     * onRequestPermissionsResult.
     */
    public void callFusedLocation() {
        if (isDialogappear) {
            isDialogappear = false;
        }
        if (CheckPermission()) {
            startLocaionService(EventListingActivity.this);
        }
    }

    public void createAlertDialog() {
        // Skips the dialog while the activity is finishing, so no dialog window is attached to an
        // activity that is going away.
        if (!((Activity) context).isFinishing()) {
            showAlertDialogEnableLocation("Tip", "Please enable Location Services to see nearby events.");
        }
    }

    private void showAlertDialogEnableLocation(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(EventListingActivity.this);

        builder.setMessage(message);
        // "Enable" sits on the negative button. It opens the system location settings, and the
        // dialog closes on click; onResume does nothing, so no fetch runs on return.
        builder.setNegativeButton("Enable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // "Close" gives up on location and fetches events with the location already held,
                // after hiding the locality text.
                isLocationOn = false;
                txtlocationinfo.setVisibility(View.GONE);
                getEventsList();
            }
        });
        alertDialog_checkLocation = builder.create();
        alertDialog_checkLocation.show();
    }


    /**
     * With GPS off, the settings prompt is offered only while StaticData.LocationPopupAsked is 0.
     * Otherwise the text is hidden and events are fetched with the location held.
     */
    public void startLocaionService(Context context) {
        // init must come before isGPSEnabled and registerAndStart. Any exception from these is
        // printed and dropped, which leaves the screen as it was.
        try {
            LocationService.getInstance().init(context);
            if (LocationService.getInstance().isGPSEnabled()) {
                // Fixes and errors from the service arrive in onLocationServiceUpdate.
                LocationService.getInstance().registerAndStart(EventListingActivity.this);
            } else {

                if (StaticData.LocationPopupAsked == 0) {
                    settingsrequest(context);
                } else {
                    txtlocationinfo.setVisibility(View.GONE);
                    getEventsList();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    GoogleApiClient googleApiClient;

    /**
     * Asks Play services whether the device settings meet a high-accuracy location request and,
     * where it can, lets the user switch them on from a system dialog.
     */
    public void settingsrequest(final Context context) {
        // The client is built once and reused on later calls; onDestroy disconnects it.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(EventListingActivity.this)
                    .addOnConnectionFailedListener(EventListingActivity.this).build();
            googleApiClient.connect();
        }

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // An interval of 30 × 1000 = 30000 ms and a fastest interval of 5 × 1000 = 5000 ms
        // describe the request that the settings check compares against.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Asks Play services to always show the resolution dialog for this request.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    // When the settings are already suitable, the callback takes no further step.
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // The cast needs context to be an Activity; both call chains pass this
                            // activity. The user's choice comes back through onActivityResult.
                            status.startResolutionForResult((Activity) context, REQUEST_CHECK_SETTINGS1);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Settings can't be changed from a dialog here, so ask the user to enable location
                        createAlertDialog();
                        break;
                }
            }
        });
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * These static accessors each take an activity instance and read or set one of its private
     * fields, so the anonymous callbacks can reach them through EventListingActivity.this.
     */
    public static Context getContext(EventListingActivity context) {
        return context.context;
    }

    public static ApiListingModel.GetEvents getData(EventListingActivity context) {
        return context.data;
    }

    public static EventListRecyclerAdapter getMyAdapter(EventListingActivity context) {
        return context.myAdapter;
    }

    public static void setMyAdapter(EventListingActivity context, EventListRecyclerAdapter myAdapter) {
        context.myAdapter = myAdapter;
    }

    public static RecyclerView getRecyclerView(EventListingActivity context) {
        return context.recyclerView;
    }

    public static RelativeLayout getEventListingLayout(EventListingActivity context) {
        return context.relative_event_listing;
    }

    public static CrownitTextView getNoEventsView(EventListingActivity context) {
        return context.tv_NoEvents;
    }

    public static ProgressBar getProgressBar(EventListingActivity context) {
        return context.pb_events;
    }

    /**
     * A static wrapper that runs the same fetch, with the same zero fallback, for the given
     * activity.
     */
    public static void fetchEvents(EventListingActivity context) {
        context.getEventsList();
    }

    public static void setData(EventListingActivity context, ApiListingModel.GetEvents data) {
        context.data = data;
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (arg == null) {
            return;
        }
        // The cast assumes the observable passes a Location. The new value is only stored; no
        // fetch and no locality update follow from here.
        location = (Location) arg;
    }

    /**
     * Refreshes the locality text 3 × 1000 = 3000 ms after the call, through handler, so onDestroy
     * can cancel it.
     */
    public void updateLocatiotext() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the runnable runs, 3 seconds after posting, not at the
                // moment of the call.
                switch (StaticData.locationTextClickFlag) {
                    // Cases 0 and 2 both reverse-geocode the shared location, with the server
                    // lookup as fallback. They differ only in that case 2's inner catch also hides
                    // the text.
                    case 0:
                        try {
                            if (location != null) {
                                LocationAddress.getAddress(3,getContext(EventListingActivity.this), location,
                                        new LocationAddress.GetAddressListener() {
                                            @Override
                                            public void onLocationfetched(String cityAddress) {
                                                try {
                                                    if (cityAddress == null) {
                                                        getLocationInfoView(EventListingActivity.this).setVisibility(View.GONE);
                                                        makeCalltoGetAddress();
                                                    } else {
                                                        getLocationInfoView(EventListingActivity.this).setVisibility(View.VISIBLE);
                                                        getLocationInfoView(EventListingActivity.this).setText(cityAddress);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                            } else {
                                getLocationInfoView(EventListingActivity.this).setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getLocationInfoView(EventListingActivity.this).setVisibility(View.GONE);
                        }
                        break;
                    // Values 1 and 3, and any other value, hide the locality text.
                    case 1:
                        getLocationInfoView(EventListingActivity.this).setVisibility(View.GONE);
                        break;
                    case 2:
                        try {
                            if (location != null) {
                                LocationAddress.getAddress(3,
                                        getContext(EventListingActivity.this), location, new LocationAddress.GetAddressListener() {
                                            @Override
                                            public void onLocationfetched(String cityAddress) {
                                                try {
                                                    if (cityAddress == null) {
                                                        getLocationInfoView(EventListingActivity.this).setVisibility(View.GONE);
                                                        makeCalltoGetAddress();
                                                    } else {
                                                        getLocationInfoView(EventListingActivity.this).setVisibility(View.VISIBLE);
                                                        getLocationInfoView(EventListingActivity.this).setText(cityAddress);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    getLocationInfoView(EventListingActivity.this).setVisibility(View.GONE);
                                                }
                                            }
                                        });
                            } else {
                                getLocationInfoView(EventListingActivity.this).setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getLocationInfoView(EventListingActivity.this).setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        getLocationInfoView(EventListingActivity.this).setVisibility(View.GONE);
                        break;
                    default:
                        getLocationInfoView(EventListingActivity.this).setVisibility(View.GONE);
                }
            }
        }, 3 * 1000);
    }

    public static Location getLocation(EventListingActivity context) {
        return context.location;
    }

    public static CrownitTextView getLocationInfoView(EventListingActivity context) {
        return context.txtlocationinfo;
    }

    /**
     * location must be non-null here, since its coordinates are read directly. The callers reach
     * this only from lookups that already checked it. Concatenating with "" turns 28.61 into
     * "28.61".
     */
    public void makeCalltoGetAddress() {
        if (ConnectionDetector
                .getInstance(context).isConnectingToInternet()) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("latitude",location.getLatitude() + "");
            param.put("longitude", location.getLongitude() + "");
            // 30: geocoding API
            new UserApis(param, new GetHeadersHelper(context)
                    .getApiHeaders()).execute(ListingApis.OUTLETS_DETAILFAST_CASHBACK,
                    cityCallBack);
        }

    }

    /**
     * Shows the server-side address in the locality view. Code 0, a null model, a missing response
     * or any exception hides the view instead.
     */
    NetworkInterface cityCallBack = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null && !result.equals("null")) {
                try {
                    ApiGeoAddresss.GeoAddress data = gson.fromJson(result, ApiGeoAddresss.GeoAddress.class);
                    if (data != null) {
                        // A response code other than 0 or 1 leaves the view's visibility and text
                        // as they were.
                        switch (data.getResponseCode()) {
                            case 0:
                                //Error
                                getLocationInfoView(EventListingActivity.this).setVisibility(View.GONE);
                                break;
                            case 1:
                                //Success
                                getLocationInfoView(EventListingActivity.this).setVisibility(View.VISIBLE);
                                getLocationInfoView(EventListingActivity.this).setText(""+data.getGeoLocation().getAddress());
                                break;
                        }
                    } else {
                        getLocationInfoView(EventListingActivity.this).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    getLocationInfoView(EventListingActivity.this).setVisibility(View.GONE);
                }
            } else {
                getLocationInfoView(EventListingActivity.this).setVisibility(View.GONE);
            }
        }
    };
}
