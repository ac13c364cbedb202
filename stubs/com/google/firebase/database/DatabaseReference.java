// Stand-in for firebase-database's DatabaseReference: a path in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> child = new ArrayList<>(path);
        child.addAll(Arrays.asList(pathString.split("/")));
        return new DatabaseReference(database, child);
    }

    /**
     * Completes at once, where the library's task completes only once the server confirms the
     * write.
     */
    public Task<Void> setValue(Object value) {
        database.write(path, toTree(value));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    // A bean is stored as a node of its public fields; null fields are left out
    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> node = new TreeMap<>();
        try {
            // Reads public fields only; the library also maps getters, Lists and Maps, which here
            // end up null.
            for (Field field : value.getClass().getFields()) {
                Object child = field.get(value);
                if (!Modifier.isStatic(field.getModifiers()) && child != null) {
                    node.put(field.getName(), toTree(child));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return node.isEmpty() ? null : node;
    }
}
