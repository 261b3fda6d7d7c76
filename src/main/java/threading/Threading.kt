/*
 * Pairs a thread priority with an optional StrictMode policy, and names a settable future.
 */
package threading

import android.os.StrictMode
import futures.SettableFuture

class ThreadConfig(@JvmField val priority: Int, @JvmField val threadPolicy: StrictMode.ThreadPolicy?)

class CompletableResult<T> : SettableFuture<T>()
