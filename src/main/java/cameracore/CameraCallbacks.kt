/*
 * A success-or-error callback, a holder for a settable future, and an empty subscription type.
 */
package cameracore

import futures.SettableFuture

interface Callback<T> {
    fun onSuccess(value: T)
    fun onError(error: Throwable)
}

class ResultHolder(@JvmField val source: SettableFuture<*>)

class Subscription
