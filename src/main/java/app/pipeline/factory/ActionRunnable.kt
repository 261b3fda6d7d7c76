/*
 * Runs one of eleven small, unrelated jobs from a single Runnable, picked by an integer code. The
 * job is chosen when the object is built, and `target` and `argument` are only cast to the types
 * that job needs once `run` executes. Cases 0 to 9 each have their own job, and any other code
 * goes to the final branch.
 */
package app.pipeline.factory

import analytics.EventLogger

import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.os.Process
import android.view.Surface

import batching.BatchSource

import camera.CameraControl
import camera.CameraImpl
import camera.CaptureResultListener
import camera.ControlCallback

import cameracore.ObservedState
import cameracore.StateObserver
import cameracore.UseCaseAttachInfo

import capture.CaptureResultDispatcher

import channels.ResultWrapper

import completers.Completer

import futures.FutureAdapter

import futureutils.FutureForwarding

import imaging.ImageSource

import java.util.ArrayList
import java.util.HashSet

import resolvers.SessionUpdateResolver

import writers.ImageWriterHolder

/**
 * The two payload fields are untyped, so a wrong pairing for `taskType` shows up as a
 * ClassCastException inside `run`, not when the object is built.
 */
class ActionRunnable(
    @JvmField val taskType: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    override fun run() {
        // Codes outside 0 to 9, negative ones included, all reach the `else` branch.
        when (taskType) {
            0 -> {
                val runnable = argument as Runnable
                // Thread-priority tuning can be ignored on failure
                try {
                    // This lowers the priority of the calling thread itself, so a pooled worker
                    // keeps background priority after this task returns. If setting it throws, the
                    // runnable still runs.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                } catch (_: Throwable) { }
                runnable.run()
            }
            1 -> {
                (target as BatchSource).sink.accept(argument as ArrayList<*>)
            }
            2 -> {
                val cameraControl = target as CameraControl
                // The value returned here is handed to the resolver, and whatever the resulting
                // future settles with is forwarded into the `argument` completer.
                val sessionId = cameraControl.updateSessionConfig()
                FutureForwarding.propagate(
                    FutureAdapter.getFuture(SessionUpdateResolver(cameraControl, sessionId)),
                    argument as Completer
                )
            }
            3 -> {
                val dispatcher = target as CaptureResultDispatcher
                // Listeners that return true are gathered first and removed after the loop,
                // because removing from the collection while iterating it would, for standard Java
                // collections, throw ConcurrentModificationException.
                val completed = HashSet<CaptureResultListener>()
                val listeners = dispatcher.listeners
                for (listener in listeners) {
                    if (listener.onCaptureResult(argument as TotalCaptureResult)) completed.add(listener)
                }
                if (completed.isNotEmpty()) {
                    listeners.removeAll(completed)
                }
            }
            4 -> {
                val camera = target as CameraImpl
                val useCaseId = argument as String
                camera.debugLog("Use case $useCaseId INACTIVE", null)
                val map = camera.attachState.attachInfoMap
                // An id with no entry is skipped. An entry that is still attached stays in the map
                // with `active` set to false. The session config is refreshed in every case.
                if (map.containsKey(useCaseId)) {
                    val info = map[useCaseId] as UseCaseAttachInfo
                    info.active = false
                    if (!info.attached) map.remove(useCaseId)
                }
                camera.refreshSessionConfig()
            }
            5 -> {
                val state = argument as ObservedState
                (target as StateObserver).onStateChanged(state)
            }
            6 -> {
                (target as Surface).release()
                (argument as SurfaceTexture).release()
            }
            7 -> {
                (target as CameraControl).dispatchCallback(argument as ControlCallback)
            }
            8 -> {
                (target as ImageSource).release()
                val holder = argument as ImageWriterHolder
                // The open flag is cleared before the writer is closed. When `imageWriter` is
                // null, only the flag changes.
                holder.open.set(false)
                holder.imageWriter?.close()
            }
            9 -> {
                // An empty FloatArray is passed as the third argument.
                EventLogger.logButtonEvent(target as String, argument as String, FloatArray(0))
            }
            else -> {
                ((target as ResultWrapper).delegate as ResultWrapper).success(argument)
            }
        }
    }
}
