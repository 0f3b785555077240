// Stand-in for Google Instance ID (com.google.android.gms:play-services-iid), which no registry
// here serves. Only the members the app calls are present; no server is asked.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * The identity of this app install. The id is made once and kept in the app's preferences until
 * {@link #deleteInstanceID()}; a token is derived on the device from that id, the device's
 * Android id, the sender and the scope, so it stays the same for the same install and sender and
 * changes once the id is deleted.
 */
public final class InstanceID {

    private static final String PREFS = "com.google.android.gms.iid.stand_in";
    private static final String KEY_ID = "instance_id";
    private static InstanceID instance;

    private final Context context;

    private InstanceID(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID(context);
        }
        return instance;
    }

    /** Forgets the id, so later tokens differ from all earlier ones. */
    public synchronized void deleteInstanceID() throws IOException {
        prefs().edit().remove(KEY_ID).apply();
    }

    /** A hex token for the given sender and scope, derived from this install's id. */
    public synchronized String getToken(String authorizedEntity, String scope) throws IOException {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = id() + "|" + androidId + "|" + authorizedEntity + "|" + scope;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private String id() {
        String id = prefs().getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
