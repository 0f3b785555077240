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

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The maps module's creator as a device that has no map tiles has it: a map fragment shows an empty view, and its
 * map becomes ready (getMapAsync calls back on the main thread) but draws nothing; markers, camera moves and
 * listeners are taken and ignored, and questions about the map get empty answers.
 */
public class CreatorImpl extends Binder {

    public CreatorImpl() {
        attachInterface(delegate(zze.class), "com.google.android.gms.maps.internal.ICreator");
    }

    /**
     * An implementation of a maps interface that does nothing: wrapped values are plain tokens, other interfaces
     * are such implementations in turn, a fragment's view is an empty view, the other answers are empty.
     */
    private static <T> T delegate(final Class<T> type) {
        final Binder binder = new Binder();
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
