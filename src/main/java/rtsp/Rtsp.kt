/*
 * Drives an RTSP client session over one output stream and parses the protocol's text headers.
 * RtspClientState holds the shared state and sends requests in order: OPTIONS on start, one SETUP
 * per queued track on its own interleaved TCP channel pair, then PLAY with an npt range. Every
 * request goes through RtspRequestSender and then ChannelWriter. KeepAliveTask repeats OPTIONS on
 * the main looper. RtspUtil, RtspRange, RtpInfoParser and SdpBody turn Session, WWW-Authenticate,
 * Range, RTP-Info and SDP text into values, and throw RtspException on malformed input.
 */
package rtsp

import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.task2.TaskDispatcher
import collect.KeyValueMap
import collect.MessageData
import exceptions.RtspException
import rtspmessages.RtspRequestSender
import rtspmodel.RtspError
import rtspplayer.RtspSession
import java.io.OutputStream
import java.util.ArrayDeque
import java.util.Locale
import java.util.regex.Pattern

/**
 * Marker for an unset time; seekPositionUs and startPositionUs start with it.
 */
private const val TIME_UNSET = Long.MIN_VALUE + 1

class RtspClientState(@JvmField var uri: Uri, output: OutputStream, @JvmField val userAgent: String) {
    @JvmField val writer = ChannelWriter(output, this)
    /**
     * This client is passed as data, and RtspRequestSender casts it back to RtspClientState to
     * build and send requests.
     */
    @JvmField val requestSender = RtspRequestSender(0, null, this)
    /**
     * Requests keyed by CSeq, filled in by RtspRequestSender.send.
     */
    @JvmField val pendingRequests = HashMap<Int, PendingRequest>()
    @JvmField val listener = PlaybackListener()
    @JvmField val errorReporter = listener
    @JvmField val session = RtspSession(0, this, null)
    @JvmField val pendingTracks = ArrayDeque<Uri>()
    @JvmField var state = -1
    /**
     * Credentials come from the URI's user info when it contains a colon. When this is null, no
     * Authorization header is added.
     */
    @JvmField var credentials: Credentials? = RtspUtil.parseUserInfo(uri)
    @JvmField var authInfo: AuthInfo? = null
    @JvmField var authRetried = false
    @JvmField var sessionId: String? = null
    @JvmField var keepAlive: KeepAliveTask? = null
    @JvmField var timeoutMs = 60_000L
    @JvmField var seekPositionUs = TIME_UNSET
    @JvmField var closed = false
    /**
     * Counts SETUP requests so that each track gets its own channel pair.
     */
    private var setupCount = 0

    /**
     * Method 4 is OPTIONS in RtspUtil's table. The request goes to the session URI with the
     * current sessionId, which is null until set.
     */
    fun start() = requestSender.send(requestSender.buildRequest(4, sessionId, KeyValueMap(), uri))

    fun continueSetup() {
        // When no track is left, playback starts at offset 0 instead.
        val track = pendingTracks.pollFirst() ?: return startPlayback(0)
        state = 0
        // The first track gets channels 0-1, the second 2-3, and so on.
        val channel = 2 * setupCount++
        val transport = "RTP/AVP/TCP;unicast;interleaved=$channel-${channel + 1}"
        // Method 10 is SETUP, addressed to the track URI rather than the session URI.
        requestSender.send(requestSender.buildRequest(10, sessionId, KeyValueMap.create(1, arrayOf("Transport", transport), null), track))
    }

    fun startPlayback(offsetMs: Long) {
        // Formats milliseconds as seconds with three decimals in the US locale so the separator is
        // a dot; for example, 1500 gives npt=1.500-.
        val range = String.format(Locale.US, "npt=%.3f-", offsetMs / 1000.0)
        // Method 6 is PLAY.
        requestSender.send(requestSender.buildRequest(6, sessionId, KeyValueMap.create(1, arrayOf("Range", range), null), uri))
    }

    companion object {
        @JvmStatic
        fun fail(client: RtspClientState, error: Exception) {
            // Records the error on the listener, replacing any earlier one.
            client.listener.error = error
        }
    }
}

/**
 * Keeps the latest playback start, the per-track timings, and any failure message or error for
 * later reading.
 */
class PlaybackListener {
    @JvmField var startPositionUs = TIME_UNSET
    @JvmField var trackTimings: List<Any?> = emptyList()
    @JvmField var failure: String? = null
    @JvmField var error: Exception? = null

    fun onPlaybackStarted(startPositionUs: Long, timings: List<Any?>) {
        this.startPositionUs = startPositionUs
        trackTimings = timings
    }

    /**
     * Only the message is kept; the cause is not stored.
     */
    fun report(message: String, @Suppress("UNUSED_PARAMETER") cause: Throwable?) {
        failure = message
    }
}

