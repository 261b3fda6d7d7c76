package clocks

import timing.Timer

/** Makes timers that start now; kind is the caller's factory code and selects nothing else. */
class Clock(@Suppress("UNUSED_PARAMETER") kind: Int) {
    fun getTime(): Timer = Timer()
}
