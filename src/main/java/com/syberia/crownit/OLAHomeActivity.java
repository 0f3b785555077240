/*
 * Shows a map centred on the user, resolves the pickup address under the map centre, and lists the
 * cab categories this outlet allows, with their fares, in a sliding panel; tapping a category
 * stores the choice and opens the booking screen. Location arrives from the cached LocationManager
 * fix, from LocationService events and from camera moves, and each path ends in getRideEstimates,
 * whose response callbackRideEstimate filters into finalCablist and the adapter. Camera moves are
 * debounced by one second, then reverse-geocoded and, after a move of more than 20 m, trigger a
 * new estimate request, itself throttled to one every 20 seconds. The fields lat, lon and
 * address_string are written by the camera path and read by the category click handler. Location
 * work starts only after the permission check passes, and the map is kept and wired up only for
 * account type 1.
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
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.syberia.adapters.OlaCategoryAdapter;
import com.syberia.apis.OlaApis;
import com.syberia.apis.UserApis;
import com.syberia.crownit.util.LocationAddress;
import com.syberia.crownit.util.LocationEvent;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiGeoAddresss;
import com.syberia.models.OLA_List_Category_Model;
import com.syberia.models.Ola_Category_Model2;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.LogThis;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.Urls;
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OLAHomeActivity extends BaseActivity implements LocationListener,
        GoogleMap.OnCameraChangeListener,
        LocationService.LocationServiceListener,
        OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnCameraMoveListener {

    private final String TAG = OLAHomeActivity.class.getSimpleName();
    private SessionManager sessionManager;
    /**
     * Built lazily by settingsrequest the first time GPS is found off, and disconnected in
     * onDestroy.
     */
    GoogleApiClient googleApiClient;
    private SlidingUpPanelLayout mLayout;
    private View mContentView;
    private Context mContext;
    private ListView mlistCategory;
    /**
     * Parsed in onCreate from the "outletDetails" intent extra. If parsing fails it can stay null,
     * and the estimate callback then throws on first access and its outer catch leaves the list
     * unset.
     */
    private ApiCheckinModel.FullOutletData fullOutletData;
    private CrownitTextView tv_ola_tickets, tv_ola_crowns, tv_booking_amount,
            tv_plus_txt, tv_plus_txt_perk, tv_noOfperk_pay;

    private ProgressDialog progressDialog;
    private OlaCategoryAdapter mAdapter;
    private OLALoginDialog olaLoginDialog;
    /**
     * Backing list for the category ListView; the click handler indexes it by row position, so it
     * must be the same list the adapter was built from. It is rebuilt on every estimate response.
     */
    private List<OLA_List_Category_Model> finalCablist = new ArrayList<>();
    /**
     * Passed to the connection error dialog shown when getRideEstimates finds no internet.
     */
    private Intent splash_intent;
    private GoogleMap googleMap;
    /**
     * Camera-centre pickup coordinates, written by the debounced camera runnable and sent with the
     * booking. They stay 0 until the first camera change has been processed.
     */
    double lat;
    double lon;
    /**
     * Most recent device fix, from LocationManager in onCreate or from LocationService;
     * LocationFound and onMapReady centre the map on it.
     */
    private Location location;
    private int PLACE_AUTOCOMPLETE_REQUEST_CODE = 100;
    private CrownitTextView atv_pick_up_location;
    private LinearLayout ll_geo, ll_pick;
    /**
     * Lets only the first estimate request show a blocking progress dialog; later refreshes run
     * silently.
     */
    private boolean isFirstHitDone = false;
    /**
     * Wall-clock millis before which getRideEstimates returns without a request, giving at most
     * one request per 20 seconds.
     */
    private long nextHitTime = 0;
    /**
     * Reference point for the 20 m movement test in onCameraChange; it is replaced after each
     * camera-triggered estimate call.
     */
    private Location mLastLocation;
    /**
     * Set in onPause and cleared in onResume; while true, onCameraChange returns at once.
     */
    private boolean isActivityPaused = false;
    private CrownitTextView btn_login;
    /**
     * One-shot flag: onLocationChanged moves the camera only until the map has been centred once,
     * so the periodic 20 s updates do not pull the map away from where the user dragged it.
     */
    private boolean mOlaActivityOpened = true;

    /**
     * Receives the category and fare response, rebuilds the list and installs the click handler
     * that either books a category or asks the user to log in.
     */
    NetworkInterface callbackRideEstimate = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // Dismissed before parsing so the dialog clears even when the body is empty or
            // malformed.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // A null body or the literal text "null" is treated as no data and the current list is
            // left unchanged.
            if (result != null && !result.equals("null")) {
                try {
                    Ola_Category_Model2 mModel = gson.fromJson(result, Ola_Category_Model2.class);
                    List<OLA_List_Category_Model> filterdList = new ArrayList<>();
                    for (OLA_List_Category_Model category : mModel.getCategories()) {
                        // Ids "auto" and "rental" are dropped, compared case-insensitively; every
                        // other category is kept in response order.
                        if (!category.getId().equalsIgnoreCase("auto") && !category.getId().equalsIgnoreCase("rental"))
                            filterdList.add(category);
                    }
                    // Cleared first so repeated responses do not add rows on top of earlier ones.
                    finalCablist.clear();
                    // With a non-empty outlet category list, rows follow the outlet's order and
                    // only matching ids survive. Example: outlet [mini, prime] with response
                    // [prime, mini, sedan] gives [mini, prime]; an id repeated in the outlet list
                    // produces a repeated row.
                    if (fullOutletData.getOutletDetails().getOlaCategories() != null &&
                            fullOutletData.getOutletDetails().getOlaCategories().size() > 0) {
                        for (int i = 0; i < fullOutletData.getOutletDetails().getOlaCategories().size(); i++) {
                            for (int j = 0; j < filterdList.size(); j++) {

                                if (fullOutletData.getOutletDetails().getOlaCategories().get(i).
                                        equalsIgnoreCase(filterdList.get(j).getId())) {
                                    finalCablist.add(filterdList.get(j));
                                }
                            }

                        }
                    } else {
                        // With no outlet restriction the filtered list becomes the backing list
                        // itself, so the next clear() empties this same list.
                        finalCablist = filterdList;
                    }
                    // mAdapter is assigned before adjustListHeight because
                    // setListViewHeightBasedOnChildren measures rows through mAdapter and returns
                    // early while it is null.
                    mAdapter = new OlaCategoryAdapter(mContext, finalCablist);
                    mlistCategory.setAdapter(mAdapter);
                    adjustListHeight(OLAHomeActivity.this, mlistCategory);
                    mlistCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // A stored access token counts as logged in; without one the row tap
                            // only opens the login dialog.
                            if (sessionManager.getOLAAccessToken() != null) {
                                try {
                                    // Snapshot of the selection saved in the session as JSON;
                                    // every fare field is read from the first entry of the
                                    // category's fare breakup.
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("category", finalCablist.get(i).getId());
                                    jsonObject.put("pickup_mode", "NOW");
                                    jsonObject.put("category_image", finalCablist.get(i).getImage() + "");
                                    jsonObject.put("category_name", finalCablist.get(i).getDisplay_name() + "");
                                    jsonObject.put("basefare", finalCablist.get(i).getFare_breakup().get(0).getBase_fare() + "");
                                    jsonObject.put("costperdistance", finalCablist.get(i).getFare_breakup().get(0).getCost_per_distance() + "");
                                    jsonObject.put("min_distance", finalCablist.get(i).getFare_breakup().get(0).getMinimum_distance() + "");
                                    jsonObject.put("rideCostperMinute", finalCablist.get(i).getFare_breakup().get(0).getRide_cost_per_minute() + "");
                                    jsonObject.put("lat", lat);
                                    jsonObject.put("lon", lon);
                                    // Holds the last resolved address, which is still the empty
                                    // string if no address has been resolved yet.
                                    jsonObject.put("address_string", address_string);
                                    jsonObject.put("eta", finalCablist.get(i).getEta());
                                    // The "share" category additionally stores its fixed fare.
                                    if (finalCablist.get(i).getId().equalsIgnoreCase("share")) {
                                        jsonObject.put("fare", finalCablist.get(i).getFare_breakup().get(0).getFare());
                                    }
                                    String selected_option = jsonObject.toString();
                                    sessionManager.setOLASelectedoption(selected_option);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Estimate range for analytics only: low = base fare + 10,
                                    // high = cost per distance + low + 15. Example: base 50 and
                                    // cost per distance 8 give 60.0 and 83.0, reported as
                                    // "60.0-83.0".
                                    float est = Float.parseFloat(finalCablist.get(i).getFare_breakup().get(0).getBase_fare() + "") + 10;
                                    float est2 = Float.parseFloat(finalCablist.get(i).getFare_breakup().get(0).getCost_per_distance() + "") +
                                            est + 15;
                                    // Reports the first surcharge value, or "None" when the
                                    // surcharge list is null or empty.
                                    String String_SurchargePrice = finalCablist.get(i).getFare_breakup().get(0).getSurcharge() != null && finalCablist.get(i).getFare_breakup().get(0).getSurcharge().size() > 0 ? finalCablist.get(i).getFare_breakup().get(0).getSurcharge().get(0).getValue() + "" : "None";
                                    LocalyticsHelper.postOlaCabEvent(String_SurchargePrice, address_string, finalCablist.get(i).getId(), finalCablist.get(i).getEta() + "", est + "-" + est2, mContext);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Fare figures go to the booking screen only for non-share
                                // categories; category, pickup point, address and token are always
                                // passed.
                                Intent bookIntent = new Intent(OLAHomeActivity.this, OlaBookingActivity.class);
                                if (!finalCablist.get(i).getId().equalsIgnoreCase("share")) {
                                    bookIntent.putExtra("basefare", finalCablist.get(i).getFare_breakup().get(0).getBase_fare() + "");
                                    bookIntent.putExtra("costperdistance", finalCablist.get(i).getFare_breakup().get(0).getCost_per_distance() + "");
                                    bookIntent.putExtra("min_distance", finalCablist.get(i).getFare_breakup().get(0).getMinimum_distance() + "");
                                    bookIntent.putExtra("rideCostperMinute", finalCablist.get(i).getFare_breakup().get(0).getRide_cost_per_minute() + "");
                                }
                                bookIntent.putExtra("category", finalCablist.get(i).getId());
                                bookIntent.putExtra("pickup_mode", "NOW");
                                bookIntent.putExtra("category_image", finalCablist.get(i).getImage() + "");
                                bookIntent.putExtra("category_name", finalCablist.get(i).getDisplay_name() + "");
                                bookIntent.putExtra("Authorization", sessionManager.getOLAAccessToken());
                                bookIntent.putExtra("lat", lat);
                                bookIntent.putExtra("lon", lon);
                                bookIntent.putExtra("address_string", address_string);
                                startActivity(bookIntent);
                            } else {
                                // Reuses a dialog that is already showing so repeated taps do not
                                // stack login dialogs.
                                if (olaLoginDialog == null || !olaLoginDialog.isShowing()) {
                                    olaLoginDialog = new OLALoginDialog(OLAHomeActivity.this);
                                    olaLoginDialog.show();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Pending debounced camera task, kept so the next camera change or onPause can cancel it.
     */
    Runnable thread;
    Handler handler = new Handler();
    /**
     * Last resolved pickup address; written by the device geocoder in onCameraChange and by
     * cityCallBack, and read when a category is booked.
     */
    String address_string = "";

    /**
     * Handles the server reverse-geocode that onCameraChange falls back on when the device
     * geocoder returns null.
     */
    NetworkInterface cityCallBack = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null && !result.equals("null")) {
                try {
                    ApiGeoAddresss.GeoAddress nsqcarResponse = gson.fromJson(result,
                            ApiGeoAddresss.GeoAddress.class);

                    // Code 0 shows the error text and 1 shows and stores the address; any other
                    // code leaves the "Getting address.." placeholder in place.
                    switch (nsqcarResponse.getResponseCode()) {
                        case 0:
                            atv_pick_up_location.setText("We are unable to fetch your location");
                            break;
                        case 1:
                            atv_pick_up_location.setText(nsqcarResponse.getGeoLocation().getAddress() + "");
                            address_string = nsqcarResponse.getGeoLocation().getAddress() + "";
                            break;

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    // Parse failures are also sent to crash reporting, unlike most catches here,
                    // which only print the stack trace.
                    CrashlyticsHelper.logExcption(e);

                }
            }

        }
    };

    /**
     * Static bridge to the private height helper so callers outside this instance can resize the
     * list.
     */
    public static void adjustListHeight(OLAHomeActivity act, ListView myListView) {
        act.setListViewHeightBasedOnChildren(myListView);
    }

    /**
     * Runs after LocationService delivers a fix. When the geocoder reports null or any text other
     * than the literal "null", it requests the map, centres it at zoom 15 on the fix and fetches
     * estimates; the address itself is not displayed here.
     */
    private void LocationFound() {
        LocationAddress.getAddress(2, this, location, new LocationAddress.LocationAddResponse() {
            @Override
            public void getAddressResponse(final String address) {
                try {
                    if (address == null || !address.equalsIgnoreCase("null")) {
                        initilizeMap();
                        LatLng latLng1 = new LatLng(location.getLatitude(), location.getLongitude());
                        if (googleMap != null) {
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng1, 15));
                            googleMap.animateCamera(CameraUpdateFactory.zoomTo(15), null);
                        }
                        getRideEstimates(location);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shows the failure text in the pickup field and records an analytics event; no retry is
     * scheduled.
     */
    private void LocationNotFound() {
        atv_pick_up_location.setText("We are unable to fetch your location");
        LocalyticsHelper.postOlaLocationErrorEvent("Location not found", mContext);
    }

    /**
     * Requests the map asynchronously only while none is held. onMapReady stores it only for
     * account type 1, so for other accounts every call requests it again.
     */
    private void initilizeMap() {
        if (googleMap == null) {
            ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
                    .getMapAsync(this);
        }
    }

    /**
     * Request code for the location-settings resolution dialog; onActivityResult matches on it.
     */
    private static final int REQUEST_CHECK_SETTINGS1 = 10;


    /**
     * Gives the ListView an explicit height equal to the sum of its row heights plus dividers, so
     * it shows every row instead of scrolling internally.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        if (mAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // This spec is only used for the first row's layout params.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // The previous row view is passed back as convertView, so one recycled view is
            // measured for every position.
            listItem = mAdapter.getView(i, listItem, listView);
            // This next line is needed before you call measure or else you won't get measured height at all. The listitem needs to be drawn first to know the height.
            if (i == 0)
                listItem.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));


            // Rows are measured at most 300 dp wide with unbounded height; at density 2.0 that is
            // 600 px.
            float px = 300 * (listView.getResources().getDisplayMetrics().density);
            listItem.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows get n-1 dividers. Example: three rows of 120 px with a 2 px divider give 360 + 4
        // = 364 px.
        params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.setFocusable(false);
    }

    /**
     * Returns true when no runtime check is needed or nothing is missing. Otherwise it shows the
     * explanation dialog and returns false, so callers skip starting location work; the request
     * then continues from that dialog.
     */
    public boolean CheckPermission() {
        boolean isPermissionOn = true;
        if (PermissionCheckHelper.CheckAndroidVersion()) {


            // CheckMultiplePermission returns the permissions still missing; a non-empty array
            // means fine location has not been granted.
            if (PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(new Integer[]{PermissionCheckHelper.ACCESS_FINE_LOCATION})), this).length > 0) {
                isPermissionOn = false;
                ShowDialogBeforePermission();
            }

        }
        return isPermissionOn;
    }

    /**
     * Explanation shown before the system permission prompt. It cannot be cancelled; declining
     * just closes it and leaves location off, while accepting requests the missing permissions
     * with code 1, handled in onRequestPermissionsResult.
     */
    public void ShowDialogBeforePermission() {
        new LogThis().flow("UserRegistration : Permission Dialog");
        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.permission_before_dialog);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CrownitTextView tv_decline = (CrownitTextView) alert.findViewById(R.id.tv_decline);
        tv_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        TextView tv_privacy_policy = (TextView) alert.findViewById(R.id.tv_privacy_policy);
        // Makes links inside the privacy-policy text clickable.
        tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout ll_location = (LinearLayout) alert.findViewById(R.id.ll_location);
        ll_location.setVisibility(View.VISIBLE);
        CrownitTextView tv_take_permission = (CrownitTextView) alert.findViewById(R.id.tv_take_permission);
        tv_take_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                try {
                    // The missing list is computed again at tap time rather than reused from
                    // CheckPermission.
                    requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(new Integer[]{PermissionCheckHelper.ACCESS_FINE_LOCATION})), OLAHomeActivity.this), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }


        });


    }

    /**
     * Shown after a denial when the system still allows a rationale. Only the "Grant Permission"
     * button is visible, and it re-runs CheckPermission, which shows the explanation dialog again
     * while fine location is missing.
     */
    public void ShowDialogPermission(String msg, final String permission) {
        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView db_tv_text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        db_tv_text.setText(msg);
        CrownitButton db_btn_action1 = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton db_btn_action2 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        db_btn_action1.setText("Cancel");
        db_btn_action2.setText("Grant Permission");
        db_btn_action2.setVisibility(View.VISIBLE);
        db_btn_action1.setVisibility(View.GONE);
        db_btn_action2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    CheckPermission();
                }

            }
        });

        db_btn_action1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    /**
     * Shown after a denial when no rationale may be shown, so the system prompt cannot reappear;
     * its only visible button opens this app's details page in system settings.
     */
    public void ShowDialogPermission2(String msg) {
        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView db_tv_text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        db_tv_text.setText(msg);
        db_tv_text.setTextSize(15);
        CrownitButton db_btn_action1 = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton db_btn_action2 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        db_btn_action2.setVisibility(View.VISIBLE);
        db_btn_action1.setText("Cancel");
        db_btn_action1.setVisibility(View.GONE);

        db_btn_action1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        db_btn_action2.setText("Go to Settings");
        db_btn_action2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                        .parse("package:" + OLAHomeActivity.this.getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK is set on the settings intent before it is started for a result with
                // REQUEST_APP_SETTINGS.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                alert.dismiss();
            }
        });

    }

    /**
     * Requests cab categories and fares for a pickup point; the result arrives in
     * callbackRideEstimate. When offline it shows the connection error dialog and leaves the
     * throttle untouched.
     */
    public void getRideEstimates(Location location) {

        if (!ConnectionDetector.getInstance(mContext).isConnectingToInternet()) {

            ConnectionErrorHelper.showHomeConnErrDialog(this, true, "Crownit", splash_intent);
        } else {
            // Throttle example: a call at t=0 sets the next allowed time to 20000 ms, a call at
            // 15000 returns here and one at 21000 proceeds. The window is set before the request,
            // so a failed request still blocks for 20 s.
            if (System.currentTimeMillis() < nextHitTime) {
                return;
            }
            nextHitTime = System.currentTimeMillis() + 20000;
            if (!isFirstHitDone) {
                // Not cancellable by the user; callbackRideEstimate dismisses it.
                progressDialog = ProgressDialog.show(mContext, "", "Please wait...", false, false);
                isFirstHitDone = true;
            }

            HashMap<String, String> header = new HashMap<>();
            header.put("X-APP-TOKEN", Urls.XappToken);
            HashMap<String, String> params = new HashMap<>();
            // Coordinates are sent as decimal strings built from the double values.
            params.put("pickup_lng", location.getLongitude() + "");
            params.put("pickup_lat", location.getLatitude() + "");
            new OlaApis(params, header).execute(OlaApis.OLA_RIDE_CATEGORY, callbackRideEstimate);
        }
    }

    /**
     * Server-side reverse geocode used when the device geocoder gives nothing; when offline it
     * does nothing and the pickup text stays "Getting address..".
     */
    public void makeCalltoGetAddress(String lat, String lon) {
        if (ConnectionDetector.getInstance(OLAHomeActivity.this).isConnectingToInternet()) {
            Map<String, String> params = new HashMap<>();
            params.put("latitude", lat + "");
            params.put("longitude", lon + "");
            UserApis userApi = new UserApis(params, apiHeaderCall());
            userApi.execute(UserApis.GEO_ADDRESS, cityCallBack);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the code passed to startResolutionForResult in settingsrequest.
        if (requestCode == REQUEST_CHECK_SETTINGS1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    StaticData.locationTextClickFlag = 0;
                    // GPS was switched on from the dialog, so the location service is started
                    // again and should now register instead of asking for settings.
                    startLocaionService(this);

                    break;
                case Activity.RESULT_CANCELED:
                    // Declining the dialog only sets the shared flag; no location work starts.
                    StaticData.locationTextClickFlag = 1;
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void onBackPressed() {
        // As the task root, going back would leave the app, so the home screen is opened with a
        // refresh flag before finishing.
        if (isTaskRoot()) { //if this activity is root
            StaticData.isHomeRefresh = true;
            SendIntentHelper sendIntentHelper = new SendIntentHelper();
            sendIntentHelper.sendIntentTo(mContext, "HOME", new Bundle());

            finish();
        } else {
            finish();
        }

    }

    /**
     * Debounces camera movement: each change cancels the pending task and schedules a new one 1 s
     * later, so only a position the camera rests on for a second is processed. Skipped while
     * paused or when a booking is already done.
     */
    @Override
    public void onCameraChange(final CameraPosition cameraPosition) {
        if (isActivityPaused) {
            return;
        }
        if (!sessionManager.getOLABookingDone()) {

            // Placeholder until one of the geocode paths replaces it.
            atv_pick_up_location.setText("Getting address..");
            if (handler != null && thread != null) {
                handler.removeCallbacks(thread, null);
            }
            thread = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The camera centre becomes the pickup point used for the address, the
                        // estimates and the booking.
                        lat = cameraPosition.target.latitude;
                        lon = cameraPosition.target.longitude;
                        Location location = new Location("default");
                        location.setLatitude(lat);
                        location.setLongitude(lon);
                        try {
                            LocationAddress.getAddress(2, OLAHomeActivity.this, location, new LocationAddress.LocationAddResponse() {
                                @Override
                                public void getAddressResponse(final String address) {
                                    // A device geocoder result is shown directly; null falls back
                                    // to the server geocode through cityCallBack.
                                    if (address != null) {
                                        atv_pick_up_location.setText(address + "");
                                        address_string = address + "";
                                    } else {
                                        makeCalltoGetAddress(cameraPosition.target.latitude + "", cameraPosition.target.longitude + "");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Estimates refresh only when the centre has moved more than 20 m from
                        // mLastLocation; with no reference fix, camera moves never request
                        // estimates. The reference is updated even when getRideEstimates returns
                        // early on its 20 s throttle.
                        if (getLastLocation(OLAHomeActivity.this) != null) {
                            double mdist = CommonFunctions.distFromCurrentLocation(getLastLocation(OLAHomeActivity.this).getLatitude(), getLastLocation(OLAHomeActivity.this).getLongitude(), lat, lon, 'K');
                            double dist = Double.parseDouble(new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US)).format(mdist));
                            float accuracy = location.getAccuracy();
                            if (getLastLocation(OLAHomeActivity.this).distanceTo(location) > 20) {
                                //call api
                                getRideEstimates(location);
                                setLastLocation(OLAHomeActivity.this, location);
                            }
                        }
                    } catch (Exception e) {
                        // failures while following the camera are ignored
                    }
                }
            };

            // One-second delay that gives the debounce its window.
            handler.postDelayed(thread, 1000);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ola_home);
        sessionManager = SessionManager.getInstance(this);
        mContext = this;
        // Setup runs only for account type 3 or a registered user; otherwise the activity shows
        // its layout without views, listeners or location work.
        if (sessionManager.getUserAccountType() == 3 || UserAccountTypeHelper.getInstance().isUserRegistered(this, "You need to login to use this feature.", sessionManager)) {
            splash_intent = new Intent(mContext, SplashActivity.class);

            btn_login = (CrownitTextView) findViewById(R.id.btn_login);
            atv_pick_up_location = (CrownitTextView) findViewById(R.id.atv_pick_up_location);
            ll_geo = (LinearLayout) findViewById(R.id.ll_geo);
            ll_pick = (LinearLayout) findViewById(R.id.ll_pick);


            Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("Book Your Cab");
            // The toolbar's up arrow follows the same root-of-task logic as the back button.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            mlistCategory = (ListView) findViewById(R.id.lv_ola_category);
            tv_ola_tickets = (CrownitTextView) findViewById(R.id.tv_ola_tickets);
            tv_ola_crowns = (CrownitTextView) findViewById(R.id.tv_ola_crowns);
            tv_plus_txt = (CrownitTextView) findViewById(R.id.tv_plus_txt);
            tv_booking_amount = (CrownitTextView) findViewById(R.id.tv_booking_amount);
            tv_plus_txt_perk = (CrownitTextView) findViewById(R.id.tv_plus_txt_perk);
            tv_noOfperk_pay = (CrownitTextView) findViewById(R.id.tv_noOfperk_pay);

            mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
            // Slide callbacks are empty; only tapping the faded area does anything, collapsing the
            // panel.
            mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                }

                @Override
                public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                }
            });
            mLayout.setFadeOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getSlidingLayout(OLAHomeActivity.this).setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            });

            try {
                // Any failure while reading the outlet details is caught, leaving the reward views
                // at their layout defaults.
                fullOutletData = gson.fromJson(getIntent().getStringExtra("outletDetails"), ApiCheckinModel.FullOutletData.class);
                tv_booking_amount.setText(StaticData.ruppeeCode + " " + fullOutletData.getOutletDetails().getCost());
                // The percentage row shows only when the value is present and non-zero.
                if (fullOutletData.getOutletDetails().getUserPctOff() != null && fullOutletData.getOutletDetails().getUserPctOff() != 0) {
                    tv_ola_crowns.setText(fullOutletData.getOutletDetails().getUserPctOff() + "%");
                    tv_ola_crowns.setVisibility(View.VISIBLE);
                    tv_plus_txt.setVisibility(View.VISIBLE);
                } else {
                    tv_ola_crowns.setVisibility(View.GONE);
                    tv_plus_txt.setVisibility(View.GONE);
                }

                tv_ola_tickets.setText(fullOutletData.getOutletDetails().getLotteryCount() + " x");


                // The perk row shows only for a non-zero perk count.
                if (fullOutletData.getOutletDetails().getPerkCount() != 0) {
                    tv_plus_txt_perk.setVisibility(View.VISIBLE);
                    tv_noOfperk_pay.setVisibility(View.VISIBLE);
                    tv_noOfperk_pay.setText(fullOutletData.getOutletDetails().getPerkCount() + " x");
                } else {
                    tv_plus_txt_perk.setVisibility(View.GONE);
                    tv_noOfperk_pay.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs only when permission is already present; otherwise location starts later from
            // onRequestPermissionsResult through startLocaionService.
            if (CheckPermission()) {
                try {
                    startLocaionService(this);
                    initilizeMap();
                    Criteria criteria = new Criteria();
                    LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                    // Best enabled provider for default criteria; this may be null when no
                    // provider is enabled.
                    String provider = locationManager.getBestProvider(criteria, true);
                    // Both fine and coarse permissions must be granted before cached fixes are
                    // read.
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        mLastLocation = location = locationManager.getLastKnownLocation(provider);

                        if (location != null) {

                            // A cached fix centres the map (if it is ready) and fetches estimates
                            // at once, without waiting for a fresh update.
                            onLocationChanged(location);
                            getRideEstimates(location);


                        } else {
                            // With no cached fix, one fresh update is requested for
                            // onLocationChanged, and the GPS provider's cache is tried as a second
                            // source.
                            locationManager.requestSingleUpdate(criteria, this, null);


                            mLastLocation = location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {

                                onLocationChanged(location);
                                getRideEstimates(location);

                            }
                        }
                        // Ongoing updates every 20 s with no minimum distance; onLocationChanged
                        // only acts until the map has been centred once.
                        locationManager.requestLocationUpdates(provider, 20000, 0, this);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                btn_login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (olaLoginDialog == null || !olaLoginDialog.isShowing()) {
                            olaLoginDialog = new OLALoginDialog(OLAHomeActivity.this);
                            olaLoginDialog.show();
                            LocalyticsHelper.postOlaLoginEvent(mContext);

                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A booking already in progress sends the user straight to the booking screen;
            // onCameraChange also ignores moves in that state.
            if (sessionManager.getOLABookingDone()) {
                Intent i = new Intent(OLAHomeActivity.this, OlaBookingActivity.class);
                startActivity(i);
            }
        }

    }

    /**
     * Only centres the camera and never fetches estimates. The flag clears only when the map
     * exists, so a fix that arrives first is applied again from onMapReady.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (mOlaActivityOpened) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            LatLng latLng1 = new LatLng(latitude, longitude);

            if (googleMap != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng1));
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
                mOlaActivityOpened = false;
            }
        }
    }

    /**
     * LOCATION with a fix goes to LocationFound and a null fix shows the error. CONNECTION_RESULT
     * may first show the Play services error dialog for a missing, outdated or disabled service.
     * Every non-location status ends in LocationNotFound.
     */
    @Override
    public void onLocationServiceUpdate(LocationEvent mLocationEvent) {
        LocationEvent.LocationResultStatus status = mLocationEvent.getLocationResultStatus();
        switch (status) {

            case LOCATION:
                location = mLocationEvent.getLocation();
                if (null != location) {
                    mLastLocation = location;
                    LocationFound();
                } else {
                    LocationNotFound();
                }
                break;
            case CONNECTION_RESULT:
                ConnectionResult connectionResult = mLocationEvent.getConnectionResult();

                if (connectionResult != null && ((connectionResult.getErrorCode() == ConnectionResult.SERVICE_MISSING) ||
                        (connectionResult.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) ||
                        (connectionResult.getErrorCode() == ConnectionResult.SERVICE_DISABLED))) {
                    try {
                        GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), this, 1).show();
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
     * Stores and configures the map only for account type 1, so for other accounts googleMap stays
     * null and every map step is skipped.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        if (sessionManager.getUserAccountType() == 1) {
            googleMap = map;
            googleMap.getUiSettings().setZoomGesturesEnabled(true);
            try {
                googleMap.setMyLocationEnabled(true);
                // Top padding is converted through CommonFunctions.pixelToDp from 70.
                googleMap.setPadding(0, CommonFunctions.pixelToDp(this, 70), 0, 0);
                if (googleMap != null) {
                    googleMap.setOnCameraChangeListener(this);
                    googleMap.setOnCameraMoveListener(this);

                }
                // Covers a fix that arrived before the map was ready.
                if (location != null) {
                    onLocationChanged(location);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Static accessors below expose the activity's private fields by live reference, so whatever a
     * caller changes is seen here.
     */
    public static String getTag(OLAHomeActivity activity) {
        return activity.TAG;
    }

    public static CrownitTextView getPickUpLocation(OLAHomeActivity activity) {
        return activity.atv_pick_up_location;
    }

    public static List getCabList(OLAHomeActivity activity) {
        return activity.finalCablist;
    }

    public static ApiCheckinModel.FullOutletData getFullOutletData(OLAHomeActivity activity) {
        return activity.fullOutletData;
    }

    public static Location getLocation(OLAHomeActivity activity) {
        return activity.location;
    }

    public static OlaCategoryAdapter getCategoryAdapter(OLAHomeActivity activity) {
        return activity.mAdapter;
    }

    public static Context getActivityContext(OLAHomeActivity activity) {
        return activity.mContext;
    }

    public static Location getLastLocation(OLAHomeActivity activity) {
        return activity.mLastLocation;
    }

    public static SlidingUpPanelLayout getSlidingLayout(OLAHomeActivity activity) {
        return activity.mLayout;
    }

    public static ListView getCategoryList(OLAHomeActivity activity) {
        return activity.mlistCategory;
    }


    public static OLALoginDialog getOlaLoginDialog(OLAHomeActivity activity) {
        return activity.olaLoginDialog;
    }

    public static ProgressDialog getProgressDialog(OLAHomeActivity activity) {
        return activity.progressDialog;
    }

    public static SessionManager getSessionManager(OLAHomeActivity activity) {
        return activity.sessionManager;
    }

    /**
     * Replaces the list the click handler indexes but not the adapter's data; callers must also
     * set a matching adapter.
     */
    public static void setCabList(OLAHomeActivity activity, List cabList) {
        activity.finalCablist = cabList;
    }

    public static void setCategoryAdapter(OLAHomeActivity activity, OlaCategoryAdapter mAdapter) {
        activity.mAdapter = mAdapter;
    }

    public static void setLastLocation(OLAHomeActivity activity, Location mLocation) {
        activity.mLastLocation = mLocation;
    }

    public static void setOlaLoginDialog(OLAHomeActivity activity, OLALoginDialog loginDialog) {
        activity.olaLoginDialog = loginDialog;
    }

    /**
     * For account type 1, cancels the pending camera task, marks the activity paused, detaches the
     * camera listener and hides the pickup views. If googleMap is null the detach throws, so the
     * views stay visible, but the paused flag is already set.
     */
    @Override
    public void onPause() {
        if (sessionManager.getUserAccountType() == 1) {
            try {
                if (handler != null)
                    handler.removeCallbacks(thread);
                isActivityPaused = true;
                googleMap.setOnCameraChangeListener(null);
                if (ll_pick != null) {
                    ll_pick.setVisibility(View.GONE);
                    ll_geo.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPause();


    }

    @Override
    public void onRequestPermissionsResult(int requestcode, @NonNull String[] permissionlist,
                                           @NonNull int[] permissionResult) {
        // Code 1 comes from the explanation dialog; 513 is handled the same way.
        switch (requestcode) {

            case 1:
            case 513:
                for (int i = 0; i < permissionResult.length; i++) {
                    if (permissionResult[i] == PackageManager.PERMISSION_GRANTED) {
                        if (permissionlist[i].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            LocalyticsHelper.postPermissionsEvent("Location", "Yes", mContext);

                            // A grant starts the location service directly; map centring and
                            // estimates follow through onLocationServiceUpdate.
                            startLocaionService(this);
                        }
                    } else if (permissionResult[i] == PackageManager.PERMISSION_DENIED) {

                        if (permissionlist[i].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {

                            LocalyticsHelper.postOlaLocationErrorEvent("GPS not on", mContext);

                            LocalyticsHelper.postPermissionsEvent("Location", "No", mContext);

                            // The rationale check picks the dialog: if a retry is still possible,
                            // offer it; otherwise point to app settings.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                ShowDialogPermission("Crownit needs access to your location in order to show cabs near you. ", permissionlist[i]);
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature." +
                                        "It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                            }
                        }
                    }
                }
                break;

            default:
                super.onRequestPermissionsResult(requestcode, permissionlist, permissionResult);
                break;
        }
    }

    /**
     * For account type 1, reverses onPause, requests the map if none is held, refreshes the login
     * button and reattaches the camera listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (sessionManager.getUserAccountType() == 1) {
            isActivityPaused = false;
            if (ll_pick != null) {
                ll_pick.setVisibility(View.VISIBLE);
                ll_geo.setVisibility(View.VISIBLE);
            }
            initilizeMap();
            updateUI();
            if (googleMap != null) {
                googleMap.setOnCameraChangeListener(this);
            }
        }
    }

    /**
     * Stops the LocationManager updates registered in onCreate and disconnects the settings client
     * before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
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

    /**
     * Asks Play services whether high-accuracy location settings are met. When the user can fix
     * them, shows the system dialog whose result comes back in onActivityResult with
     * REQUEST_CHECK_SETTINGS1; context must be an Activity for that cast.
     */
    public void settingsrequest(final Context context) {
        // The client is built and connected only once and reused on later calls.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(OLAHomeActivity.this)
                    .addOnConnectionFailedListener(OLAHomeActivity.this).build();
            googleApiClient.connect();
        }

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // 30 s interval and 5 s fastest interval describe the request whose settings are checked;
        // no updates are requested here.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        builder.setAlwaysShow(true); //this is the key ingredient

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can
                        // initialize location requests here.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult((Activity) context, REQUEST_CHECK_SETTINGS1);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;
                }
            }
        });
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
     * With GPS on, registers this activity with LocationService so fixes arrive in
     * onLocationServiceUpdate; with GPS off, starts the settings flow, whose OK result calls this
     * method again.
     */
    public void startLocaionService(Context context) {
        try {
            LocationService.getInstance().init(context);
            if (LocationService.getInstance().isGPSEnabled()) {
                LocationService.getInstance().registerAndStart(this);
            } else {
                settingsrequest(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The login button is shown only while no access token is stored; a login that sets the token
     * is reflected on the next call, such as onResume.
     */
    public void updateUI() {
        try {
            if (sessionManager.getOLAAccessToken() != null) {
                btn_login.setVisibility(View.GONE);
            } else {
                btn_login.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCameraMove() {

    }
}
