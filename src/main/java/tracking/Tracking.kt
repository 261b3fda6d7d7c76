package tracking

import state.SessionState
import java.util.concurrent.ConcurrentHashMap

/** Targets and whether each is tracked. */
class Registry : ConcurrentHashMap<String, Boolean>()

/** Session info of the current session, kept in [core]. */
class SessionInfoTracker(@JvmField val core: Core) {
    class Core(@JvmField val state: SessionState)
}
