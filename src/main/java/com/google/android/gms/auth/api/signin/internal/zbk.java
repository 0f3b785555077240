/*
 * A zbl call that sends a zbj callback and the client's zba() options to zbs.zbc, which the
 * service receives as transaction 103. Its failure result is the Status itself, not a wrapper
 * object.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class zbk extends zbl {
    public zbk(GoogleApiClient client) {
        super(client);
    }

    @Override
    public final void doExecute(Api.AnyClient client) {
        try {
            // If client is not a zbe, the ClassCastException is caught below and rethrown
            // unchanged.
            zbe signInClient = (zbe) client;
            ((zbs) signInClient.getService()).zbc(new zbj(this), signInClient.zba());
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public final Result createFailedResult(Status status) {
        return status;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
