/*
 * Processes RTSP replies for the client state held in client: a DESCRIBE reply's SDP media entries
 * become track URIs queued in pendingTracks before setup continues, while a control reply moves
 * the state from 2 to 1.
 */
package rtspplayer

import exceptions.RtspException
import rtsp.RtspClientState
import rtsp.RtspHeaders
import rtsp.SdpBody
import util.Preconditions

class RtspSession(@JvmField val kind: Int, @JvmField val client: Any?, @JvmField val body: Any?) {

    fun onDescribeResponse(response: RtspSession) {
        val state = client as RtspClientState
        val sdp = response.body as SdpBody
        val base = (response.client as RtspHeaders).value("Content-Base")?.let { android.net.Uri.parse(it) } ?: state.uri
        for (media in sdp.media) {
            val control = media["control"]
            state.pendingTracks.add(
                when {
                    // Relative controls resolve against the Content-Base header, else the state's
                    // own URI; a missing or "*" control is the base itself, and a base path /s
                    // with control track1 gives /s/track1.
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

    fun onControlResponse() {
        val state = client as RtspClientState
        Preconditions.checkState(state.state == 2)
        state.state = 1
    }
}
