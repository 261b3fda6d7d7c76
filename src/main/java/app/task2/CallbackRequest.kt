package app.task2

import files.ByteSink
import java.io.File

/** Where a captured result goes: sink, and for a saved result also file. */
class ResultCallback(@JvmField val sink: ByteSink, @JvmField val file: File?)

/** A request with its callback; null when none or more than one was given. */
class CallbackRequest(@JvmField val callback: ResultCallback?)
