// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which is
// not served and whose server can't be had: one in-memory tree for the process, with only the members
// that the app calls. Listeners get their path's snapshot on the main thread when they are added and
// again after each write that changes it until they are removed, as the real client delivers them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    // The whole tree: a node is a Map of its children, a leaf a String, Number or Boolean
    private Object data;
    private final List<Map.Entry<List<String>, ValueEventListener>> listeners = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    void listen(List<String> path, ValueEventListener listener, boolean once) {
        if (!once) {
            listeners.add(new AbstractMap.SimpleEntry<>(path, listener));
        }
        deliver(path, listener, once);
    }

    void unlisten(ValueEventListener listener) {
        // Drops the listener from every path, while the library removes it only from the reference
        // it is removed on.
        listeners.removeIf(entry -> entry.getValue() == listener);
    }

    void write(List<String> path, Object value) {
        Object old = data;
        // Numbers are stored as given; the library reads whole numbers back as Long and others as
        // Double.
        data = put(data, path, value);
        for (Map.Entry<List<String>, ValueEventListener> entry : new ArrayList<>(listeners)) {
            if (!Objects.equals(get(old, entry.getKey()), get(data, entry.getKey()))) {
                deliver(entry.getKey(), entry.getValue(), false);
            }
        }
    }

    // A listener removed before its turn on the main thread is not called
    private void deliver(List<String> path, ValueEventListener listener, boolean once) {
        DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), get(data, path));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (once || listeners.stream().anyMatch(entry -> entry.getValue() == listener)) {
                listener.onDataChange(snapshot);
            }
        });
    }

    private static Object get(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    // Copies each node along the path, so a snapshot already taken keeps the data it was given
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, Object value) {
        if (path.isEmpty()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = put(map.get(path.get(0)), path.subList(1, path.size()), value);
        if (child == null) {
            map.remove(path.get(0));
        } else {
            map.put(path.get(0), child);
        }
        return map.isEmpty() ? null : map;
    }
}
