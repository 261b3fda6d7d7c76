package measurement;

import com.google.android.gms.internal.measurement.zzc;

import java.util.HashMap;

/** Per-app configuration: the event rewrite runtimes loaded for each app id. */
public class ConfigStore {
    public final HashMap<String, zzc> eesRuntimes = new HashMap<>();
}
