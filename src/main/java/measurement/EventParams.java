package measurement;

import android.os.Bundle;

public class EventParams {
    public final Bundle bundle;
    private final String origin;

    public EventParams(Bundle bundle) {
        // This public form has no origin, so copyBundle adds no "_o".
        this(bundle, null);
    }

    EventParams(Bundle bundle, String origin) {
        this.bundle = bundle;
        this.origin = origin;
    }

    // The copy handed to the rewrite runtime carries the event's origin as "_o".
    public Bundle copyBundle() {
        // A shallow copy: adding "_o" does not touch the original bundle.
        Bundle copy = new Bundle(bundle);
        if (origin != null) copy.putString("_o", origin);
        return copy;
    }
}
