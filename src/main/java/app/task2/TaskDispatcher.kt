/*
 * Runs one of many small unrelated jobs as a Runnable, picking the job by the integer kind and
 * casting the untyped payload and argument to the types that kind expects. A caller must pair each
 * kind with matching objects, or run fails with a ClassCastException. Kind 16 goes to
 * handleRtspResponse, which parses one received RTSP message held as a list of lines. It either
 * settles the pending request with the same CSeq or answers an incoming request with 405. Kind 17,
 * built by the secondary constructor, writes raw bytes to a channel writer. Any kind not listed
 * falls through to the surface-request branch.
 */
package app.task2

import observables.ActionRunnable
import observables.ViewModelHolder
import rtspmodel.RtspError
import rtspmessages.RtspRequestSender
import camera.ResultSink
import camera.SurfaceOutput
import camera.SurfaceRequestCallback
import threading.CompletableResult
import threading.ThreadConfig
import encoding.EncoderInput
import cameracore.Callback
import cameracore.DeferrableSurface
import cameracore.PendingDelivery
import cameracore.ResultHolder
import cameracore.Subscription
import cameracore.ValueBox
import rtspplayer.RtspSession
import rtsp.ChannelWriter
import rtsp.KeepAliveTask
import rtsp.RtpInfoParser
import rtsp.RtspClientState
import rtsp.RtspHeaders
import rtsp.RtspRange
import rtsp.RtspUtil
import rtsp.SdpBody
import rtsp.UnsupportedTransportException
import dispatching.Dispatcher
import dispatching.PointerEvent
import functions.Acceptor
import tracking.Registry
import tracking.SessionInfoTracker
import surfaceactions.SurfaceOutputAction
import metadata.StringLimiter
import builders.HeaderBuilder
import frames.FrameListener
import processing.RunnableTask
import processing.SurfaceCallback
import processing.SurfaceListener
import processing.SurfaceProcessor
import processing.SurfaceRequest
import files.TempFiles
import listeners.ListenerGroup
import parsing.BodyParser
import checks.Checks
import frameinfo.FrameInfo
import handlers.SurfaceHandler
import relays.ValueRelay
import recording.RecordingState
import recording.RecordingTrack
import recorder.RecorderTask
import livedata.LiveDataMerger
import replies.ByteHolder
import replies.ResponseHolder
import collect.ImmutableList
import collect.KeyValueMap
import collect.MessageBuilder
import collect.MessageData
import observers.ObserverWrapper
import scheduling.TaskExecutor
import state.SessionState
import futures.CancelableFuture
import futures.Publisher
import futures.ResultCompleter
import exceptions.RtspException
import util.Preconditions
import util.RtspStrings
import util.ValueConsumer
import imaging.ImageReleaseListener
import android.graphics.SurfaceTexture
import android.media.ImageWriter
import android.net.Uri
import android.os.StrictMode
import android.view.Surface
import androidx.datastore.preferences.protobuf.m0_2
import java.io.File
import java.util.Locale
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * All three fields are read-only and public to Java. One instance runs the same job each time run
 * is called, with no state of its own.
 */
