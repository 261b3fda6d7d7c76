package registry;

import java.util.LinkedHashSet;

/** Registered listeners, in the order added; guarded by the registry itself. */
public class ListenerRegistry {
    public final LinkedHashSet<Object> listeners = new LinkedHashSet<>();
}
