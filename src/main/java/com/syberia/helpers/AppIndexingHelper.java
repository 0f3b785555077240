/*
 * Records one view action for a screen with the App Indexing API. The constructor connects a
 * GoogleApiClient, starts the action built by getAction, and after one second ends that action and
 * disconnects through a Handler.
 */
package com.syberia.helpers;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndexingHelper {

    private String title, description, deeplink;
    private Context context;

    private GoogleApiClient mClient;

    /**
     * Must run on a thread with a Looper, because new Handler() binds to the calling thread's
     * looper. Any failure while connecting or starting is printed, and nothing further happens.
     */
    public AppIndexingHelper(Context context, String title, String description, String deeplink) {
        this.context = context;
        this.title = title;
        this.description = description;
        // The UTM parameters are joined after a "?", so the deeplink is expected to have no query
        // of its own.
        this.deeplink = deeplink + "?utm_source=Google%20Related%20Searches&" + "utm_medium=Search%20Indexing&" + "utm_campaign=Google%20Searches";
        try {
            mClient = new GoogleApiClient.Builder(this.context).addApi(AppIndex.API).build();
            mClient.connect();
            AppIndex.AppIndexApi.start(mClient, getAction());
            // start and end each get a fresh Action from getAction, built from the same fields, so
            // both describe the same view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppIndex.AppIndexApi.end(mClient, getAction());
                    mClient.disconnect();
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a completed view action for the title, description and tagged deeplink; returns null
     * if building throws.
     */
    public Action getAction() {
        try {
            Thing object = new Thing.Builder()
                    .setName(title)
                    .setDescription(description)
                    .setUrl(Uri.parse(deeplink))
                    .build();

            return new Action.Builder(Action.TYPE_VIEW)
                    .setObject(object)
                    .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
