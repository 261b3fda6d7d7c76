/*
 * Returns a new Timer on every getTime call.
 */
package clocks

import timing.Timer

class Clock(@Suppress("UNUSED_PARAMETER") kind: Int) {
    fun getTime(): Timer = Timer()
}
