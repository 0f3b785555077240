// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which no
// registry here serves. Only the members the app calls are present.
package com.google.firebase.database;

/**
 * Points at one node of the in-process {@link FirebaseDatabase} by its path.
 */
public final class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = trimSlashes(path);
    }

    /** The node below this one. */
    public DatabaseReference child(String pathString) {
        String childPath = trimSlashes(pathString);
        return new DatabaseReference(database, path.isEmpty() ? childPath : path + "/" + childPath);
    }

    /** Stores the value at this node; null removes it. */
    public void setValue(Object value) {
        database.write(path, value);
    }

    private static String trimSlashes(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}
