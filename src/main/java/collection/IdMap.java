package collection;

import java.util.LinkedHashMap;

/** Values by work id, in the order added. */
public class IdMap extends LinkedHashMap<String, Object> {
    public IdMap(int capacity) {
        super(capacity);
    }
}
