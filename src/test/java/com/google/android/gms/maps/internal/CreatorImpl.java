// Stand-in for the maps module of the Google Play services app (com.google.android.gms.maps.internal.CreatorImpl),
// which no registry serves: on a phone the Maps client library loads this class from the Play services app's own
// code. Robolectric installs no code for that app, so without it every MapFragment fails to inflate with
// "Unable to find dynamic class com.google.android.gms.maps.internal.CreatorImpl". It lives with the tests, as a
// piece of the device they set up, not of the app.
package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.IInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The maps module's creator as a device without map tiles has it: map fragments show an empty view and their map
 * never becomes ready (getMapAsync never calls back); the camera and bitmap factories hand out plain tokens.
 */
public class CreatorImpl extends Binder {

    public CreatorImpl() {
        attachInterface(delegate(zze.class), "com.google.android.gms.maps.internal.ICreator");
    }

    /**
     * An implementation of a maps interface that does nothing: wrapped values are plain tokens, a fragment's view is
     * an empty view, the other answers are empty.
     */
    private static <T> T delegate(Class<T> type) {
        final Binder binder = new Binder();
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                Class<?> answer = method.getReturnType();
                if (method.getName().equals("asBinder")) {
                    return binder;
                } else if (method.getName().equals("onCreateView")) {
                    LayoutInflater inflater = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    return ObjectWrapper.wrap(new View(inflater.getContext()));
                } else if (method.getName().equals("toString")) {
                    return "maps stand-in " + type.getSimpleName();
                } else if (method.getName().equals("hashCode")) {
                    return System.identityHashCode(proxy);
                } else if (method.getName().equals("equals")) {
                    return proxy == args[0];
                } else if (answer == IObjectWrapper.class) {
                    return ObjectWrapper.wrap(method.getName());
                } else if (IInterface.class.isAssignableFrom(answer)) {
                    return delegate(answer);
                } else if (answer == boolean.class) {
                    return false;
                } else if (answer == int.class) {
                    return 0;
                }
                return null;
            }
        };
        return type.cast(Proxy.newProxyInstance(CreatorImpl.class.getClassLoader(), new Class<?>[]{type}, handler));
    }
}