class ChannelWriter(@JvmField val output: OutputStream, @JvmField val owner: RtspClientState) {
    /**
     * Joins the message lines with CRLF, encodes them as UTF-8, and runs the TaskDispatcher
     * directly on the calling thread.
     */
    fun send(message: MessageData) = TaskDispatcher(this, message.joinToString(RtspUtil.LINE_BREAK).toByteArray(), message).run()
}

class KeepAliveTask(private val client: RtspClientState, private val intervalMs: Long) : Runnable {
    @JvmField var scheduled = false
    /**
     * The main looper makes run and every repost execute on the main thread.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())

    override fun run() {
        client.requestSender.send(client.requestSender.buildRequest(4, client.sessionId, KeyValueMap(), client.uri))
        // Reposts itself after each OPTIONS, so a request goes out every intervalMs using the
        // client's current sessionId.
        handler.postDelayed(this, intervalMs)
    }
}

/**
 * Holds everything needed to rebuild a request; RtspRequestSender.retry reuses uri, method, extra
 * and sessionId.
 */
class PendingRequest(
    @JvmField val uri: Uri, @JvmField val method: Int, @JvmField val headers: RtspHeaders, @JvmField val body: String,
    @JvmField val extra: KeyValueMap, @JvmField val sessionId: String?
)

class UnsupportedTransportException(message: String) : RtspError(message)

class Credentials(@JvmField val username: String, @JvmField val password: String)

/**
 * scheme 1 is Basic and 2 is Digest, as set by parseAuthHeader; opaque is empty when the header
 * has none.
 */
class AuthInfo(@JvmField val scheme: Int, @JvmField val realm: String, @JvmField val nonce: String, @JvmField val opaque: String)

class SessionInfo(@JvmField val id: Any, @JvmField val timeoutMs: Long)

/**
 * sequence and rtpTime are -1 when RTP-Info leaves them out.
 */
class RtpTiming(@JvmField val uri: Uri, @JvmField val sequence: Int, @JvmField val rtpTime: Long)

class RtspRange(@JvmField val startMs: Long) {
    companion object {
        /**
         * Matches npt= or npt:, a start made of digits and dots or the word now, a dash, and an
         * optional end that parse ignores.
         */
        private val NPT = Pattern.compile("npt[:=]([.\\d]+|now)\\s?-\\s?([.\\d]+)?")

        @JvmField
        val DEFAULT = RtspRange(0)

        @JvmStatic
        fun parse(value: String): RtspRange {
            val m = NPT.matcher(value)
            if (!m.matches()) throw RtspException.create("Invalid Range: $value", null)
            // now maps to 0. Otherwise seconds become milliseconds, so npt=1.5- gives 1500.
            return RtspRange(if (m.group(1) == "now") 0L else (m.group(1)!!.toDouble() * 1000).toLong())
        }
    }
}

object RtpInfoParser {
    /**
     * Splits RTP-Info into comma-separated entries and each entry into semicolon-separated
     * key=value pairs. For example, url=track1;seq=10;rtptime=500 gives a timing for the session
     * URI plus /track1, with seq 10 and rtpTime 500.
     */
    @JvmStatic
    fun parse(sessionUri: Uri, rtpInfo: String): MessageData {
        val timings = ArrayList<Any?>()
        for (entry in rtpInfo.split(",")) {
            var url: Uri? = null
            var seq = -1
            var rtpTime = -1L
            for (attribute in entry.split(";")) {
                val eq = attribute.indexOf('=')
                // An attribute without = fails the whole parse.
                if (eq < 0) throw RtspException.create("Malformed RTP-Info: $attribute", null)
                val value = attribute.substring(eq + 1).trim()
                try {
                    // Keys and values are trimmed, and unknown keys are ignored.
                    when (attribute.substring(0, eq).trim()) {
                        "url" -> url = if (value.contains("://")) Uri.parse(value) else sessionUri.buildUpon().appendEncodedPath(value).build()
                        "seq" -> seq = value.toInt()
                        "rtptime" -> rtpTime = value.toLong()
                    }
                } catch (e: NumberFormatException) {
                    // A non-numeric seq or rtptime becomes an RtspException that keeps the
                    // NumberFormatException as its cause.
                    throw RtspException.create("Malformed RTP-Info: $attribute", e)
                }
            }
            // Each entry needs a url; a later url in the same entry overwrites an earlier one.
            timings.add(RtpTiming(url ?: throw RtspException.create("RTP-Info without url: $entry", null), seq, rtpTime))
        }
        // Timings keep the order of the entries.
        return MessageData(timings)
    }
}

class SdpBody(@JvmField val media: List<Map<String, String>>) {
    companion object {
        /**
         * One SDP line: a single lowercase letter, =, an optional space, then the value.
         */
        private val LINE = Pattern.compile("([a-z])=\\s?(.*)")

        /**
         * Groups a= attributes under the most recent m= line; attributes before the first m= go
         * into a map that is not returned. For example, m=audio 0 RTP/AVP 96 followed by
         * a=control:track1 yields the single map {m=audio 0 RTP/AVP 96, control=track1}.
         */
        @JvmStatic
        fun parse(body: String): SdpBody {
            val media = ArrayList<Map<String, String>>()
            var current: MutableMap<String, String> = HashMap()
            for ((index, line) in body.split(Regex("\r?\n")).withIndex()) {
                // index still counts skipped blank lines, so the v= check applies only when the
                // very first line is non-empty.
                if (line.isEmpty()) continue
                val m = LINE.matcher(line)
                if (!m.matches() || (index == 0 && m.group(1) != "v")) throw RtspException.create("Malformed SDP line: $line", null)
                val value = m.group(2)!!
                // Other letters such as v, o or s are accepted and dropped. A flag such as
                // a=recvonly is stored with an empty value.
                when (m.group(1)) {
                    "m" -> current = linkedMapOf("m" to value).also { media.add(it) }
                    "a" -> value.indexOf(':').let { if (it < 0) current[value] = "" else current[value.substring(0, it)] = value.substring(it + 1) }
                }
            }
            return SdpBody(media)
        }
    }
}

object RtspUtil {
    /**
     * The index is the method code used across the client (4 OPTIONS, 6 PLAY, 10 SETUP); index 0
     * is a blank placeholder.
     */
    private val METHODS = listOf("", "ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE", "PLAY",
        "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN")
    /**
     * A session id, optionally followed by ;timeout= and a number of seconds.
     */
    private val SESSION = Pattern.compile("([\\w$\\-_.+]+)(?:;\\s?timeout=(\\d+))?")
    /**
     * name="value" pairs inside an authentication header.
     */
    private val QUOTED = Pattern.compile("(\\w+)=\"([^\"]*)\"")

