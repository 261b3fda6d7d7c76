/*
 * Immutable string-keyed map. The constructor copies the given map into a read-only view, so later
 * changes to the caller's map are not seen. get returns null for a missing key.
 */
package rpc;

import java.util.*;

public final class Attributes {
    public static final Attributes EMPTY = new Attributes(new HashMap<>());
    public final Map<String, Object> data;

    public Attributes(Map<String, Object> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Object get(String key) {
        return data.get(key);
    }
}
