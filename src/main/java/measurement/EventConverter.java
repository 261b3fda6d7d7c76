/*
 * Converts between Bundles, maps and Event objects for the rewrite runtime. A Bundle becomes a
 * HashMap in toMap. fromEesEvent rebuilds an Event from a runtime event, using toBundle to write
 * its map back into a Bundle by value type.
 */
package measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzaa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventConverter {
    public static HashMap<String, Object> toMap(Bundle bundle, boolean nested) {
        HashMap<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Nested Bundles become nested maps only when nested is true; otherwise they stay
            // Bundle values.
            map.put(key, nested && value instanceof Bundle ? toMap((Bundle) value, true) : value);
        }
        return map;
    }

    // The rewrite saw the translated name and the origin as "_o"; both are turned back.
    public static Event fromEesEvent(zzaa event) {
        // The params are copied first, so removing "_o" leaves the runtime event's own map
        // unchanged.
        Map<String, Object> params = new HashMap<>(event.params);
        Object origin = params.remove("_o");
        // Example: "session_start" maps back to "_s"; a name not in toNames gives null, and the
        // runtime name is then kept.
        String name = EventNames.translate(event.zzb(), EventNames.toNames, EventNames.fromNames);
        // A missing origin defaults to "app"; any other origin value is turned into its string.
        return new Event(name == null ? event.zzb() : name, new EventParams(toBundle(params)), origin == null ? "app" : origin.toString(), event.timestamp);
    }

    static Bundle toBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            // Maps recurse, Long and Integer become longs, other Numbers become doubles, and Lists
            // are copied into an ArrayList. Anything else becomes its string, or null. Example:
            // Integer 5 is stored as 5L, and Float 1.5f as 1.5.
            if (v instanceof Map) bundle.putBundle(e.getKey(), toBundle((Map<String, Object>) v));
            else if (v instanceof Long || v instanceof Integer) bundle.putLong(e.getKey(), ((Number) v).longValue());
            else if (v instanceof Number) bundle.putDouble(e.getKey(), ((Number) v).doubleValue());
            else if (v instanceof Boolean) bundle.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof List) bundle.putSerializable(e.getKey(), new ArrayList<>((List<?>) v));
            else bundle.putString(e.getKey(), v == null ? null : v.toString());
        }
        return bundle;
    }
}
