/*
 * Declares a concurrent string-to-flag map and a tracker that holds session state.
 */
package tracking

import state.SessionState
import java.util.concurrent.ConcurrentHashMap

class Registry : ConcurrentHashMap<String, Boolean>()

class SessionInfoTracker(@JvmField val core: Core) {
    class Core(@JvmField val state: SessionState)
}
