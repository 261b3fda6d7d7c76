/*
 * Wires a client, sync engine and remote store around an in-memory backend. Writes, document
 * reads, queries, named-query lookups and bundle loads run one at a time on a single-thread queue.
 * The remote store commits each pending local batch to the backend and acknowledges or rejects it
 * in the local store. It then passes the changed documents to the engine's callback, which fans
 * them out to every listener, and only after that resolves the batch's write task. Document reads
 * and queries skip the local store and rebuild documents from the backend's field maps and update
 * times under its lock.
 */
package synccore

import app.task.DispatchTask
import bundle.BundleReader
import com.google.android.gms.tasks.*
import com.google.firebase.firestore.InMemoryBackend
import docstore.*
import local.LocalStore
import local.Persistence
import model.*
import mutation.Mutation
import mutation.MutationBatch
import serial.Statement
import timestamps.Timestamp
import java.util.Date
import java.util.concurrent.*

typealias Query = core.TargetQuery
typealias QueryTarget = core.Target

fun interface EventListener {
    fun onEvent(value: Any?, error: FirestoreError?)
}

class AsyncEventListener(private val executor: Executor, @JvmField val delegate: EventListener) {
    @JvmField @Volatile var muted = false

    fun onEvent(value: Any?, error: FirestoreError?) = executor.execute(DispatchTask(this, value, error, 13))

}

/**
 * A task that ended unsuccessfully with no exception, as a cancelled task does, is passed on as a
 * CANCELLED FirestoreError.
 */
class CompletionForwarder<T>(private val source: TaskCompletionSource<T>) : Continuation<T, Void?> {
    override fun then(task: Task<T>): Void? {
        if (task.isSuccessful) source.setResult(task.result) else source.setException(task.exception ?: FirestoreError("Cancelled", FirestoreErrorCode.CANCELLED, null))
        return null
    }
}

class SyncEngine(@JvmField val localStore: LocalStore, @JvmField val remoteStore: RemoteStore, @JvmField val currentUser: Any) {
    @JvmField val mutationCallbacks = HashMap<Any?, Any?>()
    @JvmField var callback: ((Map<DocumentKey, MutableDocument>) -> Unit)? = null

    fun assertCallback(method: String) = check(callback != null) { "Trying to call $method before setting callback" }

    fun emitNewSnapsAndNotify(changes: Map<DocumentKey, MutableDocument>, remoteEvent: Any?) = callback!!(changes)

    /**
     * Removes the batch's source from the current user's callback map, so each batch resolves at
     * most once; a missing map or id means nobody is waiting and nothing happens.
     */
    @Suppress("UNCHECKED_CAST")
    fun handleWriteResult(batchId: Int, error: Exception?) {
        val source = (mutationCallbacks[currentUser] as MutableMap<Any?, Any?>?)?.remove(batchId) as TaskCompletionSource<Void?>?
        if (error == null) source?.setResult(null) else source?.setException(error)
    }
}

class RemoteStore(private val localStore: LocalStore, private val backend: InMemoryBackend) {
    lateinit var syncEngine: SyncEngine

    /**
     * Only a FirestoreError from commit becomes a rejection; any other exception leaves the loop,
     * and later batches are not handled in this call.
     */
    @Suppress("UNCHECKED_CAST")
    fun fillWritePipeline() {
        for (batch in localStore.pendingBatches()) {
            var error: FirestoreError? = null
            val changes = try {
                val documents = commit(batch)
                localStore.persistence.runTransaction("Acknowledge batch") { localStore.acknowledgeBatch(batch, documents) }
            } catch (e: FirestoreError) {
                error = e
                // After removal the batch no longer applies, so re-reading the mutated keys gives
                // listeners the local documents without the failed writes.
                localStore.persistence.runTransaction("Reject batch") { localStore.removeBatch(batch.batchId); localStore.getLocalDocuments(batch.mutations.map { it.key }) }
            }
            syncEngine.emitNewSnapsAndNotify(changes as Map<DocumentKey, MutableDocument>, null)
            syncEngine.handleWriteResult(batch.batchId, error)
        }
    }

