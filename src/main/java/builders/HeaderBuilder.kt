/*
 * Builds an RTSP-style header map. Names are trimmed and put into canonical form through
 * RtspHeaders, values are trimmed, and a repeated name keeps every value in arrival order. The
 * three-argument constructor always adds CSeq, and adds User-Agent and Session only when they are
 * non-null.
 */
package builders

import collect.KeyValueMap
import rtsp.RtspHeaders

class HeaderBuilder(@Suppress("UNUSED_PARAMETER") kind: Int) {
    @JvmField val map = KeyValueMap()
    @JvmField var result: Any? = null

    constructor(cSeq: Int, userAgent: String?, sessionId: String?) : this(0) {
        add("CSeq", cSeq.toString())
        if (userAgent != null) add("User-Agent", userAgent)
        if (sessionId != null) add("Session", sessionId)
    }

    fun add(name: String, value: String): HeaderBuilder = apply { map.put(RtspHeaders.canonicalName(name.trim()), value.trim()) }

    fun addAll(lines: List<String>): HeaderBuilder = apply {
        for (line in lines) {
            val colon = line.indexOf(':')
            // A colon at index 0 means an empty name, so it is rejected the same way as a line
            // with no colon.
            require(colon > 0) { "Malformed header line: $line" }
            add(line.substring(0, colon), line.substring(colon + 1))
        }
    }

    fun getAll(name: String): List<String> = map.getAll(RtspHeaders.canonicalName(name))
}
