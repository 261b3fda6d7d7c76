/*
 * Builds Attributes from a copy of a base's map, so set never changes the base; set overwrites
 * existing keys and returns the builder for chaining.
 */
package attributes;

import java.util.*;
import rpc.Attributes;

public final class AttributeBuilder {
    private final Map<String, Object> data;

    public AttributeBuilder(Attributes base) {
        data = new HashMap<>(base.data);
    }

    public AttributeBuilder set(String key, Object value) {
        data.put(key, value);
        return this;
    }

    public Attributes build() {
        return new Attributes(data);
    }
}
