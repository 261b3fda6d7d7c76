/*
 * Holds bundle-loading progress types plus helpers for document field paths and write modes.
 * BundleLoadTask pushes each progress update to every registered listener. setResult tells the
 * listeners before completing the task, while setException completes it without telling them.
 * FieldPathRef checks dot-separated paths, and SetMode tells overwrite, merge and merge on chosen
 * fields apart.
 */
package docstore

import com.google.android.gms.tasks.TaskCompletionSource
import model.FieldPath
import java.util.concurrent.CopyOnWriteArrayList
import java.util.function.Consumer

class BundleProgress(
    @JvmField val documentsLoaded: Int,
    @JvmField val totalDocuments: Int,
    @JvmField val bytesLoaded: Long,
    @JvmField val totalBytes: Long,
    @JvmField val exception: Exception?,
    @JvmField val state: Int,
)

class BundleLoadTask {
    private val source = TaskCompletionSource<BundleProgress>()
    @JvmField val task = source.task
    /**
     * Copy-on-write lets listeners be added while an update is being delivered. A listener added
     * during delivery misses that update, since forEach walks a snapshot.
     */
    private val listeners = CopyOnWriteArrayList<Consumer<BundleProgress>>()

    fun addOnProgressListener(listener: Consumer<BundleProgress>) = listeners.add(listener)

    fun updateProgress(progress: BundleProgress) = listeners.forEach { it.accept(progress) }

    fun setResult(progress: BundleProgress) {
        updateProgress(progress)
        // TaskCompletionSource.setResult throws if the task is already complete; by then the
        // listeners have still received this progress.
        source.setResult(progress)
    }

    fun setException(e: Exception) = source.setException(e)
}

enum class FirestoreErrorCode { CANCELLED, INVALID_ARGUMENT, NOT_FOUND, ALREADY_EXISTS }

class FirestoreError(message: String, @JvmField val code: FirestoreErrorCode, cause: Throwable?) : Exception(message, cause)

class FieldPathRef(@JvmField val path: FieldPath) {
    override fun equals(other: Any?) = other is FieldPathRef && other.path == path

    /**
     * Hashes by path, matching equals, so equal refs land in the same hash bucket.
     */
    override fun hashCode() = path.hashCode()

    companion object {
        @JvmStatic
        fun fromDotSeparated(path: String): FieldPathRef {
            // Splitting on a dot gives an empty piece for a leading, trailing or doubled dot. For
            // example, a..b splits into a, an empty piece and b, so it fails. require throws
            // IllegalArgumentException.
            require(path.isNotEmpty() && path.split('.').none { it.isEmpty() }) {
                "Invalid field path ($path). Paths must not be empty, begin with '.', end with '.', or contain '..'"
            }
            return FieldPathRef(FieldPath.fromServerFormat(path))
        }
    }
}

/**
 * The private constructor limits instances to the two shared constants and mergeFields; fields is
 * null except in modes built by mergeFields.
 */
class SetMode private constructor(@JvmField val merge: Boolean, @JvmField val fields: List<FieldPathRef>?) {
    companion object {
        @JvmField val MERGE = SetMode(true, null)
        @JvmField val OVERWRITE = SetMode(false, null)

        @JvmStatic
        fun mergeFields(fields: List<FieldPathRef>) = SetMode(true, fields)
    }
}
