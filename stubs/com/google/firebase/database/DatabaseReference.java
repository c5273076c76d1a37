// Stand-in for firebase-database's DatabaseReference (see FirebaseDatabase): a location whose value is read
// with one HTTP GET of <url>/<path>.json; the listener is called on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class DatabaseReference {
    /** Listeners taken off with removeEventListener (weakly held, as a removed listener is otherwise dropped). */
    private static final Set<ValueEventListener> removed = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private final String url;
    private final String path;

    DatabaseReference(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        String child = pathString.replaceAll("^/+|/+$", "");
        return new DatabaseReference(url, path.isEmpty() ? child : path + "/" + child);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        read(listener);
    }

    /**
     * Delivers the current value once; the REST reads of this stand-in do not stream later changes.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        removed.remove(listener);
        read(listener);
        return listener;
    }

    /** The listener gets no more values: the one a read under way would bring is dropped. */
    public void removeEventListener(ValueEventListener listener) {
        removed.add(listener);
    }

    private void read(ValueEventListener listener) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url + "/" + path + ".json").openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + code + " for /" + path);
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) body.write(buffer, 0, read);
                }
                DataSnapshot snapshot = new DataSnapshot(new JsonParser().parse(body.toString("UTF-8")));
                mainThread.post(() -> {
                    if (!removed.contains(listener)) listener.onDataChange(snapshot);
                });
            } catch (Exception e) {
                DatabaseError error = DatabaseError.fromException(e);
                mainThread.post(() -> {
                    if (!removed.contains(listener)) listener.onCancelled(error);
                });
            }
        }).start();
    }
}