class TaskDispatcher(
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
    @JvmField val argument: Any?
) : Runnable {

    /**
     * The third parameter is ignored. The result is a kind 17 task with the writer as payload and
     * the bytes as argument.
     */
    constructor(writer: ChannelWriter, bytes: ByteArray, @Suppress("UNUSED_PARAMETER") unused: MessageData) :
            this(17, writer, bytes)

    // Handles a received RTSP message: either the response to a pending request,
    // or an incoming request, which is answered with 405.
    @Suppress("UNCHECKED_CAST")
    private fun handleRtspResponse() {
        val session = payload as RtspSession
        val lines = argument as ImmutableList<String>
        val client = session.client as RtspClientState
        // A first line that matches STATUS_LINE is treated as a response. Anything else must match
        // REQUEST_LINE, or checkArgument throws.
        val statusMatches = RtspUtil.STATUS_LINE.matcher(lines[0]).matches()
        val requestSender = client.requestSender
        if (statusMatches) {
            // A new matcher is matched again because group() needs a successful matches() on the
            // same matcher instance.
            val matcher = RtspUtil.STATUS_LINE.matcher(lines[0])
            Preconditions.checkArgument(matcher.matches())
            val statusCode = Integer.parseInt(matcher.group(1))
            // The first blank line splits headers from body. For example, ["RTSP/1.0 200 OK",
            // "CSeq: 3", "", "v=0"] gives index 2, header lines ["CSeq: 3"], and a body from index
            // 3. If the blank line is missing the index is -1 and the check throws.
            var separatorIndex = lines.indexOf("")
            Preconditions.checkArgument(separatorIndex > 0)
            val headerBuilder = HeaderBuilder(19)
            headerBuilder.addAll(lines.subList(1, separatorIndex))
            val headers = RtspHeaders(headerBuilder)
            val bodyParser = BodyParser(RtspUtil.LINE_BREAK, 3)
            separatorIndex++
            val body = bodyParser.join(lines.subList(separatorIndex, lines.size))
            // A missing or non-numeric CSeq makes parseInt throw here, outside the try below, so
            // the exception leaves run.
            val sequence = Integer.parseInt(headers.value("CSeq"))
            val pendingRequests = client.pendingRequests
            // A response whose CSeq has no pending request is dropped without any report.
            val request = pendingRequests.get(sequence)
            if (request != null) {
                // The entry is removed before handling, so a second response with the same CSeq
                // finds nothing and is ignored.
                pendingRequests.remove(sequence)
                val errorReporter = client.errorReporter
                val method = request.method
                // Every handled path returns early. The code after this try runs only when an
                // RtspException or IllegalArgumentException was caught.
                val error: Exception = try {
                    if (statusCode != 200) {
                        if (statusCode != 401) {
                            if (statusCode != 461) {
                                // Status 200 is handled after these checks, 401 by the
                                // authentication retry, 461 by the transport error, and 301 or 302
                                // by the redirect. Any other status fails the client with the
                                // method name and status, for example a message ending in "404".
                                if (statusCode != 301 && statusCode != 302) {
                                    RtspClientState.fail(client, RtspError(RtspUtil.methodName(method) + " " + statusCode))
                                    return
                                }
                                // State -1 is kept as it is. Any other state goes back to 0 before
                                // the new location is requested.
                                if (client.state != -1) {
                                    client.state = 0
                                }
                                val location = headers.value("Location")
                                if (location == null) {
                                    errorReporter.report("Redirection without new location.", null)
                                    return
                                }
                                // The client switches to the new URI. Credentials are replaced
                                // only when that URI carries user info, and the request is then
                                // rebuilt as method code 2 with Accept: application/sdp.
                                client.uri = Uri.parse(location)
                                val userInfo = RtspUtil.parseUserInfo(client.uri)
                                if (userInfo != null) {
                                    client.credentials = userInfo
                                }
                                requestSender.send(
                                    requestSender.buildRequest(
                                        2, client.sessionId,
                                        KeyValueMap.create(1, arrayOf<Any?>("Accept", "application/sdp"), null), client.uri
                                    )
                                )
                                return
                            }
                            val message = RtspUtil.methodName(method) + " " + statusCode
                            // The Transport header is read from the original request, not from the
                            // response. For method code 10 without "TCP" in it, the failure is an
                            // UnsupportedTransportException, so the listener can tell it apart
                            // from a plain RtspError.
                            val transport = request.headers.value("Transport")
                            RtspClientState.fail(
                                client,
                                if (method == 10 && !transport.contains("TCP")) UnsupportedTransportException(message)
                                else RtspError(message)
                            )
                            return
                        }
                        // authRetried allows one retry only. A second 401, or a 401 with no
                        // credentials, falls through to a plain failure.
                        if (client.credentials != null && !client.authRetried) {
                            val authHeaders = headers.headers.getAll(RtspHeaders.canonicalName("WWW-Authenticate"))
                            if (authHeaders.isEmpty()) {
                                throw RtspException.create("Missing WWW-Authenticate header in a 401 response.", null)
                            }
                            // Stops at the first header with scheme 2, otherwise the last one is kept
                            var i = 0
                            while (i < authHeaders.size) {
                                val authInfo = RtspUtil.parseAuthHeader(authHeaders[i])
                                client.authInfo = authInfo
                                // With parsed schemes [1, 2, 1] the loop stops at index 1. With
                                // [1, 3] it keeps the last entry, scheme 3.
                                if (authInfo.scheme == 2) break
                                i++
                            }
                            // The last request is sent again, using the authInfo just stored on
                            // the client.
                            requestSender.retry()
                            client.authRetried = true
                            return
                        }
                        RtspClientState.fail(client, RtspError(RtspUtil.methodName(method) + " " + statusCode))
                        return
                    }
                    when (method) {
                        // A 200 for these method codes needs no further action.
                        1, 3, 7, 8, 9, 11, 12 -> return
                        2 -> {
                            // The body is parsed as SDP and handed on together with the response
                            // headers.
                            session.onDescribeResponse(RtspSession(8, headers, SdpBody.parse(body)))
                            return
                        }
                        4 -> {
                            // An existing keep-alive ends handling first. An empty Public list
                            // counts as no restriction, so the next request goes out unless the
                            // list is non-empty and lacks code 2.
                            val publicMethods = ImmutableList.copyOf(RtspUtil.parsePublicMethods(headers.value("Public")))
                            if (client.keepAlive != null) {
                                return
                            }
                            if (!publicMethods.isEmpty() && !publicMethods.contains(2)) {
                                errorReporter.report("DESCRIBE not supported.", null)
                                return
                            }
                            requestSender.send(
                                requestSender.buildRequest(
                                    2, client.sessionId,
                                    KeyValueMap.create(1, arrayOf<Any?>("Accept", "application/sdp"), null), client.uri
                                )
                            )
                            return
                        }
                        5 -> {
                            session.onControlResponse()
                            return
                        }
                        6 -> {
                            val rangeHeader = headers.value("Range")
                            // Without a Range header, playback starts from RtspRange.DEFAULT.
                            val range = if (rangeHeader == null) RtspRange.DEFAULT else RtspRange.parse(rangeHeader)
                            // A malformed RTP-Info header is swallowed and treated as empty, so
                            // playback still starts.
                            val trackInfos: MessageData = try {
                                val rtpInfo = headers.value("RTP-Info")
                                if (rtpInfo == null) MessageData.EMPTY else RtpInfoParser.parse(client.uri, rtpInfo)
                            } catch (e: RtspException) {
                                MessageData.EMPTY
                            }
                            val infos = ImmutableList.copyOf(trackInfos)
                            val currentState = client.state
                            // Playback may start only from state 1 or 2. Any other state throws
                            // IllegalStateException, which is not caught here.
                            Preconditions.checkState(currentState == 1 || currentState == 2)
                            client.state = 2
                            if (client.keepAlive == null) {
                                // The keep-alive fires at half the session timeout, for example
                                // every 30000 ms for a 60000 ms timeout. It is created once per
                                // client, and the scheduled flag stops it from being posted twice.
                                val delayMs = client.timeoutMs / 2L
                                val keepAlive = KeepAliveTask(client, delayMs)
                                client.keepAlive = keepAlive
                                if (!keepAlive.scheduled) {
                                    keepAlive.scheduled = true
                                    keepAlive.handler.postDelayed(keepAlive, delayMs)
                                }
                            }
                            client.seekPositionUs = -9223372036854775807L
                            // The range start is converted from milliseconds to microseconds
                            // before it reaches the listener.
                            client.listener.onPlaybackStarted(RtspStrings.msToUs(range.startMs), infos)
                            return
                        }
                        10 -> {
                            val sessionHeader = headers.value("Session")
                            val transport = headers.value("Transport")
                            // Both Session and Transport are required. Without either, the
                            // RtspException is caught below and fails the client.
                            if (sessionHeader == null || transport == null) {
                                throw RtspException.create("Missing mandatory session or transport header", null)
                            }
                            val sessionInfo = RtspUtil.parseSessionHeader(sessionHeader)
                            // State -1 is rejected. The session id and timeout are stored on the
                            // client before continueSetup is called.
                            Preconditions.checkState(client.state != -1)
                            client.state = 1
                            client.sessionId = sessionInfo.id as String
                            client.timeoutMs = sessionInfo.timeoutMs
                            client.continueSetup()
                            return
                        }
                        else -> throw IllegalStateException()
                    }
                } catch (e: RtspException) {
                    // Only these two exception types become a client failure. Any other exception
                    // leaves run.
                    e
                } catch (e: IllegalArgumentException) {
                    e
                }
                RtspClientState.fail(client, RtspError(error))
            }
        } else {
            // Any incoming request gets a 405 reply, whatever its method. The parsing steps must
            // succeed first, or checkArgument or parseInt throws.
            val matcher = RtspUtil.REQUEST_LINE.matcher(lines[0])
            Preconditions.checkArgument(matcher.matches())
            RtspUtil.parseMethod(matcher.group(1))
            Uri.parse(matcher.group(2))
            var separatorIndex = lines.indexOf("")
            Preconditions.checkArgument(separatorIndex > 0)
            val headerBuilder = HeaderBuilder(19)
            headerBuilder.addAll(lines.subList(1, separatorIndex))
            val headers = RtspHeaders(headerBuilder)
            val bodyParser = BodyParser(RtspUtil.LINE_BREAK, 3)
            separatorIndex++
            bodyParser.join(lines.subList(separatorIndex, lines.size))
            var sequence = Integer.parseInt(headers.value("CSeq"))
            val owner = requestSender.data as RtspClientState
            // The reply echoes the request's CSeq and carries the owner's user agent and session
            // id.
            val responseHeaderBuilder = HeaderBuilder(sequence, owner.userAgent, owner.sessionId)
            val response = RtspRequestSender(405, RtspHeaders(responseHeaderBuilder), "")
            val responseHeaders = response.headers as RtspHeaders
            Preconditions.checkArgument(responseHeaders.value("CSeq") != null)
            val messageBuilder = MessageBuilder(4)
            val status = response.number
            // Reason phrases exist only for the listed codes, and any other status throws
            // IllegalArgumentException. Here the status is 405, which gives "Method Not Allowed".
            val reason = when (status) {
                200 -> "OK"
                461 -> "Unsupported Transport"
                500 -> "Internal Server Error"
                505 -> "RTSP Version Not Supported"
                301 -> "Move Permanently"
                302 -> "Move Temporarily"
                400 -> "Bad Request"
                401 -> "Unauthorized"
                404 -> "Not Found"
                405 -> "Method Not Allowed"
                454 -> "Session Not Found"
                455 -> "Method Not Valid In This State"
                456 -> "Header Field Not Valid"
                457 -> "Invalid Range"
                else -> throw IllegalArgumentException()
            }
            // The status line comes out as, for example, "RTSP/1.0 405 Method Not Allowed".
            messageBuilder.add("RTSP/1.0 " + status + " " + reason)
            val headerMap = responseHeaders.headers
            // Each header name is written once per value as "Name: value", formatted with
            // Locale.US.
            val iterator = headerMap.map.keys.readOnlyIterator()
            while (iterator.hasNext()) {
                val name = iterator.next()
                val values = headerMap.getAll(name)
                for (i in 0 until values.size) {
                    messageBuilder.add(String.format(Locale.US, "%s: %s", name, values[i]))
                }
            }
            // A blank line ends the headers, and the empty body follows it.
            messageBuilder.add("")
            messageBuilder.add(response.data as String)
            owner.writer.send(messageBuilder.build())
            // Keeps the sender's counter at least one past the peer's CSeq. With a counter of 5
            // and an incoming CSeq of 7, the counter becomes max(5, 8) = 8.
            val lastNumber = requestSender.number
            sequence++
            requestSender.number = Math.max(lastNumber, sequence)
        }
    }

    override fun run() {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            17 -> {
                val writer = payload as ChannelWriter
                val data = argument as ByteArray
                // Write failures are caught and never leave this task; while the client is open
                // they are reported to its listener.
                try {
                    writer.output.write(data)
                } catch (e: Exception) {
                    // Failures that happen after the client has closed are dropped.
                    if (!writer.owner.closed) {
                        RtspClientState.fail(writer.owner, e)
                    }
                }
            }

            0      -> {
                val request = payload as CallbackRequest
                // A null callback throws instead of sending anything. Otherwise the result is
                // forwarded to the callback's sink.
                val callback = request.callback
                    ?: throw IllegalStateException("One and only one callback is allowed.")
                val sink = argument as ResultSink
                TempFiles.sendResult(callback.sink, sink)
            }

            1   -> {
                val request = payload as CallbackRequest
                val callback = request.callback
                Objects.requireNonNull(callback)
                Objects.requireNonNull(argument as TaskExecutor)
                // Both values must be non-null. The executor is only checked, and the file's
                // absolute path is sent to the callback's sink.
                TempFiles.sendFile((callback!!.file as File).absolutePath, callback.sink)
            }

            2    -> {
                val config = payload as ThreadConfig
                // Priority and StrictMode policy are applied to the thread running this task,
                // before the wrapped Runnable runs on that same thread. The policy is set only
                // when it is non-null.
                android.os.Process.setThreadPriority(config.priority)
                config.threadPolicy?.let { strictPolicy ->
                    StrictMode.setThreadPolicy(strictPolicy)
                }
                (argument as Runnable).run()
            }

            3       -> {
                val callable = payload as Callable<*>
                val completer: ResultCompleter<Any?> = (argument as HeaderBuilder).result as CompletableResult<Any?>
                try {
                    // An Exception from call completes the result with that exception instead of
                    // leaving run. Errors are not caught.
                    completer.set(callable.call())
                } catch (e: Exception) {
                    completer.setException(e)
                }
            }

            4      -> {
                val group = payload as ListenerGroup
                val subscription = argument as Subscription
                // The removal and the empty check run under the group lock. When the last
                // subscription goes, the completer is completed with null and both references are
                // cleared.
                synchronized(group.lock) {
                    group.listeners.remove(subscription)
                    if (group.listeners.isEmpty()) {
                        (group.completer as Publisher<Any?>).set(null)
                        group.completer = null
                        group.future = null
                    }
                }
            }

            5     -> {
                val callback = argument as Callback<Any?>
                val resultHolder = payload as ResultHolder
                try {
                    // Reading the value may throw ExecutionException or InterruptedException, and
                    // only those two go to onError. Because onSuccess is inside the try, those
                    // types thrown from onSuccess itself also reach onError.
                    callback.onSuccess(resultHolder.source.value)
                } catch (e: ExecutionException) {
                    callback.onError(e)
                } catch (e: InterruptedException) {
                    callback.onError(e)
                }
            }

            6  -> {
                val deferrableSurface = payload as DeferrableSurface
                val stackTraceString = argument as String
                try {
                    // Blocks until the surface's termination future completes. On success the
                    // active count drops by one and the counts are logged.
                    deferrableSurface.terminationFuture.get()
                    deferrableSurface.logCounts(
                        DeferrableSurface.activeCount.decrementAndGet(),
                        DeferrableSurface.totalCount.get(),
                        "Surface terminated"
                    )
                } catch (e: Exception) {
                    // The stack trace string passed in as argument is logged with the surface
                    // before the exception is raised.
                    m0_2.o(
                        "DeferrableSurface", "Unexpected surface termination for " + deferrableSurface +
                                "\nStack Trace:\n" + stackTraceString
                    )
                    // The closed flag and use count are read while holding the surface's lock, and
                    // the IllegalArgumentException wraps the original cause.
                    synchronized(deferrableSurface.lock) {
                        throw IllegalArgumentException(
                            String.format(
                                "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                deferrableSurface, deferrableSurface.closed, deferrableSurface.useCount
                            ), e
                        )
                    }
                }
            }

            7     -> {
                val vmHolder = payload as ViewModelHolder
                (vmHolder.liveData as androidx.lifecycle.D_2<Any?>).j(argument as PendingDelivery<Any?>)
            }

            8  -> {
                val vmHolder = payload as ViewModelHolder
                // When no box is present yet, the publisher fails with IllegalStateException.
                // Otherwise it gets the box's value, which may itself be null.
                val box = (vmHolder.liveData as androidx.lifecycle.D_2<Any?>).d() as ValueBox<Any?>?
                val publisher = argument as Publisher<Any?>
                if (box == null) {
                    publisher.setException(IllegalStateException("Observable has not yet been initialized with a value."))
                } else {
                    publisher.set(box.value)
                }
            }

            9    -> {
                val pending = payload as PendingDelivery<Any?>
                // The active flag is checked when the task runs, so a delivery queued before
                // deactivation is dropped.
                if (pending.active.get()) {
                    val box = argument as ValueBox<Any?>
                    pending.observer.deliver(box.value)
                }
            }

            10  -> {
                val recTask = payload as RecorderTask
                val recordingCallbacks = recTask.callbacks
                // The latch is counted down once after a successful start and again in finally, so
                // a waiter is released whether startup succeeds or fails. Counting down at zero
                // has no effect.
                val latch = argument as CountDownLatch
                try {
                    val encoderFactory = recTask.createEncoder()
                    val recordingConfig = recTask.config
                    // The factory returns the encoder input and the track format as a pair. The
                    // track is started before the encoder input.
                    val pair = encoderFactory.create(recordingConfig, recTask)
                    val encoderInput = pair.first
                    val trackFormat = pair.second
                    val track = RecordingTrack(recordingConfig, trackFormat)
                    recTask.track = track
                    track.audioRecord.startRecording()
                    recTask.input = encoderInput
                    encoderInput.start()
                    recTask.onStarted()
                    latch.countDown()
                    // While the task is paused, PAUSE is reported and the thread blocks on
                    // resumeSignal until it is released. The loop then reads again.
                    while (recTask.isActive()) {
                        if (recTask.input != null && recTask.paused.get()) {
                            recordingCallbacks.listener.onStateChanged(RecordingState.PAUSE)
                            recTask.resumeSignal.acquire()
                        } else {
                            val data = (recTask.track as RecordingTrack).read()
                            // Empty reads are skipped instead of being written to the encoder.
                            if (data!!.size == 0) continue
                            (recTask.input as EncoderInput).write(data)
                        }
                    }
                } catch (e: Exception) {
                    // Any failure during startup or the loop goes to the callbacks, and release
                    // always runs afterwards.
                    recordingCallbacks.onError(e)
                } finally {
                    latch.countDown()
                    recTask.release()
                }
            }

            11 -> {
                val merger = payload as LiveDataMerger
                val relay = ValueRelay(merger, 2)
                val observer = ObserverWrapper(relay, 2)
                val source = argument as androidx.lifecycle.D_2<Any?>?
                if (source == null) throw NullPointerException("source cannot be null")
                val liveDataWrapper = androidx.lifecycle.C_2(source, observer)
                // putIfAbsent keeps the first wrapper registered for a source, and a different
                // observer for an existing source is rejected.
                val existing = merger.sources.putIfAbsent(source, liveDataWrapper)
                if (existing != null && existing.b !== observer) {
                    throw IllegalArgumentException("This source was already added with the different observer")
                }
                // A newly added source is hooked up at once only when the merger has an active
                // count above zero.
                if (existing == null && merger.activeCount > 0) {
                    source.f(liveDataWrapper)
                }
            }

            12  -> {
                val task = payload as RunnableTask
                val latch = argument as CountDownLatch
                try {
                    task.run()
                } finally {
                    // The latch is counted down in finally, so a waiter is released even when the
                    // task throws.
                    latch.countDown()
                }
            }

            13     -> {
                val byteHolder = payload as ByteHolder
                val data = argument as ByteArray
                // Nothing is sent when the holder has no callback.
                byteHolder.callback?.success(data)
            }

            14      -> {
                val responseHolder = payload as ResponseHolder
                val recordingState = argument as RecordingState
                // The recording state's value is sent on success. A missing callback means nothing
                // is sent.
                responseHolder.callback?.success(recordingState.value)
            }

            15      -> {
                val responseHolder = payload as ResponseHolder
                val exception = argument as Exception
                // Errors are reported with the code "-1" and the exception's message and the
                // exception itself.
                responseHolder.callback?.error("-1", exception.message, exception)
            }

            16  -> {
                handleRtspResponse()
            }

            18   -> {
                val dispatcher = payload as Dispatcher
                val pointerEvent = argument as PointerEvent
                // The two parts of the pointer event are passed as separate arguments.
                dispatcher.dispatch(pointerEvent.first, pointerEvent.second)
            }

            19    -> {
                val publisher = payload as Publisher<Any?>
                val future = argument as CancelableFuture<Any?>
                // The publisher is completed with null before the future is cancelled, with
                // interruption allowed.
                publisher.set(null)
                future.cancel(true)
            }

            20         -> {
                val registry = payload as Registry
                val target = argument as String
                // The target string is stored with the value false.
                registry.put(target, false)
            }

            21  -> {
                val tracker = payload as SessionInfoTracker
                val rawState = argument as String?
                val sessionState = tracker.core.state
                // The state is cut to at most 1024 characters before it is compared, so two long
                // values that share their first 1024 characters count as the same.
                val truncatedState = StringLimiter.truncate(1024, rawState)
                val stateRef = sessionState.valueRef
                var identical = false
                // The comparison and the update happen under the reference's lock, so concurrent
                // updates cannot both see the old value.
                synchronized(stateRef) {
                    if (truncatedState == stateRef.reference) {
                        identical = true
                    } else {
                        stateRef.set(truncatedState, true)
                    }
                }
                // A broadcast is queued only when the value changed. Submitting the same state
                // twice queues one broadcast.
                if (!identical) {
                    sessionState.broadcaster.queue.submit(
                        ActionRunnable(sessionState, 24)
                    )
                }
            }

            22      -> {
                val listener = payload as ImageReleaseListener
                val imageWriter = argument as ImageWriter
                listener.onImageReleased(imageWriter)
            }

            23    -> {
                val sessionState = payload as SessionState
                val store = sessionState.store
                val key = sessionState.key
                val metadata = argument as List<*>
                // The metadata list is written to the store under the session state's key.
                store.write(key, metadata)
            }

            24        -> {
                val consumer = payload as ValueConsumer
                // The argument is passed through without a cast and may be null.
                consumer.accept(argument)
            }

            25   -> {
                val listener = payload as FrameListener
                val frameInfo = argument as FrameInfo
                listener.handleFrame(frameInfo)
            }

            26 -> {
                val processor = payload as SurfaceProcessor
                val listener = argument as SurfaceListener
                // The listener is appended to the processor's list without a duplicate check.
                processor.surfaceListeners.add(listener)
            }

            27  -> {
                val processor = payload as SurfaceProcessor
                val request = argument as SurfaceRequest
                // The output surface is created on the GL executor with an action bound to this
                // processor and request. It is attached to the buffer and kept in a map keyed by
                // the request.
                val outputSurface = request.createSurface(
                    processor.glExecutor,
                    SurfaceOutputAction(1, processor, request)
                )
                processor.buffer.attachSurface(outputSurface)
                processor.outputSurfaces[request] = outputSurface
            }

            28   -> {
                val processor = payload as SurfaceProcessor
                // inputCount is incremented before the state and thread checks, so a failed check
                // still leaves it raised.
                processor.inputCount++
                val inputBuffer = processor.buffer
                // The buffer must be initialized, and this must run on its GL thread, before a
                // texture is created from its texture id.
                Checks.requireState(inputBuffer.initialized as AtomicBoolean, true)
                Checks.requireThread(inputBuffer.glThread as Thread)
                val texture = SurfaceTexture(inputBuffer.textureId)
                val surfaceOutput = argument as SurfaceOutput
                val resolution = surfaceOutput.resolution
                // The texture's buffer is sized to the output's resolution before the Surface
                // wrapping it is created.
                texture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(texture)
                val onClosedAction = SurfaceHandler(22, processor, surfaceOutput)
                val executor = processor.glExecutor
                // The cancel listener and the surface callback both run on the GL executor. The
                // frame listener is set last, on the GL handler.
                surfaceOutput.addCancelListener(executor, onClosedAction)
                surfaceOutput.provideSurface(
                    surface,
                    executor,
                    SurfaceCallback(processor, surfaceOutput, texture, surface)
                )
                texture.setOnFrameAvailableListener(processor, processor.glHandler)
            }

            else -> {
                // Every kind not matched above, including unknown values, ends up here. The
                // acceptor is read from the reference when the task runs, and an empty reference
                // makes the cast throw.
                val req = payload as SurfaceRequest
                val acceptorRef = argument as AtomicReference<*>
                (acceptorRef.get() as Acceptor<SurfaceRequestCallback>).accept(SurfaceRequestCallback(req))
            }
        }
    }
}
