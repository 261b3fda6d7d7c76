// Stand-in for com.google.android.gms.internal.measurement.zzaa, written for this project: an event as the rewrite runtime sees it; name and parameters may be edited by the program.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.Map;

public class zzaa {
    public String name;
    public final long timestamp;
    public final Map<String, Object> params;

    public zzaa(String name, long timestamp, Map<String, Object> params) {
        this.name = name;
        this.timestamp = timestamp;
        this.params = params;
    }

    public String zzb() {
        return name;
    }

    zzaa copy() {
        return new zzaa(name, timestamp, new HashMap<>(params));
    }
}
