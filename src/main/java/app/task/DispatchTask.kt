/*
 * Runs one of about twenty-five unrelated jobs from a single Runnable, picked by the integer kind
 * and fed by three untyped captured values that each branch casts to the types it needs. The jobs
 * cover Firestore batch writes, updates, bundle loading and query lookups; audio and encoder
 * callbacks; emoji font loading; messaging auto-init; performance traces and HTTP metrics; web
 * view message-channel calls; disk-cache writes; and camera screen flash, focus-metering and zoom.
 * Kinds 18 to 24 hand off to private helpers that read the same three fields. Any kind above 24
 * falls through to a surface-prepared callback. A wrong cast in any branch throws
 * ClassCastException from run.
 */
package app.task

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.os.Build
import android.util.Rational
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk
import androidx.datastore.preferences.protobuf.m0_2

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.session.gauges.GaugeManager

import appstate.AppStateMonitor
import asynctasks.TaskCallable
import audio.AudioSource
import audio.AudioStreamHolder
import audio.RecordingCallback
import audiocompat.AudioRecordCompat
import bundle.BundleLoader
import bundle.BundleMetadata
import bundle.BundleReader
import bundle.NamedQuery
import cachekeys.CacheKey
import callbacks.IndexedCallback
import callbacks.StreamCallback
import cameractl.CameraControlImpl
import cameractl.FocusMeteringControl
import cameractl.FocusResultListener
import cameractl.FocusTimeoutTask
import cameractl.Ordinals
import cameractl.ScreenFlashTask
import camerastate.ScreenFlashListener
import camerastate.ZoomStateSnapshot
import capturesession.SessionCallbackWrapper
import channels.MessageChannel
import checks.Preconditions
import clocks.Clock
import collections.SmallMap
import diskcache.DiskCacheBuffer
import docstore.BundleLoadTask
import docstore.BundleProgress
import docstore.FieldPathRef
import docstore.FirestoreError
import docstore.FirestoreErrorCode
import docstore.SetMode
import emojicallback.LoaderCallback
import emojiconfig.DefaultConfigFactory
import emojiinit.EmojiInitializer
import emojiloader.FontRequestLoader
import emojiloader.LoadCallbackWrapper
import encoder.ByteBufferInput
import encoder.EncodeException
import encoder.EncoderCallback
import encoder.EncoderCallbackTask
import encoder.EncoderImpl
import encoder.EncoderSurfaceInput
import encoder.SurfaceInput
import errors.UnexpectedBranchException
import futures.Completer
import httpmetrics.HttpMetric
import images.EncodedImage
import local.LocalStore
import local.LocalWriteResult
import local.QueryPurpose
import local.TargetData
import local.TargetHolder
import logging.Logger
import mutation.DeleteMutation
import mutation.Mutation
import mutation.PatchMutation
import mutation.Precondition
import observable.StateObserver
import ops.BatchWriter
import ops.CameraOperationCanceledException
import ops.FocusMeteringAction
import perf.PerformanceMonitor
import perfplugin.HttpMetricOptions
import perfplugin.PerformancePlugin
import perfplugin.ResultCallback
import plugintasks.PairTask
import quirks.DeviceQuirks
import replies.Reply
import results.ResultValue
import runnables.IndexedRunnable
import scheduling.WrappedExecutor
import sourcecallback.AudioSourceCallback
import suppliers.IndexedSupplier
import synccore.AsyncEventListener
import synccore.CompletionForwarder
import synccore.FirestoreClient
import synccore.Query
import synccore.QueryTarget
import timestamps.Timestamp
import timing.Timer
import transport.TransportManager
import webview.ReplyHandler
import webview.WebViewClientProxy
import writes.WriteMutationsCall
import zoom.ZoomControl

import java.io.IOException
import java.util.AbstractMap
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs one of several tasks, selected by [kind], on up to three captured values.
 */
