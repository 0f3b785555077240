/*
 * Callback for a zbg call that receives the service's account and status. A present account is
 * first handed, with the call's options, to the zbn obtained from the call's context. Then the
 * call completes.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

final class zbf extends zba {
    public final zbg a;

    public zbf(zbg call) {
        super();
        a = call;
    }

    @Override
    public final void zbd(GoogleSignInAccount account, Status status) throws RemoteException {
        if (account != null) {
            zbg call = this.a;
            zbn.zbc(call.d).zbe(call.e, account);
        }
        // Runs even when account is null, so a failed sign-in still completes the call, with a
        // null account and the given status.
        this.a.setResult(new GoogleSignInResult(account, status));
    }
}
