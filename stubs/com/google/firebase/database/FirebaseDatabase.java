// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which is not
// served on Maven Central. It reads values over the database's REST interface: GET <url>/<path>.json, with the
// database URL taken from the system property vku.db.url.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            String url = System.getProperty("vku.db.url", "");
            instance = new FirebaseDatabase(url.endsWith("/") ? url.substring(0, url.length() - 1) : url);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(url, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
