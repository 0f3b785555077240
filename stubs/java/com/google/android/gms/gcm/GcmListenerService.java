// Stand-in for Google Cloud Messaging (com.google.android.gms:play-services-gcm), which no
// registry here serves. Only the members the app calls are present.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A service that turns each push message it is started with into a call of
 * {@link #onMessageReceived(String, Bundle)} on a worker thread, one message at a time, so the
 * handler may block (for example to download a picture). The start intent's "from" extra names
 * the sender and its other extras are the message's data. The service stops itself once the last
 * message it was given has been handled.
 */
public abstract class GcmListenerService extends Service {

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** Handles one message from the given sender. Runs off the main thread. */
    public abstract void onMessageReceived(String from, Bundle data);

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (intent != null) {
                        Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
                        String from = data.getString("from");
                        data.remove("from");
                        onMessageReceived(from, data);
                    }
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Messages arrive through start intents only.
        return null;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }
}
