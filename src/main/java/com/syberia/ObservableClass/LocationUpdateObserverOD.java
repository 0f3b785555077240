package com.syberia.ObservableClass;

import android.location.Location;

import java.util.Observable;

/**
 * Hands a new location fix to the outlet detail dialog, apart from LocationUpdateObserver so
 * that the fixes of the quick check-in search reach only that dialog. One shared instance serves
 * the app.
 */
public class LocationUpdateObserverOD extends Observable {

    private static LocationUpdateObserverOD sharedInstance;

    private LocationUpdateObserverOD() {
    }

    public static synchronized LocationUpdateObserverOD getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new LocationUpdateObserverOD();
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
