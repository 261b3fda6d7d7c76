/*
 * Builds and writes RTSP requests for the RtspClientState passed as data. buildRequest numbers a
 * request and adds Authorization and extra headers. send records the request by CSeq and writes
 * the request line, headers, a blank line and the body through the client's writer. retry rebuilds
 * the last sent request with a fresh number and the current credentials.
 */
package rtspmessages

import android.net.Uri
import builders.HeaderBuilder
import collect.KeyValueMap
import collect.MessageBuilder
import rtsp.PendingRequest
import rtsp.RtspClientState
import rtsp.RtspHeaders
import rtsp.RtspUtil
import java.security.MessageDigest
import java.util.Base64

class RtspRequestSender(@JvmField var number: Int, @JvmField val headers: Any?, @JvmField val data: Any?) {
    /**
     * The last request passed to send, which retry rebuilds.
     */
    private var lastRequest: PendingRequest? = null

    fun buildRequest(method: Int, sessionId: String?, extra: KeyValueMap, uri: Uri): PendingRequest {
        val client = data as RtspClientState
        // Each build uses up one value of number, passed to HeaderBuilder, even if the request is
        // never sent.
        val builder = HeaderBuilder(number++, client.userAgent, sessionId)
        // Authorization is added only when the client has both authInfo and credentials.
        authorization(client, method, uri)?.let { builder.add("Authorization", it) }
        val names = extra.keys.readOnlyIterator()
        while (names.hasNext()) {
            val name = names.next()
            // Every value of a repeated extra header is added.
            for (value in extra.getAll(name)) builder.add(name, value)
        }
        return PendingRequest(uri, method, RtspHeaders(builder), "", extra, sessionId)
    }

    fun send(request: PendingRequest) {
        val client = data as RtspClientState
        // Needs a numeric CSeq header from the builder, or toInt throws.
        val cSeq = request.headers.value("CSeq").toInt()
        // A repeated CSeq replaces the earlier pending entry.
        client.pendingRequests[cSeq] = request
        lastRequest = request
        // The request line has the form "METHOD <uri> RTSP/1.0".
        val message = MessageBuilder(8).add(RtspUtil.methodName(request.method) + " " + request.uri + " RTSP/1.0")
        val map = request.headers.headers.map
        for (name in map.keys) for (value in map.getAll(name)) message.add("$name: $value")
        // Once ChannelWriter joins the lines with CRLF, the empty line separates the headers from
        // the body; with an empty body, the message ends in that blank line.
        client.writer.send(message.add("").add(request.body).build())
    }

    fun retry() {
        val last = lastRequest ?: return
        // Rebuilding instead of resending picks up a new number and any authInfo set since the
        // first attempt.
        send(buildRequest(last.method, last.sessionId, last.extra, last.uri))
    }

    private fun authorization(client: RtspClientState, method: Int, uri: Uri): String? {
        val info = client.authInfo ?: return null
        val credentials = client.credentials ?: return null
        // Scheme 1 is Basic: the Base64 of username:password in ISO-8859-1.
        if (info.scheme == 1) {
            val token = "${credentials.username}:${credentials.password}".toByteArray(Charsets.ISO_8859_1)
            return "Basic " + Base64.getEncoder().encodeToString(token)
        }
        // Otherwise Digest: response is MD5(HA1:nonce:HA2), where HA1 hashes
        // username:realm:password and HA2 hashes method:uri.
        val ha1 = md5("${credentials.username}:${info.realm}:${credentials.password}")
        val ha2 = md5(RtspUtil.methodName(method) + ":" + uri)
        val response = md5("$ha1:${info.nonce}:$ha2")
        // The opaque parameter is left out when it is empty.
        val opaque = if (info.opaque.isEmpty()) "" else ", opaque=\"${info.opaque}\""
        return "Digest username=\"${credentials.username}\", realm=\"${info.realm}\", nonce=\"${info.nonce}\", " +
            "uri=\"$uri\", response=\"$response\"$opaque"
    }

    /**
     * Writes each digest byte as two lowercase hex digits, giving 32 characters.
     */
    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.ISO_8859_1)).joinToString("") { "%02x".format(it) }
}
