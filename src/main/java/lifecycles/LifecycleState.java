package lifecycles;

/**
 * The lifecycle a host has reached (0 none, 1 created, 2 started, 3 resumed, 4 stopped, 5
 * destroyed) and its saved state, a Bundle of per-key bundles or null.
 */
public class LifecycleState {
    public int state;
    public Object savedState;
}
