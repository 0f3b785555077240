package com.syberia.ObservableClass;

import android.location.Location;

import java.util.Observable;

/**
 * Hands a new location fix to every screen that observes it (the outlet lists and the check-in
 * dialogs). One shared instance serves the app.
 */
public class LocationUpdateObserver extends Observable {

    private static LocationUpdateObserver sharedInstance;

    private LocationUpdateObserver() {
    }

    public static synchronized LocationUpdateObserver getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new LocationUpdateObserver();
        }
        return sharedInstance;
    }

    /**
     * Sends the location to every observer as the update's data.
     */
    public void raiseNotification(Location location) {
        setChanged();
        notifyObservers(location);
    }
}
