/*
 * Finds the device location once per request and passes it to the listeners that are waiting for
 * it. A single shared instance is set up by init with a context. init checks location settings
 * through the fused provider and, when they pass, asks for high-accuracy updates on the main
 * looper. The first fix, or a five-second timeout, goes out as one event to every listener
 * registered at that moment; the set is then emptied and updates stop. start serves a fix younger
 * than five minutes straight from memory instead of searching again.
 */
package com.syberia.crownit.util;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

import java.util.HashSet;
import java.util.Set;

/**
 * The instance is itself the callback given to the fused client, so onLocationResult receives the
 * fixes and stop removes the callback by this same reference.
 */
public class LocationService extends LocationCallback {
    private static final String LOG_TAG = "LOCATION_SERVICE";
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000. start reuses a stored fix younger than
     * this.
     */
    private static final long LOCATION_CHANGE_DIFF = 5 * 60 * 1000;
    private Location mLastLocation;
    private long mLastLocationUpdated;
    private Context mContext;
    private Set<LocationServiceListener> mLocationServiceListeners;
    /**
     * True while a search runs. start only begins a new search when it is false, and onTimeOut
     * only reports when it is true, so a timeout that fires after a fix or a stop does nothing.
     * init sets it true again.
     */
    private volatile boolean isFindingLocation;
    private static LocationService sInstance = new LocationService();
    private static LocationManager sLocationManager = null;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest mLocationRequest;

    private LocationService() {
    }

    public static LocationService getInstance() {
        return sInstance;
    }

    /**
     * Every listener gets exactly one event, and the set is cleared as the events go out. A caller
     * wanting another fix has to register again.
     */
    private synchronized void notifyListeners(LocationEvent locationEvent) {
        // Copying and clearing first means a listener that registers again from inside its
        // callback goes into the emptied set, not into the one being looped over.
        Set<LocationServiceListener> listeners = new HashSet<>(mLocationServiceListeners);
        mLocationServiceListeners.clear();
        for (LocationServiceListener locationServiceListener : listeners) {
            locationServiceListener.onLocationServiceUpdate(locationEvent);
        }
    }

    private void startLocationUpdates() {
        try {
            // Fixes are delivered on the main looper to this object's onLocationResult.
            fusedLocationClient.requestLocationUpdates(mLocationRequest, this, Looper.getMainLooper());

            Handler mHandler = new Handler();
            // A timeout is scheduled five seconds out on every start. If a fix has already
            // arrived, stop has cleared isFindingLocation and the timeout does nothing.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    onTimeOut();
                }
            }, 5000);

        } catch (SecurityException e) {
            // Without location permission no updates start, so the timeout is reported at once
            // instead of after five seconds.
            e.printStackTrace();
            onTimeOut();
        }
    }


    public void createLocationRequest() {
        // High accuracy, with updates asked for every 4000 ms and accepted as often as every 2000
        // ms. Only the first usable fix matters, since the search stops after it.
        mLocationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 4000)
                .setMinUpdateIntervalMillis(2000)
                .setWaitForAccurateLocation(false)
                .build();
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);
        SettingsClient client = LocationServices.getSettingsClient(mContext);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnSuccessListener(locationSettingsResponse -> {
            // All location settings are satisfied. The client can initialize location
            // requests here.
            startLocationUpdates();

        });

        task.addOnFailureListener(e -> {
            // No updates start, so the search ends as startLocationUpdates' would: a fix that
            // comes within five seconds still counts.
            new Handler().postDelayed(this::onTimeOut, 5000);
            if (e instanceof ResolvableApiException) {
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    // The context given to init is cast to Activity here, so the dialog path needs
                    // an Activity context. Its result comes back through that activity with
                    // request code 101.
                    resolvable.startResolutionForResult((Activity) mContext,
                            101 /* Any unique request code. */);
                } catch (IntentSender.SendIntentException sendEx) {
                    // Ignore the error.
                }
            }
        });
    }

    /**
     * Clears any stored fix and any pending listeners, then begins a search at once. Listeners
     * registered before this call are dropped along with the old set.
     */
    public synchronized void init(Context context) {
        mContext = context;
        mLastLocationUpdated = 0;
        mLastLocation = null;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        isFindingLocation = true;
        mLocationServiceListeners = new HashSet<>();
        sLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        createLocationRequest();
    }

    public boolean isGPSEnabled() {
        boolean isEnabled = sLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isEnabled;
    }

    ///////////////////
    //    Listeners  //
    ///////////////////

    public interface LocationServiceListener {
        void onLocationServiceUpdate(LocationEvent locationEvent);
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        // Only the newest fix in the batch is used. A batch without one is ignored, and the search
        // keeps running until the timeout.
        Location location = locationResult.getLastLocation();
        if (location != null) {
            mLastLocation = location;
            mLastLocationUpdated = System.currentTimeMillis();
            notifyListeners(new LocationEvent(LocationEvent.LocationResultStatus.LOCATION, mLastLocation, null));
            // Stopping after the first fix makes each search deliver a single event.
            stop();
        }
    }

    synchronized public void onTimeOut() {
        if (isFindingLocation) {
            notifyListeners(new LocationEvent(LocationEvent.LocationResultStatus.CONNECTION_TIMEOUT, null, null));
            stop();
        }
    }

    /**
     * The null check lets this run before init. The listener is then not recorded, and start()
     * returns without searching.
     */
    synchronized public void registerAndStart(LocationServiceListener locationServiceListener) {
        if (mLocationServiceListeners != null)
            mLocationServiceListeners.add(locationServiceListener);
        start();
    }

    synchronized public void start() {
        if (mContext == null) return;
        // Example: with a fix stored 120000 ms ago, 120000 < 300000, so every waiting listener
        // gets that fix now. After init the stored time is 0, so the difference is the whole clock
        // value and a search runs.
        if ((System.currentTimeMillis() - mLastLocationUpdated) < LOCATION_CHANGE_DIFF) {
            notifyListeners(new LocationEvent(LocationEvent.LocationResultStatus.LOCATION, mLastLocation, null));
            return;
        }

        // If a search is already running, the listener just waits in the set for its result.
        if (!isFindingLocation) {
            isFindingLocation = true;
            createLocationRequest();
        }
    }

    synchronized public void stop() {
        // The client is null before init, so stop can run without one.
        if (fusedLocationClient != null) fusedLocationClient.removeLocationUpdates(this);

        isFindingLocation = false;
    }

    synchronized public void unregister(LocationServiceListener locationServiceListener) {
        mLocationServiceListeners.remove(locationServiceListener);
    }
}
