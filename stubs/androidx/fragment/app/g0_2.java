// Stand-in for androidx's SpecialEffectsController: running effects complete their operation.
package androidx.fragment.app;

import java.util.ArrayList;

public final class g0_2 {
    public final ArrayList<f_2> running = new ArrayList<>();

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
