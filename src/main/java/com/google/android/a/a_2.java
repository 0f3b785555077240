/*
 * Binder proxy for the remote interface whose descriptor string is set in the constructor. Callers
 * get a request parcel from b(), which already carries the interface token, write their arguments,
 * then pass it to c(), which sends it and returns the reply. The caller owns the returned reply
 * and must recycle it.
 */
package com.google.android.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class a_2 implements IInterface {
    private final IBinder a;
    private final String b;

    public final Parcel b() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(b);
        return parcel;
    }

    // Sends transaction 1 with the given data and returns the reply; the data parcel is always recycled
    public final Parcel c(Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            a.transact(1, data, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply, so a
            // remote failure surfaces here as an exception.
            reply.readException();
        } catch (RuntimeException e) {
            // The reply is recycled before rethrowing, since the caller never receives it on this
            // path.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    public a_2(IBinder binder) {
        a = binder;
        b = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }

    @Override
    public final IBinder asBinder() {
        return a;
    }
}
