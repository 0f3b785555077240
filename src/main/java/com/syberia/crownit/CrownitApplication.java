package com.syberia.crownit;

import android.app.Application;
import android.location.Location;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.syberia.utils.RequestQueSingleton;
import com.syberia.utils.SessionManager;

import java.util.Observable;

/**
 * The application of the app. It hands out the one Volley queue (RequestQueSingleton's) that every request of NetworkHelper
 * goes through, the application-wide location observable that screens read the last known fix
 * from, and sets up at start what the screens rely on: Fresco for the drawee views and the user
 * details that BaseActivity hands to services and helpers.
 */
public class CrownitApplication extends Application {

    public static final String TAG = CrownitApplication.class.getSimpleName();

    private static CrownitApplication mInstance;
    private LocationObserved locationObserved;

    /**
     * Holds the last location a screen raised and tells the registered observers about each new
     * one. Unlike ObservableClass.LocationUpdateObserver, which starts reloads, this one only
     * carries the fix; getlocationupdated is null until a first fix is raised.
     */
    public static class LocationObserved extends Observable {
        private Location location;

        public Location getlocationupdated() {
            return location;
        }

        public void raiseNotification(Location location) {
            this.location = location;
            setChanged();
            notifyObservers(location);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        locationObserved = new LocationObserved();
        // SimpleDraweeView can only be inflated once Fresco is initialised.
        Fresco.initialize(this);
        // Services and helpers started before any screen (pushes, token refresh) read the user
        // id and session through BaseActivity's static fields.
        BaseActivity.setUserDetails(SessionManager.getInstance(this));
    }

    public static synchronized CrownitApplication getInstance() {
        return mInstance;
    }

    public LocationObserved getLocationobserved() {
        return locationObserved;
    }

    public RequestQueue getRequestQueue() {
        return RequestQueSingleton.getInstance(this).getInstance();
    }

    /**
     * Queues the request under the given tag, or under TAG when the tag is empty, so that
     * NetworkHelper.cancelRequest can cancel it by the same tag.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }
}
