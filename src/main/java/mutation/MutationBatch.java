/*
 * Groups the mutations written together under one batch id and one local write time.
 * applyToLocalView replays, in list order, only the mutations whose key equals the document's key,
 * and every transform gets the batch's local write time.
 */
package mutation;

import java.util.List;

import model.MutableDocument;
import timestamps.Timestamp;

public final class MutationBatch {
    public final int batchId;
    public final Timestamp localWriteTime;
    public final List<Mutation> baseMutations;
    public final List<Mutation> mutations;

    public MutationBatch(int batchId, Timestamp localWriteTime, List<Mutation> baseMutations, List<Mutation> mutations) {
        this.batchId = batchId;
        this.localWriteTime = localWriteTime;
        this.baseMutations = baseMutations;
        this.mutations = mutations;
    }

    public void applyToLocalView(MutableDocument document) {
        for (Mutation mutation : mutations) {
            if (mutation.key.equals(document.key)) {
                // The result is not checked, so a mutation whose precondition fails is skipped
                // while later mutations still apply.
                mutation.applyTo(document, localWriteTime);
            }
        }
    }
}
