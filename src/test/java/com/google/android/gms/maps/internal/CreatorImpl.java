// Stand-in for the maps module of the Google Play services app (com.google.android.gms.maps.internal.CreatorImpl),
// which no registry serves: on a phone the Maps client library loads this class from the Play services app's own
// code. Robolectric installs no code for that app, so without it every MapFragment fails to inflate with
// "Unable to find dynamic class com.google.android.gms.maps.internal.CreatorImpl". It lives with the tests, as a
// piece of the device they set up, not of the app.
package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The maps module's creator as a device that has no map tiles has it: a map fragment shows an empty view, and its
 * map becomes ready (getMapAsync calls back on the main thread) but draws nothing. Its camera goes to the target of
 * each update moved or animated to, and reports it to the camera-change listener; markers and other listeners are
 * taken and ignored, and other questions about the map get empty answers.
 */
public class CreatorImpl extends Binder {

    public CreatorImpl() {
        attachInterface(delegate(zze.class), "com.google.android.gms.maps.internal.ICreator");
    }

    /**
     * An implementation of a maps interface: a camera update wraps its target, a map keeps the camera's target and
     * reports it, other wrapped values are plain tokens, other interfaces are such implementations in turn, a
     * fragment's view is an empty view, the other answers are empty.
     */
    private static <T> T delegate(final Class<T> type) {
        final Binder binder = new Binder();
        // A map's camera target and its camera-change listener.
        final LatLng[] target = {new LatLng(0, 0)};
        final zzl[] listener = {null};
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, final Object[] args) throws Exception {
                Class<?> answer = method.getReturnType();
                switch (method.getName()) {
                    case "asBinder":
                        return binder;
                    case "onCreateView":
                        LayoutInflater inflater = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                        return ObjectWrapper.wrap(new View(inflater.getContext()));
                    case "getMapAsync":
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((zzap) args[0]).zza(delegate(IGoogleMapDelegate.class));
                                } catch (Exception e) {
                                    throw new IllegalStateException(e);
                                }
                            }
                        });
                        return null;
                    case "newLatLng":
                    case "newLatLngZoom":
                        return ObjectWrapper.wrap(args[0]);
                    case "newCameraPosition":
                        return ObjectWrapper.wrap(((CameraPosition) args[0]).target);
                    case "newLatLngBounds":
                    case "newLatLngBoundsWithSize":
                        return ObjectWrapper.wrap(((LatLngBounds) args[0]).getCenter());
                    case "moveCamera":
                    case "animateCamera":
                    case "animateCameraWithCallback":
                    case "animateCameraWithDurationAndCallback":
                        // A zoom or scroll update holds no target: the camera keeps its own.
                        Object update = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                        if (update instanceof LatLng) {
                            target[0] = (LatLng) update;
                        }
                        if (listener[0] != null) {
                            listener[0].onCameraChange(CameraPosition.fromLatLngZoom(target[0], 0));
                        }
                        return null;
                    case "getCameraPosition":
                        return CameraPosition.fromLatLngZoom(target[0], 0);
                    case "setOnCameraChangeListener":
                        listener[0] = (zzl) args[0];
                        return null;
                    case "toString":
                        return "maps stand-in " + type.getSimpleName();
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    default:
                        break;
                }
                if (answer == IObjectWrapper.class) {
                    return ObjectWrapper.wrap(method.getName());
                } else if (IInterface.class.isAssignableFrom(answer)) {
                    return delegate(answer);
                } else if (answer == boolean.class) {
                    return false;
                } else if (answer == int.class) {
                    return 0;
                } else if (answer == float.class) {
                    return 0f;
                } else if (answer == double.class) {
                    return 0d;
                } else if (answer == long.class) {
                    return 0L;
                }
                return null;
            }
        };
        return type.cast(Proxy.newProxyInstance(CreatorImpl.class.getClassLoader(), new Class<?>[]{type}, handler));
    }
}
