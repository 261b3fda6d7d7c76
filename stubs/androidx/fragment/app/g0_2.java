// Stand-in for androidx's SpecialEffectsController, written for this project: the effects still
// running, each finishing its operation when it ends.
package androidx.fragment.app;

import java.util.ArrayList;

public final class g0_2 {
    public final ArrayList<f_2> running = new ArrayList<>();

    /** The effect ended: its operation completes once no other effect of it still runs. */
    public void c(f_2 effect) {
        running.remove(effect);
        for (f_2 other : running) {
            if (other.c == effect.c) {
                return;
            }
        }
        effect.c.completed = true;
    }
}
