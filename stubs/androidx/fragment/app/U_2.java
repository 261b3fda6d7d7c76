// Stand-in for androidx's FragmentManager, written for this project: only the launched intent
// senders and the fragment store.
package androidx.fragment.app;

import java.util.ArrayDeque;

public abstract class U_2 {
    /** Intent senders launched by fragments, oldest first. */
    public final ArrayDeque<P_2> E = new ArrayDeque<>();
    public final FragmentStore c = new FragmentStore();
}
