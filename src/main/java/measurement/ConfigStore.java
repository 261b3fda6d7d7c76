/*
 * Holds a mutable map from string keys to zzc values, shared through its public field.
 */
package measurement;

import com.google.android.gms.internal.measurement.zzc;

import java.util.HashMap;

public class ConfigStore {
    public final HashMap<String, zzc> eesRuntimes = new HashMap<>();
}
