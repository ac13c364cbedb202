// Stand-in for firebase-database's DataSnapshot: the data at one path when an event was raised.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    // A node is read into a new instance through the no-arg constructor, each child into the public
    // field of its name
    public <T> T getValue(Class<T> valueType) {
        if (!(value instanceof Map)) {
            return valueType.cast(value);
        }
        try {
            T bean = valueType.getConstructor().newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Unlike Firebase, which also uses setters and only logs a warning for a child
                // with no matching property, this throws IllegalArgumentException.
                valueType.getField((String) entry.getKey()).set(bean, entry.getValue());
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