    /**
     * Mutations run against working copies first, one per key in first-touch order, so the backend
     * changes only if all of them succeed and a second mutation of a key sees the first one's
     * result.
     */
    private fun commit(batch: MutationBatch) = synchronized(backend) {
        val time = Timestamp(Date())
        val documents = LinkedHashMap<DocumentKey, MutableDocument>()
        for (m in batch.mutations) {
            if (!m.applyTo(documents.getOrPut(m.key) { lookup(m.key) }, time)) {
                // A failed precondition that required existence means the document is missing,
                // giving NOT_FOUND; any other failure is reported as ALREADY_EXISTS.
                val missing = m.precondition.exists == true
                throw FirestoreError(if (missing) "No document to update: ${m.key}" else "Document already exists: ${m.key}",
                    if (missing) FirestoreErrorCode.NOT_FOUND else FirestoreErrorCode.ALREADY_EXISTS, null)
            }
        }
        for (d in documents.values) {
            d.version = SnapshotVersion(time)
            d.documentState = 0
            // Deletes remove the fields but still record the update time below, which lookup later
            // uses as the missing document's version.
            if (d.isFoundDocument) backend.documents[d.key.toString()] = d.value.fields else backend.documents.remove(d.key.toString())
            backend.updateTimes[d.key.toString()] = time
        }
        documents.values
    }

    /**
     * A key with no fields reads as a no-document versioned at its last update time, or at
     * Timestamp(0, 0) if never written; a key deleted at time T reads back as missing at version
     * T.
     */
    fun lookup(key: DocumentKey): MutableDocument = synchronized(backend) {
        val fields = backend.documents[key.toString()]
        val version = SnapshotVersion(backend.updateTimes[key.toString()] as Timestamp? ?: Timestamp(0, 0))
        if (fields == null) MutableDocument.newNoDocument(key, version) else MutableDocument(key).apply { convertToFoundDocument(version, ObjectValue.fromMap(fields)) }
    }

    fun runQuery(query: Query) = synchronized(backend) { query.run(backend.documents.keys.map { lookup(DocumentKey.fromPathString(it)) }) }
}

class FirestoreClient(persistence: Persistence, serializer: Statement, backend: InMemoryBackend) {
    private val asyncQueue = Executors.newSingleThreadExecutor()
    @JvmField val localStore = LocalStore(persistence, serializer, "")
    private val remoteStore = RemoteStore(localStore, backend)
    @JvmField val syncEngine = SyncEngine(localStore, remoteStore, "")
    private val listeners = CopyOnWriteArrayList<AsyncEventListener>()

    init {
        remoteStore.syncEngine = syncEngine
        syncEngine.callback = { changes -> listeners.forEach { it.onEvent(changes, null) } }
    }

    fun addSnapshotsListener(listener: AsyncEventListener) = listeners.add(listener)

    fun write(mutations: List<Mutation>): Task<Void?> = TaskCompletionSource<Void?>().also { enqueue(it) { DispatchTask(this, mutations, it, 14).run() } }.task

    fun getDocument(key: DocumentKey): Task<MutableDocument> = Tasks.call(asyncQueue) { remoteStore.lookup(key) }

    fun runQuery(query: Query): Task<List<MutableDocument>> = Tasks.call(asyncQueue) { remoteStore.runQuery(query) }

    fun getNamedQuery(name: String): Task<Query?> = TaskCompletionSource<Query?>().also { enqueue(it) { DispatchTask(this, name, it, 15).run() } }.task

    fun loadBundle(reader: BundleReader, task: BundleLoadTask) = asyncQueue.execute(DispatchTask(this, reader, task, 16))

    /**
     * trySetException returns false instead of throwing when the body has already completed the
     * source.
     */
    private fun enqueue(source: TaskCompletionSource<*>, body: () -> Unit) = asyncQueue.execute {
        try {
            body()
        } catch (e: Exception) {
            source.trySetException(e)
        }
    }
}
