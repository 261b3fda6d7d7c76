/*
 * Fetches an emoji typeface through FontsContract on a background executor and reports the outcome
 * through a wrapper. FontRequestLoader.load reads its executor under lock, then on that executor
 * fetches the font family, builds a typeface and passes it to onLoaded. Anything thrown on the way
 * goes to onFailed. LoadCallbackWrapper forwards to a LoaderCallback and shuts down its thread
 * pool after either outcome.
 */
package emojiloader

import android.content.Context
import android.graphics.Typeface
import android.provider.FontRequest
import android.provider.FontsContract
import emojicallback.LoaderCallback
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

interface MetadataLoader {
    fun load(callback: LoadCallbackWrapper)
}

class FontRequestLoader(private val context: Context, private val request: FontRequest) : MetadataLoader {
    @JvmField val lock = Any()
    /**
     * Must be assigned before load is called; a null executor makes load throw
     * NullPointerException on the calling thread.
     */
    @JvmField var executor: Executor? = null

    override fun load(callback: LoadCallbackWrapper) {
        val executor = synchronized(lock) { executor!! }
        executor.execute {
            try {
                val result = FontsContract.fetchFonts(context, null, request)
                // A non-OK status is turned into an exception so it reaches onFailed through the
                // same catch as every other error.
                if (result.statusCode != FontsContract.FontFamilyResult.STATUS_OK) {
                    throw RuntimeException("fetchFonts failed (" + result.statusCode + ")")
                }
                val typeface = FontsContract.buildTypeface(context, null, result.fonts)
                    ?: throw RuntimeException("Failed to load emoji font")
                callback.onLoaded(typeface)
            } catch (t: Throwable) {
                callback.onFailed(t)
            }
        }
    }
}

class LoadCallbackWrapper(private val callback: LoaderCallback, private val executor: ThreadPoolExecutor) {
    fun onLoaded(typeface: Typeface) {
        try {
            callback.onLoaded(typeface)
        } finally {
            // shutdown sits in finally, so the pool stops even when the callback throws; tasks
            // already queued still run.
            executor.shutdown()
        }
    }

    fun onFailed(failure: Throwable) {
        try {
            callback.onFailed(failure)
        } finally {
            executor.shutdown()
        }
    }
}
