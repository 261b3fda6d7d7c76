package rpc;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Immutable key/value attributes of a transport; rebuilt through attributes.AttributeBuilder. */
public final class Attributes {
    public static final Attributes EMPTY = new Attributes(new LinkedHashMap<>());

    public final Map<String, Object> data;

    public Attributes(Map<String, Object> data) {
        this.data = Collections.unmodifiableMap(new LinkedHashMap<>(data));
    }

    public Object get(String key) {
        return data.get(key);
    }
}
