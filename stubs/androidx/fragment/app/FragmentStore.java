// Stand-in for androidx's FragmentStore, written for this project: the active fragments by who.
package androidx.fragment.app;

import java.util.HashMap;

public final class FragmentStore {
    public final HashMap<String, y_2> active = new HashMap<>();

    public y_2 z(String who) {
        return active.get(who);
    }
}