    @JvmField val STATUS_LINE: Pattern = Pattern.compile("RTSP/1\\.0 (\\d+) (.+)")
    @JvmField val REQUEST_LINE: Pattern = Pattern.compile("([A-Z_]+) (.*) RTSP/1\\.0")
    const val LINE_BREAK = "\r\n"

    @JvmStatic
    fun methodName(method: Int): String = METHODS[method]

    @JvmStatic
    fun parseMethod(name: String): Int = METHODS.indexOf(name).also { require(it > 0) { "Unknown method $name" } }

    /**
     * Null or blank gives an empty list. "OPTIONS, PLAY" gives [4, 6], and an unknown name throws.
     */
    @JvmStatic
    fun parsePublicMethods(header: String?): List<Int> =
        if (header.isNullOrBlank()) emptyList() else header.split(Regex(",\\s?")).map { parseMethod(it.trim()) }

    @JvmStatic
    fun parseUserInfo(uri: Uri): Credentials? {
        val info = uri.encodedUserInfo ?: return null
        val colon = info.indexOf(':')
        // User info without a colon gives no credentials; both parts are percent-decoded.
        if (colon < 0) return null
        return Credentials(Uri.decode(info.substring(0, colon)), Uri.decode(info.substring(colon + 1)))
    }

    @JvmStatic
    fun parseAuthHeader(header: String): AuthInfo {
        val values = HashMap<String, String>()
        val m = QUOTED.matcher(header)
        // Keys are lowercased so that Realm and realm match; a repeated key keeps its last value.
        while (m.find()) values[m.group(1)!!.lowercase()] = m.group(2)!!
        val realm = values["realm"]
        // The scheme prefix is case-sensitive and needs a trailing space. Basic needs a realm;
        // Digest needs a realm and a nonce, and opaque defaults to empty.
        return when {
            header.startsWith("Basic ") && realm != null -> AuthInfo(1, realm, "", "")
            header.startsWith("Digest ") && realm != null && values["nonce"] != null ->
                AuthInfo(2, realm, values["nonce"]!!, values["opaque"] ?: "")
            else -> throw RtspException.create("Invalid WWW-Authenticate header $header", null)
        }
    }

    @JvmStatic
    fun parseSessionHeader(header: String): SessionInfo {
        val m = SESSION.matcher(header)
        if (!m.matches()) throw RtspException.create("Invalid Session header $header", null)
        // The timeout is given in seconds, so timeout=30 gives 30000 and a missing timeout gives
        // 60000. Digits too long for a Long are rejected.
        val timeoutMs = m.group(2)?.let {
            it.toLongOrNull()?.times(1000) ?: throw RtspException.create("Invalid timeout $it", null)
        } ?: 60_000L
        return SessionInfo(m.group(1)!!, timeoutMs)
    }
}
