/*
 * Holds an optional callback that pairs a byte sink with an optional file.
 */
package app.task2

import files.ByteSink
import java.io.File

class ResultCallback(@JvmField val sink: ByteSink, @JvmField val file: File?)

class CallbackRequest(@JvmField val callback: ResultCallback?)
