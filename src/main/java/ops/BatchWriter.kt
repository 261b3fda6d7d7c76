/*
 * Collects the mutations for one write. Each set call parses the document and data into a mutation
 * and appends it. commit sends all of them in one call. Once commit has run, any further set or
 * commit fails the check with an IllegalStateException.
 */
package ops

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import docstore.SetMode
import mutation.Mutation

class BatchWriter(@JvmField val firestore: FirebaseFirestore) {
    @JvmField val mutations = ArrayList<Mutation>()
    private var committed = false

    fun verifyNotCommitted() = check(!committed) { "A write batch can no longer be used after commit() has been called." }

    fun set(document: DocumentReference, data: Map<*, *>, mode: SetMode): BatchWriter {
        firestore.k(document)
        verifyNotCommitted()
        mutations.add(firestore.h.parseSet(document.key, data, mode))
        return this
    }

    fun commit(): Task<Void?> {
        verifyNotCommitted()
        // The flag is set before the write starts, so a second commit fails even while the first
        // is still pending.
        committed = true
        // An empty batch completes at once with a null result and sends nothing.
        return if (mutations.isEmpty()) Tasks.forResult(null) else firestore.k.K().write(mutations)
    }
}
