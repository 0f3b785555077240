// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which no
// registry here serves. Only the members the app calls are present; nothing leaves the device.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

/**
 * A database held in this process only: values written through {@link DatabaseReference} are
 * kept by their path, so writes work without the Firebase service but are not shared.
 */
public final class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Map<String, Object> values = new HashMap<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** A reference to the node at the given slash-separated path. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized void write(String path, Object value) {
        if (value == null) {
            values.remove(path);
        } else {
            values.put(path, value);
        }
    }
}
