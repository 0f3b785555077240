/*
 * A zbl call that asks the sign-in service, through zbs.zbe (transaction 101), to act on the
 * stored options. The outcome arrives at a zbf callback, which reads d and e back from this
 * object. createFailedResult builds a GoogleSignInResult with a null account, so a failure looks
 * like a zbf result with no account.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class zbg extends zbl {
    public final Context d;
    public final GoogleSignInOptions e;

    public zbg(GoogleApiClient client, Context context, GoogleSignInOptions options) {
        super(client);
        d = context;
        e = options;
    }

    @Override
    public final Result createFailedResult(Status status) {
        return new GoogleSignInResult(null, status);
    }

    @Override
    public final void doExecute(Api.AnyClient client) {
        try {
            ((zbs) ((zbe) client).getService()).zbe(new zbf(this), e);
        } catch (Throwable undeclared) {
            // Any throwable from the cast, getService or the binder call, including the checked
            // RemoteException, leaves doExecute unchanged.
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
        // return type is never produced; it only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
