package attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import rpc.Attributes;

/** Copies a set of attributes so entries can be set, then builds the new immutable set. */
public final class AttributeBuilder {
    private final Map<String, Object> data;

    public AttributeBuilder(Attributes base) {
        this.data = new LinkedHashMap<>(base.data);
    }

    public AttributeBuilder set(String key, Object value) {
        data.put(key, value);
        return this;
    }

    public Attributes build() {
        return new Attributes(data);
    }
}
