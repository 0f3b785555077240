package com.syberia.crownit.util;

import android.location.Location;

import com.google.android.gms.common.ConnectionResult;

/**
 * The outcome of one location request of LocationService: a fix, a failed connection to Play
 * services with its result, a suspended connection, or no fix in time.
 */
public class LocationEvent {

    public enum LocationResultStatus {
        LOCATION,
        CONNECTION_RESULT,
        CONNECTION_SUSPENDED,
        CONNECTION_TIMEOUT
    }

    private final LocationResultStatus locationResultStatus;
    private final Location location;
    private final ConnectionResult connectionResult;

    /**
     * @param location         the fix, for LOCATION
     * @param connectionResult the failure, for CONNECTION_RESULT
     */
    public LocationEvent(LocationResultStatus locationResultStatus, Location location, ConnectionResult connectionResult) {
        this.locationResultStatus = locationResultStatus;
        this.location = location;
        this.connectionResult = connectionResult;
    }

    public LocationResultStatus getLocationResultStatus() {
        return locationResultStatus;
    }

    public Location getLocation() {
        return location;
    }

    public ConnectionResult getConnectionResult() {
        return connectionResult;
    }
}
