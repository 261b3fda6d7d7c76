/*
 * Nested map of document fields that deep-copies incoming maps, reads and writes by FieldPath, and
 * compares single values by a fixed type order. set creates or replaces intermediate maps, so the
 * path exists afterwards.
 */
package model;

import java.util.*;

public final class ObjectValue {
    public final Map<String, Object> fields;

    public ObjectValue() {
        this(new LinkedHashMap<>());
    }

    private ObjectValue(Map<String, Object> fields) {
        this.fields = fields;
    }

    public static ObjectValue fromMap(Map<String, Object> map) {
        LinkedHashMap<String, Object> copy = new LinkedHashMap<>();
        // Only nested Maps are copied; lists and other values are shared with the source.
        map.forEach((k, v) -> copy.put(k, v instanceof Map ? fromMap((Map<String, Object>) v).fields : v));
        return new ObjectValue(copy);
    }

    public ObjectValue copy() {
        return fromMap(fields);
    }

    public Object get(FieldPath path) {
        Object value = fields;
        for (String segment : path.segments) {
            // A missing segment or a non-map on the way gives null, so getting a.b where a holds 5
            // returns null.
            value = value instanceof Map ? ((Map<?, ?>) value).get(segment) : null;
        }
        return value;
    }

    public void set(FieldPath path, Object value) {
        Map<String, Object> parent = fields;
        for (String segment : path.segments.subList(0, path.segments.size() - 1)) {
            // A non-map in the way is overwritten: setting a.b when a holds 5 replaces the 5 with
            // a new map.
            if (!(parent.get(segment) instanceof Map)) {
                parent.put(segment, new LinkedHashMap<String, Object>());
            }
            parent = (Map<String, Object>) parent.get(segment);
        }
        parent.put(path.segments.get(path.segments.size() - 1), value instanceof Map ? fromMap((Map<String, Object>) value).fields : value);
    }

    public static int compareValues(Object a, Object b) {
        int ta = typeOrder(a), tb = typeOrder(b);
        // Two nulls compare equal and sort below everything else. Across types the order is
        // boolean, number, timestamp, string, list, then other.
        if (ta != tb || ta == 0) {
            return Integer.compare(ta, tb);
        }
        if (a instanceof Number) {
            // Integers and doubles compare by double value, so 2 and 2.0 are equal.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Lists and other values have no order: equal ones give 0, and any other pair gives 1
        // whichever way round.
        return ta < 5 ? ((Comparable<Object>) a).compareTo(b) : a.equals(b) ? 0 : 1;
    }

    private static int typeOrder(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof timestamps.Timestamp ? 3 : v instanceof String ? 4 : v instanceof List ? 5 : 6;
    }
}
