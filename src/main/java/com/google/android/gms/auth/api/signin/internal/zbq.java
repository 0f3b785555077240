/*
 * Receiving side of the callback binder interface named in the constructor. a() decodes an
 * incoming transaction by code and forwards its values to one of the zbr methods a subclass
 * implements. Code 101 carries an account and a status for zbd, 102 a status for zbc, and 103 a
 * status for zbb.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class zbq extends com.google.android.gms.internal.auth_api.zbb implements zbr {
    public zbq() {
        super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
    }

    @Override
    public final boolean a(int code, Parcel data, Parcel reply, int flags) {
        try {
            // Each case reads fields in the order the sender wrote them; for 101 the account must
            // be read before the status. zbb(data) is called after the last read and before
            // dispatch.
            switch (code) {
                case 101:
                    {
                        GoogleSignInAccount account = (GoogleSignInAccount) com.google.android.gms.internal.auth_api.zbc.zba(data,
                                GoogleSignInAccount.CREATOR);
                        Status status = (Status) com.google.android.gms.internal.auth_api.zbc.zba(data,
                                Status.CREATOR);
                        com.google.android.gms.internal.auth_api.zbc.zbb(data);
                        zbd(account, status);
                        break;
                    }
                case 102:
                    {
                        Status status = (Status) com.google.android.gms.internal.auth_api.zbc.zba(data,
                                Status.CREATOR);
                        com.google.android.gms.internal.auth_api.zbc.zbb(data);
                        zbc(status);
                        break;
                    }
                case 103:
                    {
                        Status status = (Status) com.google.android.gms.internal.auth_api.zbc.zba(data,
                                Status.CREATOR);
                        com.google.android.gms.internal.auth_api.zbc.zbb(data);
                        zbb(status);
                        break;
                    }
                default:
                    // An unknown code returns false and leaves the reply untouched.
                    return false;
            }
            // Reached only for a handled code, after the callback returns normally; a caller
            // checking the reply with readException then sees no exception.
            reply.writeNoException();
            return true;
        } catch (Throwable undeclared) {
            // An exception thrown by a callback propagates out of a(), unchanged, instead of being
            // written into the reply.
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
