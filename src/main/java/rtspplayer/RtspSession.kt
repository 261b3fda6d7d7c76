package rtspplayer

import exceptions.RtspException
import rtsp.RtspClientState
import rtsp.RtspHeaders
import rtsp.SdpBody
import util.Preconditions

/**
 * Kind 0 is a client's session, receiving its responses (client = the RtspClientState). Kind 8
 * is a DESCRIBE response: client holds its RtspHeaders and body its SdpBody.
 */
class RtspSession(@JvmField val kind: Int, @JvmField val client: Any?, @JvmField val body: Any?) {

    /** Queues a SETUP for each media track of the description, relative to Content-Base. */
    fun onDescribeResponse(response: RtspSession) {
        val state = client as RtspClientState
        val sdp = response.body as SdpBody
        val base = (response.client as RtspHeaders).value("Content-Base")?.let { android.net.Uri.parse(it) } ?: state.uri
        for (media in sdp.media) {
            val control = media["control"]
            state.pendingTracks.add(
                when {
                    control == null || control == "*" -> base
                    control.contains("://") -> android.net.Uri.parse(control)
                    else -> base.buildUpon().appendEncodedPath(control).build()
                }
            )
        }
        if (state.pendingTracks.isEmpty()) {
            state.errorReporter.report("No playable track.", RtspException.create("No media in SDP", null))
            return
        }
        state.continueSetup()
    }

    /** A PAUSE succeeded: playing stops, and a pending seek resumes play from its position. */
    fun onControlResponse() {
        val state = client as RtspClientState
        Preconditions.checkState(state.state == 2)
        state.state = 1
        if (state.seekPositionUs != Long.MIN_VALUE + 1) {
            state.startPlayback(state.seekPositionUs / 1000)
        }
    }
}
