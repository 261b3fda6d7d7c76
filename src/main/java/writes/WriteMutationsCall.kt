/*
 * Adds the mutations as one local batch at the given time, then reads the keys' local documents
 * after it, returning the new batch id with those documents.
 */
package writes

import local.LocalStore
import local.LocalWriteResult
import mutation.Mutation
import timestamps.Timestamp
import java.util.function.Supplier

class WriteMutationsCall(private val localStore: LocalStore, private val keys: Set<Any?>, private val mutations: List<Mutation>, private val time: Timestamp) :
    Supplier<LocalWriteResult> {
    override fun get() = LocalWriteResult(localStore.addBatch(time, mutations).batchId, localStore.getLocalDocuments(keys))
}
