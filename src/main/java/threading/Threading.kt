package threading

import android.os.StrictMode
import futures.SettableFuture

/** The priority and, if any, the strict-mode policy that a worker thread runs with. */
class ThreadConfig(@JvmField val priority: Int, @JvmField val threadPolicy: StrictMode.ThreadPolicy?)

/** A result completed once, with a value or a failure. */
class CompletableResult<T> : SettableFuture<T>()
