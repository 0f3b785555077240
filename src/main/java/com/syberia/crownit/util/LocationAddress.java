package com.syberia.crownit.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

/**
 * Turns a location into address text with the platform Geocoder. The lookup runs on a worker
 * thread and the answer comes back on the main thread, null when nothing was found.
 */
public class LocationAddress {

    /**
     * What the answer holds, by the type passed to getAddress.
     */
    public static final int TYPE_CITY = 1;
    public static final int TYPE_FULL_ADDRESS = 2;
    public static final int TYPE_AREA_AND_CITY = 3;
    public static final int TYPE_STATE = 4;

    /**
     * Callback of the Ola screen.
     */
    public interface LocationAddResponse extends AddressCallback {
        void getAddressResponse(String address);

        @Override
        default void onAddressReceived(String address) {
            getAddressResponse(address);
        }
    }

    /**
     * Callback of the events screen.
     */
    public interface GetAddressListener extends AddressCallback {
        void onLocationfetched(String cityAddress);

        @Override
        default void onAddressReceived(String address) {
            onLocationfetched(address);
        }
    }

    /**
     * Looks up the location and answers with, by type: TYPE_CITY the city, TYPE_FULL_ADDRESS the
     * first address line, TYPE_AREA_AND_CITY "area, city" (or the city alone), TYPE_STATE the state.
     */
    public static void getAddress(final int type, Context context, final Location location, final AddressCallback callback) {
        final Context appContext = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = lookUp(type, appContext, location);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAddressReceived(result);
                    }
                });
            }
        }).start();
    }

    private static String lookUp(int type, Context context, Location location) {
        if (location == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            String text;
            switch (type) {
                case TYPE_CITY:
                    text = address.getLocality();
                    break;
                case TYPE_FULL_ADDRESS:
                    text = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                    break;
                case TYPE_AREA_AND_CITY:
                    if (!TextUtils.isEmpty(address.getSubLocality()) && !TextUtils.isEmpty(address.getLocality())) {
                        text = address.getSubLocality() + ", " + address.getLocality();
                    } else {
                        text = address.getLocality();
                    }
                    break;
                case TYPE_STATE:
                    text = address.getAdminArea();
                    break;
                default:
                    text = null;
                    break;
            }
            return TextUtils.isEmpty(text) ? null : text;
        } catch (Exception e) {
            // No network or no geocoder service: answer as not found.
            e.printStackTrace();
            return null;
        }
    }
}
