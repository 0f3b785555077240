/*
 * Client proxy for the sign-in service interface named in the constructor. Each method builds a
 * parcel with b(), writes the callback binder and then the options, and sends the parcel with c()
 * under its own code: zbe uses 101, zbd uses 102 and zbc uses 103. zbg, zbi and zbk call zbe, zbd
 * and zbc respectively.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class zbs extends com.google.android.gms.internal.auth_api.zba implements IInterface {
    public zbs(IBinder binder) {
        super(binder, "com.google.android.gms.auth.api.signin.internal.ISignInService");
    }

    public final void zbc(zbr callbacks, GoogleSignInOptions options) throws RemoteException {
        Parcel parcel = b();
        // The callback is written before the options. The receiver reads a parcel in write order,
        // so swapping these two writes would break the call.
        com.google.android.gms.internal.auth_api.zbc.zbd(parcel, callbacks);
        com.google.android.gms.internal.auth_api.zbc.zbc(parcel, options);
        c(103, parcel);
    }

    public final void zbd(zbr callbacks, GoogleSignInOptions options) throws RemoteException {
        Parcel parcel = b();
        com.google.android.gms.internal.auth_api.zbc.zbd(parcel, callbacks);
        com.google.android.gms.internal.auth_api.zbc.zbc(parcel, options);
        c(102, parcel);
    }

    public final void zbe(zbr callbacks, GoogleSignInOptions options) throws RemoteException {
        Parcel parcel = b();
        com.google.android.gms.internal.auth_api.zbc.zbd(parcel, callbacks);
        com.google.android.gms.internal.auth_api.zbc.zbc(parcel, options);
        c(101, parcel);
    }
}
