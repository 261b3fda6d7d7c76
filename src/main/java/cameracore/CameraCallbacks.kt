package cameracore

import futures.SettableFuture

/** Told the outcome of a future. */
interface Callback<T> {
    fun onSuccess(value: T)
    fun onError(error: Throwable)
}

/** Holds the future whose value a callback gets. */
class ResultHolder(@JvmField val source: SettableFuture<*>)

/** One listener's membership of a ListenerGroup. */
class Subscription
