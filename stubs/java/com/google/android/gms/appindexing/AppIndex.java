// Stand-in for Google App Indexing (com.google.android.gms:play-services-appindexing), which no
// registry here serves. Only the members the app calls are present; nothing is sent to Google.
package com.google.android.gms.appindexing;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Entry point of app indexing. {@link #API} can be added to a {@link GoogleApiClient}; its client
 * needs no Google Play services and connects at once. {@link #AppIndexApi} keeps the actions that
 * are under way (started and not yet ended) in this process and logs each start and end.
 */
public final class AppIndex {

    private static final String TAG = "AppIndex";

    private static final Api.ClientKey<LocalClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API =
            new Api<>("AppIndex.API", new Api.AbstractClientBuilder<LocalClient, Api.ApiOptions.NoOptions>() {
                @Override
                public LocalClient buildClient(Context context, Looper looper, ClientSettings settings,
                                               Api.ApiOptions.NoOptions options,
                                               GoogleApiClient.ConnectionCallbacks callbacks,
                                               GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new LocalClient(looper, callbacks);
                }
            }, CLIENT_KEY);

    private static final Set<String> ACTIONS_UNDER_WAY = Collections.synchronizedSet(new LinkedHashSet<String>());

    /**
     * Unlike the library, whose start and end send the action to Google Play services through the
     * client, this stub ignores the client and only keeps the action's text in a process-wide set
     * and logs it; a null action is skipped.
     */
    public static final AppIndexApi AppIndexApi = new AppIndexApi() {
        @Override
        public void start(GoogleApiClient client, Action action) {
            if (action != null) {
                ACTIONS_UNDER_WAY.add(action.toString());
                Log.d(TAG, "start " + action);
            }
        }

        @Override
        public void end(GoogleApiClient client, Action action) {
            if (action != null) {
                ACTIONS_UNDER_WAY.remove(action.toString());
                Log.d(TAG, "end " + action);
            }
        }
    };

    private AppIndex() {
    }

    /**
     * The client behind {@link #API}. It binds to no service: connecting reports success on the
     * client's looper, as a bound service would.
     */
    static final class LocalClient implements Api.Client {

        private final Handler handler;
        private final GoogleApiClient.ConnectionCallbacks callbacks;
        private boolean connected;

        LocalClient(Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
            this.handler = new Handler(looper);
            this.callbacks = callbacks;
        }

        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks progress) {
            // The library's client binds to the Google Play services process before it reports;
            // this one binds nothing and reports success on the next turn of the given looper,
            // then calls onConnected with a null bundle.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connected = true;
                    progress.onReportServiceBinding(new ConnectionResult(ConnectionResult.SUCCESS));
                    callbacks.onConnected(null);
                }
            });
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public void disconnect(String reason) {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        /**
         * The library's client needs Google Play services on the device; this stub says it needs
         * none.
         */
        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Intent getSignInIntent() {
            throw new UnsupportedOperationException("AppIndex needs no sign-in");
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            // no bound service
            return null;
        }

        @Override
        public String getEndpointPackageName() {
            return "com.google.android.gms";
        }

        @Override
        public String getLastDisconnectMessage() {
            return null;
        }

        @Override
        public Set<Scope> getScopesForConnectionlessNonSignIn() {
            return Collections.emptySet();
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
            // The client library asks each connected client for its service; this one has none to fetch.
            Log.d(TAG, "no remote service to fetch");
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks signOutCallbacks) {
            signOutCallbacks.onSignOutComplete();
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
            writer.append(prefix).append("AppIndex actions under way: ").println(ACTIONS_UNDER_WAY);
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }
    }
}
