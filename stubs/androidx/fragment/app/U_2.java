// Stand-in for androidx's FragmentManager: launched intent senders and the fragment store.
package androidx.fragment.app;

import java.util.ArrayDeque;

public abstract class U_2 {
    public final ArrayDeque<P_2> E = new ArrayDeque<>();
    public final FragmentStore c = new FragmentStore();
}