@Suppress("UNCHECKED_CAST")
class DispatchTask(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Runnable {

    /** Reports an encoder error; [errorType] is accepted but not kept. */
    constructor(callback: EncoderCallback?, errorType: Int, message: String?, cause: Throwable?) :
        this(callback, message, cause, 9)

    /**
     * Each branch reinterprets first, second and third for itself, so the kind passed at
     * construction must match the values supplied; kind 9, for example, expects an
     * EncoderCallback, a message string and a Throwable, which the secondary constructor arranges.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 applies a list of write commands as one batch and reports to the Reply;
                // set-up failures are reported and stop the branch before any write is built.
                val app = first as FirestoreAppInfo?
                val writes = second as List<*>?
                val result = third as Reply?
                val firestore: FirebaseFirestore
                val batch: BatchWriter
                val mutations: ArrayList<Any?>
                val batchFirestore: FirebaseFirestore
                val iterator: Iterator<*>
                try {
                    // firestoreFor and the calls on its result run inside the try, so a failure
                    // while resolving the instance or opening the iterator reaches the Reply
                    // instead of escaping run.
                    firestore = FirestoreRegistry.firestoreFor(app)
                    firestore.k.K()
                    batch = BatchWriter(firestore)
                    mutations = batch.mutations as ArrayList<Any?>
                    batchFirestore = batch.firestore
                    // A null write list fails here through the non-null assertion and is reported
                    // like any other set-up error.
                    iterator = writes!!.iterator()
                } catch (e: Exception) {
                    com.facebook.imagepipeline.nativecode.b_2.B(result, e)
                    return
                }
                // Writes are only collected inside the loop; commit happens after it, so an
                // exception on, say, the third of five writes reports the error and nothing from
                // the batch is committed.
                try {
                    while (iterator.hasNext()) {
                        val write = iterator.next() as WriteCommand
                        val type = write.type
                        if (type == 0) {
                            throw NullPointerException()
                        }
                        val path = write.path
                        Objects.requireNonNull(path)
                        val data = write.data
                        val document = firestore.d(path)
                        // The write type is mapped to an ordinal that picks the branch below: 1
                        // builds a patch, 2 a set, 3 a delete; any other ordinal adds nothing to
                        // the batch.
                        val operation = Ordinals.ordinal(type)
                        val key = document.key
                        when (operation) {
                            // update
                            1 -> {
                                Objects.requireNonNull(data)
                                // The parsed value supplies the field data, the field mask and the
                                // transforms that the patch mutation is built from.
                                val parsed = batchFirestore.h.u(data)
                                batchFirestore.k(document)
                                batch.verifyNotCommitted()
                                // The patch is built with Precondition.exists(true), so its
                                // mutation carries an exists requirement, while the delete below
                                // uses Precondition.NONE.
                                val precondition = Precondition.exists(true)
                                mutations.add(PatchMutation(key, parsed.data, parsed.mask, precondition, parsed.transforms))
                            }
                            // set
                            2 -> {
                                val options = write.options
                                Objects.requireNonNull(options)
                                val merge = options.merge
                                // merge is a nullable Boolean, so only an explicit true picks
                                // MERGE; false or null falls through to the mergeFields check and
                                // then to OVERWRITE.
                                if (merge != null && merge) {
                                    Objects.requireNonNull(data)
                                    batch.set(document, data, SetMode.MERGE)
                                } else {
                                    val mergeFields = options.mergeFields
                                    if (mergeFields != null) {
                                        // With no merge flag but a list of merge fields, only
                                        // those field paths are merged; with neither, the whole
                                        // document is overwritten.
                                        val fieldPaths = com.facebook.imagepipeline.nativecode.c_2.v(mergeFields)
                                        Objects.requireNonNull(data)
                                        batch.set(document, data, SetMode.mergeFields(fieldPaths))
                                    } else {
                                        Objects.requireNonNull(data)
                                        batch.set(document, data, SetMode.OVERWRITE)
                                    }
                                }
                            }
                            // delete
                            3 -> {
                                batchFirestore.k(document)
                                batch.verifyNotCommitted()
                                mutations.add(DeleteMutation(key, Precondition.NONE))
                            }
                        }
                    }
                    // Tasks.await blocks the calling thread until the commit finishes and rethrows
                    // its failure, which the catch below then reports; the GMS Tasks API does not
                    // allow awaiting on the main thread.
                    Tasks.await(batch.commit())
                    result!!.success(null)
                } catch (e: Exception) {
                    com.facebook.imagepipeline.nativecode.b_2.B(result, e)
                }
            }
            1 -> {
                // Kind 1 updates one document from a map whose keys may be dotted strings or field
                // path objects.
                val app = first as FirestoreAppInfo?
                val request = second as UpdateRequest?
                val result = third as Reply?
                try {
                    val document = FirestoreRegistry.firestoreFor(app).d(request!!.path)
                    val data = request.data
                    Objects.requireNonNull(data)
                    val fields = data as Map<Any?, Any?>
                    val updates = HashMap<Any?, Any?>()
                    // Each String key becomes a field path by splitting on dots, so "a.b"
                    // addresses field b inside a; keys that are neither strings nor field paths
                    // abort the update with IllegalArgumentException.
                    for (key in fields.keys) {
                        if (key is String) {
                            updates.put(FieldPathRef.fromDotSeparated(key), fields.get(key))
                            continue
                        }
                        if (key !is FieldPathRef) {
                            throw IllegalArgumentException("Invalid key type in update data. Supported types are String and FieldPath.")
                        }
                        updates.put(key, fields.get(key))
                    }
                    // The update API takes its first field and value apart from the rest, so one
                    // entry is split off here; an empty data map makes next() throw
                    // NoSuchElementException, which the catch reports.
                    val firstField = updates.keys.iterator().next() as FieldPathRef
                    val firstValue = updates.get(firstField)
                    // The remaining entries are flattened into alternating field, value items; for
                    // {"a": 1, "b.c": 2}, if a comes first the varargs are [b.c, 2], and the order
                    // follows HashMap iteration.
                    val moreFieldsAndValues = ArrayList<Any?>()
                    for (fieldKey in updates.keys) {
                        val field = fieldKey as FieldPathRef
                        if (field.equals(firstField)) {
                            continue
                        }
                        moreFieldsAndValues.add(field)
                        moreFieldsAndValues.add(updates.get(field))
                    }
                    // The awaited update result is passed to success, and any failure, whether in
                    // conversion or in the update, goes to the Reply through the shared error
                    // path.
                    result!!.success(Tasks.await(document.update(firstField, firstValue, *moreFieldsAndValues.toArray())))
                } catch (e: Exception) {
                    com.facebook.imagepipeline.nativecode.b_2.B(result, e)
                }
            }
            2 -> {
                // Kind 2 first ends the transition of the view held in second on the container,
                // then passes the operation in third on.
                val container = first as ViewGroup
                val operation = third as androidx.fragment.app.f_2
                container.endViewTransition(second as View?)
                (operation.c.b as androidx.fragment.app.g0_2).c(operation)
            }
            3 -> {
                val source = first as AudioSource
                // Kind 3 registers an executor and callback on the audio source only while its
                // state ordinal is 0; ordinal 1 or 2 raises AssertionError, and any other ordinal
                // leaves the source unchanged.
                val stateIndex = Ordinals.ordinal(source.state)
                if (stateIndex != 0) {
                    if (stateIndex == 1 || stateIndex == 2) {
                        throw AssertionError("The audio recording callback must be registered before the audio source is started.")
                    }
                } else {
                    source.callbackExecutor = second as WrappedExecutor?
                    source.callback = third as AudioSourceCallback?
                }
            }
            4 -> {
                val stream = (first as AudioStreamHolder).stream
                val callback = second as StreamCallback?
                val executor = third as WrappedExecutor?
                Preconditions.checkState("AudioStream can not be started when setCallback.", !stream.started.get())
                // Kind 4 requires the stream to be neither started, per the checkState just above,
                // nor released before its callback and executor are replaced.
                stream.checkNotReleased()
                stream.callback = callback
                stream.callbackExecutor = executor
                // Recording-callback registration is done only on API 29 and above; on older
                // versions just the callback and executor fields change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val recordingCallback = stream.recordingCallback
                    if (recordingCallback != null) {
                        // An existing recording callback is unregistered before being registered
                        // again, so it is not left registered on the old executor while the new
                        // one is added.
                        AudioRecordCompat.unregisterRecordingCallback(stream.audioRecord, recordingCallback)
                    }
                    // The recording callback object is created once and reused on later calls;
                    // only its registration is redone with the new executor.
                    if (stream.recordingCallback == null) {
                        stream.recordingCallback = RecordingCallback(stream)
                    }
                    AudioRecordCompat.registerRecordingCallback(stream.audioRecord, executor, stream.recordingCallback)
                }
            }
            5 -> {
                val initializer = first as EmojiInitializer
                val loaderCallback = second as LoaderCallback
                val executor = third as ThreadPoolExecutor
                try {
                    // Kind 5 loads emoji font metadata on the given pool; a device without a font
                    // provider yields a null config, which is turned into an exception and
                    // reported through the failure path below.
                    val config = DefaultConfigFactory.create(initializer.context)
                    if (config == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val loader = config.metadataLoader as FontRequestLoader
                    // The loader's executor is set under the loader's own lock.
                    synchronized(loader.lock) {
                        loader.executor = executor
                    }
                    loader.load(LoadCallbackWrapper(loaderCallback, executor))
                } catch (t: Throwable) {
                    // On any failure the callback is told and the pool is shut down, since no load
                    // is left to use it; on success the pool stays up for the load running through
                    // the wrapper.
                    loaderCallback.onFailed(t)
                    executor.shutdown()
                }
            }
            6 -> {
                val arguments = second as Map<*, *>?
                val taskCompletionSource = third as TaskCompletionSource<Any?>
                try {
                    // Kind 6 sets messaging auto-init from the "enabled" argument and completes
                    // the task with a single-entry map reporting the resulting isAutoInitEnabled
                    // value.
                    val messaging = FirebaseMessaging.getInstance()
                    // A null argument map or a missing "enabled" entry throws, and the catch
                    // passes that exception to the completion source; a non-Boolean value fails
                    // the cast the same way.
                    val enabled = arguments!!.get("enabled")
                    Objects.requireNonNull(enabled)
                    messaging.i(enabled as Boolean)
                    val result: AbstractMap<Any?, Any?> = SmallMap(0)
                    result.put("isAutoInitEnabled", messaging.e.g())
                    taskCompletionSource.setResult(result)
                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                }
            }
            7 -> {
                val name = first as String?
                val callback = second as ResultCallback?
                try {
                    PerformanceMonitor.getInstance()
                    // Kind 7 creates and starts a named trace, stores it under a new integer
                    // handle and returns that handle to the caller.
                    val transportManager = TransportManager.instance
                    val clock = Clock(6)
                    val appStateMonitor = AppStateMonitor.getInstance()
                    val gaugeManager = GaugeManager.getInstance()
                    val trace = Trace(name, transportManager, clock, appStateMonitor, gaugeManager)
                    trace.start()
                    // Handles come from a shared counter read then incremented: if nextTraceHandle
                    // is 4, this trace is stored under 4, the counter becomes 5 and the callback
                    // receives 4L; the read and increment are not guarded here.
                    val handle = PerformancePlugin.nextTraceHandle
                    PerformancePlugin.nextTraceHandle = 1 + handle
                    PerformancePlugin.traces.put(handle, trace)
                    callback!!.invoke(ResultValue(handle.toLong()))
                } catch (e: Exception) {
                    // Failures, including a null callback, go to reportError with the same
                    // callback reference.
                    PerformancePlugin.reportError(callback, e)
                }
            }
            8 -> {
                val options = first as HttpMetricOptions?
                val callback = second as ResultCallback?
                try {
                    // Kind 8 maps the method enum's ordinal to its HTTP verb name, for example
                    // ordinal 2 gives "GET" and ordinal 6 gives "POST"; an ordinal outside 0 to 8
                    // throws UnexpectedBranchException, which reportError receives.
                    val method = when (options!!.method.ordinal) {
                        0 -> "CONNECT"
                        1 -> "DELETE"
                        2 -> "GET"
                        3 -> "HEAD"
                        4 -> "OPTIONS"
                        5 -> "PATCH"
                        6 -> "POST"
                        7 -> "PUT"
                        8 -> "TRACE"
                        else -> throw UnexpectedBranchException()
                    }
                    PerformanceMonitor.getInstance()
                    val url = options.url
                    val transportManager = TransportManager.instance
                    val timer = Timer()
                    val metric = HttpMetric(url, method, transportManager, timer)
                    val metricTimer = metric.timer
                    // The timer is reset before its start time is read, so the recorded request
                    // start matches the moment the metric is registered here.
                    metricTimer.reset()
                    metric.builder.setRequestStartTimeMicros(metricTimer.startMicros)
                    // HTTP metrics use their own handle counter and map, separate from traces, so
                    // a trace and a metric can share the same number.
                    val handle = PerformancePlugin.nextMetricHandle
                    PerformancePlugin.nextMetricHandle = 1 + handle
                    PerformancePlugin.httpMetrics.put(handle, metric)
                    callback!!.invoke(ResultValue(handle.toLong()))
                } catch (e: Exception) {
                    PerformancePlugin.reportError(callback, e)
                }
            }
            9 -> {
                val message = second as String?
                val cause = third as Throwable?
                val exception = EncodeException(message, cause)
                (first as EncoderCallback).onEncodeError(exception)
            }
            10 -> {
                // Kind 10 halts the codec after a stop, runs the stop callback and then releases,
                // resets or restarts the codec depending on the encoder state read after that
                // callback.
                val encoder = first as EncoderImpl
                val returnedBuffers = second as ArrayList<*>
                val onStopped = third as Runnable
                // In state 8 the codec is neither flushed nor stopped here, yet the callback and
                // the state handling below still run.
                if (encoder.state != 8) {
                    if (!returnedBuffers.isEmpty()) {
                        m0_2.h(encoder.tag, "encoded data and input buffers are returned")
                    }
                    // Flushing or stopping while keeping codecHalted applies only to surface input
                    // with flushing allowed and no
                    // StopCodecAfterSurfaceRemovalCrashMediaServerQuirk on the device; otherwise
                    // the codec is plainly stopped and codecHalted is left as it was.
                    if (encoder.input is SurfaceInput && !encoder.flushDisabled
                        && DeviceQuirks.quirks.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk::class.java) == null
                    ) {
                        if (encoder.stopInsteadOfFlush) {
                            encoder.mediaCodec.stop()
                        } else {
                            encoder.mediaCodec.flush()
                        }
                        // codecHalted records that the codec was already flushed or stopped this
                        // way, which lets the reset below be skipped.
                        encoder.codecHalted = true
                    } else {
                        encoder.mediaCodec.stop()
                    }
                }
                // The callback runs before the state is read, so the branch below acts on whatever
                // state the encoder has after it.
                onStopped.run()
                val state = encoder.state
                // State 7 releases the codec; every other state returns to state 1, and states 5
                // and 6 also start the codec again, with 6 pausing it straight after.
                if (state == 7) {
                    encoder.releaseCodec()
                } else {
                    if (!encoder.codecHalted) {
                        encoder.resetCodec()
                    }
                    encoder.changeState(1)
                    if (state == 5 || state == 6) {
                        encoder.startCodec()
                        if (state == 6) {
                            encoder.pauseCodec()
                        }
                    }
                }
            }
            11 -> {
                val input = first as ByteBufferInput
                // Kind 11 registers the observer with its executor, then at once posts the current
                // buffer state to it, so a new observer gets a first value without waiting for a
                // change.
                val observers = input.observers
                val observer = second as StateObserver
                val executor = third as Executor
                observers.put(observer, executor)
                executor.execute(PairTask(11, observer, input.bufferState))
            }
            12 -> {
                val executor = second as Executor
                val callback = third as EncoderCallback?
                val encoder = (first as EncoderSurfaceInput).encoder
                // Kind 12 posts the encoder callback task only when the encoder state is not 8; if
                // the executor rejects the task the rejection is logged and not rethrown.
                if (encoder.state != 8) {
                    try {
                        Objects.requireNonNull(callback)
                        executor.execute(EncoderCallbackTask(callback, 1))
                    } catch (e: RejectedExecutionException) {
                        m0_2.p(encoder.tag, "Unable to post to the supplied executor.", e)
                    }
                }
            }
            13 -> {
                val listener = first as AsyncEventListener
                val value = second
                val error = third as FirestoreError?
                if (!listener.muted) {
                    // Kind 13 forwards the value and error to the delegate only while the listener
                    // is not muted; once muted, events are dropped.
                    listener.delegate.onEvent(value, error)
                }
            }
            14 -> {
                val syncEngine = (first as FirestoreClient).syncEngine
                // Kind 14 writes mutations locally, records the completion source under the new
                // batch id and then pushes them toward the remote store.
                syncEngine.assertCallback("writeMutations")
                val localStore = syncEngine.localStore
                val timestamp = Timestamp(Date())
                // Mutation keys go into a set, so several mutations on one document contribute one
                // key.
                val keys = HashSet<Any?>()
                val mutations = second as List<Mutation>
                for (mutation in mutations) {
                    keys.add(mutation.key)
                }
                val call = WriteMutationsCall(localStore, keys, mutations, timestamp)
                // The local write runs as one persistence transaction stamped with the current
                // time, and its result supplies both the batch id and the changed documents.
                val writeResult = localStore.persistence.runTransaction("Locally write mutations", call) as LocalWriteResult
                val batchId = writeResult.batchId
                val callbacks = syncEngine.mutationCallbacks
                var userCallbacks = callbacks.get(syncEngine.currentUser) as MutableMap<Any?, Any?>?
                if (userCallbacks == null) {
                    // The per-user callback map is created on first use, keyed by the current
                    // user, so completion sources for different users are kept apart.
                    userCallbacks = HashMap()
                    callbacks.put(syncEngine.currentUser, userCallbacks)
                }
                // The completion source is stored under the batch id before fillWritePipeline is
                // called, so the entry already exists once the batch enters the pipeline.
                userCallbacks.put(batchId, third as TaskCompletionSource<*>?)
                // New snapshots from the local write are emitted before the remote pipeline is
                // filled, so listeners see the local change first.
                syncEngine.emitNewSnapsAndNotify(writeResult.changes, null)
                syncEngine.remoteStore.fillWritePipeline()
            }
            15 -> {
                val localStore = (first as FirestoreClient).localStore
                val queryName = second as String?
                val supplier = IndexedSupplier(28, localStore, queryName)
                // Kind 15 looks up a named query inside a persistence transaction and rebuilds a
                // Query from its bundled target; an unknown name completes with null instead of
                // failing.
                val namedQuery = localStore.persistence.runTransaction("Get named query", supplier) as NamedQuery?
                val completion = third as TaskCompletionSource<Any?>
                // The Query takes path, filters, order, limits and bounds from the stored target,
                // but the limit type from the bundled query.
                if (namedQuery != null) {
                    val bundledQuery = namedQuery.bundledQuery
                    val target = bundledQuery.target
                    completion.setResult(
                        Query(
                            target.path,
                            target.collectionGroup,
                            target.filters,
                            target.orderBys,
                            target.limit,
                            bundledQuery.limitType,
                            target.startAt,
                            target.endAt,
                        )
                    )
                } else {
                    completion.setResult(null)
                }
            }
            16 -> {
                val reader = second as BundleReader
                val input = reader.input
                val task = third as BundleLoadTask
                val syncEngine = (first as FirestoreClient).syncEngine
                val localStore = syncEngine.localStore
                val persistence = localStore.persistence
                // Kind 16 loads a bundle: the outer try only makes sure the input is closed, while
                // the inner one turns any load failure into an INVALID_ARGUMENT FirestoreError on
                // the task.
                try {
                    try {
                        // The bundle must start with its metadata element.
                        var metadata = reader.metadata
                        // If the reader has no metadata yet, the first element must be metadata;
                        // anything else aborts the reader and throws, which the inner catch
                        // reports.
                        if (metadata == null) {
                            val element = reader.readNextElement()
                            if (element !is BundleMetadata) {
                                reader.abort("Expected first element in bundle to be a metadata object")
                                throw NullPointerException()
                            }
                            metadata = element
                            reader.metadata = metadata
                            // bytesRead is reset after the metadata, so the progress counts below
                            // start from the first element that follows it.
                            reader.bytesRead = 0L
                        }
                        // A true result from the "Has newer bundle" check skips loading and
                        // reports full completion straight away.
                        if (!(persistence.runTransaction("Has newer bundle", IndexedSupplier(27, localStore, metadata)) as Boolean)) {
                            // Progress starts at zero documents and zero bytes out of the totals
                            // given in the metadata.
                            task.updateProgress(BundleProgress(0, metadata.totalDocuments, 0L, metadata.totalBytes, null, 2))
                            val loader = BundleLoader(localStore, metadata)
                            var lastBytesRead = 0L
                            while (true) {
                                if (reader.metadata == null) {
                                    val header = reader.readNextElement()
                                    if (header !is BundleMetadata) {
                                        reader.abort("Expected first element in bundle to be a metadata object")
                                        throw NullPointerException()
                                    }
                                    reader.metadata = header
                                    reader.bytesRead = 0L
                                }
                                // readNextElement returning null ends the bundle and leaves the
                                // loop.
                                val element = reader.readNextElement() ?: break
                                val bytesRead = reader.bytesRead
                                // The loader gets only the bytes read since the previous element:
                                // if bytesRead goes 0, 120, 300, the deltas passed are 120 and
                                // then 180.
                                val progress = loader.addElement(element, bytesRead - lastBytesRead)
                                if (progress != null) {
                                    task.updateProgress(progress)
                                }
                                lastBytesRead = bytesRead
                            }
                            // Changes are applied and snapshots emitted after all elements are
                            // read, and the bundle is saved only after that, so a failure partway
                            // through never reaches the save step.
                            syncEngine.emitNewSnapsAndNotify(loader.applyChanges(), null)
                            persistence.runTransaction(IndexedRunnable(4, localStore, metadata), "Save bundle")
                            val totalDocuments = metadata.totalDocuments
                            val totalBytes = metadata.totalBytes
                            // Final progress reports the totals from the metadata for both loaded
                            // and total, in documents and bytes.
                            task.setResult(BundleProgress(totalDocuments, totalDocuments, totalBytes, totalBytes, null, 3))
                        } else {
                            // A newer bundle is already stored, so report it as fully loaded.
                            val totalDocuments = metadata.totalDocuments
                            val totalBytes = metadata.totalBytes
                            task.setResult(BundleProgress(totalDocuments, totalDocuments, totalBytes, totalBytes, null, 3))
                        }
                    } catch (e: Exception) {
                        // Any exception while reading or applying the bundle is logged and handed
                        // to the task, not rethrown.
                        Logger.log(2, "Firestore", "Loading bundle failed : %s", e)
                        task.setException(FirestoreError("Bundle failed to load", FirestoreErrorCode.INVALID_ARGUMENT, e))
                    }
                } finally {
                    // The input is closed whether loading succeeded or failed; an IOException on
                    // close is only logged, so it cannot replace the load result.
                    try {
                        input.close()
                    } catch (e: IOException) {
                        Logger.log(2, "SyncEngine", "Exception while closing bundle", e)
                    }
                }
            }
            17 -> {
                // Kind 17 assigns a new target id and registers listen-purpose target data for the
                // query in the target cache.
                val localStore = first as LocalStore
                val idGenerator = localStore.targetIdGenerator
                val targetId = idGenerator.nextId
                // Ids are handed out in steps of two: with nextId 4 the target gets 4 and the next
                // call gets 6.
                idGenerator.nextId = 2 + targetId
                val holder = second as TargetHolder
                holder.targetId = targetId
                // The target data takes the persistence sequencer's current sequence number when
                // it is created.
                val sequenceNumber = localStore.persistence.sequencer.currentSequenceNumber
                val target = third as QueryTarget?
                val targetData = TargetData(target, targetId, sequenceNumber, QueryPurpose.LISTEN)
                holder.targetData = targetData
                // The holder receives both the id and the target data before the data is added to
                // the cache.
                localStore.targetCache.addTargetData(targetData)
            }
            // Kinds 18 to 24 delegate to the private helpers below, each of which reads first,
            // second and third itself.
            18 -> sendClientCertRequest()
            19 -> sendRequestLoading()
            20 -> runCallTask()
            21 -> runWithResourceClose()
            22 -> applyScreenFlash()
            23 -> startFocusAndMetering()
            24 -> applyZoomRatio()
            else -> (first as SessionCallbackWrapper).delegate.onSurfacePrepared(
                second as CameraCaptureSession,
                third as Surface,
            )
        }
    }

    /** Sends onReceivedClientCertRequest for the client proxy, web view and request over the message channel. */
    private fun sendClientCertRequest() {
        // The reply handler wraps this callback, and the channel carries the proxy, web view and
        // request as one three-item list.
        val callback = IndexedCallback(14)
        val proxy = first as WebViewClientProxy
        val api = proxy.api
        val view = second as WebView
        val request = third as ClientCertRequest
        val registrar = api.registrar
        val codec = registrar.getCodec()
        // The channel name is the full pigeon method name, so it must match the receiving side
        // exactly for the message to arrive.
        MessageChannel(
            registrar.messenger,
            codec,
            null,
            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest",
        ).send(listOf(proxy, view, request), ReplyHandler(callback, 6))
    }

    /** Sends requestLoading for the client proxy, web view and request over the message channel. */
    private fun sendRequestLoading() {
        val callback = IndexedCallback(14)
        val proxy = first as WebViewClientProxy
        val api = proxy.api
        val webView = second as WebView
        val request = third as WebResourceRequest
        val registrar = api.registrar
        val codec = registrar.getCodec()
        MessageChannel(
            registrar.messenger,
            codec,
            null,
            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading",
        ).send(listOf(proxy, webView, request), ReplyHandler(callback, 7))
    }

    /** Runs the callable and forwards the outcome of its task to the completion source. */
    private fun runCallTask() {
        // Runs the callable and forwards its task's outcome, through a continuation on the given
        // executor, to the completion source.
        val callable = first as TaskCallable?
        val continuationExecutor = second as Executor
        val resultCompleter = third as TaskCompletionSource<Any?>
        // A null callable fails with NullPointerException, which the first catch passes to the
        // completion source.
        try {
            (callable!!.call() as Task<Any?>).continueWith(continuationExecutor, CompletionForwarder(resultCompleter))
        } catch (e: Exception) {
            resultCompleter.setException(e)
        } catch (t: Throwable) {
            // Throwables that are not Exceptions, such as Errors, are wrapped in
            // IllegalStateException so the completion source still ends with an exception.
            resultCompleter.setException(IllegalStateException("Unhandled throwable in callTask.", t))
        }
    }

    /** Writes the image to the disk cache, then always removes it from the staging area and closes it. */
    private fun runWithResourceClose() {
        val image = third as EncodedImage?
        val cache = first as DiskCacheBuffer
        val stagingArea = cache.stagingArea
        val key = second as CacheKey
        // The image goes to the disk cache first; the finally block then removes it from the
        // staging area under its key and closes it, even if the write throws.
        try {
            cache.writeToDiskCache(key, image)
        } finally {
            stagingArea.remove(key, image!!)
            image.close()
        }
    }

    /** Applies the screen flash UI with a deadline three seconds from now, then completes the completer. */
    private fun applyScreenFlash() {
        val screenFlashTask = first as ScreenFlashTask
        m0_2.h("Camera2CapturePipeline", "ScreenFlashTask#preCapture: invoking applyScreenFlashUi")
        val currentTimeMillis = System.currentTimeMillis()
        // The deadline is three seconds after the current wall-clock time: at 1,000,000 ms it
        // becomes 1,003,000 ms.
        val expirationTimeMillis = TimeUnit.SECONDS.toMillis(3L) + currentTimeMillis
        val listener = (second as AtomicReference<ScreenFlashListener?>).get()
        // The listener is read from the AtomicReference at call time, so it may be null if none is
        // set; the completer is set right after apply returns.
        screenFlashTask.screenFlash.apply(expirationTimeMillis, listener)
        (third as Completer<Void?>).set(null)
    }

    /** Starts a focus and metering action, cancelling any running one and scheduling its timeouts. */
    private fun startFocusAndMetering() {
        val control = first as FocusMeteringControl
        val completer = second as Completer<Any?>
        val action = third as FocusMeteringAction
        // An inactive camera fails the request at once with CameraOperationCanceledException, and
        // no running action is touched.
        if (!control.isActive) {
            completer.setException(CameraOperationCanceledException("Camera is not active."))
            return
        }
        // The crop region and aspect ratio are used to turn each metering point into rectangles;
        // with no preview aspect ratio set, the crop region's own width and height ratio is used.
        val cropSensorRegion = control.cameraControl.zoomControl.zoomImpl.getCropSensorRegion()
        val aspectRatio: Rational
        if (control.previewAspectRatio != null) {
            aspectRatio = control.previewAspectRatio
        } else {
            val cropRect = control.cameraControl.zoomControl.zoomImpl.getCropSensorRegion()
            aspectRatio = Rational(cropRect.width(), cropRect.height())
        }

        val afPoints = action.afPoints
        val afMaxRegions = control.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF)
        // A missing max-regions value counts as 0; the trailing arguments 1, 2 and 4 tell the AF,
        // AE and AWB calls apart.
        val afRects = control.getMeteringRectangles(afPoints, afMaxRegions ?: 0, aspectRatio, cropSensorRegion, 1)
        val aePoints = action.aePoints
        val aeMaxRegions = control.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE)
        val aeRects = control.getMeteringRectangles(aePoints, aeMaxRegions ?: 0, aspectRatio, cropSensorRegion, 2)
        val awbPoints = action.awbPoints
        val awbMaxRegions = control.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB)
        val awbRects = control.getMeteringRectangles(awbPoints, awbMaxRegions ?: 0, aspectRatio, cropSensorRegion, 4)

        // Only when all three rectangle lists are empty is the request refused; having any one of
        // AF, AE or AWB is enough to go on.
        if (afRects.isEmpty() && aeRects.isEmpty() && awbRects.isEmpty()) {
            completer.setException(
                IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera.")
            )
            return
        }

        // The pending action and the pending cancel are each failed with a cancellation exception
        // and cleared, so at most one action runs and earlier callers are not left waiting.
        control.cameraControl.removeCaptureResultListener(control.sessionUpdateListener)
        val runningCompleter = control.runningActionCompleter
        if (runningCompleter != null) {
            runningCompleter.setException(CameraOperationCanceledException("Cancelled by another startFocusAndMetering()"))
            control.runningActionCompleter = null
        }
        control.cameraControl.removeCaptureResultListener(control.cancelListener)
        val cancelCompleter = control.runningCancelCompleter
        if (cancelCompleter != null) {
            cancelCompleter.setException(CameraOperationCanceledException("Cancelled by another startFocusAndMetering()"))
            control.runningCancelCompleter = null
        }
        // A pending auto-cancel is cancelled before the new completer becomes the running one, so
        // it cannot end the new action.
        val oldAutoCancel = control.autoCancelHandle
        if (oldAutoCancel != null) {
            oldAutoCancel.cancel(true)
            control.autoCancelHandle = null
        }
        // From here the new completer is the running action, and the focus result listener
        // installed below acts on it.
        control.runningActionCompleter = completer

        val afRegions = afRects.toTypedArray()
        val aeRegions = aeRects.toTypedArray()
        val awbRegions = awbRects.toTypedArray()
        val sessionListener = control.sessionUpdateListener
        val cameraControl = control.cameraControl
        // The session listener and timeouts are cleared again right before the new regions are set
        // and the session is updated.
        cameraControl.removeCaptureResultListener(sessionListener)
        val autoCancel = control.autoCancelHandle
        if (autoCancel != null) {
            autoCancel.cancel(true)
            control.autoCancelHandle = null
        }
        val focusTimeout = control.autoFocusTimeoutHandle
        if (focusTimeout != null) {
            focusTimeout.cancel(true)
            control.autoFocusTimeoutHandle = null
        }

        // The new regions are stored on the control before the session config is updated, so that
        // update can use them.
        control.afRegions = afRegions
        control.aeRegions = aeRegions
        control.awbRegions = awbRegions

        val sessionUpdateId: Long
        // With AF regions, state is set to await focus and an AF trigger is sent after the session
        // update; without them AF counts as already done, with afSucceeded false.
        if (afRegions.size > 0) {
            control.awaitingAf = true
            control.afDone = false
            control.afSucceeded = false
            sessionUpdateId = cameraControl.updateSessionConfig()
            control.triggerAf(true)
        } else {
            control.awaitingAf = false
            control.afDone = true
            control.afSucceeded = false
            sessionUpdateId = cameraControl.updateSessionConfig()
        }

        // The result count is reset, and the new listener gets the update id and whether
        // CONTROL_AF_MODE_AUTO is supported, so it can watch for this request's results.
        control.resultCount = 0
        val afAutoModeSupported = cameraControl.getSupportedAfMode(CameraMetadata.CONTROL_AF_MODE_AUTO) == CameraMetadata.CONTROL_AF_MODE_AUTO
        control.sessionUpdateListener = FocusResultListener(control, afAutoModeSupported, sessionUpdateId)
        cameraControl.addCaptureResultListener(control.sessionUpdateListener)

        // Both scheduled tasks share a new id one above the previous counter, so they are tied to
        // this request.
        val timeoutId = control.focusTimeoutCounter + 1L
        control.focusTimeoutCounter = timeoutId
        val timeoutTask = FocusTimeoutTask(0, timeoutId, control)
        val unit = TimeUnit.MILLISECONDS
        val scheduler = control.scheduler
        // The focus timeout always fires after 5000 ms; the auto-cancel task is scheduled only for
        // a positive autoCancelDurationMillis, so 0 disables it.
        control.autoFocusTimeoutHandle = scheduler.schedule(timeoutTask, 5000L, unit)
        val autoCancelDuration = action.autoCancelDurationMillis
        if (autoCancelDuration > 0L) {
            control.autoCancelHandle = scheduler.schedule(FocusTimeoutTask(1, timeoutId, control), autoCancelDuration, unit)
        }
    }

    /** Applies the requested zoom ratio, or resets the zoom and fails when the camera is not active. */
    private fun applyZoomRatio() {
        val zoomControl = first as ZoomControl
        val completer = second as Completer<Any?>
        val requestedState = third as ZoomStateSnapshot?
        if (!zoomControl.isActive) {
            // When the camera is inactive, the ratio is reset to 1.0 and a copy is taken under the
            // zoom state lock, so the published snapshot cannot change while it is being built.
            val resetState = synchronized(zoomControl.zoomState) {
                zoomControl.zoomState.setZoomRatio(1.0f)
                ZoomStateSnapshot.copyOf(zoomControl.zoomState)
            }
            // The reset state is published before the completer fails, so observers see the 1.0
            // ratio even though the request itself is refused.
            zoomControl.updateLiveData(resetState)
            completer.setException(CameraOperationCanceledException("Camera is not active."))
            return
        }
        // The zoom implementation receives the completer along with the ratio, and the session
        // config is updated afterwards.
        zoomControl.zoomImpl.setZoomRatio(requestedState!!.zoomRatio, completer)
        (zoomControl.cameraControl as CameraControlImpl).updateSessionConfig()
    }
}
