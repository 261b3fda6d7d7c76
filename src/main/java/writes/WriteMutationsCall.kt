package writes

import local.LocalStore
import local.LocalWriteResult
import mutation.Mutation
import timestamps.Timestamp
import java.util.function.Supplier

/** Queues the mutations as one batch; returns the changed documents as local views see them. */
class WriteMutationsCall(private val localStore: LocalStore, private val keys: Set<Any?>, private val mutations: List<Mutation>, private val time: Timestamp) :
    Supplier<LocalWriteResult> {
    override fun get() = LocalWriteResult(localStore.addBatch(time, mutations).batchId, localStore.getLocalDocuments(keys))
}
