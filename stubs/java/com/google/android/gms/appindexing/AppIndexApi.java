// Stand-in for Google App Indexing (com.google.android.gms:play-services-appindexing), which no
// registry here serves. Only the members the app calls are present.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Reports the start and the end of a user action, as {@link AppIndex#AppIndexApi} does.
 */
public interface AppIndexApi {

    void start(GoogleApiClient client, Action action);

    void end(GoogleApiClient client, Action action);
}
